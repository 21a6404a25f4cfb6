/*
 * Wraps Java reflection for the rest of the package, turning checked reflection exceptions into
 * null results or silent no-ops. Callers look up a Field or Method once with findField or
 * findMethod, then pass it to getFieldValue, setFieldValue or invokeMethod. Of these three, only
 * invokeMethod accepts a null from a failed lookup; it simply skips the call.
 */
package com.bellaza.styledfont;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

    private static final String logTag = ReflectionUtils.class.getSimpleName();

    /**
     * Each static method first asks PatchProxy.isSupport whether this redirect takes the call; if
     * so it returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    ReflectionUtils() {
    }

    /**
     * Searches only fields declared directly on clz, not inherited ones. The match is made
     * accessible so private fields can be read. Returns null when no such field exists.
     */
    static Field findField(Class clz, String fieldName) {
        if (PatchProxy.isSupport(new Object[]{clz, fieldName}, null, changeQuickRedirect, true, 25641, new Class[]{Class.class, String.class}, Field.class)) {
            return (Field) PatchProxy.accessDispatch(new Object[]{clz, fieldName}, null, changeQuickRedirect, true, 25641, new Class[]{Class.class, String.class}, Field.class);
        }
        Field field = null;
        try {
            field = clz.getDeclaredField(fieldName);
            field.setAccessible(true);
        } catch (NoSuchFieldException ignored) {
        }
        return field;
    }

    /**
     * Returns null both when access fails and when the field really holds null, so callers can't
     * tell the two apart. field must not be null; for a static field, from is ignored.
     */
    static Object getFieldValue(Field field, Object from) {
        if (PatchProxy.isSupport(new Object[]{field, from}, null, changeQuickRedirect, true, 25642, new Class[]{Field.class, Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{field, from}, null, changeQuickRedirect, true, 25642, new Class[]{Field.class, Object.class}, Object.class);
        }
        Object value = null;
        try {
            value = field.get(from);
        } catch (IllegalAccessException ignored) {
        }
        return value;
    }

    /**
     * Access failures are ignored, so a failed write leaves the old value in place with no signal
     * to the caller.
     */
    static void setFieldValue(Field field, Object obj, Object value) {
        if (PatchProxy.isSupport(new Object[]{field, obj, value}, null, changeQuickRedirect, true, 25643, new Class[]{Field.class, Object.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{field, obj, value}, null, changeQuickRedirect, true, 25643, new Class[]{Field.class, Object.class, Object.class}, Void.TYPE);
            return;
        }
        try {
            field.set(obj, value);
        } catch (IllegalAccessException ignored) {
        }
    }

    /**
     * Uses getMethods, so only public methods are seen, inherited ones included. The first one
     * whose name matches is returned, with no check of parameter types, so overloads can't be told
     * apart. Returns null when none matches.
     */
    static Method findMethod(Class clz, String methodName) {
        if (!PatchProxy.isSupport(new Object[]{clz, methodName}, null, changeQuickRedirect, true, 25644, new Class[]{Class.class, String.class}, Method.class)) {
            for (Method method : clz.getMethods()) {
                if (method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    return method;
                }
            }
            return null;
        } else {
            return (Method) PatchProxy.accessDispatch(new Object[]{clz, methodName}, null, changeQuickRedirect, true, 25644, new Class[]{Class.class, String.class}, Method.class);
        }
    }

    /**
     * A null method makes this a no-op. Access errors are logged at debug level and exceptions
     * from the invoked method are printed, so nothing reaches the caller and any return value is
     * dropped.
     */
    static void invokeMethod(Object target, Method method, Object... args) {
        if (PatchProxy.isSupport(new Object[]{target, method, args}, null, changeQuickRedirect, true, 25645, new Class[]{Object.class, Method.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target, method, args}, null, changeQuickRedirect, true, 25645, new Class[]{Object.class, Method.class, Object[].class}, Void.TYPE);
            return;
        }
        if (method != null) {
            try {
                method.invoke(target, args);
            } catch (IllegalAccessException e) {
                Log.d(logTag, "Can't invoke method using reflection", e);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

}
