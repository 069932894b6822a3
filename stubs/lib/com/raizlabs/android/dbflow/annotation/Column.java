// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): @Column (a marker; the columns live in the <Model>_Table adapters).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface Column {
}
