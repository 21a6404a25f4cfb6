/*
 * Runs a paster mall screen with two modes. In browse mode a horizontal title strip and a
 * ViewPager switch between six fixed pages. In search mode an overlay shows suggestions, hot and
 * recent keywords and a paged grid of results. initView wires the views, builds the pages and
 * their pager adapter, then asks the server for the navigation titles and falls back to the copy
 * cached in PasterInfo. Title taps and pager swipes both go through switchToPage, which keeps
 * mCurPosition, the title highlight, the pager and PageTracer in step. Touching the search box
 * enters search mode, typing fetches suggestions, and picking a word or pressing Enter runs
 * switchToSearchPageAndSearch, which resets paging and calls startToSearch.
 */
package com.bellaza.infashion.module.paster.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.adapter.PasterSearchAdapter;
import com.bellaza.app.pastermall.page.PasterMallMyPage;
import com.bellaza.app.pastermall.page.PasterMallPageRecommend2;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Series_Paster;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.lib.bean.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.lib.bean.paster.event.ModifyPasterFavoriteEvent;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.function.PageRouteStatisticHelper;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.FlowLayout;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.paster.abstracts.Pageble;
import com.bellaza.infashion.module.paster.adapter.PasterKeywordSearchAdapter;
import com.bellaza.infashion.module.paster.adapter.PasterMallPagerAdapterEvo;
import com.bellaza.infashion.module.paster.adapter.PasterMallTitleRecyclerAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_Keyword_Result;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_Mall_Nav;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_Search_Result;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Hot_Search;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Mall_Title_Item;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Mall_Nav;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_Mall_Recent_Search;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_Mall_Title;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.event.FinishPasterMallActivityEvent;
import com.bellaza.infashion.module.paster.fragment.page.BasePage;
import com.bellaza.infashion.module.paster.fragment.page.PagePasterMallCartoon;
import com.bellaza.infashion.module.paster.fragment.page.PagePasterMallNormalV230;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.module.paster.utils.CommonUtils;
import com.bellaza.infashion.module.paster.view.ClearEditText;
import com.bellaza.infashion.module.paster.view.HorizontalRecyclerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Index i of mPages, pager item i and title item i all refer to the same page. addDefaultPage
 * fixes the order: my, recommend, decorate, cartoon, text, theme. resetPages, statistic and
 * testTitles all rely on that order. Every method first checks PatchProxy and, when it reports
 * support, hands the call to PatchProxy.accessDispatch and skips its own body.
 */
public class PasterMallFragmentV220 extends PasterMallFragment {

    /**
     * Static hook passed to every PatchProxy.isSupport and accessDispatch call in this class,
     * together with that call's method id and argument types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled once by addDefaultPage with six pages and never reordered in this class, so positions
     * stay valid for the life of the fragment. It is empty until setDataToView runs, so any
     * lifecycle loop before then does nothing.
     */
    private List<Pageble> mPages = new ArrayList<Pageble>();
    private ViewPager mPager;
    private PasterMallPagerAdapterEvo mPagerAdapter;
    private HorizontalRecyclerView mRecyclerTitle;
    private PasterMallTitleRecyclerAdapter mRecyclerAdapter;
    /**
     * Index of the page being shown. initView sets it from mDefaultPosition, and after that only
     * switchToPage changes it. Both listeners compare against it so that selecting the page
     * already shown does not switch again.
     */
    private int mCurPosition = 0;
    private LinearLayoutManager mRecyclerLayoutManager;
    private boolean mPagerInit;
    //搜索页面

    private View mLayoutContent;
    /**
     * Shown instead of mLayoutContent while mIsInSearchMode is true. switchToSearch and the cancel
     * button swap the two.
     */
    private View mLayoutContentSearch;
    private LinearLayout mLayoutSearch;
    /**
     * Holds the hot-search tags built from mNavData.keyword by setupDefaultSeachPage.
     */
    private FlowLayout mFlowLayout;
    private ClearEditText mSearchBox;
    private TextView mTvHotSearch;
    private SwipeRefreshLayoutIn mSrlSearch;
    private RecyclerView mRvSearch;
    private GridLayoutManager mLayoutManager;
    /**
     * Suggestion list. It is shown when the suggest request returns words and hidden when a word
     * is picked, on Enter, or when the box becomes empty.
     */
    private ListView mListView;
    private PasterKeywordSearchAdapter mKeywordAdapter;
    private PasterSearchAdapter mSearchResultAdapter;
    /**
     * Latest text of the search box, written by afterTextChanged and by tag and suggestion clicks
     * before they call setText. Because it is set first, the echoed afterTextChanged sees the same
     * text and skips a suggestion request. It is also sent as the keyword of the seaclick report.
     */
    private String mKeyword;
    private View mViewSearchCancel;

    private TextView mTvSearchTip;
    /**
     * Holds the recent-search tags read from PasterInfo.
     */
    private FlowLayout mNewsetLayout;


    /**
     * Navigation data from the last successful navbar response. It stays null when the titles come
     * from the cache, and then the hot-search section stays hidden.
     */
    private Bean_Data_Paster_Mall_Nav mNavData;
    private boolean mIsHasNewGift;
    private boolean mIsHasNewPlayFavourite;
    /**
     * True between switchToSearch and the cancel button's click. It decides whether back and
     * cancel leave search mode or leave the screen.
     */
    private boolean mIsInSearchMode = false;
    /**
     * Next result page to request, starting at 1. Each new search resets it to 1, and only an
     * accepted success response advances it. A failed request therefore leaves it unchanged and is
     * retried with the same number.
     */
    private int page = 1;
    /**
     * Term of the result search in progress. startToSearch callbacks drop any response whose term
     * differs from it.
     */
    private String keyword = "";
    /**
     * Text last sent for suggestions. It is recorded when the suggest response arrives, even if
     * that response holds no words. It is sent as searchword with search and click requests and
     * cleared on cancel.
     */
    private String mSearchWord;

