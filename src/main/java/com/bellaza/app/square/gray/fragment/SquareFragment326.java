/*
 * Hosts the square screen: a two-page ViewPager (world explore page and attention page) under a
 * top bar with search, sign-in, message and lite-mode back buttons, plus a dismissible GPS tip.
 * Tab headers feed GestureDetectors that move the pager; the pager's page-selected callback
 * restyles the headers and reports statistics, so pager position is the one source of the selected
 * tab. EventBus events arriving on the main thread switch tabs, update the message and attention
 * badges, buffer world data and adjust the status bar. Tab switches and world data that arrive
 * while the fragment is not resumed are stored and applied in onResume.
 */
package com.bellaza.app.square.gray.fragment;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.activity.SearchActivity;
import com.bellaza.app.square.fragment.ExploreFragmentV3400;
import com.bellaza.app.square.widget.stickynavlayout.StickyNavLayout;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.square.BeanWorldResult;
import com.bellaza.infashion.lib.busevent.diary.SwitchTabEvent;
import com.bellaza.infashion.lib.busevent.main.GlobalCountUpdateEvent;
import com.bellaza.infashion.lib.busevent.main.MainTabChangedEvent;
import com.bellaza.infashion.lib.dialog.OpenGpsView;
import com.bellaza.infashion.lib.event.ActivityPreDrawEvent;
import com.bellaza.infashion.lib.event.QuickReturnTopEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.feedback.FeedbackHelper;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广场Fragment
 */
@RouterPath(path = "square/newSquare")
public class SquareFragment326 extends BaseFragment implements View.OnClickListener, ISquareFragment {

    /**
     * Pager position of the world (explore) page; it is always added first to the page list.
     */
    public static final int INDEX_WORLD = 0;//广场
    /**
     * Pager position of the attention page, present only when the router returns a fragment for
     * it.
     */
    public static final int INDEX_ATTENTION = 1;//关注
    /**
     * Robust's PatchProxy reads this static field; each method below first calls
     * PatchProxy.isSupport with its own numeric id and, when that is true, returns what
     * accessDispatch gives instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Page fragments in pager order; the same list object is handed to TabFragmentAdapter, so its
     * size bounds every tab index used by selectTab and applyPendingTab.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private TabFragmentAdapter tabAdapter;

    private View rootView;

    /*整体顶部custom bar*/
    private View liteBackView;//返回按钮
    private View messageIcon;
    private View searchIcon;
    private View signIcon;
    private View messageNumContainer;
    private TextView messageNumText;

    /*广场和关注切换栏*/
    private View attentionTab;
    private View worldTab;
    private TextView attentionTabText;
    private TextView worldTabText;
    private View worldIndicator;
    private View attentionIndicator;
    private StickyNavLayout stickyNavLayout;
    private ViewPager viewPager;
    private GestureDetector attentionGestureDetector;
    private GestureDetector worldGestureDetector;

    /**
     * Index last styled by updateTabStyle, -1 before the first call; updateAttentionBadge reads it
     * to skip badge updates while the attention page is shown.
     */
    private int currentTab = -1;
    /**
     * Tab requested by a SwitchTabEvent while not resumed, -1 when nothing is waiting; consumed by
     * applyPendingTab.
     */
    private int pendingTab = -1;
    /**
     * Animation flag stored with pendingTab; selectTab and a resumed switch both reset it to
     * false.
     */
    private boolean pendingAnimate = false;
    /**
     * Lets onResume apply the light status bar only on the first resume.
     */
    private boolean firstResume = true;

    /**
     * Last message count shown, so equal counts from repeated events do not redraw the badge.
     */
    private int messageCount;

    private PopupWindow morePopup;
    /**
     * Copied from BigObject.sIsLiteMode in initViews; decides whether the back button is shown.
     */
    private boolean liteMode;

    private TextView attentionNumText;
    /**
     * Initialised to "-1" and not read by any method shown here.
     */
    private String sourceTab = "-1";

