/*
 * Supplies a SpliceLayout with its image items and with one view per item, keeping all items in a
 * single list that it changes in place. getView builds a crop view that does not take touch input
 * and starts two separate asynchronous Glide loads: the photo, sized by the item's orientation,
 * and its mask. Only the photo load reports success or failure, through the optional
 * ResourceReadyCallBack set by setReadyCb. addItem, delItem and swapItems edit the same list that
 * getList returns, so callers see the order the views are built from.
 */
package mobi.brinotro.splicelayout.views.datasource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.lib.third.imageloader.GlideApp;

import java.util.List;

import mobi.brinotro.splicelayout.bean.InnerImageItem;
import mobi.brinotro.splicelayout.scroll.ExtPhotoCropViewCropCenter;
import mobi.brinotro.splicelayout.views.SpliceLayout;

public class DragSpliceDataSource implements SpliceDataSource {
    /**
     * The caller's list is kept by reference, so addItem, delItem and swapItems also change the
     * list the caller passed in.
     */
    private List<InnerImageItem> items;
    private Context context;
    /**
     * May stay null. Both photo-load callbacks check it before calling it.
     */
    private ResourceReadyCallBack readyCallBack;
    private List<String> uris;


    /**
     * Each getView call leads to at most one of these two calls, from its photo load. The mask
     * load never reports here.
     */
    public interface ResourceReadyCallBack {
        void ready();
        void failed();
    }

    public DragSpliceDataSource(List<InnerImageItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public DragSpliceDataSource(List<InnerImageItem> items, List<String> uris, Context context) {
        this.items = items;
        this.context = context;
        this.uris = uris;
    }

    @Override
    public void addItem(InnerImageItem item) {
        items.add(item);
    }

    @Override
    public void delItem(InnerImageItem item) {
        items.remove(item);
    }

    @Override
    public int getViewCount() {
        return items.size();
    }

    /**
     * The field is read when a load finishes, not when getView runs, so a callback set after
     * getView still hears about loads that finish later.
     */
    public void setReadyCb(ResourceReadyCallBack readyCb) {
        this.readyCallBack = readyCb;
    }

    @Override
    public View getView(int position, SpliceLayout parent) {
        final ExtPhotoCropViewCropCenter cropView = new ExtPhotoCropViewCropCenter(context);
        // The view only displays. Touch handling and the border are left to the surrounding
        // layout.
        cropView.setTouchEnabled(false);
        cropView.setShowBorder(false);

        InnerImageItem item = items.get(position);
        // Load size follows the image orientation: landscape wide, portrait tall
        int targetWidth = 2048;
        int targetHeight = 500;
        // A 3000x2000 item gets a 2048x500 box. A square item counts as portrait and gets
        // 500x2048. fitCenter then scales the bitmap to fit inside that box.
        if (item.width <= item.height) {
            targetWidth = 500;
            targetHeight = 2048;
        }

        // The translucent placeholder shows while the load runs. A failed load replaces it with
        // the default placeholder.
        GlideApp.with(context).asBitmap().load(item.getShowUri())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(com.bellaza.lib.in.tagimagelayout.R.drawable.rcolor_translate_photo_placeholder)
                .fitCenter()
                .into(new SimpleTarget<Bitmap>(targetWidth, targetHeight) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        cropView.setImageBitmap(resource);
                        if (readyCallBack != null) {
                            readyCallBack.ready();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        cropView.setImageResource(com.bellaza.lib.in.tagimagelayout.R.drawable.rcolor_default_photo_placeholder);
                        if (readyCallBack != null) {
                            readyCallBack.failed();
                        }
                    }
                });

        // With no size given, SimpleTarget asks Glide for the bitmap at its original size. A
        // failed load clears the mask with null.
        GlideApp.with(context).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                  .load(item.maskUri)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        cropView.setMaskBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        cropView.setMaskBitmap(null);
                    }
                });

        // The view fills whatever cell the parent layout gives it.
        cropView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // The item is given to the view at once, before either bitmap has arrived.
        cropView.setImageItem(items.get(position));
        return cropView;
    }

    @Override
    public void swapItems(int from, int to) {
        // Both items are read before either slot is written. When from equals to, the list does
        // not change.
        InnerImageItem fromItem = items.get(from);
        InnerImageItem toItem = items.get(to);

        items.set(from, toItem);
        items.set(to, fromItem);
    }

    @Override
    public InnerImageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public List<InnerImageItem> getList() {
        // Returns the live list, not a copy.
        return items;
    }
}
