/*
 * Empty class in the effect package, declaring no members.
 */
package com.bellaza.gl.process.effect;

public class GLRender {


}
