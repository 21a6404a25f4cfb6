/*
 * Lets a user view and edit their profile and save it to the user-center API. getUserCenterTask
 * loads the profile into mEditdata and the views, and updateUserInfo later compares the views with
 * mEditdata and sends only the changed fields. On success it copies them into LoginPrefs and the
 * UserCenterInfo cache and finishes. City, gender and emotion come from dialogs; the avatar goes
 * through picker, crop and an upload whose key rides on the next save. Birthday, school, work,
 * tags and intro return from child activities, and birthday, school and work are sent at once.
 * Every method offers its call to PatchProxy first.
 */
package com.bellaza.infashion.usercenter.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.upload.defaults.DefaultEntrance;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.wheelview.ArrayWheelAdapter;
import com.bellaza.infashion.lib.widget.wheelview.OnWheelScrollListener;
import com.bellaza.infashion.lib.widget.wheelview.WheelView;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseEditInfo;
import com.bellaza.infashion.usercenter.bean.BeanBaseUserCity;
import com.bellaza.infashion.usercenter.bean.BeanDataUserCenter2;
import com.bellaza.infashion.usercenter.bean.BeanDataUserCity;
import com.bellaza.infashion.usercenter.bean.BeanUserCenter;
import com.bellaza.infashion.usercenter.fragment.UserCenterFragment;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.bellaza.infashion.usercenter.widget.Tag;
import com.bellaza.infashion.usercenter.widget.TagListView;
import com.bellaza.lib.in.delegate.event.RefreshAccountSecurityInfoEvent;
import com.bellaza.lib.in.delegate.view.InTitleBar;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers the screen with the router under usercenter/edituserinfo, so other modules open it by
 * that path through Router instead of naming the class.
 */
@RouterPath(path = "usercenter/edituserinfo")
public class EditInfoActivity extends UserCenterBaseActivity {
    /**
     * Static redirect handle passed to PatchProxy.isSupport at the top of every method. When that
     * check reports a redirect, PatchProxy.accessDispatch runs in place of the method's own body.
     * Each anonymous listener class below carries its own handle of the same kind and follows the
     * same pattern.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private InTitleBar mInTitleBar;
    /**
     * --------------------------修改个人信息-----------------------------
     */
    private RelativeLayout mRlAvater;
    /**
     * Shows the avatar: the server image set in setData, or the freshly cropped local file from
     * onActivityResult, which appears before its upload has finished.
     */
    private CommonAsyncImageView mCirAvater;
    private RelativeLayout mRlNickName;
    /**
     * Nickname input. Its text is compared with mEditdata.name in three places: onClick decides
     * whether a verified account must confirm, updateUserInfo decides whether "name" is sent, and
     * ifnothingchange counts it as a change.
     */
    private EditText mEtNickname;
    private RelativeLayout mRlQrcode;
    private ImageView mIvInNumber;
    /**
     * Input for the in number. It stays focusable only while mEditdata.number_edit is true, and
     * losing focus runs the pattern check in ifupdateInNumber.
     */
    private EditText mEtInNumber;
    private RelativeLayout mRlGender;
    private TextView mTvGender;
    private RelativeLayout mRlAddress;
    private TextView mTvAddress;
    private RelativeLayout mRlDesc;
    private TextView sTvDesc;
    private RelativeLayout mRlAddV;
    private TextView mTvAddV;
    private ImageView mIvEditRow;
    private ImageView mIvGenderArrow;
    /**
     * -----------------------更多个人信息----------------------------
     */
    private RelativeLayout mRlBirthday;
    private TextView mTvBirthday;
    private RelativeLayout mRlStar;
    private TextView mTvStar;
    private RelativeLayout mRlSchool;
    private TextView mTvSchool;
    private RelativeLayout mRlWork;
    private TextView mTvWork;
    private RelativeLayout mRlEmotion;
    private TextView mTvEmotion;
    private RelativeLayout mRlTag;
    private TagListView mTagListView;
    private ImageView mIvBirthdayTip; //修改生日时的小红点，只会第一次修改生日时提示；

    /**
     * Key returned by the avatar upload in getQiNiuToken. While it is non-null, updateUserInfo
     * sends it as "url" together with channel, so a completed upload is applied only by the next
     * save.
     */
    private String qiniuUrl;
    private String channel;
    /**
     * Profile snapshot from the last successful fetch and the baseline for every change check.
     * onClick guards the save path with a null check, while updateUserInfo, checkifchangeTag and
     * ifnothingchange read it directly and so expect the fetch to have succeeded.
     */
    private BeanDataUserCenter2 mEditdata;

    /**
     * Birthday text in yyyy-MM-dd form and constellation text last returned by the birthday screen
     * under request code 1016. Both must be non-empty before they are sent.
     */
    private String mbirthday = "";
    private String mStar = "";

    /**--------------------选择城市-----------------------**/
    private String mProvinceName;
    /**
     * Names written into the address text when the city dialog is confirmed. setWheelViewAdapter
     * resets mCityName to the first city of each new list, and the wheel scroll listeners update
     * both names.
     */
    private String mCityName;
    private WheelView mProvinceWheelView;
    private WheelView mCityWheelView;
    private AlertDialog mChooseCityDialog;
    private AlertDialog.Builder mChooseCityDialogBuilder;
    private View mDialogView;
    /**
     * Lists from the last successful address request. The wheels index straight into them, so a
     * wheel position only means something against the lists the current adapters were built from.
     */
    private List<BeanDataUserCity.UserCityItem> mProvinceData;
    private List<BeanDataUserCity.UserCityItem> mCityData;
    //换取城市的时候用的；
    private String mCurProvinceId = "01";
    /**
     * Null until the city wheel finishes a scroll or the city dialog is confirmed; only after
     * that is "city" sent.
     */
    private String mCurCityID;
    private LayoutInflater mInflater;

    /**---------------------选择情感类型----------------------**/
    private String[] mEmotionList = {"保密", "单身", "暧昧", "暗恋", "恋爱", "已婚", "有宝宝"};
    private AlertDialog.Builder mEmotionBuilder;
    private AlertDialog mEmotionDialog;
    /**
     * Item picked by the last finished scroll of the emotion wheel. The dialog's confirm button
     * writes it to the emotion text exactly as it stands.
     */
    private String mSelectEmotion;

    /**---------------------更改名称dialog------------------------**/
    public Dialog changeNamedialog;
    private TextView dialogSure;
    private TextView dialogCancel;
    private ImageView dialogDismiss;
    private View dialogChangeView;

    /**----------------------标签---------------------**/
    private List<Tag> mTags = new ArrayList<Tag>();

    /**----------------------选择性别dialog---------------------**/
    private boolean mIsEditGender;

    /**----------------------更新in失败dialog-------------------**/
    private Dialog updateFaileddialog;

