/*
 * End-to-end checks of the challenges tab, reached by clicking through real screens. They cover
 * the level list and its stars, the 30-day calendar grid, the start-date and reminder pickers with
 * the alarm and notification they produce, ticking a day's items, the day-30 dialogs, the plank
 * timer, opening exercises from items, and the current-challenges list. Landing row n is challenge
 * n, level row is level id − 1, and grid cell is day − 1. Progress is seeded by marking days
 * straight in the database. Results are read both from Global.arrDayItems, the list the day screen
 * shows, and from the database, so each test separates what is displayed from what is stored.
 */
package tab_challenges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Extra.DatabaseAdapter;
import Extra.Global;

import Model.level;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmerix.thirtydayfit.R;
import com.garmerix.thirtydayfit.base.AppTestBase;
import com.garmerix.thirtydayfit.base.NotificationBroadcastReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import tab_exercises.ExerciseVideoFragment;

public class ChallengeTabTest extends AppTestBase {

    private DatabaseAdapter db() {
        // Each call reopens the adapter through Global's helper and returns it.
        return Global.getInstance().mDbHelper.open();
    }

    private void markDaysDone(int nChallengeId, int nLevelId, int nDays) {
        // Marks days 1 to nDays as done at the day level only; no items are ticked.
        for (int d = 1; d <= nDays; d++) {
            db().markDayCompleted(nChallengeId, nLevelId, d);
        }
    }

    /** Opens the level's calendar from the landing. */
    private GridView openCalendar(int nChallengeId, int nLevelId) {
        // Row 0 of the landing is the current-challenges header, so the challenge id is also its
        // row.
        clickRow(R.id.listview_challenges, nChallengeId);
        clickRow(R.id.listview, nLevelId - 1);
        assertTrue(screen() instanceof ChallengeCalenderFragment);
        return (GridView) screen().getView().findViewById(R.id.gridview_calender);
    }

    private void openDay(GridView grid, int nDay) {
        // No cell view is passed; the grid's listener gets only the position, day − 1.
        grid.performItemClick(null, nDay - 1, nDay - 1);
        idle();
    }

    private View row(int position) {
        ListView listView = list(R.id.listview_dayitems);
        // Asks the adapter for a new row view bound to the current items, rather than reusing a
        // laid-out child.
        return listView.getAdapter().getView(position, null, listView);
    }

    private void tick(int position) {
        row(position).findViewById(R.id.dayitem_done).performClick();
        idle();
    }

    private int itemStatus(int position) {
        // Reads Global.arrDayItems, where a ticked item has status 1 and an unticked one 0.
        return Global.getInstance().arrDayItems.get(position).getStatus();
    }

    private level storedLevel(int nChallengeId, int nLevelId) {
        return db().getLevels(nChallengeId).get(nLevelId - 1);
    }

