/*
 * Stamps a watermark bitmap onto the bottom-right corner of a photo and writes the result as a
 * JPEG. setBitmapMark builds the composite and saveBitmap writes it. The setMarkAndSave variants
 * chain decode, stamp, save and a media-database insert on one shared single-thread executor, so
 * queued saves run one after another on that executor's thread instead of the caller's. The copy
 * goes into the InCamera folder under the source file's name.
 */
package com.bellaza.lib.in.delegate.filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.widget.Toast;

import com.bellaza.imagecapture.utils.StorageHelper;
import com.bellaza.infashion.lib.bean.login.BeanAppSetting;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.utils.PrinterUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapSetMark {
	/**
	 * Shared by every asynchronous save path; its single worker runs the queued stamp-and-save
	 * jobs in the order they were submitted.
	 */
	private static ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Invoked on the executor's worker thread with the absolute path of the copy, not on the
	 * thread that queued the save.
	 */
	public static interface SaveListener {
		public void onSave(String path);
	}
	/**
	 * Returns a new ARGB_8888 bitmap the size of sourceBitmap with mark drawn at 80% scale in its
	 * bottom-right corner, or null when BitmapUtil.checkBitmapValid rejects either input or the
	 * output bitmap is null; sourceBitmap and mark are only drawn from.
	 */
	public static Bitmap setBitmapMark(Context context, Bitmap sourceBitmap, Bitmap mark) {
		if(BitmapUtil.checkBitmapValid(sourceBitmap) && BitmapUtil.checkBitmapValid(mark)) {
			int type = PrinterUtil.getCurrentPrinterType(context);
			Bitmap output = Bitmap.createBitmap(sourceBitmap.getWidth(),sourceBitmap.getHeight(),Config.ARGB_8888);
			if(null==output){
				// After the toast the method falls through to return null.
				Toast.makeText(context, "内存不足 code: 000", Toast.LENGTH_SHORT).show();
			}else{
				PaintFlagsDrawFilter mPaintFlagsDrawFilter=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
				
				Canvas canvas = new Canvas(output);
				//绘制时开启抗锯齿和位图过滤
				canvas.setDrawFilter(mPaintFlagsDrawFilter);  
				canvas.drawBitmap(sourceBitmap, 0, 0, null);
				canvas.save();
				
				int width = mark.getWidth();
				int height = mark.getHeight();
				int offset = 30;
				// Printer types 2 and 3 get a 5px right margin instead of 30; the bottom margin
				// stays 30 for every type.
				if(type == 2 || type == 3){
					offset = 5;
				}
	
				canvas.save();
				// Example: output 1000x800, mark 200x100, offset 30 gives a translate of
				// (1000-160-30, 800-80-30) = (810, 690), so the 160x80 scaled mark ends 30px from
				// the right and bottom edges.
				canvas.translate(output.getWidth() - width * 0.8f - offset, output.getHeight() - height * 0.8f - 30);
				// Scaling after the translate keeps the computed corner as the origin, so the mark
				// shrinks into that slot rather than toward the canvas origin.
				canvas.scale(0.8f, 0.8f);
				canvas.drawBitmap(mark, 0, 0, null);
				canvas.restore();
				return output;
			}
		}
		return null;
	}
	/**
	 * Returns null instead of throwing when decoding runs out of memory; a resource that cannot be
	 * decoded also yields null from BitmapFactory.
	 */
	public static Bitmap decodeBitmap(Resources res, int resId) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(res, resId);
		} catch (OutOfMemoryError e) {
			
		}
		return bitmap ;
	}
	/**
	 * File-path counterpart of the resource decoder, with the same null result on
	 * OutOfMemoryError.
	 */
	public static Bitmap decodeBitmap(String photoPath) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(photoPath);
		} catch (OutOfMemoryError e) {
			
		}
		return bitmap;
	}
	
	/**
	 * When output is null nothing happens, and any existing file is left in place. Otherwise the
	 * file is replaced with a quality-100 JPEG; on a write error it is removed.
	 */
	public static void saveBitmap(Bitmap output, String filePath) {
		File file = new File(filePath);
		if (output != null) {
			if (file.exists()) {
				file.delete();
			}
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					output.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
				} finally {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
			}
		}
	}
	/**
	 * Queues a job that stamps the in-memory sourceBitmap and saves it into InCamera; filePath is
	 * used only to check that it exists and to take its file name, and the job does nothing unless
	 * it exists. The listener receives localPath whenever an output file is obtained, whether or
	 * not a JPEG was written.
	 */
	public static void setMarkAndSaveLocal(final Context context,final Bitmap sourceBitmap,final Bitmap mark,final String filePath,final SaveListener listener) {
		saveExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (sourceBitmap != null) {
					File sourceFile = new File(filePath);
					if(sourceFile.exists()){
						String fileName=sourceFile.getName();
						// When this returns null the job ends without saving or calling the
						// listener.
						File file=StorageHelper.getOutputFile(0,InFolder.FOLDER_IN_ROOT,"InCamera",fileName,false);
						if(file!=null){
							String localPath = file.getAbsolutePath();
							BitmapSetMark.saveBitmap(BitmapSetMark.setBitmapMark(context, sourceBitmap, mark), localPath);
							// Only a file present after the save is registered with the media
							// database.
							if(file.exists()){
								SystemDBUtil.insertMediaDB(context, localPath);
							}
							if(listener!=null){
								listener.onSave(localPath);
							}
						}
					}
				}
			}
		});
	}
	/**
	 * Same as the five-argument form, with the user's current watermark as the mark.
	 */
	public static void setMarkAndSaveLocal(final Context context, final Bitmap sourceBitmap, final String filePath, final SaveListener listener) {
		setMarkAndSaveLocal(context, sourceBitmap, PrinterUtil.getCurrentPrinterBitmap(context), filePath, listener);
	}
	/**
	 * Queues a job that decodes sourceFile from disk, stamps it with the current printer watermark
	 * and saves the copy into InCamera under the same name; it runs only when no setting data is
	 * stored or saveToLocal is true, and reports no completion.
	 */
	public static void setMarkAndSave(final Context context, final File sourceFile) {
		saveExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Settings are read inside the job, so saveToLocal as it stands at run time
				// decides whether the copy is made.
				BeanAppSetting data = LoginPrefs.getInstance(context.getApplicationContext()).getSettingData();
				if (data == null || data.saveToLocal) {
					if(sourceFile!=null&&sourceFile.exists()){
						String fileName=sourceFile.getName();
						File file=StorageHelper.getOutputFile(0,InFolder.FOLDER_IN_ROOT,"InCamera",fileName,false);
						if(file!=null){
						String localPath = file.getAbsolutePath();
						// A null decode makes setBitmapMark return null and saveBitmap then writes
						// nothing, so the media insert below happens only if a file already exists
						// at localPath.
						Bitmap sourceBitmap = BitmapSetMark.decodeBitmap(sourceFile.getAbsolutePath());
						BitmapSetMark.saveBitmap(BitmapSetMark.setBitmapMark(context, sourceBitmap, PrinterUtil.getCurrentPrinterBitmap(context)), localPath);
						if(file.exists()){
							SystemDBUtil.insertMediaDB(context, localPath);
						}
						}
					}
				}
			}
		});
	}

}
