/*
 * Adds, edits or deletes one work-history entry (company, industry, start and end year) in the
 * work list held by UserCenterInfo. initView relies on mPosition already being set by initMembers,
 * where -1 means a new entry. initView then prefills an existing entry, builds the year arrays,
 * creates both picker dialogs and requests industry lists from the server. The wheel listeners
 * record a choice when scrolling stops, and each dialog's confirm button copies that choice into
 * the form. The title-bar confirm checks the form, writes the entry into the shared list, marks it
 * for upload, saves to preferences and finishes.
 */
package com.bellaza.infashion.usercenter.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.wheelview.ArrayWheelAdapter;
import com.bellaza.infashion.lib.widget.wheelview.OnWheelScrollListener;
import com.bellaza.infashion.lib.widget.wheelview.WheelView;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseUserIndustry;
import com.bellaza.infashion.usercenter.bean.BeanDataWork;
import com.bellaza.infashion.usercenter.bean.BeanItemUserIndustry;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.lib.in.delegate.view.InTitleBar;

import java.util.Calendar;
import java.util.List;

/**
 * @描述 添加工作Activity
 */
public class UcAddWorkActivity extends UserCenterBaseActivity {

    //标题
    private InTitleBar mInTitleBar;
    //公司
    private EditText mEtAddWorkCompany;
    //工作类型
    private TextView mTvAddWorkJob;
    //工作时间
    private TextView mTvAddWorkTime;
    //删除工作经历
    private TextView mTvDeleteWork;
    //工作类型Layout
    private RelativeLayout mRlAddWorkJob;
    //工作时间Layout
    private RelativeLayout mRlAddWorkTime;
    //修改时position位置
    private int mPosition = -1;
    //开始时间
    private String[] mStartyears;
    //结束时间
    private String[] mEndyears;
    //选中年
    private String mSelectStartYear;
    /**
     * Holds the chosen end year as a string, taken from mEndyears or from the stored entry, and
     * parsed as an int only when the year dialog is confirmed.
     */
    private String mSelectEndYear;
    //时间dialog builder
    private AlertDialog.Builder mYearBuilder;
    //时间dialog
    private AlertDialog mYearDialog;
    //WorkBean
    private BeanDataWork mBeanDataWork;
    //工作类型
    private WheelView mJobWheelView;
    //工作大类
    private WheelView mJobTypeWheelView;
    //工作dialogBuilder
    private AlertDialog.Builder mJobBuilder;
    //工作dialog
    private AlertDialog mJobDialog;
    //工作职业大类
    private List<BeanItemUserIndustry> mJobType;
    //工作职业
    private List<BeanItemUserIndustry> mJob;
    //选中的工作
    private String mSelectJob = "";
    //选中的工作类型
    private String mSelectJobType = "";
    //选中的工作大类
    private String mSelectJobTypeCode = "01";
    //选中的工作code
    private String mSelectJobCode;
    //是否在对话框中重新选择了工作
    private boolean mJobChanged;

