/*
 * Shows the signed-in user's pending chat requests in a pull-to-load list and lets them accept or
 * ignore each one, or ignore them all. initView finds the views, builds the adapter with
 * mOnSomeItemClickListener and starts the first loadData. setListeners then wires the back button,
 * the ignore-all button and the bottom pull; it uses views found in initView, so initView must run
 * first. Pages are chained through mLastCursor, which loadData reads and each non-empty response
 * advances. Ignores add to mHandledCount, which goes back to the caller as the "handled" result
 * extra when the screen is left with the back button or after a successful accept.
 */
package com.bellaza.infashion.usercenter.activity.chat;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.usercenter.R;
import com.bellaza.im.activity.ChatActivity;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.prefs.GlobalPrefs;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.ChatRequestAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseChatRequest;
import com.bellaza.infashion.usercenter.bean.BeanBaseChatRequestResponse;
import com.bellaza.infashion.usercenter.bean.BeanBaseNormalMsg;
import com.bellaza.infashion.usercenter.bean.BeanDataChatRequest;
import com.bellaza.infashion.usercenter.model.LastChatInfo;
import com.bellaza.infashion.usercenter.model.User;
import com.bellaza.infashion.usercenter.util.DatabaseUtil;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * initMembers and setDataToView are left empty, so all setup of this screen happens in initView
 * and setListeners.
 */
public class ChatRequestActivity extends UserCenterBaseActivity {
    private final String LOG_TAG = "ChatRequestActivity";

    private ListView mListView;
    private View mViewNoResult;
    private View mViewIgnoreAll;
    private View mViewIgnoreAllProgress;
    private TextView mTvLoading;
    private SwipeRefreshLayoutIn swipeLayout;
    private View waiting;
    private ImageView mIvBack;
    private ChatRequestAdapter mChatRequestAdapter;
    /**
     * Id of the last row of the newest non-empty page. While null, loadData sends no cursor and a
     * non-empty response replaces the list instead of appending to it. It is reset to null after
     * an accept and in onDestroy.
     */
    private String mLastCursor;
    private boolean mIsLoading;
    private boolean mIsAlive = true;
    /**
     * Counts rows removed by single ignores plus every row cleared by ignore-all. It is returned
     * when the screen is left.
     */
    private int mHandledCount = 0;

    /**
     * Every method here first passes its arguments and a method number to PatchProxy.isSupport
     * with this field. When that returns true, the same call goes to PatchProxy.accessDispatch and
     * the method returns without running its own body; otherwise the body below the check runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initMembers() {

    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21580, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21580, new Class[0], Void.TYPE);
            return;
        }
        // The layout must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.activity_chat_request);

        mListView = (ListView) findViewById(R.id.list);
        mViewNoResult = findViewById(R.id.no_result);
        mViewIgnoreAll = findViewById(R.id.ignore_all);
        mViewIgnoreAllProgress = findViewById(R.id.ignore_all_progress_bar);
        mTvLoading = (TextView) findViewById(R.id.tv_loading);
        swipeLayout = (SwipeRefreshLayoutIn) findViewById(R.id.swipe_container);
        waiting = findViewById(R.id.uc_waiting);
        mIvBack = (ImageView) findViewById(R.id.showperson_back);

        // This hides the swipe container and shows the waiting view until either loadData callback
        // calls setWaiting(false, swipeLayout).
        setWaiting(true, swipeLayout);
        mIsLoading = true;
        mTvLoading.setVisibility(View.VISIBLE);

        // The adapter and its item listener are in place before loadData, so the first response
        // has a list to fill and its rows can take clicks.
        mChatRequestAdapter = new ChatRequestAdapter(this);
        mListView.setAdapter(mChatRequestAdapter);
        mChatRequestAdapter.setOnSomeItemClickListener(mOnSomeItemClickListener);

        // mLastCursor is still null here, so this request has no cursor and a non-empty result
        // goes through resetDatas.
        loadData();
    }

    @Override
    public void setDataToView() {

    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21591, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21591, new Class[0], Void.TYPE);
            return;
        }
        // Both views route to onClick below, which tells them apart by view id.
        mIvBack.setOnClickListener(this);
        mViewIgnoreAll.setOnClickListener(this);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(int direction) {
                if (PatchProxy.isSupport(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 21600, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 21600, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Direction 1 does nothing. Direction 2 fetches the page after mLastCursor and
                // shows the loading text until a callback hides it.
                switch (direction) {
                    case 1: {
                        break;
                    }
                    case 2:
                        // load the next page from the current cursor
                        loadData();
                        mIsLoading = true;
                        mTvLoading.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

    }

    /**
     * Shows exactly one of targetView and the waiting view: targetView is hidden while waitStatus
     * is true and shown otherwise. The null checks let this run with no target, or before the
     * waiting view has been found.
     */
    public void setWaiting(boolean waitStatus, View targetView) {
        if (PatchProxy.isSupport(new Object[]{new Byte(waitStatus ? (byte) 1 : (byte) 0), targetView}, this, changeQuickRedirect, false, 21581, new Class[]{Boolean.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(waitStatus ? (byte) 1 : (byte) 0), targetView}, this, changeQuickRedirect, false, 21581, new Class[]{Boolean.TYPE, View.class}, Void.TYPE);
            return;
        }
        if (targetView != null) {
            targetView.setVisibility(waitStatus ? View.GONE : View.VISIBLE);
        }
        if (waiting != null) {
            waiting.setVisibility(waitStatus ? View.VISIBLE : View.GONE);
        }
    }


