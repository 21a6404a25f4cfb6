/*
 * Looks up and keeps the child views of one feed item that shows a story, in one of two layouts
 * picked by the layout id given to the constructor. The constructor runs the FlowHolder
 * constructor first, then reads views from the inherited mConvertView and stores them in either
 * storyCreate or storyUpdate, so only one group is filled per instance. The two groups share the
 * same user header, operation bar, gift, like, tag list, comment and relation views, and differ
 * only in their story-specific views. A layout id that matches neither constant leaves both groups
 * with null fields.
 */
package com.bellaza.infashion.attention.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.infashion.friend.R;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.widget.companionship.view.InGiftView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.splicelayout.views.wrapper.SixPicLayout;

/**
 * Extends FlowHolder and adds two view groups. Code that binds data to an item should read only
 * the group that matches the layout this holder was built with.
 */
public class StoryHolder extends FlowHolder {
    /**
     * These ids are public, static and not final, and the constructor compares layoutId against
     * them. Reassigning either one changes which branch later holders take, and holders that
     * already exist keep the views they looked up at construction.
     */
    public static int sLayoutStoryCreate = R.layout.attention_item_story_create;
    public static int sLayoutStoryUpdate = R.layout.attention_item_story_update;

    /**
     * Both groups are created for every holder, so neither reference is ever null. The fields of
     * the group that the layout did not select stay null.
     */
    public StoryCreate storyCreate = new StoryCreate();
    public StoryUpdate storyUpdate = new StoryUpdate();

