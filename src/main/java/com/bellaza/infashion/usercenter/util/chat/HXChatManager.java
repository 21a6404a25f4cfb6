/*
 * Builds the rows of the user center's private-message list from the chat SDK's locally loaded
 * conversations, and handles taps, long presses and deletes on those rows. The constructor loads
 * every conversation when the SDK is logged in. A page-1 call to getConversation rebuilds
 * mConversationList: it drops empty conversations, conversations whose user is not in the local
 * database, and conversations older than 30 days, then sorts the rest newest first and maps them
 * to MyChatInfo rows. The click handlers index into that cached list, so they depend on the last
 * page-1 load matching what is on screen. The static setServiceUser seeds the customer-service
 * conversations with a hint message once their user records exist locally.
 */
package com.bellaza.infashion.usercenter.util.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.bellaza.im.activity.ChatActivity;
import com.bellaza.im.db.InviteMessgeDao;
import com.bellaza.im.utils.IMUitl;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.usercenter.R;
import com.bellaza.infashion.usercenter.adapter.UserCenterMyChatAdapter.MyChatInfo;
import com.bellaza.infashion.usercenter.event.RemoveChatListEvent;
import com.bellaza.infashion.usercenter.model.User;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.infashion.usercenter.util.BackgroundChatMsgManager;
import com.bellaza.infashion.usercenter.util.DatabaseUtil;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the list's ConversationControlListener: it supplies the rows and receives item clicks
 * and delete requests.
 */
public class HXChatManager implements MyChatListManager.ConversationControlListener {

    private static final String TAG = "HXChatManager";

    private Context mContext;
    /**
     * Holds the conversations in the same order as the rows from the last page-1 getConversation;
     * onItemClick, onItemLongClick and removeConversation all index into it.
     */
    private List<Conversation> mConversationList = new ArrayList<Conversation>();
    /**
     * Maps a chat id to a locally stored User; created in init.
     */
    private DatabaseUtil mDataBase;

    public HXChatManager(Context context) {
        mContext = context;

        init();
    }

