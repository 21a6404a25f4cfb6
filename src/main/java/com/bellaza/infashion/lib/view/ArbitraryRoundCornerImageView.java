/*
 * Draws the image as a center-cropped bitmap clipped to a rounded rectangle, with its own radius
 * for each corner. Every image setter converts its input into mBitmap, then calls update() and
 * invalidate(). update() rebuilds the path radii, content rect, shader and paint from the bitmap,
 * the padding and the current size, and onDraw fills the rounded path with that paint. update()
 * also runs on a size change and on the first draw, and does nothing until there is a bitmap and a
 * non-zero size. Every method except the constructors first asks PatchProxy.isSupport about the
 * static changeQuickRedirect; when that returns true, the call goes to PatchProxy.accessDispatch
 * instead of the body below it.
 */
package com.bellaza.infashion.lib.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;

public class ArbitraryRoundCornerImageView extends ImageView {
    private final String TAG = ArbitraryRoundCornerImageView.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mViewWidth;
    private int mViewHeight;
    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    /**
     * Corner radii in pixels, in the order top-left, top-right, bottom-right, bottom-left.
     * update() reads indexes 0 to 3, so any replacement array needs at least four entries.
     */
    private float[] mCornerRadius = new float[4];
    private Paint mBitmapPaint = new Paint();
    /**
     * Makes the first onDraw that has a bitmap run update() once, so the paint and rect match
     * whatever size the view has by then.
     */
    private boolean mIsFirstDraw = true;
    private RectF mDrawRoundRect;
    private Path mPath = new Path();
    /**
     * Two values per corner, the x and y radius, in the layout Path.addRoundRect expects.
     */
    private float[] mPathRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    private int mIvLeft;
    private int mIvRight;
    private int mIvTop;
    private int mIvBottom;

    public ArbitraryRoundCornerImageView(Context context) {
        this(context, null);
    }

