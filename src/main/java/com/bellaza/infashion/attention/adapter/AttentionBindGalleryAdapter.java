/*
 * RecyclerView adapter for accounts from BeanAttentionMayBeBind. Each row shows an avatar that
 * launches LauncherFacade.DIARY for the user's id, a shortened nickname, an alias with its source,
 * and a checkbox. The checkbox mirrors the inverse of each bean's isCanceledLocal flag: binding
 * reads the flag, and a user toggle writes it back, notifies an optional
 * OnItemCheckedChangedListener and sends a Umeng event. The list is held by reference and replaced
 * through setData. There is no header and only one row type; a footer is shown unless
 * setUseFootView(false) turns it off.
 */
package com.bellaza.infashion.attention.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.bean.BeanAttentionMayBeBind;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AttentionBindGalleryAdapter extends RecyclerViewAdapterWithHeaderFooter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Held by reference, not copied: the constructor and setData store the caller's list, so the
     * caller and the adapter see the same items and the same isCanceledLocal flags.
     */
    private List<BeanAttentionMayBeBind.AttentionBindBeanData> mAttentionData = new ArrayList<>();
    /**
     * Set to true by the constructor; useFooter returns it, so the footer row is shown until
     * setUseFootView(false) is called.
     */
    private boolean mUseFootView;
    /**
     * Optional; when it is null, checkbox toggles still update isCanceledLocal and still send the
     * statistics event.
     */
    private OnItemCheckedChangedListener mOnItemCheckedListener;

    public AttentionBindGalleryAdapter(Context context, List<BeanAttentionMayBeBind.AttentionBindBeanData> attentionData) {
        // The base constructor takes an Activity, so context must be an Activity or this cast
        // throws ClassCastException.
        super((Activity) context);
        this.mAttentionData = attentionData;
        this.mContext = context;
        mUseFootView = true;
    }

    public void setUseFootView(boolean useFootView) {
        this.mUseFootView = useFootView;
    }

    public void setOnItemCheckedListener(OnItemCheckedChangedListener onItemCheckedListener) {
        this.mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        return mUseFootView;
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
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6955, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6955, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // The footer is a plain inflated layout wrapped in FooterVH; onBindFooterView binds
            // nothing to it.
            View v = LayoutInflater.from(mContext).inflate(R.layout.loading_more_footer_horizontal, parent, false);
            return new FooterVH(v);
        }
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6956, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6956, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // FontUtil.apply runs once for each created row view, not on each bind.
            View v = LayoutInflater.from(mContext).inflate(R.layout.attention_item_maybe_known_bind_has_data_cell, parent, false);
            FontUtil.apply(v);
            return new AttentionViewHolder(v);

        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6957, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6957, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The bean is captured as final so the avatar click listener can pass its id to
            // gotoUserDetail.
            final BeanAttentionMayBeBind.AttentionBindBeanData attentionBean = mAttentionData.get(position);
            AttentionViewHolder avh = (AttentionViewHolder) holder;
            HeadViewUtil.handleVip(avh.headView, attentionBean.in_verified, attentionBean.is_master);
            avh.headView.setHeadIcon(attentionBean.avatar);
            avh.headView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6961, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6961, new Class[]{View.class}, Void.TYPE);
                    } else {
                        gotoUserDetail(attentionBean.id);
                    }
                }
            });
            // A null or empty name clears the text, so a reused holder does not keep the previous
            // row's nickname; other names go through EditTextUtil.StringLimit with 9.
            if (!TextUtils.isEmpty(attentionBean.name)) {
                String name = attentionBean.name;
                name = EditTextUtil.StringLimit(name, 9);
                avh.tvNickName.setText(name);
            } else {
                avh.tvNickName.setText("");
            }
            // The alias line depends on source. With no source the line is cleared even if alias
            // is set; with a source only, it shows the source; with both, alias "Amy" and source
            // "Phone" give "Amy (Phone)". That text then goes through StringLimit with 14.
            if (!TextUtils.isEmpty(attentionBean.source)) {
                String alias = attentionBean.source;
                if (!TextUtils.isEmpty(attentionBean.alias)) {

                    alias = attentionBean.alias
                            + " (" + attentionBean.source + ")";
                }
                alias = EditTextUtil.StringLimit(alias, 14);
                avh.tvAlias.setText(alias);
            } else {
                avh.tvAlias.setText("");
            }

            // The listener is cleared before setChecked so that binding a reused holder fires no
            // listener at all. The new listener is set only after the state is bound, so it runs
            // only on user changes.
            avh.cbChoose.setOnCheckedChangeListener(null);
            // The box is checked exactly when the item is not cancelled locally, so
            // isCanceledLocal false shows a checked box.
            avh.cbChoose.setChecked(!mAttentionData.get(position).isCanceledLocal);
            avh.cbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6962, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6962, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    } else {
                        // Writes the inverse of isChecked into the item at the bind-time position
                        // in the current list, before the listener and the statistics event run.
                        mAttentionData.get(position).isCanceledLocal = !isChecked;
                        if (mOnItemCheckedListener != null) {
                            // The listener receives the new checked state and the position
                            // captured at bind time.
                            mOnItemCheckedListener.onItemCheckedChanged(isChecked, position);
                        }
                        // Sends one Umeng event per user toggle: the mark event when checked, the
                        // cancel-mark event when unchecked.
                        if (isChecked) {
                            StatisticsUtil.Umeng.onEvent(R.string.um_watch_recf_mark20);
                        } else {
                            StatisticsUtil.Umeng.onEvent(R.string.um_watch_recf_cancelmark20);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getBasicItemCount() {
        // Counts data rows only, as the size of the current mAttentionData list.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6958, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6958, new Class[0], Integer.TYPE)).intValue() : mAttentionData.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every data row uses view type 0, matching the single layout inflated in
        // onCreateBasicItemViewHolder.
        return 0;
    }

    /**
     * Hands userId and mContext to LauncherFacade.DIARY.launchDiary.
     */
    private void gotoUserDetail(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 6959, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 6959, new Class[]{String.class}, Void.TYPE);
        } else {
            LauncherFacade.DIARY.launchDiary(mContext, userId);
        }
    }

    /**
     * Replaces the list reference and rebinds all rows; each bean's isCanceledLocal flag in the
     * new list sets its checkbox on rebind.
     */
    public void setData(List<BeanAttentionMayBeBind.AttentionBindBeanData> attentionData) {
        if (PatchProxy.isSupport(new Object[]{attentionData}, this, changeQuickRedirect, false, 6960, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attentionData}, this, changeQuickRedirect, false, 6960, new Class[]{List.class}, Void.TYPE);
        } else {
            this.mAttentionData = attentionData;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Called after each user toggle, once isCanceledLocal has been updated; ifChecked is the new
     * box state.
     */
    public interface OnItemCheckedChangedListener {
        void onItemCheckedChanged(boolean ifChecked, int position);
    }

    /**
     * Looks up the avatar, nickname, source text and checkbox once per holder, so each bind reuses
     * these references.
     */
    static class AttentionViewHolder extends RecyclerView.ViewHolder {
        public HeadView headView;
        public TextView tvNickName;
        public TextView tvAlias;
        public CheckBox cbChoose;

        public AttentionViewHolder(View itemView) {
            super(itemView);
            headView = (HeadView) itemView
                    .findViewById(R.id.attention_item_maybe_know_cell_avatar);
            tvNickName = (TextView) itemView
                    .findViewById(R.id.tv_attention_item_maybe_know_cell_nickname);
            tvAlias = (TextView) itemView
                    .findViewById(R.id.tv_attention_item_maybe_know_cell_from);
            cbChoose = (CheckBox) itemView
                    .findViewById(R.id.cb_attention_item_maybe_know_cell_choose);
        }
    }

    /**
     * Holds only the footer view; nothing is bound to it.
     */
    class FooterVH extends RecyclerView.ViewHolder {
        public FooterVH(View itemView) {
            super(itemView);
        }
    }

}
