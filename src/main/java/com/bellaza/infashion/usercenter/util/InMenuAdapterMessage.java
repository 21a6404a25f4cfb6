/*
 * Drives a two-button message menu, clear and cancel, built on InMenuBaseAdapter. setParams
 * supplies the message type and the click actions, and init binds the two buttons from the
 * inherited root view. getMenuView sets the clear label by message type, and a click runs the
 * matching action and hides the menu. init must run before getMenuView, which uses the clear view
 * that init binds.
 */
package com.bellaza.infashion.usercenter.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.component.menu.InMenuBaseAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class InMenuAdapterMessage extends InMenuBaseAdapter implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound in init and null until then.
     */
    TextView clear;
    View cancel;
    private String mMessageType;

    public InMenuAdapterMessage(Context context) {
        super(context, R.layout.business_in_menu_commond_base_layout);
    }

    public InMenuAdapterMessage(Context context, View view) {
        super(context, view);
    }

    /**
     * menuClicks is read by position: index 0 for clear and index 1 for cancel.
     */
    public void setParams(String messageType, List<Runnable> menuClicks) {
        mMessageType = messageType;
        mMenuClicks = menuClicks;
    }

    public void setParams(int sourceType, List<Runnable> menuClicks, boolean bottomOnly, boolean isAlbum, boolean showCancelTextView) {

    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22802, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22802, new Class[0], Void.TYPE);
            return;
        }
        clear = (TextView) mRootView.findViewById(R.id.usercenter_message_menu_clear);
        cancel = mRootView.findViewById(R.id.usercenter_message_menu_cancel);
        clear.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public View getMenuView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22803, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22803, new Class[0], View.class);
        }
        // Only the exact value "sys" selects the system-message label. Any other value, including
        // null, gets the general one.
        if ("sys".equals(mMessageType)) {
            clear.setText(R.string.usercenter_message_delete_all_sys_message);
        } else {
            clear.setText(R.string.usercenter_message_delete_all_message);
        }
        // Returns the inner menu layout, not the whole root view that getRootView returns.
        return mRootView.findViewById(R.id.usercenter_message_menu_layout);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22804, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22804, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.usercenter_message_menu_clear) {//清空
            int order = 0;
            // A missing or short list is skipped. For example, with a one-item list, clear runs
            // that action, but cancel only hides the menu.
            if (mMenuClicks != null && mMenuClicks.size() > order) {
                mMenuClicks.get(order).run();
            }
            // The action runs before the menu hides.
            hideMenu();
        } else if (id == R.id.usercenter_message_menu_cancel) {//取消
            int order = 1;
            if (mMenuClicks != null && mMenuClicks.size() > order) {
                mMenuClicks.get(order).run();
            }
            hideMenu();
        }
    }
}
