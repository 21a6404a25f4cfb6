/*
 * Shows a fixed-width feedback dialog with a yes/no choice and a free-text comment, and posts the
 * result to client/feedback/camera. Construction runs init, which sizes the window, inflates the
 * layout, looks up the views and wires the close and send buttons, in that order. Send checks that
 * something was entered, logs analytics, fires the request and closes at once. Close discards the
 * input. Both paths reset the fields through clearInput, so a reused instance reopens empty.
 */
package com.bellaza.camera2.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bellaza.app.camera.R;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 摄像评论反馈框
 */

public class CommentDialog extends InBaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor context, used for analytics, the request and its success toast. The validation
     * toast uses getContext() instead.
     */
    private Context context;
    private RadioGroup radioGroup;
    private EditText commentEdit;
    private View closeView, sendView;
    private RadioButton radioYes, radioNo;

    /**
     * Stores the context that the send handler reads later, then builds the whole dialog through
     * init.
     */
    public CommentDialog(Context context) {
        super(context, R.style.in_base_dialog_style);
        this.context = context;
        init();
    }

    public CommentDialog(Context context, int theme) {
        super(context, R.style.in_base_dialog_style);
        this.context = context;
        init();
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3684, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3684, new Class[0], Void.TYPE);
        } else {

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Width is 303 dp converted to pixels. The height keeps the window's existing value.
            lp.width = DisplayUtil.dip2px(303);
            getWindow().setAttributes(lp);

            setContentView(R.layout.live_camera_comment_dialog);
            // Back presses and outside touches cannot close the dialog, so only the close and send
            // buttons dismiss it.
            setCancelable(false);
            setCanceledOnTouchOutside(false);

            // initView must run first, because initClick dereferences the views it finds and would
            // throw a NullPointerException if they were still unset.
            initView();
            initClick();
        }
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3685, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3685, new Class[0], Void.TYPE);
        } else {

            radioGroup = (RadioGroup) findViewById(R.id.live_camera_dialog_radio_group);
            closeView = findViewById(R.id.live_camera_dialog_close);
            commentEdit = (EditText) findViewById(R.id.live_camera_dialog_comment_edit);
            sendView = findViewById(R.id.live_camera_dialog_send);

            radioYes = (RadioButton) findViewById(R.id.live_camera_dialog_radio_yes);
            radioNo = (RadioButton) findViewById(R.id.live_camera_dialog_radio_no);
        }
    }

    public void initClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3686, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3686, new Class[0], Void.TYPE);
        } else {

            closeView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3688, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3688, new Class[]{View.class}, Void.TYPE);
                    } else {

                        // The edit text is cleared here and again in clearInput, which also
                        // unchecks both radio buttons, so the discarded answer never carries over.
                        CommentDialog.this.commentEdit.setText("");
                        clearInput();
                        dismiss();
                    }
                }
            });

            sendView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3689, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3689, new Class[]{View.class}, Void.TYPE);
                    } else {

                        // Both analytics calls fire on every send tap, including taps rejected by
                        // the check below.
                        StatisticsUtil.Umeng.onEvent(R.string.um_beauty_feedback_send);
                        StatisticsUtil.post(context.getApplicationContext(), R.string.um_beauty_feedback_send);

                        String commentText = commentEdit.getText().toString();
                        // A send is rejected only when the text is empty and neither radio is
                        // checked. For example, empty text with Yes checked passes and is sent as
                        // content "" and like "1".
                        if (TextUtils.isEmpty(commentText) && !radioYes.isChecked() && !radioNo.isChecked()) {
                            ToastUtil.showTextShort(getContext(), "请选择或者评论");
                        } else {
                            // A new launcher is built for each send, targeting
                            // client/feedback/camera on Constants.Link.HOST.
                            HttpLauncher httpLauncher = new HttpLauncher(context, 0, Constants.Link.HOST, "client/feedback/camera");
                            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void doSuccess(Object obj) {
                                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 3690, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 3690, new Class[]{Object.class}, Void.TYPE);
                                    } else {

                                        // The thank-you toast uses the stored constructor context
                                        // rather than the dialog.
                                        ToastUtil.showTextShort(context, "产品君收到你的建议啦");
                                    }
                                }

                                @Override
                                public void doFailure(int what, String msg) {

                                }
                            });

                            // content is always sent, even when empty. like is "1" for Yes, "0"
                            // for No, and left out when neither is checked.
                            httpLauncher.putParam("content", commentText);
                            if (radioYes.isChecked()) {
                                httpLauncher.putParam("like", "1");
                            } else if (radioNo.isChecked()) {
                                httpLauncher.putParam("like", "0");
                            }
                            httpLauncher.excute();

                            // The form is reset and the dialog closed right after excute is
                            // called, without waiting for either listener callback.
                            clearInput();
                            dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Resets the text and both radio buttons so the next showing starts empty. The send check then
     * rejects taps until the user enters or picks something again.
     */
    private void clearInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3687, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3687, new Class[0], Void.TYPE);
        } else {

            commentEdit.setText("");
            radioYes.setChecked(false);
            radioNo.setChecked(false);
        }
    }
}
