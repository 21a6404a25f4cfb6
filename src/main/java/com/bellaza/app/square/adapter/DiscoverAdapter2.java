/*
 * Drives a RecyclerView feed of sky posts that has an optional header and footer around a backing
 * list holding three kinds of item: ordinary feed posts, the user's own just-published posts, and
 * an empty-list placeholder. getBasicItemType maps these to view types 10, 11 and 12, and the bind
 * methods fill text spans, a photo grid and vote controls, and wire buttons to HTTP calls for
 * like, unlike, checkfly, fly and edit. Own-post rows run a looping avatar bubble animation whose
 * steps are messages on bubbleHandler keyed by item position, so every change that shifts
 * positions must clear that state first. While attached, the adapter listens on EventBus for
 * comment, vote and delete events, and it batches bound post ids into a statistics event.
 */
package com.bellaza.app.square.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellaza.app.square.R;
import com.bellaza.app.square.activity.SquarePublishActivity;
import com.bellaza.app.square.bean.BeanDiscoverEmpty;
import com.bellaza.app.square.bean.BeanGetPlane;
import com.bellaza.app.square.bean.BeanSkyFly;
import com.bellaza.app.square.dialog.EditPostView;
import com.bellaza.app.square.widget.danmaku.DanmakuContainer2;
import com.bellaza.app.square.widget.danmaku.DanmakuModel;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.BeanFlyCoin;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.bean.square.BeanAbstractPost;
import com.bellaza.infashion.lib.bean.square.BeanPostList;
import com.bellaza.infashion.lib.bean.square.BeanPostPublish;
import com.bellaza.infashion.lib.busevent.SkyCommentEvent;
import com.bellaza.infashion.lib.busevent.SkyZanEvent;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.dialog.PushSkyView;
import com.bellaza.infashion.lib.event.SkyPostDeleteEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.SpannableTouchTextView;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.UserUtil;
import com.bellaza.infashion.lib.widget.InGridImageView.InGridImageView;
import com.bellaza.infashion.lib.widget.InGridImageView.InGridImageViewAdapter;
import com.bellaza.infashion.lib.widget.PeelVoteLayout;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.delegate.indialog.RefreshDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 云端的Adapter
 */
public class DiscoverAdapter2 extends RecyclerViewAdapterWithHeaderFooter {

