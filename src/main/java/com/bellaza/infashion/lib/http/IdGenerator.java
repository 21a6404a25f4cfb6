/*
 * Gives the app one device identifier that survives data loss, plus cached push-service IDs. The
 * identifier is kept in two encrypted copies: one in a SpStore preference file and one in a hidden
 * file on external storage. getUdid reads both copies and reconciles them, and builds a new
 * identifier from IMEI, ANDROID_ID and serial only when neither copy exists. Getui and Huawei push
 * IDs are held in memory, saved as JSON with their timestamps, and judged stale after twelve
 * hours. Every method first asks PatchProxy whether a redirect is installed for its number; if one
 * is, it returns the dispatched result instead of running its own body.
 */
package com.bellaza.infashion.lib.http;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.EncryptContextProvider;
import com.bellaza.infashion.lib.api.BellazaEncryptAPI;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * UDID是唯一id的生成器
 * SharedPreference和文件存储均加密。
 */
public class IdGenerator {
    private static final String LOG_TAG = "IdGenerator";
    /**
     * Name of the SpStore preference file that holds the encrypted identifier and the push IDs.
     */
    public static final String PREFERENCE = "com.bellaza.infashion.IdGenerator";
    /**
     * Preference key for the encrypted identifier; getFromPrefs reads it and saveInToPrefs writes
     * it.
     */
    public static final String KEY_UDID = "nerv";
    public static final String KEY_PUSH_ID = "push_id";
    /**
     * In-memory copy of the Getui client ID, filled by setClientId or lazily by getGetuiClientId.
     */
    private BeanGetuiCid mBeanGetuiCid;
    public static final String KEY_GETUI_CLIENT_ID = "clientid";
    public static final String KEY_HUAWEI_DEVICE_TOKEN = "devicetoken";
    private BeanHuaweiBid mBeanHuaweiDeviceToken;
    /**
     * Checked by PatchProxy.isSupport at the start of each method; while it holds no redirect, the
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static IdGenerator sInstance;
    private Context mReference;
    private SpStore mSpStore;
    /**
     * In this class it is assigned only in getPushId, from the store.
     */
    private String mPushId;

    /**
     * Passed as the second argument to both encrypt and decrypt, so the preference copy and the
     * file copy use the same value.
     */
    private static final String ADAM = "adrian";
    /**
     * File name of the identifier copy inside the hidden .inNerv directory.
     */
    private static final String LILITH = ".lilith";

    /**
     * 3600 * 1000 * 12 = 43,200,000 ms, which is 12 hours; shared by isExpired and isExpiredHW.
     */
    private static final long EXPIRED = 3600 * 1000 * 12;//过期时间(推送客户端id过期)3600*1000*12

