/*
 * Builds a focusable popup window that lists the given menu beans through
 * AttentionMenuPopupAdapter and dims the host activity while it is open. The constructor stores
 * the activity, items and width. It then runs initView, which inflates the list and sets the
 * window properties, before initListMenu, which needs the ListView found in initView.
 * setBackgroundAlpha lowers the activity window alpha when the popup is set up, and the dismiss
 * listener sets it back to 1.0, which clears the dim flag. getLvPopMenu exposes the ListView, for
 * example for item click listeners.
 */
package com.bellaza.infashion.attention.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bellaza.app.friend.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AttentionMenuPopupWindow extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity mContext;
    /**
     * The constructor replaces this with the caller's list, which is the one handed to the
     * adapter's addItems.
     */
    private List<AttentionMenuPopupBean> mListMenuItem = new ArrayList();
    private ListView mLvPopMenu;
    private AttentionMenuPopupAdapter mMenuAdapter;
    private int mPopWindowWidth;
    private View mView;

    public AttentionMenuPopupWindow(Activity mContext, List<AttentionMenuPopupBean> listMenuItem, int width) {
        this.mContext = mContext;
        this.mListMenuItem = listMenuItem;
        this.mPopWindowWidth = width;
        // initView must run first because initListMenu sets the adapter on mLvPopMenu, which
        // initView assigns.
        initView();
        initListMenu();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7256, new Class[0], Void.TYPE);
            return;
        }
        this.mView = View.inflate(this.mContext, R.layout.attention_popup_window_menu, null);
        this.mLvPopMenu = (ListView) this.mView.findViewById(R.id.lv_pop_menu);
        setWidth(this.mPopWindowWidth);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the list content while
        // the caller fixes the width.
        setHeight(-2);
        setFocusable(true);
        // Being focusable and outside-touchable lets an outside tap or a back press dismiss the
        // popup, which then runs the dismiss listener below.
        setOutsideTouchable(true);
        setContentView(this.mView);
        setBackgroundDrawable(new ColorDrawable(this.mContext.getResources().getColor(R.color.popup_menu_bg_transparent)));
        // Dims the activity to 0.8 alpha as soon as the window is constructed, not when it is
        // shown.
        setBackgroundAlpha(this.mContext, 0.8f);
        this.mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setOnDismissListener(new OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7259, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7259, new Class[0], Void.TYPE);
                } else {
                    // Restores full opacity, and setBackgroundAlpha also clears FLAG_DIM_BEHIND
                    // for the value 1.0f.
                    AttentionMenuPopupWindow.setBackgroundAlpha(AttentionMenuPopupWindow.this.mContext, 1.0f);
                }
            }
        });
        update();
    }

    /**
     * Changes the alpha of the whole activity window, not the popup's. Exactly 1.0f clears
     * FLAG_DIM_BEHIND, and any other value, such as 0.8f, adds it. setAttributes is what makes the
     * changed alpha take effect.
     */
    public static void setBackgroundAlpha(Activity context, float bgAlpha) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(bgAlpha)}, null, changeQuickRedirect, true, 7257, new Class[]{Activity.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Float(bgAlpha)}, null, changeQuickRedirect, true, 7257, new Class[]{Activity.class, Float.TYPE}, Void.TYPE);
            return;
        }
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1.0f) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    private void initListMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7258, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7258, new Class[0], Void.TYPE);
            return;
        }
        this.mMenuAdapter = new AttentionMenuPopupAdapter(this.mContext);
        // The items are added before the adapter is set on the list, so the first layout already
        // shows every menu row.
        this.mMenuAdapter.addItems(this.mListMenuItem);
        this.mLvPopMenu.setAdapter(this.mMenuAdapter);
    }

    public ListView getLvPopMenu() {
        return this.mLvPopMenu;
    }
}
