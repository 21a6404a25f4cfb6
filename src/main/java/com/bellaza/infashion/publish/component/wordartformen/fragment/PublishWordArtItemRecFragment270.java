/*
 * Shows one category of art text as a paged two-column grid, with a carousel of newest items above
 * it that advances on its own. initView builds the carousel header, wires the grid and asks the
 * server for page 1. setData splits each response: "is_hot" groups become grid items and "is_new"
 * groups fill the carousel. Listeners set in onStart drive pull-to-refresh paging, the carousel
 * buttons and its timer. Tapping any item parses its art text asynchronously, hands the result on
 * through the EventBus or the album screen, and finishes the host activity.
 */
package com.bellaza.infashion.publish.component.wordartformen.fragment;

import android.content.ContentValues;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.widget.NoScrollViewPager;
import com.bellaza.infashion.lib.widget.arttext.ArtTextParser;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.publish.component.arttext.event.GetArtTextEvent;
import com.bellaza.infashion.publish.component.wordartformen.activity.PublishWordArtForMenActivity;
import com.bellaza.infashion.publish.component.wordartformen.adapter.WordArtItemRecAdapter270;
import com.bellaza.infashion.publish.component.wordartformen.adapter.WordArtItemRecHeaderAdapter;
import com.bellaza.infashion.publish.component.wordartformen.bean.BeanBaseWordArtForMenRecList;
import com.bellaza.infashion.publish2.util.PublishStatisticsUtil;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Expects to be hosted by PublishWordArtForMenActivity: handleUsing casts the host to it to finish
 * it, and hideActivityLoadingPage hides its loading page.
 */
public class PublishWordArtItemRecFragment270 extends BaseFragment {
	/**
	 * Static hook of the Robust hot-patch library. When it holds a patch for a method, that
	 * method's PatchProxy.isSupport check is true and the call goes to PatchProxy.accessDispatch
	 * instead of the body that follows.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = PublishWordArtItemRecFragment270.class.getSimpleName();
	
	/** 热门item和间隔item */
	public static final int TYPE_DESC = 101;
	/**
	 * setData marks every grid item it builds as TYPE_NORM. It never produces TYPE_DESC, but
	 * SpacesItemDecoration treats adapter items of that type as section rows that get no spacing.
	 */
	public static final int TYPE_NORM = 102;
	
	/**
	 * Values of a server group's type field. "is_hot" groups fill the grid and "is_new" groups
	 * fill the carousel; setData drops groups of any other type.
	 */
	private static final String TYPE_HOT = "is_hot";
	private static final String TYPE_NEW = "is_new";
	
	/**
	 * Next page to request. A top refresh resets it to 1, and only a non-empty response advances
	 * it. After page 1 loads it is 2, so the next load-more asks for page 2.
	 */
	private int mCurPage = 1;// 加载第几页
	/**
	 * Counts page requests. Only the response to the latest request is applied.
	 */
	private int mRequestSeq;
	
	/**
	 * Sent as the "id" request parameter. getWordArt returns without requesting while it is empty.
	 */
	private String mId;
	private int mCategoryIndex;
	private SwipeRefreshLayoutIn mRefreshLayout;
	private RecyclerView mRecyclerView;
	private WordArtItemRecAdapter270 mAdapter;
	private GridLayoutManager mGridLayoutManager;
	private View mVLoading;
	
	// header
	private View mHeaderView;
	private NoScrollViewPager mViewPager;
	private CommonAsyncImageView mTitleNew;
	private CommonAsyncImageView mTitleRec;
	private View mVLeftBtn;
	private View mVRightBtn;
	private WordArtItemRecHeaderAdapter mHeaderAdapter;
	/**
	 * Mirrors the pager's current index so the buttons can check bounds before moving. The random
	 * start, the timer and both buttons update it together with the pager.
	 */
	private int mCurPosition = 0;// 当前newItem的index
	/**
	 * Together with mRandomZero, decides whether the first onPageSelected after data arrives
	 * should schedule the next tick. A non-zero random start itself selects a page; that selection
	 * must not add a second tick, because setHeaderData already queued one.
	 */
	private boolean mIsFirstIn = true;// 进入界面后第一次处理时间需要间隔1秒自动切换，以后不用
	private boolean mRandomZero = false;// 是否第一次随机为0
	private ShowSthUtil mShowSthUtil;
	
