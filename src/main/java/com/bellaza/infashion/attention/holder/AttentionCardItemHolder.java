/*
 * Builds the attention-feed card holder for several card layouts, choosing by layout resource id
 * which group of child views to look up once at construction. The new-flow layout fills the
 * inherited flow fields, while each may-know variant fills its own box. Every box is allocated up
 * front, so a box for a layout other than the constructed one keeps null references. Binding code
 * must therefore check which layout the holder was built with before touching a box.
 * Floating-title support goes to an adapter-supplied communicator, and those calls do nothing
 * until setCommunicator has supplied one.
 */
package com.bellaza.infashion.attention.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.attention.wedget.ViewHolderInfoProvider;
import com.bellaza.infashion.friend.R;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.RoundProgressBar;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.splicelayout2.NinePicLayout;
import com.viewpagerindicator.CirclePageIndicator;

public class AttentionCardItemHolder extends StoryHolder implements ViewHolderInfoProvider{

    /**
     * Layout ids are public, static and not final, and the constructor compares them with ==, so
     * the value held at construction time decides the branch.
     */
    public static int sLayoutFlowNewId = R.layout.attention_item_new_flow_layout;

    public static int sLayoutFlowNoDataId = R.layout.friend_card_item_no_data;

    public static int sLayoutMayBeKnownId = R.layout.attention_item_may_know;

    public static int sLayoutMayBeKnownWeiboNullId = R.layout.attention_item_maybe_known_bind_weibo_no_data;

    public static int sLayoutMayBeKnownContactNullId = R.layout.attention_item_maybe_known_bind_contact_no_data;

    public static int sLayoutMayBeKnownBindNotNullId = R.layout.attention_item_maybe_known_bind_has_data;


    /**
     * The weibo and contact has-data layouts share the same child ids, so their two branches below
     * run the same lookups into different boxes.
     */
    public static int sLayoutMayBeKnownWeiboNotNullId = R.layout.friend_card_item_maybe_known_bind_has_data;
    public static int sLayoutMayBeKnownContactNotNullId = R.layout.friend_card_item_maybe_known_contact_has_data;

    /**
     * Each box is created for every holder regardless of layout; only the one matching layoutId
     * receives views in the constructor.
     */
    public KnownBox known = new KnownBox();
    public KnownWeiboNullBox weiboNull = new KnownWeiboNullBox();
    public KnownWeiboNotNullBox weiboNotNull = new KnownWeiboNotNullBox();
    public KnownContactNullBox contactNull = new KnownContactNullBox();
    public KnownContactNotNullBox contactNotNull = new KnownContactNotNullBox();
    public KnownBindNotNullBox bindNotNull = new KnownBindNotNullBox();

    /**
     * Null until setCommunicator runs; both delegating methods below check it before use.
     */
    private ICommunitingWithAdapter mCommWithAdapter;

