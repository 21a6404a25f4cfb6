/*
 * A strip of live filters shown over a camera preview: a horizontal RecyclerView of filter
 * thumbnails above a touch layer that turns taps and flings into EventBus events. requestFilters
 * asks InFilterManager for the list, keeps it through setFilter, waits for every auto-load item to
 * finish, then buildFilterInfos turns the resource items into FilterInfo rows and setDefaultFilter
 * picks the starting one. Clicks and onConfigChanged steps load a filter if needed, then
 * applyFilter updates the adapter, centres the item and tells the OnFilterChangedListener. The
 * filterResItems list and the adapter rows share one index space, and currentIndex tracks the
 * applied position.
 */
package com.bellaza.artechsuper.arview.arbeauty;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.app.camera.R;
import com.bellaza.camera.event.HideLiveFilterEvent;
import com.bellaza.camera.event.LiveFlingEvent;
import com.bellaza.camera2.adapter.FilterAdapter;
import com.bellaza.camera2.callback.IConfigListener;
import com.bellaza.camera2.view.DoubleTouchFrameLayout;
import com.bellaza.imageprocessor.filterconfig.FilterResItem;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.companionship.view.animations.DefaultAnimatorListener;
import com.bellaza.lib.in.delegate.filter.InFilterManager;
import com.bellaza.lib.in.delegate.filter.LiveFilterTool;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;
import com.bellaza.lib.in.delegate.filter.filterinterface.IFilterDataListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 相机实时滤镜切换组件
 */
public class ARFilterView extends FrameLayout implements IConfigListener {
	/**
	 * Holds the FilterInfo rows; its current-filter index is what getCurrentFilterKey and the
	 * 4001/4002 steps read, while currentIndex is the field applyFilter and setDefaultFilter keep.
	 */
	private FilterAdapter filterAdapter;
	private DoubleTouchFrameLayout touchLayer;
	private RecyclerView recyclerView;

	/**
	 * Rebuilt from scratch on every buildFilterInfos call and then handed to the adapter by
	 * selectFilter.
	 */
	private ArrayList<FilterInfo> filterInfos;
	/**
	 * Resource items from the last successful request; position i here is read as adapter position
	 * i by the click and step handlers.
	 */
	private List<FilterResItem> filterResItems;

	private String[] jniKeys;
	private String[] filterNames;
	private String[] orderKeys;

	/**
	 * Key of the filter to preselect, taken from the item list in setFilter; empty means position
	 * 0 is used.
	 */
	private String autoSlideFilterKey;

	/**
	 * Position of the applied filter; set only by applyFilter and setDefaultFilter, and reused by
	 * show() to scroll the strip back to it.
	 */
	private int currentIndex = 0;
	private OnFilterChangedListener filterChangedListener;

	/**
	 * Last key passed to requestFilters.
	 */
	private String requestKey;
	/**
	 * Static, so the slide distance set in onFinishInflate (165dp in pixels) is shared by every
	 * instance.
	 */
	private static int filterHeight;
	/**
	 * Count of auto-load items finished for the latest request; reset to 0 at the start of each
	 * request.
	 */
	private int loadedCount = 0;
	/**
	 * Incremented per request so load callbacks from an older request can tell they are stale.
	 */
	private int requestSeq = 0;

	private Activity activity;
	private Handler handler;

	public void setOnFilterChangedListener(OnFilterChangedListener listener) {
		this.filterChangedListener = listener;
	}

	public ARFilterView(Context context) {
		this(context, null);
	}

