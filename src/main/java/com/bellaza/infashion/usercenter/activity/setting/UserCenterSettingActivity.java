/*
 * Builds the account settings screen: it binds views, fills them from stored preferences and
 * user-center info, and routes taps to sub-screens, toggles and logout. Setting data comes from
 * the LoginPrefs singleton, and each toggle listener writes its field straight back and persists
 * it with saveSettingDataToSp, so the screen and the stored settings stay in step. initView must
 * bind every field before setDataToView and setListeners run, since both dereference those views
 * without null checks. Two screens report back through onActivityResult: account security
 * re-renders the safety level and the watermark picker re-renders the watermark preview.
 */
package com.bellaza.infashion.usercenter.activity.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.bean.login.BeanAppSetting;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.drawable.RoundCornerShapeDrawable;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ChannelUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.CompatUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.infashion.lib.widget.material.MaterialCircleDrawable;
import com.bellaza.infashion.testpage.activity.InTestPageActivity;
import com.bellaza.infashion.usercenter.activity.QuickMessageSetActivity;
import com.bellaza.infashion.usercenter.activity.SavePathActivity;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.infashion.usercenter.util.DoubleClickUtil;
import com.bellaza.infashion.usercenter.util.LoginOutUtil;
import com.bellaza.lib.in.widget.button.ToggleButton;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouterPath(path = "usercenter/setting")
public class UserCenterSettingActivity extends UserCenterBaseActivity {
    /**
     * Static hook consulted by every PatchProxy guard in this class; when PatchProxy.isSupport
     * reports a redirect for a method, the call is handed to accessDispatch and the local body
     * does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "UserCenterSettingActivity";
    /**
     * Custom toggles bound in initView: saving photos to the local album, Wi-Fi saving, and lite
     * mode.
     */
    private ToggleButton mCtvSaveToLocal, mCtvWifiSave, mTbSetLite;
    private TextView mTvSecurityLevel;
    private RelativeLayout mRlSecurity, mRlNotice, mRlPrivacy, mRlPhoto, mRlCache, mRlAbout, mRlLogout, mRlQuickMessage, mRlWatermark;
    /**
     * Sent as the request code when opening the account security screen, and compared against the
     * result code in onActivityResult to decide when to refresh the safety label.
     */
    public static final int SECURITY_REQUEST_CODE = 1;
    /**
     * Created lazily the first time showSetPassword runs and kept for reuse, so its two click
     * listeners are attached only once.
     */
    private Dialog mSetPasswordDialog;
    // 保存路径
    private RelativeLayout mRlSavePath;
    // 水印开关
    private LinearLayout mLlWaterImg, mLlWaterName;
    private ImageView mIvWaterRemark;
    private TextView mTvWaterRemark, mTvWaterInNumber, mTvWaterName;

