/*
 * Lays out up to count child views as a splice grid. A subclass supplies a SpliceLayoutManager for
 * the chosen count, and that manager returns each child's Rect from this container's measured
 * size. setCount picks the manager, hides surplus children and attaches click listeners. onMeasure
 * sets the container height from the aspect ratio for one child and from MeasureUtil.measureOnly
 * otherwise, then sizes each shown child exactly to its Rect, and onLayout places the children at
 * the same Rects. A click on a child reaches the OnItemClickListener with that child's index.
 */
package com.bellaza.infashion.lib.widget.splicelayout2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.view.np.MeasureUtil;
import com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.SpliceLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description:自定义ViewGroup，作为控制底层拼接图布局的抽象基类.需要设置自己的宽高比例.
 */

public abstract class SpliceLayout extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of children shown; it defaults to 1, and the value 1 also selects the aspect-ratio
     * height rule in onMeasure and getChildWidthAndHeight.
     */
    private int mCount = 1;
    /**
     * Used as height over width: for one child the height is this value times the measured width,
     * so 0.75 with a width of 1080 gives 810.
     */
    private float mAspectRatio;// 本图片区域宽高比例
    private SpliceLayoutManager mLayoutManager;
    private OnItemClickListener mClickListener;

    public SpliceLayout(Context context) {
        super(context);
        init(context);
    }

    public SpliceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpliceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
    }

    private Context mContext;

    public void setCount(int count) {
        // When PatchProxy reports a replacement for this method, the call goes to it and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 14059, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 14059, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mCount = count;
        // The manager is replaced on every call, so the new count's geometry applies from the next
        // measure pass on.
        this.mLayoutManager = getLayoutManager(mCount);
        // Children at index count and beyond become GONE: with count 3 and five children, indices
        // 0 to 2 show and 3 and 4 are hidden.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i < mCount ? VISIBLE : GONE);//设置下一次不能显示的不显示
        }
        // Listeners go on every child, hidden ones included, and each one keeps its own index.
        setListenerToChild();
        requestLayout();
        invalidate();
    }

    public void setAspectRatio(float aspectRatio) {
        this.mAspectRatio = aspectRatio;
    }

    public int[] getChildWidthAndHeight(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 14060, new Class[]{Integer.TYPE}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 14060, new Class[]{Integer.TYPE}, int[].class);
        }
        int[] wh = new int[2];
        if (mLayoutManager != null) {
            // Before the first measure pass the measured size is 0, so the Rect's height comes out
            // as zero or negative.
            Rect rect = mLayoutManager.getRect(position, this);
            wh[0] = rect.width();
            wh[1] = rect.height();
        }
        if (wh[1] <= 0 && mCount == 1) {
            //比如count==1时，子View一开始是无法测量的,要测量需要先传父ViewGroup的width和height
            wh[1] = (int) (mAspectRatio * getMeasuredWidth());
        }
        return wh;
    }

    private void setListenerToChild() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14061, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14061, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Copied into a final local so each anonymous listener reports the index it was
            // created for.
            final int pos = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14064, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14064, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (mClickListener != null) {
                        mClickListener.onItemClicked(v, pos);
                    }
                }
            });
        }

    }

    public interface OnItemClickListener {
        void onItemClicked(View v, int itemPos);
    }


    public abstract SpliceLayoutManager getLayoutManager(int count);

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 14062, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 14062, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //单图时高度由宽度和宽高比例计算
        int customHeight = mCount == 1 ? (int) (mAspectRatio * getMeasuredWidth()) : MeasureUtil.measureOnly(null, mCount, getMeasuredWidth(), getMeasuredHeight(), SpliceLayoutManager.GAP);
        // The height must be set before the child loop, because every manager reads
        // getMeasuredWidth and getMeasuredHeight from this container.
        setMeasuredDimension(getMeasuredWidth(), customHeight);
        // Only the first count children are measured here; the children beyond that are skipped.
        int size = Math.min(mCount, getChildCount());
        for (int i = 0; i < size; i++) {
            //根据规定测量子View
            Rect rect = mLayoutManager.getRect(i, this);
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = rect.width();
            params.height = rect.height();
            child.setLayoutParams(params);
            child.measure(MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY)
                    , MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY));
        }
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{changed, l, t, r, b}, this, changeQuickRedirect, false, 14063, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changed, l, t, r, b}, this, changeQuickRedirect, false, 14063, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (mLayoutManager != null) {
            //根据规定摆放子View
            for (int i = 0; i < Math.min(this.mCount, getChildCount()); i++) {
                Rect rect = mLayoutManager.getRect(i, this);
                getChildAt(i).layout(rect.left, rect.top, rect.right, rect.bottom);
                // Layout has just made the child's left equal to rect.left, so setX and setY leave
                // its translation at zero and clear any offset that was applied to it earlier.
                getChildAt(i).setX(rect.left);
                getChildAt(i).setY(rect.top);
            }
        }

    }

    public OnItemClickListener getmClickListener() {
        return mClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

}
