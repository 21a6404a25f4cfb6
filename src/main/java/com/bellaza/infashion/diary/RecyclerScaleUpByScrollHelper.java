/*
 * Resizes the first two visible rows of a RecyclerView as the list scrolls, then snaps the list
 * into place when scrolling stops. onScrolled shrinks the top row's content height by the scroll
 * delta and grows the next row's by the same amount, each clamped between a normal and a maximum
 * height. onScrollStateChanged, on reaching idle, calls smoothScrollBy, and the scroll it starts
 * feeds back into onScrolled to finish the resize. Both heights are static, so every instance and
 * every caller of the static getters share one pair of values. The code assumes a
 * LinearLayoutManager and AnimatableViewHolder rows.
 */
package com.bellaza.infashion.diary;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaza.infashion.diary.mine.adapter.AnimatableViewHolder;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecyclerScaleUpByScrollHelper extends RecyclerView.OnScrollListener {

    /**
     * Robust patch hook: when a patch is loaded, each method's PatchProxy check sends the call to
     * the patch instead of running the body below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = RecyclerScaleUpByScrollHelper.class.getSimpleName();
    private Context mContext;
    /**
     * Static, so constructing another helper or calling setItemHeightDimention replaces the bounds
     * for every instance at once.
     */
    private static int mMaxHeight;
    private static int mNormalHeight;

    public RecyclerScaleUpByScrollHelper(Context context){
        this.mContext = context;
        // Sets the shared bounds from 225dp (expanded) and 115dp (normal), converted to pixels for
        // this context's display.
        setItemHeightDimention(DisplayUtil.dip2px(this.mContext, 225), DisplayUtil.dip2px(this.mContext, 115));
    }

    public static void setItemHeightDimention(int mMaxHeight, int mNormalHeight) {
        RecyclerScaleUpByScrollHelper.mMaxHeight = mMaxHeight;
        RecyclerScaleUpByScrollHelper.mNormalHeight = mNormalHeight;
    }

    public static int getMaxItemHeight() {
        return mMaxHeight;
    }

    public static int getNormaItemHeight() {
        return mNormalHeight;
    }

    /**
     * 翻牌效果： 以及启动落定中，依据落定比例进行缓动。
     * @param recyclerView
     * @param newState
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 7527, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 7527, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Positions of the two rows being resized: the first visible item and the one after
            // it.
            int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // 顶部遮盖的最上层
            AnimatableViewHolder viewHolder1 = (AnimatableViewHolder) recyclerView.findViewHolderForLayoutPosition(firstPosition);
            AnimatableViewHolder viewHolder2 = (AnimatableViewHolder) recyclerView.findViewHolderForLayoutPosition(firstPosition + 1);
            // Snapping runs only when scrolling has stopped and more than two children are
            // attached.
            if (RecyclerView.SCROLL_STATE_IDLE == newState && recyclerView.getChildCount() > 2) {
                int view0Height = viewHolder1.getContentView().getLayoutParams().height;
                int view1Height = viewHolder2.getContentView().getLayoutParams().height;
                recyclerView.getChildAt(0);
                View view1 = recyclerView.getChildAt(1);

                // 进入翻牌状态
                int unit = 1;
                // unit becomes 2, halving the snap distance, when the second row is above normal
                // height and either the first row lies strictly between the bounds or the second
                // is below maximum; otherwise the full distance is used and both heights are
                // logged.
                if ((view0Height < mMaxHeight && view0Height > mNormalHeight || view1Height < mMaxHeight) && view1Height > mNormalHeight) {
                    unit = 2;
                } else {
                    LogUtil.i(TAG, "view0: " + view0Height);
                    LogUtil.i(TAG, "view1: " + view1Height);
                }

                // 根据落定的比例，启动落定效果
                LogUtil.i(TAG, "maxheight:" + mMaxHeight);
                // Chooses a snap target from the second child's top edge. With max 450 and normal
                // 230, a top of 300 scrolls by -150, moving that top down to 450; a top of 100
                // scrolls by 100, moving it to 0. Integer division truncates toward zero when unit
                // is 2.
                if (view1.getTop() > mNormalHeight) {
                    LogUtil.i(TAG, "a:" + (view1.getTop() - mMaxHeight) / unit);
                    recyclerView.smoothScrollBy(0, (view1.getTop() - mMaxHeight)/unit);
                } else {
                    LogUtil.i(TAG, "b:" + view1.getTop() / unit);
                    recyclerView.smoothScrollBy(0, view1.getTop() / unit);
                }
            }
        }
    }

    /**
     * 翻牌动画
     * @param recyclerView
     * @param dx
     * @param dy
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 7528, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 7528, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            AnimatableViewHolder f1 = (AnimatableViewHolder) recyclerView.findViewHolderForLayoutPosition(firstPosition);
            AnimatableViewHolder f2 = (AnimatableViewHolder) recyclerView.findViewHolderForLayoutPosition(firstPosition + 1);
            // Both rows must be attached, because one row's loss of height is the other's gain.
            if (f1 == null || f2 == null) {
                return;
            }
            LogUtil.i(TAG,"scroll y: " + dy);
            // Scrolling down (positive dy) shrinks the top row. With max 450 and normal 230, a
            // height of 400 and dy 30 gives 370, while 240 with dy 30 gives 210, clamped up to
            // 230.
            int height = f1.getContentView().getLayoutParams().height - dy;
            height = (height > mMaxHeight) ? mMaxHeight :
                    (height < mNormalHeight) ? mNormalHeight : height;
            f1.animate(mMaxHeight, mNormalHeight, height);

            // The next row grows by the same dy, so the pair's total height stays fixed until one
            // of them reaches a clamp.
            height = f2.getContentView().getLayoutParams().height + dy;
            height = (height > mMaxHeight) ? mMaxHeight :
                    (height < mNormalHeight) ? mNormalHeight : height;
            f2.animate(mMaxHeight, mNormalHeight, height);
        }
    }
}
