/*
 * Builds a training-selection screen for the set named by the session profile. onCreate follows a
 * chain of records: profile 1 gives a session profile id, that profile gives a set id, and the set
 * gives its table names and settings. It then fills two spinners, one with field prompts and one
 * with one value per order. Picking an entry in either spinner starts a display activity for a
 * result and passes the choice in a Bundle. The database adapter is opened in onCreate and
 * onResume and closed in onPause, and on destroy static helpers strip listeners, drawable
 * callbacks and children from the view tree.
 */
package com.cyberix.fclib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

public class trainSelActivity extends Activity {
	
	
	// Dialogs
	public static int TRAIN_DO = 13000;
	// Commands POSITIVE return values
	public static int TRAIN_OK = 13001;
    // Commands ERROR return values
	public static int TRAIN_FAIL = 13010;
	
	// 6 Digit Hex Color for unpressed button
	static final String DEF_BUTTON_BACKGROUND = "E3E3E3"; 
	
	
	String VTable;
	
	// DbAdapter
	private genDbAdapter dbAdapter;
	
    // Hit flags for onItemSelected
	boolean fspinHit = false;
	/**
	 * Each spinner reports its first item once when it is laid out, and the matching flag makes
	 * the listener skip that call. Once set, neither flag is reset for the life of the activity.
	 */
	boolean ospinHit = false;
	
	
	Cursor spinrO;
	
	// Max field index of the active set
	int setFidx;
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
    protected void onResume()
	{
        super.onResume();
    	// Reopen here because onPause closes the adapter. On first launch this follows the open
    	// already done in onCreate.
    	dbAdapter.open(getApplicationContext());
        
    }
    
    @Override
    protected void onRestart() {
    super.onRestart();
	}
    
    /**
     * onPause
     */
	@Override
    protected void onPause() {
    	dbAdapter.close();
    	super.onPause();
    }
    
