package com.taltalia.eye.publico.entity.subDevices;

import android.content.ContentValues;

import c.d.a.a.e.e.l;
import c.d.a.a.e.e.n;
import c.d.a.a.e.e.r.b;
import c.d.a.a.g.g;
import c.d.a.a.g.l.i;
import c.d.a.a.g.l.j;

import com.taltalia.eye.publico.entity.Device;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.c_2;

/**
 * Generated DBFlow model adapter for the {@code tb_sub_device_2} table.
 */
public final class SubDeviceBean_Table extends g<SubDeviceBean> {

  /**
   * Each property wraps one column of the table; the Java type parameter matches the SQL type in
   * the creation query (Long and Integer map to INTEGER, String to TEXT, Double to REAL, Boolean
   * to INTEGER 0 or 1).
   */
  public static final b<Long> no = new b(SubDeviceBean.class, "no");

  public static final b<Long> deviceNo = new b(SubDeviceBean.class, "deviceNo");

  public static final b<String> code = new b(SubDeviceBean.class, "code");

  public static final b<String> parentCode = new b(SubDeviceBean.class, "parentCode");

  public static final b<String> name = new b(SubDeviceBean.class, "name");

  public static final b<Boolean> visibility = new b(SubDeviceBean.class, "visibility");

  public static final b<Integer> id = new b(SubDeviceBean.class, "id");

  public static final b<Integer> type = new b(SubDeviceBean.class, "type");

  public static final b<Integer> subType = new b(SubDeviceBean.class, "subType");

  public static final b<Boolean> enable = new b(SubDeviceBean.class, "enable");

  public static final b<Integer> source = new b(SubDeviceBean.class, "source");

  public static final b<String> powers = new b(SubDeviceBean.class, "powers");

  public static final b<String> weekdays = new b(SubDeviceBean.class, "weekdays");

  public static final b<String> periods = new b(SubDeviceBean.class, "periods");

  public static final b<Long> deviceSwitchState = new b(SubDeviceBean.class, "deviceSwitchState");

  public static final b<String> ability = new b(SubDeviceBean.class, "ability");

  public static final b<Integer> intArg1 = new b(SubDeviceBean.class, "intArg1");

  public static final b<Integer> intArg2 = new b(SubDeviceBean.class, "intArg2");

  public static final b<Integer> intArg3 = new b(SubDeviceBean.class, "intArg3");

  public static final b<Integer> intArg4 = new b(SubDeviceBean.class, "intArg4");

  public static final b<Integer> intArg5 = new b(SubDeviceBean.class, "intArg5");

  public static final b<String> stringArg1 = new b(SubDeviceBean.class, "stringArg1");

  public static final b<String> stringArg2 = new b(SubDeviceBean.class, "stringArg2");

  public static final b<String> stringArg3 = new b(SubDeviceBean.class, "stringArg3");

  public static final b<Double> doubleArg1 = new b(SubDeviceBean.class, "doubleArg1");

  public static final b<Double> doubleArg2 = new b(SubDeviceBean.class, "doubleArg2");

  public static final b<Double> doubleArg3 = new b(SubDeviceBean.class, "doubleArg3");

  /**
   * Listed in the same order as the columns in the creation, compiled-insert and update queries.
   * Add new columns at the same position in all of them.
   */
  public static final c.d.a.a.e.e.r.a[] ALL_COLUMN_PROPERTIES = new c.d.a.a.e.e.r.a[]{no,deviceNo,code,parentCode,name,visibility,id,type,subType,enable,source,powers,weekdays,periods,deviceSwitchState,ability,intArg1,intArg2,intArg3,intArg4,intArg5,stringArg1,stringArg2,stringArg3,doubleArg1,doubleArg2,doubleArg3};

