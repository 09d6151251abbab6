/*
 * Wraps one content child between a header and a footer in a vertical LinearLayout, and handles
 * the pull gestures in dispatchTouchEvent before any child sees the event. headerOffset is how
 * much of the header is pulled out: moveHeader and animateHeaderTo change it and request a layout,
 * and onMeasure turns it into a negative top margin. The refreshing and mPullLoading flags keep
 * either action from starting twice, and only stopRefresh and stopLoadMore clear them.
 * showHeaderState writes the header's icons, hint and last-refresh time for each state.
 */
package com.taltalia.eye.publico.widget.XRefreshView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.core.R;
import com.taltalia.core.databinding.XrefreshviewHeaderBinding;
import com.taltalia.eye.publico.widget.XRefreshView.listener.OnBottomLoadMoreTime;
import com.taltalia.eye.publico.widget.XRefreshView.listener.OnTopRefreshTime;

/**
 * Pull to refresh and load more around the one content view given in the layout (a list).
 * Dragging down while the content is at its top pulls the header out; let go past the header's
 * height, it refreshes: the header stays and the listener's onRefresh runs until stopRefresh.
 * Dragging up while the content is at its bottom, with load more enabled, shows the footer and
 * runs onLoadMore until stopLoadMore. Without OnTopRefreshTime / OnBottomLoadMoreTime the top and
 * bottom are where the content can scroll no further.
 */
