/*
 * Binds the two story cards of a feed list onto a StoryHolder: one for a newly created story and
 * one for an update to a story. Each card is filled from a feed item with text, images, tags, like
 * avatars and comments, and its click and touch handlers are wired. Both bind methods send every
 * like gesture through gotoStoryLike. That method flips the item's liked state in memory, adjusts
 * its like count and avatar list, records statistics, refreshes the adapter kept by the parent
 * helper and sends the like or cancel request. The feed type stored statically in
 * AttentionFragment picks which statistics event is recorded.
 */
package com.bellaza.infashion.attention.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bellaza.infashion.attention.fragment.AttentionFragment;
import com.bellaza.infashion.attention.holder.StoryHolder;
import com.bellaza.infashion.friend.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.bean.story.ImageItem;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.copy.util.CopyUtil;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.InfoSyncManager;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.FriendCardListCommentEvent;
import com.bellaza.infashion.lib.widget.card.adapter.FriendPhotoDetailTagAdapter;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses mContext, the two adapter fields and the shared binders setUserHeadIcon, setUserLevel,
 * setItemState, setRelationType and setCommentList from FlowHelper. It keeps no per-row state in
 * fields; everything a row needs later is captured by the listeners created while binding.
 */
public class StoryHelper extends FlowHelper{

    /**
     * Image config for the like-user avatars: a circle, center-cropped, using the default avatar
     * as both the default and the failure image. It is built in an instance initializer, so it
     * exists before any constructor body runs.
     */
    private CommonImageLoaderConfig mConfig;
    {
        mConfig = CommonImageLoaderConfig.newInstance().asCircle().defaultImage(R.drawable.bussiness_default_avatar).failedImage(R.drawable.bussiness_default_avatar).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
    }

    /**
     * Passes the adapter and type straight to FlowHelper, which stores whatever this class later
     * reads as mContext and the adapter fields.
     */
    public StoryHelper(Object adapter, String type) {
        super(adapter,type);
    }

    /**
     * Binds a new-story card. The cast assumes cardItemData.data is a BeanItem. hasOpBar starts
     * false and turns true when the item has like users or when setCommentList reports comments;
     * at the end it decides whether the op bar is shown. Most views are set on both branches of
     * each check, so a reused holder does not keep the previous row's state.
     */
    protected void handleStoryCreateItem(final Context context, final StoryHolder holder, final CardItemData cardItemData, final int postion){
        final BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) cardItemData.data;

        boolean hasOpBar = false;
        if (item.photo_info != null) {
            holder.storyCreate.storyTitle.setText(item.photo_info.title);
            // 处理背景
            holder.storyCreate.storyImageBg.setColorFilter(0x9926252c);
            if (!TextUtils.isEmpty(item.photo_info.cover)) {
                Glide.with(mContext).load(item.photo_info.cover).centerCrop().into(holder.storyCreate.storyImageBg);
            } else {
                // With no cover, any earlier Glide load on this reused view is cleared so another
                // row's cover does not stay visible.
                Glide.with(mContext).clear(holder.storyCreate.storyImageBg);
            }
            // 处理小图
            if (item.photo_info.photos != null) {
                int smallImageSize = item.photo_info.photos.size();
                // The number of thumbnails that can show is capped by the child views in
                // storyImages, not by the number of photos.
                int smallImageLen = holder.storyCreate.storyImages.getChildCount();
                if (smallImageSize > 0 && smallImageLen > 0) {
                    holder.storyCreate.storyImages.setVisibility(View.VISIBLE);
                    // Hides the slots past the photo count. For example, 3 photos and 5 child
                    // views hide children 3 and 4; 5 photos and 3 children hide nothing.
                    for (int i = 0; i < smallImageLen; i++) {
                        if(i >= smallImageSize){
                            holder.storyCreate.storyImages.getChildAt(i).setVisibility(View.GONE);
                        }
                    }

                    // Fills min(photo count, child count) slots. Each slot is made visible again,
                    // because an earlier bind may have hidden it.
                    for (int i = 0; i < smallImageSize && i < smallImageLen; i++) {
                       final BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo smallImgItem = item.photo_info.photos.get(i);
                        ImageView child = (ImageView)holder.storyCreate.storyImages.getChildAt(i);
                        child.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(smallImgItem.url).centerCrop().into(child);
                    }
                }else {
                    holder.storyCreate.storyImages.setVisibility(View.GONE);
                }


            } else {
                holder.storyCreate.storyImages.setVisibility(View.GONE);
            }

            // An empty or "0" multi_count shows blank text instead of a zero.
            if (TextUtils.isEmpty(item.photo_info.multi_count) || "0".equals(item.photo_info.multi_count)) {
                holder.storyCreate.storyCount.setText("");
            } else {
                holder.storyCreate.storyCount.setText(item.photo_info.multi_count);
            }
        }

