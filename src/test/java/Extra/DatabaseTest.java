/*
 * Tests DatabaseAdapter against the app's database after AppTestBase has launched the app. It
 * covers the shipped challenge data, moving rows from the old db_exercise table, applying a Drive
 * backup string, and marking, resetting and querying days and levels. @Before opens the adapter
 * through Global's mDbHelper. Some later steps reopen it after other code has used the database.
 * Across these tests a level's status reads 0 when untouched or reset, 1 with done days, and 2
 * once completed.
 */
package Extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import Model.challenge;
import Model.day;
import Model.dayitem;
import Model.exercise;
import Model.level;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garmerix.thirtydayfit.base.AppTestBase;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import tab_challenges.ChallengeDayitemFragment;

public class DatabaseTest extends AppTestBase {
    private DatabaseAdapter db;

    @Before
    public void openDatabase() {
        db = Global.getInstance().mDbHelper.open();
    }

    private level level(int nChallengeId, int nLevelId) {
        // Level ids start at 1, so level n is list index n − 1. The fetched level is also stored
        // as Global.currentLevel.
        level lvl = db.getLevels(nChallengeId).get(nLevelId - 1);
        Global.getInstance().currentLevel = lvl;
        return lvl;
    }

    @Test
    public void shippedScriptHoldsEveryChallengeLevelDayAndMappableItem() {
        Context context = activity;
        List<challenge> challenges = db.getChallenges();
        assertEquals(8, challenges.size());
        // 1440 days = 8 challenges × 6 levels × 30 days.
        assertEquals(1440, db.getAllDays().size());
        ChallengeDayitemFragment dayScreen = new ChallengeDayitemFragment();
        for (challenge cha : challenges) {
            Global.getInstance().currentChallenge = cha;
            List<exercise> exercises = db.getExercisesForChallenge(cha.getId());
            for (exercise exe : exercises) {
                assertTrue(exe.getImage_count() >= 2);
                // The loop runs from 0 to image_count inclusive. Index 0 checks the bare name and
                // 1..count the numbered names; for a count of 2 it checks name, name1 and name2.
                // The name is also the failure message, and 0 means no such drawable.
                for (int i = 0; i <= exe.getImage_count(); i++) {
                    String name = "drawable/" + exe.getImage_name() + (i == 0 ? "" : "" + i);
                    assertNotEquals(name, 0, context.getResources().getIdentifier(name, null, context.getPackageName()));
                }
            }
            List<level> levels = db.getLevels(cha.getId());
            // Index 5 is the sixth and last level of every challenge.
            assertEquals("Advanced Level 2", levels.get(5).getName());
            for (level lvl : levels) {
                List<String> workoutDays = db.getNONRestDaysForParticularLevel(cha.getId(), lvl.getLevel_id());
                // In every level, day 30 is a workout day and day 4 a rest day.
                assertTrue(workoutDays.contains("30"));
                assertFalse(workoutDays.contains("4"));
                for (int d = 1; d <= 30; d++) {
                    for (dayitem item : db.getDayItems(cha.getId(), lvl.getLevel_id(), d)) {
                        // The day screen's getExercisePosition maps an item name to an index into
                        // the challenge's exercise list. The item name must contain that
                        // exercise's name, ignoring case.
                        exercise exe = exercises.get(dayScreen.getExercisePosition(item.getItem_name()));
                        assertTrue(item.getItem_name(), item.getItem_name().toLowerCase().contains(exe.getExe_name().toLowerCase()));
                    }
                }
            }
        }
    }

    @Test
    public void oldVersionRowsBecomeDoneDaysAndUnknownTitlesAreSkipped() {
        DBAdapterReadOldVersionData old = new DBAdapterReadOldVersionData(activity);
        // The old adapter is opened and closed once before the raw inserts, then reopened to read
        // the rows back.
        old.open();
        old.close();
        SQLiteDatabase oldDb = activity.openOrCreateDatabase("db_exercise", 0, null);
        // Two rows map to known progress (Ab beginner day 3, squats advanced level 2 day 30). The
        // YOGA title and the EXPERT level are expected to be skipped, leaving exactly 2 done days.
        String[][] rows = { { "AB EXERCISES", "BEGINNER LEVEL 1", "3" }, { "SQUATS", "ADVANCED LEVEL 2", "30" },
                { "YOGA", "BEGINNER LEVEL 1", "5" }, { "PUSH UPS", "EXPERT", "5" } };
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put(DBAdapterReadOldVersionData.KEY_EXERCISE_TITLE, row[0]);
            values.put(DBAdapterReadOldVersionData.KEY_EXERCISE_LEVEL, row[1]);
            values.put(DBAdapterReadOldVersionData.KEY_DAY, row[2]);
            oldDb.insert("tbl_exercise", null, values);
        }
        oldDb.close();

