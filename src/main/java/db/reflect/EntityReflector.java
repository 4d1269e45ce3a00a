/*
 * Maps entity classes to database columns by reflection. It resolves a field's column name from
 * its Column, ForeignColumn, ManyColumn or PrimaryColumn annotation, finds a field from a column
 * key, and locates JavaBean-style getters and setters to read and write values. Lookups fail soft:
 * a missing field or method prints a stack trace and yields null, and the read and write helpers
 * then return null or do nothing. Only members declared directly on the given class are searched,
 * not inherited ones. setFieldValue converts a raw value, such as text, to the field's declared
 * type before calling the setter.
 */
package db.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.storage.db.schema.annotation.ForeignColumn;
import app.storage.db.schema.annotation.Column;
import app.storage.db.schema.annotation.ManyColumn;
import app.storage.db.schema.annotation.PrimaryColumn;
import app.storage.db.schema.annotation.Ignore;

public class EntityReflector {
    /**
     * One shared parser used by parseDate for Date fields in setFieldValue; text must have the
     * form year-month-day hour:minute:second.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Builds "is" plus the capitalized property, e.g. "active" gives "isActive"; a property that
     * already passes hasIsPrefix, e.g. "isActive", is used unchanged. An empty property throws
     * from substring(0, 1), and a missing no-arg method gives null.
     */
    public static Method findIsGetter(Class<?> clazz, String property) {
        String name = "is" + property.substring(0, 1).toUpperCase() + property.substring(1);
        String methodName = hasIsPrefix(property) ? property : name;
        try {
            return clazz.getDeclaredMethod(methodName);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Method findIsSetter(Class<?> clazz, Field field) {
        String name = field.getName();
        String defaultMethodName = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
        // A boolean field named "isActive" maps to "setActive" by dropping the "is" prefix; any
        // other name gets "set" plus the capitalized name.
        String methodName = hasIsPrefix(field.getName()) ? "set" + name.substring(2, 3).toUpperCase() + name.substring(3) : defaultMethodName;
        try {
            return clazz.getDeclaredMethod(methodName, field.getType());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String columnName(Field field) {
        Column c = field.getAnnotation(Column.class);
        if (c != null && c.column().trim().length() != 0) {
            return c.column();
        }

        ForeignColumn fc = field.getAnnotation(ForeignColumn.class);
        if (fc != null && fc.column().trim().length() != 0) {
            return fc.column();
        }

        ManyColumn mc = field.getAnnotation(ManyColumn.class);
        if (mc != null && mc.manyColumn() != null && mc.manyColumn().trim().length() != 0) {
            return mc.manyColumn();
        }

        PrimaryColumn pc = field.getAnnotation(PrimaryColumn.class);
        if (pc != null && pc.column().trim().length() != 0) {
            return pc.column();
        }
        return field.getName();
    }

    /**
     * The key is tried first as the primary column name reported by PrimaryKey, then against each
     * declared field's Column or ForeignColumn value, exact and case-sensitive, taking the first
     * match, and last as a Java field name. A null key or a class with no declared fields gives
     * null. ManyColumn names are not matched here.
     */
    public static Field findField(Class<?> clazz, String key) {
        Field field = null;
        if (key != null) {
            Field[] declaredFields = clazz.getDeclaredFields();
            if (declaredFields != null && declaredFields.length > 0) {
                String primaryColumnName = PrimaryKey.primaryColumnName(clazz);
                if (key.equals(primaryColumnName)) {
                    field = PrimaryKey.primaryField(clazz);
                }
                if (field == null) {
                    for (Field f1 : declaredFields) {
                        Column c = f1.getAnnotation(Column.class);
                        if (c != null && key.equals(c.column())) {
                            field = f1;
                            break;
                        }
                        ForeignColumn fc = f1.getAnnotation(ForeignColumn.class);
                        if (fc != null && key.equals(fc.column())) {
                            field = f1;
                            break;
                        }
                    }
                }
                if (field == null) {
                    field = findFieldByName(clazz, key);
                }
            }
        }
        return field;
    }

    /**
     * Exact declared field name only; if no field matches, a stack trace is printed and null is
     * returned.
     */
    public static Field findFieldByName(Class<?> clazz, String key) {
        Field field = null;
        if (key != null) {
            try {
                field = clazz.getDeclaredField(key);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return field;
    }

    /**
     * For example, "name" maps to a no-arg "getName"; if it is missing, null is returned after a
     * stack trace.
     */
    public static Method findGetter(Class<?> clazz, String property) {
        String name = "get" + property.substring(0, 1).toUpperCase()
                + property.substring(1);
        try {
            return clazz.getDeclaredMethod(name);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Method findGetterFor(Class<?> clazz, Field field) {
        Method method = null;
        String property = field.getName();
        // Only primitive boolean tries the is-form first, falling back to getX if it is missing; a
        // Boolean wrapper goes straight to getX.
        if (field.getType() == boolean.class) {
            method = findIsGetter(clazz, property);
        }
        if (method != null) {
            return method;
        }

        return findGetter(clazz, property);
    }

    public static Method findSetterByName(Class<?> clazz, String fieldName) {
        Method method = null;
        try {
            // Throws NoSuchFieldException, which is caught here to return null, when the name is
            // not a declared field, so no setter is looked up.
            method = findSetter(clazz, clazz.getDeclaredField(fieldName));
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return method;
    }

    public static Method findSetter(Class<?> clazz, Field field) {
        String name = field.getName();
        String property = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
        Method method = null;
        try {
            // The parameter type must equal the field type exactly. For a boolean field isActive
            // this tries setIsActive first, and only if that is missing does it fall back to
            // setActive.
            method = clazz.getDeclaredMethod(property, field.getType());
        } catch (NoSuchMethodException e) {
            if (field.getType() == boolean.class) {
                method = findIsSetter(clazz, field);
            }
        }
        return method;
    }

    public static Object readProperty(Object object, String property) {
        // object must be non-null, because getClass runs before invokeGetter's null check.
        return invokeGetter(object, findGetter(object.getClass(), property));
    }

    public static Object readField(Object object, Field field) {
        return invokeGetter(object, findGetterFor(object.getClass(), field));
    }

    public static String defaultValue(Field field) {
        Column c = field.getAnnotation(Column.class);
        // Only Column carries a default; a blank default counts as none and gives null.
        if (c != null && c.defaultValue().trim().length() != 0) {
            return c.defaultValue();
        }
        return null;
    }

    /**
     * A null object or method gives null, and so does a getter that throws; callers cannot tell a
     * failed read from a getter that returned null.
     */
    private static Object invokeGetter(Object object, Method method) {
        if (object != null && method != null) {
            try {
                return method.invoke(object);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isSimpleType(Field field) {
        boolean isSimpleType = false;
        Class<?> type = field.getType();
        // Matching is by exact class, so java.sql.Date must be listed apart from java.util.Date.
        // Any primitive counts, while entity, collection and other wrapper types return false.
        if (type.equals(String.class) || type.equals(Integer.class) || type.equals(Byte.class)
                || type.equals(Long.class) || type.equals(Double.class) || type.equals(Float.class)
                || type.equals(Character.class) || type.equals(Short.class) || type.equals(Boolean.class)
                || type.equals(Date.class) || type.equals(Date.class) || type.equals(java.sql.Date.class)
                || type.isPrimitive()) {
            isSimpleType = true;
        }

        return isSimpleType;
    }

    private static boolean hasIsPrefix(String property) {
        // "isActive" and "is1" return true; "island" returns false because of the lowercase third
        // character, and "is" returns false because it is too short.
        return property != null && property.length() > 2 && property.startsWith("is") && !Character.isLowerCase(property.charAt(2));
    }

    public static boolean hasForeignColumn(Field field) {
        return field.getAnnotation(ForeignColumn.class) != null;
    }

    /**
     * True for both single references and to-many relations; columnName resolves both kinds
     * through their annotations.
     */
    public static boolean isRelation(Field field) {
        return hasForeignColumn(field) || hasManyColumn(field);
    }

    public static boolean hasManyColumn(Field field) {
        return field.getAnnotation(ManyColumn.class) != null;
    }

    public static boolean isIgnored(Field field) {
        return field.getAnnotation(Ignore.class) != null;
    }

    /**
     * Values are converted through toString, e.g. a Long 42 for an int field becomes "42" and then
     * 42. A null value for a String, int, float or long field, or unparseable text such as "4.5"
     * for an int, throws inside the try, so the field stays unchanged and only a stack trace
     * appears. Types not listed, such as double, boolean or entities, are passed through
     * unconverted and must already match the setter.
     */
    public static void setFieldValue(Object object, Field field, Object fieldValue){
        try{
            Method method = findSetter(object.getClass(), field);
            if(method == null){
                return;
            }
            // Lets non-public setters found by getDeclaredMethod be invoked.
            method.setAccessible(true);
            Class type  = field.getType();
            if(type == String.class){
                method.invoke(object, fieldValue.toString());
            }else if(type == int.class || type == Integer.class){
                method.invoke(object, Integer.parseInt(fieldValue.toString()));
            }else if(type == float.class || type == Float.class){
                method.invoke(object, Float.parseFloat(fieldValue.toString()));
            }else if(type == long.class || type == Long.class){
                method.invoke(object, Long.parseLong(fieldValue.toString()));
            }else if(type == Date.class){
                // Date fields alone accept null; the value is passed through as null without
                // parsing.
                method.invoke(object, fieldValue == null ? null : parseDate(fieldValue.toString()));
            }else{
                method.invoke(object, fieldValue);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Null or text that does not fit the pattern gives null, so the Date field is then set to
     * null.
     */
    private static Date parseDate(String v){
        try {
            if (v != null) {
                return dateFormat.parse(v);
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
        return null;
    }
}
