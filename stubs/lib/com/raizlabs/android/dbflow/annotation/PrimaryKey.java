// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): @PrimaryKey (a marker; the key lives in the <Model>_Table adapters).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface PrimaryKey {
    boolean autoincrement() default false;
}
