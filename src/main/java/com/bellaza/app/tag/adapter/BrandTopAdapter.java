/*
 * Feeds a RecyclerView with a brand's top recommendations. Each entry whose type is "ads" is shown
 * as a banner image, every other entry as a photo card, and a footer after them shows the brand
 * name and opens BrandMoreActivity. Callers set brandName and brandId, then push data through
 * addItems, which appends to or replaces mLists and refreshes the whole list. getBasicItemType
 * picks the layout from the entry type, onCreateBasicItemViewHolder inflates the matching holder,
 * and onBindBasicItemView fills it and installs a click handler that opens the entry and logs a
 * statistics event. Each overridden or public method with a PatchProxy guard first asks whether
 * changeQuickRedirect redirects it; if so, the call goes to accessDispatch and the method's own
 * body is skipped.
 */
package com.bellaza.app.tag.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.app.tag.activity.BrandMoreActivity;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.delegate.bean.BaseFriendPhotoRecommend;
import com.bellaza.lib.in.delegate.bean.BeanUser;
import com.bellaza.lib.in.delegate.view.LikerView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BrandTopAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Static redirect handle passed to every PatchProxy call in this class's own methods; the
     * anonymous click listeners declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * View type codes returned by getBasicItemType. onCreateBasicItemViewHolder tests only for
     * TYPE_BANNER, so any other value gets a photo holder.
     */
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_BANNER = 2;

    /**
     * Backing data for the basic items, indexed by the position given to the type and bind
     * methods. Entries may be null; binding skips them.
     */
    public List<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> mLists = new ArrayList<>();
    /**
     * Shown in the footer; null or empty shows blank text.
     */
    private String brandName;
    /**
     * Sent as the "brand_id" extra when the footer is clicked.
     */
    private String brandId;

    /**
     * With isReflash true the list is cleared first, so lists replaces the content; with false it
     * is appended, e.g. 10 held plus 5 new gives 15. lists must not be null, because
     * ArrayList.addAll throws on null. notifyDataSetChanged redraws every row, not only the added
     * range.
     */
    public void addItems(List<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> lists, boolean isReflash) {
        // The boolean travels in the argument array boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{lists, new Byte(isReflash ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2341, new Class[]{List.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{lists, new Byte(isReflash ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2341, new Class[]{List.class, boolean.class}, void.class);
        } else {
            if (isReflash) {
                mLists.clear();
            }
            mLists.addAll(lists);
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the name. Nothing here triggers a redraw, so the footer shows it on its next
     * bind.
     */
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Only stores the id. The footer listener reads the field at click time, so a later value is
     * used without rebinding.
     */
    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public BrandTopAdapter(Activity activity) {
        super(activity);
    }

    /**
     * No header row, so the header callbacks below return null and do nothing.
     */
    @Override
    public boolean useHeader() {
        return false;
    }

    /**
     * A footer row follows the basic items.
     */
    @Override
    public boolean useFooter() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 2342, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 2342, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // Inflated against parent with attachToRoot false: the layout params come from parent, and
        // the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.brand_item_top_footer, parent, false);
        return new FooterViewHolder(view);
    }

    /**
     * Holds the footer's title view, looked up once when the holder is created.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvName;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_brand_title);

        }

    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 2343, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 2343, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        FooterViewHolder vh = (FooterViewHolder) holder;
        // A null or empty name sets empty text, so a recycled footer does not keep a title from an
        // earlier bind.
        if (!TextUtils.isEmpty(brandName)) {
            vh.mTvName.setText(brandName);
        } else {
            vh.mTvName.setText("");
        }
        // The listener is replaced on every bind. It uses mActivity and the current brandId when
        // the click happens.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2348, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2348, new Class[]{View.class}, void.class);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("brand_id", brandId);
                intent.setClass(mActivity, BrandMoreActivity.class);
                mActivity.startActivity(intent);
                // The event is logged after the activity start has been requested.
                StatisticsUtil.ALL.onEvent(R.string.um_client_brandsite_home_topmoreclick_30);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 2344, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 2344, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // TYPE_BANNER gets the banner layout; every other view type gets the photo card layout.
        if (viewType == TYPE_BANNER) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.brand_item_top_banner, parent, false);
            return new BannerViewHolder(view);
        } else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.brand_item_top_photo, parent, false);
            return new PhotoViewHolder(view);
        }

    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 2345, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 2345, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
            return;
        }
        // The type comes from getBasicItemType, so from the entry's type field, read before the
        // null check below.
        int type = getBasicItemType(position);
        final BaseFriendPhotoRecommend.BeanFriendPhotoRecommend friendPhotoRecommend = mLists.get(position);
        // A null entry returns at once and leaves the holder's previous content and listener as
        // they were.
        if (friendPhotoRecommend == null) {
            return;
        }
        if (type == TYPE_BANNER) {
            BannerViewHolder vh = (BannerViewHolder) holder;
            if (!TextUtils.isEmpty(friendPhotoRecommend.url)) {
                GlideApp.with(mActivity).load(friendPhotoRecommend.url).into(vh.mIvBanner);
            } else {
                // Clearing the Glide request cancels any load still pending for this view from an
                // earlier bind, so an old image cannot arrive later. The drawable is then set to
                // null so the slot shows nothing.
                GlideApp.with(mActivity).clear(vh.mIvBanner);
                vh.mIvBanner.setImageDrawable(null);
            }
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2349, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2349, new Class[]{View.class}, void.class);
                        return;
                    }
                    // The entry's href is handed to ProtocolManager with an empty string as the
                    // third argument.
                    ProtocolManager.execProtocol(mActivity, friendPhotoRecommend.href, "");
                }
            });
        } else {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if (!TextUtils.isEmpty(friendPhotoRecommend.url)) {
                GlideApp.with(mActivity).load(friendPhotoRecommend.url).into(vh.mIvCover);
            } else {
                GlideApp.with(mActivity).clear(vh.mIvCover);
                vh.mIvCover.setImageDrawable(null);
            }
            // The text source depends on type: "story" uses story_title, "topic" uses title,
            // anything else uses desc. For example, a "video" entry shows desc. A missing field
            // always yields empty text, never stale text.
            if ("story".equals(friendPhotoRecommend.type)) {
                if (!TextUtils.isEmpty(friendPhotoRecommend.story_title)) {
                    vh.mTvDesc.setText(friendPhotoRecommend.story_title);
                } else {
                    vh.mTvDesc.setText("");
                }
            } else if ("topic".equals(friendPhotoRecommend.type)) {
                if (!TextUtils.isEmpty(friendPhotoRecommend.title)) {
                    vh.mTvDesc.setText(friendPhotoRecommend.title);
                } else {
                    vh.mTvDesc.setText("");
                }
            } else {
                if (!TextUtils.isEmpty(friendPhotoRecommend.desc)) {
                    vh.mTvDesc.setText(friendPhotoRecommend.desc);
                } else {
                    vh.mTvDesc.setText("");
                }
            }
            // Topic cards show the LikerView of participants and hide the single avatar; all other
            // types do the reverse.
            if ("topic".equals(friendPhotoRecommend.type)) {
                vh.mLv.setVisibility(View.VISIBLE);
                vh.mHvAvatar.setVisibility(View.GONE);


                // Builds new BeanUser objects carrying only id and avatar from each participant. A
                // null or empty users list gives an empty list, which is still passed to the
                // LikerView.
                List<BeanUser> users = new ArrayList<BeanUser>();
                if (friendPhotoRecommend.users != null && friendPhotoRecommend.users.size() > 0) {
                    for (BeanUser user : friendPhotoRecommend.users) {
                        BeanUser beanUser = new BeanUser();
                        beanUser.id = user.id;
                        beanUser.avatar = user.avatar;
                        users.add(beanUser);
                    }
                }

                vh.mLv.setLikeList(users);

                // join_count is a string shown followed by a fixed suffix; empty or null clears
                // the name text.
                if (!TextUtils.isEmpty(friendPhotoRecommend.join_count)) {
                    vh.mTvName.setText(friendPhotoRecommend.join_count + "人讨论中");
                } else {
                    vh.mTvName.setText("");
                }

            } else {
                vh.mLv.setVisibility(View.GONE);
                vh.mHvAvatar.setVisibility(View.VISIBLE);

                // With no user, the avatar keeps whatever the recycled holder showed before, while
                // the name below is blanked.
                if (friendPhotoRecommend.user != null) {
                    vh.mHvAvatar.setHeadIcon(friendPhotoRecommend.user.avatar);
                }

                if (friendPhotoRecommend.user != null) {
                    // Live and replay cards pass a limit of 10 to StringLimit for the user name;
                    // other types pass 20.
                    if ("live".equals(friendPhotoRecommend.type) || "replay".equals(friendPhotoRecommend.type)) {
                        String name = EditTextUtil.StringLimit(friendPhotoRecommend.user.name, 10);
                        vh.mTvName.setText(name);
                    } else {
                        String name = EditTextUtil.StringLimit(friendPhotoRecommend.user.name, 20);
                        vh.mTvName.setText(name);
                    }
                } else {
                    vh.mTvName.setText("");
                }
            }

            // Only one badge is visible at a time: "live" shows the live badge, "replay" the
            // replay badge, and both get a rounded solid background in global_ffeeeeee with 100 as
            // the last argument. Any other type hides both.
            if ("live".equals(friendPhotoRecommend.type)) {
                InViewUtil.setSolidRoundBgIgnoreGender(mActivity, (View) vh.mTvLive, R.color.global_ffeeeeee, 100);
                vh.mTvLive.setVisibility(View.VISIBLE);
                vh.mTvReplay.setVisibility(View.GONE);
            } else if ("replay".equals(friendPhotoRecommend.type)) {
                vh.mTvLive.setVisibility(View.GONE);
                InViewUtil.setSolidRoundBgIgnoreGender(mActivity, (View) vh.mTvReplay, R.color.global_ffeeeeee, 100);
                vh.mTvReplay.setVisibility(View.VISIBLE);
            } else {
                vh.mTvLive.setVisibility(View.GONE);
                vh.mTvReplay.setVisibility(View.GONE);
            }

            // The video marker appears only for "video"; "photo" and the rest hide it.
            if ("video".equals(friendPhotoRecommend.type)) {
                vh.mIvVideo.setVisibility(View.VISIBLE);
            } else {
                vh.mIvVideo.setVisibility(View.GONE);
            }

            // The listener captures this bind's entry and position. Rebinding the holder replaces
            // it.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2350, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2350, new Class[]{View.class}, void.class);
                        return;
                    }
                    // Opens the target by type: "topic" opens the tag by id, "story" the story
                    // detail, "photo" and "video" the photo detail, "live" and "replay" the live
                    // screen resolved through Router with the id as "live_id". Other types open
                    // nothing but still log the event below.
                    if ("topic".equals(friendPhotoRecommend.type)) {
                        LauncherFacade.TAG.launchTag(mActivity, friendPhotoRecommend.id);
                    } else if ("story".equals(friendPhotoRecommend.type)) {
                        LauncherFacade.DIARY.launchStoryDetail(mActivity, friendPhotoRecommend.user_id, friendPhotoRecommend.id, "");
                    } else if ("photo".equals(friendPhotoRecommend.type) || "video".equals(friendPhotoRecommend.type)) {
                        LauncherFacade.PHOTO.launchPhotoDetail(mActivity, friendPhotoRecommend.user_id, friendPhotoRecommend.id);
                    } else if ("live".equals(friendPhotoRecommend.type) || "replay".equals(friendPhotoRecommend.type)) {
                        Intent intent = new Intent();
                        intent.putExtra("live_id", friendPhotoRecommend.id);
                        InLauncher.startActivityWithName(mActivity, intent, Router.getActivityClassName("livecam/inlive"));
                    }
                    // The event carries type, id and a one-based position. For example, the first
                    // card, at position 0, logs site 1.
                    ContentValues cv = new ContentValues();
                    cv.put("type", friendPhotoRecommend.type);
                    cv.put("id", friendPhotoRecommend.id);
                    cv.put("site", position + 1);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_brandsite_home_topclick_30, cv);
                }
            });
        }
    }


    /**
     * Counts only the entries of mLists, null ones included. The footer is not part of this count.
     */
    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2346, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2346, new Class[0], Integer.TYPE)).intValue();
        }
        return mLists.size();
    }

    @Override
    public int getBasicItemType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2347, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2347, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // "ads".equals also accepts a null type, which then falls to TYPE_PHOTO.
        return "ads".equals(mLists.get(position).type) ? TYPE_BANNER : TYPE_PHOTO;
    }

    /**
     * Holds the banner image view, looked up once when the holder is created.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIvBanner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            mIvBanner = (ImageView) itemView.findViewById(R.id.iv_brand_top_banner);
        }
    }

    /**
     * Holds every view of a photo card, looked up once so binding does not repeat findViewById.
     * Each field is shown, hidden or filled according to the entry type in onBindBasicItemView.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIvCover;
        public TextView mTvDesc;
        public HeadView mHvAvatar;
        public TextView mTvName;
        public TextView mTvLive;
        public TextView mTvReplay;
        public ImageView mIvVideo;
        public LikerView mLv;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            mIvCover = (ImageView) itemView.findViewById(R.id.iv_brand_rec_top_cover);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_brand_rec_top_desc);
            mHvAvatar = (HeadView) itemView.findViewById(R.id.hv_brand_rec_top_avatar);
            mTvName = (TextView) itemView.findViewById(R.id.hv_brand_rec_top_name);
            mLv = (LikerView) itemView.findViewById(R.id.lv_brand_rec_top);
            mTvLive = (TextView) itemView.findViewById(R.id.tv_brand_rec_top_live);
            mTvReplay = (TextView) itemView.findViewById(R.id.tv_brand_rec_top_replay);
            mIvVideo = (ImageView) itemView.findViewById(R.id.iv_brand_rec_top_video);
        }
    }

}
