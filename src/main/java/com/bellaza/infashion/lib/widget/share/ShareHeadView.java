/*
 * A header panel that slides down 100 dip into place to offer sharing a photo to WeChat, Moments,
 * Weibo, QQ and QZone, and slides back up when closed. The AttributeSet constructor inflates the
 * layout, finds the thumbnail, five icon slots and close button, then sortIcon ranks the platforms
 * with installed apps first and setViewContent binds each slot's image, description and click
 * handler. A share click records statistics with the current photo id, then either toasts that the
 * app is missing or passes a type string to the registered OnShareClickListener. Closing logs an
 * event and runs hide(), whose animation end sets the view GONE and sends "fork" to the listener.
 * Most methods first ask PatchProxy whether to redirect the call and, if so, return without
 * running their own body.
 */
package com.bellaza.infashion.lib.widget.share;

import android.content.ContentValues;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.infashion.lib.share.newshare.QQShareSupport;
import com.bellaza.infashion.lib.share.newshare.SinaShareSupport;
import com.bellaza.infashion.lib.share.newshare.WeixinShareSupport;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Description:顶部分享浮出菜单
 */
public class ShareHeadView extends LinearLayout implements View.OnClickListener {
    /**
     * Static redirect slot read by each PatchProxy check in this class's own methods; the
     * anonymous listeners and MapValueCompare each declare a field of the same name, and their
     * checks read that one instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receiver for share type strings. It may stay null: the icon handlers and showBubble test it
     * before calling, and in that case their statistics logging still runs.
     */
    private OnShareClickListener mOnShareClickListener;
    /**
     * The five icon slots are filled in ranking order by sortIcon, so the platform a slot shows
     * comes from the ranking, not from its name. For example, mVMoments always gets the top-ranked
     * platform.
     */
    private ImageView mVMoments;
    private ImageView mVWechat;
    private ImageView mVSina;
    private ImageView mVQQ;
    private ImageView mVQZone;
    /**
     * Thumbnail target for resetPhoto; assigned only in initView.
     */
    private ImageView mIvPhoto;
    /**
     * Close button; setListeners registers this view as its click listener.
     */
    private View mVClose;
    /**
     * Sent as "photo_id" with every StatisticsUtil.post from the close and share clicks. It stays
     * empty until setPhotoId is called.
     */
    private String mPhotoId = "";

    /**
     * Does not inflate anything, because only the AttributeSet constructor calls initView. Every
     * child view field therefore stays null with this constructor.
     */
    public ShareHeadView(Context context) {
        super(context);
    }

