/*
 * Holds view references for two attention-feed card layouts, the photo flow card and the push
 * card, looking them up once in the constructor by layout resource id. The flow card's views go
 * into a Flow group, which nests a CommentHolder for up to three comment rows. The push card's
 * views go into a PushBox. Both groups are created for every holder, so the group that does not
 * match the constructed layout keeps null references, and binding code must check the layout
 * first.
 */
package com.bellaza.infashion.attention.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.friend.R;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.view.RoundProgressBar;
import com.bellaza.infashion.lib.view.np.InCellLayoutNormal;
import com.bellaza.infashion.lib.widget.companionship.view.InGiftView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.splicelayout2.NinePicLayout;

public class FlowHolder extends AttentionBaseAbsViewHolder{

    /**
     * Public, static and not final; the constructor compares by ==, so the value held at
     * construction decides the branch.
     */
    public static int sLayoutFlowId = R.layout.attention_item_flow_layout;

    public static int sLayoutPushId = R.layout.attention_item_push;

    /**
     * Starts at -1 and is not written by the code here; it is separate from mPosition, which
     * setCurPosition sets.
     */
    public int position = -1;

    /**
     * Both groups exist for every holder, but only one gets its views in the constructor.
     */
    public Flow flow = new Flow();

    public PushBox push = new PushBox();

