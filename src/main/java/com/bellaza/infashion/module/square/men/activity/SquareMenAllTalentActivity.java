/*
 * Screen that lists all talents in a vertical RecyclerView and pages through them with a
 * server-supplied cursor. onCreate binds the views, attaches the adapter, shows the loading page
 * and requests the first page with a null cursor. Each successful response replaces the list when
 * the cursor is empty and appends to it otherwise, then stores the cursor from the response for
 * the next request. Pull-down clears the cursor and reloads; pull-up requests again with the
 * stored cursor. The apply button opens a web page.
 */
package com.bellaza.infashion.module.square.men.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.webview.BrowserForNativeAvtivity;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.men.adapter.SquareMenAllTalentAdapter;
import com.bellaza.infashion.module.square.men.bean.BeanBaseSquareAllTalent;
import com.bellaza.infashion.module.square.men.util.SquareForMenConstants;

/**
 * @Description 全部达人
 */
public class SquareMenAllTalentActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvBack, mTvTitle, mTvApplyTalent;
	private RecyclerView mLvAllTalentList;
	private SwipeRefreshLayoutIn mSrlRefresh;
	private SquareMenAllTalentAdapter mSquareMenAllTalentAdapter;
	/**
	 * Null before the first request and "" after a pull-down; TextUtils.isEmpty treats both as a
	 * first-page request.
	 */
	private String cursor;// 用于标识分页的请求位置，首次置空

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_men_activity_all_talent);
		mTvBack = (TextView) findViewById(R.id.transition_common_navigation_bar_left);
		mTvTitle = (TextView) findViewById(R.id.transition_common_navigation_bar_mid);
		mLvAllTalentList = (RecyclerView) findViewById(R.id.square_men_all_talent_list);
		mSrlRefresh = (SwipeRefreshLayoutIn) findViewById(R.id.square_men_all_talent_refresh);
		mTvApplyTalent = (TextView) findViewById(R.id.transition_common_navigation_bar_right);
		initViewConfig();
		showLoadingPage();// 显示loading界面
		getAllTalentData();
	}

	@Override
	public boolean enableLoadingPage() {
		return true;// 启用loading界面
	}

	private void initViewConfig() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
		mLvAllTalentList.setLayoutManager(linearLayoutManager);
		mSquareMenAllTalentAdapter = new SquareMenAllTalentAdapter(this);
		mLvAllTalentList.setAdapter(mSquareMenAllTalentAdapter);
		mTvTitle.setText(R.string.square_men_all_talent_title_text);
		mTvApplyTalent.setVisibility(View.VISIBLE);
		mTvApplyTalent.setText(R.string.square_eretar_title_right_apply);
	}

	private void getAllTalentData() {
		HttpLauncher httpLauncher = new HttpLauncher(this, 0, SquareForMenConstants.HOST, "client/square/alltalent");
		httpLauncher.putParam("cursor", cursor);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

			@Override
			public void doSuccess(Object object) {
				// The loading page is hidden on both success and failure, so it is shown only
				// until the first response arrives.
				hideLoadingPage();
				BeanBaseSquareAllTalent beanBaseSquareAllTalent = (BeanBaseSquareAllTalent) object;
				// When succ is false, the list and cursor stay as they were, but the refresh
				// indicators below are still stopped.
				if (beanBaseSquareAllTalent.succ) {
					if (beanBaseSquareAllTalent.data != null && beanBaseSquareAllTalent.data.list != null) {
						// The cursor is checked before it is overwritten below, so this tests the
						// cursor that was sent with this request.
						if (!TextUtils.isEmpty(cursor)) {// 如果为分页请求
							mSquareMenAllTalentAdapter.addData(beanBaseSquareAllTalent.data.list);
						} else {// 首次加载或下拉刷新请求
							mSquareMenAllTalentAdapter.resetData(beanBaseSquareAllTalent.data.list);
						}
						// On the next pull-up, the cursor returned here is sent back, and that
						// response is appended rather than replacing the list.
						cursor = beanBaseSquareAllTalent.data.breakpoints.cursor;// 上拉请求的cursor
					} else {// 没有更多达人了
						// When the response has no list, the cursor is left as it was and
						// setRefreshingDownAble(false) is called.
						mSrlRefresh.setRefreshingDownAble(false);
					}
				}
				// Both indicators are cleared whichever direction started the request, because the
				// callback cannot tell which one did.
				mSrlRefresh.setRefreshingDown(false);
				mSrlRefresh.setRefreshingUp(false);
			}

			@Override
			public void doFailure(int code, String reponse) {
				hideLoadingPage();
				mSrlRefresh.setRefreshingDown(false);
				mSrlRefresh.setRefreshingUp(false);
			}
		});
		// The response is parsed into BeanBaseSquareAllTalent, which is why doSuccess can cast its
		// argument without checking.
		httpLauncher.excute(BeanBaseSquareAllTalent.class);

	}

	@Override
	public void onStart() {
		super.onStart();
		setListener();
	}

	/**
	 * Runs from onStart, so each time the screen becomes visible again, new listener objects
	 * replace the earlier ones.
	 */
	private void setListener() {
		mTvBack.setOnClickListener(this);
		mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {

			@Override
			public void onRefresh(int direction) {
				// Only directions 1 and 2 are handled; any other value starts no request.
				if (direction == 1) {// 下拉刷新
					// Clearing the cursor makes the next success replace the list instead of
					// appending to it.
					cursor = "";
					getAllTalentData();
				} else if (direction == 2) {// 上拉刷新
					getAllTalentData();
				}
			}
		});
		mTvApplyTalent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Builds the URL from the shared square host plus a fixed path, and turns off
				// sharing in the browser screen.
				Intent intent = new Intent(SquareMenAllTalentActivity.this, BrowserForNativeAvtivity.class);// 达人申请,跳转到h5
				intent.putExtra("webview_title", getString(R.string.square_eretar_title_right_apply));
				intent.putExtra("webview_url", SquareConstants.HOST + "appuser/masterapply");
				intent.putExtra("ifshowshare", false);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the back view is routed here; the apply button has its own listener.
		if (id == R.id.transition_common_navigation_bar_left) {
			this.finish();
		}
	}

}
