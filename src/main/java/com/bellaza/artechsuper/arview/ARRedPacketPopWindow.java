/*
 * Shows a popup for an AR red packet. The constructor inflates the layout, fills the balance and
 * ticket count from the BeanARRedPacket, and wires four tap targets. The share tap opens a share
 * dialog built from the packet's share data. The other three taps open in-app web pages whose
 * addresses get a suffix from SceneChangeController. Every tap that does anything also logs a
 * statistics event tagged with the current scene type. When dimBackground is set, the activity
 * window is faded as the popup is built and restored on dismiss.
 */
package com.bellaza.artechsuper.arview;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.artechsuper.control.SceneChangeController;
import com.bellaza.camera2.dispatcher.BeanARRedPacket;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class ARRedPacketPopWindow extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private View contentView;
    /**
     * When true, the activity window's alpha drops to 0.3 in initView and goes back to 1.0 in the
     * dismiss listener.
     */
    private boolean dimBackground;
    private TextView moneyCostView;
    private TextView ticketCostView;
    private TextView balanceView;
    private TextView ticketCountView;
    private TextView redPacketListView;
    private TextView shareView;
    /**
     * This may be null or have null data; bindData and shareAR both check for that and then leave
     * defaults or do nothing.
     */
    private BeanARRedPacket redPacket;

    public ARRedPacketPopWindow(Activity activity, BeanARRedPacket redPacket, boolean dimBackground) {
        this.activity = activity;
        this.dimBackground = dimBackground;
        this.redPacket = redPacket;

        // Order matters: bindData and bindListeners use the views that initView looks up, so
        // running either one first would reach null fields.
        initView();
        bindData();
        bindListeners();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3212, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3212, new Class[0], Void.TYPE);
            return;
        }
        // The layout is inflated without a parent, so the popup's own WRAP_CONTENT settings below
        // decide its size.
        contentView = LayoutInflater.from(activity).inflate(R.layout.ar_layout_red_packet, null);
        redPacketListView = (TextView) contentView.findViewById(R.id.tv_ar_red_packet_list);
        balanceView = (TextView) contentView.findViewById(R.id.tv_ar_red_packet_balance);
        ticketCountView = (TextView) contentView.findViewById(R.id.tv_ar_red_packet_ticket);
        shareView = (TextView) contentView.findViewById(R.id.tv_ar_red_packet_share);
        moneyCostView = (TextView) contentView.findViewById(R.id.tv_ar_money_cost);
        ticketCostView = (TextView) contentView.findViewById(R.id.tv_ar_ticket_cost);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with the transparent background drawable set below, focusable and
        // outside-touchable let a touch outside the popup or the back key close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));

        // The window is faded here, when the popup is constructed, not when it is shown; only the
        // dismiss listener below restores it.
        if (dimBackground) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.3f;
            activity.getWindow().setAttributes(params);
        }

        update();

        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The anonymous listener is the PatchProxy target here, with its own method
                // number, 3218.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3218, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3218, new Class[0], Void.TYPE);
                    return;
                }
                if (dimBackground) {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    activity.getWindow().setAttributes(lp);
                }
            }
        });
    }

    private void bindData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3213, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3213, new Class[0], Void.TYPE);
            return;
        }
        // With no packet data, the views keep the layout's own text; setAmountText's "0" fallback
        // applies only once data exists.
        if (redPacket == null || redPacket.data == null) {
            return;
        }
        // Both values are strings shown as given, so "12.50" stays "12.50", while an empty or null
        // value shows "0".
        setAmountText(balanceView, redPacket.data.balance);
        setAmountText(ticketCountView, redPacket.data.ticket_count);
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3214, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3214, new Class[0], Void.TYPE);
            return;
        }
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3219, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3219, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The share dialog needs a live activity, so taps after the activity starts
                // finishing are ignored and no event is logged.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                shareAR();

                // Each tap reports the event twice: once through the Umeng call and once through
                // StatisticsUtil.post, with the current scene type under "type".
                StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_ar_fudai_shareact20);
                ContentValues contentShareAct = new ContentValues();
                contentShareAct.put("type", SceneChangeController.mSceneCurrType);
                StatisticsUtil.post(activity.getApplicationContext(), R.string.um_inhigh_ar_fudai_shareact20, contentShareAct);
            }
        });
        moneyCostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3220, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3220, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // getAppendParamForH5(true) returns a suffix joined directly onto the page
                // address. The empty title makes openUrl leave the page's title unset.
                String cashUrl = "https://h5.in66.com/inpromo/2017/redpacket/index.html" + SceneChangeController.getAppendParamForH5(true);
                openUrl(cashUrl, "");

                StatisticsUtil.Umeng.onEvent(R.string.um_ar_fudai_tixian20);
                ContentValues contentShareAct = new ContentValues();
                contentShareAct.put("type", SceneChangeController.mSceneCurrType);
                StatisticsUtil.post(activity.getApplicationContext(), R.string.um_ar_fudai_tixian20, contentShareAct);

            }
        });

        ticketCostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3221, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3221, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                String couponUrl = "https://h5.in66.com/inpromo/2017/ar-ticket/index.html" + SceneChangeController.getAppendParamForH5(true);
                // Only this page passes a fixed title; the cash and record pages pass an empty
                // one.
                openUrl(couponUrl, "福券中心");

                StatisticsUtil.Umeng.onEvent(R.string.um_ar_fudai_usecode20);
                ContentValues contentShareAct = new ContentValues();
                contentShareAct.put("type", SceneChangeController.mSceneCurrType);
                StatisticsUtil.post(activity.getApplicationContext(), R.string.um_ar_fudai_usecode20, contentShareAct);
            }
        });

        redPacketListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3222, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3222, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                String listUrl = "https://h5.in66.com/inpromo/2017/redpacket/record-rp.html" + SceneChangeController.getAppendParamForH5(true);
                openUrl(listUrl, "");

                StatisticsUtil.Umeng.onEvent(R.string.um_ar_fudai_recode20);
                ContentValues contentShareAct = new ContentValues();
                contentShareAct.put("type", SceneChangeController.mSceneCurrType);
                StatisticsUtil.post(activity.getApplicationContext(), R.string.um_ar_fudai_recode20, contentShareAct);
            }
        });
    }

    private void openUrl(String url, String title) {
        if (PatchProxy.isSupport(new Object[]{url, title}, this, changeQuickRedirect, false, 3215, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, title}, this, changeQuickRedirect, false, 3215, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Sharing is turned off for the opened page. The title is applied only when it is
        // non-empty, so callers pass "" to skip it.
        H5IntentBuilder builder = H5IntentBuilder.create(activity).setUrl(url).setShareEnabled(false);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(activity, builder);
    }

    public void shareAR() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3216, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3216, new Class[0], Void.TYPE);
            return;
        }
        // If the packet, its data or its share block is missing, sharePacket stays null and the
        // method does nothing.
        BeanARRedPacket.BeanRedPacketShare sharePacket = null;
        if (redPacket != null && redPacket.data != null) {
            sharePacket = redPacket.data.share;
        }
        if (sharePacket != null) {
            // The map starts empty, goes to ShareToolManager.setShareEvent, and then goes to the
            // dialog. Whatever setShareEvent puts in is therefore what the dialog receives, so
            // these two calls must stay in this order.
            HashMap<Integer, Runnable> maps = new HashMap<Integer, Runnable>();
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.mImgUrl = sharePacket.icon;
            shareInfo.mDownLoadUrl = sharePacket.url;
            shareInfo.mTitle = sharePacket.desc;
            shareInfo.mContent = sharePacket.content;
            // Attaches the current login id from LoginPrefs to the share.
            shareInfo.mUserInfo.id = LoginPrefs.getInstance(activity).getLoginData().id;
            shareInfo.mType = 3;
            new ShareToolManager(activity, shareInfo).setShareEvent(maps);
            ShowSthUtil.showShareNewDialog(activity, maps);
        }
    }

    private void setAmountText(TextView textView, String amount) {
        if (PatchProxy.isSupport(new Object[]{textView, amount}, this, changeQuickRedirect, false, 3217, new Class[]{TextView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, amount}, this, changeQuickRedirect, false, 3217, new Class[]{TextView.class, String.class}, Void.TYPE);
            return;
        }
        // A null view is skipped. An empty or null amount shows "0", so a bound field never stays
        // blank.
        if (textView != null) {
            if (!TextUtils.isEmpty(amount)) {
                textView.setText(amount);
            } else {
                textView.setText("0");
            }
        }
    }
}
