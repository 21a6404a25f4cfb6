/*
 * Binds the child views of a friend-feed card into typed fields once, when the holder is created,
 * so the adapter can reuse them without further view lookups. The constructor calls the superclass
 * first, which makes mConvertView available, then compares the layoutId it was given against the
 * static layout ids. It fills only the box that matches that id: the inherited flow box for feed
 * posts, or one of the five "may be known" boxes below. The three bind-prompt branches also log a
 * Umeng analytics event.
 */
package com.bellaza.infashion.friend.adapter.card;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.adapter.cardbase.FriendBaseCardHolder;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.view.RoundProgressBar;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.splicelayout2.NinePicLayout;
import com.viewpagerindicator.CirclePageIndicator;

// Item container: wrap all of necessary variables here for a direct use in the adapter,
// avoiding unnecessary cost doing findviewbyid operations.
public class CardItemHolder extends FriendBaseCardHolder {

    /**
     * Each branch compares against these ids by value, so reassigning one of these public
     * non-final fields changes which layout takes which branch in every later constructor call.
     */
    public static int sLayoutFlowNewId = R.layout.friend_card_item_new_layout;  //信息流id
    /**
     * No constructor branch tests this id, so a holder built with it looks up no views and leaves
     * every box field null.
     */
    public static int sLayoutFlowNoDataId = R.layout.friend_card_item_no_data;  //信息流空数据
    public static int sLayoutMayBeKnownId = R.layout.friend_card_item_maybe_known; //可能认识
    public static int sLayoutMayBeKnownWeiboNullId = R.layout.friend_card_item_maybe_known_bind_weibo_no_data; //微博list空
    public static int sLayoutMayBeKnownWeiboNotNullId = R.layout.friend_card_item_maybe_known_bind_has_data; //微博list不空
    public static int sLayoutMayBeKnownContactNullId = R.layout.friend_card_item_maybe_known_bind_contact_no_data; //通讯录list空
    public static int sLayoutMayBeKnownContactNotNullId = R.layout.friend_card_item_maybe_known_contact_has_data; //通讯录list不空


    /**
     * All five boxes are created for every holder, but only the box matching the layoutId gets its
     * fields filled. The rest keep null fields, so callers must read the box that matches the
     * layout they requested.
     */
    public KnownBox known = new KnownBox();  //可能认识
    public KnownWeiboNullBox weiboNull = new KnownWeiboNullBox();
    public KnownWeiboNotNullBox weiboNotNull = new KnownWeiboNotNullBox();
    public KnownContactNullBox contactNull = new KnownContactNullBox();
    public KnownContactNotNullBox contactNotNull = new KnownContactNotNullBox();

    /**
     * Filled only for sLayoutMayBeKnownId. The constructor also sets the pager's offscreen limit
     * and page margin here.
     */
    public static final class KnownBox {
        public FrameLayout wrap;
        public ViewPager viewpager;
        public RelativeLayout wrapper;
        public TextView more;
        public LinearLayout bottom;
    }

    /**
     * The constructor assigns only btn, so desc and image stay null even for the matching layout.
     */
    public static final class KnownWeiboNullBox {
        public TextView desc;
        public ImageView image;
        public TextView btn;
    }

    /**
     * Filled for sLayoutMayBeKnownWeiboNotNullId. It has the same shape as KnownContactNotNullBox
     * and is looked up with the same view ids.
     */
    public static final class KnownWeiboNotNullBox {
        public ViewPager viewpager;
        public CirclePageIndicator indicator;
        public TextView title1;
        public TextView title2;
        public TextView desc;
        public TextView btn;
    }

    /**
     * As with the Weibo variant, only btn is assigned, so title, desc and image stay null.
     */
    public static final class KnownContactNullBox {
        public TextView title;
        public TextView desc;
        public ImageView image;
        public TextView btn;
    }

    /**
     * Filled for sLayoutMayBeKnownContactNotNullId with the same view ids the Weibo has-data
     * branch uses, so both layouts must declare those ids.
     */
    public static final class KnownContactNotNullBox {
        public ViewPager viewpager;
        public CirclePageIndicator indicator;
        public TextView title1;
        public TextView title2;
        public TextView desc;
        public TextView btn;
    }



