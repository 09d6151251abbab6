/*
 * Stand-in for DBFlow 4's QueryBuilder (DBFlow is not served by a registry): only the quoting of
 * column names that the generated *_Table classes use.
 */
package com.raizlabs.android.dbflow.sql;

public final class QueryBuilder {

    private QueryBuilder() {
    }

    /** Wraps a name in backticks unless it already is. */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }
}
