/*
 * Binds feed cards of item types 1 to 9 and 20 into a RecyclerView: one layout is inflated into a
 * FlowHolder, and each bind fills it with the author, text, tags, likes, comment count, share,
 * print and gift controls, plus a video, gif or photo-grid media block. handleFlowItem is the
 * entry for every bind; it calls handleItem first to pick the media renderer, then wires click
 * listeners that open pages, build the share menu and log analytics. Every like, from the heart
 * button or from a double tap on a photo, gif or video, goes through gotoLike, which edits the
 * item bean in place, animates and sends the request. The beans are mutated in place (is_zan,
 * is_collect, beanPrintCustom) so later rebinds show what the user did, and mDidAnimIds keeps
 * share-overlay fades to one per photo id. Every method first offers its call to PatchProxy and
 * runs its own body only when no redirect is taken.
 */
package com.bellaza.infashion.attention.delegate;

import android.animation.Animator;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.bellaza.infashion.attention.adapter.AttentionTagAdapter;
import com.bellaza.infashion.attention.delegate.base.AdapterDelegate;
import com.bellaza.infashion.attention.delegate.util.AttentionBindUtil;
import com.bellaza.infashion.attention.fragment.AttentionFragment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.bean.publish.BeanMiniShare;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.view.RoundProgressBar;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.FriendCardListCommentEvent;
import com.bellaza.infashion.lib.widget.card.HttpUtil;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.companionship.view.AttentionGiftView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.likeview.UserLikeView;
import com.bellaza.infashion.lib.widget.multipleview.MultipleView;
import com.bellaza.infashion.lib.widget.multipleview.NineView;
import com.bellaza.infashion.lib.widget.multipleview.TagView;
import com.bellaza.lib.in.delegate.dialog.DeleteSureDialog;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.bellaza.lib.in.delegate.invideo.player.VideoIdentifyInterface;
import com.bellaza.lib.in.delegate.print.PrintCustomView;
import com.bellaza.lib.in.delegate.util.AuthHelper;
import com.bellaza.lib.in.widget.view.RatioImageView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态处理器
 */

public class FlowAdapterDelegate extends AdapterDelegate<List<CardItemData>> {
    /**
     * Static hook read by the PatchProxy.isSupport checks in this class's own methods. Each
     * anonymous class below declares its own field with the same name, so their checks read that
     * one instead of this.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Photo ids whose share-overlay fade finished without being cancelled. An id in the set skips
     * the fade on later binds, whichever holder shows it. This class only ever adds to the set and
     * never removes from it.
     */
    private Set<String> mDidAnimIds = new HashSet<>();

    public FlowAdapterDelegate(Context context, AttentionAdapter adapter) {
        super(context, adapter);
    }

