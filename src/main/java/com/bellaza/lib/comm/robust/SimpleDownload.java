/*
 * Downloads a URL into a local file synchronously through the shared OkHttp client, in two
 * variants. One hands the body's byte stream to HotFixUtils.saveToFile; the other copies it with
 * Okio and checks the written length against Content-Length. Both return false on a non-successful
 * status, a null body or any exception, and close the body in finally. getFileChecksum feeds a
 * file through a caller-supplied MessageDigest and returns the result as lowercase hex. execute()
 * blocks the calling thread until the response arrives.
 */
package com.bellaza.lib.comm.robust;

import com.bellaza.lib.in.http.impl.okhttp.CallOkHttp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class SimpleDownload {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reuses the client built in CallOkHttp, so its connection pool and settings apply to these
     * downloads.
     */
    private final static OkHttpClient httpClient = CallOkHttp.sOkHttpClient;

    /**
     * 使用输入流，同步下载
     */
    public static boolean syncDownloadOnlyByReadStream(String fromUrl, String targetFilePath){
        if (PatchProxy.isSupport(new Object[]{fromUrl, targetFilePath}, null, changeQuickRedirect, true, 24739, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fromUrl, targetFilePath}, null, changeQuickRedirect, true, 24739, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        ResponseBody body = null;
        try {
            Request request = new Request.Builder()
                    .url(fromUrl)
                    .build();
            // execute() is synchronous; network failures surface as IOException, which the catch
            // below turns into false.
            Response response = httpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                HotfixLog.w("syncDownloadOnlyByReadStream: response return invalide code: " + response.code());
                // The response is closed here because this return happens before body is assigned,
                // so the finally block would not release it.
                response.close();
                return false;
            }
            body = response.body();
            if (body == null) {
                HotfixLog.w("syncDownloadOnlyByReadStream: body is null");
                return false;
            }
            // contentLength is -1 when the server sends no length, and saveToFile receives that
            // value unchanged.
            long contentLength = body.contentLength();
            HotfixLog.i("syncDownloadOnlyByReadStream: contentLength " + contentLength);

            // The outcome is decided by saveToFile's result; any exception it throws also ends in
            // false.
            if (!HotFixUtils.saveToFile(targetFilePath, body.byteStream(), contentLength)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the body releases the stream and connection on every path past the null
            // check; a failure while closing is only printed.
            try {
                if (body != null) {
                    body.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 使用okio api 进行文件下载
     */
    public static boolean syncDownloadOnlyByOkio(String fromUrl, String targetFilePath) {
        if (PatchProxy.isSupport(new Object[]{fromUrl, targetFilePath}, null, changeQuickRedirect, true, 24740, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fromUrl, targetFilePath}, null, changeQuickRedirect, true, 24740, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Okio.sink opens this file for writing, replacing any existing content.
        File targetFile = new File(targetFilePath);

        BufferedSource source = null;
        BufferedSink sink = null;
        ResponseBody body = null;
        try {
            Request request = new Request.Builder()
                    .url(fromUrl)
                    .build();
            Response response = httpClient.newCall(request).execute();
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
            long contentLength = body.contentLength();
            HotfixLog.i("syncDownloadOnlyByOkio: contentLength " + contentLength);
            source = body.source();
            sink = Okio.buffer(Okio.sink(targetFile));

            // writeAll reads the source until it is exhausted and returns the byte count. flush
            // then pushes the buffered bytes to the file before the length checks.
            long writtenLength = sink.writeAll(source);
            sink.flush();

            // The length check runs only when the server reported a length. For example, 2048
            // reported but 1000 written returns false, while with an unknown length (-1) any
            // non-zero written size counts as success.
            if (contentLength > 0 && contentLength != writtenLength) {
                HotfixLog.w("syncDownloadOnlyByOkio: contentLength: " + contentLength + " writtenLength: " + writtenLength + " not match!");
                return false;
            }
            if (writtenLength > 0) {
                return true;
            }
            HotfixLog.w("syncDownloadOnlyByOkio: writtenLength: " + writtenLength + " !");
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closes the file sink, then the body; an IOException while closing is only
                // printed.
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

    /**
     * An IOException while opening or reading is printed rather than thrown. The hex of the digest
     * over the bytes fed so far is still returned.
     */
    public static String getFileChecksum(MessageDigest digest, File file) {
        if (PatchProxy.isSupport(new Object[]{digest, file}, null, changeQuickRedirect, true, 24741, new Class[]{MessageDigest.class, File.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{digest, file}, null, changeQuickRedirect, true, 24741, new Class[]{MessageDigest.class, File.class}, String.class);
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // Reads in 1024-byte chunks and updates the digest with only bytesCount bytes, since
            // the last read may fill the buffer only partly.
            byte[] byteArray = new byte[1024];
            int bytesCount;
            while ((bytesCount = fis.read(byteArray)) != -1) {
                digest.update(byteArray, 0, bytesCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // digest() finishes the hash and resets the MessageDigest, so the same instance can be
        // passed in again.
        byte[] bytes = digest.digest();

        // Convert the digest bytes to a hexadecimal string
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 to the unsigned byte forces three hex digits, and substring(1) drops
            // the leading 1 to give a zero-padded pair. For example, 0x0a becomes 266, then "10a",
            // then "0a"; -1 becomes 255 + 256 = 511, then "1ff", then "ff".
            sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }
}
