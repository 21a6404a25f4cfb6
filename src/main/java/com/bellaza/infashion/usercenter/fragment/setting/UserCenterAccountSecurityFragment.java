/*
 * Shows and edits the account's security settings: a five-star security level, the account number,
 * the password state, a bound phone, and links to Sina, QQ, WeChat and Facebook accounts. On
 * create it requests the binding info, and GetBindInfoListener hands the reply to setData, which
 * stores it in mBindInfo, resets every service button and then marks each listed service as bound.
 * Taps go through onClick to the goto* methods. These either start a third-party sign-in through
 * the host activity, whose result returns in HandleData and then goes through doBinding and
 * AccountBindListener, or confirm an unbind through doUnbinding and AccoutUnbindListener. Both
 * listeners re-request the info so the screen follows the server. mCurSelectedType is set before
 * each bind or unbind and tells the shared callbacks which service they concern, while mIsBinding
 * keeps an info reply from closing the loading dialog of a running bind.
 */
package com.bellaza.infashion.usercenter.fragment.setting;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.login.LoginManager;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.material.MaterialCircleDrawable;
import com.bellaza.infashion.usercenter.activity.EditInfoActivity;
import com.bellaza.infashion.usercenter.activity.setting.UserCenterAccountSecurityActivity;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseAccountBind;
import com.bellaza.infashion.usercenter.bean.BeanBaseAccountBindInfo;
import com.bellaza.infashion.usercenter.bean.BeanBaseCommon;
import com.bellaza.infashion.usercenter.bean.BeanQQUser;
import com.bellaza.infashion.usercenter.event.UserCenterUnbindEvent;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.infashion.usercenter.util.LoginOutUtil;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.widget.PopupMenuUtils;
import com.bellaza.lib.in.delegate.event.RefreshAccountSecurityInfoEvent;
import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.bellaza.lib.in.delegate.view.InTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host must be UserCenterAccountSecurityActivity, because onResume and every signVia* method
 * cast getActivity() to that class before calling it.
 */
public class UserCenterAccountSecurityFragment extends UserCenterBaseFragment {
    /**
     * Every method here first asks PatchProxy.isSupport with this field. When that returns true,
     * PatchProxy.accessDispatch runs in place of the body and its result is returned; otherwise
     * the body below runs as written. Each inner class repeats the pattern with its own field of
     * the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "UserCenterAccountSecurityFragment";
    /**
     * The five stars of the security level, turned red from the left by setSaveLevelStars.
     */
    private ImageView mIvLevelStar1, mIvLevelStar2, mIvLevelStar3, mIvLevelStar4, mIvLevelStar5;
    /**
     * Clickable rows. Each row except mVInNumber gets its listener in setListeners, while
     * mVInNumber gets one only when setInNumber finds the number editable.
     */
    private View mVInNumber, mVSetPassword, mVPhone, mVSina, mVWechat, mVQQ, mVFacebook;
    private TextView mTvInNumber, mTvInNumberModifyHint, mTvPasswordStatus, mTvPhoneStatus,
            mTvSinaStatus, mTvWechatStatus, mTvQQStatus, mTvFacebookStatus;
    private TextView mTvPhoneNumber, mTvSinaName, mTvWechatName, mTvQQName, mTvFacebookName;
    private ImageView mIvInNumberArrow;
    private View mIvMenu;
    /**
     * Horizontal padding in pixels, reapplied to a status button each time its background is
     * replaced; initMembers sets it to 12dp.
     */
    private int mLeftPadding;
    /**
     * Binding flags taken from the last setData or bind/unbind reply; the goto* methods read them
     * to choose between binding and unbinding. While mIsBindOneAccount is true, every unbind
     * attempt stops at a one-button notice.
     */
    private boolean mHasPhoneNumber, mBindSina, mBindWechat, mBindQQ, mIsBindOneAccount, mBindFacebook;
    /**
     * mIsPasswordSet decides whether an unbind first asks for a password. mIsBinding is true from
     * a signVia* call until the bind reply or an auth error, and while it is true
     * GetBindInfoListener leaves the loading dialog open.
     */
    private boolean mIsPasswordSet, mIsBinding;
    /**
     * Dialogs built on first use and then reused; later shows only refresh their content.
     */
    private InAlertDialog mUnbindDialog, mBindErrorDialog, mDialogSetPassword;
    /**
     * Service type codes. The same strings are sent as the server's type parameter and compared
     * with the type of each thirdparty item, and setData switches on their integer values 1 to 4.
     */
    public static final String TYPE_SINA = "1";
    public static final String TYPE_QQ = "2";
    public static final String TYPE_WECHAT = "3";
    public static final String TYPE_FACEBOOK = "4";
    /**
     * Service chosen by the last tap on a third-party row. The bind and unbind callbacks and the
     * unbind event all read it, so it must be set before any of them run; it is empty until the
     * first such tap.
     */
    private String mCurSelectedType = "";
    /**
     * Latest binding info. initMembers puts an empty bean here so that gotoSetPassword,
     * gotoSetPhone and doUnbinding have an object to read before the first reply.
     */
    private BeanBaseAccountBindInfo.BeanDataAccountBindInfo mBindInfo;
    private String access_token, expires, uid, refresh, token, openid;
    private String open_id_wx, access_token_wx, expires_in_wx, expires_in;
    /**
     * Carries the mWaiting timeout posted in onResume and removed in onPause.
     */
    private Handler mWaitingHandler = new Handler();

    public UserCenterAccountSecurityFragment() {
    }

