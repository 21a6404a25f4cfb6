/*
 * Shows a streamer's avatar, name, a line of audience counts and a follow button to a viewer, and
 * handles taps on the avatar and the button. setAvatarData fills every part, then setMemberCount
 * draws the counts line. The line has one of two formats, chosen by showOnlineNum: "online /
 * came", or "hot / watched". The last counts are cached in fields, so a setter that changes one
 * value can redraw the whole line from the cached others. A follow tap sends a request; on success
 * it posts an EventBus event and may call the hot-display listener. An avatar tap opens user
 * detail using the uid and the liveId and followType set earlier.
 */
package com.bellaza.livecam.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.livecam.bean.BeanConsumerAvatar;
import com.bellaza.livecam.bean.FollowBean;
import com.bellaza.livecam.event.AudienceFollowAnchorEvent;
import com.bellaza.livecam.utils.LiveCamActivityLauncher;

import de.greenrobot.event.EventBus;

/**
 * func:观众端显示主播头像、昵称、人数信息和关注按钮
 */
public class ConsumerAvatarInfoView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private HeadView avatarView;
    private TextView nameView,infoView;
    /**
     * Last counts drawn on the line, with "0" stored when the input was empty; setOnlineCount and
     * setCameCount reuse whichever one they are not given.
     */
    private String onlineCount,cameCount;
    private ImageView followButton;
    private String userId;
    private String liveId;
    private String followType;
    /**
     * Defaults to false, so the hot/watched format is used until setIsShowOnlineNum(true) is
     * called.
     */
    private boolean showOnlineNum;//是否显示在线数目
    private String zanCount;
    /**
     * Changed only by a non-empty value in setHotCount, or cleared by resetData; when empty, the
     * hot segment is left out.
     */
    private String hotCount;
    private OnFollowHotShow followHotListener;

    public ConsumerAvatarInfoView(Context context) {
        this(context,null);
    }

    public ConsumerAvatarInfoView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ConsumerAvatarInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater flater = LayoutInflater.from(this.context);
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so the lookups below search this view.
        View rootView = flater.inflate(R.layout.layout_view_consumer_actor_info,this);
        avatarView = (HeadView) rootView.findViewById(R.id.hv_consumer_actor_avatar);
        nameView = (TextView) rootView.findViewById(R.id.tv_consumer_actor_name);
        infoView = (TextView) rootView.findViewById(R.id.tv_consumer_actor_info);
        followButton = (ImageView) rootView.findViewById(R.id.iv_consumer_actor_follow);
        // Both click targets route to onClick, which tells them apart by view id.
        followButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    public void setLiveId(String id){
        liveId = id;
    }

    public int getFollowBtnWidth(){
        // Returns 0 until the button has been through a layout pass.
        return followButton.getWidth();
    }

    public void setAvatarData(BeanConsumerAvatar bean){
        if (!TextUtils.isEmpty(bean.avatar)) {
            avatarView.setHeadIconBorderColor(Color.WHITE);
            avatarView.setHeadIconBorderWidth(DisplayUtil.dip2px(getContext(),1));
            avatarView.setHeadIcon(bean.avatar);
        }
        if (!TextUtils.isEmpty(bean.name)){
            // Passes the name to EditTextUtil.StringLimit with a limit of 14 before display.
            String name = EditTextUtil.StringLimit(bean.name,14);
            nameView.setText(name);
        }
        // Kept for doFollow's request and for the avatar's user-detail launch.
        userId = bean.uid;
        // The button is animated in only when the viewer has not followed and the uid is not the
        // logged-in user's id; in that branch hasFollow is false, so updateFollowStatus always
        // gets false here.
        if (!bean.hasFollow && !bean.uid.equals(LoginPrefs.getInstance(context).getLoginData().id)){
            //还没关注他，并且他的uid不能是我
            updateFollowStatus(bean.hasFollow);
        }else {
            followButton.setVisibility(View.GONE);
        }
        setMemberCount(bean.onlineCount,bean.cameCount);
    }

    public void setMemberCount(String online,String came){
        if (!showOnlineNum){
            setMemberCountNotShowOnline(came);
        }else {
            // Clears the text, then appends styled pieces; e.g. online "12" and came "340" give
            // "12 在线  340 来过", with each number bold and coloured.
            infoView.setText("");
            if (!TextUtils.isEmpty(online)){
                onlineCount = online;
                SpannableString onlineInfo = new SpannableString(online);
                StyleSpan bold = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan color = new ForegroundColorSpan(context.getResources().getColor(R.color.rcolor_ff9900_100));
                // Spans cover the whole number string, from 0 to its length.
                onlineInfo.setSpan(bold,0,onlineInfo.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                onlineInfo.setSpan(color,0,onlineInfo.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                infoView.append(onlineInfo);
            }else {
                // An empty or null count shows as "0" and is cached as "0".
                onlineCount = "0";
                SpannableString onlineInfo = new SpannableString("0");
                StyleSpan bold = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan color = new ForegroundColorSpan(context.getResources().getColor(R.color.rcolor_ff9900_100));
                onlineInfo.setSpan(bold,0,onlineInfo.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                onlineInfo.setSpan(color,0,onlineInfo.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                infoView.append(onlineInfo);
            }
            SpannableString onlineInfo1 = new SpannableString(" 在线  ");
            infoView.append(onlineInfo1);
            if (!TextUtils.isEmpty(came)){
                cameCount = came;
                SpannableString cameInfo = new SpannableString(came);
                StyleSpan bold1 = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan color = new ForegroundColorSpan(context.getResources().getColor(R.color.rcolor_ff9900_100));
                cameInfo.setSpan(bold1,0,cameInfo.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                cameInfo.setSpan(color,0,cameInfo.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                infoView.append(cameInfo);
            }else {
                cameCount = "0";
                SpannableString cameInfo = new SpannableString("0");
                StyleSpan bold1 = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan color = new ForegroundColorSpan(context.getResources().getColor(R.color.rcolor_ff9900_100));
                cameInfo.setSpan(bold1,0,cameInfo.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                cameInfo.setSpan(color,0,cameInfo.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                infoView.append(cameInfo);
            }
            SpannableString cameInfo1 = new SpannableString(" 来过");
            infoView.append(cameInfo1);
        }
    }

    public void showFollowIcon(boolean show){
        followButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds "hot 热度 came 观看"; for example, hotCount "88" and came null give "88 热度 0 观看". The hot
     * part is dropped while hotCount is empty.
     */
    private void setMemberCountNotShowOnline(String came){
        infoView.setText("");
        if (!TextUtils.isEmpty(hotCount)){
            StyleSpan bold2 = new StyleSpan(Typeface.BOLD);
            SpannableString hotInfo = new SpannableString(hotCount);
            ForegroundColorSpan color1 = new ForegroundColorSpan(context.getResources().getColor(R.color.rcolor_ff9900_100));
            hotInfo.setSpan(color1,0,hotInfo.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            hotInfo.setSpan(bold2,0,hotInfo.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            infoView.append(hotInfo);
            SpannableString hotInfo1 = new SpannableString(" 热度 ");
            infoView.append(hotInfo1);
        }
        if (!TextUtils.isEmpty(came)){
            cameCount =  came;
        }else {
            cameCount =  "0";
        }
        StyleSpan bold1 = new StyleSpan(Typeface.BOLD);
        SpannableString cameInfo = new SpannableString(cameCount);
        ForegroundColorSpan color1 = new ForegroundColorSpan(context.getResources().getColor(R.color.rcolor_ff9900_100));
        cameInfo.setSpan(color1,0,cameInfo.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        cameInfo.setSpan(bold1,0,cameInfo.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        infoView.append(cameInfo);
        SpannableString cameInfo1 = new SpannableString(" 观看");
        infoView.append(cameInfo1);
    }

    public void setOnlineCount(String onlineCount){
        // Keeps the cached came count and redraws the line in the current format.
        setMemberCount(onlineCount,cameCount);
    }

    public void setCameCount(String cameCount){
        setMemberCount(onlineCount,cameCount);
    }

    public void doFollow(){
        // Builds a follow request for userId; excute parses the reply into a FollowBean, handed to
        // doSuccess.
        HttpLauncher launcher = new HttpLauncher(getContext(), 0, Constants.Link.HOST, "client/user/watch");
        launcher.putParam("uid", userId);
        launcher.putParam("type", "interest");
        launcher.putParam("action", "watch");
        launcher.putParam("from_page", "live");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object result) {
                FollowBean obj = (FollowBean) result;
                if (obj.succ){
                    // The hot display runs only when data is present, once_watch is false and a
                    // listener has been set.
                    if (obj.data != null && !obj.data.once_watch && followHotListener != null){
                        followHotListener.showHot();
                    }
                    // Tells EventBus subscribers that this uid is now followed.
                    EventBus.getDefault().post(new AudienceFollowAnchorEvent(true,userId));
                    ToastUtil.showTextLong(getContext(),R.string.attention_success);
                }else {
                    if (!TextUtils.isEmpty(obj.msg)){
                        ToastUtil.showTextLong(getContext(),obj.msg);
                    }else {
                        ToastUtil.showTextLong(getContext(),R.string.attention_failure);
                    }

                }
            }

            @Override
            public void doFailure(int code, String error) {
                // A network failure shows the failure text with the error code appended.
                ToastUtil.showTextLong(getContext(), getContext().getString(R.string.http_net_falure) + code);
            }
        });
        launcher.excute(FollowBean.class);
    }

    public void updateFollowStatus(final boolean follow){//更新关注按钮的隐藏和显示
        // Negative offset of 70dp in pixels, e.g. -210 at density 3, so the hide animation slides
        // the button left.
        int distance = 0 - DisplayUtil.dip2px(context,70.0f);
        // true slides the button left while fading it out over 300ms, then sets it GONE. false
        // makes it visible, returns translation to 0 and fades it in.
        if (follow){
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(followButton,"translationX",distance),
                    ObjectAnimator.ofFloat(followButton, "alpha", 1, 0));
            animatorSet.setDuration(300).start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    followButton.setVisibility(View.GONE);
                }
            });
        }else {
            followButton.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(followButton,"translationX",0),
                    ObjectAnimator.ofFloat(followButton, "alpha", 0, 1));
            animatorSet.setDuration(300).start();
        }
    }

    public void setFollowType(String type){
        this.followType = type;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_consumer_actor_follow) {
            doFollow();
        } else if (id == R.id.hv_consumer_actor_avatar) {
            // userId is passed for both of the first two arguments.
            LiveCamActivityLauncher.gotoUserDetail(context,userId,userId,liveId,followType,false);
        }
    }

    public void setIsShowOnlineNum(boolean isShow){
        // Redraws at once from the cached counts, so the format switch shows without new data.
        showOnlineNum = isShow;
        setMemberCount(onlineCount,cameCount);
    }

    /**
     * Redraws in the hot/watched format whatever showOnlineNum holds; an empty value keeps the
     * previous zanCount.
     */
    public void setZanCount(String zan){//设置赞数
        if (!TextUtils.isEmpty(zan)){
            zanCount = zan;
        }
        setMemberCountNotShowOnline(cameCount);
    }

    /**
     * An empty value keeps the previous hotCount, and the line is redrawn in the hot/watched
     * format.
     */
    public void setHotCount(String hot){//设置热度值
        if (!TextUtils.isEmpty(hot)){
            hotCount = hot;
        }
        setMemberCountNotShowOnline(cameCount);
    }

    public void setFollowHot(OnFollowHotShow listener){
        followHotListener = listener;
    }

    /**
     * Clears the cached counts without redrawing; later redraws show "0" for the came count until
     * new values arrive.
     */
    public void resetData(){
        cameCount = null;
        hotCount = null;
        onlineCount = null;
        cameCount = null;
        zanCount = null;
    }

    /**
     * Set through setFollowHot; doSuccess calls showHot after a successful follow.
     */
    public interface OnFollowHotShow{//关注之后，飞出热度信息
        void showHot();
    }
}
