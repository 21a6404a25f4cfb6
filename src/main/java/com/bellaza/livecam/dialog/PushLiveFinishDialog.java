/*
 * Shows the end-of-broadcast summary for a streamer and lets them share it as an image. setData
 * fills the stat views and loads the background through Glide. Once that bitmap arrives, the whole
 * summary layout is rendered into a JPEG whose path is kept in imagePath. The share buttons get
 * Runnables that read imagePath when tapped, and render on the spot if the background never
 * loaded. Those Runnables launch ShareBaseActivity and install a static callback that posts
 * DismissDialogEvent on success. show, dismiss and cancel act only when the context is an Activity
 * that is not finishing.
 */
package com.bellaza.livecam.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.google.zxing.WriterException;
import com.bellaza.app.livecam.R;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.share.container.ShareButtonContainer;
import com.bellaza.infashion.lib.share.dialog.DismissDialogEvent;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.EncodingHandler;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.bellaza.livecam.bean.FinishShareBean;
import com.bellaza.livecam.views.FlexibleRoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 直播分享结束界面
 *
 */
public class PushLiveFinishDialog extends InBaseDialog implements View.OnClickListener {
    /**
     * Notified by both the close button and cancel(), each time after the dialog has been
     * dismissed.
     */
    private CloseClickListener closeClickListener;
    /**
     * Set by setData; setShareImage reads its fields, so setData must store a non-null bean before
     * setShareImage runs.
     */
    private FinishShareBean shareBean;
    private TextView nameView;
    private TextView liveNameView;
    private TextView liveTimeView;
    private TextView watchPeopleView;
    private TextView hotView;
    private TextView attentionView;
    private TextView commentView;
    private TextView zanView;
    private HeadView headView;
    private ImageView qrCodeView;
    private ShareButtonContainer shareButtonContainer;
    /**
     * One instance reused across setShareImage calls; each call overwrites its fields.
     */
    ShareInfo shareInfo = new ShareInfo();
    /**
     * Becomes true once Glide delivers the background and is never reset here; while false, the
     * share Runnables render the image themselves before sharing.
     */
    boolean imageReady = false;
    /**
     * Path of the last rendered share image. It is passed as-is to the share content builders and
     * is empty when rendering produced no bitmap or the bitmap could not be written.
     */
    String imagePath;

    /**
     * Receives the rounded background in onResourceReady, right before saveShareImage renders the
     * share layout.
     */
    ImageView roundedImageView;
    // 分享图片的布局
    View shareImageLayout;

