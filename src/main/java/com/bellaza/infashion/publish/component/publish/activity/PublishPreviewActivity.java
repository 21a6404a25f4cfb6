/*
 * Previews the photos held by PublishHelper in a nine-cell grid inside a DragLayer, where cells
 * can be long-pressed to reorder them. Each cell is tagged with its index in the photo list. The
 * save button returns the grid's current order, an array of those original indices, as the "order"
 * extra. Tapping a cell opens a pager fragment that shows the photos in that current order,
 * starting at the tapped one. A one-time guide overlay is shown on first visit, and its flag is
 * persisted at once.
 */
package com.bellaza.infashion.publish.component.publish.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.component.publish.base.PublishSubBaseActivity;
import com.bellaza.infashion.publish.component.publish.fragment.PhotoViewPagerFragment;
import com.bellaza.infashion.publish.component.publish.view.DragLayer;
import com.bellaza.infashion.publish.component.publish.widget.InNinePhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页图片预览界面
 */
public class PublishPreviewActivity extends PublishSubBaseActivity {
    /**
     * Passed to setResult as the result code, so the caller sees 1001 as resultCode along with the
     * "order" extra.
     */
    public static final int REQUEST_CODE = 1001;

    private DragLayer mDragLayer;
    private InNinePhotoView mNinePhotoView;
    private View mVGuide;

    static BitmapFactory.Options sOps = new BitmapFactory.Options();

    static {
        // A sample size of 4 decodes at a quarter of each dimension, so a 4000x3000 photo becomes
        // 1000x750, one sixteenth of the pixels.
        sOps.inSampleSize = 4;
    }

