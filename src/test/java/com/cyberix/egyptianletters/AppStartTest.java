/*
 * Checks the state a fresh install reaches. One test builds the main screen through MainScreen,
 * then reads the tab titles and the Home tab's profile and set fields. The other opens the
 * database through the app's own genDbAdapter and compares what it reports with row counts taken
 * by raw SQL on the same file.
 */
package com.cyberix.egyptianletters;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import com.cyberix.fclib.genDbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Jobs 1 and 2: the first start builds the database from the assets and shows the Home tab. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartShowsFourTabsAndTheDefaultProfile() {
        // Building MainScreen runs the main activity through create, start and resume, so the
        // fields read below hold the values loaded at startup.
        MainScreen main = new MainScreen();
        TabLayout tabs = main.activity.findViewById(R.id.tabs);
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) titles[i] = tabs.getTabAt(i).getText().toString();
        assertEquals(Arrays.asList("Home", "Quiz", "Profile", "Reports"), Arrays.asList(titles));
        // The default profile's session starts on the Singles set at the Basic level, and its
        // score, with nothing answered yet, shows as "0.0".
        assertEquals("User", main.text(R.id.HprofileName));
        assertEquals("primary", main.text(R.id.HprofileComment));
        assertEquals("Singles", main.text(R.id.HsetName));
        assertEquals("Basic", main.text(R.id.HsetLevel));
        assertEquals("0.0", main.text(R.id.HsetScore));
    }

    @Test
    public void everyOrdOfEverySetHoldsEveryFieldAndTheAlphabeticalCopyIsSorted() {
        genDbAdapter db = MainScreen.db();
        for (int set = 1; set <= 3; set++) {
            db.setActiveSet(set);
            String vals = db.getSetVName();
            int maxOrd = db.getSetMaxOrd(), maxFidx = db.getSetMaxFidx();
            // Every ord from 0 to maxOrd inclusive needs one row per field id from 1 to maxFidx,
            // so the total is (maxOrd + 1) * maxFidx; for example, maxOrd 7 and maxFidx 4 give 32.
            // The table name is the failure message, so a mismatch names the set.
            assertEquals(vals, (maxOrd + 1) * maxFidx, MainScreen.number("select count(*) from " + vals));
            // A count of exactly 1 for each ord and field pair rules out the gaps and duplicates
            // that a matching total could still hide.
            for (int ord = 0; ord <= maxOrd; ord++)
                for (int field = 1; field <= maxFidx; field++)
                    assertEquals(1, MainScreen.number("select count(*) from " + vals + " where ord=? and fieldid=?",
                            "" + ord, "" + field));
        }
        String[] meanings = new String[8];
        for (int ord = 0; ord < 8; ord++) {
            // Field 4 of each of Vocab1T's eight ords is read in ord order, and the values must
            // come out alphabetical.
            db.setActiveFVal("Vocab1T", ord, 4);
            meanings[ord] = db.getFvalFlashVal();
        }
        assertEquals(Arrays.asList("bread", "god", "good", "house", "life", "son", "sun", "water"),
                Arrays.asList(meanings));
        // 32 is 8 ords times 4 fields, so the sorted copy holds every field of every entry.
        assertEquals(32, MainScreen.number("select count(*) from Vocab1T"));
    }
}
