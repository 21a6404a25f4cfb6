/*
 * Builds the advanced-filter picker panel: a fixed "no filter" tile plus a horizontal list of
 * filters, each showing a filtered thumbnail of a frame from the video being edited. The expected
 * call order is initView, then setFilterList, then setVideoPath. setVideoPath starts a worker
 * thread that grabs one frame, crops it to a square and renders an icon for the filter entries,
 * then refreshes the adapter on the UI thread. Positions are offset by one between the caller and
 * the list: caller index 0 means no filter, and the list holds the caller's entries from index 1
 * on. onDestroy stops the worker and recycles the icons.
 */
package com.bellaza.infashion.edit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.edit.data.FilterVideoEditMap;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级滤镜
 * 
 */
public class ToolFilterContainer extends DefaultViewContainer {
    /**
     * Hook read by PatchProxy; while it holds no replacement, every guarded method runs its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Caller's filter list without its first entry, so list index i is caller index i + 1; the
     * worker thread writes each entry's bmpIcon.
     */
    private List<FilterInfo> mFiltersAdapter;        // 适配器的数据
    private View flNoFilter;
    private HorizontalRecyclerView mRecyclerView;
    private ToolFilterAdapter mAdapter;
    private String mVideoPath;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Worker thread and its handler, created by setVideoPath and stopped in onDestroy.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    public ToolFilterContainer(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // If PatchProxy reports a replacement for this method id, the call is dispatched to it and
        // the body below is skipped; the same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8250, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8250, new Class[0], Void.TYPE);
            return;
        }
        // Inflated with no parent, so mParentView has no layout params until the base class or
        // caller attaches it.
        mParentView = mLayoutInflater.inflate(R.layout.layout_tool_filter_container, null);
        flNoFilter = mParentView.findViewById(R.id.fl_no_filter);
        mRecyclerView = (HorizontalRecyclerView) mParentView.findViewById(R.id.rv_filter_list);
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new ToolFilterAdapter(mContext);
        // Any click in the list scrolls the tapped item to the middle of the strip; selection
        // reporting goes through setOnItemClickListener.
        mAdapter.setAnimationListener(new ToolFilterAdapter.OnItemClickedListener() {

            @Override
            public void onItemClicked(int curPosition) {
                if (PatchProxy.isSupport(new Object[]{curPosition}, this, changeQuickRedirect, false, 8262, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{curPosition}, this, changeQuickRedirect, false, 8262, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                mRecyclerView.smoothScrollToCenter(curPosition, mLinearLayoutManager);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        flNoFilter.setOnClickListener(this);
        // Holder for the separate no-filter tile, used by handleNoFilter to switch its highlight.
        viewHolder = new ToolFilterAdapter.WithoutFilterHolder(flNoFilter);

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8251, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8251, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.onClick(view);
        // -1 is the index this class uses for the no-filter tile; it goes through the adapter so
        // the list can clear its own selection.
        if (view.getId() == R.id.fl_no_filter) {
            mAdapter.handleClick(-1);
        }
    }

    public void setOnItemClickListener(final ToolFilterAdapter.OnItemClickedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 8252, new Class[]{ToolFilterAdapter.OnItemClickedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 8252, new Class[]{ToolFilterAdapter.OnItemClickedListener.class}, Void.TYPE);
            return;
        }
        // Call after initView: if the adapter does not exist yet, the listener is dropped without
        // notice.
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new ToolFilterAdapter.OnItemClickedListener() {
                @Override
                public void onItemClicked(int curPosition) {
                    if (PatchProxy.isSupport(new Object[]{curPosition}, this, changeQuickRedirect, false, 8263, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{curPosition}, this, changeQuickRedirect, false, 8263, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Every click updates the no-filter tile: highlighted for -1, plain for any
                    // list item.
                    handleNoFilter(curPosition);
                    // Converts the list position back to the caller's index, e.g. list item 2 is
                    // reported as 3 and the no-filter tile (-1) as 0.
                    listener.onItemClicked(curPosition + 1);
                }
            });
        }
    }

    private void handleNoFilter(int curPosition) {
        if (PatchProxy.isSupport(new Object[]{curPosition}, this, changeQuickRedirect, false, 8253, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{curPosition}, this, changeQuickRedirect, false, 8253, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Both branches set the same drawable and only the selected state differs, so the selector
        // picks the look.
        if (curPosition == -1) {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_00c3ea));
            viewHolder.ivIcon.setImageResource(R.drawable.toolbar_no_filter_selector);
            viewHolder.ivIcon.setSelected(true);
        } else {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_ff111111));
            viewHolder.ivIcon.setImageResource(R.drawable.toolbar_no_filter_selector);
            viewHolder.ivIcon.setSelected(false);
        }
    }

    public void setVideoPath(String videoPath) {
        if (PatchProxy.isSupport(new Object[]{videoPath}, this, changeQuickRedirect, false, 8254, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoPath}, this, changeQuickRedirect, false, 8254, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mVideoPath = videoPath;
        // Each call starts a new worker thread, and the frame work runs there rather than on the
        // UI thread.
        mHandlerThread = new HandlerThread("FilterThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8264, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8264, new Class[0], Void.TYPE);
                    return;
                }
                // Icons are only made if setFilterList ran before this task executes, since
                // setFilterBitmap returns early without a list.
                setFilterBitmap();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8265, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8265, new Class[0], Void.TYPE);
                            return;
                        }
                        // Runs even when no icons were made, so the list simply redraws its
                        // current data.
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void setFilterBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8255, new Class[0], Void.TYPE);
            return;
        }
        // Without a path or a filter list there is nothing to render, and entries keep their
        // current icons.
        if (TextUtils.isEmpty(mVideoPath) || mFiltersAdapter == null) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            Bitmap frame = retriever.getFrameAtTime();
            if (BitmapUtil.checkBitmapValid(frame)) {
                // Crops to a 75dp square in pixels, the size of each filter icon.
                Bitmap bmp = scaleBitmapCenterSquare(frame, DisplayUtil.dip2px(mContext, 75));
                // The full-size frame is freed as soon as the square copy exists, to limit memory
                // while the filters run.
                frame.recycle();
                if (bmp == null) {
                    return;
                }
                if (!BitmapUtil.checkBitmapValid(bmp)) {
                    return;
                }
                // Filters draw from a mutable ARGB_8888 copy; the scaled source is then recycled.
                Bitmap filterBmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                bmp.recycle();
                if (mFiltersAdapter != null && mFiltersAdapter.size() > 0) {
                    for (int i = 0; i < mFiltersAdapter.size() - 1; i++) {
                        FilterInfo info = mFiltersAdapter.get(i);
                        if (BitmapUtil.checkBitmapValid(filterBmp)) {
                            info.bmpIcon = FilterVideoEditMap.makeBitmapWithFilterInfo(filterBmp, info);
                        }

                    }
                    // All icons are made from this shared bitmap, so it can only be recycled after
                    // the loop.
                    filterBmp.recycle();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("EditVideo", "retriever  error");
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Stretches the bitmap to exactly dstWidth x dstHeight without keeping its aspect ratio;
     * returns null if creating the bitmap throws.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(dstWidth), new Integer(dstHeight)}, this, changeQuickRedirect, false, 8256, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(dstWidth), new Integer(dstHeight)}, this, changeQuickRedirect, false, 8256, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Matrix matrix = new Matrix();
            matrix.postScale(dstWidth * 1f / width, dstHeight * 1f / height);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a dstSize square from the middle of the bitmap, or null for a null bitmap or a size
     * of zero or less.
     */
    private Bitmap scaleBitmapCenterSquare(Bitmap bitmap, int dstSize) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(dstSize)}, this, changeQuickRedirect, false, 8257, new Class[]{Bitmap.class, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(dstSize)}, this, changeQuickRedirect, false, 8257, new Class[]{Bitmap.class, Integer.TYPE}, Bitmap.class);
        }
        if (bitmap == null || dstSize <= 0) {
            return null;
        }
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // scale so the shorter side matches dstSize
            float scale = width > height ? dstSize * 1f / height : dstSize * 1f / width;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            int newH = newBitmap.getHeight();
            int newW = newBitmap.getWidth();

            // Example: 1920x1080 with dstSize 150 scales by 150/1080 to about 267x150, so gapW =
            // 58, gapH = 0 and the crop is 150x150 at (58, 0).
            int gapW = 0, gapH = 0;
            gapW = (newW - dstSize) / 2;
            gapH = (newH - dstSize) / 2;
            // Negative gaps are clamped to zero so the crop never starts outside the scaled
            // bitmap.
            if (gapW <= 0) {
                gapW = 0;
            }
            if (gapH <= 0) {
                gapH = 0;
            }
            Bitmap dstBmp = Bitmap.createBitmap(newBitmap, gapW, gapH, dstSize, dstSize);
            return dstBmp;
        } catch (Exception e) {
            e.printStackTrace();
            // If the crop throws, for example when rounding leaves the scaled side shorter than
            // dstSize, the whole frame is stretched to the square instead.
            Bitmap dstBmp = scaleBitmap(bitmap, dstSize, dstSize);
            return dstBmp;
        }
    }

    /**
     * Unlike scaleBitmapCenterSquare, it only shrinks: if either side is already at most
     * edgeLength, the input itself is returned, so callers must not assume a new copy.
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(edgeLength)}, null, changeQuickRedirect, true, 8258, new Class[]{Bitmap.class, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(edgeLength)}, null, changeQuickRedirect, true, 8258, new Class[]{Bitmap.class, Integer.TYPE}, Bitmap.class);
        }
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            //压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            // Example: 800x600 with edgeLength 200 gives longerEdge = 200 * 800 / 600 = 266 with
            // integer division, so the image is scaled to 266x200.
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;

            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                return null;
            }

            //从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            // For the 266x200 case the crop starts at (33, 0); the shorter side always equals
            // edgeLength, so its offset is 0.
            int yTopLeft = (scaledHeight - edgeLength) / 2;

            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                scaledBitmap.recycle();
            } catch (Exception e) {
                return null;
            }
        }

        return result;
    }

    public void setFilterList(List<FilterInfo> fileterList) {
        if (PatchProxy.isSupport(new Object[]{fileterList}, this, changeQuickRedirect, false, 8259, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileterList}, this, changeQuickRedirect, false, 8259, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Drops the caller's first entry, which stands for no filter and is shown by the fixed
        // tile, and copies the rest into a new list.
        mFiltersAdapter = new ArrayList<>();
        for (int i = 1; i < fileterList.size(); i++) {
            mFiltersAdapter.add(fileterList.get(i));
        }
        mAdapter.resetDatas(mFiltersAdapter);
    }

    public void setCurFilter(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 8260, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 8260, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Type 0 selects the no-filter tile; any other type n selects list item n - 1 and centers
        // it, e.g. type 3 picks item 2.
        if (type == 0) {
            mAdapter.handleClick(-1);
        } else {
            if (mAdapter != null) {
                // Passing type keeps the no-filter tile plain, since only -1 highlights it.
                handleNoFilter(type);
                mAdapter.setCurIndex(type - 1);
                mRecyclerView.smoothScrollToCenter(type - 1, mLinearLayoutManager);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8261, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8261, new Class[0], Void.TYPE);
            return;
        }
        // quitSafely, available from API 18, still runs messages that are already due before
        // stopping; quit drops pending work.
        if (Build.VERSION.SDK_INT >= 18) {
            // Requires setVideoPath to have run, since mHandlerThread is only created there.
            mHandlerThread.quitSafely();
        } else {
            mHandlerThread.quit();
        }
        try {
            // Waiting for the worker ensures no icon is still being drawn when the loop below
            // recycles them.
            mHandlerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mFiltersAdapter != null) {
            for (int i = 0; i < mFiltersAdapter.size(); i++) {
                BitmapUtil.recycleBitmap(mFiltersAdapter.get(i).bmpIcon);
            }
        }
    }

    /**
     * Set in initView; handleNoFilter needs it, so initView must come first.
     */
    ToolFilterAdapter.WithoutFilterHolder viewHolder;

}
