/*
 * Lets a user pick a gender and send it to the server, while a line of text shows two figures that
 * drift every 500 ms. On create, the saved login data picks the checked radio button, the saved
 * initial data fills mNum, and setGenderNum starts a loop on mHandler that posts itself again.
 * Toggling the group restyles the screen through onGenderChanged. Tapping the enter view opens
 * SexSelectDialog, whose confirm button posts the gender with HttpLauncher. The shared listener
 * saves the gender to LoginPrefs and finishes the activity only when the reply reports success.
 */
package com.bellaza.infashion.login.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.login.BeanDataDigits;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.bean.BeanCommon;
import com.bellaza.infashion.login.widget.SexSelectDialog;

import java.util.Random;

/**
 * 选择性别
 */
public class GenderSelectActivity extends BaseActivity {

    private RadioGroup mRgGender;
    private TextView mTvPeopleNum;
    private TextView mTvWelcome;
    private TextView mTvIn;
    private RadioButton mRbMale;
    private RadioButton mRbFemale;
    private ImageView mIvBgFemale;
    private ImageView mIvBgMale;
    private Handler mHandler = new Handler();
    /**
     * Each run calls setGenderNum, which posts this same runnable again after 500 ms, so it keeps
     * looping until onDestroy clears the handler queue.
     */
    private Runnable mRunableGenderNum = new Runnable() {
        @Override
        public void run() {
            setGenderNum();
        }
    };
    private int[] mNum;//0：女基数，1：男基数，2：女波动范围，3：男波动范围，4：增长概率（百分比）
    private Random mRandom = new Random();
    ShowSthUtil mShowSthUtil;

