// Stand-in for Titanic (com.romainpiel.titanic.library.TitanicTextView): a TextView whose letters are filled with a
// moving wave (the part below the wave in the text colour, above it faint), positioned by maskX/maskY.
package com.romainpiel.titanic.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class TitanicTextView extends TextView {
    private BitmapShader shader;
    private final Matrix shaderMatrix = new Matrix();
    private int waveWidth;
    private int waveHeight;
    private float maskX;
    private float maskY;
    private boolean sinking;

    public TitanicTextView(Context context) {
        super(context);
    }

    public TitanicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitanicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getMaskX() {
        return maskX;
    }

    public void setMaskX(float maskX) {
        this.maskX = maskX;
        invalidate();
    }

    public float getMaskY() {
        return maskY;
    }

    public void setMaskY(float maskY) {
        this.maskY = maskY;
        invalidate();
    }

    public boolean isSinking() {
        return sinking;
    }

    /** While sinking, the letters are drawn through the wave; otherwise as a plain TextView. */
    public void setSinking(boolean sinking) {
        this.sinking = sinking;
        invalidate();
    }

    public int getWaveWidth() {
        return waveWidth;
    }

    public int getWaveHeight() {
        return waveHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createShader();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        createShader();
    }

    /** One period of the wave, as tall as the text: text colour below a sine line, a faint tint above. */
    private void createShader() {
        int h = getHeight();
        if (h <= 0) {
            return;
        }
        waveHeight = h;
        waveWidth = Math.max(8, h);
        Bitmap wave = Bitmap.createBitmap(waveWidth, waveHeight * 2, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(wave);
        int color = getCurrentTextColor();
        c.drawColor(Color.argb(60, Color.red(color), Color.green(color), Color.blue(color)));
        Path path = new Path();
        float amp = waveHeight / 10f;
        path.moveTo(0, waveHeight);
        for (int x = 0; x <= waveWidth; x++) {
            float y = waveHeight + (float) (amp * Math.sin(2 * Math.PI * x / waveWidth));
            path.lineTo(x, y);
        }
        path.lineTo(waveWidth, waveHeight * 2);
        path.lineTo(0, waveHeight * 2);
        path.close();
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        c.drawPath(path, p);
        shader = new BitmapShader(wave, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sinking && shader != null) {
            Paint paint = getPaint();
            if (paint.getShader() == null) {
                paint.setShader(shader);
            }
            // the wave line sits at maskY; maskX scrolls it sideways
            shaderMatrix.setTranslate(maskX, maskY - waveHeight);
            shader.setLocalMatrix(shaderMatrix);
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
