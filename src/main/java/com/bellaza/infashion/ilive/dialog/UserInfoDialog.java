/*
 * Builds a user-profile dialog for a live room, with a head image, a name, a follow button and a
 * row of actions that can each be shown or hidden. Callers construct it, which inflates the layout
 * and finds every view, then chain the setters, which each return this, before showing it. Each
 * tap goes through onClick, which forwards it to the one OnClickListener. Some taps also flip
 * local state or close the dialog. A stored flag lets the full-screen guide bubble appear only on
 * the first showFullScreen call across dialog instances that share that store.
 */
package com.bellaza.infashion.ilive.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.widget.button.StatesButton;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;

public class UserInfoDialog extends InBaseDialog implements View.OnClickListener {

    private View mVClose;
    private HeadView mHeadView;
    private TextView mTvName;
    private View mVHost;
    private StatesButton mBtnAttention;
    private TextView mTvFullScreen;
    private TextView mTvMute;
    private TextView mTvChange;
    private TextView mTvReport;
    private TextView mTvInvite;
    private TextView mTvKickOff;
    /**
     * Guide bubble placed under the full-screen action; dismiss hides it so it does not stay
     * visible on a later show.
     */
    private View mGuide;

    /**
     * Single receiver for every action; it stays null until setListener is called.
     */
    private OnClickListener mListener;

    /**
     * Preference store opened in init under a fixed name, so the guide flag persists across dialog
     * instances.
     */
    private SpStore spStore;

