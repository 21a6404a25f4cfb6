/*
 * Turns a list of sticker series into one flat ListView in which each series becomes a title row
 * followed by rows of up to three sticker cells. Every data mutator ends by calling refresh, which
 * rebuilds mShowingItems and both position maps and then notifies the list; getView and the click
 * handlers read only those rebuilt structures. Each cell is drawn by its category_item_type, and
 * cell clicks reach the OnSomeItemClickListener as a series index plus the sticker's index inside
 * that series, computed by calcRowColumn.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.lib.listeners.AnimateFirstDisplayListener;
import com.bellaza.infashion.module.paster.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贴纸商城列表，根据viewType来支持3列，支持特殊贴纸
 */
public class PasterMallCategoryListAdapterByViewType extends BaseFontAdapter {
    private final String LOG_TAG = "PasterMallNormalListAdapter";

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Source series in display order. getRawDatas hands out this same list, so a caller that edits
     * it must call refresh afterwards or the rows and maps go stale.
     */
    private List<Bean_Local_Series> mRawDatas = new ArrayList<>();

    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Built in the constructor; shows the same placeholder while loading, for an empty URI and on
     * failure, and is shared by every normal cell.
     */
    public DisplayImageOptions optionsNone;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Cell size in pixels, computed once in the constructor; width and height use the same
     * formula, so every cell is square.
     */
    private int mPasterItemWidth;
    private int mPasterItemHeight;

    /**
     * The only two row kinds; getViewTypeCount must keep returning their count, because ListView
     * recycles convertViews by type.
     */
    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_LINE = 1;

    private OnSomeItemClickListener mOnSomeItemClickListener;

    /**
     * Flat row list: an ItemTitle for each series, followed by that series' ItemLine rows.
     */
    private List<Object> mShowingItems = new ArrayList<>();
    /**
     * Series index to the list position of its title row.
     */
    private Map<Integer, Integer> mCacheForCateToPos = new HashMap<>();
    /**
     * List position of any title or line row to its series index; refresh gives every row position
     * an entry.
     */
    private Map<Integer, Integer> mCacheForPosToCate = new HashMap<>();

    /**
     * 贴纸附属的可点操作
     */
    public static final int GRID_ITEM_TYPE_NORMAL = 0;
    public static final int GRID_ITEM_TYPE_MORE = 1;
    /**
     * Only this type removes the whole-cell click and splits the cell into a pickup half and a
     * more half. A value matching none of the four constants leaves the sub-layout visibilities as
     * the recycled view had them.
     */
    public static final int GRID_ITEM_TYPE_PICKUP_MORE = 2; //一半拾取，一半更多
    public static final int GRID_ITEM_TYPE_PICKUP = 3;

    /**
     * 贴纸操作的回调
     */
    public interface OnSomeItemClickListener {
        /**
         * 点击了第一个面板标题
         */
        void onItemHeaderClick(int cateItemPos);

        /**
         * 点了某个贴纸区域
         */
        void onGridCellClick(Bean_Local_Paster data, int globalIndex, final int dataLocalIndex);

        /**
         * 拾取区域
         */
        void onGridCellHalfPickupClick(Bean_Local_Paster data, final int cateIndex, final int dataIndex);

        /**
         * 点击了更多区域-半边
         */
        void onGridCellHalfMoreClick(Bean_Local_Paster data, final int cateIndex, final int dataIndex);
    }

    /**
     * The listener is checked for null at click time, so it may be set or cleared after rows are
     * bound.
     */
    public void setOnSomeItemClickListener(OnSomeItemClickListener l) {
        mOnSomeItemClickListener = l;
    }

    public PasterMallCategoryListAdapterByViewType(Context context) {
        super();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);

