/*
 * Handles a user's attempt to open a level gift pack, letting the server decide what comes next.
 * open() reads the user's level, the pack's required level and any unclaimed task rewards into
 * fields. It then asks the "client/paster/levelpacks" endpoint about that level. If the reply
 * carries pasters, the gift dialog opens at once. Otherwise a numeric type code picks a chain of
 * dialogs, and most chains end in doImmUpgradeAndOpenGift(), which calls the upgrade endpoint and
 * shows the gift dialog on success. Callbacks read the fields open() set, so open() must run
 * first, and a later call overwrites them.
 */
package com.bellaza.infashion.module.paster.function;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellaza.infashion.lib.busevent.usercenter.RefreshUserLevelEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Base_Level_Gift;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Data_Gift_Info;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Data_Level_Gift;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.dialog.BindPhoneDialog;
import com.bellaza.infashion.module.paster.dialog.CannotOpenGiftDialog;
import com.bellaza.infashion.module.paster.dialog.CannotOpenGiftDialogCanUpgrade;
import com.bellaza.infashion.module.paster.dialog.CannotOpenGiftExceptAuthDialog;
import com.bellaza.infashion.module.paster.dialog.CannotOpenGiftExceptOpenContactsDialog;
import com.bellaza.infashion.module.paster.dialog.OpenContactsSuccessDialog;
import com.bellaza.infashion.module.paster.dialog.PasterGiftDialog;
import com.bellaza.infashion.module.paster.dialog.PhoneAuthSuccessDialog;
import com.bellaza.infashion.module.paster.dialog.UpgradeSuccessDialog;
import com.bellaza.infashion.module.paster.event.SimpleProgressDialogEvent;

import de.greenrobot.event.EventBus;

/**
 * Each request is bracketed by SimpleProgressDialogEvent posts on the default EventBus, true
 * before sending and false in every success and failure callback.
 */
public class OpenPasterGiftLevelJudgeBySeverTool {
    private Context mContext;
    private LoginPrefs mLoginPrefs;

    /**
     * Stored by open(); only its pack_level is read here.
     */
    private Bean_Data_Gift_Info mGift;
    /**
     * Required level of the pack: sent as the request's "level" parameter and passed to every
     * dialog this class shows.
     */
    private int mNeedLevel;

    private int mCurLevel;
    private int mUpgradeNeedGold;
    private int mCurGold;
    /**
     * Set only when the phone task is not done; otherwise it keeps its previous value, which is 0
     * on a new instance or a reward from an earlier open() call.
     */
    private int mAuthPhoneAwardCoin;
    /**
     * Same rule as the phone reward, but gated on device_authed.
     */
    private int mOpenContactsAwardCoin;

    public OpenPasterGiftLevelJudgeBySeverTool(Context context, LoginPrefs loginPrefs) {
        mContext = context;
        mLoginPrefs = loginPrefs;
    }

    /**
     * Splits a comma-separated string and parses one column. For example "3,120,500" with index 1
     * gives 120. An index past the end throws ArrayIndexOutOfBoundsException, and a non-numeric
     * column throws NumberFormatException.
     */
    private int getLevelColomnValue(String levelString, int colomnIndex) {
        String[] levelArray = levelString.split(",");
        return Integer.parseInt(levelArray[colomnIndex]);
    }

    /**
     * Entry point: fills the state fields, then starts the server lookup.
     */
    public void open(Bean_Data_Gift_Info gift) {
        mGift = gift;
        // If either level is missing or not numeric, open() returns silently with no request and
        // no UI. mGift has already been replaced by then.
        try {
            mCurLevel = Integer.parseInt(mLoginPrefs.getInitialData().level);
            mNeedLevel = Integer.parseInt(mGift.pack_level);
        } catch (Exception e) {
            return;
        }

        // These reward parses sit outside the try, so a non-numeric reward string throws out of
        // open() before any request is made.
        if (!mLoginPrefs.getLoginData().task_status_arr.auth_mobile) {
            //用户未进行过手机认证
            mAuthPhoneAwardCoin = Integer.parseInt(mLoginPrefs.getInitialData().task_reward.task_auth);
        }

        // Uses device_authed as the contacts-task flag.
        if (!mLoginPrefs.getInitialData().device_authed) {
            mOpenContactsAwardCoin = Integer.parseInt(mLoginPrefs.getInitialData().task_reward.task_contact);
        }

        loadPasterGift();
    }

