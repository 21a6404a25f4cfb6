/*
 * A strip that inflates a layout with a hint text, an underlined cancel link, a close control and
 * an auto-group toggle, and reports the user's grouping choice through one OnCancelGroupListener.
 * The cancel link flips its own selected state, swaps both texts between two string pairs and
 * passes the new state to the listener. The toggle reports the inverse of its switch state to the
 * same listener. The close control calls hide(false), which also stops later show() calls from
 * revealing the view.
 */
package com.bellaza.infashion.story.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.lib.in.widget.button.ToggleButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StoryAutoGroupHintView extends LinearLayout implements View.OnClickListener {

    /**
     * PatchProxy checks this static field at the top of each method here; when it reports a
     * replacement, accessDispatch runs that code instead and the method returns without running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTvGroupHint;
    private TextView mTvCancelGroupBtn;
    private ToggleButton mTbSwitchAutoGroup;
    /**
     * Cleared only by hide(false), and nothing here sets it back, so after the close control is
     * tapped show() leaves the view hidden.
     */
    private boolean mShow = true;
    /**
     * May stay null; both the toggle callback and gotoCancelGroup check it before calling.
     */
    private OnCancelGroupListener mOnCancelGroupListener;
    private View mTvCloseBtn;//消息隐藏

    public StoryAutoGroupHintView(Context context) {
        super(context);
        init();
    }

    public StoryAutoGroupHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StoryAutoGroupHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20822, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20822, new Class[0], Void.TYPE);
            return;
        }
        // Inflates the children straight into this LinearLayout, so the findViewById calls in
        // initView must run after it.
        LayoutInflater.from(getContext()).inflate(
                R.layout.story_edit_auto_group, this);
        initView();
    }

    public void setOnCancelGroupListener(OnCancelGroupListener listener) {
        mOnCancelGroupListener = listener;

    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20823, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20823, new Class[0], Void.TYPE);
            return;
        }
        mTvGroupHint = (TextView) findViewById(R.id.tv_story_group_hint);
        mTvCancelGroupBtn = (TextView) findViewById(R.id.tv_story_cancel);
        mTbSwitchAutoGroup = (ToggleButton) findViewById(R.id.tb_story_auto_group);
        // Starts unselected, so the first tap in gotoCancelGroup selects it and switches to the
        // hint_2 and hint_3 texts.
        mTvCancelGroupBtn.setSelected(false);
        mTvCloseBtn = findViewById(R.id.iv_story_group_hint_cancel);
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
        // to be switched back on afterwards; swapping these two lines would lose it.
        mTvCancelGroupBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvCancelGroupBtn.getPaint().setAntiAlias(true);
        setListeners();
    }

    /**
     * Lets the owner set the toggle's state from code, without touching mShow or the cancel link.
     */
    public void autoGroup(boolean on) {
        if (PatchProxy.isSupport(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20824, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20824, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mTbSwitchAutoGroup.setOn(on);
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20825, new Class[0], Void.TYPE);
            return;
        }
        mTvCancelGroupBtn.setOnClickListener(this);
        mTvCloseBtn.setOnClickListener(this);
        // The switch state is inverted before it reaches the listener: turning auto grouping off
        // reports onCancel(true), and turning it on reports onCancel(false).
        mTbSwitchAutoGroup.setOnSwitchStateChangeListener(new ToggleButton.OnSwitchStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSwitchStateChange(boolean on) {
                if (PatchProxy.isSupport(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20830, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20830, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                if (mOnCancelGroupListener != null) {
                    mOnCancelGroupListener.onCancel(!on);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20826, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20826, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the cancel link and the close control are wired to this listener; a click from any
        // other id is ignored.
        int vId = v.getId();
        if (vId == R.id.tv_story_cancel) {
            gotoCancelGroup();
        } else if (vId == R.id.iv_story_group_hint_cancel) {
            // Passes false, so the hide is permanent for show().
            hide(false);
        }
    }

    private void gotoCancelGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20827, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20827, new Class[0], Void.TYPE);
            return;
        }
        // The state is flipped first and then read back, so the texts and the listener both see
        // the new value: an unselected link becomes selected, shows the hint_2 and hint_3 strings
        // and reports onCancel(true).
        mTvCancelGroupBtn.setSelected(!mTvCancelGroupBtn.isSelected());
        if (mTvCancelGroupBtn.isSelected()) {
            mTvCancelGroupBtn.setText(R.string.story_edit_auto_group_hint_2);
            mTvGroupHint.setText(R.string.story_edit_auto_group_hint_3);
        } else {
            mTvCancelGroupBtn.setText(R.string.story_edit_cancel_auto_group_hint);
            mTvGroupHint.setText(R.string.story_edit_auto_group_hint);
        }
        if (mOnCancelGroupListener != null) {
            mOnCancelGroupListener.onCancel(mTvCancelGroupBtn.isSelected());
        }
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20828, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20828, new Class[0], Void.TYPE);
            return;
        }
        // After hide(false) this does nothing. After hide(true), mShow is still true, so this
        // makes the view visible again.
        if (mShow) {
            setVisibility(View.VISIBLE);
        }
    }

    public interface OnCancelGroupListener {
        /**
         * Both callers pass true when auto grouping is being cancelled and false when it is kept.
         */
        void onCancel(boolean cancelInGroup);
    }

    public void hide(boolean temporarily) {
        if (PatchProxy.isSupport(new Object[]{new Byte(temporarily ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20829, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(temporarily ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20829, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only a non-temporary hide clears mShow. Either kind sets GONE, so the view also stops
        // taking layout space.
        if (!temporarily) {
            mShow = false;
        }
        setVisibility(View.GONE);
    }


}
