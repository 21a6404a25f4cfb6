/*
 * Callback contract that receives an HTTP response's status code, headers and raw body bytes for
 * parsing.
 */
package com.bellaza.infashion.lib.http.core;

import cz.msebera.android.httpclient.Header;

/**
 * parse http response
 */
public interface ParseResponseHandler {
    void parse(int statusCode, Header[] headers, byte[] responseBody);
}
