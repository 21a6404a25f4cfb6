/*
 * Logs page-to-page jumps by listening to the shared PageTracer page stack. init stores the
 * Application and registers this class's one listener with PageTracer. After that, each add or
 * replace on PageTracer calls back into the listener, which passes the from-page and to-page names
 * to statisticJump, where they are written to the debug log. A remove is only logged. Calling init
 * twice registers the same listener twice, because PageTracer does not check for duplicates, and
 * every jump is then reported twice.
 */
package com.bellaza.infashion.lib.function;

import android.app.Application;

import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 页面流统计
 */
public class PageRouteStatisticHelper {
	/**
	 * Static hook shared by every method here: when PatchProxy.isSupport reports a match for a
	 * method, the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private final String TAG = "PageRouteStatisticHelper";

	private Application mApplication;

	/**
	 * Created eagerly when the class loads; the private constructor makes getInstance the only way
	 * to reach it.
	 */
	private static PageRouteStatisticHelper mHelper = new PageRouteStatisticHelper();

	public static PageRouteStatisticHelper getInstance() {
		return mHelper;
	}

	private PageRouteStatisticHelper() {
	}

	/**
	 * 
	 * 保存Application，注册页面变更监听器。
	 * 
	 * @param application
	 */
	public void init(Application application) {
		if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, 10193, new Class[]{Application.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, 10193, new Class[]{Application.class}, Void.TYPE);
			return;
		}
		mApplication = application;
		// Must run before any page change is to be counted, since PageTracer only notifies
		// listeners already in its list.
		PageTracer.instance().addOnPageChangeListener(mOnPageChangeListener);
	}

	/**
	 * 
	 * 统计页面跳转事件
	 * 
	 * @param fromPage
	 * @param toPage
	 */
	private void statisticJump(String fromPage, String toPage) {
		if (PatchProxy.isSupport(new Object[]{fromPage, toPage}, this, changeQuickRedirect, false, 10194, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{fromPage, toPage}, this, changeQuickRedirect, false, 10194, new Class[]{String.class, String.class}, Void.TYPE);
			return;
		}
		LogUtil.d(TAG, "---- jump: " + fromPage + " - " + toPage);
	}

	/**
	 * 获得子页面名： parentName_subName
	 */
	public static String getSubPageName(String parentName, String subName) {
		if (PatchProxy.isSupport(new Object[]{parentName, subName}, null, changeQuickRedirect, true, 10195, new Class[]{String.class, String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{parentName, subName}, null, changeQuickRedirect, true, 10195, new Class[]{String.class, String.class}, String.class);
		}
		// Joins the two names with one underscore: ("home", "tab1") gives "home_tab1"; a null
		// argument becomes the text "null" through string concatenation.
		return parentName + "_" + subName;
	}

	/**
	 * Built in the instance initializer, so it already exists when init registers it.
	 */
	private PageTracer.OnPageChangeListener mOnPageChangeListener = new PageTracer.OnPageChangeListener() {
		public void onJumpForAdd(String newPage) {
			if (PatchProxy.isSupport(new Object[]{newPage}, this, changeQuickRedirect, false, 10196, new Class[]{String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{newPage}, this, changeQuickRedirect, false, 10196, new Class[]{String.class}, Void.TYPE);
				return;
			}
			LogUtil.d(TAG, "onJumpForAdd " + newPage);
			// PageTracer.add appends the new page before notifying, so newPage is already the last
			// entry and the one before it is the page jumped from: stack [A, B, C] after adding C
			// gives fromPage B.
			List<String> pageTracer = PageTracer.instance().getTracer();
			String fromPage = null;
			// With a single entry there is no previous page, fromPage stays null and no jump is
			// recorded.
			if (pageTracer.size() > 1)
				fromPage = pageTracer.get(pageTracer.size() - 2);
			if (fromPage != null)
				statisticJump(fromPage, newPage);
		};

		public void onJumpForRemove(String newPage) {
			if (PatchProxy.isSupport(new Object[]{newPage}, this, changeQuickRedirect, false, 10197, new Class[]{String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{newPage}, this, changeQuickRedirect, false, 10197, new Class[]{String.class}, Void.TYPE);
				return;
			}
			LogUtil.d(TAG, "onJumpForRemove " + newPage);
		};

		public void onJumpForRelace(String oldPage, String newPage) {
			if (PatchProxy.isSupport(new Object[]{oldPage, newPage}, this, changeQuickRedirect, false, 10198, new Class[]{String.class, String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{oldPage, newPage}, this, changeQuickRedirect, false, 10198, new Class[]{String.class, String.class}, Void.TYPE);
				return;
			}
			LogUtil.d(TAG, "onJumpForRelace " + oldPage + "  " + newPage);
			// The old page has already been removed from the stack by this point, so it is passed
			// straight through as the from-page rather than read from the tracer.
			statisticJump(oldPage, newPage);
		};

	};

}