    /**
     * 将分享图片的布局绘制成Bitmap并保存，返回文件路径
     */
    private String saveShareImage() {
        // With no share layout nothing is rendered, imagePath keeps its previous value and null is
        // returned.
        if (null != shareImageLayout) {
            // The drawing cache is tried first; getDrawingCache can return null, for example when
            // the view has not been laid out yet or is too large for the cache.
            shareImageLayout.setDrawingCacheEnabled(true);
            shareImageLayout.buildDrawingCache();
            Bitmap bitmap = shareImageLayout.getDrawingCache();
            if (bitmap == null) {
                // Fallback path: measuring with UNSPECIFIED lets the layout take its content size,
                // then it is laid out and drawn by hand onto a new canvas.
                shareImageLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int padding = DisplayUtil.dip2px(getContext(), 10);

                shareImageLayout.layout(0 + padding, 0 + padding, shareImageLayout.getMeasuredWidth(), shareImageLayout.getMeasuredHeight());
                // The target bitmap is a fixed 276 by 340 dp in ARGB_8888, independent of the
                // measured size, so anything drawn outside it is clipped.
                bitmap = Bitmap.createBitmap(DisplayUtil.dip2px(getContext(), 276), DisplayUtil.dip2px(getContext(), 340), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                shareImageLayout.draw(c);
                c.save(Canvas.ALL_SAVE_FLAG);
                c.restore();
            } else {
                // The result is taken from the cache here because setDrawingCacheEnabled(false)
                // below turns the cache off.
                bitmap = Bitmap.createBitmap(bitmap);
            }
            // Turning the cache off after each render makes the next call build a fresh cache from
            // current content.
            shareImageLayout.setDrawingCacheEnabled(false);

            if (null != bitmap) {
                // Each render gets a new time-stamped file, shaped like
                // <FOLDER_SHARE>/<millis>.jpg, instead of overwriting the previous one.
                String file = InFolder.FOLDER_SHARE + File.separator + System.currentTimeMillis() + ".jpg";
                // The file is written before its path is handed on, and a failed write falls
                // through to the empty path below.
                if (FileStore.instance().store(file, bitmap)) {
                    imagePath = file;
                    return file;
                }
            }

            // The caller gets null on this path even though imagePath is set, so code that needs
            // the path should read imagePath.
            imagePath = "";
        }
        return null;
    }

    /**
     * Inflates the layout and looks up every view once; setData only fills them. Only the close
     * button gets a click listener here.
     */
    public PushLiveFinishDialog(Context context) {
        super(context);
        setContentView(R.layout.activity_push_live_finish);
        findViewById(R.id.push_live_finish_share_close).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.push_live_finish_share_img_layout_name);
        liveNameView = (TextView) findViewById(R.id.push_live_finish_share_img_layout_live_name);
        liveTimeView = (TextView) findViewById(R.id.push_live_finish_share_img_layout_live_time);
        watchPeopleView = (TextView) findViewById(R.id.push_live_finish_share_img_layout_live_watch_people);
        hotView = (TextView) findViewById(R.id.push_live_finish_share_img_layout_hot);
        attentionView = (TextView) findViewById(R.id.push_live_finish_share_img_layout_attention);
        commentView = (TextView) findViewById(R.id.push_live_finish_share_img_layout_comment);
        zanView = (TextView) findViewById(R.id.push_live_finish_share_img_layout_zan);
        headView = (HeadView) findViewById(R.id.push_live_finish_share_img_layout_head);
        qrCodeView = (ImageView) findViewById(R.id.push_live_finish_share_img_layout_qr_code);
        roundedImageView = (ImageView) findViewById(R.id.push_live_finish_share_img_layout_rounded_imageview);
        shareImageLayout = findViewById(R.id.push_live_finish_share_img_layout);
    }

