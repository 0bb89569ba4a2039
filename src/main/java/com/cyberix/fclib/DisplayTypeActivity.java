/*
 * Shows a read-only list of rows that ph.buildTrain builds for the current profile's set, under a
 * header holding the set description and the prompts of two fields. The starting intent supplies
 * the two field indices Fidx and Midx. onCreate opens ph and leaves it open, together with the
 * list cursor, until the user goes back or the activity is destroyed. Back returns DIST_OK to the
 * caller. The static helpers walk a view tree on destroy and detach listeners and drawable
 * callbacks from every view.
 */
package com.cyberix.fclib;

import android.app.Activity;
import android.app.ListActivity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class DisplayTypeActivity extends ListActivity {

	/**
	 * Request and result codes for this screen; of the four, only DIST_OK is passed to setResult
	 * here.
	 */
	public static int DIST_DO 	 = 16000;
	public static int DIST_OK 	 = 16001;
	public static int DIST_ERR 	 = 16002;
	public static int DIST_FAIL  = 16010;

	private genDbAdapter ph;
	Cursor curs;
	Cursor Cprimary;
	/**
	 * The list's cursor, which comes from ph.getTrain and is handed to the adapter; it is closed
	 * when the user leaves the screen.
	 */
	Cursor cursrpt = null;
	Cursor c;



	private SimpleCursorAdapter vals;

    String val1 = "";
    String f1val = "";
    String f2val = "";

	int sessCnt;
	int f1ord;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {

		super.onResume();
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
		super.onStop();
	   }

    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.displaytype); // main layout
       

            ph = new genDbAdapter(getApplicationContext());
            // open db - use method and close at end of use
            ph.open(getApplicationContext());

         
        	// The starting intent must carry extras. Fidx and Midx pick the field rows whose
        	// prompts head the two columns, and both are also passed to buildTrain; Bundle.getInt
        	// gives 0 for a missing key.
        	Bundle b = getIntent().getExtras();
        	
          	int Fidx = b.getInt("Fidx");
        	int Midx = b.getInt("Midx");
        	
        	// Profile 1 is read only for its session id, which then names the profile to make
        	// active; that profile's set id drives every lookup below.
        	ph.setActiveProfile(1);
            int profHsess = ph.getProfileSessID();
            ph.setActiveProfile(profHsess);
            int setId =	ph.getProfileSetId();              

            // Each setActive call is paired with its close before the next lookup is made on ph.
            ph.setProfileClose();     
            
            ph.setActiveSet(setId);
            
            String SetDesc = ph.getSetDesc();
            String FName   = ph.getSetFName();
            
            ph.setSetClose();
         
            
            TextView setHdr = (TextView) findViewById(R.id.Hdr_Set);
            setHdr.setText(SetDesc);
           
             // Header 2
    		ph.setActiveFfield(FName,1);
    		ph.setFfieldClose();
    		
    		ph.setActiveFfield(FName,Fidx);
    		
    		String prompt1 = ph.getFfieldsPrompt();
    		
    		ph.setFfieldClose();
    		
            ph.setFfieldClose();
            
    		ph.setActiveFfield(FName,Midx);
    		
    		String prompt3 = ph.getFfieldsPrompt();
    		
    		ph.setFfieldClose();
    		

    		TextView Hdr2 = (TextView) findViewById(R.id.Hdr_ans);
            Hdr2.setText(prompt1);    	
   
    		TextView Hdr3 = (TextView) findViewById(R.id.Hdr_ans2);
            Hdr3.setText(prompt3);  
            
    		
            // ListActivity shows the view with id android.R.id.empty when the adapter has no rows,
            // so this text appears only for an empty result.
            final TextView emptyText = (TextView) findViewById(android.R.id.empty);
        	emptyText.setText("no data was found");  
    		
            // buildTrain is given the set id, Fidx, the fixed 0 and Midx; getTrain then returns
            // the cursor whose val1 to val3 columns fill each row.
            ph.buildTrain(setId,Fidx,0,Midx);
           
    
    		
    
            cursrpt = ph.getTrain();
            startManagingCursor(cursrpt);
            
    		// from and to pair by position, so val1 goes to Val1_txt and so on; each name must be
    		// a column of cursrpt.
    		String from[] = { "val1" , "val2" , "val3" };  // column_name
    		int to[] = { R.id.Val1_txt ,R.id.Val2_txt ,R.id.Val3_txt  };   // field name
    		 
    		vals = new TrainTypeCursorAdapter(this,R.layout.train_rpt, cursrpt, from, to);
    		setListAdapter(vals);
         }

        

        @Override
        public void onBackPressed() {
        	// The result is set before finish so that the caller's onActivityResult receives
        	// DIST_OK.
        	setResult(DIST_OK);
        	vals.getCursor().close();// closes the train cursor
    		cursrpt.close();// closes the train cursor
        	
    		ph.close();
    		
            finish();
        }
        
        
        /**
         * Clears the background drawable's callback so that the drawable no longer refers back to
         * the view; a null view does nothing and any exception is swallowed.
         */
        public static void unbindDrawables(View view) {
            try  {
        	    if (view != null) {
        	    if (view.getBackground() != null) {
                          view.getBackground().setCallback(null);
        	    }

        	}
            } catch (Exception e) {

            }
        }
    	                                  
        
	        @Override
	        protected void onDestroy() {
	                // The train cursor and the database stay open while the screen is left and
	                // shown again, and close here.
	                cursrpt.close();
	                ph.close();
	                super.onDestroy();
	                // Runs after super.onDestroy on the whole content view, so every listener and
	                // drawable in the layout is detached before the activity goes away.
	                unbindReferences(this, android.R.id.content);
	                System.gc();
	        }	
	
	
	
	    /**
	     * Unbind listeners and drawables of the view with the given id
	     * and of all its child views
	     */
	    public static void unbindReferences(Activity activity, int viewID )
	    	    {
	    	    try
	    	        {
	    	        // With android.R.id.content as viewID, the root is unbound first and then,
	    	        // when it is a ViewGroup, all of its descendants.
	    	        View someView = activity.findViewById( viewID );
	                   if ( null != someView )
	    	            {
	    	            someView.findViewById( R.id.action_bar_title );
	    	                unbindViewReferences( someView );
	    	        if ( someView instanceof ViewGroup )
	    	                {
	    	                unbindViewGroupReferences( ( ViewGroup ) someView );
	    	                }
	    	            }
	    	        // Because Throwable is caught, a failure anywhere in the walk stops the
	    	        // unbinding quietly instead of crashing the destroy.
	    	        System.gc();
	    	        }
	    	        catch ( Throwable e )
	    	        {
	    	        // lets try our best with this
	    	        }
	    	    }
	    
	     /*
	      * Recursively unbind references of all child views
	    */
	    private static void unbindViewGroupReferences(ViewGroup viewGroup) {

	            // The walk is depth first: each child is unbound and its own children are handled
	            // before the next sibling, and removeAllViews empties the group only after the
	            // loop.
	            int nrOfChildren = viewGroup.getChildCount();
	            for (int i = 0; i < nrOfChildren; i++) 
	                {
	                View view =  viewGroup.getChildAt(i);
	                unbindViewReferences(view); 

	            if (view instanceof ViewGroup) 
	                {
	            unbindViewGroupReferences((ViewGroup) view);
	                }
	            }
	        try 
	            {
	            viewGroup.removeAllViews();
	        } catch (Throwable e) {

	        }
	    }
	    
	    /*
	     * Unbind view references
	     * */
	     private static void unbindViewReferences(View view) 
	    	    {
	     // Each setter has its own try, so a failure on one listener does not skip the rest.
	     try { view.setOnClickListener(null); } catch (Throwable e) { } 
	     try { view.setOnCreateContextMenuListener(null); } catch (Throwable e) {  }
		     try { view.setOnFocusChangeListener(null); } catch (Throwable e) {                }
		     try { view.setOnKeyListener(null); } catch (Throwable e) {                }
		     try { view.setOnLongClickListener(null); } catch (Throwable e) {                }
		     try { view.setOnClickListener(null); } catch (Throwable e) {                }
        // Both the background and, for an ImageView, its image drawable lose their callback, and
        // the image is then set to null.
        Drawable d = view.getBackground();
        if ( d != null )
            d.setCallback( null );
        if ( view instanceof ImageView )
            {
            ImageView imageView = ( ImageView ) view;
            d = imageView.getDrawable();
            if ( d != null )
                d.setCallback( null );
            imageView.setImageDrawable( null );
            }
    	    }
    
}
