/*
 * Drives a feedback pop-up menu with three action rows and a cancel button. init sets this adapter
 * as the click listener for every row. onClick maps each row to a Runnable at a fixed index of the
 * list given to setParams and then hides the menu. The root view and the click list live in fields
 * of the base menu adapter, so init needs the root view to exist, and setParams must run before a
 * click for its action to fire.
 */
package com.bellaza.infashion.login.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.component.menu.InMenuBaseAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class InMenuAdapterFeedback extends InMenuBaseAdapter implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    View cancel;
    TextView clear;
    private String mMessageType;

    public InMenuAdapterFeedback(Context context) {
        // Builds the menu from the feedback layout resource; the other constructor reuses a view
        // the caller has already inflated.
        super(context, R.layout.business_in_menu_feedback_base_layout);
    }

    public InMenuAdapterFeedback(Context context, View rootView) {
        super(context, rootView);
    }

    /**
     * Order matters: index 0 runs for the reset-password row, 1 for the help row and 2 for the
     * network-check row; a shorter or null list simply skips the missing actions.
     */
    public void setParams(List<Runnable> menuClicks) {
        mMenuClicks = menuClicks;
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14434, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14434, new Class[0], Void.TYPE);
            return;
        }
        clear = (TextView) mRootView.findViewById(R.id.login_feedback_resetpwd);
        cancel = mRootView.findViewById(R.id.usercenter_message_menu_cancel);
        clear.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // These two rows are not kept in fields; their ids are only compared in onClick.
        mRootView.findViewById(R.id.login_feedback_help).setOnClickListener(this);
        mRootView.findViewById(R.id.login_feedback_net_check).setOnClickListener(this);
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public View getMenuView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14435, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14435, new Class[0], View.class);
        }
        // Returns the inner menu layout, which is distinct from the whole root returned by
        // getRootView.
        return mRootView.findViewById(R.id.login_feedback_menu_layout);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14436, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14436, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view.getId() == R.id.login_feedback_resetpwd) {
            // The size check guards the index so a short list cannot throw; the menu hides whether
            // or not an action ran.
            if (mMenuClicks != null && mMenuClicks.size() > 0) {
                mMenuClicks.get(0).run();
            }
            hideMenu();
        } else if (view.getId() == R.id.login_feedback_help) {
            if (mMenuClicks != null && mMenuClicks.size() > 1) {
                mMenuClicks.get(1).run();
            }
            hideMenu();
        } else if (view.getId() == R.id.login_feedback_net_check) {
            if (mMenuClicks != null && mMenuClicks.size() > 2) {
                mMenuClicks.get(2).run();
            }
            hideMenu();
        } else {
            hideMenu();
        }
    }
}
