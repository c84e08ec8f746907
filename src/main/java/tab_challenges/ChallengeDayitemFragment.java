/*
 * Shows one day of the current challenge level as a list of exercise items, and keeps the day's
 * progress in the database in step with what the user does. All state is shared through the Global
 * singleton: the current challenge, level and day number pick the rows, arrDayItems holds the
 * loaded items, and nDayItemCompletedCount counts those with status 1. onCreate sets up the action
 * bar title and the back and restart buttons, onCreateView binds the list and overlay views, and
 * onResume reloads everything through updateData and updatelist. When a plank timer has finished,
 * onResume records the item; if that closes the day it shows the congratulation overlay, or on day
 * 30 the level or challenge end dialog from manageLastDayOfLevel. Tapping a row maps its name to
 * an exercise number with getExercisePosition and pushes the video screen.
 */
package tab_challenges;

import Extra.Constants;
import Extra.Global;

import Model.dayitem;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmerix.thirtydayfit.R;
import com.garmerix.thirtydayfit.base.BaseFragment;

import java.util.Date;

import tab_exercises.ExerciseVideoFragment;

/**
 * Relies on mActivity from BaseFragment for all navigation (onBackPressed, pushFragments,
 * popToSecondlastFragments), and onCreate reads the hosting activity's action bar directly.
 */
public class ChallengeDayitemFragment extends BaseFragment {
    String TAG = "30dayfit";
    public  ActionBar actionBar;
    TextView dayNumberText;
    ImageView backButton;
    ImageView resetButton;
    /**
     * Overlay that customDialog makes visible when a day before day 30 is finished; its share and
     * saveExit children are bound in onCreateView.
     */
    private View congratulationView;
    /**
     * Replaced with a new adapter on every updatelist call, built over the current arrDayItems
     * list and holding a reference to this fragment.
     */
    ChallengeDayItemAdapter challengeDayItemAdapter;
    ListView listView;
    LinearLayout share;
    LinearLayout saveExit;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Logged once per fragment creation, not on each resume.
        Global.getInstance().logEvent("screen","challenge_day_detail","");

