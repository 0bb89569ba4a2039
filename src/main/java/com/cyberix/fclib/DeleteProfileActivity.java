/*
 * Lists every profile and deletes the tapped one together with its sessions and quiz history, then
 * returns DELP_OK. The list and database are opened on resume and closed on pause. Profile 2 is
 * never removed: tapping it only clears its records and resets its fields.
 */
package com.cyberix.fclib;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

public class DeleteProfileActivity extends ListActivity {
    public static int DELP_DO = 4000;
    public static int DELP_OK = 4001;
    public static int DELP_FAIL = 4010;

    private SimpleCursorAdapter profiles;

    Context ctx;
    private genDbAdapter ph;

    Cursor c;

    /***********************************************
     * Handle the event lifecycle
     ***********************************************/

    @Override
    protected void onStart() {
        super.onStart();
    } // onStart()

    @Override
    protected void onResume() {
        super.onResume();
        ph.open(getApplicationContext());
        fill_data();
    } // onResume()

    @Override
    protected void onRestart() {
        super.onRestart();
    } // onRestart()

    @Override
    protected void onPause() {
        ph.close();
        c.close();

        super.onPause();
    } // onPause()

    @Override
    protected void onStop() {
        super.onStop();
    } // onStop()

    /***********************************************
     * Initialization routines, menus and implementations
     ***********************************************/

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.profiles_list);
        ph = new genDbAdapter(getApplicationContext());

    } // onCreate()

    private void fill_data() {
        c = ph.fetchAllProfiles();
        startManagingCursor(c);
        String[] from = new String[]{"_id", "name", "comment", "session"};
        int[] to = new int[]{R.id.prof_id, R.id.prof_name, R.id.prof_comment, R.id.prof_session};
        profiles = new SimpleCursorAdapter(this, R.layout.profile_row, c, from, to);
        setListAdapter(profiles);
    }

    private void onBackButtonPressed() {
        setResult(DELP_OK);
        finish(); // return
        return;
    } // onBack()

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Id 2 is the default profile that the fallback below points to, so it is reset rather
        // than deleted.
        if (id != 2) { // the default user
            ph.deleteProfile(id);
            ph.deleteSessions(id);
            ph.deleteQuizHist(id);


            // if that happened to be current profile then re-select another
            ph.setActiveProfile(1);
            // Row 1's session value holds the current profile id; if it named the deleted profile
            // it would point at a missing row, so it is moved: deleting 5 while row 1 holds 5 sets
            // row 1 to 2.
            int profsess = ph.getProfileSessID();
            if (profsess == id) {
                try {
                    ph.updateProfile(1L, 2); // new profile is id 2 for default
                    // user
                } catch (SQLException t) {
                    // If pointing at profile 2 fails with SQLException, the id that getProfileId
                    // returns after setAllProfiles is used instead.
                    ph.setAllProfiles();
                    int nxtProf;
                    nxtProf = ph.getProfileId();
                    ph.updateProfile(1L, nxtProf);
                }
            }
        } else {
            ph.deleteSessions(id);
            ph.deleteQuizHist(id);
            // The row stays, with name User, comment default, set id 1 and session 1, while its
            // sessions and quiz history are emptied above.
            ph.updateProfile(id, "User", "default", 1, 1);
        }
        setResult(DELP_OK);
        finish();
        return;
    }

} // DeleteProfileActivity - class