        old.open();
        assertTrue(old.checkIfOldVersionHasData());
        old.readOldVersionData();
        old.close();

        db.open();
        assertEquals(1, db.checkIfDayIsCompletedOrNo(1, 1, 3));
        assertEquals(1, level(1, 1).getStatus());
        // The squats row lands on challenge 6, level 6, and its day 30 leaves that level completed
        // (status 2).
        assertEquals(2, level(6, 6).getStatus());
        assertEquals(2, db.getAllCompletedDays().size());
    }

    @Test
    public void driveBackupWritesDoneDaysAndLevels() {
        // By the assertions, each entry before LEVEL_DATA reads day:level:challenge:done. Each
        // entry after it reads id:status:date, where id = (challenge − 1) × 6 + level, so 14, 15
        // and 16 are challenge 3's levels 2, 3 and 4. Entry 16:0:5 still leaves completion date 0.
        Global.getInstance().putBackCloudDataToDatabase("1:2:3:1#2:2:3:1#3:2:3:0LEVEL_DATA14:1:0#15:2:1700000000000#16:0:5");
        db.open();
        assertEquals(2, db.getDaysCount(3, 2));
        assertEquals(0, db.checkIfDayIsCompletedOrNo(3, 2, 3));
        assertEquals(1, db.getDayItems(3, 2, 1).get(0).getStatus());
        assertEquals(1, level(3, 2).getStatus());
        assertEquals(2, level(3, 3).getStatus());
        assertEquals(1700000000000L, level(3, 3).getCompletion_date());
        assertEquals(0, level(3, 4).getStatus());
        assertEquals(0, level(3, 4).getCompletion_date());
    }

    @Test
    public void markingAndResettingDaysAndLevels() {
        level(5, 2);
        String item = db.getDayItems(5, 2, 1).get(0).getItem_name();
        // The item must be marked through the adapter by name, and the day separately; marking a
        // day does not tick its items here.
        db.markDayItemCompleted(5, 2, 1, item);
        db.markDayCompleted(5, 2, 1);
        db.markDayCompleted(5, 2, 2);
        assertEquals(1, db.getDayItems(5, 2, 1).get(0).getStatus());
        assertEquals(1, level(5, 2).getStatus());
        assertEquals(2, db.getDaysCount(5, 2));

        db.resetDay(5, 2, 1);
        assertEquals(0, db.getDayItems(5, 2, 1).get(0).getStatus());
        // resetDay clears day 1's item status, but the day still counts as done.
        assertEquals(2, db.getDaysCount(5, 2));

        db.markLevelCompleted(5, 2, new Date(5000));
        // The removed-completed list holds "challenge:level" keys. Resetting 5:2 below drops "5:2"
        // and keeps "1:1".
        db.saveRemovedCompletedItems(new ArrayList<String>(Arrays.asList("1:1", "5:2")));
        db.resetLevel(5, 2);
        assertEquals(0, level(5, 2).getStatus());
        assertEquals(0, db.getDaysCount(5, 2));
        assertEquals(Arrays.asList("1:1"), db.loadRemovedCompletedItems(activity));

        // arrLevels is loaded with challenge 7's levels before resetAllLevel, which must clear
        // both level 1's done day and level 6's completion.
        Global.getInstance().arrLevels = new ArrayList<level>(db.getLevels(7));
        db.markDayCompleted(7, 1, 1);
        db.markLevelCompleted(7, 6, new Date());
        db.resetAllLevel(7);
        assertEquals(0, db.getDaysCount(7, 1));
        assertEquals(0, level(7, 1).getStatus());
        assertEquals(0, level(7, 6).getStatus());
    }

    @Test
    public void activeAndCompletedQueries() {
        level(2, 1);
        db.markDayCompleted(2, 1, 1);
        // Challenge 2 is only in progress, while challenge 8 level 3 is completed with its date
        // stored as 1000 ms.
        db.markLevelCompleted(8, 3, new Date(1000));
        List<level> active = db.getActiveChallenges();
        List<level> completed = db.getCompletedChallenges();
        assertEquals(1, active.size());
        assertEquals(2, active.get(0).getChallenge_id());
        assertEquals(1, completed.size());
        assertEquals(3, completed.get(0).getLevel_id());
        assertEquals(1000, completed.get(0).getCompletion_date());
        // The combined query returns both lists together: 1 active + 1 completed.
        assertEquals(2, db.getActiveAndCompletedChallenges().size());
        List<day> doneDays = db.getAllCompletedDays();
        assertEquals(1, doneDays.size());
        assertEquals(2, doneDays.get(0).getChallenge_id());
        // Day 4 of a level is a rest day and day 5 is not.
        assertTrue(db.checkIfDayIsRestdayOrNo(2, 1, 4));
        assertFalse(db.checkIfDayIsRestdayOrNo(2, 1, 5));
    }
}
