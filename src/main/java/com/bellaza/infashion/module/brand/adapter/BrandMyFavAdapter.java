/*
 * Drives a RecyclerView list of favourited brands. Each body row shows one brand's cover, logo,
 * name and update count, and a tap opens its tag detail page. A footer holds a grid of suggested
 * brands the user can pick from. Body rows arrive through addItems. Footer data arrives through
 * addFooterData and goes into a BrandGridAdapter that is created only when the footer view holder
 * is built. The footer's change control rotates which unselected suggestions fill the grid. Its
 * add control sends the chosen tag ids to the "client/brand/favor" endpoint, and a successful
 * reply posts a MyFavRefreshEvent over EventBus carrying the result of the grid adapter's
 * refreshItems.
 */
package com.bellaza.infashion.module.brand.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.brand.bean.BaseBeanBrandList;
import com.bellaza.infashion.module.brand.bean.BaseBeanMyFavBrand;
import com.bellaza.infashion.module.brand.event.MyFavRefreshEvent;
import com.bellaza.router.Router;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 *  品牌中心 - 我的收藏 - Adapter
 */
public class BrandMyFavAdapter extends RecyclerViewAdapterWithHeaderFooter {

    /**
     * Height-to-width factor for each body row's card; for example, a 1000 px screen width gives a
     * card 361 px tall after the int cast.
     */
    private static final float ratio = 0.3611111f;
    private Context mContext;
    private List<BaseBeanMyFavBrand.BeanBrandList> mItems;
    private LayoutInflater mInflate;
    private CommonImageLoaderConfig mConfig;

    /**
     * Assigned in onCreateFooterViewHolder, so it is null until the footer is first built, and the
     * footer add helpers do nothing before then.
     */
    private BrandGridAdapter mBrandGridAdapter;
    /**
     * Size threshold for the footer grid: a shorter list goes through addItemsLess, and the change
     * control fills up to this many slots.
     */
    private int SIZE_PER = 9;

    /**
     * Latest footer list, kept so onCreateFooterViewHolder can replay it into a freshly made grid
     * adapter.
     */
    private List<BaseBeanBrandList.BeanBrandList> footDatalists;


