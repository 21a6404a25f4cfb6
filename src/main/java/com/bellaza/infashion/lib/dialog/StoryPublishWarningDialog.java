/*
 * Shows a warning with an optional message and one OK button, and only that button closes it,
 * since the back key and outside touches are both turned off. The constructor sets up the layout,
 * finds the two text views, fills in the message when one is given, makes OK dismiss the dialog
 * and gives OK a capsule-shaped background in a fixed color. setOkClick and setInformation return
 * the dialog, so calls can be chained, and setOkClick replaces the default dismiss action.
 */
package com.bellaza.infashion.lib.dialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.dialog.BaseDialog;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StoryPublishWarningDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The layout is inflated while fields are initialized, after the Dialog superclass constructor
     * has run, so getLayoutInflater works and the view is ready for setContentView.
     */
    private ViewGroup mContentView = (ViewGroup) getLayoutInflater().inflate(R.layout.bussiness_dialog_story_publish_warning, null);

    private TextView mTvOk;
    private TextView mTvInfomation;


    public StoryPublishWarningDialog(Context context, String information) {
        super(context, R.style.bussiness_publish_story_dialog_style);
        setContentView(mContentView);
        // Neither the back key nor a touch outside closes this dialog; only the OK listener can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
        // A null message leaves the content view as the layout defines it, unlike
        // setInformation(null), which hides it.
        if (information != null) {
            setInformation(information);
        }
        initListener();
        mContentView.setBackgroundResource(R.drawable.bussiness_publish_story_dialog_bg_white);
        CapsuleRoundShapeDrawable drawable = new CapsuleRoundShapeDrawable();
        drawable.setColor(context.getResources().getColor(R.color.dcolor_ec584d_100));
        // setBackground exists from API 16 (JELLY_BEAN); older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mTvOk.setBackground(drawable);
        } else {
            mTvOk.setBackgroundDrawable(drawable);
        }

    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9792, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9792, new Class[0], Void.TYPE);
            return;
        }
        // The default OK action only dismisses; a listener passed to setOkClick replaces it and
        // must dismiss the dialog itself, since cancelling is turned off.
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9796, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9796, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StoryPublishWarningDialog.this.dismiss();
            }
        });
    }

    /**
     * Same as passing a null message, so the content view keeps its layout state.
     */
    public StoryPublishWarningDialog(Context context) {
        this(context, null);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9793, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9793, new Class[0], Void.TYPE);
            return;
        }
        mTvOk = (TextView) findViewById(R.id.in_base_dialog_ok);
        mTvInfomation = (TextView) findViewById(R.id.in_base_dialog_content);
    }


    public StoryPublishWarningDialog setOkClick(View.OnClickListener onClickListener) {
        StoryPublishWarningDialog dialog;
        // On the patched path the patch's return value is passed back; otherwise this dialog is
        // returned for chaining.
        if (PatchProxy.isSupport(new Object[]{onClickListener}, this, changeQuickRedirect, false, 9794, new Class[]{View.OnClickListener.class}, StoryPublishWarningDialog.class)) {
            dialog = (StoryPublishWarningDialog) PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeQuickRedirect, false, 9794, new Class[]{View
                    .OnClickListener.class}, StoryPublishWarningDialog.class);
        } else {
            if (mTvOk != null) {
                mTvOk.setOnClickListener(onClickListener);
            }
            dialog = this;
        }
        return dialog;
    }

    public StoryPublishWarningDialog setInformation(String information) {
        StoryPublishWarningDialog dialog;
        if (PatchProxy.isSupport(new Object[]{information}, this, changeQuickRedirect, false, 9795, new Class[]{String.class}, StoryPublishWarningDialog.class)) {
            dialog = (StoryPublishWarningDialog) PatchProxy.accessDispatch(new Object[]{information}, this, changeQuickRedirect, false, 9795, new Class[]{String.class}, StoryPublishWarningDialog
                    .class);
        } else {
            // Null hides the message, while an empty string keeps it visible but blank.
            if (information != null) {
                mTvInfomation.setText(information);
                mTvInfomation.setVisibility(View.VISIBLE);
            } else {
                mTvInfomation.setVisibility(View.GONE);
            }
            dialog = this;
        }
        return dialog;
    }

}
