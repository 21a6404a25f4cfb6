/*
 * Builds and shows a simple alert with an optional title, optional content text and up to two
 * action buttons separated by a divider. Instances come only from Builder.build, which creates the
 * dialog and then either fills or hides each part depending on whether its string is empty. The
 * constructor inflates the layout and looks up the views. A tap on either button dismisses the
 * dialog first and then invokes the matching OnActionClickListener. The public show, hide and set
 * methods return this, so they can be chained after build().
 */
package com.bellaza.infashion.ilive.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;

public class LiveAlertDialog extends InBaseDialog implements View.OnClickListener {

    /**
     * Callback for a button tap; it receives the tapped TextView.
     */
    public interface OnActionClickListener {
        void onActionClicked(View v);
    }

    private OnActionClickListener positiveListener;
    private OnActionClickListener negativeListener;
    private TextView tvContent;
    private TextView tvNegative;
    private TextView tvPositive;
    private TextView tvTitle;
    private View vDivide;

    /**
     * Views are compared by identity with the fields set in initView. dismiss() runs before the
     * listener, so the alert is already closed when the listener runs; with a null listener the
     * tap only closes it.
     */
    @Override
    public void onClick(View v) {
        if (v == tvPositive) {
            dismiss();
            if (positiveListener != null)
                positiveListener.onActionClicked(v);
        } else if (v == tvNegative) {
            dismiss();
            if (negativeListener != null)
                negativeListener.onActionClicked(v);
        }
    }

    public LiveAlertDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public LiveAlertDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public LiveAlertDialog setPositive(String positive, OnActionClickListener listener) {
        tvPositive.setText(positive);
        this.positiveListener = listener;
        return this;
    }

    public LiveAlertDialog showTitle() {
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view takes no space in the layout.
     */
    public LiveAlertDialog hideTitle() {
        tvTitle.setVisibility(View.GONE);
        return this;
    }

    public LiveAlertDialog showContent() {
        tvContent.setVisibility(View.VISIBLE);
        return this;
    }

    public LiveAlertDialog hideContent() {
        tvContent.setVisibility(View.GONE);
        return this;
    }

    public LiveAlertDialog showPositive() {
        tvPositive.setVisibility(View.VISIBLE);
        return this;
    }

    public LiveAlertDialog hidePositive() {
        tvPositive.setVisibility(View.GONE);
        return this;
    }

    public LiveAlertDialog showNegative() {
        tvNegative.setVisibility(View.VISIBLE);
        return this;
    }

    public LiveAlertDialog hideNegative() {
        tvNegative.setVisibility(View.GONE);
        return this;
    }

    public LiveAlertDialog showDivide() {
        vDivide.setVisibility(View.VISIBLE);
        return this;
    }

    public LiveAlertDialog hideDivide() {
        vDivide.setVisibility(View.GONE);
        return this;
    }

    public LiveAlertDialog setNegative(String negative, OnActionClickListener listener) {
        tvNegative.setText(negative);
        this.negativeListener = listener;
        return this;
    }

    /**
     * Private, so callers go through Builder; initView runs here, which is why every setter can
     * rely on non-null views.
     */
    private LiveAlertDialog(Context context) {
        super(context);
        initView(context);
    }

    private LiveAlertDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    /**
     * Views must be looked up after setContentView or findViewById finds nothing; a touch outside
     * dismisses the dialog without calling either listener.
     */
    private void initView(Context context) {
        setContentView(R.layout.ilive_alert_dialog_layout);
        setCanceledOnTouchOutside(true);
        tvContent = (TextView) findViewById(R.id.tv_alert_content);
        tvTitle = (TextView) findViewById(R.id.tv_alert_title);
        tvNegative = (TextView) findViewById(R.id.tv_alert_negative);
        tvNegative.setOnClickListener(this);
        tvPositive = (TextView) findViewById(R.id.tv_alert_positive);
        tvPositive.setOnClickListener(this);
        vDivide = findViewById(R.id.v_alert_divide);

        // Gives the root layout a solid rounded background in the global_ffffffff color resource,
        // with a 3dp radius converted to pixels.
        InViewUtil.setSolidRoundBgIgnoreGender(context, findViewById(R.id.ll_alert_root), R.color.global_ffffffff,
                DisplayUtil.dip2px(context, 3));
    }

    /**
     * Collects texts and listeners only; no view is touched until build().
     */
    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String negative;
        private OnActionClickListener negativeListener;
        private String positive;
        private OnActionClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setNegative(String negative, OnActionClickListener listener) {
            this.negative = negative;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositive(String positive, OnActionClickListener listener) {
            this.positive = positive;
            this.positiveListener = listener;
            return this;
        }

        /**
         * An empty or null string hides its part. For example, a Builder with only setPositive
         * yields a dialog with the negative button and the divider hidden and just the positive
         * button shown. The divider stays visible only when both button texts are non-empty.
         */
        public LiveAlertDialog build() {
            LiveAlertDialog dialog = new LiveAlertDialog(context);
            if (TextUtils.isEmpty(title)) {
                dialog.hideTitle();
            } else {
                dialog.setTitle(title);
            }
            if (TextUtils.isEmpty(content)) {
                dialog.hideContent();
            } else {
                dialog.setContent(content);
            }
            if (TextUtils.isEmpty(negative)) {
                dialog.hideNegative();
                dialog.hideDivide();
            } else {
                dialog.setNegative(negative, negativeListener);
            }
            if (TextUtils.isEmpty(positive)) {
                dialog.hidePositive();
                dialog.hideDivide();
            } else {
                dialog.setPositive(positive, positiveListener);
            }
            return dialog;
        }
    }
}