    /**
     * Header holder from the most recent header bind, null until then. hideClipSpace, setLocation,
     * handleData, onPause and onResume all do nothing to the header until it has been bound.
     */
    private HeadViewHolder headHolder;
    /**
     * Footer holder from the most recent footer bind. showLoadMore and showNoMore change its rows
     * only once it exists; before that they only raise footerEnabled, and binding the footer does
     * not apply any row visibility.
     */
    private FooterViewHolder footerHolder;
    /**
     * Screen density scale. It turns the 16 used for post text into pixels; at a density of 3.0
     * the AbsoluteSizeSpan gets 48 px.
     */
    private float density;
    /**
     * Returned by useHeader. When true it adds one to adapter positions, which the delete handler
     * accounts for when it notifies a removal.
     */
    private boolean headerEnabled = true;
    /**
     * Controls whether the header's publish button is shown and which of the two empty-tip strings
     * the placeholder row displays.
     */
    private boolean sendPostEnabled = true;
    /**
     * Ids of feed posts bound since the last flush. Every bind appends, so a post that is rebound
     * after scrolling or a notify is added again. buryPush joins and clears them.
     */
    private List<String> pendingPostIds = new ArrayList<>();
    /**
     * Stays false until showLoadMore, showNoMore or showFooter turns it on. The delete handler
     * turns it off again when the list becomes empty.
     */
    private boolean footerEnabled = false;
    /**
     * Own-post rows whose bubble loop is running, keyed by their index in items (the header is not
     * counted). These keys are only valid while no item is inserted or removed before them.
     */
    private Map<Integer, PublishViewHolder> bubbleHolders = new HashMap<>();
    /**
     * Positions whose loop has played its last avatar. The animation end callback adds an entry,
     * and the next handler message for that position removes it from both maps.
     */
    private Map<Integer, PublishViewHolder> finishedBubbleHolders = new HashMap<>();
    /**
     * Handler bound to the looper of the thread that constructs the adapter. A message's what is
     * the item position whose bubble should take its next step, and sending it with a delay is how
     * the pause between steps is made.
     */
    private Handler bubbleHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only the entry whose key equals this position is acted on. Every other running loop
            // waits for its own message.
            int pos = msg.what;
            // The keys are copied because startBubbleLoop can remove entries from bubbleHolders
            // while this loop is iterating.
            Set<Integer> ids = new HashSet<>(bubbleHolders.keySet());
            // Positions are collected here and removed only after the iteration, so neither map is
            // changed mid-loop.
            Set<Integer> finishIds = new HashSet<>();
            for (int id : ids) {
                // The instanceof check skips a position that now holds some other kind of item.
                if (id == pos && items.get(id) instanceof BeanPostPublish.BeanPostInfo) {
                    BeanPostPublish.BeanPostInfo info = (BeanPostPublish.BeanPostInfo) items.get(id);
                    // A finished loop is only cleaned up here. An unfinished one plays its next
                    // avatar on the same holder it was started with.
                    if (finishedBubbleHolders.containsKey(id)) {
                        info.bubbleFinished = true;
                        finishIds.add(id);
                        // Drops any further queued step for this position, so the loop cannot
                        // restart after cleanup.
                        bubbleHandler.removeMessages(id, null);
                        continue;
                    } else {
                        startBubbleLoop(id, bubbleHolders.get(id), info);
                    }
                }
            }
        for (Integer id : finishIds) {
            bubbleHolders.remove(id);
            finishedBubbleHolders.remove(id);
        }
            // Returning true tells the Handler that the message was consumed.
            return true;
        }
    });

    /**
     * A single progress dialog shared by the push, fly and edit flows. Each flow shows it with its
     * own text and dismisses it on every success or failure path. Touches outside it do not cancel
     * it.
     */
    RefreshDialog refreshDialog;

    /**
     * Backing list. The basic position passed to the bind and type methods indexes straight into
     * it, and the header offset is not included.
     */
    private List<BeanAbstractPost> items = new ArrayList<>();

    public DiscoverAdapter2(Activity activity) {
        super(activity);
        // Density is read once here, because every bind of a post with text uses it.
        density = activity.getResources().getDisplayMetrics().density;
        refreshDialog = new RefreshDialog(activity);
        refreshDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * With refresh set, the list is replaced and all bubble state and queued steps are discarded,
     * since the old positions would point at new items. Without refresh the data is appended,
     * existing indices stay valid, and running bubble loops are left alone.
     */
    public void addItems(List<BeanPostList.BeanListData> data, boolean refresh) {
        if (refresh) {
            bubbleHolders.clear();
            finishedBubbleHolders.clear();
            bubbleHandler.removeCallbacksAndMessages(null);
            items.clear();
        }
        // Every appended entry is a feed post, so each one is bound as view type 10.
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Puts a post at the top and turns the header on. Because every existing index shifts by one,
     * position-keyed bubble state and queued steps are cleared before the list is changed.
     */
    public void addPost(BeanAbstractPost post) {
        showHeader(true);
        bubbleHolders.clear();
        finishedBubbleHolders.clear();
        bubbleHandler.removeCallbacksAndMessages(null);
        // Only the first placeholder item found is removed. With no placeholder, emptyIndex stays
        // -1 and nothing is removed.
        int emptyIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof BeanDiscoverEmpty) {
                emptyIndex = i;
                break;
            }
        }
        if (emptyIndex != -1) {
            items.remove(emptyIndex);
        }
        // Index 0 puts the new post first, directly under the header when the header is enabled.
        items.add(0, post);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list with the single placeholder item and refreshes every row.
     */
    public void addEmpty(BeanDiscoverEmpty post) {
        items.clear();
        items.add(post);
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag and does not notify. The change shows up on the next notify, which
     * addPost performs right after calling this.
     */
    public void showHeader(boolean show) {
        headerEnabled = show;
    }

    /**
     * Only stores the flag. The header button and the empty tip read it the next time they are
     * bound.
     */
    public void setShowSendPost(boolean show) {
        sendPostEnabled = show;
    }

    /**
     * Hides the header spacer when the header is already bound. Otherwise the call has no effect.
     */
    public void hideClipSpace() {
        if (headHolder != null && headHolder.mSpace != null) {
            headHolder.mSpace.setVisibility(View.GONE);
        }
    }

    /**
     * The last non-empty location that was set. It is sent as from_sky on vote calls, passed to
     * the detail screens and the publish screen, and it gates the header's plane click.
     */
    String location;

    /**
     * An empty argument does not overwrite the stored location. The header text is still set from
     * the argument itself, through EditTextUtil with a limit of 14.
     */
    public void setLocation(String location) {
        if (!TextUtils.isEmpty(location)) {
            this.location = location;
        }
        if (headHolder != null) {
            EditTextUtil.setTextViewLengthLimit(headHolder.mTvLocation, location, 14, true);
        }
    }

    @Override
    public boolean useHeader() {
        return headerEnabled;
    }

    @Override
    public boolean useFooter() {
        return footerEnabled;
    }

    /**
     * Forwards the pause to the header's danmaku container when the header is bound. onResume
     * mirrors it.
     */
    public void onPause() {
        if (headHolder != null && headHolder.mContainer != null) {
            headHolder.mContainer.pause();
        }
    }

    public void onResume() {
        if (headHolder != null && headHolder.mContainer != null) {
            headHolder.mContainer.resume();
        }
    }

    /**
     * Turns the footer on and shows the loading row while hiding the text row. showNoMore does the
     * reverse.
     */
    public void showLoadMore() {
        footerEnabled = true;
        if (footerHolder != null) {
            footerHolder.mLlLayout.setVisibility(View.VISIBLE);
            footerHolder.mTvLayout.setVisibility(View.GONE);
        }
    }

    public void showNoMore() {
        footerEnabled = true;
        if (footerHolder != null) {
            footerHolder.mLlLayout.setVisibility(View.GONE);
            footerHolder.mTvLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the flag and does not notify.
     */
    public void showFooter(boolean show) {
        footerEnabled = show;
    }


    /**
     * Sets the header background and the empty notice from two flags. Whenever addPostDone is true
     * the background shows and the notice hides, whatever hasEmpty is. With addPostDone false, the
     * notice shows only when hasEmpty is true, and both hide when it is false. For example,
     * (false, true) gives background GONE and notice VISIBLE. The fly success paths call this with
     * (true, true).
     */
    public void handleData(boolean addPostDone, boolean hasEmpty) {
        if (headHolder != null) {
            if (addPostDone && hasEmpty) {
                headHolder.mIvBg.setVisibility(View.VISIBLE);
                headHolder.mLlEmpty.setVisibility(View.GONE);
            } else if (!addPostDone && !hasEmpty) {
                headHolder.mIvBg.setVisibility(View.GONE);
                headHolder.mLlEmpty.setVisibility(View.GONE);
            } else if (addPostDone) {
                headHolder.mIvBg.setVisibility(View.VISIBLE);
                headHolder.mLlEmpty.setVisibility(View.GONE);
            } else {
                headHolder.mIvBg.setVisibility(View.GONE);
                headHolder.mLlEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When an own-post row is recycled, the loop for the position it last showed is stopped. The
     * item is marked finished, both maps lose the entry and the queued step is removed, so no
     * animation keeps running on a detached view.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof PublishViewHolder) {
            // A holder that was never bound still has position -1. That key is never in
            // bubbleHolders, so nothing happens for it.
            int pos = ((PublishViewHolder)holder).position;
            if (bubbleHolders.containsKey(pos) && items.get(pos) instanceof BeanPostPublish.BeanPostInfo) {
                BeanPostPublish.BeanPostInfo info = (BeanPostPublish.BeanPostInfo) items.get(pos);
                info.bubbleFinished = true;
                bubbleHolders.remove(pos);
                finishedBubbleHolders.remove(pos);
                bubbleHandler.removeMessages(pos, null);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        View view = mInflater.inflate(R.layout.square_rv_item_discover_head, parent, false);
        return new HeadViewHolder(view);
    }

    /**
     * Holds the header views: the publish button frame, the danmaku container, the background
     * image, the empty notice, the location text and a spacer.
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout mFlPush;
        public DanmakuContainer2 mContainer;
        public ImageView mIvBg;
        public LinearLayout mLlEmpty;
        public TextView mTvLocation;
        public View mSpace;

        public HeadViewHolder(View itemView) {
            super(itemView);
            mFlPush = (FrameLayout) itemView.findViewById(R.id.fl_square_discover_push);
            mContainer = (DanmakuContainer2) itemView.findViewById(R.id.dc_square_discover);
            mIvBg = (ImageView) itemView.findViewById(R.id.iv_sky_background);
            mLlEmpty = (LinearLayout) itemView.findViewById(R.id.ll_square_sky_empty);
            mTvLocation = (TextView) itemView.findViewById(R.id.tv_square_sky_location);
            mSpace = itemView.findViewById(R.id.view_sky_space);
        }
    }


    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // The holder is kept so that later calls such as setLocation and handleData can update the
        // header without rebinding it.
        headHolder = (HeadViewHolder) holder;

        headHolder.mContainer.setOnPlaneClickListener(new DanmakuContainer2.OnPlaneClickListener() {
            @Override
            public void onNormalClick(final String photoId) {
                // A plane tap opens the post detail only when a location is known, passing request
                // code 101. With no location the tap does nothing.
                if (!TextUtils.isEmpty(location)) {
                    LauncherFacade.SKY.launchPhotoDetail(mActivity, photoId, location, false, 101);
                }
            }
        });

        headHolder.mFlPush.setVisibility(sendPostEnabled ? View.VISIBLE : View.GONE);

        headHolder.mFlPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.ALL.onEvent(R.string.um_upsky_fabu_click30);
                Intent intent = new Intent(mActivity, SquarePublishActivity.class);
                // The current location is handed to the publish screen and may be null if
                // setLocation never got a non-empty value.
                intent.putExtra("location", location);
                mActivity.startActivity(intent);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerViewType) {
        View view = mInflater.inflate(R.layout.hot_play_adapter_footer, parent, false);
        return new FooterViewHolder(view);
    }


    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        // Only stores the holder. Footer row visibility is applied by showLoadMore and showNoMore.
        footerHolder = (FooterViewHolder) holder;
    }

    /**
     * Holds the footer's loading row and its text row, which showLoadMore and showNoMore switch
     * between.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mLlLayout;
        public TextView mTvLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mLlLayout = (LinearLayout) itemView.findViewById(R.id.ll_rv_footer_layout);
            mTvLayout = (TextView) itemView.findViewById(R.id.tv_rv_footer_layout);
        }
    }


    /**
     * Inflates a layout for view types 10, 11 and 12 as returned by getBasicItemType. Type 0,
     * which is used for a null or unknown item, gets no branch here, so the method returns null
     * for it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType == 10) {
            view = mInflater.inflate(R.layout.square_rv_item_discover_list, parent, false);
            holder = new ListViewHolder(view);
        } else if (viewType == 11) {
            view = mInflater.inflate(R.layout.square_rv_item_discover_publish, parent, false);
            holder = new PublishViewHolder(view);
        } else if (viewType == 12) {
            view = mInflater.inflate(R.layout.square_rv_item_discover_empty, parent, false);
            holder = new EmptyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {

        // The item's class decides which branch binds it. The cast to a holder type relies on
        // getBasicItemType having given this position the matching view type.
        BeanAbstractPost bean = items.get(position);
        if (bean instanceof BeanPostList.BeanListData) {

            final BeanPostList.BeanListData data = (BeanPostList.BeanListData) bean;
            final ListViewHolder viewHolder = (ListViewHolder) holder;
            if (data != null) {

                // Builds the row text as an optional "name : " prefix followed by the description.
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                // The author name is shown only when is_anonymous is the string "0" and a name
                // exists. The alias from AliasUtil is cut to 14 through StringLimit.
                if ("0".equals(data.is_anonymous) && data.user_info != null && !TextUtils.isEmpty(data.user_info.name)) {
                    String content = EditTextUtil.StringLimit(AliasUtil.getAliasName(data.user_info.id, data.user_info.name), 14);
                    // The clickable span covers only the name, so tapping the " : " separator does
                    // nothing.
                    SpannableString spanName = new SpannableString(content+" : ");
                    spanName.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The tap opens the author's diary only when a user id is present. It
                            // also logs the post id.
                            if (data.user_info != null && !TextUtils.isEmpty(data.user_info.id)) {
                                ContentValues values = new ContentValues();
                                values.put("tz_id", data.id);
                                StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_name_click30, values);
                                LauncherFacade.DIARY.launchDiary(mActivity, data.user_info.id, "");
                            }
                        }

                        // Leaving updateDrawState empty stops ClickableSpan from applying the
                        // default link colour and underline, so the name keeps the TextView's own
                        // style.
                        @Override
                        public void updateDrawState(TextPaint ds) {
                        }
                    }, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanBuilder.append(spanName);
                }

                if (!TextUtils.isEmpty(data.desc)) {
                    SpannableString span = new SpannableString(data.desc);
                    // The description is drawn at 16 scaled by density, for example 32 px at
                    // density 2.0.
                    span.setSpan(new AbsoluteSizeSpan((int) (16 * density)), 0, data.desc.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#5F5F5F")), 0, data.desc.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    spanBuilder.append(span);
                }

                // The touch listener is built on the same builder that is set as the text, so
                // touches are handled against this row's spans.
                viewHolder.mTvContent.setOnTouchListener(new SpannableTouchTextView(spanBuilder));
                // The text view is hidden when the row has neither a name prefix nor a
                // description.
                if (spanBuilder.length() != 0) {
                    viewHolder.mTvContent.setVisibility(View.VISIBLE);
                    viewHolder.mTvContent.setText(spanBuilder);
                } else {
                    viewHolder.mTvContent.setVisibility(View.GONE);
                }

                // The vote control takes its state and count from the bean, which the vote
                // callbacks and the vote event keep current.
                viewHolder.mPvl.setState(data.is_zan);
                viewHolder.mPvl.setVoteNum(data.zan_count);

                // A missing count or a count of "0" shows as blank rather than as a number.
                if (!TextUtils.isEmpty(data.comment_count) && !"0".equals(data.comment_count)) {
                    viewHolder.mTvNum.setText(data.comment_count);
                } else {
                    viewHolder.mTvNum.setText("");
                }

                if (!TextUtils.isEmpty(data.location)) {
                    // The location is cut to 28 through StringLimit before it is shown.
                    String locStr = EditTextUtil.StringLimit(data.location, 28);
                    viewHolder.mTvLocation.setVisibility(View.VISIBLE);
                    viewHolder.mTvLocation.setText(locStr);
                } else {
                    viewHolder.mTvLocation.setVisibility(View.GONE);
                }

                // A new grid adapter is made on each bind so that its click handler captures this
                // row's data.
                if (data.photos != null && data.photos.size() > 0) {
                    List<String> photoUrls = new ArrayList<>();
                    for (BeanPostList.BeanPhotos bItem : data.photos) {
                        photoUrls.add(bItem.url);
                    }
                    InGridImageViewAdapter adapter = new InGridImageViewAdapter<String>() {
                        @Override
                        protected void onDisplayImage(Context context, ImageView imageView, String url) {
                            Glide.with(context).load(url).centerCrop().placeholder(R.drawable.shape_place_holder_f1f1f1).into(imageView);
                        }

                        @Override
                        protected void onItemImageClick(Context context, int index, List<String> list) {
                            // When there are more than 3 photos, tapping the cell at index 2 opens
                            // the post detail instead of the preview. With 5 photos, tapping index
                            // 2 opens the detail, while tapping index 0 or 1 opens the preview at
                            // that index.
                            if (list.size() > 3 && index == 2) {
                                ContentValues values = new ContentValues();
                                values.put("tz_id", data.id);
                                StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_content_detail30, values);
                                LauncherFacade.SKY.launchPhotoDetail(mActivity, data.id, location, false, 101);
                            } else {
                                // The preview gets every photo of the post, with author fields
                                // filled in only when user_info exists, and it opens at the tapped
                                // index.
                                List<BeanPhotoGalleryData> picDatas = new ArrayList<>();
                                List<BeanPostList.BeanPhotos> photos = data.photos;
                                for (int i = 0; i < photos.size(); i++) {
                                    BeanPhotoGalleryData p = new BeanPhotoGalleryData();
                                    p.url = photos.get(i).url;
                                    p.origin_url = photos.get(i).url_origin;
                                    p.parent_id = data.id;
                                    if (data.user_info != null) {
                                        p.user_id = data.user_info.id;
                                        p.userName = AliasUtil.getAliasName(data.user_info.id, data.user_info.name);
                                        p.inNumber = data.user_info.number;
                                    }
                                    p.photoItem.img_width = photos.get(i).img_width;
                                    p.photoItem.img_height = photos.get(i).img_height;
                                    p.photoItem.url = photos.get(i).url;
                                    p.photoItem.url_middle = photos.get(i).url_middle;
                                    p.photoItem.url_origin = photos.get(i).url_origin;
                                    picDatas.add(p);
                                }
                                LauncherFacade.SKY.launchPhotoPreview(mActivity, index, picDatas);
                            }
                        }
                    };
                    viewHolder.mGrid.setAdapter(adapter);
                    viewHolder.mGrid.setImagesData(photoUrls);
                } else {
                    // The grid is hidden when the post has no photos.
                    viewHolder.mGrid.setVisibility(View.GONE);
                }

                // The push button appears only on the user's own posts. INVISIBLE keeps its space
                // in the layout, so rows stay aligned.
                if (data.is_user_own) {
                    viewHolder.mTvPush.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mTvPush.setVisibility(View.INVISIBLE);
                }

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContentValues values = new ContentValues();
                        values.put("tz_id", data.id);
                        StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_content_detail30, values);
                        // Opening the detail from a row tap uses request code 101 and the comment
                        // flag false. The comment count tap below passes true.
                        LauncherFacade.SKY.launchPhotoDetail(mActivity, data.id, location, false, 101);
                    }
                });

                viewHolder.mPvl.setOnVoteClickListener(new PeelVoteLayout.OnVoteClickListener() {
                    @Override
                    public void onZan(final String num, boolean isSelected) {
                        // The vote control stays disabled until the request ends, which blocks
                        // repeated taps. Every response path turns it back on.
                        viewHolder.mPvl.setClickable(false);
                        ContentValues values = new ContentValues();
                        values.put("tz_id", data.id);
                        if (data.user_info != null && !TextUtils.isEmpty(data.user_info.id)) {
                            values.put("user_id", data.user_info.id);
                        }
                        StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_ding30, values);
                        // Calls the like endpoint. The action is "cancel" when the vote was
                        // already selected and empty otherwise, so the same handler both adds and
                        // withdraws a like.
                        HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/sky/like");
                        launcher.putParam("poid", data.id);
                        launcher.putParam("from_sky", location);
                        launcher.putParam("action", isSelected ? "cancel" : "");
                        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                            @Override
                            public void doSuccess(Object result) {
                                BaseBean bean = (BaseBean) result;
                                if (bean.succ) {
                                    // The control is updated only after the server confirms the
                                    // vote. Its resulting count and state are then copied into the
                                    // bean, so any later rebind shows the same values.
                                    viewHolder.mPvl.vote(num);
                                    data.zan_count = "" + viewHolder.mPvl.getCurNum();
                                    data.is_zan = viewHolder.mPvl.getCurState();
                                    // Every row is rebound. That replaces this row's listeners
                                    // with ones built from the updated bean.
                                    notifyDataSetChanged();
                                    viewHolder.mPvl.setClickable(true);
                                } else {
                                    viewHolder.mPvl.setClickable(true);
                                    ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                                }
                            }

                            @Override
                            public void doFailure(int errCode, String errMessage) {
                                viewHolder.mPvl.setClickable(true);
                                ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                            }
                        });
                        launcher.excute(BaseBean.class);
                    }

                    @Override
                    public void onCai(final String num, boolean isSelected) {

                        // Follows the same disable, request and confirm flow as onZan, but calls
                        // the unlike endpoint and logs a different event.
                        viewHolder.mPvl.setClickable(false);

                        ContentValues values = new ContentValues();
                        values.put("tz_id", data.id);
                        if (data.user_info != null && !TextUtils.isEmpty(data.user_info.id)) {
                            values.put("user_id", data.user_info.id);
                        }
                        StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_cai30, values);

                        HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/sky/unlike");
                        launcher.putParam("poid", data.id);
                        launcher.putParam("from_sky", location);
                        launcher.putParam("action", isSelected ? "cancel" : "");
                        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                            @Override
                            public void doSuccess(Object result) {
                                BaseBean bean = (BaseBean) result;
                                if (bean.succ) {
                                    viewHolder.mPvl.vote(num);
                                    data.zan_count = "" + viewHolder.mPvl.getCurNum();
                                    data.is_zan = viewHolder.mPvl.getCurState();
                                    notifyDataSetChanged();
                                    viewHolder.mPvl.setClickable(true);
                                } else {
                                    viewHolder.mPvl.setClickable(true);
                                    ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                                }
                            }

                            @Override
                            public void doFailure(int errCode, String errMessage) {
                                viewHolder.mPvl.setClickable(true);
                                ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                            }
                        });
                        launcher.excute(BaseBean.class);
                    }
                });

                // Tapping the comment count opens the detail with the comment flag set to true.
                viewHolder.mTvNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContentValues values = new ContentValues();
                        values.put("tz_id", data.id);
                        StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_content_detail30, values);
                        LauncherFacade.SKY.launchPhotoDetail(mActivity, data.id, location, true, 101);
                    }
                });

                viewHolder.mTvPush.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is disabled at once and turned back on by the timer below
                        // after 200 ms, whatever the request does. This limits how fast it can be
                        // tapped.
                        viewHolder.mTvPush.setClickable(false);
                        // The progress dialog stays up until checkfly answers. It is dismissed on
                        // every path.
                        refreshDialog.showDialog("加载中...");
                        StatisticsUtil.ALL.onEvent(R.string.um_upsky_needfly_click30);
                        HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/sky/checkfly");
                        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                            @Override
                            public void doSuccess(Object result) {
                                final BeanFlyCoin bean = (BeanFlyCoin) result;
                                // The price and balance dialog opens only when the check succeeds
                                // and returns data. Any other outcome shows the error toast.
                                if (bean.succ && bean.data != null) {
                                    refreshDialog.dismissDialog();
                                    final Dialog dialog = new Dialog(mActivity);
                                    PushSkyView pushSkyView = new PushSkyView(mActivity);
                                    pushSkyView.setPrice(bean.data.price);
                                    pushSkyView.setTotal(bean.data.balance);
                                    // A transparent window background lets the custom view's own
                                    // shape show instead of the default dialog frame.
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    dialog.setContentView(pushSkyView);
                                    dialog.show();
                                    pushSkyView.setOnPushClickListener(new PushSkyView.OnPushClickListener() {

                                        @Override
                                        public void onClick() {
                                            // Confirming in the dialog starts the fly request for
                                            // this post and reuses the shared progress dialog.
                                            refreshDialog.showDialog("发射中...");
                                            HttpLauncher flyLauncher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/sky/fly");
                                            flyLauncher.putParam("poid", data.id);
                                            flyLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                                @Override
                                                public void doSuccess(Object result) {
                                                    BeanSkyFly bean = (BeanSkyFly) result;
                                                    if (bean.succ && bean.data != null) {
                                                        refreshDialog.dismissDialog();
                                                        dialog.dismiss();
                                                        // The planes the server returns are copied into
                                                        // BeanGetPlane.BeanPlane objects and added to the
                                                        // DanmakuModel instance. The header is then switched
                                                        // to its background state through handleData(true,
                                                        // true).
                                                        if (bean.data.plane != null && bean.data.plane.size() > 0) {
                                                            ContentValues values = new ContentValues();
                                                            values.put("tz_id", data.id);
                                                            StatisticsUtil.ALL.onEvent(R.string.um_upsky_needfly_finish30, values);
                                                            List<BeanGetPlane.BeanPlane> datas = new ArrayList<>();
                                                            for (BeanSkyFly.BeanPlane item : bean.data.plane) {
                                                                BeanGetPlane.BeanPlane plane = new BeanGetPlane.BeanPlane();
                                                                plane.id = item.id;
                                                                plane.desc = item.desc;
                                                                plane.name = item.name;
                                                                plane.type = item.type;
                                                                datas.add(plane);
                                                            }
                                                            DanmakuModel.getInstance().addItems(datas);
                                                            handleData(true, true);
                                                        }
                                                        // The server's message is shown on every successful
                                                        // fly, even when no planes came back.
                                                        ToastUtil.showTextShort(mActivity, bean.msg);
                                                    } else {
                                                        refreshDialog.dismissDialog();
                                                        ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                                                    }
                                                }

                                                @Override
                                                public void doFailure(int errCode, String errMessage) {
                                                    refreshDialog.dismissDialog();
                                                    ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                                                }
                                            });
                                            flyLauncher.excute(BeanSkyFly.class);
                                        }
                                    });
                                } else {
                                    refreshDialog.dismissDialog();
                                    ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                                }
                            }

                            @Override
                            public void doFailure(int errCode, String errMessage) {
                                refreshDialog.dismissDialog();
                                ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                            }
                        });
                        launcher.excute(BeanFlyCoin.class);
                        // A new Handler on the current thread re-enables the button after 200 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.mTvPush.setClickable(true);

                            }
                        }, 200);

                    }
                });
                // Each bind of a feed post records its id. Once 10 or more are pending, buryPush
                // sends them all as one event and clears the list.
                pendingPostIds.add(data.id);
                if (pendingPostIds != null && pendingPostIds.size() >= 10) {
                    buryPush();
                }
            }
        } else if (bean instanceof BeanPostPublish.BeanPostInfo) {
            final BeanPostPublish.BeanPostInfo info = (BeanPostPublish.BeanPostInfo) bean;
            final PublishViewHolder holder1 = (PublishViewHolder) holder;
            // When a recycled holder is rebound to a different position, the item it showed before
            // is marked finished. The queued step for that item then stops at startBubbleLoop's
            // finished check instead of animating this holder.
            if (holder1.position != -1 && holder1.position != position) {
                int prevPos = holder1.position;
                BeanAbstractPost bean1 = items.get(prevPos);
                if (bean1 instanceof BeanPostPublish.BeanPostInfo) {
                    ((BeanPostPublish.BeanPostInfo) bean1).bubbleFinished = true;
                }
            }
            // The holder remembers its position so that onViewRecycled and the next rebind can
            // find the item whose loop it is running.
            holder1.position = position;
            bindPublishItem(info, holder1, position);
        } else if (bean instanceof BeanDiscoverEmpty) {
            final EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            // The placeholder shows one of two tip strings, depending on whether the publish
            // button is enabled.
            if (sendPostEnabled) {
                emptyHolder.mTvTip.setText(mActivity.getString(R.string.sky_empty_1));
            } else {
                emptyHolder.mTvTip.setText(mActivity.getString(R.string.sky_empty_2));
            }
        }
    }

    /**
     * Binds one of the user's own posts. It works like a feed row, but the name comes from the
     * login data, edits are offered while canEdit is true, detail screens open through the "of
     * mine" launcher, and the avatar bubble loop runs.
     */
    private void bindPublishItem(final BeanPostPublish.BeanPostInfo info, final PublishViewHolder holder, final int position) {
        if (info != null) {
            // The text is cleared first because everything below is added with append. Without
            // this a rebind would add to the old text.
            holder.mTvContent.setText("");
            if ("0".equals(info.is_anonymous)) {
                // The name comes from the stored login data rather than from the post, because the
                // post is the user's own.
                String name = LoginPrefs.getInstance(mActivity).getLoginData().name;
                if (!TextUtils.isEmpty(name)) {
                    String content = EditTextUtil.StringLimit(name, 14);
                    SpannableString spanName = new SpannableString(content + " : ");
                    // The empty onClick together with the empty updateDrawState leaves the name as
                    // plain text that ignores taps.
                    spanName.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                        }
                    }, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.mTvContent.append(spanName);
                }
            }

            if (!TextUtils.isEmpty(info.desc)) {
                SpannableString span = new SpannableString(info.desc);
                span.setSpan(new AbsoluteSizeSpan((int) (16 * density)), 0, info.desc.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#5F5F5F")), 0, info.desc.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                holder.mTvContent.append(span);
            }

            // While editing is allowed, a two-character placeholder is appended. An ImageSpan over
            // both characters draws the edit icon in their place, and a ClickableSpan over the
            // same range opens the edit dialog.
            if (info.canEdit) {
                SpannableString span = new SpannableString("图片");
                Drawable edit = mActivity.getResources().getDrawable(R.drawable.square_icon_publish_edit);
                // An ImageSpan draws its drawable using the drawable's bounds. Setting them to the
                // intrinsic size gives the icon its natural size instead of zero.
                edit.setBounds(0, 0, edit.getIntrinsicWidth(), edit.getIntrinsicHeight());
                span.setSpan(new ImageSpan(edit, ImageSpan.ALIGN_BASELINE), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        final Dialog dialog = new Dialog(mActivity, R.style.dialog_style_common);
                        final EditPostView editPostView = new EditPostView(mActivity);
                        // The grid's drawing cache is built so that the edit view can show a
                        // bitmap snapshot of the post's photos beside the text being edited.
                        holder.mGrid.setDrawingCacheEnabled(true);
                        holder.mGrid.setChildrenDrawnCacheEnabled(true);
                        holder.mGrid.buildDrawingCache();
                        editPostView.setCacheBitmap(holder.mGrid.getDrawingCache());
                        editPostView.setContent(info.desc);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.setContentView(editPostView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        Window window = dialog.getWindow();
                        // The dialog sits at the left and is vertically centred, with its width
                        // set to the grid's current width so it lines up with the row.
                        window.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.width = holder.mGrid.getWidth();
                        dialog.getWindow().setAttributes(params);

                        dialog.show();
                        // The keyboard is requested 100 ms after show(), so the dialog is already
                        // on screen when the request runs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommentUtil.showKeyboard(mActivity);
                            }
                        }, 100);
                        editPostView.setOnReEditClickListener(new EditPostView.OnReEditClickListener() {
                            @Override
                            public void onReEdit(final String content) {
                                // The edited text goes to the server with the post id. The
                                // progress dialog is dismissed on success and on failure.
                                refreshDialog.showDialog("编辑中...");
                                HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/sky/edit");
                                launcher.putParam("desc", content);
                                launcher.putParam("poid", info.id);
                                launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                    @Override
                                    public void doSuccess(Object result) {
                                        refreshDialog.dismissDialog();
                                        BaseBean bean = (BaseBean) result;
                                        if (bean.succ) {
                                            ContentValues values = new ContentValues();
                                            values.put("tz_id", info.id);
                                            StatisticsUtil.ALL.onEvent(R.string.um_affabu_upsky_edit_click30, values);
                                            dialog.dismiss();
                                            // After a successful edit the bean takes the new text,
                                            // and canEdit becomes false. On the rebind that
                                            // follows, the edit icon is no longer appended, so a
                                            // post can be edited only once from here.
                                            info.desc = content;
                                            info.canEdit = false;
                                            notifyDataSetChanged();
                                        } else {
                                            ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                                        }
                                    }

                                    @Override
                                    public void doFailure(int errCode, String errMessage) {
                                        ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                                        refreshDialog.dismissDialog();

                                    }
                                });
                                launcher.excute(BaseBean.class);
                            }
                        });

                    }
                }, 0, 2, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
                holder.mTvContent.append(span);
                // LinkMovementMethod lets the TextView pass taps to the edit ClickableSpan. It is
                // set only on this branch, when the edit span is present.
                holder.mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            }

            if (info.photos != null && info.photos.size() > 0) {
                List<String> photoUrls = new ArrayList<>();
                for (BeanPostPublish.BeanPhotos bItem : info.photos) {
                    photoUrls.add(bItem.url);
                }
                InGridImageViewAdapter adapter = new InGridImageViewAdapter<String>() {
                    @Override
                    protected void onDisplayImage(Context context, ImageView imageView, String url) {
                        Glide.with(context).load(url).centerCrop().placeholder(R.drawable.shape_place_holder_f1f1f1).into(imageView);
                    }

                    @Override
                    protected void onItemImageClick(Context context, int index, List<String> list) {
                        if (list.size() > 3 && index == 2) {
                            ContentValues values = new ContentValues();
                            values.put("tz_id", info.id);
                            StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_content_detail30, values);
                            LauncherFacade.SKY.launchPhotoDetail(mActivity, info.id, location, false, 101);
                        } else {
                            List<BeanPhotoGalleryData> picDatas = new ArrayList<>();
                            List<BeanPostPublish.BeanPhotos> photos = info.photos;
                            for (int i = 0; i < photos.size(); i++) {
                                BeanPhotoGalleryData p = new BeanPhotoGalleryData();
                                p.url = photos.get(i).url;
                                p.origin_url = photos.get(i).url_origin;
                                // Author fields for the preview come from UserUtil rather than
                                // from the post, because this post belongs to the current user.
                                p.user_id = UserUtil.getId();
                                p.parent_id = info.id;
                                p.userName = UserUtil.getName();
                                p.inNumber = UserUtil.getNumber();
                                p.photoItem.img_width = photos.get(i).img_width;
                                p.photoItem.img_height = photos.get(i).img_height;
                                p.photoItem.url = photos.get(i).url;
                                p.photoItem.url_middle = photos.get(i).url_middle;
                                p.photoItem.url_origin = photos.get(i).url_origin;
                                picDatas.add(p);
                            }
                            LauncherFacade.SKY.launchPhotoPreview(mActivity, index, picDatas);
                        }
                    }
                };
                holder.mGrid.setAdapter(adapter);
                holder.mGrid.setImagesData(photoUrls);
            } else {
                holder.mGrid.setVisibility(View.GONE);
            }

            // The vote control, comment count and location are bound with the same rules as the
            // feed row.
            holder.mPvl.setState(info.is_zan);
            holder.mPvl.setVoteNum(info.zan_count);

            if (!TextUtils.isEmpty(info.comment_count) && !"0".equals(info.comment_count)) {
                holder.mTvNum.setText(info.comment_count);
            } else {
                holder.mTvNum.setText("");
            }

            if (!TextUtils.isEmpty(info.location)) {
                String locStr = EditTextUtil.StringLimit(info.location, 28);
                holder.mTvLocation.setVisibility(View.VISIBLE);
                holder.mTvLocation.setText(locStr);
            } else {
                holder.mTvLocation.setVisibility(View.GONE);
            }

            // Own-post votes follow the same disable, request and confirm flow as the feed row.
            // The user_id logged here comes straight from info.user_id.
            holder.mPvl.setOnVoteClickListener(new PeelVoteLayout.OnVoteClickListener() {
                @Override
                public void onZan(final String num, boolean isSelected) {
                    holder.mPvl.setClickable(false);
                    ContentValues values = new ContentValues();
                    values.put("tz_id", info.id);
                    values.put("user_id", info.user_id);
                    StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_ding30, values);
                    HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/sky/like");
                    launcher.putParam("poid", info.id);
                    launcher.putParam("from_sky", location);
                    launcher.putParam("action", isSelected ? "cancel" : "");
                    launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                        @Override
                        public void doSuccess(Object result) {
                            BaseBean bean = (BaseBean) result;
                            if (bean.succ) {
                                holder.mPvl.vote(num);
                                info.zan_count = "" + holder.mPvl.getCurNum();
                                info.is_zan = holder.mPvl.getCurState();
                                notifyDataSetChanged();
                                holder.mPvl.setClickable(true);
                            } else {
                                holder.mPvl.setClickable(true);
                                ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                            }
                        }

                        @Override
                        public void doFailure(int errCode, String errMessage) {
                            holder.mPvl.setClickable(true);
                            ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                        }
                    });
                    launcher.excute(BaseBean.class);
                }

                @Override
                public void onCai(final String num, boolean isSelected) {
                    holder.mPvl.setClickable(false);
                    ContentValues values = new ContentValues();
                    values.put("tz_id", info.id);
                    values.put("user_id", info.user_id);
                    StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_cai30, values);

                    HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/sky/unlike");
                    launcher.putParam("poid", info.id);
                    launcher.putParam("from_sky", location);
                    launcher.putParam("action", isSelected ? "cancel" : "");
                    launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                        @Override
                        public void doSuccess(Object result) {
                            BaseBean bean = (BaseBean) result;
                            if (bean.succ) {
                                holder.mPvl.vote(num);
                                info.zan_count = "" + holder.mPvl.getCurNum();
                                info.is_zan = holder.mPvl.getCurState();
                                notifyDataSetChanged();
                                holder.mPvl.setClickable(true);
                            } else {
                                holder.mPvl.setClickable(true);
                                ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                            }
                        }

                        @Override
                        public void doFailure(int errCode, String errMessage) {
                            holder.mPvl.setClickable(true);
                            ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                        }
                    });
                    launcher.excute(BaseBean.class);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentValues values = new ContentValues();
                    values.put("tz_id", info.id);
                    StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_content_detail30, values);
                    // Own posts open through launchPhotoDetailOfMine with request code 100, unlike
                    // the 101 used for feed rows.
                    LauncherFacade.SKY.launchPhotoDetailOfMine(mActivity, info.id, location, false, 100);
                }
            });

            holder.mTvPush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follows the same checkfly, dialog and fly flow as the feed row's push
                    // button. This version does not show the progress dialog before the checkfly
                    // request.
                    holder.mTvPush.setClickable(false);
                    StatisticsUtil.ALL.onEvent(R.string.um_upsky_needfly_click30);
                    HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/sky/checkfly");
                    launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                        @Override
                        public void doSuccess(Object result) {
                            final BeanFlyCoin bean = (BeanFlyCoin) result;
                            if (bean.succ && bean.data != null) {
                                refreshDialog.dismissDialog();
                                final Dialog dialog = new Dialog(mActivity);
                                PushSkyView pushSkyView = new PushSkyView(mActivity);
                                pushSkyView.setPrice(bean.data.price);
                                pushSkyView.setTotal(bean.data.balance);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.setContentView(pushSkyView);
                                dialog.show();
                                pushSkyView.setOnPushClickListener(new PushSkyView.OnPushClickListener() {

                                    @Override
                                    public void onClick() {

                                        refreshDialog.showDialog("发射中...");
                                        HttpLauncher flyLauncher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/sky/fly");
                                        flyLauncher.putParam("poid", info.id);
                                        flyLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                            @Override
                                            public void doSuccess(Object result) {
                                                BeanSkyFly bean = (BeanSkyFly) result;
                                                if (bean.succ && bean.data != null) {
                                                    refreshDialog.dismissDialog();
                                                    dialog.dismiss();
                                                    if (bean.data.plane != null && bean.data.plane.size() > 0) {
                                                        ContentValues values = new ContentValues();
                                                        values.put("tz_id", info.id);
                                                        StatisticsUtil.ALL.onEvent(R.string.um_upsky_needfly_finish30, values);

                                                        List<BeanGetPlane.BeanPlane> datas = new ArrayList<>();
                                                        for (BeanSkyFly.BeanPlane item : bean.data.plane) {
                                                            BeanGetPlane.BeanPlane plane = new BeanGetPlane.BeanPlane();
                                                            plane.id = item.id;
                                                            plane.desc = item.desc;
                                                            plane.name = item.name;
                                                            plane.type = item.type;
                                                            datas.add(plane);
                                                        }
                                                        DanmakuModel.getInstance().addItems(datas);
                                                        handleData(true, true);
                                                    }
                                                    ToastUtil.showTextShort(mActivity, bean.msg);
                                                } else {
                                                    refreshDialog.dismissDialog();
                                                    ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                                                }
                                            }

                                            @Override
                                            public void doFailure(int errCode, String errMessage) {
                                                refreshDialog.dismissDialog();
                                                ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                                            }
                                        });
                                        flyLauncher.excute(BeanSkyFly.class);
                                    }
                                });
                            } else {
                                refreshDialog.dismissDialog();
                                ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                            }
                        }

                        @Override
                        public void doFailure(int errCode, String errMessage) {
                            refreshDialog.dismissDialog();
                            ToastUtil.showTextShort(mActivity, "网络出了点小问题~");
                        }
                    });
                    launcher.excute(BeanFlyCoin.class);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.mTvPush.setClickable(true);

                        }
                    }, 200);


                }
            });

            holder.mTvNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentValues values = new ContentValues();
                    values.put("tz_id", info.id);
                    StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_content_detail30, values);
                    // The comment count tap opens the own-post detail with the comment flag true
                    // and request code 100.
                    LauncherFacade.SKY.launchPhotoDetailOfMine(mActivity, info.id, location, true, 100);
                }
            });

                // The loop starts on each bind while the post's bubble is not finished. The holder
                // is registered under the position so that handler messages can find it.
                if (!info.bubbleFinished) {
                    Log.e("xxxx", "startBubbleLoop");
                    Log.e("xxxx", "startBubbleLoop : " + position);
                    bubbleHolders.put(position, holder);
                    // The item fetched at this position is the same object as info. Passing it
                    // keeps startBubbleLoop working on the bean the handler will check later.
                    startBubbleLoop(position, holder, (BeanPostPublish.BeanPostInfo) items.get(position));
            }

        }
    }

    /**
     * Plays one step of the bubble loop. It shows the current avatar, then moves the bubble up
     * while fading it in and out over 3 seconds. When the animation ends it advances
     * view_info_index and avatar_index and queues the next step on bubbleHandler, or marks the
     * loop finished. The handler calls back into this method, which makes the loop.
     */
    private void startBubbleLoop(final int position,final PublishViewHolder holder, final BeanPostPublish.BeanPostInfo info) {
        // A finished item ends the loop here. Its map entries and any queued step are removed, so
        // a stale message cannot start it again.
        if (info.bubbleFinished) {
            if (bubbleHolders.containsKey(position)) {
                bubbleHolders.remove(position);
                finishedBubbleHolders.remove(position);
            }
            bubbleHandler.removeMessages(position, null);
            return;

        }

        // The step plays only when there is at least one group, the group index is in range and
        // the avatar index is in range for that group. When this check fails nothing is queued and
        // the item is not marked finished, so the loop just stops.
        if (info.view_info != null && info.view_info.size() > 0 && info.view_info_index < info.view_info.size() && info.avatar_index < info.view_info.get(info.view_info_index).avatar.size()) {
           String avatar = info.view_info.get(info.view_info_index).avatar.get(info.avatar_index);
            holder.mHvBubble.setHeadIcon(avatar);

            AnimatorSet set = new AnimatorSet();

            // Resetting the offset to 0 makes each step start from the same place, since the
            // previous step ended 50 px higher.
            holder.mBubble.setTranslationY(0f);

            // The bubble rises 50 px from its reset offset. The alpha animator fades it from 0 up
            // to 1 and back to 0 over the same span.
            ObjectAnimator ot = ObjectAnimator.ofFloat(holder.mBubble, "translationY", -50f);
            ObjectAnimator oa = ObjectAnimator.ofFloat(holder.mBubble, "alpha", 0f, 1f, 0f);

            set.playTogether(ot, oa);
            set.setInterpolator(new LinearInterpolator());
            set.setDuration(3000);
            set.start();
            // The listener is added after start(). It still receives the end callback, because the
            // animation ends later on the same thread.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        long delay = 0;
                        boolean needPlay = false;
                        info.avatar_index++;
                        // If the current group has another avatar, that avatar is set and the next
                        // step is queued with no delay.
                        if (info.avatar_index < info.view_info.get(info.view_info_index).avatar.size()) {
                            String avatar = info.view_info.get(info.view_info_index).avatar.get(info.avatar_index);
                            holder.mHvBubble.setHeadIcon(avatar);
                            needPlay = true;
                        } else if (info.avatar_index == info.view_info.get(info.view_info_index).avatar.size()) {

                            // When a group runs out, the wait before the next group is that
                            // group's interval in seconds. An interval of "5" gives 5000 ms. The
                            // next group's first avatar is set right away, and its animation
                            // starts after the wait.
                            delay = Long.parseLong(info.view_info.get(info.view_info_index).interval) * 1000;
                            info.view_info_index++;
                            if (info.view_info_index < info.view_info.size()) {
                                info.avatar_index = 0;
                                // A later group with an empty avatar list throws here. The
                                // exception is caught below, so the loop stops without being
                                // marked finished.
                                String avatar = info.view_info.get(info.view_info_index).avatar.get(info.avatar_index);
                                holder.mHvBubble.setHeadIcon(avatar);
                                needPlay = true;
                            } else {
                                // After the last group the index is moved back, so it still points
                                // at a real group. needPlay stays false and the loop finishes.
                                // With groups [a, b] (interval "2") and [c] (interval "3"), the
                                // steps run a, b, a 2000 ms wait, c, and then the loop is done.
                                info.view_info_index--;
                            }
                        }

                        if (needPlay) {
                            // The handler receives the position after the delay and calls
                            // startBubbleLoop again with the holder registered for it.
                            bubbleHandler.sendEmptyMessageDelayed(position, delay);
                        } else {
                            info.bubbleFinished = true;
                            // The finished entry is recorded, and a message 100 ms later lets the
                            // handler remove both map entries for this position.
                            finishedBubbleHolders.put(position, holder);
                            bubbleHandler.sendEmptyMessageDelayed(position, 100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Holds an own-post row. It has the same controls as a feed row plus the bubble container and
     * its avatar view.
     */
    public static class PublishViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvContent;
        public PeelVoteLayout mPvl;
        public TextView mTvNum;
        public TextView mTvLocation;
        public InGridImageView mGrid;
        public TextView mTvPush;
        public LinearLayout mBubble;
        public HeadView mHvBubble;

        /**
         * The last position this holder was bound to, or -1 before its first bind. onViewRecycled
         * and the rebind check read it.
         */
        private int position = -1;

        public PublishViewHolder(View itemView) {
            super(itemView);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_square_discover_publish_content);
            mPvl = (PeelVoteLayout) itemView.findViewById(R.id.pvl_square_discover_publish);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_square_discover_publish_num);
            mTvLocation = (TextView) itemView.findViewById(R.id.tv_square_discover_publish_location);
            mTvPush = (TextView) itemView.findViewById(R.id.tv_square_discover_publish_push);
            mGrid = (InGridImageView) itemView.findViewById(R.id.gv_discover_publish);
            mBubble = (LinearLayout) itemView.findViewById(R.id.ll_sky_post_bubble);
            mHvBubble = (HeadView) itemView.findViewById(R.id.hv_sky_post_bubble);
        }
    }

    /**
     * Holds a feed row's views. Its layout has no bubble views.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvContent;
        public PeelVoteLayout mPvl;
        public TextView mTvNum;
        public TextView mTvLocation;
        public InGridImageView mGrid;
        public TextView mTvPush;

        public ListViewHolder(View itemView) {
            super(itemView);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_square_discover_list_content);
            mPvl = (PeelVoteLayout) itemView.findViewById(R.id.pvl_square_discover_list);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_square_discover_list_num);
            mTvLocation = (TextView) itemView.findViewById(R.id.tv_square_discover_list_location);
            mGrid = (InGridImageView) itemView.findViewById(R.id.in_grid_image_view);
            mTvPush = (TextView) itemView.findViewById(R.id.tv_square_discover_list_push);
        }
    }

    /**
     * Holds the placeholder row's tip text.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvTip;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mTvTip = (TextView) itemView.findViewById(R.id.tv_sky_empty_tip);
        }
    }

    @Override
    public int getBasicItemCount() {
        // The count covers only the list items. The base adapter adds the header and footer when
        // they are enabled.
        return items.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // A null item gets type 0, and so does any class not listed. onCreateBasicItemViewHolder
        // has no branch for 0.
        BeanAbstractPost bean = items.get(position);
        if (bean == null) {
            return 0;
        } else if (bean instanceof BeanPostList.BeanListData) {
            return 10;
        } else if (bean instanceof BeanPostPublish.BeanPostInfo) {
            return 11;
        } else if (bean instanceof BeanDiscoverEmpty) {
            return 12;
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registering on attach lets the onEventMainThread methods below receive events while the
        // list is shown. EventBus 2 delivers them on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Ids that never reached the batch of 10 are flushed before detaching, so they are still
        // reported.
        if (pendingPostIds != null && pendingPostIds.size() > 0) {
            buryPush();
        }
        // Unregistering on detach stops event delivery. It pairs with the registration in
        // onAttachedToRecyclerView.
        EventBus.getDefault().unregister(this);
    }

    /*口袋天空上传statistics*/
    public void buryPush() {
        // Joins the pending ids with commas, putting a comma before every id after the first. The
        // ids a, b and c become "a,b,c". With nothing pending, an empty string is sent.
        StringBuilder builder = new StringBuilder();
        for (String id : pendingPostIds) {
            if (builder.length() != 0) {
                id = "," + id;
            }
            builder.append(id);
        }
        // The batch is cleared before the event is logged, so every id is reported once per flush.
        pendingPostIds.clear();
        ContentValues values = new ContentValues();
        values.put("tz_id", builder.toString());
        StatisticsUtil.ALL.onEvent(R.string.um_upsky_content_bg30, values);
    }

    /**
     * 添加评论
     */
    public void onEventMainThread(SkyCommentEvent event) {
        // Updates the comment count on the first item with a matching id, of either post class. If
        // nothing matches nothing changes, but every row is still rebound.
        if (event != null && !TextUtils.isEmpty(event.id)) {
            for (int i = 0; i < items.size(); i++) {
                BeanAbstractPost item = items.get(i);
                if (item instanceof BeanPostPublish.BeanPostInfo) {
                    BeanPostPublish.BeanPostInfo info = (BeanPostPublish.BeanPostInfo) item;
                    if (event.id.equals(info.id)) {
                        info.comment_count = event.comment_count;
                        break;
                    }
                } else if (item instanceof BeanPostList.BeanListData) {
                    BeanPostList.BeanListData info = (BeanPostList.BeanListData) item;
                    if (event.id.equals(info.id)) {
                        info.comment_count = event.comment_count;
                        break;
                    }
                }
            }
        }

        notifyDataSetChanged();

    }

    /**
     * 添加赞
     */
    public void onEventMainThread(SkyZanEvent event) {

        // Copies the vote state and count from the event into the first item with a matching id,
        // and then rebinds every row.
        if (event != null && !TextUtils.isEmpty(event.id)) {
            for (int i = 0; i < items.size(); i++) {
                BeanAbstractPost item = items.get(i);
                if (item instanceof BeanPostPublish.BeanPostInfo) {
                    BeanPostPublish.BeanPostInfo info = (BeanPostPublish.BeanPostInfo) item;
                    if (event.id.equals(info.id)) {
                        info.is_zan = event.zan_status;
                        info.zan_count = event.zan_count;
                        break;
                    }
                } else if (item instanceof BeanPostList.BeanListData) {
                    BeanPostList.BeanListData info = (BeanPostList.BeanListData) item;
                    if (event.id.equals(info.id)) {
                        info.is_zan = event.zan_status;
                        info.zan_count = event.zan_count;
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();

    }

    public void onEventMainThread(SkyPostDeleteEvent event) {

        // The search returns the first item of either post class whose id matches the event.
        int deleteIndex = -1;
        if (event != null && !TextUtils.isEmpty(event.id)) {
            for (int i = 0; i < items.size(); i++) {
                BeanAbstractPost item = items.get(i);
                if (item instanceof BeanPostPublish.BeanPostInfo) {
                    BeanPostPublish.BeanPostInfo info = (BeanPostPublish.BeanPostInfo) item;
                    if (event.id.equals(info.id)) {
                        deleteIndex = i;
                        break;
                    }
                } else if (item instanceof BeanPostList.BeanListData) {
                    BeanPostList.BeanListData info = (BeanPostList.BeanListData) item;
                    if (event.id.equals(info.id)) {
                        deleteIndex = i;
                        break;
                    }
                }
            }
        }
        // the deleted post is not in this list
        if (deleteIndex == -1) {
            return;
        }
        // Positions shift after the removal, so position-keyed bubble state and queued steps are
        // discarded first.
        bubbleHolders.clear();
        finishedBubbleHolders.clear();
        bubbleHandler.removeCallbacksAndMessages(null);
        items.remove(deleteIndex);
        // When the last post is removed, the placeholder takes its place, the footer is turned off
        // and every row is refreshed.
        if (items.size() == 0) {
            items.add(new BeanDiscoverEmpty());
            footerEnabled = false;
            notifyDataSetChanged();
        } else {
            // The removal is announced at the adapter position, one higher than the list index
            // when the header is shown. For example, list index 2 with the header on becomes
            // position 3.
            notifyItemRemoved(deleteIndex + (useHeader() ? 1 : 0));
        }

    }

}
