/*
 * Abstract RecyclerView adapter base that puts a caller-supplied FrameLayout in a header row and
 * an inflated waiting layout in a footer row. useHeader always returns true. The footer row is
 * present only while setUserFooter has left it enabled. addHeaderView must be called before the
 * header holder is created or setHeaderView is used, since both work on that stored container. The
 * footer is either in a loading state (spinner) or a no-more-data state (text plus line), switched
 * by setFooterVisiable. Subclasses customise each new footer through setFooterItem.
 */
package com.bellaza.infashion.diary.zoom.recyclerview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.util.FontUtil;

/**
 * 底部添加加载更多，支持recyclerview缩放功能的适配器。
 */
public abstract class ZoomRecyclerViewAdapter2 extends RecyclerViewAdapterWithHeaderFooter {
    private FrameLayout mHeaderView;  // 特殊头
    /**
     * Read only when the header is bound, so a change shows up on the next bind of the header row.
     */
    private boolean mHeaderVisible = true;  // 是否显示header
    /**
     * True shows the loading spinner; false shows the no-more-data text and line instead.
     */
    private boolean mFooterVisible = true;  // 默认footer展示正在加载
    /**
     * Returned by useFooter, which is what the base class uses to decide whether a footer row
     * exists at all.
     */
    private boolean userFooter = true;    // 是否使用footer

    public ZoomRecyclerViewAdapter2(Activity act) {
        super(act);
    }

    public void addHeaderView(FrameLayout headerView){
        mHeaderView = headerView;
    }

    public FrameLayout getHeaderView() {
        return mHeaderView;
    }

    /**
     * Adds the view inside the container given to addHeaderView, so that method must have been
     * called first.
     */
    public void setHeaderView(View view) {
        mHeaderView.addView(view);
    }

    /**
     * Nothing is refreshed here, unlike setFooterVisiable; call a notify method to apply the
     * change at once.
     */
    public void setHeaderVisible(boolean visible){
        this.mHeaderVisible = visible;
    }

    public void setFooterVisiable(boolean isVisiable){
        mFooterVisible = isVisiable;
        // A full refresh makes the footer rebind, so its spinner or no-more-data views switch
        // right away.
        notifyDataSetChanged();
    }

    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    public boolean useFooter() {
        return userFooter;
    }

    public void setUserFooter(boolean useFooter) {
        this.userFooter = useFooter;
    }

    /* Header分割线 */

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderViewHolder(mHeaderView);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        if(holder.itemView != null){
            if(mHeaderVisible){
                holder.itemView.setVisibility(View.VISIBLE);
            }else{
                // The header row stays in the adapter; only its view is hidden, with GONE so it
                // takes no layout space.
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    /* Footer分割线 */

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.business_waiting, parent, false);
        FooterViewHolder footerHolder = new FooterViewHolder(view);

        // The subclass hook runs once per created footer holder, before that holder is first
        // bound.
        setFooterItem(footerHolder);

        return footerHolder;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        if(footerViewHolder.itemView != null){
            // The two states are mutually exclusive: the spinner is never shown together with the
            // no-more-data text and line.
            if(mFooterVisible){
                footerViewHolder.mPbLoading.setVisibility(View.VISIBLE);
                footerViewHolder.mTvNoMoreData.setVisibility(View.GONE);
                footerViewHolder.mVLine.setVisibility(View.GONE);
            }else{
                footerViewHolder.mPbLoading.setVisibility(View.GONE);
                footerViewHolder.mTvNoMoreData.setVisibility(View.VISIBLE);
                footerViewHolder.mVLine.setVisibility(View.VISIBLE);
            }
        }
    }

    protected abstract void setFooterItem(FooterViewHolder holder);

    public static class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(View itemView) {
            super(itemView);
            FontUtil.apply(itemView);
        }

    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder{
        /**
         * Only this view is public; the other three are private and are reached only by the
         * adapter's binding code.
         */
        public View mLLWaiting;
        private ProgressBar mPbLoading;
        private TextView mTvNoMoreData;
        private View mVLine;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mLLWaiting = itemView.findViewById(R.id.ll_business_waiting);
            mPbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading_more);
            mTvNoMoreData = (TextView) itemView.findViewById(R.id.tv_no_more_data);
            mVLine = itemView.findViewById(R.id.v_line);
        }

    }

}
