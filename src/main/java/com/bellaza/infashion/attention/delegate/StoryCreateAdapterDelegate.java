/*
 * Binds one kind of feed card, a story cover with its author, tags, likes, comments and an
 * optional ad bar, into a RecyclerView as one delegate of an AttentionAdapter. isForViewType
 * claims the rows, onCreateViewHolder inflates a StoryCreateHolder, and onBindViewHolder passes
 * each row to handleStoryCreateItem, which fills the views and attaches every click listener. The
 * listeners read and change the shared BeanItem in place, so like and collect state survives
 * rebinds of the same row. gotoStoryLike is shared by the like button and a double tap on the
 * cover: it flips the local like state, rebuilds the count and liker list, logs statistics and
 * sends the change to the server. Nearly every method begins with a PatchProxy guard that can
 * route the call elsewhere before its own body runs.
 */
package com.bellaza.infashion.attention.delegate;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.bellaza.infashion.attention.delegate.base.AdapterDelegate;
import com.bellaza.infashion.attention.delegate.util.AttentionBindUtil;
import com.bellaza.infashion.attention.fragment.AttentionFragment;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.InfoSyncManager;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.screenshoot.ScreenShotHelper;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.CollectUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.FriendCardListCommentEvent;
import com.bellaza.infashion.lib.widget.card.adapter.FriendPhotoDetailTagAdapter;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.companionship.view.AttentionGiftView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.likeview.UserLikeView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter delegate for story-card rows; it keeps no state of its own beyond the context and
 * adapter handed to the base class, so all per-row data lives on the CardItemData and its
 * BeanItem.
 */
