/*
 * Binds a RecyclerView list of topic posts, each drawn as a photo row with the author, up to nine
 * photos carrying tappable tags, upload progress, like and comment counts and up to three comment
 * previews. Callers fill the backing list through clear, addItems, resetItems and removeItem.
 * RecyclerView then calls getItemViewType, onCreateViewHolder and onBindViewHolder, and photo rows
 * flow into bindPhotoItemView and setComment. Clicks leave the adapter through the caller's
 * OnItemClickListener, or open other screens through LauncherFacade and Router, carrying the topic
 * id, rank type and manager flag held in fields. Each method and anonymous handler first asks
 * PatchProxy whether its changeQuickRedirect should take the call; if so, it hands the boxed
 * arguments over and skips the local body.
 */
package com.bellaza.infashion.module.tag.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.tag.BeanTag;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.copy.util.CopyUtil;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.InfoSyncManager;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.GlideHelper;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.view.RoundProgressBar;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.nine.InNineListCellLayout;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagHelper;
import com.bellaza.infashion.lib.widget.tag.TagLayer;
import com.bellaza.infashion.module.tag.abstracts.adapter.BaseRecyclerViewAdapter;
import com.bellaza.infashion.module.tag.bean.b200.BeanAbsPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAtUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataComment;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostBanner;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostRec;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTagInfo;
import com.bellaza.infashion.module.tag.function.LikeTool;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * mContext and mInflater, used throughout, are not declared in this class, so they come from
 * BaseRecyclerViewAdapter, which receives the context in the constructor.
 */
