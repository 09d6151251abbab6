/*
 * Maps QvRevertBean to the SQLite table tb_qv_revert for DBFlow and adds static helpers to store,
 * list and delete revert rows. The column properties drive both the query builder and
 * getProperty's lookup by name. The SQL strings and the bind methods must list columns in the same
 * order, since statements bind by position. Inserts leave id out so SQLite assigns it, and the
 * auto-increment saver writes the new key back through updateAutoIncrement; updates and deletes
 * find a row by id. The query and delete helpers filter by uid, by channel number or by the
 * account id held in SDKVariates.
 */
package com.taltalia.publico.db.entity;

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
import com.taltalia.publico.common.SDKVariates;

import java.util.List;

/**
 * The table of the push switches still to be turned back after a bind, one row per device
 * (type 1) and per channel (type 0).
 */
public final class QvRevertBean_Table extends ModelAdapter<QvRevertBean> {
    public static final Property<Long> id = new Property<>(QvRevertBean.class, "id");
    public static final Property<Integer> type = new Property<>(QvRevertBean.class, "type");
    public static final Property<String> uid = new Property<>(QvRevertBean.class, "uid");
    public static final Property<Integer> status = new Property<>(QvRevertBean.class, "status");
    public static final Property<Integer> currentRecord = new Property<>(QvRevertBean.class, "currentRecord");
    public static final Property<String> accountId = new Property<>(QvRevertBean.class, "accountId");
    /**
     * The order matches the column order of the creation query and the compiled insert query.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, type, uid, status, currentRecord, accountId};

    public static void insert(QvRevertBean bean) {
        // DBFlow's save consults exists below to choose between an update and an insert.
        bean.save();
    }

    /**
     * The tasks of the logged-in account (all tasks without one), in the order they were added.
     */
    public static List<QvRevertBean> query() {
        // Without a logged-in account no filter is applied, so rows of every account come back; an
        // empty where() adds no condition.
        if (SDKVariates.ACCOUNT_ID == null) {
            return SQLite.select().from(QvRevertBean.class).where().queryList();
        }
        // Rows saved with a null accountId never match an equality test, so they are left out
        // here.
        return SQLite.select().from(QvRevertBean.class).where(accountId.eq(SDKVariates.ACCOUNT_ID)).queryList();
    }

    public static void deleteToDevice(String deviceUid) {
        // Removes every row of the device, whatever its type or channel.
        SQLite.delete(QvRevertBean.class).where(uid.eq(deviceUid)).execute();
    }

    /**
     * Removes the task of one channel of the device (channel 0: the device's own task).
     */
    public static void deleteChannel(String deviceUid, int channel) {
        // The two conditions are joined with AND, so only rows matching both the uid and the
        // channel number are removed.
        SQLite.delete(QvRevertBean.class).where(uid.eq(deviceUid), currentRecord.eq(channel)).execute();
    }

    public static void clearTableData() {
        // An empty where() deletes all rows of all accounts.
        SQLite.delete(QvRevertBean.class).where().execute();
    }

