/*
 * Logs the user out of every session store this code touches and returns to the login screen. out
 * first clears the Facebook login and the IM id, password and logged-in flag held by the shared
 * UCInit. It then resets login and user-center preferences, the PublishHelper and StoryHelper
 * state, the HTTP and both WebView cookie stores, and the client id. Finally it posts
 * MainExitEvent, opens "login/login" in a new task and posts ImSwitchEvent(1001). The requestCode
 * sets the login screen's logoutbyuser flag and which statistics event is sent.
 */
package com.bellaza.infashion.usercenter.util;

import android.content.Context;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.busevent.main.MainExitEvent;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.http.IdGenerator;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.bean.ImSwitchEvent;
import com.bellaza.router.ParamBuilder;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * @description 登出工具
 *
 */
public class LoginOutUtil {

	private static final String LOG_TAG = "LoginOutUtil";//用于log的TAG
	/**
	 * The three LOGIN_OUT_* values are the expected requestCode values for out; any value other
	 * than LOGIN_OUT_NORMAL is reported to the login screen as not started by the user.
	 */
	public static final int LOGIN_OUT_NORMAL = 0;//用户主动登出
	public static final int LOGIN_OUT_HX = 1;//环信抛出异常
	public static final int LOGIN_OUT_SERVICE = 2;//服务器提醒在另一个地点登录
	public static ChangeQuickRedirect changeQuickRedirect;

	public static void out(Context context, String toastStr, int requestCode) {
		if (PatchProxy.isSupport(new Object[]{context, toastStr, requestCode}, null, changeQuickRedirect, true, 22805, new Class[]{Context.class, String.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, toastStr, requestCode}, null, changeQuickRedirect, true, 22805, new Class[]{Context.class, String.class, int.class}, Void.TYPE);
			return;
		}
		try{
			LoginManager.getInstance().logOut();
		}catch (Exception e){

		}
		logoutUmeng(context);
		// Reset on the shared UCInit instance, so later getImId and getImPassword calls return
		// blanks instead of the previous account's values.
		UCInit.getInstance().setImId("");
		UCInit.getInstance().setImPassword("");
		UCInit.getInstance().setHxIsLogined(false);
		LoginPrefs.getInstance(context).cleanInitialData();
        LoginPrefs.getInstance(context).cleanLoginData();
		// These resets change only the in-memory user-center object and reach storage through
		// saveDataToPreferences below; both first-show tips are re-enabled for the next account.
		UserCenterInfo.get(context).getUserCenterInfo().bannerList.clear();
        UserCenterInfo.get(context).getUserCenterInfo().changeData = 0;
		UserCenterInfo.get(context).getUserCenterInfo().ifFirstShowContactTip = true;
		UserCenterInfo.get(context).getUserCenterInfo().ifFirstShowWeiboTip  = true;
		LoginPrefs.getInstance(context).saveSettingDataToSp();
		UserCenterInfo.get(context).saveDataToPreferences();
        AliasUtil.cleanDatas(context);
		PublishHelper.getInstance().resetSharePreference();
		PublishHelper.getInstance().resetBeanSet();
		StoryHelper.getInstance().resetSharePreference();
		//处理cookie
		HttpInitializer.clearCookies();
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().removeAllCookie();
		android.webkit.CookieSyncManager.createInstance(context);
		android.webkit.CookieManager.getInstance().removeAllCookie();
		// If the X5 sync throws IllegalStateException, the manager is created again from the
		// application instance and synced once more; a second failure is not caught.
		try {
			CookieSyncManager.getInstance().sync();
		} catch (IllegalStateException e) {
			CookieSyncManager.createInstance(BaseApplication.getInstance());
			CookieSyncManager.getInstance().sync();
		}
		IdGenerator.getInstance().setClientId("", 0);
		EventBus.getDefault().post(new MainExitEvent());
		// FLAG_ACTIVITY_NEW_TASK lets the login activity start even when context is not an
		// Activity.
		ParamBuilder builder = Router.buildParams().setFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
				.withBoolean("showAnimator", false);
		// Worked cases: requestCode 0 gives logoutbyuser true and no statistics event; 1 gives
		// false plus the kicked-by-IM event; 2 gives false plus the kicked-by-server event; any
		// other value, e.g. 5, gives false and no event.
		if( requestCode == LOGIN_OUT_NORMAL){
			builder.withBoolean("logoutbyuser", true);
		} else {
			builder.withBoolean("logoutbyuser", false);
		}
		builder.toActivity(context, "login/login");
		if (LOGIN_OUT_SERVICE == requestCode) {
			StatisticsUtil.Umeng.onEvent(context, context.getString(R.string.um_account_be_kickout_by_server));
			StatisticsUtil.post(context,R.string.um_account_be_kickout_by_server);
		} else if (LOGIN_OUT_HX == requestCode) {
			StatisticsUtil.Umeng.onEvent(context, context.getString(R.string.um_account_be_kickout_by_huanxin));
			StatisticsUtil.post(context,R.string.um_account_be_kickout_by_huanxin);
		}

        EventBus.getDefault().post(new ImSwitchEvent(1001));
	}

    private static void logoutUmeng(Context context){
    }
}
