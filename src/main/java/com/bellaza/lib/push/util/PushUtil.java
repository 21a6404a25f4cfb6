/*
 * Chooses and starts the vendor push SDKs and reports each one's client ID to a single shared
 * listener. Each vendor has an int code, passed to initialize, getClientId and the listener,
 * alongside a short string code. registerPush picks Xiaomi or Huawei by manufacturer and always
 * handles Getui. setOnPushListener must come before registration, since every report is skipped
 * while sOnPushListener is null.
 */
package com.bellaza.lib.push.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.bellaza.lib.push.OnPushListener;
import com.bellaza.lib.push.gepush.GetuiPushIntentService;
import com.bellaza.lib.push.gepush.GetuiPushService;
import com.bellaza.lib.push.mipush.MiPushUtil;
import com.bellaza.lib.push.umengpush.UmengPushUtil;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushUtil {

	/**
	 * 个推
	 */
	public static final int GE_PUSH = 0;
     public final static  String GE_PUSH_S="gt"; 

	/**
	 * 小米
	 */
	public static final int MI_PUSH = 1;
    public final static  String MI_PUSH_S="mt";
	/**
	 * 华为
	 */
	public static final int HW_PUSH = 2;

    public final static  String HW_PUSH_S="hw";
	/**
	 *极光推送
	 */
	public static final int JI_PUSH = 3;
    public final static  String JI_PUSH_S="jg";
	/**
	 * 友盟
	 */
	public static final int UMENG_PUSH = 4;
    public final static  String UMENG_PUSH_S="um";

	/**
	 * 信鸽
	 */
	public static final int XG_PUSH = 5;

    public final static  String XG_PUSH_S="xg";
	/**
	 * PUSH_EXTRAS
	 */
	public static final String PUSH_EXTRAS = "push_extras";
	/**
	 * TASK_ID
	 */
	public static final String PUSH_TASK_ID = "task_id";
	/** 返回的 message id */
	public static final String PUSH_MESSAGE_ID = "message_id";
	/** push_id */
	public static final String PUSH_PUSH_ID = "push_id";

	/**
	 * Set only by setOnPushListener and bound to the main Looper. It stays null until a listener
	 * is set.
	 */
	public static Handler sUIHandler = null;
	/**
	 * Read by the Umeng and registration code in this document, and reached from any thread that
	 * runs a push callback.
	 */
	public static OnPushListener sOnPushListener = null;

	public static void setOnPushListener(OnPushListener mOnPushListener) {
		sUIHandler = new Handler(Looper.getMainLooper());
		sOnPushListener = mOnPushListener;
	}

	/**
	 *初始化推送
	 */

	public static void initialize(Context context, int pushType) {
		Log.e("PushUtil", "type: " + pushType);
		if (pushType == GE_PUSH) {
			PushManager.getInstance().initialize(context.getApplicationContext(),
					GetuiPushService.class);
			// 注册消息接收服务  注册之后 可收到 数据消息透传
			PushManager.getInstance().registerPushIntentService(context.getApplicationContext(),
					GetuiPushIntentService.class);
		} else if (MI_PUSH == pushType){ // xiaomi push
			MiPushUtil.init(context);
		} else if (HW_PUSH == pushType) { //huawei push
			com.huawei.android.pushagent.api.PushManager.requestToken(context);
		}else if(UMENG_PUSH == pushType){
			UmengPushUtil.initialize(context);
		}
	}

	/**
	 * MIUI devices take the Xiaomi branch before the Huawei check, so at most one of the two runs.
	 * Xiaomi and Getui start only when isFirstRegisterPush is true. Huawei requests a token on
	 * every call. On each call the IDs already stored are reported, so a repeat call re-sends them
	 * to the listener.
	 */
	public static void registerPush(Context context,boolean isFirstRegisterPush) {
		//华为 && 小米 push
		if (DeviceUtil.MIUI.isMiui() == 1) {
			if(isFirstRegisterPush){
				initialize(context, MI_PUSH); // index 1 小米推送
			}
			String regId = getClientId(context, MI_PUSH);
			if (!TextUtils.isEmpty(regId) && sOnPushListener != null) {
				sOnPushListener.onClientIdFetched(MI_PUSH, regId);
			}
		}else if (DeviceUtil.HUAWEI.isHUAWEI() == 1) {
			// The Huawei token is not read back here, because getClientId has no Huawei branch.
			initialize(context, HW_PUSH); //index 2 华为推送
		}
        if(isFirstRegisterPush){
            initialize(context, GE_PUSH); //index 0 个推推送
        }
		String clientid = getClientId(context, GE_PUSH);
		Log.e("PushUtil", "GetuiReceiver registerPush cid: " + clientid);
		if (!TextUtils.isEmpty(clientid) && sOnPushListener != null) {
			sOnPushListener.onClientIdFetched(GE_PUSH, clientid);
		}
		//友盟
		if(!isFirstRegisterPush){
			String umengClientId = getClientId(context, UMENG_PUSH);
			if (!TextUtils.isEmpty(umengClientId) && sOnPushListener != null) {
				sOnPushListener.onClientIdFetched(UMENG_PUSH, umengClientId);
			}
		}
	}


	/**
	 * 	return 			对应推送类型的 client id，不支持的类型返回空串
	 */
	public static String getClientId(Context context, int pushType) {
		// Types without a branch return "". For example, HW_PUSH gives "", so the isEmpty checks
		// in registerPush skip it.
		String clientid = "";
        if (GE_PUSH == pushType) { //个推
			clientid = PushManager.getInstance().getClientid(context);
		} else if (MI_PUSH == pushType) { //小米
			clientid = MiPushClient.getRegId(context);
		}else if(UMENG_PUSH == pushType){
			clientid = PushAgent.getInstance(context).getRegistrationId();
		}
		return clientid;
	}

}
