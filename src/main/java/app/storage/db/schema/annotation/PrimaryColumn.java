/*
 * A runtime, field-only annotation like Column but with no defaultValue member; column defaults to
 * an empty string.
 */
package app.storage.db.schema.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the primary key field, stored in the given column (blank: the field's name).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryColumn {
    String column() default "";
}
