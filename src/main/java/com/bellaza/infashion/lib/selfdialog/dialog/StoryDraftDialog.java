/*
 * Shows a full-screen, non-cancelable two-button dialog about a story draft, with title and body
 * text supplied by the caller. initDialog builds the window, then initView fills the text views
 * and initListener wires the buttons, in that order because each step reads fields the previous
 * one sets. The confirm button dismisses and routes to "diary/storyedit"; the other button
 * dismisses, resets StoryHelper's stored preferences and posts StoryDraftGiveUpEvent on the
 * default EventBus. Both ways of closing the dialog finish the host, so the context passed in must
 * be an Activity.
 */
package com.bellaza.infashion.lib.selfdialog.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.infashion.lib.busevent.StoryDraftGiveUpEvent;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class StoryDraftDialog {
    /**
     * Robust redirect holder: when PatchProxy.isSupport reports a redirect for a method's id,
     * accessDispatch runs in its place and the method body is skipped, the same guard each method
     * here opens with.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept for string lookups and for the Activity cast in the cancel and dismiss listeners.
     */
    private Context mContext;

    private TextView mTvInformation;
    private TextView mTvOk;
    private TextView mTvCancel;
    private TextView mTvTitle;

    /**
     * Created anew on each initDialog call; initView, initListener and every listener work on this
     * instance.
     */
    private Dialog mDialog;

    public void initDialog(Context context, String title, String content) {
        if (PatchProxy.isSupport(new Object[]{context, title, content}, this, changeQuickRedirect, false, 11368, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, content}, this, changeQuickRedirect, false, 11368, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        mContext = context;
        mDialog = new Dialog(context, R.style.dialog_style_dark);
        mDialog.setContentView(R.layout.business_base_dialog_information);
        // Back presses and outside touches do not close it, so the user has to pick one of the two
        // buttons.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        // Setting both window dimensions to MATCH_PARENT makes the dialog window cover the whole
        // screen instead of the theme's default dialog size.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog.getWindow().setAttributes(lp);

        // initView must run before initListener, which attaches listeners to the views initView
        // looks up.
        initView(title, content);
        initListener();
        // Shows the dialog through VdsAgent, the GrowingIO tracking wrapper around Dialog.show.
        VdsAgent.showDialog(mDialog);
    }

    private void initView(String title, String content) {
        if (PatchProxy.isSupport(new Object[]{title, content}, this, changeQuickRedirect, false, 11369, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, content}, this, changeQuickRedirect, false, 11369, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // These ids must exist in the business_base_dialog_information layout set in initDialog;
        // findViewById returns null otherwise and the setText calls below would throw.
        mTvTitle = (TextView) mDialog.findViewById(R.id.business_base_dialog_title);
        mTvInformation = (TextView) mDialog.findViewById(R.id.business_base_dialog_content);
        mTvOk = (TextView) mDialog.findViewById(R.id.business_base_dialog_ok);
        mTvCancel = (TextView) mDialog.findViewById(R.id.business_base_dialog_cancel);

        mTvTitle.setText(title);
        mTvInformation.setText(content);

        // Button labels are fixed string resources; only the title and content vary per call.
        mTvOk.setText(mContext.getString(R.string.business_dialog_story_draft_positive));
        mTvCancel.setText(mContext.getString(R.string.business_dialog_story_draft_negative));
    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11370, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11370, new Class[0], Void.TYPE);
            return;
        }
        mTvOk.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is reported to GrowingIO before the redirect check, so it is tracked
                // even when the body is redirected.
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11371,
                        new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11371, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Dismissing also fires the dismiss listener below, so the host Activity finishes
                // while the story editor is routed to.
                mDialog.dismiss();
                Router.toActivity(mContext, "diary/storyedit");
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11372,
                        new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11372, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mDialog.dismiss();
                // The stored draft state is reset, then StoryDraftGiveUpEvent is posted; this path
                // also ends in the dismiss listener finishing the Activity.
                StoryHelper.getInstance().resetSharePreference();
                EventBus.getDefault().post(new StoryDraftGiveUpEvent());
            }
        });

        // Back presses and outside touches cannot trigger this because the dialog is
        // non-cancelable; it runs on a programmatic cancel() and finishes the Activity just as
        // dismissal does.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false,
                        11373, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 11373, new Class[]{DialogInterface.class}, Void.TYPE);
                    return;
                }
                ((Activity)mContext).finish();
            }
        });

        // Both buttons end here through dismiss(), and the Activity is finished; the cast throws
        // ClassCastException if the context given to initDialog is not an Activity.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false,
                        11374, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 11374, new Class[]{DialogInterface.class}, Void.TYPE);
                    return;
                }
                ((Activity)mContext).finish();
            }
        });


    }
}
