/*
 * Shows a modal dialog built from a fixed layout that offers three choices, sized to 80% of the
 * screen width. The caller sets cancel flags, remark text, an item listener and a dismiss listener
 * on the outer object, then calls show(). The first show() builds the AlertDialog inside the inner
 * Builder's constructor, which reads those stored fields once. Later show() calls reshow that same
 * dialog. Clicking a choice passes its index to the listener and dismisses the dialog. Each method
 * that has a PatchProxy.isSupport check hands the call to PatchProxy.accessDispatch when the check
 * passes and skips its own body.
 */
package com.bellaza.infashion.lib.screenshoot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChoosePagingDialog {

    /**
     * Static redirect handle passed to the PatchProxy checks of the outer class; Builder and each
     * anonymous listener declare their own handle.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private AlertDialog mAlertDialog;
    /**
     * Stays false until the first show(); it chooses between building the dialog and reshowing the
     * one already built, so mAlertDialog is null while it is false.
     */
    private boolean mHasShow = false;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Null until the first show(); the cancel setters forward to it only when it is non-null,
     * otherwise their values wait in fields for the Builder constructor.
     */
    private Builder mBuilder;
    /**
     * -1 means no override; the Builder constructor applies any other value to the
     * material_background view.
     */
    private int mBackgroundResId = -1;
    private OnItemClickListener mOnItemClickListener;
    private boolean mCancelOutSide;
    private boolean mCancelable;
    /**
     * Null leaves the remark view's text from the layout untouched.
     */
    private String mRemarkText;

    /**
     * On the first call the Builder constructor itself creates and shows the dialog, so nothing
     * else is needed here; later calls only reshow it and do not reapply any fields.
     */
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11364, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11364, new Class[0], Void.TYPE);
            return;
        }
        if (!mHasShow) {
            mBuilder = new Builder();
        } else {
            mAlertDialog.show();
        }
        mHasShow = true;
    }

    /**
     * Needs a prior show(), because mAlertDialog is only assigned by the Builder constructor.
     */
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11365, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11365, new Class[0], Void.TYPE);
        } else {
            mAlertDialog.dismiss();
        }
    }

    /**
     * The flag is boxed as a Byte of 1 or 0 for the PatchProxy argument array. After the dialog
     * exists it is applied at once through the Builder; before that the Builder constructor reads
     * it from the field.
     */
    public ChoosePagingDialog setCanceledOnTouchOutside(boolean cancel) {
        if (PatchProxy.isSupport(new Object[]{new Byte(cancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11366, new Class[]{Boolean.TYPE}, ChoosePagingDialog.class)) {
            return (ChoosePagingDialog) PatchProxy.accessDispatch(new Object[]{new Byte(cancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11366, new Class[]{Boolean.TYPE}, ChoosePagingDialog.class);
        }
        mCancelOutSide = cancel;
        if (mBuilder != null) {
            mBuilder.setCanceledOnTouchOutside(mCancelOutSide);
        }
        return this;
    }

    /**
     * Same flow as setCanceledOnTouchOutside: the field is stored and also forwarded once the
     * Builder exists.
     */
    public ChoosePagingDialog setCancelable(boolean cancelable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11367, new Class[]{Boolean.TYPE}, ChoosePagingDialog.class)) {
            return (ChoosePagingDialog) PatchProxy.accessDispatch(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11367, new Class[]{Boolean.TYPE}, ChoosePagingDialog.class);
        }
        mCancelable = cancelable;
        if (mBuilder != null) {
            mBuilder.setCancelable(mCancelable);
        }
        return this;
    }

    /**
     * Read only in the Builder constructor, so the listener is attached only if it is set before
     * the first show().
     */
    public ChoosePagingDialog setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    /**
     * Read only in the Builder constructor; a listener set after the first show() is never wired
     * to the item views.
     */
    public ChoosePagingDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    public ChoosePagingDialog(Context context) {
        mContext = context;
    }

    /**
     * Applied only when the dialog is built, so it must be set before the first show().
     */
    public ChoosePagingDialog setRemark(String remark) {
        mRemarkText = remark;
        return this;
    }

    /**
     * Inner, non-static class, so its constructor assigns the outer mAlertDialog and reads the
     * outer configuration fields directly.
     */
    private class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Window mAlertDialogWindow;
        private ViewGroup mMessageContentRoot;

        private Builder() {
            // The dialog is shown before the window is customised, so AlertDialog installs its own
            // content first and the later setContentView on the window replaces it instead of
            // being overwritten.
            mAlertDialog = new AlertDialog.Builder(mContext).create();
            mAlertDialog.show();

            // Clearing both flags lets the dialog window take focus and the soft keyboard for any
            // text field placed inside it.
            mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);

            mAlertDialogWindow = mAlertDialog.getWindow();
            // Inflated with no parent; the window's setContentView below attaches it.
            final View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_paging, null);
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);

            mAlertDialogWindow.setBackgroundDrawableResource(R.drawable.ios_dialog_window);

            mAlertDialogWindow.setContentView(rootView);

            WindowManager.LayoutParams params = mAlertDialogWindow.getAttributes();
            // Width is 80% of the screen width, truncated by the cast: 1080 px gives 864 px, and
            // 1081 px gives 864.8, stored as 864.
            params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mAlertDialogWindow.setAttributes(params);
            // Cached for setContentView(int), which inflates layouts straight into this container.
            mMessageContentRoot = (ViewGroup) mAlertDialogWindow.findViewById(R.id.message_content_root);
            if (mBackgroundResId != -1) {
                LinearLayout background = (LinearLayout) mAlertDialogWindow.findViewById(R.id.material_background);
                background.setBackgroundResource(mBackgroundResId);
            }
            // Cancel flags are copied from the outer fields at build time; later changes reach the
            // dialog through the Builder setters.
            mAlertDialog.setCanceledOnTouchOutside(mCancelOutSide);
            mAlertDialog.setCancelable(mCancelable);
            if (mRemarkText != null) {
                TextView tvRemark = (TextView) rootView.findViewById(R.id.remark);
                tvRemark.setText(mRemarkText);
            }
            // Without a listener the three item views get no click handlers. Each handler reports
            // a fixed index (item0 gives 0, item1 gives 1, item2 gives 2) and then calls the outer
            // dismiss().
            if (mOnItemClickListener != null) {
                rootView.findViewById(R.id.item0).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11375, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11375, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        mOnItemClickListener.onItemClick(0);
                        dismiss();
                    }
                });
                rootView.findViewById(R.id.item1).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11376, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11376, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        mOnItemClickListener.onItemClick(1);
                        dismiss();
                    }
                });
                rootView.findViewById(R.id.item2).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11377, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11377, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        mOnItemClickListener.onItemClick(2);
                        dismiss();
                    }
                });
            }
            // Attached only here, so this is the single point where the stored dismiss listener
            // reaches the dialog.
            if (mOnDismissListener != null) {
                mAlertDialog.setOnDismissListener(mOnDismissListener);
            }
        }

        /**
         * Swaps the children of contentView for the given view and gives it full width and wrapped
         * height. It then requests focus for each direct EditText child and then each direct
         * AutoCompleteTextView child. Since AutoCompleteTextView extends EditText, focus ends on
         * the last AutoCompleteTextView child if there is one, otherwise on the last EditText.
         * Nested descendants are not searched.
         */
        public void setView(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 11368, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 11368, new Class[]{View.class}, Void.TYPE);
                return;
            }

            LinearLayout containView = (LinearLayout) mAlertDialogWindow.findViewById(R.id.contentView);
            containView.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11378, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11378, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    // hasFocus is not checked, so this runs both when the view gains focus and
                    // when it loses it. toggleSoftInput flips the keyboard's current visibility
                    // rather than setting it.
                    mAlertDialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            });
            containView.addView(view);

            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    if (vg.getChildAt(i) instanceof EditText) {
                        EditText editText = (EditText) vg.getChildAt(i);
                        editText.setFocusable(true);
                        editText.requestFocus();
                        editText.setFocusableInTouchMode(true);
                    }
                }
                for (int i = 0; i < vg.getChildCount(); i++) {
                    if (vg.getChildAt(i) instanceof AutoCompleteTextView) {
                        AutoCompleteTextView autoTextView = (AutoCompleteTextView) vg.getChildAt(i);
                        autoTextView.setFocusable(true);
                        autoTextView.requestFocus();
                        autoTextView.setFocusableInTouchMode(true);
                    }
                }
            }

        }

        /**
         * Fills message_content_view with the view at match-parent in both directions. The
         * container may be absent, so the loop bound becomes 0 when it is null, which avoids
         * dereferencing it.
         */
        public void setContentView(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 11369, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 11369, new Class[]{View.class}, Void.TYPE);
                return;
            }
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout containView = (LinearLayout) mAlertDialogWindow.findViewById(R.id.message_content_view);
            if (containView != null) {
                containView.removeAllViews();
                containView.addView(view);
            }
            for (int i = 0; i < (containView != null ? containView.getChildCount() : 0); i++) {
                if (containView.getChildAt(i) instanceof AutoCompleteTextView) {
                    AutoCompleteTextView autoTextView = (AutoCompleteTextView) containView.getChildAt(i);
                    autoTextView.setFocusable(true);
                    autoTextView.requestFocus();
                    autoTextView.setFocusableInTouchMode(true);
                }
            }
        }

        /**
         * Passing mMessageContentRoot as the parent attaches the inflated layout directly, after
         * the earlier children have been cleared.
         */
        public void setContentView(int layoutId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(layoutId)}, this, changeQuickRedirect, false, 11370, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(layoutId)}, this, changeQuickRedirect, false, 11370, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            mMessageContentRoot.removeAllViews();
            LayoutInflater.from(mMessageContentRoot.getContext()).inflate(layoutId, mMessageContentRoot);
        }

        /**
         * Targets the same material_background view that the constructor uses for
         * mBackgroundResId.
         */
        public void setBackground(Drawable drawable) {
            if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 11371, new Class[]{Drawable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 11371, new Class[]{Drawable.class}, Void.TYPE);
                return;
            }
            LinearLayout background = (LinearLayout) mAlertDialogWindow.findViewById(R.id.material_background);
            background.setBackgroundDrawable(drawable);
        }

        public void setBackgroundResource(int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 11372, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 11372, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            LinearLayout background = (LinearLayout) mAlertDialogWindow.findViewById(R.id.material_background);
            background.setBackgroundResource(resId);
        }

        /**
         * Applies the flag straight to the existing dialog; called by the outer setter once
         * mBuilder is non-null.
         */
        public void setCanceledOnTouchOutside(boolean cancel) {
            if (PatchProxy.isSupport(new Object[]{new Byte(cancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11373, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(cancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11373, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            mAlertDialog.setCanceledOnTouchOutside(cancel);
        }

        /**
         * Counterpart of setCanceledOnTouchOutside for back-key cancelling, forwarded directly to
         * the dialog.
         */
        public void setCancelable(boolean cancelable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11374, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11374, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            mAlertDialog.setCancelable(cancelable);
        }
    }


    /**
     * Receives 0, 1 or 2, matching the item0, item1 and item2 views; the dialog is dismissed right
     * after the callback returns.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
