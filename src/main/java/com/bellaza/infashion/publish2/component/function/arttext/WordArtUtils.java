/*
 * Stores click flags for the art-text menus in one SpStore named by WORD_ART_NEW_SP_NAME. The
 * edit-menu pair keeps a single value under one fixed key and compares it numerically with a given
 * end time. The "new" pair instead stores "1" under a key equal to the end timestamp string
 * itself.
 */
package com.bellaza.infashion.publish2.component.function.arttext;

import android.content.Context;

import com.bellaza.infashion.common.storage.SpStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WordArtUtils {
    /**
     * Changing this key or the store name below would lose values already saved on devices.
     */
    private final static String KEY_WORD_ART_EDIT = "key_word_ard_edit";
    private final static String WORD_ART_NEW_SP_NAME = "art_word_new_had_clicked";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stores endTimeSt as given, with no parsing.
     */
    public static void setWordEditMenuHadClicked(Context context, String endTimeSt) {
        if (PatchProxy.isSupport(new Object[]{context, endTimeSt}, null, changeQuickRedirect, true, 18553, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, endTimeSt}, null, changeQuickRedirect, true, 18553, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        SpStore spStore = new SpStore(context.getApplicationContext(), WORD_ART_NEW_SP_NAME);
        spStore.put(KEY_WORD_ART_EDIT, endTimeSt);
    }

    /**
     * True when the stored number is at least endTimeSt × 1000; with nothing stored, the default
     * "0" gives false for any positive endTimeSt. For example, a stored 5000 with "4" compares
     * against 4000 and gives true, while "6" gives false.
     */
    public static boolean isWordEditMenuHadClicked(Context context, String endTimeSt) {
        if (PatchProxy.isSupport(new Object[]{context, endTimeSt}, null, changeQuickRedirect, true, 18554, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, endTimeSt}, null, changeQuickRedirect, true, 18554, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            SpStore spStore = new SpStore(context.getApplicationContext(), WORD_ART_NEW_SP_NAME);
            String time = spStore.get(KEY_WORD_ART_EDIT, "0");
            try {
                long saveTime = Long.valueOf(time);
                long currentTime = Long.valueOf(endTimeSt) * 1000;
                if (saveTime >= currentTime) {
                    return true;
                } else {
                    return false;
                }
            } catch (NumberFormatException e) {
                // An unparseable stored value or endTimeSt counts as already clicked.
                return true;
            }
        }
    }

    /**
     * True when any value other than "0" is stored under the key endTimeStamp; it is synchronized
     * on the class, like the setter below.
     */
    public synchronized static boolean isWordArtNewHadClicked(Context context, String endTimeStamp) {
        if (PatchProxy.isSupport(new Object[]{context, endTimeStamp}, null, changeQuickRedirect, true, 18555, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, endTimeStamp}, null, changeQuickRedirect, true, 18555, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        SpStore spStore = new SpStore(context.getApplicationContext(), WORD_ART_NEW_SP_NAME);
        String time = spStore.get(endTimeStamp, "0");
        if (!"0".equals(time)) {
            return true;
        }
        return false;
    }

    /**
     * Marks this end timestamp as clicked by storing "1" under it.
     */
    public synchronized static void setWordArtNewHadClicked(Context context, String endTimeStamp) {
        if (PatchProxy.isSupport(new Object[]{context, endTimeStamp}, null, changeQuickRedirect, true, 18556, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, endTimeStamp}, null, changeQuickRedirect, true, 18556, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        SpStore spStore = new SpStore(context.getApplicationContext(), WORD_ART_NEW_SP_NAME);
        spStore.put(endTimeStamp, "1");
    }
}
