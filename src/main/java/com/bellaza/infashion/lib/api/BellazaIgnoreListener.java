/*
 * Listener that consumes every event by printing its name, params, type and service to standard
 * output, then returns -5.
 */
package com.bellaza.infashion.lib.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BellazaIgnoreListener implements BellazaListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public int onEvent(BellazaEvent e, BellazaAPI api) {
		// A registered PatchProxy replacement supplies the return code instead of this body.
		if (PatchProxy.isSupport(new Object[]{e, api}, this, changeQuickRedirect, false, 9304, new Class[]{BellazaEvent.class, BellazaAPI.class}, Integer.TYPE)) {
			return (int) PatchProxy.accessDispatch(new Object[]{e, api}, this, changeQuickRedirect, false, 9304, new Class[]{BellazaEvent.class, BellazaAPI.class}, Integer.TYPE);
		}
		System.out.println("Ignore BellazaEvent: " + e.getEvent() + ", Params: " + e.getParam() + ", type"+ e.getType() + ", service" + e.getService());
		return -5;
	}
}
