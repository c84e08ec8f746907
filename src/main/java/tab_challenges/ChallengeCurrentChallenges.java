/*
 * Lists levels in a single ListView: a header row, the active levels, a second header, then the
 * completed levels whose "challenge_id:level_id" key is not in the removed list kept by the
 * database helper. showList rebuilds arrRows when the view is created and after each removal. That
 * same list backs ActiveChallengeItemAdpater and both click listeners, which index it by row
 * position. A status of 1 marks an active level and 2 a completed one. Tapping an active row sets
 * Global currentChallenge, arrLevels, arrExercises and currentLevel before pushing the calendar.
 */
package tab_challenges;

import Extra.Constants;
import Extra.Global;

import Model.challenge;
import Model.day;
import Model.level;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garmerix.thirtydayfit.R;
import com.garmerix.thirtydayfit.base.BaseFragment;

import java.util.ArrayList;

/**
 * The active levels with their progress, then the completed ones less those the user removed. A
 * tap on an active level goes on with it; a long press on a completed one removes it from the
 * list.
 */
public class ChallengeCurrentChallenges extends BaseFragment {

    private ListView listview;
    /**
     * Row model shared with the adapter, so list positions and indexes here line up.
     */
    private final ArrayList<level> arrRows = new ArrayList<level>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.getInstance().logEvent("screen", "current_challenges", "");
        setTopbar(true).setText("CURRENT CHALLENGES");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_screen, container, false);
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View item, int position, long id) {
                level lvl = arrRows.get(position);
                // Any row whose status is not 1, completed rows among them, does nothing on tap.
                if (lvl.getStatus() != 1) {
                    return;
                }
                Global.getInstance().logEvent("list_click", "current_challenge_item_click", lvl.getName());
                // arrChallenges is read at challenge_id - 1, so challenge id 3 takes element 2.
                Global.getInstance().currentChallenge = (challenge) Global.getInstance().arrChallenges.get(lvl.getChallenge_id() - 1);
                // Fills Global levels and exercises for this challenge the same way the levels
                // screen does before the calendar opens.
                ChallengeLevelFragment.loadChallenge(lvl.getChallenge_id());
                Global.getInstance().currentLevel = lvl;
                mActivity.pushFragments(Constants.TAB_CHALLENGES, new ChallengeCalenderFragment(), true, true);
            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapter, View item, int position, long id) {
                final level lvl = arrRows.get(position);
                if (lvl.getStatus() != 2) {
                    // Returning false leaves the long press unconsumed, so a normal click can
                    // still follow.
                    return false;
                }
                new AlertDialog.Builder(getContext())
                        .setTitle("Remove")
                        .setMessage("Remove this completed challenge from the list?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Global.getInstance().mDbHelper.open();
                                ArrayList<String> arrRemoved = Global.getInstance().mDbHelper.loadRemovedCompletedItems(getContext());
                                // Key format matches the filter in showList, e.g. challenge 2,
                                // level 5 gives "2:5".
                                arrRemoved.add(lvl.getChallenge_id() + ":" + lvl.getLevel_id());
                                Global.getInstance().mDbHelper.saveRemovedCompletedItems(arrRemoved);
                                Global.getInstance().mDbHelper.close();
                                // Rebuilds the rows so the removed level disappears at once.
                                showList();
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
                return true;
            }
        });
        showList();
        return view;
    }

    private void showList() {
        Global.getInstance().mDbHelper.open();
        ArrayList<String> arrRemoved = Global.getInstance().mDbHelper.loadRemovedCompletedItems(getContext());
        // Cleared first so repeated calls do not duplicate rows.
        arrRows.clear();
        arrRows.add(header("ACTIVE CHALLENGES"));
        arrRows.addAll(Global.getInstance().mDbHelper.getActiveChallenges());
        arrRows.add(header("COMPLETED CHALLENGES"));
        for (level lvl : Global.getInstance().mDbHelper.getCompletedChallenges()) {
            // contains compares whole strings, so "2:5" never hides "2:50".
            if (!arrRemoved.contains(lvl.getChallenge_id() + ":" + lvl.getLevel_id())) {
                arrRows.add(lvl);
            }
        }
        // Read while the helper is still open, then passed to the adapter with the rows.
        ArrayList<day> arrCompletedDays = (ArrayList<day>) Global.getInstance().mDbHelper.getAllCompletedDays();
        Global.getInstance().mDbHelper.close();
        listview.setAdapter(new ActiveChallengeItemAdpater(getActivity(), arrRows, this, arrCompletedDays));
    }

    private static level header(String strName) {
        level lvl = new level();
        // The fixed id 1000 and the name are all a header row carries.
        lvl.setId(1000);
        lvl.setName(strName);
        return lvl;
    }
}
