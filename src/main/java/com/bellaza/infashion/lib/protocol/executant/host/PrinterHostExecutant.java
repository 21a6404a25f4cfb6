/*
 * Handles the printer protocol host by reading the path after its first character and running one
 * of two steps, both only when the context is an Activity. "publish" fills the intent with print
 * settings and opens the print photo picker for a result. "publishcb" adds the url, posts a
 * PrintFinishEvent, and finishes the current activity with result code 10003. exec returns false
 * on every path. Two private helpers form a chain: getProfileTask fetches a user profile, copies
 * it into a BeanUserHead user, and passes it with the response timestamp to
 * getIsNeedLaunchChatRequest, which asks the chat service whether a request is needed and opens
 * the chat request dialog in one of three modes.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.BeanBaseNeedRequest;
import com.bellaza.infashion.lib.bean.BeanChat;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.publish.print.PrintFinishEvent;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.bellaza.lib.in.delegate.bean.BeanUserHead;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class PrinterHostExecutant implements IExecutant {

    /**
     * Set from outside this class; while no redirect is held here that supports a method,
     * PatchProxy.isSupport returns false and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters params, Intent intent, Context context, String host, String path,
                        String protocol) {
        // If a redirect supports this call, its Boolean result is returned in place of the body
        // below.
        if (PatchProxy.isSupport(new Object[]{params, intent, context, host, path, protocol}, this, changeQuickRedirect, false, 10824, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{params, intent, context, host, path, protocol}, this, changeQuickRedirect, false, 10824, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        String mPath = "";
        // Drops the first character of params.path, so "/publish" becomes "publish"; a null or
        // empty path leaves mPath empty and no branch matches.
        if (!TextUtils.isEmpty(params.path)) {
            mPath = params.path.substring(1, params.path.length());
        }

        if ("publish".equals(mPath)) {
            // Copies the print settings from params.params into extras, renaming some on the way;
            // for example print_type is stored as "type" and print_request_url as "request_url".
            intent.putExtra("thr_sel_size", params.params.thr_sel_size);
            intent.putExtra("thr_pub_size", params.params.thr_pub_size);
            intent.putExtra("thr_pub_qua", params.params.thr_pub_qua);
            intent.putExtra("preview_style", params.params.preview_style);
            intent.putExtra("type", params.params.print_type);
            intent.putExtra("max_count", params.params.print_max_count);
            intent.putExtra("min_count", params.params.print_min_count);
            intent.putExtra("request_url", params.params.print_request_url);
            intent.putExtra("callback", params.params.callback);
            // The picker is started for a result with request code 10003, the same code publishcb
            // passes to setResult; with a non-Activity context the extras are still filled but
            // nothing starts.
            if (context instanceof Activity) {
                InLauncher.startActivityWithNameForResult(context, intent, 10003, null, InConfig.InActivity.PRINT_PHOTO_SELECT.getActivityClassName());
            }
            return false;
        }
        if ("publishcb".equals(mPath)) {
            intent.putExtra("url", params.params.url);
            if (context instanceof Activity) {
                // The event is posted before setResult and finish and carries the same intent,
                // holding the url extra, that becomes the activity result.
                EventBus.getDefault().post(new PrintFinishEvent(intent));
                ((Activity) context).setResult(10003, intent);
                ((Activity) context).finish();
            }
            return false;
        }

        // Any other path, including an empty one, does nothing and returns false.
        return false;
    }

    /**
     * Loads the profile of mUid from client/user/profile on Constants.Link.HOST and parses the
     * response as BeanMyCard; only a response with succ set continues on to the chat check.
     */
    private static void getProfileTask(final Context mContext, final String mUid) {
        if (PatchProxy.isSupport(new Object[]{mContext, mUid}, null, changeQuickRedirect, true, 10825, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mContext, mUid}, null, changeQuickRedirect, true, 10825, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/profile");
        launcher.putParam("uid", mUid);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object resp) {
                if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, 10827, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, 10827, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                final BeanMyCard myCard = ((BeanMyCard) resp);
                if (myCard.succ) {
                    // Each profile field is copied onto the user of a new BeanUserHead's data,
                    // with alias_name mapped to alias, and id taken from mUid rather than from the
                    // response.
                    BeanUserHead.BeanData beanData = new BeanUserHead().data;
                    beanData.user.id = mUid;
                    beanData.user.address = myCard.data.address;
                    beanData.user.alias = myCard.data.alias_name;
                    beanData.user.avatar = myCard.data.avatar;
                    beanData.user.avatar_large = myCard.data.avatar_large;
                    beanData.user.number = myCard.data.number;
                    beanData.user.desc = myCard.data.desc;
                    beanData.user.is_talent = myCard.data.is_talent;
                    beanData.user.level = myCard.data.level;
                    beanData.user.gender = myCard.data.gender;

                    beanData.user.in_verified = myCard.data.in_verified;
                    beanData.user.verified_reason = myCard.data.verified_reason;
                    beanData.user.verify_type = myCard.data.verify_type;

                    beanData.user.photo_count = myCard.data.photo_count;
                    beanData.user.zan_count = myCard.data.zan_count;
                    beanData.user.fans_count = myCard.data.fans_count;

                    beanData.user.watch_type = myCard.data.watch_type;
                    beanData.user.is_eachother = myCard.data.is_eachother;
                    beanData.user.can_chat = myCard.data.can_chat;
                    beanData.user.black_me = myCard.data.black_me;
                    beanData.user.in_my_black_list = myCard.data.in_my_black_list;
                    beanData.user.today_visitor_count = myCard.data.today_visitor_count;
                    beanData.user.is_hide = myCard.data.is_hide;
                    beanData.user.token = myCard.data.token;
                    // The response timestamp is forwarded as the watch_timestamp parameter of the
                    // next request.
                    getIsNeedLaunchChatRequest(mContext, beanData, myCard.timestamp);
                }
            }

            @Override
            public void doFailure(int errorCode, String msg) {
            }
        });
        launcher.excute(BeanMyCard.class);
    }

    /**
     * Asks client/chat/need_request on Constants.Link.HOST_IM whether talking to mBeanUserData's
     * user needs a chat request, then opens the chat request dialog with a BeanChat in the
     * "go_to_chat" extra, whose chatType depends on the answer.
     */
    private static void getIsNeedLaunchChatRequest(final Context mContext,
                                                   final BeanUserHead.BeanData mBeanUserData, String watch_timestamp_for_md5) {
        if (PatchProxy.isSupport(new Object[]{mContext, mBeanUserData, watch_timestamp_for_md5}, null, changeQuickRedirect, true, 10826, new Class[]{Context.class, BeanUserHead.BeanData.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mContext, mBeanUserData, watch_timestamp_for_md5}, null, changeQuickRedirect, true, 10826, new Class[]{Context.class, BeanUserHead.BeanData.class, String.class}, Void.TYPE);
            return;
        }
        ParamBuilder builder = new ParamBuilder();
        builder.build("to_user_id", mBeanUserData.user.id);
        // The mutual-watch flag is sent as 1 or 0, the sender's level comes from the stored login
        // data, the user's token goes under "md5", and is_watch_change is always 0.
        builder.build("is_watch_eachother", mBeanUserData.user.is_eachother ? 1 : 0);
        builder.build("watch_timestamp", watch_timestamp_for_md5);
        builder.build("from_user_level", LoginPrefs.getInstance(mContext).getLoginData().level);
        builder.build("md5", mBeanUserData.user.token);
        builder.build("is_watch_change", 0);

        try {
            // The whole parameter set is encrypted into one string and sent as the single _param
            // value; if encryption or launcher setup throws, the catch below prints the trace and
            // no request is made.
            String encrypt = Encrypt.encryptEvo(builder.param.toString());
            HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST_IM,
                    "client/chat/need_request");
            launcher.putParam("_param", encrypt);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object resp) {
                    if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, 10828, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, 10828, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    BeanBaseNeedRequest beanBaseNeedRequest = (BeanBaseNeedRequest) resp;
                    // Nothing opens when the call failed or when the profile says this user cannot
                    // chat.
                    if (!beanBaseNeedRequest.succ || !mBeanUserData.user.can_chat) {
                        return;
                    }

                    if (beanBaseNeedRequest.data.is_need) {
                        // When a request can be launched, chatType 7 carries the server message as
                        // the invite text, the server md5 and the user's data.
                        if (beanBaseNeedRequest.data.is_can_launch_req) {

                            BeanChat bc = new BeanChat();
                            bc.chatType = 7;
                            bc.inviteString = beanBaseNeedRequest.msg;
                            bc.md5 = beanBaseNeedRequest.data.md5;
                            bc.beanMyCard = mBeanUserData;

                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(mContext, InConfig.InActivity.CHATREQUESTDIALOG.getActivityClassName()));
                            intent.putExtra("go_to_chat", bc);
                            InLauncher.startActivity(mContext, intent);
                        } else {
                            // When a request is needed but cannot be launched, the dialog opens
                            // with chatType 2 and no other fields, and only if is_level_enough is
                            // set; otherwise nothing happens.
                            if (beanBaseNeedRequest.data.is_level_enough) {
                                BeanChat mBeanChat = new BeanChat();
                                mBeanChat.chatType = 2;
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName(mContext, InConfig.InActivity.CHATREQUESTDIALOG.getActivityClassName()));
                                intent.putExtra("go_to_chat", mBeanChat);
                                InLauncher.startActivity(mContext, intent);
                            }
                        }
                    } else {
                        // When no request is needed, chatType -100 carries the user's data and the
                        // to_user_hx_id from the response.
                        BeanChat mBeanChat = new BeanChat();
                        mBeanChat.beanMyCard = mBeanUserData;
                        mBeanChat.chatType = -100;
                        mBeanChat.to_user_hx_id = beanBaseNeedRequest.data.to_user_hx_id;

                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(mContext, InConfig.InActivity.CHATREQUESTDIALOG.getActivityClassName()));
                        intent.putExtra("go_to_chat",
                                mBeanChat);
                        InLauncher.startActivity(mContext, intent);
                    }
                }

                @Override
                public void doFailure(int errorCode, String msg) {
                }
            });
            launcher.excute(BeanBaseNeedRequest.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
