/*
 * Shows the numbered step images of one exercise in a swipeable pager, with next and previous
 * arrows and a "current/total" counter, and counts visits to decide when to show a full-screen ad.
 * onCreate picks the exercise from Global state and puts its name in the custom action bar. It
 * uses the challenges-tab list and index or the exercises-tab list and index, depending on
 * strCurrentTab. onCreateView makes the same choice again, builds drawable ids from the exercise's
 * image name plus 1 to image_count, and wires the pager to the arrows and counter. onDetach reads
 * the visit counter kept in the "pref" preferences and, once it reaches three, resets it and
 * requests an interstitial.
 */
package tab_exercises;

import Extra.Constants;
import Extra.Global;

import Model.exercise;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garmerix.thirtydayfit.R;
import com.garmerix.thirtydayfit.base.BaseFragment;
import com.google.android.gms.ads.AdListener;

import io.presage.Presage;
import io.presage.utils.IADHandler;

public class ExerciseImageFragment extends BaseFragment {
	private ViewPager pager;
	ImageView img_next,img_pre;

    /**
     * Chosen from the Global lists in both onCreate and onCreateView; read by the title and by the
     * image loop.
     */
    exercise exe=null;

	TextView txtPagebar;
    /**
     * Number of pages, set from exe.getImage_count() in onCreateView; the arrow handlers and the
     * page listener compare pager positions with it, so valid positions run from 0 to
     * total_image_count - 1.
     */
    int total_image_count;
	
    VideoView mVideoView;
    public ActionBar actionBar;