    /*广场GPS提示*/
    private LinearLayout gpsTipLayout;
    private TextView openGpsButton;
    private TextView closeGpsButton;

    private FloatingButton floatingButton; //世界tab发世界按钮

    /**
     * World data from a SyncWorldEvent kept until the next onResume, where syncPendingWorld
     * reposts it and clears it.
     */
    private BeanWorldResult.WorldResult pendingWorldResult;

    @Override
    public View inflateFragment(ViewGroup viewGroup) {
        // Inflates without attaching to the parent so that the base fragment can place the
        // returned view itself.
        return PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, 2111, new Class[]{ViewGroup.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, 2111, new Class[]{ViewGroup.class}, View.class) : mInflater.inflate(R.layout.square_fragment_base_326, viewGroup, false);
    }

    @Override
    public void initView() {
        // The setup order matters: views and the pager must exist before listeners are bound, and
        // tab 0 is selected and styled before any EventBus event can call updateTabStyle or
        // updateAttentionBadge.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2112, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2112, new Class[0], Void.TYPE);
            return;
        }
        initViews();
        bindListeners();

        // selectTab alone would not restyle the headers when the pager already sits on page 0,
        // since no page-selected callback fires, so updateTabStyle is called directly as well.
        selectTab(0);
        updateTabStyle(0);

