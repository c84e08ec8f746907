/*
 * Builds one row per day item, showing its name and a check box, and sends each tick through
 * tick(), which decides by challenge and day what happens. A tick is accepted only on the first
 * item whose status is not 1, so items complete in list order. tick either hands off to the
 * fragment (the plank timer, or the last day of the level) or writes the item to the database, and
 * for the last item the day as well, before asking the fragment to reload. The challenge, level
 * and day number come from Global.
 */
package tab_challenges;

import Extra.Constants;
import Extra.Global;

import Model.dayitem;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garmerix.thirtydayfit.R;

import java.util.List;

/**
 * Rows of a day's items with a done control. Items are ticked in list order: only the first open
 * item takes a tick.
 */
public class ChallengeDayItemAdapter extends ArrayAdapter<dayitem> {

    private final Activity context;
    private final List<dayitem> arrDayItems;
    private final ChallengeDayitemFragment fragment;

    public ChallengeDayItemAdapter(Activity context, List<dayitem> arrDayItems, ChallengeDayitemFragment fragment) {
        super(context, R.layout.dayitem_listview_item, arrDayItems);
        this.context = context;
        this.arrDayItems = arrDayItems;
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call and the recycled view is ignored, so listeners and
        // touch handlers never carry over between items.
        View rowView = context.getLayoutInflater().inflate(R.layout.dayitem_listview_item, parent, false);
        final dayitem item = arrDayItems.get(position);

        final TextView txtName = (TextView) rowView.findViewById(R.id.dayitem_name);
        txtName.setText(item.getItem_name());
        // Only names containing both phrases get the touch handler.
        if (item.getItem_name().contains("Forearm Plank") && item.getItem_name().contains("Knee Plank")) {
            // The touched part of the name picks which of the two exercises opens.
            txtName.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Passes the character offset under the finger; the fragment maps it to
                        // one of the two exercises.
                        fragment.ManageKneeOrForearmPlank(txtName.getOffsetForPosition(event.getX(), event.getY()), item);
                    }
                    // Returning true consumes every touch on the name.
                    return true;
                }
            });
        }

        final CheckBox chkDone = (CheckBox) rowView.findViewById(R.id.dayitem_done);
        chkDone.setChecked(item.getStatus() == 1);
        chkDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The box shows the stored status; a tick changes it only through the database.
                chkDone.setChecked(item.getStatus() == 1);
                // Example: statuses [1,1,0,0] give first open item 2, so tapping row 3 does
                // nothing. Once all are done the result is -1, which matches no row.
                if (position == firstOpenItem()) {
                    tick(position);
                }
            }
        });
        return rowView;
    }

    private int firstOpenItem() {
        for (int i = 0; i < arrDayItems.size(); i++) {
            if (arrDayItems.get(i).getStatus() != 1) {
                return i;
            }
        }
        return -1;
    }

    private void tick(int position) {
        Global global = Global.getInstance();
        dayitem item = arrDayItems.get(position);
        // "Last" is by list position, not by name.
        boolean bLastItem = position == arrDayItems.size() - 1;

        // Plank items other than "Rest Day" are not written here; the timer screen runs, and its
        // completion flag drives the marking.
        if (global.currentChallenge.getId() == Constants.CHALLENGE_PLANK && !item.getItem_name().equals("Rest Day")) {
            fragment.pushPlankTimerFragment(position);
            return;
        }
        // The last item of day 30 goes to the fragment and skips the writes below.
        if (bLastItem && global.nCurrentDayNumber == 30) {
            fragment.manageLastDayOfLevel();
            return;
        }

        global.mDbHelper.open();
        global.mDbHelper.markDayItemCompleted(global.currentChallenge.getId(), global.currentLevel.getLevel_id(), global.nCurrentDayNumber, item.getItem_name());
        if (bLastItem) {
            // The day is marked only when its last item is ticked, and the in-order rule means
            // every earlier item is already done by then.
            global.mDbHelper.markDayCompleted(global.currentChallenge.getId(), global.currentLevel.getLevel_id(), global.nCurrentDayNumber);
        }
        global.mDbHelper.close();

        if (bLastItem) {
            fragment.customDialog();
        }
        // Reloads the list so the boxes show the new stored status.
        fragment.updatelist();
    }
}
