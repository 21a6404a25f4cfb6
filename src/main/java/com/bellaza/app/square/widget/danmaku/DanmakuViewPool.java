/*
 * Keeps one static, lock-guarded list of DanmakuView2 instances that every caller shares. obtain
 * takes the oldest pooled view or builds a new one, and recycle appends a view to the end, so
 * views come back in first-in, first-out order.
 */
package com.bellaza.app.square.widget.danmaku;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class DanmakuViewPool {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static List<DanmakuView2> viewPool = new LinkedList<DanmakuView2>();

	private DanmakuViewPool() {

	}

	static DanmakuView2 obtain(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 2236, new Class[]{Context.class}, DanmakuView2.class)) {
			return (DanmakuView2) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 2236, new Class[]{Context.class}, DanmakuView2.class);
		}
		synchronized (DanmakuViewPool.class) {
			if (viewPool.size() > 0) {
				return viewPool.remove(0);
			}
		}
		// A new view is built outside the lock. When a pooled view is returned instead, the
		// context argument is unused and the view keeps the context it was created with.
		return new DanmakuView2(context);
	}

	static void recycle(DanmakuView2 danmakuView) {
		if (PatchProxy.isSupport(new Object[]{danmakuView}, null, changeQuickRedirect, true, 2237, new Class[]{DanmakuView2.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{danmakuView}, null, changeQuickRedirect, true, 2237, new Class[]{DanmakuView2.class}, Void.TYPE);
			return;
		}
		// Null is dropped here so obtain never hands one out.
		if (danmakuView == null) {
			return;
		}

		synchronized (DanmakuViewPool.class) {
			viewPool.add(danmakuView);
		}

		Log.e("xxxx", "   " + viewPool.size());
	}
}
