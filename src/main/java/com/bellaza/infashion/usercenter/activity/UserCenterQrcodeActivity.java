package com.bellaza.infashion.usercenter.activity;

import com.bellaza.router.RouterPath;
import com.zxing.activity.CaptureActivity;

/**
 * The QR code page (usercenter/qrcode, opened by in://scan and my card's scan button): the same
 * scanner the face-to-face page opens.
 */
@RouterPath(path = "usercenter/qrcode")
public class UserCenterQrcodeActivity extends CaptureActivity {
}
