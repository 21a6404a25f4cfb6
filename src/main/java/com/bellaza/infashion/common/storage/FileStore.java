/*
 * Writes a Bitmap or a raw byte array to a file path and reports success as a boolean. The Bitmap
 * is compressed in a chosen format and quality. Missing parent directories and the file are
 * created first. The shorter overloads fill in PNG and quality 100 and end in the four-argument
 * bitmap store; the byte-array store stands alone. Each storeAsync starts a new Thread that calls
 * the matching store and passes the result to an OnStoreListener. onDone runs on the main thread
 * only if mHandler was set, which happens only for instances built on the main thread; otherwise
 * it runs on the worker thread.
 */
package com.bellaza.infashion.common.storage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bellaza.infashion.common.storage.tools.StringTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStore {

    /**
     * Static hook checked by PatchProxy.isSupport in every method here; the anonymous Thread and
     * Runnable classes declare their own copies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null only for instances built on the main looper; storeAsync posts the listener callback
     * through it, or else calls the listener directly on the worker thread.
     */
    private Handler mHandler;

    private FileStore() {
        // new Handler() with no argument binds to the current thread's looper, and this comparison
        // ensures that looper is the main one, so posted work later runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mHandler = new Handler();
        } else {
            mHandler = null;
        }
    }

    public static FileStore instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7433, new Class[0], FileStore.class)) {
            return (FileStore) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7433, new Class[0], FileStore.class);
        } else {
            // Not a singleton: every call builds a fresh object, so the thread that calls
            // instance(), not the one calling storeAsync, decides where async results are
            // delivered.
            return new FileStore();
        }
    }

    public boolean store(String fileFullPath, Bitmap data) {
        if (PatchProxy.isSupport(new Object[]{fileFullPath, data}, this, changeQuickRedirect, false, 7434, new Class[]{String.class, Bitmap.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileFullPath, data}, this, changeQuickRedirect, false, 7434, new Class[]{String.class, Bitmap.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Defaults to PNG at quality 100; PNG is lossless and Bitmap.compress ignores quality
            // for it.
            return store(fileFullPath, data, Bitmap.CompressFormat.PNG, 100);
        }
    }

    public boolean store(String fileFullPath, Bitmap data, Bitmap.CompressFormat compressFormat) {
        if (PatchProxy.isSupport(new Object[]{fileFullPath, data, compressFormat}, this, changeQuickRedirect, false, 7435, new Class[]{String.class, Bitmap.class, Bitmap.CompressFormat.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileFullPath, data, compressFormat}, this, changeQuickRedirect, false, 7435, new Class[]{String.class, Bitmap.class, Bitmap.CompressFormat.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Quality 100 only matters for lossy formats such as JPEG or WEBP.
            return store(fileFullPath, data, compressFormat, 100);
        }
    }

    public boolean store(String fileFullPath, Bitmap data, Bitmap.CompressFormat compressFormat, int quality) {
        if (PatchProxy.isSupport(new Object[]{fileFullPath, data, compressFormat, new Integer(quality)}, this, changeQuickRedirect, false, 7436, new Class[]{String.class, Bitmap.class, Bitmap.CompressFormat.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileFullPath, data, compressFormat, new Integer(quality)}, this, changeQuickRedirect, false, 7436, new Class[]{String.class, Bitmap.class, Bitmap.CompressFormat.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else {
            boolean result = false;
            String parentPath = StringTools.getFileParentPath(fileFullPath);
            File parentFile = new File(parentPath);
            // mkdirs results are not checked, so a failure here only shows up later, when
            // createNewFile or the FileOutputStream fails and the method returns false.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            // If something that is not a directory already sits at the parent path, it is deleted
            // and replaced by a directory so the file can be created inside it.
            if (!parentFile.isDirectory()) {
                parentFile.delete();
                parentFile.mkdirs();
            }
            File file = new File(fileFullPath);
            // An existing file is kept here but truncated when the stream opens below, since
            // FileOutputStream(File) writes from the start rather than appending.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    // result is still false at this point, so each early return reports failure.
                    return result;
                }
            }

            FileOutputStream fileOutputStream;
            try {
                fileOutputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return result;
            }
            // The result is whatever Bitmap.compress reports, and data must be non-null. Errors
            // from flush and close below are only printed and leave result unchanged, so true can
            // come back even if the final write-out failed.
            result = data.compress(compressFormat, quality, fileOutputStream);
            try {
                fileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public void storeAsync(final String fileFullPath, final Bitmap data, final OnStoreListener listener) {
        if (PatchProxy.isSupport(new Object[]{fileFullPath, data, listener}, this, changeQuickRedirect, false, 7437, new Class[]{String.class, Bitmap.class, OnStoreListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileFullPath, data, listener}, this, changeQuickRedirect, false, 7437, new Class[]{String.class, Bitmap.class, OnStoreListener.class}, Void.TYPE);
        } else {
            // Shortest form: PNG at quality 100, passed on to the five-argument version.
            storeAsync(fileFullPath, data, Bitmap.CompressFormat.PNG, 100, listener);
        }
    }

    public void storeAsync(final String fileFullPath, final Bitmap data, final Bitmap.CompressFormat compressFormat, final OnStoreListener listener) {
        if (PatchProxy.isSupport(new Object[]{fileFullPath, data, compressFormat, listener}, this, changeQuickRedirect, false, 7438, new Class[]{String.class, Bitmap.class, Bitmap.CompressFormat.class, OnStoreListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileFullPath, data, compressFormat, listener}, this, changeQuickRedirect, false, 7438, new Class[]{String.class, Bitmap.class, Bitmap.CompressFormat.class, OnStoreListener.class}, Void.TYPE);
        } else {
            storeAsync(fileFullPath, data, compressFormat, 100, listener);
        }
    }

    public void storeAsync(final String fileFullPath, final Bitmap data, final Bitmap.CompressFormat compressFormat, final int quality, final OnStoreListener listener) {
        if (PatchProxy.isSupport(new Object[]{fileFullPath, data, compressFormat, new Integer(quality), listener}, this, changeQuickRedirect, false, 7439, new Class[]{String.class, Bitmap.class, Bitmap.CompressFormat.class, Integer.TYPE, OnStoreListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileFullPath, data, compressFormat, new Integer(quality), listener}, this, changeQuickRedirect, false, 7439, new Class[]{String.class, Bitmap.class, Bitmap.CompressFormat.class, Integer.TYPE, OnStoreListener.class}, Void.TYPE);
        } else {
            // Each call starts its own unpooled thread and the caller returns at once, so
            // concurrent calls on the same path run with no ordering between them.
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7442, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7442, new Class[0], Void.TYPE);
                    } else {
                        // The blocking store runs on the worker thread; isOk is final so the
                        // posted Runnable can capture it.
                        final boolean isOk = store(fileFullPath, data, compressFormat, quality);
                        if (mHandler != null) {
                            // With a main-thread handler, onDone is queued on the main thread and
                            // runs after the main thread's current work finishes.
                            mHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7443, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7443, new Class[0], Void.TYPE);
                                    } else {
                                        if (listener != null) {
                                            listener.onDone(isOk);
                                        }
                                    }
                                }
                            });
                        } else {
                            // Without a handler, onDone runs directly on the worker thread, so a
                            // listener that touches views must switch to the main thread itself.
                            if (listener != null) {
                                listener.onDone(isOk);
                            }
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Writes the array exactly as given, after the same parent-directory and file-creation steps
     * as the bitmap store.
     */
    public boolean store(String fileName, byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{fileName, bytes}, this, changeQuickRedirect, false, 7440, new Class[]{String.class, byte[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileName, bytes}, this, changeQuickRedirect, false, 7440, new Class[]{String.class, byte[].class}, Boolean.TYPE)).booleanValue();
        } else {
            boolean result = false;
            String parentPath = StringTools.getFileParentPath(fileName);
            File parentFile = new File(parentPath);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            if (!parentFile.isDirectory()) {
                parentFile.delete();
                parentFile.mkdirs();
            }

            File file = new File(fileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return result;
                }
            }

            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                // result becomes true only after both write and close succeed; bytes must be
                // non-null, and an empty array leaves an empty file.
                outputStream.write(bytes);
                outputStream.close();
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = false;

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                result = false;

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            return result;
        }
    }

    public void storeAsync(final String fileName, final byte[] bytes, final OnStoreListener listener) {
        if (PatchProxy.isSupport(new Object[]{fileName, bytes, listener}, this, changeQuickRedirect, false, 7441, new Class[]{String.class, byte[].class, OnStoreListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileName, bytes, listener}, this, changeQuickRedirect, false, 7441, new Class[]{String.class, byte[].class, OnStoreListener.class}, Void.TYPE);
        } else {
            // Same flow as the bitmap storeAsync: store on a fresh thread, then deliver isOk
            // through mHandler when present or directly otherwise.
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7444, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7444, new Class[0], Void.TYPE);
                    } else {
                        final boolean isOk = store(fileName, bytes);
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7445, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7445, new Class[0], Void.TYPE);
                                    } else {
                                        if (listener != null) {
                                            listener.onDone(isOk);
                                        }
                                    }
                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.onDone(isOk);
                            }
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Receives the boolean from store; storeAsync accepts a null listener and then simply drops
     * the result.
     */
    public interface OnStoreListener {
        void onDone(boolean isOk);
    }
}
