/*
 * Shows one video inside the like-animation container and forwards playback and lifecycle calls to
 * the `VideoComposer` it installs there. `initView` finds the container, calls `initItem` to put a
 * composer into it and starts a `VolumeHelper`. The container's tag records which view it
 * currently hosts: a composer is reused in place, while a `NinePicLayout` is handed back to
 * `mCache` before the container is emptied. `setDataToView` then sizes the composer from the
 * bean's video, either to a screen-derived size or to the cover's own size. Every forwarding
 * method dereferences `mVideo`, so it relies on `initView` having run, and `destroy` releases both
 * the composer and the helper.
 */
package com.bellaza.infashion.photo.component;

import android.content.ContentValues;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.VideoUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView2;
import com.bellaza.infashion.lib.widget.splicelayout2.NinePicLayout;
import com.bellaza.infashion.photo.component.base.BaseCellComponent;
import com.bellaza.infashion.photo.component.interfaces.InitItem;
import com.bellaza.infashion.photo.component.widget.VideoComposer;
import com.bellaza.lib.in.delegate.util.VolumeHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoCell extends BaseCellComponent<BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo> implements InitItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Container that hosts the composer; its tag is the marker `initItem` checks to decide between
     * reuse and rebuild.
     */
    private InZanAnimatorView2 mInZanAnimatorView;
    /**
     * Composer currently installed by `initItem`; it is public and every playback method below
     * calls it without a null check.
     */
    public VideoComposer mVideo;
    private VolumeHelper mHelper;
    /**
     * Set to false on each `initItem` and to the given value by `setCurrentFragment`.
     */
    private boolean isCurrentFragment = false;

    public VideoCell(Context context, View parent) {
        super(context, parent);
    }

    @Override
    public void setDataToView(BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16706, new Class[]{BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16706, new Class[]{BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo.class}, Void.TYPE);
            return;
        }
        // Without a video the composer keeps its earlier info and the animator is not resized.
        if (data == null || data.video == null) {
            return;
        }
        BeanBaseFriendPhotoDetail.BeanDataFriendVideoDetailPhotoInfo video = data.video;
        // In full-screen mode the composer gets the screen-derived size as strings instead of the
        // cover's. For example, a result of {1080, 1920} passes "1080" and "1920". An exposure
        // event carrying the video id is also logged.
        if (VideoUtil.isFullScreen(mContext, video.cover_width, video.cover_height)) {//这里需要全屏
            int[] screen = VideoUtil.getScaleWH(mContext);
            mVideo.setVideoInfo(data.id, video.cover_url, video.play_url, String.valueOf(screen[0]), String.valueOf(screen[1]), false);
            ContentValues values = new ContentValues();
            values.put("video_id", data.id);
            StatisticsUtil.ALL.onEvent(R.string.um_client_detailpage_fullscreen_expo, values);
        } else {
            // Otherwise the cover's own width and height go through unchanged.
            mVideo.setVideoInfo(data.id, video.cover_url, video.play_url, video.cover_width, video.cover_height, false);
        }
        // The animator is resized to the composer's last measured size; if no measure pass has
        // happened yet, both values are 0.
        mInZanAnimatorView.reLayout(mVideo.getMeasuredWidth(), mVideo.getMeasuredHeight());
        // The base class's `mPhotoDetail` is passed here, not `data`; `setVideoData` is the way to
        // hand the composer a specific detail bean.
        mVideo.setData(mPhotoDetail);
    }

    public void setVideoData(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16707, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16707, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE);
            return;
        }
        mVideo.setData(data);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16708, new Class[0], Void.TYPE);
        } else {
            mInZanAnimatorView = (InZanAnimatorView2) mVParent.findViewById(R.id.id_in_zan_animatorview);
            // The composer is installed before the volume helper is created, so `mVideo` is set
            // once `initView` returns.
            initItem(mInZanAnimatorView);
            // The helper is built on the application-wide context from `ContextProvider`, not
            // `mContext`; `onCreate` here pairs with `onDestroid` in `destroy`.
            mHelper = new VolumeHelper(ContextProvider.get());
            mHelper.onCreate();
        }
    }

    @Override
    public void initItem(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, 16709, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, 16709, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        // If the container already holds a composer, it is reused, paused and returned early
        // without touching the container's children.
        Object view = viewGroup.getTag();
        isCurrentFragment = false;
        if (view != null && view instanceof VideoComposer) {
            mVideo = (VideoComposer) view;
            mVideo.pause();
            return;
        }
        // A picture grid left from an earlier bind is returned to the cache before the children
        // are removed, so it can be reused elsewhere.
        if (view != null && view instanceof NinePicLayout) {
            mCache.putNinePhotoLayout((NinePicLayout) view);
        }
        viewGroup.removeAllViews();
        // A cached composer is preferred and paused before use; a new one is created only when the
        // cache has none.
        VideoComposer video = mCache.getVideoLayout();
        if (video == null) {
            video = new VideoComposer(mContext);
            mVideo = video;
        } else {
            mVideo = video;
            mVideo.pause();
        }
        // Existing layout params are kept and must be `FrameLayout.LayoutParams` for the cast to
        // succeed; otherwise full width and wrapped height are used, with centering applied in
        // both cases.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)video.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.gravity = Gravity.CENTER;
        viewGroup.addView(video,lp);
        // Tagging the container with the composer makes the next `initItem` on it take the early
        // reuse path.
        viewGroup.setTag(video);
    }

    @Override
    public void likeAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16710, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16710, new Class[0], Void.TYPE);
        } else {
            // The like animation plays when no detail is bound, or when the bound detail has
            // `is_zan` true; a bound detail with `is_zan` false shows nothing.
            if (mPhotoDetail != null) {
                if (mPhotoDetail.is_zan) {
                    mInZanAnimatorView.showZanAnimator();
                }
            }else{
                mInZanAnimatorView.showZanAnimator();
            }
        }
    }

    public void stopVideo(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16711, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16711, new Class[0], Void.TYPE);
        } else {
            // Behaves the same as `pauseVideo`; both only pause the composer.
            mVideo.pause();
        }
    }

    public void seekTo(long msec) {
        if (PatchProxy.isSupport(new Object[]{msec}, this, changeQuickRedirect, false, 16712, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msec}, this, changeQuickRedirect, false, 16712, new Class[]{long.class}, Void.TYPE);
        } else {
            // The position in milliseconds goes straight to the composer.
            mVideo.seekTo(msec);
        }
    }

    public void pauseVideo(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16713, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16713, new Class[0], Void.TYPE);
        } else {
            mVideo.pause();
        }
    }

    public void autoPlayWhileWifi(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16714, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16714, new Class[0], Void.TYPE);
        } else {
            mVideo.autoPlayWhileWifi();
        }
    }

    public void setCurrentFragment(boolean currentFragment) {
        // The boolean is boxed as a Byte of 1 or 0 for the dispatch arguments.
        if (PatchProxy.isSupport(new Object[]{new Byte(currentFragment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16715, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(currentFragment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16715, new Class[]{boolean.class}, Void.TYPE);
        } else {
            isCurrentFragment = currentFragment;
            // The flag is stored here and also forwarded, so both copies match after this call.
            mVideo.setCurrentFragment(currentFragment);
        }
    }

    public void onPause(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16716, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16716, new Class[0], Void.TYPE);
        } else {
            mVideo.onPause();
        }
    }

    public void onResume(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16717, new Class[0], Void.TYPE);
        } else {
            mVideo.onResume();
        }
    }

    public void hideVideo(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16718, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16718, new Class[0], Void.TYPE);
        } else {
            mVideo.hideVideo();
        }
    }

    public void showVideo(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16719, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16719, new Class[0], Void.TYPE);
        } else {
            mVideo.showVideo();
        }
    }

    public void destroy(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16720, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16720, new Class[0], Void.TYPE);
        } else {
            // The composer is released first, then the helper started in `initView`.
            mVideo.onDestroy();
            mHelper.onDestroid();
        }
    }
}
