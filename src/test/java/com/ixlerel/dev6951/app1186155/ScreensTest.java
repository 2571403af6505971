package com.ixlerel.dev6951.app1186155;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void eachScreenShowsItsTitleAndItsOwnPlaylist() throws Exception {
        String[] screens = {"1613317767", "1613318169", "1613318348", "1613318623", "1613318817"};
        Class<?>[] classes = {Youtube_1613317767_67f1553ac6.class, Youtube_1613318169_4e9e08bc5e.class,
                Youtube_1613318348_d5cfb2e76a.class, Youtube_1613318623_b484bbeed2.class,
                Youtube_1613318817_76f7044221.class};
        try (FeedServer server = new FeedServer()) {
            for (int i = 0; i < classes.length; i++) {
                server.firstPage = FeedServer.page(null, "First " + screens[i], "Second " + screens[i]);
                server.queries.clear();
                Activity activity = Robolectric.buildActivity(classes[i].asSubclass(Activity.class)).setup().get();
                FeedServer.waitFor(() -> FeedServer.shownTitles(activity).size() == 2);

                assertEquals(activity.getString(activity.getResources().getIdentifier(
                        classes[i].getSimpleName() + "_activity_title", "string", activity.getPackageName())),
                        activity.getActionBar().getTitle());
                String playlist = "playlistId=PL" + screens[i];
                assertTrue(server.queries.toString(), server.queries.stream().anyMatch(q -> q.endsWith(playlist)));
                assertEquals(Arrays.asList("First " + screens[i], "Second " + screens[i]), FeedServer.shownTitles(activity));
            }
        }
    }
}
