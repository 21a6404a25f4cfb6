/*
 * Looks up the child views of a feed card once, when the holder is built, and caches them so later
 * binding code does not have to search the view tree again. The superclass constructor provides
 * mConvertView, and this constructor searches it. The layout resource id passed in decides which
 * of the two nested groups gets filled. Both groups read the same ids for the user header, the
 * action bar, the likes and the comment rows; they differ only in their story-specific views. If
 * resId matches neither static layout id, nothing is looked up and every field in both groups
 * stays null.
 */
package com.bellaza.infashion.friend.adapter.cardbase;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.card.BaseCardItemHolder;
import com.bellaza.infashion.lib.widget.companionship.view.InGiftView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.splicelayout.views.wrapper.SixPicLayout;

public class FriendBaseCardHolder extends BaseCardItemHolder {
	/**
	 * View group for the story-create card. It is filled only when the holder is built with
	 * sLayoutStoryCreate, and keeps null fields otherwise.
	 */
	public static final class StoryCreate{
		public View itemView;
		public FrameLayout wrapper;
		public LinearLayout cellUser;
		public View opBar;
		public ImageView fav;
		public RecyclerView rvTagList;
		public View layoutLikeUsers;
		public ViewGroup layoutLikeUserAvatars;
		public TextView atCount;
		public InZanAnimatorView zan;
		public ImageView recomment;
		public ImageView more;
		public InGiftView gift;
		public HeadView head;
		public TextView name;
		public TextView time;
		public TextView loc;
		public ImageView privacy;
		public TextView desc;
		
		/**
		 * Fields found only in the story-create layout: an image count, a title, a background
		 * image, a row of images and the content container.
		 */
		public TextView storyCount;
    	public TextView storyTitle;
    	public ImageView storyImageBg;
    	public LinearLayout storyImages;
    	public RelativeLayout storyCreateContent;
		
    	/**
    	 * Created together with the group so the constructor can assign the comment row views
    	 * straight into it without a null check. It holds three comment rows, each with a user
    	 * name, text, picture label and emoji image, plus a "more" row.
    	 */
    	public BaseCardItemHolder.CommentHolder commentHolder = new BaseCardItemHolder.CommentHolder();
	}
	/**
	 * View group for the story-update card. Its shared fields mirror StoryCreate one for one, so
	 * binding code for the common parts can be written the same way for both.
	 */
	public static final class StoryUpdate{
		public View itemView;
		public FrameLayout wrapper;
		public LinearLayout cellUser;
		public View opBar;
		public ImageView fav;
		public RecyclerView rvTagList;
		public View layoutLikeUsers;
		public ViewGroup layoutLikeUserAvatars;
		public TextView atCount;
		public InZanAnimatorView zan;
		public ImageView recomment;
		public ImageView more;
		public InGiftView gift;
		public HeadView head;
		public TextView name;
		public TextView time;
		public TextView loc;
		public ImageView privacy;
		public TextView desc;
		
		/**
		 * Fields found only in the story-update layout: a SixPicLayout for the images, a number
		 * label, a hint row and a title.
		 */
		public SixPicLayout sixPicLayout;
		public TextView tvNumber;
		public LinearLayout llHint;
		public TextView tvTitle;
		
		public BaseCardItemHolder.CommentHolder commentHolder = new BaseCardItemHolder.CommentHolder();
		
	}
	
	/**
	 * Both groups are allocated for every holder, but at most one is filled. Callers must read the
	 * group that matches the layout the holder was built with, or they will get null views.
	 */
	StoryCreate storyCreate = new StoryCreate();
	StoryUpdate storyUpdate = new StoryUpdate();

	/**
	 * These ids are public, static and not final, so other code can reassign them. The constructor
	 * compares against whatever value they hold when it runs.
	 */
	public static int sLayoutStoryCreate = R.layout.friend_card_item_story_create;
	public static int sLayoutStoryUpdate = R.layout.friend_card_item_story_update;
	
