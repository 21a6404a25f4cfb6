/*
 * Inflates a fixed guide layout into a LinearLayout and adds no state or behaviour beyond the
 * inflated children.
 */
package com.bellaza.infashion.ilive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bellaza.app.ilive.R;

public class LiveChangeRoomGuideView extends LinearLayout
{
	
    private Context mContext;
    
    public LiveChangeRoomGuideView(Context context) {
        this(context, null);
    }

    public LiveChangeRoomGuideView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    /**
     * The one- and two-argument constructors end here, so inflation happens once on every
     * construction path.
     */
    public LiveChangeRoomGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
    	 super(context, attrs, defStyleAttr);

         mContext = context;
         init();
    }
    
    private void init(){
    	inflate(mContext, R.layout.ilive_user_change_guide_layout, this);
    }
}
