/*
 * Shows the paster thumbnails on the search-all page in a RecyclerView and opens a paster-use
 * dialog when one is tapped. Callers fill the list with resetDatas or addDatas. The exposure
 * tracker has to be supplied through setPasterBuryPoint before the first row binds. Each bind
 * loads the thumbnail with Glide, stores the row position in the item view's tag and records an
 * exposure. The click listener, attached once per holder, reads that tag back to find the paster,
 * shows it in a shared dialog and logs a click event with the paster id.
 */
package com.bellaza.app.square.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanSearchAll;
import com.bellaza.app.square.dialog.PasterUseDialog;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 搜索全部页面贴纸列表
 */

public class SquareSearchAllPasterAdapter extends RecyclerView.Adapter<SquareSearchAllPasterAdapter.ItemHolder> {
    /**
     * Robust patch hook shared by every PatchProxy guard below; while no patch covers a method's
     * index, isSupport is false and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sole backing list: adapter positions index it directly, and listPaster hands out this same
     * instance, so outside edits change the rows without any notify call.
     */
    private List<BeanSearchAll.BeanPaster> pasters = new ArrayList<>();
    private Context context;
    /**
     * Built lazily on the first tap, then reused for every later tap.
     */
    private PasterUseDialog pasterUseDialog;
    /**
     * Used unguarded in onBindViewHolder, so it must be set before the list first binds.
     */
    private ExposeStatistics exposeStatistics;

    public SquareSearchAllPasterAdapter(Context context) {
        this.context = context;
    }

    public void addDatas(List<BeanSearchAll.BeanPaster> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 1610, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 1610, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Appends after existing rows and then redraws the whole list, not just the inserted
        // range.
        pasters.addAll(datas);
        notifyDataSetChanged();
    }

    public void resetDatas(List<BeanSearchAll.BeanPaster> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 1611, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 1611, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Clearing first and then delegating to addDatas means only one notifyDataSetChanged is
        // sent for the reset.
        pasters.clear();
        addDatas(datas);
    }

    public List<BeanSearchAll.BeanPaster> listPaster() {
        return pasters;
    }

    public void setPasterBuryPoint(ExposeStatistics statistics) {
        this.exposeStatistics = statistics;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1612, new Class[]{ViewGroup.class, Integer.TYPE}, ItemHolder.class)) {
            return (ItemHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1612, new Class[]{ViewGroup.class, Integer.TYPE}, ItemHolder.class);
        }

        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.square_item_of_search_all_paster_cell, parent, false);
        // The listener is attached once per created holder, not per bind, so it cannot close over
        // a position; it reads the current one from the view tag instead.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1615, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1615, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                Object tag = view.getTag();
                // A null tag means the view has not been bound yet, so the tap is ignored.
                if (tag != null) {
                    if (pasterUseDialog == null) {
                        pasterUseDialog = new PasterUseDialog(context, R.style.paster_my_dialog);
                    }

                    // The tag is the Integer set in onBindViewHolder: for example, a view last
                    // bound at position 3 opens pasters.get(3).
                    BeanSearchAll.BeanPaster paster = pasters.get((Integer) tag);
                    pasterUseDialog.setPaster(paster).show();
                    if (paster != null) {
                        // Capacity 1 because only the paster_id key is sent with the click event.
                        ContentValues parmas = new ContentValues(1);
                        parmas.put("paster_id", paster.id);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_serachpage_allpage_paster_click, parmas);
                    }
                }
            }
        });

        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1613, new Class[]{ItemHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1613, new Class[]{ItemHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Each bind refreshes the image and the tag and adds another exposure entry, so a row that
        // scrolls back into view reports its id again.
        BeanSearchAll.BeanPaster paster = pasters.get(position);
        GlideApp.with(context).asBitmap().load(paster.thumb_url).fitCenter().into(holder.pasterImage);
        // Overwritten on every bind, so a recycled view always points at the row it currently
        // shows.
        holder.itemView.setTag(position);
        exposeStatistics.addExposeItem(paster.id);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1614, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1614, new Class[0], Integer.TYPE);
        }

        return pasters.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView pasterImage;

        ItemHolder(View itemView) {
            super(itemView);
            pasterImage = (ImageView) itemView.findViewById(R.id.iv_item_paster);
            // Gives the image a rounded background using the global_ffe0e0e0 color resource, set
            // once when the holder is created.
            InViewUtil.setRoundBtnBg(itemView.getContext(), pasterImage, R.color.global_ffe0e0e0);
        }
    }
}
