/*
 * Feeds a flat list of server paster atoms into a grid with one cell per atom. Each cell loads its
 * thumbnail with Glide and, optionally, a shared background shape. Data arrives through addDatas,
 * which appends, or resetDatas, which clears and then appends; both refresh the grid. Tapping a
 * thumbnail logs a click event carrying the paster type and id, converts the atom to a local
 * paster and opens a PasterUsingDialog; confirming in that dialog applies the paster through
 * PasterUtils.usePaster. The context can be swapped through resetContext and is used for
 * inflation, image loading, resources and the dialog.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.bean.paster.PasterModuleItem;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PasterMallModuleGridAdapter extends BaseAdapter {
    /**
     * Hot-patch hook: each guarded method below forwards to PatchProxy.accessDispatch and returns
     * early when isSupport reports a redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Created empty, so getCount is 0 before any data arrives. addAll copies the caller's elements
     * in, so later changes to the caller's list do not affect this one.
     */
    private List<PasterModuleItem.BeanAtom> pasterList = new ArrayList<>();
    /**
     * Sent as the type field of the click statistics event.
     */
    private String pasterType;
    /**
     * Fixed when the adapter is built: true strips the cell background frame, false gives it the
     * shared shape drawable.
     */
    private boolean hideItemBackground;

    public PasterMallModuleGridAdapter(Context context, boolean hideItemBg, String type) {
        this.context = context;
        this.hideItemBackground = hideItemBg;
        this.pasterType = type;
    }

    /**
     * Swaps the context without rebinding. Existing click listeners read this field at tap time,
     * so later taps already use the new context.
     */
    public void resetContext(Context context) {
        this.context = context;

    }

    public void addDatas(List<PasterModuleItem.BeanAtom> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1061, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1061, new Class[]{List.class}, Void.TYPE);
            return;
        }
        pasterList.addAll(data);
        notifyDataSetChanged();
    }

    public void resetDatas(List<PasterModuleItem.BeanAtom> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1062, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1062, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Clearing first and then delegating to addDatas means a reset ends with exactly one
        // notifyDataSetChanged, issued by addDatas.
        pasterList.clear();
        addDatas(data);
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1063, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1063, new Class[0], Integer.TYPE)).intValue();
        }
        return pasterList.size();
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1064, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1064, new Class[]{Integer.TYPE}, Object.class);
        }
        return pasterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they do not stay attached to the same atom across resetDatas.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1065, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1065, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder viewHolder = null;
        // Holder recycling: a fresh cell is inflated once and tagged with its holder, and recycled
        // cells reuse the tagged holder instead of looking up their views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_paster_mall_grid_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PasterModuleItem.BeanAtom beanAtom = pasterList.get(position);
        // The placeholder shows while the image loads, and fitCenter scales the thumbnail to fit
        // inside the view without cropping.
        GlideApp.with(context).load(beanAtom.thumb_url).placeholder(R.drawable.paster_non_point).fitCenter().into(viewHolder.thumbImage);
        // The background is set in both branches on every bind, so a recycled cell never keeps a
        // background from the other mode.
        if (hideItemBackground) {
            viewHolder.itemBackground.setBackground(null);
        } else {
            viewHolder.itemBackground.setBackground(context.getResources().getDrawable(R.drawable.shape_paster_bg));
        }
        // beanAtom is final, so the listener captures the atom of this bind; a recycled view gets
        // a new listener on its next bind.
        viewHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", pasterType);
                contentValues.put("id", beanAtom.id);

                StatisticsUtil.ALL.onEvent(R.string.um_client_pastermall_paster_click, contentValues);

                PasterUsingDialog dialog = new PasterUsingDialog(context, R.style.paster_my_dialog);
                // The dialog works on a local paster converted from the server atom, not on the
                // atom itself.
                final Bean_Local_Paster localPaster = PasterUtils.covertFromServerToLocal(beanAtom);
                dialog.setPaster(localPaster);
                dialog.setIsFavoriteStatusFromServer(true);
                dialog.show();
                // The observer is attached after show(); the paster is applied only when the
                // dialog reports its OK action, using the paster it passes back.
                dialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
                    @Override
                    public void onOkClick(Bean_Local_Paster paster) {
                        if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 1067, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 1067, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
                        } else {
                            PasterUtils.usePaster(context, paster);
                        }
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Caches the thumbnail view and its background frame for reuse across binds.
     */
    class ViewHolder {
        ImageView thumbImage;
        FrameLayout itemBackground;

        ViewHolder(View view) {
            thumbImage = (ImageView) view.findViewById(R.id.iv_paster);
            itemBackground = (FrameLayout) view.findViewById(R.id.fl_paster);
        }
    }

}
