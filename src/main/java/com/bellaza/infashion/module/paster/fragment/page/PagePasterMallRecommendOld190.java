/*
 * Builds the recommendation page of the sticker mall. One inflated view holds a banner pager, a
 * list of sticker series, a list of sticker groups and a grid of cards, all filled from a single
 * HTTP request made on the first onVisible call. Clicks on headers, cards and banners open the
 * item's url through H5AnalyzeUtils. Clicks on a sticker or a group open a using dialog whose OK
 * button posts EventBus events, which either open the camera or hand the stickers back and close
 * the mall. getView must run before onVisible or onAttach do any work, because those paths use the
 * views that initView looks up, and a favourite change is applied to the loaded series in
 * onEventMainThread.
 */
package com.bellaza.infashion.module.paster.fragment.page;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallGroup;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.adapter.PasterMallRecomendBannerAdapter;
import com.bellaza.infashion.module.paster.adapter.PasterMallRecommendCardGridAdater;
import com.bellaza.infashion.module.paster.adapter.PasterMallRecommendGroupListAdapter;
import com.bellaza.infashion.module.paster.adapter.PasterMallRecommendListAdapter;
import com.bellaza.infashion.module.paster.app.AppConfig;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Recommend;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Banner;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Recommend_Card_Special;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Recommend_Grid_Special;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Data_Recommend_Grid_Group;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Local_Paster_Group;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Local_Recommend_Grid_Group;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.dialog.PasterGroupUsingDialog;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.module.paster.event.GetMoreDialogEvent;
import com.bellaza.infashion.module.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.module.paster.event.ModifyPasterFavoriteEvent;
import com.bellaza.infashion.module.paster.event.OpenCameraEvent;
import com.bellaza.infashion.module.paster.function.PasterExposureStatistics;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.module.paster.utils.CommonUtils;
import com.bellaza.infashion.module.paster.utils.PasterUtils;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/** 贴纸商城二级页中的推荐页面
 */
public class PagePasterMallRecommendOld190 extends BasePage{

	/**
	 * Log tag shared by every LogUtil call in this page.
	 */
	private final String TAG = "PagePasterMallRecommend";

	/**
	 * Inflated once by getView and reused on every later call, so the views and adapters below are
	 * created a single time per page instance.
	 */
	private View mViewRoot;                     //根View
    private TextView mTvNotice;                 // 提示文字
	private View mLayoutBanner;                 // 广告位容器
	private ViewPager mViewPager;               // 广告位ViewPager
	/**
	 * Dot indicator bound to mViewPager in resetRecBannerDatas; it is styled there as well, each
	 * time new banner data arrives.
	 */
	private CirclePageIndicator mViewPagerIndicator;

	private ListView mListView1;                // 显示专题栏目推荐统计、最热、最新贴纸栏目
	/**
	 * Holds the series converted from the response's "most" list; its getDatas() rows are indexed
	 * directly by the header and cell click callbacks.
	 */
	private PasterMallRecommendListAdapter mListAdapter1;

	private ListView mListView2;                // 显示贴纸组合栏目
	private PasterMallRecommendGroupListAdapter mListAdapter2;

	private GridView mGridView;                 // 显示卡片专栏
	/**
	 * Holds the card specials; the grid position passed to the click listener indexes its
	 * getDatas() list.
	 */
	private PasterMallRecommendCardGridAdater mGridAdapter;

	/**
	 * Scrolled back to the top after each successful load, so newly filled lists do not leave the
	 * page scrolled partway down.
	 */
	private ScrollView mScrollView;

    private View mLayoutGetMore;                // “获取更多按钮”布局

	/**
	 * Set by the first pre-draw pass; until then mLayoutBanner has no measured width, so
	 * resetRecBannerDatas skips resizing the banner.
	 */
	private boolean mIsMeasured;

    /**
     * Makes loadDatas run only on the first onVisible, so the adapters are not handed the same
     * data again each time the page is shown.
     */
    private boolean mIsShown = false;           // 是否被调用过onVisible

	public PagePasterMallRecommendOld190(Context context) {
		super(context);
	}

