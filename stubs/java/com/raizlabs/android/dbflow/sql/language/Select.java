/*
 * Stand-in for DBFlow 4's Select (DBFlow is not served by a registry). What is selected (rows or
 * their count) is decided by the call that ends the query on Where.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    Select() {
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, false);
    }
}
