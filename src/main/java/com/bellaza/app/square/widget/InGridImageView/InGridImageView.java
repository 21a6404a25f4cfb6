/*
 * Lays out up to three image slots for a list of items and asks an adapter to load each one.
 * setAdapter must come before setImagesData, which picks the column count, adds or removes cached
 * slot views and requests layout. onMeasure then sizes the slots through computeHeight, and
 * onLayout places them and calls the adapter's onDisplayImage for each. Two styles exist: a single
 * row, or one large image on the left with two stacked on the right. When three slots are shown,
 * the third, if it is a GridImageView, receives the count of items beyond those shown.
 */
package com.bellaza.app.square.widget.InGridImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片展示控件
 *
 * @param <T>
 */
public class InGridImageView<T> extends ViewGroup {

    private static final String TAG = "InGridImageView";

    /**
     * Creates slot views, loads images into them and receives clicks; without it no slot view can
     * be created.
     */
    private InGridImageViewAdapter<T> adapter;

    /**
     * 渲染数据集合
     */
    private List<T> imagesData;

    /**
     * 总图片数，若此属性有值，则用它来计算剩余图片数
     */
    private int totalCount;

    /**
     * 图片展示模式（暂未使用）
     */
    private int displayMode = 1;

    /**
     * 最大展示图片数，最多展示3张图片
     */
    private final int maxDisplayCount = 3;
    /**
     * 图片之间的间隔
     */
    private int imageGap;

    /**
     * 实际用于展示的列数
     */
    private int columnCount;
    /**
     * 每个条目图片的宽高
     */
    private int itemWidth, itemHeight;

    /**
     * Cache of every slot view created so far, indexed by slot. Views removed from the layout stay
     * here and are reused, with their click listeners, when the data grows again.
     */
    private List<ImageView> imageViews;

    public static final int STYLE_GRID_THREE = 0;
    public static final int STYLE_GRID_LEFT_RIGHT = 1;
    /**
     * Any value other than the two constants measures to a square and lays out no children.
     */
    private int showStyle = STYLE_GRID_THREE;

    public static final float NUMBER_TEXT_SIZE = 100;

    private float numberTextSize = NUMBER_TEXT_SIZE;

    /**
     * Never changed in this class, so the overflow label always shows one more than the number of
     * hidden items.
     */
    private boolean addOneForOverflow = true;

    public InGridImageView(Context context) {
        this(context, null);
    }

    public InGridImageView(Context context, AttributeSet attrs) {

        super(context, attrs);

        imageViews = new ArrayList<>();

        // Dimensions are read in pixels, and the gap is truncated to an int; the TypedArray must
        // be recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InGridImageView);
        imageGap = (int) a.getDimension(R.styleable.InGridImageView_imgGap, 0);
        showStyle = a.getInt(R.styleable.InGridImageView_showStyle, STYLE_GRID_THREE);
        numberTextSize = a.getDimension(R.styleable.InGridImageView_numTextSize, NUMBER_TEXT_SIZE);
        a.recycle();
    }

    public void setChildrenDrawnCacheEnabled(boolean enabled) {
        this.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are never measured; onLayout gives them their bounds directly, and the size set
        // by super is replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the size of the width spec is used, whatever its mode; the height spec is ignored
        // and the height comes from the item sizes.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        int expectWidth = width - getPaddingLeft() - getPaddingRight();

        int expectHeight = computeHeight(showStyle, expectWidth);

        setMeasuredDimension(width, expectHeight);

    }

