package com.prirebex.elevation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Settings screen: it shows PrefsFragment as its content.
 */
public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new PrefsFragment()).commit();
    }
}
