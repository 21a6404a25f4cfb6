/*
 * Shows the user's own stickers as a list of series: a recently used series (type 1) kept at the
 * top, and a favorites series (type 2) filled page by page from the server. The view is inflated
 * once in getView. The first onVisible schedules the history rebuild and the request for favorites
 * page 1. After that, scrolling to the bottom while idle asks for the next page, and
 * mIsFavoriteLoading stops overlapping requests. Event-bus handlers keep both series in step with
 * favorite, history and gift changes made elsewhere. Tapping a sticker opens a dialog whose
 * confirm button either opens the camera or hands the sticker back and closes the mall.
 */
package com.bellaza.infashion.module.paster.fragment.page;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallEvent;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.adapter.PasterMallMyAdapter;
import com.bellaza.infashion.module.paster.app.AppConfig;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_Favorite;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_My;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.module.paster.event.GetMoreDialogEvent;
import com.bellaza.infashion.module.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.module.paster.event.ModifyPasterFavoriteEvent;
import com.bellaza.infashion.module.paster.event.OpenCameraEvent;
import com.bellaza.infashion.module.paster.event.PasterAddToHistoryEvent;
import com.bellaza.infashion.module.paster.event.PasterFavoriteEvent;
import com.bellaza.infashion.module.paster.event.RemoveBigheadLockEvent;
import com.bellaza.infashion.module.paster.event.SimpleProgressDialogEvent;
import com.bellaza.infashion.module.paster.event.UpdatePasterGift;
import com.bellaza.infashion.module.paster.function.FavoritePasterTool;
import com.bellaza.infashion.module.paster.function.OpenPasterGiftLevelJudgeBySeverTool;
import com.bellaza.infashion.module.paster.function.SetTopPasterTool;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.module.paster.utils.PasterUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each series is located by its type value alone (1 history, 2 favorites), never by a stored
 * position, because favorites can be added to or removed from the adapter at any time.
 */
public class PagePasterMallMyV220 extends BasePage {
	
	private final String TAG = "PagePasterMallMy";
	
	private View mViewRoot;
	private View mMyHeaderView;
	private ListView mListView;
	
	private TextView mTvNotice;
	private PasterMallMyAdapter mListAdapter;
	
	/**
	 * Turns true on the first onVisible and never turns back, so the history and favorite event
	 * handlers do nothing until the page has been shown once.
	 */
	private boolean mIsShown = false;
	/**
	 * The next favorites page to request, starting at 1. It advances only when a page comes back
	 * holding stickers, so an empty or failed reply leaves it unchanged and the next request asks
	 * for the same page.
	 */
	private int mFavoriteCurPage = 1;
	/**
	 * Set true by whoever starts loadFavorite and cleared in both doSuccess and doFailure. The
	 * scroll listener checks it so that reaching the bottom again does not fire a second request.
	 */
	private boolean mIsFavoriteLoading = false;
	/**
	 * Set when a page after the first comes back with no stickers. It only adds a "no more" toast;
	 * the scroll listener still sends the request.
	 */
	private boolean mIsFavoriteOver = false;
    private boolean mIsFavoriteLoaded = false;
    
    private List<Bean_Local_Paster> mListPickupHistoryPasters = new ArrayList<>();

	public PagePasterMallMyV220(Context context) {
		super(context);
	}

