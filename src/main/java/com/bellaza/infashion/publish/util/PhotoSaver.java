/*
 * Writes bitmaps to files, either by composing a final photo from layers at the size given in
 * PhotoIncidental or by saving a single bitmap to the cache folder. saveBitmapSync routes JPEG to
 * ImageCompress.compressBitmap and other formats to FileStore.store, while saveBighead stores a
 * PNG asynchronously. The composing saves return null on failure, and the cache saves return an
 * empty string. QUALITY_JPEG is lowered to 93 when the class loads if
 * LocalImageLoader.USE_NEW_SAVE is set.
 */
package com.bellaza.infashion.publish.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.priberio.compress.ImageCompress;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.paster.BigHeadPasterObject;
import com.bellaza.infashion.publish.core.PhotoDecorationHelper;

import java.io.File;

public class PhotoSaver {


	/**
	 * Public and mutable, and read on each save, so a change here affects every later JPEG save.
	 */
	public static int QUALITY_JPEG = 100;

	public static int QUALITY_PNG = 100;

	static {
		LogUtil.d("improve", "use new save " + LocalImageLoader.USE_NEW_SAVE);
		// The static block runs once when the class loads, so USE_NEW_SAVE is read only at that
		// moment.
		if(LocalImageLoader.USE_NEW_SAVE) {
			QUALITY_JPEG = 93;
		}
	}

	public static String saveSync(Bitmap bitmap, PhotoDecorationHelper decorationHelpers, PhotoIncidental param) {

		String path = PublishUtil.generatePath(".", "_100QualityFilter", false, param.index);
		PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		int width = param.bitmapWidth;
		int height = param.bitmapHeight;
		Bitmap temp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(temp);
		// The photo is drawn before the scale is applied, so param.scale affects only the
		// decorations; with scale 2 a decoration at view point (50,30) lands at (100,60).
		tempCanvas.drawBitmap(bitmap, 0, 0, null);
		tempCanvas.setDrawFilter(paintFlagsDrawFilter);
		tempCanvas.scale(param.scale, param.scale);

		if (decorationHelpers != null) {
			decorationHelpers.drawDecorations(tempCanvas);
		}

		return saveBitmapSync(temp, path, CompressFormat.JPEG, QUALITY_JPEG) ? path : null;
	}

	/**
	 * Draws the filtered photo (the origin when there is no filtered one) with the sticker and tag
	 * layers scaled up from the view by param.scale and the printer at its margins, and saves it.
	 * The result holds the saved path, or is null when saving fails.
	 */
	public static String[] saveSync(Context context, Bitmap origin, Bitmap filter, Bitmap sticker, Bitmap tag, Bitmap printer, PhotoIncidental param) {
		String path = PublishUtil.generatePath(".", "_100QualityFilter", false, param.index);
		Bitmap temp = Bitmap.createBitmap(param.bitmapWidth, param.bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(temp);
		tempCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
		Bitmap photo = filter != null ? filter : origin;
		if (photo != null) {
			tempCanvas.drawBitmap(photo, 0, 0, null);
		}
		// save/restore limits the scale to the sticker and tag layers, so the printer is placed in
		// output pixels.
		tempCanvas.save();
		tempCanvas.scale(param.scale, param.scale);
		if (sticker != null) {
			tempCanvas.drawBitmap(sticker, 0, 0, null);
		}
		if (tag != null) {
			tempCanvas.drawBitmap(tag, 0, 0, null);
		}
		tempCanvas.restore();
		if (param.withPrinter && printer != null) {
			// Bottom-aligned above marginBottom; with bitmapHeight 1000, marginBottom 40 and a
			// printer 60 high, its top edge is at y 900.
			tempCanvas.drawBitmap(printer, param.marginLeft, param.bitmapHeight - param.marginBottom - printer.getHeight(), null);
		}
		return saveBitmapSync(temp, path, CompressFormat.JPEG, QUALITY_JPEG) ? new String[]{path} : null;
	}

	public static String saveSync(Bitmap bitmap) {
		// The file name is the current time in milliseconds, and a failed save yields "" rather
		// than null.
		String path = InFolder.FOLDER_IN_CACHE + File.separator + System.currentTimeMillis() + "_100Quality" + ".jpg";
		return saveBitmapSync(bitmap, path, CompressFormat.JPEG, QUALITY_JPEG) ? path : "";
	}

	public static String saveSync(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		// Only PNG gets a .png extension; every other format is named .jpg.
		String path = InFolder.FOLDER_IN_CACHE + File.separator + System.currentTimeMillis() + "_100Quality" + (CompressFormat.PNG.equals(format) ? ".png" : ".jpg");
		return saveBitmapSync(bitmap, path, format, quality) ? path : "";
	}

	public static void saveBighead(Bitmap bitmap, BigHeadPasterObject bigHeadPasterObject) {
		String path = InFolder.FOLDER_IN_CACHE + File.separator + System.currentTimeMillis() + "_big_head_bitmap" + ".png";
		// The path is set before the asynchronous store finishes, and the callback ignores the
		// outcome, so the file may not exist yet when the path is read.
		bigHeadPasterObject.path = path;
		FileStore.instance().storeAsync(path, bitmap, CompressFormat.PNG, QUALITY_PNG, new FileStore.OnStoreListener() {

			@Override
			public void onDone(boolean success) {
			}

		});
	}


	private static boolean saveBitmapSync(Bitmap bitmap, String path, CompressFormat format, int quality) {
		// JPEG goes through ImageCompress; every other format goes through FileStore with the
		// given quality.
		if (format == CompressFormat.JPEG) {
			return ImageCompress.compressBitmap(bitmap, quality, path, false);
		} else {
			return FileStore.instance().store(path, bitmap, format, quality);

		}
	}
}
