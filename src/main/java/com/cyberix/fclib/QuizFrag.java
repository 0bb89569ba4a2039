/*
 * Shows the active profile's name, quiz level and running score on a splash screen, and on a touch
 * builds one multiple-choice question, stores it in the database and starts a quiz activity. Every
 * database path finds the active profile the same way: profile row 1's session-id column holds the
 * id of the profile to load. From that profile it reaches the card set and the session. buildQuiz
 * writes a quiz row that saveQuizHist later copies into history when onActivityResult records the
 * answer. The single adapter is opened in onResume and onActivityResult and closed in several
 * places, so each path reopens it before querying.
 */
package com.cyberix.fclib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

public class QuizFrag extends Fragment {
		
	/**
	 * Activity saved in onAttach; its application context is used for every adapter creation and
	 * open.
	 */
	Activity parent;
	/**
	 * The container passed to onCreateView, not the inflated view; all splash-view lookups search
	 * this container.
	 */
	ViewGroup quizView;
	genDbAdapter db;
	/**
	 * Question and answer field numbers for the "Bas", "Bas2" and "Mod" session types, used to
	 * index the per-field type arrays in buildQuiz; -1 until a session of that type is loaded.
	 */
	public int basq = -1,
			basa = -1,
			bq = -1,
			ba1 = -1,
			ba2 = -1,
			q1 = -1,
			q2 = -1,
			a1 = -1,
			a2 = -1;
	/**
	 * Filled by buildQuiz; setBaseScreen declares locals with the same names that shadow these
	 * fields.
	 */
	public int maxOrd, maxFidx, profId, sessId, setId;
	
