/*
 * Wraps one InCommonDialog, built at construction time, and switches it among three presentations.
 * showDialog shows text with a spinner, showLoading shows only a spinner in an 80dp square, and
 * showDialogToast shows text without a spinner and dismisses itself after a delay. All three modes
 * share one inflated view, so each mode sets the visibility of both the text and the progress bar.
 * restoreLayout puts back the size that showLoading saved, and layoutShrunk records whether such a
 * saved size is pending.
 */
package com.bellaza.lib.in.delegate.indialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.indialog.dialog.InCommonDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefreshDialog {
    private Context context;
    private InCommonDialog dialog;

    private View dialogView;
    private TextView tvContent;
    private ProgressBar progressBar;
    private int layoutWidth;
    private int layoutHeight;
    /**
     * True from a showLoading call until the next restoreLayout. While it is true, layoutWidth and
     * layoutHeight hold the size from before shrinking.
     */
    private boolean layoutShrunk;

    public RefreshDialog(Context context) {
        this.context = context;
        // The dialog and view fields are assigned here, so every other method depends on initViews
        // having run in the constructor.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23948, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23948, new Class[0], Void.TYPE);
            return;
        }
        dialog = DialogManager.createInCommonDialog(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.delegate_refresh_dialog_layout, null);
        dialog.setContentView(dialogView);
        dialog.setBackground(2);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.refresh_dialog_progressbar);
        tvContent = (TextView) dialogView.findViewById(R.id.refresh_dialog_tv_content);
    }

    /**
     * Forwards to the wrapped dialog and returns that dialog rather than this wrapper, so chained
     * calls continue on the InCommonDialog.
     */
    public InCommonDialog setCanceledOnTouchOutside(boolean cancel) {
        if (PatchProxy.isSupport(new Object[]{new Byte(cancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23949, new Class[]{Boolean.TYPE}, InCommonDialog.class)) {
            return (InCommonDialog) PatchProxy.accessDispatch(new Object[]{new Byte(cancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23949, new Class[]{Boolean.TYPE}, InCommonDialog.class);
        }
        dialog.setCanceledOnTouchOutside(cancel);
        return dialog;
    }

    public void showDialog(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 23950, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 23950, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Undoes showLoading: the text view is shown again and the layout gets its original size.
        restoreLayout();
        tvContent.setText(content);
        progressBar.setVisibility(View.VISIBLE);
        dialog.show();
    }

    private void restoreLayout() {
        // The text view is made visible on every call, even when no shrink is pending; only the
        // size restore is guarded.
        tvContent.setVisibility(View.VISIBLE);
        // Without this guard, the saved fields, which are still 0 before any showLoading, would be
        // written into the layout params.
        if (!layoutShrunk) return;
        View layout = dialogView.findViewById(R.id.refresh_dialog_layout);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = layoutWidth;
        params.height = layoutHeight;
        layout.setLayoutParams(params);
        layoutShrunk = false;
    }

    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23951, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23951, new Class[0], Void.TYPE);
            return;
        }
        // Shrinks the dialog body to an 80dp square. showDialog and showDialogToast restore the
        // original size.
        View layout = dialogView.findViewById(R.id.refresh_dialog_layout);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Only the first call since the last restore saves the size. With an original width of
        // 300px, two showLoading calls in a row leave layoutWidth at 300, not at the 80dp value,
        // so restoreLayout can still return to 300.
        if (!layoutShrunk) {
            layoutWidth = params.width;
            layoutHeight = params.height;
            layoutShrunk = true;
        }
        params.width = DisplayUtil.dip2px(context, 80f);
        params.height = DisplayUtil.dip2px(context, 80f);
        layout.setLayoutParams(params);

        progressBar.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.GONE);
        dialog.show();
        // Touch-outside cancel is switched off after showing. It stays off for later showDialog or
        // showDialogToast calls unless setCanceledOnTouchOutside is called again.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showDialogToast(String content, long delayedTime) {
        if (PatchProxy.isSupport(new Object[]{content, new Long(delayedTime)}, this, changeQuickRedirect, false, 23952, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content, new Long(delayedTime)}, this, changeQuickRedirect, false, 23952, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Null or empty text returns early, so nothing is shown and no auto-dismiss is scheduled.
        if (content == null || content.isEmpty()) return;
        restoreLayout();
        tvContent.setText(content);
        progressBar.setVisibility(View.GONE);
        dialog.show();
        if (dialog != null) {
            // delayedTime后自动消失
            dialogView.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23954, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23954, new Class[0], Void.TYPE);
                        return;
                    }
                    dismissDialog();
                }
            }, delayedTime);
        }
    }

    public void dismissDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23953, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23953, new Class[0], Void.TYPE);
            return;
        }
        // Any exception thrown by dismiss is printed and swallowed, so the delayed call or a
        // direct call cannot propagate it.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
