/*
 * Shows the cover of the video being published and reports taps on it as a photo click at index 0.
 * refreshData runs once from the constructor and again on request, reading the shared video bean
 * from PublishVideoHelper. A stored cover path is loaded with Glide; otherwise a frame is
 * extracted from the video file with MediaMetadataRetriever. refreshData installs the click
 * handler and setDisable removes it, so a later refresh makes taps work again.
 */
package com.bellaza.infashion.publish.component.publish.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishVideoPreviewView extends FrameLayout implements IPublishPreview.PublishPreviewView {

    private ImageView mIvCover;

    private IPublishPreview.OnPhotoClickListener mClickListener;

    public static ChangeQuickRedirect changeQuickRedirect;

    public PublishVideoPreviewView(Context context) {
        this(context, null);
    }

    public PublishVideoPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PublishVideoPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17566, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 17566, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.publish_send_video_preview_layout, this, true);
        mIvCover = (ImageView) findViewById(R.id.publish_preview_cover);
        // Fills the cover from the current bean as soon as the view is built.
        refreshData();
    }

    @Override
    public void refreshData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17567, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17567, new Class[0], Void.TYPE);
            return;
        }
        // Without a video bean nothing is shown and no click handler is set.
        if (null != PublishVideoHelper.get().getBeanPublishVideo()) {
            String mCoverPath = PublishVideoHelper.get().getBeanPublishVideo().mCoverPath;
            if (TextUtils.isEmpty(mCoverPath)) {
                String mVideoPath = PublishVideoHelper.get().getBeanPublishVideo().mVideoPath;
                // getFrameAtTime takes microseconds, so the stored value is multiplied by 1000:
                // 2500 becomes 2,500,000. The product is an int, so stored values above 2,147,483
                // overflow.
                int timeUs = PublishVideoHelper.get().getBeanPublishVideo().mCoverTimeUs * 1000;
                Bitmap bitmap = null;
                MediaMetadataRetriever mediaMetadataRetriever = null;
                try {
                    mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(mVideoPath);
                    // A positive time picks the sync frame closest to it; zero or a negative
                    // product falls back to the retriever's default frame.
                    if (timeUs > 0) {
                        bitmap = mediaMetadataRetriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC); // 设置封面封面帧
                    } else {
                        bitmap = mediaMetadataRetriever.getFrameAtTime(); // 取默认的封面
                    }
                } catch (Exception e) {
                    // A missing or unreadable file lands here; bitmap stays null and the current
                    // cover is left as it was.
                    e.printStackTrace();
                } finally {
                    // release runs on every path, success or failure, so the retriever's resources
                    // are freed; a failure inside release is only logged.
                    if (null != mediaMetadataRetriever) {
                        try {
                            mediaMetadataRetriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Nothing is drawn unless BitmapUtil.checkBitmapValid accepts the frame.
                if (BitmapUtil.checkBitmapValid(bitmap)) {
                    // Landscape frames are fitted whole, e.g. 1920x1080 uses FIT_CENTER; portrait
                    // or square frames such as 1080x1920 are cropped to fill the view.
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        mIvCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    mIvCover.setImageBitmap(bitmap);
                }
            } else {
                GlideApp.with(getContext().getApplicationContext()).asBitmap().load("file://" + mCoverPath).transform(new FitXTransformation(getContext().getApplicationContext())).into(mIvCover);
            }

            setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17569, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17569, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (null != mClickListener) {
                        // The video preview has a single item, so the index is always 0.
                        mClickListener.onPhotoClicked(v, 0);
                    }
                }
            });
        }
    }

    @Override
    public void setOnPhotoClickListener(IPublishPreview.OnPhotoClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public boolean isBeanChanged() {
        // Always false: the code here only reads the bean and never changes it.
        return false;
    }

    @Override
    public void setDisable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17568, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17568, new Class[0], Void.TYPE);
            return;
        }
        // Taps then reach no handler; a later refreshData installs a new one.
        setOnClickListener(null);
    }
}