    /**
     * Label shown first in the long-press toast on the title bar, ahead of the channel info.
     */
    private static final String TEST_VSRSION = "version: 3.4.10.2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same guard pattern as every method here: a redirect, if present, replaces the whole body
        // and the method returns early.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21773, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21773, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initMembers() {

    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21774, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21774, new Class[0], Void.TYPE);
            return;
        }
        // The layout must be inflated before any findViewById below, otherwise each lookup returns
        // null and later setters would throw.
        setContentView(R.layout.usercenter_setting_activity);
        mRlSecurity = (RelativeLayout) findViewById(R.id.rl_usercenter_security);
        mRlNotice = (RelativeLayout) findViewById(R.id.rl_usercenter_notice);
        mRlQuickMessage = (RelativeLayout) findViewById(R.id.rl_usercenter_quick_message);
        mRlPrivacy = (RelativeLayout) findViewById(R.id.rl_usercenter_privacy);
        mRlPhoto = (RelativeLayout) findViewById(R.id.rl_usercenter_photo);
        mRlCache = (RelativeLayout) findViewById(R.id.rl_usercenter_cache);
        mRlAbout = (RelativeLayout) findViewById(R.id.rl_usercenter_about);
        mRlLogout = (RelativeLayout) findViewById(R.id.rl_usercenter_logout);
        mTvSecurityLevel = (TextView) findViewById(R.id.tv_usercenter_security_level);
        mRlSavePath = (RelativeLayout) findViewById(R.id.rl_usercenter_photo_save_path);
        // 水印
        mRlWatermark = (RelativeLayout) findViewById(R.id.rl_usercenter_set_photo_watermark);
        mCtvSaveToLocal = (ToggleButton) findViewById(R.id.ctv_usercenter_set_photo_save_to_local);
        mCtvWifiSave = (ToggleButton) findViewById(R.id.ctv_usercenter_set_wifi_save);
        mTbSetLite = (ToggleButton) findViewById(R.id.ctv_usercenter_set_lite);
        mLlWaterImg = (LinearLayout) findViewById(R.id.uc_watermark_ll_imag);
        mIvWaterRemark = (ImageView) findViewById(R.id.iv_usercenter_watermark_icon);
        mTvWaterRemark = (TextView) findViewById(R.id.tv_usercenter_water_text);
        mLlWaterName = (LinearLayout) findViewById(R.id.ll_usercenter_water_name);
        mTvWaterInNumber = (TextView) findViewById(R.id.tv_usercenter_water_in_number);
        mTvWaterName = (TextView) findViewById(R.id.tv_usercenter_water_name);
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21775, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21775, new Class[0], Void.TYPE);
            return;
        }
        // Safety level text is filled first; the toggles and watermark preview below depend only
        // on stored preferences, not on this label.
        setSafeLevel();
        // Toggle states mirror the stored setting data as-is, so the UI shows whatever the last
        // saveSettingDataToSp persisted.
        mCtvSaveToLocal.setOn(LoginPrefs.getInstance(this).getSettingData().saveToLocal);
        mCtvWifiSave.setOn(LoginPrefs.getInstance(this).getSettingData().wifiToSave);
        BeanAppSetting appSetting = LoginPrefs.getInstance(UserCenterSettingActivity.this).getSettingData();
        // Lite mode is stored as an int rather than a boolean: only 2 shows the toggle on, so 1, 0
        // or any other stored value all show it off.
        mTbSetLite.setOn(appSetting.liteMode == 2);
        // 水印
        setWaterRemarkShow();
    }

    /**
     * 设置水印显示
     */
    private void setWaterRemarkShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21776, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21776, new Class[0], Void.TYPE);
            return;
        }
        // A result of -1 means no watermark image is available, which hides both the image row and
        // the text label further down.
        int resId = PrinterUtil.getCurrentPrinterResId(this);
        String inId = LoginPrefs.getInstance(this).getInitialData().watermark;
        String inNumber = LoginPrefs.getInstance(this).getLoginData().number;
        String name = LoginPrefs.getInstance(this).getLoginData().name;

        // Defaults to -1 when the stored watermark string is empty, which sends the preview to the
        // final else branch (image shown, name row hidden).
        int id = -1;
        if (!TextUtils.isEmpty(inId)) {
            id = Integer.parseInt(inId);
        }

        if (resId != -1) {
            // The picked watermark image is set before the visibility branches, so each branch
            // only has to choose which rows to show.
            mIvWaterRemark.setImageResource(resId);
            //0: 无水印
            //1: 含in;
            //2: 含in和id
            //3：含Id 去掉in
            if (id == 0) {
                // Type 0: only the text label is shown and the image row is hidden.
                mTvWaterRemark.setVisibility(View.VISIBLE);
                mLlWaterImg.setVisibility(View.GONE);
            } else if (id > 1 && id < 3) {
                // The range test passes only for 2, so this branch shows the image with both the
                // account number and the "by name" row; for example an id of 2 with name "Ann"
                // shows "by Ann" under the number.
                mTvWaterRemark.setVisibility(View.GONE);
                mLlWaterImg.setVisibility(View.VISIBLE);
                mTvWaterInNumber.setVisibility(View.VISIBLE);
                mTvWaterName.setText("by " + name);
                mTvWaterInNumber.setText(inNumber);
                mLlWaterName.setVisibility(View.VISIBLE);
            } else if (id == 3) {//含Id 去掉in
                // Type 3 keeps the "by name" row but hides the number view, so only the name
                // appears next to the image.
                mTvWaterName.setText("by " + name);
                mTvWaterRemark.setVisibility(View.GONE);
                mLlWaterImg.setVisibility(View.VISIBLE);
                mTvWaterInNumber.setVisibility(View.GONE);
                mLlWaterName.setVisibility(View.VISIBLE);
            } else {
                // Reached for type 1, for -1 when nothing is stored, and for any value above 3:
                // the image row shows with no name row.
                mTvWaterRemark.setVisibility(View.GONE);
                mLlWaterImg.setVisibility(View.VISIBLE);
                mLlWaterName.setVisibility(View.GONE);
            }
        } else {
            // No image is available, so neither the image row nor the text label is shown.
            mLlWaterImg.setVisibility(View.GONE);
            mTvWaterRemark.setVisibility(View.GONE);
        }
        // 水印背景色随性别不同
        if (GenderUtil.isMale(this)) {
            // Background of the image row depends on gender: a 2 dp rounded rectangle in one fixed
            // color for male users and another color for everyone else, applied even when the row
            // is hidden.
            RoundCornerShapeDrawable drawable = new RoundCornerShapeDrawable();
            drawable.setCornerRadius(DisplayUtil.dip2px(this, 2.0F));
            drawable.setColor(-9145228);
            CompatUtil.setViewBackgroundDrawable(mLlWaterImg, drawable);
        } else {
            RoundCornerShapeDrawable drawable = new RoundCornerShapeDrawable();
            drawable.setCornerRadius(DisplayUtil.dip2px(this, 2.0F));
            drawable.setColor(-3552046);
            CompatUtil.setViewBackgroundDrawable(mLlWaterImg, drawable);
        }
    }

    /**
     * 设置安全等级
     */
    private void setSafeLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21777, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21777, new Class[0], Void.TYPE);
            return;
        }
        // Starts at 1 so that a missing user-center record or a non-numeric safe_lvl, both caught
        // below, still ends on the "low" label.
        int level = 1;
        try {
            level = Integer.valueOf(UserCenterInfo.get(this).getUserCenterInfo().userCenter.safe_lvl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Maps levels to three labels: 1–2 low, 3–4 mid, 5 high; for example safe_lvl "4" shows
        // mid. Any other value, such as 0 or 6, matches no case and leaves the previous text in
        // place.
        switch (level) {
            case 1:
            case 2:
                mTvSecurityLevel.setText(R.string.usercenter_setting_account_security_level_low);
                break;
            case 3:
            case 4:
                mTvSecurityLevel.setText(R.string.usercenter_setting_account_security_level_mid);
                break;
            case 5:
                mTvSecurityLevel.setText(R.string.usercenter_setting_account_security_level_high);
                break;
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21778, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21778, new Class[0], Void.TYPE);
            return;
        }

        // Tapping the title bar three times quickly opens the test page, but only in QA debug
        // builds; in other builds the tap does nothing.
        findViewById(R.id.uc_setting_titlebar).setOnClickListener(new View.OnClickListener() {
            // Sliding window of the last three tap times, oldest first; zeros mean no tap yet, so
            // the first two taps can never satisfy the 700 ms test.
            long[] mHints = new long[3];//初始全部为0

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21797, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21797, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (com.bellaza.infashion.lib.constant.Constants.QA_DEBUG) {
                    // Shifts the window left by one, dropping the oldest tap, then records the
                    // newest tap in the last slot.
                    System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
                    mHints[mHints.length - 1] = SystemClock.uptimeMillis();
                    // Compares now to the oldest of the three taps: taps at 1000, 1300 and 1600 ms
                    // give 1600 − 1000 = 600, which is within 700 and opens the test page; taps at
                    // 1000, 1400 and 1800 give 800 and do not.
                    if (SystemClock.uptimeMillis() - mHints[0] <= 700) {//3次点击耗时（与第一次）不超过700ms
                        goToTestPage();
                    }
                }
            }
        });

        // Each row gets a material circle touch effect and routes its click to this activity's
        // onClick, where the view id picks the action.
        MaterialCircleDrawable.build(mRlSecurity).click(this);
        MaterialCircleDrawable.build(mRlNotice).click(this);
        MaterialCircleDrawable.build(mRlQuickMessage).click(this);
        MaterialCircleDrawable.build(mRlPrivacy).click(this);
        MaterialCircleDrawable.build(mRlPhoto).click(this);
        MaterialCircleDrawable.build(mRlCache).click(this);
        MaterialCircleDrawable.build(mRlAbout).click(this);
        MaterialCircleDrawable.build(mRlLogout).click(this);
        MaterialCircleDrawable.build(mRlWatermark).click(this);
        MaterialCircleDrawable.build(mRlSavePath).click(this);
        // The back arrow uses the same onClick dispatcher; its branch is the only one not filtered
        // by DoubleClickUtil.
        findViewById(R.id.iv_usercenter_setting_back).setOnClickListener(this);

        // Writes the new save-to-album state into the shared setting data, persists it, then logs
        // an on or off event.
        mCtvSaveToLocal.setOnSwitchStateChangeListener(new ToggleButton.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isLite) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isLite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21798, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isLite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21798, new Class[]{Boolean.TYPE}, Void.TYPE);
                } else {
                    // Both this line and the save call must run: changing the field alone only
                    // updates the in-memory setting data, and the save call persists it.
                    LoginPrefs.getInstance(UserCenterSettingActivity.this.getApplicationContext()).getSettingData().saveToLocal = isLite;
                    LoginPrefs.getInstance(UserCenterSettingActivity.this.getApplicationContext()).saveSettingDataToSp();
                    if (isLite) {
                        StatisticsUtil.Umeng.onEvent(UserCenterSettingActivity.this.getApplicationContext(), R.string.um_center_setting_photosetting_savelocal20);
                    } else {
                        StatisticsUtil.Umeng.onEvent(UserCenterSettingActivity.this.getApplicationContext(), R.string.um_center_setting_photosetting_nosavelocal20);
                    }
                }
            }
        });

        // Same write-persist-log sequence as above, but for the Wi-Fi saving flag and its backup
        // on and off events.
        mCtvWifiSave.setOnSwitchStateChangeListener(new ToggleButton.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isLite) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isLite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21799, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isLite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21799, new Class[]{Boolean.TYPE}, Void.TYPE);
                } else {
                    LoginPrefs.getInstance(UserCenterSettingActivity.this.getApplicationContext()).getSettingData().wifiToSave = isLite;
                    LoginPrefs.getInstance(UserCenterSettingActivity.this.getApplicationContext()).saveSettingDataToSp();
                    if (isLite) {
                        StatisticsUtil.Umeng.onEvent(UserCenterSettingActivity.this.getApplicationContext(), R.string.um_center_edit_backup_on);
                    } else {
                        StatisticsUtil.Umeng.onEvent(UserCenterSettingActivity.this.getApplicationContext(), R.string.um_center_edit_backup_off);
                    }
                }
            }
        });

        // Lite mode toggle: logs the new status, stores it as 2 for on or 1 for off, persists it,
        // and asks the user to reopen the app.
        mTbSetLite.setOnSwitchStateChangeListener(new ToggleButton.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isLite) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isLite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21800, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isLite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21800, new Class[]{Boolean.TYPE}, Void.TYPE);
                } else {
                    // The statistics event carries the status as the string "1" for on or "0" for
                    // off, not as the stored 2 or 1 value.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("status", isLite ? "1" : "0");
                    StatisticsUtil.ALL.onEvent(R.string.um_client_portable_set_portable_status, contentValues);
                    // Stored as 2 or 1 to match the liteMode == 2 test in setDataToView; writing a
                    // boolean-like 1 for on would show the toggle off on the next visit.
                    LoginPrefs.getInstance(UserCenterSettingActivity.this).getSettingData().liteMode = isLite ? 2 : 1;
                    LoginPrefs.getInstance(UserCenterSettingActivity.this).saveSettingDataToSp();
                    // The toast only informs the user; nothing here restarts the app, so the new
                    // mode waits until the user reopens it.
                    ToastUtil.showTextShort(UserCenterSettingActivity.this, "轻便模式已" + (isLite ? "开启" : "关闭") + "，请重新打开in");
                }
            }
        });

        // Long-pressing the title bar shows the version label and channel info in a long toast.
        findViewById(R.id.uc_setting_titlebar).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21801, new Class[]{View.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21801, new Class[]{View.class}, Boolean.TYPE);
                } else {
                    // Two lines: the version label, a newline, then whatever ChannelUtil reports
                    // for this context.
                    String mVersionInfo = TEST_VSRSION + "\n" + ChannelUtil.getChannelInfo(UserCenterSettingActivity.this);
                    toastLong(mVersionInfo);
                    // Returning false leaves the long press unconsumed, so the platform still
                    // delivers the click on release, and that click counts toward the three-tap
                    // window above.
                    return false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21779, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21779, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // One dispatcher for every clickable row; each branch except back is filtered through
        // DoubleClickUtil.isFastDoubleClick, so a second tap arriving too soon is ignored instead
        // of opening a screen twice.
        int id = v.getId();
        if (id == R.id.iv_usercenter_setting_back) {
            goBack();
        } else if (id == R.id.rl_usercenter_security) {
            if (!DoubleClickUtil.isFastDoubleClick()) {
                gotoSetSecurity();
            }
        } else if (id == R.id.rl_usercenter_notice) {
            if (!DoubleClickUtil.isFastDoubleClick()) {
                gotoSetNotice();
            }
        } else if (id == R.id.rl_usercenter_quick_message) {
            if (!DoubleClickUtil.isFastDoubleClick()) {
                gotoSetQuickMessage();
            }
        } else if (id == R.id.rl_usercenter_privacy) {
            if (!DoubleClickUtil.isFastDoubleClick()) {
                gotoSetPrivacy();
            }
        } else if (id == R.id.rl_usercenter_photo) {
            if (!DoubleClickUtil.isFastDoubleClick()) {
            }
        } else if (id == R.id.rl_usercenter_cache) {
            if (!DoubleClickUtil.isFastDoubleClick()) {
                // The cache-clean event is logged before the cache screen opens, so it counts taps
                // that pass the double-click filter.
                StatisticsUtil.ALL.onEvent(R.string.um_client_catheclean_30);
                gotoMyCache();
            }
        } else if (id == R.id.rl_usercenter_about) {
            if (!DoubleClickUtil.isFastDoubleClick()) {
                gotoAbout();
            }
        } else if (id == R.id.rl_usercenter_logout) {
            if (!DoubleClickUtil.isFastDoubleClick()) {
                gotoLogout();
            }
        } else if (id == R.id.rl_usercenter_set_photo_watermark) {
            // 打开水印选择界面
            if (!DoubleClickUtil.isFastDoubleClick()) {
                gotoWatermark();
            }
        } else if (id == R.id.ctv_usercenter_set_photo_save_to_local) {
            // 保存到相册
            if (!DoubleClickUtil.isFastDoubleClick()) {
                // Passes the clicked view on, since gotoSaveToLocal reads and flips its checked
                // state directly.
                gotoSaveToLocal(v);
            }
        } else if (id == R.id.ctv_usercenter_set_wifi_save) {
            if (!DoubleClickUtil.isFastDoubleClick()) {
                gotoWifiSave(v);
            }
        } else if (id == R.id.rl_usercenter_photo_save_path) {
            if (!DoubleClickUtil.isFastDoubleClick()) {
                gotoSavePath();
            }
        }
    }

    private void gotoSavePath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21780, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21780, new Class[0], Void.TYPE);
            return;
        }
        // Plain start with no result expected; the storage path screen reports nothing back to
        // this activity.
        Intent intent = new Intent(this, SavePathActivity.class);
        startActivity(intent);
    }

    private void gotoMyCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21781, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21781, new Class[0], Void.TYPE);
            return;
        }
        // Opens the cache screen without a result; nothing on this screen is refreshed on return.
        startActivity(new Intent(this, UserCenterCacheActivity.class));
    }

    private void gotoWifiSave(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21782, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21782, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Flips the checked state first, then reads it back, so both the logged event and the
        // stored value reflect the new state.
        CheckedTextView ctv = (CheckedTextView) v;
        ctv.setChecked(!ctv.isChecked());
        if (ctv.isChecked()) {
            StatisticsUtil.Umeng.onEvent(R.string.um_center_edit_backup_on);
        } else {
            StatisticsUtil.Umeng.onEvent(R.string.um_center_edit_backup_off);
        }
        // Persists the new state through the same shared setting data that setDataToView reads.
        LoginPrefs.getInstance(this).getSettingData().wifiToSave = ctv.isChecked();
        LoginPrefs.getInstance(this).saveSettingDataToSp();
    }

    private void gotoWatermark() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21783, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21783, new Class[0], Void.TYPE);
            return;
        }
        // Two separate statistics events are logged for one tap on the watermark row.
        StatisticsUtil.Umeng.onEvent(this, R.string.um_center_setting_sign20);
        StatisticsUtil.Umeng.onEvent(R.string.um_center_edit_watermark);
        // Opens the printer mall route with request code 1000; onActivityResult re-renders the
        // watermark preview only when that screen also returns 1000 as its result code.
        Router.buildParams().withString("android", "center").toActivityForResult(this, "publish2/printermall", 1000);
    }

    private void gotoSaveToLocal(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21784, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21784, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Same flip-then-read order as gotoWifiSave, here persisting the value before logging the
        // event.
        CheckedTextView ctv = (CheckedTextView) v;
        ctv.setChecked(!ctv.isChecked());
        LoginPrefs.getInstance(this).getSettingData().saveToLocal = ctv.isChecked();
        LoginPrefs.getInstance(this).saveSettingDataToSp();
        if (ctv.isChecked()) {
            StatisticsUtil.Umeng.onEvent(this, R.string.um_center_setting_photosetting_savelocal20);
        } else {
            StatisticsUtil.Umeng.onEvent(this, R.string.um_center_setting_photosetting_nosavelocal20);
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21785, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21785, new Class[0], Void.TYPE);
            return;
        }
        // Closes this screen and returns to the one that opened it.
        finish();
    }

    private void gotoSetSecurity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21786, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21786, new Class[0], Void.TYPE);
            return;
        }
        // Logs the event, then opens the security screen expecting a result, because a new
        // password or binding can change the safety level shown here.
        StatisticsUtil.Umeng.onEvent(this, R.string.um_center_settings_security20);
        Intent intent = new Intent(this, UserCenterAccountSecurityActivity.class);
        startActivityForResult(intent, SECURITY_REQUEST_CODE); // 安全等级可能发生变化 即可改变显示
    }

    private void gotoSetNotice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21787, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21787, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(this, R.string.um_center_settings_notification20);
        startActivity(new Intent(this, UserCenterSetNoticeActivity.class));
    }

    private void gotoSetQuickMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21788, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21788, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(this, R.string.um_center_settings_shortcut20);
        startActivity(new Intent(this, QuickMessageSetActivity.class));
    }

    private void gotoSetPrivacy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21789, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21789, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(this, R.string.um_center_settings_private20);
        startActivity(new Intent(this, UserCenterSetPrivacyActivity.class));
    }

    private void gotoAbout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21790, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21790, new Class[0], Void.TYPE);
            return;
        }
        startActivity(new Intent(this, UserCenterAboutActivity.class));
    }

    private void gotoLogout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21791, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21791, new Class[0], Void.TYPE);
            return;
        }
        // Picks a logout path from user-center info: with no user-center record, or with a
        // password already set, a plain confirm dialog is shown; otherwise the user is first
        // offered to set a password.
        if (UserCenterInfo.get(this).getUserCenterInfo().userCenter == null) {
            showConfirmDialog();
        } else if (UserCenterInfo.get(this).getUserCenterInfo().userCenter.password_set) {
            showConfirmDialog();
        } else {
            showSetPassword();
        }
    }

    /**
     * 前往测试页
     */
    private void goToTestPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21792, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21792, new Class[0], Void.TYPE);
            return;
        }
        // Starts through InLauncher rather than this activity's own startActivity call.
        Intent intent = new Intent();
        intent.setClass(this, InTestPageActivity.class);
        InLauncher.startActivity(this, intent);
    }


    private void showSetPassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21793, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21793, new Class[0], Void.TYPE);
            return;
        }
        // Built only once; later calls reuse the same dialog and just show it again.
        if (mSetPasswordDialog == null) {
            mSetPasswordDialog = new Dialog(this, R.style.usercenter_my_dialog);
            mSetPasswordDialog.setContentView(R.layout.usercenter_dialog_set_password);
            // Cancel here means skipping password setup: the dialog closes and logout happens at
            // once, without the confirm dialog.
            mSetPasswordDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21802, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21802, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Dismissed before logout so the dialog is not left attached while logout
                        // proceeds.
                        mSetPasswordDialog.dismiss();
                        logout();
                    }
                }
            });
            // Confirm closes the dialog and opens the security screen with a "password" extra;
            // logout does not happen on this path.
            mSetPasswordDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21803, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21803, new Class[]{View.class}, Void.TYPE);
                    } else {
                        mSetPasswordDialog.dismiss();
                        Intent intent = new Intent(UserCenterSettingActivity.this, UserCenterAccountSecurityActivity.class);
                        // The extra's presence and value are read by the security screen; this
                        // screen only sets it.
                        intent.putExtra("password", "password");
                        startActivity(intent);
                    }
                }
            });
        }
        // Shown on every call, whether the dialog was just built or reused.
        mSetPasswordDialog.show();
    }

    private void showConfirmDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21794, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21794, new Class[0], Void.TYPE);
            return;
        }
        // Skips the dialog once the activity is finishing or flagged destroyed, since showing a
        // dialog for a dead window would fail.
        if ((isFinishing() || mDestroyed)) {
            return;
        }
        // A new dialog is built on each call, unlike the reused set-password dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.usercenter_hint);
        builder.setMessage(R.string.usercenter_setting_logout_hint);
        // The positive button logs out; the negative one only dismisses, leaving the user signed
        // in.
        builder.setPositiveButton(R.string.usercenter_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 21804, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 21804, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                } else {
                    logout();
                }
            }
        });
        builder.setNegativeButton(R.string.usercenter_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 21805, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 21805, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    private void logout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21795, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21795, new Class[0], Void.TYPE);
            return;
        }
        // Logs the logout event before handing off, so the event is recorded even though logout
        // leaves this screen.
        StatisticsUtil.Umeng.onEvent(this, R.string.um_center_setting_logout20);
        // All sign-out work is delegated to LoginOutUtil; this class keeps no login state of its
        // own to clear.
        LoginOutUtil.out(UserCenterSettingActivity.this, "", 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 21796, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 21796, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Lets the base class handle the result first, then refreshes only the parts of this
        // screen that can have changed.
        super.onActivityResult(requestCode, resultCode, data);
        // The safety label is refreshed when the result code equals 1, whichever screen sent it;
        // the watermark preview needs both request and result codes to be 1000.
        if (SECURITY_REQUEST_CODE == resultCode) {
            setSafeLevel();
        } else if (1000 == requestCode && 1000 == resultCode) {
            // 设置水印返回
            setWaterRemarkShow();
        }
    }
}
