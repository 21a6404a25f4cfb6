/*
 * Shows downloadable templates in a paged list through LoadmoreAdapter, which holds the items in
 * mDatas. Each cell shows a cropped, rounded cover, the name, a corner icon chosen by can_use, and
 * a download state taken from TemplateManager: present, downloading with a progress view, or
 * waiting with a download icon. The selected marker appears only on the cell at selectIndex and
 * only when that template counts as downloaded. Binding reads download state fresh each time, so
 * callers refresh a cell with notifyItemChanged(item) after that state changes.
 */
package com.bellaza.app.mv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellaza.app.mv.R;
import com.bellaza.app.mv.bean.BeanTemplate;
import com.bellaza.app.mv.manager.TemplateManager;
import com.bellaza.infashion.lib.base.adapter.LoadmoreAdapter;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.ArcProgress;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TemplateAdapter extends LoadmoreAdapter {
    /**
     * Shared by all instances and passed to each PatchProxy.isSupport check; when PatchProxy
     * reports support, the call is dispatched and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TemplateAdapter(Context context) {
        super(context);
        // Stable ids are turned on, but getItemId is not overridden in this class, so the ids come
        // from LoadmoreAdapter or its parents.
        setHasStableIds(true);
    }

    /**
     * Bind position of the selected cell, 0 by default; setting it notifies nothing, so callers
     * must refresh the affected cells.
     */
    private int selectIndex = 0;

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Checks one slot instead of scanning: true only when position lies inside mDatas and the item
     * there has an id equal to templateId. Out-of-range positions and a null templateId give
     * false, e.g. position 5 in a 3-item list returns false without indexing.
     */
    public boolean isSelectId(int position, String templateId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), templateId}, this, changeQuickRedirect, false, 767, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position), templateId}, this, changeQuickRedirect, false, 767, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        if (position < 0 || position >= mDatas.size()) {
            return false;
        }
        BeanTemplate.TemplateItem itemSelect = (BeanTemplate.TemplateItem) mDatas.get(position);

        if (templateId != null && templateId.equals(itemSelect.id)) {
            return true;
        }
        return false;
    }

    /**
     * Linear scan returning the first item with a matching id, or null; unlike isSelectId,
     * templateId must be non-null because equals is called on it.
     */
    public BeanTemplate.TemplateItem getItemById(String templateId) {
        if (PatchProxy.isSupport(new Object[]{templateId}, this, changeQuickRedirect, false, 768, new Class[]{String.class}, BeanTemplate.TemplateItem.class)) {
            return (BeanTemplate.TemplateItem) PatchProxy.accessDispatch(new Object[]{templateId}, this, changeQuickRedirect, false, 768, new Class[]{String.class}, BeanTemplate.TemplateItem.class);
        }
        for (int i = 0; i < mDatas.size(); i ++) {
            BeanTemplate.TemplateItem templateItem = (BeanTemplate.TemplateItem) mDatas.get(i);
            if (templateId.equals(templateItem.id)) {
                return templateItem;
            }
        }
        return null ;
    }

    /**
     * Refreshes the cell of this item; an item not in the list is ignored.
     */
    public void notifyItemChanged(BeanTemplate.TemplateItem item) {
        // indexOf compares with equals, so an equal but distinct object also matches; the data
        // index is then shifted past the header, e.g. data index 2 with a header refreshes adapter
        // position 3.
        int index = getDatas().indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index + (isUseHeader() ? 1 : 0));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 769, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 769, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 770, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 770, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Every basic view type uses the same single layout.
        return new TemplateVH(mInflater.inflate(R.layout.template_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 771, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 771, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        TemplateVH vh = (TemplateVH) holder;
        BeanTemplate.TemplateItem item = (BeanTemplate.TemplateItem) getItem(position);
        // The cover is center-cropped first and then rounded by GlideRoundTransform with argument
        // 3, the transforms applied in the order given.
        GlideApp.with(mContext).load(item.cover_url).transforms(new CenterCrop(), new GlideRoundTransform(mContext, 3)).into(vh.background);
        vh.title.setText(item.name);

        // can_use picks the corner URL: enable_corner for usable templates, disabled_corner
        // otherwise; a null or empty choice hides the icon with INVISIBLE.
        String typeIconUrl = item.can_use ? item.enable_corner : item.disabled_corner;
        if (!TextUtils.isEmpty(typeIconUrl)) {
            vh.typeIcon.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).load(typeIconUrl).into(vh.typeIcon);
        } else {
            vh.typeIcon.setVisibility(View.INVISIBLE);
        }

        // A template counts as downloaded when TemplateManager finds a folder for its zip_url; the
        // cell at position 0 always counts as downloaded whatever its files, so it never shows
        // download controls.
        boolean isDownloaded = TemplateManager.getInstance().isFolderExists(item.zip_url) || position == 0;
        if (isDownloaded) {
            // INVISIBLE hides the download overlay while keeping its space in the layout.
            vh.downloadContainer.setVisibility(View.INVISIBLE);
        } else {
            // While downloading, the container and progress view are shown and the download icon
            // is hidden.
            if (!item.downloading) {
                // Not downloading yet: the download icon shows and the progress view is hidden.
                vh.downloadContainer.setVisibility(View.VISIBLE);
                vh.download.setVisibility(View.VISIBLE);
                vh.progress.setVisibility(View.INVISIBLE);
            } else {
                vh.downloadContainer.setVisibility(View.VISIBLE);
                vh.download.setVisibility(View.INVISIBLE);
                vh.progress.setVisibility(View.VISIBLE);
            }
        }

        // Selection needs both conditions: with selectIndex 3, cell 3 shows the marker only if its
        // template is downloaded; position 0 always passes the download test, so the default
        // selection shows whenever cell 0 is bound.
        vh.selected.setVisibility(selectIndex == position && isDownloaded ? View.VISIBLE : View.GONE);
        // Each bind replaces the listener and captures this bind's position for onItemClick.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 772, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 772, new Class[]{View.class}, Void.TYPE);
                } else {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Same view lookups as the home adapter's holder, but here the download views are set on every
     * bind.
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
            // The container gets its solid rounded background once per holder, from the
            // rcolor_000000_30 color and a 3.0 value passed through DisplayUtil.dip2px; mContext
            // is the enclosing adapter's, reachable because TemplateVH is a non-static inner
            // class.
            InViewUtil.setSolidRoundBgIgnoreGender(
                mContext,
                downloadContainer,
                R.color.rcolor_000000_30,
                DisplayUtil.dip2px(mContext, 3.0F));
        }
    }

}
