/*
 * Binds a list of story comments to reusable list rows. Each row shows a section title, author,
 * text, pictures, time, node thumbnail and nested replies. getView reuses rows through a
 * ViewHolder kept in the view tag. A deleted comment collapses to its delete tag and replies; any
 * other comment goes through setUndeletedView, which calls setContent, setLikeButtonDialog and
 * setSubComment. Taps on a row, its text, its content block or any reply all go to the one
 * CommentClickedListener, while the like button opens a comment dialog. The constructor's list is
 * held by reference, and most methods first ask PatchProxy, by numeric id, whether to dispatch
 * elsewhere and return that result instead.
 */
package com.bellaza.infashion.story.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.dialog.StoryDetailCommentLongClickDialog;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.GlideHelper;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.view.NoScrollListView;
import com.bellaza.infashion.lib.widget.comment.PhotoDetailCommentLongClickDialog;
import com.bellaza.infashion.story.StoryConstants;
import com.bellaza.infashion.story.adapter.base.StoryBaseAdapter;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Also a SectionIndexer, where a section is the first character of a comment's title. getView uses
 * it to show the title only on the first row of each section.
 */
public class StoryDetailCommentAdapter extends StoryBaseAdapter implements SectionIndexer{
    /**
     * Consulted by PatchProxy.isSupport at the top of most methods. When a method's id is
     * supported, PatchProxy.accessDispatch's result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LayoutInflater mLayoutInflater;
    /**
     * Stored by reference from the constructor and returned as is by getList. Like toggles and
     * setCommentZan write into these items directly. A null list makes getCount return 0.
     */
    private List<BeanBaseFriendComment.BeanFriendCommentItem> mDataList;
    private Context mContext;
    /**
     * Story owner's id, passed to every CommentClickedListener call and compared with the
     * logged-in id to set photoIsMine. The empty default makes that comparison false until
     * setStoryUserId is called.
     */
    private String mStoryUserId = "";
    /**
     * Passed to the node detail screen together with the story owner id and a comment's group_id.
     */
    private String mStoryId = "";
    /**
     * Called with no null check from several click handlers, so setCommentClickListener must run
     * before any row can be tapped.
     */
    private CommentClickedListener mCommentClickListener;
    /**
     * False by default, so section titles stay hidden until setShowTitle(true) is called.
     */
    private boolean mShowTitle;
    // 注明来源
    private String mFrom = "";

