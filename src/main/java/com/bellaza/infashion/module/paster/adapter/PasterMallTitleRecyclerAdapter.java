/*
 * Drives a RecyclerView of mall title tabs. Each item shows a name, an underline bar when it is
 * the selected tab, and an optional badge image. Three pieces of state feed onBindViewHolder: the
 * item list, the selected index mCurPosition, and a position-keyed map of badge drawables.
 * Changing the selection or the data calls notifyDataSetChanged, but setting or clearing a badge
 * does not, so a badge change appears only when that item is next bound. If a click listener is
 * present when an item is bound, it later receives the item's view and position.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Mall_Title_Item;
import com.loopj.android.image.SmartImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

// 创建RecyclerView的Adapter
public class PasterMallTitleRecyclerAdapter extends RecyclerView.Adapter<PasterMallTitleRecyclerAdapter.ViewHolder> {
    /**
     * When a redirect is placed here, PatchProxy.isSupport lets each method below dispatch to it
     * instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<Bean_Data_Mall_Title_Item> mDatas = new ArrayList<Bean_Data_Mall_Title_Item>();
    private Context mContext;
    private LayoutInflater mInflater;
    private int mCurPosition = 0;
    /**
     * Badge drawables are keyed by adapter position, not by item. Replacing or appending data
     * leaves these keys in place, so a badge stays on whichever item ends up at that position.
     */
    private SparseArray<Integer> mTitleNoticeDrawableIds = new SparseArray<Integer>();

    private int mColorNormal;
    private int mColorPressed;

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    static class ViewHolder extends RecyclerView.ViewHolder {
        SmartImageView m_img;
        TextView m_title;
        ImageView m_notice;
        View mVBottom;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public PasterMallTitleRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;

        // Both colours are resolved once from colour resources, so binding only passes ints to
        // setTextColor.
        mColorNormal = mContext.getResources().getColor(R.color.rcolor_333333_100);
        mColorPressed = mContext.getResources().getColor(R.color.pastermall_ff4f4f_100);
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        mOnItemClickLitener = listener;
    }

    public void setCurPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15281, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15281, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            mCurPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * No refresh is issued here, so the badge is drawn only after the item is bound again, for
     * example after setCurPosition, which refreshes every item.
     */
    public void setTitleNoticeDrawableId(int position, int drawableId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(drawableId)}, this, changeQuickRedirect, false, 15282, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(drawableId)}, this, changeQuickRedirect, false, 15282, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            mTitleNoticeDrawableIds.put(position, drawableId);
        }
    }

    /**
     * Removing a position that has no badge does nothing. Like setTitleNoticeDrawableId, this does
     * not refresh the list.
     */
    public void clearTitleNotice(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15283, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15283, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            mTitleNoticeDrawableIds.remove(position);
        }
    }

    public void resetDatas(List<Bean_Data_Mall_Title_Item> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15284, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15284, new Class[]{List.class}, Void.TYPE);
        } else {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void addDatas(List<Bean_Data_Mall_Title_Item> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15285, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15285, new Class[]{List.class}, Void.TYPE);
        } else {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15286, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15286, new Class[0], Integer.TYPE)).intValue() : mDatas.size();
    }

    @Override
    public PasterMallTitleRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 15287, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 15287, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        }
        // 加载布局
        View view = mInflater.inflate(R.layout.paster_item_of_recycler_paster_mall_title, parent, false);

        // 设置字体
        FontUtil.apply(view);

        // 找到所有View
        ViewHolder viewHolder = new ViewHolder(view);
        // Views are looked up once per holder here rather than in onBindViewHolder, which runs
        // every time a holder is reused for a new position.
        viewHolder.m_img = (SmartImageView) view.findViewById(R.id.iv_icon);
        viewHolder.m_title = (TextView) view.findViewById(R.id.tv_title);
        viewHolder.m_notice = (ImageView) view.findViewById(R.id.iv_new);
        viewHolder.mVBottom = view.findViewById(R.id.v_pastermall_bottom);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PasterMallTitleRecyclerAdapter.ViewHolder viewHolder, final int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 15288, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 15288, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        Bean_Data_Mall_Title_Item data = mDatas.get(position);
        viewHolder.m_title.setText(data.name);
        // The bar is hidden first and shown again only for the selected position. Holders are
        // reused, so a holder last bound to the selected tab would otherwise keep its bar.
        viewHolder.mVBottom.setVisibility(View.GONE);
        if (mCurPosition == position) {
            viewHolder.m_title.setTextColor(mColorPressed);
            viewHolder.mVBottom.setVisibility(View.VISIBLE);
        } else {
            viewHolder.m_title.setTextColor(mColorNormal);
        }

        // SparseArray.get returns null for a missing key, which is how an item without a badge is
        // told apart. The badge view is then hidden, for the same reuse reason as the bar.
        Integer drawableId = mTitleNoticeDrawableIds.get(position);
        if (drawableId != null) {
            viewHolder.m_notice.setVisibility(View.VISIBLE);
            viewHolder.m_notice.setImageResource(drawableId);
        } else {
            viewHolder.m_notice.setVisibility(View.GONE);
        }

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15289, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15289, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // position is captured at bind time. Every data or selection change calls
                        // notifyDataSetChanged, so items are rebound and the captured value is
                        // renewed.
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                    }
                }
            });
        }
    }
}
