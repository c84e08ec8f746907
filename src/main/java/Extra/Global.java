/*
 * Keeps the app's shared runtime state in one instance, created on first use and reached through
 * getInstance. That state covers the current challenge, level and day selections and their lists,
 * screen flags, the database adapter, the Drive client, the progress dialog, analytics and the
 * interstitial ad. Callers must assign mFirebaseAnalytics, mInterstitialAd, mDbHelper and
 * pDialogGlobal before calling the methods that use them. A Drive restore runs in order:
 * initGoogleAPI builds and connects a client limited to the app folder. RestoreDataFromGoogleDrive
 * then reads the first non-blank line of the folder's first file off the main thread, and
 * putBackCloudDataToDatabase splits that line and writes days and levels to the database.
 */
package Extra;

import Model.challenge;
import Model.day;
import Model.dayitem;
import Model.exercise;
import Model.level;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.garmerix.thirtydayfit.base.MainActivity;
import com.ebookfrenzy.inappbilling.util.IabHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Global {

    String TAG="30dayfit";
    public  IabHelper mHelper;
    public MainActivity mainActivity;
    public ArrayList arrChallenges;
    public ArrayList<level> arrLevels;
    public ArrayList arrDays;
    public List<dayitem> arrDayItems;
    public ArrayList<exercise> arrExercises;
    public ArrayList<exercise> arrExercisesTab2;
    public day currentDay;
    public level currentLevel;
    public challenge currentChallenge;
    public int nCurrentChallengeId = -1;
    public int nCurrentChallengeIdTab2 = -1;
    public int nCurrentListviewOwner = -1;
    public int nCurrentSelectedExercise = -1;
    public int nCurrentSelectedExerciseTab2 = -1;
    public String strCurrentTab="";
    public int nImageThumbnailHeight=-1;
    public int nImageThumbnailWidth=-1;
    public int nDayItemCompletedCount=0;
    public int RestDayYPos;
    public int RestDayXPos;
    public Boolean bPlankTimerCompleted =false;
    public boolean bVideoScreenCalledFromChallengeScreen=false;
    public boolean bIgnoreFirstTabClick=false;
    public boolean bRestDayCompleted =false;
    public boolean bInappPurchaseProcessOn;
    public boolean bIsInappPurchaseEnabled;
    public boolean bSaveAndExit;
    public int nCurrentDayNumber;
    public  dayitem plank_dayitem;
    public int nGlobalRestDayIndex;
    public DatabaseAdapter mDbHelper;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Request code passed to startResolutionForResult; the activity's result handler gets this
     * value back when the resolution screen closes.
     */
    private static final int REQUEST_CODE_RESOLUTION = 1;
    /**
     * Starts null and is filled by the first getInstance call; every later call returns the same
     * object.
     */
    private static Global mInstance= null;
    public ProgressDialog pDialogGlobal;
    public FirebaseAnalytics mFirebaseAnalytics;
    public boolean bResolutionForGoogleDriveRestore=false;
    /**
     * Set to true in initGoogleAPI just before the Drive resolution screen is launched.
     */
    public boolean bResolutionForGoogleDriveBackup=false;
    public  boolean bICloudSkip=false;
    /**
     * Set to true from onConnected of the client that initGoogleAPI builds.
     */
    public boolean bIsCloudConnected=false;

    /**
     * Protected, so code outside the package and outside subclasses has to use getInstance.
     */
    protected Global(){}
    /**
     * Synchronized so that two threads making the first call at the same moment cannot each create
     * an instance.
     */
    public static synchronized Global getInstance(){
        if(null == mInstance){
            mInstance = new Global();
        }
        return mInstance;
    }

    /**
     * Sends a VIEW_ITEM event with the category and name as item parameters. strValue must not be
     * null, because its length is read, and an empty strValue leaves out the "value" parameter.
     */
    public void logEvent(String strCategory,String strEventName,String strValue){
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY , strCategory);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, strEventName);
        if(strValue.length()>0) {
            params.putString("value", strValue);
        }
        Global.getInstance().mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    /**
     * Builds a default ad request and loads it into mInterstitialAd, which must already be
     * assigned.
     */
    public  void requestNewInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Needs mGoogleApiClient from initGoogleAPI, plus pDialogGlobal and mDbHelper. The Drive reads
     * and the database writes run in doInBackground, and the dialog is closed in onPostExecute.
     */
    public void RestoreDataFromGoogleDrive()
    {
        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {

                // When a debugger is attached, waits for it so that breakpoints on this background
                // thread are hit.
                if (Debug.isDebuggerConnected()) Debug.waitForDebugger();

                DriveFolder root = Drive.DriveApi.getAppFolder(mGoogleApiClient);
                // await blocks until Drive answers, which is why this code runs in doInBackground
                // and not on the main thread.
                DriveApi.MetadataBufferResult result = root.listChildren(mGoogleApiClient).await();

                if (!result.getStatus().isSuccess()) {

                    Log.e(TAG, "Unable to retrieve app data file list.");
                    // Returning null still reaches onPostExecute, so the dialog is closed on
                    // failure as well.
                    return null;

                }

                List<String> sums = new ArrayList<String>();

                Log.d(TAG, (result.getMetadataBuffer().getCount()) + "");
                if (result.getMetadataBuffer().getCount()>0) {
                    // only the first file in the app folder holds the backup
                    DriveId resultId = result.getMetadataBuffer().get(0).getDriveId();
                    // The buffer is released once the DriveId has been copied out; it is not read
                    // after this point.
                    result.getMetadataBuffer().release();
                    DriveFile sumFile = resultId.asDriveFile();
                    // Opens the file read-only and blocks until the contents are available or the
                    // call fails.
                    DriveApi.DriveContentsResult sumContentsResult = sumFile.open(mGoogleApiClient, DriveFile.MODE_READ_ONLY, null).await();

                    if (!sumContentsResult.getStatus().isSuccess()) {
                        Log.e(TAG, "Unable to retrieve file contents.");
                        return null;
                    }

                    DriveContents sumContents = sumContentsResult.getDriveContents();
                    // For example, contents "\n\nabcLEVEL_DATAxyz\n" leave strCloudData as
                    // "abcLEVEL_DATAxyz". If every line is blank, the last one read is kept, and
                    // it then fails the marker check.
                    Scanner sumScanner = new Scanner(sumContents.getInputStream());
                    String strCloudData = "";
                    // take the first non-blank line
                    while (sumScanner.hasNextLine()) {
                        strCloudData = sumScanner.nextLine();
                        if (strCloudData.trim().length() > 0) {
                            break;
                        }
                    }
                    sumScanner.close();
                    // Closes the opened contents without writing anything back to the file.
                    sumContents.discard(mGoogleApiClient);
                    // The line is passed on only if it holds the LEVEL_DATA marker that
                    // putBackCloudDataToDatabase splits on.
                    if (strCloudData.contains("LEVEL_DATA")) {

                        putBackCloudDataToDatabase(strCloudData);
                    }
                }
                else
                {
                    // An empty app folder has nothing to restore, so only the buffer is released
                    // and the dialog closed.
                    result.getMetadataBuffer().release();
                    Global.getInstance().pDialogGlobal.dismiss();
                }

                // sums is still empty here; the return value only marks a path that got past the
                // Drive checks.
                return sums;
            }

            @Override
            protected void onPostExecute(List<String> sums) {
                // Runs on the main thread after the restore succeeds, fails or finds no file, so
                // the progress dialog is always closed.
                Global.getInstance().pDialogGlobal.dismiss();
                Log.d(TAG, "Past sums loaded.");
            }
        }.execute();
    }

    /**
     * Expects day fields, then the LEVEL_DATA marker, then level fields, each part separated by
     * "#". For example, "d1#d2LEVEL_DATAl1#l2" gives days ["d1","d2"] and levels ["l1","l2"]. The
     * marker must have text after it, because split drops trailing empty strings and index 1 would
     * not exist.
     */
    public  void putBackCloudDataToDatabase(String strCloud)
    {
        String[] arrDayLevel=   strCloud.split("LEVEL_DATA");
        String strDay=arrDayLevel[0];
        String strLevel=arrDayLevel[1];

        String[] arrDays=strDay.split("#");
        String[] arrLevels=strLevel.split("#");

        // Days are written in their own open/close pair before levels, so the adapter is closed
        // between the two updates.
        getInstance().mDbHelper.open();
        getInstance().mDbHelper.updateAllDaysFromCloudData(arrDays);
        getInstance().mDbHelper.close();

        getInstance().mDbHelper.open();
        getInstance().mDbHelper.updateAllLevelsFromCloudData(arrLevels);
        getInstance().mDbHelper.close();
    }

    /**
     * Builds a Drive client limited to the app folder and starts connecting. The result arrives
     * later through the callbacks, which set bIsCloudConnected, show an error dialog, or launch a
     * resolution for the given activity.
     */
    public void initGoogleAPI(final Activity activity){

        getInstance().mGoogleApiClient=new GoogleApiClient.Builder(activity).
                addApi(Drive.API).
                addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        getInstance().bIsCloudConnected=true;
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        // With no resolution available, the user sees the Play Services error
                        // dialog and no retry is started.
                        if (!connectionResult.hasResolution()) {
                            // show the localized error dialog.
                            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), activity, 0);
                            if (errorDialog != null) {
                                errorDialog.show();
                            }
                            return;
                        }
                        try {
                            // The flag is set before the resolution screen opens, so the
                            // activity's result handling can tell that this screen came from the
                            // Drive connection.
                            getInstance().bResolutionForGoogleDriveBackup=true;
                            connectionResult.startResolutionForResult(activity, REQUEST_CODE_RESOLUTION);
                        } catch (IntentSender.SendIntentException e) {
                            Log.e(TAG, "Exception while starting resolution activity", e);
                        }
                    }
                }).addScope(Drive.SCOPE_APPFOLDER)
                .build();
        // connect returns at once; the connection state is reported later through the callbacks
        // above.
        getInstance().mGoogleApiClient.connect();
    }

    /**
     * Must be created and assigned elsewhere before requestNewInterstitial is called.
     */
    public  InterstitialAd mInterstitialAd;
}
