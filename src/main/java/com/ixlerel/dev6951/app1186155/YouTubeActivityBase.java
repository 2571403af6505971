package com.ixlerel.dev6951.app1186155;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A screen that shows the videos of one YouTube playlist in a grid, a page at a time.
 *
 * <p>The feed is a YouTube Data API {@code playlistItems} answer; the next page is the feed URL
 * with {@code &pageToken=} and the last answer's {@code nextPageToken}.
 */
public abstract class YouTubeActivityBase extends AndromoActivity {
    /** Loads the pages one after another, off the main thread. */
    private static final ExecutorService FEED_LOADER = Executors.newSingleThreadExecutor();

    protected RecyclerView recyclerView;

    /** The token of the page after the last one loaded, or null when there is none. */
    private String nextPageToken;

    public abstract ItemBindingUtils getItemBindingUtils();

    protected abstract String getFeedUrl();

    protected abstract void stopRefreshing();

    protected abstract void startRefreshing();

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract float getDecorationSize();

    protected abstract int getDecorationType();

    protected abstract int getLayoutColumns();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutStyle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount()));
        if (getDecorationType() == 1) {
            final int space = ViewUtils.dpToPx(this, getDecorationSize());
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(space, space, space, space);
                }
            });
        }
        recyclerView.setAdapter(createAdapter());
    }

    /**
     * The first load starts here, once the subclass's onCreate has found its refresh views.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadFeed(false, false);
    }

    /**
     * As many columns as getLayoutMinSpanSize() dp fit across the screen, within
     * getLayoutMinSpans() and the maximum for the orientation.
     */
    int getSpanCount() {
        Configuration configuration = getResources().getConfiguration();
        int maxSpans = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
        int spans = (int) (configuration.screenWidthDp / getLayoutMinSpanSize());
        return Math.max(getLayoutMinSpans(), Math.min(maxSpans, spans));
    }

    /**
     * Reloads the first page after a pull, which already shows its spinner.
     */
    protected void refreshFeed() {
        loadFeed(false, true);
    }

    /**
     * Loads the first page, which replaces the list, or with nextPage the page after the last one
     * loaded, which is appended. Unless pulled, the top spinner is started; every load ends in
     * stopRefreshing(). With no next page nothing is loaded.
     */
    protected void loadFeed(final boolean nextPage, boolean pulled) {
        if (nextPage && nextPageToken == null) {
            stopRefreshing();
            return;
        }
        if (!pulled) {
            startRefreshing();
        }
        final String url = nextPage ? getFeedUrl() + "&pageToken=" + Uri.encode(nextPageToken) : getFeedUrl();
        FEED_LOADER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject feed = new JSONObject(readText(url));
                    final List<JSONObject> items = parseItems(feed);
                    final String token = feed.optString("nextPageToken", null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            YouTubeAdapter adapter = (YouTubeAdapter) recyclerView.getAdapter();
                            if (nextPage) {
                                adapter.addItems(items);
                            } else {
                                adapter.setItems(items);
                            }
                            nextPageToken = token;
                            stopRefreshing();
                        }
                    });
                } catch (IOException | JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(YouTubeActivityBase.this, R.string.feed_load_failed, Toast.LENGTH_SHORT).show();
                            stopRefreshing();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads each entry's video id, title and thumbnail URL; an entry that lacks one is an error.
     */
    private static List<JSONObject> parseItems(JSONObject feed) throws JSONException {
        JSONArray entries = feed.getJSONArray("items");
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject snippet = entries.getJSONObject(i).getJSONObject("snippet");
            items.add(new JSONObject()
                    .put("videoId", snippet.getJSONObject("resourceId").getString("videoId"))
                    .put("title", snippet.getString("title"))
                    .put("thumbnailUrl", snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url")));
        }
        return items;
    }

    private static String readText(String url) throws IOException {
        try (InputStream in = openStream(url)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Opens the body of a GET of the URL; an answer other than 200 is an error.
     */
    static InputStream openStream(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + status + " from " + url);
        }
        return connection.getInputStream();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            loadFeed(false, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
