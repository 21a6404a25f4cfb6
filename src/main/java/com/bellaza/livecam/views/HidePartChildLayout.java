/*
 * Keeps a caller-given list of child views and toggles all of them between GONE and VISIBLE
 * together, tracking the last state for isShow.
 */
package com.bellaza.livecam.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 可以隐藏对应子view的layout
 */
public class HidePartChildLayout extends RelativeLayout {

    private boolean shown = true;
    private List<View> hideChildren;

    public HidePartChildLayout(Context context) {
        super(context);
    }

    public HidePartChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HidePartChildLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called with a list before doHide or doShow, since both iterate over it.
     */
    public void setShouldHideChildren(List<View> list){
        hideChildren = list;
    }

    public void doHide(){
        // The flag is set before the loop, so isShow reports the requested state.
        shown = false;
        for (View v : hideChildren){
            v.setVisibility(View.GONE);
        }
    }

    public void doShow(){
        shown = true;
        for (View v : hideChildren){
            v.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShow(){
        return shown;
    }
}
