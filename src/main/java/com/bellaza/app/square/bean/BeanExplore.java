/*
 * Models an explore feed page: Data holds a cursor and a list of BeanItem tiles, each with media
 * fields, a BeanUser author and click and show url lists. BeanItem answers the BeanItemWithData
 * methods from its string fields type, img, show_ad_icon and photo_count, and takes its identity
 * from type plus id alone.
 */
package com.bellaza.app.square.bean;

import android.text.TextUtils;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.widget.multipleview.BeanItemWithData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BeanExplore extends BaseBean {

    public static class Data {
        public String cursor;
        public List<BeanItem> items;
    }

    public static class BeanItem implements BeanItemWithData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String type_int;
        public String id;
        public String type;
        public String img;
        public BeanUser user;
        public boolean is_zan;
        public String zan_count;
        public String tag_name;
        public String show_ad_icon;
        public String protocol;

        public int position;
        public String play_url;
        public String view_count;
        public List<String> inclickurl;
        public List<String> inshowurl;
        public List<String> tpclickurl;
        public List<String> tpshowurl;
        public int photo_count;

        /**
         * TextUtils.equals counts two nulls as equal, so items whose type and id are both null
         * match; objects of other classes, and null, give false.
         */
        @Override
        public boolean equals(Object o) {// type和id一样就认为是同一个item
            // When PatchProxy reports a patch installed on changeQuickRedirect for this method,
            // the patched result is returned and the body is skipped; the same guard opens the
            // other methods of this class.
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1768, new Class[]{Object.class}, Boolean.TYPE)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1768, new Class[]{Object.class}, Boolean.TYPE);
            }
            if (o instanceof BeanItem) {
                BeanItem item = (BeanItem) o;
                return TextUtils.equals(this.type, item.type) && TextUtils.equals(this.id, item.id);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses only type and id, with null counted as 0, matching equals; for type null and id
            // "9" the hash is just "9".hashCode().
            int result = type != null ? type.hashCode() : 0;
            return 31 * result + (id != null ? id.hashCode() : 0);
        }

        @Override
        public String getUrl() {
            return img;
        }

        @Override
        public int getTypeResId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1769, new Class[0], Integer.TYPE)){
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1769, new Class[0], Integer.TYPE);
            }
            // type must not be null here, because a switch on a null String throws
            // NullPointerException. Only "photo" depends on photo_count: with 3 it returns the
            // photo icon, with 1 or 0 it breaks out to return 0, as unlisted types do.
            switch (type) {
                case "video":
                    return R.drawable.square_icon_video;
                case "story":
                    return R.drawable.square_icon_story;
                case "photo":
                    if (photo_count > 1) {
                        return R.drawable.square_icon_photo;
                    }
                    break;
                case "gif":
                    return R.drawable.square_icon_gif;
            }
            return 0;
        }

        @Override
        public int getAdResId() {
            return R.drawable.square_icon_ins_ad;
        }

        @Override
        public boolean isAd() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1770, new Class[0], Boolean.TYPE)){
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1770, new Class[0], Boolean.TYPE);
            }
            // Only the exact type "feed_ad" marks an ad; a null type gives false instead of
            // throwing.
            return "feed_ad".equals(type);
        }

        @Override
        public boolean isShowAdIcon() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1771, new Class[0], Boolean.TYPE)){
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1771, new Class[0], Boolean.TYPE);
            }
            // show_ad_icon is a string, so only the exact text "true" turns the icon on; null, "1"
            // or "TRUE" give false.
            return "true".equals(show_ad_icon);
        }
    }


    /**
     * Author fields are all strings, including is_talent and in_verified, unlike the boolean flags
     * in BeanSearchResult.BeanResultUser.
     */
    public static class BeanUser {
        public String name;
        public String avatar;
        public String is_talent;
        public String verify_type;
        public String number;
        public String id;
        public String in_verified;
        public String tag_id;
    }


    public Data data;

}
