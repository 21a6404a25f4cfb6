/*
 * Abstract base for IFaceDetector implementations; its package-private constructor lets only
 * classes in this package extend it, and ArcDetector binds the type parameters to FaceInfo,
 * FaceInput and Context.
 */
package com.bellaza.infashion.lib.face;

public abstract class BaseDectector<T, R, C> implements IFaceDetector<T, R, C> {
    BaseDectector() {
    }
}
