/*
 * Backs the featured-section pager, where each page shows a title over a photo grid built from one
 * BeanDataEssenceRec. Page views are inflated once per position and kept in mCacheViews for reuse.
 * instantiateItem fills and attaches a page, and setDataToView hands that page's photos to a
 * SquareEssenceGridAdapter. A tap on a page, or on any cell of its grid, reports the page position
 * through OnItemPageClickListener. The owner must keep mCurPosition current through
 * setCurrentPosition, because the scroll callbacks and transformViews scale the first child of the
 * current page and of its wrapped neighbours. Many methods first offer the call to the Robust
 * PatchProxy, which runs a patched body instead when changeQuickRedirect holds one for that
 * method.
 */
package com.bellaza.infashion.module.square.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.square.abstracts.adapter.SquareBasePagerAdapter;
import com.bellaza.infashion.module.square.bean.BeanDataEssenceRec;
import com.bellaza.infashion.module.square.view.ViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场 - 精选 - ViewPager的Adapter
 */

public class SquareEssencePagerAdapter extends SquareBasePagerAdapter {
    /**
     * The PatchProxy checks in this class consult this hook to decide whether a patched body
     * replaces the method being called.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = "SquareEssencePagerAdapter";

    /**
     * Page data in page order; a page position indexes both this list and mCacheViews.
     */
    private List<BeanDataEssenceRec> mListDatas = new ArrayList<BeanDataEssenceRec>();

    /**
     * This size reaches a page's grid adapter only when setDataToView first creates that adapter.
     * It must therefore be set before pages are built, and later changes don't reach grids that
     * already exist.
     */
    private int mCellOfItemViewWidth;           // GridView中每一项的视图宽高
    private int mCellOfItemViewHeight;

    /**
     * Page views keyed by page position. instantiateItem adds each page it inflates and
     * destroyItem removes none, so every page built since the last resetDatas stays here and is
     * reused when its position comes back.
     */
    private SparseArray<ViewGroup> mCacheViews = new SparseArray<ViewGroup>();

    /**
     * Only setCurrentPosition writes this. The scroll callbacks and transformViews read it to find
     * which page sits at full size and which pages are its neighbours.
     */
    private int mCurPosition;   // 当前选中的item

    public void setCellOfItemViewWidthHeight(int cellWidth, int cellHeight) {
        mCellOfItemViewWidth = cellWidth;
        mCellOfItemViewHeight = cellHeight;
    }

    public List<BeanDataEssenceRec> getDatas() {
        return mListDatas;
    }

