/*
 * Builds and fills the "recommended" page of the sticker mall: a banner, a "for you" grid, group
 * stickers, featured topics, a "look at others" image and a play-tips list. getView inflates the
 * layout once and binds the views, and the first onVisible starts three independent HTTP requests
 * whose callbacks build each section's adapter and size its pager from the screen width. The main
 * request's data is written to the PasterInfo cache, and loadFromLocal rebuilds the sections from
 * that cache when the request fails or returns no data. Clicks post EventBus events or open
 * dialogs and web pages, and exposure statistics are flushed when the page hides or detaches.
 */
package com.bellaza.infashion.module.paster.fragment.page;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallGroup;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ArrayUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.adapter.PasterMallRecomendBannerAdapter;
import com.bellaza.infashion.module.paster.adapter.b210.RecForYouPagerAdapter;
import com.bellaza.infashion.module.paster.adapter.b210.RecGroupPagerAdapter;
import com.bellaza.infashion.module.paster.adapter.b210.RecSpecialRecyclerAdapter;
import com.bellaza.infashion.module.paster.adapter.b260.RecplayAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Banner;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Local_Paster_Group;
import com.bellaza.infashion.module.paster.bean.b210.BeanBaseRec;
import com.bellaza.infashion.module.paster.bean.b210.BeanBaseRecForYou;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataLookOther;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataRecForYou;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataRecMidBanner;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataOneKeyUse;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPlaytipsItem;
import com.bellaza.infashion.module.paster.bean.b260.BeanBaseRecplay;
import com.bellaza.infashion.module.paster.bean.b260.BeanItemRecplay;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.dialog.PasterPlayUsingDialog;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.module.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.module.paster.event.ModifyPasterFavoriteEvent;
import com.bellaza.infashion.module.paster.event.OpenCameraEvent;
import com.bellaza.infashion.module.paster.function.PasterExposureStatistics;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.module.paster.utils.CommonUtils;
import com.bellaza.infashion.module.paster.utils.PasterUtils;
import com.bellaza.infashion.module.paster.utils.UsePasterHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 220: 推荐
 */
public class PagePasterMallRecommendV220 extends BasePage {

	/**
	 * Log tag shared by every LogUtil call in this page.
	 */
	private final String TAG = "PagePasterMallRecommend";

	/**
	 * Inflated once by getView and then reused; every other view field is looked up from it in
	 * initView.
	 */
	private View mViewRoot;

	private ScrollView mScrollView;
	private TextView mTvNotice;
	private View mLayoutBanner;
	private ViewPager mViewPager;
	private CirclePageIndicator mViewPagerIndicator;
	private ViewPager mVpRec;
	private CirclePageIndicator mVpRecIndic;
	private ViewPager mVpGroup;
	private CirclePageIndicator mVpGroupIndic;
	private ListView mLvRecplay;
	private RecyclerView mRvSpecial;
	
	private View mLayoutRecForYou;
	private View mLayoutGroup;
	private View mLayoutRecTitle;
	private CircleImageView mMyAvatar;
	private ImageView mIvLookOther;

	private RecForYouPagerAdapter mRecForYouAdapter;
	/**
	 * Starts false and becomes true on the first pre-draw pass. resetRecBannerDatas resizes the
	 * banner only once this is true, because before layout getWidth returns 0.
	 */
	private boolean mIsMeasured;
	/** 场景分析结果类型 */
	private String mImageAnalyzeType;
	
	public PagePasterMallRecommendV220(Context context) {
		super(context);
	}

	/**
	 * Makes onVisible start its network loads only the first time the page is shown.
	 */
	private boolean mIsShown = false;
	
