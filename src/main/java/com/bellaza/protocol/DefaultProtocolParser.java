/*
 * Extracts a route string from a Uri whose scheme equals the configured one. Depending on the
 * identifier chosen at construction, it takes the host, the path, or both joined.
 */
package com.bellaza.protocol;

import android.net.Uri;

public class DefaultProtocolParser implements IProtocolParser {

    public enum ComponentIdentifier {
        HOST, PATH, HOST_AND_PATH
    }

    private String scheme;

    private ComponentIdentifier componentIdentifier;

    public DefaultProtocolParser(String scheme, ComponentIdentifier componentIdentifier) {
        this.scheme = scheme;
        this.componentIdentifier = componentIdentifier;
    }

    @Override
    public String parsePath(Uri uri) {
        String content = null;
        // The scheme match is exact and case-sensitive. A differing or missing scheme, or a null
        // identifier, leaves content null and returns null.
        if (scheme.equals(uri.getScheme())) {
            if (componentIdentifier == ComponentIdentifier.HOST) {
                content = uri.getHost();
            } else if (componentIdentifier == ComponentIdentifier.PATH) {
                content = uri.getPath();
            } else if (componentIdentifier == ComponentIdentifier.HOST_AND_PATH) {
                // Host and path are joined with nothing between them, and the path keeps its
                // leading slash: host "usercenter" and path "/editprofile" give
                // "usercenter/editprofile".
                content = uri.getHost() + uri.getPath();
            }
        }
        return content;
    }

}
