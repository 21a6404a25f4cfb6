/*
 * Declares an empty class in this package with no fields or methods.
 */
package com.bellaza.lib.in.delegate.invideo;

public class VideoProxyCacheService {
}
