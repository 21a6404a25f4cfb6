/*
 * Caches the child views of one card row so binding code can reach them without repeated lookups.
 * The constructor compares layoutId with the two static layout ids and fills exactly one of two
 * boxes: Flow for a feed card or PushBox for a push card. Both boxes are always created, so the
 * unused one stays with null views, and a layoutId matching neither id leaves both empty. Flow
 * holds its own CommentHolder for up to three comment rows plus a "more" row. Callers must check
 * which layout the holder was built with before touching a box.
 */
package com.bellaza.infashion.lib.widget.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.view.RoundProgressBar;
import com.bellaza.infashion.lib.view.np.InCellLayoutNormal;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.companionship.view.InGiftView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.splicelayout2.NinePicLayout;
import com.bellaza.lib.in.delegate.R;

public class BaseCardItemHolder extends BaseAbsViewHolder {
    /**
     * Public and non-final, so changing it changes which layoutId takes the Flow branch in the
     * constructor.
     */
    public static int sLayoutFlowId = R.layout.friend_card_item_layout;
    public static int sLayoutPushId = R.layout.friend_card_item_push;

    /**
     * Starts at -1; nothing in this class assigns it, so any real position must be set by the code
     * that binds the holder.
     */
    public int position = -1;
    public Flow flow = new Flow();
    public PushBox push = new PushBox();

