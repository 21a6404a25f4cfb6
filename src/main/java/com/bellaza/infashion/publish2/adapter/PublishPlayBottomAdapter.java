/*
 * Drives a RecyclerView list of play galleries shown under the image being published, where
 * position 0 is always a synthetic "original picture" entry inserted before any caller data.
 * Binding picks each row's image and title: the local original bitmap for row 0, the current
 * RowPaster from the gallery's magic_list in mode 0, or the gallery's own picture otherwise. A tap
 * on a normal row first advances that gallery's paster index if the row was already selected, then
 * hands the click to the listener chosen by play_type. The selection moves only when the listener
 * reports success. mSelectedIndex and each gallery's index field are the shared state that
 * binding, clicks and setSelectedIndex read and update.
 */
package com.bellaza.infashion.publish2.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;
import com.bellaza.infashion.publish2.bean.PublishStageBaseBean;
import com.bellaza.infashion.publish2.util.ExposureStatistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布图片下方弹出框adapter
 *
 */
public class PublishPlayBottomAdapter extends RecyclerView.Adapter<PublishPlayBottomAdapter.AbsViewHolder> {

    /**
     * Checked at the top of most methods through PatchProxy.isSupport; when it reports support,
     * the result comes from PatchProxy.accessDispatch and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = PublishPlayBottomAdapter.class.getSimpleName();
    private OnItemClickListener mOnItemClickListener;
    /**
     * getItemViewType returns ITEM_TYPE_ORIGIN only for position 0, so exactly one row per list is
     * bound as the original picture.
     */
    private static final int ITEM_TYPE_NORMAL = 0;          //普通类型
    private static final int ITEM_TYPE_ORIGIN = 1;          //原图类型

    private Context mContext;
    private CommonImageLoaderConfig mConfig;
    /**
     * After the constructor or resetDatas, index 0 holds the synthetic original-picture entry and
     * caller data follows it, so caller item k sits at position k + 1.
     */
    private List<PublishStageBaseBean.PublishStagePlayGalleryBean> mDatas = new ArrayList<PublishStageBaseBean.PublishStagePlayGalleryBean>();
    /**
     * Static, so every instance reads the value passed to the most recent constructor; 0 is the
     * combined mode and 1 the single-play mode, as the branches below treat them.
     */
    private static int mType;

    /**
     * -1 stands for no selection in moveToNextItem; values outside the list are stored but never
     * trigger a row refresh.
     */
    private int mSelectedIndex = 0;  //当前选中index
    /**
     * While null or empty, row 0 loads an empty URL and shows the config's default image.
     */
    private String mOriginBitmapPath;    //原图bitmap路径

    /**
     * Inserts the original-picture entry at once, so getItemCount is 1 before any data is added;
     * the context must already be usable for the getString calls there.
     */
    public PublishPlayBottomAdapter(Context context, int type) {
        mContext = context;
        // One config for all rows: center-cropped images with the same drawable used both as
        // placeholder and on load failure.
        mConfig = CommonImageLoaderConfig.newInstance()
                .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                .defaultImage(R.drawable.shape_topic_paster_default)
                .failedImage(R.drawable.shape_topic_paster_default);
        mType = type;
        insertOriginItem();
    }


