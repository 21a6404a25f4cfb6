/*
 * Runs a sticker mall as six swipeable pages under a horizontal title bar, plus a search overlay
 * that replaces the page content while it is open. initView builds the search bar and title bar,
 * creates the pages and their pager views, asks the server for the title data and selects the
 * starting page. Title taps and pager swipes both go through switchToPage, which keeps
 * mCurPosition, the highlighted title, the pager and each page's visible state in step. The
 * overlay is driven by mIsInSearchMode: touching the box opens it, typing or Enter sends a search
 * request, and cancel, back or the close icon leave it. Lifecycle callbacks are forwarded to every
 * page, and picking a sticker posts it on the event bus.
 */
package com.bellaza.infashion.module.paster.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallEvent;
import com.bellaza.infashion.lib.function.PageRouteStatisticHelper;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.widget.FlowLayout;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.Pageble;
import com.bellaza.infashion.module.paster.adapter.PasterMallPagerAdapterEvo;
import com.bellaza.infashion.module.paster.adapter.PasterMallTitleRecyclerAdapter;
import com.bellaza.infashion.module.paster.adapter.PasterSearchAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_Mall_Nav;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_Search_Result;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Hot_Search;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Mall_Title_Item;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Mall_Nav;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Series_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_Mall_Recent_Search;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.module.paster.event.FinishPasterMallActivityEvent;
import com.bellaza.infashion.module.paster.event.GetMoreDialogEvent;
import com.bellaza.infashion.module.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.module.paster.event.ModifyPasterFavoriteEvent;
import com.bellaza.infashion.module.paster.event.OpenCameraEvent;
import com.bellaza.infashion.module.paster.event.ShowPasterMallContactDialogEvent;
import com.bellaza.infashion.module.paster.event.ShowPasterMallPasterOverDialogEvent;
import com.bellaza.infashion.module.paster.fragment.page.BasePage;
import com.bellaza.infashion.module.paster.fragment.page.PagePasterMallCartoon;
import com.bellaza.infashion.module.paster.fragment.page.PagePasterMallMyV230;
import com.bellaza.infashion.module.paster.fragment.page.PagePasterMallNormalV230;
import com.bellaza.infashion.module.paster.fragment.page.PagePasterMallRecommendV230;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.module.paster.utils.CommonUtils;
import com.bellaza.infashion.module.paster.utils.PasterUtils;
import com.bellaza.infashion.module.paster.view.ClearEditText;
import com.bellaza.infashion.module.paster.view.HorizontalRecyclerView;
import com.bellaza.infashion.module.paster.widget.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PasterMallFragmentV230 extends PasterMallFragment {
    private final String TAG = "PasterMallFragment";
    private ViewPager mPager;
    private HorizontalRecyclerView mRecyclerTitle;

    /**
     * Pages in tab order: 0 mine, 1 recommended, 2 scene, 3 decorate, 4 cartoon, 5 text. Title
     * positions, pager positions and indexes into this list are used interchangeably, so this
     * order must match the title data.
     */
    private List<Pageble> mPages = new ArrayList<>();
    private PasterMallTitleRecyclerAdapter mRecyclerAdapter;
    private LinearLayoutManager mRecyclerLayoutManager;

    private View mLayoutContent;
    private PasterMallPagerAdapterEvo mPagerAdapter;

    /**
     * Set from the navigation response. When true, the first title gets the gift badge, which
     * replaces the red dot because it is applied second.
     */
    private boolean mIsHasNewGift;
    /**
     * Loaded from preferences in setDataToView. It is cleared, along with the stored flag, when
     * the mine page at position 0 is shown.
     */
    private boolean mIsHasNewPlayFavourite;

    /**
     * Index of the shown page. initView replaces it with mDefaultPosition before any page is
     * shown.
     */
    private int mCurPosition = 1;

    // search bar
    private View mLayoutContentSearch;
    private ClearEditText mSearchBox;
    private FlowLayout mFlowLayout;
    private TextView mTvHotSearch;
    private TextView mTvSearchTip;
    private XListView mSearchXListView;
    private View mViewSearchCancel;

    /**
     * Last successful navigation response. It stays null until that response arrives, and until
     * then opening search shows no hot keywords.
     */
    private Bean_Data_Paster_Mall_Nav mNavData;
    /**
     * True while the search overlay covers the pages. It guards both entering and leaving, so
     * repeated touches or cancels do nothing extra.
     */
    private boolean mIsInSearchMode = false;
    private PasterSearchAdapter mSearchResultAdapter;

    @Override
    protected View infalteFragment(ViewGroup container) {
        LogUtil.d(TAG, "infalteFragment");
        return mInflater.inflate(R.layout.paster_fragment_paster_mall, container, false);
    }

    @Override
    protected void initView() {
        LogUtil.d(TAG, "initView");
        mPager = (ViewPager) mVParent.findViewById(R.id.pager_content);
        mRecyclerTitle = (HorizontalRecyclerView) mVParent.findViewById(R.id.recycler_title);
        mLayoutContent = mVParent.findViewById(R.id.layout_content);

        // 初始化搜索界面
        mLayoutContentSearch = mVParent.findViewById(R.id.layout_search_content);
        mSearchBox = (ClearEditText) mVParent.findViewById(R.id.searchbox);
        mFlowLayout = (FlowLayout) findViewById(R.id.layout_flow);
        mTvHotSearch = (TextView) findViewById(R.id.hot_search);
        mTvSearchTip = (TextView) findViewById(R.id.search_tip);

        mSearchXListView = (XListView) mVParent.findViewById(R.id.search_list);
        mViewSearchCancel = mVParent.findViewById(R.id.btn_cancel);

        // Kept hidden until loadTitleBar's success or failure callback shows it.
        mRecyclerTitle.setVisibility(View.INVISIBLE);
        mCurPosition = mDefaultPosition;

        initSearchBar();
        initTitleBar();

        setDataToView();
        loadTitleBar();
        setGenderUI();

        defaultToPage(mCurPosition);
        LogUtil.d(TAG, "initView mPages size " + mPages.size());
        for (int i = 0; i < mPages.size(); i++) {
            mPages.get(i).onAttach();
        }
    }

    /**
     * Only the male setting changes backgrounds, switching them to darker colors; otherwise the
     * layout's own backgrounds stay.
     */
    public void setGenderUI() {
        if (GenderUtil.isMale(mApplicationContext)) {
            mVParent.setBackgroundResource(R.color.rcolor_181818_100);
            mVParent.findViewById(R.id.layout_search).setBackgroundResource(R.color.paster_black);
            mVParent.findViewById(R.id.recycler_title).setBackgroundResource(R.color.paster_black);
            mLayoutContentSearch.setBackgroundResource(R.color.rcolor_181818_100);
        }
    }

    @Override
    public void resetActivityContext(Context activityContext) {
        super.resetActivityContext(activityContext);
        if (mPages != null) {
            // Every page is cast to BasePage, so each Pageble added to mPages must extend it.
            for (Pageble pageble : mPages) {
                ((BasePage) pageble).resetActivityContext(activityContext);
            }
        }
    }

    protected void setDataToView() {
        LogUtil.d(TAG, "setDataToView");
        // A limit of 6 on each side exceeds the five other pages, so the pager keeps all six page
        // views alive instead of recreating them.
        mPager.setOffscreenPageLimit(6);
        PagePasterMallMyV230 myPage = new PagePasterMallMyV230(mActivityContext);
        mPages.add(myPage);

        // The same preference file and key are cleared again in defaultToPage, switchToPage and
        // the title click handler.
        SpStore spStore = new SpStore(mApplicationContext, "add_new_play_favourite");
        mIsHasNewPlayFavourite = spStore.getBoolean("has_new_play_favourite_add", false);
        myPage.setIsHasNewFavouritePlay(mIsHasNewPlayFavourite);

        PagePasterMallRecommendV230 pageRecommend = new PagePasterMallRecommendV230(mActivityContext);
        pageRecommend.setImageType(getImageType());
        mPages.add(pageRecommend);

        PagePasterMallNormalV230 pageScene = new PagePasterMallNormalV230(mActivityContext);
        // These category ids and names are used until loadTitleBar replaces them for navigation
        // entries whose type is "2".
        pageScene.setCateId("3");
        pageScene.setCateName("情景");

        PagePasterMallNormalV230 pageDecorate = new PagePasterMallNormalV230(mActivityContext);
        pageDecorate.setCateId("1");
        pageDecorate.setCateName("装饰");

        PagePasterMallCartoon pageCartoon = new PagePasterMallCartoon(mActivityContext);
        pageCartoon.setCateId("2");
        pageCartoon.setCateName("卡通");

        PagePasterMallNormalV230 pageText = new PagePasterMallNormalV230(mActivityContext);
        pageText.setCateId("3");
        pageText.setCateName("文字");

        mPages.add(pageScene);
        mPages.add(pageDecorate);
        mPages.add(pageCartoon);
        mPages.add(pageText);

        // Each page builds its view against the pager, and the views are added in mPages order, so
        // pager position i shows page i.
        mPagerAdapter = new PasterMallPagerAdapterEvo(mApplicationContext);
        List<View> views = new ArrayList<>();
        for (Pageble pageble : mPages) {
            views.add(pageble.getView(mPager));
        }
        mPagerAdapter.addViews(views);

        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(mOnPageChangeListener);
        mPager.setCurrentItem(mCurPosition);
    }

    private void initTitleBar() {
        mRecyclerLayoutManager = new LinearLayoutManager(mApplicationContext);
        mRecyclerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerTitle.setLayoutManager(mRecyclerLayoutManager);

        mRecyclerAdapter = new PasterMallTitleRecyclerAdapter(mApplicationContext);
        // Six built-in titles are shown until the server list arrives, which keeps the title count
        // equal to the six pages.
        mRecyclerAdapter.resetDatas(testTitles());
        mRecyclerAdapter.setOnItemClickLitener(mOnTitleItemClickListener);
        mRecyclerTitle.setAdapter(mRecyclerAdapter);
    }

    /**
     * Shows the first page without hiding a previous one, and adds rather than replaces its
     * PageTracer entry; switchToPage handles every later change. pos is not checked against the
     * page count.
     */
    private void defaultToPage(int pos) {
        LogUtil.d(TAG, "defaultToPage " + pos);
        mCurPosition = pos;

        mRecyclerAdapter.setCurPosition(mCurPosition);
        mPager.setCurrentItem(mCurPosition);
        mPages.get(mCurPosition).onVisible();

        // 页面统计
        PageTracer.instance().add(PageRouteStatisticHelper.getSubPageName(getClass().getName(), mCurPosition + ""));
        // Opening the mine page clears its new-favorite notice and the stored flag, so the dot
        // does not return on the next launch.
        if (pos == 0 && mIsHasNewPlayFavourite) {
            mRecyclerAdapter.clearTitleNotice(0);
            mIsHasNewPlayFavourite = false;

            SpStore spStore = new SpStore(mApplicationContext, "add_new_play_favourite");
            spStore.putBoolean("has_new_play_favourite_add", false);
        }
    }

    /**
     * Does nothing if either index is out of range. Otherwise it hides the old page, moves the
     * title highlight and the pager, shows the new page and swaps the tracer entry from old to
     * new.
     */
    private void switchToPage(int oldPos, int newPos) {
        LogUtil.d(TAG, "switchToPage " + oldPos + "  " + newPos);
        if (oldPos < 0 || oldPos >= mPages.size() || newPos < 0 || newPos >= mPages.size()) {
            return;
        }
        mPages.get(oldPos).onInvisible();
        mCurPosition = newPos;
        mRecyclerAdapter.setCurPosition(mCurPosition);
        // setCurrentItem fires onPageSelected with newPos, which already equals mCurPosition, so
        // the listener does not switch a second time.
        mPager.setCurrentItem(mCurPosition);
        mPages.get(newPos).onVisible();

        // 页面统计
        PageTracer.instance().replace(PageRouteStatisticHelper.getSubPageName(getClass().getName(), oldPos + ""), PageRouteStatisticHelper.getSubPageName(getClass().getName(), newPos + ""));
        if (newPos == 0 && mIsHasNewPlayFavourite) {
            mRecyclerAdapter.clearTitleNotice(0);
            mIsHasNewPlayFavourite = false;

            SpStore spStore = new SpStore(mApplicationContext, "add_new_play_favourite");
            spStore.putBoolean("has_new_play_favourite_add", false);
        }
    }

    /**
     * Example: on page 1, tapping title 3 sends the decorate analytics event and calls
     * switchToPage(1, 3); the pager's onPageSelected(3) then only centers the title. Tapping the
     * current title still sends its event but switches nothing.
     */
    private PasterMallTitleRecyclerAdapter.OnItemClickLitener mOnTitleItemClickListener = new PasterMallTitleRecyclerAdapter.OnItemClickLitener() {

        @Override
        public void onItemClick(View view, int position) {
            LogUtil.d(TAG, "onItemClick: " + position);
            statistic(position);
            if (mCurPosition != position) {
                switchToPage(mCurPosition, position);
            }
            // Tapping the mine title clears the notice and the stored flag even when that page is
            // already shown; the in-memory flag is reset only in switchToPage or defaultToPage.
            if (position == 0) {
                mRecyclerAdapter.clearTitleNotice(0);
                SpStore spStore = new SpStore(mApplicationContext, "add_new_play_favourite");
                spStore.putBoolean("has_new_play_favourite_add", false);
            }
        }
    };

    /**
     * page改变回调
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            LogUtil.d(TAG, "onPageSelected: " + position);
            // For swipes, mCurPosition still holds the old index, so the switch runs. For title
            // taps it has already been updated, so nothing runs twice.
            if (mCurPosition != position) {
                switchToPage(mCurPosition, position);
            }
            // Runs for both swipes and taps, so the selected title is always scrolled to the
            // middle of the bar.
            mRecyclerTitle.smoothScrollToCenter(position, mRecyclerLayoutManager);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private void switchToSearchPageAndSearch(String keyword) {
        // Leaves recent-search mode so result clicks count as sticker picks. The list is retitled
        // as search results before the reply arrives.
        mSearchResultAdapter.setmIsRecentSearchMode(false);
        mSearchBox.setClearIconVisible(true);
        startToSearch(keyword);
        mTvHotSearch.setVisibility(View.GONE);
        mFlowLayout.setVisibility(View.GONE);
        mTvSearchTip.setText("搜索结果");
    }

    /**
     * 搜索相关
     */
    private void initSearchBar() {
        ImageView ivBack = (ImageView) mVParent.findViewById(R.id.actionbar_btn_back).findViewById(R.id.img);
        ivBack.setImageResource(R.drawable.paster_icon_x);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves search first, which does nothing when not searching, then removes the
                // fragment.
                mViewSearchCancel.performClick();
                goBack();
            }
        });

        mSearchBox.setClearIconRes(R.drawable.paster_icon_search_box_clear);
        mSearchBox.setClearIconVisible(false);

        mSearchXListView.setPullRefreshEnable(false);
        mSearchXListView.setPullLoadEnable(false);
        mSearchXListView.getFootView().setVisibility(View.GONE);

        mSearchResultAdapter = new PasterSearchAdapter(mApplicationContext);
        mSearchXListView.setAdapter(mSearchResultAdapter);
        mSearchXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row positions are shifted down by one before the adapter list is indexed. A
                // click that maps below 0 or past the end of the list is ignored.
                position = position - 1;
                if (position < 0 || position >= mSearchResultAdapter.getList().size()) {
                    return;
                }
                // In recent-search mode the rows are placeholder beans that hold only a keyword,
                // so a click reruns that keyword as a search instead of opening a sticker.
                if (mSearchResultAdapter.ismIsRecentSearchMode()) {
                    mSearchBox.setText(mSearchResultAdapter.getItem(position).name);
                    switchToSearchPageAndSearch(mSearchResultAdapter.getItem(position).name);
                } else {
                    StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_search_resultclick20);

                    Bean_Data_Paster_Series_Paster series_paster = mSearchResultAdapter.getList().get(position);
                    Bean_Local_Paster paster = PasterUtils.covertSeriesPasterToLocal(series_paster);

                    // Reports the clicked sticker together with the current keyword; the reply is
                    // not read.
                    HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/seaclick");
                    httpLauncher.putParam("keyword", mSearchBox.getText().toString() + "");
                    httpLauncher.putParam("paster_id", paster.id);
                    httpLauncher.excute();

                    PasterUsingDialog dialog = new PasterUsingDialog(mActivityContext, R.style.paster_my_dialog);
                    dialog.setPaster(paster);
                    dialog.show();

                    dialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
                        @Override
                        public void onOkClick(Bean_Local_Paster paster) {
                            usePaster(paster);
                        }
                    });

                    // A keyword is stored in recent searches only when a result is clicked, not
                    // when the search is sent.
                    PasterInfo.instance(mApplicationContext).getRecentSearch().keys.add(mSearchBox.getText().toString());
                    PasterInfo.instance(mApplicationContext).saveRecentSearch();
                }
            }
        });

        // Tapping empty space in the overlay acts as cancel.
        mLayoutContentSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewSearchCancel.performClick();
            }
        });

        /**
         * 点击搜索框进入搜索界面
         */
        mSearchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down action enters search. Returning false lets the edit text still
                // handle the touch and take focus.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switchToSearch();
                    setupDefaultSeachPage();
                }
                return false;
            }
        });

        mSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit sends a new search request, so typing a word issues one
                // request per change.
                if (!TextUtils.isEmpty(s)) {
                    mSearchBox.setClearIconVisible(true);
                    switchToSearchPageAndSearch(mSearchBox.getText().toString());
                } else {
                    mSearchBox.setClearIconVisible(false);
                }
            }
        });

        /**
         * 搜索
         */
        mSearchBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Enter hides the keyboard and searches the current text. The key event is
                        // not consumed, because false is returned.
                        CommonUtils.hideSoftInput((Activity) mActivityContext, (EditText) v);

                        switchToSearchPageAndSearch(mSearchBox.getText().toString());
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        mViewSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving search hides the cancel button, fades out the overlay, shows the pages,
                // hides the keyboard and empties the results. Clearing the text fires
                // afterTextChanged with empty text, which only hides the clear icon.
                if (mIsInSearchMode) {
                    mSearchBox.clearFocus();
                    mViewSearchCancel.setVisibility(View.GONE);

                    Animation animation = AnimationUtils.loadAnimation(mApplicationContext, R.anim.fade_out);
                    mLayoutContentSearch.setVisibility(View.GONE);
                    mLayoutContentSearch.startAnimation(animation);

                    mLayoutContent.setVisibility(View.VISIBLE);
                    CommonUtils.hideSoftInput((Activity) mActivityContext, mSearchBox);
                    mSearchResultAdapter.clear();
                    mSearchBox.setText("");

                    mIsInSearchMode = false;
                }
            }
        });
    }

    /**
     * When opened from the user center or friend list, and not from publish, the sticker goes out
     * as a one-item OpenCameraEvent and the mall stays open. Otherwise it is posted back to the
     * caller, search is closed, and KillPasterMallFragmentEvent is posted; this class handles that
     * event by calling goBack.
     */
    private void usePaster(Bean_Local_Paster paster) {
        boolean isFromUserCenter = PageUtils.isFromUserCenter();
        boolean isFromPublish = PageUtils.isFromPublish();
        boolean isFromFriendList = PageUtils.isFromFriend();
        if ((isFromUserCenter || isFromFriendList) && !isFromPublish) {
            OpenCameraEvent event = new OpenCameraEvent();
            event.pasters = new ArrayList<>();
            event.pasters.add(PasterUtils.coverLocalPasterToCommonPaster(paster));
            EventBus.getDefault().post(event);
        } else {
            GetPasterFromPasterMallEvent getPasterFromPasterMallEvent = new GetPasterFromPasterMallEvent();
            getPasterFromPasterMallEvent.paster = PasterUtils.coverLocalPasterToCommonPaster(paster);
            EventBus.getDefault().post(getPasterFromPasterMallEvent);
            mViewSearchCancel.performClick();
            EventBus.getDefault().post(new KillPasterMallFragmentEvent());
        }
    }

    /**
     * On success with a usable nav list, it replaces the titles, sets the badges, copies category
     * data into matching pages and caches the response. An unsuccessful, empty or failed reply
     * falls back to loadTitleBarFromLocal. In every case the title bar becomes visible.
     */
    private void loadTitleBar() {
        LogUtil.d(TAG, "loadTitleBar");
        HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/navbar");
        httpLauncher.excute(Bean_Base_Paster_Mall_Nav.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                mRecyclerTitle.setVisibility(View.VISIBLE);

                Bean_Base_Paster_Mall_Nav base = (Bean_Base_Paster_Mall_Nav) object;
                if (!base.succ || base.data == null || base.data.nav == null || base.data.nav.size() == 0) {
                    loadTitleBarFromLocal();
                    return;
                }
                mIsHasNewGift = base.data.gift;
                mRecyclerAdapter.resetDatas(base.data.nav);
                if (mIsHasNewPlayFavourite) {
                    mRecyclerAdapter.setTitleNoticeDrawableId(0, R.drawable.paster_playtips_notice_red_dot);
                }
                if (mIsHasNewGift) {
                    mRecyclerAdapter.setTitleNoticeDrawableId(0, R.drawable.paster_gift_new_pop);
                }

                // Nav entry i configures page i, so each type "2" entry must sit at a valid page
                // index. Indices 2, 3 and 5 are cast to normal pages and 4 to the cartoon page,
                // matching setDataToView's order; other indices are left alone.
                for (int i = 0; i < base.data.nav.size(); i++) {

                    if ("2".equals(base.data.nav.get(i).type)) {
                        Pageble page = mPages.get(i);

                        if (i == 2 || i == 3 || i == 5) {
                            ((PagePasterMallNormalV230) page).setCateId(base.data.nav.get(i).id);
                            ((PagePasterMallNormalV230) page).setCateName(base.data.nav.get(i).name);
                        }

                        if (i == 4) {
                            ((PagePasterMallCartoon) page).setCateId(base.data.nav.get(i).id);
                            ((PagePasterMallCartoon) page).setCateName(base.data.nav.get(i).name);
                        }
                    }
                }

                // Stored through PasterInfo so the title data persists beyond this fragment.
                PasterInfo.instance(mApplicationContext).getMallTitle().data = base.data;
                PasterInfo.instance(mApplicationContext).saveMallTitle();

                mNavData = base.data;
            }

            @Override
            public void doFailure(int code, String reponse) {
                mRecyclerTitle.setVisibility(View.VISIBLE);
                loadTitleBarFromLocal();
            }
        });
    }

    /**
     * Fills the overlay's idle state. Hot keywords from mNavData become tappable tags, with the
     * server's default hint, and recent keywords become placeholder rows in recent-search mode.
     * With no recent keys, the tip reads as search results and the adapter keeps whatever rows it
     * already held.
     */
    private void setupDefaultSeachPage() {
        if (mNavData != null && mNavData.keyword != null) {
            mTvHotSearch.setVisibility(View.VISIBLE);
            mFlowLayout.setVisibility(View.VISIBLE);
            mSearchBox.setHint(mNavData.default_search);

            // 初始化flow
            mFlowLayout.removeAllViews();
            for (Bean_Data_Hot_Search item : mNavData.keyword) {
                View view = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_hot_search__item, mFlowLayout, false);
                TextView tv = (TextView) view.findViewById(R.id.tv_tag);
                tv.setText(item.name);
                // Each tag view carries its own item as its tag, so the click listener reads the
                // keyword from the clicked view.
                tv.setTag(item);

                mFlowLayout.addView(view);

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bean_Data_Hot_Search item = (Bean_Data_Hot_Search) view.getTag();
                        mSearchBox.setText(item.name);
                        switchToSearchPageAndSearch(item.name);
                    }
                });
            }
            // Applied after all tags are added so each new tag gets the app font.
            FontUtil.apply(mFlowLayout);
        } else {
            mTvHotSearch.setVisibility(View.GONE);
            mFlowLayout.setVisibility(View.GONE);
        }


        Bean_Preference_Mall_Recent_Search recentSearch = PasterInfo.instance(mApplicationContext).getRecentSearch();
        if (recentSearch != null && recentSearch.keys.size() > 0) {
            mTvSearchTip.setText("最近搜索");
            List<Bean_Data_Paster_Series_Paster> recentItems = new ArrayList<>();
            for (String key : recentSearch.keys) {
                Bean_Data_Paster_Series_Paster paster = new Bean_Data_Paster_Series_Paster();
                paster.name = key;
                recentItems.add(paster);
            }

            mSearchResultAdapter.setmIsRecentSearchMode(true);
            mSearchResultAdapter.resetDatas(recentItems);
        } else {
            mTvSearchTip.setText("搜索结果");
        }
    }

    private boolean loadTitleBarFromLocal() {
        return false;
    }

    private void switchToSearch() {
        // The analytics event is sent on every touch-down. The overlay, hidden pages and keyboard
        // change only on the first entry while not in search mode.
        StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_search20);
        if (!mIsInSearchMode) {
            Animation animation = AnimationUtils.loadAnimation(mApplicationContext, R.anim.fade_in);
            mLayoutContentSearch.setVisibility(View.VISIBLE);
            mLayoutContentSearch.startAnimation(animation);

            mLayoutContent.setVisibility(View.GONE);
            mViewSearchCancel.setVisibility(View.VISIBLE);
            mIsInSearchMode = true;
            mSearchBox.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) mSearchBox.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mSearchBox, 0);
        }
    }

    private void startToSearch(String keyword) {
        LogUtil.d(TAG, "startToSearch: " + keyword);
        HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/search");
        // A null keyword is sent as empty. A reply without data or a sticker list leaves the
        // current rows, the count line changes only when the count is non-empty, and failures are
        // ignored.
        httpLauncher.putParam("keyword", keyword == null ? "" : keyword);
        httpLauncher.excute(Bean_Base_Paster_Search_Result.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                Bean_Base_Paster_Search_Result base = (Bean_Base_Paster_Search_Result) object;
                if (base.data == null || base.data.paster == null) {
                    return;
                }

                if (!TextUtils.isEmpty(base.data.count)) {
                    mTvSearchTip.setText("in帮你找到" + base.data.count + "个相关贴纸");
                }
                List<Bean_Data_Paster_Series_Paster> pasterList = base.data.paster;
                mSearchResultAdapter.resetDatas(pasterList);
            }

            @Override
            public void doFailure(int code, String reponse) {
            }
        });
    }

    private void statistic(int pos) {
        // Sends one analytics event per title position from 0 to 5; any other position sends
        // nothing.
        switch (pos) {
            case 0:
                StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_mine20);
                break;
            case 1:
                StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_recommend20);
                break;
            case 2:
                StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_scene20);
                break;
            case 3:
                StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_decorate20);
                break;
            case 4:
                StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_cartoon20);
                break;
            case 5:
                StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_text20);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
        // Every page gets the resume, just as onPause forwards the pause below.
        for (Pageble pagble : mPages) {
            pagble.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
        for (Pageble pagble : mPages) {
            pagble.onPause();
        }
    }

    private void goBack() {
        try {
            // commitAllowingStateLoss lets the removal run even after state is saved. An
            // IllegalStateException from the transaction is printed, and the finish event is still
            // posted.
            FragmentTransaction ft = this.getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        EventBus.getDefault().post(new FinishPasterMallActivityEvent());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d(TAG, "onSaveInstanceState");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d(TAG, "onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
    }

    @Override
    public boolean onBackPressed() {
        LogUtil.d(TAG, "onBackPressed");
        // Always returns true, consuming back: the first press leaves search, and otherwise the
        // mall closes.
        if (mIsInSearchMode) {
            mViewSearchCancel.performClick();
        } else {
            goBack();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d(TAG, "onCreateView");

        LogUtil.d(TAG, "onCreateView mPages size " + mPages.size());
        // Runs on every view creation. Each page is attached again, and the recommended page gets
        // the current image type and rebuilds its changing view.
        for (int i = 0; i < mPages.size(); i++) {
            mPages.get(i).onAttach();
            if (mPages.get(i) instanceof PagePasterMallRecommendV230) {
                ((PagePasterMallRecommendV230) mPages.get(i)).setImageType(getImageType());
                ((PagePasterMallRecommendV230) mPages.get(i)).setUpEveryTimeChangeView();
            }
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG, "onDestroyView");

        // Pages stay in mPages after detaching, so a later onCreateView attaches the same page
        // objects again.
        for (int i = 0; i < mPages.size(); i++) {
            mPages.get(i).onDetach();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");

        // Removes the current page's tracer entry, using the same key form as add and replace.
        // Pages are destroyed only after the base class.
        if (mCurPosition != -1) {
            PageTracer.instance().remove(PageRouteStatisticHelper.getSubPageName(getClass().getName(), mCurPosition + ""));
        }

        super.onDestroy();

        for (Pageble pagble : mPages) {
            pagble.onDestroy();
        }
    }

    /**
     * This handler and the next two receive their events and do nothing in this class.
     */
    public void onEventMainThread(GetMoreDialogEvent event) {

    }

    public void onEventMainThread(ShowPasterMallContactDialogEvent event) {

    }

    public void onEventMainThread(ShowPasterMallPasterOverDialogEvent event) {

    }

    public void onEventMainThread(KillPasterMallFragmentEvent event) {
        goBack();
    }

    /**
     * Copies the adapter list and loops over the copy, but the beans are the same objects, so
     * setting is_favorite on the first sticker with a matching id updates the adapter's rows.
     * mPasterId must be non-null because equals is called on it.
     */
    public void onEventMainThread(ModifyPasterFavoriteEvent event) {
        List<Bean_Data_Paster_Series_Paster> serList = new ArrayList<>();
        if (mSearchResultAdapter.getList() != null) {
            serList.addAll(mSearchResultAdapter.getList());
        }
        for (Bean_Data_Paster_Series_Paster ser : serList) {
            if (event.mPasterId.equals(ser.id)) {
                ser.is_favorite = event.mIsFavorite;
                break;
            }
        }
    }

    /**
     * Six default titles in page order. Only the recommended one is marked activated "1", matching
     * the default position 1.
     */
    private List<Bean_Data_Mall_Title_Item> testTitles() {
        List<Bean_Data_Mall_Title_Item> nav = new ArrayList<>();

        Bean_Data_Mall_Title_Item item = new Bean_Data_Mall_Title_Item();
        item.name = "我的";
        item.activated = "0";
        nav.add(item);

        Bean_Data_Mall_Title_Item item2 = new Bean_Data_Mall_Title_Item();
        item2.name = "推荐";
        item2.activated = "1";
        nav.add(item2);

        Bean_Data_Mall_Title_Item item3 = new Bean_Data_Mall_Title_Item();
        item3.name = "情景";
        item3.activated = "0";
        nav.add(item3);

        Bean_Data_Mall_Title_Item item4 = new Bean_Data_Mall_Title_Item();
        item4.name = "装饰";
        item4.activated = "0";
        nav.add(item4);

        Bean_Data_Mall_Title_Item item5 = new Bean_Data_Mall_Title_Item();
        item5.name = "卡通";
        nav.add(item5);
        item5.activated = "0";

        Bean_Data_Mall_Title_Item item6 = new Bean_Data_Mall_Title_Item();
        item6.name = "文字";
        item6.activated = "0";
        nav.add(item6);
        return nav;

    }
}
