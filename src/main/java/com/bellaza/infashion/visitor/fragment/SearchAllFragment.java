/*
 * Sets up a list with a SearchAllAdapter inside a refresh layout, but loads no data itself. mRv
 * and mAdapter are public fields, and no method in this class adds items to the adapter.
 */
package com.bellaza.infashion.visitor.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.visitor.adapter.SearchAllAdapter;
import com.bellaza.lib.in.delegate.view.SwipeMenuRecyclerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: 搜索-全部fragment
 */

public class SearchAllFragment extends BaseFragment{

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Public and null until initView runs.
	 */
	public SwipeMenuRecyclerView mRv;
	private SwipeRefreshLayoutIn mSrlLayout;
	public SearchAllAdapter mAdapter;

	@Override
	public View inflateFragment(ViewGroup parent) {
		if(PatchProxy.isSupport(new Object[]{parent},this,changeQuickRedirect,false,23094,new Class[]{ViewGroup.class},View.class)){
			return (View)PatchProxy.accessDispatch(new Object[]{parent},this,changeQuickRedirect,false,23094,new Class[]{ViewGroup.class},View.class);
		}else{
			return mInflater.inflate(R.layout.visitor_search_all_fragment,parent,false);
		}
	}

	@Override
	public void initView() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,23095,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,23095,new Class[0],Void.TYPE);
			return;
		}
		mRv = (SwipeMenuRecyclerView) findViewById(R.id.rv_visitor_search_all);
		mSrlLayout = (SwipeRefreshLayoutIn) findViewById(R.id.srl_visitor_search_all);
		// The upward refresh is off, and the listener below does nothing for any pull type, so
		// pulls load nothing here.
		mSrlLayout.setRefreshingUpAble(false);
		mSrlLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
			@Override
			public void onRefresh(int type) {
				if(PatchProxy.isSupport(new Object[]{new Integer(type)},this,changeQuickRedirect,false,23096,new Class[]{Integer.TYPE},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{new Integer(type)},this,changeQuickRedirect,false,23096,new Class[]{Integer.TYPE},Void.TYPE);
					return;
				}
				// nothing is loaded on refresh here
			}
		});

		// Each call to initView creates a new adapter and attaches it, replacing whatever adapter
		// the list had before.
		mAdapter = new SearchAllAdapter(getActivity());
		mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRv.setAdapter(mAdapter);

	}

}
