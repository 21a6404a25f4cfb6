/*
 * Gives IHttpClient implementations a blocking download that fetches a URL with OkHttp and streams
 * the response body through Okio into a local file. The class is abstract and leaves get to
 * subclasses, so downloadFile is the only shared behaviour. It returns true only when the response
 * is successful, a body exists, at least one byte is written, and the written count matches any
 * positive declared length. Every other outcome, including any exception, returns false.
 */
package com.bellaza.lib.comm.robust.http;

import com.bellaza.lib.comm.robust.HotfixLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public abstract class DefaultDownloadClient implements IHttpClient {
    /**
     * Patch hook consulted by the PatchProxy guard at the start of downloadFile.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean downloadFile(String url, String localPath) {
        // If PatchProxy reports a replacement for this method, the call goes to accessDispatch,
        // its boxed Boolean is unboxed and returned, and the download code below is skipped.
        if (PatchProxy.isSupport(new Object[]{url, localPath}, this, changeQuickRedirect, false, 23356, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url, localPath}, this, changeQuickRedirect, false, 23356, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        File file = new File(localPath);
        ResponseBody body = null;
        BufferedSink sink = null;
        try {
            Request request = new Request.Builder().url(url).build();
            OkHttpClient httpClient = new OkHttpClient.Builder().build();
            // On Android a network call on the main thread throws NetworkOnMainThreadException,
            // which the catch below turns into a false result.
            Response response = httpClient.newCall(request).execute(); //同步提交并等待输出
            if (!response.isSuccessful()) {
                HotfixLog.w("syncDownloadOnlyByOkio: response return invalide code: " + response.code());
                response.close();
                return false;
            }
            body = response.body();
            if (body == null) {
                HotfixLog.w("syncDownloadOnlyByOkio: body is null");
                return false;
            }
            // OkHttp reports -1 when the length is unknown, so the size check below only applies
            // to positive lengths; for example, a declared 1024 with 1000 bytes written returns
            // false.
            long contentLength = body.contentLength();
            HotfixLog.i("syncDownloadOnlyByOkio: contentLength " + contentLength);
            BufferedSource source = body.source();
            // Okio.sink opens the file for writing from the start, so any existing file at
            // localPath is overwritten.
            sink = Okio.buffer(Okio.sink(file));
            // writeAll drains the source until it is exhausted and returns the total number of
            // bytes copied.
            long writtenLength = sink.writeAll(source);
            sink.flush();
            if (contentLength > 0 && contentLength != writtenLength) {
                HotfixLog.w("syncDownloadOnlyByOkio: contentLength: " + contentLength + " writtenLength: " + writtenLength + " not match!");
                return false;
            }
            // An empty body counts as failure even when no length was declared.
            if (writtenLength > 0) {
                return true;
            } else {
                HotfixLog.w("syncDownloadOnlyByOkio: writtenLength: " + writtenLength + " !");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns, closing the file sink before the
            // response body.
            try {
                if (sink != null) {
                    sink.close();
                }
                if (body != null) {
                    body.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
