/*
 * Shows a read-only collage. It builds a plain SpliceLayout as its child and, on each setData
 * call, wraps the list in a ListViewDataSource, picks a layout manager by image count and locks
 * its own aspect ratio to that manager's. A click listener may be set before or after setData: it
 * is kept in a field and applied in both places.
 */
package com.bellaza.infashion.lib.widget.splicelayout.views.wrapper;

import android.content.Context;
import android.util.AttributeSet;

import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.widget.splicelayout.AspectRatioUtil;
import com.bellaza.infashion.lib.widget.splicelayout.views.AspectLockedFrameLayout;
import com.bellaza.infashion.lib.widget.splicelayout.views.SpliceLayout;
import com.bellaza.infashion.lib.widget.splicelayout.views.datasource.ListViewDataSource;
import com.bellaza.infashion.lib.widget.splicelayout.views.layoutmanager.Layout1;
import com.bellaza.infashion.lib.widget.splicelayout.views.layoutmanager.LayoutManagerFactory;
import com.bellaza.infashion.lib.widget.splicelayout.views.layoutmanager.SpliceLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 固定的六图的拼图控件
 */
public class SixPicLayout extends AspectLockedFrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in init, which every constructor calls, so it exists from construction onward.
     */
    private SpliceLayout mSpliceLayout;
    /**
     * Kept so that a listener set before setData is still applied when setData runs.
     */
    private SpliceLayout.OnItemClickListener mClickedListener;
    private Context mContext;

    public SixPicLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SixPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14052, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14052, new Class[0], Void.TYPE);
            return;
        }
        mSpliceLayout = new SpliceLayout(mContext);
        addView(mSpliceLayout);
    }

    /**
     * 设置数据源
     */
    public void setData(List<BeanStoryNodeImage> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 14053, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 14053, new Class[]{List.class}, Void.TYPE);
            return;
        }
        ListViewDataSource source = new ListViewDataSource(datas, mContext);
        SpliceLayoutManager manager = LayoutManagerFactory.getLayoutManagerByCount(datas.size());
        // A single image uses its own aspect ratio. This relies on the factory returning a Layout1
        // for a count of one.
        if (datas.size() == 1) {
            ((Layout1) manager).setAspectRatio(AspectRatioUtil.getAspectRatioFromData(datas.get(0)));
        }
        mSpliceLayout.setDataSource(source);
        mSpliceLayout.setLayoutManager(manager);
        // Applies a listener that was set before the data arrived. Without one, the splice
        // layout's click listener is left as it was.
        if (mClickedListener != null) {
            mSpliceLayout.setmClickListener(mClickedListener);
        }
        // The frame takes the manager's ratio after the data and the layout manager are in place.
        setAspectRatio(manager.getAspectRatio());
    }

    public void setItemClickListener(SpliceLayout.OnItemClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 14054, new Class[]{SpliceLayout.OnItemClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 14054, new Class[]{SpliceLayout.OnItemClickListener.class}, Void.TYPE);
            return;
        }
        mClickedListener = listener;
        // Applied at once when the splice layout exists, and again by each later setData.
        if (mSpliceLayout != null) {
            mSpliceLayout.setmClickListener(mClickedListener);
        }
    }
}
