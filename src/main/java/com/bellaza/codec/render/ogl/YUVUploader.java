/*
 * Declares no fields or methods.
 */
package com.bellaza.codec.render.ogl;

public class YUVUploader {
}
