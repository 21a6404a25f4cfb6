/*
 * Runs before protocol dispatch and sends users who have no login token to the login screen,
 * unless the tovc parameter is exactly "105".
 */
package com.bellaza.infashion.lib.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.protocol.AbsPreProcessor;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 协议识别中间层，一些通用的拦截判断操作可以放在这里
 */
public class InPreProcessor extends AbsPreProcessor
{
	private static final String PARAM_TOVC = "tovc";
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public boolean preProcess(Context context)
	{
		if (PatchProxy.isSupport(new Object[]{context}, this, InPreProcessor.changeQuickRedirect, false, 10812, new Class[]{Context.class}, Boolean.TYPE))
		{
			return (Boolean)PatchProxy.accessDispatch(new Object[]{context}, this, InPreProcessor.changeQuickRedirect, false, 10812, new Class[]{Context.class}, Boolean.TYPE);
		}

		String toVc = getParameter(PARAM_TOVC);
		LoginPrefs prefs = LoginPrefs.getInstance(context);
		// A null or empty token triggers the redirect unless tovc equals "105". The method returns
		// true after opening the login route with which=login, and false when a token exists or
		// tovc is "105".
		if (TextUtils.isEmpty(prefs.getLoginData()._token) && !"105".equals(toVc))
		{
			Router.buildParams().withString("which", "login").toActivity(context, "login/login");
			return true;
		}

		return false;
	}
}
