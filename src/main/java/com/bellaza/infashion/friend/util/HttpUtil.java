/*
 * Builds and sends the friend, interest, suggestion and photo requests. Each public method first
 * asks PatchProxy whether a replacement is registered through changeQuickRedirect for its id; if
 * so it forwards its arguments and returns. Otherwise it creates an HttpLauncher from a method
 * code (GET or POST), FriendConstants.Link.HOST and an Api path, adds parameters named by
 * FriendConstants.Key, attaches the caller's OnCompleteListener and calls excute with the bean
 * class the reply should be parsed into. None returns a value, so results reach callers only
 * through the listener they pass. The private request helper serves the calls that send no
 * parameters.
 */
package com.bellaza.infashion.friend.util;

import android.content.Context;

import com.bellaza.infashion.friend.bean.BeanFriendBubbleTip;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnown;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnownIgnore;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnownTwo;
import com.bellaza.infashion.friend.util.FriendConstants.Api;
import com.bellaza.infashion.friend.util.FriendConstants.Key;
import com.bellaza.infashion.friend.util.FriendConstants.Link;
import com.bellaza.infashion.friend.util.FriendConstants.Value;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore.OnCompleteListener;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInterestBox;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HttpUtil {
    /**
     * Method codes given to HttpLauncher as its second argument; request() passes its method
     * argument through unchanged, so only these two values are used here.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    /**
     * Passed to every PatchProxy call below, together with a per-method id and the parameter
     * types, so each method can be replaced separately.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Loads one page of the friend feed; lastFeedId is always passed on, while the two force
     * values are optional.
     */
    public static final void requestFriendList(Context context,
                                               OnCompleteListener listener, int page, String lastFeedId,
                                               String forceIntrestedBox, String forceTagBox) {
        // page is boxed as an Integer in the argument array and listed as Integer.TYPE in the type
        // array, so the forwarded call carries this method's exact signature.
        if (PatchProxy.isSupport(new Object[]{context, listener, new Integer(page), lastFeedId, forceIntrestedBox, forceTagBox}, null, changeQuickRedirect, true, 8998, new Class[]{Context.class, OnCompleteListener.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, new Integer(page), lastFeedId, forceIntrestedBox, forceTagBox}, null, changeQuickRedirect, true, 8998, new Class[]{Context.class, OnCompleteListener.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE);
            // Without this return the normal body would also run after the replacement, sending
            // the request a second time.
            return;
        }
        HttpLauncher launcher = new HttpLauncher(context, HttpUtil.GET,
                Link.HOST, Api.FRIEND_FEED);
        // Sent as decimal text; page 2 becomes "2".
        launcher.putParam(Key.PAGE, page + "");
        launcher.putParam(Key.LAST_FEED_ID, lastFeedId);
        // A null argument never reaches putParam; clearParam is called for that key instead, so no
        // value is put under it.
        if (forceIntrestedBox != null) {
            launcher.putParam(Key.FORCE_INTRESTED_BOX, forceIntrestedBox);
        } else {
            launcher.clearParam(Key.FORCE_INTRESTED_BOX);
        }
        if (forceTagBox != null) {
            launcher.putParam(Key.FORCE_TAG_BOX, forceTagBox);
        } else {
            launcher.clearParam(Key.FORCE_TAG_BOX);
        }
        launcher.setOnCompleteListener(listener);
        // The reply is parsed into BeanFriendInfoFlow and delivered to the listener set on the
        // line above.
        launcher.excute(BeanFriendInfoFlow.class);
    }

    /**
     * Same parameter handling as requestFriendList but on the interested-feed path; both parse
     * into BeanFriendInfoFlow, so both feeds share one bean shape.
     */
    public static final void requestInterestList(Context context,
                                                 OnCompleteListener listener, int page, String lastFeedId,
                                                 String forceIntrestedBox, String forceTagBox) {
        if (PatchProxy.isSupport(new Object[]{context, listener, new Integer(page), lastFeedId, forceIntrestedBox, forceTagBox}, null, changeQuickRedirect, true, 8999, new Class[]{Context.class, OnCompleteListener.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, new Integer(page), lastFeedId, forceIntrestedBox, forceTagBox}, null, changeQuickRedirect, true, 8999, new Class[]{Context.class, OnCompleteListener.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(context, HttpUtil.GET,
                Link.HOST, Api.GET_CLIENT_INTERESTED_FEED);
        launcher.putParam(Key.PAGE, page + "");
        launcher.putParam(Key.LAST_FEED_ID, lastFeedId);
        if (forceIntrestedBox != null) {
            launcher.putParam(Key.FORCE_INTRESTED_BOX, forceIntrestedBox);
        } else {
            launcher.clearParam(Key.FORCE_INTRESTED_BOX);
        }
        if (forceTagBox != null) {
            launcher.putParam(Key.FORCE_TAG_BOX, forceTagBox);
        } else {
            launcher.clearParam(Key.FORCE_TAG_BOX);
        }
        launcher.setOnCompleteListener(listener);
        launcher.excute(BeanFriendInfoFlow.class);
    }

    /**
     * Sends no parameters, so it goes through request(); the reply is parsed as
     * BeanFriendInterestBox.
     */
    public static final void requestInterestBox(Context context, OnCompleteListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, null, changeQuickRedirect, true, 9000, new Class[]{Context.class, OnCompleteListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, null, changeQuickRedirect, true, 9000, new Class[]{Context.class, OnCompleteListener.class}, Void.TYPE);
            return;
        }
        request(context, HttpUtil.GET, Link.HOST, Api.FRIEND_INTEREST_BOX, listener, BeanFriendInterestBox.class);
    }

    /**
     * Overload chosen when pid comes before page in the call; it uses FRIEND_INTEREST_LIST and
     * skips pid and lastFeedId when they are null, with no clearParam call.
     */
    public static final void requestInterestList(
            Context context, OnCompleteListener listener, String pid, int page,
            String lastFeedId) {
        if (PatchProxy.isSupport(new Object[]{context, listener, pid, new Integer(page), lastFeedId}, null, changeQuickRedirect, true, 9001, new Class[]{Context.class, OnCompleteListener.class, String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, pid, new Integer(page), lastFeedId}, null, changeQuickRedirect, true, 9001, new Class[]{Context.class, OnCompleteListener.class, String.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(context, HttpUtil.GET,
                Link.HOST, Api.FRIEND_INTEREST_LIST);
        launcher.putParam(Key.PAGE, page + "");
        if (pid != null) {
            launcher.putParam(Key.PID, pid);
        }
        if (lastFeedId != null) {
            launcher.putParam(Key.LAST_FEED_ID, lastFeedId);
        }
        launcher.setOnCompleteListener(listener);
        launcher.excute(BeanFriendInfoFlow.class);
    }

    /**
     * Parameterless count request; the reply is parsed as BeanFriendBubbleTip.
     */
    public static final void requestFriendFeedCount(Context context,
                                                    OnCompleteListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, null, changeQuickRedirect, true, 9002, new Class[]{Context.class, OnCompleteListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, null, changeQuickRedirect, true, 9002, new Class[]{Context.class, OnCompleteListener.class}, Void.TYPE);
            return;
        }
        request(context, HttpUtil.GET, Link.HOST, Api.FRIEND_FEED_COUNT,
                listener, BeanFriendBubbleTip.class);
    }

    /**
     * Variant without a type; it sends no parameters and always parses BeanFriendMayBeKnown.
     */
    public static final void requestFriendMayBeKnown(Context context,
                                                     OnCompleteListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, null, changeQuickRedirect, true, 9003, new Class[]{Context.class, OnCompleteListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, null, changeQuickRedirect, true, 9003, new Class[]{Context.class, OnCompleteListener.class}, Void.TYPE);
            return;
        }
        request(context, HttpUtil.GET, Link.HOST, Api.FRIEND_MAY_BE_KNOWN,
                listener, BeanFriendMayBeKnown.class);
    }

    /**
     * type is sent as given and also picks the bean: "maybeknow" parses BeanFriendMayBeKnownTwo,
     * and any other value parses BeanFriendMayBeKnown.
     */
    public static final void requestFriendMayBeKnown(Context context,
                                                     OnCompleteListener listener, String type) {
        if (PatchProxy.isSupport(new Object[]{context, listener, type}, null, changeQuickRedirect, true, 9004, new Class[]{Context.class, OnCompleteListener.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, type}, null, changeQuickRedirect, true, 9004, new Class[]{Context.class, OnCompleteListener.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(context, HttpUtil.GET,
                Link.HOST, Api.FRIEND_MAY_BE_KNOWN);
        launcher.putParam(Key.TYPE, type);
        launcher.setOnCompleteListener(listener);
        // equals is called on the literal, so a null type does not throw here and falls to the
        // else branch.
        if ("maybeknow".equals(type)) {
            launcher.excute(BeanFriendMayBeKnownTwo.class);
        } else {
            launcher.excute(BeanFriendMayBeKnown.class);
        }
    }

    /**
     * Unlike requestFriendMayBeKnown with a type, this always parses BeanFriendMayBeKnownTwo,
     * whatever type is.
     */
    public static final void requestInterestUser(Context context,
                                                 OnCompleteListener listener, String type) {
        if (PatchProxy.isSupport(new Object[]{context, listener, type}, null, changeQuickRedirect, true, 9005, new Class[]{Context.class, OnCompleteListener.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, type}, null, changeQuickRedirect, true, 9005, new Class[]{Context.class, OnCompleteListener.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(context, HttpUtil.GET,
                Link.HOST, Api.GET_CLIENT_INTERESTED_USER);
        launcher.putParam(Key.TYPE, type);
        launcher.setOnCompleteListener(listener);
        launcher.excute(BeanFriendMayBeKnownTwo.class);
    }

    /**
     * Sends uid with the fixed type "maybeknow" to the ignore path; requestInterestEretarIgnore
     * sends "interest" to the same path, and only type tells the two apart.
     */
    public static final void requestFriendMayBeKnownIgnore(Context context,
                                                           OnCompleteListener listener, String uid) {
        if (PatchProxy.isSupport(new Object[]{context, listener, uid}, null, changeQuickRedirect, true, 9006, new Class[]{Context.class, OnCompleteListener.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, uid}, null, changeQuickRedirect, true, 9006, new Class[]{Context.class, OnCompleteListener.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(context, HttpUtil.GET,
                Link.HOST, Api.FRIEND_MAY_BE_KNOWN_IGNORE);
        launcher.putParam(Key.UID, uid);
        launcher.putParam(Key.TYPE, "maybeknow");
        launcher.setOnCompleteListener(listener);
        launcher.excute(BeanFriendMayBeKnownIgnore.class);
    }

    /**
     * Identical to requestFriendMayBeKnownIgnore except that type is "interest".
     */
    public static final void requestInterestEretarIgnore(Context context,
                                                         OnCompleteListener listener, String uid) {
        if (PatchProxy.isSupport(new Object[]{context, listener, uid}, null, changeQuickRedirect, true, 9007, new Class[]{Context.class, OnCompleteListener.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, uid}, null, changeQuickRedirect, true, 9007, new Class[]{Context.class, OnCompleteListener.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(context, HttpUtil.GET,
                Link.HOST, Api.FRIEND_MAY_BE_KNOWN_IGNORE);
        launcher.putParam(Key.UID, uid);
        launcher.putParam(Key.TYPE, "interest");
        launcher.setOnCompleteListener(listener);
        launcher.excute(BeanFriendMayBeKnownIgnore.class);
    }

    /**
     * Sends uid with type "friend" and action "watch" to FRIEND_USER_WATCH; the reply reuses
     * BeanFriendMayBeKnownIgnore.
     */
    public static final void requestFriendUserWatch(Context context,
                                                    OnCompleteListener listener, String uid) {
        if (PatchProxy.isSupport(new Object[]{context, listener, uid}, null, changeQuickRedirect, true, 9008, new Class[]{Context.class, OnCompleteListener.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, uid}, null, changeQuickRedirect, true, 9008, new Class[]{Context.class, OnCompleteListener.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(context, HttpUtil.GET,
                Link.HOST, Api.FRIEND_USER_WATCH);
        launcher.putParam(Key.UID, uid);
        launcher.putParam(Key.TYPE, "friend");
        launcher.putParam(Key.ACTION, "watch");
        launcher.setOnCompleteListener(listener);
        launcher.excute(BeanFriendMayBeKnownIgnore.class);
    }

    /**
     * Matches requestFriendUserWatch except that type is "interest".
     */
    public static final void requestInterestUserWatch(Context context,
                                                      OnCompleteListener listener, String uid) {
        if (PatchProxy.isSupport(new Object[]{context, listener, uid}, null, changeQuickRedirect, true, 9009, new Class[]{Context.class, OnCompleteListener.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, uid}, null, changeQuickRedirect, true, 9009, new Class[]{Context.class, OnCompleteListener.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(context, HttpUtil.GET,
                Link.HOST, Api.FRIEND_USER_WATCH);
        launcher.putParam(Key.UID, uid);
        launcher.putParam(Key.TYPE, "interest");
        launcher.putParam(Key.ACTION, "watch");
        launcher.setOnCompleteListener(listener);
        launcher.excute(BeanFriendMayBeKnownIgnore.class);
    }

    /**
     * Deletion goes out as GET with the photo id under Key.PID; the reply is parsed only as
     * BaseBean.
     */
    public static final void requestPhotoDelete(Context context,
                                                OnCompleteListener listener, String pid) {
        if (PatchProxy.isSupport(new Object[]{context, listener, pid}, null, changeQuickRedirect, true, 9010, new Class[]{Context.class, OnCompleteListener.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, pid}, null, changeQuickRedirect, true, 9010, new Class[]{Context.class, OnCompleteListener.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(context, HttpUtil.GET,
                Link.HOST, Api.DELETE_PHOTO);
        launcher.putParam(Key.PID, pid);
        launcher.setOnCompleteListener(listener);
        launcher.excute(BaseBean.class);
    }

    /**
     * Sent as POST; reason goes under the literal key "reason" because Key has no entry for it.
     */
    public static final void requestPhotoReport(Context context,
                                                OnCompleteListener listener, String uid, String pid, String reason) {
        if (PatchProxy.isSupport(new Object[]{context, listener, uid, pid, reason}, null, changeQuickRedirect, true, 9011, new Class[]{Context.class, OnCompleteListener.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, uid, pid, reason}, null, changeQuickRedirect, true, 9011, new Class[]{Context.class, OnCompleteListener.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(context, HttpUtil.POST,
                Link.HOST, Api.PHOTO_REPORT);
        // The third putParam argument is true for uid and pid and false for reason; HttpLauncher
        // decides what that flag changes.
        launcher.putParam(Key.UID, uid, true);
        launcher.putParam(Key.PID, pid, true);
        launcher.putParam("reason", reason, false);
        launcher.setOnCompleteListener(listener);
        launcher.excute(BaseBean.class);
    }

    /**
     * cancel false sends only uid and pid; cancel true also sends action "cancel". For example uid
     * "7", pid "42", cancel true yields the three parameters uid, pid and action.
     */
    public static final void requestPhotoCollect(Context context,
                                                 OnCompleteListener listener, String uid, String pid, boolean cancel) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, while the type array still
        // declares Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{context, listener, uid, pid, new Byte(cancel ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9012, new Class[]{Context.class, OnCompleteListener.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, uid, pid, new Byte(cancel ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9012, new Class[]{Context.class, OnCompleteListener.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(context, HttpUtil.GET,
                Link.HOST, Api.PHOTO_COLLECT);
        launcher.putParam(Key.UID, uid);
        launcher.putParam(Key.PID, pid);
        if (cancel) {
            launcher.putParam(Key.ACTION, Value.CANCEL);
        }
        launcher.setOnCompleteListener(listener);
        launcher.excute(BaseBean.class);
    }

    public static final void requestPhotoPrivacyChanged(Context context,
                                                        OnCompleteListener listener, String pid, String privacy, String privacyInfo) {
        if (PatchProxy.isSupport(new Object[]{context, listener, pid, privacy, privacyInfo}, null, changeQuickRedirect, true, 9013, new Class[]{Context.class, OnCompleteListener.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, pid, privacy, privacyInfo}, null, changeQuickRedirect, true, 9013, new Class[]{Context.class, OnCompleteListener.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Sent as POST; pid and privacy are always added with the flag true.
        HttpLauncher launcher = new HttpLauncher(context, HttpUtil.POST,
                Link.HOST, Api.SET_PHOTO_PRIVACY);
        launcher.putParam(Key.PID, pid, true);
        launcher.putParam(Key.PRIVACY, privacy, true);
        // privacy info is only sent for privacy level "3"
        if ("3".equals(privacy)) {
            // Reached only for "3": with privacy "1" a non-null privacyInfo is left out, and a
            // null privacy fails the literal-first equals instead of throwing.
            launcher.putParam(Key.PRIVACY_INFO, privacyInfo, false);
        }
        launcher.setOnCompleteListener(listener);
        launcher.excute(BaseBean.class);
    }

    /**
     * Helper for calls with no parameters: builds the launcher from the given method, host and
     * api, attaches listener and parses into clazz. Callers read Link.HOST when they call it, so a
     * FriendConstants.update() made earlier is picked up.
     */
    private static final void request(Context context, int method, String host,
                                      String api, OnCompleteListener listener, Class<?> clazz) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(method), host, api, listener, clazz}, null, changeQuickRedirect, true, 9014, new Class[]{Context.class, Integer.TYPE, String.class, String.class, OnCompleteListener.class, Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(method), host, api, listener, clazz}, null, changeQuickRedirect, true, 9014, new Class[]{Context.class, Integer.TYPE, String.class, String.class, OnCompleteListener.class, Class.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(context, method, host, api);
        launcher.setOnCompleteListener(listener);
        launcher.excute(clazz);
    }

    /**
     * Posts a uids string with a source value; no listener is attached, so nothing is reported
     * back to the caller.
     */
    public static final void requestFriendShow(Context context, String uids, String source) {
        if (PatchProxy.isSupport(new Object[]{context, uids, source}, null, changeQuickRedirect, true, 9015, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uids, source}, null, changeQuickRedirect, true, 9015, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(context, HttpUtil.POST,
                Link.HOST, "/client/friend/show");
        // source is flagged true and uids false, the same split as pid and reason in
        // requestPhotoReport.
        launcher.putParam("source", source, true);
        launcher.putParam("uids", uids, false);
        launcher.excute(BaseBean.class);
    }
}