        // Lets onCreateOptionsMenu add basic_menu to the action bar.
        setHasOptionsMenu(true);
        getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(),R.color.TopbarColor)));
        // A transparent drawable leaves the icon slot blank.
        getActivity().getActionBar().setIcon(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)));
        // Setting only DISPLAY_SHOW_CUSTOM turns the other display options off, so the
        // calender_topbar layout supplies the title, back arrow and reset button looked up below.
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActivity().getActionBar().setCustomView(R.layout.calender_topbar);

        // The custom view exists only after setCustomView above, so every lookup that follows must
        // come after that call.
        View v = getActivity().getActionBar().getCustomView();
        TextView titleTxtView  = (TextView) v.findViewById(R.id.custom_topbar_title);

        // Each check sets the header for one challenge id; if none match, the title keeps the text
        // the layout gives it.
        if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_AB) {
            titleTxtView.setText(R.string.AB_EXERCISE_SCREEN_HEADER);
        }
        if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_CARDIO) {
            titleTxtView.setText(R.string.CARDIO_EXERCISE_SCREEN_HEADER);
        }
        if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_FIRM_BUTT) {
            titleTxtView.setText(R.string.FIRM_BUTT_EXERCISE_SCREEN_HEADER);
        }
        if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_PLANK) {
            titleTxtView.setText(R.string.PLANK_EXERCISE_SCREEN_HEADER);
        }
        if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_PUSH_UP) {
            titleTxtView.setText(R.string.PUSH_UP_EXERCISE_SCREEN_HEADER);
        }
        if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_SQUAT) {
            titleTxtView.setText(R.string.SQUAT_EXERCISE_SCREEN_HEADER);
        }
        if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_THIGH_SLIMMING) {
            titleTxtView.setText(R.string.THIGH_SLIMMING_EXERCISE_SCREEN_HEADER);
        }
        if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_TONED_ARM) {
            titleTxtView.setText(R.string.TONED_ARM_EXERCISE_SCREEN_HEADER);
        }

        // The view is cast to ImageButton, so the element with this id must be an ImageButton or
        // the cast throws ClassCastException.
        backButton = (ImageButton) v.findViewById(R.id.imageview_back_arrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mActivity.onBackPressed();

            }
        });

        resetButton = (ImageButton) v.findViewById(R.id.button_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Global.getInstance().logEvent("button_click","restart_day_item","");

                // A new dialog is built on each tap, and nothing in the database changes until the
                // user confirms.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                builder1.setMessage("Are you sure you want to restart the current day?");
                builder1.setTitle("Restart");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                Global.getInstance().mDbHelper.open();
                                // Resets the day identified by the current challenge id, level id
                                // and day number held in Global.
                                Global.getInstance().mDbHelper.resetDay(Global.getInstance().currentChallenge.getId(),Global.getInstance().currentLevel.getLevel_id(),Global.getInstance().nCurrentDayNumber);

                                // Reloads arrDayItems from the database so the list and
                                // nDayItemCompletedCount show the reset at once.
                                updatelist();
                                dialog.cancel();
                            }
                        });
                builder1.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.basic_menu, menu);
    }

    @Override
    public void onResume() {

        // The flag is set outside this class when a plank timer finishes. Clearing it first means
        // a later resume does not record the same item again.
        if (Global.getInstance().bPlankTimerCompleted) {

            Global.getInstance().bPlankTimerCompleted = false;

            Global.getInstance().mDbHelper.open();

            // plank_dayitem is the row saved by pushPlankTimerFragment before the timer opened;
            // its name tells the database which item of the day to mark.
            Global.getInstance().mDbHelper.markDayItemCompleted(Global.getInstance().currentChallenge.getId(), Global.getInstance().currentLevel.getLevel_id(), Global.getInstance().nCurrentDayNumber, Global.getInstance().plank_dayitem .getItem_name());

            // The helper is closed after each write here, so manageLastDayOfLevel or updateData
            // can open it again on their own.
            Global.getInstance().mDbHelper.close();

            // nDayItemCompletedCount still holds the count from the last updatelist, taken before
            // this plank item was marked, so equality with size minus one means this was the last
            // open item. Example: 4 items with 3 done before gives 3 == 4 - 1, so the day is
            // complete.
            if (Global.getInstance().nDayItemCompletedCount == Global.getInstance().arrDayItems.size() - 1) {

                // Day 30 closes the level. That path marks the day itself and shows a dialog
                // instead of the per-day overlay.
                if (Global.getInstance().nCurrentDayNumber == 30) {
                    manageLastDayOfLevel();
                } else {
                    //Mark day completed
                    Global.getInstance().mDbHelper.open();
                    Global.getInstance().mDbHelper.markDayCompleted(Global.getInstance().currentChallenge.getId(), Global.getInstance().currentLevel.getLevel_id(), Global.getInstance().nCurrentDayNumber);
                    Global.getInstance().mDbHelper.close();

                    // Shows the in-screen congratulation overlay and disables the list and buttons
                    // behind it.
                    customDialog();
                }
            }

            // Runs after any marking above so the reloaded list shows the new statuses.
            updateData();

        }
        else
        {
            updateData();
        }
        super.onResume();
    }

    /**
     * Handles finishing day 30. It cancels the level's notifications, marks the next item and the
     * day completed, refreshes the list, then shows a dialog whose buttons decide what happens to
     * the level. Only a level named exactly "Advanced Level 2" gets the challenge-complete wording
     * and a challenge-wide reset; any other level gets the level wording and a reset of that level
     * alone. Every button ends by popping back to the second-last fragment.
     */
    public void manageLastDayOfLevel()
    {

        //Cancel notifications for current level
        Global.getInstance().mDbHelper.open();
        // Runs before any dialog, so the notifications are cancelled even if the user dismisses
        // the dialog without choosing.
        Global.getInstance().mDbHelper.cancelNotificationForLevel(Global.getInstance().currentChallenge.getId(),Global.getInstance().currentLevel.getLevel_id());
        Global.getInstance().mDbHelper.close();

        if(Global.getInstance().currentLevel.getName().equals("Advanced Level 2"))
        {
            // Incrementing first and then reading index count minus one picks the item right after
            // the ones already counted. Example: with 4 items and a count of 3, the count becomes
            // 4 and index 3, the fourth item, is marked.
            Global.getInstance().nDayItemCompletedCount++;

            //Mark day item completed
            Global.getInstance().mDbHelper.open();
            dayitem item = Global.getInstance().arrDayItems.get(Global.getInstance().nDayItemCompletedCount-1);
            Global.getInstance().mDbHelper.markDayItemCompleted(Global.getInstance().currentChallenge.getId(), Global.getInstance().currentLevel.getLevel_id(), Global.getInstance().nCurrentDayNumber,item.getItem_name());

            //Mark day completed
            Global.getInstance().mDbHelper.markDayCompleted(Global.getInstance().currentChallenge.getId(), Global.getInstance().currentLevel.getLevel_id(), Global.getInstance().nCurrentDayNumber);
            Global.getInstance().mDbHelper.close();

            // Reloads arrDayItems and recounts nDayItemCompletedCount from the database, replacing
            // the value incremented above.
            updatelist();

            //Congratulate

            String strTitle ="";

            if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_AB)
            {
                strTitle = "Congratulations on completing the " + getContext().getString(R.string.AB_APP_USAGE_TITLE) + "!";
            }

            if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_CARDIO)
            {
                strTitle = "Congratulations on completing the " + getContext().getString(R.string.CARDIO_APP_USAGE_TITLE) + "!";
            }

            if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_FIRM_BUTT)
            {
                strTitle = "Congratulations on completing the " + getContext().getString(R.string.FIRM_BUTT_APP_USAGE_TITLE) + "!";
            }

            if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_PLANK)
            {
                strTitle = "Congratulations on completing the " + getContext().getString(R.string.PLANK_APP_USAGE_TITLE) + "!";
            }

            if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_PUSH_UP)
            {
                strTitle = "Congratulations on completing the " + getContext().getString(R.string.PUSH_UP_APP_USAGE_TITLE) + "!";
            }

            if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_SQUAT)
            {
                strTitle = "Congratulations on completing the " + getContext().getString(R.string.SQUAT_APP_USAGE_TITLE) + "!";
            }

            if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_THIGH_SLIMMING)
            {
                strTitle = "Congratulations on completing the " + getContext().getString(R.string.THIGH_SLIMMING_APP_USAGE_TITLE) + "!";
            }

            if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_TONED_ARM)
            {
                strTitle = "Congratulations on completing the " + getContext().getString(R.string.TONED_ARM_APP_USAGE_TITLE) + "!";
            }

            AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
            builder1.setMessage(strTitle);
            builder1.setTitle("Info");
            // Because the dialog is cancelable, back or a tap outside closes it without running
            // either button. The level is then neither marked completed nor reset, while the item
            // and day marks above are already saved.
            builder1.setCancelable(true);

            builder1.setPositiveButton(
                    "Start a new challenge",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Mark level completed

                            Global.getInstance().mDbHelper.open();
                            // Stores the current time as this level's completion date.
                            Global.getInstance().mDbHelper.markLevelCompleted(Global.getInstance().currentChallenge.getId(),Global.getInstance().currentLevel.getLevel_id(),new Date(System.currentTimeMillis()));
                            Global.getInstance().mDbHelper.close();

                            dialog.cancel();
                            // Both buttons end on this same navigation; only the database call
                            // before it differs.
                            mActivity.popToSecondlastFragments();
                        }
                    });
            builder1.setNegativeButton(
                    "Reset current challenge",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Global.getInstance().mDbHelper.open();
                            //Reset all levels of the challenge
                            Global.getInstance().mDbHelper.resetAllLevel(Global.getInstance().currentChallenge.getId());
                            Global.getInstance().mDbHelper.close();

                            dialog.cancel();
                            mActivity.popToSecondlastFragments();
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();
        }
        else
        {
            // Same item and day marking as the branch above; only the message and the dialog
            // buttons differ.
            Global.getInstance().nDayItemCompletedCount++;

            //Mark day item completed
            Global.getInstance().mDbHelper.open();
            dayitem item = Global.getInstance().arrDayItems.get(Global.getInstance().nDayItemCompletedCount-1);
            Global.getInstance().mDbHelper.markDayItemCompleted(Global.getInstance().currentChallenge.getId(), Global.getInstance().currentLevel.getLevel_id(), Global.getInstance().nCurrentDayNumber,item.getItem_name());

            //Mark day completed
            Global.getInstance().mDbHelper.markDayCompleted(Global.getInstance().currentChallenge.getId(), Global.getInstance().currentLevel.getLevel_id(), Global.getInstance().nCurrentDayNumber);
            Global.getInstance().mDbHelper.close();

            updatelist();

            //Congratulate

            String strTitle ="";

            if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_AB)
            {
                // Puts the level name from currentLevel into the message, unlike the
                // challenge-complete text above.
                strTitle = "Congratulations on finishing " + Global.getInstance().currentLevel.getName() + " of the " + getContext().getString(R.string.AB_APP_USAGE_TITLE) + "!";
            }

            if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_CARDIO)
            {
                strTitle = "Congratulations on finishing " + Global.getInstance().currentLevel.getName() + " of the " + getContext().getString(R.string.CARDIO_APP_USAGE_TITLE) + "!";
            }

            if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_FIRM_BUTT)
            {
                strTitle = "Congratulations on finishing " + Global.getInstance().currentLevel.getName() + " of the " + getContext().getString(R.string.FIRM_BUTT_APP_USAGE_TITLE) + "!";
            }

            if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_PLANK)
            {
                strTitle = "Congratulations on finishing " + Global.getInstance().currentLevel.getName() + " of the " + getContext().getString(R.string.PLANK_APP_USAGE_TITLE) + "!";
            }

            if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_PUSH_UP)
            {
                strTitle = "Congratulations on finishing " + Global.getInstance().currentLevel.getName() + " of the " + getContext().getString(R.string.PUSH_UP_APP_USAGE_TITLE) + "!";
            }

            if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_SQUAT)
            {
                strTitle = "Congratulations on finishing " + Global.getInstance().currentLevel.getName() + " of the " + getContext().getString(R.string.SQUAT_APP_USAGE_TITLE) + "!";
            }

            if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_THIGH_SLIMMING)
            {
                strTitle = "Congratulations on finishing " + Global.getInstance().currentLevel.getName() + " of the " + getContext().getString(R.string.THIGH_SLIMMING_APP_USAGE_TITLE) + "!";
            }

            if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_TONED_ARM)
            {
                strTitle = "Congratulations on finishing " + Global.getInstance().currentLevel.getName() + " of the " + getContext().getString(R.string.TONED_ARM_APP_USAGE_TITLE) + "!";
            }

            AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
            builder1.setMessage(strTitle);
            builder1.setTitle("Woohoo you did it!");
            builder1.setCancelable(true);

            builder1.setPositiveButton(
                    "Start a new level",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Mark level completed
                            Global.getInstance().mDbHelper.open();
                            Global.getInstance().mDbHelper.markLevelCompleted(Global.getInstance().currentChallenge.getId(),Global.getInstance().currentLevel.getLevel_id(),new Date(System.currentTimeMillis()));

                            Global.getInstance().mDbHelper.close();

                            dialog.cancel();
                            mActivity.popToSecondlastFragments();
                        }
                    });
            builder1.setNegativeButton(
                    "Reset current level",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Global.getInstance().mDbHelper.open();
                            //Reset current level
                            Global.getInstance().mDbHelper.resetLevel(Global.getInstance().currentChallenge.getId(),Global.getInstance().currentLevel.getLevel_id());
                            Global.getInstance().mDbHelper.close();

                            dialog.cancel();
                            mActivity.popToSecondlastFragments();
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();

        }


    }

    /**
     * Loads the current day's items from the database into Global.arrDayItems, recounts the
     * completed ones and rebinds the list while keeping its scroll position. onResume and
     * manageLastDayOfLevel read the refreshed nDayItemCompletedCount.
     */
    public void updatelist()
    {
        Global.getInstance().mDbHelper.open();
        Global.getInstance().arrDayItems = Global.getInstance().mDbHelper.getDayItems(Global.getInstance().currentChallenge.getId(), Global.getInstance().currentLevel.getLevel_id(), Global.getInstance().nCurrentDayNumber);
        Global.getInstance().mDbHelper.close();

        // Counts only items whose status is exactly 1; any other status counts as not done.
        Global.getInstance().nDayItemCompletedCount = 0;
        for(int i=0;i<Global.getInstance().arrDayItems.size();i++)
        {
            dayitem dayitem = Global.getInstance().arrDayItems.get(i);
            if(dayitem.getStatus() == 1)
            {
                Global.getInstance().nDayItemCompletedCount++;
            }
        }

        // A day with no items gets a single synthetic "Rest Day" row carrying the day's completion
        // status from the database. It is added after counting, so it never adds to
        // nDayItemCompletedCount.
        if(Global.getInstance().arrDayItems.size()<1)
        {
            //Add Rest for Day
            Global.getInstance().mDbHelper.open();
            int status = Global.getInstance().mDbHelper.checkIfDayIsCompletedOrNo(Global.getInstance().currentChallenge.getId(), Global.getInstance().currentLevel.getLevel_id(), Global.getInstance().nCurrentDayNumber);
            Global.getInstance().mDbHelper.close();

            dayitem dayitem = new dayitem();
            dayitem.setStatus(status);
            dayitem.setItem_name("Rest Day");
            Global.getInstance().arrDayItems.add(dayitem);
        }

        // The position and pixel offset of the first visible row are saved before the adapter is
        // replaced, because setAdapter sends the list back to the top.
        int index = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(0);
        // With no rows shown, getChildAt(0) returns null and the offset falls back to 0.
        int  top = (v == null) ? 0 : v.getTop();

        challengeDayItemAdapter = new ChallengeDayItemAdapter(getActivity(), Global.getInstance().arrDayItems, this);
        listView.setAdapter(challengeDayItemAdapter);
        challengeDayItemAdapter.notifyDataSetChanged();

        // Restores the saved scroll. Example: row 5 with its top at -12 pixels is placed back at
        // -12 after a restart or reload.
        listView.setSelectionFromTop(index,top);
    }
    /**
     * Refreshes the day label and the list, then installs the list's touch and click listeners. It
     * runs on every resume, and each setter replaces the previous listener rather than adding
     * another.
     */
    public void updateData()
    {

        String tempDayNumber;
        // Pads single-digit days with a leading zero: day 7 shows as " 07 " and day 12 as " 12 ".
        if(Global.getInstance().nCurrentDayNumber < 10)
        {
            tempDayNumber = "0" + Global.getInstance().nCurrentDayNumber;
        }
        else
        {
            tempDayNumber = ""+ Global.getInstance().nCurrentDayNumber;
        }
        dayNumberText.setText(" " + tempDayNumber + " ");

        // The click listener below indexes arrDayItems by row position, so the list must be loaded
        // by this call first.
        updatelist();

        //Keep the parent from intercepting touches on the list
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only down and up change the parent's interception; move and every other action
                // pass straight to the list.
                int action = event.getAction();
                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                // Returning true marks the event as consumed, so the normal dispatch does not call
                // the list's onTouchEvent a second time after the explicit call above.
                return true;
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // position indexes arrDayItems directly; this matches the rows because updatelist
                // builds the adapter over the same list and adds no header.
                dayitem dayitem = Global.getInstance().arrDayItems.get(position);

                // Rest-day rows open nothing when tapped.
                if(!dayitem.getItem_name().contains("Rest Day"))
                {
                    // Stores the exercise number and a flag in Global before pushing
                    // ExerciseVideoFragment; a name that matches nothing gives 0.
                    Global.getInstance().nCurrentSelectedExercise = getExercisePosition(dayitem.getItem_name());
                    Global.getInstance().bVideoScreenCalledFromChallengeScreen = true;
                    mActivity.pushFragments(Constants.TAB_CHALLENGES, new ExerciseVideoFragment(), true, true);
                }
            }
        });

    }

    /**
     * Picks an exercise number from charIndex: 26 or more gives 2, and anything lower, negatives
     * included, gives 0. It then opens the video screen the same way a row tap does. These are the
     * numbers getExercisePosition returns for "Knee Plank" and "Forearm Plank" in the plank
     * challenge.
     */
    public void ManageKneeOrForearmPlank(int charIndex, dayitem dayitem)
    {
        if(charIndex >= 26)
        {
            Global.getInstance().nCurrentSelectedExercise = 2;
        }
        else
        {
            Global.getInstance().nCurrentSelectedExercise = 0;
        }

        Global.getInstance().bVideoScreenCalledFromChallengeScreen = true;
        mActivity.pushFragments(Constants.TAB_CHALLENGES, new ExerciseVideoFragment(), true, true);
    }

    /**
     * Saves the chosen row in Global.plank_dayitem before opening the timer screen, and onResume
     * marks that item once bPlankTimerCompleted is set. position must be a valid index into
     * arrDayItems.
     */
    public void pushPlankTimerFragment(int position)
    {
        Global.getInstance().plank_dayitem = Global.getInstance().arrDayItems.get(position);
        mActivity.pushFragments(Constants.TAB_CHALLENGES, new ChallengePlankTimer(), true, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        // Views are bound here, after onCreate and before onResume calls updateData, which needs
        // dayNumberText and listView.
        View view = inflater.inflate(R.layout.challenge_dayitem_screen, container, false);

        dayNumberText = (TextView) view.findViewById(R.id.dayTaskDayNumber);
        listView = (ListView) view.findViewById(R.id.listview_dayitems);

        congratulationView = view.findViewById(R.id.congratulationView);

        share = (LinearLayout) view.findViewById(R.id.share);
        saveExit = (LinearLayout) view.findViewById(R.id.saveExit);

        return view;
    }

    /**
     * Maps an item name to an exercise number for the current challenge using case-insensitive
     * substring tests and returns the first match. The order of the tests matters: longer names
     * come before shorter names they contain. For example, "Heel Push Crunches" contains "heel
     * push crunche" and returns 4 before the plain "crunche" test, which would give 3, is reached.
     */
    public int getExercisePosition(String strItemName)
    {
        if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_AB)
        {
            if(strItemName.toLowerCase().contains("Sit up".toLowerCase())) {

                return 13;
            }

            if(strItemName.toLowerCase().contains("Vertical Leg Crunches".toLowerCase())) {

                return 14;
            }

            if(strItemName.toLowerCase().contains("Side Crunche".toLowerCase())) {

                return 11;
            }

            if(strItemName.toLowerCase().contains("Heel Push Crunche".toLowerCase())) {

                return 4;
            }

            if(strItemName.toLowerCase().contains("Long Arm Crunche".toLowerCase())) {

                return 7;
            }

            if(strItemName.toLowerCase().contains("Knee Up Crunche".toLowerCase())) {

                return 5;
            }

            // Catch-all for crunch names not matched above; for example, "Reverse Crunches" gives
            // 3.
            if(strItemName.toLowerCase().contains("Crunche".toLowerCase())) {

                return 3;
            }
            // Tested before the plain "leg raise" test, so "Opposite Arm & Leg Raise" gives 8
            // rather than 6.
            if(strItemName.toLowerCase().contains("Opposite Arm & Leg Raise".toLowerCase())) {

                return 8;
            }

            if(strItemName.toLowerCase().contains("Leg Raise".toLowerCase())) {

                return 6;
            }

            // Must come before the plain plank test: "Side Plank" gives 12, while "High Plank"
            // falls through to 9.
            if(strItemName.toLowerCase().contains("Side Plank".toLowerCase())) {

                return 12;
            }

            if(strItemName.toLowerCase().contains("Plank".toLowerCase())) {

                return 9;
            }

            if(strItemName.toLowerCase().contains("Cobra".toLowerCase())) {

                return 2;
            }

            if(strItemName.toLowerCase().contains("Bicycles".toLowerCase())) {

                return 0;
            }

            if(strItemName.toLowerCase().contains("Ballet Twists".toLowerCase())) {

                return 1;
            }

            if(strItemName.toLowerCase().contains("Russian Twists with Leg Cycle".toLowerCase())) {

                return 10;
            }
        }

        if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_CARDIO)
        {
            if(strItemName.toLowerCase().contains("Running In Place".toLowerCase())) {

                return 8;
            }

            if(strItemName.toLowerCase().contains("High Knee".toLowerCase())) {

                return 3;
            }

            if(strItemName.toLowerCase().contains("Bear Crawl".toLowerCase())) {

                return 0;
            }

            if(strItemName.toLowerCase().contains("Plyo Jack".toLowerCase())) {

                return 6;
            }

            if(strItemName.toLowerCase().contains("Butt Kick".toLowerCase())) {

                return 1;
            }

            if(strItemName.toLowerCase().contains("Power Punch".toLowerCase())) {

                return 7;
            }


            if(strItemName.toLowerCase().contains("Ice Skater".toLowerCase())) {

                return 4;
            }

            if(strItemName.toLowerCase().contains("Mountain Climber".toLowerCase())) {

                return 5;
            }

            if(strItemName.toLowerCase().contains("Forward Lunge".toLowerCase())) {

                return 2;
            }

            if(strItemName.toLowerCase().contains("Split Lunge Jump".toLowerCase())) {

                return 9;
            }

            // Tested before "Tuck Jump", so "Squat Tuck Jump" gives 10 and a plain "Tuck Jump"
            // gives 12.
            if(strItemName.toLowerCase().contains("Squat Tuck Jump".toLowerCase())) {

                return 10;
            }

            if(strItemName.toLowerCase().contains("Tuck Jump".toLowerCase())) {

                return 12;
            }

            if(strItemName.toLowerCase().contains("Sumo Squat".toLowerCase())) {

                return 11;
            }


        }

        if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_FIRM_BUTT)
        {
            if(strItemName.toLowerCase().contains("Side Lunge".toLowerCase())) {

                return 8;
            }

            // Tested before "Sumo Squat", so "Sumo Squat Jump" gives 11 and a plain "Sumo Squat"
            // gives 12.
            if(strItemName.toLowerCase().contains("Sumo Squat Jump".toLowerCase())) {

                return 11;
            }


            if(strItemName.toLowerCase().contains("Sumo Squat".toLowerCase())) {

                return 12;
            }

            if(strItemName.toLowerCase().contains("Donkey Kick".toLowerCase())) {

                return 1;
            }

            if(strItemName.toLowerCase().contains("Goblet Squat".toLowerCase())) {

                return 3;
            }

            if(strItemName.toLowerCase().contains("Back Extension".toLowerCase())) {

                return 0;
            }

            if(strItemName.toLowerCase().contains("Glute Bridge".toLowerCase())) {

                return 2;
            }

            if(strItemName.toLowerCase().contains("Little Pulse Jump".toLowerCase())) {

                return 4;
            }

            if(strItemName.toLowerCase().contains("Posterior Plank".toLowerCase())) {

                return 5;
            }

            if(strItemName.toLowerCase().contains("Reverse Hyper".toLowerCase())) {

                return 6;
            }
            if(strItemName.toLowerCase().contains("Single Leg Deadlift".toLowerCase())) {

                return 9;
            }

            if(strItemName.toLowerCase().contains("Squat Tuck Jump".toLowerCase())) {

                return 10;
            }


            if(strItemName.toLowerCase().contains("Reverse Lunge and Kick".toLowerCase())) {

                return 7;
            }



        }

        if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_PLANK)
        {
            // Uses the same numbers that ManageKneeOrForearmPlank picks: "Forearm Plank" gives 0
            // and "Knee Plank" gives 2.
            if(strItemName.toLowerCase().contains("Forearm Plank".toLowerCase())) {

                return 0;
            }

            if(strItemName.toLowerCase().contains("Knee Plank".toLowerCase())) {

                return 2;
            }

            if(strItemName.toLowerCase().contains("Single Leg Plank".toLowerCase())) {

                return 7;
            }

            if(strItemName.toLowerCase().contains("High Plank".toLowerCase())) {

                return 1;
            }

            if(strItemName.toLowerCase().contains("Plank Hip Dips".toLowerCase())) {

                return 3;
            }

            if(strItemName.toLowerCase().contains("Plank with a Core Twist".toLowerCase())) {

                return 4;
            }

            if(strItemName.toLowerCase().contains("Reverse Plank Leg Raise".toLowerCase())) {

                return 5;
            }
            if(strItemName.toLowerCase().contains("Rocking Plank".toLowerCase())) {

                return 6;
            }


            if(strItemName.toLowerCase().contains("Reverse Plank Leg Raise".toLowerCase())) {

                return 5;
            }

            if(strItemName.toLowerCase().contains("Knee Plank".toLowerCase())) {

                return 2;
            }


        }

        if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_PUSH_UP)
        {
            if(strItemName.toLowerCase().contains("Wall Push up".toLowerCase())) {

                return 13;
            }
            if(strItemName.toLowerCase().contains("Box Push up".toLowerCase())) {

                return 0;
            }
            if(strItemName.toLowerCase().contains("Plank Push up".toLowerCase())) {

                return 6;
            }
            if(strItemName.toLowerCase().contains("Wide arm push up".toLowerCase())) {

                return 14;
            }
            if(strItemName.toLowerCase().contains("Hindu Push up".toLowerCase())) {

                return 3;
            }
            if(strItemName.toLowerCase().contains("Incline push up".toLowerCase())) {

                return 4;
            }
            if(strItemName.toLowerCase().contains("Decline push up".toLowerCase())) {

                return 1;
            }
            if(strItemName.toLowerCase().contains("Side to side push up".toLowerCase())) {

                return 8;
            }
            if(strItemName.toLowerCase().contains("Staggered push up".toLowerCase())) {

                return 10;
            }
            if(strItemName.toLowerCase().contains("V Push up".toLowerCase())) {

                return 12;
            }
            if(strItemName.toLowerCase().contains("Spiderman".toLowerCase())) {

                return 9;
            }
            if(strItemName.toLowerCase().contains("Diamond push up".toLowerCase())) {

                return 2;
            }
            if(strItemName.toLowerCase().contains("Opposite Arm & Leg Raise Push Up".toLowerCase())) {

                return 5;
            }
            if(strItemName.toLowerCase().contains("Push up with side rotations".toLowerCase())) {

                return 7;
            }
            // The plain name comes last and gives 11. A singular "Push up" matches none of these
            // tests and leaves the method with 0.
            if(strItemName.toLowerCase().contains("Push ups".toLowerCase())) {

                return 11;
            }


        }

        if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_SQUAT)
        {
            if(strItemName.toLowerCase().contains("Prisoner Squat".toLowerCase())) {

                return 6;
            }
            // Tested before "Jump Squat", so "Split Jump Squat" gives 10 rather than 3.
            if(strItemName.toLowerCase().contains("Split Jump Squat".toLowerCase())) {

                return 10;
            }
            if(strItemName.toLowerCase().contains("Jump Squat".toLowerCase())) {

                return 3;
            }
            if(strItemName.toLowerCase().contains("Wide Squat".toLowerCase())) {

                return 12;
            }
            if(strItemName.toLowerCase().contains("Sumo Squat".toLowerCase())) {

                return 11;
            }
            if(strItemName.toLowerCase().contains("Regular Squat".toLowerCase())) {

                return 7;
            }
            if(strItemName.toLowerCase().contains("Lateral Squat".toLowerCase())) {

                return 4;
            }
            if(strItemName.toLowerCase().contains("Goblet Squat".toLowerCase())) {

                return 1;
            }
            if(strItemName.toLowerCase().contains("Side to Side Squat".toLowerCase())) {

                return 9;
            }
            if(strItemName.toLowerCase().contains("Hold Squat".toLowerCase())) {

                return 2;
            }
            if(strItemName.toLowerCase().contains("Rolling Squat".toLowerCase())) {

                return 8;
            }
            if(strItemName.toLowerCase().contains("Bulgarian Squat".toLowerCase())) {

                return 0;
            }
            if(strItemName.toLowerCase().contains("Pistol Squat".toLowerCase())) {

                return 5;
            }
            // Alternate word orders give the same numbers as the squat names above: "Prisoner
            // Hold" gives 6, "Squat Hold" gives 2 and "Rolling Hold" gives 8.
            if(strItemName.toLowerCase().contains("Prisoner Hold".toLowerCase())) {

                return 6;
            }
            if(strItemName.toLowerCase().contains("Squat Hold".toLowerCase())) {

                return 2;
            }
            if(strItemName.toLowerCase().contains("Rolling Hold".toLowerCase())) {

                return 8;
            }
            // Any other name containing "squat" gives 7, the same number as "Regular Squat".
            if(strItemName.toLowerCase().contains("Squat".toLowerCase())) {

                return 7;
            }


        }

        if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_THIGH_SLIMMING)
        {
            if(strItemName.toLowerCase().contains("Forward Lunge".toLowerCase())) {

                return 4;
            }
            if(strItemName.toLowerCase().contains("Sumo Squat".toLowerCase())) {

                return 11;
            }
            if(strItemName.toLowerCase().contains("Clock Lunge".toLowerCase())) {

                return 1;
            }
            // Tested before "Lunge Jump", so "Split Lunge Jump" gives 9 rather than 5.
            if(strItemName.toLowerCase().contains("Split Lunge Jump".toLowerCase())) {

                return 9;
            }
            if(strItemName.toLowerCase().contains("Lunge Jump".toLowerCase())) {

                return 5;
            }
            if(strItemName.toLowerCase().contains("Side Lunge".toLowerCase())) {

                return 8;
            }
            if(strItemName.toLowerCase().contains("Alternating Lateral Lunge".toLowerCase())) {

                return 0;
            }
            if(strItemName.toLowerCase().contains("Tick Tock Lunge".toLowerCase())) {

                return 12;
            }
            if(strItemName.toLowerCase().contains("Diagonal Jumper".toLowerCase())) {

                return 2;
            }
            if(strItemName.toLowerCase().contains("Lunge With Twist".toLowerCase())) {

                return 7;
            }
            if(strItemName.toLowerCase().contains("Lunge Mountain Climber".toLowerCase())) {

                return 6;
            }
            if(strItemName.toLowerCase().contains("Elevated Reverse Lunge".toLowerCase())) {

                return 3;
            }
            if(strItemName.toLowerCase().contains("Squat Tuck Jump".toLowerCase())) {

                return 10;
            }


        }

        if(Global.getInstance().currentChallenge.getId() == Constants.CHALLENGE_TONED_ARM)
        {
            if(strItemName.toLowerCase().contains("Arm Circle".toLowerCase())) {

                return 0;
            }
            if(strItemName.toLowerCase().contains("Wall Push Up".toLowerCase())) {

                return 12;
            }
            if(strItemName.toLowerCase().contains("Floor Tricep Dip".toLowerCase())) {

                return 6;
            }
            if(strItemName.toLowerCase().contains("Box Push Up".toLowerCase())) {

                return 1;
            }
            if(strItemName.toLowerCase().contains("Opposite Arm & Leg Raise".toLowerCase())) {

                return 7;
            }
            // Comes after "Floor Tricep Dip"; both tests give 6.
            if(strItemName.toLowerCase().contains("Tricep Dip".toLowerCase())) {

                return 6;
            }
            if(strItemName.toLowerCase().contains("Plank On Hand".toLowerCase())) {

                return 9;
            }
            if(strItemName.toLowerCase().contains("Dip & Kick Out".toLowerCase())) {

                return 4;
            }
            if(strItemName.toLowerCase().contains("Power Punche".toLowerCase())) {

                return 10;
            }
            if(strItemName.toLowerCase().contains("Wide Arm Push Up".toLowerCase())) {

                return 13;
            }
            if(strItemName.toLowerCase().contains("Downward Facing Dog".toLowerCase())) {

                return 5;
            }
            if(strItemName.toLowerCase().contains("Close Arm Push Up".toLowerCase())) {

                return 2;
            }
            if(strItemName.toLowerCase().contains("Diamond Push Up".toLowerCase())) {

                return 3;
            }
            if(strItemName.toLowerCase().contains("Pike Push Up".toLowerCase())) {

                return 8;
            }
            if(strItemName.toLowerCase().contains("Forward Lunge".toLowerCase())) {

                return 4;
            }
            // Catch-all for push-up names not matched above, giving 11; "Close Arm Push Up" is
            // caught earlier and gives 2.
            if(strItemName.toLowerCase().contains("Push Up".toLowerCase())) {

                return 11;
            }


        }

        // Returned when nothing matches or the challenge id is none of the eight checked. 0 is
        // also a real match for some names, such as "Bicycles" in the abs challenge.
        return 0;
    }

    /**
     * Switches the list and both top-bar buttons together; customDialog passes false while the
     * overlay is shown. bEnable is a boxed Boolean, so null throws NullPointerException when it is
     * unboxed.
     */
    public void enableControls(Boolean bEnable)
    {
        listView.setEnabled(bEnable);
        backButton.setEnabled(bEnable);
        resetButton.setEnabled(bEnable);
    }

    /**
     * Shows the day-complete overlay, locks the controls behind it and wires its two actions.
     * Share sends a plain-text message; save-and-exit sets bSaveAndExit and goes back. The
     * listeners are set again each time this runs, replacing the earlier ones.
     */
    public void customDialog()
    {
        enableControls(false);

        congratulationView.setVisibility(View.VISIBLE);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Global.getInstance().logEvent("button_click","share_day_item","");

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                sendIntent.putExtra(Intent.EXTRA_TEXT, "I've completed Day " + Global.getInstance().nCurrentDayNumber + " of " + getResources().getString(R.string.APP_NAME) + ". Join me and download the app at " + getResources().getString(R.string.APP_SHORT_LINK) );

                sendIntent.setType("text/plain");
                // Opens the system share flow for the plain-text intent with request code 0.
                startActivityForResult(sendIntent,0);

            }
        });


        saveExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {

                // Set before onBackPressed so the flag is already true when the navigation away
                // runs.
                Global.getInstance().bSaveAndExit = true;
                mActivity.onBackPressed();
            }
        });
    }

}
