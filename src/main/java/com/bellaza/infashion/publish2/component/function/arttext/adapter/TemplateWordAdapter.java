/*
 * Shows each art-text bean as a centre-cropped thumbnail in a fixed-width frame, with a red
 * foreground on the selected one; the class is marked deprecated. Tap handling matches
 * CommonWordAdapter's without a new marker: it sends statistics with type "0" and relies on the
 * base focusId for selection.
 */
package com.bellaza.infashion.publish2.component.function.arttext.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.busevent.publish.SwapWordArtEvent;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.publish2.util.PublishStatisticsUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class TemplateWordAdapter extends BaseAbstractAdapter<TemplateWordAdapter.NormalViewHolder> {
    /**
     * Hides the base class field for this class's PatchProxy checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TemplateWordAdapter(Context mContext, LinearLayoutManager linearLayoutManager, RecyclerView rv) {
        super(mContext, linearLayoutManager, rv);
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 18656, new Class[]{ViewGroup.class, Integer.TYPE}, NormalViewHolder.class)) {
            return (NormalViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 18656, new Class[]{ViewGroup.class, Integer.TYPE}, NormalViewHolder.class);
        }
        View root = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_rv_template_word_normal, parent, false);
        return new NormalViewHolder(root);
    }

    @Override
    public void onBindViewHolder(NormalViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18657, new Class[]{NormalViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18657, new Class[]{NormalViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // The frame's width is forced to 84 dp, converted by DisplayUtil, on every bind, replacing
        // whatever width the layout file gives. The cast requires the frame's layout params to be
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.mRfl.getLayoutParams();
        lp.width = DisplayUtil.dip2px(mContext, 84.0F);
        holder.mRfl.setLayoutParams(lp);

        final BeanArtText beanArtText = mList.get(position);

        // The selection border is drawn as a foreground. It is reset to null otherwise, so a
        // recycled view does not keep another item's border.
        if (beanArtText.isSelect) {
            holder.mRfl.setForeground(mContext.getResources().getDrawable(R.drawable.shape_foreground_red));
        } else {
            holder.mRfl.setForeground(null);
        }

        // Always loads thumbUrl, cropped to fill, with a default photo shown while loading.
        GlideApp.with(mContext).load(beanArtText.thumbUrl).centerCrop().placeholder(R.drawable.bussiness_default_photo).into(holder.mIvTemplate);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18658, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18658, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Taps on the selected item do nothing; otherwise the selection is swapped when
                // one exists, or the bean is parsed when none does.
                if (!beanArtText.isSelect) {
                    // Records the selection with type "0".
                    PublishStatisticsUtil.onArtTextSelected(beanArtText.id, "0", "");
                    if (selected()) {
                        focusId(beanArtText.id);
                        EventBus.getDefault().post(new SwapWordArtEvent(beanArtText));
                    } else {
                        parseWordart(beanArtText);
                    }
                }
            }
        });

    }

    /**
     * Holds the bordered frame and the thumbnail image, looked up once per inflated item.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout mRfl;
        public ImageView mIvTemplate;

        public NormalViewHolder(View itemView) {
            super(itemView);
            mRfl = (FrameLayout) itemView.findViewById(R.id.rfl_word_border);
            mIvTemplate = (ImageView) itemView.findViewById(R.id.iv_template_word);
        }
    }
}
