/*
 * Binds a three-column photo grid for picking images from one folder. Each item is a file name,
 * and the special item "-1" is a camera tile that calls the LaunchCameraListener. Tapping a photo
 * toggles its full path in the static mSelectedImage list, swaps the select icon, dims or undims
 * the thumbnail and posts a RefreshCountEvent on the EventBus. Picks are capped at maxCount, not
 * counting as many entries as prePaths holds, and with maxCount 1 a new tap replaces the old pick.
 * Each method first asks PatchProxy whether a redirect is installed for it and, if so, hands the
 * call over and skips its own body.
 */
package com.bellaza.app.component.photopicker.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.component.R;
import com.bellaza.app.component.photopicker.util.RefreshCountEvent;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishGalleryAdapter2 extends BaseAbsAdapter<String> {
    /**
     * Read by every PatchProxy.isSupport call in this class; each anonymous listener has its own
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static List<String> mSelectedImage = new LinkedList<>();
    /**
     * Side of each square cell in pixels, a third of the display width. It is static so the static
     * ViewHolder can read it, so it holds the value set by the most recently built adapter.
     */
    private static int itemWidth;
    private String folderPath;
    /**
     * Largest number of photos that may be picked beyond the prePaths count.
     */
    private int maxCount;
    private String limitMessage;
    /**
     * Only its size is used, to discount that many entries of mSelectedImage when checking the
     * cap; null means nothing is discounted.
     */
    private List<String> prePaths;

    private LaunchCameraListener launchCameraListener;
    /**
     * Used for every photo load except on API 19: rotates by EXIF, shows the placeholder while
     * loading and on failure, and center-crops.
     */
    private CommonImageLoaderConfig imageLoaderConfig = CommonImageLoaderConfig.newInstance()
            .autoRoateByExif()
            .defaultImage(R.drawable.busniness_lib_photopicker_placeholder_photo)
            .failedImage(R.drawable.busniness_lib_photopicker_placeholder_photo)
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

    public PublishGalleryAdapter2(Context context, List<String> mDatas, String folderPath, int maxCount) {
        super(context);
        this.mDatas = mDatas;
        this.folderPath = folderPath;
        // Example: a 1080-pixel wide display gives 360-pixel cells.
        this.itemWidth = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        this.limitMessage = context.getString(R.string.text_pick_one_picture_at_most);
        this.maxCount = maxCount;
        // The resource string loaded above is used as a format pattern with maxCount as its only
        // argument.
        this.limitMessage = String.format(limitMessage , Integer.valueOf(maxCount));
        // Thumbnails are requested at a quarter of the screen width, for example 270 by 270 on a
        // 1080-pixel display, below the 360-pixel cell size.
        imageLoaderConfig.expectWidthAndHeight(DisplayUtil.getScreenWidth(context)/4, DisplayUtil.getScreenWidth(context)/4);
    }

    public void setLaunchCameraListener(LaunchCameraListener launchCameraListener) {
        this.launchCameraListener = launchCameraListener;
    }

    /**
     * Cells are recycled, so each branch resets the icon and color filter, replaces the click
     * listener and then applies this item's own state.
     */
    @Override
    public void convert(BaseAbsViewHolder holder, final String item, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 277, new Class[]{BaseAbsViewHolder.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 277, new Class[]{BaseAbsViewHolder.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Start time for the bind-duration log at the end of the photo branch.
        long interval = System.currentTimeMillis();
        // Clears any dimming left from a previous item bound to this recycled view.
        viewHolder.vItem.setColorFilter(null);
        if ("-1".equals(item)) {
            setImageByUrl(viewHolder.vItem, "drawable://", String.valueOf(R.drawable.busniness_lib_photopicker_button_launch_camera));
            viewHolder.vSelected.setImageResource(R.drawable.busniness_non_point);
            viewHolder.vItem.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 283, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 283, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Called without a null check, so setLaunchCameraListener must have run before
                    // the camera tile can be tapped.
                    launchCameraListener.launch();
                }
            });
        } else {
            // Example: folderPath "/photos" and item "a.jpg" give "/photos/a.jpg". This is the
            // form stored in mSelectedImage.
            final String fullFilePath = buildFilePath(folderPath, item);
            // Reset to the unselected icon first; the check after the listener restores the
            // selected look when needed.
            viewHolder.vSelected.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_normal);
            setImageByUrl(viewHolder.vItem, "file://", fullFilePath);
            viewHolder.vItem.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 284, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 284, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Looked up at tap time rather than bind time, since the shared list may have
                    // changed since the cell was bound.
                    int exited = indexOfSelected(item);
                    if (exited != -1) {
                        //已经选中了图片
                        mSelectedImage.remove(exited);
                        viewHolder.vSelected.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_normal);
                        viewHolder.vItem.setColorFilter(null);
                        //更新已选中图片数量
                        EventBus.getDefault().post(new RefreshCountEvent(false));
                    } else {
                        // Example: with 5 entries selected and prePaths of size 3, toSubmit is 2,
                        // so with maxCount 2 the cap is reached.
                        int toSubmit = mSelectedImage.size();
                        if (prePaths != null) {
                            // 减去预先传入的图片个数
                            toSubmit = toSubmit - prePaths.size();
                        }
                        if (toSubmit >= maxCount) {
                            //达到maxcount后提示，单选时清空当前图片，否则不再添加
                            Toast toast = Toast.makeText(mContext, limitMessage, Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }

                            // With a single-pick limit, the old pick is dropped, every cell is
                            // redrawn, and execution falls through to add the new pick. Otherwise
                            // the tap ends here after the toast.
                            if (maxCount == 1) {
                                clearAllSelectedImages();
                            } else {
                                return;
                            }
                        }
                        //更新已选中图片数量
                        EventBus.getDefault().post(new RefreshCountEvent(true));
                        mSelectedImage.add(fullFilePath);
                        viewHolder.vSelected.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_pressed);
                        // #77000000 is a translucent black overlay marking the cell as picked.
                        viewHolder.vItem.setColorFilter(Color.parseColor("#77000000"));
                    }
                }
            });
            // Restores the picked look when a recycled cell is bound to an already selected photo.
            if (indexOfSelected(item) != -1) {
                viewHolder.vSelected.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_pressed);
                viewHolder.vItem.setColorFilter(Color.parseColor("#77000000"));
            }
            // Logged at error level on every photo-cell bind, giving the bind time in
            // milliseconds.
            Log.e("setImageByUrl", "interval:>>>> " + (System.currentTimeMillis() - interval));
        }


    }

    /**
     * Returns a new ViewHolder built from the photo item layout, with position passed through.
     */
    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 278, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class) ? (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 278, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class) : new ViewHolder(mContext, parent, R.layout.busniness_lib_photopicker_item_photo, position);
    }

    public void setPrePaths(List<String> prePaths) {
        this.prePaths = prePaths;
    }

    /**
     * Returns the index of the first non-empty selected entry that contains item's full path, or
     * -1. An empty selection returns -1 without building the path.
     */
    private int indexOfSelected(String item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 279, new Class[]{String.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 279, new Class[]{String.class}, Integer.TYPE);
        }
        int size = mSelectedImage.size();
        for (int i = 0; i < size; i++) {
            String filePath = buildFilePath(folderPath, item);
            String selectItem = mSelectedImage.get(i);

            // Uses containment rather than equality, so an entry holding the path inside a longer
            // string still matches.
            if (!TextUtils.isEmpty(selectItem) && selectItem.contains(filePath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Joins the two with a slash when folderPath is non-empty; an empty or null folderPath returns
     * item unchanged.
     */
    private String buildFilePath(String folderPath, String item) {
        return PatchProxy.isSupport(new Object[]{folderPath, item}, this, changeQuickRedirect, false, 280, new Class[]{String.class, String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{folderPath, item}, this, changeQuickRedirect, false, 280, new Class[]{String.class, String.class}, String.class) : !TextUtils.isEmpty(folderPath) ? folderPath + "/" + item : item;
    }

    /**
     * Also redraws every cell, so none keeps the pressed icon or dimming of the dropped pick.
     */
    private void clearAllSelectedImages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 281, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 281, new Class[0], Void.TYPE);
            return;
        }
        mSelectedImage.clear();
        notifyDataSetChanged();

    }

    public void setImageByUrl(CommonAsyncImageView itemCover, String prefix, String path) {
        if (PatchProxy.isSupport(new Object[]{itemCover, prefix, path}, this, changeQuickRedirect, false, 282, new Class[]{CommonAsyncImageView.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemCover, prefix, path}, this, changeQuickRedirect, false, 282, new Class[]{CommonAsyncImageView.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if ((!TextUtils.isEmpty(path) && path.contains("/")) || "drawable://".equals(prefix)) {
            String url = prefix + path;
            // 4.4 使用Glide加载
            if (Build.VERSION.SDK_INT == 19) {
                GlideApp.with(mContext).load(url)
                        .placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo)
                        .centerCrop()
                        .into(itemCover);
            } else {
                ImageLoaderHelper.loadImage(itemCover, url, imageLoaderConfig);
            }
        }
    }

    /**
     * Finds the cell's views and sizes the image to an itemWidth square, so an adapter must have
     * been constructed before any holder is built.
     */
    private static class ViewHolder extends BaseAbsViewHolder {
        public CommonAsyncImageView vItem;
        public ImageView vItemCover;
        public ImageButton vSelected;

        public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            this.vItem = (CommonAsyncImageView) mConvertView.findViewById(R.id.id_item_image);
            this.vItemCover = (ImageView) mConvertView.findViewById(R.id.v_item);
            this.vSelected = (ImageButton) mConvertView.findViewById(R.id.id_item_select);

            ViewGroup.LayoutParams lps = this.vItem.getLayoutParams();
            lps.width = itemWidth;
            lps.height = itemWidth;
            this.vItem.setLayoutParams(lps);
            vItem.setColorFilter(null);
        }
    }

    /**
     * Called when the "-1" camera tile is tapped.
     */
    public interface LaunchCameraListener {
        void launch();
    }
}
