/*
 * Lists the current profile's quiz sessions with a count of them. Tapping a session builds a
 * report: the report table is created, each quiz-history row of that session is read, and its
 * question, correct choice and user's choice are turned into value/type/display strings through
 * the set's field and value tables and inserted. The activity then starts
 * HistoryListErrorsActivity. When that activity returns, with any result, this one finishes with
 * HISP_OK. ph is opened in onResume and closed in onStop, after a report is built, and on a
 * result.
 */
package com.cyberix.fclib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public class HistoryMainActivity extends Activity {

	public static int HISP_DO 	 = 5000;
	public static int HISP_OK 	 = 5001;
	public static int HISP_FAIL  = 5010;

	/**
	 * Holds a resource id; getColor turns it into a colour where it is used.
	 */
	private static final int DARK_TEXT = R.color.DarkText;
	
	private genDbAdapter ph;
	Cursor curs;    
	Integer profid;
	Integer sessCnt;
   
	private SimpleCursorAdapter sessions;



	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {

		super.onResume();

		ph.open(getApplicationContext());
        
        ph.setActiveProfile(1);
        int profHsess =   ph.getProfileSessID();
        ph.setProfileClose();
        
        ph.setActiveProfile(profHsess);
        int  profid = ph.getProfileId();    
        String profname   = ph.getProfileName();
        
        ph.setProfileClose();
        
        TextView profHdr = (TextView) findViewById(R.id.Hdr_Profile);
        TextView sessCtr = (TextView) findViewById(R.id.sess_quescnt);
        
        profHdr.setText(profname);            
        profHdr.setTextColor(getResources().getColor(DARK_TEXT));          
   	 
        // This cursor is used only for its row count and is closed right after.
        Cursor cursprof  = ph.fetchSessByProfile(profid);
  
            
        Integer  scnt = cursprof.getCount();
        
        sessCtr.setText(scnt.toString());            
        sessCtr.setTextColor(getResources().getColor(DARK_TEXT)); 
        cursprof.close();
        
     	
        // The list's cursor must have the name, sessResults and totQuiz columns, and it needs an
        // _id column as well because SimpleCursorAdapter requires one.
        curs = ph.fetchSessionSelect(profid);
        startManagingCursor(curs);
        
		String from[] = {   "name",   
				            "sessResults",
	                        "totQuiz"                     };  
		
		int to[] = { R.id.sess_Set ,
		             R.id.sess_count ,
			         R.id.sess_percent	               			 };   // field name
		 
		sessions = new SimpleCursorAdapter(this, R.layout.session_row2, curs, from, to);

		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(sessions);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				String answer = null ;
				String resp = null ;
				
				// id is the row id of the tapped session, taken from the adapter's _id column.
				// A cursor of its own, so curs stays the list's managed cursor.
				Cursor sess = ph.fetchSession(id);
				int sessprofid = sess.getInt(sess.getColumnIndex("profile"));
				int sessid = sess.getInt(sess.getColumnIndex("profsessno"));
				sess.close();
			
				
				Bundle b = new Bundle(); 
	        	// The row id is cast to int for the bundle; HistoryListErrorsActivity reads it
	        	// back as SessID.
	        	b.putInt("SessID", (int)id);
	          
	        	// The report table is created before the loop. The history is then positioned on
	        	// this session's profile and session number, and the loop runs until chkQuizHist
	        	// returns true, with setNextQuizHist moving ahead at the end of each pass.
	        	ph.createQuizRpt();
	        	ph.setActiveQuizHist(sessprofid,sessid);
	        	
	        	while (!ph.chkQuizHist()) {
	        		int setId  =  ph.getQuizHistSetId();	
	        		int ord    =  ph.getQuizHistOrd();	
	        		int Qidx   =  ph.getQuizHistQIdx();    		
	        		int uresp  =  ph.getQuizHistResp();
	        		int cResp  =  ph.getQuizHistCorrResp();

	        		String choice1 = ph.getQuizHistChoice1();
	        		String choice2 = ph.getQuizHistChoice2();
	        		String choice3 = ph.getQuizHistChoice3();
	        		String choice4 = ph.getQuizHistChoice4();
	        		String choice5 = ph.getQuizHistChoice5();
	        		
	    
	        		// The set of each history row gives the names of its field table and value
	        		// table, which are used both for the question and for recodeChoice.
	        		ph.setActiveSet(setId);
	        		
	        		String  FTable = ph.getSetFName();
	        		String  VTable = ph.getSetVName();
	        		
	        		ph.setSetClose();
	             	
	             	ph.setActiveFfield(FTable,Qidx);
	             	
	             	String qdisp = ph.getFfieldsDisp();
	             	String qtype = ph.getFfieldsType();
	             	
	             	ph.setFfieldClose(); 
	        		
	             	// The value row is selected by the order number and the question index
	             	// together.
	             	ph.setActiveFVal(VTable, ord , Qidx);
	             	
	             	String qVal = ph.getFvalFlashVal();
	             	ph.getFvalFlashValR();
	             	
	             	ph.setFValClose();
	             	// value/type/display
	             	String question = qVal + "/" + qtype + "/" + qdisp;
	             	
	             	// cResp picks which stored choice is the correct answer. For a value outside 1
	             	// to 5, answer keeps the previous row's value, or stays null on the first row.
	             	switch (cResp) {
	                  case 1 :
	                	  answer = recodeChoice(choice1,FTable,VTable);
	                	  
	                      break;
	                  case 2 :
	                	  answer = recodeChoice(choice2,FTable,VTable);
	            
	                      break;
	                  case 3 :
	                	  answer = recodeChoice(choice3,FTable,VTable);
	                	  
	                      break;
	                  case 4 :
	                	  answer = recodeChoice(choice4,FTable,VTable);
	                	  
	                      break;
	                  case 5 :
	                	  answer = recodeChoice(choice5,FTable,VTable);
	                	  
	                      break;
	                    
	             	}
	             		
	        		// uresp picks the user's choice in the same way, and resp follows the same
	        		// rule for values outside 1 to 5.
	        		switch (uresp) { 
                       case 1 :
                    	   resp = recodeChoice(choice1,FTable,VTable);
		                   break; 
                       case 2 :
                    	   resp = recodeChoice(choice2,FTable,VTable);
		                   break; 
                       case 3 : 
                    	   resp = recodeChoice(choice3,FTable,VTable);
		                   break; 
                       case 4 : 
                    	   resp = recodeChoice(choice4,FTable,VTable);
		                   break; 
                       case 5 : 
                    	   resp = recodeChoice(choice5,FTable,VTable);
		                   break; 
	        	      }
	        	 		                
	        		// One report row is written for each history row.
	        		ph.insertQuizRpt(question, answer, resp);
	            		
	        		ph.setNextQuizHist();
	        		           		
	        	}
	        	
	    		// Both the history and ph are closed before the next activity starts; onStop
	    		// closes ph again when this activity leaves the screen.
	    		ph.setQuizHistClose();
	    		ph.close();	
	    		
	    		   		
	        	Intent intnt = new Intent();
	        	intnt.putExtras(b);
	            intnt.setClass(HistoryMainActivity.this, HistoryListErrorsActivity.class);     
	            startActivityForResult(intnt, HistoryListErrorsActivity.HIST_DO);
	             	
			}
		});

	}

	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onStop() {
      	ph.close();
      	// The closed list cursor is no longer managed, so a restart does not requery it;
      	// onResume opens and manages a new one.
      	stopManagingCursor(curs);
      	curs.close();
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historymain); // main layout
        ph = new genDbAdapter(getApplicationContext());
	}

	/**
	 * cho must be "ord/Qidx"; for example, "3/7" gives ord 3 and Qidx 7. A non-numeric part throws
	 * NumberFormatException, and fewer than two parts throws ArrayIndexOutOfBoundsException. The
	 * result has the same value/type/display shape as the question.
	 */
	private String recodeChoice(String cho, String Ftab, String Vtab) {
		 String choice = null;
    	 String [] ch = cho.split("/");
         int ord  = Integer.valueOf(ch[0]);
         int Qidx = Integer.valueOf(ch[1]);
        
         ph.setActiveFfield(Ftab,Qidx);
         
         String cdisp = ph.getFfieldsDisp();
     	 String ctype = ph.getFfieldsType();
     	
     	 ph.setFfieldClose();
    	    		
     	 ph.setActiveFVal(Vtab, ord , Qidx);
     	
     	 String cVal = ph.getFvalFlashVal();
     	 ph.setFValClose();
     	 choice = cVal + "/" + ctype + "/" + cdisp;
         return(choice);
		
	}

    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	// Whatever code the errors screen returns, this screen also finishes, with HISP_OK.
    	setResult(HISP_OK);
    	ph.close();
        finish();
	}

    @Override
    public void onBackPressed() {
    	// Back returns HISP_OK without building a report.
    	setResult(HISP_OK);
    	finish();
    }
	
}
