/*
 * Shows saved routes in a list dialog and lets the user load one or delete one, reporting either
 * choice to the fragment set as its target. onCreateDialog reads every route from DatabaseHandler,
 * turns each into a RouteInfo of display strings and binds them through DetailsListAdapter.
 * Tapping a row sends the route id under the key LoadedRoute. Confirming a delete removes the
 * route and its points and sends an OK key instead. Both results go through
 * getTargetFragment().onActivityResult with the target's request code, so setTargetFragment must
 * be called before the dialog is shown.
 */
package com.prirebex.elevation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class LoadDialogFragment extends DialogFragment{
        /**
         * Restored from the num argument on each creation, including when the framework recreates
         * the fragment.
         */
        int mNum;
        /**
         * Kept from onCreate for the delete confirmation dialog that getView builds later.
         */
        Context context;
        ListView listView;

        static LoadDialogFragment newInstance(int num) {
            LoadDialogFragment f = new LoadDialogFragment();

            // Supply num input as an argument.
            Bundle args = new Bundle();
            args.putInt("num", num);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mNum = getArguments().getInt("num");
            context = getContext();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.load_dialog_fragment, null, false);

            listView = dialogView.findViewById(R.id.routeList);

            DatabaseHandler db = new DatabaseHandler(getActivity().getApplicationContext());
            List<DBRoute> routeList = db.getAllRoutes();

            ArrayList<RouteInfo> routeResults = new ArrayList<>();

            for (DBRoute dbRoute : routeList) {
                RouteInfo temp = new RouteInfo();
                // Concatenating with an empty string turns the int id into text and turns a NULL
                // date from the database into the text null; route 5 with no date shows 5 and
                // null.
                temp.routeID = "" + dbRoute.getRouteID();
                temp.name = dbRoute.getName();
                temp.date = "" + dbRoute.getDate();
                routeResults.add(temp);
            }
            DetailsListAdapter adapter = new DetailsListAdapter(getActivity().getApplicationContext(), routeResults);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is the RouteInfo the adapter holds at that position, so its id is
                    // that row's route_id string.
                    RouteInfo item = (RouteInfo) listView.getItemAtPosition(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("LoadedRoute",item.getRouteID());
                    Intent intent = new Intent().putExtras(bundle);
                    // The target receives RESULT_OK and reads LoadedRoute from the extras; this
                    // dialog closes only after the target has handled the result.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    dismissFragment();
                }
            });
            return new AlertDialog.Builder(getActivity())
                    .setTitle("Load points")
                    .setView(dialogView)
                    .create();
        }

        public void dismissFragment(){
            dismiss();
        }

        /**
         * Builds each row from R.layout.row without reusing convertView, so every call inflates a
         * fresh view.
         */
        class DetailsListAdapter extends ArrayAdapter<RouteInfo> {

            DetailsListAdapter(Context c, ArrayList<RouteInfo> routeResults) {
                super(c, R.layout.row, routeResults);
            }
            @SuppressLint("ViewHolder")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                RouteInfo currentRow = getItem(position);
                LayoutInflater inflater = getActivity().getLayoutInflater();
                @SuppressWarnings("deprecation") View row = inflater.inflate(R.layout.row, parent, false);

                TextView nameTextView = row.findViewById(R.id.name);
                TextView routeTextView = row.findViewById(R.id.route_id);
                TextView dateTextView = row.findViewById(R.id.date);
                ImageButton deleteBtn = row.findViewById(R.id.del_button);
                // A focusable button inside a ListView row would take focus and stop onItemClick
                // from firing for the row.
                deleteBtn.setFocusable(false);

                deleteBtn.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The route id comes from the tag set at the end of getView, so each
                        // button deletes the row it was bound to.
                        final String id = (String) v.getTag();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Are you sure?");
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @SuppressLint("StringFormatInvalid")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DatabaseHandler mydb = new DatabaseHandler(getActivity().getApplicationContext());
                                mydb.deleteRoute(id);

                                Toast.makeText(getActivity().getApplicationContext(),"Deleted",Toast.LENGTH_SHORT).show();
                                dialog.cancel();
                                Bundle bundle = new Bundle();
                                // The key OK, rather than LoadedRoute, tells the target that
                                // nothing is to be loaded; SaveDialogFragment then only dismisses
                                // itself.
                                bundle.putString("OK","MyValue");
                                Intent intent = new Intent().putExtras(bundle);
                                getTargetFragment().onActivityResult(
                                        getTargetRequestCode(),Activity.RESULT_OK,intent);
                                dismissFragment();
                            }
                        });
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @SuppressLint("StringFormatInvalid")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }
                });
                nameTextView.setText(currentRow.getName());
                routeTextView.setText(currentRow.getRouteID());
                dateTextView.setText(currentRow.getDate());
                deleteBtn.setTag(currentRow.getRouteID());
                return row;
            }
        }
    /**
     * A display-only copy of a route with every field held as text; the empty defaults remain when
     * a field is never assigned.
     */
    class RouteInfo{
        private String routeID = "";
        private String name = "";
        private String date = "";

        public String getRouteID(){
            return routeID;
        }
        public String getName(){
            return name;
        }
        public String getDate(){
            return date;
        }
    }
}
