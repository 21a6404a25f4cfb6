/*
 * Shows the user's schools per education level and sends each level's row to UcAddSchoolActivity
 * for editing. setDataToView reads the education bean from the cached UserCenterInfo profile and
 * puts the first entry's name of each level into its row. It runs again on every onResume, so the
 * rows are refreshed from the cache whenever the screen returns to the front. Leaving by back
 * press or the title bar's right button goes through finishback. finishback picks one "latest"
 * school, returns it to the caller and writes it into the cached profile.
 */
package com.bellaza.infashion.usercenter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanDataSchool;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.lib.in.delegate.view.InTitleBar;

public class UcSchoolActivity extends UserCenterBaseActivity {

    /**
     * Education data from the last setDataToView call; getNewLastSchool reads this snapshot rather
     * than the cache, and treats null as "no school".
     */
    private BeanDataSchool mBeanDataSchool;

    private InTitleBar mInTitleBar;
    //大学
    private RelativeLayout mRlSchoolCollege;
    private TextView mTvSchoolCollege;
    //高中
    private RelativeLayout mRlSchoolSenior;
    private TextView mTvSchoolSenior;
    //初中
    private RelativeLayout mRlSchoolJunior;
    private TextView mTvSchoolJunior;
    //小学
    private RelativeLayout mRlSchoolPrimary;
    private TextView mTvSchoolPrimary;
    //中专
    private TextView mTvSchoolPolytechnic;
    private RelativeLayout mRlSchoolPolytechnic;

