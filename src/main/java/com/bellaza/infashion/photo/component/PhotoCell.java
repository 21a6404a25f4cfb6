/*
 * Shows the photos of a detail entry as a grid inside the like-animation overlay, draws tags over
 * each photo, and routes taps to the like action, the gallery and tag pages. initView finds the
 * overlay and calls initItem. initItem puts a NinePicLayout in the overlay: it reuses one already
 * tagged on the overlay or takes one from mCache, and returns any VideoComposer it displaces to
 * that cache. setDataToView turns the photos into gallery entries, grows and sizes the grid,
 * measures it at screen width and resizes the overlay to match. For each photo it then loads the
 * image, attaches a ClickPhotoListener and places the converted tags.
 */
package com.bellaza.infashion.photo.component;

import android.content.ContentValues;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoBrowseInfo;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView2;
import com.bellaza.infashion.lib.widget.card.view.FriendCardPhotoCell;
import com.bellaza.infashion.lib.widget.splicelayout2.NinePicLayout;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagHelper2;
import com.bellaza.infashion.lib.widget.tag.TagItem;
import com.bellaza.infashion.lib.widget.tag.TagLayer;
import com.bellaza.infashion.lib.widget.tag.TagLayout;
import com.bellaza.infashion.lib.widget.tag.TagView2;
import com.bellaza.infashion.photo.component.base.BaseCellComponent;
import com.bellaza.infashion.photo.component.interfaces.InitItem;
import com.bellaza.infashion.photo.component.widget.VideoComposer;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PhotoCell extends BaseCellComponent<BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo> implements InitItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private NinePicLayout mNineCell;
    private InZanAnimatorView2 mInZanAnimatorView;
    /**
     * The three user fields are copied into every gallery entry built in setDataToView.
     */
    private String mUserId;
    private String mUserName;
    private String mUserNumber;

    public PhotoCell(Context mContext, View mParent, String userId, String userName, String userNumber) {
        super(mContext, mParent);
        mUserName = userName;
        mUserNumber = userNumber;
        mUserId = userId;
    }

    @Override
    public void setDataToView(BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo beanBaseFriendPhotoDetailPhotoInfo) {
        if (PatchProxy.isSupport(new Object[]{beanBaseFriendPhotoDetailPhotoInfo} , this , changeQuickRedirect, false, 16667, new Class[]{BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanBaseFriendPhotoDetailPhotoInfo} , this , changeQuickRedirect, false, 16667, new Class[]{BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo.class}, Void.TYPE);
            return;
        }
        // A null or empty photo list leaves the grid, its listeners and its tags exactly as they
        // were.
        List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> photos = beanBaseFriendPhotoDetailPhotoInfo.photos;
        if (photos != null && photos.size() > 0) {
            List<BeanPhotoGalleryData> mData = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                BeanPhotoGalleryData data = new BeanPhotoGalleryData();
                data.user_id = beanBaseFriendPhotoDetailPhotoInfo.user_id;
                data.url = photos.get(i).url;
                data.origin_url = photos.get(i).url_origin;
                data.bak_url = photos.get(i).bak_url;
                data.parent_id = beanBaseFriendPhotoDetailPhotoInfo.id;
                // photoItem refers to the same photo object as the list, not a copy.
                data.photoItem = photos.get(i);
                data.photoItem.play_info = photos.get(i).play_info;
                data.userName = mUserName;
                data.inNumber = mUserNumber;
                // user_id was already set from the bean above; this later assignment wins, so
                // entries carry the id given to the constructor.
                data.user_id = mUserId;
                mData.add(data);
            }
            // Children are only ever added, never removed. For example, 2 existing children and 5
            // photos add 3 new cells, and setCount below decides how many are laid out.
            if (photos.size() > mNineCell.getChildCount()) {
                int size = photos.size() - mNineCell.getChildCount();
                for (int i = 0; i < size; i++) {
                    FriendCardPhotoCell cell = new FriendCardPhotoCell(mContext);
                    mNineCell.addView(cell);
                }
            }
            // For a single photo, a valid size fixes the grid's shape. For example, img_width
            // "800" and img_height "600" give aspect ratio 600 / 800 = 0.75; a zero or negative
            // side falls back to a plain count of 1.
            if (photos.size() == 1) {
                try {
                    int width = Integer.valueOf(photos.get(0).img_width);
                    int height = Integer.valueOf(photos.get(0).img_height);
                    if (width > 0 && height > 0) {
                        mNineCell.setCount(1);
                        mNineCell.setAspectRatio(height * 1.0f / width );

                    } else {
                        mNineCell.setCount(photos.size());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    mNineCell.setCount(photos.size());
                }
            } else {
                mNineCell.setCount(photos.size());
            }
            // Measures at exactly the screen width with unconstrained height, before the like
            // overlay is sized to the grid and the per-child sizes are read for tag placement.
            mNineCell.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(mContext), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mInZanAnimatorView.reLayout(mNineCell.getMeasuredWidth(), mNineCell.getMeasuredHeight());
            for (int i = 0; i < photos.size(); i++) {
                // The cast relies on every child being a FriendCardPhotoCell, which holds for
                // cells added above and is assumed for a cached layout.
                FriendCardPhotoCell friendCardPhotoCell = (FriendCardPhotoCell) mNineCell.getChildAt(i);
                ImageView imageView = friendCardPhotoCell.getImageView();
                friendCardPhotoCell.loadUrl(photos.get(i).url);
                // A new listener per bind captures this photo's index and the shared gallery list,
                // so a tap opens the gallery at the tapped photo.
                imageView.setOnTouchListener(new DoubleClickDetector(imageView, new ClickPhotoListener(i, mNineCell, mData, beanBaseFriendPhotoDetailPhotoInfo.id)));
                List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tagInfoList = photos.get(i).tag_info;
                TagLayout mTagLayout = (TagLayout) friendCardPhotoCell.findViewById(R.id.tag_layer);
                // Tags are placed only when tag_info is present, using child sizes from the
                // measure call above, so that measure must come before this loop.
                if (tagInfoList != null) {
                    List<TagItem> tagBeans = convertFromBusinessTag2(mContext, tagInfoList);
                    int[] childWidthAndHeight = mNineCell.getChildWidthAndHeight(i);
                    int mWidth_i = childWidthAndHeight[0];
                    int mHeight_i = childWidthAndHeight[1];
                    TagHelper2.tag(mContext, tagBeans, mTagLayout, mWidth_i, mHeight_i);
                }
                // The tag click listener is set on every photo, tagged or not, and replaces any
                // listener from an earlier bind.
                mTagLayout.setOnTagClickListener(new TagLayout.OnTagClickListener() {
                    @Override
                    public void onTagClick(TagItem tagItem) {
                        if (PatchProxy.isSupport(new Object[]{tagItem} , this , changeQuickRedirect, false, 16676, new Class[]{TagItem.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{tagItem} , this , changeQuickRedirect, false, 16676, new Class[]{TagItem.class}, Void.TYPE);
                            return;
                        }
                        gotoTagDetail(tagItem.getTagId());
                    }
                });
            }
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0] , this , changeQuickRedirect, false, 16668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0] , this , changeQuickRedirect, false, 16668, new Class[0], Void.TYPE);
            return;
        }
        mInZanAnimatorView = (InZanAnimatorView2) mVParent.findViewById(R.id.id_in_zan_animatorview);
        initItem(mInZanAnimatorView);
    }

    @Override
    public void initItem(ViewGroup vParent) {
        if (PatchProxy.isSupport(new Object[]{vParent} , this , changeQuickRedirect, false, 16669, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vParent} , this , changeQuickRedirect, false, 16669, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        Object tag = vParent.getTag();
        // An overlay already holding a grid from an earlier call is reused as it is, children
        // included, and no views are removed.
        if (tag != null && tag instanceof NinePicLayout ) {
            mNineCell = (NinePicLayout) tag;
        } else {
            // A video player that held the overlay is paused and handed back to mCache before its
            // view is removed.
            if (tag != null && tag instanceof VideoComposer) {
                VideoComposer videoComposer = (VideoComposer) tag;
                mCache.putVideoLayout(videoComposer);
                videoComposer.pause();
            }
            vParent.removeAllViews();
            // The cache may have no grid to give, in which case a new one is built.
            mNineCell = mCache.getNinePhotoLayout();
            if (mNineCell == null) {
                mNineCell = new NinePicLayout(mContext);
            }
            FrameLayout.LayoutParams params;
            // A cached grid may keep params from an earlier parent; the cast requires them to be
            // FrameLayout params.
            params = (FrameLayout.LayoutParams) mNineCell.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            params.gravity = Gravity.CENTER;
            vParent.addView(mNineCell, params);
            // Tagging the overlay with the grid is what lets the next initItem take the reuse
            // branch above.
            vParent.setTag(mNineCell);
        }
    }

    private void gotoLike() {
        if (PatchProxy.isSupport(new Object[0] , this , changeQuickRedirect, false, 16670, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0] , this , changeQuickRedirect, false, 16670, new Class[0], Void.TYPE);
            return;
        }
        if (mToolBarAction != null) {
            mToolBarAction.likeAction();
        }
    }

    @Override
    public void likeAction() {
        if (PatchProxy.isSupport(new Object[0] , this , changeQuickRedirect, false, 16671, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0] , this , changeQuickRedirect, false, 16671, new Class[0], Void.TYPE);
            return;
        }
        if (mPhotoDetail != null) {
            if (mPhotoDetail.is_zan) {
                mInZanAnimatorView.showZanAnimator();
            }
        } else {
            mInZanAnimatorView.showZanAnimator();
        }
    }

    /**
     * Per-photo tap handler: a double click likes and a single click opens the gallery at its
     * position, using the grid's content rects for browse info.
     */
    private class ClickPhotoListener implements DoubleClickDetector.OnCustomClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int position;
        private List<BeanPhotoGalleryData> dataList;
        private NinePicLayout layout;
        private String photoId;

        public ClickPhotoListener(int position, NinePicLayout layout, List<BeanPhotoGalleryData> list, String photoId) {
            this.position = position;
            this.dataList = list;
            this.layout = layout;
            this.photoId = photoId;
        }

        @Override
        public void onDoubleClick() {
            if (PatchProxy.isSupport(new Object[0] , this , changeQuickRedirect, false, 16678, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0] , this , changeQuickRedirect, false, 16678, new Class[0], Void.TYPE);
                return;
            }
            gotoLike();
        }

        @Override
        public void onSingleClick() {
            if (PatchProxy.isSupport(new Object[0] , this , changeQuickRedirect, false, 16679, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0] , this , changeQuickRedirect, false, 16679, new Class[0], Void.TYPE);
                return;
            }
            ContentValues cv = new ContentValues();
            cv.put("photo_id", photoId);
            StatisticsUtil.ALL.onEvent(R.string.um_client_detailpage_photo_datu_click, cv);
            // Browse info is built from the rects of the grid's content drawables together with
            // the tapped index.
            BeanPhotoBrowseInfo photoBrowseInfo = BeanPhotoBrowseInfo.create(layout.getContentViewsDrawableRects(), position);
            gotoPhotoPreview(position, dataList, photoBrowseInfo);
        }
    }

    private void gotoPhotoPreview(int currentPage, List<BeanPhotoGalleryData> datas, BeanPhotoBrowseInfo photoBrowseInfo) {
        if (PatchProxy.isSupport(new Object[]{currentPage, datas, photoBrowseInfo} , this , changeQuickRedirect, false, 16672, new Class[]{Integer.TYPE, List.class, BeanPhotoBrowseInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{currentPage, datas, photoBrowseInfo} , this , changeQuickRedirect, false, 16672, new Class[]{Integer.TYPE, List.class, BeanPhotoBrowseInfo.class}, Void.TYPE);
            return;
        }
        // The gallery gets a null parent id until a photo detail with photo_info is loaded.
        String parentId = null;
        if (mPhotoDetail != null && mPhotoDetail.photo_info != null) {
            parentId = mPhotoDetail.photo_info.id;
        }
        LauncherFacade.PHOTO.launchImageGalleryForPhoto(mContext, currentPage, datas, photoBrowseInfo, parentId, "photo_detail");
    }

    private void gotoTagDetail(String id) {
        if (PatchProxy.isSupport(new Object[]{id} , this , changeQuickRedirect, false, 16673, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id} , this , changeQuickRedirect, false, 16673, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Opens the tag detail route with the tag id passed as tag_id.
        Router.buildParams().withString("tag_id", id).toActivity(mContext, "tag/detial");
    }

    /**
     * Opens tag detail for a tag clicked on a TagLayer, keyed by the TagBean's id.
     */
    private TagLayer.OnTagActionListener mOnTagActionListener = new TagLayer.OnTagActionListener() {

        @Override
        public void onItemClick(TagBean tagBean) {
            if (PatchProxy.isSupport(new Object[]{tagBean} , this , changeQuickRedirect, false, 16677, new Class[]{TagBean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tagBean} , this , changeQuickRedirect, false, 16677, new Class[]{TagBean.class}, Void.TYPE);
                return;
            }
            gotoTagDetail(tagBean.id);
        }
    };

    /**
     * Builds TagItems for TagHelper2, one per tag in the given order. For example, direction "0"
     * gives TYPE.LEFT, while "1" or a null direction gives TYPE.RIGHT; the icon comes from the
     * tag's type.
     */
    public List<TagItem> convertFromBusinessTag2(Context context, List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tagBeans) {
        if (PatchProxy.isSupport(new Object[]{context, tagBeans} , this , changeQuickRedirect, false, 16674, new Class[]{Context.class, List.class}, List.class)) {
            return (List<TagItem>) PatchProxy.accessDispatch(new Object[]{context, tagBeans} , this , changeQuickRedirect, false, 16674, new Class[]{Context.class, List.class}, List.class);
        }
        List<TagItem> result = new ArrayList<>();

        for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo tagBean : tagBeans) {
            TagItem tag = new TagItem();
            tag.setTagId(tagBean.tag_id);
            tag.setContent(tagBean.tag_name);
            tag.setType("0".equals(tagBean.direction) ? TagView2.TYPE.LEFT: TagView2.TYPE.RIGHT);
            tag.setIconResId(TagResourceFinder.findIconResId(tagBean.type));
            // Position and size, including rx and ry, are copied only when coord is present;
            // otherwise the TagItem keeps its defaults.
            if (tagBean.coord != null) {
                tag.x = tagBean.coord.x;
                tag.y = tagBean.coord.y;
                tag.w = tagBean.coord.w;
                tag.h = tagBean.coord.h;
                tag.rx = tagBean.coord.rx;
                tag.ry = tagBean.coord.ry;
            }
            result.add(tag);
        }
        return result;
    }

    /**
     * Builds TagBeans instead of TagItems: the same mapping, but with a flag for direction, a
     * ready icon drawable, and no rx or ry.
     */
    public List<TagBean> convertFromBusinessTag(Context context, List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tagBeans) {
        if (PatchProxy.isSupport(new Object[]{context, tagBeans} , this , changeQuickRedirect, false, 16675, new Class[]{Context.class, List.class}, List.class)) {
            return (List<TagBean>) PatchProxy.accessDispatch(new Object[]{context, tagBeans} , this , changeQuickRedirect, false, 16675, new Class[]{Context.class, List.class}, List.class);
        }
        List<TagBean> result = new ArrayList<TagBean>();
        for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo tagBean : tagBeans) {
            TagBean tag = new TagBean();
            tag.id = tagBean.tag_id;
            tag.content = tagBean.tag_name;
            // Any direction other than "0", including null, marks the tag as mirrored.
            tag.isMirror = !"0".equals(tagBean.direction);
            if (tagBean.coord != null) {
                tag.x = tagBean.coord.x;
                tag.y = tagBean.coord.y;
                tag.w = tagBean.coord.w;
                tag.h = tagBean.coord.h;
            }
            tag.icon = TagResourceFinder.findIconDrawable(context, tagBean.type);
            result.add(tag);
        }
        return result;
    }

}
