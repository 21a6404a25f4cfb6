/*
 * Shows a share-to-chat confirmation with a title, a content line, a Glide-loaded preview image,
 * gif or video badges and a box for an accompanying message. The theme and cancel-listener
 * constructors call init, which inflates the layout, looks up the views and routes the cancel and
 * positive buttons to this dialog's onClick. Callers then fill it with setDialogContent. On the
 * positive button the typed message goes to goToChat on the hosting
 * TransparentChatRequestActivity, and every click path dismisses the dialog.
 */
package com.bellaza.infashion.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.usercenter.activity.chat.TransparentChatRequestActivity;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Handed to PatchProxy at the top of each method below; when PatchProxy reports support, the
     * call goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTitle;
    private TextView mContent;
    private ImageView mImageView;

    private TextView mCancelView;
    private TextView mPositiveView;
    private EditText mEditView;

    /**
     * Glide is bound to this context, and sendShareMessage checks whether it is a
     * TransparentChatRequestActivity.
     */
    private Context mContext;

    private ImageView mIvVideo;
    private ImageView mIvGif;

    /**
     * Does not call init, so a caller using this constructor must call init itself before
     * setDialogContent, because every view field is assigned there.
     */
    public ChatShareDialog(Context context) {
        super(context);
        mContext = context;
    }

    public ChatShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    public ChatShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    /**
     * Order matters: the layout must be set before initView looks views up, and initView must run
     * before initListener, which dereferences the button fields.
     */
    public void init(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22093, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22093, new Class[0],
                    Void.TYPE);
            return;
        }
        setContentView(R.layout.chat_share_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        initListener();
    }

    public void initView(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22094, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22094, new Class[0],
                    Void.TYPE);
            return;
        }
        mTitle = (TextView)findViewById(R.id.share_title);
        mContent = (TextView)findViewById(R.id.share_content);
        mImageView = (ImageView)findViewById(R.id.share_image);
        mCancelView = (TextView)findViewById(R.id.share_cancel);
        mPositiveView = (TextView)findViewById(R.id.share_positive);
        mEditView = (EditText)findViewById(R.id.share_edit);
        mIvVideo = (ImageView) findViewById(R.id.iv_video);
        mIvGif = (ImageView) findViewById(R.id.iv_gif);
    }

    public void initListener(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22095, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22095, new Class[0],
                    Void.TYPE);
            return;
        }
        mCancelView.setOnClickListener(this);
        mPositiveView.setOnClickListener(this);
    }

    /**
     * The image loads asynchronously behind a square placeholder. Gif wins over video: isGif=true
     * and isVideo=true shows only the gif badge, false and true shows only the video badge, and
     * false and false hides both.
     */
    public void setDialogContent(String title,String content,String imageUrl,boolean isGif,boolean isVideo){
        if (PatchProxy.isSupport(new Object[]{title, content, imageUrl, new Byte(isGif ? (byte) 1 : (byte) 0), new Byte(isVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22096, new Class[]{String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, content, imageUrl, new Byte(isGif ? (byte) 1 : (byte) 0), new Byte(isVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22096, new Class[]{String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        GlideApp.with(mContext).load(imageUrl).placeholder(R.drawable.bussiness_default_photo_suqare).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(mImageView);
        mTitle.setText(title);
        mContent.setText(content);
        if (isGif) {
            mIvGif.setVisibility(View.VISIBLE);
            mIvVideo.setVisibility(View.GONE);
        } else if (isVideo) {
            mIvVideo.setVisibility(View.VISIBLE);
            mIvGif.setVisibility(View.GONE);
        } else {
            mIvVideo.setVisibility(View.GONE);
            mIvGif.setVisibility(View.GONE);
        }
    }

    /**
     * Positive sends before dismissing, so the message is read while the dialog is still showing;
     * cancel and any other id only dismiss.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22097, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22097, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if(v.getId() == R.id.share_cancel){
            this.dismiss();
        }else if(v.getId() == R.id.share_positive){
            sendShareMessage();
            this.dismiss();
        }else{
            this.dismiss();
        }
    }

    /**
     * The typed text, possibly empty, is forwarded with true only when the context is a
     * TransparentChatRequestActivity; otherwise it is dropped.
     */
    public void sendShareMessage(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22098, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22098, new Class[0],
                    Void.TYPE);
            return;
        }
        String content = mEditView.getText().toString();
        if(mContext instanceof TransparentChatRequestActivity){
            ((TransparentChatRequestActivity)mContext).goToChat(true,content);
        }
    }
}
