/*
 * Shows one 3:4 card in the live chat strip in one of three layouts: an entry card (mode 0), a
 * nickname-only overlay (mode 1), and an avatar card with a talking animation (mode 2). The
 * constructor inflates the layout, sets the aspect ratio, binds the child views, enters mode 0 and
 * then installs the click handler. The mode, the in-live flag and the chat user are inherited
 * fields read by switchUIMode, setVoiceState and the click handler. Callers should set the user
 * before switching to modes 1 or 2, since the nickname and avatar are filled in only during the
 * switch. Clicks in mode 0 start joining or inviting, and in other modes they go to the registered
 * card listener.
 */
package com.bellaza.infashion.ilive.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;

public class LiveCardCoverView extends BaseLiveCoverView
{
    private static final int CONTENT_LAYOUT_ID = R.layout.ilive_card_cover_layout;
	private RelativeLayout mRootView;

    private HeadView mHeadView;// 头像
    private TextView mTvNickName; // 昵称
    private TextView mTvNetWarn;
    private TextView mTvAddOrInvite; //接入和邀请卡片
    private ImageView mIvAddOrInvite; //接入和邀请卡片
    private ImageView mIvBlurBkg;// 模糊背景
    private ImageView mIvVoiceAnim; // "正在通话"

    private LinearLayout mLlCardAdd;// 视频引入模式 添加卡片 或者 邀请卡片
    private LinearLayout mLlCardUnopen;// 卡片未开通

    /**
     * Refers to the animation currently shown in mIvVoiceAnim. setVoiceState replaces it when it
     * reloads the animation list, and each mode switch starts or stops it.
     */
    private AnimationDrawable mAnimDrawable;

	private LiveVideoCoverView.OnLiveCardListener mOnLiveCardListener;

    public LiveCardCoverView(Context context) {
        this(context, null);
    }

    public LiveCardCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCardCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating into this view must come before init, so that findViewById in init can find
        // the children.
        LayoutInflater.from(getContext()).inflate(CONTENT_LAYOUT_ID, this);

