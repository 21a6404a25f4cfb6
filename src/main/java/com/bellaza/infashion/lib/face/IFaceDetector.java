/*
 * Generic contract that turns a source R and a context C into a result T.
 */
package com.bellaza.infashion.lib.face;

public interface IFaceDetector<T, R, C> {

    T dectect(R src, C context);
}
