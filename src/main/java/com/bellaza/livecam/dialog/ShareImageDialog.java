/*
 * Builds a shareable picture that sums up a finished live broadcast. The constructor inflates a
 * layout that is never attached to a window. setData fills its texts, avatar and QR code.
 * getShareBitmap then asks Glide for a background image and renders the layout into a bitmap from
 * the target callbacks. Both the success and failure callbacks end in captureView, so the listener
 * gets a picture even when the background fails to load. Callers receive the result only through
 * OnDrawedFinishListener.
 */
package com.bellaza.livecam.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.google.zxing.WriterException;
import com.bellaza.app.livecam.R;
import com.bellaza.infashion.common.storage.log.LogHasTime;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.EncodingHandler;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.livecam.bean.FinishShareBean;
import com.bellaza.livecam.views.FlexibleRoundedBitmapDisplayer;

/**
 * Not a Dialog subclass: it only owns a detached view tree that serves as the drawing source for
 * the share picture.
 */
public class ShareImageDialog {
    private final View rootView;
    private Context context;
    private HeadView headView;
    private TextView nameView;
    private TextView timeView;
    private TextView peopleView;
    private TextView commentView;
    private ImageView qrCodeView;
    private TextView liveNameView;
    private TextView zanNumView;
    private ImageView roundedImageView;

    /**
     * Receives the result of getShareBitmap. onFail fires for null data or when the created bitmap
     * is null; otherwise onSuccess gets the rendered picture.
     */
    public interface OnDrawedFinishListener {
        void onSuccess(Bitmap bitmap);
        void onFail();
    }

    public ShareImageDialog(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).
                inflate(R.layout.push_live_finish_share_img_layout, null);
        // Inflating with a null parent leaves the root without layout params, so MATCH_PARENT
        // params are set explicitly here.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nameView = (TextView) rootView.findViewById(R.id.push_live_finish_share_img_layout_name);
        commentView = (TextView) rootView.findViewById(R.id.push_live_finish_share_img_layout_comment);
        liveNameView = (TextView) rootView.findViewById(R.id.push_live_finish_share_img_layout_live_name);
        peopleView = (TextView) rootView.findViewById(R.id.push_live_finish_share_img_layout_people);
        timeView = (TextView) rootView.findViewById(R.id.push_live_finish_share_img_layout_time);
        zanNumView = (TextView) rootView.findViewById(R.id.push_live_finish_share_img_layout_zaned_num);
        headView = (HeadView) rootView.findViewById(R.id.push_live_finish_share_img_layout_head);
        qrCodeView = (ImageView) rootView.findViewById(R.id.push_live_finish_share_img_layout_qr_code);
        roundedImageView = (ImageView) rootView.findViewById(R.id.push_live_finish_share_img_layout_rounded_imageview);
    }

    /**
     * Null data leaves every view unchanged. Count fields join a localized prefix with the raw
     * value, and the comment count also gets a "条" suffix, e.g. prefix + "12" + "条".
     */
    public void setData(FinishShareBean data){
        if (data != null){
            zanNumView.setText(data.zanCount);
            nameView.setText(data.nickName);
            commentView.setText(context.getString(R.string.comment_num) + data.commentCount + "条");
            timeView.setText(context.getString(R.string.push_live_time) + data.duration);
            peopleView.setText(context.getString(R.string.watch_people) + data.viewCount);
            liveNameView.setText(data.liveName);
            headView.setHeadIcon(data.avatar);

            setQrCode(data.qrString);
        }
    }

    /**
     * The QR size is 180 dp converted to pixels, so a density of 3.0 gives a 540 px square. The
     * encoded bitmap is drawn onto a new bitmap of the same size and config, and that copy is
     * displayed. A WriterException is only printed, which leaves the previous image in qrCodeView.
     */
    public void setQrCode(String content) {
        Bitmap qrCodeBitmap;
        try {
            qrCodeBitmap = EncodingHandler.createQRCode(content,
                    (int)(180 * DisplayUtil.getScreenDensity(context)));
            Bitmap qrcode = Bitmap.createBitmap(qrCodeBitmap.getWidth(),
                    qrCodeBitmap.getHeight(), qrCodeBitmap.getConfig());
            Canvas canvas = new Canvas(qrcode);
            canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
            qrCodeView.setImageBitmap(qrcode);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null data reports onFail synchronously and starts no load. Otherwise the views are filled
     * first, so the texts and QR code are in place by the time a Glide callback triggers the
     * capture.
     */
    public void getShareBitmap(FinishShareBean data, final OnDrawedFinishListener listener){
        if (data == null){
            listener.onFail();
            return;
        }

        setData(data);
        BaseTarget<Bitmap> target = new BaseTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Shows the loaded background in roundedImageView with a 15 dp corner radius
                // converted to pixels, then captures the layout.
                new FlexibleRoundedBitmapDisplayer(DisplayUtil.dip2px(context, (float) 15), 3).display(bitmap, roundedImageView);

                captureView();
            }

            @Override
            public void getSize(SizeReadyCallback sizeReadyCallback) {

            }

            @Override
            public void removeCallback(SizeReadyCallback sizeReadyCallback) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The capture still runs without a background so that the listener is always
                // answered.
                captureView();
            }

            // Lays out the share layout off-screen and renders it into a bitmap
            private void captureView() {
                // The whole root is measured, but only this inner subtree is laid out and drawn
                // into the picture.
                View cutView = rootView.findViewById(R.id.push_live_finish_share_img_layout);

                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // AT_MOST lets the layout size itself to its content, capped at the screen size.
                // For example, on a 1080x1920 screen, content that is 900 px wide stays at 900 px.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST);
                rootView.measure(widthMeasureSpec, heightMeasureSpec);

                int w = cutView.getMeasuredWidth();
                int h = cutView.getMeasuredHeight();
                // A detached view gets no layout pass from a window, so its bounds are set here at
                // the origin. Bitmap.createBitmap rejects a zero width or height, so the measured
                // size must be positive.
                cutView.layout(0, 0, w, h);

                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                if (bitmap == null) {
                    LogRecorder.instance().record(new LogHasTime("share photo: bmpCanvas == null"));
                    listener.onFail();
                } else {
                    Canvas canvas = new Canvas(bitmap);
                    // Turns on anti-aliasing and bitmap filtering for everything drawn on this
                    // canvas, which smooths text and scaled images.
                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG| Paint.FILTER_BITMAP_FLAG));
                    cutView.draw(canvas);
                    listener.onSuccess(bitmap);
                }

            }
        };
        // Decodes data.backGround at a fixed 276 dp square, center-cropped, and delivers the
        // result to the target above.
        Glide.with(context)
                .asBitmap()
                .load(data.backGround)
                .override(DisplayUtil.dip2px(context, 276), DisplayUtil.dip2px(context, 276))
                .centerCrop()
                .into(target);
    }
}
