/*
 * Shows two paged lists behind two tabs: the accounts the user watches and the user's fans. Both
 * lists come from the same watchlist endpoint, and the fans request adds type=fans. One
 * RecyclerView is shared: clicking a tab swaps its adapter and sets curState, which the bottom
 * pull reads to decide which list to extend. Each list keeps its own next-page counter, which
 * initView sets to 1 and which moves forward only after a successful response that carries data.
 * The click listeners attached in onStart use the views that initView looks up.
 */
package com.bellaza.infashion.visitor.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.visitor.adapter.AttentionAdapter;
import com.bellaza.infashion.visitor.adapter.FansAdapter;
import com.bellaza.infashion.visitor.bean.BeanBaseWatchList;
import com.bellaza.lib.in.delegate.view.SwipeMenuRecyclerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description:访客-关注粉丝fragment
 */
public class AttentionFansFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * curState holds one of these two values, and the refresh code compares against them with
	 * equals.
	 */
	private static final String STATE_ATTENTION = "attention";
	private static final String STATE_FANS = "fans";
	/**
	 * Each method here checks this first: when PatchProxy.isSupport returns true, the call is
	 * forwarded through PatchProxy.accessDispatch and the method's own body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private TextView mTvAttention,mTvFans;
	private ImageView mIvAttentionIndicator,mIvFansIndicator;
	private SwipeMenuRecyclerView mRv;
	private SwipeRefreshLayoutIn mSrlLayout;
	private AttentionAdapter mAttentionAdapter;
	/**
	 * Next watch-list page to request; after a successful response with non-null data for page n
	 * it becomes n + 1.
	 */
	private int mAttentionPage;
	private FansAdapter mFansAdapter;
	/**
	 * Next fans page to request, kept separately so each tab resumes where its own list stopped.
	 */
	private int mFansPage;
	/**
	 * Tells the bottom-pull handler which list is on screen; clicks on the tabs change it.
	 */
	private String curState;

	@Override
	public View inflateFragment(ViewGroup parent) {
		if(PatchProxy.isSupport(new Object[]{parent},this,changeQuickRedirect,false,23075,new Class[]{ViewGroup.class},View.class)){
			return (View)PatchProxy.accessDispatch(new Object[]{parent},this,changeQuickRedirect,false,23075,new Class[]{ViewGroup.class},View.class);
		}else{
			return mInflater.inflate(R.layout.visitor_attention_fans_fragment,parent,false);
		}
	}

	@Override
	public void initView() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,23076,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,23076,new Class[0],Void.TYPE);
			return;
		}
		// The loading page stays up until the first watch-list response; both of that request's
		// callbacks hide it.
		setUpLoadingView((ViewGroup)mVParent);
		showLoadingPage();

		mRv = (SwipeMenuRecyclerView) findViewById(R.id.rv_visitor_attention_fans);
		mTvAttention = (TextView) findViewById(R.id.tv_search_attention);
		mTvFans = (TextView) findViewById(R.id.tv_search_fans);
		mIvAttentionIndicator = (ImageView) findViewById(R.id.iv_search_attention_indicator);
		mIvFansIndicator = (ImageView) findViewById(R.id.iv_search_fans_indicator);
		// The watch-list tab starts selected, which matches the adapter set and the first request
		// at the end of this method.
		mIvAttentionIndicator.setVisibility(View.VISIBLE);
		mIvFansIndicator.setVisibility(View.INVISIBLE);
		mTvAttention.setSelected(true);
		mTvFans.setSelected(false);
		curState = STATE_ATTENTION;

		mSrlLayout = (SwipeRefreshLayoutIn) findViewById(R.id.srl_visitor_attention_fans);
		// Only the bottom load-more pull is used here: the upward refresh is turned off, and
		// onRefresh acts only on type 2.
		mSrlLayout.setRefreshingUpAble(false);
		mSrlLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
			@Override
			public void onRefresh(int type) {
				if(PatchProxy.isSupport(new Object[]{new Integer(type)},this,changeQuickRedirect,false,23082,new Class[]{Integer.TYPE},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{new Integer(type)},this,changeQuickRedirect,false,23082,new Class[]{Integer.TYPE},Void.TYPE);
					return;
				}
				// 2: pulled from the bottom, load the next page
				if (type == 2) {
					// Example: with the fans tab showing and mFansPage at 3, a bottom pull
					// requests fans page 3.
					if(STATE_ATTENTION.equals(curState)){
						getAttentionData(mAttentionPage);
					}else if(STATE_FANS.equals(curState)){
						getFansData(mFansPage);
					}
				}
			}
		});

		// The null checks keep existing adapters if initView runs again on this same instance.
		if(mAttentionAdapter == null){
			mAttentionAdapter = new AttentionAdapter(getActivity());
		}
		if(mFansAdapter == null){
			mFansAdapter = new FansAdapter(getActivity());
		}

		mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRv.setAdapter(mAttentionAdapter);

		// Both counters start at 1, but only the watch list is fetched now; the fans list waits
		// until its tab is clicked.
		mAttentionPage = 1;
		mFansPage = 1;
		getAttentionData(mAttentionPage);
	}

	@Override
	public void onStart() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,23077,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,23077,new Class[0],Void.TYPE);
			return;
		}
		super.onStart();
		setListener();
	}

	private void setListener() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,23078,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,23078,new Class[0],Void.TYPE);
			return;
		}
		// This runs on each onStart, and setting the same listener again simply replaces the
		// previous one.
		mTvAttention.setOnClickListener(this);
		mTvFans.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,23081,new Class[]{View.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,23081,new Class[]{View.class},Void.TYPE);
			return;
		}
		int id = v.getId();
		if(id == R.id.tv_search_attention){
			curState = STATE_ATTENTION;
			mTvAttention.setSelected(true);
			mTvFans.setSelected(false);
			mIvAttentionIndicator.setVisibility(View.VISIBLE);
			mIvFansIndicator.setVisibility(View.INVISIBLE);
			mRv.setAdapter(mAttentionAdapter);
			// Bottom loading is re-enabled on each tab switch because the flag lives on the one
			// shared refresh layout, and the other list may have turned it off when it ran out of
			// pages.
			mSrlLayout.setRefreshingDownAble(true);
			// A counter still at 1 means that list has had no successful page yet, so opening the
			// tab fetches page 1; otherwise nothing is requested.
			if(mAttentionPage == 1)
				getAttentionData(mAttentionPage);

		}else if(id == R.id.tv_search_fans){
			curState = STATE_FANS;
			mTvAttention.setSelected(false);
			mTvFans.setSelected(true);
			mIvAttentionIndicator.setVisibility(View.INVISIBLE);
			mIvFansIndicator.setVisibility(View.VISIBLE);
			mRv.setAdapter(mFansAdapter);
			mSrlLayout.setRefreshingDownAble(true);
			if (mFansPage == 1)
				getFansData(mFansPage);
		}
	}

	/**
	 * Requests one watch-list page asynchronously. On success with data, the counter becomes page
	 * + 1 and the items go to mAttentionAdapter, with true passed for page 1 and false for later
	 * pages. Example: page 2 succeeds, so mAttentionPage becomes 3.
	 */
	public void getAttentionData(final int page){
		if(PatchProxy.isSupport(new Object[]{new Integer(page)},this,changeQuickRedirect,false,23079,new Class[]{Integer.TYPE},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(page)},this,changeQuickRedirect,false,23079,new Class[]{Integer.TYPE},Void.TYPE);
			return;
		}
		HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/user/watchlist");
		launcher.putParam("page",page+"");
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object obj) {
				if(PatchProxy.isSupport(new Object[]{obj},this,changeQuickRedirect,false,23083,new Class[]{Object.class},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{obj},this,changeQuickRedirect,false,23083,new Class[]{Object.class},Void.TYPE);
					return;
				}
				// The response can arrive after the fragment has left its activity; in that case
				// no view is touched.
				if(getActivity() == null){
					return;
				}
				hideLoadingPage();
				BeanBaseWatchList result = (BeanBaseWatchList) obj;
				// If succ is false, only the spinners are stopped and the counter stays, so the
				// next pull asks for the same page.
				if(result.succ){
					if(result.data != null){
						mAttentionPage = page + 1;
						if (page == 1) {
							mAttentionAdapter.addItems(result.data, true);
						} else {
							mAttentionAdapter.addItems(result.data, false);
						}
					}else{
						// Null data on a later page is treated as the end of the list and stops
						// bottom loading; null data on page 1 leaves it enabled.
						if(page != 1){
							mSrlLayout.setRefreshingDownAble(false);
						}
					}

				}
				// The spinners are cleared on every success path, whether or not data came back.
				mSrlLayout.setRefreshingUp(false);
				mSrlLayout.setRefreshingDown(false);

			}

			@Override
			public void doFailure(int code, String msg) {
				if(PatchProxy.isSupport(new Object[]{new Integer(code),msg},this,changeQuickRedirect,false,23084,new Class[]{Integer.TYPE,String.class},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{new Integer(code),msg},this,changeQuickRedirect,false,23084,new Class[]{Integer.TYPE,String.class},Void.TYPE);
					return;
				}
				if(getActivity() == null){
					return;
				}
				hideLoadingPage();
				// A failure leaves mAttentionPage unchanged, so the next bottom pull retries the
				// same page.
				mSrlLayout.setRefreshingDown(false);
				mSrlLayout.setRefreshingUp(false);
			}
		});
		launcher.excute(BeanBaseWatchList.class);
	}

	/**
	 * Same flow as getAttentionData, but the results update mFansPage and mFansAdapter.
	 */
	public void getFansData(final int page){
		if(PatchProxy.isSupport(new Object[]{new Integer(page)},this,changeQuickRedirect,false,23080,new Class[]{Integer.TYPE},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(page)},this,changeQuickRedirect,false,23080,new Class[]{Integer.TYPE},Void.TYPE);
			return;
		}
		HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/user/watchlist");
		// This parameter is the only request difference between the fans list and the watch list.
		launcher.putParam("type","fans");
		launcher.putParam("page",page+"");
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object obj) {
				if(PatchProxy.isSupport(new Object[]{obj},this,changeQuickRedirect,false,23085,new Class[]{Object.class},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{obj},this,changeQuickRedirect,false,23085,new Class[]{Object.class},Void.TYPE);
					return;
				}
				if(getActivity() == null){
					return;
				}
				BeanBaseWatchList result = (BeanBaseWatchList) obj;
				if(result.succ){
					if(result.data != null){
						mFansPage = page + 1;
						if (page == 1) {
							mFansAdapter.addItems(result.data, true);
						} else {
							mFansAdapter.addItems(result.data, false);
						}
					}else{
						if(page != 1){
							mSrlLayout.setRefreshingDownAble(false);
						}
					}

				}
				mSrlLayout.setRefreshingUp(false);
				mSrlLayout.setRefreshingDown(false);

			}

			@Override
			public void doFailure(int code, String msg) {
				if(PatchProxy.isSupport(new Object[]{new Integer(code),msg},this,changeQuickRedirect,false,23086,new Class[]{Integer.TYPE,String.class},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{new Integer(code),msg},this,changeQuickRedirect,false,23086,new Class[]{Integer.TYPE,String.class},Void.TYPE);
					return;
				}
				if(getActivity() == null){
					return;
				}
				mSrlLayout.setRefreshingDown(false);
				mSrlLayout.setRefreshingUp(false);
			}
		});
		launcher.excute(BeanBaseWatchList.class);
	}

}