    protected Bitmap mBitmaps[] = new Bitmap[9];
    /**
     * Thumbnails are cached in memory only and decoded as RGB_565, two bytes per pixel, so a
     * 1000x750 thumbnail takes 1,500,000 bytes. considerExifParams applies the file's EXIF
     * orientation.
     */
    private DisplayImageOptions mOption = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(false).considerExifParams(true).decodingOptions(sOps)
            .bitmapConfig(Bitmap.Config.RGB_565).build();// 默认作为缓存，不会进行下次的decode

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_send_preview_layout);

        findViewById(R.id.publish_send_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishPreviewActivity.this.finish();
            }
        });
        findViewById(R.id.publish_send_preview_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("order", getOrder());
                setResult(REQUEST_CODE, data);
                PublishPreviewActivity.this.finish();
            }
        });
        mVGuide = findViewById(R.id.rl_publish_preview_guide);
        // The flag is cleared and saved as soon as the guide is shown, so it appears only on the
        // first visit even if the page closes before it is dismissed.
        if (LoginPrefs.getInstance(this).getSettingData().showPublishPreviewGuide) {
            mVGuide.setVisibility(View.VISIBLE);
            LoginPrefs.getInstance(this).getSettingData().showPublishPreviewGuide = false;
            LoginPrefs.getInstance(this).saveSettingDataToSp();
        } else {
            mVGuide.setVisibility(View.GONE);
        }

        mDragLayer = (DragLayer) findViewById(R.id.publish_send_preview_draglayer);
        mNinePhotoView = (InNinePhotoView) findViewById(R.id.publish_send_preview_celllayout2);
        // The link runs both ways: the layer gets the grid as a drop target, and the grid gets the
        // layer as its controller.
        mDragLayer.addTarget(mNinePhotoView);
        mNinePhotoView.setController(mDragLayer);

        List<BeanPublishPhoto> datas = PublishHelper.getInstance(this.getApplicationContext())
                .getBeanPublishPhotos();
        // With no photos, no photo count is set and the loop adds no cells.
        int size = datas.size();

        if (size > 0) {
            if (size == 1) {
                // A single photo passes its width and height, parsed from strings by
                // Integer.valueOf, to the grid. A non-numeric value throws NumberFormatException.
                int w = Integer.valueOf(datas.get(0).mPathPublishShareNoPrinter.width);
                int h = Integer.valueOf(datas.get(0).mPathPublishShareNoPrinter.height);
                mNinePhotoView.setPhotoCount(size, w, h);
            } else {
                mNinePhotoView.setPhotoCount(size);
            }
        }

        for (int i = 0; i < datas.size(); i++) {
            BeanPublishPhoto info = datas.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_grid2, mNinePhotoView, false);
            ImageView image = (ImageView) view.findViewById(R.id.item_img);
            // The tag records the photo's original index, which stays with the cell when it is
            // dragged.
            view.setTag(Integer.valueOf(i));
            mNinePhotoView.addCell(view);
            // Long presses go to the grid itself, which starts the drag.
            view.setOnLongClickListener(mNinePhotoView);

            Bitmap b = ImageLoader.getInstance().loadImageSync(
                    "file://" + info.mPathPublishShareNoPrinter.filePath, mOption);
            image.setImageBitmap(b);

            // The listener captures the original index i, not the slot the cell may later occupy.
            PhotoClickListener photoClickListener = new PhotoClickListener(datas, i);
            view.setOnClickListener(photoClickListener);
        }

    }

    /**
     * Removes every cell from the grid, then passes each of the nine slots to
     * BitmapUtil.recycleBitmap.
     */
    private void recycleBitmaps() {
        if (mNinePhotoView != null) {
            mNinePhotoView.removeAllViews();
        }
        int size = mBitmaps.length;
        for (int i = 0; i < size; i++) {
            Bitmap b = mBitmaps[i];
            BitmapUtil.recycleBitmap(b);
        }
    }

    /**
     * Returns null only when the grid view is absent; otherwise it returns the grid's
     * slot-to-original-index array.
     */
    private int[] getOrder() {
        return mNinePhotoView != null ? mNinePhotoView.getOrder() : null;
    }

    private class PhotoClickListener implements View.OnClickListener {
        List<BeanPublishPhoto> list;
        public int position;

        public PhotoClickListener(List<BeanPublishPhoto> list, int postion) {
            this.list = list;
            this.position = postion;
        }

        @Override
        public void onClick(View v) {
            // A null order shows a "not ready yet, please try again later" toast instead of
            // opening the pager.
            int[] order = getOrder();
            if (order == null) {
                PublishPreviewActivity.this.toastShort("还未准备完毕，请稍后再试");
            } else {
                List<BeanPublishPhoto> orderedList = new ArrayList<BeanPublishPhoto>();
                int firstPos = position;
                // Rebuilds the photos in display order and finds the slot that now holds the
                // tapped photo. With order [2,0,1] and tapped index 0, the pager gets photos 2,0,1
                // and opens at 1. If the index is not found, the original index is used.
                for (int i = 0; i < order.length; i++) {
                    orderedList.add(list.get(order[i]));
                    if (order[i] == position) {
                        firstPos = i;
                    }
                }

                List<PhotoViewPagerFragment.Data> pagerDatas = new ArrayList<PhotoViewPagerFragment.Data>();

                for (BeanPublishPhoto item : orderedList) {
                    String uri = "file://" + item.mPathPublishShareNoPrinter.filePath;
                    pagerDatas.add(new PhotoViewPagerFragment.Data("", "", uri));
                }
                PhotoViewPagerFragment photoViewPagerFragment = new PhotoViewPagerFragment();
                photoViewPagerFragment.addPagerDatas(pagerDatas);
                photoViewPagerFragment.setFirstShowPos(firstPos);
                redirectFragment(photoViewPagerFragment);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FontUtil.apply(this.getWindow().getDecorView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and clears the cells before recycling, so no cell is left
        // showing a recycled bitmap.
        recycleBitmaps();
    }

    @Override
    public void initMembers() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void setListeners() {
        mVGuide.setOnClickListener(this);
    }

    @Override
    public void setDataToView() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_publish_preview_guide) {
            // Dismissing only hides the overlay, because its show flag was already saved as false
            // when it appeared.
            mVGuide.setVisibility(View.GONE);
        }
    }
}
