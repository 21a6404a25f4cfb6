/*
 * Shows the replies under one photo comment as list rows, each with a single text view. getView
 * chooses a row mode from the parent comment's reply_count. Above four, row 2 becomes a link that
 * opens the full reply page. Every other row gets its formatted reply text from
 * setSubCommentContent, a tap that goes to the registered OnSubCommentClickListener, and a long
 * press from setCommentLayout that opens a dialog. The parent comment and the photo owner id are
 * shared state read by all of these paths, so setCurPhotoUserId has to be called before rows are
 * pressed for the ownership flags and page launch to use the right id.
 */
package com.bellaza.infashion.story.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.dialog.StoryDetailCommentLongClickDialog;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.bellaza.infashion.story.adapter.base.StoryBaseAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class StoryPhotoDetailSubCommentAdapter extends StoryBaseAdapter {
    /**
     * Robust hot-patch hook used by every guarded method here: when PatchProxy.isSupport finds a
     * redirect for the call, the method returns whatever accessDispatch yields and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnSubCommentClickListener onSubCommentClickListener;
    /**
     * Kept without copying, so each getCount and getView reads the caller's current list; null
     * counts as an empty list.
     */
    private List<BeanBaseFriendComment.BeanFriendSubComment> mDataList;

    private LayoutInflater mLayoutInflater;
    /**
     * The comment these replies belong to: its reply_count picks the row mode, and its ids and
     * like state fill the long-press dialog.
     */
    private BeanBaseFriendComment.BeanFriendCommentItem mParentItem;
    /**
     * Id of the photo's owner, compared with the logged-in id for photoIsMine and passed to the
     * full reply page; while it is empty, photoIsMine is always false.
     */
    private String mCurPhotoUserId = "";

    public StoryPhotoDetailSubCommentAdapter(Context context, List<BeanBaseFriendComment.BeanFriendSubComment> dataList, BeanBaseFriendComment.BeanFriendCommentItem parentItem) {
        super(context);
        this.mContext = context;
        this.mDataList = dataList;
        mLayoutInflater = LayoutInflater.from(context);
        this.mParentItem = parentItem;
    }

    public void setCurPhotoUserId(String userId) {
        mCurPhotoUserId = userId;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20323, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20323, new Class[0], Integer.TYPE)).intValue();
        }
        // A null list yields zero rows instead of an exception.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20324, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20324, new Class[]{Integer.TYPE}, Object.class);
        }
        // Positions must be below getCount(); a null list gives a null item.
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 20325, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 20325, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder holder;
        // Inflates only when no recycled view is offered. The holder is stored in the view tag so
        // reuse skips the view lookups. Fonts are applied only at inflation, so a reused view
        // keeps what it got then.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.story_item_photo_detail_sub_comment, parent, false);
            holder = new ViewHolder(convertView);
            applyFont(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BeanBaseFriendComment.BeanFriendSubComment item = (BeanBaseFriendComment.BeanFriendSubComment) getItem(position);
        // Integer.valueOf throws NumberFormatException for a null or non-numeric reply_count, and
        // a null parent throws here too; both are caught below, and the view is returned without
        // new bindings.
        try {
            String replyCount = mParentItem.reply_count;
            // Example: reply_count "7" gives 7 > 4, so rows 0 and 1 show normal replies and row 2
            // is the link; with "4" every row takes the normal branch.
            if (Integer.valueOf(replyCount) > 4) {
                // In this mode, row 2's item carries the link text in content, and a tap opens the
                // full reply page instead of notifying the listener.
                if (position == 2) { // “查看所有X条回复”
                    if (!TextUtils.isEmpty(item.content)) {
                        holder.tvContent.setText(item.content);
                        holder.tvContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20329, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20329, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                gotoSubCommentPage();
                            }
                        });
                    } else {
                        // Clears both text and tap so a recycled view does not keep the previous
                        // row's content or action.
                        holder.tvContent.setText("");
                        holder.tvContent.setOnClickListener(null);
                    }
                    // Removes any long press that setCommentLayout left on this recycled view,
                    // since the link row has no reply for the dialog.
                    holder.tvContent.setOnLongClickListener(null);

                } else {
                    // Fills the text, then adds the long press; the tap hands this row's own item
                    // to the listener.
                    setSubCommentContent(holder.tvContent, item);
                    setCommentLayout(holder.tvContent, item);
                    holder.tvContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20330, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20330, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // The field is read at tap time, so with no listener registered a tap
                            // does nothing.
                            if (onSubCommentClickListener != null) {
                                onSubCommentClickListener.OnSubCommentClick(item);
                            }
                        }
                    });
                }
            } else {
                setSubCommentContent(holder.tvContent, item);
                setCommentLayout(holder.tvContent, item);
                holder.tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20331, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20331, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        if (onSubCommentClickListener != null) {
                            onSubCommentClickListener.OnSubCommentClick(item);
                        }
                    }
                });
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Callback for taps on normal reply rows; it receives the reply bound to the tapped row.
     */
    interface OnSubCommentClickListener {
        void OnSubCommentClick(BeanBaseFriendComment.BeanFriendSubComment item);
    }

    /**
     * Sets only the long-press handler on the given view. The dialog data is built at press time,
     * so it reads the parent item, mCurPhotoUserId and the login as they are then.
     */
    private void setCommentLayout(View contentLL, final BeanBaseFriendComment.BeanFriendSubComment item) {
        if (PatchProxy.isSupport(new Object[]{contentLL, item}, this, changeQuickRedirect, false, 20326, new Class[]{View.class, BeanBaseFriendComment.BeanFriendSubComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentLL, item}, this, changeQuickRedirect, false, 20326, new Class[]{View.class, BeanBaseFriendComment.BeanFriendSubComment.class}, Void.TYPE);
            return;
        }
        contentLL.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20332, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20332, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                StoryDetailCommentLongClickDialog.CommentData data = new StoryDetailCommentLongClickDialog.CommentData();
                // Story, photo and group ids, like state and comment user id come from the parent
                // comment; cid and content come from this reply.
                data.sid = mParentItem.story_id;
                data.pid = mParentItem.photo_id;
                data.gid = mParentItem.group_id;
                data.cid = item.id;
                data.content = item.content;
                data.is_zan = mParentItem.is_zan;
                data.commentUserid = mParentItem.user_id;
                // True only for a non-empty owner id equal to the logged-in id; an owner id of ""
                // gives false.
                if (!TextUtils.isEmpty(mCurPhotoUserId) && mCurPhotoUserId.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) { // 作品主人
                    data.photoIsMine = true;
                } else {
                    data.photoIsMine = false;
                }
                // Same test against the author of this reply, so a user's own reply is flagged
                // even on another user's photo.
                if (!TextUtils.isEmpty(item.user_id) && item.user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) { // 本条评论
                    data.commentIsMine = true;
                } else {
                    data.commentIsMine = false;
                }
                ShowSthUtil.showStoryLongClickDialog(mContext, data);
                // Returning true consumes the long press, so the tap listener on the same view does
                // not fire when the finger lifts.
                return true;
            }
        });
    }

    /**
     * Opens the full reply page for the parent comment, passing the photo owner id as currently
     * set.
     */
    private void gotoSubCommentPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20327, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20327, new Class[0], Void.TYPE);
            return;
        }
        LauncherFacade.PHOTO.launchSubComment(mContext, mCurPhotoUserId, mParentItem);
    }

    /*************************************************************************************************
     * 填充回复评论的内容
     **************************************************************************************************/
    private void setSubCommentContent(final TextView textView, final BeanBaseFriendComment.BeanFriendSubComment commentItem) {
        if (PatchProxy.isSupport(new Object[]{textView, commentItem}, this, changeQuickRedirect, false, 20328, new Class[]{TextView.class, BeanBaseFriendComment.BeanFriendSubComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, commentItem}, this, changeQuickRedirect, false, 20328, new Class[]{TextView.class, BeanBaseFriendComment.BeanFriendSubComment.class}, Void.TYPE);
            return;
        }
        // Returns silently if the view, reply or parent is missing, leaving the view's old text in
        // place.
        if (textView == null || commentItem == null || mParentItem == null) return;

        // Writes "" back into the reply itself, so a null content also reads as "" later, for
        // example in the long-press dialog.
        if (TextUtils.isEmpty(commentItem.content)) {
            commentItem.content = "";
        }
        // Display names for the replier and for the user replied to are each resolved from an id
        // plus a stored name.
        String fromUserName = AliasUtil.getAliasName(commentItem.user_id, commentItem.user_name);
        String toUserName = AliasUtil.getAliasName(commentItem.re_user_id, commentItem.re_user_name);
        // The format takes sender name, receiver name and content in that order. The result is
        // parsed as HTML, so names and content are escaped first and shown as plain text.
        textView.setText(Html.fromHtml(String.format(mContext.getString(R.string.story_photo_detail_sub_comment_reply_2), escapeText(fromUserName), escapeText(toUserName), escapeText(commentItem.content))));
        //增加At的处理
        if (commentItem.at_users != null && commentItem.at_users.size() > 0) {
            // Runs only when at least one @-user is listed, and after setText so it works on the
            // TextView already holding the formatted reply.
            PostUtils.handleSubCommentWithAtFriends(mContext, textView, commentItem.at_users);
        }
        // Made visible on every bind of a reply row.
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Null passes through unchanged. Otherwise TextUtils.htmlEncode turns <, >, &, ' and " into
     * entities, for example "a<b" becomes "a&lt;b", so Html.fromHtml shows them as text.
     */
    private static String escapeText(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    /**
     * Row listeners read this field when tapped, so replacing or clearing it also affects rows
     * bound earlier.
     */
    public void setOnSubCommentClickListener(OnSubCommentClickListener listener) {
        onSubCommentClickListener = listener;
    }

    /*************************************************************************************************
     * ViewHolder
     **************************************************************************************************/
    private class ViewHolder {
        final TextView tvContent;
        final View vLayout;

        /**
         * Looks up the row views once per inflated row; later binds reuse them through the tag.
         */
        public ViewHolder(View itemView) {
            vLayout = itemView.findViewById(R.id.ll_sub_comment);
            tvContent = (TextView) itemView.findViewById(R.id.tv_sub_comment_content);
        }
    }
}
