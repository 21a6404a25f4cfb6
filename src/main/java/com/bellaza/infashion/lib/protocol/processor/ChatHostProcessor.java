/*
 * Handles "chat" links, where only the chatconversation path acts. A logged-in male user without a
 * bound phone is sent to phone binding; everyone else starts a two-step asynchronous chain.
 * getProfileTask fetches the target user's profile and copies it into a BeanUserHead, and its
 * success callback calls getIsNeedLaunchChatRequest, which sends an encrypted parameter set to the
 * IM host and picks the chat-request screen variant from the reply. Failed or unsuccessful replies
 * in either step are ignored, so nothing opens. The user id is read directly in process, since
 * parseParameters stores nothing.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.BeanBaseNeedRequest;
import com.bellaza.infashion.lib.bean.BeanChat;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.BussGenderUtil;
import com.bellaza.lib.in.delegate.bean.BeanUserHead;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ProtocolPath(path = {"chat", "chat/chatconversation"})
public class ChatHostProcessor extends AbsProtocolProcessor {

    // Robust redirect shared by these methods; when PatchProxy.isSupport accepts it,
    // accessDispatch runs instead of the method body.
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10829, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10829, new Class[]{Context.class}, void.class);
        } else {
            Intent intent = new Intent();
            // Only the first character is dropped, so "/chatconversation" becomes
            // "chatconversation"; any other path leaves process doing nothing.
            if (!TextUtils.isEmpty(path)) {
                path = path.substring(1, path.length());
            }

            if ("chatconversation".equals(path)) {
                // Null login data means no logged-in user, which skips the phone-binding check and
                // goes straight to the profile request.
                final BeanLoginData mLoginData = LoginPrefs.getInstance(context).getLoginData();

                // 登录用户，且为男性，且未绑定手机
                if (mLoginData != null && BussGenderUtil.isMale(context) && mLoginData.task_status_arr != null
                        && !mLoginData.task_status_arr.auth_mobile) {
                    intent.setComponent(new ComponentName(context, Router.getActivityClassName("usercenter/menbindmobile")));
                    intent.putExtra("bind_mobile", "bind");
                    intent.putExtra("from_type", "frommen");
                    startActivitySafely(context, intent);
                } else {
                    // A missing userid is passed on unchanged as the uid parameter.
                    getProfileTask(context, getParameter("userid"));
                }
            }
        }
    }

    @Override
    public void parseParameters() {

    }

    /**
     * 获取用户信息
     *
     * @param mContext UI容器指针
     * @param uid      获取用户ID
     */
    private static void getProfileTask(final Context mContext, final String uid) {
        if (PatchProxy.isSupport(new Object[]{mContext, uid}, null, changeQuickRedirect, true, 10830, new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mContext, uid}, null, changeQuickRedirect, true, 10830, new Class[]{Context.class, String.class}, void.class);
        } else {
            // The request runs once excute is called below; its response is parsed as BeanMyCard
            // and handed to this listener.
            HttpLauncher http = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/profile");

            http.putParam("uid", uid);
            http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 10832, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 10832, new Class[]{Object.class}, void.class);
                    } else {
                        BeanMyCard data = (BeanMyCard) result;
                        // An unsuccessful response ends the flow silently, as does doFailure.
                        if (data.succ) {
                            // The assignments go straight through data.user, relying on
                            // BeanUserHead to create those nested objects.
                            BeanUserHead beanUserHead = new BeanUserHead();

                            beanUserHead.data.user.id = data.data.id;
                            beanUserHead.data.user.address = data.data.address;
                            beanUserHead.data.user.alias = data.data.alias_name;
                            beanUserHead.data.user.avatar = data.data.avatar;
                            beanUserHead.data.user.avatar_large = data.data.avatar_large;
                            beanUserHead.data.user.number = data.data.number;
                            beanUserHead.data.user.desc = data.data.desc;
                            beanUserHead.data.user.is_talent = data.data.is_talent;
                            beanUserHead.data.user.level = data.data.level;
                            beanUserHead.data.user.gender = data.data.gender;
                            beanUserHead.data.user.in_verified = data.data.in_verified;
                            beanUserHead.data.user.verified_reason = data.data.verified_reason;
                            beanUserHead.data.user.verify_type = data.data.verify_type;
                            beanUserHead.data.user.photo_count = data.data.photo_count;
                            beanUserHead.data.user.zan_count = data.data.zan_count;
                            beanUserHead.data.user.fans_count = data.data.fans_count;
                            beanUserHead.data.user.watch_type = data.data.watch_type;
                            beanUserHead.data.user.is_eachother = data.data.is_eachother;
                            beanUserHead.data.user.can_chat = data.data.can_chat;
                            beanUserHead.data.user.black_me = data.data.black_me;
                            beanUserHead.data.user.in_my_black_list = data.data.in_my_black_list;
                            beanUserHead.data.user.today_visitor_count = data.data.today_visitor_count;
                            beanUserHead.data.user.is_hide = data.data.is_hide;
                            beanUserHead.data.user.token = data.data.token;
                            beanUserHead.data.user.name = data.data.name;

                            // The profile response's timestamp is forwarded as watch_timestamp for
                            // the second request.
                            ChatHostProcessor.getIsNeedLaunchChatRequest(mContext, beanUserHead.data, data.timestamp);
                        }
                    }
                }

                @Override
                public void doFailure(int failureCode, String failureMsg) {

                }
            });

            http.excute(BeanMyCard.class);
        }
    }

    /**
     * 跳转到聊天页面
     *
     * @param mContext 进行跳转的依赖Context
     * @param dataUser 跳转到聊天页面之前，获取用户信息
     */
    private static void getIsNeedLaunchChatRequest(final Context mContext, final BeanUserHead.BeanData dataUser, String timestamp) {
        if (PatchProxy.isSupport(new Object[]{mContext, dataUser, timestamp}, null, changeQuickRedirect, true, 10831, new Class[]{Context.class, BeanUserHead.BeanData.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mContext, dataUser, timestamp}, null, changeQuickRedirect, true, 10831, new Class[]{Context.class, BeanUserHead.BeanData.class, String.class}, void.class);
        } else {
            // The mutual-watch flag is sent as 1 or 0, and is_watch_change is always 0.
            ParamBuilder param = new ParamBuilder();

            param.build("to_user_id", dataUser.user.id);
            param.build("is_watch_eachother", dataUser.user.is_eachother ? 1 : 0);
            param.build("watch_timestamp", timestamp);
            param.build("from_user_level", LoginPrefs.getInstance(mContext).getLoginData().level);
            param.build("md5", dataUser.user.token);
            param.build("is_watch_change", 0);

            try {
                // The whole parameter text is encrypted into one _param value; any exception while
                // encrypting or building the request is printed and no screen opens.
                String paramAfterEncrypt = Encrypt.encryptEvo(param.param.toString());
                HttpLauncher http = new HttpLauncher(mContext, 0, Constants.Link.HOST_IM, "client/chat/need_request");

                http.putParam("_param", paramAfterEncrypt);
                http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void doSuccess(Object result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 10833, new Class[]{Object.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 10833, new Class[]{Object.class}, void.class);
                        } else {
                            BeanBaseNeedRequest data = (BeanBaseNeedRequest) result;
                            // Nothing opens unless the reply succeeded and the fetched profile's
                            // can_chat is true.
                            if (data.succ && dataUser.user.can_chat) {
                                // Every outcome opens usercenter/chatrequest with a BeanChat under
                                // "go_to_chat": is_need with is_can_launch_req sends type 7 with
                                // invite text, md5 and profile; is_need with only is_level_enough
                                // sends type 2 alone; no need sends type -100 with profile and hx
                                // id. is_need with neither flag opens nothing.
                                if (data.data.is_need) {

                                    if (data.data.is_can_launch_req) {
                                        BeanChat beanChat = new BeanChat();

                                        beanChat.chatType = 7;
                                        beanChat.inviteString = data.msg;
                                        beanChat.md5 = data.data.md5;
                                        beanChat.beanMyCard = dataUser;

                                        Router.buildParams().withSerializable("go_to_chat", beanChat).toActivity(mContext, "usercenter/chatrequest");
                                    } else if (data.data.is_level_enough) {
                                        BeanChat beanChat = new BeanChat();
                                        beanChat.chatType = 2;
                                        Router.buildParams().withSerializable("go_to_chat", beanChat).toActivity(mContext, "usercenter/chatrequest");
                                    }
                                } else {
                                    BeanChat beanChat = new BeanChat();

                                    beanChat.beanMyCard = dataUser;
                                    beanChat.chatType = -100;
                                    beanChat.to_user_hx_id = data.data.to_user_hx_id;

                                    Router.buildParams().withSerializable("go_to_chat", beanChat).toActivity(mContext, "usercenter/chatrequest");
                                }
                            }

                        }
                    }

                    @Override
                    public void doFailure(int failureCode, String failureMsg) {

                    }
                });

                http.excute(BeanBaseNeedRequest.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
