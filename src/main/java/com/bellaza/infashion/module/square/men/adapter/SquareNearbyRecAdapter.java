/*
 * Binds the rows of a nearby-recommendation photo feed. Each row shows the poster's avatar, name
 * and gender mark, a description, either one sized photo or a horizontal strip of several, a
 * location block with up to three visitor avatars, a tag strip, and like, comment and more
 * buttons. convert fills a SquareNearbyRecViewHolder from one item, then hands off to setLikeBtn,
 * setCommentBtn and setMoreBtn. Clicks lead to the photo detail page, a user page, a tag page, a
 * preview on the hosting SquareNearbyRecActivity, a share dialog, or a pop-up menu. Like and
 * collect first change the item's own fields and then send a request, so the list items are
 * mutable state shared by the bound views and those handlers.
 */
package com.bellaza.infashion.module.square.men.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailUserInfo;
import com.bellaza.infashion.lib.component.menu.InMenuAdapterFriend;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.material.MaterialCircleTipDrawable;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.men.activity.SquareNearbyRecActivity;
import com.bellaza.infashion.module.square.men.bean.BeanBaseSquareNearbyRec.BeanItemSquareNearbyRec;
import com.bellaza.infashion.module.square.men.bean.BeanBaseSquareNearbyRec.BeanSquareNearbyRecLocationJoinUser;
import com.bellaza.infashion.module.square.men.bean.BeanBaseSquareNearbyRec.BeanSquareNearbyRecPhoto;
import com.bellaza.infashion.module.square.men.util.SquareForMenConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近推荐-适配器
 */
public class SquareNearbyRecAdapter extends BaseAbsAdapter<BeanItemSquareNearbyRec> {
    /**
     * Animation length handed to MaterialCircleTipDrawable.duration() for the more button.
     */
    private static final long DURATION = 450L;
    /**
     * One loader config shared by all single-photo loads: center-crop, with the same placeholder
     * while loading and on failure.
     */
    private CommonImageLoaderConfig mImageLoaderConfig = CommonImageLoaderConfig.newInstance()
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
            .defaultImage(R.drawable.bussiness_default_photo).failedImage(R.drawable.bussiness_default_photo);
    /**
     * Read once in the constructor and used to size the single photo to the screen width minus
     * side margins.
     */
    private int mScreenWidth;

    /**
     * Caches the screen width so that convert does not query the display on every bind.
     */
    public SquareNearbyRecAdapter(Context context) {
        super(context);
        mScreenWidth = DisplayUtil.getScreenWidth(context);
    }

