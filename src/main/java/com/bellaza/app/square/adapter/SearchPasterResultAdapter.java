/*
 * Shows paster search results as thumbnail rows. addData appends items and clearData empties the
 * list, and both redraw everything. A single click listener is attached to each holder when it is
 * created. The listener finds its item through the position that bindPaster stores as the view
 * tag. It opens one shared PasterUseDialog, built on the first click, and logs a statistics event
 * carrying the paster id. The list methods, the RecyclerView callbacks, bindPaster and the click
 * each first check PatchProxy with changeQuickRedirect and hand off to accessDispatch when it
 * reports support.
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
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SearchPasterResultAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final LayoutInflater inflater;
    /**
     * Owned by the adapter. addData copies the given elements in, so the caller's list object is
     * not kept.
     */
    private List<BeanSearchAll.BeanPaster> pasters = new ArrayList<>();

    private Context context;

    /**
     * Stays null until the first click. It is then reused for every later click, with setPaster
     * changing which paster it shows.
     */
    private PasterUseDialog useDialog;


    public SearchPasterResultAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public void addData(List<BeanSearchAll.BeanPaster> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 1589, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 1589, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // notifyDataSetChanged after the append rebinds every visible row, not only the new ones.
        this.pasters.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1590, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1590, new Class[0], Void.TYPE);
            return;
        }
        this.pasters.clear();
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1591, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1591, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        RecyclerView.ViewHolder holder = new VHPaster(inflater.inflate(R.layout.square_search_result_paster, parent, false));
        // Set once per holder instead of per bind, so it cannot capture a position. It recovers
        // the position from the view tag at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1595, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1595, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Object tag = v.getTag();
                // The tag stays null until bindPaster has run on this view, so a click before the
                // first bind is ignored.
                if (tag == null) {
                    return;
                }
                // Unboxes the Integer that bindPaster stored with setTag(pos).
                int pos = (int) tag;
                if (pos < 0) {
                    return;
                }
                BeanSearchAll.BeanPaster beanPaster = pasters.get(pos);
                // Creating the dialog lazily keeps the adapter from building one when no paster is
                // ever clicked.
                if (useDialog == null) {
                    useDialog = new PasterUseDialog(context, R.style.paster_my_dialog);
                }
                useDialog.setPaster(beanPaster).show();
                // The event is logged only for a non-null item. The one-slot ContentValues carries
                // just paster_id.
                if (beanPaster != null) {
                    ContentValues values = new ContentValues(1);
                    values.put("paster_id", beanPaster.id);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_serachpage_pasterpage_click, values);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1592, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1592, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        BeanSearchAll.BeanPaster beanPaster = pasters.get(position);
        bindPaster((VHPaster) holder, beanPaster, position);
    }

    private static class VHPaster extends RecyclerView.ViewHolder {
        ImageView image;

        public VHPaster(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_item_result_paster);

            // Applied once when the row is inflated, not on every bind.
            InViewUtil.setRoundBtnBg(itemView.getContext(), image, R.color.color_E5E5E5_100);
        }
    }

    private void bindPaster(VHPaster holder, BeanSearchAll.BeanPaster beanPaster, int pos) {
        if (PatchProxy.isSupport(new Object[]{holder, beanPaster, new Integer(pos)}, this, changeQuickRedirect, false, 1593, new Class[]{VHPaster.class, BeanSearchAll.BeanPaster.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, beanPaster, new Integer(pos)}, this, changeQuickRedirect, false, 1593, new Class[]{VHPaster.class, BeanSearchAll.BeanPaster.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Loads thumb_url as a bitmap into the row's image, with the request tied to the adapter's
        // context.
        GlideApp.with(context).asBitmap().load(beanPaster.thumb_url).into(holder.image);

        // Refreshed on every bind, so a recycled view always points the shared click listener at
        // its current position.
        holder.itemView.setTag(pos);
    }

    @Override
    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1594, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1594, new Class[0], Integer.TYPE)).intValue() : pasters.size();
    }

}
