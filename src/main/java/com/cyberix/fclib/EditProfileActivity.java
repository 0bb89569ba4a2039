/*
 * Edits the name and comment of the current profile. onCreate sets the layout and creates ph. Each
 * onResume opens ph, loads the profile into the two text fields and attaches the save listener,
 * and onPause closes ph again. Saving writes the edited text with updateProfile, keeps the
 * profile's set and session, and returns EDIP_OK.
 */
package com.cyberix.fclib;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class EditProfileActivity extends Activity {

	/**
	 * EDIP_OK is returned both after a save and on back; the other two codes are not set here.
	 */
	public static int EDIP_DO 	 = 7000;
	public static int EDIP_OK 	 = 7001;
	public static int EDIP_FAIL  = 7010;

	private genDbAdapter ph;
	Cursor curs;
    SQLiteDatabase mdbp;
     
    private EditText edname; 
    private EditText edcommt; 
	
 	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Opened on every resume and closed in onPause, so ph is open only while the screen is in
		// front.
		ph.open(getApplicationContext());     // open db - use method and close at end of use
        
        // Profile 1 supplies the session id, which is then used as the id of the profile to edit.
        ph.setActiveProfile(1);
        int profHsess = ph.getProfileSessID();
        ph.setProfileClose();
        
        ph.setActiveProfile(profHsess);
        // These are final so that the click listener can capture them; setId and profsess go back
        // unchanged, so only the name and comment change.
        final int profid  = ph.getProfileId();
        String  profname  = ph.getProfileName();
        String  profcomt = ph.getProfileComment();
        final int setId   = ph.getProfileSetId();
        final int profsess =   ph.getProfileSessID();
        ph.setProfileClose();
           
       
 		// Get reference to the EditText
		edname = (EditText) findViewById(R.id.newName);
		edcommt = (EditText) findViewById(R.id.newComment);
		edname.setText(profname);
		edcommt.setText(profcomt);
		Button confirmButton = (Button) findViewById( R.id.buttonNewProf);
	    // The newprof layout is reused, and this button's label is changed to fit an update.
	    confirmButton.setText("Update Profile");
		// Set button, add listeners - get info, press, clicks.
	    
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Get reference to the TextView and get text from EditText
            	TextView htv = (TextView) findViewById(R.id.newProfileHeader);
        		String pname  = edname.getText().toString();
                String pcommt  = edcommt.getText().toString();
                // The header is appended just before the activity finishes.
                htv.append(" " + pname + "  " + pcommt);
                // The click runs while the activity is resumed, and ph was opened in onResume.
                ph.updateProfile(profid,pname,pcommt,setId,profsess);
                setResult(EDIP_OK);
                finish();
            }
        }
        );

         
	}

	
	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onPause() {
		  ph.close();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newprof); // main layout
        

        ph = new genDbAdapter(getApplicationContext());
		
	}


	 @Override
     public void onBackPressed() {
		 // Back leaves without saving and still reports EDIP_OK.
		 setResult(EDIP_OK);
		 finish();
    }   
	
}
