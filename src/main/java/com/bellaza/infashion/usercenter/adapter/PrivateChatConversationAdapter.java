package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.bellaza.im.utils.SmileUtils;
import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.usercenter.R;
import com.bellaza.infashion.usercenter.model.User;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * List adapter for the private chat conversation list. Each row pairs an EMConversation with the
 * local User shown for it.
 */
public class PrivateChatConversationAdapter extends BaseFontAdapter {

    private List<Conversation> mDatas = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;

    public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The caller's list is copied into mDatas, so later changes to that list reach the adapter
     * only through resetDatas or addDatas.
     */
    public PrivateChatConversationAdapter(Context context, List<Conversation> datas) {
        mDatas.addAll(datas);
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 清空旧数据，重新赋值
     */
    public void resetDatas(List<Conversation> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 在已有数据末尾追加数据
     */
    public void addDatas(List<Conversation> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 获取所有数据
     */
    public List<Conversation> getDatas() {
        // Returns the backing list itself. Changes made through it show up only after
        // notifyDataSetChanged.
        return mDatas;
    }

    /**
     * Positions at or past the current size are ignored and no refresh is posted.
     */
    public void removeData(int position) {
        if (position < mDatas.size()) {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    private List<EMConversation> getEMConversationList(List<Conversation> srcList) {
        List<EMConversation> list = new ArrayList<>();
        for (Conversation c : mDatas) {
            list.add(c.mEMConversation);
        }
        return list;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Conversation getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position, so ids shift when rows are added or removed.
        return i;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup viewGroup) {
        View returnView = null;

        // A position outside the list returns null instead of a row.
        if (position >= 0 && position < mDatas.size()) {
            View view = convertView;
            ViewHolder holder;

            // Only a freshly inflated row gets the font and the fixed 75dp height; recycled rows
            // keep what they were given.
            if (view == null) {
                view = inflater.inflate(R.layout.item_private_chat_session, viewGroup, false);
                applyFont(view);
                // Inflating with the parent and attachToRoot false gives the view params built by
                // the parent. The cast assumes that parent is an AbsListView.
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) view.getLayoutParams();
                if (lp != null) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = UserCenterUtils.dip2px(mContext, 75);
                    view.setLayoutParams(lp);
                } else {
                    lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UserCenterUtils.dip2px(mContext, 75));
                    view.setLayoutParams(lp);
                }
            }

            // The holder is looked up by tag on every bind, so any view arriving without a tag
            // gets one here.
            holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.title);
                holder.unreadLabel = (TextView) view.findViewById(R.id.badge);
                holder.message = (TextView) view.findViewById(R.id.info);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.avatar = (HeadView) view.findViewById(R.id.avatar);
                holder.msgState = view.findViewById(R.id.msg_state);
                holder.list_item_layout = (RelativeLayout) view.findViewById(R.id.layout);
                view.setTag(holder);
            }
            // The background is reset on every bind, not only on inflate.
            holder.list_item_layout.setBackgroundResource(R.drawable.selector_notification_chat_bg);

            // 获取与此用户/群组的会话
            final Conversation conversation = mDatas.get(position);
            // 获取用户username或者群组groupid
            String username = conversation.mUser.getUsername();
            // A null avatar leaves whatever icon the row already shows.
            if (conversation.mUser.getUseravatar() != null) {
                holder.avatar.setHeadIcon(conversation.mUser.getUseravatar());
            }

            // The listener reads mDatas by position at click time, so it acts on whatever item
            // sits at that index when tapped.
            final int clickPos = position;
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When checkIfServiceHxid is true for the conversation's user name, the tap
                    // does nothing; otherwise it opens that user's profile.
                    if (UserCenterUtils.checkIfServiceHxid(mContext, mDatas.get(clickPos).mEMConversation.getUserName())) {
                        return;
                    }

                    gotoUserProfilePage(mDatas.get(clickPos).mUser.getUserid());
                }
            });


            holder.name.setText(AliasUtil.getAliasName(conversation.mUser.getUserid(), username));

            if (conversation.mEMConversation.getUnreadMsgCount() > 0) {
                // 显示与此用户的消息未读数
                holder.unreadLabel.setText(String.valueOf(conversation.mEMConversation
                        .getUnreadMsgCount()));
                holder.unreadLabel.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the layout.
                holder.unreadLabel.setVisibility(View.INVISIBLE);
            }

            // With no messages the text, time and state views are not touched, so a recycled row
            // keeps its earlier values.
            if (conversation.mEMConversation.getMsgCount() != 0) {
                // 把最后一条消息的内容作为item的message内容
                EMMessage lastMessage = conversation.mEMConversation.getLastMessage();
                // The digest goes through SmileUtils and is set as SPANNABLE so emoticon spans
                // render.
                holder.message.setText(SmileUtils.getSmiledText(mContext, getMessageDigest(
                                lastMessage, mContext)),
                        TextView.BufferType.SPANNABLE);

                holder.time.setText(DateUtils.getTimestampString(new Date(lastMessage
                        .getMsgTime())));
                holder.message.setVisibility(View.VISIBLE);
                // The failure marker shows only for messages this side sent whose status is FAIL.
                if (lastMessage.direct == EMMessage.Direct.SEND
                        && lastMessage.status == EMMessage.Status.FAIL) {
                    holder.msgState.setVisibility(View.VISIBLE);
                } else {
                    holder.msgState.setVisibility(View.GONE);
                }

            }
            returnView = view;
        }
        return returnView;
    }

    private void gotoUserProfilePage(String id) {
        final Intent intent = new Intent();
        intent.setClass(mContext, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
        // The profile page receives the user id under the "uid" extra.
        intent.putExtra("uid", id);
        InLauncher.startActivity(mContext, intent);
    }

    /**
     * 获取消息摘要
     */
    private String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case LOCATION: // 位置消息
                // A received location has the sender id formatted into its text; a sent one uses
                // the plain prefix.
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    digest = mContext.getResources().getString(R.string.location_recv);
                    digest = String.format(digest, message.getFrom());
                    break;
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
                // A missing "is_voice_call" attribute counts as false. When it is true, the
                // voice-call label is put before the text.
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

    private static class ViewHolder {
        /**
         * 和谁的聊天记录
         */
        TextView name;
        /**
         * 消息未读数
         */
        TextView unreadLabel;
        /**
         * 最后一个消息的内容
         */
        TextView message;
        /**
         * 最后一条消息的时间
         */
        TextView time;
        /**
         * 用户头像
         */
        HeadView avatar;
        /**
         * 最后一条消息的发送状态
         */
        View msgState;
        /**
         * 整个list中每一行总布局
         */
        RelativeLayout list_item_layout;
    }

    /**
     * Row model. getView dereferences both fields, so neither may be null for a shown row.
     */
    public static class Conversation {

        public EMConversation mEMConversation;
        public User mUser;

    }


}
