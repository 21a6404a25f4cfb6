/*
 * A square container that places up to four image children in a 2x2 grid with a gap between cells,
 * over a filled rounded rectangle whose four corner radii and colour come from XML attributes.
 * setImagesData adds or removes child ImageViews so their number matches the first four data
 * items, reusing views cached by obtainImageView and created by the FourViewAdapter. onLayout then
 * positions each child and asks the adapter to display its item. setAdapter has to come before
 * setImagesData, because without an adapter no views are created. Each overridden or helper method
 * first asks PatchProxy about its own numeric id, and if a redirect is present it hands the call
 * over and skips its body.
 */
package com.bellaza.app.pastermall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.pastermall.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FourViewGroup<T> extends ViewGroup {
    /**
     * Static hook that every PatchProxy check in this class consults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = FourViewGroup.class.getSimpleName();

    private Paint paint = new Paint();
    private RectF rect = new RectF();
    private Path path = new Path();
    private int backgroundColor = 0;
    /**
     * Holds an x,y radius pair per corner, in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects.
     */
    private float[] radii = {0, 0, 0, 0, 0, 0, 0, 0};
    private int gap; // 分割布局间隙
    private int leftTopRadius; // 左上半径
    private int leftBottomRadius; // 左下半径
    private int rightTopRadius;
    private int rightBottomRadius;

    public FourViewGroup(Context context) {
        this(context, null);
    }

    public FourViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FourViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Dimensions come back in pixels and are truncated to int. Missing attributes default to
        // 0, and the colour defaults to 0, which is fully transparent. recycle() returns the array
        // to the framework pool.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FourViewGroup);
        gap = (int) typedArray.getDimension(R.styleable.FourViewGroup_gap, 0);
        leftTopRadius = (int) typedArray.getDimension(R.styleable.FourViewGroup_left_top_radius, 0);
        leftBottomRadius = (int) typedArray.getDimension(R.styleable.FourViewGroup_left_bottom_radius, 0);
        rightTopRadius = (int) typedArray.getDimension(R.styleable.FourViewGroup_right_top_radius, 0);
        rightBottomRadius = (int) typedArray.getDimension(R.styleable.FourViewGroup_right_bottom_radius, 0);
        backgroundColor = typedArray.getColor(R.styleable.FourViewGroup_app_background, backgroundColor);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 1292, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 1292, new Class[]{int.class, int.class}, Void.TYPE);
        } else {
            // Uses the larger of the two spec sizes whatever the mode, so 300 by 200 measures as
            // 300 by 300. Children are not measured here; onLayout gives them their bounds
            // directly.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int maxSize = Math.max(width, height);
            setMeasuredDimension(maxSize, maxSize);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 1293, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 1293, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // Cell side length from width only. For example, width 300, gap 10 and 5 padding each side
        // gives (300 - 10 - 10) / 2 = 140.
        int childSize = (getMeasuredWidth() - gap - getPaddingLeft() - getPaddingRight()) / 2;
        // Children beyond the fourth are never laid out.
        int size = Math.min(childCount, 4);
        for (int i = 0; i < size; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            // Images are rebound on every layout pass, using the data item at the same index as
            // the child.
            if (adapter != null) {
                // 为它显示图片
                adapter.onDisplayImage(getContext(), imageView, imagesData.get(i));
            }

            // 2x2 网格排列
            int childLeft = getChildLeft(i, childSize);
            // The index picks the cell: 0 is top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
            int childTop = getChildTop(i, childSize);
            imageView.layout(childLeft, childTop, childLeft + childSize, childTop + childSize);
        }
    }

    private int getChildLeft(int i, int childSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(childSize)}, this, changeQuickRedirect, false, 1294, new Class[]{int.class, int.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(childSize)}, this, changeQuickRedirect, false, 1294, new Class[]{int.class, int.class}, Integer.TYPE)).intValue();
        } else {
            // Even indices go in the left column. With padding 5, size 140 and gap 10, odd indices
            // start at 5 + 140 + 10 = 155.
            return i % 2 == 0 ? getPaddingLeft() : getPaddingLeft() + childSize + gap;
        }
    }

    private int getChildTop(int i, int childSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(childSize)}, this, changeQuickRedirect, false, 1295, new Class[]{int.class, int.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(childSize)}, this, changeQuickRedirect, false, 1295, new Class[]{int.class, int.class}, Integer.TYPE)).intValue();
        } else {
            // Indices 0 and 1 form the top row, and 2 and 3 the bottom row, offset by one cell
            // plus the gap.
            return i < 2 ? getPaddingTop() : getPaddingTop() + childSize + gap;
        }
    }

    /**
     * Refreshed on each draw so that changed radii, colour or size take effect. The rectangle
     * covers the full measured bounds, ignoring padding.
     */
    private void updateRadiiAndPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1296, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1296, new Class[0], Void.TYPE);
        } else {
            radii[0] = leftTopRadius;
            radii[1] = leftTopRadius;
            radii[2] = rightTopRadius;
            radii[3] = rightTopRadius;
            radii[4] = rightBottomRadius;
            radii[5] = rightBottomRadius;
            radii[6] = leftBottomRadius;
            radii[7] = leftBottomRadius;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backgroundColor);
            rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 1297, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 1297, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The background shape is painted before super.dispatchDraw, so the children appear on top
        // of it.
        canvas.save();
        updateRadiiAndPaint();
        canvas.drawColor(Color.TRANSPARENT);
        path.reset();
        // The path is reset and rebuilt every frame from the current rect and radii.
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        canvas.restore();

        super.dispatchDraw(canvas);
    }

    /**
     * Changes only the colour of the rounded shape drawn in dispatchDraw. invalidate() schedules
     * that redraw.
     */
    public void setBackGround(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 1298, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 1298, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            backgroundColor = color;
            invalidate();
        }
    }

    /**
     * Views cached by position. The list only grows, so views removed by setImagesData are reused
     * when the count rises again.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * 取第 i 个缓存的 imageView，没有则由 adapter 生成并缓存
     *
     * @return 配置加载的imageView
     */
    private ImageView obtainImageView(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1300, new Class[]{Integer.TYPE}, ImageView.class)) {
            return (ImageView) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1300, new Class[]{Integer.TYPE}, ImageView.class);
        } else {
            // Index 2 with three cached views returns the cached one. Index 3 asks the adapter for
            // a new view and appends it. Without an adapter it returns null.
            if (i < imageViews.size()) {
                return imageViews.get(i);
            } else {
                if (adapter != null) {
                    ImageView imageView = adapter.generateImageView(getContext());
                    imageViews.add(imageView);
                    return imageView;
                }
                return null;
            }
        }
    }

    private List<T> imagesData;

    public void setImagesData(List<T> images) {
        if (PatchProxy.isSupport(new Object[]{images}, this, changeQuickRedirect, false, 1299, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{images}, this, changeQuickRedirect, false, 1299, new Class[]{List.class}, Void.TYPE);
        } else if (images != null && !images.isEmpty()) {
            // 动态添加布局
            setVisibility(View.VISIBLE);
            // On the first call, adds one view per item, up to four. If no view can be obtained,
            // it returns before imagesData is set, so the next call takes this branch again.
            if (imagesData == null) {
                for (int i = 0; i < Math.min(images.size(), 4); i++) {
                    ImageView imageView = obtainImageView(i);
                    if (imageView == null) {
                        return;
                    }
                    // The default params are MATCH_PARENT, but onLayout sets each child's actual
                    // bounds.
                    addView(imageView, generateDefaultLayoutParams());
                }
            } else {
                // Later calls change only the difference. Old 4 and new 2 removes the views at 2
                // and 3. Old 1 and new 3 adds views at 1 and 2.
                int oldImageNum = Math.min(this.imagesData.size(), 4);
                int newImageNum = Math.min(images.size(), 4);
                if (oldImageNum > newImageNum) {
                    removeViews(newImageNum, oldImageNum - newImageNum);
                } else if (oldImageNum < newImageNum) {
                    for (int i = oldImageNum; i < newImageNum; i++) {
                        ImageView imageView = obtainImageView(i);
                        if (imageView == null) {
                            return;
                        }
                        addView(imageView, generateDefaultLayoutParams());
                    }

                }
            }
            // Only the reference is kept. onLayout reads items from it by child index.
            this.imagesData = images;
            // Forces onLayout to run, so that the adapter binds the new items.
            requestLayout();
        } else {
            // A null or empty list hides the whole group.
            setVisibility(View.GONE);
        }
    }

    private FourViewAdapter<T> adapter;

    /**
     * Must be set before setImagesData so that obtainImageView can create views.
     */
    public void setAdapter(FourViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1301, new Class[0], LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1301, new Class[0], LayoutParams.class);
        } else {
            // Every child added by setImagesData receives these params.
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }
}
