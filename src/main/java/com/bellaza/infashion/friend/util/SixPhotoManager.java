/*
 * Turns a group detail's photo list into BeanStoryNodeImage entries and hands them to a
 * SixPicLayout for display, as one PhotoDetailManager.HandlePhoto implementation. initView must
 * run first. It creates the layout held in mView, which setPhotoData casts and fills and getView
 * returns. For each photo, the display area becomes four edges on an ImageItem, the size goes on
 * the node image, and the url becomes the image uri. The friend-photo overload of setPhotoData
 * leaves the view untouched.
 */
package com.bellaza.infashion.friend.util;

import android.content.Context;
import android.view.View;

import com.bellaza.infashion.friend.bean.story.BeanBaseGroupDetail;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.bean.story.ImageItem;
import com.bellaza.infashion.lib.widget.splicelayout.views.wrapper.SixPicLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 多图 manager, 实现了统一接口,获得象应的view,和设置数据
 */
public class SixPhotoManager implements PhotoDetailManager.HandlePhoto {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Null until initView runs, then holds a SixPicLayout, which setPhotoData relies on when it
     * casts.
     */
    private View mView;

    public SixPhotoManager(Context context) {
        mContext = context;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9034, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9034, new Class[0], Void.TYPE);
        } else {
            mView = new SixPicLayout(mContext);
        }
    }

    /**
     * Leaves the view as it is, because this manager only fills from group detail data.
     */
    @Override
    public void setPhotoData(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data) {

    }

    @Override
    public void setPhotoData(BeanBaseGroupDetail.BeanDataGroupDetail data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 9035, new Class[]{BeanBaseGroupDetail.BeanDataGroupDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 9035, new Class[]{BeanBaseGroupDetail.BeanDataGroupDetail.class}, Void.TYPE);
            return;
        }
        // Null data, a null group, or a null or empty photo list leaves the layout's current
        // content unchanged, since setData is never reached.
        if (data != null && data.group != null) {
            List<BeanBaseGroupDetail.BeanGroupPhoto> photos = data.group.photos;
            if (photos != null && photos.size() > 0) {
                List<BeanStoryNodeImage> node = new ArrayList<>();
                // Builds one node per photo, in list order. The finished list goes to setData in a
                // single call after every photo is converted.
                for (BeanBaseGroupDetail.BeanGroupPhoto item : photos) {
                    BeanStoryNodeImage image = new BeanStoryNodeImage();//在图片布局
                    ImageItem innerImage = new ImageItem();//图片数据纹理
                    //区域
                    float left = 0;
                    float top = 0;
                    float right = 0;
                    float bottom = 0;
                    if (item.display_area_info != null) {
                        // Both a null and a malformed string throw here. If any coordinate
                        // fails, all four edges stay 0.
                        try {
                            // Each coordinate is parsed into a local before any edge is assigned.
                            // For example, lx "0.1", ly "0.2", rx "0.9" and ry "0.8" give left
                            // 0.1, top 0.2, right 0.9 and bottom 0.8.
                            float parsedLeft = Float.parseFloat(item.display_area_info.lx);
                            float parsedTop = Float.parseFloat(item.display_area_info.ly);
                            float parsedRight = Float.parseFloat(item.display_area_info.rx);
                            float parsedBottom = Float.parseFloat(item.display_area_info.ry);
                            left = parsedLeft;
                            top = parsedTop;
                            right = parsedRight;
                            bottom = parsedBottom;
                        } catch (Exception e) {
                            // edges are only set when all four coordinates parse
                        }
                    }
                    innerImage.leftPercent = left;
                    innerImage.topPercent = top;
                    innerImage.rightPercent = right;
                    innerImage.bottomPercent = bottom;

                    //width/height
                    image.width = item.width;
                    image.height = item.height;

                    //url
                    innerImage.setImageUri(item.url);
                    image.image = innerImage;

                    node.add(image);
                }
                ((SixPicLayout) mView).setData(node);
            }
        }
    }

    /**
     * Returns null if initView has not been called.
     */
    @Override
    public View getView() {
        return mView;
    }


}
