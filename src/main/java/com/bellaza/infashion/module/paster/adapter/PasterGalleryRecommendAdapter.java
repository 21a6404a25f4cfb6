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
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.function.DownloadFileTool;
import com.bellaza.infashion.module.paster.function.PasterExposureStatistics;
import com.bellaza.infashion.module.paster.utils.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PasterGalleryRecommendAdapter extends BaseRecyclerAdapterWithHeaderFooter {
    private List<Bean_Local_Paster> mDatas = new ArrayList<>();

    private OnSomethingClickListener mOnSomethingClickListener;

    private List<String> mAssetsPasterUris = new ArrayList<>();

    public void setOnSomethingClickListener(OnSomethingClickListener onSomethingClickListener) {
        mOnSomethingClickListener = onSomethingClickListener;
    }

    /**
     * Appends and rebinds every row; a null list makes addAll throw.
     */
    public void addDatas(List<Bean_Local_Paster> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Clears first, so the adapter ends up holding exactly the given items.
     */
    public void resetDatas(List<Bean_Local_Paster> datas) {
        mDatas.clear();
        addDatas(datas);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<Bean_Local_Paster> getDatas() {
        return mDatas;
    }

    /**
     * The footer triggers onFooterViewClick and items trigger onItemClick; this adapter never
     * calls onHeaderViewClick.
     */
    public interface OnSomethingClickListener {
        void onHeaderViewClick();

        void onFooterViewClick();

        void onItemClick(int position, Bean_Local_Paster bean);
    }

    public PasterGalleryRecommendAdapter(Context context) {
        super(context);
        // Header off and footer on, matching the null header creator and the inflating footer
        // creator below.
        setIsUserHeader(false);
        setIsUserFooter(true);

        // Stays null if listing throws, so construction still succeeds with an empty asset list.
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
        View footerView = mInflater.inflate(R.layout.paster_item_of_recycler_paster_gallery_recommend_footer, parent, false);
        FontUtil.apply(footerView);
        return new FooterViewHolder(footerView);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footerHolder=((FooterViewHolder)holder);
        // For male users the footer's cover layout gets a fixed background color.
        if (GenderUtil.isMale(mContext)) {
            footerHolder.mVLayoutCover.setBackgroundColor(0x4BFFFFFF);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSomethingClickListener != null) {
                    mOnSomethingClickListener.onFooterViewClick();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.paster_item_of_recycler_paster_gallery_recommend, parent, false);
        FontUtil.apply(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final Bean_Local_Paster item = mDatas.get(position);

        mImageLoader.displayImage(item.thumb_url, itemHolder.mIvCover, mOptionsNone, mAnimateFirstListener);

        boolean isSurpportSetAlpha = false;
        // Each bind hides the bar and retags it with this item, so a reused holder stops following
        // another item's download, and the rebind after a success hides the finished bar.
        itemHolder.mProgressBar.setVisibility(View.GONE);
        itemHolder.mProgressBar.setTag(item);
        if (!checkPasterOriginFileIsExist(item.url)) {
            if (isSurpportSetAlpha) {
                itemHolder.mIvCover.setAlpha(0.2f);
            }
        } else {
            if (isSurpportSetAlpha) {
                itemHolder.mIvCover.setAlpha(1.0f);
            }
        }

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The existence check runs at tap time, so a file that was downloaded after
                // binding opens directly.
                if (!checkPasterOriginFileIsExist(item.url)) {
                    downloadPaster(item, itemHolder.mProgressBar, position);
                } else {
                    if (mOnSomethingClickListener != null) {
                        mOnSomethingClickListener.onItemClick(position, item);
                    }
                }
            }
        });
        // For male users the cover layout gets the same fixed background color as the footer.
        if (GenderUtil.isMale(mContext)) {
            itemHolder.mVLayoutCover.setBackgroundColor(0x4BFFFFFF);
        }

        // Runs on every bind, including rebinds from notifyDataSetChanged and rows scrolled back
        // into view, so each of these reports the item again.
        PasterExposureStatistics.instance(mContext).recordExposured(item);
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
     * Saves into the paster folder under the MD5-based name the existence check expects, passing
     * paster.id as the first argument and paster.url as the source.
     */
    private void downloadPaster(final Bean_Local_Paster paster, final RoundProgressBar progressBar, final int position) {
        String fileName = ImageUtils.getPasterMd5NameFromUrl(paster.url);
        String filePath = InFolder.FOLDER_PASTER;

        DownloadFileTool downloadFileTool = new DownloadFileTool(mContext);
        downloadFileTool.download(paster.id, paster.url, filePath, fileName, new DownloadFileTool.OnResultObserver() {
            @Override
            public void onSuccess(String pasterId) {
                // After success every row is rebound, which hides the bar, and the listener
                // receives the position captured when the row was bound.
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
                // Reports for a bean this holder no longer shows are dropped. The bar appears on
                // the first report, with the float truncated, e.g. 42.9 shows as 42.
                if (progressBar.getTag() != paster) return;
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress((int) progress);
            }

            @Override
            public void onFailed(String pasterId) {
                // On failure a stale holder is left alone; otherwise the bar resets to zero but
                // stays visible until the next bind.
                if (progressBar.getTag() != paster) return;
                progressBar.setProgress(0);
            }
        });
    }

    @Override
    public int getBasicItemCount() {
        return mDatas.size();
    }

    /**
     * Keeps the footer's cover layout, so binding can recolor it without another lookup.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public final View mVLayoutCover;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mVLayoutCover = itemView.findViewById(R.id.layout_img);
        }
    }

    /**
     * Looks up the cover, progress bar and cover layout once per inflated row.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView mIvCover;
        public final RoundProgressBar mProgressBar;
        public final View mVLayoutCover;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mIvCover = (ImageView) itemView.findViewById(R.id.img);
            mProgressBar = (RoundProgressBar) itemView.findViewById(R.id.progress_bar);
            mVLayoutCover = itemView.findViewById(R.id.layout_img);
        }
    }
}
