/*
 * Lists the question, answer and response rows for one quiz session, with the current profile's
 * name in the header. HistoryMainActivity starts it with the session's row id under the key
 * SessID. Each onResume opens ph, finds the current profile, and binds the cursor from
 * fetchQuizHistRept to the list through QuizHistoryCursorAdapter. ph is closed in onPause and on
 * back, and back returns HIST_OK.
 */
package com.cyberix.fclib;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class HistoryListErrorsActivity extends ListActivity {

	public static int HIST_DO 	 = 6000;
	public static int HIST_OK 	 = 6001;
	public static int HIST_ERR 	 = 6002;    
	public static int HIST_FAIL  = 6010;

	
	private genDbAdapter ph;
	Cursor curs;    
	Integer sessCnt;
   
	private SimpleCursorAdapter quizs;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {

		super.onResume();
	    
		// Opened on every resume; onPause closes it again.
		ph.open(getApplicationContext());
        
    	// Activity data passed from HistoryMainActivity
       	Intent icallr=getIntent();
        Bundle b = icallr.getExtras();

    	// HistoryMainActivity puts the tapped session's row id, cast to int, under this key.
    	int sessid = b.getInt("SessID");  
    	
        // Profile 1 supplies the session id, which is then used as the id of the current profile.
        ph.setActiveProfile(1);
        int profHsess =   ph.getProfileSessID();
        ph.setProfileClose();
        
        ph.setActiveProfile(profHsess);
        int  profid = ph.getProfileId();    
        String profname   = ph.getProfileName();
        
        ph.setProfileClose();
        
        TextView profHdr = (TextView) findViewById(R.id.Hdr_Profile);
        profHdr.setText(profname);            

      	 // Header 2
        TextView sessCtr = (TextView) findViewById(R.id.SessionFilter);
        sessCtr.setText("Quiz Errors");
        
   
   		final TextView emptyText = (TextView) findViewById(android.R.id.empty);
   		emptyText.setText("no quiz errors were found");
               
        // The cursor is built for the current profile and session and managed by the activity, so
        // its lifecycle follows the screen.
        curs = ph.fetchQuizHistRept(profid,sessid);
        startManagingCursor(curs);
        
		// These pair by position with the view ids below, and each must be a column of curs.
		String from[] = {   "question",
				            "answer",
				            "response"
                        };  
		
		int to[] = { R.id.quest_txt ,
				 R.id.Answer_txt ,
				 R.id.Response_txt
				 };   // field name
		
		 
		quizs = new QuizHistoryCursorAdapter(this, R.layout.quizrpt_row, curs, from, to);
		setListAdapter(quizs);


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
		setContentView(R.layout.history_error); // main layout
        ph = new genDbAdapter(getApplicationContext());
      
	}

    @Override
    public void onBackPressed() {
    	ph.close();
    	// The result is set before finish so that HistoryMainActivity's onActivityResult runs.
    	setResult(HIST_OK);
    	finish();
    }
	
}
