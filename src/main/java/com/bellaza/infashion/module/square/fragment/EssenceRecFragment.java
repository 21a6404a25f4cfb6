/*
 * Shows a horizontal row of type titles above a two-column staggered photo grid, both filled from
 * the "client/square/chosen" endpoint. After the views are built, the first pre-draw pass starts
 * the initial load with the default type and any set-top ids. The first successful page-1 response
 * builds the titles and hides the host activity's loading page. Title clicks and pull-down refresh
 * restart paging at page 1, while scrolling to the end asks for the next page with the last
 * breakpoint id. The fields mCurTypeId, mCurTypePage and mBreakPoint carry paging state between
 * requests, and a response is applied only if its type still matches mCurTypeId.
 */
package com.bellaza.infashion.module.square.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.busevent.common.LikeChangedEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.function.InfoSyncManager;
import com.bellaza.infashion.lib.function.PageRouteStatisticHelper;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.abstracts.adapter.EssenceTitleRecyclerAdapter;
import com.bellaza.infashion.module.square.abstracts.fragment.BaseSquareFragment;
import com.bellaza.infashion.module.square.adapter.RecycleEssencePhotoStaggeredAdapter;
import com.bellaza.infashion.module.square.app.ImageLoaderConfig;
import com.bellaza.infashion.module.square.bean.BeanBaseEssencePhoto;
import com.bellaza.infashion.module.square.bean.BeanDataEssencePhoto;
import com.bellaza.infashion.module.square.bean.BeanEssenceBreakPoint;
import com.bellaza.infashion.module.square.bean.BeanEssenceHotType;
import com.bellaza.infashion.module.square.bean.BeanPhotoItem;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.listeners.RecyclerOnScrollListener;
import com.bellaza.infashion.module.square.utils.EssenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选的推荐页
 * 
 */
public class EssenceRecFragment extends BaseSquareFragment {
	private final String TAG = EssenceRecFragment.class.getSimpleName();

	/**
	 * 精选标题列表
	 */
	private HorizontalRecyclerView mRecyclerTitle;
	private EssenceTitleRecyclerAdapter mRecyclerTitleAdapter;
	/**
	 * Kept in a field because smoothScrollToCenter needs it, both when a title is clicked and
	 * after the titles are reset.
	 */
	private LinearLayoutManager mTitleRecyclerLayoutManager;
	/**
	 * 精选图片列表
	 */
	private RecyclerView mRecyclerPhoto;
	private RecycleEssencePhotoStaggeredAdapter mRecyclerPhotoAdapter;
	/**
	 * 标记是否是首次加载数据(判断主页的加载页面是否需要依次消失)
	 */
	private boolean mIsFirstLoadDatas = true;
	/**
	 * 刷新相关
	 */
	private SwipeRefreshLayoutIn mSwipeRefreshLayout;

	/**
	 * 数据相关
	 */
	private String mCurTypeId;
	/**
	 * The type asked for by the very first load. setDefaultType also copies it into mCurTypeId,
	 * and that copy must be set before the first pre-draw, because responses are discarded while
	 * mCurTypeId is empty.
	 */
	private String mDefaultType;
	/**
	 * These ids are joined into the default_ids parameter. The first load clears the field, so
	 * later requests leave that parameter out unless the setter is called again.
	 */
	private List<String> mSetTopIds;
	/**
	 * Paging state returned by the last applied response. Its last_id is sent on load-more, and it
	 * goes back to null whenever paging restarts at page 1.
	 */
	private BeanEssenceBreakPoint mBreakPoint;
	/**
	 * Number of the next page to request. It starts at 1, goes back to 1 on refresh or type
	 * change, and rises by one after each applied response.
	 */
	private int mCurTypePage = 1;
	private RecyclerOnScrollListener mRecyclerOnScrollListener;
	/**
	 * Set after the first pre-draw, so the initial load runs once even though the pre-draw
	 * listener stays registered and fires before every later draw.
	 */
	private boolean mIsMeasured;
	
	private BeanDataEssencePhoto mEssencePhotoData;// 保存整个精选结构,用于根据选中的hot_type显示对应的标题项

	/**
	 * Callback run by the header's back button, handing the back action to whoever set it.
	 */
	public interface OnSomethingChangedListener {
		void onBack();
	}

