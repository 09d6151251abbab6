/*
 * Stand-in for DBFlow 4's Where (DBFlow is not served by a registry): runs the query on the table's
 * database, with every value bound as an argument. queryList and querySingle load rows through the
 * table's ModelAdapter.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.clause();

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    public long count() {
        return count(FlowManager.getWritableDatabaseForTable(from.table));
    }

    public List<T> queryList() {
        return query(-1);
    }

    public T querySingle() {
        List<T> list = query(1);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Runs a delete; on a select, this only runs the query. */
    public void execute() {
        if (!from.delete) {
            query(-1);
            return;
        }
        List<String> args = new ArrayList<>();
        String where = whereClause(args);
        FlowManager.getWritableDatabaseForTable(from.table).delete(FlowManager.getTableName(from.table),
                where.isEmpty() ? null : where, args.toArray(new String[0]));
    }

    private long count(DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        String sql = "SELECT COUNT(*) FROM " + FlowManager.getTableName(from.table) + whereSql(args);
        try (FlowCursor cursor = wrapper.rawQuery(sql, args.toArray(new String[0]))) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    private List<T> query(int limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<String> args = new ArrayList<>();
        String sql = "SELECT * FROM " + adapter.getTableName() + whereSql(args) + (limit > 0 ? " LIMIT " + limit : "");
        List<T> list = new ArrayList<>();
        try (FlowCursor cursor = FlowManager.getWritableDatabaseForTable(from.table).rawQuery(sql, args.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    private String whereSql(List<String> args) {
        String clause = whereClause(args);
        return clause.isEmpty() ? "" : " WHERE " + clause;
    }

    private String whereClause(List<String> args) {
        if (conditions.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        conditions.appendConditionToQuery(query, args);
        return query.toString();
    }
}