    /**
     * Fills the summary from bean and wires the share buttons. A null bean shows a toast and
     * stops. A dialog that is already showing is left untouched, though the new bean is still
     * stored. Each call that passes these checks adds another share button container to the bottom
     * container.
     */
    public void setData(FinishShareBean bean) {
        this.shareBean = bean;
        if (shareBean == null) {
            ToastUtil.showTextLong(mContextBase, "参数出问题");
            return;
        }
        if (isShowing() || shareBean == null)
            return;
        if (shareBean != null) {
            zanView.setText(shareBean.zanCount);
            nameView.setText(EditTextUtil.StringLimit(shareBean.nickName, 14));
            commentView.setText(shareBean.commentCount);
            // Duration and view count are prefixed with a string resource and a space, and the
            // view count also gets the 人 suffix; viewCount 120 gives "<label> 120人".
            liveTimeView.setText(mContextBase.getString(R.string.push_live_time) + " " + shareBean.duration);
            watchPeopleView.setText(mContextBase.getString(R.string.watch_people) + " " + shareBean.viewCount + "人");
            liveNameView.setText(shareBean.liveName);
            headView.setHeadIcon(shareBean.avatar);
            attentionView.setText(shareBean.attention);
            hotView.setText(shareBean.hotScore);
            // Loads the background as a bitmap at 276 by 276 dp, centre-cropped. The callback
            // shows it rounded and then renders the share image, so the saved file includes the
            // loaded background.
            Glide.with(mContextBase).asBitmap().load(shareBean.backGround).override(DisplayUtil.dip2px(mContextBase, 276), DisplayUtil.dip2px(mContextBase, 276)).centerCrop().into(new BaseTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // Set before rendering, so share Runnables tapped afterwards reuse the
                    // rendered file instead of drawing again.
                    imageReady = true;
                    new FlexibleRoundedBitmapDisplayer(DisplayUtil.dip2px(mContextBase, 15), 3).display(bitmap, roundedImageView);

                    // Runs on every delivery of the bitmap and replaces imagePath with the new
                    // file.
                    saveShareImage();
                }

                // Because override() is set, Glide takes the size from it and does not wait on
                // this callback, so the body can stay empty.
                @Override
                public void getSize(SizeReadyCallback sizeReadyCallback) {

                }

                @Override
                public void removeCallback(SizeReadyCallback sizeReadyCallback) {
                }
            });
            // The QR code encodes qrString, the same value setShareImage uses as the download URL.
            setQrCode(shareBean.qrString);
        }
        // The container is created only after shareBean is known to be non-null, because
        // setShareImage reads it.
        shareButtonContainer = new ShareButtonContainer(mContextBase);
        shareButtonContainer.setIsShare(true);
        // Built with an empty image URL. The Runnables take the image from imagePath at tap time,
        // so an image rendered later is still the one shared.
        setShareImage("");
        shareButtonContainer.getView().setBackgroundResource(R.color.transparent);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.publish_live_finish_bottom_container);
        viewGroup.addView(shareButtonContainer.getView());
    }

    /**
     * The QR side is screen density times 180, so a density of 3.0 gives 540 px, and the app logo
     * is passed to the encoder as well. A WriterException leaves the QR view unchanged and only
     * prints the stack trace.
     */
    public void setQrCode(String url) {
        try {
            int widthPix = (int) (DisplayUtil.getScreenDensity(mContextBase) * 180);
            Bitmap logoBm = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.icon_in_logo);
            Bitmap codeBitmap = EncodingHandler.createQRCodeWithLogo(url, widthPix, logoBm);
            qrCodeView.setImageBitmap(codeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds shareInfo from shareBean and maps the share keys 0, 1 and 3 to Runnables. shareBean
     * must be non-null. The map reaches the button container only once setData has created it.
     */
    public void setShareImage(String imgUrl) {
        Map<Integer, Runnable> events = new HashMap<Integer, Runnable>();

        shareInfo.mImgUrl = imgUrl;
        shareInfo.mContent = shareBean.shareDesc;
        shareInfo.mTitle = "";
        shareInfo.mDownLoadUrl = shareBean.qrString;
        shareInfo.mType = 3;
        new ShareToolManager(mContextBase, shareInfo).setShareEvent(events);
        // Keys 0 and 1 differ only in the isWeChat flag, which selects share channel 1 or 0.
        events.put(0, getShareWeChatEvent(imgUrl, shareBean.shareTargetUrl, shareBean.title, false));
        events.put(1, getShareWeChatEvent(imgUrl, shareBean.shareTargetUrl, shareBean.title, true));
        events.put(3, getShareQQEvent(imgUrl));
        if (shareButtonContainer != null)
            shareButtonContainer.setData(events);
    }


    /**
     * Dismisses the dialog first, then tells the close listener, passing the close button view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.push_live_finish_share_close) {
            dismiss();
            if (closeClickListener != null) {
                closeClickListener.onClick(findViewById(R.id.push_live_finish_share_close));
            }
        }
    }

    /**
     * Returns a Runnable evaluated at tap time. It checks the installed flag, renders the share
     * image if the background never arrived, and starts ShareBaseActivity with the content in the
     * "share content" extra. The image is read from the imagePath field as it stands when the
     * Runnable runs.
     */
    public Runnable getShareWeChatEvent(final String imageUrl, final String link, final String string, final boolean isWeChat) {
        return new Runnable() {
            @Override
            public void run() {
                if (ShareInfo.isWeChatInstalled) {
                    // If Glide has not delivered the background, the layout is rendered as it is,
                    // so there is still an image to share.
                    if (imageReady == false)
                        saveShareImage();

                    InShareContent shareContent = new InShareContent();
                    Intent intent = new Intent(mContextBase, ShareBaseActivity.class);
                    InWeixinShareContent inWeixinShareContent = new InWeixinShareContent.Builder()
                            .setImage(imagePath)
                            .setLink(link)
                            .setShareChannel(isWeChat ? 1 : 0)
                            .setTitle(string)
                            .setContentType(103)
                            .build();
                    shareContent.addShareContent(inWeixinShareContent);
                    // mHandleData is static, so each launch replaces the callback left by any
                    // earlier share. Only success posts DismissDialogEvent; failure does nothing.
                    ShareBaseActivity.mHandleData = new IHandleData() {
                        @Override
                        public void handleData(String callBackFrom, int shareChannel) {
                            //关闭分享弹出框
                            EventBus.getDefault().post(new DismissDialogEvent());
                        }

                        @Override
                        public void handleFalure(String callBackFrom, int shareChannel) {
                        }
                    };

                    intent.putExtra("share content", shareContent);
                    mContextBase.startActivity(intent);
                } else {
                    ToastUtil.showTextShort(mContextBase, R.string.business_wechat_not_installed);
                }
            }
        };
    }

    /**
     * Same flow as getShareWeChatEvent, but the content is set as QQ-zone content with channel 1
     * and the intent carries SHARE_TYPE_QQZONE as true. No link or title is added.
     */
    public Runnable getShareQQEvent(final String url) {
        return new Runnable() {
            @Override
            public void run() {
                if (ShareInfo.isQQInstalled) {
                    if (imageReady == false)
                        saveShareImage();

                    InShareContent shareContent = new InShareContent();
                    Intent intent = new Intent(mContextBase, ShareBaseActivity.class);
                    intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
                    InQQShareContent qqShareContent = new InQQShareContent.Builder()
                            .setImage(imagePath)
                            .setContentType(103)
                            .setShareChannel(1)
                            .build();
                    shareContent.setQQzoneContent(qqShareContent);
                    // Replaces the shared static callback, as in the WeChat Runnable.
                    ShareBaseActivity.mHandleData = new IHandleData() {
                        @Override
                        public void handleData(String callBackFrom, int shareChannel) {
                            //关闭分享弹出框
                            EventBus.getDefault().post(new DismissDialogEvent());
                        }

                        @Override
                        public void handleFalure(String callBackFrom, int shareChannel) {
                        }
                    };

                    intent.putExtra("share content", shareContent);
                    mContextBase.startActivity(intent);
                } else {
                    ToastUtil.showTextShort(mContextBase, R.string.business_qq_not_installed);
                }
            }
        };
    }

    /**
     * Callback for the dialog closing, fired from the close button or from cancel().
     */
    public interface CloseClickListener {
        public void onClick(View view);
    }

    public void setOnclick(CloseClickListener listener) {
        this.closeClickListener = listener;
    }

    /**
     * Shows only for an Activity context that is not finishing; any other context, null included,
     * means nothing appears. After showing, the window is stretched to the screen size returned by
     * DisplayUtil.
     */
    @Override
    public void show() {
        if (mContextBase != null && mContextBase instanceof Activity) {
            if (((Activity) mContextBase).isFinishing()) {
                return;
            } else {
                super.show();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                int[] size = DisplayUtil.getScreenSize(mContextBase);
                params.width = size[0];
                params.height = size[1];
                getWindow().setAttributes(params);
            }
        }
    }

    /**
     * Skipped for a finishing Activity or a non-Activity context, and it only calls through while
     * showing, so a second call does nothing.
     */
    @Override
    public void dismiss() {
        if (mContextBase != null && mContextBase instanceof Activity) {
            if (((Activity) mContextBase).isFinishing()) {
                return;
            } else {
                if (isShowing()) {
                    super.dismiss();
                }
            }
        }
    }

    /**
     * Back presses arrive here. Unlike dismiss, this also notifies closeClickListener, so the same
     * close handling runs as for the close button.
     */
    @Override
    public void cancel() {
        if (mContextBase != null && mContextBase instanceof Activity) {
            if (((Activity) mContextBase).isFinishing()) {
                return;
            } else {
                if (isShowing()) {
                    super.dismiss();
                    if (closeClickListener != null) {
                        closeClickListener.onClick(findViewById(R.id.push_live_finish_share_close));
                    }
                }
            }
        }
    }
}
