/*
 * Footer row of the screenshot list: the constructor sets the footer text in a font read from the
 * app's assets, and image loading finishes at once because the row loads no images.
 */
package com.bellaza.infashion.story.screenshoot.viewhodler;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.story.screenshoot.ScreenShotAdapter;

import mobi.brinotro.tagimagelayout.callback.MultiTaskCallback;

public class ScreenFooterVH extends ScreenShotAdapter.VH {
    public ScreenFooterVH(View itemView) {
        super(itemView);
        TextView view = (TextView) itemView.findViewById(R.id.story_screenshot_footer_text);
        Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lobster_1.4.otf"); //根据路径得到Typeface
        view.setTypeface(typeface);   //设置字体
    }


    /**
     * Calls onAllComplete right away, with no setTotalCount first, since the footer has no images
     * to wait for.
     */
    public void startLoadImages(MultiTaskCallback mCallback) {
        mCallback.onAllComplete();
    }
}
