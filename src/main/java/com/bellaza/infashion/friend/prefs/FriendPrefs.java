/*
 * Keeps per-account preferences for the friend pages in one SpStore file named "friend_prefs":
 * interest and tag box sizes, saved list positions, flags for dismissed cards, and the chosen
 * "maybe know" request type and its time. One shared instance is kept, and getInstance replaces it
 * when the login id read from LoginPrefs differs from the static mToken. The constructor appends
 * that id to most key names, so each account reads and writes its own values. Typed put and get
 * calls pass through mHelper, and getMaybeKnowRequestType combines login flags with the parity of
 * the current day to pick a source, then records both the time and the type.
 */
package com.bellaza.infashion.friend.prefs;

import android.content.Context;

import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.login.BeanTaskStatusArr;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

public final class FriendPrefs {
    /**
     * The *_INIT constants are base key names. The mutable fields below start out equal to them,
     * and the constructor then replaces each one with base plus login id. The store name itself
     * gets no suffix, so every account shares the same file.
     */
    private final String FRIEND_PREFS_NAME_INIT = "friend_prefs";
    private final String KEY_TAG_BOX_PRE_ID_INIT = "tag_box_pre_id";
    private final String KEY_TAG_BOX_LATER_ID_INIT = "tag_box_later_id";
    private final String KEY_INTEREST_BOX_LATER_ID_INIT = "intrested_box_later_id";
    private final String KEY_INTEREST_BOX_PRE_ID_INIT = "intrested_box_pre_id";
    private final String KEY_MAYBE_KNOW_LAST_REQUEST_TIME_INIT = "maybe_know_last_request_time";


    /**
     * These are the only values getMaybeKnowRequestType can return, and the same value is stored
     * under "maybe_know_type".
     */
    public static final String MAYBE_KNOW_TYPE_CONTACT = "contact";
    public static final String MAYBE_KNOW_TYPE_NUNE = "nune";
    public static final String MAYBE_KNOW_TYPE_WEIBO = "weibo";
    public static final String MAYBE_KNOW_TYPE_FRIEND = "maybeknow";

    /**
     * Every method passes this to PatchProxy.isSupport. When that returns true, the call goes to
     * PatchProxy.accessDispatch and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String FRIEND_PREFS_NAME = FRIEND_PREFS_NAME_INIT;
    private String KEY_TAG_BOX_PRE_ID = KEY_TAG_BOX_PRE_ID_INIT;
    private String KEY_TAG_BOX_LATER_ID = KEY_TAG_BOX_LATER_ID_INIT;
    private String KEY_INTEREST_BOX_LATER_ID = KEY_INTEREST_BOX_LATER_ID_INIT;
    private String KEY_INTEREST_BOX_PRE_ID = KEY_INTEREST_BOX_PRE_ID_INIT;
    private String KEY_MAYBE_KNOW_LAST_REQUEST_TIME = KEY_MAYBE_KNOW_LAST_REQUEST_TIME_INIT;
    /**
     * These fields keep their base literal only until the constructor adds the login-id suffix.
     */
    private String KEY_FRIEND_MAYBE_KNOW_LAST_POSITION = "friend_maybe_know_last_position";
    private static final String KEY_FRIEND_MAYBE_KNOW_LAST_POSITION_INIT = "friend_maybe_know_last_position";
    private String KEY_INTEREST_ERETAR_LAST_POSITION = "interest_maybe_know_last_position";
    private static final String KEY_INTEREST_ERETAR_LAST_POSITION_INIT = "interest_maybe_know_last_position";

    /**
     * Card keys also get Constants.API_VERSION appended. A mark saved under one API version is not
     * found under another, so get returns false and the card can show again.
     */
    private String KEY_ATTENTION_WEIBO_CARD_SHOW = "attention_weibo_show";
    private static final String KEY_ATTENTION_WEIBO_CARD_SHOW_INIT = "attention_weibo_show";
    private String KEY_ATTENTION_CONTACT_CARD_SHOW = "attention_contact_show";
    private static final String KEY_ATTENTION_CONTACT_CARD_SHOW_INIT = "attention_contact_show";

