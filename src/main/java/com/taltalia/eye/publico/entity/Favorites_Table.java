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
 * Column metadata and SQL for tb_favorites. The order id, userId, favoritesName must match in the
 * property array, the SQL strings and the bind methods.
 */
public final class Favorites_Table extends g<Favorites> {
   public static final b<Long> id;
   public static final b<String> userId;
   public static final b<String> favoritesName;
   public static final a[] ALL_COLUMN_PROPERTIES;

   static {
      id = new b(Favorites.class, "id");
      userId = new b(Favorites.class, "userId");
      favoritesName = new b(Favorites.class, "favoritesName");
      ALL_COLUMN_PROPERTIES = new a[]{id, userId, favoritesName};
   }

   public Favorites_Table(c_2 databaseDefinition) {
      super(databaseDefinition);
   }

   public final c.d.a.a.e.h.c_2<Favorites> createSingleModelSaver() {
      return new c.d.a.a.e.h.a<>();
   }

   public final a[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   public final Class<Favorites> getModelClass() {
      return Favorites.class;
   }

   public final b getProperty(String columnName) {
      String quotedName = c.d.a.a.e.c_2.m(columnName);
      // Keys carry backticks. Any other name throws IllegalArgumentException.
      switch(quotedName) {
      case "`userId`":
         return userId;
      case "`id`":
         return id;
      case "`favoritesName`":
         return favoritesName;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
   }

   public final void bindToContentValues(ContentValues values, Favorites model) {
      // id may be null here. The remaining columns are filled by bindToInsertValues.
      values.put("`id`", model.getId());
      this.bindToInsertValues(values, model);
   }

   public final void bindToDeleteStatement(c.d.a.a.g.l.g statement, Favorites model) {
      statement.h(1, model.getId());
   }

   /**
    * A start of 0 binds 1-2 for getInsertStatementQuery. A start of 1 binds 2-3 after id at index
    * 1.
    */
   public final void bindToInsertStatement(c.d.a.a.g.l.g statement, Favorites model, int start) {
      statement.g(start + 1, model.getUserId());
      statement.g(start + 2, model.getFavoritesName());
   }

   public final void bindToInsertValues(ContentValues values, Favorites model) {
      values.put("`userId`", model.getUserId());
      values.put("`favoritesName`", model.getFavoritesName());
   }

   public final void bindToStatement(c.d.a.a.g.l.g statement, Favorites model) {
      statement.h(1, model.getId());
      this.bindToInsertStatement(statement, model, 1);
   }

   /**
    * Indexes 1-3 fill the SET list and 4 is the WHERE id, so the id is bound twice.
    */
   public final void bindToUpdateStatement(c.d.a.a.g.l.g statement, Favorites model) {
      statement.h(1, model.getId());
      statement.g(2, model.getUserId());
      statement.g(3, model.getFavoritesName());
      statement.h(4, model.getId());
   }

   public final boolean exists(Favorites model, i wrapper) {
      // Only an id of null or above 0 reaches the query. Ids of 0 or below return false.
      return (model.getId() != null && model.getId() > 0L || model.getId() == null) && n.d().b(Favorites.class).u(this.getPrimaryConditionClause(model)).i(wrapper);
   }

   public final Number getAutoIncrementingId(Favorites model) {
      return model.getId();
   }

   public final l getPrimaryConditionClause(Favorites model) {
      c.d.a.a.e.e.l clause = l.p();
      clause.n(id.b(model.getId()));
      return clause;
   }

   public final void loadFromCursor(j cursor, Favorites model) {
      model.setId(cursor.T("id", (Long)null));
      model.setUserId(cursor.V("userId"));
      model.setFavoritesName(cursor.V("favoritesName"));
   }

   public final Favorites newInstance() {
      return new Favorites();
   }

   public final void updateAutoIncrement(Favorites model, Number id) {
      model.setId(id.longValue());
   }

   public final String getAutoIncrementingColumnName() {
      return "id";
   }

   public final String getCompiledStatementQuery() {
      return "INSERT INTO `tb_favorites`(`id`,`userId`,`favoritesName`) VALUES (?,?,?)";
   }

   public final String getCreationQuery() {
      // IF NOT EXISTS makes repeated creation harmless. AUTOINCREMENT never reuses ids of deleted
      // rows.
      return "CREATE TABLE IF NOT EXISTS `tb_favorites`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `favoritesName` TEXT)";
   }

   public final String getDeleteStatementQuery() {
      return "DELETE FROM `tb_favorites` WHERE `id`=?";
   }

   public final String getInsertStatementQuery() {
      // id is omitted so SQLite generates it.
      return "INSERT INTO `tb_favorites`(`userId`,`favoritesName`) VALUES (?,?)";
   }

   public final String getTableName() {
      return "`tb_favorites`";
   }

   public final String getUpdateStatementQuery() {
      return "UPDATE `tb_favorites` SET `id`=?,`userId`=?,`favoritesName`=? WHERE `id`=?";
   }
}
