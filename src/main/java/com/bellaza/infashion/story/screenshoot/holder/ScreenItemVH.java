/*
 * Supplies one story group to an ExtTagImageLayout for screenshot rendering and binds its text
 * views. The constructor finds the child views and installs an anonymous TagImageAdapter. That
 * adapter reads the photos, sizes and show areas from the bean captured at construction, and it
 * takes the frame geometry, masks and background from StoryTempManager's current theme and layout
 * for the group's style_id. setDataToViews fills the text views and sizes the spacer.
 * startLoadImages hands the layout a MultiTaskCallback so the caller can track when the images
 * have loaded.
 */
package com.bellaza.infashion.story.screenshoot.holder;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.bean.story.ImageItem;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.story.bean.BeanStoryDetail;
import com.bellaza.infashion.story.screenshoot.ScreenShotAdapter;
import com.bellaza.infashion.story.widget.ExtTagImageLayout;
import com.bellaza.infashion.template.StoryTempManager;
import com.bellaza.infashion.template.bean.BeanPicture;
import com.bellaza.infashion.template.bean.BeanStoryLayout;
import com.bellaza.infashion.template.bean.BeanStoryTheme;
import com.bellaza.infashion.template.widget.StoryTextLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import mobi.brinotro.tagimagelayout.adapter.TagImageAdapter;
import mobi.brinotro.tagimagelayout.callback.MultiTaskCallback;
import mobi.brinotro.tagimagelayout.layout.LayoutRule;
import mobi.brinotro.tagimagelayout.targets.PartImgViewTarget;

public class ScreenItemVH extends ScreenShotAdapter.VH {

    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView tvDescrp;
    public TextView tvLoc;
    public TextView tvTime;
    public ExtTagImageLayout sixPicLayout;
    public StoryTextLayout storyTextLayout;
    public View mSpacer;
    public View mLocHolder;

    /**
     * Every adapter callback reads this field and never the bean passed to setDataToViews, so the
     * images come from the group given to the constructor.
     */
    public BeanStoryDetail.DataEntity.GroupsEntity mStoryDetailBean;

