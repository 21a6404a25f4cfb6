/*
 * Drives the header of the user's own diary page. It binds stored login data and a loaded card to
 * the avatar, name, badge, counts, cover and gift views, and runs the overflow menu and the
 * cover-change dialog. The owner calls setInitInfo for stored login values and setCard when a card
 * arrives; setCard also marks the menu for rebuild and decides the intro dot. Card data kept in
 * mBeanMyCard is read later by the menu, the click handlers and hasStory. A cover change goes from
 * the dialog through the photo picker, EventBus events, crop, upload and a server update, and
 * onDestroy must be called to unregister from EventBus.
 */
package com.bellaza.infashion.diary.other.v260;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.diary.bean.BeanDiaryCover;
import com.bellaza.infashion.diary.follower.FollowedListActivity;
import com.bellaza.infashion.diary.other.v260.views.DiaryNewBg;
import com.bellaza.infashion.diary.other.v260.views.VrfView;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.event.DiaryCoverCropEvent;
import com.bellaza.infashion.lib.event.DiaryCoverGalleryEvent;
import com.bellaza.infashion.lib.event.DiaryCoverLibrayEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.upload.defaults.DefaultEntrance;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.popupwindow.MenuPopupBean;
import com.bellaza.infashion.lib.widget.popupwindow.MenuPopupWindow;
import com.bellaza.infashion.visitor.event.HideVisitorEntry;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiarySelfHeader2 implements OnClickListener {
    private final static String TAG = "DiarySelfHeader";
    /**
     * Name of the preference store opened in the constructor; the flag keys below are read from
     * and written to that store.
     */
    public final static String EVER_PRINT_NAME = "printeverclicked";
    /**
     * Set true once the print item is tapped; while it is false and the printer promo is on, the
     * print menu item shows a dot.
     */
    public final static String EVER_PRINT_KEY = "everprintclick";
    /**
     * Set when the menu button is tapped while the header dot is visible; setCard shows the dot
     * only while this is still false and the card enables the printer promo.
     */
    public final static String EVER_CLICKED_MENU_WITH_INTRO_SHOWD = "everclickmenuwithintroshowd";
    public final static String EVER_SEE_HEADER_KEY = "everseeheaderkey";

    /**
     * Menu labels compared with the strings of the menu array resource to decide which items are
     * dropped and which action a tapped item runs, so they must match those strings exactly.
     */
    private static final String MENU_ADD_FRIEND = "面对面加好友";
    private static final String MENU_SHARE_IN = "分享in记";
    private static final String MENU_ADD_PRINT = "打印照片";
    private static final String MENU_ADD_VISITOR = "访客记录";
    private static final String MENU_ADD_LIVE = "我的直播";

    private Context mContext;

    /**
     * Tab index set through setCurTab; setCard colours the story count only for values 1 and 2,
     * and any other value leaves the colour as it was.
     */
    private int mCurTab;
    private HeadView mHeadView;
    private ViewGroup mRootView;
    private TextView mTvNickName;
    private TextView mTvDesc;
    private TextView mTvVrfReason;
    private VrfView mVrfView;
    /**
     * Last card passed to setCard; null until then, so the menu, onClick, hasStory and the cover
     * dialog check it before reading data.
     */
    private BeanMyCard mBeanMyCard;
    private ImageView mBtnMenu;
    private TextView mTvPhotoCount;
    private TextView mTvStoryCount;
    private View mDot;
    /**
     * Preference store named EVER_PRINT_NAME that holds the print, menu-intro and header flags
     * across launches.
     */
    private SpStore mSp;
    private Fragment mHolderFragment;
    private MenuPopupWindow mMoreMenuPopup;
    /**
     * When true the next showMenuPopup builds a new popup; setCard sets it so the menu picks up
     * new card data, and showMenuPopup clears it after building.
     */
    public boolean mNeedCreateMenu = true;
    private ProgressBar mPbRefreshing;
    private CommonAsyncImageView mIvCover;
    /**
     * Image options for the cover: placeholder and failure drawables, both centre-cropped, used by
     * every setCover call.
     */
    private CommonImageLoaderConfig mConfigCover;

    /**
     * The context must be an Activity for the menu to open, because showMenuPopup casts it to
     * Activity when it builds the popup.
     */
    public DiarySelfHeader2(Context context, View root, Fragment fragment, CommonAsyncImageView coverImageView) {
        mContext = context;
        mRootView = (ViewGroup) root;
        mSp = new SpStore(mContext, EVER_PRINT_NAME);
        mHolderFragment = fragment;
        // The same drawable is loaded twice so the placeholder and the failure image are separate
        // instances.
        Drawable defalutDrawable = ContextCompat.getDrawable(mContext, R.drawable.diary_background_short);
        Drawable errorDrawable = ContextCompat.getDrawable(mContext, R.drawable.diary_background_short);
        mConfigCover = CommonImageLoaderConfig.newInstance()
                .defaultImage(defalutDrawable)
                .defaultImageScaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                .failedImage(errorDrawable).failedImageScaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
        mIvCover = coverImageView;
        // mDialogCoverClickListener is assigned by a field initializer, and field initializers run
        // before the constructor body, so the listener is already set when the dialog wires its
        // buttons here.
        initChangeCoverPopup();
        initViews();
        // The guard stops a second register call for this instance; onDestroy removes the
        // subscription. EventBus delivers the cover events to the onEventMainThread methods on the
        // main thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initViews() {
        mTvNickName = (TextView) mRootView.findViewById(R.id.diary_user_header_nickname);
        mTvDesc = (TextView) mRootView.findViewById(R.id.diary_user_header_disc);
        mTvVrfReason = (TextView) mRootView.findViewById(R.id.diary_user_header_vip_disc);
        mVrfView = (VrfView) mRootView.findViewById(R.id.vrf_view);
        initAvatarView();

        initMenuBtn();
        initDot();
        // Tapping the description area opens the profile editor, the same screen that onClick
        // opens for the nickname, gender, city and avatar.
        mRootView.findViewById(R.id.diary_header_desc_holder).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setComponent(new ComponentName(mContext, InConfig.InActivity.EDITUSERINFO.getActivityClassName()));
                InLauncher.startActivity(mContext, it);
            }
        });

        // A tap on the root that no child view handles reaches onClick, which opens the
        // change-cover dialog.
        mRootView.setOnClickListener(this);
        mTvPhotoCount = (TextView) mRootView.findViewById(R.id.tv_tab_photo_num);
        mTvStoryCount = (TextView) mRootView.findViewById(R.id.tv_tab_story_num);
        mRootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes when the context is an Activity; with any other context the
                // tap does nothing.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    public void setCurTab(int curTab) {
        mCurTab = curTab;
    }

    public void pullHeader(float percentage) {
        Log.d(TAG, "onSliding: " + percentage);
        if (percentage <= 1) {
            float alpha = Math.max(0, 2 - percentage * 2);
        }
    }

    private void initDot() {
        mDot = mRootView.findViewById(R.id.diary_header_dot);
        // DiaryNewBg gives the dot its look; whether it shows is decided later by setCard, the
        // menu tap and clickedPrint.
        mDot.setBackgroundDrawable(new DiaryNewBg(mContext));
    }

    private void initAvatarView() {
        mHeadView = (HeadView) mRootView.findViewById(R.id.diary_user_header_avatar);
        mHeadView.setHeadIconBorderColor(mContext.getResources().getColor(R.color.diary_white));
        // Border width of 2 dp, converted to pixels for the current screen density.
        mHeadView.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 2));
    }

    private void initMenuBtn() {
        mPbRefreshing = (ProgressBar) mRootView.findViewById(R.id.diary_user_header_progressing);
        mBtnMenu = (ImageView) mRootView.findViewById(R.id.diary_user_header_menu);
        mBtnMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.Umeng.onEvent(R.string.um_my_inDiary_manager);
                showMenuPopup();
                // The first menu tap while the dot shows hides it and stores the flag, so later
                // setCard calls keep it hidden.
                if (mDot.getVisibility() == View.VISIBLE) {
                    mDot.setVisibility(View.GONE);
                    mSp.putBoolean(EVER_CLICKED_MENU_WITH_INTRO_SHOWD, true);
                }
            }
        });
    }

    private void showMenuPopup() {
        // Items start from the string array resource; the print and live items are then removed
        // below according to the card.
        String[] menus = mContext.getResources().getStringArray(R.array.diary_self_header_menu);
        boolean showPrinter = false;
        String printerUrl = "";
        ShareInfo shareInfo = null;
        // Without card data the printer item is removed and there is no share info, so the share
        // item only shows a toast.
        if (mBeanMyCard != null && mBeanMyCard.data != null) {
            showPrinter = mBeanMyCard.data.show_promo_printer;
            printerUrl = mBeanMyCard.data.promo_printer_url;
            if (mBeanMyCard.data.share != null) {
                shareInfo = new ShareInfo();
                shareInfo.mImgUrl = mBeanMyCard.data.share.image;
                shareInfo.mTitle = mBeanMyCard.data.share.title;
                shareInfo.mContent = mBeanMyCard.data.share.desc;
                shareInfo.mDownLoadUrl = mBeanMyCard.data.share.url;
                shareInfo.mType = 7;
            }
        }

        int[] location = getPopMenuSize();
        List<MenuPopupBean> mMenuList = new ArrayList<>();
        for (int i = 0; i < menus.length; i++) {
            MenuPopupBean bean = new MenuPopupBean();
            bean.menuName = menus[i];
            mMenuList.add(i, bean);
        }

        // With the printer promo on, the print item keeps a dot until it has been tapped once, as
        // recorded under EVER_PRINT_KEY.
        if (showPrinter) {
            for (MenuPopupBean menu : mMenuList) {
                if (MENU_ADD_PRINT.equals(menu.menuName)) {
                    menu.isShowDot = !mSp.getBoolean(EVER_PRINT_KEY, false);
                }
            }
        } else {
            // Finds the last item whose label matches and removes it; labels [A, print, B] give
            // index 1 and leave [A, B], and no match leaves the list unchanged.
            int size = mMenuList.size();
            int index = -1;
            for (int i = 0; i < size; i++) {
                index = MENU_ADD_PRINT.equals(mMenuList.get(i).menuName) ? i : index;
            }
            if (index != -1) {
                mMenuList.remove(index);
            }
        }

        // The live item is kept only when the card has a non-empty live_url.
        if (mBeanMyCard == null || mBeanMyCard.data == null || TextUtils.isEmpty(mBeanMyCard.data.live_url)) {
            int size = mMenuList.size();
            int index = -1;
            for (int i = 0; i < size; i++) {
                index = MENU_ADD_LIVE.equals(mMenuList.get(i).menuName) ? i : index;
            }
            if (index != -1) {
                mMenuList.remove(index);
            }
        }

        // The popup is reused across taps unless setCard flagged a rebuild; its item listener
        // keeps the share info, print URL and item list of the build it was created with.
        if (mMoreMenuPopup == null || mNeedCreateMenu) {
            mNeedCreateMenu = false;
            // Cast needs the context to be an Activity; any other context throws a
            // ClassCastException here.
            mMoreMenuPopup = new MenuPopupWindow((Activity) mContext, mMenuList, 94f, 12.5f, R.color.diary_black);
            final ShareInfo shareInfo2 = shareInfo;
            final String printUrl = printerUrl;
            mMoreMenuPopup.getLvPopMenu().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes straight into mMenuList, the same list the popup was built
                    // from, so both stay in step.
                    MenuPopupBean menuPopupBean = mMenuList.get(position);
                    if (MENU_ADD_FRIEND.equals(menuPopupBean.menuName)) {
                        Intent intent = new Intent();
                        InLauncher.startActivityWithName(mContext, intent, InConfig.InActivity.FACE_TO_FACE.getActivityClassName());
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_myindiary_3details_facetoface);
                    } else if (MENU_SHARE_IN.equals(menuPopupBean.menuName)) {
                        if (shareInfo2 != null) {
                            // Builds the action map for the share dialog: a copy action from the
                            // share manager and a forward action carrying the card's id, name,
                            // number, description and large avatar.
                            Map<Integer, Runnable> map = new HashMap<>();
                            ShareToolManager shareToolManager2 = new ShareToolManager(mContext, shareInfo2);
                            Runnable copyEvent = shareToolManager2.getShareCopyEvent();
                            map.put(107, copyEvent);
                            shareToolManager2.setShareEvent(map);
                            // 转发至IN圈
                            BeanShareMsg shareMsg = new BeanShareMsg();
                            // Card data is read at tap time; shareInfo2 is only non-null when card
                            // data existed when the popup was built.
                            shareMsg.uid = mBeanMyCard.data.id;
                            shareMsg.contentId = "";
                            shareMsg.type = "card";
                            shareMsg.name = mBeanMyCard.data.name;
                            shareMsg.inNumber = mBeanMyCard.data.number;
                            shareMsg.title = "";
                            shareMsg.content = mBeanMyCard.data.desc;
                            shareMsg.url = mBeanMyCard.data.avatar_large;
                            Runnable forwardEvent = ShareToolManager.getForwardEvent(mContext, shareMsg);
                            map.put(100, forwardEvent);
                            ShowSthUtil.showShareNewDialog(mContext, map);
                        } else {
                            ToastUtil.showTextShort(mContext, R.string.share_no_share_info);
                        }
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_diary_self_share);
                    } else if (MENU_ADD_VISITOR.equals(menuPopupBean.menuName)) {
                        Intent it = new Intent();
                        it.setComponent(new ComponentName(mContext, InConfig.InActivity.VISITOR_LIST.getActivityClassName()));
                        InLauncher.startActivity(mContext, it);
                        // Posts HideVisitorEntry after opening the visitor list so subscribers can
                        // hide their visitor entry.
                        EventBus.getDefault().post(new HideVisitorEntry());
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_myindiary_3details_visitor);
                    } else if (MENU_ADD_PRINT.equals(menuPopupBean.menuName)) {
                        H5AnalyzeUtils.gotoPage(mContext, printUrl, null);
                        // Stores the print flag and hides the header dot; the next line clears the
                        // dot on the last list entry and hands the list back to the adapter to
                        // redraw.
                        clickedPrint();
                        mMenuList.get(mMenuList.size() - 1).isShowDot = false;
                        mMoreMenuPopup.getMenuPopupAdapter().resetItems(mMenuList);
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_myindiary_3details_print);
                    }else if(MENU_ADD_LIVE.equals(menuPopupBean.menuName)){
                        // Opens the card's current live_url; this item only exists when that URL
                        // was non-empty at build time.
                        H5AnalyzeUtils.gotoPage(mContext, mBeanMyCard.data.live_url, "");
                    }
                    // Every item tap, matched or not, closes the popup.
                    mMoreMenuPopup.dismiss();
                }
            });
        }
        // Anchored to the root's top-right corner, using the offsets from getPopMenuSize so the
        // menu sits under the button.
        mMoreMenuPopup.showAtLocation(mRootView, Gravity.RIGHT | Gravity.TOP, location[0], location[1]);
    }

    /**
     * Returns the popup offset: x is the gap from the button's right edge to the root's right
     * edge, y is the button's bottom. A root 1080 wide with the button at x 960, width 96 gives
     * 24; the button at y 60, height 96 gives 156.
     */
    private int[] getPopMenuSize() {
        int[] loc = new int[2];
        mBtnMenu.getLocationInWindow(loc);
        int x = loc[0];
        int y = loc[1];
        int width = mBtnMenu.getWidth();
        int height = mBtnMenu.getHeight();
        return new int[]{mRootView.getWidth() - (x + width), y + height};
    }

    /**
     * Fills the header from stored login data, which can run before any card; login values win
     * over card values for description and city.
     */
    public void setInitInfo() {
        BeanLoginData loginData = LoginPrefs.getInstance(mContext).getLoginData();
        BeanAppInitialData initialData = LoginPrefs.getInstance(mContext).getInitialData();
        // The large avatar is preferred and the small one is used only when the large URL is
        // empty.
        if (!TextUtils.isEmpty(loginData.avatar_large)) {
            mHeadView.setHeadIcon(loginData.avatar_large);
        } else {
            mHeadView.setHeadIcon(loginData.avatar);
        }
        mHeadView.setHeadIconBorderWidth(2);
        HeadViewUtil.handleVip(mHeadView, initialData.in_verified, initialData.is_talent);
        if (!TextUtils.isEmpty(loginData.desc)) {
            mTvDesc.setText(loginData.desc);
        } else if (mBeanMyCard != null && mBeanMyCard.data != null && !TextUtils.isEmpty(mBeanMyCard.data.desc)) {
            mTvDesc.setText(mBeanMyCard.data.desc);
        }
        mTvNickName.setText(loginData.name);
        mTvNickName.setOnClickListener(this);
        ImageView ivGender = (ImageView) mRootView.findViewById(R.id.diary_user_header_gender);
        ivGender.setOnClickListener(this);
        // Null or empty gender hides the icon; the two matched values pick the male or female
        // icon, and any other value keeps the layout's icon and visibility.
        if (loginData.gender == null || loginData.gender.equals("")) {
            ivGender.setVisibility(View.GONE);
        } else if ("男".equals(loginData.gender)) {
            ivGender.setImageResource(R.drawable.delegate_icon_male);
        } else if ("女".equals(loginData.gender)) {
            ivGender.setImageResource(R.drawable.delegate_icon_female);
        }
        TextView tvCity = (TextView) mRootView.findViewById(R.id.diary_user_header_city);
        if (!TextUtils.isEmpty(loginData.address)) {
            tvCity.setText(loginData.address);
        } else if (mBeanMyCard != null && mBeanMyCard.data != null && !TextUtils.isEmpty(mBeanMyCard.data.address)) {
            tvCity.setText(mBeanMyCard.data.address);
        }
    }

    /**
     * base.data must be non-null. The gift icon shows only when the card enables it, gives a
     * gift_url, and the stored initial data has a gift_pic; each other case hides it.
     */
    public void setGift(final BeanMyCard base) {

        ImageView giftImg = (ImageView) mRootView.findViewById(R.id.iv_fuck_gift);
        giftImg.setVisibility(View.VISIBLE);
        if (!base.data.show_gift || TextUtils.isEmpty(base.data.gift_url)) {
            giftImg.setVisibility(View.GONE);
            return;
        }
        String url = LoginPrefs.getInstance(mContext).getInitialData().gift_pic;
        if (!TextUtils.isEmpty(url)) {
            // Glide loads the gift picture, and a tap opens the card's gift_url through the page
            // handler.
            Glide.with(mContext).load(url).into(giftImg);
            giftImg.setVisibility(View.VISIBLE);
            giftImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    H5AnalyzeUtils.gotoPage(mContext, base.data.gift_url, "");
                }
            });
        } else {
            giftImg.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps both views' space, so the header layout doesn't shift while
     * the spinner and the menu button swap.
     */
    public void showLoading(boolean loading) {
        mBtnMenu.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        mPbRefreshing.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Loads through ImageLoaderHelper with mConfigCover, which supplies the placeholder and
     * failure drawables.
     */
    public void setCover(String coverUrl) {
        ImageLoaderHelper.loadImage(mIvCover, coverUrl, mConfigCover);
    }

    /**
     * Applies a loaded card; beanMyCard and its data must be non-null. It flags the menu for
     * rebuild, decides the intro dot, then sets cover, badge, city, description, counts and gift.
     */
    public void setCard(BeanMyCard beanMyCard) {
        mNeedCreateMenu = true;
        mBeanMyCard = beanMyCard;
        // The dot shows only when the printer promo is on and the menu hasn't yet been tapped with
        // the dot visible.
        if (mBeanMyCard.data.show_promo_printer && !mSp.getBoolean(EVER_CLICKED_MENU_WITH_INTRO_SHOWD, false)) {
            mDot.setVisibility(View.VISIBLE);
        } else {
            mDot.setVisibility(View.INVISIBLE);
        }
        mSp.putBoolean(EVER_SEE_HEADER_KEY, true);
        // 封面
        String coverUrl = "";
        if (mBeanMyCard.data.home_style != null) {
            if (!TextUtils.isEmpty(mBeanMyCard.data.home_style.profile_cover)) {
                coverUrl = mBeanMyCard.data.home_style.profile_cover;
            } else if (!TextUtils.isEmpty(mBeanMyCard.data.home_style.head_cover)) {
                coverUrl = mBeanMyCard.data.home_style.head_cover;
            }
        }
        setCover(coverUrl);

        // Cover, avatar, city, fans layout, likes count and photo layout all route their taps to
        // onClick.
        mIvCover.setOnClickListener(this);
        // 头像
        mHeadView.setOnClickListener(this);
        // The avatar's VIP icon takes verify_type as it is; the badge below is decided separately.
        mHeadView.setVipIcon(mBeanMyCard.data.verify_type);
        View vipVerifyLayout = mRootView.findViewById(R.id.diary_user_header_vip_layout);
        vipVerifyLayout.setVisibility(View.VISIBLE);
        // Badge text and colour come from verify_type: 1, 2 and 3 each have their own label and
        // colour, and any other value, or an empty verified_reason, hides the whole badge layout.
        if ("1".equals(mBeanMyCard.data.verify_type)
                && !TextUtils.isEmpty(mBeanMyCard.data.verified_reason)) {
            mTvVrfReason.setText(mBeanMyCard.data.verified_reason);
            mVrfView.setText("认证");
            CapsuleRoundShapeDrawable vrfBg = new CapsuleRoundShapeDrawable();
            vrfBg.setPaintStyle(CapsuleRoundShapeDrawable.Style.SOLID);
            vrfBg.setColor(Color.parseColor("#ffffbc24"));
            mVrfView.setBgDrawable(vrfBg);
        } else if ("2".equals(mBeanMyCard.data.verify_type)
                && !TextUtils.isEmpty(mBeanMyCard.data.verified_reason)) {
            mTvVrfReason.setText(mBeanMyCard.data.verified_reason);
            mVrfView.setText("达人");
            CapsuleRoundShapeDrawable vrfBg = new CapsuleRoundShapeDrawable();
            vrfBg.setPaintStyle(CapsuleRoundShapeDrawable.Style.SOLID);
            vrfBg.setColor(Color.parseColor("#ffec584d"));
            mVrfView.setBgDrawable(vrfBg);
        } else if ("3".equals(mBeanMyCard.data.verify_type)
                && !TextUtils.isEmpty(mBeanMyCard.data.verified_reason)) {
            mTvVrfReason.setText(mBeanMyCard.data.verified_reason);
            mVrfView.setText("题主");
            CapsuleRoundShapeDrawable vrfBg = new CapsuleRoundShapeDrawable();
            vrfBg.setPaintStyle(CapsuleRoundShapeDrawable.Style.SOLID);
            vrfBg.setColor(Color.parseColor("#ff9900"));
            mVrfView.setBgDrawable(vrfBg);
        } else {
            vipVerifyLayout.setVisibility(View.GONE);
        }

        TextView tvCity = (TextView) mRootView.findViewById(R.id.diary_user_header_city);
        tvCity.setOnClickListener(this);
        // City is only replaced when the card has one, so a value set by setInitInfo stays
        // otherwise; the description is always replaced.
        if (!TextUtils.isEmpty(mBeanMyCard.data.address)) {
            tvCity.setText(mBeanMyCard.data.address);
        }
        mTvDesc.setText(mBeanMyCard.data.desc);
        TextView mTvFans = (TextView) mRootView.findViewById(R.id.diary_user_header_fans_tv);
        View mFansLayout = mRootView.findViewById(R.id.diary_user_header_fans);
        mFansLayout.setOnClickListener(this);
        String fans = mBeanMyCard.data.fans_count;
        // A count ending in the 万 suffix has it replaced with W, so 1.2万 shows as 1.2W; an empty
        // count leaves the previous text.
        if (!TextUtils.isEmpty(fans)) {
            if (fans.endsWith("万")) {
                fans = fans.replace("万", "W");
            }
            mTvFans.setText(fans);
        }

        TextView mTvZan = (TextView) mRootView.findViewById(R.id.diary_user_header_zan_tv);
        mTvZan.setOnClickListener(this);
        String zan = mBeanMyCard.data.zan_count;
        if (!TextUtils.isEmpty(zan)) {
            if (zan.endsWith("万")) {
                zan = zan.replace("万", "W");
            }
            mTvZan.setText(zan);
        }

        TextView mTvPhoto = (TextView) mRootView.findViewById(R.id.diary_user_header_photocount_tv);
        View mPhotoLayout = mRootView.findViewById(R.id.diary_user_header_photocount);
        mPhotoLayout.setOnClickListener(this);
        mTvPhoto.setText(mBeanMyCard.data.photo_count);

        if (mBeanMyCard.data.home_style != null) {
            if (!TextUtils.isEmpty(mBeanMyCard.data.home_style.profile_cover)) {
                setCover(mBeanMyCard.data.home_style.profile_cover);
            } else if (!TextUtils.isEmpty(mBeanMyCard.data.home_style.head_cover)) {
                setCover(mBeanMyCard.data.home_style.head_cover);
            } else {
                setCover("");
            }
        } else {
            setCover("");
        }

        // A missing or unparsable count falls back to 0. Counts of 1 or less use the singular
        // word, so 0 gives "0  photo", 1 gives "1  photo" and 3 gives "3  photos".
        int photoNum = 0;
        try {
            photoNum = Integer.parseInt(mBeanMyCard.data.photo_count);
        } catch (Exception e) {
        }
        if (photoNum <= 1) {
            mTvPhotoCount.setText(photoNum + "  photo");
        } else {
            mTvPhotoCount.setText(photoNum + "  photos");
        }
        int storyNum = 0;
        try {
            storyNum = Integer.parseInt(mBeanMyCard.data.story_count);
        } catch (Exception e) {
        }
        if (storyNum <= 1) {
            mTvStoryCount.setText(storyNum + "  story");
        } else {
            mTvStoryCount.setText(storyNum + "  stories");
        }
        // With stories the count uses story_62b6e8 on both tabs; without stories tab 2 uses
        // diary_black and tab 1 uses story_b3b1bb.
        if (mCurTab == 2) {
            if (hasStory()) {
                mTvStoryCount.setTextColor(mContext.getResources().getColor(R.color.story_62b6e8));
            } else {
                mTvStoryCount.setTextColor(mContext.getResources().getColor(R.color.diary_black));
            }
        } else if (mCurTab == 1) {
            if (hasStory()) {
                mTvStoryCount.setTextColor(mContext.getResources().getColor(R.color.story_62b6e8));
            } else {
                mTvStoryCount.setTextColor(mContext.getResources().getColor(R.color.story_b3b1bb));
            }
        }
        setGift(mBeanMyCard);
    }

    /**
     * True only when card data exists and story_count parses to a number above 0; a "0", empty or
     * non-numeric count gives false.
     */
    public boolean hasStory() {
        if (mBeanMyCard != null && mBeanMyCard.data != null) {
            int storyNum = 0;
            try {
                storyNum = Integer.parseInt(mBeanMyCard.data.story_count);
            } catch (Exception e) {
            }
            if (storyNum > 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each branch is tested on its own rather than as an else-if chain.
        int id = v.getId();

        if (id == R.id.diary_user_header_fans) {
            // The fans list needs the card's user id, so the tap does nothing before a card is
            // set.
            if (mBeanMyCard != null && mBeanMyCard.data != null) {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_my_inDiary_manager_fans);
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_my_inDiary_Fan_list);
                Intent mFollowsIntent = new Intent();
                mFollowsIntent.putExtra("uid", mBeanMyCard.data.id);//目标id
                mFollowsIntent.setClass(mContext, FollowedListActivity.class);
                mContext.startActivity(mFollowsIntent);
            }
        }

        if (id == R.id.diary_user_header_nickname
                || id == R.id.diary_user_header_gender
                || id == R.id.diary_user_header_city
                || v == mHeadView) {
            Intent it = new Intent();
            it.setComponent(new ComponentName(mContext, InConfig.InActivity.EDITUSERINFO.getActivityClassName()));
            InLauncher.startActivity(mContext, it);
        }
        // The view with transition_background_id and the root both open the change-cover dialog.
        if (id == R.id.transition_background_id) {
            mDialogChangeCover.show();
        }
        if (v == mRootView) {
            mDialogChangeCover.show();
        }
    }

    /**
     * Records that the print item was used and hides the header dot; the menu's dot for the print
     * item reads the same flag on the next build.
     */
    public void clickedPrint() {
        mSp.putBoolean(EVER_PRINT_KEY, true);
        mDot.setVisibility(View.INVISIBLE);
    }

    /**
     * Closes an open menu and removes the EventBus subscription made in the constructor; without
     * it the bus keeps this instance and keeps delivering cover events.
     */
    public void onDestroy() {
        if (mMoreMenuPopup != null && mMoreMenuPopup.isShowing()) {
            mMoreMenuPopup.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Change-cover dialog, built once in the constructor and shown from onClick.
     */
    private Dialog mDialogChangeCover;

    /**
     * Bottom-anchored dialog that fills the width; only the gallery and cancel views get the click
     * listener here.
     */
    private void initChangeCoverPopup() {
        mDialogChangeCover = new Dialog(mContext, R.style.diary_dialog_style);
        mDialogChangeCover.setContentView(R.layout.diary_card_menu_change_cover_profile);
        Window mDialogWindow = mDialogChangeCover.getWindow();
        mDialogWindow.setGravity(Gravity.BOTTOM);
        mDialogWindow.setWindowAnimations(R.style.dialog_anim_style);
        WindowManager.LayoutParams lp = mDialogChangeCover.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mDialogChangeCover.getWindow().setAttributes(lp);
        View tvFromGallery = mDialogChangeCover.findViewById(R.id.tv_diary_change_cover_from_gallery);
        View cancel = mDialogChangeCover.findViewById(R.id.tv_diary_change_cover_cancel);
        tvFromGallery.setOnClickListener(mDialogCoverClickListener);
        cancel.setOnClickListener(mDialogCoverClickListener);
    }

    /**
     * Gallery starts the photo picker with request code 1011. The library branch opens the card's
     * bg_shop_url in the browser screen with request code 10000, and returns early without
     * dismissing when no card is loaded.
     */
    private OnClickListener mDialogCoverClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_diary_change_cover_from_gallery) {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_card_chose_from_album20);
                LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(mContext, "finish", 1, null, 1011);
            } else if (viewId == R.id.tv_diary_change_cover_from_library) {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_card_chose_from_background20);
                if (mBeanMyCard == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("webview_url", mBeanMyCard.data.bg_shop_url);
                intent.putExtra("webview_title", "选择背景");
                intent.putExtra("ifshowshare", false);
                InLauncher.startActivityWithNameForResult(mContext, intent, 10000, null, InConfig.InActivity.BROWSER.getActivityClassName());
            }
            // Any other handled tap, including cancel, closes the dialog.
            mDialogChangeCover.dismiss();
        }
    };

    /**
     * Builds a file URI from the raw path and an output PNG in the cache folder named by the
     * current time in milliseconds, then starts the crop screen with request code 100 and the
     * values 2 and 1280 passed to CropConfig.
     */
    private void goToCrop(String pickedPhoto) {
        Uri filePath = Uri.parse("file://" + pickedPhoto);
        String outFilePath = InFolder.FOLDER_IN_CACHE + File.separator + System.currentTimeMillis() + ".png";
        // 裁剪配置
        int rate = 2;
        int expectW = 1280;
        LauncherFacade.Crop.CropConfig config = new LauncherFacade.Crop.CropConfig(filePath, outFilePath, rate, expectW);
        LauncherFacade.Crop.launchCrop(mContext, config, 100);
    }

    /**
     * Uploads the cropped file; on success the returned key and channel are sent to the server as
     * the new profile cover, and a failed upload changes nothing further.
     */
    private void uploadCoverImage(String filePath) {
        BeanPhoto bean = new BeanPhoto();
        bean.filePath = filePath;
        // 上传监听
        bean.setOnTaskCompleteListener(new BeanTask.OnTaskCompleteListener() {
            @Override
            public void onTaskComplete(BeanFeedback feedback) {
                if (feedback.isOK) {
                    String key = feedback.key;
                    String channel = feedback.channel;
                    updateTopicInfo(key, channel);
                }
            }

            @Override
            public boolean isCanceled() {
                return false;
            }
        });
        // 上传入口
        DefaultEntrance entrance = new DefaultEntrance(ContextProvider.get(), 3);
        // 上传
        entrance.launch(bean);
    }

    /**
     * Posts the uploaded key and channel to client/user/sethomestyle with target profile; the
     * listener ignores both success and failure.
     */
    private void updateTopicInfo(String key, String channel) {
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/user/sethomestyle");
        httpLauncher.putParam("head_cover ", key, false);
        httpLauncher.putParam("channel", channel, true);
        httpLauncher.putParam("target", "profile", false);
        httpLauncher.excute(BeanDiaryCover.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
            }

            @Override
            public void doFailure(int errCode, String error) {
            }
        });
    }

    /**
     * True from starting a crop until its crop event arrives, so a repeated gallery event can't
     * start a second crop.
     */
    private boolean mIsCropping;

    /**
     * Starts a crop for the picked path only when none is running.
     */
    public void onEventMainThread(DiaryCoverGalleryEvent event) {
        if (!mIsCropping) {
            goToCrop(event.path);
            mIsCropping = true;
        }
    }

    /**
     * A background picked from the library only changes the displayed cover; nothing is uploaded
     * from here.
     */
    public void onEventMainThread(DiaryCoverLibrayEvent event) {
        setCover(event.url);
    }

    /**
     * Always clears the crop guard, even on cancel, so the next gallery pick can crop again; a
     * successful crop shows the file at once and then uploads it.
     */
    public void onEventMainThread(DiaryCoverCropEvent event) {
        mIsCropping = false;
        if (!event.cancel && event.uri != null) {
            setCover(event.uri.toString());
            uploadCoverImage(event.uri.getPath());
        }
    }
}
