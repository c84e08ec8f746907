/*
 * Turns two parallel arrays into rows of an image beside a name. The name array sets the row
 * count, so the image array must be at least as long.
 */
package tab_challenges;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmerix.thirtydayfit.R;

/**
 * List rows of an image beside a name: row i shows image i and name i.
 */
public class ChallengeItemAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] arrNames;
    private final Integer[] arrImages;

    public ChallengeItemAdapter(Activity context, String[] arrNames, Integer[] arrImages) {
        super(context, R.layout.challenge_list_item, arrNames);
        this.context = context;
        this.arrNames = arrNames;
        this.arrImages = arrImages;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled row when given one; both fields are reset on every call, so no stale
        // image or name shows.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.challenge_list_item, parent, false);
        }
        ((ImageView) view.findViewById(R.id.list_item_image)).setImageResource(arrImages[position]);
        ((TextView) view.findViewById(R.id.list_item_name)).setText(arrNames[position]);
        return view;
    }
}
