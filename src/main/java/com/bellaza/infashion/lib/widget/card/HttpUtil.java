/*
 * Starts three HTTP requests against Constants.Link.HOST, all with method code GET: the friend
 * feed page, photo deletion and photo collect or uncollect. Each method builds an HttpLauncher,
 * adds string parameters, attaches the caller's listener and calls excute with the bean class for
 * the response. The methods only start the request and return nothing; results reach the caller
 * solely through the OnCompleteListener. A Robust patch, when present, replaces each method body
 * entirely.
 */
package com.bellaza.infashion.lib.widget.card;

import android.content.Context;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HttpUtil {
    public static final int GET = 0;
    /**
     * Robust hot-patch hook shared by every static method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 请求好友动态列表
     */
    public static final void requestFriendList(Context context, HttpCore.OnCompleteListener onCompleteListener, int page, String lastFeedId, String location, String cache) {
        // If a patch covers this method, the arguments are forwarded to it and the code below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{context, onCompleteListener, page, lastFeedId, location, cache}, null, changeQuickRedirect, true, 13024, new Class[]{Context.class, HttpCore.OnCompleteListener.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, onCompleteListener, page, lastFeedId, location, cache}, null, changeQuickRedirect, true, 13024, new Class[]{Context.class, HttpCore.OnCompleteListener.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher ht = new HttpLauncher(context, GET, Constants.Link.HOST, "client/friend/feed");
        // The int page is sent as a decimal string, so page 2 becomes "2".
        ht.putParam("page", page + "");
        ht.putParam("last_feed_id", lastFeedId);
        ht.setOnCompleteListener(onCompleteListener);
        // BeanFriendInfoFlow is named as the response type; the other two requests use BaseBean.
        ht.excute(BeanFriendInfoFlow.class);
    }

    /**
     * 删除照片
     *
     * @param context
     * @param onCompleteListener
     * @param pid
     */
    public static final void requestPhotoDelete(Context context, HttpCore.OnCompleteListener onCompleteListener, String pid) {
        if (PatchProxy.isSupport(new Object[]{context, onCompleteListener, pid}, null, changeQuickRedirect, true, 13025, new Class[]{Context.class, HttpCore.OnCompleteListener.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, onCompleteListener, pid}, null, changeQuickRedirect, true, 13025, new Class[]{Context.class, HttpCore.OnCompleteListener.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher ht = new HttpLauncher(context, GET, Constants.Link.HOST, "client/photo/del");
        ht.putParam("pid", pid);
        ht.setOnCompleteListener(onCompleteListener);
        ht.excute(BaseBean.class);
    }

    /**
     * 收藏/取消收藏
     *
     * @param context
     * @param onCompleteListener
     * @param uid
     * @param pid
     * @param bCancel            true表示取消收藏
     */
    public static final void requestPhotoCollect(Context context, HttpCore.OnCompleteListener onCompleteListener, String uid, String pid, boolean bCancel) {
        // The boolean is boxed as a Byte (1 or 0) in the argument array passed to the patch
        // dispatcher.
        if (PatchProxy.isSupport(new Object[]{context, onCompleteListener, uid, pid, new Byte(bCancel ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 13026, new Class[]{Context.class, HttpCore.OnCompleteListener.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, onCompleteListener, uid, pid, new Byte(bCancel ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 13026, new Class[]{Context.class, HttpCore.OnCompleteListener.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        HttpLauncher ht = new HttpLauncher(context, GET, Constants.Link.HOST, "client/photo/collect");
        ht.putParam("uid", uid);
        ht.putParam("pid", pid);
        // Only a cancel adds an "action" parameter; a plain collect request sends uid and pid
        // alone.
        if (bCancel) {
            ht.putParam("action", "cancel");
        }
        ht.setOnCompleteListener(onCompleteListener);
        ht.excute(BaseBean.class);
    }
}
