/*
 * Exercises the Profile tab's buttons and the session history against the database. Each test
 * drives the screens through MainScreen, opening each started screen and handing its result back.
 * It then checks the labels on the Profile and Home tabs and the raw row counts in the profiles,
 * sessions and quizhist tables. The counts rely on the default "User" having id 2, and on new
 * profiles taking 3, 4 and so on in the order they are made.
 */
package com.cyberix.egyptianletters;

import static com.cyberix.egyptianletters.MainScreen.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyberix.fclib.ChooseProfileActivity;
import com.cyberix.fclib.DeleteProfileActivity;
import com.cyberix.fclib.EditProfileActivity;
import com.cyberix.fclib.HistoryListErrorsActivity;
import com.cyberix.fclib.HistoryMainActivity;
import com.cyberix.fclib.errorActivity;
import com.cyberix.fclib.genDbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 8 to 10: the profiles, the New Session button and the session history. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * JUnit makes a new test instance for each test, so every test starts from a freshly set-up
     * main screen.
     */
    private final MainScreen main = new MainScreen();

    /**
     * Reads the Profile tab first and then switches to Home, so the caller must be on the Profile
     * tab and is left on Home.
     */
    private void assertCurrent(String name, String comment) {
        assertEquals(name, main.text(R.id.profileName));
        assertEquals(comment, main.text(R.id.profileComment));
        main.tab(0);
        assertEquals(name, main.text(R.id.HprofileName));
        assertEquals(comment, main.text(R.id.HprofileComment));
    }

    /** Opens a profile list from the Profile tab and taps the named profile's row. */
    private <A extends Activity> void tapProfile(int button, Class<A> type, String name) {
        main.tab(2);
        main.click(button);
        ActivityController<A> list = main.open(type);
        // The row is found by its text, not its position, so the list's order does not matter.
        // idle lets the click handler finish the list screen, and back asserts that it is
        // finishing.
        shadowOf((ListView) list.get().findViewById(android.R.id.list)).clickFirstItemContainingText(name);
        MainScreen.idle();
        main.back(list);
    }

    @Test
    public void newProfilesBecomeCurrentOneAfterAnother() {
        // Starting from the Reports tab shows that newProfile reaches the Profile tab by itself.
        main.tab(3);
        main.newProfile("Ann", "first");
        assertCurrent("Ann", "first");
        main.newProfile("Bob", "second");
        assertCurrent("Bob", "second");
        // Bob is the second new profile, so his id is 4. Exactly one session row shows that a new
        // profile gets its own first session.
        assertEquals(1, number("select count(*) from sessions where profile=4"));
    }

    @Test
    public void editProfileChangesTheCurrentNameAndComment() {
        main.tab(2);
        main.click(R.id.profileEdit);
        ActivityController<EditProfileActivity> form = main.open(EditProfileActivity.class);
        // The edit form opens filled in with the current profile's name.
        assertEquals("User", MainScreen.text(form.get(), R.id.newName));
        MainScreen.type(form.get(), R.id.newName, "Tia");
        MainScreen.type(form.get(), R.id.newComment, "scribe");
        MainScreen.click(form.get(), R.id.buttonNewProf);
        main.back(form);
        assertCurrent("Tia", "scribe");
    }

    @Test
    public void chooseProfileMakesTheTappedOneCurrent() {
        main.newProfile("Ann", "first");
        // Ann became current when she was made, so tapping "User" is what switches back.
        tapProfile(R.id.profileChoose, ChooseProfileActivity.class, "User");
        assertCurrent("User", "primary");
    }

    @Test
    public void deleteProfileTakesItsSessionsAndHistoryAndFallsBackToTheDefaultUser() {
        main.newProfile("Ann", "first");
        // The wrong answer leaves one history row for Ann, id 3, so the delete below has something
        // to remove.
        main.answer(false);
        assertEquals(1, number("select count(*) from quizhist where pid=3"));
        tapProfile(R.id.profileDelete, DeleteProfileActivity.class, "Ann");
        assertCurrent("User", "primary");
        // All three counts must be zero: deleting a profile removes its sessions and quiz history
        // as well as its profile row.
        assertEquals(0, number("select count(*) from profiles where _id=3"));
        assertEquals(0, number("select count(*) from sessions where profile=3"));
        assertEquals(0, number("select count(*) from quizhist where pid=3"));
    }

    @Test
    public void deletingTheDefaultUserResetsIt() {
        main.answer(true);
        assertEquals(1, number("select count(*) from quizhist where pid=2"));
        tapProfile(R.id.profileDelete, DeleteProfileActivity.class, "User");
        // sessCnt is read on the Profile tab, where tapProfile leaves the screen, before
        // assertCurrent moves to Home.
        assertEquals("0.0", main.text(R.id.sessCnt));
        // Deleting the default profile keeps it but resets it. The comment becomes "default", its
        // history rows go, and its session row stays with a quiz total of zero.
        assertCurrent("User", "default");
        assertEquals(0, number("select count(*) from quizhist where pid=2"));
        assertEquals(0, number("select totQuiz from sessions where profile=2"));
    }

    @Test
    public void newSessionButtonStartsTheProfilesNextSession() {
        main.answer(true);
        main.tab(2);
        main.click(R.id.sessNew);
        // After one answered quiz, the default profile's session number goes from 1 to 2, and the
        // new session row starts with no quizzes.
        assertEquals(2, number("select session from profiles where _id=2"));
        assertEquals(0, number("select totQuiz from sessions where profile=2 and profsessno=2"));
        // The label is read only after a pause and resume, so the new session's score is expected
        // once the screen resumes, not straight after the click.
        main.controller.pause().resume();
        assertEquals("0.0", main.text(R.id.sessCnt));
    }

    @Test
    public void sessionHistoryListsTheSessionsAndTheirMissedQuestions() {
        main.answer(false);
        // The wrong answer started errorActivity from the main screen, and touching its
        // correct-answer text must finish it, since back asserts that.
        ActivityController<errorActivity> error = main.open(errorActivity.class);
        MainScreen.touch(error.get().findViewById(R.id.crtxt));
        main.back(error);
        genDbAdapter db = MainScreen.db();
        db.setActiveQuiz();
        // Slot 0 is null so that the 1-based numbers from getQuizCorrResp and getQuizResp index
        // the array directly.
        String[] choices = {null, db.getQuizChoice1(), db.getQuizChoice2(), db.getQuizChoice3(),
                db.getQuizChoice4(), db.getQuizChoice5()};
        String answer = translit(choices[db.getQuizCorrResp()]);
        String response = translit(choices[db.getQuizResp()]);

        main.tab(2);
        main.click(R.id.sessList);
        ActivityController<HistoryMainActivity> history = main.open(HistoryMainActivity.class);
        ListView sessions = history.get().findViewById(R.id.list);
        // The row is built through the list's adapter, as the list would draw it, and the text
        // values expected are those after one wrong answer in the first session.
        View session = sessions.getAdapter().getView(0, null, sessions);
        assertEquals(1, sessions.getCount());
        assertEquals("Singles", ((TextView) session.findViewById(R.id.sess_Set)).getText().toString());
        assertEquals("0", ((TextView) session.findViewById(R.id.sess_count)).getText().toString());
        assertEquals("1", ((TextView) session.findViewById(R.id.sess_percent)).getText().toString());

        // Tapping the session starts the missed-questions screen from the history screen, so it is
        // opened from, and later handed back to, history rather than the main screen.
        shadowOf(sessions).performItemClick(0);
        ActivityController<HistoryListErrorsActivity> errors =
                MainScreen.open(history, HistoryListErrorsActivity.class);
        ListView missed = errors.get().findViewById(android.R.id.list);
        assertEquals(1, missed.getCount());
        View row = missed.getAdapter().getView(0, null, missed);
        assertEquals(View.VISIBLE, row.findViewById(R.id.quest_img).getVisibility());
        assertEquals(answer, ((TextView) row.findViewById(R.id.Answer_txt)).getText().toString());
        assertEquals(response, ((TextView) row.findViewById(R.id.Response_txt)).getText().toString());
        // Back sets the result and finishes the screen, which MainScreen.back requires.
        errors.get().onBackPressed();
        MainScreen.back(history, errors);
        // requery returns false when it cannot refill a cursor, so each managed cursor must still
        // work after the history screen comes back.
        for (Cursor cursor : shadowOf(history.get()).getManagedCursors())
            assertTrue("Android requeries each managed cursor when the screen comes back", cursor.requery());
        main.back(history);
    }

    @Test
    public void missedQuestionRowReusedForALongerAnswerTakesThatAnswersTextSize() {
        // Two wrong answers make history rows with _id 1 and 2. The updates then give each row its
        // own stored right answer.
        main.answer(false);
        main.answer(false);
        MainScreen.exec("update quizhist set corrresp = ?, choice1 = ? where _id = ?", 1, "0/3/s/t", 1);
        MainScreen.exec("update quizhist set corrresp = ?, choice1 = ? where _id = ?", 1, "4/4/n/t", 2);
        main.tab(2);
        main.click(R.id.sessList);
        ActivityController<HistoryMainActivity> history = main.open(HistoryMainActivity.class);
        shadowOf((ListView) history.get().findViewById(R.id.list)).performItemClick(0);
        ListView missed = MainScreen.open(history, HistoryListErrorsActivity.class).get().findViewById(android.R.id.list);
        // Position 1 is built twice: once fresh, and once into the view made for position 0. The
        // reused view must show its own answer at the same text size as the fresh one, so a size
        // set for one row cannot carry over.
        TextView fresh = missed.getAdapter().getView(1, null, missed).findViewById(R.id.Answer_txt);
        TextView reused = missed.getAdapter().getView(1, missed.getAdapter().getView(0, null, missed), missed)
                .findViewById(R.id.Answer_txt);
        assertEquals("quail chick", reused.getText().toString());
        assertEquals(fresh.getTextSize(), reused.getTextSize(), 0);
    }

    private static String translit(String choice) {
        // The stored choice is split at "/" and its first part taken as a Singles ord. For
        // example, a choice beginning "14/" gives field 2 of Singles ord 14.
        return MainScreen.singles(Integer.parseInt(choice.split("/")[0]), 2);
    }
}