    /**
     * Adds nothing to the base class; setup is done in the initMembers, initView and setListeners
     * overrides below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Dispatches on the clicked view id: title-bar back, title-bar confirm, the job row, the time
     * row and the delete text.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.intitlebar_left_iv) //返回
        {
            goToFinish();
        } else if (viewId == R.id.intitlebar_right_tv) {//完成

            // Saving stops with a toast if the company is empty, or if the job row is empty or
            // still shows the literal "请选择行业".
            if (TextUtils.isEmpty(mEtAddWorkCompany.getText().toString())) {
                Toast.makeText(this, "公司名称不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(mTvAddWorkJob.getText().toString()) || ("请选择行业").equals(mTvAddWorkJob.getText().toString())) {
                Toast.makeText(this, "行业不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            StatisticsUtil.Umeng.onEvent(this, R.string.um_editprofile_work_finish_20);
            BeanDataWork beanDataWork = new BeanDataWork();
            if (!TextUtils.isEmpty(mEtAddWorkCompany.getText().toString())) {
                beanDataWork.company = mEtAddWorkCompany.getText().toString();
            }
            if (!TextUtils.isEmpty(mTvAddWorkJob.getText().toString())) {
                // An existing entry whose job was not chosen again keeps its stored value; otherwise
                // stores the category and job joined by one space, and the edit screen splits on the
                // first space to recover the job.
                if (!mJobChanged && mBeanDataWork != null && !TextUtils.isEmpty(mBeanDataWork.industry)) {
                    beanDataWork.industry = mBeanDataWork.industry;
                } else {
                    beanDataWork.industry = mSelectJobType + " " + mTvAddWorkJob.getText().toString();
                }
            }
            // The years are taken straight from the fields that the scroll listeners set, so a
            // year that was scrolled to in a cancelled dialog is still saved; a new entry whose
            // dialog was never touched saves the current year for both ends.
            beanDataWork.begin_year = mSelectStartYear;
            beanDataWork.end_year = mSelectEndYear;
            // With -1 the entry is appended. Otherwise the entry at mPosition is removed and the
            // new one is inserted at that same index, so an edit at position 2 of a four-item list
            // stays at position 2.
            if (mPosition == -1) //添加
            {
                UserCenterInfo.get(this).getUserCenterInfo().userCenter.work.add(beanDataWork);
            } else//修改
            {
                UserCenterInfo.get(this).getUserCenterInfo().userCenter.work.remove(mPosition);
                UserCenterInfo.get(this).getUserCenterInfo().userCenter.work.add(mPosition, beanDataWork);
            }
            // The upload flag is set before saving, so the stored data keeps the pending upload.
            UserCenterInfo.get(this).getUserCenterInfo().ifNeedUploadWork = true;
            UserCenterInfo.get(this).saveDataToPreferences();
            goToFinish();

        } else if (viewId == R.id.uc_addwork_rl_job) //工作类型选择
        {

            // The dialogs are built once in initView and reused, so their wheels keep their last
            // positions between openings.
            if (mJobDialog != null) {
                mJobDialog.show();
            }
        } else if (viewId == R.id.uc_addwork_rl_time) //时间
        {
            if (mYearDialog != null) {
                mYearDialog.show();
            }
        } else if (viewId == R.id.uc_addWork_delete) //删除
        {
            // Deleting an entry that was never saved only closes the screen; an existing entry is
            // removed by index, marked for upload and persisted.
            if (mPosition == -1) {
                goToFinish();
            } else {
                UserCenterInfo.get(this).getUserCenterInfo().ifNeedUploadWork = true;
                UserCenterInfo.get(this).getUserCenterInfo().userCenter.work.remove(mPosition);
                UserCenterInfo.get(this).saveDataToPreferences();
                goToFinish();
            }
        }
    }

    /**
     * Every exit path (back, save and both delete branches) returns result code 200.
     */
    private void goToFinish() {
        setResult(200);
        finish();
    }

    /**
     * Linear search for an exact string match. When nothing matches it returns 29, the index of
     * the current year in the arrays built by initView, so a stored year outside the 60-year range
     * opens at the current year.
     */
    private int indexOfYear(String[] years, String value) {
        for (int i = 0; i < years.length; i++) {
            if (years[i].equals(value)) {
                return i;
            }
        }
        return 29;
    }

    @Override
    public void initMembers() {
        // Any value other than -1 must be a valid index into the work list, because initView reads
        // the entry with get.
        mPosition = getIntent().getIntExtra("param_index", -1);
    }

