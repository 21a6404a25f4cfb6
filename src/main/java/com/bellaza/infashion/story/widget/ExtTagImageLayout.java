/*
 * Extends the tag image layout so that a story template, picked by a layout name, is loaded on
 * each update and drawn around the child views. setLayoutName only stores the name and the sync
 * flag. update passes them, with the adapter's image count, to StoryTempManager to load the node
 * template. Every draw pass paints that template's background before the children and its
 * decorations after them. While mAdapter is null, nothing template-related happens.
 */
package com.bellaza.infashion.story.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.bellaza.infashion.template.StoryTempManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import mobi.brinotro.tagimagelayout.adapter.TagImageAdapter;
import mobi.brinotro.tagimagelayout.callback.MultiTaskCallback;
import mobi.brinotro.tagimagelayout.views.TagImageLayout;

public class ExtTagImageLayout extends TagImageLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String mLayoutName;
    private boolean mLoadSync;

    public ExtTagImageLayout(Context context) {
        super(context);
    }

    public ExtTagImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the values. Nothing is reloaded or redrawn here, so they take effect from the
     * next update or draw.
     */
    public void setLayoutName(String name, boolean loadSync) {
        mLayoutName = name;
        mLoadSync = loadSync;
    }

    @Override
    public void setAdapter(TagImageAdapter adapter) {
        // When PatchProxy reports a patch for this call, accessDispatch runs it and the body below
        // is skipped; each override here follows the same pattern.
        if(PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, 20781, new Class[]{TagImageAdapter.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, 20781, new Class[]{TagImageAdapter.class}, Void.TYPE);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void update() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20782, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20782, new Class[0], Void.TYPE);
        } else {
            super.update();

            if (mAdapter != null) {
                StoryTempManager.getInstance().loadNodeTemplate(this, mLayoutName, mAdapter.getImageCount(), mLoadSync);
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if(PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 20783, new Class[]{Canvas.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 20783, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            // This order sets the stacking: the background goes under the images and the
            // decorations go over them. Moving either call past super.dispatchDraw changes which
            // one covers which.
            if (mAdapter != null) {
                StoryTempManager.getInstance().drawBg(canvas, getContext(), mLayoutName, mAdapter.getImageCount());
            }
            super.dispatchDraw(canvas);
            if (mAdapter != null) {
                StoryTempManager.getInstance().drawDecorations(canvas, getContext(), mLayoutName, mAdapter.getImageCount());
            }
        }
    }

    @Override
    public void startLoadImages(MultiTaskCallback multiTaskCallback) {
        if(PatchProxy.isSupport(new Object[]{multiTaskCallback}, this, changeQuickRedirect, false, 20784, new Class[]{MultiTaskCallback.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{multiTaskCallback}, this, changeQuickRedirect, false, 20784, new Class[]{MultiTaskCallback.class}, Void.TYPE);
        } else {
            super.startLoadImages(multiTaskCallback);
        }
    }
}
