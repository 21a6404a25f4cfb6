package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.view.RoundProgressBar;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.module.paster.bean.b250.BeanDataCutHistory;
import com.bellaza.infashion.module.paster.function.DownloadFileTool;
import com.bellaza.infashion.module.paster.utils.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PasterCutHistoryRecyclerAdapter extends BaseRecyclerAdapterWithHeaderFooter {
    /**
     * Backing list; the positions passed to binding and to the listener are indexes into it.
     */
    private List<BeanDataCutHistory> mDatas = new ArrayList<>();

    private OnSomethingClickListener mOnSomethingClickListener;

    private List<String> mAssetsPasterUris = new ArrayList<>();

    public void setOnSomethingClickListener(OnSomethingClickListener onSomethingClickListener) {
        mOnSomethingClickListener = onSomethingClickListener;
    }

    /**
     * Appends and rebinds every row; a null list makes addAll throw.
     */
    public void addDatas(List<BeanDataCutHistory> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Clears first, so the adapter ends up holding exactly the given items.
     */
    public void resetDatas(List<BeanDataCutHistory> datas) {
        mDatas.clear();
        addDatas(datas);
    }

    /**
     * Returns the live backing list, not a copy; edits made through it show only after a notify
     * call.
     */
    public List<BeanDataCutHistory> getDatas() {
        return mDatas;
    }

    /**
     * Tap callbacks; this adapter only calls onItemClick, and only once the file exists or has
     * just finished downloading.
     */
    public interface OnSomethingClickListener {
        void onHeaderViewClick();

        void onFooterViewClick();

        void onItemClick(int position, BeanDataCutHistory bean);
    }

    public PasterCutHistoryRecyclerAdapter(Context context) {
        super(context);
        // Header and footer flags are cleared, matching the header and footer creators below that
        // return null.
        setIsUserHeader(false);
        setIsUserFooter(false);

        // Stays null if listing throws, so the null check below leaves the asset list empty
        // instead of failing construction.
        String[] pasters = null;
        try {
            pasters = mContext.getAssets().list("paster");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (pasters != null) {
            mAssetsPasterUris.addAll(Arrays.asList(pasters));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.paster_item_of_recycler_cut_history, parent, false);
        FontUtil.apply(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final BeanDataCutHistory item = mDatas.get(position);

        // For male users the cover gets a background color behind the thumbnail.
        if (GenderUtil.isMale(mContext)) {
            itemHolder.mIvCover.setBackgroundResource(R.color.paster_ffffff_7);
        }
        mImageLoader.displayImage(item.thumb_url, itemHolder.mIvCover, mOptionsNone, mAnimateFirstListener);

        // Each bind hides the bar and retags it with this item, so a reused holder ignores the
        // previous item's download, and the rebind after a success hides the finished bar.
        itemHolder.mProgressBar.setVisibility(View.GONE);
        itemHolder.mProgressBar.setTag(item);

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The existence check runs at tap time, not bind time, so a file that arrived
                // after binding opens directly.
                if (!checkPasterOriginFileIsExist(item.url)) {
                    downloadPaster(item, itemHolder.mProgressBar, position);
                } else {
                    if (mOnSomethingClickListener != null) {
                        mOnSomethingClickListener.onItemClick(position, item);
                    }
                }
            }
        });


    }

    private boolean checkPasterOriginFileIsExist(String pasterUri) {
        if (!TextUtils.isEmpty(pasterUri)) {
            String assetsStr = "assets://";
            if (pasterUri.startsWith(assetsStr)) {
                pasterUri = pasterUri.substring(assetsStr.length());
                String prefix = "paster/";
                pasterUri = pasterUri.substring(prefix.length());
                if (mAssetsPasterUris.contains(pasterUri)) return true;

                return false;
            }
            String assetsFileName = ImageUtils.getPasterMd5NameFromUrl(pasterUri);
            String assetsFilePath = InFolder.FOLDER_PASTER + "/" + assetsFileName;
            if (FileUtils.isFileExist(assetsFilePath)) return true;
        }
        return false;
    }

    /**
     * Saves into the paster folder under the same MD5-based name the existence check looks for, so
     * a later tap finds the file; the URL is passed both as the first argument and as the source.
     */
    private void downloadPaster(final BeanDataCutHistory paster, final RoundProgressBar progressBar, final int position) {
        String fileName = ImageUtils.getPasterMd5NameFromUrl(paster.url);
        String filePath = InFolder.FOLDER_PASTER;

        DownloadFileTool downloadFileTool = new DownloadFileTool(mContext);
        downloadFileTool.download(paster.url, paster.url, filePath, fileName, new DownloadFileTool.OnResultObserver() {
            @Override
            public void onSuccess(String pasterId) {
                // After success the whole list is rebound, which hides the bar again, and the
                // listener receives the position captured at bind time.
                if (progressBar.getTag() == paster) {
                    progressBar.setProgress(100);
                }
                notifyDataSetChanged();
                if (mOnSomethingClickListener != null) {
                    mOnSomethingClickListener.onItemClick(position, paster);
                }
            }

            @Override
            public void onProgress(String pasterId, float progress) {
                // Ignores reports for an item this holder no longer shows. The bar becomes visible
                // only on the first report, and the float is truncated, e.g. 42.9 shows as 42.
                if (progressBar.getTag() != paster) return;
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress((int) progress);
            }

            @Override
            public void onFailed(String pasterId) {
                // On failure the bar drops back to zero but stays visible until the next bind.
                if (progressBar.getTag() == paster) {
                    progressBar.setProgress(0);
                }
            }
        });
    }

    @Override
    public int getBasicItemCount() {
        return mDatas.size();
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the cover and progress bar once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView mIvCover;
        public final RoundProgressBar mProgressBar;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mIvCover = (ImageView) itemView.findViewById(R.id.img);
            mProgressBar = (RoundProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }
}
