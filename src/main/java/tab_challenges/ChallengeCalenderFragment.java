/*
 * Shows the 30-day grid for Global currentLevel and lets the user set that level's start date and
 * a daily reminder time. Each refresh (onResume, and after a date is picked) opens the database
 * helper, reads the count of done days and the non-rest days, hands both to a new
 * CalendarGridAdapter and closes the helper. nDoneDays decides which cells respond to a tap. A tap
 * stores the 1-based day in Global nCurrentDayNumber for ChallengeDayitemFragment. The screen
 * needs currentLevel and currentChallenge to be set by whichever screen pushed it.
 */
package tab_challenges;

import Extra.Constants;
import Extra.Global;

import Model.level;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TimePicker;

import com.garmerix.thirtydayfit.R;
import com.garmerix.thirtydayfit.base.BaseFragment;
import com.garmerix.thirtydayfit.base.NotificationBroadcastReceiver;

import java.util.Calendar;

/**
 * The 30-day calendar of Global currentLevel, with its start date and daily reminder. A done day,
 * or the day after the last done one, opens that day's items.
 */
public class ChallengeCalenderFragment extends BaseFragment {

    private GridView gridView;
    /**
     * Done-day count from the last showDays. Positions 0 to nDoneDays respond, so with 3 done
     * days, cells 0–3 (days 1–4) open and later cells are ignored.
     */
    private int nDoneDays;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.getInstance().logEvent("screen", "challenge_calender", "");
        // The title is the level name in upper case; it is set in onCreate, after onAttach has
        // filled mActivity.
        setTopbar(true).setText(Global.getInstance().currentLevel.getName().toUpperCase());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.challenge_calender_screen, container, false);
        gridView = (GridView) view.findViewById(R.id.gridview_calender);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View item, int position, long id) {
                if (position <= nDoneDays) {
                    // Grid positions are 0-based and day numbers 1-based, so position 4 opens day
                    // 5.
                    Global.getInstance().nCurrentDayNumber = position + 1;
                    Global.getInstance().logEvent("grid_click", "challenge_calender_day_click", "" + (position + 1));
                    mActivity.pushFragments(Constants.TAB_CHALLENGES, new ChallengeDayitemFragment(), true, true);
                }
            }
        });

        view.findViewById(R.id.button_start_date).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                        Calendar start = Calendar.getInstance();
                        // The hour, minute and second are zeroed so the start falls at midnight of
                        // the picked day; month is 0-based in both DatePicker and Calendar.
                        start.set(year, month, dayOfMonth, 0, 0, 0);
                        level lvl = Global.getInstance().currentLevel;
                        // Every helper use in this screen is bracketed by open and close.
                        Global.getInstance().mDbHelper.open();
                        Global.getInstance().mDbHelper.updateCalenderDateForLevel(lvl.getChallenge_id(), lvl.getLevel_id(), start.getTime());
                        Global.getInstance().mDbHelper.close();
                        // Redraws the grid so it reflects the new start date.
                        showDays();
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        view.findViewById(R.id.button_reminder).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                        setReminder(hourOfDay, minute);
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showDays();
    }

    /**
     * Builds a new adapter on every call from the freshly read done count and non-rest days,
     * reading nDoneDays before the adapter uses it.
     */
    private void showDays() {
        level lvl = Global.getInstance().currentLevel;
        Global.getInstance().mDbHelper.open();
        nDoneDays = Global.getInstance().mDbHelper.getDaysCount(lvl.getChallenge_id(), lvl.getLevel_id());
        gridView.setAdapter(new CalendarGridAdapter(getActivity(), nDoneDays,
                Global.getInstance().mDbHelper.getNONRestDaysForParticularLevel(lvl.getChallenge_id(), lvl.getLevel_id())));
        Global.getInstance().mDbHelper.close();
    }

    /**
     * Stores the time and arms an alarm at its next occurrence for NotificationBroadcastReceiver,
     * which re-arms it daily; the request code is the one cancelNotificationForLevel cancels.
     */
    private void setReminder(int nHour, int nMinute) {
        level lvl = Global.getInstance().currentLevel;
        Global.getInstance().mDbHelper.open();
        Global.getInstance().mDbHelper.updateNotificationForLevel(lvl.getChallenge_id(), lvl.getLevel_id(),
                String.format("%02d:%02d", nHour, nMinute));
        Global.getInstance().mDbHelper.close();

        Intent intent = new Intent(getActivity(), NotificationBroadcastReceiver.class);
        intent.putExtra("notification", "Time for your workout: " + Global.getInstance().currentChallenge.getName()
                + " challenge, " + lvl.getName());
        // The ids let the receiver tell which level the reminder belongs to.
        intent.putExtra("challenge_id", lvl.getChallenge_id());
        intent.putExtra("level_id", lvl.getLevel_id());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getApplicationContext(),
                lvl.getChallenge_id() * 1000 + lvl.getLevel_id(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, nHour);
        next.set(Calendar.MINUTE, nMinute);
        next.set(Calendar.SECOND, 0);
        // A time at or before now moves to tomorrow: picking 07:00 at 09:30 fires at 07:00 the
        // next day.
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires once at wall-clock time and wakes the device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pendingIntent);
    }
}