        // Guarded because initView may run again on the same instance, and EventBus rejects a
        // second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2113, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2113, new Class[0], Void.TYPE);
            return;
        }
        rootView = findViewById(R.id.root_square_base);

        // Lite mode is read once here; later changes to BigObject.sIsLiteMode do not reach this
        // screen.
        liteMode = BigObject.sIsLiteMode;
        liteBackView = findViewById(R.id.lite_discover_back);
        liteBackView.setVisibility(liteMode ? View.VISIBLE : View.GONE);

        messageIcon = findViewById(R.id.iv_discover_top_message);
        searchIcon = findViewById(R.id.iv_discover_top_search);
        signIcon = findViewById(R.id.iv_discover_top_sign);

        messageNumContainer = findViewById(R.id.discover_top_message_num_container);
        InViewUtil.setRoundBtnBg(getActivitySafely(), messageNumContainer, R.color.dcolor_ffffff_100);
        messageNumText = (TextView) findViewById(R.id.tv_discover_top_message_num);
        // The message badge starts hidden; updateMessageNum shows it once a non-zero count
        // arrives.
        messageNumContainer.setVisibility(View.INVISIBLE);
        messageNumText.setVisibility(View.INVISIBLE);
        InViewUtil.setRoundBtnBg(messageNumText.getContext(), messageNumText, R.color.dcolor_ff5e51_100);

        stickyNavLayout = (StickyNavLayout) findViewById(R.id.square_sticky_nav_layout);
        floatingButton = (FloatingButton) findViewById(R.id.square_world_fabtn_layout);

        attentionTab = findViewById(R.id.fl_square_tab_attention);
        worldTab = findViewById(R.id.fl_square_tab_world);
        attentionTabText = (TextView) findViewById(R.id.tv_square_tab_attention);
        worldTabText = (TextView) findViewById(R.id.tv_square_tab_world);
        worldIndicator = findViewById(R.id.indicator_world);
        attentionIndicator = findViewById(R.id.indicator_attention);
        int corner = DisplayUtil.dip2px(getActivity(), 2);
        InViewUtil.setSolidRoundBgIgnoreGender(getActivitySafely(), worldIndicator, R.color.dcolor_ff4545_100, corner);
        InViewUtil.setSolidRoundBgIgnoreGender(getActivitySafely(), attentionIndicator, R.color.dcolor_ff4545_100, corner);

        gpsTipLayout = (LinearLayout) findViewById(R.id.ll_square_sky_gps);
        openGpsButton = (TextView) findViewById(R.id.tv_square_sky_open);
        InViewUtil.setHollowRoundBgIgnoreGender(getActivitySafely(), openGpsButton, R.color.dcolor_ffffff_100, 2, 100);
        closeGpsButton = (TextView) findViewById(R.id.tv_square_gps_close);

        // The explore page is always added, so the list holds at least one page even when the
        // attention lookup below fails.
        fragments.add(new ExploreFragmentV3400());

        // If the router throws, the attention page is skipped and the list has one page; selectTab
        // and applyPendingTab then ignore index 1 because of their bounds checks.
        try {
            fragments.add((Fragment) Router.getFragmentInstance("friend/attention"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager = (ViewPager) findViewById(R.id.id_sticky_nav_layout_viewpager);
        tabAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragments);
        // An offscreen limit equal to the page count keeps every page attached, so switching tabs
        // does not destroy and recreate either page.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(tabAdapter);

        // Single-tap is confirmed only after the double-tap timeout, so a double tap on the
        // attention header scrolls its list to the top without also counting as a tab selection.
        attentionGestureDetector = new GestureDetector(getActivitySafely(), new GestureDetector.SimpleOnGestureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 2143, new Class[]{MotionEvent.class}, Boolean.TYPE))
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 2143, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
                // The click statistic is sent before the switch, so it is recorded even when the
                // attention page is missing and selectTab returns early.
                StatisticsUtil.ALL.onEvent(R.string.um_client_watch_tabclick_30);
                selectTab(1);
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 2144, new Class[]{MotionEvent.class}, Boolean.TYPE))
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 2144, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
                // Posted with the "FRIEND" key; the list page subscribing to QuickReturnTopEvent
                // decides whether it reacts.
                EventBus.getDefault().post(new QuickReturnTopEvent("FRIEND"));
                return super.onDoubleTap(e);
            }
        });

        // Mirrors the attention detector for the world header, posting "WORLD" on double tap.
        worldGestureDetector = new GestureDetector(getActivitySafely(), new GestureDetector.SimpleOnGestureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 2145, new Class[]{MotionEvent.class}, Boolean.TYPE))
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 2145, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
                StatisticsUtil.ALL.onEvent(R.string.um_fx_world_click30);
                selectTab(0);
                // Records a feedback action with code 2 alongside the world tab statistic.
                FeedbackHelper.get().addAction(2);
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 2146, new Class[]{MotionEvent.class}, Boolean.TYPE))
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 2146, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
                EventBus.getDefault().post(new QuickReturnTopEvent("WORLD"));
                return super.onDoubleTap(e);
            }
        });

        // Header touches go to the GestureDetector, whose return value becomes this listener's
        // result, so tab switching depends on the detector seeing the whole touch sequence.
        attentionTab.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 2147, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 2147, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue() : attentionGestureDetector.onTouchEvent(motionEvent);
            }
        });

        worldTab.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 2148, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 2148, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue() : worldGestureDetector.onTouchEvent(motionEvent);
            }
        });

        // Badge on the attention header, managed by updateAttentionBadge and hidden again in
        // updateTabStyle when the attention page is chosen.
        attentionNumText = (TextView) findViewById(R.id.tv_square_tab_attention_num);
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2114, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2114, new Class[0], Void.TYPE);
            return;
        }
        // The tab headers share onClick with the other buttons, but onClick has no branch for
        // their ids; tab switching happens through the touch listeners set in initViews.
        attentionTab.setOnClickListener(this);
        worldTab.setOnClickListener(this);
        closeGpsButton.setOnClickListener(this);
        openGpsButton.setOnClickListener(this);

        searchIcon.setOnClickListener(this);
        signIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        liteBackView.setOnClickListener(this);

        // Only page selection is handled; the scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2149, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2149, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Every pager move, whether from a swipe, a header tap or an event, passes through
                // here, which keeps header styling and statistics in step with the visible page.
                updateTabStyle(position);
                reportPageStatistics(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Sends a page-view event chosen by index, then the left/right switch event; for example,
     * moving to index 1 sends the attention page event and the slide event, and any other index
     * sends the explore page event immediately through onEventNow.
     */
    private void reportPageStatistics(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2115, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2115, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (i == INDEX_ATTENTION) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_watch_page_30);
        } else {
            StatisticsUtil.ALL.onEventNow(R.string.um_client_fx_tansuo_page);
        }
        //左右广场切换统计

        StatisticsUtil.ALL.onEvent(R.string.um_client_faxian_lrslide_30);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2116, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2116, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Dispatches on view id; ids with no branch are ignored.
        int id = v.getId();
        if (id == R.id.icon_more) {
            showMoreMenu();
        } else if (id == R.id.lite_discover_back) {
            // Only in lite mode is the back button visible; it finishes the host activity and logs
            // the return click with source "1".
            if (getActivitySafely() != null) {
                getActivitySafely().finish();
                ContentValues contentValues = new ContentValues();
                contentValues.put("src", "1");
                StatisticsUtil.ALL.onEvent(com.bellaza.app.square.R.string.um_client_portable_found_return_click, contentValues);
            }
        } else if (id == R.id.tv_square_gps_close) {
            // Closing the tip stores the choice in the initial data so it persists, not just hides
            // the view.
            dismissGpsTipPermanently();
        } else if (id == R.id.tv_square_sky_open) {
            // Builds a dialog around an OpenGpsView each time the open button is tapped; a new
            // dialog and view are created on every tap.
            final Dialog dialog = new Dialog(getActivitySafely());
            OpenGpsView openGpsView = new OpenGpsView(getActivitySafely());
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Dialog width is the screen width minus the pixel value DisplayUtil.dip2px gives for
            // 120, and the view is centred.
            layoutParams.width = DisplayUtil.getScreenWidth(getActivitySafely()) - DisplayUtil.dip2px(getActivitySafely(), 120);
            layoutParams.gravity = Gravity.CENTER;
            // A transparent window background lets the rounded OpenGpsView show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(openGpsView, layoutParams);
            dialog.show();
            // Closing from inside the dialog also dismisses the tip permanently before the dialog
            // itself is dismissed.
            openGpsView.setOnCloseClickListener(new OpenGpsView.OnCloseClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void close() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2150, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2150, new Class[0], Void.TYPE);
                        return;
                    }
                    dismissGpsTipPermanently();
                    dialog.dismiss();
                }
            });
        } else if (id == R.id.iv_discover_top_search) {
            // The search statistic is sent with onEventNow, while the message and sign-in clicks
            // below use onEvent.
            openSearch();
            StatisticsUtil.ALL.onEventNow(R.string.um_client_fx_search_click);
        } else if (id == R.id.iv_discover_top_message) {
            openMessage();
            ContentValues contentValues = new ContentValues();
            // The message entry is tagged with channel 1 in the statistics values.
            contentValues.put("channel", 1);
            StatisticsUtil.ALL.onEvent(R.string.um_client_newspage_enter_home, contentValues);
        } else if (id == R.id.iv_discover_top_sign) {
            openSignIn();
            StatisticsUtil.ALL.onEvent(R.string.um_client_fx_qiandao_click);
        }
    }

    /**
     * Builds the popup once and reuses it on later calls; the menu-click statistic is sent on
     * every call.
     */
    private void showMoreMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2117, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2117, new Class[0], Void.TYPE);
            return;
        }
        if (morePopup == null) {
            View contentView = LayoutInflater.from(getActivitySafely()).inflate(R.layout.square_home_more, null);
            // The last constructor argument makes the popup focusable, so it takes touches while
            // open.
            morePopup = new PopupWindow(contentView, DisplayUtil.dip2px(getActivitySafely(), 132), DisplayUtil.dip2px(getActivitySafely(), 115), true);

            // Each menu item opens its screen first, then dismisses the popup, then logs its own
            // statistic.
            contentView.findViewById(R.id.qrcode_container).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2151, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2151, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    openFaceToFace();
                    morePopup.dismiss();
                    StatisticsUtil.ALL.onEvent(R.string.um_client_faxian_morescanclick_30);
                }
            });
            contentView.findViewById(R.id.addfriend_container).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2152, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2152, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    openAddFriend();
                    morePopup.dismiss();
                    StatisticsUtil.ALL.onEvent(R.string.um_client_faxian_morefriendclick_30);
                }
            });
            // Outside-touch dismissal needs a non-null background drawable, which is why an empty
            // BitmapDrawable is set below.
            morePopup.setTouchable(true);
            // 设置允许在外点击消失
            morePopup.setOutsideTouchable(true);
            morePopup.setBackgroundDrawable(new BitmapDrawable());
        }
        StatisticsUtil.ALL.onEvent(R.string.um_client_faxian_moreclick_30);
    }

    /**
     * Opens the message screen through the router path "usercenter/mymessage".
     */
    private void openMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2118, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2118, new Class[0], Void.TYPE);
        } else {
            Router.toActivity(getActivitySafely(), "usercenter/mymessage");
        }
    }

    /**
     * Opens the add-friend screen through the router path "usercenter/addfriend".
     */
    private void openAddFriend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2119, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2119, new Class[0], Void.TYPE);
        } else {
            Router.toActivity(getActivitySafely(), "usercenter/addfriend");
        }
    }

    /**
     * Opens the face-to-face screen through the router path "usercenter/facetoface".
     */
    private void openFaceToFace() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2120, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2120, new Class[0], Void.TYPE);
        } else {
            Router.toActivity(getActivitySafely(), "usercenter/facetoface");
        }
    }

    /**
     * 跳转至搜索
     */
    private void openSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2121, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2121, new Class[0], Void.TYPE);
            return;
        }
        // Starts SearchActivity from the host activity obtained through getActivitySafely.
        Intent intent = new Intent(getActivitySafely(), SearchActivity.class);
        getActivitySafely().startActivity(intent);
    }

    /**
     * 跳转至签到
     */
    private void openSignIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2122, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2122, new Class[0], Void.TYPE);
            return;
        }
        // Opens the sign-in page as an H5 web page through LauncherFacade.
        LauncherFacade.H5.launchH5(getActivity(), "https://rewards.example/new/index.html");
    }

    /**
     * Moves the pager with animation to a tab index; styling is not done here but follows from the
     * pager's page-selected callback.
     */
    private void selectTab(int tab) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tab)}, this, changeQuickRedirect, false, 2123, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tab)}, this, changeQuickRedirect, false, 2123, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Guards against calls before the adapter exists and against indexes past the page list,
        // such as 1 when only the explore page was created.
        if (tabAdapter == null || tab >= tabAdapter.getCount()) {
            return;
        }

        viewPager.setCurrentItem(tab, true);
        // A direct selection overrides any animation flag left by a buffered SwitchTabEvent.
        pendingAnimate = false;

    }

    /**
     * Resets both headers to the grey regular style first, then highlights the chosen one, so the
     * result does not depend on which tab was styled before.
     */
    private void updateTabStyle(final int tab) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tab)}, this, changeQuickRedirect, false, 2124, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tab)}, this, changeQuickRedirect, false, 2124, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Recorded before styling so updateAttentionBadge sees the new tab at once.
        currentTab = tab;
        //全部还原
        attentionTabText.setSelected(false);
        attentionTabText.setTextColor(Color.parseColor("#B0B0B0"));
        attentionTabText.setTypeface(Typeface.DEFAULT);
        attentionIndicator.setVisibility(View.INVISIBLE);

        worldTabText.setSelected(false);
        worldTabText.setTextColor(Color.parseColor("#B0B0B0"));
        worldTabText.setTypeface(Typeface.DEFAULT);
        worldIndicator.setVisibility(View.INVISIBLE);

        // 处理当前选中tab样式
        if (tab == INDEX_ATTENTION) {
            // Attention tab: bold dark header, indicator shown and the floating publish button
            // hidden.
            attentionTabText.setSelected(true);
            attentionTabText.setTextColor(Color.parseColor("#333333"));
            attentionTabText.setTypeface(Typeface.DEFAULT_BOLD);
            attentionIndicator.setVisibility(View.VISIBLE);
            if (floatingButton != null) {
                floatingButton.setVisibility(View.GONE);
            }

            // Opening the attention page clears its badge and posts RefreshAttentionEvent so the
            // list reloads; when no badge is showing nothing is posted.
            if (attentionNumText.getVisibility() == View.VISIBLE){
                //隐藏关注tab上的数字，并告知关注tab更新关注列表
                attentionNumText.setVisibility(View.GONE);
                EventBus.getDefault().post(new RefreshAttentionEvent());
            }
        } else if (tab == INDEX_WORLD) {
            // Any switch to the world tab hides the GPS tip for now, without saving a dismissal.
            hideGpsTip();
            worldTabText.setSelected(true);
            worldTabText.setTextColor(Color.parseColor("#333333"));
            worldTabText.setTypeface(Typeface.DEFAULT_BOLD);
            worldIndicator.setVisibility(View.VISIBLE);
            // The floating button is shown only on the world tab and hidden on the attention tab.
            if (floatingButton != null) {
                floatingButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideHotPlayBubble() {
    }

    @Override
    public boolean consumeScroll(int y) {
        // Hands the scroll amount to the StickyNavLayout and returns whether it consumed it.
        return PatchProxy.isSupport(new Object[]{new Integer(y)}, this, changeQuickRedirect, false, 2125, new Class[]{Integer.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(y)}, this, changeQuickRedirect, false, 2125, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue() : stickyNavLayout.consumeScroll(y);
    }

    @Override
    public void expandLayout() {
    }

    @Override
    public void setHotPlayBubble(String iconUrl, String galleryId) {
    }

    /**
     * Shows the GPS tip layout; callers outside this class decide when.
     */
    public void showGpsTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2126, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2126, new Class[0], Void.TYPE);
        } else {
            gpsTipLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideGpsTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2127, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2127, new Class[0], Void.TYPE);
        } else {
            gpsTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets close_gps_tip in the stored initial data and saves it back through LoginPrefs, then
     * hides the tip.
     */
    private void dismissGpsTipPermanently() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2128, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2128, new Class[0], Void.TYPE);
            return;
        }
        BeanAppInitialData data = LoginPrefs.getInstance(getActivitySafely()).getInitialData();
        data.close_gps_tip = true;
        LoginPrefs.getInstance(getActivitySafely()).setInitialData(data);
        hideGpsTip();
    }

    /**
     * Serves the shared page list to the pager; page fragments are created in initViews, not in
     * getItem.
     */
    class TabFragmentAdapter extends FragmentPagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        List<Fragment> fragments = new ArrayList<>();

        public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            // Replaces the empty default list with the caller's list, so pages added to the
            // caller's list later are seen by getItem and getCount.
            this.fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2153, new Class[]{Integer.TYPE}, Fragment.class) ? (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2153, new Class[]{Integer.TYPE}, Fragment.class) : this.fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count is the live size of the shared list, one or two pages depending on
            // whether the attention page was created.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2154, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2154, new Class[0], Integer.TYPE)).intValue() : this.fragments.size();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchTabEvent switchTabEvent) {
        if (PatchProxy.isSupport(new Object[]{switchTabEvent}, this, changeQuickRedirect, false, 2130, new Class[]{SwitchTabEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{switchTabEvent}, this, changeQuickRedirect, false, 2130, new Class[]{SwitchTabEvent.class}, Void.TYPE);
            return;
        }
        // The event's index is swapped into pager order: 0 becomes 1 (attention), 1 becomes 0
        // (world) and any other value becomes 0. The event object itself is changed, so other
        // subscribers handling it afterwards see the swapped value.
        if (switchTabEvent.discoverIndex == 0) {
            switchTabEvent.discoverIndex = 1;
        } else if (switchTabEvent.discoverIndex == 1) {
            switchTabEvent.discoverIndex = 0;
        } else {
            switchTabEvent.discoverIndex = 0;
        }

        // While resumed the pager moves at once; otherwise the index and animation flag wait in
        // pendingTab and pendingAnimate for onResume.
        if (mResumed) {
            viewPager.setCurrentItem(switchTabEvent.discoverIndex, switchTabEvent.needAnimation);
            pendingAnimate = false;
        } else {
            pendingTab = switchTabEvent.discoverIndex;
            pendingAnimate = switchTabEvent.needAnimation;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncWorldEvent syncWorldEvent) {
        // Events without data or with the reload flag set are ignored, so only plain data events
        // are buffered.
        if (syncWorldEvent.data == null || syncWorldEvent.reloadData) {
            return;
        }
        // A later event overwrites an earlier one, so only the newest data is reposted on resume.
        pendingWorldResult = syncWorldEvent.data;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GlobalCountUpdateEvent globalCountUpdateEvent) {
        if (PatchProxy.isSupport(new Object[]{globalCountUpdateEvent}, this, changeQuickRedirect, false, 2131, new Class[]{GlobalCountUpdateEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{globalCountUpdateEvent}, this, changeQuickRedirect, false, 2131, new Class[]{GlobalCountUpdateEvent.class}, Void.TYPE);
            return;
        }
        // Only type 1 updates the message badge, and only when the count differs from the one
        // shown.
        if (globalCountUpdateEvent.type == 1) {
            if(globalCountUpdateEvent.count != messageCount) {
                messageCount = globalCountUpdateEvent.count;
                updateMessageNum(messageCount);
            }
        }

        // The attention badge is considered for every count event, whatever its type.
        updateAttentionBadge(globalCountUpdateEvent);
    }

    /**
     * 更新关注tab右上角的提醒数字
     * @param globalCountUpdateEvent
     */
    private void updateAttentionBadge(GlobalCountUpdateEvent globalCountUpdateEvent){
        // The badge only grows while visible: showing 3, an event with 2 leaves 3 and one with 5
        // shows 5. A total below 1 leaves the badge as it is.
        if (PatchProxy.isSupport(new Object[]{globalCountUpdateEvent}, this, changeQuickRedirect, false, 2132, new Class[]{GlobalCountUpdateEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{globalCountUpdateEvent}, this, changeQuickRedirect, false, 2132, new Class[]{GlobalCountUpdateEvent.class}, Void.TYPE);
            return;
        }

        // Skipped while the attention page is selected, since the user is already looking at that
        // list.
        if(viewPager == null || currentTab == INDEX_ATTENTION){
            return;
        }

        if(globalCountUpdateEvent.totalCount < 1){
            return;
        }

        // A hidden badge is shown with the new total straight away.
        if (attentionNumText.getVisibility() == View.GONE) {
            attentionNumText.setVisibility(View.VISIBLE);
            attentionNumText.setText("" + globalCountUpdateEvent.totalCount);
        } else {
            int oldWatchTabCount = 0;
            try {
                // If the current text is not a number, the old count stays 0, so any total of 1 or
                // more replaces it.
                oldWatchTabCount = Integer.parseInt(attentionNumText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (globalCountUpdateEvent.totalCount > oldWatchTabCount) {
                attentionNumText.setText("" + globalCountUpdateEvent.totalCount);
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2133, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2133, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The light status bar is applied on the first resume only; later changes come from
        // MainTabChangedEvent.
        if(firstResume) StatusBarUtil.applyStatusBarLightMode(getActivitySafely());
        firstResume = false;
        // Buffered work runs after super.onResume so the tab switch and reposted data happen while
        // the fragment is resumed.
        applyPendingTab();
        syncPendingWorld();
    }

    private void syncPendingWorld() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2134, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2134, new Class[0], Void.TYPE);
            return;
        }
        // Reposts the buffered data as a new SyncWorldEvent built with a true flag, then clears
        // the buffer so it is sent once.
        if (pendingWorldResult != null) {
            EventBus.getDefault().post(new SyncWorldEvent(pendingWorldResult, true));
            pendingWorldResult = null;
        }
    }

    private void applyPendingTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2135, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2135, new Class[0], Void.TYPE);
            return;
        }
        // A pendingTab of -1 means nothing is pending. Values outside the page list are ignored,
        // for example 1 when the attention page could not be created. pendingTab is cleared once
        // handled, including when the pager already shows that page.
        if (pendingTab < 0 || pendingTab >= fragments.size()) return;
        if (viewPager == null) return;
        // selectTab animates; pendingAnimate is not used here and is reset to false by selectTab.
        if (viewPager.getCurrentItem() != pendingTab) selectTab(pendingTab);
        pendingTab = -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2136, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2136, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        // Passes the visibility change on to the currently shown page through setUserVisibleHint,
        // so only that page is told it was hidden or shown.
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        fragment.setUserVisibleHint(!hidden);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2137, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2137, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Unregistering here pairs with the register in initView, so no event reaches this
        // fragment after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns the world tab's floating button, which may be hidden when the attention tab is
     * shown.
     */
    @Override
    public FloatingButton getFloatingButtonTop() {
        return floatingButton;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DenglongGuideEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2138, new Class[]{DenglongGuideEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2138, new Class[]{DenglongGuideEvent.class}, Void.TYPE);
            return;
        }
        // If the stored login data has is_guide_publish set, it is cleared and the login data
        // saved again; otherwise nothing is written.
        if (LoginPrefs.getInstance(getActivitySafely()).getLoginData().is_guide_publish) {
            LoginPrefs.getInstance(getActivitySafely()).getLoginData().is_guide_publish = false;
            LoginPrefs.getInstance(getActivitySafely()).saveLoginDataToSP();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainTabChangedEvent mainTabChangedEvent) {
        if (PatchProxy.isSupport(new Object[]{mainTabChangedEvent}, this, changeQuickRedirect, false, 2139, new Class[]{MainTabChangedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mainTabChangedEvent}, this, changeQuickRedirect, false, 2139, new Class[]{MainTabChangedEvent.class}, Void.TYPE);
            return;
        }
        // Reapplies the light status bar when the main screen switches to its tab index 0.
        if (mainTabChangedEvent != null && mainTabChangedEvent.currTabIndex == 0) {
            StatusBarUtil.applyStatusBarLightMode(getActivitySafely());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityPreDrawEvent activityPreDrawEvent) {
        if (PatchProxy.isSupport(new Object[]{activityPreDrawEvent}, this, changeQuickRedirect, false, 2140, new Class[]{ActivityPreDrawEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityPreDrawEvent}, this, changeQuickRedirect, false, 2140, new Class[]{ActivityPreDrawEvent.class}, Void.TYPE);
            return;
        }
        if (activityPreDrawEvent == null) {
            return;
        }
        // Removes the root view's padding only for the pre-draw event tagged for the home
        // activity, and only when that activity reports applyStatusBar as false.
        if (rootView != null && "TAG_IN_HOME_ACTIVITY".equals(activityPreDrawEvent.tag) && !((BaseActivity) getActivitySafely()).applyStatusBar) {
            rootView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 消息数量
     */
    private void updateMessageNum(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 2141, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 2141, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // A count of zero hides both the text and its container; any other count shows them with
        // the text from formatCount.
        if (count == 0) {
            messageNumText.setVisibility(View.INVISIBLE);
            messageNumContainer.setVisibility(View.INVISIBLE);
            return;
        } else {
            messageNumText.setVisibility(View.VISIBLE);
            messageNumContainer.setVisibility(View.VISIBLE);
            messageNumText.setText(formatCount(count));
        }
    }

    private String formatCount(int num) {
        // Counts of 100 or more show as "99+"; smaller values show as their digits, e.g. 99 shows
        // "99" and -3 shows "-3".
        return PatchProxy.isSupport(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 2142, new Class[]{Integer.TYPE}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 2142, new Class[]{Integer.TYPE}, String.class) : num >= 100 ? "99+" : String.valueOf(num);
    }
}
