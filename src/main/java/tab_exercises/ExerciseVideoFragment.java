/*
 * Shows one exercise taken from Global's shared state. onCreate reads a flag set by the opening
 * screen and picks either the challenge exercise list or the exercises-tab list, each with its own
 * index. onCreateView then looks the exercise's image name up as a raw resource in this package
 * and loops it in the VideoView. When no raw resource exists, it shows the drawable of the same
 * name instead.
 */
package tab_exercises;

import Extra.Global;

import Model.exercise;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.garmerix.thirtydayfit.R;
import com.garmerix.thirtydayfit.base.BaseFragment;

/**
 * Plays the selected exercise's video (raw/image_name), or shows its picture when the app holds
 * no such video; a button opens the exercise's pictures.
 */
public class ExerciseVideoFragment extends BaseFragment {

    private exercise exe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.getInstance().logEvent("screen", "exercise_video", "");
        // Both index fields are read straight into get, so the chosen one must point inside its
        // list before this fragment is created.
        if (Global.getInstance().bVideoScreenCalledFromChallengeScreen) {
            exe = Global.getInstance().arrExercises.get(Global.getInstance().nCurrentSelectedExercise);
        } else {
            exe = Global.getInstance().arrExercisesTab2.get(Global.getInstance().nCurrentSelectedExerciseTab2);
        }
        // Titled like ExerciseImageFragment: the name before the first "(".
        setTopbar(true).setText(exe.getExe_name().split("\\(")[0].toUpperCase());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exercise_video_screen, container, false);
        String strPackage = getContext().getPackageName();
        // getIdentifier returns 0 when nothing matches, which is the test below. For example, an
        // image name of "x" is looked up as raw/x.
        int nVideo = getResources().getIdentifier("raw/" + exe.getImage_name(), null, strPackage);

        VideoView videoView = (VideoView) view.findViewById(R.id.video_view);
        if (nVideo != 0) {
            // The android.resource URI addresses the raw clip by its numeric id inside this
            // package.
            videoView.setVideoURI(Uri.parse("android.resource://" + strPackage + "/" + nVideo));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // Looping can only be set on the prepared player, so the clip repeats until
                    // the view goes away.
                    mp.setLooping(true);
                }
            });
            videoView.start();
        } else {
            // The same image name is reused here as a drawable name, so the picture stands where
            // the clip would be.
            videoView.setVisibility(View.GONE);
            ImageView placeholder = (ImageView) view.findViewById(R.id.video_placeholder);
            placeholder.setImageResource(getResources().getIdentifier("drawable/" + exe.getImage_name(), null, strPackage));
            placeholder.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.button_pictures).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Global.getInstance().logEvent("button_click", "exercise_pictures", exe.getExe_name());
                // The image screen goes onto the stack of the tab held in strCurrentTab, not onto
                // a fixed tab.
                mActivity.pushFragments(Global.getInstance().strCurrentTab, new ExerciseImageFragment(), true, true);
            }
        });
        return view;
    }
}
