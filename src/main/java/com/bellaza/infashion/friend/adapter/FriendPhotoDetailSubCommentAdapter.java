/*
 * Binds the replies under one parent comment into list rows. getView inflates and reuses rows with
 * a ViewHolder and chooses between two bindings. One is a plain-text row that opens
 * FriendSubCommentActivity; the other is a formatted "name replies to name" row. On a formatted
 * row a tap posts a FriendReplySubCommentEvent and a long press opens the comment action dialog.
 * The parent item, the photo owner id and mSky are held as fields and read each time a row is
 * bound or a listener fires, so a later setCurPhotoUserId call affects every click after it.
 */
package com.bellaza.infashion.friend.adapter;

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
import com.bellaza.infashion.friend.activity.FriendSubCommentActivity;
import com.bellaza.infashion.friend.base.FriendBaseAdapter;
import com.bellaza.infashion.friend.dialog.FriendPhotoDetailCommentLongClickDialog;
import com.bellaza.infashion.friend.event.FriendReplySubCommentEvent;
import com.bellaza.infashion.friend.util.ShowSthUtil;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendPhotoDetailSubCommentAdapter extends FriendBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Caches the row's two views so a recycled row skips findViewById; getView stores it as the
     * row's tag.
     */
    private class ViewHolder {
        final View vLayout;
        final TextView tvContent;

        public ViewHolder(View view) {
            vLayout = view.findViewById(R.id.ll_sub_comment);
            tvContent = (TextView) view.findViewById(R.id.tv_sub_comment_content);
        }
    }

    /**
     * Not copied, so changes made by the caller show up after the list is redrawn; null is treated
     * as an empty list.
     */
    private List<BeanBaseFriendComment.BeanFriendSubComment> mDataList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private String mCurPhotoUserId = ""; /**当前图片UserID**/
    /**
     * Gives reply_count for choosing the row type, plus the photo id, comment id, like state and
     * user id passed to the long-press dialog.
     */
    private BeanBaseFriendComment.BeanFriendCommentItem mParentItem; /**父评论**/
    /**
     * When true, getView never makes the plain-text row, and setSubCommentContent shortens both
     * names with a limit of 14.
     */
    boolean mSky;

    /**
     * Leaves mSky false.
     */
    public FriendPhotoDetailSubCommentAdapter(Context context, List<BeanBaseFriendComment.BeanFriendSubComment> list, BeanBaseFriendComment.BeanFriendCommentItem bean) {
        super(context);
        this.mContext = context;
        this.mDataList = list;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mParentItem = bean;
    }

    public FriendPhotoDetailSubCommentAdapter(Context context, List<BeanBaseFriendComment.BeanFriendSubComment> list, BeanBaseFriendComment.BeanFriendCommentItem bean, boolean mSky) {
        super(context);
        this.mContext = context;
        this.mDataList = list;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mParentItem = bean;
        this.mSky = mSky;
    }

    /**
     * Read when a long press fires, not at bind time, so it can be set after the adapter is
     * attached; until then it is "" and photoIsMine stays false.
     */
    public void setCurPhotoUserId(String userId) {
        this.mCurPhotoUserId = userId;
    }

    @Override
    public int getCount() {
        // The same guard opens every method here that has one. When PatchProxy reports a redirect
        // on changeQuickRedirect for this method's index (8744 here), that call runs instead and
        // its result is returned in place of the body below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8744, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8744, new Class[0], Integer.TYPE)).intValue();
        }
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8745, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8745, new Class[]{Integer.TYPE}, Object.class);
        }
        // Returns null only for a null list, and getCount reports 0 in that case, so getView is
        // not reached with a null item.
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, since the items carry no stable id here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewgroup) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, viewgroup}, this, changeQuickRedirect, false, 8746, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, viewgroup}, this, changeQuickRedirect, false, 8746, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.friend_item_photo_detail_sub_comment, viewgroup, false);
            viewHolder = new ViewHolder(convertView);
            // Runs only for newly inflated rows, so each view gets the font once and keeps it when
            // it is reused.
            applyFont(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For a position past the end of the list, List.get throws IndexOutOfBoundsException
        // before the try block is entered.
        final BeanBaseFriendComment.BeanFriendSubComment comment= (BeanBaseFriendComment.BeanFriendSubComment) getItem(position);
        // A reply_count that is not numeric throws NumberFormatException, which is caught and
        // logged. Any other exception during binding is handled the same way, and the row is
        // returned without its text or listeners set for this position.
        try {
            // For example, reply_count "7" with mSky false turns the row at position 2 into the
            // plain-text row. Reply_count "4" makes every row a formatted reply.
            if (Integer.valueOf(mParentItem.reply_count) > 4) {
                // The long-press listener is cleared first because a reused view may still hold
                // the dialog listener from a formatted row.
                if (position == 2 && !mSky) {
                    // If that content is empty, the row is cleared and has no tap action.
                    viewHolder.tvContent.setOnLongClickListener(null);
                    if (!TextUtils.isEmpty(comment.content)) {
                        viewHolder.tvContent.setText(comment.content);
                        viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8750, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8750, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    gotoSubCommentPage();
                                }
                            }
                        });
                    } else {
                        viewHolder.tvContent.setText("");
                        viewHolder.tvContent.setOnClickListener(null);
                    }
                } else {
                    // Each formatted binding replaces both listeners, so a reused row that was the
                    // plain-text one loses its open-page tap.
                    setSubCommentContent(viewHolder.tvContent, comment);
                    setCommentLayout(viewHolder.tvContent, comment);
                }
            } else {
                setSubCommentContent(viewHolder.tvContent, comment);
                setCommentLayout(viewHolder.tvContent, comment);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 点击回复子评论，长按弹出操作对话框
     */
    private void setCommentLayout(View view, final BeanBaseFriendComment.BeanFriendSubComment comment) {
        // A redirect handles the whole call, so no listener is set on the view.
        if (PatchProxy.isSupport(new Object[]{view, comment}, this, changeQuickRedirect, false, 8747, new Class[]{View.class, BeanBaseFriendComment.BeanFriendSubComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, comment}, this, changeQuickRedirect, false, 8747, new Class[]{View.class, BeanBaseFriendComment.BeanFriendSubComment.class}, Void.TYPE);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8751, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8751, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Listeners registered elsewhere on the default EventBus receive the tapped
                    // reply. The adapter does not open any input itself.
                    EventBus.getDefault().post(new FriendReplySubCommentEvent(comment));
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8752, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8752, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                // The photo id, comment id, like state and comment user id come from the parent
                // item. Only subCid and content come from the tapped reply.
                FriendPhotoDetailCommentLongClickDialog.CommentData commentData = new FriendPhotoDetailCommentLongClickDialog.CommentData();
                commentData.pid = mParentItem.photo_id;
                commentData.cid = mParentItem.id;
                commentData.subCid = comment.id;
                commentData.content = comment.content;
                commentData.is_zan = mParentItem.is_zan;
                commentData.commentUserid = mParentItem.user_id;
                // Compared with the logged-in user's id at the moment of the press, so a change of
                // login after binding is reflected.
                if (!TextUtils.isEmpty(mCurPhotoUserId) && mCurPhotoUserId.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                    commentData.photoIsMine = true;
                } else {
                    commentData.photoIsMine = false;
                }
                // Both the photo flag and this one are false when the compared id is empty.
                if (!TextUtils.isEmpty(comment.user_id) && comment.user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                    commentData.commentIsMine = true;
                } else {
                    commentData.commentIsMine = false;
                }
                ShowSthUtil.showLongClickDialog(mContext, commentData);
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    /**
     * 二级评论页面
     */
    private void gotoSubCommentPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8748, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8748, new Class[0], Void.TYPE);
            return;
        }
        // The receiving activity gets a nested Bundle under the extra "bundle". It holds the whole
        // parent comment as a Serializable under "parent_comment" and the photo owner id under
        // "cur_photo_user_id".
        Bundle bundle = new Bundle();
        bundle.putSerializable("parent_comment", mParentItem);
        bundle.putString("cur_photo_user_id",mCurPhotoUserId);
        Intent intent = new Intent(mContext, FriendSubCommentActivity.class);
        intent.putExtra("bundle", bundle);
        mContext.startActivity(intent);
    }

    /**
     * 设置子评论显示内容
     * @param textView
     * @param comment
     */
    private void setSubCommentContent(TextView textView, BeanBaseFriendComment.BeanFriendSubComment comment) {
        if (PatchProxy.isSupport(new Object[]{textView, comment}, this, changeQuickRedirect, false, 8749, new Class[]{TextView.class, BeanBaseFriendComment.BeanFriendSubComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, comment}, this, changeQuickRedirect, false, 8749, new Class[]{TextView.class, BeanBaseFriendComment.BeanFriendSubComment.class}, Void.TYPE);
            return;
        }
        // Nothing is set when the view, the reply or the parent is missing, so the row keeps
        // whatever text it already had.
        if (textView == null || comment == null || mParentItem == null) {
            return;
        }
        // This writes "" back into the reply object in the list, so a null content stays "" on
        // later binds and in later event or dialog use.
        if (TextUtils.isEmpty(comment.content)) {
            comment.content = "";
        }
        // Names are resolved from id and stored name by AliasUtil for both the replier and the
        // person replied to.
        String userName = AliasUtil.getAliasName(comment.user_id, comment.user_name);
        String reUserName = AliasUtil.getAliasName(comment.re_user_id, comment.re_user_name);
        // The name limit is applied before escaping, so it counts the raw characters. A name such
        // as "a&b" is cut before "&" turns into "&amp;".
        if(mSky) {
            userName = EditTextUtil.StringLimit(userName, 14);
            reUserName = EditTextUtil.StringLimit(reUserName, 14);
        }
        // The format takes, in order, the commenter name, the replied-to name and the content. The
        // result is parsed as HTML, so names and content are escaped first and shown as plain text.
        String content = String.format(mContext.getString(R.string.friend_photo_detail_sub_comment_reply_2),
                escapeText(userName), escapeText(reUserName), escapeText(comment.content));
        textView.setText(Html.fromHtml(content));
        // Only lists with at least one entry are passed on; a null or empty at_users leaves the
        // Html result as set above.
        if (comment.at_users != null && comment.at_users.size() > 0) {
            PostUtils.handleSubCommentWithAtFriends(mContext, textView, comment.at_users);
        }
        // Each formatted bind makes the row visible, whatever visibility a reused view had.
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * For example, "a<b" becomes "a&lt;b", which Html.fromHtml shows again as "a<b" rather than as
     * a tag. Null is returned as null, not as "".
     */
    private static String escapeText(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }
}
