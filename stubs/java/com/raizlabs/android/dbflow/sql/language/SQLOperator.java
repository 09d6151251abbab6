/*
 * Stand-in for DBFlow 4's SQLOperator (DBFlow is not served by a registry): a condition that writes
 * itself into a WHERE clause, its values going out as bind arguments.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<String> args);
}
