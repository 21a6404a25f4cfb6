/*
 * Binds one item of the attention feed onto the views of a row: avatar and name, time and privacy
 * badge, description with mentions, short links and ad links, liker avatars, a comment preview,
 * and a relation label with a popup to change or cancel the relation. Callers pass the item bean
 * and the views to fill. Click listeners installed here open screens through Router or
 * LauncherFacade and log events through StatisticsUtil. setDesc and setCommentList share one
 * static SpannableStringBuilder and clear it before use, so their calls must not overlap. Every
 * method and listener first offers the call to PatchProxy. Relation changes send a request through
 * HttpUtil and post an UpdateFriendRelationEvent on the default EventBus.
 */
package com.bellaza.infashion.attention.delegate.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.bellaza.infashion.attention.events.UpdateFriendRelationEvent;
import com.bellaza.infashion.attention.popupwindow.AttentionMenuPopupBean;
import com.bellaza.infashion.attention.popupwindow.AttentionMenuPopupWindow;
import com.bellaza.infashion.attention.util.HttpUtil;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.copy.util.CopyUtil;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.util.in.SpanUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.likeview.UserLikeView;
import com.bellaza.infashion.lib.widget.popupwindow.ArrowBg;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AttentionBindUtil {
    /**
     * Passed to PatchProxy.isSupport and accessDispatch at the top of every method and listener,
     * along with the arguments, a per-method number and the parameter types. It starts null
     * because it has no initializer.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Scratch builder shared by the mention step of setDesc and the whole comment block of
     * setCommentList. It is created on first use and cleared at the start of each use, so what it
     * holds only matters from one build until it is handed to a view.
     */
    private static SpannableStringBuilder sSBuilder;

    public static void setUserHeadIcon(BeanFriendInfoFlow.BeanFriendData.BeanItem item, HeadView hvHead) {
        // When isSupport returns true, the call goes to accessDispatch and the body below is
        // skipped; every method and listener here opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{item, hvHead}, null, changeQuickRedirect, true, 7142, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanItem.class, HeadView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, hvHead}, null, changeQuickRedirect, true, 7142, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanItem.class, HeadView.class}, Void.TYPE);
            return;
        }
        // Reads only user_info, so that field must be non-null. handleVip takes the verified and
        // talent flags and decides the badge on the head view.
        hvHead.setHeadIcon(item.user_info.avatar);
        HeadViewUtil.handleVip(hvHead, item.user_info.in_verified, item.user_info.is_talent);
    }

    /**
     * Picks between two sources by whether brand_info is present. Brand items get the brand
     * avatar, the brand badge and a labelled brand name; all other items get the user's avatar,
     * the verified or talent badge, and the alias-resolved user name.
     */
    public static void setUserHeadIcon(BeanFriendInfoFlow.BeanFriendData.BeanItem item, HeadView hvHead, TextView tvName) {
        if (PatchProxy.isSupport(new Object[]{item, hvHead, tvName}, null, changeQuickRedirect, true, 7143, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanItem.class, HeadView.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, hvHead, tvName}, null, changeQuickRedirect, true, 7143, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanItem.class, HeadView.class, TextView.class}, Void.TYPE);
            return;
        }
        // The presence of brand_info alone decides every branch below. On the brand path user_info
        // is never read, so a brand item only needs brand_info filled.
        boolean isBrand = false;
        if (item.brand_info != null) {
            isBrand = true;
        }
        if (isBrand) {
            hvHead.setHeadIcon(item.brand_info.avatar);
        } else {
            hvHead.setHeadIcon(item.user_info.avatar);
        }
        if (isBrand) {
            hvHead.setVipIcon(HeadView.TYPE.BRAND);
        } else {
            HeadViewUtil.handleVip(hvHead, item.user_info.in_verified, item.user_info.is_talent);
        }
        // For brands the text is a fixed label followed by brand_info.name. Otherwise AliasUtil
        // chooses the display name from the user id and the user name.
        tvName.setText(isBrand ? "来自" + item.brand_info.name : AliasUtil.getAliasName(item.user_info.id, item.user_info.name));
    }

    public static void setBannerHeadIcon(String url, String brandText, HeadView hvHead, TextView tvName) {
        if (PatchProxy.isSupport(new Object[]{url, brandText, hvHead, tvName}, null, changeQuickRedirect, true, 7144, new Class[]{String.class, String.class, HeadView.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, brandText, hvHead, tvName}, null, changeQuickRedirect, true, 7144, new Class[]{String.class, String.class, HeadView.class, TextView.class}, Void.TYPE);
            return;
        }
        // Used for banner rows, where the caller supplies the avatar url and the name text
        // directly.
        hvHead.setHeadIcon(url);
        tvName.setText(brandText);
    }

    /**
     * Sets the time line, always hides the delete control, and shows a privacy badge only on the
     * viewer's own photos. The badge's icon, text and click target depend on is_private and
     * feed_from.
     */
    public static void setItemState(final BeanFriendInfoFlow.BeanFriendData.BeanItem item, final TextView tvTime, final TextView tvDelete, TextView tvPrivate) {
        if (PatchProxy.isSupport(new Object[]{item, tvTime, tvDelete, tvPrivate}, null, changeQuickRedirect, true, 7145, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanItem.class, TextView.class, TextView.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, tvTime, tvDelete, tvPrivate}, null, changeQuickRedirect, true, 7145, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanItem.class, TextView.class, TextView.class, TextView.class}, Void.TYPE);
            return;
        }
        setItemTime(item, tvTime);
        tvDelete.setVisibility(View.GONE);
        // For photos that are not the viewer's own, the badge is hidden and its click listener is
        // left unchanged.
        if (!item.photo_info.is_user_own) {
            tvPrivate.setVisibility(View.GONE);
        } else {// 我自己的照片
            tvPrivate.setVisibility(View.VISIBLE);
            // Maps is_private as follows: "0" hides the badge, "1" shows the self-only icon and
            // text, "2" the friends icon and text, and "3" the friends icon with the
            // friends-except text. Any other value hides the badge.
            if ("0".equals(item.photo_info.is_private)) {
                tvPrivate.setVisibility(View.GONE);
            } else {
                if ("1".equals(item.photo_info.is_private)) {
                    tvPrivate.setCompoundDrawablesWithIntrinsicBounds(tvPrivate.getContext().getResources().getDrawable(R.drawable.friend_photo_detail_privacy_myself_icon), null, null, null);
                    tvPrivate.setText(R.string.friend_privacy_set_myself);
                } else if ("2".equals(item.photo_info.is_private)) {
                    tvPrivate.setCompoundDrawablesWithIntrinsicBounds(tvPrivate.getContext().getResources().getDrawable(R.drawable.friend_photo_detail_privacy_friend_icon), null, null, null);
                    tvPrivate.setText(R.string.friend_privacy_friend);
                } else if ("3".equals(item.photo_info.is_private)) {
                    tvPrivate.setCompoundDrawablesWithIntrinsicBounds(tvPrivate.getContext().getResources().getDrawable(R.drawable.friend_photo_detail_privacy_friend_icon), null, null, null);
                    tvPrivate.setText(R.string.friend_privacy_friend_except);
                } else {
                    tvPrivate.setVisibility(View.GONE);
                }

                // 处理的隐私设置选择框
                if ("story_update".equals(item.feed_from)) {
                    // 不处理
                    tvPrivate.setOnClickListener(null);
                } else if ("story_create".equals(item.feed_from)) {
                    tvPrivate.setOnClickListener(null);
                } else {
                    // Only non-story items get a live badge. Tapping it opens the privacy screen
                    // with the current is_private value, the photo id and the owner id. Both story
                    // kinds set the listener to null, so a reused view keeps no earlier target.
                    // The listener is installed even when the badge was hidden by the mapping
                    // above.
                    tvPrivate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7162, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7162, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // Launches with tvTime's context, which the closure captures together
                            // with item.
                            Router.buildParams()
                                    .withString("type", item.photo_info.is_private)
                                    .withString("photo_id", item.photo_info.id)
                                    .withString("user_id", item.photo_info.user_id)
                                    .toActivity(tvTime.getContext(), "friend/photoprivacy");
                        }
                    });
                }
            }
        }
    }

    /**
     * A null item leaves the view's text untouched. photo_info must be non-null, because both
     * branches read format_time.
     */
    private static void setItemTime(BeanFriendInfoFlow.BeanFriendData.BeanItem item, TextView view) {
        if (PatchProxy.isSupport(new Object[]{item, view}, null, changeQuickRedirect, true, 7146, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanItem.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, view}, null, changeQuickRedirect, true, 7146, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanItem.class, TextView.class}, Void.TYPE);
            return;
        }
        if (item != null) {
            // When the user has an activity description, it is joined to the time with a slash.
            // For example, description "A" and time "B" give "A / B"; a null user_info or an empty
            // description shows the time alone.
            if (item.user_info != null && !TextUtils.isEmpty(item.user_info.latest_desc_of_activity)) {
                view.setText(item.user_info.latest_desc_of_activity + " / "
                        + item.photo_info.format_time);
            } else {
                view.setText(item.photo_info.format_time);
            }
        }
    }

    /**
     * Builds the description in four ordered steps: the original text, then appended mentions,
     * then short-link handling, then an ad link. After that it installs the long-press copy and
     * the tap routing. Each step after the first works on whatever text the view already holds, so
     * the order matters.
     */
    public static void setDesc(final Context context, final BeanFriendInfoFlow.BeanFriendData.BeanItem item, final TextView tvDesc) {
        if (PatchProxy.isSupport(new Object[]{context, item, tvDesc}, null, changeQuickRedirect, true, 7147, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, item, tvDesc}, null, changeQuickRedirect, true, 7147, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class, TextView.class}, Void.TYPE);
            return;
        }
        // LinkMovementMethod is what lets the ClickableSpans added below (name, mentions, links)
        // receive taps. Without it they would render but ignore touches.
        tvDesc.setLineSpacing(0f, 1.2f);
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        // 1.处理原创内容
        if (!TextUtils.isEmpty(item.photo_info.desc)) {
            // Only items with brand_info get the poster's name prefixed; other items show the
            // description as plain text.
            boolean ishasBrand = false;
            if (item.brand_info != null) {
                ishasBrand = true;
            }
            if (ishasBrand) {
                String userName = AliasUtil.getAliasName(item.user_info.id, item.user_info.name);
                String userNameText = userName + ": ";
                // For example, name "Ann" and desc "hi" give "Ann: hi". Both the bold span and the
                // clickable span cover the first five characters, "Ann: ".
                SpannableString tagUserName = new SpannableString(userNameText
                        + item.photo_info.desc);
                // 用户名字加黑
                tagUserName.setSpan(new StyleSpan(Typeface.BOLD), 0,
                        userNameText.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // Tapping the name opens the diary of photo_info.user_id, the poster, even though
                // the row's avatar shows the brand.
                tagUserName.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 7163, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 7163, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        LauncherFacade.DIARY.launchDiary(
                                context, item.photo_info.user_id);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, 7164, new Class[]{TextPaint.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, 7164, new Class[]{TextPaint.class}, Void.TYPE);
                            return;
                        }
                        ds.setColor(ContextCompat.getColor(context, R.color.global_ff333333));
                        ds.setUnderlineText(false);
                    }
                }, 0, userNameText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvDesc.setText(tagUserName);
            } else {
                tvDesc.setText(item.photo_info.desc);
            }
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared, not just hidden, because the mention step appends to the view's
            // current text. Without this, a reused view would append mentions to the previous
            // item's description.
            tvDesc.setText("");
            tvDesc.setVisibility(View.GONE);
        }
        // 2.@用户
        if (item.at_users != null && item.at_users.size() > 0
                && item.photo_info != null) {
            // The builder is cleared here, so any text left from setCommentList is discarded
            // before the mentions are built.
            if (sSBuilder == null) {
                sSBuilder = new SpannableStringBuilder();
            }
            sSBuilder.clear();
            for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser user : item.at_users) {
                // A mention with an empty name or id is skipped entirely; no space or "@" is
                // emitted for it.
                if (TextUtils.isEmpty(user.name) || TextUtils.isEmpty(user.id)) {
                    continue;
                }
                // Each mention adds " @name" with a click span over exactly that text. For
                // example, on an empty builder, " @Bo" gets a span from 0 to 4, and the next
                // mention starts at 4.
                String atUserText = " @" + AliasUtil.getAliasName(user.id, user.name);
                int length = sSBuilder.length();
                sSBuilder.append(atUserText);
                sSBuilder.setSpan(new PostUtils.Clickable(context, new PostUtils.GotoUserListener(
                                context), user.id), length, sSBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 更新页面展示
            tvDesc.append(sSBuilder);
            // Shown even when the description was empty, since the mentions alone make visible
            // content.
            tvDesc.setVisibility(View.VISIBLE);
        }
        // 3.短链
        if (item.short_url != null && !item.short_url.isEmpty()) {
            // SpanUtil receives the view and the short_url list. A NullPointerException from it is
            // printed and otherwise ignored, so binding goes on to the ad step with the text built
            // so far.
            try {
                SpanUtil.handleContentWithShortLink(context, tvDesc,
                        item.short_url);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // 4.广告单品
        if (item.ad_info != null && item.photo_info != null
                && !TextUtils.isEmpty(item.ad_info.url)
                && !TextUtils.isEmpty(item.ad_info.txt)) {
            // Requires both a url and a text on ad_info. The view is made visible first because
            // the ad link may be the only content.
            tvDesc.setVisibility(View.VISIBLE);
            SpanUtil.handleContentWithAdLink(context, tvDesc, item.ad_info, "");
        }
        // A long press offers to copy only the original desc, not the mentions or links. Returning
        // true consumes the press whether or not a dialog appears, so no tap follows it.
        tvDesc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7165, new Class[]{View.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7165, new Class[]{View.class}, Boolean.TYPE);
                }

                if (!TextUtils.isEmpty(item.photo_info.desc)) {
                    CopyUtil.showCopyDialog(context, item.photo_info.desc);
                }
                return true;
            }
        });
        // Routes the tap by feed_from and logs the same statistics event in every case, with a
        // different key in the values.
        tvDesc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7166, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7166, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Regular stories pass group_id as well. The story_create branch below calls the
                // overload without it.
                if ("story_update".equals(item.feed_from)) {// 常规动态
                    LauncherFacade.DIARY.launchStoryDetail(context,
                            item.user_info.id, item.photo_info.id, "friend", item.photo_info.group_id);
                    ContentValues values = new ContentValues();
                    values.put("story_id", item.photo_info.id);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_watch_contentclick_30,
                            values);
                } else if ("story_create".equals(item.feed_from)) {// 特殊动态
                    LauncherFacade.DIARY.launchStoryDetail(context,
                            item.user_info.id, item.photo_info.id, "friend");
                    ContentValues values = new ContentValues();
                    values.put("story_id", item.photo_info.id);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_watch_contentclick_30,
                            values);
                } else {// 常规图片
                    // Marks the source as "feed_ad" when the item carries ad_info, so the detail
                    // screen can tell ad traffic apart. Otherwise it passes an empty string.
                    String from = item.ad_info != null ? "feed_ad" : "";
                    AttentionBindUtil.gotoPhotoDetail(context, item.photo_info.id,
                            item.photo_info.user_id, item.brand_info, from);

                    ContentValues values = new ContentValues();
                    // Items whose photo_type is "3" are logged under video_id; all others are
                    // logged under photo_id.
                    if (TextUtils.equals(item.photo_info.photo_type, "3")) {
                        values.put("video_id", item.photo_info.id);
                    } else {
                        values.put("photo_id", item.photo_info.id);
                    }
                    StatisticsUtil.ALL.onEvent(R.string.um_client_watch_contentclick_30,
                            values);
                }

            }
        });
    }

    /**
     * Shows up to three liker avatars and routes taps either to the full liker list or to one
     * liker's diary. Items with no likes hide the view.
     */
    public static void setLikeUsers(final Context context, final BeanFriendInfoFlow.BeanFriendData.BeanItem item, UserLikeView likeView) {
        if (PatchProxy.isSupport(new Object[]{context, item, likeView}, null, changeQuickRedirect, true, 7148, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class, UserLikeView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, item, likeView}, null, changeQuickRedirect, true, 7148, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class, UserLikeView.class}, Void.TYPE);
            return;
        }
        if (item.zan_info != null
                && item.zan_info.zan_items != null
                && item.zan_info.zan_items.size() > 0) {
            // 只显示三个头像
            if (item.zan_info.zan_items.size() > 3) {
                // subList replaces the item's own list. For example, five likers become the first
                // three, and the item keeps the shorter list for later binds and for the index
                // check in the listener.
                item.zan_info.zan_items = item.zan_info.zan_items.subList(0, 3);
            }
            likeView.setVisibility(View.VISIBLE);
            likeView.setData(item);
        } else {
            likeView.setVisibility(View.GONE);
            // Returns before a listener is set, so a hidden view keeps whatever listener it had.
            return;
        }
        likeView.setOnLikerClickListener(new UserLikeView.onLikerClickListener() {
            @Override
            public void onClick(Object iTem, int index) {
                if (PatchProxy.isSupport(new Object[]{iTem, index}, this, changeQuickRedirect, false, 7167, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{iTem, index}, this, changeQuickRedirect, false, 7167, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The object handed back must be a BeanItem, or the cast throws
                // ClassCastException.
                BeanFriendInfoFlow.BeanFriendData.BeanItem currItem = (BeanFriendInfoFlow.BeanFriendData.BeanItem) iTem;
                // Index -1 means the "all likers" entry. Stories open the story like list keyed by
                // sid and user_info.id. Photos open the photo like list keyed by photo_id and
                // photo_info.user_id.
                if (index == -1) {
                    // 进入好友列表界面
                    if ("story_update".equals(currItem.feed_from) || "story_create".equals(currItem.feed_from)) {// 进入常规动态的点赞列表
                        Router
                                .buildParams()
                                .withString("sid", currItem.photo_info.id)
                                .withString("user_id", currItem.user_info.id)
                                .toActivity(context, "friend/storylikelist");
                    } else {
                        Router
                                .buildParams()
                                .withString("photo_id", currItem.photo_info.id)
                                .withString("user_id", currItem.photo_info.user_id)
                                .toActivity(context, "friend/likelist");
                    }
                } else {
                    // The bounds check runs against the list truncated above, so after truncation
                    // only indices 0 to 2 open a diary.
                    if (currItem.zan_info.zan_items.size() > index) {
                        LauncherFacade.DIARY.launchDiary(context,
                                currItem.zan_info.zan_items.get(index).user_id);
                    }

                }
            }
        });
    }

    /**
     * Builds one spannable block for all preview comments: name, content, mentions, image-count
     * placeholders and an inline picture per comment, then a grey "more comments" line. The block
     * is set once at the end.
     */
    public static void setCommentList(final Context context, final BeanFriendInfoFlow.BeanFriendData.BeanItem item, TextView tvComment) {
        if (PatchProxy.isSupport(new Object[]{context, item, tvComment}, null, changeQuickRedirect, true, 7149, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, item, tvComment}, null, changeQuickRedirect, true, 7149, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class, TextView.class}, Void.TYPE);
            return;
        }
        int size = 0;
        if (item.comment_info != null && item.comment_info.comment_items != null) {
            size = item.comment_info.comment_items.size();
        }
        // A null comment_info or a null list counts as zero comments and hides the view.
        if (size == 0) {
            tvComment.setVisibility(View.GONE);
        } else {
            tvComment.setVisibility(View.VISIBLE);
            if (sSBuilder == null) {
                sSBuilder = new SpannableStringBuilder();
            }
            sSBuilder.clear();
            int i = 0;
            // 遍历评论
            for (BeanBaseFriendComment.BeanFriendCommentItem commentItem : item.comment_info.comment_items) {
                // Comments are separated by newlines, with none before the first. i counts the
                // comments already appended.
                if (i > 0) {
                    sSBuilder.append("\n");
                }
                // 设置用户名
                String alias = AliasUtil.getAliasName(commentItem.user_id,
                        commentItem.user_name);
                // The "name: " prefix is coloured dark and bold. For "Ann" at offset 10, both
                // spans cover 10 to 15.
                String userName = alias + ": ";
                int beginOffset = sSBuilder.length();
                sSBuilder.append(userName);
                sSBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.global_ff333333)), beginOffset,
                        sSBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sSBuilder.setSpan(new StyleSpan(Typeface.BOLD), beginOffset,
                        sSBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置评论内容
                String userComment = commentItem.content;
                String photoTag = context.getString(R.string.friend_flow_photo_tag);
                // Content exactly equal to the photo tag string becomes empty and is not appended.
                // Content that only contains the tag is kept whole, because equals is checked
                // before replace.
                if (!TextUtils.isEmpty(userComment)
                        && userComment.equals(photoTag)) {
                    userComment = userComment.replace(context.getString(R.string.friend_flow_photo_tag), "");
                }
                if (!TextUtils.isEmpty(userComment)) {
                    sSBuilder.append(userComment);
                }
                // 设置@用户名
                if (commentItem.at_users != null && commentItem.at_users.size() > 0) {
                    for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser user : commentItem.at_users) {
                        if (TextUtils.isEmpty(user.name) || TextUtils.isEmpty(user.id)) {
                            continue;
                        }
                        String atUserText = " @" + AliasUtil.getAliasName(user.id, user.name);
                        int length = sSBuilder.length();
                        sSBuilder.append(atUserText);
                        sSBuilder.setSpan(new PostUtils.Clickable(context, new PostUtils.GotoUserListener(
                                        context), user.id), length, sSBuilder.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // 设置多张图片
                if (!TextUtils.isEmpty(commentItem.attach_count)) {
                    // attach_count "3" appends a newline and then the photo tag three times. "0"
                    // or a negative count adds nothing. A non-numeric value is printed and
                    // skipped.
                    try {
                        int imgCount = Integer
                                .parseInt(commentItem.attach_count);
                        if (imgCount > 0) {
                            StringBuilder imgCountBuilder = new StringBuilder(
                                    "\n");
                            for (int indexl = 0; indexl < imgCount; indexl++) {
                                imgCountBuilder.append(photoTag);
                            }
                            sSBuilder.append(imgCountBuilder.toString());

                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // 设置单张图片
                if (!TextUtils.isEmpty(commentItem.content_pic)) {
                    // The newline is appended before the sizes are parsed. If pic_width or
                    // pic_height fails to parse, the newline stays but no image follows.
                    sSBuilder.append("\n");
                    // Html.fromHtml calls imgGetter with this src once it meets the img tag.
                    String imgSrc = "<img src=" + commentItem.content_pic + "></img>";
                    try {
                        final int width = Integer
                                .parseInt(commentItem.pic_width);
                        final int height = Integer
                                .parseInt(commentItem.pic_height);
                        Html.ImageGetter imgGetter = new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 7168, new Class[]{String.class}, Drawable.class)) {
                                    return (Drawable) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 7168, new Class[]{String.class}, Drawable.class);
                                }
                                // Returns an empty LevelListDrawable at once, because Glide loads
                                // the bitmap asynchronously. The load skips the disk cache and is
                                // resized to width by height.
                                LevelListDrawable mDrawable = new LevelListDrawable();
                                GlideApp.with(context).asBitmap().load(source).diskCacheStrategy(DiskCacheStrategy.NONE).override(width, height).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        if (PatchProxy.isSupport(new Object[]{bitmap, transition}, this, changeQuickRedirect, false, 7169, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{bitmap, transition}, this, changeQuickRedirect, false, 7169, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                                            return;
                                        }
                                        Drawable drawable = new BitmapDrawable(
                                                bitmap);
                                        // Adds the bitmap as level 1, gives it the parsed size as
                                        // bounds and selects that level. Until this runs, the
                                        // placeholder draws nothing.
                                        mDrawable.addLevel(1, 1, drawable);
                                        mDrawable.setBounds(0, 0, width, height);
                                        mDrawable.setLevel(1);
                                        // tvComment刷新
                                        tvComment.invalidate();
                                        // Setting the text again makes the view lay out again, so
                                        // the drawable's new bounds are measured and the picture
                                        // appears.
                                        tvComment.setText(tvComment.getText());// 重新设置文本内容以显示图片
                                    }
                                });
                                return mDrawable;
                            }
                        };
                        Spanned span = Html.fromHtml(imgSrc, imgGetter, null);
                        sSBuilder.append(span);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                i++;
            }
            // 更多评论
            if (!TextUtils.isEmpty(item.comment_info.comment_count) && Integer.parseInt(item.comment_info.comment_count) > 3) {
                String moreComment = "\n" + String.format(context.getString(R.string.friend_card_flow_more_comment), item.comment_info.comment_count);
                int beginOffset = sSBuilder.length();
                sSBuilder.append(moreComment);
                sSBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.global_ffb0b0b0)), beginOffset, sSBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvComment.setText(sSBuilder);
            // Needed so the mention spans inside the comments receive taps.
            tvComment.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 隐藏广告关注区域
     */
    public static void setAdFocus(final Context context, final AttentionAdapter attentionAdapter, final BeanFriendInfoFlow.BeanFriendData.BeanItem item, View mLayoutAd) {
        // Hides the ad area whatever the arguments are.
        if (PatchProxy.isSupport(new Object[]{context, attentionAdapter, item, mLayoutAd}, null, changeQuickRedirect, true, 7150, new Class[]{Context.class, AttentionAdapter.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attentionAdapter, item, mLayoutAd}, null, changeQuickRedirect, true, 7150, new Class[]{Context.class, AttentionAdapter.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class, View.class}, Void.TYPE);
            return;
        }
        mLayoutAd.setVisibility(View.GONE);
    }

    /**
     * @param type 1：朋友，其他：兴趣
     */
    private static void focus(final Context context, final AttentionAdapter attentionAdapter, final BeanFriendInfoFlow.BeanFriendData.BeanItem item,
                              final int type, String alias) {
        if (PatchProxy.isSupport(new Object[]{context, attentionAdapter, item, type, alias}, null, changeQuickRedirect, true, 7151, new Class[]{Context.class, AttentionAdapter.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attentionAdapter, item, type, alias}, null, changeQuickRedirect, true, 7151, new Class[]{Context.class, AttentionAdapter.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Builds a watch request for item.user_info.id, with the optional alias and a relation
        // type from the type argument.
        HttpLauncher launcher = new HttpLauncher(context, 0, Constants.Link.HOST, "client/user/watch");
        launcher.putParam("uid", item.user_info.id);
        if (!TextUtils.isEmpty(alias)) {
            launcher.putParam("alias", alias);
        }
        // The action is always "watch" here; cancelling goes through cancelAttention instead.
        launcher.putParam("action", "watch");//watch,cancel
        if (type == 1) {
            launcher.putParam("type ", "friend");
        } else {
            launcher.putParam("type ", "interest");
        }
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 7170, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 7170, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BaseBean b = (BaseBean) t;
                // On success the item is marked watched ("1") and the adapter is refreshed so the
                // row redraws. A failed result shows the server message, or a generic error string
                // when that message is empty.
                if (b.succ) {// 成功
                    item.user_info.watch_type = "1";
                    if (attentionAdapter != null) {
                        attentionAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (TextUtils.isEmpty(b.msg)) {
                        b.msg = context.getString(R.string.login_text_error_unknow);
                    }
                    ToastUtil.showTextShort(context, b.msg);
                }

            }

            @Override
            public void doFailure(int errNo, String errMsg) {
            }

        });
        launcher.excute(BaseBean.class);
    }

    /**
     * For the push-box card: a "brand_ad" box shows the push label only when show_ad_flag is set
     * and hides it otherwise. Every other box type always shows the push label.
     */
    public static void setRelationType(Context context, BeanFriendInfoFlow.BeanFriendData.BeanPushBox pushBox, TextView tvRelationType) {
        if (PatchProxy.isSupport(new Object[]{context, pushBox, tvRelationType}, null, changeQuickRedirect, true, 7152, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanPushBox.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, pushBox, tvRelationType}, null, changeQuickRedirect, true, 7152, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanPushBox.class, TextView.class}, Void.TYPE);
            return;
        }
        if ("brand_ad".equals(pushBox.type)) {
            if (pushBox.show_ad_flag) {
                tvRelationType.setVisibility(View.VISIBLE);
                tvRelationType
                        .setBackgroundResource(R.drawable.attention_flow_catd_cate_push);
                tvRelationType.setTextColor(ContextCompat.getColor(context, R.color.global_ffb0b0b0));
                tvRelationType.setText(R.string.attention_type_push);
            } else {
                tvRelationType.setVisibility(View.GONE);
            }
            return;
        }
        tvRelationType.setVisibility(View.VISIBLE);
        tvRelationType
                .setBackgroundResource(R.drawable.attention_flow_catd_cate_push);
        tvRelationType.setTextColor(ContextCompat.getColor(context, R.color.global_ffb0b0b0));
        tvRelationType.setText(R.string.attention_type_push);
        return;
    }

    /**
     * Chooses the relation label: hidden for the viewer's own photo or an ad; otherwise brand,
     * friend or interest, checked in that order. A tap on a friend or interest label opens the
     * relation popup.
     */
    public static void setRelationType(final Context context, final BeanFriendInfoFlow.BeanFriendData.BeanItem item, final TextView tvRelationType) {
        if (PatchProxy.isSupport(new Object[]{context, item, tvRelationType}, null, changeQuickRedirect, true, 7153, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, item, tvRelationType}, null, changeQuickRedirect, true, 7153, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class, TextView.class}, Void.TYPE);
            return;
        }
        // A null photo_info does not hide the label; only an own photo does. Both early returns
        // skip the listener below, so the view keeps any listener it had.
        if (item.photo_info != null && item.photo_info.is_user_own) {
            tvRelationType.setVisibility(View.GONE);
            return;
        }
        if (item.ad_info != null) {
            tvRelationType.setVisibility(View.GONE);
            return;
        }
        tvRelationType.setVisibility(View.VISIBLE);
        // A brand label takes priority over feed_type. An unknown feed_type hides the label but
        // still reaches the listener.
        if (item.brand_info != null) {
            tvRelationType.setBackgroundResource(R.drawable.attention_flow_catd_cate_brand);
            tvRelationType.setTextColor(ContextCompat.getColor(context, R.color.global_ff43ddf5));
            tvRelationType.setText(R.string.attention_type_brand);
        } else {
            if ("friend".equals(item.feed_type)) {
                tvRelationType.setBackgroundResource(R.drawable.attention_flow_catd_cate_friend);
                tvRelationType.setTextColor(ContextCompat.getColor(context, R.color.attention_flow_catd_cate_friend_textcolor_selector));
                tvRelationType.setText(R.string.attention_type_friend);
            } else if ("interest".equals(item.feed_type)) {
                tvRelationType.setBackgroundResource(R.drawable.attention_flow_catd_cate);
                tvRelationType.setTextColor(ContextCompat.getColor(context, R.color.attention_flow_catd_cate_textcolor_selector));
                tvRelationType.setText(R.string.attention_type_interest);
            } else {
                tvRelationType.setVisibility(View.GONE);
            }
        }

        tvRelationType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7171, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7171, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Brand items and any other feed_type ignore the tap. friend maps to popup type 0
                // and interest to type 1.
                if (item.brand_info == null) {
                    if ("friend".equals(item.feed_type)) {
                        showRelationPopWindow(context, 0, tvRelationType, item);
                    } else if ("interest".equals(item.feed_type)) {
                        showRelationPopWindow(context, 1, tvRelationType,
                                item);
                    }
                }
            }
        });
    }

    /**
     * @param context
     * @param type      0：朋友，1：兴趣
     * @param itemLayer
     */
    public static void showRelationPopWindow(final Context context, final int type, final View itemLayer, final BeanFriendInfoFlow.BeanFriendData.BeanItem item) {
        // Opens a two-entry popup next to the label. Entry 0 switches the relation to the other
        // type, and entry 1 cancels the relation.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), itemLayer, item}, null, changeQuickRedirect, true, 7154, new Class[]{Context.class, Integer.TYPE, View.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), itemLayer, item}, null, changeQuickRedirect, true, 7154, new Class[]{Context.class, Integer.TYPE, View.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, Void.TYPE);
            return;
        }
        // The popup needs an Activity to host it, so any other context, or null, shows nothing.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        final Activity curActivity = (Activity) context;
        List<AttentionMenuPopupBean> items = new ArrayList<>();
        AttentionMenuPopupBean itemBean = new AttentionMenuPopupBean();
        itemBean.menuName = context.getString(R.string.attention_subscribe_change);
        // The first entry's description names the target type. A friend relation (0) offers
        // interest in blue; an interest relation offers friend in red.
        if (type == 0) {
            itemBean.menuDesc = context.getString(R.string.attention_type_interest);
            itemBean.colorType = AttentionMenuPopupBean.COLOR_TYPE.BLUE;
        } else {
            itemBean.menuDesc = context.getString(R.string.attention_type_friend);
            itemBean.colorType = AttentionMenuPopupBean.COLOR_TYPE.RED;
        }

        AttentionMenuPopupBean itemBean1 = new AttentionMenuPopupBean();
        itemBean1.menuName = context.getString(R.string.attention_subscribe_cancel);

        items.add(itemBean);
        items.add(itemBean1);
        // The same xoffset is passed to the popup and subtracted in the show position below, so
        // both must stay in step.
        int xoffset = DisplayUtil.dip2px(context, 145);
        final AttentionMenuPopupWindow menuPop = new AttentionMenuPopupWindow(curActivity, items, xoffset);
        menuPop.getLvPopMenu().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                if (PatchProxy.isSupport(new Object[]{arg0, arg1, new Integer(pos), new Long(arg3)}, this, changeQuickRedirect, false, 7172, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{arg0, arg1, new Integer(pos), new Long(arg3)}, this, changeQuickRedirect, false, 7172, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                switch (pos) {
                    case 0:
                        // feed_type is updated before the request, so later binds and a following
                        // cancel read the new type. Only the label's text changes here; its
                        // background and colour stay until the row is bound again.
                        if (type == 0) {
                            item.feed_type = "interest";
                            ((TextView) itemLayer)
                                    .setText(R.string.attention_type_interest);
                            AttentionBindUtil.changeToSubscribe(context, item);
                        } else {
                            item.feed_type = "friend";
                            ((TextView) itemLayer)
                                    .setText(R.string.attention_type_friend);
                            AttentionBindUtil.changeToFriend(context, item);
                        }
                        menuPop.dismiss();

                        StatisticsUtil.Umeng.onEvent(R.string.um_watch_icon_change20);
                        break;
                    case 1:
                        // Cancel sends the current feed_type, so after a switch it carries the new
                        // type.
                        AttentionBindUtil.cancelAttention(context, item);
                        menuPop.dismiss();
                        StatisticsUtil.Umeng.onEvent(R.string.um_watch_icon_notwatch20);
                        break;
                    default:
                        break;
                }

            }
        });
        int[] loc = new int[2];
        // For example, if dip2px(145) is 290 and dip2px(28) is 56, an anchor at (600, 400) puts
        // the popup at x = 600 - 290 + 78 = 388 and y = 400 + 56 = 456. The 78 is (int)(56 * 1.4).
        itemLayer.getLocationInWindow(loc);
        int menuWidth = DisplayUtil.dip2px(curActivity, 28);
        menuPop.setBackgroundDrawable(new ArrowBg(DisplayUtil.dip2px(curActivity, 5), DisplayUtil.dip2px(curActivity, 20), DisplayUtil.dip2px(curActivity, 9), DisplayUtil.dip2px(curActivity, 5)));
        menuPop.showAtLocation(itemLayer, Gravity.TOP | Gravity.LEFT, loc[0] - xoffset + (int) (menuWidth * 1.4), loc[1] + menuWidth);
        StatisticsUtil.ALL.onEvent(R.string.um_watch_icon_click20);
    }

    /**
     * 变为定阅
     *
     * @param context
     * @param item
     */
    private static void changeToSubscribe(Context context, final BeanFriendInfoFlow.BeanFriendData.BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{context, item}, null, changeQuickRedirect, true, 7155, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, item}, null, changeQuickRedirect, true, 7155, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, Void.TYPE);
            return;
        }
        // The request goes out without a result callback, and the event with code 1 is posted at
        // once, before any server reply.
        HttpUtil.requestChangeRelation(context, item.user_info.id, "interest");
        EventBus.getDefault().post(new UpdateFriendRelationEvent(item.user_info.id, 1));//1：订阅
    }

    /**
     * 变为好友
     *
     * @param context
     * @param item
     */
    public static void changeToFriend(Context context, final BeanFriendInfoFlow.BeanFriendData.BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{context, item}, null, changeQuickRedirect, true, 7156, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, item}, null, changeQuickRedirect, true, 7156, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, Void.TYPE);
            return;
        }
        // Same as changeToSubscribe, but with "friend" and event code 2.
        HttpUtil.requestChangeRelation(context, item.user_info.id, "friend");
        EventBus.getDefault().post(new UpdateFriendRelationEvent(item.user_info.id, 2));//2：好友
    }

    /**
     * 取消关注
     *
     * @param context
     * @param item
     */
    public static void cancelAttention(Context context, final BeanFriendInfoFlow.BeanFriendData.BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{context, item}, null, changeQuickRedirect, true, 7157, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, item}, null, changeQuickRedirect, true, 7157, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, Void.TYPE);
            return;
        }
        // The callbacks are empty, so the server result is ignored. The event with code 0 is
        // posted at once, whatever the outcome.
        HttpUtil.requestUserWatch(context, new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {

            }

            @Override
            public void doFailure(int errNo, String errMsg) {

            }
        }, item.user_info.id, "cancel", item.feed_type);
        EventBus.getDefault().post(new UpdateFriendRelationEvent(item.user_info.id, 0));//0：取消
    }


    /**
     * 跳转到照片详情页
     */
    public static void gotoPhotoDetail(Context context, String photoId,
                                       String userId, BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo brandInfo,
                                       String from) {
        if (PatchProxy.isSupport(new Object[]{context, photoId, userId, brandInfo, from}, null, changeQuickRedirect, true, 7158, new Class[]{Context.class, String.class, String.class, BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, photoId, userId, brandInfo, from}, null, changeQuickRedirect, true, 7158, new Class[]{Context.class, String.class, String.class, BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo.class, String.class}, Void.TYPE);
            return;
        }
        // brandInfo and from are forwarded unchanged. setDesc passes "feed_ad" as from for ad
        // items.
        LauncherFacade.PHOTO.launchPhotoDetail(context, userId, photoId, brandInfo, from);
    }

    /**
     * 跳转到图片预览页
     */

    public static void gotoPhotoPreview(Context context, int index,
                                        List<BeanPhotoGalleryData> data, String from, String userId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(index), data, from, userId}, null, changeQuickRedirect, true, 7159, new Class[]{Context.class, Integer.TYPE, List.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(index), data, from, userId}, null, changeQuickRedirect, true, 7159, new Class[]{Context.class, Integer.TYPE, List.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // index is the position within data where the gallery opens.
        LauncherFacade.PHOTO.launchImageGalleryForPhoto(context, index, data, from
                , userId);
    }

    /**
     * 前往标签详情
     */

    public static void gotoTagDetail(Context context, String tagId) {
        if (PatchProxy.isSupport(new Object[]{context, tagId}, null, changeQuickRedirect, true, 7160, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, tagId}, null, changeQuickRedirect, true, 7160, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // The tag id is logged through two statistics calls before the tag detail screen is
        // opened.
        ContentValues contentValues = new ContentValues();
        contentValues.put("tagid", tagId);
        StatisticsUtil.post(context, R.string.um_onphoto_clicktag, contentValues);
        StatisticsUtil.Umeng.onEvent(context, R.string.um_onphoto_clicktag);

        Router
                .buildParams()
                .withString("tag_id", tagId)
                .toActivity(context, "tag/detial");
    }

    /**
     * 发送第三方监测
     */
    public static void sendThirdParty(Context context, BeanFriendInfoFlow.BeanFriendData.BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{context, item}, null, changeQuickRedirect, true, 7161, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, item}, null, changeQuickRedirect, true, 7161, new Class[]{Context.class, BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, Void.TYPE);
            return;
        }
        // 目前只处理了广告的第三方监测
        if (item.ad_info != null) {
            // Only items with ad_info send monitoring, passing the ad's inclickurl and tpclickurl;
            // all other items do nothing.
            StatisticsUtil.sendThirdPartyMonitoring(context, item.ad_info.inclickurl, item.ad_info.tpclickurl);
        }
    }
}
