/*
 * Shows a guide image at a screen point handed over by the caller and closes at the first touch
 * the activity receives. onCreate sets up the window and layout, then initView turns the Point
 * stored under INTENT_KEY_IMAGE_POS into the image's left and top margins.
 */
package com.bellaza.infashion.module.square.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DoubleLikeGuideActivity extends BaseActivity {
	private String TAG = DoubleLikeGuideActivity.class.getSimpleName();
	private ImageView mIvGuide;

	public static final String INTENT_KEY_IMAGE_POS = "image_pos";

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, accessDispatch runs it and the
        // body is skipped; every method in this class opens with this guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16228, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16228, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
		// The no-title feature has to be requested before setContentView adds content, so this
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_activity_double_like_guide);
		initView();
	}

	private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16229, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16229, new Class[0], Void.TYPE);
            return;
        }
		Bundle data = getIntent().getExtras();
		// Neither the extras nor the Point is null-checked, so a launch without them fails here.
		Point loc = data.getParcelable(INTENT_KEY_IMAGE_POS);
		Log.d(TAG, "point: " + loc.toString());
		FrameLayout.LayoutParams flp;
		mIvGuide = (ImageView) this.findViewById(R.id.id_double_click);
		flp = (FrameLayout.LayoutParams) mIvGuide.getLayoutParams();
		// Margins are in pixels: a Point of (120, 300) puts the image's top-left corner 120 px
		// from the left and 300 px from the top of its parent, which the cast above requires to be
		// a FrameLayout.
		flp.leftMargin = loc.x;
		flp.topMargin = loc.y;
		mIvGuide.setLayoutParams(flp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16230, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16230, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
		// Any touch that no view consumes closes the guide, and returning true marks the event
		// handled.
		finish();
		return true;
	}

    public static ChangeQuickRedirect changeQuickRedirect;

}