    private void gotoUserProfilePage(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 21582, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 21582, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Used by both avatar and picture clicks to open the sender's page.
        LauncherFacade.DIARY.launchDiary(this, userId);
    }

    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21583, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21583, new Class[0], Void.TYPE);
            return;
        }
        // Each load turns off the upward refresh of the swipe layout.
        swipeLayout.setRefreshingUpAble(false);
        String api = "client/chat/request/list";
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST_IM, api);
        // Only a follow-up page carries parameters: the cursor, encrypted into "_param". If
        // encryption throws, the trace is printed and "_param" is put with a null value.
        if (mLastCursor != null) {
            ParamBuilder pb = new ParamBuilder();
            pb.build("cursor", mLastCursor);
            String encryptedParam = null;
            try {
                encryptedParam = Encrypt.encryptEvo(pb.param.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpLauncher.putParam("_param", encryptedParam);
        }
        httpLauncher.excute(BeanBaseChatRequest.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21595, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21595, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                setWaiting(false, swipeLayout);
                BeanBaseChatRequest bean = (BeanBaseChatRequest) result;
                mTvLoading.setVisibility(View.GONE);
                // For example, a first page with ids a, b, c goes through resetDatas and sets the
                // cursor to c. The next bottom pull sends c; if rows d and e come back, they are
                // appended and the cursor becomes e.
                if (bean.data != null && bean.data.size() != 0) {
                    if (mViewNoResult.isShown()) {
                        mViewNoResult.setVisibility(View.GONE);
                    }
                    if (!mListView.isShown()) {
                        mListView.setVisibility(View.VISIBLE);
                    }
                    if (mLastCursor != null) {
                        mChatRequestAdapter.addDatas(bean.data);
                    } else {
                        mChatRequestAdapter.resetDatas(bean.data);
                    }
                    int pos = bean.data.size() - 1;
                    mLastCursor = bean.data.get(pos).id;
                } else {
                    // An empty first page swaps the list for the no-result view. An empty later
                    // page keeps the list and the cursor and only shows a toast.
                    if (mLastCursor == null) {
                        mListView.setVisibility(View.GONE);
                        mViewNoResult.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(ChatRequestActivity.this, "没有了", Toast.LENGTH_SHORT).show();
                    }
                }
                // Both refresh indicators are stopped whether or not the page had rows.
                swipeLayout.setRefreshingDown(false);
                swipeLayout.setRefreshingUp(false);
            }

            @Override
            public void doFailure(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 21596, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 21596, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // mLastCursor is not touched on failure, so the next bottom pull asks for the same
                // page again.
                mTvLoading.setVisibility(View.GONE);
                setWaiting(false, swipeLayout);
                swipeLayout.setRefreshingDown(false);
                swipeLayout.setRefreshingUp(false);
            }
        });
    }

    /**
     * Sends the accept request for the row at pos with its request id, sender id and md5,
     * encrypted into "_param". The row at pos is taken when the request is sent, and the response
     * uses that row even if the list has changed since.
     */
    private void agree(final int pos, String requestId, String fromUserId, String md5) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos), requestId, fromUserId, md5}, this, changeQuickRedirect, false, 21584, new Class[]{Integer.TYPE, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos), requestId, fromUserId, md5}, this, changeQuickRedirect, false, 21584, new Class[]{Integer.TYPE, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Log.d(LOG_TAG, "agree: " + requestId + "  " + fromUserId + "  " + md5);
        final BeanDataChatRequest chatRequest = mChatRequestAdapter.getDatas().get(pos);
        String api = "client/chat/request/agree";
        HttpLauncher httpLauncher = new HttpLauncher(this, 1, UserCenterConstants.Link.HOST_IM, api);
        ParamBuilder pb = new ParamBuilder();
        pb.build("request_id", requestId);
        pb.build("from_user_id", fromUserId);
        pb.build("md5", md5);
        String encryptedParam = null;
        try {
            encryptedParam = Encrypt.encryptEvo(pb.param.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpLauncher.putParam("_param", encryptedParam, true);
        httpLauncher.excute(BeanBaseChatRequestResponse.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21597, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21597, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanBaseChatRequestResponse bean = (BeanBaseChatRequestResponse) result;
                // When succ is false, the row stays and a retry toast is shown.
                if (bean.succ) {
                    String hxId = bean.data.from_user_hx_id;
                    String imId = UCInit.getInstance().getImId();
                    String imPass = UCInit.getInstance().getImPassword();
                    String bridge_switch = GlobalPrefs.getInstance(ChatRequestActivity.this).getGlobalData().bridge_switch;

                    // Everything below runs only when InIMUtil.useOurOwn returns true. Otherwise a
                    // successful response changes nothing on screen, and the row and the result
                    // stay as they were.
                    if (InIMUtil.useOurOwn(ChatRequestActivity.this)) {//环信已登录
                        Log.d(LOG_TAG, "环信已登录");
                        // Stores the sender under the returned hx id before either chat screen is
                        // opened.
                        insertUserInfoToDataBase(hxId, chatRequest);

                        // For a bridge_switch of "1" or "3", the chat opens keyed by the hx id
                        // alone. Any other value, including null, since "1".equals(null) is false,
                        // opens it keyed by from_user_id, with the hx id and a LastChatInfo built
                        // from the row.
                        if ("1".equals(bridge_switch) || "3".equals(bridge_switch)) {
                            Intent intent = new Intent(ChatRequestActivity.this, ChatActivity.class);
                            intent.putExtra("userId", hxId);
                            intent.putExtra("from", "from_chat_request");
                            intent.putExtra("chat_req_msg", chatRequest.msg);
                            startActivity(intent);
                        } else {
                            LastChatInfo lastChatInfo = new LastChatInfo();
                            BeanDataChatRequest beanDataChatRequest = chatRequest;
                            // Only the string "1" sets a flag to true. Any other value, or a
                            // missing one, gives false; is_talent below follows the same rule.
                            if ("1".equals(beanDataChatRequest.from_user_in_verified)) {
                                lastChatInfo.in_verified = true;
                            } else {
                                lastChatInfo.in_verified = false;
                            }
                            if ("1".equals(beanDataChatRequest.from_user_is_talent)) {
                                lastChatInfo.is_talent = true;
                            } else {
                                lastChatInfo.is_talent = false;
                            }
                            lastChatInfo.avatar = beanDataChatRequest.from_user_avatar;
                            lastChatInfo.lastMsg = beanDataChatRequest.msg;
                            lastChatInfo.uid = beanDataChatRequest.from_user_id;
                            lastChatInfo.name = chatRequest.from_user_alias_name;
                            Intent intent = new Intent(ChatRequestActivity.this, ChatActivity.class);
                            intent.putExtra("userId", chatRequest.from_user_id);
                            intent.putExtra("hx_id", hxId);
                            intent.putExtra("from", "from_chat_request");
                            intent.putExtra("data_list", lastChatInfo);
                            intent.putExtra("chat_req_msg", chatRequest.msg);
                            startActivity(intent);
                        }

                        // This path reports this accept plus mHandledCount from earlier ignores
                        // as the handled count.
                        setResult(RESULT_OK, new Intent().putExtra("handled", mHandledCount + 1));

                        // The cursor is cleared so this reload asks for the first page again, and
                        // then the screen finishes.
                        mLastCursor = null;
                        loadData();
                        finish();
                        mIsAlive = false;
                    }
                } else {
                    Toast.makeText(ChatRequestActivity.this, "处理失败, 请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void doFailure(int code, String msg) {
            }
        });
        // The row is marked as loading right after the request is sent. The success path leaves
        // the screen rather than clearing this mark.
        mChatRequestAdapter.addAgreeLoadingPosition(pos);
    }

    /**
     * Looks up the sender by hx id and inserts a new User built from the request row only when
     * getUserByHXId returns null. An existing record is left unchanged, so accepting the same
     * sender again does not add a second entry.
     */
    private void insertUserInfoToDataBase(String hxId, BeanDataChatRequest beanDataChatRequest) {
        if (PatchProxy.isSupport(new Object[]{hxId, beanDataChatRequest}, this, changeQuickRedirect, false, 21585, new Class[]{String.class, BeanDataChatRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hxId, beanDataChatRequest}, this, changeQuickRedirect, false, 21585, new Class[]{String.class, BeanDataChatRequest.class}, Void.TYPE);
            return;
        }
        DatabaseUtil databaseUtil = new DatabaseUtil(this);
        User user = databaseUtil.getUserByHXId(hxId);
        if (user == null) {
            user = new User();
            user.setUserid(beanDataChatRequest.from_user_id);
            user.setHxid(hxId);
            user.setUsername(beanDataChatRequest.from_user_name);
            user.setAlias_name(beanDataChatRequest.from_user_alias_name);
            user.setUseravatar(beanDataChatRequest.from_user_avatar);
            user.setIstalent(beanDataChatRequest.from_user_is_talent);
            user.setIn_verified(beanDataChatRequest.from_user_in_verified);
            databaseUtil.insertUser(user);
        }
    }

    /**
     * Each clickPos is an index into mChatRequestAdapter.getDatas() at the moment of the click.
     */
    private ChatRequestAdapter.OnSomeItemClickListener mOnSomeItemClickListener = new ChatRequestAdapter.OnSomeItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAvaterClick(int clickPos) {
            if (PatchProxy.isSupport(new Object[]{new Integer(clickPos)}, this, changeQuickRedirect, false, 21592, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(clickPos)}, this, changeQuickRedirect, false, 21592, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            gotoUserProfilePage(mChatRequestAdapter.getDatas().get(clickPos).from_user_id);
        }

        @Override
        public void onAcceptClick(int clickPos, boolean isBottom) {
            if (PatchProxy.isSupport(new Object[]{new Integer(clickPos), new Byte(isBottom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21593, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(clickPos), new Byte(isBottom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21593, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                return;
            }
            BeanDataChatRequest chatRequest = mChatRequestAdapter.getDatas().get(clickPos);
            BeanLoginData loginData = LoginPrefs.getInstance(ChatRequestActivity.this).getLoginData();
            if (isBottom) {
                // Accept goes straight to agree unless the user is male and the login data has a
                // task_status_arr. In that case it still goes to agree when auth_mobile is true.
                // When auth_mobile is false, the mobile-binding screen opens instead, and no
                // request is sent.
                if (!GenderUtil.isMale(ChatRequestActivity.this) || loginData == null || loginData.task_status_arr == null) {
                    agree(clickPos, chatRequest.id, chatRequest.from_user_id, chatRequest.md5);
                } else if (loginData.task_status_arr.auth_mobile) {
                    agree(clickPos, chatRequest.id, chatRequest.from_user_id, chatRequest.md5);
                } else {
                    LauncherFacade.CENTER.launchBindMobileForMen(ChatRequestActivity.this);
                }
            } else {
                ignore(clickPos, chatRequest.id, chatRequest.from_user_id, chatRequest.md5);
            }
        }

        // Logs the sender's alias and photo count, then opens the same profile page as an avatar
        // click.
        @Override
        public void onPicClick(int clickPos) {
            if (PatchProxy.isSupport(new Object[]{new Integer(clickPos)}, this, changeQuickRedirect, false, 21594, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(clickPos)}, this, changeQuickRedirect, false, 21594, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            BeanDataChatRequest bean = mChatRequestAdapter.getDatas().get(clickPos);
            Log.d(LOG_TAG, "onPicClick: " + bean.from_user_alias_name + " " + bean.from_user_photo_count);
            gotoUserProfilePage(mChatRequestAdapter.getDatas().get(clickPos).from_user_id);
        }
    };

    /**
     * Ignores one request. On a successful response the row is removed and mHandledCount goes up
     * by one. A failure callback keeps the row, clears its progress state and shows a toast.
     */
    private void ignore(final int pos, String requestId, String fromUserId, String md5) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos), requestId, fromUserId, md5}, this, changeQuickRedirect, false, 21586, new Class[]{Integer.TYPE, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos), requestId, fromUserId, md5}, this, changeQuickRedirect, false, 21586, new Class[]{Integer.TYPE, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Log.d(LOG_TAG, "ignore: " + requestId + "  " + fromUserId + "  " + md5);
        // The row object is captured here so the success callback can find its current index again
        // with indexOf. For example, if row 2 is ignored and row 0 is removed before the response,
        // indexOf returns 1 and the right row goes.
        final BeanDataChatRequest chatRequest = mChatRequestAdapter.getDatas().get(pos);
        ParamBuilder pb = new ParamBuilder();
        pb.build("request_id", requestId).build("from_user_id", fromUserId).build("md5", md5);
        String encryptedParam = null;
        try {
            encryptedParam = Encrypt.encryptEvo(pb.param.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String api = "client/chat/request/ignore";
        HttpLauncher httpLauncher = new HttpLauncher(this, 1, UserCenterConstants.Link.HOST_IM, api);
        httpLauncher.putParam("_param", encryptedParam, true);
        httpLauncher.excute(BeanBaseNormalMsg.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21598, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21598, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The loading mark is cleared by the pos taken at click time, before succ is
                // checked.
                mChatRequestAdapter.removeIgnoreLoadingPosition(pos);
                BeanBaseNormalMsg bean = (BeanBaseNormalMsg) result;
                if (bean.succ) {
                    Toast.makeText(ChatRequestActivity.this, "已忽略", Toast.LENGTH_SHORT).show();
                    // curPos is -1 when the row is no longer in the list. Then nothing is removed
                    // and mHandledCount stays the same.
                    int curPos = mChatRequestAdapter.getDatas().indexOf(chatRequest);
                    if (curPos >= 0) {
                        mChatRequestAdapter.removeData(curPos);
                        mHandledCount++;
                    }
                }
            }

            @Override
            public void doFailure(int code, String msg) {
                mChatRequestAdapter.removeIgnoreLoadingPosition(pos);
                Toast.makeText(ChatRequestActivity.this, "忽略失败, 请重试", Toast.LENGTH_SHORT).show();
            }
        });
        // The row shows its ignore progress as soon as the request is sent.
        mChatRequestAdapter.addIgnoreLoadingPosition(pos);
    }

    /**
     * Ignores every pending request with a single call. The button, hidden and disabled by
     * onClick, is restored on any success or failure callback.
     */
    private void ignoreAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21587, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21587, new Class[0], Void.TYPE);
            return;
        }
        String api = "client/chat/request/ignore_all";
        HttpLauncher httpLauncher = new HttpLauncher(this, 1, UserCenterConstants.Link.HOST_IM, api);
        // The listener is set before excute here.
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21599, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21599, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanBaseNormalMsg bean = (BeanBaseNormalMsg) result;
                mViewIgnoreAll.setVisibility(View.VISIBLE);
                mViewIgnoreAll.setEnabled(true);
                mViewIgnoreAllProgress.setVisibility(View.GONE);
                if (bean.succ) {
                    Toast.makeText(ChatRequestActivity.this, "已忽略全部", Toast.LENGTH_SHORT).show();
                    // Rows are counted before clear. For example, two single ignores followed by
                    // an ignore-all over five rows give mHandledCount 7.
                    mHandledCount += mChatRequestAdapter.getCount();
                    mChatRequestAdapter.clear();
                    // Also resets the chat-request count kept by the message center, which single
                    // ignores do not do.
                    UCInit.getInstance().getMessageCenter().clearChatRequestCount();
                } else {
                    Toast.makeText(ChatRequestActivity.this, "忽略失败, 请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void doFailure(int code, String msg) {
                mViewIgnoreAll.setVisibility(View.VISIBLE);
                mViewIgnoreAll.setEnabled(true);
                mViewIgnoreAllProgress.setVisibility(View.GONE);
                Toast.makeText(ChatRequestActivity.this, "忽略失败, 请重试", Toast.LENGTH_SHORT).show();
            }
        });
        httpLauncher.excute(BeanBaseNormalMsg.class);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21588, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21588, new Class[0], Void.TYPE);
            return;
        }
        // Clearing the cursor means any later loadData would start again from the first page.
        mIsAlive = false;
        mLastCursor = null;
        super.onDestroy();
    }
    /**
     * Fills the adapter with three identical sample requests and hides the loading text, without
     * any network call.
     */
    private void test() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21589, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21589, new Class[0], Void.TYPE);
            return;
        }
        List<BeanDataChatRequest> list = new ArrayList<>();
        BeanDataChatRequest bean = new BeanDataChatRequest();
        bean.id = "111111";
        bean.from_user_id = "222222";
        bean.md5 = "333333";
        bean.from_user_alias_name = "雨中漫步";
        bean.from_user_photo_count = "158";
        bean.from_user_avatar = "http://img5.anzhi.com/data2/icon/201409/03/com.bellaza.infashion_94386900_72.png";
        bean.msg = "你家猫猫多大了，平时都喂他些什么吃的呢?";
        list.add(bean);

        BeanDataChatRequest bean1 = new BeanDataChatRequest();
        bean1.id = "111111";
        bean1.from_user_id = "222222";
        bean1.md5 = "333333";
        bean1.from_user_alias_name = "雨中漫步";
        bean1.from_user_photo_count = "158";
        bean1.from_user_avatar = "http://img5.anzhi.com/data2/icon/201409/03/com.bellaza.infashion_94386900_72.png";
        bean1.msg = "你家猫猫多大了，平时都喂他些什么吃的呢?";
        list.add(bean1);

        BeanDataChatRequest bean2 = new BeanDataChatRequest();
        bean2.id = "111111";
        bean2.from_user_id = "222222";
        bean2.md5 = "333333";
        bean2.from_user_alias_name = "雨中漫步";
        bean2.from_user_photo_count = "158";
        bean2.from_user_avatar = "http://img5.anzhi.com/data2/icon/201409/03/com.bellaza.infashion_94386900_72.png";
        bean2.msg = "你家猫猫多大了，平时都喂他些什么吃的呢?";
        list.add(bean2);

        // addDatas appends, so these rows follow any rows already loaded.
        mChatRequestAdapter.addDatas(list);
        mIsLoading = false;
        mTvLoading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21590, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21590, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.showperson_back) {
            // Leaving with the back button reports only the ignores counted so far. The accept
            // path adds its own +1 separately.
            setResult(RESULT_OK, new Intent().putExtra("handled", mHandledCount));
            finish();
        } else if (id == R.id.ignore_all) {
            // INVISIBLE keeps the button's layout space while the progress bar is shown. Disabling
            // it blocks a second tap until a callback enables it again.
            mViewIgnoreAll.setVisibility(View.INVISIBLE);
            mViewIgnoreAll.setEnabled(false);
            mViewIgnoreAllProgress.setVisibility(View.VISIBLE);
            ignoreAll();
        }
    }
}