    /**
     * The shared instance. getInstance sets it to null when the login id changes, and a new
     * instance is then built.
     */
    private static FriendPrefs sSelf = null;
    private SpStore mHelper;
    private Context mContext;

    /**
     * Stores the application context, not the caller's context, so the long-lived instance holds
     * no Activity. The constructor also sets the static mToken, which later getInstance calls
     * compare against. With login id "42", for example, the tag box pre key becomes
     * "tag_box_pre_id42".
     */
    private FriendPrefs(Context context) {
        mHelper = new SpStore(context.getApplicationContext(), FRIEND_PREFS_NAME);
        mContext = context.getApplicationContext();
        mToken = LoginPrefs.getInstance(mContext).getLoginData().id;

        KEY_INTEREST_BOX_LATER_ID = KEY_INTEREST_BOX_LATER_ID_INIT + mToken;
        KEY_INTEREST_BOX_PRE_ID = KEY_INTEREST_BOX_PRE_ID_INIT + mToken;
        KEY_MAYBE_KNOW_LAST_REQUEST_TIME = KEY_MAYBE_KNOW_LAST_REQUEST_TIME_INIT + mToken;
        KEY_TAG_BOX_LATER_ID = KEY_TAG_BOX_LATER_ID_INIT + mToken;
        KEY_TAG_BOX_PRE_ID = KEY_TAG_BOX_PRE_ID_INIT + mToken;
        KEY_FRIEND_MAYBE_KNOW_LAST_POSITION = KEY_FRIEND_MAYBE_KNOW_LAST_POSITION_INIT + mToken;
        KEY_INTEREST_ERETAR_LAST_POSITION = KEY_INTEREST_ERETAR_LAST_POSITION_INIT + mToken;
        KEY_ATTENTION_WEIBO_CARD_SHOW = KEY_ATTENTION_WEIBO_CARD_SHOW_INIT + mToken + Constants.API_VERSION;
        KEY_ATTENTION_CONTACT_CARD_SHOW = KEY_ATTENTION_CONTACT_CARD_SHOW_INIT + mToken + Constants.API_VERSION;
    }

