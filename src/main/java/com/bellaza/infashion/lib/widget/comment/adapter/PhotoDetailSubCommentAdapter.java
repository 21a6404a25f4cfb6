/*
 * Lists the replies under one parent comment on a photo detail screen, with each row a single
 * TextView. While the parent's reply_count is above 4, the row at position 2 shows its content
 * unformatted and opens the sub-comment page when tapped. All other rows are filled with author
 * name, reply-target name and content through an HTML string resource. Tapping such a row posts a
 * ReplySubCommentEvent on the default EventBus, and a long press opens a bottom dialog built from
 * the parent and sub comment. The photo owner id passed to setCurPhotoUserId is read at click time
 * to mark ownership in the dialog and is forwarded to the sub-comment page.
 */
package com.bellaza.infashion.lib.widget.comment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.widget.comment.PhotoDetailCommentLongClickDialog;
import com.bellaza.infashion.lib.widget.comment.event.ReplySubCommentEvent;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotoDetailSubCommentAdapter extends BaseFontAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<BeanBaseFriendComment.BeanFriendSubComment> mDataList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Supplies reply_count for the row layout choice, and the photo id, comment id, like state and
     * author used by the long-press dialog. It is also serialized whole into the sub-comment page
     * bundle.
     */
    private BeanBaseFriendComment.BeanFriendCommentItem mParentItem;
    /**
     * Empty until set, which keeps photoIsMine false in the long-press dialog.
     */
    private String mCurPhotoUserId = "";

    public PhotoDetailSubCommentAdapter(Context context, List<BeanBaseFriendComment.BeanFriendSubComment> dataList, BeanBaseFriendComment.BeanFriendCommentItem parentItem) {
        mContext = context;
        mDataList = dataList;
        mLayoutInflater = LayoutInflater.from(context);
        mParentItem = parentItem;
    }

    /**
     * Read only when a row is clicked, so a call after binding still affects rows already on
     * screen.
     */
    public void setCurPhotoUserId(String id) {
        mCurPhotoUserId = id;
    }

    @Override
    public int getCount() {
        // A registered PatchProxy redirect for this method id takes over. Otherwise a null list
        // counts as zero rows.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13083, new Class[0], Integer.TYPE) ? ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13083, new Class[0], Integer.TYPE)).intValue() : mDataList == null?0:mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null. An out-of-range position throws from List.get.
        return PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 13084, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 13084, new Class[]{Integer.TYPE}, Object.class) : (mDataList == null ? null :mDataList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 13085, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 13085, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        } else {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated against parent without attaching, then tagged with its holder so
                // recycled rows reuse the lookup.
                convertView = mLayoutInflater.inflate(R.layout.photo_detail_sub_comment, parent, false);
                holder = new ViewHolder(convertView);
                applyFont(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            final BeanBaseFriendComment.BeanFriendSubComment subComment = (BeanBaseFriendComment.BeanFriendSubComment) getItem(position);
            try {
                int cnt;
                // Any exception thrown while binding, including NumberFormatException from this
                // count, is only printed. The row then comes back without its text or listeners
                // updated, so a recycled view can still show another row's content.
                cnt = Integer.valueOf(mParentItem.reply_count);
                // With reply_count 7, row 2 becomes the link to the full list. With reply_count 4
                // or less, every row gets normal formatting.
                if (cnt > 4) {
                    if (position == 2) {//超过4个
                        // Empty content clears this row's text and click handler. Its text is set
                        // raw, without the name formatting.
                        holder.tvContent.setOnLongClickListener(null);
                        if (!TextUtils.isEmpty(subComment.content)) {
                            holder.tvContent.setText(subComment.content);
                            // This row leads to the sub-comment page instead of posting a reply
                            // event.
                            holder.tvContent.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13089, new Class[]{View.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13089, new Class[]{View.class}, Void.TYPE);
                                    } else {
                                        gotoSubCommentPage();
                                    }
                                }
                            });
                        } else {
                            holder.tvContent.setText("");
                            holder.tvContent.setOnClickListener(null);
                        }
                    } else {
                        // The text is filled first, then the tap and long-press handlers are
                        // attached to the same TextView.
                        setSubCommentContent(holder.tvContent, subComment);
                        setCommentLayout(holder.tvContent, subComment);
                    }
                } else {
                    setSubCommentContent(holder.tvContent, subComment);
                    setCommentLayout(holder.tvContent, subComment);
                }
            } catch (NumberFormatException e) {//没数据
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * Attaches both listeners to the given view, which getView passes as the content TextView.
     * Each listener keeps the sub comment it was bound with.
     */
    private void setCommentLayout(View layout, final BeanBaseFriendComment.BeanFriendSubComment subComment) {
        if (PatchProxy.isSupport(new Object[]{layout, subComment}, this, changeQuickRedirect, false, 13086, new Class[]{View.class, BeanBaseFriendComment.BeanFriendSubComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layout, subComment}, this, changeQuickRedirect, false, 13086, new Class[]{View.class, BeanBaseFriendComment.BeanFriendSubComment.class}, Void.TYPE);
        } else {
            layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13090, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13090, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Subscribers on the default bus receive the sub comment the user chose to
                        // reply to.
                        EventBus.getDefault().post(new ReplySubCommentEvent(subComment));
                    }
                }
            });
            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13091, new Class[]{View.class}, Boolean.TYPE)) {
                        return (boolean)PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13091, new Class[]{View.class}, Boolean.TYPE);
                    } else {
                        // Mixes parent data (photo id, comment id, like state, like count, author
                        // id) with the sub comment's own id and content.
                        PhotoDetailCommentLongClickDialog.CommentData data = new PhotoDetailCommentLongClickDialog.CommentData();
                        data.pid = mParentItem.photo_id;
                        data.cid = mParentItem.id;
                        data.subCid = subComment.id;
                        data.content = subComment.content;
                        data.is_zan = mParentItem.is_zan;
                        data.commentUserid = mParentItem.user_id;
                        data.zan_count = mParentItem.zan_count;

                        // This is true only when a non-empty photo owner id equals the logged-in
                        // user's id.
                        if (!TextUtils.isEmpty(mCurPhotoUserId) && mCurPhotoUserId.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                            data.photoIsMine = true;
                        } else {
                            data.photoIsMine = false;
                        }
                        //子评论是否是自己的
                        if (!TextUtils.isEmpty(subComment.user_id) && subComment.user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                            data.commentIsMine = true;
                        } else {
                            data.commentIsMine = false;
                        }
                        // Gravity and animation are set on the window before show(). The width is
                        // written to the window attributes after show() and set to the screen
                        // width from DisplayUtil, so the dialog spans the screen.
                        final PhotoDetailCommentLongClickDialog commentLongClickDialog = new PhotoDetailCommentLongClickDialog(mContext, R.style.share_dialog_style, data);
                        Window win = commentLongClickDialog.getWindow();
                        win.setGravity(Gravity.BOTTOM);
                        win.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
                        commentLongClickDialog.show();

                        WindowManager.LayoutParams params = commentLongClickDialog.getWindow().getAttributes();
                        params.width = DisplayUtil.getScreenWidth(mContext);
                        commentLongClickDialog.getWindow().setAttributes(params);
                        // Returning true consumes the long press, so the tap is not delivered on
                        // release and no reply event is posted.
                        return true;
                    }
                }
            });
        }
    }

    /**
     * Caches the row's views. Only tvContent is read by getView.
     */
    private class ViewHolder {
         final TextView tvContent;//回复内容
         final View vLayout;

        public ViewHolder(View view) {
            vLayout = view.findViewById(R.id.ll_sub_comment);
            tvContent = (TextView) view.findViewById(R.id.tv_sub_comment_content);
        }
    }

    //打开二级评论页
    private void gotoSubCommentPage() {
        // Wraps the parent comment and photo owner id in a Bundle under the key "bundle" and
        // routes to "friend/subcomment". The parent bean goes in through putSerializable, which
        // takes a Serializable.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13087, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13087, new Class[0], Void.TYPE);
        } else {
            Bundle data = new Bundle();
            data.putSerializable("parent_comment", mParentItem);
            data.putString("cur_photo_user_id", mCurPhotoUserId);
            Router.buildParams().withBundle("bundle", data).toActivity(mContext, "friend/subcomment");
        }
    }

    private void setSubCommentContent(TextView subCommentTextView, BeanBaseFriendComment.BeanFriendSubComment subComment) {
        if (PatchProxy.isSupport(new Object[]{subCommentTextView, subComment}, this, changeQuickRedirect, false, 13088, new Class[]{TextView.class, BeanBaseFriendComment.BeanFriendSubComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{subCommentTextView, subComment}, this, changeQuickRedirect, false, 13088, new Class[]{TextView.class, BeanBaseFriendComment.BeanFriendSubComment.class}, Void.TYPE);
            return;
        }
        // A null view, sub comment or parent comment leaves the row as it was.
        if (subCommentTextView == null || subComment == null || null == mParentItem) {
            return;
        }

        if (TextUtils.isEmpty(subComment.content)) {
            // This writes back into the bean, so a null content becomes "" for later readers too.
            subComment.content = "";
        }

        // Both display names come from AliasUtil, given each user's id and name.
        String name1 = AliasUtil.getAliasName(subComment.user_id, subComment.user_name);
        String name2 = AliasUtil.getAliasName(subComment.re_user_id, subComment.re_user_name);
        // Each value is HTML-escaped before being placed into the resource format, so only the
        // resource's own markup is parsed. For example, content "a<b" goes in as "a&lt;b" and
        // shows as "a<b".
        subCommentTextView.setText(Html.fromHtml(String.format(mContext.getString(R.string.photo_detail_sub_comment_reply_2),
                htmlText(name1), htmlText(name2), htmlText(subComment.content))));

        //at好友
        if (subComment.at_users != null && subComment.at_users.size() > 0) {
            // This runs after setText, so PostUtils works on the text already in the view.
            PostUtils.handleSubCommentWithAtFriends(mContext, subCommentTextView, subComment.at_users);
        }
        // The row is forced visible whenever its text was set.
        subCommentTextView.setVisibility(View.VISIBLE);
    }

    private static String htmlText(String text) {
        // Null becomes "" so the formatted text never contains the word "null".
        return text == null ? "" : TextUtils.htmlEncode(text);
    }
}
