/*
 * Key source contract: fetch requests count keys, and take hands out one.
 */
package com.bellaza.infashion.lib.upload.token;

import com.bellaza.infashion.lib.upload.bean.Bean_Key;

public interface ITokenFetcherAction {

	void fetch(int size);

	Bean_Key take(int size);
}
