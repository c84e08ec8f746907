/*
 * Lists the exercises of the category chosen on the landing screen and opens the video screen for
 * the one tapped. It reads Global.nCurrentChallengeIdTab2 to pick the title, then queries the
 * database for that category's exercises. The results are stored in Global.arrExercisesTab2, the
 * list that ExerciseImageFragment looks up by index on this tab. Tapping a row stores its index in
 * Global.nCurrentSelectedExerciseTab2 before pushing ExerciseVideoFragment. The banner ad is
 * handled on each resume, as on the landing screen.
 */
package tab_exercises;

import Extra.Constants;
import Extra.Global;

import Model.exercise;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmerix.thirtydayfit.R;
import com.garmerix.thirtydayfit.base.BaseFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import tab_challenges.ChallengeItemAdapter;

public class ExerciseListFragment extends BaseFragment {
    public ActionBar actionBar;
    private  AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.getInstance().logEvent("screen", "exercise_listing", "");
        
        setHasOptionsMenu(true);
        // Hide the action bar title and icon
        getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.TopbarColor)));
        getActivity().getActionBar().setIcon(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)));
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActivity().getActionBar().setCustomView(R.layout.custom_topbar);


        View v = getActivity().getActionBar().getCustomView();
        TextView titleTxtView = (TextView) v.findViewById(R.id.custom_topbar_title);

        // Each block sets the title for one category id. If the id matches none of them, the title
        // keeps the text the custom view was inflated with.
        if(Global.getInstance().nCurrentChallengeIdTab2==Constants.CHALLENGE_AB)
        {
            titleTxtView.setText(R.string.AB_EXERCISE_SCREEN_HEADER);
        }
        if(Global.getInstance().nCurrentChallengeIdTab2==Constants.CHALLENGE_CARDIO)
        {
            titleTxtView.setText(R.string.CARDIO_EXERCISE_SCREEN_HEADER);
        }
        if(Global.getInstance().nCurrentChallengeIdTab2==Constants.CHALLENGE_FIRM_BUTT)
        {
            titleTxtView.setText(R.string.FIRM_BUTT_EXERCISE_SCREEN_HEADER);
        }
        if(Global.getInstance().nCurrentChallengeIdTab2==Constants.CHALLENGE_PLANK)
        {
            titleTxtView.setText(R.string.PLANK_EXERCISE_SCREEN_HEADER);
        }
        if(Global.getInstance().nCurrentChallengeIdTab2==Constants.CHALLENGE_PUSH_UP)
        {
            titleTxtView.setText(R.string.PUSH_UP_EXERCISE_SCREEN_HEADER);
        }
        if(Global.getInstance().nCurrentChallengeIdTab2==Constants.CHALLENGE_SQUAT)
        {
            titleTxtView.setText(R.string.SQUAT_EXERCISE_SCREEN_HEADER);
        }
        if(Global.getInstance().nCurrentChallengeIdTab2==Constants.CHALLENGE_THIGH_SLIMMING)
        {
            titleTxtView.setText(R.string.THIGH_SLIMMING_EXERCISE_SCREEN_HEADER);
        }
        if(Global.getInstance().nCurrentChallengeIdTab2==Constants.CHALLENGE_TONED_ARM)
        {
            titleTxtView.setText(R.string.TONED_ARM_EXERCISE_SCREEN_HEADER);
        }

        // Unlike the landing screen, the back arrow is shown here and goes back through the
        // activity.
        ImageView back=(ImageButton) v.findViewById(R.id.imageview_back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
    }

    ListView listview;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.basic_menu,menu);

    }



    /**
     * mAdView is assigned in onCreateView, which runs before onResume, so loadBannerAd can use it.
     */
    @Override
    public void onResume() {

        loadBannerAd();
        super.onResume();
    }

    public void loadBannerAd()
    {
        // Same rule as on the landing screen: a banner request when bIsInappPurchaseEnabled is
        // false; otherwise the ad view is destroyed and removed from the layout.
        if(!Global.getInstance().bIsInappPurchaseEnabled)
        {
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
        View view = inflater.inflate(R.layout.exercise_list_screen, container, false);


        // The helper is opened only around this one query. Its result replaces the shared list
        // each time this view is created, so returning to this screen reloads the list for the
        // current category id.
        Global.getInstance().mDbHelper.open();
        Global.getInstance().arrExercisesTab2 = (ArrayList) Global.getInstance().mDbHelper.getExercisesForChallenge(Global.getInstance().nCurrentChallengeIdTab2);
        Global.getInstance().mDbHelper.close();




        // Both arrays are sized from the list just loaded, so row i, its image and
        // arrExercisesTab2 index i stay aligned. That alignment is what lets the click handler use
        // the row position as the list index.
        String[] arrExercisesName=new String[Global.getInstance().arrExercisesTab2.size()];
        Integer[] arrExercisesImage=new Integer[Global.getInstance().arrExercisesTab2.size()];




        for(int i=0;i<Global.getInstance().arrExercisesTab2.size();i++)
        {
            exercise exe=Global.getInstance().arrExercisesTab2.get(i);
            arrExercisesName[i]=exe.getExe_name();


            // Unlike the image screen, no number is appended: image name "squat" looks up
            // "drawable/squat". A missing drawable gives id 0.
            String uri = "drawable/"+exe.getImage_name();


            int imageResource =getResources().getIdentifier(uri, null, getContext().getPackageName());

            arrExercisesImage[i]=imageResource;
        }



        ChallengeItemAdapter adapter1 = new ChallengeItemAdapter(getActivity(),arrExercisesName,arrExercisesImage);
        listview = (ListView)view.findViewById(R.id.listview_exercises);
        mAdView=(AdView)view.findViewById(R.id.ad_view) ;

        listview.setAdapter(adapter1);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {


                // The image screen uses this index to fetch the exercise from arrExercisesTab2
                // when the current tab is not the challenges tab.
                Global.getInstance().nCurrentSelectedExerciseTab2=position;

                // Cleared because the video screen is being opened from this list, not from a
                // challenge screen.
                Global.getInstance().bVideoScreenCalledFromChallengeScreen=false;
                exercise exe =Global.getInstance().arrExercisesTab2.get(Global.getInstance().nCurrentSelectedExerciseTab2);
                Global.getInstance().logEvent("list_click", "exercise_listing_item_click", exe.getExe_name());



                mActivity.pushFragments(Constants.TAB_EXERCISES, new ExerciseVideoFragment(), true, true);

            }
        });
        // Marks this listing as the owner of the list on screen in shared Global state, replacing
        // the landing screen's mark.
        Global.getInstance().nCurrentListviewOwner=Constants.LISTVIEW_OWNER_EXERCISE_LISTING;
        adapter1.notifyDataSetChanged();
        return view;
    }
}
