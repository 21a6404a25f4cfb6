/*
 * Shows a paged grid of diary photos fetched from "client/play/photolist" for the user to pick
 * from, then submits the adapter's selection as JSON to "client/play/playapply". onCreate builds
 * views and members, shows the loading page and requests page 1; onStart attaches click and scroll
 * listeners, and the scroll listener's load-more callback requests the page held in mCurPage.
 * Load-more starts disabled and is enabled only after a page with items arrives, while an empty,
 * failed or unsuccessful reply marks loading over. On any submit outcome the activity hides its
 * dialog, posts a SimplePlaySubmitSucceedHintEvent on the default EventBus with the first selected
 * photo's url, and finishes.
 */
package com.bellaza.infashion.module.simpleplay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.busevent.square.SimplePlaySubmitSucceedHintEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore.OnCompleteListener;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.view.HeaderGridView;
import com.bellaza.infashion.lib.widget.refresh.ListOnScrollListener;
import com.bellaza.infashion.lib.widget.refresh.ListOnScrollListener.OnLoadMoreListener;
import com.bellaza.infashion.module.simpleplay.adapter.ChooseFromDiaryAdapter;
import com.bellaza.infashion.module.simpleplay.bean.BeanBaseCommon;
import com.bellaza.infashion.module.simpleplay.bean.BeanBaseGetSimplePlayPhotoList;
import com.bellaza.infashion.module.simpleplay.bean.BeanBaseGetSimplePlayPhotoList.BeanDataGetSimplePlayPhotoList;
import com.bellaza.infashion.module.simpleplay.util.SimplePlayConstants;
import com.bellaza.infashion.module.square.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *摘图 界面
 */
public class ChooseFromDiaryActivity extends BaseActivity implements OnClickListener{
	
	private static final String TAG = "ChooseFromDiaryActivity";
	
