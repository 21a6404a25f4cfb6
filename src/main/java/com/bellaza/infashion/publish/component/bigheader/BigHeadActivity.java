/*
 * Runs the big-head editor: the user paints or erases a mask over the photo held in
 * BigObject.sPhotoEditBitmap, cuts the masked region into a CircleView laid over the photo, and
 * confirms to post the combined image as an AfterEditEvent. On the first pre-draw of the
 * CutoutView, calculatePhotoSize fits the photo to the screen, which sets mScale and the brush
 * sizes, and only then are the button listeners attached. A ViewAnimationEvent marks the mask as
 * drawn, and the zoom (cut) button needs that. The confirm button needs a finished cut, and every
 * exit goes through an animation that finishes the activity.
 */
package com.bellaza.infashion.publish.component.bigheader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.component.bigheader.view.CircleView;
import com.bellaza.infashion.publish.component.bigheader.view.CutoutView;
import com.bellaza.infashion.publish.component.bigheader.view.MagnifierView;
import com.bellaza.infashion.publish.event.AfterEditEvent;
import com.bellaza.infashion.publish.event.ViewAnimationEvent;
import com.bellaza.infashion.publish.util.AnimationHelper;
import com.bellaza.infashion.publish.util.PublishUtil;
import com.nineoldandroids.animation.Animator;

import de.greenrobot.event.EventBus;

