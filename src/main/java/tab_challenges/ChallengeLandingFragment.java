/*
 * Builds the first screen of the challenges tab. onCreate sets up the shared database helper,
 * in-app billing (except on emulators), analytics, an interstitial ad and the custom action bar.
 * onCreateView then reads the challenges into a list whose first row opens current challenges and
 * whose other rows open a level screen. Much state lives on the Global singleton, including
 * helpers, the challenge list, the current challenge and id, and the premium flag. The billing
 * inventory query finishes later and may turn ads off for good. After building the list,
 * onCreateView either migrates old-version data in a background task or, on first launch, offers a
 * Google Drive restore.
 */
package tab_challenges;

import Extra.Constants;
import Extra.DBAdapterReadOldVersionData;
import Extra.DatabaseAdapter;
import Extra.Global;

import Model.challenge;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.garmerix.thirtydayfit.R;
import com.garmerix.thirtydayfit.base.BaseFragment;
import com.ebookfrenzy.inappbilling.util.IabHelper;
import com.ebookfrenzy.inappbilling.util.IabResult;
import com.ebookfrenzy.inappbilling.util.Inventory;
import com.ebookfrenzy.inappbilling.util.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.presage.Presage;

import java.util.ArrayList;

public class ChallengeLandingFragment extends BaseFragment {

	public ActionBar actionBar;
	private DBAdapterReadOldVersionData mDbAdapter;
	private ProgressDialog pDialog;
	private SharedPreferences sharedPreferences;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView opens this helper, and onCreate runs before onCreateView, so the helper is
		// always set by the time the list is read.
		Global.getInstance().mDbHelper = new DatabaseAdapter(getContext());
		Global.getInstance().mDbHelper.createDatabase();

		// On an emulator no billing helper is created here, so the inventory listener never runs
		// and the premium flag comes only from the stored preference.
		if (!isEmulator())
			initInApp();

		Global.getInstance().mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		Global.getInstance().logEvent("screen", "challenge_landing", "");
		Global.getInstance().mInterstitialAd = new InterstitialAd(getActivity());
		Global.getInstance().mInterstitialAd.setAdUnitId(getContext().getString(R.string.interstitial_ad_unit_id));
		Global.getInstance().requestNewInterstitial();

		Presage.getInstance().setContext(getContext());
		Presage.getInstance().start();

		SharedPreferences localSharedPreferences = getContext().getSharedPreferences("pref", 0);
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		// Read before billing answers, with a default of false, so ads stay on until a purchase
		// has been confirmed once; the inventory listener writes the same key.
		Global.getInstance().bIsInappPurchaseEnabled = localSharedPreferences.getBoolean("is_inapp_enabled_new", false);

		setHasOptionsMenu(true);
		getActivity().getActionBar().setBackgroundDrawable(
				new ColorDrawable(ContextCompat.getColor(getContext(), R.color.TopbarColor)));

