/*
 * Shows one GIF inside the like-animation overlay of a detail cell and routes taps on it. initView
 * must run before setDataToView. initView looks up the overlay and calls initItem, which clears
 * the overlay and puts a new GifComposer in it; setDataToView then fills that composer and resizes
 * the overlay to it. A double tap asks the toolbar action to like, and a confirmed single tap logs
 * a statistics event and opens the GIF preview. mData and mGifId are written by setDataToView and
 * read by the single-tap handler, and likeAction plays the overlay's animation depending on the
 * current like state.
 */
package com.bellaza.infashion.photo.component;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView2;
import com.bellaza.infashion.photo.component.base.BaseCellComponent;
import com.bellaza.infashion.photo.component.interfaces.InitItem;
import com.bellaza.infashion.photo.component.widget.GifComposer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GifCell extends BaseCellComponent<BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo> implements InitItem {
    /**
     * Passed to every PatchProxy guard in this class. When PatchProxy.isSupport accepts a call,
     * accessDispatch handles it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private InZanAnimatorView2 mInZanAnimatorView;
    private GifComposer gifComposer;
    /**
     * Id of the bound content, sent as gif_id with the single-tap statistics event.
     */
    private String mGifId;
    /**
     * Video part of the bound content; its gif_url and cover_url are handed to the preview on a
     * single tap.
     */
    private BeanBaseFriendPhotoDetail.BeanDataFriendVideoDetailPhotoInfo mData;

    public GifCell(Context mContext, View mParent) {
        super(mContext, mParent);
    }

    @Override
    public void likeAction() {
        if (PatchProxy.isSupport(new Object[0] , this , changeQuickRedirect, false, 16658, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0] , this , changeQuickRedirect, false, 16658, new Class[0], Void.TYPE);
            return;
        }
        // With no photo detail loaded the animation always plays; with one, it plays only while
        // is_zan is true, so nothing is shown when is_zan is false.
        if (mPhotoDetail != null) {
            if (mPhotoDetail.is_zan) {
                mInZanAnimatorView.showZanAnimator();
            }
        } else {
            mInZanAnimatorView.showZanAnimator();
        }
    }


    private void gotoLike() {
        if (PatchProxy.isSupport(new Object[0] , this , changeQuickRedirect, false, 16659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0] , this , changeQuickRedirect, false, 16659, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing until a toolbar action is set; the like itself is left to that action.
        if (mToolBarAction != null) {
            mToolBarAction.likeAction();
        }
    }

    @Override
    public void setDataToView(BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo beanBaseFriendPhotoDetailPhotoInfo) {
        if (PatchProxy.isSupport(new Object[]{beanBaseFriendPhotoDetailPhotoInfo} , this , changeQuickRedirect, false, 16660, new Class[]{BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanBaseFriendPhotoDetailPhotoInfo} , this , changeQuickRedirect, false, 16660, new Class[]{BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo.class}, Void.TYPE);
            return;
        }
        // Content without a video part is ignored, and the previous GIF, id and data stay in
        // place.
        if (beanBaseFriendPhotoDetailPhotoInfo == null || beanBaseFriendPhotoDetailPhotoInfo.video == null) {
            return;
        }
        BeanBaseFriendPhotoDetail.BeanDataFriendVideoDetailPhotoInfo video = beanBaseFriendPhotoDetailPhotoInfo.video;
        mData = beanBaseFriendPhotoDetailPhotoInfo.video;
        mGifId = beanBaseFriendPhotoDetailPhotoInfo.id;
        // gifComposer exists only after initItem has run, which is why initView must come first.
        gifComposer.setData(video);
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The 200 ms delay gives a layout pass time to run after setData before the
        // composer's measured size is read for the overlay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0] , this , changeQuickRedirect, false, 16663, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0] , this , changeQuickRedirect, false, 16663, new Class[0], Void.TYPE);
                    return;
                }
                mInZanAnimatorView.reLayout(gifComposer.getMeasuredWidth(), gifComposer.getMeasuredHeight());
            }
        },200);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0] , this , changeQuickRedirect, false, 16661, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0] , this , changeQuickRedirect, false, 16661, new Class[0], Void.TYPE);
            return;
        }
        mInZanAnimatorView = (InZanAnimatorView2) mVParent.findViewById(R.id.id_in_zan_animatorview);
        initItem(mInZanAnimatorView);
        // onSingleTapConfirmed fires only after the double-tap window passes without a second tap,
        // so a double tap likes without also opening the preview.
        final GestureDetector detector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (PatchProxy.isSupport(new Object[]{e} , this , changeQuickRedirect, false, 16664, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{e} , this , changeQuickRedirect, false, 16664, new Class[]{MotionEvent.class}, Boolean.TYPE);
                }
                gotoLike();
                // The value returned here is not used by the touch listener below, which always
                // returns true.
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (PatchProxy.isSupport(new Object[]{e} , this , changeQuickRedirect, false, 16665, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{e} , this , changeQuickRedirect, false, 16665, new Class[]{MotionEvent.class}, Boolean.TYPE);
                }
                ContentValues  cv = new ContentValues();
                cv.put("gif_id",mGifId);
                StatisticsUtil.ALL.onEvent(R.string.um_client_detailpage_gif_datu_click,cv);
                // Reads mData set by setDataToView, so a tap before data is bound has nothing to
                // pass.
                LauncherFacade.PHOTO.launchGifPreview(mContext, mData.gif_url, mData.cover_url);
                return super.onSingleTapConfirmed(e);
            }
        });
        gifComposer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event} , this , changeQuickRedirect, false, 16666, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v, event} , this , changeQuickRedirect, false, 16666, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                detector.onTouchEvent(event);
                // Returning true consumes ACTION_DOWN, so the rest of each gesture keeps arriving
                // here and the detector can see double taps.
                return true;
            }
        });
    }

    @Override
    public void initItem(ViewGroup vParent) {
        if (PatchProxy.isSupport(new Object[]{vParent} , this , changeQuickRedirect, false, 16662, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vParent} , this , changeQuickRedirect, false, 16662, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        // Drops whatever the overlay held before, including a composer from an earlier call, so
        // each call leaves exactly one composer.
        vParent.removeAllViews();
        gifComposer = new GifComposer(mContext);
        // A newly built view has no layout params yet, so the fallback normally supplies full
        // width and wrapped height, centred below.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gifComposer.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.CENTER;
        vParent.addView(gifComposer, params);
    }
}
