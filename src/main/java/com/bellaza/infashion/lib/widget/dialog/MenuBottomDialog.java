/*
 * Bottom-anchored menu dialog. The constructor inflates the layout, styles the window to span the
 * screen width at the bottom with an animation, finds the list and cancel button, then fills the
 * list through a MenuDialogAdapter. Its steps must run in that order because filling the list
 * needs the ListView found by initView. Callers can swap the items later with resetMenuList and
 * attach item clicks to the ListView from getDialogMenuList; the cancel button only dismisses the
 * dialog.
 */
package com.bellaza.infashion.lib.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.infashion.lib.widget.popupwindow.MenuDialogAdapter;
import com.bellaza.infashion.lib.widget.popupwindow.MenuPopupBean;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义底部弹出的Dialog
 */
public class MenuBottomDialog extends InBaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity mContext;
    private ViewGroup mContentView;//dialog的contentview

    private TextView mTvCancel;//取消按钮view
    private ListView mLvMenuDialog;

    private MenuDialogAdapter mMenuAdapter;
    private List<MenuPopupBean> mMenuItemList = new ArrayList<>();//item数据列表

    public MenuBottomDialog(Context context, List<MenuPopupBean> menuItemList) {
        super(context);

        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        mContext = (Activity) context;
        // Keeps a reference to the caller's list itself, replacing the empty default list above.
        mMenuItemList = menuItemList;

        //初始化mContentView
        mContentView = (ViewGroup) getLayoutInflater().inflate(R.layout.delegate_dialog_bottom_menu, null);
        setContentView(mContentView);
        // Window setup needs no views, but initView must come before setMenuList because the
        // adapter is attached to the ListView that initView looks up.
        initDialogStyle();
        initView();
        setMenuList();
    }

    //初始化dailog的样式
    private void initDialogStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13289, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13289, new Class[0], Void.TYPE);
        } else {
            // Both the back button and a tap outside the sheet dismiss it.
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);//设置展开位置在底部
            window.setWindowAnimations(R.style.dialog_anim_style);//设置展开动画
            // Only the width is forced to MATCH_PARENT and the other attributes are kept as read,
            // so with bottom gravity the sheet spans the full screen width.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
            window.setAttributes(params);
        }
    }

    /**
     * 初始化各个控件
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13290, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13290, new Class[0], Void.TYPE);
        } else {
            mLvMenuDialog = (ListView) mContentView.findViewById(R.id.lv_bottom_menu);
            mTvCancel = (TextView) mContentView.findViewById(R.id.tv_bottom_menu_cancel);
            mTvCancel.setOnClickListener(new android.view.View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View view) {
                    // The click is handed to VdsAgent before the patch check, so it reaches
                    // VdsAgent even when a patch replaces the handler.
                    VdsAgent.onClick(this, view);
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13293, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13293, new Class[]{View.class}, Void.TYPE);
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }

    /*设置item列表*/
    private void setMenuList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13291, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13291, new Class[0], Void.TYPE);
        } else {
            // The adapter is created once here and reused by resetMenuList, which therefore
            // depends on the constructor having run this step.
            mMenuAdapter = new MenuDialogAdapter(mContext);
            mMenuAdapter.addItems(mMenuItemList);
            mLvMenuDialog.setAdapter(mMenuAdapter);
        }
    }

    public void resetMenuList(List<MenuPopupBean> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 13292, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 13292, new Class[]{List.class}, Void.TYPE);
        } else {
            // Setting the same adapter again makes the ListView rebuild its rows from the replaced
            // items.
            mMenuAdapter.resetItems(data);
            mLvMenuDialog.setAdapter(mMenuAdapter);
        }
    }

    /**
     * 获取ListView ：将点击事件由外界传入
     */
    public ListView getDialogMenuList() {
        // Returns the live ListView so callers can set their own item click listener on it.
        return mLvMenuDialog;
    }
}
