/*
 * Drives BottomSwipeRefreshLayout with touch sequences on a screen whose feed comes from a local
 * FeedServer. A drag up at the end of the list loads the next page once, and after that nothing,
 * because no token is left. A drag while the list can still scroll loads nothing, and a pull down
 * at the top still reaches the outer SwipeRefreshLayout. Every test starts from a first page of 40
 * rows.
 */
package com.ixlerel.dev6951.app1186155;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BottomSwipeRefreshLayoutTest {
    private FeedServer server;
    private Youtube_1613317767_67f1553ac6 activity;
    private BottomSwipeRefreshLayout bottom;
    private RecyclerView list;

    @Before
    public void openScreen() throws Exception {
        // Forty rows make the list longer than the screen, so it can still scroll down until
        // scrollToEnd runs.
        String[] titles = new String[40];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = "v" + i;
        }
        server = new FeedServer();
        // The first page carries the token "T2", which the next request must send. The next page
        // has none, so once it has loaded there is nothing more to fetch.
        server.firstPage = FeedServer.page("T2", titles);
        server.nextPage = FeedServer.page(null, "next");
        activity = Robolectric.buildActivity(Youtube_1613317767_67f1553ac6.class).setup().get();
        bottom = activity.findViewById(R.id.bottom_swipe_container);
        list = activity.findViewById(R.id.recycler_view);
        // The feed is read on a background thread, so the test waits until the rows are counted
        // and laid out.
        FeedServer.waitFor(() -> list.getAdapter().getItemCount() == 40 && list.getChildCount() > 0);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void dragUpAtTheEndLoadsTheNextPageUntilThereIsNone() throws Exception {
        scrollToEnd();
        // This drag goes 200 px up, which must exceed the 64 dp trigger at this screen's density.
        drag(bottom, 300, 100);
        // onTouchEvent sets b on ACTION_UP, before the page arrives.
        assertTrue(bottom.b);
        assertEquals(View.VISIBLE, spinner().getVisibility());

        FeedServer.waitFor(() -> list.getAdapter().getItemCount() == 41);
        assertTrue(server.queries.get(server.queries.size() - 1).endsWith("&pageToken=T2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertFalse(bottom.b);
        assertEquals(View.GONE, spinner().getVisibility());

        // With no token left, loadFeed returns before any request, so the query count recorded
        // here must not grow.
        int requests = server.queries.size();
        scrollToEnd();
        drag(bottom, 300, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertEquals(requests, server.queries.size());
        assertFalse(bottom.b);
    }

    @Test
    public void dragUpWhileTheListCanScrollLoadsNothing() {
        // The list is still at its top, so canScrollVertically(1) is true and isPulledUp turns
        // down both the intercept and the load.
        drag(bottom, 300, 100);

        assertFalse(bottom.b);
        assertEquals(View.GONE, spinner().getVisibility());
    }

    @Test
    public void pullDownAtTheTopStillRefreshes() throws Exception {
        server.firstPage = FeedServer.page(null, "fresh");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        // A drag of 350 px down, starting near the top.
        drag(swipe, 50, 400);
        assertTrue(swipe.isRefreshing());

        // The host runs the spinner's animation but not View.onAnimationEnd, on which the layout
        // tells its listener: that last step is called here as a drawn frame would.
        View spinner = swipe.getChildAt(swipe.getChildAt(0) == bottom ? 1 : 0);
        // onAnimationEnd is protected in View, so it is reached through reflection.
        Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        onAnimationEnd.setAccessible(true);
        onAnimationEnd.invoke(spinner);
        // The refreshed first page holds only "fresh", so a row with that title shows that the
        // list was replaced.
        FeedServer.waitFor(() -> FeedServer.shownTitles(activity).contains("fresh"));
    }

    /** Scrolls as far as the list goes, again once new rows have taken their thumbnails' height. */
    private void scrollToEnd() {
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, 10000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Every drag-up test relies on this: isPulledUp needs a list that cannot scroll further
        // down.
        assertFalse(list.canScrollVertically(1));
    }

    private View spinner() {
        // onFinishInflate adds the spinner after the list, so the spinner is child 1.
        return bottom.getChildAt(1);
    }

    /** A finger down at fromY, moved in ten steps to toY, and up. */
    private static void drag(ViewGroup view, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            // Step 0 is the down event, steps 1 to 10 are moves and step 11 is the up event, 10 ms
            // apart.
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // For 300 to 100, step 3 gives 300 - 200 * 3 / 10 = 240, and step 11 is clamped to
            // step 10, so the up event lands on toY.
            float y = fromY + (toY - fromY) * Math.min(step, 10) / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, action, 100, y, 0));
            // The looper is idled after each event so that anything posted runs before the next
            // one.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
