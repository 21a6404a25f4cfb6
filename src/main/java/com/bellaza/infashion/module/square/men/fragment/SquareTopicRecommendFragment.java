/*
 * Shows the topic recommendation feed in a pull-to-refresh list with cursor-based paging. initView
 * builds the list with a hidden loading footer, attaches the adapter and issues the first request;
 * onStart installs the refresh listener. Refresh mode 1 clears the cursor and reloads, and mode 2
 * shows the footer and fetches the next page. getData posts the current cursor, and
 * GetTopicRecDataListener replaces or appends items depending on whether that cursor was empty. It
 * then stores the returned cursor and keeps loading enabled only while the cursor is non-empty.
 */
package com.bellaza.infashion.module.square.men.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.square.men.adapter.SquareTopicRecAdapter;
import com.bellaza.infashion.module.square.men.bean.BeanBaseSquareTopicRec;
import com.bellaza.infashion.module.square.men.util.SquareForMenConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareTopicRecommendFragment extends BaseFragment {
	private static final String TAG = "SquareTopicRecommendFragment";
	/**
	 * Checked by PatchProxy at the top of every method; when it reports support for the method's
	 * id, the call is dispatched there and the body below is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private SwipeRefreshLayoutIn mSrlRecommend;
	private ListView mLvRecommend;
	private SquareTopicRecAdapter mAdapter;
	/**
	 * Paging state shared by the refresh listener and the response callback: empty means the next
	 * result replaces the list, anything else means it is appended.
	 */
	private String cursor = "";
	private View mBottomView;
	@Override
	public View inflateFragment(ViewGroup container) {
		if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 15849, new Class[]{ViewGroup.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 15849, new Class[]{ViewGroup.class}, View.class);
		}
		return mInflater.inflate(R.layout.fragment_square_topic_recommend, container, false);
	}

	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15850, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15850, new Class[0], void.class);
			return;
		}
		mSrlRecommend = (SwipeRefreshLayoutIn) findViewById(R.id.swipe_square_recommend);
		// Inflated with no parent and kept hidden until a load-more starts.
		mBottomView = LayoutInflater.from(getActivity()).inflate(R.layout.bussiness_loading_more_footer, null);
		mBottomView.setVisibility(View.GONE);
		mLvRecommend = (ListView) findViewById(R.id.square_lv_recommend);
		mAdapter = new SquareTopicRecAdapter(getActivity());
		// The footer goes in before setAdapter, which ListView requires on older platform
		// versions.
		mLvRecommend.addFooterView(mBottomView);
		mLvRecommend.setAdapter(mAdapter);
		// The first load runs with the empty cursor, so its result resets the adapter.
		getData();
		SlideUpDownDetector lvRecommendSlideUpDownDetector = new SlideUpDownDetector();
		lvRecommendSlideUpDownDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			public void onSlideUp() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15854, new Class[0], void.class)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15854, new Class[0], void.class);
					return;
				}
				//友盟统计
				StatisticsUtil.Umeng.onEvent(R.string.um_topic_down_man);
			}
			
			@Override
			public void onSlideDown() {
				
			}
		});
		mLvRecommend.setOnTouchListener(lvRecommendSlideUpDownDetector);
	}

	@Override
	public void onStart() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15851, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15851, new Class[0], void.class);
			return;
		}
		super.onStart();
		// Runs on every start, so the refresh listener is installed again each time the fragment
		// starts.
		setListener();
	}
	/**
     * 下拉刷新
     */
	private void setListener() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15852, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15852, new Class[0], void.class);
			return;
		}
		mSrlRecommend.setIsUsePreload(true);
		mSrlRecommend.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onRefresh(int mode) {
				if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, 15855, new Class[]{int.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, 15855, new Class[]{int.class}, void.class);
					return;
				}
				// 1: reload from the first page, 2: load the next page
				if (mode == 1) {
					// Clearing the cursor is what makes doSuccess call resetItems instead of
					// addItems.
					cursor = "";
					getData();
				} else if (mode == 2){
					// The footer stays visible until doSuccess or doFailure hides it.
					mBottomView.setVisibility(View.VISIBLE);
					getData();
				}
			}
		});
	}
	
	private void getData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15853, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15853, new Class[0], void.class);
			return;
		}
		HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0,
                SquareForMenConstants.HOST, SquareForMenConstants.Api.DISCOVER_TOPIC);
		// The current cursor; an empty one asks for the first page.
		httpLauncher.putParam("cursor",cursor);
        httpLauncher.setOnCompleteListener(new GetTopicRecDataListener());
        httpLauncher.excute(BeanBaseSquareTopicRec.class);
	}
	
	private class GetTopicRecDataListener implements HttpCore.OnCompleteListener {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void doSuccess(Object obj) {
			if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 15856, new Class[]{Object.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 15856, new Class[]{Object.class}, void.class);
				return;
			}
			if(obj!=null){
				BeanBaseSquareTopicRec beanBaseSquareTopicRec = (BeanBaseSquareTopicRec) obj;
				if(beanBaseSquareTopicRec.succ&&beanBaseSquareTopicRec.data!=null&&beanBaseSquareTopicRec.data.photos!=null){
					// Example: a pull-down clears the cursor, so page one replaces the list; if it
					// returns cursor "c1", the next load-more sends "c1" and its photos are
					// appended.
					if (TextUtils.isEmpty(cursor)) {
						mAdapter.resetItems(beanBaseSquareTopicRec.data.photos);
					} else {
						mAdapter.addItems(beanBaseSquareTopicRec.data.photos);
					}
					// Stores the server's token even when it is empty, which marks the last page.
					cursor = beanBaseSquareTopicRec.data.cursor;
					// So the down refresh stays enabled only while another page token exists.
					mSrlRecommend.setRefreshingDownAble(!TextUtils.isEmpty(cursor));
				}
				// Reached for any non-null result, usable or not, so the footer and both
				// indicators are cleared either way.
				mBottomView.setVisibility(View.GONE);
				mSrlRecommend.setRefreshingDown(false);
				mSrlRecommend.setRefreshingUp(false);
			}
		}

		@Override
		public void doFailure(int statuCode, String reason) {
			// Leaves the list and cursor untouched, so the next load-more asks for the same page
			// again.
			if (PatchProxy.isSupport(new Object[]{statuCode, reason}, this, changeQuickRedirect, false, 15857, new Class[]{int.class, String.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{statuCode, reason}, this, changeQuickRedirect, false, 15857, new Class[]{int.class, String.class}, void.class);
				return;
			}
			mBottomView.setVisibility(View.GONE);
			mSrlRecommend.setRefreshingDown(false);
			mSrlRecommend.setRefreshingUp(false);
		}
		
	}
}