    public QvRevertBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final ModelSaver<QvRevertBean> createSingleModelSaver() {
        // After an insert, the auto-increment saver writes the generated key back through
        // updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    public final String getCompiledStatementQuery() {
        // Used when an id is bound explicitly, as bindToStatement does, so it lists id first and
        // has six placeholders.
        return "INSERT INTO `tb_qv_revert`(`id`,`type`,`uid`,`status`,`currentRecord`,`accountId`) VALUES (?,?,?,?,?,?)";
    }

    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `tb_qv_revert`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `uid` TEXT, `status` INTEGER, `currentRecord` INTEGER, `accountId` TEXT)";
    }

    public final String getDeleteStatementQuery() {
        // Bound by bindToDeleteStatement, whose only argument is the id.
        return "DELETE FROM `tb_qv_revert` WHERE `id`=?";
    }

    public final String getInsertStatementQuery() {
        // Omits id so SQLite's AUTOINCREMENT chooses it; bindToInsertStatement fills these five
        // placeholders.
        return "INSERT INTO `tb_qv_revert`(`type`,`uid`,`status`,`currentRecord`,`accountId`) VALUES (?,?,?,?,?)";
    }

    public final Class<QvRevertBean> getModelClass() {
        return QvRevertBean.class;
    }

    public final Property getProperty(String str) {
        // Accepts a column name with or without backticks, because quoteIfNeeded adds them before
        // the compare; for example, "status" and "`status`" both return status.
        switch (QueryBuilder.quoteIfNeeded(str)) {
            case "`id`":
                return id;
            case "`type`":
                return type;
            case "`uid`":
                return uid;
            case "`status`":
                return status;
            case "`currentRecord`":
                return currentRecord;
            case "`accountId`":
                return accountId;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public final String getTableName() {
        return "`tb_qv_revert`";
    }

    public final String getUpdateStatementQuery() {
        // Seven placeholders: the six new values, then the id of the row to change in the WHERE
        // clause.
        return "UPDATE `tb_qv_revert` SET `id`=?,`type`=?,`uid`=?,`status`=?,`currentRecord`=?,`accountId`=? WHERE `id`=?";
    }

    public final void updateAutoIncrement(QvRevertBean model, Number number) {
        model.setId(number.longValue());
    }

    public final void bindToContentValues(ContentValues values, QvRevertBean model) {
        values.put("`id`", model.getId());
        // The id goes in first and the five insert columns follow from the shared method, which
        // keeps both sets of values in step.
        bindToInsertValues(values, model);
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, QvRevertBean model) {
        statement.bindNumberOrNull(1, model.getId());
    }

    public final void bindToInsertValues(ContentValues values, QvRevertBean model) {
        values.put("`type`", model.getType());
        values.put("`uid`", model.getUid());
        values.put("`status`", model.getStatus());
        values.put("`currentRecord`", model.getCurrentRecord());
        values.put("`accountId`", model.getAccountId());
    }

    public final void bindToStatement(DatabaseStatement statement, QvRevertBean model) {
        statement.bindNumberOrNull(1, model.getId());
        // Passing offset 1 shifts the insert binds to positions 2 through 6, after the id at
        // position 1, to match the six-column compiled query.
        bindToInsertStatement(statement, model, 1);
    }

    public final void bindToUpdateStatement(DatabaseStatement statement, QvRevertBean model) {
        statement.bindNumberOrNull(1, model.getId());
        statement.bindLong(2, model.getType());
        statement.bindStringOrNull(3, model.getUid());
        statement.bindLong(4, model.getStatus());
        statement.bindLong(5, model.getCurrentRecord());
        statement.bindStringOrNull(6, model.getAccountId());
        // Position 7 is the WHERE id, so the same id is bound at both 1 and 7.
        statement.bindNumberOrNull(7, model.getId());
    }

    public final void bindToInsertStatement(DatabaseStatement statement, QvRevertBean model, int i) {
        // Fills positions i+1 through i+5: with i at 0 they fill the insert query's five
        // placeholders, and with i at 1 they fill those after the id.
        statement.bindLong(i + 1, model.getType());
        statement.bindStringOrNull(i + 2, model.getUid());
        statement.bindLong(i + 3, model.getStatus());
        statement.bindLong(i + 4, model.getCurrentRecord());
        statement.bindStringOrNull(i + 5, model.getAccountId());
    }

    public final boolean exists(QvRevertBean model, DatabaseWrapper wrapper) {
        // An id of 0 or below returns false without running the count query; any other id, null
        // included, is checked with a count of rows that have this id.
        return (model.getId() == null || model.getId() > 0)
                && SQLite.selectCountOf().from(QvRevertBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    public final Number getAutoIncrementingId(QvRevertBean model) {
        return model.getId();
    }

    public final OperatorGroup getPrimaryConditionClause(QvRevertBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    public final void loadFromCursor(FlowCursor cursor, QvRevertBean model) {
        // With a null default, a missing or null id stays null instead of becoming 0.
        model.setId(cursor.getLongOrDefault("id", null));
        model.setType(cursor.getIntOrDefault("type"));
        model.setUid(cursor.getStringOrDefault("uid"));
        model.setStatus(cursor.getIntOrDefault("status"));
        model.setCurrentRecord(cursor.getIntOrDefault("currentRecord"));
        model.setAccountId(cursor.getStringOrDefault("accountId"));
    }

    public final QvRevertBean newInstance() {
        return new QvRevertBean();
    }
}
