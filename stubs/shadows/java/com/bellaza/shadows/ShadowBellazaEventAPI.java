/*
 * Robolectric shadow standing in for the native push event channel of
 * com.bellaza.infashion.lib.api.BellazaEventAPI (libjyapi, not available on the host): the long
 * connection the home screen opens to the message host with the user's uid and auth. do_start only
 * keeps them and the channel's path, and returns at once (no push arrives through it: the other
 * natives keep Robolectric's defaults). send_message sends what the app hands the channel (type,
 * data, service) to that path on the server stand-in (System property "bellaza.server", HOST:PORT,
 * as for the app's hosts), as a form with the auth as the _aries cookie; it answers 0 when the
 * server took it, -1 otherwise.
 */
package com.bellaza.shadows;

import com.bellaza.infashion.lib.api.BellazaEventAPI;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = BellazaEventAPI.class)
public class ShadowBellazaEventAPI {

    private volatile String auth;
    private volatile String path;

    @Implementation
    protected int do_start(String uid, String auth, String dev, String plt, String mc, String ver, String pref, String extra) {
        this.auth = auth;
        this.path = extra;
        return 0;
    }

    @Implementation
    protected int send_message(String command, String sign, String extra) {
        String server = System.getProperty("bellaza.server");
        if (server == null || path == null) {
            return -1;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + server + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Cookie", "_aries=" + auth);
            String form = "type=" + enc(command) + "&data=" + enc(sign) + "&service=" + enc(extra);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            c.disconnect();
            return status == 200 ? 0 : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
