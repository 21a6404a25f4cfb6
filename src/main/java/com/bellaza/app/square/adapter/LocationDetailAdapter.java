/*
 * Feeds a staggered grid of location posts shown below a fixed header view, covering photo,
 * nearby, story, live, video, GIF and ad items plus others opened by href. addAll appends pages to
 * items after dropping duplicates, and remove deletes one photo by id. onBindBasicItemView sizes
 * each cell from the item's image dimensions, loads the image over a rounded colour placeholder,
 * records exposure in trackers on the host LocationDetailActivity and sets single-tap, double-tap
 * and item-click actions. The header takes adapter position 0, which addAll allows for when it
 * reports inserted ranges, and it is made to span every column when attached.
 */
package com.bellaza.app.square.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.activity.LocationDetailActivity;
import com.bellaza.app.square.bean.BeanLocationDetail;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.LikeUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LocationDetailAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Checked at the start of each method: when PatchProxy reports support for that method, the
     * call goes through accessDispatch and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplied by the caller and wrapped as the header holder; this adapter never inflates it.
     */
    private View headerView;
    /**
     * Backing list for the basic items; addInsert math treats index 0 here as adapter position 1,
     * because the header comes first.
     */
    private List<BeanLocationDetail.BeanLocationDetailItem> items = new ArrayList<>();
    /**
     * Column width in pixels: half of the screen width minus 30dp. For example, a 1080px screen at
     * density 3 gives (1080 - 90) / 2 = 495.
     */
    private int itemWidth;
    private String fromSource;
    /**
     * Colour drawables that pickRandomColor chooses from when an item has no usable colour value.
     */
    private int[] placeholderColors = new int[]{R.drawable.dcolor_706d8c, R.drawable.dcolor_394f81, R.drawable.dcolor_c5a3bc, R.drawable.dcolor_cda6a7, R.drawable.dcolor_85a5be};

    public void setFrom(String from){
        fromSource = from;
    }

    public LocationDetailAdapter(Activity activity, View headerView) {
        super(activity);
        this.headerView = headerView;
        this.itemWidth = (DisplayUtil.getScreenWidth(activity) - DisplayUtil.dip2px(activity, 30)) / 2;
    }


    /**
     * Before appending, removes from the incoming list every element already held, as judged by
     * the item type's equals, so a repeated page adds nothing twice. The caller's list is changed
     * in place.
     */
    public void addAll(List<BeanLocationDetail.BeanLocationDetailItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 1529, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 1529, new Class[]{List.class}, Void.TYPE);
            return;
        }
        //去重处理
        items.removeAll(this.items);

        // The insertion starts one past the current count because the header holds position 0.
        // With 3 items already held, the new ones start at position 4.
        int start = this.items.size() + 1;

        this.items.addAll(items);

        // Uses the size after duplicates were dropped; if every item was a duplicate, this reports
        // an empty range.
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Removes the first photo or nearby item whose photo_id matches and refreshes the whole list;
     * items of other types are never matched. Returning right after the removal stops the for-each
     * loop from going on over the changed list. photoId must be non-null, since equals is called
     * on it.
     */
    public void remove(String photoId) {
        if (PatchProxy.isSupport(new Object[]{photoId}, this, changeQuickRedirect, false, 1530, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoId}, this, changeQuickRedirect, false, 1530, new Class[]{String.class}, Void.TYPE);
            return;
        }
        for (BeanLocationDetail.BeanLocationDetailItem item : this.items) {
            if (item.isPhoto() || item.isNearby()) {
                if (photoId.equals(item.photo_id)) {
                    this.items.remove(item);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public boolean useHeader() {
        // The header is always present, which is why addAll offsets positions by one and
        // onViewAttachedToWindow widens it.
        return true;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1531, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1531, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Every call wraps the same headerView instance.
        return new VHHeader(headerView);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1532, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1532, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Inflated with a null root, so root layout attributes that need a parent are dropped; the
        // photo's size is set explicitly during bind instead.
        return new VHItem(mInflater.inflate(R.layout.square_activity_location_detail_item, null));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1533, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1533, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        final VHItem itemHolder = (VHItem) holder;
        // The position indexes items directly, with no header offset.
        final BeanLocationDetail.BeanLocationDetailItem item = items.get(position);

        if (!TextUtils.isEmpty(item.desc)) {
            itemHolder.contentText.setVisibility(View.VISIBLE);
            itemHolder.contentText.setText(item.desc);
        } else {
            itemHolder.contentText.setVisibility(View.GONE);
        }

        // Each type branch sets the badge: photo and nearby items show a count text, while story,
        // live, video and GIF items show an icon and ads show neither. Video, GIF and ad items
        // copy their own size fields into img_width and img_height (video and GIF also copy
        // cover_url into url). This changes the item itself, so the sizing and loading below read
        // a single set of fields.
        if (item.isPhoto() || item.isNearby()) {
            itemHolder.iconView.setVisibility(View.GONE);
            // A multi_count of "1" hides the count; any other value is shown, followed by the
            // square_count string.
            if ("1".equals(item.multi_count)) {
                itemHolder.iconText.setVisibility(View.GONE);
            } else {
                itemHolder.iconText.setVisibility(View.VISIBLE);
                itemHolder.iconText.setText(item.multi_count + mActivity.getString(R.string.square_count));
            }

            // Nearby items feed two exposure trackers, one keyed by photo_id + "_" + type_int and
            // one by photo_id alone; plain photos feed the photo tracker. Only the nearby branch
            // checks the activity type before casting; the photo and story branches cast mActivity
            // directly.
            if (item.isNearby()){
                if (mActivity instanceof LocationDetailActivity){
                    ((LocationDetailActivity)mActivity).mExposeStatistics.addExposeItem(item.photo_id+"_"+item.type_int);
                    ((LocationDetailActivity)mActivity).mNearbyBuryPoint.addExposeItem(item.photo_id);
                }
            }else {
                ((LocationDetailActivity)mActivity).mPhotoBuryPoint.addExposeItem(item.photo_id);
            }
        } else if (item.isStory()) {
            itemHolder.iconView.setVisibility(View.VISIBLE);
            itemHolder.iconText.setVisibility(View.GONE);

            itemHolder.iconView.setImageResource(R.drawable.square_icon_story);

            ((LocationDetailActivity)mActivity).mStoryBuryPoint.addExposeItem(item.story_id);

        } else if (item.isLive()) {
            itemHolder.iconView.setVisibility(View.VISIBLE);
            itemHolder.iconText.setVisibility(View.GONE);

            itemHolder.iconView.setImageResource(R.drawable.delegate_icon_living);
        } else if (item.isVideo()) {
            itemHolder.iconView.setVisibility(View.VISIBLE);
            itemHolder.iconText.setVisibility(View.GONE);
            itemHolder.iconView.setImageResource(R.drawable.icon_video_little);

            // Videos are sized and loaded from their cover image rather than from their own
            // img_width, img_height and url.
            item.img_width = item.cover_width;
            item.img_height = item.cover_height;
            item.url = item.cover_url;
        } else if (item.isAd()) {
            itemHolder.iconView.setVisibility(View.GONE);
            itemHolder.iconText.setVisibility(View.GONE);
            // Ads keep their url but take their size from width and height.
            item.img_width = item.width;
            item.img_height = item.height;
        } else if (item.isGif()) {
            itemHolder.iconView.setVisibility(View.VISIBLE);
            itemHolder.iconText.setVisibility(View.GONE);
            itemHolder.iconView.setImageResource(R.drawable.icon_gif_tag_big);

            item.img_width = item.cover_width;
            item.img_height = item.cover_height;
            item.url = item.cover_url;
        }


        // Width is always the column width; height defaults to a 3:4 ratio, so a 495px column
        // gives 495 * 4 / 3 = 660.
        int width = itemWidth;
        //默认HEIGHT
        int height = width * 4 / 3;

        // When both dimensions parse to positive integers, the height keeps the image's aspect
        // ratio using integer math: a 600×900 image in a 495px column gives 900 * 495 / 600 = 742.
        // Non-numeric values print a stack trace and keep the default, and zero or negative values
        // keep it too.
        if (!TextUtils.isEmpty(item.img_width) && !TextUtils.isEmpty(item.img_height)) {
            try {
                int wdt = Integer.parseInt(item.img_width);
                int hgt = Integer.parseInt(item.img_height);
                if (wdt > 0 && hgt > 0) {
                    height = hgt * width / wdt;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // photoImage and zanAnimator (see reLayout below) get the same width and height.
        ViewGroup.LayoutParams params = itemHolder.photoImage.getLayoutParams();
        params.width = width;
        params.height = height;
        itemHolder.photoImage.setLayoutParams(params);

        // The loaded url is stored as a tag on the view. When a recycled view is bound again to
        // the same url, the load is skipped, so the image is not requested again and the
        // placeholder does not reappear.
        if (!TextUtils.equals(item.url, (CharSequence) itemHolder.photoImage.getTag(R.id.avatar))) {
            itemHolder.photoImage.setTag(R.id.avatar, item.url);

            CommonImageLoaderConfig config = CommonImageLoaderConfig.newInstance().scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                .expectWidthAndHeight(width, height);

            // A non-empty colour other than "0" is parsed as a decimal int colour; otherwise a
            // random palette colour is used. Either way, the placeholder is a rounded rectangle of
            // that colour.
            if (!TextUtils.isEmpty(item.color) && !"0".equals(item.color)) {
                config.defaultImage(createCornerDrawable(Integer.parseInt(item.color)));
            } else {
                config.defaultImage(createCornerDrawable(pickRandomColor()));
            }
            ImageLoaderHelper.loadImage(itemHolder.photoImage, item.url, config);
        }

        // Photo touches go through DoubleClickDetector. A double tap likes photo and nearby items
        // and plays the like animation, while other types ignore it. A single tap logs a click
        // event for the item's type and opens the matching screen.
        itemHolder.photoImage.setOnTouchListener(new DoubleClickDetector(itemHolder.photoImage, new DoubleClickDetector.OnCustomClickListener() {
            @Override
            public void onDoubleClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1538, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1538, new Class[0], Void.TYPE);
                    return;
                }
                if (item.isPhoto() || item.isNearby()) {
                    LikeUtil.likePhoto(mActivity, item.user_id, item.photo_id, true, "nearby");//代表埋点中的Nearby
                    itemHolder.zanAnimator.showZanAnimator();
                    if (item.isNearby()){
                        //埋点:类型
                        ContentValues map = new ContentValues();
                        map.put("photo_id", item.photo_id);
                        StatisticsUtil.ALL.onEvent(R.string.um_inhigh_nearbyphoto_zan30, map);
                    }
                }
            }

            @Override
            public void onSingleClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1539, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1539, new Class[0], Void.TYPE);
                    return;
                }
                // Each branch puts its own id key into map before logging.
                ContentValues map = new ContentValues();
                if (item.isPhoto() || item.isNearby()) {
                    map.put("photo_id", item.photo_id);
                    if (item.isPhoto()){
                        StatisticsUtil.ALL.onEvent(R.string.um_placepage_photo_click30, map);
                    }else {
                        StatisticsUtil.ALL.onEvent(R.string.um_inhigh_nearbyphoto_click30, map);
                    }
                    LauncherFacade.PHOTO.launchPhotoDetail(mActivity, item.user_id, item.photo_id, true, true, false);
                } else if (item.isStory()) {
                    map.put("story_id", item.story_id);
                    StatisticsUtil.ALL.onEvent(R.string.um_placepage_story_click30, map);
                    LauncherFacade.DIARY.launchStoryDetail(mActivity,item.user_id,item.story_id,"discover");
                } else if (item.isLive()) {
                    map.put("live_id", item.live_id);
                    StatisticsUtil.ALL.onEvent(R.string.um_placepage_live_click30, map);
                    // A live item with an empty live_url logs the click but opens nothing.
                    if (!TextUtils.isEmpty(item.live_url))
                        H5AnalyzeUtils.gotoPage(mActivity, item.live_url, "");
                } else if (item.isVideo()) {
                    map.put("video_id", item.video_id);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_placepage_videoclick_30, map);
                    //视频播放页面
                    LauncherFacade.PHOTO.launchPhotoDetail(mActivity,item.user_id,item.photo_id,true,true,false);
                } else if (item.isGif()) {
                    map.put("gif_id", item.photo_id);
                    // GIF clicks reuse the video click event, keyed by gif_id instead of video_id.
                    StatisticsUtil.ALL.onEvent(R.string.um_client_placepage_videoclick_30, map);
                    //视频播放页面
                    LauncherFacade.PHOTO.launchPhotoDetail(mActivity,item.user_id,item.photo_id,true,true,false);
                } else {
                    // Items that match none of the checks above, such as ads, are handled by
                    // running their href through ProtocolManager.
                    ProtocolManager.execProtocol(mActivity, item.href, "");
                }
            }
        }));
        // Gives the like animation the same size as the photo.
        itemHolder.zanAnimator.reLayout(width, height);
        // Handles clicks on the cell outside the photo's touch handling. Unlike onSingleClick,
        // nearby items log the photo click event here, and video and GIF items open without
        // logging anything.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1540, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1540, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                ContentValues map = new ContentValues();

                if (item.isPhoto() || item.isNearby()) {
                    map.put("photo_id", item.photo_id);
                    StatisticsUtil.ALL.onEvent(R.string.um_placepage_photo_click30, map);
                    LauncherFacade.PHOTO.launchPhotoDetail(mActivity, item.user_id, item.photo_id, true, true, false);
                } else if (item.isStory()) {
                    map.put("story_id", item.story_id);
                    StatisticsUtil.ALL.onEvent(R.string.um_placepage_story_click30, map);
                    LauncherFacade.DIARY.launchStoryDetail(mActivity,item.user_id,item.story_id,"discover");
                } else if (item.isLive()) {
                    map.put("live_id", item.live_id);
                    StatisticsUtil.ALL.onEvent(R.string.um_placepage_live_click30, map);
                    if (!TextUtils.isEmpty(item.live_url))
                        H5AnalyzeUtils.gotoPage(mActivity, item.live_url, "");
                } else if (item.isVideo()) {
                    //视频播放页面
                    LauncherFacade.PHOTO.launchPhotoDetail(mActivity,item.user_id,item.photo_id,true,true,false);
                } else if (item.isGif()) {
                    //视频播放页面
                    LauncherFacade.PHOTO.launchPhotoDetail(mActivity,item.user_id,item.photo_id,true,true,false);
                } else {
                    ProtocolManager.execProtocol(mActivity, item.href, "");
                }
            }
        });
    }

    @Override
    public int getBasicItemCount() {
        // Counts only the entries in items; the header is not part of this number.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1534, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1534, new Class[0], Integer.TYPE)).intValue() : this.items.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every basic item shares one view type, so all cells use VHItem.
        return 0;
    }

    private int pickRandomColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1535, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1535, new Class[0], Integer.TYPE)).intValue();
        }
        // A new Random seeded with the current time is created on each call, so the colour picked
        // depends on the millisecond of the call.
        Random random = new Random(System.currentTimeMillis());
        return mActivity.getResources().getColor(placeholderColors[random.nextInt(placeholderColors.length)]);
    }

    private Drawable createCornerDrawable(int placeholderColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(placeholderColor)}, this, changeQuickRedirect, false, 1536, new Class[]{Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(placeholderColor)}, this, changeQuickRedirect, false, 1536, new Class[]{Integer.TYPE}, Drawable.class);
        }
        // Fills with the given colour and rounds the corners to 6dp converted to pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DisplayUtil.dip2px(mActivity, 6));
        drawable.setColor(placeholderColor);
        return drawable;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 1537, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 1537, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        // In a staggered grid the header would otherwise take a single column; full span stretches
        // it across all columns. The cast assumes a StaggeredGridLayoutManager, and nothing is
        // changed while the layout params are still null.
        if (holder instanceof VHHeader) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setFullSpan(true);
            }
        }
    }

    class VHHeader extends RecyclerView.ViewHolder {
        /**
         * Plain holder for the header view supplied by the caller.
         */
        public VHHeader(View itemView) {
            super(itemView);
        }
    }

    class VHItem extends RecyclerView.ViewHolder {
        CommonAsyncImageView photoImage;
        ImageView iconView;
        TextView iconText;
        TextView contentText;
        InZanAnimatorView zanAnimator;

        /**
         * Looks up the item's views by id once per holder; the item layout must contain all five
         * ids.
         */
        public VHItem(View view) {
            super(view);
            photoImage = (CommonAsyncImageView) view.findViewById(R.id.iv_photo);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            iconText = (TextView) view.findViewById(R.id.tv_icon);
            contentText = (TextView) view.findViewById(R.id.content);
            zanAnimator = (InZanAnimatorView) view.findViewById(R.id.id_in_zan_animatorview);
        }
    }
}
