/*
 * Lays out the category cards of the men's square as square tiles below an optional header. Each
 * tile's background cycles through four drawables by position, and a tap logs an analytics event
 * and opens the tile's url. Every tile's avatar row shares one list and one
 * SquareForMenRealTimeUserAdapter, so binding any tile with users replaces the avatars for all of
 * them. The tile whose url contains "intime" is remembered through mTvUsers and mUserCount, so
 * changeUsers can rewrite its bold count and feed new avatars into the shared list.
 */
package com.bellaza.infashion.module.square.men.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.abstracts.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.module.square.men.adapter.SquareForMenRealTimeUserAdapter.PhotoItem;
import com.bellaza.infashion.module.square.men.bean.BeanBaseDiscover;

import java.util.ArrayList;
import java.util.List;

public class SquareForMenRecyclerAdapter extends BaseRecyclerAdapterWithHeaderFooter {

    private List<BeanBaseDiscover.BeanDiscoverItem> mItems = new ArrayList<BeanBaseDiscover.BeanDiscoverItem>();
    /**
     * This one list backs the avatar row of every tile, and binding a tile that has users clears
     * it and refills it.
     */
    private List<PhotoItem> mUserList = new ArrayList<PhotoItem>();
    private View mHeaderView;
    private static final int BACKGROUND_COUNT = 4; // 背景数
    private OnSomethingListener mOnSomethingListener;
    /**
     * The description view of the bound tile whose url contains "intime", or null once that holder
     * has been rebound to another tile.
     */
    private TextView mTvUsers;
    /**
     * The HTML description of that "intime" tile. changeUsers rewrites the number inside its <b>
     * tags.
     */
    private String mUserCount = "";

