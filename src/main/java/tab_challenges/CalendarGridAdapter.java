/*
 * Fills a 30-cell calendar grid for a level, one cell per day index 0–29. Cells below the given
 * count show a check mark; the others show that day's numbered image, or its rest-day variant
 * unless the day number is in the non-rest list. When the current level held by the Global
 * singleton has a calendar start date, each cell also gets a date label counted forward from that
 * start. Every bind posts a task that squares the image to 85% of the cell width.
 */
package tab_challenges;

import Extra.Global;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmerix.thirtydayfit.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Cells are recycled through a ViewHolder kept in each view's tag, so every bind must reset the
 * image it shows.
 */
public class CalendarGridAdapter extends BaseAdapter {


    /**
     * Entry i is the image for day i + 1; getCount returns this array's length, so the grid has 30
     * cells whatever count is passed in.
     */
    private Integer[] imgArray = {
            R.drawable.one,
            R.drawable.two,
            R.drawable.three,
            R.drawable.four,
            R.drawable.five,
            R.drawable.six,
            R.drawable.seven,
            R.drawable.eight,
            R.drawable.nine,
            R.drawable.ten,
            R.drawable.eleven,
            R.drawable.twelve,
            R.drawable.thirteen,
            R.drawable.fourteen,
            R.drawable.fifteen,
            R.drawable.sixteen,
            R.drawable.seventeen,
            R.drawable.eighteen,
            R.drawable.nineteen,
            R.drawable.twenty,
            R.drawable.twentyone,
            R.drawable.twentytwo,
            R.drawable.twentythree,
            R.drawable.twentyfour,
            R.drawable.twentyfive,
            R.drawable.twentysix,
            R.drawable.twentyseven,
            R.drawable.twentyeight,
            R.drawable.twentynine,
            R.drawable.thirty,
    };

    /**
     * Indexed by the same position as imgArray, so both arrays must keep the same length and
     * order.
     */
    private Integer[] imgArrayRest = {
            R.drawable.one_rest,
            R.drawable.two_rest,
            R.drawable.three_rest,
            R.drawable.four_rest,
            R.drawable.five_rest,
            R.drawable.six_rest,
            R.drawable.seven_rest,
            R.drawable.eight_rest,
            R.drawable.nine_rest,
            R.drawable.ten_rest,
            R.drawable.eleven_rest,
            R.drawable.twelve_rest,
            R.drawable.thirteen_rest,
            R.drawable.fourteen_rest,
            R.drawable.fifteen_rest,
            R.drawable.sixteen_rest,
            R.drawable.seventeen_rest,
            R.drawable.eighteen_rest,
            R.drawable.nineteen_rest,
            R.drawable.twenty_rest,
            R.drawable.twentyone_rest,
            R.drawable.twentytwo_rest,
            R.drawable.twentythree_rest,
            R.drawable.twentyfour_rest,
            R.drawable.twentyfive_rest,
            R.drawable.twentysix_rest,
            R.drawable.twentyseven_rest,
            R.drawable.twentyeight_rest,
            R.drawable.twentynine_rest,
            R.drawable.thirty_rest,
    };

    private Context mContext;
    /**
     * Number of leading cells drawn as done; position p shows the check mark when p < Count.
     */
    private int Count = 0;

    /**
     * Day numbers as strings, 1-based, marking days that are not rest days; each entry must parse
     * as an integer or binding throws NumberFormatException.
     */
    List<String> arrNONRestDays;
    private LayoutInflater mLayoutInflater;

    public CalendarGridAdapter(Context ctx, int cnt, List<String> arrNONRestDays) {
        mContext = ctx;
        Count = cnt;
        mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrNONRestDays = arrNONRestDays;
    }

    @Override
    public int getCount() {
        return imgArray.length;
    }

