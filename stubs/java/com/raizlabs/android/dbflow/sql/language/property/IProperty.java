/*
 * Stand-in for DBFlow 4's IProperty (DBFlow is not served by a registry): the type of a table's
 * column list.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
