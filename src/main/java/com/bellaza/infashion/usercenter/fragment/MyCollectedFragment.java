/*
 * Shows the current user's collected photos and videos in a two-column staggered grid, with
 * pull-down refresh and load-more paging. initView binds the views, builds the HTTP launcher,
 * requests the first page and then attaches the refresh listener. Each refresh or load-more sets
 * mPage and mIsRefresh before calling getData, and the completion callback appends to or replaces
 * mImageList, which the adapter reads directly. When a later page fails or returns no data, mPage
 * is stepped back so the next load-more asks for the same page again. Each grid cell is sized from
 * the item's reported dimensions and carries tappable tags that open a tag detail screen.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagHelper;
import com.bellaza.infashion.lib.widget.tag.TagLayer;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanInfoMyCollection;
import com.bellaza.infashion.usercenter.bean.BeanPhotoInfo;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;

import java.util.ArrayList;
import java.util.List;

public class MyCollectedFragment extends UserCenterBaseFragment {
    /**
     * One launcher serves every page; getData only overwrites the page parameter before each
     * execute.
     */
    private HttpLauncher mHttpCore;
    RecyclerView mRvCollect;
    SwipeRefreshLayoutIn mSrlCollect;
    /**
     * True when the current request came from a pull-down refresh, telling the success callback to
     * clear the list before adding the new page.
     */
    private boolean mIsRefresh;
    CollectAdapter mAdapter;
    /**
     * One-based number of the last requested page. Load-more raises it before the request, and
     * failures or empty pages lower it again.
     */
    int mPage = 1;
    private LinearLayout mLlPicNoResult;
    /**
     * Backing list read directly by the adapter; only the success callback changes it, always
     * followed by notifyDataSetChanged.
     */
    ArrayList<BeanPhotoInfo> mImageList = new ArrayList<>();

    @Override
    public View inflateFragment(ViewGroup viewGroup) {
        return LayoutInflater.from(mActivity).inflate(R.layout.usercenter_fragment_collect, viewGroup, false);
    }

    @Override
    public void initMembers() {
    }

    @Override
    public void initView() {
        mRvCollect = (RecyclerView) findViewById(R.id.usercenter_rv_collect);
        mSrlCollect = (SwipeRefreshLayoutIn) findViewById(R.id.usercenter_srl_collect);

        // Two columns; onBindViewHolder sizes each cell to half the screen width to match.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvCollect.setLayoutManager(gridLayoutManager);
        mAdapter = new CollectAdapter();
        mRvCollect.setAdapter(mAdapter);
        mLlPicNoResult = (LinearLayout) findViewById(R.id.uc_collect_no_result);
        // initHttp must run before getData because getData uses mHttpCore. The first load runs
        // with mPage 1 and mIsRefresh false, which is fine because the list starts empty.
        initHttp();
        getData();
        setListener();
    }

    @Override
    public void setListeners() {
    }

    private void initHttp() {
        mHttpCore = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/user/mycollection");
        mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                BeanInfoMyCollection myCollection = (BeanInfoMyCollection) result;
                // All UI updates run only when the refresh layout has been bound.
                if (mSrlCollect != null) {

                    if (myCollection.succ) {
                        if (myCollection.data != null) {
                            // A refresh replaces the list, while a load-more appends to it.
                            // Example: page 1 gives 10 items, and a load-more of page 2 adds 10
                            // for 20. A pull-down then clears the list and leaves the 10 items of
                            // page 1.
                            if (mIsRefresh) {
                                mImageList.clear();
                            }
                            mImageList.addAll(myCollection.data);
                            mLlPicNoResult.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Null data on page 1 means nothing is collected, so the empty view is
                            // shown. On a later page the page number is stepped back: at page 3,
                            // mPage returns to 2, so the next load-more asks for page 3 again.
                            if (mPage == 1) {
                                mLlPicNoResult.setVisibility(View.VISIBLE);
                            } else {
                                mLlPicNoResult.setVisibility(View.GONE);
                                mPage--;
                            }
                        }
                    } else {
                        // The server reported failure, so its msg is shown, or a fixed fallback
                        // text when msg is null. The page is rolled back but never below 1.
                        String msg = myCollection.msg == null ? "更新失败" : myCollection.msg;
                        ToastUtil.showTextLong(mActivity, msg);
                        if (mPage > 1) {
                            mPage--;
                        }
                    }

                    // Both the top and bottom indicators are stopped, whichever direction started
                    // the request.
                    hideLoadingPage();
                    mSrlCollect.setRefreshingUp(false);
                    mSrlCollect.setRefreshingDown(false);
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                // A network-level failure follows the same steps as the failed-response branch:
                // report the error, roll back the page, and stop the indicators.
                if (mSrlCollect != null) {
                    HttpUtil.handleHttpFalure(mActivity, errorCode, errorMsg);
                    if (mPage > 1) {
                        mPage--;
                    }
                    hideLoadingPage();
                    mSrlCollect.setRefreshingUp(false);
                    mSrlCollect.setRefreshingDown(false);
                }
            }
        });
    }

    private void getData() {
        // The page is sent as a string and replaces the value from any earlier call.
        mHttpCore.putParam("page", mPage + "");
        mHttpCore.excute(BeanInfoMyCollection.class);
    }

    private void setListener() {
        mSrlCollect.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int type) {
                // type 1 reloads from the first page, anything else loads the next page
                if (type == 1) {
                    mIsRefresh = true;
                    mPage = 1;
                } else {
                    mIsRefresh = false;
                    // The page is raised before the request; the completion callback lowers it
                    // again if the page fails or is empty.
                    mPage++;
                }
                getData();
            }
        });
    }

    @Override
    public void setDataToView() {
    }

    public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {

        @Override
        public CollectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout root's own size attributes are not applied;
            // the container's size is set explicitly in onBindViewHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.usercenter_recyclerview_child_collection, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CollectAdapter.ViewHolder holder, int position) {
            final BeanPhotoInfo beanPhontInfo = mImageList.get(position);
            if (beanPhontInfo != null) {
                holder.mIvImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String uid = beanPhontInfo.owner_id != null ? beanPhontInfo.owner_id : "";
                        // goto photo detail
                        LauncherFacade.PHOTO.launchPhotoDetail(v.getContext(), uid, beanPhontInfo.id);
                    }
                });
                // The count badge shows only when photo_count is present and is neither "1" nor
                // "0". For example, "3" shows the text 3.
                if (beanPhontInfo.photo_count != null && !"1".equals(beanPhontInfo.photo_count) && !"0".equals(beanPhontInfo.photo_count)) {
                    holder.mTvPicNum.setVisibility(View.VISIBLE);
                    holder.mTvPicNum.setText(beanPhontInfo.photo_count);
                } else {
                    holder.mTvPicNum.setVisibility(View.GONE);
                }

                ViewGroup.LayoutParams layoutParams = holder.mVImageContainer.getLayoutParams();

                // Both stay 0 if parsing fails; Integer.parseInt also throws NumberFormatException
                // on null. If only the height fails, the width keeps its parsed value, but the
                // zero check below still uses the fallback size.
                int imgWidth = 0;
                int imgHeight = 0;
                try {
                    if ("video".equals(beanPhontInfo.type)) {
                        imgWidth = Integer.parseInt(beanPhontInfo.cover_width);
                        imgHeight = Integer.parseInt(beanPhontInfo.cover_height);
                    } else {
                        imgWidth = Integer.parseInt(beanPhontInfo.img_width);
                        imgHeight = Integer.parseInt(beanPhontInfo.img_height);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Example with a 1080-pixel screen: the column is 540. Without dimensions the
                // height is 1.3333334 × 540 = 720. An 800×1200 image gives 1200 / 800 × 540 = 810.
                int columnWidth = DisplayUtil.getScreenWidth(mActivity) / 2;
                if (imgHeight == 0 || imgWidth == 0) {
                    layoutParams.width = columnWidth;
                    layoutParams.height = (int) (1.3333334F * layoutParams.width);
                } else {
                    layoutParams.width = columnWidth;
                    layoutParams.height = (int) ((float) imgHeight / imgWidth * layoutParams.width);
                }
                holder.mVImageContainer.setLayoutParams(layoutParams);

                // Holders are recycled, so old tags are removed first. New tags are placed only
                // when real dimensions are known, scaled to the cell size just computed.
                holder.mTagLayer.clear();
                if (imgWidth != 0 && imgHeight != 0 && beanPhontInfo.tag_info != null) {
                    List<TagBean> images = convertFromBussinessTag(beanPhontInfo.tag_info);
                    TagHelper.tag(mActivity, images, holder.mTagLayer, layoutParams.width, layoutParams.height);
                }

                holder.mTagLayer.setOnTagActionListener(mOnTagActionListener);
                // Videos load their cover image. A video_type of "1" shows the gif badge instead
                // of the video badge, and photos hide both badges.
                if ("video".equals(beanPhontInfo.type)) {
                    GlideApp.with(mActivity).load(beanPhontInfo.cover_url).centerCrop().into(holder.mIvImage);
                    if ("1".equals(beanPhontInfo.video_type)) {
                        holder.mVideoIcon.setVisibility(View.GONE);
                        holder.mGifIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.mVideoIcon.setVisibility(View.VISIBLE);
                        holder.mGifIcon.setVisibility(View.GONE);
                    }
                } else {
                    GlideApp.with(mActivity).load(beanPhontInfo.url).centerCrop().into(holder.mIvImage);
                    holder.mVideoIcon.setVisibility(View.GONE);
                    holder.mGifIcon.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it changes only after the success callback
            // notifies the adapter.
            return mImageList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            View mVImageContainer;
            ImageView mIvImage;
            TextView mTvPicNum;
            TagLayer mTagLayer;
            View mVideoIcon;
            View mGifIcon;

            /**
             * Child views are looked up once here and reused on every bind.
             */
            public ViewHolder(View view) {
                super(view);
                mVImageContainer = view.findViewById(R.id.layout_img_container);
                mIvImage = (ImageView) view.findViewById(R.id.usercenter_collection_iv_pic);
                mTvPicNum = (TextView) view.findViewById(R.id.usercenter_collection_tv_pic_num);
                mTagLayer = (TagLayer) view.findViewById(R.id.tag_layer);
                mVideoIcon = view.findViewById(R.id.iv_video);
                mGifIcon = view.findViewById(R.id.iv_gif);
            }
        }
    }

    /**
     * 打开标签详情
     */
    private void gotoTagDetail(String tagId) {
        // Opens the "tag/detial" route, passing the tag's id as the tag_id extra.
        Router.buildParams().withString("tag_id", tagId).toActivity(mActivity, "tag/detial");
    }


    /**
     * A single listener shared by every cell's tag layer; a tap on any tag opens that tag's detail
     * page.
     */
    private TagLayer.OnTagActionListener mOnTagActionListener = new TagLayer.OnTagActionListener() {
        @Override
        public void onItemClick(TagBean tag) {
            gotoTagDetail(tag.id);
        }
    };


    /**
     * Builds one TagBean per tag, so an empty list gives an empty result. Any direction other than
     * "0", including null, marks the tag as mirrored. Coordinates are copied unchanged, and the
     * icon is looked up from the tag type.
     */
    public List<TagBean> convertFromBussinessTag(List<BeanPhotoInfo.BeanTagInfo> beanTagInfos) {
        List<TagBean> results = new ArrayList<>();
        for (BeanPhotoInfo.BeanTagInfo bean : beanTagInfos) {
            TagBean image = new TagBean();
            image.id = bean.tag_id;
            image.content = bean.tag_name;
            image.isMirror = !"0".equals(bean.direction);
            image.x = bean.coord.x;
            image.y = bean.coord.y;
            image.icon = TagResourceFinder.findIconDrawable(mActivity, bean.type);
            results.add(image);
        }
        return results;
    }

}
