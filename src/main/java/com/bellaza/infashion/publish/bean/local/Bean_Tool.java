/*
 * Plain data for one toolbar entry: its label, id and icon resource.
 */
package com.bellaza.infashion.publish.bean.local;

public class Bean_Tool {
    public String toolName;
    public String toolId;
    public int toolIcon;
}
