/*
 * Drives a scrolling comment overlay for a live room. setDanmakuView stores the view, converts a
 * 20dp avatar size to pixels and builds the shared DanmakuContext. prepare attaches an empty
 * parser and starts drawing once the view reports it is ready, and the two add methods push
 * right-to-left items stamped with the view's current time. Chat items carry a Glide target
 * holding the sender's avatar, which redraws the item when the bitmap arrives; system items carry
 * a drawable. setDanmakuView must run before prepare or either add method, because both read
 * mContext, while release drops the view so later adds return early.
 */
package com.bellaza.infashion.ilive.controller;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.ilive.view.danmaku.LiveViewCacheStuffer;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.UserUtil;
import com.bellaza.lib.in.ilive.wrapper.bean.BeanLiveUser;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuController {

    private static final String TAG = DanmakuController.class.getSimpleName();

    private IDanmakuView mDanmakuView;
    private DanmakuContext mContext;

    private boolean show = true;

    /**
     * Avatar edge in pixels, used as both width and height of each MySimpleTarget.
     */
    private int headSize;

    public void setDanmakuView(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
        headSize = DisplayUtil.dip2px(ContextProvider.get(), 20);
        init();
    }

    public void prepare() {
        // Nothing is drawn until start is called, so start is deferred to the prepared callback
        // rather than made right after prepare.
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                mDanmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }
        });

        // The parser yields no items, so everything on screen comes from addDanmaku and
        // addSysMessage.
        mDanmakuView.prepare(new MyPaster(), mContext);
        mDanmakuView.showFPS(false);
        mDanmakuView.enableDanmakuDrawingCache(true);
    }

    public void resume() {
        // Requiring isPaused lets this be called from any lifecycle resume, even before prepare
        // has finished, without effect.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    public void pause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public void release() {
        if (mDanmakuView != null) {
            mDanmakuView.release();
            // Clearing the reference makes later pause, resume, setVisiable and add calls no-ops.
            mDanmakuView = null;
        }
    }

    private void init() {
        mContext = DanmakuContext.create();

        // 滚动弹幕最大显示4行
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // The library takes per-type maps; only the scrolling type is capped, fixed-top items are
        // not.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 4);

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        // Style 0 with merging off keeps repeated identical texts as separate items.
        mContext.setDanmakuStyle(0)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.3f)
                .setScaleTextSize(1.2f)
                .setDanmakuMargin(DisplayUtil.dip2px(ContextProvider.get(), 6))
                .setCacheStuffer(new LiveViewCacheStuffer(), null)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
    }

    /**
     * 设置弹幕是否可见
     *
     * @param visiable
     */
    public void setVisiable(boolean visiable) {
        // The show flag is only updated when a view exists.
        if (mDanmakuView == null) {
            return;
        }
        show = visiable;
        if (show) {
            mDanmakuView.show();
        } else {
            mDanmakuView.hide();
        }
    }

    public void addDanmaku(CharSequence text, BeanLiveUser user, boolean isMaster) {
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // The factory runs first because it needs only mContext; a null user drops the message.
        if (danmaku == null || mDanmakuView == null || user == null) {
            return;
        }
        danmaku.text = text;
        // Items sent by the logged-in user get the same priority 1 as system messages, others 0;
        // UserUtil.getId() must not return null here or equals throws.
        if (UserUtil.getId().equals(user.uid)) {
            danmaku.priority = 1;
        } else {
            danmaku.priority = 0;
        }
        danmaku.isLive = false;
        // Stamping with the current play time makes the item appear at once instead of being
        // scheduled later.
        danmaku.setTime(mDanmakuView.getCurrentTime());
        // The target's avatar stays null until an image load delivers a bitmap into it.
        danmaku.setTag(new MySimpleTarget(mDanmakuView, danmaku, user, isMaster, headSize, headSize));
        mDanmakuView.addDanmaku(danmaku);
    }

    public void addSysMessage(@NonNull CharSequence text, @DrawableRes int drawableId) {
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        if (mDanmakuView == null) {
            return;
        }
        danmaku.text = text;
        danmaku.priority = 1;
        danmaku.isLive = false;
        danmaku.setTime(mDanmakuView.getCurrentTime());
        // Here the tag is a Drawable rather than a MySimpleTarget, so anything reading tags must
        // handle both types.
        danmaku.setTag(ContextCompat.getDrawable(ContextProvider.get(), drawableId));
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * 空的弹幕解析器
     */
    private static class MyPaster extends BaseDanmakuParser {

        @Override
        protected IDanmakus parse() {
            return new Danmakus();// 如果是这种simple类型的弹幕，就什么都不用实现，只是不要返回为null即可
        }
    }

    public static class MySimpleTarget extends SimpleTarget<Bitmap> {
        /**
         * A weak reference keeps a pending image load from holding the view alive after release.
         */
        private WeakReference<IDanmakuView> danmakuViewRef;
        public Bitmap avatar;
        private BaseDanmaku danmaku;
        public BeanLiveUser user;
        public boolean master;

        private MySimpleTarget(IDanmakuView view, BaseDanmaku danmaku, BeanLiveUser user, boolean isMaster, int maxWidth, int maxHeight) {
            super(maxWidth, maxHeight);
            this.user = user;
            this.master = isMaster;
            danmakuViewRef = new WeakReference<>(view);
            this.danmaku = danmaku;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            avatar = resource;
            IDanmakuView danmakuView = danmakuViewRef.get();
            if (danmakuView != null) {
                // Asks the view to redraw this one item so the newly stored avatar is painted.
                danmakuView.invalidateDanmaku(danmaku, true);
            }
        }
    }
}
