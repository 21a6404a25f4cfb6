/*
 * Holds the views of one card item in a list, looking each up once from the inflated layout so
 * binding code can reach them through fields. The constructor passes the layout id and type to the
 * base holder, then compares the id with four static layout ids and fills only the matching group:
 * the base class's flow fields for a post card, or one of the nested boxes for the interest grid,
 * the three-slot tag row or the may-be-known pager. Boxes that don't match keep null view members,
 * so callers must read the group that matches the layout the holder was created with.
 */
package com.bellaza.infashion.friend.adapter.interest;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.adapter.cardbase.FriendBaseCardHolder;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.view.RoundProgressBar;
import com.bellaza.infashion.lib.view.np.InFourCellLayout;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.splicelayout2.NinePicLayout;

public class InterestCardItemHolder extends FriendBaseCardHolder {

    /**
     * Layout ids the constructor compares by value with its layoutId argument; they are not final,
     * so reassigning one changes which branch later holders take.
     */
    public static int sLayoutFlowNewId = R.layout.friend_card_item_new_layout;
    public static int sLayoutFlowNoDataId = R.layout.friend_card_item_no_data;
    public static int sLayoutBoxId = R.layout.friend_card_item_interest;
    public static int sLayoutTagId = R.layout.friend_card_item_tag1;
    public static int sLayoutMayBeKnownId = R.layout.friend_card_item_maybe_known;

    /**
     * Starts at -1, an index no list row can have, so it reads as unset until written.
     */
    public int position = -1;
    /**
     * Each box is created eagerly, so these three fields are never null; only the box whose layout
     * id matched has its view members filled.
     */
    public InterestBox interst = new InterestBox();//兴趣列表
    public TagBox tag = new TagBox();//标签列表
    public KnownBox known = new KnownBox();//可能认识

    /**
     * Views of the interest grid layout; the constructor looks up cell, more, wrapper and num, not
     * mCivHead.
     */
    public static final class InterestBox {
        public FrameLayout wrapper;
        public InFourCellLayout cell;
        public TextView more;
        public TextView num;
        public CircleImageView mCivHead;
    }

    /**
     * Three numbered slots repeat the same container, image, name and description group, each
     * bound from its own numbered ids in the constructor.
     */
    public static final class TagBox {
        public TextView more;//全部按钮
        public LinearLayout wrapper;//包装
        public View contentView;//内容
        public TextView num;//数字


        public RelativeLayout tag_ll_image1;
        public CommonAsyncImageView tag_image1;//图
        public TextView tag_name1;//标签名字
        public TextView tag_desc1;//标签描述

        public RelativeLayout tag_ll_image2;
        public CommonAsyncImageView tag_image2;//图
        public TextView tag_name2;//标签名字
        public TextView tag_desc2;//标签描述

        public RelativeLayout tag_ll_image3;
        public CommonAsyncImageView tag_image3;//图
        public TextView tag_name3;//标签名字
        public TextView tag_desc3;//标签描述

    }

    /**
     * Views of the may-be-known layout, whose ViewPager is configured as soon as it is found.
     */
    public static final class KnownBox {
        public FrameLayout wrap;
        public ViewPager viewpager;
        public RelativeLayout wrapper;
        public TextView more;
        public LinearLayout bottom;
        public TextView hint;//我可能认识底部的引导栏
    }