    /**
     * Creates the fragment with no arguments; nothing is read from a Bundle.
     */
    public static UserCenterAccountSecurityFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 22607, new Class[0], UserCenterAccountSecurityFragment.class)) {
            return (UserCenterAccountSecurityFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 22607, new Class[0], UserCenterAccountSecurityFragment.class);
        } else {
            UserCenterAccountSecurityFragment fragment = new UserCenterAccountSecurityFragment();
            return fragment;
        }
    }

    /**
     * Opens the loading dialog and starts the binding-info request as soon as the fragment is
     * created; GetBindInfoListener, or mWaiting on timeout, closes the dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22608, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22608, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The dialog is opened here because getSecurityInfo does not open one itself.
        mShowSthUtil.showLoadingDialog();
        getSecurityInfo();
    }

    /**
     * Registers this fragment as the host activity's mCurFragment and arms the 8-second loading
     * timeout.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22609, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22609, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        ((UserCenterAccountSecurityActivity) getActivity()).mCurFragment = UserCenterAccountSecurityFragment.this;
        // onPause removes this callback, so across a normal resume and pause cycle one timeout is
        // pending at most; after 8000 ms it only hides the loading dialog.
        mWaitingHandler.postDelayed(mWaiting, 8000);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22610, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22610, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // removeCallbacks drops every pending post of mWaiting, so the timeout cannot fire while
        // the fragment is paused.
        mWaitingHandler.removeCallbacks(mWaiting);
    }

    /**
     * The false flag makes LayoutInflater.inflate use parent only for layout parameters and leave
     * attaching to the caller.
     */
    @Override
    public View inflateFragment(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 22611, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 22611, new Class[]{ViewGroup.class}, View.class);
        } else {
            return mInflater.inflate(R.layout.usercenter_fragment_account_security, parent, false);
        }
    }

    /**
     * Looks up every view the screen updates. The title bar's right text view becomes mIvMenu, the
     * anchor that showMenu positions its popup against.
     */
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22612, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22612, new Class[0], Void.TYPE);
            return;
        }
        mIvMenu = ((InTitleBar) findViewById(R.id.uc_security_title_bar)).getRightTextView();
        //安全等级
        mIvLevelStar1 = (ImageView) mVParent.findViewById(R.id.tv_usercenter_account_security_star_1);
        mIvLevelStar2 = (ImageView) mVParent.findViewById(R.id.tv_usercenter_account_security_star_2);
        mIvLevelStar3 = (ImageView) mVParent.findViewById(R.id.tv_usercenter_account_security_star_3);
        mIvLevelStar4 = (ImageView) mVParent.findViewById(R.id.tv_usercenter_account_security_star_4);
        mIvLevelStar5 = (ImageView) mVParent.findViewById(R.id.tv_usercenter_account_security_star_5);

        //IN号,密码,手机;
        mVInNumber = mVParent.findViewById(R.id.ll_in_number);
        mTvInNumber = (TextView) mVParent.findViewById(R.id.tv_in_number);
        mTvInNumberModifyHint = (TextView) mVParent.findViewById(R.id.tv_in_number_modify_hint);
        mIvInNumberArrow = (ImageView) mVParent.findViewById(R.id.iv_in_number_right_arrow);
        mVSetPassword = mVParent.findViewById(R.id.ll_password);
        mTvPasswordStatus = (TextView) mVParent.findViewById(R.id.tv_password_status);
        mVPhone = mVParent.findViewById(R.id.ll_phone);
        mTvPhoneNumber = (TextView) mVParent.findViewById(R.id.tv_binding_phone_number);
        mTvPhoneStatus = (TextView) mVParent.findViewById(R.id.tv_phone_binding_status);

        //绑定帐号
        mVSina = mVParent.findViewById(R.id.ll_sina);
        mTvSinaName = (TextView) mVParent.findViewById(R.id.tv_sina_username);
        mTvSinaStatus = (TextView) mVParent.findViewById(R.id.tv_sina_binding_status);

        mVWechat = mVParent.findViewById(R.id.ll_wechat);
        mTvWechatName = (TextView) mVParent.findViewById(R.id.tv_wechat_username);
        mTvWechatStatus = (TextView) mVParent.findViewById(R.id.tv_wechat_binding_status);

        mVQQ = mVParent.findViewById(R.id.ll_qq);
        mTvQQName = (TextView) mVParent.findViewById(R.id.tv_qq_username);
        mTvQQStatus = (TextView) mVParent.findViewById(R.id.tv_qq_binding_status);

        mVFacebook = mVParent.findViewById(R.id.ll_facebook);
        mTvFacebookName = (TextView) mVParent.findViewById(R.id.tv_facebook_username);
        mTvFacebookStatus = (TextView) mVParent.findViewById(R.id.tv_facebook_binding_status);

    }

    /**
     * Routes the title bar's right action and the password, phone and four service rows to onClick
     * through MaterialCircleDrawable.build(...).click(this). The account-number row is left out
     * here because whether it is clickable depends on server data.
     */
    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22613, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22613, new Class[0], Void.TYPE);
            return;
        }
        ((InTitleBar) findViewById(R.id.uc_security_title_bar)).setRightClickListener(this);
        MaterialCircleDrawable.build(mVSetPassword).click(this);
        MaterialCircleDrawable.build(mVPhone).click(this);
        MaterialCircleDrawable.build(mVSina).click(this);
        MaterialCircleDrawable.build(mVWechat).click(this);
        MaterialCircleDrawable.build(mVQQ).click(this);
        MaterialCircleDrawable.build(mVFacebook).click(this);
    }

    /**
     * Converts 12dp to pixels for mLeftPadding, for example 36px where dip2px scales by 3, and
     * seeds mBindInfo with an empty bean.
     */
    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22614, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22614, new Class[0], Void.TYPE);
            return;
        }
        mLeftPadding = DisplayUtil.dip2px(mActivity, 12);
        mBindInfo = new BeanBaseAccountBindInfo.BeanDataAccountBindInfo();
    }

    @Override
    public void setDataToView() {

    }

    /**
     * Saves the level into the user-center preferences and colours the stars: each star whose
     * position is at most the level turns red, and the rest of stars 2 to 5 are grey. For example
     * "3" gives stars 1 to 3 red and stars 4 and 5 grey, while "7" turns all five red. Null or
     * empty input changes nothing, including the saved value.
     */
    private void setSaveLevelStars(String saved_level) {
        if (PatchProxy.isSupport(new Object[]{saved_level}, this, changeQuickRedirect, false, 22615, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{saved_level}, this, changeQuickRedirect, false, 22615, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(saved_level)) {
            // Saving is best effort: any exception while reading or writing the user-center info
            // is printed, and the stars are still drawn.
            try {
                UserCenterInfo.get(getActivity()).getUserCenterInfo().userCenter.safe_lvl = saved_level;
                UserCenterInfo.get(getActivity()).saveDataToPreferences();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int level;
            try {
                level = Integer.valueOf(saved_level);
            } catch (NumberFormatException e) {
                // A non-numeric level such as "abc" falls back to 1, so only the first star turns
                // red.
                level = 1;
                e.printStackTrace();
            }
            // Stars 2 to 5 are reset first so that a lower level shown after a higher one is drawn
            // correctly. Star 1 is not reset, so with a level of 0 or below it keeps whatever
            // background it had before.
            mIvLevelStar2.setBackgroundResource(R.drawable.icon_usercenter_security_grey_star);
            mIvLevelStar3.setBackgroundResource(R.drawable.icon_usercenter_security_grey_star);
            mIvLevelStar4.setBackgroundResource(R.drawable.icon_usercenter_security_grey_star);
            mIvLevelStar5.setBackgroundResource(R.drawable.icon_usercenter_security_grey_star);
            //按等级从灰色变为红色
            if (level > 0) {
                // The nested checks light the stars strictly in order; a level of 2 passes only
                // the first two conditions.
                mIvLevelStar1.setBackgroundResource(R.drawable.icon_usercenter_security_red_star);
                if (level > 1) {
                    mIvLevelStar2.setBackgroundResource(R.drawable.icon_usercenter_security_red_star);
                    if (level > 2) {
                        mIvLevelStar3.setBackgroundResource(R.drawable.icon_usercenter_security_red_star);
                        if (level > 3) {
                            mIvLevelStar4.setBackgroundResource(R.drawable.icon_usercenter_security_red_star);
                            if (level > 4) {
                                mIvLevelStar5.setBackgroundResource(R.drawable.icon_usercenter_security_red_star);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches by view id to the matching goto* action. The account-number id arrives here only
     * after setInNumber attached this listener for an editable number. Both right-side title bar
     * ids open the account-cancel menu.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22616, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22616, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int i = v.getId();
        if (i == R.id.ll_in_number) {
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_center_Edit_data);
            gotoChangeInNumber();
        } else if (i == R.id.ll_password) {
            gotoSetPassword();
        } else if (i == R.id.ll_phone) {
            gotoSetPhone();
        } else if (i == R.id.ll_sina) {
            gotoSetSina();
        } else if (i == R.id.ll_wechat) {
            gotoSetWechat();
        } else if (i == R.id.ll_qq) {
            gotoSetQQ();
        } else if (i == R.id.ll_facebook) {
            gotoSetFacebook();
        } else if (i == R.id.intitlebar_right_iv || i == R.id.intitlebar_right_tv) {//注销帐号菜单
            showMenu();
        }
    }

    /**
     * Shows a popup under the title bar's right view; a click on its content view starts the
     * account-cancel confirmation.
     */
    private void showMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22617, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22617, new Class[0], Void.TYPE);
            return;
        }
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_popup_menu, null);
        final PopupWindow menu = PopupMenuUtils.create(mActivity, contentView);
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural width even
        // though it has never been laid out.
        contentView.measure(0, 0);
        int dy = contentView.getMeasuredWidth();
        int[] ly = new int[2];
        mIvMenu.getLocationInWindow(ly);
        // Places the popup's right edge near the anchor's centre. For a 120px menu, an anchor at
        // x=600 that is 40px wide, and 18dp equal to 36px: x = 600 - 120 + 20 + 36 = 536.
        int x = ly[0] - dy + mIvMenu.getWidth() / 2 + DisplayUtil.dip2px(getActivity(), 18);

        // The y position is the anchor's window top plus its height plus 5dp, which puts the popup
        // just below the anchor.
        menu.showAtLocation(mIvMenu, Gravity.NO_GRAVITY, x, ly[1] + mIvMenu.getHeight() + DisplayUtil.dip2px(getActivity(), 5));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22655, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22655, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsUtil.ALL.onEvent(R.string.um_client_userset_logged_click);
                // The popup is dismissed first and then confirmation is asked; the cancel request
                // itself is sent only from that dialog's positive button.
                menu.dismiss();
                doLogOffAsk();
            }
        });
    }

    /**
     * One-button notice with no action of its own; doLogOff shows it when the cancel request
     * returns code "20136".
     */
    private void showRemoveImageWarning() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22618, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22618, new Class[0], Void.TYPE);
            return;
        }
        new InAlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.dialog_log_off_title))
                .setContent(mActivity.getString(R.string.dialog_log_off_remove_photo_content))
                .setPositive(mActivity.getString(R.string.in_dialog_confirm), null)
                .build().show();
    }

    /**
     * Asks before cancelling the account. Only the positive button calls doLogOff; the negative
     * one just closes the dialog.
     */
    private void doLogOffAsk() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22619, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22619, new Class[0], Void.TYPE);
            return;
        }
        new InAlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.dialog_log_off_title))
                .setContent(mActivity.getString(R.string.dialog_log_off_content))
                .setNegative(mActivity.getString(R.string.in_dialog_cancle), null)
                .setPositive(mActivity.getString(R.string.in_dialog_confirm), new InAlertDialog.OnActionClickListener() {
                    @Override
                    public void onActionClicked(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22656, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22656, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        doLogOff();
                    }
                }).build().show();
    }

    /**
     * Sends the account-cancel request and acts on the reply code. Code "0" calls LoginOutUtil.out
     * and then toasts success, and "20136" shows the remove-photo notice. Any other code, or succ
     * false, changes nothing on screen, while a request failure toasts the failure text.
     */
    private void doLogOff() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22620, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22620, new Class[0], Void.TYPE);
            return;
        }
        // The reply is parsed as a plain BaseBean, since only succ and code are read.
        HttpLauncher httpLauncher = new HttpLauncher(mActivity, 1, Constants.Link.HOST, "client/account/cancel");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 22657, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 22657, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The reply can arrive after the host activity is gone or finishing, so the method
                // returns early instead of touching it.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Only a BaseBean whose succ is true is inspected further.
                if (obj instanceof BaseBean) {
                    BaseBean bean = (BaseBean) obj;
                    if (bean != null && bean.succ) {
                        if ("0".equals(bean.code)) {
                            // The string argument is a reason label for LoginOutUtil.out, and the
                            // success toast follows that call.
                            LoginOutUtil.out(getActivity(), "注销", 0);
                            toastShort(getString(R.string.log_off_account_succ_tip));
                        } else if ("20136".equals(bean.code)) {
                            showRemoveImageWarning();
                        }
                    }
                }
            }

            @Override
            public void doFailure(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 22658, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 22658, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                toastShort(getString(R.string.log_off_account_failed_tip));
            }
        });
        httpLauncher.excute(BaseBean.class);
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22621, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22621, new Class[0], Void.TYPE);
            return;
        }
        mActivity.setResult(1);
        mActivity.finish();
    }

    /**
     * Opens EditInfoActivity for the account number; this runs only while setInNumber has made the
     * row clickable.
     */
    private void gotoChangeInNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22622, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22622, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent(mActivity, EditInfoActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Chooses between the change-password and set-password fragments from password_set in the
     * latest binding info.
     */
    private void gotoSetPassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22623, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22623, new Class[0], Void.TYPE);
            return;
        }
        if (mBindInfo.password_set) {
            mActivity.redirectFragment(UserCenterChangePasswordFragment.newInstance());
        } else {
            mActivity.redirectFragment(UserCenterSetPasswordFragment.newInstance());
        }
    }

    /**
     * With a phone bound, it logs an unbind-click event and redirects to the bind-mobile fragment
     * with the current number under "mobile". Otherwise it logs the bind-click events and
     * redirects to the same fragment without arguments. The event's "type" is the integer 0 here,
     * while the service rows use string codes.
     */
    private void gotoSetPhone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22624, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22624, new Class[0], Void.TYPE);
            return;
        }
        if (mHasPhoneNumber) {
            {
                ContentValues values = new ContentValues();
                values.put("type", 0);
                StatisticsUtil.ALL.onEvent(R.string.um_client_userset_unbinding_click, values);
            }
            Bundle bundle = new Bundle();
            bundle.putString("mobile", mBindInfo.mobile);
            mActivity.redirectFragment(UserCenterBindMobileFragment.newInstance(), bundle);
        } else {
            {
                ContentValues values = new ContentValues();
                values.put("type", 0);
                StatisticsUtil.ALL.onEvent(R.string.um_client_userset_binding_click, values);
            }
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_set_Binding_cell_phone);
            mActivity.redirectFragment(UserCenterBindMobileFragment.newInstance());
        }
    }

    /**
     * Sina is recorded as the current type first, because the unbind dialog and the bind callbacks
     * read mCurSelectedType. The method then unbinds if Sina is already bound, or starts a Sina
     * sign-in otherwise; both paths log a click event with type "1".
     */
    private void gotoSetSina() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22625, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22625, new Class[0], Void.TYPE);
            return;
        }
        mCurSelectedType = TYPE_SINA;
        if (mBindSina) {
            {
                ContentValues values = new ContentValues();
                values.put("type", "1");
                StatisticsUtil.ALL.onEvent(R.string.um_client_userset_unbinding_click, values);
            }
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_security_bunding_weibo__unlock20);
            gotoUnbinding();
        } else {
            {
                ContentValues values = new ContentValues();
                values.put("type", "1");
                StatisticsUtil.ALL.onEvent(R.string.um_client_userset_binding_click, values);
            }
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_security_bunding_weibo20);
            signViaSina();
        }
    }

    /**
     * Same flow as gotoSetSina with type "3". Binding also requires the package checked by
     * isAppInstalled to be present; without it only a toast is shown and no sign-in starts.
     */
    private void gotoSetWechat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22626, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22626, new Class[0], Void.TYPE);
            return;
        }
        mCurSelectedType = TYPE_WECHAT;
        if (mBindWechat) {
            {
                ContentValues values = new ContentValues();
                values.put("type", "3");
                StatisticsUtil.ALL.onEvent(R.string.um_client_userset_unbinding_click, values);
            }
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_security_bunding_wechat_unlock20);
            gotoUnbinding();
        } else {
            {
                ContentValues values = new ContentValues();
                values.put("type", "3");
                StatisticsUtil.ALL.onEvent(R.string.um_client_userset_binding_click, values);
            }
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_security_bunding_wechat20);
            if (isAppInstalled("com.tencent.mm", mActivity)) {
                signViaWx();
            } else {
                toastShort(getString(R.string.usercenter_wx_not_installed));
            }
        }
    }

    //判断指定包名的程序是否已经安装
    public boolean isAppInstalled(String uri, Context context) {
        if (PatchProxy.isSupport(new Object[]{uri, context}, this, changeQuickRedirect, false, 22627, new Class[]{String.class, Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{uri, context}, this, changeQuickRedirect, false, 22627, new Class[]{String.class, Context.class}, Boolean.TYPE);
        } else {
            boolean installed = false;
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                try {
                    // PackageManager.getPackageInfo throws when the package is absent, so reaching
                    // the next line means it is installed. Any exception, and a null context, both
                    // give false.
                    pm.getPackageInfo(uri, 0);
                    installed = true;
                } catch (Exception e) {
                    installed = false;
                }
            }
            return installed;
        }
    }

    /**
     * Same flow as gotoSetSina with type "2"; binding goes through signViaQQ.
     */
    private void gotoSetQQ() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22628, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22628, new Class[0], Void.TYPE);
            return;
        }
        mCurSelectedType = TYPE_QQ;
        if (mBindQQ) {
            {
                ContentValues values = new ContentValues();
                values.put("type", "2");
                StatisticsUtil.ALL.onEvent(R.string.um_client_userset_unbinding_click, values);
            }
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_security_bunding_qq_unlock20);
            gotoUnbinding();
        } else {
            {
                ContentValues values = new ContentValues();
                values.put("type", "2");
                StatisticsUtil.ALL.onEvent(R.string.um_client_userset_binding_click, values);
            }
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_security_bunding_qq20);
            signViaQQ();
        }
    }

    /**
     * Same flow as gotoSetSina with type "4"; binding goes through signViaFacebook.
     */
    private void gotoSetFacebook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22629, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22629, new Class[0], Void.TYPE);
            return;
        }
        mCurSelectedType = TYPE_FACEBOOK;
        if (mBindFacebook) {
            {
                ContentValues values = new ContentValues();
                values.put("type", "4");
                StatisticsUtil.ALL.onEvent(R.string.um_client_userset_unbinding_click, values);
            }
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_security_bunding_facebook_unlock20);
            gotoUnbinding();
        } else {
            {
                ContentValues values = new ContentValues();
                values.put("type", "4");
                StatisticsUtil.ALL.onEvent(R.string.um_client_userset_binding_click, values);
            }
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_security_bunding_facebook20);
            signViaFacebook();
        }
    }

    /**
     * 绑定
     * @param type 1新浪，2qq，3微信，4facebook
     */
    private void doBinding(String type, String openid, String access_token, String expires_in, String info) {
        // Sends the third-party credentials to the server. Facebook uses its own host and path and
        // sends only access_token and expires_in. Every other type sends type, open_id,
        // access_token and expires_in, plus user_info when info is non-empty. The reply goes to
        // AccountBindListener, which reads mCurSelectedType rather than this type argument.
        if (PatchProxy.isSupport(new Object[]{type, openid, access_token, expires_in, info}, this, changeQuickRedirect, false, 22630, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, openid, access_token, expires_in, info}, this, changeQuickRedirect, false, 22630, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Log.e(TAG, "doBinding");
        HttpLauncher launcher;
        if (type == TYPE_FACEBOOK) {
            launcher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.facebookIp, "client/account/bindFb");
            launcher.putParam("access_token", access_token);
            launcher.putParam("expires_in", expires_in);
        } else {
            launcher = new HttpLauncher(mActivity, 1, Constants.Link.HOST, "client/account/bind");
            launcher.putParam("type", type, true);
            launcher.putParam("open_id", openid, true);
            launcher.putParam("access_token", access_token, true);
            launcher.putParam("expires_in", expires_in, true);
            // Only the QQ path supplies info; the other callers pass "", and this check drops it.
            if (!TextUtils.isEmpty(info)) {
                launcher.putParam("user_info", info, false);
            }
        }
        launcher.setOnCompleteListener(new AccountBindListener());
        launcher.excute(BeanBaseAccountBind.class);
    }

    /**
     * 解绑
     * @param type 1新浪，2qq，3微信，4facebook
     */
    private void doUnbinding(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 22631, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 22631, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // With no binding info or no thirdparty items, the method returns before opening the
        // loading dialog, so no request is sent.
        if (mBindInfo == null || mBindInfo.thirdparty == null || mBindInfo.thirdparty.size() == 0) {
            return;
        }
        mShowSthUtil.showLoadingDialog();
        String sourceId = "";
        // Takes the source_id of the first item whose type matches. With no match, the request
        // still goes out with an empty source_id.
        for (BeanBaseAccountBindInfo.BeanItemAccountBindInfo item : mBindInfo.thirdparty) {
            if (item.type.equals(type)) {
                sourceId = item.source_id;
                break;
            }
        }
        HttpLauncher launcher = new HttpLauncher(mActivity, 1, UserCenterConstants.Link.HOST, "client/account/unbind");
        launcher.putParam("type", type, true);
        launcher.putParam("source_id", sourceId, true);
        // AccoutUnbindListener handles the reply and closes the loading dialog opened above.
        launcher.setOnCompleteListener(new AccoutUnbindListener());
        launcher.excute(BeanBaseCommon.class);
    }

    /**
     * Offers to go to the set-password fragment; when path is true, the Bundle carries "unbind"
     * under the key "unbind". The dialog is built once, so its listener keeps the path from the
     * first call; every call in this class passes true.
     */
    private void showSetPasswordDialog(final boolean path) {
        if (PatchProxy.isSupport(new Object[]{new Byte(path ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22632, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(path ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22632, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mDialogSetPassword == null) {
            mDialogSetPassword = new InAlertDialog.Builder(mActivity)
                    .setTitle(mActivity.getString(R.string.usercenter_account_unbind))
                    .setContent(mActivity.getString(R.string.usercenter_account_unbind_set_password))
                    .setNegative(mActivity.getString(R.string.in_dialog_cancle), null)
                    .setPositive(mActivity.getString(R.string.dialog_usercenter_goto_set), new InAlertDialog.OnActionClickListener() {
                        @Override
                        public void onActionClicked(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22659, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22659, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            Bundle bundle = new Bundle();
                            if (path) {
                                bundle.putString("unbind", "unbind");
                            }
                            mActivity.redirectFragment(UserCenterSetPasswordFragment.newInstance(), bundle);
                        }
                    }).build();
        }
        mDialogSetPassword.show();
    }

    /**
     * When mIsBindOneAccount is set, it shows a one-button notice and stops without sending any
     * unbind request. Otherwise it puts the service name into the hint and shows the confirm
     * dialog. Continuing then unbinds at once if a password exists, or first offers to set one.
     */
    private void gotoUnbinding() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22633, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22633, new Class[0], Void.TYPE);
            return;
        }
        if (mIsBindOneAccount) {
            new InAlertDialog.Builder(mActivity).setLayoutId(R.layout.dialog_alert_with_image)
                    .setTitle(mActivity.getString(R.string.dialog_bind_failed_title))
                    .setContent(mActivity.getString(R.string.dialog_bind_failed_content))
                    .setPositive(mActivity.getString(R.string.dialog_sure_know), null)
                    .build().show();
            return;
        }
        String accountName = "";

        String tip = mActivity.getString(R.string.usercenter_account_unbind_hint_content_2);

        if (mCurSelectedType.equals(TYPE_SINA)) {
            accountName = mActivity.getString(R.string.usercenter_account_unbind_sina);
        } else if (mCurSelectedType.equals(TYPE_QQ)) {
            accountName = mActivity.getString(R.string.usercenter_account_unbind_qq);
        } else if (mCurSelectedType.equals(TYPE_WECHAT)) {
            accountName = mActivity.getString(R.string.usercenter_account_unbind_wechat);
        } else if (mCurSelectedType.equals(TYPE_FACEBOOK)) {
            accountName = mActivity.getString(R.string.usercenter_account_unbind_facebook);
        }
        // The hint string has a format slot for the service name; an unrecognised type leaves the
        // name as "".
        tip = String.format(tip, accountName);
        // The dialog is built once and reused. setContent below keeps its text current, and the
        // positive listener reads mCurSelectedType when clicked, so it acts on the row tapped
        // last.
        if (mUnbindDialog == null) {
            mUnbindDialog = new InAlertDialog.Builder(mActivity)
                    .setTitle(mActivity.getString(R.string.usercenter_account_unbind))
                    .setContent(tip)
                    .setNegative(mActivity.getString(R.string.in_dialog_cancle), null)
                    .setPositive(mActivity.getString(R.string.in_dialog_continue), new InAlertDialog.OnActionClickListener() {
                        @Override
                        public void onActionClicked(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22660, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22660, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // mIsPasswordSet comes from the last setData; without a password, no
                            // unbind request is sent from here.
                            if (!mIsPasswordSet) {
                                showSetPasswordDialog(true);
                            } else {
                                doUnbinding(mCurSelectedType);
                            }
                        }
                    }).build();
        }
        mUnbindDialog.setContent(tip);
        mUnbindDialog.show();
    }

    /**
     * Shown when a bind reply carries code "20123". It puts the service label and the name from
     * the reply into the content, and its positive button calls LoginOutUtil.out with a reason
     * label. Facebook and unknown types leave the label empty, and a null name becomes "".
     */
    private void showBindErrorDialog(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 22634, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 22634, new Class[]{String.class}, Void.TYPE);
            return;
        }
        String itemName = "";
        if ("1".equals(mCurSelectedType)) {
            itemName = mActivity.getString(R.string.usercenter_account_security_binding_sina);
        } else if ("3".equals(mCurSelectedType)) {
            itemName = mActivity.getString(R.string.usercenter_account_security_binding_wechat);
        } else if ("2".equals(mCurSelectedType)) {
            itemName = mActivity.getString(R.string.usercenter_account_security_binding_qq);
        }
        String content = mActivity.getString(R.string.usercenter_account_bind_error_content);
        if (mBindErrorDialog == null) {
            // This value is captured only when the dialog is first built, so later calls update
            // the content but not the label passed from the positive button.
            final String finalItemName = itemName;
            mBindErrorDialog = new InAlertDialog.Builder(mActivity)
                    .setTitle(mActivity.getString(R.string.usercenter_account_bind_failed))
                    .setContent(content)
                    .setNegative(mActivity.getString(R.string.in_dialog_cancle), null)
                    .setPositive(mActivity.getString(R.string.in_dialog_goto_login), new InAlertDialog.OnActionClickListener() {
                        @Override
                        public void onActionClicked(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22661, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22661, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            LoginOutUtil.out(mActivity, finalItemName + "绑定失败,去登陆", 0);
                        }
                    }).build();
        }
        mBindErrorDialog.setContent(String.format(content, itemName, name == null ? "" : name));
        mBindErrorDialog.show();
    }

    /**
     * Requests the binding info and lets GetBindInfoListener apply it. It runs on create, after
     * each successful bind or unbind, and on RefreshAccountSecurityInfoEvent; callers open the
     * loading dialog themselves when they want one.
     */
    private void getSecurityInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22635, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher mHttpLauncher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/account/bindinginfo");
        mHttpLauncher.setOnCompleteListener(new GetBindInfoListener());
        mHttpLauncher.excute(BeanBaseAccountBindInfo.class);
    }

    /**
     * Applies a binding-info reply to the screen and to the flags the click handlers read. The
     * order matters: every service button is first reset to the unbound look, and then the loop
     * marks each listed service as bound. A service missing from thirdparty therefore ends up
     * unbound.
     */
    private void setData(BeanBaseAccountBindInfo.BeanDataAccountBindInfo data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 22636, new Class[]{BeanBaseAccountBindInfo.BeanDataAccountBindInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 22636, new Class[]{BeanBaseAccountBindInfo.BeanDataAccountBindInfo.class}, Void.TYPE);
            return;
        }
        if (data == null) {
            return;
        }

        // Replaces the seeded or previous bean; gotoSetPassword, gotoSetPhone and doUnbinding read
        // this copy.
        mBindInfo = data;

        // setSaveLevelStars also writes safe_lvl into the user-center preferences before drawing
        // the stars.
        setSaveLevelStars(data.safe_lvl);
        setInNumber(data);

        if (data.password_set) {
            mTvPasswordStatus.setText(R.string.usercenter_account_security_password_modify);
            mIsPasswordSet = true;
        } else {
            mTvPasswordStatus.setText(R.string.usercenter_account_security_password_unset);
            mIsPasswordSet = false;
        }
        // A mobile of "0" counts as no phone, the same as null or empty.
        if (!TextUtils.isEmpty(data.mobile) && !data.mobile.equals("0")) {
            mHasPhoneNumber = true;
            mTvPhoneNumber.setText(data.mobile);
            mTvPhoneNumber.setVisibility(View.VISIBLE);
            mTvPhoneStatus.setText(R.string.usercenter_account_security_change_phone_number);
            InViewUtil.setRoundBtnBg(getActivity(), mTvPhoneStatus, R.color.rcolor_b2b2b2_100);
        } else {
            mHasPhoneNumber = false;
            mTvPhoneNumber.setVisibility(View.GONE);
            mTvPhoneStatus.setText(R.string.usercenter_account_security_binding);
            InViewUtil.setRoundBtnBg(getActivity(), mTvPhoneStatus, R.color.security_green_btn);
        }
        mTvPhoneStatus.setPadding(mLeftPadding, 0, mLeftPadding, 0);

        //初始化绑定按钮
        setBindSinaBtn();
        setBindQQBtn();
        setBindWechatBtn();
        setBindFacebookBtn();

        //设置绑定状态
        List<BeanBaseAccountBindInfo.BeanItemAccountBindInfo> tp = data.thirdparty;
        // mIsBindOneAccount is true in two cases: exactly one thirdparty item with mobile empty or
        // "0", or no thirdparty items with a non-empty mobile. For example, one QQ item with
        // mobile "0" gives true, and one QQ item with a real number gives false.
        if (tp != null && tp.size() > 0) {
            if (tp.size() == 1 && (TextUtils.isEmpty(data.mobile) || "0".equals(data.mobile))) {
                mIsBindOneAccount = true;
            } else {
                mIsBindOneAccount = false;
            }
        } else {
            if (!TextUtils.isEmpty(data.mobile)) {
                mIsBindOneAccount = true;
            } else {
                mIsBindOneAccount = false;
            }
        }
        if (tp != null && tp.size() > 0) {
            for (BeanBaseAccountBindInfo.BeanItemAccountBindInfo item : tp) {
                if (!TextUtils.isEmpty(item.type)) {
                    // item.type is parsed as an integer. Values outside 1 to 4 match no case and
                    // are ignored; each matching case shows the item's real_name.
                    switch (Integer.valueOf(item.type)) {
                        case 1:
                            setUnbindSinaBtn(item.real_name);
                            break;
                        case 2:
                            setUnbindQQBtn(item.real_name);
                            break;
                        case 3:
                            setUnbindWechatBtn(item.real_name);
                            break;
                        case 4:
                            setUnbindFacebookBtn(item.real_name);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Shows the account number stored in the user-center preferences, not one from the reply; info
     * only decides the visibility of the hint and arrow and whether the row is clickable. When no
     * number is stored, nothing here changes.
     */
    private void setInNumber(BeanBaseAccountBindInfo.BeanDataAccountBindInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 22637, new Class[]{BeanBaseAccountBindInfo.BeanDataAccountBindInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 22637, new Class[]{BeanBaseAccountBindInfo.BeanDataAccountBindInfo.class}, Void.TYPE);
            return;
        }
        String in_number = UserCenterInfo.get(mActivity).getUserCenterInfo().userCenter.number;
        if (!TextUtils.isEmpty(in_number)) {
            mTvInNumber.setText(in_number);
            if (info.number_editable) {
                mTvInNumberModifyHint.setVisibility(View.VISIBLE);
                mIvInNumberArrow.setVisibility(View.VISIBLE);
            } else {
                mTvInNumberModifyHint.setVisibility(View.INVISIBLE);
                mIvInNumberArrow.setVisibility(View.INVISIBLE);
            }
            if (info.number_editable) {
                MaterialCircleDrawable.build(mVInNumber).click(this);
            } else {
                // Clearing the listener stops a row that has turned non-editable from still
                // reaching gotoChangeInNumber.
                mVInNumber.setOnClickListener(null);
            }
        }
    }

    /**
     * Marks Sina as bound and shows the account name with the grey unbind button. Unlike the QQ,
     * WeChat and Facebook versions, it also sets bind_weibo to true in both the login data and the
     * initial data of LoginPrefs and saves each.
     */
    private void setUnbindSinaBtn(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 22638, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 22638, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mBindSina = true;
        mTvSinaName.setText(name);
        mTvSinaName.setVisibility(View.VISIBLE);
        mTvSinaStatus.setText(R.string.usercenter_account_security_unbinding);
        InViewUtil.setRoundBtnBg(getActivity(), mTvSinaStatus, R.color.rcolor_b2b2b2_100);
        mTvSinaStatus.setPadding(mLeftPadding, 0, mLeftPadding, 0);
        LoginPrefs.getInstance(mActivity).getLoginData().bind_weibo = true;
        LoginPrefs.getInstance(mActivity).saveLoginDataToSP();
        LoginPrefs.getInstance(mActivity).getInitialData().bind_weibo = true;
        LoginPrefs.getInstance(mActivity).saveInitialDataToSP();
    }

    /**
     * QQ counterpart of setUnbindSinaBtn, without any LoginPrefs write.
     */
    private void setUnbindQQBtn(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 22639, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 22639, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mBindQQ = true;
        mTvQQName.setText(name);
        mTvQQName.setVisibility(View.VISIBLE);
        mTvQQStatus.setText(R.string.usercenter_account_security_unbinding);
        InViewUtil.setRoundBtnBg(getActivity(), mTvQQStatus, R.color.rcolor_b2b2b2_100);
        mTvQQStatus.setPadding(mLeftPadding, 0, mLeftPadding, 0);
    }

    /**
     * WeChat counterpart of setUnbindSinaBtn, without any LoginPrefs write.
     */
    private void setUnbindWechatBtn(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 22640, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 22640, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mBindWechat = true;
        mTvWechatName.setText(name);
        mTvWechatName.setVisibility(View.VISIBLE);
        mTvWechatStatus.setText(R.string.usercenter_account_security_unbinding);
        InViewUtil.setRoundBtnBg(getActivity(), mTvWechatStatus, R.color.rcolor_b2b2b2_100);
        mTvWechatStatus.setPadding(mLeftPadding, 0, mLeftPadding, 0);
    }

    /**
     * Facebook counterpart of setUnbindSinaBtn, without any LoginPrefs write.
     */
    private void setUnbindFacebookBtn(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 22641, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 22641, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mBindFacebook = true;
        mTvFacebookName.setText(name);
        mTvFacebookName.setVisibility(View.VISIBLE);
        mTvFacebookStatus.setText(R.string.usercenter_account_security_unbinding);
        InViewUtil.setRoundBtnBg(getActivity(), mTvFacebookStatus, R.color.rcolor_b2b2b2_100);
        mTvFacebookStatus.setPadding(mLeftPadding, 0, mLeftPadding, 0);
    }

    /**
     * Resets the Sina row to the unbound look and clears the flag. It leaves bind_weibo in
     * LoginPrefs untouched; only setBindBtnStatus clears that value, after a successful unbind.
     */
    private void setBindSinaBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22642, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22642, new Class[0], Void.TYPE);
            return;
        }
        mBindSina = false;
        mTvSinaName.setVisibility(View.GONE);
        mTvSinaStatus.setText(R.string.usercenter_account_security_binding);
        InViewUtil.setRoundBtnBg(getActivity(), mTvSinaStatus, R.color.security_green_btn);
        mTvSinaStatus.setPadding(mLeftPadding, 0, mLeftPadding, 0);
    }

    /**
     * Resets the QQ row to the green bind button with the name hidden.
     */
    private void setBindQQBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22643, new Class[0], Void.TYPE);
            return;
        }
        mBindQQ = false;
        mTvQQName.setVisibility(View.GONE);
        mTvQQStatus.setText(R.string.usercenter_account_security_binding);
        InViewUtil.setRoundBtnBg(getActivity(), mTvQQStatus, R.color.security_green_btn);
        mTvQQStatus.setPadding(mLeftPadding, 0, mLeftPadding, 0);
    }

    /**
     * Resets the WeChat row to the green bind button with the name hidden.
     */
    private void setBindWechatBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22644, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22644, new Class[0], Void.TYPE);
            return;
        }
        mBindWechat = false;
        mTvWechatName.setVisibility(View.GONE);
        mTvWechatStatus.setText(R.string.usercenter_account_security_binding);
        InViewUtil.setRoundBtnBg(getActivity(), mTvWechatStatus, R.color.security_green_btn);
        mTvWechatStatus.setPadding(mLeftPadding, 0, mLeftPadding, 0);
    }

    /**
     * Besides resetting the Facebook row, it calls the Facebook SDK's LoginManager.logOut and
     * ignores any exception. Because setData calls this on every reply, each info refresh ends the
     * SDK's current login.
     */
    private void setBindFacebookBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22645, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22645, new Class[0], Void.TYPE);
            return;
        }
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
        mBindFacebook = false;
        mTvFacebookName.setVisibility(View.GONE);
        mTvFacebookStatus.setText(R.string.usercenter_account_security_binding);
        InViewUtil.setRoundBtnBg(getActivity(), mTvFacebookStatus, R.color.security_green_btn);
        mTvFacebookStatus.setPadding(mLeftPadding, 0, mLeftPadding, 0);
    }

    /**
     * After a successful unbind, switches the row named by mCurSelectedType back to the unbound
     * look; for Sina it also sets bind_weibo to false in both LoginPrefs records.
     */
    private void setBindBtnStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22646, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22646, new Class[0], Void.TYPE);
            return;
        }
        if (mCurSelectedType.equals(TYPE_SINA)) {
            setBindSinaBtn();
            LoginPrefs.getInstance(mActivity).getLoginData().bind_weibo = false;
            LoginPrefs.getInstance(mActivity).saveLoginDataToSP();
            LoginPrefs.getInstance(mActivity).getInitialData().bind_weibo = false;
            LoginPrefs.getInstance(mActivity).saveInitialDataToSP();
        } else if (mCurSelectedType.equals(TYPE_QQ)) {
            setBindQQBtn();
        } else if (mCurSelectedType.equals(TYPE_WECHAT)) {
            setBindWechatBtn();
        } else if (mCurSelectedType.equals(TYPE_FACEBOOK)) {
            setBindFacebookBtn();
        }
    }

    /**
     * Sets mIsBinding and opens the loading dialog before handing a fresh HandleData to the host's
     * qqLogin. The dialog stays open until AccountBindListener, handleFalure or a missing-token
     * branch of HandleData closes it.
     */
    private void signViaQQ() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22647, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22647, new Class[0], Void.TYPE);
            return;
        }
        mIsBinding = true;
        mShowSthUtil.showLoadingDialog();
        ((UserCenterAccountSecurityActivity) getActivity()).qqLogin(new HandleData());
    }

    /**
     * Sina version of signViaQQ, calling the host's sinaLogin.
     */
    private void signViaSina() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22648, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22648, new Class[0], Void.TYPE);
            return;
        }
        mIsBinding = true;
        mShowSthUtil.showLoadingDialog();
        ((UserCenterAccountSecurityActivity) getActivity()).sinaLogin(new HandleData());
    }

    /**
     * WeChat version of signViaQQ, calling the host's wexinLogin.
     */
    private void signViaWx() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22649, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22649, new Class[0], Void.TYPE);
            return;
        }
        mIsBinding = true;
        mShowSthUtil.showLoadingDialog();
        ((UserCenterAccountSecurityActivity) getActivity()).wexinLogin(new HandleData());
    }

    /**
     * Facebook version of signViaQQ, calling the host's facebookLogin.
     */
    private void signViaFacebook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22650, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22650, new Class[0], Void.TYPE);
            return;
        }
        mIsBinding = true;
        mShowSthUtil.showLoadingDialog();
        ((UserCenterAccountSecurityActivity) getActivity()).facebookLogin(new HandleData());
    }

    /**
     * Handles the bind reply for whichever service mCurSelectedType names, shared by all four
     * services.
     */
    private class AccountBindListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 22662, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 22662, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            if (object == null) return;
            BeanBaseAccountBind bean = (BeanBaseAccountBind) object;
            if (bean.succ) {
                // The full info is re-requested, and the row is also updated directly when the
                // reply carries real_name, so the name appears without waiting for that request.
                getSecurityInfo();
                if (!TextUtils.isEmpty(bean.msg)) {
                    toastShort(bean.msg);
                } else {
                    toastShort(mActivity.getString(R.string.usercenter_account_bind_succeed));
                }
                if (bean.data != null && !TextUtils.isEmpty(bean.data.real_name)) {
                    if (mCurSelectedType.equals(TYPE_SINA)) {
                        setUnbindSinaBtn(bean.data.real_name);
                    } else if (mCurSelectedType.equals(TYPE_QQ)) {
                        setUnbindQQBtn(bean.data.real_name);
                    } else if (mCurSelectedType.equals(TYPE_WECHAT)) {
                        setUnbindWechatBtn(bean.data.real_name);
                    } else if (mCurSelectedType.equals(TYPE_FACEBOOK)) {
                        setUnbindFacebookBtn(bean.data.real_name);
                    }
                }
            } else {
                // On failure it logs a per-service stat event. It then shows the bind-error dialog
                // for code "20123" when data is present, or toasts the server message for other
                // codes.
                if (mCurSelectedType.equals(TYPE_SINA)) {
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_security_bunding_weibo__fail20);
                } else if (mCurSelectedType.equals(TYPE_QQ)) {
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_security_bunding_qq__fail20);
                } else if (mCurSelectedType.equals(TYPE_WECHAT)) {
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_security_bunding_wechat_fail20);
                } else if (mCurSelectedType.equals(TYPE_FACEBOOK)) {
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_security_bunding_facebook__fail20);
                }
                if (!TextUtils.isEmpty(bean.code)) {
                    if (bean.code.equals("20123")) {
                        if (bean.data != null) {
                            showBindErrorDialog(bean.data.name);
                        }
                    } else {
                        if (!TextUtils.isEmpty(bean.msg)) {
                            toastShort(bean.msg);
                        }
                    }
                }
            }
            // Cleared on every non-null reply, success or not, so a later GetBindInfoListener
            // reply is allowed to hide the loading dialog.
            mIsBinding = false;
            mShowSthUtil.hideLoadingDialog();
        }

        @Override
        public void doFailure(int code, String msg) {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 22663, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 22663, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // A request failure only resets the flag and closes the dialog; no message is shown.
            mIsBinding = false;
            mShowSthUtil.hideLoadingDialog();
        }
    }

    /**
     * Handles the unbind reply. On success it saves a new _auth from the reply into LoginPrefs
     * when one is present, resets the row named by mCurSelectedType and re-requests the info. Code
     * "20126" leads to the set-password dialog, and other failures toast the server message when
     * there is one.
     */
    private class AccoutUnbindListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 22664, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 22664, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // The dialog is hidden before the null check, so it closes even when the reply is
            // null.
            mShowSthUtil.hideLoadingDialog();
            if (object == null) return;
            BeanBaseCommon bean = (BeanBaseCommon) object;
            if (bean.succ) {
                if (!TextUtils.isEmpty(bean.msg)) {
                    toastShort(bean.msg);
                }
                // LoginPrefs is reached through the application instance here, not through
                // mActivity.
                if (bean.data != null && !TextUtils.isEmpty(bean.data._auth)) {
                    LoginPrefs.getInstance(BaseApplication.getInstance()).getLoginData()._auth = bean.data._auth;
                    LoginPrefs.getInstance(BaseApplication.getInstance()).saveLoginDataToSP();
                }
                setBindBtnStatus();
                getSecurityInfo();
            } else {
                if ("20126".equals(bean.code)) {
                    showSetPasswordDialog(true);
                } else if (!TextUtils.isEmpty(bean.msg)) {
                    toastShort(bean.msg);
                }
            }
        }

        @Override
        public void doFailure(int code, String msg) {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 22665, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 22665, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            mShowSthUtil.hideLoadingDialog();
        }
    }

    /**
     * Timeout body: it only closes the loading dialog and does not cancel any request, so a later
     * reply is still handled by its listener.
     */
    private Runnable mWaiting = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22654, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22654, new Class[0], Void.TYPE);
                return;
            }
            if (mShowSthUtil != null) {
                mShowSthUtil.hideLoadingDialog();
            }
        }
    };

    /**
     * Applies a binding-info reply. A server message is toasted even when data follows, and a null
     * data leaves the screen as it was.
     */
    private class GetBindInfoListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 22666, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 22666, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // While a bind is running, the loading dialog opened by signVia* belongs to that flow,
            // and AccountBindListener or an auth error closes it.
            if (!mIsBinding) {
                mShowSthUtil.hideLoadingDialog();
            }
            if (object == null) return;
            BeanBaseAccountBindInfo bean = (BeanBaseAccountBindInfo) object;
            if (!TextUtils.isEmpty(bean.msg)) {
                toastShort(bean.msg);
            }
            if (bean.data != null) {
                setData(bean.data);
            }
        }

        @Override
        public void doFailure(int code, String msg) {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 22667, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 22667, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            mShowSthUtil.hideLoadingDialog();
        }
    }

    /**
     * Receives a third-party sign-in result from the host activity as a JSON string plus a
     * platform ordinal. It extracts the fields each service provides and calls doBinding; when the
     * required field is missing, it closes the loading dialog and shows the auth-failed toast.
     */
    private class HandleData implements IHandleData {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleData(String datas, int platformId) {
            if (PatchProxy.isSupport(new Object[]{datas, new Integer(platformId)}, this, changeQuickRedirect, false, 22668, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{datas, new Integer(platformId)}, this, changeQuickRedirect, false, 22668, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // platformId is compared with InPlatform ordinals, so the caller must derive it from
            // the same enum order.
            if (platformId == InPlatform.SINA.ordinal()) {
                // Values are cast to String. Sina needs uid, which is sent as open_id, while token
                // and expires are sent as access_token and expires_in.
                HashMap<String, Object> jsonObject = JSONObject.parseObject(datas, new TypeReference<HashMap<String, Object>>() {
                });
                String uid = (String) jsonObject.get("uid");
                String access_token = (String) jsonObject.get("token");
                String expires = (String) jsonObject.get("expires");
                String refresh = (String) jsonObject.get("refresh");

                if (uid != null) {
                    doBinding(TYPE_SINA, uid, access_token, expires, "");
                } else {
                    mShowSthUtil.hideLoadingDialog();
                    showAuthErrorToast();
                }

            } else if (platformId == InPlatform.FACEBOOK.ordinal()) {
                // Facebook needs only token; open_id is passed as null, and the Facebook branch of
                // doBinding does not send it.
                HashMap<String, Object> jsonObject = JSONObject.parseObject(datas, new TypeReference<HashMap<String, Object>>() {
                });
                String access_token = (String) jsonObject.get("token");
                String expires_in = (String) jsonObject.get("expires");
                if (access_token != null) {
                    doBinding(TYPE_FACEBOOK, null, access_token, expires_in, "");
                } else {
                    mShowSthUtil.hideLoadingDialog();
                    showAuthErrorToast();
                }
            } else if (platformId == InPlatform.WEIXIN.ordinal()) {
                HashMap<String, Object> jsonObject = JSONObject.parseObject(datas, new TypeReference<HashMap<String, Object>>() {
                });
                // WeChat values are kept in fields rather than locals. Binding goes ahead whenever
                // token is present, even if uid is null.
                open_id_wx = (String) jsonObject.get("uid");
                access_token_wx = (String) jsonObject.get("token");
                expires_in_wx = (String) jsonObject.get("expires");
                if (access_token_wx != null) {
                    doBinding(TYPE_WECHAT, open_id_wx, access_token_wx, expires_in_wx, "");
                } else {
                    mShowSthUtil.hideLoadingDialog();
                    showAuthErrorToast();
                }
            } else if (platformId == InPlatform.QQ.ordinal()) {
                // QQ results use their own keys, openid, access_token and expires_in, unlike the
                // other services.
                HashMap<String, Object> jsonObject = JSONObject.parseObject(datas, new TypeReference<HashMap<String, Object>>() {
                });
                String openId = (String) jsonObject.get("openid");
                String access_token = (String) jsonObject.get("access_token");
                String expires_in = (String) jsonObject.get("expires_in");

                // Profile fields are copied into a BeanQQUser, with missing ones as "", and the
                // verified key fills vip. The bean is then serialized with fastjson and sent as
                // user_info.
                BeanQQUser info = new BeanQQUser();
                info.nickname = jsonObject.get("nickname") == null ? "" : jsonObject.get("nickname").toString();
                info.gender = jsonObject.get("gender") == null ? "" : jsonObject.get("gender").toString();
                info.figureurl = jsonObject.get("figureurl") == null ? "" : jsonObject.get("figureurl").toString();
                info.figureurl_1 = jsonObject.get("figureurl_1") == null ? "" : jsonObject.get("figureurl_1").toString();
                info.figureurl_2 = jsonObject.get("figureurl_2") == null ? "" : jsonObject.get("figureurl_2").toString();
                info.figureurl_qq_1 = jsonObject.get("figureurl_qq_1") == null ? "" : jsonObject.get("figureurl_qq_1").toString();
                info.figureurl_qq_2 = jsonObject.get("figureurl_qq_2") == null ? "" : jsonObject.get("figureurl_qq_2").toString();
                info.vip = jsonObject.get("verified") == null ? "" : jsonObject.get("verified").toString();
                String infoString = JSON.toJSONString(info);
                if (access_token != null) {
                    doBinding(TYPE_QQ, openId, access_token, expires_in, infoString);
                } else {
                    mShowSthUtil.hideLoadingDialog();
                    showAuthErrorToast();
                }
            }
        }

        /**
         * Any sign-in failure shows the auth-failed toast, which also clears mIsBinding, and then
         * closes the loading dialog.
         */
        @Override
        public void handleFalure(String msg, int loginPlatformId) {
            if (PatchProxy.isSupport(new Object[]{msg, new Integer(loginPlatformId)}, this, changeQuickRedirect, false, 22669, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg, new Integer(loginPlatformId)}, this, changeQuickRedirect, false, 22669, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            showAuthErrorToast();
            mShowSthUtil.hideLoadingDialog();
        }
    }

    /**
     * Clears mIsBinding as well as showing the toast, so after every auth error later info replies
     * may hide the loading dialog again.
     */
    private void showAuthErrorToast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22651, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22651, new Class[0], Void.TYPE);
            return;
        }
        mIsBinding = false;
        toastShort(mActivity.getString(R.string.usercenter_auth_failed));
    }

    /**
     * When a RefreshAccountSecurityInfoEvent is delivered on the main thread, this opens the
     * loading dialog and reloads the binding info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshAccountSecurityInfoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22652, new Class[]{RefreshAccountSecurityInfoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22652, new Class[]{RefreshAccountSecurityInfoEvent.class}, Void.TYPE);
            return;
        }
        mShowSthUtil.showLoadingDialog();
        getSecurityInfo();
    }

    /**
     * Runs doUnbinding for the service last stored in mCurSelectedType when a
     * UserCenterUnbindEvent arrives. With no service chosen yet the type is "", so no thirdparty
     * item matches and source_id stays empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserCenterUnbindEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22653, new Class[]{UserCenterUnbindEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22653, new Class[]{UserCenterUnbindEvent.class}, Void.TYPE);
            return;
        }
        doUnbinding(mCurSelectedType);
    }

    private void loginFailedTask(String type, String id) {

    }
}
