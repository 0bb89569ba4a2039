package com.cyberix.egyptianletters;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyberix.fclib.genDbAdapter;


/**
 * Main screen with four tabs (Home, Quiz, Profile, Reports) backed by fclib fragments. Its options
 * menu changes the current profile's level, set or session through the database adapter.
 */
public class EgyptianLettersActivity extends AppCompatActivity {
    private static final String ARG_SECTION_NUMBER = "section_number";
    public Fragment HomeFrag;
    public Fragment QuizFrag;
    public Fragment ProfFrag;
    public Fragment ReptFrag;
    genDbAdapter ph;
    /**
     * Copies of the current profile's values, refreshed by each menu action.
     */
    int profsess, sessid, profid, setId, profHsess;
    String profName;
    int TabCnt = 4;
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egyptian_letters);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Each tab's fragment is built once here and kept in a field. getItem hands back these
        // same instances instead of creating new ones.
        HomeFrag = new com.cyberix.fclib.HomeFrag();
        QuizFrag = new com.cyberix.fclib.QuizFrag();
        ProfFrag = new com.cyberix.fclib.ProfFrag();
        ReptFrag = new com.cyberix.fclib.ReptFrag();

        ph = new genDbAdapter(getApplicationContext());
        ph.open(getApplicationContext());

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // get the TabLayout from the layout
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setup TabLayout with a ViewPager, to handle switching between the tabs
        tabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_egyptian_letters, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.level_basic) {
            // set for basic level values
            ph.open(getApplicationContext()); // to be sure database set
            // This two-step lookup is used in every branch. Row 1 of the profile table keeps the
            // current profile's id in its session field, so that id is read first and then the
            // real profile is made active.
            ph.setActiveProfile(1);
            profName = ph.getProfileName();
            profHsess = ph.getProfileSessID();
            ph.setActiveProfile(profHsess);
            profid = ph.getProfileId();
            profName = ph.getProfileName();
            setId = ph.getProfileSetId();
            profsess = ph.getProfileSessID();
            // now place that session id into the table
            ph.setActiveSession(profid, profsess);
            sessid = ph.getSessionRowId();
            // The three level items run the same lookup and differ only in this final call: Bas,
            // Bas2 or Adv.
            ph.setSessionBas(profid, profsess);
        }
        if (id == R.id.level_mod) {
            // set for moderate level values
            ph.open(getApplicationContext()); // to be sure database set
            ph.setActiveProfile(1);
            profName = ph.getProfileName();
            profHsess = ph.getProfileSessID();
            ph.setActiveProfile(profHsess);
            profid = ph.getProfileId();
            profName = ph.getProfileName();
            setId = ph.getProfileSetId();
            profsess = ph.getProfileSessID();
            // now place that session id into the table
            ph.setActiveSession(profid, profsess);
            sessid = ph.getSessionRowId();
            ph.setSessionBas2(profid, profsess);
        }

        if (id == R.id.level_adv) {
            // set for advanced level values
            ph.open(getApplicationContext()); // to be sure database set
            ph.setActiveProfile(1);
            profName = ph.getProfileName();
            profHsess = ph.getProfileSessID();
            // The advanced branch also closes the profile and session cursors between steps, which
            // the basic and moderate branches do not do.
            ph.setProfileClose();
            ph.setActiveProfile(profHsess);
            profid = ph.getProfileId();
            profName = ph.getProfileName();
            setId = ph.getProfileSetId();
            profsess = ph.getProfileSessID();
            ph.setProfileClose();
            // now place that session id into the table
            ph.setActiveSession(profid, profsess);
            sessid = ph.getSessionRowId();
            ph.setSessionClose();
            ph.setSessionAdv(profid, profsess);
        }

        if (id == R.id.action_news) {
            // Starts a new session for the current profile by adding one to its session counter (5
            // becomes 6), creating that session's row and writing the counter back. This branch
            // does not call open, so it uses the adapter as onCreate or an earlier branch left it.
            ph.setActiveProfile(1);
            profName = ph.getProfileName();
            profHsess = ph.getProfileSessID();
            ph.setActiveProfile(profHsess);

            profid = ph.getProfileId();
            profName = ph.getProfileName();
            setId = ph.getProfileSetId();
            profsess = ph.getProfileSessID();
            profsess++;
            ph.createSession(profid, profsess, setId);
            ph.updateProfile(profid, profsess);
        }
        if (id == R.id.set_Singles) {
            // set to single letters
            // 1) set the set id
            ph.open(getApplicationContext()); // to be sure database set
            ph.setActiveProfile(1);
            int profHsess = ph.getProfileSessID();
            ph.setProfileClose();
            ph.setActiveProfile(profHsess);

            int profid = ph.getProfileId();
            String profname = ph.getProfileName();
            String profcmt = ph.getProfileComment();
            int profsess = ph.getProfileSessID();
            ph.setProfileClose();
            // The set id is hard-coded per menu item: 1 for singles, 2 for doubles and 3 for the
            // first vocabulary list. It must match the rows in the set table.
            int profsetid = 1; // the set id * CHANGE IF SET ID CHANGES
            // Only the set id changes here; the name, comment and session are written back as they
            // were read.
            ph.updateProfile(profid, profname, profcmt, profsetid, profsess);

            ph.setActiveSet(profsetid);
            // The chosen set's maximum order and field index are stored with the session, together
            // with the set id, by updateSessionSet.
            int maxO = ph.getSetMaxOrd();
            int maxF = ph.getSetMaxFidx();
            ph.setSetClose();

            // now place that session id into the table
            ph.setActiveSession(profid, profsess);
            // retrieve the session's row id so can update the tables with maxes
            int sessId = ph.getSessionRowId();
            ph.setSessionClose();

            ph.updateSessionSet(sessId, profsetid, maxO, maxF);

        }
        if (id == R.id.set_Doubles) {
            // set to hyroglyph to egyptian doubles
            // 1) set the set id
            ph.open(getApplicationContext()); // to be sure database set
            ph.setActiveProfile(1);
            int profHsess = ph.getProfileSessID();
            ph.setProfileClose();
            ph.setActiveProfile(profHsess);

            int profid = ph.getProfileId();
            String profname = ph.getProfileName();
            String profcmt = ph.getProfileComment();
            int profsess = ph.getProfileSessID();
            ph.setProfileClose();
            int profsetid = 2; // the set id
            ph.updateProfile(profid, profname, profcmt, profsetid, profsess);

            ph.setActiveSet(profsetid);
            int maxO = ph.getSetMaxOrd();
            int maxF = ph.getSetMaxFidx();
            ph.setSetClose();

            // now place that session id into the table
            ph.setActiveSession(profid, profsess);
            // retrieve the session's row id so can update the tables with maxes
            int sessId = ph.getSessionRowId();
            ph.setSessionClose();

            ph.updateSessionSet(sessId, profsetid, maxO, maxF);

        }
        if (id == R.id.set_Vocab1) {
            // set 3 setting is first een vocab list

            ph.open(getApplicationContext()); // to be sure database set
            ph.setActiveProfile(1);
            int profHsess = ph.getProfileSessID();
            ph.setProfileClose();
            ph.setActiveProfile(profHsess);

            int profid = ph.getProfileId();
            String profname = ph.getProfileName();
            String profcmt = ph.getProfileComment();
            int profsess = ph.getProfileSessID();
            ph.setProfileClose();
            int profsetid = 3; // the set id
            ph.updateProfile(profid, profname, profcmt, profsetid, profsess);

            ph.setActiveSet(profsetid);
            int maxO = ph.getSetMaxOrd();
            int maxF = ph.getSetMaxFidx();
            ph.setSetClose();

            // now place that session id into the table
            ph.setActiveSession(profid, profsess);
            // retrieve the session's row id so can update the tables with maxes
            int sessId = ph.getSessionRowId();
            ph.setSessionClose();

            ph.updateSessionSet(sessId, profsetid, maxO, maxF);

        }

        // Only Settings is consumed here. Every other item, including those handled above, still
        // goes to super and returns its result.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        // The adapter that onCreate opens is closed with the screen.
        ph.close();
        super.onDestroy();
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    @SuppressWarnings("deprecation")
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Any position outside 0 to 3 falls back to the Home fragment.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = HomeFrag;
                    break;
                case 1:
                    fragment = QuizFrag;
                    break;
                case 2:
                    fragment = ProfFrag;
                    break;
                case 3:
                    fragment = ReptFrag;
                    break;
                default:
                    fragment = HomeFrag;
            }
            return fragment;

        }

        /**
         * This count must stay in step with the cases in getItem and getPageTitle.
         */
        @Override
        public int getCount() {
            // Show 4 total pages.
            return TabCnt;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0 to 3 gets a null title.
            String lbl = null;
            switch (position) {
                case 0:
                    lbl = "Home";
                    break;

                case 1:
                    lbl = "Quiz";
                    break;

                case 2:
                    lbl = "Profile";
                    break;
                case 3:
                    lbl = "Reports";
                    break;

            }
            return lbl;
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Fragments need a public no-argument constructor so the framework can recreate them. The
         * section number is passed through newInstance instead.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_egyptian_letters,
                    container, false);
            TextView textView = (TextView) rootView
                    .findViewById(R.id.section_label);
            // getArguments is only set by newInstance, so an instance built any other way throws
            // here.
            textView.setText(getString(R.string.section_format,
                    getArguments().getInt(ARG_SECTION_NUMBER)));
            return rootView;
        }

    }




}
