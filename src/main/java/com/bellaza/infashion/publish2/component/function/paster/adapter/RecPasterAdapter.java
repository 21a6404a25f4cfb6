/*
 * Feeds a RecyclerView with recommended paster thumbnails below a single header row, and applies a
 * paster when its thumbnail is tapped. addItems replaces the backing list, and each bind loads the
 * thumbnail with Glide, buffers the item id for a batched exposure statistic and sets a click
 * handler. A tap logs a click event and converts the server item to a local paster. If the
 * original file is not on disk it is downloaded first; then the paster is applied, moved to the
 * front of the saved recent-history series, and announced on the EventBus. Exposure ids are sent
 * every 15 binds, and finishExpo sends whatever is left.
 */
package com.bellaza.infashion.publish2.component.function.paster.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.paster.PasterModuleItem;
import com.bellaza.infashion.lib.bean.paster.event.PasterAddToHistoryEvent;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.download.DownloadFileTool;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_My;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.publish2.util.FileUtils;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 推荐贴纸Adapter
 */
public class RecPasterAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Every method follows the same pattern with it: when PatchProxy.isSupport reports a redirect
     * for that method's number, the call goes through PatchProxy.accessDispatch and the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private List<PasterModuleItem.BeanAtom> mLists;

    /**
     * Ids of items bound since the last exposure event; onBindBasicItemView fills it and expo
     * empties it.
     */
    private List<String> mListExpo;

    public RecPasterAdapter(Activity context) {
        super(context);
        mContext = context;
        mLists = new ArrayList<>();
        mListExpo = new ArrayList<>();
    }

    public void addItems(List<PasterModuleItem.BeanAtom> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 19174, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 19174, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Null or empty input is ignored, so the list already shown stays; otherwise the contents
        // are replaced, not appended to.
        if (items == null || items.isEmpty()) {
            return;
        }

        mLists.clear();
        mLists.addAll(items);
        notifyDataSetChanged();
    }

    private void expo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19175, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19175, new Class[0], Void.TYPE);
            return;
        }

        ContentValues values = new ContentValues();
        // Sends all buffered ids as one comma-separated value, for example ids 7, 9 and 12 become
        // "7,9,12", then empties the buffer so the next batch starts fresh.
        values.put("paster_id", join(mListExpo.iterator(), ","));
        StatisticsUtil.ALL.onEvent(R.string.um_client_editpage_paster_layer_expo, values);
        mListExpo.clear();
    }

    private boolean checkPasterOriginFileIsExist(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 19176, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 19176, new Class[]{String.class}, Boolean.TYPE);
        }

        // A null or empty url counts as not on disk, which sends the click path to downloadPaster.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String folder = InFolder.FOLDER_PASTER;
        // The name comes from the same helper downloadPaster uses, so a file downloaded there is
        // found here on the next tap.
        String name = ImageUtils.getPasterMd5NameFromUrl(url);
        boolean isFileExist = FileUtils.isFileExist(folder + "/" + name);
        return isFileExist;
    }

    private void downloadPaster(final Bean_Local_Paster paster) {
        if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 19177, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 19177, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
            return;
        }

        String name = ImageUtils.getPasterMd5NameFromUrl(paster.url);
        String folder = InFolder.FOLDER_PASTER;
        DownloadFileTool mTool = new DownloadFileTool(mContext);
        // The file is saved in the paster folder under the same derived name that
        // checkPasterOriginFileIsExist looks for.
        mTool.download(paster.id, paster.url, folder, name, new DownloadFileTool.OnResultObserver() {
            @Override
            public void onSuccess(String name) {
                if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 19185, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 19185, new Class[]{String.class}, Void.TYPE);
                    return;
                }

                // Only a successful download applies and records the paster; the progress and
                // failure callbacks do nothing, so after a failed download the paster is neither
                // applied nor recorded.
                PasterUtils.usePaster(mContext, paster);
                recordToHistory(paster);
            }

            @Override
            public void onProgress(String name, float progress) {

            }

            @Override
            public void onFailed(String name) {

            }
        });
    }

    private void recordToHistory(Bean_Local_Paster paster) {
        if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 19178, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 19178, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
            return;
        }

        // Recent pasters live in the first-column preference data; the list is edited in place and
        // then saved through the same PasterInfo instance.
        Bean_Preference_My myData = PasterInfo.instance(mContext).getColomnOneDatas();
        if (myData.seriesRecent != null) {
            // 最近使用的列表里是否存在此相同的贴纸
            int pasterIndexInSeries = -1;
            // Matches by id, and the first match wins.
            for (int j = 0, pastersSize2 = myData.seriesRecent.pasters.size(); j < pastersSize2; j++) {
                if (myData.seriesRecent.pasters.get(j).id.equals(paster.id)) {
                    pasterIndexInSeries = j;
                    break;
                }
            }
            // 如果是新的贴纸
            if (pasterIndexInSeries == -1) {
                // 历史贴纸超过15个时，删除最后一个最久的
                if (myData.seriesRecent.pasters.size() > 15) {
                    myData.seriesRecent.pasters.remove(myData.seriesRecent.pasters.size() - 1);
                }
                myData.seriesRecent.pasters.add(0, paster);
            } else {// 如果是之前存储的贴纸，按顺序在第一个位置显示，删除已经存在的相同贴纸
                // An existing entry is moved to the front rather than duplicated, so the list size
                // stays the same.
                myData.seriesRecent.pasters.remove(pasterIndexInSeries);
                myData.seriesRecent.pasters.add(0, paster);
            }
            PasterInfo.instance(mContext).saveColomnOneDatas();
        } else {
            // On first use the series is created with type 1 and the localized history name,
            // holding only this paster.
            myData.seriesRecent = new Bean_Local_Series();
            myData.seriesRecent.name = mContext.getString(com.bellaza.lib.in.delegate.R.string.paster_my_history);
            myData.seriesRecent.type = 1;
            myData.seriesRecent.pasters.add(paster);
            PasterInfo.instance(mContext).saveColomnOneDatas();
        }

        // Posted in both branches, after the history has been saved.
        PasterAddToHistoryEvent event = new PasterAddToHistoryEvent();
        event.paster = paster;
        EventBus.getDefault().post(event);
    }

    /**
     * Joins the elements' strings with the separator. A null iterator gives null, no elements give
     * "", and one element gives its text, or "" if it is null. Null elements add nothing but still
     * get a separator, so a, null, c with "," gives "a,,c"; a null separator joins the elements
     * with nothing between them.
     */
    public static String join(Iterator iterator, String separator) {
        if (PatchProxy.isSupport(new Object[]{iterator, separator}, null,
                changeQuickRedirect, true, 19179, new Class[]{Iterator.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{iterator, separator}, null,
                    changeQuickRedirect, true, 19179, new Class[]{Iterator.class, String.class}, String.class);
        }

        // handle null, zero and one elements before building a buffer
        if (iterator == null) {
            return null;
        }
        if (!iterator.hasNext()) {
            return "";
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return first == null ? "" : first.toString();
        }

        // two or more elements
        StringBuffer buf = new StringBuffer(256); // Java default is 16, probably too small
        if (first != null) {
            buf.append(first);
        }

        while (iterator.hasNext()) {
            if (separator != null) {
                buf.append(separator);
            }
            Object obj = iterator.next();
            if (obj != null) {
                buf.append(obj);
            }
        }
        return buf.toString();
    }

    /**
     * Turns on the header row built by onCreateHeaderViewHolder; the footer is off.
     */
    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 19180, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 19180, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_rv_rec_paster_header, parent, false);
        VH vh = new VH(itemView);
        return vh;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 19181, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 19181, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_rv_rec_paster, parent, false);
        VH vh = new VH(itemView);
        return vh;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 19182, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 19182, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
            return;
        }

        // position indexes mLists directly.
        final PasterModuleItem.BeanAtom detail = mLists.get(position);

        VH vh = (VH) holder;
        GlideApp.with(mContext).load(detail.thumb_url).fitCenter().into(vh.mIv);

        // A new listener is set on each bind and captures this row's item, so a recycled view acts
        // on the item it was last bound to.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19186, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19186, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                ContentValues values = new ContentValues();
                values.put("paster_id", detail.id);
                StatisticsUtil.ALL.onEvent(R.string.um_client_editpage_paster_layer_click, values);

                Bean_Local_Paster paster = PasterUtils.covertFromServerToLocal(detail);
                // The original file must be on disk before usePaster runs; if it is missing,
                // applying and recording wait for the download's success callback.
                if (!checkPasterOriginFileIsExist(paster.url)) {
                    downloadPaster(paster);
                } else {
                    PasterUtils.usePaster(mContext, paster);
                    recordToHistory(paster);
                }

            }
        });

        // Every bind adds the id, so a row scrolled back into view is counted again. When 15 ids
        // are buffered the batch is sent: the 15th bind triggers expo and the 16th starts a new
        // batch.
        mListExpo.add(detail.id);
        if (mListExpo.size() >= 15) {
            expo();
        }
    }

    @Override
    public int getBasicItemCount() {
        // Counts only the recommended items in mLists, not the header row.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19183, new Class[0], Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19183, new Class[0], Integer.TYPE) : mLists.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // All items share one view type.
        return 0;
    }

    /**
     * Sends a partial batch of fewer than 15 ids that the bind threshold has not yet sent; with
     * nothing buffered, no event is sent.
     */
    public void finishExpo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19184, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19184, new Class[0], Void.TYPE);
            return;
        }

        if (!mListExpo.isEmpty()) {
            expo();
        }
    }

    /**
     * Holds the thumbnail view, looked up once when the holder is created; both header and item
     * rows use this holder.
     */
    static class VH extends RecyclerView.ViewHolder {
        ImageView mIv;

        public VH(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.iv_rec_paster);
        }
    }
}
