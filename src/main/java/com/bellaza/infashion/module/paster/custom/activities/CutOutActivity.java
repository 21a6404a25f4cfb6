/*
 * Lets the user refine a cut-out of a photo. The image and mask paths come in as intent extras,
 * and both bitmaps are decoded and handed to CutoutView. The brush and eraser tabs switch its
 * paint mode, while one shared seek bar sets the stroke width, which is remembered separately for
 * each tool. The Next button runs the cut on a worker thread, stores the result as a PNG and,
 * through the main-thread Handler, opens CustomPasterEditorActivity with the saved path. On the
 * first pre-draw pass, a guide flag in LoginPrefs decides whether the one-time brush and eraser
 * tips appear.
 */
package com.bellaza.infashion.module.paster.custom.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellaza.app.custompaster.R;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.module.paster.custom.abstracts.activity.BaseCustomPasterActivity;
import com.bellaza.infashion.module.paster.custom.drawables.VerticalRoundShape;
import com.bellaza.infashion.module.paster.custom.events.KillCutPhotoEvent;
import com.bellaza.infashion.module.paster.custom.utils.StateChanger;
import com.bellaza.infashion.lib.widget.splicelayout.views.AspectLockedFrameLayout;
import com.bellaza.infashion.module.paster.custom.views.CutoutView;
import com.bellaza.infashion.module.paster.custom.views.MagnifierView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CutOutActivity extends BaseCustomPasterActivity implements View.OnClickListener {

    public static final String CPASTER_CUTOUT_FILE_PATH = "cpaster_cutout_file_path";
    public static final String CPASTER_CUTOUT_MASK_PATH = "cpaster_cutout_mask_path";

    private CutoutView mCutoutView;
    private SeekBar mSBPaintSize;
    private View mTitleBar;
    private ViewGroup mVgMenuLayout;
    /**
     * Groups the brush and eraser text views. onClick hands each clicked view to it, and Zoom
     * checks the two views' selected state to decide which width to remember.
     */
    private StateChanger mChanger;
    private MagnifierView mMagnifier;
    private TextView mTvPaint;
    private TextView mTvEraser;

    private final String TAG = CutOutActivity.class.getSimpleName();
    private TextView tvTitleRight;
    private String imagePath = "";
    private String mMaskImagePath;
    /**
     * Created on the main thread in onCreate, so runnables posted from the cut-out worker thread
     * run on the UI thread, where dialogs, toasts and startActivity may be used.
     */
    private Handler mHandler;
    private ProgressBar mPgbWatiBar;
    private View mBlockView;
    /**
     * Last stroke widths chosen for the brush and for the eraser, on the seek bar's 0 to 100
     * scale. Both start at 30, matching the initial progress set in initViews.
     */
    private int mPaintProgress = 30;
    private int mEraserProgress = 30;
    private View mvBrashTip;
    private View mvEraserTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extras are read before initViews because initViews decodes both files at once
        // through initCutOutView and refreshImage.
        imagePath = intent.getStringExtra(CPASTER_CUTOUT_FILE_PATH);
        mMaskImagePath = intent.getStringExtra(CPASTER_CUTOUT_MASK_PATH);
        mHandler = new Handler();
        setContentView(R.layout.cpaster_activity_cutout);
        initViews();
    }

    /**
     * Runs before every draw of the root layout, but the isMeasured flag limits the work to the
     * first pass. By then layout is done, so the getX and getWidth values that showTips reads are
     * real. Returning true lets each draw go ahead.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!isMeasured) {
                isMeasured = true;
                if (checkFirstTime()) {
                    showTips();
                } else {
                    mvBrashTip.setVisibility(View.GONE);
                    mvEraserTip.setVisibility(View.GONE);
                }
            }
            return true;
        }
    };
    private boolean isMeasured;
    private boolean isFirstTime;

    /**
     * Returns true only while the stored guide flag is still false. In that case it sets the flag
     * and persists it, so every later visit returns false. It also stores the answer in the
     * isFirstTime field, which onClick reads to log the extra guide event.
     */
    private boolean checkFirstTime() {
        boolean isFirstTime = false;

        if (LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().isMyCustomPasterHasNew) {
            this.isFirstTime = false;
        }else {
            LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().isMyCustomPasterHasNew = true;
            LoginPrefs.getInstance(getApplicationContext()).saveGuideDataToSp();
            isFirstTime = this.isFirstTime = true;
        }
        return isFirstTime;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        ViewGroup themRoot = (ViewGroup) findViewById(R.id.cpaster_layout_cutout_root);
        mTitleBar = findViewById(R.id.cpaster_vg_cutout_title);
        AspectLockedFrameLayout holderView = (AspectLockedFrameLayout) findViewById(R.id.cpaster_cutout_holder);
        // Passes a fixed ratio to the holder layout, so the cut-out area keeps the same
        // proportions on any screen size.
        holderView.setAspectRatio(0.8161764740943909);
        mVgMenuLayout = (ViewGroup) findViewById(R.id.cpaster_menu_layout);

        mSBPaintSize = (SeekBar) findViewById(R.id.cpaster_sb_zoom);
        // A range of 0 to 100 starting at 30 matches the defaults of mPaintProgress and
        // mEraserProgress.
        mSBPaintSize.setMax(100);
        mSBPaintSize.setProgress(30);
        mMagnifier = (MagnifierView) findViewById(R.id.cpaster_cutout_magnifier);
        mPgbWatiBar = (ProgressBar) findViewById(R.id.cpaster_wait_progress);
        mBlockView = findViewById(R.id.cpaster_blockview);
        // The block view is shown together with the wait spinner and also behind the first-time
        // tips. Its clicks reach onClick, where it dismisses the tips.
        mBlockView.setOnClickListener(this);
        // initTitleBar must run before toBoyMod, because toBoyMod replaces the background of
        // tvTitleRight, which is assigned there.
        initTitleBar();
        initBottomMenu();


        initCutOutView();

        // The tip views are looked up before the pre-draw listener is registered, so they are set
        // when onPreDraw touches them.
        initTipsView();

        if (GenderUtil.isMale(CutOutActivity.this)) {
            toBoyMod();
        }

        themRoot.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
    }


    private void initTitleBar() {
        TextView leftTitle = (TextView) findViewById(R.id.transition_common_navigation_bar_mid);
        leftTitle.setText(R.string.cpaster_cutout_title);

        ImageView ibtnLeft = (ImageView) findViewById(R.id.transition_common_navigation_bar_left);
        ibtnLeft.setImageResource(R.drawable.cpaster_title_bar_back_arrow);
        ibtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitleRight = (TextView) findViewById(R.id.transition_common_navigation_bar_right);
        tvTitleRight.setText(R.string.cpaster_cutout_titlebar_next);
        tvTitleRight.setOnClickListener(this);
        // Gives the Next button a VerticalRoundShape background in this color. In male mode,
        // toBoyMod later swaps it for a drawable.
        setBgColor(tvTitleRight, getResources().getColor(R.color.rcolor_ec584d_100));
    }

    private void initTipsView() {
        mvBrashTip = findViewById(R.id.cpaster_brash_tip);
        mvEraserTip = findViewById(R.id.cpaster_eraser_tip);
        // The tips start INVISIBLE rather than GONE, so they keep their layout space until the
        // first pre-draw either shows them or sets them to GONE.
        mvBrashTip.setVisibility(View.INVISIBLE);
        mvEraserTip.setVisibility(View.INVISIBLE);
    }

    private void setBgColor(View view, int color) {
        VerticalRoundShape sh = new VerticalRoundShape();
        sh.setColor(color);
        // View.setBackground exists only from API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(sh);
        } else {
            view.setBackgroundDrawable(sh);
        }
    }

    private void initBottomMenu() {
        mTvPaint = (TextView) findViewById(R.id.cpaster_textview_brash);
        mTvEraser = (TextView) findViewById(R.id.cpaster_textview_eraser);
        List<View> views = new ArrayList<View>();
        views.add(mTvPaint);
        views.add(mTvEraser);
        mChanger = new StateChanger(views);
        mTvPaint.setOnClickListener(this);
        mTvEraser.setOnClickListener(this);
    }


    private void initCutOutView() {
        mCutoutView = (CutoutView) findViewById(R.id.cpaster_cutoutview);
        refreshImage();

    }


    /**
     * Shared click handler for the brush and eraser tabs, the Next button and the block view.
     * Every click is first passed to mChanger.setSelected, even for views outside its group.
     */
    public void onClick(View view) {
        mChanger.setSelected(view);

        if (view.getId() == R.id.cpaster_textview_brash) {
            mChanger.setSelected(view);
            toDrawMod();
        } else if (view.getId() == R.id.cpaster_textview_eraser) {
            mChanger.setSelected(view);
            toEraseMod();
        } else if (view.getId() == R.id.transition_common_navigation_bar_right) {
            // isFirstTime is set only by checkFirstTime on the first pre-draw, so the guide step
            // event is logged only during the visit that showed the tips.
            if(isFirstTime){
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_guide_matting_goon_step6);
            }
            StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_matting_goon);
            doCutOut();
        } else if(view.getId() == R.id.cpaster_blockview){
            // The overlay dismisses the tips and removes itself only while the eraser tip is
            // VISIBLE. The tips fade out by alpha rather than by visibility, and the overlay goes
            // GONE afterwards.
            if(mvEraserTip.getVisibility() == View.VISIBLE){
                hideTips();
                view.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Brush mode: paint mode 1 with stroke on. The brush's stored width is reapplied to the view
     * and the seek bar, so the slider shows this tool's own size.
     */
    private void toDrawMod() {
        mCutoutView.switchOnTouchListener(1);
        mCutoutView.isStroke = true;
        mCutoutView.setPaintMode(1);
        mCutoutView.setCoverWidth(mPaintProgress);
        mSBPaintSize.setProgress(mPaintProgress);
    }

    /**
     * Same steps as toDrawMod, but with paint mode 0 and the eraser's stored width. Setting the
     * progress here changes neither stored width, because Zoom stores a width only in
     * onStopTrackingTouch.
     */
    private void toEraseMod() {
        mCutoutView.switchOnTouchListener(1);
        mCutoutView.isStroke = false;
        mCutoutView.setPaintMode(0);
        mCutoutView.setCoverWidth(mEraserProgress);
        mSBPaintSize.setProgress(mEraserProgress);
    }

    /**
     * Called once from initViews for a male user. It recolors the title bar, root, menu, Next
     * button and progress area.
     */
    private void toBoyMod() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.cpaster_181818));
        ViewGroup root = (ViewGroup) findViewById(R.id.cpaster_layout_cutout_root);
        root.setBackgroundColor(getResources().getColor(R.color.cpaster_2d2d2d));
        mVgMenuLayout.setBackgroundColor(getResources().getColor(R.color.cpaster_black));
        tvTitleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.cpaster_title_btn_boy_bg));
        findViewById(R.id.cpaster_cutout_progress).setBackgroundColor(getResources().getColor(R.color.cpaster_blank_30));
    }


    /**
     * Shows the loading dialog, then cuts off the main thread: postTreatCutContents, mesureCurrent
     * for the bounds, then cutResult on them. A null result ends in a toast. Otherwise the PNG is
     * saved under InFolder.FOLDER_IN with a name made of cut_, the current millisecond time and
     * .png.
     */
    private void doCutOut() {
        showLoadingDialog();
        new Thread(new Runnable() {
            public void run() {
                mCutoutView.postTreatCutContents();
                Rect rect = mCutoutView.mesureCurrent();
                final Bitmap mCuttedBitmap = mCutoutView.cutResult(rect);
                final String path = InFolder.FOLDER_IN + File.separator
                        + "cut_" + System.currentTimeMillis() + ".png";
                // Every branch posts back to mHandler, so hideLoadingDialog, the toasts and
                // startActivity all run on the main thread.
                if (mCuttedBitmap == null) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            hideLoadingDialog();
                            showToast("选择区域不能为空");
                        }
                    });
                } else {
                    // FileStore reports success as a boolean. On false, the user gets a toast and
                    // stays on this screen.
                    boolean done = FileStore.instance().store(path, mCuttedBitmap);
                    if (done) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                hideLoadingDialog();
                                Intent intent = new Intent(CutOutActivity.this,
                                        CustomPasterEditorActivity.class);
                                intent.putExtra("cutout_image_path", path);
                                // The extra "s" is added only when mS is non-empty, while "r" is
                                // always forwarded.
                                if (!TextUtils.isEmpty(mS)) {
                                    intent.putExtra("s", mS);
                                }
                                intent.putExtra("r", mR);
                                // This activity is not finished here. onEventMainThread finishes
                                // it once a KillCutPhotoEvent is delivered.
                                startActivity(intent);
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            public void run() {
                                hideLoadingDialog();
                                showToast("保存失败");
                            }
                        });
                    }
                }
            }
        }).start();
    }


    /**
     * With show true, both the wait spinner and the block view become VISIBLE. With false, both
     * become GONE.
     */
    public void setOnProgress(boolean show) {
        if (show) {
            mPgbWatiBar.setVisibility(View.VISIBLE);
            mBlockView.setVisibility(View.VISIBLE);
        } else {
            mPgbWatiBar.setVisibility(View.GONE);
            mBlockView.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes the source and the mask from file URIs. If either comes back null, it only logs,
     * leaving CutoutView without an image. A non-null bitmap that fails the validity check instead
     * makes calculatePhotoSize finish the activity.
     */
    private void refreshImage() {
        Bitmap bitmap = BitmapUtil.decodeBitmap(this, Uri.parse("file://" + imagePath), 1);
        Bitmap mask = BitmapUtil.decodeBitmap(this, Uri.parse("file://" + mMaskImagePath), 1);
        if (bitmap == null || mask == null) {
            LogUtil.e(TAG, "refeshImage error");
            return;
        }
        calculatePhotoSize(bitmap, mask);
    }

    /**
     * Sizes nothing itself. It initializes CutoutView, hands it both bitmaps, and only then
     * attaches the Zoom listener, touch mode 1, the brush width and the magnifier. It does nothing
     * if mCutoutView is null.
     */
    private void calculatePhotoSize(Bitmap srcBitmap, Bitmap mask) {
        if (mCutoutView != null) {
            if (BitmapUtil.checkBitmapValid(srcBitmap) && BitmapUtil.checkBitmapValid(mask)) {
                mCutoutView.initView();
                mCutoutView.setOriginBitmap(srcBitmap, mask);
                mSBPaintSize.setOnSeekBarChangeListener(new Zoom());
                mCutoutView.switchOnTouchListener(1);
                mCutoutView.setCoverWidth(mPaintProgress);
                mCutoutView.setMagifier(mMagnifier);
            } else {
                finish();
            }
        }
    }


    /**
     * Only the release matters: onStopTrackingTouch stores the final value for whichever tab is
     * selected and applies it to CutoutView, so dragging gives no live preview. If neither tab
     * reports selected, the view width still changes but is not stored. For example, releasing at
     * 55 sets the view to 55 while both stored widths stay 30.
     */
    private class Zoom implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){

        }

        public void onStartTrackingTouch(SeekBar seekBar){

        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            int zoom = seekBar.getProgress();
            if (mTvPaint.isSelected()) {
                mPaintProgress = zoom;
            } else if (mTvEraser.isSelected()) {
                mEraserProgress = zoom;
            }
            mCutoutView.setCoverWidth(zoom);
        }
    }

    /**
     * Its public signature with a View parameter fits an android:onClick layout attribute. It
     * opens the tutorial in the in-app web view, picking the page by GenderUtil, with sharing
     * turned off.
     */
    public void clickedHelp(View view) {
        if(GenderUtil.isMale(getApplicationContext())){
            LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(this, H5IntentBuilder.create(this)
                    .setTitle(getString(R.string.cpaster_tutorial))
                    .setUrl("http://promo.example/commonPromo/853")
                    .setShareEnabled(false));
        }else{
            LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(this, H5IntentBuilder.create(this)
                    .setTitle(getString(R.string.cpaster_tutorial))
                    .setUrl("http://promo.example/commonPromo/855")
                    .setShareEnabled(false));
        }

    }

    /**
     * Closes this screen when a KillCutPhotoEvent is delivered on the main thread.
     */
    public void onEventMainThread(KillCutPhotoEvent event) {
        finish();
    }

    /**
     * Reads laid-out positions, so it must run after layout, which is why it is called from the
     * first onPreDraw. Female users get girl-styled tip backgrounds. The block view is shown, so
     * the next tap dismisses the tips. The eraser tip's x is the eraser tab's x plus the brush
     * holder's width: a tab at 40 px with a 360 px holder puts the tip at 400 px.
     */
    private void showTips() {
        mvBrashTip.setVisibility(View.VISIBLE);
        mvEraserTip.setVisibility(View.VISIBLE);
        if (!GenderUtil.isMale(CutOutActivity.this)) {
            mvBrashTip.setBackgroundDrawable(getResources().getDrawable(R.drawable.cpaster_tip_brash_girl));
            mvEraserTip.setBackgroundDrawable(getResources().getDrawable(R.drawable.cpaster_tip_eraser_girl));
        }
        float brashTipStart = mTvPaint.getX();
        float eraserTipStart = mTvEraser.getX();
        float brashHolderWidth = findViewById(R.id.cpaster_brash_holder).getWidth();

        mBlockView.setVisibility(View.VISIBLE);

        mvBrashTip.setX(brashTipStart);
        mvEraserTip.setX(eraserTipStart + brashHolderWidth);
    }

    /**
     * Fades both tips to alpha 0 using ObjectAnimator's default duration. Their visibility stays
     * VISIBLE, so they keep their layout space while unseen.
     */
    private void hideTips() {
        ObjectAnimator brashAnimator = ObjectAnimator.ofFloat(mvBrashTip, "alpha", 0F);
        ObjectAnimator eraserAnimator = ObjectAnimator.ofFloat(mvEraserTip, "alpha", 0F);
        brashAnimator.start();
        eraserAnimator.start();
    }
}
