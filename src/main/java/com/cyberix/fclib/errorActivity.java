/*
 * Shows a feedback screen after a quiz answer. It reads the current quiz record, then that
 * record's set and field definitions, and renders the question, the correct choice, up to four
 * configured detail rows, and the user's response with two more fields from the response's row.
 * Every lookup runs in the same order: a setActive… call picks a row, getters read it, and a
 * matching close call ends it before the next lookup starts. The adapter is opened in onStart only
 * while getData runs, opened again in onResume, and closed in onPause or when a touch ends the
 * screen. A touch on any view that carries the shared listener sets the result and finishes, and
 * onDestroy then strips listeners and drawable callbacks from the whole view tree.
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
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Locale;

public class errorActivity extends Activity {

    /**
     * Result code passed by every setResult call in this class.
     */
    public static int ERROR_OK=1;
	public static int SHOW_ERROR=9000;
    
    genDbAdapter ph;
    Intent intent=getIntent();
	/**
	 * Ordinal of the correct choice, parsed in getData and then used as the row key for all four
	 * detail-row lookups.
	 */
	int cord;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.error);
        
        // Only constructs the adapter; onStart opens it before getData reads from it.
        ph=new genDbAdapter(getApplicationContext());

    }
    
    @Override
    protected void onStart(){
     super.onStart();
     // Opened and closed around getData, so the screen is built once per start; onResume opens it
     // again right after, and onPause closes that second opening.
     ph.open(getApplicationContext());
    getData();
    ph.close();
    }

    @Override
    protected void onResume(){
    	super.onResume();
     ph.open(getApplicationContext());
    }

    @Override
    protected void onRestart(){
    	super.onRestart();
    	}

    @Override
    protected void onPause() {
      // Closes before calling super.onPause, which balances the open in onResume.
      ph.close();
    	super.onPause();
    	}

    @Override
    protected void onStop(){
    	super.onStop();
   	}

    /**
     * Builds the whole screen in one pass, and each step depends on the ones before it. The quiz
     * record gives the set id, order and question index. The set gives the field table, the value
     * table, four row specs and the response spec, and those names then key every later value
     * lookup.
     */
    private void getData(){
    	String choice;
    	
        ph.setActiveQuiz(); 
        int setId=ph.getQuizSetId();
        int ord=ph.getQuizOrd();
        int Qidx=ph.getQuizQIdx();
        ph.getQuizDirect();
        // corrResp and resp are choice numbers from 1 to 5 that pick among choice1 to choice5
        // further down.
        int corrResp=ph.getQuizCorrResp();
        String choice1=ph.getQuizChoice1();
        String choice2=ph.getQuizChoice2();
        String choice3=ph.getQuizChoice3();
        String choice4=ph.getQuizChoice4();
        String choice5=ph.getQuizChoice5();
        int resp=ph.getQuizResp();
        ph.setQuizClose();

        ph.setActiveSet(setId);
    	String FTable=ph.getSetFName();
    	String VTable=ph.getSetVName();
    	String erR1=ph.getSetErr1();
    	String erR2=ph.getSetErr2();
    	String erR3=ph.getSetErr3();
    	String erR4=ph.getSetErr4();
    	String resDisp=ph.getSetResDisp();
        ph.setSetClose();

        // The field's display type decides how fval is drawn: "i" as an image, "t" as text, and
        // anything else as a hex colour.
        ph.setActiveFfield(FTable, Qidx);
        String dispType=ph.getFfieldsDisp();
        ph.setFfieldClose();

        ph.setActiveFVal(VTable, ord, Qidx);
        String fval=ph.getFvalFlashVal();
        ph.getFvalFlashValR();
        ph.setFValClose();
	
        LinearLayout qLayout=(LinearLayout) findViewById(R.id.QuestionLayout);
        Resources resources=this.getResources();
        ImageView qimg=(ImageView) findViewById(R.id.qimge);
        TextView qtv=(TextView) findViewById(R.id.qtxte);
        int len;
        
        if (dispType.equals("i")){
        		// The value is lowercased and resolved at run time as a drawable resource name in
        		// the package named by app_package.
        		qimg.setImageResource(resources.getIdentifier(fval.toLowerCase(Locale.ENGLISH), "drawable", getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
            	qimg.setVisibility(ImageView.VISIBLE);
       
      }else{
            qimg.setVisibility(ImageView.INVISIBLE);
            if (dispType.equals("t")) {
            	    // Text shorter than 5 characters gets size 25, and text shorter than 15 gets
            	    // size 15; anything longer keeps the layout's size. For example, "cat" (3)
            	    // gets 25 and "elephant" (8) gets 15.
            	    len=fval.length();
            	    if (len < 5) {
            	    	qtv.setTextSize(25);
            	    } else if (len < 15) {
            	    	qtv.setTextSize(15);
            	    }
                    	qtv.setText(fval);
            	    qtv.setVisibility(TextView.VISIBLE);
            } else {
            	    qtv.setText("            ");
                    // The value is parsed as RGB hex, and subtracting 16777216 (0x01000000) equals
                    // adding 0xFF000000 in 32-bit int arithmetic, which makes the colour fully
                    // opaque. For example, "FF0000" is 16711680, and minus 16777216 gives -65536 =
                    // 0xFFFF0000, opaque red. Text that isn't hex throws NumberFormatException.
                    qLayout.setBackgroundColor(Integer.parseInt(fval, 16) -16777216);
            	    qtv.setVisibility(TextView.VISIBLE);
            }
      }
  
      choice="";
      // If corrResp is outside 1 to 5, choice stays empty and the Integer.valueOf below throws
      // NumberFormatException.
      switch (corrResp) {
      case 1:
    	  choice=choice1;
    	  break;
      case 2:
    	  choice=choice2;
    	  break;
      case 3:
    	  choice=choice3;
    	  break;
      case 4:
    	  choice=choice4;
    	  break;
      case 5:
    	  choice=choice5;
    	  break; 	  
      }
      
      // Shared by every interactive view below. It returns false, so the event is not consumed,
      // but finish has already been called, so the first touch event closes the screen without
      // waiting for release.
      View.OnTouchListener CListen=new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	    	  errorActivity.this.setResult(ERROR_OK,intent);
	      	  ph.close();
	    	  finish();
	    	  return false;
	      }
	  };

      // Choice strings are slash-separated: part 0 is an ordinal, part 1 a field index and part 3
      // a display type. Fewer than four parts throws ArrayIndexOutOfBoundsException. For example,
      // "12/3/x/t" gives cord 12, qid 3 and text display.
      String[] ch=choice.split("/");
      cord=Integer.valueOf(ch[0]);
      int qid=Integer.valueOf(ch[1]);
      String disp=ch[3];

      // The correct choice is looked up by its own ordinal and index, not by the question's.
      ph.setActiveFVal(VTable, cord, qid);
      String chfval=ph.getFvalFlashVal();
      ph.getFvalFlashValR();
      ph.setFValClose();
    
      TextView chtv=(TextView) findViewById(R.id.crtxt);
      ImageView chimg=(ImageView) findViewById(R.id.crimg);

      // Uses the same three-way display rule as the question, except that text shorter than 7
      // characters gets size 25 here.
      if (disp.equals("i")){
    			chimg.setImageResource(resources.getIdentifier(chfval.toLowerCase(Locale.ENGLISH), "drawable", getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
    			chimg.setVisibility(ImageView.VISIBLE);
    			chimg.setOnTouchListener(CListen);
      }else{
    		  chimg.setVisibility(ImageView.INVISIBLE);
    		  if (disp.equals("t")) {
    			    len=chfval.length();
    			    if (len < 7) {
    			    	chtv.setTextSize(25);
    			    } else if (len < 15) {
    			    	chtv.setTextSize(15);
    			    }
                	chtv.setText(chfval);
    		    	chtv.setVisibility(TextView.VISIBLE);
    		    	chtv.setOnTouchListener(CListen);
    		  } else {
        	    chtv.setText("          ");
        	    chtv.setBackgroundColor(Integer.parseInt(chfval, 16) -16777216);
    		    chtv.setVisibility(TextView.VISIBLE);
    		    chtv.setOnTouchListener(CListen);
    		  }
      }
    
      // Four detail rows, each with a row, a text view and an image view, filled from the set's
      // four specs.
      TableRow htr=(TableRow) findViewById(R.id.ERow1);
      TextView htv=(TextView) findViewById(R.id.R1Txt);
      ImageView hiv=(ImageView) findViewById(R.id.R1Img);
      TextView ptv=(TextView) findViewById(R.id.R2Txt);
      TableRow ptr=(TableRow) findViewById(R.id.ERow2);
      ImageView piv=(ImageView) findViewById(R.id.R2Img);
      TableRow ttr=(TableRow) findViewById(R.id.ERow3);
      ImageView tiv=(ImageView) findViewById(R.id.R3Img);
      TextView ttv=(TextView) findViewById(R.id.R3Txt);
      TextView itv=(TextView) findViewById(R.id.R4Txt);
      TableRow itr=(TableRow) findViewById(R.id.ERow4);
      ImageView iiv=(ImageView) findViewById(R.id.R4Img);
      
      TextView r1tv=(TextView) findViewById(R.id.Rsp1Txt);
      ImageView r1iv=(ImageView) findViewById(R.id.Rsp1Img);
      TextView r2tv=(TextView) findViewById(R.id.Rsp2Txt);
      ImageView r2iv=(ImageView) findViewById(R.id.Rsp2Img);
      TextView r3tv=(TextView) findViewById(R.id.Rsp3Txt);
      ImageView r3iv=(ImageView) findViewById(R.id.Rsp3Img);
      
    	// Each spec is "background/text/image", three field indices into the correct choice's
    	// value row; a value of 0 or less skips that part. For example, "0/4/0" keeps the layout
    	// background, shows field 4 as text and hides the image.
    	String[] r1err=erR1.split("/"); 
   	    int r1bkgrnd=Integer.valueOf(r1err[0]);
   	    int r1txt=Integer.valueOf(r1err[1]);
   	    int r1img=Integer.valueOf(r1err[2]);

   	 // When skipped, the row keeps the layout's colour; only the text and image parts get hidden.
   	 if (r1bkgrnd > 0) {
   	    ph.setActiveFVal(VTable, cord, r1bkgrnd);
   	    String hhex=ph.getFvalFlashVal();
   	    ph.setFValClose();
   	    htr.setBackgroundColor(Integer.parseInt(hhex, 16) -16777216);
   	 }
   	 
   	 if (r1txt > 0) {
   	    ph.setActiveFVal(VTable, cord, r1txt);
   	    String htxt=ph.getFvalFlashVal();
   	    ph.setFValClose();
	    len=htxt.length();
   	    if (len < 7) {
   		    htv.setTextSize(25);
   	    } else if (len < 15) {
   	    	htv.setTextSize(15);
   	    }
        htv.setText(htxt);
   	    htv.setOnTouchListener(CListen);
   	 } else {
       	 // INVISIBLE rather than GONE keeps the space the view takes in the row.
       	 htv.setVisibility(TextView.INVISIBLE);
   	 }	 
   	 
   	 // Image parts go through the same name-to-drawable lookup as the question image.
   	 if (r1img > 0) {
   	    ph.setActiveFVal(VTable, cord, r1img);
   	    String himg=ph.getFvalFlashVal();
   	    ph.getFvalFlashValR();
   	    ph.setFValClose();
   	    hiv.setImageResource(resources.getIdentifier(himg.toLowerCase(Locale.ENGLISH), "drawable", getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
    	hiv.setOnTouchListener(CListen);
   	 } else {
     	 hiv.setVisibility(ImageView.INVISIBLE);		   	  
   	 }
   	
   	// Row 2 follows the same spec format and rules as row 1.
   	String[] r2err=erR2.split("/"); 
   	    int r2bkgrnd=Integer.valueOf(r2err[0]);
   	    int r2txt=Integer.valueOf(r2err[1]);
   	    int r2img=Integer.valueOf(r2err[2]);

   	 if (r2bkgrnd > 0) {
   	    ph.setActiveFVal(VTable, cord, r2bkgrnd);
   	    String phex=ph.getFvalFlashVal();
   	    ph.setFValClose();
   	    ptr.setBackgroundColor(Integer.parseInt(phex, 16) -16777216);
   	 }
   	 
   	 if (r2txt > 0) {
   	    ph.setActiveFVal(VTable, cord, r2txt);
   	    String ptxt=ph.getFvalFlashVal();
   	    ph.setFValClose();
	    len=ptxt.length();
   	    if (len < 7) {
 		    ptv.setTextSize(25);
   	    } else if (len < 15) {
   	    	ptv.setTextSize(15);
   	    }
        ptv.setText(ptxt);
        ptv.setOnTouchListener(CListen);
   	 } else {
       	 ptv.setVisibility(TextView.INVISIBLE);
   	 }	 

   	 if (r2img > 0) {
   	    ph.setActiveFVal(VTable, cord, r2img);
   	    String himg=ph.getFvalFlashVal();
   	    ph.getFvalFlashValR();
   	    ph.setFValClose();
   	    piv.setImageResource(resources.getIdentifier(himg.toLowerCase(Locale.ENGLISH), "drawable", getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
        piv.setOnTouchListener(CListen);
   	 } else {
     	 piv.setVisibility(ImageView.INVISIBLE);		   	  
   	 }
   	
   	// Row 3 follows the same spec format and rules as row 1.
   	String[] r3err=erR3.split("/"); 
   	    int r3bkgrnd=Integer.valueOf(r3err[0]);
   	    int r3txt=Integer.valueOf(r3err[1]);
   	    int r3img=Integer.valueOf(r3err[2]);

   	 if (r3bkgrnd > 0) {
   	    ph.setActiveFVal(VTable, cord, r3bkgrnd);
   	    String thex=ph.getFvalFlashVal();
   	    ph.setFValClose();
   	    ttr.setBackgroundColor(Integer.parseInt(thex, 16) -16777216);
   	 }
   	 
   	 if (r3txt > 0) {
   	    ph.setActiveFVal(VTable, cord, r3txt);
   	    String ttxt=ph.getFvalFlashVal();
   	    ph.setFValClose();
	    len=ttxt.length();
	    if (len < 7) {
 		    ttv.setTextSize(25);
	    } else if (len < 15) {
	    	ttv.setTextSize(15);
	    }
        ttv.setText(ttxt);
   	    ttv.setOnTouchListener(CListen);
   	 } else {
       	 ttv.setVisibility(TextView.INVISIBLE);
   	 }	 
   	 
   	 if (r3img > 0) {
   	    ph.setActiveFVal(VTable, cord, r3img);
   	    String timg=ph.getFvalFlashVal();
   	    ph.getFvalFlashValR();
   	    ph.setFValClose();
   	    tiv.setImageResource(resources.getIdentifier(timg.toLowerCase(Locale.ENGLISH), "drawable", getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
	    tiv.setOnTouchListener(CListen);
   	 } else {
     	 tiv.setVisibility(ImageView.INVISIBLE);		   	  
   	 }
   	
   	// Row 4 follows the same spec format and rules as row 1.
   	String[] r4err=erR4.split("/"); 
   	    int r4bkgrnd=Integer.valueOf(r4err[0]);
   	    int r4txt=Integer.valueOf(r4err[1]);
   	    int r4img=Integer.valueOf(r4err[2]);

   	 if (r4bkgrnd > 0) {
   	    ph.setActiveFVal(VTable, cord, r4bkgrnd);
   	    String ihex=ph.getFvalFlashVal();
   	    ph.setFValClose();
   	    itr.setBackgroundColor(Integer.parseInt(ihex, 16) -16777216);
   	 }
   	 
   	 if (r4txt > 0) {
   	    ph.setActiveFVal(VTable, cord, r4txt);
   	    String itxt=ph.getFvalFlashVal();
   	    ph.setFValClose();
	    len=itxt.length();
	    if (len < 7) {
 		    itv.setTextSize(25);
	    } else if (len < 15) {
	    	itv.setTextSize(15);
	    }
        itv.setText(itxt);
   	    itv.setOnTouchListener(CListen);
   	 } else {
       	 itv.setVisibility(TextView.INVISIBLE);
   	 }	 
   	 
   	 if (r4img > 0) {
   	    ph.setActiveFVal(VTable, cord, r4img);
   	    String iimg=ph.getFvalFlashVal();
   	    ph.getFvalFlashValR();
   	    ph.setFValClose();
   	    iiv.setImageResource(resources.getIdentifier(iimg.toLowerCase(Locale.ENGLISH), "drawable", getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
   	    iiv.setOnTouchListener(CListen);
   	 } else {
     	 iiv.setVisibility(ImageView.INVISIBLE);		   	  
   	 }
   	
      choice="";
      // Picks the user's own response the same way as the correct choice, and fails the same way
      // when resp is outside 1 to 5.
      switch (resp) {
      case 1:
    	  choice=choice1;
    	  break;
      case 2:
    	  choice=choice2;
    	  break;
      case 3:
    	  choice=choice3;
    	  break;
      case 4:
    	  choice=choice4;
    	  break;
      case 5:
    	  choice=choice5;
    	  break; 	  
      }
      
      // resp1ord keys both this lookup and the two extra fields shown after it.
      String[] resp1=choice.split("/");
      int resp1ord=Integer.valueOf(resp1[0]);
      int resp1idx=Integer.valueOf(resp1[1]);
      
      ph.setActiveFVal(VTable, resp1ord, resp1idx);
      String resp1fval=ph.getFvalFlashVal();
      ph.setFValClose();
      
 	  // Here the image and text views are toggled against each other, and the listener goes only
 	  // on the text view. Text shorter than 6 characters gets size 25, and the colour case forces
 	  // size 25 as well.
 	  if (resp1[3].equals("i")){
 			r1iv.setImageResource(resources.getIdentifier(resp1fval.toLowerCase(Locale.ENGLISH), "drawable", getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
 			r1iv.setVisibility(ImageView.VISIBLE);
 			r1tv.setVisibility(TextView.INVISIBLE);
 	  }else{
 		  r1tv.setVisibility(TextView.VISIBLE);
 		  r1iv.setVisibility(ImageView.INVISIBLE);
   		  r1tv.setOnTouchListener(CListen);
   		  if (resp1[3].equals("t")) {
 			    len=resp1fval.length();
 			    if (len < 6) {
 			    	r1tv.setTextSize(25);
 			    } else if (len < 15) {
 			    	r1tv.setTextSize(15);
 			    }
             	r1tv.setText(resp1fval);
   		  } else {
   		    r1tv.setText("          ");
   		    r1tv.setTextSize(25);
   		    r1tv.setBackgroundColor(Integer.parseInt(resp1fval, 16) -16777216);
   		  }
 	  }
 	  
      // resDisp supplies two more field indices, in parts 1 and 2. Their display type comes from
      // the field table, not from a spec string.
      String[] resp2=resDisp.split("/"); 
	  int resp2idx=Integer.valueOf(resp2[1]);
      int resp3idx=Integer.valueOf(resp2[2]);

      // Both extra fields are read from the row at resp1ord, the response's ordinal.
      ph.setActiveFVal(VTable, resp1ord, resp2idx);
      String resp2fval=ph.getFvalFlashVal();
      ph.getFvalFlashValR();
      ph.setFValClose();
    
      ph.setActiveFfield(FTable, resp2idx);
      String errType=ph.getFfieldsDisp();
      ph.setFfieldClose();
      
 	  if (errType.equals("i")){
 			r2iv.setImageResource(resources.getIdentifier(resp2fval.toLowerCase(Locale.ENGLISH), "drawable", getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
 			r2iv.setVisibility(ImageView.VISIBLE);
     		r2tv.setVisibility(TextView.INVISIBLE);
 	  }else{
 		  r2tv.setVisibility(TextView.VISIBLE);
 		  r2iv.setVisibility(ImageView.INVISIBLE);
   		  r2tv.setOnTouchListener(CListen);
   		  if (errType.equals("t")) {
 			    len=resp2fval.length();
 			    if (len < 6) {
 			    	r2tv.setTextSize(25);
 			    } else if (len < 15) {
 			    	r2tv.setTextSize(15);
 			    }
             	r2tv.setText(resp2fval);
   		  } else {
   		    r2tv.setText("          ");
   		    r2tv.setTextSize(25);
   		    r2tv.setBackgroundColor(Integer.parseInt(resp2fval, 16) -16777216);
   		  }
 	  }
 	  
     // The third response field follows the same rules as the second.
     ph.setActiveFVal(VTable, resp1ord, resp3idx);
     String resp3fval=ph.getFvalFlashVal();
     ph.getFvalFlashValR();
     ph.setFValClose();
   
     ph.setActiveFfield(FTable, resp3idx);
     errType=ph.getFfieldsDisp();
     ph.setFfieldClose();
     
	  if (errType.equals("i")){
			r3iv.setImageResource(resources.getIdentifier(resp3fval.toLowerCase(Locale.ENGLISH), "drawable", getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
			r3iv.setVisibility(ImageView.VISIBLE);
	        r3tv.setVisibility(TextView.INVISIBLE);
	  }else{
		  r3tv.setVisibility(TextView.VISIBLE);
		  r3iv.setVisibility(ImageView.INVISIBLE);
  		  r3tv.setOnTouchListener(CListen);
  		  if (errType.equals("t")) {
			    len=resp3fval.length();
			    if (len < 6) {
			    	r3tv.setTextSize(25);
			    } else if (len < 15) {
			    	r3tv.setTextSize(15);
			    }
	            r3tv.setText(resp3fval);
  		  } else {
  		    r3tv.setText("          ");
  		    r3tv.setTextSize(25);
  		    r3tv.setBackgroundColor(Integer.parseInt(resp3fval, 16) -16777216);
  		  }
	  }
      
 	  // The result is set ahead of time, so leaving by the back key also reports ERROR_OK, just
 	  // without the intent.
 	  setResult(ERROR_OK);
	}

    /**
     * Detaches the background drawable's callback. A null view or background is skipped, and any
     * exception is swallowed.
     */
    public static void unbindDrawables(View view) {
        try {
            if (view != null && view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
        } catch (Exception e) { }
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the content view's id to the cleanup below. It then asks for a collection after the
        // views are detached.
        unbindReferences(this,android.R.id.content);
        System.gc();
    }
    
    /**
     *  Clears a view of its listeners and drawable callbacks so that no references to it
     *  remain in memory.
     */
    public static void unbindReferences(Activity activity, int viewID){
        try{
	        View someView = activity.findViewById(viewID);
	        if (someView != null) {
	        	someView.findViewById(R.id.ERow1);
		        // Clears the root view itself before the recursive pass over its children.
		        unbindViewReferences(someView);
		        if (someView instanceof ViewGroup) {
		        	unbindViewGroupReferences((ViewGroup) someView);
		        }
	        }
	        System.gc();
        }catch (Throwable e){
        }
    }

    /**
     *  Clears the references of all children of the provided ViewGroup. If a child
     *  is also a ViewGroup, it will iterate recursively.
     */
    private static void unbindViewGroupReferences(ViewGroup someView){
        // Works depth-first: each child is cleared, then its own subtree, and removeAllViews runs
        // only after everything below has been visited.
        int nrOfChildren = someView.getChildCount();
        for(int i=0; i<nrOfChildren; i++){
            View view = someView.getChildAt(i);
            unbindViewReferences(view);
            if(view instanceof ViewGroup){
                unbindViewGroupReferences((ViewGroup)view);
            }
        }
        try{
            ((ViewGroup) someView).removeAllViews();
        }catch(Throwable mayHappen){
            // AdapterViews, ListViews and potentially other ViewGroups don't support the removeAllViews operation
        }
    }

    /**
     *  Clears as much existing View data as possible.
     */
    private static void unbindViewReferences(View someView) {
		// Each setter sits in its own try, so one failure doesn't stop the rest.
		try {
			someView.setOnClickListener(null);
		} catch (Throwable mayHappen) {
			// NOOP
		}
		
		try {
			someView.setOnCreateContextMenuListener(null);
		} catch (Throwable mayHappen) {
			// NOOP
		}
		
		try {
			someView.setOnFocusChangeListener(null);
		} catch (Throwable mayHappen) {
			// NOOP
		}
		
		try {
			someView.setOnKeyListener(null);
		} catch (Throwable mayHappen) {
			// NOOP
		}
		
		try {
			someView.setOnLongClickListener(null);
		} catch (Throwable mayHappen) {
			// NOOP
		}
		
		try {
			someView.setOnClickListener(null);
		} catch (Throwable mayHappen) {
			// NOOP
		}

		// Every view loses its background callback; an ImageView also has its foreground drawable
		// detached and then removed.
		Drawable d = someView.getBackground();
		if (d != null)
			d.setCallback(null);

		if (someView instanceof ImageView) {
			ImageView imageView = (ImageView) someView;
			d = imageView.getDrawable();
			if (d != null)
				d.setCallback(null);
			imageView.setImageDrawable(null);
		}
    }

    /**
     * Reports ERROR_OK, closes the adapter and finishes, the same exit as the touch listener but
     * without the intent.
     */
    private void onBackButtonPressed() {
    	setResult(ERROR_OK);
        ph.close();
        finish();
    }
}
