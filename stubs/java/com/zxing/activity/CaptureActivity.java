// Stand-in for the QR scan screen copied in from the zxing Android sample (com.zxing.activity.CaptureActivity).
// It hosts the app's own scanner (com.bellaza.lib.comm.qrcode.fragment.QRCodeFragment: the back camera's
// preview frames, NV21, decoded with zxing core) and opens what a code holds: an in:// link through the
// app's protocols, a web link in the app's browser (in://webview), other text as a toast. Nobody reads a
// result from this screen: its callers only start it. Its "相册" button has the scanner read a picked picture.
package com.zxing.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.lib.comm.qrcode.fragment.QRCodeFragment;
import com.bellaza.lib.comm.qrcode.fragment.ScanResultListener;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends FragmentActivity implements ScanResultListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QRCodeFragment scan = (QRCodeFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (scan == null) {
            scan = new QRCodeFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, scan).commit();
        }
        scan.setScanResultListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final QRCodeFragment scan = (QRCodeFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        TextView album = new TextView(this);
        album.setId(android.R.id.button1);
        album.setText("相册");
        album.setTextColor(0xFFFFFFFF);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        album.setPadding(pad, pad, pad, pad);
        album.setOnClickListener(v -> scan.selectPictureFormGallery());
        addContentView(album, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** The QR code in the picture, or null when there is none. */
    public static Result decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        LuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Override
    public void onScanQRodeOpenCameraError(String desc) {
        Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onScanQRCodeSuccess(String url) {
        String text = url.trim();
        String scheme = Uri.parse(text).getScheme();
        if ("in".equals(scheme)) {
            ProtocolManager.execProtocol(this, text);
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            ProtocolManager.execProtocol(this, "in://webview?url=" + Uri.encode(text));
        } else {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    @Override
    public void onScanQRCodeFailed(String url) {
        Toast.makeText(this, url, Toast.LENGTH_SHORT).show();
    }
}
