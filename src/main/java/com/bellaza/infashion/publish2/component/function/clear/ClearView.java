/*
 * Shows a clear button over the photo editor that strips effects from the current photo and
 * animates itself in and out. Visibility follows the current photo's mCanClear flag: source
 * changes, reset events and magic wand updates show it with a scale-in or hide it with a
 * scale-out, while HideMagicWandEvent switches it instantly. register has to run before any click
 * or event, because the click path and the event handlers both read the PhotoProcessCenter it
 * stores. Under the AI painting gray test a click clears every effect, saves and posts events;
 * otherwise it goes through a MagicClearHelper built on the same center.
 */
package com.bellaza.infashion.publish2.component.function.clear;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.widget.WordImageView;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ai.AIPaintingComponent;
import com.bellaza.infashion.publish2.component.interfaces.IFunctionComponent;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.HideMagicWandEvent;
import com.bellaza.infashion.publish2.event.MessageEvent;
import com.bellaza.infashion.publish2.event.updateevent.ResetComponentEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateMagicWandEvent;
import com.bellaza.infashion.publish2.util.clear.IClear;
import com.bellaza.infashion.publish2.util.clear.MagicClearHelper;
import com.bellaza.lib.in.delegate.util.GrayTestUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClearView extends WordImageView implements IFunctionComponent, IHolderComponent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * mShow makes the view visible as it starts, while mHide sets it GONE only when it ends, so
     * the view stays on screen for the whole scale-out.
     */
    private Animation mShow;
    private Animation mHide;
    /**
     * Built in register from the center and used only by the non-gray click path.
     */
    private IClear<BeanPublishPhoto> mMagicClearHelper;
    /**
     * Source of the current photo bean and the receiver of every postEvent call.
     */
    private PhotoProcessCenter mCenter;


    public ClearView(Context context) {
        super(context, null);
        init();
    }

    public ClearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * defStyleAttr is not passed on, so this behaves like the two-argument constructor.
     */
    public ClearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18777, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18777, new Class[0], Void.TYPE);
        } else {
            // The same gray check picks the icon here and is checked again on each click to choose
            // the clear behaviour.
            if (GrayTestUtil.checkAIPaintingGray(getContext())) {
                setImageResource(R.drawable.publish_edit_ai_clean_icon);
            } else {
                setImageResource(R.drawable.publish_edit_clean_icon);
            }
            mShow = AnimationUtils.loadAnimation(getContext(), R.anim.scale_in);
            mShow.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 18783, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 18783, new Class[]{Animation.class}, Void.TYPE);
                    } else {
                        // Made visible at the start so the scale-in is drawn from its first frame
                        // instead of animating a GONE view.
                        setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mHide = AnimationUtils.loadAnimation(getContext(), R.anim.scale_out);
            mHide.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 18784, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 18784, new Class[]{Animation.class}, Void.TYPE);
                    } else {
                        // GONE only after the scale-out finishes; hiding at the start would cut
                        // the animation off.
                        setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18785, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18785, new Class[]{View.class}, Void.TYPE);
                    } else {
                        if (GrayTestUtil.checkAIPaintingGray(getContext())) {
                            // 去除当前图片的所有效果
                            mCenter.getCurrentPhotoBean().clear(getContext());
                            // Saved right after clearing so the stored photos match the cleared
                            // bean.
                            mCenter.savePublishPhotos();
                            // Both notifications go out through the center: a reset event first,
                            // then a message addressed to AIPaintingComponent.
                            postEvent(new ResetComponentEvent(false));
                            postEvent(new MessageEvent(AIPaintingComponent.class, 1));
                            // 统计
                            StatisticsUtil.ALL.onEvent(R.string.um_client_camera_editpage_smart_clean);
                        } else {
                            // Non-gray path: the helper clears the bean, and the returned boolean
                            // is ignored.
                            clearMagicAction();
                            StatisticsUtil.ALL.onEvent(R.string.um_inhigh_rand_empty_click30);
                        }
                        // Both paths end with the scale-out, which leaves the view GONE when it
                        // finishes.
                        startAnimation(mHide);
                    }
                }
            });
        }
    }

    private boolean clearMagicAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18778, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18778, new Class[0], Boolean.TYPE);
        } else {
            // The flag is dropped before the helper runs, so the bean already reads as not
            // clearable during the clear.
            mCenter.getCurrentPhotoBean().mCanClear = false;
            mMagicClearHelper.clear(mCenter.getCurrentPhotoBean(), 1);
            return true;
        }
    }

    /**
     * This view takes no part in the open/close lifecycle; both hooks are empty.
     */
    @Override
    public void open(BeanPublishPhoto bean) {

    }

    @Override
    public void close(boolean isSave) {

    }

    @Override
    public boolean onBackPressed() {
        // Returns false so a back press is not consumed here.
        return false;
    }

    @Override
    public void onSourceChange(BeanPublishPhoto source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 18779, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 18779, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
        } else {
            // Animates only on a real change: show when clearable and not yet visible, hide when
            // not clearable and still visible, so repeated calls never restart an animation.
            if (source.mCanClear) {
                if (getVisibility() != VISIBLE) {
                    startAnimation(mShow);
                }
            } else {
                if (getVisibility() == VISIBLE) {
                    startAnimation(mHide);
                }
            }
        }
    }

    @Override
    public void onSourceSave(BeanPublishPhoto source) {

    }

    @Override
    public void register(PhotoProcessCenter center) {
        if (PatchProxy.isSupport(new Object[]{center}, this, changeQuickRedirect, false, 18780, new Class[]{PhotoProcessCenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{center}, this, changeQuickRedirect, false, 18780, new Class[]{PhotoProcessCenter.class}, Void.TYPE);
        } else {
            // The helper is rebuilt against the new center on every register call, so it never
            // points at a stale center.
            mCenter = center;
            mMagicClearHelper = new MagicClearHelper(mCenter);
        }
    }

    @Override
    public void unregister() {

    }

    @Override
    public void postEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18781, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18781, new Class[]{ComponentEvent.class}, Void.TYPE);
        } else {
            // Events are not handled locally; they go straight to the center.
            mCenter.onUpdateEvent(event);
        }
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18782, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18782, new Class[]{ComponentEvent.class}, Void.TYPE);
        } else {
            // Marks the bean clearable and plays the scale-in only on a false-to-true change, so
            // repeated updates do not replay it.
            if (event instanceof UpdateMagicWandEvent) {
                if (!mCenter.getCurrentPhotoBean().mCanClear) {
                    mCenter.getCurrentPhotoBean().mCanClear = true;
                    startAnimation(mShow);
                }
            } else if (event instanceof ResetComponentEvent) {
                // Re-syncs visibility to the bean's flag using the same rule as onSourceChange.
                if (mCenter.getCurrentPhotoBean().mCanClear) {
                    if (getVisibility() != VISIBLE) {
                        startAnimation(mShow);
                    }
                } else {
                    if (getVisibility() == VISIBLE) {
                        startAnimation(mHide);
                    }
                }
            } else if (event instanceof HideMagicWandEvent) {
                // Switches without animation; the button is restored only from GONE and only while
                // the bean is still clearable, so lifting a hide never shows the button for a
                // photo that cannot be cleared.
                if (((HideMagicWandEvent) event).hide) {
                    if (getVisibility() == VISIBLE) {
                        setVisibility(GONE);
                    }
                } else if (getVisibility() == GONE && mCenter.getCurrentPhotoBean().mCanClear) {
                    setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Loading hooks are empty for this view.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
