/*
 * Callback taking a T and returning an R, used by InstanceLoader.post.
 */
package com.bellaza.imageprocessor.init;

/**
 * 可外部继承扩展的初始化实例的操作
 */
public interface IInitExtAction<R, T> {
    public R invoke(T t);
}
