package com.taltalia.eye.publico.listener;

/**
 * Told how many items are selected, and which, whenever the selection changes.
 */
public interface OnItemSelectorListener {
    void onItemSelected(int count, Object selectedList);
}
