/*
 * Scales the video texture so it covers the whole screen with its aspect ratio kept, cropping
 * whatever overflows.
 */
package com.bellaza.infashion.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.bellaza.infashion.jyVideoView.JYVideoView;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 加裁播放视频布局
 */
public class GuideVideoView extends JYVideoView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GuideVideoView(Context context) {
        super(context);
    }

    public GuideVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void changeLayoutParams(TextureView textureView, int videoWidth, int videoHeight) {
        if (PatchProxy.isSupport(new Object[]{textureView, new Integer(videoWidth), new Integer(videoHeight)}, this, changeQuickRedirect, false, 14785, new Class[]{TextureView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textureView, new Integer(videoWidth), new Integer(videoHeight)}, this, changeQuickRedirect, false, 14785, new Class[]{TextureView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // 以屏幕为准等比缩放视频，铺满屏幕并裁掉多余部分
        if (videoWidth == 0 || videoHeight == 0) {
            // With an unknown video size the current scale is left as it is.
            return;
        } else {
            // 屏幕的长宽
            int displayWidth = DisplayUtil.getScreenWidth(getContext());
            int displayHeight = DisplayUtil.getScreenHeight(getContext());
            float scaleX = (float) displayWidth / videoWidth;
            float scaleY = (float) displayHeight / videoHeight;
            // The larger ratio makes the video cover both screen sides: screen 1080 x 1920 and
            // video 1920 x 1080 give 0.5625 and about 1.78, so 1.78 is used.
            float scale = Math.max(scaleX, scaleY);
            // These factors are relative to the texture stretched to the screen; in that example
            // they become about 3.16 and 1.0, so the width overflows and is cropped while the
            // height fits.
            scaleX = scale * ((float) videoWidth / displayWidth);
            scaleY = scale * ((float) videoHeight / displayHeight);
            textureView.setScaleX(scaleX);
            textureView.setScaleY(scaleY);
        }
    }

}