    @Override
    public void convert(BaseAbsViewHolder helper, BeanItemSquareNearbyRec item, int position) {
        if (item != null) {
            // The cast holds because getViewHolder always creates a SquareNearbyRecViewHolder.
            SquareNearbyRecViewHolder viewHolder = (SquareNearbyRecViewHolder) helper;
            // 条目点击事件
            if (!TextUtils.isEmpty(item.id)) {
                // The listener captures id and user_id at bind time. gotoPhotoDetail also needs
                // user_id to be non-empty, so a row with an id but no user_id gets a listener that
                // does nothing.
                viewHolder.vTop.setOnClickListener(new GotoPhotoDetailListener(item.id, item.user_id));
            } else {
                // Clears the listener so a reused row does not open the previous item's photo.
                viewHolder.vTop.setOnClickListener(null);
            }
            if (!TextUtils.isEmpty(item.id)) {
                viewHolder.vBottom.setOnClickListener(new GotoPhotoDetailListener(item.id, item.user_id));
            } else {
                viewHolder.vBottom.setOnClickListener(null);
            }
            // 头像、名字、描述
            if (item.user_info != null) {
                viewHolder.hvAvatar.setVisibility(View.VISIBLE);
                viewHolder.tvName.setVisibility(View.VISIBLE);
                // 头像
                if (!TextUtils.isEmpty(item.user_info.avatar)) {
                    viewHolder.hvAvatar.setHeadIcon(item.user_info.avatar);
                } else {
                    // An empty string still goes to setHeadIcon so the avatar from the previous
                    // binding is replaced.
                    viewHolder.hvAvatar.setHeadIcon("");
                }
                // v认证和达人
                HeadViewUtil.handleVip(viewHolder.hvAvatar, item.user_info.in_verified, item.user_info.is_talent);
                if (!TextUtils.isEmpty(item.user_info.id)) {
                    // The user id travels on the view's plain tag, and the click handler reads it
                    // back instead of capturing the item.
                    viewHolder.hvAvatar.setTag(item.user_info.id);
                    viewHolder.hvAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String userId = (String) v.getTag();
                            gotoUserDetail(userId);
                            // The statistics event is sent after the navigation call, and only for
                            // avatar clicks; name clicks send none.
                            StatisticsUtil.Umeng.onEvent(R.string.um_near_in_touxiang_man);
                        }
                    });
                } else {
                    viewHolder.hvAvatar.setOnClickListener(null);
                }
                // 名字
                if (!TextUtils.isEmpty(item.user_info.name)) {
                    // The tag is set from user_info.id even when that id is empty. gotoUserDetail
                    // then skips navigation, so the name stays clickable but does nothing.
                    viewHolder.tvName.setTag(item.user_info.id);
                    viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String userId = (String) v.getTag();
                            gotoUserDetail(userId);
                        }
                    });
                    // 名字备注
                    String name = AliasUtil.getAliasName(item.user_info.id, item.user_info.name); // 这里调用alias
                    if (!TextUtils.isEmpty(name)) {
                        viewHolder.tvName.setText(name);
                    } else {
                        viewHolder.tvName.setText("");
                    }
                } else {
                    viewHolder.tvName.setOnClickListener(null);
                    viewHolder.tvName.setText("");
                }
                // 性别
                if (!TextUtils.isEmpty(item.user_info.gender)) {
                    if ("女".equals(item.user_info.gender)) {
                        // setCompoundDrawables draws with the drawable's own bounds, so the bounds
                        // are set to its minimum size first; without them the icon would not
                        // appear.
                        Drawable drawableRight = mContext.getResources().getDrawable(R.drawable.square_female_icon);
                        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                        viewHolder.tvName.setCompoundDrawables(null, null, drawableRight, null);
                    } else if ("男".equals(item.user_info.gender)) {
                        Drawable drawableRight = mContext.getResources().getDrawable(R.drawable.square_male_icon);
                        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                        viewHolder.tvName.setCompoundDrawables(null, null, drawableRight, null);
                    } else {
                        // Any gender value other than the two matched strings clears the icon.
                        viewHolder.tvName.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    viewHolder.tvName.setCompoundDrawables(null, null, null, null);
                }
            } else {
                // Without user_info the avatar and name are hidden. Their listeners, tags and
                // gender icon are not reset, but hidden views cannot be clicked.
                viewHolder.hvAvatar.setVisibility(View.GONE);
                viewHolder.tvName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.desc)) {
                viewHolder.tvDesc.setText(item.desc);
                viewHolder.tvDesc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvDesc.setVisibility(View.GONE);
            }
            // 图片
            if (item.photos != null && item.photos.size() > 0) {
                int size = item.photos.size();
                if (size == 1) {
                    // 单图
                    BeanSquareNearbyRecPhoto photo = item.photos.get(0);
                    viewHolder.rvPhoto.setVisibility(View.GONE);
                    viewHolder.civPhoto.setVisibility(View.VISIBLE);
                    // Both dimensions stay 0 when their strings are empty or not numeric; the
                    // stack trace is printed and binding continues.
                    int originalWith = 0; // 原图宽
                    int originalHeight = 0; // 原图高
                    // 重设图片宽、高
                    if (!TextUtils.isEmpty(photo.img_width)) {
                        try {
                            originalWith = Integer.valueOf(photo.img_width);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(photo.img_height)) {
                        try {
                            originalHeight = Integer.valueOf(photo.img_height);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // scale is computed from whole-number division. Its outcome: a photo wider
                    // than tall keeps its aspect ratio, while one that is square, taller than
                    // wide, or missing a dimension is shown square.
                    float scale = 1.0f;
                    if (originalHeight != 0 && originalWith != 0) {
                        scale = originalHeight / originalWith;
                    }
                    // Capping at 1.0 makes every photo taller than wide, including a 600x1200 one,
                    // use the square branch below.
                    if (scale > 1.0f) {
                        scale = 1.0f;
                    }
                    ViewGroup.LayoutParams layoutParams = viewHolder.civPhoto.getLayoutParams();
                    // The width is the screen width less 9dp on each side. For example, on a
                    // 1080px screen at density 3, 1080 - 27*2 = 1026px.
                    layoutParams.width = mScreenWidth - DisplayUtil.dip2px(mContext, 9.0f) * 2;
                    if (scale < 1.0f) {
                        // Only reached when height is less than width. A 800x600 photo at width
                        // 1026 gets a height of 1026*600/800 = 769px (integer division truncates).
                        layoutParams.height = layoutParams.width * originalHeight / originalWith;
                    } else {
                        layoutParams.height = layoutParams.width;
                    }
                    viewHolder.civPhoto.setLayoutParams(layoutParams);
                    // The layout params are applied before the load starts, so the image is
                    // fetched into a view that already has its final size.
                    ImageLoaderHelper.loadImage(viewHolder.civPhoto, photo.url, mImageLoaderConfig);
                    // The whole item is stored under a keyed tag (Glide keeps the view's plain
                    // tag), and the click handler reads it back to build the preview.
                    viewHolder.civPhoto.setTag(R.id.square_tag_id, item);
                    viewHolder.civPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BeanItemSquareNearbyRec photo = (BeanItemSquareNearbyRec) v.getTag(R.id.square_tag_id);
                            // The preview is opened only when the adapter's context is that
                            // activity; in any other context the tap does nothing.
                            if (mContext instanceof SquareNearbyRecActivity) {
                                ((SquareNearbyRecActivity) mContext).gotoPhotoPreview(0, photo);
                            }
                        }
                    });
                } else {
                    // 多图
                    SquareNearbyRecPhotoAdapter adapter = new SquareNearbyRecPhotoAdapter(mContext, item.photos);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    viewHolder.rvPhoto.setLayoutManager(layoutManager);
                    // The adapter also receives the whole item alongside its photo list.
                    adapter.setParentData(item);
                    viewHolder.rvPhoto.setAdapter(adapter);
                    viewHolder.rvPhoto.setVisibility(View.VISIBLE);
                    // Hiding the single-photo view here matters because a recycled row may last
                    // have shown a single photo.
                    viewHolder.civPhoto.setVisibility(View.GONE);
                }
            } else {
                viewHolder.rvPhoto.setVisibility(View.GONE);
                viewHolder.civPhoto.setVisibility(View.GONE);
            }
            // 定位信息 ，感兴趣地-联动
            if (item.location != null) {
                viewHolder.vLocation.setVisibility(View.VISIBLE);
                // 位置名
                if (!TextUtils.isEmpty(item.location.tag_name)) {
                    viewHolder.tvLocName.setText(item.location.tag_name);
                } else {
                    viewHolder.tvLocName.setText("");
                }
                // All three visitor avatars are hidden first; the code below shows only those that
                // have a non-null user with a non-empty avatar. With two join_users, only the
                // first two avatars can appear.
                viewHolder.hvAvatar1.setVisibility(View.GONE);
                viewHolder.hvAvatar2.setVisibility(View.GONE);
                viewHolder.hvAvatar3.setVisibility(View.GONE);
                if (item.location.join_users != null && item.location.join_users.size() > 0) {
                    BeanSquareNearbyRecLocationJoinUser user1 = item.location.join_users.get(0);
                    // 最多3个头像
                    if (user1 != null) {
                        if (!TextUtils.isEmpty(user1.avatar)) {
                            viewHolder.hvAvatar1.setHeadIcon(user1.avatar);
                            viewHolder.hvAvatar1.setVisibility(View.VISIBLE);
                        }
                    }
                    if (item.location.join_users.size() > 1) {
                        BeanSquareNearbyRecLocationJoinUser user2 = item.location.join_users.get(1);
                        if (user2 != null) {
                            if (!TextUtils.isEmpty(user2.avatar)) {
                                viewHolder.hvAvatar2.setHeadIcon(user2.avatar);
                                viewHolder.hvAvatar2.setVisibility(View.VISIBLE);
                            }
                        }
                        // Users beyond the third in join_users are never shown.
                        if (item.location.join_users.size() > 2) {
                            BeanSquareNearbyRecLocationJoinUser user3 = item.location.join_users.get(2);
                            if (user3 != null) {
                                if (!TextUtils.isEmpty(user3.avatar)) {
                                    viewHolder.hvAvatar3.setHeadIcon(user3.avatar);
                                    viewHolder.hvAvatar3.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
                // 来了x人
                if (!TextUtils.isEmpty(item.location.join_count)) {
                    String content = mContext.getString(R.string.square_for_men_nearby_rec_loc_visitor_hint);
                    // join_count is substituted into the string resource's format placeholder as
                    // text; an empty count clears the hint.
                    content = String.format(content, item.location.join_count);
                    viewHolder.tvLocVisitorHint.setText(content);
                } else {
                    viewHolder.tvLocVisitorHint.setText("");
                }
                // Tag id and GPS string are stored under two keyed tags on the location view. The
                // click handler reads them from the view, so a reused row sends its current
                // values.
                viewHolder.vLocation.setTag(R.id.square_tag_id, item.location.tag_id);
                viewHolder.vLocation.setTag(R.id.square_location, item.location.tag_gps);
                viewHolder.vLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tagId = (String) v.getTag(R.id.square_tag_id);
                        String location = (String) v.getTag(R.id.square_location);
                        StatisticsUtil.Umeng.onEvent(R.string.um_near_in_weizhi_man);
                        // Opens the tag page with the id, the GPS string and the constant mode 1.
                        LauncherFacade.TAG.launchTag(mContext, tagId, location, 1);
                    }
                });
            } else {
                // The location block is hidden when the item has no location. The distance text
                // below is still set, because it is bound outside this block.
                viewHolder.vLocation.setVisibility(View.GONE);
            }
            // 距离
            if (!TextUtils.isEmpty(item.distance)) {
                viewHolder.tvLocDistance.setText(item.distance);
            } else {
                viewHolder.tvLocDistance.setText("");
            }
            // 设置标签列表
            if (item.attached_tag_info != null && item.attached_tag_info.size() > 0) {
                SquareNearbyRecTagAdapter adapter = new SquareNearbyRecTagAdapter(mContext, item.attached_tag_info);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                viewHolder.rvTag.setLayoutManager(layoutManager);
                viewHolder.rvTag.setAdapter(adapter);
                viewHolder.rvTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rvTag.setVisibility(View.GONE);
            }
            // 设置点赞按钮
            setLikeBtn(viewHolder, item);
            // 设置评论按钮
            setCommentBtn(viewHolder, item);
            // 设置更多按钮
            setMoreBtn(viewHolder, item);
        }
    }

    // 更多按钮：分享、魔照、收藏、举报
    private void setMoreBtn(SquareNearbyRecViewHolder viewHolder, final BeanItemSquareNearbyRec item) {
        MaterialCircleTipDrawable.build(viewHolder.tvMore).duration(DURATION).click(new View.OnClickListener() {
            public void onClick(View v) {
                StatisticsUtil.Umeng.onEvent(R.string.um_near_in_more_man);
                // The actions are added in the order share, magic, fav, report, and that list
                // order is what setParams receives.
                List<Runnable> menuClicks = new ArrayList<Runnable>();
                Runnable share = new Runnable() {

                    @Override
                    public void run() {
                        StatisticsUtil.Umeng.onEvent(R.string.um_near_in_more_share_man);
                        showShareDialog(item);
                    }
                };
                Runnable magic = new Runnable() {

                    @Override
                    public void run() {
                        return;
                    }
                };
                Runnable fav = new Runnable() {

                    @Override
                    public void run() {
                        // is_collect is flipped before the request. true becomes false and sends a
                        // cancel; false becomes true and sends an add. Only adding records the
                        // statistics event.
                        if (item.is_collect) {
                            item.is_collect = false;
                            gotoCollect(mContext, item.user_id, item.id, true, item); // 取消收藏
                        } else {
                            StatisticsUtil.Umeng.onEvent(R.string.um_near_in_more_collect_man);
                            item.is_collect = true;
                            gotoCollect(mContext, item.user_id, item.id, false, item); // 增加收藏
                        }
                    }
                };
                Runnable report = new Runnable() {

                    @Override
                    public void run() {
                        StatisticsUtil.Umeng.onEvent(R.string.um_near_in_more_report_man);
                        // Opens the common report dialog with the "photo" type and this item's id.
                        CommonReportDialog.build(mContext).configParam("photo", item.id).show(); // 举报
                    }
                };
                menuClicks.add(share);
                menuClicks.add(magic);
                menuClicks.add(fav);
                menuClicks.add(report);
                // The menu adapter is kept in the InMenuOptimized singleton under key 15. It is
                // created and registered only the first time, and later taps reuse it with new
                // parameters.
                InMenuAdapterFriend adapter = (InMenuAdapterFriend) InMenuOptimized.getInstance().getAdapter(15);
                if (adapter == null) {
                    adapter = new InMenuAdapterFriend(mContext);
                    InMenuOptimized.getInstance().addAdapter(15, adapter);
                }
                // is_collect is read at show time, so the menu reflects the current collect state
                // of this item.
                adapter.setParams(1, menuClicks, false, false, item.is_collect);
                InMenuOptimized.getInstance().showMenu(15);
            }
        });
    }

    // 收藏图片
    public static final void gotoCollect(final Context context, String uid, String pid, boolean isCancel) {
        gotoCollect(context, uid, pid, isCancel, null);
    }

    private static void gotoCollect(final Context context, String uid, String pid, final boolean isCancel,
            final BeanItemSquareNearbyRec item) {
        // When uid or pid is empty, no request is sent and no toast appears.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(pid)) {
            // Posts to client/photo/collect on Constants.Link.HOST, while likes use
            // SquareForMenConstants.HOST.
            HttpLauncher task = new HttpLauncher(context, 0, Constants.Link.HOST, "client/photo/collect");
            task.putParam("uid", uid);
            task.putParam("pid", pid);
            // Only a cancel adds the action parameter; an add request carries just uid and pid.
            if (isCancel) {
                task.putParam("action", "cancel");
            }
            // A toast is shown on both success and failure. On failure, the item's is_collect
            // flag, when an item is given, is set back to its state before the click.
            task.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object object) {
                    ToastUtil.showTextShort(context,
                            context.getString(R.string.square_for_men_nearby_rec_collect_succeed));
                }

                @Override
                public void doFailure(int code, String reponse) {
                    if (item != null) {
                        item.is_collect = isCancel;
                    }
                    ToastUtil.showTextShort(context,
                            context.getString(R.string.square_for_men_nearby_rec_collect_failed));
                }
            });
            // The response is parsed as a plain BaseBean, and the success handler only shows a
            // toast.
            task.excute(BaseBean.class);
        }
    }

    private void setLocationWidth(final SquareNearbyRecViewHolder viewHolder) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        viewHolder.vLocationInfo.measure(w, h);
        viewHolder.tvLocName.measure(w, h);
        viewHolder.tvLocDistance.measure(w, h);
        int locInfoWidth = viewHolder.vLocationInfo.getMeasuredWidth();
        int locNameWidth = viewHolder.tvLocName.getMeasuredWidth();
        int locDistanceWidth = viewHolder.tvLocDistance.getMeasuredWidth();

        // 最大宽度为vLocationInfo的宽度 - 位置距离宽度
        ViewGroup.LayoutParams lp = viewHolder.tvLocName.getLayoutParams();
        if (locNameWidth + locDistanceWidth > locInfoWidth) {
            lp.width = locInfoWidth - locDistanceWidth;
        } else {
            lp.width = locNameWidth;
        }
        viewHolder.tvLocName.setLayoutParams(lp);
    }

    private void showShareDialog(BeanItemSquareNearbyRec item) {
        // Copies the feed item into the friend-photo-detail beans that ShareInfo carries, because
        // the share dialog takes those types and not the feed item.
        if (item != null) {
            BeanBaseFriendPhotoDetailPhotoInfo photoInfo = new BeanBaseFriendPhotoDetailPhotoInfo();
            photoInfo.id = item.id;
            photoInfo.user_id = item.user_id;
            photoInfo.photo_type = item.photo_type;
            photoInfo.multi_count = item.multi_count;
            photoInfo.is_private = item.is_private;
            photoInfo.desc = item.desc;
            photoInfo.is_user_own = item.is_user_own;
            photoInfo.zan_count = item.zan_count;
            photoInfo.comment_count = item.comment_count;
            photoInfo.format_time = item.format_time;
            // photos is always a list, empty when the item has none, so the share code never
            // receives null here.
            List<BeanDataFriendPhotoDetailPhotoInfo> photos = new ArrayList<BeanDataFriendPhotoDetailPhotoInfo>();
            if (item.photos != null && item.photos.size() > 0) {
                for (int i = 0; i < item.photos.size(); i++) {
                    BeanDataFriendPhotoDetailPhotoInfo photo = new BeanDataFriendPhotoDetailPhotoInfo();
                    BeanSquareNearbyRecPhoto oriPhoto = item.photos.get(i);
                    photo.akey = oriPhoto.akey;
                    photo.pcid = oriPhoto.pcid;
                    photo.url = oriPhoto.url;
                    photo.url_middle = oriPhoto.url_middle;
                    photo.url_origin = oriPhoto.url_origin;
                    photo.img_width = oriPhoto.img_width;
                    photo.img_height = oriPhoto.img_height;
                    photo.tag_info = oriPhoto.tag_info;
                    photo.paster_info = oriPhoto.paster_info;
                    photos.add(photo);
                }
            }
            photoInfo.photos = photos;
            BeanFriendPhotoDetailUserInfo userInfo = new BeanFriendPhotoDetailUserInfo();
            // userInfo is always attached; without user_info it is a new bean with its fields left
            // at their defaults.
            if (item.user_info != null) {
                userInfo.id = item.user_info.id;
                userInfo.name = item.user_info.name;
                userInfo.avatar = item.user_info.avatar;
                userInfo.level = item.user_info.level;
                userInfo.number = item.user_info.number;
                userInfo.in_verified = item.user_info.in_verified;
                userInfo.is_talent = item.user_info.is_talent;
            }
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.mPhotoInfo = photoInfo;
            shareInfo.mUserInfo = userInfo;
            // The type is fixed at 1 for this feed.
            shareInfo.mType = 1;
            ShowSthUtil.showShareDialog(mContext, shareInfo);
        }
    }

    // 设置点赞按钮
    private void setLikeBtn(SquareNearbyRecViewHolder viewHolder, final BeanItemSquareNearbyRec item) {
        // The selected state stands for liked, and is set both ways because the view is reused.
        if (item.is_zan) {
            viewHolder.tvLike.setSelected(true);
        } else {
            viewHolder.tvLike.setSelected(false);
        }
        // 点赞数
        if (!TextUtils.isEmpty(item.zan_count)) {
            // A count of "0" is shown as blank text, the same as an empty count.
            if ("0".equals(item.zan_count)) {
                viewHolder.tvLike.setText("");
            } else {
                viewHolder.tvLike.setText(item.zan_count);
            }
        } else {
            viewHolder.tvLike.setText("");
        }
        // 点赞事件
        viewHolder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or non-numeric zan_count counts as 0.
                int count = 0;
                if (!TextUtils.isEmpty(item.zan_count)) {
                    try {
                        count = Integer.valueOf(item.zan_count);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Toggles is_zan and moves the count by one. For example, "5" with is_zan false
                // becomes is_zan true and "6". Unliking from 0 gives -1, which the clamp below
                // stores as "0".
                if (item.is_zan) {
                    item.is_zan = false;
                    count--;
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_near_in_zan_man);
                    item.is_zan = true;
                    count++;
                }
                if (count > 0) {
                    item.zan_count = String.valueOf(count);
                } else {
                    item.zan_count = "0";
                }
                // Rebinds every row so this button shows the new state and count before the
                // request is sent.
                notifyDataSetChanged();
                // gotoLike reads is_zan after the toggle, so it sends the action matching the new
                // state.
                gotoLike(item);
            }
        });
    }

    // 赞一个或取消赞
    private void gotoLike(BeanItemSquareNearbyRec item) {
        // No request is sent when id or user_id is empty, though the local toggle has already been
        // applied.
        if (item != null && !TextUtils.isEmpty(item.id) && !TextUtils.isEmpty(item.user_id)) {
            String action;
            // The new state decides the action: true sends "zan" and false sends "cancel".
            if (item.is_zan) {
                action = "zan";
            } else {
                action = "cancel";
            }
            HttpLauncher task = new HttpLauncher(mContext, 0, SquareForMenConstants.HOST, "client/photo/zan");
            task.putParam("uid", item.user_id);
            task.putParam("pid", item.id);
            task.putParam("action", action);
            // No completion listener is attached, so the local like state and count stay as set by
            // the click.
            task.excute();
        }
    }

    // 设置评论按钮
    private void setCommentBtn(SquareNearbyRecViewHolder viewHolder, final BeanItemSquareNearbyRec item) {
        // 评论数
        if (!TextUtils.isEmpty(item.comment_count)) {
            // As with likes, a "0" comment count is shown blank.
            if ("0".equals(item.comment_count)) {
                viewHolder.tvComment.setText("");
            } else {
                viewHolder.tvComment.setText(item.comment_count);
            }
        } else {
            viewHolder.tvComment.setText("");
        }
        // 评论事件
        viewHolder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.Umeng.onEvent(R.string.um_near_in_comment_man);
                // The comment button opens the same photo detail page as the top and bottom areas,
                // after recording a statistics event.
                gotoPhotoDetail(item.id, item.user_id);
            }
        });
    }

    // 跳转到图片详情页
    private void gotoPhotoDetail(String pid, String uid) {
        // Both ids are required; when either is empty the tap does nothing.
        if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(uid)) {
            // The target activity class comes from the InConfig registry, not a direct reference.
            // The extras "photo_id" and "user_id" carry the ids.
            Intent intent = new Intent(mContext, InConfig.InActivity.PHOTO_DETAIL.getActivityClass());
            intent.putExtra("photo_id", pid);
            intent.putExtra("user_id", uid);
            InLauncher.startActivity(mContext, intent);
        }
    }

    // 跳转到用户个人页
    private void gotoUserDetail(String userId) {
        // An empty id, including the one the name view gets from a user without id, starts
        // nothing.
        if (!TextUtils.isEmpty(userId)) {
            // Opens the user page from the InConfig registry, passing the id as "uid".
            Intent intent = new Intent(mContext, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
            intent.putExtra("uid", userId);
            InLauncher.startActivity(mContext, intent);
        }
    }

    //跳转到标签页
    private void gotoTagDetail(String tagId) {
        if (!TextUtils.isEmpty(tagId)) {
            Intent intent = new Intent(mContext, InConfig.InActivity.TAG_DETAIL.getActivityClass());
            intent.putExtra("tag_id", tagId);
            InLauncher.startActivity(mContext, intent);
        }
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return new SquareNearbyRecViewHolder(mContext, parent, R.layout.square_for_men_nearby_rec_item, position);
    }

    /**
     * Finds every row view once per inflated layout. The field initializers run after the super
     * constructor returns, so getConvertView() already holds the inflated layout when they look
     * views up.
     */
    private class SquareNearbyRecViewHolder extends BaseAbsViewHolder {
        public View vBlank = getConvertView().findViewById(R.id.ll_blank);
        public View vTop = getConvertView().findViewById(R.id.ll_top_layout); // 顶部用户信息
        public HeadView hvAvatar = (HeadView) getConvertView().findViewById(R.id.hv_avatar); // 头像
        public TextView tvName = (TextView) getConvertView().findViewById(R.id.tv_name); // 名字
        public TextView tvDesc = (TextView) getConvertView().findViewById(R.id.tv_desc); // 描述
        public CommonAsyncImageView civPhoto = (CommonAsyncImageView) getConvertView().findViewById(R.id.civ_single_photo); // 单图
        public RecyclerView rvPhoto = (RecyclerView) getConvertView().findViewById(R.id.rv_multi_photo); // 多图
        public View vLocation = getConvertView().findViewById(R.id.ll_location_layout); // 定位信息
        public View vLocationInfo = getConvertView().findViewById(R.id.ll_location_info); // 定位信息布局，填充间隙
        public TextView tvLocName = (TextView) getConvertView().findViewById(R.id.tv_location_name); // 定位名字
        public TextView tvLocDistance = (TextView) getConvertView().findViewById(R.id.tv_location_distance); // 定位距离
        public HeadView hvAvatar1 = (HeadView) getConvertView().findViewById(R.id.hv_location_avatar1); // 头像1
        public HeadView hvAvatar2 = (HeadView) getConvertView().findViewById(R.id.hv_location_avatar2); // 头像2
        public HeadView hvAvatar3 = (HeadView) getConvertView().findViewById(R.id.hv_location_avatar3); // 头像3
        public TextView tvLocVisitorHint = (TextView) getConvertView().findViewById(R.id.tv_location_visitor_hint); // 定位提示，仅呈现有人来了的提示：有xx人来了
        public RecyclerView rvTag = (RecyclerView) getConvertView().findViewById(R.id.rv_tag_list); // 标签列表
        public View vBottom = getConvertView().findViewById(R.id.rl_bottom_layout); // 底部操作栏
        public TextView tvLike = (TextView) getConvertView().findViewById(R.id.tv_like); // 赞
        public TextView tvComment = (TextView) getConvertView().findViewById(R.id.tv_comment); // 评论
        public ImageView tvMore = (ImageView) getConvertView().findViewById(R.id.tv_more); // 更多

        public SquareNearbyRecViewHolder(Context context, ViewGroup parent, int layoutId, int pos) {
            super(context, parent, layoutId, pos);
        }
    }

    /**
     * Keeps pid and uid from bind time, so each row's top and bottom areas open the photo of the
     * item bound when the listener was set.
     */
    private class GotoPhotoDetailListener implements View.OnClickListener {
        String pid;
        String uid;

        public GotoPhotoDetailListener(String pid, String uid) {
            this.pid = pid;
            this.uid = uid;
        }

        @Override
        public void onClick(View v) {
            gotoPhotoDetail(pid, uid);
        }
    }
}
