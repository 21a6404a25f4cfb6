/*
 * Abstract base that gives each subclass a public expiration string.
 */
package com.bellaza.infashion.lib.upload.simple.token.bean;

public abstract class BaseItem {
    public String expiration;
}
