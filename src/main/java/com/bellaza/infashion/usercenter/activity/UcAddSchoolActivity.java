/*
 * Lets the user set one school and entry year for a chosen level and saves them into the stored
 * user-center education data. The "school_type" extra picks the level (1 primary, 2 junior, 3
 * senior, 4 university, 5 secondary), and initView preloads that level's first stored entry into
 * two text views. Tapping the school row opens a search fragment, whose result comes back through
 * the UcSearchSchoolEvent handler; tapping the time row opens a year wheel dialog that initView
 * builds once. The title bar's right button checks both texts, replaces that level's list with the
 * single item, flags it for upload, saves and closes.
 */
package com.bellaza.infashion.usercenter.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.wheelview.ArrayWheelAdapter;
import com.bellaza.infashion.lib.widget.wheelview.OnWheelScrollListener;
import com.bellaza.infashion.lib.widget.wheelview.WheelView;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanDataSchool;
import com.bellaza.infashion.usercenter.bean.BeanItemSchool;
import com.bellaza.infashion.usercenter.event.UcSearchSchoolEvent;
import com.bellaza.infashion.usercenter.fragment.UcSchoolSearchFragment;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.lib.in.delegate.view.InTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each method first asks PatchProxy whether a replacement is registered under its numeric key; if
 * so the call is forwarded there and the body in the else branch is skipped.
 */
