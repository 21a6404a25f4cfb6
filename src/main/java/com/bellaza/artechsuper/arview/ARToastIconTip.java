/*
 * Shows a custom toast with an optional icon, title and subtitle. The constructor inflates the
 * layout with all three parts hidden, then creates the Toast, places it by gravity and installs
 * the view. setToastContent later reveals only the parts it is given. The toast can be shown
 * short, long, or for a chosen time, in which case a CountDownTimer reshows it each second and
 * cancels it at the end. Each instance keeps one Toast and one timer and reuses them across calls.
 */
package com.bellaza.artechsuper.arview;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.camera.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ARToastIconTip {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private View contentView;
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private Toast toast;
    /**
     * Holds the timer from the last toastDuration call so the next call can stop it.
     */
    private CountDownTimer durationTimer;

    public ARToastIconTip(Context context) {
        // Defaults to the bottom position, which setGravity offsets 100dp from the edge.
        this(context, Gravity.BOTTOM);
    }

    public ARToastIconTip(Context context, int gravity) {
        this.context = context;
        // initView must run first, because initToast installs the contentView that initView
        // creates.
        initView();
        initToast(gravity);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3223, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3223, new Class[0], Void.TYPE);
            return;
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.ar_layout_toast_icon_tip, null);
        iconView = (ImageView) contentView.findViewById(R.id.iv_img);
        titleView = (TextView) contentView.findViewById(R.id.tv_text_first);
        subtitleView = (TextView) contentView.findViewById(R.id.tv_text_second);

        // setTexts and loadIcon only make visible what they fill, and nothing hides a part again.
        // Content from an earlier setToastContent call therefore stays shown when a later call
        // leaves that part empty.
        iconView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);
    }

    private void loadIcon(String iconUrl) {
        if (PatchProxy.isSupport(new Object[]{iconUrl}, this, changeQuickRedirect, false, 3224, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iconUrl}, this, changeQuickRedirect, false, 3224, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        if (!iconUrl.startsWith("http")) {
            iconUrl = "file://" + iconUrl;
        }

        // The view is made visible right after the load request is built. If building the request
        // throws, the exception is printed and the icon stays hidden.
        try {
            GlideApp.with(context)
                    .load(iconUrl)
                    .into(iconView);
            iconView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setTexts(String title, String subtitle) {
        if (PatchProxy.isSupport(new Object[]{title, subtitle}, this, changeQuickRedirect, false, 3225, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, subtitle}, this, changeQuickRedirect, false, 3225, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(View.VISIBLE);
        }
    }

    public void setToastContent(String title, String subtitle, String iconUrl) {
        if (PatchProxy.isSupport(new Object[]{title, subtitle, iconUrl}, this, changeQuickRedirect, false, 3226, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, subtitle, iconUrl}, this, changeQuickRedirect, false, 3226, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // An empty or null argument leaves the matching part as it was.
        loadIcon(iconUrl);
        setTexts(title, subtitle);
    }

    public void toastShort() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3227, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3227, new Class[0], Void.TYPE);
            return;
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void toastLong() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3228, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3228, new Class[0], Void.TYPE);
            return;
        }
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public void toastDuration(int milis) {
        if (PatchProxy.isSupport(new Object[]{new Integer(milis)}, this, changeQuickRedirect, false, 3229, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(milis)}, this, changeQuickRedirect, false, 3229, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // LENGTH_LONG is the base duration; the timer below repeats show() to cover longer times
        // and cancels the toast when the requested time ends.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        // Keep the toast on screen by showing it again until the requested time has passed. An
        // earlier call's timer is stopped, so it cannot cancel this toast early.
        if (durationTimer != null) {
            durationTimer.cancel();
        }
        // For example, 5000 ms gives onTick about once a second, each call showing the toast
        // again, and onFinish then cancels the toast at 5 seconds.
        durationTimer = new CountDownTimer(milis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                toast.show();
            }

            @Override
            public void onFinish() {
                toast.cancel();
            }
        }.start();
    }

    public void setGravity(int gravity) {
        if (PatchProxy.isSupport(new Object[]{new Integer(gravity)}, this, changeQuickRedirect, false, 3230, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(gravity)}, this, changeQuickRedirect, false, 3230, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only exact CENTER and TOP values are matched, so any other value, including combined
        // flags, falls to BOTTOM. TOP and BOTTOM are offset 100dp from the edge, converted to
        // pixels for the screen density.
        if (gravity == Gravity.CENTER) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else if (gravity == Gravity.TOP) {
            toast.setGravity(Gravity.TOP, 0, DisplayUtil.dip2px(context, 100));
        } else {
            toast.setGravity(Gravity.BOTTOM, 0, DisplayUtil.dip2px(context, 100));
        }
    }

    /**
     * 创建 Toast，设置位置并装入自定义视图
     *
     * @param gravity
     */
    private void initToast(int gravity) {
        if (PatchProxy.isSupport(new Object[]{new Integer(gravity)}, this, changeQuickRedirect, false, 3231, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(gravity)}, this, changeQuickRedirect, false, 3231, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // A new Toast is created only when none exists; gravity and the custom view are applied on
        // every call.
        if (toast == null) {
            toast = new Toast(context);
        }
        setGravity(gravity);
        toast.setView(contentView);
    }
}
