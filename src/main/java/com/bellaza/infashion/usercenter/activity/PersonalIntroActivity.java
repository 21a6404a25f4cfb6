/*
 * Lets the user edit a personal introduction, showing how many characters are left out of 70, and
 * saves it to the server. initView loads the current text from the "desc" extra and fills in the
 * counter. The title bar's right action checks the text and calls getUpdateInfo. When the server
 * accepts the change, the new text goes back to the caller with result code 1021, is written into
 * the cached login data and saved, and the activity closes. A failed request shows a toast
 * instead.
 */
package com.bellaza.infashion.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseEditInfo;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.bellaza.lib.in.delegate.view.InTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 个人介绍Activity
 */
public class PersonalIntroActivity extends UserCenterBaseActivity {

    private InTitleBar mInTitleBar;
    private EditText mEtDesc;
    private TextView mTvLimitText;
    private ProgressBar mPbWaiting;
    /**
     * @Fields mDescContent：传递过来的个人介绍
     */
    private String mDescContent;
    /**
     * @Fields mLimit：个人介绍的限制
     */
    private String mLimit;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21253, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21253, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initMembers() {
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21258, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21258, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.usercenter_activity_pesonal_intro);
        mInTitleBar = (InTitleBar) findViewById(R.id.uc_editinfo_title_bar);
        mEtDesc = (EditText) findViewById(R.id.personal_intro_content);
        mTvLimitText = (TextView) findViewById(R.id.personal_intro_tv_text_number_limit);
        // The "desc" extra may be missing. In that case setContentEditText leaves the field empty,
        // and the counter shows the full 70.
        mDescContent = getIntent().getStringExtra("desc");
        setContentEditText();
    }

    @Override
    public void setDataToView() {
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21259, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21259, new Class[0], Void.TYPE);
            return;
        }
        mInTitleBar.setRightClickListener(this);
        mEtDesc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, start, new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 21264, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, start, new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 21264, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE);
                    return;
                }
                // Recomputes the counter on each edit. For example, 12 characters give 70 - 12 =
                // 58, filled into the text_number_limit format. Text longer than 70 characters
                // gives a negative count.
                mLimit = getString(R.string.text_number_limit);
                mLimit = String.format(mLimit, 70 - s.length());
                mTvLimitText.setText(mLimit);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21254, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21254, new Class[]{View.class}, Void.TYPE);
            return;
        }

        if (v.getId() == R.id.intitlebar_right_tv) {
            UserCenterUtils.hideSoftInput(this, mEtDesc);
            // Whitespace-only text counts as empty and is rejected with a toast. Otherwise the
            // text is sent untrimmed.
            if (TextUtils.isEmpty(mEtDesc.getText().toString().trim())) {
                toastShort("内容不能为空");
            } else {
                getUpdateInfo();
            }

        }
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21255, new Class[0], Void.TYPE);
            return;
        }
        // The keyboard is hidden whenever the activity closes, including the finish that follows a
        // successful save.
        super.finish();
        UserCenterUtils.hideSoftInput(this, mEtDesc);
    }

    // 方法:请求个人介绍接口
    public void getUpdateInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21256, new Class[0], Void.TYPE);
            return;
        }
        // Posts to the "client/user/updateprofile" path on UserCenterConstants.Link.HOST. The desc
        // parameter is added only when the field is non-empty, which onClick already ensures.
        HttpLauncher httpLauncher = new HttpLauncher(PersonalIntroActivity.this, 1, UserCenterConstants.Link.HOST, "client/user/updateprofile");
        if (!TextUtils.isEmpty(mEtDesc.getText().toString())) {
            httpLauncher.putParam("desc", mEtDesc.getText().toString(), false);
        }

        // The class passed here is the type that doSuccess casts its result to.
        httpLauncher.excute(BeanBaseEditInfo.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object _data) {
                if (PatchProxy.isSupport(new Object[]{_data}, this, changeQuickRedirect, false, 21262, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{_data}, this, changeQuickRedirect, false, 21262, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanBaseEditInfo eb = (BeanBaseEditInfo) _data;
                // Only a response with succ set saves anything. When succ is false, nothing
                // happens: the activity stays open and no message is shown.
                if (eb.succ) {
                    Intent intent = new Intent();
                    // The text is read from the field again here, not taken from what was sent. It
                    // is stored in the result intent for the caller and in the cached login data,
                    // which is then written to preferences.
                    intent.putExtra("desc", mEtDesc.getText().toString());
                    setResult(1021, intent);
                    LoginPrefs.getInstance(PersonalIntroActivity.this).getLoginData().desc = mEtDesc.getText().toString();
                    LoginPrefs.getInstance(PersonalIntroActivity.this).saveLoginDataToSP();
                    finish();
                }
            }

            @Override
            public void doFailure(int errno, String errdesc) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errno), errdesc}, this, changeQuickRedirect, false, 21263, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errno), errdesc}, this, changeQuickRedirect, false, 21263, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                // A failure leaves the field and the cached data unchanged, so the user can edit
                // and retry.
                toastShort("修改失败");
            }
        });

    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21257, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21257, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Called after super.onStart, so setListeners runs each time the activity starts, not only
        // once.
        setListeners();
    }

    /**
     * 方法:设置个人介绍的EditText内容
     */
    private void setContentEditText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21260, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21260, new Class[0], Void.TYPE);
            return;
        }
        // A null or empty desc skips the prefill and the focus request. The counter is still set
        // below.
        if (!TextUtils.isEmpty(mDescContent)) {
            mEtDesc.setText(mDescContent);
            try {
                // Places the cursor after the last character. If the field holds fewer characters
                // than mDescContent, setSelection throws; the exception is only logged.
                mEtDesc.setSelection(mDescContent.length());
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            mEtDesc.requestFocus();
        }
        setLimitText();
    }

    /**
     * 方法:设置个人简介TextViewLimit的值
     */
    private void setLimitText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21261, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21261, new Class[0], Void.TYPE);
            return;
        }
        // Same computation as onTextChanged, done once for the initial text. For example, a
        // prefilled 20-character intro shows 50.
        String desc = mEtDesc.getText().toString();
        mLimit = getString(R.string.text_number_limit);
        mLimit = String.format(mLimit, 70 - desc.length());
        mTvLimitText.setText(mLimit);
    }
}
