/*
 * Empty class implementing IGLManager; it adds no fields or methods.
 */
package com.bellaza.gl;

public class GLManagerImpl implements IGLManager{
}
