/*
 * Declares an empty Thread subclass that adds no fields or behavior.
 */
package com.bellaza.infashion.lib.http.cache;

public class CacheDispatcher extends Thread {
}
