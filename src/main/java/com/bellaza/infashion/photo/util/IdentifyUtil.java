/*
 * Builds a ContentValues map that classifies one photo detail by a type code and an id key. A null
 * detail or null photo_info yields an empty map. photo_type "0" gives type 0 with photo_id;
 * otherwise a video with a non-empty gif_url gives type 3 with gif_id; anything else gives type 1
 * with video_id plus a screenstats flag.
 */
package com.bellaza.infashion.photo.util;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.utils.VideoUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IdentifyUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a new ContentValues on every call; a null context is allowed and only forces
     * screenstats to 1 on the video branch.
     */
    public static ContentValues buryBuilder(Context context, BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail beanDataFriendPhotoDetail) {
        if (PatchProxy.isSupport(new Object[]{context, beanDataFriendPhotoDetail}, null, changeQuickRedirect, true, 16802, new Class[]{Context.class, BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{context, beanDataFriendPhotoDetail}, null, changeQuickRedirect, true, 16802, new Class[]{Context.class, BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, ContentValues.class);
        }
        ContentValues contentValues = new ContentValues();

        if (beanDataFriendPhotoDetail != null && beanDataFriendPhotoDetail.photo_info != null) {

            // photo_type is tested first, so a type-0 item is classified as a photo even if it
            // also carries video data with a gif_url.
            if ("0".equals(beanDataFriendPhotoDetail.photo_info.photo_type)) {
                contentValues.put("type", "0");
                contentValues.put("photo_id", beanDataFriendPhotoDetail.photo_info.id);
            } else if (beanDataFriendPhotoDetail.photo_info.video != null && !TextUtils.isEmpty(beanDataFriendPhotoDetail.photo_info.video.gif_url)) {
                contentValues.put("type", "3");
                contentValues.put("gif_id", beanDataFriendPhotoDetail.photo_info.id);
            } else {
                contentValues.put("type", "1");
                contentValues.put("video_id", beanDataFriendPhotoDetail.photo_info.id);
                // screenstats is 0 only when the video and context are present and
                // VideoUtil.isFullScreen accepts the cover width and height; a missing video or
                // context gives 1.
                if (beanDataFriendPhotoDetail.photo_info.video != null && context != null && VideoUtil.isFullScreen(context, beanDataFriendPhotoDetail.photo_info.video.cover_width, beanDataFriendPhotoDetail.photo_info.video.cover_height)) {
                    contentValues.put("screenstats", "0");
                } else {
                    contentValues.put("screenstats", "1");
                }

            }

        }

        return contentValues;
    }

}
