/*
 * Lazily creates one shared object that bundles the sign, event and encrypt helpers, each built
 * with a reference back to it, and calls native Init once after the first creation.
 */
package com.bellaza.infashion.lib.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BellazaAPI {
	static
	{
		// Loaded when the class initializes, before any native method here can run.
		System.loadLibrary("jyapi");
	}

	protected static BellazaAPI _apiObject = null;

	public static ChangeQuickRedirect changeQuickRedirect;

	public BellazaSignAPI signAPI = null;
	public BellazaEventAPI eventAPI = null;
	public BellazaEncryptAPI encryptAPI = null;

	public BellazaAPI() {
		signAPI = new BellazaSignAPI(this);
		eventAPI = new BellazaEventAPI(this);
		encryptAPI = new BellazaEncryptAPI(this);
	}

	static native int Init();

	public static BellazaAPI instance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9285, new Class[0], BellazaAPI.class)) {
			return (BellazaAPI) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9285, new Class[0], BellazaAPI.class);
		}
		if (_apiObject == null) {
			_apiObject = new BellazaAPI();
			// Init's int result is ignored; it runs only on the call that creates the object.
			Init();
		}
		return _apiObject;
	}

	public BellazaSignAPI sign() {
		return this.signAPI;
	}

	public BellazaEventAPI event() {
		return this.eventAPI;
	}
}
