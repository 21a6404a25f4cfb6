package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.im.utils.DateUtils;
import com.bellaza.im.utils.SmileUtils;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

/**
 * Lists private chat sessions with avatar, name, state dot, last message, time and unread badge.
 */
public class UserCenterMyChatAdapter extends BaseAbsAdapter<UserCenterMyChatAdapter.MyChatInfo> {

    public UserCenterMyChatAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(BaseAbsViewHolder holder, final MyChatInfo item, int position) {
        // When PatchProxy reports a replacement for this method, the call is sent there and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 22013, new Class[]{BaseAbsViewHolder.class, MyChatInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 22013, new Class[]{BaseAbsViewHolder.class, MyChatInfo.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null item returns early, leaving the recycled row's content in place.
        if (item == null) {
            return;
        }
        MyChatViewHolder viewHolder = (MyChatViewHolder) holder;
        // Only rows with an avatar get a click handler that opens the user's page.
        if (!TextUtils.isEmpty(item.avatar)) {
            viewHolder.hvAvatar.setHeadIcon(item.avatar);
            viewHolder.hvAvatar.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22017, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22017, new Class[]{View.class}, Void.TYPE);
                    } else {
                        gotoUserPage(item);
                    }
                }
            });
        } else {
            // Clears the icon so a reused row does not show the previous user's avatar.
            viewHolder.hvAvatar.setHeadIcon("");
        }
        // Runs on every bind so badge state always matches the current item.
        HeadViewUtil.handleVip(viewHolder.hvAvatar, item.in_verified, item.is_talent);
        if (!TextUtils.isEmpty(item.name)) {
            // Shows the name as returned by AliasUtil for this uid.
            viewHolder.tvName.setText(AliasUtil.getAliasName(item.uid, item.name));
        } else {
            viewHolder.tvName.setText("");
        }
        if (!TextUtils.isEmpty(item.status)) {
            // "0" hides the state indicator and "1" shows it. Any other non-empty status leaves
            // its visibility unchanged.
            if ("0".equals(item.status)) {
                viewHolder.vMsgState.setVisibility(View.GONE);
            } else if ("1".equals(item.status)) {
                viewHolder.vMsgState.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.vMsgState.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.lastMsg)) {
            // Converted to a spannable with SmileUtils, and SPANNABLE lets the returned spans
            // display.
            viewHolder.tvLastMsg.setText(SmileUtils.getSmiledText(mContext, item.lastMsg), TextView.BufferType.SPANNABLE);
            viewHolder.tvLastMsg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvLastMsg.setVisibility(View.GONE);
        }
        // lastMsgTime is taken as milliseconds since the epoch, as Date(long) expects.
        String time = DateUtils.getTimestampString(new Date(item.lastMsgTime));
        if (!TextUtils.isEmpty(time)) {
            viewHolder.tvTime.setText(time);
        } else {
            viewHolder.tvTime.setText("");
        }
        // An empty or "0" count hides the badge. INVISIBLE keeps its space so the row layout does
        // not shift.
        if (!TextUtils.isEmpty(item.unreadCount) && !"0".equals(item.unreadCount)) {
            viewHolder.tvUnreadCount.setText(item.unreadCount);
            viewHolder.tvUnreadCount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvUnreadCount.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 22014, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class) ? (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 22014, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class) : new MyChatViewHolder(mContext, parent, R.layout.delegate_item_private_chat_session, position);
    }

    /**
     * Positions at or past the end are ignored. A removal refreshes the whole list.
     */
    public void removeItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22015, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22015, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (position < mDatas.size()) {
            mDatas.remove(position);
            this.notifyDataSetChanged();
        }
    }


    private class MyChatViewHolder extends BaseAbsViewHolder {

        RelativeLayout itemLayout;
        HeadView hvAvatar;
        TextView tvName;
        View vMsgState;

        TextView tvTime;

        TextView tvLastMsg;
        TextView tvUnreadCount;

        public MyChatViewHolder(Context context, ViewGroup root, int layoutId, int pos) {
            super(context, root, layoutId, pos);
            itemLayout = (RelativeLayout) getConvertView().findViewById(R.id.layout);
            hvAvatar = (HeadView) getConvertView().findViewById(R.id.avatar);
            tvName = (TextView) getConvertView().findViewById(R.id.title);
            vMsgState = getConvertView().findViewById(R.id.msg_state);
            tvLastMsg = (TextView) getConvertView().findViewById(R.id.info);
            tvTime = (TextView) getConvertView().findViewById(R.id.time);
            tvUnreadCount = (TextView) getConvertView().findViewById(R.id.badge);
        }
    }

    /**
     * Opens the user's diary page. No page opens for a null item or an empty uid.
     */
    private void gotoUserPage(MyChatInfo myChatInfo) {
        if (PatchProxy.isSupport(new Object[]{myChatInfo}, this, changeQuickRedirect, false, 22016, new Class[]{MyChatInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{myChatInfo}, this, changeQuickRedirect, false, 22016, new Class[]{MyChatInfo.class}, Void.TYPE);
            return;

        }
        if (myChatInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(myChatInfo.uid)) {
            return;
        }

        if (!TextUtils.isEmpty(myChatInfo.type) && "2".equals(myChatInfo.type)) {//类型为2时不跳转
            return;
        }

        LauncherFacade.DIARY.launchDiary(mContext, myChatInfo.uid);
    }

    /**
     * One chat session row. status is "0" or "1", and unreadCount is shown as text.
     */
    public static class MyChatInfo {
        public String avatar;
        public String name;
        public String uid;
        public String type;
        public boolean is_talent;
        public boolean in_verified;
        public String status;
        public String chatId;
        public String lastMsg;
        /**
         * Milliseconds since the epoch.
         */
        public long lastMsgTime;
        public String unreadCount;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
