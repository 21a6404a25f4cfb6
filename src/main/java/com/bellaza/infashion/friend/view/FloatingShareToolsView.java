package com.bellaza.infashion.friend.view;

import android.animation.Animator;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.indialog.fortune.SharePhotoHelper;
import com.bellaza.lib.in.delegate.square.button.interfaces.IFloatingButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A bar of five share buttons that slides down out of sight when hidden and back to its laid-out
 * position when shown. Its state is kept in mVisible and translationY, not in the View visibility.
 */
public class FloatingShareToolsView extends LinearLayout implements IFloatingButton {
    /**
     * When changeQuickRedirect takes over a method, PatchProxy runs in place of the body that
     * follows each isSupport check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = FloatingShareToolsView.class.getSimpleName();
    /**
     * Base duration in milliseconds to use for all translation animations in this view.
     */
    private static final int TRANSLATE_DURATION_MILLIS = 200;

    /**
     * Interpolator used for all slide animations
     */
    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    private View.OnClickListener mClickReceiver;

    private Animator.AnimatorListener mAnimationListener;

    /**
     * Whether or not the component is currently visible.
     */
    private boolean mVisible = false;
    private View mShareWechatCircle;
    private View mShareWechat;
    private View mShareQQZone;
    private View mShareQQ;
    private View mShareWeibo;