	private View mVBack;
	private TextView mTvTitle;
	private View mVPreview;
	private TextView mTvSelectedNum;
	private View mVComplete;
	private HeaderGridView mGvPhotos;
	private ChooseFromDiaryAdapter mAdapter;
	/**
	 * Shared by the grid and the reply handler: the handler toggles load-more and load-over on it,
	 * and the grid's scroll events trigger getPhotoList through it.
	 */
	private ListOnScrollListener mOnScrollListener;
	/**
	 * Number of the next page to request. It rises only after a page returns items, so an empty or
	 * failed page leaves it unchanged; the value 1 also tells the reply handler to attach the
	 * header and adapter.
	 */
	private int mCurPage = 1;
	private ShowSthUtil mShowSthUtil;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simpleplay_choose_from_diary_activity);		
		// Views must exist before setDataToView writes the title, and the adapter and scroll
		// listener must exist before getPhotoList's reply uses them.
		initViews();
		initMembers();
		setDataToView();
		// Every branch of GetPhotoListListener hides this loading page again, including null
		// replies and failures.
		showLoadingPage();
		getPhotoList();
	}
	
	@Override
	public boolean enableLoadingPage() {
		return true;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs again each time the activity becomes visible, so these assignments repeat;
		// setOnClickListener replaces the earlier listener rather than adding another.
		setListeners();
	}

	private void initMembers(){
		mAdapter = new ChooseFromDiaryAdapter(this);
		mOnScrollListener = new ListOnScrollListener();
		// Kept off so scrolling cannot request page 2 before page 1 has answered;
		// GetPhotoListListener enables it once items arrive.
		mOnScrollListener.setIsLoadMoreEnable(false);
		mShowSthUtil = new ShowSthUtil(this);
	}
	
	private void initViews() {
		mVBack = findViewById(R.id.fl_layout_left);
		mTvTitle = (TextView) findViewById(R.id.title_bar_title);
		mVPreview = findViewById(R.id.iv_bottom_preview);
		mTvSelectedNum = (TextView) findViewById(R.id.tv_photo_selected_num);
		mVComplete = findViewById(R.id.tv_choose_photo_complete);
		mGvPhotos = (HeaderGridView) findViewById(R.id.gv_photos_to_choose);
	}

	private void setDataToView() {
		String title = getString(R.string.simpleplay_choose_from_diary_title);
		// The title string is a format pattern filled with the login name; an empty or null name
		// falls back to a separate default title instead.
		String name = LoginPrefs.getInstance(this).getLoginData().name;
		if(!TextUtils.isEmpty(name)){
			title = String.format(title, name);
			mTvTitle.setText(title);
		}else{
			mTvTitle.setText(R.string.simpleplay_choose_from_diary_title_default);
		}
	}

	private void setListeners() {
		mVBack.setOnClickListener(this);
		mVPreview.setOnClickListener(this);
		mVComplete.setOnClickListener(this);
		mOnScrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				getPhotoList();
			}
		});
		mGvPhotos.setOnScrollListener(mOnScrollListener);
	}
	
	/**
	 * A positive count shows the badge with that number; zero or less hides it with GONE so it
	 * takes no layout space.
	 */
	public void updateSelectedNum(int num){
		if(num > 0){
			mTvSelectedNum.setText(String.valueOf(num));
			mTvSelectedNum.setVisibility(View.VISIBLE);
		}else{
			mTvSelectedNum.setVisibility(View.GONE);
		}
	}
	
	// Click
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.fl_layout_left) {//back
			goBack();
		} else if (id == R.id.iv_bottom_preview) {//preview
			gotoPreview();
		} else if (id == R.id.tv_choose_photo_complete) {//complete
			gotoComplete();
		}
	}

	private void goBack(){
		finish();
	}
	
	private void gotoPreview(){
	}

	private void gotoComplete(){
		if(mAdapter == null){
			return;
		}
		List<?> list = mAdapter.getSelectList();
		// An empty selection only shows a toast and sends nothing, which guarantees
		// getSubmitResult later finds at least one item.
		if(list == null || list.size() == 0){
			toastShort(getString(R.string.simpleplay_choose_from_diary_selected_count_limit_2));
		}else{
			mShowSthUtil.showLoadingDialog();
			HttpLauncher task = new HttpLauncher(ChooseFromDiaryActivity.this, 1,
					SimplePlayConstants.HOST, "client/play/playapply");
			// The selected items are serialized by fastjson into one JSON string sent as the
			// single pid_list parameter.
			String pidListJson = JSON.toJSONString(mAdapter.getSelectList());
			task.putParam("pid_list", pidListJson, true);
			task.setOnCompleteListener(new OnCompleteListener() {
				
				@Override
				public void doSuccess(Object object) {
					// A null reply is treated the same as a failed submission.
					if(object == null){
						getSubmitResult(false);
					}else{
						BeanBaseCommon bean = (BeanBaseCommon) object;
						if(bean.succ){
							getSubmitResult(true);
						}else{
							getSubmitResult(false);
						}
					}
				}
				
				@Override
				public void doFailure(int code, String reponse) {
					getSubmitResult(false);
				}
			});
			task.excute(BeanBaseCommon.class);
		}
	}
	
	/**
	 * Called on every submit outcome. It reads the first selected item's url, so the selection
	 * must still be non-empty when the reply arrives, then posts the event and closes the screen
	 * whether or not the submission succeeded.
	 */
	private void getSubmitResult(boolean succeed){
		mShowSthUtil.hideLoadingDialog();
		String path = mAdapter.getSelectList().get(0).url;
		SimplePlaySubmitSucceedHintEvent event = new SimplePlaySubmitSucceedHintEvent(succeed, path);
		EventBus.getDefault().post(event);
		ChooseFromDiaryActivity.this.finish();
	}
		
	/**
	 * Used only when page 1 arrives, before setAdapter, so the header is added once; inflating
	 * with a null parent leaves layout params to the grid.
	 */
	private void setHeaderView(){
		View header = LayoutInflater.from(ChooseFromDiaryActivity.this).inflate(R.layout.simpleplay_choose_from_diary_photo_list_header_view, null);
		mGvPhotos.addHeaderView(header);
	}

	/**
	 * 待摘取的日志图片列表
	 */
	private void getPhotoList(){
		// Requests the page in mCurPage; the reply handler, not this method, advances the counter,
		// so two requests started before a reply would both ask for the same page.
		HttpLauncher task = new HttpLauncher(this, 0, SimplePlayConstants.HOST,
				"client/play/photolist");
		task.putParam("page", String.valueOf(mCurPage));
		task.setOnCompleteListener(new GetPhotoListListener());
		task.excute(BeanBaseGetSimplePlayPhotoList.class);
	}
	
	/**
	 * Handles every photo-list reply, first page and later ones alike, and decides whether paging
	 * continues.
	 */
	private class GetPhotoListListener implements OnCompleteListener{

		@Override
		public void doSuccess(Object object) {
			// A null reply ends paging and hides the loading page without touching the grid.
			if(object == null){				
				hideLoadingPage();
				mOnScrollListener.setIsLoadOver(true);
			}else{
				BeanBaseGetSimplePlayPhotoList bean = (BeanBaseGetSimplePlayPhotoList) object;
				if(bean.succ){
					if(bean.data != null && bean.data.list != null
							&& bean.data.list.size() > 0){
						// Page 1 attaches header and adapter and replaces the items, while later
						// pages append. For example, after page 1 returns items mCurPage becomes
						// 2, so the next load-more sends page=2.
						if(mCurPage == 1){
							setHeaderView();
							mGvPhotos.setAdapter(mAdapter);
							mAdapter.resetItems(bean.data.list);
						}else{
							mAdapter.addItems(bean.data.list);
						}
						mCurPage ++;
						mAdapter.notifyDataSetChanged();
						// Enabling here, after the counter moved, ensures the next
						// scroll-triggered request asks for the following page.
						mOnScrollListener.setIsLoadMoreEnable(true);
					}else{
						if(mCurPage == 1){
						}
						// A successful reply with no items means the list is exhausted, so paging
						// stops for good.
						mOnScrollListener.setIsLoadOver(true);
					}
				}else{					
					// An unsuccessful reply also stops paging; the page number is not advanced, so
					// nothing retries it.
					mOnScrollListener.setIsLoadOver(true);
				}
				hideLoadingPage();
			}
		}
		
		@Override
		public void doFailure(int code, String reponse) {
			// A transport failure ends paging just like an empty page.
			hideLoadingPage();
			mOnScrollListener.setIsLoadOver(true);
		}
		
	}
	
	
	//test
	private void test(){
		// Builds 28 default-constructed items and runs them through the same first-page-or-append
		// branch as a successful reply, advancing mCurPage and enabling load-more.
		List<BeanDataGetSimplePlayPhotoList> testList = new ArrayList<BeanBaseGetSimplePlayPhotoList.BeanDataGetSimplePlayPhotoList>();
		BeanDataGetSimplePlayPhotoList item1 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item2 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item3 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item4 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item5 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item6 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item7 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item8 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item9 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item10 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item11 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item12 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item13 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item14 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item15 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item16 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item17 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item18 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item19 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item20 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item21 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item22 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item23 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item24 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item25 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item26 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item27 = new BeanDataGetSimplePlayPhotoList();
		BeanDataGetSimplePlayPhotoList item28 = new BeanDataGetSimplePlayPhotoList();
		
		
		testList.add(item1);
		testList.add(item2);
		testList.add(item3);
		testList.add(item4);
		testList.add(item5);
		testList.add(item6);
		testList.add(item7);
		testList.add(item8);
		testList.add(item9);
		testList.add(item10);
		testList.add(item11);
		testList.add(item12);
		testList.add(item13);
		testList.add(item14);
		testList.add(item15);
		testList.add(item16);
		testList.add(item17);
		testList.add(item18);
		testList.add(item19);
		testList.add(item20);
		testList.add(item21);
		testList.add(item22);
		testList.add(item23);
		testList.add(item24);
		testList.add(item25);
		testList.add(item26);
		testList.add(item27);
		testList.add(item28);
		
		if(mCurPage == 1){
			setHeaderView();
			mGvPhotos.setAdapter(mAdapter);
			mAdapter.resetItems(testList);
		}else{
			mAdapter.addItems(testList);
		}
		mCurPage ++;
		mAdapter.notifyDataSetChanged();
		mOnScrollListener.setIsLoadMoreEnable(true);
	}
	
	
	
}
