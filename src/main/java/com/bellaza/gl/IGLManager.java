/*
 * Interface with no methods, implemented by GLManagerImpl.
 */
package com.bellaza.gl;

public interface IGLManager {
}
