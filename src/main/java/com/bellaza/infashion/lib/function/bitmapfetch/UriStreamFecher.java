package com.bellaza.infashion.lib.function.bitmapfetch;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * InputStreamFetcher for local files, content providers, assets, drawables and http(s) urls.
 */
public class UriStreamFecher implements InputStreamFetcher {

    private static final int BUFFER_SIZE = 32 * 1024;
    private static final int TIMEOUT = 20 * 1000;

    private final Context mContext;

    public UriStreamFecher(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public InputStream getStream(String imageUri) throws IOException {
        switch (Scheme.ofUri(imageUri)) {
            case HTTP:
            case HTTPS:
                URL url = new URL(imageUri);
                // -Dbellaza.server=HOST:PORT fetches the pictures of the .example hosts from that server (path and query kept)
                String server = System.getProperty("bellaza.server");
                if (server != null && !server.isEmpty() && url.getHost().endsWith(".example")) {
                    url = new URL("http://" + server + url.getFile());
                }
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                return new BufferedInputStream(conn.getInputStream(), BUFFER_SIZE);
            case FILE:
                return new BufferedInputStream(new FileInputStream(Scheme.FILE.crop(imageUri)), BUFFER_SIZE);
            case CONTENT:
                InputStream in = mContext.getContentResolver().openInputStream(Uri.parse(imageUri));
                if (in == null) {
                    throw new IOException("no stream for " + imageUri);
                }
                return in;
            case ASSETS:
                return mContext.getAssets().open(Scheme.ASSETS.crop(imageUri));
            case DRAWABLE:
                int id = Integer.parseInt(Scheme.DRAWABLE.crop(imageUri));
                return mContext.getResources().openRawResource(id);
            default:
                return new BufferedInputStream(new FileInputStream(imageUri), BUFFER_SIZE);
        }
    }
}
