/*
 * Bottom dialog shown after an AR video is saved, offering to add money to a red packet, to
 * finish, or to share. The constructors require a VideoPreViewActivity context and run initWindow,
 * which sets up the window, inflates the layout, and binds the views and their listeners. Callers
 * set the money text and mark URL and then call initShow to display them. setBean fills the title
 * and description at once and keeps the bean for the add-money button. Each click logs a Umeng
 * event, posts the same event with the sceneId from setSceneId and the video id, then acts.
 */
package com.bellaza.artech.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.artech.VideoPreViewActivity;
import com.bellaza.artech.constant.ConstantsAr;
import com.bellaza.camera2.dispatcher.BeanARVideoUpSky;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * ar拍摄保存成功 红包dialog
 */

public class ArRedPackageDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View setMoneyButton;
    private View finishButton;
    private TextView titleView;
    private TextView redMoneyView;
    /**
     * Set by setRedMoney and shown only when initShow runs; a null or empty value leaves the
     * layout's own text.
     */
    private String redMoney;
    private ImageView busMarkView;
    private String busMarkUrl;
    private View shareButton;
    private BeanARVideoUpSky bean;
    private TextView describeView;
    private VideoPreViewActivity previewActivity;
    private String sceneId;

    public ArRedPackageDialog(@NonNull Context context) {
        super(context, R.style.in_ar_bottom_dialog);
        // Only a VideoPreViewActivity can host this dialog; any other context throws
        // ClassCastException here.
        previewActivity = (VideoPreViewActivity) context;
        initWindow();
    }

    public ArRedPackageDialog(@NonNull Context context, int theme) {
        super(context, theme);
        previewActivity = (VideoPreViewActivity) context;
        initWindow();
    }

    private void initWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2563, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2563, new Class[0], Void.TYPE);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.dialog_animation);
            // Same placement as the limit dialog: 40 pixels above the bottom edge and 800 pixels
            // wide.
            params.y = 40;
            params.width = 800;
            getWindow().setAttributes(params);
            setContentView(R.layout.ar_camera_red_package_dialog);
            // The click listeners are attached inside bindViews, so view lookup and listener setup
            // happen in one step.
            bindViews();
        }
    }

    /**
     * Reads redMoney and busMarkUrl once, so it must follow setRedMoney and setBusMark; later
     * setter calls do not refresh the views. A null or empty value skips its view.
     */
    public void initShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2564, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2564, new Class[0], Void.TYPE);
        } else {
            if (!TextUtils.isEmpty(redMoney)) {
                redMoneyView.setText(redMoney);
            }

            if (!TextUtils.isEmpty(busMarkUrl)) {
                // Glide loads the image asynchronously, so the mark may appear after the dialog is
                // already showing.
                GlideApp.with(getContext()).load(busMarkUrl).into(busMarkView);
            }
        }
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2565, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2565, new Class[0], Void.TYPE);
        } else {
            setMoneyButton = findViewById(R.id.ar_camera_dialog_set_money);
            finishButton = findViewById(R.id.ar_camera_dialog_finish);
            titleView = (TextView) findViewById(R.id.ar_camera_red_dialog_title);
            redMoneyView = (TextView) findViewById(R.id.ar_camera_dialog_red_money);
            busMarkView = (ImageView) findViewById(R.id.ar_camera_dialog_bus_mark);
            shareButton = findViewById(R.id.ar_camera_dialog_red_share);
            describeView = (TextView) findViewById(R.id.ar_camera_red_dialog_describe);

            setMoneyButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2567, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2567, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The click is recorded twice: once as a bare Umeng event and once through
                        // StatisticsUtil.post with the scene id and video id. sceneId stays null
                        // unless setSceneId got a non-null value. VIDEO_ID is read from
                        // VideoPreViewActivity, not from the bean.
                        StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_vedio_succup_addmoney20);
                        ContentValues values = new ContentValues();
                        values.put(ConstantsAr.RED_TYPE, sceneId);
                        values.put(ConstantsAr.VIDEO_ID, VideoPreViewActivity.VIDEO_ID);
                        StatisticsUtil.post(getContext(), R.string.um_inhigh_vedio_succup_addmoney20, values);
                        // Without a bean that has data, the click only logs the event and no send
                        // dialog opens.
                        if (bean != null && bean.data != null) {
                            // The send dialog receives this dialog as its second argument. It
                            // takes the packet id, video id and remaining amount from bean.data,
                            // then initShow applies them before show, in the same
                            // setter-then-initShow order this dialog uses.
                            ArSendRedDialog dialog = new ArSendRedDialog(getContext(), ArRedPackageDialog.this);

                            dialog.setRedPacketId(bean.data.red_packet_id);
                            dialog.setVideoId(bean.data.video_id);
                            dialog.setRemain(bean.data.amount);
                            dialog.initShow();
                            dialog.show();
                        }
                    }
                }
            });

            finishButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2568, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2568, new Class[]{View.class}, Void.TYPE);
                    } else {

                        StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_vedio_succup_finishclick20);
                        ContentValues values = new ContentValues();
                        values.put(ConstantsAr.RED_TYPE, sceneId);
                        values.put(ConstantsAr.VIDEO_ID, VideoPreViewActivity.VIDEO_ID);
                        StatisticsUtil.post(getContext(), R.string.um_inhigh_vedio_succup_finishclick20, values);
                        // Closes only this dialog; the preview activity stays open.
                        dismiss();
                    }
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2569, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2569, new Class[]{View.class}, Void.TYPE);
                    } else {

                        StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_submit_vediosucc_share20);
                        ContentValues values = new ContentValues();
                        values.put(ConstantsAr.RED_TYPE, sceneId);
                        values.put(ConstantsAr.VIDEO_ID, VideoPreViewActivity.VIDEO_ID);
                        StatisticsUtil.post(getContext(), R.string.um_inhigh_submit_vediosucc_share20, values);
                        // Hands off to the activity's share dialog and leaves this dialog open.
                        previewActivity.showShareDialog();
                    }
                }
            });

        }
    }

    /**
     * The text reaches the screen only when initShow runs.
     */
    public void setRedMoney(String money) {
        this.redMoney = money;
    }

    public void setBusMark(String url) {
        this.busMarkUrl = url;
    }

    /**
     * Unlike setRedMoney, this writes the title and partner name straight to the views, which the
     * constructor has already bound. A null bean, or one without data, is still stored but leaves
     * the current texts unchanged.
     */
    public void setBean(BeanARVideoUpSky bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 2566, new Class[]{BeanARVideoUpSky.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 2566, new Class[]{BeanARVideoUpSky.class}, Void.TYPE);
        } else {
            this.bean = bean;
            if (bean != null && bean.data != null) {
                titleView.setText(bean.data.title);
                describeView.setText(bean.data.partner_name);
            }
        }
    }


    /**
     * A null argument is ignored and the previous scene id is kept; an empty string replaces it.
     */
    public void setSceneId(String val) {
        if (val != null) {
            sceneId = val;
        }
    }
}
