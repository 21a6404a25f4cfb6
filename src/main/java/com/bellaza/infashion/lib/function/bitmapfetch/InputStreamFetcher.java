package com.bellaza.infashion.lib.function.bitmapfetch;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Opens the stream behind an image uri ("file://", "content://", "assets://", "drawable://",
 * "http(s)://").
 */
public interface InputStreamFetcher {

    InputStream getStream(String imageUri) throws IOException;

    enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

        private final String scheme;
        private final String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            this.uriPrefix = scheme + "://";
        }

        /** The scheme of the uri, UNKNOWN when none matches. */
        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s != UNKNOWN && s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        /** Prefixes the path with this scheme. */
        public String wrap(String path) {
            return uriPrefix + path;
        }

        /** The uri without this scheme's prefix. */
        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }
}
