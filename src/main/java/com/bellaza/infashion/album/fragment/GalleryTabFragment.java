/*
 * Hosts the album screen's picture page and MV page in a ViewPager, and relays gallery data,
 * selection and empty-state changes to them. The style argument picks one of three layouts:
 * picture page only, MV page only, or both pages behind a two-tab strip. initView must run first,
 * because it builds the page list, the IGalleryFragmentCallback list kept in step with it, the
 * header and the StoryGalleryMenu, and it registers for EventBus photo events. Data updates are
 * sent to every page, while selection queries go only to the page at mCurrTabIndex. The header
 * back and album buttons open, close or leave the folder menu and report bottom-area visibility to
 * mCallback.
 */
package com.bellaza.infashion.album.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.callback.IGalleryDataChangedListener;
import com.bellaza.infashion.album.callback.IGalleryFragmentCallback;
import com.bellaza.infashion.album.menu.StoryGalleryMenu;
import com.bellaza.infashion.album.utils.ListUtil;
import com.bellaza.infashion.lib.event.album.AlbumTakePhotoEvent;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.delegate.bean.BeanGalleryInit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相册 - 图片tab 及 视频(纯相册和相册+视频)
 */
public class GalleryTabFragment extends BaseCallbackFragment implements View.OnClickListener,IGalleryDataChangedListener,IGallerySubRefresh {
    /**
     * Robust patch redirect passed to every PatchProxy.isSupport check below; when that check
     * succeeds, the patched code runs through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Layout styles read from the gallery_tab_fgt_style argument; they decide which pages
     * initViewPager creates and whether the tab strip is shown.
     */
    public static final int GALLERY_STYLE_GALLERY_ONLY = 0;//仅显示相册
    public static final int GALLERY_STYLE_MV_ONLY = 1;//仅显示sd
    public static final int GALLERY_STYLE_TAB = 2;//tab 相册和sd

    private static final String SP_MV_BUBBLE_SHOW = "sp_mv_bubble";
    private View mHeader;
    private View mHeaderBackBtn;//返回按钮
    private View mHeaderAlbumBtn;//相册按钮,点击弹出 相册夹菜单
    private View mHeaderNext;

    private View mTabIndicator;
    private View mLlGalleryTab;
    private View mLlMvTab;
    private TextView mTvGallery;
    private TextView mTvMv;
    private View mVIndicatorGallery;
    private View mVIndicatorMv;

    private ViewPager mViewPager;
    private TabFragmentAdapter mAdapter;
    private StoryGalleryMenu mMenu;
    /**
     * Pages in pager order; initViewPager fills it on the first build and reuses it when the view
     * is rebuilt.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();//tab fragments
    /**
     * The same pages seen as IGalleryFragmentCallback, added in the same order as mFragmentList,
     * so index i names the same page in both lists; onDestroy clears this list but not
     * mFragmentList.
     */
    private List<IGalleryFragmentCallback> mGalleryCallbacks = new ArrayList<>();//tab callbacks

    /**
     * Items chosen before this screen opened, set through setPreDatas and handed to the pages only
     * on the first data load.
     */
    private List<GalleryItem> mPreDatas;

    /**
     * Holds the pager position rather than the tab type: in MV-only style the single MV page sits
     * at position 0.
     */
    private int mCurrTabIndex = 0;//0:相册,1:SD
    /**
     * Applied to the pages in initViewPager, so a value set through setMaxSelectedCount before the
     * pages exist still reaches them.
     */
    private int mMaxPhotoCount = 9;//默认最多可选9张

    /**
     * True while the empty state is shown; goToMenu refuses to open the folder menu while it is
     * set.
     */
    private boolean mGalleryEmptyShowing;

    private BeanGalleryInit.DataBean.AlbumBean mAlbumBean;// MV参数