	public ARFilterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ARFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The context must be an Activity, otherwise this cast throws; runOnUiThread is called on
		// it later.
		activity = (Activity) context;
		// Created on the constructing thread, so delayed runnables posted here run on that
		// thread's looper.
		handler = new Handler();
	}

	/**
	 * Two callbacks: applyFilter reports user-driven changes through onFilterChanged,
	 * setDefaultFilter reports the initial choice through onFilterChangedNoBury.
	 */
	public interface OnFilterChangedListener {
		void onFilterChanged(FilterInfo info);

		void onFilterChangedNoBury(FilterInfo info);
	}

	/**
	 * Runs after inflation, when the child views looked up by initViews exist, and fixes the slide
	 * height before any show or hide call.
	 */
	@Override
	public void onFinishInflate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3277, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3277, new Class[0], Void.TYPE);
		} else {
			super.onFinishInflate();
			filterHeight = DisplayUtil.dip2px(getContext(), 165.0F);
			initViews();
		}
	}

	public String getCurrentFilterKey() {
		// Returns the empty string when there is no adapter, no rows, an out-of-range current
		// index, or a null row.
		String key = "";
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3278, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3278, new Class[0], String.class);
		}
		if (filterAdapter != null) {
			if (filterAdapter.getItemCount() > 0) {
				int curIndex = filterAdapter.getCurrentFilter();
				if (curIndex >= 0 && curIndex < filterAdapter.getItemCount()) {
					FilterInfo filterInfo = filterAdapter.getItem(filterAdapter.getCurrentFilter());
					if (filterInfo != null) {
						key = filterInfo.key;
					}
				}
			}
		}
		return key;
	}

	public void setDisableDoubleTap(boolean disableDoubleTap) {
		if (PatchProxy.isSupport(new Object[]{new Byte(disableDoubleTap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3279, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(disableDoubleTap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3279, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		// Must be called after inflation; touchLayer is null until initViews runs.
		touchLayer.setDisableDoubleTap(disableDoubleTap);
	}

	/**
	 * 初始化触摸层和滤镜列表
	 */
	private void initViews() {
		// Every method here first asks PatchProxy.isSupport whether a redirect is registered in
		// changeQuickRedirect and, if so, hands the call to accessDispatch instead of running the
		// body below.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3280, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3280, new Class[0], Void.TYPE);
			return;
		}
		//touchLayer
		touchLayer = (DoubleTouchFrameLayout) findViewById(R.id.live_filter_empty);
		// The touch rect spans full width from 50dp below the top to 100dp above the bottom; on a
		// 1920px-tall screen at density 3 that is top 150 and bottom 1620.
		int top = DisplayUtil.dip2px(getContext(), 50);
		int bottom = DisplayUtil.getScreenHeight(getContext()) - DisplayUtil.dip2px(getContext(), 100);
		int left = 0;
		int right = DisplayUtil.getScreenWidth(getContext());
		Rect touchRect = new Rect(left, top, right, bottom);
		touchLayer.setTouchRect(touchRect, true);
		touchLayer.setDoubleClickListener(new DoubleTouchFrameLayout.OnDoubleClickListener() {

			@Override
			public void onSingleClick() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3297, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3297, new Class[0], Void.TYPE);
				} else {
					// A single tap on the empty area asks, via EventBus, for the filter strip to
					// be hidden.
					EventBus.getDefault().post(new HideLiveFilterEvent(true));
				}
			}

			@Override
			public void onDoubleClick() {

			}

			@Override
			public void onFling(float velocityX, float velocityY) {
				if (PatchProxy.isSupport(new Object[]{new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 3298, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 3298, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
				} else {
					// Flings are not handled here; they are forwarded with their velocities for
					// another component to act on.
					LiveFlingEvent event = new LiveFlingEvent(velocityX, velocityY);
					EventBus.getDefault().post(event);
				}
			}
		});

		recyclerView = (RecyclerView) findViewById(R.id.live_filter_recyclerview);
		//FilterAdapter
		filterAdapter = new FilterAdapter(getContext());
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		// Disables the change animation so notifyDataSetChanged on selection does not crossfade
		// the items.
		recyclerView.getItemAnimator().setChangeDuration(0);
		recyclerView.setAdapter(filterAdapter);
		filterAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.DefaultRecyclerItemClickListener() {
			/**
			 * 点击不同item的时候加载滤镜
			 * 如果点击的滤镜已经下载了就直接加载
			 * 否则重新加载
			 *
			 * @param position 点击的位置
			 */
			@Override
			public void onItemClick(final int position) {
				if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3299, new Class[]{Integer.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3299, new Class[]{Integer.TYPE}, Void.TYPE);
					return;
				}
				super.onItemClick(position);
				final FilterInfo info = filterAdapter.getItem(position);
				// Clicking the already applied position, or a position with no row, does nothing.
				if (currentIndex == position || info == null) {
					return;
				}
				// Items not in state 3 are loaded first; items already in state 3 skip loading and
				// are applied after 200ms.
				if (info.filterState != 3) {
					// Assumes the adapter position matches the index in filterResItems.
					final FilterResItem resItem = filterResItems.get(position);
					// Marks the item as loading before the request starts; the state stored in
					// info afterwards is whatever prepareSingleFilter leaves in
					// resItem.filter_state.
					resItem.filter_state = 1;
					InFilterManager.getIns().prepareSingleFilter(resItem, new IFilterDataListener.IFilerResItemLoad() {
						@Override
						public void onFilterLoad(final int filterIndex, boolean resFile) {
							if (PatchProxy.isSupport(new Object[]{new Integer(filterIndex), new Byte(resFile ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3300, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{new Integer(filterIndex), new Byte(resFile ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3300, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
								return;
							}
							// With resFile true the filter is applied on the callback's own
							// thread; otherwise the update is moved to the UI thread first.
							if (resFile) {
								info.filterIndex = filterIndex;
								info.filterState = resItem.filter_state;
								applyFilter(position, info);
							} else {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3301, new Class[0], Void.TYPE)) {
											PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3301, new Class[0], Void.TYPE);
										} else {
											info.filterIndex = filterIndex;
											info.filterState = resItem.filter_state;
											applyFilter(position, info);
										}
									}
								});
							}
						}

						@Override
						public void onFilterProgress(int progress) {

						}
					});
				} else {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3302, new Class[0], Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3302, new Class[0], Void.TYPE);
							} else {
								applyFilter(position, info);
							}
						}
					}, 200);
				}
			}
		});
	}

	public void requestFilters(final String key) {
		if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3281, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3281, new Class[]{String.class}, Void.TYPE);
			return;
		}
		// Starting a new request resets the finished count and bumps the sequence, so only
		// callbacks carrying the new seq are counted.
		requestKey = key;
		loadedCount = 0;
		final int seq = ++requestSeq;
		InFilterManager.getIns().initARFilter(key, new IFilterDataListener.IFilerListRequest() {
			@Override
			public void onFilterRequest(boolean filterState, List<FilterResItem> liveFilters) {
				if (PatchProxy.isSupport(new Object[]{new Byte(filterState ? (byte) 1 : (byte) 0), liveFilters}, this, changeQuickRedirect, false, 3303, new Class[]{Boolean.TYPE, List.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Byte(filterState ? (byte) 1 : (byte) 0), liveFilters}, this, changeQuickRedirect, false, 3303, new Class[]{Boolean.TYPE, List.class}, Void.TYPE);
					return;
				}
				// A failed request, a null list or an empty list is logged and leaves the previous
				// list and rows untouched.
				if (!filterState || liveFilters == null || liveFilters.size() <= 0) {
					LogRecorder.instance().recordWidthTime("FilterView onFilterRequest failure ");
					LogUtil.i("filter", "onFilterRequest failure");
					return;
				}
				// The new list is stored before loading so the loop below and buildFilterInfos
				// read it.
				setFilter(liveFilters);

				final int size = InFilterManager.getAutoLoadItemCount(liveFilters);  //需要自动加载的个数
				// When no item needs auto-loading the rows are built at once; otherwise they are
				// built only after the last auto-load callback.
				if (size > 0) {
					for (FilterResItem liveFilter : filterResItems) {
						// Only selected items are loaded; the total they must reach is the size
						// from getAutoLoadItemCount, so the two counts must agree for the build to
						// happen.
						if (liveFilter.selected) {
							InFilterManager.getIns().prepareSingleFilter(liveFilter, new IFilterDataListener.IFilerResItemLoad() {
								@Override
								public void onFilterLoad(int filterIndex, boolean resFile) {
									if (PatchProxy.isSupport(new Object[]{new Integer(filterIndex), new Byte(resFile ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3304, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[]{new Integer(filterIndex), new Byte(resFile ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3304, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
										return;
									}
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3305, new Class[0], Void.TYPE)) {
												PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3305, new Class[0], Void.TYPE);
												return;
											}
											// Drops the result if another requestFilters call
											// started meanwhile.
											if (seq != requestSeq) {
												return;
											}
											// Counting runs on the UI thread, so loadedCount is
											// only touched there; with size 3, the third callback
											// triggers the build.
											loadedCount++;
											if (size == loadedCount) {
												buildFilterInfos(filterResItems);
											}
										}
									});
								}

								@Override
								public void onFilterProgress(int progress) {

								}
							});
						}
					}
				} else {
					buildFilterInfos(filterResItems);
				}
			}
		});
	}


	public void setFilter(List<FilterResItem> resItems) {
		if (PatchProxy.isSupport(new Object[]{resItems}, this, changeQuickRedirect, false, 3282, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{resItems}, this, changeQuickRedirect, false, 3282, new Class[]{List.class}, Void.TYPE);
			return;
		} else {
			// Replaces the list without rebuilding rows; the adapter keeps its old rows until
			// buildFilterInfos runs.
			this.filterResItems = resItems;
			autoSlideFilterKey = InFilterManager.getAutoSlideFilterKey(this.filterResItems);
		}
	}

	public void updateFiltersSelectedStatus(List<FilterResItem> resItems) {
		if (PatchProxy.isSupport(new Object[]{resItems}, this, changeQuickRedirect, false, 3283, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{resItems}, this, changeQuickRedirect, false, 3283, new Class[]{List.class}, Void.TYPE);
		} else {
			// Delegates the selected flags to InFilterManager under the "ar" group.
			InFilterManager.getIns().updateFiltersSelectedStatus("ar", resItems);
		}
	}

	/**
	 * 构造需要的FilterInfo
	 *
	 * @param resItems
	 */
	private void buildFilterInfos(List<FilterResItem> resItems) {
		if (PatchProxy.isSupport(new Object[]{resItems}, this, changeQuickRedirect, false, 3284, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{resItems}, this, changeQuickRedirect, false, 3284, new Class[]{List.class}, Void.TYPE);
			return;
		}
		// A null or empty list leaves the existing rows and selection as they are.
		if (resItems == null || resItems.size() == 0) {
			return;
		}
		filterInfos = new ArrayList<>();
		// The jni key list gives each filter's engine index; a key not found yields whatever
		// indexOfKey returns for a miss, which the rest of the class checks against -1.
		jniKeys = InFilterManager.getIns().getCurrentJniKeys();
		filterNames = LiveFilterTool.mFilterNames;

		orderKeys = InFilterManager.getOrderKeys(resItems);
		// The i-th ordered key is paired with the i-th resource item, so getOrderKeys must return
		// keys in list order and no more of them than resItems holds.
		for (int i = 0, size = orderKeys.length; i < size; i++) {
			String key = orderKeys[i];
			int filterIndex = LiveFilterTool.indexOfKey(jniKeys, key);
			FilterInfo info = new FilterInfo();
			info.filterIndex = filterIndex;
			info.key = key;
			info.name = resItems.get(i).display_name;
			info.iconUrl = resItems.get(i).display_icon_url;
			info.shaderType = resItems.get(i).shader_type;
			info.filterState = resItems.get(i).filter_state;
			info.ratio = resItems.get(i).ratio;
			// A missing or non-positive ratio falls back to 0.8.
			if (info.ratio <= 0) {
				info.ratio = 0.8f;
			}
			filterInfos.add(info);
		}
		// Rows are pushed to the adapter at the old currentIndex first, then setDefaultFilter may
		// move the selection to the auto-slide filter.
		selectFilter(currentIndex, false);
		setDefaultFilter();
	}

	private void selectFilter(int currentIndex, boolean scoll) {
		if (PatchProxy.isSupport(new Object[]{new Integer(currentIndex), new Byte(scoll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3285, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(currentIndex), new Byte(scoll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3285, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
			return;
		}
		final List<FilterInfo> arrayList = filterInfos;
		// Returns without touching the adapter when there are no rows or the index is past the
		// end.
		if (arrayList == null || arrayList.size() <= 0 || currentIndex >= arrayList.size()) {
			return;
		}
		FilterInfo filterInfo = arrayList.get(currentIndex);
		// The selected flag is set on this row only; flags already set on other rows are not
		// cleared here.
		filterInfo.selected = true;
		filterAdapter.resetDatas(filterInfos);
		filterAdapter.setCurrentFilter(currentIndex);
		if (scoll) {
			recyclerView.scrollToPosition(currentIndex);
		}
	}

	public boolean isShowing() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3286, new Class[0], Boolean.TYPE)) {
			return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3286, new Class[0], Boolean.TYPE);
		} else {
			// True only at rest in the shown position; during either slide animation translationY
			// is not 0, so this returns false.
			return getTranslationY() == 0;
		}
	}

	public void show(boolean anim, long duration) {
		if (PatchProxy.isSupport(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0), new Long(duration)}, this, changeQuickRedirect, false, 3287, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0), new Long(duration)}, this, changeQuickRedirect, false, 3287, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE);
			return;
		}
		// Scrolls to the applied filter before the strip appears so it is in view.
		int current = getCurrentPosition();
		recyclerView.scrollToPosition(current);
		if (anim) {
			// The animated path starts fully transparent and one strip height above its place,
			// then slides down while fading in.
			setAlpha(0);
			setVisibility(VISIBLE);
			setTranslationY(-filterHeight);
			animate().setDuration(duration).translationY(0).alpha(1).setListener(new DefaultAnimatorListener()).start();
		} else {
			// Clearing the listener before cancel stops a running hide animation's cancel callback
			// from setting the view GONE right after it was shown.
			animate().setListener(null);
			animate().cancel();
			setAlpha(1);
			setVisibility(VISIBLE);
			setTranslationY(0);
		}
	}

	public void show(boolean anim) {
		if (PatchProxy.isSupport(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3288, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3288, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			// Default slide duration is 150ms.
			show(anim, 150);
		}
	}

	public void hide(boolean anim, long duration) {
		if (PatchProxy.isSupport(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0), new Long(duration)}, this, changeQuickRedirect, false, 3289, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0), new Long(duration)}, this, changeQuickRedirect, false, 3289, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE);
			return;
		}
		if (anim) {
			// The view is set GONE whether the slide-up ends normally or is cancelled, so a
			// cancelled hide still ends hidden.
			animate().setDuration(duration).translationY(-filterHeight).alpha(0).setListener(new DefaultAnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3306, new Class[]{Animator.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3306, new Class[]{Animator.class}, Void.TYPE);
						return;
					}
					super.onAnimationEnd(animation);
					setVisibility(GONE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3307, new Class[]{Animator.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3307, new Class[]{Animator.class}, Void.TYPE);
						return;
					}
					super.onAnimationCancel(animation);
					setVisibility(GONE);
				}
			}).start();
		} else {
			// The instant path leaves the view in the same state the animated one ends in:
			// transparent, GONE and offset upward, ready for show's slide.
			setAlpha(0);
			setVisibility(GONE);
			setTranslationY(-filterHeight);
		}
	}

	public void hide(boolean anim) {
		if (PatchProxy.isSupport(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3290, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3290, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			hide(anim, 150);
		}
	}

	private int getCurrentPosition() {
		return currentIndex;
	}

	/**
	 * Shared by every instance and checked at the start of each method and callback before its
	 * body runs.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 1001/1000: 重新选中当前滤镜; 4001: 切到上一个滤镜; 4002: 切到下一个滤镜
	 *
	 * @param type
	 */
	@Override
	public void onConfigChanged(int type) {
		if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 3291, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 3291, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// Both 1000 and 1001 push the rows to the adapter again at currentIndex and scroll to it.
		if (type == 1001) {
			selectFilter(currentIndex, true);
		} else if (type == 1000) {
			selectFilter(currentIndex, true);
		} else if (type == 4001 || type == 4002) {
			// Stepping starts from the adapter's current filter; -1 means none is set and the step
			// is ignored.
			int index = filterAdapter.getCurrentFilter();
			if (index != -1) {
				if (type == 4001) {
					index--;
					// Stepping wraps: with 5 rows, previous from 0 goes to 4 and next from 4 goes
					// to 0.
					if (index < 0) {
						index = filterAdapter.getItemCount() - 1;
					}
				} else if (type == 4002) {
					index++;
					if (index > filterAdapter.getItemCount() - 1) {
						index = 0;
					}
				}
				// The type is passed on but loadFilterAt does not branch on it.
				loadFilterAt(type, index);
			}
		}
	}

	private void loadFilterAt(int type, final int index) {
		if (PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(index)}, this, changeQuickRedirect, false, 3292, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(index)}, this, changeQuickRedirect, false, 3292, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		final FilterInfo info = filterAdapter.getItem(index);
		// Uses the list as it is now; a null list means no request has succeeded yet.
		List<FilterResItem> filterResItems = this.filterResItems;
		if (filterResItems == null) {
			return;
		}
		// The adapter index is reused in filterResItems, so both must have been built from the
		// same list.
		final FilterResItem resItem = filterResItems.get(index);
		if (info == null || resItem == null) {
			return;
		}
		// Readiness here is judged by a known engine index, not by state 3 as in the click
		// handler; known filters are applied after 200ms.
		if (info.filterIndex != -1) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3308, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3308, new Class[0], Void.TYPE);
					} else {
						applyFilter(index, info);
					}
				}
			}, 200);
		} else {
			InFilterManager.getIns().prepareSingleFilter(resItem, new IFilterDataListener.IFilerResItemLoad() {
				@Override
				public void onFilterLoad(final int filterIndex, boolean resFile) {
					if (PatchProxy.isSupport(new Object[]{new Integer(filterIndex), new Byte(resFile ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3309, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{new Integer(filterIndex), new Byte(resFile ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3309, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
						return;
					}
					// Same thread handling as a click load: resFile true applies immediately,
					// otherwise the update runs on the UI thread.
					if (resFile) {
						info.filterIndex = filterIndex;
						info.filterState = resItem.filter_state;
						applyFilter(index, info);
					} else {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3310, new Class[0], Void.TYPE)) {
									PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3310, new Class[0], Void.TYPE);
								} else {
									info.filterIndex = filterIndex;
									info.filterState = resItem.filter_state;
									applyFilter(index, info);
								}
							}
						});
					}
				}

				@Override
				public void onFilterProgress(int progress) {

				}
			});
		}
	}

	public void setDefaultFilter() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3293, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3293, new Class[0], Void.TYPE);
			return;
		}
		int index;
		// Without an auto-slide key the first row is the candidate.
		if (TextUtils.isEmpty(autoSlideFilterKey)) {
			index = 0;
		} else {
			// indexOfFilterKey returns the row count on a miss, which the range check below turns
			// into 0.
			index = indexOfFilterKey(autoSlideFilterKey);  //获取automaticslidingfilterposition
		}
		// A negative or out-of-range index, or no rows, falls back to 0.
		if (index < 0 || filterAdapter.getDatas() == null || index >= filterAdapter.getDatas().size()) {
			index = 0;
		}
		// With no rows nothing is selected and no listener is called.
		if (filterAdapter.getDatas() == null || filterAdapter.getDatas().size() <= 0) {
			return;
		}
		FilterInfo filterInfo = filterAdapter.getItem(index);
		// A candidate with no engine index or not in state 3 is replaced by row 0; row 0 is used
		// without the same check.
		if (filterInfo.filterIndex == -1 || filterInfo.filterState != 3) {
			filterInfo = filterAdapter.getItem(0);
			index = 0;
		}

		// Sets currentIndex without the engine-index check applyFilter makes, so the initial
		// choice is stored even when row 0 is not ready.
		currentIndex = index;
		filterAdapter.setCurrentFilter(currentIndex);
		filterAdapter.notifyDataSetChanged();

		if (filterChangedListener != null) {
			filterChangedListener.onFilterChangedNoBury(filterInfo);
		}
	}

	/**
	 * 切换滤镜
	 *
	 * @param position
	 * @param info
	 */
	private void applyFilter(int position, FilterInfo info) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position), info}, this, changeQuickRedirect, false, 3294, new Class[]{Integer.TYPE, FilterInfo.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(position), info}, this, changeQuickRedirect, false, 3294, new Class[]{Integer.TYPE, FilterInfo.class}, Void.TYPE);
			return;
		}
		// Rows without an engine index are ignored, so a failed load never changes the selection
		// or calls the listener.
		if (info.filterIndex != -1) {
			// currentIndex is updated before the empty-data check, so it can change even when the
			// adapter has no rows to mark.
			currentIndex = position;
			if (filterAdapter.getDatas() == null || filterAdapter.getDatas().size() <= 0) {
				return;
			}
			filterAdapter.setCurrentFilter(position);
			filterAdapter.notifyDataSetChanged();
			// The strip scrolls so the applied item sits at the horizontal centre of this view.
			smoothScrollToCenter(position);
			if (filterChangedListener != null) {
				filterChangedListener.onFilterChanged(info);
			}
		}
	}

	private int indexOfFilterKey(String key) {
		if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3295, new Class[]{String.class}, Integer.TYPE)) {
			return (int) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3295, new Class[]{String.class}, Integer.TYPE);
		}
		int cnt = 0;
		// Linear search by key over the adapter rows; returns the first match's position, or the
		// row count when no row has the key.
		for (FilterInfo info : filterAdapter.getDatas()) {
			if (info.key.equals(key)) {
				return cnt;
			}
			cnt++;
		}
		return cnt;
	}

	/**
	 * 滚动使点击的item位于中间
	 *
	 * @param clickPosition
	 */
	public void smoothScrollToCenter(int clickPosition) {
		if (PatchProxy.isSupport(new Object[]{new Integer(clickPosition)}, this, changeQuickRedirect, false, 3296, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(clickPosition)}, this, changeQuickRedirect, false, 3296, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		try {
			if (recyclerView == null) {
				return;
			}
			// Computes how far the item's centre is from this view's centre and scrolls by that
			// amount; any exception is caught and only printed.
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int viewWidth = getWidth();
			LogUtil.d("FilterView", " viewWidth: " + viewWidth);
			int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
			int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
			int itemCount = recyclerView.getChildCount();
			int layoutItemCount = layoutManager.getItemCount();
			int smoothOffset = 0;
			int itemWidth;
			LogUtil.d("FilterView", "clickPosition = " + clickPosition + ",firstVisiblePos = "
					+ firstVisiblePos + ",lastVisiblePos=" + lastVisiblePos);
			// Visible item: its child index is its position minus the first visible position. With
			// viewWidth 1080, left 800 and width 200, centerX is 900 and the scroll is +360.
			if (clickPosition >= firstVisiblePos && clickPosition <= lastVisiblePos) {
				int showPosition = clickPosition - firstVisiblePos;
				View view = recyclerView.getChildAt(showPosition);
				int left = view.getLeft();
				int right = view.getRight();
				int width = view.getMeasuredWidth();
				LogUtil.d("FilterView", " itemWidth: " + width);
				LogUtil.d("FilterView", "left: " + left + " right: " + right);
				int centerX = left + (width / 2);
				smoothOffset = viewWidth / 2 - centerX;
				LogUtil.d("FilterView", "centerX: " + centerX + " scrollX: " + smoothOffset);
			} else if (clickPosition < firstVisiblePos && clickPosition >= 0) {
				View view = recyclerView.getChildAt(0);
				int right = view.getRight();
				itemWidth = view.getMeasuredWidth();
				int num = firstVisiblePos - clickPosition;
				int centerX = right - num * itemWidth - (itemWidth / 2);
				smoothOffset = viewWidth / 2 - centerX;
			} else if (clickPosition > lastVisiblePos && clickPosition < layoutItemCount) {
				View view = recyclerView.getChildAt(itemCount - 1);
				int left = view.getLeft();
				itemWidth = view.getMeasuredWidth();
				int centerX = left + (clickPosition - lastVisiblePos) * itemWidth + (itemWidth / 2);
				smoothOffset = viewWidth / 2 - centerX;
			}
			// The offset is negated because a positive smoothScrollBy moves content left, bringing
			// a right-of-centre item toward the middle. A position outside every case leaves the
			// offset at 0, so no scroll happens.
			recyclerView.smoothScrollBy(-smoothOffset, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
