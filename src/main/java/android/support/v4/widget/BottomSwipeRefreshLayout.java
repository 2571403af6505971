package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixlerel.dev6951.app1186155.ViewUtils;

/**
 * This app's own view, not part of the support library: it wraps a list and, when the user drags
 * up while the list cannot scroll further down, shows a spinner at the bottom and tells its
 * listener to load more.
 */
public class BottomSwipeRefreshLayout extends FrameLayout {
    /** How far, in dp, a drag up must go to start a load. */
    private static final float TRIGGER_DISTANCE_DP = 64f;

    /**
     * Called when a pull at the bottom starts a load.
     */
    public interface a_2 {
        void a();
    }

    /** True while the bottom spinner shows. */
    public boolean b;

    private final ProgressBar spinner;
    private final int touchSlop;
    private a_2 listener;
    private float downY;

    public BottomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The spinner goes after the list, which stays the first child.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnBottomRefreshListener(a_2 listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        b = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    /**
     * The list's own scroll state, so that an outer SwipeRefreshLayout pulls only at the top.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return getChildAt(0).canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && isPulledUp(event, touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && isPulledUp(event, ViewUtils.dpToPx(getContext(), TRIGGER_DISTANCE_DP))) {
            setRefreshing(true);
            listener.a();
        }
        return true;
    }

    /**
     * True when the finger has moved up more than the distance from where it went down, the list
     * is at its end and no bottom load is running.
     */
    private boolean isPulledUp(MotionEvent event, int distance) {
        return !b && listener != null && downY - event.getY() > distance && !canScrollVertically(1);
    }
}
