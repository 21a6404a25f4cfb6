/*
 * Empty class; declares no fields, constructors or methods.
 */
package com.bellaza.gl.process;

public class GLView {

}
