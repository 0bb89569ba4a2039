package com.cyberix.egyptianletters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyberix.fclib.NewProfileActivity;
import com.cyberix.fclib.QuizActivity;
import com.cyberix.fclib.genDbAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Test helper: drives the app under Robolectric as a user would. It starts the main screen, picks
 * its tabs and menu items, runs each screen that a screen starts, with the starter stopped behind
 * it, and hands the result back as Android does.
 */
class MainScreen {
    final ActivityController<EgyptianLettersActivity> controller =
            Robolectric.buildActivity(EgyptianLettersActivity.class).setup();
    final EgyptianLettersActivity activity = controller.get();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
    }

    /** Touches a quiz's choice where it shows: its image or its text. */
    static void choose(Activity quiz, int choice) {
        View image = quiz.findViewById(CHOICE_IMAGES[choice]);
        touch(image.getVisibility() == View.VISIBLE ? image : quiz.findViewById(CHOICE_TEXTS[choice]));
    }

    /** The app's database, opened through its own adapter. */
    static genDbAdapter db() {
        return new genDbAdapter(RuntimeEnvironment.getApplication()).open(RuntimeEnvironment.getApplication());
    }

    /** A field of an entry of the Singles set. */
    static String singles(int ord, int field) {
        genDbAdapter db = db();
        db.setActiveFVal("SinglesV", ord, field);
        return db.getFvalFlashVal();
    }

    /** The app's database file, opened directly with the given flags. */
    static SQLiteDatabase raw(int flags) {
        return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(genDbAdapter.DATABASE_NAME).getPath(), null, flags);
    }

    /** A number that a query of the app's database gives. */
    static long number(String sql, String... args) {
        SQLiteDatabase raw = raw(SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.longForQuery(raw, sql, args);
        } finally {
            raw.close();
        }
    }

    /** Changes the app's data in its database, as a set with other data would have it. */
    static void exec(String sql, Object... args) {
        SQLiteDatabase raw = raw(SQLiteDatabase.OPEN_READWRITE);
        try {
            raw.execSQL(sql, args);
        } finally {
            raw.close();
        }
    }

    String text(int id) {
        return text(activity, id);
    }

    /**
     * Taps a tab and lets the pager scroll to it. Robolectric draws no frames, so the pager's
     * scroll is played to its end here as a device's frames would, and the pager then settles.
     */
    void tab(int position) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = activity.findViewById(R.id.container);
        pager.computeScroll();
        pager.computeScroll();
        idle();
    }

    void menu(int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    void click(int id) {
        click(activity, id);
    }

    /** Runs the screen that the main screen started last, and stops the main screen behind it. */
    <A extends Activity> ActivityController<A> open(Class<A> type) {
        return open(controller, type);
    }

    /** Runs the screen that the given screen started last, and stops that screen behind it. */
    static <A extends Activity> ActivityController<A> open(ActivityController<?> from, Class<A> type) {
        from.pause().stop();
        Intent started = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup();
    }

    /** Hands the finished screen's result back and brings the main screen to the front again. */
    void back(ActivityController<? extends Activity> screen) {
        back(controller, screen);
    }

    /** Hands the finished screen's result back to the screen that started it, which comes back to the front. */
    static void back(ActivityController<? extends Activity> to, ActivityController<? extends Activity> screen) {
        Activity done = screen.get();
        assertTrue(done.isFinishing());
        screen.pause().stop().destroy();
        to.restart();
        shadowOf(to.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        to.resume();
        idle();
    }

    /** Touches the Quiz tab's image and runs the quiz that it opens. */
    <A extends Activity> ActivityController<A> startQuiz(Class<A> type) {
        tab(1);
        touch(activity.findViewById(R.id.splashimg));
        return open(type);
    }

    /** The number of the right choice of the quiz on screen. */
    static int rightChoice() {
        genDbAdapter db = db();
        db.setActiveQuiz();
        return db.getQuizCorrResp();
    }

    /** Answers a five-choice quiz, right or wrong, and hands the answer back. */
    void answer(boolean right) {
        ActivityController<QuizActivity> quiz = startQuiz(QuizActivity.class);
        choose(quiz.get(), right ? rightChoice() : rightChoice() % 5 + 1);
        back(quiz);
    }

    /** Makes a profile through the Profile tab's New Profile button. */
    void newProfile(String name, String comment) {
        tab(2);
        click(R.id.profileNew);
        ActivityController<NewProfileActivity> form = open(NewProfileActivity.class);
        type(form.get(), R.id.newName, name);
        type(form.get(), R.id.newComment, comment);
        click(form.get(), R.id.buttonNewProf);
        back(form);
    }

    static final int[] CHOICE_IMAGES = {0, R.id.c1img, R.id.c2img, R.id.c3img, R.id.c4img, R.id.c5img};
    static final int[] CHOICE_TEXTS = {0, R.id.c1tv, R.id.c2tv, R.id.c3tv, R.id.c4tv, R.id.c5tv};
}
