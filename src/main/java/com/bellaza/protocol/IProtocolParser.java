/*
 * Contract for deriving a route string from a Uri; DefaultProtocolParser returns null when the Uri
 * does not match.
 */
package com.bellaza.protocol;

import android.net.Uri;

public interface IProtocolParser {

    String parsePath(Uri uri);

}
