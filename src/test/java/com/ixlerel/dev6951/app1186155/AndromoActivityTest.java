/*
 * Checks the base screen's behaviour under Robolectric. One test shows that Up appears only on a
 * screen with a reachable parent, and that a tap on it starts that parent with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes the current screen. The other test shows that resuming a
 * screen logs its title and type under the "Analytics" tag.
 */
package com.ixlerel.dev6951.app1186155;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndromoActivityTest {

    @Test
    public void upShowsOnlyOnOtherScreensAndLeadsToTheFirst() {
        Activity first = Robolectric.buildActivity(Youtube_1613317767_67f1553ac6.class).setup().get();
        // Masking with DISPLAY_HOME_AS_UP leaves 0 when the flag is off.
        assertEquals(0, first.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Activity second = Robolectric.buildActivity(Youtube_1613318169_4e9e08bc5e.class).setup().get();
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, second.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(second).clickMenuItem(android.R.id.home);

        // The intent is the one that onOptionsItemSelected started; its flag is checked through a
        // mask because other flags may be set.
        Intent up = shadowOf(second).getNextStartedActivity();
        assertEquals(Youtube_1613317767_67f1553ac6.class.getName(), up.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(second.isFinishing());
    }

    @Test
    public void resumedScreenLogsItsView() {
        Robolectric.buildActivity(Youtube_1613318348_d5cfb2e76a.class).setup();

        // setup() runs through onResume, so the first "Analytics" entry is the screen-view line.
        String message = ShadowLog.getLogsForTag("Analytics").get(0).msg;
        assertTrue(message, message.contains("Highlights") && message.contains("YouTube"));
    }
}
