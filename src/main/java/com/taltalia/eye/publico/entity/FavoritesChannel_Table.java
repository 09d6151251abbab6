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
 * Column metadata and SQL for tb_favorites_channel. The column order id, favoritesId, userId, uid,
 * channelNo must stay the same in the property array, the SQL strings and every bind method,
 * because parameters are bound by position.
 */
public final class FavoritesChannel_Table extends g<FavoritesChannel> {
   public static final b<Long> id;
   public static final b<Long> favoritesId;
   public static final b<String> userId;
   public static final b<String> uid;
   public static final b<Integer> channelNo;
   public static final a[] ALL_COLUMN_PROPERTIES;

   static {
      id = new b(FavoritesChannel.class, "id");
      favoritesId = new b(FavoritesChannel.class, "favoritesId");
      userId = new b(FavoritesChannel.class, "userId");
      uid = new b(FavoritesChannel.class, "uid");
      channelNo = new b(FavoritesChannel.class, "channelNo");
      ALL_COLUMN_PROPERTIES = new a[]{id, favoritesId, userId, uid, channelNo};
   }

   public FavoritesChannel_Table(c_2 databaseDefinition) {
      super(databaseDefinition);
   }

   public final c.d.a.a.e.h.c_2<FavoritesChannel> createSingleModelSaver() {
      return new c.d.a.a.e.h.a<>();
   }

   public final a[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   public final Class<FavoritesChannel> getModelClass() {
      return FavoritesChannel.class;
   }

   public final b getProperty(String columnName) {
      String quotedName = c.d.a.a.e.c_2.m(columnName);
      // Keys carry backticks. A name that matches none of them throws IllegalArgumentException.
      switch(quotedName) {
      case "`favoritesId`":
         return favoritesId;
      case "`userId`":
         return userId;
      case "`id`":
         return id;
      case "`uid`":
         return uid;
      case "`channelNo`":
         return channelNo;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
   }

   public final void bindToContentValues(ContentValues values, FavoritesChannel model) {
      // id goes in first and may be null. The other four columns come from bindToInsertValues.
      values.put("`id`", model.getId());
      this.bindToInsertValues(values, model);
   }

   public final void bindToDeleteStatement(c.d.a.a.g.l.g statement, FavoritesChannel model) {
      statement.h(1, model.getId());
   }

   /**
    * Indexes are offset by start. A start of 0 binds 1-4 for getInsertStatementQuery; a start of 1
    * binds 2-5 after id for getCompiledStatementQuery.
    */
   public final void bindToInsertStatement(c.d.a.a.g.l.g statement, FavoritesChannel model, int start) {
      statement.h(start + 1, model.getFavoritesId());
      statement.g(start + 2, model.getUserId());
      statement.g(start + 3, model.getUid());
      statement.e(start + 4, model.getChannelNo());
   }

   public final void bindToInsertValues(ContentValues values, FavoritesChannel model) {
      values.put("`favoritesId`", model.getFavoritesId());
      values.put("`userId`", model.getUserId());
      values.put("`uid`", model.getUid());
      values.put("`channelNo`", model.getChannelNo());
   }

   public final void bindToStatement(c.d.a.a.g.l.g statement, FavoritesChannel model) {
      statement.h(1, model.getId());
      this.bindToInsertStatement(statement, model, 1);
   }

   /**
    * There are six parameters. Indexes 1-5 fill the SET list and 6 is the WHERE id, so the model's
    * own id is both written and used to select the row.
    */
   public final void bindToUpdateStatement(c.d.a.a.g.l.g statement, FavoritesChannel model) {
      statement.h(1, model.getId());
      statement.h(2, model.getFavoritesId());
      statement.g(3, model.getUserId());
      statement.g(4, model.getUid());
      statement.e(5, model.getChannelNo());
      statement.h(6, model.getId());
   }

   public final boolean exists(FavoritesChannel model, i wrapper) {
      // This reduces to "id is null or id > 0". An id of 0 or below returns false without
      // querying; a null id still runs the query.
      return (model.getId() != null && model.getId() > 0L || model.getId() == null) && n.d().b(FavoritesChannel.class).u(this.getPrimaryConditionClause(model)).i(wrapper);
   }

   public final Number getAutoIncrementingId(FavoritesChannel model) {
      return model.getId();
   }

   public final l getPrimaryConditionClause(FavoritesChannel model) {
      c.d.a.a.e.e.l clause = l.p();
      clause.n(id.b(model.getId()));
      return clause;
   }

   public final void loadFromCursor(j cursor, FavoritesChannel model) {
      model.setId(cursor.T("id", (Long)null));
      model.setFavoritesId(cursor.T("favoritesId", (Long)null));
      model.setUserId(cursor.V("userId"));
      model.setUid(cursor.V("uid"));
      model.setChannelNo(cursor.u("channelNo"));
   }

   public final FavoritesChannel newInstance() {
      return new FavoritesChannel();
   }

   /**
    * id must not be null. longValue() narrows any other Number type to long.
    */
   public final void updateAutoIncrement(FavoritesChannel model, Number id) {
      model.setId(id.longValue());
   }

   public final String getAutoIncrementingColumnName() {
      return "id";
   }

   public final String getCompiledStatementQuery() {
      return "INSERT INTO `tb_favorites_channel`(`id`,`favoritesId`,`userId`,`uid`,`channelNo`) VALUES (?,?,?,?,?)";
   }

   public final String getCreationQuery() {
      // IF NOT EXISTS lets this run again without error. AUTOINCREMENT stops SQLite from reusing
      // the ids of deleted rows.
      return "CREATE TABLE IF NOT EXISTS `tb_favorites_channel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `favoritesId` INTEGER, `userId` TEXT, `uid` TEXT, `channelNo` INTEGER)";
   }

   public final String getDeleteStatementQuery() {
      return "DELETE FROM `tb_favorites_channel` WHERE `id`=?";
   }

   public final String getInsertStatementQuery() {
      // id is left out so SQLite assigns it. getCompiledStatementQuery includes id.
      return "INSERT INTO `tb_favorites_channel`(`favoritesId`,`userId`,`uid`,`channelNo`) VALUES (?,?,?,?)";
   }

   public final String getTableName() {
      return "`tb_favorites_channel`";
   }

   public final String getUpdateStatementQuery() {
      return "UPDATE `tb_favorites_channel` SET `id`=?,`favoritesId`=?,`userId`=?,`uid`=?,`channelNo`=? WHERE `id`=?";
   }
}
