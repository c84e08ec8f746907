/*
 * Drives the exercises tab through the inherited test helpers (selectTab, clickRow, screen, idle,
 * list) and checks which fragment is on screen, the action-bar title and view visibility after
 * each step. The tests cover three things: the path from category list to exercise video to the
 * pictures pager, reaching the same video and pictures screens from a challenge's day item, and
 * ads. For ads, the interstitial counter kept in shared preferences is checked, and so are the
 * banners. Setting the paid flag on the Global singleton switches both kinds of ad off.
 */
package tab_exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Extra.Global;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmerix.thirtydayfit.R;
import com.garmerix.thirtydayfit.base.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ExerciseTabTest extends AppTestBase {

    /**
     * Reads the header from the custom view placed on the action bar, which is where these screens
     * show their title.
     */
    private String title() {
        return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.custom_topbar_title)).getText().toString();
    }

    /**
     * Used from the video screen; idle() lets the fragment switch finish before the instanceof
     * check, which would otherwise still see the video fragment.
     */
    private void openPictures() {
        screen().getView().findViewById(R.id.button_pictures).performClick();
        idle();
        assertTrue(screen() instanceof ExerciseImageFragment);
    }

    /**
     * The page bar reads "current/total", e.g. "2/3" on the second of three pictures.
     */
    private String pageBar() {
        return ((TextView) screen().getView().findViewById(R.id.textview_pagebar)).getText().toString();
    }

    /**
     * Gives View.VISIBLE or View.GONE for a view on the current screen; an id absent from that
     * screen fails with a NullPointerException.
     */
    private int visibility(int id) {
        return screen().getView().findViewById(id).getVisibility();
    }

    @Test
    public void categoryListVideoAndPicturesPagerFromTheExercisesTab() {
        selectTab(1);
        // Row 1 of the category list is the cardio category, as the header check below confirms.
        clickRow(R.id.listview_challenges, 1);
        assertTrue(screen() instanceof ExerciseListFragment);
        assertEquals(activity.getString(R.string.CARDIO_EXERCISE_SCREEN_HEADER), title());
        ListView listView = list(R.id.listview_exercises);
        assertEquals(13, listView.getAdapter().getCount());
        assertEquals("Ice Skater", listView.getAdapter().getItem(4));

        clickRow(R.id.listview_exercises, 4);
        assertTrue(screen() instanceof ExerciseVideoFragment);
        assertEquals("ICE SKATER", title());
        // The video view stays hidden, and getCreatedFromResId, a Robolectric shadow call, shows
        // the placeholder was built from this exercise's drawable.
        assertEquals(View.GONE, visibility(R.id.video_view));
        ImageView placeholder = (ImageView) screen().getView().findViewById(R.id.video_placeholder);
        assertEquals(R.drawable.c2_ice_skater, shadowOf(placeholder.getDrawable()).getCreatedFromResId());

        openPictures();
        assertEquals("ICE SKATER", title());
        ViewPager pager = (ViewPager) screen().getView().findViewById(R.id.viewPagerExerciseDisplay);
        // Trace: on 1/3 the previous button is hidden; next gives 2/3 with both buttons shown;
        // next again gives 3/3 with next hidden; previous goes back to 2/3.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", pageBar());
        assertEquals(View.GONE, visibility(R.id.btn_pre));
        screen().getView().findViewById(R.id.btn_next).performClick();
        assertEquals("2/3", pageBar());
        assertEquals(View.VISIBLE, visibility(R.id.btn_pre));
        assertEquals(View.VISIBLE, visibility(R.id.btn_next));
        screen().getView().findViewById(R.id.btn_next).performClick();
        assertEquals("3/3", pageBar());
        assertEquals(View.GONE, visibility(R.id.btn_next));
        screen().getView().findViewById(R.id.btn_pre).performClick();
        assertEquals("2/3", pageBar());
    }

    @Test
    public void aChallengeDayItemOpensItsExerciseVideoAndPictures() {
        // open() returns the helper, so the write runs on an opened database before challenge row
        // 6 is shown.
        Global.getInstance().mDbHelper.open().markDayCompleted(6, 1, 1);
        clickRow(R.id.listview_challenges, 6);
        clickRow(R.id.listview, 0);
        GridView grid = (GridView) screen().getView().findViewById(R.id.gridview_calender);
        // Clicks grid position 1 with no view; idle() lets the day's item list appear before
        // arrDayItems is read.
        grid.performItemClick(null, 1, 1);
        idle();
        String item = Global.getInstance().arrDayItems.get(0).getItem_name();
        clickRow(R.id.listview_dayitems, 0);
        assertTrue(screen() instanceof ExerciseVideoFragment);
        // Item names have the form "Name x count", so an item "Name x 10" gives the title "NAME".
        String name = item.split(" x ")[0].toUpperCase();
        assertEquals(name, title());
        openPictures();
        assertEquals(name, title());
        assertEquals("1/3", pageBar());
    }

    @Test
    public void everyThirdPicturesScreenAsksForAnInterstitialUnlessPaid() {
        SharedPreferences pref = activity.getSharedPreferences("pref", 0);
        selectTab(1);
        clickRow(R.id.listview_challenges, 0);
        clickRow(R.id.listview_exercises, 0);
        // The counter reads 1, 2, 3 on successive visits; once the third visit is left it is back
        // to 0, and exactly one PRESAGE log entry has been written.
        for (int visit = 1; visit <= 3; visit++) {
            openPictures();
            assertEquals(visit, pref.getInt("ad_skip_index", 0));
            activity.onBackPressed();
            idle();
        }
        assertEquals(0, pref.getInt("ad_skip_index", 0));
        assertEquals(1, ShadowLog.getLogsForTag("PRESAGE").size());

        // Once paid, three more visits still count up to 3 but add no PRESAGE entry, so no
        // interstitial is asked for.
        Global.getInstance().bIsInappPurchaseEnabled = true;
        for (int visit = 1; visit <= 3; visit++) {
            openPictures();
            activity.onBackPressed();
            idle();
        }
        assertEquals(3, pref.getInt("ad_skip_index", 0));
        assertEquals(1, ShadowLog.getLogsForTag("PRESAGE").size());
    }

    @Test
    public void bannersShowOnTheListScreensUnlessPaid() {
        selectTab(1);
        assertEquals(View.VISIBLE, visibility(R.id.ad_view));
        clickRow(R.id.listview_challenges, 0);
        assertEquals(View.VISIBLE, visibility(R.id.ad_view));

        // The flag changes while the exercise list is shown; the category list reached by the back
        // press hides its banner, so the flag is read again when a screen returns, not kept from
        // before.
        Global.getInstance().bIsInappPurchaseEnabled = true;
        activity.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.ad_view));
        clickRow(R.id.listview_challenges, 0);
        assertEquals(View.GONE, visibility(R.id.ad_view));
    }
}
