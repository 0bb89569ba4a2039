/*
 * Covers the Reports tab: the data report with its field and entry spinners and the list screens
 * they open, the Help, EULA and About pages, and the Help On and Off buttons. Each data report
 * test opens a list screen from trainSelActivity, often takes it through a leave and return, and
 * then builds rows through the list's adapter to read their visible texts. The page test relies on
 * helpActivity and its two subclasses each showing one string resource and finishing on back.
 */
package com.cyberix.egyptianletters;

import static com.cyberix.egyptianletters.MainScreen.open;
import static com.cyberix.egyptianletters.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyberix.fclib.AboutUsActivity;
import com.cyberix.fclib.DisplayGroupActivity;
import com.cyberix.fclib.DisplayGroupAlphaActivity;
import com.cyberix.fclib.DisplayTypeActivity;
import com.cyberix.fclib.QuizActivity;
import com.cyberix.fclib.eulaActivity;
import com.cyberix.fclib.helpActivity;
import com.cyberix.fclib.trainSelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 11 to 13: the data report, Help, EULA and About, and the help hints. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private final MainScreen main = new MainScreen();

    /**
     * Returns the report screen's controller, since the list screens are started from it, not from
     * the main screen.
     */
    private ActivityController<trainSelActivity> dataReport() {
        main.tab(3);
        main.click(R.id.btn_dataRept);
        return main.open(trainSelActivity.class);
    }

    private static void select(Activity screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        // idle lets the spinner's selection listener run; in these tests that listener starts the
        // next screen, which open then expects.
        MainScreen.idle();
    }

    /** The texts of one list row, as the list's adapter shows it. */
    private static List<String> row(Activity screen, int position, int... ids) {
        ListView list = screen.findViewById(android.R.id.list);
        View row = list.getAdapter().getView(position, null, list);
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            TextView view = row.findViewById(id);
            // A hidden view counts as "", so hidden and empty columns compare alike.
            texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "");
        }
        return texts;
    }

    @Test
    public void attributeReportListsEveryEntryUnderThePrompts() {
        ActivityController<trainSelActivity> report = dataReport();
        // Set 1's header reads "Single letters" on both the main screen and the report screen.
        assertEquals("Single letters", main.text(R.id.setHeader));
        assertEquals("Single letters", text(report.get(), R.id.setHeader));
        // Position 2 of the field spinner must start DisplayTypeActivity.
        select(report.get(), R.id.spinnerField, 2);
        ActivityController<DisplayTypeActivity> type = open(report, DisplayTypeActivity.class);
        // The headers and rows are read only after the leave and return, so they must survive a
        // restart.
        leaveAndReturn(type);
        assertEquals("Sound", text(type.get(), R.id.Hdr_ans));
        assertEquals("Sign", text(type.get(), R.id.Hdr_ans2));
        // 25 entry rows plus 3 more make 28 rows.
        assertEquals(25 + 3, ((ListView) type.get().findViewById(android.R.id.list)).getCount());
        // Rows 0 and 24 hold entries: their first text column is empty, while Val1_img, checked
        // below, is visible.
        assertEquals(Arrays.asList("", "a", "vulture"), row(type.get(), 0, R.id.Val1_txt, R.id.Val2_txt, R.id.Val3_txt));
        assertEquals(Arrays.asList("", "dj", "cobra"), row(type.get(), 24, R.id.Val1_txt, R.id.Val2_txt, R.id.Val3_txt));
        assertEquals(View.VISIBLE, ((ListView) type.get().findViewById(android.R.id.list)).getAdapter()
                .getView(0, null, null).findViewById(R.id.Val1_img).getVisibility());
    }

    @Test
    public void attributeRowReusedForAnEntryWithoutItsLastFieldDropsTheThirdColumn() {
        // Field 4 of ord 24 is cleared, so that entry has no third value.
        MainScreen.exec("update SinglesV set flashval = null where ord = ? and fieldid = ?", 24, 4);
        ActivityController<trainSelActivity> report = dataReport();
        select(report.get(), R.id.spinnerField, 2);
        ListView list = open(report, DisplayTypeActivity.class).get().findViewById(android.R.id.list);
        // Row 24 is built into the view made for row 23, which has a third value, and the reused
        // row must not keep it.
        View reused = list.getAdapter().getView(24, list.getAdapter().getView(23, null, list), list);
        TextView third = reused.findViewById(R.id.Val3_txt);
        assertEquals("", third.getVisibility() == View.VISIBLE ? third.getText().toString() : "");
    }

    @Test
    public void translationReportShowsTheChosenEntrysFields() {
        ActivityController<trainSelActivity> report = dataReport();
        // Entry spinner position 14 opens the report for ord 14, whose header is its
        // transliteration "kh", with each row pairing a field name with its value.
        select(report.get(), R.id.spinnerOrd, 14);
        ActivityController<DisplayGroupActivity> group = open(report, DisplayGroupActivity.class);
        leaveAndReturn(group);
        assertEquals("kh", text(group.get(), R.id.Hdr_Field));
        assertEquals(Arrays.asList("Transliteration", "x"), row(group.get(), 1, R.id.Val1_txt, R.id.Val2_txt));
        assertEquals(Arrays.asList("Sign", "placenta"), row(group.get(), 3, R.id.Val1_txt, R.id.Val2_txt));
    }

    @Test
    public void translationReportOfVocabularyReadsItsAlphabeticalTable() {
        // On Vocab1 the report opens DisplayGroupAlphaActivity, and its entry spinner lists
        // meanings alphabetically, with "good" at position 3.
        main.menu(R.id.set_Vocab1);
        ActivityController<trainSelActivity> report = dataReport();
        assertEquals("First words", main.text(R.id.setHeader));
        assertEquals("good", ((Spinner) report.get().findViewById(R.id.spinnerOrd)).getItemAtPosition(3));
        select(report.get(), R.id.spinnerOrd, 3);
        ActivityController<DisplayGroupAlphaActivity> group = open(report, DisplayGroupAlphaActivity.class);
        leaveAndReturn(group);
        // The header "nefer" belongs to the entry chosen as "good", and row 3 pairs "Meaning" with
        // that value.
        assertEquals("nefer", text(group.get(), R.id.Hdr_Field));
        assertEquals(Arrays.asList("Meaning", "good"), row(group.get(), 3, R.id.Val1_txt, R.id.Val2_txt));
    }

    /** The user leaves the screen, for another app or a dark screen, and comes back to it. */
    private static void leaveAndReturn(ActivityController<? extends Activity> screen) {
        // A stopped activity goes through restart before start, as Android does, and idle runs
        // what the cycle posted.
        screen.pause().stop().restart().start().resume();
        MainScreen.idle();
    }

    @Test
    public void helpEulaAndAboutShowTheirTexts() {
        main.tab(3);
        // The three arrays are read at the same index: button, expected screen class and expected
        // string.
        int[] buttons = {R.id.btn_help, R.id.btn_eula, R.id.btn_About};
        Class<?>[] screens = {helpActivity.class, eulaActivity.class, AboutUsActivity.class};
        int[] texts = {R.string.help_text, R.string.eula_text, R.string.about_text};
        for (int i = 0; i < 3; i++) {
            main.click(buttons[i]);
            @SuppressWarnings("unchecked")
            ActivityController<Activity> page = main.open((Class<Activity>) screens[i]);
            assertEquals(main.activity.getString(texts[i]), text(page.get(), R.id.pageText));
            // Back sets the result and finishes the screen, which back requires.
            page.get().onBackPressed();
            main.back(page);
        }
    }

    @Test
    public void helpOffThenOnHidesAndBringsBackTheHints() {
        main.tab(3);
        main.click(R.id.btn_hlpOff);
        main.tab(1);
        assertEquals(View.INVISIBLE, main.activity.findViewById(R.id.Dir).getVisibility());
        ActivityController<QuizActivity> quiz = main.startQuiz(QuizActivity.class);
        // With help off, starting a quiz shows no toast at all.
        assertNull(ShadowToast.getLatestToast());
        quiz.get().onBackPressed();
        main.back(quiz);

        main.tab(3);
        main.click(R.id.btn_hlpOn);
        // Pause and resume come before the hint is checked again, so the setting is expected to
        // take effect when the screen resumes.
        main.controller.pause().resume();
        main.tab(1);
        assertEquals(View.VISIBLE, main.activity.findViewById(R.id.Dir).getVisibility());
        assertEquals("Touch to Start", main.text(R.id.Dir));
        main.startQuiz(QuizActivity.class);
        // With help back on, starting a quiz shows the direction hint as a toast.
        assertEquals("Touch item on the Right that matches the one on the Left ", ShadowToast.getTextOfLatestToast());
    }
}