	@Override
	public View getView(ViewGroup parentView) {
		// Lazy creation: only the first call inflates; later calls return the same root, whatever
		// parentView is passed.
		if (mViewRoot == null) {
			if (parentView != null) {
				// With a parent, inflate takes layout params from the parent type but attachToRoot
				// false leaves adding the view to the caller.
				mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_recommend_old190, parentView, false);
			}
			else {
				// Without a parent there is no root to read layout params from, so the root's own
				// layout attributes are not turned into params.
				mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_recommend_old190, null);
			}
			// Must follow inflation, since every findViewById in initView reads from mViewRoot.
			initView();
		}
		return mViewRoot;
	}

	/** 初始化View
	 */
	private void initView() {
		mScrollView = (ScrollView) mViewRoot.findViewById(R.id.scroll);
        mTvNotice = (TextView) mViewRoot.findViewById(R.id.tv_notice);
        mLayoutBanner = mViewRoot.findViewById(R.id.rl_pager);
        mViewPager = (ViewPager) mViewRoot.findViewById(R.id.pager);
        mViewPagerIndicator = (CirclePageIndicator) mViewRoot.findViewById(R.id.indicator);
        // The "get more" layout is shown, and its child views set up, in setupGetMoreView.
        mLayoutGetMore = mViewRoot.findViewById(R.id.ll_get_more);

        mListView1 = (ListView) mViewRoot.findViewById(R.id.listview1);
		mListView2 = (ListView) mViewRoot.findViewById(R.id.listview2);
		mGridView = (GridView) mViewRoot.findViewById(R.id.gridview);

		mListAdapter1 = new PasterMallRecommendListAdapter(mApplicationContext);
		mListAdapter2 = new PasterMallRecommendGroupListAdapter(mApplicationContext);
        mListView1.setAdapter(mListAdapter1);
        mListView2.setAdapter(mListAdapter2);
        // Adapter 1 reports header and sticker cell clicks for the series list; adapter 2 reports
        // the same for the group list.
        mListAdapter1.setOnSomeItemClickListener(mOnGridSpecialListItemClickListener);
		mListAdapter2.setOnSomeItemClickListener(mOnGroupRecListItemClickListener);

		mGridAdapter = new PasterMallRecommendCardGridAdater(mApplicationContext);
		mGridView.setAdapter(mGridAdapter);
		mGridView.setOnItemClickListener(mOnGridItemClickListener);

        ViewTreeObserver vto = mViewRoot.getViewTreeObserver();
        // The listener stays registered, so onPreDraw runs before every frame, but only the first
        // call changes mIsMeasured.
        vto.addOnPreDrawListener(onPreDrawListener);
	}

    //在布局加载完毕后回调然后在回调中设置控件的属性
    //如果在oncreat方法中设置不一定能获得到控件宽和高
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener(){

		@Override
		public boolean onPreDraw() {
			// Only the first pass flips the flag; once it is true it never goes back to false for
			// this instance.
			if (!mIsMeasured) {
				mIsMeasured = true;

			}
			// Returning true lets the current frame draw; false would cancel it.
			return true;
		}
	};

	/** 专题栏目推荐、最热、最新贴纸项点击事件
	 */
	private PasterMallRecommendListAdapter.OnSomeItemClickListener mOnGridSpecialListItemClickListener = new PasterMallRecommendListAdapter.OnSomeItemClickListener() {

		    @Override
	        public void onItemHeaderClick(int row) {
	            LogUtil.d(TAG, "onItemHeaderClick: " + row);
	            if ("上新推荐".equals(mListAdapter1.getDatas().get(row).name)) {
				}
	            if ("人气推荐".equals(mListAdapter1.getDatas().get(row).name)) {
				}
	            if ("精选贴纸".equals(mListAdapter1.getDatas().get(row).name)) {
					// Of the three names checked, only this one records a statistics event; every
					// header click then opens the row's url.
					StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_hot_more20);
				}
	            // The "from_paster_mall" tag is passed on every navigation from this page:
	            // headers, cards and banners.
	            H5AnalyzeUtils.gotoPage(mApplicationContext, mListAdapter1.getDatas().get(row).url, "from_paster_mall");
	        }

	        @Override
	        public void onGridCellClick(Bean_Local_Paster data, int row, int column) {
	            LogUtil.d(TAG, "onGridCellClick: " + data.name + "  row: " + row + "  column: " + column);
	            if ("上新推荐".equals(mListAdapter1.getDatas().get(row).name)) {
				}
	            if ("人气推荐".equals(mListAdapter1.getDatas().get(row).name)) {
				}
	            if ("精选贴纸".equals(mListAdapter1.getDatas().get(row).name)) {
					StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_hot_click20);
				}
                // Built with the activity context, not the application context, because a dialog
                // needs a window token to show.
                PasterUsingDialog usingDialog = new PasterUsingDialog(mActivityContext, R.style.paster_my_dialog);
                usingDialog.setPaster(data);
                usingDialog.show();
                usingDialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
					
					@Override
					public void onOkClick(Bean_Local_Paster paster) {
						// Runs only when the user confirms in the dialog; closing it another way
						// posts no event.
						usePaster(paster);
					}
				});
	        }
	};

    /** 推荐组合点击事件监听器
     */
    private PasterMallRecommendGroupListAdapter.OnSomeItemClickListener mOnGroupRecListItemClickListener = new PasterMallRecommendGroupListAdapter.OnSomeItemClickListener() {

        @Override
        public void onItemHeaderClick(int row) {
            // Unlike the series list, group header clicks always record the same statistics event,
            // with no check on the row's name.
            LogUtil.d(TAG, "onItemHeaderClick: " + row);
			StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_group_more20);
            // row indexes mListAdapter2's data and must be in range.
            H5AnalyzeUtils.gotoPage(mApplicationContext, mListAdapter2.getDatas().get(row).url, "from_paster_mall");
        }

        @Override
        public void onGridCellClick(Bean_Local_Paster_Group data, int row, int column) {
            LogUtil.d(TAG, "onGridCellClick: " + data.group_name + "  row: " + row + "  column: " + column);
			StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend_group_click20);
            // The using dialog shows a whole group; confirming applies every sticker in it.
            PasterGroupUsingDialog usingDialog = new PasterGroupUsingDialog(mActivityContext, R.style.paster_my_dialog);
            // The dialog takes the lib group bean; it carries the same group and pasters.
            com.bellaza.infashion.lib.bean.paster.bean.Bean_Local_Paster_Group dialogGroup = new com.bellaza.infashion.lib.bean.paster.bean.Bean_Local_Paster_Group();
            // Field-by-field copy; pasters is assigned by reference, so the dialog and this page's
            // bean share the same list object.
            dialogGroup.groupid = data.groupid;
            dialogGroup.group_name = data.group_name;
            dialogGroup.group_thumb_url = data.group_thumb_url;
            dialogGroup.group_sample_url = data.group_sample_url;
            dialogGroup.pasters = data.pasters;
            usingDialog.setPasterGroup(dialogGroup);
            usingDialog.show();
            usingDialog.setOnDoSomethingObserver(new PasterGroupUsingDialog.OnDoSomethingObserver() {
                @Override
                public void onOkClick(com.bellaza.infashion.lib.bean.paster.bean.Bean_Local_Paster_Group group) {
                    // Ignores the callback argument and uses the module-side bean captured from
                    // the click, which usePasterGroup's signature requires.
                    usePasterGroup(data);
                }
            });
        }

    };

	/** 抽屉栏目中网格视图在每一项点击事件
	 */
	private AdapterView.OnItemClickListener mOnGridItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mGridAdapter's card list, both here and for the url below.
            LogUtil.d(TAG, "on card grid item click: " + position + "  name: " + mGridAdapter.getDatas().get(position).name);
			H5AnalyzeUtils.gotoPage(mApplicationContext, mGridAdapter.getDatas().get(position).url, "from_paster_mall");
		}
	};


    /** 使用贴纸,在本界面使用贴纸点击按钮后触发
     */
    private void usePaster(Bean_Local_Paster paster) {
        // The two flags pick the delivery route; for example, from the user center and not from
        // publish, the sticker goes to the camera, while any other combination returns it to the
        // caller.
        boolean isFromCenter = PageUtils.isFromUserCenter();
        boolean isFromPublish = PageUtils.isFromPublish();
        if (isFromCenter && !isFromPublish) {
            // The camera event carries a list even for one sticker, the same field usePasterGroup
            // fills with a whole group.
            OpenCameraEvent ev = new OpenCameraEvent();
            ev.pasters = new ArrayList<>();
            // Converts the module's local bean to the shared BeanPaster type that the event
            // consumers receive.
            ev.pasters.add(PasterUtils.coverLocalPasterToCommonPaster(paster));
            EventBus.getDefault().post(ev);
        }else{//投放页在发表页，没有拍照页面
            GetPasterFromPasterMallEvent event = new GetPasterFromPasterMallEvent();
            event.paster = PasterUtils.coverLocalPasterToCommonPaster(paster);
            // Posted before the kill event so the receiver has the sticker before the mall
            // fragment is closed.
            EventBus.getDefault().post(event);
            EventBus.getDefault().post(new KillPasterMallFragmentEvent());
        }
    }

    /** 使用贴纸组合
     */
    private void usePasterGroup(final Bean_Local_Paster_Group group) {
        boolean isFromCenter = PageUtils.isFromUserCenter();
        boolean isFromPublish = PageUtils.isFromPublish();
        // Same routing rule as usePaster, applied to all stickers in the group.
        if (isFromCenter && !isFromPublish) {
            OpenCameraEvent ev = new OpenCameraEvent();
            ev.pasters = new ArrayList<>();
            // group.pasters must be non-null: the for-each loop dereferences it, and a null list
            // throws before any event is posted.
            for (Bean_Local_Paster p : group.pasters) {
                ev.pasters.add(PasterUtils.coverLocalPasterToCommonPaster(p));
            }
            // Stickers keep the group's list order in the event, on both routes.
            EventBus.getDefault().post(ev);
        }else{//投放页在发表页，没有拍照页面
            List<Bean_Local_Paster> pasters = group.pasters;
            GetPasterFromPasterMallGroup event = new GetPasterFromPasterMallGroup();
            List<BeanPaster> commonPasters = new ArrayList<BeanPaster>();
            // One converted BeanPaster per group member; an empty group posts an event with an
            // empty list.
            for (Bean_Local_Paster p : pasters) {
                commonPasters.add(PasterUtils.coverLocalPasterToCommonPaster(p));
            }
            event.pasters = commonPasters;
            EventBus.getDefault().post(event);
            // Closes the mall after the group has been handed back, as in usePaster.
            EventBus.getDefault().post(new KillPasterMallFragmentEvent());
        }
    }

    @Override
    public void onVisible() {
        // The network load runs once per instance; the get-more layout below is refreshed on every
        // call.
        if (!mIsShown) {
            mIsShown = true;
            loadDatas();
        }

        // Refreshed every time the page becomes visible so the left count and button follow the
        // current AppConfig values.
        setupGetMoreView();
    }

    private void setupGetMoreView() {
        // The layout is made visible on each call, and the click listener is set again each time,
        // replacing the previous one.
        mLayoutGetMore.setVisibility(View.VISIBLE);
        // The resource string is a format pattern filled with the count as text, then parsed as
        // HTML when shown.
        String leftCount = String.format(mApplicationContext.getString(R.string.paster_text_sticker_leftcount), String.valueOf(AppConfig.captchaLeftCount));
        TextView tvMyLeftCount = (TextView) mLayoutGetMore.findViewById(R.id.tv_sticker_leftcount);
        TextView tvMyStickerGetmore = (TextView) mLayoutGetMore.findViewById(R.id.tv_sticker_get_more);//除了1~5级会员都不显示获取更多的按钮
        try {
            String levelString = AppConfig.level;
            // Rule for the button: shown when the level is empty, unparsable or 5 or below, hidden
            // when above 5. For example "3" shows it, "7" hides it and "abc" throws
            // NumberFormatException, which is caught and shows it.
            if(!TextUtils.isEmpty(levelString)) {
                if(Integer.parseInt(levelString) > 5) {
                    tvMyStickerGetmore.setVisibility(View.GONE);
                } else {
                    tvMyStickerGetmore.setVisibility(View.VISIBLE);
                }
            } else {
                tvMyStickerGetmore.setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e){
            e.printStackTrace();
            tvMyStickerGetmore.setVisibility(View.VISIBLE);
        }
        tvMyStickerGetmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page only posts the event; another subscriber opens the get-more dialog.
                EventBus.getDefault().post(new GetMoreDialogEvent());
            }
        });
        // Html.fromHtml renders markup from the formatted string, so styling in the resource
        // appears in the text view.
        tvMyLeftCount.setText(Html.fromHtml(leftCount));
    }

    @Override
	public void onInvisible() {
	}

    /** 使用HttpLauncher框架加载数据
     */
    private void loadDatas() {
        LogUtil.d(TAG, "loadDatas");
        // Builds a request for the recommendation endpoint on PasterConstants.HOST, parsed into
        // Bean_Base_Recommend.
        HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/openrec");
        httpLauncher.excute(Bean_Base_Recommend.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object object) {
                // The notice text is hidden on both success and failure, once any response
                // arrives.
                mTvNotice.setVisibility(View.GONE);
                Bean_Base_Recommend base = (Bean_Base_Recommend) object;
                // A successful reply with data fills the sections; a reply without succ or without
                // data falls through to loadFromLocal like a failure.
                if (base.succ && base.data != null) {
                    //广告位数据设置
                    List<Bean_Data_Paster_Banner> banner = base.data.banner;
                    // Null or empty banner data hides the banner area rather than leaving an empty
                    // pager.
                    if (banner != null && banner.size() != 0) {
                        resetRecBannerDatas(banner);
                    } else {
                        mLayoutBanner.setVisibility(View.GONE);
                    }
                    //specials 推荐、最热、最新贴纸
                    List<Bean_Data_Recommend_Grid_Special> most = base.data.most;
                    if (most != null && most.size() != 0) {
                        // Server series are converted to local beans before they reach the
                        // adapter; the same converted list is used for exposure statistics.
                        List<Bean_Local_Series> localSeries = PasterUtils.covertSeriesFromServerSeriesToLocal(most);
                        mListAdapter1.addDatas(localSeries);
                        //记录曝光数据
                        PasterExposureStatistics.instance(mApplicationContext).recordExposuredForSeriesList(localSeries);
                    }
                    //groups 精选组合
                    Bean_Data_Recommend_Grid_Group recgroup = base.data.recgroup;
                    // Only null is checked here; a non-null group object is always converted and
                    // added, whatever its content.
                    if (recgroup != null) {
                        Bean_Local_Recommend_Grid_Group localRecGroup = PasterUtils.coverServerRecommendGridGroupToLocal(recgroup);
                        mListAdapter2.addData(localRecGroup);
                    }
                    //card_specials 更多精彩
                    List<Bean_Data_Recommend_Card_Special> special = base.data.special;
                    if (special != null && special.size() != 0) {
                        // Empty or null specials leave the card grid untouched.
                        mGridAdapter.addDatas(special);
                    }
                    mScrollView.smoothScrollTo(0, 0);

                    //保存需要缓存的数据
                    PasterInfo.instance(mApplicationContext).saveColomnRecommendDatas();
                    // Returning here keeps a successful load from also running loadFromLocal.
                    return;
                }
                loadFromLocal();
            }

            @Override
            public void doFailure(int code, String reponse) {
                mTvNotice.setVisibility(View.GONE);
                loadFromLocal();
            }
        });
    }

    private void loadFromLocal() {
	}

    /** 重新设置广告位数据
     */
    public void resetRecBannerDatas(final List<Bean_Data_Paster_Banner> datas) {
        // Shown again here because a previous empty banner response may have hidden it.
        mLayoutBanner.setVisibility(View.VISIBLE);
        // Indicator dots: radius of 4 dp converted to pixels, no stroke, white pages and an opaque
        // fill color.
        mViewPagerIndicator.setRadius(CommonUtils.dip2px(mApplicationContext, 4));
        mViewPagerIndicator.setStrokeWidth(0);
        mViewPagerIndicator.setPageColor(Color.WHITE);
        mViewPagerIndicator.setFillColor(Color.argb(0xFF, 0xED, 0x52, 0x4D));

        PasterMallRecomendBannerAdapter adapter = new PasterMallRecomendBannerAdapter(mApplicationContext);
        List<PasterMallRecomendBannerAdapter.Item> items = new ArrayList<PasterMallRecomendBannerAdapter.Item>();
        // One adapter item per banner, in the same order, so a page position also indexes datas in
        // the click handler below.
        for (Bean_Data_Paster_Banner banner : datas) {
            items.add(new PasterMallRecomendBannerAdapter.Item(banner.name, banner.pic));
        }
        adapter.resetDatas(items);

        // Height is set to 0.3125 of the measured width, so a 1080 px wide banner becomes 337 px
        // tall (337.5 truncated by the int cast); before the first layout pass the width is not
        // yet known and the size is left unchanged.
        if (mIsMeasured) {
            int layoutBannerWidth = mLayoutBanner.getWidth();
            int layoutBannerHeight = (int) (layoutBannerWidth * 0.3125f);
            ViewGroup.LayoutParams lp = mLayoutBanner.getLayoutParams();
            // With no existing params, new params use the measured width and computed height;
            // otherwise only the height is changed.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(layoutBannerWidth, layoutBannerHeight);
            } else {
                lp.height = layoutBannerHeight;
            }
            mLayoutBanner.setLayoutParams(lp);
            LogUtil.d(TAG, "banner width height: " + layoutBannerWidth + "  " + layoutBannerHeight);
        }

        mViewPager.setAdapter(adapter);
        // Bound after the pager has its adapter, since the indicator reads its page count from the
        // pager.
        mViewPagerIndicator.setViewPager(mViewPager);

        adapter.setOnItemPageClickListener(new PasterMallRecomendBannerAdapter.OnItemPageClickListener() {

            @Override
            public void onItemClick(int position) {
                // datas is the list passed to this method and captured, so clicks use the urls of
                // the banners given in this call.
                H5AnalyzeUtils.gotoPage(mApplicationContext, datas.get(position).url, "from_paster_mall");
            }
        });
    }

    /**
     * The lookup and the cache save run off the main thread. The adapter's series are copied into
     * a new list on the main thread before searching. Only a paster that is found has its
     * favourite flag changed and the cache saved again.
     */
    public void onEventMainThread(final ModifyPasterFavoriteEvent event){
        final List<Bean_Local_Series> serList = new ArrayList<Bean_Local_Series>();
        // If the adapter has no data yet the copy stays empty and the lookup below finds nothing.
        if(mListAdapter1.getDatas() != null){
            serList.addAll(mListAdapter1.getDatas());
        }
        new Thread(){
            public void run() {
                Bean_Local_Paster paster = PasterUtils.findPasterFromSeriesList(serList,event.mPasterId);
                if (paster != null) {
                    // addAll copied only references, so this changes the same paster object the
                    // adapter holds, and the list shows the new flag when it next binds.
                    paster.is_favorite = event.mIsFavorite;
                    PasterInfo.instance(mApplicationContext).saveColomnRecommendDatas();
                }
            }
        }.start();
    }

	// 广告位测试数据
	private List<Bean_Data_Paster_Banner> testBanner() {
		List<Bean_Data_Paster_Banner> list = new ArrayList<Bean_Data_Paster_Banner>();
		Bean_Data_Paster_Banner banner = new Bean_Data_Paster_Banner();
		banner.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
		banner.url = "in://in?tovc=32&id=12&type=banner";
		list.add(banner);
		Bean_Data_Paster_Banner banner1 = new Bean_Data_Paster_Banner();
		banner1.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
		banner1.url = "in://in?tovc=5&url=http://dev.example:8080/tugomobile/2.0/in/jump_app_test.html";
		list.add(banner1);
		Bean_Data_Paster_Banner banner2 = new Bean_Data_Paster_Banner();
		banner2.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
		banner2.url = "in://in?tovc=31&id=37498109";
		list.add(banner2);
		return list;
	}

	// 栏目推荐测试数据
	private List<Bean_Data_Recommend_Grid_Special> testGridSpecial() {
		List<Bean_Data_Recommend_Grid_Special> list = new ArrayList<Bean_Data_Recommend_Grid_Special>();
		Bean_Data_Recommend_Grid_Special special = new Bean_Data_Recommend_Grid_Special();
		special.name = "新上贴纸";
		special.icon = "http://img2.ph.126.net/-nryXLxIQQdwnZGT0GU4og==/6630582881071425830.png";
		special.url = "in://in?tovc=32&id=12&type=grid_special";
		special.paster = new ArrayList<Bean_Data_Paster>();
		int j;
		Bean_Data_Paster paster;
		for (j = 0; j < 8; ++j) {
			paster = new Bean_Data_Paster();
			paster.id = "10";
			paster.name = "陌陌精灵";
			paster.thumb_url = "http://i5.cdn.example/in/2014/08/04/49A3382E-A374-6EC7-4F5F-9C13BE8508FB.s130x130.png?v=2";
			paster.sample_url = "http://wd5.cdn.example/in/2014/11/27/FD99DFF0-AAA5-949C-FEB8-0CEAD045434F.jpg?v=2";
			paster.url = "http://i5.cdn.example/in/2014/08/04/49A3382E-A374-6EC7-4F5F-9C13BE8508FB.png?v=2";
			paster.user_id = "37498109";
			paster.series_name = "惊呆";
			paster.author = "小林";
			special.paster.add(paster);
		}
		list.add(special);
		Bean_Data_Recommend_Grid_Special special2 = new Bean_Data_Recommend_Grid_Special();
		special2.name = "人气最热";
		special2.icon = "http://img2.ph.126.net/-nryXLxIQQdwnZGT0GU4og==/6630582881071425830.png";
		special2.url = "in://in?tovc=32&id=12&type=grid_special";
		special2.paster = new ArrayList<Bean_Data_Paster>();
		for (j = 0; j < 10; ++j) {
			paster = new Bean_Data_Paster();
			paster.id = "10";
			paster.name = "陌陌精灵";
			paster.thumb_url = "http://i5.cdn.example/in/2014/08/04/49A3382E-A374-6EC7-4F5F-9C13BE8508FB.s130x130.png?v=2";
			paster.sample_url = "http://wd5.cdn.example/in/2014/11/27/FD99DFF0-AAA5-949C-FEB8-0CEAD045434F.jpg?v=2";
			paster.url = "http://i5.cdn.example/in/2014/08/04/49A3382E-A374-6EC7-4F5F-9C13BE8508FB.png?v=2";
			paster.user_id = "37498109";
			paster.series_name = "惊呆";
			paster.author = "小林";
			special2.paster.add(paster);
		}
		list.add(special2);
		return list;
	}

	// 卡片专栏测试数据
	private List<Bean_Data_Recommend_Card_Special> testCardSpecial() {
		List<Bean_Data_Recommend_Card_Special> list = new ArrayList<Bean_Data_Recommend_Card_Special>();
		Bean_Data_Recommend_Card_Special special = new Bean_Data_Recommend_Card_Special();
		special.pic = "http://img0.ph.126.net/vXdLD1JcrlIlXkuVrhc9PA==/6630419053838688861.jpg";
		special.url = "in://in?tovc=32&id=12&type=card_special";
		list.add(special);
		Bean_Data_Recommend_Card_Special special2 = new Bean_Data_Recommend_Card_Special();
		special2.pic = "http://img0.ph.126.net/vXdLD1JcrlIlXkuVrhc9PA==/6630419053838688861.jpg";
		special2.url = "in://in?tovc=32&id=12&type=card_special";
		list.add(special2);
		Bean_Data_Recommend_Card_Special special3 = new Bean_Data_Recommend_Card_Special();
		special3.pic = "http://img0.ph.126.net/vXdLD1JcrlIlXkuVrhc9PA==/6630419053838688861.jpg";
		special3.url = "in://in?tovc=32&id=12&type=card_special";
		list.add(special3);
		Bean_Data_Recommend_Card_Special special4 = new Bean_Data_Recommend_Card_Special();
		special4.pic = "http://img0.ph.126.net/vXdLD1JcrlIlXkuVrhc9PA==/6630419053838688861.jpg";
		special4.url = "in://in?tovc=32&id=12&type=card_special";
		list.add(special4);
		Bean_Data_Recommend_Card_Special special5 = new Bean_Data_Recommend_Card_Special();
		special5.pic = "http://img0.ph.126.net/vXdLD1JcrlIlXkuVrhc9PA==/6630419053838688861.jpg";
		special5.url = "in://in?tovc=32&id=12&type=card_special";
		list.add(special5);
		Bean_Data_Recommend_Card_Special special6 = new Bean_Data_Recommend_Card_Special();
		special6.pic = "http://img0.ph.126.net/vXdLD1JcrlIlXkuVrhc9PA==/6630419053838688861.jpg";
		special6.url = "in://in?tovc=32&id=12&type=card_special";
		list.add(special6);
		Bean_Data_Recommend_Card_Special special7 = new Bean_Data_Recommend_Card_Special();
		special7.pic = "http://img0.ph.126.net/vXdLD1JcrlIlXkuVrhc9PA==/6630419053838688861.jpg";
		special7.url = "in://in?tovc=32&id=12&type=card_special";
		list.add(special7);
		return list;
	}
	
	@Override
	public void onAttach() {
		// Lets the base class run its attach handling before this page's own step.
		super.onAttach();
		
		// mLayoutGetMore is non-null only after getView has run initView; before that, onAttach
		// skips the refresh, since setupGetMoreView would dereference it.
		if (mLayoutGetMore != null) {
			setupGetMoreView();
		}
	}
	
	@Override
	public void onDetach() {
		// Adds nothing to the base class's detach handling.
		super.onDetach();
	}
}
