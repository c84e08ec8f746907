/*
 * Feeds a pager one ImageView per resource id in the array. getCount gives the page total.
 * instantiateItem builds a page's view, attaches it and returns that view as the page's key.
 * isViewFromObject matches a view to its key by identity, and destroyItem detaches that same view.
 */
package tab_exercises;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page a drawable, each shown in an ImageView.
 */
public class ExercisePagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final Integer[] arrImages;

    public ExercisePagerAdapter(Activity activity, Integer[] arrImages) {
        this.activity = activity;
        this.arrImages = arrImages;
    }

    @Override
    public int getCount() {
        return arrImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(arrImages[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity test holds because instantiateItem returns the ImageView itself as the key.
        return view == object;
    }
}
