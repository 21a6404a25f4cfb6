/*
 * Streamer control menu: a toggle button slides a column of items in and out, and the beautify,
 * camera switch, clear and comment buttons report clicks to a MenuCb. The toggle's selected state
 * is the expanded state; it starts selected, and setMenuExpand changes both it and the animations.
 * Item clicks are ignored until setMenuCb is called.
 */
package com.bellaza.livecam.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellaza.app.livecam.R;

public class ActorControlMenuLayout extends LinearLayout implements View.OnClickListener {
    private ImageView menuToggle;
    private LinearLayout menuItems;
    /**
     * Only chooses the clear button's icon; the clear callback does any hiding or showing itself.
     */
    private boolean itemsVisible = true;
    ObjectAnimator translationAnimator;
    ObjectAnimator rotationAnimator;
    private MenuCb menuCb;

    public ActorControlMenuLayout(Context context) {
        this(context, null);
    }

    public ActorControlMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActorControlMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater =  LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.push_live_menu_layout, null);
        addView(view);

        menuToggle = (ImageView) findViewById(R.id.push_live_menu);
        menuItems = (LinearLayout) findViewById(R.id.push_live_menu_items);

        menuToggle.setSelected(true);

        menuToggle.setOnClickListener(this);
        findViewById(R.id.push_live_menu_beautify).setOnClickListener(this);
        findViewById(R.id.push_live_menu_switch).setOnClickListener(this);
        findViewById(R.id.push_live_menu_clear).setOnClickListener(this);
        findViewById(R.id.push_live_menu_comment).setOnClickListener(this);
        // setFilter lets callers set this selection from outside, for example when the filter is
        // turned off elsewhere.
        findViewById(R.id.push_live_menu_beautify).setSelected(true);
    }

    public void setMenuCb(MenuCb cb) {
        menuCb = cb;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.push_live_menu_beautify) {
            if (menuCb != null) {
                menuCb.filterBtnClick();
                v.setSelected(!v.isSelected());
            }
        } else if (id == R.id.push_live_menu_switch) {
            if (menuCb != null) {
                menuCb.camFlipBtnClick();
            }
        } else if (id == R.id.push_live_menu_clear) {
            if (menuCb != null) {
                // Flipped before choosing the icon: live_show_icon when items are now visible,
                // live_hide_icon when hidden.
                itemsVisible = !itemsVisible;
                menuCb.clearBtnClick();
                ImageView imageView = (ImageView) v;
                if (itemsVisible) {
                    imageView.setImageResource(R.drawable.live_show_icon);
                } else {
                    imageView.setImageResource(R.drawable.live_hide_icon);
                }
            }
        } else if (id == R.id.push_live_menu_comment) {
            if (menuCb != null) {
                menuCb.chatBtnClick();
            }
        } else if (id == R.id.push_live_menu) {
            setMenuExpand(!v.isSelected());
        }
    }

    public void setMenuExpand(boolean needExpand) {
        // A call for the current state returns early, so no animation restarts.
        if (menuToggle.isSelected() == needExpand) {
            return;
        }
        menuToggle.setSelected(needExpand);

        // Created once and reused; the rotation animator has no duration set, so it runs for the
        // animator default.
        if (translationAnimator == null) {
            translationAnimator = new ObjectAnimator();
            translationAnimator.setPropertyName("translationY");
            translationAnimator.setTarget(menuItems);
            translationAnimator.setDuration(200);
        }

        if (rotationAnimator == null) {
            rotationAnimator = new ObjectAnimator();
            rotationAnimator.setPropertyName("rotation");
            rotationAnimator.setTarget(menuToggle);
        }

        // Cancelling leaves the properties where they are, so a quick second tap reverses from the
        // current position.
        if (translationAnimator.isRunning()) {
            translationAnimator.cancel();
        }

        if (rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }

        // With one value given, each animator starts from the current value: expanding returns
        // items to translation 0 and the toggle to 0 degrees, collapsing moves items down by their
        // own height and turns the toggle 180 degrees.
        if (needExpand) {
            translationAnimator.setFloatValues(0);
            translationAnimator.start();
            rotationAnimator.setFloatValues(0);
            rotationAnimator.start();
        } else {
            // Before layout the height is 0, so collapsing then leaves the items in place.
            translationAnimator.setFloatValues(menuItems.getHeight());
            translationAnimator.start();
            rotationAnimator.setFloatValues(180);
            rotationAnimator.start();
        }
    }

    public void setFilter(boolean enable) {
        findViewById(R.id.push_live_menu_beautify).setSelected(enable);
    }

    /**
     * Called from onClick on the UI thread, one method per item button.
     */
    public interface MenuCb{

        void filterBtnClick();

        void camFlipBtnClick();

        void clearBtnClick();

        void chatBtnClick();
    }
}
