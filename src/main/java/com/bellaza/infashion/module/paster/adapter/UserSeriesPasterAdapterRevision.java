/*
 * Shows a vertical list of paster series, each row holding the series name and a nested grid of
 * that series' paster thumbnails. The outer adapter owns the series list and, on every bind,
 * builds a fresh inner GridAdapter filled from that series' paster list, so grid positions line up
 * with that list. A tap on a grid cell goes to the single registered OnSomeItemClickListener with
 * both the row index and the cell index. Every non-trivial method first asks PatchProxy whether a
 * patch replaces it and, if so, dispatches the call there instead of running its own body.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Series_Paster;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.abstracts.adapter.MyBaseAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Series;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class UserSeriesPasterAdapterRevision extends MyBaseAdapter {
    /**
     * Patch hook that PatchProxy checks at the top of each method of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owned by this adapter; getDatas hands out this same list, so changes made through it show
     * only after a notifyDataSetChanged.
     */
    private List<Bean_Data_Paster_Series> mDatas = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public UserSeriesPasterAdapterRevision(Activity act) {
        super(act);
        mContext = act;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Callback for cell taps: firstPosition is the row (series) index and position is the cell
     * index within that series' grid.
     */
    public interface OnSomeItemClickListener {
        void onGridCellClick(View view, Bean_Data_Paster_Series_Paster data, int firstPosition, int position);
    }

    /**
     * Only one listener is kept; a later set replaces the earlier one, and null stops click
     * forwarding.
     */
    private OnSomeItemClickListener mOnSomeItemClickListener;
    public void setOnSomeItemClickListener(OnSomeItemClickListener listener){
        mOnSomeItemClickListener = listener;
    }
    public List<Bean_Data_Paster_Series> getDatas() {
        return mDatas;
    }

    public void addDatas(List<Bean_Data_Paster_Series> datas) {
        // The id and argument types given to isSupport and accessDispatch must match, so that a
        // patch routed here receives exactly this call's arguments.
        if (PatchProxy.isSupport(new Object[]{datas}, this,changeQuickRedirect,false,15324,new Class[]{List.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{datas}, this,changeQuickRedirect,false,15324,new Class[]{List.class},void.class);
        } else {
            // Appends after the existing series; datas must not be null, because ArrayList.addAll
            // throws on null.
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void resetDatas(List<Bean_Data_Paster_Series> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this,changeQuickRedirect,false,15325,new Class[]{List.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{datas}, this,changeQuickRedirect,false,15325,new Class[]{List.class},void.class);
        } else {
            // Clear then add, so the list ends equal to datas with a single refresh.
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void removeData(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this,changeQuickRedirect,false,15326,new Class[]{int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{position}, this,changeQuickRedirect,false,15326,new Class[]{int.class},void.class);
        } else {
            // An out-of-range position is ignored silently and triggers no refresh.
            if (position < 0 || position >= mDatas.size())
                return;
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this,changeQuickRedirect,false,15327,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0], this,changeQuickRedirect,false,15327,new Class[0],void.class);
        } else {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        int count = 0;
        if (PatchProxy.isSupport(new Object[0], this,changeQuickRedirect,false,15328,new Class[0],int.class)){
            // When patched, the count comes entirely from the patch and mDatas is not consulted.
            count = (int) PatchProxy.accessDispatch(new Object[0], this,changeQuickRedirect,false,15328,new Class[0],int.class);
        } else {
            count = mDatas.size();
        }
        return count;
    }

    public Object getItem(int position) {
        Object object = null;
        if (PatchProxy.isSupport(new Object[]{position}, this,changeQuickRedirect,false,15329,new Class[]{int.class},Object.class)){
            object = PatchProxy.accessDispatch(new Object[]{position}, this,changeQuickRedirect,false,15329,new Class[]{int.class},Object.class);
        } else {
            // Returns the series bean itself, unlike GridAdapter.getItem; a position outside
            // 0..size-1 throws.
            object = mDatas.get(position);
        }
        return object;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this,changeQuickRedirect,false,15330,new Class[]{int.class,View.class,ViewGroup.class},View.class)){
            // A patch must return the row view to display.
            convertView = (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this,changeQuickRedirect,false,15330,new Class[]{int.class,View.class,ViewGroup.class},View.class);
        } else {
            final Bean_Data_Paster_Series data = mDatas.get(position);
            ViewHolder holder = null;
            // Inflates only when no recycled row is offered; the holder is stored as the view tag
            // so recycled rows skip the lookups and the font setup.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.paster_item_user_series_paster_revision, null);
                applyFont(convertView);
                holder.tvName = (TextView) convertView.findViewById(R.id.name);
                holder.gridView = (GridView) convertView.findViewById(R.id.gridview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Runs for new and recycled rows alike, so a reused row always shows the current
            // series.
            bindData(holder, data, position);
        }
        return convertView;
    }

    private void bindData(ViewHolder holder, final Bean_Data_Paster_Series data, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, data, position}, this,changeQuickRedirect,false,15331,new Class[]{ViewHolder.class,Bean_Data_Paster_Series.class,int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{holder, data, position}, this,changeQuickRedirect,false,15331,new Class[]{ViewHolder.class,Bean_Data_Paster_Series.class,int.class},void.class);
        } else {
            holder.tvName.setText(data.series_name);
            // A new grid adapter is made on every bind, so a recycled row never keeps the previous
            // series' cells.
            GridAdapter adapter = new GridAdapter(mContext);
            // If data.paster is null or empty, GridAdapter.addDatas adds nothing, the grid shows
            // no cells and no click can reach the listener below.
            adapter.addDatas(data.paster);
            holder.gridView.setAdapter(adapter);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, pos, id}, this, changeQuickRedirect, false, 15332, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{parent, view, pos, id}, this, changeQuickRedirect, false, 15332, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
                    } else {
                        // The listener field is read at click time, so one set after binding still
                        // receives clicks.
                        if (mOnSomeItemClickListener != null) {
                            // pos indexes data.paster directly; this holds because the grid
                            // adapter was filled from that same list in the same order. position
                            // is the row index captured at bind time.
                            mOnSomeItemClickListener.onGridCellClick(view, data.paster.get(pos), position, pos);
                        }
                    }
                }
            });
        }
    }

    private class ViewHolder {
        TextView tvName;
        GridView gridView;
    }

    private class GridAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Filled only through addDatas, holding the elements of the bound series' list.
         */
        private List<Bean_Data_Paster_Series_Paster> m_datas = new ArrayList<>();
        private Context m_context;
        private LayoutInflater m_inflater;

        public GridAdapter(Context context) {
            m_context = context;
            m_inflater = LayoutInflater.from(m_context);
        }

        public void addDatas(List<Bean_Data_Paster_Series_Paster> datas) {
            if (PatchProxy.isSupport(new Object[]{datas}, this,changeQuickRedirect,false,15333,new Class[]{List.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{datas}, this,changeQuickRedirect,false,15333,new Class[]{List.class},void.class);
            } else {
                // Null or empty input leaves the grid unchanged and skips the refresh.
                if (datas == null || datas.size() == 0) {
                    return;
                }
                m_datas.addAll(datas);
                notifyDataSetChanged();
            }
        }

        public void resetDatas(List<Bean_Data_Paster_Series_Paster> datas) {
            if (PatchProxy.isSupport(new Object[]{datas}, this,changeQuickRedirect,false,15334,new Class[]{List.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{datas}, this,changeQuickRedirect,false,15334,new Class[]{List.class},void.class);
            } else {
                m_datas.clear();
                // Reuses addDatas after clearing, so a null datas leaves the grid empty.
                addDatas(datas);
            }
        }

        @Override
        public int getCount() {
            int count = 0;
            if (PatchProxy.isSupport(new Object[0], this,changeQuickRedirect,false,15335,new Class[0],int.class)){
                count = (int) PatchProxy.accessDispatch(new Object[0], this,changeQuickRedirect,false,15335,new Class[0],int.class);
            } else {
                count = m_datas.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            Object object = null;
            if (PatchProxy.isSupport(new Object[]{position}, this,changeQuickRedirect,false,15336,new Class[]{int.class},Object.class)){
                object = PatchProxy.accessDispatch(new Object[]{position}, this,changeQuickRedirect,false,15336,new Class[]{int.class},Object.class);
            } else {
                // Returns the boxed position, not the paster bean; the outer click listener reads
                // the bean from data.paster instead.
                object = position;
            }
            return object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this,changeQuickRedirect,false,15337,new Class[]{int.class,View.class,ViewGroup.class},View.class)){
                convertView = (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this,changeQuickRedirect,false,15337,new Class[]{int.class,View.class,ViewGroup.class},View.class);
            } else {
                if (convertView == null) {
                    // No holder is used here, so the image view is looked up again on every call.
                    convertView = m_inflater.inflate(R.layout.paster_item_user_series_sticker_cell, parent, false);
                }

                Bean_Data_Paster_Series_Paster data = m_datas.get(position);
                CommonAsyncImageView img = (CommonAsyncImageView) convertView.findViewById(R.id.img);

                ViewGroup.LayoutParams lp = img.getLayoutParams();
                // Cell side equals the screen width minus two 25-dp margins and three 10-dp gaps,
                // shared among four columns; e.g. if dip2px gives 75 and 30 on a 1080-px screen,
                // (1080 - 150 - 90) / 4 = 210 px. Integer division drops any remainder.
                lp.width = (DisplayUtil.getScreenWidth(m_context) - DisplayUtil.dip2px(m_context, 25) * 2 - DisplayUtil.dip2px(m_context, 10) * 3) / 4;
                // Height copies width, so every thumbnail cell is square.
                lp.height = lp.width;
                img.setLayoutParams(lp);
                // thumb_url must not be null, since Uri.parse throws on null.
                ImageLoaderHelper.loadImage(img, Uri.parse(data.thumb_url));
            }
            return convertView;
        }

    }
}
