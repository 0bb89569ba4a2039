/*
 * Shows every profile in a list and, when a row is tapped, makes that profile the current one. It
 * does this by writing the profile's id into profile row 1, whose session value
 * EgyptianLettersActivity and the display screens read to find the active profile. The database is
 * opened and the list filled on each resume, and both are closed on pause.
 */
package com.cyberix.fclib;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

public class ChooseProfileActivity extends ListActivity {
    public static int CHOP_DO = 3000;
    public static int CHOP_OK = 3001;
    public static int CHOP_FAIL = 3010;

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
        // The adapter is opened before fill_data because fetchAllProfiles queries through it;
        // onPause closes it again, so each resume must reopen it.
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

        ph = new genDbAdapter(this);


    } // onCreate()

    /**
     * Column names in from pair by position with the view ids in to; a cursor adapter needs the
     * _id column, which is also the id passed to onListItemClick.
     */
    private void fill_data() {
        c = ph.fetchAllProfiles();
        startManagingCursor(c);
        String[] from = new String[]{"_id", "name", "comment", "session"};
        int[] to = new int[]{R.id.prof_id, R.id.prof_name, R.id.prof_comment, R.id.prof_session};
        profiles = new SimpleCursorAdapter(this, R.layout.profile_row, c, from, to);
        setListAdapter(profiles);
    }

    private void onBackButtonPressed() {
        ph.close();
        setResult(CHOP_OK);
        finish(); // return
        return;
    } // onBack()

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        ph.setActiveProfile(1);
        String label = ph.getProfileName();
        String cmt = ph.getProfileComment();
        // Row 1 keeps its name and comment, gets set id 0, and takes the tapped row's id as its
        // session value; tapping the row with _id 4 stores 4, so later reads of row 1 load profile
        // 4.
        ph.updateProfile(1L, label, cmt, 0, (int) id);

        ph.close();
        setResult(CHOP_OK);
        finish();
        return;
    }

} // ChooseProfileActivity - class
