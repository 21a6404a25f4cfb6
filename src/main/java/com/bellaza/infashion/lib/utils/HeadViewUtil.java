/*
 * Sets the badge icon of a HeadView from a user's verification status, given either as two
 * booleans or as a string type code. A null view is ignored.
 */
package com.bellaza.infashion.lib.utils;

import com.bellaza.infashion.lib.widget.head.HeadView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HeadViewUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HeadViewUtil() {
    }

    public static void handleVip(HeadView headView, boolean isVerify, boolean isTalent) {
        if(PatchProxy.isSupport(new Object[]{headView, Byte.valueOf(isVerify ? (byte) 1 : (byte) 0), Byte.valueOf(isTalent ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, true, 12357, new Class[]{HeadView.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{headView, Byte.valueOf(isVerify ? (byte) 1 : (byte) 0), Byte.valueOf(isTalent ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, true, 12357, new Class[]{HeadView.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if(headView != null) {
            // Verification takes precedence over talent: with both flags true, VERIFY is shown.
            // With neither flag, the icon is set to NONE, which replaces any earlier badge on the
            // view.
            if(isVerify) {
                headView.setVipIcon(HeadView.TYPE.VERIFY);
            } else if(isTalent) {
                headView.setVipIcon(HeadView.TYPE.TALENT);
            } else {
                headView.setVipIcon(HeadView.TYPE.NONE);
            }

        }
    }

    public static void handleVipForLive(HeadView headView, String type) {
        if(PatchProxy.isSupport(new Object[]{headView, type}, (Object) null, changeQuickRedirect, true, 12358, new Class[]{HeadView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{headView, type}, (Object) null, changeQuickRedirect, true, 12358, new Class[]{HeadView.class, String.class}, Void.TYPE);
        } else if(headView != null) {
            // Codes "1", "2" and "3" pick VERIFY, TALENT and TAG_OWNER. Null or any other string,
            // including " 1", falls through to NONE. Calling equals on the literal keeps a null
            // type from throwing.
            if("1".equals(type)) {
                headView.setVipIcon(HeadView.TYPE.VERIFY);
            } else if("2".equals(type)) {
                headView.setVipIcon(HeadView.TYPE.TALENT);
            } else if("3".equals(type)) {
                headView.setVipIcon(HeadView.TYPE.TAG_OWNER);
            } else {
                headView.setVipIcon(HeadView.TYPE.NONE);
            }

        }
    }
}
