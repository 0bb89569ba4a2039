/*
 * Fills list rows that have up to three value columns. Each column is read from the cursor column
 * val1, val2 or val3 as text of the form value/type. newView inflates the row layout and fills it,
 * and bindView fills a given view from the given cursor; both apply the same rules to each column.
 * Type i shows a drawable named by the lowercased value, type x paints the text view with the
 * value read as a hex RGB color, and any other type shows the value as black text on white. A
 * third value of "null" means the row has no third column.
 */
package com.cyberix.fclib;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class TrainTypeCursorAdapter extends SimpleCursorAdapter {

	/**
	 * Hex RGB strings; the code parses them and subtracts 16777216 to get opaque Android color
	 * ints.
	 */
	static String DEF_BACKGROUND_COLOR = "ffffff";
	static String DEF_TEXT_COLOR = "000000";
	/**
	 * Set by newView to the adapter's current cursor, and newView reads its row from it.
	 */
	Cursor c;
	
	private int layout;
	private Context context;

	public TrainTypeCursorAdapter(Context context, int layout, Cursor cursor, 
			                      String[] from, int[] to) {
		
		  super(context, layout, cursor, from, to);
		  this.context = context;
		  this.layout = layout;
   
	}

	/**
	 * Reads the row through getCursor() rather than its cursor parameter, then inflates a fresh
	 * row view and fills it.
	 */
	public View newView(Context context, final Cursor cursor, 
			            ViewGroup parent) {
			  
			  	c = this.getCursor();
		        Resources resources = this.context.getResources();
			  	LayoutInflater inflater = LayoutInflater.from(context);
			 
			  	String flashval;
			  	String raw1;
			  	String raw2;
			  	String raw3;
			  	String[] val1;
			  	String[] val2;
			  	String[] val3;
	  			// First get all values in list row
			  	raw1 = this.c.getString(this.c.getColumnIndex("val1"));
			  	raw2 = this.c.getString(this.c.getColumnIndex("val2"));
			  	raw3 = this.c.getString(this.c.getColumnIndex("val3"));			  	
			  	// Every raw value needs a slash followed by a type code: "Apple/i" splits into
			  	// Apple and i, and a value with no slash makes index 1 throw
			  	// ArrayIndexOutOfBoundsException.
			  	val1 = raw1.split("/");
			  	val2 = raw2.split("/");
			  	val3 = raw3.split("/");
							  	
	  			View v = inflater.inflate(layout, parent, false);
			  	// set 1st column based on type
	  			flashval = val1[0];
	  			ImageView qimg = (ImageView) v.findViewById(R.id.Val1_img);
			  	TextView qtv = (TextView) v.findViewById(R.id.Val1_txt);
			  	if (val1[1].equals("i")) {
					// Looks up a drawable named by the lowercased value in the package named by
					// the app_package string, so "Apple/i" shows drawable apple; getIdentifier
					// returns 0 when there is no such drawable.
					qimg.setImageResource(resources.getIdentifier(flashval.toLowerCase(Locale.ENGLISH), "drawable", resources.getString(R.string.app_package)));
				    qimg.setVisibility(View.VISIBLE);
				    // ffffff parses to 16777215, and subtracting 16777216 gives -1, which is
				    // 0xFFFFFFFF, opaque white. The text view is made INVISIBLE rather than GONE,
				    // so it keeps its space in the row.
				    qtv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR, 16) - 16777216);
				    qtv.setVisibility(View.INVISIBLE);
				}   else {
			    	qimg.setVisibility(View.GONE);
			    	qtv.setVisibility(View.VISIBLE); 
			    	// text or mask background value?
			    	if (val1[1].equals("x")) {
			    		// For type x the value is the color, so "ff0000/x" parses to 16711680, and
			    		// minus 16777216 gives 0xFFFF0000, opaque red; text that is not hex makes
			    		// parseInt throw NumberFormatException.
			    		qtv.setBackgroundColor(Integer.parseInt(flashval, 16) - 16777216);
			    		// Spaces give the colored view some width without showing any text.
			    		qtv.setText("   ");
			      	} else {
			      		qtv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR, 16) - 16777216);
			    		// 000000 parses to 0, so the text color becomes 0xFF000000, opaque black.
			    		qtv.setTextColor(Integer.parseInt(DEF_TEXT_COLOR, 16) - 16777216);
			      		qtv.setText(val1[0]);
			      	}
				}	
				// set 2nd column based on type
				flashval = val2[0];
	  			ImageView aimg = (ImageView) v.findViewById(R.id.Val2_img);
			  	TextView atv = (TextView) v.findViewById(R.id.Val2_txt);
			  	// Column 2 follows the same three rules as column 1.
			  	if (val2[1].equals("i")) {
					aimg.setImageResource(resources.getIdentifier(flashval.toLowerCase(Locale.ENGLISH), "drawable", resources.getString(R.string.app_package)));
				    aimg.setVisibility(View.VISIBLE);
				    atv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR, 16) - 16777216);
				    atv.setVisibility(View.INVISIBLE);
				}   else {
			    	aimg.setVisibility(View.GONE);
			    	atv.setVisibility(View.VISIBLE); 
			    	// text or mask background value?
			    	if (val2[1].equals("x")) {
			    		atv.setBackgroundColor(Integer.parseInt(flashval, 16) - 16777216);
			    		atv.setText("        ");
			      	} else {
			      		atv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR, 16) - 16777216);
			    		atv.setTextColor(Integer.parseInt(DEF_TEXT_COLOR, 16) - 16777216);
			      		atv.setText(val2[0]);
			      	}
				}
			  	// set 3rd column based on type if it exists
				flashval = val3[0];
				// The literal text null as the third value means no third column, and newView then
				// leaves the Val3 views as the layout inflates them.
				if (!flashval.equals("null")) {
					ImageView bimg = (ImageView) v.findViewById(R.id.Val3_img);
					TextView btv = (TextView) v.findViewById(R.id.Val3_txt);
					if (val3[1].equals("i")) {
						bimg.setImageResource(resources.getIdentifier(flashval.toLowerCase(Locale.ENGLISH), "drawable", resources.getString(R.string.app_package)));
					    bimg.setVisibility(View.VISIBLE);
					    btv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR, 16) - 16777216);
					    btv.setVisibility(View.INVISIBLE);
					}   else {
				    	bimg.setVisibility(View.GONE);
				    	btv.setVisibility(View.VISIBLE); 
				    	// text or mask background value?
				    	if (val3[1].equals("x")) {
				    		btv.setBackgroundColor(Integer.parseInt(flashval, 16) - 16777216);
				    		btv.setText("        ");
				      	} else {
				      		btv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR, 16) - 16777216);
				    		btv.setTextColor(Integer.parseInt(DEF_TEXT_COLOR, 16) - 16777216);
				      		btv.setText(val3[0]);
				      	}
					}
				}  
			    return v;
	}
	
	/**
	 * Reads from the cursor it is given and writes into the passed view, which may be a reused
	 * row, so every branch sets the visibility of each column's views.
	 */
	public void bindView(View v, Context context, Cursor cursor) {
	
  			Resources resources = this.context.getResources();
		  	String flashval;
		  	String raw1;
		  	String raw2;
		  	String raw3;
		  	String[] val1;
		  	String[] val2;
		  	String[] val3;
  			// First get all values in list row
		  	raw1 = cursor.getString(cursor.getColumnIndex("val1"));
		  	raw2 = cursor.getString(cursor.getColumnIndex("val2"));
		   	raw3 = cursor.getString(cursor.getColumnIndex("val3"));
		  	val1 = raw1.split("/");
		  	val2 = raw2.split("/");
		  	val3 = raw3.split("/");

	  		// set 1st column based on type
	  		flashval = val1[0];
	  		ImageView qimg = (ImageView) v.findViewById(R.id.Val1_img);
		  	TextView qtv = (TextView) v.findViewById(R.id.Val1_txt);
		  	if (val1[1].equals("i")) {
				qimg.setImageResource(resources.getIdentifier(flashval.toLowerCase(Locale.ENGLISH), "drawable", resources.getString(R.string.app_package)));
			    qimg.setVisibility(View.VISIBLE);
			    qtv.setVisibility(View.INVISIBLE);
			}   else {
		    	qimg.setVisibility(View.GONE);
		    	qtv.setVisibility(View.VISIBLE); 
		    	// text or mask background value?
		    	if (val1[1].equals("x")) {
		    		// Same color conversion as in newView; 00ff00, for example, becomes
		    		// 0xFF00FF00.
		    		qtv.setBackgroundColor(Integer.parseInt(flashval, 16) - 16777216);
		    		qtv.setText("        ");
		      	} else {
		      		qtv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR, 16) - 16777216);
		    		qtv.setTextColor(Integer.parseInt(DEF_TEXT_COLOR, 16) - 16777216);
		      		qtv.setText(val1[0]);
		      	}
			}	
			// set 2nd column based on type
		  	flashval = val2[0];
			ImageView aimg = (ImageView) v.findViewById(R.id.Val2_img);
		  	TextView atv = (TextView) v.findViewById(R.id.Val2_txt);
		  	if (val2[1].equals("i")) {
				aimg.setImageResource(resources.getIdentifier(flashval.toLowerCase(Locale.ENGLISH), "drawable", resources.getString(R.string.app_package)));
			    aimg.setVisibility(View.VISIBLE);
			    atv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR, 16) - 16777216);
			    atv.setVisibility(View.INVISIBLE);
			}   else {
		    	aimg.setVisibility(View.GONE);
		    	atv.setVisibility(View.VISIBLE); 
		    	// text or mask background value?
		    	if (val2[1].equals("x")) {
		    		atv.setBackgroundColor(Integer.parseInt(flashval, 16) - 16777216);
		    		atv.setText("        ");
		      	} else {
		      		atv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR, 16) - 16777216);
		    		atv.setTextColor(Integer.parseInt(DEF_TEXT_COLOR, 16) - 16777216);
		      		atv.setText(val2[0]);
		      	}
			}
			
		  	// set 3rd column based on type if it exists
			flashval = val3[0];	
			// As in newView, "null" means no third column. A reused view may still show another
			// row's third column, so the Val3 views are then hidden.
			if (!flashval.equals("null")) {
				ImageView bimg = (ImageView) v.findViewById(R.id.Val3_img);
				TextView btv = (TextView) v.findViewById(R.id.Val3_txt);
				if (val3[1].equals("i")) {
					bimg.setImageResource(resources.getIdentifier(flashval.toLowerCase(Locale.ENGLISH), "drawable", resources.getString(R.string.app_package)));
				    bimg.setVisibility(View.VISIBLE);
				    btv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR, 16) - 16777216);
				    btv.setVisibility(View.INVISIBLE);
				}   else {
			    	bimg.setVisibility(View.GONE);
			    	btv.setVisibility(View.VISIBLE); 
			    	// text or mask background value?
			    	if (val3[1].equals("x")) {
			    		btv.setBackgroundColor(Integer.parseInt(flashval, 16) - 16777216);
			    		btv.setText("        ");
			      	} else {
			      		btv.setBackgroundColor(Integer.parseInt(DEF_BACKGROUND_COLOR, 16) - 16777216);
			    		btv.setTextColor(Integer.parseInt(DEF_TEXT_COLOR, 16) - 16777216);
			      		btv.setText(val3[0]);
			      	}
				}
			} else {
				v.findViewById(R.id.Val3_img).setVisibility(View.INVISIBLE);
				v.findViewById(R.id.Val3_txt).setVisibility(View.INVISIBLE);
			}

	}

}
