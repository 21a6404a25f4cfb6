/*
 * Shows a video through the InVideoDisplayer base class, with a TagLayer child added on top to
 * hold tag markers over the picture. setVideoInfo parses the width and height strings and passes
 * the ratio, the cover and the video path to inherited methods. setTagData turns tag records into
 * TagBean objects and lays them out on the layer using this view's measured size. getViewHeight
 * gives the height that keeps the video's aspect ratio at the current measured width. As in the
 * seek bar, each guarded method can be routed to PatchProxy.accessDispatch when
 * changeQuickRedirect supports it.
 */
package com.bellaza.lib.in.delegate.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagHelper;
import com.bellaza.infashion.lib.widget.tag.TagLayer;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频详情的控件
 */
public class VideoDetailLayout extends InVideoDisplayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor, so setTagData and setTagClickListener can rely on it being
     * non-null.
     */
    private TagLayer tagLayer;// 标注显示的区域
    
    public VideoDetailLayout(Context context) {
        this(context, null);
    }
    
    public VideoDetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public VideoDetailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Runs during construction, so the tag layer is added before any caller can use it.
        prepareAndPlay();
    }
    
    private void prepareAndPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24725, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24725, new Class[0], Void.TYPE);
        } else {
            tagLayer = new TagLayer(getContext(), 0, 0);
            addView(tagLayer, generateDefaultLayoutParams());
        }
    }
    
    /**
     * 设置视频信息
     */
    public void setVideoInfo(String coverUrl, String videoUrl, String width, String height) {
        if (PatchProxy.isSupport(new Object[]{coverUrl, videoUrl, width, height}, this, changeQuickRedirect, false, 24726, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{coverUrl, videoUrl, width, height}, this, changeQuickRedirect, false, 24726, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
        } else {
            setVideoInfo(coverUrl, videoUrl, width, height, false);
        }
    }
    
    /**
     * 设置视频信息，needFixedRatio 当前未使用
     */
    public void setVideoInfo(String coverUrl, String videoUrl, String width, String height, boolean needFixedRatio) {
        if (PatchProxy.isSupport(new Object[]{coverUrl, videoUrl, width, height, new Byte(needFixedRatio ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 24727, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{coverUrl, videoUrl, width, height, new Byte(needFixedRatio ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 24727, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else if (!TextUtils.isEmpty(coverUrl)) {
            // Fallback of 1:1; if width fails to parse, both stay 1, and if only height fails, w
            // keeps its parsed value and h stays 1.
            int w = 1;
            int h = 1;
            try {
                w = Integer.parseInt(width);
                h = Integer.parseInt(height);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setDisplayAspectRatio(true, w, h);
            setCover(coverUrl, w, h);
            setVideoPath(videoUrl);
        }
    }
    
    /**
     * 设置标记点
     */
    public void setTagData(final List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tags) {
        if (PatchProxy.isSupport(new Object[]{tags}, this, changeQuickRedirect, false, 24728, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tags}, this, changeQuickRedirect, false, 24728, new Class[]{List.class}, Void.TYPE);
        } else {
            // Deferred to the view's message queue, so the measured width and height are read when
            // the runnable runs, not when setTagData is called.
            post(new Runnable() {
                
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24732, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24732, new Class[0], Void.TYPE);
                    } else {
                        // Clearing first makes each call replace the old tags; a null list just
                        // leaves the layer empty.
                        tagLayer.clear();
                        if (tags != null) {
                            List<TagBean> tagBeans = buildTagBeans(getContext(), tags);
                            TagHelper.tag(getContext(), tagBeans, tagLayer, getMeasuredWidth(), getMeasuredHeight());
                        }
                    }
                }
            });
        }
    }
    
    public void setTagClickListener(TagLayer.OnTagActionListener tagClickListener) {
        if (PatchProxy.isSupport(new Object[]{tagClickListener}, this, changeQuickRedirect, false, 24729, new Class[]{TagLayer.OnTagActionListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagClickListener}, this, changeQuickRedirect, false, 24729, new Class[]{TagLayer.OnTagActionListener.class}, Void.TYPE);
        } else if (tagClickListener != null) {
            tagLayer.setOnTagActionListener(tagClickListener);
        }
    }
    
    /**
     * The caller passes a non-null list; each record and its coord must also be non-null, since
     * their fields are read directly.
     */
    private List<TagBean> buildTagBeans(Context context, List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tags) {
        List<TagBean> tagBeans = null;
        if (PatchProxy.isSupport(new Object[]{context, tags}, this, changeQuickRedirect, false, 24730, new Class[]{Context.class, List.class}, List.class)) {
            tagBeans = (List<TagBean>)PatchProxy.accessDispatch(new Object[]{context, tags}, this, changeQuickRedirect, false, 24730, new Class[]{Context.class, List.class}, List.class);
        } else {
            tagBeans = new ArrayList<TagBean>();
            BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo friendPhotoDetailTagInfo = null;
            for (Iterator<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> iterator = tags.iterator(); iterator.hasNext();) {
                friendPhotoDetailTagInfo = iterator.next();
                TagBean tagBean = new TagBean();
                tagBean.id = friendPhotoDetailTagInfo.tag_id;
                tagBean.content = friendPhotoDetailTagInfo.tag_name;
                // Only a direction of exactly "0" is unmirrored; any other string, including null,
                // gives a mirrored tag.
                tagBean.isMirror = !"0".equals(friendPhotoDetailTagInfo.direction);
                tagBean.x = friendPhotoDetailTagInfo.coord.x;
                tagBean.y = friendPhotoDetailTagInfo.coord.y;
                tagBean.w = friendPhotoDetailTagInfo.coord.w;
                tagBean.h = friendPhotoDetailTagInfo.coord.h;
                tagBean.icon = TagResourceFinder.findIconDrawable(context, friendPhotoDetailTagInfo.type);
                tagBeans.add(tagBean);
            }
        }
        return tagBeans;
        
    }
    
    /**
     * Scales the measured width by the video's height-to-width ratio; e.g. width 1080 for a 720 ×
     * 1280 video gives 1080 × 1280 / 720 = 1920, using integer division after the multiply.
     */
    public int getViewHeight(String mVideoWidth, String mVideoHeight) {
        int viewHeight = 0;
        if (PatchProxy.isSupport(new Object[]{mVideoWidth, mVideoHeight}, this, changeQuickRedirect, false, 24731, new Class[]{String.class, String.class}, Integer.TYPE)) {
            viewHeight = (Integer)PatchProxy.accessDispatch(new Object[]{mVideoWidth, mVideoHeight}, this, changeQuickRedirect, false, 24731, new Class[]{String.class, String.class}, Integer.TYPE);
        } else {
            // The measured width is also the fallback, so a parse failure or a zero video width
            // gives a square view.
            viewHeight = getMeasuredWidth();
            try {
                int videoWidth = Integer.parseInt(mVideoWidth);
                int videoHeight = Integer.parseInt(mVideoHeight);
                if (videoWidth != 0) {
                    viewHeight = (viewHeight * videoHeight) / videoWidth;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return viewHeight;
    }
    
}
