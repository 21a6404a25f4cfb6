/*
 * Shows a camera guide overlay. On creation it inflates the guide layout, shows the men's or
 * women's guide image according to GenderUtil, and records the guide through
 * GuideUtil.setCameraGuideGone. Each start attaches click handlers and logs a gender-specific view
 * event. Tapping the background closes the overlay, while tapping the camera icon logs a click,
 * opens the "camera/camera" route and then closes it. Every exit, Back included, posts
 * DismissCameraMaskGuideEvent on the default EventBus.
 */
package com.bellaza.infashion.lib.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.busevent.main.DismissCameraMaskGuideEvent;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.GuideUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * 新用户第一次启动相机蒙层引导
 */
public class NewUserGuideActivity extends BaseActivity implements View.OnClickListener {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Views looked up in initView; setListener relies on mVParent and mVCamera being set, which
	 * holds because onCreate runs before onStart.
	 */
	private View mVParent;
	private View mVCamera;
	private View mVGuideForMen;
	private View mVGuideForWomen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9277, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9277, new Class[]{Bundle.class}, Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);

			// The layout must be set before initView, since findViewById searches this content
			// view and would return null otherwise.
			setContentView(R.layout.delegate_camera_guide);
			initView();
			// Runs on every creation, including when the activity is recreated, after the views
			// are set up.
			GuideUtil.setCameraGuideGone(NewUserGuideActivity.this, true);
		}
	}

	private void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9278, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9278, new Class[0], Void.TYPE);
		} else {
			mVParent = findViewById(R.id.rl_guide_parent);
			mVCamera = findViewById(R.id.iv_camera_icon);
			mVGuideForMen = findViewById(R.id.iv_guide_icon_for_men);
			mVGuideForWomen = findViewById(R.id.iv_guide_icon_for_women);

			// Exactly one guide image stays visible; anything not reported as male gets the
			// women's image.
			if (GenderUtil.isMale(NewUserGuideActivity.this)) {
				mVGuideForMen.setVisibility(View.VISIBLE);
				mVGuideForWomen.setVisibility(View.GONE);
			} else {
				mVGuideForMen.setVisibility(View.GONE);
				mVGuideForWomen.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onStart() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9279, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9279, new Class[0], Void.TYPE);
		} else {
			super.onStart();
			// Listeners are attached on each start; setting the same listener again just replaces
			// it.
			setListener();
			// The view event is logged on every onStart, so returning to this screen counts again.
			if (GenderUtil.isMale(NewUserGuideActivity.this)) {
				StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_guide_man);
			} else {
				StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_guide_woman);
			}
		}
	}

	private void setListener() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9280, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9280, new Class[0], Void.TYPE);
		} else {
			mVParent.setOnClickListener(this);
			mVCamera.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9281, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9281, new Class[]{View.class}, Void.TYPE);
		} else {
			// Ids are compared with if/else; taps on any other view fall through and do nothing.
			int id = v.getId();
			if (id == R.id.rl_guide_parent ) {
				// 点击空白处和返回键都直接finish
				gotoFinish();
			} else if (id == R.id.iv_camera_icon) {
				// 指引
				gotoCamera();
			}
		}
	}

	private void gotoFinish() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9282, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9282, new Class[0], Void.TYPE);
		} else {
			// The event is posted before finish, so subscribers hear of the dismissal while this
			// activity is still closing.
			EventBus.getDefault().post(new DismissCameraMaskGuideEvent());
			finish();
		}
	}

	private void gotoCamera() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9283, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9283, new Class[0], Void.TYPE);
		} else {
			if (GenderUtil.isMale(NewUserGuideActivity.this)) {
				StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_guide_click_man);
			} else {
				StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_guide_click_woman);
			}
			// The camera route starts first, then gotoFinish posts the dismiss event and closes
			// this guide.
			Router.toActivity(this, "camera/camera");
			gotoFinish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean booleanValue;
		if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 9284, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
			booleanValue = ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 9284, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
		} else {
			// Back posts the same dismiss event as the other exits but does not call finish
			// itself; the superclass handles the key and its result is returned.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				EventBus.getDefault().post(new DismissCameraMaskGuideEvent());
			}
			booleanValue = super.onKeyDown(keyCode,event);
		}
		return booleanValue;
	}

}
