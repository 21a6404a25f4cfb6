/*
 * Shows a bitmap downloaded from a server over the photo when a ShowRemoteBitmapEvent arrives, and
 * hides and clears it again when a play paster is updated or cleared. Events and loading calls are
 * passed to the PhotoProcessCenter given to register, which must be called before any other method
 * because they all dereference mCenter. The counter mRequestSeq rises on every download and every
 * clear, so a download that finishes after a newer request or a clear is dropped instead of shown.
 * onDraw catches drawing exceptions so they do not crash the view.
 */
package com.bellaza.infashion.publish2.component.holder.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.publish.bean.BeanPlayInfo;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.publish2.bean.BeanHotplayServer;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.updateevent.ClearPasterEvent;
import com.bellaza.infashion.publish2.event.updateevent.ResetEvent;
import com.bellaza.infashion.publish2.event.updateevent.ShowRemoteBitmapEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdatePlayPasterEvent;
import com.bellaza.lib.third.imageloader.GlideApp;

public class RemotePhotoHolder extends AppCompatImageView implements IHolderComponent {

    private PhotoProcessCenter mCenter;
    private Bitmap mBitmap;
    /**
     * Request counter. A download captures its value at start, and a result is shown only if the
     * value is unchanged; for example, a download started at 1 followed by a ClearPasterEvent
     * (counter 2) is discarded on arrival.
     */
    private int mRequestSeq;

    public RemotePhotoHolder(Context context) {
        this(context, null);
    }

    public RemotePhotoHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemotePhotoHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void register(PhotoProcessCenter center) {
        this.mCenter = center;
    }

    @Override
    public void unregister() {

    }

    @Override
    public void onSourceSave(BeanPublishPhoto peer) {

    }

    @Override
    public void onSourceChange(BeanPublishPhoto photo) {

    }

    @Override
    public void postEvent(ComponentEvent event) {
        // Components do not talk to each other directly; each event goes to the center, which
        // dispatches it.
        mCenter.onUpdateEvent(event);
    }

    public Bitmap getCurrentBitmap() {
        // Comes from the center, not from mBitmap, which holds only the downloaded overlay.
        return mCenter.getCurrentBitmap();
    }

    public BeanPublishPhoto getCurrentPhotoBean() {
        return mCenter.getCurrentPhotoBean();
    }

    /**
     * Swallows drawing exceptions such as drawing a recycled bitmap.
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // Every exception is caught and logged with the same message, not only the
            // recycled-bitmap case, and it is not rethrown.
            Log.e("PhotoHolder", "trying to use a recycled bitmap");
        }
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (event instanceof ShowRemoteBitmapEvent) {
            final BeanPublishPhoto photo = getCurrentPhotoBean();
            // The photo bean gets fresh remote-play info with the event's magic id as soon as the
            // request starts, so it is already changed if the download later fails.
            photo.mPlayInfo = new BeanPlayInfo();
            photo.mPlayInfo.mPlayType = BeanPlayInfo.PlayType.REMOTEPLAY;
            BeanHotplayServer info = ((ShowRemoteBitmapEvent) event).info;
            photo.mPlayInfo.mPlayMagicId = ((ShowRemoteBitmapEvent) event).magicID;
            // Copied into a final local so the callback can compare it with the live counter.
            final int seq = ++mRequestSeq;
            // The download is asynchronous. The callbacks return false, so Glide still does its
            // own handling of this view as the target after them, unless the result is stale.
            GlideApp.with(getContext()).asBitmap()
                    .load(info.data.url)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // A failed download hides loading, shows a toast and posts a
                            // ResetEvent through the center.
                            mCenter.hideLoading();
                            ToastUtil.showTextShort(getContext(), "图片下载失败");
                            postEvent(new ResetEvent());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            mCenter.hideLoading();
                            // Returning true tells Glide the result was handled, so it is not set
                            // on this view; a result is dropped if a newer request or clear bumped
                            // the counter, or if the center's current photo bean changed.
                            if (seq != mRequestSeq || photo != getCurrentPhotoBean()) {
                                return true;
                            }
                            // Needed because the clear branch leaves the view INVISIBLE.
                            setVisibility(VISIBLE);
                            setImageBitmap(resource);
                            mBitmap = resource;
                            return false;
                        }
                    })
                    .into(this);
            // Runs as soon as the request is queued, not when the bitmap arrives.
            getCurrentPhotoBean().mHasEdited = false;
        } else if (event instanceof UpdatePlayPasterEvent || event instanceof ClearPasterEvent) {
            // Bumping the counter stops a pending download from reappearing after this clear.
            mRequestSeq++;
            setVisibility(INVISIBLE);
            setImageBitmap(null);
            mBitmap = null;
        }
    }

    @Override
    public void showLoading() {
        mCenter.showLoading();
    }

    @Override
    public void hideLoading() {
        mCenter.hideLoading();
    }

    public Bitmap getBitmap() {
        // Null until a download succeeds, and null again after a paster update or clear.
        return mBitmap;
    }
}