    @Override
    public void initView() {
        setContentView(R.layout.uc_activity_addwork);
        mInTitleBar = (InTitleBar) findViewById(R.id.uc_addwork_title_bar);
        mRlAddWorkJob = (RelativeLayout) findViewById(R.id.uc_addwork_rl_job);
        mRlAddWorkTime = (RelativeLayout) findViewById(R.id.uc_addwork_rl_time);
        mTvAddWorkTime = (TextView) findViewById(R.id.uc_addwork_time);
        mTvAddWorkJob = (TextView) findViewById(R.id.uc_addwork_job);
        mEtAddWorkCompany = (EditText) findViewById(R.id.uc_addwork_company);
        mTvDeleteWork = (TextView) findViewById(R.id.uc_addWork_delete);
        // In edit mode the selected years are set here, before initYearDialog runs, so the dialog
        // keeps them instead of falling back to the current year.
        if (mPosition != -1) {
            mBeanDataWork = UserCenterInfo.get(this).getUserCenterInfo().userCenter.work.get(mPosition);
            mSelectEndYear = mBeanDataWork.end_year;
            mSelectStartYear = mBeanDataWork.begin_year;
            if (!TextUtils.isEmpty(mBeanDataWork.industry)) {
                // Everything after the first space is shown, so a category name containing spaces
                // leaves part of it in the job shown here.
                String[] temp = mBeanDataWork.industry.split(" ", 2);
                // A value without a space is shown whole.
                if (temp.length > 1) {
                    mTvAddWorkJob.setText(temp[1]);
                } else {
                    mTvAddWorkJob.setText(mBeanDataWork.industry);
                }

            }
            mEtAddWorkCompany.setText(mBeanDataWork.company);
            mTvAddWorkTime.setText(mSelectStartYear + "-" + mSelectEndYear);
        }

        // Both arrays hold the same 60 years, from the current year minus 29 at index 0 to the
        // current year plus 30 at index 59, so index 29 is the current year.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        mStartyears = new String[60];
        mEndyears = new String[60];
        for (int i = 0; i < 60; i++) {
            mStartyears[i] = String.valueOf(year - 29 + i);
            mEndyears[i] = String.valueOf(year - 29 + i);
        }
        //初始化年份
        initYearDialog();
        //初始化工作
        initJobDialog();
        //获得职业
        getIndustryTask();
    }

    @Override
    public void setDataToView() {
    }

    @Override
    public void setListeners() {
        mInTitleBar.setLeftClickListener(this);
        mInTitleBar.setRightClickListener(this);
        mRlAddWorkJob.setOnClickListener(this);
        mRlAddWorkTime.setOnClickListener(this);
        mTvDeleteWork.setOnClickListener(this);

    }

    private void getIndustryTask() {
        // Asks for the industry lists of the category in mSelectJobTypeCode; the response carries
        // the category list and the job list for that category.
        HttpLauncher load = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/user/industry");
        load.putParam("class", mSelectJobTypeCode);
        load.excute(BeanBaseUserIndustry.class);
        load.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                BeanBaseUserIndustry beanBaseUserIndustry = (BeanBaseUserIndustry) response;
                // If the response is unsuccessful, or the request fails, the lists and wheels keep
                // whatever they already held.
                if (beanBaseUserIndustry.succ) {
                    mJobType = beanBaseUserIndustry.data.classData;
                    mJob = beanBaseUserIndustry.data.subclassData;
                    setJobWheelViewAdapter();
                }
            }

