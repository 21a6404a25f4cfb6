/*
 * Runs a search screen made of a text box, a guide page laid over four result pages in a ViewPager
 * (all, user, topic, paster), an optional function entry row and a loading view. onCreate looks up
 * views, then builds the pages and the guide, then binds listeners, and that order matters because
 * each step reads fields the earlier ones fill. A search starts from the keyboard's search action
 * or from a keyword picked in the guide. It stores the text in keyword, saves it to history, moves
 * to page 0 and calls search on that page's fragment if it reports isInited. Later page switches,
 * whether by tab tap, swipe or EventBus event, rerun the stored keyword on the newly selected
 * page; guideShown, keyword and currentTab are the state these handlers share.
 */
package com.bellaza.app.square.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanSearchAll;
import com.bellaza.app.square.event.SwitchToSearchPasterEvent;
import com.bellaza.app.square.event.SwitchToSearchTopicEvent;
import com.bellaza.app.square.event.SwitchToSearchUserEvent;
import com.bellaza.app.square.fragment.BaseSearchFragment;
import com.bellaza.app.square.fragment.SearchAllFragment;
import com.bellaza.app.square.fragment.SearchGuideFragment;
import com.bellaza.app.square.fragment.SearchPasterFragment;
import com.bellaza.app.square.fragment.SearchTopicFragment;
import com.bellaza.app.square.fragment.SearchUserFragment;
import com.bellaza.app.square.interfaces.SearchCallback;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.ClearEditText;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.module.square.utils.CommonUtils;
import com.bellaza.infashion.usercenter.bean.BeanUserCenterInfo;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.lib.in.widget.button.StatesButton;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SearchActivity:搜索页面
 *
 */