    /**
     * The base constructor stores view and layoutId first, so mConvertView is set before the
     * lookups; a layoutId matching neither id fills nothing.
     */
    public FlowHolder(Context context, ViewGroup parent, int layoutId, View view) {
        super(context,parent,layoutId,view);

        // This layout also supplies gift, gift_perch, moreAnim and zan, but no upload views, so
        // vLogo, vCancelUpload, tvLoadingText and rpbProgress stay null here.
        if(layoutId == sLayoutFlowId){
            flow.nineCellLayout = (NinePicLayout) mConvertView.findViewById(R.id.friend_card_item_photo);
            flow.itemView = mConvertView;
            flow.wrapper = (FrameLayout) mConvertView.findViewById(R.id.friend_card_item_photo_wrapper);
            flow.cellUser = (LinearLayout) mConvertView.findViewById(R.id.friend_card_item_user);
            flow.opBar = mConvertView.findViewById(R.id.friend_card_item_user_op_content_bar);
            flow.fav = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_fav);
            flow.recomment = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_recomment);
            flow.gift = (InGiftView) mConvertView.findViewById(R.id.in_gift);
            flow.gift_perch = mConvertView.findViewById(R.id.in_gift_perch);
            flow.more = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_more);
            flow.moreAnim = (FrameLayout) mConvertView.findViewById(R.id.friend_card_item_user_op_content_more_anim);
            flow.name = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_name);
            flow.time = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_time_text);
            flow.loc = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_loc_text);
            flow.head = (HeadView) mConvertView.findViewById(R.id.friend_card_item_user_info_head);
            flow.privacy = (TextView) mConvertView.findViewById(R.id.friend_card_item_privacy);
            flow.desc = (TextView) mConvertView.findViewById(R.id.tv_friend_card_item_desc);
            flow.rvTagList = (RecyclerView) mConvertView.findViewById(R.id.rv_friend_card_item_tag_list);
            flow.layoutLikeUsers = mConvertView.findViewById(R.id.layout_like_users);
            flow.layoutLikeUserAvatars = (ViewGroup) mConvertView.findViewById(R.id.layout_user_avatars);
            flow.atCount = (TextView) mConvertView.findViewById(R.id.civ_friend_photo_detail_like_num);
            // commentHolder is created together with the Flow, so these assignments need no null
            // check.
            flow.commentHolder.layoutComment = mConvertView.findViewById(R.id.layout_comment);
            flow.commentHolder.layoutComment1 = mConvertView.findViewById(R.id.layout_comment_1);
            flow.commentHolder.commentUserName1 = (TextView) mConvertView.findViewById(R.id.tv_comment_user1);
            flow.commentHolder.commentContent1 = (TextView) mConvertView.findViewById(R.id.tv_comment1);
            flow.commentHolder.commentPic1 = (TextView) mConvertView.findViewById(R.id.tv_comment1_pic);
            flow.commentHolder.ivCommentEmoji1 = (ImageView) mConvertView.findViewById(R.id.iv_comment_emoji1);
            flow.commentHolder.layoutComment2 = mConvertView.findViewById(R.id.layout_comment_2);
            flow.commentHolder.commentUserName2 = (TextView) mConvertView.findViewById(R.id.tv_comment_user2);
            flow.commentHolder.commentContent2 = (TextView) mConvertView.findViewById(R.id.tv_comment2);
            flow.commentHolder.commentPic2 = (TextView) mConvertView.findViewById(R.id.tv_comment2_pic);
            flow.commentHolder.ivCommentEmoji2 = (ImageView) mConvertView.findViewById(R.id.iv_comment_emoji2);
            flow.commentHolder.layoutComment3 = mConvertView.findViewById(R.id.layout_comment_3);
            flow.commentHolder.commentUserName3 = (TextView) mConvertView.findViewById(R.id.tv_comment_user3);
            flow.commentHolder.commentContent3 = (TextView) mConvertView.findViewById(R.id.tv_comment3);
            flow.commentHolder.commentPic3 = (TextView) mConvertView.findViewById(R.id.tv_comment3_pic);
            flow.commentHolder.ivCommentEmoji3 = (ImageView) mConvertView.findViewById(R.id.iv_comment_emoji3);
            flow.commentHolder.layoutCommentMore = mConvertView.findViewById(R.id.layout_more);
            flow.commentHolder.commentMore = (TextView) mConvertView.findViewById(R.id.tv_more);
            flow.zan = (InZanAnimatorView) mConvertView.findViewById(R.id.id_in_zan_animatorview);
            flow.relationType = (TextView) mConvertView.findViewById(R.id.attention_flow_item_relation_type);
        }else if(layoutId == sLayoutPushId){
            push.wrapper = (FrameLayout) mConvertView.findViewById(R.id.friend_card_item_push_wrapper);
            push.cell = (InCellLayoutNormal) mConvertView.findViewById(R.id.friend_card_item_push_cell);
            push.title = (TextView) mConvertView.findViewById(R.id.friend_card_item_push_text_title);
            push.content = (TextView) mConvertView.findViewById(R.id.friend_card_item_push_text_content);
            push.btn = (TextView) mConvertView.findViewById(R.id.friend_card_item_push_text_btn);
        }
    }

    /**
     * One shared set of flow-card view references; fields that are absent from the inflated
     * layout, or not looked up for it, remain null.
     */
    public static final class Flow {

        /**
         * itemView is the whole card view itself, not a child looked up by id.
         */
        public View itemView;
        public FrameLayout wrapper;
        public NinePicLayout nineCellLayout;
        public View opBar;
        public LinearLayout cellUser;
        public ImageView fav;
        public ImageView recomment;
        /**
         * gift, gift_perch, moreAnim and zan are looked up by FlowHolder's flow branch but not by
         * the new-flow branch of AttentionCardItemHolder.
         */
        public InGiftView gift;
        public View gift_perch;
        public ImageView more;
        public FrameLayout moreAnim;
        public HeadView head;
        public TextView name;
        public TextView time;
        public TextView loc;
        public TextView privacy;
        public TextView desc;

        public RecyclerView rvTagList;

        /**
         * Like row: container, avatar group and count text, all from the flow layout.
         */
        public View layoutLikeUsers;
        public ViewGroup layoutLikeUserAvatars;
        public TextView atCount;

        public CommentHolder commentHolder = new CommentHolder();

        public InZanAnimatorView zan;
        public TextView relationType;

        /**
         * Upload-state views, looked up in AttentionCardItemHolder's new-flow branch; FlowHolder's
         * constructor never fills them.
         */
        public ImageView vLogo;
        public View vCancelUpload;
        public TextView tvLoadingText;
        public RoundProgressBar rpbProgress;
    }

    /**
     * View references for the push card, filled only when the holder is built with sLayoutPushId.
     */
    public static final class PushBox {
        public FrameLayout wrapper;
        public InCellLayoutNormal cell;
        public TextView title;
        public TextView content;
        public TextView btn;
    }

    /**
     * Three numbered comment slots, each with user name, text, pic text and emoji, plus an overall
     * container and a more row. Each slot is its own field set rather than an array, so adding a
     * fourth slot means new fields and new lookups in every constructor that fills them.
     */
    public static final class CommentHolder {
        /**
         * Container around all comment rows.
         */
        public View layoutComment;
        public View layoutComment1;
        public TextView commentUserName1;
        public TextView commentContent1;
        public TextView commentPic1;
        public ImageView ivCommentEmoji1;
        public View layoutComment2;
        public TextView commentUserName2;
        public TextView commentContent2;
        public TextView commentPic2;
        public ImageView ivCommentEmoji2;
        public View layoutComment3;
        public TextView commentUserName3;
        public TextView commentContent3;
        public TextView commentPic3;
        public ImageView ivCommentEmoji3;
        /**
         * Row and text for the more entry.
         */
        public View layoutCommentMore;
        public TextView commentMore;
    }
}
