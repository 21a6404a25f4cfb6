/*
 * Hosts the discover screen's three swipeable pages (attention, world, hot play) in a ViewPager
 * with its own tab bar, a more-menu popup, a GPS tip, an attention count badge and a hot-play
 * guide bubble. Taps on a tab go through a GestureDetector: a confirmed single tap selects the
 * page, and a double tap posts QuickReturnTopEvent instead. Every page change, whether from a
 * swipe, a tap or an event, arrives in onPageSelected, which restyles the tabs through
 * updateTabStyle and reports statistics. A tab switch or world data that arrives while the
 * fragment is not resumed is kept in pendingIndex, pendingAnimation and worldData and applied in
 * onResume.
 */
package com.bellaza.app.square.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.square.BeanWorldResult;
import com.bellaza.infashion.lib.busevent.GoToHotPlayEvent;
import com.bellaza.infashion.lib.busevent.diary.SwitchTabEvent;
import com.bellaza.infashion.lib.busevent.main.GlobalCountUpdateEvent;
import com.bellaza.infashion.lib.busevent.main.MainTabChangedEvent;
import com.bellaza.infashion.lib.dialog.OpenGpsView;
import com.bellaza.infashion.lib.event.ActivityPreDrawEvent;
import com.bellaza.infashion.lib.event.QuickReturnTopEvent;
import com.bellaza.infashion.lib.feedback.FeedbackHelper;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.delegate.event.DenglongGuideEvent;
import com.bellaza.lib.in.delegate.event.RefreshAttentionEvent;
import com.bellaza.lib.in.delegate.event.SyncWorldEvent;
import com.bellaza.lib.in.delegate.square.button.view.FloatingButton;
import com.bellaza.lib.in.delegate.square.interfaces.ISquareFragment;
import com.bellaza.lib.in.delegate.util.StatusBarUtil;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现首页的容器类，包括：关注，世界，游戏三个子tab
 */
@RouterPath(path = "square/oldSquare")
public class SquareFragment extends BaseFragment implements View.OnClickListener, ISquareFragment {

    /**
     * Positions in fragments, in the order initViews adds the pages; selectTab, updateTabStyle and
     * reportPageSelected all use this numbering.
     */
    public static final int INDEX_ATTENTION = 0;
    public static final int INDEX_WORLD = 1;
    public static final int INDEX_HOTPLAY = 2;

    private View rootView;
    private FloatingButton floatingButton;
    private ImageView moreIcon;

    private View hotPlayTab;
    private View attentionTab;
    private View worldTab;
    private TextView hotPlayTabText;
    private TextView attentionTabText;
    private TextView worldTabText;
    private View hotPlayIndicator;
    private View worldIndicator;
    private View attentionIndicator;
    private LinearLayout gpsLayout;
    private TextView skyOpenText;
    private TextView gpsCloseText;
    private TextView hotPlayBubble;
    private TextView attentionCount;

    private PopupWindow morePopup;
    private ViewPager viewPager;
    private GestureDetector hotPlayDetector;
    private GestureDetector attentionDetector;
    private GestureDetector worldDetector;

    /**
     * Created lazily by setHotPlayBubble or updateTabStyle; under "_id" it holds the id of the
     * bubble last seen on the hot-play page, so a bubble with that id is not shown again.
     */
    private SpStore bubbleStore;
    private TabFragmentAdapter tabAdapter;
    /**
     * Kept on the fragment rather than on the view, so the same pages survive a rebuilt view; the
     * adapter is handed this same list, not a copy.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Page last styled by updateTabStyle, -1 until the first selection; updateAttentionCount reads
     * it to keep the badge off while the attention page is shown.
     */
    private int currentTab = -1;
    /**
     * Page asked for by a SwitchTabEvent while not resumed, -1 when none; applyPendingTab consumes
     * it in onResume.
     */
    private int pendingIndex = -1;
    /**
     * Animation flag for the next selectTab call; selectTab resets it to false, so a stored value
     * is used for one switch only.
     */
    private boolean pendingAnimation = false;
    private boolean firstResume = true;  //第一次切换到发现页面，沉浸式改为浅色模式

    /**
     * Id of the bubble last passed to setHotPlayBubble; written to bubbleStore when the hot-play
     * page is opened while the bubble is visible.
     */
    private String bubbleId = "-1";
    private BeanWorldResult.WorldResult worldData; //待在onResume时同步的世界数据

