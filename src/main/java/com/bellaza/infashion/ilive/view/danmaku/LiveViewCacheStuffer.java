/*
 * Draws each live-room danmaku as a rounded pill: an avatar at the left, an optional host badge
 * with its label, then the comment text, all on a translucent background. The danmaku library
 * calls measure to size an item from its tag and text, and prepare to start a Glide bitmap load
 * into a DanmakuController.MySimpleTarget tag. It then calls drawDanmaku to paint the item, and
 * releaseResource to cancel the load and drop the tag. measure and drawDanmaku share mTextPaint
 * and mHostTextWith. Circular avatar shaders are cached per target.user.avatar string until
 * clearCaches.
 */
package com.bellaza.infashion.ilive.view.danmaku;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bellaza.app.ilive.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.ilive.controller.DanmakuController;
import com.bellaza.infashion.lib.util.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

public class LiveViewCacheStuffer extends BaseCacheStuffer {
    private static final String TAG = LiveViewCacheStuffer.class.getSimpleName();
    /**
     * Pixel sizes, colors and the host label are resolved once at class load from
     * ContextProvider.get(), so that context must be available before the class is first used.
     */
    private static final int AVATAR_SIZE = DisplayUtil.dip2px(ContextProvider.get(), 20);
    private static final int AVATAR_BORDER_WIDTH = DisplayUtil.dip2px(ContextProvider.get(), 1);
    private static final int HOST_TEXT_SIZE = DisplayUtil.sp2px(ContextProvider.get(), 11);
    private static final int COMMENT_TEXT_SIZE = DisplayUtil.sp2px(ContextProvider.get(), 12);
    private static final int TEXT_AVATAR_PADDING = DisplayUtil.sp2px(ContextProvider.get(), 4);
    private static final int PADDING = DisplayUtil.dip2px(ContextProvider.get(), 3);
    private static final int TEXT_BACKGROUND_COLOR = ContextCompat.getColor(ContextProvider.get(), R.color.rcolor_000000_30);
    private static final int HOST_BACKGROUND_COLOR = ContextCompat.getColor(ContextProvider.get(), R.color.global_ffffb67c);
    private static final String HOST_TEXT = ContextProvider.get().getString(R.string.ilive_top_hint_anchor);
    private Matrix matrix = new Matrix();
    /**
     * Keyed by target.user.avatar and paired with mShaderBitmaps, which records the bitmap each
     * shader wraps so a shader is rebuilt when the target holds a different bitmap.
     */
    private Map<String, BitmapShader> mShaders;
    private Map<String, Bitmap> mShaderBitmaps = new HashMap<>();
    /**
     * Set only by measure for host items and read by drawDanmaku, so drawing a host item relies on
     * a host measure having run first; the value is the same each time because HOST_TEXT and
     * HOST_TEXT_SIZE are constants.
     */
    private float mHostTextWith;
    private RectF rectF = new RectF();
    private Paint mColorPaint;
    private TextPaint mTextPaint;
    private Drawable mDefaultAvatar = ContextCompat.getDrawable(ContextProvider.get(), R.drawable.bussiness_default_avatar);
    /**
     * Fixed square at the top-left, inset by PADDING; it bounds drawable avatars and sets the
     * avatar circle's size.
     */
    private Rect mAvatarRect = new Rect(PADDING, PADDING, AVATAR_SIZE + PADDING, AVATAR_SIZE + PADDING);
    private Paint mAvatarPaint = new Paint();
    private Paint mBorderPaint;


    public LiveViewCacheStuffer() {
        mAvatarPaint.setAntiAlias(true);
        mAvatarPaint.setFilterBitmap(true);
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(AVATAR_BORDER_WIDTH);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(Color.WHITE);
        mColorPaint = new Paint();
        mColorPaint.setStyle(Paint.Style.FILL);
        mColorPaint.setAntiAlias(true);
        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mShaders = new HashMap<>();
    }

