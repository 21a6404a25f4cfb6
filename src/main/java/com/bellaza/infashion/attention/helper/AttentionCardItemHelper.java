/*
 * Binds each card of the attention feed to its holder: convertItemView picks a handler from the
 * card's type code, and each handler fills the holder's views and sets click listeners that open a
 * binding screen, remove the card through the shared AttentionAdapter, or post to the
 * client/friend/watch endpoint. On the bind card, the horizontal gallery keeps the furthest fully
 * visible position in mExposedPos. Its close button turns that position into a comma-joined id
 * list sent with type "ignore". Its follow-all button sends the locally canceled ids with type
 * "add", and on success removes the card and notifies mIAdapterHandler. Flow cards that show
 * upload progress slide the logo in; when an upload is complete, the end of that animation
 * switches the card's type so the next rebind draws it differently. setOnAdapterHandler must run
 * before a load-more or a successful follow, because both call mIAdapterHandler directly.
 */
package com.bellaza.infashion.attention.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.attention.adapter.AdapterHandlerAdapter;
import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.bellaza.infashion.attention.adapter.AttentionBindGalleryAdapter;
import com.bellaza.infashion.attention.adapter.AttentionMayKnowAdapter;
import com.bellaza.infashion.attention.adapter.IAdapterHandler;
import com.bellaza.infashion.attention.fragment.AttentionFragment;
import com.bellaza.infashion.attention.holder.AttentionCardItemHolder;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.infashion.friend.R;
import com.bellaza.infashion.friend.adapter.FriendMaybeKnowHasDataAdapter;
import com.bellaza.infashion.friend.bean.BeanAttentionMayBeBind;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnown;
import com.bellaza.infashion.friend.prefs.FriendPrefs;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.BeanAttentionKnow;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.SlideLeftRightDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.FlexibleToast;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.adapter.FriendPhotoDetailTagAdapter;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.card.view.FriendCardPhotoCell;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.noscrollrecycler.DividerItemDecoration;
import com.bellaza.infashion.lib.widget.refresh.RecyclerOnScrollListener;
import com.bellaza.infashion.lib.widget.tag.TagHelper2;
import com.bellaza.infashion.lib.widget.tag.TagItem;
import com.bellaza.infashion.lib.widget.tag.TagLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * mContext, the handlers for nine-picture, push and story cards, and setUserHeadIcon,
 * setUserLevel, setItemState, setCommentList, setRelationType, convertFromBussinessTag and
 * gotoTagDetail are not declared here, so they come from StoryHelper.
 */
public class AttentionCardItemHelper extends StoryHelper {
    private final String TAG = AttentionCardItemHelper.class.getSimpleName();
    /**
     * Photo config: the same placeholder serves as the loading and the failed image,
     * center-cropped; handleFlowItemNew uses it for each nine-cell photo.
     */
    private CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance().defaultImage(R.drawable.rcolor_default_photo_placeholder)
            .failedImage(R.drawable.rcolor_default_photo_placeholder).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
    /**
     * Avatar config: circular crop with the default avatar as placeholder; used for the like-user
     * avatars in handleFlowItemNew.
     */
    private CommonImageLoaderConfig mConfig2 = CommonImageLoaderConfig.newInstance().asCircle().defaultImage(R.drawable.bussiness_default_avatar)
            .failedImage(R.drawable.bussiness_default_avatar).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
    /**
     * Only ever raised, through Math.max in the gallery scroll listener, so it does not move back
     * while the same list is shown; it returns to 0 only when handleMaybeKnowBindNotNull sees a
     * different list.
     */
    private int mExposedPos = 0;// 绑卡中已曝光的最大位置
    /**
     * Compared by reference, so a new list object with equal contents still resets mExposedPos to
     * 0.
     */
    private List<BeanAttentionMayBeBind.AttentionBindBeanData> mExposedList;// the list mExposedPos counts for

    /**
     * The feed adapter that every close, dismiss, cancel-upload and follow-success path calls
     * removeItem on.
     */
    private AttentionAdapter mAdapter;
    /**
     * Null until setOnAdapterHandler runs; read without a null check by the gallery's load-more
     * callback and by the follow success callback.
     */
    private IAdapterHandler mIAdapterHandler;
    /**
     * One listener instance for the whole helper, attached to each bind-card gallery the first
     * time that gallery gets an adapter; setHorizonLoadMoreEnable switches load-more on for all of
     * them at once.
     */
    private RecyclerOnScrollListener recyclerOnScrollListener = new RecyclerOnScrollListener();
    public void setOnAdapterHandler(IAdapterHandler adapterHandler) {
        mIAdapterHandler = adapterHandler;
    }
    /**
     * The second StoryHelper argument is passed as null; the adapter is also kept here with its
     * own type so removeItem and getList can be called on it.
     */
    public AttentionCardItemHelper(AttentionAdapter adapter) {
        super(adapter, null);
        mAdapter = adapter;
    }

