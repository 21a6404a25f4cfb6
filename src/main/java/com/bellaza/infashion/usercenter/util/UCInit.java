/*
 * Process-wide holder for user-center IM setup. The private constructor runs Chat.init, and
 * init(context) must follow before the methods that use mContext: it creates MessageCenter, checks
 * the database file, builds DatabaseUtil and stores display metrics in static fields.
 * initHuanXinPassWord stores IM credentials from BeanAppInitialData, starts the IM login and saves
 * service ids to user-center preferences. initHXListener connects background chat messages to
 * MessageCenter's unread count. Static helpers track whether an activity is resumed and look up
 * the top activity's short class name.
 */
package com.bellaza.infashion.usercenter.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bellaza.im.utils.IMUitl;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.usercenter.function.msgcenter.MessageCenter;
import com.bellaza.infashion.usercenter.model.User;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.lib.in.chat.Chat;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class UCInit {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Created on the first getInstance call, which is also when Chat.init runs.
	 */
	public static UCInit sUcInit;
	/**应用context*/
	public Context mContext;

	/** 当前用户账号*/
	public static String currentUserNick = "";
	
	/** 聊天数据库*/
	private DatabaseUtil databaseUtil;
	private MessageCenter mMessageCenter;
	
	/**
	 * Changed only through setHxIsLogined; LoginOutUtil.out sets it back to false.
	 */
	private boolean mIsHxLogined = false;
	private final int NOTIFICATION_ID = 1001;     // notification id
	public static boolean DEBUG = false;
	/**
	 * Holds densityDpi as a float, e.g. 480 on an xxhdpi screen, not the 3.0 scale factor; it
	 * stays 0 until init runs.
	 */
	public static float SCREEN_DENSITY;
	public static DisplayMetrics dm;

	/** 环信账户信息*/
	private String im_id;
	private String im_password;

	private UCInit(){
		Chat.init(InFolder.FOLDER_IN);

	}

	public static UCInit getInstance(){
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 22819, new Class[0], UCInit.class)) {
			return (UCInit) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 22819, new Class[0], UCInit.class);
		}
		if(sUcInit == null){
			sUcInit = new UCInit();
		}
		return sUcInit;
	}


	/**
	 * 初始化信息推送信息
	 * @param context
	 */
	public void init(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 22820, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 22820, new Class[]{Context.class}, Void.TYPE);
			return;
		}

		// Stored first because MessageCenter and initDB both read mContext.
		this.mContext = context;
		mMessageCenter = new MessageCenter(mContext);

		initAppFolder();
		if(Constants.DEBUG){
			initImageLoader(context);
		}
		// DatabaseManager checks the database file before DatabaseUtil is built on it.
		initDB();
		dm = mContext.getResources().getDisplayMetrics();
		SCREEN_DENSITY = dm.densityDpi;
	}

	public void stopMessage(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22821, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22821, new Class[0], Void.TYPE);
			return;
		}
		// Before init mMessageCenter is null and this does nothing.
		if (mMessageCenter != null) {
			mMessageCenter.stopMonitoring();
		}
	}
	
	private void initDB() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22822, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22822, new Class[0], Void.TYPE);
			return;
		}
		DatabaseManager.checkDBFile(mContext);
		databaseUtil = new DatabaseUtil(mContext);
	}

	/**
	 * @Description 初始化环信密码信息
	 */
	public void initHuanXinPassWord(BeanAppInitialData base){
		if (PatchProxy.isSupport(new Object[]{base}, this, changeQuickRedirect, false, 22823, new Class[]{BeanAppInitialData.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{base}, this, changeQuickRedirect, false, 22823, new Class[]{BeanAppInitialData.class}, Void.TYPE);
			return;
		}
		//TODO: 提示：此处可以抽离到另外一个接口，此处解偶
		IMUitl chatUtils= new IMUitl(mContext,"");
		Log.e(": ", "base.data.im_id: "+base.im_id);
		setImId(base.im_id);
		setImPassword(base.im_password);
		chatUtils.login(base.im_id, base.im_password, false);
		UserCenterInfo.get(mContext).getUserCenterInfo().im_service_id = base.im_service_id;
		// xmas_im_id replaces the stored value only when non-empty, so null or an empty value
		// keeps the previous one; im_service_id above is always overwritten, even with null.
		if(!TextUtils.isEmpty(base.xmas_im_id)){
			UserCenterInfo.get(mContext).getUserCenterInfo().im_marry_service_id = base.xmas_im_id;
		}
		UserCenterInfo.get(mContext).saveDataToPreferences();
	}

	/**
	 * 注册环信消息监听：新消息广播与连接状态。A message that arrives changes the unread chat count.
	 */
	public void initHXListener(Context context){
		// init is called on the shared background manager before the listener is added to it.
		BackgroundChatMsgManager manager = BackgroundChatMsgManager.instance(context);
		manager.init();
		manager.addListener(mHXMsgListener);
	}

	/**
	 * Only GOT_MSG states are acted on, and only after init has created mMessageCenter; all other
	 * states are ignored.
	 */
	private final BackgroundChatMsgManager.OnMsgStateListener mHXMsgListener = new BackgroundChatMsgManager.OnMsgStateListener() {
		@Override
		public void onMsgStateChanged(BackgroundChatMsgManager.State state, String hxId, String msgId, User user) {
			if (state == BackgroundChatMsgManager.State.GOT_MSG && mMessageCenter != null) {
				mMessageCenter.notifyUnreadChatMsgCountChanged();
			}
		}
	};

	public void initImageLoader(Context mContext) {
    }
	
	public void initAppFolder() {
	}

	public void startIMService(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22824, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22824, new Class[0], Void.TYPE);
			return;
		}
		Intent intent = new Intent();
		// The service class is resolved through Router by "usercenter/im" and started with
		// mContext, so init must come first.
		InLauncher.startService(mContext, Router.getServiceClassName("usercenter/im"), intent);
	}
	public boolean isHxLogined() {
		return mIsHxLogined;
	}

	public void setHxIsLogined(boolean isLogined) {
		mIsHxLogined = isLogined;
	}

	public String getImId() {
		return im_id;
	}

	public void setImId(String imId) {
		this.im_id = imId;
	}

	public String getImPassword() {
		return im_password;
	}
	public void setImPassword(String im_password) {
		this.im_password = im_password;
	}

	public MessageCenter getMessageCenter() {
		return mMessageCenter;
	}

	private void playSound() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22825, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22825, new Class[0], Void.TYPE);
			return;
		}
		// Builds an android.resource URI from the package name and the raw resource id of the beep
		// sound.
		Uri defaultRingtoneUri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.beep);
		Ringtone defaultRingtone = RingtoneManager.getRingtone(mContext, defaultRingtoneUri);
		defaultRingtone.play();
	}

	private boolean isConversationListShowing() {
		return false;
	}

	public static String getTopActivity(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 22826, new Class[]{Context.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 22826, new Class[]{Context.class}, String.class);
		}
		ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for only the most recent running task.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if(runningTaskInfos != null && !runningTaskInfos.isEmpty()){
			String cn = runningTaskInfos.get(0).topActivity.getClassName();
			// Keeps the text after the last dot, e.g. "a.b.HomeActivity" becomes "HomeActivity"; a
			// name with no dot gives lastIndexOf -1, so substring(0) returns it whole.
			cn = cn.substring(cn.lastIndexOf(".")+1);
			return cn;
		}else{
			return null;
		}

	}
	
	/**
	 * Defaults to false and is true only between activityResumed and activityPaused calls, which
	 * callers must make from their own lifecycle methods.
	 */
	private static boolean activityVisible ;
	public static boolean isActivityVisible(){
		return activityVisible;
	}
	
	public static void activityResumed(){
		activityVisible = true;
	}
	
	public static void activityPaused(){
		activityVisible = false;
	}
	
	/**
	 * Returns null until init has run.
	 */
	public static DisplayMetrics getDisplayMetrics(){
		return dm;
	}
	
}