    /**
     * Sets itemWidth and itemHeight as a side effect, and onLayout relies on them. It returns the
     * full height including vertical padding. Division by columnCount happens only with two or
     * more items, when setImagesData has made columnCount at least 2.
     */
    private int computeHeight(int showStyle, int expectWidth) {

        int expectHeight = 0;

        switch (showStyle) {

            case STYLE_GRID_LEFT_RIGHT:

                if (imagesData == null || imagesData.size() <= 0) {
                    // With no data the view reports a square of the content width, without
                    // padding, and leaves the item sizes untouched.
                    expectHeight = expectWidth;
                } else if (imagesData != null && imagesData.size() > 0 && imagesData.size() == 1) {
                    itemWidth = expectWidth;
                    // One image fills the width at 4:3; for example, 1000 px wide gives 750 px
                    // high.
                    itemHeight = itemWidth * 3 / 4;
                    expectHeight = itemHeight + getPaddingTop() + getPaddingBottom();
                } else if (imagesData != null && imagesData.size() > 0 && imagesData.size() == 2) {
                    itemWidth = (expectWidth - (imageGap * (columnCount - 1))) / columnCount;
                    itemHeight = itemWidth;
                    expectHeight = itemHeight + getPaddingTop() + getPaddingBottom();
                } else {
                    // The right column is one third of the width after one gap, and the left image
                    // spans two of those units. With 1000 px and a 10 px gap, itemHeight is 330
                    // and the height is 330*2+10 = 670 plus padding.
                    itemHeight = (expectWidth - imageGap) / 3;
                    itemWidth = itemHeight;
                    expectHeight = itemHeight * 2 + imageGap + getPaddingTop() + getPaddingBottom();
                }
                break;

            case STYLE_GRID_THREE:
                if (imagesData == null || imagesData.size() <= 0) {
                    expectHeight = expectWidth;
                } else if (imagesData != null && imagesData.size() > 0 && imagesData.size() == 1) {
                    itemWidth = expectWidth;
                    // For example, 1000 px with a 10 px gap gives (1000-10)*3/4 = 742.
                    itemHeight = (itemWidth - imageGap) * 3 / 4;
                    expectHeight = itemHeight + getPaddingTop() + getPaddingBottom();
                } else {
                    // Two or three items share the width equally after the gaps; 1000 px, a 10 px
                    // gap and three columns give (1000-20)/3 = 326.
                    itemWidth = (expectWidth - (imageGap * (columnCount - 1))) / columnCount;
                    itemHeight = itemWidth;
                    expectHeight = itemHeight + getPaddingTop() + getPaddingBottom();
                }
                break;

            default:
                expectHeight = expectWidth;
                break;
        }

        return expectHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (imagesData != null) {

            // Only the first maxDisplayCount items are placed, matching the children added by
            // setImagesData.
            int displayCount = Math.min(imagesData.size(), maxDisplayCount);

            switch (showStyle) {

                case STYLE_GRID_THREE:

                    for (int index = 0; index < displayCount; index++) {

                        // Assumes the children match the displayed items one to one and in order,
                        // as setImagesData adds them.
                        ImageView imageView = (ImageView) getChildAt(index);
                        if (adapter != null) {
                            if (displayCount == maxDisplayCount) {
                                if (index == maxDisplayCount - 1 && imageView != null && imageView instanceof GridImageView) {
                                    setLeverNumber(imageView);
                                }
                            }
                            // onDisplayImage runs on every layout pass, so the adapter can be
                            // asked to load the same item many times.
                            adapter.onDisplayImage(getContext(), imageView, imagesData.get(index));
                        }

                        // Row and column come from the slot index, so with three columns
                        // everything stays on row 0. For example, index 2 with itemWidth 326 and a
                        // 10 px gap gives left = 2*336 = 672 plus the left padding.
                        int row = index / columnCount;
                        int col = index % columnCount;

                        int left = col * (itemWidth + imageGap) + getPaddingLeft();
                        int top = row * (itemHeight + imageGap) + getPaddingTop();

                        int right = left + itemWidth;
                        int bottom = top + itemHeight;

                        imageView.layout(left, top, right, bottom);
                    }

                    break;
                case STYLE_GRID_LEFT_RIGHT:

                    // One or two items use the same row placement as the grid style, with
                    // columnCount at most 2.
                    if (displayCount < maxDisplayCount) {

                        // 一张或两张图片的时候的显示
                        for (int index = 0; index < displayCount; index++) {

                            ImageView imageView = (ImageView) getChildAt(index);
                            if (adapter != null) {

                                if (displayCount == maxDisplayCount) {
                                    if (index == maxDisplayCount - 1 && imageView != null && imageView instanceof GridImageView) {
                                        setLeverNumber(imageView);
                                    }
                                }
                                adapter.onDisplayImage(getContext(), imageView, imagesData.get(index));
                            }


                            int row = index / columnCount;
                            int col = index % columnCount;

                            int left = col * (itemWidth + imageGap) + getPaddingLeft();
                            int top = row * (itemHeight + imageGap) + getPaddingTop();

                            int right = left + itemWidth;
                            int bottom = top + itemHeight;

                            imageView.layout(left, top, right, bottom);
                        }
                    } else {
                        // 三张或三张以上图片的时候的显示
                        for (int index = 0; index < displayCount; index++) {

                            ImageView imageView = (ImageView) getChildAt(index);
                            if (adapter != null) {
                                if (displayCount == maxDisplayCount) {
                                    if (index == maxDisplayCount - 1 && imageView != null && imageView instanceof GridImageView) {
                                        setLeverNumber(imageView);
                                    }
                                }

                                adapter.onDisplayImage(getContext(), imageView, imagesData.get(index));
                            }

                            int left = getPaddingLeft();
                            int top = getPaddingTop();
                            int right = 0, bottom = 0;

                            // With zero padding, itemWidth 330 and a 10 px gap: slot 0 spans
                            // 0..660 by 0..670, slot 1 spans 670..1000 by 0..330, and slot 2 spans
                            // 670..1000 by 340..670.
                            if (index == 0) {
                                right = left + itemWidth * 2;
                                bottom = top + itemHeight * 2 + imageGap;
                            } else if (index == 1) {
                                left = left + itemWidth * 2 + imageGap;
                                right = left + itemWidth;
                                bottom = top + itemHeight;
                            } else if (index == 2) {
                                left = left + itemWidth * 2 + imageGap;
                                right = left + itemWidth;
                                top += (itemHeight + imageGap);
                                bottom = top + itemHeight;
                            }

                            imageView.layout(left, top, right, bottom);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 计算并设置最后一张图片上显示的剩余图片数
    private void setLeverNumber(ImageView imageView) {
        // A positive totalCount replaces the list size as the base. For example, 5 items and no
        // total give 5-3 = 2, then 3 after the extra one, shown as "+ 3"; with totalCount 10 the
        // result is 8.
        int leverNumber = imagesData.size() - maxDisplayCount;

        if (totalCount > 0) {
            leverNumber = totalCount - maxDisplayCount;
        }

        // Counts of zero or less are still passed down, which clears the tint and the label on
        // that slot.
        if (leverNumber > 0) {

            if (addOneForOverflow) {
                leverNumber += 1;
            }

            ((GridImageView) imageView).setLeverNumber(leverNumber);
        } else {
            ((GridImageView) imageView).setLeverNumber(leverNumber);
        }
    }

    /**
     * 设置数据
     *
     * @param imagesData
     */
    public void setImagesData(List imagesData) {

        // Null or empty input hides the view and returns at once, so the previous data and
        // children are left in place.
        if (imagesData == null || imagesData.isEmpty()) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // columnCount feeds computeHeight and onLayout: up to three columns in the grid style, up
        // to two in the left-right style.
        if (showStyle == STYLE_GRID_THREE) {
            // 最多显示三张图片,偶尔有三张以下
            columnCount = Math.min(maxDisplayCount, imagesData.size());

        } else if (showStyle == STYLE_GRID_LEFT_RIGHT) {
            columnCount = Math.min(2, imagesData.size());
        }
        // On the first call the view has no children yet, so one slot view is added per displayed
        // item.
        if (this.imagesData == null) {
            for (int index = 0; index < Math.min(imagesData.size(), maxDisplayCount); index++) {
                ImageView itemImageView = obtainImageView(index);
                // obtainImageView returns null only when no adapter is set; the method then stops
                // without storing the data or requesting layout.
                if (itemImageView == null) {
                    return;
                }
                addView(itemImageView, generateDefaultLayoutParams());

            }

        } else {

            // On later calls the children are trimmed or extended to the new displayed count;
            // removed views stay in imageViews and come back at the same index.
            int oldCount = getChildCount();
            int newCount = Math.min(imagesData.size(), maxDisplayCount);

            if (oldCount > newCount) {
                removeViews(newCount, oldCount - newCount);
            } else if (oldCount < newCount) {
                for (int index = oldCount; index < newCount; index++) {
                    ImageView itemImageView = obtainImageView(index);
                    if (itemImageView == null) {
                        return;
                    }
                    addView(itemImageView, generateDefaultLayoutParams());

                }
            }
        }

        // Stored once the children are in place; requestLayout leads to onMeasure and onLayout,
        // which read this list.
        this.imagesData = imagesData;

        requestLayout();

    }

    /**
     * Used on the next layout in place of the list size for the overflow label; zero or less means
     * the list size is used.
     */
    public void setTotolCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns the cached view for the index, or creates, caches and wires a new one through the
     * adapter. Callers ask for ascending indexes starting at the current child count, so each new
     * view lands at its own index in the cache.
     */
    private ImageView obtainImageView(final int index) {

        ImageView gridImageView = null;
        if (index < imageViews.size()) {
            gridImageView = imageViews.get(index);
        } else {

            if (adapter != null) {

                gridImageView = adapter.generateImageView(getContext(), numberTextSize);

                imageViews.add(gridImageView);

                // The listener captures this slot's index but reads imagesData at click time, so
                // clicks report whichever list is current.
                new DoubleClickDetector(gridImageView,
                        new DoubleClickDetector.OnCustomClickListener() {

                            @Override
                            public void onSingleClick() {
                                adapter.onItemImageClick(getContext(), index, imagesData);
                            }

                            @Override
                            public void onDoubleClick() {
                                adapter.onItemImageDoubleClick(getContext(), index, imagesData);
                            }
                        });

            } else {
                Log.e(TAG, "Your must set a InGridImageView for InGridImageView");
                return null;
            }
        }

        return gridImageView;
    }

    public void setAdapter(InGridImageViewAdapter adapter) {

        this.adapter = adapter;

    }

    /**
     * Recomputes the height from the last measured width without measuring again; like onMeasure,
     * it also updates itemWidth and itemHeight.
     */
    public int[] getExpectWidthAndHeight() {
        int width = getMeasuredWidth();
        int expectWidth = width - getPaddingLeft() - getPaddingRight();
        int expectHeight = computeHeight(showStyle, expectWidth);
        return new int[]{width, expectHeight};
    }
}
