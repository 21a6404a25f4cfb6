/*
 * Keeps a list of number strings in an AdapterView with one of them selected, tracked both as a
 * value and as a position. addItems replaces the list but keeps only the value. getView then finds
 * the position when it binds the row whose text equals that value, and colours that row and marks
 * it selected. A tap stores the row as the new choice, reports it to the listener and rebinds
 * every row so only the new choice stays highlighted.
 */
package com.bellaza.infashion.lib.widget.numpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class NumAdapter extends BaseAdapter {
    /**
     * Every PatchProxy guard in this class reads this field. When PatchProxy reports a replacement
     * for a method, the replacement runs and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private List<String> mLists;
    private LayoutInflater mInflater;
    /**
     * Stays -1 until a bound row matches curValue or a row is tapped. Example: after
     * addItems(["1","2","3"], "2") it is -1, and it becomes 1 when row 1 is bound.
     */
    private int curPosition = -1;
    private String curValue;

    private OnItemClickListener mListener;

    public NumAdapter(Context context) {
        mContext = context;
        mLists = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }


    public void addItems(List<String> items, String curValue) {
        if (PatchProxy.isSupport(new Object[]{items, curValue}, this, changeQuickRedirect, false, 13547, new Class[]{List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, curValue}, this, changeQuickRedirect, false, 13547, new Class[]{List.class, String.class}, Void.TYPE);
            return;
        }
        // A null or empty list is ignored entirely, so the old rows, value and position stay.
        if (items != null && items.size() > 0) {
            mLists.clear();
            mLists.addAll(items);
            this.curValue = curValue;
            // Reset so that a position from the old list cannot highlight a row in the new one.
            this.curPosition = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13548, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13548, new Class[0], Integer.TYPE)).intValue();
        }
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13549, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13549, new Class[]{Integer.TYPE}, Object.class);
        }
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever addItems replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 13550, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 13550, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        final String num = mLists.get(position);
        ViewHolder holder;
        // Recycled rows take the cached TextView from the tag instead of looking it up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_dialog_num_picker_item, parent, false);
            holder.mTvNum = (TextView) convertView.findViewById(R.id.tv_dialog_picker_num);
            convertView.setTag(holder);
        } else {
            holder = ((ViewHolder) convertView.getTag());
        }
        // Both branches set the colour and the selected state, because a recycled row still
        // carries the state of the row it showed before.
        if (curPosition == position || num.equals(curValue)) {
            curPosition = position;
            holder.mTvNum.setTextColor(Color.parseColor("#FD4A5A"));
            holder.mTvNum.setSelected(true);
        } else {
            holder.mTvNum.setTextColor(Color.parseColor("#333333"));
            holder.mTvNum.setSelected(false);
        }
        holder.mTvNum.setText(num);
        // A new listener is set on each bind, because a recycled view must report the position and
        // text it shows now.
        holder.mTvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13551, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13551, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // State is stored before the listener runs, so getSelectPosition and getCurValue
                // already return the tapped row inside the callback.
                curPosition = position;
                curValue = num;
                if (mListener != null) {
                    mListener.onItemClick(curPosition, curValue);
                }
                // After the rebind the previous choice matches neither curPosition nor curValue,
                // so it goes back to the normal colour.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public int getSelectPosition() {
        return curPosition;
    }

    public String getCurValue() {
        return curValue;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public static class ViewHolder {
        TextView mTvNum;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String value);
    }
}
