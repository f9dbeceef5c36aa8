/*
 * Writes one named value into a model object by reflection. setProperty walks from the object's
 * class up through its superclasses, and at each level tries a one-argument setter and then a
 * field of that name, stopping at the first that takes the value. convert runs inside each
 * attempt, so a text value that fails to parse for one candidate simply moves the search on to the
 * next.
 */
package net.daum.mf.common.data.xml;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Sets a model property by name: through its setter (setName) when there is one, else the field.
 * A text value is converted to the property's number or boolean type. A list target takes the
 * value as its next element. Values that do not fit are skipped.
 */
public final class DataMapperUtils {
    private DataMapperUtils() {
    }

    @SuppressWarnings("unchecked")
    public static void setProperty(Object target, String name, Object value) {
        // A null target or name sets nothing.
        if (target == null || name == null) {
            return;
        }
        if (target instanceof List) {
            ((List<Object>) target).add(value);
            return;
        }
        // For example, "title" gives "setTitle".
        String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        // The subclass is searched first, so its setter or field wins over an inherited one of the
        // same name.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Overloaded setters are tried in declared order; one whose conversion or call
                // fails is passed over.
                if (method.getName().equals(setterName) && method.getParameterTypes().length == 1) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target, convert(value, method.getParameterTypes()[0]));
                        return;
                    } catch (ReflectiveOperationException | IllegalArgumentException ignore) {
                    }
                }
            }
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, convert(value, field.getType()));
                return;
            } catch (ReflectiveOperationException | IllegalArgumentException ignore) {
            }
        }
    }

    private static Object convert(Object value, Class<?> type) {
        // Only text is converted; any other value, or a String or Object target, passes through as
        // it is.
        if (!(value instanceof String) || type == String.class || type == Object.class) {
            return value;
        }
        String text = (String) value;
        if (type == int.class || type == Integer.class) {
            // "12" gives 12; "abc" throws NumberFormatException, an IllegalArgumentException that
            // setProperty catches and skips.
            return Integer.valueOf(text);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(text);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(text);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(text);
        } else if (type == boolean.class || type == Boolean.class) {
            // Never throws: "true" in any case gives true, and any other text gives false.
            return Boolean.valueOf(text);
        }
        return value;
    }
}