    public BrandMyFavAdapter(Activity activity) {
        super(activity);
        mContext = activity;
        mInflate = LayoutInflater.from(mContext);
        mItems = new ArrayList<>();
        footDatalists = new ArrayList<>();
        mConfig = CommonImageLoaderConfig.newInstance().
                defaultImage(R.drawable.bussiness_default_photo).
                failedImage(R.drawable.bussiness_default_photo).
                scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP).asCircle();
    }

    /**
     * Replaces the stored footer list and calls size() on it, so the argument must not be null. If
     * the footer has not been created yet, the add helpers skip it and the data reaches the grid
     * when the footer holder is built.
     */
    public void addFooterData(List<BaseBeanBrandList.BeanBrandList> lists) {
        this.footDatalists = lists;
        if (this.footDatalists.size() < SIZE_PER) {
            addFooterItemsLess(this.footDatalists);
        } else {
            addFooterItems(this.footDatalists);
        }

        notifyDataSetChanged();
    }

    /**
     * A null list is ignored. With isRefresh the old rows are dropped first; otherwise the new
     * rows are appended after the existing ones.
     */
    public void addItems(List<BaseBeanMyFavBrand.BeanBrandList> lists, boolean isRefresh) {
        if (lists != null) {
            if (isRefresh) {
                mItems.clear();
            }
            mItems.addAll(lists);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the rows without notifying the adapter, so the caller must trigger a redraw itself.
     */
    public void removeItems() {
        if (mItems != null && mItems.size() > 0) {
            mItems.clear();
        }
    }

    /**
     * Returns the live backing list, so changes made through it alter the rows the adapter shows.
     */
    public List<BaseBeanMyFavBrand.BeanBrandList> getItems() {
        return mItems;
    }


    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        return true;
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
        View v = mInflate.inflate(R.layout.brand_adapter_my_fav_footer, parent, false);
        FooterViewHolder footerViewHolder = new FooterViewHolder(v);
        // Every footer creation makes a new grid adapter and replaces the field; the click
        // handlers bound in onBindFooterView read the field when clicked, so they act on the
        // newest one.
        mBrandGridAdapter = new BrandGridAdapter(mContext);
        if (footDatalists.size() < SIZE_PER) {
            addFooterItemsLess(footDatalists);
        } else {
            addFooterItems(footDatalists);
        }
        footerViewHolder.mGridView.setAdapter(mBrandGridAdapter);
        return footerViewHolder;
    }

    private void addFooterItems(List<BaseBeanBrandList.BeanBrandList> lists) {
        if (lists != null && null != mBrandGridAdapter) {
            mBrandGridAdapter.addItems(lists);
        }
    }

    //小于9个时的处理
    private void addFooterItemsLess(List<BaseBeanBrandList.BeanBrandList> lists) {
        if (lists != null && null != mBrandGridAdapter) {
            mBrandGridAdapter.addItemsLess(lists);
        }
    }

    // Height = first item of each row of three, plus 10dp between rows
    private void setGridViewHeight(GridView gridView) {
        ListAdapter gridAdapter = gridView.getAdapter();
        if (gridAdapter == null || gridAdapter.getCount() == 0) {
            return;
        }
        int totalHeight = 0;
        int count = 0;
        for (int i = 0; i < gridAdapter.getCount(); i++) {
            View listItem = gridAdapter.getView(i, null, gridView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Only the first item of each row of three adds height; with 7 items, rows start at 0,
            // 3 and 6, giving 3 rows and 2 gaps of 10dp.
            if (i % 3 == 0) {
                count++;
                totalHeight += listItem.getMeasuredHeight();
            }
        }

        int vDivideHeight = DisplayUtil.dip2px(mContext, 10);;

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + vDivideHeight * (count-1);
        gridView.setLayoutParams(params);
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public GridView mGridView;
        public TextView mTvChange;
        public TextView mTvNum;
        public TextView mTvAdd;
        public View vAddLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mTvChange = (TextView) itemView.findViewById(R.id.tv_brand_my_fav_change);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_brand_my_fav_select_num);
            mTvAdd = (TextView) itemView.findViewById(R.id.tv_brand_my_fav_add);
            mGridView = (GridView) itemView.findViewById(R.id.brand_grid_list);
            vAddLayout = itemView.findViewById(R.id.ll_add);
        }
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        setGridViewHeight(footerViewHolder.mGridView);

        footerViewHolder.mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when there are more than nine brands in total, and not when the
                // selection already fills nine slots or covers every brand.
                if (mBrandGridAdapter.mListAll.size() > 9) {
                    if (mBrandGridAdapter.mListSelect.size() == 9 || mBrandGridAdapter.mListAll.size() == mBrandGridAdapter.mListSelect.size()) {

                    } else {
                        // The visible set is rebuilt from scratch: selected brands come first so
                        // they stay on screen.
                        mBrandGridAdapter.mListPush.clear();

                        for (int i = 0; i < mBrandGridAdapter.mListSelect.size(); i++) {
                            mBrandGridAdapter.mListPush.add(mBrandGridAdapter.mListSelect.get(i));
                        }

                        // Fills the remaining slots from the head of the unselected list and moves
                        // each used brand to its end, so the next press shows the following ones.
                        // With 15 brands and 3 selected, the grid gets the 3 plus the first 6 of
                        // the 12 unselected, those 6 go to the back, and the next press shows the
                        // other 6.
                        for (int i = 0; i < SIZE_PER - mBrandGridAdapter.mListSelect.size(); i++) {
                            mBrandGridAdapter.mListPush.add(mBrandGridAdapter.mListNoSelect.get(0));
                            mBrandGridAdapter.mListNoSelect.add(mBrandGridAdapter.mListNoSelect.get(0));
                            mBrandGridAdapter.mListNoSelect.remove(0);
                        }

                        mBrandGridAdapter.notifyDataSetChanged();

                        // Rebinding the footer also reruns setGridViewHeight, so the grid's height
                        // follows the new contents.
                        BrandMyFavAdapter.this.notifyDataSetChanged();

                    }
                }
            }
        });

        footerViewHolder.vAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the user gets a short toast and no request is sent.
                if (mBrandGridAdapter.mListSelect.size() == 0) {
                    ToastUtil.showTextShort(mContext, "还没有选择一个品牌哦");
                    return;
                }
                // Joins the selected tag ids with commas; ids 12 and 15 give "12,15".
                StringBuilder builder = new StringBuilder();
                if (mBrandGridAdapter.mListSelect.size() == 1)
                    builder.append(mBrandGridAdapter.mListSelect.get(0).tag_id);
                else {
                    builder.append(mBrandGridAdapter.mListSelect.get(0).tag_id);
                    for (int i = 1; i < mBrandGridAdapter.mListSelect.size(); i++)
                        builder.append("," + mBrandGridAdapter.mListSelect.get(i).tag_id);
                }

                Log.e("TAGID", "tgids"+builder.toString());
                doFav(builder.toString());
            }
        });

        // Shows the current count now; the listener below updates it whenever the grid reports a
        // selection change.
        footerViewHolder.mTvNum.setText(mBrandGridAdapter.mListSelect.size() + "");

        mBrandGridAdapter.setSelectCountListener(new BrandGridAdapter.ISelectCountListener() {
            @Override
            public void onresult(int num) {
                footerViewHolder.mTvNum.setText(mBrandGridAdapter.mListSelect.size() + "");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflate.inflate(R.layout.brand_item_my_fav, parent, false);
        return new ListViewHolder(view);
    }


    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (mItems != null) {
            final BaseBeanMyFavBrand.BeanBrandList beanBrandList = mItems.get(position);
            // A null entry returns early and leaves the recycled holder showing whatever it was
            // last bound to.
            if (beanBrandList == null) return;
            ListViewHolder listHolder = (ListViewHolder) holder;

            // set mRlItem size
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listHolder.mRlItem.getLayoutParams();
            // The card is stretched to the full screen width, and its height follows from ratio.
            if (params != null) {
                params.width = DisplayUtil.getScreenWidth(mContext);
                params.height = (int) (params.width * ratio);
                listHolder.mRlItem.setLayoutParams(params);
            }

            // set data
            if (beanBrandList.cover_url != null)
                ImageLoaderHelper.loadImage(listHolder.mIvBg, beanBrandList.cover_url, ImageLoaderCommonConfig.configPhoto);

            if (beanBrandList.logo_url != null)
                ImageLoaderHelper.loadImage(listHolder.mIvIcon, beanBrandList.logo_url, mConfig);

            if (beanBrandList.name != null)
                listHolder.mTvName.setText(beanBrandList.name);
            else
                listHolder.mTvName.setText("");

            // The update count and label are shown only when a count exists and is not "0";
            // otherwise the no-update label is shown.
            if (beanBrandList.update_count != null && !"0".equals(beanBrandList.update_count)) {
                listHolder.mTvNum.setText(beanBrandList.update_count);
                listHolder.mTvNum.setVisibility(View.VISIBLE);
                listHolder.mTvUpdate.setVisibility(View.VISIBLE);
                listHolder.mTvNoUpdate.setVisibility(View.GONE);
            } else {
                listHolder.mTvNum.setVisibility(View.GONE);
                listHolder.mTvUpdate.setVisibility(View.GONE);
                listHolder.mTvNoUpdate.setVisibility(View.VISIBLE);
            }


            // The listener captures this row's item and is replaced on every bind, so a recycled
            // holder opens the tag of the brand it currently shows.
            listHolder.mRlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_lovebrand_click);
                    gotoTagDetail(beanBrandList.tag_id);
                }
            });

            // Visibility is set in both branches because holders are recycled and would otherwise
            // keep the previous row's badge.
            if (beanBrandList.is_station) {
                listHolder.mIvBandIcon.setVisibility(View.VISIBLE);
            } else {
                listHolder.mIvBandIcon.setVisibility(View.GONE);
            }
        }
    }

    private void gotoTagDetail(String tagid) {
        Router.buildParams().withString("tag_id", tagid).toActivity(mActivity, "tag/detial");
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // All body rows share one view type, so every holder is a ListViewHolder.
        return 0;
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRlItem;
        public CommonAsyncImageView mIvBg;
        public CommonAsyncImageView mIvIcon;
        public TextView mTvName;
        public TextView mTvNoUpdate;
        public TextView mTvNum;
        public TextView mTvUpdate;
        public ImageView mIvBandIcon;

        public ListViewHolder(View itemView) {
            super(itemView);
            mRlItem = (RelativeLayout) itemView.findViewById(R.id.rl_brand_my_fav_item);
            mIvBg = (CommonAsyncImageView) itemView.findViewById(R.id.iv_brand_my_fav_bg);
            mIvIcon = (CommonAsyncImageView) itemView.findViewById(R.id.iv_branf_my_fav_icon);
            mTvName = (TextView) itemView.findViewById(R.id.tv_brand_my_fav_name);
            mTvNoUpdate = (TextView) itemView.findViewById(R.id.tv_brand_my_fav_no_update);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_brand_my_fav_num);
            mTvUpdate = (TextView) itemView.findViewById(R.id.tv_brand_my_fav_update);
            mIvBandIcon = (ImageView) itemView.findViewById(R.id.civ_band_icon);
        }
    }

    //request controller
    private void doFav(String tgids) {
        // Sends the comma-joined ids as "tgids" with "op" set to "1", and the response is parsed
        // as a BaseBean and handed to onCompleteListener.
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/brand/favor");
        httpLauncher.setOnCompleteListener(onCompleteListener);
        httpLauncher.putParam("tgids", tgids);
        httpLauncher.putParam("op", "1");
        httpLauncher.excute(BaseBean.class);
    }

    private HttpCore.OnCompleteListener onCompleteListener = new HttpCore.OnCompleteListener() {

        @Override
        public void doSuccess(Object result) {
            BaseBean baseBean = (BaseBean) result;

            // A null or unsuccessful response is dropped without any message or refresh event.
            if (baseBean == null || !baseBean.succ) {
                return;
            }

            StatisticsUtil.Umeng.onEvent(R.string.um_lovebrand_no_join);

            // The posted event carries the result of refreshItems on the grid adapter, and false
            // when no grid adapter exists yet.
            if (mBrandGridAdapter != null) {
                if(mBrandGridAdapter.refreshItems()){
                    EventBus.getDefault().post(new MyFavRefreshEvent(true));
                }else{
                    EventBus.getDefault().post(new MyFavRefreshEvent(false));
                }
            }else{
                EventBus.getDefault().post(new MyFavRefreshEvent(false));
            }

        }

        @Override
        public void doFailure(int statusCode, String msg) {
            // Failures show a short toast that includes the HTTP status code.
            ToastUtil.showTextShort(mContext, "网络错误:"+statusCode);
        }
    };
}
