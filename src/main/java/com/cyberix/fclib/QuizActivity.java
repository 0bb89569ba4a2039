/*
 * Shows one multiple-choice quiz question and returns whether the user picked the right answer.
 * onCreate sets the layout and builds the database adapter. Each onResume reopens the adapter and
 * reads the active quiz row, then its set, field, profile and value records. It draws the question
 * and five choices as an image, text or colour swatch, and puts a touch listener on each choice. A
 * touch records the response through the adapter, sets a result code and finishes. The back key
 * returns Answer_bail, and onDestroy strips listeners and drawables from the whole view tree.
 */
package com.cyberix.fclib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;
import java.util.Random;

public class QuizActivity extends Activity {	
	//place holder for reference to DB object to read data
	genDbAdapter ph;
		
	public int QUESTION_ID = 101;
	public int CHOICE1_ID = 102;
	public int CHOICE2_ID = 103;
	public int CHOICE3_ID = 104;
	public int CHOICE4_ID = 105;
	public int CHOICE5_ID = 106;
	public int TABLE_ROW_1 = 121;
	public int TABLE_ROW_2 = 122;
	public int TABLE_ROW_3 = 123;
	
	public static int QUIZ_OK = 1;
	/**
	 * Result codes passed to setResult: Answer_Corr when the touched choice number equals the
	 * stored correct response, Answer_bad when it does not, and Answer_bail when the user presses
	 * back.
	 */
	public static int Answer_Corr = 1001;
	public static int Answer_bad = 1010;
	public static int Answer_bail = 1100;
	public static int DO_QUIZ = 1;
	
	/**
	 * Reassigned in onCreate and handed back with Answer_Corr and Answer_bad, so the caller gets
	 * the launching intent as the result data.
	 */
	Intent intent = getIntent();
	/**
	 * Makes the 50/50 choice between a value and its reverse value when a question or choice is
	 * shown as an image.
	 */
	Random rdm = new Random();

	@Override
    protected void onStart() {
        super.onStart();      
    }
    