public class BigHeadActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to true only when a cut result is confirmed, and nothing in this class sets it back to
     * false.
     */
    public static boolean USER_BIGHEAD = false;

    /**
     * Header and 60% footer color resources for non-male users; initView swaps in the male pair
     * when needed.
     */
    private static final int COLOR_HEADER = R.color.rcolor_4b4755_100;
    private static final int COLOR_FOOTER = R.color.rcolor_4b4755_60;

    private static final int COLOR_HEADER_MAN = R.color.rcolor_181818_100;
    private static final int COLOR_FOOTER_MAN_60 = R.color.rcolor_000000_60;

    private View mVFooter;
    private ViewGroup mVContent;
    private View mVBottom;
    private View mVZoom;
    private View mVBack;//返回button
    private View mVDone;//完成button

    private View mVHeader;
    private TextView mTvEraser;//擦button
    private TextView mTvPaint;//画button
    private TextView mTvZoom;//缩放button
    private TextView mTvZoomText;
    private ImageView mIvHelp;
    private SeekBar mSbZoom;//滑动条
    private CutoutView mCvPhoto;
    private ImageView mIvDrag;//移动button
    private ProgressBar mCvProgressBar;//save progress bar

    /**
     * ARGB_8888 copy of the source photo, made in calculatePhotoSize; it is the base of the saved
     * image and is put back into the CutoutView after a cut made while zoomed.
     */
    private Bitmap mBitmapOrigin;//原图副本

    /**
     * Available screen area: full height minus the status bar, and full width; filled on the first
     * pre-draw.
     */
    private int mMaxHeight;
    private int mMaxWidth;

    /**
     * On-screen size of mVContent, which is the source size times mScale.
     */
    private int mTargetWidth;
    private int mTargetHeight;

    private DisplayMetrics dm;

    /**
     * isZoomed means a cut head exists and confirm is allowed; isDrawed means a ViewAnimationEvent
     * has arrived, which the zoom button needs; mNeedMoveOut means the photo overlaps the header
     * or footer, so the bars slide out while drawing.
     */
    private boolean isZoomed = false;
    private boolean isDrawed = false;
    private boolean mNeedMoveOut = false;
    /**
     * The header colors actually in use; initView switches them to the male pair for male users.
     */
    private int HEAD_COLOR = COLOR_HEADER;
    private int HEAD_COLOR_60 = COLOR_FOOTER;

    /**
     * The listener stays registered and runs before every frame, so this flag makes the sizing run
     * only once.
     */
    private boolean isMeasured = false;

    private CircleView mCircleView;//小头按钮

    /**
     * Sizing waits for the first pre-draw so that the header and footer heights read in
     * calculatePhotoSize are already laid out; returning true lets the frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!isMeasured) {
                int h = PublishUtil.getStatusBarHeight(BigHeadActivity.this);
                mMaxHeight = dm.heightPixels - h;
                mMaxWidth = dm.widthPixels;

                calculatePhotoSize();
                isMeasured = true;
            }
            return true;
        }
    };
    private MagnifierView mVMagnifier;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked first because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(BigHeadActivity.this);
        }
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records the screen-entry statistic on every start, not only when the activity is
        // created.
        StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_bighead20);
        StatisticsUtil.post(this, R.string.um_paizhao_bighead20);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer holds this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * True locks the tools and shows the spinner; false unlocks them, and unlocking also removes
     * any cut head because it goes through setButtonClickable(true).
     */
    public void setOnProgress(boolean inProgress) {
        if (inProgress) {
            setButtonClickable(false);
            mCvProgressBar.setVisibility(View.VISIBLE);
        } else {
            setButtonClickable(true);
            mCvProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        setContentView(R.layout.publish_bighead_activity);

        //裁剪区域
        mVHeader = findViewById(R.id.publish_bighead_header);//上区域
        mVFooter = findViewById(R.id.publish_bighead_footer);//下区域
        mVZoom = findViewById(R.id.publish_bighead_zoombar);
        mVBottom = findViewById(R.id.publish_bighead_bottom);

        mVContent = (ViewGroup) findViewById(R.id.bighead_content);
        mCvPhoto = (CutoutView) findViewById(R.id.iv_bighead);

        mCvProgressBar = (ProgressBar) findViewById(R.id.iv_adding_progress);
        mCvProgressBar.setVisibility(View.INVISIBLE);

        mVMagnifier = (MagnifierView) findViewById(R.id.iv_magnifier);

        mTvPaint = (TextView) findViewById(R.id.publish_bighead_tv_paint);
        mTvEraser = (TextView) findViewById(R.id.publish_bighead_tv_eraser);
        mTvZoom = (TextView) findViewById(R.id.publish_bighead_tv_zoom);
        mIvDrag = (ImageView) findViewById(R.id.iv_zoom_and_drag);
        mIvHelp = (ImageView) findViewById(R.id.iv_help);

        mTvZoomText = (TextView) findViewById(R.id.publish_bighead_tv_bartext);
        mSbZoom = (SeekBar) findViewById(R.id.publish_bighead_sb_zoom);
        mVDone = findViewById(R.id.publish_bighead_iv_confirm);
        mVBack = findViewById(R.id.publish_bighead_iv_cancel);

        dm = getResources().getDisplayMetrics();

        // Male users get the dark header color pair; the footer gets a fixed opaque color in
        // either branch.
        if (GenderUtil.isMale(this)) {
            HEAD_COLOR = COLOR_HEADER_MAN;
            HEAD_COLOR_60 = COLOR_FOOTER_MAN_60;
            mVHeader.setBackgroundColor(getResources().getColor(HEAD_COLOR));
            mVFooter.setBackgroundColor(0xff000000);
        } else {
            mVFooter.setBackgroundColor(0xff26252c);
        }

        // Sizing is deferred to the pre-draw listener because view heights are still zero before
        // layout.
        ViewTreeObserver vto = mCvPhoto.getViewTreeObserver();
        vto.addOnPreDrawListener(this.mOnPreDrawListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Hides the head's action controls first. Only after a cut does it draw mVContent over the
        // original and post the result; without a cut it shows a toast and stays on screen.
        if (id == R.id.publish_bighead_iv_confirm) {//final 图片保存
            if (mCircleView != null) {
                mCircleView.hideAction(true);
            }
            if (isZoomed) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_bighead_finish20);
                StatisticsUtil.post(this, R.string.um_paizhao_bighead_finish20);
                // 1 / mScale is float division because mScale is a float, so it maps the overlay
                // back to source pixels; for example, mScale 0.64 gives about 1.56.
                Bitmap bitmap = saveBigheadBeforeFinish(mBitmapOrigin, mVContent, 1 / mScale);
                if (bitmap != null) {
                    EventBus.getDefault().post(new AfterEditEvent(bitmap));
                }

                USER_BIGHEAD = true;
                goBack();
            } else {
                showToast(getString(R.string.publish_bighead_text_bighead_not_zoomed));
            }

        } else if (id == R.id.publish_bighead_iv_cancel) {//取消
            goBack();
        } else if (id == R.id.publish_bighead_tv_zoom) {//缩放区域
            // 完成按钮
            if (isDrawed) {
                // A cut needs a drawn mask. After the cut the tools are locked (touch mode 2), and
                // isZoomed is set after setButtonClickable(false) because only its true branch
                // clears the flag.
                cut();
                setButtonClickable(false);
                isZoomed = true;
                mCvPhoto.hideCoverZone(isZoomed);
                // If the user has zoomed the CutoutView, its drawing cache is dropped and the
                // unzoomed original bitmap is shown again.
                if (mCvPhoto.getScale() != 1) {
                    mCvPhoto.destroyDrawingCache();
                    mCvPhoto.setImageBitmap(mBitmapOrigin);
                }
                setButtonStatus(2);
            } else {
                showToast(getString(R.string.publish_bighead_text_bighead_not_drawed));
            }

        } else {
            // 画点/擦点/移动
            setButtonClickable(true);
            if (id == R.id.publish_bighead_tv_paint) {
                mSbZoom.setVisibility(View.VISIBLE);
                mCvPhoto.switchOnTouchListener(1);
                mCvPhoto.isStroke = true;
                // Each tool keeps its own seekbar progress, and setPaintMode receives the brush
                // width worked out from it.
                mCvPhoto.setPaintMode(1, calcProgress(mPaintProgress));
                setButtonStatus(0);
                mTvZoomText.setText(getString(R.string.publish_bighead_text_zoom_paint));

            } else if (id == R.id.publish_bighead_tv_eraser) {
                mCvPhoto.switchOnTouchListener(1);
                mCvPhoto.isStroke = false;
                mCvPhoto.setPaintMode(0, calcProgress(mEreasProgress));
                setButtonStatus(1);
                mTvZoomText.setText(getString(R.string.publish_bighead_text_zoom_eraser));

            } else if (id == R.id.iv_zoom_and_drag) {
                mCvPhoto.switchOnTouchListener(0);
                setButtonStatus(3);
            }

        }
    }

    /**
     * Screen pixels per source pixel, set in calculatePhotoSize; it stays at 1 until then.
     */
    float mScale = 1f;

    /**
     * Asks the CutoutView to finish its mask, measure the masked bounds and crop them. The crop
     * and its center are multiplied by mScale to place a CircleView inside mVContent, which is
     * sized at mScale of the source. If the crop is null nothing is added and mCircleView keeps
     * its earlier value.
     */
    private void cut() {
        Rect rectList;
        Bitmap block;

        mCvPhoto.postTreatCutContents();
        rectList = mCvPhoto.mesureCurrent();
        block = mCvPhoto.cutResult(rectList);

        if (block != null) {
            int w = block.getWidth();
            int h = block.getHeight();
            block = Bitmap.createScaledBitmap(block, (int) (w * mScale), (int) (h * mScale), false);

            int x = (int) (rectList.centerX() * mScale);
            int y = (int) (rectList.centerY() * mScale);
            mCircleView = new CircleView(BigHeadActivity.this, "robin", x, y);
            mCircleView.setBitmapManully(block, x, y);
            mCircleView.setTag("robin");
            mVContent.addView(mCircleView);
        }
    }

    //  锁定/解锁 缩放button
    private void setButtonClickable(boolean clickable) {
        // False also switches touch mode to 2 and selects the zoom state; true removes the head
        // and goes back to drawing touch mode.
        mTvZoom.setClickable(clickable);
        if (clickable) {
            if (mVContent != null && mCircleView != null) {
                mVContent.removeView(mCircleView);
            }

            isZoomed = false;
            mCvPhoto.hideCoverZone(isZoomed);
            mCvPhoto.switchOnTouchListener(1);

        } else {
            mCvPhoto.switchOnTouchListener(2);
            setButtonStatus(2);
        }

    }

    /**
     * Starting seekbar positions (0 to 100) for paint and eraser; Zoom remembers each tool's value
     * separately.
     */
    private int mPaintProgress = 5;
    private int mEreasProgress = 30;
    /**
     * Replaced with a tenth of the source width in calculatePhotoSize.
     */
    private float mDefaultCoverWidth = 50;

    /**
     * Maps progress 0 to 100 onto a brush width from a quarter of mDefaultCoverWidth up to all of
     * it, as two straight lines that meet at half width at progress 30. With a default of 100:
     * progress 0 gives 30*50/60 = 25, progress 5 gives about 29.2, progress 30 gives 50, and
     * progress 100 gives 50*(70/70+1) = 100.
     */
    private float calcProgress(int progress) {

        float coverWidth = mDefaultCoverWidth / 2;
        if (progress <= 30) {
            coverWidth = ((progress + 30) * coverWidth / 60);

        } else {
            coverWidth = coverWidth * (((progress - 30) / 70f) + 1);
        }

        return coverWidth;
    }

    //  设置button 状态
    private void setButtonStatus(int mode) {
        // Modes are 0 paint, 1 eraser, 2 zoom (hides the size bar) and 3 drag. Only 0 and 1 apply
        // their saved width and progress, and any other value just selects paint.
        switch (mode) {
            case 0://paint
                mTvPaint.setSelected(true);
                mTvEraser.setSelected(false);
                mTvZoom.setSelected(false);
                mIvDrag.setImageResource(R.drawable.button_bighead_drag_selected);
                mCvPhoto.setCoverWidth(calcProgress(mPaintProgress));
                mVZoom.setVisibility(View.VISIBLE);
                mSbZoom.setProgress(mPaintProgress);
                break;
            case 1://erese
                mTvPaint.setSelected(false);
                mTvEraser.setSelected(true);
                mTvZoom.setSelected(false);
                mIvDrag.setImageResource(R.drawable.button_bighead_drag_selected);
                mCvPhoto.setCoverWidth(calcProgress(mEreasProgress));
                mVZoom.setVisibility(View.VISIBLE);
                mSbZoom.setProgress(mEreasProgress);
                break;
            case 2://zoom
                mTvPaint.setSelected(false);
                mTvEraser.setSelected(false);
                mTvZoom.setSelected(true);
                mIvDrag.setImageResource(R.drawable.button_bighead_drag_selected);
                mVZoom.setVisibility(View.INVISIBLE);
                break;
            case 3://drag
                mTvPaint.setSelected(false);
                mTvEraser.setSelected(false);
                mTvZoom.setSelected(false);
                mIvDrag.setImageResource(R.drawable.button_bighead_drag_pressed);
                break;
            default://paint
                mTvPaint.setSelected(true);
                mTvEraser.setSelected(false);
                mTvZoom.setSelected(false);
                mIvDrag.setImageResource(R.drawable.button_bighead_drag_selected);
                break;
        }
    }

    /**
     * Fits the photo to the screen width first and falls back to the height if it would be too
     * tall. Example: a 1080x1920 source, 720 px of width and 1230 px of height gives scale
     * 720/1080 ≈ 0.667 and height 1280 > 1230. So the height becomes 1230, the width
     * (int)(1230*0.5625) = 691, and mScale = 1230/1920 ≈ 0.641.
     */
    private void calculatePhotoSize() {
        if (mCvPhoto == null) {
            return;
        }
        Bitmap oldBitmap = BigObject.sPhotoEditBitmap;

        boolean isValid = BitmapUtil.checkBitmapValid(oldBitmap);
        // An unusable source bitmap closes the screen before anything else is set up.
        if (!isValid) {
            finish();
            return;
        }

        float tmpHeight = oldBitmap.getHeight();
        float tmpWidth = oldBitmap.getWidth();

        mDefaultCoverWidth = tmpWidth / 10;

        float ratio = tmpWidth / tmpHeight;
        float scale = mMaxWidth / tmpWidth;//屏幕可用宽度/源文件宽度

        mTargetHeight = (int) (tmpHeight * scale);
        mTargetWidth = (int) (tmpWidth * scale);

        if (mTargetHeight > mMaxHeight) {
            mTargetHeight = mMaxHeight;
            mTargetWidth = (int) (mTargetHeight * ratio);
            scale = mTargetHeight / tmpHeight;
        }

        mScale = scale;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVContent.getLayoutParams();
        params.width = mTargetWidth;
        params.height = mTargetHeight;
        mVContent.setLayoutParams(params);

        int headerviewHeight = mVHeader.getHeight();
        int footerviewHeight = mVFooter.getHeight();

        //先设置default背景色
        if (dm.heightPixels - headerviewHeight - footerviewHeight >= mTargetHeight) {//确定了一张图片大圈上下灰色区域的色值
            mNeedMoveOut = false;
            mVHeader.setBackgroundColor(getResources().getColor(HEAD_COLOR));
        } else {
            mNeedMoveOut = true;
            mVHeader.setBackgroundColor(getResources().getColor(HEAD_COLOR_60));
        }

        // Tapping the photo hides the head's action controls.
        mCvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCircleView != null) {
                    mCircleView.hideAction(true);
                }
            }
        });
        mSbZoom.setMax(100);
        mSbZoom.setProgress(30);

        // The copy can run out of memory on large photos, and then the screen closes with a
        // low-memory toast; the copy is checked again because Bitmap.copy can return null.
        try {
            mBitmapOrigin = oldBitmap.copy(Bitmap.Config.ARGB_8888, false);
        } catch (OutOfMemoryError e) {
            showToast("内存不足，请重试~");
            System.gc();
            finish();
            return;
        }

        //check again
        isValid = BitmapUtil.checkBitmapValid(mBitmapOrigin);
        if (!isValid) {
            showToast("内存不足，请重试~");
            System.gc();
            finish();
            return;
        }

        // The CutoutView gets the shared source bitmap, while this activity keeps its own copy in
        // mBitmapOrigin.
        mCvPhoto.setOriginBitmap(oldBitmap);
        // Uses the width of whichever tool is selected, or the paint width if neither is.
        int progress = mPaintProgress;
        if (mTvPaint.isSelected()) {
            progress = mPaintProgress;
        } else if (mTvEraser.isSelected()) {
            progress = mEreasProgress;
        }
        mCvPhoto.initView(calcProgress(progress));

        //这里是magnifier
        int widthBitmap = mBitmapOrigin.getWidth();
        int heightBitmap = mBitmapOrigin.getHeight();
        mCvPhoto.setMagifier(mVMagnifier, widthBitmap, heightBitmap);
        mSbZoom.setOnSeekBarChangeListener(new Zoom());

        setDataToView();

    }

    /**
     * Listeners are attached only here, after sizing, so the buttons do nothing before the photo
     * is ready; editing starts in paint mode.
     */
    private void setDataToView() {
        // 设置画笔触碰为画线
        mCvPhoto.switchOnTouchListener(1);
        // 设置监听
        mTvPaint.setOnClickListener(this);
        mTvEraser.setOnClickListener(this);
        mTvZoom.setOnClickListener(this);
        mIvDrag.setOnClickListener(this);
        mIvHelp.setOnClickListener(this);
        mVDone.setOnClickListener(this);
        mVBack.setOnClickListener(this);

        setButtonStatus(0);
        // A single tap on help opens the help pages with a fade transition.
        mIvHelp.setOnTouchListener(new DoubleClickDetector(mIvHelp, new DoubleClickDetector.OnCustomClickListener() {

            @Override
            public void onSingleClick() {
                Intent intent = new Intent(BigHeadActivity.this, BigHeadHelpActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out);
            }

            @Override
            public void onDoubleClick() {
                showToast("Robin makes Orion A class");
            }
        }));
    }

    /**
     * Draws the bitmap at full size onto a new ARGB_8888 bitmap of the same dimensions, then draws
     * the layer on top scaled by scale; save and restore limit the scaling to the layer.
     */
    private Bitmap saveBigheadBeforeFinish(Bitmap bitmap, View layer, float scale) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap bmpCanvas = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpCanvas); // 我们在用的bitmap
        Matrix matrix = new Matrix();
        canvas.drawBitmap(bitmap, matrix, null);

        canvas.save();
        canvas.scale(scale, scale);
        layer.draw(canvas);
        canvas.restore();
        return bmpCanvas;
    }

    /**
     * Acts only when the touch is released: it applies the new width and remembers the progress
     * for the selected tool.
     */
    private class Zoom implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            float coverWidth = mDefaultCoverWidth;
            coverWidth = calcProgress(progress);

            if (mTvPaint.isSelected()) {
                mPaintProgress = progress;
            } else if (mTvEraser.isSelected()) {
                mEreasProgress = progress;
            }
            mCvPhoto.setCoverWidth(coverWidth);
        }
    }

