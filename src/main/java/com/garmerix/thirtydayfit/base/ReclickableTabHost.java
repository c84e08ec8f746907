/*
 * A TabHost that turns a tap on the already selected tab into a reset of that tab. It calls
 * MainActivity.pushFragments with a new landing fragment for that tab. Both constructors cast the
 * context to MainActivity, so this view can only be created in that activity.
 */
package com.garmerix.thirtydayfit.base;

import Extra.Constants;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import tab_challenges.ChallengeLandingFragment;

import tab_exercises.ExerciseLandingFragment;

import tab_extra.ExtraLandingFragment;

import tab_info.InfoLandingFragment;

public class ReclickableTabHost extends TabHost {
    public MainActivity mActivity;
    public ReclickableTabHost(Context context) {
        super(context);
        // Throws ClassCastException when the host context is not a MainActivity.
        mActivity = (MainActivity) context;

    }
    public ReclickableTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (MainActivity) context;
    }

    // tapping the already selected tab resets it to its landing fragment
    @Override
    public void setCurrentTab(int index) {
        // Only a reselect of index 0 to 3 pushes a fragment; reselecting any other index does
        // nothing.
        if (index == getCurrentTab()) {
            if (index==0) {
                mActivity.pushFragments(Constants.TAB_CHALLENGES, new ChallengeLandingFragment(),false, true);

            } else if (index==1) {
                mActivity.pushFragments(Constants.TAB_EXERCISES,new ExerciseLandingFragment(),false,true);
            }
            else if (index==2) {
                mActivity.pushFragments("TAB_INFO_IDENTIFIER",new InfoLandingFragment(),false,true);
            }
            else if (index==3) {
                mActivity.pushFragments("TAB_EXTRA_IDENTIFIER",new ExtraLandingFragment(),false,true);
            }
        }
       else {
            // A different tab goes through the normal TabHost switch.
            super.setCurrentTab(index);
        }
    }
}