    /**
     * Claims an item by its type field alone; the data payload is not inspected until
     * handleFlowItem casts it.
     */
    @Override
    public boolean isForViewType(@NonNull List<CardItemData> items, int position) {
        // Every method in this file opens with this guard. The arguments, this,
        // changeQuickRedirect, a number and the parameter and return types go to
        // PatchProxy.isSupport. When it answers true, PatchProxy.accessDispatch gets the same
        // values and its result is returned; only otherwise does the else branch run. The Class
        // arrays mirror the method's own parameter and return types, and ints are boxed because
        // the argument array is Object[].
        if (PatchProxy.isSupport(new Object[]{items, new Integer(position)}, this,
                changeQuickRedirect, false, 7003, new Class[]{List.class, int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{items, new Integer(position)}, this,
                    changeQuickRedirect, false, 7003, new Class[]{List.class, int.class}, boolean.class);
        } else {
            // && binds tighter than ||, so this reads (1 <= type <= 9) or type == 20. Types 1, 5
            // and 20 are claimed; 0, 10 and 19 are not. items.get throws when position lies
            // outside the list.
            int type = items.get(position).type;
            return (type >= 1 &&
                    type <= 9 || type == 20);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this,
                changeQuickRedirect, false, 7004, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this,
                    changeQuickRedirect, false, 7004, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        } else {
            // attachToRoot is false, so the view gets layout params from parent but is left for
            // the RecyclerView to attach. One layout serves every claimed type, and handleItem
            // later switches the media area.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_item_flow_layout, parent, false);
            return new FlowHolder(view);
        }
    }

    /**
     * payloads are ignored, so even a partial notify rebinds the whole card through
     * handleFlowItem.
     */
    @Override
    public void onBindViewHolder(@NonNull List<CardItemData> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        if (PatchProxy.isSupport(new Object[]{items, new Integer(position), holder, payloads}, this,
                changeQuickRedirect, false, 7005, new Class[]{List.class, int.class, RecyclerView.ViewHolder.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{items, new Integer(position), holder, payloads}, this,
                    changeQuickRedirect, false, 7005, new Class[]{List.class, int.class, RecyclerView.ViewHolder.class, List.class}, void.class);
        } else {
            // The cast holds for holders made by onCreateViewHolder above.
            handleFlowItem(mContext, (FlowHolder) holder, items.get(position), position);
        }
    }

    /**
     * Stops a share-overlay fade still pending or running on a card that leaves the window.
     * shareView stays null until handleShareOverlay first inflates the stub, hence the null check.
     * A cancel that reaches the fade's listener sets its cancelled flag, which keeps the photo id
     * out of mDidAnimIds, so the fade plays again on a later bind.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this,
                changeQuickRedirect, false, 7006, new Class[]{RecyclerView.ViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this,
                    changeQuickRedirect, false, 7006, new Class[]{RecyclerView.ViewHolder.class}, void.class);
        } else {
            super.onViewDetachedFromWindow(holder);
            if (holder instanceof FlowHolder && ((FlowHolder)holder).shareView != null) {
                ((FlowHolder)holder).shareView.animate().cancel();
            }
        }
    }

    /**
     * Binds one card in a fixed order: media through handleItem, then ad bar, author, state,
     * description, tags, like users, comment count, the share menu behind the more button, the
     * share overlay, comment and like buttons, print or gift, and the whole-card click. The
     * unconditionally wired views get new listeners on every bind, each capturing this bind's
     * item. Conditional views are reset first, because a recycled holder keeps the previous card's
     * visibility.
     */
    private void handleFlowItem(Context context, FlowHolder holder, final CardItemData data, int position) {
        if (PatchProxy.isSupport(new Object[]{context, holder, data, new Integer(position)}, this,
                changeQuickRedirect, false, 7007, new Class[]{Context.class, FlowHolder.class, CardItemData.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, data, new Integer(position)}, this,
                    changeQuickRedirect, false, 7007, new Class[]{Context.class, FlowHolder.class, CardItemData.class, int.class}, void.class);
        } else {
            // Precondition: data.data holds a BeanItem, or the cast throws. The listeners below
            // capture this reference and read its fields only when tapped, so they see later
            // in-place changes such as is_collect or is_zan.
            final BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) data.data;
            handleItem(context, holder, item);

            // 广告关闭按钮
            holder.adBarWrapper.setVisibility(View.GONE);
            // The ad bar shows only when ad_info exists and is_ad is exactly the string "true";
            // "TRUE", null or any other value keep it hidden. Its close button removes this card's
            // CardItemData through the adapter.
            if (item.ad_info != null && "true".equals(item.ad_info.is_ad)) {
                holder.adBarWrapper.setVisibility(View.VISIBLE);
                holder.adClose.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this,
                                changeQuickRedirect, false, 7015, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this,
                                    changeQuickRedirect, false, 7015, new Class[]{View.class}, void.class);
                        } else {
                            mAdapter.removeItem(data);
                        }
                    }
                });
            }
            // brand_info is checked at tap time. Brand posts open the tag page for
            // brand_info.tag_id. All other posts open the diary of photo_info.user_id and log a
            // click event.
            holder.head.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            changeQuickRedirect, false, 7028, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                changeQuickRedirect, false, 7028, new Class[]{View.class}, void.class);
                    } else {
                        boolean brand = item.brand_info != null;
                        if (brand) {
                            LauncherFacade.TAG.launchTag(mContext, item.brand_info.tag_id);
                        } else {
                            LauncherFacade.DIARY.launchDiary(context, item.photo_info.user_id);
                            StatisticsUtil.ALL.onEvent(R.string.um_inhigh_watch_frdname_click30);
                        }
                    }
                }
            });
            // user's icon and name
            AttentionBindUtil.setUserHeadIcon(item, holder.head, holder.name);
            AttentionBindUtil.setItemState(item, holder.time, holder.loc, holder.privacy);
            // desc
            AttentionBindUtil.setDesc(mContext, item, holder.desc);

            // A null or empty attached_tag_info hides the row, so a recycled holder never shows
            // the previous card's tags. Otherwise a fresh AttentionTagAdapter and horizontal
            // LinearLayoutManager are set on each bind.
            if (item.attached_tag_info != null && item.attached_tag_info.size() > 0) {
                AttentionTagAdapter tagAdapter = new AttentionTagAdapter(context, item.attached_tag_info);
                // 有标签
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.rvTagList.setLayoutManager(linearLayoutManager);
                holder.rvTagList.setAdapter(tagAdapter);
                holder.rvTagList.setVisibility(View.VISIBLE);
            } else {
                holder.rvTagList.setVisibility(View.GONE);
            }

            // 点赞
            AttentionBindUtil.setLikeUsers(mContext, item, holder.userLikeView);

            // 评论条数
            AttentionBindUtil.setCommentList(mContext, item, holder.tvComment);
            // Tapping the comment count does the same as tapping the card. sendThirdParty gets the
            // item, and the detail page opens with fromPage "feed_ad" for items with ad_info, or
            // "" otherwise. The content click is logged under video_id when photo_type is "3", and
            // under photo_id for any other type.
            holder.tvComment.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            changeQuickRedirect, false, 7032, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                changeQuickRedirect, false, 7032, new Class[]{View.class}, void.class);
                    } else {
                        AttentionBindUtil.sendThirdParty(context, item);
                        String fromPage = item.ad_info != null ? "feed_ad" : "";
                        AttentionBindUtil.gotoPhotoDetail(context, item.photo_info.id, item.photo_info.user_id, item.brand_info, fromPage);

                        ContentValues values = new ContentValues();
                        if (TextUtils.equals(item.photo_info.photo_type, "3")) {
                            values.put("video_id", item.photo_info.id);
                        } else {
                            values.put("photo_id", item.photo_info.id);
                        }
                        StatisticsUtil.ALL.onEvent(R.string.um_client_watch_contentclick_30, values);
                    }
                }
            });

            // Collects the post's share fields. Of these, the code below reads video, to choose
            // how shareInfo is built, and url, as the share image for videos.
            final BeanShareMsg message = new BeanShareMsg();
            message.uid = item.user_info.id;
            message.contentId = item.photo_info.id;
            message.type = "picgroup";
            message.name = item.user_info.name;
            message.inNumber = item.user_info.number;
            message.title = "";
            message.content = item.photo_info.desc;
            message.video = TextUtils.equals(item.photo_info.photo_type, "3");
            // Videos take the video's cover_url, and other posts take the url_middle of their
            // first photo. When that source is missing or empty, url is not assigned here.
            if (message.video) {
                if (item.photo_info.video != null && !TextUtils.isEmpty(item.photo_info.video.cover_url)) {
                    message.url = item.photo_info.video.cover_url;
                }
            } else {
                if (item.photo_info.photos != null && !item.photo_info.photos.isEmpty()) {
                    message.url = item.photo_info.photos.get(0).url_middle;
                }
            }
            // Two share configurations exist. shareInfo drives the menu and the overlay.
            // miniShareInfo is filled only when mini_program_share exists; the key-1 menu event
            // swaps it into the manager just before sharing, and the listener swaps shareInfo
            // back.
            final ShareInfo shareInfo = new ShareInfo();
            final ShareInfo miniShareInfo = new ShareInfo();
            // 小程序分享
            final boolean isMiniShare = item.photo_info.mini_program_share != null;
            // The mini-program configuration uses mType 10. It takes the mini app id and path,
            // plus the title, text, image and link from mini_program_share.
            if (isMiniShare) {
                BeanMiniShare beanMiniShare = item.photo_info.mini_program_share;
                miniShareInfo.mType = 10;
                miniShareInfo.mIsWechatMiniProgram = true;
                miniShareInfo.mTitle = beanMiniShare.title;
                miniShareInfo.mContent = beanMiniShare.desc;
                miniShareInfo.mImgUrl = beanMiniShare.image;
                miniShareInfo.mDownLoadUrl = beanMiniShare.url;
                miniShareInfo.mMiniProgramId = beanMiniShare.mini_app_id;
                miniShareInfo.mWmpPath = beanMiniShare.mini_program_url;
            }

            // Videos share as mType 10 with the cover image. The H5 link, title and description
            // come from photo_info.share when it exists; without it, the link and title are not
            // set and the text stays empty.
            if (message.video) {
                shareInfo.mType = 10;
                shareInfo.mImgUrl = message.url;
                shareInfo.mContent = "";
                // H5分享
                if (item.photo_info.share != null) {
                    shareInfo.mDownLoadUrl = item.photo_info.share.url;
                    shareInfo.mTitle = item.photo_info.share.title;
                    shareInfo.mContent = item.photo_info.share.desc;
                }
            } else {
                // Photo posts use mType 1 and hand over the whole photo and user beans with the
                // ownership flag instead of single fields.
                shareInfo.mPhotoInfo = item.photo_info;
                shareInfo.mUserInfo = item.user_info;
                shareInfo.mType = 1;
                shareInfo.mIsMine = item.photo_info.is_user_own;
            }
            // manager serves the more-button menu. handleShareOverlay gets its own
            // ShareToolManager built on the same shareInfo, so this listener and the overlay's
            // listener each stay on their own manager.
            final ShareToolManager manager = new ShareToolManager(context, shareInfo);

            // 照片分享生命周期回调
            manager.setShareListener(new ShareToolManager.ShareListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Puts shareInfo back, undoing any swap to miniShareInfo made by the key-1 event,
                // then logs one share event. Mini-program shares log the mini app id with type 0.
                // Otherwise the platform string passed in selects type 0 to 4, and a string
                // matching none of the five cases logs the event with empty values.
                @Override
                public void success(String type) {
                    if (PatchProxy.isSupport(new Object[]{type}, this,
                            changeQuickRedirect, false, 7033, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{type}, this,
                                changeQuickRedirect, false, 7033, new Class[]{String.class}, void.class);
                    } else {
                        manager.setShareInfo(shareInfo);
                        if (isMiniShare) {
                            ContentValues values = new ContentValues(1);
                            values.put("miniprog", miniShareInfo.mMiniProgramId);
                            values.put("type", 0);
                            StatisticsUtil.ALL.onEvent(com.bellaza.lib.in.delegate.R.string.um_share_weixin_click, values);
                        } else {
                            ContentValues values = new ContentValues(1);
                            switch (type) {
                                case "\u5fae\u4fe1":
                                    values.put("type", 0);
                                    break;
                                case "\u670b\u53cb\u5708":
                                    values.put("type", 1);
                                    break;
                                case "\u5fae\u535a":
                                    values.put("type", 2);
                                    break;
                                case "qq":
                                    values.put("type", 3);
                                    break;
                                case "qq\u7a7a\u95f4":
                                    values.put("type", 4);
                                    break;
                            }
                            StatisticsUtil.ALL.onEvent(com.bellaza.lib.in.delegate.R.string.um_share_weixin_click, values);
                        }
                    }
                }

                // Only restores shareInfo, so a failed mini-program share does not leave
                // miniShareInfo in place for the next share from this manager.
                @Override
                public void fail() {
                    if (PatchProxy.isSupport(new Object[]{}, this,
                            changeQuickRedirect, false, 7034, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[]{}, this,
                                changeQuickRedirect, false, 7034, new Class[0], void.class);
                    } else {
                        manager.setShareInfo(shareInfo);
                    }
                }
            });

            // data source and operate
            View.OnClickListener on = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Builds the dialog's action map afresh on each tap. Keys 103 and 104 are added
                // when data.from is 2, and 108 or 109 plus 110 when it is 1. Keys 107 and 1 are
                // added for every from value, so any other from value gets only those two.
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            changeQuickRedirect, false, 7035, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                changeQuickRedirect, false, 7035, new Class[]{View.class}, void.class);
                    } else {
                        Map<Integer, Runnable> events = new HashMap<Integer, Runnable>();
                        // from 2 offers two actions. One routes to friend/photoprivacy with the
                        // current is_private, photo id and owner id; the other opens
                        // DeleteSureDialog for the photo.
                        if (data.from == 2) {
                            Runnable modifyEvent = new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[]{}, this,
                                            changeQuickRedirect, false, 7036, new Class[0], void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{}, this,
                                                changeQuickRedirect, false, 7036, new Class[0], void.class);
                                    } else {
                                        Router.buildParams().withString("type", item.photo_info.is_private).withString("photo_id", item.photo_info.id).withString("user_id", item.photo_info.user_id).toActivity(context, "friend/photoprivacy");
                                    }
                                }
                            };
                            Runnable deleteEvent = new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[]{}, this,
                                            changeQuickRedirect, false, 7037, new Class[0], void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{}, this,
                                                changeQuickRedirect, false, 7037, new Class[0], void.class);
                                    } else {
                                        new DeleteSureDialog(mContext, item.photo_info.id, item.photo_info.is_private).show();
                                    }
                                }
                            };
                            events.put(103, modifyEvent);
                            events.put(104, deleteEvent);
                        } else if (data.from == 1) {
                            // Registered only for non-video posts (see isVideo below). Each run
                            // toggles the collect state once and sends one request.
                            Runnable collectEvent = new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[]{}, this,
                                            changeQuickRedirect, false, 7038, new Class[0], void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{}, this,
                                                changeQuickRedirect, false, 7038, new Class[0], void.class);
                                    } else {
                                        // Flips the local collect flag before the request is made.
                                        // Success toasts the server's msg. Failure toasts a fixed
                                        // failure string and flips the flag back.
                                        item.is_collect = !item.is_collect;
                                        HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void doSuccess(Object object) {
                                                if (PatchProxy.isSupport(new Object[]{object}, this,
                                                        changeQuickRedirect, false, 7039, new Class[]{Object.class}, void.class)) {
                                                    PatchProxy.accessDispatch(new Object[]{object}, this,
                                                            changeQuickRedirect, false, 7039, new Class[]{Object.class}, void.class);
                                                } else {
                                                    // A null response shows no toast.
                                                    if (object != null) {
                                                        BaseBean baseBean = (BaseBean) object;
                                                        String msg = (baseBean != null ? baseBean.msg : "");
                                                        ToastUtil.showTextShort(context, msg);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void doFailure(int errCode, String what) {
                                                if (PatchProxy.isSupport(new Object[]{errCode, what}, this,
                                                        changeQuickRedirect, false, 7040, new Class[]{int.class, String.class}, void.class)) {
                                                    PatchProxy.accessDispatch(new Object[]{errCode, what}, this,
                                                            changeQuickRedirect, false, 7040, new Class[]{int.class, String.class}, void.class);
                                                } else {
                                                    item.is_collect = !item.is_collect;
                                                    ToastUtil.showTextShort(context, R.string.friend_card_hint_collect_fallure);
                                                }
                                            }
                                        };
                                        HttpUtil.requestPhotoCollect(context, listener, item.photo_info.user_id, item.photo_info.id, !item.is_collect);
                                    }
                                }
                            };
                            // photo_type "3" marks a video. Videos get no collect entry, and the
                            // report dialog receives "video" instead of "photo".
                            final boolean isVideo = TextUtils.equals(item.photo_info.photo_type, "3");

                            Runnable reportEvent = new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[]{}, this,
                                            changeQuickRedirect, false, 7041, new Class[0], void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{}, this,
                                                changeQuickRedirect, false, 7041, new Class[0], void.class);
                                    } else {
                                        CommonReportDialog.build(context).configParam(isVideo ? "video" : "photo", item.photo_info.id).show();
                                    }
                                }
                            };

                            // The key follows the flag at the moment the menu opens: 108 when
                            // is_collect is false, 109 when it is true. Either key runs
                            // collectEvent.
                            if (!isVideo) {
                                events.put(item.is_collect ? 109 : 108, collectEvent);
                            }
                            events.put(110, reportEvent);
                        }
                        // Key 107 comes from manager.getShareCopyEvent and is present whatever
                        // data.from is.
                        events.put(107, manager.getShareCopyEvent());
                        manager.setShareEvent(events);
                        events.put(1, new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[]{}, this,
                                        changeQuickRedirect, false, 7042, new Class[0], void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{}, this,
                                            changeQuickRedirect, false, 7042, new Class[0], void.class);
                                } else {
                                    // The getShareWeChatEvent runnable is fetched before any swap.
                                    // Mini-program posts put miniShareInfo into the manager first.
                                    // Authorisation runs only when the login data reports no
                                    // unionid and mini_program_share.is_auth is true. With
                                    // getunionid false and is_auth true, AuthHelper.authWeixin
                                    // runs, and its callback restores shareInfo before calling the
                                    // fetched runnable. With getunionid true, the runnable runs at
                                    // once while miniShareInfo is still set, and the share
                                    // listener restores shareInfo when success or fail is
                                    // reported.
                                    Runnable shareEvent = manager.getShareWeChatEvent();
                                    if (isMiniShare) {
                                        manager.setShareInfo(miniShareInfo);
                                        // 判断是否有unionid，如果没有 先拉起授权
                                        boolean hasUnionId = LoginPrefs.getInstance(mContext).getInitialData().getunionid;
                                        // 没有unionid，且 '分享小程序需要授权' 为true，那么拉起授权登录
                                        boolean needAuthenticate = !hasUnionId && item.photo_info.mini_program_share.is_auth;
                                        if (needAuthenticate) {
                                            // 授权完成回调
                                            Runnable authenticateCallback = new Runnable() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void run() {
                                                    if (PatchProxy.isSupport(new Object[]{}, this,
                                                            changeQuickRedirect, false, 7043, new Class[0], void.class)) {
                                                        PatchProxy.accessDispatch(new Object[]{}, this,
                                                                changeQuickRedirect, false, 7043, new Class[0], void.class);
                                                    } else {
                                                        // 改回来哦
                                                        manager.setShareInfo(shareInfo);
                                                        shareEvent.run();
                                                    }
                                                }
                                            };
                                            AuthHelper.authWeixin(mContext, manager.getShareWeChatEvent(), authenticateCallback, null);
                                        } else {
                                            shareEvent.run();
                                        }
                                    } else {
                                        shareEvent.run();
                                    }
                                }
                            }

                        });
                        // The Umeng event and the post carrying photo_id are logged each time the
                        // menu opens, whether or not anything is then shared.
                        ShowSthUtil.showShareNewDialog(context, events);
                        StatisticsUtil.Umeng.onEvent(R.string.um_friend_pic_share);
                        ContentValues values = new ContentValues();
                        values.put("photo_id", item.photo_info.id);
                        StatisticsUtil.post(context, R.string.um_friend_pic_share, values);
                    }
                }
            };
            holder.more.setBackgroundDrawable(null);
            holder.more.setOnClickListener(on);
            // The overlay appears only for photo ids the adapter still lists; see
            // handleShareOverlay.
            handleShareOverlay(holder, item, new ShareToolManager(context, shareInfo));

            // Requests comment input for this post by posting a FriendCardListCommentEvent on the
            // default EventBus. The event carries the post and owner ids and a vertical value
            // taken from where the tapped button sits on screen. A comment event is then logged,
            // chosen by AttentionFragment.sRequestFeedType.
            holder.recomment.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            changeQuickRedirect, false, 7044, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                changeQuickRedirect, false, 7044, new Class[]{View.class}, void.class);
                    } else {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);

                        int FriendCardItemUserInfoHeight = 56;
                        // The value sent is the button's screen y minus (half the screen height
                        // minus 56 dp). Example: a 1920 px screen at density 3 gives offset 960 -
                        // 168 = 792, so a button at y 1500 sends 708.
                        int offset = DisplayUtil.getScreenHeight(mContext) / 2 - DisplayUtil.dip2px(mContext, FriendCardItemUserInfoHeight);//屏幕中线与文字高度中心的偏移大小
                        FriendCardListCommentEvent commentEvent = new FriendCardListCommentEvent(item.photo_info.id, item.photo_info.user_id, location[1] - offset);
                        EventBus.getDefault().post(commentEvent);
                        ContentValues values = new ContentValues();
                        values.put("token", LoginPrefs.getInstance(context).getLoginData()._token);
                        values.put("photo_id", item.photo_info.id);
                        // A "friend" feed logs the friend event and "interest" the subscription
                        // event; any other value, null included, logs the general one. Each goes
                        // to Umeng and, with token and photo_id, to StatisticsUtil.post.
                        if ("friend".equals(AttentionFragment.sRequestFeedType)) {
                            StatisticsUtil.Umeng.onEvent(R.string.um_watch_friend_comment20);
                            StatisticsUtil.post(context, R.string.um_watch_friend_comment20, values);
                        } else if ("interest".equals(AttentionFragment.sRequestFeedType)) {
                            StatisticsUtil.Umeng.onEvent(R.string.um_watch_subscription_comment20);
                            StatisticsUtil.post(context, R.string.um_watch_subscription_comment20, values);
                        } else {
                            StatisticsUtil.Umeng.onEvent(R.string.um_watch_comment20);
                            StatisticsUtil.post(context, R.string.um_watch_comment20, values);
                        }
                    }
                }
            });
            // 是否点赞了
            if (item.is_zan) {
                // The heart's selected state is reset from is_zan on every bind, so a recycled
                // holder cannot carry over the previous card's like. gotoLike later flips both
                // together.
                holder.fav.setSelected(true);
            } else {
                holder.fav.setSelected(false);
            }

            AttentionBindUtil.setAdFocus(context, mAdapter, item, holder.focus);
            AttentionBindUtil.setRelationType(context, item, holder.relationType);

            // 点赞
            holder.fav.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            changeQuickRedirect, false, 7045, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                changeQuickRedirect, false, 7045, new Class[]{View.class}, void.class);
                    } else {
                        // The heart button and double taps on photos, gifs and videos all pass
                        // holder.fav to gotoLike, so its selected state is the single value the
                        // toggle reads.
                        gotoLike(holder.fav, holder, item);
                    }
                }
            });
            // Print and gift start hidden. A non-empty print_url shows the print button and tries
            // the popup. Otherwise the popup is hidden, and the gift shows only when show_gift is
            // set. The two are therefore never visible on the same card.
            holder.ivCustomPrint.setVisibility(View.GONE);
            holder.gift.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.print_url)) {
                // 默认先显示底部印制
                holder.ivCustomPrint.setVisibility(View.VISIBLE);
                // Opening the print page also hides the popup and clears beanPrintCustom, so
                // handlePrintCustomView finds nothing to show on later binds of this item.
                holder.ivCustomPrint.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this,
                                changeQuickRedirect, false, 7046, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this,
                                    changeQuickRedirect, false, 7046, new Class[]{View.class}, void.class);
                        } else {
                            H5AnalyzeUtils.gotoPage(mContext, item.print_url, "");
                            holder.vPrintCustomView.setVisibility(View.GONE);
                            item.beanPrintCustom = null;

                            StatisticsUtil.ALL.onEvent(R.string.um_client_faxian_watch_print_click);
                        }
                    }
                });
                handlePrintCustomView(holder, item);
            } else {
                // 没有底部印制，则看是否显示礼物
                holder.vPrintCustomView.setVisibility(View.GONE);
                if (item.show_gift) {
                    holder.gift.setVisibility(View.VISIBLE);
                    holder.gift.setClickUrl(item.gift_url, 1);
                }
            }

            // Whole-card taps open the detail page with the same logging as the comment count.
            // Touches on the gif area never reach here, because its touch listener consumes them.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            changeQuickRedirect, false, 7047, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                changeQuickRedirect, false, 7047, new Class[]{View.class}, void.class);
                    } else {

                        AttentionBindUtil.sendThirdParty(context, item);
                        String fromPage = item.ad_info != null ? "feed_ad" : "";
                        AttentionBindUtil.gotoPhotoDetail(context, item.photo_info.id, item.photo_info.user_id, item.brand_info, fromPage);

                        ContentValues values = new ContentValues();
                        if (TextUtils.equals(item.photo_info.photo_type, "3")) {
                            values.put("video_id", item.photo_info.id);
                        } else {
                            values.put("photo_id", item.photo_info.id);
                        }
                        StatisticsUtil.ALL.onEvent(R.string.um_client_watch_contentclick_30, values);
                    }
                }
            });
        }
    }

    /**
     * 处理动态印制
     *
     * @param holder
     * @param item
     */
    private void handlePrintCustomView(final FlowHolder holder, final BeanFriendInfoFlow.BeanFriendData.BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this,
                changeQuickRedirect, false, 7008, new Class[]{FlowHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this,
                    changeQuickRedirect, false, 7008, new Class[]{FlowHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, void.class);
        } else {
            // Shows the popup only while beanPrintCustom is non-null. Closing it, tapping it or
            // tapping the print button clears the bean, which keeps the popup hidden for this item
            // from then on.
            if (item.beanPrintCustom != null) {
                // Posting to ivCustomPrint defers the size and position reads to a later
                // main-thread message, after the current bind has returned.
                holder.ivCustomPrint.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[]{}, this,
                                changeQuickRedirect, false, 7016, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[]{}, this,
                                    changeQuickRedirect, false, 7016, new Class[0], void.class);
                        } else {
                            // Checked again because the print button can clear beanPrintCustom
                            // before this runnable runs.
                            if (item.beanPrintCustom != null) {
                                // 动态印制 宽
                                float w = 0;
                                // screen_width_ratio is a percentage of screen width. A null or
                                // non-numeric value is caught and leaves w at 0, so the popup is
                                // only the 30 dp of padding wide.
                                try {
                                    w = Float.valueOf(item.beanPrintCustom.screen_width_ratio);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Example: on a 1080 px screen at density 3, a ratio of "50" gives
                                // 50 * 1080 / 100 + 90 = 630 px.
                                float printCustomViewW = w * DisplayUtil.getScreenWidth(mContext) / 100 + DisplayUtil.dip2px(mContext, 30); // 背景图左边距15 右边距15
                                // Centres the popup on the print button. With left 900 and
                                // measured width 120, the centre is 900 + 60 = 960 (integer
                                // halving), so x = 960 - 315 = 645.
                                float printCustomViewX = holder.ivCustomPrint.getLeft() + holder.ivCustomPrint.getMeasuredWidth() / 2 - printCustomViewW / 2;//中心对称
                                float imageWidth = 0;
                                float imageHeight = 0;
                                // Both sizes parse in one try, so a bad width leaves the height at
                                // 0 as well. A width of 0 or below hides the popup and returns,
                                // which also keeps the division below off zero.
                                try {
                                    imageWidth = Float.valueOf(item.beanPrintCustom.image_width);
                                    imageHeight = Float.valueOf(item.beanPrintCustom.image_height);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (imageWidth <= 0) {
                                    holder.vPrintCustomView.setVisibility(View.GONE);
                                    return;
                                }
                                // The inner image is the popup width less 40 dp, with the image's
                                // aspect ratio kept. For a 400 x 600 image in 630 px: (630 - 120)
                                // * 600 / 400 = 765 px. Adding 75 dp (225 px) makes the popup 990
                                // px tall.
                                float imageViewHeight = (printCustomViewW - DisplayUtil.dip2px(mContext, 40)) * imageHeight / imageWidth;//按缩略图的宽高比例
                                float printCustomViewH = imageViewHeight + DisplayUtil.dip2px(mContext, 75);
                                // Places the popup's bottom on the top of the operation bar, so it
                                // sits over the photo just above that bar and leaves its buttons
                                // free. With the numbers above, topMargin = vOpParent.getTop() - 1245.
                                float printCustomViewY = holder.vOpParent.getTop() - printCustomViewH;

                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.vPrintCustomView.getLayoutParams();
                                // Adding 0.5 before the int cast rounds non-negative values to the
                                // nearest pixel. A negative y, when vOpParent's top is less than
                                // the popup height, is truncated toward zero instead. The cast of
                                // the layout params needs vPrintCustomView to sit in a
                                // FrameLayout.
                                layoutParams.topMargin = (int) (printCustomViewY + 0.5);//左上边距 减少0.5截断误差
                                layoutParams.leftMargin = (int) (printCustomViewX + 0.5);
                                layoutParams.width = (int) (printCustomViewW + 0.5);
                                layoutParams.height = (int) (printCustomViewH + 0.5);
                                holder.vPrintCustomView.setLayoutParams(layoutParams);
                                //给组件用的
                                item.beanPrintCustom.bg_width = printCustomViewW - DisplayUtil.dip2px(mContext, 40);
                                // bg_width and bg_height go into the bean for PrintCustomView; in
                                // the example they are 510 and 765. The preview uses the first
                                // photo's url_middle, so photo_info.photos must hold at least one
                                // entry here.
                                item.beanPrintCustom.bg_height = imageViewHeight;
                                holder.vPrintCustomView.setPrintCustom(item.beanPrintCustom, item.photo_info.photos.get(0).url_middle);
                                // Closing hides the popup and clears beanPrintCustom, so a rebind
                                // of this item does not reopen it.
                                holder.vPrintCustomView.setOnCloseListener(new View.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(View v) {
                                        if (PatchProxy.isSupport(new Object[]{v}, this,
                                                changeQuickRedirect, false, 7017, new Class[]{View.class}, void.class)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this,
                                                    changeQuickRedirect, false, 7017, new Class[]{View.class}, void.class);
                                        } else {
                                            holder.vPrintCustomView.setVisibility(View.GONE);
                                            item.beanPrintCustom = null;
                                        }
                                    }
                                });
                                holder.vPrintCustomView.setOnClickListener(new View.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(View v) {
                                        if (PatchProxy.isSupport(new Object[]{v}, this,
                                                changeQuickRedirect, false, 7018, new Class[]{View.class}, void.class)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this,
                                                    changeQuickRedirect, false, 7018, new Class[]{View.class}, void.class);
                                        } else {
                                            holder.vPrintCustomView.setVisibility(View.GONE);
                                            // page_url is read before beanPrintCustom is cleared
                                            // on the next line; in the reverse order the read
                                            // would hit null.
                                            H5AnalyzeUtils.gotoPage(mContext, item.beanPrintCustom.page_url, "");
                                            item.beanPrintCustom = null;

                                            StatisticsUtil.ALL.onEvent(R.string.um_client_faxian_watch_printfloat_click);
                                        }
                                    }
                                });
                                holder.vPrintCustomView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            } else {
                holder.vPrintCustomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses the media block and records it in the holder's flags, which gotoLike reads to pick
     * the like animation. photo_type "3" with a video bean and an empty gif_url is a video. "3"
     * with a non-empty gif_url, or with no video bean at all, is a gif. Any other type is a photo
     * grid. A null item or photo_info changes nothing, so the holder keeps its previous media and
     * flags.
     */
    private void handleItem(Context context, FlowHolder holder, BeanFriendInfoFlow.BeanFriendData.BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{context, holder, item}, this,
                changeQuickRedirect, false, 7009, new Class[]{Context.class, FlowHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, item}, this,
                    changeQuickRedirect, false, 7009, new Class[]{Context.class, FlowHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, void.class);
        } else {
            if (item != null && item.photo_info != null) {
                BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo photoInfo = item.photo_info;
                if (TextUtils.equals(photoInfo.photo_type, "3") && photoInfo.video != null && TextUtils.isEmpty(photoInfo.video.gif_url)) {
                    //视频
                    holder.setIsVideo(true);
                    holder.setIsGif(false);
                    handleVideo(context, holder, item);//处理视频
                } else if (TextUtils.equals(photoInfo.photo_type, "3")) {
                    // 说明是gif
                    holder.setIsVideo(false);
                    holder.setIsGif(true);
                    handleGif(context, holder, item);
                } else {
                    //动弹
                    holder.setIsVideo(false);
                    holder.setIsGif(false);
                    handlePhoto(context, holder, item);//处理动弹
                }
            }

        }
    }

    /**
     * 处理gif
     */
    private void handleGif(Context context, final FlowHolder holder, final BeanFriendInfoFlow.BeanFriendData.BeanItem data) {
        // Shows the gif frame, gif image and like-animation view and hides the video, grid and tag
        // views. Cover loading, sizing and touch handling follow only when the video bean exists;
        // without it the views stay shown but empty.
        if (PatchProxy.isSupport(new Object[]{context, holder, data}, this,
                changeQuickRedirect, false, 7010, new Class[]{Context.class, FlowHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, data}, this,
                    changeQuickRedirect, false, 7010, new Class[]{Context.class, FlowHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, void.class);
        } else {
            //隐藏视频和九宫格，显示gif
            holder.mIvdVideo.setVisibility(View.GONE);
            holder.zan.setVisibility(View.VISIBLE);
            holder.nineCellLayout.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.GONE);
            holder.mAsrGif.setVisibility(View.VISIBLE);
            holder.mIvGif.setVisibility(View.VISIBLE);

            if (data != null && data.photo_info != null && data.photo_info.video != null) {

                final BeanBaseFriendPhotoDetail.BeanDataFriendVideoDetailPhotoInfo item = data.photo_info.video;
                String coverWidth = item.cover_width;
                String coverHeight = item.cover_height;
                int w = 0;
                int h = 0;
                // Sizes arrive as strings; empty or the literal "null" leave them at 0. The ratio
                // is set only when both are positive, as height over width: an 800 x 600 cover
                // gives 600 / 800 = 0.75.
                if (!TextUtils.isEmpty(coverWidth) && !"null".equals(coverWidth)) {
                    w = Integer.valueOf(coverWidth);
                }
                if (!TextUtils.isEmpty(coverHeight) && !"null".equals(coverHeight)) {
                    h = Integer.valueOf(coverHeight);
                }
                if (w > 0 && h > 0) {
                    holder.mIvGif.setRatio(h * 1f / w);
                }
                // Waits for the pre-draw pass so the ratio set above has been measured before
                // Glide loads the cover. The listener removes itself; a view detached by then
                // hands it a fresh observer, so the listener stays on the window's and is called
                // again: it loads the cover and skips a frame only the first time.
                holder.mIvGif.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    private boolean loaded;

                    @Override
                    public boolean onPreDraw() {
                        if (PatchProxy.isSupport(new Object[]{}, this,
                                changeQuickRedirect, false, 7019, new Class[0], boolean.class)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this,
                                    changeQuickRedirect, false, 7019, new Class[0], boolean.class);
                        } else {
                            holder.mIvGif.getViewTreeObserver().removeOnPreDrawListener(this);
                            if (loaded) {
                                return true;
                            }
                            loaded = true;
                            GlideApp.with(mContext).load(item.cover_url).centerCrop().into(holder.mIvGif);
                            return false;
                        }
                    }

                });
                // After 200 ms, the like animation view is sized to the gif's measured width and
                // height; if measuring has not happened by then, both are 0.
                new Handler().postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[]{}, this,
                                changeQuickRedirect, false, 7020, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[]{}, this,
                                    changeQuickRedirect, false, 7020, new Class[0], void.class);
                        } else {
                            holder.zan.reLayout(holder.mIvGif.getMeasuredWidth(), holder.mIvGif.getMeasuredHeight());
                        }
                    }
                }, 200);


                // A single tap is confirmed only after the double-tap timeout. So one tap opens
                // the gif preview with gif_url and cover_url, while a double tap likes through
                // gotoLike without opening the preview.
                final GestureDetector detector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this,
                                changeQuickRedirect, false, 7021, new Class[]{MotionEvent.class}, boolean.class)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[]{e}, this,
                                    changeQuickRedirect, false, 7021, new Class[]{MotionEvent.class}, boolean.class);
                        } else {
                            LauncherFacade.PHOTO.launchGifPreview(mContext, item.gif_url, item.cover_url);
                            return super.onSingleTapConfirmed(e);
                        }
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this,
                                changeQuickRedirect, false, 7022, new Class[]{MotionEvent.class}, boolean.class)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[]{e}, this,
                                    changeQuickRedirect, false, 7022, new Class[]{MotionEvent.class}, boolean.class);
                        } else {
                            // 双击点赞
                            gotoLike(holder.fav, holder, data);
                            return super.onDoubleTap(e);
                        }
                    }
                });

                holder.mIvGif.setOnTouchListener(new View.OnTouchListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (PatchProxy.isSupport(new Object[]{v, event}, this,
                                changeQuickRedirect, false, 7023, new Class[]{View.class, MotionEvent.class}, boolean.class)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this,
                                    changeQuickRedirect, false, 7023, new Class[]{View.class, MotionEvent.class}, boolean.class);
                        } else {
                            // Returning true consumes every touch, so the detector sees the whole
                            // gesture from ACTION_DOWN and the card's own click never fires from
                            // the gif area.
                            detector.onTouchEvent(event);
                            return true;
                        }
                    }
                });
            }
        }

    }

    /**
     * 处理视频
     */
    private void handleVideo(Context context, final FlowHolder holder, BeanFriendInfoFlow.BeanFriendData.BeanItem item) {
        // Shows the player and like-animation view, hides the grid, tags and gif views, sizes the
        // player from the cover dimensions and wires taps. Visibility is set only where it
        // differs. A null item, photo_info or video bean returns without touching any view.
        if (PatchProxy.isSupport(new Object[]{context, holder, item}, this,
                changeQuickRedirect, false, 7011, new Class[]{Context.class, FlowHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, item}, this,
                    changeQuickRedirect, false, 7011, new Class[]{Context.class, FlowHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, void.class);
        } else if (item == null || item.photo_info == null || item.photo_info.video == null) {
        } else {
            if (holder.mIvdVideo.getVisibility() == View.GONE) {
                holder.mIvdVideo.setVisibility(View.VISIBLE);
            }
            if (holder.zan.getVisibility() == View.GONE) {
                holder.zan.setVisibility(View.VISIBLE);
            }
            if (holder.nineCellLayout.getVisibility() == View.VISIBLE) {
                holder.nineCellLayout.setVisibility(View.GONE);
            }
            if (holder.tagView.getVisibility() == View.VISIBLE) {
                holder.tagView.setVisibility(View.GONE);
            }

            // 卸载gif 添加video
            if (holder.mAsrGif.getVisibility() == View.VISIBLE) {
                holder.mAsrGif.setVisibility(View.GONE);
            }

            if (holder.mIvGif.getVisibility() == View.VISIBLE) {
                holder.mIvGif.setVisibility(View.GONE);
            }

            // content
            BeanBaseFriendPhotoDetail.BeanDataFriendVideoDetailPhotoInfo videoItem = item.photo_info.video;
            // Each size defaults to 1, so a parse failure keeps 1 for whatever did not parse. When
            // neither parses, the ratio is 1, a square.
            int coverWidth = 1;
            int coverHeight = 1;
            try {
                coverWidth = Integer.parseInt(videoItem.cover_width);
                coverHeight = Integer.parseInt(videoItem.cover_height);
            } catch (Exception e) {
                e.printStackTrace();
            }
            float ratio = (float) coverWidth / (float) coverHeight;
            int screenWidth = DisplayUtil.getScreenWidth(mContext);
            int rootWidth = screenWidth;
            int rootHeight = 1;
            // Covers narrower than 3:4 get a 3:4 height and a shrunk width: a 540 x 1080 cover
            // (ratio 0.5) on a 1080 px screen gives height 1440 and width 720. Wider covers fill
            // the screen width, so 1920 x 1080 gives 1080 x 607.
            if (ratio < 3f / 4f) {
                rootHeight = (int) (rootWidth / (3f / 4f));
                rootWidth = (int) (ratio * rootHeight);
            } else {
                rootHeight = (int) (rootWidth / ratio);
            }
            holder.mIvdVideo.setVideoId(item.photo_info.id);
            holder.mIvdVideo.setLayoutWH(rootWidth, rootHeight);
            // Volume 0 on both channels mutes playback in the feed.
            holder.mIvdVideo.setVolume(0f, 0f);
            // The cover and the play url are set only when present, so an empty play_url leaves
            // the player with just the cover.
            if (!TextUtils.isEmpty(videoItem.cover_url)) {
                holder.mIvdVideo.setCoverScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.mIvdVideo.setCover(videoItem.cover_url, rootWidth, rootHeight);
            }

            if (!TextUtils.isEmpty(videoItem.play_url)) {
                holder.mIvdVideo.setVideoPath(videoItem.play_url);
                holder.mIvdVideo.setVideoId(item.photo_info.id);
                holder.mIvdVideo.setVideoFrom("follow");
            }
            // DoubleClickDetector forwards taps to ClickVideoListener: a single tap opens the
            // detail page and a double tap likes.
            holder.mIvdVideo.setOnTouchListener(new DoubleClickDetector(holder.mIvdVideo, new ClickVideoListener(holder.mIvdVideo, item, holder.fav, holder)));

            // The like animation gets the full screen width with the player's height, not
            // rootWidth.
            holder.zan.reLayout(screenWidth, rootHeight);

        }
    }

    /**
     * 点击视频的操作
     */
    protected class ClickVideoListener implements DoubleClickDetector.OnCustomClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        private View mVideo;
        /**
         * The view whose selected state gotoLike flips; handleVideo passes holder.fav.
         */
        protected View zanView;
        protected BeanFriendInfoFlow.BeanFriendData.BeanItem item;
        protected FlowHolder holder;

        public ClickVideoListener(View v, BeanFriendInfoFlow.BeanFriendData.BeanItem item, View zanView, FlowHolder holder) {
            mVideo = v;
            this.holder = holder;
            this.zanView = zanView;
            this.item = item;
        }

        @Override
        public void onDoubleClick() {
            if (PatchProxy.isSupport(new Object[]{}, this,
                    changeQuickRedirect, false, 7048, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[]{}, this,
                        changeQuickRedirect, false, 7048, new Class[0], void.class);
            } else {
                // 双击点赞
                gotoLike(zanView, holder, item);
            }
        }

        /**
         * Same detail navigation and click logging as the card and comment-count taps.
         */
        @Override
        public void onSingleClick() {
            if (PatchProxy.isSupport(new Object[]{}, this,
                    changeQuickRedirect, false, 7049, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[]{}, this,
                        changeQuickRedirect, false, 7049, new Class[0], void.class);
            } else {
                AttentionBindUtil.sendThirdParty(mContext, item);
                String fromPage = item.ad_info != null ? "feed_ad" : "";
                AttentionBindUtil.gotoPhotoDetail(mContext, item.photo_info.id, item.photo_info.user_id, item.brand_info, fromPage);

                ContentValues values = new ContentValues();
                if (TextUtils.equals(item.photo_info.photo_type, "3")) {
                    values.put("video_id", item.photo_info.id);
                } else {
                    values.put("photo_id", item.photo_info.id);
                }
                StatisticsUtil.ALL.onEvent(R.string.um_client_watch_contentclick_30, values);
            }
        }
    }

    /**
     * 处理动弹
     *
     * @param holder 列表中的item
     * @param item   动弹对应的实体
     */
    private void handlePhoto(Context context, FlowHolder holder, BeanFriendInfoFlow.BeanFriendData.BeanItem item) {
        // Shows the photo grid, hides the video, like-animation and gif views, fills the grid and
        // tag overlay from photo_info.photos and wires taps. The like animation for photos plays
        // inside the grid rather than in zan.
        if (PatchProxy.isSupport(new Object[]{context, holder, item}, this,
                changeQuickRedirect, false, 7012, new Class[]{Context.class, FlowHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, item}, this,
                    changeQuickRedirect, false, 7012, new Class[]{Context.class, FlowHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, void.class);
        } else {
            if (holder.nineCellLayout.getVisibility() == View.GONE) {
                holder.nineCellLayout.setVisibility(View.VISIBLE);
            }
            if (holder.mIvdVideo.getVisibility() == View.VISIBLE) {
                holder.mIvdVideo.setVisibility(View.GONE);
            }

            if (holder.zan.getVisibility() == View.VISIBLE) {
                holder.zan.setVisibility(View.GONE);
            }

            // 卸载gif
            if (holder.mAsrGif.getVisibility() == View.VISIBLE) {
                holder.mAsrGif.setVisibility(View.GONE);
            }
            if (holder.mIvGif.getVisibility() == View.VISIBLE) {
                holder.mIvGif.setVisibility(View.GONE);
            }

            // photos is read without a null check, so a photo post must carry a list. An empty
            // list gives count 0 and an empty gallery.
            final List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> photoInfoList = item.photo_info.photos;
            int count = photoInfoList.size();
            if (holder.nineCellLayout == null) {
                return;
            }
            boolean hasTag = false;
            final List<BeanPhotoGalleryData> galleryList = new ArrayList<>();
            // Each photo becomes one BeanPhotoGalleryData with its urls, the post id and the
            // author's id, name and number, so the preview can page through every photo with
            // author details. hasTag turns true as soon as any photo has a non-empty tag_info.
            for (int n = 0; n < photoInfoList.size(); n++) {
                if (photoInfoList.get(n).tag_info != null && !photoInfoList.get(n).tag_info.isEmpty()) {
                    hasTag = true;
                }

                BeanPhotoGalleryData beanPhotoGalleryData = new BeanPhotoGalleryData();
                beanPhotoGalleryData.url = photoInfoList.get(n).url;
                beanPhotoGalleryData.origin_url = photoInfoList.get(n).url_origin;
                beanPhotoGalleryData.bak_url = photoInfoList.get(n).bak_url;
                beanPhotoGalleryData.user_id = item.user_info.id;
                beanPhotoGalleryData.parent_id = item.photo_info.id;
                beanPhotoGalleryData.photoItem = photoInfoList.get(n);
                if (beanPhotoGalleryData.photoItem != null) {
                    beanPhotoGalleryData.photoItem.play_info = photoInfoList.get(n).play_info;
                }
                beanPhotoGalleryData.user_id = item.user_info.id;
                beanPhotoGalleryData.userName = item.user_info.name;
                beanPhotoGalleryData.inNumber = item.user_info.number;
                galleryList.add(beanPhotoGalleryData);
            }

            holder.nineCellLayout.setDrawingCacheEnabled(false);
            //单图处理
            if (count == 1) {
                // Only a single photo sets the grid's aspect ratio, as img_height / img_width with
                // the same empty and "null" guards as handleGif: 1080 x 1350 gives 1.25.
                String imgWidth = photoInfoList.get(0).img_width;
                String imgHeight = photoInfoList.get(0).img_height;

                //需要知道单图的尺寸比例
                int w = 0;
                int h = 0;
                if (!TextUtils.isEmpty(imgWidth) && !"null".equals(imgWidth)) {
                    w = Integer.valueOf(imgWidth);
                }
                if (!TextUtils.isEmpty(imgHeight) && !"null".equals(imgHeight)) {
                    h = Integer.valueOf(imgHeight);
                }
                if (w > 0 && h > 0) {
                    holder.nineCellLayout.setAspectRatio(h * 1.0f / w);
                }
            }
            holder.nineCellLayout.setDatas(photoInfoList);
            // The tag overlay shows when any photo has tags, and a tag tap opens that tag's detail
            // page.
            if (hasTag) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setDatas(photoInfoList);
                holder.tagView.setOnClickTagListener(new TagView.OnClickTagListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onTagClick(String tagId) {
                        if (PatchProxy.isSupport(new Object[]{tagId}, this,
                                changeQuickRedirect, false, 7024, new Class[]{String.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{tagId}, this,
                                    changeQuickRedirect, false, 7024, new Class[]{String.class}, void.class);
                        } else {
                            AttentionBindUtil.gotoTagDetail(mContext, tagId);
                        }
                    }
                });
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
            //点击事件
            holder.nineCellLayout.setLayer(0);
            // A tap on photo arg0 opens ad_info.url for ads that have a url and reports the ad.
            // Any other post opens the preview at that index over galleryList.
            holder.nineCellLayout.setOnClickItemListener(new MultipleView.OnClickItemListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(int arg0) {
                    if (PatchProxy.isSupport(new Object[]{arg0}, this,
                            changeQuickRedirect, false, 7025, new Class[]{int.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{arg0}, this,
                                changeQuickRedirect, false, 7025, new Class[]{int.class}, void.class);
                    } else {
                        if (item.ad_info != null && !TextUtils.isEmpty(item.ad_info.url)) {
                            H5AnalyzeUtils.gotoPage(mContext, item.ad_info.url, "");
                            AttentionBindUtil.sendThirdParty(mContext, item);
                        } else {
                            AttentionBindUtil.gotoPhotoPreview(mContext, arg0, galleryList, item.photo_info.id, "photo_detail");
                        }
                    }
                }
            });
            // Double taps like through gotoLike with holder.fav, the same path as the heart
            // button.
            holder.nineCellLayout.setOnDoubleClickListener(new MultipleView.OnDoubleClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDoubleClick() {
                    // 双击点赞
                    if (PatchProxy.isSupport(new Object[]{}, this,
                            changeQuickRedirect, false, 7026, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[]{}, this,
                                changeQuickRedirect, false, 7026, new Class[0], void.class);
                    } else {
                        gotoLike(holder.fav, holder, item);
                    }
                }
            });
        }
    }

    /**
     * Toggles a like. It flips the selected state of view and copies it into item.is_zan, then
     * edits zan_info locally so setLikeUsers can redraw at once. New likes play an animation and
     * log events. Finally it sends client/photo/zan with action "zan" or "cancel". A null view or
     * item returns without doing anything.
     */
    private void gotoLike(View view, FlowHolder holder, BeanFriendInfoFlow.BeanFriendData.BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{view, holder, item}, this,
                changeQuickRedirect, false, 7013, new Class[]{View.class, FlowHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, holder, item}, this,
                    changeQuickRedirect, false, 7013, new Class[]{View.class, FlowHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, void.class);
        } else if (view == null || item == null) {
        } else {
            view.setSelected(!view.isSelected());
            String action = "zan";
            item.is_zan = view.isSelected();
            if (view.isSelected()) {
                // A first like on a post without zan_info starts from count "0".
                if (item.zan_info == null) {
                    item.zan_info = new BeanFriendInfoFlow.BeanFriendData.BeanZanInfo();
                    item.zan_info.zan_count = "0";
                }
                try {
                    // zan_count is a string, so "12" becomes "13". The loop keeps the last entry
                    // with the current user's id; that object is removed and reinserted at index
                    // 0, so an existing entry moves to the front instead of being duplicated. A
                    // non-numeric count throws before the list is touched, and the catch leaves it
                    // unchanged.
                    int count = Integer.valueOf(item.zan_info.zan_count);
                    count++;
                    item.zan_info.zan_count = String.valueOf(count);
                    BeanFriendInfoFlow.BeanFriendData.BeanZanItem newZanUser = new BeanFriendInfoFlow.BeanFriendData.BeanZanItem();
                    newZanUser.user_id = LoginPrefs.getInstance(mContext).getLoginData().id;
                    newZanUser.user_avatar = LoginPrefs.getInstance(mContext).getLoginData().avatar;

                    if (item.zan_info.zan_items == null) {
                        item.zan_info.zan_items = new ArrayList<BeanFriendInfoFlow.BeanFriendData.BeanZanItem>();
                    }
                    for (BeanFriendInfoFlow.BeanFriendData.BeanZanItem beanZanItem : item.zan_info.zan_items) {
                        if (TextUtils.equals(beanZanItem.user_id, newZanUser.user_id)) {
                            newZanUser = beanZanItem;
                        }
                    }
                    item.zan_info.zan_items.remove(newZanUser);
                    item.zan_info.zan_items.add(0, newZanUser);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Videos and gifs animate through holder.zan; photo grids animate inside
                // nineCellLayout.
                if (holder.isVideo() || holder.isGif()) {
                    holder.zan.showZanAnimator();
                } else {
                    if (holder.nineCellLayout != null) {
                        holder.nineCellLayout.startZanAnim(true);
                    }
                }

                // values goes to the feed-specific event only for "friend" and "interest" feeds.
                // um_zan_action is posted for every like with its own timestamp. Video likes then
                // clear values and reuse it for the video_id event.
                ContentValues values = new ContentValues();
                values.put("token", LoginPrefs.getInstance(mContext).getLoginData()._token);
                values.put("created_at", System.currentTimeMillis());
                if ("friend".equals(AttentionFragment.sRequestFeedType)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_watch_friend_zan20);
                    StatisticsUtil.post(mContext, R.string.um_watch_friend_zan20, values);
                } else if ("interest".equals(AttentionFragment.sRequestFeedType)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_watch_subscription_zan20);
                    StatisticsUtil.post(mContext, R.string.um_watch_subscription_zan20, values);
                }
                ContentValues values1 = new ContentValues();
                values1.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(mContext, R.string.um_zan_action, values1);
                if (TextUtils.equals(item.photo_info.photo_type, "3")) {
                    values.clear();
                    values.put("video_id", item.photo_info.id);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_videodetail_zan_30, values);
                }

            } else {
                // Unliking decrements the count ("13" becomes "12") and removes the first entry
                // with the current user's id, if any. With zan_info null the first access throws,
                // and the catch leaves the item as it was.
                action = "cancel";
                try {
                    int count = Integer.valueOf(item.zan_info.zan_count);
                    count--;
                    item.zan_info.zan_count = String.valueOf(count);
                    int zanIndex = 0;
                    boolean hasDelete = false;

                    for (int k = 0; k < item.zan_info.zan_items.size(); k++) {
                        if (TextUtils.equals(item.zan_info.zan_items.get(k).user_id, LoginPrefs.getInstance(mContext).getLoginData().id)) {
                            zanIndex = k;
                            hasDelete = true;
                            break;
                        }
                    }
                    if (hasDelete) {
                        item.zan_info.zan_items.remove(zanIndex);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The like list redraws from the edited item before the request is sent.
            AttentionBindUtil.setLikeUsers(mContext, item, holder.userLikeView);
            // uid is the post owner's id, pid the post id, and action carries "zan" or "cancel"
            // from the branch above.
            HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/photo/zan");
            httpLauncher.putParam("uid", item.photo_info.user_id);
            httpLauncher.putParam("pid", item.photo_info.id);
            httpLauncher.putParam("action", action);
            httpLauncher.excute();
        }
    }

    /**
     * 处理来自发表动态的分享浮层
     */
    private void handleShareOverlay(final FlowHolder holder, final BeanFriendInfoFlow.BeanFriendData.BeanItem item, final ShareToolManager manager) {
        // Shows a share overlay on cards whose photo id the adapter still lists through
        // containsPhotoId, fades it in once per id, and wires its close and five platform buttons
        // to manager. Closing, or any reported share result, hides the overlay and drops the id
        // through removePublishPhotoId, so it does not return on later binds. Cards not listed,
        // including every card while mAdapter is null, hide an already inflated overlay.
        if (PatchProxy.isSupport(new Object[]{holder, item, manager}, this,
                changeQuickRedirect, false, 7014, new Class[]{FlowHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class, ShareToolManager.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, manager}, this,
                    changeQuickRedirect, false, 7014, new Class[]{FlowHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class, ShareToolManager.class}, void.class);
        } else if (mAdapter != null && mAdapter.containsPhotoId(item.photo_info.id)) {
            // 需要添加分享组件
            if (holder.shareView == null) {
                // A ViewStub can be inflated only once, so the inflated view is kept in the holder
                // and later binds only make it visible again.
                holder.shareView = holder.shareStub.inflate();
            } else {
                holder.shareView.setVisibility(View.VISIBLE);
            }
            // 执行一个动画
            if (!mDidAnimIds.contains(item.photo_info.id)) {
                // For an id not yet in mDidAnimIds, the overlay starts transparent and fades to
                // opaque after a 2000 ms delay. The id is recorded only when the fade ends
                // uncancelled, so a card scrolled away before then fades in again when rebound.
                holder.shareView.setAlpha(0f);
                holder.shareView.animate().alpha(1f)
                        .setStartDelay(2000)
                        .setListener(new Animator.AnimatorListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                            // Set by onAnimationCancel. Animator calls onAnimationEnd after a
                            // cancel too, and this flag keeps that end from recording the id.
                            private boolean cancelled;

                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this,
                                        changeQuickRedirect, false, 7027, new Class[]{Animator.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this,
                                            changeQuickRedirect, false, 7027, new Class[]{Animator.class}, void.class);
                                } else if (!cancelled) {
                                    mDidAnimIds.add(item.photo_info.id);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                cancelled = true;
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        })
                        .start();
            }

            // 找到关键控件
            final View close = holder.shareView.findViewById(R.id.v_attention_share_close);
            // The six buttons are captured so the shared click listener can tell them apart by
            // identity.
            final View wechat = holder.shareView.findViewById(R.id.ll_attention_share_wechat);
            final View moments = holder.shareView.findViewById(R.id.ll_attention_share_moments);
            final View sina = holder.shareView.findViewById(R.id.ll_attention_share_sina);
            final View qq = holder.shareView.findViewById(R.id.ll_attention_share_qq);
            final View qzone = holder.shareView.findViewById(R.id.ll_attention_share_qzone);

            // 拦截楼下点击事件
            holder.shareView.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming every touch on the overlay keeps taps that miss its buttons from
                    // reaching the card beneath.
                    return true;
                }
            });
            View.OnClickListener shareOptionClickListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            changeQuickRedirect, false, 7029, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                changeQuickRedirect, false, 7029, new Class[]{View.class}, void.class);
                    } else {
                        // One listener serves all six buttons. close hides the overlay, forgets
                        // the id and logs at once. Each platform button takes its runnable from
                        // manager, posts it to the tapped view and logs a click; getShareQQEvent
                        // gets false for qq and true for qzone.
                        Runnable runnable = null;
                        if (v == close) {
                            // 关闭
                            holder.shareView.setVisibility(View.GONE);
                            mAdapter.removePublishPhotoId(item.photo_info.id);

                            StatisticsUtil.ALL.onEvent(R.string.um_client_release_share_popup_close);
                        } else if (v == wechat) {
                            runnable = manager.getShareWeChatEvent();
                        } else if (v == moments) {
                            runnable = manager.getShareMomentsEvent();
                        } else if (v == sina) {
                            runnable = manager.getShareSinaEvent();
                        } else if (v == qq) {
                            runnable = manager.getShareQQEvent(false);
                        } else if (v == qzone) {
                            runnable = manager.getShareQQEvent(true);
                        }
                        if (runnable != null) {
                            v.post(runnable);

                            StatisticsUtil.ALL.onEvent(R.string.um_client_release_share_popup_click);
                        }
                    }
                }
            };
            // Replaces the manager's listener on every bind. Success and failure both hide the
            // overlay and remove the id, so one share attempt ends the overlay for that post.
            manager.setShareListener(new ShareToolManager.ShareListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void success(String type) {
                    if (PatchProxy.isSupport(new Object[]{type}, this,
                            changeQuickRedirect, false, 7030, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{type}, this,
                                changeQuickRedirect, false, 7030, new Class[]{String.class}, void.class);
                    } else {
                        if (holder.shareView != null) {
                            holder.shareView.setVisibility(View.GONE);
                            mAdapter.removePublishPhotoId(item.photo_info.id);
                        }
                    }
                }

                @Override
                public void fail() {
                    if (PatchProxy.isSupport(new Object[]{}, this,
                            changeQuickRedirect, false, 7031, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[]{}, this,
                                changeQuickRedirect, false, 7031, new Class[0], void.class);
                    } else {
                        if (holder.shareView != null) {
                            holder.shareView.setVisibility(View.GONE);
                            mAdapter.removePublishPhotoId(item.photo_info.id);
                        }
                    }
                }
            });

            wechat.setOnClickListener(shareOptionClickListener);
            moments.setOnClickListener(shareOptionClickListener);
            sina.setOnClickListener(shareOptionClickListener);
            qq.setOnClickListener(shareOptionClickListener);
            qzone.setOnClickListener(shareOptionClickListener);
            close.setOnClickListener(shareOptionClickListener);

        } else if (holder.shareView != null) {
            // Photos no longer listed hide an overlay left over from the holder's earlier card.
            holder.shareView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the card's views, looked up once per inflated layout, plus two flags that describe the
     * bound media. It implements VideoIdentifyInterface by exposing the player through
     * getDisplayer and the video flag through isVideo.
     */
    private static class FlowHolder extends RecyclerView.ViewHolder implements VideoIdentifyInterface {
        public static ChangeQuickRedirect changeQuickRedirect;

        public NineView nineCellLayout;
        public TagView tagView;
        public InVideoDisplayer mIvdVideo;
        // holder整体
        public FrameLayout wrapper;
        // 上部的底部操作条
        public ImageView fav;
        public ImageView recomment;
        public ImageView more;
        // 发布者信息
        public HeadView head;
        public TextView name;
        // tag 列表
        public RecyclerView rvTagList;
        // 评论列表
        public TextView tvComment;
        public View attentionBar;
        /**
         * Like animation view for video and gif cards. Photo cards hide it and animate inside
         * nineCellLayout instead.
         */
        public InZanAnimatorView zan;
        // 广告位
        public View adBarWrapper;
        public View adClose;
        public TextView relationType;
        public View focus;

        public UserLikeView userLikeView;
        public ImageView ivCustomPrint;
        /**
         * Positioned by handlePrintCustomView through FrameLayout margins, so its parent must be a
         * FrameLayout.
         */
        public PrintCustomView vPrintCustomView;
        public AttentionGiftView gift;

        // 分享浮层
        public ViewStub shareStub;
        /**
         * Null until handleShareOverlay first inflates shareStub; after that it is reused for
         * every later bind of this holder.
         */
        public View shareView;
        public TextView time;
        public TextView loc;
        public TextView desc;
        public TextView privacy;
        public TextView atCount;

        /**
         * Both flags are set by handleItem on each bind, and gotoLike reads them to choose where
         * the like animation plays.
         */
        public boolean mIsVideo;
        public boolean mIsGif;
        public RoundProgressBar rpbProgress;
        public TextView tvLoadingText;
        public ImageView vLogo;
        public View vCancelUpload;

        public FrameLayout mAsrGif;
        public RatioImageView mIvGif;
        /**
         * Its top edge is the vertical anchor for the print popup in handlePrintCustomView.
         */
        public View vOpParent;
        public View vItemParent;

        public FlowHolder(View itemView) {
            super(itemView);
            nineCellLayout = (NineView) itemView.findViewById(R.id.friend_card_item_photo);
            tagView = (TagView) itemView.findViewById(R.id.friend_card_item_tag);
            mIvdVideo = (InVideoDisplayer) itemView.findViewById(R.id.ivd_attention_video);

            wrapper = (FrameLayout) itemView.findViewById(R.id.friend_card_item_photo_wrapper);
            fav = (ImageView) itemView.findViewById(R.id.friend_card_item_user_op_content_fav);
            recomment = (ImageView) itemView.findViewById(R.id.friend_card_item_user_op_content_recomment);
            gift = (AttentionGiftView) itemView.findViewById(R.id.in_gift);
            ivCustomPrint = (ImageView) itemView.findViewById(R.id.iv_custom_print);
            more = (ImageView) itemView.findViewById(R.id.friend_card_item_user_op_content_more);
            name = (TextView) itemView.findViewById(R.id.friend_card_item_user_info_name);
            time = (TextView) itemView.findViewById(R.id.friend_card_item_user_info_time_text);
            loc = (TextView) itemView.findViewById(R.id.friend_card_item_user_info_loc_text);
            head = (HeadView) itemView.findViewById(R.id.friend_card_item_user_info_head);
            privacy = (TextView) itemView.findViewById(R.id.friend_card_item_privacy);
            desc = (TextView) itemView.findViewById(R.id.tv_friend_card_item_desc);
            rvTagList = (RecyclerView) itemView.findViewById(R.id.rv_friend_card_item_tag_list);
            userLikeView = (UserLikeView) itemView.findViewById(R.id.layout_like_users);
            atCount = (TextView) itemView.findViewById(R.id.civ_friend_photo_detail_like_num);
            tvComment = (TextView) itemView.findViewById(R.id.tv_friend_card_item_comment);
            zan = (InZanAnimatorView) itemView.findViewById(R.id.id_in_zan_animatorview);
            relationType = (TextView) itemView.findViewById(R.id.attention_flow_item_relation_type);

            attentionBar = itemView.findViewById(R.id.attention_flow_item_op_bar_1);
            adBarWrapper = itemView.findViewById(R.id.friend_card_item_ad_bar);
            adClose = itemView.findViewById(R.id.iv_attention_ad_close);
            focus = itemView.findViewById(R.id.attention_flow_item_focus);
            // The focus button's hollow capsule background is applied once per holder here, not on
            // every bind.
            InViewUtil.setHollowCapsuleBgIgnoreGender(focus.getContext(), focus, R.color.dcolor_ff4545_100, 1);
            shareStub = (ViewStub) itemView.findViewById(R.id.vs_attention_share);
            mAsrGif = (FrameLayout) itemView.findViewById(R.id.asr_attention_flow_gif);
            mIvGif = (RatioImageView) itemView.findViewById(R.id.iv_attention_flow_gif);
            vOpParent = itemView.findViewById(R.id.rl_op_parent);
            vPrintCustomView = (PrintCustomView) itemView.findViewById(R.id.v_print_custom);
            vItemParent = itemView.findViewById(R.id.fl_item_parent);
        }

        @Override
        public InVideoDisplayer getDisplayer() {
            return mIvdVideo;
        }

        public void setIsVideo(boolean isVideo) {
            this.mIsVideo = isVideo;
        }

        @Override
        public boolean isVideo() {
            return mIsVideo;
        }

        public boolean isGif() {
            return mIsGif;
        }

        public void setIsGif(boolean isGif) {
            this.mIsGif = isGif;
        }

    }

}
