/*
 * Runs on the given Looper and turns incoming chat events into calls on a GlobalMsgUtil built for
 * the activity. A message with what 952702 carries a serialized BellazaEvent under the "chat_msg"
 * key. Its service and type choose a bean class, and the param JSON is parsed into that class. The
 * bean then goes to the matching GlobalMsgUtil handler, or, for a network-diagnose request, the
 * network detection screen is launched. Any exception while reading or parsing is logged and
 * swallowed. After onDestroid, queued messages are dropped and later events are no longer passed
 * to GlobalMsgUtil.
 */
package com.bellaza.im.global;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.api.BellazaEvent;
import com.bellaza.infashion.lib.bean.BeanNotifyMsg;
import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.lib.comm.robust.RobustPatchInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description: 消息处理Handler
 */
public class MsgHandler extends Handler {
    /**
     * Checked at the start of each method: when PatchProxy reports support, the call is dispatched
     * there instead of running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity activity;
    /**
     * Created once per handler with the same activity and set to null by onDestroid, which is why
     * each use below checks it first.
     */
    private GlobalMsgUtil msgUtil;

    public MsgHandler(Activity activity, Looper loop) {
        super(loop);
        this.activity = activity;
        msgUtil = new GlobalMsgUtil(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5065, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 5065, new Class[]{Message.class}, Void.TYPE);
        } else {
            try {
                switch (msg.what) {
                    case 952702://默认接收数据
                        // A wrong payload type, or a missing event that makes the next call throw,
                        // is handled by the catch below.
                        BellazaEvent event = (BellazaEvent) (msg.getData().getSerializable("chat_msg"));
                        String service = event.getService();
                        String param = event.getParam();
                        String type = event.getType();
                        // Branches are tried in order, so "inlive" wins whatever the type; a null
                        // or empty service matches no named case and falls to the final
                        // global-data branch.
                        if (!TextUtils.isEmpty(service) && service.equals("inlive")) {
                            BeanBaseLiveMsg.BeanLiveMsg beanLiveMsg = JSON.parseObject(param, BeanBaseLiveMsg.BeanLiveMsg.class);
                            if (msgUtil != null) {
                                msgUtil.handleInLiveMsg(beanLiveMsg);
                            }
                        } else if ("system".equals(service) && "sys_network_diagnose".equals(type)) {
                            LauncherFacade.Service.launchDetectNetwork(activity);
                        } else if ("notifycenter".equals(service) && "notify".equals(type)) {
                            BeanNotifyMsg beanNotifyMsg = JSON.parseObject(param, BeanNotifyMsg.class);
                            if (msgUtil != null) {
                                msgUtil.handleNotifyMsg(beanNotifyMsg);
                            }
                        } else if (!TextUtils.isEmpty(service) && service.equals("app_manager")) {
                            // Any other type from app_manager is ignored and is not sent on to the
                            // global-data branch.
                            if (msgUtil != null && !TextUtils.isEmpty(type) && type.equals("hot_fix_patch")) {
                                RobustPatchInfo.PatchData patchData= JSON.parseObject(param, RobustPatchInfo.PatchData.class);
                                msgUtil.handleHotFix(patchData);
                            }
                        } else {
                            // Fallback: every service/type pair not matched above, unknown ones
                            // included, is parsed as global data.
                            BeanGlobalLatest.BeanGlobalData beanGlobalData = JSON.parseObject(param, BeanGlobalLatest.BeanGlobalData.class);
                            if (msgUtil != null) {
                                msgUtil.handleMessage(beanGlobalData);
                            }
                        }

                        if (!TextUtils.isEmpty(type) && type.equals("sdk_connection")) {
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.e("MsgHandler", "message format error, catch it !");
                e.printStackTrace();
            }

        }
    }

    public void onDestroid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5066, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5066, new Class[0], Void.TYPE);
        } else {
            // A null token removes every pending message and callback on this handler, so events
            // queued before teardown never reach the released activity.
            this.removeCallbacksAndMessages(null);
            activity = null;
            msgUtil = null;
        }
    }
}
