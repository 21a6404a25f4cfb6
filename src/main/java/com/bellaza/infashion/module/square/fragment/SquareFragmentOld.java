/*
 * Builds the square screen as one scrolling page of sections: a banner carousel, paged featured
 * groups, a three-slot time bar with its tag recommendations, recommended tags, nearby users,
 * talents and brands. Each section stays invisible until its own response fills it. initView binds
 * views, wires listeners and adapters, then registers a pre-draw listener; the first pre-draw
 * sizes the featured pager and tag grid from measured widths, and only then requests the first two
 * feeds. The recommend feed waits until the page is scrolled 1.3 screen heights down, and nearby
 * users load three seconds after the first location fix. Shared state includes the latest response
 * beans, the selected time slot, a map of per-slot background bitmaps that counts as ready at
 * three entries, and a handler that advances the banner every five seconds.
 */
package com.bellaza.infashion.module.square.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bellaza.infashion.lib.busevent.square.ChangeTagBgByBitmapEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.location.LocationHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.view.ClearEditText;
import com.bellaza.infashion.lib.webview.BrowserForNativeAvtivity;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.abstracts.fragment.BaseSquareHandleBackEventFragment;
import com.bellaza.infashion.module.square.activity.BrandActivity;
import com.bellaza.infashion.module.square.activity.EretarActivity;
import com.bellaza.infashion.module.square.activity.EssenceRecActivity;
import com.bellaza.infashion.module.square.activity.TagActivity;
import com.bellaza.infashion.module.square.adapter.SquareBannerForLooperAdapter;
import com.bellaza.infashion.module.square.adapter.SquareEssencePagerAdapter;
import com.bellaza.infashion.module.square.adapter.SquareNearbyGridAdapter;
import com.bellaza.infashion.module.square.adapter.SquarePagerGridAdapter;
import com.bellaza.infashion.module.square.adapter.SquareRecTagGridAdapter;
import com.bellaza.infashion.module.square.adapter.SquareTalentBrandGridAdapter;
import com.bellaza.infashion.module.square.adapter.SquareTimeRecListAdapter;
import com.bellaza.infashion.module.square.app.AppConfig;
import com.bellaza.infashion.module.square.bean.BeanBaseNearby;
import com.bellaza.infashion.module.square.bean.BeanBaseSquare1;
import com.bellaza.infashion.module.square.bean.BeanBaseSquare2;
import com.bellaza.infashion.module.square.bean.BeanBaseTimeRec;
import com.bellaza.infashion.module.square.bean.BeanDataBrandInfo;
import com.bellaza.infashion.module.square.bean.BeanDataEssenceCell;
import com.bellaza.infashion.module.square.bean.BeanDataEssenceRec;
import com.bellaza.infashion.module.square.bean.BeanDataNearbyUser;
import com.bellaza.infashion.module.square.bean.BeanDataSquare1;
import com.bellaza.infashion.module.square.bean.BeanDataSquare2;
import com.bellaza.infashion.module.square.bean.BeanDataSquareBanner;
import com.bellaza.infashion.module.square.bean.BeanDataTagRec;
import com.bellaza.infashion.module.square.bean.BeanDataTalentInfo;
import com.bellaza.infashion.module.square.bean.BeanDataTimeRec;
import com.bellaza.infashion.module.square.bean.BeanDataTimeRecPhoto;
import com.bellaza.infashion.module.square.bean.BeanDataTimeRecTag;
import com.bellaza.infashion.module.square.bean.BeanDataTimesInfo;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.utils.EssenceUtil;
import com.bellaza.infashion.module.square.utils.StringUtils;
import com.bellaza.infashion.module.square.view.ListenScrollChangeScrollView;
import com.bellaza.infashion.module.square.view.ThreeObjectSlideRelativeLayout;
import com.bellaza.infashion.module.square.view.ViewPager;
import com.bellaza.infashion.module.square.widget.ListenTouchEventLoopViewPager;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Back presses reach an open search overlay first (see onBackPressed), and the base class handles
 * the rest.
 */
public class SquareFragmentOld extends BaseSquareHandleBackEventFragment {

    private final String TAG = SquareFragmentOld.class.getSimpleName();
    /**
     * Five seconds in milliseconds. It is the delay both for each automatic banner advance and for
     * resuming auto-advance after a finger leaves the banner.
     */
    private final int BANNER_SWITH_INTERVAL = 5 * 1000;

    private ViewGroup mLoadingContainer;
    /**
     * Relative page address taken from a nearby-users response that has users. It stays null until
     * then, and while it is null gotoNearby does nothing.
     */
    private String mNearbyH5Url;

    private android.support.v4.view.ViewPager mVpTalent;
    private CirclePageIndicator mVpTalentIndicator;
    private SquarePagerGridAdapter mVpTalentAdapter;

    private android.support.v4.view.ViewPager mVpBrand;
    private CirclePageIndicator mVpBrandIndicator;
    private SquarePagerGridAdapter mVpBrandAdapter;

    private ImageView mIvMagicWand;
    private ImageView mIvQrcode;
    private ClearEditText   mClearSearchBox;

    private ScrollView mScrollView;
    private SwipeRefreshLayoutIn mSwipeRefreshLayout;

    private View mLayoutRecTagTitle;
    private TextView mTvEssencePagerTitle;
    private RelativeLayout mEssenceViewPagerContainer;

    private int mScreenHeight;
    private CirclePageIndicator mBannerIndicator;
    private ListenTouchEventLoopViewPager mBannerPager;
    private ListView mTimeRecListView;

    private View mVEssencePagerTitle;
    private View mVAllTag;
    private View mVMoreNearby;
    private View mLayoutNearby;
    private View mLayoutNearbyTitle;
    private GridView mGvNearby;
    private View mVAllTalent;
    private View mVAllBrand;
    private View mVTalentTitle;
    private View mLayoutBrandTitle;
    private TextView mTvNearbyTips;
    private View mVNearbyTips;
    private View mVOpenGps;

    private ImageView mIvTimeRecAll;



    private GridView mGvRecTag;

    private SquareEssencePagerAdapter mEsscencePagerAdapter;
    private SquareTimeRecListAdapter mTimeRecListAdapter;
    private SquareRecTagGridAdapter mGvRecTagAdapter;
    private SquareNearbyGridAdapter mGvNearbyAdapter;

    private ViewPager mEssenceViewPager;
    private View mLayoutTimeStickOutermost;
    private View mLayoutTimeRecOutermost;
    private View mLayoutTagCateOutermost;
    private View mLayoutTalentOutermost;
    private View mLayoutBrandOutermost;

    private ThreeObjectSlideRelativeLayout mLayoutSlideStick;
    /**
     * Index of the selected time slot on the three-slot bar. -1 means nothing is selected yet;
     * resetTimesInfo checks for it to pick a default, and onSelected compares against it to skip
     * repeated selections.
     */
    private int mCurSlideStickPosition = -1;

    private ImageView mIvBgBottomLayer;
    private ImageView mIvBgTopLayer;
    /**
     * True while the top background layer is the visible one. resetBg paints the hidden layer,
     * fades it in over the visible one, then flips this flag so the next call uses the other
     * layer.
     */
    private boolean mIsUseTopImageBg = true;

    /**
     * Bean from the latest successful discover response. Featured-group clicks and page changes
     * read hot_rec from it by position, so it must match the data the featured adapter was filled
     * with.
     */
    private BeanDataSquare1 mSquareData1;
    /**
     * Bean from the latest successful recommend response. The recommended-tag grid click indexes
     * rec_tag from it.
     */
    private BeanDataSquare2 mSquareData2;
    /**
     * Latest time-recommendation bean. magicShowTimeRec slices its tags_info into pages.
     */
    private BeanDataTimeRec mTimeRecData;

    private View mLayoutBanner;

    /**
     * Search overlay created on each touch-down in the search box and cleared when it consumes a
     * back press. While it is non-null it receives background updates and onResume calls.
     */
    private SquareSearchFragment mSearchFragment;

    /**
     * One-shot guard so the pre-draw listener measures and starts loading only on the first frame.
     */
    private boolean mIsMeasured = false;
    /**
     * Featured page the pager last settled on. OnEssencePageChangeListener compares scroll
     * positions against it to tell which way the pages are moving.
     */
    private int mCurEsscencePagerPosition;