    @Override
    public AbsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18119, new Class[]{ViewGroup.class, Integer.TYPE}, AbsViewHolder.class)) {
            return (AbsViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18119, new Class[]{ViewGroup.class, Integer.TYPE}, AbsViewHolder.class);
        }
        AbsViewHolder holder = null;

        // Both branches inflate the same layout; only the holder class differs, and
        // onBindViewHolder uses that class to pick the original or the normal behaviour.
        if (viewType == ITEM_TYPE_ORIGIN) {//第一个item是原图不进行换图
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_publish_play_bottom, parent, false);
            holder = new ItemOriginViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_publish_play_bottom, parent, false);
            holder = new ItemViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final AbsViewHolder holder, final int position) {

        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18120, new Class[]{AbsViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18120, new Class[]{AbsViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        LogUtil.d(TAG, "onBindViewHolder " + position);
        String url = "";
        // May be null when position is past the list or the gallery has no magic_list. Reading it
        // can also reset the gallery's index to 0 through getPlayInfo. For row 0 it is the
        // placeholder paster with an empty pic_url.
        BeanBaseOneKeyFacePaster.RowPaster single = getItem(position);
        final PublishStageBaseBean.PublishStagePlayGalleryBean bean = getItemGallery(position);
        //原图
        if (holder instanceof ItemOriginViewHolder) {
            url = TextUtils.isEmpty(mOriginBitmapPath) ? "" : "file://" + File.separator + mOriginBitmapPath;
            ImageLoaderHelper.loadImage(holder.mImg, url, mConfig);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18135, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18135, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The original row becomes selected unconditionally, unlike normal rows, which
                    // wait for the listener's answer; onHeaderClick's return value is ignored.
                    setSelectedIndex(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onHeaderClick();
                    }
                }
            });
        } else if (holder instanceof ItemViewHolder) {//其他玩法
            // In mode 0 the row shows the gallery's current paster. An exposure keyed
            // "galleryId.pasterId" is recorded each time the row is bound, e.g. gallery "12" with
            // paster "7" gives "12.7". When no paster exists the gallery picture is used instead.
            if (mType == 0 && single != null) {
                ImageLoaderHelper.loadImage(holder.mImg, single.pic_url, mConfig);
                statistics(getItemGallery(position).id + "." + single.id);//埋点
            } else {
                ImageLoaderHelper.loadImage(holder.mImg, bean.pic_url, mConfig);
            }

            //点击item切换状态
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18136, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18136, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Only single-play mode reports this click event, with the gallery id as
                    // style_id.
                    if (mType == 1) {//单玩法模式，埋点
                        ContentValues values = new ContentValues();
                        values.put("style_id", bean.id);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_simplyfabu_edit_eachclick_30, values);
                    }
                    // The order matters. moveToNextItem reads mSelectedIndex before
                    // setSelectedIndex can change it, so only a second tap on the already selected
                    // row advances the paster. It runs before the listener so the listener
                    // receives the advanced paster. Example: row 2 selected, tap row 2, index 0
                    // becomes 1 and the listener gets magic_list[1]; tap row 3 instead and the
                    // listener gets row 3's current paster.
                    moveToNextItem(position);
                    // If this returns false, including when no listener is set, the selection
                    // stays, but the paster index may already have advanced.
                    if (onCurrentItemClick(position)) {//如果换图成功了更新index
                        setSelectedIndex(position);
                    }
                }
            });
        }

        //设置文字
        String title = mType == 0 && single != null ? single.title : bean.title;
        holder.mTvTitle.setText(title);

        //设置选中
        if (mType == 0) {//综合模式
            // Rows are recycled, so both branches set the title state and refresh icon explicitly.
            // The original row never shows the refresh icon, even when selected.
            if (position == mSelectedIndex) {//选中，显示刷新小图片
                holder.mTvTitle.setSelected(true);
                if (!(holder instanceof ItemOriginViewHolder)) {
                    holder.mIvReresh.setVisibility(View.VISIBLE);
                }
            } else {//非选中，隐藏刷新小图片
                holder.mTvTitle.setSelected(false);
                holder.mIvReresh.setVisibility(View.GONE);
            }
        } else {//单独模式
            // Single-play mode marks the selected row with two indicator views instead of the
            // title state and refresh icon.
            holder.mIvSelected.setVisibility(position == mSelectedIndex ? View.VISIBLE : View.GONE);
            holder.mIvSelectedIcon.setVisibility(position == mSelectedIndex ? View.VISIBLE : View.GONE);
        }
    }

    //记录曝光
    private void statistics(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 18121, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 18121, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Passes the application context so the exposure recorder does not hold this adapter's
        // context.
        ExposureStatistics.instance(mContext.getApplicationContext()).recordExposured(key);
    }


    //客户端直接换图
    private void moveToNextItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18122, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18122, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        //只有再次点击当前选中的item时才切到下一张
        if (mSelectedIndex == -1 || position != mSelectedIndex) {
            return;
        }

        PublishStageBaseBean.PublishStagePlayGalleryBean playGallery = getItemGallery(position);
        if (playGallery != null) {
            // The index can reach magic_list.size() here; getPlayInfo wraps it back to 0 the next
            // time it is read. Example: 3 pasters, index 2 becomes 3 and is then read as 0.
            playGallery.index++;
        }
    }

    //当前item点击，换图
    private boolean onCurrentItemClick(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18123, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18123, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        // Dispatch order is local "acg" first, then "server", then the generic callback, which
        // gets both the gallery and its current paster; with no listener the click counts as
        // failed.
        if (mOnItemClickListener != null) {
            if (isLocalPlay(position)) {//本地玩法
                return mOnItemClickListener.onLocalPlayItemClick(position, getItem(position));
            } else if (isRemotePlay(position)) {//服务端玩法
                return mOnItemClickListener.onRemotePlayItemClick(position, getItemGallery(position));
            } else {
                return mOnItemClickListener.onItemClick(position, getItemGallery(position), getItem(position));
            }
        }
        return false;
    }


    /**
     * 找到集合里面的第
     * {@code index}个单个数据，通过
     * {@link PublishPlayBottomAdapter#getPlayInfo(PublishStageBaseBean.PublishStagePlayGalleryBean)}找到数据
     *
     * @param index 集合里面的第{@code index}个item
     */
    private BeanBaseOneKeyFacePaster.RowPaster getItem(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18124, new Class[]{Integer.TYPE}, BeanBaseOneKeyFacePaster.RowPaster.class)) {
            return (BeanBaseOneKeyFacePaster.RowPaster) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18124, new Class[]{Integer.TYPE}, BeanBaseOneKeyFacePaster.RowPaster.class);
        }
        // Returns null for positions past the list; getPlayInfo handles a missing or empty
        // magic_list.
        PublishStageBaseBean.PublishStagePlayGalleryBean gallery = getItemGallery(index);
        if (gallery == null) {
            return null;
        }
        //获取PublishStagePlayGalleryBean类中RowPaster集合里当前的RowPaster
        return getPlayInfo(gallery);
    }

    /**
     * 找到集合里面的第
     * {@code position}个集合数据
     * {@link PublishStageBaseBean.PublishStagePlayGalleryBean PublishStagePlayGalleryBean}
     *
     * @param position 集合里面的第{@code position}个集合
     */
    private PublishStageBaseBean.PublishStagePlayGalleryBean getItemGallery(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18125, new Class[]{Integer.TYPE}, PublishStageBaseBean.PublishStagePlayGalleryBean.class)) {
            return (PublishStageBaseBean.PublishStagePlayGalleryBean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18125, new Class[]{Integer.TYPE}, PublishStageBaseBean.PublishStagePlayGalleryBean.class);
        }
        // Positions at or past the end yield null instead of throwing.
        return (mDatas.size() <= position) ? null : mDatas.get(position);
    }

    /**
     * 是否是本地玩法
     */
    private boolean isLocalPlay(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18126, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18126, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        PublishStageBaseBean.PublishStagePlayGalleryBean gallery = getItemGallery(position);
        // Calling equals on the literal keeps a null play_type from throwing.
        return gallery != null && "acg".equals(gallery.play_type);
    }

    /**
     * 是否是远程玩法
     */
    private boolean isRemotePlay(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18127, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18127, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        PublishStageBaseBean.PublishStagePlayGalleryBean gallery = getItemGallery(position);
        // TextUtils.equals also treats a null play_type as no match.
        return gallery != null && TextUtils.equals(gallery.play_type, "server");
    }


    /**
     * True only in single-play mode and only for the currently selected position.
     */
    public boolean isSimplePlaySelected(int position) {
        return mType == 1 && mSelectedIndex == position;
    }

    /**
     * 获取集合单个数据
     *
     * @param gallery 一组多个item中的一个
     */
    private BeanBaseOneKeyFacePaster.RowPaster getPlayInfo(PublishStageBaseBean.PublishStagePlayGalleryBean gallery) {
        if (PatchProxy.isSupport(new Object[]{gallery}, this, changeQuickRedirect, false, 18128, new Class[]{PublishStageBaseBean.PublishStagePlayGalleryBean.class}, BeanBaseOneKeyFacePaster.RowPaster.class)) {
            return (BeanBaseOneKeyFacePaster.RowPaster) PatchProxy.accessDispatch(new Object[]{gallery}, this, changeQuickRedirect, false, 18128, new Class[]{PublishStageBaseBean.PublishStagePlayGalleryBean.class}, BeanBaseOneKeyFacePaster.RowPaster.class);
        }
        // A null or empty magic_list gives null, and callers then fall back to the gallery's own
        // fields.
        if (gallery.magic_list == null || gallery.magic_list.isEmpty()) return null;

        //索引越界，从头再来
        if (gallery.index == gallery.magic_list.size()) {
            gallery.index = 0;
        }
        return gallery.magic_list.get(gallery.index);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // May be null or replaced at any time; every callback site checks it before use.
        mOnItemClickListener = onItemClickListener;
    }

    public void setSelectedIndex(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18129, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18129, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Refreshes the old row first so its indicator clears, then the new row if it lies inside
        // the list. Example: moving 2 to 5 rebinds rows 2 and 5; passing -1 only clears row 2.
        if (mSelectedIndex >= 0) {//当前选中
            notifyItemChanged(mSelectedIndex);
        }
        mSelectedIndex = position;
        if ((mSelectedIndex >= 0) && (mSelectedIndex < mDatas.size())) {
            notifyItemChanged(mSelectedIndex);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the synthetic original-picture row at position 0.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18130, new Class[0], Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18130, new Class[0], Integer.TYPE) : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the original row regardless of the data it holds.
        return position == 0 ? ITEM_TYPE_ORIGIN : ITEM_TYPE_NORMAL;
    }

    public void addDatas(List<PublishStageBaseBean.PublishStagePlayGalleryBean> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 18131, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 18131, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Appends after existing entries, including the original row, and rebinds every visible
        // row.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void resetDatas(List<PublishStageBaseBean.PublishStagePlayGalleryBean> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 18132, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 18132, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Clears the list, puts the original row back at 0 and appends the new data.
        // mSelectedIndex is left unchanged.
        mDatas.clear();
        insertOriginItem();
        addDatas(datas);
    }

    //插入原图item
    public void insertOriginItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18133, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18133, new Class[0], Void.TYPE);
            return;
        }
        // The synthetic entry has an empty id, the localized "original picture" title and one
        // placeholder paster with an empty pic_url, so getItem(0) is non-null.
        PublishStageBaseBean.PublishStagePlayGalleryBean bean = new PublishStageBaseBean.PublishStagePlayGalleryBean();
        bean.id = "";
        bean.title = mContext.getString(R.string.publish_title_origin_picture);
        bean.magic_list = new ArrayList<BeanBaseOneKeyFacePaster.RowPaster>();
        BeanBaseOneKeyFacePaster.RowPaster rowPaster = new BeanBaseOneKeyFacePaster.RowPaster();
        rowPaster.id = "";
        rowPaster.title = mContext.getString(R.string.publish_title_origin_picture);
        rowPaster.pic_url = "";
        bean.magic_list.add(rowPaster);

        // Adds at the front without notifying the view; calling it again without clearing adds
        // another entry and shifts every position by one.
        mDatas.add(0, bean);
    }

    public void setOriginBitmap(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 18134, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 18134, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mOriginBitmapPath = path;
        // Only row 0 is rebound to pick up the new file URL.
        notifyItemChanged(0);
    }


    //item
    public static abstract class AbsViewHolder extends RecyclerView.ViewHolder {
        /**
         * All five views come from the shared item layout, so both holder types expose the same
         * fields.
         */
        public final CommonAsyncImageView mImg;
        public final TextView mTvTitle;
        public final ImageView mIvReresh;
        public final ImageView mIvSelected;
        public final ImageView mIvSelectedIcon;

        public AbsViewHolder(View itemView) {
            super(itemView);
            mImg = (CommonAsyncImageView) itemView.findViewById(R.id.img);
            mTvTitle = (TextView) itemView.findViewById(R.id.title);
            mIvReresh = (ImageView) itemView.findViewById(R.id.iv_publish_refresh);
            mIvSelected = (ImageView) itemView.findViewById(R.id.selected);
            mIvSelectedIcon = (ImageView) itemView.findViewById(R.id.selected_icon);
        }
    }

    /**
     * Marks rows bound as normal galleries; it adds nothing to the base holder.
     */
    public static class ItemViewHolder extends AbsViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Marks the original-picture row, which onBindViewHolder treats differently by checking this
     * class.
     */
    public static class ItemOriginViewHolder extends AbsViewHolder {

        public ItemOriginViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * For onItemClick, onLocalPlayItemClick and onRemotePlayItemClick, returning true moves the
     * selection to the tapped row; onHeaderClick's return value is not read.
     */
    public interface OnItemClickListener {

        /**
         * 点击item回调
         *
         * @param index 索引
         * @return 返回true，代表item点击成功，需要局部更新；否则不更新
         */
        public boolean onItemClick(int index, PublishStageBaseBean.PublishStagePlayGalleryBean gallery, BeanBaseOneKeyFacePaster.RowPaster rowPaster);

        /**
         * 公共头部点击回调
         */
        public boolean onHeaderClick();

        /**
         * 本地玩法点击回调
         */
        public boolean onLocalPlayItemClick(int index, BeanBaseOneKeyFacePaster.RowPaster card);

        /**
         * 远程玩法点击回调
         */
        public boolean onRemotePlayItemClick(int index, PublishStageBaseBean.PublishStagePlayGalleryBean gallery);
    }


}
