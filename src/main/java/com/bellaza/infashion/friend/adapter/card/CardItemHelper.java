/*
 * Binds each card in the friend feed list to its recycled view holder and, for some card kinds,
 * sizes the row against the list. convertItemView reads the card's numeric type and hands the
 * holder to one handler per kind: photo posts, posts still uploading, "people you may know"
 * pagers, and the contact or Weibo binding prompts. Handlers that remove cards, scan the list or
 * refresh it go through the owning FriendCardListViewAdapter. mContext is set on every bind and
 * then read by the handlers and click listeners. Call handleItemViewHeight separately, after the
 * parent list has been measured, because it reads the parent's measured size.
 */
package com.bellaza.infashion.friend.adapter.card;

import android.animation.Animator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.infashion.friend.adapter.FriendCardListViewAdapter;
import com.bellaza.infashion.friend.adapter.FriendMayBeKnwonAdatper;
import com.bellaza.infashion.friend.adapter.FriendMaybeKnowHasDataAdapter;
import com.bellaza.infashion.friend.adapter.cardbase.FriendBaseCardHelper;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnown;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnownTwo;
import com.bellaza.infashion.friend.util.FriendMenu;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.np.GridLayout;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.adapter.FriendPhotoDetailTagAdapter;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.card.view.FriendCardPhotoCell;
import com.bellaza.infashion.lib.widget.tag.TagHelper2;
import com.bellaza.infashion.lib.widget.tag.TagItem;
import com.bellaza.infashion.lib.widget.tag.TagLayout;

import java.util.ArrayList;
import java.util.List;

public class CardItemHelper extends FriendBaseCardHelper {
    /**
     * Shared loader settings for the like-user avatars: a circular center-cropped image that shows
     * the default avatar drawable both while loading and on failure.
     */
    private CommonImageLoaderConfig mConfig2 = CommonImageLoaderConfig.newInstance().asCircle().defaultImage(R.drawable.bussiness_default_avatar).failedImage(R.drawable.bussiness_default_avatar).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
    /**
     * Typed handle on the owning list adapter, kept apart from the base class because removeItem,
     * getList, getKnowData and addShowCount are called on it directly.
     */
    private FriendCardListViewAdapter mAdapter;

    /**
     * Passes null as the base helper's second argument, so only the adapter is supplied to the
     * shared card logic.
     */
    public CardItemHelper(FriendCardListViewAdapter adapter) {
        super(adapter, null);
        mAdapter = adapter;
    }

    /**
     * Stores the context in mContext first, because the handlers and their listeners read that
     * field rather than the parameter. A null card binds nothing, and a type matching no branch
     * leaves the recycled view exactly as its previous card left it. Nine-picture types are tested
     * before the fixed type codes, so a type that passes isNinePicType never reaches the later
     * checks.
     */
    public void convertItemView(Context context, CardItemHolder holder, CardItemData data, int position) {
        mContext = context;
        if (data != null) {
            if (CardItemData.isNinePicType(data.type)) {
                handleFlowItem(context, holder, data, position);
            } else if (data.type == 17) {
                handlePushItem(context, holder, data, position);
            } else if (data.type == 12) {
                handleMaybeKnowItem(context, holder, data, position);
            } else if (data.type == 13) {
                handleMaybeKnowWeiboNoData(context, holder, data, position);
            } else if (data.type == 14) {
                handleMaybeKnowWeiboNotNull(context, holder, data, position);
            } else if (data.type == 15) {
                handleMaybeKnowContactNoData(context, holder, data, position);
            } else if (data.type == 16) {
                handleMaybeKnowContactNotNull(context, holder, data, position);
            } else if (data.type == 20) {
                handleFlowItemNew(context, holder, data, position);
            } else if (data.type == 21) {
                handleStoryCreateItem(context, holder, data, position);
            } else if (data.type == 22) {
                handleStoryUpdateItem(context, holder, data, position);
            }
        }
    }

