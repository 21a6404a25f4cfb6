package com.bellaza.infashion.login.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 说明：视频引导跳转弹窗
 */
public class VideoGuideSkipDialog extends InBaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTvCancel;
    private TextView mTvOk;
    private TextView mTvInfomation;

    public VideoGuideSkipDialog(Context context) {
        // A null value hides the content line instead of showing empty text.
        this(context, null);
    }

    public VideoGuideSkipDialog(Context context, String information) {
        super(context);
        setContentView(R.layout.dialog_video_guide_skip);
        // Back presses and outside touches do nothing; only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // initView must run first, because initListener and the message lines below use the views
        // it looks up.
        initView();
        initListener();
        if (information != null) {
            mTvInfomation.setText(information);
        } else {
            mTvInfomation.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // If PatchProxy reports a redirect for this method, the call goes there and the body below
        // is skipped. Every method here follows this pattern.
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,14803,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,14803,new Class[0],Void.TYPE);
        }else {
            // By default both buttons only dismiss. setRightClick and setLiftClick replace these
            // listeners, so a replacement must dismiss the dialog itself, since the back key
            // cannot.
            mTvOk.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,14810,new Class[]{View.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,14810,new Class[]{View.class},Void.TYPE);
                    }else {
                        VideoGuideSkipDialog.this.dismiss();
                    }
                }
            });
            mTvCancel.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,14811,new Class[]{View.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,14811,new Class[]{View.class},Void.TYPE);
                    }else {
                        VideoGuideSkipDialog.this.dismiss();
                    }
                }
            });
        }
    }

    private void initView() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,14804,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,14804,new Class[0],Void.TYPE);
        }else {
            mTvCancel = (TextView) findViewById(R.id.in_base_dialog_cancel);
            mTvOk = (TextView) findViewById(R.id.in_base_dialog_ok);
            mTvInfomation = (TextView) findViewById(R.id.in_base_dialog_content);
            // Default labels, which setLeftText and setRightText can override.
            mTvCancel.setText(R.string.in_dialog_cancle);
            mTvOk.setText(R.string.in_dialog_confirm);
        }
    }

    /**
     * 改变 确定 按钮的点击事件
     */
    public VideoGuideSkipDialog setRightClick(View.OnClickListener listener) {
        if(PatchProxy.isSupport(new Object[]{listener},this,changeQuickRedirect,false,14805,new Class[]{View.OnClickListener.class},VideoGuideSkipDialog.class)){
            return (VideoGuideSkipDialog) PatchProxy.accessDispatch(new Object[]{listener},this,changeQuickRedirect,false,14805,new Class[]{View.OnClickListener.class},VideoGuideSkipDialog.class);
        }else {
            if (mTvOk != null) {
                mTvOk.setOnClickListener(listener);
            }
            // Returning this allows chaining, e.g. new
            // VideoGuideSkipDialog(context).setRightText(label).setRightClick(listener).
            return this;
        }
    }

    /**
     * 改变 确定 按钮的文字
     */
    public VideoGuideSkipDialog setRightText(String text) {
        if(PatchProxy.isSupport(new Object[]{text},this,changeQuickRedirect,false,14806,new Class[]{String.class},VideoGuideSkipDialog.class)){
            return (VideoGuideSkipDialog) PatchProxy.accessDispatch(new Object[]{text},this,changeQuickRedirect,false,14806,new Class[]{String.class},VideoGuideSkipDialog.class);
        }else {
            // A null text keeps the current label instead of clearing it.
            if (mTvOk != null && text != null) {
                mTvOk.setText(text);
            }
            return this;
        }
    }

    /**
     * 改变 左边按钮的点击事件
     */
    public VideoGuideSkipDialog setLiftClick(View.OnClickListener listener) {
        if(PatchProxy.isSupport(new Object[]{listener},this,changeQuickRedirect,false,14807,new Class[]{View.OnClickListener.class},VideoGuideSkipDialog.class)){
            return (VideoGuideSkipDialog) PatchProxy.accessDispatch(new Object[]{listener},this,changeQuickRedirect,false,14807,new Class[]{View.OnClickListener.class},VideoGuideSkipDialog.class);
        }else {
            if (mTvCancel != null) {
                mTvCancel.setOnClickListener(listener);
            }
            return this;
        }
    }

    /**
     * 改变 左边按钮的文字
     */
    public VideoGuideSkipDialog setLeftText(String text) {
        if(PatchProxy.isSupport(new Object[]{text},this,changeQuickRedirect,false,14808,new Class[]{String.class},VideoGuideSkipDialog.class)){
            return (VideoGuideSkipDialog) PatchProxy.accessDispatch(new Object[]{text},this,changeQuickRedirect,false,14808,new Class[]{String.class},VideoGuideSkipDialog.class);
        }else {
            if (mTvCancel != null && text != null) {
                mTvCancel.setText(text);
            }
            return this;
        }
    }

    /**
     * 改变 提示内容
     */
    public VideoGuideSkipDialog setInformation(String information) {
        if(PatchProxy.isSupport(new Object[]{information},this,changeQuickRedirect,false,14809,new Class[]{String.class},VideoGuideSkipDialog.class)){
            return (VideoGuideSkipDialog) PatchProxy.accessDispatch(new Object[]{information},this,changeQuickRedirect,false,14809,new Class[]{String.class},VideoGuideSkipDialog.class);
        }else {
            // Unlike the constructor, a non-null value also makes the line visible again, undoing
            // an earlier GONE. A null value hides it.
            if (information != null) {
                mTvInfomation.setText(information);
                mTvInfomation.setVisibility(View.VISIBLE);
            } else {
                mTvInfomation.setVisibility(View.GONE);
            }
            return this;
        }
    }
}