	/**
	 * Runs before onCreate, so parent is set before the adapter is built from its context.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parent = activity;		
	}
	
	/**
	 * One adapter per fragment instance; it is only opened later, in onResume and
	 * onActivityResult.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = new genDbAdapter(parent.getApplicationContext());
	}
	
	/**
	 * Returns no view when there is no container; quizView keeps the container for later lookups.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            // Currently in a layout without a container, so no
            // reason to create our view.
            return null;
        }
        
        quizView = container;
        
        // attachToRoot is false, so the fragment manager adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.quiz_frag, container, false);
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}	
	
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Opens the database, refreshes the splash text and installs the touch handler that starts a
	 * quiz.
	 */
	public void onResume() {
		super.onResume();
		// The database opened here is closed by buildQuiz, by the touch handler and by onPause.
		db.open(parent.getApplicationContext());
		// Must follow the open on the line above, because setBaseScreen queries the database.
		setBaseScreen();
		
		ImageView image = (ImageView) quizView.findViewById(R.id.splashimg);
		// A new listener is set on each resume and replaces the previous one on the same image.
		image.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// buildQuiz reads the active profile, session and set, writes the quiz row and
				// closes the database.
				buildQuiz();								
				db.close();
				
				// smQuiz picks the four-choice activity for sets whose highest order is below 4.
				// Both activities use DO_QUIZ, so onActivityResult handles either result the same
				// way.
				if(smQuiz()) {
					Intent intnt = new Intent(); 
					intnt.setClass(getActivity(), QuizSmActivity.class);
					startActivityForResult(intnt, QuizActivity.DO_QUIZ); 				
				}
				else {
					Intent intnt = new Intent(); 
					intnt.setClass(getActivity(), QuizActivity.class);
					startActivityForResult(intnt, QuizActivity.DO_QUIZ);				
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}				
		});		
	}
	
	/**
	 * Closes the database opened in onResume before the fragment leaves the foreground.
	 */
	public void onPause() {
		db.close();
		super.onPause();
	}
	
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	
	public void onStop() {
		super.onStop();
	}
	
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * Loads profile, set and session, advances the help counter, makes sure a session exists, then
	 * writes name, level and score into the splash text.
	 */
	private void setBaseScreen() {
		// "##.#" keeps at most one decimal: 2 correct of 3 gives 66.666… and shows "66.7".
		NumberFormat nf = new DecimalFormat("##.#");
		
		String profname, Stype, sessType, resultP;
		int profid, setId, profsess, profHsess, dynHlp, maxOrd, maxFidx, totCorr, totQuiz;
		double res;		//  results
		TextView splash;
				
		// Profile row 1 holds the active profile id in its session-id column; if it holds 3,
		// profile 3 is loaded next.
		db.setActiveProfile(1);			
		profHsess = db.getProfileSessID();
		db.setProfileClose();
		db.setActiveProfile(profHsess);
		
		profid = db.getProfileId();
		profname = db.getProfileName();
		setId = db.getProfileSetId();
		profsess = db.getProfileSessID();		
		dynHlp = db.getProfileDynHlpFlg();
		db.setProfileClose();
		// The set's highest order and field index are read into locals here; they are not used
		// later in this method.
		db.setActiveSet(setId);
		
		maxOrd = db.getSetMaxOrd();
		maxFidx = db.getSetMaxFidx();
		db.setSetClose();
		
		splash = (TextView) quizView.findViewById(R.id.Intro);
		TextView dirText = (TextView) quizView.findViewById(R.id.Dir);
		// Help counter values 1 to 6 show the "Touch to Start" hint and store the value plus one.
		// A profile at 6 sees the hint once more and is saved as 7, after which the hint stays
		// hidden; 0 or negative values never show it.
		if (dynHlp >= 1 && dynHlp < 7 ) {
			dirText.setText("Touch to Start");
			++dynHlp;
			db.updateProfileHlp(profid, dynHlp);			
		}
		else dirText.setVisibility(View.INVISIBLE);
		
		// A session is created when the lookup fails or when its active count is zero or less. The
		// cursor is closed first, then the new row is selected so the reads below see it.
		if (!db.setActiveSession(profid, profsess) || (db.getSessionActiveCnt() <= 0) ) {
			db.setSessionClose();
			db.createSession(profid, profsess, setId);
			db.setActiveSession(profid, profsess);
		}
		
		sessType = db.getSessionType();
		totCorr = db.getSessionTotC();
		totQuiz = db.getSessionTotQ();
		// With no quizzes taken the divisor is 0; the percentage built here is shown only when
		// totQuiz > 0.
		res = (double)totCorr / totQuiz;
		resultP = nf.format(res * 100);
		
		// "Bas" is shown as Basic, "Bas2" and "Mod" both as Moderate, and any other type as
		// Advanced.
		if (sessType.equals("Bas")) {
			basq = db.getSessionBasicQ();
			basa= db.getSessionBasicA();		
			Stype = "Basic";
		}
		else if (sessType.equals("Bas2")) {
			bq = db.getSessionBas2Q();
			ba1 = db.getSessionBas2A1();
			ba2 = db.getSessionBas2A2();
			Stype = "Moderate";
		}
		else if (sessType.equals("Mod")) {
			db.getSessionModQ1();
			db.getSessionModQ2();
			db.getSessionModA1();
			db.getSessionModA2();
			Stype = "Moderate";
		}
		else 
			Stype = "Advanced";
		
		// The session cursor is closed before the view is touched; every session value needed is
		// already in locals.
		db.setSessionClose();
		
		// Name and level are always shown; once a quiz has been taken the text is replaced by one
		// that also has the score.
		splash.setText(profname);
		splash.append(" - " + Stype);
		if (totQuiz > 0)
			splash.setText(profname + " - " + Stype + " " + resultP + "% (" + totCorr + "/" + totQuiz +") ");		
	}	
	
	/**
	 * Records the outcome of a quiz activity started with DO_QUIZ. The database closed by the
	 * touch handler is reopened. The returned quiz is counted up front, then adjusted by result
	 * code.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (requestCode == QuizActivity.DO_QUIZ) {				 
			db.open(parent.getApplicationContext());
			int profid, profsess, setId, sessid, totCorr, totQuiz;
			String profname, resultP, resdb;
			db.setActiveProfile(1);			
			// Same indirection as setBaseScreen: row 1's session-id value names the active
			// profile.
			int profHsess = db.getProfileSessID();
			db.setProfileClose();
			db.setActiveProfile(profHsess);
			
			profid = db.getProfileId();
			profname = db.getProfileName();
			setId = db.getProfileSetId();
			profsess = db.getProfileSessID();
			db.setProfileClose();
						
			TextView splash = (TextView) quizView.findViewById(R.id.Intro);
			splash.setText(profname);
			db.setActiveSession(profid, profsess);
			sessid = db.getSessionSessId();
			// The quiz just answered is counted here. With 4 of 5 before, a correct answer makes
			// it 5 of 6.
			totQuiz = (db.getSessionTotQ())+1;
			totCorr = db.getSessionTotC();			
			db.setSessionClose();
			NumberFormat nf = new DecimalFormat("##.#");
			NumberFormat nf2 = new DecimalFormat("##");
			double res; 
			//  Splash screen	
			TextView splsh = (TextView) quizView.findViewById(R.id.Intro);
			
			// Correct answer: 5 of 6 shows "83.3%". The stats row stores "83" from the "##"
			// format, and the quiz row is copied to history.
			if (resultCode == QuizActivity.Answer_Corr) {
				++totCorr;
				res = (double)totCorr / totQuiz;
				resultP = nf.format(res * 100);
				resdb = nf2.format(res * 100);
				db.updateSessionStats(profid, profsess, totQuiz, totCorr, resdb);
				saveQuizHist(profid, setId, sessid, totQuiz);
				splsh.setText(profname + " " + resultP + "% (" + totCorr + "/" + totQuiz +") ");
			}
			else if (resultCode == QuizActivity.Answer_bail) {
				// Bailing undoes the count added above, so 4 of 5 stays 4 of 5 (80%). Nothing is
				// written to the database.
				--totQuiz;
				res = (double)totCorr / totQuiz;
				resultP = nf.format(res * 100);
				resdb = nf2.format(res * 100);
				splsh.setText(profname + " " + resultP + "% (" + totCorr + "/" + totQuiz +") ");
			}
			else {
				// Any other result code stores the quiz as answered but not correct, copies it to
				// history and starts the error activity.
				res = (double)totCorr / totQuiz;
				resultP = nf.format(res * 100);
				resdb = nf2.format(res * 100);
				db.updateSessionStats(profid, profsess, totQuiz, totCorr, resdb);
				saveQuizHist(profid, setId, sessid, totQuiz);				
				// Closed here because the return below skips the close at the end of the method.
				db.close();
				splsh.setText(profname + " " + resultP + "% (" + totCorr + "/" + totQuiz +")" );
				Intent intnt2 = new Intent();
				intnt2.setClass(getActivity(), errorActivity.class);
				// The error activity reports back under SHOW_ERROR; this method acts only on
				// DO_QUIZ.
				startActivityForResult(intnt2, errorActivity.SHOW_ERROR);
				return;
			}
			
			db.close();
		}
	}
	
	/**
	 * Copies the quiz row last written by buildQuiz into history, keyed by profile, set, session
	 * and quiz number. onActivityResult passes the updated total as quizno, so a profile's first
	 * recorded quiz gets number 1.
	 */
	private void saveQuizHist(int profid, int setId, int sessid, int quizno) {
		int ord, Qidx, corrResp, resp, missed;
		String dirct, choice1, choice2, choice3, choice4, choice5;
	
		db.setActiveQuiz();		
		ord = db.getQuizOrd();
		Qidx = db.getQuizQIdx();
		dirct = db.getQuizDirect();
		corrResp = db.getQuizCorrResp();
		choice1 = db.getQuizChoice1();
		choice2 = db.getQuizChoice2();
		choice3 = db.getQuizChoice3();
		choice4 = db.getQuizChoice4();
		choice5 = db.getQuizChoice5();
		resp = db.getQuizResp();
		missed = db.getQuizMissed();
		db.updateQuizHist(profid, setId, sessid, quizno, ord, Qidx, dirct, corrResp, choice1, choice2, choice3, choice4, choice5, resp, missed);
	}
	
	/**
	 * Returns true when the active set's highest order is below 4; a set with maxOrd 3 has orders
	 * 0 to 3, which fill the four-choice layout.
	 */
	private boolean smQuiz() {
		boolean rest = true;
		int maxOrd;
		// The database may already be closed when this runs from the touch handler. If selecting
		// profile 1 throws, the adapter is opened with the base context and the selection is
		// repeated below.
		try {db.setActiveProfile(1);}
		catch (Exception ex) {
			db.open(parent.getBaseContext()); 
		}
		int setId, profHsess;
		
		db.setActiveProfile(1);			
		profHsess = db.getProfileSessID();
		db.setProfileClose();
		db.setActiveProfile(profHsess);
		
		// Only the set id and the set's highest order decide the result; the other values read
		// here are dropped.
		db.getProfileId();
		setId = db.getProfileSetId();
		db.getProfileSessID();		
		db.setProfileClose();
		db.setActiveSet(setId);
		maxOrd = db.getSetMaxOrd();
		db.getSetMaxFidx();
		db.setSetClose(); 
		
		if ( maxOrd >= 4 )
			rest = false;
		
		return rest;
	}
	
	/**
	 * Picks a random row and question field, places the correct answer in a random slot, and fills
	 * the other slots with distinct rows. It then writes everything as one quiz row and closes the
	 * database.
	 */
	private void buildQuiz() {
		
		/*
		 * Randomly Selects approprite fields from database
		 * to building possible answers. The challenge here is
		 * that the selection needs to be based on the global
		 * settings of the quiz. Basic will use fields that
		 * were set for that display side or construct. Moderate
		 * pick two random fields from an identifiable set. 
		 * Advanced quizzes by randomly selecting which fields
		 * but also, the test site will have to do the flipping.
		 * 
		 * The answers are deposited into the database and prep
		 * the site to be retrieved later. There is no quarantee
		 * it really is that random.
		 */
		int maxFields, biDir;
		int corrResp,
			Qidx = 0;
		String sessType, FTable, VTable;
		TextView splash = (TextView) quizView.findViewById(R.id.Intro);
		splash.setText(" ");
		
		// The retry repeats the same call once; a second exception propagates out of buildQuiz.
		try {db.setActiveProfile(1);}
		catch (Exception ex) {
			db.setActiveProfile(1);
		}
		
		// Setup quiz from data
		int profHsess = db.getProfileSessID();
		db.setProfileClose();
		db.setActiveProfile(profHsess);
		profId  = db.getProfileId();
		
		setId = db.getProfileSetId();
		sessId = db.getProfileSessID();		
		db.setProfileClose();
		// The session stays selected while set values are read; it is closed only after its
		// type-specific field numbers are read.
		db.setActiveSession(profId, sessId);
		
		sessType = db.getSessionType();
				
		db.setActiveSet(setId);				
		maxOrd = db.getSetMaxOrd();
		maxFidx = db.getSetMaxFidx();
		biDir = db.getSetbiDir();
		FTable = db.getSetFName();
		VTable = db.getSetVName();
		db.setSetClose();
		
		/*
		 * Quiz Types
		 */
		if (sessType.equals("Bas")) {
			basq = db.getSessionBasicQ();	//	Question field number
			basa = db.getSessionBasicA();	//	Answer field number
		}
		else if (sessType.equals("Bas2")) {
			bq = db.getSessionBas2Q();		//	Question field number
			ba1 = db.getSessionBas2A1();	//	Answer field number
			ba2 = db.getSessionBas2A2();	//	Answer field number
		}
		else if (sessType.equals("Mod")) {
			q1 = db.getSessionModQ1();		//	Question field number
			q2= db.getSessionModQ2();		//	Question field number
			a1 = db.getSessionModA1();		//	Answer field number
			a2 = db.getSessionModA2();		//	Answer field number
		}
		db.setSessionClose();
		
		// Field metadata goes into arrays indexed from 1, with slot 0 unused, so a field number
		// indexes them directly.
		db.setActiveFfieldsAll(FTable);
		maxFields = db.getFfieldsCnt(FTable);
		
		String fPrompt[] = new String[maxFields+1];
		String fType[] = new String[maxFields+1];
		String fDisp[] = new String[maxFields+1];
		int curField = 1;
		// Stops after maxFields rows or when the cursor passes its last row, whichever comes
		// first.
		while (!db.getFfieldsAftLast()) {
			if(curField <= maxFields) {
				fPrompt[curField] = db.getFfieldsPrompt();
				fType[curField] = db.getFfieldsType();
				fDisp[curField] = db.getFfieldsDisp();
				db.setNextFfield();
			}
			else break;
			++curField;
		}
		db.setFfieldClose();		
			
		
		Random rdm = new Random();
		Random rdm2 = new Random();
		Random rdm3 = new Random();
		QuizChoice[] qc;
		/*
		 * Start questions
		 */

		int rand, ord = -1;
		// nextInt(maxOrd + 1) returns 0 to maxOrd, so the loop runs once: maxOrd 9 gives a row
		// from 0 to 9. A negative maxOrd makes nextInt throw IllegalArgumentException.
		while (ord < 0) {
			ord =	rdm.nextInt(maxOrd + 1);	// Generate random number equal or between max order
			if (ord > maxOrd) ord = maxOrd;		//	Bad Case, set it to max
		}

		/*
		 * Determine question from type of quiz
		 */
		
		if (sessType.equals("Bas"))
			Qidx = basq;
		else if (sessType.equals("Bas2")) {
			Qidx = bq;
		}
		else if (sessType.equals("Mod")) {
			if (rdm.nextInt(2) == 0)
				Qidx = q1;
			else Qidx = q2;
		}
		else {			//	Sure hope Advance makes it here
			// Other types draw 0 to maxFidx and redraw on 0, so with maxFidx 3 the field is 1, 2
			// or 3.
			rand = 0;
			while (Qidx == 0) {
				rand = rdm2.nextInt(maxFidx + 1);
				if (rand > maxFidx) 
					Qidx = 0;
				else 
					Qidx = rand;
			}
		}
		// Each clash string is a slash-separated list of row orders parsed by findClashes.
		// clashes0 belongs to the correct row, and clashes1 to 4 to the distractors picked so far.
		String clashes0 = null;
		String clashes1 = null;
		String clashes2 = null;
		String clashes3 = null;
		String clashes4 = null;
		String fv, fvr;
		int matchCnt;
		
		// Scans the correct row's fields. At the first value found more than once in VTable, that
		// value's clash list is kept and idx is pushed past maxFidx to end the loop.
		for(int idx = 1; idx <= maxFidx; ++idx) {
			db.setActiveFVal(VTable, ord, idx);
			fv = db.getFvalFlashVal();
			// Backwards flash
			fvr = db.getFvalFlashValR();
			
			matchCnt = db.cntFValClashes(VTable, fv);
			if (matchCnt > 1) {
				String va = db.getFValClashes(VTable, fv);
				clashes0 = va;
				idx = maxFidx + 1;
			}			
		}
		
		// Zero is outside every valid slot, so the loops below always draw at least once.
		corrResp = 0;		// Start of Answers
		
		//	Randomly place the correct answer
		//	in one of the boxes
		if (smQuiz()) {
			while(corrResp < 1 || corrResp > 4)				
				corrResp = rdm3.nextInt(5);
		}
		else {
			while(corrResp < 1 || corrResp > 5)				
				corrResp = rdm3.nextInt(6);
		}
		
		/*
		 * Build answers randomly
		 */
		
		qc = new QuizChoice[6];
		String choices[] = new String[6];
		String choice1 = "", choice2 = "", choice3 = "", choice4 = "", choice5 = "";
		
		// Four-choice branch. qo marks which orders are taken and which choice holds each one.
		// Choices 1 and 2 draw orders with nextInt(maxOrd), which gives 0 to maxOrd - 1, avoiding
		// the correct row, each other and clash lists. Choices 3 and 4 take the first free order
		// among 0 to 3.
		if (smQuiz()) {		// Sorted Quiz
			
			Qord4 qo = new Qord4(); 
			
			for(int choice = 1, iteration = 0; choice < 5; ++choice) {
				choices[choice] = "";

				qc[choice] = new QuizChoice();
				qc[choice].ord = -1;
				qc[choice].fld = 0;
				qc[choice].fType = "";
				qc[choice].dType = "";
			
				// The correct slot gets the question's row, and it is marked in qo so the scans
				// for choices 3 and 4 skip it.
				if(choice == corrResp) {
					qc[choice].ord = ord;
					qo.ord[ord] = true;
					qo.ch[ord] = choice;
					++iteration;
				}
				else 
					switch (choice) {
					case 1:
						// clashes0 is null when the correct row had no repeated value; the plain
						// loop then only avoids the correct row.
						if(clashes0 == "" || clashes0 == null) {
							while ( qc[choice].ord == ord || qc[choice].ord < 0 )				
								qc[choice].ord = rdm.nextInt(maxOrd);							
						}
						else {
							while ( qc[choice].ord == ord || qc[choice].ord < 0  || findClashes(qc[choice].ord, clashes0) ) {				
								qc[choice].ord = rdm.nextInt(maxOrd);							
							}
						}
						qo.ord[qc[choice].ord] = true;
						qo.ch[qc[choice].ord] = choice;
						++iteration;
						for(int idx = 1; idx <= maxFidx; ++idx) {
							db.setActiveFVal(VTable, qc[choice].ord, idx);
							fv = db.getFvalFlashVal();
							// Backwards flash
							fvr = db.getFvalFlashValR();
							
							matchCnt = db.cntFValClashes(VTable, fv);
							if (matchCnt > 1) {
								String va = db.getFValClashes(VTable, fv);
								clashes1 = va;
								idx = maxFidx + 1;
							}			
						}
						break;
					case 2:
						if(clashes0 == "" || clashes0 == null) {
							while ( qc[choice].ord == ord || qc[choice].ord < 0 || qc[choice].ord == qc[1].ord )				
								qc[choice].ord = rdm.nextInt(maxOrd);							
						}
						else {
							while ( qc[choice].ord == ord || qc[choice].ord < 0 || qc[choice].ord == qc[1].ord
									|| findClashes(qc[choice].ord, clashes0)
									|| findClashes(qc[choice].ord, clashes1) ) {				
								qc[choice].ord = rdm.nextInt(maxOrd);							
							}
						}
						qo.ord[qc[choice].ord] = true;
						qo.ch[qc[choice].ord] = choice;
						++iteration;
						for(int idx = 1; idx <= maxFidx; ++idx) {
							db.setActiveFVal(VTable, qc[choice].ord, idx);
							fv = db.getFvalFlashVal();
							// Backwards flash
							fvr = db.getFvalFlashValR();
							
							matchCnt = db.cntFValClashes(VTable, fv);
							if (matchCnt > 1) {
								db.getFValClashes(VTable, fv);
								idx = maxFidx + 1;
							}			
						}						
						break;
					case 3:
						// nextInt() can be negative, and a negative odd value gives -1 from % 2.
						// So only positive odd values scan upward; even and negative values scan
						// downward.
						int upORdown = rdm.nextInt();
						if (upORdown % 2 == 1) {
							for(int i = 0; i < 4; ++i) {
								if(!qo.ord[i] && i != ord ) {
									qc[choice].ord = i;
									qo.ch[i] = choice;
									qo.ord[i] = true;
									// Setting i to 5 ends the scan after the first free order; i =
									// -1 does the same for the downward scan.
									i = 5;
								}
							}
						}
						else {
							for(int i = 3; i > -1; --i) {
								if(!qo.ord[i] && i != ord ) {
									qc[choice].ord = i;
									qo.ch[i] = choice;
									qo.ord[i] = true;
									i = -1;
								}
							}							
						}
						break;
					case 4:	
						// Example with maxOrd 3, correct row 2 in slot 3, choice 1 drawing 0 and
						// choice 2 drawing 1: slot 3 holds 2, and choice 4 finds 3 as the only
						// free order.
						for(int i = 0; i < 4; ++i) {
							if(!qo.ord[i] && i != ord ) {
								qc[choice].ord = i;
								qo.ch[i] = choice;
								qo.ord[i] = true;
								i = 5;
							}
						}
						break;
					}
				
				// Answer field: "Bas" uses basa for every choice, and "Bas2" and "Mod" flip a coin
				// separately for each choice. Any other type draws a field from 1 to maxFidx that
				// differs from the question field.
				if (sessType.equals("Bas")) {
					qc[choice].fld = basa;							//	Same answer fields all answers
					qc[choice].fType = fType[basa];
					qc[choice].dType = fDisp[basa];
				}
				else if (sessType.equals("Bas2")) {
					if (rdm.nextInt(2) == 0) {						//	Either of 2 answer fields
						qc[choice].fld = ba1;
						qc[choice].fType = fType[ba1];
						qc[choice].dType = fDisp[ba1];						
					}
					else {
						qc[choice].fld = ba2;
						qc[choice].fType = fType[ba2];					
						qc[choice].dType = fDisp[ba2];						
					}
				}
				else if (sessType.equals("Mod")) {
					if (rdm.nextInt(2) == 0) {						//	Either of 2 answer fields
						qc[choice].fld = a1;
						qc[choice].fType = fType[a1];
						qc[choice].dType = fDisp[a1];		
					}
					else {
						qc[choice].fld = a2;
						qc[choice].fType = fType[a2];
						qc[choice].dType = fDisp[a2];		
					}
				}
				else {										//	Huge assumption that fields 1 to maxFields
					while ( qc[choice].fld == Qidx || qc[choice].fld == 0 || qc[choice].fld > maxFidx ) {
						qc[choice].fld = rdm.nextInt(maxFidx+1);
					}
					qc[choice].fType = fType[qc[choice].fld];
					qc[choice].dType = fDisp[qc[choice].fld];		
				}
				// Each choice is stored as "ord/fld/fType/dType"; row 7 with field 2 gives "7/2/"
				// followed by that field's type and display strings.
				choices[choice] = qc[choice].ord + "/" + qc[choice].fld + "/" + qc[choice].fType + "/" + qc[choice].dType;
				
				switch (choice) {
				case 1:
					choice1 = qc[choice].ord + "/" + qc[choice].fld + "/" + qc[choice].fType + "/" + qc[choice].dType;
					break;
				case 2:
					choice2 = qc[choice].ord + "/" + qc[choice].fld + "/" + qc[choice].fType + "/" + qc[choice].dType;
					break;
				case 3:
					choice3 = qc[choice].ord + "/" + qc[choice].fld + "/" + qc[choice].fType + "/" + qc[choice].dType;
					break;
				case 4:
					choice4 = qc[choice].ord + "/" + qc[choice].fld + "/" + qc[choice].fType + "/" + qc[choice].dType;					
					break;
				}
			}
		}
		else {
			// Five-choice branch: every distractor draws from 0 to maxOrd. It must differ from the
			// correct row and from each earlier choice, and must not appear in any clash list
			// gathered so far.
			for(int choice = 1; choice < 6; ++choice) {
				choices[choice] = "";
				qc[choice] = new QuizChoice();
				qc[choice].ord = -1;
				qc[choice].fld = 0;
				qc[choice].fType = "";
				qc[choice].dType = "";
				
				if(choice == corrResp) 
					qc[choice].ord = ord;
				else 
					switch (choice) {
					case 1:
						// A null clashes0 takes the else path. findClashes returns false for a
						// null list, so only the distinctness tests apply there.
						if(clashes0 == "") {
							while ( qc[choice].ord == ord || qc[choice].ord < 0 )				
								qc[choice].ord = rdm.nextInt(maxOrd + 1);							
						}
						else { 
							while ( qc[choice].ord == ord || qc[choice].ord < 0 || findClashes(qc[choice].ord, clashes0) ) {				
								qc[choice].ord = rdm.nextInt(maxOrd + 1);							
							}
						}
						// The clash list of the row just picked is kept so that later choices
						// avoid its rows as well.
						for(int idx = 1; idx <= maxFidx; ++idx) {
							db.setActiveFVal(VTable, qc[choice].ord, idx);
							fv = db.getFvalFlashVal();
							// Backwards flash
							fvr = db.getFvalFlashValR();
							
							matchCnt = db.cntFValClashes(VTable, fv);
							if (matchCnt > 1) {
								String va = db.getFValClashes(VTable, fv);
								clashes1 = va;
								idx = maxFidx + 1;
							}			
						}						
						break;
					case 2:
						if(clashes0 == "") {
							while ( qc[choice].ord == ord || qc[choice].ord < 0 || qc[choice].ord == qc[1].ord )				
								qc[choice].ord = rdm.nextInt(maxOrd + 1);							
						}
						else {
							while ( qc[choice].ord == ord || qc[choice].ord < 0 || qc[choice].ord == qc[1].ord 
									|| findClashes(qc[choice].ord, clashes0) 
									|| findClashes(qc[choice].ord, clashes1) ) {				
								qc[choice].ord = rdm.nextInt(maxOrd + 1);							
							}
						}
						for(int idx = 1; idx <= maxFidx; ++idx) {
							db.setActiveFVal(VTable, qc[choice].ord, idx);
							fv = db.getFvalFlashVal();
							// Backwards flash
							fvr = db.getFvalFlashValR();
							
							matchCnt = db.cntFValClashes(VTable, fv);
							if (matchCnt > 1) {
								String va = db.getFValClashes(VTable, fv);
								clashes2 = va;
								idx = maxFidx + 1;
							}			
						}						
						break;
					case 3:
						if(clashes0 == "") {
							while ( qc[choice].ord == ord || qc[choice].ord < 0 || qc[choice].ord == qc[1].ord || qc[choice].ord == qc[2].ord  )				
								qc[choice].ord = rdm.nextInt(maxOrd + 1);							
						}
						else {
							while ( qc[choice].ord == ord || qc[choice].ord < 0 || qc[choice].ord == qc[1].ord || qc[choice].ord == qc[2].ord
									|| findClashes(qc[choice].ord, clashes0) 
									|| findClashes(qc[choice].ord, clashes1) 
									|| findClashes(qc[choice].ord, clashes2) ) {				
								qc[choice].ord = rdm.nextInt(maxOrd + 1);							
							}
						}
						for(int idx = 1; idx <= maxFidx; ++idx) {
							db.setActiveFVal(VTable, qc[choice].ord, idx);
							fv = db.getFvalFlashVal();
							// Backwards flash
							fvr = db.getFvalFlashValR();
							
							matchCnt = db.cntFValClashes(VTable, fv);
							if (matchCnt > 1) {
								String va = db.getFValClashes(VTable, fv);
								clashes3 = va;
								idx = maxFidx + 1;
							}			
						}												
						break;
					case 4:
						if(clashes0 == "") {
							while ( qc[choice].ord == ord || qc[choice].ord < 0 || qc[choice].ord == qc[1].ord || qc[choice].ord == qc[2].ord || qc[choice].ord == qc[3].ord )				
								qc[choice].ord = rdm.nextInt(maxOrd + 1);							
						}
						else {
							while ( qc[choice].ord == ord || qc[choice].ord < 0 || qc[choice].ord == qc[1].ord 
									|| qc[choice].ord == qc[2].ord || qc[choice].ord == qc[3].ord
									|| findClashes(qc[choice].ord, clashes0) 
									|| findClashes(qc[choice].ord, clashes1) 
									|| findClashes(qc[choice].ord, clashes2)
									|| findClashes(qc[choice].ord, clashes3) ) {				
								qc[choice].ord = rdm.nextInt(maxOrd + 1);							
							}
						}
						for(int idx = 1; idx <= maxFidx; ++idx) {
							db.setActiveFVal(VTable, qc[choice].ord, idx);
							fv = db.getFvalFlashVal();
							// Backwards flash
							fvr = db.getFvalFlashValR();
							
							matchCnt = db.cntFValClashes(VTable, fv);
							if (matchCnt > 1) {
								String va = db.getFValClashes(VTable, fv);
								clashes4 = va;
								idx = maxFidx + 1;
							}			
						}						
						break;
					// The fifth choice is last, so no clash list is gathered for it.
					case 5:
						if(clashes0 == "") {
							while ( qc[choice].ord == ord || qc[choice].ord < 0 || qc[choice].ord == qc[1].ord || qc[choice].ord == qc[2].ord || qc[choice].ord == qc[3].ord
									|| qc[choice].ord == qc[4].ord)				
								qc[choice].ord = rdm.nextInt(maxOrd + 1);							
						}
						else {
							while ( qc[choice].ord == ord || qc[choice].ord < 0 || qc[choice].ord == qc[1].ord 
									|| qc[choice].ord == qc[2].ord || qc[choice].ord == qc[3].ord || qc[choice].ord == qc[4].ord
									|| findClashes(qc[choice].ord, clashes0) 
									|| findClashes(qc[choice].ord, clashes1) 
									|| findClashes(qc[choice].ord, clashes2)
									|| findClashes(qc[choice].ord, clashes3)
									|| findClashes(qc[choice].ord, clashes4)) {				
								qc[choice].ord = rdm.nextInt(maxOrd + 1);							
							}
						}
						break;
					}
				
				if (sessType.equals("Bas")) {
					qc[choice].fld = basa;							//	Same answer fields all answers
					qc[choice].fType = fType[basa];
					qc[choice].dType = fDisp[basa];
				}
				else if (sessType.equals("Bas2")) {
					if (rdm.nextInt(2) == 0) {						//	Either of 2 answer fields
						qc[choice].fld = ba1;
						qc[choice].fType = fType[ba1];
						qc[choice].dType = fDisp[ba1];						
					}
					else {
						qc[choice].fld = ba2;
						qc[choice].fType = fType[ba2];					
						qc[choice].dType = fDisp[ba2];						
					}
				}
				else if (sessType.equals("Mod")) {
					if (rdm.nextInt(2) == 0) {						//	Either of 2 answer fields
						qc[choice].fld = a1;
						qc[choice].fType = fType[a1];
						qc[choice].dType = fDisp[a1];		
					}
					else {
						qc[choice].fld = a2;
						qc[choice].fType = fType[a2];
						qc[choice].dType = fDisp[a2];		
					}
				}
				else {										//	Huge assumption that fields 1 to maxFields
					while ( qc[choice].fld == Qidx || qc[choice].fld == 0 || qc[choice].fld > maxFidx )
						qc[choice].fld = rdm.nextInt(maxFidx + 1);
					qc[choice].fType = fType[qc[choice].fld];
					qc[choice].dType = fDisp[qc[choice].fld];		
				}
				choices[choice] = qc[choice].ord + "/" + qc[choice].fld + "/" + qc[choice].fType + "/" + qc[choice].dType;
				
				switch (choice) {
				case 1:
					choice1 = qc[choice].ord + "/" + qc[choice].fld + "/" + qc[choice].fType + "/" + qc[choice].dType;
					break;
				case 2:
					choice2 = qc[choice].ord + "/" + qc[choice].fld + "/" + qc[choice].fType + "/" + qc[choice].dType;
					break;
				case 3:
					choice3 = qc[choice].ord + "/" + qc[choice].fld + "/" + qc[choice].fType + "/" + qc[choice].dType;
					break;
				case 4:
					choice4 = qc[choice].ord + "/" + qc[choice].fld + "/" + qc[choice].fType + "/" + qc[choice].dType;					
					break;
				case 5:
					choice5 = qc[choice].ord + "/" + qc[choice].fld + "/" + qc[choice].fType + "/" + qc[choice].dType;										
					break;
				}
			}
		}
		 
		// Direction is "1" only for "Adv" sessions on sets whose bidirectional flag is 1, and then
		// only half the time.
		String dirct = "0";		
		if (sessType.equals("Adv"))
			if ( biDir == 1) 
				if (rdm.nextBoolean())
					dirct = "1";
		 
		// Stores the quiz row that saveQuizHist reads back through setActiveQuiz after the answer
		// returns.
		db.updateQuiz(setId, ord, Qidx, dirct, corrResp, choice1, choice2, choice3, choice4, choice5);
		
		// Leaves the database closed; the touch handler's smQuiz call reopens it when its first
		// query throws.
		db.close();
	}
	
	/**
	 * Reports whether ord appears in a slash-separated list of orders. A null list returns false
	 * without splitting. Otherwise entries are parsed left to right until one matches: "3/8/12"
	 * with ord 8 is true at the second entry. A non-numeric entry makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private boolean findClashes(int ord, String clashes) {
		
		int cnt = 0, mcnt;
		Integer tval;
		boolean rest = false;
		
		if (clashes == "" || clashes == null) {
			return rest;
		}
		else {
			String dbls[] = clashes.split("/"); 
	        mcnt = dbls.length; 
	        while(cnt < mcnt && rest == false) {
		          tval = Integer.valueOf(dbls[cnt]);
		          // ord is autoboxed to Integer, so equals compares the two values.
		          if (tval.equals(ord)) 
		        	  rest = true;
	        	++cnt;
	        }	
	        return rest;
	    }
			
	}

}
