/*
 * Shows each art-text bean as a thumbnail with an optional new marker and turns taps into
 * selection. Binding loads the selected or normal thumbnail according to the bean's isSelect flag,
 * and hides the marker once WordArtUtils has recorded the id as clicked. A tap on an unselected
 * item records the click and a statistics event. Then, if some item is already selected, it moves
 * the selection and posts SwapWordArtEvent; if none is, it asks the base class to parse the bean.
 * The focusId override repeats the base selection pass and also marks new items as clicked when
 * they get selected.
 */
package com.bellaza.infashion.publish2.component.function.arttext.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.busevent.publish.SwapWordArtEvent;
import com.bellaza.infashion.publish2.component.function.arttext.WordArtUtils;
import com.bellaza.infashion.publish2.util.PublishStatisticsUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class CommonWordAdapter extends BaseAbstractAdapter<CommonWordAdapter.CommonViewHolder> {
    /**
     * Hides the base class field, so PatchProxy checks in this class use this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommonWordAdapter(Context context, LinearLayoutManager linearLayoutManager, RecyclerView rv) {
        super(context, linearLayoutManager, rv);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 18652, new Class[]{ViewGroup.class, int.class}, CommonViewHolder.class)) {
            return (CommonViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 18652, new Class[]{ViewGroup.class, int.class}, CommonViewHolder.class);
        }
        // The view is inflated without attaching, because RecyclerView attaches item views itself.
        View root = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_rv_common_word, parent, false);
        return new CommonViewHolder(root);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 18653, new Class[]{CommonViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 18653, new Class[]{CommonViewHolder.class, int.class}, void.class);
            return;
        }
        //预览效果
        final BeanArtText beanArtText = mList.get(position);

        // The marker shows only for beans flagged new whose id has not yet been recorded as
        // clicked.
        if (beanArtText.is_new) {
            boolean isClicked = WordArtUtils.isWordArtNewHadClicked(mContext, beanArtText.id);
            holder.mIvNew.setVisibility(isClicked ? View.GONE : View.VISIBLE);
        } else {
            holder.mIvNew.setVisibility(View.GONE);
        }

        // A selected bean loads selectedThumbUrl in place of thumbUrl, so the highlight depends on
        // the rebind that follows a selection change.
        GlideApp.with(mContext).load(beanArtText.isSelect ? beanArtText.selectedThumbUrl : beanArtText.thumbUrl).into(holder.mIvWord);

        // The listener is replaced on every bind and captures the bean bound at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18655, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18655, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Taps on the already selected item are ignored.
                if (!beanArtText.isSelect) {
                    WordArtUtils.setWordArtNewHadClicked(mContext, beanArtText.id);
                    // Records the selection with type "1"; TemplateWordAdapter sends "0".
                    PublishStatisticsUtil.onArtTextSelected(beanArtText.id, "1", "");
                    if (selected()) {
                        // The list is refocused before the swap event is posted, so the highlight
                        // and scroll are already under way when subscribers run.
                        focusId(beanArtText.id);
                        EventBus.getDefault().post(new SwapWordArtEvent(beanArtText));
                    } else {
                        // With nothing selected the bean goes through parsing, and isSelect is not
                        // changed here.
                        parseWordart(beanArtText);
                    }
                }
            }
        });
    }

    /**
     * Same pass as the base focusId, but a selected new bean is also recorded as clicked, so its
     * marker is gone after the refresh at the end.
     */
    @Override
    public void focusId(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 18654, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 18654, new Class[]{String.class}, void.class);
            return;
        }
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                BeanArtText bean = mList.get(i);
                if (TextUtils.equals(id, bean.id)) {

                    bean.isSelect = true;
                    if (bean.is_new) {
                        WordArtUtils.setWordArtNewHadClicked(mContext, bean.id);
                    }

                    try {
                        smoothScrollToCenter(i);
                    } catch (Exception e) {

                    }
                } else {
                    bean.isSelect = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the thumbnail image and the new-marker view, looked up once per inflated item.
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIvWord;
        public View mIvNew;

        public CommonViewHolder(View itemView) {
            super(itemView);
            mIvWord = (ImageView) itemView.findViewById(R.id.iv_common_word);
            mIvNew = itemView.findViewById(R.id.word_component_iv_new);
        }
    }
}
