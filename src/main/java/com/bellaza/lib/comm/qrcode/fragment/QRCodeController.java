/*
 * Lets a QR scan screen ask its host to pick a gallery image.
 */
package com.bellaza.lib.comm.qrcode.fragment;

public interface QRCodeController {

    /**
     * 选择二维码图片
     */
    void selectPictureFormGallery();

}