        // On the zan overlay, a double tap likes or unlikes through gotoStoryLike and a single tap
        // opens the story detail, keyed by photo_info.user_id.
        holder.storyCreate.zan.setOnTouchListener(new DoubleClickDetector(holder.storyCreate.zan, new DoubleClickDetector.OnCustomClickListener() {
            @Override
            public void onDoubleClick() {
                gotoStoryLike(holder.storyCreate.fav, holder.storyCreate.zan, item);
            }

            @Override
            public void onSingleClick() {
                LauncherFacade.DIARY.launchStoryDetail(mContext, item.photo_info.user_id, item.photo_info.id,
                        "friend");
            }
        }));
        // The more button opens the same story detail, but keyed by user_info.id instead of
        // photo_info.user_id.
        holder.storyCreate.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherFacade.DIARY.launchStoryDetail(mContext, item.user_info.id, item.photo_info.id,
                        "friend");
            }
        });
        // One listener is shared by the avatar and the name. It opens the author's diary screen
        // with photo_info.user_id passed as "uid".
        View.OnClickListener goToDairy=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
                intent.putExtra("uid", item.photo_info.user_id);
                InLauncher.startActivity(context, intent);
            }
        };
        holder.storyCreate.head.setOnClickListener(goToDairy);

        setUserHeadIcon(item, holder.storyCreate.head);
        holder.storyCreate.name.setOnClickListener(goToDairy);
        // For the user's own post the name comes from the stored login data; otherwise AliasUtil
        // gets both the user id and the server name to resolve.
        if (item.photo_info.is_user_own) {
            holder.storyCreate.name.setText(LoginPrefs.getInstance(context).getLoginData().name);
        }else{
            holder.storyCreate.name.setText(AliasUtil.getAliasName(item.user_info.id,item.user_info.name));
        }

        setUserLevel(item, holder.storyCreate.name);
        setItemState(item, holder.storyCreate.time, holder.storyCreate.loc, holder.storyCreate.privacy);
        // Shows the plain description when there is one. The at-users branch below may replace
        // this text and force the view visible even when desc is empty.
        if (!TextUtils.isEmpty(item.photo_info.desc)) {
            holder.storyCreate.desc.setText(item.photo_info.desc);
            holder.storyCreate.desc.setVisibility(View.VISIBLE);
        } else {
            holder.storyCreate.desc.setVisibility(View.GONE);
        }

        // When users are @-mentioned, PostUtils rewrites the desc view's content from the raw desc
        // and the at_users list, overwriting the plain text set above.
        if (item.at_users != null && item.at_users.size() > 0 && item.photo_info !=null) {
            PostUtils.handleContentWithAtFriends(mContext, holder.storyCreate.desc, item.photo_info.desc, item.at_users);
            holder.storyCreate.desc.setVisibility(View.VISIBLE);
        }

        // A long press offers to copy the raw desc, not the processed at-user text. Returning true
        // consumes the press, so the click listener below does not also fire.
        holder.storyCreate.desc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(item.photo_info.desc)) {
                    CopyUtil.showCopyDialog(mContext, item.photo_info.desc);
                }
                return true;
            }
        });

        holder.storyCreate.desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherFacade.DIARY.launchStoryDetail(mContext, item.user_info.id, item.photo_info.id,
                        "friend");
            }
        });

        // Each bind builds a new tag adapter and a horizontal layout manager, so a recycled list
        // never shows the previous item's tags.
        if (item.attached_tag_info != null && item.attached_tag_info.size()>0) {
            FriendPhotoDetailTagAdapter tagAdapter = new FriendPhotoDetailTagAdapter(context, item.attached_tag_info);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.storyCreate.rvTagList.setLayoutManager(layoutManager);
            holder.storyCreate.rvTagList.setAdapter(tagAdapter);
            holder.storyCreate.rvTagList.setVisibility(View.VISIBLE);
        }else{
            holder.storyCreate.rvTagList.setVisibility(View.GONE);
        }

        // 以下点赞相关数据
        holder.storyCreate.layoutLikeUsers.setVisibility(View.GONE);
        // All like-related views are hidden first. The block below only turns on what this item
        // needs, so avatar slots left from a longer like list stay hidden.
        holder.storyCreate.atCount.setVisibility(View.GONE);
        for (int i = 0; i < holder.storyCreate.layoutLikeUserAvatars.getChildCount(); i++) {
            holder.storyCreate.layoutLikeUserAvatars.getChildAt(i).setVisibility(View.GONE);
        }
        // Any like user makes the op bar visible, even when there are no comments.
        if (item.zan_info != null && item.zan_info.zan_items != null && item.zan_info.zan_items.size() > 0) {
            hasOpBar = true;
            holder.storyCreate.layoutLikeUsers.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.zan_info.zan_count)) {
                // The label is the raw zan_count string followed by a localized suffix; for
                // example, "12" becomes "12" plus the attention_zan text.
                holder.storyCreate.atCount.setText(item.zan_info.zan_count + mContext.getString(R.string.attention_zan));
                holder.storyCreate.atCount.setVisibility(View.VISIBLE);
                holder.storyCreate.atCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the like list for this story with "sid" and "user_id"; the update
                        // card also passes "gid".
                        Intent intent = new Intent(mContext,InConfig.InActivity.STORY_LIKE_LIST.getActivityClass());
                        intent.putExtra("sid",item.photo_info.id);
                        intent.putExtra("user_id",item.user_info.id);
                        InLauncher.startActivity(mContext,intent);
                    }
                });
            } else {
                holder.storyCreate.atCount.setVisibility(View.GONE);
            }

            // Shows at most seven avatars (indices 0 to 6), in the order of zan_items. This relies
            // on layoutLikeUserAvatars having a child at each of those indices.
            for (int i = 0; i < item.zan_info.zan_items.size() && i <= 6; i++) {
                CommonAsyncImageView ivAvatar = (CommonAsyncImageView) holder.storyCreate.layoutLikeUserAvatars.getChildAt(i);
                ivAvatar.setVisibility(View.VISIBLE);
                ImageLoaderHelper.loadImage(ivAvatar, item.zan_info.zan_items.get(i).user_avatar, mConfig);
                if (!TextUtils.isEmpty(item.zan_info.zan_items.get(i).user_id)) {
                    // Avatars with a user id open that user's diary. Others get a null listener,
                    // so a handler left by a previous binding of this recycled view is removed.
                    ivAvatar.setOnClickListener(new GotoDiaryListener(context, item.zan_info.zan_items.get(i).user_id));
                } else {
                    ivAvatar.setOnClickListener(null);
                }
            }
        }

        // setCommentList fills the comment area and returns true when it shows something; that
        // also turns on the op bar.
        if(setCommentList(item, holder.storyCreate.commentHolder)){
            hasOpBar = true;
        }

        holder.storyCreate.recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a comment-request event on the default EventBus carrying the story id, no
                // group id, the author id and the fixed arguments 1 and 0. A subscriber elsewhere
                // opens the comment input.
                EventBus.getDefault().post(new FriendCardListCommentEvent(item.photo_info.id,null,
                        item.photo_info.user_id,1,0));
                ContentValues contentValues = new ContentValues();
                contentValues.put("token", LoginPrefs.getInstance(mContext).getLoginData()._token);
                contentValues.put("photo_id", item.photo_info.id);
                // The same comment action is logged under a friend, subscription or general event
                // name, chosen by the static feed type in AttentionFragment. Each event goes both
                // to Umeng and to StatisticsUtil.post, with the login token and photo id.
                if("friend".equals(AttentionFragment.sRequestFeedType)){
                    StatisticsUtil.Umeng.onEvent(R.string.um_watch_friend_comment20);
                    StatisticsUtil.post(mContext, R.string.um_watch_friend_comment20, contentValues);
                }else if("interest".equals(AttentionFragment.sRequestFeedType)){
                    StatisticsUtil.Umeng.onEvent(R.string.um_watch_subscription_comment20);
                    StatisticsUtil.post(mContext, R.string.um_watch_subscription_comment20, contentValues);
                }else{
                    StatisticsUtil.Umeng.onEvent(R.string.um_watch_comment20);
                    StatisticsUtil.post(mContext, R.string.um_watch_comment20, contentValues);
                }


            }
        });
        // The heart's selected state mirrors item.is_zan; gotoStoryLike later toggles both
        // together.
        if (item.is_zan) {
            holder.storyCreate.fav.setSelected(true);
        } else {
            holder.storyCreate.fav.setSelected(false);
        }

        // gift_perch is shown and hidden together with gift.
        if (item.show_gift) {
            holder.storyCreate.gift.setVisibility(View.VISIBLE);
            holder.storyCreate.gift_perch.setVisibility(View.VISIBLE);
            holder.storyCreate.gift.setClickUrl(item.gift_url, 1);
        } else {
            holder.storyCreate.gift.setVisibility(View.GONE);
            holder.storyCreate.gift_perch.setVisibility(View.GONE);
        }

        setRelationType(item, holder.storyCreate.relationType);
        // Sizes the zan overlay to the content's current measured size. This runs during binding,
        // so the size comes from the last measure pass, which may still be 0 on a first layout.
        holder.storyCreate.zan.reLayout(holder.storyCreate.storyCreateContent.getMeasuredWidth(), holder.storyCreate.storyCreateContent.getMeasuredHeight());
        // Tapping the heart goes through the same toggle as a double tap on the image.
        holder.storyCreate.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStoryLike(holder.storyCreate.fav, holder.storyCreate.zan, item);
            }
        });
        // 处理 OP bar
        if(hasOpBar){
            // The op bar opens the story detail with two extra arguments, an empty string and
            // true, that the other detail launches in this card do not pass.
            holder.storyCreate.opBar.setVisibility(View.VISIBLE);
            holder.storyCreate.opBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LauncherFacade.DIARY.launchStoryDetail(mContext,
                            item.photo_info.user_id, item.photo_info.id,
                            "friend",
                            "", true);
                }
            });
        }else{
            holder.storyCreate.opBar.setVisibility(View.GONE);
            holder.storyCreate.opBar.setOnClickListener(null);
        }

        // A tap anywhere else on the card opens the story detail, keyed by user_info.id.
        holder.storyCreate.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherFacade.DIARY.launchStoryDetail(mContext, item.user_info.id, item.photo_info.id,
                        "friend");
            }
        });
    }

    /**
     * Binds a story-update card. It follows handleStoryCreateItem but adds the story group id to
     * the detail launches, like list and comment event. It also shows the photos in sixPicLayout,
     * where taps on an image and taps on the layout itself lead to different screens.
     */
    protected void handleStoryUpdateItem(final Context context, final StoryHolder holder, final CardItemData cardItemData, final int position){
        final BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) cardItemData.data;

        boolean hasOpBar = false;
        if (item.photo_info != null) {
            holder.storyUpdate.tvTitle.setText(item.photo_info.title);
            holder.storyUpdate.tvNumber.setText(item.photo_info.prefix_title);

            // Each photo becomes a BeanStoryNodeImage that carries its URL, pixel size and a crop
            // area given as four edge percentages.
            if (item.photo_info.photos != null) {
                List<BeanStoryNodeImage> images = new ArrayList<>();
                for (BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo info : item.photo_info.photos) {
                    BeanStoryNodeImage image = new BeanStoryNodeImage();
                    image.image = new ImageItem();
                    image.image.setImageUri(info.url);
                    image.width = info.img_width;
                    image.height = info.img_height;
                    // The crop edges default to 0 and stay 0 when display_area_info is absent.
                    float lx = 0, ly = 0, rx = 0, ry = 0;
                    if (info.display_area_info != null) {
                        // The values are parsed in order lx, ly, rx, ry. If one fails, the edges
                        // already parsed keep their values and the rest stay 0; for example, a bad
                        // ly leaves lx parsed and ly, rx, ry at 0.
                        try {
                            lx = Float.parseFloat(info.display_area_info.lx);
                            ly = Float.parseFloat(info.display_area_info.ly);
                            rx = Float.parseFloat(info.display_area_info.rx);
                            ry = Float.parseFloat(info.display_area_info.ry);
                        } catch (Exception e) {

                        }

                    }
                    image.image.leftPercent = lx;
                    image.image.topPercent = ly;
                    image.image.rightPercent = rx;
                    image.image.bottomPercent = ry;
                    images.add(image);
                }
                // The layout gets this item's images, or an empty list when photos is null.
                holder.storyUpdate.sixPicLayout.setData(images);
            } else {
                holder.storyUpdate.sixPicLayout.setData(new ArrayList<BeanStoryNodeImage>());
            }

        }

       // This runs after setData, so it walks whatever children sixPicLayout holds at this point.
       // Each top-level child gets a detector whose double tap likes and whose single tap does
       // nothing.
       for(int i=0; i < holder.storyUpdate.sixPicLayout.getChildCount(); i++){
           View child = holder.storyUpdate.sixPicLayout.getChildAt(i);
           if(child == null){
               continue;
           }
           child.setOnTouchListener(new DoubleClickDetector(child, new DoubleClickDetector.OnCustomClickListener() {
                @Override
                public void onDoubleClick() {
                    gotoStoryLike(holder.storyUpdate.fav, holder.storyUpdate.zan, item);
                }

                @Override
                public void onSingleClick() {

                }
            }));
           // When a child is a container, each view inside it gets its own detector, where a
           // single tap opens the story detail with the group id. The outer child variable is
           // reused for these inner views.
           if(child instanceof ViewGroup){
               ViewGroup viewGroup = (ViewGroup)child;
               for(int j=0; j<viewGroup.getChildCount(); j++){
                   child = viewGroup.getChildAt(j);
                   if(child == null){
                       continue;
                   }
                   child.setOnTouchListener(new DoubleClickDetector(child, new DoubleClickDetector.OnCustomClickListener() {
                        @Override
                        public void onDoubleClick() {
                            gotoStoryLike(holder.storyUpdate.fav, holder.storyUpdate.zan, item);
                        }

                        @Override
                        public void onSingleClick() {
                            List<BeanPhotoGalleryData> dataList = new ArrayList<>();
                            for(int i=0; item.photo_info.photos != null && i< item.photo_info.photos.size(); i++){
                                BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo thisPhoto = item.photo_info.photos.get(i);
                                BeanPhotoGalleryData temp = new BeanPhotoGalleryData();
                                temp.user_id = item.photo_info.user_id;
                                temp.url = thisPhoto.url;
                                temp.origin_url = thisPhoto.url;
                                temp.id = thisPhoto.pid;
                                temp.photoItem = new BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo();
                                temp.photoItem.akey = thisPhoto.akey;
                                dataList.add(temp);
                            }
                            // A single tap on an inner image opens the story detail for this
                            // group. The gallery list built just above is not passed to it.
                            LauncherFacade.DIARY.launchStoryDetail(mContext, item.user_info.id, item.photo_info.id,
                                    "friend", item.photo_info.group_id);
                        }
                    }));
               }
           }
        }

        // The layout's own single tap opens the story node detail rather than the story detail,
        // with the story and group ids.
        holder.storyUpdate.sixPicLayout.setOnTouchListener(new DoubleClickDetector(holder.storyUpdate.sixPicLayout, new DoubleClickDetector.OnCustomClickListener() {
            @Override
            public void onDoubleClick() {
                gotoStoryLike(holder.storyUpdate.fav, holder.storyUpdate.zan, item);
            }

            @Override
            public void onSingleClick() {
                LauncherFacade.DIARY.launchStoryNodeDetail(mContext, item.user_info.id, item.photo_info.id,item.photo_info.group_id);
            }
        }));

        // The hint row opens the story detail with the group id.
        holder.storyUpdate.llHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherFacade.DIARY.launchStoryDetail(mContext, item.user_info.id, item.photo_info.id,
                        "friend",item.photo_info.group_id);
            }
        });

        holder.storyUpdate.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPrefs.getInstance(mContext).getLoginData().id.equals(item.user_info.id);
                // The more button also opens the node detail, keyed by user_info.id.
                LauncherFacade.DIARY.launchStoryNodeDetail(mContext, item.user_info.id, item.photo_info.id,item.photo_info.group_id);
            }
        });


        // Same author-diary listener as in the create card, shared by the avatar and the name.
        View.OnClickListener goToDairy=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
                intent.putExtra("uid", item.photo_info.user_id);
                InLauncher.startActivity(context, intent);
            }
        };
        holder.storyUpdate.head.setOnClickListener(goToDairy);

        setUserHeadIcon(item, holder.storyUpdate.head);
        holder.storyUpdate.name.setOnClickListener(goToDairy);
        if (item.photo_info.is_user_own) {
            holder.storyUpdate.name.setText(LoginPrefs.getInstance(context).getLoginData().name);
        }else{
            holder.storyUpdate.name.setText(AliasUtil.getAliasName(item.user_info.id,item.user_info.name));
        }

        setUserLevel(item, holder.storyUpdate.name);
        setItemState(item, holder.storyUpdate.time, holder.storyUpdate.loc, holder.storyUpdate.privacy);
        if (!TextUtils.isEmpty(item.photo_info.desc)) {
            holder.storyUpdate.desc.setText(item.photo_info.desc);
            holder.storyUpdate.desc.setVisibility(View.VISIBLE);
        } else {
            holder.storyUpdate.desc.setVisibility(View.GONE);
        }

        // As in the create card, @-mentioned users replace the plain desc and force it visible.
        if (item.at_users != null && item.at_users.size() > 0 && item.photo_info !=null) {
            PostUtils.handleContentWithAtFriends(mContext, holder.storyUpdate.desc, item.photo_info.desc, item.at_users);
            holder.storyUpdate.desc.setVisibility(View.VISIBLE);
        }


        holder.storyUpdate.desc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(item.photo_info.desc)) {
                    // A long press copies the raw desc and consumes the press, so the click below
                    // does not fire.
                    CopyUtil.showCopyDialog(mContext, item.photo_info.desc);
                }
                return true;
            }
        });

        holder.storyUpdate.desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherFacade.DIARY.launchStoryDetail(mContext, item.user_info.id, item.photo_info.id,
                        "friend",item.photo_info.group_id);
            }
        });

        if (item.attached_tag_info != null && item.attached_tag_info.size()>0) {
            FriendPhotoDetailTagAdapter tagAdapter = new FriendPhotoDetailTagAdapter(context, item.attached_tag_info);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.storyUpdate.rvTagList.setLayoutManager(layoutManager);
            holder.storyUpdate.rvTagList.setAdapter(tagAdapter);
            holder.storyUpdate.rvTagList.setVisibility(View.VISIBLE);
        }else{
            holder.storyUpdate.rvTagList.setVisibility(View.GONE);
        }

        // 以下点赞相关数据
        holder.storyUpdate.layoutLikeUsers.setVisibility(View.GONE);
        holder.storyUpdate.atCount.setVisibility(View.GONE);
        for (int i = 0; i < holder.storyUpdate.layoutLikeUserAvatars.getChildCount(); i++) {
            holder.storyUpdate.layoutLikeUserAvatars.getChildAt(i).setVisibility(View.GONE);
        }
        // Like display matches the create card. The like-list launch below also passes "gid" so
        // the list is scoped to this story group.
        if (item.zan_info != null && item.zan_info.zan_items != null && item.zan_info.zan_items.size() > 0) {
            hasOpBar = true;
            holder.storyUpdate.layoutLikeUsers.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.zan_info.zan_count)) {
                holder.storyUpdate.atCount.setText(item.zan_info.zan_count + mContext.getString(R.string.attention_zan));
                holder.storyUpdate.atCount.setVisibility(View.VISIBLE);
                holder.storyUpdate.atCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,InConfig.InActivity.STORY_LIKE_LIST.getActivityClass());
                        intent.putExtra("sid",item.photo_info.id);
                        intent.putExtra("gid",item.photo_info.group_id);
                        intent.putExtra("user_id",item.user_info.id);
                        InLauncher.startActivity(mContext,intent);
                    }
                });
            } else {
                holder.storyUpdate.atCount.setVisibility(View.GONE);
            }

            // Shows at most seven avatars, indices 0 to 6, drawn from the front of zan_items.
            for (int i = 0; i < item.zan_info.zan_items.size() && i <= 6; i++) {
                CommonAsyncImageView ivAvatar = (CommonAsyncImageView) holder.storyUpdate.layoutLikeUserAvatars.getChildAt(i);
                ivAvatar.setVisibility(View.VISIBLE);
                ImageLoaderHelper.loadImage(ivAvatar, item.zan_info.zan_items.get(i).user_avatar, mConfig);
                if (!TextUtils.isEmpty(item.zan_info.zan_items.get(i).user_id)) {
                    ivAvatar.setOnClickListener(new GotoDiaryListener(context, item.zan_info.zan_items.get(i).user_id));
                } else {
                    ivAvatar.setOnClickListener(null);
                }
            }
        }

        if(setCommentList(item, holder.storyUpdate.commentHolder)){
            hasOpBar = true;
        }

        holder.storyUpdate.recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the create card, the comment event carries the group id, so the comment
                // targets this update rather than the whole story.
                EventBus.getDefault().post(new FriendCardListCommentEvent(item.photo_info.id,item.photo_info.group_id,
                        item.photo_info.user_id,1,0));
                ContentValues contentValues = new ContentValues();
                contentValues.put("token", LoginPrefs.getInstance(mContext).getLoginData()._token);
                contentValues.put("photo_id", item.photo_info.id);
                if("friend".equals(AttentionFragment.sRequestFeedType)){
                    StatisticsUtil.Umeng.onEvent(R.string.um_watch_friend_comment20);
                    StatisticsUtil.post(mContext, R.string.um_watch_friend_comment20, contentValues);
                }else if("interest".equals(AttentionFragment.sRequestFeedType)){
                    StatisticsUtil.Umeng.onEvent(R.string.um_watch_subscription_comment20);
                    StatisticsUtil.post(mContext, R.string.um_watch_subscription_comment20, contentValues);
                }else{
                    StatisticsUtil.Umeng.onEvent(R.string.um_watch_comment20);
                    StatisticsUtil.post(mContext, R.string.um_watch_comment20, contentValues);
                }


            }
        });
        if (item.is_zan) {
            holder.storyUpdate.fav.setSelected(true);
        } else {
            holder.storyUpdate.fav.setSelected(false);
        }

        if (item.show_gift) {
            holder.storyUpdate.gift.setVisibility(View.VISIBLE);
            holder.storyUpdate.gift_perch.setVisibility(View.VISIBLE);
            holder.storyUpdate.gift.setClickUrl(item.gift_url, 1);
        } else {
            holder.storyUpdate.gift.setVisibility(View.GONE);
            holder.storyUpdate.gift_perch.setVisibility(View.GONE);
        }

        setRelationType(item, holder.storyUpdate.relationType);

        // The Handler is bound to the calling thread's Looper. The overlay is resized 200 ms
        // later, so it reads the size sixPicLayout has after the new data was set, not the size
        // from before binding.
        Handler ha = new Handler();
        ha.postDelayed(new Runnable() {

            @Override
            public void run() {
                holder.storyUpdate.zan.reLayout(holder.storyUpdate.sixPicLayout.getMeasuredWidth(), holder.storyUpdate.sixPicLayout.getMeasuredHeight());
            }

        }, 200);

        holder.storyUpdate.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStoryLike(holder.storyUpdate.fav, holder.storyUpdate.zan, item);
            }
        });
        // 处理 OP bar
        if(hasOpBar){
            // The op bar opens the node detail for this group, keyed by photo_info.user_id.
            holder.storyUpdate.opBar.setVisibility(View.VISIBLE);
            holder.storyUpdate.opBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LauncherFacade.DIARY.launchStoryNodeDetail(mContext,
                            item.photo_info.user_id, item.photo_info.id, item.photo_info.group_id);
                }
            });
        }else{
            holder.storyUpdate.opBar.setVisibility(View.GONE);
            holder.storyUpdate.opBar.setOnClickListener(null);
        }

        // A tap on the rest of the card opens the story detail with the group id.
        holder.storyUpdate.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherFacade.DIARY.launchStoryDetail(mContext, item.user_info.id, item.photo_info.id,
                        "friend",item.photo_info.group_id);
            }
        });
    }

    /**
     * Toggles the like state of one feed item. It expects check to be the heart view, animatorView
     * to be the overlay that plays the like animation, and item to be the row's data. The
     * in-memory item is changed first and the adapter is refreshed, and only then is the request
     * sent. The UI therefore shows the new state without waiting for the server, and no code here
     * rolls it back.
     */
    protected void gotoStoryLike(View check, InZanAnimatorView animatorView, BeanFriendInfoFlow.BeanFriendData.BeanItem item) {

        // A null heart view or item leaves both the item and the server untouched.
        if (check == null || item == null) {
            return;
        }
        // The item's new state is read back from the view, so is_zan and the selected flag always
        // end up equal.
        check.setSelected(!check.isSelected());
        item.is_zan = check.isSelected();

        // InfoSyncManager is told the new state by story id and group id. The group id may be
        // empty for a story-create item.
        InfoSyncManager.getInstance().syncLike(item.photo_info.id, item.photo_info.group_id, check.isSelected());
        String action;
        if (check.isSelected()) {
            action = "zan";
            try {
                // 处理点赞数
                if(item.zan_info == null){
                    // An item with no like info gets a new one with count "0", so the first like
                    // produces "1".
                    item.zan_info = new BeanFriendInfoFlow.BeanFriendData.BeanZanInfo();
                    item.zan_info.zan_count = "0";
                }
                // The count is stored as a string. "5" becomes "6"; a non-numeric value throws
                // NumberFormatException, which is caught and also skips the avatar list update
                // below.
                int likeCount = Integer.valueOf(item.zan_info.zan_count) + 1;
                item.zan_info.zan_count = String.valueOf(likeCount);

                // Builds an entry for the logged-in user from the login data, to be placed first
                // in the avatar row.
                BeanFriendInfoFlow.BeanFriendData.BeanZanItem selfZanItem = new BeanFriendInfoFlow.BeanFriendData.BeanZanItem();
                selfZanItem.user_id = LoginPrefs.getInstance(mContext).getLoginData().id;
                selfZanItem.user_avatar = LoginPrefs.getInstance(mContext).getLoginData().avatar;
                if(item.zan_info.zan_items == null){
                    item.zan_info.zan_items = new ArrayList<>();
                }
                // If the user is already listed, that existing entry is reused. The remove and the
                // insert at index 0 then move it to the front instead of adding a second copy.
                for(BeanFriendInfoFlow.BeanFriendData.BeanZanItem zanItem : item.zan_info.zan_items){
                    if(TextUtils.equals(zanItem.user_id, selfZanItem.user_id)){
                        selfZanItem = zanItem;
                    }
                }
                item.zan_info.zan_items.remove(selfZanItem);
                item.zan_info.zan_items.add(0, selfZanItem);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            // The animation and statistics run even when the count update above failed.
            animatorView.showZanAnimator();
            ContentValues contentValues = new ContentValues();
            contentValues.put("token", LoginPrefs.getInstance(mContext).getLoginData()._token);
            // The statistics for a like carry the login token and the current time in
            // milliseconds. The event name is chosen by feed type, as for comments.
            contentValues.put("created_at", System.currentTimeMillis());
            if("friend".equals(AttentionFragment.sRequestFeedType)){
                StatisticsUtil.Umeng.onEvent(R.string.um_watch_friend_zan20);
                StatisticsUtil.post(mContext, R.string.um_watch_friend_zan20, contentValues);
            }else if("interest".equals(AttentionFragment.sRequestFeedType)){
                StatisticsUtil.Umeng.onEvent(R.string.um_watch_subscription_zan20);
                StatisticsUtil.post(mContext, R.string.um_watch_subscription_zan20, contentValues);
            }else{
                StatisticsUtil.Umeng.onEvent(R.string.um_watch_zan20);
                StatisticsUtil.post(mContext, R.string.um_watch_zan20, contentValues);
            }
        } else {
            // Cancelling decrements the string count; for example, "1" becomes "0".
            action = "cancel";

            try {
                // 处理点赞数
                int likeCount = Integer.valueOf(item.zan_info.zan_count) - 1;
                item.zan_info.zan_count = String.valueOf(likeCount);

                // Finds the first entry whose id matches the logged-in user. If none matches, the
                // list is left unchanged.
                boolean isZaned = false;
                int zanedIndex = 0;
                for(int i=0; i < item.zan_info.zan_items.size(); i++){
                    if(TextUtils.equals(item.zan_info.zan_items.get(i).user_id, LoginPrefs.getInstance(mContext).getLoginData().id)){
                        isZaned = true;
                        zanedIndex = i;
                        break;
                    }
                }
                // Only the first matching entry is removed, because the loop above stops at the
                // first match.
                if(isZaned){
                    item.zan_info.zan_items.remove(zanedIndex);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // Refreshes whichever adapter FlowHelper holds, list adapter first, so the new count,
        // avatars and heart state are redrawn.
        if(mBaseAdapter != null){
            mBaseAdapter.notifyDataSetChanged();
        }else if(mBaseAdapterRecyclerView != null){
            mBaseAdapterRecyclerView.notifyDataSetChanged();
        }

        // Sends the like or cancel request to the story_interact/zan endpoint with the author id
        // as "uid", the story id as "sid" and the action name.
        HttpLauncher task = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/story_interact/zan");
        task.putParam("uid", item.photo_info.user_id);
        task.putParam("sid", item.photo_info.id);
        // "gid" is sent only when the item has a group id, which is what separates a story update
        // from the story as a whole.
        if (!TextUtils.isEmpty(item.photo_info.group_id)) {
            task.putParam("gid", item.photo_info.group_id);
        }
        task.putParam("action", action);
        task.excute();
    }

}
