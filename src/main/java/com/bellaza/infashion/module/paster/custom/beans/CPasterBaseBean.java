/*
 * Contract for items that expose a thumbnail url and a display name.
 */
package com.bellaza.infashion.module.paster.custom.beans;

public interface CPasterBaseBean {
    public String getThumbUrl();
    public String getThumbName();
}
