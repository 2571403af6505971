package com.ixlerel.dev6951.app1186155;

import android.view.View;

import org.json.JSONObject;

/**
 * Fills one row of a list with one item of its feed.
 */
public interface ItemBindingUtils {

    /**
     * Sets the row's views from the item's fields.
     */
    void bindItem(View itemView, JSONObject item);
}
