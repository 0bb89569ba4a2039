/*
 * Drives quizzes started from the Quiz tab and the level, session and set menu items. It checks
 * the main screen's score line, the choices shown on the quiz screens, and the session rows read
 * back through genDbAdapter. The looping tests start a new question many times and back out of
 * each one, so no answer is counted, letting a check hold across many questions. Some tests first
 * change the sets or SinglesV tables with raw SQL to make data the default sets lack.
 */
package com.cyberix.egyptianletters;

import static com.cyberix.egyptianletters.MainScreen.db;
import static com.cyberix.egyptianletters.MainScreen.rightChoice;
import static com.cyberix.egyptianletters.MainScreen.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cyberix.fclib.QuizActivity;
import com.cyberix.fclib.QuizSmActivity;
import com.cyberix.fclib.errorActivity;
import com.cyberix.fclib.genDbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

/** Jobs 3 to 7: the quiz, the error screen and the level, session and set menu items. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    private final MainScreen main = new MainScreen();

    @Test
    public void rightAnswerCountsAndShowsTheScore() {
        main.answer(true);
        // The score line shows a percentage followed by right over total. The whole line is the
        // failure message, so a mismatch shows what was there.
        assertTrue(main.text(R.id.Intro), main.text(R.id.Intro).contains("100% (1/1)"));
        main.tab(0);
        // After one right answer the Home tab shows the score as "100", not in the "0.0" form seen
        // before any answer.
        assertEquals("100", main.text(R.id.HsetScore));
    }

    @Test
    public void wrongAnswerCountsAndShowsTheErrorScreen() {
        main.answer(false);
        assertTrue(main.text(R.id.Intro), main.text(R.id.Intro).contains("0% (0/1)"));
        genDbAdapter db = db();
        db.setActiveQuiz();
        int ord = db.getQuizOrd();
        // Profile 2, session 1 is the default profile's first session.
        db.setActiveQuizHist(2, 1);
        assertFalse("no missed row in the history", db.chkQuizHist());
        // Field 2 of the quizzed Singles entry is the text the error screen must show as the
        // correct answer.
        String translit = MainScreen.singles(ord, 2);

        ActivityController<errorActivity> error = main.open(errorActivity.class);
        assertEquals(translit, MainScreen.text(error.get(), R.id.crtxt));
        touch(error.get().findViewById(R.id.crtxt));
        main.back(error);
        // The score stays at 0% after the error screen closes, so dismissing it does not count the
        // answer again.
        assertTrue(main.text(R.id.Intro).contains("0% (0/1)"));
    }

    @Test
    public void backAbandonsTheQuestionUncounted() {
        ActivityController<QuizActivity> quiz = main.startQuiz(QuizActivity.class);
        quiz.get().onBackPressed();
        main.back(quiz);
        genDbAdapter db = db();
        db.setActiveSession(2, 1);
        // Backing out without choosing leaves the session total at 0, and with nothing counted the
        // score line shows no percentage.
        assertEquals(0, db.getSessionTotQ());
        assertFalse(main.text(R.id.Intro), main.text(R.id.Intro).contains("%"));
    }

    @Test
    public void doublesGetsTheFourChoiceQuizOverAllFourEntries() {
        // With the Doubles set chosen, the Quiz tab opens the four-choice QuizSmActivity instead
        // of QuizActivity.
        main.menu(R.id.set_Doubles);
        ActivityController<QuizSmActivity> quiz = main.startQuiz(QuizSmActivity.class);
        assertEquals("Egyptian Letters - Two-letter signs", quiz.get().getTitle().toString());
        HashSet<String> answers = new HashSet<>();
        for (int choice = 1; choice <= 4; choice++)
            answers.add(MainScreen.text(quiz.get(), MainScreen.CHOICE_TEXTS[choice]).trim());
        // The four choices must be exactly these four texts, in any order, hence the comparison as
        // sets.
        assertEquals(new HashSet<>(Arrays.asList("pr", "ir", "ib", "mr")), answers);
        MainScreen.choose(quiz.get(), rightChoice());
        main.back(quiz);
        assertTrue(main.text(R.id.Intro), main.text(R.id.Intro).contains("100% (1/1)"));
    }

    @Test
    public void moderateQuizOffersFiveDifferentAnswersOneOfThemRight() {
        main.menu(R.id.level_mod);
        for (int question = 0; question < 30; question++) {
            ActivityController<QuizActivity> quiz = main.startQuiz(QuizActivity.class);
            HashSet<String> answers = new HashSet<>();
            for (int choice = 1; choice <= 5; choice++)
                answers.add(MainScreen.text(quiz.get(), MainScreen.CHOICE_TEXTS[choice]).trim());
            // Five distinct texts means no answer is offered twice in one question.
            assertEquals(answers.toString(), 5, answers.size());
            genDbAdapter db = db();
            db.setActiveQuiz();
            int ord = db.getQuizOrd();
            String right = MainScreen.text(quiz.get(), MainScreen.CHOICE_TEXTS[db.getQuizCorrResp()]).trim();
            // At the moderate level the right answer may be either field 2 or field 3 of the
            // quizzed entry, the two answer fields the level item stores.
            assertTrue(right, right.equals(MainScreen.singles(ord, 2)) || right.equals(MainScreen.singles(ord, 3)));
            quiz.get().onBackPressed();
            main.back(quiz);
        }
    }

    @Test
    public void aSetsLastEntryIsAlsoOfferedAsAWrongAnswer() {
        main.menu(R.id.set_Vocab1);
        boolean offered = false;
        // The loop stops at the first question that offers "mw", and twenty questions give it that
        // many chances.
        for (int question = 0; question < 20 && !offered; question++) {
            ActivityController<QuizActivity> quiz = main.startQuiz(QuizActivity.class);
            for (int choice = 1; choice <= 5; choice++)
                offered |= choice != rightChoice()
                        && MainScreen.text(quiz.get(), MainScreen.CHOICE_TEXTS[choice]).trim().equals("mw");
            quiz.get().onBackPressed();
            main.back(quiz);
        }
        assertTrue(offered);
    }

    @Test
    public void advancedQuizOnATwoWaySetShowsEveryImageChoice() {
        // Set 1 is given biDir = 1 directly in the sets table before the advanced level is chosen.
        MainScreen.exec("update sets set biDir = ? where _id = ?", 1, 1);
        main.menu(R.id.level_adv);
        for (int question = 0; question < 40; question++) {
            ActivityController<QuizActivity> quiz = main.startQuiz(QuizActivity.class);
            for (int choice = 1; choice <= 5; choice++) {
                ImageView image = quiz.get().findViewById(MainScreen.CHOICE_IMAGES[choice]);
                // A choice image may be hidden and empty, but a visible one must have a drawable.
                assertTrue(image.getVisibility() != View.VISIBLE || image.getDrawable() != null);
            }
            quiz.get().onBackPressed();
            main.back(quiz);
        }
    }

    @Test
    public void errorScreenPaintsEachRowWithItsOwnBackground() {
        // Fields 5 and 6 are added to every Singles entry by copying each entry's field-1 row.
        // Their values are the hex texts the assertions expect as row colours.
        for (Object[] field : new Object[][] {{5, "ffc107"}, {6, "5d4037"}})
            MainScreen.exec("insert into SinglesV (ord, fieldid, flashval, flashvalR)"
                    + " select ord, ?, ?, '' from SinglesV where fieldid = 1", field);
        // The errR3 and errR4 columns of set 1 are changed, and error rows 3 and 4 must then each
        // take their own background while row 2 has none.
        MainScreen.exec("update sets set errR3 = ?, errR4 = ? where _id = ?", "5/3/0", "6/0/0", 1);
        main.answer(false);
        errorActivity error = main.open(errorActivity.class).get();
        assertNull(error.findViewById(R.id.ERow2).getBackground());
        // The text "ffc107" must show as 0xFFFFC107, that colour with the opaque alpha byte FF
        // added in front.
        assertEquals(0xFFFFC107, ((ColorDrawable) error.findViewById(R.id.ERow3).getBackground()).getColor());
        assertEquals(0xFF5D4037, ((ColorDrawable) error.findViewById(R.id.ERow4).getBackground()).getColor());
    }

    @Test
    public void levelItemsSetTheSessionsQuizType() {
        main.menu(R.id.level_mod);
        genDbAdapter db = db();
        db.setActiveSession(2, 1);
        // Moderate sets the type "Bas2", with question field 1 and answer fields 2 and 3.
        // setActiveSession is called again after each menu item to read the updated row.
        assertEquals("Bas2", db.getSessionType());
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(db.getSessionBas2Q(), db.getSessionBas2A1(), db.getSessionBas2A2()));
        main.menu(R.id.level_adv);
        db.setActiveSession(2, 1);
        assertEquals("Adv", db.getSessionType());
        main.menu(R.id.level_basic);
        db.setActiveSession(2, 1);
        // Basic asks with field 1 and answers with field 2.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(db.getSessionBasicQ(), db.getSessionBasicA()));
        assertEquals("Bas", db.getSessionType());
    }

    @Test
    public void newSessionItemStartsASessionThatALevelItemThenSets() {
        // New Session moves profile 2 to session 2, and the level item then changes only that
        // session, leaving session 1 at "Bas".
        main.menu(R.id.action_news);
        main.menu(R.id.level_adv);
        genDbAdapter db = db();
        db.setActiveProfile(2);
        assertEquals(2, db.getProfileSessID());
        db.setActiveSession(2, 2);
        assertEquals("Adv", db.getSessionType());
        db.setActiveSession(2, 1);
        assertEquals("Bas", db.getSessionType());
        main.menu(R.id.action_news);
        db.setActiveProfile(2);
        // Each New Session adds one to the profile's session number.
        assertEquals(3, db.getProfileSessID());
    }

    @Test
    public void setItemMovesTheCurrentProfilesOwnSession() {
        main.newProfile("Ann", "second");
        main.menu(R.id.set_Vocab1);
        // The set item changes only the current profile's first session, Ann's with id 3, to set
        // 3. That set has bounds maxOrd 7 and maxFidx 4, meaning 8 entries of 4 fields, while
        // profile 2's session stays on set 1.
        assertEquals(1, MainScreen.number("select count(*) from sessions where profile=3 and profsessno=1"
                + " and setId=3 and maxOrd=7 and maxFidx=4"));
        assertEquals(1, MainScreen.number("select setId from sessions where profile=2 and profsessno=1"));
        main.tab(0);
        assertEquals("Vocabulary 1", main.text(R.id.HsetName));
    }
}
