/*
 * Lets the user pick a birth date, shows it with its zodiac sign, and hands both back to the
 * calling activity as a result. initView inflates the layout, caches the views and builds one
 * DatePickerDialog preset to today. setDataToView fills the labels from the launching intent's
 * "birthday" and "star" extras, and setListeners routes taps to onClick. Both use the view fields
 * that initView assigns, so initView has to run before them. Each overridden method first asks
 * Robust's PatchProxy whether a patch is installed for it and, if so, runs that instead of its own
 * body.
 */
package com.bellaza.infashion.usercenter.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Calendar;

public class UcBirthdayActivity extends UserCenterBaseActivity {
    /**
     * PatchProxy reads this field to decide whether a method's body is replaced by a patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTvStar;//星象
    private TextView mTvBirthDay;//出生年月日
    private TextView mTvSameBirthday;
    private RelativeLayout mRlBirthday;
    private RelativeLayout mRlStar;
    private Calendar calendar;
    /**
     * These hold today's date, with the month zero-based as Calendar gives it, until a date is
     * picked; after a pick, mMonth holds the picked month one-based, 1 to 12.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    public DatePickerDialog mDatePickerDialog;

    /**
     * Maps a one-based month and day to a zodiac sign name by testing each sign's range in turn,
     * and the first match wins. For example, month 12, day 25 fails every test before the 摩羯座 one
     * and returns it. Pairs that match no range, including any month outside 1 to 12, reach the
     * final return.
     */
    public static String getStarSeat(int month, int day) {
        if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
            return "白羊座";
        }
        if ((month == 4 && day >= 20) || (month == 5 && day <= 20)) {
            return "金牛座";
        }
        if ((month == 5 && day >= 21) || (month == 6 && day <= 21)) {
            return "双子座";
        }
        if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
            return "巨蟹座";
        }
        if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
            return "狮子座";
        }
        if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
            return "处女座";
        }
        if ((month == 9 && day >= 23) || (month == 10 && day <= 23)) {
            return "天秤座";
        }
        if ((month == 10 && day >= 24) || (month == 11 && day <= 22)) {
            return "天蝎座";
        }
        if ((month == 11 && day >= 23) || (month == 12 && day <= 21)) {
            return "射手座";
        }
        // This sign spans the year boundary, so both December and January are tested.
        if ((month == 12 && day >= 22) || (month == 1 && day <= 19)) {
            return "摩羯座";
        }
        if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
            return "水瓶座";
        }
        // With a valid date, only February 19 to March 20 is left to reach here.
        return "双鱼座";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21316, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21316, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void initMembers() {

    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21317, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21317, new Class[0], Void.TYPE);
        } else {
            setContentView(R.layout.uc_activity_birthday);
            mRlBirthday = (RelativeLayout) findViewById(R.id.uc_birth_rl);
            mRlStar = (RelativeLayout) findViewById(R.id.uc_star_rl);
            mTvStar = (TextView) findViewById(R.id.uc_star);
            mTvBirthDay = (TextView) findViewById(R.id.uc_birth_time);
            mTvSameBirthday = (TextView) findViewById(R.id.uc_birthday_same_to);

            mTvSameBirthday.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects for its
            // initial month.
            calendar = Calendar.getInstance();
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);

            // This single dialog is built once and reused by every show call in onClick.
            mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    if (PatchProxy.isSupport(new Object[]{datePicker, new Integer(year), new Integer(month), new Integer(day)}, this, changeQuickRedirect, false, 21321, new Class[]{DatePicker.class, int.class, int.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{datePicker, new Integer(year), new Integer(month), new Integer(day)}, this, changeQuickRedirect, false, 21321, new Class[]{DatePicker.class, int.class, int.class, int.class}, Void.TYPE);
                        return;
                    }

                    mYear = year;
                    // The listener gets a zero-based month. Storing month + 1 gives the calendar
                    // month that getStarSeat and the date string need.
                    mMonth = month + 1;
                    mDay = day;

                    // Builds yyyy-MM-dd with zero padding. For example, year 1995, month 2 (March)
                    // and day 7 give mMonth 3 and "1995-03-07".
                    String sBirthday = year + "-" + (mMonth < 10 ? ("0" + mMonth) : String.valueOf(mMonth)) + "-" + (mDay < 10 ? ("0" + mDay) : String.valueOf(mDay));
                    String sStar = getStarSeat(mMonth, mDay);
                    // The labels and the result change only when UserCenterUtils.compareDate
                    // accepts the string. Otherwise the earlier text stays and a toast is shown.
                    if (UserCenterUtils.compareDate(sBirthday)) {
                        StatisticsUtil.Umeng.onEvent(UcBirthdayActivity.this, R.string.um_editprofile_birthday_finish_20);
                        mTvBirthDay.setText(sBirthday);
                        mTvStar.setText(sStar);

                        Intent data = new Intent();
                        data.putExtra("birthday", sBirthday);
                        data.putExtra("star", sStar);
                        // Uses the same "birthday" and "star" keys that setDataToView reads. Each
                        // accepted pick overwrites the previous result, which reaches the caller
                        // when this activity finishes.
                        setResult(1016, data);
                    } else {
                        toastShort("生日不能超过当前的日期");
                    }


                }
            }, mYear, mMonth, mDay);

            mDatePickerDialog.setTitle(R.string.uc_birthday_choose_birth);
        }
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21318, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21318, new Class[0], Void.TYPE);
        } else {
            // Empty or missing extras leave the layout's default text in place.
            String birthday = getIntent().getStringExtra("birthday");
            String star = getIntent().getStringExtra("star");
            if (!TextUtils.isEmpty(birthday)) {
                mTvBirthDay.setText(birthday);
            }
            if (!TextUtils.isEmpty(star)) {
                mTvStar.setText(star);
            }

        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21319, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21319, new Class[0], Void.TYPE);
        } else {
            // All four views share this activity's onClick, which tells them apart by id.
            mRlBirthday.setOnClickListener(this);
            mRlStar.setOnClickListener(this);
            mTvSameBirthday.setOnClickListener(this);
            findViewById(R.id.iv_usercenter_setting_back).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21320, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21320, new Class[]{View.class}, Void.TYPE);
        } else {
            int id = v.getId();
            if (id == R.id.iv_usercenter_setting_back) {
                finish();
            } else if (id == R.id.uc_birth_rl) {//弹出选择年月的dialog
                mDatePickerDialog.show();
            } else if (id == R.id.uc_star_rl) {//弹出选择年月的dialog
                // The zodiac row opens the date picker too, because the sign is derived from the
                // picked date.
                mDatePickerDialog.show();
            } else if (id == R.id.uc_birthday_same_to) {
                // The shown label text, from the launching extra or the last accepted pick, is
                // appended to Same_Birthday_Url to form the page address. With no birthday shown,
                // a toast asks the user to pick one.
                if (!TextUtils.isEmpty(mTvBirthDay.getText().toString())) {
                    StatisticsUtil.Umeng.onEvent(this, R.string.um_editprofile_birthday_findsamebirthday_20);
                    LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(this, H5IntentBuilder.create(this)
                            .setUrl(UserCenterConstants.Link.Same_Birthday_Url + mTvBirthDay.getText().toString())
                            .setShareEnabled(true));
                } else {
                    Toast.makeText(UcBirthdayActivity.this, "请选择生日", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


}
