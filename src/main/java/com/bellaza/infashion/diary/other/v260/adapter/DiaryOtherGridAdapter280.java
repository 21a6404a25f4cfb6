/*
 * Feeds a RecyclerView grid of another user's diary records. Each BeanUserRecord.BeanItem in
 * mItems is mapped from its type string to a view type, inflated into a cell sized from the screen
 * width, and bound by one BasicItemViewHolder subclass per type. Callers can append or refresh
 * rows through addItems, swap in a single placeholder row through showEmpty or showLocked, or
 * clear the list through hideData; each of these ends with notifyDataSetChanged. The card given to
 * setCard is shared state that the click handlers read when a cell is tapped, both for statistics
 * fields and for the user id passed to detail screens. Taps report statistics events and then open
 * one of these: a photo detail pager, a story detail, a page routed from the item's protocol, or
 * the diary question screen.
 */
package com.bellaza.infashion.diary.other.v260.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.bean.BeanUserRecord;
import com.bellaza.infashion.lib.bean.BeanPhotoDetail;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.recycler.ZoomRecyclerViewAdapter2;
import com.bellaza.lib.in.delegate.bean.BeanUserHead;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits mActivity and the FooterViewHolder type from ZoomRecyclerViewAdapter2 and overrides its
 * basic-item hooks. Cell sizes are fixed fractions of the screen width, which the constructor
 * measures once.
 */
public class DiaryOtherGridAdapter280 extends ZoomRecyclerViewAdapter2 {

    /**
     * These are type strings, compared against BeanItem.type in getBasicItemType and
     * goToPhotoDetail. The comparison uses equals, so it is case-sensitive and a value such as
     * "Photo" matches none of them.
     */
    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_REPLAY = "replay";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_STORY = "story";
    public static final String TYPE_GIF = "gif";
    /**
     * Rows with these two types don't come through addItems in the shown code. Instead, showEmpty
     * and showLocked each insert one synthetic item whose only field set is one of these values.
     */
    public static final String TYPE_EMPTY = "empty";
    public static final String TYPE_LOCK = "lock";

    /**
     * All eight view type ids are distinct. For an unmatched type string, getBasicItemType returns
     * 0, which equals none of them and lands in the default branch of onCreateBasicItemViewHolder.
     */
    public static final int VIEW_TYPE_EMPTY = 6;
    public static final int VIEW_TYPE_LOCKED = 20;

    /**
     * Every PatchProxy.isSupport check in the adapter's own methods reads this field. Each nested
     * holder and anonymous listener declares its own static field of the same name, and by Java
     * scoping that field shadows this one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These private ids are returned for the content types. The value 6 is skipped because the
     * public VIEW_TYPE_EMPTY uses it.
     */
    private final int VIEW_TYPE_PHOTO = 1;
    private final int VIEW_TYPE_LIVE = 2;
    private final int VIEW_TYPE_REPLAY = 3;
    private final int VIEW_TYPE_VIDEO = 4;
    private final int VIEW_TYPE_STORY = 5;
    private final int VIEW_TYPE_GIF = 7;

    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * This is the screen width in pixels, read once in the constructor. Content cells are
     * mScreenWidth / 3 on each side: a 1080 px screen gives 360 by 360, and 1081 px also gives 360
     * because integer division truncates.
     */
    private int mScreenWidth;

    /**
     * Backs the grid in display order, and bind and type lookups index straight into it by
     * position. It is created in the constructor and afterwards only cleared or appended to, so it
     * is never null.
     */
    private List<BeanUserRecord.BeanItem> mItems;
    /**
     * Holds the card of the user whose diary is shown. Handlers read it when a cell is tapped, not
     * when the cell is bound, so a card set after binding is still used by later taps.
     */
    private BeanUserHead.BeanData mMyCard;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any listener stored earlier; passing null clears it.
     */
    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The screen width is read only here. If the display later rotates or resizes, this adapter
     * instance keeps its original cell size.
     */
    public DiaryOtherGridAdapter280(Activity activity) {
        super(activity);

        mInflater = LayoutInflater.from(activity);
        mScreenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        mItems = new ArrayList<>();
    }

