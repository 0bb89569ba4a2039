package com.cyberix.fclib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Shows the active profile, its current session type and score, and buttons that open the profile
 * and session screens. Everything is rebuilt in onResume, which runs again when a launched screen
 * returns.
 */
public class ProfFrag extends Fragment {

	private static final String ARG_SECTION_NUMBER = "section_number";
	 
	Activity parent;

	

	flashSession sess  = new flashSession();		
	
	

	genDbAdapter ph;
	Cursor curs;
	ViewGroup profView;

	int profid;
	String profName;
	String profComment;
	int profHsess;
	int redir;
	int profsess;
	int dynHlp;
	int sessid;
	int newsess;
	int setId;
	
	double res;
	String  resultP;
	String  resdb;
	
	/**
	 * Two forms of the same percentage: 2 correct out of 3 gives 66.666…, shown as "66.7" by nf
	 * and "67" by nf2. The integer part is never cut, so 100 prints as "100".
	 */
	NumberFormat nf = new DecimalFormat("##.#");
	NumberFormat nf2 = new DecimalFormat("##");
	
	
	/** Called when the fragment is first attached to its parent Activity.
	 *  Fragment receives a call to onAttach(Activity), when it has been associated with its Activity.
	 *  */
	 @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);               
	        // parent is needed in onCreate, so the adapter cannot be built before attach.
	        parent = activity;
	    }
	 
	
    /**
     * Called when the fragment is first created.
     * Fragment receives a call to onCreate(Bundle), where you can initialize the essential components of the fragment that you want to retain when the fragment is paused or stopped, then resumed.
     */
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        ph = new genDbAdapter(parent.getApplicationContext());
	    
	   	 
	    }
	 
	 
	 
	/**
     * Called to have the fragment instantiate its user interface view.
     * After onCreate(Bundle) returns, the fragment receives a call to onCreateView(LayoutInflater, ViewGroup, Bundle), where the fragment can create and return the view for its user interface.

     */
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        // No container, no view
	        if (container == null) {
	            // With no container there is no view, and profView stays unset.
	            return null;    
	        }

	        // Save the ViewGroup passed to onCreateView to allow access to the root activity view
	        profView = container;
	        // The fragment manager attaches the root itself, so it is not added to the container
	        // here.
	        View root = inflater.inflate(R.layout.prof_frag, container, false);
	            
	        
	        return root;
	        
	    }
	    /**
	     * Returns a new instance of this fragment for the given section number.
	     */
	    public static ProfFrag newInstance(int sectionNumber) {
	        ProfFrag fragment = new ProfFrag();
	        Bundle args = new Bundle();
	        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
	        fragment.setArguments(args);
	        return fragment;
	        
	    }
	    
	    
	    /** 
	     * Called when the fragment's activity has been created and this fragment's view hierarchy instantiated.
	     * It can be used, for example, to retrieve views from the activity with findViewById(int), 
	     * to register a context menu to another view, etc	     
	     */
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        
	    }
	/**
    * Called when the Fragment is visible to the user.     
    */
	 @Override
	    public void onStart() {
	        super.onStart();
	        
	    }

	
	 
	/**
     * Called when the fragment is visible to the user and actively running.
     */
	 @Override
	    public void onResume() {
	        super.onResume();

	   	 
	 
	        // The adapter is opened on every resume and closed in onPause, and the click listeners
	        // below use it in between.
	        ph.open(parent.getApplicationContext());
	    	    	 
	    
	    	//******************************************************
	    	// redirect to profile that was last active
	    	 
	    	 // this is going to be session open profile
			 ph.setActiveProfile(1);	    		    	    			
			 
			 profName = ph.getProfileName();
			 profHsess = ph.getProfileSessID();
			 redir = profHsess;
			 // Profile 1's cursor is closed before the same adapter switches to the target
			 // profile.
			 ph.setProfileClose();

			 
			 //************************************************************
			 
			 // read data about session open profile in second context 
			 ph.setActiveProfile(profHsess);
		    	
			 
			 profid = ph.getProfileId();
			 profName = ph.getProfileName();
		    	profComment = ph.getProfileComment();
		    	setId = ph.getProfileSetId();
		    	profsess = ph.getProfileSessID();
		    	dynHlp = ph.getProfileDynHlpFlg();
		    	ph.setProfileClose();
		 		    	
		  //***************************************************
		  // read data about session 
		    					
		    				ph.setActiveSession(profid, profsess);		    				      
		    				ph.setSessionClose();
		    				
		   //********************************************************************

		    	TextView proName =  (TextView) profView.findViewById(R.id.profileName);
				proName.setText(profName);

				
				TextView proComment =  (TextView) profView.findViewById(R.id.profileComment);
				proComment.setText(profComment);

				//***********************
				
				 //-------------------------------------------------
				   // if no long exist that one previous session
				   // create new session 
				   // basic type nad read for counters default all = 0
					
					
				          if (ph.setActiveSession(profid, profsess)){ 		
				        	if( ph.getSessionActiveCnt()>0 ){
				        		// this existing session and its allright
				        		;
		         		    }else {
			        	
			         			// The session cursor is closed, a row is inserted with basic
			         			// defaults, then the session is reopened so the getters below read
			         			// from it.
			         			ph.setSessionClose();  
			         				         				
				         		    sess.setDefBasic();
				         		    				         		    
				        		   // The returned row id is kept in sess.TSessID.
				        		   int insId = ph.createSession(profid,profsess, setId);
	    				           sess.TSessID =  insId;
	    				           ph.setActiveSession(profid, profsess);
				         		   				         		   
				         		  
				         		}
		

				           }else {
			         			// Same steps as the branch above, for when no session row matches.
			         			ph.setSessionClose();  

				         		    sess.setDefBasic();

				        		   int insId = ph.createSession(profid,profsess, setId);
	    				           sess.TSessID =  insId;
	    				           ph.setActiveSession(profid, profsess);
					         } 
				
				    
				    String sessType_str;
				    String sessType = ph.getSessionType();
				    
				    // Any type code other than these three is shown as "Harder".
				    if(sessType.equals("Bas")) {
				    	 sessType_str = "Basic";
					}
				    else
				    { 
				    	if(sessType.equals("Bas2")) {
				    		sessType_str = "Moderate";
						}else{    
						   if(sessType.equals("Adv"))
						     sessType_str = "Advanced";
						
				        else
						    sessType_str = "Harder";
						} 
				        
				    }

				    // Both counters are read before the session cursor is closed.
				    int totCorr = ph.getSessionTotC();
				    int totQuiz = ph.getSessionTotQ();
		         
		         
				    ph.setSessionClose();
		         
				    // With no quizzes the double division gives NaN or Infinity instead of
				    // throwing, and the display below shows "0.0" in that case.
				    res = totCorr/(double)totQuiz;
				    
				    resultP = nf.format(res*100);
				    
				    resdb = nf2.format(res*100);
		         
		         
				    
				   // between profile/session type and results 
					   TextView sessCurLabel =(TextView) profView.findViewById(R.id.sessCntLabel);
					   sessCurLabel.setText(sessType_str);
				    	
				    
					   TextView sessCur = (TextView) profView.findViewById(R.id.sessCnt);
		               if(totQuiz !=0)
			            sessCur.setText( resultP );
		               else
		            	sessCur.setText( "0.0" );  
		             
				    Button chooseProf =  (Button) profView.findViewById(R.id.profileChoose); 
				    chooseProf.setOnClickListener(new View.OnClickListener()
			        {  
			            public void onClick(View v)  
			            {  
			            	
			            	Intent intnt = new Intent();
							intnt.setClass(ProfFrag.this.getActivity(), ChooseProfileActivity.class);
							ProfFrag.this.startActivityForResult(intnt,ChooseProfileActivity.CHOP_DO);
			        	
			            }  
			        });  

				    Button editProf =  (Button) profView.findViewById(R.id.profileEdit); 
				    editProf.setOnClickListener(new View.OnClickListener()
			        {  
			            public void onClick(View v)  
			            {  
			            	
			            	Intent intnt = new Intent();
							intnt.setClass(ProfFrag.this.getActivity(), EditProfileActivity.class);
							ProfFrag.this.startActivityForResult(intnt,EditProfileActivity.EDIP_DO);
			        	
			            }  
			        }); 
				    
				    Button newProf =  (Button) profView.findViewById(R.id.profileNew); 
				    newProf.setOnClickListener(new View.OnClickListener()
			        {  
			            public void onClick(View v)  
			            {  
			            	
			            	Intent intnt = new Intent();
							intnt.setClass(ProfFrag.this.getActivity(), NewProfileActivity.class);
							ProfFrag.this.startActivityForResult(intnt,NewProfileActivity.NEWP_DO);
			        	
			            }  
			        }); 
				    
				    Button delProf =  (Button) profView.findViewById(R.id.profileDelete); 
				    delProf.setOnClickListener(new View.OnClickListener()
			        {  
			            public void onClick(View v)  
			            {  
			            	
			            	Intent intnt = new Intent();
							intnt.setClass(ProfFrag.this.getActivity(), DeleteProfileActivity.class);
							ProfFrag.this.startActivityForResult(intnt,DeleteProfileActivity.DELP_DO);
			        	
			            }  
			        }); 
				      
				    Button sessList =  (Button) profView.findViewById(R.id.sessList); 
				    sessList.setOnClickListener(new View.OnClickListener()
			        {  
			            public void onClick(View v)  
			            {  
			            	
			            	Intent intnt = new Intent();
							intnt.setClass(ProfFrag.this.getActivity(), HistoryMainActivity.class);
							ProfFrag.this.startActivityForResult(intnt,HistoryMainActivity.HISP_DO);
			        	
			            }  
			        }); 
				     
				    Button sessNew =  (Button) profView.findViewById(R.id.sessNew); 
				    sessNew.setOnClickListener(new View.OnClickListener()
			        {  
			            public void onClick(View v)  
			            {  
			           
			            	//******************************************************
					    	// redirect to profile that was last active
					    	 
					    	 // this is going to be session open profile
							 ph.setActiveProfile(1);	    		    	    			
							 
							 // Profile 1 is read again at click time, so a change made since
							 // onResume is followed.
							 profHsess = ph.getProfileSessID();
							 redir = profHsess;
							 ph.setProfileClose();
							 
							 //************************************************************
							 
							 // read data about session open profile in second context 
							 ph.setActiveProfile(profHsess);
						    	
							 profid = ph.getProfileId();
						    	setId = ph.getProfileSetId();
						    	profsess = ph.getProfileSessID();
						    	dynHlp = ph.getProfileDynHlpFlg();
						    	ph.setProfileClose();
			                  // The pre-increment also advances the profsess field, so the new
			                  // session number is one past the profile's current one, e.g. 4
			                  // becomes 5.
			                  newsess =   ++profsess;
			              
			              ph.createSession(profid, newsess, setId);
			              
			              // The profile then records the new session number, and the labels
			              // refresh only on the next onResume.
			              ph.updateProfile(profid, newsess);
			                         	       
			               
			           
			            }
			        }); 
			       
			
		    
	    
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
	 
		/**
	     * Called when the fragment is no longer started.
	     */
		 @Override
		    public void onStop() {
		        super.onStop();
		    }

		 /**
		     * Called when the view previously created by onCreateView(LayoutInflater, ViewGroup, Bundle) has been detached from the fragment.
		     */
		    @Override
		    public void onDestroyView() {
		        super.onDestroyView();
		    }

		    
		    /**
		     * Called when the fragment is no longer in use.
		     */
		   @Override
		    public void onDestroy() {
		        super.onDestroy();
		    }
		    
		   /**
		    * Called when the fragment is no longer attached to its activity.
		    */
		    @Override
		    public void onDetach() {
		        super.onDetach();
		    }
}
