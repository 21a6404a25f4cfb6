/*
 * Returns a java.lang.reflect.Proxy implementing just the given interface, loaded by that
 * interface's class loader, whose every call goes to a new MethodProxy.
 */
package com.bellaza.service;

import java.lang.reflect.Proxy;

/**
 * 描    述： 使用动态代理为接口生成实例，Proxy.newProxyInstance
 * 具体的调用处理参考 MethodProxy 类。
 */
public class DynamicProxyHelper {
    public static Object getInstance(Class<?> interfaceClass) {
        MethodProxy methodProxy = new MethodProxy();
        return Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class[]{interfaceClass}, methodProxy);
    }
}
