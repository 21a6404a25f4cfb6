/*
 * Handles the chat-conversation protocol. Before a chat opens, it either points the caller's
 * intent at a mobile-binding screen or runs two chained network requests whose answers decide
 * which chat-request dialog starts. exec strips the path's first character and acts only on
 * "chatconversation". getProfileTask fetches the other user's profile, copies it into a
 * BeanUserHead and, from its success callback, calls getIsNeedLaunchChatRequest with that profile
 * and the response timestamp. The second reply, together with the profile's can_chat flag, picks
 * one of three BeanChat setups, each sent to the CHATREQUESTDIALOG activity, and a failure in
 * either request ends the chain silently.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.BeanBaseNeedRequest;
import com.bellaza.infashion.lib.bean.BeanChat;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.util.BussGenderUtil;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.bellaza.lib.in.delegate.bean.BeanUserHead;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatHostExecutant implements IExecutant {
    /**
     * When a Robust patch is set here, each isSupport check sends the call to the patch and the
     * original body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters executeParams, Intent intent, Context mContext, String protocolUrl,String from_component, String page_name) {
        if (PatchProxy.isSupport(new Object[]{executeParams, intent, mContext, protocolUrl,from_component, page_name}, this, changeQuickRedirect, false, 10797, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{executeParams, intent, mContext, protocolUrl, from_component, page_name}, this, changeQuickRedirect, false, 10797, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class);
        }
        // Drops the first character of the path, so "/chatconversation" becomes
        // "chatconversation"; a null or empty path yields "", which matches no case, and the
        // method still returns true.
        String params = TextUtils.isEmpty(executeParams.path) ? "" : executeParams.path.substring(1,executeParams.path.length());
        switch (params) {
            case "chatconversation":
                // Login data may be null; the check below then fails and the flow falls through to
                // the profile request.
                BeanLoginData userInfo = LoginPrefs.getInstance(mContext).getLoginData();
                // 手机未绑定
                if (userInfo != null && BussGenderUtil.isMale(mContext) && userInfo.task_status_arr != null && !userInfo.task_status_arr.auth_mobile) {
                    // Redirects the caller's own intent to the security screen with binding
                    // extras; only this branch changes the intent, and no profile request is made.
                    intent.setComponent(new ComponentName(mContext, InConfig.InActivity.SECURITY.getActivityClassName()));
                    intent.putExtra("bind_mobile", "bind");
                    intent.putExtra("from_type", "frommen");
                } else {
                    // Otherwise the intent is left as passed in, and the chat dialog is reached
                    // only asynchronously, if both network requests succeed.
                    getProfileTask(mContext, executeParams.params.userid);
                }
                break;
        }
        return true;
    }

    private static void getProfileTask(final Context mContext, String otherId) {
        if (PatchProxy.isSupport(new Object[]{mContext, otherId}, null, changeQuickRedirect, true, 10798, new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mContext, otherId}, null, changeQuickRedirect, true, 10798, new Class[]{Context.class, String.class}, void.class);
            return;
        }
        // Requests the other user's profile by uid; the excute call at the end has the reply
        // parsed as BeanMyCard.
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/profile");
        launcher.putParam("uid", otherId);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 10800, new Class[]{Object.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 10800, new Class[]{Object.class}, void.class);
                    return;
                }
                BeanMyCard beanMyCard = (BeanMyCard) object;
                // An unsuccessful response ends the chain here, so no dialog opens.
                if (!beanMyCard.succ) {
                    return;
                }
                // Copies the profile field by field into the BeanUserHead shape that the second
                // request and BeanChat carry; can_chat and token copied here are read later by
                // getIsNeedLaunchChatRequest.
                BeanUserHead beanUserHead = new BeanUserHead();
                beanUserHead.data.user.id = beanMyCard.data.id;
                beanUserHead.data.user.address = beanMyCard.data.address;
                beanUserHead.data.user.alias = beanMyCard.data.alias_name;
                beanUserHead.data.user.avatar = beanMyCard.data.avatar;
                beanUserHead.data.user.avatar_large = beanMyCard.data.avatar_large;
                beanUserHead.data.user.number = beanMyCard.data.number;
                beanUserHead.data.user.desc = beanMyCard.data.desc;
                beanUserHead.data.user.is_talent = beanMyCard.data.is_talent;
                beanUserHead.data.user.level = beanMyCard.data.level;
                beanUserHead.data.user.gender = beanMyCard.data.gender;
                beanUserHead.data.user.in_verified = beanMyCard.data.in_verified;
                beanUserHead.data.user.verified_reason = beanMyCard.data.verified_reason;
                beanUserHead.data.user.verify_type = beanMyCard.data.verify_type;
                beanUserHead.data.user.photo_count = beanMyCard.data.photo_count;
                beanUserHead.data.user.zan_count = beanMyCard.data.zan_count;
                beanUserHead.data.user.fans_count = beanMyCard.data.fans_count;
                beanUserHead.data.user.watch_type = beanMyCard.data.watch_type;
                beanUserHead.data.user.is_eachother = beanMyCard.data.is_eachother;
                beanUserHead.data.user.can_chat = beanMyCard.data.can_chat;
                beanUserHead.data.user.black_me = beanMyCard.data.black_me;
                beanUserHead.data.user.in_my_black_list = beanMyCard.data.in_my_black_list;
                beanUserHead.data.user.today_visitor_count = beanMyCard.data.today_visitor_count;
                beanUserHead.data.user.is_hide = beanMyCard.data.is_hide;
                beanUserHead.data.user.token = beanMyCard.data.token;
                beanUserHead.data.user.name = beanMyCard.data.name;
                // Chains the second request, passing the profile response's timestamp as
                // watch_timestamp.
                getIsNeedLaunchChatRequest(mContext, beanUserHead.data, beanMyCard.timestamp);
            }

            @Override
            public void doFailure(int errcode, String msg) {

            }
        });
        launcher.excute(BeanMyCard.class);
    }

    /**
     * 跳转到留言/密聊 之前先请求接口 判断是否可以直接跳过去
     */
    private static void getIsNeedLaunchChatRequest(final Context mContext, final BeanUserHead.BeanData mData, String watchTimestamp) {
        if (PatchProxy.isSupport(new Object[]{mContext, mData, watchTimestamp}, null, changeQuickRedirect, true, 10799, new Class[]{Context.class, BeanUserHead.BeanData.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mContext, mData, watchTimestamp}, null, changeQuickRedirect, true, 10799, new Class[]{Context.class, BeanUserHead.BeanData.class, String.class}, void.class);
            return;
        }
        // Parameters are collected into one builder, encrypted as a whole and sent as the single
        // _param field; is_watch_eachother maps true to 1 and false to 0, and is_watch_change is
        // always 0.
        ParamBuilder builder = new ParamBuilder();
        builder.build("to_user_id", mData.user.id);
        builder.build("is_watch_eachother", mData.user.is_eachother ? 1 : 0);
        builder.build("watch_timestamp", watchTimestamp);
        // The sender's level comes from the stored login data, read at the moment the request is
        // built.
        builder.build("from_user_level", LoginPrefs.getInstance(mContext).getLoginData().level);
        // The profile's token is sent under the md5 key.
        builder.build("md5", mData.user.token);
        builder.build("is_watch_change", 0);
        try {
            // Encryption or request setup may throw; the catch below prints the error and the chat
            // chain stops there.
            String param = Encrypt.encryptEvo(builder.param.toString());
            HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST_IM, "client/chat/need_request");
            launcher.putParam("_param", param);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object object) {
                    if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 10801, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 10801, new Class[]{Object.class}, void.class);
                        return;
                    }
                    BeanBaseNeedRequest bean = (BeanBaseNeedRequest) object;
                    if (!bean.succ) {
                        return;
                    }
                    // Checked only after a successful reply: can_chat comes from the earlier
                    // profile, not from this response, so a user who cannot chat gets no dialog
                    // whatever the server answers.
                    if (!mData.user.can_chat) {
                        return;
                    }
                    // is_need picks the branch; when it is true, is_can_launch_req takes
                    // precedence over is_level_enough, and if both are false nothing opens.
                    if (bean.data.is_need) {
                        if (bean.data.is_can_launch_req) {
                            BeanChat beanchat = new BeanChat();
                            // This BeanChat carries the reply's msg as inviteString, the reply's
                            // md5 and the profile.
                            beanchat.chatType = 7;
                            beanchat.inviteString = bean.msg;
                            beanchat.md5 = bean.data.md5;
                            beanchat.beanMyCard = mData;
                            Intent intent1 = new Intent();
                            intent1.setComponent(new ComponentName(mContext, InConfig.InActivity.CHATREQUESTDIALOG.getActivityClassName()));
                            intent1.putExtra("go_to_chat", beanchat);
                            InLauncher.startActivity(mContext, intent1);
                        } else if (bean.data.is_level_enough) {
                            BeanChat beanchat = new BeanChat();
                            // Only chatType is set here; no profile or md5 travels with this
                            // dialog.
                            beanchat.chatType = 2;
                            Intent intent1 = new Intent();
                            intent1.setComponent(new ComponentName(mContext, InConfig.InActivity.CHATREQUESTDIALOG.getActivityClassName()));
                            intent1.putExtra("go_to_chat", beanchat);
                            InLauncher.startActivity(mContext, intent1);
                        }
                    } else {
                        BeanChat beanchat = new BeanChat();
                        beanchat.beanMyCard = mData;
                        // When no request is needed, the dialog gets the profile plus the
                        // to_user_hx_id from the reply.
                        beanchat.chatType = -100;
                        beanchat.to_user_hx_id = bean.data.to_user_hx_id;
                        Intent intent1 = new Intent();
                        intent1.setComponent(new ComponentName(mContext, InConfig.InActivity.CHATREQUESTDIALOG.getActivityClassName()));
                        intent1.putExtra("go_to_chat", beanchat);
                        InLauncher.startActivity(mContext, intent1);
                    }
                }

                @Override
                public void doFailure(int errcode, String msg) {

                }
            });
            launcher.excute(BeanBaseNeedRequest.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
