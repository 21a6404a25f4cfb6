/*
 * Declares a native signing method, plus a main that signs a sample host string and prints the
 * result.
 */
package com.bellaza.infashion.lib.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BellazaSignAPI {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The API argument is ignored, so main can pass null.
	 */
	public BellazaSignAPI(BellazaAPI api) {
	}
	
	/**
	 * Implemented in native code; this class loads no library, so one must already be loaded.
	 */
	public native String SignCreate(String URI, int paramSum);
	
	public static void main(String args[]) {
		if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, true, 9305, new Class[]{String[].class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect, true, 9305, new Class[]{String[].class}, Void.TYPE);
			return;
		}
		try {
		BellazaSignAPI Sign = new BellazaSignAPI(null);
		String URI = new String("host.example");
		String sign = Sign.SignCreate(URI, 0);
		System.out.println("sign of [" + URI + "]: " + sign);
		} catch(Exception e) {
			System.out.println("" + e.toString());
		}
		return ;
	}
}
