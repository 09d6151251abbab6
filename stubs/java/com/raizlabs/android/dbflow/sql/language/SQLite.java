/*
 * Stand-in for DBFlow 4's SQLite query entry point (DBFlow is not served by a registry).
 */
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {

    private SQLite() {
    }

    public static Select select() {
        return new Select();
    }

    public static Select selectCountOf() {
        return new Select();
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>(table, true);
    }
}
