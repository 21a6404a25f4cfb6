package com.bellaza.im.hx;

import com.bellaza.lib.in.chat.Chat;

import java.io.File;

/**
 * 聊天图片的本地路径：a picture and its thumbnail are kept under the chat image folder by the
 * file name of their url.
 */
public class ImageUtils {

    public static String getImagePath(String remoteUrl) {
        return getImageDir() + File.separator + fileName(remoteUrl);
    }

    public static String getThumbnailImagePath(String thumbRemoteUrl) {
        return getImageDir() + File.separator + "th" + fileName(thumbRemoteUrl);
    }

    private static String fileName(String url) {
        if (url == null) {
            return "";
        }
        return url.substring(url.lastIndexOf("/") + 1);
    }

    private static String getImageDir() {
        return Chat.FOLDER_IN + File.separator + "chat" + File.separator + "image";
    }
}