    @Override
    public Object getItem(int position) {
        return imgArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {

        private ImageView iv_calendar_item_date;
        private TextView txt_calendar_item_subitem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The dimension only gates the square resize below; a zero value in the active resource
        // configuration turns that resize off.
        float calenderItemSize = mContext.getResources().getDimension(R.dimen.change_sizing_for_calender_item);
        final ViewHolder holder;
        // Inflates and looks up the two child views only for a new cell; a recycled cell reuses
        // the lookups stored in its tag.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.items_grid, null);

            holder.iv_calendar_item_date = (ImageView) convertView.findViewById(R.id.iv_calendar_item_date);
            holder.txt_calendar_item_subitem = (TextView) convertView.findViewById(R.id.iv_calendar_item_subitem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == Global.getInstance().nGlobalRestDayIndex) {
            getViewLocation(convertView);
            Log.v("","");
        }

        Boolean bCalenderSet = false;
        // A calendar date of 0 or below means no start date is set, and then no date label is
        // written.
        if (Global.getInstance().currentLevel.getCalender_date() > 0l) {
            bCalenderSet = true;
        }

        String day = "";

        if (bCalenderSet) {
            // Starts at the level's start date and moves forward one day per position;
            // Calendar.add carries over into the next month or year as needed.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDate(Global.getInstance().currentLevel.getCalender_date()));
            calendar.add(Calendar.DAY_OF_YEAR, position);
            Date updateDate = calendar.getTime();

            day = getDayPortionOfDate(updateDate);
            // "dd" is zero-padded, so parseInt reads "01" as 1; a later cell that falls on the
            // first of a month shows day and month instead of the day alone, while cell 0 always
            // shows only the day.
            if (position > 0 && Integer.parseInt(day) == 1) {
                day = getDayMonthPortionOfDate(updateDate);
            }
        }


        if (bCalenderSet) {
            holder.txt_calendar_item_subitem.setText(day);
        }

        // Example with Count 5: positions 0–4 show the check; position 5 is day 6 and shows
        // imgArray[5] if "6" is in the non-rest list, otherwise imgArrayRest[5].
        if (Count <= position) {
            Boolean bCheckIfCurrentDayIsRestDay = true;

            // Days are rest days unless listed, so an empty list gives rest images for every cell
            // not yet done.
            for (int i = 0; i < arrNONRestDays.size(); i++) {
                int nDayID = Integer.parseInt(arrNONRestDays.get(i));
                if (nDayID == (position + 1)) {
                    bCheckIfCurrentDayIsRestDay = false;
                    break;
                }
            }
            if (bCheckIfCurrentDayIsRestDay) {
                holder.iv_calendar_item_date.setImageResource(imgArrayRest[position]);
            } else {
                holder.iv_calendar_item_date.setImageResource(imgArray[position]);
            }
        }
        else {
            holder.iv_calendar_item_date.setImageResource(R.drawable.check);
        }

        // Posted so the cell already has a measured width. The image is then made square at 85% of
        // the cell's width, e.g. 100 px becomes 85 px, however often the cell is bound.
        if (calenderItemSize > 0) {
            holder.iv_calendar_item_date.post(new Runnable() {
                @Override
                public void run() {
                    int cellWidth = ((View) holder.iv_calendar_item_date.getParent()).getWidth();
                    int newWidth = (int) Math.round(cellWidth * 0.85);
                    holder.iv_calendar_item_date.getLayoutParams().width = newWidth;
                    holder.iv_calendar_item_date.getLayoutParams().height = newWidth;
                    holder.iv_calendar_item_date.requestLayout();
                }
            });
        }

        return convertView;
    }
    /**
     * Returns the view's bounds in screen coordinates, built from its on-screen top-left plus its
     * current width and height, or null when the view is null or the location lookup throws
     * NullPointerException.
     */
    public static Rect getViewLocation(View v) {
        Rect location = null;
        int[] loc_int = new int[2];
        if (v == null) {
            return null;
        }
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return location;
        }
        location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    /**
     * Wraps a millisecond timestamp in a Date; returns null if that throws.
     */
    private Date getDate(long timeStamp){
        try {
            return new Date(timeStamp);
        }
        catch(Exception ex){
            return null;
        }
    }

    /**
     * Two-digit day of month in the default time zone; returns null if formatting throws.
     */
    private String getDayPortionOfDate(Date currentDate){
        try {
            DateFormat sdf = new SimpleDateFormat("dd");
            return sdf.format(currentDate);
        }
        catch(Exception ex){
            return null;
        }
    }

    /**
     * Day and month as "dd/MM", both zero-padded; returns null if formatting throws.
     */
    private String getDayMonthPortionOfDate(Date currentDate){
        try {
            DateFormat sdf = new SimpleDateFormat("dd/MM");
            return sdf.format(currentDate);
        }
        catch(Exception ex){
            return null;
        }
    }

}
