/*
 * Runs an oil-painting editor over the current photo. On open it sizes the painting view to the
 * photo, fetches the original bitmap as a mutable copy and, after a short delay, hands it to
 * OilPaintingView with a brush texture scaled to a fifth of the photo width. Brush and eraser
 * buttons, a brush popup and a seek bar set a mode (1 brush, 2 eraser) and a level per mode; the
 * level maps to a scale applied both to the tip preview and to the stamp bitmap sent through
 * onModeChanged to the listener, which is the painting view itself. The view calls back with
 * undo/redo availability and touch down/up, which fade the seek bar. Confirm posts the painted
 * bitmap as an UpdateBitmapEvent before closing, while cancel only closes.
 */
package com.bellaza.infashion.publish2.component.function.oilpainting;

import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ContainerCalculateUtil;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateBitmapEvent;
import com.bellaza.infashion.publish2.util.AnimationHelper;
import com.bellaza.infashion.publish2.widget.PublishConfirmView;
import com.bellaza.lib.in.delegate.view.StartPointSeekBar;

public class OilPaintingComponent extends ViewComponent implements View.OnClickListener, IOilPaintingCallback, PublishConfirmView.OnConfirmListener {

    /**
     * Starting level for every brush slot, both modes and the seek bar; in getLevelScale it is the
     * pivot where the scale is exactly 1.0.
     */
    private static final int DEFAULT_LEVEL = 30;
    /**
     * Static, so it is shared by all instances; it is set true on confirm and nothing here resets
     * it.
     */
    public static boolean USER_PAINT = false;
    private OilPaintingView mOilPaintingView;
    private PublishConfirmView mConfirm;


    private IOilPaintingListener mListener;

    private View mBrushButton;
    private View mEraserButton;
    private View mUndoButton;
    private View mUndoIcon;
    private View mRedoButton;
    private View mRedoIcon;
    private int mBrushIndex;
    /**
     * One remembered level per brush, parallel to mBrushIds, so switching back to a brush restores
     * the level it was last used at.
     */
    private int[] mBrushLevels;
    private OilBrushPopupView mBrushView;
    private View mTipBoard;
    private ImageView mTipBoardContent;
    private View mSeekbarContainer;


    //笔刷档次显示
    private int mTipBrushLevel = DEFAULT_LEVEL;
    /**
     * The Last values hold the level most recently reported to the listener; isLevelChanged
     * compares them with the live values to decide whether to notify again.
     */
    private int mTipBrushLastLevel = DEFAULT_LEVEL;
    private int mTipEraseLevel = DEFAULT_LEVEL;
    private int mTipEraseLastLevel = DEFAULT_LEVEL;
    //橡皮擦类型
    private int mTipEraseId = R.drawable.publish_icon_oil_painting_tip_eraser;

    //底图
    private Bitmap mBitmap;

    //上次画笔模式
    private int mLastMode = -1;
    //当前模式：1 笔刷，2 橡皮擦
    private int mMode = 1;

    private StartPointSeekBar mSeekBar;
    //笔刷缩略图
    private int[] mBrushIds = new int[]{
            R.drawable.publish_oil_painting_icon_2,
            R.drawable.publish_oil_painting_icon_3,
            R.drawable.publish_oil_painting_icon_4,
            R.drawable.publish_oil_painting_icon_6
    };

    /**
     * Created lazily on the first touch and reused afterwards.
     */
    private ValueAnimator mMoveOutAnimator;

    @Override
    public void unregister() {
        //TODO: 是否还有针对ViewComponent的反注册
    }

    public OilPaintingComponent(Context context) {
        super(context);
        initView();
    }

