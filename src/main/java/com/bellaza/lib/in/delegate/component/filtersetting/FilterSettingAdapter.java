/*
 * Binds each filter bean to a row with a rounded icon, its display name and a circular select
 * button. The button's listener writes the new state straight into the bean at that position, so
 * the adapter's list holds the user's current choices for the activity to save. A tap anywhere on
 * the row is forwarded to the button, making the whole row act as the toggle.
 */
package com.bellaza.lib.in.delegate.component.filtersetting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.in.widget.button.MultiChoiceButton;
import com.bellaza.lib.in.widget.button.MultiChoiceCircleButton;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FilterSettingAdapter extends DefaultRecyclerAdapterWithHeaderFooter<BeanFilterSetting.DataBean.FilterListBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FilterSettingAdapter(Context c) {
        super(c);
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23791, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23791, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself;
        // parent is still passed so the row's layout params are resolved against it.
        View view = mInflater.inflate(R.layout.item_filter_setting, parent, false);
        return new BaseItemHolder(view);
    }


    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23792, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23792, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
            return;
        }

        final BaseItemHolder itemHolder = (BaseItemHolder) holder;

        // Held as final so the listeners created below act on this position's bean; the next bind
        // of this holder replaces them.
        final BeanFilterSetting.DataBean.FilterListBean item = getItem(position);

        // Center-crops first and then applies GlideRoundTransform with 3, so the rounding works on
        // the already cropped bitmap.
        GlideApp.with(mContext)
                .load(item.display_icon_url)
                .transforms(new CenterCrop(), new GlideRoundTransform(mContext, 3))
                .into(itemHolder.iconView)
        ;

        itemHolder.nameView.setText(item.display_name);

        itemHolder.selectButton.setSelectListener(null);//唯一原因：recycler复用，所以要清理一下
        // The saved state is applied after the old listener is cleared and before the new one is
        // attached, so restoring a recycled row reaches no bean through a listener.
        itemHolder.selectButton.setSelected(item.is_checked);
        itemHolder.selectButton.setSelectListener(new MultiChoiceButton.OnSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSelected(View view, boolean isSelected) {
                // saveSettings in the activity reads is_checked from the beans returned by
                // getDatas, so this is the value that gets posted.
                item.is_checked = isSelected;
            }
        });

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 23793, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 23793, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // callOnClick runs the button's own click listener, so tapping the row toggles it
                // just as tapping the button would.
                itemHolder.selectButton.callOnClick();
            }
        });

    }


    /**
     * Looks up the three child views once per inflated row, so binding does not search the view
     * tree again.
     */
    public static class BaseItemHolder extends RecyclerView.ViewHolder{

        MultiChoiceCircleButton selectButton;
        TextView nameView;
        ImageView iconView;

        public BaseItemHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_filter_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_filter_icon);
            selectButton = (MultiChoiceCircleButton) itemView.findViewById(R.id.cb_select);

        }

    }

}
