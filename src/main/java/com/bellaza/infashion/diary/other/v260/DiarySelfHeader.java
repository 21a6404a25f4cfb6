/*
 * Drives the header of the user's own diary page inside a ZoomRecyclerView. It fills in the
 * avatar, nickname, gender, city, description, verification badge, counts, gift entry and cover
 * image, and routes taps to profile editing, the follower list, a menu popup and a cover-changing
 * dialog. Data arrives in two steps: setInitInfo reads locally stored login and initial data, and
 * setCard applies a BeanMyCard that later clicks and the menu read back from mBeanMyCard. Changing
 * the cover runs through EventBus: a gallery event starts a crop, a crop event shows the new image
 * and uploads it, and a successful upload sends its key to the server. The constructor registers
 * with EventBus, so the owner must call onDestroy to unregister and close the popup.
 */
package com.bellaza.infashion.diary.other.v260;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.diary.bean.BeanDiaryCover;
import com.bellaza.infashion.diary.follower.FollowedListActivity;
import com.bellaza.infashion.diary.other.v260.views.DiaryMenuLayout;
import com.bellaza.infashion.diary.other.v260.views.DiaryNewBg;
import com.bellaza.infashion.diary.other.v260.views.VrfView;
import com.bellaza.infashion.diary.zoom.recyclerview.ZoomRecyclerView;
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
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.upload.defaults.DefaultEntrance;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.visitor.event.HideVisitorEntry;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 首页上方用户头像,签名等写在这里
 */
public class DiarySelfHeader implements View.OnClickListener {

    private Context mContext;
    /**
     * Red dot on the menu button. setCard shows it only while the promo printer is enabled and the
     * menu has not yet been clicked with the dot visible.
     */
    private View mDot;

    private TextView mTvNickName;
    private TextView mTvDesc;
    private TextView mTvVrfReason;
    private ImageView mBtnMenu;
    private ProgressBar mPbRefreshing;
    /**
     * Most recent menu popup. It is replaced on every showMenu call, so dismissPopWindow only
     * closes the latest one.
     */
    private PopupWindow popupWindow;

    /**
     * Last card passed to setCard. It is null until then, which the menu, the fans click and the
     * library branch check for.
     */
    private BeanMyCard mBeanMyCard;
    /**
     * Preference store opened under the EVER_PRINT_NAME name; it holds the flags written under the
     * EVER_* keys.
     */
    private SpStore mSp;
    private VrfView mVrfView;

    private HeadView mHeadView;
    private Fragment mHolderFragment;
    private ZoomRecyclerView mZoomRecView;
    private ViewGroup mRootView;
    private Dialog mDialogChangeCover;
    private CommonImageLoaderConfig mConfigCover;
    private CommonAsyncImageView mIvCover;
    /**
     * Set when a crop is launched and cleared by the next DiaryCoverCropEvent, so repeated gallery
     * events cannot start a second crop in between.
     */
    private boolean mIsCropping;
    /**
     * Request code passed to the crop launcher in goToCrop.
     */
    private static final int REQUEST_CODE_CROP = 100;

    private static final String TAG = "DiarySelfHeader";
    /**
     * Preference key stored once the menu is clicked while the dot is visible; once it is set,
     * setCard keeps the dot hidden.
     */
    public static final String EVER_CLICKED_MENU_WITH_INTRO_SHOWD = "everclickmenuwithintroshowd";

    public static final String EVER_SEE_HEADER_KEY = "everseeheaderkey";
    public static final String EVER_PRINT_KEY = "everprintclick";
    public static final String EVER_PRINT_NAME = "printeverclicked";

