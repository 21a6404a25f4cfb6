/*
 * Backs a RecyclerView photo strip: each PhotoInfo in mDatas is bound to a thumbnail cell, and a
 * separate ordered selectedItems list holds the chosen photos, each carrying an order number
 * offset by selectedNumberStart. Taps go through toggleItemSelection, which moves an item between
 * unselected, selected, and the one item with status 2. It also drives the hosting context, cast
 * to ICameraProvider, to show or hide the bottom view's next control and to enter or leave preview
 * mode. Most mutations renumber through updateSelectPositions and refresh through the coalesced
 * notifyDataSetChangedDelayed. The context must implement ICameraProvider, or the casts throw
 * ClassCastException.
 */
package com.bellaza.camera2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellaza.app.camera.R;
import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.camera.photo.PhotoInfo;
import com.bellaza.camera2.util.GlideRoundTransform2;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter2 extends DefaultRecyclerAdapterWithHeaderFooter<PhotoInfo> {
    /**
     * Consulted by the PatchProxy.isSupport guard that opens most methods below; when that guard
     * reports a redirect for the method's index, the call is forwarded to accessDispatch, its
     * result is returned, and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Offset added to every order number: the item at index i of selectedItems gets
     * selectedNumberStart + i + 1, so with a start of 2 the first selected photo shows 3.
     */
    private int selectedNumberStart = 0;// 需要+1
    /**
     * Holds the same PhotoInfo instances that live in mDatas, so removals match by reference. The
     * selection methods lock on this list, while setPreListData and addNewItem lock on mDatas
     * instead.
     */
    private List<PhotoInfo> selectedItems = new ArrayList<PhotoInfo>();// 选中的列表
    /**
     * Field initializers run after the super constructor returns, so these dp conversions rely on
     * mContext having been set by that constructor.
     */
    private int thumbWidth = DisplayUtil.dip2px(mContext, 57f);
    private int thumbHeight = DisplayUtil.dip2px(mContext, 57f);
    private CommonImageLoaderConfig imageLoaderConfig = CommonImageLoaderConfig.newInstance()
            .roundCornerRadius(DisplayUtil.dip2px(mContext, 2f))
            .autoRoateByExif()
            .defaultImage(R.drawable.busniness_lib_photopicker_placeholder_photo)
            .failedImage(R.drawable.busniness_lib_photopicker_placeholder_photo)
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP).expectWidthAndHeight(thumbWidth, thumbHeight);

    /**
     * Defaults the selection cap to 9 and leaves the start offset at 0.
     */
    public PhotoAdapter2(Context mContext) {
        super(mContext);
        maxSelectCount = 9;
    }

    /**
     * Checked against selectedItems.size() before any add; isSelectedFull compares with equality
     * rather than greater-or-equal.
     */
    private int maxSelectCount;

    /**
     * Applies to the next selection attempt only; photos already selected beyond a lowered cap
     * stay selected.
     */
    public void setMaxSelectCount(int num) {
        maxSelectCount = num;
    }

    /**
     * 设置可选择开始起点
     */
    public void setSelectedNumberStart(int number) {
        // Existing order numbers are not recomputed here; they change only on the next
        // updateSelectPositions call, such as after a tap or removal.
        selectedNumberStart = number;
    }

    public PhotoAdapter2(Context mContext, int maxSelectCount) {
        super(mContext);
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * Lets the caller continue numbering after photos chosen elsewhere, for example starting
     * badges at 4 when 3 are already taken.
     */
    public PhotoAdapter2(Context mContext, int maxSelectCount, int selectedNumberStart) {
        super(mContext);
        this.maxSelectCount = maxSelectCount;
        this.selectedNumberStart = selectedNumberStart;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3612, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3612, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // The viewType is kept in FooterItemHolder.position; the footer uses the adapter's shared
        // mInflater, unlike basic items.
        View itemView = mInflater.inflate(R.layout.camera_photo_item_more, parent, false);
        return new FooterItemHolder(itemView, viewType);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 3613, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 3613, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A fresh listener is set on every bind, replacing the one from the previous binding of
        // this recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3637, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3637, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The listener is optional; without it footer taps do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onFooterViewClick();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3614, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3614, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.camera_photo_item, parent, false);
        return new Holder(itemView, viewType);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int finalPosition) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(finalPosition)}, this, changeQuickRedirect, false, 3615, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(finalPosition)}, this, changeQuickRedirect, false, 3615, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Basic items are always created as Holder by onCreateBasicItemViewHolder, so this cast
        // relies on that pairing.
        Holder photoHolder = (Holder) holder;
        if (photoHolder == null) {
            return;
        }
        // The listener captures this item and position at bind time; because it is rebound on each
        // bind, a refresh after any change points it at the current item.
        final PhotoInfo info = getItem(finalPosition);
        photoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3638, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3638, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Selection state changes before the listener is told, so onItemClick observes the
                // updated selection.
                toggleItemSelection(info, finalPosition);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(finalPosition);
                }
            }
        });

        String path = info.path;
        if (!TextUtils.isEmpty(path)) {
            String picPath = "file://" + path;
            // Center-crop runs before the rounding transform, so corners are rounded on the
            // cropped square; DiskCacheStrategy.ALL caches both source and transformed data.
            GlideApp.with(mContext)
                    .load(picPath)
                    .placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo)
                    .transforms(new CenterCrop(), new GlideRoundTransform2(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(photoHolder.image);
        } else {
            // Clearing the bitmap keeps a recycled cell from showing the previous item's picture.
            photoHolder.image.setImageBitmap(null);
        }

        photoHolder.image.setSelected(info.isSelected());
        if (info.isSelected()) {
            // Selected photos get a translucent dark tint; the fully transparent filter clears a
            // tint left by a recycled view.
            photoHolder.image.setColorFilter(Color.parseColor("#77000000"));
        } else {
            photoHolder.image.setColorFilter(Color.parseColor("#00000000"));
        }
        // The spinner stays visible until an absolute path is known; toggleItemSelection and
        // addToSelectedList ignore items that lack one.
        if (hasAbsolutePath(info)) {
            photoHolder.loadingBar.setVisibility(View.GONE);
        } else {
            photoHolder.loadingBar.setVisibility(View.VISIBLE);
        }


        int seletPos = info.selectPos;
        // A selectPos of 0 or less hides the badge with empty text; for example 3 shows "3", 0
        // shows nothing.
        String text = seletPos > 0 ? String.valueOf(seletPos) : "";
        int visibility = seletPos > 0 ? View.VISIBLE : View.GONE;
        // Text and visibility are only written when they differ, which avoids needless relayout
        // while scrolling.
        if (!text.equals(photoHolder.orderText.getText())) {
            photoHolder.orderText.setText(text);
        }
        if (visibility != photoHolder.orderText.getVisibility()) {
            photoHolder.orderText.setVisibility(visibility);
        }
        // Status 2 is the one value that shows the selection frame; statuses 0 and 1 both hide it.
        if (info.status == 2) {
            photoHolder.selectView.setVisibility(View.VISIBLE);
            photoHolder.selectView.setBackgroundResource(R.drawable.camera_photo_selected_rect);
        } else {
            photoHolder.selectView.setVisibility(View.GONE);
        }
    }

    /**
     * True only for a non-null, non-empty absolute path; the thumbnail itself loads from the
     * separate path field.
     */
    private boolean hasAbsolutePath(PhotoInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 3616, new Class[]{PhotoInfo.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 3616, new Class[]{PhotoInfo.class}, Boolean.TYPE);
        }
        return info.getPath_absolute() != null && !info.getPath_absolute().equals("");
    }

    /**
     * Appends every given photo both to the data and to the selection, in the given order, so all
     * of them come out selected and numbered from selectedNumberStart + 1.
     */
    public void setPreListData(List<PhotoInfo> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 3617, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 3617, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Both lists change under the mDatas lock so renumbering sees the appended items.
        synchronized (mDatas) {
            mDatas.addAll(data);
            selectedItems.addAll(data);
            updateSelectPositions();
        }
        notifyDataSetChangedDelayed();
    }

    /**
     * Inserts the photo at the front without selecting it and returns the same object. When the
     * data already holds 18 or more items, the last one is dropped first, so 18 items stay 18.
     */
    public PhotoInfo addNewItem(PhotoInfo newInfo) {
        if (PatchProxy.isSupport(new Object[]{newInfo}, this, changeQuickRedirect, false, 3618, new Class[]{PhotoInfo.class}, PhotoInfo.class)) {
            return (PhotoInfo) PatchProxy.accessDispatch(new Object[]{newInfo}, this, changeQuickRedirect, false, 3618, new Class[]{PhotoInfo.class}, PhotoInfo.class);
        }
        PhotoInfo last = null;
        int size = mDatas.size();
        synchronized (mDatas) {
            if (size >= 18) {
                last = mDatas.remove(size - 1);
                // Dropping the last item also removes it from the selection; renumbering then
                // closes the gap, so selections numbered 1, 2, 3 with the second dropped become 1,
                // 2.
                selectedItems.remove(last);
            }

            mDatas.add(0, newInfo);
            updateSelectPositions();
        }
        notifyDataSetChangedDelayed();
        return newInfo;
    }

    /**
     * Returns the order badge number stored on the item at that adapter position, not an index.
     */
    public int getItemNum(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3619, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3619, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        return mDatas.get(position).selectPos;
    }

    /**
     * Returns the selection count, not the highest badge; with a start of 2 and three picks this
     * gives 3 while the top badge is 5.
     */
    public int findMaxSelectedNum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3620, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3620, new Class[0], Integer.TYPE);
        }
        return getSelectedPhotoNumber();
    }

    /**
     * The argument is a zero-based index into selection order; with a start of 0, badge 1 is index
     * 0. An out-of-range index throws IndexOutOfBoundsException from ArrayList.get.
     */
    public PhotoInfo findItemByNum(int num) {
        if (PatchProxy.isSupport(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 3621, new Class[]{Integer.TYPE}, PhotoInfo.class)) {
            return (PhotoInfo) PatchProxy.accessDispatch(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 3621, new Class[]{Integer.TYPE}, PhotoInfo.class);
        }
        return selectedItems.get(num);
    }

    /**
     * Handles a tap on an item: deselects the previewed item, previews an already selected one,
     * or selects and previews a new one.
     */
    void toggleItemSelection(PhotoInfo info, int position) {
        if (PatchProxy.isSupport(new Object[]{info, new Integer(position)}, this, changeQuickRedirect, false, 3622, new Class[]{PhotoInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, new Integer(position)}, this, changeQuickRedirect, false, 3622, new Class[]{PhotoInfo.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Tapping the photo that already has status 2 removes it from the selection and resets its
        // status to 0. The next control then follows whether selections remain, and backToNormal
        // is called in every case.
        if (info.isSelected() && info.status == 2) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_dypaster_photocancel_30);
            StatisticsUtil.post(mContext, R.string.um_client_dypaster_photocancel_30);
            //减去
            synchronized (selectedItems) {
                PhotoInfo item = getItem(position);
                item.resetSelected();
                item.status = 0;
                selectedItems.remove(item);
                updateSelectPositions();
                // The analytics event fires only when the strip holds exactly one photo and it is
                // the one tapped.
                if (position == 0 && mDatas.size() == 1) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_default_selectphoto_off);
                    StatisticsUtil.post(mContext.getApplicationContext(), R.string.um_default_selectphoto_off);
                }
                if (selectedItems.size() > 0) {
                    ((ICameraProvider) mContext).getBottomView().showNext();
                } else {
                    ((ICameraProvider) mContext).getBottomView().hideNext();
                }
                ((ICameraProvider) mContext).backToNormal();
            }
            notifyDataSetChangedDelayed();
        } else if (info.isSelected() && info.status != 2) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_dypaster_photopreview_30);
            StatisticsUtil.post(mContext, R.string.um_client_dypaster_photopreview_30);
            synchronized (selectedItems) {
                PhotoInfo item = getItem(position);
                item.status = 2;
                // updateStatus sets every other item to status 0, so the tapped photo is left as
                // the only one with the frame.
                updateStatus(position);
                // The selection itself is unchanged here; renumbering mainly pushes the last order
                // number to the bottom view again.
                updateSelectPositions();
                if (position == 0 && mDatas.size() == 1) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_default_selectphoto_off);
                    StatisticsUtil.post(mContext.getApplicationContext(), R.string.um_default_selectphoto_off);
                }

                if (selectedItems.size() > 0) {
                    ((ICameraProvider) mContext).getBottomView().showNext();
                } else {
                    ((ICameraProvider) mContext).getBottomView().hideNext();
                }


                ((ICameraProvider) mContext).gotoPreviewMode();
                ((ICameraProvider) mContext).switchToPhotoPreviewMode(item.getPath_absolute());
            }
            // The refresh is posted after leaving the lock, so it runs once on a later loop turn.
            notifyDataSetChangedDelayed();
        } else if (!info.isSelected()) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_dypaster_photopreview_30);
            StatisticsUtil.post(mContext, R.string.um_client_dypaster_photopreview_30);
            synchronized (selectedItems) {
                int selectedItemNum = selectedItems.size();
                // With a cap of 9 and 9 selected, the tenth tap shows a toast naming the limit and
                // returns without any refresh.
                if (selectedItemNum >= maxSelectCount) {
                    String alret = "最多只能选择" + maxSelectCount + "张图哦";
                    Toast.makeText(mContext, alret, Toast.LENGTH_SHORT).show();
                    return;
                }
                PhotoInfo item = getItem(position);
                // Photos without an absolute path cannot be selected yet; the tap is ignored and
                // the spinner stays.
                if (!hasAbsolutePath(item)) {
                    return;
                }
                // Provisional number; the item is appended last, so updateSelectPositions
                // recomputes the same value, e.g. start 0 with 2 selected gives 3.
                item.selectPos = selectedItemNum + selectedNumberStart + 1;
                item.status = 2;
                updateStatus(position);
                selectedItems.add(item);

                updateSelectPositions();
                if (position == 0 && mDatas.size() == 1) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_default_selectphoto_off);
                    StatisticsUtil.post(mContext.getApplicationContext(), R.string.um_default_selectphoto_off);
                }
                ((ICameraProvider) mContext).getBottomView().showNext();
                ((ICameraProvider) mContext).gotoPreviewMode();
                ((ICameraProvider) mContext).switchToPhotoPreviewMode(item.getPath_absolute());
            }
            notifyDataSetChangedDelayed();
        }
    }


    /**
     * Sets status 2 at the given position and 0 everywhere else, which also clears the status 1
     * left by clearSelect. It does not refresh the list.
     */
    public void updateStatus(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3623, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3623, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            if (position == i) {
                mDatas.get(i).status = 2;
            } else {
                mDatas.get(i).status = 0;
            }
        }
    }

    /**
     * Same cap and path checks as an unselected tap, but it leaves status and preview mode alone
     * and does not renumber, so the bottom view gets the new number directly.
     */
    public void addToSelectedList(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3625, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3625, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        synchronized (selectedItems) {
            int selectedItemNum = selectedItems.size();
            if (selectedItemNum >= maxSelectCount) {
                String alret = "最多只能选择" + maxSelectCount + "张图哦";
                Toast.makeText(mContext, alret, Toast.LENGTH_SHORT).show();
                return;
            }
            PhotoInfo item = getItem(position);

            if (!hasAbsolutePath(item)) {
                return;
            }
            item.selectPos = selectedItemNum + selectedNumberStart + 1;
            selectedItems.add(item);
            ((ICameraProvider) mContext).getBottomView().showNext();
            ((ICameraProvider) mContext).getBottomView().setNumber(item.selectPos);
        }
        notifyDataSetChangedDelayed();
    }

    /**
     * Unlike the deselect tap, status is left as it was, and preview exit plus hiding the next
     * control happen only when the selection becomes empty.
     */
    public void removeFromSelectedList(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3626, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3626, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        //减去
        synchronized (selectedItems) {
            PhotoInfo item = getItem(position);
            item.resetSelected();
            selectedItems.remove(item);
            updateSelectPositions();
            if (position == 0 && mDatas.size() == 1) {
                StatisticsUtil.Umeng.onEvent(R.string.um_default_selectphoto_off);
                StatisticsUtil.post(mContext.getApplicationContext(), R.string.um_default_selectphoto_off);
            }
            if (selectedItems.size() < 1) {
                ((ICameraProvider) mContext).getBottomView().hideNext();
                ((ICameraProvider) mContext).backToNormal();
            }
        }
        notifyDataSetChangedDelayed();
    }

    /**
     * Renumbers by list position, so removing the middle of three picks with start 0 leaves badges
     * 1 and 2. It then reports the last number to the bottom view, and does nothing to that view
     * when the selection is empty.
     */
    private void updateSelectPositions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3627, new Class[0], Void.TYPE);
            return;
        }
        int count = selectedItems.size();
        for (int i = 0; i < count; i++) {
            selectedItems.get(i).selectPos = selectedNumberStart + i + 1;
        }
        if (selectedItems.size() > 0) {
            ((ICameraProvider) mContext).getBottomView().setNumber(selectedItems.get(selectedItems.size() - 1).selectPos);
        }
    }

    public boolean hasSelectedPhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3628, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3628, new Class[0], Boolean.TYPE);
        }
        return selectedItems.size() > 0;
    }

    public int getSelectedPhotoNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3629, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3629, new Class[0], Integer.TYPE);
        }
        return selectedItems.size();
    }

    /**
     * Equality means a count pushed past a lowered cap reports false.
     */
    public boolean isSelectedFull() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3630, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3630, new Class[0], Boolean.TYPE);
        }
        return getSelectedPhotoNumber() == maxSelectCount;
    }


    /**
     * Rebuilds the selection from a gallery list. Null clears the selection only, leaving the
     * flags on items. Otherwise every item is reset, each gallery path is matched against
     * PhotoInfo.path, and matched or new items are moved to the front of both lists.
     */
    public void updateSelectedItems(List<GalleryItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 3631, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 3631, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (items == null) {
            selectedItems.clear();
            updateSelectPositions();
            notifyDataSetChangedDelayed();
            return;
        }
        selectedItems.clear();
        for (PhotoInfo photoInfo : mDatas) {
            photoInfo.resetSelected();
        }
        // Walking backwards while inserting at index 0 keeps gallery order: for [A, B], B is
        // placed first, then A in front of it, giving A, B.
        for (int i = items.size() - 1; i >= 0; i--) {
            GalleryItem item = items.get(i);
            boolean needAdd = false;
            PhotoInfo photoInfoTemp = null;
            for (PhotoInfo photoInfo : mDatas) {
                // A gallery item with a null path throws NullPointerException here, since equals
                // is called on it.
                if (item.path.equals(photoInfo.path)) {
                    needAdd = true;
                    photoInfoTemp = photoInfo;
                    break;
                }
            }
            if (needAdd) {
                selectedItems.add(0, photoInfoTemp);
            } else {
                // An unmatched path becomes a new PhotoInfo with only the absolute path set,
                // inserted directly at the front.
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPath_absolute(item.path);
                mDatas.add(0, photoInfo);
                selectedItems.add(0, photoInfo);
            }
            // Moving the matched item to the front keeps the data order in step with the selection
            // order being built.
            if (photoInfoTemp != null) {
                mDatas.remove(photoInfoTemp);
                mDatas.add(0, photoInfoTemp);
            }
        }
        updateSelectPositions();
        notifyDataSetChangedDelayed();
    }

    /**
     * Returns the adapter's own list, so changes made by the caller alter the selection without
     * renumbering or refresh.
     */
    public List<PhotoInfo> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Paths come from the path field, in selection order.
     */
    public List<String> getSelectedItemsOfString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3632, new Class[0], List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3632, new Class[0], List.class);
        }
        List<String> paths = new ArrayList<String>();
        for (PhotoInfo selectedItem : selectedItems) {
            paths.add(selectedItem.path);
        }

        return paths;
    }

    /**
     * When nothing is selected, falls back to the first data item rather than null.
     */
    public PhotoInfo getLastSelectedItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3633, new Class[0], PhotoInfo.class)) {
            return (PhotoInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3633, new Class[0], PhotoInfo.class);
        }
        return hasSelectedPhoto() ? selectedItems.get(selectedItems.size() - 1) : mDatas.get(0);
    }

    /**
     * 获取所有选中照片后的位置
     */
    public int getSelectedPhotoLastPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3634, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3634, new Class[0], Integer.TYPE);
        }
        // Gives the data index of the most recently selected photo, 0 when none is selected, and
        // -1 if that photo is no longer in mDatas.
        int position = 0;
        if (hasSelectedPhoto()) {
            position = mDatas.indexOf(selectedItems.get(getSelectedPhotoNumber() - 1));
        }

        return position;
    }

    /**
     * Caches the four child views of camera_photo_item so binding avoids repeated findViewById
     * calls.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        CommonAsyncImageView image;
        TextView orderText;
        TextView selectView;
        ProgressBar loadingBar;

        public Holder(View view, int viewType) {
            super(view);
            image = (CommonAsyncImageView) view.findViewById(R.id.item_photo_image);
            orderText = (TextView) view.findViewById(R.id.item_photo_order);
            loadingBar = (ProgressBar) view.findViewById(R.id.live_camera_album_bar_loading);
            selectView = (TextView) view.findViewById(R.id.item_photo_select);
        }
    }

    /**
     * The field named position actually stores the view type passed at creation.
     */
    public static class FooterItemHolder extends RecyclerView.ViewHolder {
        View imageLayout;
        int position;

        public FooterItemHolder(View itemView, int viewType) {
            super(itemView);
            position = viewType;
            imageLayout = itemView.findViewById(R.id.layout_img);
        }
    }

    /**
     * Binds no child views; it only wraps the inflated header view.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView, int viewType) {
            super(itemView);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the adapter must
     * be created on a thread that has a Looper, normally the main thread.
     */
    private Handler handler = new Handler();
    /**
     * A single shared instance lets removeCallbacks cancel a pending refresh before a new one is
     * posted.
     */
    private Runnable notifyRunnable = new Runnable() {

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3639, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3639, new Class[0], Void.TYPE);
                return;
            }
            notifyDataSetChanged();
        }
    };

    /**
     * Coalesces refreshes: several changes in one call chain yield one notifyDataSetChanged, which
     * runs after the current stack returns even with a delay of 0.
     */
    private void notifyDataSetChangedDelayed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3635, new Class[0], Void.TYPE);
            return;
        }
        // A null token removes every pending post of this runnable, whatever token it was posted
        // with.
        handler.removeCallbacks(notifyRunnable, null);
        handler.postDelayed(notifyRunnable, 0);
    }

    /**
     * Demotes status 2 to 1 so no frame is drawn, keeping selectedItems and order numbers intact;
     * the refresh is immediate rather than posted.
     */
    public void clearSelect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3636, new Class[0], Void.TYPE);
            return;
        }
        for (PhotoInfo photoInfo : mDatas) {
            if (photoInfo.status == 2) {
                photoInfo.status = 1;
            }
        }
        notifyDataSetChanged();
    }

}