	/**
	 * Only flips mIsMeasured and returns true, so drawing always goes ahead. After the first pass
	 * it does nothing more.
	 */
	private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			if(!mIsMeasured) {
				mIsMeasured = true;
			}
			return true;
		}
	};
	
	@Override
	public View getView(ViewGroup parentView) {
		// Lazy creation: later calls return the same root without inflating again or binding
		// again.
		if(mViewRoot == null) {
			if(parentView != null) {
				// With a parent, attachToRoot is false, so the parent's layout params apply but
				// the view is not added to it; the caller adds it.
				mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_recommend_v220, parentView, false);
			} else {
				mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_recommend_v220, null);
			}
			// Fonts are applied to the whole tree before the fields are bound.
			FontUtil.apply(mViewRoot);
			initView();
		}
		return mViewRoot;
	}

	private void initView() {
		mScrollView = (ScrollView) mViewRoot.findViewById(R.id.scroll);
		mTvNotice = (TextView) mViewRoot.findViewById(R.id.tv_notice);
		
		//banner
		mLayoutBanner = mViewRoot.findViewById(R.id.rl_pager);
		mViewPager = (ViewPager) mViewRoot.findViewById(R.id.banner_pager);
		mViewPagerIndicator = (CirclePageIndicator) mViewRoot.findViewById(R.id.banner_indicator);
		
		//share with you
		mVpRec = (ViewPager) mViewRoot.findViewById(R.id.rec_pager);
		mVpRecIndic = (CirclePageIndicator) mViewRoot.findViewById(R.id.rec_indicator);
		
		//special group
		mVpGroup = (ViewPager) mViewRoot.findViewById(R.id.group_pager);
		mVpGroupIndic = (CirclePageIndicator) mViewRoot.findViewById(R.id.group_indicator);
		
		//playtips
		mLvRecplay = (ListView) mViewRoot.findViewById(R.id.lv_recplay);
		
		//特色专题
		mRvSpecial = (RecyclerView) mViewRoot.findViewById(R.id.special_recycler);
		
		mMyAvatar = (CircleImageView) mViewRoot.findViewById(R.id.avatar);
		
		//看看别人套出来的效果
		mIvLookOther = (ImageView) mViewRoot.findViewById(R.id.look_other);
		
		mLayoutRecForYou = mViewRoot.findViewById(R.id.layout_rec_outermost);
		mLayoutGroup = mViewRoot.findViewById(R.id.layout_group_outermost);
		mLayoutRecTitle = mViewRoot.findViewById(R.id.layout_rec);
		
		// Registers the listener on the root's observer so mIsMeasured turns true once the tree is
		// about to draw.
		ViewTreeObserver vto = mViewRoot.getViewTreeObserver();
		vto.addOnPreDrawListener(onPreDrawListener);
		
		// Runs last because it uses mRvSpecial, mLayoutRecTitle and mMyAvatar, which are bound
		// above.
		setUpView();
	}
	
	/**
	 * 设置分析图片后的结果分类 用于显示在推荐里
	 * */
	public void setImageType(String imgType) {
		// Only stores the value. It reaches the server as the "score" parameter the next time
		// loadRecForYou or loadRecplay runs, so it must be set before onVisible or
		// setUpEveryTimeChangeView to have an effect.
		this.mImageAnalyzeType = imgType;
	}
	
	private void setUpView() {
		// Featured topics scroll horizontally in a single row.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mApplicationContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRvSpecial.setLayoutManager(linearLayoutManager);
		// BigObject.sPhotoEditBitmap is a static shared with other screens. When it is null the
		// title row with the user's own photo is hidden.
		if(BigObject.sPhotoEditBitmap == null) {
			mLayoutRecTitle.setVisibility(View.GONE);
		} else {
			mLayoutRecTitle.setVisibility(View.VISIBLE);
			// Makes a new 200×200 pixel copy without filtering for the small round avatar. The
			// source bitmap is left as it is.
			Bitmap sampleBitmap = Bitmap.createScaledBitmap(BigObject.sPhotoEditBitmap, 200, 200, false);
			mMyAvatar.setImageBitmap(sampleBitmap);
		}
	}
	
	/**
	 * Public refresh for each time the page is shown again. It uses view fields, so getView must
	 * have run first, or the first line throws.
	 */
	public void setUpEveryTimeChangeView() {
		if(BigObject.sPhotoEditBitmap == null) {
			mLayoutRecTitle.setVisibility(View.GONE);
		} else {
			mLayoutRecTitle.setVisibility(View.VISIBLE);
			Bitmap sampleBitmap = Bitmap.createScaledBitmap(BigObject.sPhotoEditBitmap, 200, 200, false);
			mMyAvatar.setImageBitmap(sampleBitmap);
		}
		if (!TextUtils.isEmpty(mImageAnalyzeType)) {
			// The Handler is bound to the calling thread's looper. After 200 ms only the two
			// photo-dependent sections (for you and play tips) are reloaded, not the main data.
			// Nothing is reloaded when there is no analysis type.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					loadRecForYou();
					loadRecplay();
				}
			}, 200);
		}		
	}
	
	private void usePaster(Bean_Local_Paster paster) {
		// Routes a chosen single sticker according to which screen opened the mall, as reported by
		// PageUtils.
		boolean isFromCenter = PageUtils.isFromUserCenter();
		boolean isFromPublish = PageUtils.isFromPublish();
		boolean isFromFriend = PageUtils.isFromFriend();
		// Opened from the user center or a friend, and not from publishing: the camera is opened
		// with this one sticker. In every other case the sticker is handed back to the caller and
		// the mall is closed.
		if((isFromCenter || isFromFriend) && !isFromPublish) {
			OpenCameraEvent ev = new OpenCameraEvent();
			ev.pasters = new ArrayList<BeanPaster>();
			ev.pasters.add(PasterUtils.coverLocalPasterToCommonPaster(paster));
			EventBus.getDefault().post(ev);
		} else {
			GetPasterFromPasterMallEvent event = new GetPasterFromPasterMallEvent();
			event.paster = PasterUtils.coverLocalPasterToCommonPaster(paster);
			EventBus.getDefault().post(event);
			// The kill event is posted after the paster event, so the receiver gets the sticker
			// before the mall closes.
			EventBus.getDefault().post(new KillPasterMallFragmentEvent());
		}
	}
	
	/**
	 * Same routing as usePaster but for a whole local group. Only the user-center flag is checked
	 * here, not the friend flag, and group.pasters must be non-null or the loop throws.
	 */
	private void usePasterGroup(Bean_Local_Paster_Group group) {
		boolean isFromCenter = PageUtils.isFromUserCenter();
		boolean isFromPublish = PageUtils.isFromPublish();
		if(isFromCenter && !isFromPublish) {
			OpenCameraEvent ev = new OpenCameraEvent();
			ev.pasters = new ArrayList<BeanPaster>();
			// Each local sticker is converted to the common BeanPaster type in list order, so the
			// camera gets them in group order.
			for(Bean_Local_Paster p : group.pasters) {
				ev.pasters.add(PasterUtils.coverLocalPasterToCommonPaster(p));
			}
			EventBus.getDefault().post(ev);
		} else {
			List<Bean_Local_Paster> pasters = group.pasters;
			GetPasterFromPasterMallGroup event = new GetPasterFromPasterMallGroup();

			List<BeanPaster> commonPasters = new ArrayList<BeanPaster>();
			for(Bean_Local_Paster p : pasters) {
				commonPasters.add(PasterUtils.coverLocalPasterToCommonPaster(p));
			}
			event.pasters = commonPasters;
			EventBus.getDefault().post(event);
			EventBus.getDefault().post(new KillPasterMallFragmentEvent());
		}
	}
	
	@Override
	public void onVisible() {
		LogUtil.d(TAG, "onVisible");
		if(!mIsShown) {
			mIsShown = true;
			// The three requests do not depend on each other. Their callbacks can arrive in any
			// order, and each one fills only its own section.
			loadDatas();
			loadRecForYou();
			loadRecplay();
		}
	}
	
	private void loadDatas() {
		LogUtil.d(TAG, "loadDatas");
		HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/openrecnew");
		httpLauncher.excute(BeanBaseRec.class);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

			@Override
			public void doSuccess(Object object) {
				// The loading notice is hidden on success and on failure, so it never stays up
				// after a reply.
				mTvNotice.setVisibility(View.GONE);
				BeanBaseRec base = (BeanBaseRec) object;
				// A reply with succ false or with no data is treated like a network failure and
				// falls back to the cache.
				if(base.succ && base.data != null) {
					List<Bean_Data_Paster_Banner> banner = base.data.banner;
					// A null or empty banner list hides the whole banner block instead of showing
					// an empty pager.
					if(banner != null && banner.size() != 0) {
						resetRecBannerDatas(banner);
					} else {
						mLayoutBanner.setVisibility(View.GONE);
					}
					
					List<BeanDataPlaytipsItem> recgroup = base.data.group_paster;
					// No null check is needed here, because resetGroupPaster hides its block
					// itself when the list is null or empty.
					resetGroupPaster(recgroup);
					
					List<BeanDataRecMidBanner> special = base.data.middle_banner;
					if (special != null) {
						resetSpecialPaster(special);
					}
					// look_other is neither cached nor restored by loadFromLocal, so after a
					// fallback this image keeps whatever state it had.
					if (base.data.look_other != null) {
						resetLookOther(base.data.look_other);
					} else {
						//control display
						mIvLookOther.setVisibility(View.GONE);
					}
					//scroll to top after load datas successfully
					mScrollView.smoothScrollTo(0, 0);
					
					// Only banner, group and special are written here. The for-you part of the
					// same cache object is written by loadRecForYou, and play tips are never
					// cached.
					PasterInfo.instance(mApplicationContext).getRecommendDatas().banner = banner;
					PasterInfo.instance(mApplicationContext).getRecommendDatas().recgroup = recgroup;
					PasterInfo.instance(mApplicationContext).getRecommendDatas().special = special;
					PasterInfo.instance(mApplicationContext).saveColomnRecommendDatas();
				} else {
					//从本地加载
					loadFromLocal();
				}
			}

			@Override
			public void doFailure(int code, String reponse) {
				mTvNotice.setVisibility(View.GONE);
				// Network failure rebuilds the sections from the last saved recommend data.
				loadFromLocal();
			}
		});
	}
	
	/**
	 * 根据照片分析结果异步加载为你推荐结果
	 */
	private void loadRecForYou() {
		LogUtil.d(TAG, "loadRecForYou");
		HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/foryourec");
		// The score parameter is sent only when there is an analysis type, so an empty string or
		// null asks for general recommendations.
		if (!TextUtils.isEmpty(mImageAnalyzeType)) {
			httpLauncher.putParam("score", mImageAnalyzeType);
		}		
		httpLauncher.excute(BeanBaseRecForYou.class);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

			@Override
			public void doSuccess(Object object) {
				BeanBaseRecForYou base = (BeanBaseRecForYou) object;
				// The section changes only on a full, non-null reply. A failure just logs and
				// keeps the current grid; the cache copy is used only when loadDatas falls back to
				// loadFromLocal.
				if (base.succ && base.data != null && base.data.paster != null) {
					resetRecForYou(base.data.paster);
					// The whole data object is stored, not just the list, so loadFromLocal can
					// read recforyou.paster later.
					PasterInfo.instance(mApplicationContext).getRecommendDatas().recforyou = base.data;
					PasterInfo.instance(mApplicationContext).saveColomnRecommendDatas();
				}
			}

			@Override
			public void doFailure(int code, String reponse) {
				LogUtil.w(TAG, "doFailure " + code + "  " + reponse);
			}
		});
		
	}

	/**
	 * 加载playtips 套出同款效果
	 */
	private void loadRecplay() {
		LogUtil.d(TAG, "loadRecplay");
		HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/recplay");
		if (!TextUtils.isEmpty(mImageAnalyzeType)) {
			httpLauncher.putParam("score", mImageAnalyzeType);
		}		
		httpLauncher.excute(BeanBaseRecplay.class);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

			@Override
			public void doSuccess(Object object) {
				BeanBaseRecplay base = (BeanBaseRecplay) object;
				// Play tips have no cache fallback: on failure or a null list the section stays as
				// it was.
				if (base.succ && base.data != null && base.data.list != null) {
					resetRecplay(base.data.list);
				}
			}

			@Override
			public void doFailure(int code, String reponse) {
				LogUtil.w(TAG, "doFailure " + code + "  " + reponse);
			}
		});
		
	}
	
	private void resetRecForYou(List<Bean_Data_Paster> pasters) {
		// Null or empty hides the whole "for you" block, and the adapter field is left as it was.
		if (pasters == null || pasters.size() == 0) {
			mLayoutRecForYou.setVisibility(View.GONE);
			return;
		}
		mLayoutRecForYou.setVisibility(View.VISIBLE);
		// A fresh adapter is made on each call and replaces the field that onEventMainThread
		// searches for favorite changes.
		mRecForYouAdapter = new RecForYouPagerAdapter(mApplicationContext);
		mRecForYouAdapter.resetDatas(pasters);
		
		mVpRecIndic.setStrokeWidth(0);
		mVpRecIndic.setRadius(DisplayUtil.dip2px(mApplicationContext, 3));
		mVpRecIndic.setPageColor(Color.parseColor("#7f7f8c"));
		mVpRecIndic.setFillColor(Color.WHITE);
		
		// One page needs no dots, so the indicator is hidden. With more pages it is shown again,
		// which undoes an earlier hide.
		if(mRecForYouAdapter.getCount() == 1) {
			mVpRecIndic.setVisibility(View.GONE);
		} else {
			mVpRecIndic.setVisibility(View.VISIBLE);
		}
		
		//按照每张图片间距15dp排版的
		//to fit width, 3 columns
		int cellWidth = (DisplayUtil.getScreenWidth(mApplicationContext) - DisplayUtil.dip2px(mApplicationContext, 20) * 2 - DisplayUtil.dip2px(mApplicationContext, 15) * 2) / 3;
		int cellHeight = cellWidth;
		mRecForYouAdapter.setCellOfItemViewWidthHeight(cellWidth, cellHeight);
		ViewGroup.LayoutParams lp = mVpRec.getLayoutParams();
		// Two rows of cells plus one 20dp gap between them. With the numbers above: 290 × 2 + 60 =
		// 640 px.
		lp.height = cellHeight * 2 + DisplayUtil.dip2px(mApplicationContext, 20) * 1;
		mVpRec.setLayoutParams(lp);
		
		mVpRec.setAdapter(mRecForYouAdapter);
		mVpRecIndic.setViewPager(mVpRec);

		// A click records an analytics event, posts the paster id, owner id, type and click time,
		// and then opens the using dialog. The sticker is added only from the dialog's OK button.
		mRecForYouAdapter.setOnItemPageClickListener(new RecForYouPagerAdapter.OnItemPageClickListener() {
			
			@Override
			public void onItemClick(Bean_Data_Paster item, int row, int column) {
				LogUtil.d(TAG, "onItemClick: " + item.name + "  row: " + row + "  column: " + column);
				StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_rec_clickpaster_20);
				
				ContentValues cv = new ContentValues();
				cv.put("paster_id", item.id + "");
				cv.put("user_id", item.user_id + "");
				cv.put("type", item.rec_type);
				cv.put("created_at", System.currentTimeMillis());
				
				StatisticsUtil.post(mApplicationContext, R.string.um_tiezhiku_recommend_rec_clickpaster_20, cv);
				
				// Dialogs need an Activity window, so the activity context is used here instead of
				// the application context used elsewhere.
				PasterUsingDialog usingDialog = new PasterUsingDialog(mActivityContext, R.style.paster_my_dialog);
				// The dialog works with the local bean, so the server bean is converted first, and
				// the OK callback hands that local bean to usePaster.
				usingDialog.setPaster(PasterUtils.covertFromServerToLocal(item));
				usingDialog.show();
				usingDialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
					
					@Override
					public void onOkClick(Bean_Local_Paster paster) {
						usePaster(paster);
					}
				});
			}
		});
		
		// The listener is set on the indicator because setViewPager above makes the indicator the
		// pager's page-change listener, and the indicator passes the events on. Each page change
		// records a swipe event.
		mVpRecIndic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_rec_slipleft_20);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * 组贴图区域
	 */
	private void resetGroupPaster(List<BeanDataPlaytipsItem> groups) {
		if (groups == null || groups.size() == 0) {
			mLayoutGroup.setVisibility(View.GONE);
			return;
		}
		mLayoutGroup.setVisibility(View.VISIBLE);
		// Same layout steps as the "for you" grid, but the row height is measured from a real cell
		// because group cells hold more than the image.
		RecGroupPagerAdapter adapter = new RecGroupPagerAdapter(mApplicationContext);
		adapter.resetDatas(groups);

		mVpGroupIndic.setStrokeWidth(0);
		mVpGroupIndic.setRadius(DisplayUtil.dip2px(mApplicationContext, 3));
		mVpGroupIndic.setPageColor(Color.parseColor("#7f7f8c"));
		mVpGroupIndic.setFillColor(Color.WHITE);

		if(adapter.getCount() == 1) {
			mVpGroupIndic.setVisibility(View.GONE);
		}
		
		//按照每张图片间距20dp排版的
		//to fit width, 3 columns
		int cellWidth = (DisplayUtil.getScreenWidth(mApplicationContext) - DisplayUtil.dip2px(mApplicationContext, 20) * 2 - DisplayUtil.dip2px(mApplicationContext, 20) * 2) / 3;
		int cellHeight = cellWidth;
		adapter.setCellOfItemViewWidthHeight(cellWidth, cellHeight);
		
		// A throwaway cell is inflated from the item layout and its image is set to the cell size.
		// Measuring it with UNSPECIFIED specs gives its natural height, including anything below
		// the image.
		View cellView = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_item_of_grid_rec_group, null);
		ImageView imageView = (ImageView) cellView.findViewById(R.id.img);
		android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = cellWidth;
		params.width = cellHeight;
		imageView.setLayoutParams(params);
		cellView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		LogUtil.d(TAG, "cellView measure: " + cellView.getMeasuredWidth() + "  " + cellView.getMeasuredHeight());
		ViewGroup.LayoutParams lp = mVpGroup.getLayoutParams();
		// Pager height is two measured cell heights plus one 20dp gap, so both rows fit without
		// clipping.
		lp.height = cellView.getMeasuredHeight() * 2 + DisplayUtil.dip2px(mApplicationContext, 20);
		mVpGroup.setLayoutParams(lp);
		
		mVpGroup.setAdapter(adapter);
		mVpGroupIndic.setViewPager(mVpGroup);

		adapter.setOnItemPageClickListener(new RecGroupPagerAdapter.OnItemPageClickListener() {
			
			@Override
			public void onItemClick(BeanDataPlaytipsItem item, int row, int column) {
				LogUtil.d(TAG, "onGridCellClick: " + item.name + "  row: " + row + "  column: " + column);
				StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_group_click_20);
				
				ContentValues cv = new ContentValues();
				// The click is logged with the logged-in user's id from LoginPrefs, not with the
				// sticker owner's id as in the "for you" grid.
				cv.put("user_id", LoginPrefs.getInstance(mApplicationContext).getLoginData().id + "");
				cv.put("pid", item.pid);
				cv.put("pcid", item.pcid);
				cv.put("created_at", System.currentTimeMillis());
				
				StatisticsUtil.post(mApplicationContext, R.string.um_tiezhiku_recommend_group_click_20, cv);
				
				// The dialog loads the group itself from the photo id and child id, and returns a
				// BeanDataOneKeyUse on OK.
				PasterPlayUsingDialog usingDialog = new PasterPlayUsingDialog(mActivityContext, R.style.paster_my_dialog);
				usingDialog.setPhohtoId(item.pid);
				usingDialog.setPhotoChildId(item.pcid);				
				usingDialog.show();
				usingDialog.setOnDoSomethingObserver(new PasterPlayUsingDialog.OnDoSomethingObserver() {
					
					@Override
					public void onOkClick(BeanDataOneKeyUse oneKeyUse) {
						// Goes to the BeanDataOneKeyUse overload below, not the local-group one
						// above.
						usePasterGroup(oneKeyUse);
					}
				});
			}
		});
		
	}
	
	/**
	 * From publishing, the group is applied directly. From anywhere else, the camera is opened
	 * with it. In both cases the mall is closed afterwards.
	 */
	private void usePasterGroup(BeanDataOneKeyUse oneKeyUse) {
		boolean isFromPublish = PageUtils.isFromPublish();
		if(isFromPublish) {
			UsePasterHelper.oneKeyUseDirectly(mActivityContext, oneKeyUse);
		} else {
			UsePasterHelper.oneKeyUseWithCamera(mActivityContext, oneKeyUse);
		}
		EventBus.getDefault().post(new KillPasterMallFragmentEvent());
	}
	
	/**
	 * 特色专题区域
	 */
	private void resetSpecialPaster(List<BeanDataRecMidBanner> datas) {
		// No empty check here: both callers skip null lists, and loadFromLocal also skips empty
		// ones. Each call builds a new adapter and replaces the old one.
		final RecSpecialRecyclerAdapter adapter = new RecSpecialRecyclerAdapter(mApplicationContext);
		adapter.addDatas(datas);
		mRvSpecial.setAdapter(adapter);
		adapter.setOnItemClickLitener(new RecSpecialRecyclerAdapter.OnItemClickLitener() {
			
			@Override
			public void onItemClick(View view, int position) {
				statSpecial(position);
				// The clicked position indexes the adapter's own list, which holds the data passed
				// to addDatas above.
				H5AnalyzeUtils.gotoPage(mActivityContext, adapter.getDatas().get(position).url, "from_paster_mall");
			}
		});
	}
	
	private void resetRecplay(List<BeanItemRecplay> datas) {
		if (datas == null || datas.size() == 0) {
			mLvRecplay.setVisibility(View.GONE);
			return;
		}
		// The appear event is recorded only when there is at least one item to show.
		StatisticsUtil.Umeng.onEvent(R.string.um_tiezhiku_rec_suit_appear20);
		mLvRecplay.setVisibility(View.VISIBLE);
		RecplayAdapter adapter = new RecplayAdapter(mActivityContext);
		// Items are grouped by ArrayUtil.split with a size of 3, which matches the three-column
		// cell width worked out below. Each group is one list row.
		List<List<BeanItemRecplay>> tempList = ArrayUtil.split(datas, 3);
		adapter.resetItems(tempList);
		
		// 25dp side margins and two 20dp gaps. With 1080 px and 3 px per dp: (1080 − 150 − 120) /
		// 3 = 270 px.
		int cellWidth = (DisplayUtil.getScreenWidth(mApplicationContext) - DisplayUtil.dip2px(mApplicationContext, 25) * 2 - DisplayUtil.dip2px(mApplicationContext, 20) * 2) / 3;
		int cellHeight = cellWidth;
		adapter.setCoverCellWidthHeight(cellWidth, cellHeight);
		
		View cellView = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_item_of_grid_recplay, null);
		ImageView imageView = (ImageView) cellView.findViewById(R.id.img);
		android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = cellWidth;
		params.width = cellHeight;
		imageView.setLayoutParams(params);
		// The measured size of a sample cell is passed to the adapter, so each list row can size
		// its cells without measuring again.
		cellView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		LogUtil.d(TAG, "cellView measure: " + cellView.getMeasuredWidth() + "  " + cellView.getMeasuredHeight());
		
		adapter.setItemCellWidthHeight(cellView.getMeasuredWidth(), cellView.getMeasuredHeight());
		mLvRecplay.setAdapter(adapter);
	}
	
	private void resetLookOther(final BeanDataLookOther lookOther) {
		// The same placeholder is used while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, RGB_565 uses half the memory of ARGB_8888, and corners are
		// rounded by 8dp.
		DisplayImageOptions roundedOption = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.paster_non_point)
		.showImageForEmptyUri(R.drawable.paster_non_point)
		.showImageOnFail(R.drawable.paster_non_point)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(DisplayUtil.dip2px(mApplicationContext, 8)))
		.build();
		
		ViewGroup.LayoutParams lp = mIvLookOther.getLayoutParams();
		lp.width = DisplayUtil.getScreenWidth(mApplicationContext) - DisplayUtil.dip2px(mApplicationContext, 15) * 2;
		// The image spans the screen less 15dp on each side, with a height of 40% of that width.
		// Example: 1080 − 90 = 990 px wide, 396 px high.
		lp.height = (int) (lp.width * 0.4f);
		mIvLookOther.setLayoutParams(lp);
		ImageLoader.getInstance().displayImage(lookOther.pic, mIvLookOther, roundedOption);
		
		mIvLookOther.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// lookOther is final so the click listener opens the URL of the data that was
				// current when this method ran.
				H5AnalyzeUtils.gotoPage(mActivityContext, lookOther.url, "from_paster_mall");
			}
		});
	}
	
	private void statSpecial(int pos) {
		// Only the first three topic positions have their own events. Clicks from position 3
		// onward record nothing here, but still open the page.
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
		StatisticsUtil.Umeng.onEvent(R.string.um_tiezhiku_keyword_all);
		// Positions become one-based for the event name, and only 1 to 15 get a named event.
		// Position 0 gives "um_tiezhiku_recommend_keyword+1_20", while position 15 becomes 16 and
		// only the general event is recorded.
		pos += 1;
		if(pos <= 15) {
			StatisticsUtil.Umeng.onEvent(mApplicationContext, "um_tiezhiku_recommend_keyword+" + pos + "_20");
		}
	}
	
	private void loadFromLocal() {
		// Every value comes from the cached recommend data, and any of them can be null if nothing
		// has been saved yet.
		List<Bean_Data_Paster_Banner> banner = PasterInfo.instance(mApplicationContext).getRecommendDatas().banner;
		BeanDataRecForYou recforyou = PasterInfo.instance(mApplicationContext).getRecommendDatas().recforyou;
		List<BeanDataPlaytipsItem> groups = PasterInfo.instance(mApplicationContext).getRecommendDatas().recgroup;
		List<BeanDataRecMidBanner> special = PasterInfo.instance(mApplicationContext).getRecommendDatas().special;
		
		if(banner != null && banner.size() != 0) {
			resetRecBannerDatas(banner);
		} else {
			mLayoutBanner.setVisibility(View.GONE);
		}
		// A cached recforyou is expected to hold a non-null paster list, because loadRecForYou
		// stores it only after checking that.
		if (recforyou != null && recforyou.paster.size() != 0) {
			resetRecForYou(recforyou.paster);
		}
		// Passed on without a check, because resetGroupPaster hides its block for null or empty
		// lists itself.
		resetGroupPaster(groups);
		if (special != null && special.size() != 0) {
			resetSpecialPaster(special);
		}
		
		//scroll to top
		mScrollView.smoothScrollTo(0, 0);
	}
	
	/**
	 * Public and also called from both the network path and the cache path. datas must be non-null
	 * here, since it is iterated and captured for clicks.
	 */
	public void resetRecBannerDatas(final List<Bean_Data_Paster_Banner> datas) {
		mLayoutBanner.setVisibility(View.VISIBLE);
		mViewPagerIndicator.setRadius(CommonUtils.dip2px(mApplicationContext, 4));
		mViewPagerIndicator.setStrokeWidth(0);
		mViewPagerIndicator.setPageColor(Color.WHITE);
		mViewPagerIndicator.setFillColor(Color.argb(255, 0xed, 0x52, 0x4d));
		PasterMallRecomendBannerAdapter adapter = new PasterMallRecomendBannerAdapter(mApplicationContext);
		
		List<PasterMallRecomendBannerAdapter.Item> items = new ArrayList<PasterMallRecomendBannerAdapter.Item>();
		// The adapter only gets names and picture URLs. Click targets are read back from datas by
		// position.
		for(Bean_Data_Paster_Banner banner : datas) {
			items.add(new PasterMallRecomendBannerAdapter.Item(banner.name, banner.pic));
		}
		adapter.resetDatas(items);

		// Before the first pre-draw, getWidth is 0 and the height would be 0, so the layout's own
		// size is kept. After it, the height follows the real width.
		if (mIsMeasured) {
			int bannerWidth = mViewPager.getWidth();
			// Height is 0.3125 of the width. Example: 1080 px gives (int) 337.5 = 337 px.
			int bannerHeight = (int) (bannerWidth * 0.3125f);
			ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
			lp.height = bannerHeight;
			mViewPager.setLayoutParams(lp);
			LogUtil.d(TAG, "banner width height: " + bannerWidth + "  " + bannerHeight);

			ViewGroup.LayoutParams layoutLp = mLayoutBanner.getLayoutParams();
			// The outer block is the banner plus 8dp and two 4dp spaces, presumably for the
			// indicator area. With 3 px per dp: 24 + 337 + 24 = 385 px.
			layoutLp.height = DisplayUtil.dip2px(mApplicationContext, 8) + bannerHeight + DisplayUtil.dip2px(mApplicationContext, 4) * 2;
			mLayoutBanner.setLayoutParams(layoutLp);
		}
		mViewPager.setAdapter(adapter);
		mViewPagerIndicator.setViewPager(mViewPager);
		adapter.setOnItemPageClickListener(new PasterMallRecomendBannerAdapter.OnItemPageClickListener() {

			@Override
			public void onItemClick(int position) {
				H5AnalyzeUtils.gotoPage(mActivityContext, datas.get(position).url, "from_paster_mall");
			}
		});
	}
	
	/**
	 * EventBus delivers this on the main thread. The lookup and the cache write run on this same
	 * thread. Only the "for you" list is searched; if the adapter has not been built yet, or the
	 * id is not in it, nothing is saved.
	 */
	public void onEventMainThread(final ModifyPasterFavoriteEvent event) {
		if(mRecForYouAdapter != null) {
			List<Bean_Data_Paster> pasters = mRecForYouAdapter.getRawDatas();
			Bean_Data_Paster paster = PasterUtils.findPasterFromServerPasterList(pasters, event.mPasterId);
			if(paster != null) {
				paster.is_favorite = event.mIsFavorite;
				PasterInfo.instance(mApplicationContext).saveColomnRecommendDatas();
			}
		}
	}
	
	@Override
	public void onInvisible() {
		LogUtil.d(TAG, "onInvisible");
		// Any exposure records still queued are sent as soon as the page is hidden.
		PasterExposureStatistics.instance(mApplicationContext).sendAllRemain();
	}
	
	@Override
	public void onAttach() {
		super.onAttach();
		LogUtil.d(TAG, "onAttach");
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.d(TAG, "onDetach");
		// Queued exposure records are sent here too, so they are flushed when the page detaches
		// without being hidden first.
		PasterExposureStatistics.instance(mApplicationContext).sendAllRemain();
	}
}
