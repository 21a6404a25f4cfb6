/*
 * Base for components that live inside a ContainerViewComponent. The container calls
 * setContainerViewComponent when the child is added, and from then on the child routes reopen,
 * close and data-sync requests through that container instead of acting alone. Each public method
 * first asks PatchProxy whether a redirect is installed and, if so, hands the call over and skips
 * its own body. Until a container is set, openSelf, close and callDataSync do nothing.
 */
package com.bellaza.infashion.publish2.component.group;

import android.content.Context;
import android.util.AttributeSet;

import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.component.interfaces.IDataSyncListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 子节点 ViewComponent
 */

public abstract class ChildViewComponent extends ViewComponent implements IDataSyncListener {
    /**
     * Static redirect slot passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by ContainerViewComponent.addComponent and null until then, so each method that
     * delegates to it checks for null first.
     */
    protected ContainerViewComponent mContainerViewComponent;

    public ChildViewComponent(Context context) {
        super(context);

        /** 由于是子 component ，因此默认可见性为显示 */
        setVisibility(VISIBLE);
    }

    public ChildViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Same visible default as the one-argument constructor, so children created from
        // attributes also start visible.
        setVisibility(VISIBLE);
    }

    public void setContainerViewComponent(ContainerViewComponent containerViewComponent) {
        mContainerViewComponent = containerViewComponent;
    }

    /**
     * component 激活时触发
     */
    @Override
    public void open(BeanPublishPhoto photo) {

        // If PatchProxy has a redirect for this method, the call goes there and returns; otherwise
        // the plain open of ViewComponent runs.
        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false,
                19278, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect,
                    false, 19278, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }

        super.open(photo);
    }

    /**
     * 重新打开 ContainerViewComponent
     */
    public void openSelf() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 19279,
                new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 19279, new Class[]{}, Void.TYPE);
            return;
        }

        // Passes the container, not this child, to mCenter.open, so the whole group is what gets
        // reopened.
        if (mContainerViewComponent != null) {
            mCenter.open(mContainerViewComponent);
        }
    }

    /**
     * 关闭所在的 ContainerViewComponent
     */
    @Override
    public void close(boolean animate) {

        if (PatchProxy.isSupport(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                19280, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 19280, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        // Closing a child closes its whole container, and the container's close then calls
        // onClosed on every child, this one included.
        if (mContainerViewComponent != null) {
            mContainerViewComponent.close(animate);
        }
    }

    /**
     * 子 component 数据同步给父 component
     *
     * @param data 需要给其它子 component 同步的数据
     */
    @Override
    public void callDataSync(Object data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false,
                19281, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect,
                    false, 19281, new Class[]{Object.class}, Void.TYPE);
            return;
        }

        // The container forwards the data to each other child's dataSync and skips the sender, so
        // a child never receives its own update.
        if (mContainerViewComponent != null) {
            mContainerViewComponent.dataSync(this, data);
        }
    }

    /**
     * 子 component 清理
     */
    public void clean() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                19282, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 19282, new Class[]{}, Void.TYPE);
            return;
        }

        // Runs the closed callback with animate true without going through the container, so only
        // this child's onClosed runs and its siblings are untouched.
        onClosed(true);
    }
}
