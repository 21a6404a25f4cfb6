/*
 * Wraps a shared in-app dialog that holds two buttons, clear and continue, and passes taps to a
 * caller-supplied OnButtonClick. The constructor builds the dialog and inflates its content before
 * it wires the click handlers, because the handlers are attached to the TextViews that initDialog
 * looks up. show and dismiss forward to the wrapped dialog, and each button closes it before
 * notifying the listener. Each method first asks the Robust PatchProxy whether a patch replaces
 * it; if one does, the patch runs instead of the local body.
 */
package com.bellaza.infashion.publish2.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InCommonDialog;
import com.bellaza.lib.in.delegate.indialog.dialog.InDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishClearDialogProxy implements InDialog {
    /**
     * Hot-patch redirect that every PatchProxy check in this class reads; it starts out null.
     */
    public static ChangeQuickRedirect changeQuickRedirect = null;
    private Context mContext;

    /**
     * Assigned only when initDialog runs its own body; show and dismiss do nothing while it is
     * null.
     */
    private InCommonDialog mDilog;
    private TextView mTvClear, mTvContinue;
    /**
     * Set through setClearListener; while it is null, tapping either button neither closes the
     * dialog nor reports anything.
     */
    private OnButtonClick mListener;

    public interface OnButtonClick {
        void onClearClick(View view);

        void onContinueClick(View view);
    }

    /**
     * Order matters: initListener dereferences mTvClear and mTvContinue, and only initDialog
     * assigns them.
     */
    public PublishClearDialogProxy(Context context) {
        mContext = context;
        initDialog();
        initListener();
    }

    private void initDialog() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 20819, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 20819, new Class[]{}, void.class);
        } else {
            mDilog = DialogManager.createInCommonDialog(mContext);
            // Inflated with no parent, so the dialog gets the bare view through setContentView
            // rather than having it attached to a container here.
            View view = LayoutInflater.from(mContext).inflate(R.layout.publish_dialog_clear, null, false);
            // Gives the content a solid round background of colour dcolor_ffffff_100 with radius
            // 12, so the rounded card shape is set in code and not in the layout.
            InViewUtil.setSolidRoundBgIgnoreGender(mContext, view, R.color.dcolor_ffffff_100, 12);
            mDilog.setContentView(view);
            mDilog.setWidthRatio(0.8f);
            mTvClear = (TextView) view.findViewById(R.id.tv_publish_clear);
            mTvContinue = (TextView) view.findViewById(R.id.tv_publish_continue);
        }
    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 20820, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 20820, new Class[]{}, void.class);
        } else {
            // Both handlers follow the same pattern: the SDK hook sees the click, a patch may take
            // over, and otherwise the dialog is dismissed before the matching callback runs.
            mTvClear.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View view) {
                    // Called before the patch check, so the VdsAgent hook sees the tap even when a
                    // patch handles it.
                    VdsAgent.onClick(this,view);
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 20823, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 20823, new Class[]{View.class}, void.class);
                    } else if (mListener != null) {
                        // Dismissing first means the callback runs with this dialog already
                        // closed.
                        dismiss();
                        mListener.onClearClick(view);
                    }
                }
            });
            mTvContinue.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this,view);
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 20824, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 20824, new Class[]{View.class}, void.class);
                    } else if (mListener != null) {
                        dismiss();
                        mListener.onContinueClick(view);
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; it may be called before or after show, because the handlers
     * read the field at tap time.
     */
    public void setClearListener(OnButtonClick listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 20821, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 20821, new Class[]{}, void.class);
        } else if (mDilog != null) {
            mDilog.show();
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 20822, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 20822, new Class[]{}, void.class);
        } else if (mDilog != null) {
            mDilog.dismiss();
        }
    }
}
