/*
 * Backs the private-message list by fetching conversation pages from the server, keeping a local
 * copy in list order, and turning item clicks and long clicks into opening a chat, a phone-binding
 * prompt or a delete confirmation. getConversation starts an asynchronous request through getData.
 * The response is converted in handleData, added to mConversationList (replacing it for page 1),
 * and published as an UpdateChatListEvent rather than returned. Deletion runs from onItemLongClick
 * through MyChatListManager.showDeleteDialog and back into removeConversation, which calls the
 * server, drops the local entry and posts RemoveChatListEvent. A header row sits above the list,
 * so view positions are one higher than list indexes.
 */
package com.bellaza.infashion.usercenter.util.chat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.usercenter.adapter.UserCenterMyChatAdapter;
import com.bellaza.infashion.usercenter.bean.BeanBaseMyChatList;
import com.bellaza.infashion.usercenter.event.RemoveChatListEvent;
import com.bellaza.infashion.usercenter.event.UpdateChatListEvent;
import com.bellaza.infashion.usercenter.model.LastChatInfo;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the controller contract that MyChatListManager forwards to. In each method, when the
 * static changeQuickRedirect routes the call, PatchProxy runs the replacement and the rest of the
 * body is skipped.
 */
public class InChatManager implements MyChatListManager.ConversationControlListener{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request key under which deleteChat sends the other party's uid.
     */
    private static final String CHATTER = "chatter";

    /**
     * Local mirror of the rows shown below the header, where index i here is view position i + 1.
     * It is filled by handleData and resetData and shrunk by removeConversation.
     */
    private List<UserCenterMyChatAdapter.MyChatInfo> mConversationList;
    private Context mContext;

    public InChatManager(Context context) {
        this.mContext = context;
        mConversationList = new ArrayList<>();
    }

