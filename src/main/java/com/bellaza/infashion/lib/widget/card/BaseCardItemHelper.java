/*
 * Binds friend-feed card items (photo posts and push boxes) into view holders and wires their
 * clicks, working with either a list-view adapter or a RecyclerView adapter given at construction.
 * handleFlowItem is the main entry: it fills the photo grid, header, description, tags, like
 * avatars and comments, then builds the listeners for like, comment, the more-menu and the op bar.
 * Liking goes through gotoLike, which changes the item bean in place, refreshes whichever adapter
 * is held and sends the change to the server. The height helpers are separate calls that measure
 * an already bound holder and pad or resize it to a target height. mContext must be set before any
 * of these run, since nearly every step reads resources, preferences or launches screens through
 * it.
 */
package com.bellaza.infashion.lib.widget.card;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.component.menu.InMenuAdapterFriend;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.copy.util.CopyUtil;
import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.AnimatingView;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.card.adapter.FriendPhotoDetailTagAdapter;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.card.pref.MagicPrefs;
import com.bellaza.infashion.lib.widget.card.view.FriendCardPhotoCell;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.material.MaterialCircleTipDrawable;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagHelper2;
import com.bellaza.infashion.lib.widget.tag.TagItem;
import com.bellaza.infashion.lib.widget.tag.TagLayer;
import com.bellaza.infashion.lib.widget.tag.TagLayout;
import com.bellaza.infashion.lib.widget.tag.TagView2;
import com.bellaza.lib.in.delegate.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 卡片条目通用数据处理
 */
public class BaseCardItemHelper {
    /**
     * Used for resources, login prefs, statistics, image loading and activity launches everywhere
     * in this class; nothing in this class assigns it, so it must be non-null before binding or
     * any click fires.
     */
    protected Context mContext;
    /**
     * At most one of this and mBaseAdapterRecyclerView is set by the constructor; gotoLike and the
     * delete action check this one first and fall back to the other.
     */
    protected BaseCardListViewAdapter mBaseAdapter;
    protected BaseCardListViewAdapterRecyclerView mBaseAdapterRecyclerView;
    protected String mLikeStateChangedPhotoId;
    /**
     * Center-crop loader config with the default photo placeholder for both loading and failure;
     * used for the emoji images inside comments.
     */
    protected final CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance()
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
            .defaultImage(R.drawable.dcolor_default_photo_placeholder)
            .failedImage(R.drawable.dcolor_default_photo_placeholder);
    protected int mType = 0;
    /**
     * Source tag for statistics and requests: "interest" adds subscription events in gotoLike and
     * the comment click, and "1001" adds _f=discover to the like request.
     */
    protected String mStatistics;
    /**
     * Circle-cropped config with the default avatar as placeholder and failure image; used for the
     * like-user avatars and the push-box picture.
     */
    private CommonImageLoaderConfig mAvatarConfig = CommonImageLoaderConfig.newInstance().asCircle()
            .defaultImage(R.drawable.bussiness_default_avatar)
            .failedImage(R.drawable.bussiness_default_avatar)
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
    /**
     * Tag-layer callback that opens the tag detail screen for the clicked bean's id.
     */
    protected TagLayer.OnTagActionListener mOnTagActionListener = new TagLayer.OnTagActionListener() {
        @Override
        public void onItemClick(TagBean bean) {
            gotoTagDetail(bean.id);
        }

    };

    public void setLikeStateChangedPhotoId(String id) {
        mLikeStateChangedPhotoId = id;
    }

    /**
     * Picks the adapter field by runtime type. Any RecyclerView adapter is cast to
     * BaseCardListViewAdapterRecyclerView, so another RecyclerView adapter type throws
     * ClassCastException; any other object leaves both fields null, and later adapter refreshes
     * and removals are then skipped.
     */
    public BaseCardItemHelper(Object adapter) {
        if (adapter instanceof BaseCardListViewAdapter) {
            mBaseAdapter = (BaseCardListViewAdapter) adapter;
        } else if (adapter instanceof RecyclerView.Adapter) {
            mBaseAdapterRecyclerView = (BaseCardListViewAdapterRecyclerView) adapter;
        }
    }

    /**
     * Same adapter dispatch as the one-argument form, plus the statistics source tag read by
     * gotoLike and the comment click.
     */
    public BaseCardItemHelper(Object adapter, String statistics) {
        this(adapter);
        mStatistics = statistics;
    }

    /**
     * 跳转到大图浏览界面
     *
     * @param position 当前展示的图片数组索引
     * @param list 图片信息
     */
    protected void gotoPhotoPreview(int position, List<BeanPhotoGalleryData> list) {
        // Opens the gallery at the given index of the whole list, so the index must be valid for
        // that list; uses mContext, not a passed-in context.
        LauncherFacade.PHOTO.launchImageGalleryForPhoto(mContext, position, list);
    }

    /**
     * 进入照片详情页
     */
    protected void gotoPhotoDetail(Context context, String photoId, String userId) {
        // The facade takes the user id before the photo id, the reverse of this method's parameter
        // order.
        LauncherFacade.PHOTO.launchPhotoDetail(context, userId, photoId, false);
    }

