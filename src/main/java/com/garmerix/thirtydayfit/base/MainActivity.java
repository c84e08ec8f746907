/*
 * Hosts four tabs that share one content frame, with each tab tag mapped to its own Stack of
 * fragments in mStacks. Switching tabs shows the top of that tab's stack, or pushes a landing
 * screen into an empty one. pushFragments swaps the frame and optionally pushes, and back pops
 * within the current tab. The current tab tag is kept in Global strCurrentTab, so onTabChanged
 * must run before onBackPressed or popToSecondlastFragments read it. On a successful result for
 * its request code, the activity reconnects Global's API client if a resolution flag is set.
 */
package com.garmerix.thirtydayfit.base;

import Extra.Constants;
import Extra.Global;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.garmerix.thirtydayfit.R;

import java.util.HashMap;
import java.util.Stack;

import tab_challenges.ChallengeLandingFragment;
import tab_exercises.ExerciseLandingFragment;
import tab_extra.ExtraLandingFragment;
import tab_info.InfoLandingFragment;

/**
 * The launcher: four tabs, each with its own stack of screens shown in one frame.
 */
public class MainActivity extends Activity implements TabHost.OnTabChangeListener {
    /**
     * Only a result carrying this request code can trigger the reconnect in onActivityResult.
     */
    private static final int REQUEST_CODE_RESOLUTION = 1;

    /**
     * Keyed by tab tag; addTab creates the entry for each of the four tags, so looking up any of
     * them returns a stack.
     */
    private final HashMap<String, Stack<Fragment>> mStacks = new HashMap<String, Stack<Fragment>>();
    private ReclickableTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored in Global so other code can reach this activity.
        Global.getInstance().mainActivity = this;
        setContentView(R.layout.activity_main);

        mTabHost = (ReclickableTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        addTab(Constants.TAB_CHALLENGES, R.string.TAB_CHALLENGES);
        addTab(Constants.TAB_EXERCISES, R.string.TAB_EXERCISES);
        addTab(Constants.TAB_INFO, R.string.TAB_INFO);
        addTab(Constants.TAB_EXTRA, R.string.TAB_EXTRA);
        // Adding the first tab selects it before any listener is set, so it is shown here.
        mTabHost.setOnTabChangedListener(this);
        onTabChanged(mTabHost.getCurrentTabTag());

        Global.getInstance().initGoogleAPI(this);
    }

    /**
     * Shows the top of the tab's stack, or its landing screen when the stack is empty.
     */
    @Override
    public void onTabChanged(String tabId) {
        Global.getInstance().strCurrentTab = tabId;
        Stack<Fragment> stack = mStacks.get(tabId);
        // On a tab's first visit the landing fragment is pushed, so it becomes the stack's bottom
        // entry, which back never pops.
        if (stack.isEmpty()) {
            pushFragments(tabId, landingFragment(tabId), false, true);
        } else {
            // Re-shows the saved top without pushing it, so revisiting a tab does not grow its
            // stack.
            pushFragments(tabId, stack.lastElement(), false, false);
        }
    }

    private void addTab(String tabId, int label) {
        mStacks.put(tabId, new Stack<Fragment>());
        mTabHost.addTab(mTabHost.newTabSpec(tabId).setIndicator(getString(label))
                .setContent(new TabHost.TabContentFactory() {
                    @Override
                    public View createTabContent(String tag) {
                        // Each tab's own content is an empty placeholder; the real screens go into
                        // realtabcontent through pushFragments.
                        return new View(MainActivity.this);
                    }
                }));
    }

    private Fragment landingFragment(String tabId) {
        if (tabId.equals(Constants.TAB_EXERCISES)) {
            return new ExerciseLandingFragment();
        } else if (tabId.equals(Constants.TAB_INFO)) {
            return new InfoLandingFragment();
        } else if (tabId.equals(Constants.TAB_EXTRA)) {
            return new ExtraLandingFragment();
        }
        // TAB_CHALLENGES and any unmatched tag both get the challenge landing screen.
        return new ChallengeLandingFragment();
    }

    /**
     * Shows fragment in the frame; shouldAdd also pushes it on the tab's stack.
     */
    public void pushFragments(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd) {
        if (shouldAdd) {
            // The stack keeps the fragment object after replace has removed it from the frame,
            // which lets back and tab switches show it again.
            mStacks.get(tag).push(fragment);
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (shouldAnimate) {
            ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        }
        ft.replace(R.id.realtabcontent, fragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        String tab = Global.getInstance().strCurrentTab;
        Stack<Fragment> stack = mStacks.get(tab);
        // With only the landing screen left (size 1), back falls to the default behaviour, which
        // finishes the activity.
        if (stack.size() <= 1) {
            super.onBackPressed();
            return;
        }
        stack.pop();
        // shouldAdd is false because the revealed fragment is already on the stack.
        pushFragments(tab, stack.lastElement(), true, false);
    }

    /**
     * Pops the current tab's stack down to its second screen and shows it.
     */
    public void popToSecondlastFragments() {
        String tab = Global.getInstance().strCurrentTab;
        Stack<Fragment> stack = mStacks.get(tab);
        // Example: [landing, level, calendar, day] pops day and calendar and shows level; a stack
        // of two or fewer is shown unchanged.
        while (stack.size() > 2) {
            stack.pop();
        }
        pushFragments(tab, stack.lastElement(), true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Global global = Global.getInstance();
        if (requestCode == REQUEST_CODE_RESOLUTION && resultCode == RESULT_OK
                && (global.bResolutionForGoogleDriveRestore || global.bResolutionForGoogleDriveBackup)) {
            // Both flags are cleared before connecting, so a later result does not reconnect
            // again.
            global.bResolutionForGoogleDriveRestore = false;
            global.bResolutionForGoogleDriveBackup = false;
            global.mGoogleApiClient.connect();
        }
    }
}