    @Override
    public View inflateFragment(ViewGroup vp) {
        if (PatchProxy.isSupport(new Object[]{vp}, this, changeQuickRedirect, false, 15498, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{vp}, this, changeQuickRedirect, false, 15498, new Class[]{ViewGroup.class}, View.class);
        }
        return mInflater.inflate(R.layout.paster_fragment_paster_mall, vp, false);
    }

    @Override
    public void initView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15499, new Class[0], Void.TYPE)) {
            mPager = (ViewPager) mVParent.findViewById(R.id.pager_content);
            mRecyclerTitle = (HorizontalRecyclerView) mVParent.findViewById(R.id.recycler_title);
            mLayoutContent = mVParent.findViewById(R.id.layout_content);
            mLayoutContentSearch = mVParent.findViewById(R.id.layout_search_content);
            mLayoutSearch = (LinearLayout) mVParent.findViewById(R.id.layout_search);
            mSearchBox = (ClearEditText) mVParent.findViewById(R.id.searchbox);

            mFlowLayout = (FlowLayout) findViewById(R.id.layout_flow);
            mNewsetLayout = (FlowLayout) mVParent.findViewById(R.id.layout_flow_newest_serach);
            mTvHotSearch = (TextView) findViewById(R.id.hot_search);
            mTvSearchTip = (TextView) findViewById(R.id.search_tip);
            mSrlSearch = (SwipeRefreshLayoutIn) mVParent.findViewById(R.id.srl_paster_search);
            mRvSearch = (RecyclerView) mVParent.findViewById(R.id.rv_paster_search);
            mListView = (ListView) mVParent.findViewById(R.id.keyword_listview);
            mViewSearchCancel = mVParent.findViewById(R.id.btn_cancel);

            // mDefaultPosition is inherited. It must lie in 0..5, because defaultToPage calls
            // mPages.get on it without a bounds check.
            mCurPosition = mDefaultPosition;

            // Stays invisible until the navbar request finishes, successfully or not; both
            // loadTitleBar callbacks then show it.
            mRecyclerTitle.setVisibility(View.INVISIBLE);
            initKeywordWindow();
            initSearchBar();
            initTitleBar();
            setDataToView();
            loadTitleBar();
            defaultToPage(mCurPosition);
            pageAttach();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15499, new Class[0], Void.TYPE);
        }
    }

    /**
     * Binds the suggestion list. A picked word hides the keyboard and is written into the box,
     * with mKeyword set first so the box's watcher does not request suggestions again. The cursor
     * moves to the end, the search runs, the list is hidden and the word is recorded in history.
     */
    private void initKeywordWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15500, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15500, new Class[0], Void.TYPE);
            return;
        }
        mKeywordAdapter = new PasterKeywordSearchAdapter(getActivitySafely());
        mListView.setAdapter(mKeywordAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 15537, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 15537, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                CommonUtils.hideSoftInput((Activity) mActivityContext, mSearchBox);
                mKeyword = (String) parent.getItemAtPosition(position);
                mSearchBox.setText(mKeyword);
                mSearchBox.setSelection(mKeyword.length());
                switchToSearchPageAndSearch(mKeyword);
                mListView.setVisibility(View.GONE);
                saveHistory(mKeyword);
            }
        });
    }

    @Override
    public void resetActivityContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 15501, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 15501, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.resetActivityContext(context);

        if (mSearchResultAdapter != null) {
            mSearchResultAdapter.resetActivityContext(context);
        }
        if (mPages != null) {
            Iterator<Pageble> it = mPages.iterator();
            while (it.hasNext()) {
                ((BasePage) it.next()).resetActivityContext(context);
            }
        }
    }

    /**
     * Builds the pages and the pager. An offscreen limit of 6 keeps every one of the six page
     * views alive on either side, so swiping never recreates them. Views are collected in mPages
     * order, so pager item i is page i.
     */
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15502, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15502, new Class[0], Void.TYPE);
            return;
        }
        mPager.setOffscreenPageLimit(6);
        addDefaultPage();
        mPagerAdapter = new PasterMallPagerAdapterEvo(mApplicationContext);
        List<View> views = new ArrayList<View>();
        for (Pageble page : mPages) {
            views.add(page.getView(mPager));
        }
        mPagerAdapter.addViews(views);
        mPager.setAdapter(mPagerAdapter);
        // The listener is installed before setCurrentItem. Any onPageSelected this triggers finds
        // position equal to mCurPosition, so it only recentres the title strip and does not switch
        // pages.
        mPager.setOnPageChangeListener(mOnPageChangeListener);
        mPager.setCurrentItem(mCurPosition);
    }

    /**
     * Calls onAttach on each page in list order. It runs once, at the end of initView, after the
     * first page has been made visible.
     */
    private void pageAttach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15503, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15503, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < mPages.size(); i++) {
            mPages.get(i).onAttach();
        }
    }

    /**
     * Appends the six pages in fixed order. The strings "1" to "4" are the starting category ids
     * for pages 2 to 5; resetPages replaces them with the server's ids once navbar data is
     * applied.
     */
    private void addDefaultPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15504, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15504, new Class[0], Void.TYPE);
            return;
        }
        PasterMallMyPage page1 = generateMyPage();
        PasterMallPageRecommend2 page2 = generateRecommendPage2();
        PagePasterMallNormalV230 page3 = generateNormal("1", mActivityContext.getString(R.string.pastermall_decorate));
        PagePasterMallCartoon page4 = generateCartoon("2", mActivityContext.getString(R.string.pastermall_cartoon));
        PagePasterMallNormalV230 page5 = generateNormal("3", mActivityContext.getString(R.string.pastermall_text));
        PagePasterMallNormalV230 page6 = generateNormal("4", mActivityContext.getString(R.string.pastermall_theme));
        mPages.add(page1);
        mPages.add(page2);
        mPages.add(page3);
        mPages.add(page4);
        mPages.add(page5);
        mPages.add(page6);
    }

    @NonNull
    private PasterMallMyPage generateMyPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15505, new Class[0], PasterMallMyPage.class)) {
            return (PasterMallMyPage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15505, new Class[0], PasterMallMyPage.class);
        }
        return new PasterMallMyPage(mActivityContext, getFrom());
    }

    /**
     * Sets up the horizontal title strip with the local testTitles list, so titles show before any
     * server data. Title taps go to mOnTitleItemClickListener.
     */
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15506, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15506, new Class[0], Void.TYPE);
            return;
        }
        mRecyclerLayoutManager = new LinearLayoutManager(mApplicationContext);
        mRecyclerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerTitle.setLayoutManager(mRecyclerLayoutManager);
        mRecyclerAdapter = new PasterMallTitleRecyclerAdapter(mApplicationContext);
        mRecyclerAdapter.resetDatas(testTitles());
        mRecyclerAdapter.setOnItemClickLitener(mOnTitleItemClickListener);
        mRecyclerTitle.setAdapter(mRecyclerAdapter);
    }

    /**
     * Shows the starting page. No earlier page receives onInvisible. Its PageTracer entry is added
     * here, replaced by switchToPage on each later move, and removed by onDestroy. Returns early
     * when no pages exist.
     */
    private void defaultToPage(int defaultPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(defaultPosition)}, this, changeQuickRedirect, false, 15507, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(defaultPosition)}, this, changeQuickRedirect, false, 15507, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mPages == null || mPages.isEmpty()) {
            return;
        }
        mRecyclerAdapter.setCurPosition(defaultPosition);
        mPager.setCurrentItem(defaultPosition);
        // Throws for an index outside 0..size-1, because there is no range check here, unlike in
        // switchToPage.
        mPages.get(defaultPosition).onVisible();
        PageTracer.instance().add(PageRouteStatisticHelper.getSubPageName(getClass().getName(), "" + defaultPosition));

    }

    /**
     * Ignores the call unless both indexes lie in 0..size-1. The old page gets onInvisible before
     * mCurPosition changes, and the new page gets onVisible after the pager moves. mCurPosition is
     * set before setCurrentItem so that the resulting onPageSelected sees position == mCurPosition
     * and does not switch a second time.
     */
    private void switchToPage(int curPosition, int toPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(curPosition), new Integer(toPosition)}, this, changeQuickRedirect, false, 15508, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(curPosition), new Integer(toPosition)}, this, changeQuickRedirect, false, 15508, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (curPosition >= 0 && curPosition < mPages.size() && toPosition >= 0 && toPosition < mPages.size()) {
            mPages.get(curPosition).onInvisible();
            mCurPosition = toPosition;
            mRecyclerAdapter.setCurPosition(toPosition);
            mPager.setCurrentItem(toPosition);
            mPages.get(toPosition).onVisible();
            // Swaps the old sub-page name for the new one, for example index 1 for index 3, so the
            // tracer keeps a single entry for this fragment.
            PageTracer.instance().replace(PageRouteStatisticHelper.getSubPageName(getClass().getName(), "" + curPosition), PageRouteStatisticHelper.getSubPageName(getClass().getName(), "" + toPosition));
        }
    }

    private PasterMallTitleRecyclerAdapter.OnItemClickLitener mOnTitleItemClickListener = new PasterMallTitleRecyclerAdapter.OnItemClickLitener() {

        @Override
        public void onItemClick(View view, int position) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 15546, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 15546, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            statistic(position);
            if (mCurPosition != position) {
                switchToPage(mCurPosition, position);
            }
        }

    };

    /**
     * Handles swipes. A new position goes through switchToPage, and the title strip is recentred
     * on every selection, including the ones switchToPage itself causes through setCurrentItem.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15547, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15547, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            if (mCurPosition != position) {
                switchToPage(mCurPosition, position);
            }
            mRecyclerTitle.smoothScrollToCenter(position, mRecyclerLayoutManager);
        }
    };

    //设置 搜索框内的推荐词 以及历史搜索
    private void setupDefaultSeachPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15519, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15519, new Class[0], Void.TYPE);
            return;
        }
        // Both tag sections are rebuilt from scratch on every call, with removeAllViews first, so
        // repeated touches on the box do not duplicate tags. The box hint comes from the same
        // navigation data.
        if (mNavData != null && mNavData.keyword != null) {
            mTvHotSearch.setVisibility(View.VISIBLE);
            mFlowLayout.setVisibility(View.VISIBLE);
            mSearchBox.setHint(mNavData.default_search);
            mFlowLayout.removeAllViews();
            for (final Bean_Data_Hot_Search data : mNavData.keyword) {
                View v = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_hot_search__item, mFlowLayout, false);
                final TextView tv = (TextView) v.findViewById(R.id.tv_tag);
                InViewUtil.setSolidRoundBgIgnoreGender(mActivityContext, tv, R.color.global_ffeeeeee, DisplayUtil.dip2px(mActivityContext, 4.0F));
                tv.setText(data.name);
                // Each tag stores its Bean_Data_Hot_Search as the view tag. The click reads it
                // back, sets mKeyword before setText so no suggestion request fires, and runs the
                // search, which also saves the word to history.
                tv.setTag(data);
                mFlowLayout.addView(v);
                tv.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15541, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15541, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                Bean_Data_Hot_Search tag = (Bean_Data_Hot_Search) v.getTag();

                                mKeyword = tag.name;
                                mSearchBox.setText(mKeyword);
                                mSearchBox.setSelection(tag.name.length());

                                switchToSearchPageAndSearch(tag.name);
                            }
                        }
                );
            }

            FontUtil.apply(mFlowLayout);

        } else {
            mTvHotSearch.setVisibility(View.GONE);
            mFlowLayout.setVisibility(View.GONE);
        }

        // Recent searches come from PasterInfo, newest first as saveHistory stores them. The
        // section and the tip label are shown only when at least one word exists.
        Bean_Preference_Mall_Recent_Search recent = PasterInfo.instance(mApplicationContext).getRecentSearch();

        if (recent != null && recent.keys.size() > 0) {
            mNewsetLayout.setVisibility(View.VISIBLE);
            mNewsetLayout.removeAllViews();
            for (final String tagText : recent.keys) {

                View v = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_hot_search__item, mNewsetLayout, false);
                final TextView tv = (TextView) v.findViewById(R.id.tv_tag);
                InViewUtil.setSolidRoundBgIgnoreGender(mActivityContext, tv, R.color.global_ffeeeeee, DisplayUtil.dip2px(mActivityContext, 4.0F));

                tv.setText(tagText);
                tv.setTag(tagText);
                mNewsetLayout.addView(v);

                tv.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15542, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15542, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                String tag = (String) v.getTag();

                                mKeyword = tag;
                                mSearchBox.setText(mKeyword);
                                mSearchBox.setSelection(tag.length());

                                switchToSearchPageAndSearch(tag);
                                ContentValues values = new ContentValues();
                                values.put("text", tag);
                                // Unlike a hot-tag tap, a history tap also sends a statistics
                                // event carrying the tapped text.
                                StatisticsUtil.ALL.onEvent(R.string.um_client_search_searchhistory_click, values);
                            }
                        }
                );
            }
            mTvSearchTip.setVisibility(View.VISIBLE);
            // The tip label serves as the section title here. switchToSearchPageAndSearch and
            // startToSearch later overwrite it with result text.
            mTvSearchTip.setText(R.string.pastermall_newest_search);
        } else {
            mNewsetLayout.setVisibility(View.GONE);
            mTvSearchTip.setVisibility(View.GONE);
        }

    }

    /**
     * Requests the navigation titles. A usable response replaces the titles, updates the page
     * categories, caches the data in PasterInfo and keeps it in mNavData for the hot-search
     * section and the hint. Any other outcome falls back to the cached titles. Both callbacks
     * check validate() first, so a finishing or missing activity gets no view updates.
     */
    private void loadTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15513, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15513, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/navbar");
        launcher.excute(Bean_Base_Paster_Mall_Nav.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 15539, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 15539, new Class[]{Object.class}, Void.TYPE);
                } else if (!validate()) {
                    mRecyclerTitle.setVisibility(View.VISIBLE);
                    Bean_Base_Paster_Mall_Nav bean = (Bean_Base_Paster_Mall_Nav) response;
                    // Falls back to the cache when succ is false, data or nav is missing, or the
                    // nav list is empty.
                    if (!bean.succ || bean.data == null || bean.data.nav == null || bean.data.nav.size() == 0) {
                        loadTitleBarFromLocal();
                    } else {
                        mIsHasNewGift = bean.data.gift;
                        mRecyclerAdapter.resetDatas(bean.data.nav);
                        resetPages(bean.data.nav);
                        PasterInfo.instance(mApplicationContext).getMallTitle().data = bean.data;
                        PasterInfo.instance(mApplicationContext).saveMallTitle();
                        mNavData = bean.data;
                        mSearchBox.setHint(mNavData.default_search);
                    }
                }
            }

            @Override
            public void doFailure(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 15540, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 15540, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                } else if (!validate()) {
                    mRecyclerTitle.setVisibility(View.VISIBLE);
                    loadTitleBarFromLocal();
                }
            }
        });
    }

    /**
     * Copies server category ids and names into pages by position: item i updates mPages[i]. Only
     * indexes 2, 4 and 5 (normal pages) and 3 (cartoon) are updated. An item counts only if it is
     * non-null, has a name and an id, and has type "2". Items at 0 and 1 never change a page.
     * Example: an item at index 3 with id "9" and type "2" sets the cartoon page's category id to
     * "9".
     */
    private void resetPages(List<Bean_Data_Mall_Title_Item> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 15514, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 15514, new Class[]{List.class}, Void.TYPE);
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Bean_Data_Mall_Title_Item item = items.get(i);
            if (item == null || TextUtils.isEmpty(item.name) || TextUtils.isEmpty(item.id) || !"2".equals(item.type)) {
                continue;
            }
            Pageble page = mPages.get(i);
            if (i == 2 || i == 4 || i == 5) {
                if (page instanceof PagePasterMallNormalV230) {
                    ((PagePasterMallNormalV230) page).setCateId(item.id);
                    ((PagePasterMallNormalV230) page).setCateName(item.name);
                }
            }
            if (i == 3) {
                if (page instanceof PagePasterMallCartoon) {
                    ((PagePasterMallCartoon) page).setCateId(item.id);
                    ((PagePasterMallCartoon) page).setCateName(item.name);
                }
            }
        }
    }

    /**
     * Returns true when the host activity is null or finishing, meaning a callback must leave the
     * UI alone. Callers go on only when it returns false.
     */
    private boolean validate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15515, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15515, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mActivityContext == null) {
            return true;
        }
        if (mActivityContext != null && ((Activity) mActivityContext).isFinishing()) {
            return true;
        }
        return false;
    }

    private PasterMallPageRecommend2 generateRecommendPage2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15516, new Class[0], PasterMallPageRecommend2.class)) {
            return (PasterMallPageRecommend2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15516, new Class[0], PasterMallPageRecommend2.class);
        }
        // Passes the base class's value and face count at creation; onCreateView sets both again
        // on the same page.
        PasterMallPageRecommend2 page = new PasterMallPageRecommend2(mActivityContext);
        page.setGetValue(getGetValue());
        page.setFaceCount(getFaceCount());
        return page;
    }

    private PagePasterMallCartoon generateCartoon(String index, String title) {
        if (PatchProxy.isSupport(new Object[]{index, title}, this, changeQuickRedirect, false, 15517, new Class[]{String.class, String.class}, PagePasterMallCartoon.class)) {
            return (PagePasterMallCartoon) PatchProxy.accessDispatch(new Object[]{index, title}, this, changeQuickRedirect, false, 15517, new Class[]{String.class, String.class}, PagePasterMallCartoon.class);
        }
        // Builds a cartoon page with a starting category id, display name and the getFrom()
        // source.
        PagePasterMallCartoon page = new PagePasterMallCartoon(mActivityContext);
        page.setCateId(index);
        page.setCateName(title);
        page.setFrom(getFrom());
        return page;
    }

    private PagePasterMallNormalV230 generateNormal(String index, String title) {
        if (PatchProxy.isSupport(new Object[]{index, title}, this, changeQuickRedirect, false, 15518, new Class[]{String.class, String.class}, PagePasterMallNormalV230.class)) {
            return (PagePasterMallNormalV230) PatchProxy.accessDispatch(new Object[]{index, title}, this, changeQuickRedirect, false, 15518, new Class[]{String.class, String.class}, PagePasterMallNormalV230.class);
        }
        // Builds a normal page the same way as generateCartoon; addDefaultPage uses it for the
        // decorate, text and theme positions.
        PagePasterMallNormalV230 page = new PagePasterMallNormalV230(mActivityContext);
        page.setCateId(index);
        page.setCateName(title);
        page.setFrom(getFrom());
        return page;
    }

    private boolean loadTitleBarFromLocal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15520, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15520, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Applies the cached nav list, if any, to the titles and pages and reports whether it did.
        // Callers ignore the result, so with no cache the testTitles titles and the default
        // category ids stay in place.
        Bean_Preference_Mall_Title title = PasterInfo.instance(mApplicationContext).getMallTitle();
        if (title.data != null && title.data.nav != null) {
            mRecyclerAdapter.resetDatas(title.data.nav);
            resetPages(title.data.nav);

            return true;
        }
        return false;
    }

    /**
     * Logs every call, but changes the screen only on the first call while not in search mode.
     * That call swaps the layouts, hides the back button, focuses the box and opens the soft
     * keyboard. Later touches while already searching change nothing here.
     */
    private void switchToSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15521, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_search20);
        if (!mIsInSearchMode) {

            mLayoutContentSearch.setVisibility(View.VISIBLE);
            mLayoutContent.setVisibility(View.GONE);
            mViewSearchCancel.setVisibility(View.VISIBLE);
            mVParent.findViewById(R.id.actionbar_btn_back).setVisibility(View.GONE);
            mIsInSearchMode = true;
            mSearchBox.requestFocus();
            InputMethodManager imm = (InputMethodManager) mSearchBox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mSearchBox, 0);
        }
    }

    /**
     * Asks the server for suggestions for the typed text; a null keyword is sent as empty text.
     */
    private void searchKeyword(final String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 15522, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 15522, new Class[]{String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/suggest");
        launcher.putParam("keyword", keyword == null ? "" : keyword);
        launcher.excute(Bean_Base_Paster_Keyword_Result.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 15543, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 15543, new Class[]{Object.class}, Void.TYPE);
                } else if (!validate()) {
                    Bean_Base_Paster_Keyword_Result base = (Bean_Base_Paster_Keyword_Result) response;
                    // Recorded before the empty check, so a word with no suggestions still becomes
                    // the searchword of the next search request.
                    mSearchWord = keyword;
                    // An empty suggestion list leaves the list view as it was, without hiding or
                    // refilling it.
                    if (base.data == null || base.data.suggest == null || base.data.suggest.isEmpty()) {
                        return;
                    }
                    mKeywordAdapter.setKeyWord(keyword);
                    mKeywordAdapter.resetDatas(base.data.suggest);
                    mListView.setVisibility(View.VISIBLE);
                }
            }

            // Failures are ignored, so the list keeps whatever suggestions it showed before.
            @Override
            public void doFailure(int code, String message) {
            }
        });
    }

    /**
     * Requests one result page for keyword, with the current page number and mSearchWord.
     * requestPage captures page at send time. A response is applied only if no new search has
     * reset page since then and keyword is still the active term; otherwise it is dropped, spinner
     * and all.
     */
    private void startToSearch(final String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 15523, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 15523, new Class[]{String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/search");
        launcher.putParam("keyword", keyword == null ? "" : keyword);
        launcher.putParam("searchword", mSearchWord);
        launcher.putParam("page", page + "");
        final int requestPage = page;
        launcher.excute(Bean_Base_Paster_Search_Result.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 15544, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 15544, new Class[]{Object.class}, Void.TYPE);
                } else if (!validate() && requestPage == page && TextUtils.equals(keyword, PasterMallFragmentV220.this.keyword)) {
                    mSrlSearch.setVisibility(View.VISIBLE);
                    Bean_Base_Paster_Search_Result base = (Bean_Base_Paster_Search_Result) response;
                    if (base.data != null && base.data.paster != null) {
                        if (!TextUtils.isEmpty(base.data.count)) {
                            // The count from the server is formatted into the result tip,
                            // replacing the plain result label set by switchToSearchPageAndSearch.
                            String fmt = String.format(mActivityContext.getString(R.string.pastermall_search_correlation_result), base.data.count);
                            mTvSearchTip.setVisibility(View.VISIBLE);
                            mTvSearchTip.setText(fmt);
                        }
                        List<Bean_Data_Paster_Series_Paster> list = base.data.paster;
                        // The first page replaces the grid's items; later pages are appended to
                        // them.
                        if (page == 1) {
                            mSearchResultAdapter.resetDatas(list);
                        } else {
                            mSearchResultAdapter.addDatas(list);
                        }
                        ContentValues values = new ContentValues();
                        values.put("content", keyword);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_tiezhi_shop_search_resultpage, values);
                    } else if (page == 1) {
                        mSearchResultAdapter.clear();
                    } else {
                        mSrlSearch.setRefreshingDownAble(false);
                        mSearchResultAdapter.loadComplete();

                    }
                    mSrlSearch.setRefreshingDown(false);

                    // page advances only here, after an accepted response. Example: page 1 returns
                    // 12 items, so page becomes 2, and because 12 < 20, page 2 is requested at
                    // once with the spinner shown. Had page 1 returned 20 or more, page 2 would
                    // wait for a pull-up. The check fires only at page 2, so it chains at most one
                    // extra request.
                    page++;
                    // the first page was short, fetch the next one right away
                    if (page == 2 && mSearchResultAdapter.getList().size() < 20) {
                        mSrlSearch.setRefreshingDown(true);
                        startToSearch(keyword);
                    }
                }
            }

            @Override
            public void doFailure(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 15545, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 15545, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    // Only the spinner stops; page is unchanged, so the next pull-up retries the
                    // same page.
                    mSrlSearch.setRefreshingDown(false);
                }
            }
        });
    }

    /**
     * Sends one statistics event per title index. Index 1 and any index above 5 send nothing.
     */
    private void statistic(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15524, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15524, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        switch (position) {
            case 0:
                statistics(R.string.um_tiezhi_my_click30);
                break;
            case 2:
                statistics(R.string.um_tiezhi_decorate_click30);
                break;
            case 3:
                statistics(R.string.um_tiezhi_cartoon_click30);
                break;
            case 4:
                statistics(R.string.um_tiezhi_wenzi_click30);
                break;
            case 5:
                statistics(R.string.um_tiezhi_zhuti_click30);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps at most seven recent keywords, newest first and without duplicates; empty keywords are
     * ignored. Example with seven saved, [a,b,c,d,e,f,g]: searching "h" drops g and gives
     * [h,a,b,c,d,e,f], while searching "c" moves it and gives [c,a,b,d,e,f,g]. With fewer than
     * seven, a repeated word moves to the front and a new word is added there.
     */
    private void saveHistory(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 15510, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 15510, new Class[]{String.class}, Void.TYPE);
        } else {
            if (!TextUtils.isEmpty(keyword)) {
                List<String> keys = PasterInfo.instance(mApplicationContext).getRecentSearch().keys;
                if (keys.size() >= 7) {
                    // When more than seven are stored, only this seven-item view is edited and
                    // saved, so the extra entries are dropped.
                    keys = keys.subList(0, 7);
                    if (keys.contains(keyword)) {
                        keys.remove(keyword);
                    } else {
                        keys.remove(keys.size() - 1);
                    }
                } else {
                    if (keys.contains(keyword)) {
                        keys.remove(keyword);
                    }
                }
                keys.add(0, keyword);
                PasterInfo.instance(mApplicationContext).saveRecentSearch(keys);
            }
        }
    }

    private void statistics(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 15525, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 15525, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Sends a statistics event named by a string resource id.
        StatisticsUtil.ALL.onEvent(resId);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15526, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15526, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        for (Pageble page : mPages) {
            page.onResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15527, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15527, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        for (Pageble page : mPages) {
            page.onPause();
        }
    }

    /**
     * Removes this fragment with commitAllowingStateLoss, so the removal also goes through after
     * state has been saved. An IllegalStateException from the transaction is printed and ignored.
     * FinishPasterMallActivityEvent is posted either way.
     */
    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15528, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15528, new Class[0], Void.TYPE);
            return;
        }
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        EventBus.getDefault().post(new FinishPasterMallActivityEvent());
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15529, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15529, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mIsInSearchMode) {
            mViewSearchCancel.performClick();
            return true;
        } else {
            goBack();
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15530, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15530, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 15531, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 15531, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View v = super.onCreateView(inflater, container, savedInstanceState);
        for (int i = 0; i < mPages.size(); i++) {
            mPages.get(i).onAttach();
            if (mPages.get(i) instanceof PasterMallPageRecommend2) {
                ((PasterMallPageRecommend2) mPages.get(i)).setFaceCount(getFaceCount());
                ((PasterMallPageRecommend2) mPages.get(i)).setGetValue(getGetValue());
            }
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15532, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15532, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        for (int i = 0; i < mPages.size(); i++) {
            mPages.get(i).onDetach();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15533, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15533, new Class[0], Void.TYPE);
            return;
        }
        if (mCurPosition != -1) {
            PageTracer.instance().remove(PageRouteStatisticHelper.getSubPageName(getClass().getName(), "" + mCurPosition));
        }

        super.onDestroy();
        for (Pageble page : mPages) {
            page.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KillPasterMallFragmentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15534, new Class[]{KillPasterMallFragmentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15534, new Class[]{KillPasterMallFragmentEvent.class}, Void.TYPE);
            return;
        }
        goBack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModifyPasterFavoriteEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15535, new Class[]{ModifyPasterFavoriteEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15535, new Class[]{ModifyPasterFavoriteEvent.class}, Void.TYPE);
            return;
        }
        List<Bean_Data_Paster_Series_Paster> pasters = new ArrayList<Bean_Data_Paster_Series_Paster>();
        if (mSearchResultAdapter.getList() != null) {
            pasters.addAll(mSearchResultAdapter.getList());
        }
        for (final Bean_Data_Paster_Series_Paster paster : pasters) {
            if (!event.mPasterId.equals(paster.id)) continue;
            paster.is_favorite = event.mIsFavorite;
            break;
        }
    }

    /**
     * Local title list in the same order as addDefaultPage; only the second entry has activated
     * "1". The strip shows it until navbar data or the cached titles replace it.
     */
    private List<Bean_Data_Mall_Title_Item> testTitles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15536, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15536, new Class[0], List.class);
        }
        List<Bean_Data_Mall_Title_Item> items = new ArrayList<Bean_Data_Mall_Title_Item>();

        Bean_Data_Mall_Title_Item item1 = new Bean_Data_Mall_Title_Item();
        item1.name = mActivityContext.getString(R.string.pastermall_my);
        item1.activated = "0";
        items.add(item1);

        Bean_Data_Mall_Title_Item item2 = new Bean_Data_Mall_Title_Item();
        item2.name = mActivityContext.getString(R.string.pastermall_recommend);
        item2.activated = "1";
        items.add(item2);

        Bean_Data_Mall_Title_Item item3 = new Bean_Data_Mall_Title_Item();
        item3.name = mActivityContext.getString(R.string.pastermall_decorate);
        item3.activated = "0";
        items.add(item3);

        Bean_Data_Mall_Title_Item item4 = new Bean_Data_Mall_Title_Item();
        item4.name = mActivityContext.getString(R.string.pastermall_cartoon);
        items.add(item4);
        item4.activated = "0";

        Bean_Data_Mall_Title_Item item5 = new Bean_Data_Mall_Title_Item();
        item5.name = mActivityContext.getString(R.string.pastermall_text);
        item5.activated = "0";
        items.add(item5);

        Bean_Data_Mall_Title_Item item6 = new Bean_Data_Mall_Title_Item();
        item6.name = mActivityContext.getString(R.string.pastermall_theme);
        item6.activated = "0";
        items.add(item6);

        return items;
    }

    /**
     * Wires the search UI: back image, clear icon, pull-up paging, result grid and its taps,
     * overlay tap, box touch, text changes, the Enter key and the cancel button. The cancel
     * button's handler is the single way out of search mode. The back image, the overlay tap and
     * onBackPressed all trigger it through performClick.
     */
    private void initSearchBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15511, new Class[0], Void.TYPE);
            return;
        }

        InViewUtil.setSolidRoundBgIgnoreGender(getActivitySafely(), mSearchBox, R.color.pastermall_f5f5f5_100, DisplayUtil.dip2px(getActivitySafely(), 6f));

        ((ImageView) mVParent.findViewById(R.id.actionbar_btn_back).findViewById(R.id.img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15548, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15548, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // performClick does nothing outside search mode, so the back image always ends by
                // leaving the screen.
                mViewSearchCancel.performClick();
                goBack();
            }
        });


        mSearchBox.setClearIconRes(R.drawable.pastermall_icon_search_box_clear);
        // The clear icon stays hidden until the box holds text or a search has run.
        mSearchBox.setClearIconVisible(false);

        // Pull-down is turned off, so only pull-up paging remains. The result area stays hidden
        // until a search response arrives.
        mSrlSearch.setRefreshingUpAble(false);
        mSrlSearch.setVisibility(View.GONE);
        mSrlSearch.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int mode) {
                if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 15549, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 15549, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // pull-up to load the next page
                if (mode == 2) {
                    startToSearch(keyword);
                }
            }
        });
        mSearchResultAdapter = new PasterSearchAdapter((Activity) mActivityContext);
        // The result grid has four columns.
        mRvSearch.setLayoutManager(switchLayoutManager(4));
        mRvSearch.setAdapter(mSearchResultAdapter);
        mSearchResultAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15550, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15550, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The tapped result is converted to a local paster. Its id drives the statistics
                // event, the click report and the dialog.
                final Bean_Local_Paster localPaster = PasterUtils.covertSeriesPasterToLocal((Bean_Data_Paster_Series_Paster) mSearchResultAdapter.getList().get(position));
                ContentValues values = new ContentValues();
                values.put("id", localPaster.id);
                StatisticsUtil.ALL.onEvent(R.string.um_client_search_searchresult_click, values);
                HttpLauncher launcher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/seaclick");
                launcher.putParam("searchword", mSearchWord);
                launcher.putParam("keyword", mKeyword);
                launcher.putParam("paster_id", localPaster.id);
                // Sent without a result class or listener, so nothing waits on the reply.
                launcher.excute();
                final PasterUsingDialog dialog = new PasterUsingDialog(mActivityContext, R.style.paster_my_dialog);
                dialog.setPaster(localPaster.id);
                dialog.show();
                dialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {

                    @Override
                    public void onOkClick(Bean_Local_Paster paster) {
                        if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 15551, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 15551, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
                            return;
                        }
                        ContentValues values = new ContentValues();
                        values.put("paster_id", localPaster.id);
                        values.put("from", getFrom());
                        StatisticsUtil.ALL.onEvent(R.string.um_client_tiezhi_shop_nowuse_click, values);

                        // Uses the paster handed back by the dialog, not localPaster, which serves
                        // only for the statistics id.
                        PasterUtils.usePaster(mActivityContext, paster);
                    }
                });

            }

            @Override
            public void onHeaderViewClick() {

            }

            @Override
            public void onFooterViewClick() {

            }

        });

        mLayoutContentSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15552, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15552, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A tap on the overlay background leaves search mode.
                mViewSearchCancel.performClick();
            }
        });

        mSearchBox.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 15553, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 15553, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                // Every press-down enters search mode if needed, rebuilds the tag sections and
                // tells each page that the overlay is up. Returning false lets the EditText still
                // take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_tiezhi_shop_search_click);
                    switchToSearch();
                    setupDefaultSeachPage();
                    for (Pageble page : mPages) {
                        page.onOverLay();
                    }
                }
                return false;
            }
        });

        mSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 15554, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 15554, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // Non-empty text shows the clear icon and requests suggestions unless it equals
                // mKeyword. That equality is how programmatic setText calls from tag, suggestion
                // and history taps avoid a request. Empty text hides suggestions and results.
                if (!TextUtils.isEmpty(s)) {
                    mSearchBox.setClearIconVisible(true);
                    if (!s.toString().equals(mKeyword)) {
                        searchKeyword(mSearchBox.getText().toString());
                    }
                } else {
                    if (mListView.getVisibility() == View.VISIBLE) {
                        mListView.setVisibility(View.GONE);
                    }
                    mSrlSearch.setVisibility(View.GONE);
                    mSearchBox.setClearIconVisible(false);
                }
                // Updated after the comparison, so the next change is compared against this text.
                mKeyword = mSearchBox.getText().toString();
            }
        });

        mSearchBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 15555, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 15555, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                }
                // Acts on key-up only. It hides suggestions and the keyboard and searches the
                // box's current text. Returning false leaves the key to other handlers.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            mListView.setVisibility(View.GONE);
                            CommonUtils.hideSoftInput((Activity) mActivityContext, (EditText) v);
                            switchToSearchPageAndSearch(mSearchBox.getText().toString());
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }

        });
        mViewSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15556, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15556, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Leaves search mode. Each page hears that the overlay is gone, the layouts and
                // back button are restored, and the keyboard and results are cleared.
                if (mIsInSearchMode) {
                    mSearchBox.clearFocus();
                    for (Pageble page : mPages) {
                        page.onOverLayClear();
                    }
                    mSrlSearch.setVisibility(View.GONE);
                    mViewSearchCancel.setVisibility(View.GONE);
                    mVParent.findViewById(R.id.actionbar_btn_back).setVisibility(View.VISIBLE);
                    mLayoutContentSearch.setVisibility(View.GONE);
                    mLayoutContent.setVisibility(View.VISIBLE);
                    CommonUtils.hideSoftInput((Activity) mActivityContext, mSearchBox);
                    mSearchResultAdapter.clear();
                    // mKeyword and mSearchWord are cleared before setText(""). The watcher's empty
                    // branch then hides the suggestions and the result area.
                    mKeyword = "";
                    mSearchWord = "";
                    mSearchBox.setText(mKeyword);
                    mIsInSearchMode = false;
                }
            }
        });
    }

    /**
     * Starts a fresh search. page returns to 1, pull-up is re-enabled, and this.keyword is set
     * before startToSearch so the callback's term check matches. The hot and recent sections are
     * hidden and the result tip is shown, which a successful response replaces with the count. The
     * term goes to history, though saveHistory skips empty text from Enter.
     */
    private void switchToSearchPageAndSearch(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 15509, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 15509, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mSearchBox.setClearIconVisible(true);
        page = 1;
        mSrlSearch.setRefreshingDownAble(true);
        mSearchResultAdapter.loadComplete(false);
        this.keyword = keyword;
        startToSearch(keyword);
        mTvHotSearch.setVisibility(View.GONE);
        mFlowLayout.setVisibility(View.GONE);
        mNewsetLayout.setVisibility(View.GONE);
        mTvSearchTip.setVisibility(View.VISIBLE);
        mTvSearchTip.setText(R.string.pastermall_search_result);

        saveHistory(keyword);
    }

    /**
     * Creates a vertical grid with span columns and keeps it in mLayoutManager. Item types other
     * than the two matched below take one column each. The 4 returned for those two types must
     * equal the span passed in (4, from initSearchBar) for such items to fill a whole row.
     */
    private RecyclerView.LayoutManager switchLayoutManager(int span) {
        if (PatchProxy.isSupport(new Object[]{new Integer(span)}, this, changeQuickRedirect, false, 15512, new Class[]{Integer.TYPE}, RecyclerView.LayoutManager.class)) {
            return (RecyclerView.LayoutManager) PatchProxy.accessDispatch(new Object[]{new Integer(span)}, this, changeQuickRedirect, false, 15512, new Class[]{Integer.TYPE}, RecyclerView.LayoutManager.class);
        }
        mLayoutManager = new GridLayoutManager(getActivitySafely(), span);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15538, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15538, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
                }
                // header and footer span the whole row
                switch (mSearchResultAdapter.getItemViewType(position)) {
                    case Integer.MIN_VALUE:
                        return 4;
                    case Integer.MIN_VALUE + 1:
                        return 4;
                    default:
                        return 1;
                }
            }
        });
        return mLayoutManager;
    }
}
