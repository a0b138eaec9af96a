/*
 * Collects route points typed as latitude, longitude and elevation into pointSignArray and lists
 * them one per line in the points view. It also hands that list to SaveDialogFragment for saving
 * or loading. The list survives recreation because it is put into the saved-state Bundle under
 * "points" and read back in onCreate. When a route is loaded, onCompleteLoad empties the list and
 * refills it from DatabaseHandler. The text view is not bound to the list, so showPoints has to
 * run after every change to it.
 */
package com.prirebex.elevation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Vector;

/**
 * The main screen: it holds the route's points, opens the Save/Load dialogs with them and loads a
 * saved route back when the dialogs report one.
 */
public class MainActivity extends AppCompatActivity implements SaveDialogFragment.OnCompleteListener {
    /**
     * Vector is Serializable, so the whole list can go into the Bundle in onSaveInstanceState
     * without conversion.
     */
    Vector<PointSign> pointSignArray = new Vector<>();
    EditText lat, lon, elevation;
    TextView points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        lat = findViewById(R.id.lat);
        lon = findViewById(R.id.lon);
        elevation = findViewById(R.id.elevation);
        points = findViewById(R.id.points);
        if (savedInstanceState != null) {
            // This runs only on recreation: the stored value comes back as a List and is copied
            // into a new Vector. On a first start the list stays empty.
            pointSignArray = new Vector<>((List<PointSign>) savedInstanceState.getSerializable("points"));
            showPoints();
        }

        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // All three fields are parsed before add runs, so one blank or non-numeric
                    // field, e.g. lon "", throws and no point is added.
                    pointSignArray.add(new PointSign(Double.parseDouble(lat.getText().toString()),
                            Double.parseDouble(lon.getText().toString()),
                            Double.parseDouble(elevation.getText().toString())));
                    showPoints();
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(), "Enter lat, lon and elevation",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.saveLoad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveDialogFragment.newInstance(1, pointSignArray).show(getSupportFragmentManager(), "dialog");
            }
        });

        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("points", pointSignArray);
    }

    void showPoints(){
        // Doubles are appended in Java's default form, so an elevation typed as 812 shows as
        // 812.0.
        StringBuilder text = new StringBuilder();
        for (PointSign ps : pointSignArray) {
            text.append(ps.getLat()).append(", ").append(ps.getLon()).append(", ")
                    .append(ps.getElevation()).append("\n");
        }
        points.setText(text);
    }

    @Override
    public void onCompleteExport() {
    }

    @Override
    public void onCompleteLoad(String routeId) {
        pointSignArray.clear();
        // The route id arrives as text and the elevation is stored as text, so both are parsed;
        // "900.5" becomes 900.5.
        for (DBPoint p : new DatabaseHandler(this).getAllPoints(Integer.parseInt(routeId))) {
            pointSignArray.add(new PointSign(p.getLat(), p.getLng(), Double.parseDouble(p.getElevation())));
        }
        showPoints();
    }
}