		getActivity().getActionBar().setIcon(
				new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)));
		getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActivity().getActionBar().setCustomView(R.layout.custom_topbar);

		// The shared top bar's back arrow is made INVISIBLE rather than GONE, so it keeps its
		// space in the bar's layout.
		ImageButton back = (ImageButton) getActivity().getActionBar().getCustomView()
				.findViewById(R.id.imageview_back_arrow);

		back.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns true if any one build property matches an emulator marker. For example, a
	 * FINGERPRINT starting with "generic" is enough, but the BRAND test also needs DEVICE to start
	 * with "generic".
	 */
	public static boolean isEmulator() {
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for x86")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE
						.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT);
	}

	/**
	 * Creates the billing helper from the key in resources and starts setup asynchronously. On
	 * failure an error alert is shown. On success the inventory is queried, and its result arrives
	 * in mGotInventoryListener.
	 */
	public void initInApp() 
	{
		String strBase64EncodedPublicKey = getContext().getString(R.string.licence_key);

		Log.d(TAG, "Creating IAB helper.");
		Global.getInstance().mHelper = new IabHelper(getContext(), strBase64EncodedPublicKey);
		Global.getInstance().mHelper.enableDebugLogging(true);
		Log.d(TAG, "Starting setup.");
		Global.getInstance().mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: " + result);
					return;
				} else if (Global.getInstance().mHelper == null) {
					return;
				}
				Log.d(TAG, "Setup successful. Querying inventory.");
				Global.getInstance().mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	@Override
	public void onDestroy() {
		// pDialog is only set by the migration task, so it is null unless that task has started;
		// dismissing it here keeps the dialog from outliving the screen.
		if (pDialog != null)
			pDialog.dismiss();
		super.onDestroy();
	}
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Returns early and changes nothing if the helper is gone or the query failed, so the
		// stored premium flag stands. Otherwise the user counts as premium when the inventory
		// holds a purchase of SKU_PREMIUM.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");
			if (Global.getInstance().mHelper == null) return;
			if (result.isFailure()) {
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			// Do we have the premium upgrade?
			Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
			mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
			Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

			Global.getInstance().bInappPurchaseProcessOn = false;

			// Saving the flag means later launches and loadBannerAd skip ads without waiting for
			// billing. mAdView is assigned in onCreateView, so this step expects the view to exist
			// when the query returns.
			if (mIsPremium) {
				SharedPreferences localSharedPreferences = getContext().getSharedPreferences("pref", 0);
				SharedPreferences.Editor localEditor = localSharedPreferences.edit();

				Global.getInstance().bIsInappPurchaseEnabled = true;
				localEditor.putBoolean("is_inapp_enabled_new", true);
				localEditor.commit();

				mAdView.destroy();
				mAdView.setVisibility(View.GONE);
			}

			setWaitScreen(false);
			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.basic_menu, menu);
	}

	ListView listview;
	private AdView mAdView;
	
	/**
	 * Called from every onResume, so the premium state is checked again each time the screen
	 * returns. A non-premium user gets a banner request that registers one test device; a premium
	 * user's banner is destroyed and removed from layout.
	 */
	public void loadBannerAd() {
		if (!Global.getInstance().bIsInappPurchaseEnabled) {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("761AB2A132484C6685AABFFAC4B7D867").build();
			mAdView.loadAd(adRequest);
		}
		else
		{
			mAdView.destroy();
			mAdView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		loadBannerAd();
		super.onResume();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View root = inflater.inflate(R.layout.challenge_landing_screen, container, false);
		Global.getInstance().mDbHelper.open();
		// The database is opened only for this read and closed right after, and the result
		// replaces the shared challenge list on Global.
		Global.getInstance().arrChallenges = (ArrayList) Global.getInstance().mDbHelper.getChallenges();
		Global.getInstance().mDbHelper.close();

		// The names array is one longer than the challenge list because row 0 is a fixed header.
		// Challenge i goes to row i+1, so 8 challenges make 9 rows.
		String[] arrChallengeName  = new String[Global.getInstance().arrChallenges.size()+1];
		arrChallengeName[0] = "CURRENT CHALLENGES";

		for (int i = 0; i < Global.getInstance().arrChallenges.size(); i++) 
		{
			challenge cha = (challenge) Global.getInstance().arrChallenges.get(i);
			arrChallengeName[i+1] = cha.getName();
		}
		
		// Names and images are matched by index, so arrChallengeImage needs one entry per row,
		// header included.
		ChallengeItemAdapter adapter1 = new ChallengeItemAdapter(getActivity(), arrChallengeName, arrChallengeImage);
		listview = (ListView) root.findViewById(R.id.listview_challenges);
		mAdView=(AdView)root.findViewById(R.id.ad_view);
		listview.setAdapter(adapter1);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> adapter, View item, int position, long id) 
			{
				// ListView Clicked item position
				if (position == 0) 
				{
					mActivity.pushFragments(Constants.TAB_CHALLENGES, new ChallengeCurrentChallenges(), true, true);
					Global.getInstance().logEvent("list_click", "challenge_landing_item_click", "current_challenges");
				}
				else if (position >0)
				{
					// The row position doubles as the challenge id: row 1 gives id 1. The
					// comparisons below only choose the analytics label, and a position that
					// matches no Constants id is logged nowhere.
					Global.getInstance().nCurrentChallengeId = position;

					if (Global.getInstance().nCurrentChallengeId == Constants.CHALLENGE_AB)
						Global.getInstance().logEvent("list_click", "challenge_landing_item_click", getResources().getString(R.string.AB_CALENDER_SCREEN_HEADER));

					if (Global.getInstance().nCurrentChallengeId == Constants.CHALLENGE_CARDIO)
						Global.getInstance().logEvent("list_click", "challenge_landing_item_click", getResources().getString(R.string.CARDIO_CALENDER_SCREEN_HEADER));

					if (Global.getInstance().nCurrentChallengeId == Constants.CHALLENGE_FIRM_BUTT)
						Global.getInstance().logEvent("list_click", "challenge_landing_item_click", getResources().getString(R.string.FIRM_BUTT_CALENDER_SCREEN_HEADER));

					if (Global.getInstance().nCurrentChallengeId == Constants.CHALLENGE_PLANK)
						Global.getInstance().logEvent("list_click", "challenge_landing_item_click", getResources().getString(R.string.PLANK_CALENDER_SCREEN_HEADER));

					if (Global.getInstance().nCurrentChallengeId == Constants.CHALLENGE_PUSH_UP)
						Global.getInstance().logEvent("list_click", "challenge_landing_item_click", getResources().getString(R.string.PUSH_UP_CALENDER_SCREEN_HEADER));

					if (Global.getInstance().nCurrentChallengeId == Constants.CHALLENGE_SQUAT)
						Global.getInstance().logEvent("list_click", "challenge_landing_item_click", getResources().getString(R.string.SQUAT_CALENDER_SCREEN_HEADER));

					if (Global.getInstance().nCurrentChallengeId == Constants.CHALLENGE_THIGH_SLIMMING)
						Global.getInstance().logEvent("list_click", "challenge_landing_item_click", getResources().getString(R.string.THIGH_SLIMMING_CALENDER_SCREEN_HEADER));

					if (Global.getInstance().nCurrentChallengeId == Constants.CHALLENGE_TONED_ARM)
						Global.getInstance().logEvent("list_click", "challenge_landing_item_click", getResources().getString(R.string.TONED_ARM_CALENDER_SCREEN_HEADER));

					// position - 1 maps the row back to its list index, undoing the header offset
					// added when the names were built.
					Global.getInstance().currentChallenge = (challenge) Global.getInstance().arrChallenges.get((position - 1));
					mActivity.pushFragments(Constants.TAB_CHALLENGES, new ChallengeLevelFragment(), true, true);
				}
			}
		});

		Global.getInstance().nCurrentListviewOwner = Constants.LISTVIEW_OWNER_CHALLENGE_LANDING;
		adapter1.notifyDataSetChanged();
		// The old-version database is only probed for data here; the actual copy happens in
		// AsyncReadOldVersionData. The completion flag is written only when that task finishes.
		mDbAdapter = new DBAdapterReadOldVersionData(getContext());
		mDbAdapter.open();
		boolean bDataExists = mDbAdapter.checkIfOldVersionHasData();
		mDbAdapter.close();
		SharedPreferences pref = getContext().getSharedPreferences("pref",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		boolean bDatabaseMigrationCompleted = pref.getBoolean("KEY_DATABASE_MIGRATION_COMPLETD", false);

		// Old data that has not been migrated yet starts the migration. Otherwise a one-time Drive
		// restore prompt is shown if the app has never been launched.
		if (bDataExists && !bDatabaseMigrationCompleted) 
		{
			new AsyncReadOldVersionData().execute();
			// Marking the app as launched here means a user who migrates is never offered the
			// Drive restore prompt on a later launch.
			editor.putBoolean("KEY_HAS_LAUNCHED_ONCE", true);
			editor.commit();
		}
		else
		{
			boolean bHasLaunchedOnce = pref.getBoolean("KEY_HAS_LAUNCHED_ONCE", false);

			if (!bHasLaunchedOnce)
			{
				// The flag is saved before the dialog is shown, so the prompt appears once even if
				// the user taps Skip or the app is closed.
				editor.putBoolean("KEY_HAS_LAUNCHED_ONCE", true);
				editor.commit();
				AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
				builder1.setTitle("Info");
		        builder1.setMessage("IMPORTANT - Tap OK now to restore your challenge progress via Google Drive. This is so to ensure your progress isn't lost. The app will not access any of your Google information. In the next screen please select Google Account and Allow App Permission to manage Google Drive.");
		        builder1.setCancelable(false);

		        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id)
		            {
		            	// initGoogleAPI only starts an asynchronous connection, so this dialog
		            	// closes at once while the restore goes on under its own progress dialog.
		            	initGoogleAPI();
		            	dialog.dismiss();
		            }
		        });

		        builder1.setNegativeButton("Skip", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                dialog.dismiss();
		            }
		        });

		        AlertDialog alert11 = builder1.create();
		        alert11.show();
			}
		}
		return root;

	}

	/**
	 * Shows a blocking progress dialog, copies the old data off the main thread, then records that
	 * migration finished. If the process dies before onPostExecute, the flag stays false and the
	 * migration runs again on the next launch.
	 */
	private class AsyncReadOldVersionData extends AsyncTask<Void, Void, Void> 
	{
		// The screen may be destroyed, e.g. by a rotation, before the task ends.
		private final Context mAppContext = getContext().getApplicationContext();

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = ProgressDialog.show(getActivity(), "", "Transferring your progress to the new database. Keep the app open for 60 seconds so all your progress is saved", true, false);
		}

		@Override
		protected Void doInBackground(Void... arg0) 
		{
			if (Debug.isDebuggerConnected())
			    Debug.waitForDebugger();
			
			// A fresh adapter built on the application context is used for the copy, so the work
			// does not need the fragment to still be attached.
			mDbAdapter = new DBAdapterReadOldVersionData(mAppContext);
			mDbAdapter.open();
			mDbAdapter.readOldVersionData();
			mDbAdapter.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// The flag is written through the application context for the same reason. After this,
			// onCreateView takes the else branch on later launches.
			SharedPreferences pref = mAppContext.getSharedPreferences("pref",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("KEY_DATABASE_MIGRATION_COMPLETD", true);
			editor.commit();
			pDialog.dismiss();
		}
	}

	/**
	 * Index 0 is the header's star, and indexes 1 to 8 follow the same order as the CHALLENGE_ ids
	 * tested in the click handler: nine entries in all.
	 */
	private Integer[] arrChallengeImage = { R.drawable.star_green,
			R.drawable.ab_challenge, R.drawable.cardio_challenge,
			R.drawable.firmbutt_challenge, R.drawable.plank_challenge,
			R.drawable.pushup_challenge, R.drawable.squat_challenge,
			R.drawable.thigh_slimming_challenge,
			R.drawable.toned_arm_challenge, };

	public ChallengeLandingFragment() {
	}

	boolean mIsPremium = false;
	String TAG = "30dayfit";
	/**
	 * The product looked up in the inventory; owning a purchase of it turns banner ads off.
	 */
	public static final String SKU_PREMIUM = "com.app.removeads";
	public static final int RC_REQUEST = 10001;

	/**
	 * Logs the message as an error and also shows it to the user in a dialog with a single OK
	 * button.
	 */
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(getContext());
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	void setWaitScreen(boolean set) {
	}
	
	//Data restore from Google Drive

	private static final String DRIVE_ID = "driveId";
	/**
	 * Passed to startResolutionForResult, so the activity gets the resolution's result under this
	 * request code.
	 */
	private static final int REQUEST_CODE_RESOLUTION = 1;


	/**
	 * Shows a progress dialog on Global, then connects to the Drive API with the app-folder scope.
	 * On connect it requests a sync, and only a successful sync leads to
	 * RestoreDataFromGoogleDrive. A failed sync or a connection failure with no resolution
	 * dismisses the dialog and shows an error. A failure that has a resolution starts it with the
	 * host activity.
	 */
	public void initGoogleAPI()
	{
		Global.getInstance().pDialogGlobal = ProgressDialog.show(getActivity(), "", "Saving your progress. Keep the app open for 60 seconds so all your progress is saved.", true, false);
		Global.getInstance().mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(Drive.API).addConnectionCallbacks(
		new GoogleApiClient.ConnectionCallbacks() {
			@Override
			public void onConnected(@Nullable Bundle bundle)
			{
				Global.getInstance().bIsCloudConnected = true;
				// The restore starts only from this callback, after the sync call has succeeded.
				Drive.DriveApi.requestSync(Global.getInstance().mGoogleApiClient).setResultCallback(new ResultCallback<Status>()
				{
					@Override
					public void onResult(@NonNull Status status) 
					{
						if (!status.isSuccess()) 
						{
							Global.getInstance().pDialogGlobal.dismiss();
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle("Error");
							builder.setMessage("Failed to restore your challenge progress. Please make sure you are connected to Internet and try again from Settings ==> Restore Your Progress");
							builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									dialog.dismiss();
								}
							});
							builder.show();
						} 
						else
						{
							Global.getInstance().RestoreDataFromGoogleDrive();
						}
					}
				});
			}

			@Override
			public void onConnectionSuspended(int i) 
			{
				// Only logs; the progress dialog is not dismissed on this path.
				Log.e(TAG, "onConnectionSuspended");
			}

		}).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener()
		{
			@Override
			public void onConnectionFailed(@NonNull ConnectionResult connectionResult) 
			{
				if (!connectionResult.hasResolution()) 
				{
					Global.getInstance().pDialogGlobal.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("Error");
					builder.setMessage("Failed to restore your challenge progress. Please make sure you are connected to Internet and try again from Settings ==> Restore Your Progress");
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
						}
					});
					builder.show();
					return;
				}
				try 
				{
					// The flag is set before the resolution starts, so it is already true when the
					// activity receives the result.
					Global.getInstance().bResolutionForGoogleDriveRestore = true;
		            connectionResult.startResolutionForResult(getActivity(), REQUEST_CODE_RESOLUTION);
				} 
				catch (IntentSender.SendIntentException e) 
				{
					Log.e(TAG, "Exception while starting resolution activity", e);
					Global.getInstance().pDialogGlobal.dismiss();
					alert("Failed to restore your challenge progress. Please make sure you are connected to Internet and try again from Settings ==> Restore Your Progress");
				}
			}
		}).addScope(Drive.SCOPE_APPFOLDER).build();
		
		
		// connect returns at once; the progress dialog stays up until one of the callbacks above
		// dismisses it or hands over to the restore.
		Global.getInstance().mGoogleApiClient.connect();
	}
}
