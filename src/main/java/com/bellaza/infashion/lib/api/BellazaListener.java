/*
 * Callback that receives each event with its API and returns an int code.
 */
package com.bellaza.infashion.lib.api;

public interface BellazaListener {
	public int onEvent(BellazaEvent e, BellazaAPI api);
}
