/*
 * Asks the user for a route name and stores a list of points as a new route in the database.
 * newInstance puts a number and the points into the fragment arguments, and onCreate reads them
 * back from there. onCreateDialog builds the dialog. Its Save button writes one route row and then
 * one point row per list element, reports success to the target fragment and closes the dialog.
 */
package com.prirebex.elevation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class SaveNameDialogFragment extends DialogFragment{

    int mNum;
    EditText routeName;
    /**
     * onCreate replaces this with a new Vector built from the arguments list, so later changes to
     * the list object passed to newInstance do not change what Save writes.
     */
    Vector<PointSign> pointSignArray = new Vector<>();

    static SaveNameDialogFragment newInstance(int num, Vector<PointSign> pointSignArray) {
        SaveNameDialogFragment f = new SaveNameDialogFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putSerializable("points", pointSignArray);
        f.setArguments(args);

        // The point list is also kept in the arguments bundle, so that onCreate gets it back when
        // the dialog is recreated.
        f.setPointSignArray(pointSignArray);

        return f;
    }

    public void setPointSignArray(Vector<PointSign> pointSignArray) {
        this.pointSignArray = pointSignArray;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments().getInt("num");
        // The cast holds because newInstance stores a Vector, which is a List; if the "points"
        // argument is absent, getSerializable returns null and the Vector constructor throws.
        pointSignArray = new Vector<>((List<PointSign>) getArguments().getSerializable("points"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        View view = getActivity().getLayoutInflater().inflate(R.layout.save_name_dialog_fragment, null, false);
        routeName = view.findViewById(R.id.routeName);

        Button save = view.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = routeName.getText().toString();

                // Only the exact empty string is rejected, so a name made of spaces is accepted;
                // on rejection the dialog stays open for another try.
                if(name.equals("")){
                    Toast.makeText(getActivity().getApplicationContext(),
                            "WARNING: Enter area name!", Toast.LENGTH_SHORT).show();
                }
                else{
                    DatabaseHandler db = new DatabaseHandler(getActivity().getApplicationContext());
                    // The new route id is one past the highest stored route id. The points below
                    // are stored under this same id.
                    int id = db.getMaxRouteID() + 1;
                    // Zero-padded fields on a 24-hour clock make these stored strings sort in time
                    // order.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDateAndTime = sdf.format(new Date());
                    db.addRoute(id, name, currentDateAndTime);

                    int n = pointSignArray.size();
                    // Each point's list index is stored with it, so reading points back by that
                    // index gives the original order; an empty list saves a route with no points.
                    for(int i = 0; i < n; i++){
                        PointSign ps = pointSignArray.elementAt(i);
                        db.addPoint(id, ps.getLat(), ps.getLon(), ""+ps.getElevation(), i);
                    }

                    Toast.makeText(getActivity().getApplicationContext(), "Points saved!", Toast.LENGTH_SHORT).show();

                    Bundle bundle = new Bundle();
                    bundle.putString("OK", "MyValue");

                    Intent resultIntent = new Intent();
                    resultIntent.putExtras(bundle);

                    // The result goes straight to the target fragment under its request code, so a
                    // target fragment must be set before Save is clicked.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultIntent);
                    dismissFragment();
                }

            }
        });
        // Save is a view inside the layout rather than a builder button, so a rejected click does
        // not dismiss the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Enter name:")
                .setView(view);
        return builder.create();
    }

    public void dismissFragment(){
        dismiss();
    }

}
