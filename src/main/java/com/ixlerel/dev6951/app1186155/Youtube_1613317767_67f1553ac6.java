/*
 * Sets up one feed-list screen on YouTubeActivityBase: the feed address and titles come from this
 * screen's string resources, with a fixed layout, a 16:9 adapter and fixed grid values. onCreate
 * finds two optional refresh containers; a top pull calls refreshFeed and the bottom listener
 * calls loadFeed(true, true). startRefreshing and stopRefreshing act only on the containers the
 * layout holds. The checker and the binding helper are static, so all instances share them.
 */
package com.ixlerel.dev6951.app1186155;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

/**
 * A simple class extending {@link com.ixlerel.dev6951.app1186155.YouTubeActivityBase}.
 */
public class Youtube_1613317767_67f1553ac6 extends YouTubeActivityBase {
    /**
     * Static and set when the class loads, so one checker serves every instance of this screen.
     */
    private static AndromoActivity.ParentChecker reachabilityHelper = new AndromoActivity.ParentChecker();

    @Override
    protected boolean isParentReachable() {
        return reachabilityHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube_1613317767_67f1553ac6_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.youtube_main);
    }

    private static YouTubeItemBindingUtils bindingUtils;

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        // Built on the first call from any instance; later calls return that same object.
        if (bindingUtils == null) {
            bindingUtils = new YouTubeItemBindingUtils();
        }
        return bindingUtils;
    }

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Youtube_1613317767_67f1553ac6_youtube_feed_url);
    }

    /**
     * Either field stays null when the layout lacks its view, so each use below checks for null.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private BottomSwipeRefreshLayout bottomSwipeRefreshLayout;

    @Override
    protected final void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The bottom container is handled only if it exists, its b field is true and the inherited
        // recyclerView is set.
        if (bottomSwipeRefreshLayout != null && bottomSwipeRefreshLayout.b && recyclerView != null) {
            // Posted on the list to run after 350 ms, so the bottom spinner stays shown that long
            // before it is hidden.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // stop loading
                    bottomSwipeRefreshLayout.setRefreshing(false);
                    // Then the list scrolls smoothly by the pixels ViewUtils.dpToPx gives for 64,
                    // with this activity as context; a positive dy moves toward the end of the
                    // list.
                    recyclerView.smoothScrollBy(0, ViewUtils.dpToPx(Youtube_1613317767_67f1553ac6.this, 64f));
                }
            }, 350);
        }
    }

    @Override
    protected final void startRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, since findViewById below only finds views once a layout has
        // been set.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Youtube_1613317767_67f1553ac6_activity_title);

        swipeRefreshLayout = findViewById(R.id.swipe_container);
        // Without swipe_container no pull listener is set, and both refresh methods skip the top
        // spinner.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshFeed(); // reload
                }
            });
        }

        bottomSwipeRefreshLayout = findViewById(R.id.bottom_swipe_container);
        if (bottomSwipeRefreshLayout != null) {
            bottomSwipeRefreshLayout.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.a_2() {
                @Override
                public void a() {
                    // loading triggered
                    loadFeed(true, true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);

        // Inflates the list menu first, then returns the superclass result, which Android uses to
        // decide whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new YouTubeAdapter(this, "16:9");
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }

    @Override
    protected float getDecorationSize() {
        return 4f;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected int getLayoutColumns() {
        // Columns 4 and minimum spans 4, with at most 4 spans in portrait and 5 in landscape, so
        // the minimum and maximum span counts match in portrait and differ by 1 in landscape.
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0f;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180f;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
