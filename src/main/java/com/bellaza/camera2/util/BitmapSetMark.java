/*
 * Stamps a watermark drawable onto the bottom-right corner of a copy of a bitmap and writes the
 * copy as a JPEG. The output file takes its name from a given file and is created through
 * StorageHelper, then registered in the media database. All three save entry points queue work on
 * one shared single-thread executor, so saves run one at a time in the order they are submitted.
 * The two setMarkAndSave variants skip saving when the stored settings turn saveToLocal off, while
 * setMarkAndSaveLocal saves regardless. Listeners are called on the executor thread, and only
 * after the output file exists.
 */
package com.bellaza.camera2.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.widget.Toast;

import com.bellaza.app.camera.R;
import com.bellaza.imagecapture.utils.StorageHelper;
import com.bellaza.infashion.lib.bean.login.BeanAppSetting;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 为图片添加水印并保存
 *
 */
public class BitmapSetMark {
	/**
	 * A single worker thread means saves never overlap, and every SaveListener callback runs on
	 * that thread.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	public interface SaveListener {
		void onSave(String path);
	}

	/**
	 * 设置水印
	 *
	 * @param context Context对象
	 * @param srcImage 原图数据
	 * @return 水印图片
	 */
	public static Bitmap setBitmapMark(Context context, Bitmap srcImage) {
		// Returns null when the source fails validation or the mark cannot be decoded. saveBitmap
		// ignores null, so callers then write nothing.
		if (!BitmapUtil.checkBitmapValid(srcImage)) {
			return null;
		}

		Bitmap markImage = decodeBitmap(context.getResources(), R.drawable.video_water_mark);
		if (markImage == null) {
			return null;
		}

		// Builds a same-size ARGB_8888 copy and draws the source onto it at the origin before the
		// mark is added.
		Bitmap watermarkedImage = Bitmap.createBitmap(srcImage.getWidth(), srcImage.getHeight(),
				Bitmap.Config.ARGB_8888);
		if (watermarkedImage == null) {
			Toast.makeText(context, "内存不足 code: 000", Toast.LENGTH_SHORT).show();
			return null;
		}
		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		Canvas canvas = new Canvas(watermarkedImage);
		canvas.setDrawFilter(pfd);
		canvas.drawBitmap(srcImage, 0, 0, null);
		canvas.save();
		int height = markImage.getHeight();
		int srcWidth = watermarkedImage.getWidth();
		int srcHeight = watermarkedImage.getHeight();
		int margin = 30;
		canvas.save();
		// Places the mark 30 px from the right and bottom edges. For a 1080×1920 source and a
		// 200×80 mark, its top-left corner lands at (850, 1810).
		canvas.translate(srcWidth - markImage.getWidth() - margin, srcHeight - height - margin);
		canvas.drawBitmap(markImage, 0, 0, null);
		canvas.restore();
		return watermarkedImage;
	}

	/**
	 * 解码图片
	 */
	public static Bitmap decodeBitmap(Resources res, int rid) {
		// An OutOfMemoryError while decoding is swallowed, so the caller gets null.
		Bitmap bm = null;
		try {
			bm = BitmapFactory.decodeResource(res, rid);
		} catch (OutOfMemoryError err) {
		}
		return bm;
	}

	/**
	 * 解码图片
	 */
	public static Bitmap decodeBitmap(String path) {
		Bitmap bm = null;
		try {
			// Like the resource overload, this returns null on OutOfMemoryError. decodeFile also
			// returns null when the file cannot be decoded.
			bm = BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError err) {
		}
		return bm;
	}

	/**
	 * 保存图片
	 */
	public static void saveBitmap(Bitmap bm, String path) {
		File f = new File(path);
		// A null bitmap leaves any existing file at the path untouched.
		if (bm != null) {
			if (f.exists()) {
				f.delete();
			}
			try {
				FileOutputStream fos = new FileOutputStream(f);
				boolean written = false;
				try {
					// Writes the JPEG at quality 100, and the stream is closed even if compress
					// throws. A false result or any exception deletes the file, so a partial file
					// is not left behind.
					written = bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					fos.close();
				}
				if (!written) {
					f.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
				f.delete();
			}
		}
	}

	/**
	 * 保存到本地
	 */
	public static void setMarkAndSave(final Context context, final Bitmap bitmap, final String tmpImgFile, final SaveListener saveListener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				BeanAppSetting settingData = LoginPrefs.getInstance(context.getApplicationContext()).getSettingData();
				// Saving is skipped only when settings exist and saveToLocal is false. Missing
				// settings count as permission to save.
				if (!(settingData != null && !settingData.saveToLocal)) {
					if (bitmap != null) {

						// The temp file supplies only the output file name and an existence check,
						// while the pixels come from the bitmap argument.
						File f = new File(tmpImgFile);
						if (f.exists()) {
							String fileName = f.getName();

							File dstFile = StorageHelper.getOutputFile(0,
									InFolder.FOLDER_IN_ROOT, "InCamera", fileName, false);
							if (dstFile != null) {
								String pathNameDst = dstFile.getAbsolutePath();
								Bitmap srcBitmap = setBitmapMark(context, bitmap);
								BitmapSetMark.saveBitmap(srcBitmap, pathNameDst);
								String resultPathName = pathNameDst;
								// saveBitmap returns nothing, so success is judged by whether the
								// output file exists.
								if (srcBitmap != null && new File(resultPathName).exists()) {
									SystemDBUtil.insertMediaDB(context, resultPathName);
									if (saveListener != null) {
										saveListener.onSave(resultPathName);
									}
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 保存到本地
	 */
	public static void setMarkAndSaveLocal(final Context context, final Bitmap bitmap, final String tmpImgFile, final SaveListener saveListener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Same flow as setMarkAndSave with a listener, but without the saveToLocal check.
				if (bitmap != null) {

					File f = new File(tmpImgFile);
					if (f.exists()) {
						String fileName = f.getName();

						File dstFile = StorageHelper.getOutputFile(0,
								InFolder.FOLDER_IN_ROOT, "InCamera", fileName, false);
						if (dstFile != null) {
							String pathNameDst = dstFile.getAbsolutePath();
							Bitmap srcBitmap = setBitmapMark(context, bitmap);
							BitmapSetMark.saveBitmap(srcBitmap, pathNameDst);
							String resultPathName = pathNameDst;
							if (srcBitmap != null && new File(resultPathName).exists()) {
								SystemDBUtil.insertMediaDB(context, resultPathName);
								if (saveListener != null) {
									saveListener.onSave(resultPathName);
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 保存到本地
	 */
	public static void setMarkAndSave(final Context context, final File file) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				BeanAppSetting settingData = LoginPrefs.getInstance(context.getApplicationContext()).getSettingData();
				if (!(settingData != null && !settingData.saveToLocal)) {
					if (file != null && file.exists()) {
						String fileName = file.getName();
						File dstFile = StorageHelper.getOutputFile(0,
								InFolder.FOLDER_IN_ROOT, "InCamera", fileName, false);
						if (dstFile != null) {
							String pathNameDst = dstFile.getAbsolutePath();
							// The source is decoded from the given file itself. This variant takes
							// no listener, so callers learn nothing of the result.
							Bitmap srcBitmap = setBitmapMark(context, decodeBitmap(file.getAbsolutePath()));
							BitmapSetMark.saveBitmap(srcBitmap, pathNameDst);
							String resultPathName = pathNameDst;
							if (srcBitmap != null && new File(resultPathName).exists()) {
								SystemDBUtil.insertMediaDB(context, resultPathName);
							}
						}
					}
				}
			}
		});
	}

}