	@Override
	protected void onResume() {
	    super.onResume();
	    // onPause closes the adapter, so it is reopened on every resume before any reads.
	    ph.open(getApplicationContext());
	    // Each record is read between its setActive call and its matching close call: quiz here,
	    // then set, field, profile and value below.
	    ph.setActiveQuiz();
	    int setId  = ph.getQuizSetId();
	    int ord = ph.getQuizOrd();
	    int Qidx = ph.getQuizQIdx();
	    String dirct = ph.getQuizDirect();
	    int corrResp = ph.getQuizCorrResp();
	    String choice1 = ph.getQuizChoice1();
	    String choice2 = ph.getQuizChoice2();
	    String choice3 = ph.getQuizChoice3();
	    String choice4 = ph.getQuizChoice4();
	    String choice5 = ph.getQuizChoice5();
	    ph.setQuizClose();
	    ph.setActiveSet(setId);
	    String FTable = ph.getSetFName();
	    String VTable = ph.getSetVName();
	    String SetDesc = ph.getSetDesc();
	    setTitle(getString(R.string.SplTxt1) + " - " + SetDesc);		
	    String dispType;
	    // If no field record can be made active for this table and index, the question falls back
	    // to the text display type "t".
	    if(!ph.setActiveFfield(FTable, Qidx))dispType = "t";
	    else{
	    	dispType = ph.getFfieldsDisp();
	       }
	    ph.setSetClose();
		// Profile 1 only supplies a session id, and the profile with that id supplies profid and
		// the help flag. For example, if profile 1 holds session 3, profile 3's flag is used and
		// updated.
		ph.setActiveProfile(1);
		int profHsess = ph.getProfileSessID();
		ph.setActiveProfile(profHsess);
		int profid = ph.getProfileId();
		int dynHlp = ph.getProfileDynHlpFlg();
		ph.setProfileClose();

		// The hint shows only while the flag is between 1 and 6, and each showing stores flag+1. A
		// flag starting at 1 gives six hints (1→2 … 6→7), then stops; a flag of 0 never shows it.
		if(dynHlp >= 1 && dynHlp < 7){
			Toast.makeText(this, "Touch item on the Right that matches the one on the Left ",
					 Toast.LENGTH_LONG).show();		
			ph.updateProfileHlp(profid, dynHlp+1);			
		}
		
	    // The question value comes from the value table at the quiz's order and field index; fvalR
	    // is the reverse value used only for images.
	    ph.setActiveFVal(VTable, ord, Qidx);
	    String fval = ph.getFvalFlashVal();
	    String fvalR = ph.getFvalFlashValR();
	    ph.setFValClose();
	    TableRow qrow = (TableRow)findViewById(R.id.Qrow);
	    Resources resources = getResources();
	    ImageView qimg = (ImageView)findViewById(R.id.qimg);
	    TextView qtv = (TextView)findViewById(R.id.qtv);
	    // Display type "i" shows an image, "t" shows text, and any other type treats the value as
	    // a hex colour.
	    if(dispType.equals("i")) {
	    	// The reverse image can only be picked when the direction is "1", the field index is 1
	    	// and the reverse value is not empty; otherwise the normal value is always used.
	    	if(dirct.equals("1") && Qidx == 1 && !"".equals(fvalR)){
	    		if(rdm.nextBoolean()){
	    		// The value, lower-cased with the English locale, is taken as a drawable name in
	    		// the package named by app_package; getIdentifier returns 0 when no such drawable
	    		// exists.
	    		qimg.setImageResource((resources.getIdentifier(fvalR.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
	        	}
	    		else{
	    			qimg.setImageResource((resources.getIdentifier(fval.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
	    		}

	        }	
	    	else{
	    		qimg.setImageResource((resources.getIdentifier(fval.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
	    	}
	    	qimg.setVisibility(View.VISIBLE);
	        qtv.setVisibility(View.INVISIBLE);
	    }
	    else{
	        qimg.setVisibility(View.INVISIBLE);
	        qtv.setVisibility(View.VISIBLE);
	        if(dispType.equals("t")) {
		        //It's not to large to fit on one line
		        int len = fval.length();
		        // setTextSize takes scaled pixels, so values under six characters get 25sp; longer
		        // ones keep the layout's size.
		        if(len < 6)  qtv.setTextSize(25);
		        qtv.setText(fval);
	    	}
	    	else{
	    		// The blank text keeps the view showing while the colour is painted on the whole
	    		// question row, not on the text view.
	    		qtv.setText("            ");
	    		// The value is read as six hex digits of RGB, and subtracting 0x1000000 sets the
	    		// alpha byte to FF. For example, "FF0000" is 16711680; minus 16777216 gives
	    		// -65536, which is 0xFFFF0000, opaque red.
	    		qrow.setBackgroundColor(Integer.parseInt(fval,16) - 16777216);
	    	    qtv.setVisibility(View.VISIBLE);
	    	}
	    }
	

	    // Fires on the first touch event it receives, normally the press, not the release. It
	    // opens the adapter, stores choice 1 with missed=1 when that is not the correct response,
	    // closes the adapter and finishes with the matching result code.
	    View.OnTouchListener Ch1Listen = new View.OnTouchListener(){
	    	public boolean onTouch(View v, MotionEvent event) {
				ph.open(getApplicationContext());
				int resp,missed;
				resp = 1;
				missed = 0;
	            if(corrResp == 1){
	                setResult(QuizActivity.Answer_Corr,intent);
	               }
	             else{
	            	missed = 1;
	            	setResult(QuizActivity.Answer_bad,intent);
	                }
	            ph.updateQuizResp(resp,missed);
				ph.close();
	            finish();				
	    		return false;
			}
	    };
	    
	    // Same as the choice 1 listener, for choice number 2.
	    View.OnTouchListener Ch2Listen = new View.OnTouchListener(){
	    	public boolean onTouch(View v, MotionEvent event) {
				ph.open(getApplicationContext());
				int resp,missed;
				resp = 2;
				missed = 0;
	            if(corrResp == 2){
	                setResult(QuizActivity.Answer_Corr,intent);
	               }
	             else{
	            	missed = 1;
	            	setResult(QuizActivity.Answer_bad,intent);
	                }
	            ph.updateQuizResp(resp,missed);
				ph.close();
	            finish();				
	    		return false;
			}
	    };

	    // Same as the choice 1 listener, for choice number 3.
	    View.OnTouchListener Ch3Listen = new View.OnTouchListener(){
	    	public boolean onTouch(View v, MotionEvent event) {
				ph.open(getApplicationContext());
				int resp,missed;
				resp = 3;
				missed = 0;
	            if(corrResp == 3){
	                setResult(QuizActivity.Answer_Corr,intent);
	               }
	             else{
	            	missed = 1;
	            	setResult(QuizActivity.Answer_bad,intent);
	                }
	            ph.updateQuizResp(resp,missed);
				ph.close();
	            finish();				
	    		return false;
			}
	    };

	    // Same as the choice 1 listener, for choice number 4.
	    View.OnTouchListener Ch4Listen = new View.OnTouchListener(){
	    	public boolean onTouch(View v, MotionEvent event) {
				ph.open(getApplicationContext());
				int resp,missed;
				resp = 4;
				missed = 0;
	            if(corrResp == 4){
	                setResult(QuizActivity.Answer_Corr,intent);
	               }
	             else{
	            	missed = 1;
	            	setResult(QuizActivity.Answer_bad,intent);
	                }
	            ph.updateQuizResp(resp,missed);
				ph.close();
	            finish();				
	    		return false;
			}
	    };

	    // Same as the choice 1 listener, for choice number 5.
	    View.OnTouchListener Ch5Listen = new View.OnTouchListener(){
	    	public boolean onTouch(View v, MotionEvent event) {
				ph.open(getApplicationContext());
				int resp,missed;
				missed = 0;
				resp = 5;
	            if(corrResp == 5){
	                setResult(QuizActivity.Answer_Corr,intent);
	               }
	             else{
	            	missed = 1;
	            	setResult(QuizActivity.Answer_bad,intent);
	                }
	            ph.updateQuizResp(resp,missed);
				ph.close();
	            finish();				
	    		return false;
			}
	    };

	    //format of choice - order/field index at [0] and [1], display type at [3]
	    String[] ch1 = choice1.split("/");
	    // Integer.valueOf throws NumberFormatException if the first two parts are not numbers. A
	    // choice string with fewer than four parts fails on ch1[3] below.
	    Integer ch1ord = Integer.valueOf(ch1[0]);
	    Integer ch1idx = Integer.valueOf(ch1[1]);
	    // The choice's value is looked up in the same value table as the question, using the order
	    // and index from its choice string.
	    ph.setActiveFVal(VTable, ch1ord, ch1idx);
	    String ch1fval = ph.getFvalFlashVal();
	    String ch1fvalR = ph.getFvalFlashValR();
	    ph.setFValClose();
	    TextView ch1tv = (TextView)findViewById(R.id.c1tv);
	    ImageView ch1img = (ImageView)findViewById(R.id.c1img);
	    if(ch1[3].equals("i")) { 
	    	// Same random pick between value and reverse as the question, with the same empty
	    	// check on the reverse value.
	    	if(dirct.equals("1") && ch1idx == 1 && !"".equals(ch1fvalR)){
	    		if(rdm.nextBoolean()){
	    			ch1img.setImageResource((resources.getIdentifier(ch1fvalR.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));    			
	        	}
	    		else{
	    			ch1img.setImageResource((resources.getIdentifier(ch1fval.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
	    		}
	        }	
	    	else{
	    		ch1img.setImageResource((resources.getIdentifier(ch1fval.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
	    	}
	    	ch1img.setVisibility(View.VISIBLE);
	    	ch1tv.setVisibility(View.INVISIBLE);
	    	// Each branch attaches the listener to whichever view it makes visible, so the hidden
	    	// view never answers.
	    	ch1img.setOnTouchListener(Ch1Listen);
	    }
	    else{
	    	ch1tv.setVisibility(View.VISIBLE);
	    	ch1img.setVisibility(View.INVISIBLE);
	    	if(ch1[3].equals("t")) {
	        	//It's not to large to fit on one line
	            int len = ch1fval.length();
	            if(len < 6){
	            	ch1tv.setTextSize(25);	            
	            	//add spaces to the field to make it larger
            		ch1fval = "  " + ch1fval + "  ";	            	                
	            }
            	ch1tv.setText(ch1fval);
            	ch1tv.setOnTouchListener(Ch1Listen);
	        }
	        else{
	        	// Blank text at 25sp gives the text view room to show the colour and a touch area;
	        	// the colour uses the same hex-plus-alpha formula as the question.
	        	ch1tv.setText("          ");
            	ch1tv.setTextSize(25);
	        	ch1tv.setBackgroundColor(Integer.parseInt(ch1fval,16) - 16777216);
	        	ch1tv.setOnTouchListener(Ch1Listen);
	        }
	    }

	    // Choice 2 follows the same parse, lookup and render steps as choice 1, with its own views
	    // and listener.
	    String[] ch2 = choice2.split("/");
	    Integer ch2ord = Integer.valueOf(ch2[0]);
	    Integer ch2idx = Integer.valueOf(ch2[1]);
	    ph.setActiveFVal(VTable, ch2ord, ch2idx);
	    String ch2fval = ph.getFvalFlashVal();
	    String ch2fvalR = ph.getFvalFlashValR();
	    ph.setFValClose();
	    ImageView ch2img = (ImageView)findViewById(R.id.c2img);
	    TextView ch2tv = (TextView)findViewById(R.id.c2tv);
	    if(ch2[3].equals("i")) {
	    	if(dirct.equals("1") && ch2idx == 1 && !"".equals(ch2fvalR)){
	    		if(rdm.nextBoolean()){
	    			ch2img.setImageResource((resources.getIdentifier(ch2fvalR.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
	    		}	
	        	else{
		    		ch2img.setImageResource((resources.getIdentifier(ch2fval.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
	    		}
	        }	
	    	else{
	    		ch2img.setImageResource((resources.getIdentifier(ch2fval.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
	    	}
	        ch2img.setVisibility(View.VISIBLE);
	        ch2tv.setVisibility(View.INVISIBLE);
	        ch2img.setOnTouchListener(Ch2Listen);
	    }
	    else{
	        ch2tv.setVisibility(View.VISIBLE);
	        ch2img.setVisibility(View.INVISIBLE);
	        if(ch2[3].equals("t")) {
	        	//It's not to large to fit on one line
	            int len = ch2fval.length();
	            if(len < 6) {
	            	ch2tv.setTextSize(25);
	            	ch2fval = "  " + ch2fval + "  ";
	            }
	        	ch2tv.setText(ch2fval);
            	ch2tv.setOnTouchListener(Ch2Listen);
	        }
	        else{
	        	ch2tv.setText("          ");
            	ch2tv.setTextSize(25);
	        	ch2tv.setBackgroundColor(Integer.parseInt(ch2fval,16) - 16777216);
	        	ch2tv.setOnTouchListener(Ch2Listen);
	        }
	    }

	    // Choice 3 follows the same steps as choice 1, with its own views and listener.
	    String[] ch3 = choice3.split("/");
	    Integer ch3ord = Integer.valueOf(ch3[0]);
	    Integer ch3idx = Integer.valueOf(ch3[1]);
	    ph.setActiveFVal(VTable, ch3ord, ch3idx);
	    String ch3fval = ph.getFvalFlashVal();
	    String ch3fvalR = ph.getFvalFlashValR();
	    ph.setFValClose();
	    ImageView ch3img = (ImageView)findViewById(R.id.c3img);
	    TextView ch3tv = (TextView)findViewById(R.id.c3tv);
	    if(ch3[3].equals("i")) {
		    	if(dirct.equals("1") && ch3idx == 1 && !"".equals(ch3fvalR)){
		    		if(rdm.nextBoolean()){
			    		ch3img.setImageResource((resources.getIdentifier(ch3fvalR.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
		    		}
		        	else{
		        		ch3img.setImageResource((resources.getIdentifier(ch3fval.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
		    		}
		        }	
		        else{
		    		ch3img.setImageResource((resources.getIdentifier(ch3fval.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
		        }
		        ch3img.setVisibility(View.VISIBLE);
		        ch3tv.setVisibility(View.INVISIBLE);
		        ch3img.setOnTouchListener(Ch3Listen);
		    }
	    else{
	        ch3tv.setVisibility(View.VISIBLE);
	        ch3img.setVisibility(View.INVISIBLE);
	        if(ch3[3].equals("t")) {
	        	//It's not to large to fit on one line
	            int len = ch3fval.length();
	            if(len < 6){
	            	ch3tv.setTextSize(25);
	            	ch3fval = "  " + ch3fval + "  ";
	            }
	        	ch3tv.setText(ch3fval);
            	ch3tv.setOnTouchListener(Ch3Listen);
	        }
	        else{
	        	ch3tv.setText("          ");
            	ch3tv.setTextSize(25);
	        	ch3tv.setBackgroundColor(Integer.parseInt(ch3fval,16) - 16777216);
	        	ch3tv.setOnTouchListener(Ch3Listen);
	        }
	    }

	    // Choice 4 follows the same steps as choice 1, with its own views and listener.
	    String[] ch4 = choice4.split("/");
	    Integer ch4ord = Integer.valueOf(ch4[0]);
	    Integer ch4idx = Integer.valueOf(ch4[1]);
	    ph.setActiveFVal(VTable, ch4ord, ch4idx);
	    String ch4fval = ph.getFvalFlashVal();
	    String ch4fvalR = ph.getFvalFlashValR();
	    ph.setFValClose();
	    TextView ch4tv = (TextView)findViewById(R.id.c4tv);
	    ImageView ch4img = (ImageView)findViewById(R.id.c4img);
	    if(ch4[3].equals("i")) {
	    	if(dirct.equals("1") && ch4idx == 1 && !"".equals(ch4fvalR)){
	    		if(rdm.nextBoolean()){
		    		ch4img.setImageResource((resources.getIdentifier(ch4fvalR.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
	    		}
	        	else{
			    	ch4img.setImageResource((resources.getIdentifier(ch4fval.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
	    		}
	        }	
	        else{
		    	ch4img.setImageResource((resources.getIdentifier(ch4fval.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
	        }
	        ch4img.setVisibility(View.VISIBLE);
	        ch4tv.setVisibility(View.INVISIBLE);
	        ch4img.setOnTouchListener(Ch4Listen);
	    }
	    else{ 
	        ch4tv.setVisibility(View.VISIBLE);
	        ch4img.setVisibility(View.INVISIBLE);
	        if(ch4[3].equals("t")) {
	        	//It's not to large to fit on one line
	            int len = ch4fval.length();
	            if(len < 6){
	            	ch4tv.setTextSize(25);
	            	ch4fval = "  " + ch4fval + "  ";
	            }
	        	ch4tv.setText(ch4fval);
            	ch4tv.setOnTouchListener(Ch4Listen);
	        }
	        else{
	        	ch4tv.setText("          ");
            	ch4tv.setTextSize(25);
	        	ch4tv.setBackgroundColor(Integer.parseInt(ch4fval,16) - 16777216);
	        	ch4tv.setOnTouchListener(Ch4Listen);
	        }
	    }

	    
	    
	    // Choice 5 follows the same steps as choice 1, with its own views and listener.
	    String[] ch5 = choice5.split("/");
	    Integer ch5ord = Integer.valueOf(ch5[0]);
	    Integer ch5idx = Integer.valueOf(ch5[1]);
	    ph.setActiveFVal(VTable, ch5ord, ch5idx);
	    String ch5fval = ph.getFvalFlashVal();
	    String ch5fvalR = ph.getFvalFlashValR();
	    ph.setFValClose();
	    ImageView ch5img = (ImageView)findViewById(R.id.c5img);
	    TextView ch5tv = (TextView)findViewById(R.id.c5tv);
	    if(ch5[3].equals("i")) {
		    if(dirct.equals("1") && ch5idx == 1 && !"".equals(ch5fvalR)){
		    	if(rdm.nextBoolean()){
			    	ch5img.setImageResource((resources.getIdentifier(ch5fvalR.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
		    	}
			    else{
			    	ch5img.setImageResource((resources.getIdentifier(ch5fval.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
			   }
		    }	
		    else{
			    	ch5img.setImageResource((resources.getIdentifier(ch5fval.toLowerCase(Locale.ENGLISH),"drawable",getString(R.string.app_package).toLowerCase(Locale.ENGLISH))));
		    }
		        ch5img.setVisibility(View.VISIBLE);
		        ch5tv.setVisibility(View.INVISIBLE);
		        ch5img.setOnTouchListener(Ch5Listen);
		   }
	    else{
	        ch5tv.setVisibility(View.VISIBLE);
	        ch5img.setVisibility(View.INVISIBLE);
	        if(ch5[3].equals("t")) {
	        	//It's not to large to fit on one line
	            int len = ch5fval.length();
	            if(len < 6){
	            	ch5tv.setTextSize(25);
	            	ch5fval = "  " + ch5fval + "  ";
	            }
            	ch5tv.setText(ch5fval);
            	ch5tv.setOnTouchListener(Ch5Listen);
	        }
	        else{
	        	ch5tv.setText("          ");
            	ch5tv.setTextSize(25);
	        	ch5tv.setBackgroundColor(Integer.parseInt(ch5fval,16) - 16777216);
	        	ch5tv.setOnTouchListener(Ch5Listen);
	        }
	    }

	
	}
	
	@Override
    protected void onRestart() {
        super.onRestart();            
    }

	@Override
	protected void onPause() {
	    // Pairs with the open in onResume, so the adapter is closed whenever the screen leaves the
	    // foreground.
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
	        setContentView(R.layout.quiz);
	        // getIntent() gives null while the field initialisers run, so the intent is taken here.
	        intent = getIntent();
	        // The application context is used, so the adapter does not hold a reference to this
	        // activity.
	        ph = new genDbAdapter(getApplicationContext());
	  	    //force close for read and write adapters
	  	    ph.close();
	}

    
    /**
     * Detaches the callback of the view's background drawable so the drawable no longer points
     * back at the view; any exception is swallowed.
     */
    public static void unbindDrawables(View view) {
        try {
        if (view != null && view.getBackground() != null)
        {
                view.getBackground().setCallback(null);
        }
    }	
   	    catch (Exception k) {   
   	    }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Walks the content view tree after super.onDestroy and clears listeners and drawable
        // callbacks; System.gc is only a request to the runtime.
        unbindReferences(this,android.R.id.content);         
        System.gc();
    }

    public static void unbindReferences(Activity activity, int viewID){
        try
        {
           // Lookup failures and any Throwable from the walk are caught and ignored, so teardown
           // never throws.
           View someView = activity.findViewById(viewID);
           if (someView != null)
           {
               someView.findViewById(R.id.action_bar_title);
               unbindViewReferences(someView);
               if (someView instanceof ViewGroup)
                   unbindViewGroupReferences((ViewGroup) someView);
           }
           System.gc();
        }
        catch (Throwable e) {
        }
    }

    /**
     * Depth-first: each child is cleared, then its own children, and finally this group empties
     * itself. removeAllViews is guarded because some groups, such as AdapterView, throw
     * UnsupportedOperationException.
     */
    private static void unbindViewGroupReferences(ViewGroup viewGroup) {
        int nrOfChildren = viewGroup.getChildCount();
        for (int i = 0; i < nrOfChildren; i++) {
            View view = viewGroup.getChildAt(i);
            unbindViewReferences(view);
            if (view instanceof ViewGroup)
                unbindViewGroupReferences((ViewGroup) view);
        }
        try
        {
            viewGroup.removeAllViews();
        }
        catch (Throwable mayHappen) {
        }
        
    }

    /**
     * Each listener reset sits in its own try so that one failure does not stop the rest.
     */
    private static void unbindViewReferences(View view) {
        //set null any listener you may have set
        try {
                view.setOnClickListener(null);
        }
        catch (Throwable e) {
        }
        
        try {
                view.setOnCreateContextMenuListener(null);
        }
        catch (Throwable e) {
        }
        
        try {
                view.setOnFocusChangeListener(null);
        }
        catch (Throwable e) {
        }

        try {
                view.setOnKeyListener(null);
        }
        catch (Throwable e) {
        }
        
        try {
                view.setOnLongClickListener(null);
        }
        catch (Throwable e) {
        }

        try {
                view.setOnClickListener(null);
        }
        catch (Throwable e) {
        }

        //remove background
        Drawable d = view.getBackground();
        if (d != null)
                d.setCallback(null);

        //if an imageview, remove drawable too
        if (view instanceof ImageView) {
                ImageView imageView = (ImageView)view;
                d = imageView.getDrawable();
                if (d != null)
                        d.setCallback(null);
                // For image views, the content drawable is also detached and then removed from the
                // view.
                imageView.setImageDrawable(null);
        }
    }
	
    @Override 
	public void onBackPressed() {
    	// No response is written to the database on back; only the bail code is returned, without
    	// the intent.
    	setResult(QuizActivity.Answer_bail);
		ph.close();
    	finish();
	}
}
