/*
 * Arranges three views inside a RelativeLayout in one of two ways: a tall tile beside two stacked
 * squares, or a wide tile above two side-by-side squares. Each method edits the view's
 * RelativeLayout.LayoutParams in pixels and writes them back, and needs at least three list
 * entries.
 */
package com.bellaza.infashion.diary.editor.template;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

public class SetThree {

    /**
     * Base pixel length of the large tile's long side; adding 2*space to it covers the margins
     * between the two squares.
     */
    public static final int DEFAULT = 1000;

    public static void setTemplate1(List<View> mList, int space) {
        View image1 = mList.get(0);
        View image2 = mList.get(1);
        View image3 = mList.get(2);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image1.getLayoutParams();
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The squares beside this tile stack as follows: image2 ends at 500, and its bottomMargin
        // plus image3's topMargin start image3 at 500 + 2*space. The column therefore ends at 1000
        // + 2*space, for example 1020 when space = 10, which matches this height.
        params1.height = DEFAULT + 2 * space;
        params1.width = 500;
        image1.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) image2.getLayoutParams();
        params2.addRule(RelativeLayout.RIGHT_OF, image1.getId());
        params2.height = 500;
        params2.width = 500;
        params2.bottomMargin = space;
        image2.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) image3.getLayoutParams();
        params3.addRule(RelativeLayout.RIGHT_OF, image1.getId());
        params3.addRule(RelativeLayout.BELOW, image2.getId());
        params3.height = 500;
        params3.width = 500;
        params3.topMargin = space;
        image3.setLayoutParams(params3);

    }

    public static void setTemplate2(List<View> mList, int space) {
        View image1 = mList.get(0);
        View image2 = mList.get(1);
        View image3 = mList.get(2);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image1.getLayoutParams();
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.height = 500;
        params1.width = DEFAULT + 2 * space;
        params1.bottomMargin = space;
        image1.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) image2.getLayoutParams();
        params2.addRule(RelativeLayout.BELOW, image1.getId());
        params2.height = 500;
        params2.width = 500;
        params2.topMargin = space;
        image2.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) image3.getLayoutParams();
        // Both rules are needed: BELOW sets this square's top level with image2 at 500 + 2*space,
        // and RIGHT_OF moves it beside image2 instead of over it.
        params3.addRule(RelativeLayout.RIGHT_OF, image2.getId());
        params3.addRule(RelativeLayout.BELOW, image1.getId());
        params3.height = 500;
        params3.width = 500;
        params3.topMargin = space;
        image3.setLayoutParams(params3);
    }

}
