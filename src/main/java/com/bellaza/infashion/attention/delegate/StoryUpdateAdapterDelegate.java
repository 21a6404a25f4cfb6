/*
 * Binds feed rows of type 22 to a story-update card: a picture grid built from the row's photos, a
 * title and counter, an author header, a description, a tag strip, liker avatars, a comment
 * preview, a gift button and a like toggle. The host adapter calls isForViewType to see which rows
 * this delegate claims. onCreateViewHolder inflates the card and caches its views in a
 * StoryUpdateHolder, and onBindViewHolder passes each row to handleStoryUpdateItem. Taps on
 * different regions open the story detail, the story node detail, the author's diary or a brand
 * tag. A double tap on the grid, or a tap on the heart, goes through gotoStoryLike, which edits
 * the shared row data in place, refreshes the whole adapter and sends the change to the server.
 */
package com.bellaza.infashion.attention.delegate;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.bellaza.infashion.attention.delegate.base.AdapterDelegate;
import com.bellaza.infashion.attention.delegate.util.AttentionBindUtil;
import com.bellaza.infashion.attention.fragment.AttentionFragment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.bean.story.ImageItem;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.InfoSyncManager;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.FriendCardListCommentEvent;
import com.bellaza.infashion.lib.widget.card.adapter.FriendPhotoDetailTagAdapter;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.companionship.view.AttentionGiftView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.likeview.UserLikeView;
import com.bellaza.infashion.lib.widget.splicelayout.views.wrapper.SixPicLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StoryUpdateAdapterDelegate extends AdapterDelegate<List<CardItemData>> {
    /**
     * Shared by every method below, each of which first asks PatchProxy.isSupport whether to
     * redirect on its own numeric id. When it says yes, PatchProxy.accessDispatch runs, and its
     * result is used instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public StoryUpdateAdapterDelegate(Context context, AttentionAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public boolean isForViewType(@NonNull List<CardItemData> items, int position) {
        // Claims only the rows whose type field equals 22. Any other row is left for another
        // delegate of the adapter.
        return PatchProxy.isSupport(new Object[]{items, new Integer(position)}, this, changeQuickRedirect, false, 7109, new Class[]{List.class, Integer.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{items, new Integer(position)}, this, changeQuickRedirect, false, 7109, new Class[]{List.class, Integer.TYPE}, Boolean.TYPE)).booleanValue() : items.get(position).type == 22;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 7110, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 7110, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_item_story_update, parent, false);
        final StoryUpdateHolder holder = new StoryUpdateHolder(itemView);
        return holder;
    }

    /**
     * Caches every view of one card once at creation, so binding a recycled row needs no further
     * findViewById lookups.
     */
    private static class StoryUpdateHolder extends RecyclerView.ViewHolder {
        public SixPicLayout sixPicLayout;
        public TextView tvNumber;
        public TextView tvTitle;
        public LinearLayout llHint;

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

        public UserLikeView userLikeView;
        public TextView tvComment;
        public InZanAnimatorView zan;
        public TextView relationType;

        public StoryUpdateHolder(View itemView) {
            super(itemView);
            sixPicLayout = (SixPicLayout) itemView.findViewById(R.id.item_story_update_sixpiclayout);
            tvNumber = (TextView) itemView.findViewById(R.id.item_story_update_tv_num);
            tvTitle = (TextView) itemView.findViewById(R.id.item_story_update_tv_title);
            llHint = (LinearLayout) itemView.findViewById(R.id.item_story_update_ll_hint);

            more = (ImageView) itemView.findViewById(R.id.friend_card_item_user_op_content_more);
            // Hidden as soon as the holder is built, and nothing in the bind code changes its
            // visibility again.
            more.setVisibility(View.GONE);
            wrapper = (FrameLayout) itemView.findViewById(R.id.friend_card_item_photo_wrapper);
            fav = (ImageView) itemView.findViewById(R.id.friend_card_item_user_op_content_fav);
            recomment = (ImageView) itemView.findViewById(R.id.friend_card_item_user_op_content_recomment);
            gift = (AttentionGiftView) itemView.findViewById(R.id.in_gift);
            name = (TextView) itemView.findViewById(R.id.friend_card_item_user_info_name);
            time = (TextView) itemView.findViewById(R.id.friend_card_item_user_info_time_text);
            loc = (TextView) itemView.findViewById(R.id.friend_card_item_user_info_loc_text);
            head = (HeadView) itemView.findViewById(R.id.friend_card_item_user_info_head);
            privacy = (TextView) itemView.findViewById(R.id.friend_card_item_privacy);

            desc = (TextView) itemView.findViewById(R.id.tv_friend_card_item_desc);
            rvTagList = (RecyclerView) itemView.findViewById(R.id.rv_friend_card_item_tag_list);

            userLikeView = (UserLikeView) itemView.findViewById(R.id.layout_like_users);
            tvComment = (TextView) itemView.findViewById(R.id.tv_friend_card_item_comment);
            zan = (InZanAnimatorView) itemView.findViewById(R.id.id_in_zan_animatorview);

            relationType = (TextView) itemView.findViewById(R.id.attention_flow_item_relation_type);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final List<CardItemData> items, final int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        if (PatchProxy.isSupport(new Object[]{items, new Integer(position), holder, payloads}, this, changeQuickRedirect, false, 7111, new Class[]{List.class, Integer.TYPE, RecyclerView.ViewHolder.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, new Integer(position), holder, payloads}, this, changeQuickRedirect, false, 7111, new Class[]{List.class, Integer.TYPE, RecyclerView.ViewHolder.class, List.class}, Void.TYPE);
        } else {
            // The holder cast holds because onCreateViewHolder only builds StoryUpdateHolder
            // instances for the rows this delegate claims.
            handleStoryUpdateItem(mContext, (StoryUpdateHolder) holder, items.get(position), position);
        }
    }

    /**
     * Fills a recycled holder from one row and installs all of its click and touch handlers. Every
     * handler keeps item and holder through final captures, so a click acts on the row that was
     * bound last.
     */
    public void handleStoryUpdateItem(final Context context, final StoryUpdateHolder holder, final CardItemData cardItemData, final int position) {
        if (PatchProxy.isSupport(new Object[]{context, holder, cardItemData, new Integer(position)}, this, changeQuickRedirect, false, 7112, new Class[]{Context.class, StoryUpdateHolder.class, CardItemData.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, cardItemData, new Integer(position)}, this, changeQuickRedirect, false, 7112, new Class[]{Context.class, StoryUpdateHolder.class, CardItemData.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The row's data must be a BeanItem, or this cast throws ClassCastException.
        final BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) cardItemData.data;
        // With no photo_info, the title, number and grid keep whatever a previous binding of this
        // recycled holder left in them.
        if (item.photo_info != null) {
            holder.tvTitle.setText(item.photo_info.title);
            holder.tvNumber.setText(item.photo_info.prefix_title);
            if (item.photo_info.photos != null) {
                // Converts each server photo into a BeanStoryNodeImage for SixPicLayout, carrying
                // its URL, pixel size and the display-area crop as fractions.
                List<BeanStoryNodeImage> data = new ArrayList<BeanStoryNodeImage>();
                BeanStoryNodeImage beanStoryNodeImage;
                for (BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo photo : item.photo_info.photos) {
                    beanStoryNodeImage = new BeanStoryNodeImage();
                    beanStoryNodeImage.image = new ImageItem();
                    beanStoryNodeImage.image.setImageUri(photo.url);
                    beanStoryNodeImage.width = photo.img_width;
                    beanStoryNodeImage.height = photo.img_height;
                    float lx = 0f;
                    float ly = 0f;
                    float rx = 0f;
                    float ry = 0f;
                    // The crop bounds come as strings. If one fails to parse, that bound and every
                    // later one stay at 0, while any bound parsed before it keeps its value. With
                    // no display_area_info, all four bounds stay 0.
                    if (photo.display_area_info != null) {
                        try {
                            lx = Float.parseFloat(photo.display_area_info.lx);
                            ly = Float.parseFloat(photo.display_area_info.ly);
                            rx = Float.parseFloat(photo.display_area_info.rx);
                            ry = Float.parseFloat(photo.display_area_info.ry);
                        } catch (Exception e) {

                        }
                    }
                    beanStoryNodeImage.image.leftPercent = lx;
                    beanStoryNodeImage.image.topPercent = ly;
                    beanStoryNodeImage.image.rightPercent = rx;
                    beanStoryNodeImage.image.bottomPercent = ry;
                    data.add(beanStoryNodeImage);
                }
                holder.sixPicLayout.setData(data);
            }
        }

        // Runs after setData, so it walks the child views the grid has for the current photos. A
        // direct child only reacts to a double tap, which likes the story. Each grandchild also
        // opens the story detail on a single tap.
        for (int j = 0; j < holder.sixPicLayout.getChildCount(); j++) {
            View sixpicItemView = holder.sixPicLayout.getChildAt(j);
            if (sixpicItemView != null) {
                sixpicItemView.setOnTouchListener(new DoubleClickDetector(sixpicItemView, new DoubleClickDetector.OnCustomClickListener() {
                    @Override
                    public void onSingleClick() {
                    }

                    @Override
                    public void onDoubleClick() {
                        gotoStoryLike(holder.fav, holder.zan, item);
                    }
                }));
                if (sixpicItemView instanceof ViewGroup) {
                    ViewGroup vgGroup = (ViewGroup) sixpicItemView;
                    for (int i = 0; i < vgGroup.getChildCount(); i++) {
                        View itemView = vgGroup.getChildAt(i);
                        if (itemView != null) {
                            itemView.setOnTouchListener(new DoubleClickDetector(itemView, new DoubleClickDetector.OnCustomClickListener() {
                                @Override
                                public void onSingleClick() {
                                    // Builds a gallery list from every photo, keeping the author
                                    // id, the URL as both display and original, the pid and the
                                    // akey. The launch that follows does not take this list.
                                    List<BeanPhotoGalleryData> mData = new ArrayList<BeanPhotoGalleryData>();
                                    BeanPhotoGalleryData tmpmData;
                                    for (int i = 0; i < item.photo_info.photos.size(); i++) {
                                        BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo photo = item.photo_info.photos.get(i);
                                        tmpmData = new BeanPhotoGalleryData();
                                        tmpmData.user_id = item.photo_info.user_id;
                                        tmpmData.url = photo.url;
                                        tmpmData.origin_url = photo.url;
                                        tmpmData.id = photo.pid;
                                        tmpmData.photoItem = new BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo();
                                        tmpmData.photoItem.akey = photo.akey;
                                        mData.add(tmpmData);
                                    }
                                    LauncherFacade.DIARY.launchStoryDetail(mContext, item.user_info.id, item.photo_info.id, "friend", item.photo_info.group_id);
                                }

                                @Override
                                public void onDoubleClick() {
                                    gotoStoryLike(holder.fav, holder.zan, item);
                                }
                            }));
                        }
                    }
                }
            }
        }

        // A touch on the grid itself, outside the children handled above, opens the story node
        // detail on a single tap and likes the story on a double tap.
        holder.sixPicLayout.setOnTouchListener(new DoubleClickDetector(holder.sixPicLayout, new DoubleClickDetector.OnCustomClickListener() {
            @Override
            public void onSingleClick() {
                LauncherFacade.DIARY.launchStoryNodeDetail(mContext, item.user_info.id, item.photo_info.id, item.photo_info.group_id);
            }

            @Override
            public void onDoubleClick() {
                gotoStoryLike(holder.fav, holder.zan, item);
            }
        }));

        // The hint strip, the comment preview and the whole card lead to the story or node detail
        // for the same photo_info id and group_id.
        holder.llHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherFacade.DIARY.launchStoryDetail(mContext, item.user_info.id, item.photo_info.id, "friend", item.photo_info.group_id);
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of this comparison is not used, so the current user and other authors
                // get the same launch.
                LoginPrefs.getInstance(mContext).getLoginData().id.equals(item.user_info.id);
                LauncherFacade.DIARY.launchStoryNodeDetail(mContext, item.user_info.id, item.photo_info.id, item.photo_info.group_id);
            }
        });
        // A brand row opens its brand tag page; any other row opens the diary of the photo's
        // author.
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isBrand = item.brand_info != null;
                if (isBrand) {
                    LauncherFacade.TAG.launchTag(mContext, item.brand_info.tag_id);
                } else {
                    LauncherFacade.DIARY.launchDiary(context, item.photo_info.user_id);
                }
            }
        });
        /**
         * user
         */
        AttentionBindUtil.setUserHeadIcon(item, holder.head, holder.name);
        // The author header, state line, description, liker avatars, comment preview and relation
        // label are filled by AttentionBindUtil from the same item.
        AttentionBindUtil.setItemState(item, holder.time, holder.loc, holder.privacy);

        /**
         * desc
         */
        AttentionBindUtil.setDesc(mContext, item, holder.desc);

        /**
         * tag
         */
        if (item.attached_tag_info != null && item.attached_tag_info.size() > 0) {
            // A new horizontal adapter and layout manager are set on each bind, so a recycled list
            // always shows this row's tags.
            FriendPhotoDetailTagAdapter tagAdapter = new FriendPhotoDetailTagAdapter(context, item.attached_tag_info);
            LinearLayoutManager tagLM = new LinearLayoutManager(mContext);
            tagLM.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rvTagList.setLayoutManager(tagLM);
            holder.rvTagList.setAdapter(tagAdapter);
            holder.rvTagList.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so that a recycled holder does not keep showing tags from an
            // earlier row.
            holder.rvTagList.setVisibility(View.GONE);
        }

        /**
         *  zan
         */
        AttentionBindUtil.setLikeUsers(mContext, item, holder.userLikeView);

        /**
         * comment
         */
        AttentionBindUtil.setCommentList(mContext, item, holder.tvComment);
        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherFacade.DIARY.launchStoryNodeDetail(mContext, item.photo_info.user_id, item.photo_info.id, item.photo_info.group_id);
            }
        });

        /**
         * action
         */
        holder.recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] r = new int[2];
                v.getLocationOnScreen(r);
                // The event gets the button's vertical screen offset from a reference line. For
                // example, on a 1920-pixel-high screen where dip2px(56) gives 168, the reference
                // is 960 − 168 = 792. A button whose top is at y = 1200 then sends 408.
                int defaultHeight = DisplayUtil.getScreenHeight(mContext) / 2 - DisplayUtil.dip2px(mContext, 56);
                EventBus.getDefault().post(new FriendCardListCommentEvent(item.photo_info.id, item.photo_info.group_id, item.photo_info.user_id, 1, r[1] - defaultHeight));

                ContentValues val = new ContentValues();
                val.put("token", LoginPrefs.getInstance(mContext).getLoginData()._token);
                val.put("photo_id", item.photo_info.id);
                // AttentionFragment.sRequestFeedType is static state shared with the fragment, and
                // it picks the statistics key. Any value other than friend or interest, including
                // null, falls through to the general comment key.
                if ("friend".equals(AttentionFragment.sRequestFeedType)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_watch_friend_comment20);
                    StatisticsUtil.post(mContext, R.string.um_watch_friend_comment20, val);
                } else if ("interest".equals(AttentionFragment.sRequestFeedType)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_watch_subscription_comment20);
                    StatisticsUtil.post(mContext, R.string.um_watch_subscription_comment20, val);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_watch_comment20);
                    StatisticsUtil.post(mContext, R.string.um_watch_comment20, val);
                }
            }
        });

        // Set on every bind from is_zan, because gotoStoryLike keeps the like state on the item
        // and not on the recycled view.
        if (item.is_zan) {
            holder.fav.setSelected(true);
        } else {
            holder.fav.setSelected(false);
        }

        // The gift URL is only passed on when the gift is shown. Otherwise the view is hidden, so
        // a recycled holder does not show an earlier row's gift.
        if (item.show_gift) {
            holder.gift.setVisibility(View.VISIBLE);
            holder.gift.setClickUrl(item.gift_url, 1);
        } else {
            holder.gift.setVisibility(View.GONE);
        }

        AttentionBindUtil.setRelationType(mContext, item, holder.relationType);

        // The animator view is sized to the grid after a 200 ms delay, so that the grid has had
        // time to be measured. A bind that happens within those 200 ms schedules another call on
        // the same holder.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.zan.reLayout(holder.sixPicLayout.getMeasuredWidth(), holder.sixPicLayout.getMeasuredHeight());
            }
        }, 200);

        holder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStoryLike(holder.fav, holder.zan, item);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherFacade.DIARY.launchStoryDetail(mContext, item.user_info.id, item.photo_info.id, "friend", item.photo_info.group_id);
            }
        });
    }

    /**
     * Toggles the like on one story: it flips the heart, mirrors the state into item.is_zan and
     * InfoSyncManager, updates the local count and liker list, records statistics when liking,
     * redraws the adapter and sends the zan or cancel action. The heart's selected state before
     * the call decides the direction.
     */
    private void gotoStoryLike(final View favView, final InZanAnimatorView zanView, final BeanFriendInfoFlow.BeanFriendData.BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{favView, zanView, item}, this, changeQuickRedirect, false, 7113, new Class[]{View.class, InZanAnimatorView.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{favView, zanView, item}, this, changeQuickRedirect, false, 7113, new Class[]{View.class, InZanAnimatorView.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, Void.TYPE);
            return;
        }
        // With no heart view or no item, nothing changes and no request is sent.
        if (favView == null || item == null) {
            return;
        }
        // The selected state is flipped first and is then the single source for is_zan, the sync
        // call, the count update and the action string.
        favView.setSelected(!favView.isSelected());
        item.is_zan = favView.isSelected();
        InfoSyncManager.getInstance().syncLike(item.photo_info.id, item.photo_info.group_id, favView.isSelected());
        String action;
        if (favView.isSelected()) {
            action = "zan";
            try {
                // A story with no likes yet gets a zan_info with count "0", so liking it once
                // shows 1.
                if (null == item.zan_info) {
                    item.zan_info = new BeanFriendInfoFlow.BeanFriendData.BeanZanInfo();
                    item.zan_info.zan_count = "0";
                }
                // For example, an unselected heart with zan_count "3" becomes selected, the count
                // becomes "4", and the current user's entry moves to index 0 of zan_items. A
                // non-numeric count throws NumberFormatException here, which skips the count and
                // list update but not the animation, statistics or request.
                int count = Integer.valueOf(item.zan_info.zan_count);
                ++count;

                item.zan_info.zan_count = String.valueOf(count);
                BeanFriendInfoFlow.BeanFriendData.BeanZanItem beanZanItem = new BeanFriendInfoFlow.BeanFriendData.BeanZanItem();
                beanZanItem.user_id = LoginPrefs.getInstance(mContext).getLoginData().id;
                beanZanItem.user_avatar = LoginPrefs.getInstance(mContext).getLoginData().avatar;

                if (item.zan_info.zan_items == null) {
                    item.zan_info.zan_items = new ArrayList<BeanFriendInfoFlow.BeanFriendData.BeanZanItem>();
                }
                // reuse the current user's existing entry so it is moved to the front instead of duplicated
                for (BeanFriendInfoFlow.BeanFriendData.BeanZanItem savedBeanZanItem : item.zan_info.zan_items) {
                    // An entry with a null user_id matches no one and is skipped.
                    if (TextUtils.equals(savedBeanZanItem.user_id, beanZanItem.user_id)) {
                        beanZanItem = savedBeanZanItem;
                    }
                }
                // When the current user already had an entry, it is taken out and put back at the
                // front, so the list holds them once. Otherwise remove finds nothing and the new
                // entry is added at index 0.
                item.zan_info.zan_items.remove(beanZanItem);
                item.zan_info.zan_items.add(0, beanZanItem);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            zanView.showZanAnimator();
            ContentValues val = new ContentValues();
            val.put("token", LoginPrefs.getInstance(mContext).getLoginData()._token);
            val.put("created_at", System.currentTimeMillis());
            // Like statistics are sent only for the friend and interest feeds. The um_zan_action
            // event below is posted on every like.
            if ("friend".equals(AttentionFragment.sRequestFeedType)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_watch_friend_zan20);
                StatisticsUtil.post(mContext, R.string.um_watch_friend_zan20, val);
            } else if ("interest".equals(AttentionFragment.sRequestFeedType)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_watch_subscription_zan20);
                StatisticsUtil.post(mContext, R.string.um_watch_subscription_zan20, val);
            }
            ContentValues umVal = new ContentValues();
            umVal.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(mContext, R.string.um_zan_action, umVal);
        } else {
            action = "cancel";
            try {
                // Undoing a like lowers the count by one and removes the first entry whose user_id
                // matches the logged-in user. A null zan_info or zan_items, or a non-numeric
                // count, throws here and is caught, so the toggle and request still happen.
                int count = Integer.valueOf(item.zan_info.zan_count);
                item.zan_info.zan_count = String.valueOf(--count);
                int i = 0;
                boolean isFind = false;
                while (i < item.zan_info.zan_items.size()) {
                    if (TextUtils.equals(item.zan_info.zan_items.get(i).user_id, LoginPrefs.getInstance(mContext).getLoginData().id)) {
                        isFind = true;
                        break;
                    }
                    ++i;
                }
                if (isFind) {
                    item.zan_info.zan_items.remove(i);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mAdapter != null) {
            // Rebinds every row instead of only this one. Each row's heart and count are then
            // redrawn from the item fields updated above.
            mAdapter.notifyDataSetChanged();
        }
        // The request goes out after the local state has changed, whatever its result. It always
        // sends uid, sid and action, and it sends gid only when group_id is non-empty.
        HttpLauncher hl = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/story_interact/zan");
        hl.putParam("uid", item.photo_info.user_id);
        hl.putParam("sid", item.photo_info.id);
        if (!TextUtils.isEmpty(item.photo_info.group_id)) {
            hl.putParam("gid", item.photo_info.group_id);
        }
        hl.putParam("action", action);
        hl.excute();
    }
}
