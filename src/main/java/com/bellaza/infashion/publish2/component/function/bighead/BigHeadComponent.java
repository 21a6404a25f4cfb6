/*
 * Runs the big-head editing panel. It fits a CutoutView to the current display bitmap and lets the
 * user paint or erase over the photo with a brush whose width is adjustable. On confirm it posts
 * the resulting cover bitmap in an UpdateBigHeadPasterEvent. onOpened reads the photo view size
 * from mCenter, then calculatePhotoSize sizes the content view, sets the brush, draws the face
 * mask and wires the magnifier and tool buttons. The paint and eraser tools each keep their own
 * seek bar position, which calcProgress turns into a brush width. Confirm and cancel both end in
 * close, which slides the panel out and then cleans the cutout view.
 */
package com.bellaza.infashion.publish2.component.function.bighead;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.publish.component.bigheader.view.CutoutView;
import com.bellaza.infashion.publish.component.bigheader.view.MagnifierView;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateBigHeadPasterEvent;
import com.bellaza.infashion.publish2.util.AnimationHelper;
import com.bellaza.infashion.publish2.widget.PublishConfirmView;
import com.bellaza.lib.in.delegate.view.StartPointSeekBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BigHeadComponent extends ViewComponent implements View.OnClickListener, PublishConfirmView.OnConfirmListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every instance shares it. onConfirm sets it to true, and nothing in this class
     * sets it back.
     */
    public static boolean USER_BIGHEAD = false;
    private CutoutView mCvPhoto;
    private ViewGroup mVContent;
    private int mMaxWidth;

    private int mMaxHeight;
    float mScale = 1f;
    private MagnifierView mVMagnifier;
    private TextView mTvHint;

    private Bitmap mBitmapOrigin;

    private PublishConfirmView mConfirm;
    private View mTvPaint, mTvEraser;
    private ShowSthUtil mShowSthUtil;

    private DisplayMetrics dm;

    public BigHeadComponent(Context context) {
        super(context);
        initView();
    }

    public BigHeadComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setOnProgress(boolean inProgress) {
        // Every method begins with this Robust check. If changeQuickRedirect holds a redirect for
        // this method id, the call is forwarded through PatchProxy and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Byte(inProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18693, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(inProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18693, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (inProgress) {
            mShowSthUtil.showLoadingDialog();
        } else {
            mShowSthUtil.hideLoadingDialog();
        }
    }

    /**
     * Base value for the brush widths in calcProgress. It is 50 until calculatePhotoSize replaces
     * it with a tenth of the bitmap width, for example 200 for a photo 2000 pixels wide.
     */
    private float mDefaultCoverWidth = 50;

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18694, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18694, new Class[0], Void.TYPE);
            return;
        }

        inflate(getContext(), R.layout.publish_edit_bighead_component, this);


        mVContent = (ViewGroup) findViewById(R.id.bighead_content);
        mCvPhoto = (CutoutView) findViewById(R.id.iv_bighead);
        mVMagnifier = (MagnifierView) findViewById(R.id.iv_magnifier);
        mTvPaint = findViewById(R.id.publish_bighead_tv_paint);
        mTvEraser = findViewById(R.id.publish_bighead_tv_eraser);
        mTvHint = (TextView) findViewById(R.id.tv_bighead_hint);
        // Paint is the tool selected at start. The seek bar listener and calculatePhotoSize check
        // which tool is selected to choose the progress value they store or read.
        mTvPaint.setSelected(true);
        mTvEraser.setSelected(false);
        mConfirm = (PublishConfirmView)findViewById(R.id.publish_bighead_confirm);
        mConfirm.setTitle(R.string.publish_edit_menu_bighead_text);
        mConfirm.setConfirmListener(this);

        mSeekbarContainer = findViewById(R.id.bighead_seekbar);
        mSbZoom = (StartPointSeekBar) findViewById(R.id.publish_oil_painting_bottom_bar_seekbar);
        dm = getResources().getDisplayMetrics();
        mShowSthUtil = new ShowSthUtil(getContext());
        mSbZoom.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSeekBarValueMoving(StartPointSeekBar seekBar, double progress) {

            }

            @Override
            public void onSeekBarValueChange(StartPointSeekBar seekBar, double progress) {
                if (PatchProxy.isSupport(new Object[]{seekBar, new Double(progress)}, this, changeQuickRedirect, false, 18705, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar, new Double(progress)}, this, changeQuickRedirect, false, 18705, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
                    return;
                }
                // The integer progress is saved under the selected tool, so switching tools in
                // onClick can restore each tool's own size. The width is applied to the cutout
                // view whichever tool is active.
                int iProgress = seekBar.getProgress();
                float paintSize = calcProgress(iProgress);

                if (mTvPaint.isSelected()) {
                    mPaintProgress = iProgress;
                } else if (mTvEraser.isSelected()) {
                    mEreasProgress = iProgress;
                }
                mCvPhoto.setCoverWidth(paintSize);
            }

            @Override
            public void onStartTrackingTouch(StartPointSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(StartPointSeekBar seekBar) {

            }
        });

    }

    /**
     * Maps a seek bar position to a brush width that is half of mDefaultCoverWidth scaled by a
     * piecewise ratio, then multiplied by 1.5. With the base of 50, maxValue is 25. Position 0
     * gives 12.5*1.5=18.75, position 30 gives 25*1.5=37.5, and position 100 gives 50*1.5=75. The
     * two branches meet at 30, so the width grows linearly on each side of that point.
     */
    private float calcProgress(int iProgress) {
        float maxValue = mDefaultCoverWidth / 2;
        float ratio;
        if (iProgress <= 30) {
            ratio = maxValue * (30 + iProgress) / 60f;
        } else {
            ratio = maxValue * (1 + (iProgress - 30) / 70f);
        }
        return (float) (ratio * 1.5);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 18695, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 18695, new Class[]{View.class}, Void.TYPE);
            return;
        }

        int id = view.getId();
        // Both tools put the cutout view into touch mode 1. They differ in the isStroke flag and
        // the paint mode (1 for paint, 0 for eraser). Each tool also restores its own saved
        // progress, so the seek bar and the brush width agree after the switch.
        if (id == R.id.publish_bighead_tv_paint) {
            mTvPaint.setSelected(true);
            mTvEraser.setSelected(false);
            mCvPhoto.switchOnTouchListener(1);
            mCvPhoto.isStroke = true;
            mCvPhoto.setPaintMode(1, calcProgress(mPaintProgress));
            mSbZoom.setProgress(mPaintProgress);
        } else if (id == R.id.publish_bighead_tv_eraser) {
            mTvPaint.setSelected(false);
            mTvEraser.setSelected(true);
            mCvPhoto.switchOnTouchListener(1);
            mCvPhoto.isStroke = false;
            mCvPhoto.setPaintMode(0, calcProgress(mEreasProgress));
            mSbZoom.setProgress(mEreasProgress);
        }
    }

    @Override
    public void onOpened(BeanPublishPhoto bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 18696, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 18696, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }

        // The size limits must be read before calculatePhotoSize, which fits the content view
        // inside them.
        mMaxWidth = mCenter.getPhotoViewWidth();
        mMaxHeight = mCenter.getPhotoViewHeight();
        calculatePhotoSize();

        AnimationHelper.playAnimationBottomIn(findViewById(R.id.oil_body));
    }

    @Override
    public void onClosed(boolean reserveView) {
        if (PatchProxy.isSupport(new Object[]{new Byte(reserveView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18697, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(reserveView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18697, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        mCvPhoto.clean();

    }

    @Override
    public void unregister() {

    }

    @Override
    public void close(boolean reserveView) {
        if (PatchProxy.isSupport(new Object[]{new Byte(reserveView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18698, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(reserveView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18698, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Nothing happens unless the panel is active. The cleanup in onClosed and the reset of
        // mIsActivated wait until the slide-out animation ends. onClosed always receives true
        // here, whatever reserveView was.
        if (mIsActivated) {
            AnimationHelper.playAnimationBottomOut(findViewById(R.id.oil_body), this, new AnimationHelper.OnAnimationEndListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onEnd() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18706, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18706, new Class[0], Void.TYPE);
                        return;
                    }
                    BigHeadComponent.this.onClosed(true);
                    mIsActivated = false;
                }
            });
        }
    }


    /**
     * 按照片宽高比把显示区域缩放到最大可用范围内，并初始化画笔、人脸遮罩和放大镜。
     */
    private void calculatePhotoSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18699, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18699, new Class[0], Void.TYPE);
            return;
        }

        if (mCvPhoto == null) {
            return;
        }
        Bitmap bitmap = mCenter.getDisplayBitmap();
        // If the display bitmap is not valid, the panel closes at once, and none of the view setup
        // below runs.
        if (!BitmapUtil.checkBitmapValid(bitmap)) {
            close(true);
            return;
        }
        mBitmapOrigin = bitmap;

        //mCvPhot所放的空间的宽高限制
        int maxContentWidth = mMaxWidth;
        int maxContentHeight = mMaxHeight;

        // 照片原始宽高
        float photoOriginHeight = bitmap.getHeight();
        float photoOriginWidth = bitmap.getWidth();

        // The photo is fitted to the width limit first, and falls back to the height limit when
        // that would be too tall. Example: limits 1080x1200 and a 2000x3000 photo give param 0.54
        // and height 1620. That exceeds 1200, so param becomes 0.4, the height becomes 1200, and
        // the width becomes (2000/3000)*1200 = 800.
        float heightWidthRate = photoOriginWidth / photoOriginHeight;
        float param = maxContentWidth / photoOriginWidth;
        int photoHeight = (int) (param * photoOriginHeight);
        int photoWeight = (int) (param * photoOriginWidth);

        if (photoHeight > maxContentHeight) {
            param = maxContentHeight / photoOriginHeight;
            photoHeight = maxContentHeight;
            photoWeight = (int) (heightWidthRate * maxContentHeight);
        }

        // The width is set before initView and before the seek bar setup below, so the first
        // calcProgress call uses the width of this photo. For a 2000-pixel-wide photo at position
        // 30 the brush is 100*1.5 = 150.
        mDefaultCoverWidth = photoOriginWidth/10;
        mScale = param;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVContent.getLayoutParams();
        layoutParams.width = photoWeight;
        layoutParams.height = photoHeight;
        mVContent.setLayoutParams(layoutParams);
        mCvPhoto.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // 空实现，仅使视图可点击
            }
        });
        mCvPhoto.setOriginBitmap(bitmap, mTvHint);
        // The brush is started at the size of whichever tool is selected. The seek bar below is
        // set to the same value.
        int mCurProgress = mPaintProgress;
        if (mTvPaint.isSelected()) {
            mCurProgress = mPaintProgress;
        } else if (mTvEraser.isSelected()) {
            mCurProgress = mEreasProgress;
        }
        mCvPhoto.initView(calcProgress(mCurProgress));
        //get face info
        FaceInfo info = mCenter.mFaceHelper.getFaceInfoSyn(mBitmapOrigin);
        // The face info is taken from the full bitmap and passed to the cutout view, which draws
        // its mask from it.
        mCvPhoto.drawBitmapMask(info);

        int width = mBitmapOrigin.getWidth();
        int height = mBitmapOrigin.getHeight();

        mSbZoom.setProgress(mCurProgress);
        // The magnifier gets the bitmap's own pixel size, not the scaled view size.
        mCvPhoto.setMagifier(mVMagnifier, width, height);
        setDataToView();

        mCvPhoto.setSeekbarContainer(mSeekbarContainer);
    }


    private void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18700, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18700, new Class[0], Void.TYPE);
            return;
        }

        // The tool button listeners are registered only here, after a valid photo has been loaded.
        // Taps on paint or eraser before that do nothing.
        mCvPhoto.switchOnTouchListener(1);
        mTvPaint.setOnClickListener(this);
        mTvEraser.setOnClickListener(this);
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18701, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18701, new Class[0], Void.TYPE);
            return;
        }

        close(true);

    }

    private void goBack(boolean save) {
        if (PatchProxy.isSupport(new Object[]{new Byte(save ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18702, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(save ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18702, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (save) {
            // The cover bitmap is read from the cutout view before close starts. close only
            // triggers clean once the exit animation has ended.
            postEvent(new UpdateBigHeadPasterEvent(mCvPhoto.getBitmapCover()));
        }
        close(true);
    }

    @Override
    public void onConfirm(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18703, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18703, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // The flag is set and the panel is closed before the two statistics events are recorded.
        USER_BIGHEAD = true;
        goBack(true);
        StatisticsUtil.Umeng.onEvent(R.string.um_datou_yes_click30);
        StatisticsUtil.post(getContext(), R.string.um_datou_yes_click30);
    }

    @Override
    public void onCancel(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18704, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18704, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Cancel closes the panel without posting an event, so the painted cover is discarded.
        goBack();
    }

    /**
     * Both tools start at 30, the point where calcProgress reaches its middle width of 1.5 times
     * half of mDefaultCoverWidth.
     */
    private int mPaintProgress = 30, mEreasProgress = 30;
    private View mSeekbarContainer;
    private StartPointSeekBar mSbZoom;
}
