/*
 * Base for component events; bindActivity starts true, and the protected constructor limits
 * creation to subclasses and this package.
 */
package com.bellaza.infashion.publish2.event;

public class ComponentEvent {

    // 绑定的activity是否需要响应该事件
    public boolean bindActivity = true;

    protected ComponentEvent() {

    }

}