    public void setOnSomethingListener(OnSomethingListener l) {
        this.mOnSomethingListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(mHeaderView);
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
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.square_for_men_fragment_category_item, parent, false);
        FontUtil.apply(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        final BeanBaseDiscover.BeanDiscoverItem item = mItems.get(position);
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;

        // The event is chosen by the first substring that matches, checked in the order intime,
        // nearby, mansquare, myTag. Navigation still runs when the url is empty or matches none of
        // these.
        viewHolder.vParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.url)) {
                    if (item.url.contains("intime")) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_current_all_man);
                    }else if(item.url.contains("nearby")){
                        StatisticsUtil.Umeng.onEvent(R.string.um_near_all_man);
                    }else if(item.url.contains("mansquare")){
                        StatisticsUtil.Umeng.onEvent(R.string.um_square_all_man);
                    }else if(item.url.contains("myTag")){
                        StatisticsUtil.Umeng.onEvent(R.string.um_topic_all_man);
                    }
                }
                H5AnalyzeUtils.gotoPage(mContext, item.url, "");
            }
        });

        setSquare(viewHolder);

        // For example, position 5 gives index 1 and so the nearby background, and positions 0, 4,
        // 8 and so on get the realtime background.
        int index = position % BACKGROUND_COUNT;

        switch (index) {
            case 0:
                viewHolder.ivBg.setBackgroundResource(R.drawable.square_realtime_bg);
                break;

            case 1:
                viewHolder.ivBg.setBackgroundResource(R.drawable.square_nearby_bg);
                break;

            case 2:
                viewHolder.ivBg.setBackgroundResource(R.drawable.square_discover_bg);
                break;

            case 3:
                viewHolder.ivBg.setBackgroundResource(R.drawable.square_topic_bg);
                break;
        }

        if (!TextUtils.isEmpty(item.pic)) {
            ImageLoaderHelper.loadImage(viewHolder.civIcon, item.pic, mImageLoaderConfig);
        } else {
            ImageLoaderHelper.loadImage(viewHolder.civIcon, "",mImageLoaderConfig);
        }

        // Both branches set the text, so a recycled holder never keeps the previous tile's label
        // or description.
        if (!TextUtils.isEmpty(item.name)) {
            viewHolder.tvLabel.setText(item.name);
        } else {
            viewHolder.tvLabel.setText("");
        }

        // If this holder was the tracked "intime" view and is now showing another tile, the
        // reference is dropped so changeUsers cannot rewrite the wrong tile. It is set again below
        // if this tile is the "intime" one.
        if (mTvUsers == viewHolder.tvDesc) {
            mTvUsers = null;
        }
        if (!TextUtils.isEmpty(item.desc)) {
            // Only the "intime" description is parsed as HTML, because changeUsers later swaps the
            // number between its <b> tags.
            if(!TextUtils.isEmpty(item.url) && item.url.contains("intime")){
                viewHolder.tvDesc.setText(Html.fromHtml(item.desc));
                mTvUsers = viewHolder.tvDesc;
                mUserCount = item.desc;
            }else{
                viewHolder.tvDesc.setText(item.desc);
            }
        } else {
            viewHolder.tvDesc.setText("");
        }

        if (item.users != null && item.users.size() > 0) {
            // The layout manager and the shared adapter are attached once per holder. Every holder
            // shares mUserAdapter, so all visible avatar rows show the same list.
            if (viewHolder.rvAvatars.getAdapter() == null) {
                LinearLayoutManager lm = new LinearLayoutManager(mContext);
                lm.setOrientation(LinearLayoutManager.HORIZONTAL);
                viewHolder.rvAvatars.setLayoutManager(lm);
                viewHolder.rvAvatars.setAdapter(mUserAdapter);
            }
            // Refilling the shared list from this tile's users and calling notifyDataSetChanged
            // refreshes every row that uses mUserAdapter.
            if (mUserList != null) {
                mUserList.clear();
            }
            for (BeanBaseDiscover.BeanDiscoverUser user : item.users) {
                PhotoItem photoItem = new PhotoItem();
                photoItem.url = user.avatar;
                mUserList.add(photoItem);
            }
            mUserAdapter.notifyDataSetChanged();
            viewHolder.rvAvatars.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rvAvatars.setVisibility(View.GONE);
        }
    }

    public List<BeanBaseDiscover.BeanDiscoverItem> getItems() {
        return mItems;
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    public SquareForMenRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * onCreateHeaderViewHolder wraps mHeaderView, so the header has to be set before it is
     * created. onBindHeaderView binds nothing.
     */
    public void setHeader(View headerView) {
        this.mHeaderView = headerView;
        setIsUserHeader(true);
        notifyDataSetChanged();
    }

    public void addItems(List<BeanBaseDiscover.BeanDiscoverItem> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void resetItems(List<BeanBaseDiscover.BeanDiscoverItem> items) {
        mItems.clear();
        addItems(items);
        notifyDataSetChanged();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View vParent;
        ImageView ivBg;
        CommonAsyncImageView civIcon;
        TextView tvLabel;
        TextView tvDesc;
        RecyclerView rvAvatars;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vParent = itemView.findViewById(R.id.rl_parent);
            ivBg = (ImageView) itemView.findViewById(R.id.iv_bg);
            civIcon = (CommonAsyncImageView) itemView.findViewById(R.id.civ_square_label_icon);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_content);
            rvAvatars = (RecyclerView) itemView.findViewById(R.id.rv_avatars);
        }
    }

    /**
     * The image config crops each tile icon to fill its view.
     */
    private CommonImageLoaderConfig mImageLoaderConfig = CommonImageLoaderConfig.newInstance().scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

    /**
     * This initializer runs after super(context) returns, so it sees whatever mContext the base
     * constructor set. It wraps mUserList by reference, which is how binding and changeUsers feed
     * it.
     */
    private SquareForMenRealTimeUserAdapter mUserAdapter = new SquareForMenRealTimeUserAdapter(mContext, mUserList);

    /**
     * A null or empty list returns early, before the count is touched.
     */
    public void changeUsers(List<String> list,String count) {
        if (list == null || list.size() == 0 || mUserAdapter == null) {
            return;
        }

        // The count is replaced only when mUserCount has exactly one "<b>" with text after it. For
        // example, "Now <b>12</b> here" with count "15" splits into "Now " and "12</b> here". The
        // text after the number starts at index 2 ("</b> here"), giving "Now <b>15</b> here".
        if(!TextUtils.isEmpty(count) && !TextUtils.isEmpty(mUserCount)){
            String userCount = new String(mUserCount);
            String startFixed = "<b>";
            String rearFixed = "</b>";
            String[] resultStarts = userCount.split(startFixed);
            if(resultStarts.length == 2 && !TextUtils.isEmpty(resultStarts[1])) {
                String[] resultRears = resultStarts[1].split(rearFixed);
                mUserCount = resultStarts[0] + startFixed + count + resultStarts[1].substring(resultRears[0].length());
                if(mTvUsers != null){
                    mTvUsers.setText(Html.fromHtml(mUserCount));
                }
            }
        }
        // This only runs when the shared list already holds avatars. The first url not already
        // present is appended and the oldest avatar at index 0 is removed, so the row keeps its
        // length and gains at most one avatar per call. An empty url never matches an existing
        // entry, so it counts as new.
        List<PhotoItem> items = mUserAdapter.getItems();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                boolean hasAlready = false;
                for (PhotoItem item : items) {
                    if (!TextUtils.isEmpty(item.url) && !TextUtils.isEmpty(list.get(i)) && item.url.equals(list.get(i))) {
                        hasAlready = true;
                        break;
                    }
                }
                if (!hasAlready) {
                    PhotoItem item = new PhotoItem();
                    item.url = list.get(i);
                    items.add(item);
                    // The insert is reported at the new last index before the removal at 0. For
                    // example, with 5 avatars the insert is reported at 5, then index 0 is
                    // removed, and the count returns to 5.
                    mUserAdapter.notifyItemInserted(items.size() - 1);
                    // 队列
                    items.remove(0);
                    mUserAdapter.notifyItemRemoved(0);
                    break;
                }
            }
        }
    }

    /**
     * Makes each tile a square half the screen width less a 4dp gap. If 4dp converts to 12px on a
     * 1080px screen, each side is (1080 - 12) / 2 = 534px.
     */
    private void setSquare(ItemViewHolder viewHolder) {
        int screenWidth = DisplayUtil.getScreenWidth(mContext);
        int margin = DisplayUtil.dip2px(mContext, 4.0f);
        int imageWidth = (screenWidth - margin) / 2;

        ViewGroup.LayoutParams lp1 = viewHolder.vParent.getLayoutParams();
        lp1.height = imageWidth;
        lp1.width = imageWidth;
        viewHolder.vParent.setLayoutParams(lp1);
    }

    public static interface OnSomethingListener {
        void onItemClick(int position);
    }
}
