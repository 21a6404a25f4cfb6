package com.igexin.push.extension.distribution.gbd.i;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Calls the advertising id service directly through its raw binder.
 */
public class h implements IInterface {
	private IBinder a;

	public h(IBinder remote) {
		this.a = remote;
	}

	/**
	 * Reads the advertising id from the bound advertising id service.
	 * 
	 * @return the id, or null on failure
	 */
	public String a() {
		String id = null;
		Parcel data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// Must match the descriptor the remote service checks, or the call fails.
			data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");

			// transaction code 1 returns the id
			a.transact(1, data, _reply, 0);

			// Rethrows a failure sent back by the service, so it ends in the catch and the method
			// returns null.
			_reply.readException();
			id = _reply.readString();
		} catch (Exception er) {
			er.printStackTrace();
		} finally {
			_reply.recycle();
			data.recycle();
		}

		return id;
	}

	@Override
	public IBinder asBinder() {
		return a;
	}
}