public class UcAddSchoolActivity extends UserCenterBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Level code from the intent, 0 when the extra is missing; 0 matches no branch, so nothing is
     * preloaded and no list is changed on save.
     */
    private int mType;
    private InTitleBar mInTitleBar;
    private RelativeLayout mRlAddTime;
    private TextView mTvAddSchool;
    private TextView mTvAddTime;
    private RelativeLayout mRlSelect;
    private AlertDialog.Builder mYearBuilder;
    private AlertDialog mYearDialog;
    /**
     * Year currently under the wheel, kept in step by the scroll listener and read by the confirm
     * button.
     */
    private String mSelectYear;
    /**
     * Sixty consecutive years whose index 29 is the current year, e.g. 1995 to 2054 when built in
     * 2024.
     */
    private String[] years;
    private BeanDataSchool mBeanDataSchool;
    /**
     * Starts as a fresh empty item so a level with no stored entry can still be filled in and
     * saved.
     */
    private BeanItemSchool mBeanItemSchool = new BeanItemSchool();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21285, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21285, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21286, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21286, new Class[0], Void.TYPE);
        } else {
            // Read before initView runs, which branches on this value to preload the matching
            // list.
            mType = getIntent().getIntExtra("school_type", 0);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21287, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21287, new Class[0], Void.TYPE);
        } else {
            setContentView(R.layout.uc_activity_addschool);
            mInTitleBar = (InTitleBar) findViewById(R.id.uc_addschool_title_bar);
            mTvAddSchool = (TextView) findViewById(R.id.uc_addschool_text);
            mRlAddTime = (RelativeLayout) findViewById(R.id.uc_addschool_time_rl);
            mTvAddTime = (TextView) findViewById(R.id.uc_addschool_time_text);
            mRlSelect = (RelativeLayout) findViewById(R.id.uc_addschool_rl_school);
            mRlSelect.setOnClickListener(this);
            // The item below is taken from the stored list by reference, so edits to
            // mBeanItemSchool act on that entry until a new school is picked.
            mBeanDataSchool = UserCenterInfo.get(this).getUserCenterInfo().userCenter.education;
            // Only the first entry of the level's list is shown and edited; an empty list leaves
            // the fresh item in place.
            if (mType == 4) {
                if (mBeanDataSchool.university.size() != 0) mBeanItemSchool = mBeanDataSchool.university.get(0);
            } else if (mType == 3) {
                if (mBeanDataSchool.senior.size() != 0) mBeanItemSchool = mBeanDataSchool.senior.get(0);
            } else if (mType == 2) {
                if (mBeanDataSchool.junior.size() != 0) mBeanItemSchool = mBeanDataSchool.junior.get(0);
            } else if (mType == 1) {
                if (mBeanDataSchool.primary.size() != 0) mBeanItemSchool = mBeanDataSchool.primary.get(0);
            } else if (mType == 5) {//中学
                if (mBeanDataSchool.secondary.size() != 0) mBeanItemSchool = mBeanDataSchool.secondary.get(0);
            }
            // get(0) can hand back a null list entry, so the texts are only set when an item is
            // present.
            if (mBeanItemSchool != null) {
                mTvAddSchool.setText(mBeanItemSchool.name);
                mTvAddTime.setText(mBeanItemSchool.year);
            }
            // Range is current year minus 29 up to plus 30, which puts the current year at index
            // 29 where the dialog starts.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            years = new String[60];
            for (int i = 0; i < 60; i++) {
                years[i] = String.valueOf((year - 29) + i);
            }
            // Must run after the years array is filled, since the dialog's adapter and default
            // selection read from it.
            initYearDialog();
        }
    }

    public void initYearDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21288, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21288, new Class[0], Void.TYPE);
        } else {
            mYearBuilder = new AlertDialog.Builder(this);
            View dialogLayout = LayoutInflater.from(this).inflate(R.layout.uc_dialog_wheel_select_year, null);
            mYearBuilder.setTitle("选择年份");
            mYearBuilder.setView(dialogLayout);
            final WheelView wheelViewYear = (WheelView) dialogLayout.findViewById(R.id.uc_wheel_year);
            // Five rows are shown at a time, so the default selection sits in the middle of a full
            // window.
            wheelViewYear.setVisibleItems(5);
            wheelViewYear.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    if (PatchProxy.isSupport(new Object[]{wheel}, this, changeQuickRedirect, false, 21293, new Class[]{WheelView.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{wheel}, this, changeQuickRedirect, false, 21293, new Class[]{WheelView.class}, Void.TYPE);
                    } else {
                        // The wheel index maps straight into the years array, so the adapter and
                        // this lookup must use the same array.
                        int curYear = wheel.getCurrentItem();
                        mSelectYear = years[curYear];
                    }
                }
            });
            mYearBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 21294, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 21294, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            mYearBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 21295, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 21295, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                    } else {
                        // Future years are refused with a toast and the dialog stays up; for
                        // example in 2024 picking 2030 is rejected while 2024 or earlier is
                        // written to the time text.
                        if (Integer.parseInt(mSelectYear) > Calendar.getInstance().get(Calendar.YEAR)) {
                            toastShort("不能超过当前的日期");
                        } else {
                            mTvAddTime.setText(mSelectYear);
                            dialog.dismiss();
                        }
                    }
                }
            });
            mYearDialog = mYearBuilder.create();
            wheelViewYear.setAdapter(new ArrayWheelAdapter<String>(years));
            // Start on index 29, the current year, and seed mSelectYear to match, so pressing
            // confirm without scrolling gives this year.
            wheelViewYear.setCurrentItem(29);
            mSelectYear = years[29];
        }
    }

    @Override
    public void setDataToView() {
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21289, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21289, new Class[0], Void.TYPE);
        } else {
            // The title bar's right button is handled in onClick under intitlebar_right_tv.
            mInTitleBar.setRightClickListener(this);
            mRlAddTime.setOnClickListener(this);
        }
    }

    /**
     * 比较日期：早于今天返回true，否则（或解析失败）返回false
     */
    public static boolean compareDate(String date1) {
        if (PatchProxy.isSupport(new Object[]{date1}, null, changeQuickRedirect, true, 21290, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{date1}, null, changeQuickRedirect, true, 21290, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            Calendar nowCal = Calendar.getInstance();
            String nowTime = nowCal.get(Calendar.YEAR) + "-" + (nowCal.get(Calendar.MONTH) + 1) + "-" + nowCal.get(Calendar.DATE);
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dt1 = df.parse(date1);
                Date dt2 = df.parse(nowTime);
                if (dt1.getTime() > dt2.getTime()) {
                    return false;
                }
                if (dt1.getTime() < dt2.getTime()) {
                    return true;
                }
                if (dt1.getTime() == dt2.getTime()) {
                    return false;
                }
            } catch (Exception exception) {
                // A parse failure, such as text that does not match the year-month-day pattern,
                // falls through to the false return below.
                exception.printStackTrace();
            }
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 21291, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 21291, new Class[]{View.class}, Void.TYPE);
        } else {
            int id = view.getId();
            if (id == R.id.uc_addschool_rl_school) {
                // The search fragment gets the level code and later reports the picked school
                // through UcSearchSchoolEvent.
                replaceFragment(UcSchoolSearchFragment.newInstance(mType));
            } else if (id == R.id.uc_addschool_time_rl) {
                // Built in initView, so the dialog is only missing if that body was skipped.
                if (mYearDialog != null) {
                    mYearDialog.show();
                }
            } else if (id == R.id.intitlebar_right_tv) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_editprofile_school_finish_20);
                // Name and year are taken from what is on screen, so changes from the search event
                // and the year dialog both reach the saved item.
                mBeanItemSchool.name = mTvAddSchool.getText().toString();
                mBeanItemSchool.year = mTvAddTime.getText().toString();
                if (TextUtils.isEmpty(mBeanItemSchool.name)) {
                    toastShort("学校名称不能为空");
                } else if (TextUtils.isEmpty(mBeanItemSchool.year)) {
                    toastShort("入学年份不能为空");
                } else {
                    // Each level's list is cleared and then given only this one item, so after
                    // saving a level holds exactly one school.
                    if (mType == 4) {
                        mBeanDataSchool.university.clear();
                        mBeanDataSchool.university.add(mBeanItemSchool);
                    } else if (mType == 3) {
                        mBeanDataSchool.senior.clear();
                        mBeanDataSchool.senior.add(0, mBeanItemSchool);
                    } else if (mType == 2) {
                        mBeanDataSchool.junior.clear();
                        mBeanDataSchool.junior.add(0, mBeanItemSchool);
                    } else if (mType == 1) {
                        mBeanDataSchool.primary.clear();
                        mBeanDataSchool.primary.add(0, mBeanItemSchool);
                    } else if (mType == 5) {//中学
                        mBeanDataSchool.secondary.clear();
                        mBeanDataSchool.secondary.add(0, mBeanItemSchool);
                    }
                    // Set before the save call so the flag is part of what gets persisted, and
                    // finish() only runs after both.
                    UserCenterInfo.get(this).getUserCenterInfo().userCenter.education = mBeanDataSchool;
                    UserCenterInfo.get(this).getUserCenterInfo().ifNeedUploadSchool = true;
                    UserCenterInfo.get(this).saveDataToPreferences();
                    finish();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UcSearchSchoolEvent ucSearchSchoolEvent) {
        if (PatchProxy.isSupport(new Object[]{ucSearchSchoolEvent}, this, changeQuickRedirect, false, 21292, new Class[]{UcSearchSchoolEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ucSearchSchoolEvent}, this, changeQuickRedirect, false, 21292, new Class[]{UcSearchSchoolEvent.class}, Void.TYPE);
        } else {
            // A new item replaces the one preloaded from the stored list, so the stored entry is
            // no longer edited in place; only the id and the on-screen name are set here, and the
            // year still comes from the time text on save.
            mBeanItemSchool = new BeanItemSchool();
            mBeanItemSchool.id = ucSearchSchoolEvent.mBeanDataSearchSchool.id;
            mTvAddSchool.setText(ucSearchSchoolEvent.mBeanDataSearchSchool.name);
        }
    }
}
