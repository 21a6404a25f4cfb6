/*
 * Verifies a phone number with an SMS code and binds it to the signed-in account. GetCapteTask
 * requests a code, and a successful reply calls setDo, which starts a countdown: mRunnable reposts
 * itself on mHandler until setRedo makes the button usable again. gotoNext checks both fields,
 * showTypeToMobileTask picks a show_mobile value from mFromType, and startChangeMobileTask posts
 * the bind request. A successful bind marks the mobile as authenticated in LoginPrefs, then
 * finishes the screen or shows a follow-up dialog chosen by the entry page. Every method except
 * onDestroy and setDataToView first asks PatchProxy whether a replacement is registered; if one
 * is, the call is dispatched there and the method's own body is skipped.
 */
package com.bellaza.infashion.usercenter.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.PermissionCheckUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseCommon;
import com.bellaza.infashion.usercenter.bean.BeanBaseUserCenterChangeMobile;
import com.bellaza.infashion.usercenter.dialog.PhoneAuthDialog;
import com.bellaza.infashion.usercenter.event.UcBindContactEvent;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * auth_mobile验证手机号
 */
@RouterPath(path = "usercenter/phoneauth")
public class UcPhoneAuthenticationActivity extends UserCenterBaseActivity {

	/**
	 * PatchProxy checks this static field for a replacement of each method in this class; each
	 * anonymous class below declares its own field of the same name for its own methods.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The untrimmed number sent to getsmscode. gotoNext reads the field again into
	 * mCurPhoneNumber, so the two values differ if the user edits the number after requesting a
	 * code.
	 */
	private String mInputPhoneNumber;// 获取验证码的手机号
	/**
	 * Ticks left on the code button. mRunnable decrements it once per tick, and setRedo puts it
	 * back to LOOP_INTERVAL so the next request starts again from 45.
	 */
	private int mCountdown = LOOP_INTERVAL; // 等待时间
	/**
	 * The Handler binds to the looper of the thread that constructs the activity, so mRunnable
	 * updates the button on that thread. onDestroy removes any pending post.
	 */
	private Handler mHandler = new Handler(); // handler

	private EditText mEtPhoneNumber;
	private EditText mEtCapteNumber;
	private TextView mTvGetCapte; // 获取验证码UI
	private TextView mTvBindPhone; // 确定
	private LinearLayout mLlPhoneNunber;
	private View mTitle1, mTitle2, mTitle3, mTitle4;
	private CheckBox mCbAllowFindMe;

	/**
	 * Built on first use by showChangeMobileDialog and reused afterwards, so its button listeners
	 * are attached only once.
	 */
	private Dialog mBindMobileDialog;

	/**
	 * gotoNext fills these two fields and startChangeMobileTask reads them. The forced resend from
	 * the conflict dialog reuses the same values without reading the fields again.
	 */
	private String mCurPhoneNumber = "";// 用户输入的手机号
	private String mCurAuthCode = "";// 用户输入的验证码

	/**
	 * 注意这里的常量取值： 0 = center 个人中心
	 * 1 = friend 好友页面
	 * 2 = diary 日记
	 * 3 = login 登录
	 * 4 = 可能认识的好友
	 */
	private int mFromType = 0; // 是从什么页面跳过来的
	public static final int FROM_CNETER = 0;
	public static final int FROM_FRIEND = 1;
	public static final int FROM_DIARY = 2;
	public static final int FROM_LOGIN = 3;
	public static final int FROM_FRIEND_RECOMMEND = 4;//从可能认识的好友处进来
	/**
	 * Passed to setResult before the success dialog in the login flow, so the caller receives it
	 * whenever the activity finishes.
	 */
	public static final int RESULT_CODE_SUCCESS = 0x01;
	public static final int RESULT_CODE_FAIL = 0x00;

	/**
	 * Number of countdown ticks. mCountdown is initialised from this constant even though it is
	 * declared further down; this works because static fields are set before any instance field.
	 */
	private static final int LOOP_INTERVAL = 45; // 获取验证码时的等待时间

	//记录是否是从通讯录进来的
	private String from = "";

