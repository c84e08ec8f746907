/*
 * Before each test, clears Global's singleton by reflection, launches MainActivity from a launcher
 * intent through the full setup lifecycle, and drains the main looper. After each test, it takes
 * the activity down to destroyed. Helpers treat the fragment in R.id.realtabcontent as the current
 * screen, switch tabs and click rows. Each helper idles the looper, so fragment transactions and
 * posted work have run before the test looks.
 */
package com.garmerix.thirtydayfit.base;

import static org.robolectric.Shadows.shadowOf;

import Extra.Global;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.garmerix.thirtydayfit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Starts the app as its launcher does, with a fresh Global, and helps tests act on its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        Field instance = Global.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Setting the static mInstance field to null (static, so no receiver) discards the
        // previous test's Global.
        instance.set(null, null);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.garmerix.thirtydayfit", MainActivity.class.getName());
        // setup() takes the activity through create, start, post-create, resume and becoming
        // visible.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void stopApp() {
        // Pause, stop and destroy run in lifecycle order.
        controller.pause().stop().destroy();
    }

    protected static void idle() {
        // Runs every task queued on the main looper, including pending fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment screen() {
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /** The list of the current screen, laid out so its rows exist. */
    protected ListView list(int id) {
        ListView listView = (ListView) screen().getView().findViewById(id);
        // The fixed 480 × 4000 px size lets getChildAt in clickRow find a child for every row that
        // fits in that height.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 4000);
        return listView;
    }

    protected void selectTab(int index) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        idle();
    }

    protected void clickRow(int listId, int position) {
        ListView listView = list(listId);
        // The position doubles as the row id.
        listView.performItemClick(listView.getChildAt(position), position, position);
        idle();
    }
}
