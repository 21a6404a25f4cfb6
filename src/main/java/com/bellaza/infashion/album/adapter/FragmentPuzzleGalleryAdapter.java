/*
 * Backs a RecyclerView grid of gallery photos and videos where the user picks photos up to a
 * limit. Each picked photo shows a 1-based order badge that continues from a configurable start
 * offset. Taps go through updateSelectedList(boolean, int), which adds the item to or removes it
 * from mSelectedItems, renumbers selectPos in pick order, and schedules one full refresh through
 * delayNotify. Binding then reads each item's selection state and selectPos to draw the tint and
 * badge; video rows show a duration and only forward clicks. Callers can seed earlier picks with
 * setPreDatas and query the count, last pick and whether the limit is reached.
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

/**
 * Items come from the base header/footer adapter; the header is an inflated layout and the footer
 * is a fixed-size blank spacer.
 */
public class FragmentPuzzleGalleryAdapter extends DefaultRecyclerAdapterWithHeaderFooter<GalleryItem> {
    /**
     * When PatchProxy.isSupport reports a redirect for a method's identifier, the method forwards
     * its arguments to PatchProxy.accessDispatch and skips its own body; every guarded method here
     * starts with that pair of calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One config object is shared by all binds, and on non-KitKat devices each bind overwrites its
     * expected size before loading.
     */
    CommonImageLoaderConfig config = CommonImageLoaderConfig.newInstance().scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP).autoRoateByExif().defaultImage(R.drawable.busniness_lib_photopicker_placeholder_photo);

    /**
     * Lets numbering continue after photos picked elsewhere: with a start of 2, the first pick
     * here shows 3.
     */
    private int mSelectedNumberStart = 0; // 选中序号的起始偏移

    /**
     * Order in this list is pick order, and index i carries selectPos start + i + 1;
     * getSelectedItems returns this same list, so changes by a caller affect the adapter's state.
     */
    private List<GalleryItem> mSelectedItems = new ArrayList<>();

    /**
     * Posts to the looper of the thread that constructs the adapter, so the refresh runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Refreshes every row, because removing or adding a pick can change the badge of other photos
     * and the tint of every video.
     */
    private Runnable mDelayNotify = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            // Anonymous classes carry their own redirect field, so they are checked independently
            // of the adapter's.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6570, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6570, new Class[0], Void.TYPE);
                return;
            }

            notifyDataSetChanged();
        }
    };

    /**
     * Upper bound checked in addToSelectedList and compared in isSelectedFull; the plain
     * constructor uses 9.
     */
    private int mMaxPhotoSelectedNumber;

    public FragmentPuzzleGalleryAdapter(Context context) {
        super(context);
        mMaxPhotoSelectedNumber = 9;
    }

    public FragmentPuzzleGalleryAdapter(Context context, int maxPhotoSelectedNumber) {
        super(context);
        mMaxPhotoSelectedNumber = maxPhotoSelectedNumber;
    }

    /**
     * Only this constructor turns on stable ids, which getItemId then derives from the position.
     */
    public FragmentPuzzleGalleryAdapter(Context context, int maxPhotoSelectedNumber, int startPhotoSelectedNumber) {
        super(context);
        mMaxPhotoSelectedNumber = maxPhotoSelectedNumber;
        mSelectedNumberStart = startPhotoSelectedNumber;
        setHasStableIds(true);
    }

    /**
     * Does not trim or refresh existing picks; a lower limit only blocks the next add.
     */
    public void setMaxPhotoSelectedNumber(int maxPhotoSelectedNumber) {
        mMaxPhotoSelectedNumber = maxPhotoSelectedNumber;
    }

    /**
     * 设置选中序号的起始偏移
     */
    public void setStartPhotoSelectedNumber(int startPhotoSelectedNumber) {
        // Existing selectPos values keep the old offset until updateSelectedElements runs, for
        // example through updateSelectedList(List).
        mSelectedNumberStart = startPhotoSelectedNumber;
    }

    /**
     * 设置已经选择过的图片数据
     */
    public void setPreDatas(List<GalleryItem> preDatas) {
        // Appends the given items after any current picks without clearing or de-duplicating, then
        // renumbers; no refresh is scheduled, so the caller must update the list itself.
        if (PatchProxy.isSupport(new Object[]{preDatas}, this, changeQuickRedirect, false, 6547, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{preDatas}, this, changeQuickRedirect, false, 6547, new Class[]{List.class}, Void.TYPE);
            return;
        }

        for (GalleryItem img : preDatas) {
            mSelectedItems.add(img);
        }
        updateSelectedElements();
    }

    /**
     * 刷新已经选择的图片列表
     */
    public void updateSelectedList(List<GalleryItem> selectedItems) {
        // Renumbers the current picks from the offset and schedules a single full refresh.
        if (PatchProxy.isSupport(new Object[]{selectedItems}, this, changeQuickRedirect, false, 6548, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedItems}, this, changeQuickRedirect, false, 6548, new Class[]{List.class}, Void.TYPE);
            return;
        }

        updateSelectedElements();
        delayNotify();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids stay stable only while items do not shift within
        // the list.
        return position;
    }

    //----------------------------- item method starts -----------------------------------//
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {//正常预览图片
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6549, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6549, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        // Images and videos share this layout and holder; the bind step decides which parts are
        // shown.
        View view = LayoutInflater.from(mContext).inflate(R.layout.story_gallery_item_album_normal_old, parent, false);
        return new Holder(view, viewType);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 6550, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 6550, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Guards the cast and field access in the bind helpers.
        if (viewHolder == null) return;

        // Media type 0 binds as a photo and 1 as a video; any other value binds nothing, so a
        // recycled holder keeps its previous content.
        final GalleryItem entity = getItem(position);
        if (entity.getMediaType() == 0) {
            bindImageHolder(viewHolder, position, entity);
        } else if (entity.getMediaType() == 1) {
            bindVideoHolder(viewHolder, position, entity);
        }
    }

    private void bindImageHolder(RecyclerView.ViewHolder viewHolder, final int position, final GalleryItem photo) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position), photo}, this, changeQuickRedirect, false, 6551, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, GalleryItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position), photo}, this, changeQuickRedirect, false, 6551, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, GalleryItem.class}, Void.TYPE);
            return;
        }

        Holder blankHolder = (Holder) viewHolder;
        // A DefaultGalleryOnClickListener receives (position, 0) and the selection is left
        // unchanged; any other listener first toggles the selection and then gets the plain
        // callback. Without a listener the tap does nothing.
        blankHolder.image.setOnClickListener(new View.OnClickListener() {//大图预览view
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6567, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6567, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                if (mOnItemClickListener != null) {
                    if (mOnItemClickListener instanceof DefaultGalleryOnClickListener) {
                        ((DefaultGalleryOnClickListener) mOnItemClickListener).onItemClick(position, 0);
                    } else {
                        // isSelected() is the state before the tap: true removes the photo, false
                        // adds it.
                        updateSelectedList(photo.isSelected(), position);
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            }
        });

        // Tapping the badge always toggles the selection, even without a listener; the listener
        // callback and the guide statistics follow only when a listener is set.
        blankHolder.orderWrapper.setOnClickListener(new View.OnClickListener() {//选择位置view
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6568, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6568, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                updateSelectedList(photo.isSelected(), position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                    if (mContext instanceof StoryGalleryActivity) {
                        String mFrom = ((StoryGalleryActivity) mContext).getFrom();
                        // Records the photo-choice event only when the hosting
                        // StoryGalleryActivity was opened from one of the two guide sources.
                        if ("gallery_from_magic_guide".equals(mFrom) || "gallery_from_paster_mall_guide".equals(mFrom)) {
                            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_noviceguide_startmark_choosephoto);
                            ContentValues values = new ContentValues();
                            values.put("uid", LoginPrefs.getInstance(mContext).getLoginData().id);
                            StatisticsUtil.post(mContext, R.string.um_noviceguide_startmark_choosephoto, values);
                        }
                    }
                }
            }
        });

        // The path stored as a tag lets a rebind, such as the full refresh after a tap, skip
        // reloading an image the view already shows.
        if (blankHolder.image.getTag(R.id.gallery_photo_id) == null || !blankHolder.image.getTag(R.id.gallery_photo_id).equals(photo.path)) {//请求数据，进行图片绑定
            // On KitKat the image is loaded through Glide with center crop; on other versions it
            // goes through ImageLoaderHelper with the shared config.
            if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)) {
                GlideApp.with(mContext)
                        .load("file://" + photo.path)
                        .placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo)
                        .centerCrop()
                        .into(blankHolder.image);
            } else {
                // The screen width converted to dip is halved for the expected size: a width of
                // 360 requests 180 by 180.
                int screenWidth = DisplayUtil.px2dip(mContext, DisplayUtil.getScreenWidth(mContext));
                config.expectWidthAndHeight(screenWidth / 2, screenWidth / 2);//相片展示的尺寸大小
                ImageLoaderHelper.loadImage(blankHolder.image, "file://" + photo.path, config);
            }
        }

        // Selected photos get a darker translucent black overlay (alpha 0x77) than unselected ones
        // (alpha 0x19).
        blankHolder.image.setSelected(photo.isSelected());
        if (photo.isSelected()) {
            blankHolder.image.setColorFilter(Color.parseColor("#77000000"));
        } else {
            blankHolder.image.setColorFilter(Color.parseColor("#19000000"));
        }

        // Set after the load request so the next bind of the same path skips loading.
        blankHolder.image.setTag(R.id.gallery_photo_id, photo.path);
        blankHolder.orderWrapper.setVisibility(View.VISIBLE);//选中标识是否展示
        // A selectPos of 0 or less shows an empty badge; selectPos 3 shows "3". Text is only
        // replaced when it differs.
        String order = photo.selectPos > 0 ? String.valueOf(photo.selectPos) : "";
        if (!order.equals(blankHolder.order.getText())) {
            blankHolder.order.setText(order);
        }
        blankHolder.order.setSelected(photo.isSelected());//选中标识背景

        // Holders are reused between photos and videos, so the duration label must be hidden here
        // and the badge shown.
        blankHolder.video.setVisibility(View.GONE);//视频标签不显示
    }

    private void bindVideoHolder(RecyclerView.ViewHolder viewHolder, final int position, final GalleryItem photo) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position), photo}, this, changeQuickRedirect, false, 6552, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, GalleryItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position), photo}, this, changeQuickRedirect, false, 6552, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, GalleryItem.class}, Void.TYPE);
            return;
        }

        Holder blankHolder = (Holder) viewHolder;
        blankHolder.image.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6569, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6569, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Only a DefaultGalleryOnClickListener hears video taps, and videos are never
                // added to mSelectedItems by this path.
                if (mOnItemClickListener instanceof DefaultGalleryOnClickListener && mOnItemClickListener != null) {

                    ((DefaultGalleryOnClickListener) mOnItemClickListener).onItemClick(position, 0);
                }
            }
        });

        if (blankHolder.image.getTag(R.id.gallery_photo_id) == null || !blankHolder.image.getTag(R.id.gallery_photo_id).equals(photo.path)) {
            if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)) {
                GlideApp.with(mContext)
                        .load("file://" + photo.path)
                        .placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo)
                        .centerCrop()
                        .into(blankHolder.image);
            } else {

                int screenWidth = DisplayUtil.px2dip(mContext, DisplayUtil.getScreenWidth(mContext));
                config.expectWidthAndHeight(screenWidth / 2, screenWidth / 2);//相片展示的尺寸大小
                ImageLoaderHelper.loadImage(blankHolder.image, "file://" + photo.path, config);
            }
        }
        blankHolder.image.setTag(R.id.gallery_photo_id, photo.path);
        blankHolder.video.setVisibility(View.VISIBLE);
        // The duration is divided from milliseconds to whole seconds before formatting: 75000
        // becomes 75, shown as "01:15".
        blankHolder.video.setText(DateUtils.formatElapsedTime(photo.getDuration() / 1000));
        blankHolder.orderWrapper.setVisibility(View.GONE);

        // The tint depends on mSelectedItems rather than on this item, so it only changes when
        // video rows are rebound, which the full refresh after each add or remove does; 0 leaves
        // the video untinted.
        blankHolder.image.setColorFilter(mSelectedItems.isEmpty() ? 0 : mContext.getResources().getColor(R.color.diary_ffffff_70));//已有选中项时视频变暗

    }
    //----------------------------- item method ends -----------------------------------//


    //----------------------------- header method starts -----------------------------------//
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {//头部view
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6553, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6553, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        // The header is built with the item Holder class; onBindHeaderView leaves it exactly as
        // inflated.
        View header = LayoutInflater.from(mContext).inflate(R.layout.story_gallery_item_puzzle_header, parent, false);
        return new Holder(header, viewType);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View view, int viewType) {
            super(view);
        }
    }
    //----------------------------- header method ends -----------------------------------//
    //----------------------------- footer method starts -----------------------------------//


    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {//尾部相册底部view
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6554, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6554, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        // The footer is an empty square 45 dp wide and high, acting as trailing space after the
        // last item.
        View view = new View(parent.getContext());
        int height = DisplayUtil.dip2px(parent.getContext(), 45.0F);
        view.setLayoutParams(new ViewGroup.LayoutParams(height, height));
        return new FooterHolder(view, viewType);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 6555, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 6555, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Binding is delegated unchanged to the base adapter.
        super.onBindFooterView(viewHolder, position);
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View view, int viewType) {
            super(view);
        }
    }
    //----------------------------- footer method ends -----------------------------------//

    /**
     * 刷新已经选择的图片列表
     */
    void updateSelectedList(boolean selected, int position) {
        // selected is the state before the tap, so false means add and true means remove.
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 6556, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 6556, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (!selected) {
            addToSelectedList(position);
        } else {
            removeFromSelectedList(position);
        }
    }

    // 增加选中的图片 position是getItem时的位置。
    private void addToSelectedList(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6557, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6557, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Locks so the size read, the limit check, the numbering and the add see one consistent
        // list.
        synchronized (mSelectedItems) {
            int selectedSize = mSelectedItems.size();

            //限制页面的选择数量
            if (selectedSize >= mMaxPhotoSelectedNumber) {//再次选择上限判断
                Toast.makeText(mContext, "最多只能选择" + mMaxPhotoSelectedNumber + "张图哦", Toast.LENGTH_SHORT).show();
                return;
            }

            GalleryItem item = getItem(position);//取得实际选择的图片
            // The new pick is numbered after the existing ones plus the offset: with a start of 2
            // and 3 picks already, it gets 6.
            item.selectPos = selectedSize + mSelectedNumberStart + 1;
            mSelectedItems.add(item);

        }
        delayNotify();
    }

    // 减少选中的图片position是getItem时的位置
    private void removeFromSelectedList(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6558, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6558, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        synchronized (mSelectedItems) {
            // After the item is reset and removed, the rest are renumbered so gaps close: removing
            // the second of three picks turns the former third into the second.
            GalleryItem item = getItem(position);
            item.resetSelected();
            mSelectedItems.remove(item);
            updateSelectedElements();
        }
        delayNotify();
    }

    /**
     * 根据列表的位置来更新 selectPos
     */
    private void updateSelectedElements() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6559, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6559, new Class[0], Void.TYPE);
            return;
        }

        // Numbers follow list order, so the first pick gets the offset plus 1.
        int size = mSelectedItems.size();
        for (int i = 0; i < size; i++) {
            mSelectedItems.get(i).selectPos = mSelectedNumberStart + i + 1;
        }
    }

    public List<GalleryItem> getSelectedItems() {
        return mSelectedItems;
    }


    public boolean hasSelectedPhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6560, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6560, new Class[0], Boolean.TYPE)).booleanValue();
        }

        // True when at least one photo is picked.
        if (mSelectedItems.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public int getSelectedPhotoNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6561, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6561, new Class[0], Integer.TYPE)).intValue();
        }

        return mSelectedItems.size();
    }

    public int getSelectedPhotoNumber2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6562, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6562, new Class[0], Integer.TYPE)).intValue();
        }

        // Includes the offset, giving the number of the latest pick: a start of 2 with 3 picks
        // returns 5.
        return mSelectedItems.size() + mSelectedNumberStart;
    }

    public GalleryItem getLastSelectedItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6564, new Class[0], GalleryItem.class)) {
            return (GalleryItem) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6564, new Class[0], GalleryItem.class);
        }

        // Returns the most recent pick, or the first data item when nothing is picked.
        if (hasSelectedPhoto()) {
            return mSelectedItems.get(mSelectedItems.size() - 1);
        } else {
            return mDatas.get(0);
        }
    }

    // 获得最后一次选择的（有效选择的）中，图片的位置（在所有图片列表中）
    public int getSelectedPhotoLastPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6565, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6565, new Class[0], Integer.TYPE)).intValue();
        }

        // The last pick is looked up in mDatas by indexOf, which gives -1 if that item is no
        // longer in the data; with no picks the result is 0.
        if (hasSelectedPhoto()) {
            GalleryItem lastItem = mSelectedItems.get(getSelectedPhotoNumber() - 1);
            return mDatas.indexOf(lastItem);
        }

        return 0;
    }

    public boolean isSelectedFull() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6563, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6563, new Class[0], Boolean.TYPE)).booleanValue();
        }

        // Compares the current count with mMaxPhotoSelectedNumber, which setMaxPhotoSelectedNumber
        // can change at any time.
        if (getSelectedPhotoNumber() == mMaxPhotoSelectedNumber) {
            return true;
        } else {
            return false;
        }
    }


    private void delayNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6566, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6566, new Class[0], Void.TYPE);
            return;
        }

        // Removing any pending post before posting again means several requests in the same loop
        // pass cause one refresh; the zero delay still defers it until the current click handling
        // returns.
        mHandler.removeCallbacks(mDelayNotify, null);
        mHandler.postDelayed(mDelayNotify, 0L);
    }



    /**
     * Holds the views shared by photo and video rows; each binder switches the visibility of the
     * order badge and the video label for its type.
     */
    static class Holder extends RecyclerView.ViewHolder {
        CommonAsyncImageView image;
        View orderWrapper;
        TextView order;
        TextView video;

        public Holder(View itemView, int viewType) {
            super(itemView);
            image = (CommonAsyncImageView) itemView.findViewById(R.id.item_photo_image);
            order = (TextView) itemView.findViewById(R.id.item_photo_order);//选中序号
            orderWrapper = itemView.findViewById(R.id.item_photo_order_wrapper);//选中序号容器
            video = (TextView) itemView.findViewById(R.id.item_video_label);//视频时间
        }
    }
}