	private OnSomethingChangedListener mOnSomethingChangedListener;

	public void setOnSomethingChangedListener(
			OnSomethingChangedListener onSomethingChangedListener) {
		mOnSomethingChangedListener = onSomethingChangedListener;
	}

	@Override
	protected View infalteFragment(ViewGroup container) {
		// Configures the shared ImageLoader singleton with the settings in ImageLoaderConfig
		// before any photo cell can request an image.
		ImageLoaderConfig.init(getActivity().getApplicationContext());
		return mInflater.inflate(R.layout.fragment_essence_rec, container, false);
	}

	/**
	 * Shows the host activity's loading page as soon as the fragment is created. This class hides
	 * it only in the first successful page-1 response for the current type.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseActivity) getActivity()).showLoadingPage();
	}

	@Override
	protected void initView() {
		mRecyclerTitle = (HorizontalRecyclerView) mVParent
				.findViewById(R.id.recycler_title);
		mRecyclerPhoto = (RecyclerView) mVParent.findViewById(R.id.recycler_photo);
		mSwipeRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.swipe_container);

		// configViews and setDataToViews need the three views found above. The first load waits
		// for the pre-draw listener, so it starts only after layout.
		configViews();

		setDataToViews();

		ViewTreeObserver vto = mVParent.getViewTreeObserver();
		vto.addOnPreDrawListener(onPreDrawListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds the visible cells on return, so state changed elsewhere is redrawn; the null
		// check covers a resume before initView has created the adapter.
		if (mRecyclerPhotoAdapter != null) {
			mRecyclerPhotoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets both the first-load type and the current type; mCurTypeId is the value that responses
	 * are matched against.
	 */
	public void setDefaultType(String type) {
		LogUtil.d(TAG, "setDefaultType: " + type);
		mDefaultType = type;
		mCurTypeId = type;
	}

	public void setSetTopPhotoIds(List<String> setTopIds) {
		mSetTopIds = setTopIds;
	}