        optionsNone = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.paster_non_point)//显示图片设置
                .showImageForEmptyUri(R.drawable.paster_non_point)
                .showImageOnFail(R.drawable.paster_non_point)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Screen width minus DisplayUtil.dip2px(130), split three ways; for example, a 1080 screen
        // width and a converted value of 390 give (1080 - 390) / 3 = 230 pixels.
        mPasterItemWidth = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 130)) / 3;
        mPasterItemHeight = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 130)) / 3;
    }

    public List<Bean_Local_Series> getRawDatas() {
        return mRawDatas;
    }

    /**
     * Each mutator ends with refresh so the rows and maps never describe older data.
     */
    public void addRawData(Bean_Local_Series data) {
        mRawDatas.add(data);
        refresh();
    }

    public void addRawDatas(List<Bean_Local_Series> datas) {
        mRawDatas.addAll(datas);
        refresh();
    }

    public void resetRawDatas(List<Bean_Local_Series> datas) {
        mRawDatas.clear();
        mRawDatas.addAll(datas);
        refresh();
    }

    public void removeRawData(int pos) {
        // Out-of-range positions are logged and ignored, leaving data and rows untouched.
        if (pos < 0 || pos >= mRawDatas.size()) {
            LogUtil.e(LOG_TAG, "pos out of bounds");
            return;
        }
        mRawDatas.remove(pos);
        refresh();
    }

    public void clearRaw() {
        mRawDatas.clear();
        refresh();
    }

    public void refresh() {
        mShowingItems.clear();
        mCacheForCateToPos.clear();
        mCacheForPosToCate.clear();
        // Position of the next title row. Example: series A with 4 stickers (two lines) and B with
        // 2 (one line) give rows [A title, A line, A line, B title, B line], cate-to-pos {0:0,
        // 1:3} and pos-to-cate {0:0, 1:0, 2:0, 3:1, 4:1}.
        int index = 0;
        for (int i = 0; i < mRawDatas.size(); i++) {
            // The title row is entered in both maps; its lines are entered only in pos-to-cate
            // below.
            mCacheForCateToPos.put(i, index);
            mCacheForPosToCate.put(index, i);
            mShowingItems.add(new ItemTitle(mRawDatas.get(i).name));
            List<ItemLine> lines = splitLines(mRawDatas.get(i).pasters);
            mShowingItems.addAll(lines);
            for (int j = 0; j < lines.size(); j++) {
                mCacheForPosToCate.put(index + j + 1, i);
            }
            // Skips this series' title and all its lines.
            index += lines.size() + 1;
        }
        notifyDataSetChanged();
    }

    /**
     * 一行3个贴纸的逻辑
     */
    private List<ItemLine> splitLines(List<Bean_Local_Paster> pasters) {
        List<ItemLine> lines = new ArrayList<>();
        // Each chunk from CommonUtils.split with size 3 becomes one row; bindItemLine shows at
        // most the first three stickers of a row.
        List<List<Bean_Local_Paster>> lists = CommonUtils.split(pasters, 3);
        for (List<Bean_Local_Paster> pasterList : lists) {
            ItemLine line = new ItemLine();
            line.pasters.addAll(pasterList);
            lines.add(line);
        }
        return lines;
    }

    @Override
    public int getCount() {
        return mShowingItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mShowingItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions fall back to the base adapter's type instead of indexing the
        // list.
        if (position < 0 || position >= mShowingItems.size()) {
            return super.getItemViewType(position);
        }
        if (mShowingItems.get(position) instanceof ItemTitle) {
            return VIEW_TYPE_TITLE;
        }
        if (mShowingItems.get(position) instanceof ItemLine) {
            return VIEW_TYPE_LINE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public boolean isTitleForPos(int pos) {
        return getItemViewType(pos) == VIEW_TYPE_TITLE;
    }

    /**
     * Expects a row position mapped by the last refresh, 0 to getCount() - 1; the Integer looked
     * up is unboxed to int.
     */
    public int getCategoryPosFromListPos(int pos) {
        return mCacheForPosToCate.get(pos);
    }

    /**
     * Expects a series index from 0 to the series count - 1 and returns its title row position.
     */
    public int getListPosFromCategoryPos(int pos) {
        return mCacheForCateToPos.get(pos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Object item = mShowingItems.get(position);

        // ListView hands back a convertView only of the same view type, so inflation and applyFont
        // run only for fresh views.
        if (null == convertView) {
            if (getItemViewType(position) == VIEW_TYPE_TITLE) {
                convertView = mLayoutInflater.inflate(R.layout.paster_item_of_list_paster_mall_line_title, parent, false);
                applyFont(convertView);
            } else if (VIEW_TYPE_LINE == getItemViewType(position)) {
                convertView = mLayoutInflater.inflate(R.layout.paster_item_of_list_paster_mall_line_paster, parent, false);
                applyFont(convertView);
            }
        }

        if (getItemViewType(position) == VIEW_TYPE_TITLE) {
            final ItemTitle itemTitle = (ItemTitle) item;
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvTitle.setText(itemTitle.name);
        } else if (VIEW_TYPE_LINE == getItemViewType(position)) {
            final ItemLine itemLine = (ItemLine) item;
            bindItemLine(convertView, itemLine, position);
        }

        return convertView;
    }

    private void bindItemLine(View view, ItemLine line, int position) {
        // The holder is created lazily and stored in the line view's tag; title rows use no
        // holder.
        ViewHolderItemLine viewHolder = (ViewHolderItemLine) view.getTag();
        if (null == viewHolder) {
            viewHolder = new ViewHolderItemLine();
            viewHolder.paster1 = view.findViewById(R.id.paster1);
            viewHolder.paster2 = view.findViewById(R.id.paster2);
            viewHolder.paster3 = view.findViewById(R.id.paster3);
            view.setTag(viewHolder);
        }

        // All three cells are hidden first so a short row does not show cells left over from a
        // recycled view; INVISIBLE keeps their space, so the cells stay aligned in three columns.
        viewHolder.paster1.setVisibility(View.INVISIBLE);
        viewHolder.paster2.setVisibility(View.INVISIBLE);
        viewHolder.paster3.setVisibility(View.INVISIBLE);

        // A row with more than three stickers matches no case for the extra ones, which are never
        // shown.
        for (int i = 0; i < line.pasters.size(); ++i) {
            switch (i) {
                case 0:
                    viewHolder.paster1.setVisibility(View.VISIBLE);
                    fillPasterData(viewHolder.paster1, line.pasters.get(i), position, i);
                    break;
                case 1:
                    viewHolder.paster2.setVisibility(View.VISIBLE);
                    fillPasterData(viewHolder.paster2, line.pasters.get(i), position, i);
                    break;
                case 2:
                    viewHolder.paster3.setVisibility(View.VISIBLE);
                    fillPasterData(viewHolder.paster3, line.pasters.get(i), position, i);
                    break;
            }
        }
    }

    /**
     * 填充贴纸的相关数据和交互
     */
    private void fillPasterData(View pasterView, final Bean_Local_Paster paster, final int gloablePos, final int linePos) {

        // 设置贴纸的layout大小
        View pasterItemView = pasterView.findViewById(R.id.layout_root);
        // Forces the square cell size on every bind, whatever size the layout file declares.
        ViewGroup.LayoutParams params = pasterItemView.getLayoutParams();
        params.height = mPasterItemHeight;
        params.width  = mPasterItemWidth;
        pasterItemView.setLayoutParams(params);

        ProgressBar bar = (ProgressBar) pasterView.findViewById(R.id.progress_bar);
        final View layout_normal = pasterView.findViewById(R.id.layout_normal);
        final View layout_more = pasterView.findViewById(R.id.layout_more);
        final View layout_pickup_more = pasterView.findViewById(R.id.layout_pickup_more);
        final View layout_pickup = pasterView.findViewById(R.id.layout_pickup);
        // Set for every type; the pickup-more branch below clears it so only its two halves
        // respond. Because each bind sets it again, a recycled cell that was pickup-more regains
        // the whole-cell click.
        pasterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row and column come from the maps as of the last refresh, using the row position
                // captured at bind time.
                int[] rowCol = calcRowColumn(gloablePos, linePos);
                if (mOnSomeItemClickListener != null) {
                    mOnSomeItemClickListener.onGridCellClick(paster, rowCol[0], rowCol[1]);
                }
            }
        });

        if (paster.category_item_type == GRID_ITEM_TYPE_NORMAL) {
            layout_normal.setVisibility(View.VISIBLE);
            layout_more.setVisibility(View.GONE);
            layout_pickup_more.setVisibility(View.GONE);
            layout_pickup.setVisibility(View.GONE);

            ImageView imageView = (ImageView) pasterView.findViewById(R.id.img);

            View viewRightTop = pasterView.findViewById(R.id.iv_right_top);
            View viewRightBottom = pasterView.findViewById(R.id.iv_right_bottom);

            // The top-right badge follows is_new.
            if (paster.is_new) {
                viewRightTop.setVisibility(View.VISIBLE);
            } else {
                viewRightTop.setVisibility(View.GONE);
            }

            // Loads the thumbnail through the shared loader with the placeholder options and
            // first-display listener.
            imageLoader.displayImage(paster.thumb_url, imageView, optionsNone, animateFirstListener);
        }

        if (paster.category_item_type == GRID_ITEM_TYPE_MORE) {
            layout_normal.setVisibility(View.GONE);
            layout_more.setVisibility(View.VISIBLE);
            layout_pickup_more.setVisibility(View.GONE);
            layout_pickup.setVisibility(View.GONE);
        }
        if (paster.category_item_type == GRID_ITEM_TYPE_PICKUP_MORE) {
            // Replaces the whole-cell listener set above, so taps land only on the pickup and more
            // halves.
            pasterView.setOnClickListener(null);
            layout_normal.setVisibility(View.GONE);
            layout_more.setVisibility(View.GONE);
            layout_pickup_more.setVisibility(View.VISIBLE);
            layout_pickup.setVisibility(View.GONE);

            layout_pickup_more.findViewById(R.id.pickup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] rowCol = calcRowColumn(gloablePos, linePos);
                    if(mOnSomeItemClickListener != null)
                    {
                        mOnSomeItemClickListener.onGridCellHalfPickupClick(paster, rowCol[0],rowCol[1]);
                    }

                }
            });
            layout_pickup_more.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] rowCol = calcRowColumn(gloablePos, linePos);
                    if (mOnSomeItemClickListener != null) {
                        mOnSomeItemClickListener.onGridCellHalfMoreClick(paster, rowCol[0], rowCol[1]);
                    }
                }
            });
        }
        if (paster.category_item_type == GRID_ITEM_TYPE_PICKUP) {
            layout_normal.setVisibility(View.GONE);
            layout_more.setVisibility(View.GONE);
            layout_pickup_more.setVisibility(View.GONE);
            layout_pickup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 计算cell的row和col，row代表主题的index
     */
    private int[] calcRowColumn(int globalPos, int linePos) {
        // Row is the series index of the clicked line row, and titlePos is where that series'
        // title sits in the list.
        int row = getCategoryPosFromListPos(globalPos);
        int column = 0;
        int titlePos = getListPosFromCategoryPos(row);
        // Every line between the title and this row holds three stickers, so line offset times
        // three plus the slot gives the sticker's index in its series. Example: title at 3, a
        // click on list position 5, slot 1 gives (5 - 1 - 3) * 3 + 1 = 4.
        column = column + (globalPos - 1 - titlePos) * 3 + linePos;
        return new int[] {row, column};
    }

    /**
     * One list row holding up to three stickers of a single series.
     */
    private class ItemLine {
        public List<Bean_Local_Paster> pasters = new ArrayList<>();
    }

    private class ItemTitle {
        public String name;
        public ItemTitle(String name) {
            this.name = name;
        }
    }

    /**
     * Caches a line row's three cell views so their lookup runs once per inflated row.
     */
    private class ViewHolderItemLine {
        View paster1;
        View paster2;
        View paster3;
    }

    interface OnSomeGridElementClickListener {
        void onHalfPickupClick(int position);
        void onHalfMoreClick(int position);
    }
}
