/*
 * Base for wrappers that create a view component lazily and then forward component calls to it.
 * open installs on first use: a subclass's createComponent must set mViewComponent, after which
 * the view is added to the parent and registered with the stored PhotoProcessCenter. A holder
 * component is then also given the last source photo. register and onSourceChange can run before
 * installing, because they keep the center and photo in fields for installation to replay. Until
 * mViewComponent is set, the forwarding methods do nothing and onBackPressed returns false.
 */
package com.bellaza.infashion.publish2.component.interfaces;

import android.content.Context;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * description: 组件封装类，包含组件的创建及相关操作
 */
public abstract class AbstractComponentWrapper implements IHolderComponent, IWrapper {
    /**
     * When PatchProxy supports a call, it runs through accessDispatch and the method body is
     * skipped. isInstalled and getSpecificComponent have no such check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;
    /**
     * Null until createComponent assigns it, and whether it is non-null is what isInstalled
     * reports. It is both a View added to mParent and the IFunctionComponent returned by
     * getSpecificComponent.
     */
    protected ViewComponent mViewComponent;
    private ViewGroup mParent;
    private PhotoProcessCenter mCenter;
    /**
     * The latest photo from onSourceChange, kept so dataSync can hand it to a component created
     * later; it may still be null when dataSync runs.
     */
    protected BeanPublishPhoto mCurPublishPhoto;

    public AbstractComponentWrapper(Context context, ViewGroup parent) {
        this.mContext = context;
        this.mParent = parent;
    }

    /**
     * 打开组件
     */
    @Override
    public void open(BeanPublishPhoto publishPhoto) {
        if (PatchProxy.isSupport(new Object[]{publishPhoto}, this, changeQuickRedirect, false, 19695, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{publishPhoto}, this, changeQuickRedirect, false, 19695, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        // Installation comes first so the component exists, is attached and holds current data
        // before it is opened. A second open skips installation and only reopens.
        installComponent();
        mViewComponent.open(publishPhoto);
    }

    public void installComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19696, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19696, new Class[0], Void.TYPE);
        } else if (!isInstalled()) {
            createComponent();
            addSelfAndRegister();
            dataSync();
        }
    }

    public void addSelfAndRegister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19697, new Class[0], Void.TYPE);
            return;
        }
        // Registers with the center saved by register; if register has not been called yet, the
        // value passed is null.
        mParent.addView(mViewComponent);
        mViewComponent.register(mCenter);
    }

    @Override
    public void close(boolean immediately) {
        if (PatchProxy.isSupport(new Object[]{new Byte(immediately ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19698, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(immediately ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19698, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (mViewComponent != null) {
            mViewComponent.close(immediately);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19699, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19699, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean back = false;
        if (mViewComponent != null) {
            back = mViewComponent.onBackPressed();
        }
        return back;
    }

    /**
     * 注册
     */
    @Override
    public void register(PhotoProcessCenter center) {
        if (PatchProxy.isSupport(new Object[]{center}, this, changeQuickRedirect, false, 19700, new Class[]{PhotoProcessCenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{center}, this, changeQuickRedirect, false, 19700, new Class[]{PhotoProcessCenter.class}, Void.TYPE);
            return;
        }
        // The center is stored even when nothing is installed yet, so addSelfAndRegister can
        // register the component later.
        this.mCenter = center;
        if (mViewComponent != null) {
            mViewComponent.register(center);
        }
    }

    @Override
    public void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19701, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19701, new Class[0], Void.TYPE);
        } else if (mViewComponent != null) {
            mViewComponent.unregister();
        }
    }

    /**
     * 发送事件
     */
    @Override
    public void postEvent(ComponentEvent componentEvent) {
        if (PatchProxy.isSupport(new Object[]{componentEvent}, this, changeQuickRedirect, false, 19702, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{componentEvent}, this, changeQuickRedirect, false, 19702, new Class[]{ComponentEvent.class}, Void.TYPE);
        } else if (mViewComponent != null) {
            mViewComponent.postEvent(componentEvent);
        }
    }

    /**
     * 处理事件
     */
    @Override
    public void handlerEvent(ComponentEvent componentEvent) {
        if (PatchProxy.isSupport(new Object[]{componentEvent}, this, changeQuickRedirect, false, 19703, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{componentEvent}, this, changeQuickRedirect, false, 19703, new Class[]{ComponentEvent.class}, Void.TYPE);
        } else if (mViewComponent != null) {
            mViewComponent.handlerEvent(componentEvent);
        }
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19704, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19704, new Class[0], Void.TYPE);
        } else if (mViewComponent != null) {
            mViewComponent.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19705, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19705, new Class[0], Void.TYPE);
        } else if (mViewComponent != null) {
            mViewComponent.hideLoading();
        }
    }

    @Override
    public void onSourceChange(BeanPublishPhoto sourcePhoto) {
        if (PatchProxy.isSupport(new Object[]{sourcePhoto}, this, changeQuickRedirect, false, 19706, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sourcePhoto}, this, changeQuickRedirect, false, 19706, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        this.mCurPublishPhoto = sourcePhoto;
        // The photo is stored either way, but source updates reach the component only if it also
        // implements IHolderComponent.
        if (mViewComponent instanceof IHolderComponent) {
            ((IHolderComponent) mViewComponent).onSourceChange(sourcePhoto);
        }
    }

    @Override
    public void onSourceSave(BeanPublishPhoto sourcePhoto) {
        // Unlike onSourceChange, the saved photo is not stored; it is only forwarded to an
        // installed IHolderComponent.
        if (PatchProxy.isSupport(new Object[]{sourcePhoto}, this, changeQuickRedirect, false, 19707, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sourcePhoto}, this, changeQuickRedirect, false, 19707, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
        } else if (mViewComponent instanceof IHolderComponent) {
            ((IHolderComponent) mViewComponent).onSourceSave(sourcePhoto);
        }
    }

    @Override
    public boolean isInstalled() {
        // Nothing here sets mViewComponent back to null, so close and unregister do not undo
        // installation.
        return mViewComponent != null;
    }

    @Override
    public void dataSync() {
        // Replays mCurPublishPhoto through onSourceChange, the same path a live source change
        // takes.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19708, new Class[0], Void.TYPE);
        } else if (mViewComponent instanceof IHolderComponent) {
            ((IHolderComponent) mViewComponent).onSourceChange(mCurPublishPhoto);
        }
    }

    @Override
    public IFunctionComponent getSpecificComponent() {
        // Returns null before installation.
        return mViewComponent;
    }
}
