/*
 * Fills the header of another user's diary page, which is the header view of a ZoomRecyclerView,
 * from a BeanMyCard, and handles taps on it. The constructor binds the views and builds the bottom
 * "more" dialog, the avatar border and the menu button. setCard must then be called with the
 * loaded card before the visitor icon, share item or gift are used, because those read mBeanCard.
 * setCard also keeps a per-day map of visitor counts in the LoginPrefs login data and saves it.
 * Tapping the visitor icon fetches the remaining hide quota, then either confirms and posts a
 * "hiding" action or, if the user is already hidden, undoes it through cancelHide.
 */
package com.bellaza.infashion.diary.other.v260;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.diary.R;
import com.bellaza.infashion.diary.follower.FollowedListActivity;
import com.bellaza.infashion.diary.other.v260.views.VrfView;
import com.bellaza.infashion.diary.zoom.recyclerview.ZoomRecyclerView;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore.OnCompleteListener;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.DateUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.dialog.DialogHidePlaceHadDone;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.toast.IOSToast;
import com.bellaza.infashion.visitor.bean.BeanBaseHidePrice;
import com.bellaza.infashion.visitor.dialog.HideClearDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * One onClick handles the nickname, gender, city, fans, visitor icon and cover views. It checks
 * the view id in a series of independent ifs, so a view reaches only the branch for its own id.
 */
public class DiaryOtherHeader260 implements OnClickListener
{
    /**
     * This context is cast to Activity and to DiaryOtherActivity in the click handlers, so it must
     * be a DiaryOtherActivity instance.
     */
    private Context mContext;
    private ImageView mBtnMenu;
    private Dialog mDialogMore;
    private HeadView mHeadView;
    private ImageView mIvBack;
    /**
     * The same short diary background is used for both the loading and the failed state, each
     * center-cropped, so a missing cover looks the same as one still loading.
     */
    private CommonImageLoaderConfig mConfigCover;
    private TextView mTvNickName, mTvDesc, mTvCount, mTvVrfReason;
    private ImageView mIvIsHide;
    /**
     * The id of the profile owner. It is compared with the logged-in id to pick own-page mode, and
     * it is passed as "uid" to the fans list and as the share user id.
     */
    private String mUserId;
    private ViewGroup mRootView;
    private ZoomRecyclerView mZoomRecView;
    /**
     * Null until setCard runs. The visitor icon, share and gift code reads its data without a null
     * check in most paths.
     */
    private BeanMyCard mBeanCard;
    private CommonAsyncImageView mIvCover;
    /**
     * Left empty when the card has no profile or head cover. Cover taps only open the viewer when
     * this is non-empty.
     */
    private String mCoverUrl;
    private VrfView mVrfView;
    /**
     * The visitor rank shown for this profile today. setCard only replaces it when the stored map
     * has an entry for this user or when it is still empty.
     */
    private String mCount;
    /**
     * Maps a viewed user's id to the visitor count first shown for them today. It is read from the
     * LoginPrefs login data and written back with saveLoginDataToSP.
     */
    private HashMap<String, String> visitorMap;
    /**
     * Zero means no stored day, in which case the stale-day check is skipped.
     */
    private long visitor_timestamp;

    /**
     * The root is the zoom recycler's header view, so every findViewById below searches only the
     * header layout.
     */
    public DiaryOtherHeader260(Context context, ZoomRecyclerView zoomRecyclerView, String userId)
    {
        mContext = context;
        mZoomRecView = zoomRecyclerView;
        mUserId = userId;
        mRootView = (ViewGroup) zoomRecyclerView.getHeaderView();

        Drawable defaultPhotoDrawable = ContextCompat.getDrawable(context, R.drawable.diary_background_short);
        Drawable failedPhotoDrawable = ContextCompat.getDrawable(context, R.drawable.diary_background_short);
        mConfigCover = CommonImageLoaderConfig.newInstance()
                .defaultImage(defaultPhotoDrawable)
                .defaultImageScaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                .failedImage(failedPhotoDrawable)
                .failedImageScaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
        // initViews needs mRootView and mZoomRecView already assigned.
        initViews();
    }

