/*
 * Hosts a full-screen image cropper. The picture comes either from a shared bitmap in
 * BigObject.sPhotoEditBitmap or from a Uri, decoded with a size limit tied to device memory and GL
 * texture size. It is shown in a PhotoCropViewFreedom under a crop frame. Heavy loading runs once,
 * on the first onStart. Frame sizes for the five aspect ratios are worked out in a one-shot
 * pre-draw listener, because they depend on the laid-out height of the crop area. Ratio buttons
 * resize the frame, rotate and mirror buttons replace the displayed bitmap, and the next button
 * cuts out the frame's area at bitmap resolution. That crop either replaces the shared bitmap, or
 * is saved as PNG on a background thread, with a file Uri handed back in the result intent.
 */
package com.bellaza.infashion.lib.component.cropper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BussGenderUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片裁剪
 *
 */
public class CropperActivity extends BaseActivity implements View.OnClickListener {
    /**参数：强制指定的裁剪比例*/
    public static final String INTENT_FORCE_INDIC_RATIO = "indic_ratio";
    /**1:1 */
    public static final int RADIO_11 = 1;
    /**3:4 */
    public static final int RADIO_34 = 2;
    /**4:3 */
    public static final int RADIO_43 = 3;
    /** 9:16 */
    public static final int RADIO_916 = 4;
    /** 16:9 */
    public static final int RADIO_169 = 5;
    /**
     * 参数：指定裁剪图片大小，像素尺寸
     */
    public static final String INTENT_FORCE_INDIC_COMPRESS_SIZE = "indic_compress_size";

    public static final String INTENT_IMAGE_URI = "image_uri";
    /**
     * Extra carrying the file path the crop is written to. The same path is turned into the Uri
     * returned in the result intent after a successful save.
     */
    public static final String INTENT_IMAGE_SAVE_PATH = "image_save_path";

    private final String LOG_TAG = "CropperActivity";

    /**
     * Crop view that shows the bitmap and draws the frame. creatNewPhoto reads the crop rectangle
     * and the display scale from it.
     */
    private PhotoCropViewFreedom mImageView;

    private ViewGroup mLayoutCropView;

    /**
     * Bitmap decoded and EXIF-rotated in lazyStuff, or taken from BigObject. Its aspect ratio
     * picks the initial frame in setUpCropperSize. Later rotations and mirrors replace the view's
     * drawable, not this field.
     */
    private Bitmap mBitmap;

    private Uri mImgUri;
    /**裁剪之后的图片保存到这个地址*/
    private String mImgSavePath;

    /**
     * Frame sizes as {width, height} in pixels, one array per ratio. setUpCropperSize fills them
     * once after layout; until then each holds {0, 0}.
     */
    private int[] mRadioWH11 = new int[2];
    private int[] mRadioWH34 = new int[2];
    private int[] mRadioWH43 = new int[2];
    private int[] mRadioWH916 = new int[2];
    private int[] mRadioWH169 = new int[2];

    /**
     * Only assigned by animate. The ratio handlers cancel it if it is running before applying a
     * new frame size.
     */
    private ValueAnimator mValueAnimator;

    private ProgressDialog mProgressDialog;

    /**
     * Color string passed to every setFrameSize call for the frame outline.
     */
    private final String CROPPER_FRAME_COLOR = "#ffec584d";

    /**
     * Guards lazyStuff so it runs on the first onStart only, not when the activity is started
     * again later.
     */
    private boolean initial = true;

    /**
     * Outline thickness passed to setFrameSize; onCreate sets it to 2.
     */
    private int mCropperFrameWidth;

    //如果mIndicRatio在有值的情况下，UI上取消比例选择
    private View mLayoutCropOption;
    private ImageView vRatio34;
    private ImageView vRatio43;
    private ImageView vRatio11;
    private ImageView vRatio916;
    private ImageView vRatio169;
    private View mBtnRatio;

    private View mLayoutRotateOption;
    private View mBtnRotate;
    private ImageView mVRotateLeft;
    private ImageView mVRotateRight;
    private ImageView mVLeftRightMirror;
    private ImageView mVTopDownMirror;

    /**
     * Set after the first pre-draw pass. The listener stays registered, so this flag is what keeps
     * the frame sizes from being computed more than once.
     */
    private boolean mIsMesured;

