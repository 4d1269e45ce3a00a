/*
 * Looks up an entity's primary-key field by reflection and derives its column name from the
 * annotation.
 */
package db.reflect;

import java.lang.reflect.Field;

import app.storage.db.schema.annotation.PrimaryColumn;

/**
 * Finds an entity's primary key: the declared field annotated with PrimaryColumn.
 */
public class PrimaryKey {
    public static Field primaryField(Class<?> clazz) {
        // Only fields declared on clazz itself are searched, not inherited ones; when several
        // fields are annotated, the first in reflection order wins.
        for (Field field : clazz.getDeclaredFields()) {
            if (field.getAnnotation(PrimaryColumn.class) != null) {
                return field;
            }
        }
        return null;
    }

    /**
     * The PrimaryColumn value, or the field's name when it is blank; null without a primary key.
     */
    public static String primaryColumnName(Class<?> clazz) {
        Field field = primaryField(clazz);
        if (field == null) {
            return null;
        }
        String column = field.getAnnotation(PrimaryColumn.class).column();
        // A column made only of spaces counts as blank, so the field name is used; a non-blank
        // column is returned untrimmed.
        return column.trim().length() != 0 ? column : field.getName();
    }
}
