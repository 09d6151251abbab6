package com.taltalia.eye.publico.entity;

import android.content.ContentValues;

import c.d.a.a.e.e.l;
import c.d.a.a.e.e.n;
import c.d.a.a.e.e.r.a;
import c.d.a.a.e.e.r.b;
import c.d.a.a.g.g;
import c.d.a.a.g.l.i;
import c.d.a.a.g.l.j;

import com.raizlabs.android.dbflow.config.c_2;

/**
 * Maps Device to table tb_device_4. Column order must agree across the property array, the SQL
 * strings and every bind method.
 */
public final class Device_Table extends g<Device> {
    public static final a[] ALL_COLUMN_PROPERTIES;
    public static final b<Long> no = new b<>(Device.class, "no");
    public static final b<String> cid = new b<>(Device.class, "cid");
    public static final b<String> deviceName = new b<>(Device.class, "deviceName");
    public static final b<String> deviceType = new b<>(Device.class, "deviceType");
    public static final b<String> transparentBaseData = new b<>(Device.class, "transparentBaseData");
    public static final b<String> defaultOutAuthCode = new b<>(Device.class, "defaultOutAuthCode");
    public static final b<Integer> deviceModel = new b<>(Device.class, "deviceModel");
    public static final b<String> authCode = new b<>(Device.class, "authCode");
    public static final b<Integer> deviceCategory = new b<>(Device.class, "deviceCategory");
    public static final b<String> permission = new b<>(Device.class, "permission");
    public static final b<Integer> cloudType = new b<>(Device.class, "cloudType");
    public static final b<String> userId = new b<>(Device.class, "userId");
    public static final b<Long> devicePropertyStatus = new b<>(Device.class, "devicePropertyStatus");
    public static final b<Long> deviceConfigState = new b<>(Device.class, "deviceConfigState");
    public static final b<Long> deviceSwitchState = new b<>(Device.class, "deviceSwitchState");
    public static final b<Integer> addType = new b<>(Device.class, "addType");

    static {
        // Same order as the column list in the creation and compiled insert queries.
        a[] properties = {no, cid, deviceName, deviceType, transparentBaseData, defaultOutAuthCode, deviceModel, authCode, deviceCategory, permission, cloudType, userId, devicePropertyStatus, deviceConfigState, deviceSwitchState, addType};
        ALL_COLUMN_PROPERTIES = properties;
    }

