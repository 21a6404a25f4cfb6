/*
 * Abstract container that builds its children from a SpliceDataSource and sizes and places child i
 * at the rectangle a LayoutRule returns for index i within the container's bounds. setDataSource
 * replaces every child, keeps the children in subViews in index order, and then lets the subclass
 * attach listeners through setListenerToChild. A rule must be set before any measure pass that has
 * children, because onMeasure uses it without a check.
 */
package mobi.brinotro.splicelayout.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mobi.brinotro.splicelayout.views.datasource.SpliceDataSource;
import mobi.brinotro.tagimagelayout.layout.LayoutRule;

public abstract class SpliceLayout extends ViewGroup {
    private Context context;

    public List<View> subViews;//变量应该要隐藏,不用被使用者使用,外部不用知道使用的是列表来保存view

    private LayoutRule layoutRule;

    protected SpliceDataSource mDataSource;

    /**
     * Reused on each measure and layout pass to give the rule the container's size.
     */
    private Rect bounds;

    public SpliceLayout(Context context) {
        super(context);
        this.context = context;
        bounds = new Rect();
    }

    public SpliceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bounds = new Rect();
    }

    public SpliceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        bounds = new Rect();
    }

    /**
     * 设置布局规则，用于计算每个子view在父view中的位置
     *
     * @param layoutRule 子view的布局规则
     */
    public void setLayoutManager(LayoutRule layoutRule) {
        this.layoutRule = layoutRule;
        requestLayout();
    }

    /**
     * 根据数据源重新创建所有子view，并设置子view的监听
     *
     * @param dataSource 提供给每个view内容的数据源
     */
    public void setDataSource(SpliceDataSource dataSource) {
        removeAllViews();

        subViews = new ArrayList<View>();

        this.mDataSource = dataSource;

        int viewCount = dataSource.getViewCount();
        for (int i = 0; i < viewCount; i++) {
            View view = dataSource.getView(i, this);
            subViews.add(view);
            addView(view);
        }

        setListenerToChild();
        requestLayout();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        for (int i = 0; i < getChildCount(); i++) {
            Rect rectInParent = layoutRule.getRectInParent(i, bounds);
            // Each child is forced to exactly its rule's rectangle; for example, a 540x1080 rect
            // yields a child measured 540 by 1080.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(rectInParent.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rectInParent.height(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutRule != null && mDataSource != null) {
            // Child positions are relative to this view, so bounds take only the size.
            bounds.set(0, 0, r - l, b - t);
            for (int i = 0; i < getChildCount(); i++) {
                Rect rectInParent = layoutRule.getRectInParent(i, bounds);
                // Reads subViews by child position, so children must come only from setDataSource
                // to keep the two lists aligned.
                subViews.get(i).layout(rectInParent.left, rectInParent.top, rectInParent.right, rectInParent.bottom);
                // Layout has just put left at rect.left, so setX and setY set the translation to
                // zero, which undoes any offset the child was moved by.
                subViews.get(i).setX(rectInParent.left);
                subViews.get(i).setY(rectInParent.top);
            }
        }
    }

    /**
     * 根据view的序号来获取view
     */
    public View getViewAtIndex(int index) {
        // An index past the end gives null. setDataSource must have run first, because subViews is
        // created there.
        if (index > subViews.size() -1) {
            return null;
        }
        return subViews.get(index);
    }

    /**
     * 根据view来获取他在场景中的序号
     */
    public int getViewIndex(View view) {
        // Returns -1 for a view the data source did not create.
        return subViews.indexOf(view);
    }


    protected abstract void setListenerToChild();
}
