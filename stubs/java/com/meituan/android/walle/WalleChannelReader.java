/*
 * Stand-in for Walle's channel reader (com.meituan.android.walle), which no registry serves.
 * A channel-packaged APK carries its channel as a JSON value ({"channel":"..."}) in an ID-value
 * pair of the APK Signing Block, the block that sits right before the ZIP central directory.
 * This reads that pair from the installed APK file. No APK file, no signing block or no pair
 * gives null (or the given default).
 */
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    public static String getChannel(Context context, String defaultChannel) {
        String channel = null;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            if (info != null && info.sourceDir != null) {
                File apk = new File(info.sourceDir);
                if (apk.isFile()) {
                    String json = readChannelJson(apk);
                    if (json != null) {
                        channel = new JSONObject(json).optString("channel", null);
                    }
                }
            }
        } catch (Exception e) {
            channel = null;
        }
        return channel == null || channel.length() == 0 ? defaultChannel : channel;
    }

    private static String readChannelJson(File apk) throws Exception {
        RandomAccessFile file = new RandomAccessFile(apk, "r");
        try {
            long fileSize = file.length();
            if (fileSize < EOCD_MIN_SIZE) {
                return null;
            }
            // The end of central directory record ends the file, followed only by its comment.
            int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xffff);
            byte[] tail = new byte[tailSize];
            file.seek(fileSize - tailSize);
            file.readFully(tail);
            ByteBuffer tailBuf = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = -1;
            for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
                if (tailBuf.getInt(i) == EOCD_SIGNATURE
                        && (tailBuf.getShort(i + 20) & 0xffff) == tailSize - EOCD_MIN_SIZE - i) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long cdOffset = tailBuf.getInt(eocd + 16) & 0xffffffffL;
            if (cdOffset < 32 || cdOffset > fileSize) {
                return null;
            }
            // Signing block footer: size (8 bytes) then the 16-byte magic.
            byte[] footer = new byte[24];
            file.seek(cdOffset - 24);
            file.readFully(footer);
            ByteBuffer footerBuf = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
            if (footerBuf.getLong(8) != SIG_BLOCK_MAGIC_LO || footerBuf.getLong(16) != SIG_BLOCK_MAGIC_HI) {
                return null;
            }
            long blockSize = footerBuf.getLong(0);
            long blockStart = cdOffset - blockSize - 8;
            if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            byte[] pairs = new byte[(int) (blockSize - 24)];
            file.seek(blockStart + 8);
            file.readFully(pairs);
            ByteBuffer pairBuf = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
            while (pairBuf.remaining() >= 12) {
                long length = pairBuf.getLong();
                if (length < 4 || length > pairBuf.remaining()) {
                    return null;
                }
                int id = pairBuf.getInt();
                int valueLength = (int) (length - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairBuf.get(value);
                    return new String(value, "UTF-8");
                }
                pairBuf.position(pairBuf.position() + valueLength);
            }
            return null;
        } finally {
            file.close();
        }
    }
}
