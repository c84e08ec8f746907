/*
 * Gives every screen a typed link to its hosting MainActivity and a helper that swaps the action
 * bar for a custom top bar. onAttach casts the host, and subclasses then call setTopbar from
 * onCreate and use mActivity to push or pop screens.
 */
package com.garmerix.thirtydayfit.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.garmerix.thirtydayfit.R;

/**
 * Every screen extends this; mActivity is the MainActivity that holds the screen stacks.
 */
public class BaseFragment extends Fragment {
    public MainActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException under any other activity. mActivity stays null until
        // attach, which comes before onCreate, so subclasses can use it from onCreate onwards.
        mActivity = (MainActivity) activity;
    }

    /**
     * Shows custom_topbar in the action bar, its back arrow going back or hidden, and returns its
     * title.
     */
    protected TextView setTopbar(boolean bShowBack) {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.TopbarColor)));
        actionBar.setIcon(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)));
        // Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so the title and home
        // icon give way to the custom view.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.custom_topbar);
        View v = actionBar.getCustomView();
        View back = v.findViewById(R.id.imageview_back_arrow);
        if (bShowBack) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivity.onBackPressed();
                }
            });
        } else {
            // INVISIBLE, unlike GONE, keeps the arrow's space in the layout.
            back.setVisibility(View.INVISIBLE);
        }
        return (TextView) v.findViewById(R.id.custom_topbar_title);
    }
}
