/*
 * Controls a cover view holding three entry buttons that start adding a status, address or brand
 * tag to the current picture. The constructor binds the buttons and builds two animators: a
 * fade-in to alpha 0.8, and a fade-out to 0 that ends by setting the view GONE. showEntry runs
 * each of them for 100 ms. A tap on the cover itself cancels delete mode and asks the host to hide
 * it. A button tap, while the host reports fewer than 8 tags, logs statistics and opens
 * PublishTagActivity for a result. It passes a from code and, for address, the current image path.
 */
package com.bellaza.infashion.publish.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.component.tag.PublishTagActivity;
import com.bellaza.infashion.publish.event.CancelDeleteModeEvent;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CoreLayerCover extends BaseCoreLayer<View, Void> implements View.OnClickListener {

    /**
     * Host callbacks: getTagSize is checked against the limit of 8, and show(false, 0, 0) is how
     * this layer asks the host to hide the cover.
     */
    public interface ILayerCoverListener {
        /**
         * 获取当前图片的路径
         */
        public String getCurrentPath();

        public int getTagSize();

        public void show(boolean show, int left, int top);
    }

    private Context mContext;
    private ILayerCoverListener mILayerCoverListener;

    /**
     * Entry buttons for the status, address and brand tag types, looked up inside the cover view
     * by initView.
     */
    private View mVEntryStatus, mVEntryAddress, mVEntryBrand;

    private ObjectAnimator mAnimatorFadeIn, mAnimatorFadeOut;

    public CoreLayerCover(Context context, View cover, ILayerCoverListener iLayerCoverListener) {
        mContext = context;
        mView = cover;
        mILayerCoverListener = iLayerCoverListener;

        initView();

        mVEntryStatus.setOnClickListener(this);
        mVEntryAddress.setOnClickListener(this);
        mVEntryBrand.setOnClickListener(this);

        // The fade-in starts from 0.5 rather than 0, so the cover shows at half opacity at once
        // and settles at 0.8.
        mAnimatorFadeIn = ObjectAnimator.ofFloat(mView, "alpha", 0.5f, 0.8f);
        mAnimatorFadeOut = ObjectAnimator.ofFloat(mView, "alpha", 0.8f, 0);
        mAnimatorFadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The cover leaves the layout only after the fade-out has ended.
                mView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        // A tap on the cover outside the buttons leaves delete mode and asks the host to hide the
        // cover.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CancelDeleteModeEvent());
                mILayerCoverListener.show(false, 0, 0);
            }
        });
    }

    public void initView() {
        mVEntryStatus = mView.findViewById(R.id.iv_publish_entry_tag_status);
        mVEntryAddress = mView.findViewById(R.id.iv_publish_entry_tag_address);
        mVEntryBrand = mView.findViewById(R.id.iv_publish_entry_tag_brand);
    }

    /**
     * These layer methods report no bitmap, attachments or root view, and clearLayer is empty, so
     * destroy does nothing further.
     */
    @Override
    public Bitmap getBitmapIfNeed(Bitmap.Config config) {
        return null;
    }

    @Override
    public List<Void> getAttachments() {
        return null;
    }
    
    @Override
    public int getAttachmentSize() {
        return 0;
    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public void clearLayer() {
    }

    @Override
    public void destroy() {
        clearLayer();
    }

    @Override
    public void onClick(View v) {
        // Delete mode is cancelled on any button tap, even when the tag limit then blocks the
        // action.
        EventBus.getDefault().post(new CancelDeleteModeEvent());
        int viewId = v.getId();

        // Example: with 7 tags placed, a tap opens the tag screen; at 8 or more only the limit
        // toast appears.
        if (mILayerCoverListener.getTagSize() < 8) {
            if (viewId == R.id.iv_publish_entry_tag_status) {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_tag_mood20);
                StatisticsUtil.post(mContext, R.string.um_tag_mood20);

                goToTag(0, "");
            } else if (viewId == R.id.iv_publish_entry_tag_address) {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_tag_location20);
                StatisticsUtil.post(mContext, R.string.um_tag_location20);
                if (mILayerCoverListener != null) {
                    // Only the address type passes the current image path; status and brand send
                    // an empty path.
                    String path = mILayerCoverListener.getCurrentPath();
                    goToTag(2, path);
                }
            } else if (viewId == R.id.iv_publish_entry_tag_brand) {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_tag_brand20);
                StatisticsUtil.post(mContext, R.string.um_tag_brand20);
                goToTag(1, "");
            }
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.publish_toast_limited_tag), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the cover, then starts the tag screen; a from value other than 0, 1 or 2 adds no
     * extras. mContext must be an Activity, and the result comes back to it with request code 101.
     */
    public void goToTag(int from, String path) {
        mILayerCoverListener.show(false, 0, 0);
        Intent intent = new Intent();
        intent.setClass(mContext, PublishTagActivity.class);
        // 0: status, 1: brand, 2: address
        switch (from) {
            case 0:
                intent.putExtra("from", 0);
                break;
            case 1:
                intent.putExtra("from", 1);
                break;
            case 2:
                intent.putExtra("from", 2);
                intent.putExtra("origin_path", path);
                break;
        }
        ((Activity) mContext).startActivityForResult(intent, 101);
        ((Activity) mContext).overridePendingTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out);
    }

    public void showEntry(boolean show, int left, int top) {
        if (show) {
            // The running fade-out is cancelled before the view is made visible, so its end
            // callback, which sets GONE, cannot hide the cover once it is shown.
            mAnimatorFadeOut.cancel();
            mView.setVisibility(View.VISIBLE);
            mAnimatorFadeIn.setDuration(100).start();
        } else {
            // Hiding only starts the 100 ms fade-out; visibility turns GONE when it ends.
            mAnimatorFadeOut.setDuration(100).start();
        }
    }
}
