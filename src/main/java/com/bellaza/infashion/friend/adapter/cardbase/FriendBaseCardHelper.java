/*
 * Binds two kinds of feed cards, a newly created story and an update to an existing story, onto a
 * recycled holder. Each bind fills the title, images, author, location, privacy icon, description,
 * tags, liker avatars and comments. It also wires the tap, double-tap and long-press handlers, and
 * it resets each optional section on every bind so a reused holder shows nothing from its previous
 * item. Most taps open diary screens through LauncherFacade.DIARY or an explicit Intent, and the
 * comment button posts a FriendCardListCommentEvent on EventBus. The heart button and any double
 * tap both call gotoStoryLike, which flips the like state, patches the item's count and liker list
 * in place, refreshes the attached adapter and sends the zan request.
 */
package com.bellaza.infashion.friend.adapter.cardbase;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo;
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
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.card.BaseCardItemHelper;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.FriendCardListCommentEvent;
import com.bellaza.infashion.lib.widget.card.adapter.FriendPhotoDetailTagAdapter;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow.BeanFriendData;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow.BeanFriendData.BeanItem;
import com.bellaza.infashion.lib.widget.material.MaterialCircleTipDrawable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FriendBaseCardHelper extends BaseCardItemHelper {
    /**
     * Image config for liker avatars: images are cropped to a circle, and both the placeholder and
     * the failure image are the default avatar, so an empty or broken avatar URL still shows that
     * avatar.
     */
    private CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance().asCircle()
            .defaultImage(R.drawable.bussiness_default_avatar).failedImage(R.drawable.bussiness_default_avatar)
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

    /**
     * Passes both arguments to the base helper unchanged. mContext, mStatistics, mBaseAdapter and
     * mBaseAdapterRecyclerView are not declared here, so they come from BaseCardItemHelper.
     */
    public FriendBaseCardHelper(Object activity, String fromWhere) {
        super(activity, fromWhere);
    }

    /**
     * Binds a story-create card. itemData.data must be a BeanItem, or the cast throws. Only the
     * header block checks photo_info for null; the later sections read it directly, so this method
     * expects photo_info to be present.
     */
    protected void handleStoryCreateItem(final Context context, final FriendBaseCardHolder holder, CardItemData itemData, int position) {
        final BeanItem item = (BeanItem) itemData.data;

        if (item.photo_info != null) {
            holder.storyCreate.storyTitle.setText(item.photo_info.title);
            // An empty cover clears any earlier Glide load on the background view, so a recycled
            // holder does not keep showing the previous card's cover.
            if (!TextUtils.isEmpty(item.photo_info.cover)) {
                Glide.with(mContext).load(item.photo_info.cover).centerCrop().into(holder.storyCreate.storyImageBg);
            } else {
                Glide.with(mContext).clear(holder.storyCreate.storyImageBg);
            }
            // Old thumbnails are removed before new ones are added; without this a reused row
            // would pile up thumbnails from every earlier bind.
            holder.storyCreate.storyImages.removeAllViews();
            if (item.photo_info.photos != null) {
                // Builds one 45dp square thumbnail per photo. The 1dp padding lets the selector
                // background show as a frame. Every thumbnail after the first gets a 17dp left
                // margin, so three photos take 45+17+45+17+45 = 169dp across.
                for (int i = 0; i < item.photo_info.photos.size(); i++) {
                    BeanDataFriendPhotoDetailPhotoInfo thumbnail = item.photo_info.photos.get(i);
                    ImageView imageView = new ImageView(mContext);
                    Glide.with(mContext).load(thumbnail.url).centerCrop().into(imageView);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 45), DisplayUtil.dip2px
                            (mContext, 45));
                    imageView.setBackgroundResource(R.drawable.item_story_image_small_bg_selector);
                    imageView.setPadding(DisplayUtil.dip2px(mContext, 1), DisplayUtil.dip2px(mContext, 1), DisplayUtil.dip2px(mContext, 1), DisplayUtil
                            .dip2px(mContext, 1));
                    if (i != 0) {
                        layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 17);
                    }

                    holder.storyCreate.storyImages.addView(imageView, layoutParams);
                }
                item.photo_info.photos.size();
            }
            // An empty or "0" multi_count is shown as empty text rather than hidden, so the count
            // view keeps its place in the layout.
            if (TextUtils.isEmpty(item.photo_info.multi_count) || "0".equals(item.photo_info.multi_count)) {
                holder.storyCreate.storyCount.setText("");
            } else {
                holder.storyCreate.storyCount.setText(item.photo_info.multi_count);
            }

        }

        // 详情页
        holder.storyCreate.zan.setOnTouchListener(new DoubleClickDetector(holder.storyCreate.zan, new DoubleClickDetector.OnCustomClickListener() {
            // The detector on the zan overlay separates touches: a single tap opens story detail
            // using the photo owner's id, and a double tap runs the same like toggle as the heart
            // button.
            @Override
            public void onSingleClick() {
                // 进入详情
                LauncherFacade.DIARY.launchStoryDetail(mContext, item.photo_info.user_id, item.photo_info.id, "friend");
            }

            @Override
            public void onDoubleClick() {
                gotoStoryLike(holder.storyCreate.fav, holder.storyCreate.zan, item);
            }
        }));
        holder.storyCreate.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button passes user_info.id as the owner argument, where the single-tap
                // handler above passes photo_info.user_id.
                LauncherFacade.DIARY.launchStoryDetail(mContext, item.user_info.id, item.photo_info.id, "friend");
            }
        });
        //跳转到个人主页
        View.OnClickListener gotoDiaryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared by the avatar and the name. It opens the other-user diary activity by its
                // class name and passes the photo owner's id as "uid".
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, InConfig.InActivity.DIARY_OTHER_IN.getActivityClassName()));
                intent.putExtra("uid", item.photo_info.user_id);
                InLauncher.startActivity(context, intent);
            }
        };
        holder.storyCreate.head.setOnClickListener(gotoDiaryListener);
        setUserHeadIcon(item, holder.storyCreate.head);
        holder.storyCreate.name.setOnClickListener(gotoDiaryListener);
        // For the user's own post, the name comes from the stored login data. For anyone else,
        // user_info.id and user_info.name are passed through AliasUtil.getAliasName.
        if (item.photo_info.is_user_own) {
            holder.storyCreate.name.setText(LoginPrefs.getInstance(context).getLoginData().name);
        } else {
            holder.storyCreate.name.setText(AliasUtil.getAliasName(item.user_info.id, item.user_info.name));
        }
        setUserLevel(item, holder.storyCreate.name);
        holder.storyCreate.time.setText(item.photo_info.format_time);
        // The literal text "null" is treated the same as an empty location, and in both cases the
        // location line is hidden.
        if (TextUtils.isEmpty(item.photo_info.location) || "null".equals(item.photo_info.location)) {
            holder.storyCreate.loc.setVisibility(View.GONE);
        } else {
            holder.storyCreate.loc.setText(item.photo_info.location);
            holder.storyCreate.loc.setVisibility(View.VISIBLE);
        }
        // The privacy icon appears only on the viewer's own posts. is_private "0" hides it, "1"
        // shows the only-me icon, "2" and "3" both show the friends icon, and any other value
        // hides it. A tap opens the privacy screen with the current type, photo id and owner id.
        if (!item.photo_info.is_user_own) {
            holder.storyCreate.privacy.setVisibility(View.GONE);
        } else {
            holder.storyCreate.privacy.setVisibility(View.VISIBLE);
            if ("0".equals(item.photo_info.is_private)) {
                holder.storyCreate.privacy.setVisibility(View.GONE);
            } else if ("1".equals(item.photo_info.is_private)) {
                holder.storyCreate.privacy.setImageResource(R.drawable.friend_photo_detail_privacy_myself_icon);
            } else if ("2".equals(item.photo_info.is_private)) {
                holder.storyCreate.privacy.setImageResource(R.drawable.friend_photo_detail_privacy_friend_icon);
            } else if ("3".equals(item.photo_info.is_private)) {
                holder.storyCreate.privacy.setImageResource(R.drawable.friend_photo_detail_privacy_friend_icon);
            } else {
                holder.storyCreate.privacy.setVisibility(View.GONE);
            }
            holder.storyCreate.privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(context, InConfig.InActivity.PHOTO_PRIVACY.getActivityClassName()));
                    intent.putExtra("type", item.photo_info.is_private);
                    intent.putExtra("photo_id", item.photo_info.id);
                    intent.putExtra("user_id", item.photo_info.user_id);
                    InLauncher.startActivity(context, intent);
                }
            });
        }

        // The plain description is set first. If there are mentioned users, the block below runs
        // after it and replaces the text with the mention-formatted version.
        if (!TextUtils.isEmpty(item.photo_info.desc)) {
            holder.storyCreate.desc.setText(item.photo_info.desc);
            holder.storyCreate.desc.setVisibility(View.VISIBLE);
        } else {
            holder.storyCreate.desc.setVisibility(View.GONE);
        }

        // When at_users is non-empty, PostUtils renders the description with the mentioned friends
        // and the view is made visible, even if desc itself was empty.
        if (item.at_users != null && item.at_users.size() > 0 && item.photo_info != null) {
            PostUtils.handleContentWithAtFriends(mContext, holder.storyCreate.desc, item.photo_info.desc, item.at_users);
            holder.storyCreate.desc.setVisibility(View.VISIBLE);
        }
        // A long press offers to copy the raw desc string, not the mention-formatted text. It
        // returns true in every case, so the long press is consumed even when there is nothing to
        // copy.
        holder.storyCreate.desc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(item.photo_info.desc)) {
                    CopyUtil.showCopyDialog(mContext, item.photo_info.desc);
                }
                return true;
            }
        });

        // Each bind with tags creates a new tag adapter and a horizontal LinearLayoutManager. With
        // no tags, the list is hidden.
        if (item.attached_tag_info != null && item.attached_tag_info.size()>0) {
            FriendPhotoDetailTagAdapter adapter = new FriendPhotoDetailTagAdapter(context, item.attached_tag_info);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.storyCreate.rvTagList.setLayoutManager(mLinearLayoutManager);
            holder.storyCreate.rvTagList.setAdapter(adapter);
            holder.storyCreate.rvTagList.setVisibility(View.VISIBLE);
        } else {

            holder.storyCreate.rvTagList.setVisibility(View.GONE);
        }
        // replaceGone records whether the card has likes or comments. At the end of the method it
        // decides whether the bottom op bar is shown.
        boolean replaceGone = false;
        // Every liker section, including each avatar slot, starts hidden. This way a holder that
        // showed more likers before does not keep stale avatars; only slots filled below become
        // visible again.
        holder.storyCreate.layoutLikeUsers.setVisibility(View.GONE);
        holder.storyCreate.atCount.setVisibility(View.GONE);
        for (int j = 0; j < holder.storyCreate.layoutLikeUserAvatars.getChildCount(); j++) {
            holder.storyCreate.layoutLikeUserAvatars.getChildAt(j).setVisibility(View.GONE);
        }
        if (item.zan_info != null && item.zan_info.zan_items != null && item.zan_info.zan_items.size() > 0) {
            replaceGone = true;
            holder.storyCreate.layoutLikeUsers.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.zan_info.zan_count)) {
                holder.storyCreate.atCount.setText(item.zan_info.zan_count);
                holder.storyCreate.atCount.setVisibility(View.VISIBLE);
            } else {
                holder.storyCreate.atCount.setVisibility(View.GONE);
            }
            // The j <= 6 bound fills at most seven slots, indices 0 through 6. With ten likers,
            // for example, only the first seven avatars appear. Each filled index must exist in
            // layoutLikeUserAvatars as a CommonAsyncImageView.
            for (int j = 0; j < item.zan_info.zan_items.size() && j <= 6; j++) {
                CommonAsyncImageView iv = (CommonAsyncImageView) holder.storyCreate.layoutLikeUserAvatars.getChildAt(j);
                iv.setVisibility(View.VISIBLE);
                ImageLoaderHelper.loadImage(iv, item.zan_info.zan_items.get(j).user_avatar, mConfig);
                // A liker with an empty user_id gets its listener cleared, so a recycled avatar
                // does not open the diary of whoever held that slot before.
                if (!TextUtils.isEmpty(item.zan_info.zan_items.get(j).user_id)) {
                    iv.setOnClickListener(new BaseCardItemHelper.GotoDiaryListener(context, item.zan_info.zan_items.get(j).user_id));
                } else {
                    iv.setOnClickListener(null);
                }
            }
        }
        // The boolean returned by setCommentList feeds replaceGone, so comments alone are enough
        // to show the op bar.
        boolean hasComment = setCommentList(item, holder.storyCreate.commentHolder);
        if (hasComment) {
            replaceGone = true;
        }
        //查看更多评论
        holder.storyCreate.commentHolder.commentMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherFacade.DIARY.launchStoryDetail(mContext, item.photo_info.user_id, item.photo_info.id, "friend");
            }
        });

        // The comment button plays a 450ms circle animation. Statistics are recorded only when
        // mStatistics is "interest". The event always carries the story id and owner id, with a
        // null group id because a created story has none here.
        MaterialCircleTipDrawable.build(holder.storyCreate.recomment).duration(450).click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("interest".equals(mStatistics)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_rss_comment);
                    ContentValues values = new ContentValues();
                    values.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
                    values.put("story_id", item.photo_info.id);
                    values.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(mContext, R.string.um_rss_comment, values);
                }
                // 评论
                EventBus.getDefault().post(new FriendCardListCommentEvent(item.photo_info.id, null, item.photo_info.user_id, 1, 0));
            }
        });

        //判断是否赞过
        if (item.is_zan) {
            // The heart's selected state mirrors item.is_zan. gotoStoryLike reads this state to
            // decide between liking and cancelling, so it must be set from the model on every
            // bind.
            holder.storyCreate.fav.setSelected(true);

        } else {
            holder.storyCreate.fav.setSelected(false);

        }
        //礼物
        if (item.show_gift) {
            // A hidden gift button uses INVISIBLE rather than GONE, so it still takes up its space
            // in the row.
            holder.storyCreate.gift.setVisibility(View.VISIBLE);
            holder.storyCreate.gift.setClickUrl(item.gift_url, 1);
        } else {
            holder.storyCreate.gift.setVisibility(View.INVISIBLE);
        }

        // Sizes the like animation overlay to the content's measured size. On a first bind, before
        // layout has run, the measured width and height are 0.
        holder.storyCreate.zan.reLayout(holder.storyCreate.storyCreateContent.getMeasuredWidth(), holder.storyCreate.storyCreateContent.getMeasuredHeight());
        // The heart button runs the same toggle as a double tap on the content area.
        MaterialCircleTipDrawable.build(holder.storyCreate.fav).duration(450).click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStoryLike(holder.storyCreate.fav, holder.storyCreate.zan, item);
            }
        });

        // With neither likes nor comments, the op bar is hidden and its listener is cleared.
        // Otherwise a tap opens story detail with the two extra arguments "" and true.
        if (replaceGone) {
            holder.storyCreate.opBar.setVisibility(View.VISIBLE);
            holder.storyCreate.opBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LauncherFacade.DIARY.launchStoryDetail(mContext, item.photo_info.user_id, item.photo_info.id, "friend","",true);
                }
            });
        } else {
            holder.storyCreate.opBar.setVisibility(View.GONE);
            holder.storyCreate.opBar.setOnClickListener(null);
        }
    }

    /**
     * Binds a story-update card. Its header rules match the create card, but navigation,
     * statistics and comment events also carry photo_info.group_id, and the images go through
     * sixPicLayout instead of a thumbnail strip.
     */
    protected void handleStoryUpdateItem(final Context context, final FriendBaseCardHolder holder, CardItemData itemData, final int position) {
        final BeanItem item = (BeanItem) itemData.data;
        //header
        if (item.photo_info != null) {
            holder.storyUpdate.tvTitle.setText(item.photo_info.title);
            holder.storyUpdate.tvNumber.setText(item.photo_info.prefix_title);
            // Converts each photo into a BeanStoryNodeImage for sixPicLayout, copying the URL, the
            // pixel size and the display area.
            ArrayList<BeanStoryNodeImage> beanStoryNodeImageList = new ArrayList<>();
            if (item.photo_info.photos != null) {
                for (BeanDataFriendPhotoDetailPhotoInfo e : item.photo_info.photos) {
                    BeanStoryNodeImage beanStoryNodeImage = new BeanStoryNodeImage();
                    beanStoryNodeImage.image = new ImageItem();
                    beanStoryNodeImage.image.setImageUri(e.url);
                    beanStoryNodeImage.width = e.img_width;
                    beanStoryNodeImage.height = e.img_height;
                    // The display area defaults to 0 on every side, and parse errors are
                    // swallowed. Parsing stops at the first failure, so with lx "0.1", ly "0.2"
                    // and rx "abc" the result is left 0.1, top 0.2, right 0 and bottom 0.
                    float lx = 0, ly = 0, rx = 0, ry = 0;
                    if (e.display_area_info != null) {
                        try {
                            lx = Float.parseFloat(e.display_area_info.lx);
                            ly = Float.parseFloat(e.display_area_info.ly);
                            rx = Float.parseFloat(e.display_area_info.rx);
                            ry = Float.parseFloat(e.display_area_info.ry);
                        } catch (Exception ee) {
                        }
                    }
                    beanStoryNodeImage.image.leftPercent = lx;
                    beanStoryNodeImage.image.topPercent = ly;
                    beanStoryNodeImage.image.rightPercent = rx;
                    beanStoryNodeImage.image.bottomPercent = ry;

                    beanStoryNodeImageList.add(beanStoryNodeImage);
                }
                // The new list replaces the layout's data. When photos is null the layout is
                // hidden instead, but its old children stay in place.
                holder.storyUpdate.sixPicLayout.setData(beanStoryNodeImageList);
                holder.storyUpdate.sixPicLayout.setVisibility(View.VISIBLE);
            } else {
                holder.storyUpdate.sixPicLayout.setVisibility(View.GONE);
            }
        }
        // Touch handlers are attached after setData, so they reach whatever children sixPicLayout
        // holds at this point. Direct children only react to double taps, which like the story.
        // Their own children also open story detail with the group id on a single tap.
        final int childCount = holder.storyUpdate.sixPicLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childAt = holder.storyUpdate.sixPicLayout.getChildAt(i);
            if (childAt != null) {
                childAt.setOnTouchListener(new DoubleClickDetector(childAt, new DoubleClickDetector.OnCustomClickListener() {
                    @Override
                    public void onSingleClick() {

                    }

                    @Override
                    public void onDoubleClick() {
                        gotoStoryLike(holder.storyUpdate.fav, holder.storyUpdate.zan, item);
                    }
                }));
                if (childAt instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) childAt;
                    int childCount1 = viewGroup.getChildCount();
                    for (int j = 0; j < childCount1; j++) {
                        View childAt1 = viewGroup.getChildAt(j);
                        if (childAt1 != null) {
                            childAt1.setOnTouchListener(new DoubleClickDetector(childAt1, new DoubleClickDetector.OnCustomClickListener() {
                                @Override
                                public void onSingleClick() {
                                    List<BeanPhotoGalleryData> list = new ArrayList<BeanPhotoGalleryData>();
                                    for (int i = 0; i < item.photo_info.photos.size(); i++) {
                                        BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo photo = item.photo_info.photos.get(i);
                                        BeanPhotoGalleryData photoGalleryData = new BeanPhotoGalleryData();
                                        photoGalleryData.user_id = item.photo_info.user_id;
                                        photoGalleryData.url = photo.url;
                                        photoGalleryData.origin_url = photo.url;
                                        photoGalleryData.id = photo.pid;
                                        photoGalleryData.photoItem = new BeanDataFriendPhotoDetailPhotoInfo();
                                        photoGalleryData.photoItem.akey = photo.akey;
                                        list.add(photoGalleryData);
                                    }
                                    // A single tap on an inner image opens story detail for this
                                    // update's group.
                                    LauncherFacade.DIARY.launchStoryDetail(mContext, item.user_info.id, item.photo_info.id, "friend", item.photo_info.group_id);
                                }

                                @Override
                                public void onDoubleClick() {
                                    gotoStoryLike(holder.storyUpdate.fav, holder.storyUpdate.zan, item);
                                }
                            }));
                        }

                    }

                }
            }

        }
        // A touch on the layout itself, outside the children handled above, opens node detail on a
        // single tap and likes the story on a double tap.
        holder.storyUpdate.sixPicLayout.setOnTouchListener(new DoubleClickDetector(holder.storyUpdate.sixPicLayout, new DoubleClickDetector.OnCustomClickListener() {
            @Override
            public void onDoubleClick() {
                gotoStoryLike(holder.storyUpdate.fav, holder.storyUpdate.zan, item);
            }

            @Override
            public void onSingleClick() {
                // 进入详情
                LauncherFacade.DIARY.launchStoryNodeDetail(mContext, item.user_info.id, item.photo_info.id, item.photo_info.group_id);
            }
        }));

        holder.storyUpdate.llHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint row opens story detail, scoped to the update's group.
                LauncherFacade.DIARY.launchStoryDetail(mContext, item.user_info.id, item.photo_info.id, "friend", item.photo_info.group_id);
            }
        });

        holder.storyUpdate.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isMyself = LoginPrefs.getInstance(mContext).getLoginData().id.equals(item.user_info.id);
                // The more button opens node detail for this update rather than the whole story.
                LauncherFacade.DIARY.launchStoryNodeDetail(mContext, item.user_info.id, item.photo_info.id, item.photo_info.group_id);
            }
        });
        //跳转到个人主页
        View.OnClickListener gotoDiaryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, InConfig.InActivity.DIARY_OTHER_IN.getActivityClassName()));
                intent.putExtra("uid", item.photo_info.user_id);
                InLauncher.startActivity(context, intent);
            }
        };
        holder.storyUpdate.head.setOnClickListener(gotoDiaryListener);
        setUserHeadIcon(item, holder.storyUpdate.head);
        holder.storyUpdate.name.setOnClickListener(gotoDiaryListener);
        // The name, level, time and location follow the same rules as the create card, including
        // hiding the location when it is the text "null".
        if (item.photo_info.is_user_own) {
            holder.storyUpdate.name.setText(LoginPrefs.getInstance(context).getLoginData().name);
        } else {
            holder.storyUpdate.name.setText(AliasUtil.getAliasName(item.user_info.id, item.user_info.name));
        }
        setUserLevel(item, holder.storyUpdate.name);
        holder.storyUpdate.time.setText(item.photo_info.format_time);
        if (TextUtils.isEmpty(item.photo_info.location) || "null".equals(item.photo_info.location)) {
            holder.storyUpdate.loc.setVisibility(View.GONE);
        } else {
            holder.storyUpdate.loc.setText(item.photo_info.location);
            holder.storyUpdate.loc.setVisibility(View.VISIBLE);
        }
        // The privacy icon mapping matches the create card: only the viewer's own posts show it,
        // "2" and "3" share the friends icon, and unknown values hide it.
        if (!item.photo_info.is_user_own) {
            holder.storyUpdate.privacy.setVisibility(View.GONE);
        } else {
            holder.storyUpdate.privacy.setVisibility(View.VISIBLE);
            if ("0".equals(item.photo_info.is_private)) {
                holder.storyUpdate.privacy.setVisibility(View.GONE);
            } else if ("1".equals(item.photo_info.is_private)) {
                holder.storyUpdate.privacy.setImageResource(R.drawable.friend_photo_detail_privacy_myself_icon);
            } else if ("2".equals(item.photo_info.is_private)) {
                holder.storyUpdate.privacy.setImageResource(R.drawable.friend_photo_detail_privacy_friend_icon);
            } else if ("3".equals(item.photo_info.is_private)) {
                holder.storyUpdate.privacy.setImageResource(R.drawable.friend_photo_detail_privacy_friend_icon);
            } else {
                holder.storyUpdate.privacy.setVisibility(View.GONE);
            }
            holder.storyUpdate.privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(context, InConfig.InActivity.PHOTO_PRIVACY.getActivityClassName()));
                    intent.putExtra("type", item.photo_info.is_private);
                    intent.putExtra("photo_id", item.photo_info.id);
                    intent.putExtra("user_id", item.photo_info.user_id);
                    InLauncher.startActivity(context, intent);
                }
            });

        }

        if (!TextUtils.isEmpty(item.photo_info.desc)) {
            holder.storyUpdate.desc.setText(item.photo_info.desc);
            holder.storyUpdate.desc.setVisibility(View.VISIBLE);
        } else {
            holder.storyUpdate.desc.setVisibility(View.GONE);
        }

        // Mention formatting runs after the plain description is set, so it takes precedence and
        // forces the description visible.
        if (item.at_users != null && item.at_users.size() > 0 && item.photo_info != null) {
            PostUtils.handleContentWithAtFriends(mContext, holder.storyUpdate.desc, item.photo_info.desc, item.at_users);
            holder.storyUpdate.desc.setVisibility(View.VISIBLE);
        }
        holder.storyUpdate.desc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(item.photo_info.desc)) {
                    CopyUtil.showCopyDialog(mContext, item.photo_info.desc);
                }
                return true;
            }
        });
        // Tags are bound the same way as on the create card.
        if (item.attached_tag_info != null && item.attached_tag_info.size()>0) {
            FriendPhotoDetailTagAdapter adapter = new FriendPhotoDetailTagAdapter(context, item.attached_tag_info);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.storyUpdate.rvTagList.setLayoutManager(mLinearLayoutManager);
            holder.storyUpdate.rvTagList.setAdapter(adapter);
            holder.storyUpdate.rvTagList.setVisibility(View.VISIBLE);
        } else {

            holder.storyUpdate.rvTagList.setVisibility(View.GONE);
        }
        boolean replaceGone = false;
        // Liker slots are reset to hidden before filling, for the same recycling reason as on the
        // create card.
        holder.storyUpdate.layoutLikeUsers.setVisibility(View.GONE);
        holder.storyUpdate.atCount.setVisibility(View.GONE);
        for (int j = 0; j < holder.storyUpdate.layoutLikeUserAvatars.getChildCount(); j++) {
            holder.storyUpdate.layoutLikeUserAvatars.getChildAt(j).setVisibility(View.GONE);
        }
        if (item.zan_info != null && item.zan_info.zan_items != null && item.zan_info.zan_items.size() > 0) {
            replaceGone = true;
            holder.storyUpdate.layoutLikeUsers.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.zan_info.zan_count)) {
                holder.storyUpdate.atCount.setText(item.zan_info.zan_count);
                holder.storyUpdate.atCount.setVisibility(View.VISIBLE);
            } else {
                holder.storyUpdate.atCount.setVisibility(View.GONE);
            }
            // As on the create card, at most seven liker avatars are filled, indices 0 to 6.
            for (int j = 0; j < item.zan_info.zan_items.size() && j <= 6; j++) {
                CommonAsyncImageView iv = (CommonAsyncImageView) holder.storyUpdate.layoutLikeUserAvatars.getChildAt(j);
                iv.setVisibility(View.VISIBLE);
                ImageLoaderHelper.loadImage(iv, item.zan_info.zan_items.get(j).user_avatar, mConfig);
                if (!TextUtils.isEmpty(item.zan_info.zan_items.get(j).user_id)) {
                    iv.setOnClickListener(new BaseCardItemHelper.GotoDiaryListener(context, item.zan_info.zan_items.get(j).user_id));
                } else {
                    iv.setOnClickListener(null);
                }
            }
        }

        // Comments also count toward showing the op bar.
        boolean hasComment = setCommentList(item, holder.storyUpdate.commentHolder);
        if (hasComment) {
            replaceGone = true;
        }
        //查看更多评论
        holder.storyUpdate.commentHolder.commentMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //story_update 详情
                LauncherFacade.DIARY.launchStoryNodeDetail(mContext, item.photo_info.user_id, item.photo_info.id, item.photo_info.group_id);
            }
        });

        // Unlike the create card, the statistics values include gid, and the comment event carries
        // the group id.
        MaterialCircleTipDrawable.build(holder.storyUpdate.recomment).duration(450).click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("interest".equals(mStatistics)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_rss_comment);
                    ContentValues values = new ContentValues();
                    values.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
                    values.put("story_id", item.photo_info.id);
                    values.put("gid", item.photo_info.group_id);
                    values.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(mContext, R.string.um_rss_comment, values);
                }
                // 评论
                EventBus.getDefault().post(new FriendCardListCommentEvent(item.photo_info.id, item.photo_info.group_id, item.photo_info.user_id, 1, 0));
            }
        });

        //判断是否赞过
        if (item.is_zan) {
            // Sets the heart from is_zan so that gotoStoryLike flips the correct direction.
            holder.storyUpdate.fav.setSelected(true);

        } else {
            holder.storyUpdate.fav.setSelected(false);

        }
        //礼物
        if (item.show_gift) {
            // The gift button follows the same visibility rule as the create card.
            holder.storyUpdate.gift.setVisibility(View.VISIBLE);
            holder.storyUpdate.gift.setClickUrl(item.gift_url, 1);
        } else {
            holder.storyUpdate.gift.setVisibility(View.INVISIBLE);
        }

        // The overlay is resized after a 200ms delay so sixPicLayout has a chance to be measured
        // with its new data. The sizes are read when the runnable runs, from whatever that holder
        // then shows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.storyUpdate.zan.reLayout(holder.storyUpdate.sixPicLayout.getMeasuredWidth(), holder.storyUpdate.sixPicLayout.getMeasuredHeight());
            }
        }, 200);
        // The heart button shares the like toggle with the double-tap handlers above.
        MaterialCircleTipDrawable.build(holder.storyUpdate.fav).duration(450).click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStoryLike(holder.storyUpdate.fav, holder.storyUpdate.zan, item);
            }
        });

        // The op bar rule matches the create card, but a tap opens node detail with the group id.
        if (replaceGone) {
            holder.storyUpdate.opBar.setVisibility(View.VISIBLE);
            holder.storyUpdate.opBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LauncherFacade.DIARY.launchStoryNodeDetail(mContext, item.photo_info.user_id, item.photo_info.id, item.photo_info.group_id);
                }
            });
        } else {
            holder.storyUpdate.opBar.setVisibility(View.GONE);
            holder.storyUpdate.opBar.setOnClickListener(null);
        }
    }

    /**
     * Toggles the like for one card. It updates the model first, then refreshes the adapter, then
     * sends the server request, so the UI changes before any response arrives. It does nothing
     * when fav or item is null. zan is used only on the like branch.
     */
    protected void gotoStoryLike(View fav, InZanAnimatorView zan, BeanItem item) {
        if (fav == null || item == null) {
            return;
        }
        // The new selected state, written back to is_zan and passed to InfoSyncManager, decides
        // which branch below runs.
        fav.setSelected(!fav.isSelected());
        item.is_zan = fav.isSelected();
        InfoSyncManager.getInstance().syncLike(item.photo_info.id, item.photo_info.group_id, fav.isSelected());
        String zanType;
        if (fav.isSelected()) {
            zanType = "zan";
            // An item with no likes yet gets a fresh zan_info with count "0", so the first like
            // goes from 0 to 1.
            if (item.zan_info == null) {
                item.zan_info = new BeanFriendData.BeanZanInfo();
                item.zan_info.zan_count = "0";
            }
            try {
                // The count is a string. For example, "12" becomes 13 and is stored as "13", and
                // the current user is inserted at index 0 so the refreshed row shows them first. A
                // non-integer count such as "" throws before the avatar is added, so neither the
                // count nor the list changes.
                int count = Integer.valueOf(item.zan_info.zan_count);
                count += 1;
                item.zan_info.zan_count = String.valueOf(count);
                BeanFriendData.BeanZanItem zanItem = new BeanFriendData.BeanZanItem();
                zanItem.user_id = LoginPrefs.getInstance(mContext).getLoginData().id;
                zanItem.user_avatar = LoginPrefs.getInstance(mContext).getLoginData().avatar;
                if (item.zan_info.zan_items == null) {
                    item.zan_info.zan_items = new ArrayList<BeanFriendData.BeanZanItem>();
                }
                item.zan_info.zan_items.add(0, zanItem);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The animation and the statistics run only when liking. gid is included only for
            // stories with a non-empty group id.
            zan.showZanAnimator();
            StatisticsUtil.Umeng.onEvent(R.string.um_rss_zan);
            ContentValues values = new ContentValues();
            values.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
            values.put("story_id", item.photo_info.id);
            if (!TextUtils.isEmpty(item.photo_info.group_id)) {
                values.put("gid", item.photo_info.group_id);
            }
            values.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(mContext, R.string.um_rss_zan, values);
        } else {
            zanType = "cancel";
            try {
                // For example, "13" becomes "12", and the first liker whose user_id matches the
                // logged-in id is removed. A missing zan_info or zan_items here lands in the
                // generic catch, which leaves only is_zan changed.
                int count = Integer.valueOf(item.zan_info.zan_count);
                count -= 1;
                item.zan_info.zan_count = String.valueOf(count);
                boolean hasMeZan = false;
                int index = -1;
                for (int i = 0; i < item.zan_info.zan_items.size(); i++) {
                    if (item.zan_info.zan_items.get(i).user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                        hasMeZan = true;
                        index = i;
                        break;
                    }
                }
                if (hasMeZan) {
                    item.zan_info.zan_items.remove(index);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Refreshes the list-view adapter if one is set, otherwise the recycler adapter, so the
        // cards rebind from the updated model and redraw the heart, count and avatars.
        if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        } else if (mBaseAdapterRecyclerView != null) {
            mBaseAdapterRecyclerView.notifyDataSetChanged();
        }
        // Sends the like or cancel to the zan endpoint with the owner id, the story id, the group
        // id when it is non-empty, and action "zan" or "cancel". It is sent even if the local
        // count update failed, and nothing here reads the response.
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/story_interact/zan");
        launcher.putParam("uid", item.photo_info.user_id);
        launcher.putParam("sid", item.photo_info.id);
        if (!TextUtils.isEmpty(item.photo_info.group_id)) {
            launcher.putParam("gid", item.photo_info.group_id);
        }
        launcher.putParam("action", zanType);
        launcher.excute();
    }
}
