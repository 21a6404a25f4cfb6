/*
 * Binds one user's profile card to a header view tree and handles taps on it. The constructor
 * stores the context, the viewed user's id, the root view and the cover view, builds the cover
 * image settings, then finds the views and wires the avatar, menu button and "more" dialog. After
 * that, setCard fills in every text, badge, count and icon from a BeanMyCard and keeps that bean
 * in mBeanCard. The tap handlers, hasStory and setGift all read mBeanCard, so setCard must run
 * before the user can tap. Hiding from the user or ending that hiding goes through two network
 * calls, and their success callbacks update the icon, the visitor label and the bean's is_hide
 * flag.
 */
package com.bellaza.infashion.diary.other.v260;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.follower.FollowedListActivity;
import com.bellaza.infashion.diary.other.v260.views.VrfView;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.DateUtil;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 档案header
 */
public class DiaryOtherHeader280 implements View.OnClickListener {

    /**
     * Also used as an Activity and as a DiaryOtherActivity by the menu, avatar and edit handlers,
     * so the header only works inside that activity.
     */
    private Context mContext;
    private ViewGroup mRootView;
    private ImageView mIvBack;
    private CommonAsyncImageView mCoverView;
    private ImageView mBtnMenu;
    private TextView mTvDesc;
    private TextView mTvStoryCount;
    private TextView mTvVrfReason;
    private TextView mTvPhotoCount;
    private TextView mTvCount;
    private HeadView mHeadView;
    private ImageView mIvIsHide;
    private TextView mTvNickName;
    private VrfView mVrfView;
    private CommonAsyncImageView mIvCover;
    /**
     * Null until setCard runs; the click handlers and hasStory read it afterwards.
     */
    private BeanMyCard mBeanCard;
    /**
     * Same placeholder drawable for loading and failure, both center-cropped; built once in the
     * constructor and reused by every setCard.
     */
    private CommonImageLoaderConfig mConfigCover;
    private Dialog mDialogMore;
    private String mUserId;
    /**
     * Read from login prefs in setCard; a non-zero value not falling on today causes the per-user
     * visitor cache to be cleared.
     */
    private long visitor_timestamp;
    /**
     * Map from viewed user id to the visitor number first shown today, shared with the stored
     * login data and saved back after each setCard.
     */
    private HashMap<String, String> visitorMap;
    /**
     * Visitor number shown in the label, either taken from today's cache or from the card's
     * today_visitor_count.
     */
    private String mCount;
    /**
     * Kept so a tap on the cover can open it in DiaryBigHeadAct; an empty value makes that tap do
     * nothing.
     */
    private String mCoverUrl;
    /**
     * Only read at the end of setCard to color the story tab, so it must be set before setCard to
     * take effect.
     */
    private int mCurTab;

    public void setCurTab(int tab){
        mCurTab = tab;
    }

    /**
     * A missing bean, missing data or a story_count that fails to parse all count as zero, so the
     * result is false; e.g. "3" gives true, "0" or "abc" gives false.
     */
    public boolean hasStory(){
        boolean hasStory = false;
        if(mBeanCard != null && mBeanCard.data != null){
            int storyCount = 0;
            try {
                storyCount = Integer.parseInt(mBeanCard.data.story_count);
            } catch (Exception e) {}
            if(storyCount > 0){
                hasStory = true;
            }
        }
        return hasStory;
    }