    /**
     * Time slots from a response loaded without a time_id. mCurSlideStickPosition indexes this
     * list, and each slot's id is the key into mMapBackgroundBitmaps.
     */
    private List<BeanDataTimesInfo> mTimesInfoDatas;

    /**
     * Background bitmaps keyed by time slot id, filled as images finish loading. Callers treat the
     * set as complete only at exactly three entries, one per slot on the bar; before that, slot
     * colors are used.
     */
    private Map<String, Bitmap> mMapBackgroundBitmaps = new HashMap<>();

    /**
     * Number of tag rows per magic-wand page, parsed from page_rows. Zero makes magicShowTimeRec
     * show nothing.
     */
    private int mMagicWandChangeRowCount;
    /**
     * Index of the next magic-wand page to show. Reset to 0 on each time-recommendation response
     * and advanced after each page is shown.
     */
    private int mCurMagicWandChangeRow;

    /**
     * Set by the first successful location fix. Pull-down refresh reloads nearby users only when
     * it is true.
     */
    private boolean mIsLocateSuccess = false;
    /**
     * One-shot flag for the scroll-triggered recommend load. It is set before the request so that
     * later scrolling past the threshold does not load again.
     */
    private boolean mIsFirstLoadedThreeInterface = false;

    public SquareFragmentOld() {
    }

    /**
     * attachToRoot is false, so the returned view is created with the parent's layout params but
     * is not yet added to the parent.
     */
    @Override
    protected View infalteFragment(ViewGroup parent) {
        return mInflater.inflate(R.layout.fragment_square_old, parent, false);
    }

    /**
     * Order matters: the views are bound before configViews wires them, and initDatas creates the
     * adapters that the pre-draw listener's initNeedMeasuredView writes sizes into. The listener
     * is registered last, so measuring never runs before the adapters exist.
     */
    @Override
    protected void initView() {
        mEssenceViewPagerContainer = (RelativeLayout) mVParent.findViewById(R.id.layout_essence_pager);
        mVEssencePagerTitle = mVParent.findViewById(R.id.layout_essence_cate);
        mTvEssencePagerTitle = (TextView) mVParent.findViewById(R.id.tv_essence_pater_title);// 精选栏目小标题
        mEssenceViewPager = (ViewPager) mVParent.findViewById(R.id.essence_pager);
        mLayoutSlideStick = (ThreeObjectSlideRelativeLayout) mVParent.findViewById(R.id.layout_slide_stick);

        mIvBgBottomLayer = (ImageView) mVParent.findViewById(R.id.iv_bg_1);
        mIvBgTopLayer = (ImageView) mVParent.findViewById(R.id.iv_bg_2);

        mLayoutBanner = mVParent.findViewById(R.id.layout_banner_pager);
        mBannerPager = (ListenTouchEventLoopViewPager) mVParent.findViewById(R.id.banner_pager);
        mBannerIndicator = (CirclePageIndicator) mVParent.findViewById(R.id.banner_indicator);

        mTimeRecListView = (ListView) mVParent.findViewById(R.id.lv_time_rec);
        mLayoutRecTagTitle = mVParent.findViewById(R.id.layout_tag_cate);
        mVAllTag = mVParent.findViewById(R.id.tv_all_tag);
        mVMoreNearby = mVParent.findViewById(R.id.tv_more_nearby);
        mVAllTalent = mVParent.findViewById(R.id.tv_all_talent);
        mVAllBrand = mVParent.findViewById(R.id.tv_all_brand);
        mGvRecTag = (GridView) mVParent.findViewById(R.id.gv_rec_tag);

        mLayoutNearby = mVParent.findViewById(R.id.layout_nearby);
        mLayoutNearbyTitle = mVParent.findViewById(R.id.layout_nearby_people);
        mGvNearby = (GridView) mVParent.findViewById(R.id.gv_nearby);

        mVTalentTitle = mVParent.findViewById(R.id.layout_talent);
        mVpTalent = (android.support.v4.view.ViewPager) mVParent.findViewById(R.id.talent_pager);
        mVpTalentIndicator = (CirclePageIndicator) mVParent.findViewById(R.id.talent_indicator);

        mLayoutBrandTitle = mVParent.findViewById(R.id.layout_brand);
        mVpBrand = (android.support.v4.view.ViewPager) mVParent.findViewById(R.id.brand_pager);
        mVpBrandIndicator = (CirclePageIndicator) mVParent.findViewById(R.id.brand_indicator);

        mClearSearchBox = (ClearEditText) mVParent.findViewById(R.id.search);
        mIvQrcode = (ImageView) mVParent.findViewById(R.id.iv_qrcode);// 二维码入口
        mScrollView = (ScrollView) mVParent.findViewById(R.id.scroll);
        mIvMagicWand = (ImageView) mVParent.findViewById(R.id.iv_magic_wand);
        mSwipeRefreshLayout = (SwipeRefreshLayoutIn) mVParent.findViewById(R.id.swipe_container);
        mIvTimeRecAll = (ImageView) findViewById(R.id.iv_time_cate_all);
        mVNearbyTips = mVParent.findViewById(R.id.layout_has_not_nearby_tips);
        mTvNearbyTips = (TextView) mVParent.findViewById(R.id.tv_nearby_tips);
        mVOpenGps = mVParent.findViewById(R.id.tv_imm_open_nearby);

        mLayoutTimeStickOutermost = mVParent.findViewById(R.id.layout_slide_stick_outermost);
        mLayoutTimeRecOutermost = mVParent.findViewById(R.id.layout_time_rec_outermost);
        mLayoutTagCateOutermost = mVParent.findViewById(R.id.layout_tag_cate_outermost);
        mLayoutTalentOutermost = mVParent.findViewById(R.id.layout_talent_outermost);
        mLayoutBrandOutermost = mVParent.findViewById(R.id.layout_brand_outermost);

        // The loading overlay is set up on the root view. It stays shown until the discover
        // response or its failure calls hideLoadingPage.
        setUpLoadingView((ViewGroup) mVParent);

        configViews();
        initDatas();

        // Widths are zero until layout, so measuring waits for the first pre-draw instead of
        // running here.
        ViewTreeObserver vto = mVParent.getViewTreeObserver();
        vto.addOnPreDrawListener(onPreDrawListener);
        LogUtil.d("BaseSquareLoadingFragment","initView");

        showLoadingPage();
    }

