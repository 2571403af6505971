package com.ixlerel.dev6951.app1186155;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a video's title and thumbnail. One instance serves every screen of a kind, so it keeps
 * no activity; the thumbnail is downloaded off the main thread.
 */
public class YouTubeItemBindingUtils implements ItemBindingUtils {
    private final ExecutorService thumbnailLoader = Executors.newFixedThreadPool(2);

    @Override
    public void bindItem(View itemView, JSONObject item) {
        ((TextView) itemView.findViewById(R.id.title)).setText(item.optString("title"));

        final ImageView thumbnail = itemView.findViewById(R.id.thumbnail);
        final String url = item.optString("thumbnailUrl");
        // The tag says which video a recycled row shows now, so a late thumbnail is dropped.
        thumbnail.setTag(url);
        thumbnail.setImageDrawable(null);
        thumbnailLoader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = YouTubeActivityBase.openStream(url)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    return; // the row keeps its grey placeholder
                }
                thumbnail.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(thumbnail.getTag())) {
                            thumbnail.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
