/*
 * Abstract IGLDrawable base that adds no members; subclasses supply every method.
 */
package com.bellaza.codec.render.ogl;

public abstract class GLMesh implements IGLDrawable{
}
