/*
 * Builds a title bar from an inflated layout with a left icon or text, a title, a right icon and
 * text, and a bottom divider. initViews reads the XML attributes, inflates the layout into this
 * view, caches the child views, and then applies the values through the same public setters
 * callers use later. By default, a tap on the left icon reaches onClick, which finishes the
 * hosting Activity. setLeftClickListener replaces that default. Each patchable method first asks
 * PatchProxy whether changeQuickRedirect redirects it; if so, the call is dispatched there and the
 * body is skipped.
 */
package com.bellaza.lib.in.delegate.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 统一标题栏
 */
public class InTitleBar extends FrameLayout implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private TextView titleView;
    private TextView leftTextView;
    private TextView rightTextView;

    /**
     * Passes defStyleAttr 0, so only the given attrs and the styleable defaults in initViews
     * apply; there is no single-Context constructor for code-only creation.
     */
    public InTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // If PatchProxy.isSupport reports a redirect for this method, accessDispatch runs it
        // instead and the return skips the body below; every guarded method here follows this
        // pattern.
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 24607, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 24607, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Every attribute must be read before recycle is called below, because the TypedArray
        // cannot be used after it is recycled.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InTitleBar, defStyleAttr, 0);
        // When no left image is given, the back icon resource is used, so the left icon is never
        // left blank.
        int leftImageSrcId = typedArray.getResourceId(R.styleable.InTitleBar_left_image_src, R.drawable.global_icon_toolbar_back_black);
        String titleText = typedArray.getString(R.styleable.InTitleBar_title);
        // A value of 0 means no right image, which the check further down relies on.
        int rightImageSrcId = typedArray.getResourceId(R.styleable.InTitleBar_right_image_src, 0);
        String leftTextStr = typedArray.getString(R.styleable.InTitleBar_left_text);
        // Unset text colors fall back to the grey parsed here; the color is applied only when
        // matching text exists.
        int leftTextColor = typedArray.getColor(R.styleable.InTitleBar_left_text_color, Color.parseColor("#888888"));
        String rightTextStr = typedArray.getString(R.styleable.InTitleBar_right_text);
        int rightTextColor = typedArray.getColor(R.styleable.InTitleBar_right_text_color, Color.parseColor("#888888"));
        // The divider stays visible unless the attribute is explicitly false.
        boolean showLine = typedArray.getBoolean(R.styleable.InTitleBar_show_bottom_dividing_line, true);
        typedArray.recycle();

        // The layout is inflated with this view as root, so its children become children of the
        // bar; this must happen before the findViewById calls.
        LayoutInflater.from(context).inflate(R.layout.in_titlebar, this);

        leftImageView = (ImageView) findViewById(R.id.intitlebar_left_iv);
        leftTextView = (TextView) findViewById(R.id.intitlebar_left_tv);
        rightTextView = (TextView) findViewById(R.id.intitlebar_right_tv);
        titleView = (TextView) findViewById(R.id.intitlebar_title);
        rightImageView = (ImageView) findViewById(R.id.intitlebar_right_iv);
        rightTextView = (TextView) findViewById(R.id.intitlebar_right_tv);

        // Routes left icon taps to onClick, which finishes the Activity until a caller replaces
        // the listener.
        leftImageView.setOnClickListener(this);

        setBackgroundResource(R.color.dcolor_ffffff_100);

        // Always applied, so the default back icon shows even without the attribute.
        setLeftImageResource(leftImageSrcId);
        setTitle(titleText);
        // With no right image id, the right image view keeps whatever state the layout gave it.
        if (rightImageSrcId > 0) {
            setRightImageResource(rightImageSrcId);
        }
        // setLeftText hides the left icon, so providing left text in XML swaps the icon for text.
        if (!TextUtils.isEmpty(leftTextStr)) {
            setLeftText(leftTextStr);
            setLeftTextColor(leftTextColor);
        }
        if (!TextUtils.isEmpty(rightTextStr)) {
            setRightText(rightTextStr);
            setRightTextColor(rightTextColor);
        }
        // The divider is hidden with GONE, so it takes no space.
        if (!showLine) {
            findViewById(R.id.intitlebar_line).setVisibility(View.GONE);
        }
    }

    /**
     * Does not change visibility, so after setLeftText has hidden the icon, this call alone leaves
     * it hidden.
     */
    public void setLeftImageResource(int rs) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rs)}, this, changeQuickRedirect, false, 24608, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rs)}, this, changeQuickRedirect, false, 24608, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        leftImageView.setImageResource(rs);
    }

    public void setRightImageResource(int rs) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rs)}, this, changeQuickRedirect, false, 24609, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rs)}, this, changeQuickRedirect, false, 24609, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Makes the right icon visible. No method in this class hides it again.
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(rs);
    }

    public void setRightText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 24610, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 24610, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        // Shows the right text view on every call, including with empty text.
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(text);
    }

    public void setRightTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 24611, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 24611, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        rightTextView.setTextColor(color);
    }

    public void setLeftText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 24612, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 24612, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        // Left text and left icon are exclusive: the icon is removed from layout with GONE while
        // the text is shown.
        leftImageView.setVisibility(GONE);
        leftTextView.setVisibility(VISIBLE);
        leftTextView.setText(text);
    }

    public void setLeftTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 24613, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 24613, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        leftTextView.setTextColor(color);
    }

    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 24614, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 24614, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        titleView.setText(title);
    }

    /**
     * Resolves a string resource id rather than text, so an int argument reaches this overload,
     * not the CharSequence one.
     */
    public void setTitle(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 24615, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 24615, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        titleView.setText(resId);
    }

    /**
     * Replaces the listener set in initViews on the left icon, so the default finish in onClick no
     * longer runs. The same listener also goes on the left text, which had none before.
     */
    public void setLeftClickListener(OnClickListener clickListener) {
        if (PatchProxy.isSupport(new Object[]{clickListener}, this, changeQuickRedirect, false, 24616, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickListener}, this, changeQuickRedirect, false, 24616, new Class[]{OnClickListener.class}, Void.TYPE);
            return;
        }
        leftImageView.setOnClickListener(clickListener);
        leftTextView.setOnClickListener(clickListener);
    }

    /**
     * One listener serves both right views, so callers cannot tell an icon tap from a text tap
     * without checking the view passed in.
     */
    public void setRightClickListener(OnClickListener clickListener) {
        if (PatchProxy.isSupport(new Object[]{clickListener}, this, changeQuickRedirect, false, 24617, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickListener}, this, changeQuickRedirect, false, 24617, new Class[]{OnClickListener.class}, Void.TYPE);
            return;
        }
        rightImageView.setOnClickListener(clickListener);
        rightTextView.setOnClickListener(clickListener);
    }

    /**
     * Exposes the cached child views for changes the setters do not cover.
     */
    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    /**
     * Acts only when the tapped view is the left icon and the bar's context is an Activity itself.
     * A wrapping context such as a ContextThemeWrapper fails the instanceof check, so nothing
     * happens.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24618, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24618, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (v.getId() == R.id.intitlebar_left_iv && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
