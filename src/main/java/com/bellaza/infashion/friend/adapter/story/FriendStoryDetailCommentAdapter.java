/*
 * Binds a story's comments into list rows. Each row shows the comment's avatar, name, text, emoji
 * image, reply photos and time, plus a nested list of sub-comments, and a "hot" or "latest" header
 * on the first row of each group of same-titled items. getView drives the work: it reuses a
 * ViewHolder, chooses the deleted or live layout, and calls helpers that fill fields, wire
 * handlers and size the nested grid and list, which sit inside a row and cannot size themselves.
 * Taps open the comment box or a user's diary, and long presses and the like button open a dialog
 * fed by a CommentData built from the row. The comment list and the photo owner's id are shared by
 * all rows, and setCommentZan updates that list and refreshes every row.
 */
package com.bellaza.infashion.friend.adapter.story;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.activity.FriendStoryDetailActivity;
import com.bellaza.infashion.friend.base.FriendBaseAdapter;
import com.bellaza.infashion.friend.bean.story.BeanBaseGroupComment.BeanGroupCommentItem;
import com.bellaza.infashion.friend.util.FriendConstants;
import com.bellaza.infashion.friend.util.ShowSthUtil;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment.BeanFriendCommentItem;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment.BeanFriendCommentReplyPhoto;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment.BeanFriendSubComment;
import com.bellaza.infashion.lib.dialog.StoryDetailCommentLongClickDialog.CommentData;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.view.NoScrollListView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * SectionIndexer is used only to group rows by the first character of each item's title, so
 * getView can find the first row of a group; getSections offers no labels.
 */
public class FriendStoryDetailCommentAdapter extends FriendBaseAdapter implements SectionIndexer {
    /**
     * Hook read by PatchProxy at the top of each method: when it reports support for that method's
     * index, the patched code runs and its result is returned instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference, not copied: the caller's list is read on every bind and changed in place
     * by setCommentZan and the like-toggle handler.
     */
    private List<BeanFriendCommentItem> mDataList;
    private boolean mShowTitle;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Id of the owner of the photo being viewed. It starts empty, so until setCurPhotoUserId is
     * called no dialog marks the photo as the logged-in user's.
     */
    private String mCurPhotoUserId = "";

    /**
     * The context is kept both for inflating rows and for the check against
     * FriendStoryDetailActivity when a comment body is tapped.
     */
    public FriendStoryDetailCommentAdapter(Context context, List<BeanFriendCommentItem> dataList) {
        super(context);
        this.mContext = context;
        this.mDataList = dataList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Read at click time by the long-press and like-button handlers, and copied into each
     * sub-comment adapter when a row is bound, so rows already bound keep the old value in their
     * nested list until rebound.
     */
    public void setCurPhotoUserId(String mCurPhotoUserId) {
        this.mCurPhotoUserId = mCurPhotoUserId;
    }

    /**
     * Hands back the same list the adapter renders, so changes made through it show after the next
     * refresh.
     */
    public List<BeanFriendCommentItem> getList(){
        return mDataList;
    }

    /**
     * Only decides whether the header that getView picks for the first row of its group is shown;
     * with false every header stays hidden.
     */
    public void setShowTitle(boolean flag) {
        this.mShowTitle = flag;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8819, new Class[]{}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8819, new Class[]{}, int.class);
        }

        // A null list counts as empty, so the ListView asks for no rows instead of failing.
        int count = 0;
        if (mDataList != null) {
            count = mDataList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 8820, new Class[]{int.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 8820, new Class[]{int.class}, Object.class);
        }

