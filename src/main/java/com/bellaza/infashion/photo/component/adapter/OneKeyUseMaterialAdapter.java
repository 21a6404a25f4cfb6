/*
 * Shows a list of material covers as images in a RecyclerView, using the shared header/footer
 * adapter base with header and footer switched off. Callers feed data through addItem, which
 * appends to or replaces the list and then redraws everything. Binding then loads each cover into
 * its row with Glide. Every row uses one view type and one layout.
 */
package com.bellaza.infashion.photo.component.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.photo.component.bean.BeanOneKeyUseMaterial;
import com.bellaza.lib.in.widget.layout.RoundFrameLayout;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class OneKeyUseMaterialAdapter extends RecyclerViewAdapterWithHeaderFooter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backing list owned by the adapter: addItem adds the caller's elements into it, and bind
     * positions index it directly.
     */
    private List<BeanOneKeyUseMaterial> mItems = new ArrayList<>();

    public OneKeyUseMaterialAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Appends items, or replaces the contents when ifClear is true, then redraws the whole list. A
     * null list is ignored, so it neither clears nor notifies. Example: with 3 items held, adding
     * a list of 2 with false gives 5, and with true gives 2.
     */
    public void addItem(List<BeanOneKeyUseMaterial> items, boolean ifClear) {
        if (PatchProxy.isSupport(new Object[]{items, new Byte(ifClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16722, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, new Byte(ifClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16722, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (items != null) {
            if (ifClear) {
                mItems.clear();
            }
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16723, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16723, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Inflates against parent with attachToRoot false, so layout params come from the parent
        // while the RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.photo_core_one_key_use_material_item, parent, false);
        return new BaseItemHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16724, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16724, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        BaseItemHolder baseItemHolder = (BaseItemHolder) holder;
        // Position indexes mItems directly; no header offset is subtracted here.
        BeanOneKeyUseMaterial beanOneKeyUseMaterial = mItems.get(position);
        try {
            // An empty cover skips loading and clears any image a recycled view showed before.
            if (!TextUtils.isEmpty(beanOneKeyUseMaterial.cover)) {
                GlideApp.with(mActivity).load(beanOneKeyUseMaterial.cover).into(baseItemHolder.ivIcon);
            } else {
                GlideApp.with(mActivity).clear(baseItemHolder.ivIcon);
                baseItemHolder.ivIcon.setImageDrawable(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16725, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16725, new Class[0], Integer.TYPE)).intValue();
        } else {
            return mItems.size();
        }
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }


    /**
     * ViewHolder
     */
    public static class BaseItemHolder extends RecyclerView.ViewHolder {
        RoundFrameLayout rflContainer;
        ImageView ivIcon;//图标

        /**
         * Views are looked up once per holder, so binding does not search the view tree again.
         */
        public BaseItemHolder(View itemView) {
            super(itemView);
            rflContainer = (RoundFrameLayout) itemView.findViewById(R.id.rfl_one_key_use_photo_container);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_one_key_use_photo);
        }
    }

}
