/*
 * Kept at run time for reflection on fields; its one member is named manyColumn, not column as in
 * the other annotations.
 */
package app.storage.db.schema.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field holding a list of related entities, stored under the given column.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ManyColumn {
    String manyColumn() default "";
}