    @Override
    public List<UserCenterMyChatAdapter.MyChatInfo> getConversation(int page) {
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, false, 22842, new Class[]{int.class}, List.class)) {
            return (List<UserCenterMyChatAdapter.MyChatInfo>) PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, false, 22842, new Class[]{int.class}, List.class);
        }
        // The request is asynchronous, so apart from the redirect case this returns null and the
        // loaded page arrives later as an UpdateChatListEvent; callers must not rely on the return
        // value.
        getData(page);
        return null;
    }

    @Override
    public void resetData(List<UserCenterMyChatAdapter.MyChatInfo> chatInfoList) {
        if (PatchProxy.isSupport(new Object[]{chatInfoList}, this, changeQuickRedirect, false, 22843, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chatInfoList}, this, changeQuickRedirect, false, 22843, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Replaces the contents in place instead of swapping the reference, so the same list
        // object keeps serving later position lookups.
        if (mConversationList == null) {
            mConversationList = new ArrayList<>();
        } else {
            mConversationList.clear();
        }
        mConversationList.addAll(chatInfoList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 22844, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 22844, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Example: tapping the first conversation gives position 1, which becomes index 0. Tapping
        // the header gives -1, which the bounds check below rejects.
        position = position - 1;//去除头部分割条目
        if (position < 0 || mConversationList == null || mConversationList.size() == 0 || mConversationList.size() <= position) {
            return;
        }
        UserCenterMyChatAdapter.MyChatInfo info = mConversationList.get(position);
        final BeanLoginData loginData = LoginPrefs.getInstance(mContext).getLoginData();
        // A male user opening a type "1" conversation while his login data says the mobile is not
        // verified is sent to mobile binding instead of the chat. If loginData or task_status_arr
        // is null, the chat opens normally.
        if ("1".equals(info.type) && GenderUtil.isMale(mContext) && loginData != null && loginData.task_status_arr != null && !loginData.task_status_arr.auth_mobile) {
            LauncherFacade.CENTER.launchBindMobileForMen(mContext);
        } else {
            // The chat screen is resolved by router path and receives the user id, the chat id and
            // a LastChatInfo copy of this row's fields.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mContext, Router.getActivityClassName("usercenter/chat")));
            intent.putExtra("userId", info.uid);
            intent.putExtra("hx_id", info.chatId);
            //把会话信息传给聊天界面
            LastChatInfo lastChatInfo = new LastChatInfo();
            lastChatInfo.hxId = info.chatId;
            lastChatInfo.uid = info.uid;
            lastChatInfo.avatar = info.avatar;
            lastChatInfo.name = info.name;
            lastChatInfo.type = info.type;
            lastChatInfo.status = info.status;
            lastChatInfo.unreadCount = info.unreadCount;
            lastChatInfo.lastMsg = info.lastMsg;
            lastChatInfo.lastMsgTime = info.lastMsgTime;
            lastChatInfo.in_verified = info.in_verified;
            lastChatInfo.is_talent = info.is_talent;
            intent.putExtra("data_list", lastChatInfo);
            InLauncher.startActivity(mContext, intent);
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 22845, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 22845, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Uses the same header offset as onItemClick. The adjusted index is what showDeleteDialog
        // later hands back to removeConversation.
        position = position - 1;//去除顶部的视图条目数
        if (position < 0 || mConversationList == null || mConversationList.size() == 0 || mConversationList.size() <= position) {
            return;
        }
        UserCenterMyChatAdapter.MyChatInfo info = mConversationList.get(position);
        if (!TextUtils.isEmpty(info.type) && "2".equals(info.type)) {//服务类会话不允许删除
            ToastUtil.showTextShort(mContext, mContext.getString(R.string.delegate_usercenter_mychat_cannot_delete_service));
        } else {
            MyChatListManager.showDeleteDialog(mContext, position, this);
        }
    }

    @Override
    public void removeConversation(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22846, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22846, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // position is already a list index here, because onItemLongClick removed the header
        // offset. Null rows and indexes past the end are ignored.
        if (mConversationList == null || mConversationList.size() == 0 || mConversationList.size() <= position || mConversationList.get(position) == null) {
            return;
        }
        //调用删除接口
        deleteChat(mConversationList.get(position).uid);
        //更新本地界面
        mConversationList.remove(position);
        // The event carries the list index of the removed row. deleteChat sets no completion
        // listener, so the local row is removed without waiting for or checking the server result.
        // A row with an empty uid is removed locally without any request being sent.
        EventBus.getDefault().post(new RemoveChatListEvent(position));
    }

    private void getData(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22847, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22847, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Both requests in this class go to the HOST_NOTIFY host. Their parameters are gathered in
        // a ParamBuilder, and its text is encrypted into the single _param field.
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST_NOTIFY, "bridge/getchatlist");
        String uid = LoginPrefs.getInstance(mContext).getLoginData().id;

        ParamBuilder builder = new ParamBuilder();
        if (!TextUtils.isEmpty(uid)) {
            builder.build("uid", uid);
        }
        String pageStr = String.valueOf(page);
        if (!TextUtils.isEmpty(pageStr)) {
            builder.build("page", pageStr);
        }
        String param = builder.param.toString();
        // If encryption throws, the trace is printed and the request is still sent without _param.
        try {
            httpLauncher.putParam("_param", Encrypt.encryptEvo(param));
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 22850, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 22850, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Every failure path (null body, succ false, missing data, or doFailure below)
                // becomes handleData(null, 0), which posts an UpdateChatListEvent holding null.
                if (object == null) {
                    handleData(null, 0);
                } else {
                    BeanBaseMyChatList beanBaseMyChatList = (BeanBaseMyChatList) object;
                    if (beanBaseMyChatList.succ && beanBaseMyChatList.data != null) {
                        // page is the argument captured from getData, so a page 1 response resets
                        // the local list in handleData.
                        handleData(beanBaseMyChatList.data.chat_list, page);
                    } else {
                        handleData(null, 0);
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String responseData) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), responseData}, this, changeQuickRedirect, false, 22851, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), responseData}, this, changeQuickRedirect, false, 22851, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                handleData(null, 0);
            }
        });
        // excute is given BeanBaseMyChatList.class, and doSuccess casts its argument to that type.
        httpLauncher.excute(BeanBaseMyChatList.class);
    }

    /**
     * 从服务端删除会话,传递聊天对象的uid
     */
    private void deleteChat(String chatUid) {
        if (PatchProxy.isSupport(new Object[]{chatUid}, this, changeQuickRedirect, false, 22848, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chatUid}, this, changeQuickRedirect, false, 22848, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // With an empty peer uid nothing is sent, but removeConversation still removes the local
        // row.
        if (TextUtils.isEmpty(chatUid)) {
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST_NOTIFY, "bridge/deletechat");
        ParamBuilder builder = new ParamBuilder();
        String uid = LoginPrefs.getInstance(mContext).getLoginData().id;
        if (!TextUtils.isEmpty(uid)) {
            builder.build("uid", uid);
        }
        // Identifies whose conversation to delete, alongside the current user's uid.
        builder.build(CHATTER, chatUid);
        String param = builder.param.toString();
        try {
            httpLauncher.putParam("_param", Encrypt.encryptEvo(param));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No completion listener is set, so the outcome of the delete is never checked here.
        httpLauncher.excute();
    }

    /**
     * 发送eventBus处理数据,更新界面
     */
    private void handleData(List<BeanBaseMyChatList.BeanItemMyChatList> list, int page) {
        if (PatchProxy.isSupport(new Object[]{list, new Integer(page)}, this, changeQuickRedirect, false, 22849, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, new Integer(page)}, this, changeQuickRedirect, false, 22849, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null or empty list posts UpdateChatListEvent(null) and leaves mConversationList
        // untouched, even when page is 1.
        if (list != null && list.size() > 0) {
            List<UserCenterMyChatAdapter.MyChatInfo> chatInfoList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                UserCenterMyChatAdapter.MyChatInfo info = new UserCenterMyChatAdapter.MyChatInfo();
                //设置聊天对象chatId
                info.chatId = list.get(i).hx_from;
                info.uid = list.get(i).from;
                info.name = list.get(i).name;
                info.avatar = list.get(i).pic_url;
                info.type = list.get(i).type;
                info.unreadCount = list.get(i).unread;
                info.lastMsg = list.get(i).last_msg_text;
                // last_msg_time arrives as a string. A blank value, or one that Long.valueOf
                // cannot parse, leaves lastMsgTime at its default.
                if (!TextUtils.isEmpty(list.get(i).last_msg_time)) {
                    try {
                        info.lastMsgTime = Long.valueOf(list.get(i).last_msg_time);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                info.in_verified = list.get(i).in_verified;
                info.is_talent = list.get(i).is_talent;
                chatInfoList.add(info);
            }
            if (mConversationList != null) {
                // Page 1 replaces the local list and later pages append to it. Example: page 1
                // with 20 rows followed by page 2 with 5 gives 25 local rows, each at view
                // position index + 1.
                if (page == 1) {
                    mConversationList.clear();
                }
                mConversationList.addAll(chatInfoList);
            }
            // The event holds only the rows from this response, not the whole accumulated list.
            EventBus.getDefault().post(new UpdateChatListEvent(chatInfoList));
        } else {
            EventBus.getDefault().post(new UpdateChatListEvent(null));
        }
    }
}