	private void configViews() {
		// 背景置为白色
		mSwipeRefreshLayout.setBackgroundColor(Color.WHITE);
		
		// 返回
		mVParent.findViewById(R.id.layout_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSomethingChangedListener != null) {
					mOnSomethingChangedListener.onBack();
				}
			}
		});
		
		mSwipeRefreshLayout.setColorSchemeResources(R.color.square_global_orange,
				R.color.square_global_grey, R.color.square_yellow_title_contacts_dialog,
				R.color.square_white);
		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
					public void onRefresh(int direction) {
						// Only direction 1, the pull-down, is handled. It drops the breakpoint and
						// restarts at page 1 for the current type, so the response replaces the
						// grid instead of appending to it.
						switch (direction) {
						case 1: // 下拉刷新
							mBreakPoint = null;
							mCurTypePage = 1;
							loadDatas(mCurTypeId, mSetTopIds, null, mCurTypePage);
							break;
						default:
							break;
						}
					}
				});
	}

	private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		// Runs the first load once, and returns true so the pending draw always goes ahead.
		public boolean onPreDraw() {
			if (!mIsMeasured) {
				initNeedMeasuredView();
				mIsMeasured = true;
			}
			return true;
		}
	};

	private void initNeedMeasuredView() {
		// mCurTypePage is normally still 1 here; clearing mSetTopIds afterwards means only this
		// first request carries default_ids.
		loadDatas(mDefaultType, mSetTopIds, null, mCurTypePage);
		mSetTopIds = null;
	}

	private void setDataToViews() {
		mRecyclerTitleAdapter = new EssenceTitleRecyclerAdapter(getActivity());
		mTitleRecyclerLayoutManager = new LinearLayoutManager(getActivity());
		mTitleRecyclerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerTitle.setLayoutManager(mTitleRecyclerLayoutManager);
		mRecyclerTitle.setAdapter(mRecyclerTitleAdapter);

		mRecyclerPhotoAdapter = new RecycleEssencePhotoStaggeredAdapter(getActivity());
		// Two vertical columns. resetStaggerList later swaps in a new adapter and layout manager
		// but keeps this scroll listener on the RecyclerView.
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
				2, StaggeredGridLayoutManager.VERTICAL);
		mRecyclerPhoto.setLayoutManager(staggeredGridLayoutManager);
		mRecyclerPhoto.setAdapter(mRecyclerPhotoAdapter);
		mRecyclerOnScrollListener = new RecyclerOnScrollListener();
		mRecyclerOnScrollListener
				.setOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(RecyclerView recyclerView,
							int newState) {
						super.onScrollStateChanged(recyclerView, newState);
						// 当用户快速滑动的时候，就暂停加载
						if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
							ImageLoader.getInstance().pause();
						} else {
							// Any other state, idle or dragging, resumes loading, so images held
							// back during a fling load once the fling ends.
							ImageLoader.getInstance().resume();
						}
					}
				});
		mRecyclerOnScrollListener
				.setOnLoadMoreListener(new RecyclerOnScrollListener.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						LogUtil.d(TAG, "onLoadMore");
						// Asks for mCurTypePage, which the last applied response already advanced.
						// For example, after page 1 succeeds this asks for page 2 and sends that
						// response's breakpoint last_id.
						if (mBreakPoint == null) {
							// With no breakpoint, no last_id is sent; the result is still appended
							// because the page is past the first.
							loadDatas(mCurTypeId, mSetTopIds, null, mCurTypePage);
						} else {
							loadDatas(mCurTypeId, mSetTopIds, mBreakPoint.last_id,
									mCurTypePage);
						}
					}
				});
		mRecyclerPhoto.setOnScrollListener(mRecyclerOnScrollListener);
		// The click listener belongs to the adapter, so resetStaggerList sets it again on each new
		// adapter it creates.
		mRecyclerPhotoAdapter.setOnItemClickListener(mOnPhotoItemClickListener);
	}

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		// Removes the page-trace entry added in resetTitle for the type last shown; with no
		// current type, no entry was ever added.
		if (!TextUtils.isEmpty(mCurTypeId))
			PageTracer.instance().remove(
					PageRouteStatisticHelper.getSubPageName(getClass().getName(), mCurTypeId));
		super.onDestroy();
	}

	/**
	 * Sends one request. type, default_ids and last_id are added only when non-null, and page is
	 * always added. The result is applied only while the fragment has an activity and the
	 * requested type still equals mCurTypeId, so a slow response for a previously selected type is
	 * dropped.
	 */
	private void loadDatas(final String type, List<String> setTopIds,
			final String last_id, final int page) {
		LogUtil.d(TAG, "loadDatas type: " + type + "  last_id: " + last_id);
		HttpLauncher http = new HttpLauncher(getActivity(), 0,
				SquareConstants.HOST, "client/square/chosen");
		if (type != null) {
			http.putParam("type", type);
		}
		if (setTopIds != null) {
			// Joins the ids with commas and trims the trailing one, so ["12","34"] gives "12,34";
			// an empty list still sends an empty default_ids value.
			StringBuilder sb = new StringBuilder();
			for (String s : setTopIds) {
				sb.append(s).append(",");
			}
			if (sb.length() > 0) {
				sb.setLength(sb.length() - 1);
			}
			http.putParam("default_ids", sb.toString());
		}
		if (last_id != null) {
			http.putParam("last_id", last_id);
		}
		http.putParam("page", "" + page);// 在切换类型时，传1，加载下页数据时传计数
		http.excute(BeanBaseEssencePhoto.class);
		http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object object) {
				if (getActivity() == null) {
					return;
				}
				// Both outcomes re-enable load-more on the scroll listener and stop the refresh
				// indicator, so the next scroll to the end or pull can send a new request.
				mRecyclerOnScrollListener.setIsLoadMoreEnable(true);
				mSwipeRefreshLayout.setRefreshingUp(false);
				BeanBaseEssencePhoto base = (BeanBaseEssencePhoto) object;
				// A response with succ false or no data changes nothing beyond the two lines
				// above. The page counter and breakpoint stay put, so the same page is asked for
				// again.
				if (base.succ && base.data != null) {
					if (!TextUtils.isEmpty(mCurTypeId) && mCurTypeId.equals(type)) {
						mBreakPoint = base.data.breakpoints;
						// mCurTypePage递增1代表:下次加载下一页数据,而不用管类型是否要切换,或者是加载更多
						mCurTypePage++;

						// Saved before resetTitle runs, so findPositionByType searches this
						// response's hot_type list.
						mEssencePhotoData = base.data;

						// Page 1 means a first page, which replaces the list. Any later page is
						// appended.
						if (page == 1) {
							// Titles are built and the loading page hidden only on the first
							// applied page-1 response; later refreshes and type changes keep the
							// existing titles.
							if (mIsFirstLoadDatas) {
								resetTitle(base.data.hot_type);
								mIsFirstLoadDatas = false;
								((BaseActivity) getActivity()).hideLoadingPage();
							}
							// Null items leave the grid as it was, even though the page counter
							// has already advanced.
							if (base.data.items != null) {
								resetStaggerList(base.data.items);
							}
						} else {
							if (base.data.items != null) {
								addStaggerList(base.data.items);
							}
						}
					}
				}
			}

			@Override
			public void doFailure(int code, String reponse) {
				if (isDetached()) {
					return;
				}
				// Same recovery as on success. The paging fields are untouched, so the failed page
				// is requested again.
				mRecyclerOnScrollListener.setIsLoadMoreEnable(true);
				mSwipeRefreshLayout.setRefreshingUp(false);
				LogUtil.w(TAG, "doFailure code: " + code + "  response: " + reponse);
			}
		});
	}

	/**
	 * Rebuilds the title items from hot_type in order, wires title clicks, then selects the title
	 * that matches mCurTypeId. If that type is not in the list, findPositionByType returns 0 and
	 * mCurTypeId is replaced by the first title's id, which the page trace and statistics event
	 * then record.
	 */
	private void resetTitle(List<BeanEssenceHotType> hotTypes) {
		if (getActivity() == null) {
			return;
		}
		List<EssenceTitleRecyclerAdapter.Item> list = new ArrayList<EssenceTitleRecyclerAdapter.Item>();
		for (BeanEssenceHotType type : hotTypes) {
			EssenceTitleRecyclerAdapter.Item item = new EssenceTitleRecyclerAdapter.Item(
					type.id, type.name);
			list.add(item);
		}
		mRecyclerTitleAdapter.resetDatas(list);
		mRecyclerTitleAdapter
				.setOnItemClickLitener(new EssenceTitleRecyclerAdapter.OnItemClickLitener() {
					@Override
					public void onItemClick(View view, int position) {
						// A click centres the title and marks it current. When the type differs
						// from the old one, it also moves the page trace from the old type to the
						// new one. Then it restarts paging at page 1 for the new type, with
						// mSetTopIds already null so no default_ids are sent.
						mRecyclerTitle.smoothScrollToCenter(position,
								mTitleRecyclerLayoutManager);
						mRecyclerTitleAdapter.setCurPosition(position);
						String newId = mRecyclerTitleAdapter
								.getDatas()
								.get(position).mId;

						if (!TextUtils.isEmpty(mCurTypeId)
								&& !mCurTypeId.equals(newId)) {
							PageTracer.instance().replace(
									PageRouteStatisticHelper.getSubPageName(EssenceRecFragment.this.getClass().getName(),
											mCurTypeId),
									PageRouteStatisticHelper.getSubPageName(EssenceRecFragment.this.getClass().getName(),
											newId));
						}
						mCurTypeId = newId;

						StatisticsUtil.Umeng.onEvent(getActivity(), getString(R.string.um_jx_)+mCurTypeId);

						mBreakPoint = null;
						mCurTypePage = 1;
						loadDatas(mCurTypeId, mSetTopIds, null, mCurTypePage);
						// 让显示等待一定时间
						mSwipeRefreshLayout.setRefreshingUp(true);

						EssenceUtil.getInstance(
								getActivity().getApplicationContext()).addClick(mCurTypeId);
					}
				});
		mRecyclerTitleAdapter.setCurPosition(findPositionByType(mCurTypeId));
		mCurTypeId = mRecyclerTitleAdapter
				.getDatas()
				.get(findPositionByType(mCurTypeId)).mId;
		PageTracer.instance().add(PageRouteStatisticHelper.getSubPageName(getClass().getName(), mCurTypeId));
		StatisticsUtil.Umeng.onEvent(getActivity(), getString(R.string.um_jx_)+mCurTypeId);
		
		// new Handler() binds to the calling thread's looper, the main thread here. Centring runs
		// 200 ms later and looks the position up again at that time, so it follows mCurTypeId as
		// it stands then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mRecyclerTitle.smoothScrollToCenter(findPositionByType(mCurTypeId), mTitleRecyclerLayoutManager);
			}
		}, 200);
	}

	private RecycleEssencePhotoStaggeredAdapter.OnItemClickListener mOnPhotoItemClickListener = new RecycleEssencePhotoStaggeredAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(int pos) {
			// Routes by item type: "topic" opens tag detail with the item id, "banner" opens the
			// item url as an H5 page, and any other value, including null, opens the diary screen.
			if ("topic".equals(mRecyclerPhotoAdapter.
					getList().get(pos).type)) {
				StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_jx_recommend20);
				gotoTagDetail(mRecyclerPhotoAdapter.getList().get(pos).id);
			} else if ("banner".equals(mRecyclerPhotoAdapter.
					getList().get(pos).type)) {
				H5AnalyzeUtils.gotoPage(getActivity(), mRecyclerPhotoAdapter.getList().get(pos).url, "");
			} else { // 日记
				gotoDiary(mRecyclerPhotoAdapter.getList().get(pos));
			}
		}
	};

	/**
	 * Reads the current like state and like count for the photo from InfoSyncManager, and passes
	 * them with the photo id to the grid adapter.
	 */
	public void onEventMainThread(LikeChangedEvent event) {
		boolean isLike = InfoSyncManager.getInstance().isLike(event.photoId);
		int zanCount = InfoSyncManager.getInstance().getPhotoLikeCount(event.photoId);
		if (mRecyclerPhotoAdapter != null) {
			mRecyclerPhotoAdapter.likePhoto(event.photoId, isLike, zanCount);
		}
	}
	
	/**
	 * 根据type获取该type在当前精选-<b>整体结构</b>中的次序
	 * @param type 当前选中的type
	 * @return 如果精选-整体结构为空或者该type不在其中,则返回0,否则返回该type的次序
	 */
	private int findPositionByType(String type) {
		// With hot_type ids ["a","b","c"], type "b" returns 1, while "z" returns 0, the same as
		// "a".
		if (mEssencePhotoData == null || mEssencePhotoData.hot_type == null) {
			return 0;
		}
		for (int i=0;i<mEssencePhotoData.hot_type.size();++i) {
			if (mEssencePhotoData.hot_type.get(i).id.equals(type)) {
				return i;
			}
		}
		return 0;
	}

	private void addStaggerList(List<BeanPhotoItem> items) {
		mRecyclerPhotoAdapter.addItems(items);
	}

	private void gotoTagDetail(String tagId) {
		Class<?> clazz = InConfig.InActivity.TAG_DETAIL.getActivityClass();
		Intent intent = new Intent(getActivity(), clazz);
		intent.putExtra("tag_id", tagId);
		InLauncher.startActivity(getActivity(), intent);
	}

	private void gotoDiary(BeanPhotoItem item) {
		if (getActivity() == null) {
			return;
		}
		// Any exception while building or starting the intent is printed and swallowed, so one bad
		// item does not end the fragment.
		try {
			Intent intent = new Intent(getActivity(), InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
			intent.putExtra("uid", item.user_id);
			intent.putExtra("transition_avatar_url", item.user_avatar);
			intent.putExtra("photo_id", item.id);
			InLauncher.startActivity(getActivity(), intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void resetStaggerList(List<BeanPhotoItem> items) {
		if (isDetached() || getActivity() == null) {
			return;
		}
		// A new adapter and layout manager replace the old ones instead of clearing the list,
		// which puts the grid back at its top. The photo click listener has to be set again
		// because it lives on the adapter.
		mRecyclerPhotoAdapter = new RecycleEssencePhotoStaggeredAdapter(getActivity());
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
				2, StaggeredGridLayoutManager.VERTICAL);
		mRecyclerPhoto.setLayoutManager(staggeredGridLayoutManager);
		mRecyclerPhoto.setAdapter(mRecyclerPhotoAdapter);

		mRecyclerPhotoAdapter.resetItems(items);
		mRecyclerPhotoAdapter.setOnItemClickListener(mOnPhotoItemClickListener);
	}
}
