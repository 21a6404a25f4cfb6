/*
 * Plain holder for one scene's hint text, service flag and type.
 */
package com.bellaza.artech.scene;

public class ARHintBean {
    public String scene;   //场景类型
    public String strHint;
    public boolean isInService;
    public int type;
}