    private ExercisePagerAdapter adapter;


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.basic_menu,menu);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        
        Global.getInstance().logEvent("screen", "exercise_image", "");


        // Counts how many times this screen has been created, and onDetach resets it once it
        // reaches 3. The increment happens even when bIsInappPurchaseEnabled is true, because only
        // onDetach checks that flag.
        SharedPreferences pref = getContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        int nAdSkipIndex = pref.getInt("ad_skip_index", 0); // 0 is the default value.



        nAdSkipIndex=nAdSkipIndex+1;

        editor.putInt("ad_skip_index",nAdSkipIndex);
        // commit() writes synchronously, so onDetach of this same screen reads the new value.
        editor.commit();



        // Replaces any listener on the shared interstitial so that each time it is closed, Global
        // requests a fresh one for the next show.
        Global.getInstance().mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                Global.getInstance().requestNewInterstitial();
            }
        });




       setHasOptionsMenu(true);
       // Hide the action bar title and icon
       getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(),R.color.TopbarColor)));
       getActivity().getActionBar().setIcon(new ColorDrawable(ContextCompat.getColor(getContext(),R.color.transparent)));
       getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
       getActivity().getActionBar().setCustomView(R.layout.custom_topbar);


       View v = getActivity().getActionBar().getCustomView();
       TextView titleTxtView = (TextView) v.findViewById(R.id.custom_topbar_title);
       // Same choice as in onCreateView: the challenges tab and the exercises tab keep separate
       // exercise lists and selected indexes in Global.
       if(Global.getInstance().strCurrentTab.equals(Constants.TAB_CHALLENGES))
       {
           exe =Global.getInstance().arrExercises.get(Global.getInstance().nCurrentSelectedExercise);
       }
       else
       {
           exe =Global.getInstance().arrExercisesTab2.get(Global.getInstance().nCurrentSelectedExerciseTab2);
       }



       // Keeps only the text before the first "(", so "Push Up (Wide)" becomes "Push Up " and is
       // shown as "PUSH UP ". A name with no "(" is kept whole.
       String strExeName=exe.getExe_name().split("\\(")[0];
       titleTxtView.setText(strExeName.toUpperCase());
       ImageView back=(ImageButton) v.findViewById(R.id.imageview_back_arrow);
       back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               mActivity.onBackPressed();
           }
       });



    }


    @Override
    public void onDetach() {
        super.onDetach();

        if(!Global.getInstance().bIsInappPurchaseEnabled)
        {
            SharedPreferences pref = getContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            int nAdSkipIndex = pref.getInt("ad_skip_index", 0); // 0 is the default value.
            // The counter rises once per onCreate, so the first two visits pass and leaving on the
            // third triggers an ad, after which counting restarts from 0.
            if(nAdSkipIndex>=3)
            {

                editor.putInt("ad_skip_index",0);
                editor.commit();
                // Presage is asked first, and the shared Google interstitial is the fallback: it
                // is shown only from onAdNotFound or onAdError, and only if it has already loaded.
                Presage.getInstance().adToServe("interstitial", new IADHandler() {
                    @Override
                    public void onAdNotFound() {
                        if (Global.getInstance().mInterstitialAd.isLoaded()){
                            Global.getInstance().mInterstitialAd.show();
                        }
                        Log.i("PRESAGE", "ad not found");
                    }

                    @Override
                    public void onAdFound() {
                        Log.i("PRESAGE", "ad found");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("PRESAGE", "ad closed");
                    }

                    @Override
                    public void onAdError(int code) {
                        Log.i("PRESAGE", String.format("error with code %d", code));
                        if (Global.getInstance().mInterstitialAd.isLoaded()){
                            Global.getInstance().mInterstitialAd.show();
                        }

                    }

                    @Override
                    public void onAdDisplayed() {
                        Log.i("PRESAGE", "ad displayed");
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exercise_image_screen, container, false);

        img_next=(ImageView) view.findViewById(R.id.btn_next);

        // pager is assigned later in this method; the handler runs only on a click, after
        // onCreateView has returned, so pager is set by then.
        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int current = pager
                        .getCurrentItem() ;
                // Advances only while a later page exists: with 3 images, position 2 is last and a
                // click there does nothing.
                if(current+1!= total_image_count) {


                        pager
                                .setCurrentItem(current + 1);



                }


            }
        });
         img_pre=(ImageView) view.findViewById(R.id.btn_pre);

        img_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int current = pager
                    .getCurrentItem() ;
            if(current!=0) {



                    pager
                            .setCurrentItem(current - 1);


            }

            }
        });


        // The first page is shown at start, so there is no previous page; the page listener makes
        // this arrow visible again after moving on.
        img_pre.setVisibility(View.GONE);














        if(Global.getInstance().strCurrentTab.equals(Constants.TAB_CHALLENGES))
        {
            exe =Global.getInstance().arrExercises.get(Global.getInstance().nCurrentSelectedExercise);
        }
        else
        {
            exe =Global.getInstance().arrExercisesTab2.get(Global.getInstance().nCurrentSelectedExerciseTab2);
        }

        // Resource ids are built by name: image name "squat" with count 3 gives "drawable/squat1",
        // "drawable/squat2" and "drawable/squat3". getIdentifier returns 0 for a name with no
        // matching drawable, and that 0 goes to the adapter as is. A count of 0 gives an empty
        // array and an empty pager.
        Integer[] arrExercisesImages=new Integer[exe.getImage_count()];


        total_image_count=exe.getImage_count();
        for(int i=0;i<exe.getImage_count();i++)
        {
            Integer index=i+1;


            String uri = "drawable/"+exe.getImage_name()+index;




            int imageResource =getResources().getIdentifier(uri, null, getContext().getPackageName());

            arrExercisesImages[i]=imageResource;
        }

        adapter= new ExercisePagerAdapter(getActivity(), arrExercisesImages);

        pager = (ViewPager) view.findViewById(R.id.viewPagerExerciseDisplay);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        // Keeps one page on each side of the current one built, so neighbouring images are ready
        // when swiping.
        pager.setOffscreenPageLimit(1);



        // With one image there is nothing to page through, so the row holding the counter and
        // arrows is hidden.
        if(total_image_count<2)
        {
            view.findViewById(R.id.rlbottompagebar).setVisibility(View.GONE);
        }


        txtPagebar=(TextView) view.findViewById(R.id.textview_pagebar);


       // Positions are 0-based but the counter is 1-based, so the first of three pages reads
       // "1/3".
       int current = pager
                .getCurrentItem() +1;

        String currentItem=current+"/"+ total_image_count;
        txtPagebar.setText(currentItem)   ;

       // Pager listener over indicator
       pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


           @Override
           public void onPageSelected(int position) {


               int current = position +1 ;
               txtPagebar.setText(current+"/"+ total_image_count);

               // Arrow visibility follows the position whether the page was reached by swiping or
               // by an arrow click: previous hides on the first page and next hides on the last.
               if(position==0)
               {
                   img_pre.setVisibility(View.GONE);
               }
               else
               {
                   img_pre.setVisibility(View.VISIBLE);
               }

               if(position+1== total_image_count)
               {
                   img_next.setVisibility(View.GONE);
               }
               else
               {
                   img_next.setVisibility(View.VISIBLE);
               }

           }

           @Override
           public void onPageScrolled(int arg0, float arg1, int arg2) {


           }

           @Override
           public void onPageScrollStateChanged(int arg0) {

           }
       });



        return view;
    }

	
}
