/*
 * Keeps one SQLite database of profiles, sessions, flash-card sets with their field and value
 * tables, quiz state and history, a training list and images, all behind one adapter object. open
 * builds the helper and, when the first profile cannot be read, rebuilds every table from asset
 * scripts; close releases everything. Most table groups own one long-lived Cursor field: a
 * setActive or fetch call replaces it and moves to the first row, a setNext call advances it, and
 * the getters read columns at its current row. Callers must therefore position the matching cursor
 * before calling any getter. Several writers, such as the session-type changes, createSession and
 * buildTrain, use these same cursor calls internally and so move the shared cursors as a side
 * effect.
 */
package com.cyberix.fclib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class genDbAdapter {

	/**
	 * Column-name constants used both in ContentValues and in query projections. KEY_ORD and
	 * KEY_QUIZ_ORD name the same "ord" column. The constants declared without static can only be
	 * reached through an adapter instance.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_COMMENT = "comment";

	public final String KEY_SESSRES = "sessResults";
	public final String KEY_SESSTYPE = "sessType";

	public static final String KEY_FIELDID = "fieldid";

	public static final String KEY_FLASHNAME = "flashname";
	public static final String KEY_PROMPT = "prompt";
	public static final String KEY_FLASHTYPE = "flashtype";
	public static final String KEY_FLASHDISP = "flashdisp";
	public final String KEY_QUIZ_QIDX = "Qidx";
	public final String KEY_CORRESP = "corrresp";
	public final String KEY_RESP = "resp";

	public static final String KEY_FLASHVAL = "flashval";
	public static final String KEY_FLASHVALR = "flashvalR";
	public static final String KEY_QUIZ_ORD = "ord";

	/**
	 * These three are static but not final, so assigning to them anywhere changes the column names
	 * used by every later quizhist insert and query.
	 */
	public static String KEY_PID = "pid";
	public static String KEY_SESSID = "sessid";
	public static String KEY_QUIZNO = "quizno";

	public static final String KEY_TOTCORR = "totCorr";
	public static final String KEY_TOTQUIZ = "totQuiz";
	public static final String KEY_SESSDT = "sessDT";
	public static final String KEY_SESS = "session";
	public static final String KEY_SETID = "setId";
	public static final String KEY_PROFID = "profile";
	public static final String KEY_PROFSESS = "profsessno";
	public static final String KEY_DYNHLPFLG = "dynHlpFlg";

	public static final String KEY_ORD = "ord";
	public final String KEY_QUESTION = "question";
	public final String KEY_ANSWER = "answer";
	public final String KEY_RESPONSE = "response";

	public static final String KEY_MISSED = "missed";
	public static final String KEY_BIDIR = "biDir";

	public static final String KEY_CHOICE1 = "choice1";
	public static final String KEY_CHOICE2 = "choice2";
	public static final String KEY_CHOICE3 = "choice3";
	public static final String KEY_CHOICE4 = "choice4";
	public static final String KEY_CHOICE5 = "choice5";

	public static final String KEY_MAXORD = "maxOrd";
	public static final String KEY_MAXFIDX = "maxFidx";

	public final String KEY_VAL1 = "val1";
	public final String KEY_VAL2 = "val2";

	public static final String KEY_BASICQ = "BasicQ";
	public static final String KEY_BASICA = "BasicA";
	public static final String KEY_BAS2Q = "Bas2Q";
	public static final String KEY_BAS2A1 = "Bas2A1";
	public static final String KEY_BAS2A2 = "Bas2A2";
	public static final String KEY_MODQ1 = "ModQ1";
	public static final String KEY_MODQ2 = "ModQ2";
	public static final String KEY_MODA1 = "ModA1";
	public static final String KEY_MODA2 = "ModA2";

	public static final String KEY_DESC = "desc";

	
	public static final String TAG = "genDbAdapter";
	/**
	 * Both are set only by open. Every query and update method dereferences mDb, so open must run
	 * before any of them.
	 */
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * Filled in by open before the helper is built. The inner DatabaseHelper constructor reads
	 * this field, so it has to hold the intended version at that moment.
	 */
	private int DATABASE_VERSION;
	public static final String DATABASE_NAME = "genAppDb.db";

	public static final String PROFILES_TABLE = "profiles";
	public static final String SESSION_TABLE = "sessions";
	public static final String SETS_TABLE = "sets";
	public static final String FLASHFIELDS_TABLE = "flashfields";
	public static final String FLASHVALS_TABLE = "flashvals";
	public static final String QUIZ_TABLE = "quiz";
	public static final String QUIZHIST_TABLE = "quizhist";
	public static final String TRAIN_TABLE = "train";
	public static final String IMAGES_TABLE = "Fimages";

	/**
	 * One cursor per table group. A setActive or fetch call closes or overwrites the group's
	 * cursor and stores the new one here. The getters read from these fields, and close() releases
	 * whichever ones were ever opened.
	 */
	Cursor raw_Curs;
	Cursor profile_Curs;
	Cursor set_Curs;
	Cursor session_Curs;
	Cursor ffield_Curs;
	Cursor fval_Curs;
	Cursor fval_CursTrans;
	Cursor fval_CursBTrans;
	Cursor fval_CursAll;
	Cursor quiz_Curs;
	Cursor quizHist_Curs;
	Cursor train_Curs;
	Cursor fimages_Curs;

	/**
	 * Needed by initialize_Database, which opens the sets.txt, creates.txt and populate.txt assets
	 * through this context rather than the one passed to open.
	 */
	private Context mCtx = null;

	/**
	 * Only stores the context. No database is touched until open is called.
	 */
	public genDbAdapter(Context ctx) {
		mCtx = ctx;
	}

	public genDbAdapter open(Context ctx) throws SQLException {
		dbVers dbv = new dbVers();
		// Must come before the helper is built, because DatabaseHelper passes DATABASE_VERSION to
		// SQLiteOpenHelper. getWritableDatabase then runs onCreate or onUpgrade as that class
		// decides from the stored version.
		DATABASE_VERSION = dbv.getVersion(ctx);
		mDbHelper = new DatabaseHelper(ctx);
		mDb = mDbHelper.getWritableDatabase();
		// check if valid db - create from ctx if not
		try {
		// Probe read: if the profiles table cannot be queried, the exception triggers a full
		// rebuild through onCreate on the already open handle, and the probe is then repeated.
		profile_Curs = fetchProfile(1L);
		}
		catch (Exception e) {
			mDbHelper.onCreate(mDb);
			profile_Curs = fetchProfile(1L);
		}
		// The probe cursor only served as a validity check, so it is closed here and later profile
		// calls open their own.
		setProfileClose();
		return this;
	}

	public void close() {
		// Each close sits in its own try block because a cursor whose group was never used is
		// still null. The resulting NullPointerException must not keep the remaining cursors, the
		// helper and the database from being closed.
		try {
		quiz_Curs.close();
		} catch (Exception e) {}
		try {
		train_Curs.close();
		} catch (Exception e) {}
		try {
			raw_Curs.close();
			} catch (Exception e) {}
		try {
			fimages_Curs.close();
			} catch (Exception e) {}
		try {
		profile_Curs.close();
		} catch (Exception e) {}
		try {
		set_Curs.close();
		} catch (Exception e) {}
		try {
		session_Curs.close();
		} catch (Exception e) {}
		try {
		ffield_Curs.close();
		} catch (Exception e) {}
		try {
		fval_Curs.close();
		} catch (Exception e) {}
		try {
		fval_CursAll.close();
		} catch (Exception e) {}
		try {
		fval_CursTrans.close();
		} catch (Exception e) {}
		try {
		fval_CursBTrans.close();
		} catch (Exception e) {}
		try {
		quizHist_Curs.close();
		}
		catch (Exception e) {}
		// The helper is closed first and the handle after it; both are null-checked in case open
		// never ran or failed part way.
		if (mDbHelper != null) {
			mDbHelper.close();
		}
		if (mDb != null) {
			mDb.close();
		}
	}


	/**
	 * Raw queries
	 */

	public Cursor doRaw (String sql) {
		// Runs arbitrary SQL and keeps the result in raw_Curs for the getRaw helpers. The cursor
		// is left before its first row, so callers either call getRawMoveToFirst or use
		// setRawNext, whose first call lands on row 0.
		raw_Curs = mDb.rawQuery(sql,null);
		return raw_Curs;
	}
	
	/**
	 * Advances and reports whether a row is current. Example: with 2 rows, calls from the start
	 * position return true, true, false.
	 */
	public boolean setRawNext(){
		raw_Curs.moveToNext();
		return(!raw_Curs.isAfterLast());
	}
	
	public int getRawCnt() {
		return raw_Curs.getCount();
	}
	
	public boolean getRawAftLast() {
		return raw_Curs.isAfterLast();
	}

	public boolean getRawMoveToFirst() {
		return raw_Curs.moveToFirst();
	}

	/**
	 * These three getters assume the SQL given to doRaw selected columns named fkey, ord and
	 * flashval.
	 */
	public int getRawfkey(){
		return raw_Curs.getInt(raw_Curs.getColumnIndex("fkey"));
	}

	public int getRawOrd(){
		return raw_Curs.getInt(raw_Curs.getColumnIndex("ord"));
	}

	public String getRawFVal(){
		return raw_Curs.getString(raw_Curs.getColumnIndex("flashval"));
	}
	
	/**
	 * Guarded, so it is harmless when doRaw was never called.
	 */
	public void setRawClose() {
		try {
		raw_Curs.close();
		} catch (Exception e) {}
	}
	
	/**
	 * Profiles
	 */

	/**
	 * Create a new profile using the data provided. If the profile is
	 * successfully created return the new rowId for that profile, otherwise return
	 * a -1 to indicate failure.
	 */
	public long createProfile(String name, String comment) {
		// A new profile starts on set 1, session number 1, with the dynamic-help flag set to 1.
		// insert returns the new row id, or -1 on failure.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_COMMENT, comment);
		initialValues.put(KEY_SETID, 1);
		initialValues.put(KEY_SESS, 1);
		initialValues.put(KEY_DYNHLPFLG, 1);
		return mDb.insert(PROFILES_TABLE, null, initialValues);
	}

	/**
	 * Delete the profile with the given rowId
	 * 
	 * @param rowId
	 *            id of profile to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteProfile(long rowId) {
		// Only the profile row is removed; the profile's sessions and quiz history are cleared
		// separately by deleteSessions and deleteQuizHist.
		return mDb.delete(PROFILES_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	/**
	 * Return a Cursor over the list of all profiles in the database except
	 * the default one
	 * 
	 * @return Cursor over the profiles
	 */
	public Cursor fetchAllProfiles() {
		// The filter _id>1 drops row 1, which init_Profiles creates as the 'default' profile. The
		// returned cursor is not moved to its first row.
		profile_Curs = mDb.query(PROFILES_TABLE, new String[] { KEY_ROWID,
				KEY_NAME, KEY_COMMENT, KEY_SESS, KEY_DYNHLPFLG }, KEY_ROWID + ">1",
				null, null, null, null);
		return profile_Curs;
	}

	/**
	 * The iteration form of fetchAllProfiles: it closes the old profile cursor, reruns the same
	 * query and positions on the first row. It reports true whenever the cursor is non-null, even
	 * if there are no rows, so use setNextProfile and the getters with care on an empty result.
	 */
	public boolean setAllProfiles() {
		try {
			profile_Curs.close();
			} catch (Exception e) {}
		profile_Curs = mDb.query(PROFILES_TABLE, new String[] { KEY_ROWID,
				KEY_NAME, KEY_COMMENT, KEY_SESS,KEY_DYNHLPFLG }, KEY_ROWID + ">1", null,
				null, null, null);
		if (profile_Curs !=null) {profile_Curs.moveToFirst();return true;};
			return false;
		
	}

	/**
	 * Moves to the next profile and returns false once past the last one.
	 */
	public boolean setNextProfile() {
		profile_Curs.moveToNext();
		return (!profile_Curs.isAfterLast());
	}

	/**
	 * Not guarded like the internal closes, so a profile cursor must have been opened before
	 * calling it.
	 */
	public void setProfileClose() {
		profile_Curs.close();
	}

	/**
	 * Loads one profile into profile_Curs for the getProfile methods. It returns true for any
	 * non-null cursor, including one where no profile matched.
	 */
	public boolean setActiveProfile(int rowId) {
		try {
			profile_Curs.close();
			} catch (Exception e) {}
		profile_Curs = mDb.query(true, PROFILES_TABLE, new String[] { KEY_ROWID,
				KEY_NAME, KEY_COMMENT, KEY_SETID, KEY_SESS,KEY_DYNHLPFLG }, KEY_ROWID + "=" + rowId,
				null, null, null, null, null);
		if (profile_Curs != null) {
			profile_Curs.moveToFirst();
			return true;
		}
		return false;
	}

	/**
	 * The getProfile getters read the current row of profile_Curs, as left by setActiveProfile,
	 * setAllProfiles or fetchProfile.
	 */
	public int getProfileId() {
		return profile_Curs.getInt(profile_Curs.getColumnIndex(KEY_ROWID));
	}

	public String getProfileName() throws SQLException {

		return profile_Curs.getString(profile_Curs.getColumnIndex(KEY_NAME));
	}

	public String getProfileComment() {
		return profile_Curs.getString(profile_Curs.getColumnIndex(KEY_COMMENT));
	}

	public int getProfileSetId() {
		return profile_Curs.getInt(profile_Curs.getColumnIndex(KEY_SETID));
	}

	public int getProfileSessID() {
		return profile_Curs.getInt(profile_Curs.getColumnIndex(KEY_SESS));
	}

	public int getProfileDynHlpFlg() {
		return profile_Curs.getInt(profile_Curs.getColumnIndex(KEY_DYNHLPFLG));
	}

	/**
	 * Return a Cursor positioned at the profile that matches the given rowId
	 * 
	 * @param rowId
	 *            id of profile to retrieve
	 * @return Cursor positioned to matching profile, if found
	 */
	public Cursor fetchProfile(long rowId) throws SQLException {

		// Unlike setActiveProfile, this returns the cursor itself after storing it in
		// profile_Curs, so callers and the getters share the same object.
		profile_Curs = mDb.query(true, PROFILES_TABLE, new String[] { KEY_ROWID,
				KEY_NAME, KEY_COMMENT, KEY_SETID, KEY_SESS,KEY_DYNHLPFLG }, KEY_ROWID + "=" + rowId,
				null, null, null, null, null);
		if (profile_Curs != null) {
			profile_Curs.moveToFirst();
		}
		return profile_Curs;
	}

	/**
	 * Update the profile using the details provided. The profile to be updated
	 * is specified using the rowId. Profile 1 with session 1 is never updated.
	 * 
	 * @param rowId
	 *            id of profile to update
	 * @param name
	 *            value to set profile name to
	 * @param comment
	 *            value to set profile comment to
	 * @param setId
	 *            value to set set id to
	 * @param sess
	 *            value to set session
	 * @return true if the profile was successfully updated, false otherwise
	 */

	public boolean updateProfile(long rowId, String name, String comment,
			int setId, int sess) {
		// The update is refused only when both rowId is 1 and sess is 1. Example: rowId 1 with
		// sess 2 is written, and so is rowId 2 with sess 1.
		if ((rowId != 1) || sess != 1) {
			ContentValues args = new ContentValues();
			args.put(KEY_NAME, name);
			args.put(KEY_COMMENT, comment);
			args.put(KEY_SETID, setId);
			args.put(KEY_SESS, sess);
			return mDb.update(PROFILES_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
		} else {
			return false;
		}
	}

	/**
	 * Changes only the help flag and has no guard for profile 1.
	 */
	public boolean updateProfileHlp(int rowId, int flg) {
		ContentValues args = new ContentValues();
		args.put(KEY_DYNHLPFLG, flg);
		return mDb.update(PROFILES_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	}

	/**
	 * Same guard as the full update: only the pair rowId 1 and sess 1 is refused.
	 */
	public boolean updateProfile(long rowId, int sess) {
		ContentValues args = new ContentValues();
		args.put(KEY_SESS, sess);
		if ((rowId != 1) || sess != 1) {
			return mDb.update(PROFILES_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
		} else {
			return false;
		}
	}
	/*
	 * Session
	 */
	public int createSession(int profid, int sessno, int setId) {
		// Adds a session row for a profile and returns its row id as an int, or -1 if the insert
		// fails. The set's current maxOrd and maxFidx are copied into the session, so later
		// changes to the set do not alter existing sessions.
		Integer maxO;
		Integer maxF;
		String nowFormat;
		Time now = new Time();
		now.setToNow();
		nowFormat = "%Y%m%d %H%M%S";
		// Side effect: set_Curs now points at setId and is left open, replacing whatever set the
		// caller had active.
		setActiveSet(setId);
		maxO = getSetMaxOrd();
		maxF = getSetMaxFidx();
		ContentValues sessVals = new ContentValues();
		sessVals.put(KEY_PROFID, profid);
		sessVals.put(KEY_PROFSESS, sessno);
		sessVals.put(KEY_SETID, setId);
		sessVals.put(KEY_MAXORD, maxO);
		sessVals.put(KEY_MAXFIDX, maxF);
		// The format gives year, month and day, then hour, minute and second, all as digits with a
		// single space between the date and time parts.
		sessVals.put(KEY_SESSDT, now.format(nowFormat));
		sessVals.put(KEY_SESSRES, 0);
		sessVals.put(KEY_TOTQUIZ, 0);
		sessVals.put(KEY_TOTCORR, 0);
		// New sessions start in "Bas" mode with BasicQ 1 and BasicA 2 and every other level column
		// 0, the same values that setSessionBas writes.
		sessVals.put(KEY_SESSTYPE, "Bas");
		sessVals.put(KEY_BASICQ, 1);
		sessVals.put(KEY_BASICA, 2);
		sessVals.put(KEY_BAS2Q, 0);
		sessVals.put(KEY_BAS2A1, 0);
		sessVals.put(KEY_BAS2A2, 0);
		sessVals.put(KEY_MODQ1, 0);
		sessVals.put(KEY_MODQ2, 0);
		sessVals.put(KEY_MODA1, 0);
		sessVals.put(KEY_MODA2, 0);
		return (int) mDb.insert(SESSION_TABLE, null, sessVals);
	}

	/**
	 * Addressed by the session's own row id, unlike the stats and type updates, which find the row
	 * from the profile and per-profile session number.
	 */
	public boolean updateSessionSet(int sessid, int setid, int ord, int idx) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_SETID, setid);
		cv.put(KEY_MAXORD, ord);
		cv.put(KEY_MAXFIDX, idx);
		return mDb.update(SESSION_TABLE, cv, KEY_ROWID + "=" + sessid, null) > 0;
	}
	
	public boolean updateSessionStats(int profid, int profsess, int totQuiz,
			int totCorr, String results) {
		// The row id is looked up through the profile and per-profile session number. If no
		// session matches, reading the row id from the empty cursor fails before any update
		// happens.
		setActiveSession(profid, profsess);
		int rowid = getSessionRowId();

		setSessionClose();
		ContentValues cv = new ContentValues();
		cv.put(KEY_TOTCORR, totCorr);
		cv.put(KEY_TOTQUIZ, totQuiz);
		// results must be decimal integer text; anything else makes Integer.valueOf throw
		// NumberFormatException and nothing is written.
		cv.put(KEY_SESSRES, Integer.valueOf(results));
		return mDb.update(SESSION_TABLE, cv, KEY_ROWID + "=" + rowid, null) > 0;

	}

	/**
	 * Switches the session to "Adv" by zeroing every basic, second-basic and moderate level
	 * column.
	 */
	public boolean setSessionAdv(long profid, long profsess) {
		boolean rc;
		// The row id is read before the session cursor is closed; closing first would leave
		// nothing to read it from.
		setActiveSession(profid, profsess);
		int rowid = getSessionRowId();
		setSessionClose();
		ContentValues cv = new ContentValues();
		cv.put(KEY_SESSTYPE, "Adv");
		cv.put(KEY_BASICQ, 0);
		cv.put(KEY_BASICA, 0);
		cv.put(KEY_BAS2Q, 0);
		cv.put(KEY_BAS2A1, 0);
		cv.put(KEY_BAS2A2, 0);
		cv.put(KEY_MODQ1, 0);
		cv.put(KEY_MODQ2, 0);
		cv.put(KEY_MODA1, 0);
		cv.put(KEY_MODA2, 0);
		rc = mDb.update(SESSION_TABLE, cv, KEY_ROWID + "=" + rowid, null) > 0;
		return (rc);
	}

	/**
	 * Resets the session to the initial "Bas" settings: BasicQ 1, BasicA 2, and all other level
	 * columns 0.
	 */
	public boolean setSessionBas(long profid, long profsess) {
		boolean rc;
		setActiveSession(profid, profsess);
		getSessionSetId();
		int rowid = getSessionRowId();
		setSessionClose();
		ContentValues cv = new ContentValues();
		cv.put(KEY_SESSTYPE, "Bas");
		cv.put(KEY_BASICQ, 1);
		cv.put(KEY_BASICA, 2);
		cv.put(KEY_BAS2Q, 0);
		cv.put(KEY_BAS2A1, 0);
		cv.put(KEY_BAS2A2, 0);
		cv.put(KEY_MODQ1, 0);
		cv.put(KEY_MODQ2, 0);
		cv.put(KEY_MODA1, 0);
		cv.put(KEY_MODA2, 0);
		rc = mDb.update(SESSION_TABLE, cv, KEY_ROWID + "=" + rowid, null) > 0;
		return (rc);
	}

	/**
	 * Switches to "Bas2" using the levels stored on the session's set. That is why the set id is
	 * read from the session row before the set is loaded.
	 */
	public boolean setSessionBas2(int profid, int profsess) {
		Integer Q;
		Integer A1;
		Integer A2;
		boolean rc;
		setActiveSession(profid, profsess);
		int setId = getSessionSetId();
		int rowid = getSessionRowId();
		setSessionClose();
		setActiveSet(setId);
		// levBas2 is parsed as question/answer1/answer2. Example: "3/1/2" gives Bas2Q 3, Bas2A1 1
		// and Bas2A2 2. Fewer than three parts throws ArrayIndexOutOfBoundsException, and
		// non-numeric parts throw NumberFormatException.
		String levs = getSetLBas2();
		String[] lev = levs.split("/");
		Q = Integer.valueOf(lev[0]);
		A1 = Integer.valueOf(lev[1]);
		A2 = Integer.valueOf(lev[2]);
		ContentValues cv = new ContentValues();
		cv.put(KEY_SESSTYPE, "Bas2");
		cv.put(KEY_BASICQ, 0);
		cv.put(KEY_BASICA, 0);
		cv.put(KEY_BAS2Q, Q);
		cv.put(KEY_BAS2A1, A1);
		cv.put(KEY_BAS2A2, A2);
		cv.put(KEY_MODQ1, 0);
		cv.put(KEY_MODQ2, 0);
		cv.put(KEY_MODA1, 0);
		cv.put(KEY_MODA2, 0);
		rc = mDb.update(SESSION_TABLE, cv, KEY_ROWID + "=" + rowid, null) > 0;
		return (rc);
	}

	/**
	 * Switches to "Mod" using the set's levMod string and zeroes the basic and second-basic
	 * columns.
	 */
	public boolean setSessionMod(long profid, long profsess) {
		Integer Q1;
		Integer Q2;
		Integer A1;
		Integer A2;
		boolean rc;
		setActiveSession(profid, profsess);
		int setId = getSessionSetId();
		int rowid = getSessionRowId();
		setSessionClose();
		setActiveSet(setId);
		// levMod has four parts, Q1/Q2/A1/A2. Example: "2/4/1/3" gives ModQ1 2, ModQ2 4, ModA1 1
		// and ModA2 3.
		String levs = getSetLMod();
		String[] lev = levs.split("/");
		Q1 = Integer.valueOf(lev[0]);
		Q2 = Integer.valueOf(lev[1]);
		A1 = Integer.valueOf(lev[2]);
		A2 = Integer.valueOf(lev[3]);
		ContentValues cv = new ContentValues();
		cv.put(KEY_SESSTYPE, "Mod");
		cv.put(KEY_BASICQ, 0);
		cv.put(KEY_BASICA, 0);
		cv.put(KEY_BAS2Q, 0);
		cv.put(KEY_BAS2A1, 0);
		cv.put(KEY_BAS2A2, 0);
		cv.put(KEY_MODQ1, Q1);
		cv.put(KEY_MODQ2, Q2);
		cv.put(KEY_MODA1, A1);
		cv.put(KEY_MODA2, A2);
		rc = mDb.update(SESSION_TABLE, cv, KEY_ROWID + "=" + rowid, null) > 0;
		return (rc);
	}

	/**
	 * Delete the row with the given rowId
	 * 
	 * @param rowId
	 *            id of session to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteSession(long rowId) {

		// Deletes by the session's row id. Quiz history rows that refer to this session are left
		// in place.
		return mDb.delete(SESSION_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	/**
	 * Delete the rows with the given profileId
	 * 
	 * @param profId
	 *            id of profile to delete sessions from
	 * @return true if any sessions deleted, false otherwise
	 */
	public boolean deleteSessions(long profId) {
		// Removes every session of the profile; it returns false when the profile had none.
		return mDb.delete(SESSION_TABLE, KEY_PROFID + "=" + profId, null) > 0;
	}

	/**
	 * The only setActive method that also checks the row count, so it returns false both for a
	 * null cursor and for an id that matches no session.
	 */
	public boolean setActiveSession(long id) {
		try {
			session_Curs.close();
			} catch (Exception e) {}
		session_Curs = mDb.query(true, SESSION_TABLE, new String[] { KEY_ROWID,
				KEY_PROFID, KEY_PROFSESS, KEY_SETID, KEY_SESSDT, KEY_SESSRES,
				KEY_TOTQUIZ, KEY_TOTCORR, KEY_SESSTYPE, KEY_BASICQ, KEY_BASICA,
				KEY_BAS2Q, KEY_BAS2A1, KEY_BAS2A2, KEY_MODQ1, KEY_MODQ2,
				KEY_MODA1, KEY_MODA2 }, KEY_ROWID + "=" + id, null, null, null,
				null, null);
		if ((session_Curs != null) && (session_Curs.getCount() > 0)){
			session_Curs.moveToFirst();
			return true;
		}
		return false;
	}

	/**
	 * Selects by profile id and per-profile session number. It returns true for any non-null
	 * cursor, so an unmatched pair still returns true and the getters would then read from an
	 * empty cursor.
	 */
	public boolean setActiveSession(long pid, long sess) {
		try {
			session_Curs.close();
			} catch (Exception e) {}
		session_Curs = mDb.query(true, SESSION_TABLE, new String[] { KEY_ROWID,
				KEY_PROFID, KEY_PROFSESS, KEY_SETID, KEY_SESSDT, KEY_SESSRES,
				KEY_TOTQUIZ, KEY_TOTCORR, KEY_SESSTYPE, KEY_BASICQ, KEY_BASICA,
				KEY_BAS2Q, KEY_BAS2A1, KEY_BAS2A2, KEY_MODQ1, KEY_MODQ2,
				KEY_MODA1, KEY_MODA2 }, KEY_PROFID + "=" + pid + " AND "
				+ KEY_PROFSESS + "=" + sess, null, null, null, null, null);
		if (session_Curs != null) {
			session_Curs.moveToFirst();
			return true;
		}
		return false;
	}

	/**
	 * Moves to the next session and returns false once past the last row.
	 */
	public boolean setNextSession() {
		session_Curs.moveToNext();
		return (!session_Curs.isAfterLast());
	}

	public void setSessionClose() {
		session_Curs.close();
	}

	/**
	 * Row count of the current session cursor. After a fetchSessCntByProfile call, this counts
	 * that query's rows.
	 */
	public int getSessionActiveCnt() {
		return session_Curs.getCount();
	}

	/**
	 * The getSession getters read the current row of session_Curs, so a setActiveSession or fetch
	 * call must have positioned it first.
	 */
	public int getSessionRowId() {
		return session_Curs.getInt(session_Curs.getColumnIndex(KEY_ROWID));
	}

	public int getSessionSessId() {
		return session_Curs.getInt(session_Curs.getColumnIndex(KEY_PROFSESS));
	}

	public int getSessionSetId() {
		return session_Curs.getInt(session_Curs.getColumnIndex(KEY_SETID));
	}

	public int getSessionProfId() {
		return session_Curs.getInt(session_Curs.getColumnIndex(KEY_PROFID));
	}

	public String getSessionType() {
		return session_Curs.getString(session_Curs.getColumnIndex(KEY_SESSTYPE));
	}

	public int getSessionTotQ() {
		return session_Curs.getInt(session_Curs.getColumnIndex(KEY_TOTQUIZ));
	}

	public int getSessionTotC() {
		return session_Curs.getInt(session_Curs.getColumnIndex(KEY_TOTCORR));
	}

	public int getSessionBasicQ() {
		return session_Curs.getInt(session_Curs.getColumnIndex(KEY_BASICQ));
	}

	public int getSessionBasicA() {
		return session_Curs.getInt(session_Curs.getColumnIndex(KEY_BASICA));
	}

	public int getSessionBas2Q() {
		return session_Curs.getInt(session_Curs.getColumnIndex(KEY_BAS2Q));
	}

	public int getSessionBas2A1() {
		return session_Curs.getInt(session_Curs.getColumnIndex(KEY_BAS2A1));
	}

	public int getSessionBas2A2() {
		return session_Curs.getInt(session_Curs.getColumnIndex(KEY_BAS2A2));
	}

	public int getSessionModQ1() {
		return session_Curs.getInt(session_Curs.getColumnIndex(KEY_MODQ1));
	}

	public int getSessionModQ2() {
		return session_Curs.getInt(session_Curs.getColumnIndex(KEY_MODQ2));
	}

	public int getSessionModA1() {
		return session_Curs.getInt(session_Curs.getColumnIndex(KEY_MODA1));
	}

	public int getSessionModA2() {
		return session_Curs.getInt(session_Curs.getColumnIndex(KEY_MODA2));
	}

	/**
	 * Return a Cursor positioned at the session that matches the given rowId
	 * 
	 * @param id
	 *            id of session to retrieve
	 * @return Cursor positioned to matching session, if found
	 */
	public Cursor fetchSession(long id) {
		// Stores the result in session_Curs, replacing the earlier cursor without closing it, and
		// positions it on the first row.
		session_Curs = mDb.query(true, SESSION_TABLE, new String[] { KEY_ROWID,
				KEY_PROFID, KEY_PROFSESS, KEY_SETID, KEY_SESSDT, KEY_SESSRES,
				KEY_TOTQUIZ, KEY_TOTCORR, KEY_SESSTYPE, KEY_BASICQ, KEY_BASICA,
				KEY_BAS2Q, KEY_BAS2A1, KEY_BAS2A2, KEY_MODQ1, KEY_MODQ2,
				KEY_MODA1, KEY_MODA2 }, KEY_ROWID + "=" + id, null, null, null,
				null, null);
		if (session_Curs != null) {
			session_Curs.moveToFirst();
		}
		return session_Curs;
	}

	/**
	 * Return a Cursor over the list of all sessions for a profile in the
	 * database
	 * 
	 * @return Cursor over all sessions
	 * @param pid profile id
	 */
	public Cursor fetchSessByProfile(long pid) {
		// Returns every session of the profile; the cursor is not moved to its first row.
		session_Curs = mDb.query(true, SESSION_TABLE, new String[] { KEY_ROWID,
				KEY_PROFID, KEY_PROFSESS, KEY_SETID, KEY_SESSDT, KEY_SESSRES,
				KEY_TOTQUIZ, KEY_TOTCORR, KEY_SESSTYPE, KEY_BASICQ, KEY_BASICA,
				KEY_BAS2Q, KEY_BAS2A1, KEY_BAS2A2, KEY_MODQ1, KEY_MODQ2,
				KEY_MODA1, KEY_MODA2 }, KEY_PROFID + "=" + pid, null, null,
				null, null, null);
		return session_Curs;
	}

	/**
	 * Return a Cursor over all sessions of a profile, each with the name of
	 * its set
	 * 
	 * @return Cursor over the sessions
	 * @param pid profile id
	 */
	public Cursor fetchSessionSelect(long pid) {
		// Joins each session to its set so that the name column is the set's name. It yields _id,
		// name, sessResults and totQuiz for the profile's sessions, positioned on the first row.
		String sqlstr = "SELECT S._id,name,sessResults,totQuiz FROM sessions as S JOIN sets as F ON S.setId = F._id WHERE profile="
				+ pid;
		session_Curs = mDb.rawQuery(sqlstr, null);
		if (session_Curs != null) {
			session_Curs.moveToFirst();
		}
		return session_Curs;
	}

	/**
	 * Filters by profile and session type, binding the type as a parameter instead of inlining it.
	 */
	public Cursor fetchSessByProfile(long pid, String stype) {
		session_Curs = mDb.query(true, SESSION_TABLE, new String[] { KEY_ROWID,
				KEY_PROFID, KEY_PROFSESS, KEY_SETID, KEY_SESSDT, KEY_SESSRES,
				KEY_TOTQUIZ, KEY_TOTCORR, KEY_SESSTYPE, KEY_BASICQ, KEY_BASICA,
				KEY_BAS2Q, KEY_BAS2A1, KEY_BAS2A2, KEY_MODQ1, KEY_MODQ2,
				KEY_MODA1, KEY_MODA2 }, KEY_PROFID + "=" + pid + " AND "
				+ KEY_SESSTYPE + "=?", stype == null ? null : new String[] { stype },
				null, null, null, null);
		return session_Curs;
	}

	/**
	 * Only the row count is returned, but the query stays open in session_Curs. Any session getter
	 * called afterwards reads this unpositioned cursor instead of the session active before the
	 * call.
	 */
	public long fetchSessCntByProfile(long pid, String stype) {
		session_Curs = mDb.query(true, SESSION_TABLE, new String[] { KEY_ROWID,
				KEY_PROFID, KEY_PROFSESS, KEY_SETID, KEY_SESSDT, KEY_SESSRES,
				KEY_TOTQUIZ, KEY_TOTCORR, KEY_SESSTYPE, KEY_BASICQ, KEY_BASICA,
				KEY_BAS2Q, KEY_BAS2A1, KEY_BAS2A2, KEY_MODQ1, KEY_MODQ2,
				KEY_MODA1, KEY_MODA2 }, KEY_PROFID + "=" + pid + " AND "
				+ KEY_SESSTYPE + "=?", stype == null ? null : new String[] { stype },
				null, null, null, null);
		return session_Curs.getCount();
	}

	/**
	 * The same side effect on session_Curs as the typed count above, without the type filter.
	 */
	public long fetchSessCntByProfile(long pid) {
		session_Curs = mDb.query(true, SESSION_TABLE, new String[] { KEY_ROWID,
				KEY_PROFID, KEY_PROFSESS, KEY_SETID, KEY_SESSDT, KEY_SESSRES,
				KEY_TOTQUIZ, KEY_TOTCORR, KEY_SESSTYPE, KEY_BASICQ, KEY_BASICA,
				KEY_BAS2Q, KEY_BAS2A1, KEY_BAS2A2, KEY_MODQ1, KEY_MODQ2,
				KEY_MODA1, KEY_MODA2 }, KEY_PROFID + "=" + pid, null, null,
				null, null, null);
		return session_Curs.getCount();
	}

	/*
	 * Sets
	 */

	public Cursor fetchAllSets() {
		// Returns every set with _id above 0 as a separate cursor stored in set_Curs, not moved to
		// its first row.
		set_Curs = mDb.query(SETS_TABLE, new String[] { KEY_ROWID, KEY_NAME,
				KEY_DESC, "FieldsTableName", "ValsTableName", "TransTableName",
				KEY_MAXORD, KEY_MAXFIDX, KEY_BIDIR, "levBas", "levBas2",
				"levMod", "levAdv", "errR1", "errR2", "errr3", "errR4",
				"resDisp", "SelCol", "RptSrt" }, KEY_ROWID + ">0", null, null,
				null, null);
		return set_Curs;
	}
	

	/**
	 * Loads one set into set_Curs for the getSet getters. It returns true for any non-null cursor,
	 * even when the id does not exist.
	 */
	public boolean setActiveSet(long id) {
		try {
			set_Curs.close();
			} catch (Exception e) {}
		set_Curs = mDb.query(true, SETS_TABLE, new String[] { KEY_ROWID,
				KEY_NAME, KEY_DESC, "FieldsTableName", "ValsTableName",
				"TransTableName", KEY_MAXORD, KEY_MAXFIDX, KEY_BIDIR, "levBas",
				"levBas2", "levMod", "levAdv", "errR1", "errR2", "errr3",
				"errR4", "resDisp", "SelCol", "RptSrt" }, KEY_ROWID + "=" + id,
				null, null, null, null, null);
		if (set_Curs != null) {
			set_Curs.moveToFirst();
			return true;
		}
		return false;
	}

	public boolean setNextSet() {
		set_Curs.moveToNext();
		return (!set_Curs.isAfterLast());
	}

	public void setSetClose() {
		set_Curs.close();
	}

	/**
	 * The getSet getters read the current row of set_Curs, as positioned by setActiveSet.
	 */
	public int getSetMaxOrd() {
		return (set_Curs.getInt(set_Curs.getColumnIndex(KEY_MAXORD)));
	}

	public int getSetMaxFidx() {
		return (set_Curs.getInt(set_Curs.getColumnIndex(KEY_MAXFIDX)));
	}

	public int getSetbiDir() {
		return (set_Curs.getInt(set_Curs.getColumnIndex(KEY_BIDIR)));
	}

	public String getSetName() {
		return (set_Curs.getString(set_Curs.getColumnIndex(KEY_NAME)));
	}

	public String getSetDesc() {
		return (set_Curs.getString(set_Curs.getColumnIndex(KEY_DESC)));
	}

	/**
	 * These names identify the per-set fields, values and transposed-values tables. The other
	 * methods take them as TName arguments.
	 */
	public String getSetFName() {
		return (set_Curs
				.getString(set_Curs.getColumnIndex("FieldsTableName")));
	}

	public String getSetVName() {
		return (set_Curs.getString(set_Curs.getColumnIndex("ValsTableName")));
	}

	public String getSetTName() {
		return (set_Curs.getString(set_Curs.getColumnIndex("TransTableName")));
	}

	/**
	 * The level strings are slash-separated integers that setSessionBas2 and setSessionMod split.
	 */
	public String getSetLBas2() {
		return (set_Curs.getString(set_Curs.getColumnIndex("levBas2")));
	}

	public String getSetLMod() {
		return (set_Curs.getString(set_Curs.getColumnIndex("levMod")));
	}

	public String getSetLBas() {
		return (set_Curs.getString(set_Curs.getColumnIndex("levBas")));
	}

	public String getSetErr1() {
		return (set_Curs.getString(set_Curs.getColumnIndex("errR1")));
	}

	public String getSetErr2() {
		return (set_Curs.getString(set_Curs.getColumnIndex("errR2")));
	}

	public String getSetErr3() {
		return (set_Curs.getString(set_Curs.getColumnIndex("errR3")));
	}

	public String getSetErr4() {
		return (set_Curs.getString(set_Curs.getColumnIndex("errR4")));
	}

	public String getSetResDisp() {
		return (set_Curs.getString(set_Curs.getColumnIndex("resDisp")));
	}

	/**
	 * The int column value is boxed into an Integer on return.
	 */
	public Integer getSetSelCol() {
		return (set_Curs.getInt(set_Curs.getColumnIndex("SelCol")));
	}

	public Integer getSetRptSrt() {
		return (set_Curs.getInt(set_Curs.getColumnIndex("RptSrt")));
	}

	
	/**
	 * 
	 * FFields
	 */
	public boolean setActiveFfieldsAll(String TName) {
		// Loads every field definition of the given fields table, ordered by _id so that fields
		// come back in id order, and positions on the first one.
		try {
			ffield_Curs.close();
			} catch (Exception e) {}
		ffield_Curs = mDb.query(TName, new String[] { KEY_ROWID,
				KEY_FLASHNAME, KEY_PROMPT, KEY_FLASHTYPE, KEY_FLASHDISP }, null,
				null, null, null, KEY_ROWID);
		if (ffield_Curs != null) {
			ffield_Curs.moveToFirst();
			return true;
		}
		return false;
	}

	/**
	 * Moves to the next field and returns false once past the last one.
	 */
	public boolean setNextFfield() {
		ffield_Curs.moveToNext();
		return (!ffield_Curs.isAfterLast());
	}

	public void setFfieldClose() {
		ffield_Curs.close();
	}

	public boolean getFfieldsAftLast() {
		return(ffield_Curs.isAfterLast());
	}
	
	/**
	 * Counts the rows of the cursor last opened by setActiveFfieldsAll or setActiveFfield.
	 */
	public int getFfieldsCnt(String TName) {
		return 	ffield_Curs.getCount();
	}

	public int getFfieldsId() {
		return (ffield_Curs.getInt(ffield_Curs.getColumnIndex(KEY_ROWID)));
	}

	public String getFfieldsPrompt() {
		return (ffield_Curs.getString(ffield_Curs.getColumnIndex(KEY_PROMPT)));
	}

	public String getFfieldsType() {
		return (ffield_Curs.getString(ffield_Curs.getColumnIndex(KEY_FLASHTYPE)));
	}

	public String getFfieldsDisp() {
		return (ffield_Curs.getString(ffield_Curs.getColumnIndex(KEY_FLASHDISP)));
	}

	/**
	 * Loads the single field whose _id is id. buildTrain uses this to read each field's display
	 * type.
	 */
	public boolean setActiveFfield(String TName, long id) {
		try {
			ffield_Curs.close();
			} catch (Exception e) {}
		ffield_Curs = mDb.query(TName, new String[] { KEY_ROWID,
				KEY_FLASHNAME, KEY_PROMPT, KEY_FLASHTYPE, KEY_FLASHDISP },
				KEY_ROWID + "=" + id, null, null, null, null);
		if (ffield_Curs != null) {
			ffield_Curs.moveToFirst();
			return true;
		}
		return false;
	}

	/*
	 * Check for matches
	 */
	public int chkFlashMatches(String TName, int ord, int mFidx) {
		// Counts how many of the fields 1..mFidx of entry ord hold a value that some other row of
		// the same field also holds. A count above 1 means a duplicate, because the entry's own
		// row is always one of the matches.
		int cnt = 0;
		String fv;
		Cursor cval = null;
		for (int i = 1; i <= mFidx; i++) {
			// Side effect: fval_Curs is replaced on every pass and is left at (ord, mFidx) after
			// the loop.
			setActiveFVal(TName, ord, i);
			fv = getFvalFlashVal();
			cval = mDb.query(true, TName, new String[] { KEY_ORD, KEY_FIELDID,
					KEY_FLASHVAL }, "flashval=? AND fieldid=?",
					new String[] { fv, Integer.toString(i) }, null, null, null, null);
			// The query is DISTINCT over ord, fieldid and flashval, so only rows differing in ord
			// can push the count past 1. Example: if field 2 of ord 5 shares its value with ord 9,
			// the result goes up by one.
			if (cval.getCount() > 1) {
				cnt++;
			}
			cval.close();
		}
		return cnt;
	}

	/**
	 * Builds a slash-joined list of the ords whose values match those of entry ord, in any field.
	 * If nothing matches it returns an empty string.
	 */
	public String getFlashMatches(String TName, int ord, int mFidx) {
		String fv;
		String result = "";
		Cursor cval;
		Integer f;
		Integer cnt = 0;
		// The loop checks fields 1 through mFidx-1 and matches the value against every field,
		// because the selection has no fieldid condition.
		for (int i = 1; i < mFidx; i++) {
			setActiveFVal(TName, ord, i);
			fv = getFvalFlashVal();
			cval = mDb.query(true, TName, new String[] { KEY_ORD, KEY_FIELDID,
					KEY_FLASHVAL }, "flashval=?", fv == null ? null : new String[] { fv },
					null, null, null, null);
			// Example: ord 5, field 1 matches ords 5 and 9, and field 2 matches ords 5 and 12,
			// giving "5/9/12". The base ord is added only once, but an ord matching in two fields
			// is listed twice, as in "5/9/9".
			if (cval.getCount() > 1) {
				// matches found for field
				if (cnt == 0) {
					cnt++;
					result += ord;
					// first match add base ord
				} // add to match string
				cval.moveToFirst();
				while (!cval.isAfterLast()) {
					f = cval.getInt(cval.getColumnIndex(KEY_ORD));
					if (f != ord) {
						result += "/" + f.toString();
					}
					cval.moveToNext();
				}
			}
			cval.close();
		}
		return result;
	}

	/**
	 * Returns how many rows in the table, across all fields, hold exactly fv.
	 */
	public int cntFValClashes (String TName, String fv) {
		Cursor fvals = mDb.query(TName, new String[] { KEY_ROWID,
				KEY_ORD, KEY_FIELDID, KEY_FLASHVAL,
				KEY_FLASHVALR },  "flashval=?", fv == null ? null : new String[] { fv },
				null, null, null, null);
		Integer cnt = fvals.getCount();
		fvals.close();
		return cnt;
	}

	/**
	 * Returns the ords of all rows holding fv, each followed by "/". Example: rows at ords 3 and 7
	 * give "3/7/". A value found in only one row gives "", because the count test fails for every
	 * row.
	 */
	public String getFValClashes(String TName, String fv) {
		String result = "";
		Cursor fvals = mDb.query(TName, new String[] { KEY_ROWID,
		KEY_ORD, KEY_FIELDID, KEY_FLASHVAL,
		KEY_FLASHVALR },  "flashval=?", fv == null ? null : new String[] { fv },
		null, null, null, null);
		// all rows sharing the given flash value
		if (fvals != null) {
			fvals.moveToFirst();
			while ( !fvals.isAfterLast()) {
				if (fvals.getCount() >1) {
					result += fvals.getInt(fvals.getColumnIndex(KEY_ORD)) + "/";
				}
				fvals.moveToNext();
			}
			fvals.close();
		}
		return result;
	}


	/*
	 * Flash Values
	 */

	public boolean setActiveFVal(String TName, int ord, int Qidx) {
		// Loads the single value cell at a given ord and field id into fval_Curs, positioned on
		// it. The getFval getters then read it; a missing cell makes those getters fail, since the
		// cursor is empty.
		try {
			fval_Curs.close();
			} catch (Exception e) {}
		fval_Curs = mDb.query(true, TName, new String[] { KEY_ROWID,
				KEY_QUIZ_ORD, KEY_FIELDID, KEY_FLASHVAL, KEY_FLASHVALR },
				KEY_QUIZ_ORD + "=" + ord + " AND " + KEY_FIELDID + "=" + Qidx,
				null, null, null, null, null);
		if (fval_Curs != null) {
			fval_Curs.moveToFirst();
			return true;
		}
		return false;
	}

	public void setFValClose() {
		fval_Curs.close();
	}

	public int getFvalOrd() {
		return (fval_Curs.getInt(fval_Curs.getColumnIndex(KEY_QUIZ_ORD)));
	}

	public int getFvalFieldId() {
		return (fval_Curs.getInt(fval_Curs.getColumnIndex(KEY_FIELDID)));
	}

	public String getFvalFlashVal() {
		return (fval_Curs.getString(fval_Curs.getColumnIndex(KEY_FLASHVAL)));
	}

	public String getFvalFlashValR() {
		return (fval_Curs.getString(fval_Curs.getColumnIndex(KEY_FLASHVALR)));
	}

	/**
	 * Loads all values of one field, in no specified order, into the separate fval_CursAll. This
	 * lets you iterate them while fval_Curs is used for single-cell lookups.
	 */
	public boolean setActiveFValsAll(String TName, long Qidx) {
		try {
			fval_CursAll.close();
			} catch (Exception e) {}
		fval_CursAll = mDb.query(true, TName, new String[] { KEY_ROWID,
				KEY_QUIZ_ORD, KEY_FIELDID, KEY_FLASHVAL, KEY_FLASHVALR },
				KEY_FIELDID + "=" + Qidx, null, null, null, null, null);
		if (fval_CursAll != null) {
			fval_CursAll.moveToFirst();
			return true;
		}
		return false;
	}

	/**
	 * Moves to the next value of the field and returns false once past the last one.
	 */
	public boolean setNextFVal() {
		fval_CursAll.moveToNext();
		return (!fval_CursAll.isAfterLast());
	}

	public void setFValAllClose() {
		fval_CursAll.close();
	}

	public int getFvalAllOrd() {
		return (fval_CursAll.getInt(fval_CursAll
				.getColumnIndex(KEY_QUIZ_ORD)));
	}

	public int getFvalAllFieldId() {
		return (fval_CursAll.getInt(fval_CursAll
				.getColumnIndex(KEY_FIELDID)));
	}

	public String getFvalAllFlashVal() {
		return (fval_CursAll.getString(fval_CursAll
				.getColumnIndex(KEY_FLASHVAL)));
	}

	public String getFvalAllFlashValR() {
		return (fval_CursAll.getString(fval_CursAll
				.getColumnIndex(KEY_FLASHVALR)));
	}

	/*
	 * Get all flash values of a field, ordered by flash value
	 */
	public boolean getTranslaFValsAll(String TName, long Qidx) {
		// Like setActiveFValsAll, but ordered by flashval text and kept in fval_CursBTrans, so the
		// alphabetical walk is independent of the other value cursors.
		try {
			fval_CursBTrans.close();
			} catch (Exception e) {}
		fval_CursBTrans = mDb.query(true, TName, new String[] { KEY_ROWID,
				KEY_QUIZ_ORD, KEY_FIELDID, KEY_FLASHVAL, KEY_FLASHVALR },
				KEY_FIELDID + "=" + Qidx, null, null, null, KEY_FLASHVAL, null);
		if (fval_CursBTrans != null) {
			fval_CursBTrans.moveToFirst();
			return true;
		}
		return false;
	}

	public boolean getTranslaAftLast() {
		return(fval_CursBTrans.isAfterLast());
	}
	
	public boolean setTranslaNextFVal() {
		fval_CursBTrans.moveToNext();
		return (!fval_CursBTrans.isAfterLast());
	}

	public int getTranslaFvalAllOrd() {
		return (fval_CursBTrans.getInt(fval_CursBTrans
				.getColumnIndex(KEY_QUIZ_ORD)));
	}

	public int getTranslaFvalTransFieldId() {
		return (fval_CursBTrans.getInt(fval_CursBTrans
				.getColumnIndex(KEY_FIELDID)));
	}

	public String getTranslaFvalTransFlashVal() {
		return (fval_CursBTrans.getString(fval_CursBTrans
				.getColumnIndex(KEY_FLASHVAL)));
	}

	public String getTranslaFvalTransFlashValR() {
		return (fval_CursBTrans.getString(fval_CursBTrans
				.getColumnIndex(KEY_FLASHVALR)));
	}

	public void setTranslaFValAllClose() {
		fval_CursBTrans.close();
	}

	/**
	 * Reads the companion table named TName plus "Trla". That table must already exist, typically
	 * created from the creates.txt asset or filled by insertTransla.
	 */
	public boolean getTranslaAll(String TName) {
		try {
		fval_CursTrans.close();
		} catch (Exception e) {}
		fval_CursTrans = mDb.query(true, TName + "Trla", new String[] {
				KEY_QUIZ_ORD, KEY_FIELDID, KEY_FLASHVAL, KEY_FLASHVALR }, null, null, null,
				null, null, null);
		if (fval_CursTrans != null) {
			fval_CursTrans.moveToFirst();
			return true;
		}
		return false;
	}

	/**
	 * Jumps to an absolute row index starting at 0. It returns false when idx is outside
	 * 0..count-1.
	 */
	public boolean setTranslaAbsIdx (int idx) {
		return(fval_CursTrans.moveToPosition(idx));
	}
	
	public boolean setTranslaNext() {
		fval_CursTrans.moveToNext();
		return (!fval_CursTrans.isAfterLast());
	}

	public int getTranslaOrd() {
		return (fval_CursTrans.getInt(fval_CursTrans
				.getColumnIndex(KEY_QUIZ_ORD)));
	}

	public int getTranslaFieldId() {
		return (fval_CursTrans.getInt(fval_CursTrans
				.getColumnIndex(KEY_FIELDID)));
	}

	public String getTranslaFVal() {
		return (fval_CursTrans.getString(fval_CursTrans
				.getColumnIndex(KEY_FLASHVAL)));
	}

	/**
	 * Writes into the same "Trla" companion table that getTranslaAll reads. It returns the new row
	 * id, or -1 on failure.
	 */
	public int insertTransla(String TName, Integer ord, Integer f_id,
			String val, String val2) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_QUIZ_ORD, ord);
		cv.put(KEY_FIELDID, f_id);
		cv.put(KEY_FLASHVAL, val);
		cv.put(KEY_FLASHVALR, val2);
		return (int) mDb.insert(TName + "Trla", null, cv);
	}

	/**
	 * These four getters read fval_CursTrans exactly as getTranslaOrd, getTranslaFieldId and
	 * getTranslaFVal do.
	 */
	public int getTranslaAllOrd() {
		return (fval_CursTrans.getInt(fval_CursTrans
				.getColumnIndex(KEY_QUIZ_ORD)));
	}

	public int getTranslaTransFieldId() {
		return (fval_CursTrans.getInt(fval_CursTrans
				.getColumnIndex(KEY_FIELDID)));
	}

	public String getTranslaTransFlashVal() {
		return (fval_CursTrans.getString(fval_CursTrans
				.getColumnIndex(KEY_FLASHVAL)));
	}

	public String getTranslaTransFlashValR() {
		return (fval_CursTrans.getString(fval_CursTrans
				.getColumnIndex(KEY_FLASHVALR)));
	}

	public void setTranslaAllClose() {
		fval_CursTrans.close();
	}

	/*
	 * Other FVals Methods
	 */

	public Cursor fetchFlashValsGroup(String TName, long ord) {
		// Returns every field value of one entry, sorted by _id. It replaces fval_Curs without
		// closing the old cursor, so a later setActiveFVal or setFValClose acts on this cursor.
		fval_Curs = mDb.query(true, TName, new String[] { KEY_ROWID,
				KEY_QUIZ_ORD, KEY_FIELDID, KEY_FLASHVAL, KEY_FLASHVALR },
				KEY_QUIZ_ORD + "=" + ord, null, null, null, KEY_ROWID, null);
		if (fval_Curs != null) {
			fval_Curs.moveToFirst();
		}
		return fval_Curs;
	}

	/*
	 * Quiz state
	 */
	public void updateQuiz(int setId, int ord, int Qidx, String dirct,
			int corrResp, String choice1, String choice2, String choice3,
			String choice4, String choice5) {
		// The quiz table holds a single state row, _id 1, seeded by init_Misc. This overwrites it
		// with the new question and always clears resp and missed to 0 for the fresh question.
		ContentValues updtQuiz = new ContentValues();
		updtQuiz.put(KEY_SETID, setId);
		updtQuiz.put(KEY_QUIZ_ORD, ord);
		updtQuiz.put(KEY_QUIZ_QIDX, Qidx);
		updtQuiz.put("direct", dirct);
		updtQuiz.put(KEY_CORRESP, corrResp);
		updtQuiz.put(KEY_CHOICE1, choice1);
		updtQuiz.put(KEY_CHOICE2, choice2);
		updtQuiz.put(KEY_CHOICE3, choice3);
		updtQuiz.put(KEY_CHOICE4, choice4);
		updtQuiz.put(KEY_CHOICE5, choice5);
		updtQuiz.put(KEY_RESP, 0);
		updtQuiz.put(KEY_MISSED, 0);
		// The number of updated rows is discarded; if row 1 were missing, nothing would be written
		// and no error raised.
		mDb.update(QUIZ_TABLE, updtQuiz, "_id=?", new String[] { "1" });
	}

	/**
	 * Loads the single quiz state row into quiz_Curs for the getQuiz getters.
	 */
	public boolean setActiveQuiz() {
		try {
		quiz_Curs.close();
		} catch (Exception e) {}
		quiz_Curs = mDb.query(true, QUIZ_TABLE, new String[] { "_id", "setId",
				"ord", "Qidx", "direct", "corrresp", "choice1", "choice2",
				"choice3", "choice4", "choice5", "resp", "missed" }, "_id=1",
				null, null, null, null, null);
		if (quiz_Curs != null) {
			quiz_Curs.moveToFirst();
			return true;
		}
		return false;
	}

	public void setQuizClose() {
		quiz_Curs.close();
	}

	public int getQuizSetId() {
		return (quiz_Curs.getInt(quiz_Curs.getColumnIndex(KEY_SETID)));
	}

	public int getQuizOrd() {
		return (quiz_Curs.getInt(quiz_Curs.getColumnIndex(KEY_QUIZ_ORD)));
	}

	public int getQuizQIdx() {
		return (quiz_Curs.getInt(quiz_Curs.getColumnIndex(KEY_QUIZ_QIDX)));
	}

	public String getQuizDirect() {
		return (quiz_Curs.getString(quiz_Curs.getColumnIndex("direct")));
	}

	public int getQuizCorrResp() {
		return (quiz_Curs.getInt(quiz_Curs.getColumnIndex(KEY_CORRESP)));
	}

	public String getQuizChoice1() {
		return (quiz_Curs.getString(quiz_Curs.getColumnIndex(KEY_CHOICE1)));
	}

	public String getQuizChoice2() {
		return (quiz_Curs.getString(quiz_Curs.getColumnIndex(KEY_CHOICE2)));
	}

	public String getQuizChoice3() {
		return (quiz_Curs.getString(quiz_Curs.getColumnIndex(KEY_CHOICE3)));
	}

	public String getQuizChoice4() {
		return (quiz_Curs.getString(quiz_Curs.getColumnIndex(KEY_CHOICE4)));
	}

	public String getQuizChoice5() {
		return (quiz_Curs.getString(quiz_Curs.getColumnIndex(KEY_CHOICE5)));
	}

	public int getQuizResp() {
		return (quiz_Curs.getInt(quiz_Curs.getColumnIndex(KEY_RESP)));
	}

	public int getQuizMissed() {
		return (quiz_Curs.getInt(quiz_Curs.getColumnIndex(KEY_MISSED)));
	}

	/**
	 * Appends one line to the quizrpt table; createQuizRpt must have created that table first.
	 */
	public int insertQuizRpt(String question, String answer, String resp) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_QUESTION, question);
		cv.put(KEY_ANSWER, answer);
		cv.put(KEY_RESPONSE, resp);
		return (int) mDb.insert("quizrpt", null, cv);
	}

	/**
	 * Records the user's answer and whether it was missed on the same single state row that
	 * updateQuiz resets.
	 */
	public void updateQuizResp(int resp, int missed) {
		ContentValues updtQuiz = new ContentValues();
		updtQuiz.put(KEY_RESP, resp);
		updtQuiz.put(KEY_MISSED, missed);
		mDb.update(QUIZ_TABLE, updtQuiz, "_id=?", new String[] { "1" });
	}

	/**
	 * Despite its name, this inserts a new quizhist row for each answered question, keyed by
	 * profile, set, session and quiz number, rather than updating one.
	 */
	public void updateQuizHist(int profid, int setId, int sessid, int quizno, int ord,
			int Qidx, String direct, int corrResp, String choice1,
			String choice2, String choice3, String choice4, String choice5,
			int resp, int missed) {
		ContentValues updtQuiz = new ContentValues();
		updtQuiz.put(KEY_PID, profid);
		updtQuiz.put(KEY_SETID, setId);
		updtQuiz.put(KEY_SESSID, sessid);
		updtQuiz.put(KEY_QUIZNO, quizno);
		updtQuiz.put(KEY_QUIZ_ORD, ord);
		updtQuiz.put(KEY_QUIZ_QIDX, Qidx);
		updtQuiz.put("direct", direct);
		updtQuiz.put(KEY_CORRESP, corrResp);
		updtQuiz.put(KEY_CHOICE1, choice1);
		updtQuiz.put(KEY_CHOICE2, choice2);
		updtQuiz.put(KEY_CHOICE3, choice3);
		updtQuiz.put(KEY_CHOICE4, choice4);
		updtQuiz.put(KEY_CHOICE5, choice5);
		updtQuiz.put(KEY_RESP, resp);
		updtQuiz.put(KEY_MISSED, missed);
		mDb.insert(QUIZHIST_TABLE, null, updtQuiz);
	}

	/*
	 * Quiz hist
	 */
	public boolean setActiveQuizHist(int pid, int sessid) {
		// Only rows with missed=1 are loaded, so the cursor walks the questions answered wrongly
		// in that profile's session.
		try {
			quizHist_Curs.close();
			} catch (Exception e) {}
		quizHist_Curs = mDb.query(QUIZHIST_TABLE,
				new String[] { KEY_ROWID, KEY_PID, KEY_SETID, KEY_SESSID,
						KEY_QUIZNO, KEY_QUIZ_ORD, KEY_QUIZ_QIDX, KEY_CORRESP,
						KEY_CHOICE1, KEY_CHOICE2, KEY_CHOICE3, KEY_CHOICE4,
						KEY_CHOICE5, KEY_RESP, KEY_MISSED }, KEY_PID + "="
						+ pid + " AND " + KEY_SESSID + "=" + sessid
						+ " AND missed=1", null, null, null, null, null);
		if (quizHist_Curs != null) {
			quizHist_Curs.moveToFirst();
			return true;
		}
		return false;
	}

	
	public void setQuizHistClose() {
		quizHist_Curs.close();
	}

	public boolean setNextQuizHist() {
		quizHist_Curs.moveToNext();
		return (!quizHist_Curs.isAfterLast());
	}
	
	/**
	 * True once the history cursor is past its last row, which is also the case straight away when
	 * no missed rows exist.
	 */
	public boolean chkQuizHist() {
		return 	(quizHist_Curs.isAfterLast());
	}

	/**
	 * Removes all quiz history of a profile and returns false when there was none.
	 */
	public boolean deleteQuizHist (long profId) {
		return mDb.delete(QUIZHIST_TABLE,KEY_PID + "=" + profId, null) > 0;
	}
	
	public int getQuizHistSetId() {
		return (quizHist_Curs.getInt(quizHist_Curs.getColumnIndex(KEY_SETID)));
	}

	public int getQuizHistOrd() {
		return (quizHist_Curs.getInt(quizHist_Curs
				.getColumnIndex(KEY_QUIZ_ORD)));
	}

	public int getQuizHistQIdx() {
		return (quizHist_Curs
				.getInt(quizHist_Curs.getColumnIndex(KEY_QUIZ_QIDX)));
	}

	public String getQuizHistDirect() {
		return (quizHist_Curs.getString(quizHist_Curs.getColumnIndex("direct")));
	}

	public int getQuizHistCorrResp() {
		return (quizHist_Curs.getInt(quizHist_Curs.getColumnIndex(KEY_CORRESP)));
	}

	public String getQuizHistChoice1() {
		return (quizHist_Curs
				.getString(quizHist_Curs.getColumnIndex(KEY_CHOICE1)));
	}

	public String getQuizHistChoice2() {
		return (quizHist_Curs
				.getString(quizHist_Curs.getColumnIndex(KEY_CHOICE2)));
	}

	public String getQuizHistChoice3() {
		return (quizHist_Curs
				.getString(quizHist_Curs.getColumnIndex(KEY_CHOICE3)));
	}

	public String getQuizHistChoice4() {
		return (quizHist_Curs
				.getString(quizHist_Curs.getColumnIndex(KEY_CHOICE4)));
	}

	public String getQuizHistChoice5() {
		return (quizHist_Curs
				.getString(quizHist_Curs.getColumnIndex(KEY_CHOICE5)));
	}

	public int getQuizHistResp() {
		return (quizHist_Curs.getInt(quizHist_Curs.getColumnIndex(KEY_RESP)));
	}

	public int getQuizHistMissed() {
		return (quizHist_Curs.getInt(quizHist_Curs.getColumnIndex(KEY_MISSED)));
	}

	/**
	 * Drops and recreates quizrpt empty, so insertQuizRpt always starts a fresh report.
	 */
	public void createQuizRpt() {
		mDb.execSQL("drop table if exists quizrpt");
		mDb.execSQL("CREATE TABLE quizrpt (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "question text, answer text, response text);");

	}

	
	
	/**
	 * Rebuilds quizrpt from the missed questions of one profile and session. Each row holds the
	 * question description, the correct choice text and the chosen text.
	 */
	public void createQuizRptxxx(Integer pid, Integer sessid) {
		String question;
		String answer = null;
		String resp = null;
		Integer ord;
		Integer Qidx;
		int cResp;
		int uresp;
		String qdisp;
		String qtype;

		String choice1;
		String choice2;
		String choice3;
		String choice4;
		String choice5;
		mDb.execSQL("drop table if exists quizrpt");
		mDb.execSQL("CREATE TABLE quizrpt (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "question text, answer text, response text);");
		Cursor c = mDb.query(QUIZHIST_TABLE, new String[] { KEY_ROWID, KEY_PID,
				KEY_SETID, KEY_SESSID, KEY_QUIZNO, KEY_QUIZ_ORD, KEY_QUIZ_QIDX,
				KEY_CORRESP, KEY_CHOICE1, KEY_CHOICE2, KEY_CHOICE3, KEY_CHOICE4,
				KEY_CHOICE5, KEY_RESP, KEY_MISSED }, KEY_PID + "=" + pid
				+ " AND " + KEY_SESSID + "=" + sessid + " AND missed=1", null,
				null, null, null, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			ord = c.getInt(c.getColumnIndex(KEY_QUIZ_ORD));
			Qidx = c.getInt(c.getColumnIndex(KEY_QUIZ_QIDX));
			cResp = c.getInt(c.getColumnIndex(KEY_CORRESP));
			uresp = c.getInt(c.getColumnIndex(KEY_RESP));
			choice1 = c.getString(c.getColumnIndex(KEY_CHOICE1));
			choice2 = c.getString(c.getColumnIndex(KEY_CHOICE2));
			choice3 = c.getString(c.getColumnIndex(KEY_CHOICE3));
			choice4 = c.getString(c.getColumnIndex(KEY_CHOICE4));
			choice5 = c.getString(c.getColumnIndex(KEY_CHOICE5));
			// The field definition is looked up in the flashfields table by its Qidx column, and
			// each lookup cursor is closed at the end of the loop pass.
			Cursor f = mDb.query(true, "flashfields", null,
					KEY_QUIZ_QIDX + "=" + Qidx, null, null, null, null, null);
			f.moveToFirst();
			qdisp = f.getString(f.getColumnIndex(KEY_FLASHDISP));
			qtype = f.getString(f.getColumnIndex(KEY_FLASHTYPE));
			// The question text is ord/Qidx/display/type. Example: ord 4, Qidx 2, display "t",
			// type "w" gives "4/2/t/w".
			question = ord.toString() + "/" + Qidx.toString() + "/" + qdisp
					+ "/" + qtype;
			// corrresp and resp are 1-based choice numbers. A value outside 1..5 leaves answer or
			// resp as set by the previous row, or null on the first row.
			switch (cResp) {
			case 1:
				answer = choice1;
				break;
			case 2:
				answer = choice2;
				break;
			case 3:
				answer = choice3;
				break;
			case 4:
				answer = choice4;
				break;
			case 5:
				answer = choice5;
				break;
			}
			switch (uresp) {
			case 1:
				resp = choice1;
				break;
			case 2:
				resp = choice2;
				break;
			case 3:
				resp = choice3;
				break;
			case 4:
				resp = choice4;
				break;
			case 5:
				resp = choice5;
				break;
			}
			// insert into quiz report table
			ContentValues cv = new ContentValues();
			cv.put(KEY_QUESTION, question);
			cv.put(KEY_ANSWER, answer);
			cv.put(KEY_RESPONSE, resp);
			mDb.insert("quizrpt", null, cv);
			c.moveToNext();
			f.close();
		}
		// After the real rows, three identical fixed rows are appended.
		ContentValues cve = new ContentValues();
		cve.put(KEY_QUESTION, "efefef/x/t");
		cve.put(KEY_ANSWER, "efefef/x/t");
		cve.put(KEY_RESPONSE, "efefef/x/t");
		mDb.insert("quizrpt", null, cve);
		mDb.insert("quizrpt", null, cve);
		mDb.insert("quizrpt", null, cve);
		c.close();
	}

	/**
	 * Reads every row of quizrpt as last built. If the query throws SQLException, for example
	 * because quizrpt was never created, null is returned in place of a cursor.
	 */
	public Cursor fetchQuizHistRept(int pid, int sessid) {
		try {
		quizHist_Curs.close();
		} catch (Exception e) {}
		try {
			quizHist_Curs = mDb.query("quizrpt", null, null, null, null, null,
					null);
		} catch (SQLException e) {
			quizHist_Curs = null;
		}
		return quizHist_Curs;
	}

	/*
	 * Train table
	 */


	public boolean deleteTrain() {
		// Empties the train table; the result is false when it was already empty.
		return mDb.delete(TRAIN_TABLE, KEY_ROWID + ">0", null) > 0;
	}

	/**
	 * If the query throws, the exception is swallowed and train_Curs keeps whatever it held
	 * before, which is null if it was never set.
	 */
	public Cursor getTrain() {
		try {
			train_Curs = mDb.query(TRAIN_TABLE, null, null, null, null, null,
					null);
		} catch (SQLException e) {
		}
		return train_Curs;
	}

	/**
	 * Refills the train table for a set with one row per entry: field 1, field F1id and field
	 * F3id. Each value is tagged with its field's display type.
	 */
	public void buildTrain(int SetId, int F1id, int F2id, int F3id) {
		int setOrd;
		String FName;
		String VName;
		String v1type;
		String f2type;
		String f3type;
		int idx;
		String val1;
		String val2;
		String val3;
		// del old entries
		deleteTrain();
		// The set cursor is read and closed before the field and value cursors are used, so
		// set_Curs is closed on return.
		setActiveSet(SetId);
		setOrd = getSetMaxOrd();
		FName = getSetFName();
		VName = getSetVName();
		setSetClose();
		// get the display types of the fields
		setActiveFfield(FName, 1);
		v1type = getFfieldsDisp();
		setFfieldClose();
		setActiveFfield(FName, F1id);
		f2type = getFfieldsDisp();
		setFfieldClose();
		setActiveFfield(FName, F3id);
		f3type = getFfieldsDisp();
		setFfieldClose();
		// ord runs from 0 to maxOrd inclusive, so a maxOrd of 2 gives 3 entry rows. Every ord in
		// that range must hold values for the fields used, because an empty cell makes
		// getFvalFlashVal fail.
		for (idx = 0; idx <= setOrd; idx++) {
			setActiveFVal(VName, idx, 1);
			val1 = getFvalFlashVal();
			setFValClose();
			setActiveFVal(VName, idx, F1id);
			val2 = getFvalFlashVal();
			setFValClose();
			setActiveFVal(VName, idx, F3id);
			val3 = getFvalFlashVal();
			setFValClose();
			// Each value becomes value/displayType. Example: value "cat" with display type "t"
			// gives "cat/t".
			val1 = val1 + "/" + v1type;
			val2 = val2 + "/" + f2type;
			val3 = val3 + "/" + f3type;
			insertTrain(SetId, val1, val2, val3);
		}
		// Three identical fixed rows close the list, so with maxOrd 2 the table ends with 6 rows.
		insertTrain(SetId, "ffffff/x/t", "ffffff/x/t", "ffffff/x/t");
		insertTrain(SetId, "ffffff/x/t", "ffffff/x/t", "ffffff/x/t");
		insertTrain(SetId, "ffffff/x/t", "ffffff/x/t", "ffffff/x/t");
	}

	/**
	 * The two-field version: each row holds field 1 and field F1id, with val3 left as an empty
	 * string.
	 */
	public void buildTrain(int SetId, int F1id, int F2id) {
		int setOrd;
		String FName;
		String VName;
		String v1type;
		String f2type;
		int idx;
		String val1;
		String val2;
		// del old entries
		deleteTrain();
		setActiveSet(SetId);
		setOrd = getSetMaxOrd();
		FName = getSetFName();
		VName = getSetVName();
		setSetClose();
		// get the display types of the fields
		setActiveFfield(FName, 1);
		v1type = getFfieldsDisp();
		setFfieldClose();
		setActiveFfield(FName, F1id);
		f2type = getFfieldsDisp();
		setFfieldClose();
		for (idx = 0; idx <= setOrd; idx++) {
			setActiveFVal(VName, idx, 1);
			val1 = getFvalFlashVal();
			setFValClose();
			setActiveFVal(VName, idx, F1id);
			val2 = getFvalFlashVal();
			setFValClose();
			val1 = val1 + "/" + v1type;
			val2 = val2 + "/" + f2type;
			insertTrain(SetId, val1, val2, "");
		}
		insertTrain(SetId, "ffffff/x/t", "ffffff/x/t", "ffffff/x/t");
		insertTrain(SetId, "ffffff/x/t", "ffffff/x/t", "ffffff/x/t");
		insertTrain(SetId, "ffffff/x/t", "ffffff/x/t", "ffffff/x/t");
	}

	/**
	 * Returns the new train row id as an int, or -1 if the insert fails.
	 */
	public int insertTrain(int setId, String val1, String val2, String val3) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_SETID, setId);
		cv.put(KEY_VAL1, val1);
		cv.put(KEY_VAL2, val2);
		cv.put("val3", val3);
		return (int) mDb.insert(TRAIN_TABLE, null, cv);
	}

	/**
	 * Used when only two values exist; val3 is filled with a fixed marker string.
	 */
	public int insertTrain(int setId, String val1, String val2) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_SETID, setId);
		cv.put(KEY_VAL1, val1);
		cv.put(KEY_VAL2, val2);
		cv.put("val3", "/n");
		return (int) mDb.insert(TRAIN_TABLE, null, cv);
	}

	/**
	 * Create a new image using the name and data provided. If the image is
	 * successfully created return the new rowId for that image, otherwise return
	 * a -1 to indicate failure.
	 * 
	 * @param name
	 *            the name of the image
	 * @param val
	 *            the image data
	 * @return rowId or -1 if failed
	 */
	public long createFimage(String name, byte[] val) {
		// Stores raw bytes in the ImgVal column next to the name.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put("ImgVal", val);

		return mDb.insert(IMAGES_TABLE, null, initialValues);
	}

	/**
	 * Return a Cursor over the list of all images in the database
	 * 
	 * @return Cursor over all images
	 */
	public Cursor fetchAllFimages() {

		// The returned cursor is not kept in a field, so close() does not release it; the caller
		// must close it.
		return mDb.query(IMAGES_TABLE, new String[] { KEY_ROWID, KEY_NAME,
				"ImgVal" }, KEY_ROWID + ">0", null, null, null, null);
	}

	/**
	 * Return a Cursor positioned at the image that matches the given name
	 * 
	 * @param name
	 *            name of image to retrieve
	 * @return Cursor positioned to matching image, if found
	 */
	public Cursor fetchFimage(String name) {
		// Matches by exact name through a bound parameter and keeps the result in fimages_Curs,
		// which close() releases.
		fimages_Curs = mDb.query(IMAGES_TABLE, new String[] { KEY_ROWID,KEY_NAME,
				"ImgVal" }, KEY_NAME + "=?", name == null ? null : new String[] { name },
				null, null, null);
		if (fimages_Curs != null) {
			fimages_Curs.moveToFirst();
		}
		return fimages_Curs;
	}


	// /////////////////////////////////////////////////////////////////////////////////////////////
	// / Construction
	// //////////////////////////////////////////////////////////////////////////////////////////////

	// Create profiles table
	private static void init_Profiles(SQLiteDatabase mdb) {
		// On the freshly created table the autoincrement ids start at 1, so 'default' becomes row
		// 1 and 'User' row 2. fetchAllProfiles and updateProfile rely on these ids.
		mdb.execSQL("drop table if exists profiles");
		mdb.execSQL("Create TABLE profiles (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "name TEXT, comment TEXT,setId INTEGER, session INTEGER,dynHlpFlg Integer);");
		// The default profile points at set 0 and session 2, while the user profile starts on set
		// 1, session 1.
		mdb.execSQL("INSERT INTO profiles (name, comment, setId, session, dynHlpFlg) "
				+ "VALUES ('default','Default Profile',0,2,1);");
		mdb.execSQL("INSERT INTO profiles (name,comment, setId, session, dynHlpFlg) "
				+ "VALUES ('User','primary',1,1,1);");
	}

	// Create Sessions table - default session
	private static void init_Misc(SQLiteDatabase mdb) {	
	// Recreates sessions, quizhist, quizraw, train and quiz. It reads set 1, so the sets table
	// must already be filled, which is why initialize_Database runs sets.txt before this.
	mdb.execSQL("drop table if exists sessions");
	mdb.execSQL("create table sessions "
			+"(_id integer primary key autoincrement,"
			+"profile integer," 
			+ "profsessno integer,"
			+"setId integer,maxOrd integer,maxFidx integer,"
			+ "sessDT text,sessResults integer,totQuiz integer,totCorr integer,"
			+ "sessType text,"
			+ "BasicQ Integer,BasicA Integer,Bas2Q Integer,Bas2A1 Integer,Bas2A2 Integer,"
			+ "ModQ1 Integer,ModQ2 Integer,ModA1 Integer,ModA2 Integer);");
	
	Time now = new Time();
	now.setToNow();
	String nowFormat;
	nowFormat = "%Y%m%d %H%M%S";
	int setId = 1;
	// Fallback sizes used only if the query below returns a null cursor; otherwise they come from
	// set 1.
	Integer maxO = 26;
	Integer maxF = 4;
	Cursor c = mdb.rawQuery("select * from sets where _id=1", null);
	if (c != null) {
		c.moveToFirst();
		maxO = c.getInt(c.getColumnIndex("maxOrd"));
		maxF = c.getInt(c.getColumnIndex("maxFidx"));
		c.close();
	}
	// Create default Session - preset values required
	ContentValues sessVals = new ContentValues();
	// The seeded session belongs to profile 2, the 'User' row created by init_Profiles, as its
	// session number 1 on set 1.
	sessVals.put(KEY_PROFID, 2);
	sessVals.put(KEY_PROFSESS, 1);
	sessVals.put(KEY_SETID, setId);
	sessVals.put(KEY_MAXORD, maxO);
	sessVals.put(KEY_MAXFIDX, maxF);
	sessVals.put(KEY_SESSDT, now.format(nowFormat));
	// null session data
	sessVals.put("sessResults", 0);
	sessVals.put(KEY_TOTQUIZ, 0);
	sessVals.put(KEY_TOTCORR, 0);
	sessVals.put("sessType", "Bas");
	sessVals.put(KEY_BASICQ, 1);
	sessVals.put(KEY_BASICA, 2);
	sessVals.put(KEY_BAS2Q, 0);
	sessVals.put(KEY_BAS2A1, 0);
	sessVals.put(KEY_BAS2A2, 0);
	sessVals.put(KEY_MODQ1, 0);
	sessVals.put(KEY_MODQ2, 0);
	sessVals.put(KEY_MODA1, 0);
	sessVals.put(KEY_MODA2, 0);
	mdb.insert(SESSION_TABLE, null, sessVals);
	
	// quizhist and quizraw share one column layout; updateQuizHist and the history readers use
	// quizhist.
	mdb.execSQL("drop table if exists quizhist");
	mdb.execSQL("create table quizhist (_id integer primary key autoincrement,"
			+ "pid Integer,setId integer,sessid integer,quizno integer,ord integer,Qidx integer, direct integer,"
			+ "corrresp integer,choice1 text, choice2 text, choice3 text, choice4 text, choice5 text,"
			+ "resp integer,missed integer);");

	mdb.execSQL("drop table if exists quizraw");
	mdb.execSQL("create table quizraw (_id integer primary key autoincrement,"
			+ "pid Integer,setId integer,sessid integer,quizno integer,ord integer,Qidx integer,direct integer,"
			+ "corrresp integer,choice1 text, choice2 text, choice3 text, choice4 text, choice5 text,"
			+ "resp integer,missed integer);");

	mdb.execSQL("drop table if exists train");
	// Create train table - preset pairs/triads
	mdb.execSQL("create table train (_id integer primary key autoincrement,setId integer, "
			+ "val1 TEXT,val1type TEXT,val2 TEXT, val2type TEXT,val3 TEXT, val3type TEXT);");

	// The quiz table holds the single live question.
	mdb.execSQL("drop table if exists quiz");
	// Create quiz table
	mdb.execSQL("create table quiz (_id integer primary key autoincrement,setId integer,"
			+ "ord integer,Qidx integer, direct integer,"
			+ "corrresp integer,choice1 text, choice2 text, choice3 text, choice4 text, choice5 text,"
			+ "resp integer,missed integer);");
	// Seeds row _id 1, the only row that updateQuiz, updateQuizResp and setActiveQuiz address.
	mdb.execSQL("INSERT INTO quiz (ord,Qidx) VALUES (1,1);");
	}
	
	/**
	 * For every set that names a transposed table, this copies all of its entries into that table,
	 * reordered by the alphabetical order of field 4. The new ords are consecutive from 0.
	 */
	private static void init_TransAlpha_builds(SQLiteDatabase smdb) {
		String ValsName;
		String TabName;
		int oldOrd;
		int newOrd;
		int maxF;
		int fid;
		String oldFVal;
		String oldFValR;

		Cursor srcF = smdb
				.query(SETS_TABLE, new String[] { KEY_ROWID, KEY_NAME,
						KEY_DESC, "FieldsTableName", "ValsTableName",
						"TransTableName", KEY_MAXORD, KEY_MAXFIDX, "levBas",
						"levBas2", "levMod", "levAdv", "errR1", "errR2",
						"errr3", "errR4" }, KEY_ROWID + ">0", null,
						null, null, null);

		if (srcF != null) {
			srcF.moveToFirst();
			while (!(srcF.isAfterLast())) {
				// //////////////////////////////
				// If Alphatrans then have to transpose word group Order
				// //////////////////////////////
				ValsName = srcF.getString(4);
				TabName = srcF.getString(5);
				maxF = srcF.getInt(srcF.getColumnIndex(KEY_MAXFIDX));

				// Only a TransTableName longer than 3 characters marks a set to transpose. Shorter
				// names, such as an empty string, are skipped.
				if (TabName.length() > 3) {
					// cursor of field 4 values in alphabetical order
					newOrd = 0;
					// The field-4 values in flashval order give the new entry sequence. Example:
					// "b" at ord 0 and "a" at ord 1 make old ord 1 the new ord 0 and old ord 0 the
					// new ord 1.
					Cursor srcV = smdb.query(true, ValsName, new String[] {
							KEY_ROWID, KEY_QUIZ_ORD, KEY_FIELDID, KEY_FLASHVAL,
							KEY_FLASHVALR }, KEY_FIELDID + "=4", null,
							null, null, KEY_FLASHVAL, null);
					if (srcV != null) {
						srcV.moveToFirst();
						// ordered by flashval
						while (!(srcV.isAfterLast())) {
							oldOrd = srcV.getInt(srcV
									.getColumnIndex(KEY_QUIZ_ORD));
							oldFVal = srcV.getString(srcV
									.getColumnIndex(KEY_FLASHVAL));
							// Fields 1..maxFidx of the old entry are each copied with the new ord.
							// A missing cell makes reading from the empty cursor fail.
							for (fid = 1; fid <= maxF; fid++) {
								Cursor srcO = smdb.query(true, ValsName,
										new String[] { KEY_ROWID,
												KEY_QUIZ_ORD, KEY_FIELDID,
												KEY_FLASHVAL, KEY_FLASHVALR },
										KEY_FIELDID + "=?"
												+ " AND " + KEY_QUIZ_ORD
												+ "=?",
										new String[] {
												Integer.toString(fid),
												Integer.toString(oldOrd) }, null,
										null, null, null);
								if (srcO != null) {
									srcO.moveToFirst();
									oldFVal = srcO.getString(srcO
											.getColumnIndex(KEY_FLASHVAL));
									oldFValR = srcO.getString(srcO
											.getColumnIndex(KEY_FLASHVALR));
									ContentValues cv = new ContentValues();
									// Rows are inserted, never updated, so the transposed table
									// must be empty beforehand, or entries are duplicated.
									cv.put(KEY_QUIZ_ORD, newOrd);
									cv.put(KEY_FIELDID, fid);
									cv.put(KEY_FLASHVAL, oldFVal);
									cv.put(KEY_FLASHVALR, oldFValR);
									smdb.insert(TabName, null, cv);
									srcO.close();
								}
							}
							newOrd++;
							srcV.moveToNext();
						}
						srcV.close();
					}
				}
				srcF.moveToNext();
			}
			srcF.close();
		}
		// Finally an empty TestT table with the field-definition layout is recreated.
		smdb.execSQL("drop table if exists TestT");
		smdb.execSQL("create table TestT (_id integer primary key autoincrement, "
				+ "flashname TEXT,prompt TEXT,flashtype CHAR(1), flashdisp CHAR(1));");
	}

	/**
	 * Inner, non-static class so that its constructor can read the outer DATABASE_VERSION and its
	 * callbacks can call initialize_Database, which needs mCtx.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			initialize_Database(db);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// An upgrade runs the same full rebuild as creation, so the existing data is not
			// migrated.
			initialize_Database(db);
		}
	}

	/**
	 * The steps run in a fixed order: profiles, the sets.txt statements, init_Misc (which reads
	 * set 1), creates.txt, populate.txt, and then the transposed builds that need the populated
	 * value tables.
	 */
	private void initialize_Database(SQLiteDatabase mdb) {
		init_Profiles(mdb);
		// Create Sets table
		try {
			String line;
			// An IOException in any asset step is only printed; the build moves on to the next
			// step with whatever was executed so far.
			InputStream file = mCtx.getAssets().open("sets.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(file), 4096);
			// This first line is read and never executed, because the loop reads the next line
			// before running anything.
			line = reader.readLine();
			while (line !=null) {
				line = reader.readLine();
				// Lines under two characters are skipped, and so are lines whose second character
				// is '/', as comments.
				if ((line != null) && (line.length() > 1) && (line.charAt(1) != '/')) mdb.execSQL(line);
			}
			reader.close();
			}
			catch (IOException ioe) {
				ioe.printStackTrace();
			}
	    init_Misc(mdb);
		// Create tables from init list
		try {
			String line;
			// creates.txt also has its first line skipped. Each later line runs unless it starts
			// with '/'.
			InputStream file = mCtx.getAssets().open("creates.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(file), 4096);
			line = reader.readLine();
			while (line !=null) {
				line = reader.readLine();
				// Reading stops at the first line of 10 characters or fewer, or at end of file.
				if ((line != null) && (line.length() > 10)) {
					if (line.charAt(0) != '/') mdb.execSQL(line);
				}
				else break;
			}
			reader.close();
			}
			catch (IOException ioe) {
				ioe.printStackTrace();
			}
		String line;
		String sql;
		String template = "";
		char first;
		char second;
		String sqlcmd;
		try { 
			// populate.txt drives table filling with line prefixes. "[T" stores the rest as an
			// insert template, "[S" runs the rest as SQL, and "(" runs the template followed by
			// the line.
			InputStream file = mCtx.getAssets().open("populate.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(file), 8192);
			line = reader.readLine();
			// The loop keeps going while the previous line was longer than 1 character, so a blank
			// or one-character line ends the file. The first line itself is read but never
			// executed.
			while ((line !=null) && (line.length() > 1)) {
				line = reader.readLine();
				if ((line != null) && (line.length() >= 2)) {
					first = line.charAt(0);
					switch (first) {
					case '[':// sql command [S or table template T
						// The SQL text begins at index 3, so whatever sits at index 2 after the
						// two-character tag is dropped.
						sqlcmd = line.substring(3);
						second = line.charAt(1);
						if (second == 'T') template = sqlcmd;
						else if (second == 'S') {
							mdb.execSQL(sqlcmd);
						}
						break;
					case '(':// build set values from template
						// Example: after "[T INSERT INTO vals VALUES ", the line "(1,'a');"
						// executes "INSERT INTO vals VALUES (1,'a');". The template stays in force
						// for every following "(" line until the next "[T".
						sql = template.concat(line);
						mdb.execSQL(sql);
						break;
					}
				}
			}
			reader.close();
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
		// This runs last because it reads the value tables that populate.txt has just filled.
		init_TransAlpha_builds(mdb);

	}
}
