/*
 * Tests the Extra tab's list, which openExtraTab opens before each test. Each test taps rows by
 * their Constants index and checks either the next intent recorded by Robolectric or the message
 * of the latest alert dialog. It covers the rate, share, recommended-apps and contact intents,
 * restoring progress from a backup file in a local drive_appfolder, and the purchase rows against
 * the billing stub. That stub fails every purchase and reports only purchases the test adds
 * itself.
 */
package tab_extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Extra.Constants;
import Extra.Global;

import android.content.Intent;

import com.ebookfrenzy.inappbilling.util.Purchase;
import com.garmerix.thirtydayfit.R;
import com.garmerix.thirtydayfit.base.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;

import tab_challenges.ChallengeLandingFragment;

public class ExtraLandingTest extends AppTestBase {

    @Before
    public void openExtraTab() {
        selectTab(3);
        assertTrue(screen() instanceof ExtraLandingFragment);
    }

    /**
     * getNextStartedActivity hands back the intent started by the tap and removes it, so each call
     * sees only the newest one.
     */
    private Intent tapForIntent(int item) {
        clickRow(R.id.listview, item);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * idle() runs the callbacks posted to the main looper that show the dialog; if no dialog was
     * shown, getLatestAlertDialog gives null and this fails.
     */
    private String tapForAlert(int item) {
        clickRow(R.id.listview, item);
        idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void rateShareRecommendedAndContactStartTheirIntents() {
        Intent rate = tapForIntent(Constants.EXTRA_RATE_THIS_APP);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.garmerix.thirtydayfit", rate.getDataString());

        Intent share = tapForIntent(Constants.EXTRA_SHARE_THIS_APP);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.APP_SHORT_LINK)));

        Intent apps = tapForIntent(Constants.EXTRA_RECC_APPS);
        assertEquals(activity.getString(R.string.RECOMMENDED_APPS_URL), apps.getDataString());

        Intent contact = tapForIntent(Constants.EXTRA_CONTACT_US);
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto:" + activity.getString(R.string.CONTACT_EMAIL), contact.getDataString());
    }

    @Test
    public void restoreYourProgressReadsTheDriveAppFolder() throws Exception {
        // The backup file is put where the restore reads the app folder; the assertions below show
        // what the line restores.
        File folder = new File(activity.getFilesDir(), "drive_appfolder");
        folder.mkdirs();
        FileWriter writer = new FileWriter(new File(folder, "backup.txt"));
        writer.write("5:3:7:1LEVEL_DATA39:1:0\n");
        writer.close();
        assertTrue(Global.getInstance().bIsCloudConnected);
        // Runs AsyncTask work at once on the calling thread, so the restore has finished when
        // idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        clickRow(R.id.listview, Constants.EXTRA_RESTORE_YOUR_PROGRESS);
        idle();
        Global.getInstance().mDbHelper.open();
        assertEquals(1, Global.getInstance().mDbHelper.checkIfDayIsCompletedOrNo(7, 3, 5));
        assertEquals(1, Global.getInstance().mDbHelper.getLevels(7).get(2).getStatus());
        assertFalse(Global.getInstance().pDialogGlobal.isShowing());

        // With the cloud disconnected, the same row ends in a failure alert instead.
        Global.getInstance().bIsCloudConnected = false;
        assertTrue(tapForAlert(Constants.EXTRA_RESTORE_YOUR_PROGRESS).startsWith("Failed to restore"));
    }

    @Test
    public void removeAdsAndRestorePurchasesEndUnpaid() {
        // The billing stub fails every purchase flow, and its inventory starts empty.
        assertTrue(tapForAlert(Constants.EXTRA_REMOVE_ADS).startsWith("Purchase failed"));
        assertEquals("No purchases found.", tapForAlert(Constants.EXTRA_RESTORE_PURCHASES));
        assertFalse(Global.getInstance().bIsInappPurchaseEnabled);

        // Putting the premium SKU in the stub's inventory lets the restore set the paid flag and
        // store it in preferences.
        Global.getInstance().mHelper.addOwnedPurchase(new Purchase(ChallengeLandingFragment.SKU_PREMIUM, ""));
        assertTrue(tapForAlert(Constants.EXTRA_RESTORE_PURCHASES).startsWith("Your purchase is restored"));
        assertTrue(Global.getInstance().bIsInappPurchaseEnabled);
        assertTrue(activity.getSharedPreferences("pref", 0).getBoolean("is_inapp_enabled_new", false));
    }
}