        // Null is returned only when the list is null; getView reads the result without a null
        // check and relies on the count being zero then.
        Object object = null;
        if (mDataList != null) {
            object = mDataList.get(position);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 8821, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 8821, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        }

        ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row; recycled rows carry their
        // ViewHolder as the tag, and applyFont runs once per inflated view.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.friend_item_comment, parent, false);
            viewHolder = new ViewHolder(convertView);
            applyFont(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BeanFriendCommentItem data = (BeanFriendCommentItem) getItem(position);

        // The section is the first character of this item's title, and the header shows only when
        // this position is the first in the list with that character. Example: titles hot, hot,
        // latest give sections h, h, l; getPositionForSection returns 0 for h and 2 for l, so rows
        // 0 and 2 show headers and row 1 hides its own.
        int section = getSectionForPosition(position);
        // Header text and icons are set on every bind, even when the header ends up hidden, so a
        // recycled view does not keep another row's header text.
        setRealTitle(viewHolder.tvTitle, data.title);
        // An item with an empty title has section 0. No title is matched on 0 in
        // getPositionForSection, so it returns -1 and the header stays hidden.
        if (position == getPositionForSection(section)) {
            viewHolder.tvTitle.setVisibility(View.VISIBLE);
            if (this.mShowTitle) {
                viewHolder.tvTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvTitle.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvTitle.setVisibility(View.GONE);
        }

        // A deleted comment keeps only the delete tag and its sub-comments. The avatar goes
        // INVISIBLE rather than GONE, so it still takes up its space in the layout.
        if (data.is_delete) {
            viewHolder.tvDeleteTag.setVisibility(View.VISIBLE);
            viewHolder.civAvatar.setVisibility(View.INVISIBLE);
            viewHolder.tvUserName.setVisibility(View.GONE);
            viewHolder.ctvLikeBtn.setVisibility(View.GONE);
            viewHolder.tvComment.setVisibility(View.GONE);
            viewHolder.ivEmoji.setVisibility(View.GONE);
            viewHolder.gvPhoto.setVisibility(View.GONE);
            viewHolder.tvUpdateTime.setVisibility(View.GONE);
            // Listeners are cleared because a recycled view may still carry the tap and long-press
            // handlers of a live comment.
            viewHolder.vCommentContent.setOnClickListener(null);
            viewHolder.vCommentContent.setOnLongClickListener(null);

            //删除的评论页展示追加的评论
            if (data.comment_items != null && data.comment_items.size() > 0) {
                setSubComment(viewHolder, data);
            } else {
                viewHolder.lvSubComment.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvDeleteTag.setVisibility(View.GONE);
            // Live comments always go through setSubComment, which hides the nested list itself
            // when there are no sub-comments.
            setUndeletedView(viewHolder, data);
            setSubComment(viewHolder, data);
        }
        return convertView;
    }

    /**
     * Fills each field of a live comment and shows or hides it by whether its value is present, so
     * values from a recycled row do not stay visible.
     */
    private void setUndeletedView(ViewHolder viewHolder, final BeanFriendCommentItem data) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, data}, this, changeQuickRedirect, false, 8822, new Class[]{ViewHolder.class, BeanFriendCommentItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, data}, this, changeQuickRedirect, false, 8822, new Class[]{ViewHolder.class, BeanFriendCommentItem.class}, void.class);
            return;
        }
        setContent(viewHolder.vCommentContent, data);
        if (!TextUtils.isEmpty(data.user_avatar)) {
            viewHolder.civAvatar.setHeadIcon(data.user_avatar);
            HeadViewUtil.handleVip(viewHolder.civAvatar, data.in_verified,data.is_talent);
            viewHolder.civAvatar.setVisibility(View.VISIBLE);
            // The item is stored on the avatar under the avatar id tag, and the listener reads it
            // back at click time to get the user id.
            viewHolder.civAvatar.setTag(R.id.avatar, data);
            viewHolder.civAvatar.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8835, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8835, new Class[]{View.class}, void.class);
                        return;
                    }
                    BeanFriendCommentItem data = (BeanFriendCommentItem) v.getTag(R.id.avatar);
                    gotoUserDetail(data.user_id);
                }
            });
        } else {
            viewHolder.civAvatar.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(data.user_name)) {
            // A reply, marked by a re_user_id that is neither empty nor "0", shows both aliases
            // through a formatted HTML string; otherwise only the author's alias is shown as plain
            // text.
            if (!TextUtils.isEmpty(data.re_user_id) && !"0".equals(data.re_user_id)) {
                String authorName = AliasUtil.getAliasName(data.user_id, data.user_name);
                String userName = AliasUtil.getAliasName(data.re_user_id, data.re_user_name);
                // Both names are HTML-encoded first, so a name holding characters like < or &
                // shows as text rather than being read as markup by Html.fromHtml.
                String commentName = String.format(mContext.getString(R.string.friend_sub_comment_name_1), escapeText(authorName), escapeText(userName));
                viewHolder.tvUserName.setText(Html.fromHtml(commentName));
            } else {
                String name = AliasUtil.getAliasName(data.user_id, data.user_name);
                viewHolder.tvUserName.setText(name);
            }

            // Unlike the avatar, the name carries the item as its untyped tag, which its listener
            // casts back to get the user id.
            viewHolder.tvUserName.setTag(data);
            viewHolder.tvUserName.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8836, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8836, new Class[]{View.class}, void.class);
                        return;
                    }
                    BeanFriendCommentItem data = (BeanFriendCommentItem) v.getTag();
                    gotoUserDetail(data.user_id);
                }
            });
            viewHolder.tvUserName.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvUserName.setVisibility(View.GONE);
        }

        // For a live comment the like button is always shown, and tapping it opens the comment
        // dialog rather than toggling a like here.
        setLikeButtonDialog(data, viewHolder.ctvLikeBtn);

        if (!TextUtils.isEmpty(data.content)) {
            viewHolder.tvComment.setText(data.content);
            viewHolder.tvComment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvComment.setVisibility(View.GONE);
        }

        // When the comment mentions users, the mention helper rewrites the text set above, and the
        // view is shown even if content was empty.
        if (data.at_users != null && data.at_users.size() > 0) {
            PostUtils.handleContentWithAtFriends(mContext, viewHolder.tvComment, data.content, data.at_users);
            viewHolder.tvComment.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(data.content_pic)) {
            ImageLoaderHelper.loadImage(viewHolder.ivEmoji, data.content_pic);
            viewHolder.ivEmoji.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivEmoji.setVisibility(View.GONE);
        }

        if (data.reply_pics != null && data.reply_pics.size() > 0) {
            // Reply photos go into a new list, so the grid adapter does not hold the item's own
            // list.
            List<BeanFriendCommentReplyPhoto> list = new ArrayList<BeanFriendCommentReplyPhoto>();
            list.addAll(data.reply_pics);
            // The column width is a third of the screen width left after taking off 111dp.
            // Example: if dip2px turns 111dp into 333px on a 1080px screen, each column is (1080 -
            // 333) / 3 = 249px.
            int gridViewWidth = DisplayUtil.dip2px(mContext, 37 * 3);
            int columnWidth = (DisplayUtil.getScreenWidth(mContext) - gridViewWidth) / 3;
            FriendStoryCommentReplyPhotoAdapter adapter = new FriendStoryCommentReplyPhotoAdapter(mContext, list, columnWidth);
            viewHolder.gvPhoto.setAdapter(adapter);
            viewHolder.gvPhoto.setVisibility(View.VISIBLE);
            // Height is set after the adapter is attached, since setGridViewHeight measures the
            // cells that adapter produces.
            setGridViewHeight(viewHolder.gvPhoto);
        } else {
            viewHolder.gvPhoto.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.format_created_at)) {
            viewHolder.tvUpdateTime.setText(data.format_created_at);
            viewHolder.tvUpdateTime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvUpdateTime.setVisibility(View.GONE);
        }
    }

    /**
     * Binds tap and long press on the comment body. Both listeners close over data, so they act on
     * the item from the bind that set them, and a rebind replaces them.
     */
    private void setContent(View view, final BeanFriendCommentItem data) {
        if (PatchProxy.isSupport(new Object[]{view, data}, this, changeQuickRedirect, false, 8823, new Class[]{View.class, BeanFriendCommentItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, data}, this, changeQuickRedirect, false, 8823, new Class[]{View.class, BeanFriendCommentItem.class}, void.class);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8837, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8837, new Class[]{View.class}, void.class);
                    return;
                }
                // A tap opens the comment box only for an item with a user id, and only when the
                // context is FriendStoryDetailActivity; in any other context the tap does nothing.
                if (null != data && !TextUtils.isEmpty(data.user_id)) {
                    if (mContext instanceof FriendStoryDetailActivity) {
                        ((FriendStoryDetailActivity) mContext).setCommentBox(data, true, true);
                    }
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8838, new Class[]{View.class}, boolean.class)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8838, new Class[]{View.class}, boolean.class);
                }
                // CommentData carries the photo, story, group and comment ids, the text, the like
                // state and two ownership flags for the dialog. It is rebuilt on each long press,
                // so the login state is read at press time.
                CommentData commentData = new CommentData();
                commentData.pid = data.photo_id;
                commentData.sid = data.story_id;
                commentData.gid = data.group_id;
                commentData.cid = data.id;
                commentData.content = data.content;
                commentData.commentUserid = data.user_id;
                commentData.is_zan = data.is_zan;
                commentData.uid = mCurPhotoUserId;
                // photoIsMine is true only when the photo owner id is set and equals the logged-in
                // user's id.
                if (!TextUtils.isEmpty(mCurPhotoUserId) && mCurPhotoUserId.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                    commentData.photoIsMine = true;
                } else {
                    commentData.photoIsMine = false;
                }
                // commentIsMine is true only when the comment has a user id and it equals the
                // logged-in user's id.
                if (!TextUtils.isEmpty(data.user_id) && data.user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                    commentData.commentIsMine = true;
                } else {
                    commentData.commentIsMine = false;
                }
                ShowSthUtil.showStoryLongClickDialog(mContext, commentData);
                // Returns true, so the long click is consumed and no tap follows it.
                return true;
            }
        });
    }

    /**
     * Opens the diary screen of the given user; an empty or null id is ignored, so a row without
     * user_id does not navigate.
     */
    private void gotoUserDetail(String userId) {

        if(PatchProxy.isSupport(new Object[]{userId},this,changeQuickRedirect,false,8824,new Class[]{String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{userId},this,changeQuickRedirect,false,8824,new Class[]{String.class},void.class);
            return;
        }

        if (!TextUtils.isEmpty(userId)) {
            LauncherFacade.DIARY.launchDiary(mContext, userId);
        }
    }


    /**
     * Builds a fresh sub-comment adapter for the row on each bind, then sizes the nested list to
     * fit all its rows.
     */
    private void setSubComment(ViewHolder viewHolder, BeanFriendCommentItem data) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, data}, this, changeQuickRedirect, false, 8825, new Class[]{ViewHolder.class, BeanFriendCommentItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, data}, this, changeQuickRedirect, false, 8825, new Class[]{ViewHolder.class, BeanFriendCommentItem.class}, void.class);
            return;
        }

        if (data.comment_items != null && data.comment_items.size() > 0) {
            List<BeanFriendSubComment> list = new ArrayList<BeanFriendSubComment>();
            // Copying keeps the hint row inserted below out of the item's own comment_items.
            list.addAll(data.comment_items);

            // reply_count is parsed without a catch, so it must be numeric whenever it is present.
            if (!TextUtils.isEmpty(data.reply_count)) {
                int replyCount = Integer.valueOf(data.reply_count);
                // More than four replies adds a hint row for the count beyond four, placed third.
                // Example: reply_count 7 gives a hint for 3 at index 2; with two or fewer
                // sub-comments in the list the hint is not added.
                if (replyCount > 4) {
                    replyCount = replyCount - 4;
                    BeanFriendSubComment subComment = new BeanFriendSubComment();
                    subComment.content = String.format(mContext.getString(R.string.friend_sub_comment_reply_hint), "" + replyCount);
                    if (list.size() > 2) {
                        list.add(2, subComment);
                    }
                }
            }

            // The parent item goes along with the list, and the photo owner id is passed on so
            // sub-comment dialogs mark ownership the same way.
            FriendStoryDetailSubCommentAdapter adapter = new FriendStoryDetailSubCommentAdapter(mContext, list, data);
            adapter.setCurPhotoUserId(mCurPhotoUserId);
            viewHolder.lvSubComment.setAdapter(adapter);
            viewHolder.lvSubComment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lvSubComment.setVisibility(View.GONE);
        }
        // Runs in both branches. The nested list sits inside a row and does not scroll, so its
        // height has to cover every one of its rows.
        setSubCommentListViewHeight(viewHolder.lvSubComment);

    }

    /**
     * Wires the like button to open the same comment dialog the long press opens, rather than
     * liking directly.
     */
    private void setLikeButtonDialog(final BeanFriendCommentItem data, final CheckedTextView likeBtn) {
        if (PatchProxy.isSupport(new Object[]{data, likeBtn}, this, changeQuickRedirect, false, 8826, new Class[]{BeanFriendCommentItem.class, CheckedTextView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data, likeBtn}, this, changeQuickRedirect, false, 8826, new Class[]{BeanFriendCommentItem.class, CheckedTextView.class}, void.class);
            return;
        }

        // Null data or a null button returns early, leaving the button's visibility and listener
        // from any earlier bind.
        if (data == null || likeBtn == null) {
            return;
        }

        likeBtn.setVisibility(View.VISIBLE);
        likeBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8839, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8839, new Class[]{View.class}, void.class);
                    return;
                }
                // The fields match the long-press data, so the dialog behaves the same from either
                // entry point.
                CommentData commentData = new CommentData();
                commentData.pid = data.photo_id;
                commentData.cid = data.id;
                commentData.content = data.content;
                commentData.commentUserid = data.user_id;
                commentData.is_zan = data.is_zan;
                commentData.gid = data.group_id;
                commentData.sid = data.story_id;
                commentData.uid = mCurPhotoUserId;
                if (!TextUtils.isEmpty(mCurPhotoUserId) && mCurPhotoUserId.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                    commentData.photoIsMine = true;
                } else {
                    commentData.photoIsMine = false;
                }
                if (!TextUtils.isEmpty(data.user_id) && data.user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                    commentData.commentIsMine = true;
                } else {
                    commentData.commentIsMine = false;
                }
                ShowSthUtil.showStoryLongClickDialog(mContext, commentData);
            }
        });
    }

    /**
     * Toggles a like in place: it flips the check state, adjusts the count, sends the change to
     * the server, copies the new state to list items with the same id and refreshes.
     */
    private void setLikeButton(final BeanGroupCommentItem data, final CheckedTextView view) {
        if (PatchProxy.isSupport(new Object[]{data, view}, this, changeQuickRedirect, false, 8827, new Class[]{BeanGroupCommentItem.class, CheckedTextView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data, view}, this, changeQuickRedirect, false, 8827, new Class[]{BeanGroupCommentItem.class, CheckedTextView.class}, void.class);
            return;
        }

        if (data == null || view == null) {
            return;
        }

        // With an empty zan_count the button is hidden, so a count must be present before a like
        // can be toggled.
        if (!TextUtils.isEmpty(data.zan_count)) {
            view.setText(data.zan_count);
            view.setVisibility(View.VISIBLE);
            view.setChecked(data.is_zan);
            view.setTag(data);
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8840, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8840, new Class[]{View.class}, void.class);
                        return;
                    }
                    CheckedTextView likeView = (CheckedTextView) v;
                    likeView.setChecked(!likeView.isChecked());

                    BeanFriendCommentItem data = (BeanFriendCommentItem) v.getTag();
                    if (data != null) {
                        int count = 0;
                        if (!TextUtils.isEmpty(data.zan_count)) {
                            // A count that is not a number is logged and treated as 0.
                            try {
                                count = Integer.valueOf(data.zan_count);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        // An unlike lowers the count but never below zero; a like raises it by
                        // one. Example: 5 becomes 4 on unlike or 6 on like, and 0 stays 0 on
                        // unlike.
                        if (data.is_zan) {
                            if (count == 0) {
                                data.zan_count = String.valueOf(count);
                            } else if (count > 0) {
                                data.zan_count = String.valueOf(count - 1);
                            }
                            data.is_zan = false;

                            commentLikeTask(data.id, data.photo_id, "cancel", data.user_id);
                        } else {
                            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_pic_commentzan);//评论上赞
                            StatisticsUtil.post(mContext, R.string.um_pic_commentzan);
                            data.zan_count = String.valueOf(count + 1);
                            data.is_zan = true;

                            commentLikeTask(data.id, data.photo_id, "zan", data.user_id);
                        }

                        // Every list item with the same id gets the new state, so duplicate
                        // entries of one comment stay in step.
                        for (BeanFriendCommentItem tmpData : mDataList) {
                            if (tmpData.id.equals(data.id)) {
                                tmpData.is_zan = data.is_zan;
                                tmpData.zan_count = data.zan_count;
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a like or unlike to client/comment/zan on the friend host. Each parameter is added
     * only when non-empty, and the action is "zan" or "cancel" from the caller.
     */
    private void commentLikeTask(String cid, String pid, String action, String uid) {
        if (PatchProxy.isSupport(new Object[]{cid, pid, action, uid}, this, changeQuickRedirect, false, 8828, new Class[]{String.class, String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cid, pid, action, uid}, this, changeQuickRedirect, false, 8828, new Class[]{String.class, String.class, String.class, String.class}, void.class);
            return;
        }

        HttpLauncher launcher = new HttpLauncher(mContext, 0, FriendConstants.Link.HOST, "client/comment/zan");
        if (!TextUtils.isEmpty(cid)) {
            launcher.putParam("cid", cid);
        }
        if (!TextUtils.isEmpty(pid)) {
            launcher.putParam("pid", pid);
        }
        if (!TextUtils.isEmpty(uid)) {
            launcher.putParam("uid", uid);
        }
        if (!TextUtils.isEmpty(action)) {
            launcher.putParam("action", action);
        }
        // No result is read, so the count already changed on screen is not rolled back by anything
        // here.
        launcher.excute();
    }

    /**
     * Maps the item title to header text, color and icons: "hot" gets the hot label, its color and
     * icons on both sides; "latest" gets the latest label with a left icon; any other title gets
     * empty text.
     */
    private void setRealTitle(TextView textView, String title) {
        if (PatchProxy.isSupport(new Object[]{textView, title}, this, changeQuickRedirect, false, 8829, new Class[]{TextView.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{textView, title}, this, changeQuickRedirect, false, 8829, new Class[]{TextView.class, String.class}, void.class);
            return;
        }

        String titleName = "";
        if (!TextUtils.isEmpty(title)) {
            if ("hot".equals(title)) {
                titleName = mContext.getString(R.string.friend_photo_detail_hot_comment);
                textView.setTextColor(mContext.getResources().getColor(R.color.rcolor_ec584d_100));
                Drawable drawableLeftTitle = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_hot_comment_left_icon);
                // setCompoundDrawables draws only within bounds set beforehand, so each icon is
                // bounded to its own minimum size.
                drawableLeftTitle.setBounds(0, 0, drawableLeftTitle.getMinimumWidth(), drawableLeftTitle.getMinimumHeight());
                Drawable drawableRightTitle = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_hot_comment_right_icon);
                drawableRightTitle.setBounds(0, 0, drawableRightTitle.getMinimumWidth(), drawableRightTitle.getMinimumHeight());
                textView.setCompoundDrawables(drawableLeftTitle, null, drawableRightTitle, null);
            } else if ("latest".equals(title)) {
                titleName = mContext.getString(R.string.friend_photo_detail_latest_comment);
                textView.setTextColor(mContext.getResources().getColor(R.color.rcolor_5f5f5f_100));
                Drawable drawableLeftTitle = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_other_comment_left_icon);
                drawableLeftTitle.setBounds(0, 0, drawableLeftTitle.getMinimumWidth(), drawableLeftTitle.getMinimumHeight());
                textView.setCompoundDrawables(drawableLeftTitle, null, null, null);
            }
        }
        // For other titles only the text becomes empty; color and icons from an earlier bind are
        // left as they were.
        textView.setText(titleName);
    }

    /**
     * Sums each row's measured height with no size limit, then adds one divider between each pair
     * of rows. Example: three rows of 40px and a 1px divider give 40 * 3 + 1 * 2 = 122px.
     */
    private void setSubCommentListViewHeight(NoScrollListView listView) {
        if (PatchProxy.isSupport(new Object[]{listView}, this, changeQuickRedirect, false, 8830, new Class[]{NoScrollListView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listView}, this, changeQuickRedirect, false, 8830, new Class[]{NoScrollListView.class}, void.class);
            return;
        }

        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); ++i) {
                // Rows are created fresh, without a recycled view, only so that they can be
                // measured.
                View item = adapter.getView(i, null, listView);
                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += item.getMeasuredHeight();
            }

            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            final int dividerHeight = listView.getDividerHeight();
            layoutParams.height = totalHeight + dividerHeight * (adapter.getCount() - 1);
            listView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Adds the heights of the cells at indexes 0, 3 and 6, the first cell of each row in a
     * three-column grid, so the height covers up to three rows.
     */
    private void setGridViewHeight(GridView gridView) {
        if (PatchProxy.isSupport(new Object[]{gridView}, this, changeQuickRedirect, false, 8831, new Class[]{GridView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{gridView}, this, changeQuickRedirect, false, 8831, new Class[]{GridView.class}, void.class);
            return;
        }

        ListAdapter adapter = gridView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); ++i) {
                View item = adapter.getView(i, null, gridView);
                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                if (i == 0 || i == 3 || i == 6) {
                    totalHeight += item.getMeasuredHeight();
                }
            }

            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            layoutParams.height = totalHeight + (adapter.getCount() - 1);
            gridView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Applies a like change made elsewhere, such as in the dialog, to the first item with the
     * comment's id, then refreshes all rows. Example: is_zan true turns count 5 into 6; false
     * turns it into 4, and 0 stays 0.
     */
    public void setCommentZan(CommentData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 8832, new Class[]{CommentData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 8832, new Class[]{CommentData.class}, void.class);
            return;
        }

        // Only the first matching item changes, and the loop stops there.
        for (BeanFriendCommentItem tmpData : mDataList) {
            if (tmpData.id.equals(data.cid)) {
                tmpData.is_zan = data.is_zan;

                int count = 0;
                if (!TextUtils.isEmpty(tmpData.zan_count)) {
                    try {
                        // A count that is not a number is logged and treated as 0.
                        count = Integer.valueOf(tmpData.zan_count);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (!tmpData.is_zan) {
                    if (count == 0) {
                        tmpData.zan_count = String.valueOf(count);
                    } else if (count > 0) {
                        tmpData.zan_count = String.valueOf(count - 1);
                    }
                } else {
                    tmpData.zan_count = String.valueOf(count + 1);
                }
                break;
            }
        }
        notifyDataSetChanged();
    }


    /**
     * No section labels are offered; the two indexer methods below serve only getView's header
     * logic.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Scans for the first item whose title starts with the given character code and returns its
     * position, or -1 when none match, as with section 0 from an empty title.
     */
    @Override
    public int getPositionForSection(int section) {
        if (PatchProxy.isSupport(new Object[]{section}, this, changeQuickRedirect, false, 8833, new Class[]{int.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{section}, this, changeQuickRedirect, false, 8833, new Class[]{int.class}, int.class);
        }

        for (int i = 0; i < getCount(); i++) {
            String pinyin = mDataList.get(i).title;
            if (!TextUtils.isEmpty(pinyin) && pinyin.length() > 0) {
                char firstChar = pinyin.charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the title's first character as an int, or 0 when the title is empty or
        // the list is null.
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 8834, new Class[]{int.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 8834, new Class[]{int.class}, int.class);
        }

        char firstChar = 0;
        if (mDataList != null) {
            String pinyin = mDataList.get(position).title;
            if (!TextUtils.isEmpty(pinyin) && pinyin.length() > 0) {
                firstChar = pinyin.charAt(0);
            }
        }
        return firstChar;
    }

    /**
     * Holds every view of a row, looked up once per inflated layout and stored as the row's tag
     * for reuse.
     */
    private class ViewHolder {
        final TextView tvTitle;
        final TextView tvDeleteTag;
        final View vCommentContent;
        final HeadView civAvatar;
        final TextView tvUserName;
        final CheckedTextView ctvLikeBtn;
        final TextView tvComment;
        final CommonAsyncImageView ivEmoji;
        final GridView gvPhoto;
        final TextView tvUpdateTime;
        final NoScrollListView lvSubComment;

        public ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_friend_item_comment_title);
            tvDeleteTag = (TextView) view.findViewById(R.id.tv_friend_item_comment_delete_tag);
            vCommentContent = view.findViewById(R.id.ll_friend_item_comment_content);
            civAvatar = (HeadView) view.findViewById(R.id.civ_friend_item_comment_user_avatar);
            tvUserName = (TextView) view.findViewById(R.id.tv_friend_item_comment_user_name);
            ctvLikeBtn = (CheckedTextView) view.findViewById(R.id.ctv_friend_item_comment_like_btn);
            tvComment = (TextView) view.findViewById(R.id.tv_friend_item_comment_content);
            ivEmoji = (CommonAsyncImageView) view.findViewById(R.id.iv_friend_item_comment_emoji);
            gvPhoto = (GridView) view.findViewById(R.id.gv_friend_item_comment_photo);
            tvUpdateTime = (TextView) view.findViewById(R.id.tv_friend_item_comment_update_time);
            lvSubComment = (NoScrollListView) view.findViewById(R.id.lv_friend_item_comment_sub_comment);
        }
    }

    /**
     * Null passes through; any other text is HTML-encoded so it can be placed inside markup.
     */
    private static String escapeText(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }
}
