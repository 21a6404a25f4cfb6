/*
 * Builds the recommend page of the paster mall and fills it from two server requests. The layout
 * is inflated lazily in getView, and the first onVisible fires one request for banners, group
 * pasters and ranking lists and a second for "for you" pasters. Both requests send
 * mImageAnalyzeType as the "score" parameter when it is set, so setImageType must come before the
 * request it should affect. Taps on cells open use dialogs, and confirming one leads to usePaster
 * or usePasterGroup, which post EventBus events that open the camera or hand pasters back and
 * close the mall. The pre-draw flag gates banner sizing, and the kept for-you adapter lets
 * favorite events update its data.
 */
package com.bellaza.infashion.module.paster.fragment.page;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.view.ListenScrollChangeScrollView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.adapter.PasterMallRecomendBannerAdapter;
import com.bellaza.infashion.module.paster.adapter.b210.PasterRecSceneAdapter;
import com.bellaza.infashion.module.paster.adapter.b210.RecForYouPagerAdapter;
import com.bellaza.infashion.module.paster.adapter.b210.RecSpecialRecyclerAdapter;
import com.bellaza.infashion.module.paster.adapter.b230.RecGroupPagerAdapterV230;
import com.bellaza.infashion.module.paster.adapter.b230.RecRankingListAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Banner;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.b210.BeanBaseRecForYou;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataLookOther;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataRecMidBanner;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataSceneType;
import com.bellaza.infashion.module.paster.bean.b230.BeanBaseRecV230;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataOneKeyUse;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPlaytipsItem;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataRanking;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataRankingItem;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.dialog.PasterPlayUsingDialog;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.module.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.module.paster.event.ModifyPasterFavoriteEvent;
import com.bellaza.infashion.module.paster.event.OpenCameraEvent;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.module.paster.utils.CommonUtils;
import com.bellaza.infashion.module.paster.utils.PasterUtils;
import com.bellaza.infashion.module.paster.utils.UsePasterHelper;
import com.loopj.android.image.SmartImageView;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PagePasterMallRecommendV230 extends BasePage {

	private final String TAG = "PagePasterMallRecommend";
	private ScrollView mScrollView;
	private View mViewRoot;
	private TextView mTvNotice;
	private SmartImageView mIvRankingIcon;
	private CircleImageView mMyAvatar;
	private TextView mTvRankingTitle;
	private View mLayoutBanner;
	private ViewPager mViewPager;
	private CirclePageIndicator mViewPagerIndicator;

	/**
	 * Set on the first onVisible and never cleared, so the page loads its data only once per
	 * instance.
	 */
	private boolean mIsShown;
	/**
	 * Cleared after the first ranking-appear event, so that event is sent at most once per
	 * instance.
	 */
	private boolean mIsFirstSendRankingAppearEvent = true;
	/**
	 * Sent as the "score" request parameter only when non-empty; it also decides whether
	 * setUpEveryTimeChangeView reloads the for-you section.
	 */
	private String mImageAnalyzeType;
	private ListView mLvRanking;
	private View mLayoutRecForYou;
	private View mLayoutGroup;
	private View mLayoutRecTitle;
	private ViewPager mVpRec;
	private CirclePageIndicator mVpRecIndic;
	private ViewPager mVpGroup;
	private CirclePageIndicator mVpGroupIndic;
	/**
	 * Kept as a field so onEventMainThread can find pasters in the data it currently shows; each
	 * resetRecForYou replaces it.
	 */
	private RecForYouPagerAdapter mRecForYouAdapter;
	/**
	 * Becomes true at the first pre-draw pass; resetRecBannerDatas resizes the banner only after
	 * that, because the pager width is read from the laid-out view.
	 */
	private boolean mIsMeasured;

	/**
	 * Stays registered and returns true, so every draw proceeds; only its first call changes any
	 * state.
	 */
	private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

		public boolean onPreDraw() {
			if (!mIsMeasured) {
				mIsMeasured = true;
			}
			return true;
		}
	};

	public PagePasterMallRecommendV230(Context context) {
		super(context);
	}

	@Override
	public View getView(ViewGroup parentView) {
		// The root is inflated once, and later calls return the same view with the same child
		// references.
		if (mViewRoot == null) {
			// With a parent, inflation uses the parent's layout params, but attachToRoot is false
			// so the caller adds the view itself.
			if (parentView != null) {
				mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_recommend_v230, parentView, false);
			} else {
				mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_recommend_v230, null);
			}
			// Fonts are applied to the whole inflated tree before any view is looked up or filled.
			FontUtil.apply(mViewRoot);
			initView();
		}
		return mViewRoot;
	}

	/**
	 * init view
	 */
	private void initView() {
		mScrollView = (ScrollView) mViewRoot.findViewById(R.id.scroll);
		mTvNotice = (TextView) mViewRoot.findViewById(R.id.tv_notice);
		mLayoutBanner = mViewRoot.findViewById(R.id.rl_pager);
		mViewPager = (ViewPager) mViewRoot.findViewById(R.id.banner_pager);
		mViewPagerIndicator = (CirclePageIndicator) mViewRoot.findViewById(R.id.banner_indicator);
		mVpRec = (ViewPager) mViewRoot.findViewById(R.id.rec_pager);
		mVpRecIndic = (CirclePageIndicator) mViewRoot.findViewById(R.id.rec_indicator);
		mVpGroup = (ViewPager) mViewRoot.findViewById(R.id.group_pager);
		mVpGroupIndic = (CirclePageIndicator) mViewRoot.findViewById(R.id.group_indicator);
		mMyAvatar = (CircleImageView) mViewRoot.findViewById(R.id.avatar);
		mIvRankingIcon = (SmartImageView) mViewRoot.findViewById(R.id.ranking_icon);
		mTvRankingTitle = (TextView) mViewRoot.findViewById(R.id.ranking_title);
		mLvRanking = (ListView) mViewRoot.findViewById(R.id.lv_ranking);
		mLayoutRecForYou = mViewRoot.findViewById(R.id.layout_rec_outermost);
		mLayoutGroup = mViewRoot.findViewById(R.id.layout_group_outermost);
		mLayoutRecTitle = mViewRoot.findViewById(R.id.layout_rec);
		// The listener is added to the root's observer, so mIsMeasured flips when the page first
		// reaches a draw pass.
		ViewTreeObserver vto = mViewRoot.getViewTreeObserver();
    	vto.addOnPreDrawListener(onPreDrawListener);
		// setUpView needs the views found above, so it must run after every findViewById.
		setUpView();
	}
	
	/**
	 * Only stores the value; it takes effect on the next request sent by loadDatas or
	 * loadRecForYou.
	 */
	public void setImageType(String imgType){
		mImageAnalyzeType = imgType;
	}

	private void setUpView() {
		// The shared static edit bitmap decides whether the title row with the user's own avatar
		// appears at all.
		if (BigObject.sPhotoEditBitmap == null) {
			mLayoutRecTitle.setVisibility(View.GONE);
		} else {
			mLayoutRecTitle.setVisibility(View.VISIBLE);
			// A new 200 by 200 copy is made on each call, ignoring the source aspect ratio and
			// with filtering off.
			Bitmap sampleBitmap = Bitmap.createScaledBitmap(BigObject.sPhotoEditBitmap, 200, 200, false);
			mMyAvatar.setImageBitmap(sampleBitmap);
		}
		((ListenScrollChangeScrollView)mScrollView).setOnScrollListener(new ListenScrollChangeScrollView.ScrollViewListener() {
			
			@Override
			public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
				// Multiplication comes before division in integer math; on a 1920 px tall screen
				// the event fires once the scroll offset reaches 1280 px.
				if(y >= DisplayUtil.getScreenHeight(mApplicationContext)*2/3){
					if(mIsFirstSendRankingAppearEvent){
						mIsFirstSendRankingAppearEvent = false;
						StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_rankinglist_appear20);
					}
				}
			}
		});
	}

	/**
	 * Refreshes the avatar row each time it is called, and re-requests the for-you section after
	 * 200 ms when an image type is set. The banner, group and ranking data are left unchanged.
	 */
	public void setUpEveryTimeChangeView() {
		if (BigObject.sPhotoEditBitmap == null) {
			mLayoutRecTitle.setVisibility(View.GONE);
		} else {
			mLayoutRecTitle.setVisibility(View.VISIBLE);
			Bitmap sampleBitmap = Bitmap.createScaledBitmap(BigObject.sPhotoEditBitmap, 200, 200, false);
			mMyAvatar.setImageBitmap(sampleBitmap);
		}
        if (!TextUtils.isEmpty(mImageAnalyzeType)) {
            // The Handler binds to the calling thread's looper, so this method needs a looper
            // thread such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRecForYou();
                }
            },200);
        }
	}

	private void usePaster(Bean_Local_Paster paster){
		// Entry from the user center or a friend's page counts as coming from the center.
		boolean isFromCenter = PageUtils.isFromUserCenter() || PageUtils.isFromFriend();
        boolean isFromPublish = PageUtils.isFromPublish();
        // From the center but not from publish, the single paster opens the camera; otherwise it
        // is handed back to the waiting screen and the mall is closed.
        if (isFromCenter && !isFromPublish) {
            OpenCameraEvent ev = new OpenCameraEvent();
            ev.pasters = new ArrayList<>();
            ev.pasters.add(PasterUtils.coverLocalPasterToCommonPaster(paster));
            EventBus.getDefault().post(ev);
        } else {
            GetPasterFromPasterMallEvent event = new GetPasterFromPasterMallEvent();
            event.paster = PasterUtils.coverLocalPasterToCommonPaster(paster);
            EventBus.getDefault().post(event);
        
        	// Posted after the paster event, so receivers get the paster before the mall is told
        	// to close.
        	EventBus.getDefault().post(new KillPasterMallFragmentEvent());
        }
	}

	/**
	 * Both branches end by closing the mall; only the way the group is applied differs.
	 */
	private void usePasterGroup(BeanDataOneKeyUse oneKeyUse){
		boolean isFromPublish = PageUtils.isFromPublish();
		if (isFromPublish) {
			//针对发布页，直接把贴纸替换
			UsePasterHelper.oneKeyUseDirectly(mActivityContext, oneKeyUse);
		} else {
			UsePasterHelper.oneKeyUseWithCamera(mActivityContext, oneKeyUse);
		}
		EventBus.getDefault().post(new KillPasterMallFragmentEvent());
	}

	@Override
	public void onVisible() {
		LogUtil.d(TAG, "onVisible");
		// Later visibility changes do nothing, since mIsShown is never reset.
		if (!mIsShown) {
			mIsShown = true;
			loadDatas();
			loadRecForYou();
		}
	}

	private void loadDatas() {
		LogUtil.d(TAG, "loadDatas");
		HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/openrecnew");
		if (!TextUtils.isEmpty(mImageAnalyzeType)) {
			httpLauncher.putParam("score", mImageAnalyzeType);
		}
		httpLauncher.excute(BeanBaseRecV230.class);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object object) {
				// The notice is hidden on success and on failure alike, once any answer arrives.
				mTvNotice.setVisibility(View.GONE);
				BeanBaseRecV230 base = (BeanBaseRecV230) object;
				// A response that fails or has no data falls back to loadFromLocal.
				if (base.succ && base.data != null) {
					List<Bean_Data_Paster_Banner> banner = base.data.banner;
					// A null or empty banner list hides the banner block; otherwise
					// resetRecBannerDatas makes it visible again.
					if(banner == null || banner.size() == 0){
						mLayoutBanner.setVisibility(View.GONE);
					}else{
						resetRecBannerDatas(banner);
					}
					List<BeanDataPlaytipsItem> recgroup = base.data.group_paster;
					// A null or empty group list is handled inside resetGroupPaster, which hides
					// its section.
					resetGroupPaster(recgroup);
					// Without ranking data the ranking list keeps whatever adapter it had.
					if (base.data.rank != null) {
						resetRanking(base.data.rank);
					}
					// The page scrolls back to the top once the sections above have changed
					// height.
					mScrollView.smoothScrollTo(0, 0);
				} else {
					loadFromLocal();
				}
			}

			@Override
			public void doFailure(int code, String reponse) {
				mTvNotice.setVisibility(View.GONE);
				loadFromLocal();
			}
		});
	}

	private void loadRecForYou(){
		LogUtil.d(TAG, "loadRecForYou");
		HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/foryourec");
		if (!TextUtils.isEmpty(mImageAnalyzeType)) {
			httpLauncher.putParam("score", mImageAnalyzeType);
		}
		httpLauncher.excute(BeanBaseRecForYou.class);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object object) {
				BeanBaseRecForYou base = (BeanBaseRecForYou) object;
				// On success the returned data is shown, stored in PasterInfo's recommend data and
				// saved.
				if (base.succ && base.data != null) {
					resetRecForYou(base.data.paster);
					PasterInfo.instance(mApplicationContext).getRecommendDatas().recforyou = base.data;
					PasterInfo.instance(mApplicationContext).saveColomnRecommendDatas();
				} else {
					// A failed response hides the section; a network failure below only logs,
					// leaving the section as it was.
					mLayoutRecForYou.setVisibility(View.GONE);
				}
			}

			@Override
			public void doFailure(int code, String reponse) {
				LogUtil.w(TAG, "doFailure " + code + "  " + reponse);
			}
		});
	}

	private void resetRecForYou(List<Bean_Data_Paster> pasters) {
		// With no pasters the whole for-you block is hidden and no adapter is built.
		if(pasters == null || pasters.size() == 0){
			mLayoutRecForYou.setVisibility(View.GONE);
			return;
		}
		mLayoutRecForYou.setVisibility(View.VISIBLE);
		// A fresh adapter is built on every reset, replacing the field used by favorite events.
		mRecForYouAdapter = new RecForYouPagerAdapter(mApplicationContext);
		mRecForYouAdapter.resetDatas(pasters);

		mVpRecIndic.setStrokeWidth(0);
		mVpRecIndic.setRadius(DisplayUtil.dip2px(mApplicationContext, 3f));
		mVpRecIndic.setPageColor(Color.parseColor("#7f7f8c"));
		mVpRecIndic.setFillColor(Color.WHITE);
		// With a single page the dots are hidden; with more they are shown again.
		if(mRecForYouAdapter.getCount() == 1){
			mVpRecIndic.setVisibility(View.GONE);
		} else {
			mVpRecIndic.setVisibility(View.VISIBLE);
		}

		// Screen width minus two 20dp and two 15dp gaps, split into three square cells. If dip2px
		// turns 20dp into 60 px and 15dp into 45 px, a 1080 px screen gives (1080 - 120 - 90) / 3
		// = 290 px.
		int cellWidth = (DisplayUtil.getScreenWidth(mApplicationContext) - DisplayUtil.dip2px(mApplicationContext, 20) * 2 - DisplayUtil.dip2px(mApplicationContext, 15) * 2) / 3;
		int cellHeight = cellWidth;
		mRecForYouAdapter.setCellOfItemViewWidthHeight(cellWidth, cellHeight);
		ViewGroup.LayoutParams lp = mVpRec.getLayoutParams();
		// Three rows of cells plus two 20dp gaps and 10dp; with the numbers above, 290 * 3 + 120 +
		// 30 = 1020 px.
		lp.height = cellHeight * 3 + DisplayUtil.dip2px(mApplicationContext, 20) * 2 + DisplayUtil.dip2px(mApplicationContext, 10);
		mVpRec.setLayoutParams(lp);
		mVpRec.setAdapter(mRecForYouAdapter);
		mVpRecIndic.setViewPager(mVpRec);
		
		// Each tap logs an analytics event, posts the paster id, user id, rec type and the current
		// time in milliseconds, then opens the use dialog. Confirming the dialog passes the local
		// paster to usePaster.
		mRecForYouAdapter.setOnItemPageClickListener(new RecForYouPagerAdapter.OnItemPageClickListener() {
					public void onItemClick(Bean_Data_Paster item, int row, int column) {
						LogUtil.d(TAG, "onItemClick: " + item.name + "  row: " + row + "  column: " + column);
						StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_rec_clickpaster_20);
						ContentValues cv = new ContentValues();
						cv.put("paster_id", "" + item.id);
						cv.put("user_id", "" + item.user_id);
						cv.put("type", item.rec_type);
						cv.put("created_at", System.currentTimeMillis());
						StatisticsUtil.post(mApplicationContext, R.string.um_tiezhiku_recommend_rec_clickpaster_20, cv);
						PasterUsingDialog usingDialog = new PasterUsingDialog(mActivityContext, R.style.paster_my_dialog);
						usingDialog.setPaster(PasterUtils.covertFromServerToLocal(item));
						usingDialog.show();
						// The observer is attached after show, which works because its callback
						// only fires on a later button tap.
						usingDialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
							@Override
							public void onOkClick(Bean_Local_Paster paster) {
								usePaster(paster);
							}
						});
					}
				});
		// The listener goes on the indicator, not the pager, because setViewPager made the
		// indicator the pager's own page listener; the indicator forwards page changes to it.
		mVpRecIndic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				// Every page selection counts as a swipe, whichever direction it goes.
				StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_rec_slipleft_20);
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

	}
	
	private void resetGroupPaster(List<BeanDataPlaytipsItem> groups) {
		if(groups == null || groups.size() == 0){
			mLayoutGroup.setVisibility(View.GONE);
			return;
		}
		// The group section is shown again here, in case an earlier empty result hid it.
		mLayoutGroup.setVisibility(View.VISIBLE);
		RecGroupPagerAdapterV230 adapter = new RecGroupPagerAdapterV230(mApplicationContext);
		adapter.resetDatas(groups);
		
		mVpGroupIndic.setStrokeWidth(0);
		mVpGroupIndic.setRadius(DisplayUtil.dip2px(mApplicationContext, 3f));
		mVpGroupIndic.setPageColor(Color.parseColor("#7f7f8c"));
		mVpGroupIndic.setFillColor(Color.WHITE);
		if(adapter.getCount() == 1){
			mVpGroupIndic.setVisibility(View.GONE);
		}
		
		int columns = 3;
		// 再计算cell宽
		int cellWidth = (DisplayUtil.getScreenWidth(mApplicationContext) - DisplayUtil.dip2px(mApplicationContext, 20) * 2 - DisplayUtil.dip2px(mApplicationContext, 20) * 2) / columns;
		int cellHeight = cellWidth;
		adapter.setCellOfItemViewWidthHeight(cellWidth, cellHeight);
		// A cell is inflated only to learn its natural height: its image gets the cell size, and
		// an unspecified measure gives the full height with text.
		View cellView = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_item_of_grid_rec_group, null);
		ImageView imageView = ((ImageView) cellView.findViewById(R.id.img));
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = cellWidth;
		params.width = cellHeight;
		imageView.setLayoutParams(params);
		cellView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		LogUtil.d(TAG, "cellView measure: " + cellView.getMeasuredWidth() + "  " + cellView.getMeasuredHeight());

		
		ViewGroup.LayoutParams lp = mVpGroup.getLayoutParams();
		// The pager fits two rows plus 20dp; a cell measured at 350 px gives 350 * 2 + 60 = 760
		// px.
		lp.height = cellView.getMeasuredHeight() * 2 + DisplayUtil.dip2px(mApplicationContext, 20);
		mVpGroup.setLayoutParams(lp);
		mVpGroup.setAdapter(adapter);
		mVpGroupIndic.setViewPager(mVpGroup);
		
		// A tap opens the group dialog for the cell's photo id and child id; confirming applies
		// the whole group through usePasterGroup.
		adapter.setOnItemPageClickListener(new RecGroupPagerAdapterV230.OnItemPageClickListener() {
			@Override
			public void onItemClick(BeanDataPlaytipsItem item, int row, int column) {
				LogUtil.d(TAG, "onGridCellClick: " + item.name + "  row: " + row + "  column: " + column);
				PasterPlayUsingDialog usingDialog = new PasterPlayUsingDialog(mActivityContext, R.style.paster_my_dialog);
				usingDialog.setPhohtoId(item.pid);
				usingDialog.setPhotoChildId(item.pcid);
				usingDialog.show();
				usingDialog.setOnDoSomethingObserver(new PasterPlayUsingDialog.OnDoSomethingObserver() {
					@Override
					public void onOkClick(BeanDataOneKeyUse oneKeyUse) {
						usePasterGroup(oneKeyUse);
					}
				});
			}
		});
	}
	
	private void resetSpecialPaster(List<BeanDataRecMidBanner> datas) {
		RecSpecialRecyclerAdapter adapter = new RecSpecialRecyclerAdapter(mApplicationContext);
		adapter.addDatas(datas);
	}
	
	/**
	 * Three cells across between 15dp outer and 6dp inner gaps, each 1.25 times as tall as wide.
	 * With 45 px and 18 px gaps on a 1080 px screen, the width is (1080 - 90 - 36) / 3 = 318 and
	 * the height is 397.
	 */
	private void resetScenePaster(List<BeanDataSceneType> datas) {
		PasterRecSceneAdapter adapter = new PasterRecSceneAdapter(mApplicationContext);
		int cellWidth = (DisplayUtil.getScreenWidth(mApplicationContext) - DisplayUtil.dip2px(mApplicationContext, 15) * 2 - DisplayUtil.dip2px(mApplicationContext, 6) * 2) / 3;
        int cellHeight = (int) (cellWidth * 1.25f);
		adapter.setCellWidthHeight(cellWidth, cellHeight);
		adapter.resetItems(datas);
	}
	
	private void resetRanking(BeanDataRanking ranking) {
		RecRankingListAdapter adapter = new RecRankingListAdapter(mApplicationContext);
		// The lists are added in the order today, week, all, and any null list is skipped.
		List<List<BeanDataRankingItem>> lists = new ArrayList<List<BeanDataRankingItem>>();
		if(ranking.today != null){
			lists.add(ranking.today);
		}
		if(ranking.week != null){
			lists.add(ranking.week);
		}
		if(ranking.all != null){
			lists.add(ranking.all);
		}

		adapter.addItems(lists);
		mLvRanking.setAdapter(adapter);
		adapter.setOnSomeItemClickListener(new RecRankingListAdapter.OnSomeItemClickListener() {
			@Override
			public void onCellClick(BeanDataRankingItem data, int oneDimen, int twoDimen) {
				StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_clickrankinglist20);
				// oneDimen picks the day, week or history event after the common ranking event;
				// other values log only the common one.
				if(oneDimen == 0){
					StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_clickrankinglist_day20);
				}else if(oneDimen == 1){
					StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_clickrankinglist_week20);
				}else if(oneDimen == 2){
					StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_clickrankinglist_history20);
				}
				// Ranking cells open the same group dialog as the group pager and end in
				// usePasterGroup as well.
				PasterPlayUsingDialog usingDialog = new PasterPlayUsingDialog(mActivityContext, R.style.paster_my_dialog);
				usingDialog.setPhohtoId(data.pid);
				usingDialog.setPhotoChildId(data.pcid);
				usingDialog.show();
				usingDialog.setOnDoSomethingObserver(new PasterPlayUsingDialog.OnDoSomethingObserver() {
					@Override
					public void onOkClick(BeanDataOneKeyUse oneKeyUse) {
						usePasterGroup(oneKeyUse);
					}
				});
			}
		});
	}
	
	private void resetLookOther(BeanDataLookOther lookOther) {
		
	}

	/**
	 * Only positions 0 to 2 log an ad event; any other position is ignored.
	 */
	private void statSpecial(int pos) {
		switch (pos) {
		case 0:
			StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_ad1_20);
			break;
		case 1:
			StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_ad2_20);
			break;
		case 2:
			StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_ad3_20);
			break;
		default:
			break;
		}
	}

	private void statScene(int pos) {
		int i = pos + 1; // 不是从0开始
		// Position 0 gives "um_tiezhiku_recommend_keyword+1_20", and positions above 14 are not
		// logged.
		if (i > 15) {
			return;
		}
		StatisticsUtil.Umeng.onEvent(mApplicationContext, "um_tiezhiku_recommend_keyword+" + i + "_20");
	}

	private void loadFromLocal(){
		
	}
	
    /**
     * EventBus delivers this on the main thread. The lookup and the save of the cached recommend
     * data run on this same thread. Nothing happens until the for-you adapter exists and holds a
     * paster with the event's id.
     */
    public void onEventMainThread(ModifyPasterFavoriteEvent event) {
      // The paster is looked up by id in the adapter's raw list and updated in place, and then the
      // cached recommend data is saved.
      if (mRecForYouAdapter != null) {
        List<Bean_Data_Paster> pasters = mRecForYouAdapter.getRawDatas();
        Bean_Data_Paster paster = PasterUtils.findPasterFromServerPasterList(pasters, event.mPasterId);
        if (paster != null) {
          paster.is_favorite = event.mIsFavorite;
          PasterInfo.instance(mApplicationContext).saveColomnRecommendDatas();
        }
      }

    }
    
	/**
	 * The loaded data stays in place, and the next onVisible does not reload it.
	 */
	@Override
	public void onInvisible() {
		LogUtil.d(TAG, "onInvisible");
	}

	/**
	 * Each banner is reduced to its name and picture for the adapter, and the block is made
	 * visible.
	 */
	public void resetRecBannerDatas(List<Bean_Data_Paster_Banner> datas){
		mLayoutBanner.setVisibility(View.VISIBLE);
		mViewPagerIndicator.setRadius(CommonUtils.dip2px(mApplicationContext, 4));
		mViewPagerIndicator.setStrokeWidth(0);
		mViewPagerIndicator.setPageColor(Color.WHITE);
		mViewPagerIndicator.setFillColor(Color.argb(255, 237, 82, 77));
		PasterMallRecomendBannerAdapter adapter = new PasterMallRecomendBannerAdapter(mApplicationContext);
        List<PasterMallRecomendBannerAdapter.Item> items = new ArrayList<PasterMallRecomendBannerAdapter.Item>();
		for(Bean_Data_Paster_Banner banner : datas){
            items.add(new PasterMallRecomendBannerAdapter.Item(banner.name, banner.pic));
        }
		adapter.resetDatas(items);
		
        // With a 1080 px wide pager, the height is (int) (1080 * 0.3125) = 337, and if 8dp is 24
        // px and 4dp is 12 px, the block is 337 + 24 + 24 = 385. Before the first draw pass the
        // XML heights are kept.
        if (mIsMeasured) {
            int bannerWidth = mViewPager.getWidth();
            int bannerHeight = (int) (bannerWidth * 0.3125f);

            ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
            lp.height = bannerHeight;
            mViewPager.setLayoutParams(lp);
            LogUtil.d(TAG, "banner width height: " + bannerWidth + "  " + bannerHeight);

            ViewGroup.LayoutParams layoutLp = mLayoutBanner.getLayoutParams();
            // 3 : 8dp    4dp   4dp
            layoutLp.height = bannerHeight + DisplayUtil.dip2px(mApplicationContext, 8) + DisplayUtil.dip2px(mApplicationContext, 4) * 2;
            mLayoutBanner.setLayoutParams(layoutLp);
        }
		mViewPager.setAdapter(adapter);
        mViewPagerIndicator.setViewPager(mViewPager);
        adapter.setOnItemPageClickListener(new PasterMallRecomendBannerAdapter.OnItemPageClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position indexes the original banner list, which matches the items
                // built in the same order above.
                H5AnalyzeUtils.gotoPage(mActivityContext, datas.get(position).url, "from_paster_mall");
            }
        });
        
	}
	
}
