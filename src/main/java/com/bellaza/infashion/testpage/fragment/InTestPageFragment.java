/*
 * Runs a developer test-settings screen whose state lives in LoginPrefs' test-page settings and in
 * the global Constants environment flags. setDataToView loads saved toggles and credentials and
 * preselects an environment button. Selecting an environment button only previews that
 * environment's host URLs in the text fields; the global environment stays unchanged until the
 * save title button calls apply, which switches it, persists the choices and posts EventBus
 * events. Other buttons run a test login followed by an initial-settings request, clear the cache,
 * or post numbered EventMessage events after asking the host activity to show its loading page.
 */
package com.bellaza.infashion.testpage.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialInfo;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.bean.login.BeanTestPageSettingData;
import com.bellaza.infashion.lib.busevent.test.ShowFloatingViewEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.QAConstants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.widget.material.MaterialCircleDrawable;
import com.bellaza.infashion.testpage.activity.InTestPageActivity;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.event.EventMessage;
import com.bellaza.infashion.usercenter.util.ClearCacheUtils;
import com.bellaza.infashion.usercenter.util.DoubleClickUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class InTestPageFragment extends UserCenterBaseFragment {

	private CheckedTextView mSwitchEncryption;
	private CheckedTextView mSwitchCpuInfoMonitor;

	private EditText mEditUserName, mEditUserPassword, mEditServerAddressHttp, mEditServerAddressHttps;
	private EditText mEditServerAddressIM, mEditServerAddressFacebook, mEditServerAddressIMRedirection;
	/**
	 * Replaced with a new launcher on every goToLogin call.
	 */
	private HttpLauncher mHttpCore;
	private Button btnClearCache;
	private TextView mTvCurrentNetwork;
	/**
	 * Their selected flags are the environment choice: switchButtonStyle keeps exactly one
	 * selected once setDataToView has run, and apply reads mButtonProduction.isSelected() to
	 * decide the environment.
	 */
	private TextView mButtonProduction, mButtonQa;

	@Override
	public View inflateFragment(ViewGroup container) {
		return mInflater.inflate(R.layout.fragment_test_page, container, false);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.login_tv_title)).setText(R.string.test_page_title);
		((TextView) findViewById(R.id.login_tv_title_right)).setText(R.string.test_page_menu_save);
		((TextView) findViewById(R.id.login_tv_title_right)).setVisibility(View.VISIBLE);
		btnClearCache = (Button) findViewById(R.id.btn_clear_cache);
		btnClearCache.setOnClickListener(this);
		mSwitchCpuInfoMonitor = (CheckedTextView) findViewById(R.id.test_page_set_cpu_info_monitor);
		mSwitchEncryption = (CheckedTextView) findViewById(R.id.test_page_switch_encryption);
		mEditUserName = (EditText) findViewById(R.id.edit_user_name);
		mEditUserPassword = (EditText) findViewById(R.id.edit_user_password);
		mEditServerAddressHttp = (EditText) findViewById(R.id.edit_server_address_http);
		mEditServerAddressHttps = (EditText) findViewById(R.id.edit_server_address_https);
		mEditServerAddressIM = (EditText) findViewById(R.id.server_address_im);
		mEditServerAddressFacebook = (EditText) findViewById(R.id.server_address_facebook_login);
		mEditServerAddressIMRedirection = (EditText) findViewById(R.id.server_address_im_redirection);
		mTvCurrentNetwork = (TextView) findViewById(R.id.tv_current_network);
		mButtonProduction = (TextView) findViewById(R.id.button_production);
		mButtonQa = (TextView) findViewById(R.id.button_qa);

		// Both buttons share one listener that routes by view id into switchNetwork.
		mButtonProduction.setOnClickListener(mSwitchNetworkListener);
		mButtonQa.setOnClickListener(mSwitchNetworkListener);
	}

	@Override
	public void initMembers() {

	}

	@Override
	public void setDataToView() {
		BeanTestPageSettingData testPageData = LoginPrefs.getInstance(getActivity()).getTestPageSettingData();
		// The initial selection comes from the live Constants.QA flag, not the saved
		// networkEnvType: with QA true, target is false and the QA button is selected.
		boolean target = !Constants.QA;
		// switchNetwork also fills the server address fields with the chosen environment's hosts.
		switchNetwork(target ? R.id.button_production : R.id.button_qa);
		mSwitchCpuInfoMonitor.setChecked(testPageData.showCpuInfo);
		mSwitchEncryption.setChecked(testPageData.paramEncryption);

		// Null or empty stored values both show as an empty field.
		mEditUserName.setText(TextUtils.isEmpty(testPageData.userName) ? "" : testPageData.userName);
		mEditUserPassword.setText(TextUtils.isEmpty(testPageData.password) ? "" : testPageData.password);
		setCurrentNetworkDescription(target);
	}

	@Override
	public void setListeners() {
		((TextView) findViewById(R.id.login_tv_title_left)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left title view acts as back and closes the host activity without saving.
				getActivity().finish();
			}
		});
		((TextView) findViewById(R.id.login_tv_title_right)).setOnClickListener(this);

		// These clickable rows all dispatch to onClick below, which picks the action by view id.
		MaterialCircleDrawable.build(findViewById(R.id.btn_clear_cache)).click(this);
		MaterialCircleDrawable.build(findViewById(R.id.btn_login)).click(this);
		MaterialCircleDrawable.build(findViewById(R.id.tv_socket_log)).click(this);
		MaterialCircleDrawable.build(findViewById(R.id.tv_running_log)).click(this);
		MaterialCircleDrawable.build(findViewById(R.id.tv_network_params)).click(this);
		MaterialCircleDrawable.build(findViewById(R.id.tv_show_trigger_umeng_event)).click(this);
		mSwitchCpuInfoMonitor.setOnClickListener(this);
		mSwitchEncryption.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.test_page_set_cpu_info_monitor) {
			// The toggle flips only when DoubleClickUtil does not report a fast repeat tap, so a
			// quick second tap leaves the state unchanged.
			if (!DoubleClickUtil.isFastDoubleClick()) {
				mSwitchCpuInfoMonitor.setChecked(!mSwitchCpuInfoMonitor.isChecked());
			}
		} else if (id == R.id.test_page_switch_encryption) {
			if (!DoubleClickUtil.isFastDoubleClick()) {
				mSwitchEncryption.setChecked(!mSwitchEncryption.isChecked());
			}
		} else if (id == R.id.login_tv_title_right) {
			apply();
		} else if (id == R.id.btn_clear_cache) {
			clearCache();
		} else if (id == R.id.btn_login) {
			goToLogin();
		} else if (id == R.id.tv_network_params) {
			naviToSetNetworkParams();
		} else if (id == R.id.tv_running_log) {
			naviToShowRunningLog();
		} else if (id == R.id.tv_socket_log) {
			naviToShowSocketLog();
		} else if (id == R.id.tv_show_trigger_umeng_event) {
			naviToShowTiggleUmengEventLog();
		}
	}

	/**
	 * Requires the host activity to be InTestPageActivity, otherwise the cast throws; message type
	 * 4 is consumed by an EventBus subscriber.
	 */
	private void naviToShowTiggleUmengEventLog() {
		((InTestPageActivity) getActivity()).showLoadingPage();

		EventMessage message = new EventMessage();
		message.mType = 4;
		EventBus.getDefault().post(message);
	}

	private void apply() {
		// When the monitor toggle is on, the stored event list is emptied and saved before the
		// other settings are written.
		if (mSwitchCpuInfoMonitor.isChecked()) {//选中时，就把埋点事件清理掉
			LoginPrefs loginPrefs = LoginPrefs.getInstance(getActivity());
			loginPrefs.getTestPageSettingData().tiggerUmengEventList = new ArrayList<>();
			loginPrefs.saveTestPageDataToSp();
		}
		// Posts the floating-view visibility event first, so the change takes effect even before
		// prefs are saved below.
		this.updateCpuInfoFloatWindowVisibility(mSwitchCpuInfoMonitor.isChecked());
		updateEncryptionState(mSwitchEncryption.isChecked());
		// Unlike switchHostUrls, this permanently changes the global environment flags and host
		// URLs.
		applySelectedNetworkEnvironment();

		// Fetched again after the environment switch; all toggles, the environment type and the
		// typed credentials are saved in one write.
		LoginPrefs loginPrefs = LoginPrefs.getInstance(getActivity());
		BeanTestPageSettingData testPageData = loginPrefs.getTestPageSettingData();
		testPageData.showCpuInfo = mSwitchCpuInfoMonitor.isChecked();
		testPageData.paramEncryption = mSwitchEncryption.isChecked();
		// 0 = production, 1 = QA
		testPageData.networkEnvType = mButtonProduction.isSelected() ? 0 : 1;
		testPageData.userName = mEditUserName.getText().toString();
		testPageData.password = mEditUserPassword.getText().toString();

		loginPrefs.saveTestPageDataToSp();

		ToastUtil.showTextShort(getActivity(), getResources().getString(R.string.test_page_save_success));
		// A fresh QAConstants instance is posted as an event after the settings are stored.
		QAConstants demo = new QAConstants();
		EventBus.getDefault().post(demo);
	}

	private void setCurrentNetworkDescription(boolean targetIsProduction) {
		// Result is the title string followed by the production or QA name, chosen by the flag.
		mTvCurrentNetwork.setText(getResources().getString(R.string.test_page_current_network_title)
			+ (targetIsProduction ? getResources().getString(R.string.test_page_network_production) : getResources().getString(R.string.test_page_network_qa)));
	}

	/**
	 * Example: production selected gives targetIsQa false, so switchNetworkEnvironment(true) runs,
	 * then resetHostUrls rebuilds the hosts from the new flags; that order is needed for the hosts
	 * to match.
	 */
	private void applySelectedNetworkEnvironment() {
		boolean targetIsQa = !mButtonProduction.isSelected();
		Constants.Link.switchNetworkEnvironment(!targetIsQa);
		Constants.Link.resetHostUrls();
		setCurrentNetworkDescription(!targetIsQa);
	}

	private void updateEncryptionState(boolean targetEncryptionState) {

	}

	/**
	 * Posts a ShowFloatingViewEvent carrying the requested visibility to EventBus subscribers.
	 */
	private void updateCpuInfoFloatWindowVisibility(boolean targetVisibility) {
		ShowFloatingViewEvent event = new ShowFloatingViewEvent();
		event.showFloatingView = targetVisibility;
		EventBus.getDefault().post(event);
	}


	private void goToLogin() {
		final String login_account = mEditUserName.getText().toString();
		final String pwd = mEditUserPassword.getText().toString();
		// Either empty field stops the login with a toast and sends no request.
		if (login_account == null || login_account.isEmpty()) {
			ToastUtil.showTextShort(getActivity(), "请输入手机号或in号");
			return;
		}
		if (pwd == null || pwd.isEmpty()) {
			ToastUtil.showTextShort(getActivity(), "请输入密码");
			return;
		}

		// Uses whatever Constants.Link.HOST is active now, which is the last saved environment,
		// not one only previewed with the buttons.
		mHttpCore = new HttpLauncher(getActivity(), 1, Constants.Link.HOST, "client/account/login");
		mHttpCore.putParam("username", login_account ,false);
		mHttpCore.putParam("password", pwd ,false);

		mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object response) {
				// The response is a BeanCommon because excute is given BeanCommon.class below.
				BeanCommon beanLogin = (BeanCommon) response;

				// Only a successful reply with data stores the login data and starts the
				// initial-settings request that reports login success.
				if (beanLogin.succ && beanLogin.data != null) {
					LoginPrefs.getInstance(getActivity()).setLoginData(beanLogin.data);
					initAppConfig(true);
					if (!beanLogin.data.password_set) {
					}
				} else {
					String code = beanLogin.code;
					String msg = beanLogin.msg;
					msg = msg == null ? "asdfasdf" : msg;
					// Codes are matched by substring; the first listed code gets a fixed prompt
					// and every other code shows the server message.
					if (code.contains("20103")) {
						ToastUtil.showTextLong(getActivity(), "你是否忘记了密码，立即重置？");
					} else if (code.contains("20102")) {
						ToastUtil.showTextLong(getActivity(), msg);
					} else if (code.contains("20104")) {
						ToastUtil.showTextLong(getActivity(), msg);
					} else {
						ToastUtil.showTextLong(getActivity(), msg);
					}
				}
			}

			@Override
			public void doFailure(int errorCode, String msg) {
				LogUtil.e("请求失败      ", msg);
				// Transport failures are logged and handed to HttpUtil for the user-facing
				// handling.
				HttpUtil.handleHttpFalure(getActivity(), errorCode, msg);
			}
		});
		mHttpCore.excute(BeanCommon.class);
	}

	/**
	 * With finishLogin true, both success branches show the success toast only when the stored
	 * login data has a token or an id; with false no toast is shown.
	 */
	private void initAppConfig(final boolean finishLogin) {
		HttpLauncher httpCore2 = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/setting/initial");
		httpCore2.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object response) {
				BeanAppInitialInfo initialinfo = (BeanAppInitialInfo) response;
				if (initialinfo.data != null) {
					// Initial data is stored only when the response carries it; otherwise only the
					// login check below runs.
					LoginPrefs.getInstance(getActivity()).setInitialData(initialinfo.data);
					if (finishLogin) {
						if (LoginPrefs.getInstance(getActivity()).getLoginData()._token != null
							|| LoginPrefs.getInstance(getActivity()).getLoginData().id != null) {
							ToastUtil.showTextLong(getActivity(), "登录成功");
						}
					}
				} else {
					if ((LoginPrefs.getInstance(getActivity()).getLoginData()._token != null
						|| LoginPrefs.getInstance(getActivity()).getLoginData().id != null) && finishLogin) {
						ToastUtil.showTextLong(getActivity(), "登录成功");
					}
				}
			}

			@Override
			public void doFailure(int errorCode, String msg) {
				if (finishLogin) {
					// A failed initial request still leaves the login data stored, so the toast
					// reports login as done.
					ToastUtil.showTextLong(getActivity(), "登录成功，但initial失败");
				}
			}
		});
		httpCore2.excute(BeanAppInitialInfo.class);
	}

	/**
	 * Login response model: the status fields from BaseBean are read in goToLogin, and data holds
	 * the account returned on success.
	 */
	public static class BeanCommon extends BaseBean{
		public BeanLoginData data;

		public BeanLoginData getData() {
			return data;
		}

		public void setData(BeanLoginData data) {
			this.data = data;
		}
	}

	private void clearCache() {
		// Clears the cache through ClearCacheUtils with the host activity as context, then
		// confirms with a short toast.
		ClearCacheUtils.clearCache(getActivity(), true);
		ToastUtil.showTextShort(getActivity(), getString(R.string.usercenter_setting_clear_cache_hint));

	}

	/**
	 * Same pattern as the other navigation helpers, posting message type 3.
	 */
	private void naviToSetNetworkParams() {
		((InTestPageActivity) getActivity()).showLoadingPage();

		EventMessage message = new EventMessage();
		message.mType = 3;
		EventBus.getDefault().post(message);
	}

	/**
	 * Posts message type 2 after showing the loading page.
	 */
	private void naviToShowRunningLog() {
		((InTestPageActivity) getActivity()).showLoadingPage();

		EventMessage message = new EventMessage();
		message.mType = 2;
		EventBus.getDefault().post(message);
	}

	/**
	 * Posts message type 1 after showing the loading page.
	 */
	private void naviToShowSocketLog() {
		((InTestPageActivity) getActivity()).showLoadingPage();

		EventMessage message = new EventMessage();
		message.mType = 1;
		EventBus.getDefault().post(message);
	}

	private View.OnClickListener mSwitchNetworkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switchNetwork(v.getId());
		}
	};

	/**
	 * Updates the button selection first, then previews the matching hosts in the text fields.
	 */
	private void switchNetwork(int targetId) {
		switchButtonStyle(targetId);
		switchHostUrls(targetId == R.id.button_production);
	}

	/**
	 * Clicking an already selected button, or passing any other id, changes nothing.
	 */
	private void switchButtonStyle(int targetId) {
		if ((targetId == R.id.button_production) && !mButtonProduction.isSelected()) {
			mButtonProduction.setSelected(true);
			mButtonQa.setSelected(false);
		} else if ((targetId == R.id.button_qa) && !mButtonQa.isSelected()) {
			mButtonProduction.setSelected(false);
			mButtonQa.setSelected(true);
		}
	}

	// Shows the target environment's URLs, then restores the active environment flags
	private void switchHostUrls(boolean targetIsProduction) {
		// Both flags are saved because switchNetworkEnvironment changes them.
		boolean devOld = Constants.DEV;
		boolean qaOld = Constants.QA;
		Constants.Link.switchNetworkEnvironment(targetIsProduction);
		Constants.Link.resetHostUrls();
		refreshUrlsText();

		Constants.QA = qaOld;
		Constants.DEV = devOld;
		// Rebuilding the hosts after restoring the flags keeps Constants.Link on the active
		// environment; without it the previewed hosts would be used by requests before any save.
		Constants.Link.resetHostUrls();
	}

	/**
	 * Copies the five current Constants.Link hosts into the editable fields.
	 */
	private void refreshUrlsText() {
		mEditServerAddressHttp.setText(Constants.Link.HOST);
		mEditServerAddressHttps.setText(Constants.Link.HOST_HTTPS);
		mEditServerAddressIM.setText(Constants.Link.HOST_IM);
		mEditServerAddressFacebook.setText(Constants.Link.HOST_FB_OP);
		mEditServerAddressIMRedirection.setText(Constants.Link.HOST_IM_REDIRECT);
	}
}