    private View mVTitleBar;
    private View mVToolBar;
    private View mVBottomBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, so this call precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bussiness_layout_cropper);

        mLayoutCropView = (ViewGroup)findViewById(R.id.rl_crop);
        mVTitleBar = findViewById(R.id.top);
        mVToolBar = findViewById(R.id.ll_crop_toolbar);
        mVBottomBar = findViewById(R.id.bottom_bar);

        mImgUri = getIntent().getParcelableExtra(INTENT_IMAGE_URI);
        mImgSavePath = getIntent().getStringExtra(INTENT_IMAGE_SAVE_PATH);
        // Input contract: either a live shared bitmap, or both a Uri and a save path. Missing both
        // closes the screen without a message; a recycled shared bitmap closes it with a toast.
        if(BigObject.sPhotoEditBitmap == null && (mImgUri == null || mImgSavePath == null)){
            finish();
            return;
        }else if(BigObject.sPhotoEditBitmap != null && BigObject.sPhotoEditBitmap.isRecycled()){
            toastShort("图片已失效，请重试哦 ~");
            finish();
            return;
        }
        // A value of -1 for either extra means nothing is forced. The user may then pick any
        // ratio, and the decode limit comes from getMaxImageSize.
        mIndicRatio = getIntent().getIntExtra(INTENT_FORCE_INDIC_RATIO, -1);
        mIndicCompressSize = getIntent().getIntExtra(INTENT_FORCE_INDIC_COMPRESS_SIZE, -1);
        mCropperFrameWidth = 2;

        mImageView = (PhotoCropViewFreedom)findViewById(R.id.img);
        // The drag callback only clears mIsFirstDrag, and only on the first drag.
        mImageView.setOnDoActionListener(new PhotoCropViewFreedom.OnDoActionListener() {
            @Override
            public void onDrag() {
                if(mIsFirstDrag){
                    mIsFirstDrag = false;
                }
            }
        });

        View btnCrop = findViewById(R.id.btn_next);
        View btnBack = findViewById(R.id.btn_back);

        btnCrop.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        //比例
        mLayoutCropOption = findViewById(R.id.layout_crop_option);
        mLayoutCropOption.setOnClickListener(this);
        mBtnRatio = findViewById(R.id.btn_ratio);
        mBtnRatio.setOnClickListener(this);
        // The ratio panel is the default tab; setUpCropperSize switches to the rotate tab when a
        // ratio is forced.
        mBtnRatio.setSelected(true);
        vRatio11 = (ImageView)findViewById(R.id.ratio_11);
        vRatio34 = (ImageView)findViewById(R.id.ratio_34);
        vRatio43 = (ImageView)findViewById(R.id.ratio_43);
        vRatio916 = (ImageView)findViewById(R.id.ratio_916);
        vRatio169 = (ImageView)findViewById(R.id.ratio_169);
        vRatio34.setOnClickListener(this);
        vRatio43.setOnClickListener(this);
        vRatio11.setOnClickListener(this);
        vRatio916.setOnClickListener(this);
        vRatio169.setOnClickListener(this);
        //旋转、翻转
        mLayoutRotateOption = findViewById(R.id.layout_rotate_option);
        mLayoutRotateOption.setOnClickListener(this);
        mBtnRotate = findViewById(R.id.btn_rotate);
        mBtnRotate.setOnClickListener(this);
        mVRotateLeft = (ImageView)findViewById(R.id.rotate_left);
        mVRotateRight = (ImageView)findViewById(R.id.rotate_right);
        mVLeftRightMirror = (ImageView)findViewById(R.id.left_right_mirror);
        mVTopDownMirror = (ImageView)findViewById(R.id.top_down_mirror);
        mVRotateLeft.setOnClickListener(this);
        mVRotateRight.setOnClickListener(this);
        mVLeftRightMirror.setOnClickListener(this);
        mVTopDownMirror.setOnClickListener(this);

        //dark
        if(BussGenderUtil.isMale(this)){
            mVTitleBar.setBackgroundResource(R.color.rcolor_181818_100);
            mVBottomBar.setBackgroundResource(R.color.rcolor_181818_100);
            mLayoutCropOption.setBackgroundResource(R.color.bussiness_2d2d2d_40);
            mLayoutRotateOption.setBackgroundResource(R.color.bussiness_2d2d2d_40);
            mVToolBar.setBackgroundColor(0);
        }
    }

    /**
     * 较重的操作，在第一次onStart时调用
     */
    protected void lazyStuff(){
        // The Uri path decodes a downsampled copy and turns it upright using the EXIF orientation
        // of the source. A shared bitmap is shown as it is.
        if(BigObject.sPhotoEditBitmap == null) {
            // 获取Bitmap
            mBitmap = decodeBitmap(mImgUri);
            // A null decode means the stream could not be opened or decoded, or memory ran out;
            // the screen then closes with a toast.
            if (mBitmap == null) {
                Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
                Log.d(LOG_TAG, "Can not found image from uri: " + mImgUri.toString());
                finish();
                return;
            }
            Log.d(LOG_TAG, "src uri: " + mImgUri.toString() + "  des uri: " + mImgSavePath);

            int rotation = AOSPUtils.getExifRotation(AOSPUtils.getFromMediaUri(getContentResolver(), mImgUri));
            Log.d(LOG_TAG, "exif rotation: " + rotation);

            // A rotation of 0 skips CropperUtils.rotate and so avoids an extra full-size copy.
            if(rotation != 0) {
                mBitmap = CropperUtils.rotate(mBitmap, rotation);
            }
            Log.d(LOG_TAG, "after rotation size: " + mBitmap.getWidth() + " " + mBitmap.getHeight());
        }else{
            mBitmap = BigObject.sPhotoEditBitmap;
        }
        mImageView.setImageBitmap(mBitmap);

        // Frame sizes depend on the crop area's laid-out height, which is not known yet here, so
        // sizing is deferred to the pre-draw listener.
        final ViewTreeObserver vto = mLayoutCropView.getViewTreeObserver();
        vto.addOnPreDrawListener(onPreDrawListener);
    }

    /**
     * Computes all five frame sizes and finds the ratio nearest the bitmap's width/height ratio by
     * comparing it with the midpoints between neighbouring ratios. It highlights that button and
     * applies the frame unless a ratio is forced. For example, a 4000x3000 bitmap has ratio 1.333,
     * which lies between 1.1667 (midpoint of 1:1 and 4:3) and 1.5556 (midpoint of 4:3 and 16:9),
     * so the 4:3 frame is chosen.
     */
    private void setUpCropperSize(){

        float mRadio916 = 9f/16f;
        float mRadio34 = 3f/4f;
        float mRadio11 = 1f;
        float mRadio43 = 4f/3f;
        float mRadio169 = 16f/9f;

        // The midpoints work out to 0.65625, 0.875, about 1.1667 and about 1.5556. A ratio exactly
        // on a midpoint goes to the narrower frame, because each test uses <=.
        float mid_916_34 = (mRadio916 + mRadio34) / 2;
        float mid_34_11 = (mRadio34 + mRadio11) / 2;
        float mid_11_43 = (mRadio11 + mRadio43) / 2;
        float mid_43_169 = (mRadio43 + mRadio169) / 2;

        float bmWidth = mBitmap.getWidth();
        float bmHeight = mBitmap.getHeight();
        float bmRadio = bmWidth / bmHeight;

        //计算各种比例下mCropFrame的宽度高度
        mRadioWH916 = this.getFrameWidthHeightByRadio(RADIO_916);
        // These calls read mLayoutCropView.getHeight(), so their results are only meaningful once
        // layout has happened.
        mRadioWH34 = this.getFrameWidthHeightByRadio(RADIO_34);
        mRadioWH11 = this.getFrameWidthHeightByRadio(RADIO_11);
        mRadioWH43 = this.getFrameWidthHeightByRadio(RADIO_43);
        mRadioWH169 = this.getFrameWidthHeightByRadio(RADIO_169);

        int[] frameWH;
        //根据图片长宽比选择最接近的宽高比
        if(bmRadio <= mid_916_34) {
            frameWH = mRadioWH916;
            setButtonStatus(RADIO_916);
        }else if(bmRadio > mid_916_34 && (bmWidth / bmHeight) <= mid_34_11) {
            frameWH = mRadioWH34;
            setButtonStatus(RADIO_34);
        }else if(bmRadio > mid_34_11 && bmRadio <= mid_11_43) {
            frameWH = mRadioWH11;
            setButtonStatus(RADIO_11);
        }else if(bmRadio > mid_11_43 && bmRadio <= mid_43_169) {
            frameWH = mRadioWH43;
            setButtonStatus(RADIO_43);
        }else {
            frameWH = mRadioWH169;
            setButtonStatus(RADIO_169);
        }

        // With no forced ratio, the nearest frame is applied. Otherwise the forced ratio's frame
        // is used, while the button highlight set above still follows the bitmap's own ratio.
        if(mIndicRatio == -1) {
            mCurFrameWidth = frameWH[0];
            mCurFrameHeight = frameWH[1];
            mImageView.setFrameSize(mCurFrameWidth, mCurFrameHeight, mCropperFrameWidth, CROPPER_FRAME_COLOR);
        }else{
            // 强制指定进行时比例显示裁剪UI，disable比例选择区域
            mBtnRatio.setVisibility(View.GONE);
            mLayoutCropOption.setVisibility(View.GONE);

            // With the ratio controls hidden, the rotate tab is shown and marked selected, so the
            // rotate panel is the one left visible.
            mBtnRotate.setVisibility(View.VISIBLE);
            mBtnRotate.setSelected(true);
            mLayoutRotateOption.setVisibility(View.VISIBLE);

            // mIndicRatio is expected to be one of the RADIO_ constants; any other value falls
            // through to the square default in getFrameWidthHeightByRadio.
            int[] wh = getFrameWidthHeightByRadio(mIndicRatio);
            mCurFrameWidth = wh[0];
            mCurFrameHeight = wh[1];
            mImageView.setFrameSize(mCurFrameWidth, mCurFrameHeight, mCropperFrameWidth, CROPPER_FRAME_COLOR);
        }
    }

    /**
     * Fires before every draw of the crop layout for the activity's lifetime; only the first call
     * does any work.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if(!mIsMesured){
                setUpCropperSize();
                mIsMesured = true;
            }
            // Returning true lets the pending frame be drawn; false would cancel that draw.
            return true;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
        }
    }

    private boolean isFirstResume = true;
    @Override
    public void onStart() {
        super.onStart();
        if (initial) {
            lazyStuff();
            initial = false;
        }
    }

    /**
     * 消耗内存巨大，小心使用
     */
    private Bitmap creatNewPhoto() {
        // The crop rectangle arrives in the displayed drawable's scaled coordinates. Dividing by
        // the display scale maps it back to bitmap pixels, truncating toward zero. With scale 0.5,
        // a rectangle (100, 50, 500, 450) becomes (200, 100, 1000, 900), an 800x800 region.
        float bitmapScale = mImageView.getDisplayScale();
        Log.d(LOG_TAG, "display scale: " + bitmapScale);

        RectF rf = mImageView.getCropperRectForDrawable();
        Log.d(LOG_TAG, "frame rect: " + rf);
        rf.left = (int)(rf.left / bitmapScale);
        rf.top = (int)(rf.top / bitmapScale);
        rf.right = (int)(rf.right / bitmapScale);
        rf.bottom = (int)(rf.bottom / bitmapScale);

        Log.d(LOG_TAG, "after scale restore: " + rf);

        //透明图还是被白色障碍
        Rect frameRect = new Rect((int)rf.left, (int)rf.top, (int)rf.right, (int)rf.bottom);

        // The source is the view's current drawable, so the user's rotations and mirrors are
        // included. The output size equals the rectangle size, so the region is copied at 1:1.
        Bitmap bm = ((BitmapDrawable)mImageView.getDrawable()).getBitmap();
        Bitmap b = inMemoryCrop(bm, frameRect, frameRect.width(),
                frameRect.height(), frameRect.width(), frameRect.height());
        Log.d(LOG_TAG, "rect width: " + frameRect.width() + "  height: " + frameRect.height());
        return b;
    }

    /**
     * 把source中r区域绘制到白底的新图上，内存不足时返回null
     */
    private Bitmap inMemoryCrop(Bitmap source, Rect r, int width, int height,
                                int outWidth, int outHeight) {
        // System.gc is requested both before and after allocating the large ARGB_8888 buffer.
        System.gc();
        Bitmap croppedImage = null;
        try {
            // ARGB_8888 takes 4 bytes per pixel, so an 800x800 crop needs about 2.5 MB.
            croppedImage = Bitmap.createBitmap(outWidth, outHeight,
                    Bitmap.Config.ARGB_8888);
            if (croppedImage == null) {
                Log.d(LOG_TAG, "Bitmap.createBitmap failed.");
                return null;
            }
            Canvas canvas = new Canvas(croppedImage);

            // The draw filter adds anti-aliasing and bitmap filtering to every draw on this
            // canvas. Its clear mask is 0, so no flags are removed.
            PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(pfd);

            RectF dstRect = new RectF(0, 0, width, height);
            Matrix m = new Matrix();
            // setRectToRect with FILL maps r onto (0, 0, width, height). When width and height
            // equal r's size, as creatNewPhoto passes them, this is a pure translation by
            // (-r.left, -r.top). With r = (200, 100, 1000, 900), the source is shifted 200 left
            // and 100 up onto an 800x800 canvas.
            m.setRectToRect(new RectF(r), dstRect, Matrix.ScaleToFit.FILL);
            // Filling with white first means transparent source pixels, and any part of r outside
            // the source, come out white rather than transparent.
            canvas.drawColor(0xFFFFFFFF);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawBitmap(source, m, paint);
        } catch (OutOfMemoryError e) {
            Log.e(LOG_TAG, "OOM cropping image: " + e.getMessage());
            return null;
        } finally {
            System.gc();
        }
        return croppedImage;
    }

    /** 向左旋转*/
    public void onLeftRotateClick(View v){
        // Rotates the bitmap currently shown, not mBitmap, so repeated turns accumulate; -90 turns
        // it counterclockwise.
        Bitmap bm = CropperUtils.rotate(((BitmapDrawable)mImageView.getDrawable()).getBitmap(), -90);
        // The identity matrix replaces the one computed for the old bitmap's dimensions, which
        // swap after a quarter turn. The view is then reset before it takes the new drawable.
        mImageView.setImageMatrix(new Matrix());
        mImageView.reset();
        mImageView.setImageDrawable(new BitmapDrawable(getResources(), bm));
        System.gc();
    }

    /** 向右旋转*/
    public void onRightRotateClick(View v){
        // Same sequence as the left turn, with +90 for a clockwise turn.
        Bitmap bm = CropperUtils.rotate(((BitmapDrawable)mImageView.getDrawable()).getBitmap(), 90);
        mImageView.setImageMatrix(new Matrix());
        mImageView.reset();
        mImageView.setImageDrawable(new BitmapDrawable(getResources(), bm));
        System.gc();
    }

    /** 左右翻转*/
    public void onLeftRightMirrorClick(View v){
        Bitmap bm = ((BitmapDrawable)mImageView.getDrawable()).getBitmap();
        // createYMirrorBitmap negates x, which gives a left-right flip. A null result, from an
        // Error during allocation, leaves the current image as it is.
        bm = createYMirrorBitmap(bm);
        if (bm == null) {
            return;
        }
        mImageView.setImageMatrix(new Matrix());
        mImageView.reset();
        mImageView.setImageDrawable(new BitmapDrawable(getResources(), bm));
        System.gc();
    }

    /** 上下翻转*/
    public void onUpDownMirrorClick(View v){
        Bitmap bm = ((BitmapDrawable)mImageView.getDrawable()).getBitmap();
        // createXMirrorBitmap negates y, which gives a top-down flip; a null result leaves the
        // image unchanged.
        bm = createXMirrorBitmap(bm);
        if (bm == null) {
            return;
        }
        mImageView.setImageMatrix(new Matrix());
        mImageView.reset();
        mImageView.setImageDrawable(new BitmapDrawable(getResources(), bm));
        System.gc();
    }


    /**
     * Returns a vertically flipped copy of bm with the same width and height. It returns null if
     * createBitmap throws an Error such as OutOfMemoryError, and bm is not modified.
     */
    public static Bitmap createXMirrorBitmap(Bitmap bm) {
        Matrix matrix = new Matrix();
        // Row-major 3x3 matrix that scales y by -1. Bitmap.createBitmap shifts the transformed
        // result back into positive coordinates, so the copy keeps the original size.
        float [] mirrorY = { 1, 0, 0, 0, -1, 0, 0, 0, 1};
        matrix.setValues(mirrorY);
        Bitmap b = null;
        try {
            b = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (Error e) {
            e.printStackTrace();
        }
        System.gc();
        return b;
    }

    /**
     * Returns a horizontally flipped copy of bm, or null when createBitmap throws an Error; bm
     * itself is not modified.
     */
    public static Bitmap createYMirrorBitmap(Bitmap bm) {
        Matrix matrix = new Matrix();
        // Scales x by -1 and keeps y, so each output row is the matching input row reversed.
        float [] mirrorX = { -1, 0, 0, 0, 1, 0, 0, 0, 1};
        matrix.setValues(mirrorX);
        Bitmap b = null;
        try {
            b = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (Error e) {
            e.printStackTrace();
        }
        System.gc();
        return b;
    }

    /**
     * Crops at bitmap resolution, then either replaces the shared bitmap or saves to mImgSavePath
     * on a background thread. It finishes with RESULT_OK in both cases and returns early, staying
     * open, only when the crop runs out of memory.
     */
    public void onOkClick(View v){
        final Bitmap bitmap = creatNewPhoto();
        if(bitmap == null){
            Toast.makeText(this, "内存不足， 图片太大， 可以换一张小点的图哦 ~", Toast.LENGTH_LONG).show();
            return;
        }
        Log.d(LOG_TAG, "after crop bitmap size: " + bitmap.getWidth() + " " + bitmap.getHeight());

        // When the image came from BigObject, the crop replaces the shared bitmap and the result
        // intent carries no data.
        if(BigObject.sPhotoEditBitmap != null){
            BigObject.sPhotoEditBitmap = bitmap;

            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }else {

            // The dialog is created once and reused if next is pressed again.
            if (mProgressDialog == null) {
                mProgressDialog = CropperUtils.getProgressDialog(this, "处理中...");
            }

            mProgressDialog.show();

            new Thread() {
                @Override
                public void run() {
                    // Runs off the UI thread, and failures inside are only logged. Success is
                    // therefore judged afterwards, by checking the file on the UI thread.
                    saveBitmapToStorage(bitmap, mImgSavePath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.cancel();

                            Uri saveUri = null;
                            try {
                                saveUri = Uri.fromFile(new File(mImgSavePath));
                            } catch (Exception e) {
                            }

                            if (saveUri == null) {
                                Toast.makeText(CropperActivity.this, "图片未保存异常， 请尝试重新裁剪", Toast.LENGTH_SHORT).show();
                                back(mImgUri);
                                return;
                            }
                            // The saved file must exist and be non-empty. Otherwise the original
                            // source Uri is returned, still with RESULT_OK.
                            File cropedFile = AOSPUtils.getFromMediaUri(getContentResolver(), saveUri);
                            if (null == cropedFile || !cropedFile.exists() || cropedFile.length() == 0) {
                                Toast.makeText(CropperActivity.this, "图片未保存异常， 请尝试重新裁剪", Toast.LENGTH_SHORT).show();
                                back(mImgUri);
                                return;
                            }

                            back(saveUri);
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Sets uri as the result data with RESULT_OK and closes the screen. It is used both for the
     * saved crop and for the fallback to the source image.
     */
    private void back(Uri uri){
        Intent intent = new Intent();
        intent.setData(uri);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to the stream the content resolver opens for uri.
     * An IOException is printed and otherwise ignored.
     */
    private void saveBitmaToStorate(Bitmap bitmap, Uri uri){
        try {
            OutputStream outStream = getContentResolver().openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 保存裁剪后的图片到路径*/
    private void saveBitmapToStorage(Bitmap bitmap, String filePath){
        // An empty path, or one whose parent directory cannot be derived, returns without writing
        // and without signalling the caller.
        if(TextUtils.isEmpty(filePath)){
            Log.e(LOG_TAG, "save path is empty !");
            return;
        }
        String dirPath = CropperUtils.getFilePathBaseDir(filePath);
        if(TextUtils.isEmpty(dirPath)){
            Log.e(LOG_TAG, "save path parent dir is empty !");
            return;
        }
        File file = new File(dirPath);
        // Missing parent directories are created. A failed mkdirs is only logged, and writing is
        // still attempted.
        if(!file.exists() || !file.isDirectory()){
            //创建目录dirPath
            if(!file.mkdirs()){
                Log.e(LOG_TAG, "create dir failed.");
            }else{
                Log.d(LOG_TAG, "dir has not exist, create it !");
            }
        }
        try {
            File saveFile = new File(filePath);
            // Deleting first means the crop goes into a new file rather than over an existing one.
            if(saveFile.exists()){
                saveFile.delete();
            }
            file.createNewFile();
            OutputStream outStream = new FileOutputStream(saveFile);
            try {
                // PNG is lossless, so the quality argument of 100 has no effect. The file holds
                // PNG data whatever extension the path has.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
            } finally {
                // The stream is closed even if compress or flush throws, before the IOException
                // reaches the outer catch.
                outStream.close();
            }
        }catch (IOException e){
            Log.e(LOG_TAG, "compress exception !");
            e.printStackTrace();
        }
    }

    /**
     * uri为file://，content://，android.resource://
     * @param uri    原图地址
     */
    private Bitmap decodeBitmap(Uri uri){
        // Decodes in two passes. A bounds-only pass reads the dimensions, then a full decode at a
        // power-of-two sample size keeps both sides at or below the limit. Any exception yields
        // null.
        InputStream is = null;
        try{
            try {
                is = getInputStream(uri);
            }catch (IOException e) {
                e.printStackTrace();
            }
            if(is == null){
                Log.e(LOG_TAG, "inputStream is null !");
            }
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight
            // are filled.
            opt.inJustDecodeBounds = true;//只获取图片大小

            BitmapFactory.decodeStream(is, null, opt);
            int imgWidth = opt.outWidth;
            int imgHeight = opt.outHeight;
            Log.d(LOG_TAG, "raw size: " + imgWidth + "  " + imgHeight);
            int ratio = 1;// 默认不缩放

            // Must run before getMaxImageSize, because it rewrites the static size tiers from
            // device memory.
            adjustCriticalLimit();
            int imageLimit;
            if(mIndicCompressSize == -1) {
                imageLimit = getMaxImageSize();
            }else{
                imageLimit = mIndicCompressSize;
            }
            Log.d(LOG_TAG, "max image size: " + imageLimit);

            //缩放比
            while(opt.outHeight / ratio > imageLimit || opt.outWidth / ratio > imageLimit){
                // Doubling keeps the sample size a power of two. For a 5000x3000 image with a
                // limit of 2048, a size of 2 gives 2500, which is still too wide; 4 gives
                // 1250x750, so inSampleSize becomes 4.
                ratio <<= 1;
            }
            Log.d(LOG_TAG, "sample size: " + ratio);

            // The bounds pass has consumed the stream, so it is closed and the Uri reopened for
            // the real decode.
            AOSPUtils.closeSilently(is);
            is = getInputStream(uri);
            BitmapFactory.Options optionsDecode  = new BitmapFactory.Options();
            optionsDecode.inSampleSize = ratio;// 表示缩略图大小为原始图片大小的几分之一，若该值为3，则取出的缩略图的宽和高都是原始图片的1/3，图片大小就为原始大小的1/9

            // If the bounds pass could not read the size, outWidth and outHeight are -1. The loop
            // then never runs, and the image is decoded at full size.
            return BitmapFactory.decodeStream(is, null, optionsDecode);
        }catch (Exception e) {
            Log.w(LOG_TAG, e.toString());
        }finally {
            AOSPUtils.closeSilently(is);
        }
        return null;
    }


    /**
     * Pixel limits for each side, static and so shared by all instances. adjustCriticalLimit
     * overwrites them per device; the current values stay in force when memory information is
     * unavailable.
     */
    private static int SIZE_DEFAULT = 2048;
    private static int SIZE_MIDDLE = 3072;
    private static int SIZE_LIMIT = 4096;
    /**
     * Picks the tier from total memory, which the log reports in MB. Below 512 gives a limit of
     * 1536, below 1024 gives 2560, below 2048 gives 3072, and anything else gives 4096. Free
     * memory is only logged.
     */
    private void adjustCriticalLimit(){
        long[] memorySizes = CropperUtils.getSystemMemory();
        if(memorySizes != null){
            long total = memorySizes[0];
            long free = memorySizes[1];

            // A total of 0 is treated as unknown and leaves the previous values.
            if(total != 0) {
                Log.d(LOG_TAG, "memory total: " + total + "MB  free: " + free + "MB");
                if (total < 512) {
                    SIZE_DEFAULT = 720;
                    SIZE_MIDDLE = 1024;
                    SIZE_LIMIT = 1536;
                }else if(total < 1024){
                    SIZE_DEFAULT = 1024;
                    SIZE_MIDDLE = 2048;
                    SIZE_LIMIT = 2560;
                }else if(total < 2048){
                    SIZE_DEFAULT = 2048;
                    SIZE_MIDDLE = 2560;
                    SIZE_LIMIT = 3072;
                }else{
                    SIZE_DEFAULT = 2048;
                    SIZE_MIDDLE = 3072;
                    SIZE_LIMIT = 4096;
                }
            }
        }
    }

    /**
     * On Lollipop and later, the memory tier's SIZE_LIMIT is used directly. On older versions it
     * is capped by the GL maximum texture size, with SIZE_MIDDLE as the fallback when that size
     * reads as 0 or less. For example, a texture limit of 2048 with SIZE_LIMIT 3072 gives 2048.
     */
    private int getMaxImageSize() {
        int textLimit = getMaxTextureSize();
        Log.d(LOG_TAG, "max texture size: " + textLimit);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return SIZE_LIMIT;
        }else{
            if (textLimit <= 0) {
                return SIZE_MIDDLE;
            }
            return Math.min(textLimit, SIZE_LIMIT);
        }
    }

    /**
     * Queries GL_MAX_TEXTURE_SIZE through GLES10 into a one-element array. getMaxImageSize treats
     * a value of 0 or less as unknown.
     */
    private int getMaxTextureSize() {
        final int[] max = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, max, 0);
        return max[0];
    }

    private InputStream getInputStream(Uri mUri) throws IOException{
        InputStream stream = null;

        try {
            stream = mUri.getScheme().equals("file") ?
                    new FileInputStream(mUri.getPath())
                    : getContentResolver().openInputStream(mUri);
        } catch (FileNotFoundException unused) {

        }

        return stream;
    }

    //裁剪的矩形框大小
    private int mCurFrameWidth;
    /**
     * Size of the frame currently applied, which the ratio handlers compare against to skip
     * redundant resets. setUpCropperSize and each ratio handler set it.
     */
    private int mCurFrameHeight;

    /**
     * Forced ratio, as a RADIO_ constant, or -1 for free choice; onCreate overwrites it from the
     * intent.
     */
    private int mIndicRatio = -1;
    /**
     * Forced pixel limit for decoding, or -1 to use getMaxImageSize.
     */
    private int mIndicCompressSize = -1;

    /**
     * Each ratio handler follows the same steps. It does nothing if the frame already has that
     * size; otherwise it cancels a running animation, resets the view, applies the new frame and
     * records it as current.
     */
    public void onOneOneClick(View v) {
        int width = mRadioWH11[0];
        int height =  mRadioWH11[1];
        // Tapping the ratio that is already active therefore leaves the view untouched instead of
        // resetting it.
        if((mCurFrameWidth != width || mCurFrameHeight != height)){
            PhotoCropViewFreedom image = mImageView;
            if (mValueAnimator != null && mValueAnimator.isRunning()) {
                mValueAnimator.cancel();
            }
            image.reset();
            image.setFrameSize(width, height, mCropperFrameWidth, CROPPER_FRAME_COLOR);
            mCurFrameWidth = width;
            mCurFrameHeight = height;
        }
    }

    /**
     * Switches to the 3:4 frame. It is screen-width wide unless that would make it taller than the
     * crop area, in which case it is shrunk to fit.
     */
    public void onThreeFourClick(View v) {
        int width = mRadioWH34[0];
        int height = mRadioWH34[1];

        if(mCurFrameWidth != width || mCurFrameHeight != height){
            Log.d(LOG_TAG, "frame: "+ width + " " + height);
            PhotoCropViewFreedom image = mImageView;
            if (mValueAnimator != null && mValueAnimator.isRunning()) {
                mValueAnimator.cancel();
            }
            image.reset();
            image.setFrameSize(width, height, mCropperFrameWidth, CROPPER_FRAME_COLOR);
            mCurFrameWidth = width;
            mCurFrameHeight = height;
        }
    }

    /**
     * Switches to the 4:3 frame, which is screen-width wide.
     */
    public void onFourThreeClick(View v){
        int width = mRadioWH43[0];
        int height = mRadioWH43[1];

        if(mCurFrameWidth != width || mCurFrameHeight != height){
            Log.d(LOG_TAG, "frame: "+ width + " " + height);
            PhotoCropViewFreedom image = mImageView;
            if (mValueAnimator != null && mValueAnimator.isRunning()) {
                mValueAnimator.cancel();
            }
            image.reset();
            image.setFrameSize(width, height, mCropperFrameWidth, CROPPER_FRAME_COLOR);
            mCurFrameWidth = width;
            mCurFrameHeight = height;
        }
    }

    /**
     * Switches to the 9:16 frame, sized from the crop area's height unless that would make it
     * wider than the screen.
     */
    public void onNineSixteenClick(View v) {
        int width = mRadioWH916[0];
        int height = mRadioWH916[1];

        if(mCurFrameWidth != width || mCurFrameHeight != height){
            Log.d(LOG_TAG, "frame: "+ width + " " + height);
            PhotoCropViewFreedom image = mImageView;
            if (mValueAnimator != null && mValueAnimator.isRunning()) {
                mValueAnimator.cancel();
            }
            image.reset();
            image.setFrameSize(width, height, mCropperFrameWidth, CROPPER_FRAME_COLOR);
            mCurFrameWidth = width;
            mCurFrameHeight = height;
        }
    }

    /**
     * Switches to the 16:9 frame, which is screen-width wide.
     */
    public void onSixteenNineClick(View v) {
        int width = mRadioWH169[0];
        int height = mRadioWH169[1];

        if(mCurFrameWidth != width || mCurFrameHeight != height){
            Log.d(LOG_TAG, "frame: "+ width + " " + height);
            PhotoCropViewFreedom image = mImageView;
            if (mValueAnimator != null && mValueAnimator.isRunning()) {
                mValueAnimator.cancel();
            }
            image.reset();
            image.setFrameSize(width, height, mCropperFrameWidth, CROPPER_FRAME_COLOR);
            mCurFrameWidth = width;
            mCurFrameHeight = height;
        }
    }

    /**
     * Animates the frame from one size to another over 300 ms with deceleration. Each step is
     * computed from the animated fraction rather than the animated value. From 1080x1080 to
     * 1080x1440 at fraction 0.5, the frame is 1080x1260.
     */
    private void animate(final PhotoCropViewCropCenter imgeView, final int curWidth, final int curHeight, final int dstWidth, final int dstHeight) {
        mValueAnimator = ValueAnimator.ofInt(curWidth, curHeight, dstWidth, dstHeight);
        mValueAnimator.setInterpolator(new DecelerateInterpolator());
        mValueAnimator.setDuration(300);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Casting to int truncates, so intermediate sizes round toward the start size.
                int dstW = curWidth + (int)(animation.getAnimatedFraction() * (dstWidth - curWidth));
                int dstH = curHeight + (int)(animation.getAnimatedFraction() * (dstHeight - curHeight));
                imgeView.setFrameSize(dstW, dstH, mCropperFrameWidth, CROPPER_FRAME_COLOR);
            }
        });
        mValueAnimator.start();
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // Ending and cancelling both record the target size, so mCurFrameWidth and
            // mCurFrameHeight hold the destination once the animation stops.
            @Override
            public void onAnimationEnd(Animator animation) {
                mCurFrameWidth = dstWidth;
                mCurFrameHeight = dstHeight;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.d(LOG_TAG, "onAnimationCancel");
                mCurFrameWidth = dstWidth;
                mCurFrameHeight = dstHeight;
            }
        });
    }

    /**
     * 计算该比例下mCropFrame的宽度高度
     * @param type
     * @return
     */
    private int[] getFrameWidthHeightByRadio(int type){
        // Sizes are derived from the screen width and the crop area's height, so this must run
        // after layout. With a 1080-pixel screen and a 1200-pixel crop area, 3:4 first gives
        // 1080x1440, which is too tall, so it becomes 900x1200.
        int[] wh = new int[2];

        switch (type){
            case RADIO_11:
                wh[0] = CropperUtils.getScreenWidth(this);
                wh[1] = CropperUtils.getScreenWidth(this);
                break;
            case RADIO_34:
                wh[0] = CropperUtils.getScreenWidth(this);
                wh[1] = (int)(CropperUtils.getScreenWidth(this) * (4.0 / 3.0));
                // Only the 3:4 and 9:16 frames are checked against the crop area's height; 1:1,
                // 4:3 and 16:9 depend on the screen width alone.
                if(wh[1] > mLayoutCropView.getHeight()) {
                    //超过总高度
                    wh[1] = mLayoutCropView.getHeight();
                    wh[0] = (int) (wh[1] * 0.75);
                }
                break;
            case RADIO_43:
                wh[0] = CropperUtils.getScreenWidth(this);
                wh[1] = (int)(CropperUtils.getScreenWidth(this) * (3.0 / 4.0));
                break;
            case RADIO_916:
                // With a 1600-pixel crop area, the width would be 900. If that is no wider than
                // the screen, the frame takes the full height of 1600. Otherwise it takes the
                // screen width, with 16/9 of that as its height.
                wh[0] = (int)(mLayoutCropView.getHeight() * (9.0 / 16.0));
                if(wh[0] > CropperUtils.getScreenWidth(this)){
                    //超出宽度
                    wh[0] = CropperUtils.getScreenWidth(this);
                    wh[1] = (int)(wh[0] * (16.0 / 9.0));
                }else{
                    //高度占满
                    wh[1] = mLayoutCropView.getHeight();
                }
                break;
            case RADIO_169:
                wh[0] = CropperUtils.getScreenWidth(this);
                wh[1] = (int)(wh[0] * (9.0 / 16.0));
                break;
            // Unknown types fall back to a square frame.
            default:
                wh[0] = CropperUtils.getScreenWidth(this);
                wh[1] = CropperUtils.getScreenWidth(this);
                break;
        }

        return wh;
    }

    //　当第一次拖动后，为false
    private boolean mIsFirstDrag = true;

    /**
     * Reports an exit statistics event whenever the activity is destroyed, including after a
     * successful crop.
     */
    @Override
    public void onDestroy() {
        StatisticsUtil.Umeng.onEvent(this, R.string.um_caijian_exit20);
        super.onDestroy();
    }

    /**
     * Routes clicks by view id. Ratio buttons also update the highlighted icon, and the ratio and
     * rotate tabs toggle which option panel is visible.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_next) {
            // The finish statistics event is split by gender variant and sent before the crop
            // starts.
            if(BussGenderUtil.isMale(this)){
                StatisticsUtil.Umeng.onEvent(R.string.um_caijian_finish_man);
            }else{
                StatisticsUtil.Umeng.onEvent(R.string.um_caijian_finish_woman);
            }
            onOkClick(v);
        }
        else if (id == R.id.btn_back)
            CropperActivity.this.finish();
        else if (id == R.id.ratio_34) {
            onThreeFourClick(v);
            setButtonStatus(RADIO_34);
        }
        else if (id == R.id.ratio_43) {
            onFourThreeClick(v);
            setButtonStatus(RADIO_43);
        }
        else if(id == R.id.ratio_11) {
            onOneOneClick(v);
            setButtonStatus(RADIO_11);
        }
        else if(id == R.id.ratio_916) {
            onNineSixteenClick(v);
            setButtonStatus(RADIO_916);
        }
        else if(id == R.id.ratio_169) {
            onSixteenNineClick(v);
            setButtonStatus(RADIO_169);
        }
        else if (id == R.id.btn_ratio) {
            mBtnRatio.setSelected(true);
            mBtnRotate.setSelected(false);
            mLayoutCropOption.setVisibility(View.VISIBLE);
            mLayoutRotateOption.setVisibility(View.GONE);
        }
        else if (id == R.id.btn_rotate) {
            mBtnRatio.setSelected(false);
            mBtnRotate.setSelected(true);
            mLayoutCropOption.setVisibility(View.GONE);
            mLayoutRotateOption.setVisibility(View.VISIBLE);
        }
        else if (id == R.id.rotate_left)
            onLeftRotateClick(v);
        else if (id == R.id.rotate_right)
            onRightRotateClick(v);
        else if (id == R.id.left_right_mirror)
            onLeftRightMirrorClick(v);
        else if (id == R.id.top_down_mirror)
            onUpDownMirrorClick(v);
        // After any ratio tap, the guide view appears only on the first such tap ever and is
        // hidden on later ones. A persisted flag in the "bussiness_cropper" store tracks this.
        if(id == R.id.ratio_34 || id == R.id.ratio_43 ||
                id == R.id.ratio_11 || id == R.id.ratio_916 || id == R.id.ratio_169) {
            boolean isFirstShowGuide = new SpStore(this, "bussiness_cropper").getBoolean("is_fist_show_guide", true);
            if (isFirstShowGuide) {
                findViewById(R.id.guideview).setVisibility(View.VISIBLE);
                new SpStore(this, "bussiness_cropper").putBoolean("is_fist_show_guide", false);
            } else {
                findViewById(R.id.guideview).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Highlights the icon for status with its _h drawable and gives the other four their _n
     * drawable. An unknown status leaves all five unhighlighted.
     */
    private void setButtonStatus(int status){
        switch(status){
            case RADIO_11:
                vRatio11.setImageResource(R.drawable.bussiness_icon_crop_one_one_h);
                vRatio34.setImageResource(R.drawable.bussiness_icon_crop_three_four_n);
                vRatio43.setImageResource(R.drawable.bussiness_icon_crop_four_three_n);
                vRatio916.setImageResource(R.drawable.bussiness_icon_crop_nine_sixteen_n);
                vRatio169.setImageResource(R.drawable.bussiness_icon_crop_sixteen_nine_n);
                break;
            case RADIO_34:
                vRatio11.setImageResource(R.drawable.bussiness_icon_crop_one_one_n);
                vRatio34.setImageResource(R.drawable.bussiness_icon_crop_three_four_h);
                vRatio43.setImageResource(R.drawable.bussiness_icon_crop_four_three_n);
                vRatio916.setImageResource(R.drawable.bussiness_icon_crop_nine_sixteen_n);
                vRatio169.setImageResource(R.drawable.bussiness_icon_crop_sixteen_nine_n);
                break;
            case RADIO_43:
                vRatio11.setImageResource(R.drawable.bussiness_icon_crop_one_one_n);
                vRatio34.setImageResource(R.drawable.bussiness_icon_crop_three_four_n);
                vRatio43.setImageResource(R.drawable.bussiness_icon_crop_four_three_h);
                vRatio916.setImageResource(R.drawable.bussiness_icon_crop_nine_sixteen_n);
                vRatio169.setImageResource(R.drawable.bussiness_icon_crop_sixteen_nine_n);
                break;
            case RADIO_916:
                vRatio11.setImageResource(R.drawable.bussiness_icon_crop_one_one_n);
                vRatio34.setImageResource(R.drawable.bussiness_icon_crop_three_four_n);
                vRatio43.setImageResource(R.drawable.bussiness_icon_crop_four_three_n);
                vRatio916.setImageResource(R.drawable.bussiness_icon_crop_nine_sixteen_h);
                vRatio169.setImageResource(R.drawable.bussiness_icon_crop_sixteen_nine_n);
                break;
            case RADIO_169:
                vRatio11.setImageResource(R.drawable.bussiness_icon_crop_one_one_n);
                vRatio34.setImageResource(R.drawable.bussiness_icon_crop_three_four_n);
                vRatio43.setImageResource(R.drawable.bussiness_icon_crop_four_three_n);
                vRatio916.setImageResource(R.drawable.bussiness_icon_crop_nine_sixteen_n);
                vRatio169.setImageResource(R.drawable.bussiness_icon_crop_sixteen_nine_h);
                break;
            default:
                vRatio11.setImageResource(R.drawable.bussiness_icon_crop_one_one_n);
                vRatio34.setImageResource(R.drawable.bussiness_icon_crop_three_four_n);
                vRatio43.setImageResource(R.drawable.bussiness_icon_crop_four_three_n);
                vRatio916.setImageResource(R.drawable.bussiness_icon_crop_nine_sixteen_n);
                vRatio169.setImageResource(R.drawable.bussiness_icon_crop_sixteen_nine_n);
                break;
        }
    }
}
