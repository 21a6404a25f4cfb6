/*
 * Shows home-screen template items in a RecyclerView through a header/footer-aware base adapter,
 * which holds the list in mDatas. Each cell loads a cover with GlideApp, shows the name and an
 * optional corner icon, and shows a selected marker only on the cell whose bind position equals
 * selectIndex. The caller owns selection: it sets selectIndex and must refresh cells itself, since
 * setSelectIndex notifies nothing. The lookup and binding methods first offer each call to
 * PatchProxy through changeQuickRedirect.
 */
package com.bellaza.app.mv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.mv.R;
import com.bellaza.app.mv.bean.BeanHomeTemplate;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.widget.ArcProgress;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeTemplateAdapter extends DefaultRecyclerAdapterWithHeaderFooter {
    /**
     * Shared by all instances and passed to each PatchProxy.isSupport check; when PatchProxy
     * reports support, the call is dispatched through it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeTemplateAdapter(Context context) {
        super(context);
        // Stable ids let RecyclerView match cells across notify calls; here they come from
        // getItemId below.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item keeps its id only while it keeps its place;
        // inserting or removing items hands old ids to different items.
        return position;
    }

    /**
     * Bind position of the cell that shows the selected marker; 0 by default, so the first cell
     * starts selected.
     */
    private int selectIndex = 0;

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * True when any item in mDatas has this id, found by a linear scan; selectIndex is not
     * consulted. An empty list gives false, and templateId must be non-null because equals is
     * called on it.
     */
    public boolean isSelectId(String templateId) {
        if (PatchProxy.isSupport(new Object[]{templateId}, this, changeQuickRedirect, false, 761, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{templateId}, this, changeQuickRedirect, false, 761, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        for (int i = 0; i < mDatas.size(); i ++) {
            BeanHomeTemplate.HomeTemplateItem templateItem = (BeanHomeTemplate.HomeTemplateItem) mDatas.get(i);
            if (templateId.equals(templateItem.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same linear scan as isSelectId, but returns the first item whose id matches, or null when
     * none does; with duplicate ids the earliest one wins.
     */
    public BeanHomeTemplate.HomeTemplateItem getItemById(String templateId) {
        if (PatchProxy.isSupport(new Object[]{templateId}, this, changeQuickRedirect, false, 762, new Class[]{String.class}, BeanHomeTemplate.HomeTemplateItem.class)) {
            return (BeanHomeTemplate.HomeTemplateItem) PatchProxy.accessDispatch(new Object[]{templateId}, this, changeQuickRedirect, false, 762, new Class[]{String.class}, BeanHomeTemplate.HomeTemplateItem.class);
        }
        for (int i = 0; i < mDatas.size(); i ++) {
            BeanHomeTemplate.HomeTemplateItem templateItem = (BeanHomeTemplate.HomeTemplateItem) mDatas.get(i);
            if (templateId.equals(templateItem.id)) {
                return templateItem;
            }
        }
        return null ;
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 763, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 763, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Unless dispatched, the base adapter's view type is used unchanged.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 764, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 764, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Every basic cell uses the same layout whatever viewType is; attachToRoot is false
        // because RecyclerView attaches the view itself.
        return new TemplateVH(mInflater.inflate(R.layout.template_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 765, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 765, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Holders come from onCreateBasicItemViewHolder, so this cast holds for basic items.
        TemplateVH vh = (TemplateVH) holder;
        BeanHomeTemplate.HomeTemplateItem item = (BeanHomeTemplate.HomeTemplateItem) getItem(position);
        GlideApp.with(mContext).load(item.cover_url).into(vh.background);
        vh.title.setText(item.name);

        String typeIconUrl = item.corner_url;
        // A null or empty corner_url hides the icon with INVISIBLE, which keeps its space;
        // visibility is set on both paths because a recycled holder may still show another cell's
        // icon.
        if (!TextUtils.isEmpty(typeIconUrl)) {
            vh.typeIcon.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).load(typeIconUrl).into(vh.typeIcon);
        } else {
            vh.typeIcon.setVisibility(View.INVISIBLE);
        }

        // Only the cell whose position equals selectIndex shows the marker, e.g. selectIndex 2
        // marks the cell bound at position 2; GONE hides it without keeping space.
        vh.selected.setVisibility(selectIndex == position ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind and captures this bind's position, which is what
        // onItemClick receives; mOnItemClickListener is read at click time.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 766, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 766, new Class[]{View.class}, Void.TYPE);
                } else {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Holds the views of template_item; the download views are looked up, but this adapter never
     * binds them.
     */
    public class TemplateVH extends RecyclerView.ViewHolder {
        public ImageView background;
        public ImageView typeIcon;
        public TextView title;
        public View downloadContainer;
        public ImageView download;
        public View selected;
        public ArcProgress progress;

        public TemplateVH(View itemView) {
            super(itemView);
            background = (ImageView) itemView.findViewById(R.id.background);
            typeIcon = (ImageView) itemView.findViewById(R.id.type_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            downloadContainer = itemView.findViewById(R.id.download_container);
            download = (ImageView) itemView.findViewById(R.id.iv_download);
            selected = itemView.findViewById(R.id.selected);
            progress = (ArcProgress) itemView.findViewById(R.id.progress);
            // Hidden once at creation; since binding never touches it, the container stays hidden
            // on every reuse of the holder.
            downloadContainer.setVisibility(View.GONE);
        }
    }

}
