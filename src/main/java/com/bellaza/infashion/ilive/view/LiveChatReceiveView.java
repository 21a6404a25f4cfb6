/*
 * A LinearLayout with the standard three view constructors. The one- and two-argument constructors
 * chain down to the three-argument one with null attributes and a zero default style, which passes
 * them straight to the superclass.
 */
package com.bellaza.infashion.ilive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bellaza.app.ilive.R;

public class LiveChatReceiveView extends LinearLayout
{
    private static final int CONTENT_LAYOUT_ID = R.layout.ilive_chat_receive_layout;

    /* 进入收到视频邀请模式 */
    private static final int MODE_RECEIVE = 0;
    /* 进入视频卡片选择模式 */
    private static final int MODE_CHOOSE = 1;

    private Context mContext;

    public LiveChatReceiveView(Context context) {
        this(context, null);
    }

    public LiveChatReceiveView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public LiveChatReceiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    private void init(){
    	
    }
}
