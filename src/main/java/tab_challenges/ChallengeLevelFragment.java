/*
 * Lists the levels of Global currentChallenge with a star colour per level and opens the tapped
 * level's calendar. onCreateView reloads the challenge's levels and exercises into Global through
 * loadChallenge. It then builds parallel name and star arrays for ChallengeItemAdapter and keeps
 * the level list for the tap handler. ChallengeCurrentChallenges calls loadChallenge too, so both
 * ways into the calendar fill Global the same way.
 */
package tab_challenges;

import Extra.Constants;
import Extra.Global;

import Model.level;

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
 * The six levels of Global currentChallenge; a tap opens the level's calendar.
 */
public class ChallengeLevelFragment extends BaseFragment {

    /**
     * Headers by challenge id - 1.
     */
    private static final int[] arrHeaders = { R.string.AB_CALENDER_SCREEN_HEADER, R.string.CARDIO_CALENDER_SCREEN_HEADER,
            R.string.FIRM_BUTT_CALENDER_SCREEN_HEADER, R.string.PLANK_CALENDER_SCREEN_HEADER,
            R.string.PUSH_UP_CALENDER_SCREEN_HEADER, R.string.SQUAT_CALENDER_SCREEN_HEADER,
            R.string.THIGH_SLIMMING_CALENDER_SCREEN_HEADER, R.string.TONED_ARM_CALENDER_SCREEN_HEADER };

    /**
     * Loads the levels and the exercises of a challenge into Global arrLevels and arrExercises.
     */
    static void loadChallenge(int nChallengeId) {
        // Both reads share one open/close pair on the helper.
        Global.getInstance().mDbHelper.open();
        Global.getInstance().arrLevels = (ArrayList) Global.getInstance().mDbHelper.getLevels(nChallengeId);
        Global.getInstance().arrExercises = (ArrayList) Global.getInstance().mDbHelper.getExercisesForChallenge(nChallengeId);
        Global.getInstance().mDbHelper.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.getInstance().logEvent("screen", "challenge_level", "");
        // The header is picked at challenge id - 1, so challenge id 4 takes the fourth header.
        setTopbar(true).setText(arrHeaders[Global.getInstance().currentChallenge.getId() - 1]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_screen, container, false);
        // Reloaded on every view build so Global arrLevels matches the current challenge.
        loadChallenge(Global.getInstance().currentChallenge.getId());

        // A final local keeps the list as loaded here, so a later loadChallenge replacing Global
        // arrLevels does not change what a tap picks.
        final ArrayList<level> arrLevels = Global.getInstance().arrLevels;
        String[] arrNames = new String[arrLevels.size()];
        Integer[] arrStars = new Integer[arrLevels.size()];
        for (int i = 0; i < arrLevels.size(); i++) {
            level lvl = arrLevels.get(i);
            arrNames[i] = lvl.getName();
            // level_id pairs set the star colour, as on the current challenges list.
            if (lvl.getLevel_id() <= 2) {
                // Levels 1–2 get green, 3–4 orange and 5 or higher red; level 3, for example,
                // shows orange.
                arrStars[i] = R.drawable.star_green;
            } else if (lvl.getLevel_id() <= 4) {
                arrStars[i] = R.drawable.star_orange;
            } else {
                arrStars[i] = R.drawable.star_red;
            }
        }

        ListView listview = (ListView) view.findViewById(R.id.listview);
        listview.setAdapter(new ChallengeItemAdapter(getActivity(), arrNames, arrStars));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View item, int position, long id) {
                // The position indexes arrLevels directly because the names were built in the same
                // order.
                Global.getInstance().currentLevel = arrLevels.get(position);
                Global.getInstance().logEvent("list_click", "challenge_level_item_click", arrLevels.get(position).getName());
                mActivity.pushFragments(Constants.TAB_CHALLENGES, new ChallengeCalenderFragment(), true, true);
            }
        });
        // Records this screen as the current list view owner in Global.
        Global.getInstance().nCurrentListviewOwner = Constants.LISTVIEW_OWNER_CHALLENGE_LEVEL;
        return view;
    }
}
