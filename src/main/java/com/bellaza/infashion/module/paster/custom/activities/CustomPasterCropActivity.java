/*
 * Lets the user pick a photo, frame an area of it, and pass a cropped image plus a matching mask
 * on to CutOutActivity. onCreate reads the first-entry guide flag, may open the photo picker at
 * once, then init binds views and setup styles them and wires the listeners. The picker result
 * returns in onActivityResult, and loadBitmap loads the first chosen path through Glide into the
 * crop view and keeps it in mCurBitmap. The continue button calls crop, which maps the frame back
 * to bitmap pixels on a worker thread, builds and processes a mask, writes both PNGs and starts
 * CutOutActivity. Guide flags in LoginPrefs are shared state: each is set to false and saved once
 * its guide has been used.
 */
package com.bellaza.infashion.module.paster.custom.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bellaza.app.custompaster.R;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.imagefilter.util.FilterJni;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.module.paster.custom.abstracts.activity.BaseCustomPasterActivity;
import com.bellaza.infashion.module.paster.custom.events.KillCustomPasterCropperEvent;
import com.bellaza.infashion.module.paster.custom.widget.cropper.PhotoCropViewFreedom;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 贴纸 裁剪初始页面（原图）
 **/
public class CustomPasterCropActivity extends BaseCustomPasterActivity {
    /**
     * Static, so the screen size written in onCreate is shared by every instance of this activity
     * rather than held per instance.
     */
    private static int LIMIT_WIDTH = 2048, LIMIT_HEIGHT = 2048;
    private final String TAG = CustomPasterCropActivity.class.getSimpleName();

    private Bitmap mCurBitmap;

    private View mVTitleBar;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private PhotoCropViewFreedom mVMainImage;

