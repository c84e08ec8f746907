/*
 * Shows the info screen. On creation it logs a screen event, turns on an options menu and replaces
 * the activity's action bar with a custom title bar whose back arrow is hidden. Its view has a
 * website link text and a logo; each logs its own click event and then opens the same website
 * string through an ACTION_VIEW intent.
 */
package tab_info;

import Extra.Global;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmerix.thirtydayfit.R;
import com.garmerix.thirtydayfit.base.BaseFragment;

public class InfoLandingFragment extends BaseFragment {

    public ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.getInstance().logEvent("screen", "info", "");

        // Without this flag the fragment manager never calls onCreateOptionsMenu below, so the
        // basic menu would not appear.
        setHasOptionsMenu(true);

        // customize top_bar
        getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.TopbarColor)));
        // A transparent drawable replaces the icon, so no icon shows beside the custom bar.
        getActivity().getActionBar().setIcon(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)));
        // setDisplayOptions with a single flag sets all options at once, clearing the title and
        // home flags so only the custom view is drawn.
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActivity().getActionBar().setCustomView(R.layout.custom_topbar);
        // The custom view must be set on the line above before it can be read back here to fill in
        // the title and back arrow.
        View v = getActivity().getActionBar().getCustomView();
        ((TextView)v.findViewById(R.id.custom_topbar_title)).setText(R.string.INFO_SCREEN_TITLE);
        ((ImageButton)v.findViewById(R.id.imageview_back_arrow)).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.basic_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.info_landing_screen, container, false);

        TextView txtViewWebsite = (TextView) view.findViewById(R.id.txt_web_url);
        // This replaces all paint flags with underline only, so the text looks like a link.
        txtViewWebsite.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        txtViewWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Log event
                Global.getInstance().logEvent("click", "info_website_link", "");

                String url = getString(R.string.WEBSITE_URL);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        ImageView imgViewWebsite = (ImageView) view.findViewById(R.id.imageview_website_logo);

        // The logo does the same as the text link, differing only in the logged event label.
        imgViewWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Log event
                Global.getInstance().logEvent("click", "info_website_logo", "");

                String url = getString(R.string.WEBSITE_URL);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        return view;
    }
}