    /**
     * Conversations are loaded into SDK memory only when logged in; otherwise a toast asks the
     * user to log in. SDK exceptions are printed and swallowed, so the database is still created
     * and getConversation can run afterwards.
     */
    private void init() {
        try {
            if (EMChat.getInstance().isLoggedIn()) {
                EMChatManager.getInstance().loadAllConversations();
            } else {
                ToastUtil.showTextShort(mContext, mContext.getString(R.string.usercenter_mychat_login_first_please));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDataBase = new DatabaseUtil(mContext);
    }

    @Override
    public List<MyChatInfo> getConversation(int page) {
        List<MyChatInfo> myChatList = null ;
        // Only page 1 or lower produces rows; any later page returns null because the whole list
        // comes back in a single page.
        if (page <= 1) {
            //获取所有的会话列表
            List<Conversation> conversations = loadConversationsWithRecentChat();
            // The cache is replaced before mapping. The skips below repeat the filters already
            // applied while loading, so rows normally line up one-to-one with mConversationList
            // positions.
            mConversationList.clear();
            mConversationList.addAll(conversations);
            myChatList = new ArrayList<MyChatInfo>();
            //将环信会话列表转化为UI显示列表数据
            if (conversations != null && conversations.size() > 0) {
                for (Conversation child : conversations) {
                    if (child == null || child.mEMConversation == null || child.mEMConversation.getAllMessages().size() == 0) {
                        continue;
                    }
                    EMConversation conversation = child.mEMConversation;

                    MyChatInfo info = new MyChatInfo();

                    User user = mDataBase.getUserByHXId(conversation.getUserName());
                    if (user == null) {
                        // An unknown user triggers a background fetch of that user's info, keyed
                        // by the chat id and the last message id (or null), and the row is left
                        // out for now.
                        BackgroundChatMsgManager.instance(mContext).checkUserInfo(conversation.getUserName(), conversation.getLastMessage() == null ? null : conversation.getLastMessage().getMsgId());
                        continue;
                    }

                    info.uid = user.getUserid();
                    info.name = user.getUsername();
                    info.avatar = user.getUseravatar();
                    info.chatId = conversation.getUserName() ;

                    EMMessage lastMessage = conversation.getLastMessage();
                    // The unread count is stored as a string for the adapter.
                    info.unreadCount = String.valueOf(conversation.getUnreadMsgCount());
                    info.lastMsg = getMessageDigest(lastMessage, mContext);
                    info.lastMsgTime = lastMessage.getMsgTime();

                    // Status "1" marks an outgoing last message whose send failed; every other
                    // case is "0".
                    if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
                        info.status = "1";
                    } else {
                        info.status = "0";
                    }

                    // The flags are stored as strings and parsed with Boolean.valueOf, so only
                    // "true" (any letter case) gives true; an empty string leaves the row's
                    // default.
                    if (!TextUtils.isEmpty(user.getIn_verified())) {
                        info.in_verified = Boolean.valueOf(user.getIn_verified());
                    }

                    if (!TextUtils.isEmpty(user.getIstalent())) {
                        info.is_talent = Boolean.valueOf(user.getIstalent());
                    }
                    myChatList.add(info);
                }
            }
        }
        return myChatList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position is shifted down by one before indexing, so view position 1 maps to
        // conversation 0 and view position 0 matches nothing.
        position = position - 1;
        if (position >= 0 && mConversationList != null && mConversationList.size() != 0 && mConversationList.size() > position) {
            Conversation conversation = mConversationList.get(position);

            String im_id = UCInit.getInstance().getImId();
            String im_psw = UCInit.getInstance().getImPassword();

            String username = conversation.mEMConversation.getUserName();
            // Tapping a conversation whose id equals the user's own chat id only shows a toast.
            if (username.equals(im_id)) {
                Toast.makeText(mContext, R.string.usercenter_mychat_cannot_talk_to_myself, Toast.LENGTH_SHORT).show();
            } else {

                String to_user_hx_id = conversation.mEMConversation.getUserName();
                boolean ifKefu = UserCenterUtils.checkIfServiceHxid(mContext, to_user_hx_id);
                if (EMChat.getInstance().isLoggedIn()) {//已登录
                    BeanLoginData loginData = LoginPrefs.getInstance(mContext).getLoginData();
                    // 男用户给非客服发私信，绑定相关检查
                    if (!ifKefu && GenderUtil.isMale(mContext) && loginData != null && loginData.task_status_arr != null && !loginData.task_status_arr.auth_mobile) {
                        LauncherFacade.CENTER.launchBindMobileForMen(mContext) ;
                    } else {
                        Intent intent = new Intent(mContext, ChatActivity.class).putExtra("userId", to_user_hx_id);
                        mContext.startActivity(intent);
                    }
                } else {//未登录
                    // When the SDK is not logged in, it logs in with the stored chat credentials
                    // and passes along the target chat id.
                    new IMUitl(mContext, to_user_hx_id).login(im_id, im_psw, true);
                }
            }
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击到空白处返回
        position = position - 1;
        // The same one-row offset as onItemClick applies. Out-of-range positions return early, and
        // customer-service conversations cannot be deleted.
        if (position >= 0 && mConversationList != null && mConversationList.size() != 0 && mConversationList.size() > position) {
            Conversation conversation = mConversationList.get(position);
            if (UserCenterUtils.checkIfServiceHxid(mContext, conversation.mEMConversation.getUserName())) {
                ToastUtil.showTextShort(mContext, mContext.getString(R.string.usercenter_mychat_cannot_delete_service));
                return ;
            }
        } else {
            return;
        }
        // The adjusted position, together with this listener, is handed to the delete confirmation
        // dialog.
        MyChatListManager.showDeleteDialog(mContext, position, this);
    }

    @Override
    public void removeConversation(int position) {
        // Deletes the conversation from the SDK and its invite messages from the local table, then
        // posts the position so the UI can drop the row. mConversationList itself is left
        // unchanged until the next page-1 getConversation rebuilds it.
        if (mConversationList != null && mConversationList.size() != 0 && mConversationList.size() > position) {
            Conversation conversation = mConversationList.get(position);
            EMChatManager.getInstance().deleteConversation(conversation.mEMConversation.getUserName(), conversation.mEMConversation.isGroup());
            InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(mContext);
            inviteMessgeDao.deleteMessage(conversation.mEMConversation.getUserName());
            EventBus.getDefault().post(new RemoveChatListEvent(position));
        }
    }

    @Override
    public void resetData(List<MyChatInfo> list) {

    }

    /**
     * Gets every conversation, strangers included. The Hashtable gives no order, hence the sort at
     * the end. Filters run in this order: empty conversations, conversations with no local user (a
     * user-info fetch is requested for these), then expired ones.
     */
    private List<Conversation> loadConversationsWithRecentChat() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();

        List<Conversation> list = new ArrayList<Conversation>() ;

        // 过滤掉messages size为0的conversation
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getAllMessages().size() != 0) {
                Conversation con = new Conversation() ;
                con.mEMConversation = conversation ;
                con.mUser = mDataBase.getUserByHXId(conversation.getUserName());
                if (con.mUser == null) {
                    BackgroundChatMsgManager.instance(mContext).checkUserInfo(conversation.getUserName(), conversation.getLastMessage() == null ? null : conversation.getLastMessage().getMsgId());
                    continue;
                }

                list.add(con) ;
            }
        }

