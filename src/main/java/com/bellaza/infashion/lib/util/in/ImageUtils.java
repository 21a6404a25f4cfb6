/*
 * Builds cache file names for downloaded images and videos from an MD5 hash of the URL written in
 * base 36, and pulls a file suffix out of a URL. All the name builders go through md5, which
 * passes the URL bytes to getMD5 and then formats the digest. Each method first asks PatchProxy
 * whether a patch replaces it, and runs its own body only when no patch does.
 */
package com.bellaza.infashion.lib.util.in;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageUtils {
    /**
     * Base that md5 uses to print the digest; base 36 gives a shorter name than hex for the same
     * number.
     */
    static final private int RADIX = 36;//md5 结果转换为36进制字符串
    private static final String HASH_ALGORITHM = "MD5";

    public static String getPasterMd5NameFromUrl(String url) {
        if(PatchProxy.isSupport(new Object[]{url},null,changeQuickRedirect,true,12273,new Class[]{String.class},String.class)){
            return (String) PatchProxy.accessDispatch( new Object[]{url},null,changeQuickRedirect,true,12273,new Class[]{String.class},String.class);
        }else{
            // Defaults the prefix to a dot, so any non-empty URL becomes "." plus its base-36 hash
            // plus ".png".
            return getPasterMd5NameFromUrl(url, ".");
        }
    }

    public static String getPasterMd5NameFromUrl(String url, String startWith) {
        if(PatchProxy.isSupport(new Object[]{url,startWith},null,changeQuickRedirect,true,12274,new Class[]{String.class,String.class},String.class)){
            return (String) PatchProxy.accessDispatch( new Object[]{url,startWith},null,changeQuickRedirect,true,12274,new Class[]{String.class,String.class},String.class);
        }else{
            // A null or empty URL gives the fixed name ".null.png" and ignores startWith, so every
            // such call shares one file name.
            return TextUtils.isEmpty(url) ? ".null.png" : startWith + md5(url) + ".png";
        }
    }

    public static String getPasterMd5NameFromUrl(String url, String startWith, String endWith) {
        if(PatchProxy.isSupport(new Object[]{url,startWith,endWith},null,changeQuickRedirect,true,12275,new Class[]{String.class,String.class,String.class},String.class)){
            return (String) PatchProxy.accessDispatch( new Object[]{url,startWith,endWith},null,changeQuickRedirect,true,12275,new Class[]{String.class,String.class,String.class},String.class);
        }else{
            // The empty-URL fallback keeps endWith but drops startWith, giving ".null.jpg" when
            // endWith is ".jpg".
            return TextUtils.isEmpty(url) ? ".null" + endWith : startWith + md5(url) + endWith;
        }
    }

    public static String getPasterMd5NameFromUrlToVideo(String url) {
        if(PatchProxy.isSupport(new Object[]{url},null,changeQuickRedirect,true,12276,new Class[]{String.class},String.class)){
            return (String) PatchProxy.accessDispatch( new Object[]{url},null,changeQuickRedirect,true,12276,new Class[]{String.class},String.class);
        }else{
            return TextUtils.isEmpty(url) ? ".null.mp4" : "." + md5(url) + ".mp4";

        }
    }

    public static String md5(String in) {
        String ret;
        if (PatchProxy.isSupport(new Object[]{in}, null, changeQuickRedirect, true, 12277, new Class[]{String.class}, String.class)) {
            ret = (String)PatchProxy.accessDispatch(new Object[]{in}, null, changeQuickRedirect, true, 12277, new Class[]{String.class}, String.class);
        } else {
            // getBytes uses the platform default charset, so a given URL hashes the same only
            // where that charset is the same.
            byte[] data = getMD5(in.getBytes());
            // BigInteger reads the 16 digest bytes as a signed number and abs drops the sign;
            // toString omits leading zeros, so the name length varies from hash to hash.
            ret = new BigInteger(data).abs().toString(RADIX);
        }

        return ret;
    }

    private static byte[] getMD5(byte[] data) {
        byte[] hash = null;
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 12278, new Class[]{byte[].class}, byte[].class)) {
            hash = (byte[])PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 12278, new Class[]{byte[].class}, byte[].class);
        } else {
            try {
                MessageDigest instance = MessageDigest.getInstance(HASH_ALGORITHM);
                instance.update(data);
                hash = instance.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        return hash;
    }

    /**
     * 从url获取文件后缀
     */
    public static String getFileSuffixFromUrl(String url) {
        if(PatchProxy.isSupport(new Object[]{url},null,changeQuickRedirect,true,12279,new Class[]{String.class},String.class)){
            return (String) PatchProxy.accessDispatch( new Object[]{url},null,changeQuickRedirect,true,12279,new Class[]{String.class},String.class);
        }else{
            if (url != null && -1 != url.lastIndexOf(".")) {
                int index = url.lastIndexOf("/");

                // A URL with no slash returns null even if it has a dot, e.g. "pic.png".
                if (index != -1) {
                    String nameAndSuffix = url.substring(index + 1);
                    int indexOf = nameAndSuffix.lastIndexOf(".");
                    String suffix = null;
                    if (indexOf != -1) {
                        suffix = new String(nameAndSuffix.substring(indexOf + 1));
                    }

                    return suffix;
                }
            }
            return null;

        }

    }
    /**
     * Redirect handle that every PatchProxy.isSupport call in this class consults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