        computeSize();
        init();
        initListener();
    }

    private void computeSize() {
        // A ratio of 0.75 matches the 3:4 card shape whose height LiveCardOrderView and
        // LiveChatGuideView compute as width * 4 / 3.
        setAspectRatio(0.75f);
    }

    private void init() {
    	mRootView = (RelativeLayout) findViewById(R.id.rl_card_cover);
        mTvNickName = (TextView) findViewById(R.id.tv_card_nickname);
        mTvNetWarn = (TextView) findViewById(R.id.tv_card_net_warning);
        mTvAddOrInvite = (TextView) findViewById(R.id.tv_card_live_enter);
        mHeadView = (HeadView) findViewById(R.id.hv_card_voice_avatar);
        mIvBlurBkg = (ImageView) findViewById(R.id.iv_card_blur_bkg);
        mIvVoiceAnim = (ImageView) findViewById(R.id.iv_card_voice_anim);
        mIvAddOrInvite = (ImageView) findViewById(R.id.iv_card_add_guide);
        mLlCardAdd = (LinearLayout) findViewById(R.id.ll_cover_add);
        mLlCardUnopen = (LinearLayout) findViewById(R.id.ll_cover_unopen);

        mHeadView.setHeadIconBorderColor(Color.WHITE);
        mHeadView.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 2));

        // This must be assigned before switchUIMode(0) below, which calls stop() on it. The cast
        // requires the layout's image to be an animation drawable.
        mAnimDrawable = (AnimationDrawable) mIvVoiceAnim.getDrawable();

        // Each card starts in entry mode, and the invite or add wording depends on mIsInLive at
        // that moment.
        switchUIMode(0);
    }
    
    private void initListener() {
    	mRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In entry mode the click is handled here: inviteChat while already in a live
				// session, joinChat otherwise. The listener is not told.
				if (mCurrentMode == 0) {
					if (mIsInLive) {
						inviteChat();
					} else {
						joinChat();
					}
				}else{
					if (mOnLiveCardListener != null) {
						// Other modes are reported with a fixed 0 as the second argument and the
						// current mode as the third. Without a listener the click is dropped.
						mOnLiveCardListener.onCardClicked(LiveCardCoverView.this,0,mCurrentMode);
					}
				}
			}
		});
    }

    public void setOnLiveCardListener(LiveVideoCoverView.OnLiveCardListener li){
    	mOnLiveCardListener = li;
    }
    
    @Override
    public void setVoiceState(boolean isVoice) {
        // When muted, the animation is stopped first and then the image is swapped for the static
        // mute icon, whatever the mode.
        if (isVoice) {
            mAnimDrawable.stop();
            mIvVoiceAnim.setVisibility(View.VISIBLE);
			mIvVoiceAnim.setImageDrawable(getResources().getDrawable(R.drawable.icon_ilive_card_mute_mini));
        } else {
            if (mCurrentMode == 2) {
                mIvVoiceAnim.setVisibility(View.VISIBLE);
                // Loading the animation list again creates a new drawable, so mAnimDrawable is
                // read back from the view before start(). Otherwise start would act on the earlier
                // drawable rather than the one on screen.
                mIvVoiceAnim.setImageDrawable(getResources().getDrawable(R.drawable.ilive_voice_animation_list));
                mAnimDrawable = (AnimationDrawable) mIvVoiceAnim.getDrawable();
                mAnimDrawable.start();
            } else {
                // When unmuted outside mode 2, the indicator is hidden.
                mIvVoiceAnim.setVisibility(View.GONE);
                mAnimDrawable.stop();
            }
        }
    }

    @Override
    public void toastNetWarning(String message) {
        // A null or empty message keeps whatever warning text was shown last.
        if (!TextUtils.isEmpty(message)) {
            mTvNetWarn.setText(message);
        }
        mTvNetWarn.setVisibility(View.VISIBLE);
        // A task posted on the warning view hides it again 3000 ms after this call.
        mTvNetWarn.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvNetWarn.setVisibility(View.GONE);
            }
        }, 3000);
    }

    @Override
    public void switchUIMode(int mode) {
        // The mode is stored even when it is unknown; an unknown mode changes no views but still
        // steers click handling and setVoiceState.
        mCurrentMode = mode;
        switch (mode) {
            case 0: //视频通话引入模式
                mHeadView.setVisibility(View.GONE);
                mIvBlurBkg.setVisibility(View.GONE);
                mAnimDrawable.stop();
                mIvVoiceAnim.setVisibility(View.GONE);
                mTvNickName.setVisibility(View.GONE);

                mLlCardAdd.setVisibility(View.VISIBLE);
                mLlCardUnopen.setVisibility(View.GONE);
                mTvNetWarn.setVisibility(View.GONE);
                // Only entry mode gets the shadow background; modes 1 and 2 clear it to
                // transparent.
                setBackgroundDrawable(getResources().getDrawable(R.drawable.ilive_card_bkg_shadow));
                if (mIsInLive) {
                    mIvAddOrInvite.setImageDrawable(getResources().getDrawable(R.drawable.ilive_icon_card_cover_invite));
                    mTvAddOrInvite.setText(R.string.ilive_card_invite_video);
                } else {
                    mIvAddOrInvite.setImageDrawable(getResources().getDrawable(R.drawable.ilive_icon_card_cover_add));
                    mTvAddOrInvite.setText(R.string.ilive_card_enter_video);
                }
                break;
            case 1:
                mHeadView.setVisibility(View.GONE);
                mIvBlurBkg.setVisibility(View.GONE);
                mIvVoiceAnim.setVisibility(View.GONE);
                mAnimDrawable.stop();
                mTvNickName.setVisibility(View.VISIBLE);
                mLlCardUnopen.setVisibility(View.GONE);
                mLlCardAdd.setVisibility(View.GONE);

                // Without a user or a name, the previous nickname text stays. Otherwise the name
                // goes through StringLimit with a limit of 8 before display.
                if (mChatUser != null && !TextUtils.isEmpty(mChatUser.name)) {
                    String nickName = EditTextUtil.StringLimit(mChatUser.name, 8);
                    mTvNickName.setText(nickName);
                }
                setBackgroundDrawable(null);
                setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case 2:
                mHeadView.setVisibility(View.VISIBLE);
                mIvBlurBkg.setVisibility(View.VISIBLE);
                mIvVoiceAnim.setVisibility(View.VISIBLE);
                mAnimDrawable.start();
                mTvNickName.setVisibility(View.VISIBLE);
                mLlCardUnopen.setVisibility(View.GONE);
                mLlCardAdd.setVisibility(View.GONE);

                if (mChatUser != null && !TextUtils.isEmpty(mChatUser.name)) {
                    String nickName = EditTextUtil.StringLimit(mChatUser.name, 8);
                    mTvNickName.setText(nickName);
                }
                // The avatar and VIP badge are updated only when an avatar string is present;
                // otherwise the previous avatar stays.
                if (mChatUser != null && !TextUtils.isEmpty(mChatUser.avatar)) {
                    mHeadView.setHeadIcon(mChatUser.avatar);
                    HeadViewUtil.handleVipForLive(mHeadView, mChatUser.verify_type);
                }
                setBackgroundDrawable(null);
                setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            default:
                break;
        }
    }

}
