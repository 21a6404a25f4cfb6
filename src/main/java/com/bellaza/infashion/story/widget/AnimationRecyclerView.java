/*
 * Drives drag and drop on a RecyclerView of story rows. A drag starts inside one row's
 * EditFlowLayout in mode 2, and it switches to replacing across rows (mode 1) once the finger
 * stays outside that row's image area for 300 ms. The drag controller feeds finger positions into
 * onMoveOver, which either arms or cancels that switch, or finds the hovered row and posts
 * ItemAnimation to scale and highlight it. onMoveDone ends whichever mode is active, handing the
 * drop to the flow layout or to MainCallBack.addItem, and resets the shared selection fields. Each
 * guarded method first offers its call to PatchProxy, which can run a patched body and return that
 * result instead.
 */
package com.bellaza.infashion.story.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.story.CallBack.MainCallBack;
import com.bellaza.infashion.story.Drag.IPhotoController;
import com.bellaza.infashion.story.Drag.IPhotoSource;
import com.bellaza.infashion.story.Drag.IPhotoTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;

import mobi.brinotro.splicelayout.bean.InnerImageItem;

/**
 * Acts as both drag source and drag target, so the moves it starts through mController come back
 * to its own onMoveOver and onMoveDone.
 */
public class AnimationRecyclerView extends RecyclerView implements View.OnLongClickListener, IPhotoSource, IPhotoTarget, DragLayerInside {
    /**
     * Checked by PatchProxy in every guarded method; when it holds a redirect for that method's
     * id, the redirect's result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected IPhotoController mController;
    protected boolean mIsSmallMode = false;
    protected int mStartY;
    protected int mStartX;
    protected Timer timer;
    protected Timer scrollTimer;
    /**
     * Set by computeMoveOverPos to the hovered child, and set to null when the finger is over no
     * child.
     */
    protected View mCurView;  //当前选中的View
    protected View mLastView; //上一个选中的View
    /**
     * 0 is idle, 2 is moving inside the source row's flow layout, and 1 is replacing or inserting
     * across rows; a new drag starts only from 0.
     */
    protected int mUseMode = 0;
    /**
     * Position of the row highlighted as the drop target, or -1 for none; startItemAnimationn
     * reads the old value before ItemAnimation overwrites it.
     */
    protected int mLastSelectPos = -1;
    /**
     * Compared in onMoveOver so that hovering the same row again posts nothing new.
     */
    protected int mMediatePos = -1;//滑动到的目标位置,替换时使用
    /**
     * Row the drag began in; compared with the target to pick the mask and to decide whether a
     * drop changes anything.
     */
    protected int mCurrentLongPos = -1;
    /**
     * One reusable runnable, so removeCallbacks can cancel a pending highlight before the next one
     * is posted.
     */
    private ItemAnimation mItemAnimation = new ItemAnimation();
    /**
     * Posted 300 ms after the finger leaves the source row's image area, and cancelled if the
     * finger returns first.
     */
    private ChangeUseMode mChangeUseMode = new ChangeUseMode();
    protected View mCurLongView = null;
    /**
     * Hit rect of the source row's image area, rebuilt on each check and cleared on drop.
     */
    protected RectF mCurLongViewRect = null;
    /**
     * True while a ChangeUseMode switch is pending, so leaving the area arms it only once.
     */
    protected boolean mIsChangeMode = false;
    /**
     * Saved by startDrag; onMoveDone and ChangeUseMode call into it, so a drag must have started
     * through startDrag before either runs.
     */
    private EditFlowLayout mEditFlowLayoutController;
    private Bitmap mFloatBitmap;

    /**
     * Index handed to startDrag, passed back unchanged to addItem on a replace drop.
     */
    private int mIndex;
    private InnerImageItem mItem;
    /**
     * Values passed to MainCallBack.changeTitle: 1 when the hovered row holds images, 2 when it is
     * the add-item row.
     */
    public static int RECYCLERVIEW_CHANGE_ITEM = 1;
    public static int RECYCLERVIEW_INSERT_ITEM = 2;
    /**
     * Host context; every constructor casts the context to this type, so a context that does not
     * implement MainCallBack throws ClassCastException at construction.
     */
    protected MainCallBack mainCallBack;

    public AnimationRecyclerView(Context context) {
        super(context);
        mainCallBack = (MainCallBack) context;
    }