    /**
     * Inflated without attaching to container; the caller adds the view.
     */
    public View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.square_fragment_base, container, false);
    }

    /**
     * Views and listeners are built first because selectTab needs tabAdapter and viewPager. The
     * start page comes from stored initial data: only discover_index equal to "hotplay" opens the
     * hot-play page; null data, an empty value or any other value opens the world page.
     */
    public void initView() {
        initViews();
        setListeners();

        BeanAppInitialData initialData = LoginPrefs.getInstance(getActivitySafely()).getInitialData();
        if (initialData == null || TextUtils.isEmpty(initialData.discover_index)) {
            selectTab(INDEX_WORLD);
        } else if ("hotplay".equals(initialData.discover_index)) {
            selectTab(INDEX_HOTPLAY);
        } else {
            selectTab(INDEX_WORLD);
        }

        // Guarded because initView runs again whenever the view is rebuilt, while this class
        // unregisters only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initViews() {
        rootView = findViewById(R.id.root_square_base);
        floatingButton = (FloatingButton) findViewById(R.id.square_world_fabtn_layout);
        moreIcon = (ImageView) findViewById(R.id.icon_more);

        attentionTab = findViewById(R.id.fl_square_tab_attention);
        worldTab = findViewById(R.id.fl_square_tab_world);
        hotPlayTab = findViewById(R.id.fl_square_tab_hot_play);

        attentionTabText = (TextView) findViewById(R.id.tv_square_tab_attention);
        worldTabText = (TextView) findViewById(R.id.tv_square_tab_world);
        hotPlayTabText = (TextView) findViewById(R.id.tv_square_tab_hot_play);

        hotPlayIndicator = findViewById(R.id.indicator_hot_play);
        worldIndicator = findViewById(R.id.indicator_world);
        attentionIndicator = findViewById(R.id.indicator_attention);

        int dimen = DisplayUtil.dip2px(getActivity(), 2);
        InViewUtil.setSolidRoundBgIgnoreGender(getActivitySafely(), hotPlayIndicator, R.color.dcolor_ff4545_100, dimen);
        InViewUtil.setSolidRoundBgIgnoreGender(getActivitySafely(), worldIndicator, R.color.dcolor_ff4545_100, dimen);
        InViewUtil.setSolidRoundBgIgnoreGender(getActivitySafely(), attentionIndicator, R.color.dcolor_ff4545_100, dimen);

        gpsLayout = (LinearLayout) findViewById(R.id.ll_square_sky_gps);
        skyOpenText = (TextView) findViewById(R.id.tv_square_sky_open);
        InViewUtil.setHollowRoundBgIgnoreGender(getActivitySafely(), skyOpenText, R.color.dcolor_ffffff_100, 2, 100);
        gpsCloseText = (TextView) findViewById(R.id.tv_square_gps_close);

        // The view is made again when its tab comes back; the pages made the first time stay its pages.
        if (fragments.isEmpty()) {
            // A failed router lookup is logged and skipped; the list then holds only the world and
            // hot-play pages.
            try {
                fragments.add((Fragment) Router.getFragmentInstance("friend/attention"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragments.add(new WorldFragment());
            fragments.add(new HotPlayFragment());
        }

        viewPager = (ViewPager) findViewById(R.id.vp_square_base);
        tabAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragments);

        // A limit equal to the page count keeps every page attached off screen, so switching tabs
        // does not tear down a page's views.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(tabAdapter);
        // onSingleTapConfirmed fires only after the double-tap timeout passes with no second tap,
        // so a double tap scrolls the current page to the top without also selecting this tab.
        hotPlayDetector = new GestureDetector(getActivitySafely(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Counted as a bubble click only while the bubble is on screen; selecting the
                // hot-play page then hides it in updateTabStyle.
                if (hotPlayBubble.getVisibility() == View.VISIBLE) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_hotplay_guidebubble_click);
                }
                StatisticsUtil.ALL.onEvent(R.string.um_fx_hotplay_click30);
                selectTab(INDEX_HOTPLAY);
                FeedbackHelper.get().addAction(3);
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                EventBus.getDefault().post(new QuickReturnTopEvent("HOTPLAY"));
                return super.onDoubleTap(e);
            }
        });

        attentionDetector = new GestureDetector(getActivitySafely(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                StatisticsUtil.ALL.onEvent(R.string.um_client_watch_tabclick_30);
                selectTab(INDEX_ATTENTION);
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                EventBus.getDefault().post(new QuickReturnTopEvent("FRIEND"));
                return super.onDoubleTap(e);
            }
        });
        worldDetector = new GestureDetector(getActivitySafely(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                StatisticsUtil.ALL.onEvent(R.string.um_fx_world_click30);
                selectTab(INDEX_WORLD);
                FeedbackHelper.get().addAction(2);

                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                EventBus.getDefault().post(new QuickReturnTopEvent("WORLD"));
                return super.onDoubleTap(e);
            }
        });
        // The detector's return value decides whether the tab consumes the touch.
        hotPlayTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return hotPlayDetector.onTouchEvent(event);
            }
        });
        attentionTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return attentionDetector.onTouchEvent(event);
            }
        });
        worldTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return worldDetector.onTouchEvent(event);
            }
        });
        attentionCount = (TextView) findViewById(R.id.tv_square_tab_attention_num);
        // Posted so it runs after layout, when the text's window position and width are known; the
        // badge's left margin becomes the text's right edge plus 4dp, e.g. left 200px, width 60px
        // and 4dp as 12px give 272px.
        attentionTabText.post(new Runnable() {
            @Override
            public void run() {
                int location[] = new int[2];
                attentionTabText.getLocationInWindow(location);
                RelativeLayout.LayoutParams reParams = (RelativeLayout.LayoutParams) attentionCount.getLayoutParams();
                reParams.leftMargin = location[0] + attentionTabText.getWidth() + DisplayUtil.dip2px(getContext(), 4);
            }
        });
        // Looked up after the detectors are built; they read hotPlayBubble only when a tap
        // arrives, after initViews has set it.
        hotPlayBubble = (TextView) findViewById(R.id.tv_hot_play_bubble);
    }

    private void setListeners() {
        moreIcon.setOnClickListener(this);
        attentionTab.setOnClickListener(this);
        worldTab.setOnClickListener(this);
        hotPlayTab.setOnClickListener(this);
        gpsCloseText.setOnClickListener(this);
        skyOpenText.setOnClickListener(this);
        // The only caller of updateTabStyle, so tab styling follows the pager whatever moved it:
        // swipe, tap, setCurrentItem from an event or the start page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
                reportPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 上报发现页滑动数据
     */
    private void reportPageSelected(int position) {
        // Position 0 also counts as an attention page view; every selection counts as a slide,
        // including ones caused by taps or events.
        if (position == 0) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_watch_page_30);
        }
        StatisticsUtil.ALL.onEvent(R.string.um_client_faxian_lrslide_30);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_more) {
            showMorePopup();
        } else if (id == R.id.tv_square_gps_close) {
            closeGpsTip();
        } else if (id == R.id.tv_square_sky_open) {
            // The GPS dialog is as wide as the screen minus 120dp, centred, on a transparent
            // window background; its close callback closes the tip for good and dismisses the
            // dialog.
            final Dialog dialog = new Dialog(getActivitySafely());
            OpenGpsView gpsView = new OpenGpsView(getActivitySafely());
            CoordinatorLayout.LayoutParams mParam = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mParam.width = DisplayUtil.getScreenWidth(getActivitySafely()) - DisplayUtil.dip2px(getActivitySafely(), 120);
            mParam.gravity = Gravity.CENTER;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            dialog.setContentView(gpsView, mParam);
            dialog.show();
            gpsView.setOnCloseClickListener(new OpenGpsView.OnCloseClickListener() {
                @Override
                public void close() {
                    closeGpsTip();
                    dialog.dismiss();
                }

            });
        }
    }

    /**
     * 显示浮层
     */
    private void showMorePopup() {
        // Built once and reused. Focusable with outside touch and a background drawable, so a tap
        // outside or the back key dismisses it; each item also dismisses it after navigating.
        if (morePopup == null) {
            View view = LayoutInflater.from(getActivitySafely()).inflate(R.layout.square_home_more, null);
            morePopup = new PopupWindow(view, DisplayUtil.dip2px(getActivitySafely(), 132), DisplayUtil.dip2px(getActivitySafely(), 115), true);

            view.findViewById(R.id.qrcode_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFaceToFace();
                    morePopup.dismiss();
                    StatisticsUtil.ALL.onEvent(R.string.um_client_faxian_morescanclick_30);
                }
            });

            view.findViewById(R.id.addfriend_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddFriend();
                    morePopup.dismiss();
                    StatisticsUtil.ALL.onEvent(R.string.um_client_faxian_morefriendclick_30);
                }
            });


            morePopup.setTouchable(true);
            morePopup.setOutsideTouchable(true);
            morePopup.setBackgroundDrawable(new BitmapDrawable());
        }
        morePopup.showAsDropDown(moreIcon);

        StatisticsUtil.ALL.onEvent(R.string.um_client_faxian_moreclick_30);
    }

    /**
     * 添加好友
     */
    private void openAddFriend() {
        Router.toActivity(getActivitySafely(), "usercenter/addfriend");
    }

    /**
     * 面对面扫码
     */
    private void openFaceToFace() {
        Router.toActivity(getActivitySafely(), "usercenter/facetoface");
    }

    /**
     * 跳转到指定Tab
     */
    private void selectTab(int index) {
        // Indices not below the page count are ignored, and with no adapter yet nothing happens
        // and pendingAnimation is kept.
        if (tabAdapter != null && index < tabAdapter.getCount()) {
            viewPager.setCurrentItem(index, pendingAnimation);
            pendingAnimation = false;
        }
    }

    /**
     * TAB的样式处理
     */
    private void updateTabStyle(int tabIndex) {
        // All three tabs are reset to grey regular text with hidden indicators, then only the
        // chosen one is drawn bold red with its indicator, so for index 0, 1 or 2 exactly one tab
        // looks selected.
        currentTab = tabIndex;
        attentionTabText.setSelected(false);
        attentionTabText.setTextColor(Color.parseColor("#333333"));
        attentionTabText.setTypeface(Typeface.DEFAULT);

        attentionIndicator.setVisibility(View.INVISIBLE);

        worldTabText.setSelected(false);
        worldTabText.setTextColor(Color.parseColor("#333333"));
        worldTabText.setTypeface(Typeface.DEFAULT);
        worldIndicator.setVisibility(View.INVISIBLE);

        hotPlayTabText.setSelected(false);
        hotPlayTabText.setTextColor(Color.parseColor("#333333"));
        hotPlayTabText.setTypeface(Typeface.DEFAULT);
        hotPlayIndicator.setVisibility(View.INVISIBLE);

        if (tabIndex == 0) {
            attentionTabText.setSelected(true);
            attentionTabText.setTextColor(getResources().getColor(R.color.dcolor_ff4545_100));
            attentionTabText.setTypeface(Typeface.DEFAULT_BOLD);
            attentionIndicator.setVisibility(View.VISIBLE);

            if (floatingButton != null) {
                floatingButton.setVisibility(View.GONE);
            }

            // Opening the attention page clears the unread badge and asks that page to refresh,
            // but only when the badge was showing.
            if (attentionCount.getVisibility() == View.VISIBLE) {
                attentionCount.setVisibility(View.GONE);
                EventBus.getDefault().post(new RefreshAttentionEvent());
            }
        } else if (tabIndex == 1) {

            // The GPS tip is hidden on the world and hot-play pages; this method never shows it.
            hideGpsTip();
            worldTabText.setSelected(true);
            worldTabText.setTextColor(getResources().getColor(R.color.dcolor_ff4545_100));
            worldTabText.setTypeface(Typeface.DEFAULT_BOLD);
            worldIndicator.setVisibility(View.VISIBLE);

            if (floatingButton != null) {
                floatingButton.setVisibility(View.VISIBLE);
            }
        } else if (tabIndex == 2) {

            hideGpsTip();
            hotPlayTabText.setSelected(true);
            hotPlayTabText.setTypeface(Typeface.DEFAULT_BOLD);
            hotPlayTabText.setTextColor(getResources().getColor(R.color.dcolor_ff4545_100));
            hotPlayIndicator.setVisibility(View.VISIBLE);

            if (floatingButton != null) {
                floatingButton.setVisibility(View.GONE);
            }

            // Opening the hot-play page counts as seeing the bubble: its id is saved so
            // setHotPlayBubble skips that id from now on.
            if (hotPlayBubble.getVisibility() == View.VISIBLE) {
                hotPlayBubble.setVisibility(View.GONE);
                if (bubbleStore == null) {
                    bubbleStore = new SpStore(getContext(), "show_hot_play_bubble");
                }
                bubbleStore.put("_id", bubbleId);
            }
        }
    }

    /**
     * 隐藏游戏入口上面的气泡
     */
    @Override
    public void hideHotPlayBubble() {
        // The click is reported only when the bubble held the guide text that showHotPlay sets for
        // DenglongGuideEvent.
        if (hotPlayBubble != null && hotPlayBubble.getVisibility() == View.VISIBLE) {
            hotPlayBubble.setVisibility(View.GONE);

            String bubbleText = hotPlayBubble.getText().toString();
            if (!TextUtils.isEmpty(bubbleText) && bubbleText.equals(getString(R.string.denglong_guide_1))) {
                StatisticsUtil.ALL.onEvent(R.string.um_client_guide_bubble_hotplay_click);
            }
        }
    }

    @Override
    public void expandLayout() {

    }

    @Override
    public boolean consumeScroll(int distance) {
        return false;
    }

    @Override
    public void setHotPlayBubble(String id, String text) {
        // The bubble appears only when id differs from the id saved on opening the hot-play page;
        // the store returns "-1" when nothing is saved, so then an id of "-1" counts as already
        // seen.
        if (bubbleStore == null) {
            bubbleStore = new SpStore(getActivitySafely(), "show_hot_play_bubble");
        }
        bubbleId = id;
        String showedId = bubbleStore.get("_id", "-1");
        if (!showedId.equals(bubbleId)) {
            if (hotPlayBubble.getVisibility() == View.GONE) {
                hotPlayBubble.setVisibility(View.VISIBLE);
            }
            hotPlayBubble.setText(text);
            // measure(0, 0) passes UNSPECIFIED for both sides, giving the bubble's natural width
            // for the new text.
            hotPlayBubble.measure(0, 0);

            int location[] = new int[2];
            this.hotPlayTabText.getLocationInWindow(location);
            int left = location[0];
            // Centres the bubble under the tab text: text at x 300px, 60px wide, bubble 120px wide
            // gives 300 + (60 - 120) / 2 = 270px.
            int leftMargin = left + (hotPlayTabText.getWidth() - hotPlayBubble.getMeasuredWidth()) / 2;
            int topMargin = DisplayUtil.dip2px(getContext(), 44);

            RelativeLayout.LayoutParams reParams = (RelativeLayout.LayoutParams) hotPlayBubble.getLayoutParams();
            reParams.leftMargin = leftMargin;
            reParams.topMargin = topMargin;
            // Exposure is counted only when the bubble is actually shown by this method.
            StatisticsUtil.ALL.onEvent(R.string.um_client_hotplay_guidebubble_expo);
        }
    }


    /**
     * Same placement as setHotPlayBubble, but with no seen-id check, no saving and no exposure
     * count.
     */
    public void showHotPlay(String text) {
        if (hotPlayBubble.getVisibility() == View.GONE) {
            hotPlayBubble.setVisibility(View.VISIBLE);
        }
        hotPlayBubble.setText(text);
        hotPlayBubble.measure(0, 0);

        int location[] = new int[2];
        this.hotPlayTabText.getLocationInWindow(location);
        int left = location[0];
        int leftMargin = left + (hotPlayTabText.getWidth() - hotPlayBubble.getMeasuredWidth()) / 2;
        int topMargin = DisplayUtil.dip2px(getContext(), 44);

        RelativeLayout.LayoutParams reParams = (RelativeLayout.LayoutParams) hotPlayBubble.getLayoutParams();
        reParams.leftMargin = leftMargin;
        reParams.topMargin = topMargin;
    }

    public void showGpsTip() {
        gpsLayout.setVisibility(View.VISIBLE);
    }

    public void hideGpsTip() {
        gpsLayout.setVisibility(View.GONE);
    }

    /**
     * 关闭GPS提示语，存储用户的数据
     */
    private void closeGpsTip() {
        // Writes close_gps_tip as true back through LoginPrefs, then hides the tip.
        BeanAppInitialData initialData = LoginPrefs.getInstance(getActivitySafely()).getInitialData();
        initialData.close_gps_tip = true;
        LoginPrefs.getInstance(getActivitySafely()).setInitialData(initialData);
        hideGpsTip();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchTabEvent event) {
        // While resumed the jump happens at once with the event's flag, going straight to the
        // pager; otherwise index and flag wait for applyPendingTab in onResume.
        if (mResumed) {
            viewPager.setCurrentItem(event.discoverIndex, event.needAnimation);
            pendingAnimation = false;
        } else {
            pendingIndex = event.discoverIndex;
            pendingAnimation = event.needAnimation;
        }
    }

    /**
     * 跳转游戏数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final GoToHotPlayEvent event) {
        // Waits 500 ms on a Handler of the main thread, then switches without animation and runs
        // the event's link through ProtocolManager. If the fragment is not resumed when the delay
        // ends, the event is dropped rather than stored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mResumed) {
                    viewPager.setCurrentItem(INDEX_HOTPLAY, false);
                    pendingAnimation = false;

                    if (!TextUtils.isEmpty(event.webViewLink)) {
                        ProtocolManager.execProtocol(getActivitySafely(), event.webViewLink, "");
                    }
                }
            }
        }, 500);
    }

    /**
     * 保留最新的世界数据，在onResume时再同步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncWorldEvent event) {
        // Only events with data and reloadData false are kept, a later one replacing an earlier
        // one; syncWorldData reposts with reloadData true, so this handler ignores that repost.
        if (event.data != null && !event.reloadData) {
            worldData = event.data;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GlobalCountUpdateEvent event) {
        updateAttentionCount(event);
    }

    /**
     * 更新好友的消息数目
     */
    private void updateAttentionCount(GlobalCountUpdateEvent event) {
        // Nothing is done before the pager exists, while the attention page is shown (opening it
        // clears the badge), or for totals below 1.
        if (viewPager == null || currentTab == 0 || event.totalCount < 1) {
            return;
        }

        if (attentionCount.getVisibility() == View.GONE) {
            attentionCount.setVisibility(View.VISIBLE);
            attentionCount.setText(event.totalCount + "");
        } else {
            // A visible badge only grows: the shown text is parsed, 0 if unreadable, and replaced
            // only by a larger total, e.g. showing 5, a total of 3 keeps 5 and a total of 8 shows
            // 8.
            int count = 0;
            try {
                count = Integer.parseInt(attentionCount.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (event.totalCount > count) {
                attentionCount.setText(event.totalCount + "");
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // 发现初始化时可见
        if (firstResume) {
            StatusBarUtil.applyStatusBarLightMode(getActivitySafely());
        }
        firstResume = false;

        applyPendingTab();
        syncWorldData();
    }

    private void syncWorldData() {
        // Posted once and cleared, so each kept snapshot is handed on a single time.
        if (worldData != null) {
            EventBus.getDefault().post(new SyncWorldEvent(worldData, true));
            worldData = null;
        }
    }

    private void applyPendingTab() {
        // Out-of-range values are ignored. The pending index is cleared once it has been
        // handled, even if that page is already shown.
        if (pendingIndex >= 0 && pendingIndex < fragments.size()) {
            if (viewPager != null && viewPager.getCurrentItem() != pendingIndex) {
                selectTab(pendingIndex);
            }
            pendingIndex = -1;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes this fragment's hidden state on to the page now shown, so that page knows whether
        // it is visible.
        fragments.get(viewPager.getCurrentItem()).setUserVisibleHint(!hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public FloatingButton getFloatingButtonTop() {
        return floatingButton;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DenglongGuideEvent event) {
        // The guide bubble appears once: the login flag is cleared and saved right after showing
        // it.
        if (LoginPrefs.getInstance(getActivitySafely()).getLoginData().is_guide_publish) {
            showHotPlay(getString(R.string.denglong_guide_1));
            LoginPrefs.getInstance(getActivitySafely()).getLoginData().is_guide_publish = false;
            LoginPrefs.getInstance(getActivitySafely()).saveLoginDataToSP();
        }
    }


    /**
     * Serves the fragment's list by reference, so getCount follows that list; ViewPager expects
     * notifyDataSetChanged if the count changes after setAdapter.
     */
    class TabFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Replaced by the caller's list in the constructor.
         */
        List<Fragment> fragments = new ArrayList<>();

        public TabFragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            fragments = list;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 切换主导航栏，颜色变化，再回到首页时，EventBus通知，改为浅色模式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainTabChangedEvent event) {
        // When main tab 0 is reported, light status bar mode is applied again.
        if (event != null && event.currTabIndex == 0) {
            StatusBarUtil.applyStatusBarLightMode(getActivitySafely());
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityPreDrawEvent event) {
        // Clears the root padding only for pre-draw events tagged TAG_IN_HOME_ACTIVITY while the
        // host activity's applyStatusBar is false; the cast needs the host to be a BaseActivity.
        if (event != null && rootView != null
                && "TAG_IN_HOME_ACTIVITY".equals(event.tag)
                && !((BaseActivity) getActivitySafely()).applyStatusBar) {
            rootView.setPadding(0, 0, 0, 0);
        }
    }
}
