/*
 * Overlays order-number badges and master hints on a row of four 3:4 cards spread across the
 * screen width. init inflates the layout, computes every badge position once from the screen width
 * using translations, and hides all badges. Callers address cards by 1-based index through
 * setCardOrder, setMasterHint and showMasterHint, and indices outside 1 to 4 are ignored. Each
 * master hint is placed relative to its card's order badge, so their positions stay coupled.
 */
package com.bellaza.infashion.ilive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.ilive.wrapper.MemberStateListener;

/**
 * 排序
 */
public class LiveCardOrderView extends RelativeLayout
{
	
    private Context mContext;
    
    private TextView mTvOrder1;
    private TextView mTvOrder2;
    private TextView mTvOrder3;
    private TextView mTvOrder4;
    
    private TextView mTvMaster1;
    private TextView mTvMaster2;
    private TextView mTvMaster3;
    private TextView mTvMaster4;
    
    /**
     * These pixel nudges are set in the constructor before init runs. Order badges move 5dp left
     * and up from a card's corner, and master hints move 3dp right and up from their badge.
     */
    private int orderOffset = 0;
    private int masterOffset = 0;
    
    public LiveCardOrderView(Context context) {
        this(context, null);
    }

    public LiveCardOrderView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public LiveCardOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
    	 super(context, attrs, defStyleAttr);

