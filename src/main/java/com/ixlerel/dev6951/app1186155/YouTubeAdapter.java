/*
 * Holds the videos of a YouTube screen in one list, fills each row through the activity's binding
 * utilities and opens the video's watch page on a tap. The activity's loadFeed calls setItems for
 * a first page and addItems for a later one, both on the main thread, and getItemCount and
 * onBindViewHolder read that same list. Each thumbnail's height is worked out from its laid-out
 * width and the ratio parsed in the constructor.
 */
package com.ixlerel.dev6951.app1186155;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of a YouTube screen; a tap opens the video.
 */
public class YouTubeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final YouTubeActivityBase activity;
    /** The thumbnail's height over its width. */
    private final float heightRatio;
    private final List<JSONObject> items = new ArrayList<>();

    /**
     * @param aspectRatio the thumbnails' width and height, as in "16:9"
     */
    public YouTubeAdapter(YouTubeActivityBase activity, String aspectRatio) {
        this.activity = activity;
        // A ratio without a colon leaves one side and fails on sides[1]; a side that is not a
        // number throws NumberFormatException.
        String[] sides = aspectRatio.split(":");
        // For "16:9" this gives 9 / 16 = 0.5625.
        heightRatio = Float.parseFloat(sides[1]) / Float.parseFloat(sides[0]);
    }

    void setItems(List<JSONObject> newItems) {
        // The whole list is replaced, so no old position is kept and notifyDataSetChanged tells
        // the grid to rebind everything.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    void addItems(List<JSONObject> newItems) {
        // The start is read before addAll so the inserted range begins at the old end: 40 rows
        // plus one new item gives notifyItemRangeInserted(40, 1).
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_item, parent, false);
        // The thumbnail's width comes from the grid; its height follows once the width is known.
        view.findViewById(R.id.thumbnail).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View thumbnail, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A 320 px wide thumbnail with a ratio of 0.5625 gets a height of 180 px.
                int height = Math.round((right - left) * heightRatio);
                // Only a changed height asks for another layout, so a row whose height already
                // fits causes no further pass.
                if (thumbnail.getLayoutParams().height != height) {
                    thumbnail.getLayoutParams().height = height;
                    // The new layout is posted so that it is asked for after the current layout
                    // pass ends, not from inside it.
                    thumbnail.post(new Runnable() {
                        @Override
                        public void run() {
                            thumbnail.requestLayout();
                        }
                    });
                }
            }
        });
        // RecyclerView.ViewHolder is abstract, so an empty subclass wraps the row; binding finds
        // its views anew each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click listener is set again on every bind, so a recycled row opens the video it
        // shows now, not an earlier one.
        final JSONObject item = items.get(position);
        activity.getItemBindingUtils().bindItem(holder.itemView, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri watchUrl = Uri.parse("https://www.youtube.com/watch?v=" + item.optString("videoId"));
                activity.startActivity(new Intent(Intent.ACTION_VIEW, watchUrl));
            }
        });
    }
}