    private void loadPasterGift() {
        // Shows the progress indicator before the level-pack request.
        EventBus.getDefault().post(new SimpleProgressDialogEvent(true));

        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, PasterConstants.HOST, "client/paster/levelpacks");
        // Concatenation turns the int into its decimal string, e.g. 5 becomes "5".
        httpLauncher.putParam("level", "" + mNeedLevel);
        httpLauncher.excute(Bean_Base_Level_Gift.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                Bean_Base_Level_Gift base = (Bean_Base_Level_Gift) object;
                // If succ is false or data is null, only the progress indicator is hidden and
                // nothing else is shown.
                if (base.succ) {
                    if (base.data != null) {
                        if (base.data.pasters != null) {
                            // A non-null pasters list means the pack can be opened now; the dialog
                            // receives both the required level and the pack data.
                            Bean_Data_Level_Gift gift = base.data;
                            PasterGiftDialog dialog = new PasterGiftDialog(mContext);
                            dialog.setCurLevel(mNeedLevel);
                            dialog.setGift(gift);
                            dialog.show();
                        } else if (!TextUtils.isEmpty(base.data.type)) {
                            try {
                                int type = Integer.parseInt(base.data.type);
                                if (type != -1) {
                                    judgeTask(type);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void doFailure(int code, String reponse) {
                EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
            }
        });
    }

    /**
     * Maps server codes to dialog chains. Any code other than the five listed falls through, and
     * nothing is shown.
     */
    private void judgeTask(int type) {
        switch (type) {
            case 100://可以立即升至满足等级，且升级后可拆M礼包
                canImmUpgrade();
                break;
            case 101://经验值不足，未进行手机认证，上传通讯录可升至可升料需等级
                authPhotoCanUpgrade();
                break;
            case 102://经验值不足，已进行手机认证，上传通讯录可升至满足等级，且升级后可拆M礼包
                uploadContactCanUpgrade();
                break;
            case 200://已满级
                hasFullLevel();
                break;
            case 201://经验值不足，手机认证，上传通讯录也不能升至满足等级，不能拆M礼包
                doAllTaskCannotUpgrade();
                break;
        }
    }

    /**
     * Only onOk is handled here, so closing the first dialog any other way ends the flow. On OK,
     * listeners are told to refresh the user level before the success dialog appears.
     */
    private void canImmUpgrade() {
        CannotOpenGiftDialogCanUpgrade dialog = new CannotOpenGiftDialogCanUpgrade(mContext);
        dialog.setNeedLevel(mNeedLevel);
        dialog.show();
        dialog.setOnResultListener(new CannotOpenGiftDialogCanUpgrade.OnResultListener() {
            @Override
            public void onOk() {
                EventBus.getDefault().post(new RefreshUserLevelEvent());
                UpgradeSuccessDialog dialog = new UpgradeSuccessDialog(mContext);
                dialog.show();
                // Both confirming and dismissing the success dialog open the gift dialog, given
                // only the level and no pack data.
                dialog.setOnResultListener(new UpgradeSuccessDialog.OnResultListener() {
                    @Override
                    public void onOk() {
                        PasterGiftDialog dialog = new PasterGiftDialog(mContext);
                        dialog.setCurLevel(mNeedLevel);
                        dialog.show();
                    }

                    @Override
                    public void onDismiss() {
                        PasterGiftDialog dialog = new PasterGiftDialog(mContext);
                        dialog.setCurLevel(mNeedLevel);
                        dialog.show();
                    }
                });
            }
        });
    }

    /**
     * Records one statistics event when the phone-auth prompt is shown and another when the user
     * confirms it.
     */
    private void authPhotoCanUpgrade() {
        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_my_paster_Immediate_authentication);

        CannotOpenGiftExceptAuthDialog dialog = new CannotOpenGiftExceptAuthDialog(mContext);
        dialog.setNeedLevel(mNeedLevel);
        dialog.show();
        dialog.setOnResultListener(new CannotOpenGiftExceptAuthDialog.OnResultListener() {
            @Override
            public void onOk() {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_my_paster_Immediate_authentication_Determination);

                // Phone binding comes first. Only its onOk continues the chain, and its empty
                // onDismiss ends it without an upgrade.
                BindPhoneDialog dialog = new BindPhoneDialog(mContext);
                dialog.show();
                dialog.setOnResultListener(new BindPhoneDialog.OnResultListener() {
                    @Override
                    public void onOk() {
                        // device_authed is read again at this point, not taken from open(), so it
                        // reflects any change since then. When contacts are not yet authorized,
                        // the auth-success dialog gets false and is followed by the
                        // contacts-success dialog.
                        if (!mLoginPrefs.getInitialData().device_authed) {
                            PhoneAuthSuccessDialog dialog = new PhoneAuthSuccessDialog(mContext);
                            dialog.setInfo(mAuthPhoneAwardCoin, mOpenContactsAwardCoin, false);
                            dialog.show();

                            dialog.setOnResultListener(new PhoneAuthSuccessDialog.OnResultListener() {
                                @Override
                                public void onOk() {
                                    // Confirming or dismissing this dialog both lead to the
                                    // upgrade request, as does dismissing the auth-success dialog
                                    // before it.
                                    OpenContactsSuccessDialog dialog = new OpenContactsSuccessDialog(mContext);
                                    dialog.setInfo(mOpenContactsAwardCoin);
                                    dialog.show();
                                    dialog.setOnResultListener(new OpenContactsSuccessDialog.OnResultListener() {
                                        @Override
                                        public void onOk() {
                                            doImmUpgradeAndOpenGift();
                                        }

                                        @Override
                                        public void onDismiss() {
                                            doImmUpgradeAndOpenGift();
                                        }
                                    });
                                }

                                @Override
                                public void onDismiss() {
                                    doImmUpgradeAndOpenGift();
                                }
                            });
                        } else {
                            // Contacts are already authorized, so the auth-success dialog gets
                            // true and either button goes straight to the upgrade.
                            PhoneAuthSuccessDialog dialog = new PhoneAuthSuccessDialog(mContext);
                            dialog.setInfo(mAuthPhoneAwardCoin, mOpenContactsAwardCoin, true);
                            dialog.show();
                            dialog.setOnResultListener(new PhoneAuthSuccessDialog.OnResultListener() {
                                @Override
                                public void onOk() {
                                    doImmUpgradeAndOpenGift();
                                }

                                @Override
                                public void onDismiss() {
                                    doImmUpgradeAndOpenGift();
                                }
                            });
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });
    }

    /**
     * The phone is already authenticated here, so only the contacts step remains. Only onOk of the
     * first dialog continues, and either button on the success dialog triggers the upgrade.
     */
    private void uploadContactCanUpgrade() {
        CannotOpenGiftExceptOpenContactsDialog dialog = new CannotOpenGiftExceptOpenContactsDialog(mContext);
        dialog.setNeedLevel(mNeedLevel);
        dialog.show();

        dialog.setOnResultListener(new CannotOpenGiftExceptOpenContactsDialog.OnResultListener() {
            @Override
            public void onOk() {
                OpenContactsSuccessDialog dialog = new OpenContactsSuccessDialog(mContext);
                dialog.setInfo(mOpenContactsAwardCoin);
                dialog.show();
                dialog.setOnResultListener(new OpenContactsSuccessDialog.OnResultListener() {
                    @Override
                    public void onOk() {
                        doImmUpgradeAndOpenGift();
                    }

                    @Override
                    public void onDismiss() {
                        doImmUpgradeAndOpenGift();
                    }
                });
            }
        });
    }

    /**
     * Full level: shows a short toast and nothing else.
     */
    private void hasFullLevel() {
        Toast.makeText(mContext, mContext.getResources().getString(R.string.paster_already_full_level), Toast.LENGTH_SHORT).show();
    }

    /**
     * The user cannot reach the level. No listener is set, so the dialog is the end of the flow.
     */
    private void doAllTaskCannotUpgrade() {
        CannotOpenGiftDialog dialog = new CannotOpenGiftDialog(mContext);
        dialog.setNeedLevel(mNeedLevel);
        dialog.show();

    }

    /**
     * Sends no parameters, so the server alone decides the resulting level. On success it asks
     * listeners to refresh the user level and opens the gift dialog for mNeedLevel.
     */
    private void doImmUpgradeAndOpenGift() {
        EventBus.getDefault().post(new SimpleProgressDialogEvent(true));

        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, PasterConstants.HOST, "client/user/upgrade");
        httpLauncher.excute(BaseBean.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object object) {
                EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                BaseBean base = (BaseBean) object;
                // A reply with succ false and a transport failure in doFailure both end in the
                // same "upgrade failed" toast.
                if (base.succ) {
                    EventBus.getDefault().post(new RefreshUserLevelEvent());
                    PasterGiftDialog dialog = new PasterGiftDialog(mContext);
                    dialog.setCurLevel(mNeedLevel);
                    dialog.show();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.paster_upgrade_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void doFailure(int code, String reponse) {
                EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                Toast.makeText(mContext, mContext.getResources().getString(R.string.paster_upgrade_failed), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