//	------------------onKeyDown----------------//

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press is consumed and sent through the animated exit instead of the default
        // finish.
        boolean temp = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.goBack();
            temp = true;
        } else {
            temp = super.onKeyDown(keyCode, event);
        }
        return temp;
    }

    /**
     * Cancel, confirm and back all come here. The header and footer slide out, and only when the
     * animation ends does the activity finish with result 10011 and a fade transition.
     */
    private void goBack() {
        //取消逻辑
        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                BigHeadActivity.this.setResult(10011);
                BigHeadActivity.this.finish();
                BigHeadActivity.this.overridePendingTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        AnimationHelper.translateY(mVHeader, mVFooter, true, animatorListener);
    }

    /**
     * Handles only events with from == 0: it removes the head, unlocks editing and selects paint
     * mode again by calling onClick directly.
     */
    public void onEventMainThread(RemoveViewEvent event) {
        if (event.from == 0) {
            if (mVContent != null && mCircleView != null) {
                mVContent.removeView(mCircleView);
            }

            setButtonClickable(true);
            isZoomed = false;
            mCvPhoto.hideCoverZone(isZoomed);
            onClick(mTvPaint);
        }
    }

    /**
     * Marks the mask as drawn; the header, bottom bar and size bar move only when the photo
     * overlaps them, in the direction given by event.moveOut.
     */
    public void onEventMainThread(ViewAnimationEvent event) {
        isDrawed = true;
        if (mNeedMoveOut) {
            AnimationHelper.translateY(this, mVHeader, mVBottom, mVZoom, event.moveOut, 0, null);
        }
    }

}
