/*
 * Shows a toast-like overlay, inflated from XML, made of an optional image and up to two text
 * lines, each hidden until content for it arrives. onFinishInflate binds the child views and hides
 * them all. setToastContent then loads the image with Glide and fills the texts, showing only the
 * parts given a non-empty value. A tap on the overlay itself hides it and reports
 * onClickBackGround, unless outside touches are turned off. Each method first lets PatchProxy
 * dispatch to a hot patch when one is installed.
 */
package com.bellaza.artechsuper.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ARSenceToastPopUpWindow extends FrameLayout implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView imageView;
    private TextView firstTextView;
    private TextView secondTextView;
    /**
     * When false, taps on the overlay background are ignored instead of hiding it.
     */
    private boolean outsideTouchable = true;

    private ARSenceToastListener listener;

    public ARSenceToastPopUpWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ARSenceToastPopUpWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once the XML children exist, so the lookups below find them. resetViews must come after
     * the lookups because it uses each bound view.
     */
    @Override
    public void onFinishInflate() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3442, new Class[0], Void.TYPE)) {
            super.onFinishInflate();

            imageView = (ImageView) findViewById(R.id.iv_img);
            firstTextView = (TextView) findViewById(R.id.tv_text_first);
            secondTextView = (TextView) findViewById(R.id.tv_text_second);

            resetViews();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3442, new Class[0], Void.TYPE);
        }
    }

    /**
     * Puts the overlay in its empty state: every child is hidden and this view becomes its own
     * click handler, so taps on the overlay reach onClick.
     */
    private void resetViews() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3443, new Class[0], Void.TYPE)) {
            setOnClickListener(this);
            imageView.setVisibility(GONE);
            firstTextView.setVisibility(GONE);
            secondTextView.setVisibility(GONE);
            // Sets a bitmap drawable with no bitmap as the background, replacing any background
            // given in XML.
            setBackgroundDrawable(new BitmapDrawable());
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3443, new Class[0], Void.TYPE);
        }
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3444, new Class[]{View.class}, Void.TYPE)) {
            int id = v.getId();

            if (id == R.id.tv_text_first) {

            } else if (id == R.id.iv_img) {

            } else if (id == R.id.tv_text_second) {

            } else if (id == getId()) {
                // The overlay hides before the listener is notified, so the listener finds it
                // already gone. With outsideTouchable false, the tap is dropped and no callback
                // runs.
                if (outsideTouchable) {
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onClickBackGround();
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3444, new Class[]{View.class}, Void.TYPE);
        }

    }

    public void setARCommonListener(ARSenceToastListener listener) {
        this.listener = listener;
    }

    /**
     * Never hides a part: a later call with an empty value leaves showing whatever an earlier call
     * showed, since only resetViews hides the children.
     */
    public void setToastContent(String imageUrl, String textFirst, String textSecond) {
        if (!PatchProxy.isSupport(new Object[]{imageUrl, textFirst, textSecond}, this, changeQuickRedirect, false, 3447, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            setImageResource(imageUrl);
            setTexts(textFirst, textSecond);
        } else {
            PatchProxy.accessDispatch(new Object[]{imageUrl, textFirst, textSecond}, this, changeQuickRedirect, false, 3447, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        }
    }

    private void setImageResource(String imageUrl) {
        if (!PatchProxy.isSupport(new Object[]{imageUrl}, this, changeQuickRedirect, false, 3445, new Class[]{String.class}, Void.TYPE)) {
            if (!TextUtils.isEmpty(imageUrl)) {
                String url = imageUrl.startsWith("http") ? imageUrl : "file://" + imageUrl;
                GlideApp.with(getContext()).load(url).into(imageView);
                imageView.setVisibility(VISIBLE);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{imageUrl}, this, changeQuickRedirect, false, 3445, new Class[]{String.class}, Void.TYPE);
        }
    }

    /**
     * Each text is set and shown only when non-empty, so passing null as the second text gives a
     * one-line toast.
     */
    private void setTexts(String first, String second) {
        if (!PatchProxy.isSupport(new Object[]{first, second}, this, changeQuickRedirect, false, 3446, new Class[]{String.class, String.class}, Void.TYPE)) {
            if (!TextUtils.isEmpty(first)) {
                firstTextView.setText(first);
                firstTextView.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(second)) {
                secondTextView.setText(second);
                secondTextView.setVisibility(VISIBLE);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{first, second}, this, changeQuickRedirect, false, 3446, new Class[]{String.class, String.class}, Void.TYPE);
        }
    }


    /**
     * Callbacks for taps on the overlay; onClickBackGround fires after the overlay has hidden
     * itself.
     */
    public interface ARSenceToastListener {
        void onClickBackGround();
        void onClickMid();
    }
}