    /**
     * mContext is set before the null check, so handlers and listeners created later use the
     * context of the most recent bind even when that bind had null data. A type code matching none
     * of the branches leaves the holder as it was. The nine-picture check comes first, so a type
     * it accepts never reaches the numbered branches.
     */
    public void convertItemView(final Context context, final AttentionCardItemHolder holder, final CardItemData data, int position) {
        mContext = context;
        if (data == null) {
            return;
        }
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
        } else if (data.type == 24) {
            handleMaybeKnowBindNotNull(context, holder, data, position);
        } else if (data.type == 20) {
            handleFlowItemNew(context, holder, data, position);
        } else if (data.type == 21) {
            handleStoryCreateItem(context, holder, data, position);
        } else if (data.type == 22) {
            handleStoryUpdateItem(context, holder, data, position);
        }
    }

    /**
     * Contact card with no found friends. The bind button opens the contact-binding screen. Close
     * removes the card, clears the fragment's static sShowNewFriendItem flag and records the
     * dismissal in FriendPrefs.
     */
    private void handleMaybeKnowContactNoData(final Context context, final AttentionCardItemHolder holder, final CardItemData data, int position) {
        InViewUtil.setRoundBtnBg(mContext, holder.contactNull.tvContactBind, R.color.rcolor_ec584d_100);
        Spanned textTitle = Html.fromHtml(mContext.getString(R.string.attention_maybe_know_bind_contact_has_data_title_2));
        holder.contactNull.tvContactTitle2.setText(textTitle);
        // 绑定事件
        holder.contactNull.tvContactBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InConfig.InActivity.BIND_CONTACTS_FOR_FRIEND.getActivityClass());
                InLauncher.startActivity(context, intent);
                StatisticsUtil.Umeng.onEvent(R.string.um_watch_contactsguide_click20);
            }
        });
        // 关闭事件
        holder.contactNull.ivContactNullClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.removeItem(data);
                AttentionFragment.sShowNewFriendItem = false;
                FriendPrefs.getInstance(mContext).setContactCardMark();
            }
        });
        // This event is sent on every bind, so a card scrolled out and back into view counts
        // again.
        StatisticsUtil.Umeng.onEvent(mContext.getString(R.string.um_watch_contactsguide20));
    }

    /**
     * Same layout logic as the contact no-data card, applied to the weiboNull views, with its own
     * target screen and its own FriendPrefs mark on close.
     */
    private void handleMaybeKnowWeiboNoData(final Context context, final AttentionCardItemHolder holder, final CardItemData data, int position) {
        InViewUtil.setRoundBtnBg(mContext, holder.weiboNull.tvFindNow, R.color.rcolor_ec584d_100);
        Spanned textTitle = Html.fromHtml(mContext.getString(R.string.attention_maybe_know_bind_weibo_has_data_title_2));
        holder.weiboNull.tvWeiboTitle2.setText(textTitle);
        holder.weiboNull.tvFindNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InConfig.InActivity.BIND_SINA_FOR_FRIEND.getActivityClass());
                InLauncher.startActivity(context, intent);
                StatisticsUtil.Umeng.onEvent(R.string.um_watch_weiboguide_click20);
            }
        });

        // 关闭事件
        holder.weiboNull.ivWeiboNullClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.removeItem(data);
                AttentionFragment.sShowNewFriendItem = false;
                FriendPrefs.getInstance(mContext).setWeiboCardMark();
            }
        });
        StatisticsUtil.Umeng.onEvent(mContext.getString(R.string.um_watch_weiboguide20));
    }

    /**
     * data.data must hold a list of BeanFriendMayBeKnown.BeanData. Pages, texts and the button
     * listener are set up only while the pager has no adapter; when a holder that already has an
     * adapter is bound again, all of them stay as they were on its first bind.
     */
    private void handleMaybeKnowContactNotNull(final Context context, final AttentionCardItemHolder holder, final CardItemData data, int position) {
        List<BeanFriendMayBeKnown.BeanData> list = (List<BeanFriendMayBeKnown.BeanData>) (data.data);
        FriendMaybeKnowHasDataAdapter adapter = (FriendMaybeKnowHasDataAdapter) holder.contactNotNull.viewpager.getAdapter();
        if (adapter == null) {
            List<FriendMaybeKnowHasDataAdapter.Item> datas = new ArrayList<>();
            // Only id and avatar are copied into each pager item; the other fields of each entry
            // are not used here.
            for (BeanFriendMayBeKnown.BeanData d : list) {
                FriendMaybeKnowHasDataAdapter.Item item = new FriendMaybeKnowHasDataAdapter.Item();
                item.id = d.id;
                item.avatar = d.avatar;
                datas.add(item);
            }
            // The contact card passes 1 as the second argument here; the weiboNotNull card passes
            // 2.
            adapter = new FriendMaybeKnowHasDataAdapter(context, 1);
            adapter.addDatas(datas);
            // view pager
            holder.contactNotNull.viewpager.setAdapter(adapter);

            // viewpager和indicator绑定
            holder.contactNotNull.indicator.setViewPager(holder.contactNotNull.viewpager);
            // The radius is converted from 2dp to pixels, so dots keep the same physical size
            // across screen densities.
            holder.contactNotNull.indicator.setRadius(DisplayUtil.dip2px(context, 2));
            holder.contactNotNull.indicator.setStrokeWidth(0);
            holder.contactNotNull.indicator.setPageColor(Color.GRAY);
            holder.contactNotNull.indicator.setFillColor(Color.RED);

            holder.contactNotNull.title1.setText(R.string.friend_card_maybe_know_bind_has_data_title_1);
            holder.contactNotNull.title2.setText(R.string.friend_card_maybe_know_bind_contact_has_data_title_2);
            holder.contactNotNull.desc.setText(R.string.friend_card_maybe_know_bind_contact_has_data);
            holder.contactNotNull.btn.setText(R.string.friend_card_maybe_know_bind_contact_has_data_btn);

            InViewUtil.setRoundBtnBg(mContext, holder.contactNotNull.btn, R.color.rcolor_31b482_100);
            holder.contactNotNull.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, InConfig.InActivity.BIND_CONTACT.getActivityClass());
                    // After starting the binding screen, the card is removed at once, so it is
                    // gone from the feed when the user comes back, whatever the binding result.
                    intent.putExtra("ifskipclick", true);
                    intent.putExtra("from", "friend");
                    InLauncher.startActivity(context, intent);
                    mAdapter.removeItem(data);
                }
            });
        }
    }

    /**
     * Mirrors handleMaybeKnowContactNotNull on the weiboNotNull views, with a different target
     * screen, button color and adapter argument.
     */
    private void handleMaybeKnowWeiboNotNull(final Context context, final AttentionCardItemHolder holder, final CardItemData data, int position) {
        List<BeanFriendMayBeKnown.BeanData> list = (List<BeanFriendMayBeKnown.BeanData>) (data.data);
        FriendMaybeKnowHasDataAdapter adapter = (FriendMaybeKnowHasDataAdapter) holder.weiboNotNull.viewpager.getAdapter();
        if (adapter == null) {
            List<FriendMaybeKnowHasDataAdapter.Item> datas = new ArrayList<>();
            for (BeanFriendMayBeKnown.BeanData d : list) {
                FriendMaybeKnowHasDataAdapter.Item item = new FriendMaybeKnowHasDataAdapter.Item();
                item.id = d.id;
                item.avatar = d.avatar;
                datas.add(item);
            }
            adapter = new FriendMaybeKnowHasDataAdapter(context, 2);
            adapter.addDatas(datas);
            // view pager
            holder.weiboNotNull.viewpager.setAdapter(adapter);

            // viewpager和indicator绑定
            holder.weiboNotNull.indicator.setViewPager(holder.weiboNotNull.viewpager);
            holder.weiboNotNull.indicator.setRadius(DisplayUtil.dip2px(context, 2));
            holder.weiboNotNull.indicator.setStrokeWidth(0);
            holder.weiboNotNull.indicator.setPageColor(Color.GRAY);
            holder.weiboNotNull.indicator.setFillColor(Color.RED);

            holder.weiboNotNull.title1.setText(R.string.friend_card_maybe_know_bind_has_data_title_1);
            holder.weiboNotNull.title2.setText(R.string.friend_card_maybe_know_bind_weibo_has_data_title_2);
            holder.weiboNotNull.desc.setText(R.string.friend_card_maybe_know_bind_weibo_has_data);
            holder.weiboNotNull.btn.setText(R.string.friend_card_maybe_know_bind_weibo_has_data_btn);

            InViewUtil.setRoundBtnBg(mContext, holder.weiboNotNull.btn, R.color.rcolor_ec584d_100);
            holder.weiboNotNull.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, InConfig.InActivity.BIND_SINA.getActivityClass());
                    intent.putExtra("ifskipclick", true);
                    intent.putExtra("from", "friend");
                    InLauncher.startActivity(context, intent);
                    mAdapter.removeItem(data);
                }
            });
        }
    }

    /**
     * Bind card of suggested users. data.data must be an AttentionBindData; its list is captured
     * by the listeners below, so clicks act on the list of this bind, and the isCanceledLocal
     * flags in it are read at the time of the click.
     */
    private void handleMaybeKnowBindNotNull(final Context context, final AttentionCardItemHolder holder, final CardItemData data, int position) {
        final BeanAttentionMayBeBind.AttentionBindData attentionBindData = (BeanAttentionMayBeBind.AttentionBindData) data.data;
        final List<BeanAttentionMayBeBind.AttentionBindBeanData> bindBeanDataList = attentionBindData.list;
        final String bindCount = attentionBindData.from;
        // A card with another list starts counting from 0; a rebind of the same list keeps it.
        if (bindBeanDataList != mExposedList) {
            mExposedList = bindBeanDataList;
            mExposedPos = 0;
        }
        // An empty count clears the text, so a recycled holder does not keep an older count.
        if (!TextUtils.isEmpty(bindCount)) {
            holder.bindNotNull.tvBindCount.setText(bindCount);
        } else {
            holder.bindNotNull.tvBindCount.setText("");
        }
        // 关闭
        holder.bindNotNull.ivBindClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.removeItem(data);
                // Example: with 5 users and mExposedPos at 2, the ids of positions 0, 1 and 2 are
                // sent, joined as "a,b,c".
                uploadExposedIds(getIdsFromList(bindBeanDataList, mExposedPos));
                StatisticsUtil.Umeng.onEvent(R.string.um_watch_recf_close20);
                AttentionFragment.sShowNewFriendItem = false;
            }
        });

        // 一键关注
        holder.bindNotNull.tvDataAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 日志
                StatisticsUtil.Umeng.onEvent(R.string.um_watch_recf_watch20);
                // When every user is unchecked (and also when the list is empty), only a toast is
                // shown: no request is sent and the card stays.
                if (isAllFriendCanceled(bindBeanDataList)) {
                    // 提示用户不可以全取消了
                    FlexibleToast.Builder builder = new FlexibleToast.Builder(mContext).setFirstText(mContext.getString(R.string.attention_item_maybe_know_bind_null)).setGravity(Gravity.CENTER);
                    BaseApplication.getInstance().toastShowByBuilder(builder);
                    return;
                } else {
                    // 上传数据
                    uploadCanceledIds(getCanceledIdsFromList(bindBeanDataList), data);
                    // 日志
                    ContentValues cv = new ContentValues();
                    // The log records the ids still checked, the complement of the ids sent in the
                    // request above.
                    cv.put("action_user_id", getChoosedIdsFromList(bindBeanDataList));
                    cv.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
                    // Milliseconds since the epoch, from System.currentTimeMillis.
                    cv.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(mContext, R.string.um_watch_mayknow_watch20, cv);
                }
            }
        });

        // 加载绑卡可能关注的适配器
        if (holder.bindNotNull.rvNewBindData.getAdapter() == null) {
            LinearLayoutManager galleryLayoutManager = new LinearLayoutManager(mContext);
            galleryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            holder.bindNotNull.rvNewBindData.setLayoutManager(galleryLayoutManager);
            // Inside this branch so the divider is added once; RecyclerView stacks decorations,
            // and adding one on every bind would add spacing each time.
            holder.bindNotNull.rvNewBindData.addItemDecoration(new DividerItemDecoration(mContext.getResources().getDrawable(R.drawable.attention_may_know_bind_divider_decoration)));
            AttentionBindGalleryAdapter bindGalleryAdapter = new AttentionBindGalleryAdapter(context, bindBeanDataList);
            holder.bindNotNull.rvNewBindData.setAdapter(bindGalleryAdapter);
            // 加载更多和滚动监听
            recyclerOnScrollListener.setOnLoadMoreListener(new RecyclerOnScrollListener.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Requires setOnAdapterHandler to have been called before the user scrolls the
                    // gallery to its end.
                    mIAdapterHandler.loadMoreFriendNew();
                }
            });
            recyclerOnScrollListener.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (recyclerView != null) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // findLastCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION
                        // (-1) when no item is fully visible, and Math.max then keeps the previous
                        // value. Example: items 0 to 3 fully shown gives 3; scrolling back so that
                        // 1 is last still leaves 3.
                        int lastCompletelyVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
                        // 计算最大曝光位置
                        mExposedPos = Math.max(mExposedPos, lastCompletelyVisiblePos);
                    }
                }
            });
            holder.bindNotNull.rvNewBindData.addOnScrollListener(recyclerOnScrollListener);

            // 滑动监听器
            SlideLeftRightDetector detector = new SlideLeftRightDetector();
            detector.setOnSlideListener(new SlideLeftRightDetector.OnSlideListener() {
                @Override
                public void onSlideLeft() {
                    StatisticsUtil.Umeng.onEvent(mContext.getString(R.string.um_watch_recf_slide20));
                }

                @Override
                public void onSlideRight() {

                }
            });
            holder.bindNotNull.rvNewBindData.setOnTouchListener(detector);
        } else {
            // Rebind path: same adapter object, new list, so the divider and listeners from the
            // first bind stay in place.
            AttentionBindGalleryAdapter bindGalleryAdapter = (AttentionBindGalleryAdapter) holder.bindNotNull.rvNewBindData.getAdapter();
            bindGalleryAdapter.setData(bindBeanDataList);
        }
        // Sent on every bind, like the other appearance events in this class.
        StatisticsUtil.Umeng.onEvent(mContext.getString(R.string.um_watch_recf_appear20));
    }

    /**
     * No method here turns load-more off again, and the setting applies to every gallery the
     * shared listener is attached to.
     */
    public void setHorizonLoadMoreEnable() {
        recyclerOnScrollListener.setIsLoadMoreEnable(true);
    }

    // 获取已经曝光的uids
    private String getIdsFromList(List<BeanAttentionMayBeBind.AttentionBindBeanData> bindBeanDataList, int maxPos) {
        StringBuffer exposedUids = new StringBuffer("");
        int bound = 0;
        if (bindBeanDataList.size() > maxPos) {
            bound = maxPos + 1;
        } else {
            bound = bindBeanDataList.size();
        }
        for (int i = 0; i < bound; i++) {
            exposedUids.append(bindBeanDataList.get(i).id);
            exposedUids.append(",");
        }
        // The bound check avoids substring(0, -1) on an empty buffer, which would throw
        // StringIndexOutOfBoundsException; otherwise the last comma is cut off.
        return (bound < 1) ? "" : exposedUids.substring(0, exposedUids.length() - 1);
    }

    // 获取已经取消关注的uids
    private String getCanceledIdsFromList(List<BeanAttentionMayBeBind.AttentionBindBeanData> bindBeanDataList) {
        StringBuffer exposedUids = new StringBuffer("");
        for (int i = 0; i < bindBeanDataList.size(); i++) {
            if (bindBeanDataList.get(i).isCanceledLocal) {
                exposedUids.append(bindBeanDataList.get(i).id);
                exposedUids.append(",");
            }
        }
        return (exposedUids.length() > 0) ? exposedUids.substring(0, exposedUids.length() - 1) : "";
    }

    // 得到筛选剩下的uid,统计
    private String getChoosedIdsFromList(List<BeanAttentionMayBeBind.AttentionBindBeanData> bindBeanDataList) {
        StringBuffer choosedUids = new StringBuffer("");
        for (int i = 0; i < bindBeanDataList.size(); i++) {
            if (!bindBeanDataList.get(i).isCanceledLocal) {
                choosedUids.append(bindBeanDataList.get(i).id);
                choosedUids.append(",");
            }
        }
        return (choosedUids.length() > 0) ? choosedUids.substring(0, choosedUids.length() - 1) : "";
    }

    // 所有的都被取消关注了
    private boolean isAllFriendCanceled(List<BeanAttentionMayBeBind.AttentionBindBeanData> bindBeanDataList) {
        boolean isCanceled = true;
        for (int i = 0; i < bindBeanDataList.size(); i++) {
            if (!bindBeanDataList.get(i).isCanceledLocal) {
                isCanceled = false;
                break;
            }
        }
        return isCanceled;
    }

    // 上报统计数据(弹窗曝光 使用ignore)
    private void uploadExposedIds(String uids) {
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/friend/watch");
        httpLauncher.putParam("type", "ignore");
        httpLauncher.putParam("uids", uids);
        httpLauncher.excute();
    }

    // 上报统计数据(点击一键关注)
    private void uploadCanceledIds(String uids, final CardItemData data) {
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/friend/watch");
        httpLauncher.putParam("type", "add");
        httpLauncher.putParam("uids", uids);
        httpLauncher.excute(BaseBean.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                mAdapter.removeItem(data);
                FlexibleToast.Builder builder = new FlexibleToast.Builder(mContext).setFirstText(mContext.getString(R.string.attention_item_maybe_know_bind_success_one)).setSecondText(mContext.getString(R.string.attention_item_maybe_know_bind_success_two)).setGravity(Gravity.CENTER);
                BaseApplication.getInstance().toastShowByBuilder(builder);
                // 通知有新关注的好友
                mIAdapterHandler.onFriendNewAdd();
            }

            @Override
            public void doFailure(int code, String response) {

            }
        });
    }

    /**
     * Moves the logo 60dp down and animates it back to 0 over 800 ms. Only when isSuccess is true,
     * the end of the animation sets idNine to 0 and data.type to the photo count (3 for three
     * photos), then refreshes the whole adapter so convertItemView dispatches the card on that new
     * code. The animation replays on every bind of a failed or finished card.
     */
    private void playUploadSuccessAnimation(final Context c, final AttentionCardItemHolder holder, final CardItemData data, boolean isSuccess, final int position) {
        ViewHelper.setTranslationY(holder.flow.vLogo, DisplayUtil.dip2px(c, 60));
        ViewPropertyAnimator animator = ViewPropertyAnimator.animate(holder.flow.vLogo).setDuration(800).translationY(0f);
        if (isSuccess) {
            animator.setListener(new DefaultAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator arg0) {
                    ((BeanFriendInfoFlow.BeanFriendData.BeanItem) data.data).idNine = 0;
                    data.type = ((BeanFriendInfoFlow.BeanFriendData.BeanItem) data.data).photo_info.photos.size();

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        animator.start();
    }

    /**
     * The upload state decides the top area: failed shows a retry logo, percentage 100 or more
     * shows the finished state, anything else shows progress. The rest fills the usual flow card:
     * photos, header, description, tags, likes and comments.
     */
    private void handleFlowItemNew(final Context context, final AttentionCardItemHolder holder, final CardItemData data, int position) {
        final BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) data.data;
        if (item.isFailed) { // 上传失败
            holder.flow.vLogo.setImageResource(R.drawable.common_button_reupload);
            holder.flow.vLogo.setVisibility(View.VISIBLE);
            holder.flow.vLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network connection a tap does nothing and the listener stays. With
                    // one, hiding the logo and clearing the listener before republishing means a
                    // second tap cannot republish again.
                    if (HttpUtils.isNetworkConnected(context)) {
                        v.setVisibility(View.INVISIBLE);
                        v.setOnClickListener(null);
                        PublishHelper.getInstance(context).setRePublish(item.idNine);
                    }
                }
            });
            holder.flow.vLogo.setTag(item);

            holder.flow.tvLoadingText.setText(context.getString(R.string.global_no_network_text_upload_retry));
            holder.flow.tvLoadingText.setVisibility(View.VISIBLE);

            holder.flow.rpbProgress.setText("");
            holder.flow.rpbProgress.setVisibility(View.INVISIBLE);

            // The failed state plays only the slide-in, with no end listener, so the card keeps
            // its type.
            playUploadSuccessAnimation(context, holder, data, false, position);

        } else {
            holder.flow.vLogo.setImageResource(R.drawable.common_logo_in);
            if (item.percentage >= 100) { // 已经上传完成
                holder.flow.vLogo.setVisibility(View.VISIBLE);
                // Clears the retry listener a recycled holder may still carry from an earlier
                // failed card.
                holder.flow.vLogo.setOnClickListener(null);

                holder.flow.tvLoadingText.setText(R.string.global_no_network_text_upload_success);
                holder.flow.tvLoadingText.setVisibility(View.VISIBLE);

                holder.flow.rpbProgress.setProgress(100);
                holder.flow.rpbProgress.setText("");
                holder.flow.rpbProgress.setVisibility(View.VISIBLE);

                playUploadSuccessAnimation(context, holder, data, true, position);
            } else { // 正在上传过程中
                holder.flow.vLogo.setVisibility(View.INVISIBLE);

                holder.flow.tvLoadingText.setText(R.string.global_no_network_text_upload_loading);
                holder.flow.tvLoadingText.setVisibility(View.VISIBLE);

                holder.flow.rpbProgress.setProgress(item.percentage);
                holder.flow.rpbProgress.setVisibility(View.VISIBLE);
            }
        }

        holder.flow.vCancelUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches the whole adapter list for the first item with the same idNine, removes
                // it and refreshes. setSetDelete runs even when no match is found.
                int target = -1;
                int size = mAdapter.getList().size();
                // 找到要删除的选项
                for (int i = 0; i < size; i++) {
                    Object itemData = mAdapter.getList().get(i).data;
                    if (itemData instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem
                            && ((BeanFriendInfoFlow.BeanFriendData.BeanItem) itemData).idNine == item.idNine) {
                        target = i;
                        break;
                    }
                }

                if (target != -1) {
                    mAdapter.removeItem(mAdapter.getList().get(target));
                    mAdapter.notifyDataSetChanged();
                }
                PublishHelper.getInstance(context).setSetDelete(item.idNine);
            }
        });

        holder.flow.relationType.setVisibility(View.GONE);

        List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> photos = item.photo_info.photos;
        int size = photos.size();

        // When the layout is absent, the photo part is skipped and the rest of the card is still
        // filled.
        if (holder.flow.nineCellLayout != null) {
            // Cells are only ever added, never removed; cells beyond the photo count are hidden in
            // the loop below.
            if (size > holder.flow.nineCellLayout.getChildCount()) {
                int addCount = size - holder.flow.nineCellLayout.getChildCount();
                for (int i = 0; i < addCount; i++) {
                    holder.flow.nineCellLayout.addView(new FriendCardPhotoCell(mContext));
                }
            }

            // The aspect ratio is height over width and is applied only for a single photo with
            // both sizes known: 600 by 800 gives 1.333. Empty strings and the text "null" leave a
            // size at 0, which skips the ratio; Integer.valueOf throws NumberFormatException for
            // other non-numeric text.
            if (size == 1) { //如果只有一张图
                String sw = photos.get(0).img_width;
                String sh = photos.get(0).img_height;
                int width = 0;
                int height = 0;
                if (!TextUtils.isEmpty(sw) && !"null".equals(sw)) {
                    width = Integer.valueOf(sw);
                }
                if (!TextUtils.isEmpty(sh) && !"null".equals(sh)) {
                    height = Integer.valueOf(sh);
                }

                if (width > 0 && height > 0) {
                    float ratio = (float) height / width;

                    holder.flow.nineCellLayout.setAspectRatio(ratio);
                }
            }

            holder.flow.nineCellLayout.setCount(size);
            List<BeanPhotoGalleryData> list = new ArrayList<BeanPhotoGalleryData>();
            BeanPhotoGalleryData d;
            for (int i = 0; i < photos.size(); i++) {
                d = new BeanPhotoGalleryData();
                d.url = photos.get(i).url;
                d.origin_url = photos.get(i).url_origin;
                d.bak_url = photos.get(i).bak_url;
                d.user_id = item.user_info.id;
                d.parent_id = item.photo_info.id;
                d.photoItem = photos.get(i);

                d.user_id = item.user_info.id;
                d.userName = item.user_info.name;
                d.inNumber = item.user_info.number;

                list.add(d);

            }
            // Measured at exact screen width with unbounded height, so getChildWidthAndHeight
            // returns real cell sizes for placing tags below.
            holder.flow.nineCellLayout.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(context), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Each cell's image is cleared first, so a recycled cell does not show an older photo
            // while the new one loads.
            for (int i = 0; i < holder.flow.nineCellLayout.getChildCount(); i++) {
                View child = holder.flow.nineCellLayout.getChildAt(i);
                if (child != null) {
                    ImageView image = (ImageView) child.findViewById(R.id.iv);
                    if (image != null) {
                        image.setImageDrawable(null);
                    }
                    if (i >= size) {
                        child.setVisibility(View.GONE);
                    }
                }

                if (i < size) {
                    child.setVisibility(View.VISIBLE);
                    CommonAsyncImageView image = (CommonAsyncImageView) child.findViewById(R.id.iv);
                    TagLayout tagLayout = (TagLayout) child.findViewById(R.id.tag_layer);
                    String uri = photos.get(i).url;
                    ImageLoaderHelper.loadImage(image, uri, mConfig);
                    List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tagInfos = photos.get(i).tag_info;
                    List<TagItem> tagItems = convertFromBussinessTag(tagInfos);
                    // Tag positions are laid out against this cell's measured width and height.
                    int[] vWH = holder.flow.nineCellLayout.getChildWidthAndHeight(i);
                    TagHelper2.tag(mContext, tagItems, tagLayout, vWH[0], vWH[1]);
                    tagLayout.setOnTagClickListener(new TagLayout.OnTagClickListener() {
                        @Override
                        public void onTagClick(TagItem item) {
                            gotoTagDetail(item.getTagId());
                        }
                    });
                } else {
                    ImageView image = (ImageView) child.findViewById(R.id.iv);
                    if (image != null) {
                        image.setImageDrawable(null);
                    }
                }
            }
        }

        setUserHeadIcon(item, holder.flow.head);
        holder.flow.name.setText(AliasUtil.getAliasName(item.user_info.id, item.user_info.name));
        setUserLevel(item, holder.flow.name);
        setItemState(item, holder.flow.time, holder.flow.loc, holder.flow.privacy);

        if (!TextUtils.isEmpty(item.photo_info.desc)) {
            holder.flow.desc.setText(item.photo_info.desc);
            holder.flow.desc.setVisibility(View.VISIBLE);
        } else {
            holder.flow.desc.setVisibility(View.GONE);
        }

        // 描述中有@好友时的处理
        if (item.at_users != null && item.at_users.size() > 0 && item.photo_info != null) {
            PostUtils.handleContentWithAtFriends(mContext, holder.flow.desc, item.photo_info.desc, item.at_users);
            holder.flow.desc.setVisibility(View.VISIBLE);
        }

        // A new adapter and layout manager are built on every bind that has tags.
        if (item.attached_tag_info != null && item.attached_tag_info.size() > 0) {
            FriendPhotoDetailTagAdapter tagAdapter = new FriendPhotoDetailTagAdapter(context, item.attached_tag_info);
            LinearLayoutManager tagLayoutManager = new LinearLayoutManager(mContext);
            tagLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.flow.rvTagList.setLayoutManager(tagLayoutManager);
            holder.flow.rvTagList.setAdapter(tagAdapter);

            holder.flow.rvTagList.setVisibility(View.VISIBLE);
        } else {
            holder.flow.rvTagList.setVisibility(View.GONE);
        }

        // 点赞用户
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

            //头像最多显示7个
            for (int i = 0; i < item.zan_info.zan_items.size() && i <= 6; i++) {
                CommonAsyncImageView ivAvatar = (CommonAsyncImageView) holder.flow.layoutLikeUserAvatars.getChildAt(i);
                ivAvatar.setVisibility(View.VISIBLE);
                ImageLoaderHelper.loadImage(ivAvatar, item.zan_info.zan_items.get(i).user_avatar, mConfig2);
                ivAvatar.setTag(i);
            }
        }

        setCommentList(item, holder.flow.commentHolder);

        holder.flow.more.setBackgroundDrawable(null);

        // The like button's selected state follows is_zan on every bind, so recycled rows do not
        // keep the previous card's state.
        if (item.is_zan) {
            holder.flow.fav.setSelected(true);
        } else {
            holder.flow.fav.setSelected(false);
        }
    }

    /**
     * Fills a floating header for a flow card by looking views up by id in the given view. Tapping
     * the head opens the diary screen for photo_info.user_id; unlike the story variants, the name
     * is not clickable here and always shows the alias name.
     */
    public void bindFloatingHeaderViewForFlow(final Context context, View view, final CardItemData data, int position) {
        LogUtil.d(TAG, "bindFloatingHeaderViewForFlow");
        final BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) data.data;
        HeadView head = (HeadView) view.findViewById(R.id.friend_card_item_user_info_head);
        TextView name = (TextView) view.findViewById(R.id.friend_card_item_user_info_name);
        TextView relationType = (TextView) view.findViewById(R.id.attention_flow_item_relation_type);

        View.OnClickListener goToDairy = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
                intent.putExtra("uid", item.photo_info.user_id);
                InLauncher.startActivity(context, intent);
            }
        };
        head.setOnClickListener(goToDairy);
        setUserHeadIcon(item, head);
        name.setText(AliasUtil.getAliasName(item.user_info.id, item.user_info.name));
        setUserLevel(item, name);
        setRelationType(item, relationType);
    }

    /**
     * For the user's own posts the name comes from the logged-in profile instead of the alias
     * lookup; the head and the name both open the poster's diary.
     */
    public void bindFloatingHeaderViewForStoryCreate(final Context context, View view, final CardItemData data, int position) {
        LogUtil.d(TAG, "bindFloatingHeaderViewForStoryCreate");
        final BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) data.data;
        HeadView head = (HeadView) view.findViewById(R.id.friend_card_item_user_info_head);
        TextView name = (TextView) view.findViewById(R.id.friend_card_item_user_info_name);
        TextView relationType = (TextView) view.findViewById(R.id.attention_flow_item_relation_type);

        View.OnClickListener goToDairy = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
                intent.putExtra("uid", item.photo_info.user_id);
                InLauncher.startActivity(context, intent);
            }
        };
        head.setOnClickListener(goToDairy);
        setUserHeadIcon(item, head);
        name.setOnClickListener(goToDairy);
        if (item.photo_info.is_user_own) {
            name.setText(LoginPrefs.getInstance(context).getLoginData().name);
        } else {
            name.setText(AliasUtil.getAliasName(item.user_info.id, item.user_info.name));
        }

        setUserLevel(item, name);
        setRelationType(item, relationType);
    }

    /**
     * Same body as bindFloatingHeaderViewForStoryCreate, only the log text differs.
     */
    public void bindFloatingHeaderViewForStoryUpdate(final Context context, View view, final CardItemData data, int position) {
        LogUtil.d(TAG, "bindFloatingHeaderViewForStoryUpdate");
        final BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) data.data;
        HeadView head = (HeadView) view.findViewById(R.id.friend_card_item_user_info_head);
        TextView name = (TextView) view.findViewById(R.id.friend_card_item_user_info_name);
        TextView relationType = (TextView) view.findViewById(R.id.attention_flow_item_relation_type);

        View.OnClickListener goToDairy = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
                intent.putExtra("uid", item.photo_info.user_id);
                InLauncher.startActivity(context, intent);
            }
        };
        head.setOnClickListener(goToDairy);
        setUserHeadIcon(item, head);
        name.setOnClickListener(goToDairy);
        if (item.photo_info.is_user_own) {
            name.setText(LoginPrefs.getInstance(context).getLoginData().name);
        } else {
            name.setText(AliasUtil.getAliasName(item.user_info.id, item.user_info.name));
        }

        setUserLevel(item, name);
        setRelationType(item, relationType);
    }

    /**
     * The first bind creates the adapter. Later binds replace its data and its handler, so a
     * removal from inside the adapter targets the card of the current bind, not the card captured
     * when the adapter was made.
     */
    private void handleMaybeKnowItem(final Context context, final AttentionCardItemHolder holder, final CardItemData data, int position) {
        final BeanAttentionKnow.BeanAttentionKnowData item = (BeanAttentionKnow.BeanAttentionKnowData) data.data;

        if (holder.known.recyclerView.getAdapter() == null) {
            AttentionMayKnowAdapter tagAdapter = new AttentionMayKnowAdapter(context, item.list, new AdapterHandlerAdapter() {
                @Override
                public void removeItem(Object item) {
                    mAdapter.removeItem(data);
                }
            });
            LinearLayoutManager tagLayoutManager = new LinearLayoutManager(mContext);
            tagLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            holder.known.recyclerView.setLayoutManager(tagLayoutManager);

            holder.known.recyclerView.setAdapter(tagAdapter);
        } else {
            AttentionMayKnowAdapter tagAdapter = (AttentionMayKnowAdapter) holder.known.recyclerView.getAdapter();
            tagAdapter.setData(item.list);
            tagAdapter.setAdapterHandler(new AdapterHandlerAdapter() {
                @Override
                public void removeItem(Object item) {
                    mAdapter.removeItem(data);
                }
            });
        }
        StatisticsUtil.Umeng.onEvent(mContext.getString(R.string.um_watch_mayknow_appear20));
    }

    /**
     * Non-null cards whose type is not listed are measured at the parent's inner width. If shorter
     * than the parent's inner height, they are stretched to it: inner height 1800 and row height
     * 1200 give a 1800 row. Listed types keep their natural height. AbsListView.LayoutParams is
     * used, so the row's parent is expected to be an AbsListView.
     */
    public void handleItemViewHeight(ViewGroup parent, Context context, AttentionCardItemHolder holder, CardItemData data, int position) {
        int parentWidth = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int parentHeight = parent.getMeasuredHeight() - parent.getPaddingTop() - parent.getPaddingBottom();

        if (data == null || CardItemData.isNinePicType(data.type) || data.type == 20 || data.type == 22 || data.type == 21 || data.type == 17 || data.type == 15 || data.type == 13 || data.type == 19 || data.type == 24 || data.type == 12) {
            // do nothing
        } else {
            final View convertView = holder.getConvertView();

            convertView.measure(
                    View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(parentHeight, View.MeasureSpec.UNSPECIFIED));

            int w = convertView.getMeasuredWidth();
            int h = convertView.getMeasuredHeight();

            if (h < parentHeight) {
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, parentHeight);
                convertView.setLayoutParams(lp);
            }
        }
    }

    private void handleMaybeKnowItemHeight(int width, int height, final Context context, final AttentionCardItemHolder holder) {
    }


}
