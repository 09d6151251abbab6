package com.taltalia.eye.publico.entity;

import java.util.Comparator;

/**
 * Orders items by time, newest first; items without a time go last.
 */
public class YMComparator implements Comparator<BaseItem> {

    @Override
    public int compare(BaseItem o1, BaseItem o2) {
        String t1 = o1.getTime();
        String t2 = o2.getTime();
        if (t1 == null || t2 == null) {
            return t1 == null ? (t2 == null ? 0 : 1) : -1;
        }
        return t2.compareTo(t1);
    }
}
