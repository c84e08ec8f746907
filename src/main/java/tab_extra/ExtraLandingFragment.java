/*
 * Builds the Extra tab as a list of string-array rows and routes each tap by position to one
 * action. The actions are a Drive restore through Global, outgoing intents for rating, sharing,
 * recommended apps and mail, or an in-app billing call through Global's shared helper. Each branch
 * compares the position with a Constants.EXTRA_* value, so the order of R.array.extra_items must
 * line up with those constants. A successful purchase and a found restore both end in
 * enablePremium, which updates the shared flag and the stored preference. Every message is an
 * OK-only dialog from alert.
 */
package tab_extra;

import Extra.Constants;
import Extra.Global;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ebookfrenzy.inappbilling.util.IabHelper;
import com.ebookfrenzy.inappbilling.util.IabResult;
import com.ebookfrenzy.inappbilling.util.Inventory;
import com.ebookfrenzy.inappbilling.util.Purchase;
import com.garmerix.thirtydayfit.R;
import com.garmerix.thirtydayfit.base.BaseFragment;

import tab_challenges.ChallengeLandingFragment;

/**
 * Extra tab: restore progress from Drive, rate, share, recommended apps, contact, and the remove
 * ads purchase with its restore, in the order of Constants.EXTRA_*.
 */
public class ExtraLandingFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.getInstance().logEvent("screen", "extra", "");
        setTopbar(false).setText(R.string.EXTRA_SCREEN_TITLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_screen, container, false);
        // Final so the click listener can log the tapped row's label.
        final String[] arrItems = getResources().getStringArray(R.array.extra_items);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        listview.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, arrItems));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View item, int position, long id) {
                Global.getInstance().logEvent("list_click", "extra_item_click", arrItems[position]);
                // The raw position is passed on, so row n runs whichever branch has an EXTRA_*
                // constant equal to n; a position matching none does nothing.
                onItem(position);
            }
        });
        return view;
    }

    private void onItem(int position) {
        final Global global = Global.getInstance();
        if (position == Constants.EXTRA_RESTORE_YOUR_PROGRESS) {
            // The progress dialog lives in Global.pDialogGlobal, outside this fragment. It is
            // indeterminate and not cancelable (the last two arguments). When there is no cloud
            // connection, no dialog is shown and the user is told to retry.
            if (global.bIsCloudConnected) {
                global.pDialogGlobal = ProgressDialog.show(getActivity(), "", "Restoring your progress. Keep the app open for 60 seconds so all your progress is restored.", true, false);
                global.RestoreDataFromGoogleDrive();
            } else {
                alert("Failed to restore your challenge progress. Please make sure you are connected to Internet and try again from Settings ==> Restore Your Progress");
            }
        } else if (position == Constants.EXTRA_RATE_THIS_APP) {
            // The market URI asks the store to open this package's listing by its package id.
            view("market://details?id=" + getContext().getPackageName());
        } else if (position == Constants.EXTRA_SHARE_THIS_APP) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The shared text is "<app name>: <short link>", taken from two string resources.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.APP_NAME) + ": " + getString(R.string.APP_SHORT_LINK));
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (position == Constants.EXTRA_RECC_APPS) {
            view(getString(R.string.RECOMMENDED_APPS_URL));
        } else if (position == Constants.EXTRA_CONTACT_US) {
            // ACTION_SENDTO with a mailto URI offers only apps that handle mail addresses.
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.CONTACT_EMAIL))));
        } else if (global.mHelper == null) {
            alert("In-app purchases are not available.");
        } else if (position == Constants.EXTRA_REMOVE_ADS) {
            // RC_REQUEST is the request code the purchase result comes back under, and the empty
            // string is the developer payload.
            global.mHelper.launchPurchaseFlow(getActivity(), ChallengeLandingFragment.SKU_PREMIUM, ChallengeLandingFragment.RC_REQUEST,
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        public void onIabPurchaseFinished(IabResult result, Purchase info) {
                            // Success alone is not enough: the returned SKU must be the premium
                            // one. Because && short-circuits, info is only read after a successful
                            // result.
                            if (result.isSuccess() && ChallengeLandingFragment.SKU_PREMIUM.equals(info.getSku())) {
                                enablePremium();
                                alert("Thank you! Ads are removed.");
                            } else {
                                alert("Purchase failed: " + result.getMessage());
                            }
                        }
                    }, "");
        } else if (position == Constants.EXTRA_RESTORE_PURCHASES) {
            global.mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    // A failed query and an inventory without the premium SKU both end in "No
                    // purchases found".
                    if (result.isSuccess() && inventory.getPurchase(ChallengeLandingFragment.SKU_PREMIUM) != null) {
                        enablePremium();
                        alert("Your purchase is restored. Ads are removed.");
                    } else {
                        alert("No purchases found.");
                    }
                }
            });
        }
    }

    /**
     * What the inventory query of ChallengeLandingFragment does for a premium user.
     */
    private void enablePremium() {
        // Sets the in-memory flag used by the running app.
        Global.getInstance().bIsInappPurchaseEnabled = true;
        // Mode 0 is private. commit writes synchronously, so the flag is on disk before the
        // thank-you dialog appears.
        getContext().getSharedPreferences("pref", 0).edit().putBoolean("is_inapp_enabled_new", true).commit();
    }

    private void view(String strUrl) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
    }

    private void alert(String strMessage) {
        // The neutral button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(getContext()).setMessage(strMessage).setNeutralButton("OK", null).show();
    }
}
