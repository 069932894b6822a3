// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SQLite, the start of a query: SQLite.select().from(X.class)...
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {
    public static Select select() {
        return new Select("SELECT * FROM ");
    }

    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*) FROM ");
    }
}
