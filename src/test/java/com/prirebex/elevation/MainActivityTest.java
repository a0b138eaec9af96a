/*
 * Drives MainActivity through its buttons, text fields and dialogs as a user would under
 * Robolectric. It then checks the shown text, the toasts and the rows that DatabaseHandler
 * returns. start() builds a fresh resumed activity before each test. The helpers chain steps, and
 * each click or open idles the main looper so that pending fragment transactions and dialogs
 * appear before ShadowDialog.getLatestDialog() is read. save and openLoad walk the Save/Load
 * dialog into its name dialog or route-list dialog, and deleteFirstRoute answers the confirmation
 * dialog.
 */
package com.prirebex.elevation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    void idle() {
        // Runs the tasks queued on the main looper, such as fragment commits that show dialogs;
        // without it a new dialog may not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    void addPoint(String lat, String lon, String elevation) {
        type(R.id.lat, lat);
        type(R.id.lon, lon);
        type(R.id.elevation, elevation);
        // performClick calls the listener at once, so the point is added, or the toast shown, by
        // the time this returns.
        activity.findViewById(R.id.add).performClick();
    }

    /** Clicks a button of the newest dialog and returns the dialog that is newest then. */
    Dialog click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    Dialog openSaveLoad() {
        activity.findViewById(R.id.saveLoad).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The first save click is on the Save/Load dialog and opens the name dialog; the second is on
     * that name dialog's own save button.
     */
    void save(String name) {
        openSaveLoad();
        click(R.id.save);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.routeName)).setText(name);
        click(R.id.save);
    }

    ListView openLoad() {
        openSaveLoad();
        return click(R.id.load).findViewById(R.id.routeList);
    }

    String shown() {
        return ((TextView) activity.findViewById(R.id.points)).getText().toString();
    }

    DatabaseHandler db() {
        return new DatabaseHandler(activity);
    }

    boolean dialogsClosed() {
        // This is true only once the fragment manager holds no fragments, meaning every dialog
        // fragment has been dismissed.
        return activity.getSupportFragmentManager().getFragments().isEmpty();
    }

    @Test
    public void startShowsMainScreen() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add).getVisibility());
        assertEquals("", shown());
    }

    @Test
    public void addPutsPointsOnTheListAndRefusesNonNumbers() {
        addPoint("46.5", "-13.25", "812");
        addPoint("46.6", "13.3", "900.5");
        // Each point is one line ending in a newline, and the whole number 812 is shown as 812.0.
        assertEquals("46.5, -13.25, 812.0\n46.6, 13.3, 900.5\n", shown());

        // A blank lon makes parsing fail, so the toast appears and the list keeps its 2 points.
        addPoint("46.7", "", "900");
        assertEquals("Enter lat, lon and elevation", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.pointSignArray.size());
    }

    @Test
    public void saveStoresRouteAndPointsInOrder() {
        addPoint("46.5", "13.25", "812");
        addPoint("46.6", "13.3", "900.5");
        save("Vrsic");

        assertEquals("Points saved!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialogsClosed());
        List<DBRoute> routes = db().getAllRoutes();
        assertEquals(1, routes.size());
        assertEquals(1, routes.get(0).getRouteID());
        assertEquals("Vrsic", routes.get(0).getName());
        // Only the date's shape is checked (four-digit year, month, day, then hours, minutes and
        // seconds), since its value depends on the clock.
        assertTrue(routes.get(0).getDate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        List<DBPoint> points = db().getAllPoints(1);
        assertEquals(2, points.size());
        assertEquals(46.5, points.get(0).getLat(), 0);
        assertEquals(13.25, points.get(0).getLng(), 0);
        // Elevation comes back as text in the double's default form, while lat and lng come back
        // as doubles.
        assertEquals("812.0", points.get(0).getElevation());
        assertEquals("900.5", points.get(1).getElevation());
    }

    @Test
    public void saveKeepsPointsWhenTheAppIsRecreatedInTheNameDialog() {
        addPoint("46.5", "13.25", "812");
        openSaveLoad();
        click(R.id.save);
        Bundle state = new Bundle();
        // Saves state and then destroys the activity, as the system does when it recreates the
        // activity while the name dialog is open.
        controller.saveInstanceState(state).pause().stop().destroy();
        // Writing the Bundle into a Parcel and reading it back forces the point list to be
        // serialized and rebuilt rather than passed on as the same object.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // setup with the restored Bundle lets MainActivity read "points" and lets the fragment
        // manager recreate the open name dialog.
        activity = Robolectric.buildActivity(MainActivity.class)
                .setup(parcel.readBundle(getClass().getClassLoader())).get();
        idle();
        assertEquals("46.5, 13.25, 812.0\n", shown());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.routeName)).setText("Vrsic");
        click(R.id.save);
        // The saved route holds the point added before recreation, so the recreated dialog worked
        // with the restored points.
        assertEquals(1, db().getAllPoints(1).size());
    }

    @Test
    public void saveRefusesNoPointsAndEmptyName() {
        openSaveLoad();
        click(R.id.save);
        // With no points, the first save click shows this message, and the open dialog is
        // dismissed here so the next steps start from the main screen.
        assertEquals("You have to put at least 1 point on the map to save!", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();

        addPoint("46.5", "13.25", "812");
        save("");
        assertEquals("WARNING: Enter area name!", ShadowToast.getTextOfLatestToast());
        // An empty name keeps the name dialog open and stores nothing, so the highest route id is
        // still 0.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.routeName));
        assertEquals(0, db().getMaxRouteID());
    }

    @Test
    public void loadListsRoutesOrSaysNoneSaved() {
        openSaveLoad();
        click(R.id.load);
        // Loading with no saved routes gives a toast instead of a list.
        assertEquals("No points to load!", ShadowToast.getTextOfLatestToast());

        addPoint("46.5", "13.25", "812");
        save("Vrsic");
        save("Mangart");
        ListView list = openLoad();
        assertEquals(2, list.getCount());
        // getView builds row 1, the second route saved, straight from the adapter, so its fields
        // can be read without laying out the list.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Mangart", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.route_id)).getText().toString());
        assertEquals(db().getAllRoutes().get(1).getDate(), ((TextView) row.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void tappingARouteLoadsItsPointsInSavedOrder() {
        addPoint("46.5", "13.25", "812");
        addPoint("46.6", "13.3", "900.5");
        save("Vrsic");
        // This point exists only in memory; loading route 1 must replace it, not add to it.
        addPoint("1", "2", "3");

        ListView list = openLoad();
        // performItemClick calls the list's item click listener with position 0, the first saved
        // route.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        assertTrue(dialogsClosed());
        assertEquals("46.5, 13.25, 812.0\n46.6, 13.3, 900.5\n", shown());
    }

    /** Clicks the delete button of the first row and answers the "Are you sure?" dialog. */
    void deleteFirstRoute(ListView list, int answer) {
        // The row is built from the adapter and its delete button clicked, which is expected to
        // open an AlertDialog asking for confirmation.
        list.getAdapter().getView(0, null, list).findViewById(R.id.del_button).performClick();
        idle();
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(answer).performClick();
        idle();
    }

    @Test
    public void deleteAsksAndRemovesOnlyOnYes() {
        addPoint("46.5", "13.25", "812");
        save("Vrsic");

        ListView list = openLoad();
        // Answering no must leave both the route and its point in place.
        deleteFirstRoute(list, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, db().getAllRoutes().size());
        assertEquals(1, db().getAllPoints(1).size());

        // The list from before the cancelled delete is reused; answering yes removes route 1 and
        // its points and closes the dialogs.
        deleteFirstRoute(list, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(dialogsClosed());
        assertTrue(db().getAllRoutes().isEmpty());
        assertTrue(db().getAllPoints(1).isEmpty());
    }

    @Test
    public void newSaveGetsFreshIdAfterALowerRouteIsDeleted() {
        addPoint("46.5", "13.25", "812");
        save("first");
        save("second");
        // Routes 1 and 2 exist and deleting the first leaves only 2, yet the next save is expected
        // to get id 3, one above the remaining highest id rather than the freed 1.
        deleteFirstRoute(openLoad(), DialogInterface.BUTTON_POSITIVE);
        save("third");

        List<DBRoute> routes = db().getAllRoutes();
        assertEquals(2, routes.size());
        assertEquals(3, routes.get(1).getRouteID());
        assertEquals("third", routes.get(1).getName());
        assertEquals(1, db().getAllPoints(2).size());
    }

    @Test
    public void exportTellsTheHostAndCloses() {
        openSaveLoad();
        ((SaveDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).exportRoute();
        idle();
        assertTrue(dialogsClosed());
    }

    Preference openSettings() {
        activity.findViewById(R.id.settings).performClick();
        // getNextStartedActivity returns the Intent the settings button passed to startActivity,
        // and SettingsActivity is built from it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        PrefsFragment prefs = (PrefsFragment) settings.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // findPreference gives null when the screen has no resetConsent preference, which
        // settingsHidesResetOutsideEea relies on.
        return prefs.findPreference("resetConsent");
    }

    @Test
    public void settingsResetsConsent() {
        openSettings().performClick();
        assertEquals("UNKNOWN", activity.getSharedPreferences("consent", Context.MODE_PRIVATE)
                .getString("consentStatus", null));
        assertEquals("Ad consent has been reset. Restart application to show ad consent form.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsHidesResetOutsideEea() {
        // commit writes synchronously, so the flag is stored before SettingsActivity is created.
        activity.getSharedPreferences("consent", Context.MODE_PRIVATE).edit()
                .putBoolean("inEeaOrUnknown", false).commit();
        // With inEeaOrUnknown false, the reset preference is expected to be absent.
        assertNull(openSettings());
    }
}
