/*
 * Searches the signed-in user's chat friends by keyword and starts a chat with a chosen result.
 * Typing, pressing Enter or pulling the refresh layout sends a paged request to
 * client/user/chatfriends. The rows that come back are stored in both mAllFriends and the adapter,
 * and mPage[0] tracks the page, stepping back when a later page comes back empty or fails. Tapping
 * a row's chat action first fetches that user's profile, then posts an encrypted need_request
 * query; its listener then shows a request dialog, a limit dialog or a toast, or opens the chat.
 * Each method first asks PatchProxy whether to dispatch the call elsewhere and, when it does,
 * skips its own body.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.usercenter.R;
import com.bellaza.im.activity.ChatActivity;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.FriendsChatListAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseChatFriends;
import com.bellaza.infashion.usercenter.bean.BeanBaseNeedRequest;
import com.bellaza.infashion.usercenter.bean.BeanDataChatFriends;
import com.bellaza.infashion.usercenter.bean.BeanItemChatFriends;
import com.bellaza.infashion.usercenter.dialog.ChatDialog;
import com.bellaza.infashion.usercenter.dialog.ChatOverTimesDialog;
import com.bellaza.infashion.usercenter.interfaces.ICancelSearching;
import com.bellaza.infashion.usercenter.model.User;
import com.bellaza.infashion.usercenter.util.DatabaseUtil;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.bellaza.infashion.usercenter.widget.ClearEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class UcChatFriendsSearchFragement extends UserCenterBaseFragment implements ICancelSearching {
    /**
     * The only task type GetSearchFriendsTask acts on. Any other value reaches the keyword step
     * but sends no request.
     */
    private static final int TASK_SEARCH_CHAT_FRIENDS = 0;
    /**
     * Read by the PatchProxy.isSupport checks in this class's own methods. Each anonymous and
     * inner listener declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Current result page, held as the single element of an array. It is set to 1 for every new
     * search and raised by one for "load more". It is lowered by one again when a later page
     * returns nothing, no data or a failure, so the next attempt asks for the same page.
     */
    private int[] mPage = new int[1];

    private ClearEditText mSearchEditText;
    private ImageView mIvback;
    private TextView mTvTitle;
    private TextView mCancelBtn;
    /**
     * Trimmed keyword of the most recent search request.
     */
    private String mkeyword;
    /**
     * Rows that back the positions passed to the adapter's item callbacks. onChatClick and
     * onAvaterClick index into this list, so it must hold the same rows in the same order as the
     * adapter's list.
     */
    private List<BeanItemChatFriends> mAllFriends = new ArrayList<BeanItemChatFriends>();
    private FriendsChatListAdapter mAdapter;
    private ListView mListView;
    private TextView mNoResultTextView;
    private View mWaiting;
    /**
     * Created once in initView and reused for every "launch request" prompt.
     */
    private ChatDialog chatDialog;
    private SwipeRefreshLayoutIn mSrlSearchRefresh;


    /**
     * Plain factory with no arguments or bundle. All setup happens later in initView and
     * setListeners.
     */
    public static UcChatFriendsSearchFragement newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 22355, new Class[0], UcChatFriendsSearchFragement.class)) {
            return (UcChatFriendsSearchFragement) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 22355, new Class[0], UcChatFriendsSearchFragement.class);
        } else {
            return new UcChatFriendsSearchFragement();
        }
    }

    @Override
    public void initMembers() {

    }

    @Override
    public void setListeners() {
        // Every listener below uses views and the adapter created in initView, so this must run
        // after initView or it fails with a null reference.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22356, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22356, new Class[0], Void.TYPE);
            return;
        }
        // Sends the back arrow to this fragment's onClick, which acts only on that view's id.
        mIvback.setOnClickListener(this);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
            }
        });

        mAdapter.setOnSomeItemClickListener(new FriendsChatListAdapter.OnSomeItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChatClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22369, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22369, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Male users whose login data marks the mobile number as not yet authenticated are
                // sent to mobile binding instead of the chat. If loginData or task_status_arr is
                // null, the chat flow goes ahead.
                BeanLoginData loginData = LoginPrefs.getInstance(getActivity()).getLoginData();
                if (GenderUtil.isMale(getActivity()) &&
                        (loginData != null && loginData.task_status_arr != null && !loginData.task_status_arr.auth_mobile)) {
                    LauncherFacade.CENTER.launchBindMobileForMen(getActivity());
                } else {
                    // Starts the profile fetch and marks the row as loading. The mark is cleared
                    // by getProfileTask's failure paths or by the getIsNeedChatRequest callbacks.
                    getProfileTask(position, mAllFriends.get(position).id);
                    mAdapter.addLoadingPosition(position);
                }
            }

            @Override
            public void onAvaterClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22370, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22370, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Opens the tapped user's diary page through gotoUserProfilePage, with no login or
                // gender check.
                gotoUserProfilePage(mAllFriends.get(position).id);
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 22371, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 22371, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Runs on every edit. Cleared text empties the adapter without a request. Any
                // other text restarts at page 1, so each keystroke sends a fresh search.
                if (TextUtils.isEmpty(s)) {
                    clearListView();
                } else {
                    mPage[0] = 1;
                    GetSearchFriendsTask(mPage[0], TASK_SEARCH_CHAT_FRIENDS);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 22372, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 22372, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                }
                // Acts only on the key-down half of Enter, so one press searches once. It returns
                // false so the key event still reaches the edit text.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mPage[0] = 1;
                    GetSearchFriendsTask(mPage[0], TASK_SEARCH_CHAT_FRIENDS);
                    UserCenterUtils.hideSoftInput(mActivity, mSearchEditText);
                }
                return false;
            }

        });
        mSrlSearchRefresh.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(int direction) {
                if (PatchProxy.isSupport(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 22373, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 22373, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Direction 1 restarts from page 1 and turns the down refresh back on, which an
                // empty result may have turned off. Direction 2 asks for the next page. Any other
                // value does nothing.
                if (1 == direction) {
                    mPage[0] = 1;
                    mSrlSearchRefresh.setRefreshingDownAble(true);
                    GetSearchFriendsTask(mPage[0], TASK_SEARCH_CHAT_FRIENDS);
                } else if (2 == direction) {
                    // For example, going from page 2 to 3: if page 3 comes back empty, the success
                    // handler lowers mPage[0] back to 2.
                    mPage[0]++;
                    GetSearchFriendsTask(mPage[0], TASK_SEARCH_CHAT_FRIENDS);
                }
            }
        });


    }

    @Override
    public void setDataToView() {

    }

    @Override
    public View inflateFragment(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, 22357, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, 22357, new Class[]{ViewGroup.class}, View.class);
        } else {
            // Inflates without attaching, leaving it to the caller to add the returned view to
            // viewGroup.
            return LayoutInflater.from(mActivity).inflate(R.layout.uc_fragment_friends_search, viewGroup, false);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22358, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22358, new Class[0], Void.TYPE);
            return;
        }
        // Starts at page 1, so the first search needs no earlier reset.
        mPage[0] = 1;
        mSearchEditText = (ClearEditText) findViewById(R.id.uc_cet_search_friends2);
        mIvback = (ImageView) findViewById(R.id.iv_usercenter_setting_back);
        mTvTitle = (TextView) findViewById(R.id.tv_usercenter_setting_title);
        mCancelBtn = (TextView) findViewById(R.id.uc_tv_cancel_search);
        // Lets the clear control of the search box call cancelSearching on this fragment.
        mSearchEditText.setICancelSearching(this);
        // 弹出键盘~~
        mSearchEditText.requestFocus();
        mListView = (ListView) findViewById(R.id.uc_lv_add_friends);
        mNoResultTextView = (TextView) findViewById(R.id.uc_tv_search_friends_no_result);
        mSrlSearchRefresh = (SwipeRefreshLayoutIn) findViewById(R.id.uc_mSrlsearch);
        mTvTitle.setText(R.string.uc_friend_titile_text);
        mWaiting = findViewById(R.id.uc_waiting);

        // Opens the keyboard on the search box as soon as the view is built.
        UserCenterUtils.showSoftInput(mActivity, mSearchEditText);
        // The adapter must exist before setListeners registers item callbacks on it.
        mAdapter = new FriendsChatListAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        chatDialog = new ChatDialog(mActivity, R.style.usercenter_my_dialog);
    }


    //搜索好友
    private void GetSearchFriendsTask(int page, int type) {
        // Reads the keyword from the search box itself, not from a parameter, and uses page only
        // as the request value. Paging decisions in the callbacks read mPage[0].
        if (PatchProxy.isSupport(new Object[]{new Integer(page), new Integer(type)}, this, changeQuickRedirect, false, 22359, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page), new Integer(type)}, this, changeQuickRedirect, false, 22359, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        CharSequence text = mSearchEditText.getText();
        // With an empty box, no request is sent. Both indicators stop, and a page raised by "load
        // more" is lowered again, for example from 3 back to 2, so the page does not drift.
        if (TextUtils.isEmpty(text)) {
            // 搜索关键字不可为空
            mSrlSearchRefresh.setRefreshingDown(false);
            mSrlSearchRefresh.setRefreshingUp(false);
            if (mPage[0] != 1) {
                mPage[0]--;
            }
        } else {
            // Hides the list and shows the waiting view until a callback restores them.
            setWaiting(true, mListView);
            // The emptiness check above uses the raw text, so a box holding only spaces still
            // sends a request whose keyword is empty.
            mkeyword = text.toString().trim();
            if (type == TASK_SEARCH_CHAT_FRIENDS) {
                // Posts keyword and page to client/user/chatfriends and parses the reply as
                // BeanBaseChatFriends.
                HttpLauncher launcher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/user/chatfriends");
                launcher.putParam("keyword", mkeyword);
                launcher.putParam("page", String.valueOf(page));
                launcher.excute(BeanBaseChatFriends.class);
                launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void doSuccess(Object result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22374, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22374, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        // Brings the list back first, whatever the reply holds.
                        setWaiting(false, mListView);
                        BeanBaseChatFriends resultBean = (BeanBaseChatFriends) result;
                        // A null or unsuccessful reply skips all list and page changes. Only the
                        // indicators are stopped below.
                        if (resultBean != null && resultBean.succ) {
                            if (resultBean.data != null) {
                                List<BeanDataChatFriends> list = resultBean.data;
                                List<BeanItemChatFriends> search_friends = new ArrayList<BeanItemChatFriends>();
                                // Flattens each data group's users into one list. For example,
                                // groups of 3 and 2 users give 5 rows in group order.
                                for (BeanDataChatFriends dataChatFriends : list) {
                                    search_friends.addAll(dataChatFriends.users);
                                }
                                // An empty group list turns off further "load more". On a later
                                // page it only lowers mPage[0]. On page 1 it clears both lists and
                                // shows the no-result text.
                                if (list.size() == 0) {
                                    mSrlSearchRefresh.setRefreshingDownAble(false);
                                    if (mPage[0] != 1) {
                                        mPage[0]--;
                                    } else {
                                        mAllFriends.clear();
                                        clearListView();
                                        mNoResultTextView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Page 1 replaces both lists, and later pages append to both.
                                    // This keeps mAllFriends aligned with the adapter. Groups that
                                    // exist but hold no users on page 1 show an empty list without
                                    // the no-result text.
                                    if (mPage[0] == 1) {
                                        mNoResultTextView.setVisibility(View.GONE);
                                        mAllFriends.clear();
                                        mAllFriends.addAll(search_friends);
                                        mAdapter.resetDatas(search_friends);
                                    } else {
                                        mAllFriends.addAll(search_friends);
                                        mAdapter.addDatas(search_friends);
                                    }

                                }
                            } else {
                                // Missing data is treated like an empty page, except that page 1
                                // keeps its current rows.
                                mSrlSearchRefresh.setRefreshingDownAble(false);
                                if (mPage[0] != 1) {
                                    mPage[0]--;
                                }
                            }

                        }

                        // Both refresh indicators stop after every reply, successful or not.
                        mSrlSearchRefresh.setRefreshingDown(false);
                        mSrlSearchRefresh.setRefreshingUp(false);
                    }

                    @Override
                    public void doFailure(int errorCode, String message) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, false, 22375, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, false, 22375, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        // On failure the list is shown again and both indicators stop. The rows
                        // already shown are kept, and a failed later page is asked for again.
                        setWaiting(false, mListView);
                        if (mPage[0] != 1) {
                            mPage[0]--;
                        }
                        mSrlSearchRefresh.setRefreshingDown(false);
                        mSrlSearchRefresh.setRefreshingUp(false);
                    }
                });
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22360, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22360, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the back arrow is handled. It pops this fragment off the back stack and hides the
        // keyboard.
        if(v.getId() == R.id.iv_usercenter_setting_back) {
            getFragmentManager().popBackStack();
            UserCenterUtils.hideSoftInput(mActivity, mSearchEditText);
        }
    }

    private void gotoUserProfilePage(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, 22361, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, 22361, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Opens the diary page for that uid.
        LauncherFacade.DIARY.launchDiary(mActivity, uid);
    }

    // 跳转到聊天界面
    private void goToChat(BeanMyCard.BeanCard dataUser, String hx_id) {
        if (PatchProxy.isSupport(new Object[]{dataUser, hx_id}, this, changeQuickRedirect, false, 22362, new Class[]{BeanMyCard.BeanCard.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataUser, hx_id}, this, changeQuickRedirect, false, 22362, new Class[]{BeanMyCard.BeanCard.class, String.class}, Void.TYPE);
            return;
        }
        // Saves the peer to the local user store before any chat opens. The large avatar is used
        // when present, otherwise the plain avatar, and is_talent and in_verified are stored as
        // their string forms.
        DatabaseUtil dbUtil = new DatabaseUtil(mActivity);
        String imgurl = !TextUtils.isEmpty(dataUser.avatar_large) ? dataUser.avatar_large : dataUser.avatar;
        User user = new User(dataUser.id, dataUser.name, dataUser.alias_name, imgurl, String.valueOf(dataUser.is_talent), String.valueOf(dataUser.in_verified), hx_id, null, null, null, null);
        dbUtil.insertUser(user);
        // Opens ChatActivity with the peer's hx id only when InIMUtil.useOurOwn allows it.
        // Otherwise only the database insert takes effect.
        if (InIMUtil.useOurOwn(mActivity)) {
            Intent intent = new Intent(mActivity, ChatActivity.class).putExtra("userId", hx_id);
            mActivity.startActivity(intent);
        }
    }

    private void getProfileTask(final int position, String uid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), uid}, this, changeQuickRedirect, false, 22363, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), uid}, this, changeQuickRedirect, false, 22363, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Fetches the profile of the tapped user. The listener is set before excute, so the reply
        // reaches it.
        HttpLauncher launcher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/user/profile");
        launcher.putParam("uid", uid);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22376, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22376, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanMyCard resultBean = (BeanMyCard) result;
                // On success, the row's loading mark stays until the need_request callbacks clear
                // it. On failure, it is cleared here with a toast.
                if (resultBean.succ) {
                    // 判断是否需要发起聊天请求
                    getIsNeedLaunchChatRequest(position, resultBean.data, resultBean.timestamp);
                } else {
                    Toast.makeText(mActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    mAdapter.removeLoadingPostion(position);
                }
            }

            @Override
            public void doFailure(int errorCode, String message) {
                Toast.makeText(mActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                mAdapter.removeLoadingPostion(position);
            }
        });
        launcher.excute(BeanMyCard.class);
    }


    private void getIsNeedLaunchChatRequest(int position, BeanMyCard.BeanCard dataUser, String timestamp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), dataUser, timestamp}, this, changeQuickRedirect, false, 22364, new Class[]{Integer.TYPE, BeanMyCard.BeanCard.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), dataUser, timestamp}, this, changeQuickRedirect, false, 22364, new Class[]{Integer.TYPE, BeanMyCard.BeanCard.class, String.class}, Void.TYPE);
            return;
        }
        // Collects the values the need_request endpoint checks: target id, mutual follow as 1 or
        // 0, the profile reply's timestamp, the caller's level, the card's token as md5, and
        // is_watch_change fixed at 0.
        ParamBuilder betweenParam = new ParamBuilder();
        betweenParam.build("to_user_id", dataUser.id);
        betweenParam.build("is_watch_eachother", (dataUser.is_eachother == true ? 1 : 0));
        betweenParam.build("watch_timestamp", timestamp);
        betweenParam.build("from_user_level", dataUser.my_level);
        betweenParam.build("md5", dataUser.token);
        betweenParam.build("is_watch_change", 0);
        try {
            // The whole built parameter string is encrypted and sent as the single _param field to
            // HOST_IM.
            String param = Encrypt.encryptEvo(betweenParam.param.toString());
            HttpLauncher launcher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST_IM, "client/chat/need_request");
            launcher.putParam("_param", param);
            launcher.setOnCompleteListener(new getIsNeedChatRequest(position, dataUser));
            launcher.excute(BeanBaseNeedRequest.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * need_request listener that carries the row position and profile card from
     * getIsNeedLaunchChatRequest into the reply.
     */
    private class getIsNeedChatRequest implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private BeanMyCard.BeanCard m_dataUser;
        private int m_position;

        private getIsNeedChatRequest(int position, BeanMyCard.BeanCard dataUser) {
            m_position = position;
            m_dataUser = dataUser;
        }

        @Override
        public void doSuccess(Object result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22377, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22377, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            BeanBaseNeedRequest resultBean = (BeanBaseNeedRequest) result;
            // Clears the row's loading mark before any branch, so every reply ends it.
            mAdapter.removeLoadingPostion(m_position);
            if (resultBean.succ) {
                // A peer with can_chat false gets a toast. If no request is needed, the chat opens
                // with the returned hx id. If one is needed and may be launched, the request
                // dialog shows the server message and md5. If the level is enough but it can't be
                // launched, the over-times dialog shows. Otherwise nothing is shown.
                if (m_dataUser.can_chat) {
                    if (resultBean.data.is_need) {
                        if (resultBean.data.is_can_launch_req) {
                            // 可以发起聊天请求
                            chatDialog.showDialog(7, resultBean.msg, m_dataUser.id, resultBean.data.md5, "1");
                            chatDialog.show();
                        } else {
                            // 不可以发起聊天请求
                            if (resultBean.data.is_level_enough) {
                                // 等级高，请求次数超限
                                new ChatOverTimesDialog(mActivity, R.style.usercenter_my_dialog).show();
                            }
                        }
                    } else {
                        goToChat(m_dataUser, resultBean.data.to_user_hx_id);
                    }
                } else {
                    toastShort("对方版本不支持聊天");
                }
            } else {
                // An unsuccessful reply shows the server's msg text. Its data fields are not read.
                Toast.makeText(mActivity, "服务器消息: " + resultBean.msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void doFailure(int errorCode, String message) {
            mAdapter.removeLoadingPostion(m_position);
            Toast.makeText(mActivity, "服务器消息: " + message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows either the given view or the waiting view, never both. It is public and null-tolerant,
     * so it can run before initView has found the views.
     */
    public void setWaiting(boolean is, View v) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (is ? 1 : 0)), v}, this, changeQuickRedirect, false, 22366, new Class[]{Boolean.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (is ? 1 : 0)), v}, this, changeQuickRedirect, false, 22366, new Class[]{Boolean.TYPE, View.class}, Void.TYPE);
            return;
        }
        if (v != null) {
            v.setVisibility(is ? View.GONE : View.VISIBLE);
        }
        if (mWaiting != null) {
            mWaiting.setVisibility(is ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22365, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22365, new Class[0], Void.TYPE);
        } else {
            // No cleanup beyond the base class. Pending HTTP callbacks still touch the views after
            // this.
            super.onDestroy();
        }
    }

    @Override
    public void cancelSearching() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22367, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22367, new Class[0], Void.TYPE);
            return;
        }
        // Hides the no-result text and empties the adapter, leaving the search box state to the
        // caller.
        if (mNoResultTextView.isShown()) {
            mNoResultTextView.setVisibility(View.GONE);
        }
        clearListView();
    }

    private void clearListView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22368, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22368, new Class[0], Void.TYPE);
            return;
        }
        // Returns early when there is no adapter, no list or nothing to clear, which avoids a
        // needless redraw.
        if (mAdapter == null || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
            return;
        }
        // Clears the adapter's own list in place and redraws. mAllFriends is left as it is, so
        // callers that need it empty clear it themselves, as the empty first-page branch does.
        mAdapter.getList().clear();
        mAdapter.notifyDataSetChanged();
    }
}
