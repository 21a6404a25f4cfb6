/*
 * Binds one recommended feed item to a staggered-grid card: it sizes the photo from the item's
 * width and height, shows overlays by type, wires like and open actions, and loads the image.
 * onBind is the entry point; it calls setIcon for per-type overlays and bindDescription for the
 * caption, and its listeners call doLike, which sends the like through LikeUtil and logs a
 * statistics event. The holder keeps one CommonImageLoaderConfig that onBind updates with size and
 * corner radii before each load, so those updates must stay ahead of loadImage. Each method first
 * offers the call to PatchProxy and runs its own body only when that check declines it.
 */
package com.bellaza.infashion.lib.widget.recommend;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.SpannableTouchTextView;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.LikeUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.bean.BaseFriendPhotoRecommend;
import com.bellaza.lib.in.delegate.event.FriendEmptyEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class RecommendViewHolder2 extends RecyclerView.ViewHolder {
    /**
     * Static, so one value is shared by every instance; each method passes it to
     * PatchProxy.isSupport and runs its local body only when that check returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommonAsyncImageView ivStaggerPhoto;
    public InZanAnimatorView inZanAnimatorViewRecommend;
    public TextView tvStaggerDesc;
    public TextView tvStoryTopic;
    public TextView tvStoryTime;
    public ImageView ivVideoCover;
    public LinearLayout llStoryInfo;
    public View viewCover;
    public HeadView headView;
    public TextView tvUsername;
    public TextView tvLiveText;
    public View liveContainer;

    public View likeContainer;
    public TextView tvLikeCount;

    public ImageView ivGif;

    /**
     * One config per holder, reused across bindings; onBind overwrites its expected size and
     * corner radii every time before loading.
     */
    private CommonImageLoaderConfig mConfig;

    /**
     * Used for screen and dp measurements, protocol dispatch, likes and span building; a holder
     * passed to onBind is still measured with this instance's context.
     */
    private Context mContext;

    public RecommendViewHolder2(Context ctx, View view) {
        super(view);
        mContext = ctx;
        ivStaggerPhoto = (CommonAsyncImageView) view.findViewById(R.id.iv_stagger_photo);
        inZanAnimatorViewRecommend = (InZanAnimatorView) view.findViewById(R.id.in_zan_animatorview_recommend);
        tvStaggerDesc = (TextView) view.findViewById(R.id.tv_stagger_desc);
        tvStoryTopic = (TextView) view.findViewById(R.id.tv_story_topic);
        tvStoryTime = (TextView) view.findViewById(R.id.tv_story_time);
        ivVideoCover = (ImageView) view.findViewById(R.id.iv_cover);
        llStoryInfo = (LinearLayout) view.findViewById(R.id.ll_recommend_story);
        viewCover = view.findViewById(R.id.cover);

        headView = (HeadView) view.findViewById(R.id.headview);
        tvUsername = (TextView) view.findViewById(R.id.username);
        tvLiveText = (TextView) view.findViewById(R.id.live_text);
        liveContainer = view.findViewById(R.id.live_container);

        likeContainer = view.findViewById(R.id.like_container);
        tvLikeCount = (TextView) view.findViewById(R.id.like_count);

        ivGif = (ImageView) view.findViewById(R.id.iv_gif);

        // The same placeholder drawable is used while loading and on failure, and centre-crop
        // keeps the image filling the computed card size.
        mConfig = CommonImageLoaderConfig.newInstance().scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP).defaultImage(R.drawable.rcolor_default_photo_placeholder).failedImage(R.drawable.rcolor_default_photo_placeholder);
    }

    /**
     * The holder argument is cast to this class and its views are bound, while mContext and
     * mConfig come from this instance; a holder of another type throws ClassCastException, and
     * bean is dereferenced with no null check.
     */
    public void onBind(RecyclerView.ViewHolder holder, final BaseFriendPhotoRecommend.BeanFriendPhotoRecommend bean) {
        // When a patch claims this call, it is dispatched there and the whole body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{holder, bean}, this, changeQuickRedirect,
                false, 13723, new Class[]{RecyclerView.ViewHolder.class, BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, bean}, this,
                    changeQuickRedirect, false, 13723,
                    new Class[]{RecyclerView.ViewHolder.class, BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class},
                    void.class);
        } else {
            final RecommendViewHolder2 viewHolder = (RecommendViewHolder2) holder;

            // Overlays are set first, so the branches below only deal with the like row, photo
            // size and caption.
            setIcon(viewHolder, bean);

            // Six recognised types get the like row and user header; any other type, including a
            // null type, hides the whole like container.
            if ("photo".equals(bean.type) || "video".equals(bean.type) || "story".equals(bean.type) || "live".equals(bean.type) || "replay".equals(bean.type) || "gif".equals(bean.type)) {
                viewHolder.likeContainer.setVisibility(View.VISIBLE);
                if (bean.user != null) {
                    viewHolder.headView.setHeadIcon(bean.user.avatar);
                    viewHolder.headView.setVipIcon(bean.user.verified_type);
                    viewHolder.tvUsername.setText(bean.user.name);
                }

                // live and replay keep the row but hide only the count with INVISIBLE, so the row
                // keeps its layout space.
                if ("photo".equals(bean.type) || "video".equals(bean.type) || "story".equals(bean.type) || "gif".equals(bean.type)) {
                    viewHolder.tvLikeCount.setVisibility(View.VISIBLE);
                    viewHolder.tvLikeCount.setSelected("true".equals(bean.is_zan));
                    // A count of "0" shows as empty text, so only non-zero counts are visible; any
                    // other value is shown as given.
                    String temp = "0".equals(bean.zan_count) ? "" : bean.zan_count;
                    viewHolder.tvLikeCount.setText(temp);
                    viewHolder.tvLikeCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13727, new Class[]{View.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13727, new Class[]{View.class}, void.class);
                            } else {
                                // Tapping an item already marked liked does nothing; otherwise the
                                // heart animation plays and doLike sends the like.
                                if (!"true".equals(bean.is_zan)) {
                                    viewHolder.inZanAnimatorViewRecommend.showZanAnimator();
                                    doLike(bean);
                                }
                            }
                        }
                    });
                } else {
                    viewHolder.tvLikeCount.setVisibility(View.INVISIBLE);
                }

            } else {
                viewHolder.likeContainer.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams layoutParams = viewHolder.ivStaggerPhoto.getLayoutParams();
            int width = 0;
            int height = 0;
            // Both sizes start at 0; if either string is null or not a number, parsing stops and
            // the failed value stays 0, which selects the fallback branch below.
            try {
                width = Integer.parseInt(bean.width);
                height = Integer.parseInt(bean.height);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Two columns share the screen after 30dp is taken off; on a 1080px screen where
            // dip2px gives 90px for 30dp, each card is (1080 - 90) / 2 = 495px wide.
            final int staggerPhotoWidth = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 30)) / 2;
            if (height != 0 && width != 0) {
                layoutParams.width = staggerPhotoWidth;
                // Height keeps the source aspect ratio: a 600x800 item in a 495px column becomes
                // 800 / 600 * 495 = 660px, truncated by the int cast.
                layoutParams.height = (int) ((float) height / width * layoutParams.width);
            } else {
                // unknown size: fall back to a 3:4 aspect ratio
                layoutParams.width = staggerPhotoWidth;
                // For a 495px column this gives 660px.
                layoutParams.height = (int) (layoutParams.width * 1.3333334F);
            }
            viewHolder.ivStaggerPhoto.setLayoutParams(layoutParams);
            // The like animation view and the image request both get the final card size, so they
            // match the resized photo.
            viewHolder.inZanAnimatorViewRecommend.reLayout(layoutParams.width, layoutParams.height);
            mConfig.expectWidthAndHeight(layoutParams.width, layoutParams.height);

            // A new detector replaces the previous touch listener on each bind, so the callbacks
            // always close over the bean currently bound.
            viewHolder.ivStaggerPhoto.setOnTouchListener(new DoubleClickDetector(viewHolder.ivStaggerPhoto, new DoubleClickDetector.OnCustomClickListener() {
                @Override
                public void onDoubleClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13728, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13728, new Class[0], void.class);
                    } else {
                        if (!"true".equals(bean.is_zan)) {
                            viewHolder.inZanAnimatorViewRecommend.showZanAnimator();
                            // Unlike a tap on the count, a double tap also posts FriendEmptyEvent
                            // on the default EventBus before liking.
                            EventBus.getDefault().post(new FriendEmptyEvent());
                            doLike(bean);
                        }
                    }
                }

                @Override
                public void onSingleClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13729, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13729, new Class[0], void.class);
                    } else {
                        // A single tap opens the item's href through ProtocolManager, then logs a
                        // content click carrying the item type and id.
                        ProtocolManager.execProtocol(mContext, bean.href, "");
                        ContentValues values = new ContentValues();
                        values.put("type", bean.type);
                        values.put("id", bean.id);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_brandsite_home_contentclick_30, values);
                    }
                }
            }));

            float radius = DisplayUtil.dip2px(mContext, 4);

            // The caption hides only when there is no text and no mentioned users; mentions alone
            // are enough to show it.
            if (TextUtils.isEmpty(bean.desc) && (bean.at_users == null || bean.at_users.size() == 0)) {
                viewHolder.tvStaggerDesc.setVisibility(View.GONE);
            } else {
                viewHolder.tvStaggerDesc.setVisibility(View.VISIBLE);
                // This plain text is replaced at once by the styled text bindDescription builds.
                viewHolder.tvStaggerDesc.setText(bean.desc);
                bindDescription(viewHolder.tvStaggerDesc, bean);
            }

            // The first two corner radii get 4dp and the other two 0; this and the size set above
            // must reach mConfig before loadImage reads it.
            mConfig.roundCornerRadii(radius, radius, 0, 0);

            ImageLoaderHelper.loadImage(viewHolder.ivStaggerPhoto, bean.url, mConfig);
        }

    }

    /**
     * Shows or hides each per-type overlay: story info, GIF tag, video marker and live badge.
     * Every overlay is set explicitly in both branches, so a recycled holder drops whatever
     * overlays its previous item showed.
     */
    private void setIcon(RecommendViewHolder2 viewHolder, BaseFriendPhotoRecommend.BeanFriendPhotoRecommend bean) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, bean}, this, changeQuickRedirect,
                false, 13724, new Class[]{RecommendViewHolder2.class, BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, bean}, this,
                    changeQuickRedirect, false, 13724,
                    new Class[]{RecommendViewHolder2.class, BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class},
                    void.class);
        } else {
            if ("story".equals(bean.type)) {
                viewHolder.llStoryInfo.setVisibility(View.VISIBLE);
                viewHolder.viewCover.setVisibility(View.VISIBLE);
                // The story title is passed through EditTextUtil with a limit of 25.
                EditTextUtil.setTextViewLengthLimit(viewHolder.tvStoryTopic, bean.story_title, 25, true);
                // A non-empty view count takes priority and is shown with a fixed suffix;
                // otherwise the story time is shown.
                if (!TextUtils.isEmpty(bean.view_count)) {
                    viewHolder.tvStoryTime.setText(bean.view_count + "次浏览");
                } else {
                    viewHolder.tvStoryTime.setText(bean.story_time);
                }
            } else {
                viewHolder.llStoryInfo.setVisibility(View.GONE);
                viewHolder.viewCover.setVisibility(View.GONE);
            }

            if ("gif".equals(bean.type)) {
                viewHolder.ivGif.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivGif.setVisibility(View.GONE);
            }

            if ("video".equals(bean.type)) {
                viewHolder.ivVideoCover.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivVideoCover.setVisibility(View.GONE);
            }

            // live and replay share one badge that carries the avatar, name and a label.
            if ("live".equals(bean.type) || "replay".equals(bean.type)) {
                viewHolder.liveContainer.setVisibility(View.VISIBLE);
                // With no user, the header, label, background and badge width are left untouched
                // and keep whatever an earlier binding set.
                if (bean.user != null) {
                    viewHolder.headView.setHeadIcon(bean.user.avatar);
                    viewHolder.headView.setVipIcon(bean.user.verified_type);
                    viewHolder.tvUsername.setText(bean.user.name);
                    // Gives the badge a solid rounded background from rcolor_000000_30 with a
                    // 100dp corner value.
                    InViewUtil.setSolidRoundBgIgnoreGender(mContext, viewHolder.liveContainer, R.color.rcolor_000000_30, DisplayUtil.dip2px(mContext, 100));

                    if ("live".equals(bean.type)) {
                        viewHolder.tvLiveText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delegate_icon_feeds_live, 0, 0, 0);
                        viewHolder.tvLiveText.setText(R.string.delegate_recommend_living);
                        // The badge width is written straight into its existing layout params:
                        // 58dp for live, which also shows an icon, and 40dp for replay, which
                        // shows none.
                        ViewGroup.LayoutParams lp = viewHolder.liveContainer.getLayoutParams();
                        lp.width = DisplayUtil.dip2px(mContext, 58);
                    } else {
                        viewHolder.tvLiveText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        viewHolder.tvLiveText.setText(R.string.delegate_recommend_replay);
                        ViewGroup.LayoutParams lp = viewHolder.liveContainer.getLayoutParams();
                        lp.width = DisplayUtil.dip2px(mContext, 40);
                    }
                }
            } else {
                viewHolder.liveContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Sends a like for the item and logs it: video, photo and gif go through likePhoto and story
     * through likeStroy. Any other type, such as live or replay reached by a double tap, leaves id
     * empty, so nothing is sent or logged.
     */
    private void doLike(BaseFriendPhotoRecommend.BeanFriendPhotoRecommend bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect,
                false, 13725, new Class[]{BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this,
                    changeQuickRedirect, false, 13725,
                    new Class[]{BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class},
                    void.class);
        } else {
            String type = bean.type;
            String id = "";
            if ("video".equals(type)) {
                id = bean.id;
                LikeUtil.likePhoto(mContext, bean.user_id, bean.id, true);
            } else if ("story".equals(type)) {
                id = bean.id;
                LikeUtil.likeStroy(mContext, bean.user_id, bean.id, true);
            } else if ("photo".equals(type)) {
                id = bean.id;
                LikeUtil.likePhoto(mContext, bean.user_id, bean.id, true);
            } else if ("gif".equals(type)) {
                id = bean.id;
                LikeUtil.likePhoto(mContext, bean.user_id, bean.id, true);
            }

            // The statistics event fires only when one of the branches above sent a like.
            if (!id.isEmpty()) {
                ContentValues values = new ContentValues();
                values.put("type", type);
                values.put("id", id);
                StatisticsUtil.ALL.onEvent(R.string.um_client_brandsite_home_zan_30, values);
            }
        }

    }

    /**
     * Builds the caption from the coloured desc text followed by mentions that PostUtils appends,
     * and installs a touch handler so spans in it respond to touches. A null bean leaves the view
     * unchanged.
     */
    private void bindDescription(TextView view, final BaseFriendPhotoRecommend.BeanFriendPhotoRecommend bean) {
        if (PatchProxy.isSupport(new Object[]{view, bean}, this, changeQuickRedirect,
                false, 13726, new Class[]{TextView.class, BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, bean}, this,
                    changeQuickRedirect, false, 13726,
                    new Class[]{TextView.class, BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class},
                    void.class);
        } else {
            if (bean != null) {
                SpannableStringBuilder descriptionSS = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(bean.desc)) {
                    SpannableString ss = new SpannableString(bean.desc);
                    // The colour span covers the whole desc and, being inclusive at both ends,
                    // also grows over text inserted at its edges.
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#5F5F5F")), 0, bean.desc.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    descriptionSS.append(ss);
                }
                PostUtils.handleAppendAtFriends(mContext, descriptionSS, bean.at_users);
                // When neither desc nor mentions add anything, the text is cleared and no new
                // touch handler is set, so any handler from an earlier binding stays on the view.
                if (descriptionSS.length() > 0) {
                    view.setOnTouchListener(new SpannableTouchTextView(descriptionSS));
                    view.setText(descriptionSS);
                } else {
                    view.setText("");
                }
            }
        }

    }
}
