/*
 * Lays out image views as a splice grid whose child rectangles come from a pluggable layout
 * manager. setDataSource builds one child per data-source item and keeps subViews, the ViewGroup's
 * child order and the data order aligned by index, so index i maps to manager rect i and to item
 * i. Clicks resolve a view back to its item through that index, and changeViewPosition swaps two
 * views in both lists and re-adds the children so measuring and layout follow the new order. Touch
 * events reach the children first, then the finger listener sees down, move and up. Most methods
 * first offer themselves to the Robust PatchProxy redirect and skip their own body when it handles
 * the call.
 */
package com.bellaza.infashion.lib.widget.splicelayout.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.widget.splicelayout.views.datasource.SpliceDataSource;
import com.bellaza.infashion.lib.widget.splicelayout.views.layoutmanager.SpliceLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图容器View，拼图UI的布局者
 */
public class SpliceLayout extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the rect for each child index; onMeasure and onLayout both read it, so both see the
     * same index-to-rect mapping.
     */
    private SpliceLayoutManager mLayoutManager;//拼接方法管理器
    /**
     * Item order must match subViews order, which is why changeViewPosition swaps both together.
     */
    protected SpliceDataSource mDataSource;//数据源，需要显示的每张图的bean
    private OnItemClickListener mClickListener;//点击事件的监听器
    private boolean editEnabled = false;//编辑功能是否打开 默认不打开
    private View touchedView;
    private View movedToView;
    private Context mContext;
    /**
     * Holds the children in the same order as the ViewGroup's children and the data source's
     * items; setDataSource replaces the list object, so a list obtained from getSubViews earlier
     * stops tracking later changes.
     */
    protected List<View> subViews = new ArrayList<>();//需要显示的view的集合

    public SpliceLayout(Context context) {
        super(context);
        mContext = context;
    }

    public SpliceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SpliceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Receives coordinates local to this layout from dispatchTouchEvent; may stay null, in which
     * case nothing is reported.
     */
    private OnFingerMoveListener mOnFingerMoveListener;

    public interface OnItemClickListener {
        void onItemClicked(View view, BeanStoryNodeImage bean);
    }

    public interface OnFingerMoveListener {
        void onFingerDown(float x, float y);

        void onFingerMove(float x, float y);

        void onFingerUp(float x, float y);
    }

    public void setOnFingerMoveListener(OnFingerMoveListener onFingerMoveListener) {
        mOnFingerMoveListener = onFingerMoveListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 14003, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 14003, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // super runs first so the children, and their click handling, see the event before the
        // finger listener; its result is returned unchanged, and the listener is told about the
        // event whether or not a child consumed it.
        boolean dispatch = super.dispatchTouchEvent(ev);
        // ACTION_MASK drops the pointer-index bits, so a second finger's ACTION_POINTER_DOWN or
        // ACTION_POINTER_UP matches none of these cases and only the primary DOWN, MOVE, UP and
        // CANCEL are reported.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (mOnFingerMoveListener != null) {
                    mOnFingerMoveListener.onFingerDown(ev.getX(), ev.getY());
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is reported as a finger-up, so the listener still sees the
            // gesture end.
            case MotionEvent.ACTION_CANCEL:
                if (mOnFingerMoveListener != null) {
                    mOnFingerMoveListener.onFingerUp(ev.getX(), ev.getY());
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mOnFingerMoveListener != null) {
                    mOnFingerMoveListener.onFingerMove(ev.getX(), ev.getY());
                    break;
                }
                break;
        }
        return dispatch;
    }

    //把view的集合返回出去
    public List<View> getSubViews() {
        // Returns the live list, not a copy; changing it changes what click lookups and swaps see.
        return subViews;
    }

    //设置编辑功能开合
    public void setEditEnabled(boolean isEnable) {
        editEnabled = isEnable;
    }

    //设置当前拼图容器，使用的布局算法
    public void setLayoutManager(SpliceLayoutManager spliceLayoutManager) {
        if (PatchProxy.isSupport(new Object[]{spliceLayoutManager}, this, changeQuickRedirect, false, 14004, new Class[]{SpliceLayoutManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spliceLayoutManager}, this, changeQuickRedirect, false, 14004, new Class[]{SpliceLayoutManager.class}, Void.TYPE);
            return;
        }
        mLayoutManager = spliceLayoutManager;
        // requestLayout makes onMeasure and onLayout ask the new manager for every child rect.
        requestLayout();
        invalidate();
    }

    //设置数据源，并从dataSource中得到每个view，添加到容器对象中
    public void setDataSource(SpliceDataSource spliceDataSource) {
        if (PatchProxy.isSupport(new Object[]{spliceDataSource}, this, changeQuickRedirect, false, 14005, new Class[]{SpliceDataSource.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spliceDataSource}, this, changeQuickRedirect, false, 14005, new Class[]{SpliceDataSource.class}, Void.TYPE);
            return;
        }
        // Old children are dropped and subViews rebuilt so that child index i, subViews index i
        // and data-source position i all refer to the same item.
        removeAllViews();
        subViews = new ArrayList<View>();
        mDataSource = spliceDataSource;
        int viewCount = spliceDataSource.getViewCount();
        for (int i = 0; i < viewCount; i++) {
            // Each view is added to subViews and as a child in the same pass, keeping the two
            // orders equal.
            View view = spliceDataSource.getView(i, this);
            subViews.add(view);
            addView(view);
        }
        // Runs after the loop because setListenerToChild walks subViews, which must be complete by
        // then.
        setListenerToChild();
        requestLayout();
        invalidate();
    }

    //设置点击事件的监听器
    public void setListenerToChild() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14006, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14006, new Class[0], Void.TYPE);
            return;
        }
        // Calling this again replaces each child's click listener; mClickListener is read only at
        // click time, so setmClickListener may be called before or after this.
        for (View child : subViews) {
            child.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                //监听器的事件是在父容器中定义的，然后统一添加到每个view上
                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14012, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14012, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The index is looked up at click time rather than captured here, so after
                    // changeViewPosition swaps views a click still maps to the item now at that
                    // view's position.
                    int index = subViews.indexOf(view);
                    BeanStoryNodeImage item = mDataSource.getItem(index);
                    if (mClickListener != null) {
                        mClickListener.onItemClicked(view, item);
                    }
                }
            });
        }
    }

    //measure当前的容器，就是把child都measure好
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 14007, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 14007, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // super sets this layout's own size from the specs; the children are then measured with
        // EXACTLY specs, so their own layout params do not change their size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // A layout manager is needed whenever there are children, since getRect is called for
            // every child index.
            Rect rect = this.mLayoutManager.getRect(i, this);
            // Example: a rect of (0, 0, 540, 960) gives this child an exact size of 540 by 960.
            getChildAt(i).measure(
                    View.MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY));
        }
    }

    //layout当前的容器，每个child的位置由布局管理器算出
    @Override
    public void onLayout(boolean b, int i, int i1, int i2, int i3) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), new Integer(i), new Integer(i1), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 14008, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), new Integer(i), new Integer(i1), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 14008, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (mLayoutManager != null && mDataSource != null) {
            // Runs only when both the manager and the data source are set; otherwise the children
            // keep whatever bounds they had.
            for (int index = 0; index < getChildCount(); index++) {
                // Same index-to-rect mapping as onMeasure, so each child's measured size and
                // laid-out bounds agree.
                Rect rect = this.mLayoutManager.getRect(index, this);
                getChildAt(index).layout(rect.left, rect.top, rect.right, rect.bottom);
                // setX and setY set the translation to the position minus left or top; since
                // layout just set those to rect.left and rect.top, the translation becomes zero
                // and the child is drawn exactly at its rect.
                getChildAt(index).setX((float) rect.left);
                getChildAt(index).setY((float) rect.top);
            }
        }
    }

    //判断点是否在view中
    private boolean inViewInBounds(View view, int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 14009, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 14009, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Works in screen coordinates: the drawing rect, which includes the view's scroll offset,
        // is shifted by the view's on-screen origin. Example: a 100 by 100 view at screen (200,
        // 300) contains (250, 350) but not (300, 350), since Rect.contains excludes the right and
        // bottom edges.
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getDrawingRect(rect);
        view.getLocationOnScreen(location);
        rect.offset(location[0], location[1]);
        return rect.contains(i, i2);
    }

    //交换两个view的位置
    public void changeViewPosition(View touchedView, View movedToView) {
        if (PatchProxy.isSupport(new Object[]{touchedView, movedToView}, this, changeQuickRedirect, false, 14010, new Class[]{View.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{touchedView, movedToView}, this, changeQuickRedirect, false, 14010, new Class[]{View.class, View.class}, Void.TYPE);
            return;
        }
        // Both views must be in subViews, because an absent view gives index -1 and set then
        // throws. Example: swapping A and C in [A, B, C] gives [C, B, A].
        int indexOfView = subViews.indexOf(touchedView);
        int indexOfView2 = subViews.indexOf(movedToView);
        subViews.set(indexOfView, movedToView);
        subViews.set(indexOfView2, touchedView);
        mDataSource.swapItems(indexOfView, indexOfView2);//view的顺序和数据源中数据的顺序是相对应的
        // Children are removed and re-added in the new subViews order because onMeasure and
        // onLayout pick each rect by child index; without this the swapped views would keep their
        // old rects.
        removeAllViews();
        for (int i = 0; i < subViews.size(); i++) {
            addView(subViews.get(i));
        }
        requestLayout();
        invalidate();
    }

    //返回view的序号
    public int getIndexOfView(View touchedView) {
        if (PatchProxy.isSupport(new Object[]{touchedView}, this, changeQuickRedirect, false, 14011, new Class[]{View.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{touchedView}, this, changeQuickRedirect, false, 14011, new Class[]{View.class}, Integer.TYPE)).intValue();
        }
        // Returns -1 when the view is not in subViews.
        return subViews.indexOf(touchedView);
    }

    public OnItemClickListener getmClickListener() {
        return mClickListener;
    }

    public void setmClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
}
