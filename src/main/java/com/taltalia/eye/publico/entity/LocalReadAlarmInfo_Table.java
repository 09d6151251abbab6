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
 * Column metadata and SQL for tb_local_read_alarm. The order id, accountId, alarmId, saveTime must
 * match across the property array, the SQL strings and the bind methods.
 */
public final class LocalReadAlarmInfo_Table extends g<LocalReadAlarmInfo> {
   public static final b<Long> id;
   public static final b<String> accountId;
   public static final b<String> alarmId;
   public static final b<Long> saveTime;
   public static final a[] ALL_COLUMN_PROPERTIES;

   static {
      id = new b(LocalReadAlarmInfo.class, "id");
      accountId = new b(LocalReadAlarmInfo.class, "accountId");
      alarmId = new b(LocalReadAlarmInfo.class, "alarmId");
      saveTime = new b(LocalReadAlarmInfo.class, "saveTime");
      ALL_COLUMN_PROPERTIES = new a[]{id, accountId, alarmId, saveTime};
   }

   public LocalReadAlarmInfo_Table(c_2 databaseDefinition) {
      super(databaseDefinition);
   }

   public final c.d.a.a.e.h.c_2<LocalReadAlarmInfo> createSingleModelSaver() {
      return new c.d.a.a.e.h.a<>();
   }

   public final a[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   public final Class<LocalReadAlarmInfo> getModelClass() {
      return LocalReadAlarmInfo.class;
   }

   public final b getProperty(String columnName) {
      String quotedName = c.d.a.a.e.c_2.m(columnName);
      // Keys carry backticks. An unmatched name throws IllegalArgumentException.
      switch(quotedName) {
      case "`accountId`":
         return accountId;
      case "`saveTime`":
         return saveTime;
      case "`alarmId`":
         return alarmId;
      case "`id`":
         return id;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
   }

   public final void bindToContentValues(ContentValues values, LocalReadAlarmInfo model) {
      // id may be null. saveTime is always written, as 0 if never set.
      values.put("`id`", model.getId());
      this.bindToInsertValues(values, model);
   }

   public final void bindToDeleteStatement(c.d.a.a.g.l.g statement, LocalReadAlarmInfo model) {
      statement.h(1, model.getId());
   }

   /**
    * A start of 0 binds 1-3 for getInsertStatementQuery. A start of 1 binds 2-4 after id.
    */
   public final void bindToInsertStatement(c.d.a.a.g.l.g statement, LocalReadAlarmInfo model, int start) {
      statement.g(start + 1, model.getAccountId());
      statement.g(start + 2, model.getAlarmId());
      statement.e(start + 3, model.getSaveTime());
   }

   public final void bindToInsertValues(ContentValues values, LocalReadAlarmInfo model) {
      values.put("`accountId`", model.getAccountId());
      values.put("`alarmId`", model.getAlarmId());
      values.put("`saveTime`", model.getSaveTime());
   }

   public final void bindToStatement(c.d.a.a.g.l.g statement, LocalReadAlarmInfo model) {
      statement.h(1, model.getId());
      this.bindToInsertStatement(statement, model, 1);
   }

   /**
    * Indexes 1-4 fill the SET list and 5 is the WHERE id. The same id is used for both.
    */
   public final void bindToUpdateStatement(c.d.a.a.g.l.g statement, LocalReadAlarmInfo model) {
      statement.h(1, model.getId());
      statement.g(2, model.getAccountId());
      statement.g(3, model.getAlarmId());
      statement.e(4, model.getSaveTime());
      statement.h(5, model.getId());
   }

   public final boolean exists(LocalReadAlarmInfo model, i wrapper) {
      // An id of 0 or negative returns false with no query. A null id still queries.
      return (model.getId() != null && model.getId() > 0L || model.getId() == null) && n.d().b(LocalReadAlarmInfo.class).u(this.getPrimaryConditionClause(model)).i(wrapper);
   }

   public final Number getAutoIncrementingId(LocalReadAlarmInfo model) {
      return model.getId();
   }

   public final l getPrimaryConditionClause(LocalReadAlarmInfo model) {
      c.d.a.a.e.e.l clause = l.p();
      clause.n(id.b(model.getId()));
      return clause;
   }

   public final void loadFromCursor(j cursor, LocalReadAlarmInfo model) {
      model.setId(cursor.T("id", (Long)null));
      model.setAccountId(cursor.V("accountId"));
      model.setAlarmId(cursor.V("alarmId"));
      // The model's saveTime is a primitive long, so no null fallback is passed, unlike id.
      model.setSaveTime(cursor.N("saveTime"));
   }

   public final LocalReadAlarmInfo newInstance() {
      return new LocalReadAlarmInfo();
   }

   public final void updateAutoIncrement(LocalReadAlarmInfo model, Number id) {
      // id must be non-null. A non-long Number is narrowed by longValue().
      model.setId(id.longValue());
   }

   public final String getAutoIncrementingColumnName() {
      return "id";
   }

   public final String getCompiledStatementQuery() {
      return "INSERT INTO `tb_local_read_alarm`(`id`,`accountId`,`alarmId`,`saveTime`) VALUES (?,?,?,?)";
   }

   public final String getCreationQuery() {
      // saveTime is stored as INTEGER. AUTOINCREMENT keeps ids of deleted rows from coming back.
      return "CREATE TABLE IF NOT EXISTS `tb_local_read_alarm`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `accountId` TEXT, `alarmId` TEXT, `saveTime` INTEGER)";
   }

   public final String getDeleteStatementQuery() {
      return "DELETE FROM `tb_local_read_alarm` WHERE `id`=?";
   }

   public final String getInsertStatementQuery() {
      // id is left to SQLite to assign.
      return "INSERT INTO `tb_local_read_alarm`(`accountId`,`alarmId`,`saveTime`) VALUES (?,?,?)";
   }

   public final String getTableName() {
      return "`tb_local_read_alarm`";
   }

   public final String getUpdateStatementQuery() {
      return "UPDATE `tb_local_read_alarm` SET `id`=?,`accountId`=?,`alarmId`=?,`saveTime`=? WHERE `id`=?";
   }
}