	@Override
	public View getView(ViewGroup parentView) {
		// The root is inflated once and cached, so later calls return the same view tree and
		// initView runs a single time.
		if (mViewRoot == null) {
			if (parentView != null) {
				// With a parent, attachToRoot is false: the parent supplies the layout params, but
				// the view is not added to it here.
				mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_my_v220, parentView, false);
			} else {
				mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_my_v220, null);
			}
			initView();
		}
		
		return mViewRoot;
	}
	
	private void initView() {
		mTvNotice = (TextView) mViewRoot.findViewById(R.id.tv_notice);
		mListView = (ListView) mViewRoot.findViewById(R.id.list);

		// The header is added before setAdapter, which older ListView versions require. It holds
		// the remaining-count text and the "get more" button that setupHeaderView fills in.
		mMyHeaderView = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_headerview_get_more, null);
		mListView.addHeaderView(mMyHeaderView);
		mListAdapter = new PasterMallMyAdapter(mApplicationContext);
		mListView.setAdapter(mListAdapter);
		mListView.setOnScrollListener(mOnScrollListener);
		mListAdapter.setOnSomeItemClickListener(mOnSomeItemClickListener);
	}
	
	/**
	 * Both branches first convert the local sticker to the common form. From the user center or a
	 * friend's page (but not from publishing), it opens the camera with a one-element list.
	 * Otherwise it posts the sticker back to the caller and then posts the event that closes the
	 * mall fragment.
	 */
	private void usePaster(Bean_Local_Paster paster) {
		
		boolean isFromCenter = PageUtils.isFromUserCenter();
		boolean isFromPublish = PageUtils.isFromPublish();
		boolean isFromFriend = PageUtils.isFromFriend();
		
		if ( (isFromCenter || isFromFriend ) && isFromPublish == false) {
			OpenCameraEvent ev = new OpenCameraEvent();
			ev.pasters = new ArrayList<>();
			ev.pasters.add(PasterUtils.coverLocalPasterToCommonPaster(paster));

			EventBus.getDefault().post(ev);
		} else {
			
			GetPasterFromPasterMallEvent event = new GetPasterFromPasterMallEvent();
			event.paster = PasterUtils.coverLocalPasterToCommonPaster(paster);
			EventBus.getDefault().post(event);

			EventBus.getDefault().post(new KillPasterMallFragmentEvent());

		}
		
	}
	
	/**
	 * Wraps the stored recent series in a one-item list so the series search can be reused. With
	 * no recent series the list stays empty and nothing is changed. When the sticker is found, its
	 * flag is set and the whole column data is saved again.
	 */
	private void modifyHistoryFavoriteState(String pasterId, boolean isFavorite) {
		List<Bean_Local_Series> serList = new ArrayList<>();
		if (PasterInfo.instance(mApplicationContext).getColomnOneDatas().seriesRecent != null) {
		    serList.add(PasterInfo.instance(mApplicationContext).getColomnOneDatas().seriesRecent);
		}
        Bean_Local_Paster paster = PasterUtils.findPasterFromSeriesList(serList, pasterId);
        if (paster != null) {
            paster.is_favorite = isFavorite;
            PasterInfo.instance(mApplicationContext).saveColomnOneDatas();
        }
	}
	
	@Override
	public void onVisible() {
		// Only the first visibility loads data; later ones refresh just the header.
		if (!mIsShown) {
		    mIsShown = true;
		    // A new Handler binds to the calling thread's Looper, so onVisible must run on a
		    // thread that has one, as the UI thread does. The 200 ms delay defers the list work
		    // until after the page appears.
		    new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    refreshHistory(false);
                    loadFavorite(mFavoriteCurPage);
                    // The flag is set right after the request is launched, so a scroll to the
                    // bottom in the meantime does not request page 1 again.
                    mIsFavoriteLoading = true;
                }
            }, 200);
		}
		
		// Runs on every visibility because the remaining count and the user level in AppConfig can
		// change between visits.
		setupHeaderView();
	}
 
	
	private void setupHeaderView() {
		// The count is put into a string resource and later rendered with Html.fromHtml, so the
		// resource may carry markup.
		String leftCount = String.format(mApplicationContext.getString(R.string.paster_text_sticker_leftcount), String.valueOf(AppConfig.captchaLeftCount));
		TextView mTvLeftSticker = (TextView) mMyHeaderView.findViewById(R.id.tv_sticker_leftcount);
		TextView mTvGetMoreSticker = (TextView) mMyHeaderView.findViewById(R.id.tv_sticker_get_more);
		// The "get more" button is hidden only when the level parses to more than 5. For example,
		// "6" hides it, while "5", an empty level or a non-numeric level such as "abc" (through
		// the catch) all show it.
		try {
		    String levelString = AppConfig.level;
		    if (!TextUtils.isEmpty(levelString)) {
		        int level = Integer.parseInt(levelString);
		        if (level > 5) {
	                mTvGetMoreSticker.setVisibility(View.GONE);
	            } else {
	                mTvGetMoreSticker.setVisibility(View.VISIBLE);
	            }
            } else {
                mTvGetMoreSticker.setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            mTvGetMoreSticker.setVisibility(View.VISIBLE);
        }
		// Each call replaces the click listener instead of adding another, so repeated header
		// setup does not post the dialog event more than once.
		mTvGetMoreSticker.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new GetMoreDialogEvent());
            }
        });
		mTvLeftSticker.setText(Html.fromHtml(leftCount));
	}
	
	public void onEventMainThread(RemoveBigheadLockEvent event) {
		mListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onInvisible() {
		
	}
	
	/**
	 * Rebuilds the history row from the persisted recent series. If that series is missing or
	 * empty, it returns early and any history row already shown stays as it was.
	 */
	private void refreshHistory(boolean isExtended) {
		Bean_Preference_My beanMy = PasterInfo.instance(mApplicationContext).getColomnOneDatas();

		if (beanMy.seriesRecent == null || beanMy.seriesRecent.pasters.size() == 0) return;

		boolean isHasHistoryCategory = false;
		for (Bean_Local_Series series : mListAdapter.getDatas()) {
			if (1 == series.type) {
				isHasHistoryCategory = true;
				break;
			}
		}

		if (isHasHistoryCategory) {
			// Removing index 0 relies on the history series always sitting first, which holds
			// because it is only ever inserted at position 0 below.
			mListAdapter.removeData(0);
		}

		// A fresh series gets copies of id, name and type, so trimming to the collapsed size never
		// shortens the persisted recent list.
		Bean_Local_Series ser = new Bean_Local_Series();
		ser.id = beanMy.seriesRecent.id;
		ser.name = beanMy.seriesRecent.name;
		ser.type = beanMy.seriesRecent.type;

		List<Bean_Local_Paster> tempList = new ArrayList<Bean_Local_Paster>();
		if (isExtended) { // 扩展
			tempList.addAll(beanMy.seriesRecent.pasters);
		} else { // 收缩
			// Collapsed view shows at most the first 16 recent stickers. For example, with 20
			// recent stickers collapsed gives 16 and expanded gives all 20; with 10, both give 10.
			for (int i=0; i<16 && i<beanMy.seriesRecent.pasters.size(); i++) {
				tempList.add(beanMy.seriesRecent.pasters.get(i));
			}
		}

		if (tempList.size() > 0) {
			ser.pasters.addAll(tempList);
			mListAdapter.addData(ser, 0);

			mTvNotice.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests one page of the user's stickers and merges the result into the favorites series on
	 * completion. Page 1 may create the series; later pages only append to an existing one.
	 */
	private void loadFavorite(final int page) {
	    
	    LogUtil.d(TAG, "loadFavorite: " + page);
	    
		HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/mypaster");
    	httpLauncher.putParam("page", String.valueOf(page));
    	httpLauncher.excute(Bean_Base_Paster_Favorite.class);
    	httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(final Object object) {
				
				Log.d(TAG, "page: " + page + "  loaded");
				
				mIsFavoriteLoading = false;
				
				// When succ is false, only a log line is written, but the loading flag has already
				// been cleared, so the next scroll retries the same page.
				Bean_Base_Paster_Favorite base = (Bean_Base_Paster_Favorite) object;
				if (base.succ) {
				    if (page == 1) {
	                    if (base.data != null && base.data.paster_data != null &&  base.data.paster_data.size() > 0) {
	                        List<Bean_Data_Paster> data = base.data.paster_data;
	                        List<Bean_Local_Paster> localPasters = new ArrayList<>();
	                        // Each server sticker is converted to the local form and marked type
	                        // 2, matching the favorites series type.
	                        for (Bean_Data_Paster p : data) {
	                            Bean_Local_Paster paster = PasterUtils.covertFromServerToLocal(p);
	                            paster.type = 2;
	                            localPasters.add(paster);
	                        }
	                        
	                        int index = findFavoriteIndex();
	                        if (index == -1) {
	                            Bean_Local_Series series = new Bean_Local_Series();
	                            series.name = mApplicationContext.getString(R.string.paster_my_favorite);
	                            series.type = 2;
	                            
	                            series.pasters.addAll(localPasters);
	                            
	                            mListAdapter.addData(series);
	                        }

	                        mListAdapter.setLevelGift(base.data.pack_info);
	                        
	                        // The page counter moves only after a page that held stickers.
	                        mFavoriteCurPage++;
                        } else if (base.data != null && base.data.pack_info != null) {
                            
                            int index = findFavoriteIndex();
                            if (index == -1) {
                                Bean_Local_Series series = new Bean_Local_Series();
                                series.name = mApplicationContext.getString(R.string.paster_my_favorite);
                                series.type = 2;
                                
                                mListAdapter.addData(series);
                            }
                            
                            mListAdapter.setLevelGift(base.data.pack_info);
                            
                        } else {
                            // Only the text changes here; the notice stays visible unless the
                            // check below finds any series.
                            mTvNotice.setText(mApplicationContext.getString(R.string.paster_have_not_favorite));
                        }
                        
                        // Page 1 may overlap stickers already added locally through
                        // handleFavorite, so duplicates by id are collapsed.
                        filterFavoriteRepeat();
                        
                        if (mListAdapter.getDatas().size() != 0) {
                            mTvNotice.setVisibility(View.GONE);
                        }
                    } else {
                        // Later pages append to the existing favorites series. If none exists, the
                        // converted stickers are dropped, though the page counter still advances.
                        if (base.data != null && base.data.paster_data != null &&  base.data.paster_data.size() > 0) {
                            List<Bean_Data_Paster> data = base.data.paster_data;
                            List<Bean_Local_Paster> localPasters = new ArrayList<>();
                            for (Bean_Data_Paster p : data) {
                                Bean_Local_Paster paster = PasterUtils.covertFromServerToLocal(p);
                                paster.type = 2;
                                localPasters.add(paster);
                            }
                            
                            int index = findFavoriteIndex();
                            if (index != -1) {
                                Bean_Local_Series series = mListAdapter.getDatas().get(index);
                                series.pasters.addAll(localPasters);
                                
                                mListAdapter.notifyDataSetChanged();
                            }
                            
                            filterFavoriteRepeat();
                            
                            mFavoriteCurPage++;
                        } else {
                            // An empty later page marks the end of favorites, and the counter
                            // stays where it is.
                            mIsFavoriteOver = true;
                        }
                    } 
                } else {
                    LogUtil.d(TAG, "loadFavorite failed");
                }
			}

			@Override
			public void doFailure(int code, String reponse) {
				// Only the flag is cleared; the page counter is unchanged, so the next scroll asks
				// for the same page again.
				mIsFavoriteLoading = false;
			}
		});
	}
	
	/**
	 * Returns the adapter position of the first type-2 series, or -1 when there is none.
	 */
	private int findFavoriteIndex() {
	    int index = -1;
	    
        for (int i=0; i<mListAdapter.getDatas().size(); i++) {
            if (2 == mListAdapter.getDatas().get(i).type) {
                index = i;
                break;
            }
        }
        
        return index;
    }
	
	/**
	 * Removes duplicate ids in place in the series' own list, so the adapter sees the change.
	 * LinkedHashMap keeps each id at its first position but holds the last object put for it. For
	 * example, ids [a, b, a] become [a (second object), b].
	 */
	private void filterFavoriteRepeat() {
	    int index = findFavoriteIndex();
        if (index != -1) {
            Bean_Local_Series series = mListAdapter.getDatas().get(index);
            List<Bean_Local_Paster> localPasters = series.pasters;
            LogUtil.d(TAG, "before filter: " + localPasters.size());
            Map<String, Bean_Local_Paster> map = new LinkedHashMap<>();
            for (Bean_Local_Paster paster : localPasters) {
                LogUtil.d(TAG, "name: " + paster.name);
                map.put(paster.id, paster);
            }
            localPasters.clear();
            localPasters.addAll(map.values());
            map.clear();
            LogUtil.d(TAG, "after filter: " + localPasters.size());
            for (Bean_Local_Paster paster : localPasters) {
                LogUtil.d(TAG, "name: " + paster.name);
            }
            mListAdapter.notifyDataSetChanged();
        }
	}
	
	/**
	 * Rebuilds history in its current expanded or collapsed state so a newly used sticker shows at
	 * once.
	 */
	public void onEventMainThread(final PasterAddToHistoryEvent event) {
		if (mIsShown) {
		    refreshHistory(mListAdapter.isHistoryExtended());
		}
	}
	
	public void onEventMainThread(ModifyPasterFavoriteEvent event) {
		if (mIsShown) {
			refreshHistory(mListAdapter.isHistoryExtended());
		}
	}
	
	public void onEventMainThread(UpdatePasterGift event) {
	    // Reaching level 6 removes the gift entry. Otherwise the adapter's existing gift object is
	    // updated in place with the next level and background.
	    if(event.mIsReachLevel6) {
            mListAdapter.setLevelGift(null);
        } else {
            mListAdapter.getLevelGift().pack_level = event.mNextLevel;
            mListAdapter.getLevelGift().pack_background = event.mNextBackgroundUrl;

            mListAdapter.notifyDataSetChanged();
        }
    }
	
	public void onEventMainThread(PasterFavoriteEvent event) {
	    if (mIsShown) {
	        if (event.isAdd) {
	            handleFavorite(event.paster);
	        } else {
	            handleUnFavorite(event.paster);
	        }
	    }
	}
	
	/**
	 * With no favorites series, a new one holding just this sticker is appended after any history
	 * row. Otherwise the sticker goes to the front of the existing series.
	 */
	private void handleFavorite(Bean_Local_Paster paster) {
	    int index = findFavoriteIndex();
        if (index == -1) {
            Bean_Local_Series series = new Bean_Local_Series();
            series.name = mApplicationContext.getString(R.string.paster_my_favorite);
            series.type = 2;
            series.pasters.add(paster);
            mListAdapter.addData(series);
        } else {
            Bean_Local_Series series = mListAdapter.getDatas().get(index);
            series.pasters.add(0, paster);
            mListAdapter.notifyDataSetChanged();
        }
        if (mListAdapter.getDatas().size() != 0) {
            mTvNotice.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Removes the first sticker with a matching id. A favorites series left empty is removed from
	 * the adapter, and the "no favorites" notice comes back only when no series of any kind
	 * remains.
	 */
	private void handleUnFavorite(Bean_Local_Paster paster) {
	    int index = findFavoriteIndex();
        if (index != -1) {
            Bean_Local_Series series = mListAdapter.getDatas().get(index);
            Bean_Local_Paster pasterToRemove = PasterUtils.findPasterFromPasterList(series.pasters, paster.id);
            if (pasterToRemove != null) {
                series.pasters.remove(pasterToRemove);
                if (series.pasters.size() == 0) {
                    mListAdapter.removeData(index);
                }
            }
            mListAdapter.notifyDataSetChanged();
        }
        if (mListAdapter.getDatas().size() == 0) {
            mTvNotice.setVisibility(View.VISIBLE);
            mTvNotice.setText(mApplicationContext.getString(R.string.paster_have_not_favorite)); 
        }
	}
	
	@Override
	public void onAttach() {
		super.onAttach();
		
		// The header exists only after getView has inflated the view, so an attach before that
		// skips the refresh.
		if (mMyHeaderView != null) {
			setupHeaderView();
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Image loading is paused while the list moves and resumed once it is idle, which
			// keeps decoding off the scroll.
			if (scrollState == SCROLL_STATE_IDLE) {
				ImageLoader.getInstance().resume();
			} else {
				ImageLoader.getInstance().pause();
			}
			
			// getCount includes the header view, so this is true when the last row of the whole
			// list, header included, is on screen.
			if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1) {
				
				if (true == mIsFavoriteOver) {
					showToast(mApplicationContext.getString(R.string.paster_have_not_more));
				}
				
				if (!mIsFavoriteLoading) {
					loadFavorite(mFavoriteCurPage);
					mIsFavoriteLoading = true;
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			
		}
	};
	
	
	private PasterMallMyAdapter.OnSomeItemClickListener mOnSomeItemClickListener = new PasterMallMyAdapter.OnSomeItemClickListener() {
		@Override
		public void onItemHeaderClick(int row) {
		    LogUtil.d(TAG, "onItemHeaderClick: " + row);
		}
		
		@Override
		public void onGridCellClick(Bean_Local_Paster data, int row, int column) {
			LogUtil.d(TAG, "onGridCellClick: " + data.name + "  " + row + "  " + column);

			// row indexes the adapter's series list, and the statistics event sent depends on
			// whether the tapped sticker's series is favorites or history.
			if (mListAdapter.getDatas().get(row).type == 2) {
				StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_mine_collect20);
			}

			if (mListAdapter.getDatas().get(row).type == 1) {
				StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_mine_used20);
			}
			
			// The dialog is built with the activity context, because a dialog window needs an
			// activity token. Confirming it hands the chosen sticker to usePaster.
			final PasterUsingDialog usingDialog = new PasterUsingDialog(mActivityContext, R.style.paster_my_dialog);
			usingDialog.setPaster(data);
			usingDialog.show();
			usingDialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
				
				@Override
				public void onOkClick(Bean_Local_Paster paster) {
					usePaster(paster);
				}
			});
		}
		
        @Override
        public void onEditSetTopClick(Bean_Local_Paster data, int row, int column) {
            LogUtil.d(TAG, "onEditSetTopClick: " + data.name + "  " + row + "  " + column);
            SetTopPasterTool tool = new SetTopPasterTool(mApplicationContext);
            // The progress dialog is shown after the request is launched and hidden first thing in
            // the result callback.
            tool.setTop(data.id, new SetTopPasterTool.OnResultObserver() {
                
                @Override
                public void onResult(String pasterId, boolean isSucc) {
                    
                    EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                    
                    if (isSucc) {
                        showToast("置顶成功");
                        
                        // On success the sticker is moved to the front of the favorites series,
                        // which mirrors the pinned order locally without reloading.
                        int index = findFavoriteIndex();
                        Bean_Local_Paster paster = PasterUtils.findPasterFromPasterList(mListAdapter.getDatas().get(index).pasters, pasterId);
                        
                        mListAdapter.getDatas().get(index).pasters.remove(paster);
                        mListAdapter.getDatas().get(index).pasters.add(0, paster);
                        
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            });
            EventBus.getDefault().post(new SimpleProgressDialogEvent(true));
        }

        @Override
        public void onEditDeleteClick(final Bean_Local_Paster data, int row, int column) {
            LogUtil.d(TAG, "onEditDeleteClick: " + data.name + "  " + row + "  " + column);
            FavoritePasterTool tool = new FavoritePasterTool(mApplicationContext);
            // After a successful unfavorite, three things happen: a ModifyPasterFavoriteEvent
            // makes this page rebuild history; a PasterFavoriteEvent with isAdd false reaches
            // handleUnFavorite to drop the sticker; and the stored history entry's flag is cleared
            // and saved.
            tool.unfavorite(data.id, new FavoritePasterTool.OnResultObserver() {
                
                @Override
                public void onResult(String pasterId, boolean isFavorite, boolean isSucc) {
                    EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                    
                    if (isSucc) {

                        showToast("取消收藏");
                        
                        // 刷新了历史记录列表
                        EventBus.getDefault().post(new ModifyPasterFavoriteEvent(data.id, false));
                        
                        // 刷新我的收藏列表
                        PasterFavoriteEvent event = new PasterFavoriteEvent(data, false);
                        EventBus.getDefault().post(event);
                        
                        // 修改历史记录列表中的状态
                        modifyHistoryFavoriteState(data.id, false);
                    }
                    
                }
            });
            EventBus.getDefault().post(new SimpleProgressDialogEvent(true));
        }
        
        @Override
        public void onHistoryExtend(boolean isExtend) {
        	
        	Bean_Preference_My beanMy = PasterInfo.instance(mApplicationContext).getColomnOneDatas();
        	
        	// With 8 or fewer recent stickers it shows a toast and does not rebuild. Above that,
        	// history is rebuilt in the requested state, for example 12 stickers expanded.
        	if (beanMy.seriesRecent.pasters.size() <= 8) {
				showToast("没有更多");
			} else {
				refreshHistory(isExtend);
			}
        }
        
        @Override
        public void onGiftClick() {
            // Passes the adapter's current gift info to the tool, which decides how to open it.
            new OpenPasterGiftLevelJudgeBySeverTool(mActivityContext, LoginPrefs.getInstance(mApplicationContext)).open(mListAdapter.getLevelGift());
        }
    };
    
}