    @Override
    public void initMembers() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.uc_activity_school);
        mInTitleBar = (InTitleBar) findViewById(R.id.uc_school_title_bar);

        mRlSchoolCollege = (RelativeLayout) findViewById(R.id.uc_school_daxue);
        mRlSchoolSenior = (RelativeLayout) findViewById(R.id.uc_school_gaozhong);
        mRlSchoolJunior = (RelativeLayout) findViewById(R.id.uc_school_chuzhong);
        mRlSchoolPrimary = (RelativeLayout) findViewById(R.id.uc_school_xiaoxue);

        mTvSchoolCollege = (TextView) findViewById(R.id.uc_daxue_text);
        mTvSchoolSenior = (TextView) findViewById(R.id.uc_gaozhong_text);
        mTvSchoolJunior = (TextView) findViewById(R.id.uc_chuzhong_text);
        mTvSchoolPrimary = (TextView) findViewById(R.id.uc_xiaoxue_text);
        mTvSchoolPolytechnic = (TextView) findViewById(R.id.uc_zhongzhuang_text);

        mRlSchoolPolytechnic = (RelativeLayout) findViewById(R.id.uc_school_zhongzhuang);

    }

    @Override
    public void setDataToView() {
        // The bean is fetched anew each time rather than kept from initView, so changes to the
        // cached profile made while another screen was in front show up here.
        mBeanDataSchool = UserCenterInfo.get(this).getUserCenterInfo().userCenter.education;
        if (mBeanDataSchool != null) {
            // Only the first entry of each list is shown; an empty list leaves the row's current
            // text as it is.
            if (mBeanDataSchool.university.size() != 0) {
                mTvSchoolCollege.setText(mBeanDataSchool.university.get(0).name);
            }
            if (mBeanDataSchool.senior.size() != 0) {
                mTvSchoolSenior.setText(mBeanDataSchool.senior.get(0).name);
            }
            if (mBeanDataSchool.junior.size() != 0) {
                mTvSchoolJunior.setText(mBeanDataSchool.junior.get(0).name);
            }
            if (mBeanDataSchool.primary.size() != 0) {
                mTvSchoolPrimary.setText(mBeanDataSchool.primary.get(0).name);
            }
            if (mBeanDataSchool.secondary.size() != 0) {
                mTvSchoolPolytechnic.setText(mBeanDataSchool.secondary.get(0).name);
            }
        }
    }

    @Override
    public void setListeners() {
        mRlSchoolCollege.setOnClickListener(this);
        mRlSchoolSenior.setOnClickListener(this);
        mRlSchoolJunior.setOnClickListener(this);
        mRlSchoolPrimary.setOnClickListener(this);
        mRlSchoolPolytechnic.setOnClickListener(this);
        mInTitleBar.setRightClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here as well as wherever setDataToView is first called keeps the rows in step
        // with the cache after returning from UcAddSchoolActivity.
        setDataToView();
    }

    @Override
    public void onClick(View v) {
        int viewid = v.getId();
        // Each row opens UcAddSchoolActivity with its own "school_type": college 4, senior 3,
        // junior 2, primary 1, polytechnic 5. The first three rows use request codes 1101 to 1103.
        if (viewid == R.id.uc_school_daxue) {

            StatisticsUtil.Umeng.onEvent(this, R.string.um_editprofile_school_college_20);

            Intent itColle = new Intent();
            itColle.setClass(UcSchoolActivity.this, UcAddSchoolActivity.class);
            itColle.putExtra("school_type", 4);
            startActivityForResult(itColle, 1101);

        } else if (viewid == R.id.uc_school_gaozhong) {

            StatisticsUtil.Umeng.onEvent(this, R.string.um_editprofile_school_highschool_20);

            Intent itSenior = new Intent();
            itSenior.setClass(UcSchoolActivity.this, UcAddSchoolActivity.class);
            itSenior.putExtra("school_type", 3);
            startActivityForResult(itSenior, 1102);

        } else if (viewid == R.id.uc_school_chuzhong) {

            StatisticsUtil.Umeng.onEvent(this, R.string.um_editprofile_school_middleschool_20);

            Intent itJunior = new Intent();
            itJunior.setClass(UcSchoolActivity.this, UcAddSchoolActivity.class);
            itJunior.putExtra("school_type", 2);
            startActivityForResult(itJunior, 1103);

        } else if (viewid == R.id.uc_school_xiaoxue) {

            StatisticsUtil.Umeng.onEvent(this, R.string.um_editprofile_school_primaryschool_20);

            Intent itPrimary = new Intent();
            itPrimary.setClass(UcSchoolActivity.this, UcAddSchoolActivity.class);
            itPrimary.putExtra("school_type", 1);
            // Primary and polytechnic are started with plain startActivity, so unlike the three
            // rows above they carry no request code.
            startActivity(itPrimary);

        } else if (viewid == R.id.intitlebar_right_tv) {
            // The title bar's right button closes the screen the same way as the back key,
            // returning the latest school.
            finishback();
        } else if (viewid == R.id.uc_school_zhongzhuang) {

            StatisticsUtil.Umeng.onEvent(this, R.string.um_editprofile_school_technicalschool_20);

            Intent itZhong = new Intent();
            itZhong.setClass(UcSchoolActivity.this, UcAddSchoolActivity.class);
            itZhong.putExtra("school_type", 5);
            startActivity(itZhong);
        }
    }

    /**
     * Returns the chosen school to the caller with result code 1017 under "school". It also stores
     * the same string as latest_education and persists the cache before finishing, so the caller
     * and later reads of the cache agree.
     */
    private void finishback() {
        String schoolLast = getNewLastSchool();
        Intent itBack = new Intent();
        itBack.putExtra("school", schoolLast);
        setResult(1017, itBack);

        UserCenterInfo.get(UcSchoolActivity.this).getUserCenterInfo().userCenter.latest_education = schoolLast;
        UserCenterInfo.get(UcSchoolActivity.this).saveDataToPreferences();
        finish();
    }

    /**
     * Picks the highest level that has a non-empty first name, checking university, then
     * secondary, senior, junior and primary. For example, with no university, secondary [""] and
     * senior ["X"], the empty secondary name is skipped and "X" is returned. If nothing matches,
     * it returns "".
     */
    private String getNewLastSchool() {

        if (mBeanDataSchool == null) {
            return "";
        }
        if (mBeanDataSchool.university.size() > 0 && !TextUtils.isEmpty(mBeanDataSchool.university.get(0).name)) {
            return mBeanDataSchool.university.get(0).name;
        } else if (mBeanDataSchool.secondary.size() > 0 && !TextUtils.isEmpty(mBeanDataSchool.secondary.get(0).name)) {
            return mBeanDataSchool.secondary.get(0).name;
        } else if (mBeanDataSchool.senior.size() > 0 && !TextUtils.isEmpty(mBeanDataSchool.senior.get(0).name)) {
            return mBeanDataSchool.senior.get(0).name;
        } else if (mBeanDataSchool.junior.size() > 0 && !TextUtils.isEmpty(mBeanDataSchool.junior.get(0).name)) {
            return mBeanDataSchool.junior.get(0).name;
        } else if (mBeanDataSchool.primary.size() > 0 && !TextUtils.isEmpty(mBeanDataSchool.primary.get(0).name)) {
            return mBeanDataSchool.primary.get(0).name;
        } else return "";

    }

    @Override
    public void onBackPressed() {
        // The back key is routed through finishback so that it also sets the result and updates
        // the cache.
        finishback();
    }

}
