/*
 * Maps the Device model onto the SQLite table `tb_device_4` for the DBFlow library, with an
 * auto-increment `no` key and fifteen other columns. It supplies the SQL text for create, insert,
 * update and delete, and binds model fields to those statements or to ContentValues in the same
 * column order. It reads rows back from a cursor into a Device. The position of each column in the
 * SQL strings must match the bind indices in the bind methods, so a column added, removed or moved
 * has to be changed in all of them together.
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


public final class Device_Table extends ModelAdapter<Device> {
    /**
     * Holds the same sixteen columns in the same order as the full insert statement returned by
     * getCompiledStatementQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES;
    public static final Property<Long> no = new Property<>(Device.class, "no");
    public static final Property<String> cid = new Property<>(Device.class, "cid");
    public static final Property<String> deviceName = new Property<>(Device.class, "deviceName");
    public static final Property<String> deviceType = new Property<>(Device.class, "deviceType");
    public static final Property<String> transparentBaseData = new Property<>(Device.class, "transparentBaseData");
    public static final Property<String> defaultOutAuthCode = new Property<>(Device.class, "defaultOutAuthCode");
    public static final Property<Integer> deviceModel = new Property<>(Device.class, "deviceModel");
    public static final Property<String> authCode = new Property<>(Device.class, "authCode");
    public static final Property<Integer> deviceCategory = new Property<>(Device.class, "deviceCategory");
    public static final Property<String> permission = new Property<>(Device.class, "permission");
    public static final Property<Integer> cloudType = new Property<>(Device.class, "cloudType");
    public static final Property<String> userId = new Property<>(Device.class, "userId");
    public static final Property<Long> devicePropertyStatus = new Property<>(Device.class, "devicePropertyStatus");
    public static final Property<Long> deviceConfigState = new Property<>(Device.class, "deviceConfigState");
    public static final Property<Long> deviceSwitchState = new Property<>(Device.class, "deviceSwitchState");
    public static final Property<Integer> addType = new Property<>(Device.class, "addType");

    static {
        IProperty[] properties = {no, cid, deviceName, deviceType, transparentBaseData, defaultOutAuthCode, deviceModel, authCode, deviceCategory, permission, cloudType, userId, devicePropertyStatus, deviceConfigState, deviceSwitchState, addType};
        ALL_COLUMN_PROPERTIES = properties;
    }

    public Device_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * With the auto-increment saver, the id the database generates on insert is written back to
     * the model through updateAutoIncrement.
     */
    @Override
    public final ModelSaver<Device> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final Class<Device> getModelClass() {
        return Device.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * The name is first quoted with backticks if needed, so "cid" and "`cid`" both match. The
     * first switch turns the quoted name into a slot number and the second turns that number into
     * a property. For example, "cid" becomes "`cid`", then 1, then cid. These slot numbers do not
     * follow the order of ALL_COLUMN_PROPERTIES (addType is 13, transparentBaseData is 15). An
     * unknown name throws IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        String columnName2 = QueryBuilder.quoteIfNeeded(columnName);
        char c;
        switch (columnName2) {
            case "`addType`":
                c = '\r';
                break;
            case "`authCode`":
                c = 6;
                break;
            case "`cid`":
                c = 1;
                break;
            case "`cloudType`":
                c = '\t';
                break;
            case "`defaultOutAuthCode`":
                c = 5;
                break;
            case "`deviceCategory`":
                c = 7;
                break;
            case "`deviceConfigState`":
                c = '\f';
                break;
            case "`deviceModel`":
                c = 4;
                break;
            case "`deviceName`":
                c = 2;
                break;
            case "`devicePropertyStatus`":
                c = 11;
                break;
            case "`deviceSwitchState`":
                c = 14;
                break;
            case "`deviceType`":
                c = 3;
                break;
            case "`no`":
                c = 0;
                break;
            case "`permission`":
                c = '\b';
                break;
            case "`transparentBaseData`":
                c = 15;
                break;
            case "`userId`":
                c = '\n';
                break;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
        switch (c) {
            case 0:
                return no;
            case 1:
                return cid;
            case 2:
                return deviceName;
            case 3:
                return deviceType;
            case 4:
                return deviceModel;
            case 5:
                return defaultOutAuthCode;
            case 6:
                return authCode;
            case 7:
                return deviceCategory;
            case '\b':
                return permission;
            case '\t':
                return cloudType;
            case '\n':
                return userId;
            case 11:
                return devicePropertyStatus;
            case '\f':
                return deviceConfigState;
            case '\r':
                return addType;
            case 14:
                return deviceSwitchState;
            case 15:
                return transparentBaseData;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        return "`tb_device_4`";
    }

    @Override
    public final void updateAutoIncrement(Device model, Number id) {
        model.setNo(id.longValue());
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "no";
    }

    @Override
    public final Number getAutoIncrementingId(Device model) {
        return model.getNo();
    }

    /**
     * This form lists `no` first, with sixteen placeholders, and is paired with bindToStatement,
     * which binds `no` at position 1 and then shifts the other fields by one.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `tb_device_4`(`no`,`cid`,`deviceName`,`deviceType`,`transparentBaseData`,`defaultOutAuthCode`,`deviceModel`,`authCode`,`deviceCategory`,`permission`,`cloudType`,`userId`,`devicePropertyStatus`,`deviceConfigState`,`deviceSwitchState`,`addType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Device model, int start) {
        sqLiteStatement.bindStringOrNull(start + 1, model.cid);
        sqLiteStatement.bindStringOrNull(start + 2, model.getDeviceName());
        sqLiteStatement.bindStringOrNull(start + 3, model.getDeviceType());
        sqLiteStatement.bindStringOrNull(start + 4, model.getTransparentBaseData());
        sqLiteStatement.bindStringOrNull(start + 5, model.getDefaultOutAuthCode());
        sqLiteStatement.bindLong(start + 6, model.deviceModel);
        sqLiteStatement.bindStringOrNull(start + 7, model.getAuthCode());
        sqLiteStatement.bindNumberOrNull(start + 8, model.getDeviceCategory());
        sqLiteStatement.bindStringOrNull(start + 9, model.getPermission());
        sqLiteStatement.bindLong(start + 10, model.cloudType);
        sqLiteStatement.bindStringOrNull(start + 11, model.getUserId());
        sqLiteStatement.bindNumberOrNull(start + 12, model.getDevicePropertyStatus());
        sqLiteStatement.bindLong(start + 13, model.getDeviceConfigState());
        sqLiteStatement.bindNumberOrNull(start + 14, model.getDeviceSwitchState());
        sqLiteStatement.bindLong(start + 15, model.addType);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Device model) {
        sqLiteStatement.bindNumberOrNull(1, model.getNo());
        sqLiteStatement.bindStringOrNull(2, model.cid);
        sqLiteStatement.bindStringOrNull(3, model.getDeviceName());
        sqLiteStatement.bindStringOrNull(4, model.getDeviceType());
        sqLiteStatement.bindStringOrNull(5, model.getTransparentBaseData());
        sqLiteStatement.bindStringOrNull(6, model.getDefaultOutAuthCode());
        sqLiteStatement.bindLong(7, model.deviceModel);
        sqLiteStatement.bindStringOrNull(8, model.getAuthCode());
        sqLiteStatement.bindNumberOrNull(9, model.getDeviceCategory());
        sqLiteStatement.bindStringOrNull(10, model.getPermission());
        sqLiteStatement.bindLong(11, model.cloudType);
        sqLiteStatement.bindStringOrNull(12, model.getUserId());
        sqLiteStatement.bindNumberOrNull(13, model.getDevicePropertyStatus());
        sqLiteStatement.bindLong(14, model.getDeviceConfigState());
        sqLiteStatement.bindNumberOrNull(15, model.getDeviceSwitchState());
        sqLiteStatement.bindLong(16, model.addType);
        sqLiteStatement.bindNumberOrNull(17, model.getNo());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Device model) {
        values.put("`cid`", model.cid);
        values.put("`deviceName`", model.getDeviceName());
        values.put("`deviceType`", model.getDeviceType());
        values.put("`transparentBaseData`", model.getTransparentBaseData());
        values.put("`defaultOutAuthCode`", model.getDefaultOutAuthCode());
        values.put("`deviceModel`", Integer.valueOf(model.deviceModel));
        values.put("`authCode`", model.getAuthCode());
        values.put("`deviceCategory`", model.getDeviceCategory());
        values.put("`permission`", model.getPermission());
        values.put("`cloudType`", Integer.valueOf(model.cloudType));
        values.put("`userId`", model.getUserId());
        values.put("`devicePropertyStatus`", model.getDevicePropertyStatus());
        values.put("`deviceConfigState`", Long.valueOf(model.getDeviceConfigState()));
        values.put("`deviceSwitchState`", model.getDeviceSwitchState());
        values.put("`addType`", Integer.valueOf(model.addType));
    }

    @Override
    public final void bindToContentValues(ContentValues values, Device model) {
        values.put("`no`", model.getNo());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToStatement(DatabaseStatement sqlStatement, Device model) {
        sqlStatement.bindNumberOrNull(1, model.getNo());
        bindToInsertStatement(sqlStatement, model, 1);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqlStatement, Device model) {
        sqlStatement.bindNumberOrNull(1, model.getNo());
    }

    /**
     * A `no` of zero or below returns false at once with no query. A positive or null `no` runs a
     * count query on the primary-key clause. For example, no = 5 asks whether a row with `no` = 5
     * exists.
     */
    @Override
    public final boolean exists(Device model, DatabaseWrapper wrapper) {
        return ((model.getNo() != null && model.getNo().longValue() > 0) || model.getNo() == null) && SQLite.selectCountOf().from(Device.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final Device newInstance() {
        return new Device();
    }

    /**
     * Columns whose model fields are nullable are read with an explicit null default, so a NULL
     * cell stays null. The rest use the cursor's default for a missing or NULL value.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Device model) {
        model.setNo(cursor.getLongOrDefault("no", null));
        model.cid = cursor.getStringOrDefault("cid");
        model.setDeviceName(cursor.getStringOrDefault("deviceName"));
        model.setDeviceType(cursor.getStringOrDefault("deviceType"));
        model.setTransparentBaseData(cursor.getStringOrDefault("transparentBaseData"));
        model.setDefaultOutAuthCode(cursor.getStringOrDefault("defaultOutAuthCode"));
        model.deviceModel = cursor.getIntOrDefault("deviceModel");
        model.setAuthCode(cursor.getStringOrDefault("authCode"));
        model.setDeviceCategory(cursor.getIntOrDefault("deviceCategory", null));
        model.setPermission(cursor.getStringOrDefault("permission"));
        model.cloudType = cursor.getIntOrDefault("cloudType");
        model.setUserId(cursor.getStringOrDefault("userId"));
        model.setDevicePropertyStatus(cursor.getLongOrDefault("devicePropertyStatus", null));
        model.setDeviceConfigState(cursor.getLongOrDefault("deviceConfigState"));
        model.setDeviceSwitchState(cursor.getLongOrDefault("deviceSwitchState", null));
        model.addType = cursor.getIntOrDefault("addType");
    }

    /**
     * Rows are identified by `no` alone, and update, delete and exists all rely on this clause.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(Device model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(no.eq(model.getNo()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `tb_device_4`(`cid`,`deviceName`,`deviceType`,`transparentBaseData`,`defaultOutAuthCode`,`deviceModel`,`authCode`,`deviceCategory`,`permission`,`cloudType`,`userId`,`devicePropertyStatus`,`deviceConfigState`,`deviceSwitchState`,`addType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_device_4` SET `no`=?,`cid`=?,`deviceName`=?,`deviceType`=?,`transparentBaseData`=?,`defaultOutAuthCode`=?,`deviceModel`=?,`authCode`=?,`deviceCategory`=?,`permission`=?,`cloudType`=?,`userId`=?,`devicePropertyStatus`=?,`deviceConfigState`=?,`deviceSwitchState`=?,`addType`=? WHERE `no`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_device_4` WHERE `no`=?";
    }

    /**
     * UNIQUE(`cid`,`addType`) ON CONFLICT REPLACE makes inserting a device whose cid and addType
     * match an existing row delete that row and insert the new one, which gets a new `no`. The
     * same cid with a different addType is kept as a separate row.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `tb_device_4`(`no` INTEGER PRIMARY KEY AUTOINCREMENT, `cid` TEXT, `deviceName` TEXT, `deviceType` TEXT, `transparentBaseData` TEXT, `defaultOutAuthCode` TEXT, `deviceModel` INTEGER, `authCode` TEXT, `deviceCategory` INTEGER, `permission` TEXT, `cloudType` INTEGER, `userId` TEXT, `devicePropertyStatus` INTEGER, `deviceConfigState` INTEGER, `deviceSwitchState` INTEGER, `addType` INTEGER, UNIQUE(`cid`,`addType`) ON CONFLICT REPLACE)";
    }
}
