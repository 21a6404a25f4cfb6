/*
 * Adapter base that supplies one shared header container and an inflated footer to
 * RecyclerViewAdapterWithHeaderFooter, leaving item rows and footer setup to subclasses. Callers
 * first hand over the header container with addHeaderView and may add child views to it. Header
 * and footer state are toggled through flags that are read back when the header and footer holders
 * are bound.
 */
package com.bellaza.infashion.lib.widget.recycler;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ZoomRecyclerViewAdapter2 extends RecyclerViewAdapterWithHeaderFooter {
	
	/**
	 * Static redirect slot passed to PatchProxy by every guarded method below; when
	 * PatchProxy.isSupport reports true, accessDispatch runs in place of the method body, and the
	 * rest of the body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Container reused as the header row; it stays null until addHeaderView is called, so
     * setHeaderView and header holder creation depend on that call coming first.
     */
    private ViewGroup mHeaderView;
    private boolean mHeaderVisible = true;
    /**
     * Chooses which of the two footer children is shown in onBindFooterView, not whether the
     * footer row exists; useFooter reports that through userFooter.
     */
    private boolean mFooterVisible = true;
    private boolean userFooter = true;

    public ZoomRecyclerViewAdapter2(Activity activity) {
        super(activity);
    }

    public void addHeaderView(ViewGroup headerView) {
        mHeaderView = headerView;
    }

    public ViewGroup getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
    	if (PatchProxy.isSupport(new Object[]{headerView}, this, changeQuickRedirect, false,13764, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{headerView}, this, changeQuickRedirect, false, 13764, new Class[]{View.class}, Void.TYPE);
			return;
		}     
        // Appends rather than replaces: calling this twice leaves both views in the container.
        mHeaderView.addView(headerView);
    }
    
    public void setHeaderVisible(boolean visible){
    	mHeaderVisible = visible;
    }
    
    public void setFooterVisiable(boolean visiable){
    	if (PatchProxy.isSupport(new Object[]{new Byte(visiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,13765, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(visiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13765, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}    
    	this.mFooterVisible = visiable;
    	// Rebinding all rows is what makes onBindFooterView reapply the flag; setHeaderVisible
    	// makes no such call, so its change shows only on the next bind.
    	this.notifyDataSetChanged();
    }

    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    public boolean useFooter() {
        // Unlike useHeader, which is fixed to true, this can be switched with setUserFooter and
        // starts as true.
        return userFooter;
    }

    public void setUserFooter(boolean userFooter) {
        this.userFooter = userFooter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
         // Wraps the same mHeaderView instance each time, so the header is never inflated here and
         // must already have been given through addHeaderView.
         return PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false,13766, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 13766, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) : new HeaderViewHolder(mHeaderView);
     }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false,13767, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13767, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
			return;
		}
    	// GONE rather than INVISIBLE, so a hidden header takes no space while its row stays in the
    	// adapter.
    	if(holder.itemView != null){
			if(mHeaderVisible){
				holder.itemView.setVisibility(View.VISIBLE);
			}else{
				holder.itemView.setVisibility(View.GONE);
			}
		}
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
    	RecyclerView.ViewHolder vh;
		if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false,13768, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
			vh = (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 13768, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
		} else {
			// Inflates with attachToRoot false so RecyclerView attaches the footer itself;
			// setFooterItem then lets the subclass configure each newly created holder before any
			// bind.
			View v = mInflater.inflate(R.layout.hot_play_adapter_footer, parent, false);
	    	FooterViewHolder holder = new FooterViewHolder(v);
	    	vh = holder;
	        setFooterItem(holder);
		}
        return vh;
    }

    /**
     * Called once for each footer holder created in onCreateFooterViewHolder; subclasses set up
     * footer content or listeners here.
     */
    public abstract void setFooterItem(FooterViewHolder holder);

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    	if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13769, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13769, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
			return;
		}
    	// The cast assumes the holder came from onCreateFooterViewHolder above.
    	FooterViewHolder foot = (FooterViewHolder) holder;
    	if(foot.itemView != null){
			// mFooterVisible true shows the LinearLayout and hides the TextView; false swaps them,
			// so exactly one of the two is visible after a bind.
			if(mFooterVisible){
				foot.mLlLayout.setVisibility(View.VISIBLE);
				foot.mTvLayout.setVisibility(View.GONE);
			}else{
				foot.mLlLayout.setVisibility(View.GONE);
				foot.mTvLayout.setVisibility(View.VISIBLE);
			}
    	}
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The font is applied once, when the holder is built, not on each bind.
            FontUtil.apply(itemView);

        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
    	public LinearLayout mLlLayout;
    	public TextView mTvLayout;
        public FooterViewHolder(View itemView) {
            super(itemView);
            // Both children are looked up in the hot_play_adapter_footer layout; findViewById
            // returns null if an id is absent from it.
            mLlLayout = (LinearLayout) itemView.findViewById(R.id.ll_rv_footer_layout);
            mTvLayout = (TextView) itemView.findViewById(R.id.tv_rv_footer_layout);
        }
    }

}
