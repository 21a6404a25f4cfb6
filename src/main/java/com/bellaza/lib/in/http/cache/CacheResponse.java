/*
 * Declares an empty type with no fields or methods.
 */
package com.bellaza.lib.in.http.cache;

public class CacheResponse {

}
