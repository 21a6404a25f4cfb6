/*
 * Sends three user actions to the server as single HTTP requests, each with a completion listener:
 * changing a photo's privacy, deleting a photo, and following or unfollowing a user. When the
 * response's succ flag is set, the listener shows a short toast and posts a matching event on the
 * default EventBus for subscribers. Failure callbacks do nothing. Every method and every callback
 * first forwards to a registered Robust patch when one exists, and in that case skips its own
 * body.
 */
package com.bellaza.lib.in.delegate.util;

import android.content.Context;

import com.bellaza.infashion.lib.busevent.DeletePhotoEvent;
import com.bellaza.infashion.lib.busevent.FollowUserEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoPrivacyEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.card.HttpUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class OperateHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 设置私密可见
     */
    public static void setPhotoPrivacy(final Context context,final String pid,final String privacy) {
        if (PatchProxy.isSupport(new Object[]{context, pid, privacy}, null, changeQuickRedirect, true, 24481, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, pid, privacy}, null, changeQuickRedirect, true, 24481, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else {
            // pid and privacy are final so that the anonymous listener can pass them back in
            // FriendRefreshPhotoPrivacyEvent.
            HttpLauncher httpLauncher = new HttpLauncher(context, 1, Constants.Link.HOST, "client/photo/setprivacy");
            httpLauncher.putParam("pid", pid, true);
            httpLauncher.putParam("privacy", privacy, true);
            httpLauncher.excute(BaseBean.class);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 24484, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 24484, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // The cast depends on the request having been executed with BaseBean.class
                        // as its response type.
                        BaseBean baseBean = (BaseBean) response;
                        // Only a true succ flag triggers the toast ("set successfully") and the
                        // privacy refresh event. Otherwise nothing is shown or posted.
                        if (baseBean.succ) {
                            ToastUtil.showTextShort(context, "设置成功");
                            EventBus.getDefault().post(new FriendRefreshPhotoPrivacyEvent(pid, privacy));
                        }
                    }
                }

                // Failures produce neither a toast nor an event, so callers are not told about
                // them.
                @Override
                public void doFailure(int error_code, String responseString) {
                }
            });
        }
    }

    /**
     * 删除图片
     */
    public static void deletePhoto(final Context context,final String pid) {
        if (PatchProxy.isSupport(new Object[]{context, pid}, null, changeQuickRedirect, true, 24482, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, pid}, null, changeQuickRedirect, true, 24482, new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            // The delete request is handed to HttpUtil.requestPhotoDelete together with this
            // listener and the pid. The pid is kept final so the success branch can put it into
            // DeletePhotoEvent.
            HttpUtil.requestPhotoDelete(context, new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 24485, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 24485, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BaseBean baseBean = (BaseBean) response;
                        if (baseBean.succ) {
                            // The toast reads "deleted successfully" and is followed by a
                            // DeletePhotoEvent that carries only the pid.
                            ToastUtil.showTextShort(context, "删除成功");
                            EventBus.getDefault().post(new DeletePhotoEvent(pid));
                        }
                    }
                }

                @Override
                public void doFailure(int error_code, String responseString) {
                }
            }, pid);
        }
    }

    /**
     * 关注用户
     */
    public static void followUser(final Context context,final String uid,final boolean watch) {
        // Robust receives the boolean watch as a Byte, 1 for true and 0 for false, while the
        // signature array still lists Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{context, uid, new Byte(watch ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 24483, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uid, new Byte(watch ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 24483, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            final HttpLauncher httpLauncher = new HttpLauncher(context, 0, Constants.Link.HOST, "client/user/watch");
            httpLauncher.putParam("uid", uid);
            // If watch is true the action sent is "watch"; if false it is "cancel". The type
            // parameter is always "interest".
            String action = watch ? "watch" : "cancel";
            httpLauncher.putParam("action", action);
            httpLauncher.putParam("type", "interest");

            // The listener is registered here, before the request is started at the end of the
            // method.
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 24486, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 24486, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BaseBean baseBean = (BaseBean) response;

                        if (baseBean.succ) {
                            // For example, with watch false the toast reads "unfollowed" and
                            // FollowUserEvent(uid, false) is posted, so subscribers receive the
                            // new follow state.
                            String text = watch ? "关注成功" : "取消关注";
                            ToastUtil.showTextShort(context, text);
                            EventBus.getDefault().post(new FollowUserEvent(uid, watch));
                        }
                    }

                }

                // As in the other two actions, a failure shows no toast and posts no event.
                @Override
                public void doFailure(int error_code, String responseString) {
                }
            });

            // Passing BaseBean.class sets the response type that doSuccess casts to.
            httpLauncher.excute(BaseBean.class);
        }
    }
}
