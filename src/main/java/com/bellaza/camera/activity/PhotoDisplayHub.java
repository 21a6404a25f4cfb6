/*
 * Shows one photo from a file uri in a full-screen photo view, and tints a cover view behind the
 * preview. init() must run first, since it finds both views and sets the size limits. display()
 * decodes the file at a reduced size, applies its EXIF rotation, gives the bitmap to the view and
 * reports it to the listener. mPath remembers the path now shown, so a repeat call for it reuses
 * the view's bitmap. hide() clears both, so the next display decodes again.
 */
package com.bellaza.camera.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.bellaza.camera.R;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.camera.widget.CameraPhotoView;
import com.bellaza.infashion.lib.component.cropper.AOSPUtils;
import com.bellaza.infashion.lib.component.cropper.CropperUtils;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.math.BigDecimal;

public class PhotoDisplayHub extends PhotoAbstractHub {

	private CameraPhotoView mPhotoView;
	private View mDisplayCover;

	private static int HEAD_BG_COLOR = 0xFF26252C;

	DisplayImageOptions.Builder mBuilder;

	private String mPath;

	/**
	 * Defaults until init replaces them with half the screen width and height, the size a
	 * displayed bitmap is scaled toward.
	 */
	private float mThresholdW = 500;
	private float mThresholdH = 500;

	PhotoDisplayHub() {
		mBuilder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	protected void init(CameraBaseActivity activity) {
		mDisplayCover = activity.findViewById(R.id.preview_cover);
		mPhotoView = (CameraPhotoView) activity.findViewById(R.id.camera_photo_view);
		mPhotoView.setVisibility(View.GONE);

		mThresholdW = DisplayUtil.getScreenWidth() / 2;
		mThresholdH = DisplayUtil.getScreenHeight() / 2;
	}

	boolean isShowing() {
		return mPhotoView != null && mPhotoView.getVisibility() == View.VISIBLE;
	}

	View view() {
		return mPhotoView;
	}

	void display(final String uri, final ImageLoadingListener listener) {
		if(mPhotoView != null) {
			// The work is posted to the view's queue, so display returns before the decode and the
			// listener runs later on the view's thread.
			mPhotoView.post(new Runnable() {
	
				@Override
				public void run() {
					// Strips the scheme so BitmapFactory gets a plain file path; a uri without
					// that prefix is used unchanged.
					String path = uri.replaceFirst("file://", "");
					if (TextUtils.isEmpty(mPath) || !mPath.equals(path)) {
						mPath = path;
						BitmapFactory.Options mOps = new BitmapFactory.Options();
						// The first pass reads only outWidth and outHeight, which
						// calculateInSampleSize turns into inSampleSize for the real decode below.
						mOps.inJustDecodeBounds = true;
						mOps.inPreferredConfig = Bitmap.Config.ARGB_8888;
						BitmapFactory.decodeFile(path, mOps);
						calculateInSampleSize(mOps);
						mOps.inJustDecodeBounds = false;
						mOps.inPreferredConfig = Bitmap.Config.RGB_565;
	
						int orientation;
						Bitmap target = null;
						try {
							Bitmap cache = BitmapFactory.decodeFile(path,mOps);
							
							if(BitmapUtil.checkBitmapValid(cache)) {
								orientation = AOSPUtils.getExifRotation(new File(path));
								target = CropperUtils.rotate(cache, orientation);
								// The unrotated source is recycled only when rotate returned a
								// different bitmap, so the bitmap given to the view is not
								// recycled.
								if(cache != target) {
									BitmapUtil.recycleBitmap(cache);
								}
							}
						} catch(Exception e) {
						}
						// A failed decode forgets the path, so the next call for it decodes again.
						if (target == null) {
							mPath = null;
						}
						
						// A null target also reaches the view and the listener.
						mPhotoView.setPhotoBitmap(target);
						if(listener != null) {
							listener.onLoadingComplete(uri, mPhotoView,target);
						}
					} else {
						if(listener != null) {
							listener.onLoadingComplete(uri, mPhotoView,mPhotoView.getPhotoBitmap());
						}
					}
				}});
		}
	}
	
	/**
	 * Each side over its limit gets a ratio rounded half up, and the larger ratio wins. Example:
	 * 4000x3000 with limits 540x960 gives 7.41 and 3.13, rounded to 7 and 3, so inSampleSize is 7.
	 * A side within its limit keeps 1.
	 */
	private int calculateInSampleSize(BitmapFactory.Options ops) {
		float h_scale = 1f;
		float w_scale = 1f;

		if (ops.outWidth > mThresholdW) {
			w_scale = (ops.outWidth / mThresholdW);
		}

		if (ops.outHeight > mThresholdH) {
			h_scale = (ops.outHeight / mThresholdH);
		}

		int w_scale_target = new BigDecimal(w_scale).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		int h_scale_target = new BigDecimal(h_scale).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

		int inSampleSize = Math.max(w_scale_target, h_scale_target);
		ops.inSampleSize = inSampleSize;
		return inSampleSize;
	}

	void hide() {
		if(mPhotoView != null) {
			mPhotoView.setVisibility(View.GONE);
			mPhotoView.setOnTouchListener(null);
			mPhotoView.clearPhotoBitmap();
			
			// Clearing the path stops the next display of the same file from reusing the bitmap
			// that was just cleared.
			mPath = null;
		}
	}

	void showCover(boolean shown) {
		if(mDisplayCover != null) {
			if (shown) {
				mDisplayCover.setBackgroundColor(HEAD_BG_COLOR);
			} else {
				// Color 0 is fully transparent.
				mDisplayCover.setBackgroundColor(0);
			}
		}
	}
}