public class SearchActivity extends
        BaseActivity implements SearchCallback {

    /**
     * Hot-patch hook that the PatchProxy guard at the top of each method of this class reads: when
     * PatchProxy.isSupport reports a replacement, the call goes to accessDispatch and the body
     * below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = SearchActivity.class.getSimpleName();

    /**
     * Built in initContent over the same list object as fragments, so pager positions and list
     * indexes refer to the same pages.
     */
    private TabFragmentAdapter tabAdapter;
    /**
     * The four result pages in tab order, where index i matches pager page i and entry i of
     * tabWrappers; each one is cast to BaseSearchFragment whenever a search runs on it.
     */
    private List<Fragment> fragments = new ArrayList<>();  // ViewPager Fragments
    private View cancelLayout;
    private ClearEditText searchBox;
    private ViewPager viewPager;
    /**
     * Title and indicator pairs in the same order as fragments, filled once in initViews and
     * indexed by page position in selectTab.
     */
    private List<TabViewWrapper> tabWrappers = new ArrayList<>();

    private SearchGuideFragment guideFragment;
    /**
     * True while guideFragment is added to its container. It keeps addFragment from being called
     * twice for the same fragment and tells onBackPressed whether Back should first close the
     * guide.
     */
    private boolean guideShown;

    /**
     * Read once in initContent and reused for every search; its searchList is the history that
     * saveSearchHistory edits and saves.
     */
    private BeanUserCenterInfo userCenterInfo;

    private View actionLayout;  // 功能运营入口
    private ImageView actionIcon;
    private TextView actionTitle;
    private TextView actionDesc;
    private StatesButton actionButton;
    private View actionDivider;

    /**
     * Last non-empty text that reached performSearch, null until then; onPageSelected and
     * onBackPressed test it with TextUtils.isEmpty.
     */
    private String keyword;
    /**
     * Index of the highlighted tab, written only by selectTab and read by performSearch to choose
     * the fragment to search.
     */
    private int currentTab = 0;

    /**
     * Looked up in initViews and only shown or hidden by showLoading and hideLoading.
     */
    private View loadingView;

    @Override
    public void setActionData(List<BeanSearchAll.BeanFunction> functions) {
        if (PatchProxy.isSupport(new Object[]{functions}, this, changeQuickRedirect, false, 1364, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{functions}, this, changeQuickRedirect, false, 1364, new Class[]{List.class}, void.class);
            return;
        }
        // Only the first function in the list is shown, and a null or empty list hides both the
        // row and its divider. For example, with two functions given, functions.get(0) alone
        // supplies the icon, name, description and link.
        if (functions != null && functions.size() != 0) {
            // show
            actionLayout.setVisibility(View.VISIBLE);
            actionDivider.setVisibility(View.VISIBLE);
            // Final so the click listener below can capture it; each tap opens this function's
            // href.
            final BeanSearchAll.BeanFunction function;
            function = functions.get(0);
            GlideApp.with(SearchActivity.this).asBitmap().load(function.icon).centerCrop().into(actionIcon);
            actionTitle.setText(function.name);
            actionDesc.setText(function.desc);
            // setOnClickListener replaces any listener from an earlier call, so after repeated
            // calls the button follows the latest first function.
            actionButton.setOnClickListener(new View.OnClickListener() {
                // Each anonymous class in this file carries its own hook field for its own
                // PatchProxy guard.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1381, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1381, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    H5AnalyzeUtils.gotoPage(SearchActivity.this, function.href, "");
                    StatisticsUtil.ALL.onEvent(R.string.um_client_serachpage_function_click);
                }
            });
            // The exposure event is logged on every call that brings a non-empty list, even if the
            // row was already visible.
            StatisticsUtil.ALL.onEvent(R.string.um_client_serachpage_function_expo);
        } else {
            // hide
            actionLayout.setVisibility(View.GONE);
            actionDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1365, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1365, new Class[0], void.class);
            return;
        }
        // loadingView is set only in initViews, so this check skips calls made before that lookup
        // or when it found nothing.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1366, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1366, new Class[0], void.class);
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1367, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1367, new Class[]{Bundle.class}, void.class);
            return;
        }
        // The layout must be set before initViews looks up views. initContent needs those views,
        // and bindListeners needs the guideFragment that initContent creates, so these three calls
        // cannot be reordered.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_search);
        initViews();
        initContent();
        bindListeners();

        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1368, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1368, new Class[0], void.class);
            return;
        }
        super.onDestroy();
        // Pairs with the register in onCreate, so no event handler runs on this activity after it
        // is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1369, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1369, new Class[0], void.class);
            return;
        }
        cancelLayout = findViewById(R.id.layout_cancel);
        searchBox = (ClearEditText) findViewById(R.id.searchbox);
        viewPager = (ViewPager) findViewById(R.id.vp_search);

        // Each tab has a clickable frame, a title and an indicator. The frame takes the click,
        // while the title and indicator are paired in tabWrappers for selectTab.
        View iconAll = findViewById(R.id.fl_square_tab_all);
        TextView tvTab1 = (TextView) findViewById(R.id.tv_square_tab_all);
        View tabAllIndicator = findViewById(R.id.indicator_all);

        View iconUser = findViewById(R.id.fl_square_tab_user);
        TextView tvTab2 = (TextView) findViewById(R.id.tv_square_tab_user);
        View tabUserIndicator = findViewById(R.id.indicator_user);

        View iconTopic = findViewById(R.id.fl_square_tab_topic);
        TextView tvTab3 = (TextView) findViewById(R.id.tv_square_tab_topic);
        View tabTopicIndicator = findViewById(R.id.indicator_topic);

        View iconCustom = findViewById(R.id.fl_square_tab_paster);
        TextView tvTab4 = (TextView) findViewById(R.id.tv_square_tab_paster);
        View tabPasterIndicator = findViewById(R.id.indicator_paster);

        // A tab tap only moves the pager; the page listener then calls selectTab, so highlighting
        // is not done here. The logged type equals the page index, 0 to 3.
        iconAll.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1386, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1386, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                viewPager.setCurrentItem(0);

                ContentValues values = new ContentValues(1);
                values.put("type", 0);
                StatisticsUtil.ALL.onEvent(R.string.um_client_serachpage_tab_click, values);
            }
        });
        iconUser.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1387, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1387, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                viewPager.setCurrentItem(1);

                ContentValues values = new ContentValues(1);
                values.put("type", 1);
                StatisticsUtil.ALL.onEvent(R.string.um_client_serachpage_tab_click, values);
            }
        });
        iconTopic.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1388, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1388, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                viewPager.setCurrentItem(2);

                ContentValues values = new ContentValues(1);
                values.put("type", 2);
                StatisticsUtil.ALL.onEvent(R.string.um_client_serachpage_tab_click, values);
            }
        });
        iconCustom.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1389, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1389, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                viewPager.setCurrentItem(3);

                ContentValues values = new ContentValues(1);
                values.put("type", 3);
                StatisticsUtil.ALL.onEvent(R.string.um_client_serachpage_tab_click, values);
            }
        });

        // All four indicators get the same color that selectTab gives the selected title;
        // selectTab hides every indicator except the selected one.
        InViewUtil.setSolidRoundBgIgnoreGender(this, tabAllIndicator,
                R.color.global_ffff4338, 100);
        InViewUtil.setSolidRoundBgIgnoreGender(this, tabUserIndicator,
                R.color.global_ffff4338, 100);
        InViewUtil.setSolidRoundBgIgnoreGender(this, tabTopicIndicator,
                R.color.global_ffff4338, 100);
        InViewUtil.setSolidRoundBgIgnoreGender(this, tabPasterIndicator,
                R.color.global_ffff4338, 100);

        // Insertion order must follow the pager page order, since selectTab reads this list by
        // page position.
        tabWrappers.add(new TabViewWrapper(tvTab1, tabAllIndicator));
        tabWrappers.add(new TabViewWrapper(tvTab2, tabUserIndicator));
        tabWrappers.add(new TabViewWrapper(tvTab3, tabTopicIndicator));
        tabWrappers.add(new TabViewWrapper(tvTab4, tabPasterIndicator));

        // Views of the function entry row that setActionData fills or hides.
        actionLayout = getView(R.id.layout_action);
        actionIcon = (ImageView) getView(R.id.iv_item_action);
        actionTitle = (TextView) getView(R.id.tv_item_action_title);
        actionDesc = (TextView) getView(R.id.tv_item_action_desc);
        actionButton = (StatesButton) getView(R.id.btn_item_action_enter);
        actionDivider = getView(R.id.action_divider);

        loadingView = getView(R.id.tv_loading);
    }

    private void initContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1370, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1370, new Class[0], void.class);
            return;
        }
        // Posted on cancelLayout's message queue, so the request to show the keyboard for the
        // search box runs on the main thread 200 ms later, after onCreate has returned.
        cancelLayout.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1390, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1390, new Class[0], Void.TYPE);
                    return;
                }
                CommonUtils.showSoftInput(SearchActivity.this, searchBox);
            }
        }, 200);

        userCenterInfo = UserCenterInfo.get(this).getUserCenterInfo();

        /*************************** ViewPager ********************************/
        fragments.add(new SearchAllFragment());
        // Order here sets page order: 0 all, 1 user, 2 topic, 3 paster, matching the tab clicks,
        // the EventBus handlers and tabWrappers.
        fragments.add(new SearchUserFragment());
        fragments.add(new SearchTopicFragment());
        fragments.add(new SearchPasterFragment());
        // The adapter gets this same list instance, so a page position and a fragments index name
        // the same fragment.
        tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        // A limit equal to the page count, here 4, keeps every page loaded while another page is
        // on screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1391, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1391, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                LogUtil.d(TAG, "onPageSelected " + position);
                // selectTab updates currentTab first. The keyword is then rerun only when one
                // exists and the new page reports isInited; a page that is not inited is skipped
                // here.
                selectTab(position);

                if (!TextUtils.isEmpty(keyword)) {
                    BaseSearchFragment fragment = (BaseSearchFragment) fragments.get(position);
                    if (fragment.isInited()) {
                        fragment.search(keyword);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Page 0 is already current on the new pager, so no page change is reported; selectTab(0)
        // sets the first highlight directly.
        viewPager.setCurrentItem(0);
        selectTab(0);

        /*************************** 搜索输入前 ********************************/
        guideFragment = new SearchGuideFragment();
        guideFragment.setOnDataChangeListener(new SearchGuideFragment.OnDataChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSelectKeyword(String keyword) {
                if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 1392, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 1392, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // Picking a keyword closes the guide, puts the word in the box and searches.
                // setText also runs afterTextChanged, which forwards the word to the guide and
                // moves the cursor to the end.
                removeFragment(guideFragment);
                guideShown = false;

                searchBox.setText(keyword);
                performSearch();
            }
        });
        // 默认显示
        addFragment(R.id.search_guide_fragment_container, guideFragment, false);
        // Set right after the add so the flag matches what is on screen; a later tap on the box
        // sees true and does not add the guide again.
        guideShown = true;
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1371, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1371, new Class[0], void.class);
            return;
        }
        // The cancel area closes the whole screen instead of just clearing the box.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1393, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1393, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        });
        // A tap on the box logs an event and brings the guide back if a search had closed it.
        searchBox.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1382, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1382, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsUtil.ALL.onEvent(R.string.um_fx_search_frame_click30);
                if (!guideShown) {
                    addFragment(R.id.search_guide_fragment_container, guideFragment, false);
                    guideShown = true;
                }
            }
        });
        // Clearing through the icon empties the box, which reaches afterTextChanged and so the
        // guide; the guide's state is not changed here.
        searchBox.setOnClearIconClickListener(new ClearEditText.OnClearIconClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClear() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1383, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1383, new Class[0], Void.TYPE);
                    return;
                }
                searchBox.setText("");
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 1384, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 1384, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                String text = s.toString();
                LogUtil.d(TAG, "afterTextChanged " + text);
                // setSelection is skipped for empty text. For a five-letter word the cursor goes
                // to 5, after the last character.
                if (!TextUtils.isEmpty(text)) {
                    searchBox.setSelection(text.length());
                }
                // Every change, empty or not, is passed on to the guide.
                guideFragment.textChanged(text);
            }
        });
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 1385, new Class[]{TextView.class, int.class, KeyEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 1385, new Class[]{TextView.class, int.class, KeyEvent.class}, Boolean.TYPE);
                }
                // Only the keyboard's search action is handled. The raw text is logged even when
                // empty, and true is returned in both cases so the action is consumed; any other
                // action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywork = searchBox.getText().toString();

                    ContentValues values = new ContentValues();
                    values.put("text", keywork);
                    StatisticsUtil.ALL.onEvent(R.string.um_fx_search_input30, values);

                    // An empty box leaves the guide and any earlier results as they are.
                    if (!TextUtils.isEmpty(keywork)) {
                        removeFragment(guideFragment);
                        guideShown = false;
                        performSearch();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void performSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1372, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1372, new Class[0], void.class);
            return;
        }
        // The text comes from the box rather than a parameter, so both callers must put it there
        // first.
        String text = searchBox.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            // keyword is stored before the launcher check, so text that the check handles still
            // becomes the keyword used by later page switches and by Back.
            keyword = text;
            // 测试入口
            boolean result = LauncherFacade.InTest.launchDetectStartUpActivityByKeyword(this, text);
            if (result) {
                return;
            }

            ContentValues values = new ContentValues();
            values.put("text", text);
            StatisticsUtil.ALL.onEvent(R.string.um_client_searchpage_researchcontent, values);

            // History is saved before the keyboard is hidden and before any page is searched.
            saveSearchHistory(text);
            CommonUtils.hideSoftInput(SearchActivity.this, searchBox);
            // Moving the pager to page 0 fires onPageSelected, which calls selectTab(0), setting
            // currentTab to 0, and, because keyword is now set, may search page 0 itself before
            // the lines below run.
            if(currentTab !=0){
                viewPager.setCurrentItem(0);
            }
            if(currentTab==0){
                StatisticsUtil.ALL.onEvent(R.string.um_client_serachpage_allpage_enter);
            }
            // currentTab is read again here, so the fragment searched is the one selectTab last
            // marked; one that is not inited is not searched.
            BaseSearchFragment fragment = (BaseSearchFragment) fragments.get(currentTab);
            if (fragment.isInited()) {
                fragment.search(text);
            }
        }
    }

    private void selectTab(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1373, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1373, new Class[]{int.class}, void.class);
            return;
        }
        // This is the only place currentTab changes. position must be 0 to 3, because
        // tabWrappers.get throws for any other index.
        currentTab = position;

        // Every tab is first reset to grey with its indicator hidden, so exactly one tab ends up
        // highlighted.
        for (TabViewWrapper wrapper : tabWrappers) {
            wrapper.tvTitle.setSelected(false);
            wrapper.tvTitle.setTextColor(ContextCompat.getColor(
                    SearchActivity.this, R.color.global_ff666666));
            wrapper.indicator.setVisibility(View.INVISIBLE);
        }
        TabViewWrapper tabWrapper = tabWrappers.get(currentTab);
        tabWrapper.tvTitle.setSelected(true);
        tabWrapper.tvTitle.setTextColor(ContextCompat.getColor(
                SearchActivity.this, R.color.global_ffff4338));
        tabWrapper.indicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1374, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1374, new Class[0], void.class);
            return;
        }
        LogUtil.d(TAG, "onBackPressed");
        // With the guide open over earlier results, Back closes the guide and stays on the screen.
        // With no search yet, or with the guide already closed, Back behaves as usual.
        if (guideShown && !TextUtils.isEmpty(keyword)) {
            removeFragment(guideFragment);
            guideShown = false;
        } else {
            super.onBackPressed();
        }
    }

    private void saveSearchHistory(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 1375, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 1375, new Class[]{String.class}, void.class);
            return;
        }
        // A repeated keyword is swapped with the first entry rather than moved, so only the old
        // first entry changes place. For example, [a, b, c] searching c gives [c, b, a], while
        // searching a changes nothing and saves nothing.
        if (userCenterInfo.searchList.contains(keyword)) {
            int index = userCenterInfo.searchList.indexOf(keyword);
            if (index != 0) {
                Collections.swap(userCenterInfo.searchList, 0, index);
                UserCenterInfo.get(this).saveDataToPreferences();
            }
        } else {
            // A new keyword goes to the front, and the entry at index 4 is dropped once the size
            // exceeds 4. For example, [a, b, c, d] plus e becomes [e, a, b, c, d], then [e, a, b,
            // c].
            userCenterInfo.searchList.add(0, keyword);
            if (userCenterInfo.searchList.size() > 4) {
                userCenterInfo.searchList.remove(4);
            }
            UserCenterInfo.get(this).saveDataToPreferences();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1376, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1376, new Class[0], void.class);
            return;
        }
        super.onResume();
    }

    /**
     * Each switch handler only moves the pager. The page listener then highlights the tab and
     * reruns any keyword there, and MAIN mode keeps these view changes on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchToSearchUserEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1377, new Class[]{SwitchToSearchUserEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1377, new Class[]{SwitchToSearchUserEvent.class}, void.class);
            return;
        }
        viewPager.setCurrentItem(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchToSearchTopicEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1378, new Class[]{SwitchToSearchTopicEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1378, new Class[]{SwitchToSearchTopicEvent.class}, void.class);
            return;
        }
        viewPager.setCurrentItem(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchToSearchPasterEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1379, new Class[]{SwitchToSearchPasterEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1379, new Class[]{SwitchToSearchPasterEvent.class}, void.class);
            return;
        }
        viewPager.setCurrentItem(3);
    }

    /**
     * A PostPhotoInfoEvent closes the search screen; it is received only between the register in
     * onCreate and the unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostPhotoInfoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1380, new Class[]{PostPhotoInfoEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1380, new Class[]{PostPhotoInfoEvent.class}, void.class);
            return;
        }
        finish();
    }

    /**
     * Holds one tab's title and indicator so selectTab can style the two together.
     */
    private static class TabViewWrapper {
        public TextView tvTitle;
        public View indicator;

        public TabViewWrapper(TextView tvTitle, View indicator) {
            this.tvTitle = tvTitle;
            this.indicator = indicator;
        }
    }

    /**
     * Serves pages straight from the list it is given; getItem returns the stored instance each
     * time rather than building a new one.
     */
    private static class TabFragmentAdapter extends FragmentPagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The empty ArrayList made here is replaced by the constructor's argument.
         */
        List<Fragment> fragments = new ArrayList<>();

        public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1394, new Class[]{int.class}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1394, new Class[]{int.class}, Fragment.class);
            }
            // position comes from the pager and stays below getCount, the list size.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1395, new Class[0], int.class)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1395, new Class[0], int.class)).intValue();
            }
            return fragments.size();
        }
    }
}
