/*
 * Hands over a bound service's binder once. onServiceConnected puts it into a one-slot queue, and
 * a() blocks until it arrives and refuses any second call.
 */
package com.igexin.push.extension.distribution.gbd.i;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public class g implements ServiceConnection {
	// set once the binder has been taken; it may only be taken once
	private boolean a = false;
	private final LinkedBlockingQueue<IBinder> b = new LinkedBlockingQueue<IBinder>(
			1);

	g() {

	}

	public IBinder a() throws InterruptedException {
		if (a)
			throw new IllegalStateException();

		// The flag is set before waiting, so an interrupted wait still uses up the single call.
		a = true;
		return b.take();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		try {
			b.put(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}
}
