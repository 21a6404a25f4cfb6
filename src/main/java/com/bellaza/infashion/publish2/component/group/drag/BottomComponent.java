/*
 * Abstract child component for the content part of a drag group. Besides the container link
 * inherited from ChildViewComponent, it holds a DragViewComponent parent; openBackView forwards to
 * that parent, and dragOpen and dragClose are empty hooks for subclasses.
 */
package com.bellaza.infashion.publish2.component.group.drag;

import android.content.Context;
import android.util.AttributeSet;

import com.bellaza.infashion.publish2.component.group.ChildViewComponent;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 拖拽控件的内容组件
 */

public abstract class BottomComponent extends ChildViewComponent implements IHolderComponent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Separate from mContainerViewComponent and set only by setParent. openBackView calls it
     * without a null check, so setParent must come first.
     */
    protected DragViewComponent mParent;

    public BottomComponent(Context context) {
        super(context);
    }

    public BottomComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParent(DragViewComponent parent) {
        mParent = parent;
    }

    /**
     * 通过父控件打开背景视图
     */
    public void openBackView() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                19291, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 19291, new Class[]{}, Void.TYPE);
            return;
        }

        mParent.openBackView();
    }

    public void dragOpen() {

    }

    public void dragClose() {

    }
}
