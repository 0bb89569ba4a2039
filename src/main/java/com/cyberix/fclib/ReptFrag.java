/*
 * Shows a screen of buttons under a header that holds the description of the set tied to the
 * current profile. On each resume it opens the database adapter, takes the session id stored on
 * profile 1, uses it as a profile id to read that profile's set id, and then reads the set's
 * description and highest Fidx. The data button and the two help buttons repeat this profile
 * lookup when clicked. The data button then starts the selection activity for a result, and the
 * help buttons write 1 or 0 to the resolved profile's help flag; the help, EULA and about buttons
 * each start their own activity for a result. The adapter is open only between onResume and
 * onPause, so all database calls happen while the fragment is resumed.
 */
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

public class ReptFrag extends Fragment {
		
	flashSession sess = new flashSession();
	/**
	 * Set in onAttach; onCreate and onResume take its application context from it, so they depend
	 * on onAttach having run first.
	 */
	Activity parent;
	/**
	 * Holds the container passed to onCreateView, not the inflated layout; onResume finds the
	 * buttons and header through it, which works once the inflated layout is attached beneath it.
	 */
	ViewGroup reptView;
	Cursor curs;
	/**
	 * Built in onCreate, opened on every onResume and closed on every onPause.
	 */
	genDbAdapter ph;
	int sessid;
	int profHsess;
	int profsess;
	int newsess;

	/**
	 * The data button reads the set with this value, as left by onResume or by the last
	 * help-button click.
	 */
	int setId;
	int setFidx;
	
	int profid;
	String profName;
	int redir;
	int dynHlp;

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		parent = act;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ph = new genDbAdapter(parent.getApplicationContext());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
            return null;
        }
		reptView = container;
        return inflater.inflate(R.layout.rept_frag, container, false);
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
			// Opened here so that each resume pairs with the close in onPause.
			ph.open(parent.getApplicationContext());
		 	// first get session id from the default profile
			ph.setActiveProfile(1);
			// Profile 1's session id is used as a profile id in the next select, so profile 1
			// points to the profile whose set is shown.
			profHsess = ph.getProfileSessID();
			ph.setProfileClose();
			// then get session set id & set & profile for field
			ph.setActiveProfile(profHsess);
			setId = ph.getProfileSetId();
			ph.setProfileClose();
			// Each select is closed before the next one is opened, and this class keeps that order
			// throughout.
			ph.setActiveSet(setId);
			setFidx = ph.getSetMaxFidx();
			String SetDesc = ph.getSetDesc();
			ph.setSetClose();
			
			TextView hdrTxt = (TextView) reptView.findViewById(R.id.setHeader);
			
			Button data_btn = (Button) reptView.findViewById(R.id.btn_dataRept);
					// Listeners are set again on every resume, and setOnClickListener replaces the
					// old one, so each button holds one listener.
					data_btn.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View v) {
    						ph.setActiveProfile(1);
    						profHsess = ph.getProfileSessID();    	          	
    	      	    	    ph.setProfileClose();
    	      	    	    ph.setActiveProfile(profHsess);
    						ph.setProfileClose();
    						ph.setActiveSet(setId);
    						int setSelFidx = ph.getSetMaxFidx();
    						ph.setSetClose();
    	                    // Asks trainSelActivity for type Field with Fidx 2 and Midx set to the
    	                    // set's highest Fidx; for example, a set whose highest Fidx is 12
    	                    // sends Midx 12.
    	                    Bundle b=new Bundle();
    	                	b.putString("Type","Field");
    	                	b.putInt("Fidx",2);
    	                	b.putInt("Midx",setSelFidx);
    	                	Intent intnt=new Intent();
    	                	intnt.putExtras(b);
    	                	intnt.setClass(getActivity(), trainSelActivity.class);
    	                	startActivityForResult(intnt, trainSelActivity.TRAIN_DO);
    					}
					});
										
		    Button help_btn;
			help_btn = (Button) reptView.findViewById(R.id.btn_help);
			help_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				    Intent intnt=new Intent();
					intnt.setClass(getActivity(), helpActivity.class);
					startActivityForResult(intnt, helpActivity.HELP_DO);
				}
			});					
						
			Button eula_btn;
			eula_btn = (Button) reptView.findViewById(R.id.btn_eula);
			eula_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				    Intent intnt=new Intent();
					intnt.setClass(getActivity(), eulaActivity.class);
					startActivityForResult(intnt, eulaActivity.EULA_DO);
				}
			});			
									
			Button about_btn;
			about_btn = (Button) reptView.findViewById(R.id.btn_About);
			about_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				    Intent intnt=new Intent();
					intnt.setClass(getActivity(), AboutUsActivity.class);
					startActivityForResult(intnt, AboutUsActivity.ABOU_DO);
				}
			});			
						
			Button dirOn_btn = (Button) reptView.findViewById(R.id.btn_hlpOn);
						dirOn_btn.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
							// Resolves the same profile as onResume, then writes 1 to its help
							// flag through profid; the other reads only refresh fields.
							ph.setActiveProfile(1);
								profHsess = ph.getProfileSessID();   
							redir = profHsess;
								ph.setProfileClose();
								ph.setActiveProfile(profHsess);
							profid = ph.getProfileId();
							profName = ph.getProfileName();
							setId = ph.getProfileSetId();
							profsess = ph.getProfileSessID();
							dynHlp = ph.getProfileDynHlpFlg();
								ph.setProfileClose();
							ph.updateProfileHlp(profid,1);
							}
						});						
			Button dirOff_btn = (Button) reptView.findViewById(R.id.btn_hlpOff);
						dirOff_btn.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
							// Same lookup as the help-on handler, but it writes 0.
							ph.setActiveProfile(1);
							profName = ph.getProfileName();
								profHsess = ph.getProfileSessID();
							redir = profHsess;
								ph.setProfileClose();
								ph.setActiveProfile(profHsess);
							profid = ph.getProfileId();
							profName = ph.getProfileName();
							setId = ph.getProfileSetId();
							profsess = ph.getProfileSessID();
							dynHlp = ph.getProfileDynHlpFlg();
								ph.setProfileClose();
							ph.updateProfileHlp(profid,0);
							}
						});					
			// Fills the header with the description read before the listeners were attached.
			hdrTxt.setText(SetDesc);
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
