package com.bellaza.lib.comm.qrcode.fragment;

/**
 * Receives the outcome of a QR scan: camera failure, a decoded link, or a failed decode.
 */
public interface ScanResultListener {

    /**
     * 打开相机失败
     *
     * @param desc 描述
     */
    void onScanQRodeOpenCameraError(String desc);

    /**
     * 解析成功
     *
     * @param url 相关连接
     */
    void onScanQRCodeSuccess(String url);

    /**
     * 解析失败
     *
     * @param url 相关连接
     */
    void onScanQRCodeFailed(String url);
}