    /**
     * Width is built left to right to match drawDanmaku. A non-host item is PADDING + AVATAR_SIZE
     * + TEXT_AVATAR_PADDING + comment width + 2*PADDING wide, and a host item adds the label width
     * plus 2*TEXT_AVATAR_PADDING. Height is AVATAR_SIZE with PADDING above and below. A null text,
     * or a tag that is neither MySimpleTarget nor Drawable, gives a 0 by 0 item.
     */
    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        boolean hasAvatar = false;
        boolean isMaster = false;
        if (danmaku.text == null) {
            danmaku.paintWidth = 0;
            danmaku.paintHeight = 0;
            return;
        } else if (danmaku.tag instanceof DanmakuController.MySimpleTarget) {
            DanmakuController.MySimpleTarget target = (DanmakuController.MySimpleTarget) danmaku.tag;
            hasAvatar = true;
            isMaster = target.master;
        } else if (danmaku.tag instanceof Drawable) {
            hasAvatar = true;
            isMaster = false;
        }
        if (hasAvatar) {
            danmaku.paintWidth = PADDING + 0 + AVATAR_SIZE;
            if (isMaster) {
                // mTextPaint is shared, so each measurement sets its own text size before calling
                // measureText.
                mTextPaint.setTextSize(HOST_TEXT_SIZE);
                mHostTextWith = mTextPaint.measureText(HOST_TEXT);
                danmaku.paintWidth += mHostTextWith + TEXT_AVATAR_PADDING * 2;
            }
            danmaku.paintWidth += TEXT_AVATAR_PADDING;
            mTextPaint.setTextSize(COMMENT_TEXT_SIZE);
            danmaku.paintWidth += mTextPaint.measureText(danmaku.text.toString());
            danmaku.paintWidth += PADDING * 2;
            danmaku.paintHeight = PADDING + AVATAR_SIZE + PADDING;
        } else {
            danmaku.paintWidth = 0;
            danmaku.paintHeight = 0;
        }
    }

    /**
     * Drops every cached shader and bitmap reference; the next avatar draw rebuilds them.
     */
    @Override
    public void clearCaches() {
        mShaders.clear();
        mShaderBitmaps.clear();
    }

    /**
     * Paints in a fixed order, so later layers cover earlier ones: background pill, comment text,
     * host badge over the avatar slot, then the avatar on top. It returns at once for a null tag,
     * which is what releaseResource leaves behind.
     */
    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig) {
        if (danmaku.tag == null) {
            return;
        }
        boolean isHost = false;
        if (danmaku.tag instanceof DanmakuController.MySimpleTarget) {
            DanmakuController.MySimpleTarget target = (DanmakuController.MySimpleTarget) danmaku.tag;
            isHost = target.master;
        }
        boolean recovered = false;
        // Off the worker thread the canvas is moved to left/top and restored at the end; on the
        // worker thread drawing starts at the canvas origin.
        if (!fromWorkerThread) {
            canvas.save();
            canvas.translate(left, top);
            recovered = true;
        }

        rectF.set(0, 0, danmaku.paintWidth, danmaku.paintHeight);
        mColorPaint.setColor(TEXT_BACKGROUND_COLOR);
        canvas.drawRoundRect(rectF, danmaku.paintWidth / 2F, danmaku.paintWidth / 2F, mColorPaint);
        if (!TextUtils.isEmpty(danmaku.text)) {
            mTextPaint.setTextSize(COMMENT_TEXT_SIZE);
            // Centers the baseline vertically: with an ascent of -30 and a descent of 8, the
            // offset is -(-22)/2 = 11, so the baseline sits 11 px below the middle.
            float textBackY = (danmaku.paintHeight / 2F - (mTextPaint.descent() + mTextPaint.ascent()) / 2);
            int textBackX = PADDING + AVATAR_SIZE;
            // Host text start matches measure: after the avatar come TEXT_AVATAR_PADDING, the
            // label width and two more TEXT_AVATAR_PADDING, which leaves one TEXT_AVATAR_PADDING
            // gap after the badge's right edge.
            if (isHost) {
                textBackX += TEXT_AVATAR_PADDING;
                textBackX += mHostTextWith;
                textBackX += TEXT_AVATAR_PADDING * 2;

            } else {
                textBackX += TEXT_AVATAR_PADDING;
            }
            canvas.drawText(danmaku.text, 0, danmaku.text.length(), textBackX, textBackY, mTextPaint);
        }
        if (isHost) {
            // The badge runs from the avatar's left edge to one TEXT_AVATAR_PADDING past the
            // label, inset by PADDING top and bottom; the avatar is drawn over its left part
            // afterwards.
            rectF.set(PADDING, PADDING, PADDING + AVATAR_SIZE + TEXT_AVATAR_PADDING + mHostTextWith + TEXT_AVATAR_PADDING, danmaku.paintHeight - PADDING);
            mColorPaint.setColor(HOST_BACKGROUND_COLOR);
            canvas.drawRoundRect(rectF, (danmaku.paintWidth / 2F) - PADDING / 2, (danmaku.paintWidth / 2F) - PADDING / 2, mColorPaint);
            mTextPaint.setTextSize(HOST_TEXT_SIZE);
            float hostTextY = (danmaku.paintHeight / 2F - (mTextPaint.descent() + mTextPaint.ascent()) / 2);
            canvas.drawText(HOST_TEXT, 0, HOST_TEXT.length(), PADDING + AVATAR_SIZE + TEXT_AVATAR_PADDING, hostTextY, mTextPaint);
        }
        if (danmaku.tag instanceof Drawable) {
            Drawable avatar = (Drawable) danmaku.tag;
            // A Drawable tag is drawn as given into mAvatarRect, with no circular clip or border.
            avatar.setBounds(mAvatarRect);
            avatar.draw(canvas);
        } else if (danmaku.tag instanceof DanmakuController.MySimpleTarget) {
            DanmakuController.MySimpleTarget target = (DanmakuController.MySimpleTarget) danmaku.tag;
            if (target.avatar != null && !target.avatar.isRecycled()) {
                BitmapShader mShader = mShaders.get(target.user.avatar);
                // Rebuilds when nothing is cached for this key, or when the cached bitmap is not
                // the same object, by reference, as the one the target holds now.
                if (mShader == null || mShaderBitmaps.get(target.user.avatar) != target.avatar) {
                    mShader = new BitmapShader(target.avatar, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    float sx = 0, sy = 0, scale;
                    int localWidth = target.avatar.getWidth();
                    int localHeight = target.avatar.getHeight();
                    // Center-crop: the shorter side is scaled to AVATAR_SIZE and the longer side
                    // is centered. For a 200x100 bitmap and an AVATAR_SIZE of 60, scale is 0.6,
                    // the width becomes 120 and sx is (60 - 120) * 0.5 = -30, shifting it left by
                    // 30 px; PADDING is then added to reach the avatar slot.
                    if (localWidth * AVATAR_SIZE > localHeight * AVATAR_SIZE) {
                        scale = AVATAR_SIZE / (float) localHeight;
                        sx = (AVATAR_SIZE - localWidth * scale) * 0.5f;
                    } else {
                        scale = AVATAR_SIZE / (float) localWidth;
                        sy = (AVATAR_SIZE - localHeight * scale) * 0.5f;
                    }
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(Math.round(sx) + PADDING, Math.round(sy) + PADDING);
                    mShader.setLocalMatrix(matrix);
                    mShaders.put(target.user.avatar, mShader);
                    mShaderBitmaps.put(target.user.avatar, target.avatar);
                }
                mAvatarPaint.setShader(mShader);
                // The division is done in ints before widening, so an odd AVATAR_SIZE such as 61
                // gives a radius of 30.
                float radius = (mAvatarRect.right - mAvatarRect.left) / 2;
                canvas.drawCircle(PADDING + radius, PADDING + radius, radius, mAvatarPaint);
                canvas.drawCircle(PADDING + radius, PADDING + radius, radius, mBorderPaint);
            } else {
                mDefaultAvatar.setBounds(mAvatarRect);
                mDefaultAvatar.draw(canvas);
                float radius = (mAvatarRect.right - mAvatarRect.left) / 2;
                canvas.drawCircle(PADDING + radius, PADDING + radius, radius, mBorderPaint);
            }
        }
        if (recovered) {
            canvas.restore();
        }
    }

    /**
     * Starts the Glide load only for an item that has not timed out, has a MySimpleTarget tag and
     * is prepared off the worker thread; calls from the worker thread do nothing.
     */
    @Override
    public void prepare(final BaseDanmaku danmaku, boolean fromWorkerThread) {
        if (!danmaku.isTimeOut()) {
            if (danmaku.tag instanceof DanmakuController.MySimpleTarget) {
                DanmakuController.MySimpleTarget target = (DanmakuController.MySimpleTarget) danmaku.tag;
                if (!fromWorkerThread) {
                    Glide.with(ContextProvider.get()).asBitmap().load(target.user.avatar).into(target);
                }
            }
        }
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        if (danmaku.tag instanceof DanmakuController.MySimpleTarget) {
            DanmakuController.MySimpleTarget target = (DanmakuController.MySimpleTarget) danmaku.tag;
            // Errors while clearing the Glide request are printed and swallowed, so the tag below
            // is still cleared.
            try {
                Glide.with(ContextProvider.get()).clear(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Once the tag is gone, later measure calls give a zero size and drawDanmaku returns at
        // once.
        danmaku.tag = null;
    }
}
