/*
 * Inflates a fixed layout into a LinearLayout; all three constructors, whether the view is built
 * in code or from XML, run the same init.
 */
package com.bellaza.infashion.story.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bellaza.infashion.diary.R;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;

/**
 * 更新时间
 */
public class UpdateTimeView extends LinearLayout {

    private Context mContext;

    public UpdateTimeView(Context context) {
        super(context);
        init(context);
    }

    public UpdateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UpdateTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing true as attachToRoot adds the layout's children directly to this view instead of
        // returning a detached tree.
        inflater.inflate(R.layout.story_detail_item_end_and_like, this, true);
        // Builds a solid capsule drawable filled with the story_cacaca color from resources.
        CapsuleRoundShapeDrawable drawable = new CapsuleRoundShapeDrawable();
        drawable.setPaintStyle(CapsuleRoundShapeDrawable.Style.SOLID);
        drawable.setColor(context.getResources().getColor(R.color.story_cacaca));
    }

}
