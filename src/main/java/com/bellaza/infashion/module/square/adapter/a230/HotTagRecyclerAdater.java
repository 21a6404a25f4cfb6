/*
 * Shows a RecyclerView list of hot tags with the header and footer turned off. Each row shows a
 * tag's picture and name, reports its position to the registered click listener, and posts an
 * exposure statistics event each time it is bound. Rows come from mDatas: addDatas appends,
 * resetDatas replaces, and both end in notifyDataSetChanged so every visible row is rebound.
 * onCreateBasicItemViewHolder inflates a row, onBindBasicItemView fills it from mDatas, and
 * getBasicItemCount reports mDatas.size() as the item count.
 */
package com.bellaza.infashion.module.square.adapter.a230;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.square.abstracts.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.module.square.bean.b210.BeanDataHotTag;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class HotTagRecyclerAdater extends BaseRecyclerAdapterWithHeaderFooter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = HotTagRecyclerAdater.class.getSimpleName();

    /**
     * Backing list for all item rows. getDatas hands out this same list, so edits made through it
     * are not followed by notifyDataSetChanged.
     */
    private List<BeanDataHotTag> mDatas = new ArrayList<>();
    private CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance().roundCornerRadius(8.0F);
    /**
     * May stay null; clicks are then ignored rather than failing.
     */
    private OnSomethingClickListener mOnSomethingClickListener;

    public HotTagRecyclerAdater(Context context) {
        super(context);
        // Both are switched off here, to match the header and footer callbacks below, which create
        // no view.
        setIsUserHeader(false);
        setIsUserFooter(false);
    }

    public void setOnSomethingClickListener(OnSomethingClickListener onSomethingClickListener) {
        this.mOnSomethingClickListener = onSomethingClickListener;
    }

    public void addDatas(List<BeanDataHotTag> objects) {
        // If a Robust patch covers this method, it replaces the body below.
        if (PatchProxy.isSupport(new Object[]{objects}, this, changeQuickRedirect, false, 16428, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{objects}, this, changeQuickRedirect, false, 16428, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Appends in the given order and keeps duplicates. A null list makes ArrayList.addAll
        // throw NullPointerException.
        mDatas.addAll(objects);
        notifyDataSetChanged();
    }

    public void resetDatas(List<BeanDataHotTag> objects) {
        if (PatchProxy.isSupport(new Object[]{objects}, this, changeQuickRedirect, false, 16429, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{objects}, this, changeQuickRedirect, false, 16429, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Clearing first and then delegating gives a single notifyDataSetChanged. For example, 5
        // old tags reset with 3 new ones leaves exactly 3.
        mDatas.clear();
        addDatas(objects);
    }

    public BeanDataHotTag getData(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 16430, new Class[]{Integer.TYPE}, BeanDataHotTag.class)) {
            return (BeanDataHotTag) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 16430, new Class[]{Integer.TYPE}, BeanDataHotTag.class);
        }
        // Out-of-range indexes return null instead of throwing. With 3 items, index 3 or -1 both
        // give null.
        return index >= 0 && index < mDatas.size() ? mDatas.get(index) : null;
    }

    public List<BeanDataHotTag> getDatas() {
        return mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16431, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16431, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Passing parent with false gives the row correct layout params without attaching it;
        // RecyclerView attaches the row itself.
        View view = mLayoutInflater.inflate(R.layout.square_item_of_recycler_hot_tag, parent, false);
        FontUtil.apply(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16432, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16432, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        LogUtil.d(TAG, "onBindBasicItemView " + position);
        ItemViewHolder h = (ItemViewHolder) holder;
        // Unlike getData, this throws for an index outside mDatas.
        BeanDataHotTag data = mDatas.get(position);
        ImageLoaderHelper.loadImage(h.mIvCover, data.pic);
        h.mTvTitle.setText(data.name);


        // A new listener replaces the old one on every bind. It captures the bind-time position,
        // which is why position is final.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View view) {
                // VdsAgent records the click before the patch check, so the click is reported even
                // when a patch takes over the handler.
                VdsAgent.onClick(this, view);
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16434, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16434, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Only onItemClick is ever sent from this adapter; the header and footer callbacks
                // of the interface are not called here.
                if (mOnSomethingClickListener != null) {
                    mOnSomethingClickListener.onItemClick(position);
                }
            }
        });

        // Fires on every bind, so a row that scrolls out and back in is counted again. The posted
        // values are the logged-in user's id as a string, the tag id, and the bind time in epoch
        // milliseconds.
        StatisticsUtil.Umeng.onEvent(R.string.um_find_recom_expo);
        ContentValues values = new ContentValues();
        values.put("user_id", "" + LoginPrefs.getInstance(mContext).getLoginData().id);
        values.put("tag_id", data.id);
        values.put("created_at", System.currentTimeMillis());
        StatisticsUtil.post(mContext, R.string.um_find_recom_expo, values);
    }

    @Override
    public int getBasicItemCount() {
        // Returns the patched count when a Robust patch exists; otherwise the count is the number
        // of tags in mDatas, with no header or footer added.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16433, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16433, new Class[0], Integer.TYPE)).intValue() : mDatas.size();
    }

    /**
     * Holds the row's cover and title views, found once when the row is inflated.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final CommonAsyncImageView mIvCover;
        public final TextView mTvTitle;

        public ItemViewHolder(View view) {
            super(view);
            mIvCover = (CommonAsyncImageView) view.findViewById(R.id.iv_cover);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);

        }
    }

    /**
     * Callback for row clicks. Implementers must supply all three methods even though this adapter
     * calls only onItemClick.
     */
    public interface OnSomethingClickListener {
        public void onHeaderViewClick();

        public void onFooterViewClick();

        public void onItemClick(int position);
    }
}
