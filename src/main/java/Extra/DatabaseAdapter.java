/*
 * Reads and updates a bundled SQLite database of challenges, levels, days, day items and
 * exercises, turning each result row into a model object. A caller must construct the adapter,
 * call createDatabase, then call open before any query, because mDb is assigned only in open. Day
 * and day item rows use status 1 for done; level rows use 0 after a reset, 1 once started and 2
 * once completed. Some writes also change the level held in Global's currentLevel, the alarm
 * service and a list kept in default SharedPreferences, so the stored and in-memory level stay in
 * step.
 */
package Extra;

import Model.challenge;
import Model.day;
import Model.dayitem;
import Model.exercise;
import Model.level;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garmerix.thirtydayfit.base.NotificationBroadcastReceiver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Integer ids are concatenated into the SQL text, while string values such as item names,
 * notification times and cloud fields are bound as ? arguments.
 */
public class DatabaseAdapter {

	protected static final String TAG = "DataAdapter";

	/**
	 * Used for the helper, SharedPreferences and the alarm service, so a long-lived adapter keeps
	 * this context alive.
	 */
	private final Context mContext;
	/**
	 * Null until open() succeeds; every query and update below dereferences it.
	 */
	private SQLiteDatabase mDb;
	private DataBaseHelper mDbHelper;

	public DatabaseAdapter(Context context) {
		this.mContext = context;
		mDbHelper = new DataBaseHelper(mContext);
	}

