/*
 * Single-method callback; implementers define what cancelSearching stops.
 */
package com.bellaza.infashion.usercenter.interfaces;

public interface ICancelSearching {
	void cancelSearching();
}
