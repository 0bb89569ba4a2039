/*
 * Shows one matching question from the active quiz and records which of four answers the user
 * touches. onCreate sets the layout and builds the database adapter. onResume then reads, in turn,
 * the quiz row, its set's tables and display type, and the profile's help counter, and draws the
 * question and each choice as an image, text or colour swatch. A touch on a choice stores the
 * response through updateQuizResp, returns Answer_Corr or Answer_bad to the caller and finishes,
 * while Back returns Answer_bail. onPause closes the adapter, and onDestroy strips listeners and
 * drawables from the view tree.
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

public class QuizSmActivity extends Activity {


    /**
     * Database adapter shared by every lifecycle method and touch listener; it is built in
     * onCreate, opened in onResume and in each listener, and closed in onPause, onBackPressed and
     * the listeners.
     */
    genDbAdapter ph;


    public static int QUIZ_OK    = 1;
    /**
     * Result codes passed to setResult: Answer_Corr for the correct choice, Answer_bad for a wrong
     * one, Answer_bail when the user leaves with Back.
     */
    public static int Answer_Corr = 1001;
    public static int Answer_bad = 1010;
    public static int Answer_bail = 1100;


    public static int DO_QUIZ =1;

    public int QUESTION_ID = 101;
    public int CHOICE1_ID = 102;
    public int CHOICE2_ID = 103;
    public int CHOICE3_ID = 104;
    public int CHOICE4_ID = 105;
    public int TABLE_ROW_1  = 121;
    public int TABLE_ROW_2 = 122;

    /**
     * Reassigned in onCreate; the listeners hand that later value to setResult.
     */
    Intent intent = getIntent();
    /**
     * One generator serves the reverse-or-normal image pick for the question and all four choices,
     * so each resume can show a different mix.
     */
    Random rdm = new Random();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter must be open before any set/get call; each record below follows the same
        // pattern of activate, read getters, then close before the next record is activated.
        ph.open(getApplicationContext());
        ph.setActiveQuiz();
        int setId       = ph.getQuizSetId();
        int ord         = ph.getQuizOrd();
        int Qidx        = ph.getQuizQIdx();
        String dirct    = ph.getQuizDirect();
        // Final because the four anonymous listeners capture it; each listener compares it with
        // its own response number from 1 to 4.
        final int corrResp     = ph.getQuizCorrResp();
        String choice1  = ph.getQuizChoice1();
        String choice2  = ph.getQuizChoice2();
        String choice3  = ph.getQuizChoice3();
        String choice4  = ph.getQuizChoice4();


        ph.setQuizClose();
        ph.setActiveSet(setId);
        String FTable = ph.getSetFName();
        String VTable = ph.getSetVName();
        String SetDesc = ph.getSetDesc();
        setTitle(getString(R.string.SplTxt1) + " - " + SetDesc);

        String dispType;
        // When no field record is found for this field index, the question falls back to plain
        // text display.
        if (!ph.setActiveFfield(FTable,Qidx)){
            dispType ="t";
        } else{
            dispType = ph.getFfieldsDisp();
        }
        ph.setSetClose();
        // Profile 1 supplies only a session id; the profile with that id is then activated, and
        // profid and the help counter come from it. If profile 1 holds session id 3, the counter
        // read and updated is profile 3's.
        ph.setActiveProfile(1);
        int profHsess = ph.getProfileSessID();
        ph.setActiveProfile(profHsess);
        int profid = ph.getProfileId();
        int dynHlp = ph.getProfileDynHlpFlg();
        ph.setProfileClose();
        Toast toast;
        // The hint shows while the counter is 1 to 6 and each showing adds one, so a counter
        // starting at 1 shows it six times; at 7 or above, or at 0 or below, it never shows. A
        // counter of 6 shows the hint and stores 7.
        if (dynHlp>=1 && dynHlp <7 ) {
            toast = Toast.makeText(this, "Touch item on the Right that matches the one on the " +
                    "Left ", Toast.LENGTH_LONG);
            toast.show();
            ph.updateProfileHlp(profid,(dynHlp+1));
        }

        // The question value is looked up in the set's value table by the quiz row's order and
        // field index.
        ph.setActiveFVal(VTable, ord, Qidx);
        String fval = ph.getFvalFlashVal();
        String fvalR = ph.getFvalFlashValR();
        ph.setFValClose();

        TableRow qrow = (TableRow) findViewById(R.id.Qrow);
        final Resources resources = this.getResources();
        final ImageView qimg = (ImageView) findViewById(R.id.qimg);
        final TextView qtv = (TextView) findViewById(R.id.qtv);

        // Display type "i" means a drawable image, "t" means text, and any other value is treated
        // as a hex colour.
        if (dispType.equals("i")) {
            // In direction "1", an image at field index 1 picks the reverse value or the normal
            // value at random on each resume, when the reverse value is not empty.
            if (dirct.equals("1") && Qidx==1 && !"".equals(fvalR)) {
                if (rdm.nextBoolean()) {
                    qimg.setImageResource(resources.getIdentifier(fvalR.toLowerCase(Locale.ENGLISH),
                            "drawable", getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
                } else {
                    qimg.setImageResource(resources.getIdentifier(fval.toLowerCase(Locale.ENGLISH),
                            "drawable", getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
                }
            } else {
                qimg.setImageResource(resources.getIdentifier(fval.toLowerCase(Locale.ENGLISH), "drawable",
                        getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
            }
            qimg.setVisibility(View.VISIBLE);
            qtv.setVisibility(View.INVISIBLE);
        } else {
            qimg.setVisibility(View.INVISIBLE);
            qtv.setVisibility(View.VISIBLE);
            if (dispType.equals("t")) {
                // Values shorter than six characters get a larger size of 25; for "cat" (length 3)
                // the size is raised, for "giraffe" it stays as the layout sets it.
                int len = fval.length();
                if (len < 6) {
                    qtv.setTextSize(25);
                }
                qtv.setText(fval);

            } else {
                // Spaces stand in for text so the cell keeps some width while the row background
                // carries the colour.
                qtv.setText("            ");
                // hex RGB value made fully opaque
                qrow.setBackgroundColor(Integer.parseInt(fval, 16) - 16777216);
                qtv.setVisibility(View.VISIBLE);
            }
        }

        // onTouch runs on the first touch event rather than a completed click, so the choice is
        // taken as soon as it is pressed.
        View.OnTouchListener Ch1Listen = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The adapter is opened here, the response is written, and it is closed again
                // before finish hands the result back to the caller.
                ph.open(getApplicationContext());
                int resp = 1;
                int missed = 0;
                // If corrResp is 3 and choice 1 is touched, missed becomes 1, the result is
                // Answer_bad, and updateQuizResp(1, 1) is stored.
                if (corrResp == 1) {
                    setResult(Answer_Corr, intent);
                } else {
                    missed = 1;
                    setResult(Answer_bad, intent);
                }
                ph.updateQuizResp(resp, missed);
                ph.close();
                finish();

                return false;
            }
        };

        // Same steps as the choice 1 listener with response number 2.
        View.OnTouchListener Ch2Listen = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ph.open(getApplicationContext());
                int resp = 2;
                int missed = 0;
                if (corrResp == 2) {
                    setResult(Answer_Corr, intent);
                } else {
                    missed = 1;
                    setResult(Answer_bad, intent);
                }
                ph.updateQuizResp(resp, missed);
                ph.close();
                finish();
                return false;
            }
        };
        // Same steps as the choice 1 listener with response number 3.
        View.OnTouchListener Ch3Listen = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ph.open(getApplicationContext());
                int resp = 3;
                int missed = 0;
                if (corrResp == 3) {
                    setResult(Answer_Corr, intent);
                } else {
                    missed = 1;
                    setResult(Answer_bad, intent);
                }
                ph.updateQuizResp(resp, missed);
                ph.close();
                finish();
                return false;
            }
        };
        // Same steps as the choice 1 listener with response number 4.
        View.OnTouchListener Ch4Listen = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ph.open(getApplicationContext());
                int resp = 4;
                int missed = 0;
                if (corrResp == 4) {
                    setResult(Answer_Corr, intent);
                } else {
                    missed = 1;
                    setResult(Answer_bad, intent);
                }
                ph.updateQuizResp(resp, missed);
                ph.close();
                finish();
                return false;
            }
        };

        //Choice 1
        String[] ch1 = choice1.split("/");
        // The choice string is split on "/": part 0 is the value order, part 1 the field index and
        // part 3 the display type, while part 2 is not read here. Parts 12, 2, anything, t show
        // the value at order 12, field 2 as text. Fewer than four parts throws
        // ArrayIndexOutOfBoundsException, and a non-numeric order or index throws
        // NumberFormatException.
        Integer ch1ord = Integer.valueOf(ch1[0]);
        Integer ch1idx = Integer.valueOf(ch1[1]);
        ph.setActiveFVal(VTable, ch1ord, ch1idx);
        String ch1fval = ph.getFvalFlashVal();
        String ch1fvalR = ph.getFvalFlashValR();
        ph.setFValClose();
        final TextView ch1tv = (TextView) findViewById(R.id.c1tv);
        final ImageView ch1img = (ImageView) findViewById(R.id.c1img);
        // Unlike the question, whose display type comes from the field record, each choice carries
        // its own type in the choice string.
        if (ch1[3].equals("i")) {
            if (dirct.equals("1") && ch1idx==1 && !"".equals(ch1fvalR)) {
                if (rdm.nextBoolean()) {
                    ch1img.setImageResource(resources.getIdentifier(ch1fvalR.toLowerCase(Locale.ENGLISH), "drawable",
                            getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
                } else {
                    ch1img.setImageResource(resources.getIdentifier(ch1fval.toLowerCase(Locale.ENGLISH), "drawable",
                            getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
                }
            } else {
                ch1img.setImageResource(resources.getIdentifier(ch1fval.toLowerCase(Locale.ENGLISH), "drawable",
                        getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
            }
            ch1img.setVisibility(View.VISIBLE);
            ch1tv.setVisibility(View.INVISIBLE);
            // The listener goes on whichever view is visible for this choice, so the hidden twin
            // never reacts.
            ch1img.setOnTouchListener(Ch1Listen);
        } else {
            ch1tv.setVisibility(View.VISIBLE);
            ch1img.setVisibility(View.INVISIBLE);
            if (ch1[3].equals("t")) {
                int len = ch1fval.length();
                if (len < 6) {
                    ch1tv.setTextSize(25);
                    // Short values are also padded with two spaces on each side, so "dog" becomes
                    // "  dog  " and offers a wider target to touch.
                    ch1fval = "  " + ch1fval + "  ";
                }
                ch1tv.setText(ch1fval);
                ch1tv.setOnTouchListener(Ch1Listen);
            } else {

                ch1tv.setText("          ");
                ch1tv.setTextSize(25);
                // Same opaque-colour conversion as the question, but applied to the choice's own
                // TextView rather than to a row, so each swatch is a separate touch target.
                ch1tv.setBackgroundColor(Integer.parseInt(ch1fval, 16) - 16777216);
                ch1tv.setOnTouchListener(Ch1Listen);

            }

        }

        //Choice 2
        String[] ch2 = choice2.split("/");
        // Choices 2 to 4 repeat the choice 1 steps with their own views and listener.
        Integer ch2ord = Integer.valueOf(ch2[0]);
        Integer ch2idx = Integer.valueOf(ch2[1]);
        ph.setActiveFVal(VTable, ch2ord, ch2idx);
        String ch2fval = ph.getFvalFlashVal();
        String ch2fvalR = ph.getFvalFlashValR();
        ph.setFValClose();
        ImageView ch2img = (ImageView) findViewById(R.id.c2img);
        TextView ch2tv = (TextView) findViewById(R.id.c2tv);
        if (ch2[3].equals("i")) {
            if (dirct.equals("1") && ch2idx==1 && !"".equals(ch2fvalR)) {
                if (rdm.nextBoolean()) {
                    ch2img.setImageResource(resources.getIdentifier(ch2fvalR.toLowerCase(Locale.ENGLISH), "drawable",
                            getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
                } else {
                    ch2img.setImageResource(resources.getIdentifier(ch2fval.toLowerCase(Locale.ENGLISH), "drawable",
                            getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
                }
            } else {
                ch2img.setImageResource(resources.getIdentifier(ch2fval.toLowerCase(Locale.ENGLISH), "drawable",
                        getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
            }
            ch2img.setVisibility(View.VISIBLE);
            ch2tv.setVisibility(View.INVISIBLE);
            ch2img.setOnTouchListener(Ch2Listen);
        } else {
            ch2tv.setVisibility(View.VISIBLE);
            ch2img.setVisibility(View.INVISIBLE);
            if (ch2[3].equals("t")) {
                int len = ch2fval.length();
                if (len < 6) {
                    ch2tv.setTextSize(25);
                    ch2fval = "  " + ch2fval + "  ";
                }

                ch2tv.setText(ch2fval);
                ch2tv.setOnTouchListener(Ch2Listen);
            } else {

                ch2tv.setText("          ");
                ch2tv.setTextSize(25);
                ch2tv.setBackgroundColor(Integer.parseInt(ch2fval, 16) - 16777216);
                ch2tv.setOnTouchListener(Ch2Listen);
            }

        }

        //Choice 3
        String[] ch3 = choice3.split("/");
        // Choice 3: same lookup and rendering as choice 1, bound to Ch3Listen.
        Integer ch3ord = Integer.valueOf(ch3[0]);
        Integer ch3idx = Integer.valueOf(ch3[1]);
        ph.setActiveFVal(VTable, ch3ord, ch3idx);
        String ch3fval = ph.getFvalFlashVal();
        String ch3fvalR = ph.getFvalFlashValR();
        ph.setFValClose();
        ImageView ch3img = (ImageView) findViewById(R.id.c3img);
        TextView ch3tv = (TextView) findViewById(R.id.c3tv);
        if (ch3[3].equals("i")) {
            if (dirct.equals("1") && ch3idx==1 && !"".equals(ch3fvalR)) {
                if (rdm.nextBoolean()) {
                    ch3img.setImageResource(resources.getIdentifier(ch3fvalR.toLowerCase(Locale.ENGLISH), "drawable",
                            getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
                } else {
                    ch3img.setImageResource(resources.getIdentifier(ch3fval.toLowerCase(Locale.ENGLISH), "drawable",
                            getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
                }
            } else {
                ch3img.setImageResource(resources.getIdentifier(ch3fval.toLowerCase(Locale.ENGLISH), "drawable",
                        getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
            }

            ch3img.setVisibility(View.VISIBLE);
            ch3tv.setVisibility(View.INVISIBLE);
            ch3img.setOnTouchListener(Ch3Listen);
        } else {
            ch3tv.setVisibility(View.VISIBLE);
            ch3img.setVisibility(View.INVISIBLE);
            if (ch3[3].equals("t")) {
                int len = ch3fval.length();
                if (len < 6) {
                    ch3tv.setTextSize(25);
                    ch3fval = "  " + ch3fval + "  ";
                }

                ch3tv.setText(ch3fval);
                ch3tv.setOnTouchListener(Ch3Listen);
            } else {

                ch3tv.setText("          ");
                ch3tv.setTextSize(25);
                ch3tv.setBackgroundColor(Integer.parseInt(ch3fval, 16) - 16777216);
                ch3tv.setOnTouchListener(Ch3Listen);
            }

        }

        //Choice 4
        String[] ch4 = choice4.split("/");
        // Choice 4: same lookup and rendering as choice 1, bound to Ch4Listen.
        Integer ch4ord = Integer.valueOf(ch4[0]);
        Integer ch4idx = Integer.valueOf(ch4[1]);
        ph.setActiveFVal(VTable, ch4ord, ch4idx);
        String ch4fval = ph.getFvalFlashVal();
        String ch4fvalR = ph.getFvalFlashValR();
        ph.setFValClose();
        TextView ch4tv = (TextView) findViewById(R.id.c4tv);
        ImageView ch4img = (ImageView) findViewById(R.id.c4img);
        if (ch4[3].equals("i")) {
            if (dirct.equals("1") && ch4idx==1 && !"".equals(ch4fvalR)) {
                if (rdm.nextBoolean()) {
                    ch4img.setImageResource(resources.getIdentifier(ch4fvalR.toLowerCase(Locale.ENGLISH), "drawable",
                            getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
                } else {
                    ch4img.setImageResource(resources.getIdentifier(ch4fval.toLowerCase(Locale.ENGLISH), "drawable",
                            getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
                }
            } else {
                ch4img.setImageResource(resources.getIdentifier(ch4fval.toLowerCase(Locale.ENGLISH), "drawable",
                        getString(R.string.app_package).toLowerCase(Locale.ENGLISH)));
            }
            ch4img.setVisibility(View.VISIBLE);
            ch4tv.setVisibility(View.INVISIBLE);
            ch4img.setOnTouchListener(Ch4Listen);
        } else {
            ch4tv.setVisibility(View.VISIBLE);
            ch4img.setVisibility(View.INVISIBLE);
            if (ch4[3].equals("t")) {
                int len = ch4fval.length();
                if (len < 6) {
                    ch4tv.setTextSize(25);
                    ch4fval = "  " + ch4fval + "  ";
                }
                ch4tv.setText(ch4fval);
                ch4tv.setOnTouchListener(Ch4Listen);
            } else {

                ch4tv.setText("          ");
                ch4tv.setTextSize(25);
                ch4tv.setBackgroundColor(Integer.parseInt(ch4fval, 16) - 16777216);
                ch4tv.setOnTouchListener(Ch4Listen);
            }

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // Closing here pairs with the open at the top of onResume, so every return to the screen
        // reopens the adapter before reading.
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
        setContentView(R.layout.quiz_sm);
        // getIntent() gives null while the field initialisers run, so the intent is taken here.
        intent = getIntent();
        // The adapter is built once and closed straight away; reads wait until onResume opens it.
        ph = new genDbAdapter(getApplicationContext());
        ph.close();

    }

    /**
     * Clears the callback of a view's background drawable; any exception is swallowed, so a null
     * or odd view leaves no trace.
     */
    public static void unbindDrawables(View view) {
        try {
            if (view != null && view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
        } catch (Exception e) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Starts the teardown at the content root, so every view set by setContentView is reached.
        unbindReferences(this, android.R.id.content);
        System.gc();
    }


    public static void unbindReferences(Activity act, int viewID) {
        try {
            View view = act.findViewById(viewID);
            if (view != null) {
                view.findViewById(R.id.action_bar_title);
                // The root's own listeners and drawables are cleared before its children are
                // walked.
                unbindViewReferences(view);
                if (view instanceof ViewGroup)
                    unbindViewGroupReferences((ViewGroup) view);
            }
            // Only a request to the runtime; collection may or may not happen.
            System.gc();
        } catch (Throwable e) {
        }
    }

    /**
     * Depth first: each child is cleared, and its own children handled, before removeAllViews
     * detaches them, so no child is dropped from the tree before it is visited.
     */
    private static void unbindViewGroupReferences(ViewGroup vg) {
        int nrOfChildren = vg.getChildCount();
        for (int i = 0; i < nrOfChildren; i++) {
            View view = vg.getChildAt(i);
            unbindViewReferences(view);
            if (view instanceof ViewGroup)
                unbindViewGroupReferences((ViewGroup) view);
        }
        try {
            vg.removeAllViews();
        } catch (Throwable mayHappen) {
        }
    }

    /**
     * Each listener reset sits in its own try block, so a failure on one still lets the rest and
     * the drawable steps run.
     */
    private static void unbindViewReferences(View view) {
        try {
            view.setOnClickListener(null);
        } catch (Throwable mayHappen) {
        }
        try {
            view.setOnCreateContextMenuListener(null);
        } catch (Throwable mayHappen) {
        }
        try {
            view.setOnFocusChangeListener(null);
        } catch (Throwable mayHappen) {
        }
        try {
            view.setOnKeyListener(null);
        } catch (Throwable mayHappen) {
        }
        try {
            view.setOnLongClickListener(null);
        } catch (Throwable mayHappen) {
        }
        try {
            view.setOnClickListener(null);
        } catch (Throwable mayHappen) {
        }

        // A background drawable keeps a callback to its view; clearing it stops the drawable from
        // holding the view.
        Drawable d = view.getBackground();
        if (d != null)
            d.setCallback(null);

        // For images the displayed drawable's callback is cleared too, then the drawable is
        // removed from the view.
        if (view instanceof ImageView) {
            ImageView imageView = ((ImageView) view);
            d = imageView.getDrawable();
            if (d != null)
                d.setCallback(null);

            imageView.setImageDrawable(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns Answer_bail without an intent and without calling updateQuizResp, so no
        // response is stored for this question.
        setResult(Answer_bail);
        ph.close();
        finish();
    }

}
