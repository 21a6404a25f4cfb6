/*
 * Renders feed entries of type 17 as banner cards, showing either an inline muted video or a
 * picture scaled to screen width, plus header, description and action button. onBindViewHolder
 * hands each item to handlePushItem, which calls bindVideo or bindImage first and then fills the
 * parts both kinds share and sets the click listeners. The whole-card click opens the item's url,
 * calls bannerClick and logs statistics. The one tempCV instance is shared by the video exposure
 * event in bindVideo and the video click event, and is cleared before each use. Every method first
 * asks PatchProxy whether to dispatch elsewhere, and if so returns without running its own body.
 */
package com.bellaza.infashion.attention.delegate;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.bellaza.infashion.attention.delegate.base.AdapterDelegate;
import com.bellaza.infashion.attention.delegate.util.AttentionBindUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.bellaza.lib.in.delegate.invideo.player.VideoIdentifyInterface;
import com.bellaza.lib.in.delegate.view.AspectRatioViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BannerAdapterDelegate extends AdapterDelegate<List<CardItemData>> {
    /**
     * Static hook that every PatchProxy.isSupport check in this class reads, including those
     * inside the anonymous listeners and Runnable, which resolve the name to this outer field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scratch values with initial capacity 1, reused for every video event; each user clears it
     * and puts a single "id" entry just before logging.
     */
    private ContentValues tempCV = new ContentValues(1);

    public BannerAdapterDelegate(Context context, AttentionAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public boolean isForViewType(@NonNull List<CardItemData> items, int position) {
        if (PatchProxy.isSupport(new Object[]{items, new Integer(position)}, this, changeQuickRedirect, false, 6985, new Class[]{List.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{items, new Integer(position)}, this, changeQuickRedirect, false, 6985, new Class[]{List.class, Integer.TYPE}, Boolean.TYPE);
        }
        // Claims a position only when that item's type field is 17; an out-of-range position makes
        // items.get throw.
        return items.get(position).type == 17;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 6986, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 6986, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_item_push, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CardItemData> items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        if (PatchProxy.isSupport(new Object[]{items, new Integer(position), viewHolder, payloads}, this, changeQuickRedirect, false, 6987, new Class[]{List.class, Integer.TYPE, RecyclerView.ViewHolder.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, new Integer(position), viewHolder, payloads}, this, changeQuickRedirect, false, 6987, new Class[]{List.class, Integer.TYPE, RecyclerView.ViewHolder.class, List.class}, Void.TYPE);
            return;
        }
        // Payloads are ignored, so every bind redraws the whole card; the cast relies on the
        // holder having come from onCreateViewHolder above.
        handlePushItem(mContext, (BannerHolder) viewHolder, items.get(position), position);
    }

    private void handlePushItem(final Context context, final BannerHolder holder, final CardItemData data, int position) {
        if (PatchProxy.isSupport(new Object[]{context, holder, data, new Integer(position)}, this, changeQuickRedirect, false, 6988, new Class[]{Context.class, BannerHolder.class, CardItemData.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, data, new Integer(position)}, this, changeQuickRedirect, false, 6988, new Class[]{Context.class, BannerHolder.class, CardItemData.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast assumes data.data is a BeanPushBox; with no item or no photo_info the method
        // returns before touching any view.
        final BeanFriendInfoFlow.BeanFriendData.BeanPushBox item = (BeanFriendInfoFlow.BeanFriendData.BeanPushBox) data.data;
        if (item == null || item.photo_info == null) {
            return;
        }
        // Only a media_type of exactly "video" counts as video; the flag is stored on the holder
        // so isVideo() can report it through VideoIdentifyInterface.
        boolean isVideo = "video".equals(item.photo_info.media_type);
        holder.isVideo = isVideo;
        if (isVideo) {
            bindVideo(holder, item);
        } else {
            bindImage(holder, item);
        }

        // A "brand_ad" type switches the head to the brand icon, limits the description to 2 lines
        // and hides the button.
        boolean isAd = "brand_ad".equals(item.type);
        // Holders are recycled, so each branch must set the header's click state explicitly:
        // images send head and title taps to icon_url, while videos clear whatever an earlier
        // image bind installed.
        if (!isVideo) {
            holder.head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6992, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6992, new Class[]{View.class}, Void.TYPE);
                    } else {
                        H5AnalyzeUtils.gotoPage(mContext, item.photo_info.icon_url, "");
                    }
                }
            });
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6993, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6993, new Class[]{View.class}, Void.TYPE);
                    } else {
                        H5AnalyzeUtils.gotoPage(mContext, item.photo_info.icon_url, "");
                    }

                }
            });
        } else {
            // setOnClickListener makes a view clickable even when given null, so clickable is
            // reset to false afterwards.
            holder.head.setOnClickListener(null);
            holder.head.setClickable(false);
            holder.title.setOnClickListener(null);
            holder.title.setClickable(false);
        }

        AttentionBindUtil.setBannerHeadIcon(item.photo_info.icon, item.photo_info.title, holder.head, holder.title);

        if (isAd) {
            holder.head.setVipIcon(HeadView.TYPE.BRAND);
        } else {
            holder.head.setVipIcon(HeadView.TYPE.NONE);
        }
        AttentionBindUtil.setRelationType(context, item, holder.relationType);
        // The card listener is replaced on every bind, so it always acts on the item most recently
        // bound to this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6994, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6994, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The page is opened first, then both click urls are sent through bannerClick,
                // then the adapter-specific event is logged.
                H5AnalyzeUtils.gotoPage(mContext, item.photo_info.url, "");

                bannerClick(mContext, item);

                // getCurType is read when the tap happens, not at bind time; values 0 and 1 send
                // with postNow, 2 sends with post, and any other value logs no adapter-specific
                // event.
                if (mAdapter.getCurType() == 0) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_watch_dsp_click);
                    if (item.photo_info != null) {
                        ContentValues values = new ContentValues();
                        values.put("created_at", System.currentTimeMillis());
                        // Appending "" turns the id into its string form for the ad_id entry.
                        values.put("ad_id", item.photo_info.id + "");
                        StatisticsUtil.postNow(mContext, R.string.um_watch_dsp_click, values);
                    }
                } else if (mAdapter.getCurType() == 1) {

                    StatisticsUtil.Umeng.onEvent(R.string.um_friend_dsp_click);
                    if (item.photo_info != null) {
                        ContentValues values = new ContentValues();
                        values.put("created_at", System.currentTimeMillis());
                        values.put("ad_id", item.photo_info.id + "");
                        StatisticsUtil.postNow(mContext, R.string.um_friend_dsp_click, values);
                    }
                } else if (mAdapter.getCurType() == 2) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_dingyue_dsp_click);
                    if (item.photo_info != null) {
                        ContentValues values = new ContentValues();
                        values.put("created_at", System.currentTimeMillis());
                        values.put("ad_id", item.photo_info.id + "");
                        StatisticsUtil.post(mContext, R.string.um_dingyue_dsp_click, values);
                    }
                }
                // Video cards log one more click event, keyed by the photo id in the shared
                // tempCV.
                if (isVideo) {
                    tempCV.clear();
                    tempCV.put("id", item.photo_info.id);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_watch_dsp_click, tempCV);
                }
            }
        });
        // Set on every bind so a recycled holder does not keep the line limit of its previous
        // item.
        if (isAd) {
            holder.desc.setMaxLines(2);
        } else {
            holder.desc.setMaxLines(5);
        }
        // Null and empty descriptions both hide the view rather than show a blank line.
        if (!TextUtils.isEmpty(item.photo_info.desc)) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(item.photo_info.desc);
        } else {
            holder.desc.setVisibility(View.GONE);
        }

        // Non-ad image items whose photo_info.type is "7" get an icon with no text; every other
        // non-ad shows the detail label with any earlier icon cleared, since the holder may carry
        // one from a previous bind.
        if (isAd) {
            holder.btn.setVisibility(View.GONE);
        } else {
            if ("7".equals(item.photo_info.type) && !isVideo) {
                holder.btn.setVisibility(View.VISIBLE);
                Drawable icon = ContextCompat.getDrawable(mContext, R.drawable.attention_item_push_one_key_get_bg);
                holder.btn.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                holder.btn.setText("");
            } else {
                holder.btn.setVisibility(View.VISIBLE);
                holder.btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.btn.setText(R.string.attention_item_push_show_detail);
            }
        }
        // The time text is hidden on every bind, whatever the item holds.
        holder.time.setVisibility(View.GONE);
    }

    private void bindVideo(BannerHolder holder, BeanFriendInfoFlow.BeanFriendData.BeanPushBox item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 6989, new Class[]{BannerHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanPushBox.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 6989, new Class[]{BannerHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanPushBox.class}, Void.TYPE);
            return;
        }
        // Video and picture share one card, so each bind shows one and hides the other.
        holder.videoContainer.setVisibility(View.VISIBLE);
        holder.pic.setVisibility(View.GONE);

        // A missing or non-numeric wh_scale is caught and logged, and the container keeps the
        // aspect ratio it already had.
        try {
            float wh_scale = Float.parseFloat(item.photo_info.wh_scale);
            holder.videoContainer.setAspectRatio(wh_scale);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("BannerAdapterDelegate", e.getMessage());
        }
        holder.videoDisplayer.setVideoId(item.photo_info.id);
        holder.videoDisplayer.setCoverAutoUpdate(false);
        // The cover is set in a posted Runnable, so it runs on a later main-thread message instead
        // of during binding.
        holder.videoDisplayer.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6995, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6995, new Class[0], Void.TYPE);
                } else {
                    holder.videoDisplayer.setCover(item.photo_info.pic);
                }
            }
        });

        holder.videoDisplayer.setVolume(0f, 0f);//静音

        holder.videoDisplayer.setVideoPath(item.photo_info.play_url);
        holder.videoDisplayer.setVideoFrom("watch");

        holder.videoDisplayer.getBtnPlay().setImageResource(R.drawable.selector_video_play);

        // The exposure event fires on every bind, so each rebind of the same video logs it again.
        tempCV.clear();
        tempCV.put("id", item.photo_info.id);
        StatisticsUtil.ALL.onEvent(R.string.um_client_watch_dsp_expo,tempCV);
    }

    private void bindImage(BannerHolder holder, BeanFriendInfoFlow.BeanFriendData.BeanPushBox item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 6990, new Class[]{BannerHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanPushBox.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 6990, new Class[]{BannerHolder.class, BeanFriendInfoFlow.BeanFriendData.BeanPushBox.class}, Void.TYPE);
            return;
        }
        holder.videoContainer.setVisibility(View.GONE);
        holder.pic.setVisibility(View.VISIBLE);

        ImageView image = holder.pic;
        // Height is scaled to the screen width keeping the picture's proportions: a 400×300
        // picture on a 1080-pixel screen gets 300 × 1080 / 400 = 810. A non-numeric size is caught
        // and leaves the height unchanged.
        if (!TextUtils.isEmpty(item.photo_info.pic_height) && !TextUtils.isEmpty(item.photo_info.pic_width)) {
            try {
                int width = Integer.parseInt(item.photo_info.pic_width);
                int height = Integer.parseInt(item.photo_info.pic_height);
                height = (int) ((float) (height * DisplayUtil.getScreenWidth(mContext)) / width);
                // Layout is only requested when the computed height differs from the current one.
                if (image.getLayoutParams().height != height) {
                    image.getLayoutParams().height = height;
                    image.requestLayout();
                    image.invalidate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The cast assumes the pic view in the layout is a CommonAsyncImageView.
        ImageLoaderHelper.loadImage((CommonAsyncImageView) image, item.photo_info.pic);
    }

    /**
     * 功能：发送push的第三方及站内click地址
     */
    private void bannerClick(Context context, BeanFriendInfoFlow.BeanFriendData.BeanPushBox item) {
        if (PatchProxy.isSupport(new Object[]{context, item}, this, changeQuickRedirect, false, 6991, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanPushBox.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, item}, this, changeQuickRedirect, false, 6991, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanPushBox.class}, Void.TYPE);
            return;
        }
        // The same sender is called twice, with false for tpclickurl and true for inclickurl.
        StatisticsUtil.sendAdExposure(context, item.photo_info.tpclickurl, false);
        StatisticsUtil.sendAdExposure(context, item.photo_info.inclickurl, true);
    }


    /**
     * Caches the card's views once at creation; through VideoIdentifyInterface it exposes the
     * video displayer and the isVideo flag that handlePushItem refreshes on each bind.
     */
    private static class BannerHolder extends RecyclerView.ViewHolder implements VideoIdentifyInterface {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView pic;//图片
        public TextView title;//标题标签
        public TextView btn;//按钮

        public AspectRatioViewGroup videoContainer;
        public InVideoDisplayer videoDisplayer;
        public boolean isVideo;
        public TextView relationType;//关系类型
        public TextView desc;//描述
        public HeadView head;//头像
        public TextView time;//时间

        BannerHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.friend_card_item_push_pic);
            title = itemView.findViewById(R.id.friend_card_item_user_info_name);
            btn = itemView.findViewById(R.id.friend_card_item_push_text_btn);
            // The round red background is applied once here, not on each bind, so binds change
            // only the button's text and icon.
            InViewUtil.setRoundBtnBg(btn.getContext(), btn, com.bellaza.lib.in.delegate.R.color.global_ffff4338);
            relationType = itemView.findViewById(R.id.attention_flow_item_relation_type);
            desc = itemView.findViewById(R.id.attention_item_push_desc);
            head = itemView.findViewById(R.id.friend_card_item_user_info_head);
            time = itemView.findViewById(R.id.friend_card_item_user_info_time_text);
            videoContainer = itemView.findViewById(R.id.asr_attention_banner_view);
            videoDisplayer = itemView.findViewById(R.id.ivd_attention_banner_video);
        }

        @Override
        public InVideoDisplayer getDisplayer() {
            return videoDisplayer;
        }

        @Override
        public boolean isVideo() {
            return isVideo;
        }
    }
}
