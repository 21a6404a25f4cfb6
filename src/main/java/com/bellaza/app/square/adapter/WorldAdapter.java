/*
 * Binds a mixed feed of photo, story, live, resource and ad, nearby, video, DSP video,
 * recommended-tag and gif posts into a RecyclerView, below one header view that holds an
 * auto-scrolling banner. getBasicItemType maps each post's item_type string to a holder type, and
 * onCreateBasicItemViewHolder inflates the matching layout and holder. onBindBasicItemView passes
 * the post to that holder's onBind, runs the first-item entry animation, records exposure and
 * applies refreshed ad data. Holders change posts in place on likes and clicks. Between attach and
 * detach the adapter listens on EventBus and updates like and comment counts changed on other
 * screens. Exposure ids are buffered per type in two handles and sent in batches, or all at once
 * by uploadExpose.
 */
package com.bellaza.app.square.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanRecTag;
import com.bellaza.infashion.lib.bean.square.BeanWorld;
import com.bellaza.infashion.lib.bean.square.BeanWorldResult;
import com.bellaza.infashion.lib.busevent.CommentAddEvent;
import com.bellaza.infashion.lib.busevent.common.LikeChangedEvent;
import com.bellaza.infashion.lib.busevent.common.LikeCountChangedEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshCardListEvent;
import com.bellaza.infashion.lib.busevent.friend.StoryRefreshReplyCommentListEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.StorySubCommentPageDeleteCommentEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.SpannableTouchTextView;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.util.in.SpanUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.utils.LikeUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.multipleview.MultipleView;
import com.bellaza.infashion.lib.widget.multipleview.ThreeView;
import com.bellaza.lib.in.delegate.event.RefreshAliasEvent;
import com.bellaza.lib.in.delegate.invideo.player.InVideoCore;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.bellaza.lib.in.delegate.invideo.player.VideoIdentifyInterface;
import com.bellaza.lib.in.delegate.recyclerview.LoadMoreAdapter2;
import com.bellaza.lib.in.delegate.service.adinfo.AdService;
import com.bellaza.lib.in.delegate.service.adinfo.BeanRefresh;
import com.bellaza.lib.in.delegate.view.AspectRatioViewGroup;
import com.bellaza.lib.in.statistics.expose.ExposeBuilder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.in.widget.button.StatesImageButton;
import com.bellaza.lib.in.widget.util.ScrimUtil;
import com.bellaza.lib.in.widget.viewpager.AutoLoopViewPager;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorldAdapter extends LoadMoreAdapter2<BeanWorld.BeanWorldPost> {
    /**
     * Checked by PatchProxy.isSupport at the top of most methods. When it reports a redirect for
     * that method's index, accessDispatch runs instead and the body below is skipped. This class
     * only reads the field and never assigns it; each anonymous and nested class declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Values returned by getBasicItemType and switched on in onCreateBasicItemViewHolder. RESOURCE
     * and ADS share ResourceViewHolder and its layout. A post whose item_type matches none of the
     * known strings gets 0, and type 0 falls through to the photo layout and PhotoViewHolder.
     */
    public static final int HOLDER_TYPE_PHOTO = 1;
    public static final int HOLDER_TYPE_STORY = 2;
    public static final int HOLDER_TYPE_LIVE = 3;
    public static final int HOLDER_TYPE_RESOURCE = 4;
    public static final int HOLDER_TYPE_NEARBY = 5;
    public static final int HOLDER_TYPE_VIDEO = 6;
    public static final int HOLDER_TYPE_ADS = 7;
    public static final int HOLDER_TYPE_DSP_VIDEO = 8;
    public static final int HOLDER_TYPE_REC_TAG = 9;
    public static final int HOLDER_TRPE_GIF = 10;

    /**
     * Set by setViewInfoList. Cleared by the next animateItemEntry call that binds a photo or
     * video holder at data position 0. While it is true, that bind slides the item in from the
     * right and, for a photo holder with a non-empty viewInfoList, starts the avatar bubble run.
     * The intro therefore plays at most once per setViewInfoList call.
     */
    private boolean pendingIntro = false;

    public static final float ASPECT_IMAGE = 0.65f;
    /**
     * Static, so each WorldAdapter construction replaces the instance for the whole class.
     * RecTagViewHolder hands the current instance to its WorldRecTagAdapter when the holder is
     * built, and uploadExpose calls buryPoint on it. A holder built before a newer adapter was
     * constructed keeps the older instance.
     */
    private static ExposeStatistics exposeStatistics;
    private final int typeHeader = 0;
    private final int typeBasic = 1;
    /**
     * Supplied through setHeader, and it must be set before the header holder is created:
     * RecyclerView.ViewHolder rejects a null itemView. The banner inside it, found by
     * R.id.loop_view_pager, is started on header bind and stopped when the header leaves the
     * window or the adapter detaches.
     */
    private View headerView;

    /**
     * Both handles are created anew in every onAttachedToRecyclerView. Ids still buffered in the
     * old handles are dropped unless uploadExpose ran first. onBindBasicItemView calls both
     * handles, so binding depends on attach having happened first; RecyclerView attaches an
     * adapter before it binds anything.
     */
    private ExposeStatisticsHandle exposeStatisticsHandle;
    private ExposeWebHandle exposeWebHandle;

    /**
     * Created in the constructor with the no-argument Handler, so it runs on the looper of the
     * constructing thread. Message 0 starts an avatar run for the PhotoViewHolder in obj, and
     * message 1 advances the run. removeCallbacksAndMessages(null) together with clearing
     * bubbleHolder is how a run is cancelled.
     */
    private Handler avatarHandler;
    /**
     * The photo holder that the current avatar run drives, or null when no run may continue.
     */
    private PhotoViewHolder bubbleHolder;
    /**
     * Groups of avatar urls, each group with its own interval string in whole seconds. They are
     * shown one avatar at a time as bubbles over the first photo item. Only the avatar handler and
     * animateItemEntry read this list, and it is kept by reference.
     */
    private List<BeanWorldResult.ViewInfo> viewInfoList;

    private RecyclerView recyclerView;
    /**
     * Built on the first live-type inflate from #70000000 and Gravity.BOTTOM. The one drawable
     * instance is then shared by every LiveViewHolder as the background of its user container.
     */
    private Drawable scrimDrawable;

    @Override
    public boolean removeRepeatItem() {
        return true;
    }

    /**
     * Builds the avatar handler and replaces the static exposeStatistics. EventBus registration
     * and the two exposure handles wait for onAttachedToRecyclerView.
     */
    public WorldAdapter(Activity activity) {
        super(activity);
        // Cycles the avatar bubbles of the view info list over the first photo item
        avatarHandler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;
            PhotoViewHolder photoHolder;
            Iterator<BeanWorldResult.ViewInfo> viewInfoIterator;
            Iterator<String> avatarIterator;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 1661, new Class[]{Message.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 1661, new Class[]{Message.class}, void.class);
                    return;
                }
                // Start message: the holder comes from msg.obj, iteration restarts at the first
                // ViewInfo, and the first bubble waits that group's interval. viewInfoList must be
                // non-empty and each avatar list non-null; animateItemEntry checks the list before
                // sending. Example: interval "2" delays the first message 1 by 2000 ms. An
                // interval that Integer.parseInt cannot read throws out of handleMessage.
                if (msg.what == 0) {
                    photoHolder = (PhotoViewHolder) msg.obj;
                    viewInfoIterator = viewInfoList.iterator();
                    BeanWorldResult.ViewInfo viewInfo = viewInfoIterator.next();
                    avatarIterator = viewInfo.avatar.iterator();
                    avatarHandler.sendEmptyMessageDelayed(1, Integer.parseInt(viewInfo.interval) * 1000);
                } else if (msg.what == 1 && photoHolder == bubbleHolder) {
                    // Within a group there is no delay: each bubble's onAnimationEnd posts the
                    // next message 1 at once, so avatars in a group follow each other at the 3000
                    // ms animation length.
                    if (avatarIterator.hasNext()) {
                        showAvatarBubble(photoHolder, avatarIterator.next());
                    } else if (viewInfoIterator.hasNext()) {
                        BeanWorldResult.ViewInfo viewInfo = viewInfoIterator.next();
                        avatarIterator = viewInfo.avatar.iterator();
                        if (!viewInfoIterator.hasNext() && !avatarIterator.hasNext()) {
                            photoHolder.bubbleLayout.setVisibility(View.GONE);
                        } else {
                            avatarHandler.sendEmptyMessageDelayed(1, Integer.parseInt(viewInfo.interval) * 1000);
                        }
                    }
                }
            }
        };

        // Holds the rec-tag exposure statistics: burn point um_client_world_enter_topic_sub_expo,
        // banner_id as the main parameter key, and an exposeCount of 10.
        exposeStatistics = new ExposeBuilder(mActivity)
                .type(1)
                .burnPointId(R.string.um_client_world_enter_topic_sub_expo)
                .mainHttpParamKey("banner_id")
                .exposeCount(10)
                .build();
    }

    /**
     * The index is a data index, and only the notified position is moved one slot for the header:
     * for example, index 2 inserts the items at list slot 2 and notifies position 3. When the
     * index is past the end of the list, the items are appended instead. Nothing happens while
     * mDatas is null.
     */
    public void addItem(int index, List<BeanWorld.BeanWorldPost> items) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), items}, this, changeQuickRedirect, false, 1635, new Class[]{int.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), items}, this, changeQuickRedirect, false, 1635, new Class[]{int.class, List.class}, void.class);
            return;
        }
        if (mDatas != null) {
            int offset = useHeader() ? 1 : 0;
            // An index larger than the size would make List.addAll(int, ...) throw, so the items
            // are appended and the notified range starts at the old size. Example: size 5, index
            // 8, 3 items and a header: the items land at slots 5 to 7 and
            // notifyItemRangeInserted(6, 3) runs. An index equal to the size takes the else
            // branch, which also appends. A negative index throws from addAll.
            if (mDatas.size() < index) {
                int start = mDatas.size();
                mDatas.addAll(items);
                notifyItemRangeInserted(start + offset, items.size());
            } else {
                mDatas.addAll(index, items);
                notifyItemRangeInserted(index + offset, items.size());
            }
        }
    }

    /**
     * Like the list overload, this index is a data index; the notified position adds one for the
     * header. An item already in the list, by equals, is not added again. The
     * index must lie within 0..size for List.add.
     */
    public void addItem(int index, BeanWorld.BeanWorldPost item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), item}, this, changeQuickRedirect, false, 1636, new Class[]{int.class, BeanWorld.BeanWorldPost.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), item}, this, changeQuickRedirect, false, 1636, new Class[]{int.class, BeanWorld.BeanWorldPost.class}, void.class);
            return;
        }
        if (mDatas != null && !this.mDatas.contains(item)) {
            this.mDatas.add(index, item);
            notifyItemRangeInserted(index + (useHeader() ? 1 : 0), 1);
        }
    }

    /**
     * Only arms the intro. Nothing plays until the next bind of data position 0 as a photo or
     * video holder, and that bind consumes the flag. A null or empty list still arms the slide-in
     * animation but starts no bubbles.
     */
    public void setViewInfoList(List<BeanWorldResult.ViewInfo> viewInfoList) {
        this.viewInfoList = viewInfoList;
        pendingIntro = true;
    }

    /**
     * Must be called before the RecyclerView creates the header holder. The view is wrapped as it
     * is, and the same instance serves as the header every time.
     */
    public void setHeader(View header) {
        this.headerView = header;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1637, new Class[]{RecyclerView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1637, new Class[]{RecyclerView.class}, void.class);
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // EventBus throws when one subscriber registers twice, so the isRegistered check lets
        // attach run again without error. All subscriber methods below run on the main thread and
        // edit mDatas in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Fresh handles start with empty buffers. Anything not sent by uploadExpose before a
        // detach and re-attach is lost.
        exposeWebHandle = new ExposeWebHandle(mActivity);
        exposeStatisticsHandle = new ExposeStatisticsHandle(mActivity);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1638, new Class[]{RecyclerView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1638, new Class[]{RecyclerView.class}, void.class);
            return;
        }
        // Detach reverses attach. It stops the banner and leaves EventBus so no count events reach
        // a detached list. It also cancels the avatar run. Clearing bubbleHolder matters as well
        // as removing queued messages: a bubble animation still running will post message 1 when
        // it ends, and the handler ignores that message once bubbleHolder is null.
        if (headerView != null) {
            AutoLoopViewPager banner = (AutoLoopViewPager) headerView.findViewById(R.id.loop_view_pager);
            banner.stopAutoScroll();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        avatarHandler.removeCallbacksAndMessages(null);
        bubbleHolder = null;
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    // 头布局
    @Override
    public boolean useHeader() {
        // Always true, so adapter position 0 is the header, and every notify call in this class
        // adds 1 to the data index.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Returns a HeaderViewHolder around headerView, which must be non-null by now.
        return PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1639, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1639, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class) : new HeaderViewHolder(headerView);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 1640, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 1640, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        // Each header bind restarts the banner's auto-scroll. onViewDetachedFromWindow stops it,
        // so the banner scrolls only while the header is shown.
        if (viewHolder instanceof HeaderViewHolder && headerView != null) {
            AutoLoopViewPager banner = (AutoLoopViewPager) headerView.findViewById(R.id.loop_view_pager);
            banner.startAutoScroll();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 1641, new Class[]{RecyclerView.ViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 1641, new Class[]{RecyclerView.ViewHolder.class}, void.class);
            return;
        }
        // Only the header reacts here. Other holders keep running their animations and videos
        // after leaving the window.
        if (holder instanceof HeaderViewHolder && headerView != null) {
            AutoLoopViewPager banner = (AutoLoopViewPager) headerView.findViewById(R.id.loop_view_pager);
            banner.stopAutoScroll();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1642, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1642, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        View v;
        // Each layout is paired with its holder class. Holder constructors look views up by id, so
        // a changed layout must keep the ids its holder and BaseViewHolder read.
        if (viewType == HOLDER_TYPE_PHOTO) {
            v = mInflater.inflate(R.layout.layout_world_post_photo, parent,
                    false);
            return new PhotoViewHolder(v, mActivity);
        } else if (viewType == HOLDER_TYPE_STORY) {
            v = mInflater.inflate(R.layout.layout_world_post_story, parent, false);
            return new StoryViewHolder(v, mActivity);
        } else if (viewType == HOLDER_TYPE_LIVE) {
            v = mInflater.inflate(R.layout.layout_world_post_live, parent, false);
            // The scrim is created once, on the first live holder, and the same drawable goes to
            // every later live holder.
            if (scrimDrawable == null) {
                scrimDrawable = ScrimUtil.makeCubicGradientScrimDrawable(Color.parseColor("#70000000"), 8, Gravity.BOTTOM);
            }
            return new LiveViewHolder(v, mActivity, scrimDrawable);
        } else if (viewType == HOLDER_TYPE_RESOURCE || viewType == HOLDER_TYPE_ADS) {
            v = mInflater.inflate(R.layout.layout_world_post_resource, parent, false);
            return new ResourceViewHolder(v, mActivity);
        } else if (viewType == HOLDER_TYPE_NEARBY) {
            v = mInflater.inflate(R.layout.layout_world_post_nearby, parent, false);
            return new NearbyViewHolder(v, mActivity);
        } else if (viewType == HOLDER_TYPE_VIDEO) {
            v = mInflater.inflate(R.layout.layout_world_post_video, parent, false);
            return new VideoViewHolder(v, mActivity);
        } else if (viewType == HOLDER_TYPE_DSP_VIDEO) {
            v = mInflater.inflate(R.layout.layout_world_post_dsp_video, parent, false);
            return new DspVideoViewHolder(v, mActivity);
        } else if (viewType == HOLDER_TYPE_REC_TAG) {
            v = mInflater.inflate(R.layout.layout_world_post_rec_tag, parent, false);
            return new RecTagViewHolder(v, mActivity);
        } else if (viewType == HOLDER_TRPE_GIF) {
            v = mInflater.inflate(R.layout.layout_world_post_gif, parent,
                    false);
            return new GifViewHolder(v, mActivity);
        } else {
            v = mInflater.inflate(R.layout.layout_world_post_photo, parent,
                    false);
            return new PhotoViewHolder(v, mActivity);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1643, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1643, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        // Every holder made by onCreateBasicItemViewHolder extends BaseViewHolder, so the cast
        // holds for all basic types. The position is used directly as an index into mDatas.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        final BeanWorld.BeanWorldPost item = mDatas.get(position);
        // The holder is bound before the ad refresh below, so refreshed urls and pic take effect
        // on the next bind of this item, not on this one. Exposure is recorded on every bind. The
        // web handle skips posts already marked isExposed, and the statistics handle only skips an
        // immediate repeat of its last id.
        baseViewHolder.onBind(position, item);
        animateItemEntry(holder, position);

        exposeWebHandle.exposeItem(item);
        exposeStatisticsHandle.exposeItem(item, position);

        // For ads flagged auto_refresh, each bind takes a BeanRefresh from AdService and
        // overwrites the item's show and click monitoring urls in place. The click url changes
        // only when the refresh has a non-empty protocol, and pic changes only when
        // refresh_resource is set. A null refresh or null data leaves the item unchanged.
        if (item != null && item.ad_info != null && item.ad_info.auto_refresh) {
            final BeanRefresh refresh = AdService.getInstance().acquire();
            if (refresh != null && refresh.data != null) {
                item.ad_info.tpshowurl = refresh.data.tpshowurl;
                item.ad_info.tpclickurl = refresh.data.tpclickurl;
                item.ad_info.inshowurl = refresh.data.inshowurl;
                item.ad_info.inclickurl = refresh.data.inclickurl;
                if (!TextUtils.isEmpty(refresh.data.protocol)) {
                    item.ad_info.url = refresh.data.protocol;
                }
                if (item.ad_info.refresh_resource) {
                    item.pic = refresh.data.resource_url;
                }
            }
        }
    }

    /**
     * Plays the one-time intro on the first data item and keeps the bubble off everywhere else.
     * Holders are reused, so a photo holder that once drove the avatar run can later be bound to
     * another post. When that happens its bubble is hidden, and if it is bubbleHolder the run is
     * cancelled, so no bubble appears over an unrelated post.
     */
    private void animateItemEntry(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1644, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1644, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        // Returns early unless this is data position 0 bound to a photo or video holder. Example:
        // position 0 with a StoryViewHolder, or position 3 with a PhotoViewHolder, both return
        // here and leave pendingIntro set for a later qualifying bind.
        if (position != 0 || (!(holder instanceof PhotoViewHolder) && !(holder instanceof VideoViewHolder))) {
            if (holder instanceof PhotoViewHolder) {
                ((PhotoViewHolder) holder).bubbleLayout.setVisibility(View.GONE);
                if (holder == bubbleHolder) {
                    avatarHandler.removeCallbacksAndMessages(null);
                    bubbleHolder = null;
                }
            }
            return;
        }
        if (pendingIntro) {
            // Slides the row from its own width to 0 over 700 ms. If the view has not been laid
            // out yet, getWidth returns 0 and no movement is visible.
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "translationX", new float[]{holder.itemView.getWidth(), 0});
            animator.setDuration(700);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            // Only photo holders carry the bubble views. The queue is cleared before the new
            // holder becomes bubbleHolder, so messages from an earlier run cannot advance this
            // one. Message 0 then starts at the first ViewInfo. Without a pending intro and a
            // list, any leftover bubble animation is cleared and the bubble hidden.
            if (pendingIntro && viewInfoList != null && !viewInfoList.isEmpty()) {
                avatarHandler.removeCallbacksAndMessages(null);
                bubbleHolder = photoViewHolder;
                Message message = Message.obtain();
                message.what = 0;
                message.obj = photoViewHolder;
                avatarHandler.sendMessage(message);
            } else {
                photoViewHolder.bubbleLayout.clearAnimation();
                photoViewHolder.bubbleLayout.setVisibility(View.GONE);
            }
        }
        // Cleared even when the list was empty. Later binds of position 0 neither slide in nor
        // start bubbles until setViewInfoList is called again.
        pendingIntro = false;
    }

    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1645, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1645, new Class[0], int.class);
        }
        // Counts data items only; the header is added by the LoadMoreAdapter2 base.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public int getBasicItemType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1646, new Class[]{int.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1646, new Class[]{int.class}, int.class);
        }
        // Each check calls equals on the string literal, so a null item_type reaches the final
        // return and yields 0 instead of throwing. The position is a data index.
        BeanWorld.BeanWorldPost item = mDatas.get(position);
        if ("photo".equals(item.item_type)) {
            return HOLDER_TYPE_PHOTO;
        } else if ("story".equals(item.item_type)) {
            return HOLDER_TYPE_STORY;
        } else if ("live".equals(item.item_type)) {
            return HOLDER_TYPE_LIVE;
        } else if ("resource".equals(item.item_type)) {
            return HOLDER_TYPE_RESOURCE;
        } else if ("nearby".equals(item.item_type)) {
            return HOLDER_TYPE_NEARBY;
        } else if ("video".equals(item.item_type)) {
            return HOLDER_TYPE_VIDEO;
        } else if ("ads".equals(item.item_type)) {
            return HOLDER_TYPE_ADS;
        } else if ("dsp_video".equals(item.item_type)) {
            return HOLDER_TYPE_DSP_VIDEO;
        } else if ("rec_tag".equals(item.item_type)) {
            return HOLDER_TYPE_REC_TAG;
        } else if ("gif".equals(item.item_type)) {
            return HOLDER_TRPE_GIF;
        }
        return 0;
    }

    private void showAvatarBubble(PhotoViewHolder holder, String avatar) {
        if (PatchProxy.isSupport(new Object[]{holder, avatar}, this, changeQuickRedirect, false, 1648, new Class[]{PhotoViewHolder.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, avatar}, this, changeQuickRedirect, false, 1648, new Class[]{PhotoViewHolder.class, String.class}, void.class);
            return;
        }
        // Each bubble resets translationY to 0. Over 3000 ms it then rises 50 px while alpha goes
        // 0, 1, 0, so it appears and fades out. The listener is added after start(), but
        // onAnimationEnd still fires because the set finishes on later frames. That end posts the
        // next message 1, so the animation length paces the avatars within a group.
        holder.bubbleLayout.setVisibility(View.VISIBLE);
        holder.bubbleHead.setHeadIcon(avatar);
        AnimatorSet animatorSet = new AnimatorSet();
        holder.bubbleLayout.setTranslationY(0f);
        animatorSet.playTogether(ObjectAnimator.ofFloat(holder.bubbleLayout, "translationY", new float[]{-50f}),
                ObjectAnimator.ofFloat(holder.bubbleLayout, "alpha", new float[]{0f, 1f, 0f}));
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(3000);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 1662, new Class[]{Animator.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 1662, new Class[]{Animator.class}, void.class);
                    return;
                }
                avatarHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 刷新点赞状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeChangedEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1649, new Class[]{LikeChangedEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1649, new Class[]{LikeChangedEvent.class}, void.class);
            return;
        }
        // Finds the first post whose id matches event.photoId and whose is_zan differs from the
        // event, flips it, and moves its count by one. Photo, video and gif posts are matched by
        // photo_id, and story posts by story_id. A post already in the event's state is skipped.
        // So after handleZan has changed a post locally, an event carrying that same new state
        // does not move the count a second time.
        for (int i = 0; i < mDatas.size(); i++) {
            BeanWorld.BeanWorldPost item = mDatas.get(i);
            String feedId = "";
            if ("photo".equals(item.item_type)) {
                feedId = item.photo_id;
            } else if ("story".equals(item.item_type)) {
                feedId = item.story_id;
            } else if ("video".equals(item.item_type)) {
                feedId = item.photo_id;
            } else if ("gif".equals(item.item_type)) {
                feedId = item.photo_id;
            }
            // Example: zan_count "12", is_zan false and event.isLIke true give is_zan true and
            // zan_count "13", and the row at i + 1 is notified. If zan_count is not numeric,
            // is_zan stays flipped, the count and row are not touched, and the search ends.
            if (feedId.equals(event.photoId) && item.is_zan != event.isLIke) {
                item.is_zan = !item.is_zan;
                try {
                    int zanNum = Integer.valueOf(item.zan_count);
                    if (item.is_zan) {
                        zanNum++;
                        item.zan_count = zanNum + "";
                    } else {
                        zanNum--;
                        item.zan_count = zanNum + "";
                    }
                    int offset = !useHeader() ? 0 : 1;
                    notifyItemChanged(i + offset);
                    return;
                } catch (NumberFormatException e) {
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeCountChangedEvent event) {
    }

    /**
     * 刷新世界中 用户修改别名的状态。
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshAliasEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1650, new Class[]{RefreshAliasEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1650, new Class[]{RefreshAliasEvent.class}, void.class);
            return;
        }
        // The alias is applied at bind time through AliasUtil, both in descriptions and in live
        // rows. So when any post belongs to the renamed user, the whole list is rebound rather
        // than tracking each row of that user.
        int index = -1;
        if (event != null && !TextUtils.isEmpty(event.id)) {
            for (int i = 0; i < mDatas.size(); i++) {
                BeanWorld.BeanWorldPost item = mDatas.get(i);
                if (event.id.equals(item.user_id)) {
                    index = i;
                    break;
                }
            }
        }
        if (index != -1) {
            notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRefreshCardListEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1651, new Class[]{FriendRefreshCardListEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1651, new Class[]{FriendRefreshCardListEvent.class}, void.class);
            return;
        }
        // A refresh of the card list counts as one comment added to the story in event.mItem,
        // found by its story_id.
        if (event.mItem != null) {
            String storyId = event.mItem.story_id;
            if (!TextUtils.isEmpty(storyId)) {
                addStoryCommentCount(storyId, 1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryRefreshReplyCommentListEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1652, new Class[]{StoryRefreshReplyCommentListEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1652, new Class[]{StoryRefreshReplyCommentListEvent.class}, void.class);
            return;
        }
        // Same handling as the card-list event: one comment added to the story named by
        // event.mItem.
        if (event.mItem != null) {
            String storyId = event.mItem.story_id;
            if (!TextUtils.isEmpty(storyId)) {
                addStoryCommentCount(storyId, 1);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StorySubCommentPageDeleteCommentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1653, new Class[]{StorySubCommentPageDeleteCommentEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1653, new Class[]{StorySubCommentPageDeleteCommentEvent.class}, void.class);
            return;
        }
        // A deleted sub-comment counts as one removed comment. The story is taken from the
        // comment's sid field.
        if (event.commentData != null) {
            String storyId = event.commentData.sid;
            if (!TextUtils.isEmpty(storyId)) {
                addStoryCommentCount(storyId, -1);
            }
        }

    }

    private void addStoryCommentCount(String storyId, int step) {
        if (PatchProxy.isSupport(new Object[]{storyId, new Integer(step)}, this, changeQuickRedirect, false, 1654, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{storyId, new Integer(step)}, this, changeQuickRedirect, false, 1654, new Class[]{String.class, int.class}, void.class);
            return;
        }
        // Only the first story post with this id is updated and notified. A comment_count that
        // does not parse ends the search with nothing changed. Example: "4" with step -1 becomes
        // "3", and row i + 1 is notified.
        if (!TextUtils.isEmpty(storyId)) {
            for (int i = 0; i < mDatas.size(); i++) {
                BeanWorld.BeanWorldPost item = mDatas.get(i);
                if ("story".equals(item.item_type) && storyId.equals(item.story_id)) {
                    try {
                        int zanNum = Integer.valueOf(item.comment_count) + step;
                        item.comment_count = zanNum + "";
                        notifyItemChanged(i + (useHeader() ? 1 : 0));
                        return;
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * 刷新评论 计数
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentAddEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1655, new Class[]{CommentAddEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1655, new Class[]{CommentAddEvent.class}, void.class);
        } else {
            // isAdd selects +1 or -1. event.photoId must be non-null, because addPhotoCommentCount
            // calls equals on it.
            addPhotoCommentCount(event.photoId, event.isAdd ? 1 : -1);
        }
    }

    private void addPhotoCommentCount(String photoId, int step) {
        if (PatchProxy.isSupport(new Object[]{photoId, new Integer(step)}, this, changeQuickRedirect, false, 1656, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{photoId, new Integer(step)}, this, changeQuickRedirect, false, 1656, new Class[]{String.class, int.class}, void.class);
            return;
        }
        // Matches photo, video and gif posts by photo_id and stops at the first match, whether or
        // not its count parses. Example: comment_count "9" with step 1 becomes "10", and row i + 1
        // is notified.
        for (int i = 0; i < mDatas.size(); i++) {
            BeanWorld.BeanWorldPost item = mDatas.get(i);
            if (("photo".equals(item.item_type) || "video".equals(item.item_type) || "gif".equals(item.item_type)) && photoId.equals(item.photo_id)) {
                try {
                    int zanNum = Integer.valueOf(item.comment_count) + step;
                    item.comment_count = zanNum + "";
                    notifyItemChanged(i + (useHeader() ? 1 : 0));
                } catch (NumberFormatException e) {
                }
                return;
            }
        }
    }

    public void exposeItem(BeanWorld.BeanWorldPost item, int index) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(index)}, this, changeQuickRedirect, false, 1657, new Class[]{BeanWorld.BeanWorldPost.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(index)}, this, changeQuickRedirect, false, 1657, new Class[]{BeanWorld.BeanWorldPost.class, int.class}, void.class);
            return;
        }
        // Only the statistics handle is fed here, not the web exposure handle. The index becomes
        // the suffix of the recorded id, so callers should pass the same data index that binding
        // uses. Otherwise the last-id check will not treat the two records as repeats.
        exposeStatisticsHandle.exposeItem(item, index);
    }

    public void uploadExpose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1658, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1658, new Class[0], void.class);
            return;
        }

        // Sends every per-type buffer in both handles, partial batches included, then lets the
        // rec-tag statistics report through buryPoint. It depends on the handles made in
        // onAttachedToRecyclerView.
        exposeWebHandle.exposeEnd();
        exposeStatisticsHandle.exposeEnd();
        exposeStatistics.buryPoint();
    }

    public static void launchPhotoDetailWithRecommend(Context context, String userId, String photoId, String itemType, String source, boolean showComment) {
        if (PatchProxy.isSupport(new Object[]{context, userId, photoId, itemType, source, new Byte(showComment ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1659, new Class[]{Context.class, String.class, String.class, String.class, String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, userId, photoId, itemType, source, new Byte(showComment ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1659, new Class[]{Context.class, String.class, String.class, String.class, String.class, boolean.class}, void.class);
            return;
        }
        // The photo detail page opens for every itemType. itemType only chooses the statistics
        // event: gif posts log gif_id under the gif detail event, and every other type logs
        // photo_id. showComment is passed through, and the two flags before it are always true.
        LauncherFacade.PHOTO.launchPhotoDetail(context, userId, photoId, null, source, true, true, showComment);
        if ("gif".equals(itemType)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("gif_id", photoId);
            StatisticsUtil.ALL.onEvent(R.string.um_client_word_gif_detail_page, contentValues);
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("photo_id", photoId);
            StatisticsUtil.ALL.onEvent(R.string.um_worlddeed_photo_detail30, contentValues);
        }
    }

    public static void launchStoryDetail(Context context, String userId, String storyId, String source, boolean showComment) {
        if (PatchProxy.isSupport(new Object[]{context, userId, storyId, source, new Byte(showComment ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1660, new Class[]{Context.class, String.class, String.class, String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, userId, storyId, source, new Byte(showComment ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1660, new Class[]{Context.class, String.class, String.class, String.class, boolean.class}, void.class);
            return;
        }
        // The argument after source is always an empty string. Each launch is followed by one
        // statistics event carrying story_id.
        LauncherFacade.DIARY.launchStoryDetail(context, userId, storyId, source, "", showComment);
        ContentValues contentValues = new ContentValues();
        contentValues.put("story_id", storyId);
        StatisticsUtil.ALL.onEvent(R.string.um_worldfeed_story_detail30, contentValues);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared part of every basic holder. It looks the common footer views up once, and its onBind
     * sets time, like, comment, location, topic and ad mark. Time, location, topic and the ad mark
     * are null-checked because a layout may lack them; the like and comment icons are not checked.
     * So every layout bound through this onBind must contain world_post_iv_like and
     * world_post_iv_comment. The like and comment labels must also exist for the types that show
     * them.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        protected Context mContext;
        protected View mItemView;
        protected TextView mTvWorldPostZan;
        protected TextView mWorldPostTime;
        protected TextView mTvWorldComment;
        protected TextView mWorldLocation;
        protected TextView mWorldPostTopic;
        protected View mLine;
        protected StatesImageButton mIvWorldPostZan;
        protected ImageView mIvWorldComment;
        protected ImageView mIvWorldAD;

        public BaseViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            mTvWorldPostZan = (TextView) itemView.findViewById(R.id.world_post_tv_zan);
            mWorldPostTime = (TextView) itemView.findViewById(R.id.world_post_tv_time);
            mTvWorldComment = (TextView) itemView.findViewById(R.id.world_post_tv_comment);
            mWorldLocation = (TextView) itemView.findViewById(R.id.world_post_tv_location);
            mWorldPostTopic = (TextView) itemView.findViewById(R.id.world_post_tv_topic);
            mLine = itemView.findViewById(R.id.line);
            mIvWorldPostZan = (StatesImageButton) itemView.findViewById(R.id.world_post_iv_like);
            mIvWorldComment = (ImageView) itemView.findViewById(R.id.world_post_iv_comment);
            mIvWorldAD = (ImageView) itemView.findViewById(R.id.world_post_iv_ad);
            mItemView = itemView;
        }


        public void bindTime(String timeStr) {
            if (PatchProxy.isSupport(new Object[]{timeStr}, this, changeQuickRedirect, false, 1663, new Class[]{String.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{timeStr}, this, changeQuickRedirect, false, 1663, new Class[]{String.class}, void.class);
                return;
            }
            if (mWorldPostTime != null) {
                mWorldPostTime.setText(timeStr);
                mWorldPostTime.setVisibility(View.GONE);
            }
        }

        public void updateUpvote(BeanWorld.BeanWorldPost data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1664, new Class[]{BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1664, new Class[]{BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            // zan_count is parsed only to choose visibility, and the label shows the raw string.
            // Example: "7" shows "7" followed by the square_like text, while "0", empty or
            // non-numeric hides the label. The button's selected state follows is_zan.
            String zanCount = data.zan_count;
            int zanNum = 0;
            try {
                zanNum = Integer.valueOf(data.zan_count);
            } catch (NumberFormatException e) {
            }
            if (zanNum == 0) {
                mTvWorldPostZan.setVisibility(View.GONE);
            } else {
                mTvWorldPostZan.setVisibility(View.VISIBLE);
                String likeDesc = mContext.getString(R.string.square_like);
                mTvWorldPostZan.setText(zanCount + likeDesc);
            }
            mIvWorldPostZan.setSelected(data.is_zan);
        }

        public void bindUpvote(final BeanWorld.BeanWorldPost post) {
            if (PatchProxy.isSupport(new Object[]{post}, this, changeQuickRedirect, false, 1665, new Class[]{BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{post}, this, changeQuickRedirect, false, 1665, new Class[]{BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            // Each bind replaces the click listener so it refers to the post now bound. handleZan
            // is called through dynamic dispatch, so a subclass's like animation also runs on
            // button clicks.
            updateUpvote(post);
            mIvWorldPostZan.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1671, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1671, new Class[]{View.class}, void.class);
                        return;
                    }
                    handleZan(post);
                }
            });
        }

        public void handleZan(BeanWorld.BeanWorldPost post) {
            if (PatchProxy.isSupport(new Object[]{post}, this, changeQuickRedirect, false, 1666, new Class[]{BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{post}, this, changeQuickRedirect, false, 1666, new Class[]{BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            // The post is changed in place and the adapter is not notified. The flag flips first,
            // so is_zan already holds the new state when the count moves and when the request goes
            // out. Example: is_zan false and zan_count "3" become true and "4", and the label and
            // button refresh. If the count does not parse, neither the count nor the button is
            // refreshed here, but the statistics and the like request are still sent.
            post.is_zan = !post.is_zan;
            try {
                int zanNum = Integer.valueOf(post.zan_count);
                if (post.is_zan) {
                    zanNum++;
                    post.zan_count = zanNum + "";
                } else {
                    zanNum--;
                    post.zan_count = zanNum + "";
                }
                updateUpvote(post);
            } catch (NumberFormatException e) {

            }
            // Only likes are logged, not unlikes, and only for photo, story and video posts. Video
            // posts log their photo_id under the key video_id.
            if (post.is_zan) { // 点赞点击统计
                ContentValues contentValues = new ContentValues();
                if ("photo".equals(post.item_type)) {
                    contentValues.put("photo_id", post.photo_id);
                    StatisticsUtil.ALL.onEvent(R.string.um_worldfeed_zan30, contentValues);
                } else if ("story".equals(post.item_type)) {
                    contentValues.put("story_id", post.story_id);
                    StatisticsUtil.ALL.onEvent(R.string.um_worldfeed_zan30, contentValues);
                } else if ("video".equals(post.item_type)) {
                    contentValues.put("video_id", post.photo_id);
                    StatisticsUtil.ALL.onEvent(R.string.um_worldfeed_zan30, contentValues);
                }
            }
            // The request is routed by type. Photo, video and gif go through likePhoto with
            // photo_id, and story goes through likeStroy with story_id. Ads and dsp_video go
            // through likeAd with the post id and item_type. Any other type sends no request.
            if ("photo".equals(post.item_type)) {
                LikeUtil.likePhoto(mContext, post.user_id, post.photo_id, post.is_zan, "world");
            } else if ("story".equals(post.item_type)) {
                LikeUtil.likeStroy(mContext, post.user_id, post.story_id, post.is_zan, "world");
            } else if ("video".equals(post.item_type)) {
                LikeUtil.likePhoto(mContext, post.user_id, post.photo_id, post.is_zan, "world");
            } else if ("ads".equals(post.item_type)) {
                LikeUtil.likeAd(mContext, post.id, post.is_zan, post.item_type);
            } else if ("dsp_video".equals(post.item_type)) {
                LikeUtil.likeAd(mContext, post.id, post.is_zan, post.item_type);
            } else if ("gif".equals(post.item_type)) {
                LikeUtil.likePhoto(mContext, post.user_id, post.photo_id, post.is_zan, "world");
            }
        }

        public void bindDescription(TextView descView, View lineView, final BeanWorld.BeanWorldPost item) {
            if (PatchProxy.isSupport(new Object[]{descView, lineView, item}, this, changeQuickRedirect, false, 1667, new Class[]{TextView.class, View.class, BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{descView, lineView, item}, this, changeQuickRedirect, false, 1667, new Class[]{TextView.class, View.class, BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            // The view is cleared first, and the built text is set only when desc is non-empty. So
            // a post whose description comes only from an ad txt shows no author name. In that
            // case the builder is discarded, and descView keeps its cleared text plus whatever
            // SpanUtil.addClickableTextLink does with it.
            descView.setText("");
            SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
            if (item.user != null && !TextUtils.isEmpty(item.user.name)) {
                // The alias, if any, replaces the name, and StringLimit then cuts it with a limit
                // of 14. The click and bold spans cover only the name, not the " : " that follows.
                // The empty updateDrawState override keeps ClickableSpan's default link color and
                // underline off, so the name looks like plain bold text that still opens the
                // user's diary on tap.
                String name = AliasUtil.getAliasName(item.user.id, item.user.name);
                name = EditTextUtil.StringLimit(name, 14);
                SpannableString hostName = new SpannableString(name + " : ");
                hostName.setSpan(new ClickableSpan() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }

                    @Override
                    public void onClick(View widget) {
                        if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 1672, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 1672, new Class[]{View.class}, void.class);
                            return;
                        }
                        StatisticsUtil.ALL.onEvent(R.string.um_worldfeed_name_click30);
                        LauncherFacade.DIARY.launchDiary(mContext, item.user_id, "");
                    }
                }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hostName.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentBuilder.append(hostName);
            }
            if (hasDesc(item)) {
                if (!TextUtils.isEmpty(item.desc)) {
                    SpannableString desc = new SpannableString(item.desc);
                    // The color span is set on the description's own SpannableString, so once
                    // appended it covers only the description and not the name before it. The
                    // @-mentions are appended after the description, and SpannableTouchTextView
                    // then receives touches for the whole built text.
                    desc.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.global_ff333333)),
                            0, item.desc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    contentBuilder.append(desc);
                    PostUtils.handleAppendAtFriends(mContext,contentBuilder, item.at_users);
                    descView.setOnTouchListener(new SpannableTouchTextView(contentBuilder));
                    descView.setText(contentBuilder);
                }
                // For photo, video and gif posts with ad_info, the ad text link is added after the
                // description. This mirrors the condition hasDesc uses for the ad txt case.
                if (("photo".equals(item.item_type)
                        || "video".equals(item.item_type)
                        || "gif".equals(item.item_type))
                        && item.ad_info != null) {
                    SpanUtil.addClickableTextLink(descView, item.ad_info, item.item_type);
                }
                // The divider line is shown and hidden together with the description, so a post
                // without any description text shows neither.
                descView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
        }

        public boolean hasDesc(BeanWorld.BeanWorldPost item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1668, new Class[]{BeanWorld.BeanWorldPost.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1668, new Class[]{BeanWorld.BeanWorldPost.class}, boolean.class);
            } else if (!TextUtils.isEmpty(item.desc)) {
                return true;
            } else if (("photo".equals(item.item_type)
                    || "video".equals(item.item_type)
                    || "gif".equals(item.item_type))
                    && item.ad_info != null && !TextUtils.isEmpty(item.ad_info.txt)) {
                return true;
            } else {
                return false;
            }
        }

        public void bindVideo(AspectRatioViewGroup aspectRatioView, final InVideoDisplayer videoDisplayer, final BeanWorld.BeanWorldPost item) {
            if (PatchProxy.isSupport(new Object[]{aspectRatioView, videoDisplayer, item}, this, changeQuickRedirect, false, 1669, new Class[]{AspectRatioViewGroup.class, InVideoDisplayer.class, BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{aspectRatioView, videoDisplayer, item}, this, changeQuickRedirect, false, 1669, new Class[]{AspectRatioViewGroup.class, InVideoDisplayer.class, BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            // Single tap: a "video" post opens the photo detail page. Any other post, such as
            // those bound by DspVideoViewHolder, opens the player directly, with cover width and
            // height parsed from strings; non-numeric values throw NumberFormatException inside
            // the tap. Both paths then send click monitoring and log an ad click of type 4 when
            // ad_info exists. Double tap likes through handleZan.
            if (item != null && item.video != null) {
                new DoubleClickDetector(aspectRatioView, new DoubleClickDetector.OnCustomClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSingleClick() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1674, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1674, new Class[0], void.class);
                            return;
                        }
                        if ("video".equals(item.item_type)) {
                            WorldAdapter.launchPhotoDetailWithRecommend(mContext, item.user_id, item.photo_id, "video", WorldAdapter.getSourceName(item), false);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("video_id", item.photo_id);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_world_videoclick_30, contentValues);
                        } else { // dsp视频
                            InVideoCore.getInstance().setVideoProgressSync(true);
                            LauncherFacade.Video.launchVideoPlayer(mContext, item.photo_id, item.video.play_url, item.video.cover_url, 0L,
                                    Integer.parseInt(item.video.cover_width), Integer.parseInt(item.video.cover_height),
                                    item.play_info == null ? "" : item.play_info.protocol, item.play_info == null ? "" : item.play_info.txt, 10248);
                        }
                        if (item.ad_info != null) {
                            StatisticsUtil.sendThirdPartyMonitoring(mContext, item.ad_info.inclickurl, item.ad_info.tpclickurl);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("ad_id", item.ad_info.ad_id);
                            contentValues.put("type", 4);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_world_adfeedclick_30, contentValues);
                        }
                    }

                    @Override
                    public void onDoubleClick() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1673, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1673, new Class[0], void.class);
                            return;
                        }
                        handleZan(item);
                    }
                });
            }

            // Cover size passed to the displayer: {width, height}
            int[] videoSize = new int[]{1, 1};
            // The container width is the screen width less 20 dp. A landscape cover keeps its own
            // ratio: width 1280, height 720 and a 1040 px container give ratio 1.78 and height 720
            // * 1040 / 1280 = 585, so the size is {1040, 585}. A portrait or square cover becomes
            // square at {1040, 1040}. On a parse failure the ratio is 1 and the size keeps
            // whatever the failed step left, {1, 1} at first.
            try {
                if (item != null && item.video != null) {
                    int widthPixels = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 20.0f);
                    int height = Integer.valueOf(item.video.cover_height);
                    videoSize[1] = height;
                    int width = Integer.valueOf(item.video.cover_width);
                    videoSize[0] = width;
                    if (height < width) {
                        aspectRatioView.setAspectRatio(width * 1.0f / (height * 1.0f));
                        height = height * widthPixels / width;
                    } else {
                        aspectRatioView.setAspectRatio(1);
                        height = widthPixels;
                    }
                    videoSize = new int[]{widthPixels, height};
                }
            } catch (Exception e) {
                aspectRatioView.setAspectRatio(1);
            }
            // The displayer is muted, tagged with the photo id and the "world" source, and given
            // the play url and the cover at the computed size.
            if (item != null && item.video != null) {
                videoDisplayer.setVideoId(item.photo_id);
                videoDisplayer.setVolume(0, 0);
                videoDisplayer.setVideoPath(item.video.play_url);
                videoDisplayer.setVideoFrom("world");
                videoDisplayer.setCoverScaleType(ImageView.ScaleType.CENTER_CROP);
                videoDisplayer.setCover(item.video.cover_url, videoSize[0], videoSize[1]);
            }
        }

        public void onBind(int position, final BeanWorld.BeanWorldPost item) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1670, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1670, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            // A null post leaves every view as the previous bind left it. Subclasses that call
            // super first still handle null themselves.
            if (item == null) {
                return;
            }
            bindTime(item.format_time);
            // Footer actions show only for photo, story, video and gif posts; other types hide the
            // like and comment icons here. ResourceViewHolder shows the like button again for ads
            // after calling this method.
            if ("photo".equals(item.item_type)
                    || "story".equals(item.item_type)
                    || "video".equals(item.item_type)
                    || "gif".equals(item.item_type)) {
                mIvWorldPostZan.setVisibility(View.VISIBLE);
                mIvWorldComment.setVisibility(View.VISIBLE);
                String commentCount = item.comment_count;
                int commentNum = 0;
                try {
                    commentNum = Integer.valueOf(item.comment_count);
                } catch (NumberFormatException e) {
                }
                // Same rule as the like label: "5" shows "5" followed by the square_comment text,
                // while "0" or a non-numeric count hides the label.
                if (commentNum == 0) {
                    mTvWorldComment.setVisibility(View.GONE);
                } else {
                    mTvWorldComment.setVisibility(View.VISIBLE);
                    String commentDesc = mContext.getString(R.string.square_comment);
                    mTvWorldComment.setText(commentCount + commentDesc);
                }

                mIvWorldComment.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1675, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1675, new Class[]{View.class}, void.class);
                            return;
                        }
                        // The comment icon opens the post's detail page with showComment true.
                        // Story posts use the fixed source "world"; the others use getSourceName,
                        // which gives "feed_ad" for posts with ad_info.
                        if ("story".equals(item.item_type)) {
                            WorldAdapter.launchStoryDetail(mContext, item.user_id, item.story_id, "world", true);
                        } else if ("photo".equals(item.item_type)) {
                            WorldAdapter.launchPhotoDetailWithRecommend(mContext, item.user_id, item.photo_id, "photo", WorldAdapter.getSourceName(item), true);
                        } else if ("video".equals(item.item_type)) {
                            WorldAdapter.launchPhotoDetailWithRecommend(mContext, item.user_id, item.photo_id, "video", WorldAdapter.getSourceName(item), true);
                        } else if ("gif".equals(item.item_type)) {
                            WorldAdapter.launchPhotoDetailWithRecommend(mContext, item.user_id, item.photo_id, "gif", WorldAdapter.getSourceName(item), true);
                        }
                    }
                });
            } else {
                mIvWorldPostZan.setVisibility(View.GONE);
                mIvWorldComment.setVisibility(View.GONE);
            }

            if (mWorldLocation != null) {
                // The location is passed to setTextViewLengthLimit with 8. A tap logs the location
                // and opens the location detail page with the post's keyword. An empty location
                // hides the view.
                if (!TextUtils.isEmpty(item.location)) {
                    EditTextUtil.setTextViewLengthLimit(mWorldLocation,
                            item.location, 8, true);
                    mWorldLocation.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1676, new Class[]{View.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1676, new Class[]{View.class}, void.class);
                                return;
                            }
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("location", item.location);
                            StatisticsUtil.ALL.onEvent(R.string.um_worldfeed_gps_click30, contentValues);
                            LauncherFacade.SQUARE.launchLocationDetail(mContext, item.keyword, item.location, "world");
                        }
                    });
                    mWorldLocation.setVisibility(View.VISIBLE);
                } else {
                    mWorldLocation.setVisibility(View.GONE);
                }
            }

            if (mWorldPostTopic != null) {
                // A topic shows whenever tag is non-null, with tag_name limited like the location.
                // A tap logs tag_id and opens the tag page with the post's location and photo_id.
                if (item.tag != null) {
                    EditTextUtil.setTextViewLengthLimit(mWorldPostTopic,
                            item.tag.tag_name, 8, true);
                    mWorldPostTopic.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1677, new Class[]{View.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1677, new Class[]{View.class}, void.class);
                                return;
                            }
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("tag_id", item.tag.tag_id);
                            StatisticsUtil.ALL.onEvent(R.string.um_worldfeed_tag_click30, contentValues);
                            LauncherFacade.TAG.launchTag(mContext, item.tag.tag_id, item.location, item.photo_id);
                        }
                    });
                    mWorldPostTopic.setVisibility(View.VISIBLE);
                } else {
                    mWorldPostTopic.setVisibility(View.GONE);
                }
            }

            if (mIvWorldAD != null) {
                // The ad mark shows only when is_ad is the string "true". INVISIBLE rather than
                // GONE keeps the mark's space in the layout for other posts.
                if (item.ad_info != null && "true".equals(item.ad_info.is_ad)) {
                    mIvWorldAD.setVisibility(View.VISIBLE);
                } else {
                    mIvWorldAD.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Binds a photo grid and its description. The bubble views are driven from the adapter's
     * avatar handler, not from this holder.
     */
    public static class PhotoViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ThreeView gridView;
        private TextView descView;
        /**
         * Made visible and animated by showAvatarBubble during an avatar run. animateItemEntry
         * hides it whenever this holder is bound anywhere other than the intro position.
         */
        private LinearLayout bubbleLayout;
        private HeadView bubbleHead;
        /**
         * Set at the end of onBind. The grid listeners read it when tapped instead of capturing
         * item, so they always act on the post bound last.
         */
        private BeanWorld.BeanWorldPost currentPost;

        public PhotoViewHolder(View itemView, Context context) {
            super(itemView, context);
            gridView = (ThreeView) itemView.findViewById(R.id.in_grid_view);
            descView = (TextView) itemView.findViewById(R.id.world_post_tv_desc);

            bubbleLayout = (LinearLayout) itemView.findViewById(R.id.ll_sky_post_bubble);
            bubbleHead = (HeadView) itemView.findViewById(R.id.hv_sky_post_bubble);
        }

        @Override
        public void onBind(final int position, final BeanWorld.BeanWorldPost item) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1699, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1699, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            super.onBind(position, item);

            gridView.setDrawingCacheEnabled(false);
            if (item != null) {
                gridView.setDatas(item.photos);
                gridView.setOnClickItemListener(new MultipleView.OnClickItemListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(int index) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1701, new Class[]{Integer.TYPE}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1701, new Class[]{Integer.TYPE}, void.class);
                            return;
                        }
                        // A grid tap on an ad with a non-empty url opens that url through
                        // H5AnalyzeUtils and sends the show monitoring urls. Every other grid tap
                        // opens the photo detail page.
                        if (currentPost.ad_info != null && "true".equals(currentPost.ad_info.is_ad) && !TextUtils.isEmpty(currentPost.ad_info.url)) {
                            H5AnalyzeUtils.gotoPage(mContext, currentPost.ad_info.url, "");
                            StatisticsUtil.sendThirdPartyMonitoring(mContext, currentPost.ad_info.inshowurl, currentPost.ad_info.tpshowurl);
                        } else {
                            WorldAdapter.launchPhotoDetailWithRecommend(mContext, currentPost.user_id, currentPost.photo_id, "photo", WorldAdapter.getSourceName(currentPost), false);
                        }
                    }
                });
                gridView.setOnDoubleClickListener(new MultipleView.OnDoubleClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDoubleClick() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1702, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1702, new Class[0], void.class);
                            return;
                        }
                        handleZan(currentPost);
                    }
                });
                // Taps on the row and on the description do the same thing: open the photo detail
                // page, and for a post with ad_info send show monitoring and log an ad click of
                // type 1.
                mItemView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1703, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1703, new Class[]{View.class}, void.class);
                            return;
                        }
                        WorldAdapter.launchPhotoDetailWithRecommend(mContext, item.user_id, item.photo_id, "photo", WorldAdapter.getSourceName(item), false);
                        if (item.ad_info != null) {
                            StatisticsUtil.sendThirdPartyMonitoring(mContext, item.ad_info.inshowurl, item.ad_info.tpshowurl);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("ad_id", item.ad_info.ad_id);
                            contentValues.put("type", 1);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_world_adfeedclick_30, contentValues);
                        }
                    }
                });
                descView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1704, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1704, new Class[]{View.class}, void.class);
                            return;
                        }
                        WorldAdapter.launchPhotoDetailWithRecommend(mContext, item.user_id, item.photo_id, "photo", WorldAdapter.getSourceName(item), false);
                        if (item.ad_info != null) {
                            StatisticsUtil.sendThirdPartyMonitoring(mContext, item.ad_info.inshowurl, item.ad_info.tpshowurl);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("ad_id", item.ad_info.ad_id);
                            contentValues.put("type", 1);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_world_adfeedclick_30, contentValues);
                        }
                    }
                });
            }
            bindDescription(descView, mLine, item);
            this.bindUpvote(item);

            currentPost = item;
        }

        @Override
        public void handleZan(BeanWorld.BeanWorldPost post) {
            if (PatchProxy.isSupport(new Object[]{post}, this, changeQuickRedirect, false, 1700, new Class[]{BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{post}, this, changeQuickRedirect, false, 1700, new Class[]{BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            // The grid's like animation plays only on a like, after the base method has already
            // flipped is_zan.
            super.handleZan(post);
            if (post.is_zan) {
                gridView.startZanAnim(true);
            }
        }
    }

    /**
     * Any post with ad_info is reported as "feed_ad" and every other post as "world"; detail
     * launches pass this as their source.
     */
    private static String getSourceName(BeanWorld.BeanWorldPost item) {
        String source = "world";
        if (item.ad_info != null) {
            source = "feed_ad";
        }
        return source;
    }

    /**
     * Shows the view only when the value is neither empty nor "0".
     */
    private static void setVisibleIfNotZero(TextView textView, String value) {
        if (PatchProxy.isSupport(new Object[]{textView, value}, null, changeQuickRedirect, true, 1647, new Class[]{TextView.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{textView, value}, null, changeQuickRedirect, true, 1647, new Class[]{TextView.class, String.class}, void.class);
            return;
        }
        if (TextUtils.isEmpty(value) || "0".equals(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Buffers exposed ids per item type and sends each type to the exposure endpoint in batches of
     * 5. Each post is marked isExposed, so a post object is recorded at most once however often it
     * is bound. Gif, dsp_video and rec_tag posts are marked but never buffered.
     */
    public class ExposeWebHandle {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int DEFAULT_UPLOAD_INTERVAL = 5;
        public List<String> mPhotoList = new ArrayList<>();
        public List<String> mStoryList = new ArrayList<>();
        public List<String> mLiveList = new ArrayList<>();
        public List<String> mNearbyList = new ArrayList<>();
        public List<String> mResourceList = new ArrayList<>();
        public List<String> mVideoList = new ArrayList<>();
        public List<String> mAdsList = new ArrayList<>();
        private Context context;

        public ExposeWebHandle(Context context) {
            this.context = context;
        }

        public void exposeItem(BeanWorld.BeanWorldPost item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1683, new Class[]{BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1683, new Class[]{BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            if (item.isExposed) {
                return;
            }
            if ("photo".equals(item.item_type)) {
                // Entry format is photo_id, "_", type_int. Example: "p1" and type_int 2 give
                // "p1_2". The fifth photo entry sends the batch and empties the buffer.
                mPhotoList.add(item.photo_id + "_" + item.type_int);
                if (mPhotoList.size() == 5) {
                    uploadExposeList("photo", mPhotoList);
                    mPhotoList.clear();
                }
            } else if ("story".equals(item.item_type)) {
                // Story entries also carry the author: story_id, "|", user_id, "_", type_int.
                mStoryList.add(item.story_id + "|" + item.user_id + "_" + item.type_int);
                if (mStoryList.size() == 5) {
                    uploadExposeList("story", mStoryList);
                    mStoryList.clear();
                }
            } else if ("live".equals(item.item_type)) {
                mLiveList.add(item.live_id + "_" + item.type_int);
                if (mLiveList.size() == 5) {
                    uploadExposeList("live", mLiveList);
                    mLiveList.clear();
                }
            } else if ("nearby".equals(item.item_type)) {
                // A nearby post becomes one entry listing all its photos, with the trailing comma
                // removed. Example: pids a and b with type_int 3 give "a_3,b_3". A post with no
                // photos adds nothing but is still marked exposed.
                if (item.photos != null) {
                    String nearby = "";
                    for (BeanWorld.WorldPhoto photo : item.photos) {
                        nearby += photo.pid + "_" + item.type_int + ",";
                    }
                    if (nearby.length() > 0) {
                        mNearbyList.add(nearby.substring(0, nearby.length() - 1));
                        if (mNearbyList.size() == 5) {
                            uploadExposeList("nearby", mNearbyList);
                            mNearbyList.clear();
                        }
                    }
                }
            } else if ("resource".equals(item.item_type)) {
                mResourceList.add(item.id + "_" + item.type_int);
                if (mResourceList.size() == 5) {
                    uploadExposeList("resource", mResourceList);
                    mResourceList.clear();
                }
            } else if ("video".equals(item.item_type)) {
                mVideoList.add(item.photo_id + "_" + item.type_int);
                if (mVideoList.size() == 5) {
                    uploadExposeList("video", mVideoList);
                    mVideoList.clear();
                }
            } else if ("ads".equals(item.item_type)) {
                mAdsList.add(item.id + "_" + item.type_int);
                if (mAdsList.size() == 5) {
                    uploadExposeList("ads", mAdsList);
                    mAdsList.clear();
                }
            }
            // Marked after buffering, including for types that matched no branch above.
            item.isExposed = true;
        }

        public void exposeEnd() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1684, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1684, new Class[0], void.class);
                return;
            }
            // Sends every partial batch. Empty buffers are skipped by uploadExposeList, so unused
            // types send nothing.
            uploadExposeList("photo", mPhotoList);
            mPhotoList.clear();
            uploadExposeList("story", mStoryList);
            mStoryList.clear();
            uploadExposeList("live", mLiveList);
            mLiveList.clear();
            uploadExposeList("nearby", mNearbyList);
            mNearbyList.clear();
            uploadExposeList("resource", mResourceList);
            mResourceList.clear();
            uploadExposeList("video", mVideoList);
            mVideoList.clear();
            uploadExposeList("ads", mAdsList);
            mAdsList.clear();
        }

        private void uploadExposeList(String itemType, List<String> idList) {
            if (PatchProxy.isSupport(new Object[]{itemType, idList}, this, changeQuickRedirect, false, 1685, new Class[]{String.class, List.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{itemType, idList}, this, changeQuickRedirect, false, 1685, new Class[]{String.class, List.class}, void.class);
                return;
            }
            // Entries are joined with commas and sent as item_type and ids to
            // /client/discover/exposure. Example: ["p1_2", "p2_2"] is sent as "p1_2,p2_2". The
            // response is not read here.
            if (!idList.isEmpty()) {
                StringBuilder ids = new StringBuilder();
                for (int i = 0, size = idList.size(); i < size; i++) {
                    String imageSize = idList.get(i);
                    if (i != 0) {
                        imageSize = "," + imageSize;
                    }
                    ids.append(imageSize);
                }
                HttpLauncher exposeLauncher = new HttpLauncher(context, 0,
                        Constants.Link.HOST, "/client/discover/exposure");
                exposeLauncher.putParam("item_type", itemType);
                exposeLauncher.putParam("ids", ids.toString());
                exposeLauncher.excute();
            }
        }
    }

    /**
     * Batches exposures of DEFAULT_UPLOAD_INTERVAL, which is 10, into statistics events. An id is
     * the post id, "_" and the data index. So the same post seen at two positions counts twice,
     * and only an immediate repeat of the last id in that type's buffer is skipped.
     */
    public class ExposeStatisticsHandle {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int DEFAULT_UPLOAD_INTERVAL = 10;
        public List<String> mPhotoList = new ArrayList<>();
        public List<String> mStoryList = new ArrayList<>();
        public List<String> mLiveList = new ArrayList<>();
        public List<String> mNearbyList = new ArrayList<>();
        public List<String> mResourceList = new ArrayList<>();
        public List<String> mVideoList = new ArrayList<>();
        public List<String> mAdsList = new ArrayList<>();
        public List<String> mGifList = new ArrayList<>();

        private Context context;

        public ExposeStatisticsHandle(Context context) {
            this.context = context;
        }

        private boolean isLastExposed(List<String> idList, String id) {
            if (PatchProxy.isSupport(new Object[]{idList, id}, this, changeQuickRedirect, false, 1679, new Class[]{List.class, String.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{idList, id}, this, changeQuickRedirect, false, 1679, new Class[]{List.class, String.class}, boolean.class);
            } else if (idList != null && !idList.isEmpty()) {
                // Compares only the newest entry. Example: p at index 4 bound twice in a row
                // records "p_4" once. p at 4, then q at 5, then p at 4 again records "p_4" twice.
                // An empty buffer never counts as a repeat.
                return TextUtils.equals(idList.get(idList.size() - 1), id);
            }
            return false;
        }

        public void exposeItem(BeanWorld.BeanWorldPost item, int index) {
            if (PatchProxy.isSupport(new Object[]{item, new Integer(index)}, this, changeQuickRedirect, false, 1680, new Class[]{BeanWorld.BeanWorldPost.class, Integer.TYPE}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{item, new Integer(index)}, this, changeQuickRedirect, false, 1680, new Class[]{BeanWorld.BeanWorldPost.class, Integer.TYPE}, void.class);
                return;
            }
            if ("photo".equals(item.item_type)) {
                String id = item.photo_id + "_" + index;
                if (!isLastExposed(mPhotoList, id)) {
                    mPhotoList.add(id);
                    if (mPhotoList.size() == DEFAULT_UPLOAD_INTERVAL) {
                        uploadExposeList("photo", mPhotoList);
                        mPhotoList.clear();
                    }
                }
            } else if ("story".equals(item.item_type)) {
                String id = item.story_id + "_" + index;
                if (!isLastExposed(mStoryList, id)) {
                    mStoryList.add(id);
                    if (mStoryList.size() == DEFAULT_UPLOAD_INTERVAL) {
                        uploadExposeList("story", mStoryList);
                        mStoryList.clear();
                    }
                }
            } else if ("live".equals(item.item_type)) {
                String id = item.live_id + "_" + index;
                if (!isLastExposed(mLiveList, id)) {
                    mLiveList.add(id);
                    if (mLiveList.size() == DEFAULT_UPLOAD_INTERVAL) {
                        uploadExposeList("live", mLiveList);
                        mLiveList.clear();
                    }
                }
            } else if ("resource".equals(item.item_type)) {
                String id = item.id + "_" + index;
                if (!isLastExposed(mResourceList, id)) {
                    mResourceList.add(id);
                    if (mResourceList.size() == DEFAULT_UPLOAD_INTERVAL) {
                        uploadExposeList("resource", mResourceList);
                        mResourceList.clear();
                    }
                }
            } else if ("ads".equals(item.item_type)) {
                // Ads are identified by ad_info.ad_id, so an ads post without ad_info records
                // nothing.
                if (item.ad_info != null) {
                    String id = item.ad_info.ad_id + "_" + index;
                    if (!isLastExposed(mAdsList, id)) {
                        mAdsList.add(id);
                        if (mAdsList.size() == DEFAULT_UPLOAD_INTERVAL) {
                            uploadExposeList("ads", mAdsList);
                            mAdsList.clear();
                        }
                    }
                }
            } else if ("video".equals(item.item_type)) {
                String id = item.photo_id + "_" + index;
                if (!isLastExposed(mVideoList, id)) {
                    mVideoList.add(id);
                    if (mVideoList.size() == DEFAULT_UPLOAD_INTERVAL) {
                        uploadExposeList("video", mVideoList);
                        mVideoList.clear();
                    }
                }
            } else if ("gif".equals(item.item_type)) {
                String id = item.photo_id + "_" + index;
                if (!isLastExposed(mGifList, id)) {
                    mGifList.add(id);
                    if (mGifList.size() == DEFAULT_UPLOAD_INTERVAL) {
                        uploadExposeList("gif", mGifList);
                        mGifList.clear();
                    }
                }
            }
        }

        public void exposeEnd() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1681, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1681, new Class[0], void.class);
                return;
            }
            uploadExposeList("photo", mPhotoList);
            mPhotoList.clear();
            uploadExposeList("story", mStoryList);
            mStoryList.clear();
            uploadExposeList("live", mLiveList);
            mLiveList.clear();
            uploadExposeList("nearby", mNearbyList);
            mNearbyList.clear();
            uploadExposeList("resource", mResourceList);
            mResourceList.clear();
            uploadExposeList("ads", mAdsList);
            mAdsList.clear();
            uploadExposeList("video", mVideoList);
            mVideoList.clear();
            uploadExposeList("gif", mGifList);
            mGifList.clear();
        }

        private void uploadExposeList(String itemType, List<String> idList) {
            if (PatchProxy.isSupport(new Object[]{itemType, idList}, this, changeQuickRedirect, false, 1682, new Class[]{String.class, List.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{itemType, idList}, this, changeQuickRedirect, false, 1682, new Class[]{String.class, List.class}, void.class);
                return;
            }
            // Entries are joined with commas, then each type goes to its own event and key; nearby
            // uses the photo_id key. Resource and ads events go through onEventNow, and the other
            // types through onEvent.
            if (!idList.isEmpty()) {
                StringBuilder ids = new StringBuilder();
                for (int i = 0, size = idList.size(); i < size; i++) {
                    String imageSize = idList.get(i);
                    if (i != 0) {
                        imageSize = "," + imageSize;
                    }
                    ids.append(imageSize);
                }
                ContentValues contentValues = new ContentValues();
                if (itemType == "photo") {
                    contentValues.put("photo_id", ids.toString());
                    StatisticsUtil.ALL.onEvent(R.string.um_wolrdfeed_photo_bg30, contentValues);
                } else if (itemType == "story") {
                    contentValues.put("story_id", ids.toString());
                    StatisticsUtil.ALL.onEvent(R.string.um_worldfeed_story_bg30, contentValues);
                } else if (itemType == "live") {
                    contentValues.put("live_id", ids.toString());
                    StatisticsUtil.ALL.onEvent(R.string.um_worldfeed_live_bg30, contentValues);
                } else if (itemType == "nearby") {
                    contentValues.put("photo_id", ids.toString());
                    StatisticsUtil.ALL.onEvent(R.string.um_inhigh_world_nearbyphoto_bg30, contentValues);
                } else if (itemType == "resource") {
                    contentValues.put("id", ids.toString());
                    StatisticsUtil.ALL.onEventNow(R.string.um_world_dsp_bg30, contentValues);
                } else if (itemType == "ads") {
                    contentValues.put("id", ids.toString());
                    StatisticsUtil.ALL.onEventNow(R.string.um_client_world_dspexposure_30, contentValues);
                } else if (itemType == "video") {
                    contentValues.put("video_id", ids.toString());
                    StatisticsUtil.ALL.onEvent(R.string.um_client_world_videoexposure_30, contentValues);
                } else if (itemType == "gif") {
                    contentValues.put("gif_id", ids.toString());
                    StatisticsUtil.ALL.onEvent(R.string.um_client_word_gif_expo, contentValues);
                }
            }
        }
    }

    /**
     * Binds resource and ad cards: name, description, picture and icon, plus either a like button
     * (ads, dsp_video) or a read count (resource). It is also the base of DspVideoViewHolder.
     */
    public static class ResourceViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView iconView;
        private ImageView imageView;
        private TextView nameView;
        private TextView descView;
        private TextView zanView;
        private View bottomContainer;

        public ResourceViewHolder(View itemView, Context context) {
            super(itemView, context);
            // Same id as the base class's like label. For ads, bindUpvote drives this view. For
            // resources it shows count followed by the read text.
            zanView = (TextView) itemView.findViewById(R.id.world_post_tv_zan);
            iconView = (ImageView) itemView.findViewById(R.id.world_post_icon);
            nameView = (TextView) itemView.findViewById(R.id.world_post_tv_name);
            imageView = (ImageView) itemView.findViewById(R.id.world_post_img);
            descView = (TextView) itemView.findViewById(R.id.world_post_tv_desc);
            bottomContainer = itemView.findViewById(R.id.bottom_container);

            TextView commentView = (TextView) itemView.findViewById(R.id.world_post_tv_comment);
            // The comment label and icon are hidden once at construction. The base onBind also
            // hides the comment icon for every type except photo, story, video and gif.
            commentView.setVisibility(View.GONE);
            ImageView commentIcon = (ImageView) itemView.findViewById(R.id.world_post_iv_comment);
            commentIcon.setVisibility(View.GONE);
        }

        @Override
        public void onBind(int position, final BeanWorld.BeanWorldPost item) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1713, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1713, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            // Checked before super, so a null post leaves the card as it was.
            if (item == null) {
                return;
            }
            super.onBind(position, item);

            //底部文字内容
            nameView.setText(item.name);
            if (TextUtils.isEmpty(item.desc)) {
                descView.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
            } else {
                descView.setText(item.desc);
                descView.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
            }

            if (imageView != null) {
                // pic may be replaced by an ad refresh right after this bind, and the new picture
                // then loads on the next bind.
                GlideApp.with(mContext).load(item.pic)
                        .centerCrop()
                        .into(imageView);
            }

            if ("ads".equals(item.item_type) || "dsp_video".equals(item.item_type)) {
                bindUpvote(item);
                mIvWorldPostZan.setVisibility(View.VISIBLE);
            } else {
                mIvWorldPostZan.setVisibility(View.GONE);
                zanView.setText(item.count + mContext.getString(R.string.square_read));
            }

            GlideApp.with(mContext).asBitmap().load(item.icon)
                    .centerCrop().into(iconView);

            mItemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1714, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1714, new Class[]{View.class}, void.class);
                        return;
                    }
                    // Nothing happens without a url. Ads log their ad_id; resources log their own
                    // id, but only when they carry ad_info. Any ad_info then triggers click
                    // monitoring, and the url is opened through ProtocolManager.
                    if (!TextUtils.isEmpty(item.url)) {
                        ContentValues cv = new ContentValues();
                        if ("ads".equals(item.item_type)) { // dsp
                            if (item.ad_info != null) {
                                cv.put("id", item.ad_info.ad_id);
                                StatisticsUtil.ALL.onEventNow(R.string.um_client_world_dspclick_30, cv);
                            }
                        } else if ("resource".equals(item.item_type)) {
                            if (item.ad_info != null) {
                                cv.put("id", item.id);
                                StatisticsUtil.ALL.onEventNow(R.string.um_inhigh_world_dsp_click30, cv);
                            }
                        }
                        if (item.ad_info != null) {
                            StatisticsUtil.sendThirdPartyMonitoring(mContext, item.ad_info.inclickurl, item.ad_info.tpclickurl);
                        }
                        ProtocolManager.execProtocol(mContext, item.url, "");
                    }
                }
            });
        }
    }

    /**
     * Unlike the other base-class holders, onBind does not call BaseViewHolder.onBind. Time,
     * location, topic, ad mark and the footer icons keep whatever state their views already have.
     */
    public static class NearbyViewHolder extends BaseViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private ThreeView gridView;
        private TextView descView;
        private TextView fireView;
        private BeanWorld.BeanWorldPost post;

        public NearbyViewHolder(View itemView, Context context) {
            super(itemView, context);
            gridView = (ThreeView) itemView.findViewById(R.id.in_grid_view);
            descView = (TextView) itemView.findViewById(R.id.world_post_tv_desc);
            fireView = (TextView) itemView.findViewById(R.id.world_post_tv_fire);
        }

        @Override
        public void onBind(int position, final BeanWorld.BeanWorldPost item) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1696, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1696, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            // Kept for the grid listener, which reads it when tapped. The row listener captures
            // item instead.
            this.post = item;
            if (!TextUtils.isEmpty(item.total_count)) {
            }
            gridView.setDrawingCacheEnabled(false);
            if (item != null) {
                gridView.setDatas(item.photos);
                gridView.setOnClickItemListener(new MultipleView.OnClickItemListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(int index) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1697, new Class[]{Integer.TYPE}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1697, new Class[]{Integer.TYPE}, void.class);
                            return;
                        }
                        LauncherFacade.SQUARE.launchLocationDetail(mContext, post.keyword, post.location, "nearby");
                    }
                });
                mItemView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1698, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1698, new Class[]{View.class}, void.class);
                            return;
                        }
                        StatisticsUtil.ALL.onEvent(R.string.um_inhigh_world_nearbymore_click30);
                        LauncherFacade.SQUARE.launchLocationDetail(mContext, item.keyword, item.location, "nearby");
                    }
                });
            }

            // The description is a fixed string. The count view shows total_count followed by the
            // square_pic_count text.
            descView.setText(R.string.square_for_more_nearby_photos);
            fireView.setText(item.total_count + mContext.getString(R.string.square_pic_count));
        }
    }

    public static class VideoViewHolder extends BaseViewHolder implements VideoIdentifyInterface {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView descView;
        private InVideoDisplayer videoDisplayer;
        private InZanAnimatorView zanAnimatorView;
        private AspectRatioViewGroup aspectRatioView;

        public VideoViewHolder(View itemView, Context context) {
            super(itemView, context);
            videoDisplayer = (InVideoDisplayer) itemView.findViewById(R.id.ivd_world_video);
            zanAnimatorView = (InZanAnimatorView) itemView.findViewById(R.id.id_in_zan_animatorview);
            aspectRatioView = (AspectRatioViewGroup) itemView.findViewById(R.id.asr_view);
            descView = (TextView) itemView.findViewById(R.id.world_post_tv_desc);
        }


        @Override
        public void onBind(int position, final BeanWorld.BeanWorldPost item) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1720, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1720, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            super.onBind(position, item);
            bindVideo(aspectRatioView, videoDisplayer, item);

            // reLayout runs 200 ms after the bind so the aspect-ratio container has been measured
            // with its new ratio. Before a layout pass, the measured size can be zero or left over
            // from the previous post.
            zanAnimatorView.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1722, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1722, new Class[0], void.class);
                        return;
                    }
                    zanAnimatorView.reLayout(aspectRatioView.getMeasuredWidth(), aspectRatioView.getMeasuredHeight());
                }
            }, 200L);
            bindDescription(descView, mLine, item);

            bindUpvote(item);

            // Single tap logs a video click, opens the photo detail page and sends show monitoring
            // for ad posts. Double tap likes, which plays the like animation through the handleZan
            // override.
            new DoubleClickDetector(mItemView, new DoubleClickDetector.OnCustomClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSingleClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1724, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1724, new Class[0], void.class);
                        return;
                    }
                    StatisticsUtil.ALL.onEvent(R.string.um_client_world_videoclick_30);
                    WorldAdapter.launchPhotoDetailWithRecommend(mContext, item.user_id, item.photo_id, "video", getSourceName(item), false);
                    if (item.ad_info != null) {
                        StatisticsUtil.sendThirdPartyMonitoring(mContext, item.ad_info.inshowurl, item.ad_info.tpshowurl);
                    }
                }

                @Override
                public void onDoubleClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1723, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1723, new Class[0], void.class);
                        return;
                    }
                    handleZan(item);
                }
            });
            descView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1725, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1725, new Class[]{View.class}, void.class);
                        return;
                    }
                    StatisticsUtil.ALL.onEvent(R.string.um_client_world_videoclick_30);
                    WorldAdapter.launchPhotoDetailWithRecommend(mContext, item.user_id, item.photo_id, "video", getSourceName(item), false);

                    if (item.ad_info != null) {
                        StatisticsUtil.sendThirdPartyMonitoring(mContext, item.ad_info.inshowurl, item.ad_info.tpshowurl);
                    }
                }
            });
        }

        @Override
        public void handleZan(BeanWorld.BeanWorldPost post) {
            if (PatchProxy.isSupport(new Object[]{post}, this, changeQuickRedirect, false, 1721, new Class[]{BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{post}, this, changeQuickRedirect, false, 1721, new Class[]{BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            super.handleZan(post);
            // The animation plays only on a like; the base method has already flipped is_zan by
            // this point.
            if (post.is_zan) {
                zanAnimatorView.showZanAnimator();
            }
        }

        @Override
        public InVideoDisplayer getDisplayer() {
            return videoDisplayer;
        }

        @Override
        public boolean isVideo() {
            return true;
        }
    }

    /**
     * Binds the ad card through ResourceViewHolder, then adds the video. Its item_type is not
     * "video", so a single tap handled by bindVideo's detector opens the player directly rather
     * than the photo detail page.
     */
    public static class DspVideoViewHolder extends ResourceViewHolder implements VideoIdentifyInterface {
        public static ChangeQuickRedirect changeQuickRedirect;
        InZanAnimatorView zanAnimatorView;
        AspectRatioViewGroup aspectRatioView;
        InVideoDisplayer videoDisplayer;

        public DspVideoViewHolder(View itemView, Context context) {
            super(itemView, context);
            videoDisplayer = (InVideoDisplayer) itemView.findViewById(R.id.ivd_world_video);
            zanAnimatorView = (InZanAnimatorView) itemView.findViewById(R.id.id_in_zan_animatorview);
            aspectRatioView = (AspectRatioViewGroup) itemView.findViewById(R.id.asr_view);
        }

        @Override
        public void onBind(int position, BeanWorld.BeanWorldPost item) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1678, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1678, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            super.onBind(position, item);
            bindVideo(aspectRatioView, videoDisplayer, item);
        }


        @Override
        public InVideoDisplayer getDisplayer() {
            return videoDisplayer;
        }

        @Override
        public boolean isVideo() {
            return true;
        }
    }

    public static class StoryViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView descView;
        private ImageView coverView;
        private TextView topicView;
        private TextView timeView;
        private InZanAnimatorView zanAnimatorView;

        public StoryViewHolder(View itemView, Context context) {
            super(itemView, context);
            descView = (TextView) itemView.findViewById(R.id.world_post_tv_desc);
            coverView = (ImageView) itemView.findViewById(R.id.world_post_story_iv_cover);
            topicView = (TextView) itemView.findViewById(R.id.world_post_story_tv_topic);
            timeView = (TextView) itemView.findViewById(R.id.world_post_story_tv_time);
            zanAnimatorView = (InZanAnimatorView) itemView.findViewById(R.id.id_in_zan_animatorview);
        }

        @Override
        public void onBind(int position, final BeanWorld.BeanWorldPost item) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1715, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1715, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            super.onBind(position, item);

            bindUpvote(item);
            bindDescription(descView, mLine, item);
            GlideApp.with(mContext).asBitmap().load(item.url).centerCrop().into(coverView);
            // The cover is tinted with a translucent grey color filter after loading starts.
            coverView.setColorFilter(Color.parseColor("#66989898"));

            zanAnimatorView.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1717, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1717, new Class[0], void.class);
                        return;
                    }
                    zanAnimatorView.reLayout(coverView.getMeasuredWidth(), coverView.getMeasuredHeight());
                }
            }, 200L);

            // The title is limited with 25 through setTextViewLengthLimit.
            EditTextUtil.setTextViewLengthLimit(topicView, item.title,
                    25, true);
            timeView.setText(item.time);

            new DoubleClickDetector(mItemView, new DoubleClickDetector.OnCustomClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSingleClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1719, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1719, new Class[0], void.class);
                        return;
                    }
                    // Single tap opens the story with the source "discover" and logs an ad click
                    // of type 2 when ad_info exists. Double tap likes, with the animation from the
                    // handleZan override.
                    WorldAdapter.launchStoryDetail(mContext, item.user_id, item.story_id, "discover", false);
                    if (item.ad_info != null) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("ad_id", item.ad_info.ad_id);
                        contentValues.put("type", 2);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_world_adfeedclick_30, contentValues);
                    }
                }

                @Override
                public void onDoubleClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1718, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1718, new Class[0], void.class);
                        return;
                    }
                    handleZan(item);
                }
            });
        }

        @Override
        public void handleZan(BeanWorld.BeanWorldPost post) {
            if (PatchProxy.isSupport(new Object[]{post}, this, changeQuickRedirect, false, 1716, new Class[]{BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{post}, this, changeQuickRedirect, false, 1716, new Class[]{BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            super.handleZan(post);
            if (post.is_zan) {
                zanAnimatorView.showZanAnimator();
            }
        }
    }

    public static class GifViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView descView;
        private ImageView coverView;
        private InZanAnimatorView zanAnimatorView;

        public GifViewHolder(View itemView, Context context) {
            super(itemView, context);
            coverView = (ImageView) itemView.findViewById(R.id.world_post_gif_iv_cover);
            zanAnimatorView = (InZanAnimatorView) itemView.findViewById(R.id.id_in_zan_animatorview);
            descView = (TextView) itemView.findViewById(R.id.world_post_tv_desc);
        }

        @Override
        public void onBind(int position, final BeanWorld.BeanWorldPost item) {

            if (PatchProxy.isSupport(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1686, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1686, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }

            super.onBind(position, item);

            bindUpvote(item);
            bindDescription(descView, mLine, item);
            // The cover comes from video.cover_url, and a gif post without video loads no cover.
            if (item.video != null) {
                GlideApp.with(mContext).asBitmap().load(item.video.cover_url).centerCrop().into(coverView);
            }
            zanAnimatorView.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1688, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1688, new Class[0], void.class);
                        return;
                    }
                    zanAnimatorView.reLayout(coverView.getMeasuredWidth(), coverView.getMeasuredHeight());
                }
            }, 200L);


            // Taps on the cover behave differently from taps on the rest of the row. A single tap
            // on the cover opens the gif preview with gif_url, and a double tap likes. A tap
            // elsewhere on the row opens the photo detail page as a gif.
            new DoubleClickDetector(coverView, new DoubleClickDetector.OnCustomClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSingleClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1690, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1690, new Class[0], void.class);
                        return;
                    }
                    if (item.video != null) {
                        LauncherFacade.PHOTO.launchGifPreview(mContext, item.video.gif_url, item.video.cover_url);
                    }
                }

                @Override
                public void onDoubleClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1689, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1689, new Class[0], void.class);
                        return;
                    }
                    handleZan(item);
                }
            });

            mItemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1691, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1691, new Class[]{View.class}, void.class);
                        return;
                    }
                    WorldAdapter.launchPhotoDetailWithRecommend(mContext, item.user_id, item.photo_id, "gif", getSourceName(item), false);
                }
            });
        }

        @Override
        public void handleZan(BeanWorld.BeanWorldPost post) {
            if (PatchProxy.isSupport(new Object[]{post}, this, changeQuickRedirect, false, 1687, new Class[]{BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{post}, this, changeQuickRedirect, false, 1687, new Class[]{BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            super.handleZan(post);
            if (post.is_zan) {
                zanAnimatorView.showZanAnimator();
            }
        }
    }

    public static class LiveViewHolder extends BaseViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private HeadView headView;
        private TextView userNameView;
        private TextView liveNameView;
        private TextView zanView;
        private TextView commentView;
        private View userContainer;
        private ImageView coverImage;
        private ImageView statusIndicator;
        private Drawable background;

        public LiveViewHolder(View itemView, Context context, Drawable background) {
            super(itemView, context);
            headView = (HeadView) itemView.findViewById(R.id.world_post_headview);
            userNameView = (TextView) itemView.findViewById(R.id.world_post_tv_user);
            liveNameView = (TextView) itemView.findViewById(R.id.world_post_tv_live_name);
            zanView = (TextView) itemView.findViewById(R.id.world_post_tv_zan);
            commentView = (TextView) itemView.findViewById(R.id.world_post_tv_comment);
            userContainer = itemView.findViewById(R.id.live_user_container);
            coverImage = (ImageView) itemView.findViewById(R.id.display_image);
            statusIndicator = (ImageView) itemView.findViewById(R.id.live_status_indicate);
            this.background = background;
        }

        @Override
        public void onBind(int position, final BeanWorld.BeanWorldPost item) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1693, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1693, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            super.onBind(position, item);
            if (item == null) {
                return;
            }
            // Each count's visibility is decided before its text is set, and the text is set even
            // when the count is hidden. Example: view_count "120" shows "120" followed by the
            // square_text_seen text, while "0" or empty hides the view.
            setVisibleIfNotZero(zanView, item.view_count);
            zanView.setText(item.view_count + mContext.getString(R.string.square_text_seen));
            setVisibleIfNotZero(commentView, item.hot_score);
            commentView.setText(item.hot_score + mContext.getString(R.string.square_hot));

            // The user block shows only when a user is present. The name goes through AliasUtil,
            // which is why alias changes rebind the list. The shared scrim is applied only when
            // the adapter passed one in.
            if (item.user != null) {
                userContainer.setVisibility(View.VISIBLE);
                headView.setHeadIcon(item.user.avatar);
                HeadViewUtil.handleVip(headView, item.user.in_verified, item.user.is_talent);
                String name = AliasUtil.getAliasName(item.user.id, item.user.name);
                userNameView.setText(name);
                if (background != null) {
                    userContainer.setBackgroundDrawable(background);
                }
            } else {
                userContainer.setVisibility(View.GONE);
            }
            EditTextUtil.setTextViewLengthLimit(liveNameView, item.desc, 14, true);

            GlideApp.with(mContext).asBitmap().load(item.url).centerCrop().into(coverImage);
            if (statusIndicator != null) {
                // The indicator's drawable must be an AnimationDrawable, or the cast throws. It is
                // stopped and started again so each bind plays from the first frame.
                AnimationDrawable anim = (AnimationDrawable) statusIndicator.getDrawable();
                if (anim != null) {
                    if (anim.isRunning()) {
                        anim.stop();
                    }
                    anim.start();
                }
            }

            mItemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1695, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1695, new Class[]{View.class}, void.class);
                        return;
                    }
                    // The row opens the live only when live_url is non-empty. It logs live_id, and
                    // for a post with ad_info also logs an ad click of type 3.
                    if (!TextUtils.isEmpty(item.live_url)) {
                        ContentValues cv = new ContentValues();
                        cv.put("live_id", item.live_id);
                        StatisticsUtil.ALL.onEvent(R.string.um_worldfeed_live_detail30, cv);
                        ProtocolManager.execProtocol(mContext, item.live_url, "");

                        if (item.ad_info != null) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("ad_id", item.ad_info.ad_id);
                            contentValues.put("type", 3);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_world_adfeedclick_30, contentValues);
                        }
                    }
                }
            });

        }

        public void recycledResource() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1694, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1694, new Class[0], void.class);
                return;
            }
            AnimationDrawable anim = (AnimationDrawable) statusIndicator.getBackground();
            if (anim != null && anim.isRunning()) {
                ((AnimationDrawable) statusIndicator.getBackground()).stop();
            }
        }
    }

    /**
     * Splits a fixed horizontal spacing across spanCount columns, and gives every item except
     * adapter position 0 the same top spacing.
     */
    static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int spacing;
        private int topSpacing;
        private int spanCount;

        public GridSpaceItemDecoration(int spacing, int topSpacing, int spanCount) {
            this.spacing = spacing;
            this.topSpacing = topSpacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1692, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1692, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, void.class);
                return;
            }
            final int index = parent.getChildAdapterPosition(view);
            if (index != 0 && index != parent.getChildCount()) {
                // Position 0 is skipped and the rest are shifted down by one, so position 1 is
                // column 0. Example: spacing 30 and spanCount 3. Column 0 gets left 0 and right
                // 20, column 1 gets left 10 and right 10, and column 2 gets left 20 and right 0.
                // Adjacent columns always add up to 30 between them.
                final int real = index - 1;
                final int column = real % spanCount;
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                outRect.top = topSpacing;
            }
        }
    }

    public static class RecTagViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        TextView moreButton;
        RecyclerView recyclerView;
        WorldRecTagAdapter tagAdapter;
        LinearLayout clickContainer;
        ImageView changeIcon;
        /**
         * Paging cursor for the next rec-tag request. It starts empty and takes the cursor from
         * each successful response.
         */
        private String cursor = "";
        StaggeredGridLayoutManager layoutManager;
        private ObjectAnimator refreshAnimator;

        public RecTagViewHolder(View itemView, Context context) {
            super(itemView, context);
            moreButton = (TextView) itemView.findViewById(R.id.btn_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler);
            clickContainer = (LinearLayout) itemView.findViewById(R.id.ll_world_tag_click);
            changeIcon = (ImageView) itemView.findViewById(R.id.iv_world_tag_change);

            // The tags are laid out in two vertical staggered columns, and the tag adapter reports
            // exposure through the static exposeStatistics.
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            tagAdapter = new WorldRecTagAdapter(mContext);
            tagAdapter.setExposeStatistics(exposeStatistics);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(tagAdapter);
            // -1 marks a holder with no banner list bound yet, for the hashCode comparison in
            // onBind.
            itemView.setTag(-1);

            clickContainer.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1709, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1709, new Class[]{View.class}, void.class);
                        return;
                    }
                    StatisticsUtil.ALL.onEvent(R.string.um_client_world_topic_change_click);
                    // Tapping "change" spins the icon and requests the next page of tags.
                    startRefreshAnimation();
                    loadRecTags();
                }
            });
            moreButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1710, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1710, new Class[]{View.class}, void.class);
                        return;
                    }
                    LauncherFacade.TAG.launchMyTopic(mContext, "all");
                    StatisticsUtil.ALL.onEvent(R.string.um_client_world_enter_moretopic_click);
                }
            });
        }

        private void startRefreshAnimation() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1705, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1705, new Class[0], void.class);
                return;
            }
            // Rotates the icon one full turn every 2000 ms and repeats until stopRefreshAnimation
            // cancels it, on either success or failure.
            refreshAnimator = ObjectAnimator.ofFloat(changeIcon, "rotation", 0f, 360f);
            refreshAnimator.setInterpolator(new LinearInterpolator());
            refreshAnimator.setDuration(2000);
            refreshAnimator.setRepeatMode(ObjectAnimator.RESTART);
            refreshAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            refreshAnimator.start();
        }

        private void stopRefreshAnimation() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1706, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1706, new Class[0], void.class);
                return;
            }
            if (refreshAnimator != null) {
                refreshAnimator.cancel();
            }
        }

        private void loadRecTags() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1707, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1707, new Class[0], void.class);
                return;
            }
            // Requests client/world/rectag with the stored cursor, and the response is parsed as
            // BeanRecTag.
            HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/world/rectag");
            launcher.putParam("cursor", cursor);
            launcher.excute(BeanRecTag.class);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1711, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1711, new Class[]{Object.class}, void.class);
                        return;
                    }
                    stopRefreshAnimation();
                    BeanRecTag rectags = (BeanRecTag) result;
                    // On a successful response with data, the cursor always advances. The tag list
                    // is replaced only when the new page is non-empty, so an empty page keeps the
                    // current tags.
                    if (rectags.succ && rectags.data != null) {
                        cursor = rectags.data.cursor;
                        if (rectags.data.list != null && !rectags.data.list.isEmpty()) {
                            tagAdapter.resetDatas(rectags.data.list);
                        }
                    }
                }

                @Override
                public void doFailure(int errorCode, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 1712, new Class[]{Integer.TYPE, String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 1712, new Class[]{Integer.TYPE, String.class}, void.class);
                        return;
                    }
                    stopRefreshAnimation();
                }
            });

        }

        @Override
        public void onBind(int position, BeanWorld.BeanWorldPost item) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1708, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1708, new Class[]{Integer.TYPE, BeanWorld.BeanWorldPost.class}, void.class);
                return;
            }
            // The banner list's hashCode is stored in the item view's tag, and the tag adapter is
            // reset only when that code changes. Rebinding the same banners therefore keeps a page
            // loaded through "change". An empty or null list hides the row, and super.onBind is
            // not called.
            if (item.banners != null && !item.banners.isEmpty()) {
                itemView.setVisibility(View.VISIBLE);
                int code = item.banners.hashCode();
                int holderCode = (int) itemView.getTag();
                if (code != holderCode) {
                    itemView.setTag(code);
                    tagAdapter.resetDatas(item.banners);
                }
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }
}