    public ScreenItemVH(View itemView, BeanStoryDetail.DataEntity.GroupsEntity bean) {
        super(itemView);
        this.mStoryDetailBean = bean;
        mLocHolder = itemView.findViewById(R.id.story_detail_loc_holder);
        sixPicLayout = (ExtTagImageLayout) itemView.findViewById(R.id.story_detail_sixlayout);
        tvDescrp = (TextView) itemView.findViewById(R.id.story_detail_item_dscrp);
        tvLoc = (TextView) itemView.findViewById(R.id.story_detail_item_loc);
        tvTime = (TextView) itemView.findViewById(R.id.story_detail_item_time);
        storyTextLayout = (StoryTextLayout) itemView.findViewById(R.id.story_detail_story_text_layout);
        mSpacer = itemView.findViewById(R.id.story_detail_item_spacer);

        // The layout calls these methods back to learn the frame count, each frame's rectangle and
        // mask, each image's source, pixel size and crop area, and the background.
        sixPicLayout.setAdapter(new TagImageAdapter() {

            private BeanStoryDetail.DataEntity.GroupsEntity getPositionItem() {
                return mStoryDetailBean;
            }

            @Override
            public int getBackgroundColor() {
                // When PatchProxy.isSupport reports a replacement for this method, accessDispatch
                // runs it and its result is returned instead of the body below; the same guard
                // opens each method here.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20639, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20639, new Class[0], Integer.TYPE)).intValue();
                } else {
                    BeanStoryTheme theme = StoryTempManager.getInstance().getCurrentTheme();
                    // The theme colour is used only when a theme with a non-empty bg.color exists;
                    // otherwise the adapter's default colour applies.
                    if (theme != null && theme.bg != null && !TextUtils.isEmpty(theme.bg.color)) {
                        return Color.parseColor(theme.bg.color);
                    }
                    return super.getBackgroundColor();
                }
            }

            @Override
            public String getBackgroundUri() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20640, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20640, new Class[0], String.class);
                } else {
                    BeanStoryTheme theme = StoryTempManager.getInstance().getCurrentTheme();
                    // A theme background image takes precedence only when bg.img is non-empty;
                    // otherwise the default URI from the base adapter is returned.
                    if (theme != null && theme.bg != null && !TextUtils.isEmpty(theme.bg.img)) {
                        return theme.bg.img;
                    }
                    return super.getBackgroundUri();
                }
            }

            @Override
            public LayoutRule getLayoutRule() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20641, new Class[0], LayoutRule.class)) {
                    return (LayoutRule) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20641, new Class[0], LayoutRule.class);
                } else {
                    StoryTempManager manager = StoryTempManager.getInstance();
                    BeanStoryDetail.DataEntity.GroupsEntity positionItem = getPositionItem();
                    // The layout is chosen by the group's style_id and its photo count, so a
                    // missing photo list asks for a zero-photo layout.
                    BeanStoryLayout layout = manager.getLayout(getPositionItem().style_id, positionItem.photos == null ? 0 : positionItem.photos.size());
                    if (layout != null) {
                        List<RectF> layoutRoot = new ArrayList<>();

                        for (BeanPicture p : layout.pictures) {
                            // Each picture slot is stored as left, top, width and height and is
                            // turned into edge coordinates, e.g. left 0.1 and width 0.5 give a
                            // right edge of 0.6.
                            RectF rectf = new RectF(p.left, p.top, p.left + p.width, p.top + p.height);
                            layoutRoot.add(rectf);
                        }
                        // The rule also receives the layout's width divided by its height. A null
                        // return when no layout matches leaves the rule unset.
                        return LayoutRule.getExtInstance(layoutRoot, layout.layout.width / layout.layout.height);
                    }
                    return null;
                }
            }

            @Override
            public String getMaskBitmap(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 20642, new Class[]{Integer.TYPE}, String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 20642, new Class[]{Integer.TYPE}, String.class);
                } else {
                    BeanStoryDetail.DataEntity.GroupsEntity positionItem = getPositionItem();
                    BeanStoryLayout layout = StoryTempManager.getInstance().getLayout(getPositionItem().style_id, positionItem.photos.size());
                    // Positions beyond the layout's picture list, or a layout without pictures,
                    // yield no mask.
                    if (layout != null && layout.pictures != null && layout.pictures.size() > position) {
                        return layout.pictures.get(position).mask;
                    }

                    return null;
                }
            }

            @Override
            public int getImageCount() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20643, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20643, new Class[0], Integer.TYPE)).intValue();
                } else {
                    BeanStoryDetail.DataEntity.GroupsEntity positionItem = getPositionItem();
                    // The frame count follows the photo list, and an absent list counts as zero
                    // images.
                    return positionItem.photos == null ? 0 : positionItem.photos.size();
                }
            }

            @Override
            public String getBitmap(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 20644, new Class[]{Integer.TYPE}, String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 20644, new Class[]{Integer.TYPE}, String.class);
                } else {
                    BeanStoryDetail.DataEntity.GroupsEntity positionItem = getPositionItem();
                    if (positionItem.photos == null) {
                        return null;
                    } else {
                        // The photo's url is preferred, and the node image's show URI is used only
                        // when url is null.
                        String path_s = positionItem.photos.get(position).url;
                        if (path_s == null) {
                            path_s = positionItem.photos.get(position).node.image.getShowUri();
                        }
                        return path_s;
                    }
                }
            }

            @Override
            public Point getBitMapSize(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 20645, new Class[]{Integer.TYPE}, Point.class)) {
                    return (Point) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 20645, new Class[]{Integer.TYPE}, Point.class);
                } else {
                    BeanStoryDetail.DataEntity.GroupsEntity positionItem = getPositionItem();
                    if (positionItem.photos == null) {
                        return new Point(0, 0);
                    } else {
                        BeanStoryDetail.DataEntity.GroupsEntity.PhotosEntity mPhotoEntity = positionItem.photos.get(position);
                        // Declared sizes are used when the photo carries width and height, or when
                        // its node image type is "remote". Otherwise the local file is measured.
                        if (mPhotoEntity.width != null && mPhotoEntity.height != null || "remote".equals(mPhotoEntity.node.image.type)) {
                            int w = 0, h = 0;
                            String sW = "";
                            String sH = "";
                            if (mPhotoEntity.width != null && mPhotoEntity.height != null) {
                                sW = mPhotoEntity.width;
                                sH = mPhotoEntity.height;
                            } else if (mPhotoEntity.node.width != null && mPhotoEntity.node.height != null) {
                                sW = mPhotoEntity.node.width;
                                sH = mPhotoEntity.node.height;
                            }
                            // A value that will not parse, including an empty string, throws here.
                            // The exception is caught, and w and h keep whatever was already set.
                            try {
                                w = Integer.parseInt(sW);
                                h = Integer.parseInt(sH);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Any zero dimension becomes a 144 by 144 square, e.g. width "0" and
                            // height "300" give Point(144, 144), as does an unparsable width.
                            if (w == 0 || h == 0) {
                                w = h = 144;
                                Log.e("StoryDetailAdapter", "网络图片的尺寸字段是0");
                            }
                            return new Point(w, h);
                        } else {
                            String path_s = mPhotoEntity.node.image.getShowUri();
                            Point point = new Point();
                            // BitmapUtil.caculateBitmapWHWithExif fills the point for the local
                            // image at the show URI, and a zero side again falls back to 144 by
                            // 144.
                            BitmapUtil.caculateBitmapWHWithExif(path_s, point);
                            if (point.x == 0 || point.y == 0) {
                                point.x = point.y = 144;
                            }
                            return point;
                        }
                    }
                }
            }

            @Override
            public PartImgViewTarget.TargetOnClickListener getImageClickListener(int position) {
                return null;
            }

            @Override
            public PartImgViewTarget.TargetLongPressListener getTargetLongPressListener(int position) {
                return null;
            }

            @Override
            public RectF getImgShowRect(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 20646, new Class[]{Integer.TYPE}, RectF.class)) {
                    return (RectF) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 20646, new Class[]{Integer.TYPE}, RectF.class);
                } else {
                    BeanStoryDetail.DataEntity.GroupsEntity positionItem = getPositionItem();
                    if (positionItem.photos == null) {
                        return null;
                    } else {
                        float lx = 0;
                        float ly = 0;
                        float rx = 0;
                        float ry = 0;
                        // Stored display-area strings take priority over the percentages kept on
                        // the node image.
                        if (positionItem.photos.get(position).display_area_info != null) {
                            String slx = positionItem.photos.get(position).display_area_info.lx;
                            String sly = positionItem.photos.get(position).display_area_info.ly;
                            String srx = positionItem.photos.get(position).display_area_info.rx;
                            String sry = positionItem.photos.get(position).display_area_info.ry;
                            // If any of the four corners is missing, the method returns null
                            // rather than a partial rectangle.
                            if (slx == null || sly == null || srx == null || sry == null) {
                                return null;
                            }
                            try {
                                lx = Float.parseFloat(slx);
                                ly = Float.parseFloat(sly);
                                rx = Float.parseFloat(srx);
                                ry = Float.parseFloat(sry);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // After a failed parse, the values that were not reached stay at 0.
                            // When all four end up 0, no crop rectangle is returned.
                            if (lx == 0f && ly == 0f && rx == 0f && ry == 0f) {
                                return null;
                            }

                        } else if (positionItem.photos.get(position).node.image != null) {
                            ImageItem mImageItem = positionItem.photos.get(position).node.image;
                            lx = mImageItem.leftPercent;
                            ly = mImageItem.topPercent;
                            rx = mImageItem.rightPercent;
                            ry = mImageItem.bottomPercent;
                        }
                        return new RectF(lx, ly, rx, ry);
                    }
                }
            }
        });
    }

    /**
     * The group passed in here drives only the text views, the text layout and the layout name.
     * Pass last as true for the final item so its trailing spacer is hidden.
     */
    public void setDataToViews(BeanStoryDetail.DataEntity.GroupsEntity bean, boolean last) {
        if (PatchProxy.isSupport(new Object[]{bean, new Byte(last ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20637, new Class[]{BeanStoryDetail.DataEntity.GroupsEntity.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean, new Byte(last ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20637, new Class[]{BeanStoryDetail.DataEntity.GroupsEntity.class, Boolean.TYPE}, Void.TYPE);
        } else {

            String descrp = bean.desc;
            String timeStr = bean.format_time;
            String location = bean.location;
            tvTime.setText(timeStr);
            tvDescrp.setText(descrp);

            storyTextLayout.switchNodePreview(bean);

            // An empty description hides the view. A themed page later hides it again whatever its
            // content.
            if (TextUtils.isEmpty(descrp)) {
                tvDescrp.setVisibility(View.GONE);
            } else {
                tvDescrp.setVisibility(View.VISIBLE);
            }
            // A literal "null" string is treated like an absent location. INVISIBLE keeps the
            // view's space, unlike GONE.
            if (TextUtils.isEmpty(location) || ("null".equals(location))) {
                tvLoc.setVisibility(View.INVISIBLE);
            } else {
                tvLoc.setVisibility(View.VISIBLE);
                tvLoc.setText(location);
            }
            // The style is set and the layout updated before its aspect ratio is read, so the
            // height below comes from the layout named for this style_id.
            sixPicLayout.setLayoutName(bean.style_id, true);
            sixPicLayout.update();
            // This is the picture block's height at full screen width, e.g. 1080 px wide with a
            // ratio of 0.75 gives 1440. It is used only to decide whether the spacer shows.
            int mH = (int) (DisplayUtil.getScreenWidth(itemView.getContext()) / sixPicLayout.getAspectRatio());
            ViewGroup.LayoutParams layoutParams = mSpacer.getLayoutParams();
            BeanStoryTheme theme = StoryTempManager.getInstance().getCurrentTheme();
            // With a theme, the location row and description are hidden, and the spacer takes the
            // theme margin and background colour. The spacer is omitted after the last item or
            // when no picture height results.
            if (theme != null) {
                mLocHolder.setVisibility(View.GONE);
                layoutParams.height = (int) theme.margin;
                if (mH == 0 || last) {
                    mSpacer.setVisibility(View.GONE);
                } else {
                    mSpacer.setVisibility(View.VISIBLE);
                    mSpacer.setLayoutParams(layoutParams);
                    if (theme.bg != null && !TextUtils.isEmpty(theme.bg.color)) {
                        mSpacer.setBackgroundColor(Color.parseColor(theme.bg.color));
                    }
                }
                tvDescrp.setVisibility(View.GONE);
            } else {
                // Without a theme, a 28 dp white spacer and the location row are always shown.
                layoutParams.height = DisplayUtil.dip2px(itemView.getContext(), 28f);
                mSpacer.setVisibility(View.VISIBLE);
                mSpacer.setLayoutParams(layoutParams);
                mSpacer.setBackgroundColor(Color.WHITE);
                mLocHolder.setVisibility(View.VISIBLE);
            }


        }
    }

    @Override
    public void startLoadImages(MultiTaskCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 20638, new Class[]{MultiTaskCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 20638, new Class[]{MultiTaskCallback.class}, Void.TYPE);
        } else {
            // Loading is delegated to the picture layout, which fetches the images through the
            // adapter methods above.
            sixPicLayout.startLoadImages(callback);

        }
    }
}
