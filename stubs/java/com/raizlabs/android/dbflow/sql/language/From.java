/*
 * Stand-in for DBFlow 4's From (DBFlow is not served by a registry): the table of a select or a
 * delete.
 */
package com.raizlabs.android.dbflow.sql.language;

public class From<T> {

    final Class<T> table;
    final boolean delete;

    From(Class<T> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }
}
