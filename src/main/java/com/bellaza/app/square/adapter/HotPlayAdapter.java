/*
 * Drives a vertical list of play items whose header holds an auto-advancing banner pager, two
 * small side banners, a horizontal feature list, a horizontal recommend list and a row of tag
 * buttons. The fragment fills the header lists through the setters, and the header reads them when
 * it is bound, which happens once until resetHasBind clears the guard. A scroll listener adds up
 * the list's vertical offset, and that offset is compared with the pager boundaries measured in
 * applyCellSizes to decide which banner exposures to report. A Handler message chain advances the
 * pager every three seconds and reports each page shown; startLoop and stopLoop control the chain,
 * and touches on the pager pause and resume it.
 */
package com.bellaza.app.square.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.activity.MorePlayActivity;
import com.bellaza.app.square.bean.BeanHotPlay;
import com.bellaza.app.square.bean.PlayItem;
import com.bellaza.app.square.fragment.HotPlayFragment;
import com.bellaza.app.square.widget.CornerMaskView;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.noscrollrecycler.DividerItemDecoration;
import com.bellaza.infashion.module.square.event.LoopViewPagerEvent;
import com.bellaza.lib.in.delegate.recyclerview.LoadMoreAdapter;
import com.bellaza.lib.in.delegate.service.adinfo.AdService;
import com.bellaza.lib.in.delegate.service.adinfo.BeanRefresh;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.in.widget.button.StatesButton;
import com.bellaza.lib.in.widget.view.GradientImageView;
import com.bellaza.lib.in.widget.viewpager.AutoLoopViewPager;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.viewpagerindicator.LineCircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotPlayAdapter extends LoadMoreAdapter<PlayItem> {
	/**
	 * Running sum of the dy values from the scroll listener, so it is the list's vertical offset
	 * in pixels since the last reset; setRecyclerViewScrollY overwrites it.
	 */
	private int recyclerScrollY = 0;
	private ExposeStatistics exposeStatistics;
	/**
	 * Created once in onCreateHeaderViewHolder and reused, so setRecommendHotPlays can rebind the
	 * header through it.
	 */
	private HotPlayHeaderViewHolder headerViewHolder;
	private List<BeanHotPlay.BeanHotPlayFeature> features;
	private List<PlayItem> recommendPlays;
	private List<BeanHotPlay.BeanHotPlayBanner> loopBanners;
	private List<BeanHotPlay.BeanHotPlayBanner> smallBanners;
	private List<BeanHotPlay.BeanHotPlayTag> tags;
	/**
	 * Makes onBindHeaderView run its body only once; resetHasBind clears it so the next bind reads
	 * the header lists again.
	 */
	private boolean headerBound = false;
	private HotPlayFragment fragment;
	private RecyclerView recyclerView;
	/**
	 * Set by applyCellSizes in the same units as recyclerScrollY: loopBottomOffset is the pager's
	 * bottom edge, and loopTopOffset lies one cell lower than the pager's top. Example: top margin
	 * 20 and cell 330 give loopTopOffset 350 and loopBottomOffset 680.
	 */
	private int loopBottomOffset = 0;
	private int loopTopOffset = 0;
	/**
	 * Taken from the header in onBindHeaderView and null before that, which is why startLoop
	 * checks it.
	 */
	private AutoLoopViewPager bannerPager;
	/**
	 * Keeps startLoop from queueing a second message chain while one is already pending.
	 */
	private boolean loopRunning;
	private final int loopInterval = 3000;
	/**
	 * Each message reports the visible page, moves one page forward, then queues the next message,
	 * so one message starts a chain that runs until stopLoop removes it.
	 */
	private Handler loopHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (bannerPager != null) {
				int currentItem = bannerPager.getCurrentItem();
				// The exposure is reported for the page that was on screen during the last
				// interval, before the pager moves on.
				doPostAndUmeng(currentItem);
				bannerPager.setCurrentItem(currentItem + 1);
				loopHandler.sendEmptyMessageDelayed(0, loopInterval);
			}
		}
	};

	/**
	 * The header lists start empty so that the setters can always clear and then addAll, and the
	 * scroll listener attached here keeps recyclerScrollY current.
	 */
	public HotPlayAdapter(HotPlayFragment fragment, RecyclerView recyclerView) {
		super(fragment.getActivitySafely());
		this.features = new ArrayList<BeanHotPlay.BeanHotPlayFeature>();
		this.recommendPlays = new ArrayList<>();
		this.loopBanners = new ArrayList<>();
		this.smallBanners = new ArrayList<>();
		this.tags = new ArrayList<>();

		this.fragment = fragment;
		this.recyclerView = recyclerView;
		this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				recyclerScrollY += dy;
			}
		});
	}

	/**
	 * Call this before a refresh so the next header bind applies the current feature, banner, tag
	 * and recommend lists.
	 */
	public void resetHasBind() {
		headerBound = false;
	}

	public void setRecyclerViewScrollY(int recyclerScrollY) {
		this.recyclerScrollY = recyclerScrollY;
	}

	/**
	 * @param datas
	 * @param isClearAll
	 * @return 需要正真添加刷新显示的item集合
	 */
	public List<PlayItem> addItemsAndGetAddedItems(List<PlayItem> datas, boolean isClearAll) {
		if (mDatas == null) {
			mDatas = new ArrayList<>();
		}
		List<PlayItem> waitAddItems = datas;
		if (isClearAll) {
			int preSize = mDatas.size();
			mDatas.clear();
			if (preSize > 0) {
				// Position 0 belongs to the header, so item ranges start at 1.
				notifyItemRangeRemoved(1, preSize);
			}
			if (datas != null) {
				mDatas.addAll(datas);
				notifyItemRangeInserted(1, datas.size());
			} else {
				// With null data the list stays empty and a full refresh redraws header and
				// footer.
				notifyDataSetChanged();
			}
		} else {
			waitAddItems = new ArrayList<>();
			// removeRepeatItem returns true in this class, so this filter branch always runs when
			// appending.
			if (removeRepeatItem()) {
				List<PlayItem> removeItems = getRemoveRepeatItems(datas);
				// 没有新数据时展示已加载全部
				if (removeItems.size() == 0) {
					// If filtering leaves nothing new, the footer switches to the all-loaded
					// state.
					showNoMoreInfo();
				}
				waitAddItems = removeItems;
				mDatas.addAll(removeItems);
			}
			notifyDataSetChanged();
		}
		return waitAddItems;
	}


	/**
	 * 设置列表项目数据源并刷新页面列表
	 *
	 * @param datas      列表项目数据源
	 * @param isClearAll 情况当前数据源所有数据进行使用datas更新，还是直接使用当前数据源
	 */
	@Override
	public void addItems(List<PlayItem> datas, boolean isClearAll) {
		addItemsAndGetAddedItems(datas, isClearAll);
	}

	/**
	 * 展示页脚
	 *
	 * @param isLoading
	 */
	@Override
	public void showFooter(boolean isLoading) {
		// Footer flags come from LoadMoreAdapter; isLoading chooses the loading view over the
		// all-loaded view.
		isFootViewShow = true;
		isLoadViewShow = isLoading;
		notifyFooterChanged();
	}

	/**
	 * 展现已加载全部
	 */
	@Override
	public void showNoMoreInfo() {
		isLoadViewShow = false;
		notifyFooterChanged();
	}

	/**
	 * 更新某个页脚
	 */
	public void notifyFooterChanged() {
		// The footer is always the last adapter position.
		notifyItemChanged(getItemCount() - 1);
	}

	/**
	 * 隐藏页脚
	 */
	@Override
	public void hideFooter() {
		isFootViewShow = false;
		notifyFooterChanged();
	}

	// 前三项的单项上报，当前为空实现
	private void reportItem(int position, PlayItem item) {

	}

	public void doPostTag(int position) {
		// Only the first three item positions, and only non-null items, are passed to reportItem.
		if (mDatas == null || position >= mDatas.size() || position >= 3) return;
		PlayItem item = mDatas.get(position);
		if (item == null) {
			return;
		}
		reportItem(position, item);
	}

	//右侧二banner，曝光上报
	public void doPostRightBanner() {
		if (bannerPager.getVisibility() != View.VISIBLE) {
			return;
		}

		if (smallBanners == null || smallBanners.size() < 2) {
			return;
		}

		final BeanHotPlay.BeanHotPlayBanner topBanner = smallBanners.get(0);
		final BeanHotPlay.BeanHotPlayBanner bottomBanner = smallBanners.get(1);

		if (recyclerScrollY < loopBottomOffset && recyclerScrollY >= loopTopOffset) {
			postBannerAppearEvent(bottomBanner.id);
			StatisticsUtil.sendThirdPartyMonitoring(mActivity, bottomBanner.inshowurl, bottomBanner.tpshowurl);
		} else if (recyclerScrollY < loopTopOffset) {
			postBannerAppearEvent(topBanner.id);
			StatisticsUtil.sendThirdPartyMonitoring(mActivity, topBanner.inshowurl, topBanner.tpshowurl);

			postBannerAppearEvent(bottomBanner.id);
			StatisticsUtil.sendThirdPartyMonitoring(mActivity, bottomBanner.inshowurl, bottomBanner.tpshowurl);
		}
	}

	/*轮播图展示上报*/
	public void doPostAndUmeng(int position) {
		if (recyclerScrollY > loopBottomOffset) {
			return;
		}
		HotPlayLoopBannerAdapter adapter = (HotPlayLoopBannerAdapter) bannerPager.getAdapter();
		if (adapter == null) {
			return;
		}
		BeanHotPlay.BeanHotPlayBanner playBanner = adapter.getDatas().get(position);
		if (playBanner == null) return;
		postBannerAppearEvent(playBanner.id);
		StatisticsUtil.sendThirdPartyMonitoring(mActivity, playBanner.inshowurl, playBanner.tpshowurl);

		//轮播图自动更新上报地址
		if (playBanner.auto_refresh) {
			BeanRefresh refresh = AdService.getInstance().acquire();
			if (refresh == null || refresh.data == null) return;
			playBanner.tpshowurl = refresh.data.tpshowurl;
			playBanner.tpclickurl = refresh.data.tpclickurl;
			playBanner.inshowurl = refresh.data.inshowurl;
			playBanner.inclickurl = refresh.data.inclickurl;
		}
	}

	/**
	 * Removing every pending message ends the chain, and clearing loopRunning lets startLoop begin
	 * a new one.
	 */
	public void stopLoop() {
		if (loopHandler != null) {
			loopHandler.removeCallbacksAndMessages(null);
			loopRunning = false;
		}
	}

	/**
	 * With more than one page a chain starts after one full interval, unless one is already
	 * running. With exactly one page no loop runs and that page is reported once right away. With
	 * no pages nothing happens.
	 */
	public void startLoop() {
		if (bannerPager == null || bannerPager.getAdapter() == null || loopHandler == null) {
			return;
		}
		if (bannerPager.getAdapter().getCount() > 1) {
			if (!loopRunning) {
				loopRunning = true;
				// Clears leftover messages first so only one chain is ever pending.
				loopHandler.removeCallbacksAndMessages(null);
				loopHandler.sendEmptyMessageDelayed(0, loopInterval);
			}
		} else if (bannerPager.getAdapter().getCount() == 1) {
			loopHandler.removeCallbacksAndMessages(null);
			doPostAndUmeng(0);
		}
	}

	/**
	 * Each header setter copies into the adapter's own list, and null just empties it. The header
	 * sees the new data on its next bind.
	 */
	public void setFeatures(List<BeanHotPlay.BeanHotPlayFeature> features) {
		this.features.clear();
		if (features != null) {
			this.features.addAll(features);
		}
	}

	/**
	 * Unlike the other setters, this one rebinds the recommend list at once if the header exists,
	 * without waiting for a header rebind.
	 */
	public void setRecommendHotPlays(List<PlayItem> recommendPlays) {
		this.recommendPlays.clear();
		if (this.recommendPlays != null && recommendPlays != null) {
			this.recommendPlays.addAll(recommendPlays);
			if (headerViewHolder != null) {
				headerViewHolder.bindRecommends();
			}
		}
	}

	public void setLoopBanner(List<BeanHotPlay.BeanHotPlayBanner> loopBanners) {
		this.loopBanners.clear();
		if (loopBanners != null) {
			this.loopBanners.addAll(loopBanners);
		}
	}

	public void setSmallBanners(List<BeanHotPlay.BeanHotPlayBanner> smallBanners) {
		this.smallBanners.clear();
		if (smallBanners != null) {
			this.smallBanners.addAll(smallBanners);
		}
	}

	public void setTags(List<BeanHotPlay.BeanHotPlayTag> tags) {
		this.tags.clear();
		if (tags != null) {
			this.tags.addAll(tags);
		}
	}

	@Override
	public boolean useHeader() {
		return true;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		// Inflated only on the first call; later calls return the same holder, so the pager and
		// its state persist.
		if (headerViewHolder == null) {
			View header = mInflater.inflate(R.layout.hot_play_recyclerview_header, parent, false);
			headerViewHolder = new HotPlayHeaderViewHolder(header);
		}
		return headerViewHolder;
	}

	@Override
	public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
		// Re-binding the header as it scrolls back into view would rebuild the pager and resend
		// appear events, so this returns early.
		if (headerBound) return;
		headerBound = true;
		HotPlayHeaderViewHolder headerViewHolder = (HotPlayHeaderViewHolder) holder;
		// The loop methods work only after the pager is captured here.
		bannerPager = headerViewHolder.loopPager;
		headerViewHolder.bindDataSource(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		View itemView = mInflater.inflate(R.layout.square_hot_play_item, parent, false);
		return new PlayViewHolder(itemView);
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
		final PlayItem data = mDatas.get(position);
		if (data == null) {
			return;
		}
		PlayViewHolder viewHolder = (PlayViewHolder) holder;
		GlideApp.with(mActivity)
			.load(data.img)
			.into(viewHolder.image);
		// The click opens the item's protocol and logs its play_id.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProtocolManager.execProtocol(mActivity, data.protocol, "");
				ContentValues value = new ContentValues();
				value.put("play_id", data.play_id);
				StatisticsUtil.ALL.onEvent(R.string.um_client_hotplay_everyplay_click, value);
			}
		});
		// The play_id is added to the exposure tracker on every bind of that row.
		if (exposeStatistics != null) {
			exposeStatistics.addExposeItem(data.play_id);
		}
	}

	/**
	 * Static so the header holder can call it too; onEventNow sends the event with the banner_id
	 * at once.
	 */
	public static void postBannerAppearEvent(String id) {
		ContentValues values = new ContentValues();
		values.put("banner_id", id);
		StatisticsUtil.ALL.onEventNow(R.string.um_hp_resource_appear30, values);
	}

	@Override
	public int getBasicItemCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public int getBasicItemType(int position) {
		// All rows share one view type, so the single PlayViewHolder layout serves every item.
		return 0;
	}

	@Override
	public boolean removeRepeatItem() {
		return true;
	}

	public void setExposer(ExposeStatistics exposeStatistics) {
		this.exposeStatistics = exposeStatistics;
	}

	class PlayViewHolder extends RecyclerView.ViewHolder {
		ImageView image;

		public PlayViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.background);
		}
	}

	public class HotPlayHeaderViewHolder extends RecyclerView.ViewHolder {
		private RecyclerView featureList;
		private DisplayFeatureAdapter featureAdapter;
		private RecyclerView recommendList;
		private RecommendHotPlayAdapter recommendAdapter;
		private GradientImageView topRightImage;
		private GradientImageView bottomRightImage;
		private View topRightContainer;
		private View bottomRightContainer;
		private AutoLoopViewPager loopPager;
		private View gridLayout;
		private View loopContainer;
		private LineCircleIndicator indicator;
		private TextView topRightTitle;
		private TextView bottomRightTitle;
		private CornerMaskView maskView;
		private LinearLayout tagContainer;
		/**
		 * A third of the width left after the margins and the gap. The pager is two cells square
		 * and each side banner is one cell square.
		 */
		public int mCellWidth;
		/**
		 * Starts at 0, so the first tag shows as selected until another is clicked.
		 */
		private int selectedTagIndex;

		public HotPlayHeaderViewHolder(View itemView) {
			super(itemView);
			topRightImage = (GradientImageView) itemView.findViewById(R.id.image_right_top);
			bottomRightImage = (GradientImageView) itemView.findViewById(R.id.image_right_bottom);
			topRightContainer = itemView.findViewById(R.id.right_top_view_container);
			bottomRightContainer = itemView.findViewById(R.id.right_bottom_view_container);
			loopPager = (AutoLoopViewPager) itemView.findViewById(R.id.loop_view_pager);
			gridLayout = itemView.findViewById(R.id.grid_layout);
			loopContainer = itemView.findViewById(R.id.loop_view_pager_container);
			indicator = (LineCircleIndicator) itemView.findViewById(R.id.banner_indicator);
			topRightTitle = (TextView) itemView.findViewById(R.id.right_top_title);
			bottomRightTitle = (TextView) itemView.findViewById(R.id.right_bottom_title);
			maskView = (CornerMaskView) itemView.findViewById(R.id.mask_view);
			tagContainer = (LinearLayout) itemView.findViewById(R.id.tag_container);
			itemView.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, MorePlayActivity.class);
					InLauncher.startActivity(mActivity, intent);
					StatisticsUtil.ALL.onEvent(R.string.um_client_hotplay_morehotplay_click);
				}
			});
			initRecyclerViews(itemView);
		}

		/**
		 * Frees the mask view's resources and drops its background drawable.
		 */
		public void recycledResource() {
			if (maskView != null) {
				maskView.recyclerResource();
				maskView.setBackgroundDrawable(null);
			}
		}

		/**
		 * Nested scrolling is turned off on both horizontal lists so vertical flings go to the
		 * outer list.
		 */
		private void initRecyclerViews(View itemView) {
			featureList = (RecyclerView) itemView.findViewById(R.id.display_features);
			featureList.setHasFixedSize(true);
			featureList.setNestedScrollingEnabled(false);
			LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
			featureList.setLayoutManager(layoutManager);
			featureAdapter = new DisplayFeatureAdapter(mActivity);
			DividerItemDecoration decoration = new DividerItemDecoration(mActivity.getResources().getDrawable(R.drawable.hot_play_shape_recyclerview_decoration), true, true);
			featureList.addItemDecoration(decoration);
			featureList.setAdapter(featureAdapter);

			recommendList = (RecyclerView) itemView.findViewById(R.id.rec_hot_play_rv);
			recommendList.setHasFixedSize(true);
			recommendList.setNestedScrollingEnabled(false);
			LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
			recommendList.setLayoutManager(recommendLayoutManager);
			recommendAdapter = new RecommendHotPlayAdapter(mActivity);
			DividerItemDecoration recommendDecoration = new DividerItemDecoration(mActivity.getResources().getDrawable(R.drawable.recommend_hot_play_shape_recyclerview_decoration), true, true);
			recommendList.addItemDecoration(recommendDecoration);
			recommendList.setAdapter(recommendAdapter);
		}

		/*控制尺寸*/
		private void applyCellSizes() {
			int screenWidth = DisplayUtil.getScreenWidth(mActivity);
			int space = mActivity.getResources().getDimensionPixelOffset(R.dimen.hot_play_space);
			int margin = mActivity.getResources().getDimensionPixelOffset(R.dimen.hot_play_margin);
			mCellWidth = (screenWidth - margin * 2 - space) / 3;
			//处理轮播图
			ViewGroup.LayoutParams loopParams = loopPager.getLayoutParams();
			loopParams.width = loopParams.height = mCellWidth * 2;
			loopPager.setLayoutParams(loopParams);
			ViewGroup.LayoutParams containerParams = loopContainer.getLayoutParams();
			containerParams.width = containerParams.height = mCellWidth * 2;
			loopContainer.setLayoutParams(containerParams);
			//处理右边二之一
			ViewGroup.LayoutParams rightTopContainerParams = topRightContainer.getLayoutParams();
			rightTopContainerParams.width = rightTopContainerParams.height = mCellWidth;
			topRightContainer.setLayoutParams(rightTopContainerParams);
			//处理右边二之二
			ViewGroup.LayoutParams rightBottomContainerParams = bottomRightContainer.getLayoutParams();
			rightBottomContainerParams.width = rightBottomContainerParams.height = mCellWidth;
			bottomRightContainer.setLayoutParams(rightBottomContainerParams);
			//处理mask
			maskView.setSize(screenWidth - margin * 2, mCellWidth * 2);

			// These offsets feed the visibility checks in doPostRightBanner and doPostAndUmeng, so
			// they must be measured before any banner is reported.
			int loopTopMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.hot_play_top);
			loopBottomOffset = loopTopMargin + mCellWidth * 2;
			loopTopOffset = loopTopMargin + mCellWidth;
		}


		/**
		 * The banner grid is shown and sized only when there is at least one loop banner and at
		 * least two small banners; otherwise it is hidden and no banner exposures are sent.
		 * Features, recommends and tags are bound in every case.
		 */
		public void bindDataSource(int position) {
			if (loopBanners != null && !loopBanners.isEmpty() &&
				smallBanners != null && smallBanners.size() >= 2) {
				gridLayout.setVisibility(View.VISIBLE);
				applyCellSizes();
				bindBanners();
				bindLoopBanner();
			} else {
				gridLayout.setVisibility(View.GONE);
			}
			bindFeatures();
			bindRecommends();
			renderTags();
		}

		/**
		 * Reuses existing tag buttons, creates any that are missing and hides any extras; buttons
		 * are never removed. Example: with 3 buttons and 5 tags, 2 are created; a later list of 2
		 * tags shows 2 and hides 3.
		 */
		private void renderTags() {
			int tagCount = tagContainer.getChildCount();
			int dataTagSize = tags.size();
			int max = Math.max(tagCount, dataTagSize);
			StatesButton tagButton;
			for (int i = 0; i < max; i++) {
				if (i >= tagCount) {
					tagButton = createTagButton(i);
					tagContainer.addView(tagButton);
					// The button is inflated without a parent, so it only gets LinearLayout params
					// once addView has run, and the margin must be set after that.
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagButton.getLayoutParams();
					if (i != 0) {
						layoutParams.leftMargin = DisplayUtil.dip2px(mActivity, 10);
					}
				} else {
					tagButton = (StatesButton) tagContainer.getChildAt(i);
				}
				if (i < dataTagSize) {
					tagButton.setVisibility(View.VISIBLE);
					tagButton.setText(tags.get(i).name);
					if (selectedTagIndex == i) {
						tagButton.setSelected(true);
					} else {
						tagButton.setSelected(false);
					}
				} else {
					tagButton.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * The button keeps the index it was created for. A click on a new tag re-renders the row
		 * and asks the fragment to reload for that tag's id. The statistic is sent on every click,
		 * including clicks on the tag already selected. Hidden buttons take no clicks, so position
		 * is within the tag list.
		 */
		private StatesButton createTagButton(final int position) {
			StatesButton button = (StatesButton) LayoutInflater.from(mActivity).inflate(R.layout.layout_hot_play_tab_item, null);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (selectedTagIndex != position) {
						selectedTagIndex = position;
						renderTags();
						fragment.resetTagCate(tags.get(position).id);
					}
					ContentValues values = new ContentValues();
					values.put("name", tags.get(position).name);
					StatisticsUtil.ALL.onEvent(R.string.um_client_hotplay_topictypeclick_30, values);
				}
			});

			return button;
		}

		/**
		 * Builds a new pager adapter sized to two cells on every bind. A single banner hides the
		 * indicator, disables swiping and drops the touch listener. More banners attach the
		 * indicator and pause the loop while a finger is down. A LoopViewPagerEvent with loop set
		 * is then posted on EventBus.
		 */
		private void bindLoopBanner() {
			HotPlayLoopBannerAdapter adapter = new HotPlayLoopBannerAdapter(mActivity, mCellWidth * 2, mCellWidth * 2);
			if (loopBanners != null && !loopBanners.isEmpty()) {
				loopPager.setVisibility(View.VISIBLE);
				adapter.resetDatas(loopBanners);
				loopPager.setAdapter(adapter);

				// A limit larger than the page count keeps every page alive, so pages are not
				// rebuilt while looping.
				loopPager.setOffscreenPageLimit(loopBanners.size() + 1);

				if (loopBanners.size() == 1) {
					indicator.setVisibility(View.GONE);
					loopPager.setOnDispatchTouchEventListener(null);
					loopPager.setDisableSwipe(true);
				} else {
					indicator.setVisibility(View.VISIBLE);
					indicator.setViewPager(loopPager);
					loopPager.setDisableSwipe(false);
					loopPager.setOnDispatchTouchEventListener(new AutoLoopViewPager.OnDispatchTouchEventListener() {
						@Override
						public void dispatchTouchEvent(MotionEvent ev) {
							switch (ev.getAction()) {
								case MotionEvent.ACTION_DOWN:
									// Pausing on touch-down keeps the automatic advance from
									// fighting the user's swipe; up or cancel resumes it.
									stopLoop();
									break;
								case MotionEvent.ACTION_UP:
								case MotionEvent.ACTION_CANCEL:
									startLoop();
									break;
								default:
									break;
							}
						}
					});
				}

				LoopViewPagerEvent event = new LoopViewPagerEvent();
				event.loop = true;
				EventBus.getDefault().post(event);
			} else {
				loopPager.setVisibility(View.GONE);
			}
		}

		private void bindFeatures() {
			if (features == null || features.isEmpty()) {
				featureList.setVisibility(View.GONE);
				return;
			}
			featureList.setVisibility(View.VISIBLE);
			featureAdapter.setFeatures(features);
		}

		private void bindRecommends() {
			if (recommendPlays == null || recommendPlays.isEmpty()) {
				recommendList.setVisibility(View.GONE);
				return;
			}
			recommendList.setVisibility(View.VISIBLE);
			recommendAdapter.setRecommends(recommendPlays);
		}

		private void postBannerClickEvent(String id) {
			ContentValues values = new ContentValues();
			values.put("banner_id", id);
			StatisticsUtil.ALL.onEventNow(R.string.um_hp_resource_click30, values);
		}

		/**
		 * A null banner hides the cell. Otherwise the title, gradient colour and image are set,
		 * and the appear event and third-party show URL are sent right away, so each bind counts
		 * as one exposure. Clicks are taken on the image, not the container.
		 */
		private void bindRightTopBanner(final BeanHotPlay.BeanHotPlayBanner rightTopBanner) {
			if (rightTopBanner == null) {
				topRightContainer.setVisibility(View.GONE);
				topRightContainer.setOnClickListener(null);
			} else {
				topRightContainer.setVisibility(View.VISIBLE);
				topRightTitle.setText(TextUtils.isEmpty(rightTopBanner.title) ? "" : rightTopBanner.title);

				topRightImage.setGradientColorImageView(rightTopBanner.color, mCellWidth, mCellWidth);
				GlideApp.with(mActivity)
					.load(rightTopBanner.pic)
					.placeholder(R.drawable.hot_play_placeholder_small)
					.centerCrop()
					.into(topRightImage);

				postBannerAppearEvent(rightTopBanner.id);
				topRightImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(rightTopBanner.url)) {
							ProtocolManager.execProtocol(mActivity, rightTopBanner.url, "");
						}
						postBannerClickEvent(rightTopBanner.id);
						StatisticsUtil.sendThirdPartyMonitoring(mActivity, rightTopBanner.inclickurl, rightTopBanner.tpclickurl);
					}
				});
				StatisticsUtil.sendThirdPartyMonitoring(mActivity, rightTopBanner.inshowurl, rightTopBanner.tpshowurl);
			}
		}

		/**
		 * Mirrors bindRightTopBanner for the lower cell, with the same exposure on bind and the
		 * same click handling.
		 */
		private void bindRightBottomBanner(final BeanHotPlay.BeanHotPlayBanner rightBottomBanner) {
			if (rightBottomBanner == null) {
				bottomRightContainer.setVisibility(View.GONE);
				bottomRightContainer.setOnClickListener(null);
			} else {
				bottomRightContainer.setVisibility(View.VISIBLE);
				bottomRightImage.setGradientColorImageView(rightBottomBanner.color, mCellWidth, mCellWidth);
				bottomRightTitle.setText(TextUtils.isEmpty(rightBottomBanner.title) ? "" : rightBottomBanner.title);

				postBannerAppearEvent(rightBottomBanner.id);
				GlideApp.with(mActivity)
					.load(rightBottomBanner.pic)
					.placeholder(R.drawable.hot_play_placeholder_small)
					.centerCrop()
					.into(bottomRightImage);
				bottomRightImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(rightBottomBanner.url)) {
							ProtocolManager.execProtocol(mActivity, rightBottomBanner.url, "");
						}
						postBannerClickEvent(rightBottomBanner.id);
						StatisticsUtil.sendThirdPartyMonitoring(mActivity, rightBottomBanner.inclickurl, rightBottomBanner.tpclickurl);
					}
				});

				StatisticsUtil.sendThirdPartyMonitoring(mActivity, rightBottomBanner.inshowurl, rightBottomBanner.tpshowurl);
			}
		}

		/**
		 * The first small banner goes to the top cell and the second to the bottom cell.
		 * bindDataSource calls this only when at least two small banners exist, so both cells are
		 * filled there.
		 */
		private void bindBanners() {
			if (smallBanners == null || smallBanners.isEmpty()) {
				bindRightTopBanner(null);
				bindRightBottomBanner(null);
			} else {
				if (smallBanners.size() == 1) {
					bindRightTopBanner(smallBanners.get(0));
					bindRightBottomBanner(null);
				}
				if (smallBanners.size() >= 2) {
					bindRightTopBanner(smallBanners.get(0));
					bindRightBottomBanner(smallBanners.get(1));
				}
			}
		}
	}
}
