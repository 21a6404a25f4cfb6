/*
 * Application for the square module: after the base setup it calls an empty main-process init hook
 * and answers false to the base class's multidex and InApplication questions.
 */
package com.bellaza.app.square;

import com.bellaza.lib.comm.util.app.ProcessUtil;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Application extends DummyBaseApplication {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1310, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1310, new Class[0], Void.TYPE);
			return;
		}
		super.onCreate();
		// Only the main process reaches the init hook, so work added there stays out of other
		// processes.
		if (ProcessUtil.isMainProcess(this)) {
			initMainProcess();
		}
	}

	private void initMainProcess() {
		// 主进程初始化
	}

	@Override
	public boolean isNeedMultiDex() {
		// 是否需要初始化multidex supprot
		return false;
	}

	@Override
	public boolean isNeedInitApplication() {
		// 是否需要初始化InApplication
		return false;
	}
}