    /**
     * Only this constructor inflates the layout and finds the buttons; the other two chain into
     * it. Inflating with attachToRoot true puts the layout's children directly under this view.
     */
    public FloatingShareToolsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.share_floating_share_tools_view, this, true);
        setBackgroundColor(getResources().getColor(R.color.floating_share_tool_view_bg));
        mShareWechatCircle = findViewById(R.id.wechat_friend_circle);
        mShareWechat = findViewById(R.id.wechat);
        mShareQQZone = findViewById(R.id.qq_zone);
        mShareQQ = findViewById(R.id.qq);
        mShareWeibo = findViewById(R.id.weibo);
    }

    /**
     * One listener serves all five buttons, so it must tell them apart by view id, as isShareId
     * and performClickEvent do. Passing null removes it from all five.
     */
    public void setClickRecevier(View.OnClickListener clickReceiver) {
        if (PatchProxy.isSupport(new Object[]{clickReceiver}, this, changeQuickRedirect, false, 9047, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickReceiver}, this, changeQuickRedirect, false, 9047, new Class[]{View.OnClickListener.class}, Void.TYPE);
        } else {
            this.mClickReceiver = clickReceiver;
            mShareWechatCircle.setOnClickListener(mClickReceiver);
            mShareWechat.setOnClickListener(mClickReceiver);
            mShareQQZone.setOnClickListener(mClickReceiver);
            mShareQQ.setOnClickListener(mClickReceiver);
            mShareWeibo.setOnClickListener(mClickReceiver);
        }
    }

    public FloatingShareToolsView(Context context) {
        this(context, null);
    }

    public FloatingShareToolsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9048, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9048, new Class[0], Void.TYPE);
        } else {
            show(true);
        }
    }

    @Override
    public void show(boolean animate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9049, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9049, new Class[]{boolean.class}, Void.TYPE);
        } else {
            toggle(true, animate, false);
        }
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9050, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9050, new Class[0], Void.TYPE);
        } else {
            hide(true);
        }
    }

    public void setAnimationEndListener(Animator.AnimatorListener animationEndListener) {
        this.mAnimationListener = animationEndListener;
    }

    @Override
    public void hide(boolean animate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9051, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9051, new Class[]{boolean.class}, Void.TYPE);
        } else {
            toggle(false, animate, false);
        }
    }

    /**
     * Acts only when the requested state differs from mVisible, unless force is set. Because
     * mVisible starts false, calling hide() before any show() changes nothing.
     */
    private void toggle(final boolean visible, final boolean animate, boolean force) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Byte(animate ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9052, new Class[]{boolean.class, boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Byte(animate ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9052, new Class[]{boolean.class, boolean.class, boolean.class}, Void.TYPE);
        } else if (mVisible != visible || force) {
            mVisible = visible;
            final int height = getHeight();
            // Before the first layout the height is 0, so the slide distance is unknown; the move
            // waits for the next pre-draw, when the height has been measured. By then mVisible
            // already holds the new value, so the retry passes force to get past the equality
            // check, and force also prevents a second wait.
            if (height == 0 && !force) {
                final ViewTreeObserver vto = getViewTreeObserver();
                // If the observer is no longer alive, nothing waits and the move goes ahead with a
                // height of 0.
                if (vto.isAlive()) {
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9056, new Class[0], Boolean.TYPE)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9056, new Class[0], Boolean.TYPE);
                            } else {
                                ViewTreeObserver currentVto = getViewTreeObserver();
                                if (currentVto.isAlive()) {
                                    currentVto.removeOnPreDrawListener(this);
                                }
                                toggle(visible, animate, true);
                                // Returning true lets this frame draw.
                                return true;
                            }
                        }
                    });
                    return;
                }
            }
            float translationY = 0;
            if (!visible) {
                // The hidden offset also clears the bottom margin, so the bar ends fully out of
                // view. For example, a height of 120 and a bottomMargin of 16 give a translationY
                // of 136.
                translationY = height * 1.0f + getMarginBottom();
            }
            if (animate) {
                animate().setInterpolator(mInterpolator)
                        .setDuration(TRANSLATE_DURATION_MILLIS)
                        .translationY(translationY);
                // With no listener set, the animation runs without one.
                if (mAnimationListener != null) {
                    animate().setListener(mAnimationListener);
                }
            } else {
                setTranslationY(translationY);
            }
        }
    }

    /**
     * Returns 0 when there are no layout params or when they carry no margins.
     */
    private int getMarginBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9053, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9053, new Class[0], Integer.TYPE);
        } else {
            int marginBottom = 0;
            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
            }
            return marginBottom;
        }
    }

    /**
     * These are the same five ids that setClickRecevier wires up.
     */
    public boolean isShareId(int viewId) {
        return viewId == R.id.wechat_friend_circle || viewId == R.id.wechat || viewId == R.id.qq_zone || viewId == R.id.qq || viewId == R.id.weibo;
    }

    public void performClickEvent(int id, String photoId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), photoId}, this, changeQuickRedirect, false, 9054, new Class[]{int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), photoId}, this, changeQuickRedirect, false, 9054, new Class[]{int.class, String.class}, Void.TYPE);
        } else {
            // Nothing is logged for a null or empty photoId, or for an id outside the five
            // buttons. The logged type is 1 for wechat_friend_circle, 0 for wechat, 4 for qq_zone,
            // 3 for qq and 2 for weibo.
            if (!TextUtils.isEmpty(photoId)) {
                ContentValues values = new ContentValues();
                values.put("id", photoId);
                int type = 0;
                if (id == R.id.wechat_friend_circle) {
                    type = 1;
                } else if (id == R.id.wechat) {
                    type = 0;
                } else if (id == R.id.qq_zone) {
                    type = 4;
                } else if (id == R.id.qq) {
                    type = 3;
                } else if (id == R.id.weibo) {
                    type = 2;
                } else {
                    type = -1;
                }
                if (type != -1) {
                    values.put("type", type);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_in_photo_enlarge_share, values);
                }
            }
        }
    }

    public void onShare(int id, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), bitmap}, this, changeQuickRedirect, false, 9055, new Class[]{Integer.TYPE, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), bitmap}, this, changeQuickRedirect, false, 9055, new Class[]{Integer.TYPE, Bitmap.class}, Void.TYPE);
        } else if (getContext() != null) {
            SharePhotoHelper shareHelper = new SharePhotoHelper(getContext());
            shareHelper.setShareImage(bitmap);
            // These gotoShare codes differ from the statistics types in performClickEvent: 0 for
            // wechat_friend_circle, 1 for wechat, 2 for qq_zone, 3 for qq and 4 for weibo. Any
            // other id still builds a helper and sets the image, but shares nothing.
            if (id == R.id.wechat_friend_circle) {
                shareHelper.gotoShare(0);
            } else if (id == R.id.wechat) {
                shareHelper.gotoShare(1);
            } else if (id == R.id.qq_zone) {
                shareHelper.gotoShare(2);
            } else if (id == R.id.qq) {
                shareHelper.gotoShare(3);
            } else if (id == R.id.weibo) {
                shareHelper.gotoShare(4);
            }
        }
    }
}
