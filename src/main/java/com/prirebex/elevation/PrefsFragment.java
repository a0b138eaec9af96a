/*
 * Shows the settings screen from R.xml.preferences and wires its resetConsent entry to clear the
 * stored ad consent choice.
 */
package com.prirebex.elevation;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class PrefsFragment extends PreferenceFragmentCompat {
    Context context;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        setPreferencesFromResource(R.xml.preferences, rootKey);
        context = getPreferenceScreen().getContext();

        Preference resetConsent = findPreference("resetConsent");

        // The entry is removed from the screen unless the consent library reports the user as in
        // the EEA or of unknown location.
        if(!ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()){
            getPreferenceScreen().removePreference(resetConsent);
        }

        resetConsent.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Setting the status to UNKNOWN leaves no recorded choice, so by the message's
                // account the consent form shows again on the next launch; returning true marks
                // the click as handled.
                ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.UNKNOWN);
                Toast.makeText(context,"Ad consent has been reset. Restart application to show ad " +
                        "consent form.", Toast.LENGTH_LONG).show();
                return true;
            }
        });
    }
}
