/*
 * Shows a paged list of visitors loaded from the timeline visitor endpoint, and switches to an
 * empty-state layout when the first page is empty or fails. Paging sends both a page number and a
 * server cursor. Each successful response with items stores page + 1 and the cursor it returned,
 * and the next bottom pull sends both back to getData. initView starts the chain with page 1 and
 * an empty cursor.
 */
package com.bellaza.infashion.visitor.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.bellaza.infashion.visitor.adapter.FromUserAdapter;
import com.bellaza.infashion.visitor.bean.BeanBaseVisitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description:访客-来自用户fragment
 */
public class FromUserFragment extends BaseFragment{

	public static ChangeQuickRedirect changeQuickRedirect;
	private SwipeRefreshLayoutIn mSrlLayout;
	private RecyclerView mRv;
	private LinearLayout mLlNull;
	private FromUserAdapter mAdapter;
	/**
	 * Next page to request; it only moves forward on a response that contains items.
	 */
	private int mCurPage;
	/**
	 * Cursor taken from the last response that had items and sent with the next request; it is
	 * unset until such a response arrives.
	 */
	private String mCursor;

	@Override
	public View inflateFragment(ViewGroup parent) {
		if(PatchProxy.isSupport(new Object[]{parent},this,changeQuickRedirect,false,23087,new Class[]{ViewGroup.class},View.class)){
			return (View)PatchProxy.accessDispatch(new Object[]{parent},this,changeQuickRedirect,false,23087,new Class[]{ViewGroup.class},View.class);
		}else{
			return mInflater.inflate(R.layout.visitor_from_user_fragment,parent,false);
		}
	}

	@Override
	public void initView() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,23088,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,23088,new Class[0],Void.TYPE);
			return;
		}
		setUpLoadingView((ViewGroup)mVParent);
		showLoadingPage();

		mSrlLayout = (SwipeRefreshLayoutIn) findViewById(R.id.srl_visitor_from_user);
		mRv = (RecyclerView) findViewById(R.id.rv_visitor_from_user);
		mLlNull = (LinearLayout) findViewById(R.id.ll_visitor_from_to_user_null);
		mSrlLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
			@Override
			public void onRefresh(int type) {
				if(PatchProxy.isSupport(new Object[]{new Integer(type)},this,changeQuickRedirect,false,23091,new Class[]{Integer.TYPE},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{new Integer(type)},this,changeQuickRedirect,false,23091,new Class[]{Integer.TYPE},Void.TYPE);
					return;
				}
				// 2: pulled from the bottom, load the next page
				if (type == 2) {
					getData(mCurPage,mCursor);
				}
			}
		});
		// The upward refresh is off; only the bottom load-more pull triggers requests.
		mSrlLayout.setRefreshingUpAble(false);
		// The adapter, layout manager and first request all need the activity, so they are skipped
		// when there is none, and the loading page then stays up.
		if(getActivity() != null){
			mAdapter = new FromUserAdapter(getActivity());
			mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
			mRv.setAdapter(mAdapter);
			getData(1,"");
		}

	}

	public void getData(final int page, String cursor) {
		if(PatchProxy.isSupport(new Object[]{new Integer(page),cursor},this,changeQuickRedirect,false,23089,new Class[]{Integer.TYPE,String.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(page),cursor},this,changeQuickRedirect,false,23089,new Class[]{Integer.TYPE,String.class},Void.TYPE);
			return;
		}
		HttpLauncher http = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/timeline/visitor");
		http.putParam("page",page + "");
		http.putParam("cursor",cursor);
		http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object obj) {
				if(PatchProxy.isSupport(new Object[]{obj},this,changeQuickRedirect,false,23092,new Class[]{Object.class},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{obj},this,changeQuickRedirect,false,23092,new Class[]{Object.class},Void.TYPE);
					return;
				}
				if(getActivity() == null){
					return;
				}
				hideLoadingPage();
				BeanBaseVisitor result = (BeanBaseVisitor) obj;
				if(result.succ){
					// A page counts as loaded only if data and items are present and items is not
					// empty; an empty list is handled the same as missing data.
					if(result.data != null && result.data.items != null && !result.data.items.isEmpty()){
						mCurPage = page + 1;
						mCursor = result.data.cursor;
						if (page == 1) {
							mAdapter.addItems(result.data, true);
						} else {
							mAdapter.addItems(result.data, false);
						}
					}else{
						// Example: an empty page 1 hides the list and shows the empty state; an
						// empty page 3 stops bottom loading and asks the adapter for its footer,
						// keeping the loaded items on screen.
						if (page == 1) {
							showNullPage();
						}else{
							mSrlLayout.setRefreshingDownAble(false);
							mAdapter.showFooterView();
						}
					}
				}else{
					// A result with succ false only changes the view on page 1; on later pages the
					// counters stay, so the next pull retries.
					if (page == 1) {
						showNullPage();
					}
				}
				mSrlLayout.setRefreshingUp(false);
				mSrlLayout.setRefreshingDown(false);
			}

			@Override
			public void doFailure(int code, String msg) {
				if(PatchProxy.isSupport(new Object[]{new Integer(code),msg},this,changeQuickRedirect,false,23093,new Class[]{Integer.TYPE,String.class},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{new Integer(code),msg},this,changeQuickRedirect,false,23093,new Class[]{Integer.TYPE,String.class},Void.TYPE);
					return;
				}
				if(getActivity() == null){
					return;
				}
				hideLoadingPage();
				// A failure on page 1 shows the empty state; on any page the error code is shown
				// in a toast.
				if (page == 1) {
					showNullPage();
				}
				ToastUtil.showTextShort(getActivity(),"网络错误 : " + code);
				mSrlLayout.setRefreshingDown(false);
				mSrlLayout.setRefreshingUp(false);
			}
		});
		http.excute(BeanBaseVisitor.class);
	}

	public void showNullPage() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,23090,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,23090,new Class[0],Void.TYPE);
			return;
		}
		// The whole refresh layout, list included, is hidden in favour of the empty-state layout;
		// no code in this class makes the list visible again.
		mSrlLayout.setVisibility(View.GONE);
		mLlNull.setVisibility(View.VISIBLE);
	}
}
