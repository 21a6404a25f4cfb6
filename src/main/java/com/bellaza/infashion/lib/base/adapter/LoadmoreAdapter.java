/*
 * Adds a load-more footer to a header/footer list. The footer shows a loading layout until
 * loadComplete marks paging as finished; after that it shows a text view instead. The single-list
 * addDatas overloads drop incoming items already held before passing them to the parent. Data rows
 * can also have their own view types through getBasicItemType.
 */
package com.bellaza.infashion.lib.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.lib.in.delegate.R;

import java.util.List;

public class LoadmoreAdapter extends DefaultRecyclerAdapterWithHeaderFooter {

    private boolean mIsLoadingComplete;

    public LoadmoreAdapter(Context context) {
        super(context);
        // The footer is on from construction, so the last position is always the load-more footer.
        setIsUserFooter(true);
    }

    @Override
    public void addDatas(List datas) {
        // removeAll changes the caller's list, removing every element equal by equals() to one
        // already in mDatas.
        if (datas != null) {
            //去重，以防回来重复的数据
            datas.removeAll(mDatas);
        }
        super.addDatas(datas);
    }

    @Override
    public void addDatasRange(List datas) {
        // Unlike addDatas, this range variant passes data through without removing duplicates.
        super.addDatasRange(datas);
    }

    @Override
    public void addDatas(int pos, List datas) {
        if (datas != null) {
            //去重，以防回来重复的数据
            datas.removeAll(mDatas);
        }
        super.addDatas(pos, datas);
    }

    @Override
    public int getItemViewType(int pos) {
        int rc = super.getItemViewType(pos);
        // Zero means a data row; the position is turned into a data index the same way as when
        // binding. Subclass types must avoid TYPE_HEADER and TYPE_FOOTER, and other types still go
        // to onCreateBasicItemViewHolder.
        if (rc == 0) {
            int i;
            if (isUseHeader()) {
                i = pos - 1;
            } else {
                i = pos;
            }
            rc = getBasicItemType(i);
        }
        return rc;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    //override
    public int getBasicItemType(int pos) {
        return 0;
    }

    public void loadComplete() {
        loadComplete(true);
    }

    //是否加载完成分页
    public void loadComplete(boolean pIsComplete) {
        mIsLoadingComplete = pIsComplete;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.delegate_loadmore_adapter_footer, parent, false);
        FooterViewHolder vh = new FooterViewHolder(view);
        return vh;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int pos) {
        FooterViewHolder vh = (FooterViewHolder) holder;
        // The flag starts false, so the loading layout shows until loadComplete is called.
        if (!mIsLoadingComplete) {
            vh.mLlLayout.setVisibility(View.VISIBLE);
            vh.mTvLayout.setVisibility(View.GONE);
        } else {
            vh.mTvLayout.setVisibility(View.VISIBLE);
            vh.mLlLayout.setVisibility(View.GONE);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLlLayout;
        public TextView mTvLayout;

        public FooterViewHolder(View view) {
            super(view);
            mLlLayout = (LinearLayout) view.findViewById(R.id.ll_rv_footer_layout);
            mTvLayout = (TextView) view.findViewById(R.id.tv_rv_footer_layout);
        }
    }

}
