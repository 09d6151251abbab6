/*
 * A GridView that, given a StickyGridHeadersSimpleAdapter, installs a
 * StickyGridHeadersBaseAdapterWrapper and keeps the wrapper's column count in step with its own.
 * Any other adapter is used as is. Click and long-click listeners are wrapped so grid positions
 * pass through the wrapper before callers see them.
 */
package com.taltalia.eye.publico.widget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid of grouped items, each group under its header (see StickyGridHeadersBaseAdapterWrapper).
 * Item click listeners get the item's position in the adapter, not the grid position; header and
 * empty cells take no clicks.
 */
public class StickyGridHeadersGridView extends GridView {
    private StickyGridHeadersBaseAdapterWrapper adapterWrapper;
    /**
     * The count is remembered so a wrapper created later in setAdapter gets it. It is 0 until
     * setNumColumns is called, and the wrapper raises 0 to 1.
     */
    private int numColumns;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            adapterWrapper = new StickyGridHeadersBaseAdapterWrapper((StickyGridHeadersSimpleAdapter) adapter);
            // Columns are set before the wrapper is handed to the grid, so the grid's first layout
            // uses a map built for the right width.
            adapterWrapper.setNumColumns(numColumns);
            super.setAdapter(adapterWrapper);
        } else {
            adapterWrapper = null;
            super.setAdapter(adapter);
        }
    }

    public StickyGridHeadersBaseAdapterWrapper getAdapterWrapper() {
        return adapterWrapper;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
        if (adapterWrapper != null) {
            adapterWrapper.setNumColumns(numColumns);
        }
    }

    private int toItemPosition(int gridPosition) {
        // Without a wrapper, grid positions pass through unchanged.
        return adapterWrapper == null ? gridPosition : adapterWrapper.translatePosition(gridPosition);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : (parent, view, position, id) -> {
            int item = toItemPosition(position);
            if (item >= 0) {
                // The id passed on is the grid cell's id, which for item cells is the delegate's
                // item id.
                listener.onItemClick(parent, view, item, id);
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : (parent, view, position, id) -> {
            int item = toItemPosition(position);
            // Header and filler cells return false, so the long press is not consumed.
            return item >= 0 && listener.onItemLongClick(parent, view, item, id);
        });
    }
}
