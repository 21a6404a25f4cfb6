/*
 * Location page data: LocationDetail carries location, gps, cursor, total, text and a list of
 * BeanLocationDetailItem. Each item is one flat record for every kind of entry, and each is-method
 * compares item_type with one fixed string, so at most one of them is true. equals and hashCode
 * build the same concatenated key from six id fields, so two items with the same type and ids
 * compare equal however their media fields differ.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BeanLocationDetail extends BaseBean {
    public static class LocationDetail {
        public String location;
        public String gps;
        public String cursor;
        public String total;
        public String txt;
        public List<BeanLocationDetailItem> list;
    }

    public static class BeanLocationDetailItem {
        public static ChangeQuickRedirect changeQuickRedirect;

        /*
        * 项目类型：    live = 直播   photo = 照片   nearby = 附近的人推荐
        * ads = 广告
        * */
        public String item_type;
        public String photo_id;
        public String story_id;
        public String user_id;
        /**
         * Sizes, counts and flags such as multi_count, height, duration and is_zan are strings, so
         * callers must parse them before doing arithmetic.
         */
        public String multi_count;
        public String type_int;
        public String height;
        public String url;
        public String color;
        public String is_zan;
        public String cover_width;
        public String img_height;
        public String video_id;
        public String play_url;
        public String gif_url;
        public String duration;
        public String live_id;
        public String is_live;
        public String width;
        public String cover_url;  //（视频封面）
        public String cover_height;
        public String img_width;
        public String live_url;
        public String href; //链接地址
        public String desc;

        public boolean isPhoto() {
            // When PatchProxy reports a patch on changeQuickRedirect for this method, the patched
            // result is returned; every method below opens with the same guard.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1776, new Class[0], Boolean.TYPE)){
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1776, new Class[0], Boolean.TYPE);
            }
            // Exact, case-sensitive match; a null item_type makes every is-method return false
            // without throwing.
            return "photo".equals(item_type);
        }

        public boolean isLive() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1777, new Class[0], Boolean.TYPE)){
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1777, new Class[0], Boolean.TYPE);
            }
            return "live".equals(item_type);
        }

        public boolean isStory() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1778, new Class[0], Boolean.TYPE)){
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1778, new Class[0], Boolean.TYPE);
            }
            return "story".equals(item_type);
        }

        public boolean isNearby() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1779, new Class[0], Boolean.TYPE)){
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1779, new Class[0], Boolean.TYPE);
            }
            return "nearby".equals(item_type);
        }

        public boolean isVideo() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1780, new Class[0], Boolean.TYPE)){
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1780, new Class[0], Boolean.TYPE);
            }
            return "video".equals(item_type);
        }

        public boolean isAd() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1781, new Class[0], Boolean.TYPE)){
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1781, new Class[0], Boolean.TYPE);
            }
            // Ads use the value "ads", not the "feed_ad" type that BeanExplore.BeanItem checks.
            return "ads".equals(item_type);
        }

        public boolean isGif() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1782, new Class[0], Boolean.TYPE)){
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1782, new Class[0], Boolean.TYPE);
            }
            return "gif".equals(item_type);
        }

        @Override
        public boolean equals(Object o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1783, new Class[]{Object.class}, Boolean.TYPE)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1783, new Class[]{Object.class}, Boolean.TYPE);
            }
            // Objects of other classes, and null, are never equal.
            if (o instanceof BeanLocationDetailItem) {
                BeanLocationDetailItem detailBean = (BeanLocationDetailItem) o;
                // String concatenation turns null fields into the text "null": for item_type
                // "photo", photo_id "12" and the other four null, the key is
                // "photo12nullnullnullnull", and url, size and media fields play no part.
                return (this.item_type + this.photo_id + this.story_id + this.live_id + this.user_id + this.video_id).equals
                        (detailBean.item_type + detailBean.photo_id + detailBean.story_id + detailBean.live_id + detailBean.user_id + detailBean.video_id);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Builds the exact key that equals compares, so equal items always hash alike.
            return (this.item_type + this.photo_id + this.story_id + this.live_id + this.user_id + this.video_id).hashCode();
        }
    }

    public LocationDetail data;
}
