package com.bellaza.infashion.lib.function.photoquery;

/**
 * A photo row of the system media store.
 */
public class PhotoBean extends MediaBean {
}
