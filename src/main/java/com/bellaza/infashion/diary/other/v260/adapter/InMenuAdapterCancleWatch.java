/*
 * Binds a menu layout with two clickable views and maps their clicks to actions. initial() finds
 * the views in mRootView and makes this adapter their listener; onClick() then runs the first
 * Runnable from mMenuClicks for the cancel_watch view, and every click closes the menu.
 */
package com.bellaza.infashion.diary.other.v260.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.widget.inmenu.InMenuCustomBaseAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class InMenuAdapterCancleWatch extends InMenuCustomBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in initial() and null until then.
     */
    TextView mTvCancelWatch;

    public InMenuAdapterCancleWatch(Context context, ArrayList<Runnable> clicks) {
        super(context, R.layout.diary_cancle_watch_menu_layout, clicks);
    }

    @Override
    public void initial() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7901, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7901, new Class[0], Void.TYPE);
            return;
        }
        mTvCancelWatch = (TextView) mRootView.findViewById(R.id.cancel_watch);
        mTvCancelWatch.setOnClickListener(this);
        mRootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7902, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7902, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the first Runnable is used, and a null or empty list runs nothing but still hides
        // the menu. The action runs before hideMenu(); tv_cancel or any other view only hides it.
        if (view.getId() == R.id.cancel_watch) {
            if (mMenuClicks != null && mMenuClicks.size() > 0) {
                mMenuClicks.get(0).run();
            }
            hideMenu();
        } else {
            hideMenu();
        }
    }
}