	// 切换newArtText间隔
	private static final long SWITH_INTERVAL = 3 * 1000;
	/**
	 * setHeaderData sends the first tick after SWITH_INTERVAL_FIRST. After that, each page change
	 * in onPageSelected queues the next one after SWITH_INTERVAL.
	 */
	private static final long SWITH_INTERVAL_FIRST = 1 * 1000;
	
	/**
	 * Despite its name, stores the category id that getWordArt sends. It has to be set before
	 * initView runs, because initView issues the first request.
	 */
	public void setCurPosition(String id) {
		mId = id;
	}
	
	public void setCategoryIndex(int index) {
		mCategoryIndex = index;
	}
	
	@Override
	public View inflateFragment(ViewGroup container){
		if(PatchProxy.isSupport(new Object[]{container, }, this, changeQuickRedirect, false, 17795,
				new Class[]{ViewGroup.class, }, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{container, }, this, changeQuickRedirect, false, 17795,
					new Class[]{ViewGroup.class, }, View.class);
		} else {
			return mInflater.inflate(R.layout.publish_word_art_view_pager_item_normal_270, container, false);
		}
	}
	
	/**
	 * Order matters here. setHeaderView must create mHeaderView before initMembers gives it to the
	 * adapter, and both must come before getWordArt, whose response fills the grid and the header.
	 * Load-more stays off until a page with items arrives.
	 */
	@Override
	public void initView() {
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 17796, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 17796, new Class[0], void.class);
		} else {
			mRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.refresh_layout);
			mRefreshLayout.setRefreshingDownAble(false);
			mVLoading = findViewById(R.id.pb_loading_more);
			mRecyclerView = (RecyclerView) findViewById(R.id.rv_word_art_for_men);
			
			setHeaderView();
			initMembers();
			getWordArt();
		}
	}
	
	/**
	 * Builds the header hidden, inflated without a parent; setHeaderData shows it once carousel
	 * items exist. The pager is made square, its side the screen width minus 50dp on each side. On
	 * a 1080px screen at density 3 that is 1080 - 150 * 2 = 780px.
	 */
	private void setHeaderView() {
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 17797, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 17797, new Class[0], void.class);
		} else {
			mHeaderView = LayoutInflater.from(getActivitySafely()).inflate(R.layout.publish_wordart_rec_header, null);
			mHeaderView.setVisibility(View.GONE);
			View parent = mHeaderView.findViewById(R.id.header_parent);
			if (GenderUtil.isMale(getActivitySafely())) {
				parent.setBackgroundColor(getResources().getColor(R.color.publish_word_art_for_men_rec_header_bg));
			} else {
				parent.setBackgroundColor(getResources().getColor(R.color.rcolor_ffffff_100));
			}
			mTitleNew = (CommonAsyncImageView) mHeaderView.findViewById(R.id.header_title_new);
			mTitleRec = (CommonAsyncImageView) mHeaderView.findViewById(R.id.header_title_rec);
			mViewPager = (NoScrollViewPager) mHeaderView.findViewById(R.id.header_view_pager);
			mVLeftBtn = mHeaderView.findViewById(R.id.header_left_btn);
			mVRightBtn = mHeaderView.findViewById(R.id.header_right_btn);
			// Both arrows start hidden; onPageSelected shows them according to the page, and a
			// random start of 0 shows the right one directly.
			mVLeftBtn.setVisibility(View.GONE);
			mVRightBtn.setVisibility(View.GONE);
			ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
			params.width = DisplayUtil.getScreenWidth(getActivitySafely()) - DisplayUtil.dip2px(getActivitySafely(), 50) * 2;
			params.height = params.width;
			mViewPager.setLayoutParams(params);
			mViewPager.setNoScroll(true);
		}
	}
	
	/** 给headerview配置数据 */
	private void setHeaderData(List<BeanArtText> items) {
		if(PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 17798, new Class[]{List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 17798, new Class[]{List.class}, void.class);
		} else {
			// A missing or empty list hides the whole header and leaves any earlier carousel
			// adapter and timer as they were.
			if (items == null || items.size() == 0) {
				mHeaderView.setVisibility(View.GONE);
				return;
			}
			mHeaderView.setVisibility(View.VISIBLE);
			// 处理数据
			List<WordArtItemRecHeaderAdapter.Item> adapterItems = new ArrayList<>();
			for (BeanArtText beanArtText : items) {
				WordArtItemRecHeaderAdapter.Item item = new WordArtItemRecHeaderAdapter.Item();
				item.url = beanArtText.thumbUrl;
				item.bean = beanArtText;
				adapterItems.add(item);
			}
			// A new adapter is built on every call, so each response with an "is_new" group
			// replaces the carousel's pages.
			mHeaderAdapter = new WordArtItemRecHeaderAdapter(getActivitySafely(), adapterItems);
			mHeaderAdapter.setOnItemClickListener(new WordArtItemRecHeaderAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					if(PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17818, new Class[]{int.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17818, new Class[]{int.class}, void.class);
					} else {
						StatisticsUtil.Umeng.onEvent(R.string.um_wordart_tab_rec_newwordclick20);
						// Logging errors, such as missing login data, are caught and printed, so
						// the tap still reaches handleNewItem.
						try{
							StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_edit_arttext_clickarttext_20);
							ContentValues values = new ContentValues();
							values.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
							values.put("arttext_id", mHeaderAdapter.getItems().get(position).bean.id);
							values.put("created_at", System.currentTimeMillis());
							StatisticsUtil.post(getActivitySafely(), R.string.um_paizhao_edit_arttext_clickarttext_20, values);
						}catch (Exception e){
							e.printStackTrace();
						}
						handleNewItem(position);
					}
				}
			});
			mViewPager.setAdapter(mHeaderAdapter);
			
			// 只要列表大于1就随机初始位置
			if (items.size() > 1) {
				// With two or more items the start page is random; with 4 items it is one of 0 to
				// 3. A start of 0 causes no page change and so no onPageSelected call. For that
				// case the right arrow is shown here, and mRandomZero tells onPageSelected to keep
				// the timer running. With a single item no timer starts.
				Random random = new Random();
				int randomPosition = random.nextInt(items.size());
				mViewPager.setCurrentItem(randomPosition);
				mCurPosition = randomPosition;
				if (randomPosition == 0) {
					mRandomZero = true;
					mVRightBtn.setVisibility(View.VISIBLE);
				} else {
					mRandomZero = false;
				}
				// Clears any tick left from an earlier response before queuing the 1-second first
				// tick, so only one chain of ticks runs.
				mAutoSwitchHandler.removeCallbacksAndMessages(null);
				mAutoSwitchHandler.sendEmptyMessageDelayed(0, SWITH_INTERVAL_FIRST);
			}
		}
	}
	
	/** 自动切换 */
	private Handler mAutoSwitchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 17812, new Class[]{Message.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 17812, new Class[]{Message.class}, void.class);
			} else {
				// Ticks that arrive before any carousel data exists do nothing.
				if (mViewPager == null || mHeaderAdapter == null) {
					return;
				}
				// Moves one page per tick. From the last index it jumps to 0 without animation;
				// with 3 pages, index 1 goes to 2 and index 2 goes to 0. No next tick is queued
				// here: onPageSelected does that once the page has actually changed.
				int currentIndex = mViewPager.getCurrentItem();
				int maxIndex = mHeaderAdapter.getCount();
				// 播放到最后一个时，跳到第一个
				if (currentIndex == maxIndex - 1) {
					mViewPager.setCurrentItem(0, false);
					mCurPosition = 0;
				} else if (currentIndex < --maxIndex) {
					++mCurPosition;
					mViewPager.setCurrentItem(++currentIndex);
				}
			}
		}
	};
	
	private void initMembers() {
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 17799, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 17799, new Class[0], void.class);
		} else {
			mShowSthUtil = new ShowSthUtil(getActivity());
			// ShowSthUtil is given getActivity(), while the other calls use getActivitySafely().
			mGridLayoutManager = new GridLayoutManager(getActivitySafely(), 2);
			
			mAdapter = new WordArtItemRecAdapter270(getActivitySafely());
			mAdapter.setOnSomethingListener(new WordArtItemRecAdapter270.OnSomethingListener() {
				@Override
				public void onItemClick(int position) {
					if(PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17819, new Class[]{int.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17819, new Class[]{int.class}, void.class);
					} else {
						try{
							// Logs the selected item's id together with this fragment's category
							// id. A failure in logging is printed and does not stop handleHotItem.
							PublishStatisticsUtil.onArtTextSelected(mAdapter.getItems().get(position).bean.id, "", mId);
						}catch (Exception e){
							e.printStackTrace();
						}
						handleHotItem(position);
					}
				}
			});
			mRecyclerView.setLayoutManager(mGridLayoutManager);
			mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					if(PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17820, new Class[]{int.class}, int.class)) {
						return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17820, new Class[]{int.class}, int.class);
					} else {
						// Adapter position 0 fills the whole row, which is 2 columns here. Every
						// other position takes one column.
						return position == 0 ? mGridLayoutManager.getSpanCount() : 1;
					}
				}
			});
			// Spacing is 2dp with includeEdge false, so getItemOffsets uses its half-spacing
			// branch.
			mRecyclerView.addItemDecoration(
					new SpacesItemDecoration(2, DisplayUtil.dip2px(getActivitySafely(), 2), false));
			// The header view must already exist; setHeaderView runs before this in initView.
			mAdapter.setHeader(mHeaderView);
			mRecyclerView.setAdapter(mAdapter);
		}
	}
	
	private void setListener(){
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 17800, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 17800, new Class[0], void.class);
		} else {
			mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
				@Override
				public void onRefresh(int type) {
					if(PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 17821, new Class[]{int.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 17821, new Class[]{int.class}, void.class);
					} else {
						// Type 1 is a top refresh that restarts at page 1. Type 2 loads more,
						// using the current mCurPage. Other types are ignored.
						if (type == 1) {
							mCurPage = 1;
							getWordArt();
						} else if (type == 2) {
							getWordArt();
						}
					}
				}
			});
			
			/** 向左滑动 */
			mVLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17822, new Class[]{View.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17822, new Class[]{View.class}, void.class);
					} else {
						// Cancelling the queued tick restarts the timer from this tap.
						// setCurrentItem fires onPageSelected, which queues a fresh 3-second tick.
						// The tap is ignored at index 0, where onPageSelected has hidden this
						// button.
						mAutoSwitchHandler.removeCallbacksAndMessages(null);
						
						if (mCurPosition < 0 || mHeaderAdapter == null
								|| mCurPosition > mHeaderAdapter.getCount() - 1
								|| mCurPosition == 0) {
							return;
						}
						mCurPosition--;
						
							StatisticsUtil.Umeng.onEvent(R.string.um_wordart_tab_rec_new_slide20);
						
						mViewPager.setCurrentItem(mCurPosition);
					}
				}
			});
			/** 向右滑动 */
			mVRightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17823, new Class[]{View.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17823, new Class[]{View.class}, void.class);
					} else {
						// Same as the left arrow, mirrored. The tap is ignored at the last index,
						// where the right arrow is hidden.
						mAutoSwitchHandler.removeCallbacksAndMessages(null);
						
						if (mCurPosition < 0 || mHeaderAdapter == null
								|| mCurPosition > mHeaderAdapter.getCount() - 1
								|| mCurPosition == mHeaderAdapter.getCount() - 1) {
								return;
						}
						mCurPosition++;
						
							StatisticsUtil.Umeng.onEvent(R.string.um_wordart_tab_rec_new_slide20);
						
						mViewPager.setCurrentItem(mCurPosition);
					}
				}
			});
			
			// Only upward slides on the grid are handled, and only to record a statistics event;
			// downward slides do nothing.
			SlideUpDownDetector detector = new SlideUpDownDetector();
			detector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
				@Override
				public void onSlideUp() {
					if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 17824, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 17824, new Class[0], void.class);
					} else {
						StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_wordart_tab_rec_downglide20);
					}
				}
				
				@Override
				public void onSlideDown() {
				
				}
			});
			mRecyclerView.setOnTouchListener(detector);
			
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				}
				
				@Override
				public void onPageSelected(int position) {
					if(PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17825, new Class[]{int.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17825, new Class[]{int.class}, void.class);
					} else {
						// The left arrow is hidden on the first page and the right arrow on the
						// last. With a single page both are hidden; on a middle page both are
						// shown.
						int maxIndex = mHeaderAdapter.getCount();
						// 第一页
						if (position == 0) {
							mVLeftBtn.setVisibility(View.GONE);
							if (maxIndex > 1) {
								mVRightBtn.setVisibility(View.VISIBLE);
							} else {
								mVRightBtn.setVisibility(View.GONE);
							}
						} else if (position == maxIndex - 1) {
							mVRightBtn.setVisibility(View.GONE);
							if (maxIndex > 1) {
								mVLeftBtn.setVisibility(View.VISIBLE);
							} else {
								mVLeftBtn.setVisibility(View.GONE);
							}
						} else {
							mVLeftBtn.setVisibility(View.VISIBLE);
							mVRightBtn.setVisibility(View.VISIBLE);
						}
						
						// 自动切换；进入界面后的第一次切换只在随机为0时继续
						if (mIsFirstIn) {
							mIsFirstIn = false;
							if (mRandomZero) {
								mAutoSwitchHandler.sendEmptyMessageDelayed(0, SWITH_INTERVAL);
							}
						} else {
							mAutoSwitchHandler.sendEmptyMessageDelayed(0, SWITH_INTERVAL);
						}
					}
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
		}
	}
	
	/** 处理最新item的事件 */
	private void handleNewItem(int position) {
		if(PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17801, new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17801, new Class[]{int.class}, void.class);
		} else {
			if (mHeaderAdapter != null && (position < 0 || position >= mHeaderAdapter.getCount())) {
				return;
			}
			// Items without a bean are ignored; otherwise a carousel item takes the same parse
			// path as a grid item.
			BeanArtText data = mHeaderAdapter.getItems().get(position).bean;
			if (data != null) {
				parseWordart(data);
			}
		}
	}
	
	/** 处理推荐item的事件 */
	private void handleHotItem(int position) {
		if(PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17802, new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17802, new Class[]{int.class}, void.class);
		} else {
			if (mAdapter == null || position < 0 || position >= mAdapter.getItemCount()) {
				return;
			}
			// The position is used directly as an index into the adapter's item list, after the
			// range check against getItemCount.
			BeanArtText data = mAdapter.getItems().get(position).bean;
			if (data != null) {
				parseWordart(data);
			}
		}
	}
	
	private void parseWordart(final BeanArtText data) {
		if(PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 17803, new Class[]{BeanArtText.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 17803, new Class[]{BeanArtText.class}, void.class);
		} else {
			// ArtTextUtil.parse starts the work and reports back through the callback:
			// onParseStart shows the loading dialog and onParseFinish returns the result. A null
			// return means parsing could not start, so the dialog is hidden and an error toast is
			// shown straight away.
			if(ArtTextUtil.parse(getActivity(),new ArtTextParser.ParserCallback() {
				@Override
				public void onParseStart() {
					if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 17813, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 17813, new Class[0], void.class);
					} else {
						mShowSthUtil.showLoadingDialog();
					}
				}
				
				@Override
				public void onParseFinish(final boolean success, final TextInfo info) {
					if(PatchProxy.isSupport(new Object[]{success ? (byte) 1 : (byte) 0, info}, this, changeQuickRedirect, false, 17814, new Class[]{boolean.class, TextInfo.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{success ? (byte) 1 : (byte) 0, info}, this, changeQuickRedirect, false, 17814, new Class[]{boolean.class, TextInfo.class}, void.class);
					} else {
						// Posting through the RecyclerView runs afterParseArtText on the UI
						// thread, whichever thread the parser finishes on.
						mRecyclerView.post(new Runnable() {
							@Override
							public void run() {
								if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 17815, new Class[0], void.class)) {
									PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 17815, new Class[0], void.class);
								} else {
									afterParseArtText(success, info, data);
								}
							}
						});
					}
				}
			},data)==null){
				mShowSthUtil.hideLoadingDialog();
				toastShort("啊哦，出了点小状况");
			}
		}
	}
	
	private void afterParseArtText(boolean success, TextInfo info, BeanArtText data) {
		if(PatchProxy.isSupport(new Object[]{success ? (byte) 1 : (byte) 0, info, data}, this, changeQuickRedirect, false, 17804, new Class[]{boolean.class, TextInfo.class, BeanArtText.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{success ? (byte) 1 : (byte) 0, info, data}, this, changeQuickRedirect, false, 17804, new Class[]{boolean.class, TextInfo.class, BeanArtText.class}, void.class);
		} else {
			mShowSthUtil.hideLoadingDialog();
			// Both the success flag and a non-null TextInfo are needed. Otherwise the same error
			// toast as in parseWordart is shown, after the dialog is hidden.
			if (success && info != null) {
				handleUsing(data, info);
			} else {
				toastShort("啊哦，出了点小状况");
			}
		}
	}
	
	/** 处理使用按钮的点击事件 */
	private void handleUsing(BeanArtText data, TextInfo info) {
		if(PatchProxy.isSupport(new Object[]{data, info}, this, changeQuickRedirect, false, 17805, new Class[]{BeanArtText.class, TextInfo.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{data, info}, this, changeQuickRedirect, false, 17805, new Class[]{BeanArtText.class, TextInfo.class}, void.class);
		} else {
			// When PageUtils reports a publish flow, the art text and its parsed info are posted
			// on the default EventBus. Otherwise the "diary/album" route opens with "from" set to
			// "camera_from_one_key_use", and a one-item list is left in
			// BigObject.sPassToPublicArtTexts. The host activity is finished afterwards in both
			// cases.
			if (PageUtils.isFromPublish()) {
				EventBus.getDefault().post(new GetArtTextEvent(info, data, true));
			} else if(getActivity()!=null){
				List<BeanArtText> list = new ArrayList<>();
				list.add(data);
				Router.buildParams().withString("from", "camera_from_one_key_use").toActivity(getActivitySafely(), "diary/album");
				BigObject.sPassToPublicArtTexts = list;
			}
			
			if(getActivity()!=null){
				((PublishWordArtForMenActivity) getActivity()).finish();
			}
		}
	}
	
	@Override
	public void onStart() {
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 17806, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 17806, new Class[0], void.class);
		} else {
			super.onStart();
			// setListener runs on every start, so each start installs fresh listeners on the
			// refresh layout, the arrows, the grid and the pager.
			setListener();
		}
	}
	
	/** 根据id得到对应类型的艺术字列表 */
	private void getWordArt() {
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 17807, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 17807, new Class[0], void.class);
		} else {
			if (TextUtils.isEmpty(mId)) {
				return;
			}
			if (mCurPage == 1) {
				mRefreshLayout.setRefreshingUp(true);
			}
			mRefreshLayout.setRefreshingDownAble(false);
			// Each request takes a new sequence number, which its callbacks capture. Suppose page
			// 2 is requested as number 3 and a top refresh follows as number 4. The late page-2
			// response sees 3 != 4 and is dropped, so it cannot append to the list the refresh
			// just replaced.
			final int requestSeq = ++mRequestSeq;
			HttpLauncher launcher = new HttpLauncher(getActivity(), 0,
					Constants.Link.HOST, "client/wordart/list");
			launcher.putParam("id", mId);
			launcher.putParam("page", String.valueOf(mCurPage));
			launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
				@Override
				public void doSuccess(Object data) {
					if(PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 17816, new Class[]{Object.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 17816, new Class[]{Object.class}, void.class);
					} else {
						// A response to a request that a newer one has replaced is ignored.
						if (requestSeq != mRequestSeq) {
							return;
						}
						// A null result only stops the indicators; the list, mCurPage and
						// load-more stay as they are.
						if (data == null) {
							hideActivityLoadingPage();
							mRefreshLayout.setRefreshingDown(false);
							mRefreshLayout.setRefreshingUp(false);
							mVLoading.setVisibility(View.GONE);
							return;
						}
						BeanBaseWordArtForMenRecList rst = (BeanBaseWordArtForMenRecList) data;
						// If items came back, page 1 replaces the list, later pages append, and
						// mCurPage moves on. An empty list means no more pages: load-more stays
						// off until a top refresh returns items again.
						if (rst.data != null && rst.data.list != null
								&& rst.data.list.size() > 0) {
							// 置顶刷新
							if (mCurPage == 1) {
								List<WordArtItemRecAdapter270.Item> items = setData(rst.data.list);
								mAdapter.resetItems(items);
								mRefreshLayout.setRefreshingDownAble(true);
							} else {
								// setData also rebuilds the carousel from any "is_new" group, so a
								// later page that carries one picks a new random start page.
								List<WordArtItemRecAdapter270.Item> items = setData(rst.data.list);
								mAdapter.addItems(items);
							}
							mCurPage++;
							mRefreshLayout.setRefreshingDownAble(true);
						} else {// 没有更多了
							mRefreshLayout.setRefreshingDownAble(false);
						}
						mRefreshLayout.setRefreshingDown(false);
						hideActivityLoadingPage();
						mRefreshLayout.setRefreshingUp(false);
						mVLoading.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void doFailure(int errorCode, String msg) {
					if(PatchProxy.isSupport(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 17817, new Class[]{int.class, String.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 17817, new Class[]{int.class, String.class}, void.class);
					} else {
						// Stale failures are dropped just like stale successes. A current failure
						// stops every indicator and turns load-more off, leaving the list and
						// mCurPage unchanged.
						if (requestSeq != mRequestSeq) {
							return;
						}
						mRefreshLayout.setRefreshingDown(false);
						mRefreshLayout.setRefreshingDownAble(false);
						mRefreshLayout.setRefreshingUp(false);
						mVLoading.setVisibility(View.GONE);
						hideActivityLoadingPage();
					}
				}
			});
			// The response is parsed into BeanBaseWordArtForMenRecList, which doSuccess casts
			// back.
			launcher.excute(BeanBaseWordArtForMenRecList.class);
		}
	}
	
	/** 数据转换 */
	private List<WordArtItemRecAdapter270.Item> setData(List<BeanBaseWordArtForMenRecList.BeanDataWordArtRecListItem> dataList) {
		if(PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 17808, new Class[]{List.class}, List.class)) {
			return (List<WordArtItemRecAdapter270.Item>) PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 17808, new Class[]{List.class}, List.class);
		} else {
			List<WordArtItemRecAdapter270.Item> result = new ArrayList<>();
			if (dataList == null || dataList.size() <= 0) return result;
			// Groups with an empty type are skipped. An "is_hot" group is flattened, in server
			// order, into TYPE_NORM grid items and sets the grid's title image. An "is_new" group
			// only sets the header title and carousel and adds nothing to the result. A hot group
			// of 6 and a new group of 4 give 6 grid items and 4 carousel pages.
			for (BeanBaseWordArtForMenRecList.BeanDataWordArtRecListItem item : dataList) {
				if (!TextUtils.isEmpty(item.type)) {
					if (TYPE_HOT.equals(item.type)) {// 推荐
						if (item.list != null && item.list.size() > 0) {
							for (BeanArtText beanArtText : item.list) {
								WordArtItemRecAdapter270.Item recItem = new WordArtItemRecAdapter270.Item();
								recItem.type = TYPE_NORM;
								recItem.url = beanArtText.thumbUrl;
								recItem.id = beanArtText.id;
								recItem.bean = beanArtText;
								result.add(recItem);
							}
						}
						// The title is sized before its image loads and only when a title URL is
						// present; otherwise the previous title stays.
						if (!TextUtils.isEmpty(item.title_url)) {
							setTitle(item.title_width, item.title_height, mTitleRec);
							ImageLoaderHelper.loadImage(mTitleRec, item.title_url);
						}
					} else if (TYPE_NEW.equals(item.type)) {// 最新
						if (!TextUtils.isEmpty(item.title_url)) {
							setTitle(item.title_width, item.title_height, mTitleNew);
							ImageLoaderHelper.loadImage(mTitleNew, item.title_url);
						}
						setHeaderData(item.list);
					}
				}
			}
			return result;
		}
	}
	
	/** 设置title宽高 */
	private void setTitle(String width, String height, View image) {
		if(PatchProxy.isSupport(new Object[]{width, height, image}, this, changeQuickRedirect, false, 17809, new Class[]{String.class, String.class, View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{width, height, image}, this, changeQuickRedirect, false, 17809, new Class[]{String.class, String.class, View.class}, void.class);
		} else {
			if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)) {
				return;
			}
			// A size that fails to parse leaves w or h at 0, and a zero size returns before
			// resizing. This also keeps the division below from dividing by zero.
			int w = 0;
			int h = 0;
			try {
				w = Integer.valueOf(width);
				h = Integer.valueOf(height);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (w == 0 || h == 0) {
				return;
			}
			ViewGroup.LayoutParams params = image.getLayoutParams();
			// Height is fixed at 13dp and width keeps the server's aspect ratio, multiplying
			// before dividing to keep integer precision. With w = 120 and h = 30 at density 3,
			// height is 39px and width is 39 * 120 / 30 = 156px.
			params.height = DisplayUtil.dip2px(getActivitySafely(), 13);
			params.width = params.height * w / h;
			image.setLayoutParams(params);
		}
	}
	
	/** 隐藏整个页面的loading */
	private void hideActivityLoadingPage() {
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 17810, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 17810, new Class[0], void.class);
		} else {
			// Only a PublishWordArtForMenActivity host has a loading page to hide; with any other
			// host this does nothing.
			if (getActivity() instanceof PublishWordArtForMenActivity) {
				((PublishWordArtForMenActivity) getActivity()).hideLoadingPage();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 17811, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 17811, new Class[0], void.class);
		} else {
			super.onDestroy();
			// Drops queued carousel ticks so the handler stops moving the pager once the fragment
			// is destroyed.
			mAutoSwitchHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/** 设置rv间距 */
	class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		/**
		 * Inner, non-static class, so it reads the fragment's mAdapter while computing offsets.
		 */
		private int spanCount;// 一行几个item
		private int spacing;// 间隔
		private boolean includeEdge;// 是否包括边缘
		
		public SpacesItemDecoration(int spanCount, int spacing, boolean includeEdge) {
			this.spanCount = spanCount;
			this.spacing = spacing;
			this.includeEdge = includeEdge;
		}
		
		/**
		 * True when the item just before position is TYPE_DESC. A neighbour outside the adapter
		 * counts as false, so callers may pass position - 1.
		 */
		public boolean isPreDesc(int position) {
			if(PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17826, new Class[]{int.class}, boolean.class)) {
				return (boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17826, new Class[]{int.class}, boolean.class);
			} else {
				int pre = position - 1;
				if (pre >= 0 && pre < mAdapter.getItemCount()) {
					if (mAdapter.getItemViewType(pre) == TYPE_DESC) {
						return true;
					}
				}
				
				return false;
			}
		}
		
		/**
		 * True when the item just after position is TYPE_DESC. getItemOffsets also calls it with
		 * position + 1, which looks two items ahead.
		 */
		public boolean isNextDesc(int position) {
			if(PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17827, new Class[]{int.class}, boolean.class)) {
				return (boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17827, new Class[]{int.class}, boolean.class);
			} else {
				int next = position + 1;
				if (next >= 0 && next < mAdapter.getItemCount()) {
					if (mAdapter.getItemViewType(next) == TYPE_DESC) {
						return true;
					}
				}
				return false;
			}
		}
		
		/**
		 * Scans from the start and remembers the last TYPE_DESC index before position, or 0 when
		 * there is none. An odd distance from that index means the left column. With a TYPE_DESC
		 * at 5, position 6 is left and 7 is right; with none, 1 is left and 2 is right. Each call
		 * makes a pass over the adapter.
		 */
		public boolean isLeftItem(int position) {
			if(PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17828, new Class[]{int.class}, boolean.class)) {
				return (boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17828, new Class[]{int.class}, boolean.class);
			} else {
				int count = mAdapter.getItemCount();
				int descIndex = 0;
				for (int i = 0; i < count; i++) {
					if (mAdapter.getItemViewType(i) == TYPE_DESC) {
						descIndex = i;
					} else {
						if (i == position) {
							break;
						}
					}
				}
				if (descIndex < position) {
					if ((position - descIndex) % 2 == 1) {
						return true;
					}
				}
				
				return false;
			}
		}
		
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
								   RecyclerView.State state) {
			if(PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 17829, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 17829, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, void.class);
			} else {
				int position = parent.getChildAdapterPosition(view);
				
				// 间隔item不设置间距
				if (mAdapter != null && position >= 0 && mAdapter.getItemViewType(position) == TYPE_DESC) {
					// TYPE_DESC items keep the zero outRect that RecyclerView passes in, in both
					// branches, so those rows get no spacing.
					if (includeEdge) {
						if (position < spanCount) {
						}
					} else {
						if (position >= spanCount) {
						}
					}
				} else {
					int column = position % spanCount;
					// The includeEdge branch is the usual even-grid formula, which also spaces the
					// outer edges. This fragment passes false, so the branch below is the one
					// used.
					if (includeEdge) {
						outRect.left = spacing - column * spacing / spanCount;
						outRect.right = (column + 1) * spacing / spanCount;
						
						if (position < spanCount) { // top edge
							outRect.top = spacing;
						}
						outRect.bottom = spacing; //for other edge
					} else {
						// Top and bottom halves are dropped when a TYPE_DESC item lies one or two
						// positions before or after. isLeftItem then overrides the column formula:
						// the left item gets only a right half and the right item only a left
						// half. With a spacing of 6px, 3px + 3px make a 6px gap between columns
						// and 0 at the outer edges.
						outRect.left = column * spacing / spanCount;
						outRect.right = spacing - (column + 1) * spacing / spanCount;
						if (!isPreDesc(position) && !isPreDesc(position - 1)) {
							outRect.top = spacing / 2; // item top
						}
						if (!isNextDesc(position + 1) && !isNextDesc(position)) {
							outRect.bottom = spacing / 2; // item bottom
						}
						/* 左右间隔被上下间隔用了，单独处理 */
						if (isLeftItem(position)) {
							outRect.left = 0;
							outRect.right = spacing / 2;
						} else {
							outRect.left = spacing / 2;
							outRect.right = 0;
						}
					}
				}
			}
		}
	}
}
