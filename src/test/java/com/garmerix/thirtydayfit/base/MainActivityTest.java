package com.garmerix.thirtydayfit.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garmerix.thirtydayfit.R;

import org.junit.Test;

import tellevex.ChallengeLandingFragment;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTheChallengesLanding() {
        assertTrue(screen() instanceof ChallengeLandingFragment);
        ListView listView = list(R.id.listview_challenges);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            System.out.println("first screen row " + i + ": " + listView.getAdapter().getItem(i));
        }
        assertEquals(9, listView.getAdapter().getCount());
        assertEquals("CURRENT CHALLENGES", listView.getAdapter().getItem(0));
        assertEquals("Ab", listView.getAdapter().getItem(1));
        assertEquals("Toned Arm", listView.getAdapter().getItem(8));
    }
}
