/*
 * Full-screen carousel that previews photos as they would print. The caller passes a serializable
 * photo list and a JSON string of two border geometries; onCreate parses the geometry into Style
 * objects, and MyAdapter builds one bordered page per photo, sizing the border from the square or
 * rectangle Style and loading the image with Glide, rotated first when it is wider than tall. A
 * ViewPager with ScalePageTransformer shrinks and slides the side pages, while a page listener
 * keeps the "n / total" counter, a low-resolution warning and a forward-swipe statistic in step
 * with the current page. Each method first asks PatchProxy whether a patch redirects it through
 * changeQuickRedirect and, if so, runs that instead of its body.
 */
package com.bellaza.infashion.print.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryInItem;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.lib.base.activity.compact.BaseAppCompactActivity;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.print.util.PhotoChecker;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class PrintPreviewActivity extends BaseAppCompactActivity implements View.OnClickListener {
    private static final String TAG = PrintPreviewActivity.class.getSimpleName();

    /**
     * Intent extra keys written by actionStart and read in onCreate; both ends must use the same
     * names.
     */
    private static final String ARG_PHOTO = "photo";
    private static final String ARG_PREVIEW_STYLE = "preview_style";

    private ImageView mIvBack;

    private TextView mTvCount;
    private TextView mTvToast;
    private ViewPager mVpPreview;

    /**
     * Photos shown, one page each. The list index matches the ViewPager position, so the counter,
     * the warning check and the adapter all read it by the current item.
     */
    private List<GalleryItem> mPhotos;

    /**
     * Last selected page, compared in onPageSelected to tell a forward swipe from a backward one.
     */
    private int mCurPosition = 0;

    /**
     * Border geometries parsed from the style JSON. Either stays null if parsing fails before it
     * is built, and setBorderStyle then uses fixed default proportions.
     */
    private Style mRect;
    private Style mSquare;

    /**
     * The list is cast to Serializable to go into the Intent, so the caller must pass a
     * serializable List such as ArrayList or the cast throws. previewStyle travels as raw JSON for
     * parseStyle.
     */
    public static void actionStart(Context context, List<GalleryItem> photoList, String previewStyle) {
        if (PatchProxy.isSupport(new Object[]{context, photoList, previewStyle}, null, changeQuickRedirect, true, 18075, new Class[]{Context.class, List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, photoList, previewStyle}, null, changeQuickRedirect, true, 18075, new Class[]{Context.class, List.class, String.class}, Void.TYPE);
        } else {
            Intent intent = new Intent(context, PrintPreviewActivity.class);
            intent.putExtra(ARG_PHOTO, (Serializable) photoList);
            intent.putExtra(ARG_PREVIEW_STYLE, previewStyle);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18076, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18076, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_print_preview);

            // Without extras the screen starts with an empty list and no styles, since styles are
            // parsed only when extras exist. initView runs first so the counter and warning views
            // exist before the pager and its listener are set up.
            if (getIntent() != null && getIntent().getExtras() != null) {
                mPhotos = (List<GalleryItem>) getIntent().getExtras().getSerializable(ARG_PHOTO);
                parseStyle(getIntent().getExtras().getString(ARG_PREVIEW_STYLE));
            } else {
                mPhotos = new ArrayList<>();
            }
            initView();
            initViewPager();
        }
    }

    /**
     * Reads two int arrays, "rectangle" and "square", each in the order canvasHeight, canvasWidth,
     * imageHeight, imageWidth, offsetX, offsetY; for example
     * "rectangle":[1200,1000,1000,900,50,60] gives canvasHeight 1200 and offsetY 60. Null or
     * malformed JSON, a missing key, a short array or a non-integer entry throws and is caught,
     * leaving any style not yet built null.
     */
    private void parseStyle(String previewStyle) {
        if (PatchProxy.isSupport(new Object[]{previewStyle}, this, changeQuickRedirect, false, 18077, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{previewStyle}, this, changeQuickRedirect, false, 18077, new Class[]{String.class}, Void.TYPE);
        } else {
            try {
                JSONObject styleObj = JSONObject.parseObject(previewStyle);
                JSONArray rect = styleObj.getJSONArray("rectangle");
                mRect = new Style();
                mRect.canvasHeight = (int) rect.get(0);
                mRect.canvasWidth = (int) rect.get(1);
                mRect.imageHeight = (int) rect.get(2);
                mRect.imageWidth = (int) rect.get(3);
                mRect.offsetX = (int) rect.get(4);
                mRect.offsetY = (int) rect.get(5);
                JSONArray square = styleObj.getJSONArray("square");
                mSquare = new Style();
                mSquare.canvasHeight = (int) square.get(0);
                mSquare.canvasWidth = (int) square.get(1);
                mSquare.imageHeight = (int) square.get(2);
                mSquare.imageWidth = (int) square.get(3);
                mSquare.offsetX = (int) square.get(4);
                mSquare.offsetY = (int) square.get(5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18078, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18078, new Class[0], Void.TYPE);
        } else {
            mIvBack = (ImageView) findViewById(R.id.iv_title_bar_btn_left);
            mIvBack.setOnClickListener(this);

            mTvCount = (TextView) findViewById(R.id.tv_print_preview_count);
            // Top margin is a quarter of 30% of the screen height minus half an 18sp height: on a
            // 2000px screen with 18sp = 54px that is 150 - 27 = 123px. 3 / 10f is float division;
            // 3 / 10 would give 0.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvCount.getLayoutParams();
            int screenHeight = DisplayUtil.getScreenHeight(this);
            float paddingHPercent = 3 / 10f;
            params.topMargin = (int) (paddingHPercent * screenHeight / 4) - DisplayUtil.sp2px(this, 18) / 2;
            mTvCount.setText("1 / " + mPhotos.size());

            mTvToast = (TextView) findViewById(R.id.tv_print_low_pix_toast);
            // The first page's warning is decided here because the listener only re-evaluates it
            // after a scroll settles. This reads index 0, so the list is expected to be non-empty.
            if (PhotoChecker.isLowPixel(mPhotos.get(0))) {
                mTvToast.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViewPager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18079, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18079, new Class[0], Void.TYPE);
        } else {
            mVpPreview = (ViewPager) findViewById(R.id.vp_print_preview);
            mVpPreview.setPageTransformer(false, new ScalePageTransformer(this));
            // Keeps up to five pages on each side of the current one alive. This way the
            // neighbours peeking in beside the scaled centre page are already built and their
            // Glide loads already started.
            mVpPreview.setOffscreenPageLimit(5);
            mVpPreview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18081, new Class[]{int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18081, new Class[]{int.class}, Void.TYPE);
                    } else {
                        // The counter is 1-based and reads the pager's current item, so index 2
                        // shows "3 / n".
                        int currentItem = mVpPreview.getCurrentItem() + 1;
                        mTvCount.setText(currentItem + " / " + mPhotos.size());
                        // Only a move to a higher index than the last selected one posts the
                        // statistic, to both Umeng and the app's own statistics, with the action
                        // string built from PhotoSelectActivity.print_type. mCurPosition is
                        // updated afterwards so the next selection compares against this one.
                        if (position > mCurPosition) {
                            final String action = getString(R.string.um_select_hudong, PhotoSelectActivity.print_type);
                            StatisticsUtil.Umeng.onEvent(action);
                            StatisticsUtil.post(PrintPreviewActivity.this, action, null);
                        }
                        mCurPosition = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 18082, new Class[]{int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 18082, new Class[]{int.class}, Void.TYPE);
                    } else {
                        // State 0 is the pager's idle state. The warning is hidden as soon as
                        // dragging or settling starts. It shows again only once the pager rests on
                        // a photo that PhotoChecker flags as low-pixel, so it never covers a
                        // moving page.
                        if (state == 0) {
                            int currentItem = mVpPreview.getCurrentItem();
                            if (PhotoChecker.isLowPixel(mPhotos.get(currentItem))) {
                                mTvToast.setVisibility(View.VISIBLE);
                            } else {
                                mTvToast.setVisibility(View.GONE);
                            }
                        } else {
                            mTvToast.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // The adapter is attached last, after the transformer and the listener are in place.
            mVpPreview.setAdapter(new MyAdapter(this));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the analytics agent before the patch check, so it is recorded
        // whichever body handles it.
        VdsAgent.onClick(this, v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18080, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18080, new Class[]{View.class}, Void.TYPE);
        } else {
            // Only the title-bar back button is handled; it closes the preview.
            switch (v.getId()) {
                case R.id.iv_title_bar_btn_left:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shrinks every page to between 65% and 70% of its size and slides the side pages toward the
     * centre, so the neighbours show at the screen edges.
     */
    private static class ScalePageTransformer implements ViewPager.PageTransformer {
        private static final float MAX_SCALE = 0.70f;
        private static final float MIN_SCALE = 0.65f;
        public static ChangeQuickRedirect changeQuickRedirect;
        private int offset;
        private Context context;

        public ScalePageTransformer(Context context) {
            this.context = context;
            float percent = 3 / 10f;
            // Pull applied to a page one full position away: a quarter of 30% of the screen width,
            // so 81px on a 1080px screen.
            this.offset = (int) (DisplayUtil.getScreenWidth(context) * percent / 4);
        }

        @Override
        public void transformPage(View page, float position) {
            if (PatchProxy.isSupport(new Object[]{page, position}, this, changeQuickRedirect, false, 18090, new Class[]{View.class, float.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{page, position}, this, changeQuickRedirect, false, 18090, new Class[]{View.class, float.class}, Void.TYPE);
            } else {
                int pageWidth = page.getWidth();
                int pageHeight = page.getHeight();
                // Pages more than one position away keep whatever transform they last received;
                // only the current page and its two neighbours are updated here.
                if (position < -1f || position > 1f) {
                    return;
                }
                // With offset 81, a page at position 1 moves 81px left and one at -1 moves 81px
                // right. The pivot sits at the centre for position 0, at the left edge for 1 and
                // at the right edge for -1, so each side page shrinks toward the centre page.
                page.setTranslationX(-offset * position);
                page.setPivotX(pageWidth / 2 - pageWidth / 2 * position);
                page.setPivotY(pageHeight / 2);
                // Scale runs linearly from 0.70 at the centre to 0.65 one page away; for example,
                // position 0.5 gives 0.65 + 0.05 * 0.5 = 0.675.
                float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            }
        }
    }

    /**
     * Builds one page per photo. Each page view doubles as its own key object, which
     * isViewFromObject compares by identity and destroyItem removes.
     */
    private class MyAdapter extends PagerAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        public static ChangeQuickRedirect changeQuickRedirect;

        public MyAdapter(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18083, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18083, new Class[0], Integer.TYPE)).intValue();
            } else {
                return mPhotos.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return (view == o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (PatchProxy.isSupport(new Object[]{container, position}, this, changeQuickRedirect, false, 18084, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{container, position}, this, changeQuickRedirect, false, 18084, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            } else {
                // Inflated with attachToRoot false, then added to the container by hand at the end
                // of each branch, as PagerAdapter expects.
                View v = mInflater.inflate(R.layout.print_preview_photo, container, false);
                FrameLayout flBorder = (FrameLayout) v.findViewById(R.id.fl_print_preview_border);
                ImageView ivPhoto = (ImageView) v.findViewById(R.id.iv_print_preview_photo);
                GalleryItem item = mPhotos.get(position);
                String uri;
                if (item.path.startsWith("http")) {
                    uri = ((GalleryInItem) item).uri;
                } else {
                    uri = "file://" + item.path;
                }
                int[] widthHeight = PhotoChecker.getPhotoWidthHeight(item);
                // Relative difference of the two measured sides against the first. 1000 and 995
                // give 0.005, below 0.01, so the photo counts as square. 1500 and 1000 give about
                // 0.33, and since the first side is the larger it takes the rotated branch. 1000
                // and 1500 give 0.5 and use the rect border unrotated.
                float hwValue = Math.abs(widthHeight[0] - widthHeight[1]) * 1.0f / widthHeight[0];
                if (hwValue < 0.01) {
                    // square
                    setBorderStyle(flBorder, mSquare, false);
                } else if (widthHeight[0] >= widthHeight[1]) {
                    // landscape: rotated to fit the rect border
                    setBorderStyle(flBorder, mRect, false);
                    // This branch returns early because its request rotates by 90 degrees before
                    // cropping; falling through would start a second, unrotated load into the same
                    // ImageView.
                    GlideApp.with(PrintPreviewActivity.this)
                            .load(uri)
                            .transform(new RotateCenterCrop(PrintPreviewActivity.this, 90f))
                            .into(ivPhoto);
                    container.addView(v);
                    return v;
                } else {
                    // rect
                    setBorderStyle(flBorder, mRect, false);
                }
                // Square photos and unrotated rect photos share this plain center-crop load into
                // the bordered frame.
                GlideApp.with(PrintPreviewActivity.this)
                        .load(uri)
                        .centerCrop()
                        .into(ivPhoto);
                container.addView(v);
                return v;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, position, object}, this, changeQuickRedirect, false, 18085, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, position, object}, this, changeQuickRedirect, false, 18085, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            } else {
                // The object is the page view returned by instantiateItem, so removing it undoes
                // the addView there.
                View view = (View) object;
                container.removeView(view);
            }
        }

        /**
         * Sets the frame to the full screen width and a height from the style's canvas ratio, then
         * pads it so the photo sits where the style's image does, with every measure scaled by
         * screen width. Without a style, height is width / 0.75 (1080 gives 1440), with 8dp sides
         * and 12dp top and bottom. With a canvas 1200 high by 1000 wide, an image 1000 high by 900
         * wide, offsetY 60 and a 1080px screen, the result is height 1296, sides 54, top 64 and
         * bottom 151.
         */
        private void setBorderStyle(FrameLayout flBorder, Style style, boolean isFrame) {
            if (PatchProxy.isSupport(new Object[]{flBorder, style, new Byte(isFrame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18086, new Class[]{FrameLayout.class, Style.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{flBorder, style, new Byte(isFrame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18086, new Class[]{FrameLayout.class, Style.class, Boolean.TYPE}, Void.TYPE);
            } else {
                int defaultOffsetX = 0;
                int defaultOffsetY = 0;
                int defaultBottomOffsetY = 0;
                int min;
                int max;

                if (style == null) {
                    min = DisplayUtil.getScreenWidth(mContext);
                    max = (int) (min / 0.75f);
                    defaultOffsetX = DisplayUtil.dip2px(mContext, 8);
                    defaultOffsetY = DisplayUtil.dip2px(mContext, 12);
                    defaultBottomOffsetY = DisplayUtil.dip2px(mContext, 12);
                } else {
                    min = DisplayUtil.getScreenWidth(mContext);
                    max = (int) (min * style.getHWRate());
                    defaultOffsetX = (int) (style.getHPaddingRate() * min);
                    defaultOffsetY = (int) (style.getTopPaddingRate() * min);
                    defaultBottomOffsetY = (int) (style.getBottomPaddingRate() * min);
                }
                flBorder.setPadding(defaultOffsetX, defaultOffsetY, defaultOffsetX, defaultBottomOffsetY);

                // The page has not been added to the container yet, so its first layout uses these
                // values, which are changed in place.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flBorder.getLayoutParams();
                params.width = min;
                params.height = max;
            }
        }
    }

    /**
     * Print geometry in the units of the style JSON. The getters turn it into ratios of the canvas
     * width, so setBorderStyle can scale them by the screen width.
     */
    private static class Style {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int canvasHeight;
        public int canvasWidth;
        public int imageHeight;
        public int imageWidth;
        public int offsetX;
        public int offsetY;

        public float getHWRate() {
            return (float) (canvasHeight * 1.0 / canvasWidth);
        }

        public float getHPaddingRate() {
            // Centres the image horizontally: half the spare width over the canvas width. The
            // halving is integer division done before conversion, so (1000 - 900) / 2 = 50 and 50
            // / 1000 = 0.05.
            return (float) ((canvasWidth - imageWidth) / 2 * 1.0 / canvasWidth);
        }

        public float getTopPaddingRate() {
            return (float) (offsetY * 1.0 / canvasWidth);
        }

        public float getBottomPaddingRate() {
            // Bottom padding is the canvas height left below the top offset and the image, still
            // measured against the canvas width: (1200 - 60 - 1000) / 1000 = 0.14.
            return (float) ((canvasHeight - offsetY - imageHeight) * 1.0 / canvasWidth);
        }
    }

    /**
     * Glide transformation that rotates the decoded bitmap by a fixed angle and then center-crops
     * it to the target size; here it is used for photos wider than tall.
     */
    private static class RotateCenterCrop extends BitmapTransformation {
        private float rotate = 0;
        public static ChangeQuickRedirect changeQuickRedirect;

        public RotateCenterCrop(Context context, float rotate) {
            super();
            this.rotate = rotate;
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            if (PatchProxy.isSupport(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 18087, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
                return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 18087, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
            } else {
                // A pool bitmap of the target size is taken, with ARGB_8888 used when the source
                // has no config. It is recycled below unless it turns out to be the result.
                Bitmap pooled = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
                Matrix matrix = new Matrix();
                matrix.postRotate(this.rotate);
                // Rotation is applied, with filtering, to a full-size copy; at 90 degrees a
                // 1500x1000 source becomes 1000x1500 before the crop.
                Bitmap rotateBitmap = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
                Bitmap result = TransformationUtils.centerCrop(pool, rotateBitmap, outWidth, outHeight);
                // centerCrop hands back its input unchanged when the size already matches
                if (rotateBitmap != null && rotateBitmap != result) {
                    rotateBitmap.recycle();
                }
                if (pooled != null && pooled != result) {
                    pooled.recycle();
                }
                return result;
            }
        }

        /**
         * Constant identity shared by every instance, used for both the disk cache key and
         * hashCode.
         */
        public String getId() {
            return "RotateCenterCrop";
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            if (PatchProxy.isSupport(new Object[]{messageDigest}, this, changeQuickRedirect, false, 18088, new Class[]{MessageDigest.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{messageDigest}, this, changeQuickRedirect, false, 18088, new Class[]{MessageDigest.class}, Void.TYPE);
            } else {
                // getBytes uses the platform default charset, and the key depends only on this
                // fixed string, not on the angle.
                messageDigest.update((getId()).getBytes());
            }
        }

        @Override
        public boolean equals(Object o) {
            // Any two instances compare equal whatever their angle, in line with hashCode and the
            // cache key; this screen only ever passes 90.
            return o == null ? false : (o instanceof RotateCenterCrop);
        }

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18089, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18089, new Class[0], Integer.TYPE)).intValue();
            } else {
                return getId().hashCode();
            }
        }
    }
}