public class StoryCreateAdapterDelegate extends AdapterDelegate<List<CardItemData>> {
    /**
     * Robust hot-patch hook. When PatchProxy.isSupport reports a patch for a method, that method
     * forwards its arguments through PatchProxy.accessDispatch and returns without running its own
     * body. Each anonymous class below declares its own field for the same purpose.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public StoryCreateAdapterDelegate(Context context, AttentionAdapter adapter) {
        super(context, adapter);
    }

    /**
     * Claims a row only by the type code on the CardItemData at that position; the cast in
     * handleStoryCreateItem relies on rows with this code carrying a BeanItem.
     */
    @Override
    public boolean isForViewType(@NonNull List<CardItemData> items, int position) {
        if (PatchProxy.isSupport(new Object[]{items, new Integer(position)}, this, changeQuickRedirect, false, 7090, new Class[]{List.class, Integer.TYPE}, Boolean.TYPE)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{items, new Integer(position)}, this, changeQuickRedirect, false, 7090, new Class[]{List.class, Integer.TYPE}, Boolean.TYPE);
        }
        // An index outside the list throws here from List.get, so the adapter must only ask about
        // positions it holds.
        return items.get(position).type == 21;
    }

    /**
     * Each call inflates a fresh card, which RecyclerView then reuses for other story rows through
     * onBindViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 7091, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 7091, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        // attachToRoot is false because RecyclerView adds the item view to the parent itself;
        // passing the parent still lets the layout's own layout params apply.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_item_story_create, parent, false);
        return new StoryCreateHolder(root);
    }

    /**
     * Payloads are ignored, so a partial-change notification still triggers a full rebind of the
     * card.
     */
    @Override
    public void onBindViewHolder(@NonNull List<CardItemData> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        if (PatchProxy.isSupport(new Object[]{items, new Integer(position), holder, payloads}, this, changeQuickRedirect, false, 7092, new Class[]{List.class, Integer.TYPE, RecyclerView.ViewHolder.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, new Integer(position), holder, payloads}, this, changeQuickRedirect, false, 7092, new Class[]{List.class, Integer.TYPE, RecyclerView.ViewHolder.class, List.class}, Void.TYPE);
            return;
        }
        // The cast holds because this delegate's onCreateViewHolder only ever makes
        // StoryCreateHolder instances for rows it claimed.
        handleStoryCreateItem(mContext, (StoryCreateHolder) holder, items.get(position), position);
    }

    /**
     * Fills a recycled or new holder from one row and replaces every listener on it. Each bind
     * resets any view a previous row may have changed, such as the ad bar, cover image, tag list,
     * gift and fav state, so recycling does not leak one card's state into another. The listeners
     * capture item and data, so a click acts on the row bound last.
     */
    public void handleStoryCreateItem(Context context, StoryCreateHolder holder, final CardItemData data, int position) {
        if (PatchProxy.isSupport(new Object[]{context, holder, data, new Integer(position)}, this, changeQuickRedirect, false, 7093, new Class[]{Context.class, StoryCreateHolder.class, CardItemData.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, data, new Integer(position)}, this, changeQuickRedirect, false, 7093, new Class[]{Context.class, StoryCreateHolder.class, CardItemData.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // data.data is untyped; a row with this type code holding anything other than a BeanItem
        // throws ClassCastException here.
        final BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) data.data;
        if (item.photo_info != null) {
            // Hidden first so that a recycled holder that last showed an ad does not keep the bar
            // for a non-ad story; it is shown again only when is_ad is the exact string "true".
            holder.adBarWrapper.setVisibility(View.GONE);
            if (item.ad_info != null && "true".equals(item.ad_info.is_ad)) {
                holder.adBarWrapper.setVisibility(View.VISIBLE);
                // This close listener is set only for ad rows; on a non-ad row the bar is hidden,
                // so an older listener left on the hidden close button cannot be tapped.
                holder.adClose.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7095, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7095, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Removes the whole row by its CardItemData, not by position, so the tap
                        // still finds the right row after earlier rows have moved.
                        mAdapter.removeItem(data);
                    }
                });
            }
            holder.storyTitle.setText(item.photo_info.title);
            // With no cover URL the Glide request is cleared rather than skipped, so the image
            // view does not keep a cover loaded for the row this holder showed before.
            if (!TextUtils.isEmpty(item.photo_info.cover))
                GlideApp.with(mContext).load(item.photo_info.cover).centerCrop().into(holder.storyImageBg);
            else
                GlideApp.with(mContext).clear(holder.storyImageBg);

            holder.storyTime.setText(item.photo_info.format_time);
        }
        // The zan overlay separates taps: a double tap toggles the like exactly as the fav button
        // does, and a single tap opens the story detail.
        holder.zan.setOnTouchListener(new DoubleClickDetector(holder.zan, new DoubleClickDetector.OnCustomClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onDoubleClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7096, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7096, new Class[0], Void.TYPE);
                    return;
                }
                // Passes the fav view so the toggle reads and writes its selected state, which is
                // the single source for whether the story is now liked.
                gotoStoryLike(holder.fav, holder.zan, item);
            }

            @Override
            public void onSingleClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7097, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7097, new Class[0], Void.TYPE);
                    return;
                }
                // Same launch as the whole-card click below; the comment link differs only by
                // passing true in the seventh argument.
                AttentionBindUtil.sendThirdParty(mContext, item);
                LauncherFacade.DIARY.launchStoryDetail(mContext, item.photo_info.user_id,
                        item.photo_info.id, "friend", null, null, false, item.brand_info);
            }
        }));
        // Builds the action map for the share dialog fresh on each tap, so the entries reflect the
        // story's ownership and collect state at that moment.
        holder.more.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7098, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7098, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Keys are integer action codes understood by ShowSthUtil and ShareToolManager;
                // each value is the Runnable run when that action is chosen.
                Map<Integer, Runnable> shareEvent = new HashMap<>();
                BeanShareMsg shareMsg = new BeanShareMsg();
                shareMsg.uid = item.user_info.id;
                shareMsg.contentId = item.photo_info.id;
                shareMsg.type = "story";
                shareMsg.name = item.user_info.name;
                shareMsg.inNumber = item.user_info.number;
                shareMsg.title = item.photo_info.title;
                shareMsg.content = item.photo_info.desc;
                shareMsg.url = item.photo_info.cover;
                shareEvent.put(100, ShareToolManager.getForwardEvent(mContext, shareMsg));
                // Own stories get the save-as-long-image and print actions; other users' stories
                // get collect and report instead, so the two branches never add the same keys.
                if (item.photo_info.is_user_own) {
                    Runnable downloadRunnable = new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void run() {
                            // Declared before the patch guard so the fallback value 0 is set
                            // before any parsing: an empty group_count or one that is not a whole
                            // number leaves count at 0.
                            int count = 0;
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7099, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7099, new Class[0], Void.TYPE);
                                return;
                            }
                            if (!TextUtils.isEmpty(item.group_count)) {
                                try {
                                    count = Integer.valueOf(item.group_count);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Casts the context to Activity, so this action works only when the
                            // delegate was built with an Activity context.
                            ScreenShotHelper.startSaveStoryAsLongImage((Activity) mContext, item.photo_info.id, item.user_info.id, "friend", count);
                        }
                    };
                    shareEvent.put(101, downloadRunnable);
                    Runnable printRunnable = new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7100, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7100, new Class[0], Void.TYPE);
                                return;
                            }
                            // The print action opens a web page only when the cached initial data
                            // carries a non-empty story print_url; otherwise choosing it does
                            // nothing.
                            BeanAppInitialData bean = LoginPrefs.getInstance(mContext).getInitialData();
                            if (bean.snsTxt != null && bean.snsTxt.story != null) {
                                String print_url = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.story.print_url;
                                if (!TextUtils.isEmpty(print_url))
                                    H5AnalyzeUtils.gotoPage(mContext, print_url, null);
                            }

                        }
                    };
                    shareEvent.put(102, printRunnable);
                } else {
                    Runnable collectRunnable = new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7101, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7101, new Class[0], Void.TYPE);
                                return;
                            }
                            // The collect state is checked when the action runs, not when the map
                            // was built, and the local flag is flipped right after the request so
                            // the next dialog offers the opposite action.
                            if (item.is_collect) {//取消收藏
                                CollectUtil.collectStroy(mContext, item.user_info.id, item.photo_info.id, false);
                                item.is_collect = false;
                                ToastUtil.showTextShort(mContext, "取消收藏");
                            } else {
                                CollectUtil.collectStroy(mContext, item.user_info.id, item.photo_info.id, true);
                                item.is_collect = true;
                                ToastUtil.showTextShort(mContext, "收藏成功");
                            }
                        }
                    };
                    // The same Runnable is filed under a different key depending on the current
                    // state, so the dialog shows either the collect or the uncollect entry, never
                    // both.
                    if (item.is_collect) {
                        shareEvent.put(109, collectRunnable);
                    } else {
                        shareEvent.put(108, collectRunnable);
                    }
                    Runnable repotRunnable = new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7102, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7102, new Class[0], Void.TYPE);
                                return;
                            }
                            CommonReportDialog.build(mContext).configParam("story", "uid", item.photo_info.user_id).configParam("story", "sid", item.photo_info.id).show();
                        }
                    };
                    shareEvent.put(110, repotRunnable);
                }
                // Defaults are filled first so ShareToolManager never gets null fields when the
                // story has no share block; mIsMine and the story ids stay empty or false in that
                // case.
                ShareInfo info = new ShareInfo();
                info.mImgUrl = "";
                info.mTitle = "";
                info.mContent = "";
                info.mDownLoadUrl = "";
                info.mType = 8;
                info.mIsMine = false;
                info.mStoryId = "";
                info.mStoryUserId = "";
                // With a share block, every field is overwritten, including mIsMine, which then
                // follows photo_info.is_user_own.
                if (item.share != null) {
                    info.mImgUrl = item.share.image;
                    info.mTitle = item.share.title;
                    info.mContent = item.share.desc;
                    info.mDownLoadUrl = item.share.url;
                    info.mType = 8;
                    info.mIsMine = item.photo_info.is_user_own;
                    info.mStoryId = item.photo_info.id;
                    info.mStoryUserId = item.photo_info.user_id;
                }
                // The manager is built after info is complete because it takes the share details
                // at construction.
                ShareToolManager shareToolManager = new ShareToolManager(mContext, info);
                shareToolManager.setShareListener(new ShareToolManager.ShareListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void success(String s) {
                        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 7103, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 7103, new Class[]{String.class}, Void.TYPE);
                            return;
                        }
                        ContentValues values = new ContentValues(2);
                        values.put("type", "1");
                        values.put("name", s);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_watchpage_sharesucc_30, values);
                    }

                    @Override
                    public void fail() {
                    }
                });
                // The copy action comes from the manager itself, so it is added only after the
                // manager exists; the same map is then handed to both the manager and the dialog.
                shareEvent.put(107, shareToolManager.getShareCopyEvent());
                shareToolManager.setShareEvent(shareEvent);
                // The dialog is shown before the statistics calls, so an exception in logging
                // cannot stop it from appearing.
                ShowSthUtil.showShareNewDialog(mContext, shareEvent);
                StatisticsUtil.Umeng.onEvent(R.string.um_friend_story_more);
                ContentValues values = new ContentValues();
                values.put("story_id", item.photo_info.id);
                StatisticsUtil.post(mContext, R.string.um_friend_story_more, values);
            }
        });
        // Tapping the head opens a tag page when the story belongs to a brand, otherwise the
        // author's diary.
        holder.head.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7104, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7104, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A non-null brand_info alone decides the branch; its tag_id is then used without
                // further checks.
                boolean isTumblrGroup = (item.brand_info != null);
                if (isTumblrGroup) {
                    LauncherFacade.TAG.launchTag(mContext, item.brand_info.tag_id);
                } else {
                    LauncherFacade.DIARY.launchDiary(context, item.photo_info.user_id);
                }
            }
        });
        AttentionBindUtil.setUserHeadIcon(item, holder.head, holder.name);
        AttentionBindUtil.setItemState(item, holder.time, holder.loc, holder.privacy);
        AttentionBindUtil.setDesc(mContext, item, holder.desc);
        // A null or empty tag list hides the row so a recycled holder does not keep the previous
        // card's tags.
        if (item.attached_tag_info != null && item.attached_tag_info.size() > 0) {
            // A new adapter and horizontal layout manager are created on every bind, replacing
            // whatever the recycled holder held.
            FriendPhotoDetailTagAdapter rvTagList = new FriendPhotoDetailTagAdapter(context, item.attached_tag_info);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rvTagList.setLayoutManager(manager);
            holder.rvTagList.setAdapter(rvTagList);
            holder.rvTagList.setVisibility(View.VISIBLE);
        } else {
            holder.rvTagList.setVisibility(View.GONE);
        }
        AttentionBindUtil.setLikeUsers(mContext, item, holder.layoutLikeUsers);
        AttentionBindUtil.setCommentList(mContext, item, holder.tvComment);
        // Tapping the comment text opens the story detail, the same target as a card tap but with
        // true as the seventh argument.
        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7105, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7105, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                AttentionBindUtil.sendThirdParty(mContext, item);
                LauncherFacade.DIARY.launchStoryDetail(mContext, item.photo_info.user_id, item.photo_info.id, "friend", null, null, true, item.brand_info);
            }
        });
        holder.recomment.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7106, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7106, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The array name shadows the method's position parameter; it receives the button's
                // on-screen x and y, and only the y is used.
                int[] position = new int[2];
                v.getLocationOnScreen(position);
                // offsetY is half the screen height less a 56dp bar. Example: on a 1920px-high
                // screen at density 3, 56dp is 168px, so offsetY is 960 - 168 = 792, and a button
                // at y = 1500 posts 708 as the event's last argument.
                int offsetY = DisplayUtil.getScreenHeight(mContext) / 2 - DisplayUtil.dip2px(mContext, 56.0F);
                EventBus.getDefault().post(new FriendCardListCommentEvent(item.photo_info.id, null, item.photo_info.user_id, 1, position[1] - offsetY));
                ContentValues values = new ContentValues();
                values.put("token", LoginPrefs.getInstance(mContext).getLoginData()._token);
                values.put("photo_id", item.photo_info.id);
                // The statistics key follows the feed type stored in AttentionFragment's static
                // field: "friend" and "interest" get their own keys, and any other value, null
                // included, falls back to the generic comment key.
                if ("friend".equals(AttentionFragment.sRequestFeedType)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_watch_friend_comment20);
                    StatisticsUtil.post(mContext, R.string.um_watch_friend_comment20, values);
                } else if ("interest".equals(AttentionFragment.sRequestFeedType)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_watch_subscription_comment20);
                    StatisticsUtil.post(mContext, R.string.um_watch_subscription_comment20, values);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_watch_comment20);
                    StatisticsUtil.post(mContext, R.string.um_watch_comment20, values);
                }
            }
        });
        // Re-applied on every bind so the fav button matches the row's stored like state rather
        // than the state of the holder's previous row.
        if (item.is_zan) {
            holder.fav.setSelected(true);
        } else {
            holder.fav.setSelected(false);
        }
        // The gift view is shown only when show_gift is set, and gets the row's gift_url;
        // otherwise it is hidden, so a recycled holder drops the old gift.
        if (item.show_gift) {
            holder.gift.setVisibility(View.VISIBLE);
            holder.gift.setClickUrl(item.gift_url, 1);
        } else {
            holder.gift.setVisibility(View.GONE);
        }
        // These helpers set the focus button and relation label from the row; the adapter is
        // passed to the focus helper so it can change the list.
        AttentionBindUtil.setAdFocus(mContext, mAdapter, item, holder.focus);
        AttentionBindUtil.setRelationType(mContext, item, holder.relationType);
        // Sizes the zan overlay to the story content's measured size; a holder that has not been
        // measured yet reports 0 for both.
        holder.zan.reLayout(holder.storyCreateContent.getMeasuredWidth(), holder.storyCreateContent.getMeasuredHeight());
        // A plain tap on the fav button runs the same toggle as a double tap on the cover.
        holder.fav.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7107, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7107, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                gotoStoryLike(holder.fav, holder.zan, item);
            }
        });
        // Any tap on the card outside the views with their own listeners opens the story detail.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7108, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7108, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                AttentionBindUtil.sendThirdParty(mContext, item);
                LauncherFacade.DIARY.launchStoryDetail(mContext, item.photo_info.user_id,
                        item.photo_info.id, "friend", null, null, false, item.brand_info);
            }
        });
    }

    /**
     * Looks up each child view once per inflated card so binds reuse the references instead of
     * searching the tree again.
     */
    private static class StoryCreateHolder extends RecyclerView.ViewHolder {
        public FrameLayout storyCreateContent;
        public ImageView storyImageBg;
        public TextView storyTitle;
        public TextView storyTime;
        public ImageView more;
        public FrameLayout wrapper;
        public ImageView fav;
        public ImageView recomment;
        public AttentionGiftView gift;
        public TextView name;
        public TextView time;
        public TextView loc;
        public HeadView head;
        public TextView privacy;
        public TextView desc;
        public RecyclerView rvTagList;
        public UserLikeView layoutLikeUsers;
        public TextView tvComment;
        public InZanAnimatorView zan;
        public TextView relationType;
        public View adBarWrapper;
        public View adClose;
        public View focus;

        /**
         * Every lookup expects the id to exist in attention_item_story_create; a missing id would
         * leave the field null and fail later where it is used.
         */
        public StoryCreateHolder(View view) {
            super(view);
            storyCreateContent = view.findViewById(R.id.item_story_create_content);
            storyImageBg = view.findViewById(R.id.item_story_create_iv_bg);
            storyTitle = view.findViewById(R.id.item_story_create_tv_title);
            storyTime = view.findViewById(R.id.item_story_create_tv_time);
            more = view.findViewById(R.id.friend_card_item_user_op_content_more);
            wrapper = view.findViewById(R.id.friend_card_item_photo_wrapper);
            fav = view.findViewById(R.id.friend_card_item_user_op_content_fav);
            recomment = view.findViewById(R.id.friend_card_item_user_op_content_recomment);
            gift = view.findViewById(R.id.in_gift);
            name = view.findViewById(R.id.friend_card_item_user_info_name);
            time = view.findViewById(R.id.friend_card_item_user_info_time_text);
            loc = view.findViewById(R.id.friend_card_item_user_info_loc_text);
            head = view.findViewById(R.id.friend_card_item_user_info_head);
            privacy = view.findViewById(R.id.friend_card_item_privacy);
            desc = view.findViewById(R.id.tv_friend_card_item_desc);
            rvTagList = (RecyclerView) view.findViewById(R.id.rv_friend_card_item_tag_list);
            layoutLikeUsers = view.findViewById(R.id.layout_like_users);
            tvComment = view.findViewById(R.id.tv_friend_card_item_comment);
            zan = view.findViewById(R.id.id_in_zan_animatorview);
            relationType = view.findViewById(R.id.attention_flow_item_relation_type);
            adBarWrapper = view.findViewById(R.id.friend_card_item_ad_bar);
            adClose = view.findViewById(R.id.iv_attention_ad_close);
            focus = view.findViewById(R.id.attention_flow_item_focus);
            // The focus button gets its hollow capsule background once here, not on each bind.
            InViewUtil.setHollowCapsuleBgIgnoreGender(focus.getContext(), focus, R.color.dcolor_ff4545_100, 1);
        }
    }

    /**
     * 切换点赞状态，更新本地点赞数据并通知服务端
     */
    private void gotoStoryLike(View fav, InZanAnimatorView zanAnimatorView, BeanFriendInfoFlow.BeanFriendData.BeanItem item) {
        // Hot-patch guard; with a patch installed for this method, the local toggle, statistics
        // and request below are all skipped.
        if (PatchProxy.isSupport(new Object[]{fav, zanAnimatorView, item}, this, changeQuickRedirect, false, 7094, new Class[]{View.class, InZanAnimatorView.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fav, zanAnimatorView, item}, this, changeQuickRedirect, false, 7094, new Class[]{View.class, InZanAnimatorView.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, Void.TYPE);
            return;
        }
        // Nothing changes and no request is sent when either reference is missing.
        if (fav == null || item == null) return;

        String action;
        // The new like state is the inverse of the button's current selection; every later step
        // reads it back from fav.isSelected().
        fav.setSelected(!fav.isSelected());
        item.is_zan = fav.isSelected();

        // Tells the shared sync manager about the new state, keyed by story and group id, before
        // the local counts are edited.
        InfoSyncManager.getInstance().syncLike(item.photo_info.id, item.photo_info.group_id, fav.isSelected());

        if (fav.isSelected()) {
            action = "zan";
            // A story nobody has liked may have no zan_info; one is created with count "0" so the
            // increment below starts from zero.
            if (item.zan_info == null) {
                item.zan_info = new BeanFriendInfoFlow.BeanFriendData.BeanZanInfo();
                item.zan_info.zan_count = "0";
            }
            try {
                // The count is stored as a string. Example: "12" becomes "13". A value that is not
                // a number throws here, is caught below, and leaves both the count and the liker
                // list unchanged.
                int zan_count = Integer.valueOf(item.zan_info.zan_count);
                zan_count += 1;
                item.zan_info.zan_count = String.valueOf(zan_count);
                // Builds an entry for the logged-in user from login prefs; it is used only if the
                // list has no entry with the same user id.
                BeanFriendInfoFlow.BeanFriendData.BeanZanItem myItem = new BeanFriendInfoFlow.BeanFriendData.BeanZanItem();
                myItem.user_id = LoginPrefs.getInstance(mContext).getLoginData().id;
                myItem.user_avatar = LoginPrefs.getInstance(mContext).getLoginData().avatar;
                BeanFriendInfoFlow.BeanFriendData.BeanZanItem userItem = myItem;
                if (item.zan_info.zan_items == null)
                    item.zan_info.zan_items = new ArrayList<>();
                // If the user is already in the list, that existing entry replaces the new one,
                // and when several match, the last match wins.
                for (BeanFriendInfoFlow.BeanFriendData.BeanZanItem item1 : item.zan_info.zan_items) {
                    if (TextUtils.equals(item1.user_id, userItem.user_id)) {
                        userItem = item1;
                    }
                }
                // Removing and then inserting at index 0 moves the user's entry to the front
                // without adding a second copy. Example: [A, me, B] becomes [me, A, B], and [A, B]
                // becomes [me, A, B].
                item.zan_info.zan_items.remove(userItem);
                item.zan_info.zan_items.add(0, userItem);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The animation is played even when the count update above failed, since the exception
            // has already been caught.
            zanAnimatorView.showZanAnimator();

            //点赞统计
            ContentValues values = new ContentValues();
            values.put("token", LoginPrefs.getInstance(mContext).getLoginData()._token);
            values.put("created_at", System.currentTimeMillis());
            // Like statistics go to a feed-specific key only for "friend" and "interest"; unlike
            // the comment event, other feed types log no feed-specific like event.
            if ("friend".equals(AttentionFragment.sRequestFeedType)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_watch_friend_zan20);
                StatisticsUtil.post(mContext, R.string.um_watch_friend_zan20, values);
            } else if ("interest".equals(AttentionFragment.sRequestFeedType)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_watch_subscription_zan20);
                StatisticsUtil.post(mContext, R.string.um_watch_subscription_zan20, values);
            }

            // This generic like event is posted for every like, regardless of feed type.
            ContentValues values2 = new ContentValues();
            values2.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(mContext, R.string.um_zan_action, values2);

        } else {
            action = "cancel";
            try {
                // Example: "1" becomes "0". If zan_info is null this throws a
                // NullPointerException, which the generic catch absorbs, leaving the liker list
                // untouched.
                int zan_count = Integer.valueOf(item.zan_info.zan_count);
                zan_count -= 1;
                item.zan_info.zan_count = String.valueOf(zan_count);
                int position = 0;
                boolean needChange = false;
                // Finds the first entry whose user_id matches the logged-in user; needChange
                // guards the removal so that no entry is removed when the user is not found.
                for (int i = 0; i < item.zan_info.zan_items.size(); i++) {
                    if (TextUtils.equals(item.zan_info.zan_items.get(i).user_id, LoginPrefs.getInstance(mContext).getLoginData().id)) {
                        position = i;
                        needChange = true;
                        break;
                    }
                }
                // Only that one entry is removed; any later duplicate for the same user stays.
                if (needChange)
                    item.zan_info.zan_items.remove(position);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Refreshes the whole list rather than one row, so every visible card is rebound from its
        // data, including this card's count and likers.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The server request is sent after the local update whatever happened above: action is
        // "zan" for a new like and "cancel" for a removal, with the owner id as uid and the story
        // id as sid.
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/story_interact/zan");
        httpLauncher.putParam("uid", item.photo_info.user_id);
        httpLauncher.putParam("sid", item.photo_info.id);
        // The group id is sent only when present, so stories without a group post just uid, sid
        // and action.
        if (!TextUtils.isEmpty(item.photo_info.group_id)) {
            httpLauncher.putParam("gid", item.photo_info.group_id);
        }
        httpLauncher.putParam("action", action);
        httpLauncher.excute();
    }

}
