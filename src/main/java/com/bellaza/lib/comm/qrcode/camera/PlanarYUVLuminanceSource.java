/*
 * Exposes the luminance of a YUV frame to ZXing through a crop window, without copying the data at
 * construction. The Y plane is the first dataWidth * dataHeight bytes, one byte per pixel, row
 * after row. getRow and getMatrix copy rows out of that plane at the crop offset, and crop builds
 * a new instance over the same array with the offsets added.
 */
package com.bellaza.lib.comm.qrcode.camera;

import com.google.zxing.LuminanceSource;

/**
 * Luminance source over the Y plane of a YUV (NV21 / YUV420) frame, such as a camera preview frame
 * or the buffer built by QRCodeFragment.rgb2YUV. Only the crop rectangle is exposed.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                                    int width, int height) {
        super(width, height);
        // Only the right and bottom edges are checked; the caller must pass non-negative left and
        // top.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Example: dataWidth 1080, top 659, left 202 and y 0 start the copy at 659 * 1080 + 202 =
        // 711922.
        int offset = (y + top) * dataWidth + left;
        System.arraycopy(yuvData, offset, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        // When the crop covers the whole frame, the caller gets the backing array itself, not a
        // copy.
        if (width == dataWidth && height == dataHeight) {
            return yuvData;
        }
        int area = width * height;
        byte[] matrix = new byte[area];
        int inputOffset = top * dataWidth + left;
        // Full-width crops are one contiguous block, so a single copy suffices.
        if (width == dataWidth) {
            System.arraycopy(yuvData, inputOffset, matrix, 0, area);
            return matrix;
        }
        // Otherwise each row is copied separately, stepping a whole data row in the source and a
        // crop row in the result.
        for (int y = 0; y < height; y++) {
            System.arraycopy(yuvData, inputOffset, matrix, y * width, width);
            inputOffset += dataWidth;
        }
        return matrix;
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }

    @Override
    public LuminanceSource crop(int left, int top, int width, int height) {
        // The new offsets are relative to this crop, so nested crops add up against the original
        // data.
        return new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, this.left + left,
                this.top + top, width, height);
    }

    public int getDataWidth() {
        return dataWidth;
    }

    public int getDataHeight() {
        return dataHeight;
    }
}
