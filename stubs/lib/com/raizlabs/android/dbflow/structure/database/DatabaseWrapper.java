// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): DatabaseWrapper, here a thin wrapper of an open SQLiteDatabase.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String query) {
        database.execSQL(query);
    }

    /**
     * This has no selectionArgs parameter, unlike DBFlow's rawQuery(query, selectionArgs).
     */
    public FlowCursor rawQuery(String query) {
        return new FlowCursor(database.rawQuery(query, null));
    }

    public DatabaseStatement compileStatement(String query) {
        return new DatabaseStatement(database.compileStatement(query));
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
