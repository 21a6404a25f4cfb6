/*
 * Wraps one concrete preview, picked by a type code, and forwards the
 * IPublishPreview.PublishPreviewView calls to it. initView must run first: it creates the
 * nine-image or video preview and inserts its root view into the given parent. Every other method
 * dereferences mPreviewView, so calling one earlier fails with a NullPointerException.
 */
package com.bellaza.infashion.publish.component.publish.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.publish.component.publish.view.nineview.PublishNinePreviewView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishPreviewHolder implements IPublishPreview.PublishPreviewView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private int mType;
    private IPublishPreview.PublishPreviewView mPreviewView;

    public PublishPreviewHolder(Context context) {
        mContext = context;
    }

    /**
     * 初始化view
     */
    public void initView(int type, ViewGroup parent, int index) {
        if (PatchProxy.isSupport(new Object[]{type, parent, index}, this, changeQuickRedirect, false, 17560, new Class[]{int.class, ViewGroup.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, parent, index}, this, changeQuickRedirect, false, 17560, new Class[]{int.class, ViewGroup.class, int.class}, Void.TYPE);
            return;
        }
        mType = type;
        // 0: 九图预览, 2: 视频预览
        if (type == 0) {
            mPreviewView = new PublishNinePreviewView(mContext);
        } else if (type == 2) {
            mPreviewView = new PublishVideoPreviewView(mContext);
        }
        // Only types 0 and 2 create a preview; any other value leaves mPreviewView as it was, null
        // on a first call. The root is added at full width and content height at child position
        // index, where -1 appends, as ViewGroup.addView defines.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(mPreviewView.getRootView(), index, params);
    }

    @Override
    public View getRootView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17561, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17561, new Class[0], View.class);
        }
        // Returns the wrapped preview's root, the same view that initView added to the parent.
        return mPreviewView.getRootView();
    }

    @Override
    public void setOnPhotoClickListener(IPublishPreview.OnPhotoClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 17562, new Class[]{IPublishPreview.OnPhotoClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 17562, new Class[]{IPublishPreview.OnPhotoClickListener.class}, Void.TYPE);
            return;
        }
        mPreviewView.setOnPhotoClickListener(listener);
    }

    @Override
    public boolean isBeanChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17563, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17563, new Class[0], Boolean.TYPE);
        }
        // For the video preview this is always false.
        return mPreviewView.isBeanChanged();
    }

    @Override
    public void setDisable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17564, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17564, new Class[0], Void.TYPE);
            return;
        }
        // Drops the photo-click listener first, then lets the wrapped preview apply its own
        // disabling.
        mPreviewView.setOnPhotoClickListener(null);
        mPreviewView.setDisable();
    }

    @Override
    public void refreshData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17565, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17565, new Class[0], Void.TYPE);
            return;
        }
        // Makes the wrapped preview re-read the shared publish data; for the video preview this
        // reloads the cover and reinstalls its click handler.
        mPreviewView.refreshData();
    }
}
