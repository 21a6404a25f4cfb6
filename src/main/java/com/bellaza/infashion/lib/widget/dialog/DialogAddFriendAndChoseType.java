/*
 * Shows a dialog where the user picks one of two mutually exclusive options, friend or interest,
 * enters a name and confirms. The constructor inflates the layout, looks up the views, styles them
 * by the user's gender, wires the clicks to onClick and then selects the friend option.
 * setFriendSelect keeps the selected flags of the two labels opposite. When the confirm button is
 * tapped, onClick reads the interest flag and the EditText text and hands both to the
 * OnCompleteListener the caller set. Each tap handled in onClick also records an analytics event.
 */
package com.bellaza.infashion.lib.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogAddFriendAndChoseType extends InBaseDialog implements View.OnClickListener {

    /**
     * Root view inflated without a parent; every lookup in initView goes through it.
     */
    private ViewGroup mBackgroundView;

    private LinearLayout mLlFriend;
    private LinearLayout mLlInterest;
    private TextView mTvFriend;
    private TextView mTvInterest;
    private ViewGroup mContentView;
    private EditText mEtNickName;
    private TextView mTvComplete;
    /**
     * Robust patch hook: when PatchProxy.isSupport reports a patch registered here, each method
     * hands its call to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DialogAddFriendAndChoseType(Context context) {
        super(context);
        mBackgroundView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.delegate_dialog_add_friend_and_chose_type, null);
        setContentView(mBackgroundView);

        // initView must run before setGender and setListener, which dereference the fields it
        // fills; in the other order they would throw a NullPointerException.
        initView();
        setGender(context);

        setListener();

        // initView left the interest label selected, so this call passes the early-return guards
        // in setFriendSelect, switches to friend and loads and places the check drawables; the
        // dialog therefore opens with friend chosen.
        setFriendSelect(true);

        setCanceledOnTouchOutside(true);
    }

    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13198, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13198, new Class[0], Void.TYPE);
            return;
        }
        mLlFriend.setOnClickListener(this);
        mLlInterest.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        // The nickname field is registered only so that onClick can log a tap on it.
        mEtNickName.setOnClickListener(this);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13199, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13199, new Class[0], Void.TYPE);
            return;
        }
        mLlFriend = (LinearLayout) mBackgroundView.findViewById(R.id.dialog_chose_friend_type_ll_friend);
        mLlInterest = (LinearLayout) mBackgroundView.findViewById(R.id.dialog_chose_friend_type_ll_interest);
        mTvFriend = (TextView) mBackgroundView.findViewById(R.id.dialog_chose_friend_type_tv_friend);
        mTvInterest = (TextView) mBackgroundView.findViewById(R.id.dialog_chose_friend_type_tv_interest);
        mContentView = (ViewGroup) mBackgroundView.findViewById(R.id.dialog_content_bg);
        mEtNickName = (EditText) mBackgroundView.findViewById(R.id.dialog_et_nickname);
        mTvComplete = (TextView) mBackgroundView.findViewById(R.id.dialog_tv_ok);

        // Starts the pair in a mutually exclusive state, interest on and friend off, before
        // setFriendSelect first runs.
        mTvInterest.setSelected(true);
    }

    private void setGender(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 13200, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 13200, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Male users get the first button colour and background pair; everyone GenderUtil does not
        // report as male gets the second. Both branches set the same two views.
        if (GenderUtil.isMale(context)) {
            InViewUtil.setRoundBtnBg(context, mTvComplete, R.color.dcolor_2a2a2a_100);

            mContentView.setBackgroundResource(R.drawable.in_dialog_bg_white_male);
        } else {
            InViewUtil.setRoundBtnBg(context, mTvComplete, R.color.dcolor_ec584d_100);

            mContentView.setBackgroundResource(R.drawable.in_dialog_bg_white_female);
        }
    }

    /**
     * Stays null until setOnCompleteListener is called; confirming before then shows a toast
     * instead of calling back.
     */
    private OnCompleteListener mListener;

    /**
     * Check drawables, loaded together on the first real selection change and then reused; each
     * switch moves the selected one to the chosen label.
     */
    private Drawable mSelected;
    private Drawable mNotSelecte;

    public void setOnCompleteListener(OnCompleteListener listener) {
        mListener = listener;
    }

    /**
     * Lets a caller preselect the option after construction. For example, setWatchType(false)
     * switches to interest, so a later confirm reports type 2.
     */
    public void setWatchType(boolean isFriend) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (isFriend ? 1 : 0))}, this, changeQuickRedirect, false, 13201, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (isFriend ? 1 : 0))}, this, changeQuickRedirect, false, 13201, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            setFriendSelect(isFriend);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13196, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13196, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int i = v.getId();
        if (i == R.id.dialog_tv_ok) {
            StatisticsUtil.Umeng.onEvent(R.string.um_indiary_group_finish);
            if (mListener != null) {
                // The type comes only from the interest label: if it is selected the type is 2,
                // otherwise 1, matching the codes on OnCompleteListener. The typed text is passed
                // as is, which is an empty string if nothing was entered.
                int type = mTvInterest.isSelected() ? 2 : 1;
                String nickName = mEtNickName.getText().toString();
                mListener.onComplete(v, type, nickName);
            } else {
                // Neither branch dismisses the dialog; closing it after confirm is left to the
                // listener.
                ToastUtil.showTextShort(getContext(), "未设置监听");
            }
        } else if (i == R.id.dialog_chose_friend_type_ll_friend) {
            setFriendSelect(true);
            StatisticsUtil.Umeng.onEvent(R.string.um_indiary_group_friend);
        } else if (i == R.id.dialog_chose_friend_type_ll_interest) {
            setFriendSelect(false);
            StatisticsUtil.Umeng.onEvent(R.string.um_indiary_group_dy);
        } else if (i == R.id.dialog_et_nickname) {
            // A tap on the nickname field changes no state and only logs an event.
            StatisticsUtil.Umeng.onEvent(R.string.um_indiary_group_bz);
        }
    }

    public void setFriendSelect(boolean select) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (select ? 1 : 0))}, this, changeQuickRedirect, false, 13197, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (select ? 1 : 0))}, this, changeQuickRedirect, false, 13197, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Returns early when the requested option is already chosen, so the drawables are not
        // reassigned. For example, a second tap on friend while friend is selected only logs its
        // event.
        if (mTvFriend.isSelected() && select) {
            return;
        }

        if (!mTvFriend.isSelected() && !select) {
            return;
        }

        // The two flags are always written as opposites, which is what lets onClick read only
        // mTvInterest to decide the type.
        mTvFriend.setSelected(select);
        mTvInterest.setSelected(!select);

        // Testing only mSelected is enough because both drawables are assigned in the same block.
        if (mSelected == null) {
            mSelected = getContext().getResources().getDrawable(R.drawable.dialog_chose_friend_type_chose_seleced);
            mNotSelecte = getContext().getResources().getDrawable(R.drawable.dialog_chose_friend_type_chose_no_seleced);
        }

        // The drawables go on the left of each label at their intrinsic size, with the selected
        // mark on the chosen option.
        if (select) {
            mTvInterest.setCompoundDrawablesWithIntrinsicBounds(mNotSelecte, null, null, null);
            mTvFriend.setCompoundDrawablesWithIntrinsicBounds(mSelected, null, null, null);
        } else {
            mTvInterest.setCompoundDrawablesWithIntrinsicBounds(mSelected, null, null, null);
            mTvFriend.setCompoundDrawablesWithIntrinsicBounds(mNotSelecte, null, null, null);
        }
    }

    /**
     * Callback for the confirm button; the view argument is the confirm button itself.
     */
    public interface OnCompleteListener {

        /**
         * @param watchType  观看的设置   1 朋友 2 兴趣
         * @param groupName  输入框中的名称
         */
        void onComplete(View view, int watchType, String groupName);
    }

    /**
     * Sets the field's hint, not its text. The given name therefore shows only as a placeholder,
     * and onComplete does not receive it unless the user types it.
     */
    public void setNickName(String nickName) {
        if (PatchProxy.isSupport(new Object[]{nickName}, this, changeQuickRedirect, false, 13202, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{nickName}, this, changeQuickRedirect, false, 13202, new Class[]{String.class}, Void.TYPE);
        } else {
            if (mEtNickName != null) {
                mEtNickName.setHint(nickName);
            }
        }
    }
}
