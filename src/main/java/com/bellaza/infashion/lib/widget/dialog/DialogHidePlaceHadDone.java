/*
 * Shows a small notice dialog with a confirm button and an underlined text line that a caller can
 * make clickable. The constructor inflates the layout, finds the three views, colours the button
 * and background by the user's gender and then attaches the confirm handler. Confirm logs an
 * analytics event and closes the dialog. The underlined line reacts to taps only after
 * setContentClickListener supplies a listener. Touching outside the dialog also cancels it.
 */
package com.bellaza.infashion.lib.widget.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogHidePlaceHadDone extends InBaseDialog implements View.OnClickListener {

    private ViewGroup mBackgroundView;

    private TextView mTvComplete;
    private ViewGroup mContentView;
    private TextView mTvGotoSeeMore;

    public static ChangeQuickRedirect changeQuickRedirect;

    public DialogHidePlaceHadDone(Context context) {
        super(context);
        mBackgroundView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.delegate_dialog_hide_place_had_done, null);
        setContentView(mBackgroundView);

        // initView fills mContentView and mTvComplete, which setGender and setListener use, so it
        // has to run first.
        initView();
        setGender(context);

        setListener();

        setCanceledOnTouchOutside(true);
    }

    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13204, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13204, new Class[0], Void.TYPE);
            return;
        }
        mTvComplete.setOnClickListener(this);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13205, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13205, new Class[0], Void.TYPE);
            return;
        }
        mContentView = (ViewGroup) mBackgroundView.findViewById(R.id.dialog_content_bg);
        mTvComplete = (TextView) mBackgroundView.findViewById(R.id.dialog_tv_ok);
        mTvGotoSeeMore = (TextView) mBackgroundView.findViewById(R.id.dialog_tv_content);

        // setFlags replaces the whole paint flag set with the underline flag, which drops
        // anti-aliasing; the next line turns it back on.
        mTvGotoSeeMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvGotoSeeMore.getPaint().setAntiAlias(true);

    }

    private void setGender(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 13206, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 13206, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Same gender styling as DialogAddFriendAndChoseType: male users get one button colour and
        // background, everyone else the other.
        if (GenderUtil.isMale(context)) {
            InViewUtil.setRoundBtnBg(context, mTvComplete, R.color.dcolor_2a2a2a_100);

            mContentView.setBackgroundResource(R.drawable.in_dialog_bg_white_male);
        } else {
            InViewUtil.setRoundBtnBg(context, mTvComplete, R.color.dcolor_ec584d_100);

            mContentView.setBackgroundResource(R.drawable.in_dialog_bg_white_female);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13203, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13203, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int i = v.getId();
        // Only the confirm button is registered with this listener, so no other id reaches here.
        // The event is logged before the dialog is dismissed.
        if (i == R.id.dialog_tv_ok) {
            StatisticsUtil.Umeng.onEvent(R.string.um_visitor_other_inDiary_visitor_invisible_confirm_unenough_confirm);
            dismiss();
        }
    }

    /**
     * Sets the tap handler of the underlined line and replaces any earlier one. The view is looked
     * up in the constructor, so this can be called any time after construction.
     */
    public void setContentClickListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 13207, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 13207, new Class[]{View.OnClickListener.class}, Void.TYPE);
        } else {
            mTvGotoSeeMore.setOnClickListener(listener);
        }
    }
}