public class TopicRecycleAdapter extends BaseRecyclerViewAdapter {
    /**
     * Static hook read by every PatchProxy.isSupport call in this class. Each anonymous and inner
     * listener class declares its own field of the same name, so a redirect set here is not the
     * one their handlers read.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = "TopicRecycleAdapter";

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. The photo type is the fallback for any item that is neither a rec nor a
     * banner.
     */
    private final int ITEM_TYPE_PHOTO = 0;
    private final int ITEM_TYPE_REC = 1;
    private final int ITEM_TYPE_BANNER = 2;
    /**
     * Backing list behind every count, type and bind lookup. It is final and only changed in
     * place, and getList hands out this same instance.
     */
    private final List<BeanAbsPost> mItems = new ArrayList<BeanAbsPost>();
    private Resources mResources;
    /**
     * Like and unlike icons are loaded once and shared by every photo row. bindPhotoItemView sets
     * their bounds before each use because setCompoundDrawables draws with the drawable's current
     * bounds.
     */
    private Drawable mLike;
    private Drawable mUnlike;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Passed as cate in the BeanTag built for the photo detail and topic operation screens. It is
     * read when the click happens, so a later setRankType also affects rows already bound.
     */
    private int mRankType = 0;
    /**
     * Manager mode shows the manage button on each row and lets setTopicMangerIcon mark author
     * names.
     */
    private boolean mIsManager;
    /**
     * Topic id put into BeanTag and LikeTool. It is public; gotoPhotoDetail and the like handler
     * read it at click time, while OnMoreClickListener keeps the value present at bind time.
     */
    public String mTagId;
    /**
     * Format string from resources, filled with the comment count when the more-comments link is
     * shown.
     */
    private String mMoreComment;
    private View mRootView;
    /**
     * One listener shared by every TagLayer in every row. Tapping a tag opens that tag's detail
     * page through gotoTagDetail with the tag's id.
     */
    private TagLayer.OnTagActionListener mOnTagActionListener = new TagLayer.OnTagActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemClick(TagBean bean) {
            if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 17055, new Class[]{TagBean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 17055, new Class[]{TagBean.class}, Void.TYPE);
            } else {
                gotoTagDetail(bean.id);
            }
        }
    };

    /**
     * isManager and tagId fix the mode and topic for all rows. Resources, the more-comment string
     * and both like drawables are fetched once here rather than on every bind.
     */
    public TopicRecycleAdapter(Context context, View rootView, boolean isManager, String tagId) {
        super(context);

        mResources = context.getResources();
        mMoreComment = context.getString(R.string.tag_topic_more_comment);
        mRootView = rootView;
        mIsManager = isManager;
        mTagId = tagId;
        mLike = mResources.getDrawable(R.drawable.tag_icon_topic_like_h);
        mUnlike = mResources.getDrawable(R.drawable.tag_icon_topic_like_g);
    }

    /**
     * Click handlers read this field when tapped, not when bound, so a listener set after rows are
     * drawn still receives their clicks. With null, row, photo and more-comment taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setRankType(int rankType) {
        mRankType = rankType;
    }

    /**
     * Returns the backing list itself, not a copy. Changes made through it are not announced to
     * the RecyclerView, so the caller must notify.
     */
    public List<BeanAbsPost> getList() {
        return mItems;
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17037, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17037, new Class[0], Void.TYPE);
        } else {
            mItems.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends at the end and redraws every row instead of announcing only the inserted range. A
     * null list makes addAll throw NullPointerException.
     */
    public void addItems(List<BeanAbsPost> items) {
        if(PatchProxy.isSupport(new Object[]{items}, this,changeQuickRedirect,false,17038,new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{items},this,changeQuickRedirect,false,17038,
                    new Class[]{List.class},Void.TYPE);
        }else {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears without a notify of its own because addItems notifies once after the new items are
     * in, so the RecyclerView sees a single full refresh.
     */
    public void resetItems(List<BeanAbsPost> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 17039, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 17039, new Class[]{List.class}, Void.TYPE);
        } else {
            mItems.clear();
            addItems(items);
        }
    }

    public void removeItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17040, new Class[]{Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17040, new Class[]{Integer.TYPE},
                    Void.TYPE);
        } else {
            // The position must be within the list, or ArrayList throws IndexOutOfBoundsException.
            // The rows from the removed slot on are rebound, so their listeners report their new
            // positions.
            mItems.remove(position);
            notifyItemRemoved(position);
            // With 5 items and position 2, the list drops to 4 and the changed range starts at 2
            // with a count of 4 - 2 = 2, covering positions 2 and 3.
            notifyItemRangeChanged(position, mItems.size() - position);
        }
    }

    /**
     * Empties the backing list only; unlike clear, it issues no notify call.
     */
    public void destoryAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17041, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17041, new Class[0], Void.TYPE);
        } else {
            mItems.clear();
        }

    }

    /**
     * Returns "" for null or empty text. Otherwise it keeps at most the first 40 characters and
     * appends the ellipsis in every case: a 50-character text becomes 40 characters plus the
     * ellipsis, and a 10-character text stays whole plus the ellipsis.
     */
    private String getPostsContent(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 17042, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 17042, new Class[]{String.class},
                    String.class);
        } else if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            try {
                if (content.length() > 40) {
                    content = content.substring(0, 40);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return (content + "……");
        }
    }

    /**
     * Fills the comment preview block under a post. The whole block is hidden when there is no
     * comment list or the list is empty; otherwise the first three comments at most fill the three
     * fixed slots.
     */
    private void setComment(final BeanDataPost beanItem, View viewRoot, final int position) {
        if (PatchProxy.isSupport(new Object[]{beanItem, viewRoot, new Integer(position)}, this, changeQuickRedirect, false, 17043, new Class[]{BeanDataPost.class, View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanItem, viewRoot, new Integer(position)}, this, changeQuickRedirect, false, 17043, new Class[]{BeanDataPost.class, View.class, Integer.TYPE}, Void.TYPE);
        } else if (beanItem == null || beanItem.comment_info == null || beanItem.comment_info.comment_items == null || beanItem.comment_info.comment_items.size() <= 0) {
            viewRoot.setVisibility(View.GONE);
        } else {
            viewRoot.setVisibility(View.VISIBLE);
            // Tapping anywhere in the preview block opens the post's photo detail. Each slot's
            // avatar and name get their own listeners below, which open the commenter's diary
            // instead.
            viewRoot.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17054, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17054, new Class[]{View.class}, Void.TYPE);
                    } else {
                        gotoPhotoDetail(beanItem);
                    }
                }
            });

            View vComment1 = viewRoot.findViewById(R.id.comment_1);
            View vComment2 = viewRoot.findViewById(R.id.comment_2);
            View vComment3 = viewRoot.findViewById(R.id.comment_3);
            View vSpitter1 = viewRoot.findViewById(R.id.divider_1);
            View vSpitter2 = viewRoot.findViewById(R.id.divider_2);
            View vSpitter3 = viewRoot.findViewById(R.id.divider_3);
            // Every slot and divider is reset to GONE first because the view is recycled from an
            // earlier post. Each slot below turns itself back on only when its index exists, so
            // two comments show slots 1 and 2 and leave slot 3 hidden.
            vComment1.setVisibility(View.GONE);
            vComment2.setVisibility(View.GONE);
            vComment3.setVisibility(View.GONE);
            vSpitter1.setVisibility(View.GONE);
            vSpitter2.setVisibility(View.GONE);
            vSpitter3.setVisibility(View.GONE);

            {
                CircleImageView icon = (CircleImageView) vComment1.findViewById(R.id.comment_1_avatar);
                // The emoji image is looked up from the block root rather than from the slot, so
                // its id must be unique within the whole block.
                ImageView emoji = (ImageView) viewRoot.findViewById(R.id.comment_1_emoji);
                TextView name = (TextView) vComment1.findViewById(R.id.comment_1_name);
                TextView content = (TextView) vComment1.findViewById(R.id.comment_1_content);
                TextView time = (TextView) vComment1.findViewById(R.id.comment_1_time);
                emoji.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                name.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                // The outer check already guarantees at least one comment here, so this first slot
                // always fills.
                if (beanItem.comment_info.comment_items.size() > 0) {
                    BeanDataComment entity1 = beanItem.comment_info.comment_items.get(0);
                    vComment1.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);
                    name.setVisibility(View.VISIBLE);
                    time.setVisibility(View.VISIBLE);
                    // The first slot loads the avatar through GlideHelper without animation, while
                    // slots two and three use GlideApp with centerCrop. Both fall back to the
                    // default avatar drawable.
                    GlideHelper.loadImageWithoutAnimate(mContext, entity1.user_avatar, icon, R.drawable.bussiness_default_avatar);
                    icon.setOnClickListener(new OnClickGotoUserDetailListener(beanItem.comment_info.comment_items.get(0).user_id));
                    name.setOnClickListener(new OnClickGotoUserDetailListener(beanItem.comment_info.comment_items.get(0).user_id));
                    name.setText(AliasUtil.getAliasName(entity1.user_id, entity1.user_name));
                    // Marks the commenter's name with the manager icon only in manager mode when
                    // the commenter is the post's author.
                    setTopicMangerIcon(name, entity1.user_id, beanItem);
                    // Mention entries are copied into BeanFriendPhotoDetailAtUser objects, the
                    // type PostUtils.handleContentWithAtFriends takes. A null at_users list passes
                    // an empty list.
                    List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> atUsers = new ArrayList<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser>();
                    if (entity1.at_users != null) {
                        for (BeanDataAtUser user : entity1.at_users) {
                            BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser atUser = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser();
                            atUser.id = user.id;
                            atUser.name = user.name;
                            atUsers.add(atUser);
                        }
                    }
                    PostUtils.handleContentWithAtFriends(mContext, content, entity1.content, atUsers);
                    time.setText(entity1.created_at);
                    // A comment image, if present, shows in the emoji view; otherwise the view
                    // stays GONE from the reset above.
                    if (!TextUtils.isEmpty(entity1.content_pic)) {
                        emoji.setVisibility(View.VISIBLE);
                        GlideApp.with(mContext).load(entity1.content_pic).centerCrop().placeholder(R.drawable.bussiness_default_photo).into(emoji);
                    }
                }
            }
            {
                CircleImageView icon = (CircleImageView) vComment2.findViewById(R.id.comment_2_avatar);
                ImageView emoji = (ImageView) viewRoot.findViewById(R.id.comment_2_emoji);
                TextView name = (TextView) vComment2.findViewById(R.id.comment_2_name);
                TextView content = (TextView) vComment2.findViewById(R.id.comment_2_content);
                TextView time = (TextView) vComment2.findViewById(R.id.comment_2_time);
                emoji.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                name.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                // Second slot, shown only when there are at least two comments; it follows the
                // same steps as the first.
                if (beanItem.comment_info.comment_items.size() > 1) {
                    BeanDataComment entity2 = beanItem.comment_info.comment_items.get(1);
                    vComment2.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);
                    name.setVisibility(View.VISIBLE);
                    time.setVisibility(View.VISIBLE);
                    icon.setOnClickListener(new OnClickGotoUserDetailListener(beanItem.comment_info.comment_items.get(1).user_id));
                    name.setOnClickListener(new OnClickGotoUserDetailListener(beanItem.comment_info.comment_items.get(1).user_id));
                    GlideApp.with(mContext).load(entity2.user_avatar).centerCrop().placeholder(R.drawable.bussiness_default_avatar).into(icon);
                    name.setText(AliasUtil.getAliasName(entity2.user_id, entity2.user_name));
                    setTopicMangerIcon(name, entity2.user_id, beanItem);
                    List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> atUsers = new ArrayList<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser>();
                    if (entity2.at_users != null) {
                        for (BeanDataAtUser user : entity2.at_users) {
                            BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser atUser = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser();
                            atUser.id = user.id;
                            atUser.name = user.name;
                            atUsers.add(atUser);
                        }
                    }
                    PostUtils.handleContentWithAtFriends(mContext, content, entity2.content, atUsers);
                    time.setText(entity2.created_at);
                    if (!TextUtils.isEmpty(entity2.content_pic)) {
                        emoji.setVisibility(View.VISIBLE);
                        GlideApp.with(mContext).load(entity2.content_pic).centerCrop().placeholder(R.drawable.bussiness_default_photo).into(emoji);
                    }
                }
            }

            {
                CircleImageView icon = (CircleImageView) vComment3.findViewById(R.id.comment_3_avatar);
                ImageView emoji = (ImageView) viewRoot.findViewById(R.id.comment_3_emoji);
                TextView name = (TextView) vComment3.findViewById(R.id.comment_3_name);
                TextView content = (TextView) vComment3.findViewById(R.id.comment_3_content);
                TextView time = (TextView) vComment3.findViewById(R.id.comment_3_time);
                emoji.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                name.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                // Third slot, for a third comment. Comments after the third are never shown in
                // this block.
                if (beanItem.comment_info.comment_items.size() > 2) {
                    BeanDataComment entity3 = beanItem.comment_info.comment_items.get(2);
                    vComment3.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);
                    name.setVisibility(View.VISIBLE);
                    time.setVisibility(View.VISIBLE);
                    icon.setOnClickListener(new OnClickGotoUserDetailListener(beanItem.comment_info.comment_items.get(2).user_id));
                    name.setOnClickListener(new OnClickGotoUserDetailListener(beanItem.comment_info.comment_items.get(2).user_id));
                    GlideApp.with(mContext).load(entity3.user_avatar).centerCrop().placeholder(R.drawable.bussiness_default_avatar).into(icon);
                    name.setText(AliasUtil.getAliasName(entity3.user_id, entity3.user_name));
                    setTopicMangerIcon(name, entity3.user_id, beanItem);
                    List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> atUsers = new ArrayList<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser>();
                    if (entity3.at_users != null) {
                        for (BeanDataAtUser user : entity3.at_users) {
                            BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser atUser = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser();
                            atUser.id = user.id;
                            atUser.name = user.name;
                            atUsers.add(atUser);
                        }
                    }

                    PostUtils.handleContentWithAtFriends(mContext, content, entity3.content, atUsers);
                    time.setText(entity3.created_at);

                    if (!TextUtils.isEmpty(entity3.content_pic)) {
                        emoji.setVisibility(View.VISIBLE);
                        GlideApp.with(mContext).load(entity3.content_pic).centerCrop().placeholder(R.drawable.bussiness_default_photo).into(emoji);
                    }
                }
            }
        }
    }

    /**
     * 跳转到动态详情
     *
     * @param beanItem
     */
    private void gotoPhotoDetail(final BeanDataPost beanItem) {
        if (PatchProxy.isSupport(new Object[]{beanItem}, this, changeQuickRedirect, false, 17044, new Class[]{BeanDataPost.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanItem}, this, changeQuickRedirect, false, 17044, new Class[]{BeanDataPost.class}, Void.TYPE);
        } else {
            // The BeanTag carries the topic context to the detail screen. is_digest travels as
            // is_essence, and mRankType and mIsManager are read from the adapter at the moment of
            // the tap. photo_info must be non-null.
            BeanTag tag = new BeanTag();
            tag.tag_id = mTagId;
            tag.photo_id = beanItem.photo_info.id;
            tag.cate = mRankType;
            tag.is_essence = beanItem.is_digest;
            tag.is_hot = beanItem.is_hot;
            tag.is_top = beanItem.is_top;
            tag.is_manager = mIsManager;
            LauncherFacade.PHOTO.launchPhotoDetail(mContext, beanItem.photo_info.user_id, beanItem.photo_info.id, tag, false);
        }
    }

    /**
     * Puts the manager icon to the right of tv when the adapter is in manager mode and uid equals
     * the post author's id. Otherwise it clears the compound drawables, which also removes an icon
     * left from a recycled row. In manager mode user_info.id must be non-null, since equals is
     * called on it.
     */
    private void setTopicMangerIcon(TextView tv, String uid, BeanDataPost beanItem) {
        if (PatchProxy.isSupport(new Object[]{tv, uid, beanItem}, this, changeQuickRedirect, false, 17045, new Class[]{TextView.class, String.class, BeanDataPost.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tv, uid, beanItem}, this, changeQuickRedirect, false, 17045, new Class[]{TextView.class, String.class, BeanDataPost.class}, Void.TYPE);
        } else if (mIsManager && beanItem.user_info.id.equals(uid)) {
            // A fresh drawable is loaded on each call. Its bounds are set to its minimum size
            // because setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the
            // bounds as given.
            Drawable icon = mResources.getDrawable(R.drawable.tag_icon_topic_manager);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            tv.setCompoundDrawables(null, null, icon, null);
        } else {
            tv.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17046, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy
                .accessDispatch(new Object[0], this, changeQuickRedirect, false, 17046, new Class[0], Integer.TYPE)).intValue() : this.mItems.size();
    }

    /**
     * Chooses by runtime class: a BeanDataPostRec gives the rec type, a BeanDataPostBanner gives
     * the banner type, and any other BeanAbsPost gives the photo type.
     */
    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17047, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17047, new Class[]{Integer.TYPE},
                    Integer.TYPE)).intValue();
        } else if (mItems.get(position) instanceof BeanDataPostRec) {
            return ITEM_TYPE_REC;
        } else if (mItems.get(position) instanceof BeanDataPostBanner) {
            return ITEM_TYPE_BANNER;
        } else {
            return ITEM_TYPE_PHOTO;
        }
    }

    /**
     * Photo rows have fonts applied to the whole inflated view and get exactly nine grid cells
     * once, at creation, so binding only toggles cell visibility instead of inflating. Any view
     * type other than the three constants throws IllegalArgumentException.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 17048, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 17048, new Class[]{ViewGroup.class, Integer.TYPE},
                    RecyclerView.ViewHolder.class);
        } else if (viewType == ITEM_TYPE_PHOTO) {
            View view = mInflater.inflate(R.layout.tag_item_of_recycler_tag_list_normal, parent, false);
            FontUtil.apply(view);
            final ItemViewHolder viewHolder = new ItemViewHolder(view);
            // add 9 sub views
            viewHolder.vNineCell.addCell(mInflater.inflate(R.layout.tag_item_of_nine_cell, null));
            viewHolder.vNineCell.addCell(mInflater.inflate(R.layout.tag_item_of_nine_cell, null));
            viewHolder.vNineCell.addCell(mInflater.inflate(R.layout.tag_item_of_nine_cell, null));
            viewHolder.vNineCell.addCell(mInflater.inflate(R.layout.tag_item_of_nine_cell, null));
            viewHolder.vNineCell.addCell(mInflater.inflate(R.layout.tag_item_of_nine_cell, null));
            viewHolder.vNineCell.addCell(mInflater.inflate(R.layout.tag_item_of_nine_cell, null));
            viewHolder.vNineCell.addCell(mInflater.inflate(R.layout.tag_item_of_nine_cell, null));
            viewHolder.vNineCell.addCell(mInflater.inflate(R.layout.tag_item_of_nine_cell, null));
            viewHolder.vNineCell.addCell(mInflater.inflate(R.layout.tag_item_of_nine_cell, null));
            return viewHolder;
        } else if (viewType == ITEM_TYPE_REC) {
            View view = mInflater.inflate(R.layout.tag_item_of_recycler_tag_list_rec, parent, false);
            return new RecItemViewHolder(view);
        } else if (viewType == ITEM_TYPE_BANNER) {
            View view = mInflater.inflate(R.layout.tag_item_of_recycler_tag_list_banner, parent, false);
            return new BannerItemViewHolder(view);
        }
        throw new IllegalArgumentException("Do you have a unrecognized view type !");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17049, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17049, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Casts by the same decision getItemViewType makes, so every item that is neither a
            // rec nor a banner must be a BeanDataPost, or the cast throws ClassCastException.
            BeanAbsPost entity = mItems.get(position);
            int itemType = getItemViewType(position);
            if (itemType == ITEM_TYPE_PHOTO) {
                BeanDataPost beanItem = (BeanDataPost) entity;
                bindPhotoItemView((ItemViewHolder) holder, beanItem, position);
            } else if (itemType == ITEM_TYPE_REC) {
                BeanDataPostRec beanItem = (BeanDataPostRec) entity;
                bindRecItemView((RecItemViewHolder) holder, beanItem, position);
            } else if (itemType == ITEM_TYPE_BANNER) {
                BeanDataPostBanner beanItem = (BeanDataPostBanner) entity;
                bindBannerItemView((BannerItemViewHolder) holder, beanItem, position);
            }
        }
    }

    private void bindRecItemView(RecItemViewHolder holder, BeanDataPostRec rec, final int position) {
        // TODO rec item
    }

    private void bindBannerItemView(BannerItemViewHolder holder, BeanDataPostBanner postBanner, final int position) {
        // TODO banner item
    }

    /**
     * Holds the views of a photo row, looked up once when the row is created so that each bind
     * reuses them.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView vLogo;
        public final InNineListCellLayout vNineCell;
        public final ImageView ivAvatar;
        public final ImageView ivVip;
        public final TextView tvName;
        public final TextView tvLocation;
        public final TextView tvDate;
        public final ImageView iv_share;
        public final TextView tvLike;
        public final TextView tvComment;
        public final TextView tvManage;
        public final TextView tvDesc;
        public final ImageView ivIconHot;
        public final ImageView ivIconSettop;
        public final ImageView ivIconEssence;
        public final TextView tvLoadingText;
        public final View vCancelUpload;
        public final TextView tvMoreComment;
        public final View llComent;
        public RoundProgressBar progressBar;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvManage = (TextView) itemView.findViewById(R.id.tv_manage);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            ivVip = (ImageView) itemView.findViewById(R.id.iv_level);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            ivIconHot = (ImageView) itemView.findViewById(R.id.iv_hot);
            ivIconSettop = (ImageView) itemView.findViewById(R.id.iv_settop);
            ivIconEssence = (ImageView) itemView.findViewById(R.id.iv_essence);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            vNineCell = (InNineListCellLayout) itemView.findViewById(R.id.nine_cell);
            tvLike = (TextView) itemView.findViewById(R.id.tv_like);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            iv_share = (ImageView) itemView.findViewById(R.id.iv_share);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            llComent = itemView.findViewById(R.id.comment_group);
            tvMoreComment = ((TextView) itemView.findViewById(R.id.tv_more_comment));
            vCancelUpload = itemView.findViewById(R.id.iv_cancel_upload);
            progressBar = (RoundProgressBar) itemView.findViewById(R.id.rpb_progress);
            vLogo = (ImageView) itemView.findViewById(R.id.iv_logo_in);
            tvLoadingText = (TextView) itemView.findViewById(R.id.tv_loading_text);
        }
    }

    private static class RecItemViewHolder extends RecyclerView.ViewHolder {

        public RecItemViewHolder(View itemView) {
            super(itemView);
            // TODO rec item view holder
        }
    }

    private static class BannerItemViewHolder extends RecyclerView.ViewHolder {

        public BannerItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fades the logo and the status text together over 800 ms with a cubic ease-out. A republish
     * fades from 1 down to 0, and a normal publish fades from 0 up to 1. Each fade has three
     * keyframes, so the target value is reached at the middle of the interpolated fraction and
     * held to the end.
     */
    private void playUploadSuccessAnimation(final ItemViewHolder holder, boolean isRePublish, final boolean isHide) {
        if(PatchProxy.isSupport(new Object[]{holder,new Byte(isRePublish ? (byte) 1 : (byte) 0),new Byte(isHide ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,17050,new Class[]{ItemViewHolder.class,boolean.class,boolean.class},
                Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{holder,new Byte(isRePublish ? (byte) 1 : (byte) 0),new Byte(isHide ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,17050,
                    new Class[]{ItemViewHolder.class,boolean.class,boolean.class},Void.TYPE);
        }else {
            PropertyValuesHolder alphaAndScaleX;
            if (isRePublish) {
                alphaAndScaleX = PropertyValuesHolder.ofFloat("alpha", 1, 0, 0);
            } else {
                alphaAndScaleX = PropertyValuesHolder.ofFloat("alpha", 0, 1, 1);
            }

            // Both animators share one PropertyValuesHolder. Only the logo's animator carries the
            // end listener, and both start together with the same duration. With isHide, the logo,
            // progress bar and text become INVISIBLE when it ends, keeping their space in the
            // layout.
            ObjectAnimator obj3XAnim = ObjectAnimator.ofPropertyValuesHolder(holder.vLogo, alphaAndScaleX);
            ObjectAnimator txtAnim = ObjectAnimator.ofPropertyValuesHolder(holder.tvLoadingText, alphaAndScaleX);
            obj3XAnim.addListener(new DefaultAnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 17056, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 17056, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        if (isHide) {
                            holder.vLogo.setVisibility(View.INVISIBLE);
                            holder.progressBar.setVisibility(View.INVISIBLE);
                            holder.tvLoadingText.setVisibility(View.INVISIBLE);
                        }

                    }
                }
            });
            obj3XAnim.setInterpolator(Cubic.OUT);
            obj3XAnim.setDuration(800).start();
            txtAnim.setInterpolator(Cubic.OUT);
            txtAnim.setDuration(800).start();
        }
    }

    /**
     * Fills one photo row from a BeanDataPost, setting or resetting each view it touches because
     * the holder may still show an earlier post. Click handlers capture position at bind time,
     * which is why removeItem rebinds the rows after a removal. user_info, photo_info and
     * photo_info.photos are read without null checks.
     */
    private void bindPhotoItemView(final ItemViewHolder viewHolder, final BeanDataPost item, final int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, item, new Integer(position)}, this, changeQuickRedirect, false, 17051, new Class[]{ItemViewHolder.class, BeanDataPost.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, item, new Integer(position)}, this, changeQuickRedirect, false, 17051, new Class[]{ItemViewHolder.class, BeanDataPost.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Each click handler in this class first passes the click to VdsAgent.onClick, then
            // checks PatchProxy. A row tap reports the position captured at this bind.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17057, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17057, new Class[]{View.class}, Void.TYPE);
                    } else if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            GlideApp.with(mContext).load(item.user_info.avatar).centerCrop().placeholder(R.drawable.bussiness_default_avatar).into(viewHolder.ivAvatar);
            // The VIP icon starts hidden. A talent gets the vip icon, and verification, checked
            // second, replaces it with the auth icon, so a user who is both shows the auth icon.
            viewHolder.ivVip.setVisibility(View.GONE);
            if (item.user_info.is_talent) {
                viewHolder.ivVip.setVisibility(View.VISIBLE);
                viewHolder.ivVip.setImageResource(R.drawable.tag_icon_level_vip);
            }
            if (item.user_info.in_verified) {
                viewHolder.ivVip.setVisibility(View.VISIBLE);
                viewHolder.ivVip.setImageResource(R.drawable.tag_icon_level_auth);
            }
            // The count is read before the type check, so photos must be non-null even for
            // photo_type "1", which hides the grid entirely.
            int count = item.photo_info.photos.size();
            if (!"1".equals(item.photo_info.photo_type)) {
                viewHolder.vNineCell.setVisibility(View.VISIBLE);
                if (count > 0) {
                    viewHolder.vNineCell.setPhotoCount(count);
                    // The row is measured at exactly the screen width with unbounded height after
                    // setPhotoCount and before any cell size is read. getChildWidthAndHeight is
                    // therefore called after a measure pass for this photo count.
                    viewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(mContext), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    Log.d(TAG, "photo count: " + count + "  " + item.user_info.name);
                    // Walks all nine cells created in onCreateViewHolder: the first count cells
                    // show photos and the rest are hidden. A post with four photos fills cells 0
                    // to 3 and hides 4 to 8; photos past the ninth are not shown.
                    for (int i = 0; i < 9; i++) {
                        if (i < count) {
                            viewHolder.vNineCell.getChildAt(i).setVisibility(View.VISIBLE);

                            View nineChild = viewHolder.vNineCell.getChildAt(i);
                            int[] ivWidthHeight = viewHolder.vNineCell.getChildWidthAndHeight(i);
                            int width = ivWidthHeight[0];
                            int height = ivWidthHeight[1];
                            Log.d(TAG, "ivWidthHeight: " + ivWidthHeight[0] + "  " + ivWidthHeight[1]);
                            CommonAsyncImageView photoView = (CommonAsyncImageView) nineChild.findViewById(R.id.iv_photo);
                            ImageLoaderHelper.loadImage(photoView, Uri.parse(item.photo_info.photos.get(i).url));

                            // Copies the loop index into a final local so the click handler
                            // reports which photo of the row was tapped.
                            final int photoPos = i;
                            nineChild.setOnClickListener(new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Instrumented
                                @Override
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17058, new Class[]{View.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17058, new Class[]{View.class}, Void.TYPE);
                                    } else if (mOnItemClickListener != null) {
                                        mOnItemClickListener.onPhotoItemClick(position, photoPos);
                                    }
                                }
                            });
                            {
                                TagLayer tagLayer = (TagLayer) nineChild.findViewById(R.id.tag_layer);
                                // The tag layer is cleared first because it may hold tags from the
                                // post this cell showed before. Tags are laid out against the
                                // cell's width and height, and a photo with no tag list keeps an
                                // empty layer.
                                tagLayer.clear();
                                List<BeanDataTagInfo> tagInfos = item.photo_info.photos.get(i).tag_info;
                                if (tagInfos != null) {
                                    List<TagBean> tagBeans = convertFromBussinessTag(tagInfos);
                                    int[] ivWh = viewHolder.vNineCell.getChildWidthAndHeight(i);
                                    TagHelper.tag(mContext, tagBeans, tagLayer, ivWh[0], ivWh[1]);
                                }
                                tagLayer.setOnTagActionListener(mOnTagActionListener);
                            }

                        } else {
                            viewHolder.vNineCell.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                } else {
                    viewHolder.vNineCell.setVisibility(View.GONE);
                }
            } else {
                viewHolder.vNineCell.setVisibility(View.GONE);
            }
            // The upload overlay is shown only for a post being published whose success animation
            // has not yet played. Once it has played, or for any other post, every overlay view is
            // hidden in the last branch.
            if (item.newPhotoInfo != null && !item.newPhotoInfo.isPlayedAnimation) {
                // Failed upload: the logo becomes a reupload button, the status text is set to the
                // retry label, and the progress bar is hidden.
                if (item.newPhotoInfo.isFailed) {
                    viewHolder.vLogo.setImageResource(R.drawable.common_button_reupload);
                    viewHolder.vLogo.setVisibility(View.VISIBLE);
                    // The logo view has the id iv_logo_in, which is the id
                    // OnUploadStuffClickListener checks before asking PublishHelper to republish.
                    viewHolder.vLogo.setOnClickListener(new OnUploadStuffClickListener(item));
                    viewHolder.vLogo.setTag(item);
                    viewHolder.tvLoadingText.setText("重试");
                    viewHolder.tvLoadingText.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setText("");
                    viewHolder.progressBar.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.vCancelUpload.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.vLogo.setVisibility(View.GONE);
                    viewHolder.tvLoadingText.setVisibility(View.VISIBLE);
                    // At 100 percent or more, the success state shows and the fade plays. Marking
                    // isPlayedAnimation on the bean makes any later bind of this post take the
                    // hidden branch, so the fade does not repeat on scroll.
                    if (item.newPhotoInfo.percent >= 100) {
                        viewHolder.vLogo.setVisibility(View.VISIBLE);
                        viewHolder.vLogo.setOnClickListener(null);
                        viewHolder.tvLoadingText.setText("发布成功");
                        viewHolder.tvLoadingText.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setProgress(100);
                        viewHolder.progressBar.setText("");
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        playUploadSuccessAnimation(viewHolder, false, true);
                        item.newPhotoInfo.isPlayedAnimation = true;
                    } else {
                        // Still uploading: the progress bar gets the current percent, so 45 calls
                        // setProgress(45). The logo stays INVISIBLE, so it keeps its space.
                        viewHolder.vLogo.setVisibility(View.INVISIBLE);
                        viewHolder.tvLoadingText.setText("正在努力为你发布中...");
                        viewHolder.tvLoadingText.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setProgress(item.newPhotoInfo.percent);
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                viewHolder.vCancelUpload.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.vLogo.setVisibility(View.GONE);
                viewHolder.tvLoadingText.setVisibility(View.GONE);
            }
            // An empty like count is stored back on the bean as "0", so the like handler's
            // Integer.parseInt below has a number to parse.
            if (TextUtils.isEmpty(item.photo_info.zan_count)) {
                item.photo_info.zan_count = "0";
            }
            viewHolder.tvLike.setText("" + item.photo_info.zan_count);
            // The shared like or unlike drawable is placed to the left of the count, chosen by
            // whether the viewer has liked this post.
            if (item.is_zan) {
                mLike.setBounds(0, 0, mLike.getMinimumWidth(), mLike.getMinimumHeight());
                viewHolder.tvLike.setCompoundDrawables(mLike, null, null, null);
            } else {
                mUnlike.setBounds(0, 0, mUnlike.getMinimumWidth(), mUnlike.getMinimumHeight());
                viewHolder.tvLike.setCompoundDrawables(mUnlike, null, null, null);
            }
            viewHolder.tvLike.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17059, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17059, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Toggles the like. It sends the opposite of is_zan through LikeTool,
                        // moves the count by one (liking at "12" stores "13", unliking stores
                        // "11") and reports the new state and count to InfoSyncManager before
                        // flipping is_zan. notifyDataSetChanged then rebinds all rows so the icon
                        // and count redraw from the bean. A non-numeric zan_count makes parseInt
                        // throw NumberFormatException.
                        if (item.is_zan) {
                            LikeTool liker = new LikeTool(mContext, item.photo_info.user_id, item.photo_info.id, mTagId);
                            liker.like(false);
                            int count = Integer.parseInt(item.photo_info.zan_count);
                            count--;
                            item.photo_info.zan_count = String.valueOf(count);
                            InfoSyncManager.getInstance().syncLike(item.photo_info.id, false);
                            InfoSyncManager.getInstance().syncLikeCount(item.photo_info.id, count);
                        } else {
                            LikeTool liker = new LikeTool(mContext, item.photo_info.user_id, item.photo_info.id, mTagId);
                            liker.like(true);
                            int count = Integer.parseInt(item.photo_info.zan_count);
                            count++;
                            item.photo_info.zan_count = String.valueOf(count);
                            InfoSyncManager.getInstance().syncLike(item.photo_info.id, true);
                            InfoSyncManager.getInstance().syncLikeCount(item.photo_info.id, count);
                        }
                        item.is_zan = !item.is_zan;
                        notifyDataSetChanged();
                    }
                }
            });

            // The comment count falls back to "0" when there is no comment info or the count is
            // empty; tapping it opens the photo detail.
            if (item.comment_info != null && !TextUtils.isEmpty(item.comment_info.comment_count)) {
                viewHolder.tvComment.setText(item.comment_info.comment_count);
            } else {
                viewHolder.tvComment.setText("0");
            }
            viewHolder.tvComment.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17060, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17060, new Class[]{View.class}, Void.TYPE);
                    } else {
                        gotoPhotoDetail(item);
                    }
                }
            });
            viewHolder.tvName.setText(AliasUtil.getAliasName(item.user_info.id, item.user_info.name));
            // Passes the logged-in user's id, so the author's name gets the manager icon only in
            // manager mode when the post author is the logged-in user.
            setTopicMangerIcon(viewHolder.tvName, LoginPrefs.getInstance(mContext).getLoginData().id, item);
            // A missing date or location uses INVISIBLE rather than GONE, so its space in the row
            // stays reserved.
            if (TextUtils.isEmpty(item.photo_info.format_time)) {
                viewHolder.tvDate.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tvDate.setVisibility(View.VISIBLE);
                viewHolder.tvDate.setText(item.photo_info.format_time);
            }
            viewHolder.tvDate.setText(item.photo_info.format_time == null ? "" : item.photo_info.format_time);
            if (TextUtils.isEmpty(item.photo_info.location)) {
                viewHolder.tvLocation.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tvLocation.setText(item.photo_info.location);
                viewHolder.tvLocation.setVisibility(View.VISIBLE);
            }
            String desc = item.photo_info.desc;
            {
                // The hot, top and digest icons are all reset for the recycled row, then each flag
                // shows its own icon independently of the others.
                viewHolder.ivIconHot.setVisibility(View.GONE);
                viewHolder.ivIconSettop.setVisibility(View.GONE);
                viewHolder.ivIconEssence.setVisibility(View.GONE);
                if (item.is_hot) {
                    viewHolder.ivIconHot.setVisibility(View.VISIBLE);
                }
                if (item.is_top) {
                    viewHolder.ivIconSettop.setVisibility(View.VISIBLE);
                }
                if (item.is_digest) {
                    viewHolder.ivIconEssence.setVisibility(View.VISIBLE);
                }
                List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> atUsers = new ArrayList<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser>();
                if (item.at_users != null) {
                    for (BeanDataAtUser user : item.at_users) {
                        BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser atUser = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser();
                        atUser.id = user.id;
                        atUser.name = user.name;
                        atUsers.add(atUser);
                    }
                }
                // The description goes through the same mention handling as comments; the view is
                // then hidden when the text is empty.
                PostUtils.handleContentWithAtFriends(mContext, viewHolder.tvDesc, desc, atUsers);
            }
            if (TextUtils.isEmpty(desc)) {
                viewHolder.tvDesc.setVisibility(View.GONE);
            } else {
                viewHolder.tvDesc.setVisibility(View.VISIBLE);
            }
            // A long press on the description opens a copy dialog when there is text. It returns
            // true either way, so the long press is always consumed.
            viewHolder.tvDesc.setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17061, new Class[]{View.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17061, new Class[]{View.class}, Boolean.TYPE);
                    } else {
                        if (!TextUtils.isEmpty(item.photo_info.desc)) {
                            CopyUtil.showCopyDialog(mContext, item.photo_info.desc);
                        }
                        return true;
                    }
                }
            });
            if (mIsManager) {
                viewHolder.tvManage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvManage.setVisibility(View.GONE);
            }
            {
                // Shows the more-comments link only when the total exceeds the three previews: a
                // count of "5" formats mMoreComment with "5" and renders it as HTML. A null or
                // non-numeric comment_count throws NumberFormatException, which is printed and
                // leaves the link with whatever visibility the recycled row had.
                try {
                    if (item.comment_info != null && item.comment_info.comment_items != null) {
                        int commentCount = Integer.parseInt(item.comment_info.comment_count);
                        if (commentCount > 3) {
                            String s = String.format(mMoreComment, item.comment_info.comment_count);
                            viewHolder.tvMoreComment.setText(Html.fromHtml(s));
                            viewHolder.tvMoreComment.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.tvMoreComment.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.tvMoreComment.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }

            // setComment hides or fills the preview block. The manage button's listener gets
            // mTagId as it stands now, at bind time.
            setComment(item, viewHolder.llComent, position);
            viewHolder.tvManage.setOnClickListener(new OnMoreClickListener(mTagId, item));
            viewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17062, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17062, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The author's avatar opens that author's diary.
                        LauncherFacade.DIARY.launchDiary(mContext, item.user_info.id);
                    }
                }
            });
            viewHolder.tvMoreComment.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17063, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17063, new Class[]{View.class}, Void.TYPE);
                    } else if (mOnItemClickListener != null) {
                        // The more-comments link reports the same row tap as the row itself.
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Opens the tag detail screen through Router, passing the id under the key tag_id.
     */
    private void gotoTagDetail(String tagId) {
        if (PatchProxy.isSupport(new Object[]{tagId}, this, changeQuickRedirect, false, 17052, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagId}, this, changeQuickRedirect, false, 17052, new Class[]{String.class}, Void.TYPE);
        } else {
            Router.buildParams().withString("tag_id", tagId).toActivity(mContext, "tag/detial");
        }
    }

    /**
     * Opens the topic operation screen with a BeanTag for one post. The topic id is fixed when the
     * row binds, while mIsManager and mRankType are read at click time. The BeanTag is passed
     * whole as a Serializable under the key tag.
     */
    private class OnMoreClickListener implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        private String m_topicId;
        private BeanDataPost m_beanItem;

        public OnMoreClickListener(String topicId, BeanDataPost beanItem) {
            m_topicId = topicId;
            m_beanItem = beanItem;
        }

        @Instrumented
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17065, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17065, new Class[]{View.class}, Void.TYPE);
            } else {
                BeanTag tag = new BeanTag();
                tag.tag_id = m_topicId;
                tag.photo_id = m_beanItem.photo_info.id;
                tag.is_essence = m_beanItem.is_digest;
                tag.is_manager = mIsManager;
                tag.is_top = m_beanItem.is_top;
                tag.is_hot = m_beanItem.is_hot;
                tag.cate = mRankType;
                Router.buildParams().withSerializable("tag", tag).toActivity(mContext, "tag/operate");
            }
        }
    }

    /**
     * Receives row taps (the row or its more-comments link) with the row position, and photo taps
     * with both the row position and the photo's index in the grid, from 0 to 8.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);

        public void onPhotoItemClick(int itemPos, int photoPos);
    }

    /**
     * Opens the diary of the user id given at construction; the comment slots use it for avatars
     * and names.
     */
    private class OnClickGotoUserDetailListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String userId;

        public OnClickGotoUserDetailListener(String uid) {
            userId = uid;
        }

        @Instrumented
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17064, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17064, new Class[]{View.class}, Void.TYPE);
            } else {
                LauncherFacade.DIARY.launchDiary(mContext, userId);
            }
        }
    }

    /**
     * Handles taps on a failed post's upload overlay by view id. A tap on the logo (iv_logo_in)
     * hands the post's photo id, parsed as a long, to PublishHelper for republishing. A
     * non-numeric photo id makes Long.parseLong throw NumberFormatException.
     */
    private class OnUploadStuffClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private BeanDataPost mPost;

        public OnUploadStuffClickListener(BeanDataPost beanDataPost) {
            mPost = beanDataPost;
        }

        @Instrumented
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17066, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17066, new Class[]{View.class}, Void.TYPE);
            } else {
                if (v.getId() == R.id.iv_cancel_upload) {

                } else if (v.getId() == R.id.iv_logo_in) {

                    PublishHelper.getInstance(mContext).setRePublish(Long.parseLong(mPost.photo_info.id));

                }
            }
        }
    }

    /**
     * Maps each tag info, in order, to a TagBean for TagLayer. The id and name copy across, the
     * coord's x, y, w and h copy into the bean, and the icon is resolved from the tag type.
     * tagInfos and each coord must be non-null.
     */
    public List<TagBean> convertFromBussinessTag(List<BeanDataTagInfo> tagInfos) {
        if (PatchProxy.isSupport(new Object[]{tagInfos}, this, changeQuickRedirect, false, 17053, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{tagInfos}, this, changeQuickRedirect, false, 17053, new Class[]{List.class}, List.class);
        } else {
            List<TagBean> beans = new ArrayList<TagBean>();
            for (BeanDataTagInfo tagInfo : tagInfos) {
                TagBean tagBean = new TagBean();
                tagBean.id = tagInfo.tag_id;
                tagBean.content = tagInfo.tag_name;
                // Only a direction of exactly "0" gives an unmirrored tag; "1", any other string
                // or null gives isMirror true.
                tagBean.isMirror = "0".equals(tagInfo.direction) ? false : true;
                tagBean.x = tagInfo.coord.x;
                tagBean.y = tagInfo.coord.y;
                tagBean.w = tagInfo.coord.w;
                tagBean.h = tagInfo.coord.h;
                tagBean.icon = TagResourceFinder.findIconDrawable(mContext, tagInfo.type);
                beans.add(tagBean);
            }
            return beans;
        }
    }
}
