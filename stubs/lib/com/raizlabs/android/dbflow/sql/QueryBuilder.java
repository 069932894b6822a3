// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): QueryBuilder.quoteIfNeeded, backtick quoting of names.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    /** "name" -> "`name`"; a name already in backticks is returned as it is. */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) return name;
        return "`" + name + "`";
    }
}