    /**
     * mConvertView is the view the base holder made from layoutId; the ids looked up below must
     * exist in that layout, or the casts receive null.
     */
    public BaseCardItemHolder(Context context, ViewGroup parent, int layoutId, int viewType) {
        super(context, parent, layoutId, viewType);
        // Compared by value against the static ids, so a layout must be used through these exact
        // fields to get its views bound.
        if(layoutId == sLayoutFlowId) {
            flow.nineCellLayout = (NinePicLayout) mConvertView.findViewById(R.id.friend_card_item_photo);
            // The whole row view, kept so binders can act on the card as a unit.
            flow.itemView                       = mConvertView;
            flow.wrapper = (FrameLayout) mConvertView.findViewById(R.id.friend_card_item_photo_wrapper);
            flow.cellUser = (LinearLayout) mConvertView.findViewById(R.id.friend_card_item_user);
            // Kept as a plain View since only its visibility or clicks are needed, not a specific
            // widget type.
            flow.opBar = mConvertView.findViewById(R.id.friend_card_item_user_op_content_bar);
            flow.fav = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_fav);
            flow.recomment = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_recomment);
            flow.gift = (InGiftView) mConvertView.findViewById(R.id.in_gift);
            flow.more = (ImageView) mConvertView.findViewById(R.id.friend_card_item_user_op_content_more);
            flow.moreAnim = (FrameLayout) mConvertView.findViewById(R.id.friend_card_item_user_op_content_more_anim);
            flow.name = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_name);
            flow.time = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_time_text);
            flow.loc = (TextView) mConvertView.findViewById(R.id.friend_card_item_user_info_loc_text);
            flow.head = (HeadView) mConvertView.findViewById(R.id.friend_card_item_user_info_head);
            flow.privacy= (ImageView) mConvertView.findViewById(R.id.friend_card_item_privacy);
            flow.desc = (TextView) mConvertView.findViewById(R.id.tv_friend_card_item_desc);
            flow.rvTagList = (RecyclerView) mConvertView.findViewById(R.id.rv_friend_card_item_tag_list);
            flow.layoutLikeUsers = mConvertView.findViewById(R.id.layout_like_users);
            flow.layoutLikeUserAvatars = (ViewGroup) mConvertView.findViewById(R.id.layout_user_avatars);
            flow.atCount = (TextView) mConvertView.findViewById(R.id.civ_friend_photo_detail_like_num);

            //comment
            flow.commentHolder.vSmallIconComment = mConvertView.findViewById(R.id.iv_small_icon_comment);

            flow.commentHolder.layoutComment = mConvertView.findViewById(R.id.layout_comment);

            // Each of the three comment slots follows the same five-view pattern: row, user name,
            // text, picture label and emoji image.
            flow.commentHolder.layoutComment1 = mConvertView.findViewById(R.id.layout_comment_1);
            flow.commentHolder.commentUserName1 = (TextView) mConvertView.findViewById(R.id.tv_comment_user1);
            flow.commentHolder.commentContent1 = (TextView) mConvertView.findViewById(R.id.tv_comment1);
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

            // The "more" row is separate from the three slots, for comments beyond the ones shown.
            flow.commentHolder.layoutCommentMore = mConvertView.findViewById(R.id.layout_more);
            flow.commentHolder.commentMore = (TextView) mConvertView.findViewById(R.id.tv_more);
            flow.zan = (InZanAnimatorView) mConvertView.findViewById(R.id.id_in_zan_animatorview);
        } else if (layoutId == sLayoutPushId) {
            push.wrapper = (FrameLayout) mConvertView.findViewById(R.id.friend_card_item_push_wrapper);
            push.cell = (InCellLayoutNormal) mConvertView.findViewById(R.id.friend_card_item_push_cell);
            push.title = (TextView) mConvertView.findViewById(R.id.friend_card_item_push_text_title);
            push.content = (TextView) mConvertView.findViewById(R.id.friend_card_item_push_text_content);
            push.btn = (TextView) mConvertView.findViewById(R.id.friend_card_item_push_text_btn);
        }
    }

    /** 推送数据统一由此Box管理*/
    public static final class PushBox {
        /**
         * All five push views are assigned only when the holder uses sLayoutPushId.
         */
        public FrameLayout wrapper;
        public InCellLayoutNormal cell;
        public TextView title;
        public TextView content;
        public TextView btn;
    }

    /** Flow数据由此Box统一管理**/
    public static final class Flow {
        public FrameLayout wrapper;

        public ImageView privacy;
        public LinearLayout cellUser;
        public View layoutLikeUsers;
        public ViewGroup layoutLikeUserAvatars;
        public TextView atCount;
        public NinePicLayout nineCellLayout;
        /**
         * rpbProgress, tvLoadingText, vLogo and vCancelUpload are never looked up by the
         * constructor, so they stay null unless other code assigns them.
         */
        public RoundProgressBar rpbProgress;
        public TextView tvLoadingText;
        public ImageView vLogo;
        public View vCancelUpload;

        public View itemView;
        
        public View opBar;
        public ImageView fav;
        public ImageView recomment;
        public InGiftView gift;
        public ImageView more;
        public FrameLayout moreAnim;

        public TextView name;
        public TextView time;
        public TextView loc;
        public HeadView head;
        public TextView desc;

        public RecyclerView rvTagList;

        /**
         * Created eagerly so the constructor can fill comment views without a null check; it
         * exists for push holders too, but stays empty.
         */
        public CommentHolder commentHolder = new CommentHolder();

        public InZanAnimatorView zan;
    }

    /**
     * One instance per Flow; its numbered fields map to fixed slots 1 to 3, so showing a fourth
     * comment needs new fields and new lookups.
     */
    public static final class CommentHolder {
        public View layoutComment;

        public View vSmallIconComment;
        public View layoutComment1;
        public TextView commentUserName1;
        public TextView commentContent1;
        public TextView commentPic1;
        public CommonAsyncImageView ivCommentEmoji1;

        public View layoutComment2;
        public TextView commentUserName2;
        public TextView commentContent2;
        public TextView commentPic2;
        public CommonAsyncImageView ivCommentEmoji2;

        public View layoutComment3;
        public TextView commentUserName3;
        public TextView commentContent3;
        public TextView commentPic3;
        public CommonAsyncImageView ivCommentEmoji3;

        public View layoutCommentMore;
        public TextView commentMore;
    }
}
