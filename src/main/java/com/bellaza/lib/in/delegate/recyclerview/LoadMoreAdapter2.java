/*
 * A variant of the same paged adapter that refreshes only what changed instead of the whole list.
 * addItems appends a page, optionally deduplicated, and reports just the inserted range, shifted
 * by one when a header row sits before the data. Footer state changes and empty pages rebind only
 * the footer row. onBindFooterView turns isFootViewShow and isLoadViewShow into one of three
 * footer looks: loading, text or hidden. Footer positions are computed from mDatas.size() plus the
 * header offset, so mDatas must match what the adapter last reported.
 */
package com.bellaza.lib.in.delegate.recyclerview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 带加载更多footer的Adapter，支持去除重复项，按范围刷新item
 */
public abstract class LoadMoreAdapter2<T> extends RecyclerViewAdapterWithHeaderFooter implements ILoadMore {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected boolean isLoadViewShow = true;//显示ProgressBar还是TextView，true为显示ProgressBar,false为显示TextView
    protected boolean isFootViewShow = true;

    protected LinearLayout mFooterView;
    protected TextView mTvView;
    protected OnItemClickListener mItemClickListener;
    protected OnItemListener mOnItemListener;//监听Item对外显示的item位置
    /**
     * Created in the constructor, so getDatas and addItems can use it before any page arrives.
     */
    protected List<T> mDatas;

    public LoadMoreAdapter2(Activity activity) {
        super(activity);
        mDatas = new ArrayList<T>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setItemListener(OnItemListener l) {
        this.mOnItemListener = l;
    }

    /**
     * 添加数据，isClear为true时先清空已有数据，否则只刷新新插入的范围
     */
    public void addItems(List<T> items, boolean isClear) {
        if (PatchProxy.isSupport(new Object[]{items, new Byte(isClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24311, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, new Byte(isClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24311, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isClear) {
            mDatas.clear();
            if (items != null) {
                mDatas.addAll(items);
            }
            // Replacing the contents changes every position, so a full refresh is used rather than
            // a range notification.
            notifyDataSetChanged();
        } else {
            int positionStart = 0;
            int itemCount = 0;
            if (removeRepeatItem()) {
                List<T> removedRpItems = getRemoveRepeatItems(items);
                // Read before addAll, so it is the index within mDatas of the first new row.
                positionStart = mDatas.size();
                itemCount = removedRpItems.size();
                if (removedRpItems.size() == 0) {
                    isFootViewShow = false;
                }
                mDatas.addAll(removedRpItems);
            } else {
                if (items.size() == 0) {//本次返回的没有数据了，可能是没有数据了
                    isFootViewShow = false;
                }
                positionStart = mDatas.size();
                itemCount = items.size();
                mDatas.addAll(items);
            }
            // Shifts past the header row when there is one. Example: with a header and 10 items
            // held, a page of 5 gives positionStart 10 and is notified at position 11 with a count
            // of 5.
            notifyItemRangeInserted(positionStart + (useHeader() ? 1 : 0), itemCount);
            // An empty page inserts nothing, but isFootViewShow may just have turned false, so the
            // footer row is rebound to hide it.
            if (itemCount == 0) {
                // With a footer, this is the row right after the last data item: 15 items plus a
                // header gives position 16. Without a footer, the -1 points at the last data row
                // instead.
                notifyItemChanged(mDatas.size() + (useHeader() ? 1 : 0) + (useFooter() ? 0 : -1));
            }
        }
    }

    /**
     * 是否需要去除重复项，默认为false不去除重复项，如果要去除重复项，需要子类重写，并去掉自己adapater中的去除重复项的代码
     */
    public boolean removeRepeatItem() {
        return false;
    }

    public List<T> getRemoveRepeatItems(List<T> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 24312, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 24312, new Class[]{List.class}, List.class);
        }
        List<T> ret = new ArrayList<T>();
        if (items != null && !items.isEmpty()) {
            ret.addAll(items);
            if (mDatas != null && !mDatas.isEmpty()) {
                for (int i = 0; i < items.size(); i++) {
                    T item = items.get(i);
                    if (mDatas.contains(item)) {
                        ret.remove(item);
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void showFooter(boolean isAnimation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24313, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24313, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        isFootViewShow = true;
        isLoadViewShow = isAnimation;
        // Only the footer row rebinds. isAnimation picks loading (true) or text (false) for it.
        notifyItemChanged(mDatas.size() + (useHeader() ? 1 : 0) + (useFooter() ? 0 : -1));

    }

    @Override
    public void hideFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24314, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24314, new Class[0], Void.TYPE);
            return;
        }
        isFootViewShow = false;
        // Rebinding the footer row is enough, because onBindFooterView hides both footer views
        // when isFootViewShow is false.
        notifyItemChanged(mDatas.size() + (useHeader() ? 1 : 0) + (useFooter() ? 0 : -1));
    }

    @Override
    public void showNoMoreInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24315, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24315, new Class[0], Void.TYPE);
            return;
        }
        // isFootViewShow is left as is, so a visible footer switches to its text form and a hidden
        // one stays hidden.
        isLoadViewShow = false;
        notifyItemChanged(mDatas.size() + (useHeader() ? 1 : 0) + (useFooter() ? 0 : -1));
    }

    // ---- footer
    @Override
    public boolean useFooter() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(footerType)}, this, changeQuickRedirect, false, 24316, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(footerType)}, this, changeQuickRedirect, false, 24316, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Inflated against parent to get its layout params but left unattached, because
        // RecyclerView adds holder views itself.
        View itemView = mInflater.inflate(R.layout.hot_play_adapter_footer, parent, false);
        FooterViewHolder holder = new FooterViewHolder(itemView);
        return holder;
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLlLayout;
        public TextView mTvLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mLlLayout = (LinearLayout) itemView.findViewById(R.id.ll_rv_footer_layout);
            mTvLayout = (TextView) itemView.findViewById(R.id.tv_rv_footer_layout);
        }
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int footerPosition) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(footerPosition)}, this, changeQuickRedirect, false, 24317, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(footerPosition)}, this, changeQuickRedirect, false, 24317, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast assumes the holder was built by onCreateFooterViewHolder above.
        FooterViewHolder holderF = (FooterViewHolder) holder;

        // Keeps the most recently bound footer views in the fields so the rest of the adapter and
        // its subclasses can reach them.
        mFooterView = holderF.mLlLayout;
        mTvView = holderF.mTvLayout;
        // There are three results. If the footer is shown and loading, the layout is visible and
        // the text gone. If it is shown but not loading, the text is visible and the layout gone.
        // If it is not shown, both are gone.
        if (isFootViewShow) {
            if (isLoadViewShow) {
                mFooterView.setVisibility(View.VISIBLE);
                mTvView.setVisibility(View.GONE);
            } else {
                mTvView.setVisibility(View.VISIBLE);
                mFooterView.setVisibility(View.GONE);
            }
        } else {
            mFooterView.setVisibility(View.GONE);
            mTvView.setVisibility(View.GONE);
        }
    }

    public interface OnItemListener {
        public void onItemShow(int position);
    }

    public interface OnItemClickListener {
        public void onItemClick(Object obj);
    }
}
