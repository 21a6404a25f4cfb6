/*
 * Shows sticker category tabs in a RecyclerView and forwards tab taps to the base adapter's item
 * click listener. Each tab draws either its normal or its selected icon, plus a dot for new items.
 * The highlighted tab is stored in selectPosition and changed through setSelectPosition, which
 * redraws every tab so the old and the new tab both swap icons. Each method runs an installed
 * Robust patch through PatchProxy instead of its own body.
 */
package com.bellaza.camera2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.camera.R;
import com.bellaza.app.camera.bean.BeanPasterCate;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PasterTabAdapter extends DefaultRecyclerAdapterWithHeaderFooter<BeanPasterCate.PasterCate>{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Compared with the bind position to choose icon_selected over icon. It starts at 1, so
     * position 1 is highlighted until another is set.
     */
    private int selectPosition = 1;

    public PasterTabAdapter(Context context) {
        super(context);
    }

    public int getSelectPosition(){
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition){
        if(PatchProxy.isSupport(new Object[]{selectPosition},this,changeQuickRedirect,
                false, 3608,new Class[]{int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{selectPosition},this,changeQuickRedirect,
                    false, 3608,new Class[]{int.class},void.class);
            return;
        }
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if(PatchProxy.isSupport(new Object[]{parent,new Integer(viewType)},this,changeQuickRedirect,
                false, 3609,new Class[]{ViewGroup.class,int.class},RecyclerView.ViewHolder.class)){
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent,new Integer(
                    viewType)},this,changeQuickRedirect, false, 3609,new Class[]{ViewGroup.class,int.class},
                    RecyclerView.ViewHolder.class);
        }
        return new ItemViewHolder(mInflater.inflate(R.layout.paster_tab_item,parent,false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if(PatchProxy.isSupport(new Object[]{holder,new Integer(position)},this,changeQuickRedirect,
                false, 3610,new Class[]{RecyclerView.ViewHolder.class,int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{holder,new Integer(position)},this,changeQuickRedirect,
                    false, 3610,new Class[]{RecyclerView.ViewHolder.class,int.class},void.class);
            return;
        }
        BeanPasterCate.PasterCate model = getItem(position);
        ItemViewHolder vh = (ItemViewHolder)holder;
        int icon = 0;
        // An icon string that parses to a positive int is loaded as an Android resource id.
        // Anything else, such as a URL, a non-numeric value or "0", fails the icon > 0 test and is
        // handed to Glide as a string.
        if(position == selectPosition){
            try {
                icon = Integer.parseInt(model.icon_selected);
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
            if(icon > 0){
                GlideApp.with(mContext).load(icon).centerCrop().into(vh.icon);
            }else{
                GlideApp.with(mContext).load(model.icon_selected).centerCrop() .into(vh.icon);
            }
        }else{
            try {
                icon = Integer.parseInt(model.icon);
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
            if(icon > 0){
                GlideApp.with(mContext).load(icon).centerCrop().into(vh.icon);
            }else{
                GlideApp.with(mContext).load(model.icon).centerCrop().into(vh.icon);
            }
        }
        vh.icon.setContentDescription(model.name);
        // INVISIBLE rather than GONE keeps the dot's space, so the tab layout does not shift when
        // the dot appears.
        vh.tabPoint.setVisibility(model.have_new ? View.VISIBLE : View.INVISIBLE);

        // The listener captures the bind-time position and reports it through onItemClick. The
        // click itself leaves selectPosition unchanged.
        vh.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,
                        false, 3611,new Class[]{View.class},void.class)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,
                            false, 3611,new Class[]{View.class},void.class);
                    return;
                }
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * A non-static inner class so it can read the adapter's mContext. The dot's round solid
     * background is applied once, when the holder is created, with a 2.5dp radius converted to
     * pixels.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{

        ImageView icon;
        View tabPoint;

        public ItemViewHolder(View view){
            super(view);
            icon = (ImageView)view.findViewById(R.id.iv);
            tabPoint = view.findViewById(R.id.tab_point);
            InViewUtil.setSolidRoundBgIgnoreGender(mContext,tabPoint,R.color.dcolor_ff4338_100, DisplayUtil.dip2px(mContext,2.5f));
        }
    }
}