    private void configViews() {
        // Cached screen height, used as the unit for the scroll threshold that triggers the
        // recommend feed.
        mScreenHeight = DisplayUtil.getScreenHeight(this.getActivity());

        mGvRecTag.clearFocus();

        // INVISIBLE rather than GONE keeps each section in the layout, so the pager and grid
        // already have real widths at the first pre-draw even though no data has arrived.
        mLayoutBanner.setVisibility(View.INVISIBLE);
        mEssenceViewPagerContainer.setVisibility(View.INVISIBLE);
        mLayoutTimeStickOutermost.setVisibility(View.INVISIBLE);
        mLayoutTimeRecOutermost.setVisibility(View.INVISIBLE);
        mLayoutTagCateOutermost.setVisibility(View.INVISIBLE);
        mLayoutTalentOutermost.setVisibility(View.INVISIBLE);
        mLayoutBrandOutermost.setVisibility(View.INVISIBLE);

        // Keeps up to four featured pages on each side of the current one alive, with a 15dp gap
        // between pages.
        mEssenceViewPager.setOffscreenPageLimit(4);
        mEssenceViewPager.setPageMargin(DisplayUtil.dip2px(getActivity(), 15));
        mEssenceViewPager.setOnPageChangeListener(new OnEssencePageChangeListener());

        // Every touch on the featured container is handed to the pager and the pager's result is
        // returned, so a swipe anywhere on the container turns pages.
        mEssenceViewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mEssenceViewPager.dispatchTouchEvent(event);
            }
        });

        mLayoutSlideStick.setOnSelectedListener(mOnSlideBarSelectedListener);

        mIvQrcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent  intent = new Intent(getActivity(), InConfig.InActivity.QRCODE.getActivityClass());
                InLauncher.startActivity(getActivity(), intent);
            }
        });

        /* 搜索框相關視圖視圖 */
        mClearSearchBox.setOnTouchListener(new View.OnTouchListener() {

            // Only ACTION_DOWN opens search. A fresh search fragment is added into the child
            // container with a back-stack entry, so a back press can pop it. It starts with the
            // current slot's background bitmap only once all three have loaded.
            // commitAllowingStateLoss lets the commit go through even after state is saved.
            // Returning false leaves the touch to the edit text as well.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    mSearchFragment = new SquareSearchFragment();
                    if(mMapBackgroundBitmaps.size() == 3) {
                        mSearchFragment.setBgBitmap(mMapBackgroundBitmaps.get(mTimesInfoDatas.get(mCurSlideStickPosition).id));
                    }
                    StatisticsUtil.Umeng.onEvent(getActivity(),R.string.um_gc_search_blank20);

                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(R.id.fragment_contaier_search, mSearchFragment, SquareSearchFragment.class.getSimpleName());
                    ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                    ft.addToBackStack(getClass().getSimpleName());
                    ft.commitAllowingStateLoss();
                }
                return false;
            }
        });
        /**
         * 精选推荐
         */
        mVEssencePagerTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default type is read from the title view's tag, which loadSquare1Datas and
                // onPageSelected keep set to the current group's type. The click is then counted
                // through EssenceUtil under that type.
                Intent intent = new Intent(SquareFragmentOld.this.getActivity(), EssenceRecActivity.class);
                intent.putExtra("default_type", (String) mVEssencePagerTitle.getTag());
                startActivity(intent);

                /*统计次数*/
                EssenceUtil.getInstance(getActivity().getApplicationContext()).addClick((String) mVEssencePagerTitle.getTag());
            }
        });

        // The tag-category title, mVAllTag and mIvTimeRecAll all open TagActivity with showtype
        // "all"; only mVAllTag also records an analytics event.
        mLayoutRecTagTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  it = new Intent(getActivity(), TagActivity.class);
                it.putExtra("showtype", "all");
                startActivity(it);
            }
        });
        mVAllTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.Umeng.onEvent(getActivity(),R.string.um_gc_time_goto_alltag20);
                Intent  it = new Intent(getActivity(), TagActivity.class);
                it.putExtra("showtype", "all");
                startActivity(it);
            }
        });

        // The "more nearby" link and the nearby title both lead to gotoNearby. It does nothing
        // until a nearby response with users has supplied the page address.
        mVMoreNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNearby();
            }
        });
        // The talent "all" link records an analytics event before opening EretarActivity; the
        // talent title below opens the same screen without one.
        mVAllTalent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.Umeng.onEvent(getActivity(),R.string.um_gc_goto_daren20);
                Intent  it = new Intent(getActivity(), EretarActivity.class);
                startActivity(it);
            }
        });
        // The brand "all" link and the brand title both open BrandActivity; only this one records
        // an analytics event.
        mVAllBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.Umeng.onEvent(getActivity(),R.string.um_gc_goto_brands);
                Intent  it = new Intent(getActivity(), BrandActivity.class);
                startActivity(it);
            }
        });
        mVTalentTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  it = new Intent(getActivity(), EretarActivity.class);
                startActivity(it);
            }
        });
        mLayoutBrandTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  it = new Intent(getActivity(), BrandActivity.class);
                startActivity(it);
            }
        });

        mLayoutNearbyTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNearby();
            }
        });

        /* 时间轴魔法棒事件监听 */
        mIvMagicWand.setOnClickListener(new View.OnClickListener() {

            // Each tap shows the next page of time-recommendation tags and wraps to the first page
            // after the last full page.
            @Override
            public void onClick(View v) {
                StatisticsUtil.Umeng.onEvent(getActivity(),R.string.um_gc_time_change20);
                magicShowTimeRec();
            }
        });

        /**
         * 时间轴下拉刷新
         */
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                // Only direction 1 is handled; any other direction value does nothing. This
                // reloads discover, the default time recommendation and the recommend feed, even
                // if the scroll threshold was never reached. Nearby users reload only after a
                // location fix. Pending banner switches are cleared, and the next banner response
                // schedules them again.
                switch (direction) {
                    case 1:
                        loadSquare1Datas(true);
                        loadTimeRecByTime(null);
                        loadSquare2Datas(true);
                        if(mIsLocateSuccess) {
                            loadNearby(true);
                        }

                        mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
                        break;
                }
            }
        });

        ((ListenScrollChangeScrollView)mScrollView).setOnScrollListener(new ListenScrollChangeScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                LogUtil.d(TAG,"scroll view y: " + mScrollView.getScrollY());
                // Example: with a 1920 px screen the recommend feed loads once the scroll offset
                // reaches 2496 px. The flag is never reset, so only the first crossing triggers a
                // load; refresh reloads the feed directly instead.
                if (y >= mScreenHeight * 1.3 && !mIsFirstLoadedThreeInterface) {
                    mIsFirstLoadedThreeInterface = true;

                    loadSquare2Datas(false);
                }
            }
        });

        mIvTimeRecAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent  it = new Intent(getActivity(), TagActivity.class);
                it.putExtra("showtype", "all");
                startActivity(it);
            }
        });
        mVOpenGps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The open-GPS button appears only in the tips shown when location fails because
                // GPS is off.
                popOpenGpsDialog();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG,"onStop");
    }

    /**
     * Opens the nearby page in the in-app browser with sharing turned off. The address drops the
     * stored url's first character before it is appended to SquareConstants.HOST; for example
     * "/nearby" becomes HOST + "nearby".
     */
    private void gotoNearby() {
        if(mNearbyH5Url != null) {
            StatisticsUtil.Umeng.onEvent(getActivity(),R.string.um_gc_goto_nearby20);
            Intent goToWebview = new Intent();
            goToWebview.putExtra("webview_url", SquareConstants.HOST + mNearbyH5Url.substring(1));
            goToWebview.setClass(getActivity(), BrowserForNativeAvtivity.class);
            goToWebview.putExtra("ifshowshare", false);
            goToWebview.putExtra("webview_title","附近的人");
            getActivity().startActivity(goToWebview);
        }
    }

    // Gps关闭提示弹出框
    private void popOpenGpsDialog() {
        // The positive button tries the location-source settings screen first and falls back to
        // the general settings screen when no activity handles it. A failure of the fallback is
        // swallowed. The negative button has no action beyond the dialog's own dismissal.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.square_confirm))
                .setMessage(getString(R.string.square_open_gps_dialog_content))
                .setPositiveButton(R.string.square_go_setting, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // FLAG_ACTIVITY_NEW_TASK starts the settings screen as its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.square_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner handler reposts itself every interval, and each pending message keeps the
        // handler, an inner object that refers to this fragment. Removing all its messages ends
        // that chain when the fragment is destroyed.
        mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Once all three backgrounds are loaded, the current slot's bitmap is broadcast again on
        // resume, so ChangeTagBgByBitmapEvent subscribers show the same background as this screen.
        if(mTimesInfoDatas!= null) {
            if(mMapBackgroundBitmaps.size() == 3) {
                EventBus.getDefault().post(new ChangeTagBgByBitmapEvent(mMapBackgroundBitmaps.get(mTimesInfoDatas.get(mCurSlideStickPosition).id)));
            }
        }

        // Location is requested again on every resume with a new LocationHelper. Nearby users
        // still load only on the first successful fix.
        checkLocation();

        // Asks the talent adapter to refresh the page it is showing; nothing happens before the
        // recommend feed has set an adapter.
        if(mVpTalent != null) {
            if(mVpTalent.getAdapter() != null) {
                ((SquarePagerGridAdapter)mVpTalent.getAdapter()).refreshCurrentPage();
            }
        }
        // The child search fragment's onResume is called directly from here.
        if(mSearchFragment!=null){
            mSearchFragment.onResume();
        }
        if(mGvNearbyAdapter != null) {
            mGvNearbyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Of the failure reasons, only NOT_OPEN_GPS changes the view: the nearby section shows a
     * GPS-off tip with an open-GPS button. Other failures leave the section as it was.
     */
    private void checkLocation() {
        final LocationHelper locHelper = new LocationHelper(getActivity());

        locHelper.getAMapLocation(new LocationHelper.OnAMapLocatedListener() {
            @Override
            public void onLocatFailed(LocationHelper.OnAMapLocatedListener.Reason resean) {
                // Location results can arrive after the fragment is removed or detached. View
                // updates are skipped in that case.
                if (!isAdded()) {
                    return;
                }

                if (resean.equals(LocationHelper.OnAMapLocatedListener.Reason.NOT_OPEN_GPS)) {
                    mLayoutNearby.setVisibility(View.VISIBLE);
                    mVMoreNearby.setVisibility(View.GONE);// 更多附近人标题
                    mGvNearby.setVisibility(View.GONE);// 附近人Grid
                    mVNearbyTips.setVisibility(View.VISIBLE);
                    mTvNearbyTips.setVisibility(View.VISIBLE);
                    mTvNearbyTips.setText(getString(R.string.square_nearby_not_oepn_gps));
                    mVOpenGps.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLocated(AMapLocation aMapLocation) {
                if (!isAdded()) {
                    return;
                }
                LogUtil.d(TAG,"onLocated " + aMapLocation.getLatitude() + aMapLocation.getAltitude());

                // Only the first fix schedules loadNearby, three seconds later. Later fixes on
                // this or later resumes only keep the flag true, and pull-down refresh handles
                // reloading from then on.
                if(!mIsLocateSuccess) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNearby(false);
                        }
                    }, 3 * 1000);
                }
                mIsLocateSuccess = true;
            }
        });

    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as an
     * empty one. Example with the flag true: the bottom layer gets the new color and fades from 0
     * to 1 while the top fades from 1 to 0 over 500 ms, and the flag becomes false so the next
     * call paints the top layer.
     */
    private void resetBg(String color) {
        if(mIsUseTopImageBg) {
            mIvBgBottomLayer.setImageDrawable(new ColorDrawable(Color.parseColor(color)));

            ObjectAnimator  bottomAnimator = ObjectAnimator.ofFloat(mIvBgBottomLayer, "alpha", 0.0f, 1.0f);
            bottomAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            bottomAnimator.setDuration(500).start();

            ObjectAnimator topAnimator = ObjectAnimator.ofFloat(mIvBgTopLayer, "alpha", 1.0f, 0.0f);
            topAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            topAnimator.setDuration(500).start();
        } else {
            mIvBgTopLayer.setImageDrawable(new ColorDrawable(Color.parseColor(color)));

            ObjectAnimator  topAnimator = ObjectAnimator.ofFloat(mIvBgTopLayer, "alpha", 0.0f, 1.0f);
            topAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            topAnimator.setDuration(500).start();

            ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(mIvBgBottomLayer, "alpha", 1.0f, 0.0f);
            bottomAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            bottomAnimator.setDuration(500).start();
        }

        mIsUseTopImageBg = !mIsUseTopImageBg;
    }

    /**
     * The same 500 ms cross-fade as the color version, but it paints a loaded bitmap into the
     * hidden layer.
     */
    private void resetBg(Bitmap bitmap) {
        if(mIsUseTopImageBg) {
            mIvBgBottomLayer.setImageBitmap(bitmap);

            ObjectAnimator  bottomAnimator = ObjectAnimator.ofFloat(mIvBgBottomLayer, "alpha", 0.0f, 1.0f);
            bottomAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            bottomAnimator.setDuration(500).start();

            ObjectAnimator topAnimator = ObjectAnimator.ofFloat(mIvBgTopLayer, "alpha", 1.0f, 0.0f);
            topAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            topAnimator.setDuration(500).start();
        } else {
            mIvBgTopLayer.setImageBitmap(bitmap);

            ObjectAnimator  topAnimator = ObjectAnimator.ofFloat(mIvBgTopLayer, "alpha", 0.0f, 1.0f);
            topAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            topAnimator.setDuration(500).start();

            ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(mIvBgBottomLayer, "alpha", 1.0f, 0.0f);
            bottomAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            bottomAnimator.setDuration(500).start();
        }

        mIsUseTopImageBg = !mIsUseTopImageBg;
    }

    /**
     * Selections are ignored until slot data exists or when the slot is already selected. A click
     * is recorded by both analytics calls. The background switches to the slot's bitmap once all
     * three are loaded, and that bitmap is also broadcast; until then the slot's color is used.
     * Only clicked selections reload that slot's tags.
     */
    private ThreeObjectSlideRelativeLayout.OnSelectedListener mOnSlideBarSelectedListener  = new ThreeObjectSlideRelativeLayout.OnSelectedListener() {
        @SuppressLint("NewApi")
        @Override
        public void onSelected(int selectedPosition, boolean byClick) {
            LogUtil.d(TAG, "onSelected: " +selectedPosition);
            if(mTimesInfoDatas == null) {
                return;
            }

            if(mCurSlideStickPosition == selectedPosition) {
                return;
            }

            if(byClick) {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_time_axis);
                StatisticsUtil.post(getActivity(), R.string.um_gc_time_axis);
            }

            mCurSlideStickPosition = selectedPosition;
            LogUtil.d(TAG,"onSelected  mCurSlideStickPosition " + mCurSlideStickPosition);

            if(mMapBackgroundBitmaps.size() == 3) {
                resetBg(mMapBackgroundBitmaps.get(mTimesInfoDatas.get(selectedPosition).id));

                EventBus.getDefault().post(new ChangeTagBgByBitmapEvent(mMapBackgroundBitmaps.get(mTimesInfoDatas.get(mCurSlideStickPosition).id)));
            } else {
                resetBg(mTimesInfoDatas.get(selectedPosition).bg_color);
            }

            if(byClick) {
            // 只有手动选择时才延时加载该时段的推荐
            new Handler().postDelayed(new Runnable()
                {
                    @Override
            public void run()
            {
                // The position is read when the runnable runs, not when it was posted, so after
                // rapid clicks every pending load fetches the slot selected last.
                loadTimeRecByTime(mTimesInfoDatas.get(mCurSlideStickPosition).id);
            }
            },500);
            }
        }
    };

    // 大家都在逛页面修改可视高度, 为图片宽高赋值
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        // The listener stays registered and runs before every frame, but the flag limits the
        // measuring and first loading to the first frame. Returning true lets that frame draw.
        // Clearing focus keeps the search box from holding focus when the screen first appears.
        @Override
        public boolean onPreDraw() {
            if(!mIsMeasured) {
                initNeedMeasuredView();

                // 让EditeText失去焦点
                mClearSearchBox.clearFocus();

                mIsMeasured = true;
            }
            return true;
        }
    };

    /**
     * A featured cell is a square whose width is the pager width minus three 8dp gaps, split into
     * two columns. The pager height is three cells plus four gaps plus 45dp. Example at 3 px per
     * dp with a 1000 px pager: cell (1000 - 72) / 2 = 464, height 464 * 3 + 96 + 135 = 1623. A tag
     * cell is the grid width minus two gaps over three: (1000 - 48) / 3 = 317 after integer
     * division.
     */
    private void initNeedMeasuredView() {
        int viewPagerEssenceWidth = mEssenceViewPager.getWidth();
        int cellEssenceWidth = (viewPagerEssenceWidth - DisplayUtil.dip2px(getActivity(), 8) * 3) / 2;
        int viewPagerEssenceHeight = cellEssenceWidth * 3 + DisplayUtil.dip2px(getActivity(), 8) * 4 + DisplayUtil.dip2px(getActivity(), 45);
        mEsscencePagerAdapter.setCellOfItemViewWidthHeight(cellEssenceWidth, cellEssenceWidth);
        ViewGroup.LayoutParams viewPagerEssenceLp = mEssenceViewPager.getLayoutParams();
        viewPagerEssenceLp.height = viewPagerEssenceHeight;
        mEssenceViewPager.setLayoutParams(viewPagerEssenceLp);

        int tagGridWidth = mGvRecTag.getWidth();
        int cellOfTagGridWidth = (tagGridWidth - DisplayUtil.dip2px(getActivity(), 8) * 2) / 3;
        mGvRecTagAdapter.setItemViewWidthHeight(cellOfTagGridWidth, cellOfTagGridWidth);

        // The first two feeds start only after the cell sizes are known, so their adapters build
        // views at the right size.
        loadSquare1Datas(false);
        loadTimeRecByTime(null);
    }

    /**
     * The scroll runs 100 ms later on the current thread's looper instead of at once, giving the
     * content filled in the same callback a chance to lay out before jumping to the top.
     */
    private void scrollToTopForFirstLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollTo(0, 0);
            }
        }, 100);
    }

    private void initDatas() {
        // The featured adapter starts at page 0 to match mCurEsscencePagerPosition. A refresh
        // replaces the adapter in resetEssenceRec, so this click listener applies only until the
        // first refresh.
        mEsscencePagerAdapter = new SquareEssencePagerAdapter(getActivity());
        mEsscencePagerAdapter.setCurrentPosition(0);
        mCurEsscencePagerPosition = 0;

        mTimeRecListAdapter = new SquareTimeRecListAdapter(getActivity());
        mGvRecTagAdapter = new SquareRecTagGridAdapter(getActivity());
        mGvNearbyAdapter = new SquareNearbyGridAdapter(getActivity());

        mEsscencePagerAdapter.setOnItemPageClickListener(new SquareEssencePagerAdapter.OnItemPageClickListener() {
            @Override
            public void onItemClick(int position) {
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_hotrecommend_click20);

                    Intent intent = new Intent(getActivity(), EssenceRecActivity.class);
                    // The featured position indexes the sorted hot_rec list kept in mSquareData1.
                    // The ids of every photo in that group are sent as a list, and the group type
                    // as the default type.
                    intent.putExtra("default_type", mSquareData1.hot_rec.get(position).type);
                    List<String> photo_ids = new ArrayList<>();
                    for(BeanDataEssenceCell cellData : mSquareData1.hot_rec.get(position).photos){
                        photo_ids.add(cellData.id);
                    }
                    // The cast works because ArrayList implements Serializable.
                    intent.putExtra("set_top_photos",(Serializable) photo_ids);

                    startActivity(intent);

                    /*统计次数*/
                    EssenceUtil.getInstance(getActivity().getApplicationContext()).addClick(mSquareData1.hot_rec.get(position).type);

            }
        });

        mTimeRecListAdapter.setOnSomeItemClickListener(new SquareTimeRecListAdapter.OnSomeItemClickListener() {
            @Override
            public void onHeaderClick(int pos, BeanDataTimeRecTag data) {
                // Header positions 0 to 3 each record their own event; any other position records
                // nothing but still opens the tag.
                switch(pos) {
                    case 0:
                        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_recomend_tag1_20);
                        StatisticsUtil.post(getActivity(), R.string.um_gc_recomend_tag1_20);
                        break;
                    case 1:
                        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_recomend_tag2_20);
                        StatisticsUtil.post(getActivity(), R.string.um_gc_recomend_tag2_20);
                        break;
                    case 2:
                        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_recomend_tag3_20);
                        StatisticsUtil.post(getActivity(), R.string.um_gc_recomend_tag3_20);
                        break;
                    case 3:
                        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_recomend_tag4_20);
                        StatisticsUtil.post(getActivity(), R.string.um_gc_recomend_tag4_20);
                        break;
                }

                gotoTagDetail(data.tag_id);
            }

            @Override
            public void onCellClick(BeanDataTimeRecPhoto data, int row, int column) {
                // The row selects the tag from the list currently shown by the adapter, which is
                // one magic-wand page, not the full tags_info list. Rows 0 to 3 record their own
                // event.
                switch(row) {
                    case 0:
                        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_recomend_tag1_photo20);
                        StatisticsUtil.post(getActivity(), R.string.um_gc_recomend_tag1_photo20);
                        break;
                    case 1:
                        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_recomend_tag2_photo20);
                        StatisticsUtil.post(getActivity(), R.string.um_gc_recomend_tag2_photo20);
                        break;
                    case 2:
                        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_recomend_tag3_photo20);
                        StatisticsUtil.post(getActivity(), R.string.um_gc_recomend_tag3_photo20);
                        break;
                    case 3:
                        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_recomend_tag4_photo20);
                        StatisticsUtil.post(getActivity(), R.string.um_gc_recomend_tag4_photo20);
                        break;
                }

                String tag_type = mTimeRecListAdapter.getDatas().get(row).tag_type;
                String tag_id = mTimeRecListAdapter.getDatas().get(row).tag_id;
                String setTopPhotoId = data.id;

                // 统一跳转到tag详情页
                Class<?> clazz =  InConfig.InActivity.TAG_DETAIL.getActivityClass();
                Intent intent = new Intent(getActivity(), clazz);
                // The tag detail screen receives the row's tag id and the id of the clicked photo.
                intent.putExtra("tag_id", tag_id);
                intent.putExtra("photo_id", setTopPhotoId);
                InLauncher.startActivity(getActivity(), intent);
            }

            @Override
            public void onFooterClick(int pos) {
                // The footer opens the row's tag without a photo id.
                gotoTagDetail(mTimeRecListAdapter.getDatas().get(pos).tag_id);
            }
        });

        mGvRecTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tap records the generic event, and statisticRecTag adds a per-position
                // event for the first six. The position indexes mSquareData2.rec_tag, the same
                // list resetTagRec gave the grid adapter, so grid and bean agree until the next
                // recommend response replaces both.
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_goto_alltag20);
                statisticRecTag(position);

                Intent intent = new Intent(getActivity(), InConfig.InActivity.TAG_DETAIL.getActivityClass());
                intent.putExtra("tag_id", mSquareData2.rec_tag.get(position).id);
                intent.putExtra("photo_id", mSquareData2.rec_tag.get(position).photo_id);
                startActivity(intent);
            }
        });
    }

    /**
     * Shared path to the tag detail screen, started through InLauncher with only a tag id.
     */
    private void gotoTagDetail(String id) {
        Class<?> clazz =  InConfig.InActivity.TAG_DETAIL.getActivityClass();
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra("tag_id", id);
        InLauncher.startActivity(getActivity(), intent);
    }

    @Override
    public boolean onBackPressed(){

        // When the search overlay consumes the back press, the reference is dropped so the next
        // back press reaches the base class. Otherwise the press goes straight to the base class.
        if(mSearchFragment != null && mSearchFragment.onBackPressed()){
            this.mSearchFragment = null;
            return true;
        }else{
            return super.onBackPressed();
        }


    }

    // ----------------------------------------↓↓↓网络请求↓↓↓------------------------------------------------------

    private void loadSquare1Datas(final boolean isRefresh) {
        // The discover feed drives the banner and featured sections. Both outcomes hide the
        // loading page and stop the pull-up spinner, which ends the first-load state either way.
        HttpLauncher http = new HttpLauncher(getActivity(), 0, SquareConstants.HOST, "client/discover");
        http.excute(BeanBaseSquare1.class);
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                // Responses that arrive after removal or detach are ignored, so the views are not
                // touched.
                if (!isAdded()) {
                    return;
                }

                hideLoadingPage();
                mSwipeRefreshLayout.setRefreshingUp(false);

                BeanBaseSquare1 base = (BeanBaseSquare1) object;
                // A response without succ or data leaves the previous sections and mSquareData1
                // untouched. The page still scrolls to the top.
                if (base.succ && base.data != null) {
                    mSquareData1 = base.data;

                    if (base.data.banner_info != null) {
                        resetRecBannerDatas(base.data.banner_info);
                    }

                    if(base.data.hot_rec!=null){
                        // 排序
                        base.data.hot_rec =EssenceUtil.getInstance(getActivity().getApplicationContext()).sort(base.data.hot_rec);

                        resetEssenceRec(base.data.hot_rec, isRefresh);
                        // The title starts with the first group after sorting and follows the
                        // pager from then on through onPageSelected.
                        mVEssencePagerTitle.setTag(base.data.hot_rec.get(0).type);
                        mTvEssencePagerTitle.setText(mSquareData1.hot_rec.get(0).name);
                    }
                }

                scrollToTopForFirstLoad();
            }

            @Override
            public void doFailure(int code, String reponse) {
                hideLoadingPage();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshingUp(false);
                }

                LogUtil.w(TAG, "loadSquare1Datas doFailure code: " + code + "  response: " + reponse);
            }
        });
    }

    private void loadSquare2Datas(boolean isRefresh) {
        // Recommended tags, talents and brands each become visible only when their list in the
        // response is non-null; a missing list leaves that section as it was.
        HttpLauncher http = new HttpLauncher(getActivity(), 0, SquareConstants.HOST, "client/discover/recommend");
        http.excute(BeanBaseSquare2.class);
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                mSwipeRefreshLayout.setRefreshingUp(false);

                BeanBaseSquare2 base = (BeanBaseSquare2) object;
                if (base.succ && base.data != null) {
                    mSquareData2 = base.data;

                    if (base.data.rec_tag != null) {
                        resetTagRec(base.data.rec_tag);
                    }
                    if (base.data.talent_info != null) {
                        resetTalent(base.data.talent_info);
                    }
                    if (base.data.brand_info != null) {
                        resetBrand(base.data.brand_info);
                    }
                }
            }

            @Override
            public void doFailure(int code, String reponse) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshingUp(false);
                }

                LogUtil.w(TAG, "loadSquare2Datas doFailure code: " + code + "  response: " + reponse);
            }
        });
    }

    /**
     * A null time loads the default slot without a time_id; this is used for the first load and
     * refresh. Only such responses replace the slot list and rebuild the slide bar, while slot
     * clicks replace only the tags.
     */
    private void loadTimeRecByTime(final String time) {
        LogUtil.d(TAG,"loadTimeRecByTime: " + time);

        HttpLauncher http = new HttpLauncher(this.getActivity(), 0, SquareConstants.HOST, "client/discover/rectag");
        if (time != null) {
            http.putParam("time_id", time);
        }
        http.excute(BeanBaseTimeRec.class);
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanBaseTimeRec base = (BeanBaseTimeRec) object;
                if (base.succ && base.data != null) {
                    mTimeRecData = base.data;

                    if (time == null && base.data.times_info != null) {
                        mTimesInfoDatas = base.data.times_info;
                        resetTimesInfo(base.data.times_info);
                    }

                    // If page_rows does not parse, the row count from the previous response is
                    // kept.
                    try {
                        mMagicWandChangeRowCount = Integer.parseInt(base.data.page_rows);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Each new response starts again at the first magic-wand page and shows it at
                    // once.
                    mCurMagicWandChangeRow = 0;

                    magicShowTimeRec();
                }

                if(time == null) {
                    scrollToTopForFirstLoad();
                }
            }

            @Override
            public void doFailure(int code, String reponse) {
                LogUtil.w(TAG, "loadTimeRecByTime doFailure code: " + code + "  response: " + reponse);
            }
        });
    }

    /**
     * Shows page mCurMagicWandChangeRow of tags_info, mMagicWandChangeRowCount rows per page, and
     * then advances the page. Nothing changes when there are no tags, the row count is 0, or it
     * exceeds the tag count. The page count uses integer division, so a partial last page is never
     * shown. Example: 10 tags with 4 rows gives 2 pages, tags 0-3 then 4-7, then back to 0-3; tags
     * 8 and 9 stay hidden.
     */
    private void magicShowTimeRec() {
        if(mTimeRecData == null || mTimeRecData.tags_info == null || mTimeRecData.tags_info.size() ==0) {
            return;
        }

        if (mMagicWandChangeRowCount == 0) {
            return;
        }

        if(mMagicWandChangeRowCount > mTimeRecData.tags_info.size()) {
            return;
        }

        int totalChangeTimes = mTimeRecData.tags_info.size() / mMagicWandChangeRowCount;

        // Wrapping happens before slicing, so a page index left past the end by an earlier call
        // shows page 0.
        if(mCurMagicWandChangeRow >= totalChangeTimes) {
            mCurMagicWandChangeRow = 0;
        }

        List<BeanDataTimeRecTag> selectList = new ArrayList<>();
        for(int i = mCurMagicWandChangeRow * mMagicWandChangeRowCount; i < mCurMagicWandChangeRow * mMagicWandChangeRowCount + mMagicWandChangeRowCount; i++) {
            if(i < mTimeRecData.tags_info.size()) {
                selectList.add(mTimeRecData.tags_info.get(i));
            }
        }

        mCurMagicWandChangeRow++;

        resetTimeRec(selectList);
    }

    private void loadNearby(boolean isRefersh) {
        HttpLauncher http = new HttpLauncher(this.getActivity(), 0, SquareConstants.HOST, "client/discover/usernearby");
        http.excute(BeanBaseNearby.class);
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if (!isAdded()) {
                    return;
                }

                BeanBaseNearby base = (BeanBaseNearby) object;
                // Only a successful response with at least one user shows the grid and keeps the
                // page address. Anything else shows the "no one nearby" tip without the open-GPS
                // button. A network failure only logs and leaves the section as it was.
                if (base.succ && base.data != null && base.data.user_data != null && base.data.user_data.size() > 0) {
                    mLayoutNearby.setVisibility(View.VISIBLE);
                    mVMoreNearby.setVisibility(View.VISIBLE);// 更多附近人标题
                    mGvNearby.setVisibility(View.VISIBLE);// 附近人Grid
                    mVNearbyTips.setVisibility(View.GONE);
                    mTvNearbyTips.setVisibility(View.GONE);
                    mVOpenGps.setVisibility(View.GONE);

                    mNearbyH5Url = base.data.nearby_h5_url;

                    resetNearby(base.data.user_data);
                } else {
                    mLayoutNearby.setVisibility(View.VISIBLE);
                    mVMoreNearby.setVisibility(View.GONE);// 更多附近人标题
                    mGvNearby.setVisibility(View.GONE);// 附近人Grid
                    mVNearbyTips.setVisibility(View.VISIBLE);
                    mTvNearbyTips.setVisibility(View.VISIBLE);
                    mTvNearbyTips.setText(getString(R.string.square_nearby_are_you_sure_on_earth));
                    mVOpenGps.setVisibility(View.GONE);
                }
            }

            @Override
            public void doFailure(int code, String reponse) {
                LogUtil.w(TAG, "loadNearby doFailure code: " + code + "  response: " + reponse);
            }
        });
    }

    // ----------------------------------------↑↑↑↑↑------------------------------------------------------

    public void resetRecBannerDatas(final List<BeanDataSquareBanner> datas) {
        // The indicator uses 4dp dots without a border: half-transparent white for other pages and
        // opaque white for the current one.
        mLayoutBanner.setVisibility(View.VISIBLE);
        mBannerIndicator.setRadius(DisplayUtil.dip2px(getActivity(), 4));
        mBannerIndicator.setStrokeWidth(0);// 边框
        mBannerIndicator.setPageColor(Color.argb(128, 255, 255, 255));// 以外填充色
        mBannerIndicator.setFillColor(0xffffffff);// 内部填充色

        // A new adapter is built on every call. Items carry name, picture and id; the target url
        // stays in the data list and is looked up by position on click.
        SquareBannerForLooperAdapter adapter = new SquareBannerForLooperAdapter(getActivity());

        List<SquareBannerForLooperAdapter.Item> items = new ArrayList<SquareBannerForLooperAdapter.Item>();
        SquareBannerForLooperAdapter.Item item = null;
        for (BeanDataSquareBanner entity : datas) {
            item = new SquareBannerForLooperAdapter.Item(entity.name, entity.pic, entity.id);
            items.add(item);
        }

        adapter.resetDatas(items);
        mBannerPager.setAdapter(adapter);
        mBannerIndicator.setViewPager(mBannerPager);

        adapter.setOnItemPageClickListener(new SquareBannerForLooperAdapter.OnItemPageClickListener() {
            @Override
            public void onItemClick(int position) {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_click_banner);
                StatisticsUtil.post(getActivity(), R.string.um_gc_click_banner);

                statisticBanner(position);

                // Navigation goes through H5AnalyzeUtils with the banner's url, after the general
                // and per-position click events.
                H5AnalyzeUtils.gotoPage(getActivity(), datas.get(position).url, "");
            }
        });

        mBannerPager.setOnDispatchTouchEventListener(new ListenTouchEventLoopViewPager.OnDispatchTouchEventListener() {
            @Override
            public void dispatchTouchEvent(MotionEvent ev) {
                // A finger down stops auto-advance so the banner does not move under the finger.
                // Up or cancel schedules the next advance a full interval later.
                switch(ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
                        break;
                }
            }
        });

        // Starts the repeating chain. The refresh path clears pending switches before requesting,
        // so a refreshed banner starts one fresh chain.
        mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
    }

    private void statisticBanner(int position) {
        // Positions 0 to 5 map to six per-banner events (position 2 becomes case 3); later
        // positions record nothing.
        switch(position + 1) {
            case 1:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_banner1_click20);
                break;
            case 2:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_banner2_click20);
                break;
            case 3:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_banner3_click20);
                break;
            case 4:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_banner4_click20);
                break;
            case 5:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_banner5_click20);
                break;
            case 6:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_banner6_click20);
                break;
        }
    }

    private void statisticRecTag(int position) {
        // The same one-based mapping as statisticBanner for the first six recommended tags; later
        // positions record nothing.
        switch(position + 1) {
            case 1:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_hot_tag1_20);
                break;
            case 2:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_hot_tag2_20);
                break;
            case 3:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_hot_tag3_20);
                break;
            case 4:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_hot_tag4_20);
                break;
            case 5:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_hot_tag5_20);
                break;
            case 6:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_hot_tag6_20);
                break;
        }
    }

    /**
     * Expects at least three slots and three child views on the bar, filling the left, middle and
     * right icons and names from slots 0, 1 and 2. The first slot whose is_selected is the string
     * "true" becomes the initial selection and gives the open search overlay its color.
     */
    private void resetTimesInfo(final List<BeanDataTimesInfo> times) {
        mLayoutTimeStickOutermost.setVisibility(View.VISIBLE);

        View children[] = mLayoutSlideStick.getChildViews();
        SmartImageView poiPic = null;
        TextView tvTitle = null;

        poiPic = (SmartImageView) children[0].findViewById(R.id.iv_left);
        poiPic.setImageUrl(times.get(0).icon_pic);
        poiPic = (SmartImageView) children[1].findViewById(R.id.iv_middle);
        poiPic.setImageUrl(times.get(1).icon_pic);
        poiPic = (SmartImageView) children[2].findViewById(R.id.iv_right);
        poiPic.setImageUrl(times.get(2).icon_pic);

        tvTitle = (TextView) children[0].findViewById(R.id.tv_left);
        tvTitle.setText(times.get(0).name);
        tvTitle = (TextView) children[1].findViewById(R.id.tv_middle);
        tvTitle.setText(times.get(1).name);
        tvTitle = (TextView) children[2].findViewById(R.id.tv_right);
        tvTitle.setText(times.get(2).name);

        for(int i = 0; i < times.size(); i ++) {
            if("true".equals(times.get(i).is_selected)) {
                mLayoutSlideStick.setInitSelected(i);
                if(mSearchFragment != null) {
                    mSearchFragment.refreshBg(Color.parseColor(times.get(i).bg_color));
                }
                break;
            }
        }
        // With no slot marked and none chosen yet, the slide bar's default middle slot is taken.
        if(mCurSlideStickPosition == -1) {
            mLayoutSlideStick.setInitSelected(1);
        }

        for(final BeanDataTimesInfo time : times) {
            String dirPath = AppConfig.FOLDER_IN;

            String suffix = StringUtils.getFileSuffixFromUrl(time.bg_pic);
            if(suffix == null) {
                suffix = ".png";
            } else {
                suffix = "." + suffix;
            }
            String name = "." + Encrypt.md5(time.bg_pic) + suffix;
            String path = dirPath + "/" + name;

            // Images are cached in memory and on disk and decoded as ARGB_8888.
            DisplayImageOptions optionsDownloader = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .build();
            ImageLoader.getInstance().loadImage(time.bg_pic, optionsDownloader, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Skips storing and repainting when the image arrives after the fragment is
                    // removed or detached.
                    if(!isAdded()) {
                        return;
                    }

                    // A null image adds nothing to the map, so the three-entry check below is not
                    // met for this slot.
                    if(loadedImage != null) {
                        mMapBackgroundBitmaps.put(time.id, loadedImage);
                        LogUtil.d(TAG,"loaded bg bitmap: " + time.name);
                    }

                    // 所有的背景下载了才更新背景
                    if(mMapBackgroundBitmaps.size() == 3) {
                        // Each completion at three entries repaints, updates the search overlay
                        // and broadcasts the bitmap for the currently selected slot, not the slot
                        // whose image just arrived.
                        resetBg(mMapBackgroundBitmaps.get(times.get(mCurSlideStickPosition).id));
                        if(mSearchFragment != null){
                            mSearchFragment.refreshBg(mMapBackgroundBitmaps.get(times.get(mCurSlideStickPosition).id));
                        }

                        EventBus.getDefault().post(new ChangeTagBgByBitmapEvent(mMapBackgroundBitmaps.get(times.get(mCurSlideStickPosition).id)));
                    }
                }
            });
        }
    }

    // 精选推荐
    private void resetEssenceRec(List<BeanDataEssenceRec> essenceRecs, boolean isRefresh) {
        // Without refresh, the groups are added to the existing adapter. A refresh builds a new
        // adapter, a new page listener, fresh sizes from the current pager width with the same
        // formula as initNeedMeasuredView, and a click listener that also records a per-type
        // event.
        mEssenceViewPagerContainer.setVisibility(View.VISIBLE);

        if (!isRefresh) {
            mEsscencePagerAdapter.addDatas(essenceRecs);
            mEssenceViewPager.setAdapter(mEsscencePagerAdapter);
        } else {
            mEsscencePagerAdapter = new SquareEssencePagerAdapter(getActivity());
            mEsscencePagerAdapter.setCurrentPosition(0);
            mCurEsscencePagerPosition = 0;
            mEssenceViewPager.setOnPageChangeListener(new OnEssencePageChangeListener());

            int viewPagerEssenceWidth = mEssenceViewPager.getWidth();
            int cellEssenceWidth = (viewPagerEssenceWidth - DisplayUtil.dip2px(getActivity(), 8) * 3) / 2;
            int viewPagerEssenceHeight = cellEssenceWidth * 3 + DisplayUtil.dip2px(getActivity(), 8) * 4 + DisplayUtil.dip2px(getActivity(), 45);
            mEsscencePagerAdapter.setCellOfItemViewWidthHeight(cellEssenceWidth, cellEssenceWidth);
            ViewGroup.LayoutParams viewPagerEssenceLp = mEssenceViewPager.getLayoutParams();
            viewPagerEssenceLp.height = viewPagerEssenceHeight;
            mEssenceViewPager.setLayoutParams(viewPagerEssenceLp);

            mEsscencePagerAdapter.setOnItemPageClickListener(new SquareEssencePagerAdapter.OnItemPageClickListener() {
                @Override
                public void onItemClick(int position) {
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_hotrecommend_click20);
                    StatisticsUtil.Umeng.onEvent(getActivity(), getString(R.string.um_jx_) + mSquareData1.hot_rec.get(position).type);

                    Intent intent = new Intent(getActivity(), EssenceRecActivity.class);
                    intent.putExtra("default_type", mSquareData1.hot_rec.get(position).type);
                    List<String> photo_ids = new ArrayList<>();
                    for(BeanDataEssenceCell cellData : mSquareData1.hot_rec.get(position).photos){
                        photo_ids.add(cellData.id);
                    }
                    intent.putExtra("set_top_photos",(Serializable) photo_ids);

                    startActivity(intent);

                    /*统计次数*/
                    EssenceUtil.getInstance(getActivity().getApplicationContext()).addClick(mSquareData1.hot_rec.get(position).type);
                }
            });

            mEsscencePagerAdapter.addDatas(essenceRecs);
            mEssenceViewPager.setAdapter(mEsscencePagerAdapter);
        }
    }

    // 时间轴热门标签推荐
    private void resetTimeRec(List<BeanDataTimeRecTag> tags) {
        // Replaces the list with one magic-wand page of tags and sets the adapter again so the
        // list rebuilds its rows.
        mLayoutTimeRecOutermost.setVisibility(View.VISIBLE);

        mTimeRecListAdapter.resetDatas(tags);
        mTimeRecListView.setAdapter(mTimeRecListAdapter);
    }

    public void resetTagRec(List<BeanDataTagRec> tags) {
        mLayoutTagCateOutermost.setVisibility(View.VISIBLE);

        // The grid gets the same list object stored in mSquareData2.rec_tag, which the item click
        // indexes.
        mGvRecTagAdapter.resetDatas(tags);
        mGvRecTag.setAdapter(mGvRecTagAdapter);
    }

    public void resetNearby(List<BeanDataNearbyUser> users) {
        mLayoutNearby.setVisibility(View.VISIBLE);

        // The item click reads the user id from the adapter's current data, so positions follow
        // whatever list was bound last.
        mGvNearbyAdapter.resetDatas(users);
        mGvNearby.setAdapter(mGvNearbyAdapter);

        mGvNearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_nearby_click20);

                Intent intent = new Intent(getActivity(), InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
                intent.putExtra("uid", mGvNearbyAdapter.getDatas().get(position).user_id);
                InLauncher.startActivity(getActivity(), intent);
            }
        });
    }

    public void resetTalent(List<BeanDataTalentInfo> talents) {
        mLayoutTalentOutermost.setVisibility(View.VISIBLE);

        // Talent and brand indicators share one style: 2dp dots with a 1px black border, white for
        // other pages and black for the current one.
        mVpTalentIndicator.setRadius(DisplayUtil.dip2px(this.getActivity(), 2));
        mVpTalentIndicator.setStrokeWidth(1);// 边框
        mVpTalentIndicator.setStrokeColor(0xff000000);// 边框颜色
        mVpTalentIndicator.setPageColor(0xffffffff);// 以外填充色
        mVpTalentIndicator.setFillColor(0xff000000);// 内部填充色

        SquarePagerGridAdapter adapter = new SquarePagerGridAdapter(getActivity());

        List<SquareTalentBrandGridAdapter.Item> items = new ArrayList<SquareTalentBrandGridAdapter.Item>();
        SquareTalentBrandGridAdapter.Item item = null;
        for (BeanDataTalentInfo entity : talents) {
            // A null description becomes an empty string. isTalent marks these items as talents in
            // the grid adapter shared with brands, and the talent and verification flags are
            // copied from the bean.
            item = new SquareTalentBrandGridAdapter.Item(entity.id, entity.name, entity.avatar_large, entity.desc == null ?"":entity.desc);
            item.isTalent = true;//是否是达人或者明星
            item.is_talent = entity.is_talent;
            item.is_verified = entity.in_verified;
            items.add(item);
        }

        adapter.resetDatas(items);
        mVpTalent.setAdapter(adapter);

        mVpTalentIndicator.setViewPager(mVpTalent);

        // A single page needs no page dots, so the indicator is hidden.
        if (adapter.getCount() == 1) {
            mVpTalentIndicator.setVisibility(View.GONE);
        }

        adapter.setOnItemPageClickListener(new SquarePagerGridAdapter.OnItemPageClickListener() {
            @Override
            public void onItemClick(SquareTalentBrandGridAdapter.Item item, int row, int colum) {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_daren_click20);

                Intent intent = new Intent(getActivity(), InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
                // The item id is the talent's user id, used to open that user's diary.
                intent.putExtra("uid", item.mId);
                InLauncher.startActivity(getActivity(), intent);
            }
        });
    }

    public void resetBrand(List<BeanDataBrandInfo> brands) {
        mLayoutBrandOutermost.setVisibility(View.VISIBLE);

        mVpBrandIndicator.setRadius(DisplayUtil.dip2px(this.getActivity(), 2));
        mVpBrandIndicator.setStrokeWidth(1);// 边框
        mVpBrandIndicator.setStrokeColor(0xff000000);// 边框颜色
        mVpBrandIndicator.setPageColor(0xffffffff);// 以外填充色
        mVpBrandIndicator.setFillColor(0xff000000);// 内部填充色

        SquarePagerGridAdapter adapter = new SquarePagerGridAdapter(getActivity());

        List<SquareTalentBrandGridAdapter.Item> items = new ArrayList<SquareTalentBrandGridAdapter.Item>();
        SquareTalentBrandGridAdapter.Item item = null;
        for (BeanDataBrandInfo entity : brands) {
            // Brand items use the tag id as their id, the logo as their image, and the join count
            // followed by a join-people label as their subtitle.
            item = new SquareTalentBrandGridAdapter.Item(entity.tag_id, entity.name, entity.clogo, entity.join_count + getString(R.string.square_join_people));
            items.add(item);
        }

        adapter.resetDatas(items);
        mVpBrand.setAdapter(adapter);

        mVpBrandIndicator.setViewPager(mVpBrand);

        if (adapter.getCount() == 1) {
            mVpBrandIndicator.setVisibility(View.GONE);
        }

        adapter.setOnItemPageClickListener(new SquarePagerGridAdapter.OnItemPageClickListener() {
            @Override
            public void onItemClick(SquareTalentBrandGridAdapter.Item item, int row, int colum) {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_brands_click20);

                // The brand's tag id opens the tag detail screen.
                Intent intent = new Intent(getActivity(), InConfig.InActivity.TAG_DETAIL.getActivityClass());
                intent.putExtra("tag_id", item.mId);
                startActivity(intent);
            }
        });
    }

    /**
     * Each message moves the banner one page and then posts the next message, so one message
     * starts a repeating chain that runs until its messages are removed. Example: with 5 pages on
     * page 4, the index becomes 5, which wraps to 0.
     */
    private Handler mBannerAutoSwitchHandler = new Handler() {
        public void handleMessage(Message msg) {
            int index = mBannerPager.getCurrentItem();
            PagerAdapter adapter = mBannerPager.getAdapter();
            int itemCount = adapter.getCount();
            index++;
            if (index >= itemCount) {// 到末尾后回到第一张
                index = 0;
            }
            mBannerPager.setCurrentItem(index);

            mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
        }
    };

    /**
     * Keeps the featured title, title tag and adapter position in step with the pager and tells
     * the adapter which way a drag is moving.
     */
    public class OnEssencePageChangeListener implements ViewPager.OnPageChangeListener {

        private float mPreviousOffset = -1;

        @Override
        public void onPageSelected(int position) {
            LogUtil.d(TAG, "onPageSelected: " + position);

            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_hotrecommend_slide20);

            // Until the discover feed has supplied data, page changes only record the slide event.
            if (mSquareData1 != null) {
                mEsscencePagerAdapter.setCurrentPosition(position);
                mCurEsscencePagerPosition = position;

                mTvEssencePagerTitle.setText(mSquareData1.hot_rec.get(position).name);
                mVEssencePagerTitle.setTag(mSquareData1.hot_rec.get(position).type);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LogUtil.d(TAG, "cur page: " + mCurEsscencePagerPosition + " onPageScrolled pos: " + position + "  offset: " + positionOffset + "  offsetPixels: " + positionOffsetPixels);

            if (mCurEsscencePagerPosition == position) {//选中page在可视区的左边，由于左page没画出来，选中page位置就是position，所以强制为向左
                mEsscencePagerAdapter.onPageScrollingToLeft(positionOffset);
            }

            // A scroll position below the settled page means the page to the left is coming in,
            // which is reported as scrolling right with the same offset.
            if (mCurEsscencePagerPosition > position) {
                mEsscencePagerAdapter.onPageScrollingToRight(positionOffset);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtil.d(TAG, "onPageScrollStateChanged " + state);
        }
    }

    private List<BeanDataSquareBanner> testBanner() {
        List<BeanDataSquareBanner> list = new ArrayList<>();

        BeanDataSquareBanner test1 = new BeanDataSquareBanner();
        test1.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
        test1.url = "in://in?tovc=32&id=12&type=banner";
        list.add(test1);

        BeanDataSquareBanner test2 = new BeanDataSquareBanner();
        test2.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
        test2.url = "in://in?tovc=5&url=http://192.168.1.97:8080/tugomobile/2.0/in/jump_app_test.html";
        list.add(test2);

        BeanDataSquareBanner test3 = new BeanDataSquareBanner();
        test3.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
        test3.url = "in://in?tovc=31&id=37498109";
        list.add(test3);

        return list;
    }

}