    public DiarySelfHeader(Context context, ZoomRecyclerView zoomRecView, Fragment holderFragment) {
        mContext = context;
        mZoomRecView = zoomRecView;
        // The header layout supplied by the recycler view. Every header widget except the cover is
        // looked up inside it.
        mRootView = (ViewGroup) mZoomRecView.getHeaderView();
        mSp = new SpStore(mContext, EVER_PRINT_NAME);
        mHolderFragment = holderFragment;
        // The default and failure images use the same drawable, both center-cropped, so a missing
        // cover and a failed cover look the same.
        Drawable defaultDrawable = ContextCompat.getDrawable(mContext, R.drawable.diary_background_short);
        Drawable falseDrawable = ContextCompat.getDrawable(mContext, R.drawable.diary_background_short);
        mConfigCover = CommonImageLoaderConfig.newInstance()
                .defaultImage(defaultDrawable)
                .defaultImageScaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                .failedImage(falseDrawable)
                .failedImageScaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
        // The dialog must exist before any cover tap reaches onClick. Registration comes last so
        // that event handlers only run once mIvCover and the other views have been found.
        initChangeCoverPopup();
        initViews();
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void initViews() {
        mTvNickName = (TextView) mRootView.findViewById(R.id.diary_user_header_nickname);
        // The cover lives in the recycler view's zoom view, not in the header layout, so it is
        // looked up there.
        mIvCover = (CommonAsyncImageView) mZoomRecView.getZoomView().findViewById(R.id.transition_background_id);
        mTvDesc = (TextView) mRootView.findViewById(R.id.diary_user_header_disc);
        mTvVrfReason = (TextView) mRootView.findViewById(R.id.diary_user_header_vip_disc);
        mVrfView = (VrfView) mRootView.findViewById(R.id.vrf_view);
        initAvatarView();
        initMenuBtn();
        initDot();

        // Tapping the description area opens the edit-user-info screen, the same target used by
        // the avatar, nickname, gender and city.
        mRootView.findViewById(R.id.diary_header_desc_holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setComponent(new ComponentName(mContext, InConfig.InActivity.EDITUSERINFO.getActivityClassName()));
                InLauncher.startActivity(mContext, i);
            }
        });
    }

    private void initDot() {
        mDot = mRootView.findViewById(R.id.diary_header_dot);
        mDot.setBackgroundDrawable(new DiaryNewBg(mContext));
    }



    private void initAvatarView() {
        mHeadView = (HeadView) mRootView.findViewById(R.id.diary_user_header_avatar);
        mHeadView.setHeadIconBorderColor(mContext.getResources().getColor(R.color.diary_white));
        mHeadView.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 2.0F));
        mHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setComponent(new ComponentName(mContext, InConfig.InActivity.EDITUSERINFO.getActivityClassName()));
                InLauncher.startActivity(mContext, i);
            }
        });
    }

    /**
     * 菜单和loading
     */
    private void initMenuBtn() {
        mPbRefreshing = (ProgressBar) mRootView.findViewById(R.id.diary_user_header_progressing);
        mBtnMenu = (ImageView) mRootView.findViewById(R.id.diary_user_header_menu);
        mBtnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a statistics event before opening the menu.
                StatisticsUtil.Umeng.onEvent(R.string.um_my_inDiary_manager);
                showMenu();
                // Only a click made while the dot is showing stores the flag; later clicks leave
                // the preference untouched.
                if (mDot.getVisibility() == View.VISIBLE) {
                    mDot.setVisibility(View.GONE);
                    mSp.putBoolean(EVER_CLICKED_MENU_WITH_INTRO_SHOWD, true);
                }
            }
        });
    }

    private void showMenu() {
        // Returns early when the host fragment is not visible, so no popup appears over a hidden
        // page.
        if (!mHolderFragment.isVisible()) {
            return;
        }
        String printLink = "";
        boolean isShowPrint = false;
        ShareInfo shareInfo = null;
        // Without card data the menu gets no print entry, an empty link and no share info.
        if (null != mBeanMyCard && null != mBeanMyCard.data) {
            isShowPrint = mBeanMyCard.data.show_promo_printer;
            printLink = mBeanMyCard.data.promo_printer_url;
            if (mBeanMyCard.data.share != null) {
                shareInfo = new ShareInfo();
                shareInfo.mImgUrl = mBeanMyCard.data.share.image;
                shareInfo.mTitle = mBeanMyCard.data.share.title;
                shareInfo.mContent = mBeanMyCard.data.share.desc;
                shareInfo.mDownLoadUrl = mBeanMyCard.data.share.url;
                shareInfo.mType = 7;
            }
        }

        DiaryMenuLayout menuLayout = new DiaryMenuLayout(mContext);
        menuLayout.setmHeader(this);
        menuLayout.setmPrintUrl(isShowPrint, printLink);
        menuLayout.setShareInfo(shareInfo);
        // The visitor entry is hidden by posting HideVisitorEntry on the default bus, not through
        // a direct reference.
        menuLayout.setOnVisitorClickListener(new DiaryMenuLayout.OnVisitorClickListener() {
            @Override
            public void onVisitorClick() {
                EventBus.getDefault().post(new HideVisitorEntry());
            }
        });

        // The popup is focusable and outside-touchable with a transparent, non-null background, so
        // a tap outside it or the back key dismisses it.
        popupWindow = new PopupWindow(menuLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] loc = new int[2];
        mBtnMenu.getLocationInWindow(loc);
        int x = loc[0];
        int y = loc[1];
        int w = mBtnMenu.getWidth();
        int h = mBtnMenu.getHeight();
        // With right-top gravity the x offset is measured from the right edge. For a root 1080
        // wide and a button at x 960 with width 96, the offset is 1080 - 1056 = 24, which lines
        // the popup's right edge up with the button's. y + h places the popup just below the
        // button. This relies on the root spanning the window width, since loc is in window
        // coordinates.
        popupWindow.showAtLocation(mRootView, Gravity.RIGHT | Gravity.TOP, mRootView.getWidth() - (x + w), y + h);

    }

    /**
     * Fills the header from login data kept in LoginPrefs, falling back to mBeanMyCard for the
     * description and city when the stored value is empty. It can run before or after setCard.
     */
    public void setInitInfo() {
        BeanLoginData loginData = LoginPrefs.getInstance(mContext).getLoginData();
        BeanAppInitialData initialData = LoginPrefs.getInstance(mContext).getInitialData();
        // The large avatar is preferred; the small one is used only when the large one is empty.
        if (!TextUtils.isEmpty(loginData.avatar_large)) {
            mHeadView.setHeadIcon(loginData.avatar_large);
        } else {
            mHeadView.setHeadIcon(loginData.avatar);
        }
        mHeadView.setHeadIconBorderWidth(2);
        // Badge decoration depends on the initial data's verified and talent flags.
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
        // A null or empty gender hides the icon. A value matching neither the male nor the female
        // string leaves the icon unchanged but visible.
        if (loginData.gender != null && !loginData.gender.equals("")) {
            if ("男".equals(loginData.gender)) {
                ivGender.setImageResource(R.drawable.delegate_icon_male);
            } else if ("女".equals(loginData.gender)) {
                ivGender.setImageResource(R.drawable.delegate_icon_female);
            }
        } else {
            ivGender.setVisibility(View.GONE);
        }
        TextView tvCity = (TextView) mRootView.findViewById(R.id.diary_user_header_city);
        if (!TextUtils.isEmpty(loginData.address)) {
            tvCity.setText(loginData.address);
        } else if (null != mBeanMyCard && null != mBeanMyCard.data
                && !TextUtils.isEmpty(mBeanMyCard.data.address)) {
            tvCity.setText(mBeanMyCard.data.address);
        }

    }

    /**
     * Shows the gift entry only when the card enables it, has a gift URL, and the stored initial
     * data has a gift picture. In every other case the view ends up GONE, despite the VISIBLE set
     * just below.
     */
    public void setGift(final BeanMyCard bean) {
        ImageView ivFuckGift = (ImageView) mRootView.findViewById(R.id.iv_fuck_gift);
        ivFuckGift.setVisibility(View.VISIBLE);
        if (bean.data.show_gift && !TextUtils.isEmpty(bean.data.gift_url)) {
            BeanAppInitialData initialData = LoginPrefs.getInstance(mContext).getInitialData();
            String gif_pic = initialData.gift_pic;
            if (!TextUtils.isEmpty(gif_pic)) {
                // The picture loads through Glide, and a tap opens the card's gift URL through
                // H5AnalyzeUtils.gotoPage.
                Glide.with(mContext).load(gif_pic).into(ivFuckGift);
                ivFuckGift.setVisibility(View.VISIBLE);
                ivFuckGift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        H5AnalyzeUtils.gotoPage(mContext, bean.data.gift_url, "");
                    }
                });
            } else {
                ivFuckGift.setVisibility(View.GONE);
            }
        } else {
            ivFuckGift.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the space of both views, so swapping the menu button and
     * the progress bar does not shift the layout.
     */
    public void showLoading(boolean show) {
        mBtnMenu.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mPbRefreshing.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCover(String url) {
        ImageLoaderHelper.loadImage(mIvCover, url, mConfigCover);
    }

    /**
     * Applies a card, which becomes mBeanMyCard. Its data must be non-null, since every step here
     * reads it. The card updates the dot, cover, verification row, city, description, counts and
     * gift entry.
     */
    public void setCard(BeanMyCard bean) {
        mBeanMyCard = bean;
        boolean show_promo_printer = mBeanMyCard.data.show_promo_printer;
        // The dot shows only while printing is promoted and the menu-click flag is unset. For
        // example, promo true with flag false gives VISIBLE; any other pair gives INVISIBLE.
        boolean showed = mSp.getBoolean(EVER_CLICKED_MENU_WITH_INTRO_SHOWD, false);
        if (show_promo_printer && !showed) {
            mDot.setVisibility(View.VISIBLE);
        } else {
            mDot.setVisibility(View.INVISIBLE);
        }
        // Marks that the header has been seen with card data.
        mSp.putBoolean(EVER_SEE_HEADER_KEY, true);

        //background
        String coverUrl = "";
        // profile_cover wins over head_cover. With neither of them, or with no home_style, the URL
        // stays empty.
        if (mBeanMyCard.data.home_style != null) {
            if (!TextUtils.isEmpty(mBeanMyCard.data.home_style.profile_cover)) {
                coverUrl = mBeanMyCard.data.home_style.profile_cover;
            } else if (!TextUtils.isEmpty(mBeanMyCard.data.home_style.head_cover)) {
                coverUrl = mBeanMyCard.data.home_style.head_cover;
            }
        }
        setCover(coverUrl);
        // Tapping the cover routes to onClick, which opens the change-cover dialog.
        mIvCover.setOnClickListener(this);
        //vip reason
        TextView tvVrfReason = (TextView) mRootView.findViewById(R.id.diary_user_header_vip_disc);
        View vipLayout = mRootView.findViewById(R.id.diary_user_header_vip_layout);
        vipLayout.setVisibility(View.VISIBLE);
        // Verified users with a reason get the reason text and a solid capsule badge in a fixed
        // color, and talents with a reason get the talent icon. Anyone else has the whole row
        // hidden, so a reason alone is not enough without one of the two flags.
        if (mBeanMyCard.data.in_verified && !TextUtils.isEmpty(mBeanMyCard.data.verified_reason)) {
            tvVrfReason.setText(mBeanMyCard.data.verified_reason);
            mVrfView.setText("认证");
            CapsuleRoundShapeDrawable capsuleRoundShapeDrawable = new CapsuleRoundShapeDrawable();
            capsuleRoundShapeDrawable.setPaintStyle(CapsuleRoundShapeDrawable.Style.SOLID);
            capsuleRoundShapeDrawable.setColor(Color.parseColor("#ffffbc24"));
            mVrfView.setBgDrawable(capsuleRoundShapeDrawable);
        } else {
            if (mBeanMyCard.data.is_talent && !TextUtils.isEmpty(mBeanMyCard.data.verified_reason)) {
                tvVrfReason.setText(mBeanMyCard.data.verified_reason);
                mVrfView.setBgDrawable(R.drawable.diary_icon_talent);
            } else {
                vipLayout.setVisibility(View.GONE);
            }
        }

        //assign address
        TextView tvCity = (TextView) mRootView.findViewById(R.id.diary_user_header_city);
        tvCity.setOnClickListener(this);
        // Unlike in setInitInfo, an empty card address leaves the city text as it was.
        if (!TextUtils.isEmpty(mBeanMyCard.data.address)) {
            tvCity.setText(mBeanMyCard.data.address);

        }

        //assign desc
        mTvDesc.setText(mBeanMyCard.data.desc);

        //assign counts
        //fans
        TextView tvCountFans = (TextView) mRootView.findViewById(R.id.diary_user_header_fans_tv);
        // The click target is the fans container, while the count sits in a separate text view.
        mRootView.findViewById(R.id.diary_user_header_fans).setOnClickListener(this);
        String fans = mBeanMyCard.data.fans_count;
        // Counts arrive as display strings, and a trailing ten-thousand unit character is shown as
        // W, so a value like "1.2万" becomes "1.2W".
        if (fans.endsWith("万")) {
            fans = fans.replace("万", "W");
        }
        tvCountFans.setText(fans);

        //zan
        TextView tvCountZan = (TextView) mRootView.findViewById(R.id.diary_user_header_zan_tv);
        tvCountZan.setOnClickListener(this);
        String zan = mBeanMyCard.data.zan_count;
        if (zan.endsWith("万")) {
            zan = zan.replace("万", "W");
        }
        tvCountZan.setText(zan);

        //photo
        TextView tvPhoto = (TextView) mRootView.findViewById(R.id.diary_user_header_photocount_tv);
        mRootView.findViewById(R.id.diary_user_header_photocount).setOnClickListener(this);
        // Unlike the fans and zan counts, the photo count is shown without any unit rewriting.
        tvPhoto.setText(mBeanMyCard.data.photo_count);

        // The cover is resolved again with the same precedence, passing an empty URL when nothing
        // matches.
        if (mBeanMyCard.data.home_style != null) {
            if (!TextUtils.isEmpty(mBeanMyCard.data.home_style.profile_cover)) {
                setCover(mBeanMyCard.data.home_style.profile_cover);
            } else if (!TextUtils.isEmpty(mBeanMyCard.data.home_style.head_cover)) {
                setCover(mBeanMyCard.data.home_style.head_cover);
            }else {
                setCover("");
            }
        } else {
            setCover("");
        }
        // The gift entry is refreshed last, from the same card.
        setGift(bean);

    }

    /**
     * Shared handler for the header fields. Each id is checked on its own, and ids outside these
     * branches do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.diary_user_header_fans) {
            // Opening the follower list needs the card's id, so the tap is ignored before setCard
            // has run.
            if (null == mBeanMyCard || null == mBeanMyCard.data) {
                return;
            }
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_my_inDiary_manager_fans);
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_my_inDiary_Fan_list);
            Intent intent = new Intent();
            // The follower list receives the card's user id under the key uid.
            intent.putExtra("uid", mBeanMyCard.data.id);
            intent.setClass(mContext, FollowedListActivity.class);
            mContext.startActivity(intent);
        }
        if (v.getId() == R.id.diary_user_header_nickname || v.getId() == R.id.diary_user_header_gender || v.getId() == R.id.diary_user_header_city) {
            Intent i = new Intent();
            i.setComponent(new ComponentName(mContext, InConfig.InActivity.EDITUSERINFO.getActivityClassName()));
            InLauncher.startActivity(mContext, i);
        }
        // Opens the bottom dialog built in initChangeCoverPopup.
        if (id == R.id.transition_background_id) {
            mDialogChangeCover.show();
        }
    }

    /**
     * Stores the print-clicked flag under EVER_PRINT_KEY and hides the dot.
     */
    public void clickedPrint() {
        mSp.putBoolean(EVER_PRINT_KEY, true);
        mDot.setVisibility(View.INVISIBLE);
    }

    public void dismissPopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The owner must call this when the page goes away; it closes the popup and undoes the
     * constructor's EventBus registration.
     */
    public void onDestroy() {
        dismissPopWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the change-cover dialog once. It is anchored to the bottom with its own animation and
     * stretched to full width through the window attributes.
     */
    private void initChangeCoverPopup() {
        mDialogChangeCover = new Dialog(mContext, R.style.diary_dialog_style);
        mDialogChangeCover.setContentView(R.layout.diary_card_menu_change_cover_profile);
        Window window = mDialogChangeCover.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);
        WindowManager.LayoutParams params = mDialogChangeCover.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mDialogChangeCover.getWindow().setAttributes(params);

        View tv1 = mDialogChangeCover.findViewById(R.id.tv_diary_change_cover_from_gallery);
        View tv3 = mDialogChangeCover.findViewById(R.id.tv_diary_change_cover_cancel);
        // Gallery and cancel share one listener, which dismisses the dialog after acting.
        tv1.setOnClickListener(mDialogCoverClickListener);
        tv3.setOnClickListener(mDialogCoverClickListener);
    }

    private View.OnClickListener mDialogCoverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_diary_change_cover_from_gallery) {
                StatisticsUtil.Umeng.onEvent(mContext,R.string.um_in_card_chose_from_album20);
                // Records a statistics event and opens the photo picker for a result.
                LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(mContext, "finish", 1, null, 1011);
            } else if (id == R.id.tv_diary_change_cover_from_library) {
                StatisticsUtil.Umeng.onEvent(mContext,R.string.um_in_card_chose_from_background20);
                // Returns before the dismiss, so without a card the dialog stays open.
                if (null == mBeanMyCard) {
                    return;
                }
                Intent intent = new Intent();
                // The background shop page opens in the in-app browser with a fixed title and
                // sharing turned off.
                intent.putExtra("webview_url", mBeanMyCard.data.bg_shop_url);
                intent.putExtra("webview_title", "选择背景");
                intent.putExtra("ifshowshare", false);
                InLauncher.startActivityWithNameForResult(mContext, intent, 10000, null, InConfig.InActivity.BROWSER.getActivityClassName());
            }
            // Reached by every branch that did not return, including cancel.
            mDialogChangeCover.dismiss();
        }
    };
    private void goToCrop(final String path) {
        Uri uri = Uri.parse("file://" + path);
        String targetPath = InFolder.FOLDER_IN_CACHE + File.separator + System.currentTimeMillis() + ".png";
        LauncherFacade.Crop.CropConfig cropConfig = new LauncherFacade.Crop.CropConfig(uri, targetPath, 2, 1280);
        LauncherFacade.Crop.launchCrop(mContext, cropConfig, REQUEST_CODE_CROP);
    }
    /**
     * Uploads the cropped file as a BeanPhoto task through DefaultEntrance with the application
     * context. Only a successful feedback passes its key and channel on to updateTopicInfo; failed
     * uploads are dropped.
     */
    private void uploadCoverImage(final String filePath) {
        BeanPhoto beanPhoto = new BeanPhoto();
        beanPhoto.filePath = filePath;
        beanPhoto.setOnTaskCompleteListener(new BeanTask.OnTaskCompleteListener() {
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
                // Always false, so the upload is never treated as cancelled.
                return false;
            }
        });
        new DefaultEntrance(ContextProvider.get(), 3).launch(beanPhoto);
    }

    /**
     * Sends the uploaded image's key and channel to the client/user/sethomestyle endpoint on the
     * main host, with target set to profile. Both completion callbacks are empty, so the response
     * does not change the header.
     */
    private void updateTopicInfo(String key, String channel) {
        HttpLauncher launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/user/sethomestyle");
        launcher.putParam("head_cover ", key, false);
        launcher.putParam("channel", channel, true);
        launcher.putParam("target", "profile", false);
        launcher.excute(BeanDiaryCover.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object bean) {
            }

            @Override
            public void doFailure(int code, String msg) {
            }
        });
    }


    // 图片选取/裁剪/背景库
    public void onEventMainThread(DiaryCoverGalleryEvent event) {
        // Only one crop runs at a time: while mIsCropping is set, further gallery paths are
        // ignored.
        if (!mIsCropping) {
            goToCrop(event.path);
            mIsCropping = true;
        }
    }
    /**
     * A cover chosen from the background library is shown directly by URL, with no crop or upload
     * here.
     */
    public void onEventMainThread(DiaryCoverLibrayEvent event) {
        setCover(event.url);
    }
    /**
     * Clears the crop guard first, even on cancel. Only a finished crop with a URI shows the file
     * locally at once and then uploads it from the URI's path.
     */
    public void onEventMainThread(DiaryCoverCropEvent event) {
        mIsCropping = false;
        if (!event.cancel && event.uri != null) {
            setCover(event.uri.toString());
            uploadCoverImage(event.uri.getPath());
        }
    }
}
