/*
 * Maps SortDevIdResult objects to rows of tb_sort_dev_id_result through DBFlow's ModelAdapter
 * contract. It supplies the SQL for create, insert, update and delete, plus binders that fill each
 * statement's placeholders from the model's getters. Inserts leave id out so SQLite assigns it,
 * and the saver writes the new key back through updateAutoIncrement. Updates, deletes and exists
 * all find a row by id through getPrimaryConditionClause, while loadFromCursor copies columns by
 * name into the setters.
 */
package com.taltalia.eye.publico.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;


public final class SortDevIdResult_Table extends ModelAdapter<SortDevIdResult> {
    /**
     * Each Property names one column of this table and is what getProperty returns;
     * ALL_COLUMN_PROPERTIES lists them in the column order of the creation query.
     */
    public static final Property<Long> id = new Property<>(SortDevIdResult.class, "id");
    public static final Property<String> account = new Property<>(SortDevIdResult.class, "account");
    public static final Property<String> sortJsonResult = new Property<>(SortDevIdResult.class, "sortJsonResult");
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, account, sortJsonResult};

    public SortDevIdResult_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * AutoIncrementModelSaver inserts without an id and then hands the generated key to
     * updateAutoIncrement.
     */
    public final ModelSaver<SortDevIdResult> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    /**
     * Unlike getInsertStatementQuery, this form binds id explicitly, so it pairs with
     * bindToStatement, which fills three slots.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `tb_sort_dev_id_result`(`id`,`account`,`sortJsonResult`) VALUES (?,?,?)";
    }

    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `tb_sort_dev_id_result`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `account` TEXT, `sortJsonResult` TEXT)";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_sort_dev_id_result` WHERE `id`=?";
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `tb_sort_dev_id_result`(`account`,`sortJsonResult`) VALUES (?,?)";
    }

    public final Class<SortDevIdResult> getModelClass() {
        return SortDevIdResult.class;
    }

    /**
     * Quoting first lets callers pass either "account" or "`account`". Both become "`account`",
     * match index 1 and return the account property, while another table's column name throws
     * IllegalArgumentException instead of returning null.
     */
    public final Property getProperty(String str) {
        char index;
        String columnName = QueryBuilder.quoteIfNeeded(str);
        columnName.hashCode();
        switch (columnName) {
            case "`id`":
                index = 0;
                break;
            case "`account`":
                index = 1;
                break;
            case "`sortJsonResult`":
                index = 2;
                break;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
        if (index == 0) {
            return id;
        }
        if (index == 1) {
            return account;
        }
        if (index == 2) {
            return sortJsonResult;
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    public final String getTableName() {
        return "`tb_sort_dev_id_result`";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_sort_dev_id_result` SET `id`=?,`account`=?,`sortJsonResult`=? WHERE `id`=?";
    }

    /**
     * Receives the key SQLite generated on insert; number must be non-null because longValue is
     * called on it.
     */
    public final void updateAutoIncrement(SortDevIdResult sortDevIdResult, Number number) {
        sortDevIdResult.setId(number.longValue());
    }

    public final void bindToContentValues(ContentValues contentValues, SortDevIdResult sortDevIdResult) {
        contentValues.put("`id`", sortDevIdResult.getId());
        bindToInsertValues(contentValues, sortDevIdResult);
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, SortDevIdResult sortDevIdResult) {
        statement.bindNumberOrNull(1, sortDevIdResult.getId());
    }

    public final void bindToInsertValues(ContentValues contentValues, SortDevIdResult sortDevIdResult) {
        contentValues.put("`account`", sortDevIdResult.getAccount());
        contentValues.put("`sortJsonResult`", sortDevIdResult.getSortJsonResult());
    }

    /**
     * Binds id at slot 1, then passes offset 1 so bindToInsertStatement puts account at 2 and
     * sortJsonResult at 3, matching the three placeholders of getCompiledStatementQuery.
     */
    public final void bindToStatement(DatabaseStatement statement, SortDevIdResult sortDevIdResult) {
        statement.bindNumberOrNull(1, sortDevIdResult.getId());
        bindToInsertStatement(statement, sortDevIdResult, 1);
    }

    /**
     * id is bound twice: slot 1 is the SET value and slot 4 the WHERE key, so the row keeps the id
     * it was found by.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, SortDevIdResult sortDevIdResult) {
        statement.bindNumberOrNull(1, sortDevIdResult.getId());
        statement.bindStringOrNull(2, sortDevIdResult.getAccount());
        statement.bindStringOrNull(3, sortDevIdResult.getSortJsonResult());
        statement.bindNumberOrNull(4, sortDevIdResult.getId());
    }

    /**
     * Slots are i+1 and i+2. With i of 0 they match the two placeholders of
     * getInsertStatementQuery, and with i of 1 they follow the id in bindToStatement.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, SortDevIdResult sortDevIdResult, int i) {
        statement.bindStringOrNull(i + 1, sortDevIdResult.getAccount());
        statement.bindStringOrNull(i + 2, sortDevIdResult.getSortJsonResult());
    }

    /**
     * A non-null id of zero or below returns false without touching the database. A positive or
     * null id runs a count query on the primary clause and reports whether any row matched.
     */
    public final boolean exists(SortDevIdResult sortDevIdResult, DatabaseWrapper wrapper) {
        return ((sortDevIdResult.getId() != null && sortDevIdResult.getId().longValue() > 0) || sortDevIdResult.getId() == null) && SQLite.selectCountOf().from(SortDevIdResult.class).where(getPrimaryConditionClause(sortDevIdResult)).hasData(wrapper);
    }

    public final Number getAutoIncrementingId(SortDevIdResult sortDevIdResult) {
        return sortDevIdResult.getId();
    }

    /**
     * The key is id alone, so every update, delete and exists check depends on getId.
     */
    public final OperatorGroup getPrimaryConditionClause(SortDevIdResult sortDevIdResult) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(sortDevIdResult.getId()));
        return clause;
    }

    /**
     * Columns are read by name, not position; an absent or NULL id column leaves id null rather
     * than 0.
     */
    public final void loadFromCursor(FlowCursor cursor, SortDevIdResult sortDevIdResult) {
        sortDevIdResult.setId(cursor.getLongOrDefault("id", null));
        sortDevIdResult.setAccount(cursor.getStringOrDefault("account"));
        sortDevIdResult.setSortJsonResult(cursor.getStringOrDefault("sortJsonResult"));
    }

    public final SortDevIdResult newInstance() {
        return new SortDevIdResult();
    }
}
