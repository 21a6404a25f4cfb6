/*
 * Shows the signed-in user's profile card (avatar, name, gender and location, verification text,
 * level, counts, a QR code of the user id and a cover image) and runs a shake-to-find round, cover
 * changing and card sharing from it. onCreate reads the login data and builds the views, three
 * bottom dialogs and the shake adapter, then requests the profile, whose reply fills the
 * constellation, counts and cover. onResume redraws the login-based fields each time the page
 * returns. A shake round asks the server how many extra polls to make, then requests results every
 * 1.5 s until that count runs out, checking isFinishing and mDestroyed at each step. A new cover
 * comes either from the photo picker through cropping, upload and a style request, or back from a
 * browser page as a URL, and most methods first offer their call to PatchProxy and run their own
 * body only when PatchProxy does not take it.
 */
package com.bellaza.infashion.diary.mine;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.diary.DiaryUtils;
import com.bellaza.infashion.diary.bean.BeanDiaryCover;
import com.bellaza.infashion.diary.bean.BeanShake;
import com.bellaza.infashion.diary.bean.BeanShakes;
import com.bellaza.infashion.diary.follower.FollowedListActivity;
import com.bellaza.infashion.diary.shake.DiaryCardShakeAdapter;
import com.bellaza.infashion.diary.shake.RadarView;
import com.bellaza.infashion.diary.shake.SensorService;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.bean.diray.BeanRollingTime;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.WebViewFinishEvent;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.selfdialog.dialog.QRCodeDialog;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.upload.defaults.DefaultEntrance;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.EncodingHandler;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath(path = "diary/mycard")
public class DiaryCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by every instance. Each method passes it to PatchProxy.isSupport, and when that
     * returns true the method hands its arguments to PatchProxy.accessDispatch and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last cover chosen on this page: either the cropped file's URI string or a URL returned by
     * the browser page. It is static, so it outlives a single instance of this activity.
     */
    public static String sPathCover;
    public static final String CARD = "card";
    private Dialog mDialogChangeCover;
    public Dialog mDialogShake;
    private Dialog mDialogMore;
    /**
     * True until the first onResume finishes, so the intent's from_shake extra starts a shake
     * round only once and not again when the user comes back from another page.
     */
    private boolean mInitial = true;
    /**
     * Request code for the crop screen. onActivityResult checks this one against RESULT_OK, unlike
     * the picker (1011) and browser (10000) requests, which expect their own request code echoed
     * back as the result code.
     */
    private static final int REQUEST_CODE_CROP = 100;

    private DiaryCardShakeAdapter mDiaryCardAdapter;
    private HorizontalRecyclerView mRvShake;
    /**
     * Runs the posted card capture in the share flow; onDestroy clears anything still queued on
     * it.
     */
    private Handler mUIHandler = new Handler();
    private BeanLoginData mLoginData;
    private HeadView mHvAvatar;
    private View mVQrCode;
    private ImageView mIvQrCode;
    private FrameLayout mFlCard;
    private RadarView mIvAvatarBorder;
    /**
     * QR image of the login id, built in setData the first time and rebuilt only after it has been
     * recycled.
     */
    private Bitmap mBitmapQRCode;
    private TextView mTvName;
    private TextView mTvInNumber;
    private TextView mTvConstellation;
    private TextView mTvGenderLocation;
    private TextView mTvIdentifier;
    private TextView mTvLevel;
    private TextView mTvNumberPhoto;
    private TextView mTvNumberFollower;
    private TextView mTvNumberLike;
    private View mVShareTextCard;
    private View mVShareTextQrcode;
    private RoundedImageView mIvCardBg;
    private View mVBack;
    private View mVMore;
    /**
     * Profile reply from client/user/myprofile. It stays null until that request succeeds, and the
     * choose-from-library option returns early while it is null.
     */
    private BeanMyCard.BeanCard mCard;
    private LinearLayoutManager mLayoutManager;
    private Drawable mIconFemale;
    private Drawable mIconMale;
    /**
     * Format string from diary_level_text, filled with the login level in setData.
     */
    private String mFormatLevel;

    /**
     * The login data must be loaded before initView, which hands it to the shake adapter. The
     * profile request started inside initView fills the remaining card fields later, when its
     * reply arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7637, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7637, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.diary_card_activity);
            mLoginData = LoginPrefs.getInstance(this).getLoginData();
            this.initView();

        }
    }

    /**
     * Runs on every return to the page. It sends action 100 to SensorService, re-reads the login
     * data so edits made elsewhere show up, redraws the login fields and rebinds the adapter. A
     * shake round starts only on the first resume, and only when the intent's from extra is
     * from_shake.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7638, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7638, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            this.setShake(100);
            mLoginData = LoginPrefs.getInstance(this).getLoginData();
            if (mInitial) {
                Intent intent = this.getIntent();
                if (null != intent && null != intent.getExtras() && "from_shake".equals(intent.getExtras().getString("from"))) {
                    this.startShake();
                }
            }

            // Cleared after the check above whatever the intent holds, so later resumes never
            // restart the round.
            mInitial = false;
            this.setData();

            // The adapter receives the fresh login data too. A failure while rebinding is printed,
            // and the rest of onResume still runs.
            if (mDiaryCardAdapter != null) {

                try {
                    mDiaryCardAdapter.setLoginData(mLoginData);
                    mDiaryCardAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The BigObject counters are filled by setSubData. When they are above zero they
            // replace the count text; for example, a photo_count of "12" stored as 12 shows as 12,
            // a newline and the photo label. Zero leaves the text from setSubData or the layout in
            // place.
            try {
                if (BigObject.sCurrentUserPhotoNumber > 0) {
                    mTvNumberPhoto.setText(BigObject.sCurrentUserPhotoNumber + "\n" + getString(R.string.diary_core_text_number_photo));
                }
                if (BigObject.sCurrentUserLikedNumber > 0) {
                    mTvNumberLike.setText(BigObject.sCurrentUserLikedNumber + "\n" + getString(R.string.diary_core_text_number_like));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends action 101 to SensorService, the counterpart of the 100 sent in onResume and at the
     * end of a shake round.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7639, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7639, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            this.setShake(101);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7640, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7640, new Class[0], Void.TYPE);
        } else {
            super.onStop();
        }
    }

    /**
     * Removing every pending message from both handlers keeps a queued shake poll or card capture
     * from running after the activity is gone. The radar animation is stopped as well.
     */
    @Override
    public void onDestroy() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7641, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7641, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            if (this.mUIHandler != null) {
                this.mUIHandler.removeCallbacksAndMessages((Object) null);
            }

            if (mShakeHandler != null) {
                this.mShakeHandler.removeCallbacksAndMessages(null);
            }

            if (null != mIvAvatarBorder) {
                setRadarAnimation(mIvAvatarBorder, false);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 7642, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 7642, new Class[]{Intent.class}, Void.TYPE);
        } else {
            super.onNewIntent(intent);
        }
    }

    /**
     * Binds the views and creates the three bottom dialogs before any click can show them. It then
     * starts the profile request, sets up the horizontal shake list, and opens the QR dialog at
     * once when the intent's from extra is from_my_qrcode. The cover starts from setCardBackground
     * with an empty path, so diary_background appears if that load fails, until the profile reply
     * supplies a real cover.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7643, new Class[0], Void.TYPE);
        } else {
            Drawable drawableMale = getResources().getDrawable(R.drawable.delegate_icon_male);
            Drawable drawableFemale = getResources().getDrawable(R.drawable.delegate_icon_female);
            // setCompoundDrawables draws nothing useful without bounds, so both icons get their
            // intrinsic size here. setData does the same for its own icons, using the minimum
            // size.
            drawableMale.setBounds(0, 0, drawableMale.getIntrinsicWidth(), drawableMale.getIntrinsicHeight());
            drawableFemale.setBounds(0, 0, drawableFemale.getIntrinsicWidth(), drawableFemale.getIntrinsicHeight());

            mFlCard = (FrameLayout) findViewById(R.id.fl_card);
            mHvAvatar = (HeadView) findViewById(R.id.hv_avatar);
            mIvAvatarBorder = (RadarView) findViewById(R.id.civ_diary_card_avatar_border);
            mTvName = (TextView) findViewById(R.id.tv_diary_card_name);
            mTvInNumber = (TextView) findViewById(R.id.tv_diary_card_in_number);
            mTvConstellation = (TextView) findViewById(R.id.tv_diary_gender_constellation);
            mTvGenderLocation = (TextView) findViewById(R.id.tv_diary_gender_location);
            mTvIdentifier = (TextView) findViewById(R.id.tv_diary_identifier);
            mTvLevel = (TextView) findViewById(R.id.tv_diary_level);
            mTvNumberPhoto = (TextView) findViewById(R.id.tv_diary_number_photo);
            mTvNumberFollower = (TextView) findViewById(R.id.tv_diary_number_follower);
            mTvNumberLike = (TextView) findViewById(R.id.tv_diary_number_like);
            mIvCardBg = (RoundedImageView) findViewById(R.id.transition_background_id);
            mIvQrCode = (ImageView) findViewById(R.id.transition_qrcode_id);
            mVMore = findViewById(R.id.iv_diary_card_more);
            mVQrCode = findViewById(R.id.iv_diary_card_qrcode);
            mVBack = findViewById(R.id.iv_diary_card_back);
            mRvShake = (HorizontalRecyclerView) findViewById(R.id.rv_diary_shake);
            mVShareTextCard = findViewById(R.id.tv_diary_card_share_card);
            mVShareTextQrcode = findViewById(R.id.tv_diary_card_share_qrcode);

            Resources resources = getResources();
            mIconFemale = resources.getDrawable(R.drawable.diary_icon_female_small);
            mIconMale = resources.getDrawable(R.drawable.diary_icon_male_small);

            mFormatLevel = getString(R.string.diary_level_text);

            mHvAvatar.setHeadIconBorderColor(Color.WHITE);
            mVMore.setOnClickListener(this);
            mVQrCode.setOnClickListener(this);
            mIvCardBg.setOnClickListener(this);
            mVBack.setOnClickListener(this);

            // Gender decides the icon beside the in-number text: one literal picks the male icon,
            // the other picks the female icon, and anything else clears it. getCard may later
            // replace this text with the profile address.
            BeanLoginData beanLoginData = LoginPrefs.getInstance(this).getLoginData();

            if ("男".equals(beanLoginData.gender)) {
                mTvInNumber.setCompoundDrawables(drawableMale, null, null, null);
            } else if ("女".equals(beanLoginData.gender)) {
                mTvInNumber.setCompoundDrawables(drawableFemale, null, null, null);
            } else {
                mTvInNumber.setCompoundDrawables(null, null, null, null);
            }

            //更改位置为编辑页的点击事件
            mTvConstellation.setOnClickListener(mGoToEditClickListener);
            mTvGenderLocation.setOnClickListener(mGoToEditClickListener);
            mTvIdentifier.setOnClickListener(mGoToEditClickListener);
            mTvLevel.setOnClickListener(mGoToEditClickListener);

            //初始化摇一摇
            this.initShakePopup();
            //初始更改封面
            this.initChangeCoverPopup();
            //初始化更多
            this.initMorePopup();
            //初始化封面
            this.getCard();

            mIvAvatarBorder.setSpeed(DisplayUtil.getValueByDensity(this, 2));

            // A translucent black color filter darkens whatever cover is loaded into this view.
            if (mIvCardBg instanceof ImageView) {
                mIvCardBg.setColorFilter(Color.parseColor("#33000000"));
            }
            setCardBackground("");

            // The layout manager is kept in a field because getShakeResult passes it to
            // smoothScrollToCenter.
            mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvShake.setLayoutManager(mLayoutManager);

            mDiaryCardAdapter = new DiaryCardShakeAdapter(this, mRvShake);
            mRvShake.setAdapter(mDiaryCardAdapter);

            mDiaryCardAdapter.setLoginData(mLoginData);
            mDiaryCardAdapter.notifyDataSetChanged();

            Intent intent = getIntent();
            if (null != intent && null != intent.getExtras()) {//二维码动画
                if ("from_my_qrcode".equals(intent.getExtras().getString("from")))
                    scaleQrcode();
            }
        }
    }

    /**
     * 设置雷达动画状态
     *
     * @param radarView
     * @param isStart
     */
    private void setRadarAnimation(RadarView radarView, boolean isStart) {
        if (PatchProxy.isSupport(new Object[]{radarView, new Byte(isStart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7644, new Class[]{RadarView.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{radarView, new Byte(isStart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7644, new Class[]{RadarView.class, Boolean.TYPE}, Void.TYPE);
        } else if (null != radarView) {
            if (isStart) {
                radarView.startRadiate();
            } else {
                radarView.stopRadiate();
            }
        }
    }

    /**
     * Shows both share labels only while the card is being captured for sharing. The share flow
     * turns them on before the capture and off right after it.
     */
    private void showShareText(boolean showShareText) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showShareText ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7645, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showShareText ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7645, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            mVShareTextCard.setVisibility(showShareText ? View.VISIBLE : View.GONE);
            mVShareTextQrcode.setVisibility(showShareText ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Requests client/user/myprofile and parses it as BeanMyCard. On success the reply becomes
     * mCard; an empty constellation falls back to the unknown-constellation string, and a
     * non-empty address replaces the in-number text. setSubData then fills the cover and counts. A
     * failure is only logged, leaving mCard null and the card on its login-based values.
     */
    private void getCard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7646, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7646, new Class[0], Void.TYPE);
        } else {
            HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/myprofile");
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 7665, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 7665, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanMyCard card = (BeanMyCard) result;
                        if (card.succ) {
                            mCard = card.data;

                            if (mCard != null && !TextUtils.isEmpty(mCard.constellation)) {
                                mTvConstellation.setText(mCard.constellation);
                            } else {
                                mTvConstellation.setText(getString(R.string.diary_text_unknow_constellation_code));
                            }
                            if (mTvInNumber != null && !TextUtils.isEmpty(card.data.address)) {
                                mTvInNumber.setText(card.data.address);
                            }
                            //设置星座图标
                            setConstellation(mCard.constellation_code, mTvConstellation, getResources());

                            setSubData();
                        }
                    }
                }

                @Override
                public void doFailure(int error, String reason) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(error), reason}, this, changeQuickRedirect, false, 7666, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(error), reason}, this, changeQuickRedirect, false, 7666, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        Log.e("code", "response: " + reason);
                    }
                }
            });
            httpLauncher.excute(BeanMyCard.class);
        }
    }

    /**
     * Fills the card from the login data rather than the profile reply, which is why onResume
     * calls it each time. The large avatar is preferred over the normal one. The location line
     * shows the address, otherwise the gender, otherwise it keeps its previous text.
     */
    private void setData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7647, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7647, new Class[0], Void.TYPE);
        } else {
            mHvAvatar.setOnClickListener(this);

            mHvAvatar.setHeadIconBorderColor(Color.WHITE);
            mHvAvatar.setHeadIconBorderWidth(DisplayUtil.dip2px(this, 2.0F));

            if (!TextUtils.isEmpty(mLoginData.avatar_large)) {
                mHvAvatar.setHeadIcon(mLoginData.avatar_large);
            } else {
                mHvAvatar.setHeadIcon(mLoginData.avatar);
            }
            mTvName.setText(mLoginData.name);

            mTvName.setOnClickListener(this);
            mTvInNumber.setOnClickListener(this);

            // The QR image encodes the login id over share_default_icon. It is rebuilt when
            // missing or recycled, because a recycled bitmap cannot be drawn.
            if (null == mBitmapQRCode) {
                mBitmapQRCode = EncodingHandler.setQRcodePicture(this, R.drawable.share_default_icon, mLoginData.id);
            } else if (mBitmapQRCode.isRecycled()) {
                mBitmapQRCode = EncodingHandler.setQRcodePicture(this, R.drawable.share_default_icon, mLoginData.id);
            }
            mIvQrCode.setImageBitmap(mBitmapQRCode);
            mIvQrCode.setOnClickListener(this);

            // Unlike initView, a gender that matches neither value leaves whatever icon the
            // location line had before.
            if ("女".equals(mLoginData.gender)) {
                mIconFemale.setBounds(0, 0, mIconFemale.getMinimumWidth(), mIconFemale.getMinimumHeight());
                mTvGenderLocation.setCompoundDrawables(mIconFemale, null, null, null);
            } else if ("男".equals(mLoginData.gender)) {
                mIconMale.setBounds(0, 0, mIconMale.getMinimumWidth(), mIconMale.getMinimumHeight());
                mTvGenderLocation.setCompoundDrawables(mIconMale, null, null, null);
            }

            if (!TextUtils.isEmpty(mLoginData.address)) {
                mTvGenderLocation.setText(mLoginData.address);
            } else if (!TextUtils.isEmpty(mLoginData.gender)) {
                mTvGenderLocation.setText(mLoginData.gender);
            }

            // The verification line is set to GONE when verified_reason is empty, so it takes no
            // space in the layout.
            if (TextUtils.isEmpty(mLoginData.verified_reason)) {
                mTvIdentifier.setVisibility(View.GONE);
            } else {
                mTvIdentifier.setVisibility(View.VISIBLE);
                mTvIdentifier.setText(mLoginData.verified_reason);
            }
            // Level text is set only when a level is present; otherwise the text already in the
            // view remains.
            if (!TextUtils.isEmpty(mLoginData.level)) {
                mTvLevel.setText(String.format(mFormatLevel, mLoginData.level));
            }
        }
    }

    /**
     * Applies the profile reply in several steps. It sets the cover from home_style.head_cover, or
     * the default when that is missing. It sets the three counts and their click targets and the
     * VIP marks on the avatar. It passes the profile description to the adapter only when the
     * login data has none.
     */
    private void setSubData() {//数据从BeanMyCard变来
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7648, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7648, new Class[0], Void.TYPE);
        } else {
            if (mCard != null && mCard.home_style != null && !TextUtils.isEmpty(mCard.home_style.head_cover)) {
                setCardBackground(mCard.home_style.head_cover);
            } else {
                setCardBackground("");
            }

            // The counts arrive as strings, and parsing them into BigObject lets onResume redraw
            // them later. A non-numeric photo_count skips the rest of this try block, so the like
            // count is not stored either. The text lines below still show the raw strings.
            try {
                BigObject.sCurrentUserPhotoNumber = Integer.parseInt(mCard.photo_count); //设置照片个数全局变量
                BigObject.sCurrentUserLikedNumber = Integer.parseInt(mCard.zan_count); //设置点赞个数全局变量
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each count line is the raw value, a newline and its label; for example, a fans_count
            // of "5" shows as 5 above the follower label.
            mTvNumberPhoto.setText(mCard.photo_count + "\n" + getString(R.string.diary_core_text_number_photo));
            mTvNumberFollower.setText(mCard.fans_count + "\n" + getString(R.string.diary_core_text_number_follower));
            mTvNumberLike.setText(mCard.zan_count + "\n" + getString(R.string.diary_core_text_number_like));
            mTvNumberPhoto.setOnClickListener(this);
            mTvNumberFollower.setOnClickListener(this);
            // VIP marks come from the profile's in_verified and is_talent, not from the login
            // data.
            HeadViewUtil.handleVip(mHvAvatar, mCard.in_verified, mCard.is_talent);

            if (TextUtils.isEmpty(mLoginData.desc)) {
                mDiaryCardAdapter.setDesc(mCard.desc);
            }
        }
    }

    /**
     * Builds the shake help dialog as a full-width window anchored to the bottom, with the dialog
     * animation. Only its cancel button gets a listener, and that listener dismisses the dialog.
     */
    private void initShakePopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7649, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7649, new Class[0], Void.TYPE);
        } else {
            mDialogShake = new Dialog(this, R.style.diary_dialog_style);
            mDialogShake.setContentView(R.layout.diary_card_menu_shake);
            Window window = mDialogShake.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_anim_style);
            WindowManager.LayoutParams lp = mDialogShake.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            mDialogShake.getWindow().setAttributes(lp);

            mDialogShake.findViewById(R.id.diary_menu_shake_help_cancel).setOnClickListener(mDialogShakeClickListener);
        }
    }

    /**
     * Same bottom-anchored, full-width window setup as the shake dialog. Its three buttons share
     * mDialogCoverClickListener, which tells them apart by id.
     */
    private void initChangeCoverPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7650, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7650, new Class[0], Void.TYPE);
        } else {
            mDialogChangeCover = new Dialog(this, R.style.diary_dialog_style);
            mDialogChangeCover.setContentView(R.layout.diary_card_menu_change_cover);
            Window window = mDialogChangeCover.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_anim_style);
            WindowManager.LayoutParams lp = mDialogChangeCover.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            mDialogChangeCover.getWindow().setAttributes(lp);
            View vCoverFromGallery = mDialogChangeCover.findViewById(R.id.tv_diary_change_cover_from_gallery);
            View vCoverFromLibrary = mDialogChangeCover.findViewById(R.id.tv_diary_change_cover_from_library);
            View vCoverCancel = mDialogChangeCover.findViewById(R.id.tv_diary_change_cover_cancel);
            vCoverFromGallery.setOnClickListener(mDialogCoverClickListener);
            vCoverFromLibrary.setOnClickListener(mDialogCoverClickListener);
            vCoverCancel.setOnClickListener(mDialogCoverClickListener);
        }
    }

    /**
     * Same window setup again. The four buttons share mDialogMoreClickListener, and each one
     * dismisses the dialog after its action.
     */
    private void initMorePopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7651, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7651, new Class[0], Void.TYPE);
        } else {
            mDialogMore = new Dialog(this, R.style.diary_dialog_style);
            mDialogMore.setContentView(R.layout.diary_card_menu_more);
            Window window = mDialogMore.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_anim_style);
            WindowManager.LayoutParams lp = mDialogMore.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            mDialogMore.getWindow().setAttributes(lp);
            View vMoreShare = mDialogMore.findViewById(R.id.tv_diary_menu_more_share_card);
            View vMoreEdit = mDialogMore.findViewById(R.id.tv_diary_menu_more_edit);
            View vMoreChangeCover = mDialogMore.findViewById(R.id.tv_diary_menu_more_change_cover);
            View vMoreCancel = mDialogMore.findViewById(R.id.tv_diary_menu_more_cancel);
            vMoreShare.setOnClickListener(mDialogMoreClickListener);
            vMoreEdit.setOnClickListener(mDialogMoreClickListener);
            vMoreChangeCover.setOnClickListener(mDialogMoreClickListener);
            vMoreCancel.setOnClickListener(mDialogMoreClickListener);
        }
    }

    /**
     * Starts one round: the adapter enters its shake state, the list jumps to position 1, the poll
     * count is requested and the radar starts. handleShake stops the radar when the round ends. A
     * scroll failure is printed and does not stop the round.
     */
    private void startShake() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7652, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7652, new Class[0], Void.TYPE);
        } else {
            this.mDiaryCardAdapter.startShake();
            try {
                this.mRvShake.scrollToPosition(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getRollingTime();
            setRadarAnimation(mIvAvatarBorder, true);
        }
    }

    /**
     * Routes clicks by view id. The avatar, name and in-number text open the profile editor, and
     * the cover opens the change-cover dialog. The more button opens the more dialog, and the QR
     * icon logs an event and opens the QR page. The small QR image logs an event and opens the QR
     * dialog. The photo count opens the user's diary, and the follower count opens the followed
     * list with the user id.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7653, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7653, new Class[]{View.class}, Void.TYPE);
        } else {
            if (v.getId() == R.id.hv_avatar) {
                Router.toActivity(this, "usercenter/edituserinfo");
            } else if (v.getId() == R.id.tv_diary_card_name) {
                Router.toActivity(this, "usercenter/edituserinfo");
            } else if (v.getId() == R.id.tv_diary_card_in_number) {
                Router.toActivity(this, "usercenter/edituserinfo");
            } else if (v.getId() == R.id.transition_avatar_id) {
                Intent intent = new Intent();
                intent.setClass(this, FollowedListActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.transition_background_id) {
                mDialogChangeCover.show();
            } else if (v.getId() == R.id.iv_diary_card_more) {
                mDialogMore.show();
            } else if (v.getId() == R.id.iv_diary_card_qrcode) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_in_card_scan20);
                Router.toActivity(this, "usercenter/qrcode");
            } else if (v.getId() == R.id.iv_diary_card_back) {
                onBackPressed();
            } else if (v.getId() == R.id.transition_qrcode_id) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_in_card_QR20);
                scaleQrcode();
            } else if (v.getId() == R.id.tv_diary_number_photo) {//照片
                // The diary id is read straight from LoginPrefs rather than from mLoginData;
                // mLoginData is read from the same preferences on each resume.
                LauncherFacade.DIARY.launchDiary(this, LoginPrefs.getInstance(getApplication()).getLoginData().id);
            } else if (v.getId() == R.id.tv_diary_number_follower) {//粉丝
                Intent intent = new Intent();
                intent.putExtra("uid", mLoginData.id);
                intent.setClass(this, FollowedListActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Creates a QRCodeDialog and initialises it through initDialog with this activity and the
     * login id; no further call is made on it here.
     */
    private void scaleQrcode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7654, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7654, new Class[0], Void.TYPE);
        } else {
            QRCodeDialog dialog = new QRCodeDialog();
            dialog.initDialog(this, mLoginData.id);
        }
    }

    /**
     * Handler for the delayed shake polls. handleShake clears it when the activity is gone, and
     * onDestroy clears it too.
     */
    private Handler mShakeHandler = new Handler();
    /**
     * Posted by handleShake 1.5 s after each reply. It polls again only while the activity is
     * neither finishing nor destroyed; otherwise it just stops the radar.
     */
    private Runnable mShakeRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7674, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7674, new Class[0], Void.TYPE);
            } else {
                if (!isFinishing() && !mDestroyed) {
                    getShakeResult();
                } else {
                    setRadarAnimation(mIvAvatarBorder, false);
                }
            }
        }
    };

    /**
     * Requests client/friend/shakeresult and appends the returned items to the adapter. Both
     * success and failure end in handleShake, so every poll, answered or not, moves the countdown
     * on. A poll found running on a finishing or destroyed activity only stops the radar.
     */
    private void getShakeResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7655, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7655, new Class[0], Void.TYPE);
        } else {

            if (!isFinishing() && !mDestroyed) {
                HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/friend/shakeresult");
                httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void doSuccess(Object result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 7675, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 7675, new Class[]{Object.class}, Void.TYPE);
                        } else {
                            BeanShakes beanShakes = (BeanShakes) result;
                            mDiaryCardAdapter.addItems(beanShakes.data);
                            // For example, with a start of 3 the first reply sees 3 equal to 3 and
                            // hides the header. The later replies see 2, 1 and 0 and leave it
                            // alone. With a start of 0 the only reply sees 0 equal to 0 and also
                            // hides it.
                            if (mLeftShakeTimes == BigObject.sRollingTimes) {
                                mDiaryCardAdapter.setHeaderViewVisiable(false);
                            }
                            // Scrolls only when this reply added something, aiming at the index
                            // one past the last item. A scroll failure is printed and the round
                            // continues.
                            if (null != beanShakes.data && beanShakes.data.size() > 0) {
                                try {
                                    mRvShake.smoothScrollToCenter(mDiaryCardAdapter.getItems().size(), mLayoutManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            handleShake();
                        }
                    }

                    @Override
                    public void doFailure(int error, String reason) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(error), reason}, this, changeQuickRedirect, false, 7676, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(error), reason}, this, changeQuickRedirect, false, 7676, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        } else {
                            // A failed poll is treated like an empty one, so the countdown still
                            // advances and the round still ends.
                            handleShake();
                        }
                    }
                });
                httpLauncher.excute(BeanShakes.class);
            } else {
                setRadarAnimation(mIvAvatarBorder, false);
            }
        }
    }

    /**
     * Polls left in the current round. It is set from polling_times, lowered by handleShake, and
     * forced to 0 when the count cannot be obtained.
     */
    private int mLeftShakeTimes;

    /**
     * Requests client/friend/shake as BeanRollingTime to learn how many extra polls this round
     * gets, then starts the first poll at once.
     */
    private void getRollingTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7656, new Class[0], Void.TYPE);
        } else {
            HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/friend/shake");
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 7677, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 7677, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanRollingTime rollingTime = (BeanRollingTime) result;
                        if (rollingTime.succ) {
                            try {
                                // polling_times is stored twice. mLeftShakeTimes counts down in
                                // handleShake, while BigObject.sRollingTimes keeps the starting
                                // value so the first result can be recognised. Example: with "3",
                                // one result request goes out now and three more follow at 1.5 s
                                // intervals, four requests in all. If the request fails, succ is
                                // false or the value is not a number, no result request is made
                                // and the round ends at once.
                                mLeftShakeTimes = BigObject.sRollingTimes = Integer.parseInt(rollingTime.data.polling_times);
                                getShakeResult();
                            } catch (Exception e) {
                                mLeftShakeTimes = 0;
                                handleShake();
                            }
                        } else {
                            mLeftShakeTimes = 0;
                            handleShake();
                        }
                    }
                }

                @Override
                public void doFailure(int error, String reason) {
                    mLeftShakeTimes = 0;
                    handleShake();
                }
            });
            httpLauncher.excute(BeanRollingTime.class);
        }
    }

    /**
     * Called after each poll and whenever the count request fails. While polls remain it lowers
     * the count and schedules mShakeRunnable 1.5 s later. At zero it scrolls to the last item,
     * shows the no-result view when nothing was found, stops the radar and sends action 100 to
     * SensorService. If the activity is finishing or destroyed, it stops the radar and drops any
     * pending poll.
     */
    private void handleShake() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7657, new Class[0], Void.TYPE);
        } else {
            if (!isFinishing() && !mDestroyed) {
                if (mLeftShakeTimes > 0) {
                    mLeftShakeTimes--;
                    this.mShakeHandler.postDelayed(this.mShakeRunnable, 1500L);
                } else {
                    try {
                        int size = mDiaryCardAdapter.getItems().size();
                        mRvShake.scrollToPosition(size); //滑到最后一页
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    List<BeanShake> items = mDiaryCardAdapter.getItems();
                    // An empty list counts as nothing found. So does a single item flagged
                    // isLoadingLocal, which is then replaced by the no-result view.
                    if (items.size() == 0) {
                        mDiaryCardAdapter.showNoResult();
                    } else if (items.size() == 1 && items.get(0).isLoadingLocal) {
                        mDiaryCardAdapter.showNoResult();
                    }

                    setRadarAnimation(mIvAvatarBorder, false);

                    setShake(100);
                }
            } else {
                setRadarAnimation(mIvAvatarBorder, false);
                mShakeHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Starts SensorService with the action in the sensor_action extra. startService delivers each
     * call to the service's onStartCommand, creating the service first if it is not running.
     */
    private void setShake(int action) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 7658, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 7658, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            Intent intent = new Intent();
            intent.putExtra("sensor_action", action);
            intent.setClass(this, SensorService.class);
            startService(intent);
        }
    }

    /**
     * Shared by the constellation, location, identifier and level lines, all of which open the
     * profile editor.
     */
    private View.OnClickListener mGoToEditClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7673, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7673, new Class[]{View.class}, Void.TYPE);
            } else {
                Router.toActivity(DiaryCardActivity.this, "usercenter/edituserinfo");
            }
        }
    };

    /**
     * The gallery option opens the photo picker for one photo with request code 1011. The library
     * option opens the browser page at the card's bg_shop_url with request code 10000 and sharing
     * turned off. While mCard is null the library option returns before anything else, even before
     * dismissing the dialog; every other path dismisses it.
     */
    private View.OnClickListener mDialogCoverClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7669, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7669, new Class[]{View.class}, Void.TYPE);
            } else {
                int id = v.getId();
                if (id == R.id.tv_diary_change_cover_from_gallery) {
                    StatisticsUtil.Umeng.onEvent(DiaryCardActivity.this, R.string.um_in_card_chose_from_album20);
                    LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(DiaryCardActivity.this, "finish", 1, null, 1011);
                } else if (id == R.id.tv_diary_change_cover_from_library) {
                    StatisticsUtil.Umeng.onEvent(DiaryCardActivity.this, R.string.um_in_card_chose_from_background20);
                    if (null == mCard) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("webview_url", mCard.bg_shop_url);
                    intent.putExtra("webview_title", "选择背景");
                    intent.putExtra("ifshowshare", false);
                    InLauncher.startActivityWithNameForResult(DiaryCardActivity.this, intent, 10000, null,
                            Router.getActivityClassName("component/browser"));
                } else if (id == R.id.tv_diary_change_cover_cancel) {
                }
                mDialogChangeCover.dismiss();
            }
        }
    };

    private View.OnClickListener mDialogShakeClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7670, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7670, new Class[]{View.class}, Void.TYPE);
            } else {
                if (v.getId() == R.id.diary_menu_shake_help_cancel) {
                    mDialogShake.dismiss();
                }
            }
        }
    };

    /**
     * Handles share card, edit profile, change cover and cancel, and dismisses the more dialog
     * after each one. Change cover shows the cover dialog just before this one closes.
     */
    private View.OnClickListener mDialogMoreClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7671, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7671, new Class[]{View.class}, Void.TYPE);
            } else {
                int id = v.getId();
                if (id == R.id.tv_diary_menu_more_share_card) {
                    // Share hides the back, more and QR buttons and shows the share labels, so the
                    // captured image holds only the card content and those labels.
                    StatisticsUtil.Umeng.onEvent(DiaryCardActivity.this, R.string.um_in_share_otherscard20);
                    mVBack.setVisibility(View.GONE);
                    mVMore.setVisibility(View.GONE);
                    mVQrCode.setVisibility(View.GONE);
                    showShareText(true);
                    // The capture is posted rather than done here, so it runs after this click
                    // handler returns. That gives the visibility changes a chance to take effect
                    // before mFlCard is drawn into a bitmap.
                    mUIHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7672, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7672, new Class[0], Void.TYPE);
                            } else {

                                // The file name is the current time in milliseconds, with a .jpg
                                // extension, under the cache folder, saved at quality 95. The
                                // buttons and labels are restored whether or not saving works, and
                                // the share dialog opens only when it does.
                                String imagePath = InFolder.FOLDER_IN_CACHE + File.separator + System.currentTimeMillis() + ".jpg";
                                Bitmap bitmap = BitmapUtil.convertViewToBitmap(mFlCard, Bitmap.Config.ARGB_8888);
                                boolean saveOK = DiaryUtils.saveBitmapSync(bitmap, imagePath, 95);

                                mVBack.setVisibility(View.VISIBLE);
                                mVMore.setVisibility(View.VISIBLE);
                                mVQrCode.setVisibility(View.VISIBLE);
                                showShareText(false);

                                if (saveOK) {
                                    StatisticsUtil.Umeng.onEvent(DiaryCardActivity.this, R.string.um_in_share_mycard20);

                                    // The share event map gets a single entry before the share
                                    // dialog is shown with it: the copy action from
                                    // ShareToolManager, under key 107.
                                    Map<Integer, Runnable> mapEvent = new HashMap<>();

                                    ShareInfo shareInfo = new ShareInfo();
                                    shareInfo.mImgUrl = imagePath;
                                    shareInfo.mUserInfo = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailUserInfo();
                                    shareInfo.mUserInfo.id = LoginPrefs.getInstance(DiaryCardActivity.this).getLoginData().id;
                                    shareInfo.mType = 5;
                                    ShareToolManager shareTool = new ShareToolManager(DiaryCardActivity.this, shareInfo);
                                    mapEvent.put(107, shareTool.getShareCopyEvent());

                                    shareTool.setShareEvent(mapEvent);
                                    ShowSthUtil.showShareNewDialog(DiaryCardActivity.this, mapEvent);
                                }
                            }
                        }
                    });
                } else if (id == R.id.tv_diary_menu_more_edit) {
                    Router.toActivity(DiaryCardActivity.this, "usercenter/edituserinfo");
                } else if (id == R.id.tv_diary_menu_more_change_cover) {
                    mDialogChangeCover.show();
                } else if (id == R.id.tv_diary_menu_more_cancel) {
                }
                mDialogMore.dismiss();
            }
        }
    };

    /**
     * Handles three results. The picker (1011) returns a photo list whose first path goes to
     * cropping, and the crop (REQUEST_CODE_CROP) returns the cropped file's URI, which is shown at
     * once and uploaded from its path. The browser (10000) returns a diary_cover URL that is shown
     * but not uploaded here. An empty photo list, a missing crop URI (which shows a toast) or an
     * empty cover URL leaves the card unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 7662, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 7662, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1011) {
                if (resultCode == 1011) {
                    if (data != null && data.getExtras() != null) {
                        Serializable pathSerializable = data.getExtras().getSerializable("extra_photos");
                        if (pathSerializable != null) {
                            // The picker's extra_photos is read as a list of file paths, and only
                            // the first one is used, matching the single photo requested.
                            List<String> list = (List<String>) pathSerializable;
                            if (list.size() > 0) {
                                String pathFrom = list.get(0);

                                goToCrop(pathFrom);
                            }
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_CROP) {
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        // The URI string is used for display and the plain path for upload. The
                        // background changes before the upload finishes, so the new image stays on
                        // screen even if the upload fails.
                        sPathCover = data.getData().toString();
                        setCardBackground(sPathCover);
                        uploadCoverImage(data.getData().getPath());
                    } else {
                        Toast.makeText(this, getString(R.string.diary_toast_error_crop), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 10000) {
                if (resultCode == 10000) {
                    Bundle bundle = data.getExtras();
                    if (null != bundle) {
                        String strCoverUrl = bundle.getString("diary_cover");
                        if (!TextUtils.isEmpty(strCoverUrl)) {
                            sPathCover = strCoverUrl;
                            setCardBackground(sPathCover);
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns the picked path into a file URI and asks the crop screen to write a PNG, named with
     * the current time, in the cache folder. The result comes back to onActivityResult under
     * REQUEST_CODE_CROP.
     */
    private void goToCrop(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 7659, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 7659, new Class[]{String.class}, Void.TYPE);
        } else {
            Uri sourceUri = Uri.parse("file://" + path);
            String newFileCoverPath = InFolder.FOLDER_IN_CACHE + File.separator + System.currentTimeMillis() + ".png";
            LauncherFacade.Crop.CropConfig config = new LauncherFacade.Crop.CropConfig(sourceUri, newFileCoverPath, 0, 1280);
            LauncherFacade.Crop.launchCrop(this, config, REQUEST_CODE_CROP);
        }
    }


    /**
     * Uploads the cropped file through DefaultEntrance with the application context. Only a
     * successful result's key and channel are passed on to updateTopicInfo, so a failed upload
     * sends nothing further.
     */
    private void uploadCoverImage(String pathImg) {
        if (PatchProxy.isSupport(new Object[]{pathImg}, this, changeQuickRedirect, false, 7660, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pathImg}, this, changeQuickRedirect, false, 7660, new Class[]{String.class}, Void.TYPE);
        } else {
            final BeanPhoto bean = new BeanPhoto();
            bean.filePath = pathImg;
            bean.setOnTaskCompleteListener(new BeanTask.OnTaskCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTaskComplete(BeanFeedback beanFeedback) {
                    if (PatchProxy.isSupport(new Object[]{beanFeedback}, this, changeQuickRedirect, false, 7678, new Class[]{BeanFeedback.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{beanFeedback}, this, changeQuickRedirect, false, 7678, new Class[]{BeanFeedback.class}, Void.TYPE);
                    } else {
                        if (beanFeedback.isOK) {
                            String key = beanFeedback.key;
                            String channel = beanFeedback.channel;
                            updateTopicInfo(key, channel);
                        }
                    }
                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            });
            new DefaultEntrance(ContextProvider.get(), 3).launch(bean);

        }
    }

    /**
     * Posts the uploaded cover's key and channel to client/user/sethomestyle with target card, and
     * parses the reply as BeanDiaryCover.
     */
    private void updateTopicInfo(String keyCover, String channel) {
        if (PatchProxy.isSupport(new Object[]{keyCover, channel}, this, changeQuickRedirect, false, 7661, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyCover, channel}, this, changeQuickRedirect, false, 7661, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            HttpLauncher httpLauncher = new HttpLauncher(this, 1, Constants.Link.HOST, "client/user/sethomestyle");
            httpLauncher.putParam("head_cover ", keyCover, false);
            httpLauncher.putParam("channel", channel, true);
            httpLauncher.putParam("target", "card", false);
            httpLauncher.excute(BeanDiaryCover.class);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    BeanDiaryCover diaryCover = (BeanDiaryCover) result;
                    if (diaryCover.succ) {

                    }
                }

                @Override
                public void doFailure(int error, String reason) {

                }
            });
        }
    }

    /**
     * Loads a path or URL as a center-cropped bitmap into the card background, and shows
     * diary_background when the load fails. It returns early once the activity is finishing or
     * destroyed or the view is missing, so no load starts for a dead page.
     */
    private void setCardBackground(String pathCard) {
        if (PatchProxy.isSupport(new Object[]{pathCard}, this, changeQuickRedirect, false, 7663, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pathCard}, this, changeQuickRedirect, false, 7663, new Class[]{String.class}, Void.TYPE);
        } else {
            if (isFinishing() || mDestroyed || null == mIvCardBg) {
                return;
            }

            // The SimpleTarget writes the bitmap into mIvCardBg directly rather than letting Glide
            // bind to the view.
            GlideApp.with(this).asBitmap().centerCrop().load(pathCard).into(new SimpleTarget<Bitmap>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 7667, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 7667, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                    } else {
                        mIvCardBg.setImageBitmap(resource);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 7668, new Class[]{Drawable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 7668, new Class[]{Drawable.class}, Void.TYPE);
                    } else {
                        mIvCardBg.setImageResource(R.drawable.diary_background);
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewFinishEvent event) {
    }

    /**
     * Picks the icon for a two-digit code from "01" to "12" and puts it at the start of the given
     * text. A null or unknown code gets the same icon as "11".
     */
    private void setConstellation(String code, TextView view, Resources resources) {
        if (PatchProxy.isSupport(new Object[]{code, view, resources}, this, changeQuickRedirect, false, 7664, new Class[]{String.class, TextView.class, Resources.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code, view, resources}, this, changeQuickRedirect, false, 7664, new Class[]{String.class, TextView.class, Resources.class}, Void.TYPE);
        } else {
            Drawable drawable = null;

            if ("01".equals(code)) {
                drawable = resources.getDrawable(R.drawable.diary_icon_shuiping);
            } else if ("02".equals(code)) {
                drawable = resources.getDrawable(R.drawable.diary_icon_shuangyu);
            } else if ("03".equals(code)) {
                drawable = resources.getDrawable(R.drawable.diary_icon_baiyang);
            } else if ("04".equals(code)) {
                drawable = resources.getDrawable(R.drawable.diary_icon_jinniu);
            } else if ("05".equals(code)) {
                drawable = resources.getDrawable(R.drawable.diary_icon_shuangzi);
            } else if ("06".equals(code)) {
                drawable = resources.getDrawable(R.drawable.diary_icon_juxie);
            } else if ("07".equals(code)) {
                drawable = resources.getDrawable(R.drawable.diary_icon_shizi);
            } else if ("08".equals(code)) {
                drawable = resources.getDrawable(R.drawable.diary_icon_chunv);
            } else if ("09".equals(code)) {
                drawable = resources.getDrawable(R.drawable.diary_icon_tiancheng);
            } else if ("10".equals(code)) {
                drawable = resources.getDrawable(R.drawable.diary_icon_tianxie);
            } else if ("11".equals(code)) {
                drawable = resources.getDrawable(R.drawable.diary_icon_sheshou);
            } else if ("12".equals(code)) {
                drawable = resources.getDrawable(R.drawable.diary_icon_mojie);
            } else {
                drawable = resources.getDrawable(R.drawable.diary_icon_sheshou);
            }
            // Bounds come from the drawable's minimum size, because setCompoundDrawables uses the
            // bounds already set on the drawable.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
