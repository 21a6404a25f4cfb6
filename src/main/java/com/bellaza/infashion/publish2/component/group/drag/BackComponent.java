/*
 * Abstract child component for the background layer of a drag group. It adds no behavior beyond
 * ChildViewComponent, and dragOpen and dragClose are empty hooks that subclasses may override.
 */
package com.bellaza.infashion.publish2.component.group.drag;

import android.content.Context;
import android.util.AttributeSet;

import com.bellaza.infashion.publish2.component.group.ChildViewComponent;
import com.bellaza.infashion.publish2.component.interfaces.IDataSyncListener;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 背景显示容器
 */

public abstract class BackComponent extends ChildViewComponent implements IDataSyncListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BackComponent(Context context) {
        super(context);
    }

    public BackComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dragOpen() {

    }

    public void dragClose() {

    }
}
