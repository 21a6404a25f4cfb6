/*
 * Answers whether a saved contact comparison snapshot exists by checking the
 * contactCompareInfoList held in the LoginPrefs setting data.
 */
package com.bellaza.infashion.lib.function;

import android.content.Context;

import com.bellaza.infashion.lib.bean.contacts.ContactCompareInfo;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class ContactsMapUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 本地保存的通讯录比对数据是否非空
     */
    public static  boolean isMeUpgradeVersion(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10102, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10102, new Class[]{Context.class}, Boolean.TYPE);
        }else{

            ArrayList<ContactCompareInfo> meContacts = LoginPrefs.getInstance(context).getSettingData().contactCompareInfoList;

            // A null list and an empty one are treated alike, so a snapshot that was saved empty
            // also returns false.
            if (meContacts == null || meContacts.size() == 0) {
                return false;
            }
            return true;
        }

    }

}