    /**
     * The field is read at click time rather than when handlers are bound, so the listener can be
     * set or replaced after sortIcon has run.
     */
    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.mOnShareClickListener = onShareClickListener;
    }

    /**
     * Loads the given image URL or path into the thumbnail through Glide.
     */
    public void resetPhoto(String photo) {
        // When PatchProxy reports a redirect for this method, accessDispatch runs with the same
        // arguments and the body below is skipped. The same guard opens most methods in this
        // class.
        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 13934, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 13934, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // mIvPhoto is only assigned by initView, so instances built by the other constructors
        // ignore this call.
        if (mIvPhoto != null) {
            if (!TextUtils.isEmpty(photo)) {
                // DiskCacheStrategy.ALL keeps both the source data and the transformed image in
                // Glide's disk cache, so reloading the same photo can skip the network.
                GlideApp.with(getContext()).load(photo).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIvPhoto);
            } else {
                GlideApp.with(getContext()).load("").diskCacheStrategy(DiskCacheStrategy.ALL).into(mIvPhoto);
            }
        }
    }

    /**
     * Only stored here. It is read later when a close or share click posts statistics, so it must
     * be set before those clicks for the id to be reported.
     */
    public void setPhotoId(String photoId) {
        this.mPhotoId = photoId;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13937, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13937, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent before the redirect check, so it is recorded even when the
        // body is redirected.
        VdsAgent.onClick(this, v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13938, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13938, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the close button uses this view as its listener (see setListeners). The share icons
        // get their own listeners in setViewContent, so any other id falls through and does
        // nothing.
        int i = v.getId();
        if (i == R.id.iv_share_headview_close) {
            gotoClose();

        }
    }

    private void gotoShare(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 13939, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 13939, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (id == R.id.iv_share_headview_moments) {
            mOnShareClickListener.onClick("wechat_moments");
        } else if (id == R.id.iv_share_headview_wechat) {
            mOnShareClickListener.onClick("wechat");
        } else if (id == R.id.iv_share_headview_sina) {
            mOnShareClickListener.onClick("sina");
        } else if (id == R.id.iv_share_headview_qq) {
            mOnShareClickListener.onClick("qq");
        } else if (id == R.id.iv_share_headview_qzone) {
            mOnShareClickListener.onClick("qzone");
        }
    }

    /**
     * Logs the close under one event key, to Umeng and through StatisticsUtil.post with photo_id,
     * then starts hide(). The listener therefore receives "fork" only after the slide-up animation
     * ends, not at the moment of the click.
     */
    private void gotoClose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13940, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13940, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_picfabu_share_slose);
        ContentValues contentValues = new ContentValues();
        contentValues.put("photo_id", mPhotoId);
        StatisticsUtil.post(getContext(), R.string.um_picfabu_share_slose, contentValues);
        hide();
    }

    /**
     * Acts only when the view is GONE. Repeated calls after it is shown do nothing, and a view
     * that is merely INVISIBLE is not brought back by this method.
     */
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13941, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13941, new Class[0], Void.TYPE);
            return;
        }
        if (getVisibility() != GONE) {
            return;
        }
        setVisibility(VISIBLE);
        // The leading zeros give ABSOLUTE type with 0 at both X ends, so there is no horizontal
        // movement. Y starts at minus the pixel value DisplayUtil.dip2px returns for 100 dip and
        // ends at 0, so the view moves down into its laid-out place over 380 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0,
                TranslateAnimation.ABSOLUTE, -DisplayUtil.dip2px(getContext(), 100f),
                TranslateAnimation.ABSOLUTE, 0);
        translateAnimation.setDuration(380);
        this.startAnimation(translateAnimation);
    }

    /**
     * Acts only while VISIBLE. The view stays visible for the 380 ms slide from 0 up to minus 100
     * dip and becomes GONE only when the animation ends, which is what lets show() run again
     * afterwards.
     */
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13942, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13942, new Class[0], Void.TYPE);
            return;
        }
        if (getVisibility() != VISIBLE) {
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0,
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, -DisplayUtil.dip2px(getContext(), 100f));
        translateAnimation.setDuration(380);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13947, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13947, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // GONE is set at the end rather than before starting because a GONE view is not
                // drawn, so the slide would not be seen. showBubble then sends "fork" to the
                // listener.
                setVisibility(GONE);
                showBubble();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.startAnimation(translateAnimation);
    }

    /**
     * Sends the type "fork" rather than a platform name, and does nothing when no listener is set.
     * hide() calls it once the view is gone.
     */
    public void showBubble() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13943, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13943, new Class[0], Void.TYPE);
            return;
        }
        if (mOnShareClickListener != null) {
            mOnShareClickListener.onClick("fork");
        }
    }

    private TreeMap<String, Integer> mIconMap;

    /**
     * Ranks the five platforms and binds them to the five slots in that order, so installed apps
     * take the leading slots. Because setViewContent replaces each slot's click listener, running
     * this again rebinds the slots cleanly.
     */
    public void sortIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13944, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13944, new Class[0], Void.TYPE);
            return;
        }
        // Base scores 10 down to 6 give the default order. Each missing app costs its icons 5,
        // which drops them below every installed icon: penalized scores are 1 to 5, unpenalized
        // ones are 6 to 10, and all ten possible values are distinct, so no ties arise.
        Map<String, Integer> iconMap = new TreeMap<>();
        iconMap.put(ICON_WECHAT, 10);
        iconMap.put(ICON_WECHAT_CIRCLE, 9);
        iconMap.put(ICON_SINA, 8);
        iconMap.put(ICON_QQ, 7);
        iconMap.put(ICON_QZONE, 6);
        // QQ and QZone share one install check, as do WeChat and Moments, so each pair moves down
        // together.
        if (!QQShareSupport.checkExist(getContext())) {
            iconMap.put(ICON_QQ, iconMap.get(ICON_QQ) - 5);
            iconMap.put(ICON_QZONE, iconMap.get(ICON_QZONE) - 5);
        }
        if (!WeixinShareSupport.checkExist(getContext())) {
            iconMap.put(ICON_WECHAT, iconMap.get(ICON_WECHAT) - 5);
            iconMap.put(ICON_WECHAT_CIRCLE, iconMap.get(ICON_WECHAT_CIRCLE) - 5);
        }
        if (!SinaShareSupport.checkExist(getContext())) {
            iconMap.put(ICON_SINA, iconMap.get(ICON_SINA) - 5);
        }

        // Example: with WeChat missing and the rest installed, the scores are wechat 5,
        // wechatCircle 4, sina 8, qq 7, qzone 6, which sort to sina, qq, qzone, wechat,
        // wechatCircle.
        Map<String, Integer> sortedMap = sortMapByValue(iconMap);
        // k is the position in the sorted map, and entry k fills slot k in the fixed order
        // mVMoments, mVWechat, mVSina, mVQQ, mVQZone. With every app installed, mVMoments shows
        // WeChat and mVWechat shows Moments.
        int k = 0;
        for (Map.Entry<String, Integer> entry : sortedMap.entrySet()) {
            if (k == 0) {
                setViewContent(mVMoments, entry.getKey());
            } else if (k == 1) {
                setViewContent(mVWechat, entry.getKey());
            } else if (k == 2) {
                setViewContent(mVSina, entry.getKey());
            } else if (k == 3) {
                setViewContent(mVQQ, entry.getKey());
            } else if (k == 4) {
                setViewContent(mVQZone, entry.getKey());
            }
            k++;
        }
    }

    /**
     * Binds one slot to the platform named by key: drawable, content description, and a click
     * listener that replaces any earlier one. An unknown key leaves the slot unchanged, and
     * imageView is dereferenced in every known-key branch, so it must be non-null.
     */
    public void setViewContent(ImageView imageView, String key) {
        if (PatchProxy.isSupport(new Object[]{imageView, key}, this, changeQuickRedirect, false, 13945, new Class[]{ImageView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, key}, this, changeQuickRedirect, false, 13945, new Class[]{ImageView.class, String.class}, Void.TYPE);
            return;
        }
        if (ICON_WECHAT.equals(key)) {
            imageView.setImageResource(R.drawable.share_headview_wechat);
            imageView.setContentDescription("微信");
            imageView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13948, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13948, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Each handler logs its platform event and the generic share click to Umeng,
                    // and posts the generic event with photo_id, before it looks at the listener.
                    // The install check runs at click time, so an app installed after sortIcon
                    // ranked it is still usable, only from a lower slot.
                    StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_picfabu_share_weixin_click);
                    StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_picfabu_share_click);

                     ContentValues contentValues = new ContentValues();
                     contentValues.put("photo_id", mPhotoId);
                    StatisticsUtil.post(getContext(), R.string.um_picfabu_share_click, contentValues);

                    // With no listener the click is only logged: neither the not-installed toast
                    // nor the dispatch happens.
                    if (mOnShareClickListener != null) {
                        if (!WeixinShareSupport.checkExist(getContext())) {
                            Toast toast = Toast.makeText(getContext(), R.string.business_wechat_not_installed, Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                            // um_picfabu_share_waz is logged for every missing-app case, whichever
                            // platform was tapped, so it cannot tell the platforms apart on its
                            // own.
                            StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_picfabu_share_waz);
                        } else {
                            mOnShareClickListener.onClick("wechat");
                        }
                    }
                }
            });
        } else if (ICON_WECHAT_CIRCLE.equals(key)) {
            // This is the only branch where the dispatched type differs from the ranking key: the
            // key is "wechatCircle" but the listener receives "wechat_moments".
            imageView.setImageResource(R.drawable.share_headview_moments);
            imageView.setContentDescription("朋友圈");
            imageView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13949, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13949, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_picfabu_share_weixinpyq_click);
                    StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_picfabu_share_click);

                      ContentValues contentValues = new ContentValues();
                      contentValues.put("photo_id", mPhotoId);
                     StatisticsUtil.post(getContext(), R.string.um_picfabu_share_click, contentValues);
                    if (mOnShareClickListener != null) {
                        if (!WeixinShareSupport.checkExist(getContext())) {
                            Toast toast = Toast.makeText(getContext(), R.string.business_wechat_not_installed, Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                            StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_picfabu_share_waz);
                        } else {
                            mOnShareClickListener.onClick("wechat_moments");
                        }
                    }
                }
            });
        } else if (ICON_SINA.equals(key)) {
            imageView.setImageResource(R.drawable.share_headview_sina);
            imageView.setContentDescription("微博");
            imageView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13950, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13950, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_picfabu_share_weibo_click);
                    StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_picfabu_share_click);

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("photo_id", mPhotoId);
                    StatisticsUtil.post(getContext(), R.string.um_picfabu_share_click, contentValues);
                    if (mOnShareClickListener != null) {
                        // Weibo has its own install check and message. QQ and QZone below both
                        // check QQShareSupport and show business_qq_not_installed.
                        if (!SinaShareSupport.checkExist(getContext())) {
                            Toast toast = Toast.makeText(getContext(), R.string.business_sina_not_installed, Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                            StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_picfabu_share_waz);
                        } else {
                            mOnShareClickListener.onClick("sina");
                        }
                    }
                }
            });
        } else if (ICON_QQ.equals(key)) {
            imageView.setImageResource(R.drawable.share_headview_qq);
            imageView.setContentDescription("QQ");
            imageView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13951, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13951, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_picfabu_share_qq_click);
                    StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_picfabu_share_click);

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("photo_id", mPhotoId);
                    StatisticsUtil.post(getContext(), R.string.um_picfabu_share_click, contentValues);
                    if (mOnShareClickListener != null) {
                        if (!QQShareSupport.checkExist(getContext())) {
                            Toast toast = Toast.makeText(getContext(), R.string.business_qq_not_installed, Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                            StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_picfabu_share_waz);
                        } else {
                            mOnShareClickListener.onClick("qq");
                        }
                    }
                }
            });
        } else if (ICON_QZONE.equals(key)) {
            imageView.setImageResource(R.drawable.share_headview_qzone);
            imageView.setContentDescription("QQ空间");
            imageView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13952, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13952, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_picfabu_share_qqkj_click);
                    StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_picfabu_share_click);

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("photo_id", mPhotoId);
                    StatisticsUtil.post(getContext(), R.string.um_picfabu_share_click, contentValues);
                    if (mOnShareClickListener != null) {
                        if (!QQShareSupport.checkExist(getContext())) {
                            Toast toast = Toast.makeText(getContext(), R.string.business_qq_not_installed, Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                            StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_picfabu_share_waz);
                        } else {
                            mOnShareClickListener.onClick("qzone");
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies the entries into a list, sorts them by descending value, and reinserts them into a
     * LinkedHashMap so that iteration follows the sorted order; the incoming TreeMap iterates by
     * key instead. Null or empty input returns null, while sortIcon always passes five entries.
     */
    private Map<String, Integer> sortMapByValue(Map<String, Integer> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, 13946, new Class[]{Map.class}, Map.class)) {
            return (Map<String, Integer>) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, 13946, new Class[]{Map.class}, Map.class);
        }
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, Integer> sortedMap = new LinkedHashMap<String, Integer>();
        List<Map.Entry<String, Integer>> entryList = new ArrayList<Map.Entry<String, Integer>>(
                map.entrySet());
        // Collections.sort is stable, so equal values would keep the TreeMap's key order; with
        // sortIcon's scores, ties do not occur.
        Collections.sort(entryList, new MapValueCompare());
        Iterator<Map.Entry<String, Integer>> iter = entryList.iterator();
        Map.Entry<String, Integer> tmpEntry = null;
        while (iter.hasNext()) {
            tmpEntry = iter.next();
            sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
        }
        return sortedMap;
    }

    /**
     * Orders entries by value, largest first, by negating Integer.compareTo. For example, values
     * 10 and 9 give a negative result, which puts 10 ahead. The values are unboxed, so each entry
     * needs a non-null value.
     */
    private class MapValueCompare implements Comparator<Map.Entry<String, Integer>> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int compare(Map.Entry<String, Integer> me1, Map.Entry<String, Integer> me2) {
            if (PatchProxy.isSupport(new Object[]{me1, me2}, this, changeQuickRedirect, false, 13953, new Class[]{Map.Entry.class, Map.Entry.class}, Integer.TYPE)) {
                return (int) PatchProxy.accessDispatch(new Object[]{me1, me2}, this, changeQuickRedirect, false, 13953, new Class[]{Map.Entry.class, Map.Entry.class}, Integer.TYPE);
            } else {
                return -me1.getValue().compareTo(me2.getValue());
            }
        }
    }

    /**
     * Receives a plain type string: "wechat", "wechat_moments", "sina", "qq" or "qzone" from the
     * icon handlers after their install check passes, and "fork" from showBubble after the view
     * hides.
     */
    public interface OnShareClickListener {
        void onClick(String type);
    }

    /**
     * Private ranking keys used by sortIcon and setViewContent. Each one equals the listener type
     * it dispatches, except ICON_WECHAT_CIRCLE.
     */
    private static final String ICON_WECHAT = "wechat";
    private static final String ICON_WECHAT_CIRCLE = "wechatCircle";
    private static final String ICON_SINA = "sina";
    private static final String ICON_QQ = "qq";
    private static final String ICON_QZONE = "qzone";
    private String[] mIcons;

    /**
     * The only constructor that inflates and wires the view, so inflating it from XML with
     * attributes yields a ready panel. The icon ranking is fixed here from whichever share apps
     * are installed at construction time.
     */
    public ShareHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Like the one-argument constructor, this leaves every child view field null. resetPhoto then
     * does nothing, and sortIcon needs the slots that only initView assigns.
     */
    public ShareHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Order matters here: the layout must be inflated into this view before findViewById can
     * return its children, and all five slots must be assigned before sortIcon binds them.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13935, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13935, new Class[0], Void.TYPE);
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.share_head_view, this);
        TextView textView = (TextView) findViewById(R.id.share_head_title);
        // The string resource is parsed with Html.fromHtml, so any markup in it shows as styled
        // text rather than as literal tags.
        textView.setText(Html.fromHtml(getContext().getResources().getString(R.string.share_head_view_hint_3)));
        mIvPhoto = (ImageView) findViewById(R.id.iv_share_headview_photo);
        mVMoments = (ImageView) findViewById(R.id.iv_share_headview_moments);
        mVWechat = (ImageView) findViewById(R.id.iv_share_headview_wechat);
        mVSina = (ImageView) findViewById(R.id.iv_share_headview_sina);
        mVQQ = (ImageView) findViewById(R.id.iv_share_headview_qq);
        mVQZone = (ImageView) findViewById(R.id.iv_share_headview_qzone);
        mVClose = findViewById(R.id.iv_share_headview_close);
        sortIcon();

        setListeners();
    }

    /**
     * Only the close button is routed to this view's onClick; the share icons were already bound
     * by sortIcon.
     */
    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13936, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13936, new Class[0], Void.TYPE);
            return;
        }
        mVClose.setOnClickListener(this);
    }
}