    /**
     * layoutId selects which box gets its fields filled and is passed to the superclass along with
     * the other arguments. The work happens once per holder, not once per bind.
     */
    public CardItemHolder(Context ctx, ViewGroup parent, int layoutId, int adapterPosition) {
        super(ctx, parent, layoutId, adapterPosition);
        //信息流布局
        if (layoutId == sLayoutFlowNewId) {
            // flow is inherited, not declared here. Only this branch fills it, so holders built
            // from the other layouts leave its fields as the superclass set them.
            flow.nineCellLayout = (NinePicLayout) mConvertView.findViewById(R.id.friend_card_item_photo);
            // Unlike the other fields, itemView is the card's root view itself, so code holding
            // only the flow box can still reach the whole card.
            flow.itemView = mConvertView;
            flow.wrapper = (FrameLayout) mConvertView.findViewById(R.id.friend_card_item_photo_wrapper);

            flow.cellUser = (LinearLayout) mConvertView.findViewById(R.id.friend_card_item_user);
            flow.opBar = mConvertView.findViewById(R.id.friend_card_item_user_op_content_bar);
            flow.fav = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_fav);  // 赞button click 局部view
            flow.recomment = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_recomment);
            flow.more = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_more);
            flow.name = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_name); //名字
            flow.time = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_time_text);
            flow.loc = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_loc_text);
            flow.head = (HeadView) mConvertView.findViewById(R.id.friend_card_item_user_info_head);
            flow.privacy = (ImageView) mConvertView.findViewById(R.id.friend_card_item_privacy);
            flow.desc = (TextView) mConvertView.findViewById(R.id.tv_friend_card_item_desc);
            flow.rvTagList = (RecyclerView) mConvertView.findViewById(R.id.rv_friend_card_item_tag_list);
            flow.layoutLikeUsers = mConvertView.findViewById(R.id.layout_like_users);
            flow.layoutLikeUserAvatars = (ViewGroup) mConvertView.findViewById(R.id.layout_user_avatars);
            flow.atCount = (TextView) mConvertView.findViewById(R.id.civ_friend_photo_detail_like_num); //多少人赞

            // The comment preview has exactly three fixed slots (1 to 3), each with its own user
            // name, text, picture label and emoji image, plus a separate "more" row. Showing a
            // fourth comment would need new view ids and fields.
            flow.commentHolder.vSmallIconComment = mConvertView.findViewById(R.id.iv_small_icon_comment);
            flow.commentHolder.layoutComment = mConvertView.findViewById(R.id.layout_comment);
            flow.commentHolder.layoutComment1 = mConvertView.findViewById(R.id.layout_comment_1); //子view父层
            flow.commentHolder.commentUserName1 = (TextView) mConvertView.findViewById(R.id.tv_comment_user1);
            flow.commentHolder.commentContent1 = (TextView) mConvertView.findViewById(R.id.tv_comment1);  //小评论区
            flow.commentHolder.commentPic1 = (TextView) mConvertView.findViewById(R.id.tv_comment1_pic);
            flow.commentHolder.ivCommentEmoji1 = (CommonAsyncImageView) mConvertView.findViewById(R.id.iv_comment_emoji1);
            flow.commentHolder.layoutComment2 = mConvertView.findViewById(R.id.layout_comment_2);
            flow.commentHolder.commentUserName2 = (TextView) mConvertView.findViewById(R.id.tv_comment_user2);
            flow.commentHolder.commentContent2 = (TextView) mConvertView.findViewById(R.id.tv_comment2);
            flow.commentHolder.commentPic2 = (TextView) mConvertView.findViewById(R.id.tv_comment2_pic);
            flow.commentHolder.ivCommentEmoji2 = (CommonAsyncImageView) mConvertView.findViewById(R.id.iv_comment_emoji2);
            flow.commentHolder.layoutComment3 = mConvertView.findViewById(R.id.layout_comment_3);
            flow.commentHolder.commentUserName3 = (TextView) mConvertView.findViewById(R.id.tv_comment_user3);
            flow.commentHolder.commentContent3 = (TextView) mConvertView.findViewById(R.id.tv_comment3);
            flow.commentHolder.commentPic3 = (TextView) mConvertView.findViewById(R.id.tv_comment3_pic);
            flow.commentHolder.ivCommentEmoji3 = (CommonAsyncImageView) mConvertView.findViewById(R.id.iv_comment_emoji3);

            flow.commentHolder.layoutCommentMore = mConvertView.findViewById(R.id.layout_more);
            flow.commentHolder.commentMore = (TextView) mConvertView.findViewById(R.id.tv_more);


            // diary add
            flow.vLogo = (ImageView) mConvertView.findViewById(R.id.iv_diary_logo_in);
            // vCancelUpload is kept as a plain View, which is enough for visibility changes and
            // click listeners without a cast.
            flow.vCancelUpload = mConvertView.findViewById(R.id.iv_diary_cancel_upload);
            flow.tvLoadingText = (TextView) mConvertView.findViewById(R.id.tv_diary_timeline_loading_text); //正在上传..
            flow.rpbProgress = (RoundProgressBar) mConvertView.findViewById(R.id.rpb_diary_progress); //进度条

            // The text size is applied here, once, rather than on each bind, so every reuse of
            // this holder keeps it. Code that binds data does not need to set it again.
            flow.rpbProgress.setTextSize(52);


        } else if (layoutId == sLayoutMayBeKnownId) {
            known.wrap = (FrameLayout) mConvertView.findViewById(R.id.friend_card_item_maybe_known_wrap);
            known.viewpager = (ViewPager) mConvertView.findViewById(R.id.friend_card_item_maybe_known_viewpager);
            known.wrapper = (RelativeLayout) mConvertView.findViewById(R.id.friend_card_item_maybe_known_wrapper);
            // With a limit of 3, the pager keeps up to three pages on each side of the current one
            // alive. Swiping back and forth within that range does not rebuild those pages.
            known.viewpager.setOffscreenPageLimit(3);
            // setPageMargin takes pixels, so the 15 dp gap is converted through
            // DisplayUtil.dip2px. This keeps the spacing the same size on screens of any density.
            known.viewpager.setPageMargin(DisplayUtil.dip2px(ctx, 15));
            known.more = (TextView) mConvertView.findViewById(R.id.friend_card_item_maybe_known_more);
            known.bottom = (LinearLayout) mConvertView.findViewById(R.id.friend_card_item_maybe_known_bottom);
        } else if (layoutId == sLayoutMayBeKnownWeiboNullId) {
            // The event is logged when the holder is constructed, not when it is bound. A recycled
            // holder shown again therefore logs nothing new, and the count reflects holder
            // creations.
            StatisticsUtil.Umeng.onEvent(ctx, R.string.um_friend_guide_nofriends_bundlingweibo);
            weiboNull.btn = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_weibo_no_data_btn);
        } else if (layoutId == sLayoutMayBeKnownWeiboNotNullId) {
            // Same timing as the other guide events: logged on each new holder of this layout.
            StatisticsUtil.Umeng.onEvent(ctx, R.string.um_friend_guide_havefriends_bundlingweibo);
            weiboNotNull.viewpager = (ViewPager) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_viewpager);
            weiboNotNull.indicator = (CirclePageIndicator) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_viewpager_indicator);
            weiboNotNull.title1 = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_title1);
            weiboNotNull.title2 = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_title2);
            weiboNotNull.desc = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_desc);
            weiboNotNull.btn = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_btn);
        } else if (layoutId == sLayoutMayBeKnownContactNullId) {
            // Logged on creation of each no-contacts prompt holder. As in the Weibo prompt, only
            // the button is looked up.
            StatisticsUtil.Umeng.onEvent(ctx, R.string.um_friend_guide_nofriends_uploadlist);
            contactNull.btn = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_contact_no_data_btn);
        } else if (layoutId == sLayoutMayBeKnownContactNotNullId) {
            StatisticsUtil.Umeng.onEvent(ctx, R.string.um_friend_guide_havefriends_uploadlist);
            // These lookups reuse the friend_card_maybe_know_bind_has_data ids from the Weibo
            // branch. Renaming an id in one layout breaks the other branch's lookup unless both
            // layouts change together.
            contactNotNull.viewpager = (ViewPager) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_viewpager);
            contactNotNull.indicator = (CirclePageIndicator) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_viewpager_indicator);
            contactNotNull.title1 = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_title1);
            contactNotNull.title2 = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_title2);
            contactNotNull.desc = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_desc);
            contactNotNull.btn = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_btn);

        }

    }
}
