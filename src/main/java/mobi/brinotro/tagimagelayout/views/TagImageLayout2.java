/*
 * Frame layout that keeps a fixed aspect ratio and holds one MultiImageView2. update rebuilds the
 * slot targets and the LayoutRule from the adapter only when the adapter's change key differs from
 * the last one seen. startLoadImages then starts one Glide load per slot into those targets. When
 * a load's selected area closely matches the slot's shape, the load is clipped to that area;
 * otherwise it is center-cropped. So setAdapter, then update, then startLoadImages is the order of
 * calls needed.
 */
package mobi.brinotro.tagimagelayout.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellaza.lib.in.tagimagelayout.R;

import java.util.ArrayList;
import java.util.List;

import mobi.brinotro.tagimagelayout.adapter.TagImageAdapter2;
import mobi.brinotro.tagimagelayout.callback.MultiTaskCallback;
import mobi.brinotro.tagimagelayout.layout.LayoutRule;
import mobi.brinotro.tagimagelayout.targets.PartImgViewTarget2;
import mobi.brinotro.tagimagelayout.transformations.SelectionClip;

/**
 * 使用的是规则layout
 *
 * 这个层级，最外层是解决宽高比的问题
 */
public class TagImageLayout2 extends AspectLockedFrameLayout {
    private TagImageAdapter2 adapter;
    private String lastId;
    private Context context;
    private MultiImageView2 imageView;

    public TagImageLayout2(Context context) {
        super(context);
        if (!isInEditMode()) {
            initView(context);
        }
    }

    private void initView(Context context) {
        this.context = context;
        imageView = new MultiImageView2(this.context);
        addView(imageView);
    }

    public TagImageLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initView(context);
        }
    }


    public void update() {
        // The key joins every address and show rect, so an unchanged adapter skips rebuilding and
        // keeps the loaded bitmaps.
        String id = adapter.getId();
        if (!id.equals(lastId)) {
            // lastId is stored before the rule is built, so a key whose rule came back null is not
            // retried on the next update.
            lastId = id;
            // We'll divide up the targets into a group, depending on our images' aspect ratios
            int numImages = adapter.getImageCount();
            //每一次targets需要跟着更新
            List<Rect> rectList = new ArrayList<>();
            List<PartImgViewTarget2> targetList = new ArrayList<>();
            // One source rectangle of the image's pixel size and one fresh target per image; the
            // rule is built from the list of rectangles.
            for (int i = 0; i < numImages; i++) {
                Point point = adapter.getBitMapSize(i);
                rectList.add(new Rect(0, 0, point.x, point.y));
                targetList.add(new PartImgViewTarget2(imageView));
            }
            LayoutRule layoutRule = LayoutRule.getInstance(rectList);
            // When getInstance returns null, the view keeps its previous targets, layout and
            // aspect ratio.
            if (layoutRule != null) {
                setAspectRatio(layoutRule.getAspectRatio());
                //页面中去填充的
                imageView.setTargets(targetList);
                imageView.setLayout(layoutRule);
            }
        }
    }


    public void setAdapter(TagImageAdapter2 adapter) {
        // An adapter is required because update and startLoadImages call it without a null check.
        if (adapter == null) {
            throw new IllegalArgumentException("setAdapter is null");
        }
        this.adapter = adapter;

    }

    /**
     * 以400为约定宽度计算各切片的位置
     */
    public void startLoadImages(MultiTaskCallback multiTaskCallback) {
        LayoutRule layoutRule = imageView.getLayout();
        List<PartImgViewTarget2> targets = imageView.getTargets();
        // Slots are measured in a fixed 400-wide frame whose height is 400 times the rule's aspect
        // ratio; a ratio of 1.5 gives 400x600. Only the slot shapes matter here, not their real
        // pixel sizes.
        float baseWidth = 400;
        float aspectRatio = layoutRule.getAspectRatio();
        int UI_USED_HEIGHT = (int) (baseWidth * (aspectRatio));
        Rect rect = new Rect(0, 0, (int) baseWidth, UI_USED_HEIGHT);
        // The total is set before any load starts, so every per-slot success or failure arrives
        // after the callback knows the count.
        multiTaskCallback.setTotalCount(targets.size());
        for (int i = 0; i < targets.size(); i++) {
            RectF showRectF = adapter.getImgShowRect(i);
            //图片的分辨率
            Point size = adapter.getBitMapSize(i);
            String url = adapter.getBitmap(i);
            PartImgViewTarget2 target = targets.get(i);
            target.setCallback(multiTaskCallback);
            boolean isbaseTrim; //判断裁剪的区域和抉择的矩形区域宽高比是否相同
            // With no show rect there is nothing to compare, and the null check below sends the
            // slot to center crop.
            if (showRectF == null) {
                isbaseTrim = true;
            } else {
                Rect destRect = layoutRule.getRectInParent(i, rect);
                //当前view的 显示宽高比
                float destRatio = (float) destRect.width() / destRect.height();
                //裁剪区域的宽高比
                float trimRatio = showRectF.width() * size.x / (showRectF.height() * size.y);
                isbaseTrim = Math.abs(trimRatio - destRatio) <= 0.07;
            }
            //当裁切区域为空、宽高为0或宽高比不符的时候统一用centerCrop_2
            if (showRectF != null && showRectF.width() != 0 && showRectF.height() != 0 && isbaseTrim) {
                Glide.with(context).
                        asBitmap().
                        load(url).
                        transform(new SelectionClip(context, showRectF.left, showRectF.top, showRectF.right, showRectF.bottom))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.tagimagelayout_photopicker_placeholder_photo).
                        into(target);
            } else {
                Glide.with(context).
                        asBitmap().
                        load(url).
                        centerCrop().
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.drawable.tagimagelayout_photopicker_placeholder_photo).
                        into(target);
            }
        }
    }

    public float getAspectRatio() {
        // Returns 1.0 only when imageView is null; otherwise it needs a layout already set by
        // update.
        return imageView != null ? imageView.getLayout().getAspectRatio() : 1.0f;
    }

    public TagImageAdapter2 getAdapter() {
        return adapter;
    }
}
