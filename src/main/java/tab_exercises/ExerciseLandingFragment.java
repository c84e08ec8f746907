/*
 * Lists the eight exercise categories and opens the exercise list for the one tapped. onCreate
 * sets up the custom action bar with a fixed title and a hidden back arrow, and onCreateView binds
 * the name and image arrays to a ChallengeItemAdapter. onResume loads or removes the banner ad. A
 * tap stores position + 1 in Global.nCurrentChallengeIdTab2, logs an analytics event and pushes
 * ExerciseListFragment, which reads that id to load its exercises.
 */
package tab_exercises;

import Extra.Constants;
import Extra.Global;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garmerix.thirtydayfit.R;
import com.garmerix.thirtydayfit.base.BaseFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import tab_challenges.ChallengeItemAdapter;

public class ExerciseLandingFragment extends BaseFragment {
    public ActionBar actionBar;
    private  AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.getInstance().logEvent("screen", "exercise_landing", "");
        
        setHasOptionsMenu(true);
        // Hide the action bar title and icon
        getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.TopbarColor)));
        getActivity().getActionBar().setIcon(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)));
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActivity().getActionBar().setCustomView(R.layout.custom_topbar);


        View v = getActivity().getActionBar().getCustomView();
        TextView titleTxtView = (TextView) v.findViewById(R.id.custom_topbar_title);
        titleTxtView.setText(R.string.EXERCISES_LANDING_SCREEN_TITLE);
        ImageButton back=(ImageButton) v.findViewById(R.id.imageview_back_arrow);
        // INVISIBLE rather than GONE keeps the arrow's space in the top bar layout while showing
        // nothing.
        back.setVisibility(View.INVISIBLE);
    }


    /**
     * Parallel arrays: name i goes with image i, and row i is later stored as id i + 1, so
     * reordering one array without the other, or without the matching challenge ids, changes what
     * each row shows or opens.
     */
    private String[] arrChallengeName={"Ab Exercises","Cardio Exercises","Firm Butt Exercises","Plank Exercises","Push Up Exercises","Squat Exercises","Thigh Slimming Exercises","Toned Arms Exercises"};
    private Integer[] arrChallengeImage={R.drawable.ab_challenge,R.drawable.cardio_challenge,R.drawable.firmbutt_challenge,R.drawable.plank_challenge,R.drawable.pushup_challenge,R.drawable.squat_challenge,R.drawable.thigh_slimming_challenge,R.drawable.toned_arm_challenge};
    ListView listview;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.basic_menu,menu);

    }



    /**
     * Runs before super.onResume(); mAdView is set in onCreateView, which runs before onResume, so
     * it is not null here.
     */
    @Override
    public void onResume() {

        loadBannerAd();
        super.onResume();
    }

    /**
     * A banner is requested only when bIsInappPurchaseEnabled is false; otherwise the ad view is
     * destroyed and hidden. Because this runs on every resume, a change to the flag takes effect
     * the next time the screen comes back.
     */
    public void loadBannerAd()
    {

        if(!Global.getInstance().bIsInappPurchaseEnabled)
        {
            // The builder marks one device id as a test device, so that device receives test ads
            // instead of live ones.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                    .build();


            mAdView.loadAd(adRequest);
        }
        else
        {
            mAdView.destroy();
            mAdView.setVisibility(View.GONE);
        }



    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exercise_landing_screen, container, false);


        // The same adapter class as the challenges tab, fed here with the category names and
        // images above.
        ChallengeItemAdapter adapter = new ChallengeItemAdapter(getActivity(),arrChallengeName,arrChallengeImage);
        listview = (ListView)view.findViewById(R.id.listview_challenges);
        mAdView=(AdView)view.findViewById(R.id.ad_view) ;

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {


                // Rows are 0-based and ids are 1-based, so the first row stores 1.
                // ExerciseListFragment reads this value both for its title and for its database
                // query.
                Global.getInstance().nCurrentChallengeIdTab2=position+1;


                // Each check logs the tap with the matching calendar header text as its label; an
                // id that matches none of the constants is not logged but still opens the list.
                if(Global.getInstance().nCurrentChallengeIdTab2==Constants.CHALLENGE_AB) {
                    Global.getInstance().logEvent("list_click", "exercise_landing_item_click", getResources().getString(R.string.AB_CALENDER_SCREEN_HEADER));
                }

                if(Global.getInstance().nCurrentChallengeIdTab2==Constants.CHALLENGE_CARDIO) {
                    Global.getInstance().logEvent("list_click", "exercise_landing_item_click",  getResources().getString(R.string.CARDIO_CALENDER_SCREEN_HEADER));
                }

                if(Global.getInstance().nCurrentChallengeIdTab2==Constants.CHALLENGE_FIRM_BUTT) {
                    Global.getInstance().logEvent("list_click", "exercise_landing_item_click",  getResources().getString(R.string.FIRM_BUTT_CALENDER_SCREEN_HEADER));
                }

                if(Global.getInstance().nCurrentChallengeIdTab2==Constants.CHALLENGE_PLANK) {
                    Global.getInstance().logEvent("list_click", "exercise_landing_item_click",  getResources().getString(R.string.PLANK_CALENDER_SCREEN_HEADER));
                }
                if(Global.getInstance().nCurrentChallengeIdTab2==Constants.CHALLENGE_PUSH_UP) {
                    Global.getInstance().logEvent("list_click", "exercise_landing_item_click",  getResources().getString(R.string.PUSH_UP_CALENDER_SCREEN_HEADER));
                }

                if(Global.getInstance().nCurrentChallengeIdTab2==Constants.CHALLENGE_SQUAT) {
                    Global.getInstance().logEvent("list_click", "exercise_landing_item_click",  getResources().getString(R.string.SQUAT_CALENDER_SCREEN_HEADER));
                }

                if(Global.getInstance().nCurrentChallengeIdTab2==Constants.CHALLENGE_THIGH_SLIMMING) {
                    Global.getInstance().logEvent("list_click", "exercise_landing_item_click",  getResources().getString(R.string.THIGH_SLIMMING_CALENDER_SCREEN_HEADER));
                }
                if(Global.getInstance().nCurrentChallengeIdTab2==Constants.CHALLENGE_TONED_ARM) {
                    Global.getInstance().logEvent("list_click", "exercise_landing_item_click",  getResources().getString(R.string.TONED_ARM_CALENDER_SCREEN_HEADER));
                }





            // Pushed onto the exercises tab's stack. The list fragment builds its content from the
            // id just stored, so that id must be stored first.
            mActivity.pushFragments(Constants.TAB_EXERCISES, new ExerciseListFragment(), true, true);

            }
        });
        // Records in shared Global state that the list now on screen belongs to this landing
        // screen.
        Global.getInstance().nCurrentListviewOwner=Constants.LISTVIEW_OWNER_EXERCISE_LANDING;
        adapter.notifyDataSetChanged();
        return view;
    }
}
