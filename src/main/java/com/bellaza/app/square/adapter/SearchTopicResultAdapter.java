/*
 * Shows topic search results as rows with a name, a photo count and a rounded cover image. addData
 * appends items, clearData empties the list, and both redraw all rows. bindTopic fills each row,
 * hides the divider on the first row, and attaches a click that logs an event and opens the topic
 * by its id through LauncherFacade.TAG. The corner radii are computed once in the constructor and
 * reused on every bind. The list methods, the RecyclerView callbacks, bindTopic and the click each
 * ask PatchProxy with changeQuickRedirect first and return through accessDispatch when it reports
 * support.
 */
package com.bellaza.app.square.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanSearchResult;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.view.ArbitraryRoundCornerImageView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicResultAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final LayoutInflater inflater;
    private List<BeanSearchResult.BeanResultTopic> topics = new ArrayList<>();

    private Context context;
    /**
     * Built once per adapter so each bind reuses the same array instead of allocating a new one.
     */
    private float[] cornerRadii;

    public SearchTopicResultAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Converts 2 dp to pixels for the current display through DisplayUtil.dip2px. All four
        // array slots get the same value.
        float dp = DisplayUtil.dip2px(context, 2.0F);
        cornerRadii = new float[]{dp, dp, dp, dp};
    }


    public void addData(List<BeanSearchResult.BeanResultTopic> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 1596, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 1596, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Elements are copied into the adapter's own list, and the full notify redraws every
        // visible row.
        this.topics.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1597, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1597, new Class[0], Void.TYPE);
            return;
        }
        this.topics.clear();
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No click listener is set here, because bindTopic sets a new one on every bind.
        return PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1598, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1598, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) : new VHTopic(inflater.inflate(R.layout.square_search_result_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1599, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1599, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        BeanSearchResult.BeanResultTopic beanTopic = topics.get(position);
        bindTopic((VHTopic) holder, beanTopic, position);
    }

    private void bindTopic(VHTopic holder, final BeanSearchResult.BeanResultTopic topic, int pos) {
        if (PatchProxy.isSupport(new Object[]{holder, topic, new Integer(pos)}, this, changeQuickRedirect, false, 1600, new Class[]{VHTopic.class, BeanSearchResult.BeanResultTopic.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, topic, new Integer(pos)}, this, changeQuickRedirect, false, 1600, new Class[]{VHTopic.class, BeanSearchResult.BeanResultTopic.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The divider shows on every row but the first. With 3 topics, position 0 is GONE and
        // positions 1 and 2 are VISIBLE.
        holder.divider.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);

        holder.nameView.setText(topic.name);
        holder.photoCountView.setText(topic.photo_count);
        // Radii are applied before the image load starts, on every bind, so a recycled view gets
        // them too.
        holder.coverImage.setCornerRadius(cornerRadii);
        // centerCrop scales the cover to fill the view and trims the overflow.
        GlideApp.with(context).load(topic.cover).centerCrop().into(holder.coverImage);

        // Replaced on every bind. It captures the final topic from this bind, so a recycled row
        // opens its current topic.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1602, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1602, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The event is logged before the tag screen is launched, with no extra values.
                StatisticsUtil.ALL.onEvent(R.string.um_client_searchtopictpage_topicclick_30);
                LauncherFacade.TAG.launchTag(context, topic.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1601, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1601, new Class[0], Integer.TYPE)).intValue() : topics.size();
    }

    /**
     * Caches the four row views once per inflated row. The name goes into the view whose id is
     * username.
     */
    class VHTopic extends RecyclerView.ViewHolder {

        View divider;
        TextView nameView;
        TextView photoCountView;
        ArbitraryRoundCornerImageView coverImage;

        public VHTopic(View itemView) {
            super(itemView);

            divider = itemView.findViewById(R.id.divider);
            nameView = (TextView) itemView.findViewById(R.id.username);
            photoCountView = (TextView) itemView.findViewById(R.id.pic_count);
            coverImage = (ArbitraryRoundCornerImageView) itemView.findViewById(R.id.pic);
        }
    }
}
