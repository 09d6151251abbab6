/*
 * Flattens a StickyGridHeadersSimpleAdapter's items into grid cells for a GridView.
 * buildPositionMap walks the items in order and, at each change of header id, pads the current row
 * with FILLER cells. It then adds a HEADER cell and pads again, so each header gets a row to
 * itself. Every adapter method reads positionMap, and headerItemMap supplies the item used to
 * build each header's view. The map is rebuilt when the column count changes, when the delegate
 * reports a change, and when the first observer registers.
 */
package com.taltalia.eye.publico.widget.stickygridheaders;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the grouped items out for a grid: each group starts on a new row whose first cell is the
 * group's header, and its last row is filled up with empty cells. positionMap gives, for each
 * grid position, the item's position, or HEADER / FILLER.
 */
public class StickyGridHeadersBaseAdapterWrapper extends BaseAdapter {
    /**
     * The markers are negative so they never collide with item positions, which start at 0.
     * getItemId also returns them for non-item cells.
     */
    public static final int HEADER = -1;
    public static final int FILLER = -2;

    private final StickyGridHeadersSimpleAdapter delegate;
    /**
     * This stays at least 1, so the modulo in fillRow never divides by zero.
     */
    private int numColumns = 1;
    public final List<Integer> positionMap = new ArrayList<>();
    /** For header cells: the position of the group's first item. */
    private final List<Integer> headerItemMap = new ArrayList<>();
    /**
     * Each delegate change rebuilds the map before it is forwarded, so the grid never sees a stale
     * count.
     */
    private final DataSetObserver delegateObserver;
    private int observerCount;

    public StickyGridHeadersBaseAdapterWrapper(StickyGridHeadersSimpleAdapter delegate) {
        this.delegate = delegate;
        delegateObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                buildPositionMap();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                buildPositionMap();
                notifyDataSetInvalidated();
            }
        };
        buildPositionMap();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // The delegate is observed only while this wrapper has observers. The first registration
        // also rebuilds the map, which picks up delegate changes made while nobody was listening.
        if (observerCount++ == 0) {
            delegate.registerDataSetObserver(delegateObserver);
            buildPositionMap();
            notifyDataSetChanged();
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        if (--observerCount == 0) {
            delegate.unregisterDataSetObserver(delegateObserver);
        }
    }

    void setNumColumns(int numColumns) {
        // Zero or negative counts, such as GridView.AUTO_FIT, become one column.
        this.numColumns = Math.max(1, numColumns);
        buildPositionMap();
        notifyDataSetChanged();
    }

    private void add(int value, int headerItem) {
        positionMap.add(value);
        headerItemMap.add(headerItem);
    }

    private void fillRow() {
        while (positionMap.size() % numColumns != 0) {
            add(FILLER, -1);
        }
    }

    /**
     * With 3 columns and items whose header ids are A, A, B, the map becomes H F F 0 1 F H F F 2 F
     * F, which is 12 cells in four full rows.
     */
    private void buildPositionMap() {
        positionMap.clear();
        headerItemMap.clear();
        for (int i = 0; i < delegate.getCount(); i++) {
            if (i == 0 || delegate.getHeaderId(i) != delegate.getHeaderId(i - 1)) {
                fillRow();
                add(HEADER, i);
                fillRow();
            }
            add(i, -1);
        }
        fillRow();
    }

    /**
     * The item's position for a grid position; HEADER or FILLER for the other cells.
     */
    public int translatePosition(int gridPosition) {
        return positionMap.get(gridPosition);
    }

    @Override
    public int getCount() {
        return positionMap.size();
    }

    @Override
    public Object getItem(int position) {
        int item = positionMap.get(position);
        return item >= 0 ? delegate.getItem(item) : null;
    }

    @Override
    public long getItemId(int position) {
        int item = positionMap.get(position);
        // Header and filler cells report HEADER or FILLER as their id.
        return item >= 0 ? delegate.getItemId(item) : item;
    }

    @Override
    public boolean isEnabled(int position) {
        return positionMap.get(position) >= 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Only item cells are enabled, and returning false here makes the grid check each cell
        // through isEnabled.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types are added after the delegate's own, one for headers and one for fillers,
        // so recycled views never cross kinds.
        return delegate.getViewTypeCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int item = positionMap.get(position);
        if (item == HEADER) {
            return delegate.getViewTypeCount();
        } else if (item == FILLER) {
            return delegate.getViewTypeCount() + 1;
        }
        return delegate.getItemViewType(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int item = positionMap.get(position);
        if (item == HEADER) {
            // The header view is built for the group's first item position, looked up in
            // headerItemMap.
            return delegate.getHeaderView(headerItemMap.get(position), convertView, parent);
        } else if (item == FILLER) {
            View filler = convertView != null ? convertView : new View(parent.getContext());
            // Filler cells are invisible but still take up their cell's space.
            filler.setVisibility(View.INVISIBLE);
            return filler;
        }
        return delegate.getView(item, convertView, parent);
    }
}
