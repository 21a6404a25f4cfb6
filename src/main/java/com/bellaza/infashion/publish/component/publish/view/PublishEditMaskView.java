/*
 * Shows a full-screen mask for editing the post description and reports the user's choices through
 * OnStatusChangeListener. init inflates the layout and fills the input from the shared publish
 * model held by PublishHelper. It then keeps that model's mDesc in step with every edit. The at
 * button and the privacy row only forward taps to the listener, while the confirm button and
 * touches on the mask itself close the view. Any path that hides the view through
 * setVisibility(GONE) notifies onComplete, so the listener must be set before the view is hidden
 * to learn that editing ended.
 */
package com.bellaza.infashion.publish.component.publish.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishEditMaskView extends RelativeLayout implements View.OnClickListener {

    private View mEtContainer;
    private EditText mEtContent;
    private TextView mTvConfirm;

    private TextView mTvAtBtn;

    private View mVPrivacy;
    private TextView mTvPrivacy;
    private TextView mTvPrivacyName;

    /**
     * Optional receiver of privacy, at and completion events; every call site checks it for null,
     * so with no listener set the events are dropped.
     */
    private OnStatusChangeListener mListener;
    public static ChangeQuickRedirect changeQuickRedirect;

    public PublishEditMaskView(Context context) {
        this(context, null);
    }

    public PublishEditMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishEditMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // When Robust's changeQuickRedirect holds a patch for this method, PatchProxy runs that
        // instead and the body below is skipped; the same guard opens the other methods in these
        // files.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17545, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 17545, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Attaches the inflated children directly to this layout, which is why the findViewById
        // calls that follow can find them.
        LayoutInflater.from(context).inflate(R.layout.publish_send_edit_mask_layout, this, true);
        mTvAtBtn = (TextView) findViewById(R.id.tv_at_btn);
        InViewUtil.setRoundBtnBg(context, mTvAtBtn, R.color.publish_for_men_at_btn_bg);
        mTvAtBtn.setOnClickListener(this);

        // 请选择隐私
        mVPrivacy = findViewById(R.id.ll_privacy_layout);
        mTvPrivacy = (TextView) findViewById(R.id.tv_private_btn);
        mTvPrivacyName = (TextView) findViewById(R.id.tv_private_name);
        // The excluded-name label starts hidden; only setPrivacyExclude makes it visible.
        mTvPrivacyName.setVisibility(GONE);
        InViewUtil.setRoundBtnBg(context, mVPrivacy, R.color.publish_for_men_at_btn_bg);
        mVPrivacy.setOnClickListener(this);

        mTvConfirm = (TextView) findViewById(R.id.publish_send_mask_confirm);
        InViewUtil.setHollowCapsuleBgIgnoreGender(context, mTvConfirm, R.color.dcolor_ffffff_100,
                DisplayUtil.dip2px(context, 1));
        mTvConfirm.setOnClickListener(this);

        mEtContainer = findViewById(R.id.publish_send_mask_input);
        mEtContent = (EditText) findViewById(R.id.et_input);
        SpannableString spannableString = new SpannableString(context.getString(R.string.publish_for_men_input_hint));
        Drawable drawable = getResources().getDrawable(R.drawable.publish_send_icon_edit);
        // ImageSpan sizes itself from the drawable's bounds, so they must be set first; the
        // intrinsic size keeps the icon at its natural scale.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Replaces the first six characters of the hint with the edit icon, drawn on the text
        // baseline; the hint string must have at least six characters or setSpan throws.
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mEtContent.setHint(spannableString);
        // Restores a description already saved in the shared model, so reopening the mask shows
        // the earlier text; with no publish model the input stays empty and shows the hint.
        if (null != PublishHelper.getInstance().getPublish()) {
            mEtContent.setText(PublishHelper.getInstance().getPublish().mDesc);
        }
        mEtContent.setOnClickListener(this);
        mEtContent.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 17552, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 17552, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // Writes every edit into the shared model at once, so the text is kept even when
                // the mask is closed by a touch instead of the confirm button.
                PublishHelper.getInstance().getPublish().mDesc = s.toString();
            }
        });
        // Touches that no child consumes reach this listener, i.e. taps outside the input and
        // buttons; they close the mask.
        setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 17553, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 17553, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                CommentUtil.hideKeyboard(getContext());
                // Goes through the overridden setVisibility, so this path also fires onComplete.
                PublishEditMaskView.this.setVisibility(GONE);
                // Returning true consumes the gesture, so views beneath the mask never receive it.
                return true;
            }
        });
        InViewUtil.setSolidRoundBgIgnoreGender(context, findViewById(R.id.publish_send_mask_input), R.color.dcolor_ffffff_100, DisplayUtil.dip2px(context, 8));
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 17546, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 17546, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only GONE notifies; INVISIBLE also hides the mask but sends no onComplete. Calls made
        // from outside this class trigger the callback too.
        if (visibility == GONE && mListener != null) {
            mListener.onComplete();
        }
        super.setVisibility(visibility);
    }

    public void setAtBtn(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 17547, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 17547, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mTvAtBtn.setText(text);
    }

    /**
     * 设置发布状态文案
     */
    public void setPrivacy(String privacyText) {
        if (PatchProxy.isSupport(new Object[]{privacyText}, this, changeQuickRedirect, false, 17548, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{privacyText}, this, changeQuickRedirect, false, 17548, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Leaves the visibility of mTvPrivacyName as it is, unlike the resource-id overload below.
        mTvPrivacy.setText(privacyText);
    }

    public void setPrivacy(@StringRes int privacyText) {
        if (PatchProxy.isSupport(new Object[]{new Integer(privacyText)}, this, changeQuickRedirect, false, 17549, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(privacyText)}, this, changeQuickRedirect, false, 17549, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Hides the excluded-name label, so choosing a fixed privacy option clears any name that
        // setPrivacyExclude showed.
        mTvPrivacyName.setVisibility(GONE);
        mTvPrivacy.setText(privacyText);
    }

    public void setPrivacyExclude(String privacyText) {
        if (PatchProxy.isSupport(new Object[]{privacyText}, this, changeQuickRedirect, false, 17550, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{privacyText}, this, changeQuickRedirect, false, 17550, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Puts the text in the second label and shows it, leaving the main privacy text unchanged.
        mTvPrivacyName.setText(privacyText);
        mTvPrivacyName.setVisibility(VISIBLE);
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17551, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17551, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Dispatches by view id; a tap on the input itself matches no branch and does nothing
        // here.
        int id = v.getId();
        if (id == R.id.ll_privacy_layout) {
            if (null != mListener) {
                mListener.onPrivacyClicked();
            }
        } else if (id == R.id.tv_at_btn) {
            if (null != mListener) {
                mListener.onAtClicked();
            }
        } else if (id == R.id.publish_send_mask_confirm) {
            // Copies the final text into the shared model before notifying, so onComplete sees the
            // confirmed description.
            PublishHelper.getInstance().getPublish().mDesc = mEtContent.getText().toString();
            CommentUtil.hideKeyboard(getContext());
            if (null != mListener) {
                mListener.onComplete();
            }
            // Hides through the parent implementation, so a confirm tap reaches the listener's
            // onComplete only once.
            super.setVisibility(GONE);
        }
    }

    /**
     * Implemented by the mask's owner; onComplete arrives once per close, whether by confirm, an
     * outside touch or setVisibility(GONE).
     */
    public interface OnStatusChangeListener {
        void onPrivacyClicked();

        void onAtClicked();

        void onComplete();

        void onEditTextScroll(int distance);
    }
}
