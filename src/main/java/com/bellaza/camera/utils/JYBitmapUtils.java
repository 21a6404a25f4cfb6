package com.bellaza.camera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellaza.imagecapture.exif.ExifInterface;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 微格摄像系统，位图工具包
 * */
public class JYBitmapUtils{
	
	
	/**
	 * Returns the sysfs value in kHz, or 0 when the file is missing, empty, unreadable or does not
	 * start with a digit.
	 */
	public static int getMaxCpuFreq(){
		int result = 0;  
		try{
			FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			char[] buffer = new char[32];
			int length = fr.read(buffer);
			// keep only the leading digits
			for (int i = 0; i < length; i++){
				// Stops at the trailing newline or any other non-digit, so "1804800\n" gives
				// 1804800. On an empty file read returns -1, which skips the loop and leaves the
				// result at 0.
				if ('0' > buffer[i] || '9' < buffer[i]){
					length = i;
					break;
				}
			}
			if (length > 0){
				result = Integer.parseInt(new String(buffer, 0, length));
			}
			fr.close();
		}catch(FileNotFoundException e){
		}catch(IOException | NumberFormatException e){
		}  
	    return result; 
	}
	/**
	 * Compress The Picture into the "targetwidth".
	 * @param data The original data.
	 * @param preferwidth The target width of the thumbnail.
	 * @return The Final Thumbnail Image After Compression.
	 * */
	public static Bitmap createThumbNail(byte[] data, int preferwidth){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		opt.inJustDecodeBounds = false;
		// Integer division: a picture 4000 pixels wide with preferwidth 200 gives 20. A picture
		// narrower than preferwidth gives 0, which is clamped to 1 below. preferwidth must not be
		// zero.
		opt.inSampleSize = opt.outWidth / preferwidth;
		if(opt.inSampleSize < 1){
			opt.inSampleSize = 1;
		}
		// Returns null when the bytes cannot be decoded.
		Bitmap original = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		return original;
	}
	/**
	 * Do Nothing To the Original Image, just get The Width And Height Of the Image.
	 * @param data The original data.
	 * @return the width And Height of the Image.
	 * */
	public static BitmapFactory.Options getCompressedInfo(byte[] data){
		// Reads bounds only, no pixels. Check outWidth and outHeight before using them.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		return opt;
	}
	/**
	 * Create A Bitmap Without any Data, The width And The Height Is Equal To The Original Bitmap.
	 * @param data The original data.
	 * @return Bitap Instance for The Later Reuse To Avoid Out-Of-Memory.
	 * */
	public static Bitmap getEmptyBitmap(byte[] data){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		Bitmap bitmap = null;
		if(opt.outHeight > 0 && opt.outWidth > 0){
			try{
				// ARGB_8888 takes 4 bytes per pixel, so a 4000x3000 picture needs 48,000,000
				// bytes. Returns null when the data cannot be decoded or memory runs out.
				bitmap = Bitmap.createBitmap(opt.outWidth, opt.outHeight, Bitmap.Config.ARGB_8888);
			}catch(OutOfMemoryError outOfMemory){
				ErrorReporter.getInstance().postMessage(Settings.MEM_NOT_ENOUGTH, true);
			}
		}
		return bitmap;
	}
	/**
	 * use previous preferbitmap and resource data To decode into bitmap.
	 * @param data The original picture.
	 * @param prefer The Instance for reuse bitmap.
	 * @return Bitmap decoded by the original data.
	 * */
	public static Bitmap decodeWithUsed(byte[] data, Bitmap prefer){
		Bitmap result = null;
		if (prefer == null){
			result = BitmapFactory.decodeByteArray(data, 0, data.length);
		} else{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Decodes into prefer's memory. If prefer cannot hold this image, the decoder throws
			// IllegalArgumentException and a fresh bitmap is decoded instead.
			opt.inBitmap = prefer;
			opt.inSampleSize = 1;
			try{
				result = BitmapFactory.decodeByteArray(data, 0, data.length,
						opt);
			} catch (IllegalArgumentException e){
				try{
					opt.inBitmap = null;
					result = BitmapFactory.decodeByteArray(data, 0, data.length,
							opt);
				} catch (OutOfMemoryError outOfMemory){
					ErrorReporter.getInstance().postMessage(Settings.MEM_NOT_ENOUGTH, true);
				}
			}
		}
		return result;
	}
	/**
	 * Get The final Rotation of The Image.
	 * @param exif The Exif Information of The Image.
	 * @return The final Rotation of The Image.
	 * */
	public static int transformExif(ExifInterface exif){
		int rotation = 0;
		// EXIF orientations 3, 6 and 8 map to 180, 270 and 90. Every other value, including the
		// mirrored ones and a missing tag, gives 0.
		Integer orientation = exif.getTagIntValue(ExifInterface.TAG_ORIENTATION);
		if(orientation != null){
			switch(orientation){
			case 3:
				rotation = 180;
				break;
			case 6:
				rotation = 270;
				break;
			case 8:
				rotation = 90;
				break;
			}
		}
		return rotation;
	}
	/**
	 * Judge The Efficiency Of The Exif Information.
	 * @param exif The Exif Information of The Image.
	 * @return If The Iso Exif Information is Available(Not Null), return TRUE, FALSE for otherwise.
	 * */
	public static boolean isValidExif(ExifInterface exif){
		boolean judge = false;
		// Only the ISO speed tag is checked. No other tag plays a part.
		Integer iso = exif.getTagIntValue(ExifInterface.TAG_ISO_SPEED_RATINGS);
		judge = iso != null;
		return judge;
	}
}
