/*
 * Queue-driven overlay that shows one red-packet card at a time for live gift messages.
 * addView(List) enqueues messages, putting amounts of 20 or more ahead of smaller ones;
 * showNextMessage takes the head and fills the small or big card; addView(View) slides the card in
 * from the left, holds it for delayTime, slides it out and removes it. showState is the one-card
 * gate: it becomes 1 when a card is filled and goes back to 0 in the final animation callback,
 * which then pulls the next message. Detaching clears the queue and stops further display.
 */
package com.bellaza.livecam.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.SimpleUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 红包动画
public class RedPacketsLayout extends FrameLayout{
    private LayoutInflater inflater;
    private View smallPacketView;
    private HeadView smallAvatarView;
    private TextView smallNameView;
    private TextView smallMessageView;

    private View bigPacketView;
    private HeadView bigAvatarView;
    private TextView bigNameView;
    private TextView bigMessageView;

    private final int smallType = 0;
    private final int bigType = 1;

    /**
     * 0 when idle, 1 while a card is on screen or animating; addView(String, …) and
     * showNextMessage do nothing while it is 1.
     */
    private int showState;
    private boolean active;
    private int marginLeft;
    private int delayTime;
    private int animDuration;
    /**
     * Waiting messages, capped at 1000 by addView(List); the list locks itself, and the methods
     * that reorder or drain it also lock this view.
     */
    List<BeanBaseLiveMsg.BeanDataLiveMsg> pendingMessages = Collections.synchronizedList(new ArrayList<BeanBaseLiveMsg.BeanDataLiveMsg>());
    boolean detached = false;

    public RedPacketsLayout(Context context) {
        this(context, null);
    }

    public RedPacketsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(getContext());
        showState = 0;

        // Both cards are inflated once with attachToRoot false and reused; they join the layout
        // only when shown.
        smallPacketView = inflater.inflate(R.layout.layout_live_small_red_packet, this, false);
        smallAvatarView = (HeadView) smallPacketView.findViewById(R.id.small_red_packet_hv_audience_avatar);
        smallNameView = (TextView) smallPacketView.findViewById(R.id.small_red_packet_tv_audience_name);
        smallMessageView = (TextView) smallPacketView.findViewById(R.id.small_red_packet_tv_packet_message);

        bigPacketView = inflater.inflate(R.layout.layout_live_big_red_packet, this, false);
        bigAvatarView = (HeadView) bigPacketView.findViewById(R.id.big_red_packet_hv_audience_avatar);
        bigNameView = (TextView) bigPacketView.findViewById(R.id.big_red_packet_tv_audience_name);
        bigMessageView = (TextView) bigPacketView.findViewById(R.id.big_red_packet_tv_packet_message);

