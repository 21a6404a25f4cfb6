/*
 * Shows paster search results in a RecyclerView, one row per Bean_Data_Paster_Series_Paster in the
 * inherited mDatas list, with a Glide-loaded thumbnail and a shortened name. The base
 * LoadmoreAdapter supplies mDatas, mContext and mOnItemClickListener. This class fills rows
 * through onCreateBasicItemViewHolder and onBindBasicItemView and forwards row clicks as adapter
 * positions. Callers can empty the results with clear, read the live list with getList, or swap
 * the context used for image loading and inflation with resetActivityContext.
 */
package com.bellaza.app.pastermall.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.base.adapter.LoadmoreAdapter;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Series_Paster;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PasterSearchAdapter extends LoadmoreAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PasterSearchAdapter(Activity activity) {
        super(activity);
        setIsUserFooter(false); // getItemCount counts the results alone, so no row is taken for a footer
    }

    /**
     * Replaces the context used by both Glide and the inflater, then rebinds every row so images
     * load against the new context.
     */
    public void resetActivityContext(Context context){
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1192, new Class[]{Context.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1192, new Class[]{Context.class}, Void.TYPE);
        }else{
            this.mContext = context;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if(PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1193, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1193, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        }else{
            VH vh = (VH) holder;

            // The cast expects every element of mDatas to be this bean type; any other type throws
            // ClassCastException here.
            Bean_Data_Paster_Series_Paster bean = (Bean_Data_Paster_Series_Paster) mDatas.get(position);
            // A null entry leaves the row untouched, so a recycled row keeps its previous image,
            // title and click listener.
            if (bean != null) {
                GlideApp.with(mContext)
                        .load(bean.thumb_url)
                        .into(vh.coverImage);
                // The title is always set, to an empty string when the name is empty, so a
                // recycled row never keeps an earlier title. A non-empty name goes through
                // EditTextUtil.StringLimit with a limit of 10.
                String name = "";
                if (!TextUtils.isEmpty(bean.name)) {
                    name = EditTextUtil.StringLimit(bean.name, 10);
                    vh.titleView.setText(name);
                } else {
                    vh.titleView.setText(name);
                }

                // position is captured when the row is bound. It stays correct as long as changes
                // are announced with notifyDataSetChanged, as clear and resetActivityContext do,
                // because every row is then rebound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1197, new Class[]{View.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1197, new Class[]{View.class}, Void.TYPE);
                        }else{
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1194, new Class[]{}, Integer.TYPE)){
            return ((Integer)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1194, new Class[]{}, Integer.TYPE)).intValue();
        }else{
            // Returns 0 after clear, so the list then shows no rows.
            return mDatas.size();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if(PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1195, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)){
            viewHolder = (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1195, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }else{
            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // still passed so the layout's root layout params are honoured.
            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_paster_search, parent, false);
            viewHolder = new VH(v);
        }

        return viewHolder;
    }


    public void clear(){
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1196, new Class[]{}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1196, new Class[]{}, Void.TYPE);
        }else{
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, so a caller that changes it must notify the adapter itself.
     */
    public List getList(){
        return mDatas;
    }

    /**
     * Static, so holders keep no reference to the adapter. The two views are found once per
     * inflated row.
     */
    public static class VH extends RecyclerView.ViewHolder{
        ImageView coverImage;
        TextView titleView;
        public VH(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_paster_search_paster);
            titleView = (TextView) itemView.findViewById(R.id.tv_paster_search_title);
        }
    }
}
