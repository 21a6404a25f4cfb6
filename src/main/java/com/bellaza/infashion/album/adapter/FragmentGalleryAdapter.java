/*
 * Feeds a RecyclerView grid of local gallery media: a camera header, photo and video cells, and a
 * blank footer, built on DefaultRecyclerAdapterWithHeaderFooter. Taps on a photo toggle it in
 * mSelectedItems, which keeps click order. addToSelectedList and removeFromSelectedList keep each
 * selected item's selectPos equal to its 1-based place in that list. delayNotify then folds the
 * resulting repaints into one posted notifyDataSetChanged, and binding reads selectPos and the
 * selection to draw the badge number and tint. Most methods and click handlers first ask
 * PatchProxy.isSupport, and when it agrees they hand the call to PatchProxy.accessDispatch and
 * skip their own body.
 */
package com.bellaza.infashion.album.adapter;

import android.text.format.DateUtils;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.StoryGalleryActivity;
import com.bellaza.infashion.album.callback.DefaultGalleryOnClickListener;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FragmentGalleryAdapter extends DefaultRecyclerAdapterWithHeaderFooter<GalleryItem> {
    /**
     * Passed to every PatchProxy check in this class; being static, one value serves all adapter
     * instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared image options used off API level 19: center crop, EXIF-based rotation and a
     * placeholder. bindImageHolder overwrites its expected size on every bind, so the size is not
     * fixed per adapter.
     */
    CommonImageLoaderConfig config = CommonImageLoaderConfig
            .newInstance().scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
            .autoRoateByExif().defaultImage(R.drawable.busniness_lib_photopicker_placeholder_photo);
    /**
     * Cap on how many items addToSelectedList lets into mSelectedItems; 9 unless a constructor or
     * setter gives another value. The cap counts only this list, not mSelectedNumberStart.
     */
    private int mMaxPhotoSelectedNumber;
    /**
     * Count of selections made outside this adapter; it only shifts getSelectedPhotoNumber2, never
     * the cap or selectPos numbering.
     */
    private int mSelectedNumberStart = 0;
    //当前选择的图片集合(点击顺序)
    private List<GalleryItem> mSelectedItems = new ArrayList<GalleryItem>();
    /**
     * Bound to the Looper of the thread that builds the adapter; delayNotify posts mDelayNotify
     * there.
     */
    private Handler mHandler = new Handler();


    public FragmentGalleryAdapter(Context context) {
        super(context);
        mMaxPhotoSelectedNumber = 9;
    }

    public FragmentGalleryAdapter(Context context, int maxPhotoSelectedNumber) {
        super(context);
        this.mMaxPhotoSelectedNumber = maxPhotoSelectedNumber;
    }

    /**
     * Only this constructor turns on stable ids, which getItemId supplies.
     */
    public FragmentGalleryAdapter(Context context, int maxPhotoSelectedNumber, int startPhotoSelectedNumber) {
        super(context);
        this.mMaxPhotoSelectedNumber = maxPhotoSelectedNumber;
        mSelectedNumberStart = startPhotoSelectedNumber;
        setHasStableIds(true);
    }

    public void setMaxPhotoSelectedNumber(int mPhotoSelectedNumber) {
        this.mMaxPhotoSelectedNumber = mPhotoSelectedNumber;
    }

    public void setStartPhotoSelectedNumber(int startPhotoSelectedNumber) {
        this.mSelectedNumberStart = startPhotoSelectedNumber;
    }

    /**
     * Appends each given item in order without checking for duplicates, then renumbers selectPos
     * across the whole list. It posts no repaint, so a caller that needs the grid redrawn has to
     * trigger one.
     */
    public void setPreDatas(List<GalleryItem> preDatas) {
        if (PatchProxy.isSupport(new Object[]{preDatas}, this, changeQuickRedirect, false, 6486, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{preDatas}, this, changeQuickRedirect, false, 6486, new Class[]{List.class}, Void.TYPE);
            return;
        }
        for (GalleryItem item : preDatas) {
            mSelectedItems.add(item);
        }
        updateSelectedElements();
    }

    /**
     * Renumbers selectPos over mSelectedItems and queues a single repaint through delayNotify.
     */
    public void updateSelectedList(List<GalleryItem> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 6487, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 6487, new Class[]{List.class}, Void.TYPE);
            return;
        }
        updateSelectedElements();
        delayNotify();
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position itself, so with stable ids on, ids follow positions
        // rather than items.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6488, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6488, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Content cells and the header inflate the same layout, so Holder serves both.
        View view = LayoutInflater.from(mContext).inflate(R.layout.story_gallery_item_album_normal, parent, false);
        return new FragmentGalleryAdapter.Holder(view, viewType);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6489, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6489, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (null != holder) {
            final GalleryItem item = getItem(position);
            // Media type 0 binds as a photo and 1 as a video; any other value leaves the recycled
            // view as it was last bound.
            if (item.getMediaType() == 0) {
                bindImageHolder(holder, position, item);
            } else if (item.getMediaType() == 1) {
                bindVideoHolder(holder, position, item);
            }
        }
    }

    private void bindImageHolder(RecyclerView.ViewHolder holder, final int position, final GalleryItem item) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position), item}, this, changeQuickRedirect, false, 6490, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, GalleryItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position), item}, this, changeQuickRedirect, false, 6490, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, GalleryItem.class}, Void.TYPE);
            return;
        }
        final Holder singleHolder = (Holder) holder;
        // On an image tap, a DefaultGalleryOnClickListener gets onItemClick(position, 0) and the
        // selection is left unchanged. Any other listener sees the selection toggled first and
        // then gets onItemClick(position). With no listener the tap does nothing.
        singleHolder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6507, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6507, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mOnItemClickListener != null) {
                    if (mOnItemClickListener instanceof DefaultGalleryOnClickListener) {
                        ((DefaultGalleryOnClickListener) mOnItemClickListener).onItemClick(position, 0);
                    } else {
                        updateSelectedList(item.isSelected(), position);
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            }
        });
        // A tap on the order badge always toggles the selection, even with no listener, and then
        // notifies the listener. Inside StoryGalleryActivity opened from either guide source, it
        // also reports a statistics event carrying the logged-in user's id.
        singleHolder.orderWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6508, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6508, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                updateSelectedList(item.isSelected(), position);
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position);
                    if (mContext instanceof StoryGalleryActivity) {
                        String mFrom = ((StoryGalleryActivity) mContext).getFrom();
                        if ("gallery_from_magic_guide".equals(mFrom) || "gallery_from_paster_mall_guide".equals(mFrom))
                        {
                            //statistics 照片打标记
                            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_noviceguide_startmark_choosephoto);
                            ContentValues values = new ContentValues();
                            values.put("uid", LoginPrefs.getInstance(mContext).getLoginData().id);
                            StatisticsUtil.post(mContext, R.string.um_noviceguide_startmark_choosephoto, values);
                        }
                    }
                }
            }
        });

        // The view's gallery_photo_id tag holds the path it last loaded, so rebinding the same
        // path after a selection repaint skips reloading the image.
        if (singleHolder.image.getTag(R.id.gallery_photo_id) == null
                || !singleHolder.image.getTag(R.id.gallery_photo_id).equals(item.path)) {
            // On API level 19 the photo goes through Glide directly; every other level uses
            // ImageLoaderHelper with config.
            if (Build.VERSION.SDK_INT == 19) {
                GlideApp.with(mContext)
                        .load("file://" + item.path)
                        .placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo)
                        .centerCrop()
                        .into(singleHolder.image);
            } else {
                // The expected decode size is half the screen width on each side. If px2dip turns
                // a 1080 px width into 360, the request is 180 by 180.
                int screenWidth = DisplayUtil.px2dip(mContext, DisplayUtil.getScreenWidth(mContext));
                config.expectWidthAndHeight(screenWidth / 2, screenWidth / 2);
                ImageLoaderHelper.loadImage(singleHolder.image, "file://" + item.path, config);
            }
        }

        // Selected photos get a denser black overlay (alpha 0x77) than unselected ones (alpha
        // 0x19).
        singleHolder.image.setSelected(item.isSelected());
        if (item.isSelected()) {
            singleHolder.image.setColorFilter(Color.parseColor("#77000000"));
        } else {
            singleHolder.image.setColorFilter(Color.parseColor("#19000000"));
        }
        // Set after the load so the next bind of this view compares against this path.
        singleHolder.image.setTag(R.id.gallery_photo_id, item.path);
        singleHolder.orderWrapper.setVisibility(View.VISIBLE);

        // A selectPos above 0 shows as the badge number, anything else as an empty badge; the
        // third tapped photo shows 3. The text is only set when it differs from what is already
        // shown.
        int i = item.selectPos;
        String selectPosStr = i > 0 ? String.valueOf(i) : "";
        if (!selectPosStr.equals(singleHolder.order.getText())) {
            singleHolder.order.setText(selectPosStr);
        }
        singleHolder.order.setSelected(item.isSelected());
        // A recycled view may last have shown a video, so the duration label is hidden here.
        singleHolder.video.setVisibility(View.GONE);
    }

    private void bindVideoHolder(RecyclerView.ViewHolder holder, final int position, final GalleryItem item) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position), item}, this, changeQuickRedirect, false, 6491, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, GalleryItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position), item}, this, changeQuickRedirect, false, 6491, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, GalleryItem.class}, Void.TYPE);
            return;
        }

        final Holder singleHolder = (Holder) holder;
        // A video tap reaches only a DefaultGalleryOnClickListener, and the tap itself never
        // changes the selection.
        singleHolder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6509, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6509, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mOnItemClickListener != null && mOnItemClickListener instanceof DefaultGalleryOnClickListener) {
                    ((DefaultGalleryOnClickListener) mOnItemClickListener).onItemClick(position, 0);
                }
            }
        });

        // Same path-tag check as for photos, but videos always load through Glide.
        if (singleHolder.image.getTag(R.id.gallery_photo_id) == null
                || !singleHolder.image.getTag(R.id.gallery_photo_id).equals(item.path)) {
            GlideApp.with(mContext)
                    .load("file://" + item.path)
                    .placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo)
                    .centerCrop()
                    .into(singleHolder.image);
        }

        singleHolder.image.setTag(R.id.gallery_photo_id, item.path);
        singleHolder.video.setVisibility(View.VISIBLE);
        // getDuration is divided by 1000 before formatting because formatElapsedTime takes
        // seconds; 75000 becomes 75 seconds, shown as 01:15.
        singleHolder.video.setText(DateUtils.formatElapsedTime(item.getDuration() / 1000));
        // The badge is hidden, so a video cannot be toggled from the cell. While any photo is
        // selected the video gets the diary_ffffff_70 overlay, otherwise a transparent one.
        singleHolder.orderWrapper.setVisibility(View.GONE);
        singleHolder.image.setColorFilter(!mSelectedItems.isEmpty() ? mContext.getResources().getColor(R.color.diary_ffffff_70) : Color.TRANSPARENT);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6492, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6492, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.story_gallery_item_album_normal, parent, false);
        return new Holder(view, viewType);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6493, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6493, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        final Holder singleHolder = (Holder) holder;
        if (singleHolder != null) {
            // The header is the camera entry: a tap goes to onHeaderViewClick, and the cell reuses
            // the video label to show its caption.
            singleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6510, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6510, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onHeaderViewClick();
                    }
                }
            });
            // Loaded on every header bind with a fixed 300 by 300 override; the path tag is not
            // used here.
            GlideApp.with(mContext)
                    .load(R.drawable.story_gallery_camera_entrance_icon)
                    .placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo)
                    .override(300, 300)
                    .into(singleHolder.image);
            singleHolder.order.setVisibility(View.GONE);
            singleHolder.orderWrapper.setVisibility(View.GONE);
            singleHolder.video.setText("拍照");
            singleHolder.video.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6494, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6494, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // The footer is an empty square view, 45 dp on each side converted to pixels.
        View view = new View(parent.getContext());
        int H = DisplayUtil.dip2px(parent.getContext(), 45);
        view.setLayoutParams(new ViewGroup.LayoutParams(H, H));
        return new FooterHolder(view, viewType);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6495, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6495, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onBindFooterView(holder, position);
    }

    /**
     * Kept as one shared runnable so delayNotify can cancel a pending repaint before posting the
     * next.
     */
    private Runnable mDelayNotify = new Runnable() {
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6511, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6511, new Class[0], Void.TYPE);
                return;
            }
            notifyDataSetChanged();
        }
    };

    /**
     * 组装选中图片的列表
     */
    void updateSelectedList(boolean selected, int position) {
        // The flag is the item's current state: false adds it and true removes it, so each call
        // toggles the item.
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (selected ? 1 : 0)), new Integer(position)}, this, changeQuickRedirect, false, 6496, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (selected ? 1 : 0)), new Integer(position)}, this, changeQuickRedirect, false, 6496, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!selected) {
            addToSelectedList(position);
        } else {
            removeFromSelectedList(position);
        }
    }

    /**
     * Rejects the item with a toast once mSelectedItems holds mMaxPhotoSelectedNumber items.
     * Otherwise the item takes the next number and goes to the end; with 2 selected it gets
     * selectPos 3.
     */
    private void addToSelectedList(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6497, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6497, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        synchronized (mSelectedItems) {

            int selectedNum = mSelectedItems.size();
            if (selectedNum >= mMaxPhotoSelectedNumber) {
                Toast.makeText(mContext, "最多只能选择" + mMaxPhotoSelectedNumber + "张图哦", Toast.LENGTH_SHORT).show();
                return;
            } else {
                GalleryItem item = getItem(position);
                ++selectedNum;
                item.selectPos = selectedNum;
                mSelectedItems.add(item);
            }
        }
        // The repaint is queued outside the lock and skipped when the cap is hit, since that path
        // returns early.
        delayNotify();
    }

    /**
     * Clears the item's selection state, drops it from the list and renumbers the rest. Removing
     * the second of A, B, C leaves A at 1 and moves C from 3 to 2.
     */
    private void removeFromSelectedList(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6498, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6498, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        synchronized (mSelectedItems) {
            GalleryItem item = getItem(position);
            item.resetSelected();
            mSelectedItems.remove(item);
            updateSelectedElements();
        }
        delayNotify();
    }

    /**
     * Rewrites every selectPos as its 1-based index in click order. It takes no lock itself;
     * removeFromSelectedList calls it while holding mSelectedItems.
     */
    private void updateSelectedElements() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6499, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6499, new Class[0], Void.TYPE);
            return;
        }

        int size = mSelectedItems.size();
        for (int i = 0; i < size; ++i) {
            mSelectedItems.get(i).selectPos = i + 1;
        }
    }

    public boolean hasSelectedPhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6500, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6500, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mSelectedItems.size() > 0;
    }

    public int getSelectedPhotoNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6501, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6501, new Class[0], Integer.TYPE)).intValue();
        }
        return mSelectedItems.size();
    }

    /**
     * Adds mSelectedNumberStart to the count: 2 earlier selections plus 3 here gives 5.
     */
    public int getSelectedPhotoNumber2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6502, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6502, new Class[0], Integer.TYPE)).intValue();
        }
        return mSelectedItems.size() + mSelectedNumberStart;
    }

    public boolean isSelectedFull() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6503, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6503, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True only when the count equals the cap exactly.
        return getSelectedPhotoNumber() == mMaxPhotoSelectedNumber;
    }

    public List<GalleryItem> getSelectedItems() {
        // Returns the live list, not a copy, so changes made by callers alter this adapter's
        // selection directly.
        return mSelectedItems;
    }

    public GalleryItem getLastSelectedItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6504, new Class[0], GalleryItem.class)) {
            return (GalleryItem)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6504, new Class[0], GalleryItem.class);
        }
        // With nothing selected, falls back to the first data item.
        return hasSelectedPhoto() ? mSelectedItems.get(mSelectedItems.size() - 1) : mDatas.get(0);
    }

    public int getSelectedPhotoLastPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6505, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6505, new Class[0], Integer.TYPE)).intValue();
        }
        // Maps the last-clicked selection back to its index in mDatas. It returns 0 when nothing
        // is selected, and -1 when that item is no longer in mDatas.
        if (hasSelectedPhoto()) {
            GalleryItem item = mSelectedItems.get(getSelectedPhotoNumber() - 1);
            return mDatas.indexOf(item);
        }
        return 0;
    }

    private void delayNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6506, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6506, new Class[0], Void.TYPE);
        } else {
            // A null token removes every pending post of mDelayNotify. Posting with no delay
            // afterwards folds several changes made in one message-loop pass into one
            // notifyDataSetChanged, which runs after the current callback returns.
            mHandler.removeCallbacks(mDelayNotify, null);
            mHandler.postDelayed(mDelayNotify, 0);
        }
    }

    //================= ViewHolders ===================
    static class Holder extends RecyclerView.ViewHolder {

        CommonAsyncImageView image;
        TextView order;
        TextView video;
        View orderWrapper;

        /**
         * viewType is ignored: every Holder looks up the same four views, so the inflated layout
         * has to contain all four ids.
         */
        public Holder(View itemView, int viewType) {
            super(itemView);
            image = (CommonAsyncImageView) itemView.findViewById(R.id.item_photo_image);
            order = (TextView) itemView.findViewById(R.id.item_photo_order);
            orderWrapper = itemView.findViewById(R.id.item_photo_order_wrapper);
            video = (TextView) itemView.findViewById(R.id.item_video_label);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View view, int headerType) {
            super(view);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View view, int itemViewType) {
            super(view);
        }
    }
}
