/*
 * Builds the rows of the current-challenges list from a list of levels, choosing one of three row
 * layouts per level: a header row for the entry with id 1000, an in-progress row for status 1 and
 * a completed row for status 2. In-progress rows count the matching entries in the completed-days
 * list to show a percentage of a fixed 30 days, the days left, and a bar scaled to that percentage
 * once the row has a width. Completed rows show the completion timestamp formatted by getDate.
 * Both row kinds pick an image and a name prefix from the challenge id and a coloured star from
 * the level id.
 */
package tab_challenges;

import Extra.Constants;

import Model.day;
import Model.level;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmerix.thirtydayfit.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Row source for the list; its rows come from arrLevels, and arrCompletedDays is only read while
 * binding in-progress rows.
 */
public class ActiveChallengeItemAdpater extends ArrayAdapter {

    private final Activity context;
    private final ArrayList<level> arrLevels;
    ChallengeCurrentChallenges fragment;
    private ArrayList<day> arrCompletedDays;

    /**
     * The layout given to the superclass is never used here, since getView inflates its own row
     * layouts; arrLevels must keep the order in which rows are to appear.
     */
    public ActiveChallengeItemAdpater(Activity context,
                                      ArrayList<level> arrLevels, ChallengeCurrentChallenges fragment, ArrayList<day> arrCompletedDays) {
        super(context, R.layout.dayitem_listview_item, arrLevels);
        this.context = context;
        this.arrLevels = arrLevels;
        this.fragment = fragment;
        this.arrCompletedDays = arrCompletedDays;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = null;
        level currentLevel = arrLevels.get(position);
        // An id of 1000 marks a section header instead of a real level; only its name is shown.
        if (currentLevel.getId() == 1000) {
            rowView = inflater.inflate(
                    R.layout.challenge_current_challenge_item_header, null, true);

            TextView txtHeader = (TextView) rowView
                    .findViewById(R.id.txtHeader);
            txtHeader.setText(currentLevel.getName());
        } else if(currentLevel.getStatus() == 1) {
            rowView = inflater.inflate(
                    R.layout.challenge_current_challenge_item_active, null, true);

            ImageView imageView = (ImageView) rowView.findViewById(R.id.imageview_challenge);
            TextView txtLevelName = (TextView) rowView.findViewById(R.id.txtLevelName);
            // Level ids 1–2 get a green star, 3–4 orange and 5–6 red; any other id leaves the text
            // without a star.
            if (currentLevel.getLevel_id() == 1 || currentLevel.getLevel_id() == 2) {
                txtLevelName.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.star_green, 0);
            }
            if (currentLevel.getLevel_id() == 3 || currentLevel.getLevel_id() == 4) {
                txtLevelName.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.star_orange, 0);
            }
            if (currentLevel.getLevel_id() == 5 || currentLevel.getLevel_id() == 6) {
                txtLevelName.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.star_red, 0);
            }

            final TextView progressPercentage = (TextView) rowView.findViewById(R.id.progressPercentagePlaceholder);
            final TextView daysAreRemaining = (TextView) rowView.findViewById(R.id.daysAreRemaining);
            final View progressView = rowView.findViewById(R.id.progressdata);

            // At most one of these eight checks matches; if none does, the image and name keep
            // whatever the layout gives them.
            if (currentLevel.getChallenge_id() == Constants.CHALLENGE_AB) {
                imageView.setImageResource(R.drawable.ab_challenge);
                txtLevelName.setText("Ab: " + currentLevel.getName());
            }
            if (currentLevel.getChallenge_id() == Constants.CHALLENGE_CARDIO) {
                imageView.setImageResource(R.drawable.cardio_challenge);
                txtLevelName.setText("Cardio: " + currentLevel.getName());
            }
            if (currentLevel.getChallenge_id() == Constants.CHALLENGE_FIRM_BUTT) {
                imageView.setImageResource(R.drawable.firmbutt_challenge);
                txtLevelName.setText("Firm Butt: " + currentLevel.getName());
            }
            if (currentLevel.getChallenge_id() == Constants.CHALLENGE_PLANK) {
                imageView.setImageResource(R.drawable.plank_challenge);
                txtLevelName.setText("Plank: " + currentLevel.getName());
            }
            if (currentLevel.getChallenge_id() == Constants.CHALLENGE_PUSH_UP) {
                imageView.setImageResource(R.drawable.pushup_challenge);
                txtLevelName.setText("Push Up: " + currentLevel.getName());
            }
            if (currentLevel.getChallenge_id() == Constants.CHALLENGE_SQUAT) {
                imageView.setImageResource(R.drawable.squat_challenge);
                txtLevelName.setText("Squat: " + currentLevel.getName());
            }
            if (currentLevel.getChallenge_id() == Constants.CHALLENGE_THIGH_SLIMMING) {
                imageView.setImageResource(R.drawable.thigh_slimming_challenge);
                txtLevelName.setText("Thigh: " + currentLevel.getName());
            }
            if (currentLevel.getChallenge_id() == Constants.CHALLENGE_TONED_ARM) {
                imageView.setImageResource(R.drawable.toned_arm_challenge);
                txtLevelName.setText("Toned Arm: " + currentLevel.getName());
            }

            // Counts completed days for this exact challenge and level pair; a day recorded for
            // the same challenge at another level is not counted.
            int days = 0;
            for (int i = 0; i < arrCompletedDays.size(); i++) {
                day completedDay = arrCompletedDays.get(i);
                if (completedDay.getChallenge_id() == currentLevel.getChallenge_id()
                        && completedDay.getLevel_id() == currentLevel.getLevel_id()) {
                    days = days + 1;
                }
            }

            // Whole-number percent for sizing the bar, e.g. 7 days gives 700 / 30 = 23, while the
            // line below keeps the fraction for the text.
            int progress = days * 100 / 30;
            double tempProgress = (double) days*100/30;
            // With 7 days this gives 23.333… formatted as "23.3"; String.format uses the default
            // locale, so the decimal separator follows it.
            String mProgress = String.format("%.1f",tempProgress);
            String strFinal = mProgress + "%";
            progressPercentage.setText(strFinal);

            // Remaining days are taken from the same fixed 30, e.g. 7 completed days gives "| 23
            // days left".
            daysAreRemaining.setText("| " + (30 - days) + " days left");

            // Posted so it runs after the row is laid out, when getWidth returns the full bar
            // width instead of 0; e.g. progress 23 on a 400 px bar sets the width to 23 * 400 /
            // 100 = 92 px.
            progressView.post(new Runnable() {
               public void run() {
                   int originalwidth = progressView.getWidth();
                   int progressview_updated_width = progress * originalwidth / 100;
                   progressView.getLayoutParams().width = progressview_updated_width;
                   progressView.requestLayout();
                   progressView.invalidate();

               }
           });

        } else if(currentLevel.getStatus() == 2) {
            rowView = inflater.inflate(
                    R.layout.challenge_current_challenge_item_completed, null, true);

            // Same image, name and star rules as the in-progress row, on the completed layout,
            // which also has a date field.
            ImageView imageView = (ImageView) rowView.findViewById(R.id.imageview_challenge);
            TextView txtLevelName = (TextView) rowView.findViewById(R.id.txtLevelName);
            TextView txtCompletionDate = (TextView) rowView.findViewById(R.id.txtCompletionDate);

            if (currentLevel.getChallenge_id() == Constants.CHALLENGE_AB) {
                imageView.setImageResource(R.drawable.ab_challenge);
                txtLevelName.setText("Ab: " + currentLevel.getName());
            }
            if (currentLevel.getChallenge_id() == Constants.CHALLENGE_CARDIO) {
                imageView.setImageResource(R.drawable.cardio_challenge);
                txtLevelName.setText("Cardio: " + currentLevel.getName());
            }
            if (currentLevel.getChallenge_id() == Constants.CHALLENGE_FIRM_BUTT) {
                imageView.setImageResource(R.drawable.firmbutt_challenge);
                txtLevelName.setText("Firm Butt: " + currentLevel.getName());
            }
            if (currentLevel.getChallenge_id() == Constants.CHALLENGE_PLANK) {
                imageView.setImageResource(R.drawable.plank_challenge);
                txtLevelName.setText("Plank: " + currentLevel.getName());
            }
            if (currentLevel.getChallenge_id() == Constants.CHALLENGE_PUSH_UP) {
                imageView.setImageResource(R.drawable.pushup_challenge);
                txtLevelName.setText("Push Up: " + currentLevel.getName());
            }
            if (currentLevel.getChallenge_id() == Constants.CHALLENGE_SQUAT) {
                imageView.setImageResource(R.drawable.squat_challenge);
                txtLevelName.setText("Squat: " + currentLevel.getName());
            }
            if (currentLevel.getChallenge_id() == Constants.CHALLENGE_THIGH_SLIMMING) {
                imageView.setImageResource(R.drawable.thigh_slimming_challenge);
                txtLevelName.setText("Thigh: " + currentLevel.getName());
            }
            if (currentLevel.getChallenge_id() == Constants.CHALLENGE_TONED_ARM) {
                imageView.setImageResource(R.drawable.toned_arm_challenge);
                txtLevelName.setText("Toned Arm: " + currentLevel.getName());
            }

            // A completion timestamp of 0 or below is treated as not recorded.
            if (currentLevel.getCompletion_date() > 0l) {
                txtCompletionDate.setText("Completed on " + getDate(currentLevel.getCompletion_date()));
            } else {
                txtCompletionDate.setText("Completed on - Unknown");
            }

            if (currentLevel.getLevel_id() == 1 || currentLevel.getLevel_id() == 2) {
                txtLevelName.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.star_green, 0);
            }

            if (currentLevel.getLevel_id() == 3 || currentLevel.getLevel_id() == 4) {
                txtLevelName.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.star_orange, 0);
            }

            if (currentLevel.getLevel_id() == 5 || currentLevel.getLevel_id() == 6) {
                txtLevelName.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.star_red, 0);
            }

        }
        return rowView;
    }

    /**
     * Formats a millisecond timestamp as day, short month name and year, using the default locale
     * and time zone; returns null if formatting throws.
     */
    private String getDate(long timeStamp){
        try {
            DateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            return sdf.format(new Date(timeStamp));
        }
        catch(Exception ex){
            return null;
        }
    }
}
