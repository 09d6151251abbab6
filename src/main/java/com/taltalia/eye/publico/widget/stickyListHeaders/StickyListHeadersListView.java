/*
 * Draws section headers for a StickyListHeadersAdapter in two ways. setAdapter wraps the adapter
 * in SectionAdapter, which stacks a header view above every row and shows it only on each
 * section's first row. dispatchDraw then paints one extra header over the list for the first
 * visible row's section. It reuses that view until the header id changes and shifts it up as the
 * next section's row approaches. This pinned header is never added as a child; it is measured,
 * laid out and drawn by hand.
 */
package com.taltalia.eye.publico.widget.stickyListHeaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A ListView whose rows are grouped under section headers: the first row of each section shows
 * its header above it, and the header of the topmost visible row stays pinned at the top while
 * its section scrolls under it. Positions and ids are those of the adapter's rows.
 */
public class StickyListHeadersListView extends ListView {

    /**
     * The unwrapped adapter is kept so dispatchDraw can ask it for header ids and header views.
     */
    private StickyListHeadersAdapter stickyAdapter;
    private View pinnedHeader;
    /**
     * Long.MIN_VALUE marks that no header id is held, which forces getHeaderView on the next draw.
     */
    private long pinnedHeaderId = Long.MIN_VALUE;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Dropping the pinned header keeps a view built by the previous adapter from being reused. A
     * null adapter clears the list.
     */
    public void setAdapter(StickyListHeadersAdapter adapter) {
        stickyAdapter = adapter;
        pinnedHeader = null;
        pinnedHeaderId = Long.MIN_VALUE;
        super.setAdapter(adapter == null ? null : new SectionAdapter(adapter));
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // The pinned header is rebuilt from the new data.
        pinnedHeaderId = Long.MIN_VALUE;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Subtracting ListView header views turns the list position into an adapter position.
        // While those views are at the top, first is negative and nothing is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (stickyAdapter == null || getChildCount() == 0 || first < 0 || first >= stickyAdapter.getCount()) {
            return;
        }
        long headerId = stickyAdapter.getHeaderId(first);
        // The header view is rebuilt only when the section changes, and the old view is passed
        // back for reuse.
        if (pinnedHeader == null || headerId != pinnedHeaderId) {
            pinnedHeader = stickyAdapter.getHeaderView(first, pinnedHeader, this);
            pinnedHeaderId = headerId;
        }
        // Because the header is outside the layout pass, it is measured here to the list's inner
        // width with unlimited height.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
        // The next section's header pushes the pinned one up as it arrives.
        int offset = 0;
        int next = first + 1;
        // The offset applies only when child 1 starts a new section. With a 40px header and child
        // 1's top at 25px, the offset is -15, so the pinned header slides up 15px. When child 1's
        // top is 40px or lower, the offset is 0.
        if (getChildCount() > 1 && next < stickyAdapter.getCount() && stickyAdapter.getHeaderId(next) != headerId) {
            offset = Math.min(0, getChildAt(1).getTop() - pinnedHeader.getMeasuredHeight());
        }
        // save and restore keep this translation from affecting later drawing on the canvas.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }

    /** Puts each section's header above the section's first row. */
    private static class SectionAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter adapter;

        SectionAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        /**
         * Observers register directly with the wrapped adapter, so its change notifications reach
         * the ListView without the wrapper relaying them.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            View oldHeader = null;
            View oldItem = null;
            // A recycled row is reused only if it has this wrapper's two children. Those children
            // go back to the adapter as the convertViews for the header and the item.
            if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 2) {
                row = (LinearLayout) convertView;
                oldHeader = row.getChildAt(0);
                oldItem = row.getChildAt(1);
                row.removeAllViews();
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
            }
            // A row starts a section at position 0 or when its header id differs from the previous
            // row's.
            boolean sectionStart = position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
            View header = adapter.getHeaderView(position, oldHeader, row);
            // Every row carries a header view. Rows that do not start a section hide it with GONE
            // so it takes no height.
            header.setVisibility(sectionStart ? View.VISIBLE : View.GONE);
            row.addView(header);
            row.addView(adapter.getView(position, oldItem, row));
            return row;
        }
    }
}
