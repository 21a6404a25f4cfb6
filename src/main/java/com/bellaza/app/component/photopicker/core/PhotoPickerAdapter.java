/*
 * Grid adapter for picking images from one folder. convert turns the "-1" entry into a camera tile
 * that calls LaunchCameraListener. Every other entry is joined with folderPath into a full path,
 * shown as a square thumbnail and toggled in or out of the static mSelectedImage list on click.
 * The limit is maxCount checked against the count from OnGetCountListener, and each change posts a
 * RefreshCountEvent on the default EventBus. Each method first asks PatchProxy and, when a patch
 * is registered, dispatches to it and skips its own body.
 */
package com.bellaza.app.component.photopicker.core;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellaza.app.component.R;
import com.bellaza.infashion.lib.component.photopicker.util.CommonAdapter;
import com.bellaza.app.component.photopicker.util.RefreshCountEvent;
import com.bellaza.infashion.lib.component.photopicker.util.ViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotoPickerAdapter extends CommonAdapter<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Prefix joined onto each entry name; when it is empty, entry names are used as paths
     * unchanged.
     */
    private String folderPath;
    private int itemWidth;
    private int maxCount;
    private String maxCountTip;
    private int rippleColor;
    /**
     * Static, so one selection is shared by every adapter instance and outlives any one of them;
     * it holds full joined paths, not bare entry names.
     */
    public static List<String> mSelectedImage = new LinkedList<String>();
    private LaunchCameraListener launchCameraListener;
    private OnGetCountListener countListener;

    public void setLaunchCameraListener(LaunchCameraListener launchCameraListener) {
        this.launchCameraListener = launchCameraListener;
    }

    public void setOnGetCountListener(OnGetCountListener countListener) {
        this.countListener = countListener;
    }

    public interface LaunchCameraListener {
        void launch();
    }

    public interface OnGetCountListener {
        int getCount();
    }

    public PhotoPickerAdapter(Context context, List<String> data, int itemLayoutId, String folderPath, int maxCount) {
        this(context, data, itemLayoutId, folderPath, maxCount, null);
    }

    /**
     * Selected images passed in are appended to the shared list rather than replacing what it
     * already holds.
     */
    public PhotoPickerAdapter(Context context, List<String> data, int itemLayoutId, String folderPath, int maxCount, List<String> selectedImages) {
        super(context, data, itemLayoutId);
        this.folderPath = folderPath;
        // A third of the screen width gives three square columns; a 1080 px wide screen gives 360
        // px cells.
        this.itemWidth = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        this.maxCountTip = context.getString(R.string.text_pick_one_picture_at_most);
        this.rippleColor = context.getResources().getColor(R.color.ripple);
        this.maxCount = maxCount;
        // The tip is formatted only after maxCount is assigned, so the resource's placeholder
        // receives the limit.
        this.maxCountTip = String.format(this.maxCountTip, this.maxCount);
        if (selectedImages != null) {
            mSelectedImage.addAll(selectedImages);
        }
    }

    @Override
    public void convert(ViewHolder holder, final String s) {
        if (PatchProxy.isSupport(new Object[]{holder, s}, this, changeQuickRedirect, false, 244, new Class[]{ViewHolder.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, s}, this, changeQuickRedirect, false, 244, new Class[]{ViewHolder.class, String.class}, Void.TYPE);
            return;
        }
        final ImageView background = holder.getView(R.id.v_item);
        final ImageView imageView_item = holder.getView(R.id.id_item_image);
        final ImageView imageView = holder.getView(R.id.id_item_select);
        ViewGroup.LayoutParams layoutParams = imageView_item.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
        imageView_item.setLayoutParams(layoutParams);
        // Cells are recycled, so the overlay is reset to fully transparent first; the selected
        // overlay is reapplied further down when the entry is in the list.
        imageView_item.setColorFilter(Color.parseColor("#00000000"));
        // "-1" marks the camera tile instead of a file name.
        if ("-1".equals(s)) {
            holder.setImageResource(R.id.id_item_image, R.drawable.busniness_lib_photopicker_button_launch_camera);
            holder.setImageResource(R.id.id_item_select, R.drawable.busniness_non_point);
            holder.getView(R.id.id_item_camera_word).setVisibility(View.VISIBLE);

            imageView_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 248, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 248, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The listener is called without a null check, so setLaunchCameraListener must
                    // be called before this tile can be clicked.
                    launchCameraListener.launch();
                }
            });

        } else {
            // The full path is computed once and used both to load the thumbnail and as the value
            // added to the selection.
            final String path = joinPath(folderPath, s);
            holder.setImageResource(R.id.id_item_select, R.drawable.busniness_lib_photopicker_icon_select_normal);
            holder.setImageByUrl(R.id.id_item_image, "file://", path);
            holder.getView(R.id.id_item_camera_word).setVisibility(View.GONE);


            imageView_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 249, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 249, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // 选择状态发生变化
                    int position = indexOfSelectedImage(s);
                    // The position in the shared list decides the toggle: a hit means deselect, -1
                    // means try to select.
                    if (position != -1) {
                        mSelectedImage.remove(position);
                        imageView.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_normal);
                        imageView_item.setColorFilter(Color.parseColor("#00000000"));
                        EventBus.getDefault().post(new RefreshCountEvent(false));
                    } else {
                        // 查看选中的图片数量是否已经达到最大值
                        boolean canSelect = true;
                        // Without a countListener the count is 0, so the limit is never reached.
                        int count = countListener != null ? countListener.getCount() : 0;
                        if (count >= maxCount) {
                            canSelect = false;
                        }
                        if (!canSelect) {
                            // For a limit of 1, a full selection is replaced instead of refused:
                            // with maxCount 1 and count 1, the list is cleared, the new path is
                            // added and the grid is redrawn. Larger limits show the tip and leave
                            // the selection unchanged.
                            if(maxCount != 1){
                                Toast.makeText(mContext, maxCountTip, Toast.LENGTH_SHORT).show();
                                return;
                            }else {
                                clearSelection();
                            }
                        }
                        mSelectedImage.add(path);
                        imageView.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_pressed);
                        imageView_item.setColorFilter(Color.parseColor("#77000000"));
                        EventBus.getDefault().post(new RefreshCountEvent(true));
                    }
                }
            });

            // Restores the pressed icon and the translucent black overlay for entries already in
            // the shared list, including those passed to the constructor.
            if (indexOfSelectedImage(s) != -1) {
                imageView.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_pressed);
                imageView_item.setColorFilter(Color.parseColor("#77000000"));
            }
        }
    }

    /**
     * Returns the index of the first non-empty entry equal to folderPath/imagePath, or -1.
     */
    private int indexOfSelectedImage(String imagePath) {
        if (PatchProxy.isSupport(new Object[]{imagePath}, this, changeQuickRedirect, false, 245, new Class[]{String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{imagePath}, this, changeQuickRedirect, false, 245, new Class[]{String.class}, Integer.TYPE);
        }
        int len = mSelectedImage.size();
        for (int i = 0; i < len; i++) {
            // Matching is exact string equality, so an entry stored with a different folder prefix
            // or separator is not found.
            String source = joinPath(folderPath, imagePath);
            String target = mSelectedImage.get(i);
            if (!TextUtils.isEmpty(target) && target.equals(source)) {
                return i;
            }
        }
        return -1;
    }

    private String joinPath(String folderPath, String name) {
        if (PatchProxy.isSupport(new Object[]{folderPath, name}, this, changeQuickRedirect, false, 246, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{folderPath, name}, this, changeQuickRedirect, false, 246, new Class[]{String.class, String.class}, String.class);
        }
        if (!TextUtils.isEmpty(folderPath)) {
            // A folder of "/a" and a name of "b.jpg" give "/a/b.jpg".
            return folderPath + "/" + name;
        } else {
            return name;
        }
    }

    /**
     * 清空选择的图片
     **/
    private void clearSelection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 247, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 247, new Class[0], Void.TYPE);
            return;
        }
        // Clears the shared list for every adapter instance. notifyDataSetChanged then rebinds all
        // cells, so each icon and overlay drops back to the unselected state.
        mSelectedImage.clear();
        for (int i = 0, j = mDatas.size(); i < j; i++) {

        }

        notifyDataSetChanged();
    }
}
