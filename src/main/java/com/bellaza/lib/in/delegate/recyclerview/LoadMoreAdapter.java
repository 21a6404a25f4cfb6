/*
 * Base adapter for lists that grow page by page with a footer row after the data. Callers feed
 * pages through addItems, which replaces or appends to mDatas, can drop items already held, and
 * hides the footer once a page adds nothing. The ILoadMore methods only flip isFootViewShow and
 * isLoadViewShow. Every change ends in notifyDataSetChanged, so the whole list rebinds. Subclasses
 * supply the item rows and turn on deduplication by overriding removeRepeatItem.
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
 * 带加载更多footer的Adapter，支持去除重复项
 */
public abstract class LoadMoreAdapter<T> extends RecyclerViewAdapterWithHeaderFooter implements ILoadMore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by the first addItems call, so getDatas returns null until a page has been
     * added.
     */
    protected List<T> mDatas;

    protected boolean isLoadViewShow = true;//显示ProgressBar还是TextView，true为显示ProgressBar,false为显示TextView
    protected boolean isFootViewShow = true;

    protected LinearLayout mFooterView;
    protected TextView mTvView;
    protected OnItemClickListener mItemClickListener;
    protected OnItemListener mOnItemListener;//监听Item对外显示的item位置

    public LoadMoreAdapter(Activity activity) {
        super(activity);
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
     * 添加数据，isClear为true时先清空已有数据
     */
    public void addItems(List<T> items, boolean isClear) {
        if (PatchProxy.isSupport(new Object[]{items, new Byte(isClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24305, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, new Byte(isClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24305, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mDatas == null) {
            mDatas = new ArrayList<T>();
        }
        // A clearing load leaves isFootViewShow as it was, and a null list simply leaves the
        // adapter empty.
        if (isClear) {
            mDatas.clear();
            if (items != null) {
                mDatas.addAll(items);
            }
        } else {
            // With deduplication on, a page whose items are all already held counts as empty and
            // hides the footer. For example, mDatas [a, b] and a page [b, a] add nothing.
            if (removeRepeatItem()) {
                List<T> removedRpItems = getRemoveRepeatItems(items);
                if (removedRpItems.size() == 0) {
                    isFootViewShow = false;
                }
                mDatas.addAll(removedRpItems);
            } else {
                if (items.size() == 0) {//本次返回的没有数据了，可能是没有数据了
                    isFootViewShow = false;
                }
                mDatas.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 是否需要去除重复项，默认为false不去除重复项，如果要去除重复项，需要子类重写，并去掉自己adapater中的去除重复项的代码
     */
    public boolean removeRepeatItem() {
        return false;
    }

    /**
     * Returns a new list holding items minus any element equal, by equals, to one already in
     * mDatas; null or empty input gives an empty list. Repeats inside the page survive unless they
     * match mDatas. Page [c, c] against [a] keeps both c's, while page [a, a] against [a] drops
     * both, because remove runs once per occurrence. Each contains call scans mDatas, so the cost
     * grows with page size times list size.
     */
    public List<T> getRemoveRepeatItems(List<T> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 24306, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 24306, new Class[]{List.class}, List.class);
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
        if (PatchProxy.isSupport(new Object[]{new Byte(isAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24307, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24307, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Once the footer is visible, isAnimation picks its form: true for the loading layout,
        // false for the text.
        isFootViewShow = true;
        isLoadViewShow = isAnimation;
        notifyDataSetChanged();
    }

    @Override
    public void hideFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24308, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24308, new Class[0], Void.TYPE);
            return;
        }
        isFootViewShow = false;
        notifyDataSetChanged();
    }

    @Override
    public void showNoMoreInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24309, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24309, new Class[0], Void.TYPE);
            return;
        }
        // isFootViewShow is left untouched, so a visible footer stays visible and switches to its
        // text form.
        isLoadViewShow = false;
        notifyDataSetChanged();
    }

    // ---- footer
    @Override
    public boolean useFooter() {
        // Always true, so the base adapter reserves a footer row after the data.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(footerType)}, this, changeQuickRedirect, false, 24310, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(footerType)}, this, changeQuickRedirect, false, 24310, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Inflated against parent to get its layout params but not attached, because RecyclerView
        // attaches holder views itself.
        View itemView = mInflater.inflate(R.layout.hot_play_adapter_footer_none, parent, false);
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

    public interface OnItemListener {
        public void onItemShow(int position);
    }

    public interface OnItemClickListener {
        public void onItemClick(Object obj);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int footerPosition) {
    }
}
