/*
 * Shows the photos being published full-screen in a PublishCirclePreviewView, starting at the
 * position given to actionStart, and lets the user open the photo on screen in the photo editor.
 * actionStart opens it for a result with a fade-in, and onCreate reads the position, builds the
 * views and moves the preview to that photo just before the first draw. toBeautify sends the
 * current photo from PublishHelper's shared list to the editor. onActivityResult writes the edited
 * photo back into that list, saves it, refreshes the preview and reports RESULT_OK to the caller.
 * Tapping a photo closes the viewer with a fade-out.
 */
package com.bellaza.infashion.publish.component.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.publish.component.publish.view.IPublishPreview;
import com.bellaza.infashion.publish.component.publish.view.PublishCirclePreviewView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PublishPhotoViewerActivity extends BaseActivity {
	/**
	 * Robust redirect holder read by every PatchProxy guard in this class; when a guard reports
	 * support, accessDispatch runs in place of the method body and the body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private PublishCirclePreviewView mPreviewView;
	/**
	 * Set when the editor is launched and cleared in onResume, so repeated taps cannot open the
	 * editor twice before this screen comes back.
	 */
	private boolean mHasStartActivity = false;
	private static final String PARAM_POSITION = "position";
	/**
	 * Index of the photo to show first; 0 when the intent carries no extras.
	 */
	private int mPosition;

	/**
	 * 入口
	 *
	 * @param activity
	 * @param position
	 */
	public static void actionStart(Activity activity, int position) {
		if (PatchProxy.isSupport(new Object[]{activity, new Integer(position)}, null, changeQuickRedirect, true, 17312, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{activity, new Integer(position)}, null, changeQuickRedirect, true, 17312, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		Intent intent = new Intent(activity, PublishPhotoViewerActivity.class);
		intent.putExtra(PARAM_POSITION, position);
		// The caller's onActivityResult receives request code 104; the caller stays in place while
		// this screen fades in over it.
		activity.startActivityForResult(intent, 104);
		activity.overridePendingTransition(R.anim.delegate_activity_fade_in, R.anim.delegate_activity_stay);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17313, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17313, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		// A window feature must be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.publish_photo_viewer_activity);
		// With no intent or no extras the viewer starts at the first photo; getInt also yields 0
		// when the key is absent.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mPosition = getIntent().getExtras().getInt(PARAM_POSITION);
		} else {
			mPosition = 0;
		}
		initView();
		setListener();
		StatisticsUtil.ALL.onEvent(R.string.um_client_camera_big_pic_preview);
	}

	@Override
	public boolean fitSystemWindows() {
		// Returns false for BaseActivity's hook; the window here is full-screen with no title.
		return false;
	}

	private void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17314, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17314, new Class[0], Void.TYPE);
			return;
		}
		mPreviewView = (PublishCirclePreviewView) findViewById(R.id.publish_preview_view);
		// 首次绘制前定位到指定图片
		final ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public boolean onPreDraw() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17320, new Class[0], Boolean.TYPE)) {
					return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17320, new Class[0], Boolean.TYPE);
				}
				// Removing the listener first makes the jump run once; if it stayed, every redraw
				// would snap the preview back to mPosition and undo the user's swipes. Returning
				// true lets this frame draw.
				getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
				mPreviewView.setPosition(mPosition);
				return true;
			}
		});
		View beautifyView = findViewById(R.id.btn_beautify);
		// Gives the button a rounded background with an 18 dp radius, converted to pixels for this
		// device.
		InViewUtil.setSolidRoundBgIgnoreGender(this, beautifyView, R.color.rcolor_333333_80, DisplayUtil.dip2px(this, 18.0F));
		beautifyView.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17321, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17321, new Class[]{View.class}, Void.TYPE);
					return;
				}
				toBeautify();
			}
		});
	}

	private void setListener() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17315, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17315, new Class[0], Void.TYPE);
			return;
		}
		mPreviewView.setOnPhotoClickListener(new IPublishPreview.OnPhotoClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onPhotoClicked(View view, int position) {
				if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 17322, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 17322, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
					return;
				}
				finish();
			}
		});
	}

	public void toBeautify() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17316, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17316, new Class[0], Void.TYPE);
			return;
		}
		if (mHasStartActivity) {
			return;
		}
		StatisticsUtil.ALL.onEvent(R.string.um_client_camera_big_pic_preview_btn);
		mHasStartActivity = true;
		// Uses the page now on screen rather than mPosition, so after swiping from photo 0 to
		// photo 2 the editor gets photo 2. The result arrives under request code 103, and the slot
		// to replace is read back from the "edit_index" extra.
		int position = mPreviewView.getCurrentItem();
		LauncherFacade.EDIT.launchPhotoEditForEdit(this, PublishHelper.getInstance().getBeanPublishPhoto(position), 103, position);

	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17317, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17317, new Class[0], Void.TYPE);
			return;
		}
		// Reset before super.onResume so the button works again once the editor closes or the
		// screen returns.
		mHasStartActivity = false;
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 17318, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 17318, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the editor request (103) that carries data is applied; anything
		// else leaves the list untouched.
		if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
			// Only the first photo in the returned "mPhotos" list is used; a missing or empty list
			// changes nothing.
			List list = (List) data.getExtras().getSerializable("mPhotos");
			if (list == null || list.size() <= 0) {
				return;
			}
			int index = data.getExtras().getInt("edit_index");
			List cache = PublishHelper.getInstance().getBeanPublishPhotos();
			// Drops an index outside the shared list: with 3 cached photos, index 3 or -1 is
			// ignored.
			if (index >= cache.size() || index < 0) {
				return;
			} else {
				// Replaces the photo in place, persists the list, redraws the preview, and sets
				// RESULT_OK so the caller knows the photos changed.
				cache.set(index, list.get(0));
				PublishHelper.getInstance().savePublishPhoto();
				mPreviewView.notifyChange();
				setResult(RESULT_OK);
			}
		}
	}

	@Override
	public void finish() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17319, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17319, new Class[0], Void.TYPE);
			return;
		}
		super.finish();
		overridePendingTransition(0, R.anim.delegate_activity_fade_out);
	}
}
