/*
 * Shows a guide screen whose confirm button routes to the "usercenter/setnotice" page. Its text
 * and analytics events are chosen by the boolean "paster" intent extra. onCreate reads that extra
 * before initViews, which uses it to pick the text. onCreate then clears the showReopenNoticeGuide
 * setting and saves it. onStart wires the two buttons to onClick: cancel just finishes, while
 * confirm logs an event, routes on and finishes.
 */
package com.bellaza.infashion.lib.share.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReopenNoticeGuideActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copied from the "paster" extra in onCreate and false when the extra is absent. It selects
     * both the text source and the analytics event names in initViews and gotoConfirm.
     */
    private boolean mHavePaster;

    private TextView mTvContent;

    private View mVCancel;
    private View mVConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11387, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11387, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);

            mHavePaster = getIntent().getBooleanExtra("paster", false);

            // initViews must run after mHavePaster is read, since it branches on that flag.
            initViews();

            // The flag is cleared as soon as this screen is created, whichever button the user
            // later taps, and saveSettingDataToSp persists the change.
            LoginPrefs.getInstance(this).getSettingData().showReopenNoticeGuide = false;
            LoginPrefs.getInstance(this).saveSettingDataToSp();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11388, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11388, new Class[0], Void.TYPE);
        } else {
            setContentView(R.layout.business_reopen_notice_guide_dialog);

            mTvContent = (TextView) findViewById(R.id.tv_reopen_notice_guide_content);
            mVCancel = findViewById(R.id.tv_reopen_notice_guide_cancel);
            mVConfirm = findViewById(R.id.tv_reopen_notice_guide_confirm);

            // Any exception while reading the nested initial-data text, such as a null link along
            // the chain, is printed. The content view then keeps its layout text.
            try {
                String text = "";

                if (mHavePaster) {
                    StatisticsUtil.Umeng.onEvent(this, R.string.um_publishPaster_newspushGuide20);

                    text = LoginPrefs.getInstance(this).getInitialData().close_text.usepaster.in;

                } else {
                    StatisticsUtil.Umeng.onEvent(this, R.string.um_publish_newspushGuide20);

                    text = LoginPrefs.getInstance(this).getInitialData().close_text.publish.in;
                }

                // Null or empty text leaves the layout's default content.
                if (!TextUtils.isEmpty(text)) {
                    String initText = "";
                    // Only text containing "||" is rewritten: each "||" and each literal backslash
                    // followed by n becomes a line break. So A||B\nC, written with a real
                    // backslash, shows as three lines A, B and C. Text without "||" is shown as
                    // is, backslash sequences included.
                    if (text.contains("||")) {
                        initText = text.replace("||", "\n");
                        initText = initText.replace("\\n", "\n");
                    } else {
                        initText = text;
                    }
                    mTvContent.setText(initText);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11389, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11389, new Class[0], Void.TYPE);
        } else {
            super.onStart();

            // Listeners are set here rather than in onCreate, so they are reassigned on every
            // start; the views already exist because initViews ran in onCreate.
            setListeners();
        }
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11390, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11390, new Class[0], Void.TYPE);
        } else {
            mVCancel.setOnClickListener(this);
            mVConfirm.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11391, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11391, new Class[]{View.class}, Void.TYPE);
        } else {
            // Dispatch is by view id; a click from any other view does nothing.
            int i = v.getId();
            if (i == R.id.tv_reopen_notice_guide_cancel) {
                gotoCancel();

            } else if (i == R.id.tv_reopen_notice_guide_confirm) {
                gotoConfirm();

            }
        }
    }

    private void gotoCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11392, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11392, new Class[0], Void.TYPE);
        } else {
            finish();
        }
    }

    private void gotoConfirm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11393, new Class[0], Void.TYPE);
        } else {
            // The click event pairs with the display event that initViews logged for the same
            // mHavePaster value.
            if (mHavePaster) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_publishPaster_newspushGuide_click20);
            } else {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_publish_newspushGuide_click20);
            }

            Router.toActivity(this, "usercenter/setnotice");

            finish();
        }
    }

}
