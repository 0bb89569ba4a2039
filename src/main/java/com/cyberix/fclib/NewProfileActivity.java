/*
 * Screen that creates a profile from the entered name and comment through a genDbAdapter. It then
 * rewrites profile 1 with its own name and comment plus the new row id, and finishes with NEWP_OK.
 * The adapter is opened in onResume and closed in onPause, which brackets the button handler.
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

public class NewProfileActivity extends Activity {

	public static int		NEWP_DO	= 2000;
	public static int		NEWP_OK	= 2001;
	public static int		NEWP_FAIL	= 2010;
	Cursor curs;

private genDbAdapter ph;

private EditText edcommt;
	private EditText edname;		
	SQLiteDatabase mdbp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newprof);
		
		ph = new genDbAdapter(getApplicationContext());
	}
		
	@Override
	protected void onStart() {
		super.onStart();
	}
	
		@Override
	protected void onResume() {
		super.onResume();
		
		// Opened on every resume and closed in onPause, so the confirm listener attached below
		// runs while the adapter is open.
		ph.open(getApplicationContext());

		edname = (EditText) findViewById(R.id.newName);
		edcommt = (EditText) findViewById(R.id.newComment);

		Button confirmButton = (Button) findViewById(R.id.buttonNewProf);

        confirmButton.setOnClickListener( new View.OnClickListener()
        {  
            public void onClick(View v)  
            {  
            	TextView htv = (TextView) findViewById(R.id.newProfileHeader);
            	
            	String pname = edname.getText().toString();
            	String pcommt = edcommt.getText().toString();
            	
                htv.append(" " + pname + "  " + pcommt);
                
                // create the new profile, then point profile 1 at it
                int newidx = (int)ph.createProfile(pname, pcommt);
                // Profile 1 is selected and its name and comment are read back, so they are passed
                // on unchanged, with the new row id narrowed to int as the last argument.
                ph.setActiveProfile(1);
                String label = ph.getProfileName();
                String cmt = ph.getProfileComment();
                ph.updateProfile(1L, label, cmt, 0, newidx);

        		
                setResult(NEWP_OK);
                finish();
            }  
        });  
		
	}
	
	protected void onRestart() {
		super.onRestart();

	}
	
	protected void onPause() {
		ph.close();
		super.onPause();
	}
	
	protected void onStop() {
		super.onStop();
	}
	
    @Override
    public void onBackPressed() {       
        // Back also reports NEWP_OK, so the result code alone does not show whether a profile was
        // created.
        setResult(NEWP_OK);
        finish();
    }
	
	
}
