/*
 * A RelativeLayout whose three constructors each call init, which is empty, so the view behaves
 * like a plain RelativeLayout.
 */
package com.bellaza.infashion.module.paster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PagerGridView extends RelativeLayout{

	private final String TAG = PagerGridView.class.getSimpleName();
	
	public PagerGridView(Context context) {
		super(context);
		init();
	}

	public PagerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PagerGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}	
	
	private void init(){
	}
	
}
