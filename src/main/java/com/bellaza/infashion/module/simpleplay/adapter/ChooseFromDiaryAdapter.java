/*
 * Binds diary photos into square cells sized for three per row and lets the user tick up to nine
 * of them. Each tap on a photo or its tick mark goes through SelectedListener. The listener flips
 * the item's isSelected flag, adds or removes the item in mSelectList, redraws the list, and
 * reports the new count when the context is a ChooseFromDiaryActivity. The per-item flag drives
 * the tick state in convert, while mSelectList holds the picked items in tap order for
 * getSelectList.
 */
package com.bellaza.infashion.module.simpleplay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.simpleplay.activity.ChooseFromDiaryActivity;
import com.bellaza.infashion.module.simpleplay.bean.BeanBaseGetSimplePlayPhotoList;
import com.bellaza.infashion.module.square.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseFromDiaryAdapter extends BaseAbsAdapter<BeanBaseGetSimplePlayPhotoList.BeanDataGetSimplePlayPhotoList> {
    private static final String TAG = "ChooseFromDiaryAdapter";
    /**
     * 选中的item列表 最多9个
     */
    public List<BeanBaseGetSimplePlayPhotoList.BeanDataGetSimplePlayPhotoList> mSelectList = new ArrayList<BeanBaseGetSimplePlayPhotoList.BeanDataGetSimplePlayPhotoList>();
    private int mItemWidth;

    private CommonImageLoaderConfig mImageLoaderConfig = CommonImageLoaderConfig.newInstance()
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
            .defaultImage(R.drawable.bussiness_default_photo)
            .failedImage(R.drawable.bussiness_default_photo);

    public ChooseFromDiaryAdapter(Context context) {
        super(context);

        int item_space = DisplayUtil.dip2px(mContext, 26);
        // 26dp is subtracted once for the gaps and the rest is split into three. For example, if
        // 26dp is 78px on a 1080px-wide screen, each cell is (1080 - 78) / 3 = 334px, with integer
        // division dropping any remainder.
        mItemWidth = (DisplayUtil.getScreenWidth(mContext) - item_space) / 3;
    }

    public List<BeanBaseGetSimplePlayPhotoList.BeanDataGetSimplePlayPhotoList> getSelectList() {
        return mSelectList;
    }

    private void addSelected(BeanBaseGetSimplePlayPhotoList.BeanDataGetSimplePlayPhotoList item) {
        if (mSelectList != null) {
            mSelectList.add(item);
        }
    }

    private void removeSelected(BeanBaseGetSimplePlayPhotoList.BeanDataGetSimplePlayPhotoList item) {
        if (mSelectList != null && mSelectList.size() > 0) {
            int selectedPosition = -1;
            for (int i = 0; i < mSelectList.size(); i ++) {
                BeanBaseGetSimplePlayPhotoList.BeanDataGetSimplePlayPhotoList tempItem = mSelectList.get(i);
                // Matches by pcid only when both ids are non-empty, so a separate object for the
                // same photo is still removed.
                if (!TextUtils.isEmpty(item.pcid) && !TextUtils.isEmpty(tempItem.pcid) && item.pcid.equals(tempItem.pcid)) {
                    selectedPosition = i;
                    break;
                }
            }

            if (selectedPosition >= 0) {
                mSelectList.remove(selectedPosition);
            } else {
                // Without a pcid match, falls back to List.remove(Object), which removes the first
                // element equal to item.
                mSelectList.remove(item);
            }
        }
    }

    @Override
    public void convert(BaseAbsViewHolder helper, BeanBaseGetSimplePlayPhotoList.BeanDataGetSimplePlayPhotoList item, int position) {
        ChooseFromDiaryViewHolder viewHolder = (ChooseFromDiaryViewHolder) helper;
        ViewGroup.LayoutParams ivPhotoParams = viewHolder.ivPhoto.getLayoutParams();
        // Width and height are both set to mItemWidth on every bind, so cells stay square whatever
        // the layout declares.
        ivPhotoParams.width = mItemWidth;
        ivPhotoParams.height = mItemWidth;
        viewHolder.ivPhoto.setLayoutParams(ivPhotoParams);

        // An empty url is still passed to the loader with the same config, so every row is bound
        // through it.
        if (!TextUtils.isEmpty(item.url)) {
            ImageLoaderHelper.loadImage(viewHolder.ivPhoto, item.url, mImageLoaderConfig);
        } else {
            ImageLoaderHelper.loadImage(viewHolder.ivPhoto, "", mImageLoaderConfig);
        }

        if (item.isSelected) {
            viewHolder.ivSelect.setSelected(true);
        } else {
            viewHolder.ivSelect.setSelected(false);
        }

        // The tag stores the adapter position that SelectedListener reads back to find the item.
        // It is set on each bind because views are reused across positions.
        viewHolder.ivPhoto.setTag(position);
        viewHolder.ivPhoto.setOnClickListener(new SelectedListener());
        viewHolder.ivSelect.setTag(position);
        viewHolder.ivSelect.setOnClickListener(new SelectedListener());

    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return new ChooseFromDiaryViewHolder(mContext, parent, R.layout.simpleplay_choose_from_diary_photo_item, position);
    }

    private void gotoPreview(int position) {
    }

    private class ChooseFromDiaryViewHolder extends BaseAbsViewHolder {
        public CommonAsyncImageView ivPhoto;
        public ImageView ivSelect;

        public ChooseFromDiaryViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);

            ivPhoto = (CommonAsyncImageView) getConvertView().findViewById(R.id.iv_photo_item);
            ivSelect = (ImageView) getConvertView().findViewById(R.id.iv_photo_select);
        }
    }


    private class SelectedListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(null == mSelectList) {
                return;
            }

            // Reads the position set in convert and looks the item up in the current items.
            int pos = (Integer) v.getTag();
            BeanBaseGetSimplePlayPhotoList.BeanDataGetSimplePlayPhotoList item = getItems().get(pos);

            if (item.isSelected) {
                item.isSelected = false;
                removeSelected(item);
            } else {
                // At nine picks, a further tick is refused with a toast and nothing changes;
                // unticking has no such limit.
                if (mSelectList.size() == 9) {
                    ToastUtil.showTextShort(mContext, R.string.simpleplay_choose_from_diary_selected_count_limit);
                    return;
                }

                item.isSelected = true;
                addSelected(item);
            }

            // Redraws all rows so each tick mark follows the changed isSelected flag.
            notifyDataSetChanged();

            // Only a ChooseFromDiaryActivity context is told the new count; any other context
            // skips this step.
            if (mContext != null && mContext instanceof ChooseFromDiaryActivity) {
                ((ChooseFromDiaryActivity) mContext).updateSelectedNum(mSelectList.size());
            }
        }
    }
}
