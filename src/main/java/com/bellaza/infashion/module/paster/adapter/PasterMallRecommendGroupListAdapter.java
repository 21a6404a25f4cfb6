/*
 * Feeds a list whose rows each show a header (icon and title) above a nested GridView of paster
 * groups. getView inflates a row or reuses one through its ViewHolder, then bindData fills the
 * header and either creates the row's inner GridAdapter on first bind or resets that adapter's
 * data when the row is recycled. Header taps and grid cell taps both go to the single
 * OnSomeItemClickListener, carrying the row index and, for cells, the cell index as well. Every
 * mutator calls notifyDataSetChanged, and grid cells load thumbnails through the shared
 * ImageLoader using optionsNone.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Local_Paster_Group;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Local_Recommend_Grid_Group;
import com.bellaza.infashion.lib.listeners.AnimateFirstDisplayListener;
import com.bellaza.infashion.module.paster.utils.CommonUtils;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸商城--推荐--展示分类子分组专属的适配器
 * 分类展示：头 + 格子的样式
 */
public class PasterMallRecommendGroupListAdapter extends BaseFontAdapter {
    private final String LOG_TAG = PasterMallRecommendGroupListAdapter.class.getSimpleName();

    /**
     * Row data; getDatas returns this same list, so edits made through it are not shown until a
     * mutator next calls notifyDataSetChanged.
     */
    private List<Bean_Local_Recommend_Grid_Group> mDatas = new ArrayList<>();
    /**
     * May stay null; when it is, header and cell taps are ignored.
     */
    private OnSomeItemClickListener mOnSomeItemClickListener;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * These three public fields are read by the inner GridAdapter when it loads cell thumbnails.
     */
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions optionsNone;

    public PasterMallRecommendGroupListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);

        // The same placeholder is shown while loading, for an empty URI and on failure; RGB_565
        // stores 2 bytes per pixel instead of ARGB_8888's 4, at the cost of alpha.
        optionsNone = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.paster_non_point)
                .showImageForEmptyUri(R.drawable.paster_non_point)
                .showImageOnFail(R.drawable.paster_non_point)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setOnSomeItemClickListener(OnSomeItemClickListener l) {
        mOnSomeItemClickListener = l;
    }

    public List<Bean_Local_Recommend_Grid_Group> getDatas() {
        return mDatas;
    }

    public void addData(Bean_Local_Recommend_Grid_Group data) {
        mDatas.add(data);
        this.notifyDataSetChanged();
    }

    public void addDatas(List<Bean_Local_Recommend_Grid_Group> datas) {
        mDatas.addAll(datas);
        this.notifyDataSetChanged();
    }

    public void resetDatas(List<Bean_Local_Recommend_Grid_Group> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        this.notifyDataSetChanged();
    }

    public void removeData(int pos) {
        // Out-of-range positions, including any position when the list is empty, are logged and
        // ignored instead of throwing.
        if (pos < 0 || pos >= mDatas.size()) {
            LogUtil.e(LOG_TAG, "pos out of bounds");
            return;
        }
        mDatas.remove(pos);
        this.notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so ids shift after removeData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Bean_Local_Recommend_Grid_Group data = mDatas.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            // With a null root, the root LayoutParams declared in the XML are not applied; the
            // ListView supplies its defaults instead.
            convertView = mLayoutInflater.inflate(R.layout.paster_item_of_list_paster_mall_group_recommend, null);
            // The font is applied only on fresh inflation; recycled rows already carry it.
            applyFont(convertView);
            holder.layoutHeader = convertView.findViewById(R.id.layout_header);
            holder.ivIcon = (SmartImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvHeaderLeftName = (TextView) convertView.findViewById(R.id.tv_title);
            holder.gridView = (GridView) convertView.findViewById(R.id.gridview);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(holder, data, position);

        return convertView;
    }

    private void bindData(ViewHolder holder, final Bean_Local_Recommend_Grid_Group data, final int pos) {
        holder.tvHeaderLeftName.setText(data.name);
        holder.ivIcon.setImageUrl(data.icon);
        // A new listener is set on every bind, so a recycled row reports its current position, not
        // the one it was first built for.
        holder.layoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSomeItemClickListener != null) {
                    mOnSomeItemClickListener.onItemHeaderClick(pos);
                }
            }
        });

        // A recycled row keeps the GridAdapter from its earlier bind and only swaps its contents;
        // a fresh row gets a new one. data.items must be non-null, because addAll throws on null.
        GridAdapter adapter = (GridAdapter) holder.gridView.getAdapter();
        if (adapter == null) {
            adapter = new GridAdapter(mContext);
            adapter.addDatas(data.items);
            holder.gridView.setAdapter(adapter);
        } else {
            adapter.resetDatas(data.items);
        }
        // Here, position is the cell index inside the grid and pos is the row index; the bean is
        // looked up in data.items when the tap happens.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnSomeItemClickListener != null) {
                    mOnSomeItemClickListener.onGridCellClick(data.items.get(position), pos, position);
                }
            }
        });
    }

    private class ViewHolder {
        View layoutHeader;
        SmartImageView ivIcon;
        TextView tvHeaderLeftName;
        GridView gridView;
    }

    /**
     * onItemHeaderClick receives the row index; onGridCellClick receives the tapped bean, the row
     * index and the cell index.
     */
    public interface OnSomeItemClickListener {
        void onItemHeaderClick(int pos);

        void onGridCellClick(Bean_Local_Paster_Group data, int headerPos, int position);
    }


    /**
     * gridview 的适配器
     */
    private class GridAdapter extends BaseAdapter {
        private Context m_context;
        private LayoutInflater m_inflater;
        /**
         * Holds the adapter's own copy of a row's items; it is refilled by resetDatas whenever the
         * row is rebound.
         */
        private List<Bean_Local_Paster_Group> m_datas = new ArrayList<>();
        private OnSomeGridElementClickListener m_onSomeGridElementClickListener;

        public GridAdapter(Context context) {
            m_context = context;
            m_inflater = LayoutInflater.from(m_context);
        }

        public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener listener) {
            m_onSomeGridElementClickListener = listener;
        }

        public void addDatas(List<Bean_Local_Paster_Group> datas) {
            m_datas.addAll(datas);
            this.notifyDataSetChanged();
        }

        public void resetDatas(List<Bean_Local_Paster_Group> datas) {
            // Clearing first and then reusing addDatas means one reset triggers a single
            // notifyDataSetChanged.
            m_datas.clear();
            addDatas(datas);
        }

        @Override
        public int getCount() {
            return m_datas.size();
        }

        @Override
        public Object getItem(int position) {
            // Yields the index as an Integer, not the bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled without a holder, so the lookups below run on every call.
            if (convertView == null) {
                convertView = m_inflater.inflate(R.layout.paster_item_of_grid_paster_mall_group_recommend, parent, false);
            }

            final Bean_Local_Paster_Group data = m_datas.get(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.img);
            TextView tvName = (TextView) convertView.findViewById(R.id.name);


            // The params are changed in place into a square of (screen width − 150) / 3 using
            // integer division; for example, 1080 px gives 930 / 3 = 310 px.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = (CommonUtils.getScreenWidth(m_context) - 150) / 3;
            params.width = (CommonUtils.getScreenWidth(m_context) - 150) / 3;

            // The placeholder from optionsNone shows until the thumbnail arrives or fails.
            imageLoader.displayImage(data.group_thumb_url, imageView, optionsNone, animateFirstListener);
            tvName.setText(data.group_name);

            return convertView;
        }
    }

    interface OnSomeGridElementClickListener {

    }


}
