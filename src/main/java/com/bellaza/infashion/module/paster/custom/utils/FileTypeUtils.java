/*
 * Identifies an image type from a file's leading bytes. It turns them into uppercase hex and looks
 * the result up in a static table of magic-number prefixes. The full four-byte key is tried first,
 * then the first three bytes.
 */
package com.bellaza.infashion.module.paster.custom.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 判断文件类型
 *
 */
public class FileTypeUtils {
    public static final HashMap<String, String> mFileTypes = new HashMap<String, String>();
    static {
        mFileTypes.put("FFD8FF", "jpg");
        mFileTypes.put("89504E47", "png");
    }

    /**
     * 通过字节数组判断文件类型
     * @param data 字节数组
     * @return 判断出的文件扩展名，无扩展名则以空字符串""代替
     */
    public static String getFileType(byte[] data) {
        String type = "";
        // 数据不满足四字节文件头特征，不检测文件类型
        if (data.length != 4) {
            return type;
        }

        // 获取文件头
        String fileHeader = bytesToHexString(data);
        // Exact match, e.g. bytes 89 50 4E 47 become "89504E47", which maps to "png".
        type = mFileTypes.get(fileHeader);

        //获取文件前3个字节来判断图片类型
        if (TextUtils.isEmpty(type)) {
            // e.g. FF D8 FF E0 misses as "FFD8FFE0", but its prefix "FFD8FF" maps to "jpg".
            byte[] preThreeByte = Arrays.copyOf(data, 3);
            String preFileHeader = bytesToHexString(preThreeByte);
            if (!TextUtils.isEmpty(preFileHeader)) {
                type = mFileTypes.get(preFileHeader);
            }
        }
        // Null when neither key matches.
        return type;
    }

    /**
     * bytes转hex字符串
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking stops sign extension; byte -1 would otherwise print as "ffffffff".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            hex = hex.toUpperCase();
            // Pads one-digit values, e.g. 0x0A becomes "0A", so each byte takes two characters.
            if (hex.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }
}
