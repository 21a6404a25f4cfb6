/*
 * Backs a three-column diary grid on top of ZoomRecyclerViewAdapter2. It holds one mixed list of
 * timeline items (photos, guide, weather, visitor and others), and both the type lookup and
 * binding index that list directly by position. getBasicItemType maps each item to a view-type
 * code, onCreateBasicItemViewHolder builds a square cell, an empty stub or a visitor header for
 * that code, and onBindBasicItemView fills it. addItems and the visitor methods change mItems and
 * then notify, while mVisitorAdded, mVisitorVisible and mVisitorNumber carry visitor state between
 * calls. Tapping a photo cell collects every photo in the list and opens the photo detail screen,
 * which only happens once setCard has supplied a card.
 */
package com.bellaza.infashion.diary.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bellaza.infashion.diary.R;
import com.bellaza.infashion.diary.bean.BeanTimelineBase;
import com.bellaza.infashion.diary.bean.BeanTimelineGuide;
import com.bellaza.infashion.diary.bean.BeanTimelineList;
import com.bellaza.infashion.diary.bean.BeanTimelineVisitor;
import com.bellaza.infashion.diary.bean.BeanTimelineWeather;
import com.bellaza.infashion.diary.zoom.recyclerview.ZoomRecyclerViewAdapter2;
import com.bellaza.infashion.lib.bean.BeanPhotoDetail;
import com.bellaza.infashion.lib.bean.BeanVisitorsData;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.visitor.VisitorEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DiaryGridAdapter extends ZoomRecyclerViewAdapter2 {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Backing list for every basic item; positions handed to getBasicItemType and
     * onBindBasicItemView index straight into it, so its order is exactly the on-screen order of
     * basic items.
     */
    public List<BeanTimelineBase> mItems;
    private LayoutInflater mInflater;
    /**
     * Display width in pixels, read once in the constructor; every grid cell and thumbnail size is
     * derived from a third of it.
     */
    private int mScreenWidth;
    public boolean mVisitorAdded = false;          // 判断是否在列表中添加了访客信息
    public boolean mVisitorVisible = false;        // 判断访客信息是否显示
    private String mVisitorNumber;    // 访客人数

    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        this.mOnItemClickListener = onItemClickLitener;
    }

    /**
     * Card whose data.id becomes the user id for photo detail; goToPhotoDetail does nothing while
     * this is null.
     */
    private BeanMyCard mMyCard;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public DiaryGridAdapter(Activity activity) {
        super(activity);
        mInflater = LayoutInflater.from(activity);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        // Starting with an empty list means getBasicItemCount returns 0 until items are added,
        // rather than failing on null.
        mItems = new ArrayList<BeanTimelineBase>();
    }

    public List<BeanTimelineBase> getItems() {
        return mItems;
    }

    @Override
    protected void setFooterItem(FooterViewHolder holder) {
        // Only the footer's waiting row is restyled here, given the color resource as its
        // background.
        holder.mLLWaiting.setBackgroundResource(R.color.rcolor_ffffff_100);
    }

    public void setCard(BeanMyCard myCard) {
        mMyCard = myCard;
    }

    /**
     * Linear scan returning the index of the first BeanTimelineVisitor, or -1 when there is none
     * or mItems is null; addVisitorEntry relies on it to find the entry to refresh.
     */
    public int getVisitor() {
        int idx = -1;
        if (mItems != null) {
            int size = mItems.size();
            for (int i = 0; i < size; i++) {
                if (mItems.get(i) instanceof BeanTimelineVisitor) {
                    idx = i;
                    break;
                }
            }
        }
        return idx;
    }

    /**
     * Removes in place every photo whose type is "story_create" or "story_update", going through
     * the iterator so the list can shrink while being walked; other item kinds pass untouched.
     * Example: [photoA(story_update), guide, photoB] becomes [guide, photoB].
     */
    public void filterStory(List<BeanTimelineBase> items) {
        Iterator<BeanTimelineBase> iterator = items.iterator();
        while (iterator.hasNext()) {
            BeanTimelineBase obj = iterator.next();
            if (obj instanceof BeanTimelineList.BeanTimelinePhoto) {
                BeanTimelineList.BeanTimelinePhoto List = (BeanTimelineList.BeanTimelinePhoto) obj;
                if ("story_create".equals(List.type) || "story_update".equals(List.type)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Appends server photos, optionally resetting the list first, then strips story entries and
     * redraws everything. A null listItems is a no-op, so no reset happens either. Example with
     * isOnlyTab true: mItems [visitor, local(idNine 5, id empty), oldPhoto] and listItems
     * [X(story_create), Y] ends as [visitor, local, Y].
     */
    public void addItems(List<BeanTimelineList.BeanTimelinePhoto> listItems, boolean isOnlyTab) {
        if (listItems != null) {
            if (isOnlyTab) {
                // 重置时保留访客项和尚未生成 id 的本地图片项
                BeanTimelineList.BeanTimelinePhoto timelinePhoto = null;
                BeanTimelineVisitor beanTimelineVisitor = null;
                // If several photos match the local condition, each overwrites the previous, so
                // only the last one in the list survives the reset; guide, weather and other items
                // are all dropped.
                int size = mItems.size();
                for (int i = 0; i < size; i++) {
                    if (mItems.get(i) instanceof BeanTimelineList.BeanTimelinePhoto) {
                        BeanTimelineList.BeanTimelinePhoto timeline = (BeanTimelineList.BeanTimelinePhoto) mItems.get(i);
                        if (timeline.idNine != 0 && TextUtils.isEmpty(timeline.id)) {
                            timelinePhoto = timeline;
                        }
                    } else if (mItems.get(i) instanceof BeanTimelineVisitor) {
                        beanTimelineVisitor = (BeanTimelineVisitor) mItems.get(i);
                    }
                }
                mItems.clear();
                if (beanTimelineVisitor != null) {
                    // The visitor goes back to index 0, ahead of the kept local photo, the same
                    // place addVisitorEntry puts it.
                    mItems.add(0, beanTimelineVisitor);
                }
                if (timelinePhoto != null) {
                    mItems.add(timelinePhoto);
                }
            }
            mItems.addAll(listItems);
            // Filtering runs over the whole list after appending, so kept items are checked as
            // well as new ones.
            filterStory(mItems);
            notifyDataSetChanged();
        }

    }

    /**
     * Removes only the first BeanTimelineGuide found, if any; later guides stay in the list.
     */
    public void removeGuide() {
        int idx = -1;
        if (mItems != null) {
            int size = mItems.size();
            for (int i = 0; i < size; i++) {
                BeanTimelineBase timeline = mItems.get(i);
                if (timeline instanceof BeanTimelineGuide) {
                    idx = i;
                    break;
                }
            }
            if (idx != -1) {
                mItems.remove(idx);
            }
        }
    }

    /**
     * 添加或更新访客入口
     */
    public void addVisitorEntry(BeanVisitorsData visitorsEnter) {
        // 添加一项访客
        if (!mVisitorAdded) {
            // The first call always inserts a fresh visitor item at index 0 and stores its count,
            // even an empty one, as the value later calls compare against.
            mVisitorNumber = visitorsEnter.count;
            BeanTimelineVisitor beanTimelineVisitor = new BeanTimelineVisitor();
            beanTimelineVisitor.data = visitorsEnter;
            mItems.add(0, beanTimelineVisitor);
            notifyDataSetChanged();
            mVisitorAdded = true;
            mVisitorVisible = true;
        } else {
            // 访客人数发生变化
            if (!TextUtils.isEmpty(visitorsEnter.count) && !visitorsEnter.count.equals(mVisitorNumber)) {
                // Later calls act only when the count is non-empty and differs from the stored
                // one; otherwise data and visibility stay as they are. Example: stored "12",
                // incoming "15" refreshes; incoming "12" or "" does nothing.
                mVisitorNumber = visitorsEnter.count;

                // The existing visitor item is reused and only its data swapped, so its position
                // in the list does not change.
                int visitorPosition = getVisitor();
                if (visitorPosition != -1) {
                    BeanTimelineBase timeline = mItems.get(visitorPosition);
                    if (timeline instanceof BeanTimelineVisitor) {
                        BeanTimelineVisitor beanTimelineVisitorNew = (BeanTimelineVisitor) timeline;
                        beanTimelineVisitorNew.data = visitorsEnter;
                        notifyDataSetChanged();
                        mVisitorAdded = true;
                        mVisitorVisible = true;
                    }
                }
            }
        }

    }

    /**
     * Hides rather than removes the visitor item: binding collapses its message area but the row
     * stays. Clearing mVisitorNumber to "" makes the next addVisitorEntry with a non-empty count
     * differ, so that call refreshes the data and sets mVisitorVisible back to true.
     */
    public void hideVisitorEntry() {
        mVisitorVisible = false;
        mVisitorNumber = "";
        notifyDataSetChanged();
    }

    public void insertItem(int position, BeanTimelineList.BeanTimelinePhoto timelinePhoto) {
        mItems.add(position, timelinePhoto);
        notifyItemInserted(position + 1);
    }

    /**
     * Acts only when a card is set and the tapped photo has a server id, so local photos without
     * one do nothing. The list passed along holds every photo item in mItems in list order, each
     * paired with the card's user id, alongside the tapped photo_id.
     */
    private void goToPhotoDetail(BeanTimelineList.BeanTimelinePhoto timeline) {
        if (mMyCard != null && !TextUtils.isEmpty(timeline.id)) {
            StatisticsUtil.Umeng.onEvent(R.string.um_my_inDiary_clickpic);
            List<BeanPhotoDetail> listBeanPhotoDetail = new ArrayList<BeanPhotoDetail>();
            int size = mItems.size();
            for (int i = 0; i < size; i++) {
                if (mItems.get(i) instanceof BeanTimelineList.BeanTimelinePhoto) {
                    BeanTimelineList.BeanTimelinePhoto timelineFor = (BeanTimelineList.BeanTimelinePhoto) mItems.get(i);
                    BeanPhotoDetail photoDetail = new BeanPhotoDetail();
                    photoDetail.photoId = timelineFor.id;
                    photoDetail.userId = mMyCard.data.id;
                    listBeanPhotoDetail.add(photoDetail);
                }
            }
            Intent intent = new Intent(mActivity, InConfig.InActivity.PHOTOGALLERY.getActivityClass());
            // setClass replaces the component given to the constructor, so PHOTO_DETAIL_NEW is the
            // screen actually launched.
            intent.setClass(mActivity, InConfig.InActivity.PHOTO_DETAIL_NEW.getActivityClass());
            intent.putExtra("photo_id", timeline.id);
            intent.putExtra("user_id", mMyCard.data.id);
            // The ArrayList goes in as a Serializable extra, which requires each BeanPhotoDetail
            // in it to be serializable when the intent is written.
            intent.putExtra("data_list", (Serializable) listBeanPhotoDetail);
            InLauncher.startActivity(mActivity, intent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Codes 10, 21 and 22 get an empty stub layout, 24 the visitor header, and 31 or any other
        // code a square grid cell. On a 1080-pixel-wide screen each cell is 360 by 360.
        if (viewType == 10) {
            view = mInflater.inflate(R.layout.diary_grid_item_empty, parent, false);
            viewHolder = new StubViewHolder(view);
        } else if (viewType == 31) {
            view = mInflater.inflate(R.layout.diary_core_item_grid, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = mScreenWidth / 3;
            layoutParams.height = mScreenWidth / 3;
            view.setLayoutParams(layoutParams);
            viewHolder = new ItemViewHolder(view);
        } else if (viewType == 21) {
            view = mInflater.inflate(R.layout.diary_grid_item_empty, parent, false);
            viewHolder = new StubViewHolder(view);
        } else if (viewType == 22) {
            view = mInflater.inflate(R.layout.diary_grid_item_empty, parent, false);
            viewHolder = new StubViewHolder(view);
        } else if (viewType == 24) {
            // The VisitorEntry is created once per holder around its llMessage and reused on every
            // rebind of that holder.
            view = mInflater.inflate(R.layout.diary_timline_item_visitor, parent, false);
            viewHolder = new VisitorViewHolder(view);
            ((VisitorViewHolder) viewHolder).visitorEntry = new VisitorEntry(mActivity, ((VisitorViewHolder) viewHolder).llMessage);
        } else {
            view = mInflater.inflate(R.layout.diary_core_item_grid, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = mScreenWidth / 3;
            layoutParams.height = mScreenWidth / 3;
            view.setLayoutParams(layoutParams);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        final BeanTimelineBase timeline = mItems.get(position);
        // The switch must agree with getBasicItemType: the default branch casts to a photo, which
        // holds because every non-photo item is given 10, 21, 22 or 24.
        switch (getBasicItemType(position)) {
            case 10:
            case 21:
            case 22:
                break;
            case 24:
                // 加载访客信息到列表
                BeanTimelineVisitor beanTimelineVisitor = (BeanTimelineVisitor) timeline;
                VisitorViewHolder holderVisitor = (VisitorViewHolder) viewHolder;
                if (!mVisitorVisible) {
                    holderVisitor.llMessage.setVisibility(View.GONE);
                } else {
                    holderVisitor.llMessage.setVisibility(View.VISIBLE);
                    holderVisitor.visitorEntry.setItem(beanTimelineVisitor);
                    holderVisitor.visitorEntry.showMessage();
                }
                break;
            default:
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                final BeanTimelineList.BeanTimelinePhoto timelinePhoto = (BeanTimelineList.BeanTimelinePhoto) timeline;
                if (timelinePhoto.multi_photo != null && timelinePhoto.multi_photo.size() > 0) {
                    ViewGroup.LayoutParams layoutParams = holder.ivGrid.getLayoutParams();
                    // The image is inset inside the cell: on a 1080-pixel screen the cell is 360
                    // and the image 350 pixels square.
                    layoutParams.width = mScreenWidth / 3 - 10;
                    layoutParams.height = mScreenWidth / 3 - 10;
                    holder.ivGrid.setLayoutParams(layoutParams);
                    int multiSize = timelinePhoto.multi_photo.size();
                    if (multiSize > 0) {
                        String url = timelinePhoto.multi_photo.get(0).url;
                        // Only the first photo of a multi-photo item is shown, center-cropped with
                        // a placeholder and a cross-fade.
                        Glide.with(mActivity).load(url).centerCrop().placeholder(R.drawable.placeholder_test).transition(DrawableTransitionOptions.withCrossFade()).into(holder.ivGrid);
                    }

                    // The count badge appears only when there is more than one photo; three photos
                    // show "3".
                    if (multiSize > 1) {
                        holder.tvNumberMulti.setVisibility(View.VISIBLE);
                        holder.tvNumberMulti.setText(String.valueOf(multiSize));
                    } else {
                        holder.tvNumberMulti.setVisibility(View.GONE);
                    }

                    holder.ivGrid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToPhotoDetail(timelinePhoto);
                        }
                    });
                } else {
                    // A recycled holder may still carry an earlier item's image and listener, so
                    // an item without photos cancels the Glide load, hides the badge and drops the
                    // click handler.
                    Glide.with(mActivity).clear(holder.ivGrid);
                    holder.tvNumberMulti.setVisibility(View.GONE);
                    holder.ivGrid.setOnClickListener(null);
                }
                break;
        }
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Photos report their own code through getType; other kinds map to fixed codes, with any
        // unrecognized kind falling to 10, the empty stub.
        BeanTimelineBase timeline = mItems.get(position);
        if (timeline instanceof BeanTimelineList.BeanTimelinePhoto) {
            BeanTimelineList.BeanTimelinePhoto timelinePhoto = (BeanTimelineList.BeanTimelinePhoto) timeline;
            return timelinePhoto.getType();
        } else if (timeline instanceof BeanTimelineGuide) {
            return 21;
        } else if (timeline instanceof BeanTimelineWeather) {
            return 22;
        } else if (timeline instanceof BeanTimelineVisitor) {
            return 24;
        } else {
            return 10;
        }
    }

    public static class StubViewHolder extends RecyclerView.ViewHolder {

        public StubViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView ivGrid;
        public final TextView tvNumberMulti;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivGrid = (ImageView) itemView.findViewById(R.id.iv_diary_timeline_grid);
            tvNumberMulti = (TextView) itemView.findViewById(R.id.tv_number_multi_photo);
        }

    }

    public static class VisitorViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llMessage;
        public VisitorEntry visitorEntry;

        public VisitorViewHolder(View itemView) {
            super(itemView);
            FontUtil.apply(itemView);
            llMessage = (LinearLayout) itemView.findViewById(R.id.ll_diary_self_header_message);
        }

    }
}
