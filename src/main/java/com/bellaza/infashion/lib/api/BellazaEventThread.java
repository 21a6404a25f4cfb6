/*
 * Stores session settings passed in through package-private setters, then runs the event API's
 * startup on its own thread. Every setter must be called before start(), because run() reads the
 * fields only once. Without an event API, uid or auth, run() does nothing and the thread ends.
 */
package com.bellaza.infashion.lib.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BellazaEventThread extends Thread {
	public static ChangeQuickRedirect changeQuickRedirect;
	BellazaEventAPI _eventAPI;
	String _uid;
	String _auth;
	String _mc_ip;
	String _mc_port;
	String _mc_https_port;
	String _client_version;
	String _client_type;
	String _client_path;
	
	public BellazaEventThread(BellazaEventAPI eventAPI) {
		_eventAPI = eventAPI;
		_uid = null;
		_auth = null;
		_mc_ip = null;
		_mc_port = null;
		_mc_https_port = null;
		_client_version = null;
		// The client type is always "android"; no setter changes it.
		_client_type = new String("android");
		_client_path = null;
		// The name stays INIT until run() renames the thread with the uid.
		this.setName("BellazaEventThread:INIT");
	}
	
	void setUid(String uid) {
		_uid = uid;
	}
	
	void setAuth(String auth) {
		_auth = auth;
	}
	
	void setMC(String ip, String port, String https_port) {
		_mc_ip = ip;
		_mc_port = port;
		_mc_https_port = https_port;
	}
	
	void setVersion(String version) {
		_client_version = version;
	}
	
	void setPath(String path) {
		_client_path = path;
	}

	@Override
	public void run() {
		// When PatchProxy has a replacement registered for this method, that replacement runs and
		// the body is skipped.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9303, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9303, new Class[0], Void.TYPE);
			return;
		}
		// The IP, port, version and path may still be null; they are passed on unchanged.
		if (_eventAPI != null && _uid != null && _auth != null) {
			this.setName("BellazaEventThread:"+_uid);
			_eventAPI.do_start(_uid, _auth, _mc_ip, _mc_port, _mc_https_port, _client_version, _client_type, _client_path);
		}
	}
}
