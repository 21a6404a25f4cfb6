/*
 * Shows a translucent cover over the photo being edited, with three entry buttons that open
 * PublishTagActivity for a status, brand or place tag. A ShowTagCoverEvent reaches handlerEvent,
 * which asks the ILayerCoverListener to show at the event's x and y and then fades the cover in.
 * Tapping an entry, tapping the cover itself or pressing back fades it out and tells the listener
 * to hide with 0, 0. The child views and animators are built lazily by the first showEntry call,
 * so entry taps can only happen after that. At the top of each method, PatchProxy may take over
 * the call, and then the body below is skipped.
 */
package com.bellaza.infashion.publish2.component.function.tag;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.publish.component.tag.PublishTagActivity;
import com.bellaza.infashion.publish.event.CancelDeleteModeEvent;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.dataevent.ShowTagCoverEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class TagCoverComponent extends ViewComponent implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ObjectAnimator mAnimatorFadeIn;
    private ObjectAnimator mAnimatorFadeOut;
    /**
     * Held as an Activity because goToTag starts the tag editor with startActivityForResult; the
     * constructor's cast throws ClassCastException for any other Context.
     */
    private Activity mContext;
    /**
     * Receives show and hide requests and supplies the tag count and current path; it may be null,
     * and with no listener set an entry tap opens nothing.
     */
    private ILayerCoverListener mILayerCoverListener;
    /**
     * Set once initialize() has run, so the layout is inflated and the listeners are added only on
     * the first showEntry call.
     */
    private boolean mHasInit = false;
    private View mVEntryAddress;
    private View mVEntryBrand;
    private View mVEntryStatus;

    public TagCoverComponent(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        mContext = (Activity) context;
    }

    public void setILayerCoverListener(ILayerCoverListener ilayercoverlistener) {
        mILayerCoverListener = ilayercoverlistener;
    }

    public TagCoverComponent(Context context) {
        this(context, null);
    }

    /**
     * Inflates the entry layout into this view, wires the three entries to onClick and builds the
     * alpha animators whose durations showEntry sets; only showEntry calls it.
     */
    private void initialize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19255, new Class[0], Void.TYPE);
            return;
        }
        inflate(getContext(), R.layout.publish_layout_tag_component, this);
        mVEntryStatus = findViewById(R.id.iv_publish_entry_tag_status);
        mVEntryAddress = findViewById(R.id.iv_publish_entry_tag_address);
        mVEntryBrand = findViewById(R.id.iv_publish_entry_tag_brand);
        mVEntryStatus.setOnClickListener(this);
        mVEntryAddress.setOnClickListener(this);
        mVEntryBrand.setOnClickListener(this);
        // Fade-in starts from half opacity, not zero, so the cover appears at 0.5 alpha at once
        // and reaches 1.0 over 200 ms.
        mAnimatorFadeIn = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.5F, 1.0F});
        mAnimatorFadeOut = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0F, 0.0F});
        mAnimatorFadeOut.addListener(new DefaultAnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 19261, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 19261, new Class[]{Animator.class}, Void.TYPE);
                    return;
                } else {
                    // Hiding only after the fade ends keeps the animation visible,
                    // and the cover stops taking touches once hidden.
                    setVisibility(View.GONE);
                    return;
                }
            }

        });
        // A tap on the cover outside the three entries dismisses it: delete mode is cancelled, the
        // cover fades out and the listener is told to hide.
        setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view)
            {
                if (PatchProxy.isSupport(new Object[] {
                    view
                }, this, changeQuickRedirect, false, 19262, new Class[] {
                    View.class
                }, Void.TYPE))
                {
                    PatchProxy.accessDispatch(new Object[] {
                        view
                    }, this, changeQuickRedirect, false, 19262, new Class[] {
                        View.class
                    }, Void.TYPE);
                } else
                {
                    EventBus.getDefault().post(new CancelDeleteModeEvent());
                    showEntry(false);
                    if (mILayerCoverListener != null)
                    {
                        mILayerCoverListener.show(false, 0, 0);
                    }
                }
            }
        });
    }

    /**
     * Hides the cover and the listener, then starts PublishTagActivity with request code 101 and
     * the current photo's data. onClick sends 0 for the status entry, 1 for brand and 2 for place;
     * only 2 also carries origin_path, and any other value adds no from extra.
     */
    public void goToTag(int from, String path) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(from), path}, this, changeQuickRedirect, false, 19257, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(from), path}, this, changeQuickRedirect, false, 19257, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        showEntry(false);
        if (mILayerCoverListener != null) {
            mILayerCoverListener.show(false, 0, 0);
        }
        Intent intent = new Intent();
        intent.setClass(mContext, PublishTagActivity.class);
        // With at least one detected face, value carries mRatio; with zero faces it carries
        // mImageType, which get_value below always carries.
        if (mCenter.getCurrentPhotoBean().mFaceCount > 0) {
            intent.putExtra("value", mCenter.getCurrentPhotoBean().mRatio);
        } else {
            intent.putExtra("value", mCenter.getCurrentPhotoBean().mImageType);
        }

        intent.putExtra("get_value", mCenter.getCurrentPhotoBean().mImageType);
        intent.putExtra("location", mCenter.getCurrentPhotoBean().mBlockString);
        intent.putExtra("people_count", mCenter.getCurrentPhotoBean().mFaceCount);
        switch (from) {
            case 0:
                intent.putExtra("from", 0);//状态
                break;
            case 1:
                intent.putExtra("from", 1);//品牌
                break;
            case 2:
                intent.putExtra("from", 2);//地点
                intent.putExtra("origin_path", path);
                break;
        }
        mContext.startActivityForResult(intent, 101);
    }

    /**
     * Posts CancelDeleteModeEvent on every tap, then checks the tag limit before opening the
     * editor. With 7 tags an entry tap opens the editor; with 8 or more only the toast appears.
     */
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 19256, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 19256, new Class[]{View.class}, Void.TYPE);
            return;
        }
        EventBus.getDefault().post(new CancelDeleteModeEvent());
        int id = view.getId();
        if (mILayerCoverListener != null) {
            if (mILayerCoverListener.getTagSize() >= 8) {
                //图片标签数量限制，最多8个
                Toast.makeText(mContext, mContext.getString(R.string.publish_toast_limited_tag), Toast.LENGTH_SHORT).show();
            } else {
                if (id == R.id.iv_publish_entry_tag_status) {
                    goToTag(0, "");
                    StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_wenzitag_click30);
                } else if (id == R.id.iv_publish_entry_tag_address) {//地点
                    if (mILayerCoverListener != null) {
                        // Only the place tag passes the listener's current path, which goToTag
                        // forwards as origin_path.
                        goToTag(2, mILayerCoverListener.getCurrentPath());
                        StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_placetag_click30);
                    }
                } else if (id == R.id.iv_publish_entry_tag_brand) {
                    goToTag(1, "");
                    StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_pinpaitag_click30);
                }
            }
        }
    }

    public void onOpened(BeanPublishPhoto beanpublishphoto) {
    }

    @Override
    public void onClosed(boolean b) {

    }

    /**
     * true fades in from 0.5 alpha and false fades out to 0, after which the fade-out listener
     * sets GONE. Each call first makes sure initialize() has run, so this is where the cover's
     * views get created.
     */
    public void showEntry(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19258, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19258, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!mHasInit) {
            initialize();
            mHasInit = true;
        }
        if (flag) {
            // Cancelling a running fade-out fires its onAnimationEnd, which sets GONE; setting
            // VISIBLE after the cancel keeps that from hiding the cover again.
            mAnimatorFadeOut.cancel();
            setVisibility(View.VISIBLE);
            mAnimatorFadeIn.setDuration(200L).start();
        } else {
            // Visibility stays VISIBLE until the 200 ms fade-out ends, so onBackPressed still
            // treats the cover as shown during the fade.
            mAnimatorFadeOut.setDuration(200L).start();
        }
    }

    /**
     * Reacts only to ShowTagCoverEvent and ignores any other ComponentEvent. The tap is logged to
     * both statistics channels, and the listener is shown at the event's x and y before the cover
     * fades in.
     */
    public void handlerEvent(ComponentEvent componentevent) {
        if (PatchProxy.isSupport(new Object[]{componentevent}, this, changeQuickRedirect, false, 19259, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{componentevent}, this, changeQuickRedirect, false, 19259, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }
        if (componentevent instanceof ShowTagCoverEvent) {
            ShowTagCoverEvent showtagcoverevent = (ShowTagCoverEvent) componentevent;
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_tag_picture_click30);
            StatisticsUtil.post(mContext, R.string.um_tag_picture_click30);

            if (mILayerCoverListener != null) {
                mILayerCoverListener.show(true, showtagcoverevent.x, showtagcoverevent.y);
            }
            showEntry(true);
        }
    }

    /**
     * Consumes the back press only while the cover is VISIBLE, hiding it and the listener;
     * otherwise it returns false so the caller handles back.
     */
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19260, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19260, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (getVisibility() == VISIBLE) {
            showEntry(false);
            if (mILayerCoverListener != null) {
                mILayerCoverListener.show(false, 0, 0);
            }
            return true;
        } else {
            return false;
        }
    }

    public void unregister() {

    }

    /**
     * getTagSize feeds the 8-tag limit, getCurrentPath feeds the place tag, and show is called as
     * (true, x, y) to show or (false, 0, 0) to hide.
     */
    public static interface ILayerCoverListener {
        public abstract String getCurrentPath();

        public abstract int getTagSize();

        public abstract void show(boolean flag, int i, int j);
    }
}
