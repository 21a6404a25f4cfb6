/*
 * Contract for a source of upload keys: fetch asks the server for more, and take hands out one.
 */
package com.bellaza.infashion.lib.upload.simple.token;

import com.bellaza.infashion.lib.upload.simple.token.bean.Bean_Key;

public interface ITokenFetcherAction {

	void fetch(int size, String ext, String type);

	Bean_Key take(int size, String ext, String type);
}
