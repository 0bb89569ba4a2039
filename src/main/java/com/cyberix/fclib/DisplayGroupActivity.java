package com.cyberix.fclib;

import android.app.ListActivity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Shows one group of flash values, chosen by the "ord" extra, as a list rebuilt in the train
 * table. The set description and the group's header value appear above the list.
 */
public class DisplayGroupActivity extends ListActivity {

    public static int DISPG_DO = 18000;
    public static int DISPG_OK = 18001;
    public static int DISPG_FAIL = 18010;
    String runType;
    String fval;
    int Fid;
    Cursor curs;
    Cursor cursrpt;
    int ord;
    Bundle b;
    /*****************************************************
     * Object assignments and links
     *****************************************************/
    // Value item used to display the flash card
    private SimpleCursorAdapter vals;

    private genDbAdapter ph;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traingroup);
        ph = new genDbAdapter(getApplicationContext());
        ph.open(getApplicationContext());
        // Pick up data passed in
        b = this.getIntent().getExtras();
        // The starting intent must carry extras. Without them getExtras returns null and this line
        // throws.
        runType = b.getString("Type");
        ord = b.getInt("ord");

        // read the set info for both ordering of map and retrieve directly
        ph.setActiveProfile(1); // get current profile
        int profHsess = ph.getProfileSessID();
        ph.setActiveProfile(profHsess);
        int setId = ph.getProfileSetId(); // get current set id
        ph.setProfileClose();
        ph.setActiveSet(setId);
        String SetDesc = ph.getSetDesc();
        String FName = ph.getSetFName();
        String VName = ph.getSetVName();
        ph.setSetClose();
        TextView setHdr = (TextView) findViewById(R.id.Hdr_Set);
        setHdr.setText(SetDesc);

        // get the field correct prompt
        ph.setActiveFfield(FName, 1L);
        ph.getFfieldsPrompt();
        ph.setFfieldClose();
        // so then get the display value
        ph.setActiveFVal(VName, ord, 3);
        // retrieve the field value
        String pVal = ph.getFvalFlashVal();
        ph.setFValClose();
        // map into Views
        TextView fldStr = (TextView) findViewById(R.id.Hdr_Field);
        fldStr.setBackgroundColor(Color.parseColor("#ffffff"));
        fldStr.setTextColor(Color.parseColor("#000000"));
        fldStr.setText(pVal);
        
        /*
         * deal with rest of page
		 */
        TextView blankview = (TextView) findViewById(android.R.id.empty);
        blankview.setText("no data was found");
        // Field is now set

        ph.deleteTrain(); // cleanup output
        // for this group from src to out file to be wysiwyg
        curs = ph.fetchFlashValsGroup(VName, ord);
        // The loop reads from the cursor's current position without moving to the first row. The
        // fetch must therefore return it already positioned on the first row, or already after
        // last when the result is empty.
        while (!curs.isAfterLast()) {
            fval = curs.getString(curs.getColumnIndex("flashval"));
            Fid = curs.getInt(curs.getColumnIndex("fieldid"));

            // so then get the display bits above ord order
            ph.setActiveFfield(FName, Fid);
            String ftype = ph.getFfieldsDisp();
            String prompt = ph.getFfieldsPrompt();
            // The display type is appended after a slash, so flash value "A" with type "big"
            // becomes "A/big". Every prompt gets "/t" appended.
            fval = fval + "/" + ftype;
            prompt = prompt + "/t";
            ph.setFfieldClose();

            // now output train
            ph.insertTrain(setId, prompt, fval);
            curs.moveToNext();
        } // while
        curs.close(); // all moved over
         cursrpt = ph.getTrain();
        startManagingCursor(cursrpt);
        
        // now push into screen
        String[] from = new String[]{"val1", "val2", "val3"};
        int[] to = new int[]{R.id.Val1_txt, R.id.Val2_txt, R.id.Val3_txt};
        vals = new TrainTypeCursorAdapter(this, R.layout.train_rpt, cursrpt, from, to);
        setListAdapter(vals);

    } //onCreate()

    /*****************************************************
     * States and state changes
     *****************************************************/
    // standard ones
    @Override
    protected void onStart() {
        super.onStart();

    } // onStart()

    @Override
    protected void onResume() {
        super.onResume();
    } // onResume()

    @Override
    protected void onRestart() {
        super.onRestart();

    } // onRestart()

    @Override
    protected void onPause() {
        super.onPause();
    } // onPause()

    @Override
    protected void onDestroy() {
        // onDestroy closes the list cursor and the database. onCreate is the only place either is
        // opened, so the list keeps them while the screen is left and shown again.
        cursrpt.close();
        ph.close();
        super.onDestroy();
    } // onDestroy()

    @Override
    protected void onStop() {
        super.onStop();
    } // onStop()

} // -class DisplayGroupActivity
