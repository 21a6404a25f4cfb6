/*
 * Wraps Java reflection so callers can look up classes, fields and methods by name, read or write
 * field values and invoke methods without handling checked exceptions. Most failures are printed
 * and turned into a null result or a skipped write. Lookups by class name go through Class.forName
 * and then delegate to the Class overload. The readers take the Field or Method those lookups
 * return, so a null from a failed lookup flows through as a null result. Every method first asks
 * PatchProxy whether a hot patch replaces it, and if so returns the dispatched result instead of
 * running its own body.
 */
package com.bellaza.infashion.lib.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectUtil {
	/**
	 * Set by the Robust patch library when a patch for this class is loaded; every method hands it
	 * to PatchProxy.isSupport, and while no patch applies the method's own body runs.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Resolves the class by name, then looks the field up through the Class overload; an unknown
	 * class, like an unknown field, ends as a printed stack trace and a null return.
	 */
	public static final Field getField(String className, String fieldName) {
		Field field = null;
		if (PatchProxy.isSupport(new Object[]{className, fieldName}, null, changeQuickRedirect, true, 12156, new Class[]{String.class, String.class}, Field.class)) {
			field = (Field) PatchProxy.accessDispatch(new Object[]{className, fieldName}, null, changeQuickRedirect, true, 12156, new Class[]{String.class, String.class}, Field.class);
		} else {
			try {
				Class clazz = Class.forName(className);
				field = getField(clazz, fieldName);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return field;
	}

	/**
	 * Class.getField finds only public fields, searching superclasses and interfaces too, so a
	 * private or protected field yields null here; use getDeclaredField for those. A null clazz
	 * throws inside the try and also returns null.
	 */
	public static final Field getField(Class<?> clazz, String fieldName) {
		Field field = null;
		if (PatchProxy.isSupport(new Object[]{clazz, fieldName}, null, changeQuickRedirect, true, 12157, new Class[]{Class.class, String.class}, Field.class)) {
			field = (Field) PatchProxy.accessDispatch(new Object[]{clazz, fieldName}, null, changeQuickRedirect, true, 12157, new Class[]{Class.class, String.class}, Field.class);
		} else {
			try {
				field = clazz.getField(fieldName);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return field;
	}

	/**
	 * Reads the field's current value with primitives boxed, so an int field comes back as an
	 * Integer. A null field short-circuits to null, so a null result can mean a failed lookup, a
	 * failed read or a field that really holds null. For a static field the receiver is ignored
	 * and may be null.
	 */
	public static final Object reflectField(Field field, Object receiver) {
		Object object = null;
		if (PatchProxy.isSupport(new Object[]{field, receiver}, null, changeQuickRedirect, true, 12158, new Class[]{Field.class, Object.class}, Object.class)) {
			object = (Object) PatchProxy.accessDispatch(new Object[]{field, receiver}, null, changeQuickRedirect, true, 12158, new Class[]{Field.class, Object.class}, Object.class);
		} else {
			if (null != field) {
				try {
					// Lifts the language access check so non-public fields found by
					// getDeclaredField can be read too.
					field.setAccessible(true);
					object = field.get(receiver);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		return object;
	}

	/**
	 * Combines getField and the Field reader; since that lookup is public-only, a non-public field
	 * name returns null here.
	 */
	public static final Object reflectField(Class<?> clazz, Object receiver, String fieldName) {
		if (PatchProxy.isSupport(new Object[]{clazz, receiver, fieldName}, null, changeQuickRedirect, true, 12159, new Class[]{Class.class, Object.class, String.class}, Object.class)) {
			return (Object) PatchProxy.accessDispatch(new Object[]{clazz, receiver, fieldName}, null, changeQuickRedirect, true, 12159, new Class[]{Class.class, Object.class, String.class}, Object.class);
		}
		return reflectField(getField(clazz, fieldName), receiver);
	}

	/**
	 * Same as the Class overload, except that the class is first resolved by name, so a missing
	 * class also gives null.
	 */
	public static final Object reflectField(String className, Object receiver, String fieldName) {
		if (PatchProxy.isSupport(new Object[]{className, receiver, fieldName}, null, changeQuickRedirect, true, 12160, new Class[]{String.class, Object.class, String.class}, Object.class)) {
			return (Object) PatchProxy.accessDispatch(new Object[]{className, receiver, fieldName}, null, changeQuickRedirect, true, 12160, new Class[]{String.class, Object.class, String.class}, Object.class);
		}
		return reflectField(getField(className, fieldName), receiver);
	}

	/**
	 * Resolves the class by name and delegates; parameterTypes must name the declared types
	 * exactly, so a method taking int needs int.class, not Integer.class.
	 */
	public static final Method getMethod(String className, String methodName, Class<?>... parameterTypes) {
		Method method = null;
		if (PatchProxy.isSupport(new Object[]{className, methodName, parameterTypes}, null, changeQuickRedirect, true, 12161, new Class[]{String.class, String.class, Class[].class}, Method.class)) {
			method = (Method) PatchProxy.accessDispatch(new Object[]{className, methodName, parameterTypes}, null, changeQuickRedirect, true, 12161, new Class[]{String.class, String.class, Class[].class}, Method.class);
		} else {
			try {
				Class clazz = Class.forName(className);
				method = getMethod(clazz, methodName, parameterTypes);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return method;
	}

	/**
	 * Class.getMethod matches public methods only, including inherited ones; no match or a null
	 * argument is printed and gives null.
	 */
	public static final Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
		Method method = null;
		if (PatchProxy.isSupport(new Object[]{clazz, methodName, parameterTypes}, null, changeQuickRedirect, true, 12162, new Class[]{Class.class, String.class, Class[].class}, Method.class)) {
			method = (Method) PatchProxy.accessDispatch(new Object[]{clazz, methodName, parameterTypes}, null, changeQuickRedirect, true, 12162, new Class[]{Class.class, String.class, Class[].class}, Method.class);
		} else {
			try {
				method = clazz.getMethod(methodName, parameterTypes);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return method;
	}

	/**
	 * Returns the invoked method's result with primitives boxed, and null for void methods. An
	 * exception thrown by the target arrives wrapped in InvocationTargetException, is caught here
	 * and also gives null. The same happens when parameterValues do not match the parameter count
	 * or types. The receiver is ignored for static methods.
	 */
	public static final Object reflectMethod(Method method, Object receiver, Object... parameterValues) {
		Object object = null;
		if (PatchProxy.isSupport(new Object[]{method, receiver, parameterValues}, null, changeQuickRedirect, true, 12163, new Class[]{Method.class, Object.class, Object[].class}, Object.class)) {
			object = (Object) PatchProxy.accessDispatch(new Object[]{method, receiver, parameterValues}, null, changeQuickRedirect, true, 12163, new Class[]{Method.class, Object.class, Object[].class}, Object.class);
		} else {
			if (null != method) {
				try {
					method.setAccessible(true);
					object = method.invoke(receiver, parameterValues);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		return object;
	}

	/**
	 * Only ClassNotFoundException is caught here, so a null name throws NullPointerException to
	 * the caller, while the name-based lookups above catch it and return null.
	 */
	public static Class<?> getClassForName(String className) {
		Class clazz = null;
		if (PatchProxy.isSupport(new Object[]{className}, null, changeQuickRedirect, true, 12164, new Class[]{String.class}, Class.class)) {
			clazz = (Class) PatchProxy.accessDispatch(new Object[]{className}, null, changeQuickRedirect, true, 12164, new Class[]{String.class}, Class.class);
		} else {
			try {
				clazz = Class.forName(className);
			} catch(ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return clazz;
	}

	public static final Field getDeclaredField(String className, String fieldName) {
		Field field = null;
		if (PatchProxy.isSupport(new Object[]{className, fieldName}, null, changeQuickRedirect, true, 12165, new Class[]{String.class, String.class}, Field.class)) {
			field = (Field) PatchProxy.accessDispatch(new Object[]{className, fieldName}, null, changeQuickRedirect, true, 12165, new Class[]{String.class, String.class}, Field.class);
		} else {
			try {
				Class clazz = Class.forName(className);
				field = getDeclaredField(clazz, fieldName);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return field;
	}

	/**
	 * Class.getDeclaredField finds a field of any access, but only one declared by that exact
	 * class, not by a superclass. Pair it with reflectField(Field, Object) or the setters, which
	 * call setAccessible before use.
	 */
	public static final Field getDeclaredField(Class<?> clazz, String fieldName) {
		Field field = null;
		if (PatchProxy.isSupport(new Object[]{clazz, fieldName}, null, changeQuickRedirect, true, 12166, new Class[]{Class.class, String.class}, Field.class)) {
			field = (Field) PatchProxy.accessDispatch(new Object[]{clazz, fieldName}, null, changeQuickRedirect, true, 12166, new Class[]{Class.class, String.class}, Field.class);
		} else {
			try {
				field = clazz.getDeclaredField(fieldName);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return field;
	}

	/**
	 * Writes value into the field on object; for a static field object is ignored. Only
	 * IllegalAccessException is caught, so a null field, a wrong receiver type or a value of the
	 * wrong type throws to the caller. setAccessible opens non-public fields, but a static final
	 * field still fails.
	 */
	public static final void set(Field field, Object object, Object value) {
		if (PatchProxy.isSupport(new Object[]{field, object, value}, null, changeQuickRedirect, true, 12167, new Class[]{Field.class, Object.class, Object.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{field, object, value}, null, changeQuickRedirect, true, 12167, new Class[]{Field.class, Object.class, Object.class}, void.class);
		} else {
			try {
				field.setAccessible(true);
				field.set(object, value);
			} catch(IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The boolean reaches PatchProxy as a Byte of 1 or 0, so a patched body receives it in that
	 * form; the unpatched path passes the boolean straight to Field.setBoolean.
	 */
	public static final void setBoolean(Field field, Object object, boolean value) {
		if (PatchProxy.isSupport(new Object[]{field, object, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12168, new Class[]{Field.class, Object.class, boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{field, object, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12168, new Class[]{Field.class, Object.class, boolean.class}, void.class);
		} else {
			try {
				field.setAccessible(true);
				field.setBoolean(object, value);
			} catch(IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Field.setByte widens as Java does, so the byte can land in a short, int, long, float or
	 * double field; a boolean or char field throws IllegalArgumentException, which is not caught.
	 */
	public static final void setByte(Field field, Object object, byte value) {
		if (PatchProxy.isSupport(new Object[]{field, object, new Byte(value)}, null, changeQuickRedirect, true, 12169, new Class[]{Field.class, Object.class, byte.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{field, object, new Byte(value)}, null, changeQuickRedirect, true, 12169, new Class[]{Field.class, Object.class, byte.class}, void.class);
		} else {
			try {
				field.setAccessible(true);
				field.setByte(object, value);
			} catch(IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	public static final void setChar(Field field, Object object, char value) {
		if (PatchProxy.isSupport(new Object[]{field, object, new Character(value)}, null, changeQuickRedirect, true, 12170, new Class[]{Field.class, Object.class, char.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{field, object, new Character(value)}, null, changeQuickRedirect, true, 12170, new Class[]{Field.class, Object.class, char.class}, void.class);
		} else {
			try {
				field.setAccessible(true);
				field.setChar(object, value);
			} catch(IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	public static final void setDouble(Field field, Object object, double value) {
		if (PatchProxy.isSupport(new Object[]{field, object, new Double(value)}, null, changeQuickRedirect, true, 12171, new Class[]{Field.class, Object.class, double.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{field, object, new Double(value)}, null, changeQuickRedirect, true, 12171, new Class[]{Field.class, Object.class, double.class}, void.class);
		} else {
			try {
				field.setAccessible(true);
				field.setDouble(object, value);
			} catch(IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	public static final void setFloat(Field field, Object object, float value) {
		if (PatchProxy.isSupport(new Object[]{field, object, new Float(value)}, null, changeQuickRedirect, true, 12172, new Class[]{Field.class, Object.class, float.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{field, object, new Float(value)}, null, changeQuickRedirect, true, 12172, new Class[]{Field.class, Object.class, float.class}, void.class);
		} else {
			try {
				field.setAccessible(true);
				field.setFloat(object, value);
			} catch(IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Widening applies, so setInt with 7 on a long field stores 7L, but a short or byte field
	 * rejects it with an IllegalArgumentException that escapes the catch.
	 */
	public static final void setInt(Field field, Object object, int value) {
		if (PatchProxy.isSupport(new Object[]{field, object, new Integer(value)}, null, changeQuickRedirect, true, 12173, new Class[]{Field.class, Object.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{field, object, new Integer(value)}, null, changeQuickRedirect, true, 12173, new Class[]{Field.class, Object.class, int.class}, void.class);
		} else {
			try {
				field.setAccessible(true);
				field.setInt(object, value);
			} catch(IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A long widens only to float or double, so an int field rejects it with an uncaught
	 * IllegalArgumentException.
	 */
	public static final void setLong(Field field, Object object, long value) {
		if (PatchProxy.isSupport(new Object[]{field, object, new Long(value)}, null, changeQuickRedirect, true, 12174, new Class[]{Field.class, Object.class, long.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{field, object, new Long(value)}, null, changeQuickRedirect, true, 12174, new Class[]{Field.class, Object.class, long.class}, void.class);
		} else {
			try {
				field.setAccessible(true);
				field.setLong(object, value);
			} catch(IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	public static final void setShort(Field field, Object object, short value) {
		if (PatchProxy.isSupport(new Object[]{field, object, new Short(value)}, null, changeQuickRedirect, true, 12175, new Class[]{Field.class, Object.class, short.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{field, object, new Short(value)}, null, changeQuickRedirect, true, 12175, new Class[]{Field.class, Object.class, short.class}, void.class);
		} else {
			try {
				field.setAccessible(true);
				field.setShort(object, value);
			} catch(IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
