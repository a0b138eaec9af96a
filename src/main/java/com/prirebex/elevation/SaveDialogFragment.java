/*
 * Shows a Save/Load dialog that either passes the map's points to a naming dialog for saving or
 * opens the route list for loading. The points arrive through newInstance and are kept both in a
 * field and in the arguments, so onCreate can restore them. Each child dialog gets this fragment
 * as its target, with request code 1 for saving and 2 for loading. Children report back through
 * onActivityResult, which closes this dialog and, when a route was chosen, forwards its id to the
 * host activity through OnCompleteListener.
 */
package com.prirebex.elevation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.Vector;

public class SaveDialogFragment extends DialogFragment{
    /**
     * The host activity must implement this interface; onAttach casts the activity to it and
     * throws a ClassCastException otherwise.
     */
    public interface OnCompleteListener {
        @SuppressWarnings({"UnusedReturnValue", "EmptyMethod"})
        void onCompleteExport();
        void onCompleteLoad(String routeId);
    }

    private OnCompleteListener mListener;

    /**
     * The point list is set through this field and also kept in the arguments Bundle, so that
     * onCreate gets it back when the dialog is recreated.
     */
    public void setPointSignArray(Vector<PointSign> pointSignArray) {
        this.pointSignArray = pointSignArray;
    }

    /**
     * Starts empty, so the save guard sees zero points until the list is set or restored.
     */
    Vector<PointSign> pointSignArray = new Vector<>();

    int mNum;

    public SaveDialogFragment() {

    }

    /**
     * putSerializable accepts the list because Vector implements Serializable; num is stored in
     * the same Bundle.
     */
    static SaveDialogFragment newInstance(int num, Vector<PointSign> pointsArray) {
        SaveDialogFragment f = new SaveDialogFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putSerializable("points", pointsArray);
        f.setArguments(args);
        f.setPointSignArray(pointsArray);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments().getInt("num");
        // Copies the restored list into a new Vector; this needs the points argument, so the
        // fragment must be created through newInstance.
        pointSignArray = new Vector<>((List<PointSign>) getArguments().getSerializable("points"));
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        @SuppressLint("InflateParams") View dialogView = getActivity().getLayoutInflater().inflate(
                R.layout.save_dialog_fragment, null, false);
        Button save_btn = dialogView.findViewById(R.id.save);
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list stops here with a message, so this button opens the naming dialog
                // only when there is at least one point.
                if (pointSignArray.size()<1){
                    Toast.makeText(getActivity().getApplicationContext(),
                            "You have to put at least 1 point on the map to save!",
                            Toast.LENGTH_SHORT).show();
                }
                else{
                    FragmentManager fm = getFragmentManager();
                    SaveNameDialogFragment saveName = SaveNameDialogFragment.newInstance(1,
                            pointSignArray);
                    // Request code 1 marks the save result in onActivityResult.
                    mSetTargetFragment(saveName);
                    saveName.show(fm, "dialog");
                }
            }
        });

        Button load_btn = dialogView.findViewById(R.id.load);
        load_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHandler mydb = new DatabaseHandler(getActivity().getApplicationContext());
                int maxRouteID = mydb.getMaxRouteID();
                // getMaxRouteID returns 0 when no routes exist, so 0 means there is nothing to
                // load.
                if (maxRouteID != 0){
                    FragmentManager fm = getFragmentManager();
                    LoadDialogFragment loadDialog = LoadDialogFragment.newInstance(2);
                    // Request code 2 marks the load or delete result in onActivityResult.
                    mSetLoadTargetFragment(loadDialog);
                    loadDialog.show(fm, "dialog");
                }
                else{
                    Toast.makeText(getActivity().getApplicationContext(),
                            "No points to load!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        return new AlertDialog.Builder(activity)
                .setTitle("Save/Load")
                .setView(dialogView)
                .create();
    }
    public void mSetTargetFragment(SaveNameDialogFragment saveNameDialogFragment){
        saveNameDialogFragment.setTargetFragment(this, 1);
    }

    public void mSetLoadTargetFragment(LoadDialogFragment loadDialogFragment) {
        loadDialogFragment.setTargetFragment(this, 2);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1){
            if(resultCode == Activity.RESULT_OK){
                // A save result closes this dialog only when its extras carry the OK key.
                if (data.getExtras().containsKey("OK")){
                    dismissFragment();
                }
            }
        }
        else if(requestCode==2){
            if (resultCode == Activity.RESULT_OK){
                // A tapped route arrives as LoadedRoute; a delete arrives with the OK key and
                // takes the else branch, which only closes this dialog.
                if (data.getExtras().containsKey("LoadedRoute")){
                    String loadedRoute = data.getExtras().getString("LoadedRoute");
                    dismissFragment();
                    // The dialog is dismissed first, and then the route id string, such as 7, goes
                    // to the host activity to be loaded.
                    mListener.onCompleteLoad(loadedRoute);
                }
                else{
                    dismissFragment();
                }
            }
        }
    }

    public void dismissFragment(){
        dismiss();
    }

    /**
     * Notifies the host activity before closing this dialog.
     */
    public void exportRoute(){
        mListener.onCompleteExport();
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context can become the listener; any other context leaves mListener
        // unset.
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            try {
                this.mListener = (OnCompleteListener) activity;
            } catch (final ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");}
        }
    }
}
