// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): FlowManager. No annotation processor runs, so a model's
// adapter is found by name (<Model>_Table beside the model) and its table is created when first used.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public final class FlowManager {
    private static Context context;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    /** Called by the Application; a new context (e.g. a new test's Application) closes the databases of the old one. */
    public static synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context) {
            for (DatabaseDefinition db : databases.values()) db.close();
            databases.clear();
            adapters.clear();
            context = app;
        }
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition db = databases.get(databaseClass);
        if (db == null) {
            if (context == null) throw new IllegalStateException("FlowManager.init(Context) was not called");
            Database annotation = databaseClass.getAnnotation(Database.class);
            db = new DatabaseDefinition(context, annotation.name(), annotation.version());
            databases.put(databaseClass, db);
        }
        return db;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<?> adapter = adapters.get(modelClass);
        if (adapter == null) {
            DatabaseDefinition db = getDatabase(modelClass.getAnnotation(Table.class).database());
            try {
                adapter = (ModelAdapter<?>) Class.forName(modelClass.getName() + "_Table", true, modelClass.getClassLoader())
                        .getConstructor(DatabaseDefinition.class).newInstance(db);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No ModelAdapter for " + modelClass.getName(), e);
            }
            db.getWritableDatabase().execSQL(adapter.getCreationQuery());
            adapters.put(modelClass, adapter);
        }
        return (ModelAdapter<T>) adapter;
    }
}