    /**
     * Intentionally empty: this adapter applies no binding to the footer holder.
     */
    @Override
    public void setFooterItem(FooterViewHolder footerViewHolder) {

    }

    public BeanUserHead.BeanData getCard() {
        return mMyCard;
    }

    /**
     * This doesn't call notifyDataSetChanged. Bound cells still pick up the new card, because
     * every handler reads mMyCard when it is tapped.
     */
    public void setCard(BeanUserHead.BeanData card) {
        mMyCard = card;
    }

    /**
     * When isRefresh is true, the old rows are dropped first; otherwise the new page is appended,
     * and a null list adds nothing. For example, with 12 rows, addItems(eight items, false) gives
     * 20, while addItems(null, true) gives 0. Duplicates are not filtered. A placeholder row left
     * by showEmpty or showLocked stays at the front when appending, so only a refresh removes it.
     */
    public void addItems(List<BeanUserRecord.BeanItem> items, boolean isRefresh) {
        // Robust hot-patch hook. When a patch is registered for this method, PatchProxy runs it
        // with the same arguments, the boolean boxed as a Byte, and the original body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{items, new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7878, new Class[]{List.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7878, new Class[]{List.class, boolean.class}, Void.TYPE);
            return;
        }

        if (isRefresh) {
            mItems.clear();
        }

