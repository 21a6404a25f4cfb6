/*
 * Shows a square screen: a header with a horizontal talent list and two links sits above a
 * three-column photo grid that loads from the server one page at a time. onCreate binds the views,
 * builds the header and then the grid, shows the loading page, and starts the talent request and
 * the first photo request before it wires the listeners. The photo request shares paging state
 * (page number and last id) with the refresh and load-more listeners. A pull-down refresh resets
 * that state and runs both requests again, while the preload scroll listener asks for the next
 * page with isRefresh false. A hidden hot-type title bar, filled from the talent response, is
 * shown or hidden as the grid scrolls past its tenth to twelfth items.
 */
package com.bellaza.infashion.module.square.men.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.square.BeanDiscoverPhoto;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.abstracts.adapter.EssenceTitleRecyclerAdapter;
import com.bellaza.infashion.module.square.adapter.a210.RecyclerDiscoverAdapter;
import com.bellaza.infashion.module.square.bean.b210.BeanAbsDiscover;
import com.bellaza.infashion.module.square.bean.b210.BeanBaseSquareBottom;
import com.bellaza.infashion.module.square.bean.b210.BeanDataDiscover;
import com.bellaza.infashion.module.square.function.DiscoverExposureStatistics;
import com.bellaza.infashion.module.square.listeners.PreloadRecyclerOnScrollListener;
import com.bellaza.infashion.module.square.men.adapter.SquareMenTalentAdapter;
import com.bellaza.infashion.module.square.men.bean.BeanBaseTalentList;
import com.bellaza.infashion.module.square.men.bean.BeanDataTalentList;
import com.bellaza.infashion.module.square.men.util.SquareForMenConstants;
import com.bellaza.infashion.module.square.view.VerticalTouchSlopSwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SquareMenSquareActivity extends BaseActivity implements View.OnClickListener {

	private VerticalTouchSlopSwipeRefreshLayout mSrlrefresh;
	private View mVHeader;
	private TextView mTvAllTalent;
	private TextView mTvTalentType;
	private RecyclerView mRvTalentList;
	private TextView mTvFooter;
	private TextView mTvBack;
	private TextView mTvTitle;
	private HorizontalRecyclerView mRecyclerEssenceBar;
	private EssenceTitleRecyclerAdapter mRecyclerTitleAdapter;
	private RecyclerView mRvTalentPiclist;
	private SquareMenTalentAdapter mRecyclerTalentAdapter;
	private View mVLoadingMore;
	private RecyclerDiscoverAdapter mRecyclerDiscoverAdapter;
	private GridLayoutManager mGridLayoutManager;

	// 分页参数
	private int mDiscoverCurPage = 1;
	/**
	 * Cursor sent as last_id along with the page number above. It is reset to "0" on refresh and
	 * replaced by breakpoints.last_id from each non-empty photo response that has one.
	 */
	private String mDiscoverLastId = "0";

	private ShowSthUtil mShowSthUtil;

	private int mLastClickDiscoverPosition = -1;
	/**
	 * One listener instance is installed on the refresh layout and is also told by getPicData
	 * whether more pages exist, so its load-over and load-more flags carry state from one request
	 * to the next.
	 */
	private PreloadRecyclerOnScrollListener mPreloadRecyclerOnScrollListener = new PreloadRecyclerOnScrollListener();

	/**
	 * Categories from the talent response. It stays null until a response with categories arrives,
	 * and it is passed unchanged to the channel type screen.
	 */
	private List<BeanDataTalentList.BeanItemCategory> mChannelTypeData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_men_activity_talent);
		this.mRvTalentPiclist = (RecyclerView)findViewById(R.id.square_men_rv_discover);
		this.mSrlrefresh = (VerticalTouchSlopSwipeRefreshLayout)findViewById(R.id.square_men_talent_refresh);
		this.mTvBack = (TextView)findViewById(R.id.transition_common_navigation_bar_left);
		this.mTvTitle = (TextView)findViewById(R.id.transition_common_navigation_bar_mid);
		this.mTvFooter = (TextView)findViewById(R.id.square_men_footer);
		this.mRecyclerEssenceBar = (HorizontalRecyclerView)findViewById(R.id.recycler_essence_bar);
		this.mVLoadingMore = findViewById(R.id.layout_loading_more);
		this.mShowSthUtil = new ShowSthUtil(this);

		// The header must be inflated before setConfig, because setConfig hands mVHeader to the
		// grid adapter.
		initHeaderView();

		setConfig();
		// Both requests run at the same time, but only the photo request hides the loading page,
		// on success or on failure.
		showLoadingPage();
		getTalenterData();//达人接口
		getPicData(true);//达人图片数据接口
		setListenter();

	}


	@Override
	public boolean enableLoadingPage() {
		return true;
	}

	private void initHeaderView(){
		// Inflated without a parent, because the grid adapter places it as the grid's first row.
		mVHeader = LayoutInflater.from(this).inflate(R.layout.square_men_talent_header, null);
		mTvAllTalent = (TextView) mVHeader.findViewById(R.id.square_men_all_talent);
		mTvTalentType = (TextView) mVHeader.findViewById(R.id.square_men_channel_type);
		mRvTalentList = (RecyclerView) mVHeader.findViewById(R.id.square_men_talenter_list);
		LinearLayoutManager rvTagManager = new LinearLayoutManager(this);
		rvTagManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRvTalentList.setLayoutManager(rvTagManager);
		mRecyclerTalentAdapter = new SquareMenTalentAdapter(this);
		mRvTalentList.setAdapter(mRecyclerTalentAdapter);
		// Stays disabled until a talent response with talents enables it.
		mRvTalentList.setEnabled(false);
	}

	private void setConfig(){
		mRvTalentPiclist.setEnabled(false);
		// The grid has three columns, and the span lookup below makes the header row full width.
		mGridLayoutManager = new GridLayoutManager(this, 3);
		mRvTalentPiclist.setLayoutManager(mGridLayoutManager);
		mGridLayoutManager.setSpanSizeLookup(mDiscoverRecyclerSpanLookup);
		mRecyclerDiscoverAdapter = new RecyclerDiscoverAdapter(this);
		mRecyclerDiscoverAdapter.setHeader(mVHeader);
		mRvTalentPiclist.setAdapter(mRecyclerDiscoverAdapter);
		mSrlrefresh.setProgressBackgroundColorSchemeColor(Color.parseColor("#ececec"));
		// 设置需要测量是否滑动到底部再决定触发上拉加载更多
		mSrlrefresh.setIsUsePreload(true);		
		mTvTitle.setText(R.string.square_men_talent_title);
		
		// Starts hidden. Only the scroll listener in setListenter shows it, and only the talent
		// response fills and enables it.
		mRecyclerEssenceBar.setVisibility(View.GONE);
		mRecyclerTitleAdapter =  new EssenceTitleRecyclerAdapter(this);
		LinearLayoutManager mTitleRecyclerLayoutManager = new LinearLayoutManager(this);
		mTitleRecyclerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerEssenceBar.setLayoutManager(mTitleRecyclerLayoutManager);
		mRecyclerEssenceBar.setAdapter(mRecyclerTitleAdapter);
		mRecyclerEssenceBar.setEnabled(false);
		setGestureDetector();
	}

	/**
	 * Requests one page of photos with the current page and last id. When the response has items,
	 * it advances the paging state and either replaces the grid (isRefresh) or appends only the
	 * items not already shown. An empty item list disables down-direction refreshing and marks the
	 * preload listener as finished. An unsuccessful or data-less response, or a failure, also
	 * marks it finished.
	 */
	private void getPicData(boolean isRefresh){
		HttpLauncher http = new HttpLauncher(this, 0, SquareForMenConstants.HOST, "client/square/recommend");
		http.putParam("page", "" + mDiscoverCurPage);
		http.putParam("last_id", mDiscoverLastId);
		http.excute(BeanBaseSquareBottom.class);
		http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object object) {
				// Every success first clears the footer, the loading page and both refresh
				// indicators, so the screen settles whatever the payload holds.
				mTvFooter.setVisibility(View.GONE);
				hideLoadingPage();
				mSrlrefresh.setRefreshingUp(false);
				mSrlrefresh.setRefreshingDownAble(true);
				mSrlrefresh.setRefreshingDown(false);
				BeanBaseSquareBottom base = (BeanBaseSquareBottom) object;
				if(base.succ && base.data != null && base.data.items != null){
				    if(base.data.items.size() > 0){
				      mVLoadingMore.setVisibility(View.GONE);
				      // Turns load more back on, since a refresh switches it off.
				      mPreloadRecyclerOnScrollListener.setIsLoadMoreEnable(true);
				      mRvTalentPiclist.setEnabled(true);
				      // For example, the first response moves the page from 1 to 2, so the next
				      // load more asks for page 2 with the returned last_id.
				      mDiscoverCurPage++;
				      if(base.data.breakpoints != null && base.data.breakpoints.last_id != null){
					mDiscoverLastId = base.data.breakpoints.last_id;
				      }
				      if(isRefresh){
					resetDiscoverDatasForThreeColumn(base.data.items, isRefresh);
				      } else {
					if (base.data.items.size() > 0) {
					  resetDiscoverDatasForThreeColumn(base.data.items, isRefresh);
					}
				      }
				    }else{
				      mSrlrefresh.setRefreshingDownAble(false);
				      mPreloadRecyclerOnScrollListener.setIsLoadOver(true);
				    }
				  } else {
				    mPreloadRecyclerOnScrollListener.setIsLoadOver(true);
				  }
			}

			@Override
			public void doFailure(int code, String reponse) {
				if (mSrlrefresh != null) {
					mSrlrefresh.setRefreshingUp(false);
				}
				mShowSthUtil.hideLoadingDialog();
				hideLoadingPage();
				mSrlrefresh.setRefreshingDownAble(true);
				mSrlrefresh.setRefreshingDown(false);
				// Once load over is set, no more load-more requests run until a refresh clears the
				// flag.
				mPreloadRecyclerOnScrollListener.setIsLoadOver(true);
			}
		});
	}

	/**
	 * Each non-null part of the talent response updates its own view: talents fill the header
	 * list, hot types fill the title bar, and categories are kept for the channel type screen. A
	 * failure changes nothing, so any earlier content stays.
	 */
	private void getTalenterData(){
		HttpLauncher http = new HttpLauncher(this, 0, SquareForMenConstants.HOST, "client/square/talent");
		http.excute(BeanBaseTalentList.class);
		http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object object) {
				BeanBaseTalentList bean = (BeanBaseTalentList)object;
				if(bean.succ && bean.data != null){
					if (bean.data.talents != null) {
					  mRvTalentList.setEnabled(true);    
					  mRecyclerTalentAdapter.resetDatas(bean.data.talents);
					}
					if(bean.data.hot_type != null){
					    mRecyclerEssenceBar.setEnabled(true);
					    resetTitle(bean.data.hot_type);
					}
					if(bean.data.categories != null){
					    mChannelTypeData = bean.data.categories;
					}
				}
			}

			@Override
			public void doFailure(int code, String reponse) {
			}
		});
	}

	/**
	 * Builds one title item per hot type from its id and name, replaces the bar's data, then sets
	 * the click handler.
	 */
	private void resetTitle(List<BeanDataTalentList.BeanItemHotType> hotTypes) {
		List<EssenceTitleRecyclerAdapter.Item> list = new ArrayList<EssenceTitleRecyclerAdapter.Item>();
		for(BeanDataTalentList.BeanItemHotType type : hotTypes){
			EssenceTitleRecyclerAdapter.Item item = new EssenceTitleRecyclerAdapter.Item(type.id, type.name);
			list.add(item);
		}
		mRecyclerTitleAdapter.resetDatas(list);
		mRecyclerTitleAdapter.setOnItemClickLitener(new EssenceTitleRecyclerAdapter.OnItemClickLitener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// Clicking the item at position 0 does nothing. Any other item logs two statistics
				// events, the second named with that item's id, and opens the essence screen with
				// the id as default_type.
				if(position != 0){
				    StatisticsUtil.Umeng.onEvent(SquareMenSquareActivity.this, getString(R.string.um_faxian_navi20));
				    StatisticsUtil.Umeng.onEvent(SquareMenSquareActivity.this, "um_faxian_allItem_" + mRecyclerTitleAdapter.getDatas().get(position).mId);
				    gotoEssence(mRecyclerTitleAdapter.getDatas().get(position).mId);
				}
				
			}
		});
	}

	private void gotoEssence(String id) {
	    	Intent intent = new Intent(this, InConfig.InActivity.SQUARE_ESSENCE.getActivityClass());
		intent.putExtra("default_type", id);
		InLauncher.startActivity(this, intent);
	    }
	
	/**
	 * A reset sets the cell size and replaces every item. Otherwise, new items whose ids are
	 * already shown are removed first and the rest are appended.
	 */
	private void resetDiscoverDatasForThreeColumn(List<BeanDataDiscover> newDatas, boolean isReset){
		RecyclerDiscoverAdapter adapter = (RecyclerDiscoverAdapter) mRvTalentPiclist.getAdapter();
		if(isReset){
			// Fits three square cells with four gaps between and around them. If dip2px(4) gives
			// 12 on a 1080-pixel-wide screen, w = (1080 - 48) / 3 = 344.
			int w = (DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 4) * 4) / 3;
			adapter.setCellWidthHeight(w, w);
			adapter.resetItems(new ArrayList<BeanAbsDiscover>(newDatas));
		} else {
			// newDatas is pruned in place before it is copied, so only unseen ids are appended.
			filterRepeatFromNewForDiscover((List) adapter.getItems(), newDatas);
			adapter.addItems(new ArrayList<BeanAbsDiscover>(newDatas));
		}
	}

	/**
	 * Removes from newList each item whose id already appears in oldList, keeping the order of the
	 * rest. Duplicates inside newList itself are kept, and a null list on either side leaves
	 * everything untouched.
	 */
	private void filterRepeatFromNewForDiscover(List<BeanDataDiscover> oldList, List<BeanDataDiscover> newList){
		if(oldList == null || newList == null){
			return;
		}
		Set<String> all = new HashSet<String>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		for(BeanDataDiscover d : oldList){
			all.add(d.id);
		}
		Iterator<BeanDataDiscover> iter = newList.iterator();
	    while(iter.hasNext()){
	    	BeanDataDiscover item = iter.next();
	    	if(all.contains(item.id)){
	    		iter.remove();
	    	}
	    }
	}

	private void setListenter(){
		this.mTvAllTalent.setOnClickListener(this);
		this.mTvBack.setOnClickListener(this);
		this.mTvTalentType.setOnClickListener(this);

		mSrlrefresh.setRawOnRecyclerScrollListener(mPreloadRecyclerOnScrollListener);
		mSrlrefresh.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
			@Override
			public void onRefresh(int direction) {
				// Only direction 1 resets and reloads. Other directions do nothing here, because
				// more pages come through the preload listener instead.
				if (direction == 1) {
					// 重置分页参数后重新加载
					mDiscoverCurPage = 1;
					mDiscoverLastId = "0";
                    mPreloadRecyclerOnScrollListener.setIsLoadOver(false);
                    // Load more stays off until the next non-empty photo success turns it on
                    // again.
                    mPreloadRecyclerOnScrollListener.setIsLoadMoreEnable(false);
					getTalenterData();
					getPicData(true);
					// Re-enables down-direction refreshing, which an earlier empty page may have
					// disabled.
					mSrlrefresh.setRefreshingDownAble(true);
				}
			}
		});

		// The preload listener decides when to call onLoadMore using this threshold of 12.
		// onTouchBottom only shows the loading-more view, and the next non-empty success hides it
		// again.
		mPreloadRecyclerOnScrollListener.setPreloadThreshoud(12);
		mPreloadRecyclerOnScrollListener.setOnLoadMoreListener(new PreloadRecyclerOnScrollListener.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getPicData(false);
			}

			@Override
			public void onTouchBottom() {
				mVLoadingMore.setVisibility(View.VISIBLE);
			}
		});

		mPreloadRecyclerOnScrollListener.setOnScrollListener(new RecyclerView.OnScrollListener() {
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if(newState == 0){//滚动结束
					final int firstVisiblePos = mGridLayoutManager.findFirstVisibleItemPosition();
					final int lastVisiblePos = mGridLayoutManager.findLastVisibleItemPosition();
					for(int i = firstVisiblePos; i<lastVisiblePos; i++){
					}
				}
			};

			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// dy > 0 means the content moved toward the end of the list.
				boolean isUpward = (dy > 0);

				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				GridLayoutManager gridLayoutMgr = (GridLayoutManager)layoutManager;
				gridLayoutMgr.findFirstVisibleItemPosition();
				int lastVisibleItem = gridLayoutMgr.findLastVisibleItemPosition();

				// 滚动到第10到12项附近时，按滚动方向显示或隐藏精华标题栏
				if(lastVisibleItem == 10 || lastVisibleItem == 11 || lastVisibleItem == 12){
					// For example, lastVisibleItem 11 with dy 8 shows the bar, and the same item
					// with dy -8 hides it. Outside positions 10 to 12 the bar's visibility is left
					// as it is.
					if (isUpward) {
						SquareMenSquareActivity.this.mRecyclerEssenceBar.setVisibility(View.VISIBLE);
					} else {
						SquareMenSquareActivity.this.mRecyclerEssenceBar.setVisibility(View.GONE);
					}
				}
			};
		});
	}

	/**
	 * Position 0 spans all three columns and every other position takes one column, which gives
	 * three photos per row. mGridLayoutManager is read when a lookup happens, after setConfig has
	 * assigned it.
	 */
	private GridLayoutManager.SpanSizeLookup mDiscoverRecyclerSpanLookup = new GridLayoutManager.SpanSizeLookup() {
		@Override
		public int getSpanSize(int position) {
			if (position == 0) {// 头部占满整行
				return mGridLayoutManager.getSpanCount();
			} else{
				return 1;
			}
		}
	};


	/**
	 * Logs a statistics event, then posts a record with the user id, the photo id, the type and
	 * the current time in milliseconds. It then opens the photo detail screen with a
	 * BeanDiscoverPhoto that carries the source fields, plus photo_id and user_id extras.
	 */
	private void gotoPhotoDetail(BeanDataDiscover data) {
		StatisticsUtil.Umeng.onEvent(SquareMenSquareActivity.this, R.string.um_faxian_picturedetails20);
		ContentValues cv = new ContentValues();
		cv.put("user_id", ""+data.user_id);
		cv.put("photo_id", ""+data.id);
		cv.put("type", data.type);
		cv.put("created_at", System.currentTimeMillis());
		StatisticsUtil.post(this, R.string.um_faxian_picturedetails20, cv);

		Intent intent = new Intent(this, InConfig.InActivity.PHOTO_DETAIL.getActivityClass());
		BeanDiscoverPhoto discover = new BeanDiscoverPhoto();
		discover.source = data.source;
		discover.source_id = data.source_id;
		discover.type = data.type;
		discover.source_url = data.source_url;
		intent.putExtra("discover", discover);
		intent.putExtra("photo_id", data.id);
		intent.putExtra("user_id", data.user_id);
		InLauncher.startActivity(this, intent);
	}

	/**
	 * Dispatches on the view id. Back finishes the screen. The channel type link logs an event and
	 * opens the channel screen with the categories, which are null if no talent response has
	 * brought them yet. The all-talent link logs an event and opens that list.
	 */
	@Override
	public void onClick(View v) {
		int id =v.getId();
		if(id == R.id.transition_common_navigation_bar_left){
			finish();
		}
		else if(id == R.id.square_men_channel_type){
			
			StatisticsUtil.Umeng.onEvent(R.string.um_square_channelkind_man);
			Intent goTotype = new Intent();
			goTotype.setClass(this, SquareMenChannelTypeActivity.class);
			goTotype.putExtra("channeltype", (Serializable) mChannelTypeData);
			startActivity(goTotype);
		}
		else if(id == R.id.square_men_all_talent){
			StatisticsUtil.Umeng.onEvent(R.string.um_square_all_daren_man);
			Intent goToAll = new Intent();
			goToAll.setClass(this, SquareMenAllTalentActivity.class);
			startActivity(goToAll);
			
		}
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Flushes any exposure statistics still queued in the shared instance. It uses the context
		// from ContextProvider rather than this activity, which is being destroyed.
		DiscoverExposureStatistics.instance(ContextProvider.get()).sendAllRemain();
	}

    /**
     * Installs a slide detector as the grid's touch listener. An upward slide logs a statistics
     * event and a downward slide does nothing.
     */
    private void setGestureDetector(){
    	SlideUpDownDetector detector = new SlideUpDownDetector();
    	detector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
			
			@Override
			public void onSlideUp() {
				StatisticsUtil.Umeng.onEvent(R.string.um_square_down_man);
			}
			
			@Override
			public void onSlideDown() {
				
			}
		});
    	this.mRvTalentPiclist.setOnTouchListener(detector);
    }
}
