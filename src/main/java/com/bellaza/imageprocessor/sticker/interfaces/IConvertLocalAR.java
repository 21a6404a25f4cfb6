/*
 * Array form of the same conversion: takes an array of T and returns nothing.
 */
package com.bellaza.imageprocessor.sticker.interfaces;

public interface IConvertLocalAR<T>  {
    void convertTo(T[] entity);
}
