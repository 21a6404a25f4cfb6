/*
 * Handles the "printer", "printer/publish" and "printer/publishcb" protocol paths, which drive a
 * print flow across two activities. parseParameters copies the print query values into fields, and
 * process then branches on the sub-path. "publish" starts the photo selection activity for a
 * result, passing the size, quality, count, request URL and callback values, while "publishcb"
 * hands the "url" value back by posting a print-finished event, setting the result and finishing
 * the current activity. The two private static methods form a separate chain: getProfileTask
 * fetches a user profile and copies it into a user head bean, and getIsNeedLaunchChatRequest asks
 * the chat server whether a chat request is needed and opens the chat request screen to match.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.BeanBaseNeedRequest;
import com.bellaza.infashion.lib.bean.BeanChat;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.print.PrintFinishEvent;
import com.bellaza.lib.in.delegate.bean.BeanUserHead;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = {"printer", "printer/publish", "printer/publishcb"})
public class PrinterHostProcessor extends AbsProtocolProcessor {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String thr_sel_size;//自定义的产品规格尺寸
    private String thr_pub_size;//发布成供打印的尺寸
    private String thr_pub_qua;//发布供打印的质量
    private String preview_style;//预览页来源

    private String print_type;//合图类型
    private String print_max_count;//可选图片最大数量
    private String print_min_count;//可选图片最小数量
    private String print_request_url; //合图请求地址
    private String callback;//回调js方法名

    private String url;//冲印, 打印凭证链接

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10874, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10874, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Drops the first character of the sub-path held by the base class, so a value such as
        // "/publish" becomes "publish". The field itself is overwritten, so a second call to
        // process on the same instance would strip another character.
        if (!TextUtils.isEmpty(path)) {
            path = path.substring(1, path.length());
        }
        Intent intent = new Intent();

        // Any other sub-path, including an empty one, matches neither branch, and nothing is
        // started or finished.
        if ("publish".equals(path)) {
            intent.putExtra("thr_sel_size", thr_sel_size);
            intent.putExtra("thr_pub_size", thr_pub_size);
            intent.putExtra("thr_pub_qua", thr_pub_qua);
            intent.putExtra("preview_style", preview_style);
            intent.putExtra("type", print_type);
            // The counts are forwarded as the raw strings from the link and are not parsed into
            // numbers here.
            intent.putExtra("max_count", print_max_count);
            intent.putExtra("min_count", print_min_count);
            intent.putExtra("request_url", print_request_url);
            intent.putExtra("callback", callback);

            // The launch asks for a result with request code 10003; with a context that is not an
            // Activity, nothing is started.
            if (context instanceof Activity) {
                InLauncher.startActivityWithNameForResult(context, intent, 10003, null, Router.getActivityClassName("diary/photoselect"));
            }
        } else if ("publishcb".equals(path)) {
            intent.putExtra("url", url);

            // Inside an Activity, the same intent carrying "url" goes both to event bus
            // subscribers and, as the result with code 10003, to the activity that started this
            // one; that code matches the request code of the publish branch. With any other
            // context nothing happens.
            if (context instanceof Activity) {
                EventBus.getDefault().post(new PrintFinishEvent(intent));
                ((Activity) context).setResult(10003, intent);
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10875, new Class[0], Void.TYPE);
            return;
        }
        thr_sel_size = getParameter("thr_sel_size");
        thr_pub_size = getParameter("thr_pub_size");
        thr_pub_qua = getParameter("thr_pub_qua");
        preview_style = getParameter("preview_style");

        // The fields carry a print_ prefix, while the query keys and the extra keys used in
        // process are the bare names.
        print_type = getParameter("type");
        print_max_count = getParameter("max_count");
        print_min_count = getParameter("min_count");
        print_request_url = getParameter("request_url");
        callback = getParameter("callback");

        url = getParameter("url");
    }


    // Requests "client/user/profile" on the main host for the given uid. On a successful response
    // it copies the profile into a new user head bean and passes it, with the response timestamp,
    // to getIsNeedLaunchChatRequest. Failures are dropped without any feedback.
    private static void getProfileTask(Context mContext, String uid) {
        if (PatchProxy.isSupport(new Object[]{mContext, uid}, null, changeQuickRedirect, true, 10876, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mContext, uid}, null, changeQuickRedirect, true, 10876, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher;
        launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/profile");
        launcher.putParam("uid", uid);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10878, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10878, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Cast to the same class that is passed to excute at the end of this method.
                BeanMyCard mResultBean = (BeanMyCard) response;
                // When succ is false nothing further happens, so no chat screen opens.
                if (mResultBean.succ) {
                    BeanUserHead myCard = new BeanUserHead();
                    // The id comes from the uid argument rather than from the response; the other
                    // fields are copied one to one, with alias_name renamed to alias.
                    myCard.data.user.id = uid;
                    myCard.data.user.address = mResultBean.data.address;
                    myCard.data.user.alias = mResultBean.data.alias_name;
                    myCard.data.user.avatar = mResultBean.data.avatar;
                    myCard.data.user.avatar_large = mResultBean.data.avatar_large;
                    myCard.data.user.number = mResultBean.data.number;
                    myCard.data.user.desc = mResultBean.data.desc;
                    myCard.data.user.is_talent = mResultBean.data.is_talent;
                    myCard.data.user.level = mResultBean.data.level;
                    myCard.data.user.gender = mResultBean.data.gender;
                    myCard.data.user.in_verified = mResultBean.data.in_verified;
                    myCard.data.user.verified_reason = mResultBean.data.verified_reason;
                    myCard.data.user.verify_type = mResultBean.data.verify_type;
                    myCard.data.user.photo_count = mResultBean.data.photo_count;
                    myCard.data.user.zan_count = mResultBean.data.zan_count;
                    myCard.data.user.fans_count = mResultBean.data.fans_count;
                    myCard.data.user.watch_type = mResultBean.data.watch_type;
                    myCard.data.user.is_eachother = mResultBean.data.is_eachother;
                    myCard.data.user.can_chat = mResultBean.data.can_chat;
                    myCard.data.user.black_me = mResultBean.data.black_me;
                    myCard.data.user.in_my_black_list = mResultBean.data.in_my_black_list;
                    myCard.data.user.today_visitor_count = mResultBean.data.today_visitor_count;
                    myCard.data.user.is_hide = mResultBean.data.is_hide;
                    myCard.data.user.token = mResultBean.data.token;

                    // The timestamp of the profile response becomes the "watch_timestamp" value of
                    // the chat check.
                    getIsNeedLaunchChatRequest(mContext, myCard.data, mResultBean.timestamp);
                }
            }

            @Override
            public void doFailure(int errCode, String errMsg) {
            }
        });
        // The listener is set before excute is called, and excute is given the class that
        // doSuccess casts the response to.
        launcher.excute(BeanMyCard.class);
    }

    /*
    * 判定是否需要请求
    * */
    private static void getIsNeedLaunchChatRequest(final Context mContext, final BeanUserHead.BeanData dataUser, String timestamp) {
        // Builds the chat check parameters from the target user and the logged-in user, encrypts
        // them as one string and sends them as "_param" to "client/chat/need_request" on the IM
        // host; the response decides which chat request screen, if any, opens.
        if (PatchProxy.isSupport(new Object[]{mContext, dataUser, timestamp}, null, changeQuickRedirect, true, 10877, new Class[]{Context.class, BeanUserHead.BeanData.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mContext, dataUser, timestamp}, null, changeQuickRedirect, true, 10877, new Class[]{Context.class, BeanUserHead.BeanData.class, String.class}, Void.TYPE);
            return;
        }
        ParamBuilder builder = new ParamBuilder();
        builder.build("to_user_id", dataUser.user.id);
        // The mutual-watch flag is sent as 1 or 0, "is_watch_change" is always 0, and "md5"
        // carries the token copied from the profile.
        builder.build("is_watch_eachother", dataUser.user.is_eachother ? 1 : 0);
        builder.build("watch_timestamp", timestamp);
        // The sender level is read from the stored login data of the current user, before the try
        // block below.
        builder.build("from_user_level", LoginPrefs.getInstance(mContext).getLoginData().level);
        builder.build("md5", dataUser.user.token);
        builder.build("is_watch_change", 0);

        // Any exception from encryption or from setting up the request is printed and swallowed,
        // and the method returns without opening any screen.
        try {
            // The whole parameter set is encrypted as the string form of builder.param, so the
            // server receives one encrypted value rather than separate fields.
            String encryptEvo = Encrypt.encryptEvo(builder.param.toString());
            HttpLauncher launcher;
            launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST_IM, "client/chat/need_request");
            launcher.putParam("_param", encryptEvo);

            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10879, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10879, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    BeanBaseNeedRequest bean = (BeanBaseNeedRequest) response;
                    // Nothing opens unless the response succeeded and the profile's can_chat flag
                    // is true.
                    if (bean.succ) {
                        if (dataUser.user.can_chat) {
                            // When is_need is false, the chat screen opens with chatType -100, the
                            // whole user bean and the response's to_user_hx_id.
                            if (!bean.data.is_need) {//不需要弹出请求发起框
                                BeanChat chat = new BeanChat();
                                chat.beanMyCard = dataUser;
                                chat.chatType = -100;
                                chat.to_user_hx_id = bean.data.to_user_hx_id;
                                // Every case routes to "usercenter/chatrequest" with the bean as
                                // the serializable "go_to_chat" extra; only chatType and the
                                // filled fields differ.
                                Router.buildParams().withSerializable("go_to_chat", chat)
                                        .toActivity(mContext, "usercenter/chatrequest");
                            } else {
                                // If is_can_launch_req is true, chatType 7 carries the server
                                // message as inviteString plus the response md5. If not but
                                // is_level_enough is true, chatType 2 opens with no user data.
                                // When neither flag is set, nothing opens.
                                if (bean.data.is_can_launch_req) {//是否可以发起请求
                                    BeanChat chat = new BeanChat();
                                    chat.chatType = 7;
                                    chat.inviteString = bean.msg;
                                    chat.md5 = bean.data.md5;
                                    chat.beanMyCard = dataUser;
                                    Router.buildParams().withSerializable("go_to_chat", chat)
                                            .toActivity(mContext, "usercenter/chatrequest");
                                } else if (bean.data.is_level_enough) {//等级是否达到限制
                                    BeanChat chat = new BeanChat();
                                    chat.chatType = 2;
                                    Router.buildParams().withSerializable("go_to_chat", chat)
                                            .toActivity(mContext, "usercenter/chatrequest");
                                }
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int errCode, String errMsg) {
                }
            });
            launcher.excute(BeanBaseNeedRequest.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
