/*
 * Model for a list of users who liked something. Entries are identified by id: equals and hashCode
 * both use only that field. Entries with the same id therefore collapse in hash-based sets and
 * match in list lookups.
 */
package com.bellaza.lib.in.delegate.bean;

import android.text.TextUtils;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BeanLiker extends BaseBean {
    public LikerList data;

    public static class LikerList {
        public List<LikerEntity> zan_items;
    }

    public static class LikerEntity {
        public String id;
        public String name;
        public String avatar;
        public String desc;

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23759, new Class[]{}, Integer.TYPE)) {
                return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23759, new Class[]{}, Integer.TYPE);
            }
            // id must be non-null before hashing, since hashCode is called on it directly. Equal
            // ids give equal hashes, which keeps this consistent with equals.
            return id.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 23760, new Class[]{Object.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 23760, new Class[]{Object.class}, Boolean.TYPE);
            }
            if (this == obj) {
                return true;
            } else if (!(obj instanceof LikerEntity)) {
                return false;
            }

            LikerEntity temp = (LikerEntity) obj;
            // TextUtils.equals is null-safe here. Two entries with null ids compare equal, even
            // though hashing them would throw.
            return TextUtils.equals(id, temp.id);
        }
    }
}
