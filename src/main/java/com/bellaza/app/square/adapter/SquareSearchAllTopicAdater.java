/*
 * Shows topic tags on the search-all page as rows with a cover image, a name and a photo count;
 * tapping a row logs a statistics event and launches that tag's page. Header and footer are
 * switched off, and onBindViewHolder is overridden to bind straight from the tags list by adapter
 * position. The real work happens in bindTag, which sets the texts, rounds and loads the cover,
 * and attaches the click handler. The list is filled through resetDatas or addDatas.
 */
package com.bellaza.app.square.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanSearchAll;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.view.ArbitraryRoundCornerImageView;
import com.bellaza.infashion.module.square.abstracts.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SquareSearchAllTopicAdater extends BaseRecyclerAdapterWithHeaderFooter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<BeanSearchAll.BeanTag> tags = new ArrayList<>();
    /**
     * Shared by all rows: one radius of 2 dp converted to pixels, stored in all four entries, and
     * passed to each cover image on bind.
     */
    private float[] cornerRadii;

    public SquareSearchAllTopicAdater(Context context) {
        super(context);

        // 设置 默认不显示foot和header
        setIsUserHeader(false);
        setIsUserFooter(false);

        // The conversion uses mContext, which the base constructor set up before this line runs.
        float radius = DisplayUtil.dip2px(mContext, 2f);
        cornerRadii = new float[]{radius, radius, radius, radius};
    }

    public void addDatas(List<BeanSearchAll.BeanTag> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1622, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1622, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Appends and redraws the whole list.
        tags.addAll(data);
        notifyDataSetChanged();
    }

    public void resetDatas(List<BeanSearchAll.BeanTag> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1623, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1623, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Clear, then addDatas, so a reset sends a single refresh.
        tags.clear();
        addDatas(data);
    }

    public List<BeanSearchAll.BeanTag> getDatas() {
        return tags;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Header and footer are disabled in the constructor, so these four hooks stay empty or
        // return null.
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1624, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1624, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        View view = mLayoutInflater.inflate(R.layout.square_search_all_topic_cell, parent, false);
        // FontUtil is applied once to the new view, so a recycled holder keeps that styling
        // without reapplying it.
        FontUtil.apply(view);
        return new VHTopic(view);
    }

    /**
     * Left empty because onBindViewHolder below replaces the base class binding path entirely.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Binding bypasses the base adapter, so any header offset it would add is skipped;
     * tags.get(position) is correct only while the header stays off.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1625, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1625, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        BeanSearchAll.BeanTag tag = tags.get(position);
        bindTag((VHTopic)holder, tag);
    }


    /**
     * Rebinds every field on each call because the holder may still show another tag's data.
     */
    private void bindTag(VHTopic topic, final BeanSearchAll.BeanTag tag) {
        if (PatchProxy.isSupport(new Object[]{topic, tag}, this, changeQuickRedirect, false, 1626, new Class[]{VHTopic.class, BeanSearchAll.BeanTag.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{topic, tag}, this, changeQuickRedirect, false, 1626, new Class[]{VHTopic.class, BeanSearchAll.BeanTag.class}, Void.TYPE);
            return;
        }

        topic.nameView.setText(tag.name);
        topic.countView.setText(tag.photo_count);
        // The radii are set before Glide loads the image, so the cover is drawn with rounded
        // corners.
        topic.coverImage.setCornerRadius(cornerRadii);
        // The cover is loaded with centerCrop, so it fills the view and is cropped, while the
        // paster thumbnails are fitted whole.
        GlideApp.with(mContext).load(tag.cover).centerCrop().into(topic.coverImage);
        // The tag is captured as final, so each tap launches the tag that was bound last, not one
        // looked up by position later.
        topic.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1628, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1628, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // 话题点击统计
                StatisticsUtil.ALL.onEvent(R.string.um_client_searchallpage_topicclick_30);
                // Opens the tag page by id, after the click event has been logged.
                LauncherFacade.TAG.launchTag(mContext, tag.id);
            }
        });
    }

    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1627, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1627, new Class[0], Integer.TYPE);
        }

        // Read only through the base class's count; with header and footer off, it equals the
        // number of rows.
        return tags.size();
    }

    /**
     * Inner, not static, class; it only looks up the three views once per created holder.
     */
    class VHTopic extends RecyclerView.ViewHolder {
        ArbitraryRoundCornerImageView coverImage;
        TextView nameView;
        TextView countView;
        public VHTopic(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.topic_name);
            countView = (TextView) itemView.findViewById(R.id.pic_count);
            coverImage = (ArbitraryRoundCornerImageView) itemView.findViewById(R.id.pic);
        }
    }

    public interface OnSomethingClickListener {
        void onItemClick(int index);
    }
}
