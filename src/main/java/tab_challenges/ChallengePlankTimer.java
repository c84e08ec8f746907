/*
 * Counts down once a second on a Handler, starting from the first number in the plank item's name.
 * mTick reposts itself while time remains. At zero it sets the flag in Global and goes back
 * through MainActivity. onDestroyView removes any pending tick, so leaving the screen stops the
 * count without setting the flag.
 */
package tab_challenges;

import Extra.Global;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmerix.thirtydayfit.R;
import com.garmerix.thirtydayfit.base.BaseFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Counts down the seconds named by Global plank_dayitem. At zero it sets bPlankTimerCompleted and
 * goes back, where ChallengeDayitemFragment marks the item; leaving early marks nothing.
 */
public class ChallengePlankTimer extends BaseFragment {

    /**
     * The no-argument Handler binds to the creating thread's Looper, so ticks run on the UI thread
     * and may touch txtSeconds.
     */
    private final Handler mHandler = new Handler();
    private TextView txtSeconds;
    private int nSecondsLeft;

    private final Runnable mTick = new Runnable() {
        public void run() {
            // Decrements before checking: from 3 the display goes 3, 2, 1 and finishes on the
            // third tick, about three seconds in.
            nSecondsLeft--;
            if (nSecondsLeft > 0) {
                txtSeconds.setText(String.valueOf(nSecondsLeft));
                mHandler.postDelayed(this, 1000);
            } else {
                Global.getInstance().bPlankTimerCompleted = true;
                mActivity.onBackPressed();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.getInstance().logEvent("screen", "plank_timer", "");
        setTopbar(true).setText("PLANK TIMER");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.challenge_plank_timer_screen, container, false);
        String strItemName = Global.getInstance().plank_dayitem.getItem_name();
        // The item's first number is its seconds, e.g. "High Plank (25 sec)" counts 25.
        Matcher matcher = Pattern.compile("\\d+").matcher(strItemName);
        // A name with no digits gives 0; the first tick then takes it to -1 and finishes after one
        // second.
        nSecondsLeft = matcher.find() ? Integer.parseInt(matcher.group()) : 0;

        txtSeconds = (TextView) view.findViewById(R.id.txt_timer_seconds);
        txtSeconds.setText(String.valueOf(nSecondsLeft));
        ((TextView) view.findViewById(R.id.txt_timer_item)).setText(strItemName);
        // The first tick comes one second after the view is built.
        mHandler.postDelayed(mTick, 1000);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the pending tick so it cannot run against a view that is gone.
        mHandler.removeCallbacks(mTick);
        super.onDestroyView();
    }
}