    private int mGalleryStyle = GALLERY_STYLE_GALLERY_ONLY;//默认仅显示相册 ;  0,仅显示相册 ; 1,仅显示SD; 2,相册和SD tab
    /**
     * Set by switchTab and cleared by onTabSelected, so it marks only the next selection as a
     * click for the statistics event.
     */
    private boolean mIsTabClick;//是否是tab click

    /**
     * Values returned by getCurrTabType; onTabSelected maps tab index 0 to the picture type and 1
     * to the MV type.
     */
    public static final int GALLERY_TAB_TYPE_GALLERY = 1;//相册tab
    public static final int GALLERY_TAB_TYPE_MV = 2;//sd tab
    /**
     * Stays 0, which matches neither type, until onTabSelected first runs at the end of
     * initViewPager.
     */
    private int mCurrTabType;

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 6665, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 6665, new Class[]{ViewGroup.class}, View.class);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return mInflater.inflate(R.layout.story_gallery_fragment_gallery_tab, container, false);
    }



    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6666, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6666, new Class[0], Void.TYPE);
            return;
        }
        // The order matters: initTabStyle reads the style and, in tab style, loads mAlbumBean
        // before initViewPager copies it into the MV page's arguments; the header listeners and
        // the menu come after the pages exist.
        super.initView();
        initTabStyle();//决定显示样式
        initViewPager();//相册tab(相册/sd)
        initHeader();//header init
        initGalleryData();//相册 menu
        // The guard keeps a rebuilt view from registering the same instance twice; onDestroyView
        // unregisters it.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 初始化tab
     */
    private void initTabStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6667, new Class[0], Void.TYPE);
            return;
        }
        Bundle args = getArguments();
        // A missing key falls back to picture-only style.
        mGalleryStyle = args.getInt("gallery_tab_fgt_style", GALLERY_STYLE_GALLERY_ONLY);
        initTabView();
    }

    /**
     * 相册 MV init
     */
    private void initGalleryData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6668, new Class[0], Void.TYPE);
            return;
        }
        // Built after initViewPager, so the page list is already filled when data starts being
        // relayed to it; mCallback.supportShowVideo() is passed to init.
        mMenu = new StoryGalleryMenu(this);
        mMenu.init(mCallback.supportShowVideo());//获取相册
    }

    private void initTabView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6669, new Class[0], Void.TYPE);
            return;
        }
        mTabIndicator = findViewById(R.id.tab_container);
        mLlGalleryTab = findViewById(R.id.ll_tab_gallery);
        mLlMvTab = findViewById(R.id.ll_tab_mv);
        mTvGallery = (TextView) findViewById(R.id.tv_tab_gallery);
        mTvMv = (TextView) findViewById(R.id.tv_tab_mv);
        mVIndicatorGallery = findViewById(R.id.indicator_gallery);
        mVIndicatorMv = findViewById(R.id.indicator_mv);

        // Only tab style shows the strip; both indicators get the same solid round background with
        // a 2dp radius converted to pixels for the screen density.
        if (mGalleryStyle == GALLERY_STYLE_TAB) {
            int indicatorRadius = DisplayUtil.dip2px(getActivity(), 2);
            InViewUtil.setSolidRoundBgIgnoreGender(getActivitySafely(), mVIndicatorGallery, R.color.dcolor_ff4545_100, indicatorRadius);
            InViewUtil.setSolidRoundBgIgnoreGender(getActivitySafely(), mVIndicatorMv, R.color.dcolor_ff4545_100, indicatorRadius);
            mTabIndicator.setVisibility(View.VISIBLE);
        } else {
           mTabIndicator.setVisibility(View.GONE);
        }

        if (mGalleryStyle == GALLERY_STYLE_TAB) {
            // Only tab style reads mv_info here; in the other styles mAlbumBean keeps whatever
            // setAlbumBean stored.
            initMvInfo();//获取mv配置数据
            mLlGalleryTab.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6698, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6698, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Position 0 is the picture page in tab style.
                        switchTab(0);
                    }
                }
            });
            mLlMvTab.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6699, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6699, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Position 1 is the MV page in tab style.
                        switchTab(1);
                    }
                }
            });
        }
    }

    private void initMvInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6670, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6670, new Class[0], Void.TYPE);
            return;
        }

        // Both checks keep mAlbumBean unchanged when the argument is absent, so an earlier value
        // from setAlbumBean is not replaced by null.
        if (getArguments() != null && getArguments().getSerializable("mv_info") != null) {
            mAlbumBean = (BeanGalleryInit.DataBean.AlbumBean) getArguments().getSerializable("mv_info");
        }
    }

    private void initViewPager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6671, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6671, new Class[0], Void.TYPE);
            return;
        }
        // Only the first build creates pages; on reuse the callbacks are not added again either,
        // so the two lists stay the same length.
        if (!mFragmentList.isEmpty()) {
            // 视图重建时沿用已有页面,子FragmentManager仍持有这些实例
        } else if (mGalleryStyle == GALLERY_STYLE_TAB) {
            // Tab style puts the picture page at position 0 and the MV page at position 1; the MV
            // page gets mv_info only when mAlbumBean was found.
            GallerySubFragment galleryFragment = new GallerySubFragment();
            Bundle args = new Bundle();
            if (mAlbumBean != null) {
                args.putSerializable("mv_info", mAlbumBean);
            }
            // The cast below needs the instantiated MVSubFragment to implement
            // IGalleryFragmentCallback; otherwise a ClassCastException is thrown.
            Fragment mvFragment = Fragment.instantiate(getActivitySafely(),MVSubFragment.class.getName(),args);
            mFragmentList.add(galleryFragment);
            mFragmentList.add(mvFragment);
            mGalleryCallbacks.add(galleryFragment);
            mGalleryCallbacks.add((IGalleryFragmentCallback) mvFragment);
        } else if (mGalleryStyle == GALLERY_STYLE_MV_ONLY) {
            // MV-only style marks the page through mv_gallery_only; it is the only page, at
            // position 0.
            Bundle args = new Bundle();
            args.putBoolean("mv_gallery_only", true);
            Fragment mvFragment = Fragment.instantiate(getActivitySafely(),MVSubFragment.class.getName(),args);
            mFragmentList.add(mvFragment);
            mGalleryCallbacks.add((IGalleryFragmentCallback) mvFragment);
        } else {
            // Any other style value, picture-only included, gets only the picture page.
            GallerySubFragment galleryFragment = new GallerySubFragment();
            mFragmentList.add(galleryFragment);
            mGalleryCallbacks.add(galleryFragment);
        }

        // Pushes the current limit to every page: 9 unless setMaxSelectedCount ran earlier.
        for (int i = 0; i < mGalleryCallbacks.size(); i++) {
            mGalleryCallbacks.get(i).setMaxSelectedCount(mMaxPhotoCount);
        }

        mViewPager = (ViewPager) findViewById(R.id.vp_gallery);
        // The child manager is used because the pages are nested in this fragment; the adapter
        // keeps a reference to mFragmentList itself.
        mAdapter = new TabFragmentAdapter(getChildFragmentManager(), mFragmentList);
        // A limit equal to the page count (1 or 2) keeps every page alive while another page is on
        // screen.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 6700, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 6700, new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    // Turns the pager position into the tab index that onTabSelected expects; in
                    // MV-only style position 0 holds the MV page, so it becomes 1.
                    int selectTabType;
                    if (mGalleryStyle == GALLERY_STYLE_TAB) {
                        selectTabType = i;//0下标也是相册
                    } else if (mGalleryStyle == GALLERY_STYLE_GALLERY_ONLY) {
                        selectTabType = 0;//相册
                    } else if (mGalleryStyle == GALLERY_STYLE_MV_ONLY) {
                        selectTabType = 1;//sd
                    } else {
                        selectTabType = 0;
                    }
                    // The raw position is stored, and the selection methods below use it to choose
                    // a callback.
                    mCurrTabIndex = i;
                    onTabSelected(selectTabType);
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Marks the starting tab directly with mIsTabClick false; MV-only style maps to tab index
        // 1, as in onPageSelected, and every other style maps to 0.
        int index ;
        if (mGalleryStyle == GALLERY_STYLE_TAB) {
            index = 0;
        } else if (mGalleryStyle == GALLERY_STYLE_GALLERY_ONLY) {
            index = 0;
        } else if (mGalleryStyle == GALLERY_STYLE_MV_ONLY) {
            index = 1;
        } else {
            index = 0;//相册
        }
        onTabSelected(index);
    }

    /**
     * 切换tab
     * @param index
     */
    private void switchTab(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 6672, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 6672, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Calls made before initViewPager, with an index past the last page, or for the page
        // already shown, are ignored.
        // mIsTabClick is set before setCurrentItem so that the onPageSelected it triggers logs the
        // change as a click.
        if (mAdapter != null) {
            if (index >= mAdapter.getCount() || index == mViewPager.getCurrentItem()) {
                return;
            }
            mIsTabClick = true;//tab click
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     *
     * @param index 相册:0 ,sd : 1
     */
    private void onTabSelected(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 6673, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 6673, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Indices other than 0 and 1 leave mCurrTabType unchanged.
        if (index == 0) {//相册
            mCurrTabType = GALLERY_TAB_TYPE_GALLERY;
        } else if (index == 1) {//sd
            mCurrTabType = GALLERY_TAB_TYPE_MV;
        }

        // Colors and statistics apply only in tab style, where the strip is visible.
        if (mGalleryStyle == GALLERY_STYLE_TAB) {
            if (index == 0) {
                mTvGallery.setTextColor(getResources().getColor(R.color.global_ffff4338));
                mTvMv.setTextColor(getResources().getColor(R.color.global_ff666666));
                mVIndicatorGallery.setVisibility(View.VISIBLE);
                mVIndicatorMv.setVisibility(View.INVISIBLE);
            } else if (index == 1) {
                mTvGallery.setTextColor(getResources().getColor(R.color.global_ff666666));
                mTvMv.setTextColor(getResources().getColor(R.color.global_ffff4338));
                mVIndicatorGallery.setVisibility(View.INVISIBLE);
                mVIndicatorMv.setVisibility(View.VISIBLE);
            }
            ContentValues values = new ContentValues();
            // type is 0 for a switchTab click and 1 for a swipe or the initial selection; for
            // example, tapping the MV tab logs the MV enter event with type 0, and swiping back
            // logs the picture event with type 1.
            values.put("type", mIsTabClick ? 0 : 1);
            if (index == 0) {
                StatisticsUtil.ALL.onEvent(R.string.um_client_album_tab_pic_click, values);
            } else {
                StatisticsUtil.ALL.onEvent(R.string.um_client_album_tab_mv_enter, values);
            }
        }
        // Cleared in every style, so the click flag never carries over to a later selection.
        mIsTabClick = false;
    }

    //tab adapter
    class TabFragmentAdapter extends FragmentPagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Replaced by the constructor's list; the empty list is only the initial value.
         */
        List<Fragment> fragmentList = new ArrayList<>();

        public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }
        @Override
        public Fragment getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6701, new Class[]{Integer.TYPE}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6701, new Class[]{Integer.TYPE}, Fragment.class);
            }

            // FragmentPagerAdapter asks for an item only when the child manager has no fragment
            // for that position, so returning the kept instance covers both the first build and a
            // rebuild.
            return fragmentList.get(position);
        }
        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6702, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6702, new Class[0], Integer.TYPE)).intValue();
            }
            return fragmentList.size();
        }
    }


    private void initHeader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6674, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6674, new Class[0], Void.TYPE);
            return;
        }
        mHeader = findViewById(R.id.header);
        mHeaderBackBtn = findViewById(R.id.back);
        mHeaderAlbumBtn= findViewById(R.id.album);
        mHeaderNext = findViewById(R.id.rl_next);

        mHeaderNext.setVisibility(View.GONE);//隐藏

        // The header container gets the listener too, but onClick acts only on the album and back
        // ids, so taps on the header itself do nothing.
        mHeader.setOnClickListener(this);
        mHeaderBackBtn.setOnClickListener(this);
        mHeaderAlbumBtn.setOnClickListener(this);
        findViewById(R.id.view_line).setVisibility(View.GONE);
    }

    /**
     * Returns the picture or MV type after the first onTabSelected, and 0 before it.
     */
    public int getCurrTabType() {
        return mCurrTabType;
    }

    //选中视频/图片个数改变
    @Override
    public void onPhotoSelectedCountChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6695, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6695, new Class[0], Void.TYPE);
            return;
        }
        // Every page must implement IGallerySubRefresh, as the cast here and in the other relay
        // methods requires.
        for (int i = 0; i < mFragmentList.size(); i++) {
            ((IGallerySubRefresh) mFragmentList.get(i)).onPhotoSelectedCountChanged();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6675, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6675, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6676, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6676, new Class[0], Void.TYPE);
            return;
        }
        // Pairs with the registration in initView, so photo events stop once the view is gone.
        super.onDestroyView();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6677, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6677, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // After this, the three selection methods return null or do nothing, because mCurrTabIndex
        // is no longer below the size of the emptied list.
        mGalleryCallbacks.clear();
    }

    /**
     * 全部图片列表初始化
     * @param list
     */
    @Override
    public void onFirstGalleryDataChanged(List<GalleryItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 6678, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 6678, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // An empty or missing list shows the empty state, which also blocks the folder menu;
        // otherwise every page is prepared and then reset, in that order.
        if (ListUtil.isEmpty(list)) {
            showGalleryEmptyState();//相册初始化
        } else {
            hideGalleryEmptyState();
            //准备列表数据,更新状态
            prepareDataList(list);
            notifyResetDatas();

            // The intent's from extra decides how preselected items reach the pages; without an
            // activity or intent none are passed.
            if (getActivitySafely()!= null && getActivitySafely().getIntent()!= null) {
                if ("gallery_from_camera".equals(getActivitySafely().getIntent().getStringExtra("from")) && mPreDatas != null && mPreDatas.size() > 0) {//如果从camera跳转动态相册，把选中的图片传到子fragment
                    for (int i = 0; i < mFragmentList.size(); i++) {
                        ((BaseCallbackFragment) mFragmentList.get(i)).setPreDatas(mPreDatas);//缓存动态相册选中图片
                    }
                    onPhotoSelectedCountChanged();//检查选中图片数量
                } else if ("gallery_from_home".equals(getActivitySafely().getIntent().getStringExtra("from"))) {//动态相册传入
                    onPhotoSelectedCountChanged();//检查选中图片数量
                } else if (mPreDatas != null && mPreDatas.size() > 0) {
                    // For any other source, each preselected item is replaced by the loaded item
                    // with the same path, and unmatched ones are dropped. Example: paths [a, c]
                    // against loaded items [a, b, c] give the loaded a and c, in preselected
                    // order; a path that appears twice in the loaded list is added twice.
                    List<GalleryItem> items = new ArrayList<>();
                    for (GalleryItem preData : mPreDatas) {
                        for (GalleryItem galleryItem : list) {
                            if (preData.path.equals(galleryItem.path)) {
                                items.add(galleryItem);
                            }
                        }
                    }
                    for (int i = 0; i < mFragmentList.size(); i++) {
                        ((BaseCallbackFragment) mFragmentList.get(i)).setPreDatas(items);
                    }
                    onPhotoSelectedCountChanged();
                }
            }
        }
    }

    @Override
    public void onGalleryDataChanged(List<GalleryItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 6679, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 6679, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty list changes nothing here; unlike onFirstGalleryDataChanged, this method
        // never shows the empty state.
        if (list != null && list.size() > 0) {
            //准备列表数据,更新状态
            prepareDataList(list);
            notifyResetDatas();
            if (mCallback != null) {
                // After a refresh the bottom area is shown again, as goToBack does when it closes
                // the folders.
                mCallback.onCallBottom(true);
            }
        }
    }

    private void prepareDataList(List<GalleryItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 6680, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 6680, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Forwards to notifyPrepareDataList, which hands the same list to every page.
        notifyPrepareDataList(list);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6681, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6681, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.album) {
            goToMenu();//菜单显示/隐藏
        } else if (id == R.id.back) {
            goToBack();//返回
        }
    }

    /**
     * 显示相册夹
     */
    private void goToMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6682, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6682, new Class[0], Void.TYPE);
        } else if (mGalleryEmptyShowing) {
            toastShort("您的相册还没有照片，不能切换");
        } else {
            // The album button's selected state tells whether the folders are open: unselected
            // opens them and reports false to onCallBottom, selected closes them and reports true.
            boolean selected = mHeaderAlbumBtn.isSelected();
            if (!selected) {//下一次显示相册夹
                mMenu.showFolders();
            } else {//下一次显示bottom
                mMenu.hideFolders();
            }
            if (mCallback != null) {
                mCallback.onCallBottom(selected);
            }
        }
    }

    /**
     * 返回
     */
    private void goToBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6683, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6683, new Class[0], Void.TYPE);
        } else if (mMenu.isShowing()) {
            mMenu.hideFolders();//隐藏相册夹,下一次显示bottom
            if (mCallback != null) {
                mCallback.onCallBottom(true);//下一次显示bottom
            }
        } else {
            // Otherwise the screen is left through mCallback, and then shared paster data is
            // cleared for the one-key-use entry.
            if (mCallback != null) {
                mCallback.onCallBack();
            }
            resetGlobalPasterDatas();
        }
    }

    //拍照回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumTakePhotoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6684, new Class[]{AlbumTakePhotoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 6684, new Class[]{AlbumTakePhotoEvent.class}, Void.TYPE);
        } else if (event != null) {
            hideGalleryEmptyState();//显示照片部分
            if (mMenu != null) {
                mMenu.onUserTakePicture(event);//拍照回调
            }
            notifyDataChanged();//照片内容更新
        }
    }

    /**
     * Read only in tab style, when initViewPager builds the MV page's arguments; a non-null
     * mv_info argument replaces it first, and a call made after the pages are built has no effect
     * on them.
     */
    public void setAlbumBean(BeanGalleryInit.DataBean.AlbumBean albumBean){
        mAlbumBean=albumBean;
    }

    @Override
    public void setMaxSelectedCount(int maxSelectedCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxSelectedCount)}, this, changeQuickRedirect, false, 6685, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxSelectedCount)}, this, changeQuickRedirect, false, 6685, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Pages created later get mMaxPhotoCount in initViewPager, so storing it here covers calls
        // made before the pages exist.
        for (int i = 0; i < mGalleryCallbacks.size(); i++) {
            mGalleryCallbacks.get(i).setMaxSelectedCount(maxSelectedCount);
        }
        mMaxPhotoCount = maxSelectedCount;
    }

    @Override
    public void setPreDatas(List<GalleryItem> preDatas) {
        // Read only by onFirstGalleryDataChanged, so it must be set before the first data load to
        // take effect.
        mPreDatas = preDatas;
    }

    @Override
    public List<GalleryItem> getAllItemList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6686, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6686, new Class[0], List.class);
        }
        // Asks only the current page; returns null when mCurrTabIndex has no callback, for example
        // after onDestroy clears the list.
        return mCurrTabIndex < mGalleryCallbacks.size() ? mGalleryCallbacks.get(mCurrTabIndex).getAllItemList() : null;
    }

    @Override
    public List<GalleryItem> getSelectedItemList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6687, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6687, new Class[0], List.class);
        }
        return mCurrTabIndex < mGalleryCallbacks.size() ? mGalleryCallbacks.get(mCurrTabIndex).getSelectedItemList() : null;
    }

    @Override
    public void setSelectedItemList(List<GalleryItem> selectedItemList) {
        if (PatchProxy.isSupport(new Object[]{selectedItemList}, this, changeQuickRedirect, false, 6688, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedItemList}, this, changeQuickRedirect, false, 6688, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Like the getters, this reaches only the current page and does nothing when its index has
        // no callback.
        if (mCurrTabIndex < mGalleryCallbacks.size()) {
            mGalleryCallbacks.get(mCurrTabIndex).setSelectedItemList(selectedItemList);
        }
    }

    @Override
    public void scrollToTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6689, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6689, new Class[0], Void.TYPE);
            return;
        }
        // The loop is bounded by mGalleryCallbacks but indexes mFragmentList; both lists are
        // filled in pairs, so every page is reached until onDestroy empties the callbacks.
        for (int i = 0; i < mGalleryCallbacks.size(); i++) {
            ((BaseCallbackFragment) mFragmentList.get(i)).scrollToTop();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6690, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6690, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (mMenu != null && mMenu.isShowing()) {
            goToBack();
            return true;
        }
        return super.onBackPressed();
    }

    //一键使用进入时,返回时清空全局贴纸数据
    private void resetGlobalPasterDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6691, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6691, new Class[0], Void.TYPE);
            return;
        }
        // Only the one-key-use entry clears these shared static fields; other entries leave them
        // as they are.
        if ("camera_from_one_key_use".equals(mCallback.getFrom())) {
            // The tag list is emptied before the field is set to null, so any other holder of the
            // same list also sees it empty.
            if (BigObject.Tag.sPhotoTag != null) {
                BigObject.Tag.sPhotoTag.clear();
            }
            BigObject.Tag.sPhotoTag = null;
            BigObject.sPassToPublicPasters = null;
            BigObject.sPassToPublicArtTexts = null;
        }
    }

    @Override
    public void showGalleryEmptyState() {//无照片情况下
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6692, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6692, new Class[0], Void.TYPE);
            return;
        }
        // The flag is set before the pages are told, and goToMenu checks it.
        mGalleryEmptyShowing = true;
        for (int i = 0; i < mFragmentList.size(); i++) {
            ((IGallerySubRefresh) mFragmentList.get(i)).showGalleryEmptyState();
        }
    }

    @Override
    public void hideGalleryEmptyState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6693, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6693, new Class[0], Void.TYPE);
            return;
        }
        // Cleared so that goToMenu can open the folders again.
        mGalleryEmptyShowing = false;
        for (int i = 0; i < mFragmentList.size(); i++) {
            ((IGallerySubRefresh) mFragmentList.get(i)).hideGalleryEmptyState();
        }
    }

    @Override
    public void notifyPrepareDataList(List<GalleryItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 6694, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 6694, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Pages receive the same list instance, in pager order.
        for (int i = 0; i < mFragmentList.size(); i++) {
            ((IGallerySubRefresh) mFragmentList.get(i)).notifyPrepareDataList(list);
        }
    }

    @Override
    public void notifyResetDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6696, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6696, new Class[0], Void.TYPE);
            return;
        }
        // Sent after notifyPrepareDataList on every data load, so each page resets against the
        // list it was just given.
        for (int i = 0; i < mFragmentList.size(); i++) {
            ((IGallerySubRefresh) mFragmentList.get(i)).notifyResetDatas();
        }
    }

    @Override
    public void notifyDataChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6697, new Class[0], Void.TYPE);
            return;
        }
        // Used after a photo is taken, once the menu has received the new photo.
        for (int i = 0; i < mFragmentList.size(); i++) {
            ((IGallerySubRefresh) mFragmentList.get(i)).notifyDataChanged();
        }
    }
}
