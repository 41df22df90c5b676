/*
 * Runtime-visible annotation holding a single lifecycle event, readable by reflection.
 */
package androidx.lifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface r_2 {
    Lifecycle.Event value();
}
