/*
 * Builds a camera-button widget: a FrameLayout that inflates a child layout holding a photo
 * ImageButton, a paster frame with an async image view, and a point indicator. Construction reads
 * styled attributes into color, type and icon fields. updateBackground then uses the type to show,
 * animate open, animate closed or hide the paster frame and point. show and hide slide the whole
 * layout along Y through toggle, which tracks a visible flag and waits for the first pre-draw when
 * the view has no height yet. Click listeners are routed to the inner buttons rather than to the
 * layout itself, and each method first offers its call to PatchProxy.
 */
package com.bellaza.infashion.lib.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InCameraButtonLayout extends FrameLayout {
	/**
	 * Shared by every PatchProxy guard in the class. When PatchProxy.isSupport answers true for a
	 * method's number and argument types, accessDispatch handles the call and the method's own
	 * body is skipped, with the dispatched value returned where the method has a result.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	@Retention(RetentionPolicy.SOURCE)
	public @interface TYPE {

	}

	/**
	 * Values of mType checked by updateBackground. TYPE_HINT and TYPE_HINT1 have their own
	 * branches, while TYPE_NORMAL, TYPE_MINI and any other int fall into the branch that hides the
	 * paster frame and point.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_MINI = 1;
	public static final int TYPE_HINT = 3;
	public static final int TYPE_HINT1 = 4;

	/**
	 * Duration of the show/hide translation in toggle; the paster scale animations use their own
	 * 1000 ms and 500 ms.
	 */
	private static final int TRANSLATE_DURATION_MILLIS = 200;

	/**
	 * One interpolator instance reused by every ObjectAnimator that toggle starts.
	 */
	private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
	private FrameLayout mFlParster;
	private ImageButton mPhotoButton;
	private ImageView mIvPoint;
	private CommonAsyncImageView mIbParster;
	/**
	 * Drawable resource id read from camera_src and applied to the photo button once, in init.
	 */
	private int mPhotoButtonSrc;

	/**
	 * Exposes the inner paster image view so callers can load an image into it; its click listener
	 * is set through the two-listener setOnClickListener.
	 */
	public CommonAsyncImageView getPasterButton() {
		return mIbParster;
	}

	/**
	 * Shows the paster frame and point at once, with no animation and without changing mType.
	 */
	public void showPaster() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12899, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12899, new Class[0], Void.TYPE);
		} else {
			mFlParster.setVisibility(View.VISIBLE);
			mIvPoint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Delegates with null attributes, so init skips initAttributes and the fields keep the
	 * defaults init assigns.
	 */
	public InCameraButtonLayout(Context context) {
		this(context, null);
	}

	public InCameraButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public InCameraButtonLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@SuppressLint("NewApi")
	private void init(Context context, AttributeSet attrs) {
		if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, 12900, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, 12900, new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
			return;
		}

		// Inflating with a null root and then adding the result makes the inflated view a child of
		// this layout. That is why the findViewById calls below, which search this view's
		// descendants, can reach the inner views.
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View vContent = inflater.inflate(R.layout.in_camera_button_layout, null);
		addView(vContent);
		mFlParster = (FrameLayout) findViewById(R.id.id_fl_parster);
		mIvPoint = (ImageView) findViewById(R.id.id_iv_point);
		mIbParster = (CommonAsyncImageView) findViewById(R.id.id_ib_parster);

		// Defaults are assigned before initAttributes because that method reads mColorDisabled as
		// its own fallback. Pressed and ripple colors are derived from mColorNormal by scaling its
		// brightness by 0.9 and 1.1.
		mVisible = true;
		mColorNormal = getColor(R.color.material_blue_500);
		mColorPressed = darkenColor(mColorNormal);
		mColorRipple = lightenColor(mColorNormal);
		mColorDisabled = getColor(android.R.color.darker_gray);
		mType = TYPE_NORMAL;

		// The photo button's icon and updateBackground must come after this block, since
		// mPhotoButtonSrc and mType are filled in by initAttributes.
		if (attrs != null) {
			initAttributes(context, attrs);
		}
		mPhotoButton = (ImageButton) findViewById(R.id.id_ib_button);
		mPhotoButton.setImageResource(mPhotoButtonSrc);
		// Applies the initial type, so a layout whose XML sets camera_type to the TYPE_HINT value
		// starts its paster open animation during construction.
		updateBackground();
	}

	private void initAttributes(Context context, AttributeSet attributeSet) {
		if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, 12901, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, 12901, new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
			return;
		}

		// No default style attribute or resource is passed, so values come only from the XML
		// attributes and the theme.
		TypedArray attr = getTypedArray(context, attributeSet, R.styleable.InCameraButtonLayout);
		if (attr == null) {
			return;
		}

		try {
			mColorNormal = attr.getColor(R.styleable.InCameraButtonLayout_camera_colorNormal, getColor(R.color.material_blue_500));
			// The fallbacks derive from the normal color just read. A custom normal color without
			// an explicit pressed or ripple color therefore still gets darkened and lightened
			// variants of itself.
			mColorPressed = attr.getColor(R.styleable.InCameraButtonLayout_camera_colorPressed, darkenColor(mColorNormal));
			mColorRipple = attr.getColor(R.styleable.InCameraButtonLayout_camera_colorRipple, lightenColor(mColorNormal));
			// Falls back to the darker_gray value that init stored before calling this method.
			mColorDisabled = attr.getColor(R.styleable.InCameraButtonLayout_camera_colorDisabled, mColorDisabled);
			mType = attr.getInt(R.styleable.InCameraButtonLayout_camera_type, TYPE_NORMAL);
			mPhotoButtonSrc = attr.getResourceId(R.styleable.InCameraButtonLayout_camera_src, R.drawable.floatingactionbutton_parster);
		} finally {
			// The finally block recycles the TypedArray even if one of the getters throws.
			attr.recycle();
		}
	}

	/**
	 * Touches no background: it maps mType to the visibility of the paster frame and point.
	 */
	private void updateBackground() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12902, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12902, new Class[0], Void.TYPE);
			return;
		}
		// TYPE_HINT: the frame is made visible and scaled up from 10% over one second, and the
		// point is shown.
		if (mType == TYPE_HINT) {
			mFlParster.setVisibility(View.VISIBLE);
			startOpenAnimation(mFlParster);
			mIvPoint.setVisibility(View.VISIBLE);
		} else if (mType == TYPE_HINT1) {
			startCloseAnimation(mFlParster);
			mIvPoint.setVisibility(View.VISIBLE);
		} else {
			mFlParster.setVisibility(View.GONE);
			mIvPoint.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns a ShapeDrawable whose oval fills its bounds, painted in the given color.
	 */
	private Drawable createDrawable(int color) {
		if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 12903, new Class[]{Integer.TYPE}, Drawable.class)) {
			return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 12903, new Class[]{Integer.TYPE}, Drawable.class);
		}

		OvalShape ovalShape = new OvalShape();
		ShapeDrawable drawable = new ShapeDrawable(ovalShape);
		drawable.getPaint().setColor(color);

		return drawable;
	}

	private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
		return PatchProxy.isSupport(new Object[]{context, attributeSet, attr}, this, changeQuickRedirect, false, 12904, new Class[]{Context.class, AttributeSet.class, int[].class}, TypedArray.class) ? (TypedArray) PatchProxy
				.accessDispatch(new Object[]{context, attributeSet, attr}, this, changeQuickRedirect, false, 12904, new Class[]{Context.class, AttributeSet.class, int[].class}, TypedArray.class) : context.obtainStyledAttributes(attributeSet, attr, 0, 0);
	}

	private int getColor(@ColorRes int id) {
		return PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 12905, new Class[]{Integer.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 12905, new Class[]{Integer.TYPE}, Integer.TYPE))
				.intValue() : getResources().getColor(id);
	}

	/**
	 * Resolves a dimension resource to whole pixels through getDimensionPixelSize.
	 */
	private int getDimension(@DimenRes int id) {
		return PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 12906, new Class[]{Integer.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 12906, new Class[]{Integer.TYPE}, Integer.TYPE))
				.intValue() : getResources().getDimensionPixelSize(id);
	}

	/**
	 * View.setBackground exists from Jelly Bean on; older releases go through
	 * setBackgroundDrawable instead.
	 */
	@SuppressLint("NewApi")
	private void setBackgroundCompat(Drawable drawable) {
		if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 12907, new Class[]{Drawable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 12907, new Class[]{Drawable.class}, Void.TYPE);
			return;
		}

		if (hasJellyBeanApi()) {
			mPhotoButton.setBackground(drawable);
		} else {
			mPhotoButton.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * Returns 0 when the layout params are null or carry no margins, since instanceof is false in
	 * both cases.
	 */
	private int getMarginBottom() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12908, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12908, new Class[0], Integer.TYPE)).intValue();
		}

		int marginBottom = 0;

		final ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
			marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
		}

		return marginBottom;
	}

	/**
	 * Only a changed value is stored, and it triggers updateBackground. That call reapplies the
	 * type's visibility and, for TYPE_HINT, replays the open animation.
	 */
	public void setColorNormal(int color) {
		if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 12909, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 12909, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		if (color != mColorNormal) {
			mColorNormal = color;
			updateBackground();
		}
	}

	/**
	 * Resolves the resource through getColor, then goes through setColorNormal's change check.
	 */
	public void setColorNormalResId(@ColorRes int colorResId) {
		if (PatchProxy.isSupport(new Object[]{new Integer(colorResId)}, this, changeQuickRedirect, false, 12910, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(colorResId)}, this, changeQuickRedirect, false, 12910, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		setColorNormal(getColor(colorResId));
	}

	public int getColorNormal() {
		return mColorNormal;
	}

	/**
	 * Same change check as setColorNormal; the darkened default chosen at construction is
	 * replaced, not recomputed.
	 */
	public void setColorPressed(int color) {
		if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 12911, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 12911, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		if (color != mColorPressed) {
			mColorPressed = color;
			updateBackground();
		}
	}

	public void setColorPressedResId(@ColorRes int colorResId) {
		if (PatchProxy.isSupport(new Object[]{new Integer(colorResId)}, this, changeQuickRedirect, false, 12912, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(colorResId)}, this, changeQuickRedirect, false, 12912, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		setColorPressed(getColor(colorResId));
	}

	public int getColorPressed() {
		return mColorPressed;
	}

	/**
	 * Same change check as the other color setters; a new value reruns updateBackground.
	 */
	public void setColorRipple(int color) {
		if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 12913, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 12913, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}

		if (color != mColorRipple) {
			mColorRipple = color;
			updateBackground();
		}
	}

	/**
	 * Resolves the resource, then goes through setColorRipple's change check.
	 */
	public void setColorRippleResId(@ColorRes int colorResId) {
		if (PatchProxy.isSupport(new Object[]{new Integer(colorResId)}, this, changeQuickRedirect, false, 12914, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(colorResId)}, this, changeQuickRedirect, false, 12914, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		setColorRipple(getColor(colorResId));
	}

	public int getColorRipple() {
		return mColorRipple;
	}

	public void setType(@TYPE int type) {
		if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 12915, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 12915, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		if (type != mType) {
			mType = type;
			updateBackground();
		}
	}

	public int getType() {
		return mType;
	}

	/**
	 * Reports the state from the last show or hide. The flag is set before any deferred slide has
	 * run, so it can differ from where the view currently sits.
	 */
	public boolean isVisible() {
		return mVisible;
	}

	/**
	 * Animated by default; hide() below does the same.
	 */
	public void show() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12916, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12916, new Class[0], Void.TYPE);
		} else {
			show(true);
		}
	}

	public void hide() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12917, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12917, new Class[0], Void.TYPE);
		} else {
			hide(true);
		}
	}

	/**
	 * Always passes force as false, so the unchanged-state check and the zero-height wait both
	 * apply.
	 */
	public void show(boolean animate) {
		if (PatchProxy.isSupport(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12918, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12918, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			toggle(true, animate, false);
		}
	}

	/**
	 * Mirror of show(boolean), asking toggle for the hidden position.
	 */
	public void hide(boolean animate) {
		if (PatchProxy.isSupport(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12919, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12919, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			toggle(false, animate, false);
		}
	}

	/**
	 * Slides the layout vertically: shown means translationY 0, hidden means pushed down by its
	 * own height plus its bottom margin. The force flag bypasses both the unchanged-state check
	 * and the zero-height wait.
	 */
	private void toggle(final boolean visible, final boolean animate, boolean force) {

		if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Byte(animate ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12920, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Byte(animate ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12920, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
			return;
		}

		// A repeated call asking for the current visibility does nothing unless forced.
		if (mVisible != visible || force) {
			mVisible = visible;
			int height = getHeight();
			// mVisible is already updated at this point, so the retry must pass force to get past
			// the state check. When the observer is not alive, the slide goes ahead with a height
			// of 0.
			if (height == 0 && !force) {
				// Not laid out yet: retry once before the next draw
				ViewTreeObserver vto = getViewTreeObserver();
				if (vto.isAlive()) {
					vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public boolean onPreDraw() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12928, new Class[0], Boolean.TYPE)) {
								return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12928, new Class[0], Boolean.TYPE)).booleanValue();
							}

							ViewTreeObserver currentVto = getViewTreeObserver();
							if (currentVto.isAlive()) {
								// Removing the listener first keeps it from firing on later
								// frames. The forced call then uses whatever height the layout has
								// by that time.
								currentVto.removeOnPreDrawListener(this);
							}

							toggle(visible, animate, true);
							// Returning true lets the pending frame draw.
							return true;
						}
					});
					return;
				}
			}
			int translationY = 0;
			if (!visible) {
				// Example: with a height of 120 px and a bottomMargin of 16 px, translationY
				// becomes 136, moving the view fully below its slot. Showing always returns it to
				// 0.
				translationY += height + getMarginBottom();
			}
			if (animate) {
				// With a single target value, ObjectAnimator reads its start value from the view's
				// current translationY.
				ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", translationY);
				animator.setInterpolator(mInterpolator);
				animator.setDuration(TRANSLATE_DURATION_MILLIS);
				animator.start();
			} else {
				setTranslationY(translationY);
			}
			// Below Honeycomb, clickability also follows the visible flag.
			if (!hasHoneycombApi()) {
				setClickable(visible);
			}
		}
	}

	private boolean hasLollipopApi() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	private boolean hasJellyBeanApi() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	private boolean hasHoneycombApi() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	private int mColorNormal;
	private int mColorPressed;
	/**
	 * Set at construction from darker_gray or from camera_colorDisabled.
	 */
	private int mColorDisabled;
	private int mColorRipple;
	/**
	 * Display mode read by updateBackground; changed only by initAttributes and setType.
	 */
	private int mType;
	/**
	 * True after init and changed only inside toggle.
	 */
	private boolean mVisible;

	/**
	 * Keeps hue and saturation and scales brightness by 0.9; for example, V 0.8 becomes 0.72. The
	 * one-argument HSVToColor returns a fully opaque color, so any alpha in the input is dropped.
	 */
	private static int darkenColor(int argb) {
		if (PatchProxy.isSupport(new Object[]{new Integer(argb)}, null, changeQuickRedirect, true, 12921, new Class[]{Integer.TYPE}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(argb)}, null, changeQuickRedirect, true, 12921, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
		}

		float[] hsv = new float[3];
		Color.colorToHSV(argb, hsv);
		hsv[2] *= 0.9f;
		argb = Color.HSVToColor(hsv);
		return argb;
	}

	/**
	 * Same as darkenColor with a factor of 1.1; for example, V 0.5 becomes 0.55, and the result is
	 * opaque.
	 */
	private static int lightenColor(int argb) {
		if (PatchProxy.isSupport(new Object[]{new Integer(argb)}, null, changeQuickRedirect, true, 12922, new Class[]{Integer.TYPE}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(argb)}, null, changeQuickRedirect, true, 12922, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
		}

		float[] hsv = new float[3];
		Color.colorToHSV(argb, hsv);
		hsv[2] *= 1.1f;
		argb = Color.HSVToColor(hsv);
		return argb;
	}

	/**
	 * Runs the photo button's click handling as though it were tapped, firing whatever listener
	 * setOnClickListener installed. Nothing happens when the button is null.
	 */
	public void performPhotoButton() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12923, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12923, new Class[0], Void.TYPE);
			return;
		}

		if (mPhotoButton != null) {
			mPhotoButton.performClick();
		}
	}

	/**
	 * Overrides the View method so the listener goes to the photo button, not to this layout.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 12924, new Class[]{OnClickListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 12924, new Class[]{OnClickListener.class}, Void.TYPE);
			return;
		}

		mPhotoButton.setOnClickListener(listener);
	}

	/**
	 * The first listener goes to the photo button and the second to the paster image view.
	 */
	public void setOnClickListener(OnClickListener listener, OnClickListener pasterListener) {
		if (PatchProxy.isSupport(new Object[]{listener, pasterListener}, this, changeQuickRedirect, false, 12925, new Class[]{OnClickListener.class, OnClickListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener, pasterListener}, this, changeQuickRedirect, false, 12925, new Class[]{OnClickListener.class, OnClickListener.class}, Void.TYPE);
			return;
		}

		mPhotoButton.setOnClickListener(listener);
		mIbParster.setOnClickListener(pasterListener);
	}

	/**
	 * Scales the view from 10% to full size on both axes over one second. The pivot is the view's
	 * left edge and bottom edge, so it grows up and to the right from its bottom-left corner.
	 */
	public void startOpenAnimation(final View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 12926, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 12926, new Class[]{View.class}, Void.TYPE);
			return;
		}

		// A view animation changes only how the view is drawn, so the view has to be visible first
		// for the growth to appear.
		view.setVisibility(View.VISIBLE);
		Animation animation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(1000);
		view.startAnimation(animation);
	}

	public void startCloseAnimation(final View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 12927, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 12927, new Class[]{View.class}, Void.TYPE);
			return;
		}

		// Mirror of the open animation: it shrinks from 100% to 10% around the same bottom-left
		// pivot, over 500 ms.
		Animation animation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 12929, new Class[]{Animation.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 12929, new Class[]{Animation.class}, Void.TYPE);
					return;
				}

				// The view stays visible while it shrinks and leaves the layout only once the
				// animation ends.
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		view.startAnimation(animation);
	}
}
