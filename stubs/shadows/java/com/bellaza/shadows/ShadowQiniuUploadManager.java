/*
 * Qiniu's upload SDK (the served library, real) sends a file to Qiniu's own upload hosts, found through
 * its zone query. Here the app's backend is the server stand-in, as for the app's own .example hosts:
 * an UploadManager made without a configuration (as UploadQiniu makes it) gets a fixed zone on the
 * .example upload host, over http, and a URL converter that sends that host to the server named by the
 * System property "bellaza.server" (HOST:PORT) at the time of each request. The form upload, the
 * token check on the answer and the callbacks stay the SDK's own; its upload statistics (sent to
 * Qiniu's log host) are switched off. Registered with `shadows=` in
 * robolectric.properties; com.qiniu.android.storage is listed in instrumentedPackages.
 */
package com.bellaza.shadows;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.UrlConverter;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = UploadManager.class, isInAndroidSdk = false)
public class ShadowQiniuUploadManager {

    /** The upload host the zone names; requests to it go to the server stand-in. */
    public static final String UPLOAD_HOST = "upload.qiniu.example";

    @RealObject
    private UploadManager real;

    @Implementation
    protected void __constructor__() {
        // the SDK's upload statistics would go to Qiniu's own log host
        com.qiniu.android.collect.Config.isRecord = false;
        com.qiniu.android.collect.Config.isUpload = false;
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{UPLOAD_HOST}))
                .useHttps(false)
                .urlConverter(new UrlConverter() {
                    @Override
                    public String convert(String url) {
                        String server = System.getProperty("bellaza.server");
                        String from = "http://" + UPLOAD_HOST;
                        return server == null || !url.startsWith(from) ? url : "http://" + server + url.substring(from.length());
                    }
                })
                .build();
        Shadow.invokeConstructor(UploadManager.class, real, ClassParameter.from(Configuration.class, config));
    }
}
