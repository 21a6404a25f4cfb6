/*
 * Arranges four views inside a RelativeLayout into one of three fixed grids. Each method edits the
 * view's existing RelativeLayout.LayoutParams and writes them back, and each reads the first four
 * list entries, so a shorter list makes get throw. Positions come from BELOW and RIGHT_OF rules
 * anchored on the other views' ids, and an edge with no rule falls to the parent's top or left.
 * Sizes are fixed pixel values, and space only feeds the margins that open gaps between tiles.
 */
package com.bellaza.infashion.diary.editor.template;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

public class SetFour {
    /**
     * Builds a 2x2 grid of 500-pixel squares with no left or right margins. Tiles in a row touch,
     * while the rows are 2*space apart (image1's bottomMargin plus image3's topMargin).
     */
    public static void setTemplate1(List<View> mList, int space) {
        View image1 = mList.get(0);
        View image2 = mList.get(1);
        View image3 = mList.get(2);
        View image4 = mList.get(3);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image1.getLayoutParams();
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.height = 500;
        params1.width = 500;
        params1.bottomMargin = space;
        image1.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) image2.getLayoutParams();
        params2.addRule(RelativeLayout.RIGHT_OF, image1.getId());
        params2.height = 500;
        params2.width = 500;
        params2.bottomMargin = space;
        image2.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) image3.getLayoutParams();
        params3.addRule(RelativeLayout.BELOW, image1.getId());
        params3.height = 500;
        params3.width = 500;
        params3.topMargin = space;
        image3.setLayoutParams(params3);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) image4.getLayoutParams();
        // Both BELOW image2 and RIGHT_OF image3 are needed; with only one of them this tile would
        // land in the top row or at the left edge.
        params4.addRule(RelativeLayout.BELOW, image2.getId());
        params4.addRule(RelativeLayout.RIGHT_OF, image3.getId());
        params4.height = 500;
        params4.width = 500;
        params4.topMargin = space;
        image4.setLayoutParams(params4);
    }

    /**
     * Places four 250-by-1000 strips side by side, each with space on both sides. Neighbours end
     * up 2*space apart and the outer edges keep space, so for space = 10 the row is 4*250 + 8*10 =
     * 1080 pixels wide.
     */
    public static void setTemplate2(List<View> mList, int space) {
        View image1 = mList.get(0);
        View image2 = mList.get(1);
        View image3 = mList.get(2);
        View image4 = mList.get(3);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image1.getLayoutParams();
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.height = 1000;
        params1.width = 250;
        params1.leftMargin = space;
        params1.rightMargin = space;
        image1.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) image2.getLayoutParams();
        params2.addRule(RelativeLayout.RIGHT_OF, image1.getId());
        params2.height = 1000;
        params2.width = 250;
        params2.leftMargin = space;
        params2.rightMargin = space;
        image2.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) image3.getLayoutParams();
        params3.addRule(RelativeLayout.RIGHT_OF, image2.getId());
        params3.height = 1000;
        params3.width = 250;
        params3.leftMargin = space;
        params3.rightMargin = space;
        image3.setLayoutParams(params3);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) image4.getLayoutParams();
        params4.addRule(RelativeLayout.RIGHT_OF, image3.getId());
        params4.height = 1000;
        params4.width = 250;
        params4.leftMargin = space;
        params4.rightMargin = space;
        image4.setLayoutParams(params4);

    }

    /**
     * Builds two rows of 500-pixel-high tiles in which the wide (750) and narrow (250) tiles swap
     * sides: wide then narrow on top, narrow then wide below. Every tile has space on its left and
     * right, so both rows are 1000 + 4*space wide.
     */
    public static void setTemplate3(List<View> mList, int space) {
        View image1 = mList.get(0);
        View image2 = mList.get(1);
        View image3 = mList.get(2);
        View image4 = mList.get(3);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image1.getLayoutParams();
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.height = 500;
        params1.width = 750;
        params1.leftMargin = space;
        params1.rightMargin = space;
        params1.bottomMargin = space;
        image1.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) image2.getLayoutParams();
        params2.addRule(RelativeLayout.RIGHT_OF, image1.getId());
        params2.height = 500;
        params2.width = 250;
        params2.leftMargin = space;
        params2.rightMargin = space;
        params2.bottomMargin = space;
        image2.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) image3.getLayoutParams();
        params3.addRule(RelativeLayout.BELOW, image1.getId());
        params3.height = 500;
        params3.width = 250;
        params3.leftMargin = space;
        params3.rightMargin = space;
        params3.topMargin = space;
        image3.setLayoutParams(params3);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) image4.getLayoutParams();
        // Anchoring on image1 gives the same top as image3, since both add image1's bottomMargin
        // to their own topMargin.
        params4.addRule(RelativeLayout.BELOW, image1.getId());
        // Image3 ends at space + 250 and keeps a right margin of space, so this tile starts at 250
        // + 3*space, for example 280 when space = 10.
        params4.addRule(RelativeLayout.RIGHT_OF, image3.getId());
        params4.height = 500;
        params4.width = 750;
        params4.leftMargin = space;
        params4.rightMargin = space;
        params4.topMargin = space;
        image4.setLayoutParams(params4);
    }

}
