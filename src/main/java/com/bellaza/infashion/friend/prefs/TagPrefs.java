/*
 * Keeps the signed-in user's friend interest and tag selections, plus two "newest id" markers, in
 * the "friend_prefs" store. getInstance hands out one shared instance and replaces it when the
 * login id changes, so that most keys carry the current account's id as a prefix. hasInterest and
 * hasTag read the stored JSON into fields, which getInterestString and getTagString then return.
 * saveInterest and saveTag serialize a bean with fastjson, update those fields and write the
 * store. Every method except the constructor and the two plain string getters first lets
 * PatchProxy take over the call.
 */
package com.bellaza.infashion.friend.prefs;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInterestBox;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendTagBox;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TagPrefs {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String FRIEND_PREFS_NAME = "friend_prefs";
    /**
     * The one shared instance; getInstance drops and rebuilds it when the account changes.
     */
    private static TagPrefs sSelf = null;
    private SpStore mHelper;
    private Context mContext;
    private String mInterestString;
    private String mTagString;

    /**
     * The login id the current instance was built for. It is static so that getInstance can
     * compare it with the current login before reusing sSelf.
     */
    private static String mToken;

    /**
     * Unprefixed base key names; the constructor prepends the login id to these.
     */
    private final String KEY_NEWEXTDATAID_STRING1 = "new_est_data_id";
    private final String KEY_INTEREST_STRING1 = "interest_prefs";
    private final String KEY_TAG_STRING1 = "tag_prefs";

    /**
     * Keys that reads and writes actually use. They start as the base names and keep them when the
     * login id is null. Otherwise the constructor overwrites the data-id, interest and tag keys
     * with prefixed versions, e.g. id "42" gives "42interest_prefs".
     */
    private String KEY_NEWEXTDATAID_STRING = "new_est_data_id";
    private String KEY_NEWEXTINTERESTID_STRING = "new_est_interest_id";
    private String KEY_INTEREST_STRING = "interest_prefs";
    private String KEY_TAG_STRING = "tag_prefs";

    private TagPrefs(Context context) {
        // Both the store and the kept context use the application context, so the long-lived
        // singleton does not hold an Activity.
        mHelper = new SpStore(context.getApplicationContext(), FRIEND_PREFS_NAME);
        mContext = context.getApplicationContext();
        mToken = LoginPrefs.getInstance(mContext).getLoginData().id;
        if (mToken != null) {
            KEY_INTEREST_STRING = mToken + KEY_INTEREST_STRING1;
            KEY_TAG_STRING = mToken + KEY_TAG_STRING1;
            KEY_NEWEXTDATAID_STRING = mToken + KEY_NEWEXTDATAID_STRING1;
        }
    }

    public static TagPrefs getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 8926, new Class[]{Context.class}, TagPrefs.class)) {
            return (TagPrefs) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 8926, new Class[]{Context.class}, TagPrefs.class);
        }
        synchronized (TagPrefs.class) {
            // If the current login id is non-null and differs from the id the instance was built
            // with, the instance is discarded and rebuilt, so its keys follow the new account. A
            // null login id keeps whatever instance already exists.
            String curToken = LoginPrefs.getInstance(context).getLoginData().id;
            if (curToken != null && !curToken.equals(mToken)) {
                sSelf = null;
            }
            if (sSelf == null) {
                synchronized (TagPrefs.class) {
                    sSelf = new TagPrefs(context);
                }
            }
            return sSelf;
        }
    }

    public boolean hasInterest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8927, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8927, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Caches the stored JSON in mInterestString for getInterestString. A missing key yields
        // the "" default.
        mInterestString = mHelper.get(KEY_INTEREST_STRING, "");
        if (mInterestString != "") {
            return true;
        }
        return false;
    }

    public boolean hasTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8928, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8928, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Caches the stored JSON in mTagString for getTagString. A missing key yields the ""
        // default.
        mTagString = mHelper.get(KEY_TAG_STRING, "");
        if (mTagString != "") {
            return true;
        }
        return false;
    }

    /**
     * Returns only what hasInterest or saveInterest last cached. It is null if neither has run on
     * this instance.
     */
    public String getInterestString() {
        return mInterestString;
    }

    public String getTagString() {
        return mTagString;
    }

    public void saveInterest(BeanFriendInterestBox beanBox) {
        if (PatchProxy.isSupport(new Object[]{beanBox}, this, changeQuickRedirect, false, 8929, new Class[]{BeanFriendInterestBox.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanBox}, this, changeQuickRedirect, false, 8929, new Class[]{BeanFriendInterestBox.class}, Void.TYPE);
        } else {
            // The cached string and the stored value are set from the same serialization, so they
            // stay equal after a save.
            mInterestString = JSON.toJSONString(beanBox);
            mHelper.put(KEY_INTEREST_STRING, mInterestString);
        }
    }

    public void saveTag(BeanFriendTagBox beanBox) {
        if (PatchProxy.isSupport(new Object[]{beanBox}, this, changeQuickRedirect, false, 8930, new Class[]{BeanFriendTagBox.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanBox}, this, changeQuickRedirect, false, 8930, new Class[]{BeanFriendTagBox.class}, Void.TYPE);
        } else {
            mTagString = JSON.toJSONString(beanBox);
            mHelper.put(KEY_TAG_STRING, mTagString);
        }
    }

    public void setNewstDataId(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 8931, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 8931, new Class[]{String.class}, Void.TYPE);
        } else if (id != null) {
            mHelper.put(KEY_NEWEXTDATAID_STRING, id);
        }
    }

    public String getNewstDataId() {
        // Returns "" when nothing is stored under the current key.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8932, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8932, new Class[0], String.class) : mHelper.get(KEY_NEWEXTDATAID_STRING, "");
    }

    public void setNewstInterestId(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 8933, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 8933, new Class[]{String.class}, Void.TYPE);
        } else if (id != null) {
            // This key never gets the login-id prefix, so the value is shared by every account on
            // the device.
            mHelper.put(KEY_NEWEXTINTERESTID_STRING, id);
        }
    }

    public String getNewstInterestId() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8934, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8934, new Class[0], String.class) : mHelper.get(KEY_NEWEXTINTERESTID_STRING, "");
    }
}
