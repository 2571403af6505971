package com.ixlerel.dev6951.app1186155;

import android.content.Context;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Converts density-independent pixels to whole pixels on the context's screen.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
