/*
 * Lays out up to nine photo cells in a square area, with an arrangement chosen by the photo count,
 * and lets the user reorder them by long-press dragging. A long press snapshots the pressed cell
 * into a bitmap and passes it to the IPhotoController, which receives the rest of the gesture
 * through the hover, drop and finish callbacks of IPhotoTarget and IPhotoSource. While hovering,
 * cover drawables on the cells preview the swap. On drop, the image keys stored as view tags are
 * exchanged and reloaded with Glide. The fields mLastPos, mDragPosition, mDragDrawable and
 * mDragView carry the drag state between these callbacks.
 */
package com.bellaza.infashion.publish.component.publish.view.nineview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.view.np.InAbsCellLayout;
import com.bellaza.infashion.lib.view.np.InNineCellLayout;
import com.bellaza.infashion.publish.component.publish.view.drag.IPhotoController;
import com.bellaza.infashion.publish.component.publish.view.drag.IPhotoSource;
import com.bellaza.infashion.publish.component.publish.view.drag.IPhotoTarget;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PublishNinePhotoView extends InNineCellLayout implements View.OnLongClickListener, IPhotoSource, IPhotoTarget {

    /**
     * Consulted by PatchProxy at the top of every method: when PatchProxy.isSupport reports true
     * for that method's id, the call and its arguments go to PatchProxy.accessDispatch and the
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Index of the cell the drag was last over; starts at the drag origin and is updated by
     * onMoveOver. It stays -1 before any drag, so getChildAt(-1) gives null and onMoveDone and
     * getPositonInTarget do nothing.
     */
    private int mLastPos = -1;
    /**
     * Index of the cell the drag started from; switchItemContent compares against it to tell a
     * return to the origin from a move onto another cell.
     */
    private int mDragPosition = -1;
    /**
     * Set by onLongClick and cleared only by onMoveCompleted, so a second long press cannot start
     * a drag while one is running.
     */
    private boolean mDraging;
    /**
     * Normal drawable of the dragged cell, taken at drag start; shown as the cover of whichever
     * cell is hovered and used as the Glide placeholder of the drop cell.
     */
    private Drawable mDragDrawable;
    /**
     * Stays null when the long-pressed child is not a PublishNineItemView, because it is only
     * assigned inside that type check.
     */
    private PublishNineItemView mDragView;
    private IPhotoController mController;
    /**
     * When false, onLongClick returns false and no drag starts.
     */
    private boolean mCanDrag = true;

    public PublishNinePhotoView(Context context) {
        this(context, null);
    }

    public PublishNinePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned after super() so that this gap of 5 replaces whatever value the parent set;
        // PublishMeasureUtil uses it in every cell computation.
        mGap = 5;
    }

    public void setController(IPhotoController controller) {
        this.mController = controller;
    }

    public void setCanDrag(boolean canDrag) {
        mCanDrag = canDrag;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 17591, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 17591, new Class[]{int.class, int.class}, Void.TYPE);
        } else {
            // Only the width is taken from the spec; the height comes from PublishMeasureUtil,
            // which returns the width itself, so the view is always square whatever height the
            // parent offers.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = PublishMeasureUtil.measure(mMaxCount, width, mGap, LAYOUTS);
            setMeasuredDimension(width, height);
            // Runs after measure() has rewritten the LayoutInfo entries for the current count, so
            // the children are measured against the new values.
            measureChildren();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17592, new Class[]{View.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17592, new Class[]{View.class}, Boolean.TYPE);
        } else {
            // A drag starts only if dragging is enabled, a controller is set and no drag is in
            // progress; otherwise the long press is not consumed.
            if (mCanDrag == true && mController != null && !mDraging) {
                mDraging = true;
                // The listener is removed from the pressed cell for the length of the drag and put
                // back by onMoveDone.
                v.setOnLongClickListener(null);
                LayoutParams lp = (LayoutParams) v.getLayoutParams();
                IPhotoController.MoveInfo info = new IPhotoController.MoveInfo();
                info.view = v;
                info.needOverAnim = false;
                int[] pos = new int[2];
                v.getLocationOnScreen(pos);
                info.x = pos[0];
                info.y = pos[1];
                // The snapshot size comes from the layout params, not from the view's measured
                // size, so it matches the cell rectangle used for hit testing.
                info.w = lp.width;
                info.h = lp.height;
                Bitmap bitmap = Bitmap.createBitmap(lp.width, lp.height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas();
                canvas.setBitmap(bitmap);
                v.draw(canvas);
                // Detaches the bitmap from the canvas after the cell has drawn itself into it; the
                // bitmap is then handed to the controller through info.bitmap.
                canvas.setBitmap(null);
                if (v instanceof PublishNineItemView) {
                    mDragView = (PublishNineItemView) v;
                    mDragDrawable = mDragView.getNormalDrawable();
                    // The cover is cleared before showCover, so the origin cell shows an empty
                    // cover while its photo is being dragged.
                    mDragView.setCoverDrawable(null);
                    ((PublishNineItemView) v).showCover();
                    mDragPosition = indexOfChild(v);
                    // mLastPos starts at the origin, so the first hover over another cell resets
                    // the origin cell in switchItemContent, and a drop without any move swaps the
                    // cell with itself.
                    mLastPos = mDragPosition;
                }
                info.bitmap = bitmap;
                // The controller takes the pressed view, this layout as source and the snapshot
                // info; the last argument is passed as given.
                mController.startMove(v, this, info, 1);
                StatisticsUtil.ALL.onEvent(R.string.um_fubu_photodrag30);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean onMoveDone(IPhotoSource source, Object data) {
        if (PatchProxy.isSupport(new Object[]{source, data}, this, changeQuickRedirect, false, 17593, new Class[]{IPhotoSource.class, Object.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{source, data}, this, changeQuickRedirect, false, 17593, new Class[]{IPhotoSource.class, Object.class}, Boolean.TYPE);
        } else {
            if (data instanceof IPhotoController.MoveInfo) {
                // The drop cell is the last hovered one: the origin if the pointer never reached
                // another cell, otherwise the cell onMoveOver last recorded.
                View over = getChildAt(mLastPos);
                if (over == null) {
                    return false;
                }
                // Each cell's plain tag must hold an Integer index; the cast throws if a cell has
                // no tag, and unboxing a null tag fails too.
                int overIndex = (int) over.getTag();
                View view = ((IPhotoController.MoveInfo) data).view;
                if (view == null) {
                    return false;
                }
                String viewTag = (String) over.getTag(R.id.publish_nine_image_key);
                int viewIndex = (int) view.getTag();
                // The controller is told about the reorder only when the two indices differ, so a
                // drop back on the origin causes no endMove call.
                if (mController != null && viewIndex != overIndex) {
                    mController.endMove(this, viewIndex, overIndex);
                }
                // swap the image keys of the dragged item and the item it was dropped on
                if (view instanceof PublishNineItemView) {
                    GlideApp.with(getContext())
                            .load(viewTag)
                            .placeholder(((PublishNineItemView) over).getNormalDrawable())
                            .dontAnimate()
                            .centerCrop()
                            .into(((PublishNineItemView) view).getImageView());
                    // viewTag is read again only after it has been used to load the dragged cell,
                    // and before that cell's key is overwritten. This order carries the dragged
                    // cell's original key into the block below; swapping these lines would give
                    // both cells the same image.
                    viewTag = (String) view.getTag(R.id.publish_nine_image_key);
                    view.setTag(R.id.publish_nine_image_key, over.getTag(R.id.publish_nine_image_key));
                    ((PublishNineItemView) view).showNormal();
                }
                if (over instanceof PublishNineItemView) {
                    // Example: dragging key A from cell 0 onto cell 2 holding key C loads C into
                    // cell 0 with cell 2's old drawable as placeholder, then A into cell 2 with
                    // mDragDrawable, and the tags are swapped to match. Dropping on the origin
                    // loads the cell's own key twice and leaves its tag unchanged.
                    GlideApp.with(getContext())
                            .load(viewTag)
                            .placeholder(mDragDrawable)
                            .dontAnimate()
                            .centerCrop()
                            .into(((PublishNineItemView) over).getImageView());
                    over.setTag(R.id.publish_nine_image_key, viewTag);
                    ((PublishNineItemView) over).showNormal();
                }
                // Long-pressing the dragged cell works again; mDraging is cleared separately in
                // onMoveCompleted.
                view.setOnLongClickListener(this);
                // Requests a new layout pass, so measuring runs again after the swap.
                requestLayout();
                return true;
            }
        }

        // Reached only when data is not a MoveInfo; the drop is then refused.
        return false;
    }

    @Override
    public boolean onMoveOver(IPhotoSource source, Object data, float curX, float curY) {
        if (PatchProxy.isSupport(new Object[]{source, data, new Float(curX), new Float(curY)}, this, changeQuickRedirect, false, 17594, new Class[]{IPhotoSource.class, Object.class, float.class, float.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{source, data, new Float(curX), new Float(curY)}, this, changeQuickRedirect, false, 17594, new Class[]{IPhotoSource.class, Object.class, float.class, float.class}, Boolean.TYPE);
        } else {
            // Pointer coordinates are compared with the cells' LayoutParams rectangles, so they
            // must be in this layout's coordinate space.
            int pos = computeMoveOverPos(curX, curY);
            // Nothing changes when the pointer is outside every cell or still over the same cell,
            // so the covers are only redrawn when the hovered cell changes.
            if (pos == -1 || mLastPos == pos) return false;
            switchItemContent(pos);
            mLastPos = pos;
            // Always returns false, whether or not the hovered cell changed.
            return false;
        }
    }

    /**
     * Updates the cover drawables so the grid previews the swap that a drop on cell pos would
     * make; mLastPos must still hold the previously hovered cell when this runs.
     */
    private void switchItemContent(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 17595, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 17595, new Class[]{int.class}, void.class);
        } else {
            int count = getChildCount();
            // Back over the origin: every other cell returns to its normal image with its cover
            // cleared, and the origin shows the empty cover again, as at drag start.
            if (mDragPosition == pos) {
                for (int i = 0; i < count; i++) {
                    if (i != mDragPosition) {
                        View child = getChildAt(i);
                        if (child instanceof PublishNineItemView) {
                            ((PublishNineItemView) child).showNormal();
                            ((PublishNineItemView) child).setCoverDrawable(null);
                        }
                    }
                }
                mDragView.setCoverDrawable(null);
                mDragView.showCover();
            } else {
                // The previous hovered cell may be the drag origin itself, on the first move away
                // from it.
                View over = getChildAt(mLastPos);
                View current = getChildAt(pos);
                if (current instanceof PublishNineItemView && over instanceof PublishNineItemView) {
                    ((PublishNineItemView) current).setCoverDrawable(mDragDrawable);
                    ((PublishNineItemView) current).showCover();
                    ((PublishNineItemView) over).showNormal();
                    ((PublishNineItemView) over).setCoverDrawable(null);

                    // The origin cell's cover is set after the previous cell is reset. When the
                    // previous cell is the origin, the reset clears it first, and these two lines
                    // then show the hovered cell's photo there.
                    mDragView.setCoverDrawable(((PublishNineItemView) current).getNormalDrawable());
                    mDragView.showCover();
                }
            }
        }
    }

    /**
     * Returns the index of the first child whose LayoutParams rectangle contains the point, or -1
     * if none does. Coordinates are truncated to int, and Rect.contains excludes the right and
     * bottom edges, so a point on a shared edge belongs to the next cell.
     */
    private int computeMoveOverPos(float curX, float curY) {
        if (PatchProxy.isSupport(new Object[]{curX, curY}, this, changeQuickRedirect, false, 17596, new Class[]{float.class, float.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{curX, curY}, this, changeQuickRedirect, false, 17596, new Class[]{float.class, float.class}, Integer.TYPE);
        } else {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                // The rectangle is built from lp.x, lp.y, lp.width and lp.height, so the hit test
                // follows the cell positions held in the children's layout params.
                Rect rect = new Rect(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
                if (rect.contains((int) curX, (int) curY)) {
                    return i;
                }
            }
            return -1;
        }
    }

    @Override
    public boolean getPositonInTarget(View view, Rect to) {
        if (PatchProxy.isSupport(new Object[]{view, to}, this, changeQuickRedirect, false, 17597, new Class[]{View.class, Rect.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, to}, this, changeQuickRedirect, false, 17597, new Class[]{View.class, Rect.class}, Boolean.TYPE);
        } else {
            // Sets `to` to the rectangle of the last hovered cell, in this layout's coordinates.
            View child = getChildAt(mLastPos);
            // With no child at mLastPos (such as -1 before any drag), `to` is left unchanged.
            if (child != null) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                to.set(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
            // Returns false whether or not `to` was filled.
            return false;
        }
    }

    @Override
    public void onMoveCompleted(View view, boolean success) {
        // Ends the drag state set in onLongClick, so the next long press can start a new drag.
        mDraging = false;
    }

    /**
     * Computes the square height and fills in the cell rectangles of the layout chosen for a photo
     * count.
     */
    private static class PublishMeasureUtil {

        public static ChangeQuickRedirect changeQuickRedirect;

        static int measure(int maxCount, int width, int gap, List<List<InAbsCellLayout.LayoutInfo>> layouts) {
            if (PatchProxy.isSupport(new Object[]{maxCount, width, gap, layouts}, null, changeQuickRedirect, true, 17598, new Class[]{int.class, int.class, int.class, List.class}, Integer.TYPE)) {
                return (int) PatchProxy.accessDispatch(new Object[]{maxCount, width, gap, layouts}, null, changeQuickRedirect, true, 17598, new Class[]{int.class, int.class, int.class, List.class}, Integer.TYPE);
            } else {
                // The height is always equal to the width; the layout code below divides this
                // square among the cells.
                int height = width;
                // A count of zero or less skips the layout update and only returns the height.
                // Otherwise layouts must hold an entry at maxCount - 1 with at least maxCount
                // LayoutInfo items.
                if (maxCount > 0) {
                    List<InAbsCellLayout.LayoutInfo> infos = layouts.get(maxCount - 1);
                    updateLayoutInfo(maxCount, width, height, gap, infos);
                }
                return height;
            }
        }

        // fills in the cell rectangles of the layout for the given photo count
        static void updateLayoutInfo(int maxCount, int width, int height, int gap, List<InAbsCellLayout.LayoutInfo> config) {
            if (PatchProxy.isSupport(new Object[]{maxCount, width, height, gap, config}, null, changeQuickRedirect, true, 17599, new Class[]{int.class, int.class, int.class, int.class, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{maxCount, width, height, gap, config}, null, changeQuickRedirect, true, 17599, new Class[]{int.class, int.class, int.class, int.class, List.class}, Void.TYPE);
            } else {
                // Counts 1 to 9 each have their own arrangement; any other count leaves config
                // unchanged. All examples below use width = height = 1000 and gap = 5, and integer
                // division truncates.
                if (maxCount == 1) {
                    InAbsCellLayout.LayoutInfo info = config.get(0);
                    info.x = 0;
                    info.y = 0;
                    info.w = width;
                    info.h = height;
                } else if (maxCount == 2) {
                    // Two full-width rows: h = (1000 - 5) / 2 = 497, so the rows start at y = 0
                    // and y = 502.
                    int h = (height - gap) / 2;
                    for (int i = 0; i < maxCount; i++) {
                        InAbsCellLayout.LayoutInfo info = config.get(i);
                        info.x = 0;
                        info.y = (h + gap) * i;
                        info.w = width;
                        info.h = (height - gap) / 2;
                    }
                } else if (maxCount == 3) {
                    // One wide cell over two half-width cells: h = 550 and w = (1000 - 5) / 2 =
                    // 497. The bottom row starts at y = 555 with height 1000 - 5 - 550 = 445, and
                    // its right cell starts at x = 502.
                    int h = (int) (width * 0.55);
                    int w = (width - gap) / 2;
                    InAbsCellLayout.LayoutInfo info = config.get(0);
                    info.x = 0;
                    info.y = 0;
                    info.w = width;
                    info.h = h;

                    info = config.get(1);
                    info.x = 0;
                    info.y = h + gap;
                    info.w = w;
                    info.h = height - gap - h;

                    info = config.get(2);
                    info.x = w + gap;
                    info.y = h + gap;
                    info.w = w;
                    info.h = height - gap - h;
                } else if (maxCount == 4) {
                    // One wide cell over three: h = 660 and w = (1000 - 10) / 3 = 330. The bottom
                    // row starts at y = 665 with height 335, at x = 0, 335 and 670.
                    int h = (int) (width * 0.66);
                    int w = (width - gap * 2) / 3;
                    InAbsCellLayout.LayoutInfo info = config.get(0);
                    info.x = 0;
                    info.y = 0;
                    info.w = width;
                    info.h = h;

                    info = config.get(1);
                    info.x = 0;
                    info.y = h + gap;
                    info.w = w;
                    info.h = height - gap - h;

                    info = config.get(2);
                    info.x = w + gap;
                    info.y = h + gap;
                    info.w = w;
                    info.h = height - gap - h;

                    info = config.get(3);
                    info.x = (w + gap) * 2;
                    info.y = h + gap;
                    info.w = w;
                    info.h = height - gap - h;
                } else if (maxCount == 5) {
                    // One wide cell over four: h = 740, h1 = 1000 - 740 - 5 = 255 and w = (1000 -
                    // 15) / 4 = 246. Bottom cells start at x = 0, 251, 502 and 753, ending at 999.
                    int h = (int) (width * 0.74);
                    int h1 = height - h - gap;
                    int w = (width - gap * 3) / 4;
                    InAbsCellLayout.LayoutInfo info = config.get(0);
                    info.x = 0;
                    info.y = 0;
                    info.w = width;
                    info.h = h;

                    info = config.get(1);
                    info.x = 0;
                    info.y = h + gap;
                    info.w = w;
                    info.h = h1;

                    info = config.get(2);
                    info.x = w + gap;
                    info.y = h + gap;
                    info.w = w;
                    info.h = h1;

                    info = config.get(3);
                    info.x = (w + gap) * 2;
                    info.y = h + gap;
                    info.w = w;
                    info.h = h1;

                    info = config.get(4);
                    info.x = (w + gap) * 3;
                    info.y = h + gap;
                    info.w = w;
                    info.h = h1;
                } else if (maxCount == 6) {
                    // A large square at top left, with two small squares stacked beside it and
                    // three below: w = h = (1000 - 10) / 3 = 330 and w1 = 2 * 330 + 5 = 665. The
                    // side cells start at x = 670 (y = 0 and y = 335), and the bottom row starts
                    // at y = 670.
                    int w = (width - gap * 2) / 3;
                    int h = (width - gap * 2) / 3;
                    int w1 = w * 2 + gap;
                    InAbsCellLayout.LayoutInfo info = config.get(0);
                    info.x = 0;
                    info.y = 0;
                    info.w = w1;
                    info.h = w1;

                    info = config.get(1);
                    info.x = w1 + gap;
                    info.y = 0;
                    info.w = w;
                    info.h = w;

                    info = config.get(2);
                    info.x = w1 + gap;
                    info.y = w + gap;
                    info.w = w;
                    info.h = w;

                    info = config.get(3);
                    info.x = 0;
                    info.y = w1 + gap;
                    info.w = h;
                    info.h = h;

                    info = config.get(4);
                    info.x = h + gap;
                    info.y = w1 + gap;
                    info.w = h;
                    info.h = h;

                    info = config.get(5);
                    info.x = (h + gap) * 2;
                    info.y = w1 + gap;
                    info.w = h;
                    info.h = h;
                } else if (maxCount == 7) {
                    // One wide cell over two rows of three: h = 430, h1 = (1000 - 430) / 2 - 5 =
                    // 280 and w = 330. The rows start at y = 435 and y = 720, so the last row ends
                    // at 1000.
                    int h = (int) (width * 0.43);
                    int h1 = (height - h) / 2 - gap;
                    int w = (width - gap * 2) / 3;
                    InAbsCellLayout.LayoutInfo info = config.get(0);
                    info.x = 0;
                    info.y = 0;
                    info.w = width;
                    info.h = h;

                    info = config.get(1);
                    info.x = 0;
                    info.y = h + gap;
                    info.w = w;
                    info.h = h1;

                    info = config.get(2);
                    info.x = w + gap;
                    info.y = h + gap;
                    info.w = w;
                    info.h = h1;

                    info = config.get(3);
                    info.x = (w + gap) * 2;
                    info.y = h + gap;
                    info.w = w;
                    info.h = h1;

                    info = config.get(4);
                    info.x = 0;
                    info.y = h + h1 + gap * 2;
                    info.w = w;
                    info.h = h1;

                    info = config.get(5);
                    info.x = w + gap;
                    info.y = h + h1 + gap * 2;
                    info.w = w;
                    info.h = h1;

                    info = config.get(6);
                    info.x = (w + gap) * 2;
                    info.y = h + gap * 2 + h1;
                    info.w = w;
                    info.h = h1;
                } else if (maxCount == 8) {
                    // Two half-width cells on top, then two rows of three: h = 430, w = 497, h1 =
                    // 280 and w1 = 330. The top cells start at x = 0 and x = 502; the lower rows
                    // start at y = 435 and y = 720, at x = 0, 335 and 670.
                    int h = (int) (width * 0.43);
                    int w = (width - gap) / 2;
                    int h1 = (height - h) / 2 - gap;
                    int w1 = (width - gap * 2) / 3;
                    InAbsCellLayout.LayoutInfo info = config.get(0);
                    info.x = 0;
                    info.y = 0;
                    info.w = w;
                    info.h = h;

                    info = config.get(1);
                    info.x = w + gap;
                    info.y = 0;
                    info.w = w;
                    info.h = h;

                    info = config.get(2);
                    info.x = 0;
                    info.y = h + gap;
                    info.w = w1;
                    info.h = h1;

                    info = config.get(3);
                    info.x = w1 + gap;
                    info.y = h + gap;
                    info.w = w1;
                    info.h = h1;

                    info = config.get(4);
                    info.x = (w1 + gap) * 2;
                    info.y = h + gap;
                    info.w = w1;
                    info.h = h1;

                    info = config.get(5);
                    info.x = 0;
                    info.y = h + h1 + gap * 2;
                    info.w = w1;
                    info.h = h1;

                    info = config.get(6);
                    info.x = w1 + gap;
                    info.y = h + h1 + gap * 2;
                    info.w = w1;
                    info.h = h1;

                    info = config.get(7);
                    info.x = (w1 + gap) * 2;
                    info.y = h + gap * 2 + h1;
                    info.w = w1;
                    info.h = h1;
                } else if (maxCount == 9) {
                    // One wide cell over two rows of four: h = 500, w = (1000 - 15) / 4 = 246 and
                    // h1 = (1000 - 500) / 2 - 5 = 245. The rows start at y = 505 and y = 755, and
                    // the cells at x = 0, 251, 502 and 753.
                    int h = (int) (width * 0.5);
                    int w = (width - gap * 3) / 4;
                    int h1 = (height - h) / 2 - gap;
                    InAbsCellLayout.LayoutInfo info = config.get(0);
                    info.x = 0;
                    info.y = 0;
                    info.w = width;
                    info.h = h;

                    info = config.get(1);
                    info.x = 0;
                    info.y = h + gap;
                    info.w = w;
                    info.h = h1;

                    info = config.get(2);
                    info.x = w + gap;
                    info.y = h + gap;
                    info.w = w;
                    info.h = h1;

                    info = config.get(3);
                    info.x = (w + gap) * 2;
                    info.y = h + gap;
                    info.w = w;
                    info.h = h1;

                    info = config.get(4);
                    info.x = (w + gap) * 3;
                    info.y = h + gap;
                    info.w = w;
                    info.h = h1;

                    info = config.get(5);
                    info.x = 0;
                    info.y = h + h1 + gap * 2;
                    info.w = w;
                    info.h = h1;

                    info = config.get(6);
                    info.x = w + gap;
                    info.y = h + h1 + gap * 2;
                    info.w = w;
                    info.h = h1;

                    info = config.get(7);
                    info.x = (w + gap) * 2;
                    info.y = h + h1 + gap * 2;
                    info.w = w;
                    info.h = h1;

                    info = config.get(8);
                    info.x = (w + gap) * 3;
                    info.y = h + gap * 2 + h1;
                    info.w = w;
                    info.h = h1;
                }
            }
        }
    }
}
