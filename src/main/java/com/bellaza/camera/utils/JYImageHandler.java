package com.bellaza.camera.utils;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.location.Location;
import android.util.Log;

import com.bellaza.imagecapture.exif.ExifInterface;
import com.bellaza.infashion.imagefilter.GPUImage;
import com.bellaza.infashion.lib.postbox.BigObject;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 微格摄像系统，图片处理工具包
 * */
public class JYImageHandler{
	private static final String TAG = JYImageHandler.class.getSimpleName();
	
	private GPUImage mImage = null;
	private float mRatio = 0.0f;

	private ActivityManager.MemoryInfo mMemoryInfo;

	/**
	 * outInfo may be null, in which case full-size decoding is always tried.
	 */
	public JYImageHandler(GPUImage image, float ratio, ActivityManager.MemoryInfo outInfo){
		mImage = image;
		mRatio = ratio;
		mMemoryInfo = outInfo;
	}

	/**
	 * Get The Thumbnail Bitmap of the image.
	 * @param data The Original Picture From Camera Capture.
	 * @param w Width Of The Picture.
	 * @param h Height of The Picture.
	 * @param format The Encoder Format, Basically 256 For Jpeg.
	 * @return The Thumbnail Bitmap of The image.
	 * */
	public Bitmap getThumbnail(byte[] data, int w, int h, int format){
		Bitmap result = null;
		// w and h are passed on, but the JPEG path sizes the thumbnail by Settings.THUMBNAIL_WIDTH
		// alone. Unknown formats are decoded as JPEG, and YUV_420_888 gives null.
		switch(format){
		case ImageFormat.JPEG:
			result = _getThumbBitmapJpeg(data, w, h);
			break;
		case ImageFormat.YUV_420_888:
			result = _getThumbBitmapYUV420(data, w, h);
			break;
		default:
			result = _getThumbBitmapJpeg(data, w, h);
			break;
		}
		return result;
	}
	/**
	 * Not implemented for YUV420 data.
	 * @return null
	 * */
	private Bitmap _getThumbBitmapYUV420(byte[] data, int w, int h){
		return null;
	}
	/**
	 * treat picture and save it into the given outputstream; the data is always processed as jpeg.
	 * @param output
	 * @param data
	 * @param w
	 * @param h
	 * @param format
	 * */
	public void treatWholeBitmap(OutputStream output, byte[] data, int w, int h, int format){
		// format is ignored, and the data is always handled as JPEG.
		_treatWholeBitmapJpeg(output, data, w, h);
	}
	/**
	 * Combines the renderer's rotation and flips with the EXIF orientation of the picture.
	 */

	private Transform _getTransform(ExifInterface exif){
		// Starts from the renderer's current rotation and flips, then folds the EXIF orientation
		// into them. A missing tag leaves the renderer's values unchanged.
		Transform t = new Transform();

		Integer exifOrientation = exif
				.getTagIntValue(ExifInterface.TAG_ORIENTATION);
		int rotation = mImage.getRenderer().getRotation();
		boolean flipH = mImage.getRenderer().isFlippedHorizontally();
		boolean flipV = mImage.getRenderer().isFlippedVertically();
		if (exifOrientation != null){
			switch (exifOrientation){
			case 2:
				flipH = !flipH;
				break;
			case 3:
				flipH = !flipH;
				flipV = !flipV;
				break;
			case 4:
				flipV = !flipV;
				break;
			case 5:
				rotation += 180;
				break;
			case 6:
				rotation += 90;
				break;
			case 7:
				rotation += 270;
				flipH = !flipH;
				break;
			case 8:
				rotation += 270;
				break;
			}
		}
		t.mFlipH = flipH;
		t.mFlipV = flipV;
		// Keeps the sum under 360: renderer rotation 270 plus EXIF 6 (90) gives 0.
		t.mRotation = rotation % 360;
		return t;
	}