    /**
     * Each findViewById call returns null when the id is not present in the inflated item. Each
     * cast throws ClassCastException if the view found there is of a different type. The lookups
     * below therefore depend on both layouts defining these ids with these view classes.
     */
    public StoryHolder(Context context, ViewGroup parentContainer, int layoutId, View itemView) {
        super(context, parentContainer, layoutId, itemView);
        // The check matches the create layout first. If both constants held the same id, only
        // storyCreate would be filled.
        if (layoutId == sLayoutStoryCreate) {
            // Story-specific views of the create layout come first: the content area, a background
            // image, an image count, a title and a row of image slots.
            storyCreate.storyCreateContent = (RelativeLayout) mConvertView.findViewById(R.id.item_story_create_content);
            storyCreate.storyImageBg = (ImageView) mConvertView.findViewById(R.id.item_story_create_iv_bg);
            storyCreate.storyCount = (TextView) mConvertView.findViewById(R.id.item_story_create_tv_img_num);
            storyCreate.storyImages = (LinearLayout) mConvertView.findViewById(R.id.item_story_create_ll_imgs);
            // Exactly four image slots are looked up, and StoryCreate has a field for each one.
            storyCreate.storyImage1 = (ImageView) mConvertView.findViewById(R.id.item_story_img1);
            storyCreate.storyImage2 = (ImageView) mConvertView.findViewById(R.id.item_story_img2);
            storyCreate.storyImage3 = (ImageView) mConvertView.findViewById(R.id.item_story_img3);
            storyCreate.storyImage4 = (ImageView) mConvertView.findViewById(R.id.item_story_img4);
            storyCreate.storyTitle = (TextView) mConvertView.findViewById(R.id.item_story_create_tv_title);
            // The next line hides the parent of the more button, so the whole container around it
            // is removed from the item. That call needs the more view to exist, or it throws
            // NullPointerException.
            storyCreate.more = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_more);
            ((View)storyCreate.more.getParent()).setVisibility(View.GONE);
            // Keeps the root view of the item next to its children.
            storyCreate.itemView = mConvertView;
            storyCreate.wrapper = (FrameLayout) mConvertView.findViewById(R.id.friend_card_item_photo_wrapper);
            storyCreate.cellUser = (LinearLayout) mConvertView.findViewById(R.id.friend_card_item_user);
            // The operation bar is stored as a plain View and not cast, so any view type works for
            // that id.
            storyCreate.opBar = mConvertView.findViewById(R.id.friend_card_item_user_op_content_bar);
            storyCreate.fav = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_fav);
            storyCreate.recomment = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_recomment);
            // The gift view and gift_perch are separate ids, and both are kept.
            storyCreate.gift = (InGiftView)mConvertView.findViewById(R.id.in_gift);
            storyCreate.gift_perch = mConvertView.findViewById(R.id.in_gift_perch);
            storyCreate.name = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_name);
            storyCreate.time = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_time_text);
            storyCreate.loc = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_loc_text);
            storyCreate.head = (HeadView) mConvertView.findViewById(R.id.friend_card_item_user_info_head);
            storyCreate.privacy = (TextView) mConvertView.findViewById(R.id.friend_card_item_privacy);
            storyCreate.desc = (TextView) mConvertView.findViewById(R.id.tv_friend_card_item_desc);
            // The tag list is only looked up here. Its adapter and layout manager are not set in
            // this constructor.
            storyCreate.rvTagList = (RecyclerView) mConvertView.findViewById(R.id.rv_friend_card_item_tag_list);
            storyCreate.layoutLikeUsers = mConvertView.findViewById(R.id.layout_like_users);
            storyCreate.layoutLikeUserAvatars = (ViewGroup) mConvertView.findViewById(R.id.layout_user_avatars);
            // atCount is filled from the like-number view id.
            storyCreate.atCount = (TextView) mConvertView.findViewById(R.id.civ_friend_photo_detail_like_num);

            // The fields of commentHolder can be written directly because StoryCreate creates its
            // CommentHolder when it is built. The lookups fill three comment rows, each with a
            // user name, text, picture text and emoji image, plus a row for more comments.
            storyCreate.commentHolder.layoutComment = mConvertView.findViewById(R.id.layout_comment);
            storyCreate.commentHolder.layoutComment1 = mConvertView.findViewById(R.id.layout_comment_1);
            storyCreate.commentHolder.commentUserName1 = (TextView) mConvertView.findViewById(R.id.tv_comment_user1);
            storyCreate.commentHolder.commentContent1 = (TextView) mConvertView.findViewById(R.id.tv_comment1);
            storyCreate.commentHolder.commentPic1 = (TextView) mConvertView.findViewById(R.id.tv_comment1_pic);
            storyCreate.commentHolder.ivCommentEmoji1 = (ImageView) mConvertView.findViewById(R.id.iv_comment_emoji1);
            storyCreate.commentHolder.layoutComment2 = mConvertView.findViewById(R.id.layout_comment_2);
            storyCreate.commentHolder.commentUserName2 = (TextView) mConvertView.findViewById(R.id.tv_comment_user2);
            storyCreate.commentHolder.commentContent2 = (TextView) mConvertView.findViewById(R.id.tv_comment2);
            storyCreate.commentHolder.commentPic2 = (TextView) mConvertView.findViewById(R.id.tv_comment2_pic);
            storyCreate.commentHolder.ivCommentEmoji2 = (ImageView) mConvertView.findViewById(R.id.iv_comment_emoji2);
            storyCreate.commentHolder.layoutComment3 = mConvertView.findViewById(R.id.layout_comment_3);
            storyCreate.commentHolder.commentUserName3 = (TextView) mConvertView.findViewById(R.id.tv_comment_user3);
            storyCreate.commentHolder.commentContent3 = (TextView) mConvertView.findViewById(R.id.tv_comment3);
            storyCreate.commentHolder.commentPic3 = (TextView) mConvertView.findViewById(R.id.tv_comment3_pic);
            storyCreate.commentHolder.ivCommentEmoji3 = (ImageView) mConvertView.findViewById(R.id.iv_comment_emoji3);
            storyCreate.commentHolder.layoutCommentMore = mConvertView.findViewById(R.id.layout_more);
            storyCreate.commentHolder.commentMore = (TextView) mConvertView.findViewById(R.id.tv_more);
            // The lookups in this constructor do not depend on one another, so their order does
            // not affect the result.
            storyCreate.zan = (InZanAnimatorView) mConvertView.findViewById(R.id.id_in_zan_animatorview);
            storyCreate.relationType = (TextView) mConvertView.findViewById(R.id.attention_flow_item_relation_type);
        } else if (layoutId == sLayoutStoryUpdate) {
            // The update layout has different story-specific views: a SixPicLayout grid, a number
            // text, a title and a hint row. They replace the image row of the create layout.
            storyUpdate.sixPicLayout = (SixPicLayout) mConvertView.findViewById(R.id.item_story_update_sixpiclayout);
            storyUpdate.tvNumber = (TextView) mConvertView.findViewById(R.id.item_story_update_tv_num);
            storyUpdate.tvTitle = (TextView) mConvertView.findViewById(R.id.item_story_update_tv_title);
            storyUpdate.llHint = (LinearLayout) mConvertView.findViewById(R.id.item_story_update_ll_hint);

            // This is the same rule as in the create branch. The parent of more is hidden, and
            // this throws if the update layout has no view with that id.
            storyUpdate.more = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_more);
            ((View)storyUpdate.more.getParent()).setVisibility(View.GONE);
            // From here on, the lookups mirror the create branch id for id. A change to the shared
            // item layout has to be made in both branches.
            storyUpdate.itemView = mConvertView;
            storyUpdate.wrapper = (FrameLayout) mConvertView.findViewById(R.id.friend_card_item_photo_wrapper);
            storyUpdate.cellUser = (LinearLayout) mConvertView.findViewById(R.id.friend_card_item_user);
            storyUpdate.opBar = mConvertView.findViewById(R.id.friend_card_item_user_op_content_bar);
            storyUpdate.fav = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_fav);
            storyUpdate.recomment = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_recomment);
            storyUpdate.gift = (InGiftView)mConvertView.findViewById(R.id.in_gift);
            storyUpdate.gift_perch = mConvertView.findViewById(R.id.in_gift_perch);
            storyUpdate.name = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_name);
            storyUpdate.time = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_time_text);
            storyUpdate.loc = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_loc_text);
            storyUpdate.head = (HeadView) mConvertView.findViewById(R.id.friend_card_item_user_info_head);
            storyUpdate.privacy = (TextView) mConvertView.findViewById(R.id.friend_card_item_privacy);
            storyUpdate.desc = (TextView) mConvertView.findViewById(R.id.tv_friend_card_item_desc);
            storyUpdate.rvTagList = (RecyclerView) mConvertView.findViewById(R.id.rv_friend_card_item_tag_list);
            storyUpdate.layoutLikeUsers = mConvertView.findViewById(R.id.layout_like_users);
            storyUpdate.layoutLikeUserAvatars = (ViewGroup) mConvertView.findViewById(R.id.layout_user_avatars);
            storyUpdate.atCount = (TextView) mConvertView.findViewById(R.id.civ_friend_photo_detail_like_num);

            // These lookups fill the CommentHolder that StoryUpdate created for itself, the same
            // way the create branch does, with three comment rows plus the more row.
            storyUpdate.commentHolder.layoutComment = mConvertView.findViewById(R.id.layout_comment);
            storyUpdate.commentHolder.layoutComment1 = mConvertView.findViewById(R.id.layout_comment_1);
            storyUpdate.commentHolder.commentUserName1 = (TextView) mConvertView.findViewById(R.id.tv_comment_user1);
            storyUpdate.commentHolder.commentContent1 = (TextView) mConvertView.findViewById(R.id.tv_comment1);
            storyUpdate.commentHolder.commentPic1 = (TextView) mConvertView.findViewById(R.id.tv_comment1_pic);
            storyUpdate.commentHolder.ivCommentEmoji1 = (ImageView) mConvertView.findViewById(R.id.iv_comment_emoji1);
            storyUpdate.commentHolder.layoutComment2 = mConvertView.findViewById(R.id.layout_comment_2);
            storyUpdate.commentHolder.commentUserName2 = (TextView) mConvertView.findViewById(R.id.tv_comment_user2);
            storyUpdate.commentHolder.commentContent2 = (TextView) mConvertView.findViewById(R.id.tv_comment2);
            storyUpdate.commentHolder.commentPic2 = (TextView) mConvertView.findViewById(R.id.tv_comment2_pic);
            storyUpdate.commentHolder.ivCommentEmoji2 = (ImageView) mConvertView.findViewById(R.id.iv_comment_emoji2);
            storyUpdate.commentHolder.layoutComment3 = mConvertView.findViewById(R.id.layout_comment_3);
            storyUpdate.commentHolder.commentUserName3 = (TextView) mConvertView.findViewById(R.id.tv_comment_user3);
            storyUpdate.commentHolder.commentContent3 = (TextView) mConvertView.findViewById(R.id.tv_comment3);
            storyUpdate.commentHolder.commentPic3 = (TextView) mConvertView.findViewById(R.id.tv_comment3_pic);
            storyUpdate.commentHolder.ivCommentEmoji3 = (ImageView) mConvertView.findViewById(R.id.iv_comment_emoji3);
            storyUpdate.commentHolder.layoutCommentMore = mConvertView.findViewById(R.id.layout_more);
            storyUpdate.commentHolder.commentMore = (TextView) mConvertView.findViewById(R.id.tv_more);
            storyUpdate.zan = (InZanAnimatorView) mConvertView.findViewById(R.id.id_in_zan_animatorview);
            storyUpdate.relationType = (TextView) mConvertView.findViewById(R.id.attention_flow_item_relation_type);

        }
    }

    /**
     * Holds the view references for the create layout as public mutable fields. A holder built
     * with another layout leaves every field here null, apart from commentHolder.
     */
    public static final class StoryCreate {
        public LinearLayout cellUser;
        public TextView atCount;
        public ViewGroup layoutLikeUserAvatars;
        public View layoutLikeUsers;
        public View itemView;
        public View opBar;
        public ImageView more;
        public ImageView fav;
        public ImageView recomment;
        public TextView desc;
        public FrameLayout wrapper;
        public TextView name;
        public TextView time;
        public TextView loc;
        public TextView privacy;
        public HeadView head;
        public RecyclerView rvTagList;
        /**
         * These story fields are filled only by the create branch of the constructor. The fields
         * above them use the same ids as the matching StoryUpdate fields.
         */
        public TextView storyCount;
        public ImageView storyImageBg;
        public RelativeLayout storyCreateContent;
        public LinearLayout storyImages;
        public TextView storyTitle;
        public ImageView storyImage1;
        public ImageView storyImage2;
        public ImageView storyImage3;
        public ImageView storyImage4;
        public InZanAnimatorView zan;
        public TextView relationType;
        public InGiftView gift;
        public View gift_perch;
        /**
         * Created with the object so that the constructor can assign comment views without a null
         * check.
         */
        public CommentHolder commentHolder = new CommentHolder();
    }

    /**
     * Holds the view references for the update layout. All fields are null unless the holder was
     * built with sLayoutStoryUpdate, apart from commentHolder.
     */
    public static final class StoryUpdate {
        public LinearLayout cellUser;
        public TextView atCount;
        public ViewGroup layoutLikeUserAvatars;
        public View layoutLikeUsers;
        public View itemView;
        public View opBar;
        public ImageView more;
        public ImageView fav;
        public ImageView recomment;
        public TextView desc;
        public FrameLayout wrapper;
        public TextView name;
        public TextView time;
        public TextView loc;
        public TextView privacy;
        public HeadView head;
        public RecyclerView rvTagList;
        /**
         * These four fields take the place of the image views in StoryCreate. Only the update
         * branch of the constructor sets them.
         */
        public SixPicLayout sixPicLayout;
        public TextView tvNumber;
        public TextView tvTitle;
        public LinearLayout llHint;
        public InZanAnimatorView zan;
        public TextView relationType;
        public InGiftView gift;
        public View gift_perch;
        /**
         * Created with the object, which lets the update branch assign comment views to it
         * directly.
         */
        public CommentHolder commentHolder = new CommentHolder();
    }
}
