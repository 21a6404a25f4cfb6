/*
 * Declares the basic camera operations: open by id, close, switch, and take a picture with the
 * result reported asynchronously through TakePhotoCallback.
 */
package com.bellaza.imagecapture.business;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 通用Camera相关方法
 */
public interface CommonCameraInterface
{
	/**
	 * Three overloads report a result as a saved file, as a file plus a thumbnail file, or as an
	 * in-memory Bitmap.
	 */
	public interface TakePhotoCallback
	{
		void takePic(boolean success,File file);
		void takePic(boolean success,File file,File thumb);
		void takePic(Bitmap bitmap);
	}

	void openCamera(int cameraID);

	/**
	 * 			关闭Camera
	 */
	void closeCamera();

	void switchCamera();

	//开始拍照
	void takePicture(TakePhotoCallback callback);
}
