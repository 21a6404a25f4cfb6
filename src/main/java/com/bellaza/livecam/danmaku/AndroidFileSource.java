package com.bellaza.livecam.danmaku;

import android.net.Uri;

import com.bellaza.livecam.danmaku.interfaces.IDataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 弹幕数据源：文件、网络地址或已打开的输入流
 */
public class AndroidFileSource implements IDataSource<InputStream> {
    private InputStream inStream;

    /**
     * http and https addresses are opened as a network stream, file:// and plain paths as a file.
     */
    public AndroidFileSource(String uri) throws IOException {
        // A plain path has no scheme, so the comparisons below are false and the path is opened as
        // a file.
        String scheme = Uri.parse(uri).getScheme();
        if (SCHEME_HTTP_TAG.equalsIgnoreCase(scheme) || SCHEME_HTTPS_TAG.equalsIgnoreCase(scheme)) {
            // The stream is opened on the calling thread, and an IOException from the connection
            // is passed up to the caller.
            inStream = new URL(uri).openStream();
        } else if (SCHEME_FILE_TAG.equalsIgnoreCase(scheme)) {
            inStream = new FileInputStream(new File(Uri.parse(uri).getPath()));
        } else {
            inStream = new FileInputStream(new File(uri));
        }
    }

    public AndroidFileSource(InputStream stream) {
        inStream = stream;
    }

    @Override
    public InputStream data() {
        return inStream;
    }

    @Override
    public void release() {
        if (inStream != null) {
            try {
                inStream.close();
            } catch (IOException e) {
                // A failure to close is only printed, and the stream is dropped anyway.
                e.printStackTrace();
            }
        }
        inStream = null;
    }
}