        // Expired conversations are deleted before sorting, so they are never sorted.
        filterExpired(list);

        sortConversationByLastChatTime(list);
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Conversation> conversationList) {
        // Sorts newest first. For example, if con1's last message is at 1000 and con2's is at
        // 2000, compare returns 1, so con2 goes first. A missing last message on either side
        // compares as equal.
        Collections.sort(conversationList, new Comparator<Conversation>() {
            @Override
            public int compare(final Conversation con1, final Conversation con2) {

                EMMessage con2LastMessage = con2.mEMConversation.getLastMessage();
                EMMessage con1LastMessage = con1.mEMConversation.getLastMessage();
                if (con1LastMessage == null || con2LastMessage == null) {
                    return 0;
                }
                if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
                    return 0;
                } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * 根据消息内容和消息类型获取消息内容提示
     *
     * @param message
     * @param context
     * @return
     */
    private String getMessageDigest(EMMessage message, Context context) {
        // Returns a preview string for the list. A received location is formatted with the sender
        // id and returned at once, and a sent location uses the prefix string. Media and file
        // messages show a fixed label. Any type not listed is printed to stderr and gives an empty
        // string.
        String digest = "";
        switch (message.getType()) {
            case LOCATION: // 位置消息
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    digest = mContext.getResources().getString(R.string.location_recv);
                    digest = String.format(digest, message.getFrom());
                    return digest;
                } else {
                    digest = mContext.getResources().getString(R.string.location_prefix);
                }
                break;
            case IMAGE: // 图片消息
                ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
                digest = mContext.getResources().getString(R.string.picture);
                break;
            case VOICE:// 语音消息
                digest = mContext.getResources().getString(R.string.voice);
                break;
            case VIDEO: // 视频消息
                digest = mContext.getResources().getString(R.string.video);
                break;
            case TXT: // 文本消息
                // A text message flagged with is_voice_call (false when the attribute is absent)
                // gets the voice-call label before its text.
                if (!message.getBooleanAttribute("is_voice_call", false)) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                } else {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = mContext.getResources().getString(R.string.voice_call) + txtBody.getMessage();
                }
                break;
            case FILE: // 普通文件消息
                digest = mContext.getResources().getString(R.string.file);
                break;
            default:
                System.err.println("error, unknow type");
                return "";
        }

        return digest;
    }

    /**
     * 私信30天过滤逻辑
     *
     * @param conversationList
     */
    private void filterExpired(List<Conversation> conversationList) {
        // 过滤30天的数据
        long now = new Date().getTime();
        // Deletes through the iterator so the list can shrink while it is being walked.
        Iterator<Conversation> iter = conversationList.iterator();
        while (iter.hasNext()) {
            EMConversation conversation = iter.next().mEMConversation;

            // Only conversations with a last message are checked, and the im_service_id
            // conversation is never expired.
            if (conversation != null && conversation.getLastMessage() != null && !conversation.getUserName().equals(UserCenterInfo.get(mContext).getUserCenterInfo().im_service_id)) {
                long timeDiff = now - conversation.getLastMessage().getMsgTime();
                // 30 days is 2,592,000,000 ms, more than the int maximum of 2,147,483,647, so the
                // product is computed in long.
                long thirtydays = 30L * 24 * 60 * 60 * 1000;
                if (timeDiff > thirtydays) {
                    // An expired conversation is deleted from the SDK and its invite messages from
                    // the local table, as well as from the list.
                    EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup());
                    InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(mContext);
                    inviteMessgeDao.deleteMessage(conversation.getUserName());
                    iter.remove();
                }
            }
        }
    }

    /*
     * 映射环信会话 和 User
     */

    private static class Conversation {
        /**
         * Pairs an SDK conversation with its local user record. Entries built by
         * loadConversationsWithRecentChat always have a non-null mUser.
         */
        public EMConversation mEMConversation;
        public User mUser;
    }

    /**
     * Returns early without user center info or an SDK login. Each service id that is set
     * (im_service_id, then xmas_im_id) gets a hint conversation if its user record exists locally;
     * otherwise a user-info fetch is requested. When initial data exists but xmas_im_id is empty,
     * the im_marry_service_id conversation is removed instead.
     */
    public static void setServiceUser(Context context) {//即客服聊天（含营销和专业设）

        if (UserCenterInfo.get(context).getUserCenterInfo() == null || !EMChat.getInstance().isLoggedIn()) {//初始化登录未成功之前,该接口将一直会报错
            return;
        }

        DatabaseUtil database = new DatabaseUtil(context);

        if (!TextUtils.isEmpty(UserCenterInfo.get(context).getUserCenterInfo().im_service_id)) {//环信非营销服务
            String serviceIdString = UserCenterInfo.get(context).getUserCenterInfo().im_service_id;
            User user = database.getUserByHXId(serviceIdString);
            if (user == null) {
                BackgroundChatMsgManager.instance(context).checkUserInfo(serviceIdString, null);
            } else {
                insertChatCustomerServiceItem(context, serviceIdString);
            }
        }

        if (LoginPrefs.getInstance(context).getInitialData() != null) {
            if (!TextUtils.isEmpty(LoginPrefs.getInstance(context).getInitialData().xmas_im_id)) {//环信营销服务

                String partHXId = LoginPrefs.getInstance(context).getInitialData().xmas_im_id;

                User user = database.getUserByHXId(partHXId);
                if (user == null) {
                    BackgroundChatMsgManager.instance(context).checkUserInfo(partHXId, null);
                } else {
                    insertChatCustomerServiceItem(context, partHXId);
                }
            } else {
                removeExerciseMessage(context);
            }
        }
    }

    /**
     * Adds the hint only to an empty conversation, so repeated calls add it once. The hint is a
     * received text message from the service id to the current user, stamped now. Its unread count
     * is reset so it does not show as unread, and it is then imported into SDK storage.
     */
    private static void insertChatCustomerServiceItem(Context context, String partHXId) {
        if (!EMChat.getInstance().isLoggedIn()) {
            Log.e(TAG, "insertChatCustomerServiceItem huanxin is not logined");
            return;
        }

        EMConversation conversation = EMChatManager.getInstance().getConversation(partHXId);
        if (conversation.getMsgCount() == 0) {
            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            TextMessageBody txtBody = new TextMessageBody(context.getString(R.string.usercenter_mychat_service_hint));
            message.addBody(txtBody);
            message.setFrom(partHXId);
            message.setTo(UCInit.getInstance().getImId());
            message.setMsgTime(System.currentTimeMillis());

            conversation.addMessage(message);
            conversation.resetUnreadMsgCount();
            EMChatManager.getInstance().importMessage(message, true);
        } else {
            LogUtil.d(TAG, "aready has message");
        }
    }

    /**
     * Deletes the im_marry_service_id conversation and its invite messages when that id is set;
     * otherwise does nothing.
     */
    private static void removeExerciseMessage(Context context) {
        String serviceId = UserCenterInfo.get(context).getUserCenterInfo().im_marry_service_id;
        if (!TextUtils.isEmpty(serviceId)) {
            EMChatManager.getInstance().deleteConversation(serviceId);
            InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(context);
            inviteMessgeDao.deleteMessage(serviceId);
        }
    }
}