    /**
     * Keeps the list reference without copying it. The inflater is created once and reused for
     * every new row.
     */
    public StoryDetailCommentAdapter(Context context, List<BeanBaseFriendComment.BeanFriendCommentItem> dataList){
        super(context);
        mContext = context;
        mDataList = dataList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setStoryId(String storyId){
        mStoryId = storyId;
    }

    public void setStoryUserId(String userId){
        mStoryUserId = userId;
    }
    public void setFrom(String from){
        mFrom = from;
    }
    /**
     * Returns the same list the adapter binds from, so changes made through it show after the next
     * notifyDataSetChanged.
     */
    public List<BeanBaseFriendComment.BeanFriendCommentItem> getList(){
        return mDataList;
    }

    public void setShowTitle(boolean showTitle){
        mShowTitle = showTitle;
    }

    @Override
    public int getCount(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20220, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20220, new Class[0], Integer.TYPE)).intValue();
        }
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position){
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20221, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20221, new Class[]{Integer.TYPE}, Object.class);
        }
        // Position must lie in 0..getCount()-1; List.get throws outside that range.
        return mDataList != null ? mDataList.get(position) : null;
    }

    /**
     * The id is just the position, so it changes when items are inserted or removed.
     */
    @Override
    public long getItemId(int position){
        return position;
    }

    /**
     * Reuses convertView when given, then binds the title, the deleted or normal body, the
     * dividers and the replies. Every visibility is set on each pass, because a recycled row still
     * carries the last comment's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 20222, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 20222, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder viewHolder = null;
        // A new row is inflated without attaching it to the parent. applyFont runs only here, once
        // per inflated view, not on each rebind.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.story_item_comment, parent, false);
            ViewHolder v = new ViewHolder(convertView);
            viewHolder = v;
            applyFont(convertView);
            // The holder is stored in the tag so that recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);

        } else {    //有convertView,按常规方式进行复用
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Cast back from getItem, so this is the same object stored in mDataList.
        final BeanBaseFriendComment.BeanFriendCommentItem data = (BeanBaseFriendComment.BeanFriendCommentItem)getItem(position);

        // The whole row forwards the tap to the listener with the story owner's id and this
        // comment.
        viewHolder.vContent.setOnClickListener(new View.OnClickListener(){
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view){
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 20236, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 20236, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mCommentClickListener.clickedComment(mStoryUserId, data);
            }


        });

        // Section is the title's first character as an int. For example, title "hot" gives 104. An
        // empty title gives 0; getPositionForSection(0) then skips every empty title, usually
        // returns -1, and so the title stays hidden.
        int section = getSectionForPosition(position);
        // The text is set even when the title will be hidden, so it is always current for the
        // bound comment.
        setRealTitle(viewHolder.tvTitle, data.title);
        // Only the first row whose title starts with this character shows the header. If two
        // titles begin with the same character, only the first row of both shows one.
        if(  position == getPositionForSection(section)){
            viewHolder.tvTitle.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);
        }else{
            viewHolder.tvTitle.setVisibility(View.GONE);
        }
        // A deleted comment hides every content view. The avatar is set INVISIBLE instead of GONE,
        // so it still takes its space and the layout stays aligned.
        if(data.is_delete){
            viewHolder.tvDeleteTag.setVisibility(View.VISIBLE);
            viewHolder.civAvatar.setVisibility(View.INVISIBLE);
            viewHolder.tvUserName.setVisibility(View.GONE);
            viewHolder.ctvLikeBtn.setVisibility(View.GONE);
            viewHolder.tvComment.setVisibility(View.GONE);
            viewHolder.ivEmoji.setVisibility(View.GONE);
            viewHolder.gvPhoto.setVisibility(View.GONE);
            viewHolder.tvUpdateTime.setVisibility(View.GONE);
            viewHolder.ivNode.setVisibility(View.GONE);
            // Replies are bound only when some exist. Otherwise the sub comment list is hidden.
            if(data.comment_items != null && data.comment_items.size() > 0){
                setSubComment(viewHolder, data);
            }else{
                viewHolder.lvSubComment.setVisibility(View.GONE);
            }
        }else{
            // A live comment hides the delete tag, since a recycled row may have shown it.
            viewHolder.tvDeleteTag.setVisibility(View.GONE);
            setUndeletedView(viewHolder, data, position);

            // The last row swaps its normal divider for lastDivider. The divider stays INVISIBLE,
            // so it still takes space.
            if(position == getCount() - 1){
                viewHolder.divider.setVisibility(View.INVISIBLE);
                viewHolder.lastDivider.setVisibility(View.VISIBLE);
            }else{
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.lastDivider.setVisibility(View.GONE);
            }
            // setSubComment itself hides the reply list when there are no replies, so no check is
            // needed here.
            setSubComment(viewHolder, data);
        }

        return convertView;
    }

    /**
     * Fills every view of a live comment and wires its click targets. Each view is either filled
     * and shown, or hidden, depending on whether its field is empty.
     */
    private void setUndeletedView(final ViewHolder viewHolder, final BeanBaseFriendComment.BeanFriendCommentItem data, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, data, new Integer(position)}, this, changeQuickRedirect, false, 20223, new Class[]{ViewHolder.class, BeanBaseFriendComment.BeanFriendCommentItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, data, new Integer(position)}, this, changeQuickRedirect, false, 20223, new Class[]{ViewHolder.class, BeanBaseFriendComment.BeanFriendCommentItem.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Sets up the click and long-press handlers of the content block. setContent does no
        // binding of text.
        setContent(viewHolder.vCommentContent, data);
        // The avatar and its tap to the author's profile appear only when an avatar URL exists.
        // Otherwise the avatar is INVISIBLE and keeps its space.
        if(!TextUtils.isEmpty(data.user_avatar)){
            GlideHelper.loadImageWithoutAnimate(mContext, data.user_avatar, viewHolder.civAvatar, R.drawable.bussiness_default_avatar);
            viewHolder.civAvatar.setVisibility(View.VISIBLE);
            viewHolder.civAvatar.setOnClickListener(new View.OnClickListener(){
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v){
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20239, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20239, new Class[]{View.class}, Void.TYPE);
                    } else {
                        gotoUserDetail(data.user_id);
                    }
                }
            });
        }else{
            viewHolder.civAvatar.setVisibility(View.INVISIBLE);
        }
        if(!TextUtils.isEmpty(data.user_name)){
            // An empty re_user_id or "0" means the comment is not a reply. Otherwise the string
            // resource is filled with both alias names, escaped, and parsed as HTML.
            if(TextUtils.isEmpty(data.re_user_id) || "0".equals(data.re_user_id)){
                String userName = AliasUtil.getAliasName(data.user_id, data.user_name);
                viewHolder.tvUserName.setText(userName);
            }else{
                String userName1 = AliasUtil.getAliasName(data.user_id, data.user_name);
                String userName2 = AliasUtil.getAliasName(data.re_user_id, data.re_user_name);
                // The names are HTML-escaped before formatting. A name containing '<' or '&' then
                // shows as literal text when Html.fromHtml parses the result, and is not read as
                // markup.
                String contentText = String.format(mContext.getString(R.string.story_sub_comment_name_1), escapeText(userName1), escapeText(userName2));

                viewHolder.tvUserName.setText(Html.fromHtml(contentText));

            }
            // The tag is reset on every bind, so the listener reads the comment now shown in this
            // recycled row, not an earlier one.
            viewHolder.tvUserName.setTag(data);
            viewHolder.tvUserName.setOnClickListener(new View.OnClickListener(){
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v){
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20240, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20240, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    BeanBaseFriendComment.BeanFriendCommentItem data = (BeanBaseFriendComment.BeanFriendCommentItem)v.getTag();
                    gotoUserDetail(data.user_id);
                }
            });
            viewHolder.tvUserName.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvUserName.setVisibility(View.GONE);
        }

        // The like button is always shown and opens the comment dialog; no like count is shown.
        setLikeButtonDialog(data, viewHolder.ctvLikeBtn);

        // Plain text is set first. The at_users step below may replace it with formatted text.
        if(!TextUtils.isEmpty(data.content)){
            viewHolder.tvComment.setText(data.content);
            viewHolder.tvComment.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvComment.setVisibility(View.GONE);
        }
        // Tapping the text does the same as tapping the row: the listener gets the story owner id
        // and this comment.
        viewHolder.tvComment.setOnClickListener(new View.OnClickListener(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v){
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20241, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20241, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mCommentClickListener.clickedComment(mStoryUserId, data);
            }
        });
        viewHolder.tvComment.setOnLongClickListener(new View.OnLongClickListener(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View arg0){
                if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 20242, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 20242, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                // 长按评论时模拟点击点赞按钮
                viewHolder.ctvLikeBtn.performClick();
                // Returning true consumes the long press, so the click listener on tvComment does
                // not run when the finger lifts.
                return true;
            }
        });

        // With mentioned users, PostUtils re-renders the content into tvComment and the view is
        // forced visible, even if the plain content above was empty and hid it.
        if(data.at_users != null && data.at_users.size() > 0){
            PostUtils.handleContentWithAtFriends(mContext, viewHolder.tvComment, data.content, data.at_users);
            viewHolder.tvComment.setVisibility(View.VISIBLE);
        }
        // content_pic is loaded fitCenter into the emoji view and hidden when empty.
        if(!TextUtils.isEmpty(data.content_pic)){
            GlideApp.with(mContext).load(data.content_pic).fitCenter().into(viewHolder.ivEmoji);
            viewHolder.ivEmoji.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivEmoji.setVisibility(View.GONE);
        }
        // The reply pictures are copied into a new list, so the grid adapter does not hold the
        // comment's own list.
        if(data.reply_pics != null && data.reply_pics.size() > 0){
            List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> images = new ArrayList<BeanBaseFriendComment.BeanFriendCommentReplyPhoto>();
            images.addAll(data.reply_pics);
            int addWidth = 111 ;
            // Each cell gets a third of the screen width minus 111 dp. For example, at 1080 px
            // wide, if dip2px gives 333 px for 111 dp, the width is 747 and each cell 249 px.
            int realWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, addWidth);
            int gifWidth = realWidth / 3;
            StoryCommentReplyPhotoAdapter photoAdapter = new StoryCommentReplyPhotoAdapter(mContext, images, gifWidth);
            viewHolder.gvPhoto.setAdapter(photoAdapter);
            viewHolder.gvPhoto.setVisibility(View.VISIBLE);
            // The height is set after the adapter, because setGridViewHeight measures cells
            // through the adapter.
            setGridViewHeight(viewHolder.gvPhoto);
        }else{
            viewHolder.gvPhoto.setVisibility(View.GONE);
        }
        // created_at is shown as received, with no formatting.
        if(!TextUtils.isEmpty(data.created_at)){
            viewHolder.tvUpdateTime.setText(data.created_at);
            viewHolder.tvUpdateTime.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvUpdateTime.setVisibility(View.GONE);
        }

        // With no node image the drawable is cleared, so a recycled row does not show the old
        // picture. INVISIBLE keeps the thumbnail's space.
        if(TextUtils.isEmpty(data.first_image_url)){
            viewHolder.ivNode.setImageDrawable(null);
            viewHolder.ivNode.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.ivNode.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).load(data.first_image_url).centerCrop().into(viewHolder.ivNode);
            viewHolder.ivNode.setOnClickListener(new View.OnClickListener(){
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view){
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 20243, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 20243, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Opens the node detail for this story and the comment's group_id.
                    LauncherFacade.DIARY.launchStoryNodeDetail(mContext, mStoryUserId, mStoryId, data.group_id);
                }
            });
        }
    }

    /**
     * Wires the comment's content block. A tap forwards to the comment listener just like the row
     * and the text.
     */
    private void setContent(View vCommentContent, final BeanBaseFriendComment.BeanFriendCommentItem data){
        if (PatchProxy.isSupport(new Object[]{vCommentContent, data}, this, changeQuickRedirect, false, 20224, new Class[]{View.class, BeanBaseFriendComment.BeanFriendCommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vCommentContent, data}, this, changeQuickRedirect, false, 20224, new Class[]{View.class, BeanBaseFriendComment.BeanFriendCommentItem.class}, Void.TYPE);
            return;
        }
        vCommentContent.setOnLongClickListener(new View.OnLongClickListener(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v){
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20244, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20244, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                PhotoDetailCommentLongClickDialog.CommentData commentData = new PhotoDetailCommentLongClickDialog.CommentData();
                commentData.pid = data.photo_id;
                commentData.cid = data.id;
                commentData.content = data.content;
                commentData.commentUserid = data.user_id;
                commentData.is_zan = data.is_zan;
                commentData.zan_count = data.zan_count;

                if(!TextUtils.isEmpty(mStoryUserId) && mStoryUserId.equals(LoginPrefs.getInstance(mContext).getLoginData().id)){
                    commentData.photoIsMine = true;
                }else{
                    commentData.photoIsMine = false;
                }

                if(!TextUtils.isEmpty(data.user_id) && data.user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)){
                    commentData.commentIsMine = true;
                }else{
                    commentData.commentIsMine = false;
                }

                return false;
            }
        });

        vCommentContent.setOnClickListener(new View.OnClickListener(){
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v){
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20245, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20245, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mCommentClickListener.clickedComment(mStoryUserId, data);
            }
        });
    }

    /**
     * Opens the "diary/other" route with the user id and mFrom as "from". An empty id does
     * nothing.
     */
    private void gotoUserDetail(String userId){
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 20225, new Class[]{String.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 20225, new Class[]{String.class }, Void.TYPE);
            return;
        }
        if(!TextUtils.isEmpty(userId)){
            Router.buildParams().withString("uid", userId).withString("from",mFrom).toActivity(mContext, "diary/other");
        }
    }

    /**
     * Builds a nested adapter for the comment's replies and sizes the non-scrolling list to fit
     * all of them.
     */
    private void setSubComment(final ViewHolder viewHolder, final BeanBaseFriendComment.BeanFriendCommentItem data){
        if (PatchProxy.isSupport(new Object[]{viewHolder, data}, this, changeQuickRedirect, false, 20226, new Class[]{ViewHolder.class, BeanBaseFriendComment.BeanFriendCommentItem.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, data}, this, changeQuickRedirect, false, 20226, new Class[]{ViewHolder.class, BeanBaseFriendComment.BeanFriendCommentItem.class }, Void.TYPE);
            return;
        }
        if(data.comment_items != null && data.comment_items.size() > 0){
            // The replies are copied, so the hint row inserted below never enters
            // data.comment_items.
            List<BeanBaseFriendComment.BeanFriendSubComment> subComments = new ArrayList<BeanBaseFriendComment.BeanFriendSubComment>();
            subComments.addAll(data.comment_items);
            if(!TextUtils.isEmpty(data.reply_count)){
                // reply_count must be a decimal integer, since Integer.valueOf throws on anything
                // else.
                int all = Integer.valueOf(data.reply_count);
                // Past four replies, a hint row with the hidden count is inserted at index 2, and
                // only if more than two replies were received. For example, reply_count "7" with
                // three received gives a, b, hint(3), c; with two received, no hint is added.
                if(all > 4){
                    int remainder = all - 4;
                    BeanBaseFriendComment.BeanFriendSubComment remainderCommentItem = new BeanBaseFriendComment.BeanFriendSubComment();
                    remainderCommentItem.content = String.format(mContext.getString(R.string.story_sub_comment_reply_hint), "" + remainder);
                    if(subComments.size() > 2){
                        subComments.add(2, remainderCommentItem);
                    }
                }
            }
           
            // Every row, the hint row included, gets the parent's topic_id.
            for(BeanBaseFriendComment.BeanFriendSubComment subComment : subComments){
                subComment.topic_id = data.topic_id;
            }
            // The parent comment is also passed to the nested adapter, along with the story owner
            // id set next.
            StoryPhotoDetailSubCommentAdapter adapter = new StoryPhotoDetailSubCommentAdapter(mContext, subComments, data);
            adapter.setCurPhotoUserId(mStoryUserId);
            // A tap on any reply, the hint included, reports the parent comment, not the reply.
            adapter.setOnSubCommentClickListener(new StoryPhotoDetailSubCommentAdapter.OnSubCommentClickListener(){
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void OnSubCommentClick(BeanBaseFriendComment.BeanFriendSubComment subComment){
                    if (PatchProxy.isSupport(new Object[]{subComment}, this, changeQuickRedirect, false, 20246, new Class[]{BeanBaseFriendComment.BeanFriendSubComment.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{subComment}, this, changeQuickRedirect, false, 20246, new Class[]{BeanBaseFriendComment.BeanFriendSubComment.class}, Void.TYPE);
                        return;
                    }
                    mCommentClickListener.clickedComment(mStoryUserId, data);
                }
            });
            viewHolder.lvSubComment.setAdapter(adapter);
            viewHolder.lvSubComment.setVisibility(View.VISIBLE);
        }else{
            viewHolder.lvSubComment.setVisibility(View.GONE);
        }
        // Runs in both branches. For a hidden list it measures whatever adapter the list holds.
        setSubCommentListViewHeight(viewHolder.lvSubComment);
    }

    /**
     * Shows the like button and makes it open the comment dialog for this item, filled with its
     * ids and its ownership flags.
     */
    private void setLikeButtonDialog(final BeanBaseFriendComment.BeanFriendCommentItem item, CheckedTextView ctvLikeBtn){

        if (PatchProxy.isSupport(new Object[]{item,ctvLikeBtn}, this, changeQuickRedirect, false, 20227, new Class[]{BeanBaseFriendComment.BeanFriendCommentItem.class, CheckedTextView.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item,ctvLikeBtn}, this, changeQuickRedirect, false, 20227, new Class[]{BeanBaseFriendComment.BeanFriendCommentItem.class, CheckedTextView.class }, Void.TYPE);
            return;
        }
        // A null item or button leaves the button as it was.
        if (item == null || ctvLikeBtn == null) {
            return;
        }
        ctvLikeBtn.setVisibility(View.VISIBLE);
        ctvLikeBtn.setOnClickListener(new View.OnClickListener(){
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v){
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20237, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20237, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The dialog data is built fresh on every tap, so it reflects the item's current
                // is_zan and content.
                StoryDetailCommentLongClickDialog.CommentData data = new StoryDetailCommentLongClickDialog.CommentData();
                data.pid = item.photo_id;
                data.cid = item.id;
                data.content = item.content;
                data.commentUserid = item.user_id;
                data.is_zan = item.is_zan;
                data.gid = item.group_id;
                data.sid = item.story_id;
                data.uid = mStoryUserId;

                // photoIsMine is true only when the story owner id is set and equals the logged-in
                // user's id.
                if(!TextUtils.isEmpty(mStoryUserId) && mStoryUserId.equals(LoginPrefs.getInstance(mContext).getLoginData().id)){
                    data.photoIsMine = true;
                }else{
                    data.photoIsMine = false;
                }

                // commentIsMine is true only when the comment author id equals the logged-in
                // user's id.
                if(!TextUtils.isEmpty(item.user_id) && item.user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)){
                    data.commentIsMine = true;
                }else{
                    data.commentIsMine = false;
                }

                ShowSthUtil.showStoryLongClickDialog(mContext, data);
            }
        });
    }

    /**
     * Shows the like count and toggles the like locally on tap, then sends the change to the
     * server. An empty zan_count hides the button and attaches no listener.
     */
    private void setLikeButton(final BeanBaseFriendComment.BeanFriendCommentItem item, CheckedTextView ctvLikeBtn){

        if (PatchProxy.isSupport(new Object[]{item,ctvLikeBtn }, this, changeQuickRedirect, false, 20228, new Class[]{BeanBaseFriendComment.BeanFriendCommentItem.class, CheckedTextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item,ctvLikeBtn }, this, changeQuickRedirect, false, 20228, new Class[]{BeanBaseFriendComment.BeanFriendCommentItem.class, CheckedTextView.class}, Void.TYPE);
            return;
        }
        if (item == null || ctvLikeBtn == null) {
            return;
        }
        // 没有点赞数时隐藏按钮
        if(!TextUtils.isEmpty(item.zan_count)){
            ctvLikeBtn.setText(item.zan_count);
            ctvLikeBtn.setVisibility(View.VISIBLE);
            // The check state mirrors is_zan. The item goes in the tag, so the listener reads the
            // comment currently bound.
            ctvLikeBtn.setChecked(item.is_zan);
            ctvLikeBtn.setTag(item);
        }else{
            ctvLikeBtn.setVisibility(View.GONE);
            return;
        }

        ctvLikeBtn.setOnClickListener(new View.OnClickListener()
        {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v){
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20238, new Class[]{View.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20238, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The check mark flips at once, before the counts are updated or the request is
                // sent.
                CheckedTextView innerView = (CheckedTextView)v;
                boolean reverseLike = !innerView.isChecked();
                innerView.setChecked(reverseLike);
                BeanBaseFriendComment.BeanFriendCommentItem innerItem = (BeanBaseFriendComment.BeanFriendCommentItem)v.getTag();
                if(innerItem != null){
                    int zan;
                    // A missing or non-numeric count is treated as 0. For example, "12" gives 12,
                    // while "" or "abc" gives 0.
                    if (!TextUtils.isEmpty(innerItem.zan_count)) {
                        try {
                            zan = Integer.valueOf(innerItem.zan_count);
                        } catch (NumberFormatException e) {
                            zan = 0;
                            e.printStackTrace();
                        }
                    } else {
                        zan = 0;
                    }
                    // Unliking lowers the count by one but never below zero. For example, 5
                    // becomes "4", and 0 stays "0". The request sends action "cancel".
                    if(innerItem.is_zan){
                        if(zan == 0){
                            innerItem.zan_count = String.valueOf(zan);
                        }else if(zan > 0){
                            innerItem.zan_count = String.valueOf(--zan);
                        }
                        innerItem.is_zan = false;
                        commentLikeTask(innerItem.id, innerItem.photo_id, "cancel", innerItem.user_id);
                    }else{
                        // Liking records the statistics event, raises the count by one (4 becomes
                        // "5") and sends action "zan".
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_pic_commentzan);
                        StatisticsUtil.post(mContext, R.string.um_pic_commentzan);
                        innerItem.zan_count = String.valueOf(++zan);
                        innerItem.is_zan = true;
                        commentLikeTask(innerItem.id, innerItem.photo_id, "zan", innerItem.user_id);
                    }

                    // Every list entry with the same id gets the new state, covering a comment
                    // that appears under both titles. Each item's id must be non-null.
                    for (BeanBaseFriendComment.BeanFriendCommentItem item : mDataList) {
                        if (item.id.equals(innerItem.id)) {
                            item.is_zan = innerItem.is_zan;
                            item.zan_count = innerItem.zan_count;
                        }
                    }
                    // Rebinds all rows, so the button text and check mark come again from the
                    // updated items.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sends one request to "client/comment/zan" on StoryConstants.Link.HOST. Empty arguments are
     * left out rather than sent blank.
     */
    private void commentLikeTask(String commentId, String photoId, String action, String storyUserId){

        if (PatchProxy.isSupport(new Object[]{commentId, photoId,action,storyUserId}, this, changeQuickRedirect, false, 20229, new Class[]{String.class, String.class,String.class,String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentId, photoId, action, storyUserId}, this, changeQuickRedirect, false, 20229, new Class[]{String.class, String.class,String.class,String.class}, Void.TYPE);
            return;
        }
        // The second constructor argument is passed as 0 and not used anywhere else here.
        HttpLauncher launcher = new HttpLauncher(mContext, 0, StoryConstants.Link.HOST, "client/comment/zan");
        if(!TextUtils.isEmpty(commentId))
            launcher.putParam("cid",commentId);
        if(!TextUtils.isEmpty(photoId))
            launcher.putParam("pid", photoId);
        if(!TextUtils.isEmpty(storyUserId))
            launcher.putParam("uid",storyUserId);
        if(!TextUtils.isEmpty(action)){
            launcher.putParam("action", action);
        }

        launcher.excute();
    }

    /**
     * Maps the server title key to a shown label. "hot" gets red text with icons on both sides,
     * "latest" gets grey text with a left icon, and any other value gets empty text.
     */
    private void setRealTitle(TextView tvTitle, String title){
        if (PatchProxy.isSupport(new Object[]{tvTitle, title}, this, changeQuickRedirect, false, 20230, new Class[]{TextView.class, String.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tvTitle, title}, this, changeQuickRedirect, false, 20230, new Class[]{TextView.class, String.class }, Void.TYPE);
            return;
        }
        // Any other key, null included, leaves only empty text. The color and icons from the last
        // binding of a recycled row are kept.
        String showTitle = "";
        if(!TextUtils.isEmpty(title)){
            if("hot".equals(title)){
                showTitle = mContext.getString(R.string.story_photo_detail_hot_comment);
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.rcolor_ec584d_100));
                Drawable leftIcon = mContext.getResources().getDrawable(R.drawable.story_photo_detail_hot_comment_left_icon);
                // setCompoundDrawables draws with the drawable's bounds, so the bounds are set to
                // the minimum size first; without them the icons would have no size.
                leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(), leftIcon.getMinimumHeight());
                Drawable rightIcon = mContext.getResources().getDrawable(R.drawable.story_photo_detail_hot_comment_right_icon);
                rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
                tvTitle.setCompoundDrawables(leftIcon, null, rightIcon, null);
            }else if("latest".equals(title)){
                showTitle = mContext.getString(R.string.story_photo_detail_latest_comment);
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.rcolor_5f5f5f_100));
                Drawable leftIcon = mContext.getResources().getDrawable(R.drawable.story_photo_detail_other_comment_left_icon);
                leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(), leftIcon.getMinimumHeight());
                tvTitle.setCompoundDrawables(leftIcon, null, null, null);
            }
        }
        tvTitle.setText(showTitle);
    }

    // 设置subcomment  listview 的显示高度
    private void setSubCommentListViewHeight(NoScrollListView subCommentListView){

        if (PatchProxy.isSupport(new Object[]{subCommentListView }, this, changeQuickRedirect, false, 20231, new Class[]{NoScrollListView.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{subCommentListView }, this, changeQuickRedirect, false, 20231, new Class[]{NoScrollListView.class }, Void.TYPE);
            return;
        }
        // A row count of 0 or a null adapter leaves the height as it was.
        ListAdapter listAdapter = subCommentListView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            // Each row is built fresh and measured with no size limit, so the sum is each row's
            // natural height.
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, subCommentListView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = subCommentListView.getLayoutParams();
            int dividerHeight = subCommentListView.getDividerHeight();
            // Rows plus the dividers between them. For example, three rows of 40 px with a 2 px
            // divider give 120 + 2 × 2 = 124 px.
            params.height = totalHeight + (dividerHeight * (listAdapter.getCount() - 1));
            subCommentListView.setLayoutParams(params);
        }
    }

    // 按每行第一张图累加行高，设置评论图GridView的高度
    private void setGridViewHeight(GridView gridView){
        if (PatchProxy.isSupport(new Object[]{gridView }, this, changeQuickRedirect, false, 20232, new Class[]{GridView.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gridView }, this, changeQuickRedirect, false, 20232, new Class[]{GridView.class }, Void.TYPE);
            return;
        }
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, gridView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Only items 0, 3 and 6 add height, so at most three rows are counted. For
                // example, five photos of 100 px add items 0 and 3 for 200 px.
                if(i == 0 || i == 3 || i == 6){
                    totalHeight += listItem.getMeasuredHeight();
                }
            }

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // Adds one pixel per item after the first. The five-photo example becomes 200 + 4 =
            // 204 px.
            params.height = totalHeight + (listAdapter.getCount() - 1);
            gridView.setLayoutParams(params);
        }
    }

    /**
     * Copies the like state from a dialog result into every list item whose id equals cid, then
     * rebinds all rows.
     */
    public void setCommentZan(PhotoDetailCommentLongClickDialog.CommentData commentDataInner){

        if (PatchProxy.isSupport(new Object[]{commentDataInner }, this, changeQuickRedirect, false, 20233, new Class[]{PhotoDetailCommentLongClickDialog.CommentData.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentDataInner }, this, changeQuickRedirect, false, 20233, new Class[]{PhotoDetailCommentLongClickDialog.CommentData.class }, Void.TYPE);
            return;
        }
        for (BeanBaseFriendComment.BeanFriendCommentItem item : mDataList) {
            // Each item's id must be non-null. Duplicate ids are all updated.
            if (item.id.equals(commentDataInner.cid)) {
                item.is_zan = commentDataInner.is_zan;
                item.zan_count = commentDataInner.zan_count;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        // No section objects are offered; sections exist only as the title character codes.
        return null;
    }

    // 获取字母索引的位置
    @Override
    public int getPositionForSection(int section) {
        if (PatchProxy.isSupport(new Object[]{section }, this, changeQuickRedirect, false, 20234, new Class[]{Integer.TYPE }, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{section }, this, changeQuickRedirect, false, 20234, new Class[]{Integer.TYPE }, Integer.TYPE);
        }


        // A linear scan returns the first row whose title starts with the section character, or -1
        // if none does. Rows with empty titles are skipped.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDataList.get(i).title;
            if (TextUtils.isEmpty(sortStr) || sortStr.length() <= 0) {
                continue;
            }
            char firstChar = sortStr.charAt(0);

            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first character of the row's title as an int, for example 'l' (108) for
     * "latest". An empty title gives 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        if(PatchProxy.isSupport(new Object[]{position},this,changeQuickRedirect,false,20235,new Class[]{Integer.TYPE},Integer.TYPE)){
            return ((Integer) PatchProxy.accessDispatch(new Object[]{position},this,changeQuickRedirect,false,20235,new Class[]{Integer.TYPE},Integer.TYPE)).intValue();
        }else if(mDataList == null){
            return 0;
        }
        String sortStr = mDataList.get(position).title;
        return (!TextUtils.isEmpty(sortStr) && sortStr.length() > 0) ? sortStr.charAt(0) : 0;
    }

    /**
     * Must be set before any row is tapped; passing null makes later taps throw.
     */
    public void setCommentClickListener(CommentClickedListener commentClickListener) {
        mCommentClickListener = commentClickListener;
    }

    /**
     * Gets the story owner id and the top-level comment for taps on a row, its text, its content
     * block or any of its replies.
     */
    public interface CommentClickedListener{
        void clickedComment(String storyUid, BeanBaseFriendComment.BeanFriendCommentItem commentData);
    }

    /**
     * Holds the views of one inflated row, found once and stored in the row's tag for reuse.
     */
    private class ViewHolder {
        final View vContent;
        final TextView tvTitle;
        final TextView tvDeleteTag;
        final View vCommentContent;
        final CircleImageView civAvatar;
        final TextView tvUserName;
        final CheckedTextView ctvLikeBtn;
        final TextView tvComment;
        final ImageView ivEmoji;
        final GridView gvPhoto;
        final TextView tvUpdateTime;
        final NoScrollListView lvSubComment;
        View divider;
        View lastDivider;
        final ImageView ivNode;


        /**
         * Looks up every child by id from story_item_comment; each field is null if the layout
         * lacks that id.
         */
        public ViewHolder(View view) {
            vContent = view.findViewById(R.id.layout_content);
            tvTitle = (TextView) view.findViewById(R.id.tv_friend_item_comment_title);
            tvDeleteTag = (TextView) view.findViewById(R.id.tv_friend_item_comment_delete_tag);
            vCommentContent = view.findViewById(R.id.ll_friend_item_comment_content);
            civAvatar = (CircleImageView) view.findViewById(R.id.civ_friend_item_comment_user_avatar);
            tvUserName = (TextView) view.findViewById(R.id.tv_friend_item_comment_user_name);
            ctvLikeBtn = (CheckedTextView) view.findViewById(R.id.ctv_friend_item_comment_like_btn);
            tvComment = (TextView) view.findViewById(R.id.tv_friend_item_comment_content);
            ivEmoji = (ImageView) view.findViewById(R.id.iv_friend_item_comment_emoji);
            gvPhoto = (GridView) view.findViewById(R.id.gv_friend_item_comment_photo);
            tvUpdateTime = (TextView) view.findViewById(R.id.tv_friend_item_comment_update_time);
            lvSubComment = (NoScrollListView) view.findViewById(R.id.lv_friend_item_comment_sub_comment);
            divider = view.findViewById(R.id.story_comment_item_divider);
            lastDivider = view.findViewById(R.id.story_comment_last_divider);
            ivNode = (ImageView) view.findViewById(R.id.imgNode);
        }
    }

    // 获取GridView的宽度，用于计算每个图片的宽度
    private class GetWidth implements Runnable {
        /**
         * Its own redirect field, so PatchProxy can dispatch run() by id 20247.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private GridView mGridView;
        private List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> mList;

        /**
         * Stores the grid and photo list, so that run() can size cells once the grid has a
         * measured width.
         */
        public GetWidth(GridView gridView, List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> list) {
            mGridView = gridView;
            mList = list;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20247, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20247, new Class[0], Void.TYPE);
                return;
            }
            // Uses the grid's actual width less 12 dp, divided into three cells. For example, a
            // 700 px grid with 12 dp taken as 36 px gives 664 / 3 = 221 px per cell, integer
            // division.
            int realWidth = mGridView.getWidth() - DisplayUtil.dip2px(mContext, 12.0F);
            int gifWidth = realWidth / 3;
            StoryCommentReplyPhotoAdapter photoAdapter = new StoryCommentReplyPhotoAdapter(mContext, mList, gifWidth);
            mGridView.setAdapter(photoAdapter);
            mGridView.setVisibility(View.VISIBLE);
            setGridViewHeight(mGridView);
        }
    }

    /**
     * Keeps null as null; otherwise HTML-encodes the text, so for example "A&B" becomes "A&amp;B".
     */
    private static String escapeText(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }
}