	/**
	 * Wraps the helper's IOException in an Error, which a catch of Exception will not stop.
	 * Returning this allows chaining such as createDatabase().open().
	 */
	public DatabaseAdapter createDatabase() throws SQLiteException {
		try {
			mDbHelper.createDataBase();
		} catch (IOException mIOException) {
			Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	/**
	 * The handle from getReadableDatabase is also the one every UPDATE below runs on. A failure is
	 * logged and rethrown unchanged.
	 */
	public DatabaseAdapter open() throws SQLiteException {
		try {
			mDbHelper.openDataBase();
			mDb = mDbHelper.getReadableDatabase();
		} catch (SQLiteException mSQLException) {
			Log.e(TAG, "open >>" + mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	public void close() {
	}

	/**
	 * Looks up each column index by name on every row. When the query matches nothing, moveToFirst
	 * returns false and an empty list is returned.
	 */
	public List<exercise> getExercisesForChallenge(int nChallengeId) {
		List<exercise> arrExercise = new ArrayList<exercise>();
		String strQuery = "SELECT  * FROM exercise where challenge_id = " + nChallengeId;
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		if (mCursor.moveToFirst()) {
			do {
				exercise exe = new exercise();
				exe.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
				exe.setChallenge_id(mCursor.getInt(mCursor.getColumnIndex("challenge_id")));
				exe.setImage_count(mCursor.getInt(mCursor.getColumnIndex("image_count")));
				exe.setExe_name(mCursor.getString(mCursor.getColumnIndex("exe_name")));
				exe.setImage_name(mCursor.getString(mCursor.getColumnIndex("image_name")));
				arrExercise.add(exe);
			} while (mCursor.moveToNext());
		}
		mCursor.close();

		return arrExercise;
	}

	/**
	 * Returns every challenge row with no filter and no ORDER BY, so order is whatever SQLite
	 * yields.
	 */
	public List<challenge> getChallenges() {
		List<challenge> arrChallenges = new ArrayList<challenge>();
		String strQuery = "SELECT  * FROM challenge";
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		if (mCursor.moveToFirst()) {
			do {
				challenge cha = new challenge();
				cha.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
				cha.setName(mCursor.getString(mCursor.getColumnIndex("name")));
				cha.setStatus(mCursor.getInt(mCursor.getColumnIndex("status")));
				arrChallenges.add(cha);
			} while (mCursor.moveToNext());
		}
		mCursor.close();

		return arrChallenges;
	}

	/**
	 * calender_date and completion_date are read as longs because the writers below store
	 * Date.getTime() milliseconds there, with 0 meaning no calendar date.
	 */
	public List<level> getLevels(int nChallengeId) {
		List<level> arrLevels = new ArrayList<level>();
		String strQuery = "SELECT  * FROM level where challenge_id = " + nChallengeId;
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		if (mCursor.moveToFirst()) {
			do {
				level lvl = new level();
				lvl.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
				lvl.setName(mCursor.getString(mCursor.getColumnIndex("name")));
				lvl.setStatus(mCursor.getInt(mCursor.getColumnIndex("status")));
				lvl.setCalender_date(mCursor.getLong(mCursor.getColumnIndex("calender_date")));
				lvl.setChallenge_id(mCursor.getInt(mCursor.getColumnIndex("challenge_id")));
				lvl.setLevel_id(mCursor.getInt(mCursor.getColumnIndex("level_id")));
				lvl.setCompletion_date(mCursor.getLong(mCursor.getColumnIndex("completion_date")));
				lvl.setNotification_time(mCursor.getString(mCursor.getColumnIndex("notification_time")));
				arrLevels.add(lvl);
			} while (mCursor.moveToNext());
		}
		mCursor.close();

		return arrLevels;
	}

	/**
	 * Same row mapping as getLevels but across all challenges.
	 */
	public List<level> getAllLevels() {
		List<level> arrLevels = new ArrayList<level>();
		String strQuery = "SELECT  * FROM level";
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		if (mCursor.moveToFirst()) {
			do {
				level lvl = new level();
				lvl.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
				lvl.setName(mCursor.getString(mCursor.getColumnIndex("name")));
				lvl.setStatus(mCursor.getInt(mCursor.getColumnIndex("status")));
				lvl.setCalender_date(mCursor.getLong(mCursor.getColumnIndex("calender_date")));
				lvl.setChallenge_id(mCursor.getInt(mCursor.getColumnIndex("challenge_id")));
				lvl.setLevel_id(mCursor.getInt(mCursor.getColumnIndex("level_id")));
				lvl.setCompletion_date(mCursor.getLong(mCursor.getColumnIndex("completion_date")));
				lvl.setNotification_time(mCursor.getString(mCursor.getColumnIndex("notification_time")));
				arrLevels.add(lvl);
			} while (mCursor.moveToNext());
		}
		mCursor.close();

		return arrLevels;
	}

	/**
	 * The status = 1 filter means only completed days are returned, not every day of the level.
	 */
	public List<day> getDays(int nChallengeId, int nLevelId) {
		List<day> arrDays = new ArrayList<day>();
		String strQuery = "SELECT  * FROM day where challenge_id = " + nChallengeId + " AND level_id = " + nLevelId
			+ " AND status =1";
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		if (mCursor.moveToFirst()) {
			do {
				day day1 = new day();
				day1.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
				day1.setDay_number(mCursor.getInt(mCursor.getColumnIndex("day_number")));
				day1.setStatus(mCursor.getInt(mCursor.getColumnIndex("status")));
				day1.setLevel_id(mCursor.getInt(mCursor.getColumnIndex("level_id")));
				day1.setChallenge_id(mCursor.getInt(mCursor.getColumnIndex("challenge_id")));
				arrDays.add(day1);
			} while (mCursor.moveToNext());
		}
		mCursor.close();

		return arrDays;
	}

	/**
	 * count(*) always yields exactly one row, so reading column 0 without checking moveToFirst is
	 * sound. The result equals getDays(...).size() for the same ids.
	 */
	public int getDaysCount(int nChallengeId, int nLevelId) {
		String strQuery = "SELECT  count(*) FROM day where challenge_id = " + nChallengeId + " AND level_id = "
			+ nLevelId + " AND status =1";
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		mCursor.moveToFirst();
		int count = mCursor.getInt(0);
		mCursor.close();

		return count;
	}

	/**
	 * Completed days for every challenge and level, used where progress across all challenges is
	 * needed.
	 */
	public List<day> getAllCompletedDays() {
		List<day> arrDays = new ArrayList<day>();
		String strQuery = "SELECT  * FROM day where status =1";
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		if (mCursor.moveToFirst()) {
			do {
				day day1 = new day();
				day1.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
				day1.setDay_number(mCursor.getInt(mCursor.getColumnIndex("day_number")));
				day1.setStatus(mCursor.getInt(mCursor.getColumnIndex("status")));
				day1.setLevel_id(mCursor.getInt(mCursor.getColumnIndex("level_id")));
				day1.setChallenge_id(mCursor.getInt(mCursor.getColumnIndex("challenge_id")));
				arrDays.add(day1);
			} while (mCursor.moveToNext());
		}
		mCursor.close();

		return arrDays;
	}

	/**
	 * Unfiltered, so rows of any status are included.
	 */
	public List<day> getAllDays() {
		List<day> arrDays = new ArrayList<day>();
		String strQuery = "SELECT  * FROM day";
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		if (mCursor.moveToFirst()) {
			do {
				day day1 = new day();
				day1.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
				day1.setDay_number(mCursor.getInt(mCursor.getColumnIndex("day_number")));
				day1.setStatus(mCursor.getInt(mCursor.getColumnIndex("status")));
				day1.setLevel_id(mCursor.getInt(mCursor.getColumnIndex("level_id")));
				day1.setChallenge_id(mCursor.getInt(mCursor.getColumnIndex("challenge_id")));
				arrDays.add(day1);
			} while (mCursor.moveToNext());
		}
		mCursor.close();

		return arrDays;
	}

	/**
	 * Each entry is "dayNumber:levelId:challengeId:status"; for example "5:2:1:1" marks day_number
	 * 5 of level 2 in challenge 1 done, plus its dayitem rows with day_id 5. An entry with fewer
	 * than four fields throws ArrayIndexOutOfBoundsException. Any status other than "1" leaves
	 * rows unchanged, so this only sets days to done and never clears them.
	 */
	public void updateAllDaysFromCloudData(String[] arrDays) {
		for (int i = 0; i < arrDays.length; i++) {
			String[] arrItems = arrDays[i].split(":");
			String strDayNumber = arrItems[0];
			String strLevelId = arrItems[1];
			String strChallengeId = arrItems[2];

			if (arrItems[3].equals("1")) {
				String strQuery = "UPDATE day set status = 1 where challenge_id = ? AND level_id = ? AND day_number = ?";
				mDb.execSQL(strQuery, new Object[] { strChallengeId, strLevelId, strDayNumber });

				// dayitem.day_id is matched with the same value as day.day_number, the convention
				// the other dayitem queries here also follow.
				strQuery = "UPDATE dayitem set status =1 where challenge_id = ? AND level_id = ? AND day_id = ?";
				mDb.execSQL(strQuery, new Object[] { strChallengeId, strLevelId, strDayNumber });
			}

			Log.e(TAG, "getTestData >>");
		}
	}

	/**
	 * Each entry is "id:status:completionDate" and matches on the level's primary key id, not on
	 * level_id. Only statuses "1" and "2" write anything; the completion date is bound as the
	 * string received.
	 */
	public void updateAllLevelsFromCloudData(String[] arrLevels) {
		for (int i = 0; i < arrLevels.length; i++) {
			String[] arrItems = arrLevels[i].split(":");
			String strId = arrItems[0];
			String strLevelStatus = arrItems[1];
			String strCompletionDate = arrItems[2];

			if (strLevelStatus.equals("1")) {
				String strQuery = "UPDATE level set status=1,completion_date=? where id = ?";
				mDb.execSQL(strQuery, new Object[] { strCompletionDate, strId });
			}

			if (strLevelStatus.equals("2")) {
				String strQuery = "UPDATE level set status=2,completion_date=? where id = ?";
				mDb.execSQL(strQuery, new Object[] { strCompletionDate, strId });
			}

			Log.e(TAG, "getTestData >>");
		}
	}

	/**
	 * Returns the items of one day; an empty list is what checkIfDayIsRestdayOrNo treats as a rest
	 * day.
	 */
	public List<dayitem> getDayItems(int nChallengeId, int nLevelId, int nDayId) {
		List<dayitem> arrDayItems = new ArrayList<dayitem>();
		String strQuery =
			"SELECT  * FROM dayitem where challenge_id = " + nChallengeId + " AND level_id = " + nLevelId
				+ " AND day_id = " + nDayId;
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		if (mCursor.moveToFirst()) {
			do {
				dayitem dayitem1 = new dayitem();
				dayitem1.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
				dayitem1.setStatus(mCursor.getInt(mCursor.getColumnIndex("status")));
				dayitem1.setItem_name(mCursor.getString(mCursor.getColumnIndex("item_name")));
				dayitem1.setLevel_id(mCursor.getInt(mCursor.getColumnIndex("level_id")));
				dayitem1.setChallenge_id(mCursor.getInt(mCursor.getColumnIndex("challenge_id")));
				dayitem1.setDay_id(mCursor.getInt(mCursor.getColumnIndex("day_id")));
				arrDayItems.add(dayitem1);
			} while (mCursor.moveToNext());
		}
		mCursor.close();

		return arrDayItems;
	}

	/**
	 * Only item_name is bound as a parameter. Every row with that name on the given day is marked,
	 * so duplicate names are all updated.
	 */
	public void markDayItemCompleted(int nChallengeId, int nLevelId, int nDayId, String item_name) {
		String strQuery =
			"UPDATE dayitem set status=1 where challenge_id = " + nChallengeId + " AND level_id = " + nLevelId
				+ " AND day_id = " + nDayId + " AND item_name = ?";
		mDb.execSQL(strQuery, new Object[] { item_name });
	}

	/**
	 * Completing day 1 first sets the level to status 1, which is what makes it appear in
	 * getActiveChallenges. The day's dayitem rows are not touched here.
	 */
	public void markDayCompleted(int nChallengeId, int nLevelId, int nDayId) {
		if (nDayId == 1) {
			markLevelStarted(nChallengeId, nLevelId);
		}
		String strQuery = "UPDATE day set status=1 where challenge_id = " + nChallengeId + " AND level_id = " + nLevelId
			+ " AND day_number = " + nDayId;
		mDb.execSQL(strQuery);
	}

	/**
	 * Status 2 plus the completion time in milliseconds; getCompletedChallenges selects on this
	 * status.
	 */
	public void markLevelCompleted(int nChallengeId, int nLevelId, Date completionDate) {
		String strQuery =
			"UPDATE level set status=2,completion_date=" + completionDate.getTime() + " where challenge_id = "
				+ nChallengeId + " AND level_id = " + nLevelId;
		mDb.execSQL(strQuery);
	}

	/**
	 * Sets status 1 whatever status the level had before.
	 */
	public void markLevelStarted(int nChallengeId, int nLevelId) {
		String strQuery =
			"UPDATE level set status=1 where challenge_id = " + nChallengeId + " AND level_id = " + nLevelId;
		mDb.execSQL(strQuery);
	}

	/**
	 * Clears only the dayitem rows; the day row's own status is left as it was.
	 */
	public void resetDay(int nChallengeId, int nLevelId, int nDayId) {
		String strQuery =
			"UPDATE dayitem set status=0 where challenge_id = " + nChallengeId + " AND level_id = " + nLevelId
				+ " AND day_id = " + nDayId;
		mDb.execSQL(strQuery);
	}

	/**
	 * Clears the level, its days and its items, then mirrors status 0 into Global's currentLevel
	 * without checking that it is this level. Global's currentLevel must be non-null, and the two
	 * cancel calls below also write to it.
	 */
	public void resetLevel(int nChallengeId, int nLevelId) {
		String strQuery = "UPDATE level set status=0 where challenge_id = " + nChallengeId + " AND level_id = "
			+ nLevelId;
		mDb.execSQL(strQuery);

		strQuery = "UPDATE day set status=0 where challenge_id = " + nChallengeId + " AND level_id = " + nLevelId;
		mDb.execSQL(strQuery);

		strQuery = "UPDATE dayitem set status=0 where challenge_id = " + nChallengeId + " AND level_id = " + nLevelId;
		mDb.execSQL(strQuery);

		Global.getInstance().currentLevel.setStatus(0);

		// Clears calender_date and notification_time and cancels the level's scheduled alarm.
		cancelCalenderForLevel(nChallengeId, nLevelId);
		cancelNotificationForLevel(nChallengeId, nLevelId);

		// Stored entries start "challengeId:levelId"; the first two fields are parsed as ints, so
		// a non-numeric field throws NumberFormatException.
		ArrayList<String> strArray = loadRemovedCompletedItems(mContext);
		for (int k = 0; k < strArray.size(); k++) {
			String[] separated = strArray.get(k).split(":");
			int nChallengeID = Integer.parseInt(separated[0]);
			int nLevelID = Integer.parseInt(separated[1]);

			if (nChallengeID == nChallengeId && nLevelID == nLevelId) {
				// Only the first matching entry is removed. Breaking right away also avoids using
				// indexes shifted by the removal.
				strArray.remove(k);
				break;
			}
		}

		// Writes a count one smaller when an entry was removed. The old last key stays in
		// preferences but is never read, because loading stops at the count.
		saveRemovedCompletedItems(strArray);
	}

	/**
	 * Reads the count, then keys removed_completed_item_0 up to count-1. A missing key adds null,
	 * and a count of 0 gives an empty list. The mContext parameter shadows the field of the same
	 * name.
	 */
	public ArrayList loadRemovedCompletedItems(Context mContext) {
		ArrayList arrayList = new ArrayList();

		SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences(mContext);

		arrayList.clear();
		int size = mSharedPreference1.getInt("removed_completed_items_count", 0);

		for (int i = 0; i < size; i++) {
			arrayList.add(mSharedPreference1.getString("removed_completed_item_" + i, null));
		}

		return arrayList;
	}

	/**
	 * Each key is removed and put again within the same editor. commit() writes synchronously and
	 * returns whether the write succeeded.
	 */
	public boolean saveRemovedCompletedItems(ArrayList<String> arrayList) {

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor mEdit1 = sp.edit();

		mEdit1.putInt("removed_completed_items_count", arrayList.size());

		for (int i = 0; i < arrayList.size(); i++) {
			mEdit1.remove("removed_completed_item_" + i);
			mEdit1.putString("removed_completed_item_" + i, arrayList.get(i));
		}

		return mEdit1.commit();
	}

	/**
	 * Resets each level in Global's arrLevels using its level_id under the given challenge id, so
	 * the list should hold that challenge's levels. Every call also rewrites preferences and
	 * cancels that level's alarm.
	 */
	public void resetAllLevel(int nChallengeId) {
		for (int i = 0; i < Global.getInstance().arrLevels.size(); i++) {
			level level1 = Global.getInstance().arrLevels.get(i);
			resetLevel(nChallengeId, level1.getLevel_id());
		}
	}

	/**
	 * Returns the status of the last matching row, or 0 when the day does not exist, so a missing
	 * day reads as not completed.
	 */
	public int checkIfDayIsCompletedOrNo(int nChallengeId, int nLevelId, int nDayId) {
		int status = 0;
		String strQuery = "SELECT  * FROM day where challenge_id = " + nChallengeId + " AND level_id = " + nLevelId
			+ " AND day_number = " + nDayId;
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		if (mCursor.moveToFirst()) {
			do {
				status = mCursor.getInt(mCursor.getColumnIndex("status"));
			} while (mCursor.moveToNext());
		}
		mCursor.close();

		return status;
	}

	/**
	 * A day with no dayitem rows is a rest day; a count of 0 returns true and a count of 3 returns
	 * false.
	 */
	public Boolean checkIfDayIsRestdayOrNo(int nChallengeId, int nLevelId, int nDayId) {
		String strQuery =
			"SELECT  count(*) FROM dayitem where challenge_id = " + nChallengeId + " AND level_id = " + nLevelId
				+ " AND day_id = " + nDayId;
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		mCursor.moveToFirst();
		int nCount = mCursor.getInt(0);
		mCursor.close();

		return nCount < 1;
	}

	/**
	 * Day ids that have at least one item, as strings. Without ORDER BY, SQL does not guarantee
	 * their order.
	 */
	public List<String> getNONRestDaysForParticularLevel(int nChallengeId, int nLevelId) {
		List<String> arrDayItems = new ArrayList<String>();
		String strQuery =
			"SELECT DISTINCT day_id FROM dayitem where challenge_id = " + nChallengeId + " AND level_id = "
				+ nLevelId;
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		if (mCursor.moveToFirst()) {
			do {
				arrDayItems.add(String.valueOf(mCursor.getInt(mCursor.getColumnIndex("day_id"))));
			} while (mCursor.moveToNext());
		}
		mCursor.close();

		return arrDayItems;
	}

	/**
	 * Stores the date in milliseconds and copies the same value into Global's currentLevel, so
	 * both must refer to this level.
	 */
	public void updateCalenderDateForLevel(int nChallengeId, int nLevelId, Date date) {
		String strQuery =
			"UPDATE level set calender_date = " + date.getTime() + " where challenge_id = " + nChallengeId
				+ " AND level_id = " + nLevelId;
		mDb.execSQL(strQuery);
		Global.getInstance().currentLevel.setCalender_date(date.getTime());
	}

	/**
	 * 0 is the value meaning no calendar date, in the row and in the cached level alike.
	 */
	public void cancelCalenderForLevel(int nChallengeId, int nLevelId) {
		String strQuery = "UPDATE level set calender_date = 0 where challenge_id = " + nChallengeId + " AND level_id = "
			+ nLevelId;
		mDb.execSQL(strQuery);
		Global.getInstance().currentLevel.setCalender_date(0L);
	}

	/**
	 * The notification text is bound as a parameter and also copied into Global's currentLevel.
	 */
	public void updateNotificationForLevel(int nChallengeId, int nLevelId, String notification) {
		String strQuery =
			"UPDATE level set notification_time = ? where challenge_id = " + nChallengeId
				+ " AND level_id = " + nLevelId;
		mDb.execSQL(strQuery, new Object[] { notification });
		Global.getInstance().currentLevel.setNotification_time(notification);
	}

	public void cancelNotificationForLevel(int nChallengeId, int nLevelId) {
		String strQuery = "UPDATE level set notification_time = \"\" where challenge_id = " + nChallengeId
			+ " AND level_id = " + nLevelId;
		mDb.execSQL(strQuery);

		// Request code must match the one used when the level's alarm was scheduled
		int nUniqueID = (nChallengeId * 1000) + nLevelId;
		Intent intent = new Intent(mContext, NotificationBroadcastReceiver.class);
		// PendingIntents match on request code and Intent, so this one matches the scheduled alarm
		// only if that alarm used the same receiver class.
		PendingIntent pendingIntent =
			PendingIntent.getBroadcast(mContext.getApplicationContext(), nUniqueID, intent, 0);
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);

		Global.getInstance().currentLevel.setNotification_time("");
	}

	/**
	 * Despite the name, returns level rows with status 1, the levels that are started but not
	 * completed.
	 */
	public List<level> getActiveChallenges() {
		List<level> arrLevels = new ArrayList<level>();
		String strQuery = "SELECT  * FROM level where status =1";
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		if (mCursor.moveToFirst()) {
			do {
				level lvl = new level();
				lvl.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
				lvl.setName(mCursor.getString(mCursor.getColumnIndex("name")));
				lvl.setStatus(mCursor.getInt(mCursor.getColumnIndex("status")));
				lvl.setCalender_date(mCursor.getLong(mCursor.getColumnIndex("calender_date")));
				lvl.setChallenge_id(mCursor.getInt(mCursor.getColumnIndex("challenge_id")));
				lvl.setLevel_id(mCursor.getInt(mCursor.getColumnIndex("level_id")));
				lvl.setCompletion_date(mCursor.getLong(mCursor.getColumnIndex("completion_date")));
				lvl.setNotification_time(mCursor.getString(mCursor.getColumnIndex("notification_time")));
				arrLevels.add(lvl);
			} while (mCursor.moveToNext());
		}
		mCursor.close();

		return arrLevels;
	}

	/**
	 * Level rows with status 2, the completed ones.
	 */
	public List<level> getCompletedChallenges() {
		List<level> arrLevels = new ArrayList<level>();
		String strQuery = "SELECT  * FROM level where status =2";
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		if (mCursor.moveToFirst()) {
			do {
				level lvl = new level();
				lvl.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
				lvl.setName(mCursor.getString(mCursor.getColumnIndex("name")));
				lvl.setStatus(mCursor.getInt(mCursor.getColumnIndex("status")));
				lvl.setCalender_date(mCursor.getLong(mCursor.getColumnIndex("calender_date")));
				lvl.setChallenge_id(mCursor.getInt(mCursor.getColumnIndex("challenge_id")));
				lvl.setLevel_id(mCursor.getInt(mCursor.getColumnIndex("level_id")));
				lvl.setCompletion_date(mCursor.getLong(mCursor.getColumnIndex("completion_date")));
				lvl.setNotification_time(mCursor.getString(mCursor.getColumnIndex("notification_time")));
				arrLevels.add(lvl);
			} while (mCursor.moveToNext());
		}
		mCursor.close();

		return arrLevels;
	}

	/**
	 * Levels with status 1 or 2, in no guaranteed order.
	 */
	public List<level> getActiveAndCompletedChallenges() {
		List<level> arrLevels = new ArrayList<level>();
		String strQuery = "SELECT  * FROM level where status =2 OR status = 1";
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		if (mCursor.moveToFirst()) {
			do {
				level lvl = new level();
				lvl.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
				lvl.setName(mCursor.getString(mCursor.getColumnIndex("name")));
				lvl.setStatus(mCursor.getInt(mCursor.getColumnIndex("status")));
				lvl.setCalender_date(mCursor.getLong(mCursor.getColumnIndex("calender_date")));
				lvl.setChallenge_id(mCursor.getInt(mCursor.getColumnIndex("challenge_id")));
				lvl.setLevel_id(mCursor.getInt(mCursor.getColumnIndex("level_id")));
				lvl.setCompletion_date(mCursor.getLong(mCursor.getColumnIndex("completion_date")));
				lvl.setNotification_time(mCursor.getString(mCursor.getColumnIndex("notification_time")));
				arrLevels.add(lvl);
			} while (mCursor.moveToNext());
		}
		mCursor.close();

		return arrLevels;
	}

	/**
	 * Marks one day and its items done, then sets the level status from the day number: day 30
	 * gives 2 and any other day gives 1. For example, day 12 of level 3 leaves level 3 at status
	 * 1. completion_date is not written here.
	 */
	public void updateDayOldVersion(int nChallengeID, int nLevelID, int nDayID) {
		String strQuery = "UPDATE day set status=1 where challenge_id = " + nChallengeID + " AND level_id = " + nLevelID
			+ " AND day_number = " + nDayID;
		mDb.execSQL(strQuery);

		strQuery = "UPDATE dayitem set status=1 where challenge_id = " + nChallengeID + " AND level_id = " + nLevelID
			+ " AND day_id = " + nDayID;
		mDb.execSQL(strQuery);

		if (nDayID == 30) {
			strQuery = "UPDATE level set status=2 where challenge_id = " + nChallengeID + " AND level_id = " + nLevelID;
			mDb.execSQL(strQuery);
		} else {
			strQuery = "UPDATE level set status=1 where challenge_id = " + nChallengeID + " AND level_id = " + nLevelID;
			mDb.execSQL(strQuery);
		}
	}

	/**
	 * Returns an open cursor that the caller must close. With two or more rows it points at the
	 * second row; with exactly one row, moveToNext leaves it past the end.
	 */
	public Cursor getTestData() {
		try {
			String sql = "select * from exercise";

			Cursor mCur = mDb.rawQuery(sql, null);
			mCur.moveToFirst();
			if (mCur.getCount() > 0) {
				mCur.moveToNext();
			}
			return mCur;

		} catch (SQLiteException mSQLException) {
			Log.e(TAG, "getTestData >>" + mSQLException.toString());
			throw mSQLException;
		}

	}

}
