/*
 * Read by reflection at run time, since RUNTIME retention keeps it on the field; both members
 * default to empty strings.
 */
package app.storage.db.schema.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a field to a table column (blank: the field's name), with the column's default value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String column() default "";

    String defaultValue() default "";
}
