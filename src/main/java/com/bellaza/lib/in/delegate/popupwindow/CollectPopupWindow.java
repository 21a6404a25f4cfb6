/*
 * Shows a short-lived confirmation popup after something is collected, with a cover image, a
 * description and a guide line that depends on isBrand. The constructor inflates the layout,
 * rounds the inner layout's background and makes the window full width with a transparent
 * backdrop. showPopupWindow works as a toggle: it shows the popup near the bottom and hides it two
 * seconds later, or dismisses it at once if it is already visible.
 */
package com.bellaza.lib.in.delegate.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Package com.bellaza.lib.in.delegate.popupwindow
 * @Description: 收藏成功提示
 */
public class CollectPopupWindow extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;

    private View contentView;
    private ImageView coverImage;
    private TextView descText;
    private LinearLayout contentLayout;
    private TextView guideText;

    public CollectPopupWindow(Activity activity, String coverUrl, String desc, boolean isBrand) {
        super(activity);
        this.activity = activity;
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_window_collect, null);
        coverImage = (ImageView) contentView.findViewById(R.id.iv_collect_cover);
        descText = (TextView) contentView.findViewById(R.id.tv_collect_desc);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_collect_real);
        guideText = (TextView) contentView.findViewById(R.id.tv_collect_guide);
        // Corner radius is 6dp converted to pixels for the current display.
        InViewUtil.setSolidRoundBgIgnoreGender(activity, contentLayout, R.color.dcolor_333333_100, DisplayUtil.dip2px(activity, 6.0F));

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A fully transparent background, so only the rounded inner layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        update();

        // Glide is given the application context, so this load is not bound to the activity's
        // lifecycle.
        GlideApp.with(activity.getApplicationContext()).load(coverUrl).into(coverImage);
        // A null or empty description becomes an empty string.
        if (TextUtils.isEmpty(desc)) {
            descText.setText("");
        } else {
            descText.setText(desc);
        }
        guideText.setText(isBrand ? "添加到我的收藏" : "添加到我关注的主题");
    }

    public void showPopupWindow(View parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 24297, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 24297, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Nothing is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!isShowing()) {
            // Anchored to the bottom edge and lifted 100dp above it.
            showAtLocation(parent, Gravity.BOTTOM, 0, DisplayUtil.dip2px(activity, 100.0F));
            //显示2秒后隐藏
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24298, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24298, new Class[0], Void.TYPE);
                        return;
                    }
                    // After the 2000 ms delay, the popup is only dismissed if the activity is
                    // still alive.
                    if (activity != null && !activity.isFinishing()) {
                        dismiss();
                    }
                }
            }, 2000);
        } else {
            // A second call while the popup is visible hides it instead of showing it again.
            dismiss();
        }
    }
}