	/**
	 * resId picks the branch; resId and actionId are also passed on to BaseCardItemHolder
	 * unchanged.
	 */
	public FriendBaseCardHolder(Context context, ViewGroup parent, int resId, int actionId) {
		super(context,parent,resId,actionId);
		// Plain int comparison of resource ids. A layout that is neither of the two story layouts
		// falls through both branches and leaves every cached view null.
		if(resId == sLayoutStoryCreate){
			// findViewById returns null when an id is missing from the inflated layout. The casts
			// throw ClassCastException if an id names a view of a different type than the field
			// expects.
			storyCreate.storyCreateContent = (RelativeLayout) mConvertView.findViewById(R.id.item_story_create_content);
			storyCreate.storyImageBg = (ImageView) mConvertView.findViewById(R.id.item_story_create_iv_bg);
			storyCreate.storyCount = (TextView) mConvertView.findViewById(R.id.item_story_create_tv_img_num);
			storyCreate.storyImages = (LinearLayout) mConvertView.findViewById(R.id.item_story_create_ll_imgs);
			storyCreate.storyTitle = (TextView) mConvertView.findViewById(R.id.item_story_create_tv_title);
			
			// From here on the lookups are shared with the story-update branch and use the same
			// ids. A change to the common card header or action bar has to be made in both
			// branches.
			storyCreate.more = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_more);
			// itemView is the card root itself, not a child, so binding code can set listeners or
			// visibility on the whole card.
			storyCreate.itemView = mConvertView;
			storyCreate.wrapper = (FrameLayout) mConvertView.findViewById(R.id.friend_card_item_photo_wrapper);
			storyCreate.cellUser = (LinearLayout) mConvertView.findViewById(R.id.friend_card_item_user);
			storyCreate.opBar = mConvertView.findViewById(R.id.friend_card_item_user_op_content_bar);
			storyCreate.fav = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_fav);
			storyCreate.recomment = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_recomment);
			storyCreate.gift = (InGiftView) mConvertView.findViewById(R.id.in_gift);
			storyCreate.name = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_name);
			storyCreate.time = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_time_text);
			storyCreate.loc = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_loc_text);
			storyCreate.head = (HeadView) mConvertView.findViewById(R.id.friend_card_item_user_info_head);
			storyCreate.privacy = (ImageView) mConvertView.findViewById(R.id.friend_card_item_privacy);
			storyCreate.desc = (TextView) mConvertView.findViewById(R.id.tv_friend_card_item_desc);
			storyCreate.rvTagList = (RecyclerView) mConvertView.findViewById(R.id.rv_friend_card_item_tag_list);
			storyCreate.layoutLikeUsers = mConvertView.findViewById(R.id.layout_like_users);
			storyCreate.layoutLikeUserAvatars = (ViewGroup) mConvertView.findViewById(R.id.layout_user_avatars);
			
			// atCount is taken from the like-number view id, so it shows the like count despite
			// its name.
			storyCreate.atCount = (TextView) mConvertView.findViewById(R.id.civ_friend_photo_detail_like_num);
			// Fills the comment holder: a small comment icon, the comment container, then three
			// rows with the same four views each.
			storyCreate.commentHolder.vSmallIconComment = mConvertView.findViewById(R.id.iv_small_icon_comment);
			storyCreate.commentHolder.layoutComment = mConvertView.findViewById(R.id.layout_comment);
			storyCreate.commentHolder.layoutComment1 = mConvertView.findViewById(R.id.layout_comment_1);
			storyCreate.commentHolder.commentUserName1 = (TextView) mConvertView.findViewById(R.id.tv_comment_user1);
			storyCreate.commentHolder.commentContent1 = (TextView) mConvertView.findViewById(R.id.tv_comment1);
			storyCreate.commentHolder.commentPic1 = (TextView) mConvertView.findViewById(R.id.tv_comment1_pic);
			storyCreate.commentHolder.ivCommentEmoji1 = (CommonAsyncImageView) mConvertView.findViewById(R.id.iv_comment_emoji1);

			// The second and third comment rows repeat the pattern of the first, differing only in
			// the numeric suffix of their ids.
			storyCreate.commentHolder.layoutComment2 = mConvertView.findViewById(R.id.layout_comment_2);
			storyCreate.commentHolder.commentUserName2 = (TextView) mConvertView.findViewById(R.id.tv_comment_user2);
			storyCreate.commentHolder.commentContent2 = (TextView) mConvertView.findViewById(R.id.tv_comment2);
			storyCreate.commentHolder.commentPic2 = (TextView) mConvertView.findViewById(R.id.tv_comment2_pic);
			storyCreate.commentHolder.ivCommentEmoji2 = (CommonAsyncImageView) mConvertView.findViewById(R.id.iv_comment_emoji2);

			storyCreate.commentHolder.layoutComment3 = mConvertView.findViewById(R.id.layout_comment_3);
			storyCreate.commentHolder.commentUserName3 = (TextView) mConvertView.findViewById(R.id.tv_comment_user3);
			storyCreate.commentHolder.commentContent3 = (TextView) mConvertView.findViewById(R.id.tv_comment3);
			storyCreate.commentHolder.commentPic3 = (TextView) mConvertView.findViewById(R.id.tv_comment3_pic);
			storyCreate.commentHolder.ivCommentEmoji3 = (CommonAsyncImageView) mConvertView.findViewById(R.id.iv_comment_emoji3);

			// The "more" row sits after the three visible comment rows.
			storyCreate.commentHolder.layoutCommentMore = mConvertView.findViewById(R.id.layout_more);
			storyCreate.commentHolder.commentMore = (TextView) mConvertView.findViewById(R.id.tv_more);
			
			// The like animation view is looked up last; its order among the other lookups does
			// not matter, since each lookup is independent.
			storyCreate.zan = (InZanAnimatorView) mConvertView.findViewById(R.id.id_in_zan_animatorview);
			
		}
		else if(resId == sLayoutStoryUpdate){
			// Story-update specific views are looked up first. They replace the create card's
			// background and image row with a SixPicLayout, and its count and title with tvNumber
			// and tvTitle.
			storyUpdate.sixPicLayout = (SixPicLayout) mConvertView.findViewById(R.id.item_story_update_sixpiclayout);
			storyUpdate.tvNumber = (TextView) mConvertView.findViewById(R.id.item_story_update_tv_num);
			storyUpdate.tvTitle = (TextView) mConvertView.findViewById(R.id.item_story_update_tv_title);
			storyUpdate.llHint = (LinearLayout) mConvertView.findViewById(R.id.item_story_update_ll_hint);
			
			// The same shared lookups as in the story-create branch, assigned into storyUpdate
			// instead.
			storyUpdate.more = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_more);
			storyUpdate.itemView = mConvertView;
			storyUpdate.wrapper = (FrameLayout) mConvertView.findViewById(R.id.friend_card_item_photo_wrapper);
			storyUpdate.cellUser = (LinearLayout) mConvertView.findViewById(R.id.friend_card_item_user);
			storyUpdate.opBar = mConvertView.findViewById(R.id.friend_card_item_user_op_content_bar);
			storyUpdate.fav = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_fav);
			storyUpdate.recomment = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_recomment);
			storyUpdate.gift = (InGiftView) mConvertView.findViewById(R.id.in_gift);
			storyUpdate.name = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_name);
			storyUpdate.time = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_time_text);
			storyUpdate.loc = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_loc_text);
			storyUpdate.head = (HeadView) mConvertView.findViewById(R.id.friend_card_item_user_info_head);
			storyUpdate.privacy = (ImageView) mConvertView.findViewById(R.id.friend_card_item_privacy);
			storyUpdate.desc = (TextView) mConvertView.findViewById(R.id.tv_friend_card_item_desc);
			storyUpdate.rvTagList = (RecyclerView) mConvertView.findViewById(R.id.rv_friend_card_item_tag_list);
			storyUpdate.layoutLikeUsers = mConvertView.findViewById(R.id.layout_like_users);
			storyUpdate.layoutLikeUserAvatars = (ViewGroup) mConvertView.findViewById(R.id.layout_user_avatars);
			
			// Here too atCount comes from the like-number id, keeping both groups consistent for
			// shared binding code.
			storyUpdate.atCount = (TextView) mConvertView.findViewById(R.id.civ_friend_photo_detail_like_num);
			// The comment row lookups repeat the story-create branch id for id, so the same
			// comment binding logic can serve either card.
			storyUpdate.commentHolder.vSmallIconComment = mConvertView.findViewById(R.id.iv_small_icon_comment);
			storyUpdate.commentHolder.layoutComment = mConvertView.findViewById(R.id.layout_comment);
			storyUpdate.commentHolder.layoutComment1 = mConvertView.findViewById(R.id.layout_comment_1);
			storyUpdate.commentHolder.commentUserName1 = (TextView) mConvertView.findViewById(R.id.tv_comment_user1);
			storyUpdate.commentHolder.commentContent1 = (TextView) mConvertView.findViewById(R.id.tv_comment1);
			storyUpdate.commentHolder.commentPic1 = (TextView) mConvertView.findViewById(R.id.tv_comment1_pic);
			storyUpdate.commentHolder.ivCommentEmoji1 = (CommonAsyncImageView) mConvertView.findViewById(R.id.iv_comment_emoji1);

			storyUpdate.commentHolder.layoutComment2 = mConvertView.findViewById(R.id.layout_comment_2);
			storyUpdate.commentHolder.commentUserName2 = (TextView) mConvertView.findViewById(R.id.tv_comment_user2);
			storyUpdate.commentHolder.commentContent2 = (TextView) mConvertView.findViewById(R.id.tv_comment2);
			storyUpdate.commentHolder.commentPic2 = (TextView) mConvertView.findViewById(R.id.tv_comment2_pic);
			storyUpdate.commentHolder.ivCommentEmoji2 = (CommonAsyncImageView) mConvertView.findViewById(R.id.iv_comment_emoji2);

			storyUpdate.commentHolder.layoutComment3 = mConvertView.findViewById(R.id.layout_comment_3);
			storyUpdate.commentHolder.commentUserName3 = (TextView) mConvertView.findViewById(R.id.tv_comment_user3);
			storyUpdate.commentHolder.commentContent3 = (TextView) mConvertView.findViewById(R.id.tv_comment3);
			storyUpdate.commentHolder.commentPic3 = (TextView) mConvertView.findViewById(R.id.tv_comment3_pic);
			storyUpdate.commentHolder.ivCommentEmoji3 = (CommonAsyncImageView) mConvertView.findViewById(R.id.iv_comment_emoji3);

			storyUpdate.commentHolder.layoutCommentMore = mConvertView.findViewById(R.id.layout_more);
			storyUpdate.commentHolder.commentMore = (TextView) mConvertView.findViewById(R.id.tv_more);
			
			// After this branch storyCreate is still the untouched empty group, and any read of
			// its fields yields null.
			storyUpdate.zan = (InZanAnimatorView) mConvertView.findViewById(R.id.id_in_zan_animatorview);
		}
		
	}
}
