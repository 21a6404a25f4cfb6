/*
 * Feeds BeanTagIcon items to a list through BaseAbsAdapter and marks at most one of them as
 * chosen. setSelection stores the chosen position in mClick and asks for a redraw. convert then
 * binds each row's icon and enables the ImageView only on the row whose position equals mClick,
 * leaving the rest disabled so enabled and disabled drawable states can show the choice.
 * getViewHolder builds the ViewHolder that convert casts back.
 */
package com.bellaza.infashion.publish.component.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.publish.component.tag.bean.BeanTagIcon;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TagIconAdapter extends BaseAbsAdapter<BeanTagIcon> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Position of the chosen icon; -1 matches no row, so every icon starts disabled.
     */
    private int mClick = -1;

    public TagIconAdapter(Context pContext) {
        super(pContext);
    }

    /**
     * Any position is stored as given; one with no row, such as -1, leaves every icon disabled.
     * notifyDataSetChanged rebinds rows so both the old and the new choice redraw.
     */
    public void setSelection(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17648, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17648, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mClick = position;
        notifyDataSetChanged();
    }


    @Override
    public void convert(BaseAbsViewHolder pHolder, BeanTagIcon pBeanTagIcon, int pI) {
        if (PatchProxy.isSupport(new Object[]{pHolder, pBeanTagIcon, new Integer(pI)}, this, changeQuickRedirect, false, 17649,
                new Class[]{BaseAbsViewHolder.class, BeanTagIcon.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pHolder, pBeanTagIcon, new Integer(pI)}, this, changeQuickRedirect, false, 17649,
                    new Class[]{BaseAbsViewHolder.class, BeanTagIcon.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast relies on holders coming from getViewHolder below, which only creates this
        // ViewHolder.
        ViewHolder holder = (ViewHolder) pHolder;
        holder.mIvIcon.setImageResource(pBeanTagIcon.icon);
        // Both branches set the state so that a reused view enabled for an earlier position gets
        // turned off. Example: with mClick 2, row 2 is enabled and rows 0, 1 and 3 are disabled.
        if (mClick == pI) {
            holder.mIvIcon.setEnabled(true);
        } else {
            holder.mIvIcon.setEnabled(false);
        }
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int pI, View pView, ViewGroup pViewGroup) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pI), pView, pViewGroup}, this, changeQuickRedirect, false, 17650,
                new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
            return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(pI), pView, pViewGroup}, this,
                    changeQuickRedirect, false, 17650,
                    new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
        }
        // pI is handed to the holder as its position; the layout must contain R.id.iv_tag_icon for
        // the holder's lookup.
        return new ViewHolder(mContext, pViewGroup, R.layout.publish_tag_item_icon, pI);
    }

    private static class ViewHolder extends BaseAbsViewHolder {

        public ImageView mIvIcon;

        public ViewHolder(Context pContext, ViewGroup pViewGroup, int pLayoutId, int pPosition) {
            super(pContext, pViewGroup, pLayoutId, pPosition);
            // mConvertView is the row view held by the base holder; caching mIvIcon here spares
            // convert a lookup on every bind.
            mIvIcon = (ImageView) mConvertView.findViewById(R.id.iv_tag_icon);
        }
    }
}