    /**
     * Takes its context from EncryptContextProvider rather than from a caller, so the singleton
     * can be built from anywhere.
     */
    public IdGenerator() {
        mReference = EncryptContextProvider.getContext();
        mSpStore = new SpStore(mReference, PREFERENCE);
    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static IdGenerator getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10422, new Class[0], IdGenerator.class)) {
            return (IdGenerator) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10422, new Class[0], IdGenerator.class);
        }
        if (sInstance == null) {
            sInstance = new IdGenerator();
        }
        return sInstance;
    }

    /**
     * Writes the current mPushId as it is, so call getPushId first if it may not be loaded yet;
     * always returns true.
     */
    public boolean savePushId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10423, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10423, new Class[0], Boolean.TYPE)).booleanValue();
        }
        mSpStore.put(KEY_PUSH_ID, mPushId);
        return true;
    }

    /**
     * Loads from the store only while the cached value is null or empty; if nothing is stored, the
     * result is "".
     */
    public String getPushId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10424, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10424, new Class[0], String.class);
        }
        if (TextUtils.isEmpty(mPushId)) {
            mPushId = mSpStore.get(KEY_PUSH_ID, "");
        }

        return mPushId;
    }

    /**
     * Replaces the cached bean and saves it at once, so a later getGetuiClientId returns this
     * object without reading the store.
     */
    public void setClientId(String clientId, long timestamp) {
        if (PatchProxy.isSupport(new Object[]{clientId, new Long(timestamp)}, this, changeQuickRedirect, false, 10425, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clientId, new Long(timestamp)}, this, changeQuickRedirect, false, 10425, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        mBeanGetuiCid = new BeanGetuiCid();
        mBeanGetuiCid.clientId = clientId;
        mBeanGetuiCid.timestamp = timestamp;
        saveGetuiClientId();
    }

    private boolean saveGetuiClientId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10426, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10426, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // fastjson serializes the public clientId and timestamp fields, and getGetuiClientId
        // parses this same JSON back.
        String info = JSON.toJSONString(mBeanGetuiCid);
        mSpStore.put(KEY_GETUI_CLIENT_ID, info);
        return true;
    }

    /**
     * Reads the store at most once while the cache is empty; returns null when no JSON has been
     * saved.
     */
    public BeanGetuiCid getGetuiClientId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10427, new Class[0], BeanGetuiCid.class)) {
            return (BeanGetuiCid) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10427, new Class[0], BeanGetuiCid.class);
        }
        if (mBeanGetuiCid == null) {
            String info = mSpStore.get(KEY_GETUI_CLIENT_ID, "");
            if (!TextUtils.isEmpty(info)) {
                mBeanGetuiCid = JSON.parseObject(info, BeanGetuiCid.class);
            }
        }
        return mBeanGetuiCid;
    }

    /**
     * Reads mBeanGetuiCid directly, so setClientId or a successful getGetuiClientId must run
     * first. Example: with a timestamp of 1,000,000 it returns true once the current time passes
     * 43,201,000.
     */
    public boolean isExpired() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10428, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10428, new Class[0], Boolean.TYPE)).booleanValue();
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (mBeanGetuiCid.timestamp + EXPIRED < currentTimeMillis) {
            return true;
        }

        return false;
    }

    //HuaWei device token
    public void setDeviceToken(String token, long timestamp) {
        if (PatchProxy.isSupport(new Object[]{token, new Long(timestamp)}, this, changeQuickRedirect, false, 10429, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{token, new Long(timestamp)}, this, changeQuickRedirect, false, 10429, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        mBeanHuaweiDeviceToken = new BeanHuaweiBid();
        mBeanHuaweiDeviceToken.token = token;
        mBeanHuaweiDeviceToken.timestamp = timestamp;
        saveHDeviceToken();
    }

    private boolean saveHDeviceToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10430, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10430, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String info = JSON.toJSONString(mBeanHuaweiDeviceToken);
        mSpStore.put(KEY_HUAWEI_DEVICE_TOKEN, info);
        return true;
    }

    /**
     * Lazy load like getGetuiClientId; returns null when nothing is stored.
     */
    public BeanHuaweiBid getDeviceToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10431, new Class[0], BeanHuaweiBid.class)) {
            return (BeanHuaweiBid) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10431, new Class[0], BeanHuaweiBid.class);
        }
        if (mBeanHuaweiDeviceToken == null) {
            String info = mSpStore.get(KEY_HUAWEI_DEVICE_TOKEN, "");
            if (!TextUtils.isEmpty(info)) {
                mBeanHuaweiDeviceToken = JSON.parseObject(info, BeanHuaweiBid.class);
            }
        }
        return mBeanHuaweiDeviceToken;
    }

    /**
     * Needs mBeanHuaweiDeviceToken to be set by setDeviceToken or getDeviceToken; it uses the same
     * 12-hour window as isExpired.
     */
    public boolean isExpiredHW() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10432, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10432, new Class[0], Boolean.TYPE)).booleanValue();
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (mBeanHuaweiDeviceToken.timestamp + EXPIRED < currentTimeMillis) {
            return true;
        }
        return false;
    }

    public String getUdid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10433, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10433, new Class[0], String.class);
        }
        return getLonginus();
    }

    /**
     * Reconciles the two copies. With neither copy it generates an identifier and writes both.
     * With only the file copy, it restores the preferences. With only the preference copy, it
     * restores the file. When they disagree, the file value wins and overwrites the preferences.
     */
    private String getLonginus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10434, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10434, new Class[0], String.class);
        }
        String udidFromPrefs = getFromPrefs();
        if (TextUtils.isEmpty(udidFromPrefs)) {
            String udidFromFile = getFromFile();
            if (TextUtils.isEmpty(udidFromFile)) {
                String deviceId = getDeviceId(mReference);
                saveInToPrefs(deviceId);
                saveInToFile(deviceId);
                return deviceId;
            } else {
                saveInToPrefs(udidFromFile);
                return udidFromFile;
            }
        } else {
            // Reached when the preferences hold a value; the file is still read so either copy can
            // repair the other.
            String udidFromSDCard = getFromFile();
            if (TextUtils.isEmpty(udidFromSDCard)) {
                saveInToFile(udidFromPrefs);
                return udidFromPrefs;
            } else if (udidFromSDCard.equals(udidFromPrefs)
                    ) {
                return udidFromPrefs;
            } else {
                // A mismatch is settled in favour of the external file, which may survive a wipe
                // of app data that clears the preferences.
                saveInToPrefs(udidFromSDCard);
                return udidFromSDCard;
            }
        }

    }

    /**
     * Returns "" without calling decrypt when the key is absent or empty.
     */
    private String getFromPrefs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10435, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10435, new Class[0], String.class);
        }
        String udid = mSpStore.get(KEY_UDID, "");
        String result = "";
        if (!TextUtils.isEmpty(udid)) {
            result = decrypt(udid);
        }

        return result;
    }

    /**
     * Builds the path under external storage as Pictures/.inNerv and creates the directory if it
     * is missing, even on this read path.
     */
    private String getFromFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10436, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10436, new Class[0], String.class);
        }
        String publicDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "Pictures" + File.separator + ".inNerv";
        File dirFile = new File(publicDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String dudidFile = publicDir + File.separator + LILITH;
        byte[] fileData = convertFileToByte(dudidFile);
        // Null means the file is missing or could not be read fully; both cases, and an empty
        // file, give "".
        if (fileData != null) {
            String fileStr = new String(fileData);
            if (!TextUtils.isEmpty(fileStr)) {
                String result = "";
                if (!TextUtils.isEmpty(fileStr)) {
                    result = decrypt(fileStr);
                }

                return result;
            }
        }

        return "";
    }

    private void saveInToPrefs(String udid) {
        if (PatchProxy.isSupport(new Object[]{udid}, this, changeQuickRedirect, false, 10437, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{udid}, this, changeQuickRedirect, false, 10437, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Stores only the encrypted form; getFromPrefs undoes it with the same key.
        String encryptRet = encrypt(udid);
        mSpStore.put(KEY_UDID, encryptRet);
    }

    /**
     * Deletes any existing file before writing, so the file holds only the new encrypted value. IO
     * errors are printed and not thrown, which leaves the preference copy as the only one.
     */
    private void saveInToFile(String udid) {

        if (PatchProxy.isSupport(new Object[]{udid}, this, changeQuickRedirect, false, 10438, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{udid}, this, changeQuickRedirect, false, 10438, new Class[]{String.class}, Void.TYPE);
            return;
        }
        String encryptRet = encrypt(udid);
        String publicDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "Pictures" + File.separator + ".inNerv";
        File dirFile = new File(publicDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        FileOutputStream fos = null;
        String dudidFile = publicDir + File.separator + LILITH;
        File file = new File(dudidFile);
        if (file.exists()) {
            file.delete();
        }
        try {
            fos = new FileOutputStream(file);
            // UTF-8 bytes; getFromFile decodes them with the platform default charset.
            fos.write(encryptRet.getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String encrypt(String src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 10439, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 10439, new Class[]{String.class}, String.class);
        }
        String result = BellazaEncryptAPI.instance().encrypt(src, ADAM);
        return result;
    }

    private String decrypt(String dest) {
        if (PatchProxy.isSupport(new Object[]{dest}, this, changeQuickRedirect, false, 10440, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dest}, this, changeQuickRedirect, false, 10440, new Class[]{String.class}, String.class);
        }
        String result = BellazaEncryptAPI.instance().decrypt(dest, ADAM);
        return result;
    }

    private static final String DEVICE_PREFIX = "ariesGCM";

    private static String sCachedDeviceId;

    /**
     * Computed once per process and cached in sCachedDeviceId, so a later call returns the same
     * value even before either store is written.
     */
    private static String getDeviceId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10441, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10441, new Class[]{Context.class}, String.class);
        }
        if (sCachedDeviceId == null) {
            String imei = blockingGetIMEI(context);

            String androidId = null;
            try {
                // Any Throwable is swallowed and leaves androidId null; that counts as empty in
                // the check below.
                androidId = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID
                );
            } catch (Throwable e) {
                // ignore
            }
            String serial = null;
            // Build.SERIAL is read only when the SDK level is above 8, otherwise it stays null.
            if (Build.VERSION.SDK_INT > 8) {
                serial = Build.SERIAL;
            }

            // Falls back to a random value only when all three sources are empty. A random 64-bit
            // BigInteger gives up to 16 hex digits, which are hashed with MD5.
            if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(androidId) && TextUtils.isEmpty(serial)) {
                SecureRandom random = new SecureRandom();
                sCachedDeviceId = DEVICE_PREFIX + Encrypt.md5(new BigInteger(64, random).toString(16));
            } else {
                // Java string concatenation turns a null part into "null". For example, imei null
                // with androidId "a" and serial "s" hashes "nullas".
                sCachedDeviceId = DEVICE_PREFIX + Encrypt.md5(imei + androidId + serial);
            }
        }

        return sCachedDeviceId;
    }

    private static String sCachedIMEI;

    /**
     * Caches only a non-null IMEI, so a null result is queried again on the next call. Any
     * Throwable, such as a SecurityException when the phone-state permission is missing, is
     * swallowed and returns null.
     */
    public static String blockingGetIMEI(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10442, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10442, new Class[]{Context.class}, String.class);
        }
        if (sCachedIMEI != null) {
            return sCachedIMEI;
        }

        String imei = null;
        try {
            imei = ((TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE))
                    .getDeviceId();
            if (imei != null) {
                sCachedIMEI = imei;
            }
        } catch (Throwable e) {
            // ignore
        }
        return imei;
    }

    //文件到byte数组
    public static byte[] convertFileToByte(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 10443, new Class[]{String.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 10443, new Class[]{String.class}, byte[].class);
        }
        byte[] ret = null;
        File file = new File(path);
        if (file.exists()) {
            CountingInputStream rndfis = null;
            try {
                rndfis = new CountingInputStream(new FileInputStream(file));
                // bytesRead is still 0 here, so the length asked for is the whole file size, cast
                // to int.
                ret = streamToBytes(rndfis, (int) (file.length() - rndfis.bytesRead));
            } catch (IOException e) {
            } finally {
                if (rndfis != null) {
                    try {
                        rndfis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Loops because a single read may return fewer bytes than asked. It stops at the length or at
     * end of stream, and throws if it got fewer than length bytes.
     */
    private static byte[] streamToBytes(InputStream in, int length) throws IOException {

        if (PatchProxy.isSupport(new Object[]{in, new Integer(length)}, null, changeQuickRedirect, true, 10444, new Class[]{InputStream.class, Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{in, new Integer(length)}, null, changeQuickRedirect, true, 10444, new Class[]{InputStream.class, Integer.TYPE}, byte[].class);
        }
        byte[] bytes = new byte[length];
        int count;
        int pos = 0;
        while (pos < length && ((count = in.read(bytes, pos, length - pos)) != -1)) {
            pos += count;
        }
        if (pos != length) {
            throw new IOException("Expected " + length + " bytes, read " + pos + " bytes");
        }
        return bytes;
    }

    /**
     * Keeps a running count of bytes delivered through either read method; end of stream (-1) is
     * not counted.
     */
    private static class CountingInputStream extends FilterInputStream {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int bytesRead = 0;

        private CountingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10445, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10445, new Class[0], Integer.TYPE)).intValue();
            }
            int result = super.read();
            if (result != -1) {
                ++bytesRead;
            }
            return result;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            if (PatchProxy.isSupport(new Object[]{buffer, new Integer(offset), new Integer(count)}, this, changeQuickRedirect, false, 10446, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{buffer, new Integer(offset), new Integer(count)}, this, changeQuickRedirect, false, 10446, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
            }
            int result = super.read(buffer, offset, count);
            if (result != -1) {
                bytesRead += result;
            }
            return result;
        }
    }

    /**
     * A plain bean with public fields so fastjson can write and read it; timestamp is in
     * milliseconds, matching System.currentTimeMillis in isExpired.
     */
    public static class BeanGetuiCid {
        public String clientId;
        public long timestamp;
    }

    /**
     * Same shape as BeanGetuiCid, used for the Huawei token and isExpiredHW.
     */
    public static class BeanHuaweiBid {
        public String token;
        public long timestamp;
    }
}
