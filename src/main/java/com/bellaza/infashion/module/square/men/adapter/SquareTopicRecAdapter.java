/*
 * Binds recommended-topic rows: each BeanPhotosTotal item fills a row with the poster's name and
 * head icon, a description with an optional digest mark, the topic tag, view and comment counts,
 * and up to nine gallery images. The constructor works out image size, margins and one
 * image-loader config that all rows share. ViewHolder uses these to build nine fixed image views
 * once per row view, and convert hides them all and then reshows one per photo. Clicks go to
 * private helpers that open the image gallery, the topic page, the photo detail screen or the
 * user's diary page, some of them recording statistics events first.
 */
package com.bellaza.infashion.module.square.men.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.bean.square.BeanDiscoverPhoto;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.module.square.men.bean.BeanBaseSquareTopicRec;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SquareTopicRecAdapter extends BaseAbsAdapter<BeanBaseSquareTopicRec.BeanPhotosTotal> {

    /**
     * Number of image views each row builds, and the most photos a row can show; ViewHolder keys
     * them 0 to 8 in photos, and convert hides exactly this many before showing any.
     */
    private final static int COUNT_GALLERY_SIZE = 9;
    /**
     * Hook field for the Robust patch library, read by every method's PatchProxy.isSupport check;
     * when that check answers true, the call is handed to PatchProxy.accessDispatch and the method
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Side length in pixels of each square gallery image, from 180 scaled by
     * DisplayUtil.getValueByDensity; ViewHolder uses it for both width and height.
     */
    private int mPhotoWidth;
    /**
     * Horizontal margin from 12 scaled the same way; inner images get it on both sides, so
     * neighbouring images sit two paddings apart (24 before scaling).
     */
    private int mPhotoPadding;
    private Context mContext;
    /**
     * One config shared by every loadImage call: the same drawable serves as default and failed
     * image, and images are center-cropped to the square.
     */
    private CommonImageLoaderConfig mConfig;

    /**
     * Sets every size field before any ViewHolder exists, which matters because the inner
     * ViewHolder reads mPhotoWidth and mPhotoPadding in its constructor.
     */
    public SquareTopicRecAdapter(Context context) {
        super(context);
        mContext = context;
        mPhotoWidth = DisplayUtil.getValueByDensity(context, 180);
        mPhotoPadding = DisplayUtil.getValueByDensity(context, 12);
        mConfig = CommonImageLoaderConfig.newInstance().defaultImage(R.drawable.bussiness_default_photo_suqare)
                .failedImage(R.drawable.bussiness_default_photo_suqare)
                .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
    }

    /**
     * Fills one reused row view, so each visibility and text is set again for the current item,
     * and all listeners are replaced so they capture this item rather than the one bound before.
     */
    @Override
    public void convert(BaseAbsViewHolder holder, final BeanBaseSquareTopicRec.BeanPhotosTotal beanPhotosTotal, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, beanPhotosTotal, new Integer(position)}, this, changeQuickRedirect, false, 15837, new Class[]{BaseAbsViewHolder.class, BeanBaseSquareTopicRec.BeanPhotosTotal.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, beanPhotosTotal, new Integer(position)}, this, changeQuickRedirect, false, 15837, new Class[]{BaseAbsViewHolder.class, BeanBaseSquareTopicRec.BeanPhotosTotal.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null item returns early and leaves the row's views as they were.
        if (beanPhotosTotal == null) {
            return;
        }
        final ViewHolder vh = (ViewHolder) holder;
        // flDesc is made visible first so that a row which hid it last time shows it again; below
        // it is hidden only when the item is not a digest and has no description.
        vh.flDesc.setVisibility(View.VISIBLE);
        if (beanPhotosTotal.photo_info != null) {
            String photoDesc = beanPhotosTotal.photo_info.desc;
            if (beanPhotosTotal.is_digest) {
                vh.ivDigest.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(photoDesc)) {
                    // Seven leading spaces push the start of the text right in the branch where
                    // ivDigest is shown; with an empty description only the text is hidden, and
                    // flDesc stays visible for the digest mark.
                    String desc = "       " + photoDesc;
                    vh.tvDesc.setText(desc);
                    vh.tvDesc.setVisibility(View.VISIBLE);
                } else {
                    vh.tvDesc.setVisibility(View.GONE);
                }
            } else {
                vh.ivDigest.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(photoDesc)) {
                    vh.tvDesc.setText(photoDesc);
                    vh.tvDesc.setVisibility(View.VISIBLE);
                } else {
                    vh.tvDesc.setVisibility(View.GONE);
                    vh.flDesc.setVisibility(View.GONE);
                }
            }
        }
        vh.tvTag.setText(beanPhotosTotal.name);
        InViewUtil.setRoundBtnBg(mContext, vh.llTagBg, R.color.rcolor_ececec_100);
        if (beanPhotosTotal.user_info != null) {
            // Shows the name returned by AliasUtil.getAliasName for this user's id and server
            // name; head icon and VIP marks come from the same user_info.
            vh.tvName.setText(AliasUtil.getAliasName(beanPhotosTotal.user_info.id, beanPhotosTotal.user_info.name));
            vh.hvHead.setHeadIcon(beanPhotosTotal.user_info.avatar);
            HeadViewUtil.handleVip(vh.hvHead, beanPhotosTotal.user_info.in_verified, beanPhotosTotal.user_info.is_talent);
        }
        // Missing counts are written as empty strings so a reused row does not keep another item's
        // numbers.
        if (beanPhotosTotal.photo_info != null && beanPhotosTotal.photo_info.view_count != null) {
            vh.tvView.setText(beanPhotosTotal.photo_info.view_count);
        } else {
            vh.tvView.setText("");
        }
        if (beanPhotosTotal.photo_info != null && beanPhotosTotal.photo_info.comment_count != null) {
            vh.tvComment.setText(beanPhotosTotal.photo_info.comment_count);
        } else {
            vh.tvComment.setText("");
        }

        // Hide all nine images first; the loop below reshows only those that have a photo, so a
        // row that showed six photos and now gets two shows just two.
        for (int i = 0; i < COUNT_GALLERY_SIZE; i++) {
            vh.photos.get(i).setVisibility(View.GONE);
        }
        // 添加图片
        if (beanPhotosTotal.photo_info != null && beanPhotosTotal.photo_info.photos != null) {
            // photoCount can exceed nine: SparseArray.get returns null for keys 9 and up, so the
            // null check below skips those photos, and they are neither shown nor added to
            // dataList, which keeps each dataList index equal to its image index.
            int photoCount = beanPhotosTotal.photo_info.photos.size();
            // One list per bind, shared by every image listener of this row; it is complete by the
            // time any click runs, so a tap on image i opens the gallery at i with all shown
            // photos.
            final List<BeanPhotoGalleryData> dataList = new ArrayList<BeanPhotoGalleryData>();
            for (int i = 0; i < photoCount; i++) {
                final int positionItem = i;
                CommonAsyncImageView asyncImageView = vh.photos.get(i);
                BeanPhotoGalleryData photoInfo = new BeanPhotoGalleryData();
                if (asyncImageView != null) {
                    final String url = beanPhotosTotal.photo_info.photos.get(i).url;
                    ImageLoaderHelper.loadImage(vh.photos.get(i), url, mConfig);
                    vh.photos.get(i).setVisibility(View.VISIBLE);
                    // 给数据列表添加图片
                    photoInfo.origin_url = beanPhotosTotal.photo_info.photos.get(i).url_origin;
                    photoInfo.user_id = beanPhotosTotal.photo_info.user_id;
                    photoInfo.url = beanPhotosTotal.photo_info.photos.get(i).url;
                    photoInfo.photoItem.url_middle = beanPhotosTotal.photo_info.photos.get(i).url_middle;
                    photoInfo.parent_id = beanPhotosTotal.photo_info.id;
                    photoInfo.photoItem.url = beanPhotosTotal.photo_info.photos.get(i).url;
                    photoInfo.photoItem.img_width = beanPhotosTotal.photo_info.photos.get(i).img_width;
                    photoInfo.photoItem.img_height = beanPhotosTotal.photo_info.photos.get(i).img_height;
                    photoInfo.photoItem.url_origin = beanPhotosTotal.photo_info.photos.get(i).url_origin;
                    // userName and inNumber stay unset when user_info is null; the other fields
                    // come from photo_info and the photo entry.
                    if (beanPhotosTotal.user_info != null) {
                        photoInfo.userName = beanPhotosTotal.user_info.name;
                        photoInfo.inNumber = beanPhotosTotal.user_info.number;
                    }
                    dataList.add(photoInfo);
                    asyncImageView.setOnClickListener(new View.OnClickListener() {
                                                          // Each anonymous listener has its own Robust hook
                                                          // field, checked the same way as the adapter's
                                                          // methods.
                                                          public static ChangeQuickRedirect changeQuickRedirect;

                                                          @Override
                                                          public void onClick(View v) {
                                                              if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15843, new Class[]{View.class}, Void.TYPE)) {
                                                                  PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15843, new Class[]{View.class}, Void.TYPE);
                                                                  return;
                                                              }
                                                              gotoPhotoPreview(mContext, positionItem, dataList);
                                                          }
                                                      }
                    );
                }

            }
        }


        // Head and name both open the poster's diary page, and do nothing when user_info is null.
        vh.hvHead.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15844, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15844, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (beanPhotosTotal.user_info != null) {
                    goToIn(beanPhotosTotal.user_info.id);
                }

            }
        });
        vh.tvName.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15845, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15845, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (beanPhotosTotal.user_info != null) {
                    goToIn(beanPhotosTotal.user_info.id);
                }
            }
        });

        // A tag tap records the topic-click event, then opens the topic page for this item's
        // tag_id.
        vh.tvTag.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15846, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15846, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_hottopic_recommend_topicclick_man);
                goToTopic(beanPhotosTotal.tag_id);
            }
        });
        // A tap anywhere else on the row opens the photo detail, but only when both photo_info and
        // user_info exist, since the photo id and owner id come from them.
        vh.getConvertView().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15847, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15847, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (beanPhotosTotal.photo_info != null && beanPhotosTotal.user_info != null) {
                    gotoPhotoDetail(mContext, beanPhotosTotal.photo_info.id, beanPhotosTotal.user_info.id, beanPhotosTotal);
                }
            }
        });
        // A comment tap records its own event and then goes through gotoPhotoDetail, which records
        // the detail events too, so one tap produces several events.
        vh.tvComment.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15848, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15848, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_hottopic_recommand_comment_man);
                if (beanPhotosTotal.photo_info != null && beanPhotosTotal.user_info != null) {
                    gotoPhotoDetail(mContext, beanPhotosTotal.photo_info.id, beanPhotosTotal.user_info.id, beanPhotosTotal);
                }
            }
        });
    }

    /**
     * 图片浏览
     */
    private void gotoPhotoPreview(Context context, int position, List<BeanPhotoGalleryData> dataList) {
        // Opens the image gallery at position within dataList; a null context returns without
        // launching anything.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(position), dataList}, this, changeQuickRedirect, false, 15838, new Class[]{Context.class, Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(position), dataList}, this, changeQuickRedirect, false, 15838, new Class[]{Context.class, Integer.TYPE, List.class}, Void.TYPE);
            return;
        }
        if (context == null) {
            return;
        }

        LauncherFacade.PHOTO.launchImageGalleryForPhoto(context, position, dataList);
    }

    /**
     * 打开话题页
     */
    private void goToTopic(String tag_id) {
        // Opens the topic page through Router using the adapter's mContext rather than a passed
        // context, with tag_id carried as the string extra of the same name.
        if (PatchProxy.isSupport(new Object[]{tag_id}, this, changeQuickRedirect, false, 15839, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag_id}, this, changeQuickRedirect, false, 15839, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Router.buildParams().withString("tag_id", tag_id).toActivity(mContext, "tag/detial");
    }

    /**
     * 图片详情
     */
    private void gotoPhotoDetail(Context context, String photoId, String ownerUserId, BeanBaseSquareTopicRec.BeanPhotosTotal bean) {
        // Records the detail event twice, once through Umeng with only the event id and once
        // through StatisticsUtil.post with owner and photo ids in a ContentValues, then opens the
        // detail screen. bean must be non-null since bean.name is read; both callers pass the
        // bound row item after checking its photo_info and user_info.
        if (PatchProxy.isSupport(new Object[]{context, photoId, ownerUserId, bean}, this, changeQuickRedirect, false, 15840, new Class[]{Context.class, String.class, String.class, BeanBaseSquareTopicRec.BeanPhotosTotal.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, photoId, ownerUserId, bean}, this, changeQuickRedirect, false, 15840, new Class[]{Context.class, String.class, String.class, BeanBaseSquareTopicRec.BeanPhotosTotal.class}, Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_hottopic_recommand_photo_detail_man);
        ContentValues cv = new ContentValues();
        cv.put("user_id", ownerUserId);
        cv.put("photo_id", photoId);
        StatisticsUtil.post(mContext, R.string.um_hottopic_recommand_photo_detail_man, cv);
        BeanDiscoverPhoto feedData = new BeanDiscoverPhoto();
        feedData.type = "tag";
        if (!TextUtils.isEmpty(bean.name)) {
            feedData.source = "\u6765\u81ea  #" + bean.name + "#";
        } else {
            feedData.source = "";
        }
        feedData.source_id = bean.tag_id;
        feedData.source_url = "";
        LauncherFacade.PHOTO.launchPhotoDetail(context, ownerUserId, photoId);
    }

    private void goToIn(String ownerUserId) {
        // Opens the diary page of the given user through LauncherFacade.DIARY with the adapter's
        // mContext; head and name clicks both end here.
        if (PatchProxy.isSupport(new Object[]{ownerUserId}, this, changeQuickRedirect, false, 15841, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ownerUserId}, this, changeQuickRedirect, false, 15841, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // in主页
        LauncherFacade.DIARY.launchDiary(mContext, ownerUserId);
    }

    /**
     * Every view type gets the same row layout; the holder is built with the adapter's mContext
     * and receives viewType as its last argument.
     */
    @Override
    public BaseAbsViewHolder getViewHolder(int viewType, View view, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewType), view, parent}, this, changeQuickRedirect, false, 15842, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
            return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(viewType), view, parent}, this, changeQuickRedirect, false, 15842, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
        }
        return new ViewHolder(mContext, parent, R.layout.square_item_of_recycler_topic_rec, viewType);
    }


    /**
     * Looks up the row's views once and builds the nine gallery images; as an inner class it reads
     * the adapter's mContext, mPhotoWidth and mPhotoPadding, so the adapter constructor must
     * already have run.
     */
    private class ViewHolder extends BaseAbsViewHolder {
        //头像
        public HeadView hvHead;
        //名字
        public TextView tvName;
        //描述
        public View flDesc;
        //精华标识
        public ImageView ivDigest;
        public TextView tvDesc;
        //话题
        public TextView tvTag;
        public LinearLayout llTagBg;
        //浏览数
        public TextView tvView;
        //评论数
        public TextView tvComment;
        //图片
        public HorizontalScrollView hsGallery;
        public LinearLayout llGallery;

        //图片数组
        public final SparseArray<CommonAsyncImageView> photos = new SparseArray<>();

        public ViewHolder(Context context, ViewGroup group, int layoutId, int postion) {
            super(context, group, layoutId, postion);
            hvHead = (HeadView) getConvertView().findViewById(R.id.square_hv_topic_rec_head);
            tvName = (TextView) getConvertView().findViewById(R.id.square_tv_topic_rec_name);
            flDesc = getConvertView().findViewById(R.id.square_fl_topic_rec_desc);
            ivDigest = (ImageView) getConvertView().findViewById(R.id.square_iv_topic_rec_digest);
            tvDesc = (TextView) getConvertView().findViewById(R.id.square_tv_topic_rec_desc);
            tvTag = (TextView) getConvertView().findViewById(R.id.square_tv_topic_rec_tag);
            llTagBg = (LinearLayout) getConvertView().findViewById(R.id.square_tv_topic_rec_tag_bg);
            tvView = (TextView) getConvertView().findViewById(R.id.square_tv_topic_rec_viewcount);
            tvComment = (TextView) getConvertView().findViewById(R.id.square_tv_topic_rec_comment);


            hsGallery = (HorizontalScrollView) getConvertView().findViewById(R.id.square_hs_topic_rec_gallery);
            llGallery = (LinearLayout) getConvertView().findViewById(R.id.square_ll_topic_rec_gallery);
            //图片
            for (int i = 0; i < COUNT_GALLERY_SIZE; i++) {
                // Images are created with the adapter's mContext rather than the context passed to
                // this constructor.
                CommonAsyncImageView photo = new CommonAsyncImageView(mContext);

                // Each image is a square mPhotoWidth on a side; the default margin puts
                // mPhotoPadding on both sides, then the first image drops its left margin and the
                // last its right, so the strip has no gap at either end.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPhotoWidth, mPhotoWidth);
                params.setMargins(mPhotoPadding, 0, mPhotoPadding, 0);
                if (i == 0) {
                    params.setMargins(0, 0, mPhotoPadding, 0);
                } else if (i == (COUNT_GALLERY_SIZE - 1)) {
                    params.setMargins(mPhotoPadding, 0, 0, 0);
                }
                photo.setLayoutParams(params);
                photos.put(i, photo);
                // Views are added in index order, so image i is child i of llGallery and stays
                // there for the life of the holder.
                llGallery.addView(photo);
            }
        }

    }
}