	@Override
	protected void onStop() {
	super.onStop();
	}
	
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.trainselect);
	    dbAdapter = new genDbAdapter(getApplicationContext());
	    dbAdapter.open(getApplicationContext());
		// Profile 1 only supplies the id of the session profile, which is then made active to read
		// its set id.
		dbAdapter.setActiveProfile(1);
        int profHsess = dbAdapter.getProfileSessID();
		dbAdapter.setProfileClose();
		
	    dbAdapter.setActiveProfile(profHsess);
	    int setId = dbAdapter.getProfileSetId();
		dbAdapter.setProfileClose();
		//
	    dbAdapter.setActiveSet(setId);
        int setOrd = dbAdapter.getSetMaxOrd();
        // Kept as a field because the field listener sends it as "Midx" and the field loop uses it
        // as an exclusive upper bound.
        setFidx = dbAdapter.getSetMaxFidx();
        String FTable = dbAdapter.getSetFName();
        VTable = dbAdapter.getSetVName();
        dbAdapter.getSetTName();
        String SetDesc = dbAdapter.getSetDesc();
        int GrpSel = dbAdapter.getSetSelCol();
        int ReptSrt = dbAdapter.getSetRptSrt();
        dbAdapter.setSetClose();
	    //
	    TextView hdrTxt = (TextView) findViewById(R.id.setHeader);
	    Spinner fspin = (Spinner) findViewById(R.id.spinnerField);
	    // parseInt gives 0x00E3E3E3, and subtracting 16777216 (0x01000000) in 32-bit arithmetic
	    // yields 0xFFE3E3E3, the same grey with full alpha.
	    fspin.setBackgroundColor(Integer.parseInt(DEF_BUTTON_BACKGROUND, 16) - 16777216 );
	    fspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The first call comes from the initial selection; skip it
				if ( fspinHit )
				{
					Bundle b = new Bundle();
					b.putString("Type", "Field");
					// Position 0 is the "Select Attribute" prompt, so position 1 sends Fidx 2,
					// which is the lowest id the field loop can admit.
					b.putInt("Fidx", position + 1);
					b.putInt("Midx",setFidx);
					// Activity Parms
					Intent intnt = new Intent();
					intnt.putExtras(b);
					
						intnt.setClass(trainSelActivity.this, DisplayTypeActivity.class);
					startActivityForResult(intnt,DisplayTypeActivity.DIST_DO);
				}
				else
					fspinHit = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
	    });
	    
	    Spinner ospin = (Spinner) findViewById(R.id.spinnerOrd);
	    ospin.setBackgroundColor(Integer.parseInt(DEF_BUTTON_BACKGROUND, 16) - 16777216 );
	    ospin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The first call comes from the initial selection; skip it
				if ( ospinHit )
				{
					// Position 0 is the "Select Translation" prompt, so position 1 maps to order
					// 0, the first value added by the order loop.
					int Ord = position - 1;
					Bundle b = new Bundle();
					b.putString("Type", "Field");
					b.putInt("ord", Ord);
					// Activity Parms
					Intent intnt = new Intent();
					intnt.putExtras(b);
					
					// The set's ReptSrt value picks the target: 1 opens the alphabetical group
					// display and any other value opens the plain one.
					if ( ReptSrt != 1 )
					{
						intnt.setClass(trainSelActivity.this, DisplayGroupActivity.class);
						startActivityForResult(intnt,DisplayGroupActivity.DISPG_DO);
					}else
					{
						intnt.setClass(trainSelActivity.this, DisplayGroupAlphaActivity.class);
						startActivityForResult(intnt,DisplayGroupAlphaActivity.DISPG_DO);
					}         
				}
				else
					ospinHit = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
	    });
	    
	    hdrTxt.setText(SetDesc);
	    
	    ArrayAdapter adapterFspin = new ArrayAdapter(this,
	                android.R.layout.simple_spinner_item);
	    adapterFspin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    fspin.setAdapter(adapterFspin);
	      
	    // Added first so the prompt sits at position 0, which is the initial selection that the
	    // hit flags skip.
	    adapterFspin.add("Select Attribute");
	    
	    ArrayAdapter adapterOspin = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item);
	    adapterOspin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    ospin.setAdapter(adapterOspin);
	      
	    adapterOspin.add("Select Translation");
	    
	    dbAdapter.setActiveFfieldsAll(FTable);
        while(dbAdapter.getFfieldsAftLast() == false)
        {
        	// Only ids strictly between 1 and setFidx are listed. With setFidx 5, that means ids
        	// 2, 3 and 4.
        	if ( (dbAdapter.getFfieldsId() > 1) && (dbAdapter.getFfieldsId() < setFidx) )
            adapterFspin.add(dbAdapter.getFfieldsPrompt());
            dbAdapter.setNextFfield();
        }
        dbAdapter.setFfieldClose();
        // The bound is inclusive, so setOrd + 1 entries are added. Each order opens and closes its
        // own value cursor, using column GrpSel.
        for (int fld = 0; fld<=setOrd; fld++)
        {
        		dbAdapter.setActiveFVal(VTable,fld,GrpSel);
        		adapterOspin.add(dbAdapter.getFvalFlashVal());
	    		dbAdapter.setFValClose();
	    }
	  }
	
	
	/**
	 * Reports TRAIN_OK to the caller, closes the adapter and finishes the activity.
	 */
	private void onBackButtonPressed() {
	setResult(TRAIN_OK);
	dbAdapter.close();
	finish();
	}
	
	
	/**
	* Unbind a DRAWABLE! 
	* @param view
	*/ 
	public static void unbindDrawables(View view) 
	{
	try
	{
	// Check Background for drawable
	// Unbind the drawable
	if (view != null && view.getBackground() != null) 
	{
		// Clearing the callback stops the drawable from keeping a reference to the view. Any
		// exception is swallowed.
		view.getBackground().setCallback(null); 
	}
	} 
	catch (Exception ex) { }
	}


	@Override
	protected void onDestroy()
	{
	super.onDestroy ();

	// android.R.id.content is the root that holds the layout set in onCreate, so the whole screen
	// is walked.
	unbindReferences(this, android.R.id.content);

	System.gc ();
	}


	/**
	* Unbind objects which cause a memory is hold
	* @param activity
	* @param viewID
	*/ 
	public static void unbindReferences(Activity activity, int viewID) 
	{
	try 
	{
	//Get root view from current activity
	View view = activity.findViewById(viewID);
	// Clean view
	if (view != null)
	{
		view.findViewById(R.id.scrollView);
		unbindViewReferences(view);
	
		//Destroy root view
		if (view instanceof ViewGroup)
		{
			// The root is cleared itself first and then each of its descendants.
			unbindViewGroupReferences((ViewGroup) view);
		}
	}
	System.gc ();
	}
	catch (Throwable e) 
	{
	}
	}


	/**
	* Iterate through the viewgroup cild elements 
	* @param viewGroup
	*/ 
	private static void unbindViewGroupReferences(ViewGroup viewGroup) 
	{
	//returns the number of children in the group
	int nrOfChildren = viewGroup.getChildCount(); 
	// Each child's subtree is fully cleared before the group removes its children below.
	for (int i = 0; i < nrOfChildren; i++) 
	{
		//Get the current child
		View view = viewGroup.getChildAt(i); 
		//UnBind view references
		unbindViewReferences(view); 
		//if the current view is viewGroup call recursive function
		if (view instanceof ViewGroup) 
		{
			unbindViewGroupReferences((ViewGroup) view); 
		}
	}
	// Errors are ignored because AdapterView groups, such as the spinners here, throw on
	// removeAllViews.
	try 
	{
		//Remove all children
		viewGroup.removeAllViews (); 
	} 
	catch (Throwable mayExceptionMightOccur)
	{
	}
	}


	/**
	* Unbind listeners and drawables from a view. 
	* @param view
	*/ 
	private static void unbindViewReferences(View view) 
	{
	//Unbind listeners
	try 
	{
		// Each setter has its own try so that one failure, such as AdapterView rejecting
		// setOnClickListener, does not skip the others.
		view.setOnClickListener (null); 
	} 
	catch (Throwable mayExceptionMightOccur)
	{
	}
	try 
	{
		view.setOnCreateContextMenuListener (null); 
	} 
	catch (Throwable mayExceptionMightOccur)
	{
	}
	try 
	{
	    view.setOnFocusChangeListener (null); 
	} 
	catch (Throwable mayExceptionMightOccur)
	{
	}
		try
	{
		view.setOnKeyListener (null); 
	} 
	catch (Throwable mayExceptionMightOccur)
	{
	}
	try 
	{
		view.setOnLongClickListener (null); 
	} 
	catch (Throwable mayExceptionMightOccur)
	{
	}

	try 
	{
		view.setOnClickListener (null);
	} 
	catch (Throwable mayExceptionMightOccur) 
	{
	}

	//Unbind backgrounds
	Drawable d = view.getBackground ();
	if (d != null) 
	{
		d.setCallback (null); 
	}


	// An ImageView also holds a foreground drawable, so its callback is cleared and the image
	// reference dropped.
	if (view instanceof ImageView)
	{
		ImageView imageView = (ImageView)view;
		d = imageView.getDrawable (); 
		if (d != null) 
		{
			d.setCallback (null); 
		}
		imageView.setImageDrawable (null); 
		}
	}	
}
