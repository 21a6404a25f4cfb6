/*
 * Shows a paged list of visit-log entries fetched from the "client/user/visitlog" path, with an
 * empty-state panel when there is nothing to show. initView wires the views, the refresh listener
 * and the adapter, then requests page 1 with an empty cursor. Each successful response with
 * non-null data stores the next page number and the server cursor in mCurPage and mCursor, and the
 * next load-more call reuses them. Page 1 replaces the adapter contents and later pages append; an
 * empty later page stops further loading and shows the adapter footer. Every method first asks
 * PatchProxy whether a replacement is registered in changeQuickRedirect, and if so forwards the
 * call and skips its own body.
 */
package com.bellaza.infashion.visitor.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.visitor.adapter.ToUserAdapter;
import com.bellaza.infashion.visitor.bean.BeanBaseVisitorLog;
import com.bellaza.lib.in.delegate.view.SwipeMenuRecyclerView;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToUserFragment extends BaseFragment {
	/**
	 * Patch target checked by PatchProxy.isSupport at the start of each method of this class;
	 * while no replacement is registered, the local bodies run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Next page to request on load-more. It is set to page + 1 only after a successful response
	 * with non-null data, so it holds 0 until the first such response.
	 */
	private int mCurPage;
	/**
	 * Cursor returned with the last loaded page and sent back with the next request; it stays null
	 * until a response with data arrives.
	 */
	private String mCursor;
	
	private SwipeRefreshLayoutIn mSrlLayout;
	private LinearLayout mLlNull;
	private LinearLayout mLlToHide;
	private SwipeMenuRecyclerView mRv;
	
	private ToUserAdapter mAdapter;
	
	
	@Override
	public View inflateFragment(ViewGroup container) {
		if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 23097, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 23097, new Class[]{ViewGroup.class}, View.class);
        } else {
        	return mInflater.inflate(R.layout.visitor_to_user_fragment, container, false);
		}
		
	}

	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23098, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23098, new Class[]{}, Void.TYPE);
        } else {
        	// The loading view is shown before any request goes out and is hidden only in
        	// doSuccess or doFailure.
        	setUpLoadingView((ViewGroup)mVParent);
        	showLoadingPage();
        	mSrlLayout = (SwipeRefreshLayoutIn)findViewById(R.id.srl_visitor_to_user);
        	mRv = (SwipeMenuRecyclerView)findViewById(R.id.rv_visitor_to_user);
        	mLlNull = (LinearLayout)findViewById(R.id.ll_visitor_to_user_null);
        	mLlToHide = (LinearLayout)findViewById(R.id.ll_visitor_to_user_to_hide);
        	
        	mSrlLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				
				@Override
				public void onRefresh(int type) {
					if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 23103, new Class[]{int.class}, Void.TYPE)) {
			            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 23103, new Class[]{int.class}, Void.TYPE);
			        } else {
			        	switch (type) {
						case 2:
							getData(mCurPage, mCursor);
							break;
			        	}
					}
				}
			});
        	// The up direction is switched off here, and the down direction is switched off later
        	// in doSuccess once a later page comes back empty.
        	mSrlLayout.setRefreshingUpAble(false);
        	// The adapter and the first request need a live Activity; if there is none, nothing is
        	// loaded and the loading page stays on screen.
        	if (getActivity() != null) {
        		mAdapter = new ToUserAdapter(getActivity());
            	mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            	mRv.setAdapter(mAdapter);
            	// Page 1 with an empty cursor makes doSuccess replace the adapter contents rather
            	// than append to them.
            	getData(1, "");
			}
        	mLlToHide.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23104, new Class[]{View.class}, Void.TYPE)) {
			            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23104, new Class[]{View.class}, Void.TYPE);
			        } else {
			        	goToHideWhoActivity();
					}
				}
			});
		}
	}
	
	/**
	 * Opens the screen registered under the router path, using getActivitySafely() as the context.
	 */
	private void goToHideWhoActivity(){
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23099, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23099, new Class[]{}, Void.TYPE);
        } else {
        	Router.toActivity(getActivitySafely(), "diary/tohidewho");
		}
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23100, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23100, new Class[]{}, Void.TYPE);
        } else {
        	super.onDestroy();
		}
	}
	
	/**
	 * Sends page as a decimal string together with the cursor, and parses the reply into
	 * BeanBaseVisitorLog. page is final because both callbacks read it to tell a first load from a
	 * load-more.
	 */
	public void getData(final int page, String cursor){
		if (PatchProxy.isSupport(new Object[]{page, cursor}, this, changeQuickRedirect, false, 23101, new Class[]{int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{page, cursor}, this, changeQuickRedirect, false, 23101, new Class[]{int.class, String.class}, Void.TYPE);
        } else {
        	HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/user/visitlog");
        	launcher.putParam("page", page + "");
        	launcher.putParam("cursor", cursor);
        	launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
        		public static ChangeQuickRedirect changeQuickRedirect;
        		
        		@Override
        		public void doSuccess(Object obj) {
        			if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 23105, new Class[]{Object.class}, Void.TYPE)) {
        	            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 23105, new Class[]{Object.class}, Void.TYPE);
        	        } else {
        	        	hideLoadingPage();
            			// The reply can arrive after the fragment has detached; in that case no
            			// view or state is touched, though the loading page has already been
            			// hidden.
            			if (getActivity() != null) {
            				BeanBaseVisitorLog bean = (BeanBaseVisitorLog)obj;
            				if (bean.succ) {
            					if (bean.data != null && bean.data.items != null && !bean.data.items.isEmpty()) {
            						// For example, page 3 with items sets mCurPage to 4, takes the
            						// new cursor and appends the items.
            						mCurPage = page + 1;
            						mCursor = bean.data.cursor;
            						if (page == 1) {
            							mAdapter.addItems(bean.data, true);
									} else {
										mAdapter.addItems(bean.data, false);
									}
								} else if (bean.data != null) {
									mCurPage = page + 1;
									mCursor = bean.data.cursor;
									if (page == 1) {
										showNullPage();
									} else {
										mSrlLayout.setRefreshingDownAble(false);
										mAdapter.showFooterView();
									}
								} else {
									if (page == 1) {
										showNullPage();
									} else {
										mSrlLayout.setRefreshingDownAble(false);
										mAdapter.showFooterView();
									}
								}
							} else {
								if (page == 1) {
									showNullPage();
								}
							}
            				// Both refresh indicators are cleared after every success branch.
            				mSrlLayout.setRefreshingUp(false);
        					mSrlLayout.setRefreshingDown(false);
						} 
        	        }
        		}

				@Override
        		public void doFailure(int code, String error) {
					if (PatchProxy.isSupport(new Object[]{code, error}, this, changeQuickRedirect, false, 23106, new Class[]{int.class, String.class}, Void.TYPE)) {
			            PatchProxy.accessDispatch(new Object[]{code, error}, this, changeQuickRedirect, false, 23106, new Class[]{int.class, String.class}, Void.TYPE);
			        } else {
			        	hideLoadingPage();
			        	if (getActivity() != null) {
			        		if (page == 1) {
								showNullPage();
							}
			        		// The toast shows the fixed prefix followed by the numeric code; for
			        		// example, code 500 gives "网络错误 : 500".
			        		ToastUtil.showTextShort(getActivity(), "网络错误 : " + code);
			        		mSrlLayout.setRefreshingDown(false);
			        		mSrlLayout.setRefreshingUp(false);
						}
					}
        		}
        	});
        	launcher.excute(BeanBaseVisitorLog.class);
		}
	}
	
	/**
	 * Hides the refresh layout, which holds the list, and shows the empty panel. Nothing in this
	 * class reverses this.
	 */
	public void showNullPage(){
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23102, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23102, new Class[]{}, Void.TYPE);
        } else {
        	mSrlLayout.setVisibility(View.GONE);
        	mLlNull.setVisibility(View.VISIBLE);
		}
	}
}
