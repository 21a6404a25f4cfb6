/*
 * Takes one entity of type T for conversion, returning nothing, so any result leaves through side
 * effects.
 */
package com.bellaza.imageprocessor.sticker.interfaces;

public interface IConvertLocal<T> {
    void convertTo(T entity);
}
