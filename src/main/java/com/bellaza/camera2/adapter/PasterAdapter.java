/*
 * Shows sticker templates in a RecyclerView grid made of a header cell, the sticker cells and a
 * footer placeholder, on top of a base adapter that holds the data list and the click listener.
 * Each cell is rebuilt on bind from several inputs: the sticker's local status, whether its zip
 * file exists on disk, its new flag and the current selection. The selection comes from deleteList
 * in delete mode, and otherwise from the static sSelectPasterId shared by every instance. Callers
 * switch modes with setMode, move the selection with setSelection and refresh one sticker with
 * notifyItemChanged(item). Each method first offers the call to a Robust patch through PatchProxy
 * and runs its own body only when no patch takes it.
 */
package com.bellaza.camera2.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bellaza.app.camera.R;
import com.bellaza.imageprocess.manager.StickerManager2;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateRemote;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PasterAdapter  extends DefaultRecyclerAdapterWithHeaderFooter<BeanStickerTemplateRemote> {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_LOCAL = 1;
    public static final int MODE_LOCAL_DELETE = 2;

    public @interface Mode {}

    /**
     * Robust patch hook read by every PatchProxy check in this class. The anonymous listeners and
     * the span lookup have no field of this name, so their checks read this static one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read at bind time: the header icon depends on it, and in MODE_LOCAL_DELETE cell highlighting
     * follows deleteList and setSelection is ignored. setMode does not redraw anything, so the
     * adapter must be notified after a switch for cells to change.
     */
    @Mode
    private int mode = MODE_NORMAL;

    /**
     * Position last passed to setSelection outside delete mode. It is stored even when out of
     * range; in that case sSelectPasterId becomes -1.
     */
    private int selectedPos = -1;

    /**
     * Static, so every PasterAdapter shares one selected sticker id. Binding highlights each cell
     * whose id equals it, and -1 matches nothing unless a sticker has id -1.
     */
    public static int sSelectPasterId;

    /**
     * Stickers marked in delete mode. getDeleteList hands out this same list, so callers change it
     * directly and then redraw to update the highlight. Membership is tested with contains, so it
     * relies on the bean's equals.
     */
    private List<BeanStickerTemplateRemote> deleteList = new ArrayList<>();

    private final int pasterType;

    /**
     * Finds the sticker whose int id equals id parsed as a number, returning null when the data
     * list is null or no id matches. A non-numeric id leaves pasterId at -1, so "abc" returns a
     * sticker with id -1 if one exists. With duplicate ids, the first in list order wins.
     */
    public BeanStickerTemplateRemote getItem(String id){
        // When a Robust patch is installed for this method, isSupport is true and accessDispatch
        // runs the patched code instead, skipping the body below. The same guard opens each method
        // and listener in this file.
        if(PatchProxy.isSupport(new Object[]{id},this,changeQuickRedirect,
                false, 3596,new Class[]{String.class},BeanStickerTemplateRemote.class)){
            return (BeanStickerTemplateRemote)PatchProxy.accessDispatch(new Object[]{id},this,changeQuickRedirect,
                    false, 3596,new Class[]{String.class},BeanStickerTemplateRemote.class);
        }
        BeanStickerTemplateRemote target = null;
        if (getDatas() != null){
            int  pasterId = -1;
            try{
                pasterId = Integer.parseInt(id);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            for (BeanStickerTemplateRemote item : getDatas()){
                if (item.id == pasterId){
                    target = item;
                    break;
                }
            }
        }
        return target;
    }

    public PasterAdapter(Context context, int pasterType) {
        super(context);
        this.pasterType = pasterType;
    }


    public int getSelectedPos() {
        return selectedPos;
    }

    /**
     * Does nothing in MODE_LOCAL_DELETE, so taps there leave the normal selection alone. Otherwise
     * it stores the position, copies that sticker's id into the shared sSelectPasterId (or -1 when
     * the position is outside 0..size-1, e.g. -1 to clear) and redraws every cell.
     */
    public void setSelection(int position) {
        if(PatchProxy.isSupport(new Object[]{position},this,changeQuickRedirect,
                false, 3597,new Class[]{int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{position},this,changeQuickRedirect,
                    false, 3597,new Class[]{int.class},void.class);
            return;
        }
        if(getMode() != MODE_LOCAL_DELETE){
            selectedPos = position;
            if (position >= 0 && position < getDatas().size()) {
                sSelectPasterId = getItem(position).id;
            }else{
                sSelectPasterId = -1;
            }
            notifyDataSetChanged();
        }
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }


    public List<BeanStickerTemplateRemote> getDeleteList() {
        return deleteList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType){
        if(PatchProxy.isSupport(new Object[]{parent,viewType},this,changeQuickRedirect,
                false, 3598,new Class[]{ViewGroup.class,int.class},RecyclerView.ViewHolder.class)){
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent,viewType},this,changeQuickRedirect,
                    false, 3598,new Class[]{ViewGroup.class,int.class},RecyclerView.ViewHolder.class);
        }
        // The header uses the sticker cell layout, so onBindHeaderView can cast to ItemHolder and
        // reuse its icon view.
        View view = mInflater.inflate(R.layout.live_item_paster, parent, false);
        ItemHolder holder = new ItemHolder(view);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType){
        if(PatchProxy.isSupport(new Object[]{parent,viewType},this,changeQuickRedirect,
                false, 3599,new Class[]{ViewGroup.class,int.class},RecyclerView.ViewHolder.class)){
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent,viewType},this,changeQuickRedirect,
                    false, 3599,new Class[]{ViewGroup.class,int.class},RecyclerView.ViewHolder.class);
        }
        View view = mInflater.inflate(R.layout.live_item_paster, parent, false);
        ItemHolder holder = new ItemHolder(view);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType){
        if(PatchProxy.isSupport(new Object[]{parent,viewType},this,changeQuickRedirect,
                false, 3600,new Class[]{ViewGroup.class,int.class},RecyclerView.ViewHolder.class)){
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent,viewType},this,changeQuickRedirect,
                    false, 3600,new Class[]{ViewGroup.class,int.class},RecyclerView.ViewHolder.class);
        }
        // The footer is a separate layout wrapped in PlaceHolder; this class binds no data to it.
        View view = mInflater.inflate(R.layout.live_item_paster_bottom_holder, parent, false);
        PlaceHolder holder = new PlaceHolder(view);
        return holder;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holderTmp,final int position) {
        if(PatchProxy.isSupport(new Object[]{holderTmp,position},this,changeQuickRedirect,
                false, 3601,new Class[]{RecyclerView.ViewHolder.class,int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{holderTmp,position},this,changeQuickRedirect,
                    false, 3601,new Class[]{RecyclerView.ViewHolder.class,int.class},void.class);
            return;
        }
        ItemHolder holder = (ItemHolder) holderTmp;

        // In MODE_LOCAL_DELETE neither branch runs, so the header keeps the icon and description
        // it last had.
        if (mode == MODE_NORMAL){
            holder.ivPasterIcon.setImageResource(R.drawable.camera_download_all);
            holder.ivPasterIcon.setContentDescription("全部下载");
        }else if (mode == MODE_LOCAL){
            holder.ivPasterIcon.setImageResource(R.drawable.camera_delete_paster);
            holder.ivPasterIcon.setContentDescription("删除");
        }

        // Header taps go to onHeaderViewClick rather than onItemClick, so the listener can tell
        // the header action apart from a sticker tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,
                        false, 3605,new Class[]{View.class},void.class)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,
                            false, 3605,new Class[]{View.class},void.class);
                    return;
                }
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onHeaderViewClick();
                }
            }
        });
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holderTmp, final int position){
        if(PatchProxy.isSupport(new Object[]{holderTmp,position},this,changeQuickRedirect,
                false, 3602,new Class[]{RecyclerView.ViewHolder.class,int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{holderTmp,position},this,changeQuickRedirect,
                    false, 3602,new Class[]{RecyclerView.ViewHolder.class,int.class},void.class);
            return;
        }
        super.onBindBasicItemView(holderTmp, position);
        ItemHolder holder = (ItemHolder)holderTmp;

        if (holder != null){
            // The cover is loaded with Glide, center-cropped, with a retry icon when loading
            // fails. The views below are set on every bind because holders are recycled between
            // stickers.
            BeanStickerTemplateRemote beanPaster = getItem(position);
            //加载图片
            GlideApp.with(mContext).load(beanPaster.cover)
                    .error(R.drawable.icon_paster_retry)
                    .centerCrop()
                    .into(holder.ivPasterIcon);
            // 状态处理
            switch (beanPaster.statusLocal){
                // Status 0 hides the border and spinner. It shows the status icon only when no
                // file exists at the zip path built from the sticker's from and url fields.
                case 0:
                    holder.ivPasterBorder.setVisibility(View.GONE);
                    holder.pbPasterLoading.setVisibility(View.GONE);
                    String folderPath = StickerManager2.generateStickerZipPathExt(String.valueOf(beanPaster.from), String.valueOf(beanPaster.url));
                    boolean isExist = StickerManager2.fileIsExists(folderPath);
                    if(isExist){
                        holder.ivPasterStatus.setVisibility(View.GONE);
                    }else{
                        holder.ivPasterStatus.setVisibility(View.VISIBLE);
                    }
                    break;
                // Status 1 hides the border, the spinner and the status icon.
                case 1:
                    holder.ivPasterBorder.setVisibility(View.GONE);
                    holder.pbPasterLoading.setVisibility(View.GONE);
                    holder.ivPasterStatus.setVisibility(View.GONE);
                    break;
                // Status 2 uses the download circle as the border background and shows the
                // spinner. The selection step below keeps this border when the cell is not
                // selected.
                case 2:
                    holder.ivPasterBorder.setBackgroundResource(R.drawable.camera_paster_download_circle);
                    holder.ivPasterBorder.setVisibility(View.VISIBLE);
                    holder.pbPasterLoading.setVisibility(View.VISIBLE);
                    holder.ivPasterStatus.setVisibility(View.GONE);
                    break;
                // Status 3 hides the spinner and the status icon but leaves the border alone, so
                // its visibility comes only from the selection step. Any other status changes none
                // of these three views, so they keep what the recycled holder last showed.
                case 3:
                    holder.pbPasterLoading.setVisibility(View.GONE);
                    holder.ivPasterStatus.setVisibility(View.GONE);
                    break;
            }
            // 边框状态处理
            boolean isSelected = false;
            // This runs after the status switch, so the border's final visibility and background
            // come from the selection state, except that an unselected downloading row keeps its
            // download circle.
            if (mode == MODE_LOCAL_DELETE) {
                // Delete mode highlights every sticker in deleteList, so several cells can be
                // marked at once.
                isSelected = deleteList.contains(beanPaster);
            } else {
                // Outside delete mode, a cell is highlighted when its id equals the shared
                // sSelectPasterId, so duplicate ids would all light up.
                isSelected = sSelectPasterId == beanPaster.id;
            }
            if (isSelected){
                holder.ivPasterBorder.setVisibility(View.VISIBLE);
                holder.ivPasterBorder.setBackgroundResource(R.drawable.camera_paster_selected_rect);
            }else if (beanPaster.statusLocal != 2){
                holder.ivPasterBorder.setVisibility(View.GONE);
            }
            // 小红点处理
            if (beanPaster.is_new){
                holder.ivPasterRedPoint.setVisibility(View.VISIBLE);
            }else{
                holder.ivPasterRedPoint.setVisibility(View.GONE);
            }

            // The listener captures the bind-time position and is replaced on each bind, so a cell
            // reports the position it was last bound at.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,
                            false, 3606,new Class[]{View.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,
                                false, 3606,new Class[]{View.class},void.class);
                        return;
                    }
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Maps a sticker to its adapter position: indexOf finds it by equals, then one is added when a
     * header is in use, since the header comes before the data. For example, with a header, data
     * index 3 refreshes adapter position 4, and an item not in the list refreshes nothing.
     */
    @Override
    public void notifyItemChanged(BeanStickerTemplateRemote item){
        if(PatchProxy.isSupport(new Object[]{item},this,changeQuickRedirect,
                false, 3603,new Class[]{BeanStickerTemplateRemote.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{item},this,changeQuickRedirect,
                    false, 3603,new Class[]{BeanStickerTemplateRemote.class},void.class);
            return;
        }
        int index = getDatas().indexOf(item);
        if(index >= 0){
            notifyItemChanged(index+(isUseHeader()?1:0));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView){
        if(PatchProxy.isSupport(new Object[]{recyclerView},this,changeQuickRedirect,
                false, 3604,new Class[]{RecyclerView.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{recyclerView},this,changeQuickRedirect,
                    false, 3604,new Class[]{RecyclerView.class},void.class);
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            final GridLayoutManager gridManager = ((GridLayoutManager)layoutManager);
            // The previous lookup is captured before it is replaced, so the new one can delegate
            // to it.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    if(PatchProxy.isSupport(new Object[]{position},this,changeQuickRedirect,
                            false, 3607,new Class[]{int.class},int.class)){
                        return (int)PatchProxy.accessDispatch(new Object[]{position},this,changeQuickRedirect,
                                false, 3607,new Class[]{int.class},int.class);
                    }
                    int type = getItemViewType(position);
                    // Integer.MIN_VALUE also passes the second test, so only type -2147483647
                    // takes the full-row branch.
                    if(type == Integer.MIN_VALUE || type != -2147483647){
                        return spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
                    }else{
                        return gridManager.getSpanCount();
                    }
                }
            });
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }

    /**
     * Holds the footer view and its view_place_holder child.
     */
    static class PlaceHolder extends RecyclerView.ViewHolder {

        public View placeHolder;

        public PlaceHolder(View itemView) {
            super(itemView);
            placeHolder = itemView.findViewById(R.id.view_place_holder);
        }
    }

    /**
     * Used for both the header and the sticker cells. Each view is looked up once per holder, so
     * binding does not search the view tree again.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        // 状态
        public ProgressBar pbPasterLoading;
        // 贴纸图片
        public ImageView ivPasterIcon;
        // 贴纸状态（是否可下载）
        public ImageView ivPasterStatus;
        // 新贴纸小红点
        public ImageView ivPasterRedPoint;
        // 下载环绕动画
        public ImageView ivPasterBorder;

        public ItemHolder(View itemView) {
            super(itemView);
            pbPasterLoading = (ProgressBar) itemView.findViewById(R.id.pb_paster_loading);
            ivPasterIcon = (ImageView) itemView.findViewById(R.id.iv_paster_icon);
            ivPasterStatus = (ImageView) itemView.findViewById(R.id.iv_paster_status);
            ivPasterRedPoint = (ImageView) itemView.findViewById(R.id.iv_paster_redpoint);
            ivPasterBorder = (ImageView) itemView.findViewById(R.id.iv_paster_border);
        }
    }
}
