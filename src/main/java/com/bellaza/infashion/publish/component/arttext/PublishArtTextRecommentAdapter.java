/*
 * Lists recommended art-text items, each shown as an image loaded from its url, followed by a
 * "more" footer tile. A tap on an item reports its position to the inherited item listener. A tap
 * on the footer calls onFooterViewClick instead. Tiles get a translucent white background when
 * GenderUtil reports male. Private helpers check whether an item's file exists under
 * FOLDER_ART_TEXT and download it with a progress bar, using the same file name derived from the
 * url for both.
 */
package com.bellaza.infashion.publish.component.arttext;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.view.RoundProgressBar;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.adapter.base.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.publish.component.arttext.bean.BeanArtTextRecomment;
import com.bellaza.infashion.publish.util.DownloadFileTool;

import java.io.File;

/**
 * Adapter for the recommended art text list, with a "more" footer.
 */
public class PublishArtTextRecommentAdapter
    extends DefaultRecyclerAdapterWithHeaderFooter<PublishArtTextRecommentAdapter.Item> {

    /**
     * Data for one row. Binding reads only url, and downloadPaster uses id and url.
     */
    public static final class Item {
        public String id;
        public String url;
        public BeanArtText bean;
        public BeanArtTextRecomment.BeanPasterRec paster;
    }


    public PublishArtTextRecommentAdapter(Context context) {
        super(context);
    }

    public static class FooterItemHolder extends RecyclerView.ViewHolder {
        int type;
        View layout;

        /**
         * pos is the view type given at creation, not an adapter position.
         */
        public FooterItemHolder(View view, int pos) {
            super(view);
            type = pos;
            layout = view.findViewById(R.id.layout_img);
            if (GenderUtil.isMale(view.getContext())) {
                // ARGB color: white at alpha 0x4B, which is 75 of 255, about 29% opacity.
                layout.setBackgroundColor(0x4BFFFFFF);
            }
        }
    }


    public static class ItemHolder extends RecyclerView.ViewHolder {
        int type;
        View layout;
        CommonAsyncImageView image;
        RoundProgressBar loading;

        public ItemHolder(View view, int pos) {
            super(view);
            type = pos;
            layout = view.findViewById(R.id.layout_img);
            image = (CommonAsyncImageView) view.findViewById(R.id.img);
            loading = (RoundProgressBar) view.findViewById(R.id.progress_bar);
            if (GenderUtil.isMale(view.getContext())) {
                layout.setBackgroundColor(0x4BFFFFFF);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.publish_art_text_recomment_item_normal, parent, false);
        return new ItemHolder(view, viewType);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;

        Item m = getItem(position);
        String url = m.url;
        // A null or empty url skips loading, so the image view is left as it was.
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderHelper.loadImage(itemHolder.image, Uri.parse(m.url), ImageLoaderCommonConfig.configNone);
        }

        // The progress bar is hidden on every bind. Only the progress callback in downloadPaster
        // shows it again.
        itemHolder.loading.setVisibility(View.GONE);

        // The bind-time position is captured, so the listener gets the position this row had when
        // it was bound.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(final ViewGroup parent, final int viewType) {
        View view = mInflater.inflate(R.layout.publish_art_text_recomment_item_more, parent, false);
        return new FooterItemHolder(view, viewType);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder pHolder, final int position) {
        pHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onFooterViewClick();
                }
            }
        });
    }


    /**
     * Returns false for an empty url without deriving a name. Otherwise it looks for the derived
     * name directly inside FOLDER_ART_TEXT, the same place downloadPaster writes to.
     */
    private boolean checkArtTextOriginFileIsExist(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        String originName = ImageUtils.getPasterMd5NameFromUrl(url);
        String originFilePath = InFolder.FOLDER_ART_TEXT + "/" + originName;
        if (isFileExist(originFilePath)) {
            return true;
        }
        return false;
    }


    /**
     * After a successful download, the bar is set to 100, all rows are redrawn (which hides the
     * bar again), and a click is reported at pPostion, as if the user tapped the item once its
     * file is in place.
     */
    private void downloadPaster(final Item mItem, final RoundProgressBar progressBar, final int pPostion) {

        String fileName = ImageUtils.getPasterMd5NameFromUrl(mItem.url);
        String path = InFolder.FOLDER_ART_TEXT;

        new DownloadFileTool(mContext).download(mItem.id, mItem.url, path, fileName, new DownloadFileTool.OnResultObserver() {
            @Override
            public void onSuccess(String fid) {

                progressBar.setProgress(100);
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(pPostion);
                }
            }

            @Override
            public void onProgress(String fid, float percent) {
                progressBar.setVisibility(View.VISIBLE);
                // The cast truncates, so 57.9 shows as 57. This matches the 0 to 100 scale implied
                // by onSuccess setting 100.
                progressBar.setProgress((int) percent);
            }

            @Override
            public void onFailed(String fid) {
                // A failure resets the bar to 0 but leaves it visible until the next bind.
                progressBar.setProgress(0);
            }
        });
    }


    //判断文件是否已存在
    public static boolean isFileExist(final String path) {
        // Checks only existence, so a directory at this path also returns true.
        File file = new File(path);
        return file.exists();
    }


}
