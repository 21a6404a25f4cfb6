/*
 * Feeds a load-more RecyclerView with recommended posts linked to a brand. Each post is a photo,
 * video, story, topic, live or replay item, and a single placeholder row stands in when there is
 * nothing to show. addItems passes pages on to LoadMoreAdapter and turns the header and footer
 * back on. showEmpty swaps all data for one bean whose type is "empty" and hides the header and
 * footer. getBasicItemType maps "empty" to view type 1 and any other non-null bean to 2.
 * onCreateBasicItemViewHolder and onBindBasicItemView use that type to pick the layout. A tap on a
 * post row opens a screen chosen by its type string. Each method except useHeader,
 * onBindHeaderView and onBindFooterView first checks PatchProxy for a redirect tied to its numeric
 * id.
 */
package com.bellaza.app.tag.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.delegate.bean.BaseFriendPhotoRecommend;
import com.bellaza.lib.in.delegate.recyclerview.LoadMoreAdapter;
import com.bellaza.lib.in.delegate.view.LikerView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BrandRecAdapter extends LoadMoreAdapter<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by LoadMoreAdapter through useHeader(). It is true by default, cleared by showEmpty and
     * set again by addItems, so the empty placeholder appears without the header.
     */
    private boolean showHeader = true;

    public BrandRecAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public boolean useHeader() {
        return showHeader;
    }

    /**
     * Turns the header and footer back on before handing the page to the base class. Without this,
     * results that arrive after showEmpty would stay without a header and footer. The hasMore flag
     * is packed into a Byte only for the redirect check.
     */
    @Override
    public void addItems(List<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> items, boolean hasMore) {
        if (PatchProxy.isSupport(new Object[]{items, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2333, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2333, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
        } else {
            showHeader = true;
            showFooter(true);
            super.addItems(items, hasMore);
        }
    }

    /**
     * Replaces everything with one placeholder bean of type "empty". getBasicItemType turns it
     * into view type 1, so that row uses the empty layout instead of a photo card.
     */
    public void showEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2334, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2334, new Class[0], Void.TYPE);
        } else {
            showHeader = false;
            BaseFriendPhotoRecommend.BeanFriendPhotoRecommend bean = new BaseFriendPhotoRecommend.BeanFriendPhotoRecommend();
            bean.type = "empty";
            // mDatas comes from the base class and may still be null if no page has arrived yet,
            // so it is created here rather than cleared.
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            } else {
                mDatas.clear();
            }
            // After this the list holds exactly one element, so getBasicItemCount returns 1.
            mDatas.add(bean);
            hideFooter();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(headerType)}, this, changeQuickRedirect, false, 2335, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(headerType)}, this, changeQuickRedirect, false, 2335, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.brand_layout_rec_more_header, parent, false);
            HeaderViewHolder holder = new HeaderViewHolder(itemView);
            return holder;
        }
    }

    /**
     * The header layout has nothing to bind, because the same static view is shown every time.
     */
    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int headerType) {
    }

    /**
     * The no-more word shows only under rows: not under the empty row (hideFooter) nor while a page loads.
     */
    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int footerPosition) {
        ((FooterViewHolder) holder).mTvLayout.setVisibility(isFootViewShow && !isLoadViewShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int itemType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(itemType)}, this, changeQuickRedirect, false, 2336, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(itemType)}, this, changeQuickRedirect, false, 2336, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // Type 1 comes only from beans whose type is "empty". Every other type value,
            // including 0 for a null bean, gets the photo layout.
            if (itemType == 1) {
                View itemView = LayoutInflater.from(mActivity).inflate(R.layout.brand_layout_rec_more_empty, parent, false);
                EmptyViewHolder holder = new EmptyViewHolder(itemView);
                return holder;
            } else {
                View itemView = LayoutInflater.from(mActivity).inflate(R.layout.brand_layout_rec_more_photo, parent, false);
                PhotoViewHolder holder = new PhotoViewHolder(itemView);
                return holder;
            }
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 2337, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 2337, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The type is worked out again from the bean rather than from the holder's class. The
            // two agree because both come from getBasicItemType.
            int type = getBasicItemType(position);
            if (type == 1) {
                EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
            } else {
                PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
                final BaseFriendPhotoRecommend.BeanFriendPhotoRecommend bean = mDatas.get(position);
                // A null bean leaves the recycled holder showing whatever it showed before; no
                // view is reset and no click listener is set.
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.url)) {
                        GlideApp.with(mActivity).load(bean.url).into(viewHolder.mIvCover);
                    } else {
                        // Clearing the Glide request cancels a pending load for the previous row,
                        // so that load cannot land in this recycled ImageView after the drawable
                        // is cleared.
                        GlideApp.with(mActivity).clear(viewHolder.mIvCover);
                        viewHolder.mIvCover.setImageDrawable(null);
                    }
                    //desc
                    if ("story".equals(bean.type)) {
                        if (!TextUtils.isEmpty(bean.story_title)) {
                            viewHolder.mTvDesc.setText(bean.story_title);
                        } else {
                            viewHolder.mTvDesc.setText("");
                        }
                    } else if ("topic".equals(bean.type)) {
                        if (!TextUtils.isEmpty(bean.title)) {
                            viewHolder.mTvDesc.setText(bean.title);
                        } else {
                            viewHolder.mTvDesc.setText("");
                        }
                    } else {
                        if (!TextUtils.isEmpty(bean.desc)) {
                            viewHolder.mTvDesc.setText(bean.desc);
                        } else {
                            viewHolder.mTvDesc.setText("");
                        }
                    }
                    //name # avatar
                    if ("topic".equals(bean.type)) {
                        viewHolder.mLv.setVisibility(View.VISIBLE);
                        viewHolder.mHvAvatar.setVisibility(View.GONE);
                        viewHolder.mLv.setLikeList(bean.users);
                        if (!TextUtils.isEmpty(bean.join_count)) {
                            // join_count is already a string, and a fixed Chinese suffix is
                            // appended to it; when it is empty the name line is blank.
                            viewHolder.mTvName.setText(bean.join_count + "人讨论中");
                        } else {
                            viewHolder.mTvName.setText("");
                        }
                    } else {
                        viewHolder.mLv.setVisibility(View.GONE);
                        viewHolder.mHvAvatar.setVisibility(View.VISIBLE);
                        if (bean.user != null) {
                            viewHolder.mHvAvatar.setHeadIcon(bean.user.avatar);
                            // EditTextUtil.StringLimit is given the author name and 20. When user
                            // is null the name is blanked, but the avatar keeps whatever it showed
                            // before.
                            String name = EditTextUtil.StringLimit(bean.user.name, 20);
                            viewHolder.mTvName.setText(name);
                        } else {
                            viewHolder.mTvName.setText("");
                        }
                    }
                    //live or replay
                    if ("live".equals(bean.type)) {
                        // The background is applied on every bind for the visible badge only. The
                        // radius of 100 is passed as is, not converted with dip2px as in
                        // BrandCategoryAdapter.
                        InViewUtil.setSolidRoundBgIgnoreGender(mActivity, viewHolder.mTvLive, R.color.global_ffeeeeee, 100);
                        viewHolder.mTvLive.setVisibility(View.VISIBLE);
                        viewHolder.mTvReplay.setVisibility(View.GONE);
                    } else if ("replay".equals(bean.type)) {
                        viewHolder.mTvLive.setVisibility(View.GONE);
                        InViewUtil.setSolidRoundBgIgnoreGender(mActivity, viewHolder.mTvReplay, R.color.global_ffeeeeee, 100);
                        viewHolder.mTvReplay.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTvLive.setVisibility(View.GONE);
                        viewHolder.mTvReplay.setVisibility(View.GONE);
                    }

                    // The video marker depends only on the exact type "video"; photo, story and
                    // other types hide it.
                    if ("video".equals(bean.type)) {
                        viewHolder.mIvVideo.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mIvVideo.setVisibility(View.GONE);
                    }
                    // The listener is set again on every bind, so a recycled row always opens the
                    // bean it now shows.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2340, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2340, new Class[]{View.class}, Void.TYPE);
                            } else {
                                // Navigation follows the type string: topic opens the tag page
                                // with bean.id; story opens story detail with user_id and id;
                                // photo and video open photo detail; live and replay start the
                                // activity that Router resolves for "livecam/inlive", with bean.id
                                // as the "live_id" extra. Any other type does nothing when tapped.
                                if ("topic".equals(bean.type)) {
                                    LauncherFacade.TAG.launchTag(mActivity, bean.id);
                                } else if ("story".equals(bean.type)) {
                                    LauncherFacade.DIARY.launchStoryDetail(mActivity, bean.user_id, bean.id, "");

                                } else if ("photo".equals(bean.type) || "video".equals(bean.type)) {
                                    LauncherFacade.PHOTO.launchPhotoDetail(mActivity, bean.user_id, bean.id);
                                } else if ("live".equals(bean.type) || "replay".equals(bean.type)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("live_id",bean.id);
                                    InLauncher.startActivityWithName(mActivity, intent, Router.getActivityClassName("livecam/inlive"));
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getBasicItemCount() {
        // Counts only the data rows from mDatas, 0 before any data exists. Header and footer rows
        // are left to the base class.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2338, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2338, new Class[0], Integer.TYPE)).intValue() : mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public int getBasicItemType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2339, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2339, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Returns 1 for the "empty" placeholder, 2 for any other real bean, and 0 for a null
        // element.
        BaseFriendPhotoRecommend.BeanFriendPhotoRecommend bean = mDatas.get(position);
        if (bean != null) {
            if ("empty".equals(bean.type)) {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    /**
     * Holds the inflated header layout; it has no child views to bind.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches every child view of a photo card once at creation, so binding does not search the
     * tree again. The name TextView is looked up under the hv_brand_rec_more_name id.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvLive;
        public TextView mTvReplay;
        public ImageView mIvCover;
        public TextView mTvDesc;
        public HeadView mHvAvatar;
        public TextView mTvName;
        public LikerView mLv;
        public ImageView mIvVideo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            mIvCover = (ImageView) itemView.findViewById(R.id.iv_brand_rec_more_cover);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_brand_rec_more_desc);
            mHvAvatar = (HeadView) itemView.findViewById(R.id.hv_brand_rec_more_avatar);
            mTvName = (TextView) itemView.findViewById(R.id.hv_brand_rec_more_name);
            mLv = (LikerView) itemView.findViewById(R.id.lv_brand_rec_more);
            mTvLive = (TextView) itemView.findViewById(R.id.tv_brand_rec_more_live);
            mTvReplay = (TextView) itemView.findViewById(R.id.tv_brand_rec_more_replay);
            mIvVideo = (ImageView) itemView.findViewById(R.id.iv_brand_rec_more_video);
        }
    }
}