    /**
     * Request code for the photo picker launch; onActivityResult handles only this code.
     */
    private final int REQUEST_CODE_SELECT_COVER = 11;
    private View mVHelp;
    private View mVGuide;
    private View mBtnKnown;
    /**
     * Snapshot of the first-entry flag taken before setup clears it in prefs, so the statistics
     * calls made later can still tell this was the first entry.
     */
    private boolean mIsFirstEnter;
    private View mVCropTips;
    /**
     * Starts true so that only the first drag in this activity can hide the crop tips and persist
     * that choice.
     */
    private boolean mIsFirstDrag = true;
    private ImageView mGuideImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpaster_activity_crop);
        // On a first entry the picker is not opened here but from the guide's confirm button in
        // setup; on later entries the picker opens right away with the "next" button text.
        mIsFirstEnter = LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().firstEnterCustomPasterCropper;
        if (!LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().firstEnterCustomPasterCropper) {
            gotoPhotoPicker(false);
        }
        // Overwrites the static limits with this screen's pixel size before any view setup.
        LIMIT_WIDTH = DisplayUtil.getScreenWidth(this);
        LIMIT_HEIGHT = DisplayUtil.getScreenHeight(this);
        // init must run before setup, because setup dereferences every view field that init
        // assigns.
        init();
        setup();
    }

    private void init() {
        mVTitleBar = findViewById(R.id.layout_title_bar);
        mIvBack = (ImageView) findViewById(R.id.transition_common_navigation_bar_left);
        mTvTitle = (TextView) findViewById(R.id.transition_common_navigation_bar_mid);
        mTvRight = (TextView) findViewById(R.id.transition_common_navigation_bar_right);
        mVMainImage = (PhotoCropViewFreedom) findViewById(R.id.main_img);
        mVHelp = findViewById(R.id.iv_help);
        mVGuide = findViewById(R.id.layout_guide);
        mBtnKnown = (Button) findViewById(R.id.btn_guide_ok);
        mVHelp = findViewById(R.id.iv_help);
        mVCropTips = findViewById(R.id.crop_tips);
        mGuideImg = (ImageView) findViewById(R.id.guide_img);
    }

    private void setup() {
        mIvBack.setImageResource(R.drawable.cpaster_title_bar_back_arrow);
        mTvTitle.setText(R.string.cpaster_select_area);
        mTvRight.setText(R.string.cpaster_continue);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setTextColor(getResources().getColor(R.color.cpaster_white));
        InViewUtil.setRoundBtnBg(this, mTvRight, R.color.rcolor_ec584d_100);
        InViewUtil.setRoundBtnBg(this, mBtnKnown, R.color.rcolor_ec584d_100);
        // Male and female themes differ in title bar, bottom bar, guide image and arrow. Only the
        // male branch also sets a background on the guide layer.
        if (GenderUtil.isMale(this)) {
            mVTitleBar.setBackgroundResource(R.color.cpaster_common_male_dark_bg);
            mGuideImg.setImageResource(R.drawable.cpaster_custom_guide_male);
            findViewById(R.id.bottom_bar).setBackgroundResource(R.color.cpaster_common_male_dark_bg);
            ((ImageView) findViewById(R.id.tips_incline_arrow)).setImageResource(R.drawable.cpaster_incline_arrow_guide_male);
            mVGuide.setBackgroundResource(R.color.cpaster_2d2d2d);
        } else {
            mVTitleBar.setBackgroundResource(R.color.cpaster_common_female_dark_bg);
            mGuideImg.setImageResource(R.drawable.cpaster_custom_guide_female);
            findViewById(R.id.bottom_bar).setBackgroundResource(R.color.cpaster_common_female_dark_bg);
            ((ImageView) findViewById(R.id.tips_incline_arrow)).setImageResource(R.drawable.cpaster_incline_arrow_guide_female);
        }
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the bottom bar reopens the picker with the "finish" button text, so the user can
        // swap the photo.
        findViewById(R.id.bottom_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPhotoPicker(true);
            }
        });
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_zoom_goon);
                // The guide-step event is logged only when this activity was created on the first
                // entry.
                if (mIsFirstEnter) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_guide_zoom_goon_step5);
                }
                crop();
            }
        });

        // The flag is still unchanged here, because it is cleared only further down.
        if (LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().firstEnterCustomPasterCropper) {
            mVGuide.setVisibility(View.VISIBLE);
            mBtnKnown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Handler is created in a click callback, so it runs on the main looper.
                    // The guide is hidden 1000 ms after the click, while the picker launch call is
                    // made immediately.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVGuide.setVisibility(View.GONE);
                        }
                    }, 1000);
                    gotoPhotoPicker(false);
                    if (mIsFirstEnter) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_guide_example_get_step3);
                    }
                }
            });
        } else {
            mVGuide.setVisibility(View.GONE);
        }

        // Cleared and saved right after the guide decision, so the next onCreate skips the guide
        // and opens the picker directly.
        LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().firstEnterCustomPasterCropper = false;
        LoginPrefs.getInstance(getApplicationContext()).saveGuideDataToSp();

        // Crop tips and the help icon are shown in turn: the tips until the first drag clears the
        // flag, the help icon after that.
        if (LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().firstShowCustomPasterCropTips) {
            mVCropTips.setVisibility(View.VISIBLE);
            mVHelp.setVisibility(View.GONE);
        } else {
            mVCropTips.setVisibility(View.GONE);
            mVHelp.setVisibility(View.VISIBLE);
        }
        mVHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tutorial page is chosen by gender and opens in the app's web view with
                // sharing turned off.
                if (GenderUtil.isMale(getApplicationContext())) {
                    H5IntentBuilder builder = H5IntentBuilder.create(CustomPasterCropActivity.this)
                            .setTitle(getString(R.string.cpaster_tutorial))
                            .setUrl("http://promo.example/commonPromo/853")
                            .setShareEnabled(false);
                    LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(CustomPasterCropActivity.this, builder);
                } else {
                    H5IntentBuilder builder = H5IntentBuilder.create(CustomPasterCropActivity.this)
                            .setTitle(getString(R.string.cpaster_tutorial))
                            .setUrl("http://promo.example/commonPromo/855")
                            .setShareEnabled(false);
                    LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(CustomPasterCropActivity.this, builder);

                }
            }
        });

        // The frame sizes are given in dp and converted to pixels, so the crop frame keeps the
        // same physical size on screens of any density.
        mVMainImage.setFrameSize(DisplayUtil.dip2px(this, 222), DisplayUtil.dip2px(this, 272), DisplayUtil.dip2px(this, 1), Color.WHITE);
        if (GenderUtil.isMale(getApplicationContext())) {
            // In "#cc000000" the leading cc is an alpha of 204 out of 255, a mostly opaque black.
            // Only the male theme also makes the frame foreground transparent.
            mVMainImage.setMaskColor(Color.parseColor("#cc000000"));
            mVMainImage.setFrameForegroundColor(Color.TRANSPARENT);
        } else {
            mVMainImage.setMaskColor(Color.parseColor("#f24b4755"));
        }
        mVMainImage.setOnDoActionListener(new PhotoCropViewFreedom.OnDoActionListener() {
            @Override
            public void onDrag() {
                // The flag is dropped on the first drag even when the tips are already hidden.
                // That keeps later drags from touching prefs again.
                if (mIsFirstDrag) {
                    mIsFirstDrag = false;
                    if (mVCropTips.getVisibility() == View.VISIBLE) {
                        mVCropTips.setVisibility(View.GONE);
                        // Persisting false here means the tips stay hidden on later entries, and
                        // the help icon shows instead.
                        LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().firstShowCustomPasterCropTips = false;
                        LoginPrefs.getInstance(getApplicationContext()).saveGuideDataToSp();
                    }
                }
            }
        });
    }

    private void gotoPhotoPicker(boolean finish) {
        // Passes a resource key name for the picker's button text, not the text itself.
        String text = finish ? "button_finish_text" : "button_next_text";
        String target = null;
        // The select-photo guide flag is cleared and saved before the launch, so a guide target is
        // passed only on the first call ever. Every later call passes null.
        if (LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().firstPasterCustomSelectPhotoGuide) {
            LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().firstPasterCustomSelectPhotoGuide = false;
            LoginPrefs.getInstance(getApplicationContext()).saveGuideDataToSp();
            target = InConfig.InActivity.CUSTOM_PASTER_SELECT_PHOTO_GUIDE.getActivityClassName();
        }
        LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(this,
                text,
                1,
                target,
                REQUEST_CODE_SELECT_COVER);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is never checked. The picker statistics are logged even when the user returns
        // without choosing.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult");
        switch (requestCode) {
            case REQUEST_CODE_SELECT_COVER:
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_choosephoto);
                if (mIsFirstEnter) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_guide_choosephoto_step4);
                }
                // With photos present, only the first path is loaded, and an empty list does
                // nothing. With no data or no extras, the activity finishes only if no bitmap was
                // loaded yet. So a cancelled first pick leaves the screen, while a cancelled
                // re-pick keeps the current image.
                if (data != null && data.getExtras() != null) {
                    Serializable mImages = data.getExtras().getSerializable("extra_photos");
                    if (mImages != null) {
                        // The "extra_photos" extra is treated as a list of file paths.
                        List<String> photos = (List<String>) mImages;
                        if (photos.size() > 0) {
                            loadBitmap(photos.get(0));
                        }
                    }
                } else {
                    if (mCurBitmap == null) {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Cropping and file writes run on a new thread; the loading dialog is hidden on the UI thread
     * when the work fails or just before CutOutActivity starts.
     */
    private void crop() {
        // Shown on the calling thread before the worker starts. Every branch of the worker hides
        // it again.
        showLoadingDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no bitmap loaded the thread only hides the loading dialog.
                if (mCurBitmap != null) {
                    // Both the cropped photo and the mask are cut with this same rect, so the two
                    // output images match in size.
                    Rect rect = getCropRectFroOriginalBitmap();
                    Log.d(TAG, "real crop rect width: " + rect.width() + "  height: " + rect.height());
                    final Bitmap croppedBitmap = cropPhoto(mCurBitmap, rect);
                    Bitmap cropMast = cropMastPhoto(mCurBitmap, rect);
                    // If either bitmap could not be built, a failure notice is shown and the
                    // thread returns before any FilterJni call.
                    if (croppedBitmap == null || cropMast == null) {
                        hideLoadingDialogOnUiThread(getString(R.string.cpaster_crop_failed_notice));
                        return;
                    }

                    // A native instance is created, given the full original bitmap and the mask,
                    // then released. The mask bitmap is passed in both mask arguments, and the
                    // rest of the method uses it after the call.
                    long bhInstance = FilterJni.BHNewInstance();
                    FilterJni.BHSetUpOriginBitmap(bhInstance, mCurBitmap);

                    float frameW = rect.width();
                    float frameH = rect.height();
                    // The search region is the crop rect grown by its own width and height on each
                    // side, then clamped to the mask. Example: left 300 and right 500 give a width
                    // of 200, so in a 1000-wide mask retx1 = max(100, 0) = 100 and retx2 =
                    // min(700, 999) = 700. With left 100, 100 - 200 clamps to 0.
                    int retx1 = (int) Math.max(rect.left - frameW * 1f, 0);
                    // The upper clamp is width - 1, the last valid pixel index, not the width
                    // itself.
                    int retx2 = (int) Math.min(rect.right + frameW * 1f, cropMast.getWidth() - 1);
                    int rety1 = (int) Math.max(rect.top - frameH * 1f, 0);
                    int rety2 = (int) Math.min(rect.bottom + frameH * 1f, cropMast.getHeight() - 1);
                    FilterJni.BHAddNewMask(bhInstance, cropMast, cropMast, retx1, rety1, retx2, rety2, 50000);
                    FilterJni.BHReleaseInstance(bhInstance);

                    // Only after the native pass is the full-size mask cut down to the crop rect,
                    // which aligns it pixel for pixel with croppedBitmap.
                    Bitmap retCropMast = cropPhoto(cropMast, rect);
                    cropMast = retCropMast;
                    if (cropMast == null) {
                        hideLoadingDialogOnUiThread(getString(R.string.cpaster_crop_failed_notice));
                    } else {
                        // The ALPHA_8 mask becomes ARGB_8888 before it is written as a PNG. The
                        // conversion draws it with a white paint, so each pixel becomes white at
                        // the mask's alpha.
                        cropMast = convertBitmapToARGB(cropMast);
                        if (cropMast == null) {
                            hideLoadingDialogOnUiThread(getString(R.string.cpaster_crop_failed_notice));
                        } else {
                            // Both files are dot-prefixed PNGs in InFolder.FOLDER_IN, and each
                            // name takes its own System.currentTimeMillis() reading.
                            final String originalCroppedFilePath = InFolder.FOLDER_IN + File.separator + ".cropped_" + System.currentTimeMillis() + ".png";
                            final String maskCroppedFilePath = InFolder.FOLDER_IN + File.separator + ".mask_" + System.currentTimeMillis() + ".png";
                            boolean storeOriginalCroppedStatus = FileStore.instance().store(originalCroppedFilePath, croppedBitmap);
                            boolean storeMaskCroppedStatus = FileStore.instance().store(maskCroppedFilePath, cropMast);
                            // CutOutActivity starts only when both files were stored. Otherwise
                            // the save-failed notice is shown instead.
                            if (storeOriginalCroppedStatus && storeMaskCroppedStatus) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoadingDialog();
                                        Intent intent = new Intent(CustomPasterCropActivity.this, CutOutActivity.class);
                                        intent.putExtra("cpaster_cutout_file_path", originalCroppedFilePath);
                                        intent.putExtra("cpaster_cutout_mask_path", maskCroppedFilePath);
                                        // The "s" extra is forwarded only when mS is non-empty,
                                        // while "r" is always forwarded.
                                        if (!TextUtils.isEmpty(mS)) {
                                            intent.putExtra("s", mS);
                                        }
                                        intent.putExtra("r", mR);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                hideLoadingDialogOnUiThread(getString(R.string.cpaster_save_failed_notice));
                            }
                        }
                    }
                } else {
                    hideLoadingDialogOnUiThread(null);
                }
            }
        }).start();
    }

    /**
     * The failure notice is toasted on the UI thread as well, since the crop thread has no looper
     * to make a toast on; a null notice only hides the dialog.
     */
    private void hideLoadingDialogOnUiThread(final String notice) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                if (notice != null) {
                    toastShort(notice);
                }
            }
        });
    }

    /**
     * Builds a full-size ALPHA_8 mask: fully transparent everywhere except the crop rect, which is
     * filled at alpha 129, plus a 5 px point of alpha 255 at the rect's center. It returns null
     * when allocation fails or throws OutOfMemoryError, and the caller treats null as a crop
     * failure. System.gc runs in finally on both paths.
     */
    private Bitmap cropMastPhoto(Bitmap curBitmap, Rect cropRect) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(curBitmap.getWidth(), curBitmap.getHeight(), Bitmap.Config.ALPHA_8);
            if (bitmap == null) {
                Log.d(TAG, "creatMastPhoto Bitmap.createBitmap failed.");
            } else {
                bitmap.eraseColor(Color.TRANSPARENT);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(129);
                canvas.drawRect(cropRect, paint);
                paint.setAlpha(255);
                paint.setStrokeWidth(5f);
                canvas.drawPoint(cropRect.centerX(), cropRect.centerY(), paint);
            }
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "creatMastPhoto OOM " + e.getMessage());
        } finally {
            System.gc();
        }
        return bitmap;
    }

    /**
     * Returns a same-size ARGB_8888 copy drawn with an identity matrix, with anti-aliasing and
     * bitmap filtering turned on through the canvas draw filter. It returns null for a null source
     * or on OutOfMemoryError. The white paint color matters only for alpha-only sources such as
     * the ALPHA_8 mask, which are drawn in the paint's color.
     */
    public static Bitmap convertBitmapToARGB(Bitmap srcBitmap) {
        Bitmap destBitmap = null;
        if (srcBitmap == null) {
            return null;
        }
        try {
            destBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (destBitmap != null) {
                Canvas canvas = new Canvas(destBitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Matrix matrix = new Matrix();
                matrix.reset();
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                canvas.drawBitmap(srcBitmap, matrix, paint);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            System.gc();
        }
        return destBitmap;
    }

    /**
     * The crop itself is done by BitmapUtil.cropBitmapInMemory. Its null result is what crop
     * treats as failure.
     */
    private Bitmap cropPhoto(final Bitmap curBitmap, final Rect rect) {
        return BitmapUtil.cropBitmapInMemory(curBitmap, rect, 0);
    }

    /**
     * The view gives the frame in displayed, scaled units relative to the drawable. Dividing each
     * edge by the display scale maps it onto mCurBitmap pixels, truncating toward zero. Example:
     * scale 0.5 and left 101.3 give 202.6, stored as 202.
     */
    private Rect getCropRectFroOriginalBitmap() {
        float scale = mVMainImage.getDisplayScale();
        Log.d(TAG, "display scale: " + scale);
        RectF orignRect = mVMainImage.getCropperRectForDrawable();
        Log.d(TAG, "frame rect: " + orignRect);

        orignRect.left = (int) (orignRect.left / scale);
        orignRect.top = (int) (orignRect.top / scale);
        orignRect.right = (int) (orignRect.right / scale);
        orignRect.bottom = (int) (orignRect.bottom / scale);

        Log.d(TAG, "after scale restore: " + orignRect);
        return new Rect((int) orignRect.left, (int) orignRect.top, (int) orignRect.right, (int) orignRect.bottom);
    }

    /**
     * A null bitmap is ignored, leaving both mCurBitmap and the view unchanged.
     */
    public void setupMainImage(Bitmap bitmap) {
        if (bitmap != null) {
            mCurBitmap = bitmap;
            mVMainImage.setImageBitmap(mCurBitmap);
        }
    }

    private void loadBitmap(String originUrl) {
        showLoadingDialog();
        Glide.with(this).asBitmap().load("file://" + originUrl).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(final GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // On failure the activity toasts a fixed notice and finishes. Returning false
                // leaves Glide's default failure handling in place.
                Toast.makeText(CustomPasterCropActivity.this, "\u56fe\u7247\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
                finish();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide still set the bitmap into mVMainImage itself; this
                // callback only hides the dialog and keeps the bitmap for cropping.
                hideLoadingDialog();
                mCurBitmap = resource;
                return false;
            }
        }).into(mVMainImage);
    }

    /**
     * Finishes this crop screen whenever a KillCustomPasterCropperEvent is delivered to this
     * handler.
     */
    public void onEventMainThread(KillCustomPasterCropperEvent event) {
        finish();
    }
}
