/*
 * Collects a remark in an edit box, then on the OK tap reports it through the public doSomething
 * callback and dismisses. The edit box gets a grey hollow rounded outline whatever the gender. The
 * OK button's fill follows GenderUtil: dark for male, red otherwise.
 */
package com.bellaza.infashion.usercenter.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.dialog.BaseDialog;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RemarkEditDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mSure;
    private TextView mCancel;
    private EditText mEtContent;
    /**
     * Must be assigned before OK is tapped, because the click handler calls onsure on it directly.
     */
    public IDoSomething doSomething;

    public RemarkEditDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_remark_edit);

        mEtContent = (EditText) findViewById(R.id.dialog_remark_et);
        mSure = (TextView) findViewById(R.id.dialog_remark_ok);

        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22115, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22115, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Empty or null text is reported as "", so onsure always gets a non-null string;
                // typing "abc" passes "abc", and typing nothing passes "".
                if (mEtContent.getText() != null && !TextUtils.isEmpty(mEtContent.getText().toString())) {
                    doSomething.onsure(mEtContent.getText().toString());
                } else {
                    doSomething.onsure("");
                }

                dismiss();
            }
        });

        // 除去去掉圆角之外，其它需要根据性别变化
        InViewUtil.setHollowRoundBgIgnoreGender(context, mEtContent, R.color.rcolor_b2b2b2_100, 2, 4);
        if (GenderUtil.isMale(context)) {
            InViewUtil.setRoundBtnBg(context, mSure, R.color.rcolor_2a2a2a_100);
        } else {
            InViewUtil.setRoundBtnBg(context, mSure, R.color.rcolor_ec584d_100);
        }
    }

    public interface IDoSomething {
        void oncancel();

        void onsure(String text);
    }
}
