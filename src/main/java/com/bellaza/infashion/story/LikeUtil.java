/*
 * Sends like or cancel requests for photos, story groups and stories through HttpLauncher against
 * Constants.Link.HOST. The shorter overloads fill in empty strings and forward to the fullest one,
 * so each request is built in exactly one place per endpoint. The action parameter is
 * StoryConstants.Value.LIKE when isLike is true and CANCEL otherwise. Each method builds the
 * request and calls excute; nothing here reads a response.
 */
package com.bellaza.infashion.story;

import android.content.Context;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LikeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void likePhoto(Context context, String uid, String pid, boolean isLike) {
        // The boolean is boxed as a Byte of 1 or 0 to fit PatchProxy's Object argument array; the
        // same encoding is used in every method of this class.
        if (PatchProxy.isSupport(new Object[]{context, uid, pid, new Byte(isLike ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 19966, new Class[]{Context.class, String.class, String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uid, pid, new Byte(isLike ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 19966, new Class[]{Context.class, String.class, String.class, boolean.class}, Void.TYPE);
        } else {
            // Forwards with an empty from, which the five-argument form treats the same as null
            // and so leaves out the _f parameter.
            likePhoto(context, uid, pid, isLike, "");
        }
    }

    /**
     * @param from 用于区分是从哪里过来的
     */
    public static void likePhoto(Context context, String uid, String pid, boolean isLike, String from) {
        if (PatchProxy.isSupport(new Object[]{context, uid, pid, new Byte(isLike ? (byte) 1 : (byte) 0), from}, null, changeQuickRedirect, true, 19967, new Class[]{Context.class, String.class, String.class, boolean.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uid, pid, new Byte(isLike ? (byte) 1 : (byte) 0), from}, null, changeQuickRedirect, true, 19967, new Class[]{Context.class, String.class, String.class, boolean.class, String.class}, Void.TYPE);
        } else {
            // Photo likes go to the PHOTO_LIKE path and use the StoryConstants.Key names for their
            // parameters.
            HttpLauncher http = new HttpLauncher(context, 0, Constants.Link.HOST, StoryConstants.Api.PHOTO_LIKE);
            http.putParam(StoryConstants.Key.UID, uid);
            http.putParam(StoryConstants.Key.PID, pid);
            http.putParam(StoryConstants.Key.ACTION, isLike ? StoryConstants.Value.LIKE : StoryConstants.Value.CANCEL);
            // The source marker is added only when from is non-null and non-empty, so null and ""
            // produce the same request.
            if (from != null && !from.isEmpty()) {
                http.putParam("_f", from);
            }
            http.excute();
        }
    }

    /**
     * @param isLike  点赞
     */
    public static void likeStoryGroup(Context context, String uid, String sid, String gid, boolean isLike) {
        if (PatchProxy.isSupport(new Object[]{context, uid, sid, gid, new Byte(isLike ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 19968, new Class[]{Context.class, String.class, String.class, String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uid, sid, gid, new Byte(isLike ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 19968, new Class[]{Context.class, String.class, String.class, String.class, boolean.class}, Void.TYPE);
        } else {
            // Story-group likes use a literal path and literal key names; "uid" and "action" match
            // Key.UID and Key.ACTION. This form sends gid and never adds _f.
            HttpLauncher http = new HttpLauncher(context, 0, Constants.Link.HOST, "client/story_interact/zan");
            http.putParam("uid", uid);
            http.putParam("sid", sid);
            http.putParam("gid", gid);
            http.putParam("action", isLike ? StoryConstants.Value.LIKE : StoryConstants.Value.CANCEL);
            http.excute();
        }
    }


    public static void likeStroy(Context context, String uid, String sid, boolean isLike) {
        if (PatchProxy.isSupport(new Object[]{context, uid, sid, new Byte(isLike ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 19969, new Class[]{Context.class, String.class, String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uid, sid, new Byte(isLike ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 19969, new Class[]{Context.class, String.class, String.class, boolean.class}, Void.TYPE);
        } else {
            // Equivalent to the six-argument form with tgid "" and from "".
            likeStroy(context, uid, sid, isLike, "");
        }
    }

    public static void likeStroy(Context context, String uid, String sid, boolean isLike, String from) {
        if (PatchProxy.isSupport(new Object[]{context, uid, sid, new Byte(isLike ? (byte) 1 : (byte) 0), from}, null, changeQuickRedirect, true, 19970, new Class[]{Context.class, String.class, String.class, boolean.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uid, sid, new Byte(isLike ? (byte) 1 : (byte) 0), from}, null, changeQuickRedirect, true, 19970, new Class[]{Context.class, String.class, String.class, boolean.class, String.class}, Void.TYPE);
        } else {
            // Passes "" as tgid; unlike from, tgid is put into the request unconditionally, so the
            // empty string is handed to putParam as is.
            likeStroy(context, uid, sid, "", isLike, from);
        }
    }

    public static void likeStroy(Context context, String uid, String sid, String tgid, boolean isLike, String from) {
        if (PatchProxy.isSupport(new Object[]{context, uid, sid, tgid, new Byte(isLike ? (byte) 1 : (byte) 0), from}, null, changeQuickRedirect, true, 19971, new Class[]{Context.class, String.class, String.class, String.class, boolean.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uid, sid, tgid, new Byte(isLike ? (byte) 1 : (byte) 0), from}, null, changeQuickRedirect, true, 19971, new Class[]{Context.class, String.class, String.class, String.class, boolean.class, String.class}, Void.TYPE);
        } else {
            // Same endpoint as likeStoryGroup, but this request carries tgid instead of gid and
            // may carry the _f source marker.
            HttpLauncher http = new HttpLauncher(context, 0, Constants.Link.HOST, "client/story_interact/zan");
            http.putParam("uid", uid);
            http.putParam("sid", sid);
            http.putParam("tgid", tgid);
            http.putParam("action", isLike ? StoryConstants.Value.LIKE : StoryConstants.Value.CANCEL);
            if (from != null && !from.isEmpty()) {
                http.putParam("_f", from);
            }
            http.excute();
        }
    }
}
