/*
 * Holds one study session's settings and counters in public fields. The constructor stamps the
 * creation time as "yyyy-MM-dd HH:mm:ss" in the US locale and sets the three result counters to
 * zero. setProfile records the profile, session count, set and its limits. Each mode setter stores
 * its type tag and its own indices, and resets every index of the other modes to 0.
 */
package com.cyberix.fclib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class flashSession {

	public int TSessID,profid,profsessNo,maxOrd,maxFidx,setId;
	public String SessType,profname,TTStamp;
	public int BasicQidx,BasicAidx;
	public int Bas2Qidx,Bas2A1idx,Bas2A2idx;
	public int ModQ1idx,ModQ2idx,ModA1idx,ModA2idx;
	public int TSessResults,TotQuiz,TotCorr;

	public flashSession() {
    	  SimpleDateFormat curdt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    	  TTStamp=curdt.format(new Date(System.currentTimeMillis()));
    	  TSessResults=0;TotQuiz=0;TotCorr=0;
      }
	
	public void setProfile(int id,int cnt,int setID,int setOrd,int setFidx) {
		profid=id;profsessNo=cnt;
		setId=setID;
		maxOrd=setOrd;maxFidx=setFidx;
	}
	
	/**
	 * Same as setBasic(1, 2).
	 */
	public void setDefBasic() { 
		SessType="Bas";BasicQidx=1;BasicAidx=2;
		Bas2Qidx=0;Bas2A1idx=0;Bas2A2idx=0;
		ModQ1idx=0;ModQ2idx=0;ModA1idx=0;ModA2idx=0;
	}
	
	public void setBasic(int Q,int A) { 
		SessType="Bas";BasicQidx=Q;BasicAidx=A;
		Bas2Qidx=0;Bas2A1idx=0;Bas2A2idx=0;
		ModQ1idx=0;ModQ2idx=0;ModA1idx=0;ModA2idx=0;
	}
	
	public void setBas2(int Q,int A1,int A2) {
		SessType="Bas2";BasicQidx=0;BasicAidx=0;
		Bas2Qidx=Q;Bas2A1idx=A1;Bas2A2idx=A2;
		ModQ1idx=0;ModQ2idx=0;ModA1idx=0;ModA2idx=0;
	}
	
	public void setMod(int Q1,int Q2,int A1,int A2) {
		SessType="Mod";BasicQidx=0;BasicAidx=0;
		Bas2Qidx=0;Bas2A1idx=0;Bas2A2idx=0;
		ModQ1idx=Q1;ModQ2idx=Q2;ModA1idx=A1;ModA2idx=A2;
	}
	
	public void setAdv(){ 
		SessType="Adv";BasicQidx=0;BasicAidx=0;
		Bas2Qidx=0;Bas2A1idx=0;Bas2A2idx=0;
		ModQ1idx=0;ModQ2idx=0;ModA1idx=0;ModA2idx=0;
	}
	
	public void saveSess(){
	}
	
}
