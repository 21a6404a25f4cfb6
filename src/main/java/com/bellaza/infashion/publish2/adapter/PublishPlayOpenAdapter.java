/*
 * Shows play items as a list grouped under titles. resetDatas takes the galleries and flattens
 * each non-empty one into a made-up title row followed by its magic_list rows. getItemViewType
 * then picks a title or item holder from each row's play_type. Each item row carries its 1-based
 * group number, which statistics maps back to its gallery through getItemGallery to build an
 * exposure key. A click goes to OnItemClickListener, whose return value decides whether
 * setSelectedIndex moves the single selection mask to that row. Most methods start with a
 * PatchProxy check that hands the call to an installed patch and skips the body.
 */
package com.bellaza.infashion.publish2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;
import com.bellaza.infashion.publish2.bean.PublishStageBaseBean;
import com.bellaza.infashion.publish2.util.ExposureStatistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PublishPlayOpenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_TITLE = 1; //item类型为标题
    private static final int ITEM_TYPE_NORMAL = 2;  //item类型为普通
    private static final int ITEM_TYPE_NULL = 0;  //默认情况
    /**
     * play_type value for the header rows made by insertTilteItem; getItemViewType matches it to
     * ITEM_TYPE_TITLE.
     */
    private static final String TYPE_TITLE = "title";
    /**
     * Patch redirect passed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Flattened rows, with title rows and item rows mixed together; adapter positions index
     * straight into this list.
     */
    private List<BeanBaseOneKeyFacePaster.RowPaster> mDatas = new ArrayList<>();
    /**
     * Raw galleries from the last resetDatas, kept so getItemGallery can map a row's group number
     * back to its gallery.
     */
    private List<PublishStageBaseBean.PublishStagePlayGalleryBean> mPlaysBean = new ArrayList<>();
    private Context mContext;
    private CommonImageLoaderConfig mConfig;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Adapter position of the row showing the mask; -1 means none, and resetDatas sets it back to
     * -1.
     */
    private int mSelectedIndex = -1;
    private int count = 0;

    public PublishPlayOpenAdapter(Context context) {
        mContext = context;
        // Images are center-cropped, and the same placeholder drawable shows both while loading
        // and on failure.
        mConfig = CommonImageLoaderConfig.newInstance().scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP).defaultImage(R.drawable.shape_topic_paster_default).failedImage(R.drawable.shape_topic_paster_default);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If a patch takes this method, its holder is returned and the inflation below is skipped.
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18137, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18137, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // A view type other than NORMAL or TITLE, such as ITEM_TYPE_NULL, leaves holder null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE_NORMAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_publish_play_open, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == ITEM_TYPE_TITLE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_publish_play_open_title, parent, false);
            holder = new TitleViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18138, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18138, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The holder class was picked from getItemViewType for the same position, so the
        // instanceof checks below follow play_type.
        final BeanBaseOneKeyFacePaster.RowPaster item = mDatas.get(position);
        if (item != null) {
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Forces a square cell before loading, so the cropped image fills a 1:1 box.
                itemHolder.mImg.setAspectRatio(1.0f);
                ImageLoaderHelper.loadImage(itemHolder.mImg, item.pic_url, mConfig);
                // Both branches set visibility because holders are recycled; setting only the
                // visible case would leave a stale mask on a reused view.
                if (position == mSelectedIndex) {
                    itemHolder.mIvMask.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.mIvMask.setVisibility(View.GONE);
                }
                // The listener captures this bind's position and item and is replaced on every
                // rebind.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 18150, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 18150, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Rows whose play_type is acg go to onLocalPlayItemClick and the rest go
                        // to onItemClick. The boolean the listener returns decides whether this
                        // row takes the selection.
                        boolean isSelected = isLocalPlay(position) ? mOnItemClickListener.onLocalPlayItemClick(position, item) : mOnItemClickListener.onItemClick(position, item);
                        if (isSelected) {
                            setSelectedIndex(position);
                        }
                    }
                });
                //曝光统计
                statistics(item);
            } else if (holder instanceof TitleViewHolder) {
                ((TitleViewHolder) holder).mTvTitle.setText(item.title);
            }
        }
    }

    /**
     * Records an exposure under the key gallery id, a dot, then item id, finding the gallery by
     * the item's group number. For example, item id 7 in the second non-empty gallery with id 42
     * gives key 42.7. If no gallery matches the group, nothing is recorded. This runs on every
     * bind of an item row.
     */
    private void statistics(BeanBaseOneKeyFacePaster.RowPaster item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 18139, new Class[]{BeanBaseOneKeyFacePaster.RowPaster.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 18139, new Class[]{BeanBaseOneKeyFacePaster.RowPaster.class}, Void.TYPE);
            return;
        }
        // getItemGallery runs twice here, and each call scans mPlaysBean from the start.
        String key = getItemGallery(item.index) == null ? null : getItemGallery(item.index).id + "." + item.id;
        if (key != null) {
            LogUtil.d("statistics", key);
            ExposureStatistics.instance(mContext.getApplicationContext()).recordExposured(key);
        }
    }

    private PublishStageBaseBean.PublishStagePlayGalleryBean getItemGallery(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 18140, new Class[]{Integer.TYPE}, PublishStageBaseBean.PublishStagePlayGalleryBean.class)) {
            return (PublishStageBaseBean.PublishStagePlayGalleryBean) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 18140, new Class[]{Integer.TYPE}, PublishStageBaseBean.PublishStagePlayGalleryBean.class);
        }
        // The index is a group number from convertToRowPaster, which skips empty galleries. A
        // group number with no matching gallery gives null.
        int group = 0;
        for (PublishStageBaseBean.PublishStagePlayGalleryBean gallery : mPlaysBean) {
            if (gallery == null || gallery.magic_list == null || gallery.magic_list.isEmpty()) {
                continue;
            }
            // The pre-increment makes groups 1-based, matching titleIndex starting at 1 in
            // convertToRowPaster. For example, galleries A (empty), B and C give B group 1 and C
            // group 2.
            if (++group == index) {
                return gallery;
            }
        }
        return null;
    }

    /**
     * Redraws the previously selected row, then the new one, so the mask moves. Passing -1 clears
     * the selection. An index past the end is stored, but no new row is redrawn.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selectedIndex)}, this, changeQuickRedirect, false, 18141, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selectedIndex)}, this, changeQuickRedirect, false, 18141, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Reads the old value, so it must run before the assignment below.
        if (mSelectedIndex >= 0) {
            notifyItemChanged(mSelectedIndex);
        }
        mSelectedIndex = selectedIndex;
        if (selectedIndex >= 0 && selectedIndex < mDatas.size()) {
            notifyItemChanged(selectedIndex);
        }
    }

    /**
     * Local plays are rows whose play_type is acg; a null row counts as not local.
     */
    private boolean isLocalPlay(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18142, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18142, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        final BeanBaseOneKeyFacePaster.RowPaster item = mDatas.get(position);
        return item != null && "acg".equals(item.play_type);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Counts title rows as well as item rows, since both live in mDatas.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18143, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18143, new Class[0], Integer.TYPE)).intValue() : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18144, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18144, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        //根据条件这返回不同item View的类型
        BeanBaseOneKeyFacePaster.RowPaster item = getItem(position);
        if (item != null) {
            // TextUtils.equals accepts a null play_type, which then counts as ITEM_TYPE_NORMAL.
            return TextUtils.equals(item.play_type, TYPE_TITLE) ? ITEM_TYPE_TITLE : ITEM_TYPE_NORMAL;
        }
        return ITEM_TYPE_NULL;
    }

    private BeanBaseOneKeyFacePaster.RowPaster getItem(int position) {
        // Returns null for an empty list instead of indexing into it.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18145, new Class[]{Integer.TYPE}, BeanBaseOneKeyFacePaster.RowPaster.class) ? (BeanBaseOneKeyFacePaster.RowPaster) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18145, new Class[]{Integer.TYPE}, BeanBaseOneKeyFacePaster.RowPaster.class) : mDatas != null && !mDatas.isEmpty() ? mDatas.get(position) : null;
    }

    /**
     * Appends to the current rows and redraws the whole list; the selection index is left
     * unchanged.
     */
    public void addDatas(List<BeanBaseOneKeyFacePaster.RowPaster> cReaderAlbumShoptag) {
        if (PatchProxy.isSupport(new Object[]{cReaderAlbumShoptag}, this, changeQuickRedirect, false, 18146, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cReaderAlbumShoptag}, this, changeQuickRedirect, false, 18146, new Class[]{List.class}, Void.TYPE);
        } else {
            mDatas.addAll(cReaderAlbumShoptag);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces everything. Both lists are cleared and the selection is reset before the new rows
     * are added, so when notifyDataSetChanged in addDatas rebinds, no old position keeps its mask.
     */
    public void resetDatas(List<PublishStageBaseBean.PublishStagePlayGalleryBean> cReaderAlbumShoptag) {
        if (PatchProxy.isSupport(new Object[]{cReaderAlbumShoptag}, this, changeQuickRedirect, false, 18147, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cReaderAlbumShoptag}, this, changeQuickRedirect, false, 18147, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mPlaysBean.clear();
        mPlaysBean.addAll(cReaderAlbumShoptag);
        // Cleared here because addDatas only appends.
        mDatas.clear();
        mSelectedIndex = -1;
        addDatas(convertToRowPaster(cReaderAlbumShoptag));
    }

    public List<BeanBaseOneKeyFacePaster.RowPaster> getDatas() {
        return mDatas;
    }

    /**
     * Each non-empty gallery adds one title row and then its items, and each item's index is set
     * to the gallery's group number. For example, B with 2 items and C with 1 item give title 1,
     * B1, B2, title 2, C1, with B's items indexed 1 and C's indexed 2. A null or empty gallery
     * adds nothing and takes no number.
     */
    private List<BeanBaseOneKeyFacePaster.RowPaster> convertToRowPaster(List<PublishStageBaseBean.PublishStagePlayGalleryBean> cReaderAlbumShoptag) {
        if (PatchProxy.isSupport(new Object[]{cReaderAlbumShoptag}, this, changeQuickRedirect, false, 18148, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{cReaderAlbumShoptag}, this, changeQuickRedirect, false, 18148, new Class[]{List.class}, List.class);
        }
        final List<BeanBaseOneKeyFacePaster.RowPaster> result = new ArrayList<>();
        if (cReaderAlbumShoptag != null) {
            int titleIndex = 1;
            for (PublishStageBaseBean.PublishStagePlayGalleryBean album : new ArrayList<>(cReaderAlbumShoptag)) {
                if (album == null || album.magic_list == null || album.magic_list.isEmpty()) {
                    continue;
                }
                result.add(insertTilteItem(titleIndex, album.title));
                for (BeanBaseOneKeyFacePaster.RowPaster tag : album.magic_list) {
                    // Writes the group number onto the caller's item objects, which mDatas then
                    // holds directly.
                    tag.index = titleIndex;
                    result.add(tag);
                    count++;
                }
                titleIndex++;
            }
        }
        return result;
    }

    /**
     * Builds a header row: id is the group number as text, and play_type is TYPE_TITLE so it binds
     * through TitleViewHolder. Its index field is not set here.
     */
    private BeanBaseOneKeyFacePaster.RowPaster insertTilteItem(int index, String title) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), title}, this, changeQuickRedirect, false, 18149, new Class[]{Integer.TYPE, String.class}, BeanBaseOneKeyFacePaster.RowPaster.class)) {
            return (BeanBaseOneKeyFacePaster.RowPaster) PatchProxy.accessDispatch(new Object[]{new Integer(index), title}, this, changeQuickRedirect, false, 18149, new Class[]{Integer.TYPE, String.class}, BeanBaseOneKeyFacePaster.RowPaster.class);
        }
        BeanBaseOneKeyFacePaster.RowPaster item = new BeanBaseOneKeyFacePaster.RowPaster();
        item.id = "" + index;
        item.title = title;
        item.play_type = TYPE_TITLE;
        return item;
    }

    /**
     * Each callback returns true when the clicked row should become the selected one.
     */
    public interface OnItemClickListener {
        boolean onItemClick(int position, BeanBaseOneKeyFacePaster.RowPaster item);

        boolean onLocalPlayItemClick(int position, BeanBaseOneKeyFacePaster.RowPaster rowPaster);
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTvTitle;

        public TitleViewHolder(final View view) {
            super(view);
            mTvTitle = (TextView) view.findViewById(R.id.tv_publish_open_title);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final CommonAsyncImageView mImg;
        /**
         * Overlay shown only on the row at mSelectedIndex.
         */
        final ImageView mIvMask;

        public ItemViewHolder(final View view) {
            super(view);
            mImg = (CommonAsyncImageView) view.findViewById(R.id.img);
            mIvMask = (ImageView) view.findViewById(R.id.iv_publish_mask);
        }
    }
}