    /**
     * The base constructor stores the view and layout id first, so mConvertView is ready for the
     * lookups here. The else-if chain stops at the first matching id, and an id that matches none
     * fills nothing in this constructor.
     */
    public AttentionCardItemHolder(Context context, ViewGroup parent, int layoutId, View view) {
        super(context, parent, layoutId, view);

        // Only this branch fills the upload fields vLogo, vCancelUpload, tvLoadingText and
        // rpbProgress; it looks up no gift, moreAnim or zan views.
        if (layoutId == sLayoutFlowNewId) {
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
            flow.privacy = (TextView) mConvertView.findViewById(R.id.friend_card_item_privacy);
            flow.desc = (TextView) mConvertView.findViewById(R.id.tv_friend_card_item_desc);
            flow.rvTagList = (RecyclerView) mConvertView.findViewById(R.id.rv_friend_card_item_tag_list);
            flow.layoutLikeUsers = mConvertView.findViewById(R.id.layout_like_users);
            flow.layoutLikeUserAvatars = (ViewGroup) mConvertView.findViewById(R.id.layout_user_avatars);
            flow.atCount = (TextView) mConvertView.findViewById(R.id.civ_friend_photo_detail_like_num);
            // Comment rows are looked up as three fixed slots plus a more row, matching the three
            // numbered field sets in the comment holder.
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
            flow.vLogo = (ImageView) mConvertView.findViewById(R.id.iv_diary_logo_in);
            flow.vCancelUpload = mConvertView.findViewById(R.id.iv_diary_cancel_upload);
            flow.tvLoadingText = (TextView) mConvertView.findViewById(R.id.tv_diary_timeline_loading_text);
            flow.rpbProgress = (RoundProgressBar) mConvertView.findViewById(R.id.rpb_diary_progress);
            // Text size is fixed once here at creation, so binding code need not set it again; the
            // unit is whatever RoundProgressBar.setTextSize uses.
            flow.rpbProgress.setTextSize(52F);
            flow.relationType = (TextView) mConvertView.findViewById(R.id.attention_flow_item_relation_type);
        }else if (layoutId == sLayoutMayBeKnownId) {
            known.wrap = (FrameLayout) mConvertView.findViewById(R.id.friend_card_item_maybe_known_wrap);
            known.recyclerView = (RecyclerView) mConvertView.findViewById(R.id.attention_item_may_know_recyclerview);
        } else if (layoutId == sLayoutMayBeKnownWeiboNullId) {
            weiboNull.ivWeiboNullClose = (ImageView) mConvertView.findViewById(R.id.attention_maybe_know_weibo_no_data_close);
            weiboNull.tvFindNow = (TextView) mConvertView.findViewById(R.id.attention_maybe_know_weibo_no_data_find_now);
            weiboNull.tvWeiboTitle2 = (TextView) mConvertView.findViewById(R.id.attention_maybe_know_weibo_no_data_title2);
        } else if (layoutId == sLayoutMayBeKnownWeiboNotNullId) {
            weiboNotNull.viewpager =  (ViewPager) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_viewpager);
            weiboNotNull.indicator = (CirclePageIndicator) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_viewpager_indicator);
            weiboNotNull.title1 = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_title1);
            weiboNotNull.title2 = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_title2);
            weiboNotNull.desc = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_desc);
            weiboNotNull.btn = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_btn);
        } else if (layoutId == sLayoutMayBeKnownContactNullId) {
            contactNull.ivContactNullClose = (ImageView) mConvertView.findViewById(R.id.attention_maybe_know_contact_no_data_close);
            contactNull.tvContactBind = (TextView) mConvertView.findViewById(R.id.attention_card_maybe_know_contact_to_bind);
            contactNull.tvContactTitle2 = (TextView) mConvertView.findViewById(R.id.attention_card_maybe_know_contact_no_data_title2);
        } else if(layoutId == sLayoutMayBeKnownContactNotNullId){
            contactNotNull.viewpager =  (ViewPager) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_viewpager);
            contactNotNull.indicator = (CirclePageIndicator) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_viewpager_indicator);
            contactNotNull.title1 = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_title1);
            contactNotNull.title2 = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_title2);
            contactNotNull.desc = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_desc);
            contactNotNull.btn = (TextView) mConvertView.findViewById(R.id.friend_card_maybe_know_bind_has_data_btn);
        } else if(layoutId == sLayoutMayBeKnownBindNotNullId) {
            bindNotNull.rvNewBindData = (RecyclerView) mConvertView.findViewById(R.id.rv_attention_item_maybe_know);
            bindNotNull.tvBindCount = (TextView) mConvertView.findViewById(R.id.tv_attention_item_maybe_know_has_data_hint);
            bindNotNull.tvDataAdd = (TextView) mConvertView.findViewById(R.id.tv_attention_item_maybe_know_has_data_add);
            bindNotNull.ivBindClose = (ImageView) mConvertView.findViewById(R.id.iv_attention_item_maybe_know_has_data_close);
            // The add button's rounded background is applied once at creation with the given color
            // resource, so binding code need not repeat it.
            InViewUtil.setRoundBtnBg(context,bindNotNull.tvDataAdd, R.color.rcolor_ec584d_100);
        }
    }

    /**
     * Supplies the adapter-side callback; passing null returns the two delegating methods to their
     * fallback behaviour.
     */
    public void setCommunicator(ICommunitingWithAdapter commWithAdapter){
        this.mCommWithAdapter = commWithAdapter;
    }

    /**
     * Reports the whole item view as the view that carries the title.
     */
    @Override
    public View getItemViewWithTitle() {
        return mConvertView;
    }

    /**
     * Forwards with mPosition, which comes from setCurPosition; if that was never called the
     * adapter receives 0. Does nothing while no communicator is set.
     */
    @Override
    public void bindFloatingView(View view) {
        if (mCommWithAdapter != null){
            mCommWithAdapter.bindFloatingView(view, mPosition);
        }
    }

    /**
     * Passes first and last straight through to the communicator and returns its answer, or 0 when
     * none is set, so a caller cannot tell a missing communicator from a real result of 0.
     */
    @Override
    public int getFirstItemPositionWithTitleForRange(int first, int last) {
        return mCommWithAdapter != null ? mCommWithAdapter.getFirstItemPositionWithTitleForRange(first, last) : 0;
    }

    /**
     * 可能认识
     */
    public static final class KnownBox {
        /**
         * Filled only for sLayoutMayBeKnownId.
         */
        public FrameLayout wrap;
        public RecyclerView recyclerView;
    }

    /**
     * 微博为空的绑定
     */
    public static final class KnownWeiboNullBox {
        /**
         * Filled only for sLayoutMayBeKnownWeiboNullId; null in holders built for other layouts.
         */
        public ImageView ivWeiboNullClose;
        public TextView tvFindNow, tvWeiboTitle2;
    }

    /**
     * 微博非空的绑定
     */
    public static final class KnownWeiboNotNullBox {
        /**
         * Filled only for sLayoutMayBeKnownWeiboNotNullId.
         */
        public ViewPager viewpager;
        public CirclePageIndicator indicator;

        public TextView title1, title2, desc, btn;
    }

    /**
     * 联系人为空的绑定
     */
    public static final class KnownContactNullBox {
        /**
         * Filled only for sLayoutMayBeKnownContactNullId.
         */
        public ImageView ivContactNullClose;
        public TextView tvContactBind, tvContactTitle2;
    }

    /**
     * 联系人非空的人
     */
    public static final class KnownContactNotNullBox {
        /**
         * Same view set as the weibo has-data box, filled only for
         * sLayoutMayBeKnownContactNotNullId.
         */
        public ViewPager viewpager;
        public CirclePageIndicator indicator;

        public TextView title1, title2, desc, btn;
    }

    /**
     * 已绑定并有数据状态
     */
    public static final class KnownBindNotNullBox {
        /**
         * Filled only for sLayoutMayBeKnownBindNotNullId; tvDataAdd also gets its rounded
         * background there.
         */
        public RecyclerView rvNewBindData;
        public TextView tvBindCount, tvDataAdd;
        public ImageView ivBindClose;
    }

    /**
     * Adapter-side callback through which the holder delegates floating-title work instead of
     * computing it itself.
     */
    public interface ICommunitingWithAdapter {

        /**
         * Called with the holder's stored position alongside the view.
         */
        void bindFloatingView(View view, int pos);

        /**
         * Receives the holder's first and last arguments unchanged, as posFirst and cout.
         */
        int getFirstItemPositionWithTitleForRange(int posFirst, int cout);
    }

}