    private void initViews()
    {
        mIvBack = (ImageView) mRootView.findViewById(R.id.diary_header_back_img);
        mTvDesc = (TextView) mRootView.findViewById(R.id.diary_user_header_disc);
        mTvVrfReason = (TextView) mRootView.findViewById(R.id.diary_user_header_vip_disc);
        mTvCount = (TextView) mRootView.findViewById(R.id.tv_visitor_other_in_property);
        mIvIsHide = (ImageView) mRootView.findViewById(R.id.iv_visitor_other_in_icon);
        mVrfView = (VrfView) mRootView.findViewById(R.id.vrf_view);
        mTvNickName = (TextView) mRootView.findViewById(R.id.diary_user_header_nickname);
        // The cover image sits in the zoom view, not the header root, so it is looked up there.
        View zoomView = mZoomRecView.getZoomView();
        mIvCover = (CommonAsyncImageView) zoomView.findViewById(R.id.transition_background_id);

        // The more dialog is built once here and reused. initMenuBtn assigns mBtnMenu, and setCard
        // later changes its visibility.
        initMorePopup();
        initAvatarView();
        initMenuBtn();

        // Tapping the description area limits the description to 4 lines and the verification
        // reason to 2.
        View desc = mRootView.findViewById(R.id.diary_header_desc_holder);
        desc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mTvDesc.setMaxLines(4);
                mTvDesc.invalidate();

                mTvVrfReason.setMaxLines(2);
                mTvDesc.invalidate();
            }
        });

        // equals is called on the logged-in id, so the login data must hold a non-null id when
        // this header is built.
        if (LoginPrefs.getInstance(mContext).getLoginData().id.equals(mUserId)){//进入自己主页时才显示返回按钮
            toSelfMod();
        }else {
            //非自己时隐藏返回按钮
            mIvBack.setVisibility(View.GONE);
        }
    }

    /**
     * The avatar gets a white border 2 units wide.
     */
    private void initAvatarView()
    {
        mHeadView = (HeadView) mRootView.findViewById(R.id.diary_user_header_avatar);
        mHeadView.setHeadIconBorderColor(mContext.getResources().getColor(R.color.diary_white));
        mHeadView.setHeadIconBorderWidth(2);
    }

    private void initMenuBtn()
    {
        mBtnMenu = (ImageView) mRootView.findViewById(R.id.diary_user_header_menu);
        mBtnMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The remark page only opens once the activity's card and its data are loaded. The
                // result comes back to the activity under request code 10001, the same code the
                // edit item in the more dialog uses.
                if(((DiaryOtherActivity)mContext).mMyCard != null&&((DiaryOtherActivity)mContext).mMyCard.data!=null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, InConfig.InActivity.REMARKPAGE.getActivityClass());
                    intent.putExtra("carddata", ((DiaryOtherActivity) mContext).mMyCard.data);
                    ((Activity) mContext).startActivityForResult(intent, 10001);

                    //友盟统计
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_indiary_3details);
                }
            }
        });
    }

    /**
     * Renders every card field into the header, updates the daily visitor map, and decides the
     * hide icon, gift and menu visibility. bean.data, fans_count, zan_count and the card id must
     * be non-null, because methods are called on them directly.
     */
    public void setCard(final BeanMyCard bean)
    {
        mBeanCard = bean;
        final BeanMyCard myCardBean = bean;

        // profile_cover is preferred and head_cover is the fallback. If neither is set, url stays
        // empty and mCoverUrl stays empty too, which turns cover taps into no-ops.
        String url = "";
        if (myCardBean.data.home_style != null) {
            if (!TextUtils.isEmpty(myCardBean.data.home_style.profile_cover)) {
                url = myCardBean.data.home_style.profile_cover;
            } else if (!TextUtils.isEmpty(myCardBean.data.home_style.head_cover)) {
                url = myCardBean.data.home_style.head_cover;
            }
        }

        mCoverUrl = url;
        ImageLoaderHelper.loadImage(mIvCover, url, mConfigCover);
        mIvCover.setOnClickListener(this);

        mHeadView.setHeadIcon(bean.data.avatar);

        HeadViewUtil.handleVip(mHeadView, bean.data.in_verified, bean.data.is_talent);


        // The avatar tap opens DiaryBigHeadAct with the large avatar URL from the card captured at
        // this call, marked as not the viewer's own.
        mHeadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DiaryBigHeadAct.class);
                intent.putExtra("big_head_key", myCardBean.data.avatar_large);
                intent.putExtra("big_head_is_self", false);
                mContext.startActivity(intent);
            }
        });

        // The shown name comes from AliasUtil, keyed by the card id and name, rather than directly
        // from data.name.
        String alias = AliasUtil.getAliasName(bean.data.id, bean.data.name);

        mTvNickName.setText(alias);
        mTvNickName.setOnClickListener(this);

        ImageView ivGender = (ImageView) mRootView.findViewById(R.id.diary_user_header_gender);
        ivGender.setOnClickListener(this);

        // "男" picks the male icon and "女" the female icon. Any other non-empty value leaves the
        // layout's icon visible. A null or empty gender hides the icon.
        if (bean.data.gender != null && !bean.data.gender.equals(""))
        {
            if (bean.data.gender.equals("男"))
            {
                ivGender.setImageResource(R.drawable.delegate_icon_male);
            }
            else if (bean.data.gender.equals("女"))
            {
                ivGender.setImageResource(R.drawable.delegate_icon_female);
            }
        }
        else
        {
            ivGender.setVisibility(View.GONE);
        }

        TextView tvCity = (TextView) mRootView.findViewById(R.id.diary_user_header_city);
        tvCity.setOnClickListener(this);

        // An empty address hides the city view. Otherwise the address is shown as is.
        if(TextUtils.isEmpty(bean.data.address)){
            tvCity.setVisibility(View.GONE);
        }else{
            tvCity.setText(bean.data.address);
        }

        mTvDesc.setText(bean.data.desc);

        View vrfLayout = mRootView.findViewById(R.id.diary_user_header_vip_layout);
        // A verified user with a reason wins over a talent. For example, in_verified and is_talent
        // both true with reason "x" shows the "认证" label on a solid #ffffbc24 capsule. A talent
        // with a reason uses the talent drawable. With no reason, the whole layout is hidden.
        if (bean.data.in_verified && !TextUtils.isEmpty(bean.data.verified_reason))
        {
            mTvVrfReason.setText(bean.data.verified_reason);
            mVrfView.setText("认证");

            CapsuleRoundShapeDrawable bg = new CapsuleRoundShapeDrawable();
            bg.setPaintStyle(CapsuleRoundShapeDrawable.Style.SOLID);
            bg.setColor(Color.parseColor("#ffffbc24"));
            mVrfView.setBgDrawable(bg);

        } else if(bean.data.is_talent && !TextUtils.isEmpty(bean.data.verified_reason)){
            mTvVrfReason.setText(bean.data.verified_reason);
            mVrfView.setBgDrawable(R.drawable.diary_icon_talent);

        }else
        {
            vrfLayout.setVisibility(View.GONE);
        }

        TextView tvFans = (TextView) mRootView.findViewById(R.id.diary_user_header_fans_tv);
        View vFans = mRootView.findViewById(R.id.diary_user_header_fans);
        vFans.setOnClickListener(this);
        String fansCount = bean.data.fans_count;
        // A count ending in "万" is shortened with "W", for example "1.2万" becomes "1.2W". replace
        // swaps every occurrence, not only the suffix.
        if(fansCount.endsWith("万")){
            fansCount = fansCount.replace("万", "W");
        }
        tvFans.setText(fansCount);

        TextView tvZan = (TextView) mRootView.findViewById(R.id.diary_user_header_zan_tv);
        tvZan.setOnClickListener(this);
        String zanCount = bean.data.zan_count;
        // The same "万" to "W" rewrite as the fans count.
        if(zanCount.endsWith("万")){
            zanCount = zanCount.replace("万", "W");
        }
        tvZan.setText(zanCount);

        TextView tvCount = (TextView) mRootView.findViewById(R.id.diary_user_header_photocount_tv);
        View vVisitor = mRootView.findViewById(R.id.diary_user_header_photocount);
        vVisitor.setOnClickListener(this);
        tvCount.setText(bean.data.photo_count);

        // 拜访
        {
            // The visitor text gets a fixed 40% black capsule background that does not follow the
            // gender-based styling.
            InViewUtil.setSolidCapsuleBgIgnoreGender(mContext, mTvCount, R.color.rcolor_000000_40);  // 高高的背景不要去适配性别
        }

        // The stored day and map come from login data. If the stored day is not today, the map is
        // cleared so counts reset daily.
        visitor_timestamp = LoginPrefs.getInstance(mContext).getLoginData().visitor_timestamp;
        visitorMap = LoginPrefs.getInstance(mContext).getLoginData().visitorMap;

        // 如果当前的时间戳不是今天的话, 就清空访客信息
        if(visitor_timestamp != 0){
            if (!DateUtil.isTimeToday(visitor_timestamp)) {
                visitorMap.clear();
            }
        }

        // 判断有没有此人的访客, 有就用存储的, 没有就用新的
        if (visitorMap != null && visitorMap.size() != 0) {
            // Looks for an entry keyed by this card's id. Map keys are unique, so at most one
            // entry matches.
            for (Map.Entry<String, String> user : visitorMap.entrySet()) {
                String uid = user.getKey();
                String count = user.getValue();
                if (uid.equals(mBeanCard.data.id)) {
                    mCount = count;
                }
            }
        }

        // If nothing was stored, the server's today_visitor_count is used and recorded. The first
        // count seen today then sticks: a visit where the server says "37" stores 37, and a later
        // visit the same day showing "52" still displays 37.
        if (TextUtils.isEmpty(mCount)) {
            mCount = bean.data.today_visitor_count;
            visitorMap.put(mBeanCard.data.id, mBeanCard.data.today_visitor_count);
        }

        // Saves the possibly cleared and updated map back to preferences.
        LoginPrefs.getInstance(mContext).saveLoginDataToSP();

        // Builds "你是今天第N个访客" ("you are today's Nth visitor") with N in the rcolor_ff9900_100
        // color. If mCount is empty, N is left out and only the surrounding text is appended.
        mTvCount.setText("");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
                "你是今天第");

        if (!TextUtils.isEmpty(mCount)) {
            SpannableString string = new SpannableString(mCount);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    mContext.getResources().getColor(R.color.rcolor_ff9900_100));
            string.setSpan(foregroundColorSpan, 0, string.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            stringBuilder.append(string);
        }
        SpannableString spannableString1 = new SpannableString("个访客");
        stringBuilder.append(spannableString1);
        mTvCount.append(stringBuilder);
        // 是否隐身
        if (bean.data.is_hide) {
            mIvIsHide.setImageResource(R.drawable.visitor_icon_other_in_hide);
            mTvCount.setVisibility(View.INVISIBLE);
        } else {
            mIvIsHide.setImageResource(R.drawable.visitor_icon_other_in_no_hide);
            mTvCount.setVisibility(View.VISIBLE);
        }
        // 把自己的显示和隐身去掉
        String loginId = LoginPrefs.getInstance(mContext).getLoginData().id;
        // On the viewer's own card, both the count and the hide icon are removed from layout
        // entirely, overriding the branch above.
        if (bean.data.id.equals(loginId)) {
            mTvCount.setVisibility(View.GONE);
            mIvIsHide.setVisibility(View.GONE);
        }

        mIvIsHide.setOnClickListener(this);

        // setGift and the menu toggle run inside one try, so an exception in setGift also skips
        // setting the menu visibility. The menu is INVISIBLE on the viewer's own card.
        try
        {
            setGift();
            // 自己设为隐藏
            String uid = LoginPrefs.getInstance(mContext).getLoginData().id;
            if (mBeanCard != null && uid.equals(mBeanCard.data.id))
            {
                mBtnMenu.setVisibility(View.INVISIBLE);
            }
            else
            {
                mBtnMenu.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onClick(View v)
    {
        // The fans view opens FollowedListActivity for the profile owner through the "uid" extra.
        if (v.getId() == R.id.diary_user_header_fans)
        {
            Intent intent = new Intent();
            intent.putExtra("uid", mUserId);
            intent.setClass(mContext, FollowedListActivity.class);
            mContext.startActivity(intent);
        }

        if (v.getId() == R.id.diary_user_header_zan)
        {

        }

        if (v.getId() == R.id.diary_user_header_nickname || v.getId() == R.id.diary_user_header_gender
                || v.getId() == R.id.diary_user_header_city)
        {

        }

        if (v.getId() == R.id.diary_user_header_disc)
        {

        }

        // Needs setCard to have run, since it reads mBeanCard.data.is_hide. A user who is not yet
        // hidden goes through the price check. An already hidden user goes straight to cancelHide.
        if (v.getId() == R.id.iv_visitor_other_in_icon)
        {
            // 这个人不是隐身
            if (!mBeanCard.data.is_hide)
            {
                //友盟统计
                StatisticsUtil.Umeng.onEvent(R.string.um_visitor_other_inDiary_visitor);

                // Queries client/timeline/hideprice with no parameters. The response is parsed as
                // BeanBaseHidePrice, and data.remain is a string holding the remaining hide quota.
                HttpLauncher mLauncher = new HttpLauncher(mContext,
                        0, Constants.Link.HOST,
                        "client/timeline/hideprice");
                mLauncher
                        .setOnCompleteListener(new OnCompleteListener() {
                            @Override
                            public void doSuccess(Object object) {
                                BeanBaseHidePrice baseBean = (BeanBaseHidePrice) object;
                                if (baseBean.succ && baseBean.data != null) {
                                    try {
                                        // A non-numeric remain throws here. It is caught below and
                                        // only printed, so no dialog appears.
                                        final int remain = Integer
                                                .parseInt(baseBean.data.remain);
                                        if (remain > 0) { // 剩余名额大于0
                                            //友盟统计
                                            StatisticsUtil.Umeng.onEvent(R.string.um_visitor_other_inDiary_visitor_invisible);

                                            // The dialog title reads "确定对 <name> 隐身？", with the
                                            // card's raw name, not the alias, colored
                                            // rcolor_ec584d_100.
                                            SpannableStringBuilder stringBuilder=new SpannableStringBuilder();

                                            SpannableString spannableString=new SpannableString("确定对 ");
                                            stringBuilder.append(spannableString);

                                            SpannableString nameString=new SpannableString(mBeanCard.data.name);
                                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                                                    mContext.getResources().getColor(R.color.rcolor_ec584d_100));
                                            nameString.setSpan(foregroundColorSpan, 0, nameString.length(),
                                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                            stringBuilder.append(nameString);

                                            SpannableString spannableString1=new SpannableString(" 隐身？");
                                            stringBuilder.append(spannableString1);

                                            final SpannableStringBuilder stringBuilder2=new SpannableStringBuilder(mContext.getString(R.string.visitor_text_hide_content1));
                                            final SpannableStringBuilder stringBuilder3=new SpannableStringBuilder(mContext.getString(R.string.visitor_text_hide_content2));
                                            // The dialog is shown before its button listeners are
                                            // attached. The left button only dismisses it.
                                            final HideClearDialog hideClearDialog = new HideClearDialog(
                                                    mContext, stringBuilder,
                                                    stringBuilder2,
                                                    stringBuilder3);
                                            hideClearDialog.show();

                                            hideClearDialog
                                                    .setLiftClick(new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            hideClearDialog
                                                                    .dismiss();
                                                        }
                                                    });

                                            hideClearDialog
                                                    .setRightClick(new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            //友盟统计
                                                            StatisticsUtil.Umeng.onEvent(R.string.um_visitor_other_inDiary_visitor_invisible_confirm);

                                                            // The confirm button posts to client/user/hidingme
                                                            // with the target uid and action "hiding".
                                                            // cancelHide uses the same endpoint with a different
                                                            // action.
                                                            HttpLauncher mLauncher = new HttpLauncher(
                                                                    mContext,
                                                                    0,
                                                                    Constants.Link.HOST,
                                                                    "client/user/hidingme");
                                                            mLauncher
                                                                    .putParam(
                                                                            "uid",
                                                                            mBeanCard.data.id);
                                                            mLauncher
                                                                    .putParam(
                                                                            "action",
                                                                            "hiding");
                                                            mLauncher
                                                                    .setOnCompleteListener(new OnCompleteListener() {
                                                                        @Override
                                                                        public void doSuccess(
                                                                                Object object) {
                                                                            BaseBean bean = (BaseBean) object;
                                                                            if (bean.succ) {
                                                                                // Statistics are only posted after the server
                                                                                // reports success. They record the target's id, its
                                                                                // name and the current time in milliseconds.
                                                                                ContentValues values = new ContentValues();
                                                                                // user_id 被操作的人的id
                                                                                values.put(
                                                                                        "user_id",
                                                                                        mBeanCard.data.id);
                                                                                // action_user_id 被操作的人的nickname
                                                                                values.put(
                                                                                        "action_user_id",
                                                                                        mBeanCard.data.name);
                                                                                // created_at 隐身时的时间
                                                                                values.put(
                                                                                        "created_at",
                                                                                        ""
                                                                                                + System.currentTimeMillis());

                                                                                StatisticsUtil
                                                                                        .post(mContext,
                                                                                                R.string.um_visible,
                                                                                                values);

                                                                                // Setting the local flag makes the next icon tap go
                                                                                // to cancelHide instead of the price check. The
                                                                                // count becomes INVISIBLE to match the hidden state.
                                                                                mBeanCard.data.is_hide = true;

                                                                                hideClearDialog
                                                                                        .dismiss();
                                                                                mIvIsHide
                                                                                        .setImageResource(R.drawable.visitor_icon_other_in_hide);
                                                                                mTvCount.setVisibility(View.INVISIBLE);

                                                                                IOSToast t = new IOSToast(
                                                                                        mContext

                                                                                );
                                                                                // The success toast shows the quota left after this
                                                                                // use, computed from the value fetched before the
                                                                                // request. For example, remain 3 gives "2位"
                                                                                // formatted into toast_ios_hide_success.
                                                                                String format = mContext
                                                                                        .getString(R.string.toast_ios_hide_success);
                                                                                format = String
                                                                                        .format(format,
                                                                                                remain - 1
                                                                                                        + "位");
                                                                                t.setContent(format);
                                                                                t.show();
                                                                            } else {
                                                                                // A response with succ false shows a short network
                                                                                // toast and leaves the hidden state unchanged.
                                                                                ToastUtil
                                                                                        .showTextShort(
                                                                                                mContext,
                                                                                                "网络有点不好哦");
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void doFailure(
                                                                                int code,
                                                                                String error) {
                                                                            ToastUtil
                                                                                    .showTextShort(
                                                                                            mContext,
                                                                                            "网络错误 : "
                                                                                                    + code);
                                                                        }
                                                                    });
                                                            mLauncher
                                                                    .excute(BaseBean.class);
                                                        }
                                                    });
                                        } else {

                                            //友盟统计
                                            StatisticsUtil.Umeng.onEvent(R.string.um_visitor_other_inDiary_visitor_invisible_confirm_unenough);

                                            // When the quota is zero or less,
                                            // DialogHidePlaceHadDone is shown instead. Tapping its
                                            // content dismisses it and opens the TO_HIDE_WHO
                                            // activity through InLauncher.
                                            final DialogHidePlaceHadDone dialog = new DialogHidePlaceHadDone(
                                                    mContext);
                                            dialog.setContentClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent();
                                                    Class<?> cla = InConfig.InActivity.TO_HIDE_WHO
                                                            .getActivityClass();
                                                    intent.setClass(mContext,
                                                            cla);
                                                    InLauncher
                                                            .startActivity(
                                                                    mContext,
                                                                    intent);
                                                }
                                            });
                                            dialog.show();

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // A failed price query shows no feedback, so the tap appears to do
                            // nothing.
                            @Override
                            public void doFailure(int code, String error) {
                            }
                        });
                mLauncher.excute(BeanBaseHidePrice.class);
            }
            else
            {// 这个人已经是隐身状态, 取消隐身
                cancelHide(mBeanCard.data.id, "cancel");
            }
        }

        // 单击封面也能看大图
        if(v.getId() == R.id.transition_background_id&&!TextUtils.isEmpty(mCoverUrl)){
            Intent intent = new Intent(mContext, DiaryBigHeadAct.class);
            intent.putExtra("big_head_key", mCoverUrl);
            intent.putExtra("big_head_is_self", false);
            mContext.startActivity(intent);
        }
    }

    // 取消隐身, 并做统计
    private void cancelHide(final String uid, String action) {

        // 取消隐身的时候 进行一次比较完整的监听
        ContentValues values = new ContentValues();
        // This event records the logged-in id as user_id and the target as action_user_id.
        String loginId = LoginPrefs.getInstance(mContext).getLoginData().id;
        values.put("user_id", loginId);
        values.put("action_user_id", uid);
        values.put("created_at", "" + System.currentTimeMillis());

        // The event is posted before the request, so it is counted even when the request then
        // fails.
        StatisticsUtil.post(mContext, R.string.um_cancel_visible, values);

        HttpLauncher mLauncher = new HttpLauncher(mContext,
                0, Constants.Link.HOST, "client/user/hidingme");
        // The caller supplies the action. The shown code only passes "cancel".
        mLauncher.putParam("uid", uid);
        mLauncher.putParam("action", action);
        mLauncher.setOnCompleteListener(new OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BaseBean bean = (BaseBean) object;
                // On success, the icon and count return to the not-hidden state and the flag is
                // cleared, so the next tap starts the price check again.
                if (bean.succ) {
                    ToastUtil.showTextShort(mContext, "取消隐身成功");

                    mIvIsHide.setImageResource(R.drawable.visitor_icon_other_in_no_hide);
                    mTvCount.setVisibility(View.VISIBLE);

                    mBeanCard.data.is_hide = false;
                } else {
                    ToastUtil.showTextShort(mContext, "网络错误");
                }
            }

            @Override
            public void doFailure(int code, String error) {
                // Network failures show the numeric code. A response with succ false shows the
                // plain "网络错误" toast instead.
                ToastUtil.showTextShort(mContext, "网络错误 : " + code);
            }

        });
        mLauncher.excute(BaseBean.class);
    }

    /**
     * Builds the bottom-anchored, animated more dialog. Its share, edit and cancel items all go to
     * mDialogMoreClickListener.
     */
    @SuppressWarnings("deprecation")
    private void initMorePopup()
    {
        mDialogMore = new Dialog(mContext, R.style.diary_dialog_style);
        mDialogMore.setContentView(R.layout.diary_user_card_menu_more);
        Window window = mDialogMore.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);
        WindowManager.LayoutParams params = mDialogMore.getWindow().getAttributes();

        // The width is set to MATCH_PARENT and written back with setAttributes, so the dialog
        // spans the screen width.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        mDialogMore.getWindow().setAttributes(params);
        View vShareCard = mDialogMore.findViewById(R.id.tv_diary_menu_more_share_card);
        View vEdit = mDialogMore.findViewById(R.id.tv_diary_menu_more_edit);
        View vCancel = mDialogMore.findViewById(R.id.tv_diary_menu_more_cancel);
        vShareCard.setOnClickListener(mDialogMoreClickListener);
        vEdit.setOnClickListener(mDialogMoreClickListener);
        vCancel.setOnClickListener(mDialogMoreClickListener);
    }

    /**
     * Each branch falls through to the dismiss at the end, except a share tap without share data,
     * which returns early and leaves the dialog open.
     */
    private View.OnClickListener mDialogMoreClickListener = new View.OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.tv_diary_menu_more_share_card)
            {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_otherscard20);

                // Sharing needs mBeanCard with its data and share block. Without them, only the
                // statistics event is sent.
                if(mBeanCard==null||mBeanCard.data==null
                        ||mBeanCard.data.share==null){
                    return;
                }
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.mImgUrl = mBeanCard.data.share.image;
                shareInfo.mTitle = mBeanCard.data.share.title;
                shareInfo.mContent = mBeanCard.data.share.desc;
                shareInfo.mDownLoadUrl = mBeanCard.data.share.url;
                shareInfo.mType = 7;

                // The share carries a user-info object holding only the profile owner's id.
                BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailUserInfo userInfo = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailUserInfo();
                userInfo.id = mUserId;
                shareInfo.mUserInfo = userInfo;

                ShowSthUtil.showShareDialog(DiaryOtherHeader260.this.mContext, shareInfo);

            }
            else if (v.getId() == R.id.tv_diary_menu_more_edit)
            {
                //处理返回的备注信息
                if(((DiaryOtherActivity)mContext).mMyCard != null&&((DiaryOtherActivity)mContext).mMyCard.data!=null) {

                    // Opens the remark page the same way as the menu button, with the same 10001
                    // request code back to the activity.
                    Intent intent = new Intent();
                    intent.setClass(mContext, InConfig.InActivity.REMARKPAGE.getActivityClass());
                    intent.putExtra("carddata", ((DiaryOtherActivity) mContext).mMyCard.data);
                    ((Activity) mContext).startActivityForResult(intent, 10001);

                }
            }
            else if (v.getId() == R.id.tv_diary_menu_more_cancel)
            {

            }
            // Reached after edit, cancel, or a share that had data.
            mDialogMore.dismiss();
        }
    };


    /**
     * Needs mBeanCard set. The gift is shown only when the card allows gifts, has a gift_url, and
     * the initial data has a gift_pic. Tapping it opens gift_url through H5AnalyzeUtils. In any
     * other case the view ends up GONE.
     */
    public void setGift()
    {
        final ImageView mIvGift;
        mIvGift = (ImageView) mRootView.findViewById(R.id.iv_fuck_gift);
        // The view is made visible first, and the branches below then keep it or hide it.
        mIvGift.setVisibility(View.VISIBLE);
        final String giftUrl = mBeanCard.data.gift_url;
        if (mBeanCard.data.show_gift && !TextUtils.isEmpty(giftUrl))
        {


            String picGift = LoginPrefs.getInstance(mContext).getInitialData().gift_pic;
            if (!TextUtils.isEmpty(picGift))
            {
                ImageLoader.getInstance().displayImage(picGift, mIvGift);
                mIvGift.setVisibility(View.VISIBLE);
                mIvGift.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        H5AnalyzeUtils.gotoPage(mContext, giftUrl, "");
                    }
                });
            }
            else
            {
                Log.e("picGift", "GONE: 1");
                mIvGift.setVisibility(View.GONE);
            }
        }
        else
        {
            Log.e("picGift", "GONE: 2");
            mIvGift.setVisibility(View.GONE);
        }


    }

    private void toSelfMod() {
        // Own-page mode shows the back button, and tapping it finishes the hosting activity.
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((Activity) mContext).finish();
            }
        });
    }


    /**
     * Replaces the name that setCard wrote, until setCard runs again.
     */
    public void setNickNameText(String nickName)
    {
        mTvNickName.setText(nickName);
    }
    /**
     * Returns the text currently shown, which is either the AliasUtil name from setCard or
     * whatever setNickNameText set last.
     */
    public String getNickNameText()
    {
        return mTvNickName.getText().toString();
    }
}
