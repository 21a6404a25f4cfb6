// Stand-in for the plugin framework's reflection helper; see net.jaltador.small.Small.
package net.jaltador.small.util;

import java.lang.reflect.Field;

/**
 * Field access by reflection. A field is looked up in the class and its superclasses and made
 * accessible.
 */
public final class ReflectAccelerator {

    public static Field getDeclaredField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    public static Object getValue(Field field, Object target) {
        if (field == null) {
            return null;
        }
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public static boolean setValue(Field field, Object target, Object value) {
        if (field == null) {
            return false;
        }
        try {
            field.set(target, value);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    public static boolean setField(Class<?> cls, Object target, String name, Object value) {
        return setValue(getDeclaredField(cls, name), target, value);
    }
}