    /**
     * 将照片标签信息转换为 TagBean 列表
     */
    public List<TagBean> convertFromBussinessTag(Context context, List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> photoDetailTagInfoList) {
        // Maps each server tag to a TagBean one to one; an empty list gives an empty list, while a
        // null list or a tag with null coord throws NullPointerException. direction "0" means not
        // mirrored and any other value, null included, means mirrored; the icon drawable is looked
        // up from the tag type.
        List<TagBean> list = new ArrayList<TagBean>();
        TagBean tag = null;
        for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo friendTag : photoDetailTagInfoList) {
            tag = new TagBean();
            tag.id = friendTag.tag_id;
            tag.content = friendTag.tag_name;
            tag.isMirror = "0".equals(friendTag.direction) ? false : true;
            tag.x = friendTag.coord.x;
            tag.y = friendTag.coord.y;
            tag.w = friendTag.coord.w;
            tag.h = friendTag.coord.h;
            tag.icon = TagResourceFinder.findIconDrawable(context, friendTag.type);
            list.add(tag);
        }
        return list;
    }

    /**
     * Unlike the Context overload, returns null (not an empty list) for a null or empty input.
     * direction "0" maps to TYPE.LEFT and anything else to TYPE.RIGHT; the icon is stored as a
     * resource id rather than a drawable.
     */
    public List<TagItem> convertFromBussinessTag(List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> photoDetailTagInfoList) {
        List<TagItem> tagList = null;
        if (photoDetailTagInfoList != null && photoDetailTagInfoList.size() > 0) {
            tagList = new ArrayList<TagItem>();
            TagItem tag = null;
            for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo friendTag : photoDetailTagInfoList) {
                tag = new TagItem();
                tag.setTagId(friendTag.tag_id);
                tag.setContent(friendTag.tag_name);
                tag.setType("0".equals(friendTag.direction) ? TagView2.TYPE.LEFT : TagView2.TYPE.RIGHT);
                tag.setIconResId(TagResourceFinder.findIconResId(friendTag.type));
                tag.x = friendTag.coord.x;
                tag.y = friendTag.coord.y;
                tag.w = friendTag.coord.w;
                tag.h = friendTag.coord.h;
                tagList.add(tag);
            }
        }
        return tagList;
    }

    /**
     * 点赞
     */
    protected void gotoLike(View tvLike, InZanAnimatorView zanView, BeanFriendInfoFlow.BeanFriendData.BeanItem item) {

        // Toggles the like optimistically: flips the button, updates the bean's flag, count and
        // liker list, logs statistics, refreshes the adapter, then reports the action to the
        // server. A null button or item does nothing.
        if (tvLike != null && item != null) {
            String action_zan = "zan";
            String action_cancel = "cancel";

            String action = "";
            // The button's new selection state decides both item.is_zan and which branch runs, so
            // the button must have been bound to item.is_zan beforehand or the toggle goes the
            // wrong way.
            tvLike.setSelected(!tvLike.isSelected());
            item.is_zan = tvLike.isSelected();
            if (tvLike.isSelected()) {
                action = action_zan;

                // Creates zan_info with count "0" when absent, so the first like counts from zero:
                // null becomes "0", then "1" below.
                if (item.zan_info == null) {
                    item.zan_info = new BeanFriendInfoFlow.BeanFriendData.BeanZanInfo();
                    item.zan_info.zan_count = "0";
                }
                try {
                    // A non-numeric count throws before the liker entry is built, so in that case
                    // neither the count nor the avatar list changes, and the exception is only
                    // printed.
                    int count = Integer.valueOf(item.zan_info.zan_count) + 1;
                    item.zan_info.zan_count = String.valueOf(count);

                    BeanFriendInfoFlow.BeanFriendData.BeanZanItem zanItem = new BeanFriendInfoFlow.BeanFriendData.BeanZanItem();
                    zanItem.user_id = LoginPrefs.getInstance(mContext).getLoginData().id;
                    zanItem.user_avatar = LoginPrefs.getInstance(mContext).getLoginData().avatar;
                    if (item.zan_info.zan_items == null) {
                        item.zan_info.zan_items = new ArrayList<>();
                    }
                    // The current user is inserted at index 0 so their avatar comes first in the
                    // like row, which shows at most seven.
                    item.zan_info.zan_items.add(0, zanItem);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // zanView is used without a null check, so callers must always pass the animator
                // view.
                zanView.showZanAnimator();

                // 未进入详情页就点赞的统计信息(友盟)
                if ("interest".equals(mStatistics)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_rss_zan);

                    ContentValues params = new ContentValues();
                    params.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
                    params.put("photo_id", item.photo_info.id);
                    params.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(mContext, R.string.um_rss_zan, params);
                }

                // 点赞的统计信息(上传)
                ContentValues params = new ContentValues();
                params.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
                params.put("photo_id", item.photo_info.id);
                params.put("created_at", item.photo_info.created_at);
                // Chooses on the runtime class's simple name containing lowercase "interest"; both
                // branches post the same upload and gender events and differ only in the Umeng
                // event id sent with the context.
                if (getClass().getSimpleName().contains("interest")) {
                    StatisticsUtil.post(mContext, R.string.um_friend_zan_20, params);
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_subscription_zan_20);
                    if (GenderUtil.isMale(mContext)) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_friend_zan_man);
                    } else {
                        StatisticsUtil.Umeng.onEvent(R.string.um_friend_zan_woman);
                    }
                } else {
                    StatisticsUtil.post(mContext, R.string.um_friend_zan_20, params);
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friend_zan_20);
                    if (GenderUtil.isMale(mContext)) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_friend_zan_man);
                    } else {
                        StatisticsUtil.Umeng.onEvent(R.string.um_friend_zan_woman);
                    }
                }
            } else {
                action = action_cancel;

                try {
                    // Decrements the stored count string, e.g. "3" becomes "2". If zan_items is
                    // null the count has already been lowered when the loop throws, and the
                    // generic catch swallows the exception.
                    int count = Integer.valueOf(item.zan_info.zan_count) - 1;
                    item.zan_info.zan_count = String.valueOf(count);

                    boolean hasMyZan = false;
                    int operationIndex = 0;
                    // Removes only the first entry whose user id matches the logged-in user; an
                    // entry with a null user_id throws, and the swallowed exception leaves the
                    // list untouched.
                    for (int i = 0; i < item.zan_info.zan_items.size(); i++) {
                        if (item.zan_info.zan_items.get(i).user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                            hasMyZan = true;
                            operationIndex = i;
                            break;
                        }
                    }
                    if (hasMyZan) {
                        item.zan_info.zan_items.remove(operationIndex);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Redraws the whole list so the changed count, avatars and selected state show; with
            // no adapter held the bean still changes but nothing is redrawn.
            if (mBaseAdapter != null) {
                mBaseAdapter.notifyDataSetChanged();
            } else if (mBaseAdapterRecyclerView != null) {
                mBaseAdapterRecyclerView.notifyDataSetChanged();
            }

            // 更新赞的数据到服务器
            HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/photo/zan");
            if ("1001".equals(mStatistics)) {
                httpLauncher.putParam("_f", "discover");
            }
            httpLauncher.putParam("uid", item.photo_info.user_id);
            httpLauncher.putParam("pid", item.photo_info.id);
            httpLauncher.putParam("action", action);
            httpLauncher.excute();
        }
    }

    /**
     * Touch callback for one grid cell, fed by DoubleClickDetector; it keeps the cell's index, the
     * full gallery list, the like button, the animator and the bean captured at bind time.
     */
    protected class ClickPhotoListener implements DoubleClickDetector.OnCustomClickListener {
        protected InZanAnimatorView animatorView;
        protected View zanView;
        protected int position;
        protected List<BeanPhotoGalleryData> dataList;
        protected BeanFriendInfoFlow.BeanFriendData.BeanItem item;

        public ClickPhotoListener(int position, List<BeanPhotoGalleryData> dataList, View zanView, InZanAnimatorView animatorView, BeanFriendInfoFlow.BeanFriendData.BeanItem item) {
            this.position = position;
            this.dataList = dataList;
            this.animatorView = animatorView;
            this.zanView = zanView;
            this.item = item;
        }

        @Override
        public void onDoubleClick() {
            // A double tap runs the same toggle as the like button, so double-tapping an already
            // liked photo cancels the like.
            gotoLike(zanView, animatorView, item);
        }

        @Override
        public void onSingleClick() {
            // A single tap logs the big-picture event and opens the gallery at this cell's index.
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_card_datu);
            gotoPhotoPreview(position, dataList);
        }
    }

    /**
     * Fills up to three fixed comment slots and the "more comments" row. Returns false and hides
     * the block when there are no comments; otherwise it always returns true, which handleFlowItem
     * uses to show the op bar.
     */
    protected boolean setCommentList(BeanFriendInfoFlow.BeanFriendData.BeanItem item, BaseCardItemHolder.CommentHolder commentHolder) {
        boolean hasComments = false;
        // Counts comments from the item's list, null-safe at both levels; the total shown in the
        // "more" row comes from a separate comment_count string.
        int commentCount = item.comment_info != null && item.comment_info.comment_items != null ? item.comment_info.comment_items.size() : 0;
        if (commentCount == 0) {
            commentHolder.layoutComment.setVisibility(View.GONE);
            commentHolder.vSmallIconComment.setVisibility(View.GONE);
            return hasComments;
        }
        // 展示评论
        commentHolder.layoutComment.setVisibility(View.VISIBLE);
        commentHolder.vSmallIconComment.setVisibility(View.VISIBLE);
        commentHolder.layoutComment1.setVisibility(View.GONE);
        commentHolder.layoutComment2.setVisibility(View.GONE);
        commentHolder.layoutComment3.setVisibility(View.GONE);
        for (int i = 0; i < item.comment_info.comment_items.size(); i++) {
            BeanBaseFriendComment.BeanFriendCommentItem info = item.comment_info.comment_items.get(i);
            if (i == 0) {
                commentHolder.layoutComment1.setVisibility(View.VISIBLE);
                // The display name goes through AliasUtil keyed by user id, as the header name
                // does for other users' photos.
                String userName = AliasUtil.getAliasName(info.user_id, info.user_name);
                commentHolder.commentUserName1.setText(userName);
                String content = info.content;
                commentHolder.commentContent1.setText(content);
                String resource = mContext.getString(R.string.friend_flow_photo_tag);
                // Content that is exactly the photo tag string is cleared to empty, because that
                // text is shown in the picture row instead; content that only contains it is kept
                // unchanged.
                if (!TextUtils.isEmpty(content) && content.equals(resource)) {
                    content = content.replace(resource, "");
                    commentHolder.commentContent1.setText(content);
                }
                // Mentions are applied to the possibly cleared content, so they replace the plain
                // text set just above.
                if (info.at_users != null && info.at_users.size() > 0) {
                    PostUtils.handleContentWithAtFriends(mContext, commentHolder.commentContent1, content, info.at_users);
                }
                // The picture row repeats the photo tag string once per attachment, e.g. "2" gives
                // it twice. Empty hides the row; a non-numeric value is only printed and leaves
                // the row as the previous binding left it.
                if (!TextUtils.isEmpty(info.attach_count)) {
                    try {
                        int count = Integer.valueOf(info.attach_count);
                        if (count == 0) {
                            commentHolder.commentPic1.setVisibility(View.GONE);
                        } else {
                            StringBuilder picText = new StringBuilder();
                            for (int j = 0; j < count; j++) {
                                picText.append(resource);
                            }
                            commentHolder.commentPic1.setText(picText.toString());
                            commentHolder.commentPic1.setVisibility(View.VISIBLE);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    commentHolder.commentPic1.setVisibility(View.GONE);
                }
                // Without content_pic the emoji view is hidden. With it, pic_width and pic_height
                // are parsed outside any try, so a null or non-numeric size throws out of this
                // method.
                if (TextUtils.isEmpty(info.content_pic)) {
                    commentHolder.ivCommentEmoji1.setVisibility(View.GONE);
                } else {
                    ImageLoaderHelper.loadImage(commentHolder.ivCommentEmoji1, info.content_pic, mConfig);
                    commentHolder.ivCommentEmoji1.setVisibility(View.VISIBLE);
                    // The layout params are changed in place to the server's pixel size; nothing
                    // here requests a new layout.
                    ViewGroup.LayoutParams params = commentHolder.ivCommentEmoji1.getLayoutParams();
                    params.width = Integer.valueOf(info.pic_width);
                    params.height = Integer.valueOf(info.pic_height);
                }
            } else if (i == 1) {
                commentHolder.layoutComment2.setVisibility(View.VISIBLE);
                String userName = AliasUtil.getAliasName(info.user_id, info.user_name);
                commentHolder.commentUserName2.setText(userName);
                String content = info.content;
                commentHolder.commentContent2.setText(content);
                String resource = mContext.getString(R.string.friend_flow_photo_tag);
                if (!TextUtils.isEmpty(content) && content.equals(resource)) {
                    content = content.replace(resource, "");
                    commentHolder.commentContent2.setText(content);
                }
                if (info.at_users != null && info.at_users.size() > 0) {
                    PostUtils.handleContentWithAtFriends(mContext, commentHolder.commentContent2, content, info.at_users);
                }
                if (!TextUtils.isEmpty(info.attach_count)) {
                    try {
                        int count = Integer.valueOf(info.attach_count);
                        if (count == 0) {
                            commentHolder.commentPic2.setVisibility(View.GONE);
                        } else {
                            StringBuilder picText = new StringBuilder();
                            for (int j = 0; j < count; j++) {
                                picText.append(resource);
                            }
                            commentHolder.commentPic2.setText(picText.toString());
                            commentHolder.commentPic2.setVisibility(View.VISIBLE);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    commentHolder.commentPic2.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(info.content_pic)) {
                    commentHolder.ivCommentEmoji2.setVisibility(View.GONE);
                } else {
                    ImageLoaderHelper.loadImage(commentHolder.ivCommentEmoji2, info.content_pic, mConfig);
                    commentHolder.ivCommentEmoji2.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = commentHolder.ivCommentEmoji2.getLayoutParams();
                    params.width = Integer.valueOf(info.pic_width);
                    params.height = Integer.valueOf(info.pic_height);
                }
            } else if (i == 2) {
                commentHolder.layoutComment3.setVisibility(View.VISIBLE);
                String userName = AliasUtil.getAliasName(info.user_id, info.user_name);
                commentHolder.commentUserName3.setText(userName);
                String content = info.content;
                commentHolder.commentContent3.setText(content);
                String resource = mContext.getString(R.string.friend_flow_photo_tag);
                if (!TextUtils.isEmpty(content) && content.equals(resource)) {
                    content = content.replace(resource, "");
                    commentHolder.commentContent3.setText(content);
                }
                if (info.at_users != null && info.at_users.size() > 0) {
                    PostUtils.handleContentWithAtFriends(mContext, commentHolder.commentContent3, content, info.at_users);
                }
                if (!TextUtils.isEmpty(info.attach_count)) {
                    try {
                        int count = Integer.valueOf(info.attach_count);
                        if (count == 0) {
                            commentHolder.commentPic3.setVisibility(View.GONE);
                        } else {
                            StringBuilder picText = new StringBuilder();
                            for (int j = 0; j < count; j++) {
                                picText.append(resource);
                            }
                            commentHolder.commentPic3.setText(picText.toString());
                            commentHolder.commentPic3.setVisibility(View.VISIBLE);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    commentHolder.commentPic3.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(info.content_pic)) {
                    commentHolder.ivCommentEmoji3.setVisibility(View.GONE);
                } else {
                    ImageLoaderHelper.loadImage(commentHolder.ivCommentEmoji3, info.content_pic, mConfig);
                    commentHolder.ivCommentEmoji3.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = commentHolder.ivCommentEmoji3.getLayoutParams();
                    params.width = Integer.valueOf(info.pic_width);
                    params.height = Integer.valueOf(info.pic_height);
                }
                break;
            }
        }
        // Hidden by default, shown only when the total comment_count exceeds 3, e.g. "5" shows the
        // row and "3" does not. The count is parsed without a try, so a non-numeric value throws.
        commentHolder.layoutCommentMore.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.comment_info.comment_count) && (Integer.valueOf(item.comment_info.comment_count) > 3)) {
            commentHolder.layoutCommentMore.setVisibility(View.VISIBLE);
            // The count string fills the resource's format string and the result is rendered as
            // HTML; tapping it opens the photo detail.
            String moreComment = String.format(mContext.getString(R.string.friend_card_flow_more_comment), item.comment_info.comment_count);
            commentHolder.commentMore.setText(Html.fromHtml(moreComment));
            commentHolder.commentMore.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    gotoPhotoDetail(mContext, item.photo_info.id, item.photo_info.user_id);
                }
            });
        }
        return true;
    }

    /**
     * Sets the avatar and VIP/talent badge; item.user_info must be non-null.
     */
    protected void setUserHeadIcon(BeanFriendInfoFlow.BeanFriendData.BeanItem item, HeadView headView) {
        headView.setHeadIcon(item.user_info.avatar);
        HeadViewUtil.handleVip(headView, item.user_info.in_verified, item.user_info.is_talent);
    }

    /**
     * Levels "1" to "6" each put their badge as the name's right compound drawable; any other
     * value, or an empty one, leaves whatever compound drawables the TextView already had.
     */
    protected void setUserLevel(BeanFriendInfoFlow.BeanFriendData.BeanItem item, TextView textView) {
        if (!TextUtils.isEmpty(item.user_info.level)) {
            if (item.user_info.level.equals("1")) {
                Drawable drawableLevel = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_user_level_1);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; unbounded drawables would not appear.
                drawableLevel.setBounds(0, 0, drawableLevel.getMinimumWidth(), drawableLevel.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawableLevel, null);
            } else if (item.user_info.level.equals("2")) {
                Drawable drawableLevel = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_user_level_2);
                drawableLevel.setBounds(0, 0, drawableLevel.getMinimumWidth(), drawableLevel.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawableLevel, null);
            } else if (item.user_info.level.equals("3")) {
                Drawable drawableLevel = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_user_level_3);
                drawableLevel.setBounds(0, 0, drawableLevel.getMinimumWidth(), drawableLevel.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawableLevel, null);
            } else if (item.user_info.level.equals("4")) {
                Drawable drawableLevel = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_user_level_4);
                drawableLevel.setBounds(0, 0, drawableLevel.getMinimumWidth(), drawableLevel.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawableLevel, null);
            } else if (item.user_info.level.equals("5")) {
                Drawable drawableLevel = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_user_level_5);
                drawableLevel.setBounds(0, 0, drawableLevel.getMinimumWidth(), drawableLevel.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawableLevel, null);
            } else if (item.user_info.level.equals("6")) {
                Drawable drawableLevel = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_user_level_6);
                drawableLevel.setBounds(0, 0, drawableLevel.getMinimumWidth(), drawableLevel.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawableLevel, null);
            }
        }
    }

    /**
     * Opens the tag detail activity by class name, passing the id as "tag_id".
     */
    protected void gotoTagDetail(String tagId) {
        Intent intent = new Intent();
        intent.putExtra("tag_id", tagId);
        InLauncher.startActivityWithName(mContext, intent, InConfig.InActivity.TAG_DETAIL.getActivityClassName());
    }

    /**
     * Binds one photo post. data.data must be a BeanItem with non-null photo_info, photos and
     * user_info; the grid is filled and measured first because the tag layers and the like
     * animator are sized from that measurement.
     */
    protected void handleFlowItem(final Context context, BaseCardItemHolder holder, CardItemData data, int position) {
        final BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) data.data;
        List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> photoList = item.photo_info.photos;

        // The grid only grows: missing cells are added until there are at least photoCount, and
        // extra cells are hidden below instead of removed.
        int photoCount = photoList.size();
        if (holder.flow.nineCellLayout != null) {
            if (photoCount > holder.flow.nineCellLayout.getChildCount()) {
                int del = photoCount - holder.flow.nineCellLayout.getChildCount();
                for (int k = 0; k < del; k++) {
                    FriendCardPhotoCell view = new FriendCardPhotoCell(mContext);
                    holder.flow.nineCellLayout.addView(view);
                }
            }
            // Only a single photo sets the grid's aspect ratio as height over width, e.g. 600 by
            // 800 gives 1.333. Empty or the literal "null" counts as zero and skips it; other
            // non-numeric sizes throw.
            if (photoCount == 1) {
                String sWidth = photoList.get(0).img_width;
                String sHeight = photoList.get(0).img_height;
                int w = 0;
                int h = 0;
                if (!TextUtils.isEmpty(sWidth) && !"null".equals(sWidth)) {
                    w = Integer.valueOf(sWidth);
                }
                if (!TextUtils.isEmpty(sHeight) && !"null".equals(sHeight)) {
                    h = Integer.valueOf(sHeight);
                }
                if (w > 0 && h > 0) {
                    holder.flow.nineCellLayout.setAspectRatio(h / (float) w);
                }
            }
            holder.flow.nineCellLayout.setCount(photoCount);
            // Builds a gallery entry for each photo at the same index, so a cell's index is also
            // its position in the gallery list.
            List<BeanPhotoGalleryData> dataList = new ArrayList<BeanPhotoGalleryData>();
            for (int k = 0; k < photoList.size(); k++) {
                BeanPhotoGalleryData photoGalleryData = new BeanPhotoGalleryData();
                photoGalleryData.url = photoList.get(k).url;
                photoGalleryData.origin_url = photoList.get(k).url_origin;
                photoGalleryData.bak_url = photoList.get(k).bak_url;
                photoGalleryData.user_id = item.user_info.id;
                photoGalleryData.parent_id = item.photo_info.id;
                photoGalleryData.photoItem = photoList.get(k);
                photoGalleryData.user_id = item.user_info.id;
                photoGalleryData.userName = item.user_info.name;
                photoGalleryData.inNumber = item.user_info.number;
                dataList.add(photoGalleryData);
            }
            // Measures the grid at the exact screen width and unbounded height so cell sizes for
            // tag placement and the grid size for the like animator are known before the real
            // layout pass.
            holder.flow.nineCellLayout.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(context), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // Clears every cell's image so a recycled cell never flashes an old photo, and hides
            // cells beyond the current photo count.
            for (int j = 0; j < holder.flow.nineCellLayout.getChildCount(); j++) {
                FriendCardPhotoCell view = (FriendCardPhotoCell) holder.flow.nineCellLayout.getChildAt(j);
                if (view != null) {
                    view.loadDrawable(null);
                    if (j >= photoCount) {
                        view.setVisibility(View.GONE);
                    }
                }
            }

            for (int k = 0; k < photoCount; k++) {

                FriendCardPhotoCell view = (FriendCardPhotoCell) holder.flow.nineCellLayout.getChildAt(k);
                view.setVisibility(View.VISIBLE);
                TagLayout tagLayout = (TagLayout) view.findViewById(R.id.tag_layer);

                // NinePhotoHelper.isLarge decides per cell between the full url and the
                // middle-size url.
                String url = NinePhotoHelper.isLarge(photoCount, k) ? photoList.get(k).url : photoList.get(k).url_middle;
                view.loadUrl(url);
                // A new DoubleClickDetector is attached per bind, so the listener always carries
                // this item and this cell's index.
                view.setOnTouchListener(new DoubleClickDetector(view, new ClickPhotoListener(k, dataList, holder.flow.fav, holder.flow.zan, item)));
                final List<TagItem> tagList = convertFromBussinessTag(photoList.get(k).tag_info);
                int[] wh = holder.flow.nineCellLayout.getChildWidthAndHeight(k);
                // Tags are placed with the cell's measured width and height from the grid, which
                // is why the measure above must come first.
                TagHelper2.tag(mContext, tagList, tagLayout, wh[0], wh[1]);

                tagLayout.setOnTagClickListener(new TagLayout.OnTagClickListener() {
                    @Override
                    public void onTagClick(TagItem tagItem) {
                        gotoTagDetail(tagItem.getTagId());
                    }
                });
            }
        }

        // Head and name both open the photo owner's diary page, keyed by photo_info.user_id.
        View.OnClickListener gotoDetail = new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("uid", item.photo_info.user_id);
                InLauncher.startActivityWithName(context, intent, InConfig.InActivity.DIARY_OTHER_IN.getActivityClassName());
            }
        };
        holder.flow.head.setOnClickListener(gotoDetail);
        setUserHeadIcon(item, holder.flow.head);
        holder.flow.name.setOnClickListener(gotoDetail);
        // For the user's own photo the logged-in name is shown; for others the name goes through
        // AliasUtil.
        if (item.photo_info.is_user_own) {
            holder.flow.name.setText(LoginPrefs.getInstance(context).getLoginData().name);
        } else {
            holder.flow.name.setText(AliasUtil.getAliasName(item.user_info.id, item.user_info.name));
        }
        setUserLevel(item, holder.flow.name);
        holder.flow.time.setText(item.photo_info.format_time);
        // The literal string "null" is treated like an empty location and hides the row.
        if (!TextUtils.isEmpty(item.photo_info.location) && !"null".equals(item.photo_info.location)) {
            holder.flow.loc.setText(item.photo_info.location);
            holder.flow.loc.setVisibility(View.VISIBLE);
        } else {
            holder.flow.loc.setVisibility(View.GONE);
        }

        // The privacy icon is shown only on the user's own photos; "2" and "3" share the friends
        // icon, and any other value keeps the view visible with its previous image.
        if (!item.photo_info.is_user_own) {
            holder.flow.privacy.setVisibility(View.GONE);
        } else {
            holder.flow.privacy.setVisibility(View.VISIBLE);
            if ("0".equals(item.photo_info.is_private)) { // 0公开 1自己可见 2我的好友可见 3指定好友可见
                holder.flow.privacy.setVisibility(View.GONE);
            } else if ("1".equals(item.photo_info.is_private)) {
                holder.flow.privacy.setImageResource(R.drawable.friend_photo_detail_privacy_myself_icon);
            } else if ("2".equals(item.photo_info.is_private)) {
                holder.flow.privacy.setImageResource(R.drawable.friend_photo_detail_privacy_friend_icon);
            } else if ("3".equals(item.photo_info.is_private)) {
                holder.flow.privacy.setImageResource(R.drawable.friend_photo_detail_privacy_friend_icon);
            }
            // Tapping the icon opens the privacy screen with the current level, photo id and owner
            // id.
            holder.flow.privacy.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("type", item.photo_info.is_private);
                    intent.putExtra("photo_id", item.photo_info.id);
                    intent.putExtra("user_id", item.photo_info.user_id);
                    InLauncher.startActivityWithName(context, intent, InConfig.InActivity.PHOTO_PRIVACY.getActivityClassName());
                }
            });
        }

        if (!TextUtils.isEmpty(item.photo_info.desc)) {
            holder.flow.desc.setText(item.photo_info.desc);
            holder.flow.desc.setVisibility(View.VISIBLE);
        } else {
            holder.flow.desc.setVisibility(View.GONE);
        }
        // Mentions reformat the description and force it visible even when desc is empty.
        if (item.at_users != null && item.at_users.size() > 0) {
            if (item.photo_info != null) {
                PostUtils.handleContentWithAtFriends(mContext, holder.flow.desc, item.photo_info.desc, item.at_users);
                holder.flow.desc.setVisibility(View.VISIBLE);
            }
        }
        // Long press offers copying only for a non-empty description, but always consumes the
        // event.
        holder.flow.desc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(item.photo_info.desc)) {
                    CopyUtil.showCopyDialog(mContext, item.photo_info.desc);
                }
                return true;
            }
        });

        // A fresh adapter and horizontal layout manager are set on each bind; without attached
        // tags the list is hidden.
        if (item.attached_tag_info != null && item.attached_tag_info.size() > 0) {
            FriendPhotoDetailTagAdapter tagAdapter = new FriendPhotoDetailTagAdapter(context, item.attached_tag_info);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.flow.rvTagList.setLayoutManager(linearLayoutManager);
            holder.flow.rvTagList.setAdapter(tagAdapter);
            holder.flow.rvTagList.setVisibility(View.VISIBLE);
        } else {
            holder.flow.rvTagList.setVisibility(View.GONE);
        }

        // Resets the like row, count and every avatar slot to hidden so a recycled holder shows
        // none of the previous item's likers.
        holder.flow.layoutLikeUsers.setVisibility(View.GONE);
        holder.flow.atCount.setVisibility(View.GONE);
        for (int i = 0; i < holder.flow.layoutLikeUserAvatars.getChildCount(); i++) {
            holder.flow.layoutLikeUserAvatars.getChildAt(i).setVisibility(View.GONE);
        }

        boolean hasAction = false;
        // The like row appears only when there is at least one liker entry; this also marks the op
        // bar as needed.
        if (item.zan_info != null && item.zan_info.zan_items != null && item.zan_info.zan_items.size() > 0) {
            hasAction = true;
            holder.flow.layoutLikeUsers.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.zan_info.zan_count)) {
                holder.flow.atCount.setText(item.zan_info.zan_count);
                holder.flow.atCount.setVisibility(View.VISIBLE);
                // Tapping the count opens the full like list for this photo.
                holder.flow.atCount.setOnClickListener(new View.OnClickListener() {
                    @Instrumented
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("photo_id", item.photo_info.id);
                        intent.putExtra("user_id", item.photo_info.user_id);
                        InLauncher.startActivityWithName(context, intent, InConfig.InActivity.FRIEND_LIKE_LIST.getActivityClassName());
                    }
                });
            } else {
                holder.flow.atCount.setVisibility(View.GONE);
            }
            // 最多展示 7 个点赞头像
            for (int i = 0; i < item.zan_info.zan_items.size(); i++) {
                // Indices 0 to 6 are shown, so at most seven avatars; the avatar layout must have
                // that many CommonAsyncImageView children, or as many as there are likers if
                // fewer.
                if (i > 6) {
                    break;
                }
                CommonAsyncImageView avatar = (CommonAsyncImageView) holder.flow.layoutLikeUserAvatars.getChildAt(i);
                avatar.setVisibility(View.VISIBLE);
                ImageLoaderHelper.loadImage(avatar, item.zan_info.zan_items.get(i).user_avatar, mAvatarConfig);
                // An empty user id clears the listener so a recycled avatar does not open the
                // previous liker's page.
                if (!TextUtils.isEmpty(item.zan_info.zan_items.get(i).user_id)) {
                    avatar.setOnClickListener(new GotoDiaryListener(context, item.zan_info.zan_items.get(i).user_id));
                } else {
                    avatar.setOnClickListener(null);
                }
            }
        }
        // Having comments also counts as an action, so the op bar shows for likes, comments or
        // both.
        if (setCommentList(item, holder.flow.commentHolder)) {
            hasAction = true;
        }

        // Builds the more-menu actions when tapped. data.from 2 gives share, magic page, privacy
        // and delete; 1 gives share, magic page, collect and report; any other value leaves the
        // list empty with cardType 0.
        View.OnClickListener itemClick = new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                int cardType = 0;

                List<Runnable> runList = new ArrayList<Runnable>();

                // The magic-page flag is computed at tap time and passed twice to the menu
                // adapter.
                boolean showMagicPoint = !TextUtils.isEmpty(item.magic_page);// 是否显示魔法点

                //瓦片用户操作
                if (data.from == 2) {//自己
                    // Opening the menu removes the animating hint view from the more button.
                    holder.flow.moreAnim.removeAllViews();
                    cardType = 0;
                    // Share uses type 1 and puts the manager's copy event under key 107 in the map
                    // that both the manager and the share dialog receive.
                    Runnable shareRunnable = new Runnable() {
                        @Override
                        public void run() {
                            ShareInfo shareData = new ShareInfo();
                            shareData.mPhotoInfo = item.photo_info;
                            shareData.mUserInfo = item.user_info;
                            shareData.mType = 1;
                            Map<Integer, Runnable> final_shareRun = new HashMap<Integer, Runnable>();
                            ShareToolManager shareToolManager = new ShareToolManager(mContext, shareData);
                            final_shareRun.put(107, shareToolManager.getShareCopyEvent());
                            shareToolManager.setShareEvent(final_shareRun);
                            ShowSthUtil.showShareNewDialog(mContext, final_shareRun);
                        }
                    };
                    // Opens the magic page in the in-app browser with sharing off; an empty
                    // magic_page does nothing.
                    Runnable magicRunnable = new Runnable() {
                        @Override
                        public void run() {
                            String magicUrl = item.magic_page;
                            Intent intent = new Intent();
                            if (magicUrl != null && !"".equals(magicUrl)) {
                                intent.putExtra("webview_url", magicUrl);
                                intent.putExtra("webview_title", "魔法页");
                                intent.putExtra("ifshowshare", false);
                                InLauncher.startActivityWithName(context, intent, InConfig.InActivity.BROWSER.getActivityClassName());
                            }
                        }
                    };
                    Runnable changeAuth = new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("type", item.photo_info.is_private);
                            intent.putExtra("photo_id", item.photo_info.id);
                            intent.putExtra("user_id", item.photo_info.user_id);
                            InLauncher.startActivityWithName(context, intent, InConfig.InActivity.PHOTO_PRIVACY.getActivityClassName());
                        }
                    };
                    // Deletion removes the card only when the server reports succ, from whichever
                    // adapter is held, and queues the photo id in BigObject.sNeedRemovePhotoIds if
                    // that set exists; failures are ignored.
                    Runnable deleteRunnable = new Runnable() {
                        @Override
                        public void run() {
                            HttpCore.OnCompleteListener onCompleteListener = new HttpCore.OnCompleteListener() {
                                @Override
                                public void doSuccess(Object object) {
                                    BaseBean bean = (BaseBean) object;
                                    if (bean.succ) {
                                        if (mBaseAdapter != null) {
                                            mBaseAdapter.removeItem(data);
                                        } else if (mBaseAdapterRecyclerView != null) {
                                            mBaseAdapterRecyclerView.removeItem(data);
                                        }
                                        if (BigObject.sNeedRemovePhotoIds != null) {
                                            BigObject.sNeedRemovePhotoIds.add(item.photo_info.id);
                                        }
                                    }
                                }

                                @Override
                                public void doFailure(int what, String error) {

                                }
                            };
                            HttpUtil.requestPhotoDelete(context, onCompleteListener, item.photo_info.id);
                        }
                    };

                    runList.add(shareRunnable);
                    runList.add(magicRunnable);
                    runList.add(changeAuth);
                    runList.add(deleteRunnable);
                } else if (data.from == 1) {//他人
                    holder.flow.moreAnim.removeAllViews();
                    cardType = 1;
                    Runnable shareRunnable = new Runnable() {
                        @Override
                        public void run() {
                            ShareInfo shareData = new ShareInfo();
                            shareData.mPhotoInfo = item.photo_info;
                            shareData.mUserInfo = item.user_info;
                            shareData.mType = 1;
                            Map<Integer, Runnable> final_shareRun = new HashMap<Integer, Runnable>();
                            ShareToolManager shareToolManager = new ShareToolManager(mContext, shareData);
                            final_shareRun.put(107, shareToolManager.getShareCopyEvent());
                            shareToolManager.setShareEvent(final_shareRun);
                            ShowSthUtil.showShareNewDialog(mContext, final_shareRun);
                        }
                    };
                    Runnable magicRunnable = new Runnable() {
                        @Override
                        public void run() {
                            String magicUrl = item.magic_page;
                            Intent intent = new Intent();
                            if (magicUrl != null && !"".equals(magicUrl)) {
                                intent.putExtra("webview_url", magicUrl);
                                intent.putExtra("webview_title", "魔法页");
                                intent.putExtra("ifshowshare", false);
                                InLauncher.startActivityWithName(context, intent, InConfig.InActivity.BROWSER.getActivityClassName());
                            }
                        }
                    };
                    Runnable collectRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The collect statistic is posted only when collecting, not when
                            // removing from the collection.
                            if (!item.is_collect) {
                                StatisticsUtil.post(mContext, R.string.um_pic_otherslist_collect);
                            }

                            // The flag flips only on a successful reply; any non-null reply toasts
                            // the server message, and a failure toasts the fixed failure text.
                            HttpCore.OnCompleteListener onCompleteListener = new HttpCore.OnCompleteListener() {
                                public void doSuccess(Object result) {
                                    if (result != null) {
                                        BaseBean baseBean = (BaseBean) result;
                                        if (baseBean.succ) {
                                            item.is_collect = !item.is_collect;
                                        }
                                        String text = baseBean != null ? baseBean.msg : "";
                                        // 给用户提示（接口异步的）
                                        ToastUtil.showTextShort(context, text);
                                    }
                                }

                                public void doFailure(int arg0, String arg1) {
                                    ToastUtil.showTextShort(context, R.string.friend_card_hint_collect_fallure);
                                }
                            };
                            // The current is_collect value is sent, so the request is built from
                            // the state before the toggle.
                            HttpUtil.requestPhotoCollect(context, onCompleteListener, item.photo_info.user_id, item.photo_info.id, item.is_collect);
                        }

                    };
                    // Opens the report dialog for this photo id with the "photo" type.
                    Runnable reportRunnable = new Runnable() {
                        @Override
                        public void run() {
                            CommonReportDialog.build(mContext).configParam("photo", item.photo_info.id).show();
                        }
                    };

                    runList.add(shareRunnable);
                    runList.add(magicRunnable);
                    runList.add(collectRunnable);
                    runList.add(reportRunnable);
                }

                // Marks the magic page as seen on the first menu open, so later binds no longer
                // add the animating hint.
                if (!MagicPrefs.getInstance(mContext).isPhotoMagicPageDisplayed(item.photo_info.id)) {
                    MagicPrefs.getInstance(mContext).addPhotoMagicPageDisplayedId(item.photo_info.id);
                }
                // The menu adapter is cached in the InMenuOptimized singleton under key 14,
                // created once and reused; setParams reloads it with this card's actions on every
                // tap.
                InMenuAdapterFriend adapter = (InMenuAdapterFriend) InMenuOptimized.getInstance().getAdapter(14);
                if (adapter == null) {
                    adapter = new InMenuAdapterFriend(mContext);
                    InMenuOptimized.getInstance().addAdapter(14, adapter);
                }
                adapter.setParams(cardType, runList, showMagicPoint, showMagicPoint);
                InMenuOptimized.getInstance().showMenu(14);

            }
        };

        // Clears the hint container first so rebinding a recycled holder cannot stack several
        // animating views.
        if (holder.flow != null && holder.flow.moreAnim != null) {
            holder.flow.moreAnim.removeAllViews();
        }
        boolean displayed = MagicPrefs.getInstance(mContext).isPhotoMagicPageDisplayed(item.photo_info.id);
        // The animating hint is added only when a magic page exists and has not yet been marked as
        // seen.
        if (!TextUtils.isEmpty(item.magic_page) && !displayed) {
            AnimatingView animatingView = new AnimatingView(context);
            animatingView.setmAnimateEnabled(true);
            FrameLayout.LayoutParams lp1_like = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            holder.flow.moreAnim.addView(animatingView, lp1_like);
        }
        // The background is cleared before MaterialCircleTipDrawable attaches its 450 ms effect
        // and click handler.
        holder.flow.more.setBackgroundDrawable(null);
        MaterialCircleTipDrawable.build(holder.flow.more).duration(450).click(itemClick);

        // The comment button logs statistics and posts a FriendCardListCommentEvent on the default
        // EventBus with the photo id, owner id and 0; whatever subscribes handles the comment
        // input.
        MaterialCircleTipDrawable.build(holder.flow.recomment).duration(450).click(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {

                if ("interest".equals(mStatistics)) {// 订阅
                    // 【订阅页】点击【评论】（友盟）
                    StatisticsUtil.Umeng.onEvent(R.string.um_rss_comment);

                    // 【订阅页】评论
                    ContentValues params = new ContentValues();
                    params.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
                    params.put("photo_id", item.photo_info.id);
                    params.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(mContext, R.string.um_rss_comment, params);
                }

                // 评论统计
                ContentValues params1 = new ContentValues();
                params1.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
                params1.put("photo_id", item.photo_info.id);
                params1.put("created_at", item.photo_info.created_at);
                StatisticsUtil.post(mContext, R.string.um_friend_comment_20, params1);

                EventBus.getDefault().post(new FriendCardListCommentEvent(item.photo_info.id, item.photo_info.user_id, 0));
            }
        });

        // The like button's selected state must mirror is_zan here, because gotoLike toggles from
        // this state.
        if (item.is_zan) {
            holder.flow.fav.setSelected(true);
        } else {
            holder.flow.fav.setSelected(false);
        }

        // INVISIBLE rather than GONE keeps the gift button's space when no gift is offered.
        if (item.show_gift) {
            holder.flow.gift.setVisibility(View.VISIBLE);
            holder.flow.gift.setClickUrl(item.gift_url, 1);
        } else {
            holder.flow.gift.setVisibility(View.INVISIBLE);
        }
        // Sizes the like animator from the grid measured above; nineCellLayout must be non-null
        // here.
        holder.flow.zan.reLayout(holder.flow.nineCellLayout.getMeasuredWidth(), holder.flow.nineCellLayout.getMeasuredHeight());

        MaterialCircleTipDrawable.build(holder.flow.fav).duration(450).click(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                gotoLike(holder.flow.fav, holder.flow.zan, item);
            }
        });

        // The op bar shows only when there are likes or comments, and then opens the photo detail;
        // otherwise its listener is cleared too.
        if (hasAction) {
            holder.flow.opBar.setVisibility(View.VISIBLE);
            holder.flow.opBar.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    gotoPhotoDetail(context, item.photo_info.id, item.photo_info.user_id);
                }
            });
        } else {
            holder.flow.opBar.setVisibility(View.GONE);
            holder.flow.opBar.setOnClickListener(null);
        }
    }

    /**
     * Binds a push box. The button background is set before the null check, so even an empty push
     * item gets styled; a null item or photo_info returns with the old texts left in place.
     */
    protected void handlePushItem(Context context, BaseCardItemHolder holder, CardItemData data, int position) {
        final BeanFriendInfoFlow.BeanFriendData.BeanPushBox item = (BeanFriendInfoFlow.BeanFriendData.BeanPushBox) data.data;
        InViewUtil.setRoundBtnBg(mContext, holder.push.btn, R.color.dcolor_ec584d_100);

        if (item == null || item.photo_info == null) {
            return;
        }
        holder.push.title.setText(item.photo_info.title);
        holder.push.content.setText(item.photo_info.desc);
        // The push picture loads into the cell's first child with the circle avatar config.
        CommonAsyncImageView avatar = (CommonAsyncImageView) holder.push.cell.getChildAt(0);
        ImageLoaderHelper.loadImage(avatar, item.photo_info.pic, mAvatarConfig);
        holder.push.btn.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                // The button opens the push's url through H5AnalyzeUtils with an empty second
                // argument.
                H5AnalyzeUtils.gotoPage(mContext, item.photo_info.url, "");
            }
        });
    }

    /**
     * Click listener that opens a user's diary page; it does nothing when the context is null or
     * the user id is empty.
     */
    public class GotoDiaryListener implements View.OnClickListener {
        protected Context context;
        protected String userId;

        public GotoDiaryListener(Context context, String userId) {
            this.context = context;
            this.userId = userId;
        }

        @Instrumented
        @Override
        public void onClick(View v) {
            if (context != null && !TextUtils.isEmpty(userId)) {
                Intent intent = new Intent();
                intent.putExtra("uid", userId);
                InLauncher.startActivityWithName(context, intent, InConfig.InActivity.DIARY_OTHER_IN.getActivityClassName());
            }
        }
    }

    /**
     * Fits a bound flow card to targetHeight. Padding is cleared first so earlier padding is not
     * measured; a shorter card gets half the gap above and below, e.g. target 900 and measured 700
     * give 100 each side. An odd gap loses one pixel to integer division, but the layout height is
     * still set to the target.
     */
    protected void handleFlowItemHeight(int photoWidth, int targetHeight, Context context, BaseCardItemHolder holder) {
        View convertView = holder.getConvertView();
        holder.flow.wrapper.setPadding(0, 0, 0, 0);
        convertView.measure(View.MeasureSpec.makeMeasureSpec(photoWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int fixMeasureWidth = convertView.getMeasuredWidth();
        int fixMeasureHeight = convertView.getMeasuredHeight();
        if (fixMeasureHeight < targetHeight) { // 补齐上下margin
            int margin = (targetHeight - fixMeasureHeight) / 2;
            holder.flow.wrapper.setPadding(0, margin, 0, margin);
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            // Params are changed in place and only when present, so a view without layout params
            // keeps its size.
            if (layoutParams != null) {
                layoutParams.width = fixMeasureWidth;
                layoutParams.height = targetHeight;
            }
        } else {
            // A card already at or above the target keeps its measured size with no padding.
            ViewGroup.LayoutParams targetLayoutParams = convertView.getLayoutParams();
            if (targetLayoutParams != null) {
                targetLayoutParams.width = fixMeasureWidth;
                targetLayoutParams.height = fixMeasureHeight;
            }
        }
    }

    /**
     * Measures a push card at the exact width; in UNSPECIFIED mode the target height is only a
     * hint. A shorter card gets new AbsListView.LayoutParams at the target height, which suits
     * ListView parents; a taller card keeps its params unchanged.
     */
    protected void handlePushItemHeight(int photoWidth, int targetHeight, Context context, BaseCardItemHolder holder) {
        View convertView = holder.getConvertView();
        convertView.measure(View.MeasureSpec.makeMeasureSpec(photoWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.UNSPECIFIED));
        int fixMeasureWidth = convertView.getMeasuredWidth();
        int fixMeasureHeight = convertView.getMeasuredHeight();
        if (fixMeasureHeight < targetHeight) { // 补齐到目标高度
            convertView.setLayoutParams(new AbsListView.LayoutParams(fixMeasureWidth, targetHeight));
        }
    }
}
