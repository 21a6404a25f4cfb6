/*
 * Invocation handler that ignores the proxy and the call's arguments and answers with a value
 * chosen only from the method's declared return type.
 */
package com.bellaza.service;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 描    述： 代理对象上的调用不做任何事，只按返回类型返回默认值
 * （基本类型返回 0 / false，其他返回 null）。
 */
public class MethodProxy implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = null;
        final Class<?> returnType = method.getReturnType();
        // Boxed types such as Integer are not primitive and get null, but primitives need a boxed
        // zero because a null result for an int method would throw on unboxing. Example:
        // hashCode() on the proxy returns 0, equals() returns false and toString() returns null.
        if (returnType.isPrimitive()) {
            if (returnType.equals(boolean.class)) {
                result = false;
            } else if (returnType.equals(void.class)) {
                // void 方法返回 null
            } else if (returnType.equals(byte.class)) {
                result = (byte) 0;
            } else if (returnType.equals(short.class)) {
                result = (short) 0;
            } else if (returnType.equals(int.class)) {
                result = 0;
            } else if (returnType.equals(long.class)) {
                result = (long) 0;
            } else if (returnType.equals(float.class)) {
                result = 0.f;
            } else if (returnType.equals(double.class)) {
                result = 0.0;
            } else if (returnType.equals(char.class)) {
                result = (char) 0;
            }
        }
        return result;
    }
}
