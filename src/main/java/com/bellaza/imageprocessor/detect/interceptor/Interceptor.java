/*
 * Hook that receives an action, a key and values and decides what to do with them.
 */
package com.bellaza.imageprocessor.detect.interceptor;

public interface Interceptor<Action,Key,Value> {
    void intercept(Action action,Key s,Value... value);
}
