/*
 * Slides an image button down by its height plus bottom margin to hide it, and back to its own
 * place to show it. The move either animates translationY over 200 ms or jumps at once. The
 * visible flag records the requested state, so repeated show or hide calls do nothing. If the view
 * has no height yet, the move waits for the first pre-draw and is then replayed with force set, so
 * it runs even though the flag already matches.
 */
package com.bellaza.app.square.widget.button.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;

import com.bellaza.app.square.widget.button.interfaces.IFloatingButton;

public class FloatingButton  extends ImageButton implements IFloatingButton {
	private final String tag = FloatingButton.class.getSimpleName();
	private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Starts true, matching the untranslated position a newly created button is drawn at.
     */
    private boolean visible = true;

	public FloatingButton(Context context) {
		super(context);
	}

	public FloatingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

    public void show() {
        show(true);
    }

    @Override
    public void show(boolean animate) {
		setVisibleState(true, animate, false);
	}

	public void hide() {
		hide(true);
	}

	@Override
	public void hide(boolean animate) {
		setVisibleState(false, animate, false);
	}

    /**
     * force skips both the state check and the wait for layout. Only the pre-draw callback passes
     * it.
     */
    private void setVisibleState(final boolean show, final boolean animate, boolean force) {
        if (visible != show || force) {
            // Updated before any waiting, so an opposite call made before layout is not ignored.
            // For example, hide then show before the first draw queues two replays; they run in
            // order and leave the button shown.
            visible = show;

            final int height = getHeight();

            // Without a height, hiding would move the button by only its bottom margin, so the
            // move is deferred until layout gives it a size.
            if (height == 0 && !force) {
                final ViewTreeObserver vto = getViewTreeObserver();

                // If the observer is no longer alive, no listener is added and the move goes ahead
                // with height 0.
                if (vto.isAlive()) {
                    // wait until the view is laid out to know its height
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            final ViewTreeObserver currentVto = getViewTreeObserver();
                            if (currentVto.isAlive()) {
                                // Removes itself first so it fires only once, then returns true so
                                // the frame still draws.
                                currentVto.removeOnPreDrawListener(this);
                            }

                            setVisibleState(show, animate, true);
                            return true;
                        }
                    });
                    return;
                }
            }

            // The hidden offset is height plus bottom margin. A 56-pixel button with a 16-pixel
            // margin moves down 72 pixels, which puts it just past the parent's bottom edge if it
            // sits against that edge.
            final int translationY = show ? 0 : height + getMarginBottom();
            if (animate) {
                animate().setInterpolator(interpolator).setDuration(200).translationY(translationY);
            } else {
                setTranslationY(translationY);
            }
        }
    }

    /**
     * Returns 0 when the layout params carry no margins.
     */
    private int getMarginBottom() {
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }
}
