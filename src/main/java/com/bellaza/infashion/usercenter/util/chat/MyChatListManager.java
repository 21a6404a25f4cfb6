/*
 * Picks a conversation controller from the global bridge_switch setting and forwards paging
 * requests and list touch events to it. When the setting is "2" or "4" the controller is an
 * InChatManager. Any other value leaves it null, so resetData, onItemClick and onItemLongClick do
 * nothing and getDataList returns an empty list. The static showDeleteDialog is the confirmation
 * step between a controller's long-click handling and its removeConversation call.
 */
package com.bellaza.infashion.usercenter.util.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bellaza.infashion.lib.prefs.GlobalPrefs;
import com.bellaza.infashion.usercenter.adapter.UserCenterMyChatAdapter;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信列表管理对象
 *
 * @use 根据渲染数据,管理点击和长按事件
 */
public class MyChatListManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MyChatListManager";

    private Context mContext;
    private ConversationControlListener mConversationControlListener;
    /**
     * Raw bridge_switch value, read once in the constructor, so later changes in GlobalPrefs do
     * not affect this instance.
     */
    private String mBridgeSwitch = "";

    public MyChatListManager(Context context) {
        this.mContext = context;
        mBridgeSwitch = GlobalPrefs.getInstance(mContext).getGlobalData().bridge_switch;
        if (!TextUtils.isEmpty(mBridgeSwitch)) {
            // Both accepted values build the same controller type.
            if ("2".equals(mBridgeSwitch)) {
                mConversationControlListener = new InChatManager(context);
            } else if ("4".equals(mBridgeSwitch)) {
                mConversationControlListener = new InChatManager(context);
            }
        }
    }

    public void resetData(List<UserCenterMyChatAdapter.MyChatInfo> chatInfoList) {
        if (PatchProxy.isSupport(new Object[]{chatInfoList}, this, changeQuickRedirect, false, 22852, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chatInfoList}, this, changeQuickRedirect, false, 22852, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (mConversationControlListener != null) {
            mConversationControlListener.resetData(chatInfoList);
        }
    }

    public String getBridgeSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22853, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22853, new Class[0], String.class);
        }
        // Turns null into "" so callers can compare the value without a null check.
        return TextUtils.isEmpty(mBridgeSwitch) ? "" : mBridgeSwitch;
    }

    public List<UserCenterMyChatAdapter.MyChatInfo> getDataList(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22854, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22854, new Class[]{Integer.TYPE}, List.class);
        }
        // Starts as an empty list for the case with no controller. With an InChatManager the call
        // returns null, and the rows arrive by UpdateChatListEvent instead.
        List<UserCenterMyChatAdapter.MyChatInfo> list = new ArrayList<>();
        if (mConversationControlListener != null) {
            list = mConversationControlListener.getConversation(page);
        }
        return list;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 22855, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 22855, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (mConversationControlListener != null) {
            // The raw view position is passed unchanged, and the controller removes the header
            // offset itself.
            mConversationControlListener.onItemClick(parent, view, position, id);
        }
    }

    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 22856, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 22856, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (mConversationControlListener != null) {
            mConversationControlListener.onItemLongClick(parent, view, position, id);
        }
    }

    /**
     * position must already be a list index, because it reaches removeConversation unchanged. The
     * dialog is built on the given context, so that context must be able to host a dialog.
     */
    public static void showDeleteDialog(Context context, final int position, final ConversationControlListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(position), listener}, null, changeQuickRedirect, true, 22857, new Class[]{Context.class, Integer.TYPE, ConversationControlListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(position), listener}, null, changeQuickRedirect, true, 22857, new Class[]{Context.class, Integer.TYPE, ConversationControlListener.class}, Void.TYPE);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.delegate_usercenter_mychat_confirm_delete_conversation));
        builder.setTitle(context.getString(R.string.delegate_usercenter_hint));
        builder.setPositiveButton(context.getString(R.string.delegate_usercenter_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 22858, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 22858, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Deletion happens only on confirm. With a null listener, confirm just closes the
                // dialog.
                if (listener != null) {
                    listener.removeConversation(position);
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.delegate_usercenter_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 22859, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 22859, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Cancel only closes the dialog, and the conversation list is left as it was.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 聊天控制者接口
     */
    public interface ConversationControlListener {

        /**
         * Replaces the controller's local rows with the given list, keeping them aligned with what
         * the adapter shows.
         */
        void resetData(List<UserCenterMyChatAdapter.MyChatInfo> chatInfoList);

        /**
         * Requests one page of conversations. An implementation may deliver the rows later instead
         * of returning them, as InChatManager does.
         */
        List<UserCenterMyChatAdapter.MyChatInfo> getConversation(int page);

        /**
         * position is the raw AdapterView position, including any header rows.
         */
        void onItemClick(AdapterView<?> parent, View view, int position, long id);

        /**
         * Receives the same raw position as onItemClick and may lead to showDeleteDialog.
         */
        void onItemLongClick(AdapterView<?> parent, View view, int position, long id);

        /**
         * position is a list index with the header offset already removed.
         */
        void removeConversation(int position);
    }
}
