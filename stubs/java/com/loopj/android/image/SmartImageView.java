// Stand-in for android-smart-image-view (com.loopj.android.image.SmartImageView): an ImageView that loads its picture
// from a URL (http(s), file:// or a plain path) on a background thread, with a small in-memory cache.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each load runs on a shared pool of four threads, and decoded bitmaps go into one process-wide
 * cache capped at 8 MiB of bitmap bytes; the result is posted to the main thread and shown only
 * while that URL is still the view's latest, so a reused view never gets an older picture.
 */
public class SmartImageView extends ImageView {
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String currentUrl;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        setImageUrl(url, null, null);
    }

    public void setImageUrl(String url, Integer fallbackResource) {
        setImageUrl(url, fallbackResource, null);
    }

    /**
     * Shows the picture at url; loadingResource is shown meanwhile and fallbackResource when loading fails
     * (either may be null). A later call replaces a pending one.
     */
    public void setImageUrl(final String url, final Integer fallbackResource, Integer loadingResource) {
        currentUrl = url;
        if (url == null || url.length() == 0) {
            if (fallbackResource != null) setImageResource(fallbackResource);
            return;
        }
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }
        if (loadingResource != null) {
            setImageResource(loadingResource);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                // Failed loads are not cached, so the next call for the same URL tries again.
                if (bitmap != null) {
                    CACHE.put(url, bitmap);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(currentUrl)) {
                            return;
                        }
                        if (bitmap != null) {
                            setImageBitmap(bitmap);
                        } else if (fallbackResource != null) {
                            setImageResource(fallbackResource);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                URL u = new URL(url);
                String server = System.getProperty("bellaza.server"); // .example hosts go to that server, as the app's other loads
                if (server != null && !server.isEmpty() && u.getHost().endsWith(".example")) u = new URL("http://" + server + u.getFile());
                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                try (InputStream in = conn.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
            }
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        }
    }
}
