/*
 * Shows the signed-in user's Sina Weibo friends in a pull-to-refresh list, linking the Weibo
 * account first when needed. initView checks the cached bind_weibo flag: if it is set it requests
 * a page of Weibo friends, otherwise it starts a Sina login through LoginSupport, whose outcome
 * arrives in handleData or handleFalure and, on success, is posted to client/account/bind. A
 * successful bind stores the flag and loads Weibo page 1. When a Weibo page comes back with no
 * data, loading switches to a "people you may know" list, and pull-up then pages through that
 * list. The paginations array and the ifChangeMaybe, sinaNoResult and maybeknowNoResult flags are
 * shared by the request callbacks and the refresh listener, and decide whether results replace or
 * extend the adapter's rows.
 */
package com.bellaza.infashion.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.SinaFriendslistAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseAccountBind;
import com.bellaza.infashion.usercenter.bean.BeanBaseNormalMsg;
import com.bellaza.infashion.usercenter.bean.BeanBaseSinaFriends;
import com.bellaza.infashion.usercenter.bean.BeanItemSinaFriends;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 新浪微博好友
 */
@RouterPath(path = "usercenter/bindsina")
public class UserCenterFriendsAddSinaActivity extends UserCenterBaseActivity implements IHandleData {

    /**
     * Hook field for the Robust library: every method here first asks PatchProxy.isSupport with
     * this field and its own signature, and when that returns true it runs
     * PatchProxy.accessDispatch instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView mIvBack;
    private TextView mTvTtitle;
    private SwipeRefreshLayoutIn mSrlSinafriends;
    private ListView mLvSinaFriends;

    /**
     * Shown only when both lists are on page 1 and neither returned data.
     */
    private View mLlHaveNoResult;//微博或者可能认识的人内容为空
    private View mlHaveSinaResult;//微博内容不为空

    /**
     * Holds the rows of both lists; Weibo rows and may-know rows are added to this one adapter.
     */
    private SinaFriendslistAdapter mSinaFriendslistAdapter;

    public final static String TYPE_SINA = "1";

    /**
     * Same value as the paginations index of the Weibo friends list.
     */
    private final static int TASK_BINDWEIBO = 0;

    /**
     * Same value as the paginations index of the may-know list.
     */
    private final static int TASK_MAYBEKNOW = 1;


    /**
     * Current page of each list: index 0 is Weibo friends, index 1 is people you may know. Both
     * start at 1 in initView; pull-up increments a page before its request, and a failed request
     * decrements it again, but never below 1.
     */
    private int[] paginations = new int[2];

    private String mFrom;

    /**
     * Decides in initView whether to load friends at once or to start a Sina login first.
     */
    private boolean ifbindweibo = false;//是否绑定新浪微博账号,取自LoginPrefs.getInstance(this).getInitialData().bind_weibo

    /**
     * Set to true once a Weibo page returned no data and loading moved to the may-know list;
     * pull-up then advances paginations[1] instead of paginations[0]. Pull-down refresh resets it
     * to false.
     */
    private boolean ifChangeMaybe = false;

    private boolean ifSkipClick = false;

    private LoginSupport support;
    private String uid;
    private String token;
    private String expires;
    private String refresh;

    private boolean maybeknowNoResult = false;
    /**
     * Starts true and becomes false only when a Weibo page with data arrives; the may-know
     * callback reads it to choose between replacing and appending rows and to decide on the empty
     * layout.
     */
    private boolean sinaNoResult = true;

