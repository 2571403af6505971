package com.ixlerel.dev6951.app1186155;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class YouTubeActivityBaseTest {
    private FeedServer server;
    private Youtube_1613317767_67f1553ac6 activity;
    private SwipeRefreshLayout swipe;

    @Before
    public void openScreen() throws Exception {
        server = new FeedServer();
        server.firstPage = FeedServer.page("T2", "a", "b");
        activity = Robolectric.buildActivity(Youtube_1613317767_67f1553ac6.class).setup().get();
        swipe = activity.findViewById(R.id.swipe_container);
        FeedServer.waitFor(() -> FeedServer.shownTitles(activity).size() == 2);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void topPullReplacesTheList() throws Exception {
        server.firstPage = FeedServer.page(null, "c");
        activity.refreshFeed();

        FeedServer.waitFor(() -> FeedServer.shownTitles(activity).equals(Arrays.asList("c")));
        assertFalse(server.queries.get(server.queries.size() - 1).contains("pageToken"));
    }

    @Test
    public void menuRefreshReloadsWithTheTopSpinner() throws Exception {
        server.firstPage = FeedServer.page(null, "c", "d");
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        assertTrue(swipe.isRefreshing());

        FeedServer.waitFor(() -> FeedServer.shownTitles(activity).equals(Arrays.asList("c", "d")));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void failedFeedShowsTheMessageAndKeepsTheList() throws Exception {
        for (int status : new int[] {500, 200}) {
            server.status = status;
            server.firstPage = "not json";
            swipe.setRefreshing(true);
            int toasts = ShadowToast.shownToastCount();
            activity.refreshFeed();

            FeedServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(activity.getString(R.string.feed_load_failed), ShadowToast.getTextOfLatestToast());
            assertFalse(swipe.isRefreshing());
            assertEquals(Arrays.asList("a", "b"), FeedServer.shownTitles(activity));
        }
    }

    @Test
    public void tapOpensTheVideo() {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.getChildAt(1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/watch?v=b", intent.getDataString());
    }

    @Test
    public void spanCountFitsTheWidthWithinTheOrientationsLimits() {
        String[] qualifiers = {"w320dp-h470dp-port", "w1000dp-h1200dp-port", "w1200dp-h600dp-land", "w800dp-h400dp-land"};
        int[] spans = {4, 4, 5, 4};
        for (int i = 0; i < qualifiers.length; i++) {
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            RecyclerView list = Robolectric.buildActivity(Youtube_1613317767_67f1553ac6.class).setup().get()
                    .findViewById(R.id.recycler_view);
            assertEquals(qualifiers[i], spans[i], ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        }
    }
}
