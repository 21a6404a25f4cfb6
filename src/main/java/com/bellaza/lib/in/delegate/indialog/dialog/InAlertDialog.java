/*
 * Builds and controls an alert dialog with an optional title, content text, a negative and a
 * positive button, a divider and an optional close icon. The Builder collects strings and
 * listeners. build then creates the dialog through the private constructor, which inflates the
 * layout and binds the views, and hides each part whose text is empty. The instance setters return
 * this, so more calls can be chained onto the dialog after build. Showing or hiding the title also
 * resets the content text size and color, so the order of showTitle, hideTitle and setContentSize
 * decides which style wins. A button click dismisses the dialog first and then notifies the
 * matching listener.
 */
package com.bellaza.lib.in.delegate.indialog.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InAlertDialog extends InBaseDialog implements View.OnClickListener {
    /**
     * Checked at the top of each method: when PatchProxy reports support, the call goes through
     * accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView titleView;
    private TextView contentView;
    private TextView negativeView;
    private TextView positiveView;
    private View divideView;
    private ImageView closeButton;
    private ImageView displayImage;
    /**
     * Layout resource to inflate; 0 selects the default alert layout in initViews.
     */
    private int layoutId;
    /**
     * Either listener may be null, and then a click on that button only dismisses the dialog.
     */
    private OnActionClickListener negativeListener;
    private OnActionClickListener positiveListener;

    /**
     * Private, so instances come only from Builder.build. layoutId must be stored before initViews
     * runs, because initViews reads it to pick the layout.
     */
    private InAlertDialog(int layoutId, Context context) {
        super(context);
        this.layoutId = layoutId;
        initViews(context);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23961, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23961, new Class[]{View.class}, void.class);
            return;
        }
        // The dialog is dismissed before the listener is called. Clicks from any other view are
        // ignored here, because the close icon has its own handler.
        if (v == positiveView) {
            dismiss();
            if (positiveListener != null) {
                positiveListener.onActionClicked(v);
            }
        } else if (v == negativeView) {
            dismiss();
            if (negativeListener != null) {
                negativeListener.onActionClicked(v);
            }
        }

    }

    public InAlertDialog setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 23962, new Class[]{String.class}, InAlertDialog.class)) {
            return (InAlertDialog) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 23962, new Class[]{String.class}, InAlertDialog.class);
        }
        // Making the title visible also switches the content to 14sp in a lighter grey, which
        // overwrites any content size set earlier.
        showTitle();
        titleView.setText(title);
        return this;
    }

    public InAlertDialog setContent(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 23963, new Class[]{String.class}, InAlertDialog.class)) {
            return (InAlertDialog) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 23963, new Class[]{String.class}, InAlertDialog.class);
        }

        // Visibility is left unchanged here. build calls hideContent for empty content, so text
        // set later on such a dialog also needs showContent.
        contentView.setText(content);
        return this;
    }

    public InAlertDialog setPositive(String positiveText, OnActionClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{positiveText, listener}, this, changeQuickRedirect, false, 23964, new Class[]{String.class, OnActionClickListener.class}, InAlertDialog.class)) {
            return (InAlertDialog) PatchProxy.accessDispatch(new Object[]{positiveText, listener}, this, changeQuickRedirect, false, 23964, new Class[]{String.class, OnActionClickListener.class}, InAlertDialog.class);
        }

        // Replaces any earlier listener, and null makes the button dismiss-only. Visibility is
        // untouched, so a button that build hid needs showPositive.
        positiveView.setText(positiveText);
        positiveListener = listener;
        return this;
    }

    public InAlertDialog showTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23965, new Class[0], InAlertDialog.class)) {
            return (InAlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23965, new Class[0], InAlertDialog.class);
        }

        titleView.setVisibility(View.VISIBLE);
        // size 14;
        contentView.setTextSize(14);
        contentView.setTextColor(getContext().getResources().getColor(R.color.global_ff666666));
        return this;
    }

    public InAlertDialog hideTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23966, new Class[0], InAlertDialog.class)) {
            return (InAlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23966, new Class[0], InAlertDialog.class);
        }

        // Without a title the content is the main text, so it is enlarged to 17sp and darkened.
        titleView.setVisibility(View.GONE);
        contentView.setTextSize(17);
        contentView.setTextColor(getContext().getResources().getColor(R.color.global_ff333333));
        return this;
    }

    public InAlertDialog setContentSize(float size) {
        if (PatchProxy.isSupport(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 23967, new Class[]{float.class}, InAlertDialog.class)) {
            return (InAlertDialog) PatchProxy.accessDispatch(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 23967, new Class[]{float.class}, InAlertDialog.class);
        }

        // The size is in sp, TextView's default unit. showTitle and hideTitle reset it, so call
        // this after them.
        contentView.setTextSize(size);
        return this;
    }

    public InAlertDialog showContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23968, new Class[0], InAlertDialog.class)) {
            return (InAlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23968, new Class[0], InAlertDialog.class);
        }

        contentView.setVisibility(View.VISIBLE);
        return this;
    }

    public InAlertDialog hideContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23969, new Class[0], InAlertDialog.class)) {
            return (InAlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23969, new Class[0], InAlertDialog.class);
        }

        contentView.setVisibility(View.GONE);
        return this;
    }

    public InAlertDialog showPositive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23970, new Class[0], InAlertDialog.class)) {
            return (InAlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23970, new Class[0], InAlertDialog.class);
        }

        positiveView.setVisibility(View.VISIBLE);
        return this;
    }

    public InAlertDialog hidePositive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23971, new Class[0], InAlertDialog.class)) {
            return (InAlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23971, new Class[0], InAlertDialog.class);
        }

        positiveView.setVisibility(View.GONE);
        return this;
    }

    public InAlertDialog showNegative() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23972, new Class[0], InAlertDialog.class)) {
            return (InAlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23972, new Class[0], InAlertDialog.class);
        }

        negativeView.setVisibility(View.VISIBLE);
        return this;
    }

    public InAlertDialog hideNegative() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23973, new Class[0], InAlertDialog.class)) {
            return (InAlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23973, new Class[0], InAlertDialog.class);
        }

        negativeView.setVisibility(View.GONE);
        return this;
    }

    public InAlertDialog showDivide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23974, new Class[0], InAlertDialog.class)) {
            return (InAlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23974, new Class[0], InAlertDialog.class);
        }

        // build may have hidden the divider when a button was missing; this shows it again
        // whatever the buttons' state.
        divideView.setVisibility(View.VISIBLE);
        return this;
    }

    public InAlertDialog hideDivide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23975, new Class[0], InAlertDialog.class)) {
            return (InAlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23975, new Class[0], InAlertDialog.class);
        }

        divideView.setVisibility(View.GONE);
        return this;
    }

    public InAlertDialog setNegative(String negativeText, OnActionClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{negativeText, listener}, this, changeQuickRedirect, false, 23976, new Class[]{String.class, OnActionClickListener.class}, InAlertDialog.class)) {
            return (InAlertDialog) PatchProxy.accessDispatch(new Object[]{negativeText, listener}, this, changeQuickRedirect, false, 23976, new Class[]{String.class, OnActionClickListener.class}, InAlertDialog.class);
        }

        // Same rules as setPositive: the text and listener are replaced, and visibility is not
        // touched.
        negativeView.setText(negativeText);
        negativeListener = listener;
        return this;
    }

    private void initViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 23977, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 23977, new Class[]{Context.class}, void.class);
            return;
        }

        // A layoutId of 0, the Builder default, selects the bundled layout. A custom layout must
        // contain the content, title, negative, positive and divider ids, because listeners and
        // the setters use those views without null checks; the close icon is optional.
        setContentView(layoutId == 0 ? R.layout.delegate_dialog_in_alert : layoutId);
        // A tap outside dismisses the dialog without calling either listener.
        setCanceledOnTouchOutside(true);
        contentView = (TextView) findViewById(R.id.tv_alert_content);
        titleView = (TextView) findViewById(R.id.tv_alert_title);
        negativeView = (TextView) findViewById(R.id.tv_alert_negative);
        negativeView.setOnClickListener(this);
        positiveView = (TextView) findViewById(R.id.tv_alert_positive);
        positiveView.setOnClickListener(this);
        divideView = findViewById(R.id.v_alert_divide);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        // The close icon only dismisses the dialog and never notifies either listener.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23978, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23978, new Class[]{View.class}, void.class);
                        return;
                    }

                    InAlertDialog.this.dismiss();
                }
            });
        }
        displayImage = (ImageView) findViewById(R.id.iv_display);
        // Gives the root a white background with 3dp corners, converted to pixels for the current
        // display.
        InViewUtil.setSolidRoundBgIgnoreGender(context, findViewById(R.id.ll_alert_root), R.color.global_ffffffff, DisplayUtil.dip2px(context, 3));
    }

    /**
     * Plain setters only store values; nothing is checked until build, and unset strings stay
     * null, which build treats as empty.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String title;
        private String content;
        private String negativeText;
        private String positiveText;
        private OnActionClickListener negativeListener;
        private OnActionClickListener positiveListener;
        private Context context;
        /**
         * Stays 0 unless setLayoutId is called, and 0 selects the default layout.
         */
        private int layoutId;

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

        public Builder setNegative(String negativeText, OnActionClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositive(String positiveText, OnActionClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setLayoutId(int layout) {
            this.layoutId = layout;
            return this;
        }

        public InAlertDialog build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23979, new Class[0], InAlertDialog.class)) {
                return (InAlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23979, new Class[0], InAlertDialog.class);
            }

            // The constructor runs initViews, so every bound view exists before the setters below
            // use it.
            InAlertDialog dialog = new InAlertDialog(layoutId, context);
            // TextUtils.isEmpty is true for null or "". An unset title hides the title view, and
            // through hideTitle the content is styled at 17sp; a non-empty title goes through
            // setTitle, which calls showTitle and gives 14sp.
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
            // The divider is hidden whenever either button is missing, so it keeps the layout's
            // own visibility only when both texts are non-empty. Example: with only
            // setPositive("OK", l), the negative button and the divider are hidden and the
            // positive button shows "OK".
            if (TextUtils.isEmpty(negativeText)) {
                dialog.hideNegative();
                dialog.hideDivide();
            } else {
                dialog.setNegative(negativeText, negativeListener);
            }
            // A missing positive text hides the divider too, even when the negative button is
            // shown.
            if (TextUtils.isEmpty(positiveText)) {
                dialog.hidePositive();
                dialog.hideDivide();
            } else {
                dialog.setPositive(positiveText, positiveListener);
            }
            // The dialog is returned without being shown; the caller shows it.
            return dialog;
        }
    }

    /**
     * Receives the clicked button view after the dialog has already been dismissed.
     */
    public interface OnActionClickListener {
        void onActionClicked(View view);
    }
}
