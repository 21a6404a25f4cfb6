/*
 * Builds and fills the "My" page of the paster mall, which shows four paged grids: recently used
 * pasters from local storage, favourite playtips, favourite pasters with a gift banner, and the
 * user's own DIY pasters. getView inflates the layout once and wires the edit and add buttons. On
 * the first onVisible only, each section is loaded after a short delay: refreshHistory and the
 * three load methods call their reset method, which rebuilds the adapter, sizes the ViewPager from
 * the item count and attaches click handlers. Edits such as unfavourite, set top or delete go to
 * the server and then either reload the section or post EventBus events that the onEventMainThread
 * handlers here answer with reloads. The playtips and DIY lists get a synthetic plus item at index
 * 0, marked by its extra field, which the reset methods and click handlers treat as an add entry.
 */
package com.bellaza.infashion.module.paster.fragment.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallEvent;
import com.bellaza.infashion.lib.busevent.paster.MakeANewCustomPasterEvent;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.webview.BrowserForNativeAvtivity;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.adapter.b230.MyCustomPagerAdapter;
import com.bellaza.infashion.module.paster.adapter.b230.MyFavouritePagerAdapter;
import com.bellaza.infashion.module.paster.adapter.b230.MyHistoryPagerAdapter;
import com.bellaza.infashion.module.paster.adapter.b230.PlaytipsPagerAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_Favorite;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_My;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Data_Gift_Info;
import com.bellaza.infashion.module.paster.bean.b230.BeanBasePlaytips;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataOneKeyUse;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPlaytipsItem;
import com.bellaza.infashion.module.paster.bean.b250.BeanBaseCutHistory;
import com.bellaza.infashion.module.paster.bean.b250.BeanBasePasterDiy;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.dialog.CustomPasterUsingDialog;
import com.bellaza.infashion.module.paster.dialog.CutPhotoHistoryDialog;
import com.bellaza.infashion.module.paster.dialog.PasterPlayUsingDialog;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.module.paster.event.DelMyCustomPasterEvent;
import com.bellaza.infashion.module.paster.event.GiftFavoriteEvent;
import com.bellaza.infashion.module.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.module.paster.event.ModifyPasterFavoriteEvent;
import com.bellaza.infashion.module.paster.event.OpenCameraEvent;
import com.bellaza.infashion.module.paster.event.PasterAddToHistoryEvent;
import com.bellaza.infashion.module.paster.event.PasterFavoriteEvent;
import com.bellaza.infashion.module.paster.event.PlaytipsPasterFavoriteEvent;
import com.bellaza.infashion.module.paster.event.RemoveBigheadLockEvent;
import com.bellaza.infashion.module.paster.event.SimpleProgressDialogEvent;
import com.bellaza.infashion.module.paster.event.UpdatePasterGift;
import com.bellaza.infashion.module.paster.function.FavoritePasterTool;
import com.bellaza.infashion.module.paster.function.FavoritePlaytipsPasterTool;
import com.bellaza.infashion.module.paster.function.OpenPasterGiftLevelJudgeBySeverTool;
import com.bellaza.infashion.module.paster.function.SetTopPasterTool;
import com.bellaza.infashion.module.paster.function.SetTopPlaytipsTool;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.module.paster.utils.PasterUtils;
import com.bellaza.infashion.module.paster.utils.UsePasterHelper;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸商城"我的"页面：历史、怼玩收藏、收藏贴纸与我的DIY贴纸
 */
public class PagePasterMallMyV230 extends BasePage {

	//Views
	private View mViewRoot;
	/**
	 * One ViewPager per section; each reset method builds a new adapter for it and sets its height
	 * from the number of rows the data needs.
	 */
	private ViewPager mVpHistory;
	private ViewPager mVpPlaytips;
	private ViewPager mVpFavourite;
	private ViewPager mVpMyCustom;
	/**
	 * Outer containers that are hidden together with their section header when a section has no
	 * data.
	 */
	private View mHistoryPagerOutermostWrraper;
	private View mPlaytipsPagerOutermostWrraper;
	private View mFavouritePagerOutermostWrraper;
	private View mMyCustomPagerOutermostWrraper;
	private View mVHistoryHeader;
	private View mVPlaytipsHeader;
	private View mVFavouriteHeader;
	private View mVMyCustomHeader;
	/**
	 * Edit toggles whose text flips between the cancel and edit strings; the new mode is pushed
	 * into the section's adapter when one exists.
	 */
	private TextView mTvPlaytipsEdit;
	private TextView mTvFavouriteEdit;
	private TextView mTvMyCustomEdit;
	/**
	 * Gift banner inside the favourite section, shown by resetGift only when the favourite
	 * response carries gift info.
	 */
	private View mVGift;
	/**
	 * Add-playtips entry shown in place of the playtips grid when the list is empty or holds only
	 * the plus item; its click opens the H5 page, and the grid's plus item reuses it through
	 * performClick.
	 */
	private View mPlaytipsNotice;
	/**
	 * Marker shown on the playtips section only while mIsHasNewPlayFavourite is true; tapping a
	 * new item hides it.
	 */
	private View mVPlaytipsNotice;
	/**
	 * First-run guide for the DIY section, shown only while the firstMyCustomPasterTips guide flag
	 * is still set.
	 */
	private View mVCpTips;
	private View mVTextPlustips;
	/**
	 * Dot indicators bound to their ViewPager in each reset method and hidden when the adapter has
	 * a single page.
	 */
	private CirclePageIndicator mIndicHistory;
	private CirclePageIndicator mIndicPlaytips;
	private CirclePageIndicator mIndicFavourite;
	private CirclePageIndicator mIndicMyCustom;
	/**
	 * Container of the playtips grid, toggled opposite to mPlaytipsNotice.
	 */
	private View mLayoutVpPlaytips;
	/**
	 * Standalone DIY plus entry shown when there are no DIY pasters; with data the plus lives
	 * inside the grid instead.
	 */
	private View mVDiyPlusTips;
	private View mVPlaytipsNoticePlus;//给怼玩加的一个提示

	//Adapters
	private MyHistoryPagerAdapter mHistoryPagerAdapter;
	/**
	 * Adapters are null until their section first loads with data and are replaced on every reset,
	 * so edit mode and listeners are reapplied each time.
	 */
	private MyFavouritePagerAdapter mMyFavouritePagerAdapter;
	private MyCustomPagerAdapter mMyCustomPagerAdapter;
	private PlaytipsPagerAdapter mPlaytipsPagerAdapter;

	//Logic
	private final String TAG = "PagePasterMallMy";
	/**
	 * Marker in the extra field of the synthetic add item; loadMyDiy sets the same literal, so
	 * both the DIY and playtips lists are recognised by this constant.
	 */
	private final String PLUS_ITEM_IDENTIFIER = "plus";//DIY贴纸和怼玩列表中加号item的标记
	private List<Bean_Local_Paster> mListPickupHistoryPasters;
	/**
	 * Starts as the server list, is reordered in place by set top, and is replaced by the
	 * adapter's raw data when the adapter reports a change.
	 */
	private List<Bean_Data_Paster> mFavouritePasters;//真正用来数据填充显示的
	/**
	 * Holds the plus item at index 0 ahead of the server's DIY pasters.
	 */
	private List<Bean_Data_Paster> mMyCustomPasters;
	/**
	 * Holds the plus item at index 0 ahead of the server's playtips.
	 */
	private List<BeanDataPlaytipsItem> mPlaytipsPasters;
	private Bean_Data_Gift_Info mGift;//礼物
	private String mPlayTipsH5Url;//怼玩的H5url，点击添加怼玩时用来拉起H5页面
	/**
	 * Totals used for page counts; for DIY and playtips they are the server count plus one for the
	 * inserted plus item.
	 */
	private int mFavouriteTotalCount;
	private int mMyCustomTotalCount;
	private int mPlaytipsTotalCount;
	private boolean mIsHasNewPlayFavourite;//是否有新收藏的怼玩
	/**
	 * Set when the add-playtips H5 page is opened; onResume consumes it once to reload playtips
	 * after the user returns.
	 */
	private boolean mIsGoneAddPlayH5;
	/**
	 * Guards the one-time delayed load in onVisible and gates history refreshes from events until
	 * the page has been shown.
	 */
	private boolean mIsShown;
	/**
	 * Edit flags outlive adapter rebuilds because each reset method passes them into the new
	 * adapter.
	 */
	private boolean mIsPlaytipsInEditMode;
	private boolean mIsFavouriteInEditMode;
	private boolean mIsCustomPasterInEditMode;