    public ArbitraryRoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArbitraryRoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 12450, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 12450, new Class[]{Context.class}, void.class);
        } else {
            // dp2Px(0) returns 0.5 rather than 0, so each corner starts with a half-pixel radius.
            mCornerRadius[0] = dp2Px(context, 0);
            mCornerRadius[1] = dp2Px(context, 0);
            mCornerRadius[2] = dp2Px(context, 0);
            mCornerRadius[3] = dp2Px(context, 0);
        }
    }

    private float dp2Px(Context context, float dp) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dp)}, this, changeQuickRedirect, false, 12451, new Class[]{Context.class, float.class}, float.class)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{context, new Float(dp)}, this, changeQuickRedirect, false, 12451, new Class[]{Context.class, float.class}, float.class)).floatValue();
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            // The result stays a float, so the added 0.5 remains in the value. For example, 4dp at
            // density 3 gives 12.5.
            return dp * scale + 0.5f;
        }
    }

    /**
     * 圆角半径按顺时针顺序：左上 -- 右上 -- 右下 -- 左下
     */
    public void setCornerRadius(float[] radius) {
        if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, false, 12452, new Class[]{float[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, false, 12452, new Class[]{float[].class}, void.class);
        } else {
            // Keeps the caller's array itself, so later writes to it show up at the next update().
            // A null or shorter array throws there once a bitmap and a size exist.
            mCornerRadius = radius;
            update();
            invalidate();
        }
    }

    private void update() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12453, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12453, new Class[0], void.class);
        } else {
            // 随着getWidth和getHeight一直变，这些也要不停的改变
            if (mBitmap == null || getWidth() == 0 || getHeight() == 0) return;

            // ImageView顺时针的左上角开始，顺时针８个数字，代表相应方向的圆角半径
            mPathRadii[0] = mCornerRadius[0];
            // The x and y radii are equal for each corner, so every corner is a circular arc.
            mPathRadii[1] = mCornerRadius[0];

            mPathRadii[2] = mCornerRadius[1];
            mPathRadii[3] = mCornerRadius[1];

            mPathRadii[4] = mCornerRadius[2];
            mPathRadii[5] = mCornerRadius[2];

            mPathRadii[6] = mCornerRadius[3];
            mPathRadii[7] = mCornerRadius[3];

            // The path covers the content box inside the padding.
            mDrawRoundRect = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            // CLAMP repeats the bitmap's edge pixels wherever the scaled image stops short of the
            // rect, such as a sliver left by rounding the offset.
            mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            // center_crop
            int bitmapWidth = mBitmap.getWidth();
            int bitmapHeight = mBitmap.getHeight();

            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            int contentViewWidth = getWidth() - paddingLeft - paddingRight;
            int contentViewHeight = getHeight() - paddingTop - paddingBottom;

            float scale = 1.0f;
            float desX = 0;
            float desY = 0;

            // Compares aspect ratios by cross-multiplying instead of dividing. A 200x100 bitmap in
            // a 100x100 box gives 20000 > 10000, so it is scaled by height (1.0) and desX = (100 -
            // 200) * 0.5 = -50, cropping 50px from each side.
            if (bitmapWidth * contentViewHeight > contentViewWidth * bitmapHeight) { // 图片变窄
                scale = (float) contentViewHeight / (float) bitmapHeight; //　高度压缩的比例
                desX = (contentViewWidth - scale * bitmapWidth) * 0.5f;
            } else { // 图片变矮
                // A 100x200 bitmap in a 100x100 box gives scale 1.0 and desY = -50, which crops
                // top and bottom. Equal ratios also land here, with desY = 0.
                scale = (float) contentViewWidth / (float) bitmapWidth;
                desY = (contentViewHeight - scale * bitmapHeight) * 0.5f;
            }


            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.setScale(scale, scale);
            // 宽的就左右拉，瘦的就上下拖，这里坐标直接四舍五入取整
            matrix.postTranslate((int) (desX + 0.5f) + paddingLeft, (int) (desY + 0.5f) + paddingTop);
            mBitmapShader.setLocalMatrix(matrix);

            // A fresh anti-aliased paint replaces the plain default one so the curved edges are
            // smoothed.
            mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBitmapPaint.setStyle(Paint.Style.FILL);
            // 使 mBitmapPaint 获得画笔样式，定义Bitmap 着色的图像,此时还有一个matrix
            mBitmapPaint.setShader(mBitmapShader);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 12454, new Class[]{Bitmap.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 12454, new Class[]{Bitmap.class}, void.class);
        } else {
            // The bitmap is kept only in mBitmap; the ImageView setter is not called.
            mBitmap = bitmap;
            update();
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 12455, new Class[]{Drawable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 12455, new Class[]{Drawable.class}, void.class);
        } else {
            // A null drawable, or one drawableToBitamp cannot render, leaves mBitmap null, and
            // onDraw then draws only what super.onDraw draws.
            mBitmap = drawableToBitamp(drawable);
            update();
            invalidate();
        }
    }

    @Override
    public void setImageResource(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 12456, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 12456, new Class[]{int.class}, void.class);
        } else {
            // BitmapFactory.decodeResource returns null for a resource it cannot decode as a
            // bitmap, which leaves the view without a rounded image.
            mBitmap = BitmapFactory.decodeResource(getResources(), resId);
            update();
            invalidate();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 12457, new Class[]{Uri.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 12457, new Class[]{Uri.class}, void.class);
        } else {
            mBitmap = drawableToBitamp(getDrawableFromUri(uri));
            update();
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 12458, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 12458, new Class[]{Canvas.class}, void.class);
        } else {
            // The superclass draws first, so the rounded bitmap is painted over anything ImageView
            // itself renders.
            super.onDraw(canvas);
            if (mBitmap == null) {
                return;
            }
            if (mIsFirstDraw) {
                update();
                mIsFirstDraw = false;
            }
            // mDrawRoundRect is still null if update() has never got past its guard, for example
            // while the view has zero size.
            if ((mDrawRoundRect == null) || (mPathRadii == null) || (mPath == null) || (mBitmapPaint == null)) {
                return;
            }
            canvas.save();
            canvas.drawColor(Color.TRANSPARENT);
            mPath.reset();
            // The path is rebuilt on every draw from the current rect and radii, so new corner
            // values take effect on the next frame.
            mPath.addRoundRect(mDrawRoundRect, mPathRadii, Path.Direction.CW);
            canvas.drawPath(mPath, mBitmapPaint);

            canvas.restore();
        }
    }

    /**
     * Fills the given canvas with CLEAR mode, which sets its pixels to transparent, then requests
     * a redraw.
     */
    public void clear(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 12459, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 12459, new Class[]{Canvas.class}, void.class);
        } else {
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
            //清除结束后,重置Xfermode
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 12460, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 12460, new Class[]{int.class, int.class}, void.class);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 12461, new Class[]{int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 12461, new Class[]{int.class, int.class, int.class, int.class}, void.class);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
            // Recomputes only when the size differs from the last one recorded. Both fields start
            // at 0, so the first non-zero layout always triggers update().
            if (mViewWidth != w || mViewHeight != h) {
                mViewWidth = w;
                mViewHeight = h;
                update();
                invalidate();
            }
        }
    }


    /**
     * drawable转bitamp
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 12462, new Class[]{Drawable.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 12462, new Class[]{Drawable.class}, Bitmap.class);
        } else {
            if (drawable == null) {
                return null;
            }
            if (drawable instanceof BitmapDrawable) {
                // Returns the drawable's own bitmap rather than a copy, so the view shares it with
                // the drawable.
                return ((BitmapDrawable) drawable).getBitmap();
            } else {
                Bitmap bitmap = null;
                int iw = drawable.getIntrinsicWidth();
                int ih = drawable.getIntrinsicHeight();
                // Needs both dimensions positive and at least one above 1. A drawable with no
                // intrinsic size (-1) or a 1x1 drawable yields null, while 1x5 is rendered into a
                // new ARGB_8888 bitmap.
                if ((iw > 1 || ih > 1) && iw > 0 && ih > 0) {
                    bitmap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
                    Canvas mCanvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, iw, ih);
                    drawable.draw(mCanvas);
                }
                return bitmap;
            }
        }
    }

    private Drawable getDrawableFromUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 12463, new Class[]{Uri.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 12463, new Class[]{Uri.class}, Drawable.class);
        } else if (uri == null) {
            return null;
        } else {
            Drawable d = null;

            this.getResources();

            final String scheme = uri.getScheme();
            // Content, file and resource URIs go through the ContentResolver. The stream is always
            // closed in finally. An open or decode failure is logged and leaves d null.
            if (ContentResolver.SCHEME_CONTENT.equals(scheme) ||
                    ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme) ||
                    ContentResolver.SCHEME_FILE.equals(scheme)) {
                InputStream stream = null;
                try {
                    stream = getContext().getContentResolver().openInputStream(uri);
                    d = Drawable.createFromStream(stream, null);
                } catch (Exception ex) {
                    Log.w("ImageView", "Unable to open content: " + uri, ex);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            Log.w("ImageView", "Unable to close content: " + uri, e);
                        }
                    }
                }
            } else {
                // Any other scheme, or no scheme at all, treats the whole URI string as a file
                // path.
                d = Drawable.createFromPath(uri.toString());
            }
            return d;
        }
    }
}
