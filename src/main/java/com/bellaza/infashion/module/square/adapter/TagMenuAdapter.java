/*
 * Backs a ListView menu of tag categories in which one entry is highlighted as selected. getView
 * inflates a new row or reuses one, shows the category name, and paints the row as highlighted
 * when its position equals mPosition. A tap stores that position as the new selection and posts a
 * TagEvent carrying it on the default EventBus. mPosition is the only selection state: getView
 * reads it and the click handler writes it.
 */
package com.bellaza.infashion.module.square.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.module.square.bean.BeanDataEretarType;
import com.bellaza.infashion.module.square.event.TagEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TagMenuAdapter extends BaseAdapter {

    /**
     * Patch hook passed to every PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity mActivity;
	private ArrayList<BeanDataEretarType> mList;
	/**
	 * Index of the highlighted row. It starts at 0, so the first entry shows as selected before
	 * any tap.
	 */
	private int mPosition = 0;

    public TagMenuAdapter(Activity activity, ArrayList<BeanDataEretarType> list) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public int getCount() {
        // If PatchProxy reports a patch for this method, its count is returned instead.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15750, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15750, new Class[0], Integer.TYPE)).intValue();
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is exposed, so rows are identified by position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // If PatchProxy reports a patch for this method, its view is returned and this body is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15751, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15751, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
		Holder holder;
        // Only new rows inflate and look up the text view; reused rows get their Holder back from
        // the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.square_listview_child_tag_menu, null);
			FontUtil.apply(convertView);
            holder = new Holder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.square_tv_tag_menu);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String name = mList.get(position).name;
        if (name != null) {
            holder.mTvName.setText(name);
        }

		// Both branches set background and text color, so a reused row never keeps the other
		// state's colors. A background of 0 is fully transparent.
		if (mPosition == position) {
			holder.mTvName.setBackgroundColor(mActivity.getResources().getColor(R.color.square_all_tag));
			holder.mTvName.setTextColor(mActivity.getResources().getColor(R.color.rcolor_26252c_100));
		} else {
			holder.mTvName.setBackgroundColor(0);
			holder.mTvName.setTextColor(mActivity.getResources().getColor(R.color.rcolor_888888_100));
		}

		holder.mTvName.setTag(position);

        // A fresh listener is set on each bind so it captures this row's final position.
        holder.mTvName.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
			public void onClick(View v) {
                // If PatchProxy reports a patch for the click handler, the patched version runs
                // instead.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15752, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15752, new Class[]{View.class}, Void.TYPE);
                    return;
                }
				if (GenderUtil.isMale(mActivity)) {
					StatisticsUtil.Umeng.onEvent(R.string.um_hottopic_sort_sort_click_man);
				}
				TagEvent event = new TagEvent();
				event.type = 0;
                event.position = position;
				// The selection is stored before posting, so a subscriber that rebinds this list
				// during delivery already sees the new highlight.
				mPosition = position;
				EventBus.getDefault().post(event);
			}
		});

        return convertView;
	}

	/**
	 * Caches the row's single text view in the convert view's tag.
	 */
	public class Holder {
		TextView mTvName;
	}
}