    /**
     * 单例获得对象
     */
    public static FriendPrefs getInstance(Context context) {
        // This patch check appears at the top of every method. The method body runs only when
        // PatchProxy reports no replacement.
        if(PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,8898,new Class[]{Context.class},FriendPrefs.class)){
            return (FriendPrefs) PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,8898,new Class[]{Context.class},FriendPrefs.class);
        }

        // A non-null login id that differs from mToken drops the old instance, so keys are rebuilt
        // for the new account. A null id keeps whatever instance exists.
        String tempToken = LoginPrefs.getInstance(context).getLoginData().id;
        if(tempToken != null && !tempToken.equals(mToken)){
            sSelf = null ;
        }
        if (sSelf == null) {
            synchronized (FriendPrefs.class) {
                // The second null test runs inside the lock, so a thread that waited for the lock
                // does not build a second instance.
                if (sSelf == null) {
                    sSelf = new FriendPrefs(context);

                }
            }
        }

        return sSelf;
    }

    /**
     * This is static so the static getInstance can compare it with the current login id. Only the
     * constructor assigns it.
     */
    private static String mToken;

    public void put(final String key, final String value) {
        if(PatchProxy.isSupport(new Object[]{key,value},this,changeQuickRedirect,false,8899,new Class[]{String.class,String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{key,value},this,changeQuickRedirect,false,8899,new Class[]{String.class,String.class},void.class);
            return;
        }

        // If mHelper is null, the write is skipped with no error.
        if (mHelper != null)
            mHelper.put(key, value);
    }

    public void put(final String key, final boolean value) {
        // The boolean is passed to the patch dispatcher as a Byte of 1 or 0.
        if(PatchProxy.isSupport(new Object[]{key,new Byte(value ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,8900,new Class[]{String.class,boolean.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{key,new Byte(value ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,8900,new Class[]{String.class,boolean.class},void.class);
            return;
        }

        if (mHelper != null)
            mHelper.putBoolean(key, value);
    }

    /**
     * 异步保存
     */
    public void putAsync(final String key, final String value) {
        if(PatchProxy.isSupport(new Object[]{key,value},this,changeQuickRedirect,false,8901,new Class[]{String.class,String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{key,value},this,changeQuickRedirect,false,8901,new Class[]{String.class,String.class},void.class);
            return;
        }

        // This uses the same null guard as put, but hands the write to SpStore.putAsync.
        if (mHelper != null)
            mHelper.putAsync(key, value);
    }

    /**
     * 获取内容
     */
    public String get(String key, String default_value) {
        if(PatchProxy.isSupport(new Object[]{key,default_value},this,changeQuickRedirect,false,8902,new Class[]{String.class,String.class},String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{key,default_value},this,changeQuickRedirect,false,8902,new Class[]{String.class,String.class},String.class);
        }

        // When mHelper is null this returns null, not default_value.
        if (mHelper != null) {
            return mHelper.get(key, default_value);
        }
        return null;
    }

    /**
     * 获取内容
     */
    public boolean get(String key, boolean default_value) {
        if(PatchProxy.isSupport(new Object[]{key,new Byte(default_value ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,8903,new Class[]{String.class,boolean.class},boolean.class)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{key,new Byte(default_value ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,8903,new Class[]{String.class,boolean.class},boolean.class);
        }

        // When mHelper is null this returns false, whatever default_value is.
        if (mHelper != null) {
            return mHelper.getBoolean(key, default_value);
        }
        return false;
    }

    /**
     * Picks a source from three inputs: bind_weibo, a combined check (task_status_arr is non-null
     * and device_authed), and day parity. Bound with the check true gives "maybeknow". Bound with
     * the check false gives "contact" on even days and "maybeknow" on odd days. Not bound with the
     * check true gives "weibo" on even days and "maybeknow" on odd days. Not bound with the check
     * false gives "weibo" on even days and "contact" on odd days. Every call also saves the
     * current time, so hasRequestedForToday is true afterwards.
     */
    public String getMaybeKnowRequestType() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,8904,new Class[]{},String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,8904,new Class[]{},String.class);
        }

        // Every branch below assigns a type, so this empty starting value is never returned.
        String requestType = "";
        BeanAppInitialData initialData = LoginPrefs.getInstance(mContext).getInitialData();
        BeanTaskStatusArr taskStatusArr = LoginPrefs.getInstance(mContext).getLoginData().task_status_arr;
        if (initialData.bind_weibo) {
            if (taskStatusArr != null && LoginPrefs.getInstance(mContext).getInitialData().device_authed) {
                requestType = MAYBE_KNOW_TYPE_FRIEND;
            } else {
                if (getDateModTwo()){
                    requestType = MAYBE_KNOW_TYPE_CONTACT;
                }else {
                    requestType = MAYBE_KNOW_TYPE_FRIEND;
                }
            }

        } else {
            if (taskStatusArr != null && LoginPrefs.getInstance(mContext).getInitialData().device_authed) {
                if (getDateModTwo()){
                    requestType = MAYBE_KNOW_TYPE_WEIBO;
                }else {
                    requestType = MAYBE_KNOW_TYPE_FRIEND;
                }
            } else {
                if (getDateModTwo()){
                    requestType = MAYBE_KNOW_TYPE_WEIBO;
                }else {
                    requestType = MAYBE_KNOW_TYPE_CONTACT;
                }
            }
        }

        // The time is recorded on every call with true, so this method alone marks today as
        // requested.
        setLastRequestTime(true);
        setMaybeKnowRequestType(requestType);
        return requestType;
    }

    /**
     * Counts whole days since the epoch by dividing currentTimeMillis by 86,400,000 and returns
     * true when that count is even. For example, 1,000,000,000,000 ms gives 11574, which is even,
     * so the result is true. The day changes at UTC midnight, not local midnight.
     */
    private boolean getDateModTwo() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,8905,new Class[]{},boolean.class)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,8905,new Class[]{},boolean.class);
        }

        boolean ret = false;
        int date = (int) (System.currentTimeMillis() / (1000 * 60 * 60 * 24));
        if (date % 2 == 0) {
            ret = true;
        }
        return ret;
    }

    public void setMaybeKnowRequestType(String key) {
        if(PatchProxy.isSupport(new Object[]{key},this,changeQuickRedirect,false,8906,new Class[]{String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{key},this,changeQuickRedirect,false,8906,new Class[]{String.class},void.class);
            return;
        }

        // This key has no login-id suffix, so the last saved type is shared by all accounts in the
        // file.
        put("maybe_know_type", key);
    }

    // 上次请求时间晚于今天零点即视为今天已请求过
    public boolean hasRequestedForToday() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,8907,new Class[]{},boolean.class)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,8907,new Class[]{},boolean.class);
        }

        boolean requested = false;
        // The Date setters work in the device's local time zone, so this bound is local midnight.
        // That differs from the UTC day used by getDateModTwo.
        Date infact = new Date();
        infact.setHours(0);
        infact.setMinutes(0);
        infact.setSeconds(0);
        // Dividing by 1000 and multiplying by 1000 drops the leftover milliseconds that new Date()
        // carried. For example, 1,700,000,123,456 becomes 1,700,000,123,000.
        long zeorTimeMillis = infact.getTime() / 1000 * 1000;
        long lastRequestTime = getLastRequestTime();
        Date date = new Date(lastRequestTime);
        // The test is strictly greater than. A stored time of 0, meaning never requested, or any
        // earlier time gives false.
        if(zeorTimeMillis < lastRequestTime){
            requested = true;
        }

        return requested;
    }

    /**
     * Only a true argument writes anything; false leaves the stored time unchanged. The time is
     * saved as a decimal string of epoch milliseconds under the per-account key.
     */
    public void setLastRequestTime(boolean 成功返回) {
        if(PatchProxy.isSupport(new Object[]{new Byte(成功返回 ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,8908,new Class[]{boolean.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{new Byte(成功返回 ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,8908,new Class[]{boolean.class},void.class);
            return;
        }

        if (成功返回) {
            long currentTimeMillis = System.currentTimeMillis();
            Date infact = new Date(currentTimeMillis);
            put(KEY_MAYBE_KNOW_LAST_REQUEST_TIME, String.valueOf(currentTimeMillis));
        }
    }

    /**
     * 获取内容
     */
    public long getLastRequestTime() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,8909,new Class[]{},long.class)){
            return (long) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,8909,new Class[]{},long.class);
        }

        // A missing entry reads as "0", which becomes 0. A stored value that is not a decimal long
        // makes Long.parseLong throw NumberFormatException.
        String dateStr = get(KEY_MAYBE_KNOW_LAST_REQUEST_TIME, "0");
        Date date = new Date(Long.parseLong(dateStr));
        return Long.valueOf(dateStr);
    }

    /**
     * Box sizes are stored as plain strings under per-account keys. The getters below return ""
     * when nothing has been saved.
     */
    public void setIntrestedBoxPreSize(String size) {
        if(PatchProxy.isSupport(new Object[]{size},this,changeQuickRedirect,false,8910,new Class[]{String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{size},this,changeQuickRedirect,false,8910,new Class[]{String.class},void.class);
            return;
        }

        put(KEY_INTEREST_BOX_PRE_ID, size);

    }

    public void setIntrestedBoxLaterSize(String size) {
        if(PatchProxy.isSupport(new Object[]{size},this,changeQuickRedirect,false,8911,new Class[]{String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{size},this,changeQuickRedirect,false,8911,new Class[]{String.class},void.class);
            return;
        }

        put(KEY_INTEREST_BOX_LATER_ID, size);

    }

    public String getIntrestedBoxPreSize() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,8912,new Class[]{},String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,8912,new Class[]{},String.class);
        }

        return get(KEY_INTEREST_BOX_PRE_ID, "");
    }

    public String getIntrestedBoxLaterSize() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,8913,new Class[]{},String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,8913,new Class[]{},String.class);
        }

        return get(KEY_INTEREST_BOX_LATER_ID, "");
    }

    public String getTagBoxPreSize() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,8914,new Class[]{},String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,8914,new Class[]{},String.class);
        }

        return get(KEY_TAG_BOX_PRE_ID, "");
    }

    public String getTagBoxLaterSize() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,8915,new Class[]{},String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,8915,new Class[]{},String.class);
        }

        return get(KEY_TAG_BOX_LATER_ID, "");
    }

    public void setTagBoxPreSize(String size) {
        if(PatchProxy.isSupport(new Object[]{size},this,changeQuickRedirect,false,8916,new Class[]{String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{size},this,changeQuickRedirect,false,8916,new Class[]{String.class},void.class);
            return;
        }

        put(KEY_TAG_BOX_PRE_ID, size);
    }

    public void setTagBoxLaterSize(String size) {
        if(PatchProxy.isSupport(new Object[]{size},this,changeQuickRedirect,false,8917,new Class[]{String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{size},this,changeQuickRedirect,false,8917,new Class[]{String.class},void.class);
            return;
        }

        put(KEY_TAG_BOX_LATER_ID, size);
    }

    public void saveMaybeknowPosition(int position) {
        if(PatchProxy.isSupport(new Object[]{position},this,changeQuickRedirect,false,8918,new Class[]{int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{position},this,changeQuickRedirect,false,8918,new Class[]{int.class},void.class);
            return;
        }

        // The int is stored as its decimal string. For example, 15 becomes "15".
        put(KEY_FRIEND_MAYBE_KNOW_LAST_POSITION, position + "");
    }

    public int getMaybeknowPosition() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,8919,new Class[]{},int.class)){
            return (int) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,8919,new Class[]{},int.class);
        }

        // The default is 20. A missing entry reads as "", so Integer.valueOf throws
        // NumberFormatException, the empty catch swallows it, and 20 is returned. Any stored text
        // that is not an integer also falls back to 20.
        int position = 20;
        try {
            position = Integer.valueOf(get(KEY_FRIEND_MAYBE_KNOW_LAST_POSITION, ""));
        } catch (Exception e) {

        }
        return position;
    }

    public void saveInterestEretarPosition(int position) {
        if(PatchProxy.isSupport(new Object[]{position},this,changeQuickRedirect,false,8920,new Class[]{int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{position},this,changeQuickRedirect,false,8920,new Class[]{int.class},void.class);
            return;
        }

        put(KEY_INTEREST_ERETAR_LAST_POSITION, position + "");
    }

    public int getInterestEretarPosition() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,8921,new Class[]{},int.class)){
            return (int) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,8921,new Class[]{},int.class);
        }

        // This uses the same fallback as getMaybeknowPosition, but the default is 30.
        int position = 30;
        try {
            position = Integer.valueOf(get(KEY_INTEREST_ERETAR_LAST_POSITION, ""));
        } catch (Exception e) {
        }
        return position;
    }

    public boolean showWeiboCard(){
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,8922,new Class[]{},boolean.class)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,8922,new Class[]{},boolean.class);
        }

        // Returns true only when the card has not been marked for this account and API version and
        // weibo is not bound.
        if (get(KEY_ATTENTION_WEIBO_CARD_SHOW,false) || LoginPrefs.getInstance(mContext).getInitialData().bind_weibo){
            return false;
        }else {
            return true;
        }
    }

    public boolean showContectCard(){
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,8923,new Class[]{},boolean.class)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,8923,new Class[]{},boolean.class);
        }

        // Returns true only when the contact card has not been marked and device_authed is false.
        if (get(KEY_ATTENTION_CONTACT_CARD_SHOW,false) || LoginPrefs.getInstance(mContext).getInitialData().device_authed){
            return false;
        }else {
            return true;
        }
    }

    public void setWeiboCardMark(){
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,8924,new Class[]{},void.class)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,8924,new Class[]{},void.class);
            return;
        }

        // Once set, showWeiboCard returns false for this account until the API version changes the
        // key.
        put(KEY_ATTENTION_WEIBO_CARD_SHOW,true);
    }

    public void setContactCardMark(){
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,8925,new Class[]{},void.class)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,8925,new Class[]{},void.class);
            return;
        }

        // Once set, showContectCard returns false for this account until the API version changes
        // the key.
        put(KEY_ATTENTION_CONTACT_CARD_SHOW,true);
    }
}
