/*
 * Stand-in for DBFlow 4's FlowManager (DBFlow is not served by a registry). DBFlow's annotation
 * processor would register the database and the model adapters; here the database class is the one
 * listed in META-INF/services/com.raizlabs.android.dbflow.annotation.Database, and the adapter of a
 * model class is the generated <Model>_Table class beside it.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class FlowManager {

    private static final String DATABASE_LIST = "META-INF/services/" + Database.class.getName();

    private static final Map<Class<?>, ModelAdapter<?>> ADAPTERS = new HashMap<>();
    private static Context context;
    private static DatabaseDefinition database;

    private FlowManager() {
    }

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        getModelAdapter(table);
        return getDatabase().getWritableDatabase();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) ADAPTERS.get(modelClass);
        if (adapter == null) {
            DatabaseDefinition db = getDatabase();
            try {
                Class<?> adapterClass = Class.forName(modelClass.getName() + "_Table", true, modelClass.getClassLoader());
                adapter = (ModelAdapter<T>) adapterClass.getConstructor(DatabaseDefinition.class).newInstance(db);
            } catch (ReflectiveOperationException e) {
                // A model with no adapter throws IllegalArgumentException here, where DBFlow
                // throws its InvalidDBConfiguration.
                throw new IllegalArgumentException("No model adapter " + modelClass.getName() + "_Table", e);
            }
            ADAPTERS.put(modelClass, adapter);
            db.getWritableDatabase().execSQL(adapter.getCreationQuery());
        }
        return adapter;
    }

    private static synchronized DatabaseDefinition getDatabase() {
        if (database == null) {
            if (context == null) {
                throw new IllegalStateException("FlowManager.init(Context) was not called");
            }
            Database definition = findDatabaseClass().getAnnotation(Database.class);
            if (definition == null) {
                throw new IllegalStateException("The class listed in " + DATABASE_LIST + " has no @Database");
            }
            database = new DatabaseDefinition(context, definition.name(), definition.version());
        }
        return database;
    }

    private static Class<?> findDatabaseClass() {
        ClassLoader loader = FlowManager.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(DATABASE_LIST)) {
            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (String line; (line = reader.readLine()) != null; ) {
                    line = line.replaceAll("#.*", "").trim();
                    if (!line.isEmpty()) {
                        return Class.forName(line, true, loader);
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot load the database class listed in " + DATABASE_LIST, e);
        }
        throw new IllegalStateException("No database class listed in " + DATABASE_LIST);
    }
}
