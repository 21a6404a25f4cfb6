/*
 * Feeds a list of publish locations to an Android list view and marks which one is chosen. The
 * constructor reads the current location once from the shared PublishHelper publish object. If
 * that value is empty, it falls back to a fixed label. getView then highlights any row whose bean
 * is flagged selected or whose name matches that captured text. Rows are recycled through a
 * ViewHolder stored in each view's tag.
 */
package com.bellaza.lib.in.delegate.component.location.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishLocation;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 描述：发布器位置 Adapter
 *
 */
public class PublishLocationAdapter extends BaseAdapter {

    /**
     * Hook read by PatchProxy. When PatchProxy reports support for a method's id, that method
     * returns the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<BeanBasePublishLocation.BeanDataPublishLocation> mList;

    /**
     * Read only in the constructor, so an existing adapter does not see later changes to the
     * shared publish location.
     */
    private String mCurrentLocation;

    public PublishLocationAdapter(Context context, List<BeanBasePublishLocation.BeanDataPublishLocation> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
        mCurrentLocation = PublishHelper.getInstance().getPublish().mLocation;
        // A null or empty stored location becomes the fixed label, so a row whose name is exactly
        // that label shows as selected.
        if (TextUtils.isEmpty(mCurrentLocation)) {
            mCurrentLocation = "不显示位置";
        }
    }

    /**
     * Returns the held list itself, so a caller that changes it must call notifyDataSetChanged for
     * the rows to refresh.
     */
    public List<BeanBasePublishLocation.BeanDataPublishLocation> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,23817,new Class[0],Integer.TYPE)){
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23817, new Class[0], Integer.TYPE)).intValue();
        } else {
            // A null list shows as zero rows instead of failing.
            if (mList == null) {
                return 0;
            }
            return mList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position)},this,changeQuickRedirect,false,23818,new Class[]{Integer.TYPE},Object.class)){
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 23818, new Class[]{Integer.TYPE}, Object.class);
        } else {
            if (mList == null) {
                return null;
            }
            // A position outside the list throws, as List.get does.
            return mList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only mean something for the current order of the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position),convertView,parent},this,changeQuickRedirect,false,23819,new Class[]{Integer.TYPE,View.class,ViewGroup.class},View.class)){
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 23819, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        } else {
            ViewHolder viewHolder;
            // Inflates with a null parent and caches the found views in the tag, so recycled rows
            // skip the findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_publish_location, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            BeanBasePublishLocation.BeanDataPublishLocation bean = (BeanBasePublishLocation.BeanDataPublishLocation) getItem(position);

            if (!TextUtils.isEmpty(bean.name)) {
                viewHolder.name.setText(bean.name);
            } else {
                // Cleared explicitly because a recycled row may still show an earlier name.
                viewHolder.name.setText("");
            }

            if (!TextUtils.isEmpty(bean.address)) {
                viewHolder.address.setText(bean.address);
                viewHolder.address.setVisibility(View.VISIBLE);
            } else {
                // An empty address collapses the line, and the VISIBLE branch above restores it
                // for recycled rows.
                viewHolder.address.setVisibility(View.GONE);
            }

            // TextUtils.equals tolerates a null bean name, and mCurrentLocation is never null
            // here.
            boolean currentHasBeenSelected = TextUtils.equals(mCurrentLocation, bean.name);

            // Either the bean's own flag or a name match marks the row. The else branch must reset
            // the color and the check mark because views are reused.
            if (bean.isSelected || currentHasBeenSelected) {
                viewHolder.name.setTextColor(Color.parseColor("#ff2502"));
                viewHolder.selected.setVisibility(View.VISIBLE);
            } else {
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.dcolor_333333_100));
                viewHolder.selected.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Holds the three child views of item_publish_location, looked up once per inflated row.
     */
    private class ViewHolder {
        public final TextView name;
        public final TextView address;
        public final ImageView selected;

        public ViewHolder(View root) {
            name = (TextView) root.findViewById(R.id.tv_publish_location);
            address = (TextView) root.findViewById(R.id.tv_publish_location_detail);
            selected = (ImageView) root.findViewById(R.id.iv_publish_location_selected);
        }
    }

}
