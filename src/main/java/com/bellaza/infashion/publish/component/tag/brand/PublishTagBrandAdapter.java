/*
 * Shows brands in an expandable list whose group headers show a character and whose child rows
 * show logo and name. The constructor puts every item into an AssortPinyinList, and sort() orders
 * its groups by key and the brands in each group, so every position lookup afterwards indexes that
 * sorted structure, not mItems. Nothing sorts again, so items added to the passed list later are
 * not shown. A tap on a child row passes the bound brand to the OnBrandClickListener, which must
 * be set before the rows are bound.
 */
package com.bellaza.infashion.publish.component.tag.brand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.publish.component.tag.bean.BeanPublishTagBrandList;
import com.bellaza.infashion.publish.component.tag.brand.util.AssortPinyinList;
import com.bellaza.infashion.publish.component.tag.brand.util.Comparator_CN_value;
import com.bellaza.infashion.publish.component.tag.brand.util.LanguageComparator_CN_key;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;

/**
 * Expandable List View adapter 品牌
 */
public class PublishTagBrandAdapter extends BaseExpandableListAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LayoutInflater mInflater;
    /**
     * The list as given; only sort() reads it, once, from the constructor.
     */
    private List<BeanPublishTagBrandList.BeanPublishTagBrandData> mItems; // 数据信息
    /**
     * Grouped, sorted copy of the items that every adapter lookup reads; getAssort hands it out,
     * so outside code sees the same group order.
     */
    private AssortPinyinList mAssort = new AssortPinyinList(); // 排序后的数据信息
    private LanguageComparator_CN_key mSortKey = new LanguageComparator_CN_key(); // key 排序
    private Comparator_CN_value mSortValue = new Comparator_CN_value(); // value排序
    /**
     * May stay null; rows bound while it is null get no click handler.
     */
    private OnBrandClickListener mOnItemClickListener;


    public PublishTagBrandAdapter(Context context, List<BeanPublishTagBrandList.BeanPublishTagBrandData> items) {
        super();
        mInflater = LayoutInflater.from(context);
        mItems = items;
        // sort() must finish here, before the list asks for counts, because every count and lookup
        // reads mAssort, which is empty until then; a null items list throws NullPointerException
        // inside sort().
        sort();
    }

    /**
     * Only rows bound after this call get a handler, because getChildView attaches it while
     * binding; rows already on screen change once they are redrawn.
     */
    public void setOnBrandClickListener(OnBrandClickListener pOnItemClickListener) {
        this.mOnItemClickListener = pOnItemClickListener;
    }

    // 将数据进行分类排序
    private void sort() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17651, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17651, new Class[0], Void.TYPE);
            return;
        }
        // Each add hands the brand to the hash list, which files it under its group; the grouping
        // rule lives in AssortPinyinList.
        for (BeanPublishTagBrandList.BeanPublishTagBrandData item : mItems) {
            mAssort.getHashList().add(item);
        }
        mAssort.getHashList().sortKeyComparator(mSortKey); // 按字母对分类的key排序
        // size() counts groups, not brands, so the loop sorts each group's list in place with
        // Comparator_CN_value.
        int size = mAssort.getHashList().size();
        for (int i = 0; i < size; i++) {
            Collections.sort(mAssort.getHashList().getValueListIndex(i), mSortValue); // 对value排序
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(groupPosition), new Integer(childPosition)}, this, changeQuickRedirect, false, 17652,
                new Class[]{Integer.TYPE, Integer.TYPE}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition), new Integer(childPosition)}, this, changeQuickRedirect, false, 17652,
                    new Class[]{Integer.TYPE, Integer.TYPE}, Object.class);
        }
        // Reads the sorted structure: groupPosition picks the group and childPosition the brand
        // inside it.
        return mAssort.getHashList().getValueIndex(groupPosition, childPosition);
    }

    // 获取子视图对应的ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position inside the group, so the same id repeats across groups, e.g.
        // child 0 of every group has id 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(groupPosition), new Integer(childPosition), new Byte(isLastChild ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect,
                false, 17653,
                new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition), new Integer(childPosition), new Byte(isLastChild ? (byte) 1 : (byte) 0), convertView, parent}, this,
                    changeQuickRedirect, false, 17653,
                    new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder holder;
        // Inflates a row only when no reused view is offered, and stores the holder as the view's
        // tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.publish_tag_item_brand, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // final so the click handler below captures this row's brand; each bind creates a new
        // handler, so a reused view reports its current brand, not the one it showed before.
        final BeanPublishTagBrandList.BeanPublishTagBrandData item = mAssort.getHashList().getValueIndex(groupPosition, childPosition);
        // The logo on the next line loads through Glide, showing bussiness_default_avatar until it
        // arrives and caching both the source and the transformed image on disk.
        holder.textView.setText(item.name);

        //load image
        GlideApp.with(convertView.getContext()).load(item.logo).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().placeholder(R.drawable.bussiness_default_avatar).into(holder.imageView);
        if (mOnItemClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17658, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17658, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The field is read at click time, so a listener swapped in later through
                    // setOnBrandClickListener is the one called.
                    mOnItemClickListener.onBrandClick(item);
                }
            });
        }
        return convertView;
    }

    // 获取子view 的数量
    @Override
    public int getChildrenCount(int groupPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(groupPosition)}, this, changeQuickRedirect, false, 17654, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition)}, this, changeQuickRedirect, false, 17654, new Class[]{Integer.TYPE},
                    Integer.TYPE)).intValue();
        }
        // Size of the sorted group, which sets how many child rows the list requests under this
        // header.
        return mAssort.getHashList().getValueListIndex(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(groupPosition)}, this, changeQuickRedirect, false, 17655, new Class[]{Integer.TYPE}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition)}, this, changeQuickRedirect, false, 17655, new Class[]{Integer.TYPE}, Object.class);
        }
        // Returns the whole list of brands in the group, not the header text.
        return mAssort.getHashList().getValueListIndex(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17656, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17656, new Class[0], Integer.TYPE)).intValue();
        }
        // Number of groups after sort; zero when the item list is empty, leaving the list blank.
        return mAssort.getHashList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    // 获取组的视图
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(groupPosition), new Byte(isExpanded ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false,
                17657, new Class[]{Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition), new Byte(isExpanded ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 17657,
                    new Class[]{Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // Inflated only when no view is reused; the clickable flag set here stays on reused header
        // views.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.publish_tag_item_brand_title, null);
            convertView.setClickable(true);
        }

        TextView tag = (TextView) convertView.findViewById(R.id.tv_tag_brand_title);
        // The header text is getFirstChar of the group's child 0, so it relies on every group
        // holding at least one brand, which holds because groups are filled by the adds in sort().
        tag.setText(mAssort.getFirstChar(mAssort.getHashList().getValueIndex(groupPosition, 0)));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Lets the list keep expand state and selection by id across data changes; ids here are
        // positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every brand row is selectable, which lets the list deliver child clicks as well.
        return true;
    }


    /**
     * Hands out the sorted structure the adapter reads, so callers can locate groups in the order
     * shown; changes made through it alter what the adapter returns.
     */
    public AssortPinyinList getAssort() {
        return mAssort;
    }

    // ExpandListView 的item
    private static class ViewHolder {
        ImageView imageView;
        TextView textView;

        /**
         * Finds both child views once; getChildView stores this holder as the row's tag and reuses
         * it for reused rows.
         */
        private ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv_tag_brand);
            textView = (TextView) view.findViewById(R.id.tv_tag_brand);
        }
    }

    /**
     * Callback for a tap on a brand row; it receives the brand bound to that row, never a header.
     */
    public static interface OnBrandClickListener {
        void onBrandClick(BeanPublishTagBrandList.BeanPublishTagBrandData pItem);
    }
}