	/**
	 * Nothing is loaded here; data arrives on the first onVisible.
	 */
	public PagePasterMallMyV230(Context context) {
		super(context);
		mIsShown = false;
		mListPickupHistoryPasters = new ArrayList<>();
	}

	/**
	 * Inflates lazily and caches the root, so views are looked up and listeners wired only on the
	 * first call; later calls return the same view.
	 */
	@Override
	public View getView(ViewGroup viewGroup) {
		// With a parent, attachToRoot is false so the parent's layout params are used without
		// adding the view; without one the view is inflated with no parent.
		if (mViewRoot == null) {
			if (viewGroup != null) {
				mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_my_v230, viewGroup, false);
			} else {
				mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_my_v230, null);
			}
			// initView must run before configView because configView sets listeners on the fields
			// it fills.
			initView();
			configView();
		}
		return mViewRoot;
	}

	/**
	 * Looks up every view by id from mViewRoot, so it needs the root to be inflated first.
	 */
	private void initView() {
		//ViewPager
		mVpHistory = (ViewPager) mViewRoot.findViewById(R.id.history_pager);
		mVpPlaytips = (ViewPager) mViewRoot.findViewById(R.id.playtips_pager);
		mVpFavourite = (ViewPager) mViewRoot.findViewById(R.id.favourite_pager);
		mVpMyCustom = (ViewPager) mViewRoot.findViewById(R.id.cp_pager);
		//Outermost wrapper	
		mHistoryPagerOutermostWrraper = mViewRoot.findViewById(R.id.layout_history_pager);
		mPlaytipsPagerOutermostWrraper = mViewRoot.findViewById(R.id.layout_playtips_outermost);
		mFavouritePagerOutermostWrraper = mViewRoot.findViewById(R.id.layout_favourite_pager);
		mMyCustomPagerOutermostWrraper = mViewRoot.findViewById(R.id.layout_cp_pager);
		//组件
		mVHistoryHeader = mViewRoot.findViewById(R.id.layout_history_header);
		mVPlaytipsHeader = mViewRoot.findViewById(R.id.layout_playtips_header);
		mVFavouriteHeader = mViewRoot.findViewById(R.id.layout_favourite_header);
		mVMyCustomHeader = mViewRoot.findViewById(R.id.layout_cp_header);
		mLayoutVpPlaytips = mViewRoot.findViewById(R.id.layout_playtips_pager);
		//编辑按钮
		mTvPlaytipsEdit = (TextView) mViewRoot.findViewById(R.id.tv_playtips_operation);
		mTvFavouriteEdit = (TextView) mViewRoot.findViewById(R.id.tv_favourite_operation);
		mTvMyCustomEdit = (TextView) mViewRoot.findViewById(R.id.tv_cp_operation);
		//礼物与怼玩添加
		mVGift = mViewRoot.findViewById(R.id.layout_gift);
		mPlaytipsNotice = mViewRoot.findViewById(R.id.playtips_notice);
		mVPlaytipsNotice = mViewRoot.findViewById(R.id.iv_playtips_notice);
		mVCpTips = mViewRoot.findViewById(R.id.cp_tips);
		mVTextPlustips = mViewRoot.findViewById(R.id.text_plus_tips);
		//圆点指标
		mIndicHistory = (CirclePageIndicator) mViewRoot.findViewById(R.id.history_indicator);
		mIndicPlaytips = (CirclePageIndicator) mViewRoot.findViewById(R.id.playtips_indicator);
		mIndicFavourite = (CirclePageIndicator) mViewRoot.findViewById(R.id.favourite_indicator);
		mIndicMyCustom = (CirclePageIndicator) mViewRoot.findViewById(R.id.cp_indicator);
		//我的DIY贴纸
		mVDiyPlusTips = mViewRoot.findViewById(R.id.layout_diy_plus_tips);
		//怼玩添加提示
		mVPlaytipsNoticePlus = mViewRoot.findViewById(R.id.iv_playtips_notice_plus);
	}

	/**
	 * Wires the three edit toggles, the standalone DIY plus entry and the add-playtips entry.
	 */
	private void configView() {

		//编辑事件
		mTvPlaytipsEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is flipped first; if the adapter is not built yet, only the flag
				// changes and resetPlaytis applies it when it creates the adapter.
				mIsPlaytipsInEditMode = !mIsPlaytipsInEditMode;

				if (mPlaytipsPagerAdapter != null) {
					mPlaytipsPagerAdapter.setIsInEditMode(mIsPlaytipsInEditMode);
				}

				if (mIsPlaytipsInEditMode) {
					mTvPlaytipsEdit.setText(mApplicationContext.getString(R.string.paster_cancel));
				} else {
					mTvPlaytipsEdit.setText(mApplicationContext.getString(R.string.paster_edit));
				}
			}
		});
		mTvFavouriteEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsFavouriteInEditMode = !mIsFavouriteInEditMode;

				if (mMyFavouritePagerAdapter != null) {
					mMyFavouritePagerAdapter.setIsInEditMode(mIsFavouriteInEditMode);
				}

				if (mIsFavouriteInEditMode) {
					mTvFavouriteEdit.setText(mApplicationContext.getString(R.string.paster_cancel));
				} else {
					mTvFavouriteEdit.setText(mApplicationContext.getString(R.string.paster_edit));
				}
			}
		});
		mTvMyCustomEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the DIY edit toggle records an analytics event.
				StatisticsUtil.Umeng.onEvent(R.string.um_tiezhiku_mine_mydeny_clickedit);
				mIsCustomPasterInEditMode = !mIsCustomPasterInEditMode;

				if (mMyCustomPagerAdapter != null) {
					mMyCustomPagerAdapter.setIsInEditMode(mIsCustomPasterInEditMode);
				}

				if (mIsCustomPasterInEditMode) {
					mTvMyCustomEdit.setText(mApplicationContext.getString(R.string.paster_cancel));
				} else {
					mTvMyCustomEdit.setText(mApplicationContext.getString(R.string.paster_edit));
				}
			}
		});

		// While the guide flag is set, the first click only dismisses the guide (clears and saves
		// the flag, hides the guide, shows the plus text); later clicks start the DIY flow through
		// launchDiyHistory.
		mVDiyPlusTips.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsUtil.Umeng.onEvent(R.string.um_tiezhiku_mine_mydeny_jia);
				if(isFromPublish()){
					StatisticsUtil.Umeng.onEvent(R.string.um_tiezhiku_mine_mydeny_frompaizhao);
				}
				if(isFromUserCenter()){
					StatisticsUtil.Umeng.onEvent(R.string.um_tiezhiku_mine_mydeny_fromcenter);
				}
				// The flag is saved to preferences so the guide stays dismissed across launches.
				if (LoginPrefs.getInstance(mApplicationContext).getAppGuideData().firstMyCustomPasterTips) {
					LoginPrefs.getInstance(mApplicationContext).getAppGuideData().firstMyCustomPasterTips = false;
					LoginPrefs.getInstance(mApplicationContext).saveGuideDataToSp();

					mVCpTips.setVisibility(View.GONE);
					mVDiyPlusTips.setVisibility(View.VISIBLE);
					mVTextPlustips.setVisibility(View.VISIBLE);
				}else {
					launchDiyHistory();
				}
			}
		});

		// Clicks do nothing until loadPlaytips has stored a non-empty H5 URL.
		mPlaytipsNotice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsUtil.Umeng.onEvent(R.string.um_tiezhiku_mine_collectplay_jia);

				//打开添加怼玩的H5页面，返回时刷新
				if (!TextUtils.isEmpty(mPlayTipsH5Url)){

					// Set before launching so onResume, on return, reloads the playtips list to
					// pick up anything added on the page.
					mIsGoneAddPlayH5 = true;
					String finalUrl = mPlayTipsH5Url;
					String title = "";

					Intent goToWebview = H5IntentBuilder.create(mActivityContext)
							.setTitle(title)
							.setUrl(finalUrl)
							.setShareEnabled(false)
							.build();
					// setClass points the built intent at BrowserForNativeAvtivity, whatever
					// target the builder set.
					goToWebview.setClass(mActivityContext, BrowserForNativeAvtivity.class);
					InLauncher.startActivity(mActivityContext, goToWebview);
				}
			}
		});

	}

	/**
	 * Reloads playtips only once after returning from the add page; the flag is cleared before
	 * loading.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Without this flag every resume would trigger a network reload.
		if(mIsGoneAddPlayH5){
			mIsGoneAddPlayH5 = false;
			loadPlaytips();
		}
	}

	private boolean isFromPublish() {
		return PageUtils.isFromPublish();
	}

	private boolean isFromUserCenter() {
		return PageUtils.isFromUserCenter();
	}

	/**
	 * Chooses between the local cropper and the cut-history dialog: with the first-enter flag set
	 * it goes straight to the cropper without a request.
	 */
	private void launchDiyHistory() {
		if (LoginPrefs.getInstance(mApplicationContext).getAppGuideData().firstEnterCustomPasterCropper) {
			//本地抠图
			LauncherFacade.PASTER.launchCustomPasterCropper(mActivityContext);
		} else {
			// Shows a progress dialog; both doSuccess and doFailure hide it before acting.
			EventBus.getDefault().post(new SimpleProgressDialogEvent(true));
			//请求抠图历史记录
			HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/matting");
			httpLauncher.excute(BeanBaseCutHistory.class);
			httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

				@Override
				public void doSuccess(Object obj) {
					EventBus.getDefault().post(new SimpleProgressDialogEvent(false));

					BeanBaseCutHistory base = (BeanBaseCutHistory) obj;
					if (base.succ) {
						//如果请求回来的抠图历史记录不为空，
						if (base.data != null && base.data.size() > 0) {
							// The dialog adapter is cached in InMenuOptimized under one numeric
							// key, reused if present and created on first use; the same key is
							// used to add and show it.
							CutPhotoHistoryDialog msgAdapter = (CutPhotoHistoryDialog) InMenuOptimized.getInstance().getAdapter(20);
							if (msgAdapter == null) {
								msgAdapter = new CutPhotoHistoryDialog(mActivityContext);
							}
							// Data is reset on every request so a reused dialog shows the latest
							// history; empty data, a false succ or a failure fall back to the
							// local cropper.
							msgAdapter.resetDatas(base.data);//拿到数据后setDatas
							InMenuOptimized.getInstance().addAdapter(20, msgAdapter);
							InMenuOptimized.getInstance().showMenu(20);
							StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_choosephoto_history);

						} else {
							//如果请求回来的抠图历史记录为空，本地抠图
							LauncherFacade.PASTER.launchCustomPasterCropper(mActivityContext);
						}

					} else {
						//请求不成功时，本地抠图
						LauncherFacade.PASTER.launchCustomPasterCropper(mActivityContext);
					}
				}

				@Override
				public void doFailure(int code, String reponse) {
					EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
					//api接口异常时，直接拉去到本地抠图界面
					LauncherFacade.PASTER.launchCustomPasterCropper(mActivityContext);
				}

			});
		}
	}

	/**
	 * 用贴
	 * @param paster
	 */
	private void usePaster(Bean_Local_Paster paster) {
		// Routing example: opened from the user centre and not from publish, the paster goes to
		// the camera; opened from publish, or from neither the user centre nor a friend page, it
		// is sent back to the caller and the mall is closed.
		boolean isFromUserCenter = PageUtils.isFromUserCenter();
		boolean isFromPublish = PageUtils.isFromPublish();
		boolean isFromFriend = PageUtils.isFromFriend();

		// The caller receives the paster through GetPasterFromPasterMallEvent, then
		// KillPasterMallFragmentEvent closes the mall.
		if ((!isFromUserCenter && !isFromFriend) || isFromPublish) {//非用户中心和好友页面，或者来自发布页面
			GetPasterFromPasterMallEvent event = new GetPasterFromPasterMallEvent();
			event.paster = PasterUtils.coverLocalPasterToCommonPaster(paster);
			EventBus.getDefault().post(event);
			EventBus.getDefault().post(new KillPasterMallFragmentEvent());

		} else {//从用户中心或好友页面，打开相机
			OpenCameraEvent ev = new OpenCameraEvent();

			ev.pasters = new ArrayList<>();
			ev.pasters.add(PasterUtils.coverLocalPasterToCommonPaster(paster));
			EventBus.getDefault().post(ev);
		}
	}

	/**
	 * Looks only in the stored recent series; if the pid is found its favourite flag is updated
	 * and the column data saved; a null recent series or missing pid changes nothing.
	 */
	private void modifyHistoryFavoriteState(String pid, boolean isFavorite){
		List<Bean_Local_Series> serList = new ArrayList<Bean_Local_Series>();
		if (PasterInfo.instance(mApplicationContext).getColomnOneDatas().seriesRecent != null){
			serList.add(PasterInfo.instance(mApplicationContext).getColomnOneDatas().seriesRecent);
		}
		Bean_Local_Paster ret = PasterUtils.findPasterFromSeriesList(serList, pid);
		if (ret != null){
			ret.is_favorite = isFavorite;
			PasterInfo.instance(mApplicationContext).saveColomnOneDatas();
		}
	}

	/**
	 * 取消New状态
	 */
	private void cancleNew(String pid) {
		// Fire-and-forget request: no result class and no listener, so local state is updated by
		// the caller.
		HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/play/collectstatus");

		httpLauncher.putParam("pid", pid);

		httpLauncher.excute();
	}

	/**
	 * 清除失效
	 */
	private void clearInvalid(String pid){
		// Fire-and-forget like cancleNew; the item stays in the list until the next reload.
		HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/play/collectclear");
		httpLauncher.putParam("pid", pid);
		httpLauncher.excute();
	}

	/**
	 * Read by resetPlaytis to decide whether the new-favourite marker is visible, so it must be
	 * set before playtips load.
	 */
	public void setIsHasNewFavouritePlay(boolean is){
		mIsHasNewPlayFavourite = is;
	}

	/**
	 * 初始化历史，传入n条数据，如果没有数据，输入null即可
	 * @param pasters
	 */
	private void resetHistory(List<Bean_Local_Paster> pasters) {
		// Null or empty hides the header and pager and returns before any adapter is built.
		if (pasters == null || pasters.size() == 0) {
			mVHistoryHeader.setVisibility(View.GONE);
			mHistoryPagerOutermostWrraper.setVisibility(View.GONE);
			return;
		} else {
			mVHistoryHeader.setVisibility(View.VISIBLE);
			mHistoryPagerOutermostWrraper.setVisibility(View.VISIBLE);
		}

		//指标
		int INDIC_DEFAULT_COLOR = Color.parseColor("#7f7f8c");
		// Pager width is the screen width minus 20dp on each side; on a 1080px screen at 3px per
		// dp that is 1080 - 120 = 960px.
		int viewPagerWidth = DisplayUtil.getScreenWidth(mApplicationContext) - DisplayUtil.dip2px(mApplicationContext, 20) * 2;

		//构造适配器	 
		mHistoryPagerAdapter = new MyHistoryPagerAdapter(mApplicationContext);
		mHistoryPagerAdapter.resetDatas(pasters);
		//指标/圈图
		mIndicHistory.setStrokeWidth(0);
		mIndicHistory.setRadius(DisplayUtil.dip2px(mApplicationContext, 3));
		mIndicHistory.setPageColor(INDIC_DEFAULT_COLOR);
		mIndicHistory.setFillColor(Color.WHITE);
		if (mHistoryPagerAdapter.getCount() == 1) {
			mIndicHistory.setVisibility(View.GONE);
		}
		//item高度依据宽度等分,每个item之间的间隔为15dp
		int cellOfItemViewWidth = (viewPagerWidth - DisplayUtil.dip2px(mApplicationContext, 15) * 3) / 4;
		int cellOfItemViewHeight = cellOfItemViewWidth;
		// Four square cells with three 15dp gaps: (960 - 3*45) / 4 = 206px with integer division,
		// and the height equals the width.
		mHistoryPagerAdapter.setCellOfItemViewWidthHeight(cellOfItemViewWidth, cellOfItemViewHeight);
		//viewpager重设大小,每一页最多4*2,行间距20dp
		int pagerShouldRow = pasters.size() % 4 == 0 ? pasters.size() / 4 : pasters.size() / 4 + 1;
		// Rows are the ceiling of size/4 capped at two: 5 pasters give 2 rows, 12 give 3 capped to
		// 2.
		pagerShouldRow = pagerShouldRow > 2 ? 2 : pagerShouldRow;
		ViewGroup.LayoutParams lp = mVpHistory.getLayoutParams();
		// Height is rows times cell height plus 20dp between rows: 2*206 + 60 = 472px in the
		// example above.
		lp.height = pagerShouldRow * cellOfItemViewHeight + (pagerShouldRow - 1) * DisplayUtil.dip2px(mApplicationContext, 20);
		mVpHistory.setLayoutParams(lp);
		//更新 
		mVpHistory.setAdapter(mHistoryPagerAdapter);
		mIndicHistory.setViewPager(mVpHistory);

		//do page click
		mHistoryPagerAdapter.setOnItemPageClickListener(new MyHistoryPagerAdapter.OnItemPageClickListener() {

			@Override
			public void onItemClick(Bean_Local_Paster item, int oneDimen, int twoDimen) {
				LogUtil.d(TAG, "onItemClick: " + item.name + "  row: " + oneDimen + "  column: " + twoDimen );

				PasterUsingDialog usingDialog = new PasterUsingDialog(mActivityContext, R.style.paster_my_dialog);
				usingDialog.setPaster(item);
				usingDialog.show();
				usingDialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
					@Override
					public void onOkClick(Bean_Local_Paster paster) {
						usePaster(paster);
					}
				});
			}
		});

		mIndicHistory.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * @param pasters
	 * @param count 收藏的怼玩总数（含加号），用来计算页数
	 */
	private void resetPlaytis(List<BeanDataPlaytipsItem> pasters, int count) {
		// Empty data or a list holding only the plus item shows the add entry and returns without
		// touching the adapter.
		if ((pasters == null || pasters.size() == 0) || (pasters.size() == 1 && PLUS_ITEM_IDENTIFIER.equals(pasters.get(0).extra))) {
			//没有收藏的怼玩（无数据或只有加号）时显示添加入口
			mLayoutVpPlaytips.setVisibility(View.GONE);
			mPlaytipsNotice.setVisibility(View.VISIBLE);
			return;

		} else {
			// With data the grid replaces the add entry, and the new-favourite marker follows
			// mIsHasNewPlayFavourite.
			mLayoutVpPlaytips.setVisibility(View.VISIBLE);
			mPlaytipsNotice.setVisibility(View.GONE);
			if (mIsHasNewPlayFavourite){
				mVPlaytipsNotice.setVisibility(View.VISIBLE);
			} else {
				mVPlaytipsNotice.setVisibility(View.GONE);
			}

		}

		//指标
		int INDIC_DEFAULT_COLOR = Color.parseColor("#7f7f8c");
		int viewPagerWidth = DisplayUtil.getScreenWidth(mApplicationContext) - DisplayUtil.dip2px(mApplicationContext, 20) * 2;	

		//构造适配器	 
		mPlaytipsPagerAdapter = new PlaytipsPagerAdapter(mApplicationContext);
		mPlaytipsPagerAdapter.setViewPager(mVpPlaytips);
		mPlaytipsPagerAdapter.setCountPerPage(9);
		mPlaytipsPagerAdapter.setIsInEditMode(mIsPlaytipsInEditMode);
		// Page count is the ceiling of count/9 (3 by 3 per page): count 9 gives 1 page, count 10
		// gives 1 + 1 = 2.
		int pageCount = (count % 9 == 0 ? 0 : 1) + count / 9;
		mPlaytipsPagerAdapter.resetDatas(pasters, pageCount);
		//指标/圈图
		mIndicPlaytips.setStrokeWidth(0);
		mIndicPlaytips.setRadius(DisplayUtil.dip2px(mApplicationContext, 3));
		mIndicPlaytips.setPageColor(INDIC_DEFAULT_COLOR);
		mIndicPlaytips.setFillColor(Color.WHITE);		
		if (mPlaytipsPagerAdapter.getCount() == 1) {
			mIndicPlaytips.setVisibility(View.GONE);
		}

		//item高度依据宽度等分,每个item之间的间隔为20dp
		int cellOfItemViewWidth = (viewPagerWidth - DisplayUtil.dip2px(mApplicationContext, 20) * 2) / 3;
		// Three square columns with two 20dp gaps: (960 - 120) / 3 = 280px on the example screen.
		int cellOfItemViewHeight = cellOfItemViewWidth;
		//测量一个单元格视图的实际高度，用来计算viewpager高度
		View cellView = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_item_of_grid_playtips, null);
		// A throwaway cell view is inflated with its image forced to the cell size and measured
		// unconstrained, so the row height includes any views around the image.
		ImageView imageView = (ImageView)cellView.findViewById(R.id.img);
		ViewGroup.LayoutParams params2 = imageView.getLayoutParams();
		params2.height = cellOfItemViewHeight;
		params2.width = cellOfItemViewWidth;
		imageView.setLayoutParams(params2);
		cellView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));
		LogUtil.d(TAG, "cellView measure: " + cellView.getMeasuredWidth() + "  " + cellView.getMeasuredHeight());

		// Rows are the ceiling of size/3 capped at three; the plus item counts, so plus plus three
		// playtips gives 2 rows.
		int pagerShouldRow = pasters.size() % 3 == 0 ? pasters.size() / 3 : pasters.size() / 3 + 1;
		pagerShouldRow = pagerShouldRow > 3 ? 3 : pagerShouldRow;

		//viewpager重设大小,每一页最多3(列)*3(行),行间距20dp
		ViewGroup.LayoutParams lp = mVpPlaytips.getLayoutParams();
		// Unlike the other sections, dip2px is applied to the whole (rows - 1) * 20dp gap total in
		// one call.
		lp.height = cellView.getMeasuredHeight() * pagerShouldRow + DisplayUtil.dip2px(mApplicationContext, (pagerShouldRow - 1) * 20);
		mVpPlaytips.setLayoutParams(lp);
		//更新 
		mPlaytipsPagerAdapter.setCellOfItemViewWidthHeight(cellOfItemViewWidth, cellOfItemViewHeight);
		mPlaytipsPagerAdapter.setCountPerPage(9);
		mVpPlaytips.setAdapter(mPlaytipsPagerAdapter);
		mIndicPlaytips.setViewPager(mVpPlaytips);

		mPlaytipsPagerAdapter.setOnItemPageClickListener(new PlaytipsPagerAdapter.OnItemPageClickListener() {

			@Override
			public void onItemClick(BeanDataPlaytipsItem item, int oneDimen, int twoDimen) {
				LogUtil.d(TAG, "onGridCellClick: " + item.pcid + "  row: " + oneDimen + "  column: " + twoDimen );

				// The plus item behaves exactly like the add entry by clicking it
				// programmatically.
				if(PLUS_ITEM_IDENTIFIER.equals(item.extra)){
					//加号item，与添加入口相同
					StatisticsUtil.Umeng.onEvent(R.string.um_tiezhiku_mine_collectplay_jia);
					mPlaytipsNotice.performClick();

				}else{
					if(isFromPublish()){
					}
					if(isFromUserCenter()){
					}

					//失效的要clear
					if (item.is_delete){
						// Invalid items are cleared on the server but still open the dialog; its
						// OK then shows a toast instead of using them.
						clearInvalid(item.pid);
					}

					//如果是新的就需要取消NEW状态
					if (item.is_new){
						// Clears the new state on the server, on the page flag and on the marker
						// so the marker stays hidden until the flag is set again.
						cancleNew(item.pid);
						mIsHasNewPlayFavourite = false;
						mVPlaytipsNotice.setVisibility(View.GONE);
					}

					PasterPlayUsingDialog usingDialog = new PasterPlayUsingDialog(mActivityContext, R.style.paster_my_dialog);
					usingDialog.setIsShowTitle(true);
					usingDialog.setPhohtoId(item.pid);
					usingDialog.setPhotoChildId(item.pcid);
					usingDialog.show();
					usingDialog.setOnDoSomethingObserver(new PasterPlayUsingDialog.OnDoSomethingObserver() {

						@Override
						public void onOkClick(BeanDataOneKeyUse oneKeyUse) {
							// item comes from the enclosing click, so the deleted check uses the
							// state the item had when tapped.
							if (!item.is_delete){
								usePasterGroup(oneKeyUse);
							} else {

								showToast("照片可能已经删除了哦");
							}
						}
					});
				}
			}

			@Override
			public void onOperateRightTopClick(BeanDataPlaytipsItem item, int oneDimen, int twoDimen) {
				// Unfavourites through the tool; the progress event is posted after the call
				// starts and hidden first in the result callback.
				LogUtil.d(TAG, "onEditDeleteClick: " + item.pcid + "  " + oneDimen + "  " + twoDimen );

				FavoritePlaytipsPasterTool tool = new FavoritePlaytipsPasterTool(mApplicationContext);
				tool.unfavorite(item.pid, new FavoritePlaytipsPasterTool.OnResultObserver() {

					@Override
					public void onResult(String pasterId, boolean isFavorite, boolean isSucc) {
						EventBus.getDefault().post(new SimpleProgressDialogEvent(false));

						if(isSucc){//取消收藏
							showToast("取消收藏");

							// If the item was past the first page, scrolling back to page 0 before
							// the reload keeps the pager from pointing at a page that may
							// disappear.
							if (oneDimen > 0){
								mVpPlaytips.setCurrentItem(0, true);
							}

							loadPlaytips();
						}
					}
				});

				// Shown here and hidden in onResult whether or not the request succeeds.
				EventBus.getDefault().post(new SimpleProgressDialogEvent(true));
			}

			@Override
			public void onOerateLeftBottomClick(BeanDataPlaytipsItem item,
					int oneDimen, int twoDimen) {
				// Set top only reloads from the server on success; the local list is not
				// reordered.
				SetTopPlaytipsTool tool = new SetTopPlaytipsTool(mApplicationContext);
				tool.setTop(item.pid, new SetTopPlaytipsTool.OnResultObserver() {

					@Override
					public void onResult(String pasterId, boolean isSucc) {
						EventBus.getDefault().post(new SimpleProgressDialogEvent(false));

						if (isSucc){
							showToast("置顶成功");
							loadPlaytips();
						}
					}
				});

				EventBus.getDefault().post(new SimpleProgressDialogEvent(true));
			}

			@Override
			public void onPageDataChanged() {
				// Copies into the existing list object rather than replacing it, so the field
				// keeps matching the adapter's data after edits inside the adapter.
				mPlaytipsPasters.clear();
				mPlaytipsPasters.addAll(mPlaytipsPagerAdapter.getRawDatas());				
			}
		});

	}

	/**
	 * 重置收藏列表页面
	 * 
	 * @param pasters	收藏的贴纸数据
	 * @param count	收藏的贴纸总数，用来计算页数
	 */
	private void resetFavourite(List<Bean_Data_Paster> pasters, int count) {		
		// Null or empty hides the favourite header and pager and returns; the gift banner is
		// handled separately by resetGift.
		if (pasters == null || pasters.size() == 0) {
			mVFavouriteHeader.setVisibility(View.GONE);
			mFavouritePagerOutermostWrraper.setVisibility(View.GONE);
			return;
		} else {
			mVFavouriteHeader.setVisibility(View.VISIBLE);
			mFavouritePagerOutermostWrraper.setVisibility(View.VISIBLE);
		}

		//指标
		int INDIC_DEFAULT_COLOR = Color.parseColor("#7f7f8c");
		int viewPagerWidth = DisplayUtil.getScreenWidth(mApplicationContext) - DisplayUtil.dip2px(mApplicationContext, 20) * 2;

		//构造适配器	 
		mMyFavouritePagerAdapter = new MyFavouritePagerAdapter(mApplicationContext);
		// Sixteen cells per page, four by four.
		mMyFavouritePagerAdapter.setCountPerPage(16);
		mMyFavouritePagerAdapter.setIsInEditMode(mIsFavouriteInEditMode);
		// Page count is the ceiling of count/16: 16 gives 1 page, 17 gives 2.
		int pageCount = (count % 16 == 0 ? 0 : 1) + count / 16;
		mMyFavouritePagerAdapter.resetDatas(pasters, pageCount);
		//指标/圈图
		mIndicFavourite.setStrokeWidth(0);
		mIndicFavourite.setRadius(DisplayUtil.dip2px(mApplicationContext, 3));
		mIndicFavourite.setPageColor(INDIC_DEFAULT_COLOR);
		mIndicFavourite.setFillColor(Color.WHITE);
		// Unlike history and DIY, the indicator is shown again when there is more than one page.
		if (mMyFavouritePagerAdapter.getCount() == 1) {
			mIndicFavourite.setVisibility(View.GONE);
		} else {
			mIndicFavourite.setVisibility(View.VISIBLE);
		}
		//item高度依据宽度等分,每个item之间的间隔为15dp
		int cellOfItemViewWidth = (viewPagerWidth - DisplayUtil.dip2px(mApplicationContext, 15) * 3) / 4;
		int cellOfItemViewHeight = cellOfItemViewWidth;
		mMyFavouritePagerAdapter.setCellOfItemViewWidthHeight(cellOfItemViewWidth, cellOfItemViewHeight);
		//viewpager重设大小,每一页最多4*4,行间距20dp
		int pagerShouldRow = pasters.size() % 4 == 0 ? pasters.size() / 4 : pasters.size() / 4 + 1;
		// Rows are the ceiling of size/4 capped at four: 6 favourites give 2 rows, 20 give 5
		// capped to 4.
		pagerShouldRow = pagerShouldRow > 4 ? 4 : pagerShouldRow;
		ViewGroup.LayoutParams lp = mVpFavourite.getLayoutParams();
		lp.height = pagerShouldRow * cellOfItemViewHeight + (pagerShouldRow - 1) * DisplayUtil.dip2px(mApplicationContext, 20);
		mVpFavourite.setLayoutParams(lp);
		//更新 
		mVpFavourite.setAdapter(mMyFavouritePagerAdapter);
		mIndicFavourite.setViewPager(mVpFavourite);
		mMyFavouritePagerAdapter.setOnItemPageClickListener(new MyFavouritePagerAdapter.OnItemPageClickListener() {


			@Override
			public void onItemClick(Bean_Data_Paster item, int oneDimen, int twoDimen) {
				LogUtil.d(TAG, "onItemClick: " + item.name + "  row: " + oneDimen + "  column: " + twoDimen );

				PasterUsingDialog usingDialog = new PasterUsingDialog(mActivityContext, R.style.paster_my_dialog);
				usingDialog.setPaster(PasterUtils.covertFromServerToLocal(item));
				usingDialog.show();
				usingDialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
					@Override
					public void onOkClick(Bean_Local_Paster paster) {
						usePaster(paster);
					}
				});
			}

			@Override
			public void onPageDataChanged() {
				// Replaces the field with the adapter's list reference rather than copying it.
				mFavouritePasters = mMyFavouritePagerAdapter.getRawDatas();
			}

			@Override
			public void onOperateRightTopClick(final Bean_Data_Paster item,
					int oneDimen, int twoDimen) {
				LogUtil.d(TAG, "onEditDeleteClick: " + item.name + "  " + oneDimen + "  " + twoDimen );

				// After unfavouriting, the grid is not rebuilt directly: the PasterFavoriteEvent
				// posted below reaches onEventMainThread here, which reloads favourites.
				FavoritePasterTool tool = new FavoritePasterTool(mApplicationContext);
				tool.unfavorite(item.id, new FavoritePasterTool.OnResultObserver() {

					@Override
					public void onResult(String pasterId, boolean isFavorite, boolean isSucc) {
						EventBus.getDefault().post(new SimpleProgressDialogEvent(false));

						if(isSucc){//取消收藏
							showToast("取消收藏");

							// Keeps the stored recent series in step; ModifyPasterFavoriteEvent
							// also makes this page refresh history once it has been shown.
							modifyHistoryFavoriteState(item.id, false);//同步状态
							EventBus.getDefault().post(new ModifyPasterFavoriteEvent(item.id, false));

							if (oneDimen > 0){
								mVpFavourite.setCurrentItem(0, true);
							}

							// The server paster is converted to the local type for listeners of
							// this event.
							PasterFavoriteEvent event = new PasterFavoriteEvent(PasterUtils.covertFromServerToLocal(item), false);
							EventBus.getDefault().post(event);
						}
					}
				});

				EventBus.getDefault().post(new SimpleProgressDialogEvent(true));
			}

			@Override
			public void onOerateLeftBottomClick(final Bean_Data_Paster item,
					int oneDimen, int twoDimen) {
				LogUtil.d(TAG, "onEditSetTopClick: " + item.name + "  " + oneDimen + "  " + twoDimen );

				// On success the item moves to index 0 locally and the section is rebuilt without
				// a server reload.
				SetTopPasterTool tool = new SetTopPasterTool(mApplicationContext);
				tool.setTop(item.id, new SetTopPasterTool.OnResultObserver() {

					@Override
					public void onResult(String pasterId, boolean isSucc) {
						EventBus.getDefault().post(new SimpleProgressDialogEvent(false));

						if (isSucc){
							showToast("置顶成功");

							//移到首位后刷新
							if (mFavouritePasters.contains(item)){
								// Lookup uses Bean_Data_Paster equality; the move is skipped when
								// the item is no longer in the list.
								int fromIndex = mFavouritePasters.indexOf(item);
								Bean_Data_Paster temp = mFavouritePasters.remove(fromIndex);
								mFavouritePasters.add(0, temp);
								resetFavourite(mFavouritePasters, mFavouriteTotalCount);						
							}
						}
					}
				});

				EventBus.getDefault().post(new SimpleProgressDialogEvent(true));
			}
		});

		mIndicFavourite.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}	

	/**
	 * 传null时让礼物消失
	 * @param gift
	 */
	private void resetGift(Bean_Data_Gift_Info gift) {
		// Null hides only the banner; a gift makes the favourite header visible even when the
		// favourite grid is empty.
		if (gift == null) {
			mVGift.setVisibility(View.GONE);
			return;
		} else {
			mVFavouriteHeader.setVisibility(View.VISIBLE);
			mVGift.setVisibility(View.VISIBLE);
		}

		TextView tvGift = (TextView) mVGift.findViewById(R.id.gift_tips);
		// The level is substituted into an HTML format string and rendered with Html.fromHtml.
		tvGift.setText(Html.fromHtml(String	.format(mApplicationContext.getString(R.string.paster_accept_lv_gift), gift.pack_level)));

		mVGift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A level that fails to parse stays 0 and matches no case; levels outside 1 to 6
				// record no event but still open the gift.
				int level = 0;
				try{
					level = Integer.parseInt(gift.pack_level);
				}catch(Exception e){
				}
				switch(level){
				case 1:
					StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_center_my_paster_lv1_20);	
					break;
				case 2:
					StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_center_my_paster_lv2_20);	
					break;
				case 3:
					StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_center_my_paster_lv3_20);	
					break;
				case 4:
					StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_center_my_paster_lv4_20);	
					break;
				case 5:
					StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_center_my_paster_lv5_20);	
					break;
				case 6:
					StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_center_my_paster_lv6_20);	
					break;
				}


				// Opening the gift is done by the tool whatever the level.
				new OpenPasterGiftLevelJudgeBySeverTool(mActivityContext, LoginPrefs.getInstance(mApplicationContext)).open(gift);//领礼物
			}
		});
	}

	/**
	 * Linear scan for an item whose extra equals the plus marker; false for null or empty lists.
	 */
	private boolean isHasContaintPlus(List<Bean_Data_Paster> pasters){
		boolean ret = false;
		if (pasters != null){
			for (Bean_Data_Paster paster : pasters){
				if (PLUS_ITEM_IDENTIFIER.equals(paster.extra)){
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Moves item to just after the plus item, e.g. [plus, A, B, C] with C set top: remove index 3
	 * gives [plus, A, B], insert at 1 gives [plus, C, A, B].
	 */
	public void settopCustomPasterConsiderPlus(List<Bean_Data_Paster> originList, Bean_Data_Paster item){
		int fromIndex = mMyCustomPasters.indexOf(item);
		Bean_Data_Paster settopItem = mMyCustomPasters.remove(fromIndex);
		// Reinsertion happens only when originList contains a plus item.
		if (isHasContaintPlus(originList)){
			mMyCustomPasters.add(1, settopItem);
		}
	}

	private void resetMyDiy(List<Bean_Data_Paster> pasters, int count) {
		// Empty data or only the plus item hides the grid and indicator and clears any old adapter
		// data so stale cells do not show later.
		if ((pasters == null || pasters.size() == 0) || (pasters.size() == 1 && PLUS_ITEM_IDENTIFIER.equals(pasters.get(0).extra))) {
			mVpMyCustom.setVisibility(View.GONE);
			mIndicMyCustom.setVisibility(View.GONE);
			if (mMyCustomPagerAdapter != null){
				mMyCustomPagerAdapter.clearDatas();
			}
			//首次进入时显示引导提示
			if (LoginPrefs.getInstance(mApplicationContext).getAppGuideData().firstMyCustomPasterTips){
				// The guide is shown until tapped; the tap clears and saves the flag and switches
				// to the plus entry with its text.
				mVCpTips.setVisibility(View.VISIBLE);
				mVDiyPlusTips.setVisibility(View.VISIBLE);
				mVTextPlustips.setVisibility(View.GONE);

				mVCpTips.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LoginPrefs.getInstance(mApplicationContext).getAppGuideData().firstMyCustomPasterTips = false;
						LoginPrefs.getInstance(mApplicationContext).saveGuideDataToSp();

						mVCpTips.setVisibility(View.GONE);
						mVDiyPlusTips.setVisibility(View.VISIBLE);
						mVTextPlustips.setVisibility(View.VISIBLE);
					}
				});
			} else {
				mVCpTips.setVisibility(View.GONE);
				mVDiyPlusTips.setVisibility(View.VISIBLE);
				mVTextPlustips.setVisibility(View.VISIBLE);
			}

			return;
		} else {
			// With data the standalone plus entry and guide are hidden because the plus item sits
			// inside the grid.
			mVMyCustomHeader.setVisibility(View.VISIBLE);
			mMyCustomPagerOutermostWrraper.setVisibility(View.VISIBLE);
			mVpMyCustom.setVisibility(View.VISIBLE);
			mIndicMyCustom.setVisibility(View.VISIBLE);
			mVCpTips.setVisibility(View.GONE);
			mVDiyPlusTips.setVisibility(View.GONE);
		}

		//指标
		int INDIC_DEFAULT_COLOR = Color.parseColor("#7f7f8c");
		int viewPagerWidth = DisplayUtil.getScreenWidth(mApplicationContext) - DisplayUtil.dip2px(mApplicationContext, 20) * 2;

		// Index 1 is the first real DIY paster because loadMyDiy put the plus at 0; the flag marks
		// it as new.
		if(LoginPrefs.getInstance(mApplicationContext).getAppGuideData().isMyCustomPasterHasNew){
			pasters.get(1).is_new = true;//第0个是加号，新贴纸在第1个
		}

		//构造适配器	 
		mMyCustomPagerAdapter = new MyCustomPagerAdapter(mApplicationContext);
		mMyCustomPagerAdapter.setCountPerPage(16);
		mMyCustomPagerAdapter.setIsInEditMode(mIsCustomPasterInEditMode);
		// Page count includes the plus item: 15 DIY pasters plus the plus is 16, 1 page; 16 plus
		// the plus is 17, 2 pages.
		int pageCount = (count % 16 == 0 ? 0 : 1) + count / 16;
		mMyCustomPagerAdapter.resetDatas(pasters, pageCount);
		//指标/圈图
		mIndicMyCustom.setStrokeWidth(0);
		mIndicMyCustom.setRadius(DisplayUtil.dip2px(mApplicationContext, 3));
		mIndicMyCustom.setPageColor(INDIC_DEFAULT_COLOR);
		mIndicMyCustom.setFillColor(Color.WHITE);
		if (mMyCustomPagerAdapter.getCount() == 1) {
			mIndicMyCustom.setVisibility(View.GONE);
		}
		//item高度依据宽度等分,每个item之间的间隔为15dp
		int cellOfItemViewWidth = (viewPagerWidth - DisplayUtil.dip2px(mApplicationContext, 15) * 3) / 4;
		int cellOfItemViewHeight = cellOfItemViewWidth;
		mMyCustomPagerAdapter.setCellOfItemViewWidthHeight(cellOfItemViewWidth, cellOfItemViewHeight);
		//viewpager重设大小,每一页最多4*4,行间距20dp,另加50dp给分享提示
		mMyCustomPagerAdapter.setmShouldShowShareTips(true);
		// Rows are the ceiling of size/4 capped at four, with the plus counted as one cell.
		int pagerShouldRow = pasters.size() % 4 == 0 ? pasters.size() / 4 : pasters.size() / 4 + 1;
		pagerShouldRow = pagerShouldRow > 4 ? 4 : pagerShouldRow;
		ViewGroup.LayoutParams lp = mVpMyCustom.getLayoutParams();
		// An extra 50dp is reserved for the share tips: two rows on the example screen give 2*206
		// + 60 + 150 = 622px.
		lp.height = pagerShouldRow * cellOfItemViewHeight + (pagerShouldRow - 1) * DisplayUtil.dip2px(mApplicationContext, 20) + DisplayUtil.dip2px(mApplicationContext, 50);
		mVpMyCustom.setLayoutParams(lp);
		//更新 
		mVpMyCustom.setAdapter(mMyCustomPagerAdapter);
		mIndicMyCustom.setViewPager(mVpMyCustom);
		mMyCustomPagerAdapter.setOnItemPageClickListener(new MyCustomPagerAdapter.OnItemPageClickListener() {


			@Override
			public void onItemClick(Bean_Data_Paster item, int oneDimen, int twoDimen) {
				LogUtil.d(TAG, "onItemClick: " + item.name + "  row: " + oneDimen + "  column: " + twoDimen );

				// The plus item starts the DIY flow instead of opening the using dialog.
				if (PLUS_ITEM_IDENTIFIER.equals(item.extra)){
					launchDiyHistory();
				} else {
					StatisticsUtil.Umeng.onEvent(R.string.um_tiezhiku_mine_mydeny_clickpaster);
					if(isFromPublish()){
						StatisticsUtil.Umeng.onEvent(R.string.um_tiezhiku_mine_mydeny_frompaizhao);
					}
					if(isFromUserCenter()){
						StatisticsUtil.Umeng.onEvent(R.string.um_tiezhiku_mine_mydeny_fromcenter);
					}
					//只有加号后面的第一个可能是新的
					if (oneDimen == 0 && twoDimen == 1 && item.is_new){
						// Only the cell right after the plus on the first page can be new,
						// matching where resetMyDiy set it; tapping it clears the item flag,
						// redraws the pages and saves the cleared guide flag.
						item.is_new = false;

						mMyCustomPagerAdapter.refreshAllPage();

						LoginPrefs.getInstance(mApplicationContext).getAppGuideData().isMyCustomPasterHasNew = false;//点了之后取消新标记
						LoginPrefs.getInstance(mApplicationContext).saveGuideDataToSp();
					}

					CustomPasterUsingDialog usingDialog = new CustomPasterUsingDialog(mActivityContext, R.style.paster_my_dialog);
					usingDialog.setPaster(PasterUtils.covertFromServerToLocal(item));
					usingDialog.show();

					usingDialog.setOnDoSomethingObserver(new CustomPasterUsingDialog.OnDoSomethingObserver() {
						@Override
						public void onOkClick(Bean_Local_Paster paster) {
							usePaster(paster);
						}
					});
				}

			}

			@Override
			public void onPageDataChanged() {
				// Copies the adapter's data into the existing list so later set-top edits work on
				// what is displayed.
				mMyCustomPasters.clear();
				mMyCustomPasters.addAll(mMyCustomPagerAdapter.getRawDatas());
			}

			@Override
			public void onOperateRightTopClick(final Bean_Data_Paster item,
					int oneDimen, int twoDimen) {
				LogUtil.d(TAG, "onEditDeleteClick: " + item.name + "  " + oneDimen + "  " + twoDimen );

				// Deletes by ptid; on success the DelMyCustomPasterEvent posted below is handled
				// here by loadMyDiy, which rebuilds the grid from the server.
				HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/diydel");
				httpLauncher.putParam("ptid", item.id);
				httpLauncher.excute(BaseBean.class);
				httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

					@Override
					public void doSuccess(Object obj) {
						EventBus.getDefault().post(new SimpleProgressDialogEvent(false));

						BaseBean base = (BaseBean)obj;
						if(base.succ){
							showToast("删除成功");

							if (oneDimen > 0){
								mVpMyCustom.setCurrentItem(0, true);
							}

							// Scrolling to page 0 first mirrors the favourite flow, so the pager
							// does not sit on a page that the reload may remove.
							DelMyCustomPasterEvent event = new DelMyCustomPasterEvent(item.id);
							EventBus.getDefault().post(event);
						}
					}

					@Override
					public void doFailure(int code, String reponse) {
						EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
					}
				});

				EventBus.getDefault().post(new SimpleProgressDialogEvent(true));
			}

			@Override
			public void onOerateLeftBottomClick(final Bean_Data_Paster item,
					int oneDimen, int twoDimen) {
				LogUtil.d(TAG, "onEditSetTopClick: " + item.name + "  " + oneDimen + "  " + twoDimen );

				// On success the item is moved after the plus item locally and the section rebuilt
				// with the same total, without a server reload.
				HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/diysort");
				httpLauncher.putParam("ptid", item.id);
				httpLauncher.excute(BaseBean.class);
				httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

					@Override
					public void doSuccess(Object obj) {

						EventBus.getDefault().post(new SimpleProgressDialogEvent(false));

						BaseBean base = (BaseBean)obj;
						if(base.succ){				
							showToast("置顶成功");

							//移到加号之后的首位并刷新
							if (mMyCustomPasters.contains(item)){
								// The list passed in is the same one being reordered, so the plus
								// check sees the plus item at index 0.
								settopCustomPasterConsiderPlus(mMyCustomPasters, item);
								resetMyDiy(mMyCustomPasters, mMyCustomTotalCount);
							}
						}
					}

					@Override
					public void doFailure(int code, String reponse) {
						EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
					}
				});

				EventBus.getDefault().post(new SimpleProgressDialogEvent(true));
			}
		});

		mIndicMyCustom.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * Applies a one-key playtips result directly when opened from publish, otherwise through the
	 * camera.
	 */
	private void usePasterGroup(BeanDataOneKeyUse oneKeyUse){
		boolean isFromPublish = PageUtils.isFromPublish();

		if(isFromPublish){
			UsePasterHelper.oneKeyUseDirectly(mActivityContext, oneKeyUse);
		}else{
			UsePasterHelper.oneKeyUseWithCamera(mActivityContext, oneKeyUse);
		}
		// The mall is closed in both cases.
		EventBus.getDefault().post(new KillPasterMallFragmentEvent());
	}

	@Override
	public void onVisible() {//第一次可见时延迟加载数据
		// Runs only on the first visibility; later calls do nothing, and reloads come from events
		// or onResume.
		if(!mIsShown){
			mIsShown = true;
			// Handler is bound to the calling thread's looper, so the loads run on that thread
			// about 200 ms later.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// History is read from local storage; the three network loads finish
					// independently and each rebuilds only its own section.
					refreshHistory();
					loadFavorite();
					loadPlaytips();
					loadMyDiy();
				}
			}, 200);
		}
	}

	public void onEventMainThread(RemoveBigheadLockEvent event){

	}

	@Override
	public void onInvisible() {
	}

	/**
	 * Rebuilds history from the stored recent series; if that series is null or empty the current
	 * history view is left as it is.
	 */
	private void refreshHistory(){
		Bean_Preference_My beanMy = PasterInfo.instance(mApplicationContext).getColomnOneDatas();
		if (beanMy.seriesRecent != null && beanMy.seriesRecent.pasters.size() != 0) {
			List<Bean_Local_Paster> tempList = new ArrayList<Bean_Local_Paster>();
			// The pasters are copied into a new list so the adapter does not hold the stored
			// series list.
			tempList.addAll(beanMy.seriesRecent.pasters);
			resetHistory(tempList);
		}
	}

	/**
	 * Only a response with succ true and non-null data changes anything; a failure leaves the
	 * current favourites and gift in place.
	 */
	private void loadFavorite(){
		LogUtil.d(TAG, "loadFavorite");
		HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/mypaster");
		httpLauncher.excute(Bean_Base_Paster_Favorite.class);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

			@Override
			public void doSuccess(Object obj) {
				Bean_Base_Paster_Favorite base = (Bean_Base_Paster_Favorite)obj;
				if(base.succ && base.data != null){

					// List and total are kept for later local edits such as set top, which rebuild
					// from these fields.
					mFavouritePasters = base.data.paster_data;
					mFavouriteTotalCount = base.data.count;

					//刷新收藏列表
					resetFavourite(mFavouritePasters, mFavouriteTotalCount);

					//礼物刷新
					mGift = base.data.pack_info;
					// A null pack_info hides the gift banner.
					resetGift(base.data.pack_info);//有数据才显示
				}
			}

			@Override
			public void doFailure(int code, String reponse) {

			}	
		});

	}

	/**
	 * Every path other than success with data calls resetMyDiy(null, 0), which shows the empty
	 * state.
	 */
	private void loadMyDiy(){
		LogUtil.d(TAG, "loadMyDiy");
		HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/mydiy");
		httpLauncher.excute(BeanBasePasterDiy.class);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

			@Override
			public void doSuccess(Object obj) {
				BeanBasePasterDiy base = (BeanBasePasterDiy)obj;
				if(base.succ){
					if (base.data != null) {

						mMyCustomPasters = base.data.paster_data;
						mMyCustomTotalCount = base.data.count;

						//需要在首位插入一个加号item，不然显示不出加号来
						Bean_Data_Paster plus = new Bean_Data_Paster();
						plus.id = System.currentTimeMillis() + "";
						plus.name = "";
						plus.thumb_url = "res:///" + R.drawable.paster_diy_plus_use_in_grid;
						plus.extra = "plus";//加号item的标记
						mMyCustomPasters.add(0, plus);
						// The total is raised by one so page counts include the plus cell.
						mMyCustomTotalCount++;

						resetMyDiy(mMyCustomPasters, mMyCustomTotalCount);

					} else {
						resetMyDiy(null, 0);
					}
				}else{
					resetMyDiy(null, 0);
				}

			}

			@Override
			public void doFailure(int code, String reponse) {
				resetMyDiy(null, 0);
			}	
		});

	}

	private void loadPlaytips(){
		LogUtil.d(TAG, "loadPlaytips");
		HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/play/myplay");
		httpLauncher.excute(BeanBasePlaytips.class);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

			@Override
			public void doSuccess(Object obj) {
				BeanBasePlaytips base = (BeanBasePlaytips)obj;
				if(base.succ){
					if (base.data != null) {

						// The H5 URL is saved before the list is handled, so the add entry works
						// even when the list is empty.
						mPlayTipsH5Url = base.data.addplay;							//h5 url先在这里保存
						mPlaytipsPasters = base.data.list;
						// A missing list is replaced by an empty one so the plus item can still be
						// inserted.
						if (mPlaytipsPasters == null){
							mPlaytipsPasters = new ArrayList<BeanDataPlaytipsItem>();
						}

						mPlaytipsTotalCount = base.data.count;

						//需要在首位插入一个加号item，不然显示不出加号来
						BeanDataPlaytipsItem plus = new BeanDataPlaytipsItem();
						plus.name = "";
						plus.url =  "drawable://" + R.drawable.paster_playtips_plus;
						plus.extra = PLUS_ITEM_IDENTIFIER;
						mPlaytipsPasters.add(0, plus);
						// Example: a server count of 8 becomes 9 with the plus, one page; a count
						// of 9 becomes 10, two pages.
						mPlaytipsTotalCount++;

						resetPlaytis(mPlaytipsPasters, mPlaytipsTotalCount);

					} else {
						resetPlaytis(null, 0);
					}
				}else{
					resetPlaytis(null, 0);
				}
			}

			@Override
			public void doFailure(int code, String reponse) {
				resetPlaytis(null, 0);
			}	
		});

	}

	public void onEventMainThread(PasterAddToHistoryEvent event){
		// Before the first show, onVisible loads history anyway, so events are ignored until then.
		if (mIsShown) {
			refreshHistory();
		}
	}

	public void onEventMainThread(ModifyPasterFavoriteEvent event){
		if (mIsShown) {
			refreshHistory();
		}
	}

	/**
	 * Reloads playtips whether or not the page has been shown.
	 */
	public void onEventMainThread(PlaytipsPasterFavoriteEvent event){

		loadPlaytips();
	}

	public void onEventMainThread(UpdatePasterGift event){
		// Reaching level 6 hides the banner; otherwise the cached gift takes the next level and
		// background at once, then favourites are reloaded for the server's gift info.
		if (event.mIsReachLevel6){
			//清空GiftView
			resetGift(null);
		} else {

			mGift.pack_level = event.mNextLevel;
			mGift.pack_background = event.mNextBackgroundUrl;
			resetGift(mGift);

			loadFavorite();//重新获取礼盒
		}
	}

	/**
	 * A new DIY paster reloads the whole DIY section from the server.
	 */
	public void onEventMainThread(MakeANewCustomPasterEvent event){

		loadMyDiy();
	}

	/**
	 * Favourite and gift events both reload the favourite section and gift banner from the server.
	 */
	public void onEventMainThread(PasterFavoriteEvent event){

		loadFavorite();
	}

	public void onEventMainThread(GiftFavoriteEvent event){

		loadFavorite();
	}

	/**
	 * Sent by the delete handler above, so a successful delete ends in a full DIY reload.
	 */
	public void onEventMainThread(DelMyCustomPasterEvent event){

		loadMyDiy();
	}

	/**
	 * Converts the paster to the server type and, if the list contains an equal entry, removes it
	 * and rebuilds the section; otherwise nothing changes.
	 */
	private void handleFavorite(Bean_Local_Paster paster) {
		if (mFavouritePasters == null) {
			mFavouritePasters = new ArrayList<>();
		}
		Bean_Data_Paster serverPaster = PasterUtils.covertFromLocalToServer(paster);
		if (mFavouritePasters.contains(serverPaster)) {
			mFavouritePasters.remove(serverPaster);
			resetFavourite(mFavouritePasters, mFavouriteTotalCount);
		}
	}

	/**
	 * Finds the entry by id in the adapter's raw data, removes it from mFavouritePasters and
	 * rebuilds; skipped when the list is null or the adapter holds no data.
	 */
	private void handleUnFavorite(Bean_Local_Paster paster) {
		if (mFavouritePasters != null && mMyFavouritePagerAdapter.getRawDatas().size() != 0) {
			Bean_Data_Paster pasterToRemove = PasterUtils.findPasterFromServerPasterList(mMyFavouritePagerAdapter.getRawDatas(), paster.id);
			if (pasterToRemove != null) {
				mFavouritePasters.remove(pasterToRemove);
			}
			resetFavourite(mFavouritePasters, mFavouriteTotalCount);
		}
	}

}
