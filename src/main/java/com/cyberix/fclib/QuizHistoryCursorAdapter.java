/*
 * Fills each row of a quiz-history list with three panes (question, answer and response), each
 * taken from the cursor column of the same name. Each column value is split on "/": part 0 is the
 * value and part 2 a kind flag. "i" shows a drawable named by the value, "x" fills the text view
 * with the value as a hex colour, and any other flag shows the value as black text on white, sized
 * by its length. newView inflates the row and fills it, and bindView repeats the same filling for
 * every new or reused row, calling setSizeByLength for text sizes.
 */
package com.cyberix.fclib;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class QuizHistoryCursorAdapter extends SimpleCursorAdapter {

	
	private Context context;
    private int layout;
    private genDbAdapter dbAdapter;
    Cursor curs;
    Cursor currentCursor;
    SQLiteDatabase database;
    /**
     * Six hex digits with no alpha. Each use parses the string and subtracts 16777216 (0x1000000)
     * to set the alpha byte to FF, so "ffffff" gives 16777215 - 16777216 = -1, which is
     * 0xFFFFFFFF, opaque white.
     */
    static String DEF_BACKGROUND_COLOR =  "ffffff";
    /**
     * Same rule as the background: "000000" gives 0 - 16777216 = -16777216, which is 0xFF000000,
     * opaque black.
     */
    static String DEF_TEXT_COLOR =  "000000";
	
    /**
     * from and to go straight to SimpleCursorAdapter. The layout id is kept because newView
     * inflates it itself.
     */
    public QuizHistoryCursorAdapter(Context context, int layout, Cursor c, 
		      String[] from, int[] to)
		   { 
		   	super(context, layout, c, from, to);
		   	this.context = context;	
		     this.layout= layout;
		     // The adapter is opened here and held in a field for as long as this adapter lives.
		     dbAdapter = new genDbAdapter(context);
		     dbAdapter.open(context);
		   	
		   }
    
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)  {

    	// Resources come from the constructor's context, and the inflater uses the context passed
    	// to this call.
    	Resources resources = this.context.getResources(); 
    	LayoutInflater inflater= LayoutInflater.from(context);
    	
    	
        
        // Passing parent with attachToRoot false gives the row its layout params without adding
        // it; the list attaches the row itself.
        View v = inflater.inflate(layout, parent, false);
        
        currentCursor = cursor; 
    	
    	String question;           
    	String answer;
    	String response;
    	
    	// Each column must be non-null and split into at least three parts, or split or the [2]
    	// index throws.
    	question = currentCursor.getString(currentCursor.getColumnIndex("question"));
    	answer = currentCursor.getString(currentCursor.getColumnIndex("answer"));
    	response = currentCursor.getString(currentCursor.getColumnIndex("response"));
    	
    
    	
    	// split drops trailing empty strings, so "Cat/a/i" yields ["Cat","a","i"], but "Cat/a/"
    	// yields only two parts.
    	String [] qu = question.split("/");
    	String [] an = answer.split("/");
    	String [] re = response.split("/");
    	
    	// first the questions
    	
    	String flashval = qu[0];
    	
		ImageView qimg = (ImageView) v.findViewById(R.id.quest_img);
	    TextView qtv = (TextView) v.findViewById(R.id.quest_txt);
    	int len;
	    
    	// The value is lowercased before getIdentifier looks it up as a drawable in the package
    	// named by app_package, so "Cat" finds drawable "cat". The text view is INVISIBLE, not
    	// GONE, so it keeps its space in the row.
    	if(qu[2].equals("i")){
	       int resid = resources.getIdentifier(flashval.toLowerCase(Locale.getDefault()), "drawable",resources.getString(R.string.app_package) );
		   qimg.setImageResource(resid);
		   qimg.setVisibility(View.VISIBLE);
		   qtv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR,16) - 16777216);
		   qtv.setVisibility(View.INVISIBLE);
	   }else{
		   qimg.setVisibility(View.GONE);
		   qtv.setVisibility(View.VISIBLE);
		   if(qu[2].equals("x")){
			   // Worked example: "ff0000" parses to 16711680, and 16711680 - 16777216 = -65536,
			   // which is 0xFFFF0000, opaque red. A value that is not hex makes parseInt throw.
			   qtv.setBackgroundColor(Integer.parseInt(qu[0],16) - 16777216);
			   // The text is only blank spaces, so just the background colour shows.
			   qtv.setText("   ");
		   }else{
			   // Worked example: "Paris" (5 characters) gets size 25 and "Constantinople" (14)
			   // gets size 10. Lengths 7 to 12 keep whatever size the layout gives.
			   len = qu[0].length();
				if(len < 7){
					qtv.setTextSize(25);
				}else if(len > 12){
					qtv.setTextSize(10);
				}
    		   qtv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR,16) - 16777216);
    		   qtv.setTextColor(Integer.parseInt(DEF_TEXT_COLOR,16)- 16777216);
    		   qtv.setText(qu[0]);
    	   }
    	 }
    	
    	// now the Answers
    	
    	flashval = an[0];
    	
		// The answer pane follows the same three-way rule as the question.
		ImageView aimg = (ImageView) v.findViewById(R.id.Answer_img);
	    TextView atv = (TextView) v.findViewById(R.id.Answer_txt);
    	
    	if(an[2].equals("i")){
		       int resid = resources.getIdentifier(flashval.toLowerCase(Locale.getDefault()), "drawable",resources.getString(R.string.app_package));
			   aimg.setImageResource(resid);
			   aimg.setVisibility(View.VISIBLE);
			   atv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR,16) - 16777216);
			   atv.setVisibility(View.INVISIBLE);
		   }else{
			   aimg.setVisibility(View.GONE);
			   atv.setVisibility(View.VISIBLE);
				if(an[2].equals("x")){
					   // flashval holds an[0] here, so the colour comes from the answer's own
					   // value.
					   atv.setBackgroundColor(Integer.parseInt(flashval,16) - 16777216);
					   atv.setText("        ");
				   }else{
					   len = an[0].length();
						if(len < 7){
							atv.setTextSize(25);
						}else if(len > 12){
							atv.setTextSize(10);
						}
	    		   atv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR,16) - 16777216);
	    		   atv.setTextColor(Integer.parseInt(DEF_TEXT_COLOR,16)- 16777216);
	    		   atv.setText(an[0]);
	    	   }
	    	 }
    	
    	// now the Responses
    	flashval = re[0];
    	
		// The response pane follows the same three-way rule again.
		ImageView rimg = (ImageView) v.findViewById(R.id.Response_img);
	    TextView rtv = (TextView) v.findViewById(R.id.Response_txt);
    	
    	if(re[2].equals("i")){
		       int resid = resources.getIdentifier(flashval.toLowerCase(Locale.getDefault()), "drawable", resources.getString(R.string.app_package));
			   rimg.setImageResource(resid);
			   rimg.setVisibility(View.VISIBLE);
			   rtv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR,16) - 16777216);
			   rtv.setVisibility(View.INVISIBLE);
		   }else{
			   rimg.setVisibility(View.GONE);
			   rtv.setVisibility(View.VISIBLE);
				if(re[2].equals("x")){
					   rtv.setBackgroundColor(Integer.parseInt(flashval,16) - 16777216);
					   rtv.setText("        ");
				   }else{
						
						len = re[0].length();
						if(len < 7){
							rtv.setTextSize(25);
						}else if(len > 12){
							rtv.setTextSize(10);
						}
	    		   rtv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR,16) - 16777216);
	    		   rtv.setTextColor(Integer.parseInt(DEF_TEXT_COLOR,16)- 16777216);
	    		   rtv.setText(re[0]);
	    	   }
	    	 }


    	// The filled row goes back to CursorAdapter, which then calls bindView on it.
    	return v;
    }

	
	/**
	 * CursorAdapter calls bindView after newView for every row, including rows whose views were
	 * just created, and it also calls bindView on reused views. Every visibility, colour, text and
	 * text size must therefore be set again here for each branch.
	 */
	@Override
	public void bindView(View v, Context context, Cursor c)  {
   	
    	
    	Resources resources = this.context.getResources(); 
    	
    	String question;           
    	String answer;
    	String response;
    	
    	// Same precondition as in newView: non-null values that split into at least three parts.
    	question = c.getString(c.getColumnIndex("question"));
    	answer = c.getString(c.getColumnIndex("answer"));
    	response = c.getString(c.getColumnIndex("response"));
    	
    	String [] qu = question.split("/");
    	String [] an = answer.split("/");
    	String [] re = response.split("/");
    	
    	// first the questions
    	
    	String flashval = qu[0];
    	
		ImageView qimg = (ImageView) v.findViewById(R.id.quest_img);
	    TextView qtv = (TextView) v.findViewById(R.id.quest_txt);
    	
    	if(qu[2].equals("i")){
	       int resid = resources.getIdentifier(flashval.toLowerCase(Locale.getDefault()), "drawable", resources.getString(R.string.app_package));
		   qimg.setImageResource(resid);
		   qimg.setVisibility(View.VISIBLE);
		   qtv.setVisibility(View.INVISIBLE);
	   }else{
		   // A row built by newView has its image GONE, and this line then makes it INVISIBLE, so
		   // the image's space is kept from here on.
		   qimg.setVisibility(View.INVISIBLE);
		   qtv.setVisibility(View.VISIBLE);
		   if(qu[2].equals("x")){
			   // Uses the same alpha trick as the defaults, so "00ff00" becomes 0xFF00FF00.
			   qtv.setBackgroundColor(Integer.parseInt(flashval,16) - 16777216);
			   qtv.setText("        ");
		   }else{
    		   // Delegates sizing so that lengths 7 to 12 also get reset on a reused view.
    		   setSizeByLength(qtv, qu[0]);
    		   qtv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR,16) - 16777216);
    		   qtv.setTextColor(Integer.parseInt(DEF_TEXT_COLOR,16)- 16777216);
    		   qtv.setText(qu[0]);
	    	   }
	    	 }
    	
    	// now the Answers
    	
    	flashval = an[0];
    	
		ImageView aimg = (ImageView) v.findViewById(R.id.Answer_img);
	    TextView atv = (TextView) v.findViewById(R.id.Answer_txt);
    	
    	if(an[2].equals("i")){
		       int resid = resources.getIdentifier(flashval.toLowerCase(Locale.getDefault()), "drawable", resources.getString(R.string.app_package));
			   aimg.setImageResource(resid);
			   aimg.setVisibility(View.VISIBLE);
			   atv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR,16) - 16777216);
			   atv.setVisibility(View.INVISIBLE);
		   }else{
			   // The answer pane repeats the question's rules: the image is hidden and the text is
			   // shown before the flag is checked.
			   aimg.setVisibility(View.INVISIBLE);
			   atv.setVisibility(View.VISIBLE);
				if(an[2].equals("x")){
					   // The background colour comes from an[0], held in flashval.
					   atv.setBackgroundColor(Integer.parseInt(flashval,16) - 16777216);
					   atv.setText("        ");
				   }else{
	    		   setSizeByLength(atv, an[0]);
	    		   atv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR,16) - 16777216);
	    		   atv.setTextColor(Integer.parseInt(DEF_TEXT_COLOR,16)- 16777216);
	    		   atv.setText(an[0]);
	    	   }
	    	 }
    	
    	// now the Responses
    	flashval = re[0];
    	
		ImageView rimg = (ImageView) v.findViewById(R.id.Response_img);
	    TextView rtv = (TextView) v.findViewById(R.id.Response_txt);
    	
    	if(re[2].equals("i")){
		       int resid = resources.getIdentifier(flashval.toLowerCase(Locale.getDefault()), "drawable",resources.getString(R.string.app_package));
			   rimg.setImageResource(resid);
			   rimg.setVisibility(View.VISIBLE);
			   rtv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR,16) - 16777216);
			   rtv.setVisibility(View.INVISIBLE);
		   }else{
			   // The response pane repeats the question's rules.
			   rimg.setVisibility(View.INVISIBLE);
			   rtv.setVisibility(View.VISIBLE);
				if(re[2].equals("x")){
					   // The background colour comes from re[0], held in flashval.
					   rtv.setBackgroundColor(Integer.parseInt(flashval,16) - 16777216);
					   rtv.setText("        ");
				   }else{
	    		   setSizeByLength(rtv, re[0]);
	    		   rtv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR,16) - 16777216);
	    		   rtv.setTextColor(Integer.parseInt(DEF_TEXT_COLOR,16)- 16777216);
	    		   rtv.setText(re[0]);
	    	   }
	    	 }
     
      
	}

		
	/**
	 * As in newView; lengths 7 to 12 get the layout's size of 14 back, since a reused view keeps
	 * the size it had.
	 */
	private static void setSizeByLength(TextView tv, String text) {
		// Worked example: "Madrid" (6) gets 25, "Amsterdam" (9) gets 14 and "Constantinople" (14)
		// gets 10.
		int len = text.length();
		if(len < 7){
			tv.setTextSize(25);
		}else if(len > 12){
			tv.setTextSize(10);
		}else{
			tv.setTextSize(14);
		}
	}
}
