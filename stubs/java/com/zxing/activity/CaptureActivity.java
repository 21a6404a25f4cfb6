// Stand-in for the QR scan screen copied in from the zxing Android sample (com.zxing.activity.CaptureActivity).
// It shows the scan viewfinder; the camera is a device and is not opened here. Decoding is real (zxing core):
// decode(Bitmap) reads a QR code from a picture and handleDecode opens what it holds.
package com.zxing.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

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

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(new ViewfinderView(this), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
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

    /** Opens a link read from a code (the app's own links included), or shows the text; then closes the scan. */
    public void handleDecode(Result result) {
        String text = result == null ? null : result.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Uri uri = Uri.parse(text.trim());
        if (!TextUtils.isEmpty(uri.getScheme())) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                finish();
                return;
            } catch (ActivityNotFoundException e) {
                // nothing handles it: show the text instead
            }
        }
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        finish();
    }

    /** The dimmed screen with a clear square where the code is to be held. */
    static final class ViewfinderView extends View {
        private final Paint maskPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ViewfinderView(Context context) {
            super(context);
            maskPaint.setColor(0x99000000);
            framePaint.setColor(Color.GREEN);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            int size = Math.min(w, h) * 5 / 8;
            int left = (w - size) / 2, top = (h - size) / 2;
            canvas.drawRect(0, 0, w, top, maskPaint);
            canvas.drawRect(0, top, left, top + size, maskPaint);
            canvas.drawRect(left + size, top, w, top + size, maskPaint);
            canvas.drawRect(0, top + size, w, h, maskPaint);
            canvas.drawRect(left, top, left + size, top + size, framePaint);
        }
    }
}
