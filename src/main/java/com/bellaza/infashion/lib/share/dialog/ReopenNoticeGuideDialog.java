/*
 * Shows a guide dialog whose message comes from the cached initial data, with the paster or
 * publish text picked by the havePaster flag. The three-argument constructor builds the views,
 * then turns off showReopenNoticeGuide in the saved settings, so the guide counts as seen once it
 * is created, whether or not it is shown. Click listeners for cancel and confirm are attached in
 * onStart, and both buttons just dismiss.
 */
package com.bellaza.infashion.lib.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReopenNoticeGuideDialog extends Dialog implements View.OnClickListener {

    /**
     * Read by initViews to reach LoginPrefs; only the three-argument constructor sets it, before
     * initViews runs.
     */
    private Context mContext;
    /**
     * True selects close_text.usepaster text, false selects close_text.publish.
     */
    private boolean mHavePaster;

    private TextView mTvContent;
    private View mVCancel;
    private View mVConfirm;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ReopenNoticeGuideDialog(Context context) {
        super(context);
        initViews();
    }

    public ReopenNoticeGuideDialog(Context context, int themeResId, boolean havePaster) {
        super(context, themeResId);
        // Both fields are assigned before initViews because it reads them.
        mContext = context;
        mHavePaster = havePaster;
        initViews();
        // Clears the guide flag and writes the settings back right after building, so later reads
        // of showReopenNoticeGuide see false even if this dialog never appears.
        LoginPrefs.getInstance(mContext).getSettingData().showReopenNoticeGuide = false;
        LoginPrefs.getInstance(mContext).saveSettingDataToSp();
    }

    private void initViews() {
        // If PatchProxy reports a replacement for this method, the call goes there and the body is
        // skipped; every method below opens with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11445, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11445, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.business_reopen_notice_guide_dialog);
        mTvContent = (TextView) findViewById(R.id.tv_reopen_notice_guide_content);
        mVCancel = findViewById(R.id.tv_reopen_notice_guide_cancel);
        mVConfirm = findViewById(R.id.tv_reopen_notice_guide_confirm);
        // A null anywhere along getInitialData().close_text... throws and is caught here, leaving
        // the layout's own text in place.
        try {
            String content;
            if (mHavePaster) {
                content = LoginPrefs.getInstance(mContext).getInitialData().close_text.usepaster.in;
            } else {
                content = LoginPrefs.getInstance(mContext).getInitialData().close_text.publish.in;
            }
            // A null or empty string also keeps the layout's own text.
            if (!TextUtils.isEmpty(content))
                mTvContent.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11446, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11446, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Listeners are bound on each start; binding the same listener again just replaces it.
        setListeners();
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11447, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11447, new Class[0], Void.TYPE);
            return;
        }
        mVCancel.setOnClickListener(this);
        mVConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11448, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11448, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_reopen_notice_guide_cancel) {
            gotoCancel();

        } else if (id == R.id.tv_reopen_notice_guide_confirm) {
            gotoConfirm();
        }
    }

    private void gotoCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11449, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11449, new Class[0], Void.TYPE);
            return;
        }
        dismiss();
    }

    private void gotoConfirm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11450, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11450, new Class[0], Void.TYPE);
            return;
        }
        // Confirm, like cancel, only closes the dialog; the settings change was already saved by
        // the constructor.
        dismiss();
    }
}