        // Defaults: an 8 dp gap beyond the card width for the off-screen start, 400 ms per slide
        // and 3000 ms on screen.
        marginLeft = DisplayUtil.dip2px(getContext(), 8);
        animDuration = 400;
        delayTime = 3000;
        active = true;
    }

    public void addView(String resUrl, String username, HeadView.TYPE vipType, double amount) {
        // Ignored while a card is showing. Below 20 the small card is used with the name passed
        // through StringLimit at 14, otherwise the big card at 10; two decimals are printed, so 5
        // shows " 5.00元".
        if(showState == 0){
            showState = 1;
            if (amount < 20){
                smallAvatarView.setHeadIcon(resUrl);
                smallAvatarView.setVipIcon(vipType);
                String name = EditTextUtil.StringLimit(username, 14);
                smallNameView.setText(name);
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                smallMessageView.setText(" " + df.format(amount) + "元");
                addView(smallPacketView);
            } else {
                showState = 1;
                bigAvatarView.setHeadIcon(resUrl);
                bigAvatarView.setVipIcon(vipType);
                String name = EditTextUtil.StringLimit(username, 10);
                bigNameView.setText(name);
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                bigMessageView.setText(" " + df.format(amount) + "元");
                addView(bigPacketView);
            }
        }
    }

    /**
     * Any failure, including a null or non-numeric string, gives 0, e.g. "abc" yields 0.0, which
     * showNextMessage treats as nothing to show.
     */
    private static double parseAmount(String amountStr){
        double amount = 0;
        try{
            amount = Double.parseDouble(amountStr);
        }catch(Exception e){
        }
        return amount;
    }

    @Override
    public void addView(final View view) {
        // A card that still has a parent is already on screen, so it is not added twice.
        if (view.getParent() != null) return;
        super.addView(view);

        final int margin = marginLeft;
        // The slide needs the measured width, so it is set up in a one-shot pre-draw listener that
        // removes itself first.
        view.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        view.getViewTreeObserver().removeOnPreDrawListener(this);

                        // The card starts fully past the left edge plus the margin: width 300 px
                        // with a 24 px margin starts at -324.
                        final int dx = view.getWidth() + margin;
                        view.setTranslationX(-dx);
                        view.animate()
                                .translationX(0)
                                .setDuration(animDuration)
                                .setStartDelay(0)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        view.animate()
                                                .translationX(-dx)
                                                .setDuration(animDuration)
                                                .setStartDelay(delayTime)
                                                .setListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        // Removal and resetting showState must come before
                                                        // showNextMessage, or the next card would be refused
                                                        // as busy.
                                                        removeView(view);
                                                        showState = 0;
                                                        showNextMessage();
                                                    }
                                                });
                                    }
                                });
                        return true;
                    }
                }
        );
    }

    public synchronized void addView(List<BeanBaseLiveMsg.BeanDataLiveMsg> msgList) {
        if (msgList == null || msgList.size() == 0) return;
        for (BeanBaseLiveMsg.BeanDataLiveMsg msg : msgList) {
            // Once 1000 messages wait, the rest of this batch is dropped.
            if (pendingMessages.size() >= 1000) continue;

            // Ordering uses the amount in msg.text, while showNextMessage reads attr "text".
            double amount = parseAmount(msg.text);
            if (amount < 20) {
                pendingMessages.add(msg);
            } else {
                // 大额红包插到第一个小额红包之前，没有小额红包时插到最后一个之前
                int i = 0;
                // i ends at the first small message, at the last index when none is small, or at 0
                // for an empty queue: [50, 5, 3] plus 30 gives [50, 30, 5, 3], and [50, 60] plus
                // 30 gives [50, 30, 60].
                for (int j = 0; j < pendingMessages.size(); j++) {
                    i = j;
                    amount = parseAmount(pendingMessages.get(j).text);
                    if (amount < 20) break;
                }
                pendingMessages.add(i, msg);
            }
        }

        showNextMessage();
    }

    private synchronized void showNextMessage() {
        // Returns when the queue is empty, the view is detached or a card is showing.
        if (pendingMessages.isEmpty() || detached || showState == 1) return;

        BeanBaseLiveMsg.BeanDataLiveMsg msg = pendingMessages.remove(0);
        double amount = parseAmount((String) msg.attr.get("text"));

        // Only type "1204" with a positive amount is displayed; any other message is discarded and
        // the next one is tried by a recursive call.
        if (!(amount <= 0) && TextUtils.equals(msg.type, "1204")) {//礼物
            HeadView.TYPE vipType = HeadView.TYPE.NONE;
            // Concatenating with "" accepts both Boolean true and the string "true", while a
            // missing value becomes "null" and counts as false; verified takes precedence over
            // talent.
            boolean isTalent = "true".equals("" + msg.attr.get("is_talent"));
            boolean isVerified = "true".equals("" + msg.attr.get("is_verified"));
            if (isVerified) {
                vipType = HeadView.TYPE.VERIFY;
            } else if (isTalent) {
                vipType = HeadView.TYPE.TALENT;
            }
            String name = SimpleUtil.getAudienceName(msg.from_id, (String) msg.attr.get("from_name"));
            String resUrl = msg.from_pic_url;
            resUrl = SimpleUtil.concatAvatarUri(getContext(), resUrl);
            addView(resUrl, name, vipType, amount);
        } else {
            showNextMessage();
        }
    }

    public void setMarginLeft(int marginLeft) {
        // Takes dp and stores px; it applies to cards added after the call.
        this.marginLeft = DisplayUtil.dip2px(getContext(), marginLeft);
    }

    public void setDelayTime(int delayTime) {
        // Milliseconds on screen; read when each slide-out is set up.
        this.delayTime = delayTime;
    }

    public void setAnimDuration(int animDuration) {
        // Milliseconds per slide; read when each slide is set up.
        this.animDuration = animDuration;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Nothing in this class resets detached, so from here on showNextMessage returns at once
        // and queued messages are not displayed.
        detached = true;
        pendingMessages.clear();
    }

}