	/**
	 * Read data to thumbnail orignal bitmap --&gt;&gt; render thumbnail
	 */
	private Bitmap _getThumbBitmapJpeg(byte[] data, int w, int h){
		Bitmap thumbnail = null;
		// stage1. read A bitmap
		Bitmap thumbnailOrigin = JYBitmapUtils.createThumbNail(data,
				Settings.THUMBNAIL_WIDTH);
		if (thumbnailOrigin == null){
			return thumbnail;
		}
		// stage2. get transform
		ExifInterface exif = new ExifInterface();

		// A failed EXIF read is only logged. The transform then comes from the renderer alone.
		try{
			exif.readExif(data);
		} catch (IOException ioe){
			Log.e(TAG, "Error To Read Exif " + ioe);
		}
		Transform t = _getTransform(exif);
		// stage3. render bitmap
		thumbnail = mImage.getRenderer().runForBitmap(thumbnailOrigin, null,
				mRatio, t.mRotation, t.mFlipH, t.mFlipV);
		// The decoded source is not needed after rendering, so it is freed right away to keep
		// memory down.
		thumbnailOrigin.recycle();
		return thumbnail;
	}

	/**
	 * treat whole first, and then add necessary information into the bitmap.
	 * @param output
	 * @param data
	 * @param w
	 * @param h
	 */

    private void _treatWholeBitmapJpeg(OutputStream output, byte[] data, int w, int h){
        // stage1. Read Exif information from original jpeg first.
        ExifInterface exif = new ExifInterface();

        try{
            exif.readExif(data);
        } catch (IOException ioe){
            Log.e(TAG, "Error To Read Exif " + ioe);
        }

        // stage2. get transform and add necessary information from common information
        Transform t = _getTransform(exif);
        boolean useCommon = true;
        if(useCommon){
            exif.addGpsTags(BigObject.latitude, BigObject.longitude);
        }else{
            Location location = JYLocationProvider.getInstance().getLocation();
            if (location != null)
                exif.addGpsTags(location.getLatitude(), location.getLongitude());
        }
        // The rotation and flips are rendered into the pixels below. The tag is reset to 1 so
        // viewers do not rotate the picture a second time.
        exif.setTagValue(ExifInterface.TAG_ORIENTATION, Short.valueOf((short) 1));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The threshold is twice the ARGB_8888 size of the full picture, so 4000x3000 asks for
        // 96,000,000 bytes. Below that, the picture is decoded at half width and height, which is
        // a quarter of the pixels.
        if(mMemoryInfo != null && mMemoryInfo.availMem < w * 2 * h * 4){
            options.inSampleSize = 2;
        }
        Bitmap originBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // On either failure, a short toast is shown and nothing is written to output.
        if(originBitmap == null){
            ErrorReporter.getInstance().postMessage(Settings.MEM_NOT_ENOUGTH, false);
            Log.e(TAG, "The Memory for Camera is not enough!!!");
        }
        else{
            // stage3. get final Bitmap.
            Bitmap result = mImage.getRenderer().runForBitmap(originBitmap, null, mRatio, t.mRotation, t.mFlipH, t.mFlipV);
            originBitmap.recycle();

            if(result == null){
                ErrorReporter.getInstance().postMessage(Settings.MEM_NOT_ENOUGTH, false);
                Log.e(TAG, "The Memory for Camera is not enough!!!");
            }
            else{
                // stage4. write exif to the bitmap
                exif.removeCompressedThumbnail();
                // result is recycled whether or not writing succeeds. output is written but not
                // closed, because the caller owns it.
                try{
                    exif.writeExif(result, output);
                } catch (IOException ioe){
                    ErrorReporter.getInstance().postMessage(Settings.IOERROR , false);
                } finally {
                    // stage5. recycle
                    result.recycle();
                }
            }
        }
    }

	/**
	 * Rotation in degrees plus horizontal and vertical flips, in the form runForBitmap takes them.
	 */
	private static class Transform{
		public int mRotation;
		public boolean mFlipH;
		public boolean mFlipV;
	}

}
