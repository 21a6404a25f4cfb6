/*
 * Static helpers that each build one HttpLauncher request against Constants.Link.HOST with method
 * code GET, add query parameters, attach the caller's listener and execute it. The collect request
 * inverts the caller's collected flag into an optional cancel action. The two watch requests hit
 * the same endpoint and differ only in the type parameter. Every method first gives a loaded
 * Robust patch the chance to take over the call.
 */
package com.bellaza.infashion.photo.util;

import android.content.Context;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HttpUtil {
    /**
     * Passed as the request-method argument to every HttpLauncher built in this class.
     */
    public final static int GET = 0;
    /**
     * Robust hot-fix hook: when a patch is installed here and claims a method, the PatchProxy
     * check at the top of that method hands the call to the patch and the original body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 用户对照片的收藏
     */
    public final static void requestPhotoCollect(Context context, HttpCore.OnCompleteListener listener, String viewerId, String pid, boolean collected) {
        // The boolean is boxed as a Byte of 1 or 0 in the argument array handed to the patch.
        if (PatchProxy.isSupport(new Object[]{context, listener, viewerId, pid, new Byte(collected ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 16799, new Class[]{Context.class, HttpCore.OnCompleteListener.class, String.class, String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, viewerId, pid, new Byte(collected ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 16799, new Class[]{Context.class, HttpCore.OnCompleteListener.class, String.class, String.class, boolean.class}, void.class);
            return;
        }
        // uid carries the viewer and pid the photo, so both must identify the right records for
        // the toggle to land on the intended photo.
        HttpLauncher launcher = new HttpLauncher(context, GET, Constants.Link.HOST, "client/photo/collect");
        launcher.putParam("uid", viewerId);
        launcher.putParam("pid", pid);//被收藏照片的id
        // collected describes the current state, so the request flips it: collected=true sends
        // action=cancel, while collected=false leaves action out.
        if (collected) launcher.putParam("action", "cancel");//不传代表收藏，传cancel代表取消收藏
        launcher.setOnCompleteListener(listener);
        // Unlike the two watch requests, which call excute() with no class, this one passes
        // BaseBean.class for the response.
        launcher.excute(BaseBean.class);
    }

    /**
     * 用户关注对方
     */
    public final static void requestFriendUserWatch(Context context, HttpCore.OnCompleteListener listener, String targetUserId) {
        if (PatchProxy.isSupport(new Object[]{context, listener, targetUserId}, null, changeQuickRedirect, true, 16800, new Class[]{Context.class, HttpCore.OnCompleteListener.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, targetUserId}, null, changeQuickRedirect, true, 16800, new Class[]{Context.class, HttpCore.OnCompleteListener.class, String.class}, void.class);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(context, GET, Constants.Link.HOST, "client/user/watch");
        launcher.putParam("uid", targetUserId);//需要变动关注状态的用户id
        // type=friend is the only difference from requestInterestUserWatch; both send action=watch
        // with targetUserId as uid.
        launcher.putParam("type", "friend");
        launcher.putParam("action", "watch");
        launcher.setOnCompleteListener(listener);
        launcher.excute();
    }

    /**
     * 用户关注对方
     */
    public final static void requestInterestUserWatch(Context context, HttpCore.OnCompleteListener listener, String targetUserId) {
        if (PatchProxy.isSupport(new Object[]{context, listener, targetUserId}, null, changeQuickRedirect, true, 16801, new Class[]{Context.class, HttpCore.OnCompleteListener.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, targetUserId}, null, changeQuickRedirect, true, 16801, new Class[]{Context.class, HttpCore.OnCompleteListener.class, String.class}, void.class);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(context, GET, Constants.Link.HOST, "client/user/watch");
        launcher.putParam("uid", targetUserId);
        // Same watch request as the friend variant, but with type=interest.
        launcher.putParam("type", "interest");
        launcher.putParam("action", "watch");
        launcher.setOnCompleteListener(listener);
        launcher.excute();
    }
}
