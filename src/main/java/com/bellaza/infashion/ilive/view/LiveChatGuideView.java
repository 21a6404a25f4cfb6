/*
 * Inflates a guide layout and sizes and positions its card image over the third card slot of the
 * four-card row geometry that LiveCardOrderView also uses. All the work happens once in init,
 * based on the screen width.
 */
package com.bellaza.infashion.ilive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.lib.util.DisplayUtil;

public class LiveChatGuideView extends RelativeLayout
{
	
    private Context mContext;
    
    private ImageView mIvCard;
    
    public LiveChatGuideView(Context context) {
        this(context, null);
    }

    public LiveChatGuideView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public LiveChatGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
    	 super(context, attrs, defStyleAttr);

         mContext = context;
         init();
    }
    
    private void init(){
    	inflate(mContext, R.layout.ilive_user_guide_layout, this);
    	
    	mIvCard = (ImageView) findViewById(R.id.iv_add_chat);
    	
    	int screenWidth = DisplayUtil.getScreenWidth(mContext);
        int paddingDecorator = DisplayUtil.dip2px(mContext, 13);
        int paddingItem = DisplayUtil.dip2px(mContext, 7);
        // This is the same card math as LiveCardOrderView: a 1080px screen with 39px margins and
        // 21px gaps gives a width of 234.75 and a height of 313.
        float width = (screenWidth - paddingDecorator * 2 - paddingItem * 3) * 1.0f / 4;
        float height = width * 4 / 3;
    	
    	ViewGroup.LayoutParams lp = mIvCard.getLayoutParams();
    	// The image is made 2dp larger than a card in both directions and then moved 1dp left of
    	// the third slot's edge (slot index 2). That makes it overhang the card by about 1dp on
    	// each side horizontally.
    	lp.height = (int) (height )+ DisplayUtil.dip2px(mContext, 2);
    	lp.width = (int) width + DisplayUtil.dip2px(mContext, 2);
    	mIvCard.setLayoutParams(lp);
    	mIvCard.setTranslationX(paddingDecorator + paddingItem*2 + width*2 - DisplayUtil.dip2px(mContext, 1));
    }
}
