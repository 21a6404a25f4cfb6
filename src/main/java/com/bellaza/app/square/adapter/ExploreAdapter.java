/*
 * An Android RecyclerView adapter for an explore feed that mixes content cards (photo, story,
 * video, gif), tag cards, and feed or banner ads. Each item's type string, plus whether it has a
 * play_url, picks a view type; that view type picks a holder layout and a bind routine. Binding
 * sizes the row, records exposure keys into two ExposeStatistics collectors, and sends third-party
 * show monitoring. Like taps change the item's is_zan and zan_count in place, log statistics and
 * call LikeUtil. While the adapter is attached to a RecyclerView it listens on the default
 * EventBus for LikeChangedEvent, so likes made elsewhere update matching rows.
 */
package com.bellaza.app.square.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanExplore;
import com.bellaza.app.square.bean.BeanExplore.BeanItem;
import com.bellaza.infashion.lib.base.adapter.LoadmoreAdapter;
import com.bellaza.infashion.lib.busevent.common.LikeChangedEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.LikeUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView2;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.delegate.invideo.player.IVideoIdentify;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExploreAdapter extends LoadmoreAdapter {
    /**
     * Hot-patch hook shared by every method below. While it is null, each method's
     * PatchProxy.isSupport check falls through to the method's own body. When set, the call goes
     * to PatchProxy.accessDispatch instead, and that result is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These are final ints with constant initializers, so they are compile-time constants and can
     * be used as case labels in the switches below. Video ads get their own types so that a
     * recycled holder is never rebound across the image and video layouts.
     */
    private final int typeBase = 1;
    private final int typeTag = 11;
    private final int typeFeedAd = 12;
    private final int typeFeedAdVideo = 13;
    private final int typeBannerAd = 14;
    private final int typeBannerAdVideo = 15;

    /**
     * Both collectors are used on every bind without a null check, so both setters must be called
     * before the first row is bound.
     */
    private ExposeStatistics exploreBuryPoint;
    private ExposeStatistics exploreExpose;

    /**
     * Wrapped as-is by onCreateHeaderViewHolder, so it must be set before the base adapter asks
     * for a header holder.
     */
    private View headerView;

    /**
     * Two-column cell size in pixels, computed once in the constructor; every non-banner row uses
     * it.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Width of banner ad rows; their height is derived from it in setItemLayoutParams.
     */
    private int bannerWidth;

    public ExploreAdapter(Context context) {
        super(context);

        // Two columns share the screen width minus 52dp of spacing. On a 1080-pixel screen where
        // dip2px(52) gives 156, itemWidth = (1080 - 156) / 2 = 462.
        itemWidth = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 52)) / 2;
        // Keeps a 162:200 width-to-height ratio with integer math: 462 * 200 / 162 = 92400 / 162 =
        // 570 after truncation.
        itemHeight = itemWidth * 200 / 162;

        // Banners take the full width minus 40dp; with dip2px(40) = 120 on that 1080-pixel screen,
        // bannerWidth = 960.
        bannerWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 40);
    }

    public void setExploreBuryPoint(ExposeStatistics exploreBuryPoint) {
        this.exploreBuryPoint = exploreBuryPoint;
    }

    public void setExploreExpose(ExposeStatistics exploreExpose) {
        this.exploreExpose = exploreExpose;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Maps a data position to a view type by reading the item's type string. Content kinds share
     * one layout, and ads split on whether play_url is empty. Any other string yields 0.
     */
    @Override
    public int getBasicItemType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1404, new Class[]{int.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1404, new Class[]{int.class}, Integer.TYPE);
        } else {
            final BeanExplore.BeanItem item = getItem(position);
            switch (item.type) {
                case "photo":  // data
                case "story":
                case "video":
                case "gif":
                    return typeBase;
                case "tag":  // tag
                    return typeTag;
                case "feed_ad": // feed广告
                    // A feed ad with a non-empty play_url is shown as a video ad, and one with a
                    // missing or empty URL as an image ad. The banner case below uses the same
                    // rule.
                    return TextUtils.isEmpty(item.play_url) ? typeFeedAd : typeFeedAdVideo;
                case "banner_ad": // banner广告
                    return TextUtils.isEmpty(item.play_url) ? typeBannerAd : typeBannerAdVideo;
                default:
                    return 0;
            }
        }
    }

    /**
     * Returns null for a position at or past the end of mDatas, which covers positions past the
     * data such as a load-more row. Callers that read fields right away rely on the position being
     * in range.
     */
    @Override
    public BeanItem getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1405, new Class[]{int.class}, BeanItem.class)) {
            return (BeanItem) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1405, new Class[]{int.class}, BeanItem.class);
        } else {
            // Uses >= because valid indexes run from 0 to size - 1; with 10 items, position 10
            // returns null.
            if (position >= mDatas.size()) {
                return null;
            } else {
                return (BeanItem) mDatas.get(position);
            }
        }
    }

    /**
     * Every header request returns a holder around the same headerView instance, whatever viewType
     * is.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1406, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1406, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            return new com.bellaza.infashion.lib.widget.viewholder.ViewHolder(headerView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1407, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1407, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            RecyclerView.ViewHolder holder;
            // Image ads and video ads share a holder class across feed and banner placements; only
            // row size tells feed from banner, and setItemLayoutParams sets it.
            switch (viewType) {
                case typeBase:
                    holder = new BaseViewHolder(mInflater.inflate(R.layout.explore_item_base, parent, false));
                    break;
                case typeTag:
                    holder = new TAGViewHolder(mInflater.inflate(R.layout.explore_item_tag, parent, false));
                    break;
                case typeFeedAd:
                case typeBannerAd:
                    holder = new AdViewHolder(mInflater.inflate(R.layout.explore_item_ad, parent, false));
                    break;
                case typeFeedAdVideo:
                case typeBannerAdVideo:
                    holder = new AdVideoViewHolder(mInflater.inflate(R.layout.explore_item_ad_video, parent, false));
                    break;
                default:
                    holder = null;
                    break;
            }

            return holder;
        }
    }

    /**
     * Dispatches to the matching bind routine by holder class, then applies row size, exposure
     * tracking and show monitoring. This part runs for every item type, so every bound row is
     * reported.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1408, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1408, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            final BeanItem item = getItem(position);
            if (holder instanceof BaseViewHolder) {
                bindBaseViewHolder((BaseViewHolder) holder, item, position);
            } else if (holder instanceof TAGViewHolder) {
                bindTagViewHolder((TAGViewHolder) holder, item);
            } else if (holder instanceof AdViewHolder) {
                bindAdViewHolder((AdViewHolder) holder, item);
            } else if (holder instanceof AdVideoViewHolder) {
                bindAdVideoViewHolder((AdVideoViewHolder) holder, item);
            }

            // Size is set on every bind because holders are recycled: a holder last used for a
            // banner could otherwise keep banner dimensions in a grid cell.
            setItemLayoutParams(holder, position);

            // Exposure keys join fields with "|". A photo with id "p1" and type_int 1 adds
            // "photo|p1" to the first collector and "photo|p1|1" to the second.
            exploreBuryPoint.addExposeItem(item.type + "|" + item.id);
            exploreExpose.addExposeItem(item.type + "|" + item.id + "|" + item.type_int);

            // 广告第三方监测
            reportShowMonitor(mContext, item);
        }
    }

    /**
     * Picks the row size from the data-position view type. Banner image ads use a 670:240 ratio
     * and banner video ads 670:380; every other type gets the grid cell size.
     */
    private void setItemLayoutParams(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1409, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1409, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Called with the data position, the same index onBindBasicItemView uses, not an
            // adapter position shifted by a header.
            int type = getBasicItemType(position);

            if (type == typeBannerAd) {
                layoutParams.width = bannerWidth;
                // Float math, then truncation: with bannerWidth 960, 960 * 240 / 670 = 343.88, so
                // the height is 343. The video case below gives 960 * 380 / 670 = 544.47, so 544.
                layoutParams.height = (int) (bannerWidth * 240f / 670);
            } else if (type == typeBannerAdVideo) {
                layoutParams.width = bannerWidth;
                layoutParams.height = (int) (bannerWidth * 380f / 670);
            } else {
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
            }

            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fills a content card and installs its three listeners: the like button for a single-tap
     * like, the avatar and name for the owner's diary, and a touch detector on the whole card for
     * a single-tap open or a double-tap like. Listeners are set again on every bind so they
     * capture the item now shown in a recycled holder.
     */
    private void bindBaseViewHolder(BaseViewHolder holder, final BeanItem item, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 1410, new Class[]{BaseViewHolder.class, BeanItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 1410, new Class[]{BaseViewHolder.class, BeanItem.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Center-crops first and then rounds corners with radius 3, so the corners are cut
            // from the cropped image.
            GlideApp.with(mContext)
                    .load(item.img)
                    .placeholder(R.drawable.shape_place_holder_f1f1f1)
                    .transforms(new CenterCrop(), new GlideRoundTransform(mContext, 3))
                    .into(holder.coverView);


            // Starts at 0 so that types with no badge, including a single-photo post, pass 0 and
            // end up with no icon resource from an earlier bound item.
            int iconResId = 0;
            switch (item.type) {
                case "photo":
                    // A photo post shows the multi-photo badge only when photo_count is 2 or more.
                    if (item.photo_count > 1) {
                        iconResId = R.drawable.square_icon_photo;
                    }
                    break;
                case "story":
                    iconResId = R.drawable.square_icon_story;
                    break;
                case "video":
                    iconResId = R.drawable.square_icon_video;
                    break;
                case "gif":
                    iconResId = R.drawable.square_icon_gif;
                default:
                    break;
            }

            holder.iconView.setImageResource(iconResId);

            holder.likeView.setText(item.zan_count);
            if (item.user != null) {
                holder.avatarView.setHeadIcon(item.user.avatar);
                holder.avatarView.setVipIcon(item.user.verify_type);
                holder.usernameView.setText(item.user.name);
            }

            holder.likeView.setSelected(item.is_zan);
            // A single tap on the like button goes through handleZan with isBySingleClick true.
            holder.likeView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1423, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1423, new Class[]{View.class}, Void.TYPE);
                    } else {
                        handleZan(item, holder.likeView, true);

                        // Checked after handleZan has flipped is_zan, so the animation plays only
                        // on like, not on unlike.
                        if (item.is_zan) {
                            holder.zanAnimatorView.showZanAnimator();
                        }
                    }
                }
            });

            // Shared by the avatar and username views so both taps log the same event and open the
            // same diary.
            View.OnClickListener userClickListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1424, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1424, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Requires a user with a non-empty id; otherwise the tap does nothing,
                        // with no event and no navigation.
                        if (item != null && item.user != null && !TextUtils.isEmpty(item.user.id)) {

                            ContentValues cv = new ContentValues();
                            cv.put("photo_id", item.id);
                            cv.put("user_id", item.user.id);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_tansuo_portrait_click, cv);

                            LauncherFacade.DIARY.launchDiary(mContext, item.user.id);
                        }
                    }
                }
            };

            holder.avatarView.setOnClickListener(userClickListener);
            holder.usernameView.setOnClickListener(userClickListener);

            // DoubleClickDetector tells single taps from double taps on the card.
            // ClickPhotoListener then either opens the item or toggles its like.
            holder.itemView.setOnTouchListener(new DoubleClickDetector(holder.itemView, new ClickPhotoListener(position, item, holder.zanAnimatorView, holder.likeView)));
        }
    }

    /**
     * Flips the item's like state, adjusts its count string by one, refreshes likeView, logs
     * statistics and sends the like through LikeUtil. Both the like button and a double tap on the
     * card call it; isBySingleClick only picks which statistics event is sent.
     */
    public void handleZan(BeanItem item, TextView likeView, boolean isBySingleClick) {
        if (PatchProxy.isSupport(new Object[]{item, likeView, new Byte(isBySingleClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1411, new Class[]{BeanItem.class, TextView.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, likeView, new Byte(isBySingleClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1411, new Class[]{BeanItem.class, TextView.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Flipped before the count is parsed, so the new state decides the direction: is_zan
            // false to true with zan_count "12" gives "13"; true to false with "12" gives "11".
            item.is_zan = !item.is_zan;

            try {
                // If zan_count is not a plain integer, the exception skips the count update and
                // updateUpvote, so the view is not refreshed here. The statistics and LikeUtil
                // calls below still run with the flipped state.
                int likeCount = Integer.valueOf(item.zan_count);

                String zanCountTips;
                if (item.is_zan) {
                    zanCountTips = (likeCount + 1) + "";
                } else {
                    zanCountTips = (likeCount - 1) + "";
                }

                item.zan_count = zanCountTips;

                // Writes the new count and selected state straight to the given TextView instead
                // of notifying the adapter, so the row is not rebound.
                updateUpvote(item, likeView);

            } catch (NumberFormatException ex) {
            }

            // 统计代码
            ContentValues cv = new ContentValues();
            cv.put("id", item.id);
            cv.put("status", item.is_zan ? "1" : "0");
            // Type codes: photo 1, story 2, gif 3, and video gets no "type" key. Only story and
            // gif also send the zan30 event, while all four get the single or double click event
            // below.
            if ("photo".equals(item.type)) {
                cv.put("type", "1");
            } else if ("story".equals(item.type)) {
                cv.put("type", "2");
                StatisticsUtil.ALL.onEvent(R.string.um_worldfeed_zan30, cv);
            } else if ("gif".equals(item.type)) {
                cv.put("type", "3");
                StatisticsUtil.ALL.onEvent(R.string.um_worldfeed_zan30, cv);
            }

            // The same ContentValues, with the type code set above, goes into the tap-style event.
            if (isBySingleClick) {
                StatisticsUtil.ALL.onEvent(R.string.um_client_tansuo_zan_single_click, cv);
            } else {
                StatisticsUtil.ALL.onEvent(R.string.um_client_tansuo_zan_double_click, cv);
            }

            // Video and gif likes go through likePhoto, and only story uses likeStroy. Any other
            // type changes only the local state and statistics. An item without a user is liked
            // with no owner id.
            String ownerId = item.user != null ? item.user.id : null;
            if ("photo".equals(item.type)) {
                LikeUtil.likePhoto(mContext, ownerId, item.id, item.is_zan, "world");
            } else if ("story".equals(item.type)) {
                LikeUtil.likeStroy(mContext, ownerId, item.id, item.is_zan, "world");
            } else if ("video".equals(item.type)) {
                LikeUtil.likePhoto(mContext, ownerId, item.id, item.is_zan, "world");
            } else if ("gif".equals(item.type)) {
                LikeUtil.likePhoto(mContext, ownerId, item.id, item.is_zan, "world");
            }

        }

    }

    /**
     * Copies the item's current count and like state onto the like button. The text shown is the
     * raw zan_count string.
     */
    public void updateUpvote(BeanItem item, TextView likeView) {
        if (PatchProxy.isSupport(new Object[]{item, likeView}, this, changeQuickRedirect, false, 1412, new Class[]{BeanItem.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, likeView}, this, changeQuickRedirect, false, 1412, new Class[]{BeanItem.class, TextView.class}, Void.TYPE);
        } else {
            likeView.setText(item.zan_count);
            likeView.setSelected(item.is_zan);
        }
    }

    /**
     * Delivered on the main thread, so it can change mDatas and call notifyItemChanged directly.
     * It receives events only while registered through onAttachedToRecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeChangedEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1413, new Class[]{LikeChangedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1413, new Class[]{LikeChangedEvent.class}, Void.TYPE);
        } else {
            // Scans the data list in order and changes at most one item, the first whose id
            // matches and whose like state differs from the event.
            for (int i = 0; i < mDatas.size(); i++) {
                BeanItem item = getItem(i);
                // Items already in the event's state are skipped, so if handleZan has already
                // flipped an item before an event for it arrives, the count is not changed a
                // second time.
                if (item.id.equals(event.photoId) && item.is_zan != event.isLIke) {
                    item.is_zan = !item.is_zan;

                    try {
                        int likeCount = Integer.valueOf(item.zan_count);

                        String zanCountTips;

                        if (item.is_zan) {
                            zanCountTips = (likeCount + 1) + "";
                        } else {
                            zanCountTips = (likeCount - 1) + "";
                        }

                        item.zan_count = zanCountTips;

                        // Converts a data index to an adapter position by adding one when a header
                        // is in use: data index 3 becomes position 4.
                        notifyItemChanged(i + (isUseHeader() ? 1 : 0));

                    } catch (NumberFormatException ex) {
                    }

                    // Stops after the first item that needs a change. The break also runs when the
                    // count failed to parse, in which case is_zan stays flipped but no refresh is
                    // requested.
                    break;
                }
            }
        }
    }

    /**
     * Holds the views of a content card, looked up once when the holder is created.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;

        ImageView iconView;

        HeadView avatarView;
        TextView usernameView;

        TextView likeView;

        InZanAnimatorView2 zanAnimatorView;

        public BaseViewHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.img);
            iconView = (ImageView) view.findViewById(R.id.icon);
            avatarView = (HeadView) view.findViewById(R.id.explore_headview);
            usernameView = (TextView) view.findViewById(R.id.explore_username);
            likeView = (TextView) view.findViewById(R.id.explore_like);
            zanAnimatorView = (InZanAnimatorView2) view.findViewById(R.id.zan_view);
        }
    }

    /**
     * The ad badge background is styled once here, not on every bind; each bind only changes its
     * visibility.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView adIconView;

        public AdViewHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.img);
            adIconView = (TextView) view.findViewById(R.id.tv_icon);

            InViewUtil.setSolidRoundBgIgnoreGender(mContext, adIconView, R.color.dcolor_FFBC4E, DisplayUtil.dip2px(mContext, 4));
        }
    }

    /**
     * Exposes its video displayer through IVideoIdentify, always reports itself as video, and
     * reports as an ad only when the last bound item asked for the ad badge.
     */
    class AdVideoViewHolder extends RecyclerView.ViewHolder implements IVideoIdentify {
        public static ChangeQuickRedirect changeQuickRedirect;

        InVideoDisplayer videoDisplayer;
        TextView adIconView;

        /**
         * Set on each bind from show_ad_icon and read back by isAd().
         */
        boolean showAdIcon;

        public AdVideoViewHolder(View view) {
            super(view);
            videoDisplayer = (InVideoDisplayer) view.findViewById(R.id.discover_video_displayer);
            adIconView = (TextView) view.findViewById(R.id.tv_icon);

            InViewUtil.setSolidRoundBgIgnoreGender(mContext, adIconView, R.color.dcolor_FFBC4E, DisplayUtil.dip2px(mContext, 4));
        }

        @Override
        public InVideoDisplayer getDisplayer() {
            return videoDisplayer;
        }

        @Override
        public boolean isVideo() {
            return true;
        }

        @Override
        public boolean isAd() {
            return showAdIcon;
        }
    }

    /**
     * The tag badge gets its rounded background once, when the holder is created.
     */
    class TAGViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;

        TextView iconView;

        TextView tagNameView;
        TextView viewCountView;

        public TAGViewHolder(View view) {
            super(view);

            coverView = (ImageView) view.findViewById(R.id.img);
            iconView = (TextView) view.findViewById(R.id.tv_icon);
            tagNameView = (TextView) view.findViewById(R.id.tag_name);
            viewCountView = (TextView) view.findViewById(R.id.tag_view_count);

            InViewUtil.setSolidRoundBgIgnoreGender(mContext, iconView, R.color.dcolor_A094E9, DisplayUtil.dip2px(mContext, 4));
        }
    }

    /**
     * Binds a tag card: cover, name and view count, and a click that runs the item's protocol and
     * sends click monitoring.
     */
    private void bindTagViewHolder(TAGViewHolder holder, final BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 1414, new Class[]{TAGViewHolder.class, BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 1414, new Class[]{TAGViewHolder.class, BeanItem.class}, Void.TYPE);
        } else {
            GlideApp.with(mContext)
                    .load(item.img)
                    .placeholder(R.drawable.shape_place_holder_f1f1f1)
                    .transforms(new CenterCrop(), new GlideRoundTransform(mContext, 3))
                    .into(holder.coverView);

            holder.tagNameView.setText(item.tag_name);
            // view_count is joined to a fixed suffix as-is, so a null value would show as the text
            // "null".
            holder.viewCountView.setText(item.view_count + " 浏览数");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1425, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1425, new Class[]{View.class}, Void.TYPE);
                    } else {
                        ProtocolManager.execProtocol(mContext, item.protocol, "");

                        reportClickMonitor(mContext, item);
                    }
                }
            });
        }
    }

    /**
     * Sets up a muted video ad and a click that either opens the ad's protocol or controls
     * playback. A new listener is made on every bind, so the started flag resets whenever the
     * holder is rebound.
     */
    private void bindAdVideoViewHolder(AdVideoViewHolder holder, final BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 1415, new Class[]{AdVideoViewHolder.class, BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 1415, new Class[]{AdVideoViewHolder.class, BeanItem.class}, Void.TYPE);
        } else {
            // Only the exact string "true" shows the badge; null, "TRUE" or "1" hide it. INVISIBLE
            // keeps the badge's space in the layout.
            holder.showAdIcon = "true".equals(item.show_ad_icon);
            holder.adIconView.setVisibility(holder.showAdIcon ? View.VISIBLE : View.INVISIBLE);

            holder.videoDisplayer.setVideoId(item.id);
            holder.videoDisplayer.setCoverAutoUpdate(false);
            holder.videoDisplayer.setCover(item.img);
            // Both channel volumes are 0, so ad video plays muted.
            holder.videoDisplayer.setVolume(0f, 0f);
            holder.videoDisplayer.setVideoPath(item.play_url);
            holder.videoDisplayer.getBtnPlay().setImageResource(R.drawable.selector_video_play);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // Remembers whether this bind has already begun playback, so later taps resume
                // with start() instead of starting again from startPlay().
                private boolean started;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1426, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1426, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // With a non-empty protocol, a tap is treated as an ad click and playback
                        // is left as it is. Only an ad with no protocol uses taps for play and
                        // pause.
                        if (!TextUtils.isEmpty(item.protocol)) {
                            ProtocolManager.execProtocol(mContext, item.protocol, "");

                            ContentValues cv = new ContentValues();
                            cv.put("ad_id", item.id);
                            StatisticsUtil.ALL.onEventNow(R.string.um_client_fx_ad_click, cv);

                            // 第三方监测
                            reportClickMonitor(mContext, item);
                        } else {
                            // 暂停或播放视频
                            if (!holder.videoDisplayer.isPlaying()) {
                                // First tap while stopped calls startPlay(); after that, a tap
                                // while paused calls start() and a tap while playing calls
                                // pause().
                                if (started) {
                                    holder.videoDisplayer.start();
                                } else {
                                    started = true;
                                    holder.videoDisplayer.startPlay();
                                }
                            } else {
                                holder.videoDisplayer.pause();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds a static image ad. Clicks always run the protocol, log the ad click event and send
     * click monitoring, whatever the protocol value is.
     */
    private void bindAdViewHolder(AdViewHolder holder, final BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 1416, new Class[]{AdViewHolder.class, BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 1416, new Class[]{AdViewHolder.class, BeanItem.class}, Void.TYPE);
        } else {
            GlideApp.with(mContext)
                    .load(item.img)
                    .placeholder(R.drawable.shape_place_holder_f1f1f1)
                    .centerCrop()
                    .transforms(new CenterCrop(), new GlideRoundTransform(mContext, 3))
                    .into(holder.coverView);

            // Same badge rule as video ads: visible only for the exact string "true", otherwise
            // INVISIBLE so the space is kept.
            holder.adIconView.setVisibility("true".equals(item.show_ad_icon) ? View.VISIBLE : View.INVISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1427, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1427, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // onEventNow is used for the ad click, where content clicks elsewhere use
                        // onEvent.
                        ProtocolManager.execProtocol(mContext, item.protocol, "");

                        ContentValues cv = new ContentValues();
                        cv.put("ad_id", item.id);
                        StatisticsUtil.ALL.onEventNow(R.string.um_client_fx_ad_click, cv);

                        // 第三方监测
                        reportClickMonitor(mContext, item);
                    }
                }
            });
        }
    }

    /**
     * Per-card handler for DoubleClickDetector. It holds the bound item, its like button and its
     * animation view, so taps act on the item shown when the listener was made.
     */
    private class ClickPhotoListener implements DoubleClickDetector.OnCustomClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView likeView;
        private int position;
        private InZanAnimatorView2 zanView;
        private BeanItem item;

        public ClickPhotoListener(int postion, BeanItem item, InZanAnimatorView2 zanView, TextView likeView) {
            this.position = postion;
            this.item = item;
            this.zanView = zanView;
            this.likeView = likeView;
        }

        /**
         * A double tap toggles the like with isBySingleClick false and animates only when the
         * result is liked; a double tap on an already-liked card unlikes it with no animation.
         */
        @Override
        public void onDoubleClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1428, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1428, new Class[0], Void.TYPE);
            } else {
                handleZan(item, likeView, false);

                if (item.is_zan) {
                    zanView.showZanAnimator();
                }
            }
        }

        /**
         * A single tap on the card opens the item through jumpClickListener, the same way the tag
         * card does.
         */
        @Override
        public void onSingleClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1429, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1429, new Class[0], Void.TYPE);
            } else {
                // zanView is passed only to satisfy the OnClickListener signature; the listener
                // does not read its argument.
                jumpClickListener.onClick(zanView);
            }
        }

        /**
         * Runs the item's protocol, then sends third-party click monitoring for it.
         */
        View.OnClickListener jumpClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1430, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1430, new Class[]{View.class}, Void.TYPE);
                } else {
                    ProtocolManager.execProtocol(mContext, item.protocol, "");

                    reportClickMonitor(mContext, item);
                }
            }
        };
    }

    /**
     * Static, so it reads only the bean's own show URLs. It is called on every bind for every item
     * type, not only ads.
     */
    private static void reportShowMonitor(Context context, @NonNull BeanItem bean) {
        if (PatchProxy.isSupport(new Object[]{context, bean}, null, changeQuickRedirect, true, 1417, new Class[]{Context.class, BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, bean}, null, changeQuickRedirect, true, 1417, new Class[]{Context.class, BeanItem.class}, Void.TYPE);
        } else {
            StatisticsUtil.sendThirdPartyMonitoring(context, bean.inshowurl, bean.tpshowurl);
        }
    }

    /**
     * Counterpart of reportShowMonitor using the bean's click URLs; it is called from tag, ad and
     * card-open clicks.
     */
    private static void reportClickMonitor(Context context, @NonNull BeanItem bean) {
        if (PatchProxy.isSupport(new Object[]{context, bean}, null, changeQuickRedirect, true, 1418, new Class[]{Context.class, BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, bean}, null, changeQuickRedirect, true, 1418, new Class[]{Context.class, BeanItem.class}, Void.TYPE);
        } else {
            StatisticsUtil.sendThirdPartyMonitoring(context, bean.inclickurl, bean.tpclickurl);
        }
    }

    /**
     * Returns true for rows that should span the whole width: the two lowest int view types, which
     * none of this class's constants use, and both banner ad types. Grid content and feed ads
     * return false.
     */
    public boolean isFullSpan(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1419, new Class[]{int.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1419, new Class[]{int.class}, Boolean.TYPE);
        } else {
            // Uses getItemViewType, so position here is an adapter position, not a data index.
            switch (getItemViewType(position)) {
                case Integer.MIN_VALUE:
                case Integer.MIN_VALUE + 1:
                case typeBannerAd:
                case typeBannerAdVideo:
                    return true;
            }

            return false;
        }
    }

    /**
     * Only banner ad rows count here; feed ads, image or video, return false even though they are
     * ads.
     */
    public boolean isAd(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1420, new Class[]{int.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1420, new Class[]{int.class}, Boolean.TYPE);
        } else {
            switch (getItemViewType(position)) {
                case typeBannerAd:
                case typeBannerAdVideo:
                    return true;
            }

            return false;
        }
    }

    /**
     * Ties the LikeChangedEvent subscription to attachment, so a like made elsewhere can update
     * rows while the list is shown.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1421, new Class[]{RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1421, new Class[]{RecyclerView.class}, Void.TYPE);
        } else {
            super.onAttachedToRecyclerView(recyclerView);

            // EventBus throws when the same subscriber registers twice, so registration happens
            // only if this adapter is not yet registered, for example when it is attached again.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * Unsubscribes on detach so the bus does not keep calling this adapter after it leaves the
     * RecyclerView.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1422, new Class[]{RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1422, new Class[]{RecyclerView.class}, Void.TYPE);
        } else {
            super.onDetachedFromRecyclerView(recyclerView);

            // Checked first because unregistering a subscriber that is not registered has nothing
            // to remove.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }
}
