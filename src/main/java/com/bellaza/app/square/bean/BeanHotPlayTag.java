/*
 * Response data whose list holds hot-play tags; as with the recommended topic class, each
 * HotPlayTag is identified by tag_id alone for equals and hashCode.
 */
package com.bellaza.app.square.bean;

import android.text.TextUtils;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BeanHotPlayTag extends BaseBean {
    public static class HotPlayTag {
        public String tag_id;
        public String tag_name;
        public String describe;
        public String tag_type;
        public String pic;

        @Override
        public boolean equals(Object o) {
            // A patch on changeQuickRedirect, when PatchProxy reports one, supplies the result
            // instead of the code below.
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1774, new Class[]{Object.class}, Boolean.TYPE)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1774, new Class[]{Object.class}, Boolean.TYPE);
            }
            // After the same-reference shortcut, a null tag_id equals only a null tag_id and any
            // other value compares with String.equals, ignoring name, description, type and
            // picture.
            if (this == o) {
                return true;
            }
            if (o instanceof HotPlayTag) {
                HotPlayTag topic = (HotPlayTag) o;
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
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1775, new Class[0], Integer.TYPE)){
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1775, new Class[0], Integer.TYPE);
            }
            // Null or empty tag_id gives 0, otherwise the String hash, so tags equal by tag_id
            // always share a hash.
            if (TextUtils.isEmpty(tag_id)) {
                return 0;
            }
            return tag_id.hashCode();
        }
        /**
         * Read by the PatchProxy checks above; its place after the methods does not matter, since
         * a static field is visible to all members.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public List<HotPlayTag> data;
}