  public SubDeviceBean_Table(c_2 databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final c.d.a.a.e.h.c_2<SubDeviceBean> createSingleModelSaver() {
    return new c.d.a.a.e.h.a<>();
  }

  @Override
  public final Class<SubDeviceBean> getModelClass() {
    return SubDeviceBean.class;
  }

  @Override
  public final c.d.a.a.e.e.r.a[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // The UNIQUE clause with ON CONFLICT REPLACE means that inserting a row with the same
    // deviceNo, id, type, subType and source deletes the old row instead of failing. A row that is
    // replaced this way loses its old `no` unless the insert supplies one.
    return "CREATE TABLE IF NOT EXISTS `tb_sub_device_2`(`no` INTEGER PRIMARY KEY AUTOINCREMENT, `deviceNo` INTEGER, `code` TEXT, `parentCode` TEXT, `name` TEXT, `visibility` INTEGER, `id` INTEGER, `type` INTEGER, `subType` INTEGER, `enable` INTEGER, `source` INTEGER, `powers` TEXT, `weekdays` TEXT, `periods` TEXT, `deviceSwitchState` INTEGER, `ability` TEXT, `intArg1` INTEGER, `intArg2` INTEGER, `intArg3` INTEGER, `intArg4` INTEGER, `intArg5` INTEGER, `stringArg1` TEXT, `stringArg2` TEXT, `stringArg3` TEXT, `doubleArg1` REAL, `doubleArg2` REAL, `doubleArg3` REAL, UNIQUE(`deviceNo`,`id`,`type`,`subType`,`source`) ON CONFLICT REPLACE, FOREIGN KEY(`deviceNo`) REFERENCES " + FlowManager.l(Device.class) + "(`no`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void bindToInsertStatement(c.d.a.a.g.l.g statement, SubDeviceBean model, int start) {
    // Placeholders are numbered from start + 1. With start 0 the 26 values fill
    // getInsertStatementQuery. With start 1 they fill slots 2 to 27 of getCompiledStatementQuery,
    // after `no`.
    statement.h(start + 1, model.getDeviceNo());
    statement.g(start + 2, model.getCode());
    statement.g(start + 3, model.getParentCode());
    statement.g(start + 4, model.getName());
    // Booleans are stored as 1 or 0 because SQLite has no boolean type.
    statement.e(start + 5, model.isVisibility() ? 1L : 0L);
    statement.e(start + 6, model.getId());
    statement.e(start + 7, model.getType());
    statement.e(start + 8, model.getSubType());
    statement.e(start + 9, model.isEnable() ? 1L : 0L);
    statement.e(start + 10, model.getSource());
    statement.g(start + 11, model.getPowers());
    statement.g(start + 12, model.getWeekdays());
    statement.g(start + 13, model.getPeriods());
    statement.e(start + 14, model.getDeviceSwitchState());
    statement.g(start + 15, model.getAbility());
    statement.e(start + 16, model.getIntArg1());
    statement.e(start + 17, model.getIntArg2());
    statement.e(start + 18, model.getIntArg3());
    statement.e(start + 19, model.getIntArg4());
    statement.e(start + 20, model.getIntArg5());
    statement.g(start + 21, model.getStringArg1());
    statement.g(start + 22, model.getStringArg2());
    statement.g(start + 23, model.getStringArg3());
    statement.d(start + 24, model.getDoubleArg1());
    statement.d(start + 25, model.getDoubleArg2());
    statement.d(start + 26, model.getDoubleArg3());
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, SubDeviceBean model) {
    // This includes the key, unlike bindToInsertValues, which lets the database assign `no`.
    contentValues.put("`no`", model.getNo());

    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, SubDeviceBean model) {
    contentValues.put("`deviceNo`", model.getDeviceNo());
    contentValues.put("`code`", model.getCode());
    contentValues.put("`parentCode`", model.getParentCode());
    contentValues.put("`name`", model.getName());
    contentValues.put("`visibility`", model.isVisibility() ? 1 : 0);
    contentValues.put("`id`", model.getId());
    contentValues.put("`type`", model.getType());
    contentValues.put("`subType`", model.getSubType());
    contentValues.put("`enable`", model.isEnable() ? 1 : 0);
    contentValues.put("`source`", model.getSource());
    contentValues.put("`powers`", model.getPowers());
    contentValues.put("`weekdays`", model.getWeekdays());
    contentValues.put("`periods`", model.getPeriods());
    contentValues.put("`deviceSwitchState`", model.getDeviceSwitchState());
    contentValues.put("`ability`", model.getAbility());
    contentValues.put("`intArg1`", model.getIntArg1());
    contentValues.put("`intArg2`", model.getIntArg2());
    contentValues.put("`intArg3`", model.getIntArg3());
    contentValues.put("`intArg4`", model.getIntArg4());
    contentValues.put("`intArg5`", model.getIntArg5());
    contentValues.put("`stringArg1`", model.getStringArg1());
    contentValues.put("`stringArg2`", model.getStringArg2());
    contentValues.put("`stringArg3`", model.getStringArg3());
    contentValues.put("`doubleArg1`", model.getDoubleArg1());
    contentValues.put("`doubleArg2`", model.getDoubleArg2());
    contentValues.put("`doubleArg3`", model.getDoubleArg3());
  }

  @Override
  public final void bindToStatement(c.d.a.a.g.l.g statement, SubDeviceBean model) {
    // Slot 1 is `no`, so the remaining columns start at offset 1 and end at slot 27.
    statement.h(1, model.getNo());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToDeleteStatement(c.d.a.a.g.l.g statement, SubDeviceBean model) {
    // Deletes match on `no` alone, so a model whose key is unset cannot target a row.
    statement.h(1, model.getNo());
  }

  @Override
  public final void bindToUpdateStatement(c.d.a.a.g.l.g statement, SubDeviceBean model) {
    // Slots 1 to 27 follow the SET list of getUpdateStatementQuery in order. Slot 28 is the WHERE
    // key, so `no` is bound twice.
    statement.h(1, model.getNo());
    statement.h(2, model.getDeviceNo());
    statement.g(3, model.getCode());
    statement.g(4, model.getParentCode());
    statement.g(5, model.getName());
    statement.e(6, model.isVisibility() ? 1L : 0L);
    statement.e(7, model.getId());
    statement.e(8, model.getType());
    statement.e(9, model.getSubType());
    statement.e(10, model.isEnable() ? 1L : 0L);
    statement.e(11, model.getSource());
    statement.g(12, model.getPowers());
    statement.g(13, model.getWeekdays());
    statement.g(14, model.getPeriods());
    statement.e(15, model.getDeviceSwitchState());
    statement.g(16, model.getAbility());
    statement.e(17, model.getIntArg1());
    statement.e(18, model.getIntArg2());
    statement.e(19, model.getIntArg3());
    statement.e(20, model.getIntArg4());
    statement.e(21, model.getIntArg5());
    statement.g(22, model.getStringArg1());
    statement.g(23, model.getStringArg2());
    statement.g(24, model.getStringArg3());
    statement.d(25, model.getDoubleArg1());
    statement.d(26, model.getDoubleArg2());
    statement.d(27, model.getDoubleArg3());
    // The WHERE key uses the current `no`, so the SET `no` at slot 1 leaves the key unchanged.
    statement.h(28, model.getNo());
  }

  @Override
  public final boolean exists(SubDeviceBean model, i wrapper) {
    // A non-null key of zero or below counts as not existing without querying. A null key or a
    // positive key falls through to a lookup by `no`.
    return ((model.getNo() != null && model.getNo() > 0)
    || model.getNo() == null)
    && n.d().b(SubDeviceBean.class).u(getPrimaryConditionClause(model)).i(wrapper);
  }

  @Override
  public final Number getAutoIncrementingId(SubDeviceBean model) {
    return model.getNo();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Must name the INTEGER PRIMARY KEY AUTOINCREMENT column from the creation query.
    return "no";
  }

  @Override
  public final l getPrimaryConditionClause(SubDeviceBean model) {
    l clause = l.p();
    // The primary condition is `no` only. The five-column UNIQUE constraint plays no part in
    // lookups, updates or deletes by model.
    clause.n(no.b(model.getNo()));
    return clause;
  }

  @Override
  public final b getProperty(String columnName) {
    // The name is converted to backtick-quoted form first, so both `no` and no match the cases
    // below.
    String quotedName = c.d.a.a.e.c_2.m(columnName);
    switch (quotedName) {
      case "`no`": {
        return no;
      }
      case "`deviceNo`": {
        return deviceNo;
      }
      case "`code`": {
        return code;
      }
      case "`parentCode`": {
        return parentCode;
      }
      case "`name`": {
        return name;
      }
      case "`visibility`": {
        return visibility;
      }
      case "`id`": {
        return id;
      }
      case "`type`": {
        return type;
      }
      case "`subType`": {
        return subType;
      }
      case "`enable`": {
        return enable;
      }
      case "`source`": {
        return source;
      }
      case "`powers`": {
        return powers;
      }
      case "`weekdays`": {
        return weekdays;
      }
      case "`periods`": {
        return periods;
      }
      case "`deviceSwitchState`": {
        return deviceSwitchState;
      }
      case "`ability`": {
        return ability;
      }
      case "`intArg1`": {
        return intArg1;
      }
      case "`intArg2`": {
        return intArg2;
      }
      case "`intArg3`": {
        return intArg3;
      }
      case "`intArg4`": {
        return intArg4;
      }
      case "`intArg5`": {
        return intArg5;
      }
      case "`stringArg1`": {
        return stringArg1;
      }
      case "`stringArg2`": {
        return stringArg2;
      }
      case "`stringArg3`": {
        return stringArg3;
      }
      case "`doubleArg1`": {
        return doubleArg1;
      }
      case "`doubleArg2`": {
        return doubleArg2;
      }
      case "`doubleArg3`": {
        return doubleArg3;
      }
      // Any name outside this table's 27 columns is rejected rather than mapped.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    return "`tb_sub_device_2`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This form binds all 27 columns including `no`, which matches bindToStatement.
    return "INSERT INTO `tb_sub_device_2`(`no`,`deviceNo`,`code`,`parentCode`,`name`,`visibility`,`id`,`type`,`subType`,`enable`,`source`,`powers`,`weekdays`,`periods`,`deviceSwitchState`,`ability`,`intArg1`,`intArg2`,`intArg3`,`intArg4`,`intArg5`,`stringArg1`,`stringArg2`,`stringArg3`,`doubleArg1`,`doubleArg2`,`doubleArg3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `tb_sub_device_2` WHERE `no`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // `no` is omitted here, so SQLite assigns it. updateAutoIncrement then writes the new key back
    // to the model.
    return "INSERT INTO `tb_sub_device_2`(`deviceNo`,`code`,`parentCode`,`name`,`visibility`,`id`,`type`,`subType`,`enable`,`source`,`powers`,`weekdays`,`periods`,`deviceSwitchState`,`ability`,`intArg1`,`intArg2`,`intArg3`,`intArg4`,`intArg5`,`stringArg1`,`stringArg2`,`stringArg3`,`doubleArg1`,`doubleArg2`,`doubleArg3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `tb_sub_device_2` SET `no`=?,`deviceNo`=?,`code`=?,`parentCode`=?,`name`=?,`visibility`=?,`id`=?,`type`=?,`subType`=?,`enable`=?,`source`=?,`powers`=?,`weekdays`=?,`periods`=?,`deviceSwitchState`=?,`ability`=?,`intArg1`=?,`intArg2`=?,`intArg3`=?,`intArg4`=?,`intArg5`=?,`stringArg1`=?,`stringArg2`=?,`stringArg3`=?,`doubleArg1`=?,`doubleArg2`=?,`doubleArg3`=? WHERE `no`=?";
  }

  @Override
  public final SubDeviceBean newInstance() {
    return new SubDeviceBean();
  }

  @Override
  public final void updateAutoIncrement(SubDeviceBean model, Number id) {
    // The returned row id is narrowed to long to match the Long key column.
    model.setNo(id.longValue());
  }

  @Override
  public final void loadFromCursor(j cursor, SubDeviceBean model) {
    model.setNo(cursor.T("no", null));
    model.setDeviceNo(cursor.T("deviceNo", null));
    model.setCode(cursor.V("code"));
    model.setParentCode(cursor.V("parentCode"));
    model.setName(cursor.V("name"));
    // A boolean column that is missing from the cursor (index -1) or holds SQL NULL is read as
    // false.
    int index_visibility = cursor.getColumnIndex("visibility");
    if (index_visibility != -1 && !cursor.isNull(index_visibility)) {
      model.setVisibility(cursor.l(index_visibility));
    } else {
      // This keeps the model at false rather than leaving a previous value when reusing an
      // instance.
      model.setVisibility(false);
    }
    model.setId(cursor.u("id"));
    model.setType(cursor.u("type"));
    model.setSubType(cursor.u("subType"));
    int index_enable = cursor.getColumnIndex("enable");
    if (index_enable != -1 && !cursor.isNull(index_enable)) {
      model.setEnable(cursor.l(index_enable));
    } else {
      // Same rule as visibility: a missing or NULL column becomes false.
      model.setEnable(false);
    }
    model.setSource(cursor.u("source"));
    model.setPowers(cursor.V("powers"));
    model.setWeekdays(cursor.V("weekdays"));
    model.setPeriods(cursor.V("periods"));
    model.setDeviceSwitchState(cursor.N("deviceSwitchState"));
    model.setAbility(cursor.V("ability"));
    model.setIntArg1(cursor.u("intArg1"));
    model.setIntArg2(cursor.u("intArg2"));
    model.setIntArg3(cursor.u("intArg3"));
    model.setIntArg4(cursor.u("intArg4"));
    model.setIntArg5(cursor.u("intArg5"));
    model.setStringArg1(cursor.V("stringArg1"));
    model.setStringArg2(cursor.V("stringArg2"));
    model.setStringArg3(cursor.V("stringArg3"));
    model.setDoubleArg1(cursor.r("doubleArg1"));
    model.setDoubleArg2(cursor.r("doubleArg2"));
    model.setDoubleArg3(cursor.r("doubleArg3"));
  }
}