    /**
     * Gate for the city dialog's confirm button. It is cleared when the province wheel starts or
     * finishes a scroll and set again when the following address request succeeds or fails. This
     * way a new province is never paired with the previous province's city list.
     */
    private boolean mDialogConfirmEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21164, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21164, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // Apart from the redirect check, this only delegates to the base class; views are
            // bound in initView.
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21165, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21165, new Class[0], Void.TYPE);
        } else {
            // Inflates the layout and binds every row and its value view. It then starts the
            // profile fetch and builds the city and emotion dialogs once, so later opens reuse
            // them.
            this.setContentView(R.layout.usercenter_editinfo_activity);

            mInTitleBar = (InTitleBar) findViewById(R.id.uc_editinfo_title_bar);

            mRlAvater = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_avater);
            mCirAvater = (CommonAsyncImageView) findViewById(R.id.usercenter_editinfo_civ_avatar);
            mRlNickName = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_nikename);
            mEtNickname = (EditText) findViewById(R.id.usercenter_editinfo_et_nickname);
            mIvInNumber = (ImageView) findViewById(R.id.usercenter_editinfo_iv_inNumber_right_arrow);
            mEtInNumber = (EditText) findViewById(R.id.usercenter_editinfo_et_inNumber);
            mRlQrcode = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_qrcode);
            mRlGender = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_gender);
            mTvGender = (TextView) findViewById(R.id.usercenter_editinfo_tv_gender);
            mRlAddress = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_address);
            mTvAddress = (TextView) findViewById(R.id.usercenter_editinfo_tv_address);
            mRlDesc = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_info);
            sTvDesc = (TextView) findViewById(R.id.usercenter_editinfo_tv_info);
            mRlAddV = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_addv);
            mTvAddV = (TextView) findViewById(R.id.usercenter_editinfo_tv_addv);
            mIvEditRow = (ImageView) findViewById(R.id.usercenter_editinfo_iv_inNumber_right_arrow);
            mIvGenderArrow = (ImageView) findViewById(R.id.usercenter_editinfo_iv_right_arrow);

            mRlBirthday = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_birthday);
            mTvBirthday = (TextView) findViewById(R.id.usercenter_editinfo_tv_birthday);
            mRlStar = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_star);
            mTvStar = (TextView) findViewById(R.id.usercenter_editinfo_tv_star);
            mRlSchool = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_school);
            mTvSchool = (TextView) findViewById(R.id.usercenter_editinfo_tv_school);
            mRlWork = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_work);
            mTvWork = (TextView) findViewById(R.id.usercenter_editinfo_tv_work);
            mRlEmotion = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_emotion);
            mTvEmotion = (TextView) findViewById(R.id.usercenter_editinfo_tv_emotion);  //待设置情感状态
            mRlTag = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_tag);
            mTagListView = (TagListView) findViewById(R.id.uc_tagview);

            // The birthday red dot shows only while the cached ifFirstShowBirthdayTip flag is set.
            // The birthday or star click clears and persists that flag, so the dot is shown until
            // the first visit to the birthday screen.
            mIvBirthdayTip = (ImageView) findViewById(R.id.uc_editinfo_iv_message_notify);
            if (UserCenterInfo.get(this).getUserCenterInfo().ifFirstShowBirthdayTip) {
                mIvBirthdayTip.setVisibility(View.VISIBLE);
            }

            // The fetch is asynchronous. Views stay empty and mEditdata stays null until its
            // success handler calls setData.
            getUserCenterTask();

            initChooseCityDialog();
            initEmotionDialog();
        }
    }

    private void setUpData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21166, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21166, new Class[0], Void.TYPE);
        } else {
            // Turns mEditdata.personal_tag into Tag objects with ids 0 to n-1 and appends them to
            // mTags, which setData then hands to the tag view. For tags [a, b] it adds Tag(0, a)
            // and Tag(1, b).
            if (mEditdata.personal_tag.size() > 0) {
                for (int i = 0; i < mEditdata.personal_tag.size(); i++) {
                    Tag tag = new Tag();
                    tag.setId(i);
                    tag.setTitle(mEditdata.personal_tag.get(i));
                    mTags.add(tag);
                }
            }
        }
    }

    private void getUserCenterTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21167, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21167, new Class[0], Void.TYPE);
        } else {
            // Requests the full profile. Only a response with succ set replaces mEditdata, writes
            // it into the UserCenterInfo cache, persists it and fills the views. A transport
            // failure is only logged, and a response without succ changes nothing.
            HttpLauncher httpLauncher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/user/center");
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21198, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21198, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanUserCenter bean = (BeanUserCenter) result;
                        if (bean.succ) {
                            mEditdata = bean.data;
                            // The cache gets the same snapshot before setData runs. Later code
                            // reads it from there: the tag refresh after the tag screen,
                            // checkifchangeTag, and the cached number that updateUserInfo captures
                            // for restoring.
                            UserCenterInfo.get(EditInfoActivity.this).getUserCenterInfo().userCenter = bean.data;
                            UserCenterInfo.get(EditInfoActivity.this).saveDataToPreferences();
                            setData();
                        }
                    }
                }

                @Override
                public void doFailure(int code, String reason) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, false, 21199, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, false, 21199, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        Log.e("usercenter", reason + code);
                    }
                }
            });
            // The response body is parsed into BeanUserCenter before doSuccess receives it as
            // result.
            httpLauncher.excute(BeanUserCenter.class);
        }
    }

    private void setData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21168, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21168, new Class[0], Void.TYPE);
        } else {
            // Copies mEditdata into the views and decides which rows stay editable. With no
            // snapshot, nothing happens.
            if (mEditdata != null) {
                // Makes sure the shared avatar display config exists before it is passed to the
                // image loader below.
                if (ImageLoaderCommonConfig.configAvatar == null) {
                    ImageLoaderCommonConfig.init(this);
                }
                if (TextUtils.isEmpty(mEditdata.avatar_large)) {
                    mCirAvater.setImageResource(R.drawable.bussiness_default_avatar);
                    String uri = "res:///" + R.drawable.bussiness_default_avatar;
                    ImageLoaderHelper.loadImage(mCirAvater, uri, ImageLoaderCommonConfig.configAvatar);
                } else {
                    String avatar_large = mEditdata.avatar_large;
                    ImageLoaderHelper.loadImage(mCirAvater, avatar_large, ImageLoaderCommonConfig.configAvatar);
                }

                mEtNickname.setText(mEditdata.name);
                mTvGender.setText(mEditdata.gender);
                mTvAddress.setText(mEditdata.address);
                sTvDesc.setText(mEditdata.desc);
                // Verification label rules. An empty in_verify_status falls back to the
                // in_verified flag. Otherwise "3" shows verified, "2" shows verifying, and every
                // other value shows unverified. For example, status "1" with in_verified true
                // still shows unverified.
                if (TextUtils.isEmpty(mEditdata.in_verify_status)) {
                    if (mEditdata.in_verified) {
                        mTvAddV.setText(R.string.uc_editinfo_in_verified);
                    } else {
                        mTvAddV.setText(R.string.uc_editinfo_un_in_verify);
                    }
                } else if ("3".equals(mEditdata.in_verify_status)) {
                    mTvAddV.setText(R.string.uc_editinfo_in_verified);
                } else if ("2".equals(mEditdata.in_verify_status)) {
                    mTvAddV.setText(R.string.uc_editinfo_in_verifying);
                } else {
                    mTvAddV.setText(R.string.uc_editinfo_un_in_verify);
                }

                mEtInNumber.setText(mEditdata.number);
                // When the server does not allow changing the number, the input is locked and its
                // arrow hidden. Unlocking for the other case happens in the number-field click
                // handler.
                if (mEditdata != null && !mEditdata.number_edit) {
                    mEtInNumber.setFocusable(false);
                    mEtInNumber.setClickable(false);
                    mIvEditRow.setVisibility(View.GONE);
                }

                // The server sends the birthday as yyyyMMdd, and mode 1 turns 19900512 into
                // 1990-05-12 for display. An unparsable value yields empty text, which is still
                // set on the view.
                if (!TextUtils.isEmpty(mEditdata.birthday)) {
                    String date = ChangeDataFormate(mEditdata.birthday, 1);
                    mTvBirthday.setText(date);
                }

                mTvStar.setText(mEditdata.constellation);
                mTvSchool.setText(mEditdata.latest_education);
                mTvWork.setText(mEditdata.latest_work);
                mTvEmotion.setText(mEditdata.emotion);
                setUpData();
                mTagListView.setTags(mTags);

                /**------更改名称dialog----**/
                initChangeNameDialog();

                // A "1" in modified_gender_ag keeps the gender row locked by removing its listener
                // and hiding its arrow. Any other value attaches this activity as listener and
                // shows the arrow. This overrides the locked state that setListeners starts with.
                if ("1".equals(mEditdata.modified_gender_ag)) {
                    mRlGender.setOnClickListener(null);
                    mIvGenderArrow.setVisibility(View.INVISIBLE);
                } else {
                    mRlGender.setOnClickListener(this);
                    mIvGenderArrow.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void setDataToView() {
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21169, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21169, new Class[0], Void.TYPE);
        } else {
            // Each row routes to onClick. Gender starts without a listener and with its arrow
            // hidden until setData has seen the profile.
            mRlAvater.setOnClickListener(this);
            mEtNickname.setOnClickListener(this);
            mEtInNumber.setOnClickListener(this);
            mInTitleBar.setRightClickListener(this);
            mRlQrcode.setOnClickListener(this);
            mRlGender.setOnClickListener(null);
            mIvGenderArrow.setVisibility(View.INVISIBLE);
            mRlDesc.setOnClickListener(this);
            mRlAddress.setOnClickListener(this);
            mRlAddV.setOnClickListener(this);
            // Leaving the number field runs the pattern check, which shows a toast for a bad
            // number. onClick calls clearEditTextFocus first, so tapping any row while the number
            // field has focus also triggers this check.
            mEtInNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFocusChange(View arg0, boolean hasFocus) {
                    if (PatchProxy.isSupport(new Object[]{arg0, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21213, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{arg0, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21213, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                    } else if (!hasFocus) {
                        ifupdateInNumber();
                    }
                }
            });
            mRlBirthday.setOnClickListener(this);
            mRlStar.setOnClickListener(this);
            mRlSchool.setOnClickListener(this);
            mRlWork.setOnClickListener(this);
            mRlEmotion.setOnClickListener(this);
            mRlTag.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21170, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21170, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // Raises the fragment's static refresh flag on every resume of this screen, whether or
            // not anything was saved.
            UserCenterFragment.refresh = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21171, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21171, new Class[]{View.class}, Void.TYPE);
        } else {
            // Clearing focus before dispatching fires the number field's focus listener, if it had
            // focus, ahead of the clicked action.
            int id = v.getId();
            clearEditTextFocus();
            // Save button in the title bar. It hides the keyboard for both inputs and does nothing
            // else while the profile has not loaded.
            if (id == R.id.intitlebar_right_tv) {
                UserCenterUtils.hideSoftInput(EditInfoActivity.this, mEtNickname);
                UserCenterUtils.hideSoftInput(EditInfoActivity.this, mEtInNumber);
                //调用更改接口 更改
                if (mEditdata != null) {
                    // Number editable: ifupdateInNumber runs on every save, so a bad pattern
                    // always shows its toast. Only a number that is valid and changed stops here
                    // and opens the one-time confirmation dialog, whose OK button calls
                    // updateUserInfo. Every other case saves directly.
                    if (mEditdata.number_edit) {
                        /**in号可以更改，则走了更新**/
                        boolean ifchangeit = mEtInNumber.getText().toString().equals(mEditdata.number);
                        boolean b = ifupdateInNumber();
                        if (b & !ifchangeit) {
                            showUpdateDialog(1, getInNumber());
                            return;
                        } else {
                            clearEditTextFocus();
                            updateUserInfo();
                        }
                    } else {
                        /**----in号不能更改----**/
                         /*--是否加V了，如果没有加v，就可以随便更新信息--*/
                        if (mEditdata.in_verified) {
                            /***---加v了的，改昵称需要先确认---***/
                            if (!(mEtNickname.getText().toString().equals(mEditdata.name))) {
                                // A verified account that changed its nickname must confirm in
                                // changeNamedialog, whose sure button saves. An unchanged nickname
                                // is checked for emptiness before saving.
                                changeNamedialog.show();
                            } else if (TextUtils.isEmpty(mEtNickname.getText().toString())) {
                                toastShort("昵称不能为空");
                            } else {
                                clearEditTextFocus();
                                updateUserInfo();
                            }
                        } else {
                            // Accounts that are not verified save directly as long as the nickname
                            // is not empty.
                            if (TextUtils.isEmpty(mEtNickname.getText().toString())) {
                                toastShort("昵称不能为空");
                            } else {
                                clearEditTextFocus();
                                updateUserInfo();
                            }
                        }
                    }
                }
            } else if (id == R.id.usercenter_editinfo_rl_avater) {
                UserCenterUtils.hideSoftInput(EditInfoActivity.this, mEtNickname);
                // Starts the avatar chain. The picker result arrives under request code 1011, the
                // crop under 1015, and the upload key is kept for the next save.
                selectPic();
            } else if (id == R.id.usercenter_editinfo_et_nickname) {
                if (mEtNickname != null) {
                    mEtNickname.requestFocus();
                    // Puts the cursor after the last character so typing continues the existing
                    // nickname.
                    mEtNickname.setSelection(mEtNickname.getText().toString().length());
                }
            } else if (id == R.id.usercenter_editinfo_et_inNumber) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_Edit_data_set_number);
                // Tapping the number field unlocks it and shows its arrow only while number_edit
                // is true; otherwise it is locked and the arrow hidden again. The tap is logged in
                // statistics either way.
                if (mEditdata != null && mEditdata.number_edit) {
                    mEtInNumber.requestFocus();
                    mEtInNumber.setClickable(true);
                    mEtInNumber.setFocusable(true);
                    mIvInNumber.setVisibility(View.VISIBLE);
                } else {
                    mEtInNumber.setFocusable(false);
                    mEtInNumber.setClickable(false);
                    mIvInNumber.setVisibility(View.GONE);
                }
            } else if (id == R.id.usercenter_editinfo_rl_qrcode) {
                // Opens the user's card screen by router path, passing from=from_my_qrcode.
                Router.buildParams()
                        .withString("from", "from_my_qrcode")
                        .toActivity(this, "diary/mycard");
            } else if (id == R.id.usercenter_editinfo_rl_gender) {
                showChooseGenderDialog();

            } else if (id == R.id.usercenter_editinfo_rl_address) {
                // The address row does not open the dialog directly. getUserCityInfo loads
                // provinces and cities for mCurProvinceId, and its success handler shows the
                // dialog.
                getUserCityInfo();
            } else if (id == R.id.usercenter_editinfo_rl_info) {
                UserCenterUtils.hideSoftInput(EditInfoActivity.this, mEtNickname);
                gotoEditPersonalIntro();
            } else if (id == R.id.usercenter_editinfo_rl_addv) {
                // Opens the verification page from the user-center host in the in-app browser,
                // with sharing turned off and a fixed title.
                LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(this, H5IntentBuilder.create(this)
                        .setUrl(UserCenterConstants.Link.HOST + "apply/verify?sharebtnhidden=1")
                        .setShareEnabled(false)
                        .setTitle("加V认证"));
            } else if (id == R.id.usercenter_editinfo_rl_birthday || id == R.id.usercenter_editinfo_rl_star) { /*跳转到编辑生日的页面*/
                //隐藏小红点
                mIvBirthdayTip.setVisibility(View.GONE);
                // Clearing and persisting the flag keeps the red dot hidden on later visits, even
                // if the birthday screen is left without a change.
                UserCenterInfo.get(this).getUserCenterInfo().ifFirstShowBirthdayTip = false;
                UserCenterInfo.get(this).saveDataToPreferences();

                StatisticsUtil.Umeng.onEvent(this, R.string.um_editprofile_birthday_20);
                //然后跳转到Activity
                Intent intent = new Intent();
                intent.setClass(EditInfoActivity.this, UcBirthdayActivity.class);
                //判断是否设置了生日，如果没有直接传进去，如果有，传递生日和星座
                if (!(getString(R.string.uc_editinfo_birth_same_birth_text).equals(mTvBirthday.getText().toString()))) {
                    intent.putExtra("birthday", mTvBirthday.getText().toString());
                    intent.putExtra("star", mTvStar.getText().toString());
                }
                // The result is applied only when it comes back with result code 1016 as well.
                startActivityForResult(intent, 1016);
            } else if (id == R.id.usercenter_editinfo_rl_school) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_editprofile_school_20);
                Intent intent = new Intent();
                intent.setClass(EditInfoActivity.this, UcSchoolActivity.class);
                // The school, work and tag screens report back with result codes equal to their
                // request codes 1017, 1018 and 1019, which onActivityResult checks.
                startActivityForResult(intent, 1017);
            } else if (id == R.id.usercenter_editinfo_rl_work) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_editprofile_work_20);
                Intent intent = new Intent();
                intent.setClass(EditInfoActivity.this, UcWorkActivity.class);
                startActivityForResult(intent, 1018);
            } else if (id == R.id.usercenter_editinfo_rl_tag) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_editprofile_personaltag_20);
                Intent intent = new Intent();
                intent.setClass(EditInfoActivity.this, UcTagActivity.class);
                startActivityForResult(intent, 1019);
            } else if (id == R.id.usercenter_editinfo_rl_emotion) {
                // The emotion dialog is built in initView, so the null check only matters for a
                // click arriving before that.
                if (null != mEmotionDialog) {
                    StatisticsUtil.Umeng.onEvent(this, R.string.um_editprofile_relationship_20);
                    mEmotionDialog.show();
                }
            }
        }
    }

    public void clearEditTextFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21172, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21172, new Class[0], Void.TYPE);
        } else {
            // Drops focus from both inputs. Dropping it from the number field triggers that
            // field's pattern check and toast.
            mEtNickname.clearFocus();
            mEtInNumber.clearFocus();
        }
    }

    private void selectPic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21173, new Class[0], Void.TYPE);
        } else {
            // Asks the picker for one photo under request code 1011. onActivityResult crops the
            // first returned path.
            LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(this, "pick_topic_cover", 1, null, 1011);
        }
    }

    private void gotoEditPersonalIntro() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21174, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21174, new Class[0], Void.TYPE);
        } else {
            // Passes the current intro so the intro screen starts from it. The edited text comes
            // back under request code 1021 through setDescContent.
            Intent intent = new Intent(this, PersonalIntroActivity.class);
            intent.putExtra("desc", sTvDesc.getText().toString());
            startActivityForResult(intent, 1021);
        }
    }

    private String ChangeDataFormate(String dateStr, int status) {
        if (PatchProxy.isSupport(new Object[]{dateStr, new Integer(status)}, this, changeQuickRedirect, false, 21175, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dateStr, new Integer(status)}, this, changeQuickRedirect, false, 21175, new Class[]{String.class, Integer.TYPE}, String.class);
        } else {
            // Converts between the server format yyyyMMdd and the display format yyyy-MM-dd. Mode
            // 1 turns 19900512 into 1990-05-12, and mode 2 does the reverse. Any other mode, or
            // text that fails to parse, returns an empty string; parse errors are only printed.
            // The formats are lenient by default, so 19900532 rolls over to 1990-06-01 instead of
            // failing.
            String date = "";
            SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat s2 = new SimpleDateFormat("yyyy-MM-dd");
            //2012-05-30
            if (status == 1) {
                try {
                    Date d = s.parse(dateStr);
                    date = s2.format(d);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (status == 2) {
                try {
                    Date d = s2.parse(dateStr);
                    date = s.format(d);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return date;
        }
    }

    /*--------需要请求数据，然后显示对话框--------*/
    private void showChooseCityDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21176, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21176, new Class[0], Void.TYPE);
        } else {
            // Shows the shared city dialog only when it exists and the activity is not finishing.
            // The call comes from an asynchronous response that may arrive while the screen is
            // closing.
            if (null != mChooseCityDialog) {
                if (!isFinishing()) {
                    mChooseCityDialog.show();
                }
            }
        }
    }

    private void initChooseCityDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21177, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21177, new Class[0], Void.TYPE);
        } else {
            // The dialog view and both wheels are created once. Later address responses only
            // replace the wheels' adapters.
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDialogView = mInflater.inflate(R.layout.uc_choose_city_layout, null);

            mProvinceWheelView = (WheelView) mDialogView.findViewById(R.id.uc_province);
            mProvinceWheelView.setVisibleItems(5);

            mCityWheelView = (WheelView) mDialogView.findViewById(R.id.uc_city);
            mCityWheelView.setVisibleItems(5);

            setWheelViewListeners();

            mChooseCityDialogBuilder = new AlertDialog.Builder(this);
            mChooseCityDialogBuilder.setTitle(R.string.uc_choose_city_test);
            mChooseCityDialogBuilder.setView(mDialogView);
            mChooseCityDialogBuilder.setPositiveButton(R.string.editinfo_comfirm, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 21215, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 21215, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        // Confirm works only after the list for the current province has arrived.
                        // It writes "province city" into the address text, so names A and B give
                        // "A B". It also takes the city id from the city wheel's current position,
                        // which is what updateUserInfo sends as "city".
                        if (mDialogConfirmEnabled == true) {
                            mTvAddress.setText(mProvinceName + " " + mCityName);
                            mCurCityID = mCityData.get(mCityWheelView.getCurrentItem()).id;
                            dialog.dismiss();
                        } else {
                            toastShort("还未选择城市");
                        }
                    }
                }
            });
            mChooseCityDialogBuilder.setNegativeButton(R.string.editinfo_cancel, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 21216, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 21216, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });

            // The dialog is created here but not shown. getUserCityInfo shows it after a
            // successful address response.
            mChooseCityDialog = mChooseCityDialogBuilder.create();
        }
    }

    private void setWheelViewListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21178, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21178, new Class[0], Void.TYPE);
        } else {
            mProvinceWheelView.addScrollingListener(new OnWheelScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollingStarted(WheelView wheel) {
                    if (PatchProxy.isSupport(new Object[]{wheel}, this, changeQuickRedirect, false, 21217, new Class[]{WheelView.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{wheel}, this, changeQuickRedirect, false, 21217, new Class[]{WheelView.class}, Void.TYPE);
                    } else {
                        // Confirm is disabled as soon as the province wheel moves, because the
                        // city list still belongs to the previous province.
                        mDialogConfirmEnabled = false;
                    }
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    if (PatchProxy.isSupport(new Object[]{wheel}, this, changeQuickRedirect, false, 21218, new Class[]{WheelView.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{wheel}, this, changeQuickRedirect, false, 21218, new Class[]{WheelView.class}, Void.TYPE);
                    } else {
                        // When the wheel stops, the chosen province's id and name are stored and
                        // its cities are fetched. Confirm stays disabled until that request ends,
                        // whatever the outcome. The stored id is also what updateUserInfo compares
                        // with "01".
                        mDialogConfirmEnabled = false;
                        int index = wheel.getCurrentItem();
                        //重新将mCurProvinceId设置为改变后的省份id;
                        mCurProvinceId = mProvinceData.get(index).id;

                        mProvinceName = mProvinceData.get(index).name;

                        getUserCityInfo();
                    }
                }
            });

            mCityWheelView.addScrollingListener(new OnWheelScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    if (PatchProxy.isSupport(new Object[]{wheel}, this, changeQuickRedirect, false, 21219, new Class[]{WheelView.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{wheel}, this, changeQuickRedirect, false, 21219, new Class[]{WheelView.class}, Void.TYPE);
                    } else {
                        // The stopped position is read against mCityData, the list the current
                        // city adapter was built from.
                        int index = wheel.getCurrentItem();
                        // mCurCityID is also set when the city dialog is confirmed.
                        mCurCityID = mCityData.get(index).id;

                        mCityName = mCityData.get(index).name;
                    }
                }
            });
        }
    }

    private void getUserCityInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21179, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21179, new Class[0], Void.TYPE);
        } else {
            // Requests the province list and the cities of mCurProvinceId, which is "01" until the
            // province wheel moves. Success and failure both re-enable confirm. Only a succ
            // response refreshes the wheels, and the dialog is shown if it is not already visible.
            // So a row tap opens it, and later province scrolls only refresh it in place.
            HttpLauncher httpLauncher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/account/address");
            httpLauncher.putParam("province", mCurProvinceId);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21220, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21220, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        mDialogConfirmEnabled = true;
                        BeanBaseUserCity bean = (BeanBaseUserCity) result;
                        if (bean.succ) {
                            BeanDataUserCity resultData = bean.data;
                            mProvinceData = resultData.provinceData;
                            mCityData = resultData.cityData;

                            // Adapters are replaced before the dialog is shown, so it opens with
                            // the lists from this response.
                            setWheelViewAdapter();

                            if (!mChooseCityDialog.isShowing()) {
                                showChooseCityDialog();
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int code, String reason) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, false, 21221, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, false, 21221, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        mDialogConfirmEnabled = true;
                    }
                }
            });
            // The response body is parsed into BeanBaseUserCity before doSuccess receives it.
            httpLauncher.excute(BeanBaseUserCity.class);
        }
    }

    public void showChooseGenderDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21180, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21180, new Class[0], Void.TYPE);
        } else {
            // Logs an open event chosen by the gender GenderUtil currently reports, then lists the
            // items of the gender string array.
            if (GenderUtil.isMale(this)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_center_gender_man);
            } else {
                StatisticsUtil.Umeng.onEvent(R.string.um_center_gender_woman);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.editinfo_choose_gender);
            builder.setItems(R.array.gender, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 21222, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 21222, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        // The picked label only goes into the gender text. It is sent when the
                        // user saves, if it differs from mEditdata.gender.
                        String[] stringsArray = getResources().getStringArray(R.array.gender);
                        String gender = stringsArray[which];
                        if (mTvGender != null) {
                            mTvGender.setText(gender);
                            // The confirm statistics event is posted to run after the current UI
                            // work. Items 0 and 1 have their own events, and any further item logs
                            // nothing.
                            mTvGender.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21223, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21223, new Class[0], Void.TYPE);
                                    } else {
                                        if (which == 0) {
                                            StatisticsUtil.Umeng.onEvent(R.string.um_center_gender_sure_man);
                                        } else if (which == 1) {
                                            StatisticsUtil.Umeng.onEvent(R.string.um_center_gender_sure_woman);
                                        }
                                    }
                                }
                            });
                        }
                        dialog.dismiss();
                    }

                }
            });
            Dialog dialog = builder.create();
            dialog.show();
        }

    }

    private void setWheelViewAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21181, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21181, new Class[0], Void.TYPE);
        } else {
            // Copies the names of both lists, in order, into arrays that back new wheel adapters,
            // so wheel position i shows the name of list entry i.
            String[] provinceValue = new String[mProvinceData.size()];
            String[] cityValue = new String[mCityData.size()];

            for (int i = 0; i < mProvinceData.size(); i++) {
                provinceValue[i] = mProvinceData.get(i).name;
            }

            for (int i = 0; i < mCityData.size(); i++) {
                cityValue[i] = mCityData.get(i).name;
            }

            mProvinceWheelView.setAdapter(new ArrayWheelAdapter<String>(provinceValue, 15));
            mCityWheelView.setAdapter(new ArrayWheelAdapter<String>(cityValue, 15));

            // The city wheel returns to the first city for every new list, and mCityName follows
            // it, while mCurCityID keeps its value until a city scroll or confirm. Both lists need
            // at least one entry, because index 0 and the province wheel's position are read
            // without a bounds check.
            mCityWheelView.setCurrentItem(0);
            mCityName = mCityData.get(0).name;
            mProvinceName = mProvinceData.get(mProvinceWheelView.getCurrentItem()).name;
        }
    }

    public void initChangeNameDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21182, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21182, new Class[0], Void.TYPE);
        } else {
            // Builds the nickname confirmation dialog shown for verified accounts. setData creates
            // a new instance each time it runs.
            changeNamedialog = new Dialog(EditInfoActivity.this, R.style.usercenter_my_dialog);
            LayoutInflater inflater = LayoutInflater.from(EditInfoActivity.this);
            dialogChangeView = inflater.inflate(R.layout.usercenter_dialog_change_name, null);
            changeNamedialog.setContentView(dialogChangeView);

            dialogSure = (TextView) dialogChangeView.findViewById(R.id.dialog_sure);
            dialogCancel = (TextView) dialogChangeView.findViewById(R.id.dialog_cancel);
            dialogDismiss = (ImageView) dialogChangeView.findViewById(R.id.dialog_changename_dismiss);

            dialogSure.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View arg0) {
                    if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 21224, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 21224, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Sure saves the whole profile through updateUserInfo, not only the name,
                        // then closes the dialog.
                        updateUserInfo();
                        changeNamedialog.dismiss();
                    }
                }
            });

            dialogCancel.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View arg0) {
                    if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 21200, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 21200, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Cancel only closes the dialog. The edited nickname stays in the field
                        // and is not saved.
                        changeNamedialog.dismiss();
                    }
                }
            });
        }
    }

    private void initEmotionDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21183, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21183, new Class[0], Void.TYPE);
        } else {
            // Builds a wheel dialog over mEmotionList. The wheel starts at item 0 and shows five
            // rows.
            mEmotionBuilder = new AlertDialog.Builder(this);
            View deviceView = LayoutInflater.from(this).inflate(R.layout.uc_dialog_wheel_select_year, null);
            mEmotionBuilder.setTitle("选择感情类型");
            mEmotionBuilder.setView(deviceView);
            WheelView yearwWheel = (WheelView) deviceView.findViewById(R.id.uc_wheel_year);
            yearwWheel.setVisibleItems(5);
            yearwWheel.addScrollingListener(new OnWheelScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    if (PatchProxy.isSupport(new Object[]{wheel}, this, changeQuickRedirect, false, 21201, new Class[]{WheelView.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{wheel}, this, changeQuickRedirect, false, 21201, new Class[]{WheelView.class}, Void.TYPE);
                    } else {
                        // Records the item the wheel stopped on. Nothing reaches the view until
                        // confirm.
                        int index = wheel.getCurrentItem();
                        mSelectEmotion = mEmotionList[index];
                    }
                }
            });
            mEmotionBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 21202, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 21202, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            mEmotionBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 21203, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 21203, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        StatisticsUtil.Umeng.onEvent(EditInfoActivity.this, R.string.um_editprofile_relationship_finish_20);
                        // Confirm copies the last recorded item to the emotion text.
                        // updateUserInfo later sends it if it is non-empty and differs from
                        // mEditdata.emotion.
                        mTvEmotion.setText(mSelectEmotion);
                        dialog.dismiss();
                    }
                }
            });
            mEmotionDialog = mEmotionBuilder.create();
            // The adapter and start position are set after create, which works because the dialog
            // holds this same view.
            yearwWheel.setAdapter(new ArrayWheelAdapter<String>(mEmotionList, 10));
            yearwWheel.setCurrentItem(0);
        }
    }


    /*-------这里是保存按钮的点击，要做的事情--------*/
    public boolean updateUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21184, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21184, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // Builds one request with only the fields that differ from mEditdata; unchanged fields
            // are left out. The method returns true as soon as the request is started, and the
            // real outcome arrives in the listener.
            HttpLauncher httpLauncher = new HttpLauncher(this, 1, UserCenterConstants.Link.HOST, "client/user/updateprofile");
            if (!mEtNickname.getText().toString().equals(mEditdata.name)) {
                httpLauncher.putParam("name", mEtNickname.getText().toString(), false);
            }

            if (!mTvGender.getText().toString().equals(mEditdata.gender)) {
                httpLauncher.putParam("gender", mTvGender.getText().toString(), false);
            }

            if (!mTvAddress.getText().toString().equals(mEditdata.address)) {
                httpLauncher.putParam("address", mTvAddress.getText().toString(), false);
            }

            /**------------------地址问题----------------**/
            if (!mCurProvinceId.equals("01") || "01".equals(mEditdata.province)) {
                httpLauncher.putParam("province", mCurProvinceId, false);
            }
            // mCurCityID is set when the city wheel finishes a scroll or the city dialog is
            // confirmed. The adapter reset to the first city updates mCityName but not this id.
            if (mCurCityID != null) {
                httpLauncher.putParam("city", mCurCityID, false);
            }

            // An empty intro is never sent, so clearing the intro text cannot blank it on the
            // server through this request.
            if (!TextUtils.isEmpty(sTvDesc.getText().toString()) && !sTvDesc.getText().toString().equals(mEditdata.desc)) {
                httpLauncher.putParam("desc", sTvDesc.getText().toString(), false);
            }

            // After a completed avatar upload, the key goes out as "url" with its channel. channel
            // is put a second time below whenever it is non-empty, that time with true as the
            // third argument.
            if (qiniuUrl != null) {
                httpLauncher.putParam("url", qiniuUrl, false);
                httpLauncher.putParam("channel", channel, false);
            }
            if (!TextUtils.isEmpty(channel)) {
                httpLauncher.putParam("channel", channel, true);
            }

            /**-------------判断是否要改in名吧---------------**/
            boolean can = mEditdata.number_edit;
            boolean ifchangeit = mEtInNumber.getText().toString().equals(mEditdata.number);
            final String cachedNumber = UserCenterInfo.get(this).getUserCenterInfo().userCenter.number;
            if (can & !ifchangeit) {
                httpLauncher.putParam("number", mEtInNumber.getText().toString(), false);
                UserCenterInfo.get(this).getUserCenterInfo().userCenter.number = mEtInNumber.getText().toString();
                UserCenterInfo.get(this).saveDataToPreferences();
            }

            // Emotion is sent when non-empty and different from the fetched value.
            if (!TextUtils.isEmpty(mTvEmotion.getText().toString())) {
                String emotion = mTvEmotion.getText().toString();
                if (!emotion.equals(mEditdata.emotion)) {
                    httpLauncher.putParam("emotion", emotion, false);
                }
            }

            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21204, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21204, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanBaseEditInfo bean = (BeanBaseEditInfo) result;
                        // On success, the shown values are copied into both the login data and the
                        // cached profile. Only non-empty fields are copied, so a blank field keeps
                        // its earlier cached value.
                        if (bean != null && bean.succ) {
                            Toast.makeText(EditInfoActivity.this, R.string.updateinfo_succeed, Toast.LENGTH_SHORT).show();
                            //更新自己的SharePreference中的保存的头像和名字等信息
                            BeanLoginData userData = LoginPrefs.getInstance(EditInfoActivity.this).getLoginData();
                            BeanDataUserCenter2 userData2 = UserCenterInfo.get(EditInfoActivity.this).getUserCenterInfo().userCenter;

                            // Avatar fields are taken from the response, and only when it carries
                            // a non-empty avatar.
                            if (bean.data != null && !TextUtils.isEmpty(bean.data.avatar)) {
                                userData.avatar = bean.data.avatar;
                                userData.avatar_large = bean.data.avatar_large;

                                userData2.avatar = bean.data.avatar;
                                userData2.avatar_large = bean.data.avatar_large;
                            }

                            if (!TextUtils.isEmpty(mEtNickname.getText().toString())) {
                                userData.name = mEtNickname.getText().toString();
                                userData2.name = mEtNickname.getText().toString();
                            }

                            if (!TextUtils.isEmpty(mEtInNumber.getText().toString())) {
                                userData.number = mEtInNumber.getText().toString();
                                userData2.number = mEtInNumber.getText().toString();
                            }
                            if (!TextUtils.isEmpty(mTvAddress.getText().toString())) {
                                userData.address = mTvAddress.getText().toString();
                                userData2.address = mTvAddress.getText().toString();
                            }
                            if (!TextUtils.isEmpty(sTvDesc.getText().toString())) {
                                userData.desc = sTvDesc.getText().toString();
                                userData2.desc = sTvDesc.getText().toString();
                            }
                            if (!TextUtils.isEmpty(mTvGender.getText().toString())) {
                                // mIsEditGender records that the saved gender differs from what
                                // the login data held before this save.
                                String gender = mTvGender.getText().toString();
                                if (!gender.equals(userData.gender)) {
                                    mIsEditGender = true;
                                }
                                userData.gender = gender;
                                userData2.gender = gender;
                            }

                            /** --------更改成功后改变mEditdata----**/
                            if (mEditdata.number_edit) {
                                mEtInNumber.requestFocus();
                                mEtInNumber.setClickable(true);
                                mEtInNumber.setFocusable(true);
                            } else {
                                mEtInNumber.setFocusable(false);
                                mEtInNumber.setClickable(false);
                                UserCenterInfo.get(EditInfoActivity.this).getUserCenterInfo().userCenter.number = mEtInNumber.getText().toString();
                                UserCenterInfo.get(EditInfoActivity.this).saveDataToPreferences();
                            }
                            /**----用来更改用户中心账号的安全信息，是否有密码的，更新密码选项的；------------------**/
                            EventBus.getDefault().post(new RefreshAccountSecurityInfoEvent());
                            LoginPrefs.getInstance(EditInfoActivity.this).saveLoginDataToSP();
                            UserCenterInfo.get(EditInfoActivity.this).getUserCenterInfo().userCenter.number_edit = mEditdata.number_edit;
                            UserCenterInfo.get(EditInfoActivity.this).saveDataToPreferences();
                            finish();
                        } else {
                            // The failure code, parsed as an int, picks the reaction. 20130 shows
                            // a toast that the number was already changed and stops number edits.
                            // 20131 opens dialog 2 and 20109 opens dialog 3, both re-allowing
                            // edits so another number can be tried. Any other code shows the
                            // server msg, or closes the screen when msg is empty.
                            if (Integer.parseInt(bean.code) == 20130) {
                                Toast.makeText(EditInfoActivity.this, "您已经修改过IN号了，所以不能修改了！", Toast.LENGTH_SHORT).show();
                                mEditdata.number_edit = false;
                            } else if (Integer.parseInt(bean.code) == 20131) {
                                showUpdateDialog(2, getInNumber());
                                mEditdata.number_edit = true;
                            } else if (Integer.parseInt(bean.code) == 20109) {
                                showUpdateDialog(3, getInNumber());
                                mEditdata.number_edit = true;
                            } else {
                                if (!TextUtils.isEmpty(bean.msg)) {
                                    Toast.makeText(EditInfoActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    finish();
                                }
                            }
                        }
                    }
                }

                // On a transport failure the screen stays open, a failure message is shown and
                // the previously cached number is restored.
                @Override
                public void doFailure(int code, String reason) {
                    ToastUtil.showTextShort(EditInfoActivity.this, R.string.updateinfo_failed);
                    UserCenterInfo.get(EditInfoActivity.this).getUserCenterInfo().userCenter.number = cachedNumber;
                    UserCenterInfo.get(EditInfoActivity.this).saveDataToPreferences();
                }
            });
            // The response body is parsed into BeanBaseEditInfo before doSuccess receives it.
            httpLauncher.excute(BeanBaseEditInfo.class);

            return true;
        }
    }

    private boolean checkifchangeTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21185, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21185, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // Returns true when the cached tag list and mEditdata's tag list differ. Different
            // sizes count as changed. With equal sizes, it is changed only if some fetched tag is
            // missing from the cache. Order is ignored, so [a, b] against [b, a] is unchanged, and
            // cache [a, b] against fetched [a, a] is also unchanged.
            List<String> userTags = UserCenterInfo.get(this).getUserCenterInfo().userCenter.personal_tag;
            List<String> editTags = mEditdata.personal_tag;
            if (userTags.size() == editTags.size()) {
                for (int i = 0; i < userTags.size(); i++) {
                    if (!userTags.contains(editTags.get(i))) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }
    }

    public boolean ifnothingchange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21186, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21186, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            String name = "";
            String gender = "";
            String address = "";
            String desc = "";
            String number = "";
            name = mEtNickname.getText().toString();
            gender = mTvGender.getText().toString();
            address = mTvAddress.getText().toString();
            desc = sTvDesc.getText().toString();
            number = mEtInNumber.getText().toString();

            // True only when name, gender, address, intro and number all equal mEditdata.
            // Birthday, school, work, emotion, tags and avatar are not compared. The single &
            // evaluates every comparison. A null field in mEditdata never equals the view text, so
            // it counts as changed.
            boolean nameb = name.equals(mEditdata.name);
            boolean genderb = gender.equals(mEditdata.gender);
            boolean addressb = address.equals(mEditdata.address);
            boolean descb = desc.equals(mEditdata.desc);
            boolean numberb = number.equals(mEditdata.number);
            if (nameb & genderb & addressb & descb & numberb) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean ifupdateInNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21187, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21187, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // Checks the number text with matchPattern and shows a toast with the allowed format
            // when it fails. For example, "ab_1" (4 characters) fails and "ab_12" passes.
            if (matchPattern(mEtInNumber.getText().toString())) {
                return true;
            } else {
                toastShort("in号只可以使用5~20个字母，数字，下划线组合");
                return false;
            }
        }
    }

    public static boolean matchPattern(String pattern) {
        if (PatchProxy.isSupport(new Object[]{pattern}, null, changeQuickRedirect, true, 21188, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pattern}, null, changeQuickRedirect, true, 21188, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Anchored at both ends, so find() acts as a full match on 5 to 20 ASCII letters,
            // digits or underscores. "user_01" passes, "user-01" fails on the hyphen, and a
            // 21-character string fails on length.
            String patternString = "^[a-zA-Z0-9_]{5,20}$";
            //正则表达式，验证是否是数字和字母
            Pattern p = Pattern.compile(patternString);
            Matcher m = p.matcher(pattern);
            if (m.find()) {
                return true;
            } else {
                return false;
            }
        }
    }

    public String getInNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21189, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21189, new Class[0], String.class);
        } else {
            // Returns the number text as typed. It is used as the title of the number dialogs.
            String in = "";
            if (mEtInNumber.getText().toString() != null) {
                in = mEtInNumber.getText().toString();
            }
            return in;
        }
    }

    /**
     * ---更改IN号时对话框
     **/
    public void showUpdateDialog(int canOrcant, String in) {
        if (PatchProxy.isSupport(new Object[]{new Integer(canOrcant), in}, this, changeQuickRedirect, false, 21190, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(canOrcant), in}, this, changeQuickRedirect, false, 21190, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        } else {
            // Builds a new dialog on each call with one of three contents. Type 1 asks to confirm
            // the changed number and shows two buttons, type 2 says it is taken, and type 3 states
            // the format rule with the title hidden. Any other value keeps the layout's own text.
            // Touching outside does not close it.
            updateFaileddialog = new Dialog(EditInfoActivity.this, R.style.usercenter_my_dialog);
            updateFaileddialog.setCanceledOnTouchOutside(false);
            updateFaileddialog.setContentView(R.layout.dialog_updateinfo_failed);
            TextView updateTitle = (TextView) updateFaileddialog.findViewById(R.id.dialog_update_title_name);
            TextView updateContent1 = (TextView) updateFaileddialog.findViewById(R.id.dialog_update_text1);
            TextView updateContent2 = (TextView) updateFaileddialog.findViewById(R.id.dialog_update_text2);
            TextView updateAgainBtn = (TextView) updateFaileddialog.findViewById(R.id.tv_dialog_update_again);
            TextView updateOkBtn = (TextView) updateFaileddialog.findViewById(R.id.tv_dialog_update_ok);
            switch (canOrcant) {
                case 1:
                    if (canOrcant == 1) {
                        updateTitle.setText(in);
                        updateContent1.setText("你确定使用这个IN账号？");
                        updateContent2.setText("IN号只能修改一次");

                        updateAgainBtn.setVisibility(View.VISIBLE);
                        updateOkBtn.setVisibility(View.VISIBLE);
                        updateAgainBtn.setText("再改改");
                        updateOkBtn.setText("OK");
                    }
                    break;
                case 2:
                    if (canOrcant == 2) {
                        updateTitle.setText(in);
                        updateContent1.setText("这个账号太火了");
                        updateContent2.setText("已经被人霸占了，赶紧去换一个！");

                        updateAgainBtn.setVisibility(View.GONE);
                        updateOkBtn.setVisibility(View.VISIBLE);
                        updateOkBtn.setText("换一个");
                    }
                    break;
                case 3:
                    if (canOrcant == 3) {
                        updateTitle.setVisibility(View.GONE);
                        updateContent1.setText("in号必须以字母开头，可以使用5~20个");
                        updateContent2.setText("字母，数字，下划线组合");

                        updateAgainBtn.setVisibility(View.GONE);
                        updateOkBtn.setVisibility(View.VISIBLE);
                        updateOkBtn.setText("知道了");
                    }
                    break;
            }
            try {
                // Any exception from showing the dialog or attaching its listeners is caught and
                // ignored.
                updateFaileddialog.show();

                updateAgainBtn.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21205, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21205, new Class[]{View.class}, Void.TYPE);
                        } else {
                            updateFaileddialog.dismiss();
                        }
                    }
                });

                updateOkBtn.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View arg0) {

                        if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 21206, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 21206, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // Only OK in type 1 saves. It calls updateUserInfo while number_edit
                            // is still true, so the number is included, then clears number_edit so
                            // the success handler locks the field. OK in types 2 and 3 only closes
                            // the dialog.
                            switch (canOrcant) {
                                case 1:
                                    updateFaileddialog.dismiss();
                                    clearEditTextFocus();
                                    updateUserInfo();
                                    mEditdata.number_edit = false;
                                    break;
                                case 2:
                                    updateFaileddialog.dismiss();
                                    break;
                                case 3:
                                    updateFaileddialog.dismiss();
                                    break;
                            }
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    private void setDescContent(String desc) {
        if (PatchProxy.isSupport(new Object[]{desc}, this, changeQuickRedirect, false, 21191, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{desc}, this, changeQuickRedirect, false, 21191, new Class[]{String.class}, Void.TYPE);
        } else {
            // A null or empty result leaves the current intro text in place.
            if (sTvDesc != null && !TextUtils.isEmpty(desc)) {
                sTvDesc.setText(desc);
            }
        }
    }

    @Override
    public void initMembers() {
    }

    private void goToCrop(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 21192, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 21192, new Class[]{String.class}, Void.TYPE);
        } else {
            // Crops the picked file into a new png in the cache folder, named by the current time
            // so each crop gets its own file. The result comes back under request code 1015.
            Uri fromUri = Uri.parse("file://" + filePath);
            String toPath = InFolder.FOLDER_IN_CACHE + "/.IN_Crop_" + System.currentTimeMillis() + ".png";
            LauncherFacade.Crop.launchCrop(this, new LauncherFacade.Crop.CropConfig(fromUri, toPath, 2, 1024),
                    1015);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 21193, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 21193, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // The picker result is used only when it also carries result code 1011. Only the first
            // path in extra_photos is cropped.
            if (requestCode == 1011) {
                if (1011 == resultCode) {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Object resultObj = extras.getSerializable("extra_photos");
                            if (resultObj != null) {
                                List<String> pics = (List<String>) resultObj;
                                if (pics.size() > 0) {
                                    goToCrop(pics.get(0));
                                }
                            }
                        }
                    }
                }
            } else if (requestCode == 1015) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The cropped file is shown at once and then uploaded. The loading dialog
                        // is hidden when the upload completes. The upload result is sent
                        // with the next save.
                        Uri uri = data.getData();
                        ImageLoaderHelper.loadImage(mCirAvater, uri.toString(), ImageLoaderCommonConfig.configAvatar);
                        getQiNiuToken(uri.getPath());
                        mShowSthUtil.showLoadingDialog();
                    }
                }
            } else if (requestCode == 1016) {
                // Each returned value updates its view only when non-empty. The request is sent
                // only when both values are present, with the date converted from 1990-05-12 to
                // 19900512.
                if (resultCode == 1016 && data != null) {
                    mbirthday = data.getStringExtra("birthday");
                    mStar = data.getStringExtra("star");
                    if (!TextUtils.isEmpty(mbirthday)) {
                        mTvBirthday.setText(mbirthday);
                    }

                    if (!TextUtils.isEmpty(mStar)) {
                        mTvStar.setText(mStar);
                    }
					/*达到生日和星座都有时候，才更新生日和星座*/
                    if (!TextUtils.isEmpty(mbirthday) && !TextUtils.isEmpty(mStar)) {
                        String requestBirthdayTime = ChangeDataFormate(mbirthday, 2);

                        updateBirthdayTask(requestBirthdayTime, mStar);
                    }
                }
            } else if (requestCode == 1017) {
                if (resultCode == 1017 && data != null) {
                    String school = data.getStringExtra("school");
                    if (!TextUtils.isEmpty(school)) {
                        mTvSchool.setText(school);
                    }
                    // The cached education list is sent as JSON only while ifNeedUploadSchool is
                    // set. A successful upload clears that flag.
                    if (UserCenterInfo.get(this).getUserCenterInfo().ifNeedUploadSchool) {
                        updateSchoolTask(JSON.toJSONString(UserCenterInfo.get(this).getUserCenterInfo().userCenter.education));
                    }
                }
            } else if (requestCode == 1018) {
                if (resultCode == 1018 && data != null) {
                    String work = data.getStringExtra("latestwork");
                    if (!TextUtils.isEmpty(work)) {
                        mTvWork.setText(work);
                    } else {
                        mTvWork.setText("");
                    }
                    if (UserCenterInfo.get(this).getUserCenterInfo().ifNeedUploadWork) {
                        updateWorkTask(JSON.toJSONString(UserCenterInfo.get(this).getUserCenterInfo().userCenter.work));
                    }
                }
            } else if (requestCode == 1019) {
                if (resultCode == 1019) {
                    // Tags are rebuilt from the cached profile, not from the returned intent,
                    // which is not read here. mTags is cleared first and ids restart at 0.
                    List<String> tags = UserCenterInfo.get(this).getUserCenterInfo().userCenter.personal_tag;
                    mTags.clear();
                    if (tags.size() > 0) {
                        for (int i = 0; i < tags.size(); i++) {
                            Tag tag = new Tag();
                            tag.setId(i);
                            tag.setTitle(tags.get(i));
                            mTags.add(tag);
                        }
                    }
                    mTagListView.setTags(mTags);
                }
            } else if (requestCode == 1021) {
                if (resultCode == 1021 && data != null) {
                    String desc = data.getStringExtra("desc");
                    setDescContent(desc);
                }
            }
        }
    }

    private void updateWorkTask(final String latestwork) {
        if (PatchProxy.isSupport(new Object[]{latestwork}, this, changeQuickRedirect, false, 21194, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{latestwork}, this, changeQuickRedirect, false, 21194, new Class[]{String.class}, Void.TYPE);
        } else {
            // Sends only the work JSON to the profile-update endpoint. Success clears and persists
            // ifNeedUploadWork. Failure keeps the flag, so a later return from the work screen
            // sends it again.
            final HttpLauncher httpLauncher = new HttpLauncher(this, 1, UserCenterConstants.Link.HOST, "client/user/updateprofile");
            httpLauncher.putParam("work", latestwork, false);
            httpLauncher.excute(BeanBaseEditInfo.class);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21207, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21207, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanBaseEditInfo baseWork = (BeanBaseEditInfo) result;
                        if (baseWork.succ) {
                            ToastUtil.showTextShort(EditInfoActivity.this, R.string.updateinfo_succeed);
                            UserCenterInfo.get(EditInfoActivity.this).getUserCenterInfo().ifNeedUploadWork = false;
                            UserCenterInfo.get(EditInfoActivity.this).saveDataToPreferences();
                        } else {
                            ToastUtil.showTextShort(EditInfoActivity.this, R.string.updateinfo_failed);
                        }
                    }
                }

                @Override
                public void doFailure(int code, String reason) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, false, 21208, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, false, 21208, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        ToastUtil.showTextShort(EditInfoActivity.this, R.string.updateinfo_failed);
                    }
                }
            });
        }
    }

    private void updateSchoolTask(final String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 21195, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 21195, new Class[]{String.class}, Void.TYPE);
        } else {
            // Same flow as the work upload, sent as "education". Success clears and persists
            // ifNeedUploadSchool; failure only shows a toast.
            HttpLauncher httpLauncher = new HttpLauncher(this, 1, UserCenterConstants.Link.HOST, "client/user/updateprofile");
            httpLauncher.putParam("education", s, false);
            httpLauncher.excute(BeanBaseEditInfo.class);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21209, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21209, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanBaseEditInfo baseEdu = (BeanBaseEditInfo) result;
                        if (baseEdu.succ) {
                            ToastUtil.showTextShort(EditInfoActivity.this, R.string.updateinfo_succeed);
                            UserCenterInfo.get(EditInfoActivity.this).getUserCenterInfo().ifNeedUploadSchool = false;
                            UserCenterInfo.get(EditInfoActivity.this).saveDataToPreferences();
                        } else {
                            ToastUtil.showTextShort(EditInfoActivity.this, R.string.updateinfo_failed);
                        }
                    }
                }

                @Override
                public void doFailure(int code, String reason) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, false, 21210, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, false, 21210, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        ToastUtil.showTextShort(EditInfoActivity.this, R.string.updateinfo_failed);
                    }
                }
            });
        }
    }

    private void updateBirthdayTask(final String requestBirthdayTime, final String mStar) {
        if (PatchProxy.isSupport(new Object[]{requestBirthdayTime, mStar}, this, changeQuickRedirect, false, 21196, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestBirthdayTime, mStar}, this, changeQuickRedirect, false, 21196, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // Sends birthday and constellation together in one request. The result only produces a
            // toast, with no cached flag to clear.
            HttpLauncher httpLauncher = new HttpLauncher(this, 1, UserCenterConstants.Link.HOST, "client/user/updateprofile");
            httpLauncher.putParam("birthday", requestBirthdayTime, false);
            httpLauncher.putParam("constellation", mStar, false);
            httpLauncher.excute(BeanBaseEditInfo.class);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21211, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21211, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanBaseEditInfo baseWork = (BeanBaseEditInfo) result;
                        if (baseWork.succ) {
                            ToastUtil.showTextShort(EditInfoActivity.this, R.string.updateinfo_succeed);
                        } else {
                            ToastUtil.showTextShort(EditInfoActivity.this, R.string.updateinfo_failed);
                        }
                    }
                }

                @Override
                public void doFailure(int code, String reason) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, false, 21212, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, false, 21212, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        ToastUtil.showTextShort(EditInfoActivity.this, R.string.updateinfo_failed);
                    }
                }
            });
        }
    }

    public void getQiNiuToken(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 21197, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 21197, new Class[]{String.class}, Void.TYPE);
        } else {
            // Uploads the cropped file. The loading dialog opened in onActivityResult is hidden on
            // either outcome. On success, the returned key and channel are stored for the next
            // updateUserInfo; on failure they keep any earlier values.
            BeanPhoto beanPhoto = new BeanPhoto();
            beanPhoto.filePath = filePath;
            beanPhoto.setOnTaskCompleteListener(new BeanTask.OnTaskCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTaskComplete(BeanFeedback entity) {
                    if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 21214, new Class[]{BeanFeedback.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 21214, new Class[]{BeanFeedback.class}, Void.TYPE);
                    } else if (entity.isOK) {
                        String key = entity.key;
                        channel = entity.channel;
                        qiniuUrl = key;
                        mShowSthUtil.hideLoadingDialog();
                    } else {
                        mShowSthUtil.hideLoadingDialog();
                        ToastUtil.showTextShort(EditInfoActivity.this, R.string.updateinfo_failed);
                    }
                }

                @Override
                public boolean isCanceled() {
                    // The upload is never cancelled from this side.
                    return false;
                }
            });

            new DefaultEntrance(this.getApplicationContext(), 3).launch(beanPhoto);
        }
    }
}
