/*
 * Gates the native event service behind a start/stop lifecycle. start checks that its string
 * arguments are non-empty, then creates and starts the event thread once. sendMessage and
 * getStatus reach the native side only while that thread exists, and stop shuts the native side
 * down, waits for the thread and drops all listeners. Listener registration goes to a
 * BellazaEventManager that stays with this object for its whole life.
 */
package com.bellaza.infashion.lib.api;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Wraps the native event channel. It holds at most one BellazaEventThread, and that thread object
 * also serves as the lock for the native calls.
 */
public class BellazaEventAPI
{
	public static ChangeQuickRedirect changeQuickRedirect;

	protected BellazaAPI _apiObject = null;
	protected BellazaEventManager _eventMgr = null;
	/**
	 * Null until start succeeds and again after stop; the methods below snapshot it, lock on it
	 * and re-check it, so a concurrent stop is seen.
	 */
	protected BellazaEventThread _eventThread = null;

	/**
	 * Event names that callers can pass to addEventListener.
	 */
	public static String EV_PUSH_MESSAGE = "EV0_PUSH_MESSAGE";
	public static String EV_PUSH_COMMAND = "EV0_PUSH_COMMAND";
	
	public BellazaEventAPI(BellazaAPI apiObject)
	{
		this._apiObject = apiObject;
		this._eventMgr = new BellazaEventManager(apiObject);
		this._eventThread = null;
	}

	/**
	 * True only for a non-null, non-empty string; a string of spaces counts as valid.
	 */
	private boolean checkValid(String str)
	{
		if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 9291, new Class[]{String.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 9291, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
		} else if (!TextUtils.isEmpty(str)) {
			return true;
		}
		return false;
	}
	
	public native int do_start(String uid, String auth, String dev, String plt, String mc, String ver, String pref, String extra);
	public native int do_stop();
	public native int send_message(String command, String sign, String extra);
	public native int get_status();
	
	/**
	 * Returns -1 unless uid, auth, dev, ver and pref are all non-empty and at least one of mch or
	 * mm is; for example mch "" with mm "x" passes. A valid call returns 0 even when a thread
	 * already exists, and then the new arguments are ignored.
	 */
	public int start(String uid, String auth, String dev, String mch, String mm, String ver, String pref)
	{
		if (PatchProxy.isSupport(new Object[]{uid, auth, dev, mch, mm, ver, pref}, this, changeQuickRedirect, false, 9292, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{uid, auth, dev, mch, mm, ver, pref}, this, changeQuickRedirect, false, 9292, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Integer.TYPE)).intValue();
		} else if ((this.checkValid(uid)) && 
			(this.checkValid(auth)) &&
			(this.checkValid(dev)) &&
			((this.checkValid(mch)) || (this.checkValid(mm))) &&
			(this.checkValid(ver)) &&
			(this.checkValid(pref))) 
		{
			if (this._eventThread == null)
			{
				// All setters run before start, so the thread is fully configured by the time it
				// begins.
				this._eventThread = new BellazaEventThread(this);
				this._eventThread.setUid(uid);
				this._eventThread.setAuth(auth);
				this._eventThread.setMC(dev, mch, mm);
				this._eventThread.setVersion(ver);
				this._eventThread.setPath(pref);
				this._eventThread.start();
			}

			return 0;
		} else {
			return -1;
		}
	}

	public int stop()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9293, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9293, new Class[0], Integer.TYPE)).intValue();
		} else {
			int ret = 0;
			
			try
			{
				// Copies the field so the null check and the lock use the same object even if
				// another thread clears the field.
				BellazaEventThread thread = this._eventThread;
				if (thread != null)
				{
					synchronized (thread)
					{
						// Re-checked under the lock because a concurrent stop may already have
						// cleared the thread.
						if (this._eventThread != null) {
							this.do_stop();
							// Waits at most five seconds; if the thread is still running
							// afterwards, the field is cleared anyway.
							this._eventThread.join(5000L);
							this._eventThread = null;
							this._eventMgr.removeAllEventListener();
						}
					}
				}
			}
			catch (InterruptedException e)
			{
				// On interruption the field stays set and the listeners are kept, so a later stop
				// can retry.
				ret = -1;
			}

			return ret;
		}
	}
	
	public void addEventListener(String eventName, BellazaListener listener)
	{
		if (PatchProxy.isSupport(new Object[]{eventName, listener}, this, changeQuickRedirect, false, 9294, new Class[]{String.class, BellazaListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{eventName, listener}, this, changeQuickRedirect, false, 9294, new Class[]{String.class, BellazaListener.class}, Void.TYPE);
			return;
		}
		this._eventMgr.addEventListener(eventName, listener);
	}

	public void removeEventListener(String eventName, BellazaListener listener)
	{
		if (PatchProxy.isSupport(new Object[]{eventName, listener}, this, changeQuickRedirect, false, 9295, new Class[]{String.class, BellazaListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{eventName, listener}, this, changeQuickRedirect, false, 9295, new Class[]{String.class, BellazaListener.class}, Void.TYPE);
			return;
		}
		this._eventMgr.removeEventListener(eventName, listener);
	}
	
	public int sendMessage(String command, String sign, String extra)
	{
		BellazaEventThread thread = this._eventThread;
		if (PatchProxy.isSupport(new Object[]{command, sign, extra}, this, changeQuickRedirect, false, 9296, new Class[]{String.class, String.class, String.class}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{command, sign, extra}, this, changeQuickRedirect, false, 9296, new Class[]{String.class, String.class, String.class}, Integer.TYPE)).intValue();
		} else if (thread != null) {
			synchronized (thread)
			{
				if (this._eventThread != null) {
					// The native send runs under the same lock that stop holds while calling
					// do_stop, so the two do not overlap on one thread object.
					return send_message(command, sign, extra);
				}
			}
		}
		// -1 means no thread was running, either never started or already stopped.
		return -1;
	}

	public int getStatus()
	{
		BellazaEventThread thread = this._eventThread;
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9297, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9297, new Class[0], Integer.TYPE)).intValue();
		} else if (thread != null) {
			synchronized (thread)
			{
				if (this._eventThread != null) {
					return get_status();
				}
			}
		}
		return -1;
	}
}
