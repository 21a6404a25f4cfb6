/*
 * A paster mall page shows one category's pasters as a scrolling list on the right and a
 * navigation list of its sub-categories on the left, and each list follows the other. getView must
 * run before onVisible, because onVisible uses the views it creates. The first onVisible requests
 * the category from the server by mCateId, falls back to the copy cached in PasterInfo when the
 * request fails or the reply is unusable, and onDetach writes fresh data back to that cache and to
 * disk. While the page is visible, scroll callbacks keep the left list in step and report which
 * pasters were seen. Tapping a paster opens a dialog that logs statistics and applies it, and two
 * event subscribers refresh the adapter or patch the cached favorite flag.
 */
package com.bellaza.infashion.module.paster.fragment.page;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.lib.bean.paster.event.ModifyPasterFavoriteEvent;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.function.PasterExposureStatistics;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.module.paster.adapter.PasterMallLeftNavListAdapter;
import com.bellaza.infashion.module.paster.adapter.b210.PasterMallCartoonCategoryListAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.b210.BeanBasePasterCategory;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategory;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategorySub;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategorySubData;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.event.RemoveBigheadLockEvent;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.module.paster.view.SaveStateListView;
import com.bellaza.infashion.module.paster.view.ScrollBitListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PagePasterMallCartoon extends BasePage {
	/**
	 * Most methods below first ask PatchProxy whether a replacement is registered under their own
	 * number; when one is, the call is handed to it with the same arguments and the method's own
	 * body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Kept from the constructor and used only to apply a paster; views are inflated with the
	 * inherited mApplicationContext, and the dialog uses the inherited mActivityContext.
	 */
	private Context mContext;
	private Handler mHandler;

	private View mViewRoot;
	private View mLayoutContent;
	private TextView mTvNotice;
	private ListView mListView;
	private View mViewListHeader;
	private PasterMallCartoonCategoryListAdapter mListAdapter;
	private CirclePageIndicator mViewPagerIndicator;
	private ViewPager mViewPager;

	private ScrollBitListView mListViewLeftNav;
	private PasterMallLeftNavListAdapter mListLeftNavAdapter;
	
	/**
	 * Last category data from a successful server reply; it stays null when only cached data was
	 * shown, so onDetach then leaves the cache untouched.
	 */
	private BeanDataPasterCategory mCateData;
	private String mCateId;
	private String mCateName;
	private String mFrom;
	/**
	 * True for 300 ms after a left-nav tap, so that onScroll does not move the left list while the
	 * right list jumps to the tapped category.
	 */
	private boolean mIsScrollLockedByHand = false;
	
	/**
	 * Category index of the first visible right-list row as seen by the last onScroll; it starts
	 * at 0.
	 */
	private int mCurPosition;
	
	/**
	 * Set once on the first onVisible, so data is loaded only one time per page instance.
	 */
	private boolean mIsShown = false;
	/**
	 * Tracks whether the page is currently visible; onDetach and onAttach save and restore scroll
	 * positions only while it is true.
	 */
	private boolean mIsShowing = false;
	
	private AdapterView.OnItemClickListener mLeftListOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 15580, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 15580, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
				return;
			}
			// Highlight the tapped row at once instead of waiting for onScroll, which the lock
			// below holds off.
			mListLeftNavAdapter.setCurPosition(position);
			
			// The list view counts header views before adapter rows, so one is added when any
			// header is present; for example, category 2 starting at adapter row 5 becomes list
			// position 6 with a header.
			int listPos = mListAdapter.getListPosFromCategoryPos(position);
			if (mListView.getHeaderViewsCount() != 0) {
				listPos += 1;
			}
			mListView.setSelectionFromTop(listPos, 0);
			// The lock is lifted 300 ms later on this thread's looper; setting it just after
			// posting is enough, because the runnable cannot run before this handler returns.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15581, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15581, new Class[0], Void.TYPE);
						return;
					}
					mIsScrollLockedByHand = false;
				}
			}, 300);
			mIsScrollLockedByHand = true;
		}
	};
	
	private PasterMallCartoonCategoryListAdapter.OnSomeItemClickListener mOnCategorySomeItemClickListener = new PasterMallCartoonCategoryListAdapter.OnSomeItemClickListener() {
		
		@Override
		public void onItemHeaderClick(int categoryPos) {
			
		}
		
		@Override
		public void onGridCellClick(Bean_Data_Paster paster, int categoryPos, int rowPos,
				int colPos) {
			if (PatchProxy.isSupport(new Object[]{paster, new Integer(categoryPos), new Integer(rowPos), new Integer(colPos)}, this, changeQuickRedirect, false, 15582, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{paster, new Integer(categoryPos), new Integer(rowPos), new Integer(colPos)}, this, changeQuickRedirect, false, 15582, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
				return;
			}
			// Logs the click before showing the dialog, so a tap is counted even if the dialog is
			// dismissed without using the paster.
			statistics(paster);
			PasterUsingDialog dialog = new PasterUsingDialog(mActivityContext, R.style.paster_my_dialog);
			// The dialog works on a local paster converted from the server bean; favorite state is
			// marked as coming from the server.
			dialog.setPaster(PasterUtils.covertFromServerToLocal(paster));
			dialog.setIsFavoriteStatusFromServer(true);
			dialog.show();
			dialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
				
				@Override
				public void onOkClick(Bean_Local_Paster paster) {
					if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 15583, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 15583, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
						return;
					}
					// Only confirming in the dialog logs the use event and applies the paster;
					// closing the dialog does neither.
					statisticsUse(paster.id);
					PasterUtils.usePaster(mContext, paster);
				}
			});
		}
	};
	
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 15584, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 15584, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
				return;
			}
			// Nothing to report until data has been loaded into the adapter.
			if (mListViewLeftNav == null) {
	    		return;
	    	}
	    	if (mListAdapter == null || mListAdapter.getRawDatas().size() == 0) {
	    		return;
	    	}
	    	
			//上报用户可见数据的曝光
			//当滑动状态稳定时
	    	if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
			    // For each visible row, every cell of that row's category is recorded, so a
			    // category covering several visible rows is recorded once per row.
			    int firstVisItemPos = mListView.getFirstVisiblePosition();
				int lastVisItemPos = mListView.getLastVisiblePosition();
				
				int indexCategoryDataOfFirst;
				for (int i = firstVisItemPos; i <= lastVisItemPos; i++) {
					//获取当前可见列表项
					indexCategoryDataOfFirst = mListAdapter.getCategoryPosFromListPos(i);
					// getCategoryPosFromListPos turns a list row into an index into getRawDatas,
					// the same order the left nav uses.
					BeanDataPasterCategorySub t = mListAdapter.getRawDatas().get(indexCategoryDataOfFirst);
					for (BeanDataPasterCategorySubData cell : t.data) {
						PasterExposureStatistics.instance(mApplicationContext).recordExposuredForPasterList(PasterUtils.covertFromServerToLocal(cell.paster));
					}
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 15585, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 15585, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
				return;
			}
			// Same guard as onScrollStateChanged: no syncing before data is present.
			if (mListViewLeftNav == null) {
	    		return;
	    	}
	    	if (mListAdapter == null || mListAdapter.getRawDatas().size() == 0) {
	    		return;
	    	}
	    	
	    	mListView.getLastVisiblePosition();
			
	    	// Maps the first visible row to its category, which is the one the left nav should
	    	// highlight.
	    	int position = mListAdapter.getCategoryPosFromListPos(firstVisibleItem);
			if (position != mCurPosition) {
				// mCurPosition is updated even while locked, so once the lock lifts the left list
				// is only re-synced at the next category change.
				mCurPosition = position;
				
				if (mIsScrollLockedByHand) {
					return;
				}
				//同步左边的列表
				mListLeftNavAdapter.setCurPosition(position);
				// One nav row above the current one stays in view; category 3 selects nav row 2,
				// category 0 stays at row 0.
				if (position == 0) {
					mListViewLeftNav.setSelection(position);
				}else {
					mListViewLeftNav.setSelection(position - 1);
				}
			}
		}
	};
	
	public PagePasterMallCartoon(Context context){
		super(context);
		
		mContext = context;
		// The Handler binds to the looper of the thread that builds the page.
		mHandler = new Handler();
	}

	/**
	 * Must be set before the first onVisible: it is the request parameter and the key for every
	 * cache read, write and favorite update.
	 */
	public void setCateId(String cateId) {
		mCateId = cateId;
	}
	
	public void setCateName(String cateName) {
		mCateName = cateName;
	}
	
	/**
	 * Source tag sent with both statistics events; it is sent as null if never set.
	 */
	public void setFrom(String from) {
		mFrom = from;
	}
	
	@Override
	public View getView(ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 15566, new Class[]{ViewGroup.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 15566, new Class[]{ViewGroup.class}, View.class);
		}
		// Inflates only once; later calls return the same root even if given another parent.
		// attachToRoot is false, so the caller adds the view.
		if (mViewRoot == null) {
			if (parent != null) {
				mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_normal, parent, false);
			}else {
				mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_normal, null);
			}
			initView();
		}
		return mViewRoot;
	}
	
	private void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15567, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15567, new Class[0], Void.TYPE);
			return;
		}
		// Content stays hidden until the first server reply or failure arrives in loadDatas.
		mLayoutContent = mViewRoot.findViewById(R.id.layout_content);
		mLayoutContent.setVisibility(View.GONE);
		mTvNotice = (TextView) mViewRoot.findViewById(R.id.tv_notice);
		
		mListView = (SaveStateListView) mViewRoot.findViewById(R.id.listview);
		// The adapter is attached to mListView only after data has been added, in loadDatas or
		// loadFromLocal.
		mListAdapter = new PasterMallCartoonCategoryListAdapter(mActivityContext);
		mListAdapter.setOnSomeItemClickListener(mOnCategorySomeItemClickListener);
		
		
		mListViewLeftNav = (ScrollBitListView) mViewRoot.findViewById(R.id.listview_left_nav);
		mListLeftNavAdapter = new PasterMallLeftNavListAdapter(mApplicationContext);
		mListViewLeftNav.setOnItemClickListener(mLeftListOnItemClickListener);
		mListViewLeftNav.setAdapter(mListLeftNavAdapter);
		
		// mListView is passed only for layout parameters; attachToRoot is false.
		mViewListHeader = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_headerview_of_category_paster, mListView, false);
		mViewPager = (ViewPager) mViewListHeader.findViewById(R.id.pager);
		mViewPagerIndicator = (CirclePageIndicator) mViewListHeader.findViewById(R.id.indicator);
	}

	private void statistics(Bean_Data_Paster paster) {
		if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 15568, new Class[]{Bean_Data_Paster.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 15568, new Class[]{Bean_Data_Paster.class}, Void.TYPE);
			return;
		}
		// The click is sent on two channels: a bare event by resource id, and a post carrying the
		// paster id and source.
		StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhi_each_click30);
		ContentValues values = new ContentValues();
		values.put("paster_id", paster.id);
		values.put("from", mFrom);
		StatisticsUtil.post(mApplicationContext, R.string.um_tiezhi_each_click30, values);
	}
	
	private void statisticsUse(String pasterId) {
		if (PatchProxy.isSupport(new Object[]{pasterId}, this, changeQuickRedirect, false, 15569, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{pasterId}, this, changeQuickRedirect, false, 15569, new Class[]{String.class}, Void.TYPE);
			return;
		}
		ContentValues values = new ContentValues();
		values.put("paster_id", pasterId);
		values.put("from", mFrom);
		// Uses the id from the local paster handed back by the dialog, not the server bean.
		StatisticsUtil.ALL.onEvent(R.string.um_client_tiezhi_shop_nowuse_click, values);
	}
	
	/**
	 * Keeps, in order, the pasters of pasters2 whose id is not found in pasters1; for ids {a,b}
	 * and {b,c} the result is [c]. An empty pasters2 gives an empty list.
	 */
	private List<Bean_Local_Paster> getPickupPastersByDiff(List<Bean_Local_Paster> pasters1,  List<Bean_Local_Paster> pasters2) {
		if (PatchProxy.isSupport(new Object[]{pasters1, pasters2}, this, changeQuickRedirect, false, 15570, new Class[]{List.class, List.class}, List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[]{pasters1, pasters2}, this, changeQuickRedirect, false, 15570, new Class[]{List.class, List.class}, List.class);
		}
		List<Bean_Local_Paster> pickupPasters = new ArrayList<Bean_Local_Paster>();
		for (Bean_Local_Paster paster2 : pasters2) {
			if (PasterUtils.findPasterFromPasterList(pasters1, paster2.id) == null) {
				pickupPasters.add(paster2);
			}
		}
		return pickupPasters;
	}
	
	@Override
	public void onVisible() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15571, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15571, new Class[0], Void.TYPE);
			return;
		}
		// mListView is used below, so getView must have run before this call.
		mIsShowing = true;
		if (!mIsShown) {
			mIsShown = true;
			loadDatas();
		}
		mListView.setOnScrollListener(mOnScrollListener);
	}
	
	@Override
	public void onInvisible() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15572, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15572, new Class[0], Void.TYPE);
			return;
		}
		mIsShowing = false;
		// Without a listener, no exposures are recorded and the left nav is not synced while the
		// page is hidden.
		mListView.setOnScrollListener(null);
	}

	/**
	 * Saved scroll state per list: adapter index of the first visible row and its top offset in
	 * pixels, captured in onDetach and restored in onAttach.
	 */
	private int mLeftLastFocusItemPos = 0;
	private int mLeftLastFocusItemTop = 0;
	private int mRightLastFocusItemPos = 0;
	private int mRightLastFocusItemTop = 0;
	
	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void onAttach() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15573, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15573, new Class[0], Void.TYPE);
			return;
		}
		super.onAttach();
		
		// Restores only while showing; a hidden page had these values reset to 0 in onDetach
		// anyway.
		if (mIsShowing) {
			if (mListView != null) {
				mListView.setSelectionFromTop(mRightLastFocusItemPos, mRightLastFocusItemTop);
			}
			if (mListViewLeftNav != null) {
				mListViewLeftNav.setSelectionFromTop(mLeftLastFocusItemPos, mLeftLastFocusItemTop);
			}
		}
	}

	@Override
	public void onDetach() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15574, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15574, new Class[0], Void.TYPE);
			return;
		}
		super.onDetach();
		
		if (mIsShowing) {
			mRightLastFocusItemPos = mListView.getFirstVisiblePosition();
			View itemView = mListView.getChildAt(0);
			// The top can be negative when the first row is partly scrolled off; a top of -40 is
			// restored as the same 40-pixel offset.
			mRightLastFocusItemTop = (itemView == null) ? 0 : itemView.getTop();
			
			mLeftLastFocusItemPos = mListViewLeftNav.getFirstVisiblePosition();
			itemView = mListViewLeftNav.getChildAt(0);
			mLeftLastFocusItemTop = (itemView == null) ? 0 : itemView.getTop();
		}else {
			mRightLastFocusItemPos = 0;
			mRightLastFocusItemTop = 0;
			
			mLeftLastFocusItemPos = 0;
			mLeftLastFocusItemTop = 0;
		}
		
		
		// Puts the last server data into the shared in-memory map and persists it, so a later
		// failed request can show it through loadFromLocal.
		if (mCateData != null) {
			//保存在内存和磁盘中
			PasterInfo.instance(mApplicationContext).getColomnCategoryDatas().map.put(mCateId, mCateData);
			PasterInfo.instance(mApplicationContext).saveColomnCategoryDatas();
		}
	}
	
	private void loadDatas() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15575, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15575, new Class[0], Void.TYPE);
			return;
		}
		// Requests client/paster/allcate under PasterConstants.HOST with the category id and
		// parses the reply as BeanBasePasterCategory.
		HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/allcate");
		httpLauncher.putParam("id", mCateId);
		httpLauncher.excute(BeanBasePasterCategory.class);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			
			@Override
			public void doSuccess(Object object) {
				if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 15586, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 15586, new Class[]{Object.class}, Void.TYPE);
					return;
				}
				// If the activity is gone or finishing, the reply is dropped and no view is
				// touched.
				if (validate()) {
					return;
				}
				// Content is shown for any live reply, even one whose list turns out empty.
				mTvNotice.setVisibility(View.GONE);
				mLayoutContent.setVisibility(View.VISIBLE);
				BeanBasePasterCategory bean = (BeanBasePasterCategory) object;
				if (bean.succ && bean.data != null) {
					// mCateData is kept even when the category list is empty. That result is then
					// stored over any earlier cached copy.
					mCateData = bean.data;
					PasterInfo.instance(mApplicationContext).getColomnCategoryDatas().map.put(mCateId, mCateData);
					if (bean.data.data == null || bean.data.data.size() == 0) {
						return;
					}
					List<BeanDataPasterCategorySub> tempDatas = bean.data.data;
					
					// Both adapters get the same list, so category indexes match between
					// right-list sections and left-nav rows; the nav click handler and onScroll
					// rely on that.
					mListAdapter.addRawDatas(tempDatas);
					mListLeftNavAdapter.addDatas(tempDatas);
					mListView.setAdapter(mListAdapter);
					
					//上报用户可见数据的曝光
					//第一个列表项是可见的
					List<BeanDataPasterCategorySubData> cellDatas = mListAdapter.getRawDatas().get(0).data;
					if (cellDatas != null && cellDatas.size() >= 1) {
						PasterExposureStatistics.instance(mApplicationContext).recordExposuredForPasterList(PasterUtils.covertFromServerToLocal(cellDatas.get(0).paster));
						if (cellDatas.size() >= 2) {
							PasterExposureStatistics.instance(mApplicationContext).recordExposuredForPasterList(PasterUtils.covertFromServerToLocal(cellDatas.get(1).paster));
						}
					}
				}else {
					// An unsuccessful flag or null data falls back to the cached copy.
					loadFromLocal();
				}
			}
			
			@Override
			public void doFailure(int errorCode, String errorMsg) {
				if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 15587, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 15587, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
					return;
				}
				if (validate()) {
					return;
				}
				mTvNotice.setVisibility(View.GONE);
				mLayoutContent.setVisibility(View.VISIBLE);
				// Network failure takes the same cached path after making the content area
				// visible.
				loadFromLocal();
			}
		});
	}
	
	// 返回 true 表示 Activity 已不可用（为空或正在 finish）
	private boolean validate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15576, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15576, new Class[0], Boolean.TYPE);
		}
		// The cast below requires mActivityContext to be an Activity; any other Context type would
		// throw ClassCastException.
		boolean b = false;
		if (mActivityContext == null) {
			b = true;
		}
		if(mActivityContext != null && ((Activity) mActivityContext).isFinishing()){
			b = true;
		}
		return b;
	}

	private void loadFromLocal() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15577, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15577, new Class[0], Void.TYPE);
			return;
		}
		// Reads the in-memory cache map for this category; with no entry or an empty list, the
		// content stays visible but the list gets no adapter.
		BeanDataPasterCategory t = PasterInfo.instance(mApplicationContext).getColomnCategoryDatas().map.get(mCateId);
		if (t == null) {
			return;
		}
		if (t.data == null || t.data.size() <= 0)  {
			return;
		}
		// Fills both adapters from the same list, as loadDatas does, so category indexes match.
		mListAdapter.addRawDatas(t.data);
		mListLeftNavAdapter.addDatas(t.data);
		mListView.setAdapter(mListAdapter);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RemoveBigheadLockEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15578, new Class[]{RemoveBigheadLockEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15578, new Class[]{RemoveBigheadLockEvent.class}, Void.TYPE);
			return;
		}
		// Runs on the main thread, where redrawing list rows is allowed.
		mListAdapter.refresh();
	}
	
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventMainThread(ModifyPasterFavoriteEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15579, new Class[]{ModifyPasterFavoriteEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15579, new Class[]{ModifyPasterFavoriteEvent.class}, Void.TYPE);
			return;
		}
		// Runs on a background thread, per ThreadMode.BACKGROUND. It edits the cached server data
		// in place; after a successful load that is the same object as mCateData.
		BeanDataPasterCategory t = PasterInfo.instance(mApplicationContext).getColomnCategoryDatas().map.get(mCateId);
		if (t == null) {
			return;
		}
		if (t.data == null) {
			return;
		}
		Bean_Data_Paster pasterFromServer = PasterUtils.findPasterFromServerCategoryList(t.data, event.mPasterId);
		if (pasterFromServer != null) {
			// Writes to disk only when the paster is found; an unknown id leaves the cache
			// unchanged.
			pasterFromServer.is_favorite = event.mIsFavorite;
			PasterInfo.instance(mApplicationContext).saveColomnCategoryDatas();
		}
	}

}
