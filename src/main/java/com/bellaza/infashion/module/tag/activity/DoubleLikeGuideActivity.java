/*
 * Places a guide image at a point given by the caller and closes on the first touch. onCreate sets
 * up the base tag screen with its toolbar hidden. initView then reads the Point extra and moves
 * the guide image there through its layout margins. Every method first lets a loaded PatchProxy
 * patch run in place of its body.
 */
package com.bellaza.infashion.module.tag.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.module.tag.abstracts.activity.BaseTagActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 双击点赞引导图
 */
public class DoubleLikeGuideActivity extends BaseTagActivity {
    /**
     * The starting intent has to carry an android.graphics.Point under this key, because initView
     * reads it and uses it straight away.
     */
    public static final String INTENT_KEY_IMAGE_POS = "image_pos";
	public static ChangeQuickRedirect changeQuickRedirect;
    private String TAG = DoubleLikeGuideActivity.class.getSimpleName();
    private ImageView mIvGuide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16735, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16735, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
        super.onCreate(savedInstanceState);
        setToolbarStyle(1);
        setContentView(R.layout.tag_activity_double_like_guide);
        addDefaultCustomView();
        // The toolbar is hidden after setup so that only the guide layout shows.
        mToolbar.setVisibility(View.GONE);
        initView();
    }

    private void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16736, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16736, new Class[0], Void.TYPE);
			return;
		}
        Bundle extras = getIntent().getExtras();
        Point point = extras.getParcelable(INTENT_KEY_IMAGE_POS);
        Log.d(TAG, "point: " + point.toString());
        mIvGuide = (ImageView) findViewById(R.id.id_double_click);

        // The cast needs the guide image's parent to be a FrameLayout. point.x and point.y become
        // its left and top margins, so a point of (120, 300) puts the image's top-left corner
        // 120px right of and 300px below the frame's edge.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvGuide.getLayoutParams();
        layoutParams.leftMargin = point.x;
        layoutParams.topMargin = point.y;
        mIvGuide.setLayoutParams(layoutParams);
    }

    //点击
    @Override
    public boolean onTouchEvent(MotionEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16737, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16737, new Class[]{MotionEvent.class}, Boolean.TYPE);
		}
        // Any touch that reaches the activity closes it, including the first ACTION_DOWN, and
        // returning true consumes the event.
        finish();
        return true;
    }
}
