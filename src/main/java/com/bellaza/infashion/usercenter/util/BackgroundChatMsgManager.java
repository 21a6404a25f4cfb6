/*
 * Listens for the chat SDK's new-message broadcasts, makes sure the sender has a user row in the
 * local database, and then tells registered listeners about the message. The receiver aborts the
 * broadcast and queues a QueryTask on a single-thread executor. The QueryTask either posts a
 * GOT_MSG notification to the handler or, if the user is missing, starts an HTTP profile request
 * from the handler. When that request succeeds, an InsertTask on the executor stores the user and
 * posts the same notification. init must run before any message is handled, uninit undoes it, and
 * mLoadingSet allows one profile request per sender at a time.
 */
package com.bellaza.infashion.usercenter.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.widget.Toast;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.util.NetUtils;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.usercenter.R;
import com.bellaza.infashion.usercenter.bean.BeanBaseChatUserInfo;
import com.bellaza.infashion.usercenter.bean.BeanDataChatUserInfo;
import com.bellaza.infashion.usercenter.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundChatMsgManager {
    private final String LOG_TAG = "BackgroundChatMsgManager";
    private final int NOTIFICATION_ID = 1001;
    /**
     * Singleton built on the first instance call; the context passed on later calls is ignored.
     */
    private static BackgroundChatMsgManager mMgr;
    private NewMessageBroadcastReceiver mMsgReceiver;
    private Context mContext;
    private List<OnMsgStateListener> mListeners = new ArrayList<>();
    private ExecutorService mExecutor;
    private Handler mHandler;
    /**
     * Holds the ids of senders whose profile request is in flight; it is added to on the executor
     * thread and removed from in the HTTP callbacks, hence the synchronized wrapper.
     */
    private Set<String> mLoadingSet = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Makes repeated init or uninit calls no-ops and lets the receiver drop broadcasts that arrive
     * after uninit.
     */
    private boolean mIsInitialized = false;
    private EMConnectionListener mEMConnectionListener;

    /**
     * This class only ever passes GOT_MSG to listeners.
     */
    public enum State {GOT_MSG, LOADING_USER_INFO, LOADED_USER_INFO}

    private BackgroundChatMsgManager(Context context) {
        mContext = context;
        mEMConnectionListener = new EMConnectionListener() {
            @Override
            public void onConnected() {
                Log.e(LOG_TAG, "已连接环信服务器");
            }

            @Override
            public void onDisconnected(final int error) {
                // -1014: the account was logged in on another device
                if (error == -1014) {
                    // 显示帐号在其他设备登陆
                    Log.e(LOG_TAG, "显示帐号在其他设备登陆");

                    // The toast and the logout are posted to mHandler, so they run on the thread
                    // that called init rather than on the listener's calling thread.
                    mHandler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(mContext,
                                    "温馨提示：您已被踢", Toast.LENGTH_LONG).show();
                            LogRecorder.instance().recordWidthTime("环信提示：您已被踢 " + error);
                            LoginOutUtil.out(mContext,
                                    mContext.getString(R.string.uc_login_in_other_place), 1);
                        }
                    });
                } else {
                    // Any other disconnect error is only logged, split by whether the device has a
                    // network at all.
                    if (NetUtils.hasNetwork(mContext)) {
                        Log.e(LOG_TAG, "连接不到聊天服务器");
                    } else {
                        Log.e(LOG_TAG, "当前网络不可用，请检查网络设置");
                    }

                }
            }
        };
    }

    /**
     * Not synchronized, so the first call should happen on a single thread.
     */
    public static BackgroundChatMsgManager instance(Context context) {
        if (mMgr == null) {
            mMgr = new BackgroundChatMsgManager(context);
        }
        return mMgr;
    }

    public void init() {
        Log.d(LOG_TAG, "init");
        if (!mIsInitialized) {
            mMsgReceiver = new NewMessageBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(
                    EMChatManager.getInstance().getNewMessageBroadcastAction());
            // Ordered broadcasts reach higher-priority receivers first; because onReceive aborts,
            // receivers ranked below this one never get the message.
            intentFilter.setPriority(3);
            mContext.registerReceiver(mMsgReceiver, intentFilter);
            EMChatManager.getInstance().addConnectionListener(mEMConnectionListener);
            // A single thread runs QueryTask and InsertTask one at a time in submission order, so
            // a lookup sees every insert queued before it.
            mExecutor = Executors.newSingleThreadExecutor();
            // The Handler binds to the calling thread's Looper, so init must be called on a thread
            // that has one.
            mHandler = new Handler();
            mIsInitialized = true;
        }
    }

    public void uninit() {
        Log.d(LOG_TAG, "uninit");
        if (mIsInitialized) {
            mListeners.clear();
            if (mMsgReceiver != null) {
                mContext.unregisterReceiver(mMsgReceiver);
            }
            EMChatManager.getInstance().removeConnectionListener(mEMConnectionListener);
            // Tasks already queued still run, but no new ones are accepted; a later init creates a
            // fresh executor.
            mExecutor.shutdown();
            mIsInitialized = false;
        }
    }

    public void clearLisenters() {
        Log.d(LOG_TAG, "clearLisenters");
        mListeners.clear();
    }

    public void addListener(OnMsgStateListener l) {
        // Duplicates are ignored. The list is iterated in notifyAllUser, so a listener that adds
        // or removes inside onMsgStateChanged would cause a ConcurrentModificationException.
        if (!mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public void removeListener(OnMsgStateListener l) {
        if (mListeners.contains(l)) {
            mListeners.remove(l);
        }
    }

    private void notifyAllUser(State state, String fromHxId, String msgId, User user) {
        for (OnMsgStateListener l : mListeners) {
            l.onMsgStateChanged(state, fromHxId, msgId, user);
        }
    }

    /**
     * True while any sender's profile request is still in flight.
     */
    public boolean isLoadingUserInfo() {
        return mLoadingSet.size() != 0;
    }

    /**
     * check user is in local db or not
     */
    public void checkUserInfo(String from, String msgId) {
        // Before the first init the executor is null and the call does nothing.
        if (mExecutor != null) {
            Log.d(LOG_TAG, "checkUserInfo: " + from + "  " + msgId);
            mExecutor.execute(new QueryTask(from, msgId));
        }
    }

    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!mIsInitialized) {
                Log.w(LOG_TAG, "instance not exits !");
                return;
            }
            String from = intent.getStringExtra("from");
            String msgId = intent.getStringExtra("msgid");
            Log.d(LOG_TAG, "onReceive from: " + from + "  msg id: " + msgId);
            // Stops receivers with a lower priority from also handling this message.
            abortBroadcast();
            mExecutor.execute(new QueryTask(from, msgId));
        }

    }


    private class QueryTask implements Runnable {
        private String m_hxId;
        private String m_msgId;

        public QueryTask(String hxId, String msgId) {
            m_hxId = hxId;
            m_msgId = msgId;
        }

        @Override
        public void run() {
            Log.d(LOG_TAG, "QueryTask work : " + m_hxId);
            DatabaseUtil database = new DatabaseUtil(mContext);

            // The lookup runs on the executor thread, off the handler's thread.
            final User user = database.getUserByHXId(m_hxId);

            boolean isInDatabase = user != null;

            // There are three cases. If the user is in the database, the listeners are notified.
            // If the user is missing and not loading, a fetch starts. If the user is missing and
            // already loading, the message is dropped. For example, two messages from "a" arriving
            // before the profile returns give one fetch, and only the first msgId is reported.
            if (!isInDatabase && !mLoadingSet.contains(m_hxId)) {
                mLoadingSet.add(m_hxId);
                // The HTTP request is started from the handler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GetChatUserInfoTask();
                    }
                });
            } else if (isInDatabase) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyAllUser(State.GOT_MSG, m_hxId, m_msgId, user);
                    }
                });
            }

        }

        private void GetChatUserInfoTask() {
            HttpLauncher task = new HttpLauncher(mContext,
                    0, UserCenterConstants.Link.HOST,
                    "client/user/profileforim");
            task.putParam("id", m_hxId);

            task.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object object) {
                    BeanBaseChatUserInfo bean = (BeanBaseChatUserInfo) object;
                    // An empty response returns before the id is removed, so the sender stays in
                    // mLoadingSet and later messages from it start no new request.
                    if (bean.data == null || bean.data.size() <= 0) {
                        return;
                    }
                    mLoadingSet.remove(m_hxId);
                    // After uninit the fetched profile is discarded instead of being submitted to
                    // a shut-down executor.
                    if (mExecutor.isShutdown()) {
                        return;
                    }
                    // Only the first entry of the response list is stored.
                    mExecutor.execute(new InsertTask(m_hxId, m_msgId, bean.data.get(0)));
                }

                @Override
                public void doFailure(int responseCode, String failMsg) {
                    // Clearing the id on failure lets the next message from this sender retry the
                    // fetch.
                    mLoadingSet.remove(m_hxId);
                }
            });
            task.excute(BeanBaseChatUserInfo.class);
        }
    }

    private class InsertTask implements Runnable {
        private String m_hxId;
        private BeanDataChatUserInfo m_userInfo;
        private String m_msgId;

        public InsertTask(String hxId, String msgId, BeanDataChatUserInfo userInfo) {
            m_hxId = hxId;
            m_msgId = msgId;
            m_userInfo = userInfo;
        }

        @Override
        public void run() {
            Log.d(LOG_TAG, "InsertTask work : " + m_userInfo);
            DatabaseUtil database = new DatabaseUtil(mContext);
            // Re-checks the database so that a row stored since the QueryTask ran is not inserted
            // twice; if one exists, nothing is notified.
            if (database.getUserByHXId(m_hxId) == null) {
                final User user = new User();
                user.setUserid(m_userInfo.id);
                user.setHxid(m_hxId);
                user.setUsername(m_userInfo.name);
                user.setAlias_name(m_userInfo.alias);
                user.setUseravatar(m_userInfo.avatar);
                // The numeric flags are stored as strings through String.valueOf.
                user.setIstalent(String.valueOf(m_userInfo.is_talent));
                user.setIn_verified(String.valueOf(m_userInfo.in_verified));
                if (database.insertUser(user)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyAllUser(State.GOT_MSG, m_hxId, m_msgId, user);
                        }
                    });
                } else {
                    // A failed insert notifies no listener, and the sender is no longer in
                    // mLoadingSet, so a later message fetches again.
                    Log.e(LOG_TAG, "insert db failed  hxId:" + m_hxId + "  userName: "
                            + user.getUsername());
                }
            }
        }
    }

    /**
     * Callbacks arrive on the handler's thread, in the order the listeners were added.
     */
    public interface OnMsgStateListener {
        void onMsgStateChanged(State state, String hxId, String msgId, User user);
    }
}
