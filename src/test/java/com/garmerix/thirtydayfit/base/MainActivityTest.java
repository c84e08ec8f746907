/*
 * Drives MainActivity through its tab host and per-tab fragment stacks. It checks the launch
 * screen and its list, tab switches that keep each stack, back presses that pop a stack before
 * leaving the app, popping to a tab's second screen, the info tab's website links, and the Drive
 * resolution result. Each test starts from the fresh app launched by AppTestBase and reaches
 * screens by clicking list rows by position.
 */
package com.garmerix.thirtydayfit.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Extra.Constants;
import Extra.Global;

import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garmerix.thirtydayfit.R;

import org.junit.Test;

import tab_challenges.ChallengeCalenderFragment;
import tab_challenges.ChallengeDayitemFragment;
import tab_challenges.ChallengeLandingFragment;
import tab_challenges.ChallengeLevelFragment;
import tab_exercises.ExerciseLandingFragment;
import tab_exercises.ExerciseListFragment;
import tab_extra.ExtraLandingFragment;
import tab_info.InfoLandingFragment;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTheChallengesLanding() {
        assertTrue(screen() instanceof ChallengeLandingFragment);
        // A positive height shows the list was laid out, not just inflated.
        assertTrue(screen().getView().findViewById(R.id.listview_challenges).getHeight() > 0);
        TextView title = (TextView) activity.getActionBar().getCustomView()
                .findViewById(R.id.custom_topbar_title);
        System.out.println("first screen title: " + title.getText());
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        ListView listView = list(R.id.listview_challenges);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            System.out.println("first screen row " + i + ": " + listView.getAdapter().getItem(i));
        }
        // 9 rows: a "CURRENT CHALLENGES" header at 0 and the eight challenges at rows 1 to 8, so
        // row n opens challenge n.
        assertEquals(9, listView.getAdapter().getCount());
        assertEquals("CURRENT CHALLENGES", listView.getAdapter().getItem(0));
        assertEquals("Ab", listView.getAdapter().getItem(1));
        assertEquals("Toned Arm", listView.getAdapter().getItem(8));
    }

    @Test
    public void eachTabKeepsItsStackAndReselectShowsItsLanding() {
        clickRow(R.id.listview_challenges, 2);
        Fragment levels = screen();
        assertTrue(levels instanceof ChallengeLevelFragment);

        selectTab(1);
        assertEquals(Constants.TAB_EXERCISES, Global.getInstance().strCurrentTab);
        assertTrue(screen() instanceof ExerciseLandingFragment);
        // The exercises landing reuses the listview_challenges id for its own list.
        clickRow(R.id.listview_challenges, 0);
        assertTrue(screen() instanceof ExerciseListFragment);
        selectTab(2);
        assertTrue(screen() instanceof InfoLandingFragment);
        selectTab(3);
        assertTrue(screen() instanceof ExtraLandingFragment);

        selectTab(0);
        // Returning to a tab shows the screen left on its stack: the very same fragment instance,
        // not a rebuilt landing.
        assertSame(levels, screen());
        selectTab(1);
        assertTrue(screen() instanceof ExerciseListFragment);

        // Selecting the tab that is already current drops back to its landing screen.
        selectTab(1);
        assertTrue(screen() instanceof ExerciseLandingFragment);
    }

    @Test
    public void backPopsTheTabStackAndLeavesFromItsFirstScreen() {
        Fragment landing = screen();
        // Row 1 opens a challenge, then level row 0 opens its calendar, leaving three screens on
        // the stack.
        clickRow(R.id.listview_challenges, 1);
        clickRow(R.id.listview, 0);
        assertTrue(screen() instanceof ChallengeCalenderFragment);
        activity.onBackPressed();
        assertTrue(screen() instanceof ChallengeLevelFragment);
        activity.onBackPressed();
        assertSame(landing, screen());
        // Only a back press on the tab's first screen finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popToSecondlastShowsTheTabsSecondScreen() {
        clickRow(R.id.listview_challenges, 1);
        Fragment levels = screen();
        clickRow(R.id.listview, 0);
        // The day number is set before pushing the day screen directly, as if day 1 had been
        // tapped.
        Global.getInstance().nCurrentDayNumber = 1;
        activity.pushFragments(Constants.TAB_CHALLENGES, new ChallengeDayitemFragment(), false, true);
        assertNotSame(levels, screen());
        // Pops past both the day screen and the calendar, back to the level list, the tab's second
        // screen.
        activity.popToSecondlastFragments();
        assertSame(levels, screen());
        activity.onBackPressed();
        assertTrue(screen() instanceof ChallengeLandingFragment);
    }

    @Test
    public void infoLinkAndLogoOpenTheWebsite() {
        selectTab(2);
        String url = activity.getString(R.string.WEBSITE_URL);
        for (int id : new int[] { R.id.txt_web_url, R.id.imageview_website_logo }) {
            screen().getView().findViewById(id).performClick();
            // getNextStartedActivity consumes the intent, so each pass checks the intent started
            // by that pass's click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
        }
    }

    @Test
    public void driveResolutionResultReconnectsOnlyWhenOk() {
        Global global = Global.getInstance();
        global.bIsCloudConnected = false;
        global.bResolutionForGoogleDriveRestore = true;
        // With the resolution flag set, a canceled result under request code 1 leaves the
        // connection off. RESULT_OK clears the flag and turns the connection on.
        activity.onActivityResult(1, android.app.Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(global.bIsCloudConnected);
        activity.onActivityResult(1, android.app.Activity.RESULT_OK, null);
        idle();
        assertFalse(global.bResolutionForGoogleDriveRestore);
        assertTrue(global.bIsCloudConnected);
    }
}
