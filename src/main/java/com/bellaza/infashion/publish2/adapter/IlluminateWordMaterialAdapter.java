/*
 * Backs a RecyclerView list of word-art items, each a BeanBrightItem that carries a wordart and an
 * optional filter, with header and footer switched off. Items arrive a page at a time through
 * addItems, or one at a time at the front through addTop, which drops entries whose wordart id is
 * already listed. Binding reads each item's filter and downloadType to show a download icon or a
 * progress arc, outlines the row at mSelectIndex and loads the thumbnail with Glide. Taps go to
 * the listener together with the currently selected item, and nothing in this class assigns
 * mSelectIndex, so callers set that public field. parseWordart parses an item's art text and posts
 * the result on the default EventBus.
 */
package com.bellaza.infashion.publish2.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.ArcProgress;
import com.bellaza.infashion.lib.widget.arttext.ArtTextParser;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.publish.component.arttext.event.GetArtTextEvent;
import com.bellaza.infashion.publish2.bean.BeanBrightWord;
import com.bellaza.lib.in.delegate.filter.FilterResourcePrepare;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 亮字 - 字体列表
 */
public class IlluminateWordMaterialAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Passed to every PatchProxy.isSupport call in this class; when that call reports a
     * replacement, the method returns whatever accessDispatch yields and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 means no selection; a row at this index gets the red foreground when bound, and taps on
     * it are ignored.
     */
    public int mSelectIndex = -1;
    private OnItemClickListener mOnItemClickListener;
    public LinearLayoutManager layoutManager;
    public RecyclerView rv;
    /**
     * Backing data for every row; getList hands out this same instance, so changes made through it
     * appear after the next notify.
     */
    public List<BeanBrightWord.BeanBrightItem> mList = new ArrayList<BeanBrightWord.BeanBrightItem>();

    public IlluminateWordMaterialAdapter(Activity activity, LinearLayoutManager layoutManager, RecyclerView rv) {
        super(activity);
        this.layoutManager = layoutManager;
        this.rv = rv;
    }

    /**
     * Inserts at position 0 and redraws the whole list, but only when addItemDuplicateCheck
     * accepts the item; a rejected or null item changes nothing.
     */
    public void addTop(BeanBrightWord.BeanBrightItem beanBrightItem) {
        if (PatchProxy.isSupport(new Object[]{beanBrightItem}, this, changeQuickRedirect, false, 18101, new Class[]{BeanBrightWord.BeanBrightItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanBrightItem}, this, changeQuickRedirect, false, 18101, new Class[]{BeanBrightWord.BeanBrightItem.class}, Void.TYPE);
            return;
        }
        if (beanBrightItem != null && (beanBrightItem = addItemDuplicateCheck(beanBrightItem)) != null) {
            mList.add(0, beanBrightItem);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the item itself when it may be added, or null to reject it. It rejects an item that
     * is null, has a null wordart, or has a wordart.id equal to one already listed.
     * TextUtils.equals is used, so two null ids count as equal. Example: with listed ids [a, b],
     * adding id b returns null and adding id c returns the item.
     */
    private BeanBrightWord.BeanBrightItem addItemDuplicateCheck(BeanBrightWord.BeanBrightItem beanBrightItem) {
        if (PatchProxy.isSupport(new Object[]{beanBrightItem}, this, changeQuickRedirect, false, 18102, new Class[]{BeanBrightWord.BeanBrightItem.class}, BeanBrightWord.BeanBrightItem.class)) {
            return (BeanBrightWord.BeanBrightItem) PatchProxy.accessDispatch(new Object[]{beanBrightItem}, this, changeQuickRedirect, false, 18102, new Class[]{BeanBrightWord.BeanBrightItem.class}, BeanBrightWord.BeanBrightItem.class);
        }
        if (beanBrightItem == null || beanBrightItem.wordart == null) {
            return null;
        }
        if (mList == null || mList.isEmpty()) {
            return beanBrightItem;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(beanBrightItem.wordart.id, mList.get(i).wordart.id)) {
                return null;
            }
        }
        return beanBrightItem;
    }

    /**
     * With isFirstPage true the contents are replaced (clear, then append); with false the page is
     * appended after the existing items. A null or empty page still triggers a notify, so a
     * first-page call with no data empties the visible list.
     */
    public void addItems(List<BeanBrightWord.BeanBrightItem> list, boolean isFirstPage) {
        if (PatchProxy.isSupport(new Object[]{list, new Byte(isFirstPage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18103, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, new Byte(isFirstPage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18103, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isFirstPage) {
            mList.clear();
        }
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears isSelect on every item's wordart, skips null entries, and notifies only when the list
     * has items. mSelectIndex is left as it is, so the red outline stays on its row.
     */
    public void focusClear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18104, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18104, new Class[0], Void.TYPE);
            return;
        }
        if (mList != null && mList.size() > 0) {
            for (int j = 0; j < mList.size(); j++) {
                if (mList.get(j) != null && mList.get(j).wordart != null) {
                    mList.get(j).wordart.isSelect = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    public List<BeanBrightWord.BeanBrightItem> getList() {
        return mList;
    }

    /**
     * Results arrive only through the callback, and nothing is returned to the caller.
     */
    public void parseWordart(final BeanArtText artText) {
        if (PatchProxy.isSupport(new Object[]{artText}, this, changeQuickRedirect, false, 18105, new Class[]{BeanArtText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{artText}, this, changeQuickRedirect, false, 18105, new Class[]{BeanArtText.class}, Void.TYPE);
            return;
        }
        ArtTextUtil.parse(mActivity, new ArtTextParser.ParserCallback() {
            @Override
            public void onParseStart() {

            }

            // On success, posts a GetArtTextEvent with the parsed TextInfo and the same artText
            // (flag false) for EventBus subscribers; on failure, shows a short toast.
            @Override
            public void onParseFinish(boolean isSuccess, TextInfo info) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), info}, this, changeQuickRedirect, false, 18110, new Class[]{Boolean.TYPE, TextInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), info}, this, changeQuickRedirect, false, 18110, new Class[]{Boolean.TYPE, TextInfo.class}, Void.TYPE);
                    return;
                }
                if (isSuccess) {
                    EventBus.getDefault().post(new GetArtTextEvent(info, artText, false));
                } else {
                    ToastUtil.showTextShort(mActivity, "下载失败");
                }
            }
        }, artText, true);
    }

    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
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

    /**
     * Every row uses the same layout, matching the constant 0 from getBasicItemType, so viewType
     * is not consulted.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18106, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18106, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        RecyclerView.ViewHolder holder = null;
        int layoutId = -1;
        View view = null;
        layoutId = R.layout.layout_rv_bright_word_normal;
        view = LayoutInflater.from(mActivity).inflate(layoutId, parent, false);
        holder = new NormalViewHolder(view);
        return holder;
    }

    /**
     * Caches the views of layout_rv_bright_word_normal: the frame whose foreground marks
     * selection, the thumbnail, the progress arc and the download icon.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout mRfl;
        public ImageView mIvTemplate;
        public ArcProgress progress;
        public ImageView download;

        public NormalViewHolder(View itemView) {
            super(itemView);
            mRfl = (FrameLayout) itemView.findViewById(R.id.rfl_word_border);
            mIvTemplate = (ImageView) itemView.findViewById(R.id.iv_template_word);
            progress = (ArcProgress) itemView.findViewById(R.id.progress);
            download = (ImageView) itemView.findViewById(R.id.iv_bright_download);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * True only when a row is selected and that item has a filter; with no selection or an empty
     * list it is false. When mSelectIndex is not -1, it is expected to be a valid index into
     * mList.
     */
    public boolean currentFilterRatioVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18107, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18107, new Class[0], Boolean.TYPE);
        }
        if (mSelectIndex == -1 || mList == null || mList.isEmpty() || mList.get(mSelectIndex).filter == null) {
            return false;
        }
        return true;
    }

    /**
     * The position is used directly as an index into mList.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18108, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18108, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // No views are set up and no Glide load is started for an activity that is finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        NormalViewHolder viewHolder = ((NormalViewHolder) holder);
        // A row whose item or wordart is null keeps whatever the recycled holder last showed.
        if (mList.get(position) == null || mList.get(position).wordart == null) {
            return;
        }
        final BeanBrightWord.BeanBrightItem brightItem = mList.get(position);
        final BeanArtText beanArtText = mList.get(position).wordart;
        // Filter-based choice: the download icon is hidden once the filter resources are unzipped,
        // and shown otherwise or when there is no filter. The downloadType chain below overwrites
        // this for values 0 to 3, so this choice only stands for other values.
        if (brightItem.filter != null) {
            if (FilterResourcePrepare.checkHasUnzip(brightItem.filter)) {
                viewHolder.download.setVisibility(View.GONE);
            } else {
                viewHolder.download.setVisibility(View.VISIBLE);
            }
        } else {//无滤镜
            viewHolder.download.setVisibility(View.VISIBLE);
        }
        // downloadType 0 and 3 show the download icon, 1 shows the progress arc, and 2 hides both.
        // Each of these branches sets both views, because holders are recycled.
        if (brightItem.downloadType == 0) {
            viewHolder.download.setVisibility(View.VISIBLE);
            viewHolder.progress.setVisibility(View.GONE);
        } else if (brightItem.downloadType == 1) {
            viewHolder.progress.setVisibility(View.VISIBLE);
            viewHolder.download.setVisibility(View.GONE);
        } else if (brightItem.downloadType == 2) {
            viewHolder.download.setVisibility(View.GONE);
            viewHolder.progress.setVisibility(View.GONE);
        } else if (brightItem.downloadType == 3) {
            viewHolder.download.setVisibility(View.VISIBLE);
            viewHolder.progress.setVisibility(View.GONE);
        }

        // Only the selected row gets the red foreground; the others are reset to null so that
        // reused holders do not keep an old outline.
        if (mSelectIndex == position) {
            viewHolder.mRfl.setForeground(mActivity.getResources().getDrawable(R.drawable.shape_foreground_red));
        } else {
            viewHolder.mRfl.setForeground(null);
        }

        GlideApp.with(mActivity).load(beanArtText.thumbUrl)
                .centerCrop()
                .placeholder(R.drawable.bussiness_default_photo)
                .into(viewHolder.mIvTemplate);
        // A tap on the already selected row does nothing. Otherwise the listener gets the current
        // selection (null when mSelectIndex is -1), the tapped item and the position captured at
        // bind time. Updating mSelectIndex and refreshing are left to the listener.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18111, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18111, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mSelectIndex == position) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mSelectIndex == -1 ? null : mList.get(mSelectIndex), brightItem, position);
                }
            }
        });

    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // Counts only the entries of mList.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18109, new Class[0], Integer.TYPE) ? ((Integer)
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18109, new Class[0], Integer.TYPE)).intValue() : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * selectedItem is the item selected before the tap, or null; brightItem and position describe
     * the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(BeanBrightWord.BeanBrightItem selectedItem, BeanBrightWord.BeanBrightItem brightItem, int position);
    }
}