    /**
     * super runs first, so mConvertView and the flow group already come from the base holder when
     * the branches use them. The else-if chain binds at most one group; a layoutId equal to none
     * of the four ids, such as sLayoutFlowNoDataId, binds nothing here. Each cast assumes the
     * layout declares that view type, otherwise a ClassCastException is thrown during
     * construction.
     */
    public InterestCardItemHolder(Context context, ViewGroup parent, int layoutId, int stype) {
        super(context, parent, layoutId, stype);
        if (layoutId == sLayoutFlowNewId) {
            // Post card: fills the flow group supplied by the base holder, including its nested
            // commentHolder; a lookup whose id is absent leaves that field null instead of failing
            // here.
            flow.nineCellLayout = (NinePicLayout) mConvertView.findViewById(R.id.friend_card_item_photo);
            flow.itemView = mConvertView;
            flow.wrapper = (FrameLayout) mConvertView.findViewById(R.id.friend_card_item_photo_wrapper);
            flow.cellUser = (LinearLayout) mConvertView.findViewById(R.id.friend_card_item_user);
            flow.opBar = mConvertView.findViewById(R.id.friend_card_item_user_op_content_bar);
            flow.fav = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_fav);
            flow.recomment = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_recomment);
            flow.more = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_more);
            flow.name = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_name);
            flow.time = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_time_text);
            flow.loc = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_loc_text);
            flow.head = (HeadView) mConvertView.findViewById(R.id.friend_card_item_user_info_head);
            flow.privacy = (ImageView) mConvertView.findViewById(R.id.friend_card_item_privacy);
            flow.desc = (TextView) mConvertView.findViewById(R.id.tv_friend_card_item_desc);
            flow.rvTagList = (RecyclerView) mConvertView.findViewById(R.id.rv_friend_card_item_tag_list);
            //点赞人列表和评论列表
            flow.layoutLikeUsers = mConvertView.findViewById(R.id.layout_like_users);
            // The like-users row and its avatar container are kept apart so the row can be hidden
            // while the avatars are filled separately.
            flow.layoutLikeUserAvatars = (ViewGroup) mConvertView.findViewById(R.id.layout_user_avatars);
            flow.atCount = (TextView) mConvertView.findViewById(R.id.civ_friend_photo_detail_like_num);
            //评论
            flow.commentHolder.vSmallIconComment = mConvertView.findViewById(R.id.iv_small_icon_comment);
            flow.commentHolder.layoutComment = mConvertView.findViewById(R.id.layout_comment);
            // Comment rows 1 to 3 each bind the same five views (row, user name, content, picture
            // text, emoji image) into matching numbered commentHolder fields, so code showing n
            // comments can address rows by number.
            flow.commentHolder.layoutComment1 = mConvertView.findViewById(R.id.layout_comment_1);
            flow.commentHolder.commentUserName1 = (TextView) mConvertView.findViewById(R.id.tv_comment_user1);
            flow.commentHolder.commentContent1 = (TextView) mConvertView.findViewById(R.id.tv_comment1);
            flow.commentHolder.commentPic1 = (TextView) mConvertView.findViewById(R.id.tv_comment1_pic);
            flow.commentHolder.ivCommentEmoji1 = (CommonAsyncImageView) mConvertView.findViewById(R.id.iv_comment_emoji1);
            //从小到大依此排列
            flow.commentHolder.layoutComment2 = mConvertView.findViewById(R.id.layout_comment_2);
            flow.commentHolder.commentUserName2 = (TextView) mConvertView.findViewById(R.id.tv_comment_user2);
            flow.commentHolder.commentContent2 = (TextView) mConvertView.findViewById(R.id.tv_comment2);
            flow.commentHolder.commentPic2 = (TextView) mConvertView.findViewById(R.id.tv_comment2_pic);
            flow.commentHolder.ivCommentEmoji2 = (CommonAsyncImageView) mConvertView.findViewById(R.id.iv_comment_emoji2);
            //3
            flow.commentHolder.layoutComment3 = mConvertView.findViewById(R.id.layout_comment_3);
            flow.commentHolder.commentUserName3 = (TextView) mConvertView.findViewById(R.id.tv_comment_user3);
            flow.commentHolder.commentContent3 = (TextView) mConvertView.findViewById(R.id.tv_comment3);
            flow.commentHolder.commentPic3 = (TextView) mConvertView.findViewById(R.id.tv_comment3_pic);
            flow.commentHolder.ivCommentEmoji3 = (CommonAsyncImageView) mConvertView.findViewById(R.id.iv_comment_emoji3);
            //more
            flow.commentHolder.layoutCommentMore = mConvertView.findViewById(R.id.layout_more);
            // The more row and its text are kept separately from the three comment rows.
            flow.commentHolder.commentMore = (TextView) mConvertView.findViewById(R.id.tv_more);

            flow.vLogo = (ImageView) mConvertView.findViewById(R.id.iv_diary_logo_in);
            flow.vCancelUpload = mConvertView.findViewById(R.id.iv_diary_cancel_upload);
            flow.tvLoadingText = (TextView) mConvertView.findViewById(R.id.tv_diary_timeline_loading_text);
            flow.rpbProgress = (RoundProgressBar) mConvertView.findViewById(R.id.rpb_diary_progress);
            // Called right after lookup, so a layout lacking rpb_diary_progress as a
            // RoundProgressBar makes construction fail with a NullPointerException; the text size
            // 52 is set once here, not per bind.
            flow.rpbProgress.setTextSize(52);
        } else if (layoutId == sLayoutBoxId) {
            // Interest grid: only these four views are bound, so other InterestBox members stay
            // null for this layout.
            interst.cell = (InFourCellLayout) mConvertView.findViewById(R.id.friend_card_item_interest_celllayout);
            interst.more = (TextView) mConvertView.findViewById(R.id.friend_card_item_interest_more);
            interst.wrapper = (FrameLayout) mConvertView.findViewById(R.id.friend_card_item_interest_wrapper);
            interst.num = (TextView) mConvertView.findViewById(R.id.friend_card_item_interest_num);
        } else if (layoutId == sLayoutTagId) {
            // Tag row: wrapper, more and num first, then the three slots in order 1 to 3;
            // contentView is not looked up here.
            tag.wrapper = (LinearLayout) mConvertView.findViewById(R.id.friend_interest_item_tag_wrapper);
            tag.more = (TextView) mConvertView.findViewById(R.id.friend_card_tag_more);
            tag.num = (TextView) mConvertView.findViewById(R.id.friend_card_tag_num);

            tag.tag_ll_image1 = (RelativeLayout) mConvertView.findViewById(R.id.friend_ll_tag_1);
            tag.tag_image1 = (CommonAsyncImageView) mConvertView.findViewById(R.id.friend_tag_image1);
            tag.tag_desc1 = (TextView) mConvertView.findViewById(R.id.friend_tag_desc1);
            tag.tag_name1 = (TextView) mConvertView.findViewById(R.id.friend_tag_name1);

            tag.tag_ll_image2 = (RelativeLayout) mConvertView.findViewById(R.id.friend_ll_tag_2);
            tag.tag_image2 = (CommonAsyncImageView) mConvertView.findViewById(R.id.friend_tag_image2);
            tag.tag_desc2 = (TextView) mConvertView.findViewById(R.id.friend_tag_desc2);
            tag.tag_name2 = (TextView) mConvertView.findViewById(R.id.friend_tag_name2);

            tag.tag_ll_image3 = (RelativeLayout) mConvertView.findViewById(R.id.friend_ll_tag_3);
            tag.tag_image3 = (CommonAsyncImageView) mConvertView.findViewById(R.id.friend_tag_image3);
            tag.tag_desc3 = (TextView) mConvertView.findViewById(R.id.friend_tag_desc3);
            tag.tag_name3 = (TextView) mConvertView.findViewById(R.id.friend_tag_name3);

        } else if (layoutId == sLayoutMayBeKnownId) {
            // May-be-known pager: the viewpager must be present, since it is configured
            // immediately below before the remaining views are looked up.
            known.wrap = (FrameLayout) mConvertView.findViewById(R.id.friend_card_item_maybe_known_wrap);
            known.viewpager = (ViewPager) mConvertView.findViewById(R.id.friend_card_item_maybe_known_viewpager);
            known.wrapper = (RelativeLayout) mConvertView.findViewById(R.id.friend_card_item_maybe_known_wrapper);
            // ViewPager keeps three pages on each side of the current one alive, so swiping among
            // nearby pages doesn't recreate them.
            known.viewpager.setOffscreenPageLimit(3);
            // The page gap is whatever DisplayUtil.dip2px returns for 15 with this context;
            // setPageMargin applies it in pixels.
            known.viewpager.setPageMargin(DisplayUtil.dip2px(context, 15));
            known.more = (TextView) mConvertView.findViewById(R.id.friend_card_item_maybe_known_more);
            known.bottom = (LinearLayout) mConvertView.findViewById(R.id.friend_card_item_maybe_known_bottom);
            // The guide text shown at the bottom of the may-be-known card; its id uses the
            // interest_card prefix while the other ids in this branch use friend_card.
            known.hint = (TextView) mConvertView.findViewById(R.id.interest_card_item_maybe_know_hint);
        }
    }
}
