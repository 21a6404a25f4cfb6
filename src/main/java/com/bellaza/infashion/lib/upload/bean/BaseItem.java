/*
 * Abstract base that gives each channel entry a shared expiration string.
 */
package com.bellaza.infashion.lib.upload.bean;

public abstract class BaseItem {
    public String expiration;
}