    public void addDatas(List<BeanDataEssenceRec> data) {
        if(PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16346, new Class[]{List.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16346, new Class[]{List.class}, void.class);
        }else {
            // Appends at the end, so existing positions and their cached views keep their data.
            mListDatas.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void resetDatas(List<BeanDataEssenceRec> data) {
        if(PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16347, new Class[]{List.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16347, new Class[]{List.class}, void.class);
        }else {
            // Each cached page is detached from its parent before the cache is cleared.
            // getItemPosition then no longer finds the old pages, and notifyDataSetChanged
            // rebuilds them with the new data.
            for (int i = 0; i < mCacheViews.size(); i++) {
                ViewGroup cached = mCacheViews.valueAt(i);
                if (cached != null && cached.getParent() != null) {
                    ((ViewGroup) cached.getParent()).removeView(cached);
                }
            }
            mCacheViews.clear();
            mListDatas.clear();
            mListDatas.addAll(data);
            notifyDataSetChanged();
        }
    }

    public interface OnItemPageClickListener {
        public void onItemClick(int position);
    }

    public void setOnItemPageClickListener(OnItemPageClickListener listener) {
        mOnItemPageClickListener = listener;
    }

    private OnItemPageClickListener mOnItemPageClickListener;

    /**
     * One listener per page, bound to the position the page was built for.
     */
    private class OnPagerItemClickListener implements View.OnClickListener {
        private int mPosition;

        public OnPagerItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // The click goes to the VdsAgent analytics hook before any handling here.
            VdsAgent.onClick(this, v);
            if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16357, new Class[]{View.class}, void.class)){
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16357, new Class[]{View.class}, void.class);
            }else {
                if (mOnItemPageClickListener != null) {
                    mOnItemPageClickListener.onItemClick(mPosition);
                }
            }
        }
    }

    public SquareEssencePagerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // The page count equals the data size, with no extra looping pages.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16348, new Class[0], int.class) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16348, new Class[0], Integer.TYPE)).intValue() : mListDatas.size();
    }

    /**
     * The step by which scales move during a full swipe; all scales here range between 0.8, 0.9
     * and 1.0.
     */
    private final float DEFAULT_RATIO = 0.1f;
    private boolean mIsFirstShow = true;

    /**
     * With percent p, the current page shrinks from 1.0 to 0.9, the next page grows from 0.9 to
     * 1.0, and the previous page shrinks from 0.9 to 0.8. At p = 0.5 they read 0.95, 0.95 and
     * 0.85. Only pages present in mCacheViews are touched.
     */
    public void onPageScrollingToLeft(float percent) {
        if(PatchProxy.isSupport(new Object[]{new Float(percent)}, this, changeQuickRedirect, false, 16349, new Class[]{Float.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Float(percent)}, this, changeQuickRedirect, false, 16349, new Class[]{Float.TYPE}, Void.TYPE);
        }else {
            int prePos = getPreviousPosition(mCurPosition, getCount());
            int nextPos = getNextPosition(mCurPosition, getCount());
            if (prePos >= 0 && mCacheViews.get(prePos) != null) {
                View view = mCacheViews.get(prePos).getChildAt(0);
                // The previous page pivots on its right edge and the next page on its left edge,
                // so each scales toward the current page. The current page's pivot is not set
                // here, so it keeps whatever pivot it last had.
                view.setPivotX(view.getWidth());
                view.setPivotY(view.getHeight() / 2);

                view.setScaleX(0.8f + (1f - percent) * DEFAULT_RATIO);
                view.setScaleY(0.8f + (1f - percent) * DEFAULT_RATIO);
            }
            if (mCacheViews.get(nextPos) != null) {
                View view = mCacheViews.get(nextPos).getChildAt(0);
                view.setPivotX(0);
                view.setPivotY(view.getHeight() / 2);

                view.setScaleX(0.9f + percent * DEFAULT_RATIO);
                view.setScaleY(0.9f + percent * DEFAULT_RATIO);
            }
            float scaleVal = 0.9f + (1f - percent) * DEFAULT_RATIO;
            View curView = mCacheViews.get(mCurPosition) == null ? null : mCacheViews.get(mCurPosition).getChildAt(0);
            if (curView != null) {
                curView.setScaleX(scaleVal);
                curView.setScaleY(scaleVal);
            }
        }
    }

    /**
     * Mirrors the left case. With percent p, the previous page goes from 1.0 to 0.9, the next page
     * from 0.8 to 0.9, and the current page from 0.9 to 1.0. At p = 0.25 they read 0.975, 0.825
     * and 0.925.
     */
    public void onPageScrollingToRight(float percent) {
        if(PatchProxy.isSupport(new Object[]{new Float(percent)}, this, changeQuickRedirect, false, 16350, new Class[]{Float.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Float(percent)}, this, changeQuickRedirect, false, 16350, new Class[]{Float.TYPE}, Void.TYPE);
        }else {
            int prePos = getPreviousPosition(mCurPosition, getCount());
            int nextPos = getNextPosition(mCurPosition, getCount());
            if (prePos >= 0 && mCacheViews.get(prePos) != null) {
                View view = mCacheViews.get(prePos).getChildAt(0);
                view.setPivotX(view.getWidth());
                view.setPivotY(view.getHeight() / 2);

                view.setScaleX(0.9f + (1f - percent) * DEFAULT_RATIO);
                view.setScaleY(0.9f + (1f - percent) * DEFAULT_RATIO);
            }
            if (mCacheViews.get(nextPos) != null) {
                View view = mCacheViews.get(nextPos).getChildAt(0);
                view.setPivotX(0);
                view.setPivotY(view.getHeight() / 2);

                view.setScaleX(0.8f + percent * DEFAULT_RATIO);
                view.setScaleY(0.8f + percent * DEFAULT_RATIO);
            }
            float scaleVal = 0.9f + percent * DEFAULT_RATIO;
            // The cached page is checked for null first because the current position may not have
            // been instantiated yet.
            View curView = mCacheViews.get(mCurPosition) == null ? null : mCacheViews.get(mCurPosition).getChildAt(0);
            if (curView != null) {
                curView.setScaleX(scaleVal);
                curView.setScaleY(scaleVal);
            }
        }
    }

    /**
     * Rescales nothing by itself; the new position takes effect at the next scroll callback or
     * transformViews call.
     */
    public void setCurrentPosition(int position) {
        mCurPosition = position;
    }

    // 布局切换界面的放大缩小
    private void transformViews() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16351, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16351, new Class[0], Void.TYPE);
        }else {
            LogUtil.d(TAG, "transformViews mCurPosition: " + mCurPosition);
            int prePos = getPreviousPosition(mCurPosition, getCount());
            int nextPos = getNextPosition(mCurPosition, getCount());
            LogUtil.d(TAG, "prePos: " + prePos + "  nextPos: " + nextPos + "  cache size: " + mCacheViews.size());
            if (prePos >= 0 && mCacheViews.get(prePos) != null) {
                View view = mCacheViews.get(prePos).getChildAt(0);
                view.setPivotX(view.getWidth());
                view.setPivotY(view.getHeight() / 2);

                // Resting state: both neighbours sit at 0.9 and the current page at 1.0, matching
                // the end values of the scroll callbacks.
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
            }
            if (mCacheViews.get(nextPos) != null) {
                View view = mCacheViews.get(nextPos).getChildAt(0);
                view.setPivotX(0);
                view.setPivotY(view.getHeight() / 2);

                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
            }
            View curView = mCacheViews.get(mCurPosition) == null ? null : mCacheViews.get(mCurPosition).getChildAt(0);
            if (curView != null) {
                curView.setScaleX(1f);
                curView.setScaleY(1f);
            }
        }
    }

    private int getPreviousPosition(int curPos, int count) {
        // Wraps below zero. For curPos 0 with count 5, (0 - 1) % 5 is -1, and adding 5 gives 4. A
        // count of 0 returns 0 before the modulo is reached, since the modulo would throw
        // ArithmeticException.
        return count == 0 ? 0 : (curPos - 1) % count < 0 ? (curPos - 1) % count + count : (curPos - 1) % count;
    }

    private int getNextPosition(int curPos, int count) {
        // Wraps past the end: curPos 4 with count 5 gives 0.
        return count == 0 ? 0 : (curPos + 1) % count;
    }

     @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, because instantiateItem returns the view it added.
        return view == object;
    }

    /**
     * A page whose view resetDatas dropped from the cache is built again; cached pages stay.
     */
    @Override
    public int getItemPosition(Object object) {
        return mCacheViews.indexOfValue((ViewGroup) object) >= 0 ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 16352, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 16352, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        }else {
            // Only logs. The page stays attached and cached, which is why instantiateItem detaches
            // a reused view before adding it again.
            LogUtil.d(TAG, "destroyItem pos " + position);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 16353, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)){
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 16353, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }else {
            LogUtil.d(TAG, "instantiateItem pos " + position);
            BeanDataEssenceRec data = mListDatas.get(position);
            // A cached page is reused as it is and refilled below. A missing page is inflated
            // without attaching to the container, has its fonts applied, and is cached under its
            // position.
            ViewGroup view = mCacheViews.get(position);
            if (view == null) {
                view = (ViewGroup) mLayoutInflater.inflate(R.layout.item_of_pager_square_essence, container, false);
                FontUtil.apply(view);
                mCacheViews.put(position, view);
            }
            // Positions 1 and count - 1 are the next and previous pages of page 0 under the
            // wraparound, for example 1 and 4 with five pages; with a single page, count - 1 is 0.
            // Posting with a delay of 0 runs transformViews on a later pass of this thread's
            // message queue, after this call has returned and the page has been added.
            if (position == 1 || position == getCount() - 1) {
                mIsFirstShow = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16355, new Class[0], Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16355, new Class[0], Void.TYPE);
                        }else {
                            transformViews();
                        }
                    }
                }, 0);
            }
            setDataToView(view, data, position);

            // A new listener is attached on every call, binding this position.
            view.setOnClickListener(new OnPagerItemClickListener(position));

            // addView throws if the view already has a parent, and destroyItem never detaches
            // cached pages, so a reused page is removed from the container first.
            if (view.getParent() != null) {
                container.removeView(view);
            }
            ((ViewPager) container).addView(view);
            return view;
        }
    }

    private void setDataToView(View view, BeanDataEssenceRec data, final int position) {
        if(PatchProxy.isSupport(new Object[]{view, data, new Integer(position)}, this, changeQuickRedirect, false, 16354, new Class[]{View.class, BeanDataEssenceRec.class, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{view, data, new Integer(position)}, this, changeQuickRedirect, false, 16354, new Class[]{View.class, BeanDataEssenceRec.class, Integer.TYPE}, Void.TYPE);
        }else {
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(data.name);

            GridView gv = view.findViewById(R.id.grid);
            // Once a grid adapter is set, it stays with the page. The first fill uses addDatas
            // with the stored cell size, and later fills use resetDatas. When photos is null, a
            // reused grid keeps the photos it already shows.
            SquareEssenceGridAdapter adapter = (SquareEssenceGridAdapter) gv.getAdapter();
            if (adapter == null) {
                adapter = new SquareEssenceGridAdapter(mContext);
                adapter.setItemViewWidthHeight(mCellOfItemViewWidth, mCellOfItemViewHeight);
                if (data.photos != null) {
                    adapter.addDatas(data.photos);
                }
                gv.setAdapter(adapter);
            } else {
                if (data.photos != null)
                    adapter.resetDatas(data.photos);
            }

            // A tap on any grid cell reports the page position captured here, not the cell index
            // pos.
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    VdsAgent.onItemClick(this, parent, view, pos, id);
                    if(PatchProxy.isSupport(new Object[]{parent, view, new Integer(pos), new Long(id)}, this, changeQuickRedirect, false, 16356, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(pos), new Long(id)}, this, changeQuickRedirect, false, 16356, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    }else {
                        if (mOnItemPageClickListener != null) {
                            mOnItemPageClickListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

}
