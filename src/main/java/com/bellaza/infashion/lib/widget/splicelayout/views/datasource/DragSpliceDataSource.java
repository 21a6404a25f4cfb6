/*
 * Supplies the splice grid with one image view per BeanStoryNodeImage, from a list kept by
 * reference, so addItem, delItem and swapItems change the caller's own list. getView builds a
 * PhotoCropViewCropCenter and fills it asynchronously with Glide: items typed "locale" load
 * straight from their URI, while the others are first downloaded to a cache file named by the MD5
 * of the URI, after which the item is rewritten to point at that file. The view is returned at
 * once with a placeholder background color that switches to splice_white when the bitmap arrives.
 * The inner finger listener highlights the image under the finger and, on release, resets both
 * views and asks SpliceLayout to swap them.
 */
package com.bellaza.infashion.lib.widget.splicelayout.views.datasource;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.bean.story.ImageItem;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.SingleFileDownloader;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.EncodeUtil;
import com.bellaza.infashion.lib.widget.splicelayout.scroll.PhotoCropViewCropCenter;
import com.bellaza.infashion.lib.widget.splicelayout.views.SpliceLayout;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

/**
 * 拖动图片的拼图数据源
 */
public class DragSpliceDataSource implements SpliceDataSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not copied: the constructor keeps the caller's list, so its order is shared with whoever
     * built it.
     */
    private List<BeanStoryNodeImage> imageItems;
    private Context mContext;
    private SpliceLayout mSpliceLayout;

    public void setSpliceLayout(SpliceLayout spliceLayout) {
        this.mSpliceLayout = spliceLayout;
    }

    public DragSpliceDataSource(List<BeanStoryNodeImage> items, Context context) {
        imageItems = items;
        mContext = context;
    }

    @Override
    public void addItem(BeanStoryNodeImage item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 14013, new Class[]{BeanStoryNodeImage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 14013, new Class[]{BeanStoryNodeImage.class}, Void.TYPE);
            return;
        }
        // Only the list changes; SpliceLayout builds its views in setDataSource, so a new item
        // gets a view only when setDataSource runs again.
        imageItems.add(item);
    }

    @Override
    public void delItem(BeanStoryNodeImage item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 14014, new Class[]{BeanStoryNodeImage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 14014, new Class[]{BeanStoryNodeImage.class}, Void.TYPE);
            return;
        }
        // Removes the first element equal to item; nothing happens if it is absent.
        imageItems.remove(item);
    }

    @Override
    public int getViewCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14015, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14015, new Class[0], Integer.TYPE)).intValue();
        }
        // SpliceLayout.setDataSource calls getView once for each position below this count.
        return imageItems.size();
    }

    //提供给容器使用的View，拼图的过程中，此View一直保留着作为拼图图片
    @Override
    public View getView(final int position, SpliceLayout parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), parent}, this, changeQuickRedirect, false, 14016, new Class[]{Integer.TYPE, SpliceLayout.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), parent}, this, changeQuickRedirect, false, 14016, new Class[]{Integer.TYPE, SpliceLayout.class}, View.class);
        }
        // A new view is built on every call and nothing is cached, so two calls for one position
        // give two separate views.
        final PhotoCropViewCropCenter photoImageView = new PhotoCropViewCropCenter(mContext);
        // This placeholder color shows until a bitmap arrives; both load callbacks switch it to
        // splice_white.
        photoImageView.setBackgroundColor(mContext.getResources().getColor(R.color.dcolor_ececec_100));
        // Held final so the asynchronous callbacks below update this same ImageItem object.
        final ImageItem thisItem = imageItems.get(position).image;
        // Only the exact string "locale" takes the direct path; any other type, null included,
        // goes through the download branch.
        if ("locale".equals(thisItem.type)) {
            // With no size given, SimpleTarget asks Glide for the bitmap at its original size, and
            // fitCenter keeps its aspect ratio.
            GlideApp
                    .with(mContext)
                    .asBitmap()
                    .load(thisItem.getShowUri())
                    .fitCenter()
                    .into(new SimpleTarget<Bitmap>() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 14020, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 14020, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                                return;
                            }
                            // Runs after getView has returned, on the main thread where Glide
                            // delivers its results.
                            photoImageView.setImageBitmap(resource);
                            photoImageView.setBackgroundColor(mContext.getResources().getColor(R.color.splice_white));
                        }
                    });
        } else {
            // The cache name depends only on the URI, so items sharing one URL map to the same
            // file in the story cache folder.
            final String md5Path = InFolder.FOLDER_IN_CACHE_STORY + File.separator + EncodeUtil.md5(thisItem.getShowUri());

            // The download runs asynchronously; getView does not wait, and the view keeps its
            // placeholder until onSuccess loads the file.
            new SingleFileDownloader(mContext).download(thisItem.getShowUri(), thisItem.getShowUri(), md5Path, new SingleFileDownloader.OnResultObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String path) {
                    if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 14021, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 14021, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    // The item is rewritten to the cached file and marked "locale", so a later
                    // getView for it loads locally without downloading. The path argument is not
                    // read; md5Path is used instead.
                    thisItem.setImageUri(md5Path);
                    thisItem.type = "locale";
                    // Unlike the local branch, this target gives Glide a 500 by 2048 size, and
                    // fitCenter scales the bitmap to fit within those bounds while keeping its
                    // aspect ratio.
                    GlideApp
                            .with(mContext)
                            .asBitmap()
                            .load(md5Path)
                            .fitCenter()
                            .into(new SimpleTarget<Bitmap>(500, 2048) {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 14022, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 14022, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                                        return;
                                    }
                                    photoImageView.setImageBitmap(resource);
                                    photoImageView.setBackgroundColor(mContext.getResources().getColor(R.color.splice_white));
                                }
                            });
                }

                @Override
                public void onFailed(String failReason) {
                }

                @Override
                public void onProgress(String resourceId, float progress) {
                }
            });
        }

        // SpliceLayout measures each child exactly to its manager rect, so these params do not
        // decide the size there; they are what addView receives along with the view.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        photoImageView.setLayoutParams(params);
        // Binds the whole bean, not only its ImageItem, to the view.
        photoImageView.setImageItem(imageItems.get(position));
        return photoImageView;
    }

    /**
     * image touch的事件处理
     */
    private class OnFingerMove implements PhotoCropViewCropCenter.OnFingerMoveListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The image this listener was created for; it is the one moved when the finger is
         * released.
         */
        private PhotoCropViewCropCenter view; // 当前触发的图片

        /**
         * The image most recently found under the finger during a move; while null, a release does
         * nothing.
         */
        private PhotoCropViewCropCenter targetView = null;

        private SpliceLayout spliceLayout;

        public OnFingerMove(SpliceLayout spliceLayout, PhotoCropViewCropCenter view) {
            this.spliceLayout = spliceLayout;
            this.view = view;
        }

        @Override
        public void onFingerDown(float x, float y) {
            // Cleared on every press so that a release with no move in between cannot swap with
            // the previous gesture's target.
            targetView = null;
        }

        @Override
        public void onFingerMove(final float x, final float y) {
            if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 14023, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 14023, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
                return;
            }
            //将触摸事件分发到符合条件的图片上
            for (View cview : this.spliceLayout.getSubViews()) {
                PhotoCropViewCropCenter pview = (PhotoCropViewCropCenter) cview;
                //判断当前触摸位置是否在图片内
                if (pointInView(x, y, pview)) {
                    //设置被触摸的图片
                    targetView = pview;
                    // The hit image gets a 1 dp opaque red frame, while all the others get a fully
                    // transparent 1 dp frame, which hides any earlier highlight.
                    targetView.setFrameStroke(DisplayUtil.dip2px(mContext, 1.0f), 0xffff0000);
                } else {
                    //将其他图片置为原样
                    pview.setFrameStroke(DisplayUtil.dip2px(mContext, 1.0f), 0x00000000);
                }
            }
        }

        @Override
        public void onFingerUp(float x, float y) {
            if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 14024, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 14024, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
                return;
            }
            // Nothing is swapped unless some move found a target.
            if (targetView != null) {
                view.reset();
                targetView.reset();

                //交换View
                int s1 = this.spliceLayout.getIndexOfView(view);
                int s2 = this.spliceLayout.getIndexOfView(targetView);
                swapItems(s1, s2);
                this.spliceLayout.changeViewPosition(view, targetView);
            }
        }
    }

    //判断当前点是否在view中
    private final boolean pointInView(float x, float y, View view) {
        // Treats x and y as relative to the view's own top-left corner and checks 0 <= x < width
        // and 0 <= y < height. Example: for a 300 by 200 view, (150, 50) is inside, while (300,
        // 50) is outside because the upper bounds are exclusive.
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), view}, this, changeQuickRedirect, false, 14017, new Class[]{Float.TYPE, Float.TYPE, View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), view}, this, changeQuickRedirect, false, 14017, new Class[]{Float.TYPE, Float.TYPE, View.class}, Boolean.TYPE)).booleanValue();
        } else if (x >= 0 && x < view.getRight() - view.getLeft() && y >= 0 && y < view.getBottom() - view.getTop()) {
            return true;
        } else {
            return false;
        }
    }

    //交换数据源两个数据的位置
    @Override
    public void swapItems(int first, int second) {
        if (PatchProxy.isSupport(new Object[]{new Integer(first), new Integer(second)}, this, changeQuickRedirect, false, 14018, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(first), new Integer(second)}, this, changeQuickRedirect, false, 14018, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Both elements are read before either set, so neither is lost. Example: [a, b, c] with
        // (0, 2) becomes [c, b, a]; equal indices leave the list unchanged, and an index outside 0
        // to size-1 throws.
        BeanStoryNodeImage firstItem = imageItems.get(first);
        BeanStoryNodeImage secondItem = imageItems.get(second);
        imageItems.set(first, secondItem);
        imageItems.set(second, firstItem);
    }

    @Override
    public BeanStoryNodeImage getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14019, new Class[]{Integer.TYPE}, BeanStoryNodeImage.class)) {
            return (BeanStoryNodeImage) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14019, new Class[]{Integer.TYPE}, BeanStoryNodeImage.class);
        }
        // The position must be from 0 to size-1; SpliceLayout passes the view's current index in
        // subViews.
        return imageItems.get(position);
    }

    @Override
    public List<BeanStoryNodeImage> getList() {
        // Returns the stored list itself, so edits made through it change this data source.
        return imageItems;
    }
}
