/*
 * Builds a grid of nine photo cells and fills it from a friend photo detail. Each photo's image is
 * loaded into a cell, its tags are drawn over it, and a single tap on the image records an
 * analytics event. initView must run before setPhotoData, because setPhotoData reads mNineCell and
 * its children, and getView returns the inflated root for the caller to attach. setPhotoData
 * builds one gallery list that every cell's click listener shares. It then sizes the grid and
 * measures it at screen width, so the per-cell sizes it uses to place tags are known before the
 * tags are drawn.
 */
package com.bellaza.infashion.friend.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.bean.story.BeanBaseGroupDetail;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.view.np.InNineCellLayout;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagHelper;
import com.bellaza.infashion.lib.widget.tag.TagLayer;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class NinePhotoManager implements PhotoDetailManager.HandlePhoto {
    /**
     * Every PatchProxy.isSupport check in this class reads this hook. When it holds a redirect for
     * the method, the call is handed to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private View mView;
    private InNineCellLayout mNineCell;

    public NinePhotoManager(Context context) {
        mContext = context;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9016, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9016, new Class[0], Void.TYPE);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent, so the root is only attached when the caller adds the view
        // returned by getView.
        mView = inflater.inflate(R.layout.friend_photo_nine_cell_layout, null);
        mNineCell = (InNineCellLayout) mView.findViewById(R.id.friend_photo_detail_nine_cell);
        // Nine identical cells are created once here. setPhotoData reads them by index from 0 to
        // the photo count minus one, so a photo list must not hold more entries than the cells
        // added here.
        mNineCell.addCell(inflater.inflate(R.layout.friend_photo_detail_nine_cell, null, false));
        mNineCell.addCell(inflater.inflate(R.layout.friend_photo_detail_nine_cell, null, false));
        mNineCell.addCell(inflater.inflate(R.layout.friend_photo_detail_nine_cell, null, false));
        mNineCell.addCell(inflater.inflate(R.layout.friend_photo_detail_nine_cell, null, false));
        mNineCell.addCell(inflater.inflate(R.layout.friend_photo_detail_nine_cell, null, false));
        mNineCell.addCell(inflater.inflate(R.layout.friend_photo_detail_nine_cell, null, false));
        mNineCell.addCell(inflater.inflate(R.layout.friend_photo_detail_nine_cell, null, false));
        mNineCell.addCell(inflater.inflate(R.layout.friend_photo_detail_nine_cell, null, false));
        mNineCell.addCell(inflater.inflate(R.layout.friend_photo_detail_nine_cell, null, false));
    }

    @Override
    public void setPhotoData(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 9017, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 9017, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE);
            return;
        }
        // A missing detail, photo info or empty photo list returns early and leaves whatever the
        // grid showed before.
        if (data == null || data.photo_info == null) return;
        List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> list = data.photo_info.photos;
        if (list == null || list.size() <= 0) return;
        // One gallery bean is built per photo, and every click listener created below receives
        // this same list.
        List<BeanPhotoGalleryData> listPhotos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BeanPhotoGalleryData bean = new BeanPhotoGalleryData();
            bean.user_id = data.photo_info.user_id;
            bean.url = list.get(i).url;
            bean.origin_url = list.get(i).url_origin;
            bean.bak_url = list.get(i).bak_url;
            bean.parent_id = data.photo_info.id;
            bean.photoItem = list.get(i);
            bean.photoItem.play_info = list.get(i).play_info;
            // Only data and photo_info are checked above, so user_info must be non-null by this
            // point.
            bean.userName = data.user_info.name;
            bean.inNumber = data.user_info.number;
            listPhotos.add(bean);
        }

        // A lone photo passes its real pixel size so the grid can keep its shape. For example,
        // img_width "1080" and img_height "1350" give setPhotoCount(1, 1080, 1350). Zero or
        // negative sizes, and strings that Integer.valueOf cannot parse (null among them), fall
        // back to the count-only form.
        if (list.size() == 1) {
            try {
                int w = Integer.valueOf(list.get(0).img_width);
                int h = Integer.valueOf(list.get(0).img_height);
                if (w > 0 && h > 0) mNineCell.setPhotoCount(1, w, h);
                else mNineCell.setPhotoCount(list.size());

            } catch (NumberFormatException e) {
                e.printStackTrace();
                mNineCell.setPhotoCount(list.size());
            }
        } else mNineCell.setPhotoCount(list.size());

        // The grid is measured at the exact screen width with unspecified height so that
        // getChildWidthAndHeight below returns real cell sizes. This must follow setPhotoCount,
        // which decides the cell arrangement.
        mNineCell.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(mContext), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        for (int i = 0; i < list.size(); i++) {
            View view = mNineCell.getChildAt(i);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv);

            GlideApp.with(mContext).load(list.get(i).url).centerCrop().into(imageView);

            // The detector wraps the image's touches and reports single or double taps to a
            // listener carrying this photo's index and the shared gallery list.
            imageView.setOnTouchListener(new DoubleClickDetector(imageView, new ClickPhotoListener(i, listPhotos)));

            TagLayer tagLayer = (TagLayer) view.findViewById(R.id.tag_layer);
            // Cells are reused across calls, so old tags are removed before any new ones are
            // drawn.
            tagLayer.clear();

            List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tqTagInfo = list.get(i).tag_info;
            if (tqTagInfo != null) {
                List<TagBean> tagBeens = convertFromBussinessTag(mContext, tqTagInfo);
                int[] wh = mNineCell.getChildWidthAndHeight(i);
                // Tag positions are laid out against this cell's measured width and height.
                TagHelper.tag(mContext, tagBeens, tagLayer, wh[0], wh[1]);
            }

            // The listener is attached even when the photo has no tags.
            tagLayer.setOnTagActionListener(mOnTagActionListener);
        }
    }

    /**
     * Group details are not shown by this grid, so this overload has no effect.
     */
    @Override
    public void setPhotoData(BeanBaseGroupDetail.BeanDataGroupDetail data) {

    }

    @Override
    public View getView() {
        return mView;
    }

    private TagLayer.OnTagActionListener mOnTagActionListener = new TagLayer.OnTagActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemClick(TagBean tagBean) {
        }
    };

    /**
     * Maps each server tag to a TagBean one to one and keeps the input order. A direction of "0"
     * gives an unmirrored tag; any other value, null included, sets isMirror. Every tag must carry
     * a non-null coord. The icon drawable is chosen from the tag's type.
     */
    private List<TagBean> convertFromBussinessTag(Context mContext, List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tqTagInfo) {
        if (PatchProxy.isSupport(new Object[]{mContext, tqTagInfo}, this, changeQuickRedirect, false, 9018, new Class[]{Context.class, List.class}, List.class)) {
            return (List<TagBean>) PatchProxy.accessDispatch(new Object[]{mContext, tqTagInfo}, this, changeQuickRedirect, false, 9018, new Class[]{Context.class, List.class}, List.class);
        }
        List<TagBean> tags = new ArrayList<>();
        for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo tqTag : tqTagInfo) {
            TagBean tag = new TagBean();
            tag.id = tqTag.tag_id;
            tag.content = tqTag.tag_name;
            tag.isMirror = !"0".equals(tqTag.direction);
            tag.x = tqTag.coord.x;
            tag.y = tqTag.coord.y;
            tag.w = tqTag.coord.w;
            tag.h = tqTag.coord.h;
            tag.rx = tqTag.coord.rx;
            tag.ry = tqTag.coord.ry;
            tag.icon = TagResourceFinder.findIconDrawable(mContext, tqTag.type);

            tags.add(tag);
        }
        return tags;
    }

    /**
     * A single tap records an analytics event, and a double tap is ignored. The index and gallery
     * list are kept from construction.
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
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9019, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9019, new Class[0], Void.TYPE);
                return;
            }
            // The string resource id is passed as the event key.
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_detailspic_datu);
        }
    }

}
