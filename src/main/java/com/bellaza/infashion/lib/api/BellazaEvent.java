/*
 * Serializable carrier for one event: four byte arrays decoded into strings with the platform
 * default charset, exposed through getters and no setters.
 */
package com.bellaza.infashion.lib.api;

import java.io.Serializable;

public class BellazaEvent implements Serializable {

	protected String _event = null;
	protected String _param = null;
	protected String _type = null;
	protected String _service = null;

	/**
	 * Each array must be non-null; the name later read by getEvent is what listeners are looked up
	 * by.
	 */
	public BellazaEvent(byte[] event, byte[] param, byte[] type, byte[] service) {
		this._event = new String(event);
		this._param = new String(param);
		this._type = new String(type);
		this._service = new String(service);
	}

	public String getEvent() {
		return this._event;
	}

	public String getParam() {
		return this._param;
	}

	public String getType() {
		return this._type;
	}

	public String getService() {
		return this._service;
	}

	public static void main(String[] args) {
	}
}