    /**
     * Binding prompt for contacts, used when no suggestions are available; it only styles the
     * button and sets its click action.
     */
    private void handleMaybeKnowContactNoData(final Context context, final CardItemHolder holder, final CardItemData data, int position) {
        InViewUtil.setRoundBtnBg(mContext, holder.contactNull.btn, R.color.rcolor_31b482_100);
        holder.contactNull.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The instrumentation agent is notified first, before the click is logged as an
                // event and acted on.
                VdsAgent.onClick(this, v);
                StatisticsUtil.Umeng.onEvent(context, R.string.um_friend_guide_nofriendsuploadlist_click);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, InConfig.InActivity.BIND_CONTACT.getActivityClassName()));
                // The bind screen receives "ifskipclick" as true and "from" as "friend". The card
                // is removed from the list right after the launch, so the prompt is gone when the
                // user comes back, whether or not binding succeeded.
                intent.putExtra("ifskipclick", true);
                intent.putExtra("from", "friend");
                InLauncher.startActivity(context, intent);
                mAdapter.removeItem(data);
            }
        });
    }

    /**
     * Same flow as the contact prompt, but with the Weibo binding activity, a different button
     * color and a different event string.
     */
    private void handleMaybeKnowWeiboNoData(final Context context, final CardItemHolder holder, final CardItemData data, int position) {
        InViewUtil.setRoundBtnBg(mContext, holder.weiboNull.btn, R.color.rcolor_ec584d_100);
        holder.weiboNull.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friend_guide_nofriendsbundlingweibo_click);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, InConfig.InActivity.BIND_SINA.getActivityClassName()));
                intent.putExtra("ifskipclick", true);
                intent.putExtra("from", "friend");
                InLauncher.startActivity(context, intent);
                mAdapter.removeItem(data);
            }
        });
    }

    /**
     * The card's data must be a list of BeanFriendMayBeKnown.BeanData, or the cast fails. Pages,
     * texts, indicator and listener are built only when the pager has no adapter yet. When this
     * holder is bound again, the whole block is skipped and the pager keeps the items from its
     * first bind.
     */
    private void handleMaybeKnowContactNotNull(final Context context, final CardItemHolder holder, final CardItemData data, int position) {
        List<BeanFriendMayBeKnown.BeanData> list = (List<BeanFriendMayBeKnown.BeanData>) data.data;
        FriendMaybeKnowHasDataAdapter adapter = (FriendMaybeKnowHasDataAdapter) holder.contactNotNull.viewpager.getAdapter();
        if (adapter == null) {
            // Copies only id and avatar from each suggestion into the pager adapter's own item
            // type. An empty list gives a pager with no pages.
            List<FriendMaybeKnowHasDataAdapter.Item> items = new ArrayList<>();
            for (BeanFriendMayBeKnown.BeanData item : list) {
                FriendMaybeKnowHasDataAdapter.Item i = new FriendMaybeKnowHasDataAdapter.Item();
                i.id = item.id;
                i.avatar = item.avatar;
                items.add(i);
            }
            // Mode 1 is the contact variant; the Weibo handler passes 2 to the same adapter.
            adapter = new FriendMaybeKnowHasDataAdapter(context, 1);
            adapter.addDatas(items);
            holder.contactNotNull.viewpager.setAdapter(adapter);
            // The indicator is bound to the pager only after setAdapter, so it has pages to show.
            holder.contactNotNull.indicator.setViewPager(holder.contactNotNull.viewpager);
            holder.contactNotNull.indicator.setRadius(DisplayUtil.dip2px(context, 2));
            holder.contactNotNull.indicator.setStrokeWidth(0);
            holder.contactNotNull.indicator.setPageColor(0xFF888888);
            holder.contactNotNull.indicator.setFillColor(0xFFFF0000);
            holder.contactNotNull.title1.setText(R.string.friend_card_maybe_know_bind_has_data_title_1);
            holder.contactNotNull.title2.setText(R.string.friend_card_maybe_know_bind_contact_has_data_title_2);
            holder.contactNotNull.desc.setText(R.string.friend_card_maybe_know_bind_contact_has_data);
            holder.contactNotNull.btn.setText(R.string.friend_card_maybe_know_bind_contact_has_data_btn);
            InViewUtil.setRoundBtnBg(mContext, holder.contactNotNull.btn, R.color.rcolor_31b482_100);

            holder.contactNotNull.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friend_guide_havefriendsuploadlist_click);
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(context, InConfig.InActivity.BIND_CONTACT.getActivityClassName()));
                    intent.putExtra("ifskipclick", true);
                    intent.putExtra("from", "friend");
                    InLauncher.startActivity(context, intent);
                    // Removes this card from the feed as soon as the bind screen is started.
                    mAdapter.removeItem(data);
                }
            });
        }
    }

    /**
     * Mirrors the contact-with-data handler, using the Weibo texts, colors, event and activity,
     * and adapter mode 2.
     */
    private void handleMaybeKnowWeiboNotNull(final Context context, final CardItemHolder holder, final CardItemData data, int position) {
        List<BeanFriendMayBeKnown.BeanData> list = (List<BeanFriendMayBeKnown.BeanData>) data.data;
        FriendMaybeKnowHasDataAdapter adapter = (FriendMaybeKnowHasDataAdapter) holder.weiboNotNull.viewpager.getAdapter();
        if (adapter == null) {
            List<FriendMaybeKnowHasDataAdapter.Item> items = new ArrayList<>();
            for (BeanFriendMayBeKnown.BeanData item : list) {
                FriendMaybeKnowHasDataAdapter.Item i = new FriendMaybeKnowHasDataAdapter.Item();
                i.id = item.id;
                i.avatar = item.avatar;
                items.add(i);
            }
            adapter = new FriendMaybeKnowHasDataAdapter(context, 2);
            adapter.addDatas(items);
            holder.weiboNotNull.viewpager.setAdapter(adapter);
            holder.weiboNotNull.indicator.setViewPager(holder.weiboNotNull.viewpager);
            holder.weiboNotNull.indicator.setRadius(DisplayUtil.dip2px(context, 2));
            holder.weiboNotNull.indicator.setStrokeWidth(0);
            holder.weiboNotNull.indicator.setPageColor(0xFF888888);
            holder.weiboNotNull.indicator.setFillColor(0xFFFF0000);

            holder.weiboNotNull.title1.setText(R.string.friend_card_maybe_know_bind_has_data_title_1);
            holder.weiboNotNull.title2.setText(R.string.friend_card_maybe_know_bind_weibo_has_data_title_2);
            holder.weiboNotNull.desc.setText(R.string.friend_card_maybe_know_bind_weibo_has_data);
            holder.weiboNotNull.btn.setText(R.string.friend_card_maybe_know_bind_weibo_has_data_btn);
            InViewUtil.setRoundBtnBg(mContext, holder.weiboNotNull.btn, R.color.rcolor_ec584d_100);

            holder.weiboNotNull.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friend_guide_havefriendsbundlingweibo_click);
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(context, InConfig.InActivity.BIND_SINA.getActivityClassName()));
                    intent.putExtra("ifskipclick", true);
                    intent.putExtra("from", "friend");
                    InLauncher.startActivity(context, intent);
                    mAdapter.removeItem(data);
                }
            });
        }
    }

    /**
     * Slides the logo up from 60dp below its place over 800 ms. The success flag only changes what
     * happens when the slide ends; a failed upload gets the slide and nothing else.
     */
    private void playUploadSuccessAnimation(Context context, CardItemHolder holder, final CardItemData data, final boolean success, int position) {
        holder.flow.vLogo.setTranslationY(DisplayUtil.dip2px(context, 60));
        holder.flow.vLogo.animate().setDuration(800).translationY(0).setListener(new DefaultAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // On success the card is turned into a normal photo card. idNine is zeroed, and
                // the type is replaced by the photo count, so the next convertItemView picks its
                // branch from that count instead of type 20.
                if(success){
                    ((BeanFriendInfoFlow.BeanFriendData.BeanItem)data.data).idNine = 0;
                    data.type = ((BeanFriendInfoFlow.BeanFriendData.BeanItem)data.data).photo_info.photos.size();
                    // The refresh re-dispatches every visible card, including this one under its
                    // new type.
                    if(mAdapter!=null){
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).start();
    }

    /**
     * Binds a photo post that is still tied to an upload: status overlay, cancel button, photo
     * grid with tags, author line, privacy icon, description, tag strip, like avatars, comments
     * and like state. Its data must be a BeanFriendInfoFlow.BeanFriendData.BeanItem.
     */
    private void handleFlowItemNew(final Context context, final CardItemHolder holder, final CardItemData data, int position) {
        final BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) data.data;


        // Three upload states are shown. A failed upload gets a retry logo, a percentage of 100 or
        // more counts as success, and anything lower shows progress.
        if (item.isFailed) {
            //upfailed
            holder.flow.vLogo.setImageResource(R.drawable.common_button_reupload);
            holder.flow.vLogo.setVisibility(View.VISIBLE);
            holder.flow.vLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Without a connection the tap is ignored and the retry button stays. When
                    // connected, the button is hidden and its listener dropped before the
                    // republish request, so a second tap cannot resend the upload.
                    if (HttpUtils.isNetworkConnected(context)) {
                        view.setVisibility(View.INVISIBLE);
                        view.setOnClickListener(null);
                        PublishHelper.getInstance(context).setRePublish(item.idNine);
                    }
                }
            });
            // Tags the logo with the item, so the view can be matched to its upload record.
            holder.flow.vLogo.setTag(item);
            holder.flow.tvLoadingText.setText(context.getString(R.string.global_no_network_text_upload_retry));
            holder.flow.tvLoadingText.setVisibility(View.VISIBLE);
            holder.flow.rpbProgress.setText("");
            holder.flow.rpbProgress.setVisibility(View.INVISIBLE);

            // success is false here, so the slide-in plays but the card's type and idNine are left
            // as they are.
            playUploadSuccessAnimation(context, holder, data, false, position);
        } else {
            holder.flow.vLogo.setImageResource(R.drawable.common_logo_in);
            // The logo image is reset on every non-failed bind, because a recycled holder may
            // still show the retry image.
            if (item.percentage >= 100) {
                //upsuccess
                holder.flow.vLogo.setVisibility(View.VISIBLE);
                holder.flow.vLogo.setOnClickListener(null);
                holder.flow.tvLoadingText.setText(R.string.global_no_network_text_upload_success);
                holder.flow.tvLoadingText.setVisibility(View.VISIBLE);
                // Progress is pinned at 100 even if the reported percentage went past it.
                holder.flow.rpbProgress.setProgress(100);
                holder.flow.rpbProgress.setText("");
                holder.flow.rpbProgress.setVisibility(View.VISIBLE);

                // Each rebind while at 100% starts the slide and the type change again, until the
                // refresh moves the card off type 20.
                playUploadSuccessAnimation(context, holder, data, true, position);
            } else {
                //uploading
                holder.flow.vLogo.setVisibility(View.INVISIBLE);
                holder.flow.tvLoadingText.setText(R.string.global_no_network_text_upload_loading);
                holder.flow.tvLoadingText.setVisibility(View.VISIBLE);
                holder.flow.rpbProgress.setProgress(item.percentage);
                holder.flow.rpbProgress.setVisibility(View.VISIBLE);
            }
        }

        // Cancel looks up the list position by idNine rather than by the bound card, matching only
        // upload items. For example, if idNine is 7 and the third BeanItem carries 7, index 2 is
        // removed. The delete request is sent even when no card matched.
        holder.flow.vCancelUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int count = mAdapter.getList().size();
                int dataIndex = -1;
                for (int i = 0; i < count; i++) {
                    // only upload items are compared
                    Object cardData = mAdapter.getList().get(i).data;
                    if (cardData instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem && ((BeanFriendInfoFlow.BeanFriendData.BeanItem) cardData).idNine == item.idNine){
                        dataIndex = i;
                        break;
                    }
                }
                if (dataIndex != -1) {
                    mAdapter.removeItem(mAdapter.getList().get(dataIndex));
                    mAdapter.notifyDataSetChanged();
                }
                PublishHelper.getInstance(context).setSetDelete(item.idNine);
            }
        });

        // Assumes photo_info and its photo list are present; pics.size() decides how many cells
        // are shown.
        List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> pics = item.photo_info.photos;
        int childCount = 0;

        if (holder.flow.nineCellLayout != null) {
            childCount = pics.size();

            // add missing cells when there are more photos than cells
            if (childCount > holder.flow.nineCellLayout.getChildCount()) {
                int addCount = childCount - holder.flow.nineCellLayout.getChildCount();
                for (int i = 0; i < addCount; i++) {
                    holder.flow.nineCellLayout.addView(new FriendCardPhotoCell(mContext));
                }
            }
            //if count =1 , set aspect ratio of nineCell
            if (childCount == 1) {
                String image_width = pics.get(0).img_width;
                String image_height = pics.get(0).img_height;
                int w = 0;
                int h = 0;
                if (!TextUtils.isEmpty(image_width) && !"null".equals(image_width)) {
                    w = Integer.valueOf(image_width);
                }
                if (!TextUtils.isEmpty(image_height) && !"null".equals(image_height)) {
                    h = Integer.valueOf(image_height);
                }
                if (w > 0 && h > 0) {
                    holder.flow.nineCellLayout.setAspectRatio((float) h / (float) w);
                }
            }

            holder.flow.nineCellLayout.setCount(childCount);

            // Builds one gallery entry per photo and carries the post's id and author. When
            // user_info is absent, only the user id from photo_info is filled in.
            List<BeanPhotoGalleryData> photos = new ArrayList<BeanPhotoGalleryData>();
            for (int j = 0; j < pics.size(); j++) {
                BeanPhotoGalleryData gallery = new BeanPhotoGalleryData();
                gallery.url = pics.get(j).url;
                gallery.origin_url = pics.get(j).url_origin;
                gallery.bak_url = pics.get(j).bak_url;
                gallery.parent_id = item.photo_info.id;
                gallery.photoItem = pics.get(j);
                if (item.user_info != null) {
                    gallery.user_id = item.user_info.id;
                    gallery.userName = item.user_info.name;
                    gallery.inNumber = item.user_info.number;
                } else {
                    gallery.user_id = item.photo_info.user_id;
                }
                photos.add(gallery);
            }

            // The grid is measured against the full screen width with unbounded height before the
            // cell loop, which reads each child's size through getChildWidthAndHeight.
            holder.flow.nineCellLayout.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(context), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            for (int k = 0; k < holder.flow.nineCellLayout.getChildCount(); k++) {
                FriendCardPhotoCell cell = (FriendCardPhotoCell) holder.flow.nineCellLayout.getChildAt(k);
                if(cell!=null && cell!=null){
                    // Every cell's drawable is cleared first, so a recycled cell never flashes the
                    // previous card's photo. Cells beyond the photo count are hidden.
                    cell.loadDrawable(null);
                    if(k>=childCount){
                        cell.setVisibility(View.GONE);

                    }
                }
                if (k < childCount) {
                    cell.setVisibility(View.VISIBLE);
                    final TagLayout tl = (TagLayout) cell.findViewById(R.id.tag_layer);
                    cell.loadUrl(pics.get(k).url);
                    List<TagItem> tagItems = convertFromBussinessTag(pics.get(k).tag_info);
                    // The tag overlay is laid out with that cell's measured width and height, so
                    // tag positions scale to the shown cell size.
                    int[] sandCTags = holder.flow.nineCellLayout.getChildWidthAndHeight(k);
                    TagHelper2.tag(mContext, tagItems, tl, sandCTags[0], sandCTags[1]);
                    tl.setOnTagClickListener(new TagLayout.OnTagClickListener() {
                        @Override
                        public void onTagClick(TagItem item) {
                            // Here item is the tapped TagItem, which shadows the post item
                            // captured by the enclosing method.
                            gotoTagDetail(item.getTagId());
                        }
                    });
                } else {
                    // Hidden cells also drop their image view's drawable.
                    ImageView iv = (ImageView) cell.findViewById(R.id.iv);
                    if (iv != null) {
                        iv.setImageDrawable(null);
                    }
                }
            }
        }

        setUserHeadIcon(item, holder.flow.head);

        // The shown name is passed through AliasUtil with the user's id and name, so it may differ
        // from the raw user name.
        holder.flow.name.setText(AliasUtil.getAliasName(item.user_info.id, item.user_info.name));
        setUserLevel(item, holder.flow.name);

        holder.flow.time.setText(item.photo_info.format_time);

        // The literal string "null" is treated like an empty location.
        if (TextUtils.isEmpty(item.photo_info.location) || "null".equals(item.photo_info.location)) {
            holder.flow.loc.setVisibility(View.GONE);
        } else {
            holder.flow.loc.setText(item.photo_info.location);
            holder.flow.loc.setVisibility(View.VISIBLE);
        }

        // The privacy icon shows only on the viewer's own posts. "0" hides it, "1" shows the
        // self-only icon, and "2" and "3" both show the friends icon. Any other value leaves it
        // visible with whatever image it last had.
        if (!item.photo_info.is_user_own) {
            holder.flow.privacy.setVisibility(View.GONE);
        } else {
            holder.flow.privacy.setVisibility(View.VISIBLE);
            if ("0".equals(item.photo_info.is_private)) {
                holder.flow.privacy.setVisibility(View.GONE);
            } else if ("1".equals(item.photo_info.is_private)) {
                holder.flow.privacy.setImageResource(R.drawable.friend_photo_detail_privacy_myself_icon);
            } else if ("2".equals(item.photo_info.is_private)) {
                holder.flow.privacy.setImageResource(R.drawable.friend_photo_detail_privacy_friend_icon);
            } else if ("3".equals(item.photo_info.is_private)) {
                holder.flow.privacy.setImageResource(R.drawable.friend_photo_detail_privacy_friend_icon);
            }
        }

        if (!TextUtils.isEmpty(item.photo_info.desc)) {
            holder.flow.desc.setText(item.photo_info.desc);
            holder.flow.desc.setVisibility(View.VISIBLE);
        } else {
            holder.flow.desc.setVisibility(View.GONE);
        }
        // When users are mentioned, the description is rebuilt with mention handling and made
        // visible, even if the plain description was empty and hidden just above.
        if (item.at_users != null && item.at_users.size() > 0 && item.photo_info != null) {
            PostUtils.handleContentWithAtFriends(mContext, holder.flow.desc, item.photo_info.desc, item.at_users);
            holder.flow.desc.setVisibility(View.VISIBLE);
        }
        // tag list
        if (item.attached_tag_info != null && item.attached_tag_info.size() > 0) {
            FriendPhotoDetailTagAdapter adapter = new FriendPhotoDetailTagAdapter(context, item.attached_tag_info);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.flow.rvTagList.setLayoutManager(layoutManager);
            holder.flow.rvTagList.setAdapter(adapter);
            holder.flow.rvTagList.setVisibility(View.VISIBLE);
        } else {
            holder.flow.rvTagList.setVisibility(View.GONE);
        }

        // The like row, the count and every avatar slot are hidden first, so a recycled holder
        // shows none of the previous card's likes.
        holder.flow.layoutLikeUsers.setVisibility(View.GONE);
        holder.flow.atCount.setVisibility(View.GONE);
        for (int i = 0; i < holder.flow.layoutLikeUserAvatars.getChildCount(); i++) {
            holder.flow.layoutLikeUserAvatars.getChildAt(i).setVisibility(View.GONE);
        }
        if (item.zan_info != null && item.zan_info.zan_items != null && item.zan_info.zan_items.size() > 0) {
            holder.flow.layoutLikeUsers.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.zan_info.zan_count)) {
                holder.flow.atCount.setText(item.zan_info.zan_count);
                holder.flow.atCount.setVisibility(View.VISIBLE);
            } else {
                holder.flow.atCount.setVisibility(View.GONE);
            }
            for (int i = 0; i < item.zan_info.zan_items.size(); i++) {
                // The loop stops after index 6, so at most seven avatars show. For example, ten
                // likes fill slots 0 through 6. The avatar container must have at least that many
                // children.
                if (i > 6) {
                    break;
                }
                CommonAsyncImageView avatarIv = (CommonAsyncImageView) holder.flow.layoutLikeUserAvatars.getChildAt(i);
                avatarIv.setVisibility(View.VISIBLE);
                ImageLoaderHelper.loadImage(avatarIv, item.zan_info.zan_items.get(i).user_avatar, mConfig2);
                // Each avatar view is tagged with its index in the like list.
                avatarIv.setTag(i);
            }
        }

        setCommentList(item, holder.flow.commentHolder);

        // setBackgroundDrawable is the older, deprecated name for clearing the background.
        holder.flow.more.setBackgroundDrawable(null);

        if (item.is_zan) {
            holder.flow.fav.setSelected(true);
        } else {
            holder.flow.fav.setSelected(false);
        }
    }

    /**
     * Two "may know" events are logged on every bind, not once per card.
     */
    private void handleMaybeKnowItem(final Context context, final CardItemHolder holder, final CardItemData data, int position) {
        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_peoplemayknow);
        StatisticsUtil.Umeng.onEvent(R.string.um_friends_mayknow);
        BeanFriendMayBeKnownTwo.BeanData item = (BeanFriendMayBeKnownTwo.BeanData) data.data;
        if (holder.known.viewpager != null) {
            // The page listener is replaced on every bind. lastPage starts at the page current
            // when the listener is made, so the first swipe after a rebind is compared with that
            // page.
            holder.known.viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                int lastPage = holder.known.viewpager.getCurrentItem();

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int index) {
                    // A higher page index is logged as a left swipe and a lower one as a right
                    // swipe; the same index logs nothing. Each newly selected page's user id is
                    // then passed to the list adapter's show counter.
                    if (index > lastPage) {
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_peoplemayknow_slipleft);
                    } else if (index < lastPage) {
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_peoplemayknow_slipright);
                    }
                    lastPage = index;
                    FriendMayBeKnwonAdatper adapter = (FriendMayBeKnwonAdatper) holder.known.viewpager.getAdapter();
                    mAdapter.addShowCount(adapter.getUid(index));
                }
            });
            FriendMayBeKnwonAdatper adapter = null;
            // The first bind creates the adapter and the touch forwarding. Later binds reuse the
            // adapter and only swap its data.
            if (holder.known.viewpager.getAdapter() == null) {
                adapter = new FriendMayBeKnwonAdatper(context, holder.known.viewpager, item, "friend");
                holder.known.viewpager.setAdapter(adapter);
                holder.known.wrapper.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Touches on the wrapper are passed to the pager, so swipes that start
                        // outside the pager's own bounds still turn pages.
                        return holder.known.viewpager.dispatchTouchEvent(event);
                    }
                });
            } else {
                adapter = (FriendMayBeKnwonAdatper) holder.known.viewpager.getAdapter();
                adapter.setData(item);
            }
        }

        holder.known.more.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The menu gets two actions: first hide the recommendation, then cancel. The order
                // of this list is the order given to FriendMenu.
                List<Runnable> list = new ArrayList<>();
                Runnable cancelRunnable = new Runnable() {
                    @Override
                    public void run() {
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friends_mayknow_cancel_20);
                    }
                };
                list.add(new Runnable() {
                    @Override
                    public void run() {
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friends_mayknow_hiderecomment_20);
                        // Hiding removes the card the list adapter holds as its know data, not the
                        // card bound here, then clears that reference. It also sets a static flag
                        // on FriendCardListViewAdapter, so the change reaches every instance.
                        mAdapter.removeItem(mAdapter.getKnowData());
                        mAdapter.setKnowData(null);
                        FriendCardListViewAdapter.hideInterestEretarInfo = true;
                    }
                });
                list.add(cancelRunnable);
                FriendMenu.getInstance().showMenu(mContext, 0, list, false);
            }
        });
    }

    /**
     * Must run after the parent has been measured, since the sizes come from its measured size
     * minus padding. Photo types and types 20, 21 and 22 are never resized. Types 17 and 12 have
     * their own sizing. Any other card is stretched to at least the parent's height; for example,
     * a 1200px card in a 1920px list becomes 1920px tall.
     */
    public void handleItemViewHeight(ViewGroup parent, Context context, CardItemHolder holder, CardItemData data, int position) {
        int parentWidth = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int parentHeight = parent.getMeasuredHeight() - parent.getPaddingTop() - parent.getPaddingBottom();

        if (data != null && !CardItemData.isNinePicType(data.type) && data.type != 20 && data.type != 22 && data.type != 21) {
            if (data.type == 17) {
                handlePushItemHeight(parentWidth, parentHeight, context, holder);
            } else if (data.type == 12) {
                handleMaybeKnowItemHeight(parentWidth, parentHeight, context, holder);
            } else {
                // 强制给itemview设置一个和parent相同的高度
                View convertView = holder.getConvertView();
                convertView.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(parentHeight, View.MeasureSpec.UNSPECIFIED));
                int width = convertView.getMeasuredWidth();
                int height = convertView.getMeasuredHeight();

                if (height < parentHeight) {
                    // Replaces the layout params with list params of the measured width and the
                    // parent height. Cards already taller keep their params.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(width, parentHeight));
                }
            }
        }
    }

    /**
     * Sizes the "may know" card so that one suggestion page plus the bottom bar fill the list. The
     * page height comes from a throwaway 2x2 grid page inflated just for measuring.
     */
    private void handleMaybeKnowItemHeight(int parentWidth, int parentHeight, Context context, CardItemHolder holder) {
        View convertView = holder.getConvertView();
        // Measuring the card first also fills in the bottom bar's measured height, which is read
        // below.
        convertView.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(parentHeight, View.MeasureSpec.UNSPECIFIED));
        int width = convertView.getMeasuredWidth();
        int height = convertView.getMeasuredHeight();

        View view = LayoutInflater.from(context).inflate(R.layout.friend_card_item_maybe_known_item, holder.known.viewpager, false);
        GridLayout grid = (GridLayout) view.findViewById(R.id.friend_card_item_maybe_known_grid);
        grid.setCountXY(2, 2);
        // The sample page uses the pager's measured width with unbounded height, so its height is
        // the natural height of a full 2x2 grid.
        view.measure(View.MeasureSpec.makeMeasureSpec(holder.known.viewpager.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();

        int bottomWidth = holder.known.bottom.getMeasuredWidth();
        int bottomHeight = holder.known.bottom.getMeasuredHeight();

        // If there is room to spare, the wrapper takes the rest of the parent and centers the
        // page. For example, parent 1600, bottom bar 300 and page 800 give a wrapper of 1300 with
        // 250 padding above and below. Otherwise the wrapper hugs the page and the row becomes
        // page plus bar.
        if (bottomHeight + viewHeight < parentHeight) {
            ViewGroup.LayoutParams layoutParams = holder.known.wrap.getLayoutParams();
            layoutParams.height = parentHeight - bottomHeight;
            holder.known.wrap.setLayoutParams(layoutParams);
            int padding = (layoutParams.height - viewHeight) / 2;
            holder.known.wrap.setPadding(0, padding, 0, padding);
        } else {
            ViewGroup.LayoutParams layoutParams = holder.known.wrap.getLayoutParams();
            layoutParams.height = viewHeight;
            holder.known.wrap.setLayoutParams(layoutParams);
            holder.known.wrap.setPadding(0, 0, 0, 0);
            // Only this branch sets the row's list params; in the other branch the row height
            // follows from the wrapper and the bar.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, viewHeight + bottomHeight));
        }
    }
}
