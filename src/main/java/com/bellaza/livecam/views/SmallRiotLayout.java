/*
 * Shows one banner at a time for a viewer: it slides in from the left, waits, slides back out and
 * removes itself. addView(List) picks a random non-null message, reads the friend and badge flags
 * from its attr map, and passes the fields to addView(portrait, ...). That method fills the single
 * inflated itemView and adds it only when nothing is shown. The overridden addView(View) waits for
 * the first pre-draw to learn the width, then chains the entry and exit animations. shownFlag
 * returns to STATE_NONE only when the exit ends, which lets the next banner in.
 */
package com.bellaza.livecam.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.SimpleUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;

import java.util.List;

public class SmallRiotLayout extends FrameLayout {

    /**
     * Extra pixels hidden beyond the child's width, so the banner starts fully off-screen.
     */
    private int marginLeft;
    private int delayTime;
    private int animDuration;
    private View itemView;
    private HeadView hvAvatar;
    private TextView friendTextView;
    private TextView audienceNameView;
    private final int STATE_NONE = 0;
    private final int STATE_SHOWN = 1;
    private LayoutInflater inflater;
    /**
     * STATE_SHOWN from the moment a banner is accepted until its exit animation ends.
     */
    private int shownFlag;
    /**
     * When true, the friend label is always hidden.
     */
    private boolean fromAudience;

    public SmallRiotLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflater = LayoutInflater.from(getContext());
        shownFlag = STATE_NONE;
        // Inflated once and reused for every banner; it is not attached to this layout here.
        itemView = inflater.inflate(R.layout.layout_live_small_riot, this, false);
        hvAvatar = (HeadView) itemView.findViewById(R.id.hv_audience_avatar);
        audienceNameView = (TextView) itemView.findViewById(R.id.tv_audience_name);
        friendTextView = (TextView) itemView.findViewById(R.id.tv_friend);
        marginLeft = DisplayUtil.dip2px(getContext(), 8);
        animDuration = 400;
        delayTime = 3000;
        fromAudience = true;
    }

    public SmallRiotLayout(Context context) {
        this(context, null);
    }

    public SmallRiotLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void addView(String portrait, String nickname, HeadView.TYPE type, boolean isFriend) {
        // Calls made while a banner is showing are dropped, not queued.
        if (shownFlag == STATE_NONE) {
            shownFlag = STATE_SHOWN;
            hvAvatar.setHeadIcon(portrait);
            hvAvatar.setVipIcon(type);
            audienceNameView.setText(nickname);
            setTvFriend(isFriend);
            addView(itemView);
        }
    }

    @Override
    public void addView(final View child) {
        // A child that already has a parent is not added or animated again.
        if(child.getParent() == null){
            super.addView(child);
            final int offset = marginLeft;
            child.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    // The listener removes itself so the animation is set up only once, after the
                    // width is known.
                    child.getViewTreeObserver().removeOnPreDrawListener(this);
                    int childWidth = child.getWidth();
                    // A 300 px wide banner with a 24 px margin starts at -324 and slides to 0.
                    final int totalDistance = childWidth + offset;
                    child.setTranslationX(-totalDistance);
                    child.animate().translationX(0).setDuration((long) animDuration).setStartDelay(0).setListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            // After staying for delayTime, the banner slides back out the same
                            // distance. The defaults give 400 ms in, 3000 ms shown and 400 ms out.
                            child.animate().translationX((float) (-totalDistance)).setDuration((long) animDuration).setStartDelay((long) delayTime).setListener(new AnimatorListenerAdapter() {
                                public void onAnimationEnd(Animator animation) {
                                    SmallRiotLayout.this.removeView(child);
                                    shownFlag = STATE_NONE;
                                }
                            });
                        }
                    });
                    return true;
                }
            });
        }
    }

    private void setTvFriend(boolean isFriend) {
        if (null != friendTextView) {
            if(isFriend){
                friendTextView.setVisibility(View.VISIBLE);
            }
            else{
                friendTextView.setVisibility(View.GONE);
            }
        }
    }

    public void addView(List<BeanBaseLiveMsg.BeanDataLiveMsg> messages) {
        if (messages != null && messages.size() != 0) {
            BeanBaseLiveMsg.BeanDataLiveMsg entername;
            // Picks at random until it finds a non-null entry. Null picks are removed from the
            // caller's list, and an emptied list yields no banner.
            while (true) {
                if (messages == null || messages.isEmpty()) {
                    entername = null;
                    break;
                } else {
                    entername = SimpleUtil.randomObject(messages);
                    if (entername != null) {
                        break;
                    }
                    messages.remove(entername);
                }
            }
            if (entername != null) {
                // Concatenating with "" turns a missing key into "null", so only a value that
                // prints as "true" counts.
                boolean isFriend = !this.fromAudience && "true".equals("" + entername.attr.get("is_friend"));
                HeadView.TYPE type = HeadView.TYPE.NONE;
                boolean isTalent = "true".equals("" + entername.attr.get("is_talent"));
                boolean isVerify = "true".equals("" + entername.attr.get("is_verified"));
                // A verified badge takes precedence over a talent badge.
                if (isVerify) {
                    type = HeadView.TYPE.VERIFY;
                } else if (isTalent) {
                    type = HeadView.TYPE.TALENT;
                }
                String avatar = entername.from_pic_url;
                String nickname = SimpleUtil.getAudienceName(entername.from_id, entername.from_name);
                addView(SimpleUtil.concatAvatarUri(getContext(), avatar), nickname, type, isFriend);
            }
        }
    }

    public void setMarginLeft(int marginLeft) {
        // The value is taken in dp and stored in pixels.
        this.marginLeft = DisplayUtil.dip2px(getContext(), marginLeft);
    }

    public void setDelayTime(int delayTime) {
        // Milliseconds the banner stays fully shown before sliding out.
        this.delayTime = delayTime;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public void setFromAudience(boolean fromAudience) {
        this.fromAudience = fromAudience;
    }
}
