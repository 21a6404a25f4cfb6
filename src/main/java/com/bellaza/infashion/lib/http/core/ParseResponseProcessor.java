/*
 * Turns a raw status and response body into listener callbacks.
 */
package com.bellaza.infashion.lib.http.core;

public interface ParseResponseProcessor {
	public void parse(int statusCode, byte[] response);
}
