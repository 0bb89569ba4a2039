/*
 * Home-page fragment that shows the current profile's name and comment, its set name, the level of
 * its session and the score as a percentage. onResume opens ph and finds the current profile
 * through profile 1. If no session is active, or the active count is zero or less, it creates one.
 * It then maps the session type code to a label and formats correct answers over total questions.
 * onPause closes ph, so each resume works on a freshly opened adapter.
 */
package com.cyberix.fclib;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class HomeFrag extends Fragment {
	   /**
	     * The fragment argument representing the section number for a
	     * fragment.
	     */
	   private static final String ARG_SECTION_NUMBER = "section_number";
	   genDbAdapter ph;
	   /**
	    * Set in onAttach, which runs before onCreate, so that onCreate can take the application
	    * context from it.
	    */
	   Activity parent;
	   /**
	    * Holds the container passed to onCreateView, not the inflated root; onResume finds the
	    * text views by searching within this container.
	    */
	   ViewGroup profView;
	   Cursor curs;
	    
	   // ph data
	   String profName;
	   String profComment;    
	   int profid;
	   int profsess;
	   int setId;
	   int sessid;
	   int newsess;
	   int profHsess;
	   
	   int redir;
	   int dynHlp;
	   
	   double res;
	   String resultP;
	   String resdb;
      
       /**
        * Gets the basic defaults and the new row's id only when onResume has to create a session.
        */
       flashSession sess = new flashSession();
	 
	   /**
	    * nf keeps one decimal and nf2 none; a score of 7 of 9 gives 77.77, which prints as "77.8"
	    * and "78".
	    */
	   NumberFormat nf = new DecimalFormat("##.#");  
	   NumberFormat nf2 = new DecimalFormat("##");  
	   
	   @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	       parent = activity;
	    }

	   @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			ph = new genDbAdapter(parent.getApplicationContext());
		
	    }

	   
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    	View rootView;
	    	if (container == null) {
	            return null;
	        }	
	    
	    	 profView = container; 
	    	 // The view is not attached here (attachToRoot is false), because the fragment manager
	    	 // adds it to the container itself.
	    	 rootView = inflater.inflate(R.layout.home_frag, container,false);
		 
	        return rootView;
	    }

	    /**
	     * Returns a new instance of this fragment for the given section
	     * number.
	     */
		
	    public static HomeFrag newInstance(int sectionNumber) {
	        HomeFrag fragment = new HomeFrag();
	        Bundle args = new Bundle();
	        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
	        fragment.setArguments(args);
	        return fragment;
	    }

	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	    }

	    @Override
	    public void onStart() {
	        super.onStart();
	    }

	    @Override
	    public void onResume() {
	        super.onResume();
            
			ph.open(parent.getApplicationContext());
			
			// get last profile
			
			ph.setActiveProfile(1);
	        // The name and session id of profile 1 are read, and both are then overwritten by the
	        // current profile's values; redir keeps this session id.
	        profName = ph.getProfileName();
	        profHsess = ph.getProfileSessID();
	        redir = profHsess;
	        ph.setProfileClose();
	        // then get current profile
	        ph.setActiveProfile(profHsess);
	        profid = ph.getProfileId();    
            profName = ph.getProfileName();
            profComment = ph.getProfileComment();
            setId = ph.getProfileSetId();
            profsess = ph.getProfileSessID();
            dynHlp = ph.getProfileDynHlpFlg();
            
            ph.setProfileClose();
			
            // then get session for current profile from sess table (see above) - ready for quiz              
            ph.setActiveSession(profid,profsess);
  
			ph.setSessionClose();
	        
 			
    	    TextView proName  = (TextView)profView.findViewById(R.id.HprofileName);
    		proName.setText(profName);
    		
	        TextView proComment = (TextView)profView.findViewById(R.id.HprofileComment);
	        proComment.setText(profComment);
	        
	        // If setActiveSession returns false, the condition short-circuits and
	        // getSessionActiveCnt is not called. In either failing case a session is created for
	        // the profile, its session number and its set, and then activated, so the reads below
	        // find it.
	        if (!ph.setActiveSession(profid,profsess) || ph.getSessionActiveCnt() <=0  ) { 
	        	 ph.setSessionClose();                
	             sess.setDefBasic();    
	 			 int insId = ph.createSession(profid,profsess,setId); 
	 		 	 sess.TSessID = insId;            
	        	 ph.setActiveSession(profid,profsess);
	         }   
	       
 	         String sessType = ph.getSessionType();
 	         String sessType_str;
 	         
 	         // The codes "Bas", "Bas2" and "Adv" have their own labels; any other code shows
 	         // "Harder".
 	         if (sessType.equals("Bas")) {
 	        	    sessType_str = "Basic";      
 	         } else if(sessType.equals("Bas2")){
 	        	    sessType_str = "Moderate";
 	         } else if(sessType.equals("Adv")){
 	        	    sessType_str = "Advanced"; 
 	         } else {
 	        	    sessType_str = "Harder"; 
 	         }

        	int totCorr = ph.getSessionTotC();
        	int  totQuiz = ph.getSessionTotQ();
        	
        	ph.setSessionClose(); 
        	
        	//get set
 		    ph.setActiveSet(setId);
 		    String SetName = ph.getSetName();
 		    ph.setSetClose();

		     TextView setName = (TextView)profView.findViewById(R.id.HsetName);
		    
		     setName.setText(SetName);
		     // Double division does not throw when totQuiz is 0; it yields NaN or Infinity, and in
		     // that case the branch below shows "0.0" instead of the formatted value.
		     res =  (double)totCorr / totQuiz;
		     resultP =  nf.format(res * 100);
		     resdb   =  nf2.format(res * 100); 
		
		     TextView sessCurLabel = (TextView)profView.findViewById(R.id.HsetLevel);
		     sessCurLabel.setText(sessType_str);
		     
		     TextView sessCur = (TextView)profView.findViewById(R.id.HsetScore);
		 
		     if (totQuiz != 0) {
			     	sessCur.setText(resultP);
 	         } else {
			        sessCur.setText("0.0");
 	          } 
           
			}
		

		 
	    @Override
	    public void onPause() {
	        // onResume opens the adapter again.
	        ph.close();
	        super.onPause();
	    }

	    @Override
	    public void onSaveInstanceState(Bundle savedInstanceState) {
	        super.onSaveInstanceState(savedInstanceState);
	    } 
	    
	    @Override
	    public void onStop() {
	        super.onStop();
	    }

	    @Override
	    public void onDestroyView() {
	        super.onDestroyView();
	        
	    }
	    @Override 
	    public void onDestroy() {
	    	super.onDestroy();
	    }
	    
	    @Override
	    public void onDetach() {
	        super.onDetach();
	    }
	}