            @Override
            public void doFailure(int statusCode, String errorMsg) {

            }
        });
    }

    /**
     * 年份的对话框
     */
    private void initYearDialog() {
        mYearBuilder = new AlertDialog.Builder(this);
        View year_view = LayoutInflater.from(this).inflate(R.layout.uc_dialog_wheel_work_selectyear, null);
        mYearBuilder.setTitle("选择年份");
        mYearBuilder.setView(year_view);
        final WheelView startYear_wheel = (WheelView) year_view.findViewById(R.id.uc_wheel_startyear);
        final WheelView endYear_wheel = (WheelView) year_view.findViewById(R.id.uc_wheel_endyear);
        startYear_wheel.setVisibleItems(5);
        endYear_wheel.setVisibleItems(5);
        // The listeners only record the year under the wheel; nothing reaches the form until the
        // positive button is pressed.
        endYear_wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int pos = wheel.getCurrentItem();
                mSelectEndYear = mEndyears[pos];
            }
        });
        startYear_wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int pos = wheel.getCurrentItem();
                mSelectStartYear = mStartyears[pos];
            }
        });
        mYearBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        mYearBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Equal years are accepted. Only a start later than the end shows the toast, and
                // then the time-row text is left unchanged.
                int startyear = Integer.parseInt(mSelectStartYear);
                int endyear = Integer.parseInt(mSelectEndYear);
                if (startyear > endyear) {
                    Toast.makeText(UcAddWorkActivity.this, "开始年份应该小于结束时间", 2000).show();
                    return;
                } else {
                    mTvAddWorkTime.setText(mSelectStartYear + "-" + mSelectEndYear);
                    dialog.dismiss();
                }
            }
        });
        mYearDialog = mYearBuilder.create();

        startYear_wheel.setAdapter(new ArrayWheelAdapter<String>(mStartyears, 10));// 设置"年"的显示数据
        // 修改已有工作时保留其原有年份
        if (TextUtils.isEmpty(mSelectStartYear) || TextUtils.isEmpty(mSelectEndYear)) {
            // A new entry starts both ends at index 29, the current year.
            mSelectEndYear = mEndyears[29];
            mSelectStartYear = mStartyears[29];
        }
        // Opens at the selected year when it is in range, otherwise at index 29, the current year.
        startYear_wheel.setCurrentItem(indexOfYear(mStartyears, mSelectStartYear));// 初始化时显示的数据

        endYear_wheel.setAdapter(new ArrayWheelAdapter<String>(mEndyears, 10));
        // The end wheel is positioned the same way; a stored end year outside the range also opens
        // at the current year.
        endYear_wheel.setCurrentItem(indexOfYear(mEndyears, mSelectEndYear));// 初始化时显示的数据
    }

    /**
     * 工作的对话框  职业 工作
     */
    private void initJobDialog() {
        mJobBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.uc_choose_job_layout, null);
        mJobBuilder.setTitle("选择职业");
        mJobBuilder.setView(view);
        mJobTypeWheelView = (WheelView) view.findViewById(R.id.uc_job_type);
        mJobWheelView = (WheelView) view.findViewById(R.id.uc_job);
        mJobTypeWheelView.setVisibleItems(5);
        mJobWheelView.setVisibleItems(5);
        mJobTypeWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Stopping on a category records its name and id and fetches that category's jobs;
                // the response then resets the job wheel to its first item.
                int pos = wheel.getCurrentItem();
                mSelectJobType = mJobType.get(pos).name;
                mSelectJobTypeCode = mJobType.get(pos).id;
                getIndustryTask();
            }
        });
        mJobWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The job is kept only in memory until the dialog is confirmed; its id is stored
                // in mSelectJobCode but is not written into the saved entry.
                int pos = wheel.getCurrentItem();
                mSelectJob = mJob.get(pos).name;
                mSelectJobCode = mJob.get(pos).id;
            }
        });
        mJobBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mJobBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Before any successful load mSelectJob is still "", so confirming writes empty
                // text, which the save check then rejects. After a load, confirming without
                // scrolling the job wheel picks the first job.
                mTvAddWorkJob.setText(mSelectJob);
                // Setting this flag makes the save rebuild the industry string from the category
                // and job instead of keeping the stored one.
                mJobChanged = true;
                dialog.dismiss();
            }
        });
        mJobDialog = mJobBuilder.create();
    }

    //修改  工作wheel的adapter
    private void setJobWheelViewAdapter() {
        // Wheel adapters take string arrays, so the names are copied out of the lists in order,
        // keeping wheel index i aligned with list index i.
        String[] jobTypeNames = new String[mJobType.size()];
        String[] jobNames = new String[mJob.size()];
        for (int i = 0; i < mJobType.size(); i++) {
            jobTypeNames[i] = mJobType.get(i).name;
        }
        for (int i = 0; i < mJob.size(); i++) {
            jobNames[i] = mJob.get(i).name;
        }
        mJobTypeWheelView.setAdapter(new ArrayWheelAdapter<String>(jobTypeNames, 10));
        // The category whose id equals mSelectJobTypeCode is highlighted, so the first load marks
        // category "01" if it is present. If no id matches, setCurrentItem is not called.
        for (int i = 0; i < mJobType.size(); i++) {
            if (TextUtils.equals(mJobType.get(i).id, mSelectJobTypeCode)) {
                mJobTypeWheelView.setCurrentItem(i);
            }
        }
        mJobWheelView.setAdapter(new ArrayWheelAdapter<String>(jobNames, 10));
        mJobWheelView.setCurrentItem(0);
        // The category name is read back from the wheel's current item, and the job is reset to
        // index 0 to match the new job list, so both stay consistent with what the wheels show.
        mSelectJobType = mJobType.get(mJobTypeWheelView.getCurrentItem()).name;
        mSelectJob = mJob.get(0).name;
    }
}