    @Override
    public void onClick(View v) {
        // Every branch runs only when a listener is set, including the close button.
        if (mListener != null) {
            if (v == mVClose) {
                dismiss();
            } else if (v == mHeadView) {
                mListener.onHeadClicked(v);
            } else if (v == mTvName) {
                mListener.onNameClicked(v);
            } else if (v == mBtnAttention) {
                // The listener gets the selected state from before the tap, so true means the user
                // was following. The button is then flipped locally without waiting for the
                // listener's outcome.
                mListener.onAttentionClicked(v, mBtnAttention.isSelected());
                setAttention(!mBtnAttention.isSelected());
            } else if (v == mTvFullScreen) {
                mListener.onFullScreenClicked(v);
                dismiss();
            } else if (v == mTvMute) {
                // As with attention, the listener gets the mute state from before the tap, then
                // the view flips and the dialog closes.
                mListener.onMuteClicked(v, mTvMute.isSelected());
                setMute(!mTvMute.isSelected());
                dismiss();
            } else if (v == mTvChange) {
                mListener.onChangeClicked(v);
                dismiss();
            } else if (v == mTvReport) {
                mListener.onReportClicked(v);
            } else if (v == mTvInvite) {
                mListener.onInviteClicked(v);
                dismiss();
            } else if (v == mTvKickOff) {
                mListener.onKickOffClicked(v);
                dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hides the guide so a dialog shown again does not start with the bubble visible, even if
        // the 5-second hide has not yet run.
        if (mGuide.getVisibility() == View.VISIBLE) {
            mGuide.setVisibility(View.GONE);
        }
    }

    /**
     * init runs in the constructor, so all view fields are set before any chained setter touches
     * them.
     */
    public UserInfoDialog(Context context) {
        super(context);
        init(context);
    }

    public UserInfoDialog setListener(OnClickListener listener) {
        mListener = listener;
        return this;
    }

    public UserInfoDialog setHead(String url, String name) {
        mHeadView.setHeadIcon(url);
        mTvName.setText(name);
        return this;
    }

    public UserInfoDialog setVerify(String url) {
        mHeadView.setVipIcon(url);
        return this;
    }

    /**
     * The selected state and the label change together: selected shows the followed text,
     * unselected shows the follow text.
     */
    public UserInfoDialog setAttention(boolean attention) {
        mBtnAttention.setSelected(attention);
        if (attention) {
            mBtnAttention.setText(R.string.ilive_user_info_attentioned);
        } else {
            mBtnAttention.setText(R.string.ilive_user_info_attention);
        }
        return this;
    }

    public UserInfoDialog setMute(boolean mute) {
        mTvMute.setSelected(mute);
        return this;
    }

    public UserInfoDialog showHost() {
        mVHost.setVisibility(View.VISIBLE);
        return this;
    }

    public UserInfoDialog hideHost() {
        mVHost.setVisibility(View.GONE);
        return this;
    }

    public UserInfoDialog showAttention() {
        mBtnAttention.setVisibility(View.VISIBLE);
        return this;
    }

    public UserInfoDialog hideAttention() {
        mBtnAttention.setVisibility(View.GONE);
        return this;
    }

    /**
     * Restores full opacity and the enabled state, which disableFullScreen may have lowered to 0.3
     * and false.
     */
    public UserInfoDialog showFullScreen() {
        mTvFullScreen.setVisibility(View.VISIBLE);
        mTvFullScreen.setAlpha(1f);
        mTvFullScreen.setEnabled(true);

        // The flag defaults to true, so the guide shows on the first call and is written false
        // right after, which suppresses it from then on.
        if (spStore.getBoolean("show_guide", true)) {
            // Posted so that it runs after layout and the action's measured width is known; before
            // measuring, the width would be 0.
            mTvFullScreen.post(new Runnable() {
                @Override
                public void run() {
                    // Centres the bubble's arrow under the action by using half its width minus
                    // 7dp. For example, a 120px-wide action at density 2 gives 60 - 14 = 46px of
                    // left margin.
                    int len = mTvFullScreen.getMeasuredWidth() / 2 - DisplayUtil.dip2px(getContext(), 7);
                    ((LinearLayout.LayoutParams) mGuide.getLayoutParams()).leftMargin = len;
                    mGuide.setVisibility(View.VISIBLE);
                }
            });
            spStore.putBoolean("show_guide", false);
            // Hides the guide 5 seconds after the call, whether or not the dialog is still
            // showing.
            mGuide.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGuide.setVisibility(View.GONE);
                }
            }, 5000);
        }
        return this;
    }

    public UserInfoDialog hideFullScreen() {
        mTvFullScreen.setVisibility(View.GONE);
        return this;
    }

    /**
     * Keeps the action visible but greyed out and not clickable; showFullScreen reverses both
     * changes.
     */
    public UserInfoDialog disableFullScreen() {
        mTvFullScreen.setVisibility(View.VISIBLE);
        mTvFullScreen.setEnabled(false);
        mTvFullScreen.setAlpha(0.3f);
        return this;
    }

    public UserInfoDialog showMute() {
        mTvMute.setVisibility(View.VISIBLE);
        return this;
    }

    public UserInfoDialog hideMute() {
        mTvMute.setVisibility(View.GONE);
        return this;
    }

    public UserInfoDialog showChange() {
        mTvChange.setVisibility(View.VISIBLE);
        return this;
    }

    public UserInfoDialog hideChange() {
        mTvChange.setVisibility(View.GONE);
        return this;
    }

    public UserInfoDialog showReport() {
        mTvReport.setVisibility(View.VISIBLE);
        return this;
    }

    public UserInfoDialog hideReport() {
        mTvReport.setVisibility(View.GONE);
        return this;
    }

    public UserInfoDialog showInvite() {
        mTvInvite.setVisibility(View.VISIBLE);
        return this;
    }

    public UserInfoDialog hideInvite() {
        mTvInvite.setVisibility(View.GONE);
        return this;
    }

    public UserInfoDialog showKickOff() {
        mTvKickOff.setVisibility(View.VISIBLE);
        return this;
    }

    public UserInfoDialog hideKickOff() {
        mTvKickOff.setVisibility(View.GONE);
        return this;
    }

    /**
     * Sets the content view first, because each findViewById below depends on it. Every
     * interactive view is routed to this class's onClick, and the host label only receives
     * visibility changes.
     */
    private void init(Context context) {
        setContentView(R.layout.ilive_user_info_layout);

        mVClose = findViewById(R.id.iv_user_info_close);
        mVClose.setOnClickListener(this);

        mHeadView = (HeadView) findViewById(R.id.iv_user_info_head);
        mHeadView.setOnClickListener(this);

        mTvName = (TextView) findViewById(R.id.tv_user_info_name);
        mTvName.setOnClickListener(this);

        mVHost = findViewById(R.id.tv_user_info_host);

        mBtnAttention = (StatesButton) findViewById(R.id.btn_user_info_attention);
        mBtnAttention.setOnClickListener(this);

        mTvFullScreen = (TextView) findViewById(R.id.ilive_user_info_action_fullscreen);
        mTvFullScreen.setOnClickListener(this);

        mTvMute = (TextView) findViewById(R.id.ilive_user_info_action_mute);
        mTvMute.setOnClickListener(this);

        mTvChange = (TextView) findViewById(R.id.ilive_user_info_action_change);
        mTvChange.setOnClickListener(this);

        mTvReport = (TextView) findViewById(R.id.ilive_user_info_action_report);
        mTvReport.setOnClickListener(this);

        mTvInvite = (TextView) findViewById(R.id.ilive_user_info_action_invite);
        mTvInvite.setOnClickListener(this);

        mTvKickOff = (TextView) findViewById(R.id.ilive_user_info_action_kick_off);
        mTvKickOff.setOnClickListener(this);

        mGuide = findViewById(R.id.ilive_user_info_guide);

        InViewUtil.setSolidRoundBgIgnoreGender(context,
                findViewById(R.id.ll_user_info_root),
                R.color.global_ffffffff,
                DisplayUtil.dip2px(context, 3));

        spStore = new SpStore(context, "ilive_user_info_dialog");
    }

    /**
     * Abstract class with empty default bodies, so a caller overrides only the callbacks it needs.
     */
    public static abstract class OnClickListener {
        public void onHeadClicked(View v) {
        }

        public void onNameClicked(View v) {
        }

        public void onAttentionClicked(View v, boolean attentioned) {
        }

        public void onFullScreenClicked(View v) {
        }

        public void onMuteClicked(View v, boolean muted) {
        }

        public void onChangeClicked(View v) {
        }

        public void onReportClicked(View v) {
        }

        public void onInviteClicked(View v) {
        }

        public void onKickOffClicked(View v) {
        }
    }
}
