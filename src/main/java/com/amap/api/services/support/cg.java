/*
 * Class loader parented to the context's loader that holds a name-to-class map and an optional
 * DexFile. a() reports whether a DexFile is held. b() empties the map and closes the file, logging
 * any Throwable through co.a instead of rethrowing it.
 */
package com.amap.api.services.support;

import android.content.Context;

import dalvik.system.DexFile;

import java.util.HashMap;
import java.util.Map;

public abstract class cg extends ClassLoader {
	protected final Context a_4;
	protected final Map<String, Class<?>> b = new HashMap();
	protected DexFile c = null;
	protected String f;
	protected be e;
	volatile boolean d = true;

	public cg(Context ctx, be classLoaderHelper,
			boolean debuggable) {
		super(ctx.getClassLoader());
		this.a_4 = ctx;
		this.e = classLoaderHelper;
	}

	public boolean a() {
		return this.c != null;
	}

	protected void b() {
		try {
			// Locking the map itself means other code that locks the same map sees it either
			// before or after the clear.
			synchronized (this.b) {
				this.b.clear();
			}
			if (this.c != null) {
				this.c.close();
			}
		} catch (Throwable e) {
			co.a(e, "BaseClassLoader", "releaseDexFile()");
		}
	}
}
