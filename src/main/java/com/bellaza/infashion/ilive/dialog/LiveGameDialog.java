/*
 * Builds a game dialog with an optional title, scrollable content and up to two buttons, plus a
 * close icon and a tappable title that opens a LiveRuleDialog with rule text. Builder.build
 * creates the dialog through its private constructor and fills or hides each part by whether its
 * string is empty. Positive taps dismiss and then notify, negative taps only notify and leave the
 * dialog open, and the close icon only dismisses. setRuleText must be called before the title is
 * tapped for the rule dialog to get the text.
 */
package com.bellaza.infashion.ilive.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;

public class LiveGameDialog extends InBaseDialog implements View.OnClickListener {

    public interface OnActionClickListener {
        void onActionClicked(View v);
    }

    /**
     * Typed as LiveAlertDialog.OnActionClickListener, so callers pass that interface rather than
     * the nested one declared here.
     */
    private LiveAlertDialog.OnActionClickListener positiveListener;
    private LiveAlertDialog.OnActionClickListener negativeListener;
    private TextView tvContent;
    private TextView tvNegative;
    private TextView tvPositive;
    private TextView tvTitle;
    private ImageView mClose;
    private View vDivide;

    /**
     * Buttons are matched by identity, the close icon and title by view id. The negative branch
     * does not call dismiss(), so its listener decides whether the dialog closes.
     */
    @Override
    public void onClick(View v) {
        if (v == tvPositive) {
            dismiss();
            if (positiveListener != null)
                positiveListener.onActionClicked(v);
        } else if (v == tvNegative) {
            if (negativeListener != null)
                negativeListener.onActionClicked(v);
        } else if (v.getId() == R.id.iv_alert_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_alert_title) {// 点击规则说明弹出 LiveRuleDialog
            // Each title tap builds and shows a new LiveRuleDialog on top of this one. It uses the
            // base dialog's mContextBase and the current mRuleText, which is null if setRuleText
            // was never called.
            LiveRuleDialog liveGameRuleDialog = new LiveRuleDialog(mContextBase);
            liveGameRuleDialog.setRuleText(mRuleText);
            liveGameRuleDialog.show();
        }
    }

    public LiveGameDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public LiveGameDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public LiveGameDialog setPositive(String positive, LiveAlertDialog.OnActionClickListener listener) {
        tvPositive.setText(positive);
        this.positiveListener = listener;
        return this;
    }

    public LiveGameDialog showTitle() {
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public LiveGameDialog hideTitle() {
        tvTitle.setVisibility(View.GONE);
        return this;
    }

    public LiveGameDialog showContent() {
        tvContent.setVisibility(View.VISIBLE);
        return this;
    }

    public LiveGameDialog hideContent() {
        tvContent.setVisibility(View.GONE);
        return this;
    }

    public LiveGameDialog showPositive() {
        tvPositive.setVisibility(View.VISIBLE);
        return this;
    }

    public LiveGameDialog hidePositive() {
        tvPositive.setVisibility(View.GONE);
        return this;
    }

    public LiveGameDialog showNegative() {
        tvNegative.setVisibility(View.VISIBLE);
        return this;
    }

    public LiveGameDialog hideNegative() {
        tvNegative.setVisibility(View.GONE);
        return this;
    }

    public LiveGameDialog showDivide() {
        vDivide.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Only stored here; the value is read when the title is tapped, so a later call changes what
     * the next rule dialog shows.
     */
    public void setRuleText(String rule) {
        mRuleText = rule;
    }

    private String mRuleText;

    public LiveGameDialog hideDivide() {
        vDivide.setVisibility(View.GONE);
        return this;
    }

    public LiveGameDialog setNegative(String negative, LiveAlertDialog.OnActionClickListener listener) {
        tvNegative.setText(negative);
        this.negativeListener = listener;
        return this;
    }

    /**
     * Private, so instances come from Builder; initView runs here so the setters find non-null
     * views.
     */
    private LiveGameDialog(Context context) {
        super(context);
        initView(context);
    }

    private LiveGameDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    /**
     * Must follow setContentView so findViewById finds the views; the title, both buttons and the
     * close icon all route their taps to onClick.
     */
    private void initView(Context context) {
        setContentView(R.layout.ilive_game_dialog_layout);
        setCanceledOnTouchOutside(true);
        tvContent = (TextView) findViewById(R.id.tv_alert_content);
        // Lets long content scroll inside the TextView.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvTitle = (TextView) findViewById(R.id.tv_alert_title);
        tvTitle.setOnClickListener(this);
        tvNegative = (TextView) findViewById(R.id.tv_alert_negative);
        tvNegative.setOnClickListener(this);
        tvPositive = (TextView) findViewById(R.id.tv_alert_positive);
        mClose = (ImageView) findViewById(R.id.iv_alert_close);
        tvPositive.setOnClickListener(this);
        findViewById(R.id.iv_alert_close).setOnClickListener(this);
        vDivide = findViewById(R.id.v_alert_divide);

        // Solid rounded background with a 3dp radius converted to pixels, as in LiveAlertDialog.
        InViewUtil.setSolidRoundBgIgnoreGender(context, findViewById(R.id.ll_alert_root), R.color.global_ffffffff,
                DisplayUtil.dip2px(context, 3));
    }

    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String negative;
        private LiveAlertDialog.OnActionClickListener negativeListener;
        private String positive;
        private LiveAlertDialog.OnActionClickListener positiveListener;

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

        public Builder setNegative(String negative, LiveAlertDialog.OnActionClickListener listener) {
            this.negative = negative;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositive(String positive, LiveAlertDialog.OnActionClickListener listener) {
            this.positive = positive;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Uses the same rules as LiveAlertDialog.Builder, and an empty or null title also hides
         * the only way to open the rule dialog. If either button text is empty the divider is
         * hidden; e.g. title and negative only leaves the divider and the positive button hidden.
         * Rule text is not part of the Builder, so callers set it on the built dialog.
         */
        public LiveGameDialog build() {
            LiveGameDialog dialog = new LiveGameDialog(context);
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
