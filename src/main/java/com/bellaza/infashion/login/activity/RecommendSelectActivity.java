/*
 * Lets the user pick a recommendation source and reports the pick to the caller through a result
 * code from 1 to 4. "Around you" succeeds only when BigObject.longitude is non-zero; otherwise it
 * opens GpsErrorActivity instead of finishing. "Interest" opens InterestSelectActivity and waits
 * for it. If that screen returns code 4, its result is passed on to this activity's caller. Back
 * is disabled, so the four views are the only exits.
 */
package com.bellaza.infashion.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecommendSelectActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "RecommendSelectActivity";
    /**
     * These codes are returned through setResult. Code 1 is also the request code for
     * GpsErrorActivity, and code 4 is both the request code for InterestSelectActivity and the
     * result code that onActivityResult waits for.
     */
    private static final int RESULT_CODE_PASS_REC = 1;
    private static final int RESULT_CODE_INNER = 2;
    private static final int RESULT_CODE_AROUND = 3;
    private static final int RESULT_CODE_INTEREST = 4;

    private LinearLayout mLlRecInner;
    private LinearLayout mLlAround;
    private LinearLayout mLlInterest;
    private TextView mTvPassRec;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14388, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14388, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_recommend_select);
        // Passing 0 for both animations shows the screen without a transition.
        overridePendingTransition(0, 0);
        // initView must run first because initListener registers this activity on the fields it
        // assigns; in the other order those fields would still be null.
        initView();
        initListener();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14389, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14389, new Class[0], Void.TYPE);
            return;
        }
        mLlRecInner = (LinearLayout) findViewById(R.id.login_ll_rec_inner);
        mLlAround = (LinearLayout) findViewById(R.id.login_ll_around_you);
        mLlInterest = (LinearLayout) findViewById(R.id.login_ll_interest_same);
        mTvPassRec = (TextView) findViewById(R.id.login_tv_pass_rec);
    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14390, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14390, new Class[0], Void.TYPE);
            return;
        }
        mLlRecInner.setOnClickListener(this);
        mLlAround.setOnClickListener(this);
        mLlInterest.setOnClickListener(this);
        mTvPassRec.setOnClickListener(this);
    }

    /**
     * Empty without a super call, so back is ignored.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14391, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14391, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // All four clickable views share this handler and are told apart by id.
        int i = v.getId();
        if (i == R.id.login_ll_rec_inner) {
            setResult(RESULT_CODE_INNER);
            finish();

        } else if (i == R.id.login_ll_around_you) {
            // A longitude of exactly 0 is taken as "no location". The GPS screen is started for a
            // result, but onActivityResult acts only on code 4, so this screen normally stays open
            // afterwards.
            if (BigObject.longitude == 0) {
                Intent intent = new Intent(this, GpsErrorActivity.class);
                startActivityForResult(intent, RESULT_CODE_PASS_REC);
            } else {
                setResult(RESULT_CODE_AROUND);
                finish();
            }

        } else if (i == R.id.login_ll_interest_same) {
            // No result is set here; finishing waits for InterestSelectActivity to report back.
            Intent intent = new Intent(this, InterestSelectActivity.class);
            startActivityForResult(intent, RESULT_CODE_INTEREST);

        } else if (i == R.id.login_tv_pass_rec) {
            setResult(RESULT_CODE_PASS_REC);
            finish();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 14392, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 14392, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 4 is handled, whichever child returned it. The child's Intent is
        // forwarded unchanged. Any other code, such as a cancel, leaves this screen open.
        if (resultCode == RESULT_CODE_INTEREST) {
            setResult(RESULT_CODE_INTEREST, data);
            finish();
        }
    }
}
