/*
 * Arranges five views inside a RelativeLayout into one of two fixed collages. Each method edits
 * the view's existing RelativeLayout.LayoutParams in pixels and writes them back with
 * setLayoutParams. The first four list entries become 250-pixel squares stacked in a column, and
 * the fifth becomes a large tile whose height matches that column. The BELOW and RIGHT_OF rules
 * anchor on getId(), so each view needs its own id.
 */
package com.bellaza.infashion.diary.editor.template;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

public class SetFive {
    /**
     * Puts the column on the left and the large tile to its right. The list needs at least five
     * entries, or get throws.
     */
    public static void setTemplate1(List<View> mList, int space) {
        View image1 = mList.get(0);
        View image2 = mList.get(1);
        View image3 = mList.get(2);
        View image4 = mList.get(3);
        // The fifth entry is the large tile, whatever its local name.
        View image0 = mList.get(4);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image1.getLayoutParams();
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.height = 250;
        params1.width = 250;
        params1.topMargin = space;
        params1.bottomMargin = space;
        image1.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) image2.getLayoutParams();
        // With BELOW, a view's top is the anchor's bottom plus the anchor's bottomMargin plus its
        // own topMargin, so neighbouring column tiles sit 2*space apart.
        params2.addRule(RelativeLayout.BELOW, image1.getId());
        params2.height = 250;
        params2.width = 250;
        params2.topMargin = space;
        params2.bottomMargin = space;
        image2.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) image3.getLayoutParams();
        params3.addRule(RelativeLayout.BELOW, image2.getId());
        params3.height = 250;
        params3.width = 250;
        params3.topMargin = space;
        params3.bottomMargin = space;
        image3.setLayoutParams(params3);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) image4.getLayoutParams();
        params4.addRule(RelativeLayout.BELOW, image3.getId());
        params4.height = 250;
        params4.width = 250;
        params4.topMargin = space;
        params4.bottomMargin = space;
        image4.setLayoutParams(params4);
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) image0.getLayoutParams();
        params5.addRule(RelativeLayout.RIGHT_OF, image1.getId());
        // Matches the column: image1 starts at space and image4 ends at 4*250 + 7*space. For space
        // = 10 the column spans 10 to 1070, so this tile, also starting at 10, needs 1000 + 60 =
        // 1060.
        params5.height = 1000 + 6 * space;
        params5.width = 750;
        params5.leftMargin = space * 2;
        params5.topMargin = space;
        image0.setLayoutParams(params5);

    }

    /**
     * Mirrors setTemplate1: the first entry is the large tile on the left, and the other four,
     * with the fifth entry last, stack in a column to its right.
     */
    public static void setTemplate2(List<View> mList, int space) {
        View image1 = mList.get(0);
        View image2 = mList.get(1);
        View image3 = mList.get(2);
        View image4 = mList.get(3);
        View image0 = mList.get(4);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image1.getLayoutParams();
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.height = 1000 + 6 * space;
        params1.width = 750;
        params1.topMargin = space;
        // This 2*space right margin, and not margins on the column tiles, sets the column's left
        // edge at 750 + 2*space.
        params1.rightMargin=space*2;
        image1.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) image2.getLayoutParams();
        params2.addRule(RelativeLayout.RIGHT_OF,image1.getId());
        params2.height = 250;
        params2.width = 250;
        params2.topMargin = space;
        params2.bottomMargin = space;
        image2.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) image3.getLayoutParams();
        params3.addRule(RelativeLayout.RIGHT_OF, image1.getId());
        params3.addRule(RelativeLayout.BELOW, image2.getId());
        params3.height = 250;
        params3.width = 250;
        params3.topMargin = space;
        params3.bottomMargin = space;
        image3.setLayoutParams(params3);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) image4.getLayoutParams();
        params4.addRule(RelativeLayout.RIGHT_OF,image1.getId());
        params4.addRule(RelativeLayout.BELOW, image3.getId());
        params4.height = 250;
        params4.width = 250;
        params4.topMargin = space;
        params4.bottomMargin = space;
        image4.setLayoutParams(params4);
        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) image0.getLayoutParams();
        // Both rules are needed: with RIGHT_OF alone this tile would stay at the parent's top,
        // level with image2.
        params0.addRule(RelativeLayout.RIGHT_OF, image1.getId());
        params0.addRule(RelativeLayout.BELOW, image4.getId());
        params0.height = 250;
        params0.width = 250;
        params0.topMargin = space;
        image0.setLayoutParams(params0);
    }
}
