/*
 * Builds the Intent for the video player screen and launches it for a result. Builder collects the
 * values, and build() hands them to the private constructor. The constructor resolves the target
 * activity through Router and writes each value as an extra. startActivity() then passes the
 * finished Intent and the request code to InLauncher. The Intent is complete once build() returns,
 * so Builder changes made afterwards do not reach an already built starter.
 */
package com.bellaza.infashion.lib.facade;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoPlayerStarter {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private int requestCode;
    private Intent intent;

    /**
     * Private, so instances come only from Builder.build(); every extra is written
     * unconditionally, which means unset Builder values arrive as defaults: a null thumb, zero
     * position and size, and false flags.
     */
    private VideoPlayerStarter(Context context,
                               String videoPath,
                               String videoThumb,
                               long startPosition,
                               int videoWidth,
                               int videoHeight,
                               int requestCode,
                               boolean isLocal,
                               boolean isMute) {
        this.context = context;
        this.requestCode = requestCode;
        intent = new Intent();
        // The class name comes from Router's mapping for delegate/videoplayer; the receiving
        // activity must read the same extra keys that are written below.
        intent.setComponent(new ComponentName(context, Router.getActivityClassName("delegate/videoplayer")));
        // The Builder's videoUrl is stored under the video_path key.
        intent.putExtra("video_path", videoPath);
        intent.putExtra("video_thumb", videoThumb);
        intent.putExtra("start_position", startPosition);
        intent.putExtra("video_width", videoWidth);
        intent.putExtra("is_local", isLocal);
        intent.putExtra("video_height", videoHeight);
        intent.putExtra("is_mute", isMute);
    }

    /**
     * 打开视频播放页面
     */
    public void startActivity() {
        // When the Robust dispatcher supports this call, it handles the call and the launch below
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9969, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9969, new Class[]{}, Void.TYPE);
            return;
        }
        // The request code defaults to 0 if setRequestCode was never called.
        InLauncher.startActivityForResult(context, intent, requestCode);
    }

    /**
     * Fluent builder: each setter returns this so calls can chain, and only context and videoUrl
     * are required up front.
     */
    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Context context;

        //文件地址(必填)
        private String videoUrl;

        //0~duration (选填)
        private long position;

        //视频宽度
        private int width;

        //视频高度
        private int height;

        //封面
        private String videoThumb;

        private int requestCode;

        private boolean local;

        private boolean mute;

        public Builder(Context context, String videoUrl) {
            this.context = context;
            this.videoUrl = videoUrl;
        }

        public Builder setThumb(String videoThumb) {
            this.videoThumb = videoThumb;
            return this;
        }

        /**
         * Written as start_position; the range noted on the field is not checked anywhere here.
         */
        public Builder setPosition(long pos) {
            this.position = pos;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setLocal(boolean local) {
            this.local = local;
            return this;
        }

        public Builder setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public VideoPlayerStarter build() {
            // When the Robust dispatcher claims this call, the starter it returns is used instead
            // of the one built below.
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9970, new Class[]{}, VideoPlayerStarter.class)) {
                return (VideoPlayerStarter) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9970, new Class[]{}, VideoPlayerStarter.class);
            }
            // Argument order must match the private constructor: width comes before height, and
            // requestCode comes before local and mute.
            return new VideoPlayerStarter(context, videoUrl, videoThumb, position, width, height, requestCode, local, mute);
        }
    }
}
