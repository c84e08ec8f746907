/*
 * Covers startup work on the challenges landing. This includes the first-launch Info dialog that
 * offers to restore progress from a Drive backup, the one-time move of rows from the old
 * db_exercise database, and billing that hides the ad view once the premium SKU is owned. The
 * backup is read from backup.txt in a drive_appfolder directory under the app's files dir.
 * AsyncTask bodies are either run inline with overrideExecutor(Runnable::run) or held in a list
 * and run by hand. That choice fixes when the background step happens relative to dialogs and
 * activity recreation.
 */
package tab_challenges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Extra.Constants;
import Extra.DBAdapterReadOldVersionData;
import Extra.Global;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.ebookfrenzy.inappbilling.util.Purchase;
import com.garmerix.thirtydayfit.R;
import com.garmerix.thirtydayfit.base.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class ChallengeLandingTest extends AppTestBase {

    private void putDriveBackup(String strLine) throws Exception {
        File folder = new File(activity.getFilesDir(), "drive_appfolder");
        folder.mkdirs();
        FileWriter writer = new FileWriter(new File(folder, "backup.txt"));
        // The file holds the backup line with a blank line before and after it.
        writer.write("\n" + strLine + "\n");
        writer.close();
    }

    private AlertDialog infoDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails early unless the newest dialog at startup is the Info dialog.
        assertEquals("Info", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void firstLaunchOkRestoresProgressFromTheDriveAppFolder() throws Exception {
        // Days 1 and 2 of challenge 2 level 1 are done, and level id 7 = (2 − 1) × 6 + 1 has
        // status 1, so one challenge becomes active.
        putDriveBackup("1:1:2:1#2:1:2:1LEVEL_DATA7:1:0");
        // Every AsyncTask body now runs on the calling thread as soon as it is started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        infoDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        idle();
        Global.getInstance().mDbHelper.open();
        assertEquals(2, Global.getInstance().mDbHelper.getDaysCount(2, 1));
        assertEquals(1, Global.getInstance().mDbHelper.getActiveChallenges().size());
        // Once the restore finishes, the shared progress dialog is no longer showing.
        assertFalse(Global.getInstance().pDialogGlobal.isShowing());
    }

    @Test
    public void firstLaunchRestoreOfALineWithoutLevelDataRestoresNothing() throws Exception {
        // Without the LEVEL_DATA part, even the day entries are not restored, yet the progress
        // dialog still closes.
        putDriveBackup("1:1:2:1#2:1:2:1");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        infoDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Global.getInstance().mDbHelper.open();
        assertEquals(0, Global.getInstance().mDbHelper.getDaysCount(2, 1));
        assertFalse(Global.getInstance().pDialogGlobal.isShowing());
    }

    @Test
    public void firstLaunchSkipRestoresNothing() throws Exception {
        putDriveBackup("1:1:2:1LEVEL_DATA7:1:0");
        AlertDialog dialog = infoDialog();
        // The negative button closes the dialog and restores nothing, although the backup is
        // valid.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        Global.getInstance().mDbHelper.open();
        assertEquals(0, Global.getInstance().mDbHelper.getDaysCount(2, 1));
    }

    private void insertOldRow() {
        new DBAdapterReadOldVersionData(activity).open().close();
        SQLiteDatabase oldDb = activity.openOrCreateDatabase("db_exercise", 0, null);
        ContentValues values = new ContentValues();
        values.put(DBAdapterReadOldVersionData.KEY_EXERCISE_TITLE, "PUSH UPS");
        // By the assertion below, this level text maps to level 3 of the push-up challenge.
        values.put(DBAdapterReadOldVersionData.KEY_EXERCISE_LEVEL, "INTERMEDIATE LEVEL 1");
        values.put(DBAdapterReadOldVersionData.KEY_DAY, "2");
        oldDb.insert("tbl_exercise", null, values);
        oldDb.close();
    }

    @Test
    public void oldVersionProgressMovesOnceIntoTheNewDatabase() {
        insertOldRow();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // Reselecting tab 0 shows the landing again, after which the move has run.
        selectTab(0);
        idle();
        Global.getInstance().mDbHelper.open();
        assertEquals(1, Global.getInstance().mDbHelper.checkIfDayIsCompletedOrNo(Constants.CHALLENGE_PUSH_UP, 3, 2));
        // This flag, under the key as spelled, marks the move as done.
        assertTrue(activity.getSharedPreferences("pref", 0).getBoolean("KEY_DATABASE_MIGRATION_COMPLETD", false));

        // currentLevel is set to list index 2 (level 3) of challenge 5 before the reset. After the
        // reset and another landing visit, day 2 stays undone, so the old row is not imported a
        // second time.
        Global.getInstance().currentLevel = Global.getInstance().mDbHelper.getLevels(5).get(2);
        Global.getInstance().mDbHelper.resetLevel(Constants.CHALLENGE_PUSH_UP, 3);
        selectTab(0);
        idle();
        Global.getInstance().mDbHelper.open();
        assertEquals(0, Global.getInstance().mDbHelper.checkIfDayIsCompletedOrNo(Constants.CHALLENGE_PUSH_UP, 3, 2));
    }

    @Test
    public void oldVersionProgressMovesEvenIfTheScreenIsRotatedMidway() {
        insertOldRow();
        List<Runnable> tasks = new ArrayList<>();
        // The background task is held instead of run, so the activity can be recreated while the
        // move's progress dialog is up.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        selectTab(0);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        controller.recreate();
        // Recreation closes the dialog. Running the held task afterwards must still write the day
        // and set the flag.
        assertFalse(dialog.isShowing());
        tasks.get(0).run();
        idle();
        Global.getInstance().mDbHelper.open();
        assertEquals(1, Global.getInstance().mDbHelper.checkIfDayIsCompletedOrNo(Constants.CHALLENGE_PUSH_UP, 3, 2));
        assertTrue(activity.getSharedPreferences("pref", 0).getBoolean("KEY_DATABASE_MIGRATION_COMPLETD", false));
    }

    @Test
    public void billingAtStartLeavesAdsUnpaidAndAPremiumPurchaseHidesThem() {
        ChallengeLandingFragment landing = (ChallengeLandingFragment) screen();
        View adView = landing.getView().findViewById(R.id.ad_view);
        // At startup, billing leaves the flag off and the ad visible.
        assertFalse(Global.getInstance().bIsInappPurchaseEnabled);
        assertEquals(View.VISIBLE, adView.getVisibility());

        Global.getInstance().mHelper.addOwnedPurchase(new Purchase(ChallengeLandingFragment.SKU_PREMIUM, ""));
        // The landing's own inventory listener is rerun with the premium SKU owned. It must set
        // the flag, hide ad_view and store is_inapp_enabled_new.
        Global.getInstance().mHelper.queryInventoryAsync(landing.mGotInventoryListener);
        idle();
        assertTrue(Global.getInstance().bIsInappPurchaseEnabled);
        assertEquals(View.GONE, adView.getVisibility());
        assertTrue(activity.getSharedPreferences("pref", 0).getBoolean("is_inapp_enabled_new", false));
    }
}
