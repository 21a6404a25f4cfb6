/*
 * Shows an up icon, a count and a down icon, and tracks the current vote state as a string. A tap
 * on an icon only reports a vote type to the OnVoteClickListener, chosen from the current state.
 * The count and the icons change when the caller then applies a type through vote, or sets them
 * directly with setState and setVoteNum. setState refreshes the icons and the count colour through
 * invalidateView. curState and curNum are read by the click handlers, by vote and by the getters.
 */
package com.bellaza.infashion.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 剥洋葱投票控件
 */
public class PeelVoteLayout extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView mIvZan;
    private TextView mTvNum;
    private ImageView mIvCai;

    /**
     * Values held in curState. They form a separate set from the vote types below, even though
     * STATE_ZAN and LIKE are both "1".
     */
    public static final String STATE_ZAN = "1";
    public static final String STATE_CAI = "-1";
    public static final String STATE_IDLE = "0";
    /**
     * Vote types passed to the listener and accepted by vote, which matches them by their literal
     * values.
     */
    public static final String LIKE = "1";/*喜欢（赞）*/
    public static final String HATE = "2";/*讨厌（踩）*/
    public static final String LIKE_HATE = "3";/*喜欢踩*/
    public static final String HATE_LIKE = "4";/*讨厌赞*/
    /**
     * Starts idle with a count of zero until setState or setVoteNum is called.
     */
    private String curState = STATE_IDLE;
    private int curNum = 0;

    /**
     * Null until set; taps on either icon are ignored while it is null.
     */
    private OnVoteClickListener mListener;
    public void setOnVoteClickListener(OnVoteClickListener listener) {
        mListener = listener;
    }

    /**
     * type is one of the vote type constants; cancel is true only when the tap undoes the vote
     * already shown.
     */
    public interface OnVoteClickListener {
        void onZan(String type, boolean cancel);
        void onCai(String type, boolean cancel);
    }

    public PeelVoteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public PeelVoteLayout(Context context) {
        this(context, null);
    }

    public PeelVoteLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initLayout(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, this, changeQuickRedirect, false, 12949, new Class[] {Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {context}, this, changeQuickRedirect, false, 12949, new Class[] {Context.class}, void.class);
        } else {
            // Inflates into this layout, so the icon and count views become its children and can
            // be found by id right after.
            LayoutInflater.from(context).inflate(R.layout.layout_peel_vote, this);

            mIvZan = (ImageView) findViewById(R.id.iv_peel_vote_zan);
            mTvNum = (TextView) findViewById(R.id.tv_peel_vote_num);
            mIvCai = (ImageView) findViewById(R.id.iv_peel_vote_cai);

            mIvZan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 12958, new Class[] {View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 12958, new Class[] {View.class}, void.class);
                    } else {
                        if (mListener != null) {
                            // The type is chosen from the state at tap time. From cai it asks to
                            // switch (4). From zan it asks to cancel with HATE, which vote applies
                            // as minus one and a return to idle. From idle it asks for LIKE.
                            if (isCaiState()) {
                                /*踩状态下点击赞  同时取消原有状态*/
                                mListener.onZan(HATE_LIKE, false);
                            } else if (isZanState()) {
                                /*已经赞过，取消赞*/
                                mListener.onZan(HATE, true);
                            } else {
                                /*啥也没做，点个赞 =喜欢*/
                                mListener.onZan(LIKE, false);
                            }
                        }
                    }
                }
            });

            mIvCai.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 12959, new Class[] {View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 12959, new Class[] {View.class}, void.class);
                    } else if (mListener != null) {
                        // Mirrors the up icon. From zan it asks to switch (3). From cai it cancels
                        // with LIKE, which vote applies as plus one and a return to idle. From
                        // idle it asks for HATE.
                        if (isZanState()) {
                            /*赞状态下点击踩 同时取消掉赞*/
                            mListener.onCai(LIKE_HATE, false);
                        } else if (isCaiState()) {
                            /*踩状态下点击踩 取消踩*/
                            mListener.onCai(LIKE, true);
                        } else {
                            mListener.onCai(HATE, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * @param type 1:赞，2:踩，3:赞改踩，4:踩改赞
     */
    public void vote(String type) {
        // Unknown types, including null, change nothing. Example starting from a count of 10 while
        // idle: type 1 gives 11 and zan, then type 3 gives 9 and cai, then type 1 gives 10 and
        // idle again.
        if (PatchProxy.isSupport(new Object[] {type}, this, changeQuickRedirect, false, 12950, new Class[] {String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {type}, this, changeQuickRedirect, false, 12950, new Class[] {String.class}, void.class);
        } else if ("1".equals(type)) { /*赞*/
            curNum++;
            mTvNum.setText(String.valueOf(curNum));
            // A single up vote while in cai cancels the down vote, so the state returns to idle
            // rather than becoming zan.
            if (isCaiState()) {
                setState(STATE_IDLE);
            } else {
                setState(STATE_ZAN);
            }
        } else if ("2".equals(type)) { /*踩*/
            curNum--;
            mTvNum.setText(String.valueOf(curNum));
            // A single down vote while in zan cancels the up vote, so the state returns to idle
            // rather than becoming cai.
            if (isZanState()) {
                setState(STATE_IDLE);
            } else {
                setState(STATE_CAI);
            }
        } else if ("3".equals(type)) { /*赞改踩*/
            // Switching removes the up vote and adds a down vote, hence a change of two.
            curNum -= 2;
            mTvNum.setText(String.valueOf(curNum));
            setState(STATE_CAI);
        } else if ("4".equals(type)) { /*踩改赞*/
            // Switching removes the down vote and adds an up vote, so the count rises by two, e.g.
            // 9 becomes 11.
            curNum += 2;
            mTvNum.setText(String.valueOf(curNum));
            setState(STATE_ZAN);
        }
    }

    public String getCurState() {
        return curState;
    }

    public int getCurNum() {
        return curNum;
    }

    /**
     * A value other than the three states leaves curState unchanged but still refreshes the icons.
     * Returns this so the call can be chained with setVoteNum.
     */
    public PeelVoteLayout setState(String state) {
        if (PatchProxy.isSupport(new Object[] {state}, this, changeQuickRedirect, false, 12951, new Class[] {String.class}, PeelVoteLayout.class)) {
            return (PeelVoteLayout) PatchProxy.accessDispatch(new Object[] {state}, this, changeQuickRedirect, false, 12951, new Class[] {String.class}, PeelVoteLayout.class);
        } else {
            if (STATE_ZAN.equals(state)) {
                curState = STATE_ZAN;
            } else if (STATE_CAI.equals(state)) {
                curState = STATE_CAI;
            } else if (STATE_IDLE.equals(state)) {
                curState = STATE_IDLE;
            }
            invalidateView();
            return this;
        }
    }

    public PeelVoteLayout setVoteNum(String num) {
        if (PatchProxy.isSupport(new Object[] {num}, this, changeQuickRedirect, false, 12952, new Class[] {String.class}, PeelVoteLayout.class)) {
            return (PeelVoteLayout) PatchProxy.accessDispatch(new Object[] {num}, this, changeQuickRedirect, false, 12952, new Class[] {String.class}, PeelVoteLayout.class);
        } else {
            // Empty or null text means zero. Other text is parsed with Integer.valueOf, which
            // throws NumberFormatException for anything that is not a whole number. The text is
            // shown exactly as given, so "007" displays as 007 while curNum becomes 7. Icons are
            // not refreshed here.
            if (TextUtils.isEmpty(num)) {
                curNum = 0;
                mTvNum.setText("0");
            } else {
                curNum = Integer.valueOf(num);
                mTvNum.setText(num);
            }
            return this;
        }
    }

    private void invalidateView() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 12953, new Class[] {}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 12953, new Class[] {}, void.class);
        } else {
            // Only swaps the icon images and the count's text colour. Zan and cai share the
            // #FF4545 colour and idle uses #333333. If curState matches no state, nothing is
            // changed.
            if (isZanState()) {
                mIvZan.setImageResource(R.drawable.icon_peel_vote_top_press);
                mIvCai.setImageResource(R.drawable.icon_peel_vote_bottom_normal);
                mTvNum.setTextColor(Color.parseColor("#FF4545"));
            } else if (isCaiState()) {
                mIvZan.setImageResource(R.drawable.icon_peel_vote_top_normal);
                mIvCai.setImageResource(R.drawable.icon_peel_vote_bottom_press);
                mTvNum.setTextColor(Color.parseColor("#FF4545"));
            } else if (isIdleState()) {
                mIvZan.setImageResource(R.drawable.icon_peel_vote_top_normal);
                mIvCai.setImageResource(R.drawable.icon_peel_vote_bottom_normal);
                mTvNum.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    private boolean isZanState() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 12954, new Class[] {}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 12954, new Class[] {}, boolean.class);
        } else {
            // Compares by value, so any string equal to "1" counts as zan, including one built
            // elsewhere.
            return STATE_ZAN.equals(curState);
        }
    }

    private boolean isCaiState() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 12955, new Class[] {}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 12955, new Class[] {}, boolean.class);
        } else {
            return STATE_CAI.equals(curState);
        }
    }

    private boolean isIdleState() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 12956, new Class[] {}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 12956, new Class[] {}, boolean.class);
        } else {
            return STATE_IDLE.equals(curState);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        // The boolean travels boxed as a Byte of 1 or 0 in the dispatch arguments.
        if (PatchProxy.isSupport(new Object[] {new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12957, new Class[] {boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12957, new Class[] {boolean.class}, void.class);
        } else {
            // Applies the flag to the two icons only, so tapping them stops or resumes reporting
            // votes. The layout's own clickable flag is not changed here.
            if (clickable) {
                mIvZan.setClickable(true);
                mIvCai.setClickable(true);
            } else {
                mIvZan.setClickable(false);
                mIvCai.setClickable(false);
            }
        }
    }
}
