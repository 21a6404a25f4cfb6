/*
 * Lists the replies under one story comment, each shown as sender, recipient and content. When the
 * parent comment reports more than four replies, the third row shows only the raw content and
 * opens the page with every reply; other rows post a StoryReplySubCommentEvent on click and open
 * an options dialog on long press. The parent comment is fixed in the constructor, and the photo
 * owner's id, set later through setCurPhotoUserId, feeds the dialog's ownership flag and the
 * full-reply page.
 */
package com.bellaza.infashion.friend.adapter.story;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.activity.StorySubCommentActivity;
import com.bellaza.infashion.friend.base.FriendBaseAdapter;
import com.bellaza.infashion.friend.event.StoryReplySubCommentEvent;
import com.bellaza.infashion.friend.util.ShowSthUtil;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.dialog.StoryDetailCommentLongClickDialog;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendStoryDetailSubCommentAdapter extends FriendBaseAdapter {
    /**
     * Stays empty until setCurPhotoUserId is called; while empty, photoIsMine is always false on
     * long press.
     */
    private String mCurPhotoUserId = "";
    private List<BeanBaseFriendComment.BeanFriendSubComment> mDataList;
    private LayoutInflater mLayoutInflater;
    /**
     * Supplies reply_count for the row layout and the photo, group, like state and user ids passed
     * to the long-press dialog.
     */
    private BeanBaseFriendComment.BeanFriendCommentItem mParentItem;
    private Context mContext;

    public FriendStoryDetailSubCommentAdapter(Context context, List<BeanBaseFriendComment.BeanFriendSubComment> list, BeanBaseFriendComment.BeanFriendCommentItem parentItem) {
        super(context);
        mContext = context;
        mDataList = list;
        mLayoutInflater = LayoutInflater.from(context);
        mParentItem = parentItem;
    }

    public void setCurPhotoUserId(String curPhotoUserId) {
        mCurPhotoUserId = curPhotoUserId;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.friend_item_photo_detail_sub_comment, parent, false);
            holder = new ViewHolder(convertView);
            applyFont(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BeanBaseFriendComment.BeanFriendSubComment item = (BeanBaseFriendComment.BeanFriendSubComment) getItem(position);
        try {
            // reply_count is a string; e.g. "5" turns row 2 into the link to all replies, while
            // "4" shows every row normally. A non-numeric value throws and is caught below.
            if (Integer.valueOf(mParentItem.reply_count) > 4) {
                // 回复数大于4时，第3条只显示其内容，点击进入全部回复页
                if (position == 2) {
                    if (!TextUtils.isEmpty(item.content)) {
                        holder.tvContent.setText(item.content);
                        holder.tvContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoSubCommentPage();
                            }
                        });
                    } else {
                        holder.tvContent.setText(item.content);
                        // Cleared so that a recycled view doesn't keep another row's click
                        // behavior.
                        holder.tvContent.setOnClickListener(null);
                    }
                    // Long press is removed from this row, since a recycled view may still carry
                    // the dialog listener.
                    holder.tvContent.setOnLongClickListener(null);

                } else {
                    setSubCommentContent(holder.tvContent, item);
                    setCommentLayout(holder.tvContent, item);
                }
            } else {
                setSubCommentContent(holder.tvContent, item);
                setCommentLayout(holder.tvContent, item);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private void setCommentLayout(View view, final BeanBaseFriendComment.BeanFriendSubComment subComment) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回复
                subComment.photo_comment_id = mParentItem.id;
                // 发送事件，表示要回复
                EventBus.getDefault().post(new StoryReplySubCommentEvent(subComment));
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 长按事件
                StoryDetailCommentLongClickDialog.CommentData commentData = new StoryDetailCommentLongClickDialog.CommentData();
                commentData.pid = mParentItem.photo_id;
                commentData.gid = mParentItem.group_id;
                // cid and content identify this sub-comment, while pid, gid, like state and
                // commentUserid come from the parent comment.
                commentData.cid = subComment.id;
                commentData.content = subComment.content;
                commentData.is_zan = mParentItem.is_zan;
                commentData.commentUserid = mParentItem.user_id;

                // The logged-in user's id is read at press time, not when the row was bound.
                if (!TextUtils.isEmpty(mCurPhotoUserId)
                        && mCurPhotoUserId.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                    commentData.photoIsMine = true;
                } else {
                    commentData.photoIsMine = false;
                }

                // Ownership here depends on who wrote the sub-comment, not on who owns the photo.
                if (!TextUtils.isEmpty(subComment.user_id)
                        && subComment.user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                    commentData.commentIsMine = true;
                } else {
                    commentData.commentIsMine = false;
                }
                ShowSthUtil.showStoryLongClickDialog(mContext, commentData);
                // Returning true consumes the long press, so the reply click is not delivered
                // when the finger lifts.
                return true;
            }
        });
    }

    /**
     * The extras are nested in a Bundle stored under "bundle", so the receiving activity must
     * unpack that key first.
     */
    private void gotoSubCommentPage() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("parent_comment", mParentItem);
        bundle.putString("cur_photo_user_id", mCurPhotoUserId);
        Intent intent = new Intent(mContext,
                StorySubCommentActivity.class);
        intent.putExtra("bundle", bundle);
        mContext.startActivity(intent);
    }


    private void setSubCommentContent(TextView tv, BeanBaseFriendComment.BeanFriendSubComment subComment) {
        // Returns early and leaves the TextView untouched when the row item or the parent comment
        // is null.
        if (tv == null || subComment == null || mParentItem == null) {
            return;
        }
        if (TextUtils.isEmpty(subComment.content)) {
            // Sets null content to an empty string on the bean itself, so the format below gets
            // empty text.
            subComment.content = "";
        }

        // Each name is resolved through AliasUtil from the user id, with the raw user name also
        // passed in.
        String userName = AliasUtil.getAliasName(subComment.user_id, subComment.user_name);
        String toUserName = AliasUtil.getAliasName(subComment.re_user_id, subComment.re_user_name);

        // The format takes three values in this order: sender, recipient, content. The result goes
        // through Html.fromHtml, so names and content are escaped first and shown as plain text.
        String content = mContext.getString(R.string.friend_photo_detail_sub_comment_reply_2);
        // 这里需要把字符变成自己想要的带颜色的格式
        content = String.format(content, escapeText(userName), escapeText(toUserName), escapeText(subComment.content));

        tv.setText(Html.fromHtml(content));
        if (subComment.at_users != null && subComment.at_users.size() > 0) {
            // Runs after setText, so the at-friends handling works on text already placed in the
            // view.
            PostUtils.handleSubCommentWithAtFriends(mContext, tv, subComment.at_users);
        }
        // Forced visible in case a recycled view was hidden elsewhere.
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * Null stays null, which String.format then prints as the text "null".
     */
    private static String escapeText(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    private class ViewHolder {
        final View vLayout;
        final TextView tvContent;

        public ViewHolder(View parent) {
            vLayout = parent.findViewById(R.id.ll_sub_comment);
            tvContent = (TextView) parent.findViewById(R.id.tv_sub_comment_content);
        }
    }
}