    public DiaryOtherHeader280(Context context, String uid, ViewGroup root, CommonAsyncImageView iv_cover) {
        mContext = context;
        mUserId = uid;
        mRootView = root;
        mIvCover = iv_cover;
        Drawable drawableDefault = ContextCompat.getDrawable(context, R.drawable.diary_background_short);
        Drawable drawableFailed = ContextCompat.getDrawable(context, R.drawable.diary_background_short);
        mConfigCover = CommonImageLoaderConfig.newInstance().defaultImage(drawableDefault)
                .defaultImageScaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP).failedImage(drawableFailed)
                .failedImageScaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
        // Runs last because initViews needs mRootView and mContext assigned above.
        initViews();
    }

    private void initViews() {
        mIvBack = (ImageView)mRootView.findViewById(R.id.diary_header_back_img);
        mTvDesc = (TextView)mRootView.findViewById(R.id.diary_user_header_disc);
        mTvVrfReason = (TextView)mRootView.findViewById(R.id.diary_user_header_vip_disc);
        mVrfView = (VrfView)mRootView.findViewById(R.id.vrf_view);
        mTvCount = (TextView) mRootView.findViewById(R.id.tv_visitor_other_in_property);
        mIvIsHide = (ImageView)mRootView.findViewById(R.id.iv_visitor_other_in_icon);
        mTvNickName = (TextView)mRootView.findViewById(R.id.diary_user_header_nickname);

        // The dialog, avatar and menu are set up before the self check below, which hides the
        // avatar view found in initAvatarView.
        initMorePopup();
        initAvatarView();
        initMenuBtn();
        mRootView.findViewById(R.id.diary_header_desc_holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the description area raises the line limits to 4 for the description and
                // 2 for the verify reason.
                mTvDesc.setMaxLines(4);
                mTvDesc.invalidate();
                mTvVrfReason.setMaxLines(2);
                mTvDesc.invalidate();
            }
        });

        // When the viewer is the profile owner, toSelfMod makes the back button, nickname and
        // avatar invisible while keeping their space; for anyone else only the back button is
        // removed from the layout.
        if (LoginPrefs.getInstance(mContext).getLoginData().id.equals(mUserId)) {
            toSelfMod();
        } else
            mIvBack.setVisibility(View.GONE);

        mTvPhotoCount = (TextView)mRootView.findViewById(R.id.tv_tab_photo_num);
        mTvStoryCount = (TextView)mRootView.findViewById(R.id.tv_tab_story_num);
    }

    private void initAvatarView() {
        mHeadView = (HeadView)mRootView.findViewById(R.id.diary_user_header_avatar);
        mHeadView.setHeadIconBorderColor(mContext.getResources().getColor(R.color.diary_white));
        mHeadView.setHeadIconBorderWidth(2);
    }

    private void initMenuBtn() {
        mBtnMenu = (ImageView)mRootView.findViewById(R.id.diary_user_header_menu);
        mBtnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the card from the hosting DiaryOtherActivity, not mBeanCard, and does
                // nothing until that card and its data exist.
                if (((DiaryOtherActivity)mContext).mMyCard == null || ((DiaryOtherActivity)mContext).mMyCard.data == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(mContext, InConfig.InActivity.REMARKPAGE.getActivityClassName()));
                // Opens the remark page for result with request code 10001, passing the card data
                // under "carddata"; the avatar tap and the edit menu item use the same code and
                // extra.
                intent.putExtra("carddata", ((DiaryOtherActivity)mContext).mMyCard.data);
                ((Activity)mContext).startActivityForResult(intent, 10001);
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_indiary_3details);
            }
        });
    }

    /**
     * Must receive a card with non-null data; fans_count and zan_count are also dereferenced
     * without checks.
     */
    public void setCard(BeanMyCard beanCard) {
        this.mBeanCard = beanCard;

        //cover
        String cover = "";
        // profile_cover wins over head_cover; if home_style is null or both are empty the cover
        // URL stays empty and only the placeholder is shown.
        if (beanCard.data.home_style != null) {
            if (!TextUtils.isEmpty(beanCard.data.home_style.profile_cover)) {
                cover = beanCard.data.home_style.profile_cover;
            } else if (!TextUtils.isEmpty(beanCard.data.home_style.head_cover)) {
                cover = beanCard.data.home_style.head_cover;
            }
        }
        mCoverUrl = cover;
        ImageLoaderHelper.loadImage(mIvCover, cover, mConfigCover);
        mIvCover.setOnClickListener(this);

        //avatar
        String avatar = beanCard.data.avatar;
        mHeadView.setHeadIcon(avatar);
        mHeadView.setVipIcon(beanCard.data.verify_type);
        mHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((DiaryOtherActivity)mContext).mMyCard == null || ((DiaryOtherActivity)mContext).mMyCard.data == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("carddata", ((DiaryOtherActivity)mContext).mMyCard.data);
                InLauncher.startActivityWithNameForResult(mContext, intent, 10001, null, InConfig.InActivity.REMARKPAGE.getActivityClassName());
            }
        });

        //nick name
        String name = AliasUtil.getAliasName(beanCard.data.id, beanCard.data.name);
        mTvNickName.setText(name);
        mTvNickName.setOnClickListener(this);

        //gender
        ImageView sex = (ImageView)mRootView.findViewById(R.id.diary_user_header_gender);
        sex.setOnClickListener(this);
        // Null or empty gender hides the icon; the two matched values pick the male or female
        // drawable, and any other value keeps the layout's own image.
        if (beanCard.data.gender == null || beanCard.data.gender.equals("")) {
            sex.setVisibility(View.GONE);
        } else {
            if (beanCard.data.gender.equals("男")) {
                sex.setImageResource(R.drawable.delegate_icon_male);
            } else if (beanCard.data.gender.equals("女")) {
                sex.setImageResource(R.drawable.delegate_icon_female);
            }
        }

        //location
        TextView location = (TextView)mRootView.findViewById(R.id.diary_user_header_city);
        location.setOnClickListener(this);
        if (TextUtils.isEmpty(beanCard.data.address)) {
            location.setVisibility(View.GONE);
        } else {
            location.setText(beanCard.data.address);
        }

        //desc
        mTvDesc.setText(beanCard.data.desc);

        //verify
        View verifyInfo = mRootView.findViewById(R.id.diary_user_header_vip_layout);
        // Verify types 1, 2 and 3 each set the reason text, a badge label and a solid capsule
        // background of its own color, but only when a reason is present; any other type or an
        // empty reason hides the whole verify layout.
        if("1".equals(beanCard.data.verify_type) && !TextUtils.isEmpty(beanCard.data.verified_reason)){// verify
            mTvVrfReason.setText(beanCard.data.verified_reason);
            mVrfView.setText("认证");
            CapsuleRoundShapeDrawable drawable = new CapsuleRoundShapeDrawable();
            drawable.setPaintStyle(CapsuleRoundShapeDrawable.Style.SOLID);
            drawable.setColor(Color.parseColor("#ffffbc24"));
            mVrfView.setBgDrawable(drawable);
        }else if("2".equals(beanCard.data.verify_type) && !TextUtils.isEmpty(beanCard.data.verified_reason)){// verify
            mTvVrfReason.setText(beanCard.data.verified_reason);
            mVrfView.setText("达人");
            CapsuleRoundShapeDrawable drawable = new CapsuleRoundShapeDrawable();
            drawable.setPaintStyle(CapsuleRoundShapeDrawable.Style.SOLID);
            drawable.setColor(Color.parseColor("#ffec584d"));
            mVrfView.setBgDrawable(drawable);
        }else if("3".equals(beanCard.data.verify_type) && !TextUtils.isEmpty(beanCard.data.verified_reason)){// verify
            mTvVrfReason.setText(beanCard.data.verified_reason);
            mVrfView.setText("题主");
            CapsuleRoundShapeDrawable drawable = new CapsuleRoundShapeDrawable();
            drawable.setPaintStyle(CapsuleRoundShapeDrawable.Style.SOLID);
            drawable.setColor(Color.parseColor("#ff9900"));
            mVrfView.setBgDrawable(drawable);
        }else{
            verifyInfo.setVisibility(View.GONE);
        }

        //fans
        TextView fans = (TextView)mRootView.findViewById(R.id.diary_user_header_fans_tv);
        mRootView.findViewById(R.id.diary_user_header_fans).setOnClickListener(this);
        String fancount = beanCard.data.fans_count;
        // Counts ending in the Chinese ten-thousand unit get it replaced with W, e.g. "3.5万"
        // becomes "3.5W"; plain numbers pass through unchanged.
        fans.setText(fancount.endsWith("万") ? fancount.replace("万", "W") : fancount);

        //zan
        TextView zan = (TextView)mRootView.findViewById(R.id.diary_user_header_zan_tv);
        zan.setOnClickListener(this);
        String zancount = beanCard.data.zan_count;
        zan.setText(zancount.endsWith("万") ? zancount.replace("万", "W") : zancount);

        //photocount
        TextView photoCount = (TextView)mRootView.findViewById(R.id.diary_user_header_photocount_tv);
        mRootView.findViewById(R.id.diary_user_header_photocount).setOnClickListener(this);
        photoCount.setText(beanCard.data.photo_count);

        //visitor
        InViewUtil.setSolidCapsuleBgIgnoreGender(mContext, mTvCount, R.color.rcolor_000000_40);
        visitor_timestamp = LoginPrefs.getInstance(mContext).getLoginData().visitor_timestamp;
        visitorMap = LoginPrefs.getInstance(mContext).getLoginData().visitorMap;
        // Cache entries are kept for one day: once the stored timestamp is not today, the map is
        // emptied before the lookup.
        if (visitor_timestamp != 0 && !DateUtil.isTimeToday(visitor_timestamp))
            visitorMap.clear();
        // Looks up the number first shown for this user today, so revisiting the profile the same
        // day shows the same visitor number instead of a new server count.
        if (visitorMap != null && visitorMap.size() != 0) {
            Iterator<Map.Entry<String, String>> iterator = visitorMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if (key.equals(mBeanCard.data.id)) {
                    mCount = value;
                    break;
                }
            }
        }
        // On a cache miss the server's count is used and stored under this user's id;
        // saveLoginDataToSP then persists the map.
        if (TextUtils.isEmpty(mCount)) {
            mCount = beanCard.data.today_visitor_count;
            visitorMap.put(mBeanCard.data.id, mBeanCard.data.today_visitor_count);
        }
        LoginPrefs.getInstance(mContext).saveLoginDataToSP();
        // Cleared first because append would otherwise add to the previous label; the count, when
        // present, is colored and placed between the fixed prefix and suffix.
        mTvCount.setText("");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("你是今天第");
        if (!TextUtils.isEmpty(mCount)) {
            SpannableString spannableString = new SpannableString(mCount);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.rcolor_ff9900_100)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        }
        spannableStringBuilder.append(new SpannableString("个访客"));
        mTvCount.append(spannableStringBuilder);
        // Hidden state swaps the icon and makes the visitor label invisible while keeping its
        // space.
        if (mBeanCard.data.is_hide) {
            mIvIsHide.setImageResource(R.drawable.visitor_icon_other_in_hide);
            mTvCount.setVisibility(View.INVISIBLE);
        } else {
            mIvIsHide.setImageResource(R.drawable.visitor_icon_other_in_no_hide);
            mTvCount.setVisibility(View.VISIBLE);
        }
        String uid = LoginPrefs.getInstance(mContext).getLoginData().id;
        // On one's own profile both the visitor label and the hide icon are removed.
        if (!TextUtils.isEmpty(uid) && uid.equals(mBeanCard.data.id)) {
            mTvCount.setVisibility(View.GONE);
            mIvIsHide.setVisibility(View.GONE);
        }
        mIvIsHide.setOnClickListener(this);
        // Any exception from setGift or the menu check is swallowed, so the photo and story counts
        // below are still filled in.
        try{
            setGift();
            //gift

            String userId = LoginPrefs.getInstance(mContext).getLoginData().id;
            // The menu button is invisible on one's own card and visible otherwise.
            if (null != mBeanCard && userId.equals(mBeanCard.data.id)) {
                mBtnMenu.setVisibility(View.INVISIBLE);
            } else {
                mBtnMenu.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
        }

        int photoNum = 0;
        try{
            photoNum = Integer.parseInt(beanCard.data.photo_count);
        }catch (Exception e){}
        // Unparsable counts become 0; 0 and 1 use the singular word, e.g. "1  photo", while 5
        // gives "5  photos".
        if(photoNum <= 1){
            mTvPhotoCount.setText(photoNum + "  photo");
        }else{
            mTvPhotoCount.setText(photoNum + "  photos");
        }

        int storyNum= 0;
        try{
            storyNum = Integer.parseInt(beanCard.data.story_count);
        }catch (Exception e){}
        if(storyNum <= 1){
            mTvStoryCount.setText(storyNum + "  story");
        }else{
            mTvStoryCount.setText(storyNum + "  stories");
        }

        // Tabs 2 and 1 color the story count by whether stories exist, using a different no-story
        // color each; other tab values leave the color unchanged.
        if(mCurTab == 2){
            if(hasStory()){
                mTvStoryCount.setTextColor(mContext.getResources().getColor(R.color.story_62b6e8));
            }else{
                mTvStoryCount.setTextColor(mContext.getResources().getColor(R.color.diary_black));
            }
        }else if(mCurTab == 1){
            if(hasStory()){
                mTvStoryCount.setTextColor(mContext.getResources().getColor(R.color.story_62b6e8));
            }else{
                mTvStoryCount.setTextColor(mContext.getResources().getColor(R.color.story_b3b1bb));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch tests the view id separately, so only views whose ids match one of these
        // branches do anything here.
        if (v.getId() == R.id.diary_user_header_fans) {
            Intent intent = new Intent();
            intent.putExtra("uid", mUserId);
            intent.setClass(mContext, FollowedListActivity.class);
            mContext.startActivity(intent);
        }

        if (v.getId() == R.id.iv_visitor_other_in_icon) {
            // When not yet hidden, the remaining hide quota is fetched first; when already hidden,
            // the tap cancels the hiding directly.
            if (!mBeanCard.data.is_hide) {
                StatisticsUtil.Umeng.onEvent(R.string.um_visitor_other_inDiary_visitor);
                HttpLauncher hidepriceLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/timeline/hideprice");
                hidepriceLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    @Override
                    public void doSuccess(Object o) {
                        final BeanBaseHidePrice beanHideList = (BeanBaseHidePrice) o;
                        if (beanHideList.succ && beanHideList.data != null) {
                            try {
                                // remain is the quota left; a value that fails to parse throws
                                // into the catch below and no dialog is shown.
                                final int remain = Integer.parseInt(beanHideList.data.remain);
                                if (remain > 0) {
                                    StatisticsUtil.Umeng.onEvent(R.string.um_visitor_other_inDiary_visitor_invisible);
                                    SpannableStringBuilder first = new SpannableStringBuilder();
                                    first.append(new SpannableString("确定对 "));
                                    // A null name is replaced by a space in the bean itself so the
                                    // highlighted span can be built.
                                    if (mBeanCard.data.name == null)
                                        mBeanCard.data.name = " ";
                                    SpannableString spannableString = new SpannableString(mBeanCard.data.name);
                                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.rcolor_ec584d_100)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    first.append(spannableString);
                                    first.append(new SpannableString(" 隐身？"));
                                    SpannableStringBuilder second = new SpannableStringBuilder(mContext.getString(R.string.visitor_text_hide_content1));
                                    SpannableStringBuilder third = new SpannableStringBuilder(mContext.getString(R.string.visitor_text_hide_content2));
                                    final HideClearDialog dialog = new HideClearDialog(mContext, first, second, third);
                                    dialog.show();
                                    dialog.setLiftClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // Confirming sends the hidingme request with action "hiding"
                                    // for this user; only the right button does anything beyond
                                    // closing the dialog.
                                    dialog.setRightClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            StatisticsUtil.Umeng.onEvent(R.string.um_visitor_other_inDiary_visitor_invisible_confirm);
                                            HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/hidingme");
                                            httpLauncher.putParam("uid", mBeanCard.data.id);
                                            httpLauncher.putParam("action", "hiding");
                                            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                                @Override
                                                public void doSuccess(Object o) {
                                                    BaseBean bean = (BaseBean) o;
                                                    if (bean.succ) {
                                                        ContentValues values = new ContentValues();
                                                        values.put("user_id", mBeanCard.data.id);
                                                        values.put("action_user_id", mBeanCard.data.name);
                                                        values.put("created_at", System.currentTimeMillis() + "");
                                                        StatisticsUtil.post(mContext, R.string.um_visible, values);
                                                        // Local state is changed only after the server
                                                        // reports success, then the dialog closes and the
                                                        // label is hidden.
                                                        mBeanCard.data.is_hide = true;
                                                        dialog.dismiss();
                                                        mIvIsHide.setImageResource(R.drawable.visitor_icon_other_in_hide);
                                                        mTvCount.setVisibility(View.INVISIBLE);
                                                        IOSToast iosToast = new IOSToast(mContext);
                                                        // The toast shows the quota after this use, e.g.
                                                        // remain 3 is formatted as "2位".
                                                        iosToast.setContent(String.format(mContext.getString(R.string.toast_ios_hide_success), remain - 1 + "位"));
                                                        iosToast.show();
                                                    } else
                                                        ToastUtil.showTextShort(mContext, "网络有点不好哦");
                                                }

                                                @Override
                                                public void doFailure(int statusCode, String s) {
                                                    ToastUtil.showTextShort(mContext, "网络错误 : " + statusCode);
                                                }
                                            });
                                            httpLauncher.excute(BaseBean.class);
                                        }
                                    });
                                } else {
                                    // With no quota left, a different dialog is shown whose
                                    // content tap opens the TO_HIDE_WHO page.
                                    StatisticsUtil.Umeng.onEvent(R.string.um_visitor_other_inDiary_visitor_invisible_confirm_unenough);
                                    final DialogHidePlaceHadDone dialog = new DialogHidePlaceHadDone(mContext);
                                    dialog.setContentClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            Intent intent = new Intent();
                                            intent.setComponent(new ComponentName(mContext, InConfig.InActivity.TO_HIDE_WHO.getActivityClassName()));
                                            InLauncher.startActivity(mContext, intent);
                                        }
                                    });
                                    dialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A failed quota request leaves the UI unchanged with no message.
                    @Override
                    public void doFailure(int i, String s) {
                    }
                });
                hidepriceLauncher.excute(BeanBaseHidePrice.class);
            } else
                cancelHide(mBeanCard.data.id, "cancel");
        }
        // Opens the stored cover URL in DiaryBigHeadAct, marked as not the viewer's own, and only
        // when a cover URL was set.
        if (v.getId() == R.id.transition_background_id) {
            if (!TextUtils.isEmpty(mCoverUrl)) {
                Intent intent = new Intent(mContext, DiaryBigHeadAct.class);
                intent.putExtra("big_head_key", mCoverUrl);
                intent.putExtra("big_head_is_self", false);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Sends the hidingme request with the given action; for uid it takes the viewed user's id, and
     * callers pass "cancel".
     */
    private void cancelHide(String uid, String action) {
        ContentValues values = new ContentValues();
        values.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
        values.put("action_user_id", uid);
        values.put("created_at", System.currentTimeMillis() + "");
        // The statistics event is posted before the request, so it is recorded whether or not the
        // server call succeeds.
        StatisticsUtil.post(mContext, R.string.um_cancel_visible, values);
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/hidingme");
        httpLauncher.putParam("uid", uid);
        httpLauncher.putParam("action", action);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                BaseBean bean = (BaseBean) o;
                // On success the icon, the visitor label and is_hide are reverted to the visible
                // state; a false succ only shows a toast.
                if (bean.succ) {
                    ToastUtil.showTextShort(mContext, "取消隐身成功");
                    mIvIsHide.setImageResource(R.drawable.visitor_icon_other_in_no_hide);
                    mTvCount.setVisibility(View.VISIBLE);
                    mBeanCard.data.is_hide = false;
                } else
                    ToastUtil.showTextShort(mContext, "网络错误");
            }

            @Override
            public void doFailure(int statusCode, String s) {
                ToastUtil.showTextShort(mContext, "网络错误 : " + statusCode);
            }
        });
        httpLauncher.excute(BaseBean.class);
    }

    /**
     * Builds a bottom-anchored, full-width dialog with share, edit and cancel items, all routed to
     * mDialogMoreClickListener.
     */
    private void initMorePopup() {
        mDialogMore = new Dialog(mContext, R.style.diary_dialog_style);
        mDialogMore.setContentView(R.layout.diary_user_card_menu_more);
        Window dialogWindow = mDialogMore.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_anim_style);
        // The width must be set through the window attributes after setContentView for the
        // full-width layout to apply.
        WindowManager.LayoutParams lp = mDialogMore.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        mDialogMore.getWindow().setAttributes(lp);

        View shareCardTv = mDialogMore.findViewById(R.id.tv_diary_menu_more_share_card);
        View editTv = mDialogMore.findViewById(R.id.tv_diary_menu_more_edit);
        View cancelTv = mDialogMore.findViewById(R.id.tv_diary_menu_more_cancel);

        shareCardTv.setOnClickListener(mDialogMoreClickListener);
        editTv.setOnClickListener(mDialogMoreClickListener);
        cancelTv.setOnClickListener(mDialogMoreClickListener);
    }

    private View.OnClickListener mDialogMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_diary_menu_more_share_card) {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_otherscard20);
                // Sharing needs the card's share block; without it the handler returns before the
                // dismiss below.
                if (mBeanCard == null
                        || mBeanCard.data == null
                        || mBeanCard.data.share == null) {
                    return;
                }

                Map<Integer, Runnable> map = new HashMap<>();
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.mImgUrl = mBeanCard.data.share.image;
                shareInfo.mTitle = mBeanCard.data.share.title;
                shareInfo.mContent = mBeanCard.data.share.desc;
                shareInfo.mDownLoadUrl = mBeanCard.data.share.url;
                // The share type and the 107 key are fixed values passed as they stand to the
                // share manager and dialog.
                shareInfo.mType = 7;
                shareInfo.mUserInfo = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailUserInfo();
                shareInfo.mUserInfo.id = mUserId;
                ShareToolManager shareToolManager = new ShareToolManager(mContext, shareInfo);
                map.put(107, shareToolManager.getShareCopyEvent());
                shareToolManager.setShareEvent(map);
                ShowSthUtil.showShareNewDialog(mContext, map);
            } else if (id == R.id.tv_diary_menu_more_edit) {
                //修改备注
                if (((DiaryOtherActivity) mContext).mMyCard != null && ((DiaryOtherActivity) mContext).mMyCard.data != null) {
                    Intent intent = new Intent();
                    intent.putExtra("carddata", ((DiaryOtherActivity) mContext).mMyCard.data);

                    InLauncher.startActivityWithNameForResult(mContext, intent, 10001, null, InConfig.InActivity.REMARKPAGE.getActivityClassName());
                }
            }
            // Reached by edit, cancel and a completed share, closing the dialog in each case.
            mDialogMore.dismiss();
        }
    };

    /**
     * The icon is shown only when the card allows a gift, has a gift URL and the stored initial
     * data has a gift picture; otherwise it is removed from the layout.
     */
    public void setGift() {
        final ImageView mPicGift = (ImageView)mRootView.findViewById(R.id.iv_fuck_gift);
        mPicGift.setVisibility(View.VISIBLE);
        final String gift_url = mBeanCard.data.gift_url;
        if(mBeanCard.data.show_gift && !TextUtils.isEmpty(gift_url)){
            String pic = LoginPrefs.getInstance(mContext).getInitialData().gift_pic;
            if(!TextUtils.isEmpty(pic)){
                // The picture comes from the initial data, not the card, while a tap opens the
                // card's gift_url through H5AnalyzeUtils.
                Glide.with(mContext).load(pic).into(mPicGift);
                mPicGift.setVisibility(View.VISIBLE);
                mPicGift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        H5AnalyzeUtils.gotoPage(mContext, gift_url, "");
                    }
                });
            }else{
                Log.e("picGift", "GONE: 1");
                mPicGift.setVisibility(View.GONE);
            }
        }else{
            Log.e("picGift", "GONE: 2");
            mPicGift.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the space of these views in the header layout.
     */
    private void toSelfMod() {
        mIvBack.setVisibility(View.INVISIBLE);
        mTvNickName.setVisibility(View.INVISIBLE);
        mHeadView.setVisibility(View.INVISIBLE);
    }

    public void setNickNameText(String nickNameText) {
        mTvNickName.setText(nickNameText);
    }

    /**
     * Returns whatever the nickname view shows, which after setCard is the alias or the card name.
     */
    public String getNickNameText() {
        return mTvNickName.getText().toString();
    }
}
