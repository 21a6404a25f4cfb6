/*
 * Shows a friend photo's video in a VideoDetailLayout, as the video implementation of
 * PhotoDetailManager.HandlePhoto. initView creates the layout, getView returns it, and
 * setPhotoData fills it from the photo's video info. That info supplies the id, the cover and play
 * urls, the cover size, a touch listener wrapped in DoubleClickDetector, and tag data whose clicks
 * open the tag through LauncherFacade. initView must run before setPhotoData, because setPhotoData
 * calls into mVideo. The group-detail overload does nothing.
 */
package com.bellaza.infashion.friend.util;

import android.content.Context;
import android.view.View;

import com.bellaza.infashion.friend.bean.story.BeanBaseGroupDetail;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagLayer;
import com.bellaza.lib.in.delegate.view.VideoDetailLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: video manager
 */
public class VideoManager implements PhotoDetailManager.HandlePhoto {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until initView runs. It is set there and returned by getView.
     */
    private VideoDetailLayout mVideo;
    /**
     * Used to build the layout and to launch tags. Tag clicks are dropped when it is null.
     */
    private Context mContext;

    public VideoManager(Context context) {
        mContext = context;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9036, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9036, new Class[0], Void.TYPE);
        } else {
            mVideo = new VideoDetailLayout(mContext);
        }
    }

    @Override
    public void setPhotoData(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 9037, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 9037, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE);
            return;
        }
        // Without photo_info or its video, the method returns and leaves the layout unchanged.
        if (data != null && data.photo_info != null && data.photo_info.video != null) {
            BeanBaseFriendPhotoDetail.BeanDataFriendVideoDetailPhotoInfo bean = data.photo_info.video;
            // The id comes from photo_info, not from the video bean, and is given to both the
            // layout and the click listener.
            mVideo.setVideoId(data.photo_info.id);
            mVideo.setVideoInfo(bean.cover_url, bean.play_url, bean.cover_width, bean.cover_height, true);

            // DoubleClickDetector receives the layout's touches and reports clicks to a
            // ClickPhotoListener. Each call builds a new listener, which replaces the previous
            // touch listener.
            mVideo.setOnTouchListener(new DoubleClickDetector(mVideo, new ClickPhotoListener(bean, mVideo, data.photo_info.id)));

            //tagging
            mVideo.setTagData(bean.tag_info);
            // Every tag click goes through the single shared mOnTagActionListener field.
            mVideo.setTagClickListener(mOnTagActionListener);
        }
    }

    @Override
    public void setPhotoData(BeanBaseGroupDetail.BeanDataGroupDetail data) {

    }

    @Override
    public View getView() {
        return mVideo;
    }

    /**
     * Created along with the instance and shared by every setPhotoData call. It passes the clicked
     * tag's id to LauncherFacade.TAG.launchTag.
     */
    private TagLayer.OnTagActionListener mOnTagActionListener = new TagLayer.OnTagActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemClick(TagBean bean) {
            if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 9038, new Class[]{TagBean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 9038, new Class[]{TagBean.class}, Void.TYPE);
            } else if (mContext != null) {
                LauncherFacade.TAG.launchTag(mContext, bean.id);
            }
        }
    };

    /**
     * Holds the video info, the layout and the photo id captured by one setPhotoData call.
     */
    private class ClickPhotoListener implements DoubleClickDetector.OnCustomClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private BeanBaseFriendPhotoDetail.BeanDataFriendVideoDetailPhotoInfo data;
        VideoDetailLayout mVideo;
        private String id;

        public ClickPhotoListener(BeanBaseFriendPhotoDetail.BeanDataFriendVideoDetailPhotoInfo data, VideoDetailLayout video, String id) {
            this.data = data;
            mVideo = video;
            this.id = id;
        }

        @Override
        public void onSingleClick() {
        }

        @Override
        public void onDoubleClick() {
        }


    }
}
