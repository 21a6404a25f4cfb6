/*
 * Binds a list of comment items to rows of the friend_item_comment layout, treating item 0 as the
 * parent comment and every later item as a reply to it. getView inflates or reuses a row through a
 * ViewHolder, then either shows a deleted placeholder for a deleted parent or calls
 * setUndeletedView to fill the avatar, name, text, emoji, photo grid and time and to attach
 * listeners. Taps are routed to the hosting StorySubCommentActivity: the parent row switches it to
 * replying to the parent, and a reply row loads the comment box with a CommentInfo whose
 * comment_id is the value given to setParentCommentId. The list is stored by reference rather than
 * copied, so changes made to it through getList or the caller's own reference appear on the next
 * rebind.
 */
package com.bellaza.infashion.friend.adapter.story;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.activity.StorySubCommentActivity;
import com.bellaza.infashion.friend.base.FriendBaseAdapter;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment.BeanFriendCommentItem;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment.BeanFriendCommentReplyPhoto;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StorySubCommentAdapter extends FriendBaseAdapter {

    /**
     * Robust hot-patch hook read by every PatchProxy guard in this class; while it is null the
     * guards fall through to the normal method bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Item 0 is the parent comment and later items are its replies; several methods rely on this
     * order, including setUserName, which reads item 0 for every reply row.
     */
    private List<BeanFriendCommentItem> mDataList;
    private String mCurPhotoUserId = "";
    /**
     * Used as comment_id when a reply row is tapped, so replies made from any row attach to the
     * parent thread rather than to the tapped reply.
     */
    private String mParentCID = "";
    public StorySubCommentAdapter(Context context, List<BeanFriendCommentItem> dataList) {
        super(context);
        this.mContext = context;
        mDataList = dataList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setCurPhotoUserId(String userId) {
        mCurPhotoUserId = userId;
    }

    public void setParentCommentId(String id) {
        mParentCID = id;
    }
    /**
     * Returns the live backing list, not a copy.
     */
    public List<BeanFriendCommentItem> getList() {
        return mDataList;
    }

    @Override
    public int getCount() {
        // When a Robust patch is installed for this method, the call and its arguments are
        // dispatched to the patch and its result is returned instead of running the body; the same
        // guard pattern opens the other methods.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8850, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8850, new Class[0], Integer.TYPE)).intValue();
        }
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8851, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8851, new Class[]{Integer.TYPE}, Object.class);
        }
        // Delegates to List.get, so an index outside 0..size-1 throws rather than returning null;
        // null is returned only when there is no list.
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id identifies a slot and not a particular comment.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8852, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8852, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder vh = null;
        // A fresh row gets its holder and font once; recycled rows reuse the holder stored in the
        // tag and skip both steps.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.friend_item_comment, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
            applyFont(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        BeanFriendCommentItem cItem = (BeanFriendCommentItem) getItem(position);
        // Only the parent row has a deleted state; replies are always drawn as normal comments
        // whatever their is_delete flag.
        if (position == 0) {
            if(cItem.is_delete){
                vh.tvDeleteTag.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the avatar's space, so the delete tag stays
                // where the avatar would normally sit.
                vh.civAvatar.setVisibility(View.INVISIBLE);
                vh.tvUserName.setVisibility(View.GONE);
                vh.tvComment.setVisibility(View.GONE);
                vh.ivEmoji.setVisibility(View.GONE);
                vh.gvPhoto.setVisibility(View.GONE);
                vh.tvUpdateTime.setVisibility(View.GONE);
                // Clearing both listeners stops a recycled row from keeping handlers bound to an
                // earlier comment.
                vh.vCommentContent.setOnLongClickListener(null);
                vh.vCommentContent.setOnClickListener(null);
            }else{
                // The tag is reset explicitly because a recycled row may come from a deleted
                // parent where it was shown.
                vh.tvDeleteTag.setVisibility(View.GONE);
                setUndeletedView(vh, cItem, position);
            }
        } else {
            vh.tvDeleteTag.setVisibility(View.GONE);
            setUndeletedView(vh, cItem, position);
        }

        return convertView;
    }

    /**
     * Every widget is given an explicit visibility on both branches so that a recycled row never
     * keeps content from the comment it showed before.
     */
    private void setUndeletedView(final ViewHolder vh, final BeanFriendCommentItem itemData, final int position) {
        if (PatchProxy.isSupport(new Object[]{vh, itemData,new Integer(position)}, this, changeQuickRedirect, false, 8853, new Class[]{ViewHolder.class, BeanFriendCommentItem.class,Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vh, itemData,new Integer(position)}, this, changeQuickRedirect, false, 8853, new Class[]{ViewHolder.class, BeanFriendCommentItem.class,Integer.TYPE}, Void.TYPE);
            return;
        }
        if(position == 0) {
            setParentCommentLongClick(vh.vCommentContent, itemData);
        }else{
            setSubCommentLongClick(vh.vCommentContent, itemData);
        }
        // The click handler is attached for every row; what it does depends on the position
        // captured here.
        setCommentClick(vh.vCommentContent, itemData, position);

        if (!TextUtils.isEmpty(itemData.user_avatar)) {
            vh.civAvatar.setHeadIcon(itemData.user_avatar);
            // The VIP badge is applied only when an avatar URL exists, because the whole avatar is
            // hidden otherwise.
            HeadViewUtil.handleVip(vh.civAvatar, itemData.in_verified, itemData.is_talent);
            vh.civAvatar.setVisibility(View.VISIBLE);
            vh.civAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8860, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8860, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // itemData is captured by the listener, so the tap opens the profile of the
                    // comment bound when the listener was set.
                    gotoUserDetail(itemData.user_id);
                }
            });
        } else {
            vh.civAvatar.setVisibility(View.GONE);
        }

        setUserName(itemData, vh.tvUserName, position);

        if (!TextUtils.isEmpty(itemData.content)) {
            vh.tvComment.setText(itemData.content);
            vh.tvComment.setVisibility(View.VISIBLE);
        } else {
            vh.tvComment.setVisibility(View.GONE);
        }

        // Mentions take precedence: the helper rewrites the text already set above, and the view
        // is shown even when content is empty.
        if(itemData.at_users != null && itemData.at_users.size() > 0){
            PostUtils.handleContentWithAtFriends(mContext, vh.tvComment, itemData.content, itemData.at_users);
            vh.tvComment.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(itemData.content_pic)) {
            ImageLoaderHelper.loadImage(vh.ivEmoji,itemData.content_pic);
            vh.ivEmoji.setVisibility(View.VISIBLE);
        } else {
            vh.ivEmoji.setVisibility(View.GONE);
        }

        if (itemData.reply_pics != null && itemData.reply_pics.size() > 0) {
            // The reply photos are copied into a new list, so the grid adapter does not share the
            // comment's own list.
            List<BeanFriendCommentReplyPhoto> photos = new ArrayList<BeanFriendCommentReplyPhoto>();
            photos.addAll(itemData.reply_pics);
            // Three columns share the screen width less 73+38 dp of horizontal space; for example,
            // a 1080 px wide screen at density 3 leaves about 1080 - 333 = 747 px, giving cells of
            // about 249 px.
            int avaiableWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 73 + 38);
            int itemWidth = avaiableWidth / 3;
            FriendStoryCommentReplyPhotoAdapter adapter = new FriendStoryCommentReplyPhotoAdapter(mContext, photos, itemWidth);
            vh.gvPhoto.setAdapter(adapter);
            vh.gvPhoto.setVisibility(View.VISIBLE);
            // Called after the adapter is set because the height is computed by measuring that
            // adapter's cells.
            setGridViewHeight(vh.gvPhoto);
        } else {
            vh.gvPhoto.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(itemData.format_created_at)) {
            vh.tvUpdateTime.setText(itemData.format_created_at);
            vh.tvUpdateTime.setVisibility(View.VISIBLE);
        } else {
            vh.tvUpdateTime.setVisibility(View.GONE);
        }
    }

    /**
     * position is captured at bind time; the listener looks the item up again through getItem at
     * tap time instead of using itemData.
     */
    private void setCommentClick(View v, final BeanFriendCommentItem itemData, final int position) {
        if (PatchProxy.isSupport(new Object[]{v, itemData, new Integer(position)}, this, changeQuickRedirect, false, 8854, new Class[]{View.class, BeanFriendCommentItem.class,Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, itemData, new Integer(position)}, this, changeQuickRedirect, false, 8854, new Class[]{View.class, BeanFriendCommentItem.class,Integer.TYPE}, Void.TYPE);
            return;
        }
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8861, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8861, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if(position == 0){
                    // Taps do nothing unless the context is the StorySubCommentActivity, since the
                    // reply box belongs to that activity.
                    if(mContext instanceof StorySubCommentActivity) {
                        ((StorySubCommentActivity) mContext).setReplyToParentComment();
                    }
                }else if(position > 0) {
                    BeanFriendCommentItem curItem = (BeanFriendCommentItem) getItem(position);
                    if(curItem != null){
                        CommentInfo info = new CommentInfo();
                        info.photo_id = curItem.photo_id;
                        info.comment_id = mParentCID;
                        info.user_name = curItem.user_name;
                        info.user_id = curItem.user_id;
                        info.sid = curItem.story_id;
                        info.gid = curItem.group_id;
                        if(mContext instanceof StorySubCommentActivity) {
                            ((StorySubCommentActivity) mContext).mCommentBox.setCurType(1);
                            ((StorySubCommentActivity) mContext).mCommentBox.setCurCommentInfo(info,true);
                            ((StorySubCommentActivity) mContext).mCommentBox.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * The parent and reply rows get separate long-press setters; both listeners currently return
     * false, so the long press is reported as not handled.
     */
    private void setParentCommentLongClick(View v, final BeanFriendCommentItem itemData) {
        if (PatchProxy.isSupport(new Object[]{v, itemData}, this, changeQuickRedirect, false, 8855, new Class[]{View.class, BeanFriendCommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, itemData}, this, changeQuickRedirect, false, 8855, new Class[]{View.class, BeanFriendCommentItem.class}, Void.TYPE);
            return;
        }
        v.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    private void setSubCommentLongClick(View v, final BeanFriendCommentItem itemData) {
        if (PatchProxy.isSupport(new Object[]{v, itemData}, this, changeQuickRedirect, false, 8856, new Class[]{View.class, BeanFriendCommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, itemData}, this, changeQuickRedirect, false, 8856, new Class[]{View.class, BeanFriendCommentItem.class}, Void.TYPE);
            return;
        }
        v.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    private void gotoUserDetail(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 8857, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 8857, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // An empty or null user id opens nothing, which covers comments with no author id.
        if (!TextUtils.isEmpty(userId)) {
            LauncherFacade.DIARY.launchDiary(mContext,userId);
        }
    }

    /**
     * Fixes the grid's height to its content, letting every photo row show inside the list row
     * without the grid scrolling on its own.
     */
    private void setGridViewHeight(GridView gridView) {
        if (PatchProxy.isSupport(new Object[]{gridView}, this, changeQuickRedirect, false, 8858, new Class[]{GridView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gridView}, this, changeQuickRedirect, false, 8858, new Class[]{GridView.class}, Void.TYPE);
            return;
        }
        ListAdapter adapter = gridView.getAdapter();
        if (adapter != null) {
            int childCount = adapter.getCount();
            int total = 0;
            for (int i = 0; i < childCount; i++) {
                // Each cell is created and measured with both measure specs at 0, which means
                // UNSPECIFIED, so the cell reports its natural height for the itemWidth its
                // adapter was given.
                View view = adapter.getView(i, null, gridView);
                view.measure(0, 0);

                // only the first item of each three-column row adds to the height
                if (i == 0 || i == 3 || i == 6) {
                    total += view.getMeasuredHeight();
                }
            }

            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            // Only indices 0, 3 and 6 are counted, so at most three rows contribute and a grid
            // with more than nine photos still gets three rows of height. One pixel per cell
            // beyond the first is added; for example, five photos with 249 px cells give 249 + 249
            // + 4 = 502 px.
            layoutParams.height = total + (adapter.getCount() - 1);
            gridView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Caches the row's child views once per inflated row so rebinding does not repeat the
     * findViewById lookups.
     */
    private class ViewHolder {
        final TextView tvDeleteTag;
        final View vCommentContent;
        final HeadView civAvatar;
        final TextView tvUserName;
        final TextView tvComment;
        final CommonAsyncImageView ivEmoji;
        final GridView gvPhoto;
        final TextView tvUpdateTime;

        public ViewHolder(View v) {
            tvDeleteTag = (TextView) v.findViewById(R.id.tv_friend_item_comment_delete_tag);
            // Both click listeners and the parent's delete-state reset act on this content
            // container rather than on the whole row.
            vCommentContent = v.findViewById(R.id.ll_friend_item_comment_content);
            civAvatar = (HeadView) v.findViewById(R.id.civ_friend_item_comment_user_avatar);
            tvUserName = (TextView) v.findViewById(R.id.tv_friend_item_comment_user_name);
            tvComment = (TextView) v.findViewById(R.id.tv_friend_item_comment_content);
            ivEmoji = (CommonAsyncImageView) v.findViewById(R.id.iv_friend_item_comment_emoji);
            gvPhoto = (GridView) v.findViewById(R.id.gv_friend_item_comment_photo);
            tvUpdateTime = (TextView) v.findViewById(R.id.tv_friend_item_comment_update_time);
        }
    }

    /**
     * Builds the name line, showing either the author alone or the author and the replied-to user
     * through the friend_sub_comment_name_1 format with two arguments.
     */
    private void setUserName(BeanFriendCommentItem comment, TextView tv, int position){
        if (PatchProxy.isSupport(new Object[]{comment, tv, new Integer(position)}, this, changeQuickRedirect, false, 8859, new Class[]{BeanFriendCommentItem.class, TextView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment, tv, new Integer(position)}, this, changeQuickRedirect, false, 8859, new Class[]{BeanFriendCommentItem.class, TextView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if(comment == null || tv == null){
            return;
        }
        // For the parent, a re_user_id of "0" is treated like an empty one and shows only the
        // author.
        if(position == 0){
            if(!TextUtils.isEmpty(comment.re_user_id) && !"0".equals(comment.re_user_id)){
                String userName = AliasUtil.getAliasName(comment.user_id, comment.user_name);
                String reUserName = AliasUtil.getAliasName(comment.re_user_id, comment.re_user_name);
                tv.setText(Html.fromHtml(String.format(mContext.getString(R.string.friend_sub_comment_name_1), escapeText(userName), escapeText(reUserName))));
            }else {
                tv.setText(AliasUtil.getAliasName(comment.user_id, comment.user_name));
            }
        } else {
            // Reply rows read the author of item 0, so the list must hold the parent at index 0
            // whenever a reply is bound.
            String parentUserId = ((BeanFriendCommentItem) getItem(0)).user_id;
            // Reply rows show the two-name form whenever both ids are present, with no check for
            // the value "0".
            if(!TextUtils.isEmpty(comment.re_user_id) && !TextUtils.isEmpty(parentUserId)){
                String userName = AliasUtil.getAliasName(comment.user_id, comment.user_name);
                String reUserName = AliasUtil.getAliasName(comment.re_user_id, comment.re_user_name);
                tv.setText(Html.fromHtml(String.format(mContext.getString(R.string.friend_sub_comment_name_1), escapeText(userName), escapeText(reUserName))));
            }else {
                tv.setText(AliasUtil.getAliasName(comment.user_id, comment.user_name));
            }
        }
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * Names are HTML-encoded before going into the format string, so characters such as < or & in
     * a name show as text under Html.fromHtml instead of being read as markup; null passes through
     * unchanged.
     */
    private static String escapeText(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }
}