         mContext = context;
         orderOffset = DisplayUtil.dip2px(context,5);
         masterOffset = DisplayUtil.dip2px(context,3);
         init();
    }
    
    private void init(){
    	inflate(mContext, R.layout.ilive_card_order_layout, this);
    	mTvOrder1 = (TextView) findViewById(R.id.tv_card_order_1);
    	mTvOrder2 = (TextView) findViewById(R.id.tv_card_order_2);
    	mTvOrder3 = (TextView) findViewById(R.id.tv_card_order_3);
    	mTvOrder4 = (TextView) findViewById(R.id.tv_card_order_4);
    	
    	mTvMaster1 = (TextView) findViewById(R.id.tv_hint_anchor_master_1);
    	mTvMaster2 = (TextView) findViewById(R.id.tv_hint_anchor_master_2);
    	mTvMaster3 = (TextView) findViewById(R.id.tv_hint_anchor_master_3);
    	mTvMaster4 = (TextView) findViewById(R.id.tv_hint_anchor_master_4);

        int screenWidth = DisplayUtil.getScreenWidth(mContext);
        int paddingDecorator = DisplayUtil.dip2px(mContext, 13);
        int paddingItem = DisplayUtil.dip2px(mContext, 7);
        // Four cards share the width left after two 13dp side margins and three 7dp gaps. For
        // example, on a 1080px screen where dip2px gives 39 and 21, width = (1080 - 78 - 63) / 4 =
        // 234.75 px and height = 313 px.
        float width = (screenWidth - paddingDecorator * 2 - paddingItem * 3) * 1.0f / 4;
        float height = width * 4 / 3;

        // Card n, counted from 0, starts at paddingDecorator + n * (width + paddingItem) px from
        // the left.
        float translationX = paddingDecorator;
        int translationY = DisplayUtil.dip2px(mContext, 20);
        
        mTvOrder1.setTranslationX(translationX - orderOffset);
        mTvOrder1.setTranslationX(translationX - orderOffset);
        mTvOrder2.setTranslationX(translationX + paddingItem + width - orderOffset);
        mTvOrder3.setTranslationX(translationX + paddingItem * 2 + width * 2 - orderOffset);
        mTvOrder4.setTranslationX(translationX + paddingItem * 3 + width * 3 - orderOffset);
        
        // Each badge moves up by one card height, minus 20dp, plus orderOffset. At density 3 that
        // is -313 + 60 - 15 = -268 px, the same for all four cards since they form one row.
        mTvOrder1.setTranslationY(-height + translationY - orderOffset);
        mTvOrder2.setTranslationY(-height + translationY - orderOffset);
        mTvOrder3.setTranslationY(-height + translationY - orderOffset);
        mTvOrder4.setTranslationY(-height + translationY - orderOffset);
    	
        // The badges stay hidden until setCardOrder gives a positive order.
        mTvOrder1.setVisibility(View.INVISIBLE);
        mTvOrder2.setVisibility(View.INVISIBLE);
        mTvOrder3.setVisibility(View.INVISIBLE);
        mTvOrder4.setVisibility(View.INVISIBLE); 
        
        
        // These positions are read back from the order badges, so these lines must come after the
        // order badge translations above.
        mTvMaster1.setTranslationX(mTvOrder1.getTranslationX()+ masterOffset);
        mTvMaster1.setTranslationY(mTvOrder1.getTranslationY()- masterOffset);
        mTvMaster2.setTranslationX(mTvOrder2.getTranslationX()+ masterOffset);
        mTvMaster2.setTranslationY(mTvOrder2.getTranslationY()- masterOffset);
        mTvMaster3.setTranslationX(mTvOrder3.getTranslationX()+ masterOffset);
        mTvMaster3.setTranslationY(mTvOrder3.getTranslationY()- masterOffset);
        mTvMaster4.setTranslationX(mTvOrder4.getTranslationX()+ masterOffset);
        mTvMaster4.setTranslationY(mTvOrder4.getTranslationY()- masterOffset);
        
        mTvMaster1.setVisibility(View.INVISIBLE);
        mTvMaster2.setVisibility(View.INVISIBLE);
        mTvMaster3.setVisibility(View.INVISIBLE);
        mTvMaster4.setVisibility(View.INVISIBLE);
    }
    
    public void clearMasterHint(){
    	mTvMaster1.setVisibility(View.INVISIBLE);
        mTvMaster2.setVisibility(View.INVISIBLE);
        mTvMaster3.setVisibility(View.INVISIBLE);
        mTvMaster4.setVisibility(View.INVISIBLE);
    }
    
    public void setMasterHint(int index, boolean isMaster,MemberStateListener.State state){
		LogUtil.i("inchat-cardview", "isMaster = " + isMaster + ", index = " + index+",state = "+state);
    	View tv = getMasterHintByIndex(index);
    	// The hint is shown only for a master whose state is not Closed. Otherwise it is hidden
    	// with GONE, whereas clearMasterHint uses INVISIBLE.
    	if(isMaster && state != MemberStateListener.State.Closed){
    		if(tv !=null){
				tv.setVisibility(View.VISIBLE);
			}
    	}else{
    		if(tv !=null){
				tv.setVisibility(View.GONE);
			}
    	}
    }
    
    public void showMasterHint(int index){
    	// All hints are cleared first so at most one card shows the hint. An index outside 1 to 4
    	// leaves all of them hidden.
    	clearMasterHint();
    	View v = getMasterHintByIndex(index);
    	if(v!=null){
    		v.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Maps a 1-based card index to its hint view and returns null for any other value; both
     * callers check for null.
     */
    public View getMasterHintByIndex(int index){
    	if( index == 1){
    		return mTvMaster1;
    	}else if( index == 2){
    		return mTvMaster2;
    	}else if( index == 3){
    		return mTvMaster3;
    	}else if( index == 4){
    		return mTvMaster4;
    	}
    	return null;
    }
    
    public void setCardOrder(int index,int order){
    	if( index == 1){
    		setTextOrder(mTvOrder1,order);
    	}else if( index == 2){
    		setTextOrder(mTvOrder2,order);
    	}else if( index == 3){
    		setTextOrder(mTvOrder3,order);
    	}else if( index == 4){
    		setTextOrder(mTvOrder4,order);
    	}
    }
    
    public void clearCardOrder(){
    	setTextOrder(mTvOrder1,0);
    	setTextOrder(mTvOrder2,0);
    	setTextOrder(mTvOrder3,0);
    	setTextOrder(mTvOrder4,0);
    }
    
    private void setTextOrder(TextView tv,int order){
    	// A zero or negative order empties and hides the badge, which is how clearCardOrder hides
    	// all four.
    	if(order>0){
    		tv.setText(String.valueOf(order));
    		tv.setVisibility(View.VISIBLE);
    	}else{
    		tv.setText("");
    		tv.setVisibility(View.GONE);
    	}
    }
    
    /**
     * In this String variant, null or empty hides the badge, and any other text is shown as given.
     */
    private void setTextOrder(TextView tv,String order){
    	if(!TextUtils.isEmpty(order)){
    		tv.setText(String.valueOf(order));
    		tv.setVisibility(View.VISIBLE);
    	}else{
    		tv.setText("");
    		tv.setVisibility(View.GONE);
    	}
    }
    
}
