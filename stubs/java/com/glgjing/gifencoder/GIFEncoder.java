// Stand-in for the gif encoder (com.glgjing.gifencoder.GIFEncoder): writes an animated, looping GIF89a file. Frames
// are mapped to a fixed 6x7x6 colour cube with ordered dithering and LZW-compressed.
package com.glgjing.gifencoder;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GIFEncoder {
    private static final int[] BAYER4 = {0, 8, 2, 10, 12, 4, 14, 6, 3, 11, 1, 9, 15, 7, 13, 5};

    private int width;
    private int height;
    private float frameRate = 10f;
    private Bitmap firstFrame;
    private OutputStream out;
    private boolean started;

    public void setFrameRate(float fps) {
        if (fps > 0) {
            frameRate = fps;
        }
    }

    /** Takes the size of the GIF from the first frame, which is written when the file is started. */
    public void init(Bitmap first) {
        width = first.getWidth();
        height = first.getHeight();
        firstFrame = first;
    }

    public boolean start(String path) {
        try {
            return start(new BufferedOutputStream(new FileOutputStream(path)));
        } catch (IOException e) {
            return false;
        }
    }

    public boolean start(OutputStream os) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        out = os;
        try {
            writeString("GIF89a");
            writeShort(width);
            writeShort(height);
            out.write(0xF7); // global colour table of 256 entries
            out.write(0);    // background colour index
            out.write(0);    // pixel aspect ratio
            writePalette();
            // loop for ever
            out.write(0x21);
            out.write(0xFF);
            out.write(11);
            writeString("NETSCAPE2.0");
            out.write(3);
            out.write(1);
            writeShort(0);
            out.write(0);
            started = true;
            if (firstFrame != null) {
                addFrame(firstFrame);
                firstFrame = null;
            }
            return true;
        } catch (IOException e) {
            started = false;
            return false;
        }
    }

    public boolean addFrame(Bitmap frame) {
        if (!started || frame == null) {
            return false;
        }
        Bitmap bm = frame;
        if (bm.getWidth() != width || bm.getHeight() != height) {
            bm = Bitmap.createScaledBitmap(frame, width, height, true);
        }
        int[] argb = new int[width * height];
        bm.getPixels(argb, 0, width, 0, 0, width, height);
        if (bm != frame) {
            bm.recycle();
        }
        byte[] indexed = new byte[argb.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int c = argb[i];
                // ordered dither: threshold in -0.5..0.5 of one colour step
                float t = (BAYER4[(y & 3) * 4 + (x & 3)] + 0.5f) / 16f - 0.5f;
                int r = quant((c >> 16) & 0xFF, 5, t);
                int g = quant((c >> 8) & 0xFF, 6, t);
                int b = quant(c & 0xFF, 5, t);
                indexed[i] = (byte) (r * 42 + g * 6 + b);
            }
        }
        try {
            int delay = Math.max(2, Math.round(100f / frameRate));
            out.write(0x21);
            out.write(0xF9);
            out.write(4);
            out.write(0x04); // leave the frame in place
            writeShort(delay);
            out.write(0);
            out.write(0);
            out.write(0x2C);
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            out.write(0);
            out.write(8); // LZW minimum code size
            new Lzw(out).encode(indexed);
            out.write(0);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (!started) {
            return false;
        }
        started = false;
        try {
            out.write(0x3B);
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static int quant(int v, int steps, float threshold) {
        int q = Math.round(v * steps / 255f + threshold);
        return q < 0 ? 0 : Math.min(steps, q);
    }

    private void writePalette() throws IOException {
        for (int r = 0; r < 6; r++) {
            for (int g = 0; g < 7; g++) {
                for (int b = 0; b < 6; b++) {
                    out.write(r * 255 / 5);
                    out.write(g * 255 / 6);
                    out.write(b * 255 / 5);
                }
            }
        }
        for (int i = 252; i < 256; i++) {
            out.write(0);
            out.write(0);
            out.write(0);
        }
    }

    private void writeShort(int v) throws IOException {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write(s.charAt(i));
        }
    }

    /** GIF-flavoured LZW with 8-bit symbols, variable code width up to 12 bits, output in 255-byte sub-blocks. */
    private static final class Lzw {
        private static final int CLEAR = 256;
        private static final int EOI = 257;
        private static final int MAX_CODES = 4096;
        private static final int HSIZE = 5003;

        private final OutputStream out;
        private final int[] hashKeys = new int[HSIZE];
        private final int[] hashCodes = new int[HSIZE];
        private final byte[] block = new byte[255];
        private int blockLen;
        private int bitBuf;
        private int bitCount;
        private int codeSize;
        private int nextCode;
        private boolean clearPending;

        Lzw(OutputStream out) {
            this.out = out;
        }

        void encode(byte[] pixels) throws IOException {
            resetTable();
            codeSize = 9;
            clearPending = false;
            emit(CLEAR);
            if (pixels.length == 0) {
                emit(EOI);
                flush();
                return;
            }
            int prefix = pixels[0] & 0xFF;
            for (int i = 1; i < pixels.length; i++) {
                int k = pixels[i] & 0xFF;
                int key = (prefix << 8) | k;
                int h = lookup(key);
                if (hashKeys[h] == key) {
                    prefix = hashCodes[h];
                    continue;
                }
                emit(prefix);
                prefix = k;
                if (nextCode < MAX_CODES) {
                    hashKeys[h] = key;
                    hashCodes[h] = nextCode++;
                } else {
                    resetTable();
                    clearPending = true;
                    emit(CLEAR);
                }
            }
            emit(prefix);
            emit(EOI);
            flush();
        }

        private void resetTable() {
            java.util.Arrays.fill(hashKeys, -1);
            nextCode = EOI + 1;
        }

        /** Slot holding key, or the empty slot where it would go. */
        private int lookup(int key) {
            int h = (key * 31 + (key >>> 12)) % HSIZE;
            if (h < 0) h += HSIZE;
            while (hashKeys[h] != -1 && hashKeys[h] != key) {
                h = h + 1 == HSIZE ? 0 : h + 1;
            }
            return h;
        }

        private void emit(int code) throws IOException {
            bitBuf |= code << bitCount;
            bitCount += codeSize;
            while (bitCount >= 8) {
                put(bitBuf & 0xFF);
                bitBuf >>>= 8;
                bitCount -= 8;
            }
            // the decoder widens its codes one entry later than the encoder adds them
            if (clearPending) {
                codeSize = 9;
                clearPending = false;
            } else if (nextCode > (1 << codeSize) - 1 && codeSize < 12) {
                codeSize++;
            }
        }

        private void flush() throws IOException {
            if (bitCount > 0) {
                put(bitBuf & 0xFF);
                bitBuf = 0;
                bitCount = 0;
            }
            if (blockLen > 0) {
                out.write(blockLen);
                out.write(block, 0, blockLen);
                blockLen = 0;
            }
        }

        private void put(int b) throws IOException {
            block[blockLen++] = (byte) b;
            if (blockLen == 255) {
                out.write(255);
                out.write(block, 0, 255);
                blockLen = 0;
            }
        }
    }
}