    public OilPaintingComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        // The layout must hold every id looked up below, or the casts and later calls fail.
        inflate(getContext(), R.layout.publish_oil_painting_layout, this);
        mOilPaintingView = (OilPaintingView) findViewById(R.id.publish_oil_painting_view);
        mConfirm = (PublishConfirmView) findViewById(R.id.publish_oil_confirm);
        mConfirm.setTitle(R.string.publish_edit_menu_paint_text);
        mConfirm.setConfirmListener(this);
        mBrushButton = findViewById(R.id.publish_oil_painting_brush);
        mEraserButton = findViewById(R.id.publish_oil_painting_eraser);
        mUndoButton = findViewById(R.id.publish_oil_painting_undo);
        mUndoIcon = findViewById(R.id.publish_oil_painting_undo_icon);
        mRedoButton = findViewById(R.id.publish_oil_painting_redo);
        mRedoIcon = findViewById(R.id.publish_oil_painting_redo_icon);
        mTipBoard = findViewById(R.id.publish_oil_painting_tip);
        mTipBoardContent = (ImageView) findViewById(R.id.publish_oil_painting_tip_content);
        mSeekbarContainer = findViewById(R.id.oil_seekbar);
        mSeekBar = (StartPointSeekBar) findViewById(R.id.publish_oil_painting_bottom_bar_seekbar);
        // Matches mTipBrushLevel's initial value, so the bar and the stored level agree from the
        // start.
        mSeekBar.setProgress(DEFAULT_LEVEL);
        initBrushBar();
        setDataToView();
    }

    private void initBrushBar() {
        // Every brush starts at DEFAULT_LEVEL.
        int count = mBrushIds.length;
        mBrushLevels = new int[count];
        for (int i = 0; i < count; i++) {
            mBrushLevels[i] = DEFAULT_LEVEL;
        }
        mBrushView = new OilBrushPopupView(getContext(), mBrushIds);
        mBrushView.setOnItemClickListener(new OilBrushPopupView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The brush is switched first; the statistics event only records the tapped
                // position.
                handleBrushBarClick(position);
                //GA PUT DATA
                ContentValues values = new ContentValues();
                values.put( "tumo_id", position );
                StatisticsUtil.ALL.onEvent( R.string.um_eachtumo_click30, values );
            }
        });
    }

    void handleBrushBarClick(int position) {
        // Tapping the already selected brush does nothing; selection and levels change only after
        // the texture is rebuilt without error, and nothing changes while the base bitmap is not
        // valid.
        if (mBrushIndex != position) {
            BrushBarAdapter.BrushData data = mBrushView.getItem(position);
            if (data != null) {
                boolean ok = false;
                int brushId = data.resId;
                //只是更新shader 不更新间距等数据
                Bitmap bitmap = getInitialBitmap();
                if (BitmapUtil.checkBitmapValid(bitmap)) {
                    try {
                        Bitmap brush = BitmapFactory.decodeResource(getResources(), brushId);
                        // Example: a 1000 px wide photo gives zoomWidth 200; a 50x80 brush then
                        // gives zoomHeight 200/50*80 = 320. A photo under 5 px wide gives 0, so
                        // zoom stays null and null is passed to the view.
                        int zoomWidth = (int) (bitmap.getWidth() / 5.0f);
                        int zoomHeight = (int) (zoomWidth * 1.0f / brush.getWidth() * brush.getHeight());
                        Bitmap zoom = null;
                        if (zoomWidth != 0 && zoomHeight != 0) {
                            zoom = Bitmap.createScaledBitmap(brush, zoomWidth, zoomHeight, false);
                            // createScaledBitmap can return the source itself, so the decoded
                            // brush is recycled only when a separate copy was made.
                            if (brush != zoom) {
                                brush.recycle();
                            }
                        }
                        // The tip shows the full resource, not the scaled copy; getBitmapByState
                        // later reads this drawable as the stamp for onModeChanged.
                        mTipBoardContent.setImageResource(brushId);
                        mOilPaintingView.updatePaintingBrushBitmap(zoom, false);
                        ok = true;
                    } catch (Exception | OutOfMemoryError ex) {
                        ex.printStackTrace();
                        ok = false;
                    }
                }
                if (ok) {
                    mBrushView.setSelected(position);
                    // Saves the live level under the old index before the index moves, so each
                    // brush keeps its own level.
                    mBrushLevels[mBrushIndex] = mTipBrushLevel;
                    mBrushIndex = position;
                    // In brush mode this loads the new brush's stored level into mTipBrushLevel
                    // and rescales the tip; the seek bar is then moved to match.
                    updateTipLevel(mSeekBar, mBrushLevels[mBrushIndex], false);
                    mSeekBar.setProgress(getLevel(true));
                    // Marked as reported because the listener is told directly just below, so the
                    // next isLevelChanged check does not fire for the same level.
                    mTipBrushLastLevel = mBrushLevels[mBrushIndex];
                    if (mListener != null) {
                        float scale = getLevelScale();
                        mListener.onModeChanged(mMode, getBitmapByState(), scale, scale);
                    }
                }
            }
        }
    }

    public void setDataToView() {
        // Initial state: brush mode selected and undo/redo disabled until the painting view
        // reports history.
        mBrushButton.setSelected(true);
        mBrushButton.setOnClickListener(this);
        mEraserButton.setOnClickListener(this);
        mUndoButton.setEnabled(false);
        mUndoIcon.setEnabled(false);
        mRedoButton.setEnabled(false);
        mRedoIcon.setEnabled(false);
        mUndoButton.setOnClickListener(this);
        mRedoButton.setOnClickListener(this);


        mSeekBar.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onSeekBarValueChange(StartPointSeekBar startPointSeekBar, double value) {
                // Both the final value and dragging update the level and tip preview at once; the
                // listener is only told when tracking stops.
                updateTipLevel(startPointSeekBar, (int) value, true);
            }

            @Override
            public void onSeekBarValueMoving(StartPointSeekBar startPointSeekBar, double value) {
                updateTipLevel(startPointSeekBar, (int) value, true);
            }

            @Override
            public void onStartTrackingTouch(StartPointSeekBar startPointSeekBar) {
                // The tip preview is visible only while the bar is being dragged.
                mTipBoard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(StartPointSeekBar startPointSeekBar) {
                mTipBoard.setVisibility(View.GONE);
                // Must run before the Last levels are copied below, because it compares current
                // against last; reversing the order would hide every level change.
                notifyPaintingModeChanged();
                //上次level记录
                mTipBrushLastLevel = mTipBrushLevel;
                mTipEraseLastLevel = mTipEraseLevel;
            }
        });
        mOilPaintingView.setOilPaintingCallback(this);
        // The painting view is both the callback target and the listener driven by this component.
        mListener = mOilPaintingView;
    }

    private void initializeDisplay(int inputWidth, int inputHeight) {
        // The fitted size comes from the centre's photo view height and width, passed in that
        // order, and is written into the painting view's layout params.
        ContainerCalculateUtil calcUtil = new ContainerCalculateUtil(mCenter.getPhotoViewHeight(), mCenter.getPhotoViewWidth());
        float[] calc = calcUtil.calculate(inputWidth, inputHeight);
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) mOilPaintingView.getLayoutParams();
        calcUtil.setLayoutParams(mOilPaintingView, calc, param);
        if (mOilPaintingView != null) {
            mOilPaintingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null until the original photo has arrived in onOpened.
     */
    private Bitmap getInitialBitmap() {
        return mBitmap;
    }

    /**
     * Same brush scaling as handleBrushBarClick, but hands the base bitmap and brush to the view's
     * initial setup; failures are reported in a toast, and nothing happens if the base bitmap is
     * not valid.
     */
    private void initPaintingBitmap(int brushId) {
        Bitmap bitmap = getInitialBitmap();
        if (BitmapUtil.checkBitmapValid(bitmap)) {
            try {
                Bitmap brush = BitmapFactory.decodeResource(getResources(), brushId);
                int zoomWidth = (int) (bitmap.getWidth() / 5.0f);
                int zoomHeight = (int) (zoomWidth * 1.0f / brush.getWidth() * brush.getHeight());
                Bitmap zoom = null;
                if (zoomWidth != 0 && zoomHeight != 0) {
                    zoom = Bitmap.createScaledBitmap(brush, zoomWidth, zoomHeight, false);
                    if (brush != zoom) {
                        brush.recycle();
                    }
                }

                mTipBoardContent.setImageResource(brushId);
                mOilPaintingView.initialPaintingBitmaps(bitmap, false, zoom, false);
            } catch (Exception ex) {
                Toast.makeText(getContext(), "Unknow Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
            } catch (OutOfMemoryError ex) {
                Toast.makeText(getContext(), "OutOfMemoryError", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.publish_oil_painting_brush) {
            // The selected state is read before switching, so a tap from eraser mode only switches
            // to the brush, and a second tap opens the popup.
            if (mBrushButton.isSelected() && mBrushView != null) {
                mBrushView.show(view);
            }
            switchPaintingMode(id);
        } else if (id == R.id.publish_oil_painting_eraser) {
            switchPaintingMode(id);
        } else if (id == R.id.publish_oil_painting_undo) {
            if (mListener != null) {
                mListener.onUndoOnce();
            }
        } else if (id == R.id.publish_oil_painting_redo) {
            if (mListener != null) {
                mListener.onRedoOnce();
            }
        }
    }

    private void exit() {
        close(true);
    }

    private void savePaintingBeforeFinish() {
        // Only a non-null result is posted; the event carries type 1 and the current brush index,
        // then the view is asked to release its painting data.
        Bitmap result = mOilPaintingView.getPaintingBitmap();
        if (result != null) {
            UpdateBitmapEvent event = new UpdateBitmapEvent(result);
            event.type = 1;//oilPainting
            event.id = mBrushIndex;
            this.postEvent(event);
            if( mListener != null ) {
                mListener.onPaintingRelease(false);
            }
        }

    }

    private void switchPaintingMode(int id) {
        // True selects the brush; the tip shows the current brush thumbnail or the eraser image.
        boolean mode = id == mBrushButton.getId();
        mBrushButton.setSelected(mode);
        mEraserButton.setSelected(!mode);
        int brushId = mode ? mBrushIds[mBrushIndex] : mTipEraseId;
        mTipBoardContent.setImageResource(brushId);
        // mMode and the tip image are set before notifying, since the stamp bitmap and the scale
        // are both read from them.
        mMode = mode ? 1 : 2;
        //通知修改笔刷模式
        notifyPaintingModeChanged();
        //更新提示显示
        updateTipBoardContent();
        //更新已记录的等级值
        mSeekBar.setProgress(getLevel(true));
    }

    private void updateTipLevel(StartPointSeekBar startPointSeekBar, int value, boolean fromUser) {
        // The value is stored as the level of whichever mode is active.
        if (mMode == 1) {
            mTipBrushLevel = value;
        } else if (mMode == 2) {
            mTipEraseLevel = value;
        }
        updateTipBoardContent();
    }

    private void notifyPaintingModeChanged() {
        // Notifies the first time ever, on any mode switch (recording the new mode), or when the
        // mode is unchanged but the live level differs from the last reported one; otherwise stays
        // silent.
        if (mListener != null) {
            //首次进入
            if (mLastMode == -1) {
                float scale = getLevelScale();
                mListener.onModeChanged(mMode, getBitmapByState(), scale, scale);
                mLastMode = mMode;
            }
            //切换模式后的首次手势点击
            else if (mLastMode != mMode) {
                float scale = getLevelScale();
                mListener.onModeChanged(mMode, getBitmapByState(), scale, scale);
                mLastMode = mMode;
            }
            //档次改变
            else if (isLevelChanged()) {
                float scale = getLevelScale();
                mListener.onModeChanged(mMode, getBitmapByState(), scale, scale);
            }
        }
    }

    //更新提示
    private void updateTipBoardContent() {
        // The same factor is applied on both axes, so the preview keeps its proportions.
        float scale = getLevelScale();
        mTipBoardContent.setScaleX(scale);
        mTipBoardContent.setScaleY(scale);
    }

    //等级对应的笔（擦）刷图
    private Bitmap getBitmapByState() {
        Bitmap bitmap = null;
        if (mTipBoardContent != null) {
            // The cast relies on the tip holding a bitmap resource; it returns null if there is no
            // drawable.
            BitmapDrawable drawable = (BitmapDrawable) mTipBoardContent.getDrawable();
            if (drawable != null) {
                bitmap = drawable.getBitmap();
            }
        }
        return bitmap;
    }

    //获取等级对应等比例系数
    private float getLevelScale() {
        // Examples: level 0 is treated as 1, giving 1/30/2 = 0.0167 and a scale of about 0.517; 15
        // gives 0.75; 30 gives 1.0; 65 gives 1.5; 100 or more is capped at 2.0. An unknown mode
        // falls back to level 1.
        float level = 1.0f;
        if (mMode == 1) {
            level = mTipBrushLevel;
        } else if (mMode == 2) {
            level = mTipEraseLevel;
        }
        float scale = 1.0f;
        //等级30以内
        if (level <= 30.0f) {
            if (level <= 0.0f) {
                level = 1.0f;
            }
            level = level / 30.f / 2.0f;
            scale = 0.5f + level;
        }
        //等级在（30，100]内
        else if (level > 30.0f) {
            if (level >= 100.0f) {
                level = 100.0f;
            }
            scale = 1.0f + (level - 30.0f) / (100.0f - 30.0f);
        }
        return scale;
    }

    //获取等级
    private int getLevel(boolean isCurrent) {
        // isCurrent selects the live level or the last reported one; an unknown mode returns 1.
        int tmp = 1;
        if (mMode == 1) {
            tmp = isCurrent ? mTipBrushLevel : mTipBrushLastLevel;
        } else if (mMode == 2) {
            tmp = isCurrent ? mTipEraseLevel : mTipEraseLastLevel;
        }
        return tmp;
    }

    //等级是否更改
    private boolean isLevelChanged() {
        if (getLevel(true) != getLevel(false)) {
            return true;
        } else {
            return false;
        }
    }

    private void moveOutSeekBar(boolean moveOut) {
        if (mMoveOutAnimator == null) {
            // The animated value fades the seek bar container from opaque to transparent over 100
            // ms; reverse plays it back to opaque.
            mMoveOutAnimator = ValueAnimator.ofFloat(0f, 1f);
            mMoveOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float scale = (float) valueAnimator.getAnimatedValue();
                    mSeekbarContainer.setAlpha(1.0f - scale);
                }
            });
            mMoveOutAnimator.setDuration(100);
        }
        if (moveOut) {
            mMoveOutAnimator.start();
        } else {
            mMoveOutAnimator.reverse();
        }
    }

    @Override
    public void onUndoEnabled(boolean enabled) {
        // The icon is found with the button in initView, so one null check covers both.
        if (mUndoButton != null) {
            mUndoButton.setEnabled(enabled);
            mUndoIcon.setEnabled(enabled);
        }
    }

    @Override
    public void onRedoEnabled(boolean enabled) {
        if (mRedoButton != null) {
            mRedoButton.setEnabled(enabled);
            mRedoIcon.setEnabled(enabled);
        }
    }

    @Override
    public void onTouchDown() {
        // Touch down from the painting view fades the seek bar out; touch up fades it back in.
        moveOutSeekBar(true);
    }

    @Override
    public void onTouchUp() {
        moveOutSeekBar(false);
    }

    @Override
    public void onOpened(BeanPublishPhoto bean) {
        // Loading stays visible until the delayed setup runs or the fetch fails.
        showLoading();
        AnimationHelper.playAnimationBottomIn(this.findViewById(R.id.oil_footer));
        onUndoEnabled(false);
        onRedoEnabled(false);

        if( BitmapUtil.checkBitmapValid( mCenter.getCurrentBitmap() ) ) {
            // Layout and the hint image use the centre's current bitmap at once, before the
            // original photo has loaded.
            initializeDisplay(mCenter.getCurrentBitmap().getWidth(), mCenter.getCurrentBitmap().getHeight());
            mOilPaintingView.setHintBitmap( mCenter.getCurrentBitmap() );
        }

        //get origin bitmap
        getOriginalBitmap(new PhotoProcessCenter.GetPhotoCallback() {
            @Override
            public void onComplete(Bitmap bitmap) {
                // An immutable bitmap is copied as ARGB_8888 and mutable, so mBitmap is always
                // mutable.
                if (bitmap.isMutable()) {
                    mBitmap = bitmap;
                } else {
                    mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

                mOilPaintingView.resetAdjust();


                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Builds the painting from the currently selected brush once the delay has
                        // passed.
                        initPaintingBitmap(mBrushIds[mBrushIndex]);
                        SpStore store = new SpStore(getContext(), "sp_shoto_edit");
                        // The isShow flag defaults to true, so the brush popup opens on the first
                        // visit only and the flag is then written false.
                        boolean isShow = store.getBoolean("isShow", true);
                        if (isShow) {
                            mBrushView.show(mBrushButton);
                            store.putBoolean("isShow", false);
                        }
                        hideLoading();
                    }
                }, 200);

            }

            @Override
            public void onFail() {
                hideLoading();
                // On failure the editor closes without painting.
                close(true);
            }
        });
    }

    @Override
    public void onClosed(boolean imageChanged) {
        // Releases the painting view's resources.
        mOilPaintingView.onDestroy();
    }

    @Override
    public void close(boolean imageChanged) {
        // Does nothing unless the component is active; after the footer animation ends it always
        // calls onClosed(true), whatever was passed in, and then clears the active flag.
        if (mIsActivated) {
            AnimationHelper.playAnimationBottomOut(findViewById(R.id.oil_footer), OilPaintingComponent.this, new AnimationHelper.OnAnimationEndListener() {
                @Override
                public void onEnd() {
                    onClosed(true);
                    mIsActivated = false;
                }
            });
        }
    }

    @Override
    public void onConfirm(View confirmView) {
        // The flag is set and the result posted before the close animation starts.
        USER_PAINT = true;
        savePaintingBeforeFinish();
        exit();

        StatisticsUtil.Umeng.onEvent(R.string.um_tumo_yes_click30);
        StatisticsUtil.post(getContext(), R.string.um_tumo_yes_click30);
    }

    @Override
    public void onCancel(View cancelView) {
        // Closes without posting the painting.
        exit();
    }

}
