/*
 * List adapter for paster search results with two row styles. Normal mode shows thumbnail, name,
 * category and description, while recent-search mode shows only name and description. resetDatas
 * replaces the contents, addDatas appends a non-empty page and clear empties the list, and each of
 * them refreshes the list. getView recycles rows through a ViewHolder kept in the view's tag, and
 * it reports each bound bean's id to PasterExposureStatistics.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.function.PasterExposureStatistics;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.abstracts.adapter.MyBaseAdapter;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Series_Paster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PasterSearchAdapter extends MyBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Backing list for the adapter. getList returns this same instance, so a caller that edits it
     * changes what is shown and must trigger notifyDataSetChanged itself.
     */
    private List<Bean_Data_Paster_Series_Paster> mListDatas = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Read on every getView call. The setter does not refresh the list, so rows already on screen
     * keep their old style until they are rebound.
     */
    private boolean mIsRecentSearchMode;

    public PasterSearchAdapter(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public List<Bean_Data_Paster_Series_Paster> getList() {
        return mListDatas;
    }

    /**
     * Elements are copied into the adapter's own list, so the caller's list is not kept. results
     * must be non-null, and an empty list leaves the adapter empty.
     */
    public void resetDatas(List<Bean_Data_Paster_Series_Paster> results) {
        if (PatchProxy.isSupport(new Object[]{results}, this, changeQuickRedirect, false, 15613, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{results}, this, changeQuickRedirect, false, 15613, new Class[]{List.class}, Void.TYPE);
        } else {
            mListDatas.clear();
            mListDatas.addAll(results);
            notifyDataSetChanged();
        }
    }

    public void addDatas(List<Bean_Data_Paster_Series_Paster> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 15614, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 15614, new Class[]{List.class}, Void.TYPE);
        } else {
            // A null or empty page is ignored without a refresh. For example, appending 10 beans
            // to 20 gives getCount 30.
            if (null != list && list.size() > 0) {
                mListDatas.addAll(list);
                notifyDataSetChanged();
            }
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15615, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15615, new Class[0], Void.TYPE);
        } else {
            mListDatas.clear();
            notifyDataSetChanged();
        }
    }

    public void setmIsRecentSearchMode(boolean mIsRecentSearchMode) {
        this.mIsRecentSearchMode = mIsRecentSearchMode;
    }

    public boolean ismIsRecentSearchMode() {
        return mIsRecentSearchMode;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15616, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15616, new Class[0], Integer.TYPE)).intValue();
        }
        return mListDatas != null ? mListDatas.size() : 0;
    }

    @Override
    public Bean_Data_Paster_Series_Paster getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15617, new Class[]{Integer.TYPE}, Bean_Data_Paster_Series_Paster.class)) {
            return (Bean_Data_Paster_Series_Paster) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15617, new Class[]{Integer.TYPE}, Bean_Data_Paster_Series_Paster.class);
        }
        return mListDatas != null ? mListDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across resetDatas or clear.
        return position;
    }

    @Override
    public View getView(int position, View contentview, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), contentview, parent}, this, changeQuickRedirect, false, 15618, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), contentview, parent}, this, changeQuickRedirect, false, 15618, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder holder = null;
        if (contentview == null) {
            holder = new ViewHolder();
            // A row is inflated only when no recycled view is supplied. Inflating with a null
            // parent means the layout params of the XML root are not applied.
            contentview = mLayoutInflater.inflate(R.layout.paster_item_paster_search_result, null);
            applyFont(contentview);

            holder.avatar = (CommonAsyncImageView) contentview.findViewById(R.id.avatar);
            holder.name = (TextView) contentview.findViewById(R.id.name);
            holder.info = (TextView) contentview.findViewById(R.id.info);
            holder.desc = (TextView) contentview.findViewById(R.id.desc);

            // The holder is stored in the view's tag, so recycled rows skip the findViewById
            // lookups.
            contentview.setTag(holder);
        } else {
            holder = (ViewHolder) contentview.getTag();
        }

        Bean_Data_Paster_Series_Paster bean = mListDatas.get(position);

        if (bean != null) {
            // Both branches set the visibility of avatar, info and desc on every bind, because a
            // recycled row may come from the other mode.
            if (!mIsRecentSearchMode) {
                holder.avatar.setVisibility(View.VISIBLE);
                holder.info.setVisibility(View.VISIBLE);

                // No load is started for an empty URL, so the avatar keeps whatever image the view
                // already shows.
                if (!TextUtils.isEmpty(bean.thumb_url)) {
                    ImageLoaderHelper.loadImage(holder.avatar,
                            bean.thumb_url, mImageLoaderConfig);
                }

                String strDisplayName = EditTextUtil.StringLimit(bean.name, 14);
                holder.name.setText(strDisplayName);
                holder.info.setText(bean.cate_name == null ? "" : bean.cate_name);

                // An empty description is hidden with GONE so that it takes no space in the row.
                if (TextUtils.isEmpty(bean.desc)) {
                    holder.desc.setVisibility(View.GONE);
                } else {
                    holder.desc.setVisibility(View.VISIBLE);
                    holder.desc.setText(bean.desc);
                }
            } else {
                String strDisplayName = EditTextUtil.StringLimit(bean.name, 14);
                holder.name.setText(strDisplayName);

                holder.avatar.setVisibility(View.GONE);
                holder.info.setVisibility(View.GONE);

                if (TextUtils.isEmpty(bean.desc)) {
                    holder.desc.setVisibility(View.GONE);
                } else {
                    holder.desc.setVisibility(View.VISIBLE);
                    holder.desc.setText(bean.desc);
                }
            }
            // This is called on every bind in both modes, so a bean scrolled back into view is
            // reported again. Whether repeats count is up to PasterExposureStatistics.
            PasterExposureStatistics.instance(mContext)
                    .recordExposured(bean.id);
        }

        return contentview;
    }

    /**
     * Cached child views of one row, filled once when the row is inflated.
     */
    private class ViewHolder {
        CommonAsyncImageView avatar;
        TextView name;
        TextView info;
        TextView desc;
    }

}