    /**
     * Starts as the saved gender and is set to "女" or "男" from the checked button on confirm; it
     * is written back to LoginPrefs only after a successful reply.
     */
    private String mGender;
    private BeanLoginData mBeanLoginData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_gender_select);

        initView();
        initMenber();
        initListerner();
    }

    @Override
    public void onDestroy() {
        // Queued runnables are dropped before the handler is cleared, so mRunableGenderNum cannot
        // run after destroy and call postDelayed on a null handler.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

    private void initView() {
        mRgGender = (RadioGroup) findViewById(R.id.login_rg_gender);
        mTvPeopleNum = (TextView) findViewById(R.id.login_tv_people_num);
        mTvWelcome = (TextView) findViewById(R.id.login_tv_welcomeback);
        mTvIn = (TextView) findViewById(R.id.login_tv_in);
        mIvBgFemale = (ImageView) findViewById(R.id.login_iv_bg_female);
        mIvBgMale = (ImageView) findViewById(R.id.login_iv_bg_male);
        mRbFemale = (RadioButton) findViewById(R.id.login_rb_female);
        mRbMale = (RadioButton) findViewById(R.id.login_rb_male);

    }

    private void initMenber() {
        mBeanLoginData = LoginPrefs.getInstance(this).getLoginData();
        mGender = mBeanLoginData.gender;
        // The listener is attached later in onCreate, so checking a button here fires nothing and
        // onGenderChanged must be called directly; the male branch applies no restyling. mNum is
        // still null at this point, so the text shows 0 and 0 until setGenderNum redraws it right
        // after.
        if ("女".equals(mBeanLoginData.gender)) {
            mRgGender.check(R.id.login_rb_female);
            onGenderChanged(false);
        } else {
            mRgGender.check(R.id.login_rb_male);
        }
        initNum();
        setGenderNum();
    }

    private void initListerner() {
        mRgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.login_rb_female) {
                    onGenderChanged(false);
                    StatisticsUtil.Umeng.onEvent(R.string.um_login_gender_woman);

                } else {
                    onGenderChanged(true);
                    StatisticsUtil.Umeng.onEvent(R.string.um_login_gender_man);
                }
            }
        });

        mTvIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mRbFemale.isChecked()) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_login_enter_woman);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_login_enter_man);
                }
                // The last argument is true when the male button is checked.
                final SexSelectDialog dialog = new SexSelectDialog(GenderSelectActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen,
                        (mRgGender.getCheckedRadioButtonId() == R.id.login_rb_male));
                dialog.setOnItemConfirm(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showLoadingDialog();
                        HttpCore core = new HttpLauncher(GenderSelectActivity.this, 1, Global.ip, "client/user/updategender");
                        // The gender is read from the group at confirm time, not from the state
                        // when the dialog opened.
                        mGender = (mRgGender.getCheckedRadioButtonId() == R.id.login_rb_female) ? "女" : "男";
                        if (mRbFemale.isChecked()) {
                            StatisticsUtil.Umeng.onEvent(R.string.um_login_enter_yes_woman);
                        } else {
                            StatisticsUtil.Umeng.onEvent(R.string.um_login_enter_yes_man);
                        }

                        core.putParam("gender", mGender, false);
                        // The result goes to the shared listener, which hides the loading dialog
                        // shown above.
                        core.setOnCompleteListener(listener);
                        core.excute(BeanCommon.class);
                        dialog.dismiss();
                    }
                });
                dialog.setOnItemCancel(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mRbFemale.isChecked()) {
                            StatisticsUtil.Umeng.onEvent(R.string.um_login_enter_no_woman);
                        } else {
                            StatisticsUtil.Umeng.onEvent(R.string.um_login_enter_no_man);
                        }
                        dialog.dismiss();
                    }
                });
                // Rechoose logs the same event as cancel and also just dismisses the dialog.
                dialog.setOntemRechoose(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mRbFemale.isChecked()) {
                            StatisticsUtil.Umeng.onEvent(R.string.um_login_enter_no_woman);
                        } else {
                            StatisticsUtil.Umeng.onEvent(R.string.um_login_enter_no_man);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * true selects the male look and false the female one. Both branches rebuild the count text at
     * once, so a switch does not wait for the next 500 ms tick; the format string gets the female
     * and male figures as two ints and is parsed as HTML. Only the male background image is
     * animated: it fades in over 200 ms for male and out for female. The label of the unselected
     * button is blanked to three spaces.
     */
    private void onGenderChanged(boolean isOld) {
        if (isOld) {
            String strBoy = String.format(getString(R.string.login_text_hint_share_and_record_live_male), mNum == null ? 0 : mNum[0], mNum == null ? 0 : mNum[1]);
            mTvPeopleNum.setText(Html.fromHtml(strBoy));

            mTvWelcome.setTextAppearance(this, R.style.login_gender_text_color_while);
            mTvIn.setBackgroundColor(Color.parseColor("#484a4e"));
            mRbMale.setText(R.string.login_text_i_am_boy);
            mRbFemale.setText("   ");
            final ObjectAnimator animBgMale = ObjectAnimator.ofFloat(mIvBgMale, "alpha", 0f, 1f);
            animBgMale.setDuration(200);
            animBgMale.start();

        } else {
            String strBoy = String.format(getString(R.string.login_text_hint_share_and_record_live_female), mNum == null ? 0 : mNum[0], mNum == null ? 0 : mNum[1]);
            mTvPeopleNum.setText(Html.fromHtml(strBoy));
            mTvWelcome.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
            mRbMale.setText("   ");
            mRbFemale.setText(R.string.login_text_i_am_girl);
            mTvIn.setBackgroundColor(getResources().getColor(R.color.rcolor_ec584d_100));
            final ObjectAnimator animBgMale = ObjectAnimator.ofFloat(mIvBgMale, "alpha", 1f, 0f);
            animBgMale.setDuration(200);
            animBgMale.start();
        }
    }

    /**
     * Changes the figures through getNum, redraws the text for whichever button is checked, and
     * posts itself again after 500 ms; when mNum is null it shows 0 and 0 once and stops.
     */
    private void setGenderNum() {
        int id = mRgGender.getCheckedRadioButtonId();
        getNum();
        if (id == R.id.login_rb_male) {
            String strBoy = String.format(getString(R.string.login_text_hint_share_and_record_live_male), mNum == null ? 0 : mNum[0], mNum == null ? 0 : mNum[1]);
            mTvPeopleNum.setText(Html.fromHtml(strBoy));
        } else {
            String strGirl = String.format(getString(R.string.login_text_hint_share_and_record_live_female), mNum == null ? 0 : mNum[0], mNum == null ? 0 : mNum[1]);
            mTvPeopleNum.setText(Html.fromHtml(strGirl));
        }
        if (mNum != null) {
            mHandler.postDelayed(mRunableGenderNum, 500);
        }
    };

    /**
     * If the digits bean is null, mNum stays null. If any field fails to parse, including a null
     * string, the whole array is set back to null, so the loop never starts. plusRate is a
     * fraction that is scaled to a percent and truncated; for example "0.5" gives 50.
     */
    private void initNum() {
        BeanDataDigits bean = LoginPrefs.getInstance(this).getInitialData().digits;
        if (bean != null) {
            mNum = new int[5];
            try {
                mNum[0] = Integer.parseInt(bean.base_f);
                mNum[1] = Integer.parseInt(bean.base_m);
                mNum[2] = Integer.parseInt(bean.volatile_f);
                mNum[3] = Integer.parseInt(bean.volatile_m);
                mNum[4] = (int) (Float.parseFloat(bean.plusRate) * 100);
            } catch (Exception e) {
                mNum = null;
            }
        }
    }

    private void getNum() {
        // Both counts change only while the female base and both ranges are above 0, as
        // Random.nextInt needs a positive range.
        if (mNum != null && mNum[0] > 0 && mNum[2] > 0 && mNum[3] > 0) {
            // nextInt(100) yields 0 to 99, so a figure rises with a probability of mNum[4]
            // percent: with 50, the draws 0 to 49 pass, which is an even chance. Each step moves
            // the figure by 0 up to its range minus one; a range of 10 gives 0 to 9.
            if (mNum[4] > mRandom.nextInt(100)) {
                mNum[0] += mRandom.nextInt(mNum[2]);
            } else {
                mNum[0] -= mRandom.nextInt(mNum[2]);
            }
            if (mNum[4] > mRandom.nextInt(100)) {
                mNum[1] += mRandom.nextInt(mNum[3]);
            } else {
                mNum[1] -= mRandom.nextInt(mNum[3]);
            }
        }
    }

    /**
     * Assumes showLoadingDialog ran first, since only that method creates mShowSthUtil; the
     * confirm path always calls it before the request.
     */
    private void hideLoadingDialog() {
        mShowSthUtil.hideLoadingDialog();
    }

    private void showLoadingDialog() {
        // Created lazily once and reused for later requests.
        if (mShowSthUtil == null) {
            mShowSthUtil = new ShowSthUtil(this);
        }
        mShowSthUtil.showLoadingDialog();
    }

    private HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {

        @Override
        public void doSuccess(Object entity) {
            // The reply is cast to BeanCommon, the class passed to excute.
            final BeanCommon temp = (BeanCommon) entity;
            hideLoadingDialog();
            // On failure the activity stays open and shows the server message, or a fallback text
            // when the message is null, so the user can try again.
            if (temp.succ) {
                mBeanLoginData.gender = mGender;
                LoginPrefs.getInstance(GenderSelectActivity.this).setLoginData(mBeanLoginData);
                finish();
            } else {
                String msg = temp.msg;
                if (msg == null) {
                    msg = getString(R.string.login_text_error_unknow);
                }
                ToastUtil.showTextLong(GenderSelectActivity.this, msg);
            }
        }

        @Override
        public void doFailure(int errorCode, String msg) {
            // Once the activity is finishing, the reply is ignored without touching the dialog or
            // showing an error.
            if (isFinishing()) {
                return;
            }
            hideLoadingDialog();
            HttpUtil.handleHttpFalure(GenderSelectActivity.this, errorCode, msg);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key returns false without reaching super.onKeyDown; every other key goes to the
        // base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK)// 屏蔽返回键
        {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
