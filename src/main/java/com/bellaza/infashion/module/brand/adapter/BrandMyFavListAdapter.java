/*
 * Shows up to nine brands in a header-and-footer grid, lets the user pick brands to favourite, and
 * sends the picks to the server. Four lists share the state. mListAll holds every brand.
 * mListSelect holds the picks. mListNoSelect is a rotation queue of unpicked brands. mListPush is
 * what is on screen. addItems or addItemsLess fills the first page. Each like tap moves a brand
 * between the picked list and the queue. The footer's change button rebuilds the page from the
 * picks plus brands from the queue. Its add button sends the picked tag ids, and a successful
 * reply posts a refresh event.
 */
package com.bellaza.infashion.module.brand.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.brand.animation.LikeButtonView;
import com.bellaza.infashion.module.brand.bean.BaseBeanBrandList;
import com.bellaza.infashion.module.brand.event.MyFavRefreshEvent;
import com.bellaza.infashion.module.tag.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BrandMyFavListAdapter extends RecyclerViewAdapterWithHeaderFooter{
    private static final String TAG ="BrandMyFavListAdapter";
    private Context mContext;
    private LayoutInflater mInflate;
    private List<BaseBeanBrandList.BeanBrandList> mListAll;
    private List<BaseBeanBrandList.BeanBrandList> mListSelect;
    private LinkedList<BaseBeanBrandList.BeanBrandList> mListNoSelect;
    private List<BaseBeanBrandList.BeanBrandList> mListPush;
    /**
     * Page size and also the selection limit, so a full selection fills exactly one page.
     */
    private static final int SIZE_PER = 9;
    private CommonImageLoaderConfig mConfig;

    public BrandMyFavListAdapter(Activity activity){
        super(activity);
        mContext = activity;
        mListAll = new ArrayList<>();
        mListSelect = new ArrayList<>();
        mListNoSelect = new LinkedList<>();
        mListPush = new ArrayList<>();
        mInflate = LayoutInflater.from(mContext);
        Drawable defaultDrawable = ContextCompat.getDrawable(mActivity,R.drawable.bussiness_default_brand);
        Drawable failDrawable = ContextCompat.getDrawable(mActivity,R.drawable.bussiness_default_brand);
        mConfig = CommonImageLoaderConfig.newInstance().defaultImage(defaultDrawable).failedImage(failDrawable).asCircle();
    }

    /**
     * Needs at least SIZE_PER brands, or subList throws. The queue starts at index nine and ends
     * with the first nine. With 12 brands it is 9,10,11,0…8, so the first change tap brings in
     * brands not yet shown. The first nine are appended to mListPush without clearing it.
     */
    public void addItems(List<BaseBeanBrandList.BeanBrandList> list){
        if (list != null) {
            mListAll.clear();
            mListAll.addAll(list);
            mListNoSelect.addAll(list.subList(SIZE_PER, list.size()));
            mListNoSelect.addAll(list.subList(0, SIZE_PER));
        }
        for(int i=0;i<SIZE_PER;i++){
            mListPush.add(mListAll.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Used for lists shorter than a page: every brand goes on screen and the queue stays empty.
     * The change button's size check then keeps it inactive.
     */
    public void addItemsLess(List<BaseBeanBrandList.BeanBrandList> list){
        if (list != null) {
            mListAll.clear();
            mListAll.addAll(list);
        }
        for(int i=0;i<list.size();i++){
            mListPush.add(mListAll.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    public boolean useFooter() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view= mInflate.inflate(R.layout.brand_item_my_fav_list_header,parent,false);
        return new HeadViewHolder(view);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view= mInflate.inflate(R.layout.brand_item_my_fav_list_footer, parent, false);
        return new FootViewHolder(view);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, final int position) {
        final FootViewHolder holder = (FootViewHolder)viewHolder;
        holder.mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refills only when there are more brands than one page holds, the selection is
                // not full, and not every brand is picked. Otherwise there would be nothing new to
                // show, or the queue could run short.
                if( (mListAll.size() > SIZE_PER)  &&  (mListSelect.size() != SIZE_PER)
                        &&  (mListAll.size() != mListSelect.size())){
                    mListPush.clear();
                    // Picked brands stay on screen first. They were removed from the queue when
                    // picked, so they never appear twice.
                    for(int i=0;i<mListSelect.size();i++){
                        mListPush.add(mListSelect.get(i));
                    }
                    // Fill the rest from the unselected queue, rotating it so the next tap shows other brands
                    for(int i=0;i<SIZE_PER-mListSelect.size();i++){
                        mListPush.add(mListNoSelect.get(0));
                        mListNoSelect.add(mListNoSelect.get(0));
                        mListNoSelect.remove(0);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        // With nothing picked it only shows a toast. Otherwise it joins the picked tag ids with
        // commas, for example ids 5, 8 and 13 become "5,8,13", and sends them in a single request.
        holder.mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListSelect.size() == 0){
                    ToastUtil.showTextShort(mContext, "还没有选择一个品牌哦");
                }else{
                    StringBuilder builder = new StringBuilder();
                    if(mListSelect.size() == 1){
                        builder.append(mListSelect.get(0).tag_id);
                    }else{
                        builder.append(mListSelect.get(0).tag_id);
                        for(int i=1;i<mListSelect.size();i++){
                            builder.append(",");
                            builder.append(mListSelect.get(i).tag_id);
                        }
                    }
                    Log.e(TAG,"tgids" + builder.toString());
                    BrandMyFavListAdapter.this.doFav(builder.toString());
                }
            }
        });

        // Footer listeners and the count are set again on every bind, so notifying the footer row
        // refreshes the number shown.
        holder.mTvNum.setText("" + mListSelect.size());
    }

    /**
     * Posts the id list as tgids with op=1 to the brand favor endpoint and parses the reply as a
     * BaseBean. The result arrives in onCompleteListener.
     */
    private void doFav(String tag_ids){
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/brand/favor");
        launcher.setOnCompleteListener(onCompleteListener);
        launcher.putParam("tgids",tag_ids);
        launcher.putParam("op","1");
        launcher.excute(BaseBean.class);
    }

    /**
     * Success counts only when the reply parses and its succ flag is set. Then it records a
     * statistics event and posts MyFavRefreshEvent(false) on the default EventBus so subscribers
     * can reload. A failure only shows a toast with the code.
     */
    private HttpCore.OnCompleteListener onCompleteListener = new HttpCore.OnCompleteListener() {
        @Override
        public void doSuccess(Object object) {
            BaseBean bean = (BaseBean)object;
            if(bean != null && bean.succ){
                StatisticsUtil.Umeng.onEvent(R.string.um_lovebrand_no_join);
                EventBus.getDefault().post(new MyFavRefreshEvent(false));
            }
        }

        @Override
        public void doFailure(int code, String reponse) {
            ToastUtil.showTextShort(mContext, "网络错误:" + code);
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflate.inflate(R.layout.brand_item_my_fav_list,parent,false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        // Rows index mListPush directly, so the shown page, not mListAll, decides what is bound at
        // each position.
        final BaseBeanBrandList.BeanBrandList beanBrandList = mListPush.get(position);
        final ListViewHolder holder = (ListViewHolder) viewHolder;
        // Holders are recycled, so any like animation left from a previous brand is stopped before
        // the new state is applied.
        holder.mLikeButton.cancelAnim();
        if( beanBrandList.logo_url != null){
            ImageLoaderHelper.loadImage(holder.mIvIcon,beanBrandList.logo_url,mConfig);
        }

        // Selection is stored on the bean itself, so the overlay and like icon are restored
        // correctly whenever a row is rebound.
        if(beanBrandList.isSelect){
            holder.mViewMongolia.setVisibility(View.VISIBLE);
            holder.mLikeButton.setAlpha(1f);
        }else{
            holder.mViewMongolia.setVisibility(View.GONE);
            holder.mLikeButton.setAlpha(0f);
        }

        if( beanBrandList.name != null){
            holder.mTvName.setText(beanBrandList.name);
        }else{
            // Cleared explicitly so a recycled row does not keep the previous brand's name.
            holder.mTvName.setText("");
        }

        holder.mLikeButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The listener captures this bind's bean and holder. Unpicking moves the brand to
                // the back of the queue, where a later change tap can show it again.
                if(beanBrandList.isSelect){
                    holder.mViewMongolia.setVisibility(View.GONE);
                    holder.mLikeButton.setAlpha(0f);
                    beanBrandList.isSelect = false;
                    mListSelect.remove(beanBrandList);
                    mListNoSelect.add(beanBrandList);
                    // With one header row before the items, index mListPush.size()+1 is the row
                    // after the last item. That is the footer, so its count updates.
                    notifyItemChanged(mListPush.size()+1);
                }else{
                    // Picking stops at SIZE_PER, or at the total number of brands when there are
                    // fewer. For example, with six brands the seventh tap cannot happen, and a
                    // tenth tap among twelve brands shows a toast.
                    if(mListSelect.size() == SIZE_PER ||mListSelect.size() == mListAll.size()){
                        ToastUtil.showTextShort(mContext, "已达最多选择个数");
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(R.string.um_lovebrand_no_select);
                    holder.mLikeButton.setAlpha(1f);
                    holder.mViewMongolia.setVisibility(View.VISIBLE);
                    beanBrandList.isSelect = true;
                    mListSelect.add(beanBrandList);
                    // Removing the brand from the queue keeps change taps from pulling a picked
                    // brand back in as a filler.
                    mListNoSelect.remove(beanBrandList);
                    holder.mLikeButton.setSelectAnim();
                    notifyItemChanged(mListPush.size()+1);
                }
            }
        });
    }

    @Override
    public int getBasicItemCount() {
        return mListPush.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every item row uses the same layout, so a single view type is enough.
        return 0;
    }



    public static class HeadViewHolder extends RecyclerView.ViewHolder{

        public HeadViewHolder(View v){
            super(v);
        }
    }

    /**
     * Caches one grid cell's logo, selection overlay, name and like button, so binding does no
     * view lookups.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder{
        public CommonAsyncImageView mIvIcon;
        public View mViewMongolia;
        public TextView mTvName;
        public LikeButtonView mLikeButton;

        public ListViewHolder(View v){
            super(v);
            mIvIcon = (CommonAsyncImageView)v.findViewById(R.id.iv_brand_my_fav_empty_icon);
            mViewMongolia = v.findViewById(R.id.view_brand_my_fav_empty_mongolia);
            mTvName = (TextView)v.findViewById(R.id.tv_brand_my_fav_empty_name);
            mLikeButton = (LikeButtonView) v.findViewById(R.id.like_view_brand_my_fav_empty);
        }
    }

    /**
     * Caches the footer's change button, selected-count text and add button.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder{
        public TextView mTvChange;
        public TextView mTvNum;
        public TextView mTvAdd;

        public FootViewHolder(View v){
            super(v);
            mTvChange = (TextView)v.findViewById(R.id.tv_brand_my_fav_change);
            mTvNum = (TextView)v.findViewById(R.id.tv_brand_my_fav_select_num);
            mTvAdd = (TextView)v.findViewById(R.id.tv_brand_my_fav_add);
        }
    }
}
