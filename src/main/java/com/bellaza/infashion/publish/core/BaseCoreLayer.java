/*
 * Gives layer wrappers a shared base: subclasses store their root view in mView, and
 * convertToBitmap renders that view into a bitmap of the requested config through BitmapUtil,
 * unless a patch redirect held in changeQuickRedirect takes the call.
 */
package com.bellaza.infashion.publish.core;

import android.graphics.Bitmap;
import android.view.View;

import com.bellaza.infashion.lib.util.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseCoreLayer<RootView extends View, Attachment> implements ILayerFunction<RootView,Attachment>{

    /**
     * Callback a host can supply so a layer can show toast text or toggle a progress indicator.
     */
    public interface IMsgUIRefresh{
        public void showToast(String text);
        public void showProgress(boolean isShow);
    }
    protected RootView mView;
    protected IMsgUIRefresh mIMsgUIRefresh;

    public Bitmap convertToBitmap(Bitmap.Config config){
        // When PatchProxy reports a redirect for this method, the dispatched result replaces the
        // default rendering of mView.
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 17830, new Class[]{Bitmap.Config.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 17830, new Class[]{Bitmap.Config.class}, Bitmap.class);
        } else{
            return BitmapUtil.convertViewToBitmap(mView, config);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
