/*
 * Aspect-locked frame that turns a TagImageAdapter's description into a masked multi-image view
 * and loads the pictures into it with Glide. The expected order of calls is setAdapter first, then
 * update. update builds one PartImgViewTarget per image, picks a LayoutRule and installs both in
 * the inner ExtMultiImageView. startLoadImages comes last; it reads that layout and those targets
 * back and starts each mask and image load. A MultiTaskCallback, when given, counts one task per
 * image plus one per mask and is told about each finished mask.
 */
package mobi.brinotro.tagimagelayout.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.lib.in.tagimagelayout.R;
import com.bellaza.lib.third.imageloader.GlideApp;

import java.util.ArrayList;
import java.util.List;

import mobi.brinotro.tagimagelayout.adapter.TagImageAdapter;
import mobi.brinotro.tagimagelayout.callback.MultiTaskCallback;
import mobi.brinotro.tagimagelayout.layout.LayoutRule;
import mobi.brinotro.tagimagelayout.targets.PartImgViewTarget;
import mobi.brinotro.tagimagelayout.transformations.SelectionClip;

/**
 * image & tag layout view;
 */
public class TagImageLayout extends AspectLockedFrameLayout {
    protected Context mContext;

    protected MultiImageView mMultiImageView;


    protected TagImageAdapter mAdapter;
    /**
     * Id of the adapter content built last; update skips all work while the adapter keeps
     * reporting the same id.
     */
    protected String targetsId;

    public TagImageLayout(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context);
        }
    }

    public TagImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context);
        }
    }

    protected void init(Context context) {
        mContext = context;
        // This is the only child view, so everything the frame draws lives in it.
        mMultiImageView = new ExtMultiImageView(mContext);
        addView(mMultiImageView);
    }

    public Bitmap getBitmapOfIndex(int index) {
        return mMultiImageView.getBitMapOfIndex(index);
    }

    public void update() {
        // Requires setAdapter to have been called first, and the adapter's id must be non-null
        // because equals is called on it.
        String targetsId = mAdapter.getId();
        if (!targetsId.equals(this.targetsId)) {
            this.targetsId = targetsId;
            int count = mAdapter.getImageCount();
            List<Rect> rects = new ArrayList<>();
            List<PartImgViewTarget> targets = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                Point point = mAdapter.getBitMapSize(i);

                // Rectangles at the images' own sizes, used only when the adapter supplies no
                // layout rule.
                rects.add(new Rect(0, 0, point.x, point.y));
                PartImgViewTarget target = new PartImgViewTarget(mMultiImageView);
                PartImgViewTarget.TargetOnClickListener listener = mAdapter.getImageClickListener(i);
                target.setOnClickListener(listener);

                PartImgViewTarget.TargetLongPressListener longPressListener = mAdapter.getTargetLongPressListener(i);
                target.setLongPressListener(longPressListener);
                targets.add(target);
            }

            // The plain background colour is applied only when the adapter gives no background
            // uri.
            if (TextUtils.isEmpty(mAdapter.getBackgroundUri())) {
                setBackgroundColor(mAdapter.getBackgroundColor());
            }

            LayoutRule layout = mAdapter.getLayoutRule();
            if (layout == null) {
                layout = LayoutRule.getInstance(rects);
            }
            // If no rule can be built, the inner view keeps its previous targets and layout, while
            // the new id is already stored, so calling update again with the same id changes
            // nothing.
            if (layout != null) {
                setAspectRatio(layout.getAspectRatio());
                // Targets are installed before the layout; invalidate in setTargets only schedules
                // a redraw, so the layout is set by the time onDraw runs.
                mMultiImageView.setTargets(targets);
                mMultiImageView.setLayout(layout);
            }
        }
    }

    public void setAdapter(TagImageAdapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("setAdapter is null");
        }
        mAdapter = adapter;
    }

    /**
     * Must follow an update that installed a layout, otherwise getLayout returns null here.
     */
    public void startLoadImages(final MultiTaskCallback callback) {
        final LayoutRule layout = mMultiImageView.getLayout();
        List<PartImgViewTarget> targets = mMultiImageView.getTargets();
        float aspectRatio = layout.getAspectRatio();
        // A nominal frame 400 pixels wide, with height equal to width times the ratio, used only
        // to measure each cell's shape for the clip test below.
        int width = 400;
        int height = (int) (width * aspectRatio);
        Rect rect = new Rect(0, 0, width, height);
        if (callback != null) {
            callback.setTotalCount(targets.size());
        }
        for (int i = 0; i < targets.size(); i++) {
            RectF rectF = mAdapter.getImgShowRect(i);
            Point point = mAdapter.getBitMapSize(i);
            String url = mAdapter.getBitmap(i);

            final PartImgViewTarget target = targets.get(i);
            target.setCallback(callback);
            boolean clip = true;
            if (rectF != null) {
                Rect targetRect = layout.getRectInParent(i, rect);
                // Compares the cell's width-to-height ratio with that of the crop box in pixels. A
                // 200x100 cell gives 2.0. A box 0.5 wide and 0.5 tall on a 1000x500 image gives
                // 0.5*1000 / (500*0.5) = 2.0, a difference of 0, so the crop is used. A difference
                // over 0.07 falls back to centre-cropping the whole image.
                float targetRatio = 1f * targetRect.width() / targetRect.height();
                float bitmapRatio = rectF.width() * point.x / (point.y * rectF.height());
                float ratio = Math.abs(bitmapRatio - targetRatio);
                clip = ratio <= 0.07;
            }

            final String mask_url = mAdapter.getMaskBitmap(i);
            // Each mask adds one task. Success and failure both report onSingleSuccess, so the
            // count can still complete when a mask fails. Masks bypass the disk cache.
            if (!TextUtils.isEmpty(mask_url)) {
                if (callback != null) {
                    callback.addTotalCount();
                }
                GlideApp.with(mContext)
                        .asBitmap()
                        .load(mask_url)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.rcolor_translate_photo_placeholder)
                        .error(R.drawable.rcolor_translate_photo_placeholder)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                target.setMaskBitmap(resource);
                                mMultiImageView.invalidate();
                                if (callback != null)
                                    callback.onSingleSuccess();
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                if (callback != null)
                                    callback.onSingleSuccess();
                            }
                        });
            }

            // A missing crop box, a box with zero width or height, or a shape mismatch uses
            // centerCrop; otherwise SelectionClip cuts out the box and scales it to the target's
            // size.
            if (rectF == null || rectF.width() == 0 || rectF.height() == 0 || !clip) {
                GlideApp.with(mContext)
                        .asBitmap()
                        .load(url)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.rcolor_translate_photo_placeholder)
                        .error(R.drawable.rcolor_default_photo_placeholder)
                        .into(target);
            } else {
                GlideApp.with(mContext)
                        .asBitmap()
                        .load(url)
                        .transform(new SelectionClip(mContext, rectF.left, rectF.top, rectF.right, rectF.bottom))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.rcolor_translate_photo_placeholder)
                        .error(R.drawable.rcolor_default_photo_placeholder)
                        .into(target);
            }
        }
    }


    public float getAspectRatio() {
        // Returns 1 only when the inner view is missing, which happens in edit mode because init
        // is skipped there.
        return mMultiImageView != null ? mMultiImageView.getLayout().getAspectRatio() : 1f / 1;
    }

}
