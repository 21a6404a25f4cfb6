/*
 * Lists places in a list view. Each row shows a name, an optional address line and a selection
 * marker. The list is held by reference and exposed through getList, so a caller can change an
 * item's isSelected flag, and the next getView for that row shows the change. Rows are recycled
 * through the view tag, which stores a holder with the three looked-up child views. mInflater,
 * mContext and applyFont are inherited from PublishBaseAdapter.
 */
package com.bellaza.infashion.publish.component.publish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishLocation;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.component.publish.base.PublishBaseAdapter;

import java.util.List;

public class PublishLocationAdapter extends PublishBaseAdapter {
    private List<BeanBasePublishLocation.BeanDataPublishLocation> mDataList;

    public PublishLocationAdapter(Context pContext, List<BeanBasePublishLocation.BeanDataPublishLocation> pList) {
        super(pContext);
        this.mDataList = pList;
    }
    
    public List<BeanBasePublishLocation.BeanDataPublishLocation> getList(){
    	return mDataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a particular place, once the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and the three findViewById lookups happen only for a fresh row; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_publish_location, null);
            holder = new ViewHolder(convertView);
            applyFont(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem returns null only for a null list, but then getCount is 0, so getView is not
        // reached with a null item.
        BeanBasePublishLocation.BeanDataPublishLocation item = (BeanBasePublishLocation.BeanDataPublishLocation) getItem(position);
        if (!TextUtils.isEmpty(item.name)) {
            holder.tvName.setText(item.name);
        } else {
            // The name is cleared explicitly because a recycled row would otherwise keep the
            // previous place's name.
            holder.tvName.setText("");
        }
        if (!TextUtils.isEmpty(item.address)) {
            holder.tvLocationDetail.setText(item.address);
            holder.tvLocationDetail.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the line's space, and the visible branch sets VISIBLE again for rows
            // recycled from an entry with no address.
            holder.tvLocationDetail.setVisibility(View.GONE);
        }

        // Both branches set both the text colour and the marker, so a recycled row never keeps the
        // look of a previously selected place.
        if (item.isSelected) {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.publish_location_selected));
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.rcolor_333333_100));
            holder.ivSelected.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        final TextView tvName;
        final TextView tvLocationDetail;
        final ImageView ivSelected;

        public ViewHolder(View convertView) {
            tvName = (TextView) convertView.findViewById(R.id.tv_publish_location);
            tvLocationDetail = (TextView) convertView.findViewById(R.id.tv_publish_location_detail);
            ivSelected = (ImageView) convertView.findViewById(R.id.iv_publish_location_selected);
        }
    }
}
