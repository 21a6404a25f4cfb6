/*
 * Hosts a horizontal strip of item views that the user drags, flings or taps so that one item
 * settles in the horizontal center, which is marked by a white ring drawn over the children.
 * initConfig stores the item configs and builds one SlideItemView and SlideItemHolder per config.
 * Each child's position lives in its SlideLayoutParams x/y: touch handling moves those values
 * directly while scrolling, or animates them through ObjectAnimator while snapping, and every
 * change ends in requestLayout so that onLayout places the children and rescales them by their
 * distance from the center. Once a snap animation or a focus check completes, notifyFocusRunnable
 * is posted on the handler and reports the item nearest the center to every registered
 * ISlideListener. Every method first offers its call to PatchProxy, and runs its own body only
 * when no patch handles that call.
 */
package com.bellaza.artechsuper.arview.slidebottom;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout whose children must carry SlideLayoutParams, because the layout, hit-test and
 * animation code cast each child's params to that type. It also serves as the click listener for
 * its own item views.
 */
public class SlideContainerView extends FrameLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Per-child layout data: x and y hold the child's current top-left corner inside the
     * container, and w and h keep the item size, which findItemAt and applyScale read.
     */
    public static class SlideLayoutParams extends LayoutParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Starting value for x and y until the container assigns real coordinates in layoutItems
         * or in a layout pass.
         */
        static int defaultPosition = 1000000;
        public int x;
        public int y;
        public int w;
        public int h;

        @Override
        public String toString() {
            // When PatchProxy reports that a patch covers this method, the patched result is
            // returned and the body below is skipped. Every other method opens with the same
            // guard, each passing its own arguments and id.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3364, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3364, new Class[0], String.class);
            }
            StringBuffer sb = new StringBuffer();
            sb.append("x : "+x + ", y : " + y + "\n");
            // Prints the inherited width and height fields rather than w and h; the two pairs can
            // differ after later edits.
            sb.append("width : " + width + ", height : " + height + "\n");
            return sb.toString();
        }

        /**
         * Copies the requested size into w and h. With WRAP_CONTENT this copy is the negative
         * constant, so layoutItems overwrites both pairs with the config size.
         */
        public SlideLayoutParams(final int width, final int height) {
            super(width, height);
            x = defaultPosition;
            y = defaultPosition;
            this.w = width;
            this.h = height;
        }

        public SlideLayoutParams(final Context c, final AttributeSet attrs) {
            super(c, attrs);
            x = defaultPosition;
            y = defaultPosition;
            this.w = width;
            this.h = height;
        }

        public SlideLayoutParams(final ViewGroup.LayoutParams fl) {
            super(fl);
            x = defaultPosition;
            y = defaultPosition;
            this.w = width;
            this.h = height;
        }

        /**
         * ObjectAnimator.ofInt(lp, "x", …) in animateChildren drives the position through this
         * setter and getX, so their names and int signatures must stay as they are.
         */
        public void setX(final int x) {
            this.x = x;
        }

        public int getX() {
            return this.x;
        }

        public void setY(final int y) {
            this.y = y;
        }

        public int getY() {
            return this.y;
        }
    }

    private static int stackOffset;
    private static int itemGap;
    private static float scaleFactor;
    private List<SlideItemConfig> configs;
    private List<SlideItemHolder> holders;
    private int focusIndex;
    private int layoutMode;
    private List<ISlideListener> listeners;

    /**
     * Listeners are called in the order they were added. The same listener added twice is called
     * twice.
     */
    public void addSlideListener(final ISlideListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 3325, new Class[]{ISlideListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 3325, new Class[]{ISlideListener.class}, Void.TYPE);
            return;
        }
        this.listeners.add(listener);
    }

    public void removeAllListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3326, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3326, new Class[0], Void.TYPE);
            return;
        }
        this.listeners.clear();
    }

    /**
     * Public entry that snaps the given index to the center with the range guard of
     * snapToPosition. An out-of-range index only triggers a focus notification.
     */
    public void onSlideSnapToPosition(final int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 3327, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 3327, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.snapToPosition(pos);
    }

    /**
     * Public entry that animates the given index to the center through slideToPosition.
     */
    public void onSlideToPositionOnly(final int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 3328, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 3328, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.slideToPosition(pos);
    }

    /**
     * Updates only the first holder whose config type matches and ignores a type that has none.
     * The holder's config is the same object stored in configs by layoutItems, so a new width or
     * height of the first entry also changes the slot size that every layout method reads from
     * configs.get(0).
     */
    public void onSlideItemUpdate(final SlideItemConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 3329, new Class[]{SlideItemConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 3329, new Class[]{SlideItemConfig.class}, Void.TYPE);
            return;
        }
        for (final SlideItemHolder holder : this.holders) {
            if (holder.config.type == config.type) {
                holder.config.showDownload = config.showDownload;
                holder.config.showTip = config.showTip;
                holder.config.uri = config.uri;
                holder.config.height = config.height;
                holder.config.width = config.width;
                holder.view.updateConfig(holder.config);
                break;
            }
        }
    }

    /**
     * Configs are appended to whatever is already stored, and initPos becomes the index that the
     * first centered layout places in the middle. With a null list the focus index is left as it
     * was, but layoutItems still runs.
     */
    public void initConfig(final List<SlideItemConfig> configs, int initPos) {
        if (PatchProxy.isSupport(new Object[]{configs, initPos}, this, changeQuickRedirect, false, 3330, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{configs, initPos}, this, changeQuickRedirect, false, 3330, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (configs != null) {
            this.configs.addAll(configs);
            this.focusIndex = initPos;
        }
        layoutItems();
    }

    /**
     * Requires at least one config, because every slot is sized by the first entry. Example: with
     * a view width of 1080, an itemWidth of 200 and focusIndex 2, startX = 540 - 100 - 2*(40+200)
     * = -40, so the items start at -40, 200, 440 and 680, and item 2 spans 440–640 around the
     * center 540. Before the first layout getWidth() is 0, and layoutCentered recomputes these
     * positions from focusIndex on the first pass.
     */
    private void layoutItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3331, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3331, new Class[0], Void.TYPE);
            return;
        }
        final int itemWidth = this.configs.get(0).width;
        final int itemHeight = this.configs.get(0).height;
        int startX = getWidth() / 2 - itemWidth / 2 - this.focusIndex * (SlideContainerView.itemGap + itemWidth);
        final int startY = (getHeight() - itemHeight) / 2;
        for (int i = 0; i < this.configs.size(); ++i) {
            final SlideItemConfig config = this.configs.get(i);
            final SlideItemHolder holder = new SlideItemHolder();
            holder.config = config;
            final SlideItemView itemView = new SlideItemView(getContext());
            holder.view = itemView;
            this.holders.add(holder);
            // The cast depends on generateDefaultLayoutParams returning SlideLayoutParams.
            final SlideLayoutParams frameLayoutParams = (SlideLayoutParams)this.generateDefaultLayoutParams();
            frameLayoutParams.x = startX;
            frameLayoutParams.y = startY;
            startX = startX + SlideContainerView.itemGap + itemWidth;
            frameLayoutParams.width = config.width;
            frameLayoutParams.w = frameLayoutParams.width;
            frameLayoutParams.height = config.height;
            frameLayoutParams.h = frameLayoutParams.height;
            this.addItem(itemView, frameLayoutParams);
            // Item clicks are routed to onClick. While layoutMode is 1, onInterceptTouchEvent
            // takes the touches first, so taps then arrive through onSingleTapUp.
            itemView.setOnClickListener((OnClickListener)this);
            itemView.setConfig(config);
        }
        // Created only here, so onTouchEvent in centered mode relies on initConfig having run
        // first.
        this.gestureDetector = new GestureDetector(this.getContext(), this.gestureListener);
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        if (PatchProxy.isSupport(new Object[]{changed ? (byte)1 : 0, left, top, right, bottom}, this, changeQuickRedirect, false, 3332, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changed ? (byte)1 : 0, left, top, right, bottom}, this, changeQuickRedirect, false, 3332, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.layoutMode == 0) {
            this.layoutStacked(left, top, right, bottom);
        } else if (this.layoutMode == 1) {
            this.layoutCentered(left, top, right, bottom);
        }
    }

    /**
     * Returns null for an index at or past the child count, and callers dereference the result
     * without checking.
     */
    private SlideLayoutParams getLayoutParamsAt(final int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 3333, new Class[]{Integer.TYPE}, SlideLayoutParams.class)) {
            return (SlideLayoutParams)PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 3333, new Class[]{Integer.TYPE}, SlideLayoutParams.class);
        }
        if (index < this.getChildCount()) {
            return (SlideLayoutParams)this.getChildAt(index).getLayoutParams();
        }
        return null;
    }

    /**
     * The parameters are reused as scratch variables for the child bounds. Items overlap by
     * stackOffset and end flush with the right edge. Example: for a width of 1080, 5 children and
     * an itemWidth of 200, stackWidth = 4*20 + 200 = 280 and startX = 800, so the items start at
     * 800, 820, 840, 860 and 880, and the last one ends at 1080.
     */
    private void layoutStacked(int linearLayout, int top, int right, int bottom) {
        int stackWidth;
        if (PatchProxy.isSupport(new Object[]{linearLayout, top, right, bottom}, this, changeQuickRedirect, false, 3334, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{linearLayout, top, right, bottom}, this, changeQuickRedirect, false, 3334, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        final int childCount = this.getChildCount();
        if (childCount > 0) {
            int startX;
            final int itemWidth = this.configs.get(0).width;
            final int itemHeight = this.configs.get(0).height;
            stackWidth = (childCount - 1) * SlideContainerView.stackOffset + itemWidth;
            startX = this.getWidth() / 2 + this.getWidth() / 2 - stackWidth;
            // right is reused here to hold the vertical offset that centers an item of itemHeight.
            right = (this.getHeight() - itemHeight) / 2;
            for (int i = 0; i < childCount; ++i) {
                final View child = this.getChildAt(i);
                final SlideLayoutParams lp = (SlideLayoutParams)child.getLayoutParams();
                lp.x = startX;
                lp.y = right;
                bottom = lp.x;
                linearLayout = lp.y;
                top = lp.x + lp.width;
                right = lp.y;
                child.layout(bottom, linearLayout, top, lp.height + right);
                startX += SlideContainerView.stackOffset;
            }
        }
    }

    /**
     * On the first pass, while focusIndex is still the initial position, slots are computed from
     * the real width and the focused item is centered; focusIndex is then set to -1. Every later
     * pass just places each child at its stored lp.x and lp.y, which scrolling and animation have
     * already updated.
     */
    private void layoutCentered(int linearLayout, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{linearLayout, top, right, bottom}, this, changeQuickRedirect, false, 3335, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{linearLayout, top, right, bottom}, this, changeQuickRedirect, false, 3335, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        final int childCount = this.getChildCount();
        if (childCount > 0) {
            if (this.focusIndex != -1) {
                final int itemWidth = this.configs.get(0).width;
                final int itemHeight = this.configs.get(0).height;
                int startX = this.getWidth() / 2 - itemWidth / 2 - this.focusIndex * (SlideContainerView.itemGap + itemWidth);
                right = (this.getHeight() - itemHeight) / 2;
                for (int i = 0; i < childCount; ++i) {
                    final View view = this.getChildAt(i);
                    final SlideLayoutParams lp = (SlideLayoutParams)view.getLayoutParams();
                    lp.x = startX;
                    lp.y = right;
                    view.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
                    startX = startX + SlideContainerView.itemGap + itemWidth;
                    // Direction 1 is passed here so the item straddling the center grows on the
                    // first layout.
                    this.applyScale(i, view, lp, 1);
                }
                this.focusIndex = -1;
            }
            else {
                for (int i = 0; i < childCount; ++i) {
                    final View view = this.getChildAt(i);
                    final SlideLayoutParams lp = (SlideLayoutParams)view.getLayoutParams();
                    view.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
                    // Scale depends on the current drag or snap direction, because each direction
                    // uses a different scaling rule.
                    this.applyScale(i, view, lp, this.scrollDirection);
                }
            }
        }
    }

    /**
     * Enlarges items near the center by up to scaleFactor (1.3x). Example: with a width of 1080
     * and an itemWidth of 200, startX = 440, endX = 640 and fromX = 300. In direction 0, lp.x 440
     * gives 1 + 0.3*200/200 = 1.3, lp.x 340 gives 1.15 and lp.x 540 gives 1 + 0.3*100/200 = 1.15.
     * Any other direction value, including the initial -1, keeps the current scale.
     */
    private void applyScale(final int index, final View view, final SlideLayoutParams lp, final int scrollDirection2) {
        if (PatchProxy.isSupport(new Object[]{index, view, lp, scrollDirection2}, this, changeQuickRedirect, false, 3336, new Class[]{Integer.TYPE, View.class, SlideLayoutParams.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index, view, lp, scrollDirection2}, this, changeQuickRedirect, false, 3336, new Class[]{Integer.TYPE, View.class, SlideLayoutParams.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        float scale = view.getScaleX();
        final int itemWidth = this.configs.get(0).width;
        final int startX = this.getWidth() / 2 - itemWidth / 2;
        final int endX = this.getWidth() / 2 + itemWidth / 2;
        final int fromX = startX - itemWidth / 2 - SlideContainerView.itemGap;
        // Direction 0 is set by onScroll when distanceX is positive, which moves the items left.
        if (scrollDirection2 == 0) {
            if (lp.x <= fromX || lp.x > endX) {
                scale = 1.0f;
            }
            else if (lp.x <= startX) {
                scale = 1.0f + SlideContainerView.scaleFactor * (itemWidth - (startX - lp.x)) / itemWidth;
            }
            else {
                scale = 1.0f + SlideContainerView.scaleFactor * (endX - lp.x) / itemWidth;
            }
        }
        else if (scrollDirection2 == 1) {
            if (lp.x <= startX) {
                // In direction 1 an item left of the center slot grows by how far its right edge
                // reaches past startX. With lp.x 340 and w 200 the overlap is 100, which gives a
                // scale of 1.15.
                if (lp.x + lp.w > startX) {
                    scale = 1.0f + SlideContainerView.scaleFactor * (lp.x + lp.w - startX) / itemWidth;
                }
                else {
                    scale = 1.0f;
                }
            }
            else if (lp.x > endX) {
                scale = 1.0f;
            }
            else {
                scale = 1.0f + SlideContainerView.scaleFactor * (endX - lp.x) / itemWidth;
            }
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * Adds the view with the given params. Its index among the children must match its holder's
     * index, because listeners receive holders.get(childIndex).
     */
    public void addItem(final View item, final SlideLayoutParams lp) {
        if (PatchProxy.isSupport(new Object[]{item, lp}, this, changeQuickRedirect, false, 3337, new Class[]{View.class, SlideLayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, lp}, this, changeQuickRedirect, false, 3337, new Class[]{View.class, SlideLayoutParams.class}, Void.TYPE);
            return;
        }
        this.addView(item, lp);
    }

    /**
     * Switches from the stacked mode to the centered mode and slides the first item into the
     * center slot over 200 ms at a linear rate. Does nothing when the mode is already 1.
     */
    private void resetToFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3338, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3338, new Class[0], Void.TYPE);
            return;
        }
        if (this.layoutMode == 1) {
            return;
        }
        this.layoutMode = 1;
        this.scrollDirection = 0;
        if (this.getChildCount() > 0) {
            final int itemWidth = this.configs.get(0).width;
            final SlideLayoutParams child = this.getLayoutParamsAt(0);
            int offset = this.getWidth() / 2 - itemWidth / 2 - child.x;
            this.animateOffset(offset, 200);
        }
    }

    /**
     * Moves the whole row by the scroll delta. distanceX is the finger's movement reversed, so a
     * positive value shifts the items left. Example: with 5 items of width 200 and a view width of
     * 1080, contentWidth = 5*200 + 4*40 = 1160 and endX = 540 - 1160 + 100 = -520, so the first
     * item's x is kept between -520 and 440. The other items are rebuilt at a fixed pitch from the
     * first one.
     */
    private void slideByDistance(final float distanceX) {
        if (PatchProxy.isSupport(new Object[]{distanceX}, this, changeQuickRedirect, false, 3339, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{distanceX}, this, changeQuickRedirect, false, 3339, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        if (this.layoutMode == 0) {
            return;
        }
        this.layoutMode = 1;
        final int childCount = this.getChildCount();
        if (childCount > 0) {
            final int itemWidth = this.configs.get(0).width;
            final int contentWidth = itemWidth * childCount + SlideContainerView.itemGap * (childCount - 1);
            final int endX = this.getWidth() / 2 - contentWidth + itemWidth / 2;
            final int startX = this.getWidth() / 2 - itemWidth / 2;
            SlideLayoutParams lp = this.getLayoutParamsAt(0);
            // clamp the first item between "last item centered" and "first item centered"
            int x = (int)(lp.x - distanceX);
            if (x < endX) {
                x = endX;
            }
            // Taking the smaller of the two stops the row from being dragged right past the point
            // where the first item is centered.
            int fromX = startX;
            if (x < fromX) {
                fromX = x;
            }
            for (int i = 0; i < childCount; ++i) {
                lp = this.getLayoutParamsAt(i);
                lp.x = fromX;
                fromX += itemWidth + SlideContainerView.itemGap;
            }
            // The new lp.x values take effect only through the next onLayout, which also rescales
            // the items.
            this.requestLayout();
        }
    }

    /**
     * Returns -1 when the index is outside the children and posts an immediate focus notification
     * instead of animating. Otherwise it animates the row so that the index lands at the center
     * slot. Example: a child at x 680 with a center slot at 440 gives an offset of -240, which
     * slides all items 240 left.
     */
    private int snapToPosition(final int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 3340, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (int)PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 3340, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        if (this.layoutMode == 0) {
            return 0;
        }
        // Kept in range by onFling's clamping of target, but callers can pass any value.
        if (index < 0 || index >= this.getChildCount()) {
            this.handler.post(this.notifyFocusRunnable);
            return -1;
        }
        final SlideLayoutParams child = this.getLayoutParamsAt(index);
        int offset = -child.x;
        offset += this.getWidth() / 2 - this.configs.get(0).width / 2;
        this.animateOffsetWith(offset, new DecelerateInterpolator());
        return 0;
    }

    /**
     * Computes the same center-slot offset as snapToPosition and returns 0 after starting the
     * decelerating animation.
     */
    private int slideToPosition(final int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 3341, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (int)PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 3341, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        if (this.layoutMode == 0) {
            return 0;
        }
        final SlideLayoutParams child = this.getLayoutParamsAt(index);
        int offset = -child.x;
        offset += this.getWidth() / 2 - this.configs.get(0).width / 2;
        this.animateOffsetWith(offset, new DecelerateInterpolator());
        return 0;
    }

    /**
     * Linear-rate animation with a caller-chosen duration, used by resetToFocus.
     */
    private void animateOffset(final int offset, final long duration) {
        if (PatchProxy.isSupport(new Object[]{offset, duration}, this, changeQuickRedirect, false, 3343, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{offset, duration}, this, changeQuickRedirect, false, 3343, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        this.animateChildren(offset, new LinearInterpolator(), duration);
    }

    /**
     * Fixed 300 ms animation with a caller-chosen interpolator, used by the snap and settle paths.
     */
    private void animateOffsetWith(final int offset, final Interpolator interpolator) {
        if (PatchProxy.isSupport(new Object[]{offset, interpolator}, this, changeQuickRedirect, false, 3344, new Class[]{Integer.TYPE, Interpolator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{offset, interpolator}, this, changeQuickRedirect, false, 3344, new Class[]{Integer.TYPE, Interpolator.class}, Void.TYPE);
            return;
        }
        this.animateChildren(offset, interpolator, 300L);
    }

    /**
     * Moves every child to a fixed pitch starting from the first child's x plus offset, so all
     * items end up evenly spaced even if their spacing had drifted. An offset of 0 starts no
     * animation and posts the focus notification after 200 ms.
     */
    private void animateChildren(final int offset, final Interpolator interpolator, final long duration) {
        if (PatchProxy.isSupport(new Object[]{offset, interpolator, duration}, this, changeQuickRedirect, false, 3345, new Class[]{Integer.TYPE, Interpolator.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{offset, interpolator, duration}, this, changeQuickRedirect, false, 3345, new Class[]{Integer.TYPE, Interpolator.class, Long.TYPE}, Void.TYPE);
        }
        else {
            // Being already aligned still yields a focus notification, so listeners hear about the
            // settled item.
            if (offset == 0) {
                this.handler.postDelayed(this.notifyFocusRunnable, 200L);
                return;
            }
            final int childCount = this.getChildCount();
            if (childCount > 0) {
                final int width = this.configs.get(0).width;
                final int x = this.getLayoutParamsAt(0).x;
                int toX = x + offset;
                for (int i = 0; i < childCount; ++i) {
                    final View child = this.getChildAt(i);
                    final SlideLayoutParams lp = (SlideLayoutParams)child.getLayoutParams();
                    // Each child gets its own animator with the same interpolator and duration, so
                    // the row moves in step.
                    final ObjectAnimator animator = ObjectAnimator.ofInt(lp, "x", new int[] { toX });
                    animator.setInterpolator(interpolator);
                    animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener)new ValueAnimator.AnimatorUpdateListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onAnimationUpdate(final ValueAnimator animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3358, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3358, new Class[]{ValueAnimator.class}, Void.TYPE);
                            }
                            else {
                                // Each animation frame changes lp.x only, so a layout pass is
                                // needed to move the views on screen.
                                SlideContainerView.this.requestLayout();
                            }
                        }
                    });
                    // Posted once per animation, for the first child only, to fire when the
                    // duration ends, so listeners receive a single focus change.
                    if (i == 0) {
                        this.handler.postDelayed(this.notifyFocusRunnable, duration);
                    }
                    animator.setDuration(duration).start();
                    // Each later child's target is one slot (item width plus gap) to the right of
                    // the previous one.
                    toX = toX + width + SlideContainerView.itemGap;
                }
            }
        }
    }

    /**
     * Picks the child whose center is nearest the container's horizontal center. The comparison is
     * strict, so the lower index wins a tie. Returns -1 when there are no children.
     */
    private int findFocusIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3346, new Class[0], Integer.TYPE)) {
            return (int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3346, new Class[0], Integer.TYPE);
        }
        final int childCount = this.getChildCount();
        if (childCount > 0) {
            final int itemWidth = this.configs.get(0).width;
            int dist = 0;
            int pos = -1;
            for (int i = 0; i < childCount; ++i) {
                final SlideLayoutParams child = this.getLayoutParamsAt(i);
                // Uses the shared item width, not each child's own w, to find the child's center.
                final int distanceToCenter = Math.abs(child.x + itemWidth / 2 - this.getWidth() / 2);
                if (i == 0) {
                    pos = 0;
                    dist = distanceToCenter;
                }
                if (dist > distanceToCenter) {
                    pos = i;
                    dist = distanceToCenter;
                }
            }
            return pos;
        }
        return -1;
    }

    /**
     * Hit test against the unscaled stored bounds. The comparisons are strict, so a point exactly
     * on an edge misses. When items overlap, the lowest index wins. Returns -1 when no item is
     * hit.
     */
    private int findItemAt(final int x, final int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, 3347, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return (int)PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, 3347, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        }
        final int childCount = this.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; ++i) {
                final SlideLayoutParams child = this.getLayoutParamsAt(i);
                if (x > child.x && x < child.x + child.w && y > child.y && y < child.y + child.h) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Distance the row must move for the nearest item to sit exactly in the center slot, or 0 when
     * there are no children.
     */
    private int computeFocusOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3348, new Class[0], Integer.TYPE)) {
            return (int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3348, new Class[0], Integer.TYPE);
        }
        final int focsuIndex = this.findFocusIndex();
        if (focsuIndex == -1) {
            return 0;
        }
        final int itemWidth = this.configs.get(0).width;
        final SlideLayoutParams child = this.getLayoutParamsAt(focsuIndex);
        int offset = this.getWidth() / 2 - itemWidth / 2 - child.x;
        return offset;
    }

    /**
     * Always reports the long click as unhandled. Long presses are processed in the gesture
     * listener's onLongPress.
     */
    public boolean onLongClick(final View view) {
        return false;
    }

    /**
     * Both constructors start in the centered mode with empty lists. The handler, the gesture
     * fields and the ring paint are set up by the field initializers and the instance block.
     */
    public SlideContainerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.configs = new ArrayList<SlideItemConfig>();
        this.holders = new ArrayList<SlideItemHolder>();
        this.layoutMode = 1;
        this.listeners = new ArrayList<ISlideListener>();
    }

    public SlideContainerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.configs = new ArrayList<SlideItemConfig>();
        this.holders = new ArrayList<SlideItemHolder>();
        this.layoutMode = 1;
        this.listeners = new ArrayList<ISlideListener>();
    }

    @Override
    public void onClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3350, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3350, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (v instanceof SlideItemView) {
            if (this.layoutMode == 0) {
                this.resetToFocus();
            }
            else if (this.layoutMode == 1) {
                final int index = this.indexOfChild(v);
            }
        }
    }

    /**
     * In the centered mode every touch is taken from the children, so the whole gesture reaches
     * onTouchEvent and the gesture detector. Otherwise the FrameLayout default decides.
     */
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 3351, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 3351, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        return this.layoutMode == 1 || super.onInterceptTouchEvent(ev);
    }

    /**
     * Always returns true, so the container keeps receiving the rest of each gesture even outside
     * the centered mode.
     */
    public boolean onTouchEvent(final MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3352, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3352, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        if (this.layoutMode == 1) {
            this.gestureDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A fling has already started its own snap, so the settle step here runs only for
                // drags and taps.
                if (!this.flinging && this.layoutMode != 0 && this.getChildCount() > 0) {
                    final float x = event.getX();
                    final int offset = this.computeFocusOffset();
                    // If the row is already aligned and the finger moved, listeners are told the
                    // focus directly. Otherwise the row animates to alignment. A tap with no
                    // movement also takes the animate branch, and with an offset of 0 that posts
                    // the notification after 200 ms.
                    if (offset == 0 && x != this.downX) {
                        final int focsuIndex = this.findFocusIndex();
                        for (final ISlideListener listener : this.listeners) {
                            listener.onFoucsItemChanged(focsuIndex, this.holders.get(focsuIndex));
                        }
                    }
                    else {
                        this.animateOffsetWith(offset, new DecelerateInterpolator());
                    }
                }
                // Cleared on every release so the next gesture starts with the settle step active.
                this.flinging = false;
            }
        }
        return true;
    }

    /**
     * Children are drawn first, so the ring sits on top of them. The ring diameter is 72 dp, the
     * rectangle is inset by 2 dp per side, and the stroke is 3 dp wide. Example: at density 3,
     * arcRadius = 108 and the inset is 6, so the bounding square runs from center - 102 to center
     * + 102.
     */
    public void dispatchDraw(final Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 3353, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 3353, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.dispatchDraw(canvas);
        canvas.save();
        final int centerX = this.getWidth() / 2;
        final int centerY = this.getHeight() / 2;
        final float density = this.getResources().getDisplayMetrics().density;
        final int arcRadius = (int)(72.0f * density / 2.0f);
        final int shadowPadding = (int)(2.0f * density);
        this.arcRect.set((float)(centerX - arcRadius + shadowPadding), (float)(centerY - arcRadius + shadowPadding), (float)(centerX + arcRadius - shadowPadding), (float)(centerY + arcRadius - shadowPadding));
        this.arcPaint.setStyle(Paint.Style.STROKE);
        // -1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
        this.arcPaint.setColor(-1);
        this.arcPaint.setStrokeWidth(3.0f * density);
        canvas.drawArc(this.arcRect, 0.0f, 360.0f, false, this.arcPaint);
        canvas.restore();
    }

    /**
     * Must return a SlideLayoutParams, since layoutItems casts the result and the layout methods
     * cast every child's params.
     */
    public LayoutParams generateDefaultLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3354, new Class[0], LayoutParams.class)) {
            return (LayoutParams)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3354, new Class[0], LayoutParams.class);
        }
        return new SlideLayoutParams(SlideLayoutParams.WRAP_CONTENT, SlideLayoutParams.WRAP_CONTENT);
    }

    /**
     * Params parsed from XML attributes also become SlideLayoutParams, with x and y left at the
     * default position until a layout pass assigns them.
     */
    public LayoutParams generateLayoutParams(final AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 3355, new Class[]{AttributeSet.class}, LayoutParams.class)) {
            return (LayoutParams)PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 3355, new Class[]{AttributeSet.class}, LayoutParams.class);
        }
        return new SlideLayoutParams(this.getContext(), attrs);
    }

    public LayoutParams generateLayoutParams(final ViewGroup.LayoutParams lp) {
        if (PatchProxy.isSupport(new Object[]{lp}, this, changeQuickRedirect, false, 3356, new Class[]{ViewGroup.LayoutParams.class}, LayoutParams.class)) {
            return (LayoutParams)PatchProxy.accessDispatch(new Object[]{lp}, this, changeQuickRedirect, false, 3356, new Class[]{ViewGroup.LayoutParams.class}, LayoutParams.class);
        }
        return new SlideLayoutParams(lp);
    }

    static {
        // Used directly as pixel amounts, without density scaling: stack overlap, gap between
        // slots, and the extra scale at the center.
        SlideContainerView.stackOffset = 20;
        SlideContainerView.itemGap = 40;
        SlideContainerView.scaleFactor = 0.3f;
    }

    /**
     * Created during construction, so it posts to the looper of the thread that built the view.
     */
    private Handler handler = new Handler();
    /**
     * Reports the item nearest the center to every listener, with that item's holder. It is posted
     * after snaps and cancelled in onDown when a new touch begins.
     */
    private Runnable notifyFocusRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3357, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3357, new Class[0], Void.TYPE);
                return;
            }
            final int focsuIndex = SlideContainerView.this.findFocusIndex();
            for (final ISlideListener listener : SlideContainerView.this.listeners) {
                listener.onFoucsItemChanged(focsuIndex, SlideContainerView.this.holders.get(focsuIndex));
            }
        }
    };
    private GestureDetector gestureDetector;
    /**
     * downX is recorded on each down event so that ACTION_UP can tell a drag from a tap that did
     * not move.
     */
    private float downX;
    private float lastX;
    /**
     * Set in onFling and cleared on ACTION_UP, so the release after a fling skips the settle
     * animation.
     */
    private boolean flinging;
    /**
     * Selects the scaling rule in applyScale: 0 or 1 while moving, -1 initially, which leaves
     * scales unchanged.
     */
    private int scrollDirection;
    private GestureDetector.OnGestureListener gestureListener;
    private RectF arcRect;
    private Paint arcPaint;

    {
        this.downX = 0.0f;
        this.lastX = 0.0f;
        this.flinging = false;
        this.scrollDirection = -1;
        this.gestureListener = new GestureDetector.SimpleOnGestureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Applies the scroll delta to the row and records the direction. A positive distanceX
            // means the content moves left, which is direction 0.
            public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
                if (PatchProxy.isSupport(new Object[]{e1, e2, distanceX, distanceY}, this, changeQuickRedirect, false, 3359, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
                    return (boolean)PatchProxy.accessDispatch(new Object[]{e1, e2, distanceX, distanceY}, this, changeQuickRedirect, false, 3359, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
                }
                SlideContainerView.this.slideByDistance(distanceX);
                SlideContainerView.this.scrollDirection = ((distanceX > 0.0f) ? 0 : 1);
                return false;
            }

            public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
                if (PatchProxy.isSupport(new Object[]{e1, e2, velocityX, velocityY}, this, changeQuickRedirect, false, 3360, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
                    return (boolean)PatchProxy.accessDispatch(new Object[]{e1, e2, velocityX, velocityY}, this, changeQuickRedirect, false, 3360, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
                }
                // Marks the gesture as a fling so the upcoming ACTION_UP does not start a second
                // animation.
                SlideContainerView.this.flinging = true;
                SlideContainerView.this.scrollDirection = ((velocityX > 0.0f) ? 0 : 1);
                final int index = SlideContainerView.this.findFocusIndex();
                final int count = SlideContainerView.this.getChildCount();
                int target;
                // Each 2500 px/s of speed skips one extra item past the neighbour, clamped to the
                // last child. Example: a velocityX of -6000 at index 1 gives 1 + 2 + 1 = 4. In the
                // other direction, a velocityX of 3000 at index 3 gives 3 - 1 - 1 = 1, which is
                // clamped at 0.
                if (velocityX < 0.0f) {
                    target = index + (int)(-velocityX / 2500) + 1;
                    if (target >= count) {
                        target = count - 1;
                    }
                    if (target < 0) {
                        target = 0;
                    }
                }
                else {
                    target = index - (int)(velocityX / 2500) - 1;
                    if (target < 0) {
                        target = 0;
                    }
                }
                SlideContainerView.this.snapToPosition(target);
                return false;
            }

            // Returning true makes GestureDetector go on to report scroll, fling and tap events
            // for this gesture. Removing the pending runnable drops a focus report that was
            // scheduled before this touch.
            public boolean onDown(final MotionEvent e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 3361, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                    return (boolean)PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 3361, new Class[]{MotionEvent.class}, Boolean.TYPE);
                }
                SlideContainerView.this.lastX = (SlideContainerView.this.downX = e.getX());
                SlideContainerView.this.handler.removeCallbacks(SlideContainerView.this.notifyFocusRunnable, (Object)null);
                return true;
            }

            // Every listener is told about the tapped item, and is also told about a focus-item
            // click when that item is already centered. Then the row snaps to the tapped item. A
            // tap that hits no item only goes through onClick.
            public boolean onSingleTapUp(final MotionEvent e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 3362, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                    return (boolean)PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 3362, new Class[]{MotionEvent.class}, Boolean.TYPE);
                }
                SlideContainerView.this.onClick((View)SlideContainerView.this);
                final int index = SlideContainerView.this.findItemAt((int)e.getX(), (int)e.getY());
                if (index == -1) {
                    return true;
                }
                final int focsuIndex = SlideContainerView.this.findFocusIndex();
                for (final ISlideListener listener : SlideContainerView.this.listeners) {
                    if (index == focsuIndex) {
                        listener.onFoucsItemClick(index, SlideContainerView.this.holders.get(index));
                    }
                    listener.onSlideItemClick(index, SlideContainerView.this.holders.get(index));
                }
                // A target at or left of the focus moves the row right (direction 1); a target on
                // the right moves it left (direction 0).
                SlideContainerView.this.scrollDirection = ((index <= focsuIndex) ? 1 : 0);
                SlideContainerView.this.snapToPosition(index);
                return super.onSingleTapUp(e);
            }

            // Each listener gets the item long-press call, and the focus long-press result is
            // collected from all listeners when the pressed item is centered. If any listener
            // returns true and the parent is a SlideBottomBar, that bar's video panel is opened
            // for the index.
            public void onLongPress(final MotionEvent e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 3363, new Class[]{MotionEvent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 3363, new Class[]{MotionEvent.class}, Void.TYPE);
                    return;
                }
                SlideContainerView.this.onLongClick((View)SlideContainerView.this);
                int handle = 0;
                final int index = SlideContainerView.this.findItemAt((int)e.getX(), (int)e.getY());
                if (index == -1) {
                    return;
                }
                final int focsuIndex = SlideContainerView.this.findFocusIndex();
                for (final ISlideListener listener : SlideContainerView.this.listeners) {
                    if (index == focsuIndex) {
                        handle |= (listener.onFoucsItemLongClick(index, SlideContainerView.this.holders.get(index)) ? 1 : 0);
                    }
                    listener.onSlideItemLongLick(index, SlideContainerView.this.holders.get(index));
                }
                if (handle != 0) {
                    final ViewParent parent = SlideContainerView.this.getParent();
                    if (parent instanceof SlideBottomBar) {
                        final SlideBottomBar bar = (SlideBottomBar)parent;
                        bar.showVideoPanel(index, null);
                    }
                }
                super.onLongPress(e);
            }
        };
        this.arcRect = new RectF();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the ring's edge.
        this.arcPaint = new Paint(1);
    }
}
