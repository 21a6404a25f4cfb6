/*
 * Backs the paster grid shown on one pager page: it sizes each cell, loads the paster image from
 * the item url, and handles taps. A tap first checks whether the paster file is already stored
 * locally, under a name derived from its url in the paster folder. If the file is missing, the tap
 * downloads it and shows progress in the cell's round bar. Only once the file exists does the tap
 * reach the registered listener, which receives the cell's position within this page. The cell
 * size comes from setItemViewWidthHeight and should be set before the grid binds any rows.
 */
package com.bellaza.infashion.publish2.component.function.paster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.download.DownloadFileTool;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.view.RoundProgressBar;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.publish2.component.function.paster.bean.PublishRelationPasterBean;
import com.bellaza.infashion.publish2.util.FileUtils;

public class PublishRelatePasterGridOfPagerAdapter extends BaseAbsAdapter<PublishRelationPasterBean.PublishRelationPasterData> {
    private static final String TAG = PublishRelatePasterGridOfPagerAdapter.class.getSimpleName();
    /**
     * Cell size in pixels, applied to every cell's layout params on each bind; both stay 0 until
     * setItemViewWidthHeight is called.
     */
    private int mItemViewWidth, mItemViewHeight;

    /**
     * Receives a tap only after the paster file exists locally, either straight away or after a
     * successful download; may be null, in which case taps are dropped.
     */
    private OnSomeGridElementClickListener mOnSomeGridElementClickListener;

    public PublishRelatePasterGridOfPagerAdapter(Context context) {
        super(context);
    }

    // view的实际尺寸
    public void setItemViewWidthHeight(int width, int height) {
        this.mItemViewWidth = width;
        this.mItemViewHeight = height;
    }

    public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener listener) {
        this.mOnSomeGridElementClickListener = listener;
    }

    /**
     * Position passed here is the index inside this page's item list, not a global index.
     */
    public interface OnSomeGridElementClickListener {
        void onItemClick(int position);
    }

    @Override
    public void convert(BaseAbsViewHolder holder, final PublishRelationPasterBean.PublishRelationPasterData item, final int position) {
        LogUtil.d(TAG, "convert " + position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        // 1、计算实际的尺寸
        ViewGroup.LayoutParams layoutParams = viewHolder.getConvertView().getLayoutParams();
        layoutParams.width = mItemViewWidth;
        layoutParams.height = mItemViewHeight;
        viewHolder.getConvertView().setLayoutParams(layoutParams);
        // 2、给控件添加数据
        PublishRelationPasterBean.PublishRelationPasterData item2 = mDatas.get(position);
        ImageLoaderHelper.loadImage(viewHolder.mIvPaster, item2.url);
        // 3、设置点击监听
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "onClick" + position);
                if (!checkPasterOriginFileIsExist(item.url)) {
                    downloadPaster(item, viewHolder.mProgressBar, position);
                } else {
                    if (mOnSomeGridElementClickListener != null) {
                        mOnSomeGridElementClickListener.onItemClick(position);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the same path downloadPaster writes to, folder plus "/" plus the name derived from
     * the url, so a finished download is found on the next tap; an empty or null url returns
     * false.
     */
    private boolean checkPasterOriginFileIsExist(String stickerUrl) {
        String savePath;
        String pasterFolder;
        if (!TextUtils.isEmpty(stickerUrl)) {
            String md5FileName = ImageUtils.getPasterMd5NameFromUrl(stickerUrl);
            pasterFolder = InFolder.FOLDER_PASTER;
            savePath = pasterFolder + "/" + md5FileName;
            if (FileUtils.isFileExist(savePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The target folder and file name match the ones checkPasterOriginFileIsExist looks for;
     * progress is drawn on the bar of the tapped cell's holder.
     */
    private void downloadPaster(PublishRelationPasterBean.PublishRelationPasterData item, final RoundProgressBar progressBar, final int position) {
        String url = item.url;
        String md5FileName = ImageUtils.getPasterMd5NameFromUrl(url);
        String pasterFolder = InFolder.FOLDER_PASTER;
        DownloadFileTool downloadFileTool = new DownloadFileTool(mContext);
        downloadFileTool.download(item.id, url, pasterFolder, md5FileName, new DownloadFileTool.OnResultObserver() {
            @Override
            public void onSuccess(String url) {
                progressBar.setProgress(100);
                // Rebinds every cell, so each one gets fresh size, image and click handling after
                // the file lands.
                notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                LogUtil.d(TAG, "down complete");
                // Finishes the tap that started the download, so the user does not need to tap
                // again.
                if (mOnSomeGridElementClickListener != null) {
                    mOnSomeGridElementClickListener.onItemClick(position);
                }
            }

            @Override
            public void onProgress(String url, float result) {
                // The bar is only made visible once progress arrives; the result is truncated to
                // an int percentage.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress((int) result);
            }

            @Override
            public void onFailed(String url) {
                // Only the progress value is reset here; the bar's visibility is left as it was.
                progressBar.setProgress(0);
            }
        });
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        LogUtil.d(TAG, "getViewHolder " + position);
        // A new holder is built each call, with no reuse of convertView inside this method.
        return new ViewHolder(mContext, parent, R.layout.publish_item_of_grid_relate_paster, position);
    }

    private class ViewHolder extends BaseAbsViewHolder {
        public final CommonAsyncImageView mIvPaster;
        private final RoundProgressBar mProgressBar;

        public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            mIvPaster = (CommonAsyncImageView) mConvertView.findViewById(R.id.img);
            mProgressBar = (RoundProgressBar) mConvertView.findViewById(R.id.pb_publish);
        }
    }
}