	/**
	 * Keeps the fromContactFriend extra. When it equals contactfriend, the back key, the title
	 * back button and the decline button report result code 1020. Without the extra, from stays an
	 * empty string, so the later equals calls never receive null.
	 */
	@Override
	public void initMembers() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21361, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21361, new Class[]{}, Void.TYPE);
		} else {
			if (getIntent() != null && (getIntent().getStringExtra("fromContactFriend")!=null)){
				from = getIntent().getStringExtra("fromContactFriend");
			}
		}
	}

	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21362, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21362, new Class[]{}, Void.TYPE);
		} else {
			// The layout must be set before the findViewById calls below. setListeners uses
			// mTvGetCapte and mTvBindPhone, so it has to run after this method.
			setContentView(R.layout.activity_uc_phone_auth);
			mEtPhoneNumber = (EditText) findViewById(R.id.uc_et_phone_auth_number);
			mEtCapteNumber = (EditText) findViewById(R.id.uc_et_phone_auth_capte_number);
			mTvGetCapte = (TextView) findViewById(R.id.uc_tv_phone_authget_capte);
			mTvBindPhone = (TextView) findViewById(R.id.uc_tv_phone_auth_sure);
			mLlPhoneNunber = (LinearLayout) findViewById(R.id.ll_uc_et_phone_number);
			mTitle1 = findViewById(R.id.usercenter_phone_auth_title_1);
			mTitle2 = findViewById(R.id.usercenter_phone_auth_title_2);
			mTitle3 = findViewById(R.id.usercenter_phone_auth_title_3);
			mTitle4 = findViewById(R.id.usercenter_phone_auth_title_4);
			mCbAllowFindMe = (CheckBox) findViewById(R.id.uc_cb_phone_auth_find_me_by_phone);

			((TextView) findViewById(R.id.login_tv_title)).setText(R.string.usercenter_phone_auth_title);
			// Rounded backgrounds are set in code. setDo and setRedo later change the code
			// button's colour to show its waiting and ready states.
			InViewUtil.setRoundBtnBg(this, mTvGetCapte, R.color.rcolor_31b482_100);
			InViewUtil.setRoundBtnBg(this, mLlPhoneNunber, R.color.rcolor_ffffff_100);
			InViewUtil.setRoundBtnBg(this, mEtCapteNumber, R.color.rcolor_ffffff_100);
			InViewUtil.setRoundBtnBg(this, mTvBindPhone, R.color.rcolor_ec584d_100);

			// getInt returns 0 when the type key is missing, so a launch without it behaves like
			// the personal-center entry.
			if (this.getIntent() != null && this.getIntent().getExtras() != null) {
				mFromType = this.getIntent().getExtras().getInt("type");
			}

			// The center, recommend, friend and diary entries all show only the first title plus
			// the allow-find-me checkbox. Only the login entry changes the layout.
			if ((mFromType == FROM_CNETER) || (mFromType == FROM_FRIEND_RECOMMEND)) {
				mTitle1.setVisibility(View.VISIBLE);
				mTitle2.setVisibility(View.GONE);
				mTitle3.setVisibility(View.GONE);
				mTitle4.setVisibility(View.GONE);
				mCbAllowFindMe.setVisibility(View.VISIBLE);
			} else if (mFromType == FROM_FRIEND) {
				mTitle1.setVisibility(View.VISIBLE);
				mTitle2.setVisibility(View.GONE);
				mTitle3.setVisibility(View.GONE);
				mTitle4.setVisibility(View.GONE);
				mCbAllowFindMe.setVisibility(View.VISIBLE);
			} else if (mFromType == FROM_DIARY) {
				mTitle1.setVisibility(View.VISIBLE);
				mTitle2.setVisibility(View.GONE);
				mTitle3.setVisibility(View.GONE);
				mTitle4.setVisibility(View.GONE);
				mCbAllowFindMe.setVisibility(View.VISIBLE);
			} else if (mFromType == FROM_LOGIN) {
				// Login entry: a first-time authentication shows only the fourth title. Otherwise
				// titles two and three are shown, and initSecurityStar fills in the avatar and
				// security level.
				mTitle1.setVisibility(View.GONE);
				mCbAllowFindMe.setVisibility(View.GONE);
				if (LoginPrefs.getInstance(this).getInitialData().is_first_auth) {
					mTitle2.setVisibility(View.GONE);
					mTitle3.setVisibility(View.GONE);
					mTitle4.setVisibility(View.VISIBLE);
				} else {
					mTitle2.setVisibility(View.VISIBLE);
					mTitle3.setVisibility(View.VISIBLE);
					mTitle4.setVisibility(View.GONE);
					initSecurityStar();
				}
				// The right title button is made visible only in the login flow; setListeners
				// makes it simply finish the activity.
				findViewById(R.id.login_tv_title_right).setVisibility(View.VISIBLE);
				// action 为 false 时不用显示是否允许陌生人搜索
				if (!(getIntent() == null || getIntent().getExtras() == null)) {
					// getBoolean returns false when the action key is missing, so the checkbox
					// stays hidden unless action is passed as true.
					if (!getIntent().getExtras().getBoolean("action")) {
						mCbAllowFindMe.setVisibility(View.GONE);
					}
				}
			}

		}
	}

	/**
	 * Image settings used by initSecurityStar for the avatar: fit-centre scaling, rotation taken
	 * from EXIF data, and a default photo.
	 */
	CommonImageLoaderConfig config = CommonImageLoaderConfig.newInstance()
			.scaleType(CommonImageLoaderConfig.ScaleType.FIT_CENTER)
			.autoRoateByExif()
			.defaultImage(R.drawable.bussiness_default_photo);

	private void initSecurityStar() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21363, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21363, new Class[]{}, Void.TYPE);
		} else {
			// The avatar loads before the level is checked, so it still appears when safe_lvl is
			// missing or not a number.
			String head = LoginPrefs.getInstance(this).getLoginData().avatar_large;
			ImageLoaderHelper.loadImage((CommonAsyncImageView) findViewById(R.id.usercenter_phone_auth_civ_head), head, config);

			int result = 0;
			// safe_lvl is a string. A null value returns before any box is checked. A non-numeric
			// value is caught and leaves result at 0, which also returns.
			if (LoginPrefs.getInstance(this).getInitialData().safe_lvl == null) {
				return;
			}
			try {
				result = Integer.valueOf(LoginPrefs.getInstance(this).getInitialData().safe_lvl);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (result == 0) {
				return;
			}
			// The level checks that many of the five boxes, counting from the first. For example,
			// "3" checks boxes 1 to 3 and sets the _meddle label. Levels 1–2 use _low, 3–4 use
			// _meddle and 5 uses _height. Any other number leaves the views unchanged.
			switch (result) {
				case 1:
					((CheckBox) findViewById(R.id.usercenter_phone_auth_security_1)).setChecked(true);
					((TextView) findViewById(R.id.usercenter_phone_auth_tv_security_level)).setText(R.string.usercenter_phone_auth_security_level_low);
					break;
				case 2:
					((CheckBox) findViewById(R.id.usercenter_phone_auth_security_1)).setChecked(true);
					((CheckBox) findViewById(R.id.usercenter_phone_auth_security_2)).setChecked(true);
					((TextView) findViewById(R.id.usercenter_phone_auth_tv_security_level)).setText(R.string.usercenter_phone_auth_security_level_low);
					break;
				case 3:
					((CheckBox) findViewById(R.id.usercenter_phone_auth_security_1)).setChecked(true);
					((CheckBox) findViewById(R.id.usercenter_phone_auth_security_2)).setChecked(true);
					((CheckBox) findViewById(R.id.usercenter_phone_auth_security_3)).setChecked(true);
					((TextView) findViewById(R.id.usercenter_phone_auth_tv_security_level)).setText(R.string.usercenter_phone_auth_security_level_meddle);
					break;
				case 4:
					((CheckBox) findViewById(R.id.usercenter_phone_auth_security_1)).setChecked(true);
					((CheckBox) findViewById(R.id.usercenter_phone_auth_security_2)).setChecked(true);
					((CheckBox) findViewById(R.id.usercenter_phone_auth_security_3)).setChecked(true);
					((CheckBox) findViewById(R.id.usercenter_phone_auth_security_4)).setChecked(true);
					((TextView) findViewById(R.id.usercenter_phone_auth_tv_security_level)).setText(R.string.usercenter_phone_auth_security_level_meddle);
					break;
				case 5:
					((CheckBox) findViewById(R.id.usercenter_phone_auth_security_1)).setChecked(true);
					((CheckBox) findViewById(R.id.usercenter_phone_auth_security_2)).setChecked(true);
					((CheckBox) findViewById(R.id.usercenter_phone_auth_security_3)).setChecked(true);
					((CheckBox) findViewById(R.id.usercenter_phone_auth_security_4)).setChecked(true);
					((CheckBox) findViewById(R.id.usercenter_phone_auth_security_5)).setChecked(true);
					((TextView) findViewById(R.id.usercenter_phone_auth_tv_security_level)).setText(R.string.usercenter_phone_auth_security_level_height);
					break;
			}
		}
	}

	@Override
	public void setDataToView() {

	}

	@Override
	public void onDestroy() {
		// Removes a pending countdown tick so mRunnable does not update the button after the
		// activity is destroyed.
		mHandler.removeCallbacks(mRunnable);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,21364,new Class[]{},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,21364,new Class[]{},Void.TYPE);
		}else{
			// In the contact-friend flow, back reports 1020 and finishes instead of running the
			// default back handling.
			if(!TextUtils.isEmpty(from)&&from.equals("contactfriend")) {
				setResult(1020);
				finish();
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void setListeners() {
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,21365,new Class[]{},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,21365,new Class[]{},Void.TYPE);
		}else{
			// The activity is the click listener and onClick routes by view id. setDo removes this
			// listener from the code button for the countdown, and setRedo attaches it again.
			mTvGetCapte.setOnClickListener(this);
			mTvBindPhone.setOnClickListener(this);
			findViewById(R.id.login_tv_title_left).setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,21374,new Class[]{View.class},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,21374,new Class[]{View.class},Void.TYPE);
					}else{
						//判断是从那个地方加入手机验证的从而回调
						if(from.equals("contactfriend")){
							setResult(1020);
						}
						finish();
					}
				}
			});
			((TextView) findViewById(R.id.login_tv_title_right)).setText(R.string.usercenter_phone_auth_pass);
			// The right title works as a skip: it finishes without setting a result, so the caller
			// gets the activity's default canceled result.
			findViewById(R.id.login_tv_title_right).setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,21375,new Class[]{View.class},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,21375,new Class[]{View.class},Void.TYPE);
					}else{
						finish();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,21366,new Class[]{View.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,21366,new Class[]{View.class},Void.TYPE);
		}else{
			// Only the code and confirm buttons route here; a click from any other view does
			// nothing.
			int id = v.getId();
			if (id == R.id.uc_tv_phone_authget_capte) {
				GetCapteTask();
			} else if (id == R.id.uc_tv_phone_auth_sure) {
				gotoNext();
			}
		}
	}

	/**
	 * 获取验证码
	 */
	private void GetCapteTask() {
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,21367,new Class[]{},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,21367,new Class[]{},Void.TYPE);
		}else{
			// The number is sent untrimmed, while gotoNext trims it. Only an empty field is
			// rejected here.
			mInputPhoneNumber = mEtPhoneNumber.getText().toString();
			if (TextUtils.isEmpty(mInputPhoneNumber)) {
				toastShort(getString(R.string.usercenter_bind_mobile_phone_number_null_hint));
				return;
			}

			// GetSMSCodeListener hides this loading dialog in both callbacks; on failure it does
			// so only while the activity is not finishing.
			mShowSthUtil.showLoadingDialog();

			// 网络请求
			HttpLauncher httpLauncher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST,
					"client/account/getsmscode");
			httpLauncher.putParam("mobile", mInputPhoneNumber);
			httpLauncher.setOnCompleteListener(new GetSMSCodeListener());
			httpLauncher.excute(BeanBaseCommon.class);
		}
	}

	/** 调用loop进行倒计时 */
	private void setDo() {
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,21368,new Class[]{},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,21368,new Class[]{},Void.TYPE);
		}else{
			// The first tick runs after 100 ms. Removing the listener stops repeated taps from
			// requesting codes during the countdown. From 45, the first run shows 44s, each later
			// run follows 1200 ms apart down to 0s, and the next run calls setRedo, about 54.1 s
			// after setDo.
			mHandler.postDelayed(mRunnable, 100);
			mTvGetCapte.setOnClickListener(null);
			InViewUtil.setRoundBtnBg(this, mTvGetCapte,
					R.color.uc_bind_phone_code_waiting);
		}
	}

	private Runnable mRunnable = new Runnable() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void run() {
			if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,21376,new Class[0],Void.TYPE)){
				PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,21376,new Class[0],Void.TYPE);
			}else{
				// Each run decrements the count and reposts itself. When the count is already 0,
				// it resets the button instead of posting again.
				if (mCountdown > 0) {
					mCountdown--;
					// If the button is gone, the loop stops without reposting and mCountdown keeps
					// the value it had reached.
					if (mTvGetCapte == null) {// 如果不存在，退出
						return;
					}
					mTvGetCapte.setText(String.valueOf(mCountdown) + "s");
					mHandler.postDelayed(mRunnable, 1200);
				} else {
					setRedo();
				}
			}
		}
	};

	/** 重置loop开始状态 */
	private void setRedo() {
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,21369,new Class[]{},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,21369,new Class[]{},Void.TYPE);
		}else{
			// Restores the ready state: the get-again text, a grey background, the full count and
			// the click listener. removeCallbacks also ends a running countdown early when a bind
			// reply reports failure.
			mTvGetCapte.setText(getString(R.string.usercenter_auth_code_get_again));
			InViewUtil.setRoundBtnBg(this, mTvGetCapte,
					R.color.rcolor_b2b2b2_100);
			mCountdown = LOOP_INTERVAL;
			mTvGetCapte.setOnClickListener(this);
			mHandler.removeCallbacks(mRunnable);
		}
	}

	/** 下一步 */
	private void gotoNext() {
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,21370,new Class[]{},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,21370,new Class[]{},Void.TYPE);
		}else{
			// The number is trimmed but the code is not. A value that is empty after trimming
			// stops here with a toast, before any request is sent.
			mCurPhoneNumber = mEtPhoneNumber.getText().toString().trim();
			if (TextUtils.isEmpty(mCurPhoneNumber)) {
				toastShort(getString(R.string.usercenter_bind_mobile_phone_number_null_hint));
				return;
			}
			mCurAuthCode = mEtCapteNumber.getText().toString();
			if (TextUtils.isEmpty(mCurAuthCode)) {
				toastShort(getString(R.string.usercenter_auth_code_null_hint));
				return;
			}
			// "0" asks for a bind without forcing it. The conflict dialog later calls
			// showTypeToMobileTask again with "1".
			showTypeToMobileTask("0");

		}
	}

	private void showTypeToMobileTask(String type) {
		if(PatchProxy.isSupport(new Object[]{type},this,changeQuickRedirect,false,21371,new Class[]{String.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{type},this,changeQuickRedirect,false,21371,new Class[]{String.class},Void.TYPE);
		}else{
			// show_mobile is "1" only when the checkbox is checked, for the center, recommend and
			// diary entries. The login entry passes an empty string, which startChangeMobileTask
			// leaves out of the request.
			if ((mFromType == FROM_CNETER) || (mFromType == FROM_FRIEND_RECOMMEND)) {
				if (mCbAllowFindMe != null && mCbAllowFindMe.isChecked()) {
					/** 传show_mobile = 1 表示愿意被陌生人搜索 */
					startChangeMobileTask(type, "1");
				} else {
					startChangeMobileTask(type, "0");
				}
			} else if (mFromType == FROM_DIARY) {
				/** 日记时候的补充手机 */
				if (mCbAllowFindMe != null && mCbAllowFindMe.isChecked()) {
					/** 传show_mobile = 1 表示愿意被陌生人搜索 */
					startChangeMobileTask(type, "1");
				} else {
					startChangeMobileTask(type, "0");
				}
			} else if (mFromType == FROM_LOGIN) {
				/** 不传show_mobile */
				startChangeMobileTask(type, "");
			}
		}
	}

	/**
	 * 绑定手机提交接口
	 *
	 * @param force 0 不强制修改 1=强制修改
	 */
	private void startChangeMobileTask(String force, String show_mobile) {
		if(PatchProxy.isSupport(new Object[]{force,show_mobile},this,changeQuickRedirect,false,21372,new Class[]{String.class,String.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{force,show_mobile},this,changeQuickRedirect,false,21372,new Class[]{String.class,String.class},Void.TYPE);
		}else{
			// The loading dialog stays up until doSuccess, or until doFailure while the activity
			// is not finishing.
			mShowSthUtil.showLoadingDialog();
			HttpLauncher httpLauncher = new HttpLauncher(this, 1, UserCenterConstants.Link.HOST, "client/account/bindmobile");
			httpLauncher.putParam("mobile", mCurPhoneNumber, false);
			httpLauncher.putParam("code", mCurAuthCode, false);
			httpLauncher.putParam("force", force, false);
			// Parameters are added only when show_mobile is not empty, so the login flow sends
			// just mobile, code and force.
			if (!TextUtils.isEmpty(show_mobile)) {
				httpLauncher.putParam("show_mobile", show_mobile, false);
			}
			httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void doSuccess(final Object result) {
					if(PatchProxy.isSupport(new Object[]{result},this,changeQuickRedirect,false,21377,new Class[]{Object.class},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{result},this,changeQuickRedirect,false,21377,new Class[]{Object.class},Void.TYPE);
					}else{
						// Loading is hidden before anything else, so every branch below starts
						// without it; a null result does nothing more.
						mShowSthUtil.hideLoadingDialog();
						if (result != null) {
							BeanBaseUserCenterChangeMobile bean = (BeanBaseUserCenterChangeMobile) result;
							if (!TextUtils.isEmpty(bean.msg)) {
								toastShort(bean.msg);
							}
							// Even when succ is true, code 20111 with data opens the confirmation
							// dialog and saves nothing until a forced request succeeds. The same
							// code without data does nothing.
							if (((BeanBaseUserCenterChangeMobile) result).succ) {
								if (!TextUtils.isEmpty(bean.code) && "20111".equals(bean.code)) {
									if (bean != null && bean.data != null) {
										String name = bean.data.name;
										showChangeMobileDialog(name);
									}
								} else {
									// Marks the mobile as authenticated in the login data's task
									// list (when that list exists) and in the initial data. Both
									// are saved to SharedPreferences before any navigation.
									CommentUtil.hideKeyboard(UcPhoneAuthenticationActivity.this);
									/** 修改initialdata为已经验证手机 */
									LoginPrefs prefs = LoginPrefs.getInstance(UcPhoneAuthenticationActivity.this);
									if (prefs.getLoginData().task_status_arr != null) {
										prefs.getLoginData().task_status_arr.auth_mobile = true;
									}
									prefs.getInitialData().auth_mobile = true;
									prefs.saveInitialDataToSP();
									prefs.saveLoginDataToSP();
									// In the center flow, if contacts access is already granted,
									// it posts UcBindContactEvent(true) and finishes; otherwise it
									// asks through PhoneAuthDialog first.
									if (mFromType == FROM_CNETER) {//从个人中心进来的进入通讯录页面
										if(PermissionCheckUtil.checkContactsAccess(UcPhoneAuthenticationActivity.this)) {
											//进入我要找页面
											EventBus.getDefault().post(new UcBindContactEvent(true));
											finish();
										} else {
											final PhoneAuthDialog phoneAuthDialog = new PhoneAuthDialog(UcPhoneAuthenticationActivity.this, R.drawable.usercenter_phone_auth_success);
											phoneAuthDialog.setInformation(getString(R.string.usercenter_phone_auth_allow_in_visite_contect));
											phoneAuthDialog.setRightClick(new View.OnClickListener() {
												public static ChangeQuickRedirect changeQuickRedirect;

												@Override
												public void onClick(View v) {
													if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,21379,new Class[]{View.class},Void.TYPE)){
														PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,21379,new Class[]{View.class},Void.TYPE);
													}else{
														//授权进入我要找
														EventBus.getDefault().post(new UcBindContactEvent(true));
														finish();
													}
												}
											});
											// Declining reports 1020 in the contact-friend flow,
											// posts UcBindContactEvent(false), then closes the
											// dialog and the activity.
											phoneAuthDialog.setLeftClick(new View.OnClickListener() {//暂不授权
												public static ChangeQuickRedirect changeQuickRedirect;

												@Override
												public void onClick(View v) {
													if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,21380,new Class[]{View.class},Void.TYPE)){
														PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,21380,new Class[]{View.class},Void.TYPE);
													}else{
														if(!TextUtils.isEmpty(from)&&from.equals("contactfriend")){
															setResult(1020);
														}
														EventBus.getDefault().post(new UcBindContactEvent(false));
														phoneAuthDialog.dismiss();
														finish();
													}
												}
											});
											phoneAuthDialog.show();
										}
									} else if (mFromType == FROM_FRIEND_RECOMMEND) {//可能认识的好友判断通讯录权限
										final PhoneAuthDialog phoneAuthDialog = new PhoneAuthDialog(UcPhoneAuthenticationActivity.this, R.drawable.usercenter_phone_auth_success);
										phoneAuthDialog.setInformation(getString(R.string.usercenter_phone_auth_allow_in_visite_contect));
										phoneAuthDialog.setRightClick(new View.OnClickListener() {
											public static ChangeQuickRedirect changeQuickRedirect;

											@Override
											public void onClick(View v) {
												if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21381, new Class[]{View.class}, Void.TYPE)) {
													PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21381, new Class[]{View.class}, Void.TYPE);
												} else {
													//针对为好友推荐提供的跳转路由过度
													Router.buildParams().withBoolean("ifskipclick", true).toActivity(UcPhoneAuthenticationActivity.this, "usercenter/bindcontact");
													finish();
												}
											}
										});
										phoneAuthDialog.setLeftClick(new View.OnClickListener() {//暂不授权
											public static ChangeQuickRedirect changeQuickRedirect;

											@Override
											public void onClick(View v) {
												if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21382, new Class[]{View.class}, Void.TYPE)) {
													PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21382, new Class[]{View.class}, Void.TYPE);
												} else {
													phoneAuthDialog.dismiss();
													finish();
												}
											}
										});
										phoneAuthDialog.show();
									} else if (mFromType == FROM_DIARY) {// 日记开通手机分享
										// The diary flow only finishes once the mobile is saved as
										// authenticated.
										finish();
									} else if (mFromType == FROM_LOGIN) {
										setResult(RESULT_CODE_SUCCESS);
										PhoneAuthDialog phoneAuthDialog = null;
										// is_first_auth comes from the saved initial data, which
										// this success path does not change. It picks the dialog
										// image, and cancelling either dialog finishes the
										// activity.
										if (LoginPrefs.getInstance(UcPhoneAuthenticationActivity.this).getInitialData().is_first_auth) {
											phoneAuthDialog = new PhoneAuthDialog(UcPhoneAuthenticationActivity.this, R.drawable.usercenter_phone_auth_success_add_in_coin, new DialogInterface.OnCancelListener() {
												public static ChangeQuickRedirect changeQuickRedirect;

												@Override
												public void onCancel(DialogInterface dialog) {
													if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 21383, new Class[]{DialogInterface.class}, Void.TYPE)) {
														PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 21383, new Class[]{DialogInterface.class}, Void.TYPE);
													} else {
														finish();
													}
												}
											});
										} else {
											phoneAuthDialog = new PhoneAuthDialog(UcPhoneAuthenticationActivity.this, R.drawable.usercenter_phone_auth_success_add_level, new DialogInterface.OnCancelListener() {
												public static ChangeQuickRedirect changeQuickRedirect;

												@Override
												public void onCancel(DialogInterface dialog) {
													if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 21383, new Class[]{DialogInterface.class}, Void.TYPE)) {
														PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 21383, new Class[]{DialogInterface.class}, Void.TYPE);
													} else {
														finish();
													}
												}
											});
										}
										phoneAuthDialog.show();
									}
								}
							} else {
								// When succ is false, the server message is shown as a long toast,
								// possibly after the short toast above. The countdown is reset so
								// a new code can be requested at once.
								ToastUtil.showTextLong(UcPhoneAuthenticationActivity.this, ((BeanBaseUserCenterChangeMobile) result).msg);
								setRedo();
							}
						}
					}
				}

				@Override
				public void doFailure(int error, String msg) {
					if(PatchProxy.isSupport(new Object[]{new Integer(error),msg},this,changeQuickRedirect,false,21378,new Class[]{int.class,String.class},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{new Integer(error),msg},this,changeQuickRedirect,false,21378,new Class[]{int.class,String.class},Void.TYPE);
					}else{
						// Skipped once the activity is finishing. Otherwise the error number is
						// appended to the failure text and the loading dialog is hidden.
						if (!isFinishing()) {
							ToastUtil.showTextLong(UcPhoneAuthenticationActivity.this,
									getString(R.string.usercenter_network_failure) + error);
							mShowSthUtil.hideLoadingDialog();
						}
					}
				}
			});
			httpLauncher.excute(BeanBaseUserCenterChangeMobile.class);
		}
	}

	private void showChangeMobileDialog(String name) {
		if(PatchProxy.isSupport(new Object[]{name},this,changeQuickRedirect,false,21373,new Class[]{String.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{name},this,changeQuickRedirect,false,21373,new Class[]{String.class},Void.TYPE);
		}else{
			// The dialog is built once and reused; only the content text is set again on each
			// call.
			if (mBindMobileDialog == null) {
				mBindMobileDialog = new Dialog(UcPhoneAuthenticationActivity.this, R.style.usercenter_my_dialog);
				mBindMobileDialog.setContentView(R.layout.usercenter_dialog_account_unbind);
				((TextView) mBindMobileDialog.findViewById(R.id.tv_title)).setText(R.string.usercenter_account_security_binding_phone);
				mBindMobileDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onClick(View v) {
						if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,21384,new Class[]{View.class},Void.TYPE)){
							PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,21384,new Class[]{View.class},Void.TYPE);
						}else{
							// Confirming resends the bind with force "1" and the same show_mobile
							// choice, using the stored mCurPhoneNumber and mCurAuthCode.
							mBindMobileDialog.dismiss();
							showTypeToMobileTask("1");
						}
					}
				});

				mBindMobileDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onClick(View v) {
						if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,21385,new Class[]{View.class},Void.TYPE)){
							PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,21385,new Class[]{View.class},Void.TYPE);
						}else{
							mBindMobileDialog.dismiss();
						}
					}
				});
			}
			((TextView) mBindMobileDialog.findViewById(R.id.tv_content)).setText(getString(R.string.usercenter_bind_new_mobile_hint_phone_auth));
			mBindMobileDialog.show();
		}
	}

	/** 获取短信验证码 */
	private class GetSMSCodeListener implements HttpCore.OnCompleteListener {

		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void doSuccess(Object result) {
			if(PatchProxy.isSupport(new Object[]{result},this,changeQuickRedirect,false,21386,new Class[]{Object.class},Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{result},this,changeQuickRedirect,false,21386,new Class[]{Object.class},Void.TYPE);
			}else{
				// Only a reply with succ set starts the countdown. A failed reply shows its
				// message and leaves the button clickable.
				mShowSthUtil.hideLoadingDialog();
				if (result != null) {
					BeanBaseCommon bean = (BeanBaseCommon) result;
					if (!TextUtils.isEmpty(bean.msg)) {
						toastShort(bean.msg);
					}
					if (bean.succ) {
						setDo();
					}
				}

			}
		}

		@Override
		public void doFailure(int error, String msg) {
			if(PatchProxy.isSupport(new Object[]{new Integer(error),msg},this,changeQuickRedirect,false,21387,new Class[]{int.class,String.class},Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{new Integer(error),msg},this,changeQuickRedirect,false,21387,new Class[]{int.class,String.class},Void.TYPE);
			}else{
				// Same guard as the bind request: nothing runs while the activity is finishing.
				// Otherwise the error number goes into the toast and the loading dialog is hidden.
				if (!isFinishing()) {
					ToastUtil.showTextLong(
							UcPhoneAuthenticationActivity.this,
							getString(R.string.usercenter_network_failure) + error);
					mShowSthUtil.hideLoadingDialog();
				}
			}
		}
	}
}