        if (items != null) {
            mItems.addAll(items);
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces all rows with one item whose only set field is type. getBasicItemType maps that
     * item to VIEW_TYPE_EMPTY, so the grid shows a single full-width cell.
     */
    public void showEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7879, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7879, new Class[0], Void.TYPE);
            return;
        }

        mItems.clear();
        BeanUserRecord.BeanItem beanItem = new BeanUserRecord.BeanItem();
        beanItem.type = TYPE_EMPTY;
        mItems.add(beanItem);

        notifyDataSetChanged();
    }

    /**
     * Replaces all rows with one item that maps to VIEW_TYPE_LOCKED. The result is a single
     * screen-width square cell whose tap opens the question screen.
     */
    public void showLocked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7880, new Class[0], Void.TYPE);
            return;
        }

        mItems.clear();
        BeanUserRecord.BeanItem beanItem = new BeanUserRecord.BeanItem();
        beanItem.type = TYPE_LOCK;
        mItems.add(beanItem);

        notifyDataSetChanged();
    }

    /**
     * Leaves the list empty, so getBasicItemCount returns 0. No rows are shown, not even the empty
     * placeholder.
     */
    public void hideData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7881, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7881, new Class[0], Void.TYPE);
            return;
        }

        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Each layout is inflated without attaching it to parent, because of the false flag. The width
     * and height in its layout params are then overwritten before the holder is built. Content
     * cells are squares a third of the screen width, the lock cell is a full screen-width square,
     * and the empty cell takes the full width while keeping the height from its layout file.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 7883, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 7883, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }

        BasicItemViewHolder holder;

        View view;
        ViewGroup.LayoutParams layoutParams;

        // The 0 returned for an unrecognised type string, and any other unknown view type, falls
        // to default and gets an ordinary photo cell.
        switch (viewType) {
            case VIEW_TYPE_PHOTO:
                view = mInflater.inflate(R.layout.diary_core_item_photo_grid, parent, false);
                layoutParams = view.getLayoutParams();
                layoutParams.width = mScreenWidth / 3;
                layoutParams.height = mScreenWidth / 3;
                view.setLayoutParams(layoutParams);
                holder = new PhotoViewHolder(view);
                break;
            case VIEW_TYPE_LIVE:
                view = mInflater.inflate(R.layout.diary_core_item_live_grid, parent, false);
                layoutParams = view.getLayoutParams();
                layoutParams.width = mScreenWidth / 3;
                layoutParams.height = mScreenWidth / 3;
                view.setLayoutParams(layoutParams);
                holder = new LiveViewHolder(view);
                break;
            case VIEW_TYPE_REPLAY:
                view = mInflater.inflate(R.layout.diary_core_item_replay_grid, parent, false);
                layoutParams = view.getLayoutParams();
                layoutParams.width = mScreenWidth / 3;
                layoutParams.height = mScreenWidth / 3;
                view.setLayoutParams(layoutParams);
                holder = new ReplayViewHolder(view);
                break;
            case VIEW_TYPE_VIDEO:
                view = mInflater.inflate(R.layout.diary_core_item_video_grid, parent, false);
                layoutParams = view.getLayoutParams();
                layoutParams.width = mScreenWidth / 3;
                layoutParams.height = mScreenWidth / 3;
                view.setLayoutParams(layoutParams);
                holder = new VideoViewHolder(view);
                break;
            case VIEW_TYPE_STORY:
                view = mInflater.inflate(R.layout.diary_core_item_story_grid, parent, false);
                layoutParams = view.getLayoutParams();
                layoutParams.width = mScreenWidth / 3;
                layoutParams.height = mScreenWidth / 3;
                view.setLayoutParams(layoutParams);
                holder = new StoryViewHolder(view);
                break;
            case VIEW_TYPE_GIF:
                view = mInflater.inflate(R.layout.diary_core_item_gif_grid, parent, false);
                layoutParams = view.getLayoutParams();
                layoutParams.width = mScreenWidth / 3;
                layoutParams.height = mScreenWidth / 3;
                view.setLayoutParams(layoutParams);
                holder = new GifViewHolder(view);
                break;
            case VIEW_TYPE_LOCKED:
                view = mInflater.inflate(R.layout.diary_core_item_lock_grid, parent, false);
                layoutParams = view.getLayoutParams();
                layoutParams.width = mScreenWidth;
                layoutParams.height = mScreenWidth;
                view.setLayoutParams(layoutParams);
                holder = new LockViewHolder(view);
                break;
            case VIEW_TYPE_EMPTY:
                view = mInflater.inflate(R.layout.diary_core_item_empty_grid, parent, false);
                layoutParams = view.getLayoutParams();
                // Only the width is overwritten here; the height stays as the layout file declares
                // it.
                layoutParams.width = mScreenWidth;
                view.setLayoutParams(layoutParams);
                holder = new EmptyViewHolder(view);
                break;
            // This branch matches the photo case exactly, so unmatched rows bind through
            // PhotoViewHolder and read img and count like a photo.
            default:
                view = mInflater.inflate(R.layout.diary_core_item_photo_grid, parent, false);
                layoutParams = view.getLayoutParams();
                layoutParams.width = mScreenWidth / 3;
                layoutParams.height = mScreenWidth / 3;
                view.setLayoutParams(layoutParams);
                holder = new PhotoViewHolder(view);
        }
        return holder;
    }

    /**
     * The holder is cast without a check. This holds because every holder built by
     * onCreateBasicItemViewHolder is a BasicItemViewHolder subclass. All binding then happens in
     * that holder's setData, which receives the item at this position.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 7884, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 7884, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
            return;
        }

        ((BasicItemViewHolder) holder).setData(mItems.get(position));
    }

    @Override
    public int getBasicItemCount() {
        // Returns the row count, which includes the single placeholder row after showEmpty or
        // showLocked. On the patch path, the boxed Integer result is unboxed.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7885, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7885, new Class[0], Integer.TYPE)).intValue() : mItems.size();
    }

    /**
     * Compares the item's type against each constant in turn and returns the first match. For
     * example, "gif" fails six comparisons and then yields VIEW_TYPE_GIF, 7. Because equals is
     * called on the constant, a null type just stays 0. Entries themselves must be non-null, since
     * .type is read from each one.
     */
    @Override
    public int getBasicItemType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7886, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7886, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int type = 0;
        if (TYPE_PHOTO.equals(mItems.get(position).type)) {
            type = VIEW_TYPE_PHOTO;
        } else if (TYPE_LIVE.equals(mItems.get(position).type)) {
            type = VIEW_TYPE_LIVE;
        } else if (TYPE_REPLAY.equals(mItems.get(position).type)) {
            type = VIEW_TYPE_REPLAY;
        } else if (TYPE_VIDEO.equals(mItems.get(position).type)) {
            type = VIEW_TYPE_VIDEO;
        } else if (TYPE_STORY.equals(mItems.get(position).type)) {
            type = VIEW_TYPE_STORY;
        } else if (TYPE_GIF.equals(mItems.get(position).type)) {
            type = VIEW_TYPE_GIF;
        } else if (TYPE_EMPTY.equals(mItems.get(position).type)) {
            type = VIEW_TYPE_EMPTY;
        } else if (TYPE_LOCK.equals(mItems.get(position).type)) {
            type = VIEW_TYPE_LOCKED;
        }
        return type;
    }

    /**
     * Does nothing until setCard has supplied a card. On every tap it rebuilds the pager list from
     * all photo, video and gif rows currently in mItems, keeps them in list order, and tags each
     * with the card's user id. It then passes the tapped item's id alongside that list. For
     * example, rows [photo a, story b, video c, live d, gif e] give the list [a, c, e].
     */
    private void goToPhotoDetail(BeanUserRecord.BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 7882, new Class[]{BeanUserRecord.BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 7882, new Class[]{BeanUserRecord.BeanItem.class}, Void.TYPE);
            return;
        }

        if (mMyCard != null) {
            // This event is counted whenever a card is set, even when the list below turns out
            // empty and nothing launches.
            StatisticsUtil.Umeng.onEvent(R.string.um_other_inDiary_clickpic);
            ArrayList<BeanPhotoDetail> photoList = new ArrayList<BeanPhotoDetail>();
            int size = mItems.size();
            for (int i = 0; i < size; i++) {
                BeanUserRecord.BeanItem saveItem = mItems.get(i);
                if (TYPE_PHOTO.equals(saveItem.type) || TYPE_VIDEO.equals(saveItem.type) || TYPE_GIF.equals(saveItem.type)) {
                    BeanPhotoDetail beanPhotoDetail = new BeanPhotoDetail();
                    beanPhotoDetail.photoId = saveItem.id;
                    beanPhotoDetail.userId = mMyCard.user.id;
                    photoList.add(beanPhotoDetail);
                }
            }

            // If no row qualifies, for example a page holding only stories and live rows, no
            // screen opens.
            if (photoList.size() != 0) {
                LauncherFacade.PHOTO.launchPhotoDetail(mActivity, mMyCard.user.id, item.id, photoList);
            }
        }
    }

    /**
     * Base class for every cell. At creation it applies FontUtil to the whole inflated view once,
     * and it leaves per-row work to setData. As an inner class, each holder reads the adapter's
     * mScreenWidth, mActivity and mMyCard directly.
     */
    public abstract class BasicItemViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public BasicItemViewHolder(View itemView) {
            super(itemView);
            FontUtil.apply(itemView);
        }

        /**
         * Called for each bind, including when a recycled holder is rebound to a different row.
         * Whatever one call leaves on the views stays there until a later call changes it.
         */
        public abstract void setData(BeanUserRecord.BeanItem item);

    }

    /**
     * Cell for live rows. It loads the cover into the square image, and a tap routes through
     * H5AnalyzeUtils using the item's protocol instead of opening a detail screen.
     */
    public class LiveViewHolder extends BasicItemViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final ImageView ivGrid;

        public LiveViewHolder(View itemView) {
            super(itemView);
            ivGrid = ((ImageView) itemView.findViewById(R.id.iv_diary_timeline_grid));
        }

        @Override
        public void setData(final BeanUserRecord.BeanItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 7889, new Class[]{BeanUserRecord.BeanItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 7889, new Class[]{BeanUserRecord.BeanItem.class}, Void.TYPE);
                return;
            }

            // A null item returns here, leaving the image and click listener from any previous
            // bind in place.
            if (item == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams;

            layoutParams = ivGrid.getLayoutParams();
            // Sizes the image itself to a third of the width. The cell root was already sized when
            // it was created.
            layoutParams.width = mScreenWidth / 3;
            layoutParams.height = mScreenWidth / 3;
            ivGrid.setLayoutParams(layoutParams);

            String url = item.img;
            // centerCrop fills the square cell, and the placeholder drawable shows while the image
            // loads.
            GlideApp.with(mActivity).load(url).centerCrop().placeholder(R.drawable.placeholder_test).into(ivGrid);

            // A new listener is set on every bind. It captures the final item parameter, so a tap
            // always reports and opens the row this holder was most recently bound to.
            ivGrid.setOnClickListener(new View.OnClickListener() {
                                          public static ChangeQuickRedirect changeQuickRedirect;

                                          @Override
                                          public void onClick(View v) {
                                              if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7890, new Class[]{View.class}, Void.TYPE)) {
                                                  PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7890, new Class[]{View.class}, Void.TYPE);
                                                  return;
                                              }
                                              // 上报
                                              {
                                                  ContentValues values = new ContentValues();
                                                  // user_id is added only when the card and its user
                                                  // exist. The status event below is sent only under
                                                  // that same check.
                                                  if (mMyCard != null && mMyCard.user != null) {
                                                      values.put("user_id", mMyCard.user.id);
                                                  }
                                                  // id goes in whether or not a card exists, so
                                                  // without a card this event carries id alone.
                                                  values.put("id", item.id);
                                                  StatisticsUtil.ALL.onEvent(R.string.um_client_otinji_contentclick_30, values);
                                                  if (mMyCard != null && mMyCard.user != null) {
                                                      ContentValues otherValues = new ContentValues();
                                                      // status is "off" when the user has a non-empty
                                                      // visitor_question, and "on" when it is null or
                                                      // empty.
                                                      otherValues.put("status", !TextUtils.isEmpty(mMyCard.user.visitor_question) ? "off" : "on");
                                                      StatisticsUtil.ALL.onEvent(R.string.um_client_otherhomepage_photo_click, otherValues);
                                                  }
                                              }
                                              // The page routed from item.protocol opens whether
                                              // or not a card was set; only the statistics above
                                              // depend on the card.
                                              H5AnalyzeUtils.gotoPage(mActivity, item.protocol, "");
                                          }
                                      }

            );
        }
    }

    /**
     * Cell for replay rows. It uses its own layout but the same binding and tap flow as the live
     * cell: cover image, then statistics, then the page routed from item.protocol.
     */
    public class ReplayViewHolder extends BasicItemViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final ImageView ivGrid;

        public ReplayViewHolder(View itemView) {
            super(itemView);
            ivGrid = ((ImageView) itemView.findViewById(R.id.iv_diary_timeline_grid));
        }

        @Override
        public void setData(final BeanUserRecord.BeanItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 7895, new Class[]{BeanUserRecord.BeanItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 7895, new Class[]{BeanUserRecord.BeanItem.class}, Void.TYPE);
                return;
            }

            if (item == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams;

            layoutParams = ivGrid.getLayoutParams();
            layoutParams.width = mScreenWidth / 3;
            layoutParams.height = mScreenWidth / 3;
            ivGrid.setLayoutParams(layoutParams);

            String url = item.img;
            GlideApp.with(mActivity).load(url).centerCrop().placeholder(R.drawable.placeholder_test).into(ivGrid);

            ivGrid.setOnClickListener(new View.OnClickListener() {
                                          public static ChangeQuickRedirect changeQuickRedirect;

                                          @Override
                                          public void onClick(View v) {
                                              if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7896, new Class[]{View.class}, Void.TYPE)) {
                                                  PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7896, new Class[]{View.class}, Void.TYPE);
                                                  return;
                                              }
                                              // 上报
                                              {
                                                  ContentValues values = new ContentValues();
                                                  // user_id here, and the status event below, are both
                                                  // gated on the card and its user existing; id is
                                                  // added regardless.
                                                  if (mMyCard != null && mMyCard.user != null) {
                                                      values.put("user_id", mMyCard.user.id);
                                                  }
                                                  values.put("id", item.id);
                                                  StatisticsUtil.ALL.onEvent(R.string.um_client_otinji_contentclick_30, values);
                                                  if (mMyCard != null && mMyCard.user != null) {
                                                      ContentValues otherValues = new ContentValues();
                                                      otherValues.put("status", !TextUtils.isEmpty(mMyCard.user.visitor_question) ? "off" : "on");
                                                      StatisticsUtil.ALL.onEvent(R.string.um_client_otherhomepage_photo_click, otherValues);
                                                  }
                                              }
                                              // Replay taps also skip goToPhotoDetail, so replays
                                              // never join the photo pager.
                                              H5AnalyzeUtils.gotoPage(mActivity, item.protocol, "");
                                          }
                                      }

            );
        }
    }

    /**
     * Cell for photo rows, and also for any row with an unrecognised type. It shows a multi-photo
     * badge when the record holds more than one image, and a tap opens the photo detail pager.
     */
    public class PhotoViewHolder extends BasicItemViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final ImageView ivGrid;
        public final TextView tvNumberMulti;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivGrid = ((ImageView) itemView.findViewById(R.id.iv_diary_timeline_grid));
            tvNumberMulti = (TextView) itemView.findViewById(R.id.tv_number_multi_photo);
        }

        @Override
        public void setData(final BeanUserRecord.BeanItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 7893, new Class[]{BeanUserRecord.BeanItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 7893, new Class[]{BeanUserRecord.BeanItem.class}, Void.TYPE);
                return;
            }

            if (item != null) {
                ViewGroup.LayoutParams layoutParams;

                layoutParams = ivGrid.getLayoutParams();
                layoutParams.width = mScreenWidth / 3;
                layoutParams.height = mScreenWidth / 3;
                ivGrid.setLayoutParams(layoutParams);

                String url = item.img;
                GlideApp.with(mActivity).load(url).centerCrop().placeholder(R.drawable.placeholder_test).into(ivGrid);

                try {
                    // item.count is a string parsed here. "3" shows the badge, while "1" or "0"
                    // hides it. A null or non-numeric value throws NumberFormatException, which
                    // the catch turns into a hidden badge. Every branch sets visibility, so a
                    // recycled holder never keeps a badge from its previous row.
                    int count = Integer.valueOf(item.count);
                    if (count > 1) {
                        tvNumberMulti.setVisibility(View.VISIBLE);
                    } else {
                        tvNumberMulti.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    tvNumberMulti.setVisibility(View.GONE);
                }
            }

            ivGrid.setOnClickListener(new View.OnClickListener() {
                                          public static ChangeQuickRedirect changeQuickRedirect;

                                          @Override
                                          public void onClick(View v) {
                                              if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7894, new Class[]{View.class}, Void.TYPE)) {
                                                  PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7894, new Class[]{View.class}, Void.TYPE);
                                                  return;
                                              }
                                              // 上报
                                              {
                                                  ContentValues values = new ContentValues();
                                                  if (mMyCard != null && mMyCard.user != null) {
                                                      values.put("user_id", mMyCard.user.id);
                                                  }
                                                  values.put("id", item.id);
                                                  StatisticsUtil.ALL.onEvent(R.string.um_client_otinji_contentclick_30, values);
                                                  if (mMyCard != null && mMyCard.user != null) {
                                                      ContentValues otherValues = new ContentValues();
                                                      otherValues.put("status", !TextUtils.isEmpty(mMyCard.user.visitor_question) ? "off" : "on");
                                                      StatisticsUtil.ALL.onEvent(R.string.um_client_otherhomepage_photo_click, otherValues);
                                                  }
                                              }
                                              // Photo taps go to the pager built by
                                              // goToPhotoDetail. While no card is set, that opens
                                              // nothing, but the content-click event above is
                                              // still sent.
                                              goToPhotoDetail(item);
                                          }
                                      }

            );
        }
    }

    /**
     * Cell for gif rows. It uses the same square sizing as photos, but the cover loads without
     * centerCrop or a placeholder.
     */
    public class GifViewHolder extends BasicItemViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ImageView mIvCover;

        public GifViewHolder(View itemView) {
            super(itemView);
            mIvCover = (ImageView) itemView.findViewById(R.id.iv_diary_timeline_grid);
        }

        @Override
        public void setData(final BeanUserRecord.BeanItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 7887, new Class[]{BeanUserRecord.BeanItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 7887, new Class[]{BeanUserRecord.BeanItem.class}, Void.TYPE);
                return;
            }

            // The listener is set only inside this check, so a null item keeps whatever listener
            // the holder had before.
            if (item != null) {
                ViewGroup.LayoutParams params = mIvCover.getLayoutParams();
                params.width = mScreenWidth / 3;
                params.height = mScreenWidth / 3;
                mIvCover.setLayoutParams(params);
                // With no transformation requested, the image is fitted according to the
                // ImageView's own scale settings from the layout.
                GlideApp.with(mActivity).load(item.img).into(mIvCover);

                mIvCover.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7888, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7888, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // 上报
                        {
                            ContentValues values = new ContentValues();
                            if (mMyCard != null && mMyCard.user != null) {
                                values.put("user_id", mMyCard.user.id);
                            }
                            values.put("id", item.id);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_otinji_contentclick_30, values);
                            if (mMyCard != null && mMyCard.user != null) {
                                ContentValues otherValues = new ContentValues();
                                otherValues.put("status", !TextUtils.isEmpty(mMyCard.user.visitor_question) ? "off" : "on");
                                StatisticsUtil.ALL.onEvent(R.string.um_client_otherhomepage_photo_click, otherValues);
                            }
                        }

                        // Gifs share the photo pager, because goToPhotoDetail includes TYPE_GIF
                        // rows in its list.
                        goToPhotoDetail(item);
                    }
                });
            }

        }
    }

    /**
     * Cell for video rows. Its listener goes on the whole itemView rather than the image, so a tap
     * anywhere in the cell counts.
     */
    public class VideoViewHolder extends BasicItemViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        ImageView ivGrid;
        TextView tvVideo;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ivGrid = (ImageView) itemView.findViewById(R.id.iv_diary_timeline_grid);
            tvVideo = (TextView) itemView.findViewById(R.id.tv_video);
        }

        @Override
        public void setData(final BeanUserRecord.BeanItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 7899, new Class[]{BeanUserRecord.BeanItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 7899, new Class[]{BeanUserRecord.BeanItem.class}, Void.TYPE);
                return;
            }
            // A row with no image url returns before sizing, loading or setting the listener. Such
            // a cell shows whatever the layout or a previous bind left.
            if (item == null || TextUtils.isEmpty(item.img)) {
                return;
            }
            ViewGroup.LayoutParams layoutParams;

            layoutParams = ivGrid.getLayoutParams();
            layoutParams.width = mScreenWidth / 3;
            layoutParams.height = mScreenWidth / 3;
            ivGrid.setLayoutParams(layoutParams);
            // Loads the cover the same way the photo cell does, with centerCrop and the shared
            // placeholder.
            GlideApp.with(mActivity).load(item.img).centerCrop().placeholder(R.drawable.placeholder_test).into(ivGrid);

            itemView.setOnClickListener(new View.OnClickListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onClick(View v) {
                                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7900, new Class[]{View.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7900, new Class[]{View.class}, Void.TYPE);
                                                    return;
                                                }
                                                // 上报
                                                {
                                                    ContentValues values = new ContentValues();
                                                    if (mMyCard != null && mMyCard.user != null) {
                                                        values.put("user_id", mMyCard.user.id);
                                                    }
                                                    values.put("id", item.id);
                                                    StatisticsUtil.ALL.onEvent(R.string.um_client_otinji_contentclick_30, values);
                                                    if (mMyCard != null && mMyCard.user != null) {
                                                        ContentValues otherValues = new ContentValues();
                                                        otherValues.put("status", !TextUtils.isEmpty(mMyCard.user.visitor_question) ? "off" : "on");
                                                        StatisticsUtil.ALL.onEvent(R.string.um_client_otherhomepage_photo_click, otherValues);
                                                    }
                                                }
                                                // Video taps use the same pager as photos, since
                                                // goToPhotoDetail collects videos along with photos
                                                // and gifs.
                                                goToPhotoDetail(item);
                                            }
                                        }

            );
        }
    }

    /**
     * Cell for story rows. Like the gif cell, it loads the cover without cropping or a
     * placeholder, and a tap opens the story detail for the card's user.
     */
    public class StoryViewHolder extends BasicItemViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ImageView mIvCover;

        public StoryViewHolder(View itemView) {
            super(itemView);
            mIvCover = (ImageView) itemView.findViewById(R.id.iv_diary_timeline_grid);
        }

        @Override
        public void setData(final BeanUserRecord.BeanItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 7897, new Class[]{BeanUserRecord.BeanItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 7897, new Class[]{BeanUserRecord.BeanItem.class}, Void.TYPE);
                return;
            }

            if (item != null) {
                ViewGroup.LayoutParams params = mIvCover.getLayoutParams();
                params.width = mScreenWidth / 3;
                params.height = mScreenWidth / 3;
                mIvCover.setLayoutParams(params);
                GlideApp.with(mActivity).load(item.img).into(mIvCover);

                mIvCover.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7898, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7898, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // 上报
                        {
                            // Unlike the other cells, this handler sends the status event inside
                            // the card check below, together with the launch. Without a card, a
                            // tap records only this content-click event.
                            ContentValues values = new ContentValues();
                            if (mMyCard != null && mMyCard.user != null) {
                                values.put("user_id", mMyCard.user.id);
                            }
                            values.put("id", item.id);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_otinji_contentclick_30, values);
                        }

                        // Stories open their own detail screen rather than the photo detail list.
                        // They are never part of the list built in goToPhotoDetail. Nothing opens
                        // until the card is set.
                        if (mMyCard != null && mMyCard.user != null) {
                            ContentValues otherValues = new ContentValues();
                            otherValues.put("status", !TextUtils.isEmpty(mMyCard.user.visitor_question) ? "off" : "on");
                            StatisticsUtil.ALL.onEvent(R.string.um_client_otherhomepage_photo_click, otherValues);
                            // Passes the card's user id, the story's id and the literal source
                            // "diary" to the launcher.
                            LauncherFacade.DIARY.launchStoryDetail(mActivity, mMyCard.user.id, item.id, "diary");
                        }
                    }
                });
            }
        }
    }

    /**
     * Placeholder cell produced by showEmpty. Its layout is shown as inflated, and setData binds
     * nothing and has no patch hook.
     */
    public class EmptyViewHolder extends BasicItemViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(final BeanUserRecord.BeanItem item) {

        }
    }

    /**
     * Full-width square cell shown after showLocked. setData ignores the item and only installs a
     * tap handler.
     */
    public class LockViewHolder extends BasicItemViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LockViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(final BeanUserRecord.BeanItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 7891, new Class[]{BeanUserRecord.BeanItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 7891, new Class[]{BeanUserRecord.BeanItem.class}, Void.TYPE);
                return;
            }

            // The listener is reinstalled on every bind, and it reads mMyCard when tapped rather
            // than when bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7892, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7892, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // 上报
                    {
                        // Only the question-click event is sent, with no parameters, unlike the
                        // content cells.
                        StatisticsUtil.ALL.onEvent(R.string.um_client_otherhomepage_question_click);
                    }

                    // This path has no card check, so the card and its user must already be set
                    // when a locked cell is tapped. It opens the question screen with the user's
                    // visitor_question and id, passing 10000 through unchanged as the last
                    // argument.
                    LauncherFacade.DIARY.launchDiaryQuestion(mActivity, mMyCard.user.visitor_question, mMyCard.user.id, 10000);
                }
            });
        }
    }

}
