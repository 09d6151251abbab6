package com.taltalia.eye.publico.entity;

/**
 * Where a play window stands: its page, its index on the page and its position over all pages.
 */
public class ItemPosition {
    public int pageIndex;
    public int itemIndex;
    public int position;
}