    private int resId(ImageView imageView) {
        // Robolectric's drawable shadow records the resource id the drawable was built from.
        return shadowOf(imageView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void levelListShowsSixLevelsWithTheirStars() {
        clickRow(R.id.listview_challenges, 4);
        assertTrue(screen() instanceof ChallengeLevelFragment);
        ListView listView = list(R.id.listview);
        assertEquals(6, listView.getAdapter().getCount());
        // Levels 1 to 6 show two green, two orange and two red stars, in that order.
        int[] stars = { R.drawable.star_green, R.drawable.star_green, R.drawable.star_orange,
                R.drawable.star_orange, R.drawable.star_red, R.drawable.star_red };
        for (int i = 0; i < 6; i++) {
            assertEquals(resId((ImageView) listView.getChildAt(i).findViewById(R.id.list_item_image)), stars[i]);
        }
        assertEquals("Intermediate Level 1", listView.getAdapter().getItem(2));
        TextView title = (TextView) activity.getActionBar().getCustomView().findViewById(R.id.custom_topbar_title);
        assertEquals(activity.getString(R.string.PLANK_CALENDER_SCREEN_HEADER), title.getText().toString());
        // Opening a challenge also loads its exercises into Global.arrExercises: 8 for this one.
        assertEquals(8, Global.getInstance().arrExercises.size());
    }

    @Test
    public void calendarMarksDoneRestAndWorkoutDaysAndOpensOnlyReachedDays() {
        markDaysDone(1, 1, 3);
        GridView grid = openCalendar(1, 1);
        // With days 1 to 3 done, the first three cells show a check, day 4 the rest image and day
        // 5 its number image. With no start date set, each subitem text is empty.
        int[] expected = { R.drawable.check, R.drawable.check, R.drawable.check, R.drawable.four_rest, R.drawable.five };
        for (int p = 0; p < expected.length; p++) {
            View cell = grid.getAdapter().getView(p, null, grid);
            assertEquals(expected[p], resId((ImageView) cell.findViewById(R.id.iv_calendar_item_date)));
            assertEquals("", ((TextView) cell.findViewById(R.id.iv_calendar_item_subitem)).getText().toString());
        }
        View cell = grid.getChildAt(0);
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        idle();
        // After a relayout, the date image is 85% of the cell width, rounded; a 100 px cell gives
        // an 85 px image.
        assertEquals(Math.round(cell.getWidth() * 0.85), cell.findViewById(R.id.iv_calendar_item_date).getLayoutParams().width);
        // Day 4 is the first day not done, so tapping day 5 leaves the calendar showing. Tapping
        // day 4 opens it, and as a rest day it lists a single "Rest Day" row.
        openDay(grid, 5);
        assertTrue(screen() instanceof ChallengeCalenderFragment);
        openDay(grid, 4);
        assertTrue(screen() instanceof ChallengeDayitemFragment);
        assertEquals(4, Global.getInstance().nCurrentDayNumber);
        assertEquals("Rest Day", ((TextView) row(0).findViewById(R.id.dayitem_name)).getText().toString());
    }

    @Test
    public void startDateDatesTheCells() {
        GridView grid = openCalendar(2, 1);
        screen().getView().findViewById(R.id.button_start_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The start date picked is the 30th of a 31-day month. Cells then read 30 and 31, and the
        // first cell in the next month switches to two-digit day/month.
        picker.updateDate(2026, Calendar.JANUARY, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(storedLevel(2, 1).getCalender_date() > 0);
        String[] expected = { "30", "31", "01/02" };
        for (int p = 0; p < 3; p++) {
            View cell = grid.getAdapter().getView(p, null, grid);
            assertEquals(expected[p], ((TextView) cell.findViewById(R.id.iv_calendar_item_subitem)).getText().toString());
        }
    }

    @Test
    public void reminderArmsAnAlarmThatNotifiesAndRearmsDaily() {
        openCalendar(3, 2);
        screen().getView().findViewById(R.id.button_reminder).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picked time is stored as HH:mm text, so 7 and 30 become "07:30".
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("07:30", storedLevel(3, 2).getNotification_time());

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        // The alarm is armed for the next 07:30 in local time, within the coming 24 hours.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // For challenge 3 level 2 the pending intent uses request code 3002 and carries both ids
        // as extras.
        assertEquals(3002, shadowOf(alarm.operation).getRequestCode());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(3, intent.getIntExtra("challenge_id", 0));
        assertEquals(2, intent.getIntExtra("level_id", 0));

        // The receiver is called directly with the alarm's intent. It must post a notification
        // with the intent's notification text and rearm the same request code about one day ahead,
        // within a minute.
        new NotificationBroadcastReceiver().onReceive(activity, intent);
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals(intent.getStringExtra("notification"), shadowOf(notification).getContentText().toString());
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(3002, shadowOf(next.operation).getRequestCode());
        assertTrue(Math.abs(next.getTriggerAtMs() - System.currentTimeMillis() - AlarmManager.INTERVAL_DAY) < 60000);

        // Cancelling for the level removes its alarm, leaving none scheduled.
        db().cancelNotificationForLevel(3, 2);
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
    }

    @Test
    public void itemsTickInOrderAndTheLastShowsTheOverlayAndRestartClearsThem() {
        openDay(openCalendar(1, 2), 1);
        int count = Global.getInstance().arrDayItems.size();
        assertEquals(3, count);
        // Items tick only in order: ticking item 1 before item 0 leaves it at 0.
        tick(1);
        assertEquals(0, itemStatus(1));
        tick(0);
        assertEquals(1, itemStatus(0));
        tick(1);
        View overlay = screen().getView().findViewById(R.id.congratulationView);
        assertEquals(View.GONE, overlay.getVisibility());
        // The overlay stays hidden until the last item is ticked. That tick then stores the day as
        // done and the level as in progress.
        tick(2);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(1, db().checkIfDayIsCompletedOrNo(1, 2, 1));
        assertEquals(1, storedLevel(1, 2).getStatus());

        screen().getView().findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share button sends text containing "Day 1 of".
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Day 1 of"));

        // Reset in the action bar asks for confirmation under a "Restart" title; OK clears every
        // item's status.
        activity.getActionBar().getCustomView().findViewById(R.id.button_reset).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Restart", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        for (int i = 0; i < count; i++) {
            assertEquals(0, itemStatus(i));
        }

        // Save and exit sets the shared bSaveAndExit flag and returns to the calendar.
        screen().getView().findViewById(R.id.saveExit).performClick();
        idle();
        assertTrue(Global.getInstance().bSaveAndExit);
        assertTrue(screen() instanceof ChallengeCalenderFragment);
    }

    /** Ticks every item of day 30 and returns the dialog that follows. */
    private AlertDialog finishDay30(int nChallengeId, int nLevelId) {
        // Days 1 to 29 are marked directly, so day 30 is the first day not done and can be opened.
        markDaysDone(nChallengeId, nLevelId, 29);
        openDay(openCalendar(nChallengeId, nLevelId), 30);
        for (int i = 0; i < Global.getInstance().arrDayItems.size(); i++) {
            tick(i);
        }
        assertEquals(1, db().checkIfDayIsCompletedOrNo(nChallengeId, nLevelId, 30));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void day30OfALevelStartsANewLevelOrResetsIt() {
        // On level 1 the day-30 dialog is titled "Woohoo you did it!". Its positive button
        // completes the level (status 2) and returns to the level list.
        AlertDialog dialog = finishDay30(6, 1);
        assertEquals("Woohoo you did it!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, storedLevel(6, 1).getStatus());
        assertTrue(screen() instanceof ChallengeLevelFragment);

        activity.onBackPressed();
        dialog = finishDay30(6, 2);
        // On level 2 the negative button instead resets the level to status 0 with no done days.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, storedLevel(6, 2).getStatus());
        assertEquals(0, db().getDaysCount(6, 2));
        assertTrue(screen() instanceof ChallengeLevelFragment);
    }

    @Test
    public void day30OfAdvancedLevel2StartsANewChallengeOrResetsTheChallenge() {
        // Five done days on level 1 show that the challenge-wide reset further down also reaches
        // other levels.
        markDaysDone(8, 1, 5);
        AlertDialog dialog = finishDay30(8, 6);
        // On the sixth level the dialog is titled "Info" instead. Positive completes the level.
        assertEquals("Info", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, storedLevel(8, 6).getStatus());

        activity.onBackPressed();
        dialog = finishDay30(8, 6);
        // Negative resets the whole challenge: level 6, level 1 and level 1's five days.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, storedLevel(8, 6).getStatus());
        assertEquals(0, storedLevel(8, 1).getStatus());
        assertEquals(0, db().getDaysCount(8, 1));
    }

    @Test
    public void plankTimerMarksTheItemWhenItEndsAndNotWhenLeftEarly() {
        openDay(openCalendar(4, 3), 1);
        ChallengeDayitemFragment dayScreen = (ChallengeDayitemFragment) screen();
        String name = Global.getInstance().arrDayItems.get(0).getItem_name();
        // Ticking a plank item opens ChallengePlankTimer instead of marking the item.
        tick(0);
        assertTrue(screen() instanceof ChallengePlankTimer);
        assertEquals("26", ((TextView) screen().getView().findViewById(R.id.txt_timer_seconds)).getText().toString());
        // The timer starts at 26 and counts down once per second: after 25 s it shows 1, and one
        // more second ends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals("1", ((TextView) screen().getView().findViewById(R.id.txt_timer_seconds)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
        // The same day screen instance comes back, with the item order unchanged and item 0 now
        // marked.
        assertSame(dayScreen, screen());
        assertEquals(name, Global.getInstance().arrDayItems.get(0).getItem_name());
        assertEquals(1, itemStatus(0));

        tick(1);
        assertTrue(screen() instanceof ChallengePlankTimer);
        // Leaving the timer with back before it ends leaves the item unmarked, even after 60 s
        // more.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertSame(dayScreen, screen());
        assertEquals(0, itemStatus(1));
    }

    @Test
    public void tappingAnItemOpensItsExerciseAndTheTouchedPlankPartPicksWhich() {
        openDay(openCalendar(4, 1), 1);
        ListView listView = list(R.id.listview_dayitems);
        // Tapping row 2 opens the video screen. nCurrentSelectedExercise points at the exercise
        // whose name the item starts with.
        listView.performItemClick(listView.getChildAt(2), 2, 2);
        idle();
        assertTrue(screen() instanceof ExerciseVideoFragment);
        String item = Global.getInstance().arrDayItems.get(2).getItem_name();
        assertTrue(item.startsWith(Global.getInstance().arrExercises.get(Global.getInstance().nCurrentSelectedExercise).getExe_name()));
        activity.onBackPressed();

        // Each pair is {characters before the touch, expected exercise index}. The touch x is the
        // width of that many characters of the name plus one pixel, at y = 5. After 30 characters
        // the touch picks exercise 2, and after 3 characters it picks exercise 0.
        int[][] touches = { { 30, 2 }, { 3, 0 } };
        for (int[] touch : touches) {
            TextView name = (TextView) list(R.id.listview_dayitems).getChildAt(0).findViewById(R.id.dayitem_name);
            assertTrue(name.getText().toString().contains("Knee Plank"));
            float x = name.getPaint().measureText(name.getText().toString(), 0, touch[0]) + 1;
            long now = SystemClock.uptimeMillis();
            name.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
            name.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
            idle();
            assertTrue(screen() instanceof ExerciseVideoFragment);
            assertEquals(touch[1], Global.getInstance().nCurrentSelectedExercise);
            activity.onBackPressed();
        }
    }

    @Test
    public void currentChallengesListProgressGoesOnAndRemovesCompleted() {
        // Seeds challenge 1 level 1 with 3 done days (active) and challenge 2 level 2 as
        // completed.
        markDaysDone(1, 1, 3);
        db().markLevelCompleted(2, 2, new Date(1700000000000L));
        clickRow(R.id.listview_challenges, 0);
        assertTrue(screen() instanceof ChallengeCurrentChallenges);
        ListView listView = list(R.id.listview);
        // Four rows, with the active entry at row 1 and the completed one at row 3.
        assertEquals(4, listView.getAdapter().getCount());
        View active = listView.getChildAt(1);
        assertEquals("Ab: Beginner Level 1", ((TextView) active.findViewById(R.id.txtLevelName)).getText().toString());
        // 3 of 30 days is 10.0%, formatted in the default locale. 27 days left = 30 − 3.
        assertEquals(String.format("%.1f", 10.0) + "%", ((TextView) active.findViewById(R.id.progressPercentagePlaceholder)).getText().toString());
        assertEquals("| 27 days left", ((TextView) active.findViewById(R.id.daysAreRemaining)).getText().toString());
        View completed = listView.getChildAt(3);
        assertTrue(((TextView) completed.findViewById(R.id.txtCompletionDate)).getText().toString().startsWith("Completed on "));

        // A confirmed long-click hides the completed entry, leaving 3 rows, and stores its
        // "challenge:level" key "2:2".
        listView.getOnItemLongClickListener().onItemLongClick(listView, completed, 3, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, list(R.id.listview).getAdapter().getCount());
        assertEquals("2:2", db().loadRemovedCompletedItems(activity).get(0));

        // Tapping the active entry opens its calendar, sets challenge 1 and level 1 as current,
        // and loads that challenge's 15 exercises.
        clickRow(R.id.listview, 1);
        assertTrue(screen() instanceof ChallengeCalenderFragment);
        assertEquals(1, Global.getInstance().currentChallenge.getId());
        assertEquals(1, Global.getInstance().currentLevel.getLevel_id());
        assertEquals(15, Global.getInstance().arrExercises.size());
    }
}
