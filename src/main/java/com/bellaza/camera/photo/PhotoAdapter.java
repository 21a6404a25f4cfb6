/*
 * Shows up to 18 photos in a RecyclerView and lets the user pick some of them in order, each
 * picked photo showing its pick number. Two lists hold the state side by side: mDataList holds the
 * photos and mSelectionList holds one number per slot. In mSelectionList, 0 means not picked and
 * picks are numbered 1..n without gaps. A click on a bound item is posted to the adapter's
 * handler, which checks the limit, notifies the click listener and then renumbers the picks.
 * Callers read the picks back in pick order through getSelectedItems or getSelectedItemsOfString.
 */
package com.bellaza.camera.photo;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.camera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {
    /**
     * MAX_SELECT_COUNT is the ceiling setMaxSelectCount accepts; MAX_COUNT caps both the shown
     * items and the size of the selection list.
     */
    static final int MAX_SELECT_COUNT = 9;
    static final int MAX_COUNT = 18;
    static final int ITEM_LAYOUT_ID = R.layout.camera_photo_item;
    private int mMaxSelectCount = MAX_SELECT_COUNT;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private List<PhotoInfo> mDataList = new ArrayList<>();
    /**
     * One pick number per slot, aligned by index with mDataList; init fills it with MAX_COUNT
     * zeros and addItem keeps that size.
     */
    private List<Integer> mSelectionList = new ArrayList<>();
    /**
     * Created on the thread that builds the adapter; click handling and fallback refreshes are
     * posted through it.
     */
    private Handler mHandler = new Handler();

    public PhotoAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
        init();
    }

    private void init() {
        for (int i = 0; i < MAX_COUNT; i++) {
            mSelectionList.add(Integer.valueOf(0));
        }
    }

    /**
     * Values outside 0..MAX_SELECT_COUNT are ignored and the previous limit stays, so 12 leaves
     * the current value unchanged.
     */
    public void setMaxSelectCount(int count) {
        if (count <= MAX_SELECT_COUNT && count >= 0) {
            mMaxSelectCount = count;
        }
    }

    public int getMaxSelectCount(){
        return mMaxSelectCount;
    }

    /**
     * Appends to what is already held rather than replacing it; picks in mSelectionList are left
     * as they were.
     */
    public void setListData(List<PhotoInfo> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the photos and marks each as picked in list order, so the first gets number 1. Slot
     * i is set from the list index, so these must be the first items held and the list must have
     * at most MAX_COUNT entries, otherwise set throws.
     */
    public void setPreListData(List<PhotoInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            PhotoInfo pi = list.get(i);
            mDataList.add(pi);
            mSelectionList.set(i, i + 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Puts a new photo at the front, unpicked, and shifts every existing photo and its slot down
     * by one.
     */
    public void addItem(PhotoInfo pi) {
        // When full, the last photo is dropped; if it was picked, every higher number moves down
        // one so picks stay 1..n. Example: picks 1,2,3 with the dropped photo holding 2 leave 1,2.
        if (mDataList.size() >= MAX_COUNT) {
            mDataList.remove(MAX_COUNT - 1);

            int removedValue = getItemNum(MAX_COUNT - 1);
            if (removedValue > 0) {
                for (int i = 0; i < MAX_COUNT - 1; i++) {
                    int value = getItemNum(i);
                    if (value > removedValue) {
                        mSelectionList.set(i, value - 1);
                    }
                }
            }

            mDataList.add(0, pi);
            // Dropping the last slot and inserting a 0 at the front keeps mSelectionList at
            // MAX_COUNT entries and moves each pick along with its photo.
            mSelectionList.remove(MAX_COUNT - 1);
            mSelectionList.add(0, Integer.valueOf(0));
            notifyDataSetChanged();
        } else {
            mDataList.add(0, pi);
            mSelectionList.remove(MAX_COUNT - 1);
            mSelectionList.add(0, Integer.valueOf(0));
            notifyDataSetChanged();
        }
    }

    public PhotoInfo getItem(int position) {
        return mDataList.get(position);
    }

    /**
     * Returns 0 for an unpicked slot; the position must be below MAX_COUNT.
     */
    public int getItemNum(int position) {
        return mSelectionList.get(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Places each picked photo at index number-1, so the result is in pick order and the gap-free
     * numbering fills every cell. Example: slot 4 holding 1 and slot 0 holding 2 give [photo 4,
     * photo 0]. With no picks an empty list comes back; otherwise it is the fixed-size list from
     * Arrays.asList.
     */
    public List<PhotoInfo> getSelectedItems() {
        List<PhotoInfo> list = new ArrayList<>();
        final int size = mSelectionList.size();
        final int maxNum = findMaxSelectedNum();
        if (maxNum == 0) {
        } else {
            PhotoInfo[] array = new PhotoInfo[maxNum];
            for (int i = 0; i < size; i++) {
                int value = mSelectionList.get(i);
                if (value != 0) {
                    array[value - 1] = mDataList.get(i);
                }
            }
            list = Arrays.asList(array);
        }

        return list;
    }

    /**
     * Same ordering as getSelectedItems, returning each picked photo's absolute path.
     */
    public List<String> getSelectedItemsOfString(){
        List<String> list = new ArrayList<>();
        final int size = mSelectionList.size();
        final int maxNum = findMaxSelectedNum();
        if (maxNum == 0) {
        } else {
            String[] array = new String[maxNum];
            for (int i = 0; i < size; i++) {
                int value = mSelectionList.get(i);
                if (value != 0) {
                    array[value - 1] = mDataList.get(i).getPath_absolute();
                }
            }
            list = Arrays.asList(array);
        }
        return list;
    }

    /**
     * Returns the first photo whose slot holds the given number, or null when none does; passing 0
     * matches the first unpicked slot.
     */
    public PhotoInfo findItemByNum(int value) {
        PhotoInfo ret = null;
        final int size = mSelectionList.size();
        int pos = -1;
        for (int i = 0; i < size; i++) {
            if (mSelectionList.get(i) == value) {
                pos = i;
                break;
            }
        }

        if (pos > -1) {
            ret = getItem(pos);
        }
        return ret;
    }

    /**
     * Because picks are numbered 1..n without gaps, the largest number is also the count of picked
     * photos; 0 means none.
     */
    public int findMaxSelectedNum() {
        final int size = mSelectionList.size();
        int maxNum = 0;
        for (int i = 0; i < size; i++) {
            maxNum = Math.max(maxNum, mSelectionList.get(i));
        }

        return maxNum;
    }

    /**
     * Toggles the pick at a position. An unpicked photo gets the next number; a picked one is
     * cleared and every higher number drops by one, so deselecting 2 from slots holding 1,2,3
     * leaves 1,0,2.
     */
    private void updateItemSelectedNumbers(int position) {
        int selectedNum = getItemNum(position);
        if (selectedNum == 0) {
            int value = getNextSelectedNum();
            mSelectionList.set(position, value);
            notifyItemChanged2(position);
        } else if (selectedNum > 0) {
            final int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                if (position == i) {
                    mSelectionList.set(position, 0);
                    notifyItemChanged2(position);
                    continue;
                }

                int value = getItemNum(i);
                if (value > selectedNum) {
                    mSelectionList.set(i, value - 1);
                    notifyItemChanged2(i);
                }
            }
        }
    }

    /**
     * Each call ends in notifyDataSetChanged, so a deselect that renumbers several slots refreshes
     * the whole list several times.
     */
    private void notifyItemChanged2(int position) {
        boolean test = false;
        if (test) {
            if (mRecyclerView != null) {
                LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (lm != null) {
                    View view = lm.findViewByPosition(position);
                    if (view != null) {
                        int num = getItemNum(position);
                        int i = (num == 0 ? View.GONE : View.VISIBLE);

                        TextView order = (TextView) view.findViewById(R.id.item_photo_order);
                        if (order != null) {
                            order.setText(String.valueOf(num));
                            order.setVisibility(i);
                            order.postInvalidate();
                        }
                    }
                }
            }
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * The next number is the current count plus one, for example 4 after three picks.
     */
    private int getNextSelectedNum() {
        return findMaxSelectedNum() + 1;
    }

    @Override
    public int getItemCount() {
        // Photos beyond MAX_COUNT, which setListData can add, are never shown.
        return Math.min(mDataList.size(), MAX_COUNT);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // getItemCount stops at MAX_COUNT, so every bound position has a slot in the selection
        // list.
        if (position >= 0 && position <= MAX_COUNT - 1) {
            // Images load through the small, memory-cached options as a file URI; an empty path
            // clears the image so a recycled view shows no stale photo.
            String path = getItem(position).getPath_absolute();
            if (!TextUtils.isEmpty(path)) {
                String uri = "file://" + path;
                PhotoLoaderOptions.displaySmall(holder.image, uri);
            } else {
                holder.image.setImageBitmap(null);
            }

            // The number badge is shown only for picked photos.
            int num = getItemNum(position);
            int i = (num == 0 ? View.GONE : View.VISIBLE);
            holder.order.setText(String.valueOf(num));
            holder.order.setVisibility(i);

            // A new listener is set on every bind so that it captures this holder and position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHandler != null) {
                        // The work is posted, so it runs in a later handler message, after the
                        // current click dispatch has finished.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                final int maxSelected = findMaxSelectedNum();
                                // The live adapter position is read again, and the click is
                                // dropped if the view is no longer bound to a valid slot.
                                final int pos = mRecyclerView.getChildAdapterPosition(holder.itemView);
                                if (pos < 0 || pos >= mSelectionList.size()) {
                                    return;
                                }

                                int selValue = mSelectionList.get(pos);
                                // A new pick is refused with a toast once the count equals the
                                // limit; clicks on photos that are already picked still go through
                                // so they can be deselected.
                                if(selValue == 0 && maxSelected == mMaxSelectCount){
                                    Toast.makeText(mContext, "最多只能选择" + mMaxSelectCount + "张图哦",Toast.LENGTH_SHORT).show();
                                }else {
                                    // The listener is told before renumbering, so it sees the
                                    // picks as they were before this click.
                                    handleItemClick(holder.itemView, position);
                                    updateItemSelectedNumbers(position);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // Outside the slot range nothing is bound and a full refresh is posted instead.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(ITEM_LAYOUT_ID, parent, false);
        Holder holder = new Holder(view, viewType);
        return holder;
    }

    /**
     * Reports the click with a null parent and the position also used as the id; when the view has
     * no adapter position (-1) the bound position is used. Always returns false.
     */
    boolean handleItemClick(View itemView, int position) {
        if (mOnItemClickListener != null) {
            final int pos = mRecyclerView.getChildAdapterPosition(itemView);
            if (pos > -1) {
                mOnItemClickListener.onItemClick(null, itemView, pos, pos);
            } else {
                mOnItemClickListener.onItemClick(null, itemView, position, position);
            }
        }
        return false;
    }

    /**
     * Caches the image and badge views, looked up once when the row is inflated.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView order;

        public Holder(View view, int pos) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_photo_image);
            order = (TextView) view.findViewById(R.id.item_photo_order);
        }
    }
}