public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** A listener doing nothing, for callers that override only one of the two. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
        }
    }

    /**
     * These states decide which of the arrow, progress bar and check mark is visible and which
     * hint text is written.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_REFRESHED = 3;
    /**
     * Only half the finger's travel moves the header, so a pull must cover twice the header's
     * height before letting go starts a refresh.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    /** True from the start of a load more until stopLoadMore. */
    public boolean mPullLoading;

    /**
     * The header is inflated unattached and added at index 0 in the constructor, before the
     * children from the layout are added, so the first child from the layout ends up at index 1.
     */
    private final XrefreshviewHeaderBinding header;
    /**
     * The footer is built in code and is only added in onFinishInflate, so it comes after the
     * content.
     */
    private final LinearLayout footer;
    private final int touchSlop;
    private View content;
    private XRefreshViewListener listener;
    private OnTopRefreshTime onTopRefreshTime;
    private OnBottomLoadMoreTime onBottomLoadMoreTime;
    /**
     * Pixels of the header pulled into view. 0 means hidden, and moveHeader keeps it from going
     * negative.
     */
    private int headerOffset;
    /**
     * downY is where the gesture started and is what the slop is measured from. lastY is the
     * previous move, used to move the header step by step.
     */
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean refreshing;
    private boolean pullLoadEnable = true;
    /**
     * -1 means no refresh has finished yet. showHeaderState shows the "never" text for any value
     * of 0 or below.
     */
    private long lastRefreshTime = -1;
    private ValueAnimator animator;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = XrefreshviewHeaderBinding.inflate(LayoutInflater.from(context), this, false);
        addView(header.getRoot(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView footerHint = new TextView(context);
        footerHint.setText(R.string.xrefreshview_footer_hint_loading);
        footerHint.setTextColor(getResources().getColor(R.color.public_text));
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        footerHint.setPadding(padding, padding, padding, padding);
        footer.addView(footerHint);
        footer.setVisibility(GONE);
        showHeaderState(STATE_NORMAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content from the layout sits between header and footer and takes the height left.
        if (getChildCount() > 1) {
            content = getChildAt(1);
            // A height of 0 with weight 1 makes the content take whatever height the header margin
            // and footer leave.
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        // Adding the footer last puts it below the content.
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header hangs above the top edge, less the part pulled out.
        View headerView = header.getRoot();
        // The header is measured at its natural height on every pass, since both the margin and
        // the refresh threshold depend on it. With a 60 px header: offset 0 gives a margin of -60
        // (hidden), 60 gives 0 (fully shown), and 90 gives 30, leaving a gap above the header.
        headerView.measure(getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.MATCH_PARENT),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ((LayoutParams) headerView.getLayoutParams()).topMargin = headerOffset - headerView.getMeasuredHeight();
        // The margin must be set before the LinearLayout measures, so the new offset takes effect
        // in this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts fresh, and whether it becomes a pull is judged against this
                // down point.
                downY = y;
                lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - downY;
                // A pull starts only once the finger is more than the touch slop below the down
                // point, no refresh is running and the content is at its top. For example, with a
                // slop of 16, a move to downY + 20 starts it.
                if (!dragging && !refreshing && dy > touchSlop && isTop()) {
                    // From here on the gesture is the pull: the content gets a cancel.
                    dragging = true;
                    // Resetting lastY keeps the slop distance from being added to the header.
                    lastY = y;
                    // A copy of the event turned into a cancel makes the content drop its press or
                    // scroll. The original event is left untouched.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // With the drag rate, a finger move of 40 px moves the header 20 px.
                    moveHeader((y - lastY) * DRAG_RATE);
                    lastY = y;
                    // Returning without calling super keeps the whole pull away from the content.
                    return true;
                }
                // Load more starts during the move itself, once the finger is more than the slop
                // above the down point at the bottom. mPullLoading blocks repeats until
                // stopLoadMore.
                if (dy < -touchSlop && pullLoadEnable && !mPullLoading && !refreshing && isBottom()) {
                    startLoadMore();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Letting go uses the same threshold as moveHeader's ready state.
                    if (headerOffset >= header.getRoot().getMeasuredHeight()) {
                        startRefresh(true);
                    } else {
                        animateHeaderTo(0);
                    }
                    // The event is consumed, since the content already got its cancel when the
                    // pull began.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setOnTopRefreshTime(OnTopRefreshTime onTopRefreshTime) {
        this.onTopRefreshTime = onTopRefreshTime;
    }

    public void setOnBottomLoadMoreTime(OnBottomLoadMoreTime onBottomLoadMoreTime) {
        this.onBottomLoadMoreTime = onBottomLoadMoreTime;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // A load that is already running keeps mPullLoading true until stopLoadMore.
        if (!enable) {
            footer.setVisibility(GONE);
        }
    }

    /** With true, a refresh starts (and calls onRefresh) once the view is laid out. */
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            // Posting waits until after layout, so the header has a measured height to slide to.
            post(this::startRefresh);
        }
    }

    public void startRefresh() {
        startRefresh(true);
    }

    /**
     * Shows the header refreshing; with callListener false the caller queries itself and only
     * stopRefresh follows.
     */
    public void startRefresh(boolean callListener) {
        // A second call during a refresh is ignored, and the listener is not called again.
        if (refreshing) {
            return;
        }
        refreshing = true;
        showHeaderState(STATE_REFRESHING);
        // Posted so the header has been measured first. The check skips the slide if stopRefresh
        // ran in between.
        post(() -> {
            if (refreshing) {
                animateHeaderTo(header.getRoot().getMeasuredHeight());
            }
        });
        if (callListener && listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        // The time is only recorded when a refresh was actually running. Stopping without one just
        // resets the header to normal.
        boolean wasRefreshing = refreshing;
        refreshing = false;
        if (wasRefreshing) {
            lastRefreshTime = System.currentTimeMillis();
        }
        showHeaderState(wasRefreshing ? STATE_REFRESHED : STATE_NORMAL);
        // The header slides away while still showing the refreshed state.
        animateHeaderTo(0);
    }

    /** Puts header and footer away at once, stopping any running slide. */
    public void clearOffset() {
        // Cancelling first stops a running slide from overwriting the zero offset on a later
        // frame.
        if (animator != null) {
            animator.cancel();
        }
        headerOffset = 0;
        // The new layout pass makes onMeasure recompute the header margin.
        requestLayout();
    }

    public void stopLoadMore() {
        // Once loading stops, the next pull up at the bottom can load again.
        mPullLoading = false;
        footer.setVisibility(GONE);
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void restoreLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
        // Redraws the header so the restored time shows, keeping the refreshing state if a refresh
        // is running.
        showHeaderState(refreshing ? STATE_REFRESHING : STATE_NORMAL);
    }

    private void startLoadMore() {
        mPullLoading = true;
        // The footer is shown before the listener runs, so a listener that calls stopLoadMore
        // right away hides it again.
        footer.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private boolean isTop() {
        // A callback that is set replaces the scroll check entirely.
        if (onTopRefreshTime != null) {
            return onTopRefreshTime.isTop();
        }
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean isBottom() {
        if (onBottomLoadMoreTime != null) {
            return onBottomLoadMoreTime.isBottom();
        }
        return content == null || !content.canScrollVertically(1);
    }

    private void moveHeader(float delta) {
        // Pushing back above the start keeps the offset at 0. The int cast drops fractions: an
        // offset of 10 with a delta of 0.4 stays 10.
        headerOffset = Math.max(0, (int) (headerOffset + delta));
        boolean ready = headerOffset >= header.getRoot().getMeasuredHeight();
        // The state is re-evaluated on every move, so dragging back under the threshold returns to
        // normal.
        showHeaderState(ready ? STATE_READY : STATE_NORMAL);
        requestLayout();
    }

    private void animateHeaderTo(int offset) {
        // Only one slide runs at a time, so two animators never fight over the offset.
        if (animator != null) {
            animator.cancel();
        }
        // The slide starts from the current offset, so one that is interrupted carries on from
        // where it stopped.
        animator = ValueAnimator.ofInt(headerOffset, offset);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> {
            // Each frame writes the offset and relayouts, the same way moveHeader does.
            headerOffset = (int) animation.getAnimatedValue();
            requestLayout();
        });
        animator.start();
    }

    private void showHeaderState(int state) {
        // The arrow is only shown while pulling.
        header.xrefreshviewHeaderArrow.setVisibility(state == STATE_NORMAL || state == STATE_READY ? VISIBLE : GONE);
        // The arrow points down while pulling and up once letting go refreshes.
        header.xrefreshviewHeaderArrow.setRotation(state == STATE_READY ? -90 : 90);
        header.xrefreshviewHeaderProgressbar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        header.xrefreshviewHeaderOk.setVisibility(state == STATE_REFRESHED ? VISIBLE : GONE);
        int hint;
        switch (state) {
            case STATE_READY:
                hint = R.string.xrefreshview_header_hint_ready;
                break;
            case STATE_REFRESHING:
                hint = R.string.xrefreshview_header_hint_loading;
                break;
            case STATE_REFRESHED:
                hint = R.string.xrefreshview_header_hint_loaded;
                break;
            default:
                hint = R.string.xrefreshview_header_hint_normal;
                break;
        }
        header.xrefreshviewHeaderHintTextview.setText(hint);
        // A positive time is shown relative to now using DateUtils.
        CharSequence time = lastRefreshTime <= 0 ? getContext().getString(R.string.xrefreshview_header_never)
                : DateUtils.getRelativeTimeSpanString(lastRefreshTime);
        header.xrefreshviewHeaderTime.setText(getContext().getString(R.string.xrefreshview_header_last_time, time));
    }
}
