/*
 * Lists related pasters in a RecyclerView, followed by a footer row. Binding a paster loads its
 * thumbnail and tags the row's progress bar with that paster. A click logs a statistics event and
 * then checks whether the paster's file already exists in the paster folder. If it does, the
 * listener's onItemClick is called right away. If not, the file is downloaded and the bar shows
 * progress, and onItemClick fires only after the download succeeds. A click on the footer reports
 * onFooterItemClick. Each method first gives a loaded Robust patch the chance to take the call
 * instead.
 */
package com.bellaza.infashion.publish2.component.function.paster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.download.DownloadFileTool;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.view.RoundProgressBar;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.publish2.component.function.paster.bean.PublishRelationPasterBean;
import com.bellaza.infashion.publish2.util.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishPlayPicPasterAdapter extends DefaultRecyclerAdapterWithHeaderFooter<PublishRelationPasterBean.PublishRelationPasterData> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One loader config is shared by every thumbnail load in this adapter.
     */
    private CommonImageLoaderConfig mCommonConfig = CommonImageLoaderConfig.newInstance();
    /**
     * May stay null. Every call site checks for null, so clicks then do nothing beyond logging and
     * downloading.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * Carries no fields, because the footer only needs a click listener on its root view.
     */
    private static class PlayPicPasterFooterViewHolder extends RecyclerView.ViewHolder {
        public PlayPicPasterFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the thumbnail and the progress bar once per inflated row, so rebinding does not
     * search the view tree again.
     */
    private static class PlayPicPasterViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final CommonAsyncImageView mIvPaster;
        private final RoundProgressBar mProgressBar;

        public PlayPicPasterViewHolder(View itemView) {
            super(itemView);
            this.mIvPaster = (CommonAsyncImageView) itemView.findViewById(R.id.iv_publish_paster);
            this.mProgressBar = (RoundProgressBar) itemView.findViewById(R.id.pb_publish);
        }
    }

    public interface OnItemClickListener {
        void onFooterItemClick(int i);

        void onItemClick(int i, PublishRelationPasterBean.PublishRelationPasterData publishRelationPasterData);
    }

    public PublishPlayPicPasterAdapter(Context context) {
        super(context);
        // Asks the base adapter to include a footer row, which is built and bound by the footer
        // methods below.
        setIsUserFooter(true);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, PublishPlayPicPasterAdapter.this, changeQuickRedirect, false, 19149, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, PublishPlayPicPasterAdapter.this, changeQuickRedirect, false, 19149, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Every paster row uses the same layout, so viewType is not consulted.
        return new PlayPicPasterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_item_paster_relation, parent, false));
    }

    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, PublishPlayPicPasterAdapter.this, changeQuickRedirect, false, 19150, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, PublishPlayPicPasterAdapter.this, changeQuickRedirect, false, 19150, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast relies on the base adapter passing only holders made by
        // onCreateBasicItemViewHolder to this method.
        final PlayPicPasterViewHolder viewHolder = (PlayPicPasterViewHolder) holder;
        if (viewHolder != null) {
            final PublishRelationPasterBean.PublishRelationPasterData paster = getItem(position);
            ImageLoaderHelper.loadImage(viewHolder.mIvPaster, paster.url, this.mCommonConfig);
            // The tag records which paster the bar currently belongs to. When a holder is recycled
            // for another paster, this tag changes, and the download callbacks compare against it
            // so they leave the new row's bar alone.
            viewHolder.mProgressBar.setTag(paster);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19155, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19155, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The click is logged through both StatisticsUtil channels before the file
                    // check, so downloads and immediate selections are counted alike.
                    StatisticsUtil.Umeng.onEvent(R.string.um_client_edit_relatedpasterclick_30);
                    StatisticsUtil.post(PublishPlayPicPasterAdapter.this.mContext, R.string.um_client_edit_relatedpasterclick_30);
                    // A missing local file starts a download, and the listener hears about the
                    // paster only after that download succeeds. An existing file goes to the
                    // listener at once.
                    if (!PublishPlayPicPasterAdapter.this.checkPasterOriginFileIsExist(paster.url)) {
                        PublishPlayPicPasterAdapter.this.downloadPaster(paster, viewHolder.mProgressBar, position);
                    } else if (PublishPlayPicPasterAdapter.this.mItemClickListener != null) {
                        PublishPlayPicPasterAdapter.this.mItemClickListener.onItemClick(position, paster);
                    }
                }
            });
        }
    }

    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, PublishPlayPicPasterAdapter.this, changeQuickRedirect, false, 19151, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, PublishPlayPicPasterAdapter.this, changeQuickRedirect, false, 19151, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        return new PlayPicPasterFooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_item_paster_relation_default, parent, false));
    }

    /**
     * The footer click hands the position captured at bind time to onFooterItemClick.
     */
    public void onBindFooterView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, PublishPlayPicPasterAdapter.this, changeQuickRedirect, false, 19152, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, PublishPlayPicPasterAdapter.this, changeQuickRedirect, false, 19152, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else if (holder != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19156, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19156, new Class[]{View.class}, Void.TYPE);
                    } else if (PublishPlayPicPasterAdapter.this.mItemClickListener != null) {
                        PublishPlayPicPasterAdapter.this.mItemClickListener.onFooterItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Returns false for a null or empty url. Otherwise it builds the path as FOLDER_PASTER + "/" +
     * the name from getPasterMd5NameFromUrl, which is the same name downloadPaster saves under. So
     * after a successful download, the next click on that paster finds the file and skips
     * downloading.
     */
    private boolean checkPasterOriginFileIsExist(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 19153, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 19153, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String pasterNameFromUrl = ImageUtils.getPasterMd5NameFromUrl(url);
        if (FileUtils.isFileExist(InFolder.FOLDER_PASTER + "/" + pasterNameFromUrl)) {
            return true;
        }
        return false;
    }

    /**
     * Downloads the paster's url into FOLDER_PASTER under its md5-derived name, using a fresh
     * DownloadFileTool for each call. The callbacks below touch the bar only while its tag is
     * still this paster, so recycled rows are not disturbed.
     */
    private void downloadPaster(final PublishRelationPasterBean.PublishRelationPasterData paster, final RoundProgressBar progressBar, final int position) {
        if (PatchProxy.isSupport(new Object[]{paster, progressBar, new Integer(position)}, PublishPlayPicPasterAdapter.this, changeQuickRedirect, false, 19154, new Class[]{PublishRelationPasterBean.PublishRelationPasterData.class, RoundProgressBar.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paster, progressBar, new Integer(position)}, PublishPlayPicPasterAdapter.this, changeQuickRedirect, false, 19154, new Class[]{PublishRelationPasterBean.PublishRelationPasterData.class, RoundProgressBar.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        String pasterName = ImageUtils.getPasterMd5NameFromUrl(paster.url);
        new DownloadFileTool(this.mContext).download(paster.id, paster.url, InFolder.FOLDER_PASTER, pasterName, new DownloadFileTool.OnResultObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(String filepath) {
                if (PatchProxy.isSupport(new Object[]{filepath}, this, changeQuickRedirect, false, 19157, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{filepath}, this, changeQuickRedirect, false, 19157, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // Fills the bar only when it still belongs to this paster. The refresh and the
                // listener call below run either way.
                if (progressBar.getTag() == paster) {
                    progressBar.setProgress(100);
                }
                // Rebinds every visible row. This also reloads thumbnails and resets each bar's
                // tag to the paster it now shows.
                PublishPlayPicPasterAdapter.this.notifyDataSetChanged();
                // The bar no longer takes up layout space once the download is
                // done.
                progressBar.setVisibility(View.GONE);
                // Reports the paster with the position captured when the row was bound, the same
                // way a click on an already downloaded paster does.
                if (PublishPlayPicPasterAdapter.this.mItemClickListener != null) {
                    PublishPlayPicPasterAdapter.this.mItemClickListener.onItemClick(position, paster);
                }
            }

            public void onProgress(String path, float progress) {
                if (PatchProxy.isSupport(new Object[]{path, new Float(progress)}, this, changeQuickRedirect, false, 19158, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{path, new Float(progress)}, this, changeQuickRedirect, false, 19158, new Class[]{String.class, Float.TYPE}, Void.TYPE);
                    return;
                }
                // Ignores progress for a bar that has since been rebound to another paster.
                if (progressBar.getTag() != paster) return;
                // The bar appears only once the first progress report arrives.
                progressBar.setVisibility(View.VISIBLE);
                // The cast drops the fraction, so a report of 42.7 shows as 42.
                progressBar.setProgress((int) progress);
            }

            public void onFailed(String e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 19159, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 19159, new Class[]{String.class}, Void.TYPE);
                } else {
                    // A failure resets this paster's bar to 0 without hiding it. The listener is
                    // not called, so the click ends with no selection.
                    if (progressBar.getTag() == paster) {
                        progressBar.setProgress(0);
                    }
                }
            }
        });
    }
}
