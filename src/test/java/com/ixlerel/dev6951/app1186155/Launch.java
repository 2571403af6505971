/*
 * Opens one screen, named by the "activity" property or else by the default, and waits until its
 * top spinner stops and the first row has a thumbnail. It then prints the toolbar title, the last
 * toast if any, and each visible row's title, with the thumbnail's bitmap size and shown size when
 * one has loaded.
 */
package com.ixlerel.dev6951.app1186155;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: {@code mvn test -Dtest=Launch -Dactivity=<screen class>} opens that screen under
 * Robolectric, waits for its feed and prints its title and each row it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("activity", "Youtube_1613317767_67f1553ac6");
        // An unknown name throws ClassNotFoundException, and a class that is not an Activity makes
        // asSubclass throw ClassCastException.
        Class<? extends Activity> screen = Class.forName(getClass().getPackage().getName() + "." + name)
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        // The spinner stops once the first load ends, whether it succeeded or failed.
        FeedServer.waitFor(() -> !swipe.isRefreshing());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        try {
            // An empty list passes at once. A thumbnail that never arrives makes waitFor fail
            // after five seconds, and that failure is caught so the rows are still printed.
            FeedServer.waitFor(() -> list.getChildCount() == 0
                    || ((ImageView) list.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable() != null);
        } catch (AssertionError e) {
            // no thumbnail arrived: the rows are printed without
        }

        System.out.println("Screen: " + activity.getActionBar().getTitle());
        // A failed feed load shows the feed_load_failed toast, which is printed here.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView thumbnail = list.getChildAt(i).findViewById(R.id.thumbnail);
            // The bitmap's intrinsic size is printed beside the view's laid-out size, so the
            // height set from the aspect ratio can be compared with the picture.
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText()
                    + (thumbnail.getDrawable() == null ? "" : "  [thumbnail " + thumbnail.getDrawable().getIntrinsicWidth()
                    + "x" + thumbnail.getDrawable().getIntrinsicHeight() + ", shown " + thumbnail.getWidth()
                    + "x" + thumbnail.getHeight() + "]"));
        }
    }
}