    public AnimationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainCallBack = (MainCallBack) context;
    }

    public AnimationRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mainCallBack = (MainCallBack) context;
    }

    /**
     * Shared by all instances; set to the chosen position plus one, and to 0 after the finger
     * leaves every row.
     */
    public static int mAnchorPosition;

    @Override
    public boolean onTouchEvent(MotionEvent e){
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 20746, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 20746, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onDraw(Canvas canvas){
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 20747, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 20747, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            super.onDraw(canvas);
        }
    }

    public void setWidth(int width) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 20748, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 20748, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Writes straight into the current layout params, so the view must already have
            // params.
            getLayoutParams().width = width;
        }
    }

    public void scrollView(MotionEvent e){

    }

    public void setmSmallMode(boolean mSmallMode){
        mIsSmallMode = mSmallMode;
    }

    @Override
    public boolean onMoveDone(IPhotoSource source, Object info, int x, int y) {
        if (PatchProxy.isSupport(new Object[]{source, info, new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 20749, new Class[]{IPhotoSource.class, Object.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{source, info, new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 20749, new Class[]{IPhotoSource.class, Object.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else {
            // Mode 1 drop: the pending highlight is cancelled first so a delayed ItemAnimation
            // cannot run after the drop, then the target shrinks back.
            if (mUseMode == 1) {
                //替换功能
                mUseMode = 0;
                removeCallbacks(mItemAnimation);
                endItemAnimation();
                // Nothing is reported when no row was highlighted or when the drop lands on the
                // source row; otherwise addItem gets the item, the source position, the target
                // position and the startDrag index.
                if (mLastSelectPos >= 0) {
                    if (mCurrentLongPos != mLastSelectPos) {
                        mainCallBack.addItem(mItem, mCurrentLongPos, mLastSelectPos, mIndex);
                    }
                }
            } else if (mUseMode == 2) {
                //移动功能
                mUseMode = 0;
                // Mode 2 drop: the flow layout finishes the in-row move at the drop point, and any
                // pending mode switch is cancelled.
                mCurLongViewRect = null;
                mEditFlowLayoutController.fingerUp(mItem, x, y);
                removeCallbacks(mChangeUseMode);
            } else {
                mUseMode = 0;
            }
            // Reset for every mode, so the next drag starts with no highlighted row.
            mIsChangeMode = false;
            mLastView = null;
            mLastSelectPos = -1;
            mMediatePos = -1;
            return false;
        }
    }

    @Override
    public void onMoveComplete(View itemView, boolean done) {

    }

    @Override
    public boolean onMoveOver(IPhotoSource source, Object info, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{source, info, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 20750, new Class[]{IPhotoSource.class, Object.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{source, info, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 20750, new Class[]{IPhotoSource.class, Object.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
        } else {
            if (mUseMode == 1) {
                // The first highlight is posted at once; later changes cancel the pending one and
                // wait 150 ms. Example: sweeping over rows 3, 4 and 5 within 150 ms leaves only
                // row 5 to be highlighted.
                int pos = computeMoveOverPos(x, y);
                if (mMediatePos != pos) {
                    mMediatePos = pos;
                    if (mLastSelectPos == -1) {
                        mItemAnimation.setPos(pos);
                        post(mItemAnimation);
                    } else {
                        removeCallbacks(mItemAnimation);
                        mItemAnimation.setPos(pos);
                        postDelayed(mItemAnimation, 150);
                    }
                }
            } else if (mUseMode == 2) {
                // Mode 2: while the finger stays over the source image area, any pending switch is
                // cancelled; leaving the area arms ChangeUseMode, which fires after 300 ms unless
                // the finger comes back.
                if (computeIsInCurView(x, y)) {
                    mCurLongView.getX();
                    mCurLongView.getY();
                    if (mIsChangeMode) {
                        mIsChangeMode = false;
                        removeCallbacks(mChangeUseMode);
                    }
                } else {
                    if (!mIsChangeMode) {
                        mIsChangeMode = true;
                        postDelayed(mChangeUseMode, 300);
                    }
                }
            }
            return false;
        }
    }

    @Override
    public boolean getPositionInTarget(View itemView, Rect rect) {
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean isSupported = PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20751, new Class[]{View.class}, Boolean.TYPE);
        return isSupported ? ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20751, new Class[]{View.class}, Boolean.TYPE)).booleanValue() : computeOnLongClick(v);
    }

    private boolean computeOnLongClick(View v){
        // Only an idle list with a controller starts a drag; the move begins in mode 2 with the
        // view's screen position and its layout-param size.
        if (mController != null && mUseMode == 0) {
            mUseMode = 2;
            mCurLongView = v;
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            IPhotoController.MoveInfo info = new IPhotoController.MoveInfo();
            info.x = location[0];
            info.y = location[1];
            info.w = v.getLayoutParams().width;
            info.h = v.getLayoutParams().height;
            // The source index comes from the adapter position of v's parent, offset by 2 on this
            // path.
            mCurrentLongPos = getChildAdapterPosition((View) v.getParent()) - 2;
            mController.startMove(v, AnimationRecyclerView.this, info, 2);
            // Returning false leaves the long click unconsumed.
            return false;
        }
        return false;
    }

    @Override
    public void startDrag(InnerImageItem item, int position, EditFlowLayout controller, Bitmap bitmap, int x, int y, int w, int h, View itemView) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(position), controller, bitmap, new Integer(x), new Integer(y), new Integer(w), new Integer(h), itemView}, this, changeQuickRedirect, false, 20752, new Class[]{InnerImageItem.class, Integer.TYPE, EditFlowLayout.class, Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(position), controller, bitmap, new Integer(x), new Integer(y), new Integer(w), new Integer(h), itemView}, this, changeQuickRedirect, false, 20752, new Class[]{InnerImageItem.class, Integer.TYPE, EditFlowLayout.class, Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, View.class}, Void.TYPE);
        } else if (mController != null && mUseMode == 0) {
            mUseMode = 2;
            // mCurLongView is the item view's parent, and its own parent is the row whose adapter
            // position gives the source index.
            mCurLongView = (View) itemView.getParent();
            IPhotoController.MoveInfo info = new IPhotoController.MoveInfo();
            info.x = x;
            info.y = y;
            info.w = w;
            info.h = h;
            info.bitmap = bitmap;
            mIndex = position;
            mEditFlowLayoutController = controller;
            mFloatBitmap = bitmap;
            mItem = item;

            // Example: a row at adapter position 3 gives mCurrentLongPos 2 and mAnchorPosition 3.
            mCurrentLongPos = getChildAdapterPosition((View) mCurLongView.getParent()) - 1;
            mAnchorPosition = mCurrentLongPos + 1;
            // The flow layout, not the item view, is passed as the view being moved.
            mController.startMove(controller, AnimationRecyclerView.this, info, 2);
        }
    }

    public void setmController(IPhotoController controller) {
        this.mController = controller;
    }

    /**
     * 计算手指所在子项的位置
     */
    private int computeMoveOverPos(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 20753, new Class[]{Float.TYPE, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 20753, new Class[]{Float.TYPE, Float.TYPE}, Integer.TYPE)).intValue();
        }
        // Returns the adapter position of the first child whose rect contains the point, or -1.
        // Rects are built in this list's parent coordinates by adding the list's own x and y, so x
        // and y must be in that space too.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            RectF rect;
            RecyclerView.LayoutParams layoutParams;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof RecyclerView.LayoutParams) {
                layoutParams = (RecyclerView.LayoutParams) params;
                Log.i("myViewTest", "margbottom:" + layoutParams.bottomMargin);
                Log.i("myViewTest", "margtop:" + layoutParams.topMargin);
            } else {
                layoutParams = null;
            }

            // Margins extend only the bottom edge, so the gap below a row counts as part of it.
            // Example: list at y 50, child at y 100, height 200, margins 10 and 10 give a top of
            // 150 and a bottom of 370.
            if (layoutParams != null) {
                rect = new RectF(view.getX() + getX(),
                        view.getY() + getY(),
                        view.getX() + getX() + view.getWidth(),
                        view.getY() + getY() + view.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin);
            } else {
                rect = new RectF(view.getX() + getX(),
                        view.getY() + getY(),
                        view.getX() + getX() + view.getWidth(),
                        view.getY() + getY() + view.getHeight());
            }
            if (rect.contains(x, y)) {
                mCurView = view;
                // Seeds mLastView only when it is empty; ItemAnimation replaces it after each
                // change.
                if (mLastView == null) {
                    mLastView = view;
                }
                return getChildAdapterPosition(view);
            }
        }
        // Clearing mCurView makes ItemAnimation record null as the last view once the finger
        // leaves all rows.
        mCurView = null;
        return -1;
    }

    /**
     * 判断是否在原始的View中移动
     */
    private boolean computeIsInCurView(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 20754, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 20754, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // The rect takes the size of mCurLongView's first child and places it at the parent's
        // position, shifted 37 dp right; mCurLongView must be a ViewGroup set by a drag start.
        View childItem = ((ViewGroup) mCurLongView).getChildAt(0);
        View parent = (View) mCurLongView.getParent();
        float left = parent.getX() + DisplayUtil.dip2px(getContext(), 37);
        float top = parent.getY();
        mCurLongViewRect = new RectF(left,
                top,
                left + childItem.getWidth(),
                top + childItem.getHeight());
        return mCurLongViewRect.contains(x, y);
    }

    /**
     * Runs on the UI thread through post; it applies the highlight for pos, then records pos as
     * the last selection. Position 0 is never highlighted.
     */
    public class ItemAnimation implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int pos;

        public void setPos(int p){
            pos = p;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20759, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20759, new Class[0], Void.TYPE);
            } else if (pos != 0) {
                if (mLastSelectPos == -1) {
                    // With nothing highlighted, a miss has nothing to restore.
                    if (pos < 0) {
                        return;
                    }
                    startItemAnimationn(pos);
                    mLastSelectPos = pos;
                    mAnchorPosition = mLastSelectPos + 1;
                    mLastView = mCurView;
                } else {
                    if (mLastSelectPos != pos) {
                        startItemAnimationn(pos);
                        mLastSelectPos = pos;
                        mAnchorPosition = mLastSelectPos + 1;
                        mLastView = mCurView;
                    }
                }
            }
        }
    }

    public void starItemBigAnimation(int pos){

    }

    public void startItemSmallAnimation(int pos){

    }

    /**
     * 开始焦点动画放大
     */
    public void startItemAnimationn(int pos) {
        // The path depends on mLastSelectPos. With none highlighted, mCurView grows; with pos -1,
        // mLastView shrinks and is restored; with any other new pos, the two views swap.
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 20755, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 20755, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (mLastSelectPos == -1) {
            if (mCurView != null) {
                // Scales from 1.0 to 1.1 about the centre over 200 ms; fillAfter keeps the
                // enlarged size after the animation ends.
                ScaleAnimation animationSmall = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animationSmall.setDuration(200);
                animationSmall.setFillAfter(true);
                animationSmall.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });

                // Image rows contain story_edit_item_block, and rows with story_edit_add_item
                // instead are the insert target; any other row gets no highlight and no animation.
                View view = mCurView.findViewById(R.id.story_edit_item_block);
                if (view != null) {
                    view.setBackgroundResource(R.drawable.story_edit_rect_angle_focus);
                    EditFlowLayout flowLayout = (EditFlowLayout) view.findViewById(R.id.story_edit_item_image_layout);
                    // The full mask is hidden only on the row the drag came from, and shown on
                    // every other target row. The list has no header while replacing, so the source
                    // row sits at mCurrentLongPos there.
                    if (pos == mCurrentLongPos) {
                        flowLayout.hideFullMask();
                    } else {
                        flowLayout.showFullMask();
                    }
                    mainCallBack.changeTitle(RECYCLERVIEW_CHANGE_ITEM);
                } else {
                    View addItemView = mCurView.findViewById(R.id.story_edit_add_item);
                    if(addItemView == null)
                        return;
                    mCurView.setBackgroundResource(R.drawable.story_edit_rect_angle_focus);
                    mCurView.findViewById(R.id.story_edit_add_item).setVisibility(View.VISIBLE);
                    mainCallBack.changeTitle(RECYCLERVIEW_INSERT_ITEM);
                }
                mCurView.startAnimation(animationSmall);
            }
        } else if (mLastSelectPos != pos) {
            // The finger left every row, so the last highlight is undone.
            if (pos == -1) {
                if (mLastView != null) {
                    // The row background is cleared only when mLastSelectPos is even; for example,
                    // 2 gives (2+1)%2 = 1. An odd position keeps its background.
                    int mod = (mLastSelectPos + 1) % 2;
                    if (mod == 1) {
                        mLastView.setBackgroundResource(0);
                    }
                    ScaleAnimation animationSmall = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animationSmall.setDuration(200);
                    animationSmall.setFillAfter(true);
                    View view = mLastView.findViewById(R.id.story_edit_item_block);
                    if (view != null) {
                        ((EditFlowLayout) view.findViewById(R.id.story_edit_item_image_layout)).hideFullMask();
                        view.setBackgroundResource(R.drawable.story_edit_rect_angle);
                    } else {
                        mLastView.setBackgroundResource(0);
                        mLastView.findViewById(R.id.story_edit_add_item).setVisibility(View.GONE);
                    }
                    mLastView.startAnimation(animationSmall);
                }
            } else {
                if (mCurView != null && mLastView != null) {
                    // Same parity rule: an even new position gets the plain frame, and an even old
                    // position loses its row background.
                    int mod1 = (pos + 1) % 2;
                    int mod2 = (mLastSelectPos + 1) % 2;
                    if (mod1 == 1) {
                        mCurView.setBackgroundResource(R.drawable.story_edit_rect_angle);
                    }
                    if (mod2 == 1) {
                        mLastView.setBackgroundResource(0);
                    }

                    // The new row grows while the old one shrinks, both over 200 ms.
                    ScaleAnimation animationBig = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    ScaleAnimation animationSmall = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animationBig.setDuration(200);
                    animationSmall.setDuration(200);
                    animationBig.setFillAfter(true);
                    animationSmall.setFillAfter(true);
                    animationBig.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }
                    });


                    View view = mCurView.findViewById(R.id.story_edit_item_block);
                    if (view != null) {
                        view.setBackgroundResource(R.drawable.story_edit_rect_angle_focus);


                        EditFlowLayout flowLayout = (EditFlowLayout) view.findViewById(R.id.story_edit_item_image_layout);
                        if (pos == mCurrentLongPos) {
                            flowLayout.hideFullMask();
                        } else {
                            flowLayout.showFullMask();
                        }
                        mainCallBack.changeTitle(RECYCLERVIEW_CHANGE_ITEM);
                    }else{
                        View addItemView = mCurView.findViewById(R.id.story_edit_add_item);
                        if(addItemView == null)
                            return;
                        mCurView.setBackgroundResource(R.drawable.story_edit_rect_angle_focus);
                        mainCallBack.changeTitle(RECYCLERVIEW_INSERT_ITEM);
                        mCurView.findViewById(R.id.story_edit_add_item).setVisibility(View.VISIBLE);
                    }

                    // The old row loses its focus frame and mask; if it is neither an image row
                    // nor the add row, the method returns before either animation starts.
                    View itemBlock = mLastView.findViewById(R.id.story_edit_item_block);
                    if (itemBlock != null) {
                        ((EditFlowLayout) itemBlock.findViewById(R.id.story_edit_item_image_layout)).hideFullMask();
                        itemBlock.setBackgroundResource(R.drawable.story_edit_rect_angle);
                    }else{
                        View addItemView = mLastView.findViewById(R.id.story_edit_add_item);
                        if(addItemView == null)
                            return;
                        mLastView.setBackgroundResource(0);
                        mLastView.findViewById(R.id.story_edit_add_item).setVisibility(View.GONE);
                    }
                    mCurView.startAnimation(animationBig);
                    mLastView.startAnimation(animationSmall);
                }
            }
        }
    }

    /**
     * Hides the full mask on an image row and leaves other rows as they are.
     */
    private void hideFullView(View view){
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 20756, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 20756, new Class[]{View.class}, Void.TYPE);
        } else {
            View itemBlock = view.findViewById(R.id.story_edit_item_block);
            if (itemBlock != null) {
                ((EditFlowLayout) itemBlock.findViewById(R.id.story_edit_item_image_layout)).hideFullMask();
            }
        }
    }

    /**
     * Switches an in-row move to replace mode, but only if the drag is still in mode 2 when this
     * runs.
     */
    public class ChangeUseMode implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20758, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20758, new Class[0], Void.TYPE);
                return;
            }
            if (mController == null) {
                return;
            }
            if (mUseMode == 2) {
                mUseMode = 1;
                // The flow layout is told first that the finger left, then the controller restarts
                // the move in mode 1 with no view and no move info.
                mEditFlowLayoutController.fingerLeave();
                mController.startMove(null, AnimationRecyclerView.this, null, 1);
            }
        }
    }

    /**
     * Shrinks mCurView from 1.1 back to 1.0; mLastView is not animated here.
     */
    public void endItemAnimation(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20757, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20757, new Class[0], Void.TYPE);
        } else if (mCurView != null) {
            ScaleAnimation animation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(200);
            animation.setFillAfter(true);
            mCurView.startAnimation(animation);
        }
    }

    /**
     * Clamps 0 or below to 1 and stores the clamped value, so the -1 left by a reset reads as 1.
     */
    public int getLongClickPosition(){
        if(mCurrentLongPos <= 0)
            mCurrentLongPos = 1;
        return mCurrentLongPos;
    }
}
