/*
 * Fills a resizable photo layout from a friend photo detail, creating cells only when the photo
 * count exceeds the cells already present. Extra cells are hidden rather than removed, so a later
 * call can show them again. For each shown photo it chooses between the full and the middle-size
 * URL, attaches a tap listener that records analytics, and draws tags using the layout's per-cell
 * size. initView must run before setPhotoData, since setPhotoData reads mNineCell.
 */
package com.bellaza.infashion.friend.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.bean.story.BeanBaseGroupDetail;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.card.NinePhotoHelper;
import com.bellaza.infashion.lib.widget.card.view.FriendCardPhotoCell;
import com.bellaza.infashion.lib.widget.splicelayout2.NinePicLayout;
import com.bellaza.infashion.lib.widget.tag.TagHelper2;
import com.bellaza.infashion.lib.widget.tag.TagItem;
import com.bellaza.infashion.lib.widget.tag.TagLayout;
import com.bellaza.infashion.lib.widget.tag.TagView2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class NinePhotoRecommendManager implements PhotoDetailManager.HandlePhoto {
    /**
     * When this hook holds a redirect for a method, the PatchProxy checks hand the call to that
     * redirect and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private View mView;
    private NinePicLayout mNineCell;

    public NinePhotoRecommendManager(Context context) {
        mContext = context;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9020, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9020, new Class[0], Void.TYPE);
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(R.layout.friend_photo_nine_cell_layout_recommend, null);
        // The layout starts with whatever children the inflated XML gives it. setPhotoData adds
        // more as needed.
        mNineCell = (NinePicLayout) mView.findViewById(R.id.friend_photo_detail_nine_cell_recommend);
    }

    @Override
    public void setPhotoData(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 9021, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 9021, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE);
            return;
        }
        if (data == null || data.photo_info == null) return;
        // Unlike data and photo_info, the photo list is not checked, so it must be non-null here.
        List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> list = data.photo_info.photos;

        int count = list.size();

        // The pool only ever grows. For example, 2 existing cells and 5 photos add 3 new cells; a
        // later call with 2 photos keeps all 5.
        if (count > mNineCell.getChildCount()) {
            int addNum = count - mNineCell.getChildCount();
            for (int i = 0; i < addNum; i++) {
                mNineCell.addView(new FriendCardPhotoCell(mContext));
            }
        }

        // For a single photo the layout takes a height-to-width ratio. For example, width "1080"
        // and height "1350" give 1350/1080 = 1.25. An empty string or the literal "null" counts as
        // 0, which leaves the ratio as it was.
        if (count == 1) {
            String width = list.get(0).img_width;
            String height = list.get(0).img_height;
            int w = 0;
            if (!TextUtils.isEmpty(width) && !"null".equals(width)) {
                w = Integer.valueOf(width);
            }
            int h = 0;
            if (!TextUtils.isEmpty(height) && !"null".equals(height)) {
                h = Integer.valueOf(height);
            }
            if (w > 0 && h > 0) {
                mNineCell.setAspectRatio((float) h / w);
            }
        }

        // The count is set only after the pool holds at least count cells.
        mNineCell.setCount(count);

        List<BeanPhotoGalleryData> listPhotos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BeanPhotoGalleryData bean = new BeanPhotoGalleryData();
            bean.url = list.get(i).url;
            bean.origin_url = list.get(i).url_origin;
            bean.bak_url = list.get(i).bak_url;
            bean.parent_id = data.photo_info.id;
            bean.photoItem = list.get(i);
            bean.user_id = data.photo_info.user_id;
            bean.userName = data.user_info.name;
            bean.inNumber = data.user_info.number;
            listPhotos.add(bean);
        }

        // Every cell's drawable is cleared first, and cells past the photo count are hidden. For
        // example, 6 cells and 4 photos hide cells 4 and 5. The casts here and below treat every
        // child as a FriendCardPhotoCell.
        for (int i = 0; i < mNineCell.getChildCount(); i++) {
            FriendCardPhotoCell cell = (FriendCardPhotoCell) mNineCell.getChildAt(i);
            if (cell != null) {
                cell.loadDrawable(null);
                if (i >= count) {
                    cell.setVisibility(View.GONE);
                }
            }
        }

        for (int i = 0; i < count; i++) {
            FriendCardPhotoCell cell = (FriendCardPhotoCell) mNineCell.getChildAt(i);
            // Set to visible explicitly, because an earlier call with fewer photos may have hidden
            // this cell.
            cell.setVisibility(View.VISIBLE);
            TagLayout tagLayer = (TagLayout) cell.findViewById(R.id.tag_layer);

            boolean isLarge = NinePhotoHelper.isLarge(count, i);
            // NinePhotoHelper.isLarge decides from the photo count and position whether the cell
            // gets the full URL or the middle-size one.
            cell.loadUrl(isLarge ? list.get(i).url : list.get(i).url_middle);

            cell.setOnTouchListener(new DoubleClickDetector(cell, new ClickPhotoListener(i, listPhotos)));
            // The conversion returns null when the photo has no tags, and that null is passed on
            // to TagHelper2 as is.
            List<TagItem> tagInfo = convertFromBussinessTag(list.get(i).tag_info);
            int[] wh = mNineCell.getChildWidthAndHeight(i);
            TagHelper2.tag(mContext, tagInfo, tagLayer, wh[0], wh[1]);

            // A new listener is attached on every call, and it forwards the tapped tag's id.
            tagLayer.setOnTagClickListener(new TagLayout.OnTagClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTagClick(TagItem tagImageView) {
                    if (PatchProxy.isSupport(new Object[]{tagImageView}, this, changeQuickRedirect, false, 9023, new Class[]{TagItem.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{tagImageView}, this, changeQuickRedirect, false, 9023, new Class[]{TagItem.class}, Void.TYPE);
                        return;
                    }

                    gotoTagDetail(tagImageView.getTagId());
                }
            });
        }
    }

    private void gotoTagDetail(final String tagId) {
    }

    /**
     * Returns null, not an empty list, when the input is null or empty. Otherwise it builds one
     * TagItem per tag in order. Direction "0" maps to LEFT and any other value, null included, to
     * RIGHT. The icon resource is looked up by the tag's type. Each tag must carry a non-null
     * coord.
     */
    public List<TagItem> convertFromBussinessTag(List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 9022, new Class[]{List.class}, List.class)) {
            return (List<TagItem>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 9022, new Class[]{List.class}, List.class);
        }
        List<TagItem> tagItemList = null;
        if (list != null && list.size() > 0) {
            tagItemList = new ArrayList<>();
            for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo tagItem : list) {
                TagItem item = new TagItem();
                item.setTagId(tagItem.tag_id);
                item.setContent(tagItem.tag_name);
                item.setType("0".equals(tagItem.direction) ? TagView2.TYPE.LEFT : TagView2.TYPE.RIGHT);
                item.setIconResId(TagResourceFinder.findIconResId(tagItem.type));

                item.x = tagItem.coord.x;
                item.y = tagItem.coord.y;
                item.w = tagItem.coord.w;
                item.h = tagItem.coord.h;

                tagItemList.add(item);
            }
        }
        return tagItemList;
    }

    @Override
    public void setPhotoData(BeanBaseGroupDetail.BeanDataGroupDetail data) {

    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * Records an analytics event on a single tap and does nothing on a double tap. The index and
     * gallery list are held from construction.
     */
    private class ClickPhotoListener implements DoubleClickDetector.OnCustomClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int position;
        private List<BeanPhotoGalleryData> dataList;

        public ClickPhotoListener(int position, List<BeanPhotoGalleryData> listPhotos) {
            this.position = position;
            this.dataList = listPhotos;
        }

        @Override
        public void onDoubleClick() {
        }

        @Override
        public void onSingleClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9024, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9024, new Class[0], Void.TYPE);
                return;
            }
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_detailspic_datu);
        }
    }
}
