package com.ixlerel.dev6951.app1186155;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The feed, served in-test where the screens look for it: each request's query is recorded, and a
 * request with a pageToken gets nextPage, any other firstPage, with the status set.
 */
class FeedServer implements AutoCloseable {
    final List<String> queries = new CopyOnWriteArrayList<>();
    volatile int status = 200;
    volatile String firstPage = page(null);
    volatile String nextPage = page(null);
    private final HttpServer server;

    FeedServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        server.createContext("/youtube/v3/playlistItems", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            queries.add(query);
            byte[] body = (query.contains("pageToken=") ? nextPage : firstPage).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** A feed page of videos with these titles, each with the title as its id. */
    static String page(String nextPageToken, String... titles) {
        StringBuilder items = new StringBuilder();
        for (String title : titles) {
            items.append(items.length() == 0 ? "" : ",").append("{\"snippet\":{\"title\":\"").append(title)
                    .append("\",\"resourceId\":{\"videoId\":\"").append(title)
                    .append("\"},\"thumbnails\":{\"high\":{\"url\":\"http://localhost:8089/none.jpg\"}}}}");
        }
        return "{" + (nextPageToken == null ? "" : "\"nextPageToken\":\"" + nextPageToken + "\",")
                + "\"items\":[" + items + "]}";
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The titles of the rows that the screen's list shows. */
    static List<String> shownTitles(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }
}