    public Device_Table(c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final c.d.a.a.e.h.c_2<Device> createSingleModelSaver() {
        return new c.d.a.a.e.h.a<>();
    }

    @Override
    public final Class<Device> getModelClass() {
        return Device.class;
    }

    @Override
    public final a[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Two steps: the normalized name selects an index, and the index selects the property. Both
     * switches must change together when a column is added. Unknown names throw
     * IllegalArgumentException.
     */
    @Override
    public final b getProperty(String columnName) {
        String columnName2 = c.d.a.a.e.c_2.m(columnName);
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
        // Name must match every SQL string below.
        return "`tb_device_4`";
    }

    /**
     * Stores the value generated for the auto-increment column no back in the model.
     */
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

    @Override
    public final String getCompiledStatementQuery() {
        // Includes no, so it has 16 placeholders. bindToStatement fills index 1 with no and shifts
        // the other columns by one.
        return "INSERT INTO `tb_device_4`(`no`,`cid`,`deviceName`,`deviceType`,`transparentBaseData`,`defaultOutAuthCode`,`deviceModel`,`authCode`,`deviceCategory`,`permission`,`cloudType`,`userId`,`devicePropertyStatus`,`deviceConfigState`,`deviceSwitchState`,`addType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bindToInsertStatement(c.d.a.a.g.l.g sqLiteStatement, Device model, int start) {
        // Binds the 15 non-key columns at start+1 through start+15. start is 0 for
        // getInsertStatementQuery and 1 when bindToStatement has already bound no at index 1.
        sqLiteStatement.g(start + 1, model.cid);
        sqLiteStatement.g(start + 2, model.getDeviceName());
        sqLiteStatement.g(start + 3, model.getDeviceType());
        sqLiteStatement.g(start + 4, model.getTransparentBaseData());
        sqLiteStatement.g(start + 5, model.getDefaultOutAuthCode());
        sqLiteStatement.e(start + 6, model.deviceModel);
        sqLiteStatement.g(start + 7, model.getAuthCode());
        sqLiteStatement.h(start + 8, model.getDeviceCategory());
        sqLiteStatement.g(start + 9, model.getPermission());
        sqLiteStatement.e(start + 10, model.cloudType);
        sqLiteStatement.g(start + 11, model.getUserId());
        sqLiteStatement.h(start + 12, model.getDevicePropertyStatus());
        sqLiteStatement.e(start + 13, model.getDeviceConfigState());
        sqLiteStatement.h(start + 14, model.getDeviceSwitchState());
        sqLiteStatement.e(start + 15, model.addType);
    }

    @Override
    public final void bindToUpdateStatement(c.d.a.a.g.l.g sqLiteStatement, Device model) {
        // Index 1 is the SET value for no and index 17 is the WHERE key. Both use getNo(), so the
        // row keeps its key.
        sqLiteStatement.h(1, model.getNo());
        sqLiteStatement.g(2, model.cid);
        sqLiteStatement.g(3, model.getDeviceName());
        sqLiteStatement.g(4, model.getDeviceType());
        sqLiteStatement.g(5, model.getTransparentBaseData());
        sqLiteStatement.g(6, model.getDefaultOutAuthCode());
        sqLiteStatement.e(7, model.deviceModel);
        sqLiteStatement.g(8, model.getAuthCode());
        sqLiteStatement.h(9, model.getDeviceCategory());
        sqLiteStatement.g(10, model.getPermission());
        sqLiteStatement.e(11, model.cloudType);
        sqLiteStatement.g(12, model.getUserId());
        sqLiteStatement.h(13, model.getDevicePropertyStatus());
        sqLiteStatement.e(14, model.getDeviceConfigState());
        sqLiteStatement.h(15, model.getDeviceSwitchState());
        sqLiteStatement.e(16, model.addType);
        sqLiteStatement.h(17, model.getNo());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Device model) {
        // Keys are backtick-quoted like the SQL column names. no is left out so the database
        // assigns it on insert.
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
        // Adds the key first, then the same 15 columns as an insert.
        values.put("`no`", model.getNo());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToStatement(c.d.a.a.g.l.g sqlStatement, Device model) {
        sqlStatement.h(1, model.getNo());
        bindToInsertStatement(sqlStatement, model, 1);
    }

    @Override
    public final void bindToDeleteStatement(c.d.a.a.g.l.g sqlStatement, Device model) {
        // Only one placeholder, for WHERE no=?.
        sqlStatement.h(1, model.getNo());
    }

    @Override
    public final boolean exists(Device model, i wrapper) {
        // A non-null no that is zero or negative returns false without querying. A positive or
        // null no is checked against the database.
        return ((model.getNo() != null && model.getNo().longValue() > 0) || model.getNo() == null) && n.d().b(Device.class).u(getPrimaryConditionClause(model)).i(wrapper);
    }

    @Override
    public final Device newInstance() {
        return new Device();
    }

    @Override
    public final void loadFromCursor(j cursor, Device model) {
        // Every column is read by name, so the cursor's column order does not matter.
        model.setNo(cursor.T("no", null));
        model.cid = cursor.V("cid");
        model.setDeviceName(cursor.V("deviceName"));
        model.setDeviceType(cursor.V("deviceType"));
        model.setTransparentBaseData(cursor.V("transparentBaseData"));
        model.setDefaultOutAuthCode(cursor.V("defaultOutAuthCode"));
        model.deviceModel = cursor.u("deviceModel");
        model.setAuthCode(cursor.V("authCode"));
        model.setDeviceCategory(cursor.H("deviceCategory", null));
        model.setPermission(cursor.V("permission"));
        model.cloudType = cursor.u("cloudType");
        model.setUserId(cursor.V("userId"));
        model.setDevicePropertyStatus(cursor.T("devicePropertyStatus", null));
        model.setDeviceConfigState(cursor.N("deviceConfigState"));
        model.setDeviceSwitchState(cursor.T("deviceSwitchState", null));
        model.addType = cursor.u("addType");
    }

    @Override
    public final l getPrimaryConditionClause(Device model) {
        l clause = l.p();
        // Rows are matched on no only, not on the unique cid/addType pair.
        clause.n(no.b(model.getNo()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `tb_device_4`(`cid`,`deviceName`,`deviceType`,`transparentBaseData`,`defaultOutAuthCode`,`deviceModel`,`authCode`,`deviceCategory`,`permission`,`cloudType`,`userId`,`devicePropertyStatus`,`deviceConfigState`,`deviceSwitchState`,`addType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // 17 placeholders: 16 SET values followed by the WHERE key.
        return "UPDATE `tb_device_4` SET `no`=?,`cid`=?,`deviceName`=?,`deviceType`=?,`transparentBaseData`=?,`defaultOutAuthCode`=?,`deviceModel`=?,`authCode`=?,`deviceCategory`=?,`permission`=?,`cloudType`=?,`userId`=?,`devicePropertyStatus`=?,`deviceConfigState`=?,`deviceSwitchState`=?,`addType`=? WHERE `no`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_device_4` WHERE `no`=?";
    }

    @Override
    public final String getCreationQuery() {
        // Inserting a row whose cid and addType already exist replaces the old row. Because the
        // insert query omits no, the replacement gets a new no. SQLite treats NULLs as distinct in
        // UNIQUE, so rows with a null cid are never replaced this way.
        return "CREATE TABLE IF NOT EXISTS `tb_device_4`(`no` INTEGER PRIMARY KEY AUTOINCREMENT, `cid` TEXT, `deviceName` TEXT, `deviceType` TEXT, `transparentBaseData` TEXT, `defaultOutAuthCode` TEXT, `deviceModel` INTEGER, `authCode` TEXT, `deviceCategory` INTEGER, `permission` TEXT, `cloudType` INTEGER, `userId` TEXT, `devicePropertyStatus` INTEGER, `deviceConfigState` INTEGER, `deviceSwitchState` INTEGER, `addType` INTEGER, UNIQUE(`cid`,`addType`) ON CONFLICT REPLACE)";
    }
}
