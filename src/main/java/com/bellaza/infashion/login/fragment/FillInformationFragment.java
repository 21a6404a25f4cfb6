/*
 * Runs a profile-completion screen: it fills nickname, avatar, address and gender from the stored
 * login data, lets the user change them, and posts them to the edit-profile endpoint. Setup
 * happens in two stages. initView finds and fills the views and fires the initial-data request,
 * then onStart wires the listeners and starts the location and address requests once per created
 * view. The avatar path runs photo picker, crop screen and upload in turn through
 * onActivityResult, leaving an upload key and channel that the next submit sends. Province and
 * city come from a wheel dialog whose lists are refilled by repeated address requests; the
 * location, address and edit requests take turns in mHttpCore.
 */
package com.bellaza.infashion.login.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialInfo;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.IdGenerator;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.upload.defaults.DefaultEntrance;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.utils.PermissionCheckUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.wheelview.ArrayWheelAdapter;
import com.bellaza.infashion.lib.widget.wheelview.OnWheelScrollListener;
import com.bellaza.infashion.lib.widget.wheelview.WheelView;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.InLoginPrif;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.login.activity.GuideActivity;
import com.bellaza.infashion.login.bean.BeanCity;
import com.bellaza.infashion.login.bean.BeanCityItem;
import com.bellaza.infashion.login.bean.BeanCommon;
import com.bellaza.infashion.login.event.LoginEvent;
import com.bellaza.infashion.login.fragment.campus.AccountBindFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 补充资料
 */
