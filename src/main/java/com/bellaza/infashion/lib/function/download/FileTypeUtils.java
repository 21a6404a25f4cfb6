package com.bellaza.infashion.lib.function.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 通过文件头判断文件类型
 */
public class FileTypeUtils {
    public static final HashMap<String, String> mFileTypes = new HashMap<String, String>();
    static {
        mFileTypes.put("FFD8FF", "jpg");
        mFileTypes.put("89504E47", "png");
    }

    /**
     * 读取文件前4个字节判断类型
     *
     * @return 文件扩展名，判断不出时返回空字符串
     */
    public static String getFileType(File file) throws IOException {
        byte[] header = new byte[4];
        int read;
        InputStream is = new FileInputStream(file);
        try {
            read = is.read(header, 0, header.length);
        } finally {
            is.close();
        }
        if (read < 3) {
            return "";
        }
        String hex = bytesToHexString(header, read);
        if (read == 4 && mFileTypes.containsKey(hex)) {
            return mFileTypes.get(hex);
        }
        String type = mFileTypes.get(hex.substring(0, 6));
        return type == null ? "" : type;
    }

    private static String bytesToHexString(byte[] bytes, int length) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF).toUpperCase();
            if (hex.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }
}
