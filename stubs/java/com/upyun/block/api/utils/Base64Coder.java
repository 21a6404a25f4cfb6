/*
 * Stand-in for the UpYun Android SDK (com.upyun.block.api.utils.Base64Coder), which no registry
 * serves. Standard Base64 ('=' padding, no line breaks).
 */
package com.upyun.block.api.utils;

import android.util.Base64;

public class Base64Coder {

    public static char[] encode(byte[] in) {
        return Base64.encodeToString(in, Base64.NO_WRAP).toCharArray();
    }
}