public class FillInformationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Patch hook read by the guard at the top of each method here: when it holds a patch for that
     * method, the call is routed to the patch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mMainView;
    private TextView mEtAddress;
    private TextView mTvSexChoose;
    private EditText mEtNickName;
    private CommonAsyncImageView mIvHead;
    private WheelView mProvinceWheelView; // 省份滚轮view
    private WheelView mCityWheelView;//城市滚轮 view
    private AlertDialog mChooseCityDialog; // 选城市弹框
    private View mDialogView;

    protected ArrayList<BeanCityItem> mProvinceData = new ArrayList<>(); //全部省份
    protected ArrayList<BeanCityItem> mCityData = new ArrayList<>(); //全部城市

    /**
     * Holds whichever of the location, address or edit-profile requests was created last. Each new
     * request replaces it, so onDestroy detaches only that one's listener.
     */
    private HttpLauncher mHttpCore;

    protected String mCityName;//城市名
    protected String mCurCityID;//当前城市id
    protected String mProvinceName;//省份名
    protected String mCurProvinceId;//当前省份id
    /**
     * Upload key of the cropped avatar, set only when the upload reports success. While it is
     * null, the submit sends neither url nor channel.
     */
    private String mKey;
    /**
     * Channel reported with the avatar upload; it is sent only together with mKey.
     */
    private String mChannel;
    /**
     * Login data loaded in initView. The submit writes the edited fields into this object, and
     * only a successful response saves it back to LoginPrefs.
     */
    private BeanLoginData mBeanLoginData;
    /**
     * Public so a caller can set it before initView; if left null it falls back to the stored
     * current_type. The value "8" picks the guide branch after a successful save.
     */
    public String mInType;
    /**
     * Sent as the mobile parameter of the location request only when non-null, so it has to be set
     * before onStart.
     */
    public String mPhoneNum; // 服务器按手机号获取城市区域

    protected final int CODE_REQUEST_ADD_MORE_PHOTO = 1011; // 调取photopicker从本地获取头像
    /**
     * The picker's result code is compared with this value, which equals the request code, rather
     * than with RESULT_OK.
     */
    private int CODE_RESULT_ADD_MORE_PHOTO = 1011;
    /**
     * Extras key under which the picker returns the picked paths as a serialized List<String>.
     */
    private String EXTRA_PHOTOS = "extra_photos";
    /**
     * Prepended to a raw path to form the file Uri handed to the crop screen.
     */
    private String PREFIX_FILE = "file://";

    /**
     * Holds only "男", "女" or empty, and only the checkbox listeners set it. A gender filled in
     * initView therefore leaves it empty and is not sent again unless the user changes it.
     */
    private String mGender = ""; // 性别

    private CheckBox mCbSexMale;

    private CheckBox mCbSexFemale;

    String rootDir = Environment.getExternalStorageDirectory().getPath();
    private String IN_FILENAME_CROP = "IN_Crop_";
    /**
     * Crop output folder: a hidden .Cache directory inside Pictures/INFile under the external
     * storage root.
     */
    private String FOLDER_IN_CACHE = rootDir + File.separator + "Pictures" + File.separator + "INFile" + File.separator
            + ".Cache";
    private String SUFFIX_PNG = ".png";
    /**
     * Request code for the crop screen; its result is accepted only together with RESULT_OK.
     */
    private int CODE_REQUEST_START_CROP = 1015;
    /**
     * Set by both onAttach overloads and cleared in onDetach. The location callback reads it so it
     * skips touching views once the fragment is detached.
     */
    private boolean mOnAttached = false;
    private View mStartedView; // 已完成初始化的视图

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14481, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14481, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14482, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14482, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflated with the activity's inflater and attachToRoot false, so the container adds the
        // view itself. Every later view lookup goes through mMainView.
        mMainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_fill_imformation,
                container, false);
        return mMainView;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14483, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14483, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Relies on initView having found the views. The text watchers, the location and address
        // requests and the city dialog are set up once for each created view.
        if (mStartedView != mMainView) {
            mStartedView = mMainView;
            setListenner();
            initLocation();
            // Dialog setup also starts the first address request, so the wheels get no adapter
            // until that response arrives.
            initChooseCityDialog();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14484, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14484, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14485, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14485, new Class[0], Void.TYPE);
            return;
        }
        // Removing the listener keeps a late response from running its callback against a
        // destroyed fragment.
        if(mHttpCore != null){
            mHttpCore.setOnCompleteListener(null);
        }
        super.onDestroy();
    }

    private void setListenner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14486, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14486, new Class[0], Void.TYPE);
            return;
        }
        // All three views go to this fragment's onClick, which branches on the view id.
        mMainView.findViewById(R.id.login_btn_next).setOnClickListener(this);
        mMainView.findViewById(R.id.login_ll_address).setOnClickListener(this);
        mMainView.findViewById(R.id.login_tv_register_agreement).setOnClickListener(this);
        mEtAddress.addTextChangedListener(new TextWatcher() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 14502, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 14502, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // Text can change after the fragment has left its activity, and getResources would
                // then throw, so the icon update is skipped.
                if (getActivity() == null) {
                    return;
                }

                // The location icon switches between the plain and filled drawables according to
                // whether the field is empty. Bounds are set by hand because setCompoundDrawables
                // draws with the drawable's own bounds.
                Drawable left = null;
                if (s.length() == 0) {
                    left = getResources().getDrawable(R.drawable.login_fill_information_location);
                } else {
                    left = getResources().getDrawable(R.drawable.login_fill_information_location_filled);
                }
                left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
                mEtAddress.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.login_padding_fillimformation_address));
                mEtAddress.setCompoundDrawables(left, null, null, null);
            }
        });
        mEtNickName.addTextChangedListener(new TextWatcher() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 14508, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 14508, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // Same icon swap as the address field, for the nickname.
                Drawable left;
                if (s.length() == 0) {
                    left = getResources().getDrawable(R.drawable.login_fill_information_nickname);
                } else {
                    left = getResources().getDrawable(R.drawable.login_fill_information_nickname_filled);
                }
                left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
                mEtNickName.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.login_padding_fillimformation_nickname));
                mEtNickName.setCompoundDrawables(left, null, null, null);

                // Caps the nickname at 20 characters. Typing a 21st character gives length 21, so
                // a toast shows, the text is cut to its first 20 characters and the cursor goes to
                // the end. That setText calls this watcher again with length 20, which passes, so
                // there is no loop.
                if (s.length() > 20) {
                    ToastUtil.showTextShort(getActivity(), R.string.login_text_hint_name_too_long);
                    mEtNickName.setText(mEtNickName.getText().toString().substring(0, 20));
                    mEtNickName.setSelection(20);
                }
            }
        });

        // 更换头像
        mIvHead.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14509, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14509, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Asks the picker for a single photo under CODE_REQUEST_ADD_MORE_PHOTO; the chosen
                // path is then sent on to the crop step in onActivityResult.
                LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(getActivity(), "fillInformation", 1, null, CODE_REQUEST_ADD_MORE_PHOTO);
            }
        });
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14487, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14487, new Class[0], Void.TYPE);
            return;
        }

        // mTitle comes from the base class; the left title view is hidden on this screen.
        mTitle.setText(R.string.login_text_title_fill_information);
        mMainView.findViewById(R.id.login_tv_title_left).setVisibility(View.GONE);
        mEtAddress = (TextView) mMainView.findViewById(R.id.login_et_address_province);
        mEtNickName = (EditText) mMainView.findViewById(R.id.login_et_nickname);
        mIvHead = (CommonAsyncImageView) mMainView.findViewById(R.id.login_iv_head);
        mTvSexChoose = (TextView) mMainView.findViewById(R.id.login_tv_sex);
        mCbSexMale = (CheckBox) mMainView.findViewById(R.id.login_cb_sex_male);
        mCbSexFemale = (CheckBox) mMainView.findViewById(R.id.login_cb_sex_female);
        // 用本地登录数据填充
        mBeanLoginData = LoginPrefs.getInstance(getActivity()).getLoginData();
        // The large avatar is preferred; the small one is used when the large one is null.
        String head = mBeanLoginData.avatar_large;
        if(mInType == null){
            mInType = mBeanLoginData.current_type;
        }
        if(head == null){
            head = mBeanLoginData.avatar;
        }
        String name = mBeanLoginData.name;
        try {
            // A name equal to the account number counts as no nickname, so the field stays empty.
            // A null name throws inside equals; the exception is caught and name also stays null.
            if(mBeanLoginData.name.equals(mBeanLoginData.number)){
                name = null;
            }
        } catch (Exception e) {
        }
        // The stored province and city ids seed the first address request, and they are sent
        // unchanged if the user never picks a city.
        mCityName = mBeanLoginData.city;
        mCurCityID = mBeanLoginData.city_code;
        mProvinceName = mBeanLoginData.province;
        mCurProvinceId = mBeanLoginData.province_code;
        String sex = mBeanLoginData.gender;
        String address = mBeanLoginData.address;

        // Circular, centre-cropped avatar, with the default head icon set as its default image.
        CommonImageLoaderConfig configAvatar = CommonImageLoaderConfig.newInstance()
                .asCircle().defaultImage(R.drawable.login_login_icon_head)
                .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
        ImageLoaderHelper.loadImage(mIvHead, head, configAvatar);
        if (null != name) {
            mEtNickName.setText(name);
            mEtNickName.setSelection(name.length());
            // 昵称已填充
            Drawable left = getResources().getDrawable(R.drawable.login_fill_information_nickname_filled);
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            mEtNickName.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.login_padding_fillimformation_nickname));
            mEtNickName.setCompoundDrawables(left, null, null, null);
        }
        if (null != address) {
            mEtAddress.setText(address);
            // 地址已填充
            Drawable left = getResources().getDrawable(R.drawable.login_fill_information_location_filled);
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            mEtAddress.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.login_padding_fillimformation_address));
            mEtAddress.setCompoundDrawables(left, null, null, null);
        }
        
        // The boxes are checked before the listeners below are attached, so these calls change
        // only the check state and the icon, not mGender.
        if (!TextUtils.isEmpty(sex)) {
            if ("男".equals(sex)) {
                mCbSexMale.setChecked(true);
                setSexChooseDrawable(true);
            } else if ("女".equals(sex)) {
                mCbSexFemale.setChecked(true);
                setSexChooseDrawable(true);
            } else {
                setSexChooseDrawable(false);
            }
        } else {
            setSexChooseDrawable(false);
        }

        // 选择性别
        mCbSexMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14510, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14510, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE);
                    return;
                }
                // Checking male while female is checked first sets female to false. That fires the
                // female listener with isChecked false while male is already checked, so it takes
                // its else branch, keeps the icon filled and leaves mGender alone. Then mGender
                // becomes "男".
                if (isChecked) {
                    if (mCbSexFemale.isChecked()) {
                        mCbSexFemale.setChecked(false);
                    }
                    mGender = "男";
                }
                // Unchecking male while female is also unchecked means no gender: the icon goes
                // plain and mGender is cleared.
                if (!isChecked && !mCbSexFemale.isChecked()) {
                    setSexChooseDrawable(false);
                    mGender = "";
                } else {
                    setSexChooseDrawable(true);
                }
                
            }
        });
        mCbSexFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14511, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14511, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE);
                    return;
                }
                // Mirror of the male listener. The other box is cleared first, then mGender is set
                // to "女".
                if (isChecked) {
                    if (mCbSexMale.isChecked()) {
                        mCbSexMale.setChecked(false);
                    }
                    mGender = "女";
                }
                if (!isChecked && !mCbSexMale.isChecked()) {
                    setSexChooseDrawable(false);
                    mGender = "";
                } else {
                    setSexChooseDrawable(true);
                }
            }
        });

        // Runs on every initView. The initial data it stores is read after a successful save for
        // the is_rec_friend flag.
        requestInitialData();
        
    }

    /**
     * Shows the filled or plain gender icon; it uses the address padding dimension for the gender
     * row.
     */
    private void setSexChooseDrawable(boolean isFilled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFilled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14488, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFilled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14488, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        Drawable left;
        if (isFilled) {
            left = getResources().getDrawable(R.drawable.login_fill_information_sex_filled);
        } else {
            left = getResources().getDrawable(R.drawable.login_fill_information_sex);
        }
        left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        mTvSexChoose.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.login_padding_fillimformation_address));
        mTvSexChoose.setCompoundDrawables(left, null, null, null);
    }

    private void requestInitialData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14489, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14489, new Class[0], Void.TYPE);
            return;
        }
        // Kept in a local variable and built on the application context, unlike the other
        // requests, which use the activity and mHttpCore.
        HttpLauncher http = new HttpLauncher(getActivity().getApplicationContext(), 0, Global.ip, "client/initial");
        // contacts_permission is "1" only when the guide data says contacts were already asked
        // about and access is granted now; in every other case it is "0".
        if (LoginPrefs.getInstance(getActivity()).getAppGuideData().isQueryedContactsUserCenter) {
            http.putParam("contacts_permission", (PermissionCheckUtil.checkContactsAccess(getActivity())?"1":"0"));
        } else {
            http.putParam("contacts_permission","0");
        }
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 14512, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 14512, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanAppInitialInfo beanAppInitialInfo = (BeanAppInitialInfo) obj;
                LoginPrefs loginPrefs = LoginPrefs.getInstance(getActivity());
                // Only a successful response that carries data replaces the stored initial data.
                // Failures are ignored and the earlier value stays.
                if (beanAppInitialInfo.succ && beanAppInitialInfo.data != null) {
                    loginPrefs.setInitialData(beanAppInitialInfo.data);
                }
            }

            @Override
            public void doFailure(int type, String msg) {

            }

        });
        http.excute(BeanAppInitialInfo.class);
    }

    private void initLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14490, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14490, new Class[0], Void.TYPE);
            return;
        }
        // Stored in mHttpCore, so the address request started next in onStart replaces it there.
        mHttpCore = new HttpLauncher(getActivity(), 0, Global.ip, "client/account/getlocation");
        if(mPhoneNum != null){
            mHttpCore.putParam("mobile",mPhoneNum);
        }
        mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 14513, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 14513, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Responses that arrive after onDetach are dropped.
                if(!mOnAttached){
                    return;
                }
                BeanCommon beanLocation = (BeanCommon) obj;
                if (beanLocation.succ) {
                    // The field is filled only when both names are present. The ids go into the
                    // fields the submit sends, while mProvinceName and mCityName stay as they
                    // were.
                    if (beanLocation.data.province != null && beanLocation.data.city != null) {
                        mEtAddress.setText(beanLocation.data.province + " " + beanLocation.data.city);
                        mCurProvinceId = beanLocation.data.province_code;
                        mCurCityID = beanLocation.data.city_code;
                    }
                    // 地址已填充
                    Drawable left = ContextCompat.getDrawable(ContextProvider.get(), R.drawable.login_fill_information_location_filled);
                    left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
                    mEtAddress.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.login_padding_fillimformation_address));
                    mEtAddress.setCompoundDrawables(left, null, null, null);
                }
            }

            @Override
            public void doFailure(int type, String msg) {
            }
        });
        mHttpCore.excute(BeanCommon.class);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14491, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14491, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.login_btn_next) {
                // 完善资料,填充昵称
                String nickName = mEtNickName.getText().toString();
                // Only empty text is rejected; names made of spaces pass. The 20-character cap is
                // kept by the text watcher.
                if (nickName == null || nickName.isEmpty()) {
                    ToastUtil.showTextShort(getActivity(), "昵称不能为空");
                    return;
                }

                String address = mEtAddress.getText().toString();
                ((MainActivity)getActivity()).showLoadingDialog();
                // Replaces mHttpCore, so onDestroy now detaches this request instead of the
                // earlier ones.
                mHttpCore = new HttpLauncher(getActivity(), 1, Global.ip, "client/account/editprofile");
                mHttpCore.putParam("name", nickName, false);
                mHttpCore.putParam("address", address, false);
                if(!TextUtils.isEmpty(mGender)){
                    mHttpCore.putParam("gender", mGender, false);
                }
                if (mCurProvinceId != null) {
                    mHttpCore.putParam("province", mCurProvinceId, false);
                }
                if (mCurCityID != null) {
                    mHttpCore.putParam("city", mCurCityID, false);
                }
                // The avatar is sent only after an upload has succeeded. The channel goes along
                // only when both key and channel are set.
                if (mKey != null) {
                    mHttpCore.putParam("url", mKey, false);
                    if(mChannel != null){
                        mHttpCore.putParam("channel",mChannel,true);
                    }
                }
                // The in-memory login data is edited before the request is sent, and it is
                // persisted only in the success branch. A failed save therefore leaves LoginPrefs
                // unchanged, while this object keeps the edits. province_code and city_code may
                // become null here.
                mBeanLoginData.address = address;
                mBeanLoginData.province_code = mCurProvinceId;
                mBeanLoginData.city_code = mCurCityID;
                mBeanLoginData.name = nickName;
                if(!TextUtils.isEmpty(mGender)){
                    mBeanLoginData.gender = mGender;
                }
                mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void doSuccess(Object obj) {
                        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 14514, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 14514, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        BeanCommon beanCommon = (BeanCommon) obj;
                        if(getActivity() == null) {
                            return;
                        }

                        if (beanCommon.succ && beanCommon.data != null) {
                            // Registration statistics event carrying the device udid and a
                            // millisecond timestamp.
                            ContentValues value = new ContentValues();
                            value.put("udid", IdGenerator.getInstance().getUdid());
                            value.put("created_at", System.currentTimeMillis());
                            StatisticsUtil.post(getActivity(), R.string.um_reg_app, value);
                            // Server avatar urls replace the local crop Uri stored by
                            // uploadCoverImage, but only when they are non-empty.
                            if(!TextUtils.isEmpty(beanCommon.data.avatar)){
                                mBeanLoginData.avatar = beanCommon.data.avatar;
                            }
                            if(!TextUtils.isEmpty(beanCommon.data.avatar_large)){
                                mBeanLoginData.avatar_large = beanCommon.data.avatar_large;
                            }
                            LoginPrefs.getInstance(getActivity()).setLoginData(mBeanLoginData);
                            // Errors from popBackStack are swallowed so that the navigation below
                            // still runs.
                            try {
                                getFragmentManager().popBackStack();
                            } catch (Exception e) {
                            }

                            // When sign-in came through an auth request, the flow goes straight to
                            // the main screen. This return also skips the hideLoadingDialog call
                            // at the end.
                            if(((MainActivity)getActivity()).isFromLoginAuth()){
                                ((MainActivity)getActivity()).gotoMainActivity();
                                return;
                            }

                            // For type "8" with the video guide on, one of three things happens.
                            // With a protocol present, the main activity starts. With a pending
                            // publish guide, the guide is marked finished and a LoginEvent of type
                            // 14 is posted. Otherwise GuideActivity is started. With the video
                            // guide off, gotoMainActivity runs.
                            if("8".equals(mInType)){
                                if(InLoginPrif.ifShowVideoGuide()){
                                    if(((MainActivity)getActivity()).hasProtocol()){
                                        ((MainActivity)getActivity()).startMainActivity(false);
                                    }else if(LoginPrefs.getInstance(getActivitySafely()).getLoginData().is_guide_publish){
                                        InLoginPrif.setShow300GuideFinish();
                                        LoginEvent event = new LoginEvent();
                                        event.mType = 14;
                                        EventBus.getDefault().post(event);
                                    }else{
                                        // 登录引导页
                                        Intent intent = new Intent(getActivitySafely(),GuideActivity.class);
                                        startActivity(intent);
                                    }
                                }else{
                                    ((MainActivity)getActivity()).gotoMainActivity();
                                }
                            }else{
                                // Every other type opens one of two fragments, chosen by
                                // is_guide_phone. Either one is flagged as coming from
                                // registration when the initial data saved by requestInitialData
                                // has is_rec_friend set.
                                if (LoginPrefs.getInstance(getActivitySafely()).getLoginData().is_guide_phone) {
                                    // 需引导绑定则进绑定界面，否则进设置手机号界面
                                    AccountBindFragment accountBindFragment = new AccountBindFragment();
                                    if(LoginPrefs.getInstance(getActivity()).getInitialData().is_rec_friend){
                                        accountBindFragment.mIsFromRegister = true;
                                    }
                                    ((MainActivity) getActivity()).addFragment(accountBindFragment);
                                } else {
                                    SetAccoundPhoneNumFragment setAccoundPhoneNumFragment = new SetAccoundPhoneNumFragment();
                                    if(LoginPrefs.getInstance(getActivity()).getInitialData().is_rec_friend){
                                        setAccoundPhoneNumFragment.mIsFromRegister = true;
                                    }
                                    ((MainActivity) getActivity()).addFragment(setAccoundPhoneNumFragment);
                                }
                            }
                        } else {
                            // Falls back to a generic error string when the server sends no
                            // message.
                            String errorText = beanCommon.msg;
                            if (errorText == null) {
                                errorText = getString(R.string.login_text_error_unknow);
                            }
                            ToastUtil.showTextLong(getActivity(), errorText);
                        }
                        if(getActivity() != null) {
                            ((MainActivity)getActivity()).hideLoadingDialog();
                        }
                    }

                    @Override
                    public void doFailure(int type, String msg) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(type), msg}, this, changeQuickRedirect, false, 14515, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(type), msg}, this, changeQuickRedirect, false, 14515, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        if(getActivity() == null) {
                            return;
                        }
                        ((MainActivity)getActivity()).hideLoadingDialog();
                        // Turning the failure type and message into user feedback is left to
                        // HttpUtil.
                        HttpUtil.handleHttpFalure(getActivity(), type, msg);
                    }
                });
                mHttpCore.excute(BeanCommon.class);
        } else if (id == R.id.login_ll_address) { // 选择城市地址
                // The dialog is created in onStart, so this branch depends on onStart having run.
                mChooseCityDialog.show();
        } else if (id == R.id.login_tv_register_agreement) { // 注册协议
                H5IntentBuilder h5IntentBuilder = H5IntentBuilder.create(getActivity());
                // The agreement page is loaded from the same host as the API, with sharing turned
                // off.
                h5IntentBuilder.setUrl(Global.ip + "/static/agreement.html").setShareEnabled(false).setTitle(getString(R.string.login_text_title_user_agreement));
                LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(getActivity(),h5IntentBuilder);
        }
    }

    private void initChooseCityDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14492, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14492, new Class[0], Void.TYPE);
            return;
        }
        // The address request starts before the wheels are looked up. Its response ends in
        // setWheelViewAdapter, which needs them, so the wheels have to be assigned before that
        // response is handled.
        getUserCityInfo();
        mDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_city_layout, null);
        mProvinceWheelView = (WheelView) mDialogView.findViewById(R.id.province);
        mCityWheelView = (WheelView) mDialogView.findViewById(R.id.city);
        setWheelViewListeners();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择城市");
        builder.setView(mDialogView);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int whichButton) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, 14516, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, 14516, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Writes names, and takes the city id from the city wheel so it matches the shown
                // city. The province id was already updated while scrolling.
                int cityPos = mCityWheelView.getCurrentItem();
                // Skips the id update when the wheel position falls outside the current city list,
                // for example while the list is still empty.
                if (cityPos >= 0 && cityPos < mCityData.size()) {
                    mCurCityID = mCityData.get(cityPos).id;
                }
                mEtAddress.setText(mProvinceName + " " + mCityName);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int whichButton) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, 14503, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, 14503, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Cancel only closes the dialog. Ids and names already changed while scrolling
                // stay changed and are sent on submit.
                dialog.dismiss();
            }
        });
        mChooseCityDialog = builder.create();
    }

    private void setWheelViewListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14493, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14493, new Class[0], Void.TYPE);
            return;
        }
        mProvinceWheelView.addScrollingListener(new OnWheelScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (PatchProxy.isSupport(new Object[]{wheel}, this, changeQuickRedirect, false, 14504, new Class[]{WheelView.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{wheel}, this, changeQuickRedirect, false, 14504, new Class[]{WheelView.class}, Void.TYPE);
                    return;
                }
                int pos = wheel.getCurrentItem();
                // The province id is set before getUserCityInfo so the new request asks for that
                // province's cities. When the response arrives, the city list and city name are
                // replaced, but mCurCityID keeps its old value until the city wheel scrolls or the
                // dialog is confirmed.
                mCurProvinceId = mProvinceData.get(pos).id;
                getUserCityInfo();
                mProvinceName = mProvinceData.get(pos).name;
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });

        mCityWheelView.addScrollingListener(new OnWheelScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (PatchProxy.isSupport(new Object[]{wheel}, this, changeQuickRedirect, false, 14505, new Class[]{WheelView.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{wheel}, this, changeQuickRedirect, false, 14505, new Class[]{WheelView.class}, Void.TYPE);
                    return;
                }
                int pos = wheel.getCurrentItem();
                // An out-of-range position, such as on a list not yet filled, leaves the city
                // selection unchanged.
                if (pos < 0 || pos >= mCityData.size()) {
                    return;
                }
                mCurCityID = mCityData.get(pos).id;
                mCityName = mCityData.get(pos).name;
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });
    }

    private void getUserCityInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14494, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14494, new Class[0], Void.TYPE);
            return;
        }
        mHttpCore = new HttpLauncher(getActivity(), 0, Global.ip, "client/account/address");
        // Without a province id, the request goes out with no province filter.
        if (!TextUtils.isEmpty(mCurProvinceId)) {
            mHttpCore.putParam("province", mCurProvinceId);
        }
        mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 14506, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 14506, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanCity userCity = (BeanCity) obj;
                if (userCity.succ && userCity.data != null) {
                    // Provinces are appended only while fewer than five are held, so a later
                    // per-province response does not add the list again. The city list is cleared
                    // and replaced on every successful response.
                    if (mProvinceData.size() < 5) {
                        mProvinceData.addAll(userCity.data.provinceData);
                    }
                    mCityData.clear();
                    mCityData.addAll(userCity.data.cityData);
                    setWheelViewAdapter();
                }
            }

            @Override
            public void doFailure(int type, String msg) {

            }

        });
        mHttpCore.excute(BeanCity.class);
    }

    private void setWheelViewAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14495, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14495, new Class[0], Void.TYPE);
            return;
        }
        // Both wheels get fresh adapters built from the item names, and the city wheel returns to
        // its first item. The two name fields are then read from the current items so the confirm
        // text matches the wheels. Example: after scrolling to a new province, the response fills
        // its cities and mCityName becomes the first city's name.
        String[] provinces = new String[mProvinceData.size()];
        String[] citys = new String[mCityData.size()];
        for (int i = 0; i < mProvinceData.size(); i++) {
            provinces[i] = mProvinceData.get(i).name;
        }
        for (int i = 0; i < mCityData.size(); i++) {
            citys[i] = mCityData.get(i).name;
        }
        mProvinceWheelView.setAdapter(new ArrayWheelAdapter<String>(provinces, 10));
        mCityWheelView.setAdapter(new ArrayWheelAdapter<String>(citys, 10));
        mCityWheelView.setCurrentItem(0);
        mProvinceName = mProvinceData.get(mProvinceWheelView.getCurrentItem()).name;
        mCityName = mCityData.get(0).name;
    }

    @Override
    public View inflateFragment(ViewGroup viewGroup) {
        // Returns null; the view comes from onCreateView instead.
        return null;
    }

    private void goToCrop(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 14496, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 14496, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Uri sourceUri = Uri.parse(PREFIX_FILE + path);
        // Every crop gets a new file named from the current time in milliseconds, giving
        // FOLDER_IN_CACHE/IN_Crop_<millis>.png.
        String cropFilePath = FOLDER_IN_CACHE + "/" + IN_FILENAME_CROP + System.currentTimeMillis() + SUFFIX_PNG;
        LauncherFacade.Crop.CropConfig cropConfig = new LauncherFacade.Crop.CropConfig(sourceUri, cropFilePath, 2, 1024);
        // The crop result is handled in onActivityResult under CODE_REQUEST_START_CROP.
        LauncherFacade.Crop.launchCrop(this, cropConfig, CODE_REQUEST_START_CROP);
    }

    private void uploadCoverImage(Uri cropFileUri) {
        if (PatchProxy.isSupport(new Object[]{cropFileUri}, this, changeQuickRedirect, false, 14497, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cropFileUri}, this, changeQuickRedirect, false, 14497, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        final BeanPhoto beanPhoto = new BeanPhoto();
        // The upload reads the local file path. The Uri string is also stored as avatar_large at
        // once, before the upload finishes, so a save made before upload success keeps this local
        // Uri.
        beanPhoto.filePath = cropFileUri.getPath();
        mBeanLoginData.avatar_large = cropFileUri.toString();
        beanPhoto.setOnTaskCompleteListener(new BeanTask.OnTaskCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTaskComplete(BeanFeedback info) {
                if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 14507, new Class[]{BeanFeedback.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 14507, new Class[]{BeanFeedback.class}, Void.TYPE);
                    return;
                }
                // Only a successful upload shows the cropped image in the avatar view and records
                // the key and channel for the next submit; a failure leaves both as they were.
                if (info.isOK) {
                    String key = info.key;
                    ImageLoaderHelper.loadImage(mIvHead, cropFileUri.toString(), ImageLoaderCommonConfig.configAvatarDefault);
                    mChannel = info.channel;
                    mKey = key;
                }
            }

            @Override
            public boolean isCanceled() {
                // The upload task is never reported as cancelled.
                return false;
            }

        });

        new DefaultEntrance(getActivitySafely().getApplicationContext(), 3).launch(beanPhoto);
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 14498, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 14498, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        mOnAttached = true;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 14499, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 14499, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        mOnAttached = true;
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14500, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14500, new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        mOnAttached = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 14501, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 14501, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results go to the crop screen, and crop results go to the upload, so one avatar
        // change passes through here twice.
        if (requestCode == CODE_REQUEST_ADD_MORE_PHOTO) {
            if (resultCode == CODE_RESULT_ADD_MORE_PHOTO) {
                // A missing intent or extras bundle ends the flow without cropping.
                if (data == null || data.getExtras() == null) {
                    return;
                }
                Serializable object = data.getExtras().getSerializable(EXTRA_PHOTOS);
                if (object != null) {

                    // The extra is cast to a list of file paths; only the first path is cropped,
                    // and an empty list does nothing.
                    List<String> list = (List<String>) object;

                    if (list.size() > 0) {
                        goToCrop(list.get(0));
                    }
                }
            }
        } else if (requestCode == CODE_REQUEST_START_CROP && resultCode == Activity.RESULT_OK) {
            uploadCoverImage(data.getData());
        }
    }
}
