/*
 * Base for bottom menus whose content is a custom view, given directly or inflated from a layout
 * id. The content is added at the bottom of the root container that the parent builds from
 * delegate_menu_layout, and then the subclass hook initial() binds its views. getRootView and
 * getMenuView return the container and the content.
 */
package com.bellaza.infashion.lib.widget.inmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellaza.infashion.lib.component.menu.InMenuBaseAdapter;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public abstract class InMenuCustomBaseAdapter extends InMenuBaseAdapter implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public InMenuCustomBaseAdapter(Context context, int layoutId, ArrayList<Runnable> menuClicks) {
        // Inflated with no parent, so the root's layout params are dropped; the other constructor
        // supplies its own.
        this(context, LayoutInflater.from(context).inflate(layoutId, null), menuClicks);
    }

    public InMenuCustomBaseAdapter(Context context, View menuView, ArrayList<Runnable> menuClicks) {
        super(context, R.layout.delegate_menu_layout);
        this.mMenuView = menuView;
        //居最下
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        ((ViewGroup) mRootView).addView(mMenuView, lp);
        // Set before initial() so subclasses can read it there. Subclass field initializers run
        // after this constructor and would overwrite values initial() assigns.
        this.mMenuClicks = menuClicks;
        initial();
    }

    public abstract void initial();

    @Override
    @Deprecated
    public void init() {
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public View getMenuView() {
        return mMenuView;
    }
}
