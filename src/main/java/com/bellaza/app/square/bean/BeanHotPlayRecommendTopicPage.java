/*
 * Page of recommended topics with a cursor; each topic's identity is its tag_id alone, so name,
 * picture and counts never affect equality or hashing.
 */
package com.bellaza.app.square.bean;

import android.text.TextUtils;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BeanHotPlayRecommendTopicPage extends BaseBean {
    public static class BeanData {
        public String cursor;
        public List<BeanHotPlayRecommendTopic> list;
    }

    public static class BeanHotPlayRecommendTopic {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String tag_id;
        public String tag_name;
        public String pic;
        public String view_count;
        public String photo_count;

        /**
         * A null tag_id matches only another null tag_id; otherwise String.equals decides, so two
         * topics with tag_id "7" are equal whatever their names; other classes and null give
         * false.
         */
        @Override
        public boolean equals(Object o) {
            // When PatchProxy reports a patch on changeQuickRedirect for this method, its result
            // replaces the body below.
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1772, new Class[]{Object.class}, Boolean.TYPE)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1772, new Class[]{Object.class}, Boolean.TYPE);
            }
            if (this == o) {
                return true;
            }
            if (o instanceof BeanHotPlayRecommendTopic) {
                BeanHotPlayRecommendTopic topic = (BeanHotPlayRecommendTopic) o;
                if (this.tag_id == null) {
                    return topic.tag_id == null;
                } else {
                    return this.tag_id.equals(topic.tag_id);
                }
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1773, new Class[0], Integer.TYPE)){
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1773, new Class[0], Integer.TYPE);
            }
            // Null and empty tag_id both hash to 0, which stays consistent with equals because
            // equal topics always share the same tag_id.
            if (TextUtils.isEmpty(tag_id)) {
                return 0;
            }
            return tag_id.hashCode();
        }
    }

    public BeanData data;
}