    /**
     * Created on the first call to showBindErrorDialog and reused afterwards.
     */
    private Dialog mBindErrorDialog;

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21460, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21460, new Class[0], Void.TYPE);
        } else if (getIntent() != null) {
            // Extras are read only when an intent exists; a missing "ifskipclick" gives false and
            // a missing "from" gives null.
            ifSkipClick = getIntent().getBooleanExtra("ifskipclick", false);
            mFrom = getIntent().getStringExtra("from");
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21461, new Class[0], Void.TYPE);
        } else {
            setContentView(R.layout.uc_activity_friends_addcontact);
            mIvBack = (ImageView) findViewById(R.id.iv_usercenter_setting_back);
            mTvTtitle = (TextView) findViewById(R.id.tv_usercenter_setting_title);
            mLvSinaFriends = (ListView) findViewById(R.id.uc_lv_contactfriends);
            // The adapter is attached before any request starts, so every callback can call
            // resetItems or addItems on it.
            mSinaFriendslistAdapter = new SinaFriendslistAdapter(this);
            mLvSinaFriends.setAdapter(mSinaFriendslistAdapter);
            mSrlSinafriends = (SwipeRefreshLayoutIn) findViewById(R.id.uc_srl_contactfriends);
            mLlHaveNoResult = findViewById(R.id.uc_add_contact_have_no_result);
            mlHaveSinaResult = findViewById(R.id.uc_add_contact_have_result);
            // Both pages start at 1 because the callbacks treat page 1 as "replace the list" and
            // later pages as "append".
            paginations[0] = 1;
            paginations[1] = 1;
            //判断是否绑定新浪
            if (LoginPrefs.getInstance(this) != null && LoginPrefs.getInstance(this).getInitialData() != null && LoginPrefs.getInstance(this).getInitialData().bind_weibo) {
                ifbindweibo = true;
            } else {
                ifbindweibo = false;
            }
            // A null LoginPrefs instance or null initial data counts as not bound, which leads to
            // a Sina login instead of a friends request.
            if (ifbindweibo) {
                getWeiboFriends(paginations[0]);
            } else {
                // LoginSupport reports the login outcome through handleData or handleFalure; a
                // successful bind then loads Weibo page 1 from AccountBindListener.
                signViaSina();
            }
        }
    }

    //获取weibo好友
    private void getWeiboFriends(final int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 21462, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 21462, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Requests one page of Weibo friends; the response is parsed as BeanBaseSinaFriends
            // and handed to the listener set below.
            HttpLauncher launcher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/user/weibofriend");
            launcher.putParam("page", String.valueOf(page));
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21475, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21475, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanBaseSinaFriends bean = (BeanBaseSinaFriends) result;
                        if (bean.succ) {
                            if (bean.data != null) {
                                // Each Weibo item is tagged title "in" and from "weibo", while
                                // may-know items get from "maybeknow", so rows from the two
                                // requests carry different from values.
                                for (BeanItemSinaFriends bean1 : bean.data) {
                                    bean1.title = "in";
                                    bean1.from = "weibo";
                                }
                                // Page 1 (first load or pull-down) replaces the rows; later pages
                                // are appended. Example: a pull-up from page 1 makes
                                // paginations[0] equal 2, so its items are added below page 1.
                                if (paginations[0] == 1) {
                                    mSinaFriendslistAdapter.resetItems(bean.data);
                                } else {
                                    mSinaFriendslistAdapter.addItems(bean.data);
                                }
                                // Records that Weibo rows exist, so a later may-know page 1 is
                                // appended rather than wiping them.
                                sinaNoResult = false;
                                mSrlSinafriends.setRefreshingDown(false);
                                mSrlSinafriends.setRefreshingUp(false);
                            } else {
                                //微博好友为空时转到可能认识的人
                                ifChangeMaybe = true;
                                // A null data list switches to the may-know list at its page 1
                                // with type "weibo"; because ifChangeMaybe is now true, later
                                // pull-ups page through that list.
                                paginations[1] = 1;
                                getMaybeKnowPerson("weibo", paginations[1]);
                            }
                        } else {
                            // The server reported failure: both indicators stop and the page
                            // incremented for this request is rolled back, staying at least 1.
                            mSrlSinafriends.setRefreshingUp(false);
                            mSrlSinafriends.setRefreshingDown(false);
                            if (paginations[0] >1){
                                paginations[0]--;
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int error, String msg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 21476, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 21476, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        // A request failure is handled the same way: indicators stop and
                        // paginations[0] goes back one page unless it is already 1.
                        mSrlSinafriends.setRefreshingDown(false);
                        mSrlSinafriends.setRefreshingUp(false);
                        if (paginations[0] >1){
                            paginations[0]--;
                        }
                    }
                }
            });
            launcher.excute(BeanBaseSinaFriends.class);
        }
    }

    //可能认识的人
    private void getMaybeKnowPerson(String type, final int page) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(page)}, this, changeQuickRedirect, false, 21463, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(page)}, this, changeQuickRedirect, false, 21463, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Requests one page of people you may know; type is sent along with the page number.
            HttpLauncher launcher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/user/friendmaybeknow");
            launcher.putParam("page", String.valueOf(page));
            launcher.putParam("type", type);
            launcher.excute(BeanBaseSinaFriends.class);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21477, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21477, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanBaseSinaFriends friends = (BeanBaseSinaFriends) result;
                        List<BeanItemSinaFriends> dataLists = new ArrayList<BeanItemSinaFriends>();
                        if (friends.succ) {
                            if (friends.data != null) {
                                for (BeanItemSinaFriends friends1 : friends.data) {
                                    friends1.from = "maybeknow";
                                    friends1.title = "in";
                                    dataLists.add(friends1);
                                }
                                // Replaces the rows only for the first may-know page when no Weibo
                                // rows were shown; otherwise appends, so may-know rows follow
                                // Weibo rows. Example: Weibo page 1 had rows (sinaNoResult false),
                                // Weibo page 2 came back empty, so may-know page 1 is appended
                                // under them.
                                if (paginations[1] == 1 && sinaNoResult) {
                                    mSinaFriendslistAdapter.resetItems(friends.data);
                                } else {
                                    mSinaFriendslistAdapter.addItems(friends.data);
                                }
                                maybeknowNoResult = false;
                            } else {
                                maybeknowNoResult = true;
                                // Empty layout only if both lists are on page 1 and both came back
                                // without data; an empty later page just hides the empty layout
                                // and keeps the rows already shown.
                                if (paginations[0] == 1 && paginations[1] == 1 && maybeknowNoResult && sinaNoResult) {
                                    mLlHaveNoResult.setVisibility(View.VISIBLE);
                                    mlHaveSinaResult.setVisibility(View.GONE);
                                } else {
                                    mLlHaveNoResult.setVisibility(View.GONE);
                                }
                            }
                            // Indicators are stopped whether the page had data or not.
                            mSrlSinafriends.setRefreshingDown(false);
                            mSrlSinafriends.setRefreshingUp(false);
                        } else {
                            // Rolls back the page requested by a pull-up, keeping paginations[1]
                            // at least 1.
                            if (paginations[1] >1){
                                paginations[1]--;
                            }
                            mSrlSinafriends.setRefreshingDown(false);
                            mSrlSinafriends.setRefreshingUp(false);
                        }
                    }
                }

                @Override
                public void doFailure(int error, String msg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 21478, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 21478, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        // A failed may-know request stops the indicators and rolls back
                        // paginations[1] the same way.
                        mSrlSinafriends.setRefreshingDown(false);
                        mSrlSinafriends.setRefreshingUp(false);
                        if (paginations[1] >1){
                            paginations[1]--;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21464, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21464, new Class[0], Void.TYPE);
        } else {
            mTvTtitle.setText(R.string.uc_weibo_friends);
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21465, new Class[0], Void.TYPE);
        } else {
            // Back clicks are handled by onClick below.
            mIvBack.setOnClickListener(this);
            mSrlSinafriends.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh(int mode) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 21479, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 21479, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        // Mode 1 leaves may-know mode and reloads Weibo page 1, replacing the
                        // rows. Mode 2 loads the next page of whichever list is active. Any other
                        // mode does nothing.
                        if (mode == 1) {
                            ifChangeMaybe = false;
                            paginations[0] = 1;
                            getWeiboFriends(paginations[0]);
                        } else if (mode == 2) {
                            if (ifChangeMaybe) {
                                // Example: after the switch, may-know is on page 1; a pull-up
                                // requests page 2, and if that fails the callback sets it back to
                                // 1.
                                paginations[1]++;
                                getMaybeKnowPerson("weibo", paginations[1]);
                            } else {
                                paginations[0]++;
                                getWeiboFriends(paginations[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21466, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21466, new Class[]{View.class}, Void.TYPE);
        } else if (v.getId() == R.id.iv_usercenter_setting_back) {
            finish();
        }
    }

    private void signViaSina(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21467, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21467, new Class[0], Void.TYPE);
        } else {
            // A new LoginSupport is kept in support so onActivityResult can forward the Sina login
            // result to it.
            support = new LoginSupport();
            support.init(this);
            support.sinaLogin(this);
        }
    }

    private void showAuthErrorToast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21468, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21468, new Class[0], Void.TYPE);
        } else {
            Toast.makeText(this, getString(R.string.text_auth_failed), Toast.LENGTH_SHORT).show();
        }
    }

    private void loginFailedTask(String error_code, String error_msg) {
        if (PatchProxy.isSupport(new Object[]{error_code, error_msg}, this, changeQuickRedirect, false, 21469, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error_code, error_msg}, this, changeQuickRedirect, false, 21469, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // Sends the Sina error code and message to the server; no completion listener is
            // attached here.
            HttpLauncher launcher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "onepiece/weiboauthfailed.html");
            launcher.putParam("code", error_code);
            launcher.putParam("msg", error_msg);
            launcher.excute(BeanBaseNormalMsg.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 21470, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 21470, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            // support is null until signViaSina runs, so results are forwarded only after a Sina
            // login has been started.
            super.onActivityResult(requestCode, resultCode, data);
            if (support != null) {
                support.setOnActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void doBinding(String type, String open_id, String access_token, String expires_in, String user_info) {
        if (PatchProxy.isSupport(new Object[]{type, open_id, access_token, expires_in, user_info}, this, changeQuickRedirect, false, 21471, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, open_id, access_token, expires_in, user_info}, this, changeQuickRedirect, false, 21471, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
        } else {
            // The four account fields are put with an extra true flag; user_info is put without it
            // and only when non-empty. handleData passes null, so user_info is left out of that
            // request.
            HttpLauncher launcher = new HttpLauncher(this, 1, UserCenterConstants.Link.HOST, "client/account/bind");
            launcher.putParam("type", type, true);
            launcher.putParam("open_id", open_id, true);
            launcher.putParam("access_token", access_token, true);
            launcher.putParam("expires_in", expires_in, true);
            if (!TextUtils.isEmpty(user_info)) {
                launcher.putParam("user_info", user_info);
            }
            // On success AccountBindListener loads Weibo page 1 and stores the bind flag.
            launcher.setOnCompleteListener(new AccountBindListener());
            launcher.excute(BeanBaseAccountBind.class);
        }
    }

    @Override
    public void handleData(String data, int platformIn) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(platformIn)}, this, changeQuickRedirect, false, 21472, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(platformIn)}, this, changeQuickRedirect, false, 21472, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if (!isFinishing()) {
            // The login data is parsed as a JSON object into a map; values are cast to String, so
            // an absent key gives null and a non-string value makes the cast throw.
            HashMap<String, Object> map = JSONObject.parseObject(data, new TypeReference<HashMap<String, Object>>() {
            });
            // These locals shadow the uid, token and refresh fields, so the fields stay unchanged.
            String uid = (String) map.get("uid");
            String token = (String) map.get("token");
            String expires_in = (String) map.get("expires");
            String refresh = (String) map.get("refresh");
            // Binds with type TYPE_SINA, the Sina open id, token and expiry, and no user info.
            doBinding(TYPE_SINA, uid, token, expires_in, null);

        }
    }

    @Override
    public void handleFalure(String message, int platformIn) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(platformIn)}, this, changeQuickRedirect, false, 21473, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(platformIn)}, this, changeQuickRedirect, false, 21473, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if (!isFinishing()) {
            // Only a Sina failure closes the screen; for each platform the message is then shown
            // in a long toast.
            if (platformIn == InPlatform.QQ.ordinal()) {
            } else if (platformIn == InPlatform.SINA.ordinal()) {
                finish();
            } else if (platformIn == InPlatform.WEIXIN.ordinal()) {
            }
            ToastUtil.showTextLong(this, message);
        }
    }

    /**
     * 绑定错误对话框
     *
     * @param msg
     */
    private void showBindErrorDialog(String msg) {

        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 21474, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 21474, new Class[]{String.class}, Void.TYPE);
        } else {
            // The dialog is built once and then reused; its text is set to msg on every call.
            if (mBindErrorDialog == null) {
                mBindErrorDialog = new Dialog(UserCenterFriendsAddSinaActivity.this, R.style.usercenter_my_dialog);
                mBindErrorDialog.setContentView(R.layout.usercenter_dialog_account_bind_error);
                // Confirm dismisses the dialog and closes the activity, so a bind error shown here
                // ends this screen.
                mBindErrorDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21480, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21480, new Class[]{View.class}, Void.TYPE);
                        } else {
                            mBindErrorDialog.dismiss();
                            finish();
                        }
                    }
                });
            }
            ((TextView) mBindErrorDialog.findViewById(R.id.tv_content)).setText(msg);
            // Shown again on each call, with the content text set to the latest msg.
            mBindErrorDialog.show();
        }
    }

    /**
     * Handles the client/account/bind response. Success loads Weibo friends and saves bind_weibo
     * as true so later visits skip the login; code "20123" shows the bind error dialog with the
     * server message; any other code with a message shows a toast and closes the screen.
     */
    private class AccountBindListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21481, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21481, new Class[]{Object.class}, Void.TYPE);
            } else {
                if (result != null) {
                    BeanBaseAccountBind response = (BeanBaseAccountBind) result;
                    if (response.succ) {
                        // paginations[0] is not reset here; the callback replaces the rows only if
                        // it is still 1, which holds unless a pull-up ran before the bind
                        // finished.
                        getWeiboFriends(1);
                        // Updates the cached initial data and saves it through
                        // saveInitialDataToSP, so initView finds the account bound on the next
                        // open.
                        LoginPrefs.getInstance(UserCenterFriendsAddSinaActivity.this).getInitialData().bind_weibo = true;
                        LoginPrefs.getInstance(UserCenterFriendsAddSinaActivity.this).saveInitialDataToSP();
                    } else {
                        // A failure with an empty code, or with a code other than "20123" and an
                        // empty message, only hides the loading dialog and leaves the screen open.
                        if (!TextUtils.isEmpty(response.code)) {
                            if (response.code.equals("20123")) {
                                showBindErrorDialog(response.msg);
                            } else {
                                if (!TextUtils.isEmpty(response.msg)) {
                                    Toast.makeText(UserCenterFriendsAddSinaActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        }
                    }
                    // Runs for every non-null result; a null result leaves the loading dialog as
                    // it is.
                    mShowSthUtil.hideLoadingDialog();
                }
            }
        }

        @Override
        public void doFailure(int error, String msg) {
            if (PatchProxy.isSupport(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 21482, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 21482, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
                // A failed bind request closes the screen without a message, then hides the
                // loading dialog.
                finish();
                mShowSthUtil.hideLoadingDialog();
            }
        }
    }
}
