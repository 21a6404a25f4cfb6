package com.bellaza.infashion.lib.http.cache;

import com.bellaza.infashion.lib.http.encrypt.Encrypt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cache kept as one file per key in a folder: the key, the two expiry times and the bytes. The
 * file name is the md5 of the key.
 */
public class DiskBasedCache implements Cache {

    private final File mRootDirectory;

    public DiskBasedCache(File rootDirectory) {
        mRootDirectory = rootDirectory;
    }

    @Override
    public synchronized void initialize() {
        if (!mRootDirectory.exists()) {
            mRootDirectory.mkdirs();
        }
    }

    @Override
    public synchronized Entry get(String key) {
        File file = getFileForKey(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return read(file).entry;
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        if (entry == null) {
            return;
        }
        initialize();
        File file = getFileForKey(key);
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeUTF(key);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            byte[] data = entry.data != null ? entry.data : new byte[0];
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            closeQuietly(out);
        }
    }

    @Override
    public synchronized void invalidate(String key, boolean fullExpire) {
        Entry entry = get(key);
        if (entry != null) {
            entry.softTtl = 0;
            if (fullExpire) {
                entry.ttl = 0;
            }
            put(key, entry);
        }
    }

    @Override
    public synchronized void remove(String key) {
        getFileForKey(key).delete();
    }

    @Override
    public synchronized void clear() {
        File[] files = mRootDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Deletes every entry whose key contains blurKey.
     */
    public synchronized void ergodicDelete(String blurKey) {
        File[] files = mRootDirectory.listFiles();
        if (files == null || blurKey == null) {
            return;
        }
        for (File file : files) {
            try {
                if (read(file).key.contains(blurKey)) {
                    file.delete();
                }
            } catch (IOException e) {
                file.delete();
            }
        }
    }

    private File getFileForKey(String key) {
        return new File(mRootDirectory, Encrypt.md5(key));
    }

    private static class Record {
        String key;
        Entry entry;
    }

    private static Record read(File file) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            Record record = new Record();
            record.key = in.readUTF();
            Entry entry = new Entry();
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            int length = in.readInt();
            if (length < 0 || length > file.length()) {
                throw new IOException("bad cache file " + file);
            }
            entry.data = new byte[length];
            in.readFully(entry.data);
            record.entry = entry;
            return record;
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
