/*
 * Writes photos to disk and stamps a watermark view onto them. buildPrinterByARType sets up the
 * watermark view's images and texts for a type. addPrinterToBitmap then renders that view, draws
 * it into the bottom-left corner of a photo loaded from a path through generateFinalBitmap, and
 * saves the result to the download path. savePhotoCapture and downloadPhotoCapture store a bitmap
 * directly; the download variant also registers the file in the media database. Every save goes
 * through saveBitmap as JPEG at quality 95, and failures come back as null rather than as
 * exceptions. Each method first offers the call to PatchProxy and skips its own body when
 * PatchProxy.isSupport is true.
 */
package com.bellaza.artech.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.imagecapture.utils.StorageHelper;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.ExceptionUtil;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.widget.printer.BeanPrinter;
import com.bellaza.infashion.lib.widget.printer.PrinterMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ARWaterMarkerManager {

    /**
     * Internal outcome codes of addPrinterToBitmap; callers only ever see the saved path or null.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR_LOAD_FAILED = 1;
    public static final int CODE_ERROR_GENERATE_FAILED = 2;
    public static final int CODE_ERROR_SAVE_FAILED = 3;
    public static final int CODE_ERROR_UNKNOWN = 4;

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String logTag = ARWaterMarkerManager.class.getSimpleName();

    /**
     * Returns the absolute path of a new file in the hidden capture folder under the app root.
     * Returns null if no output file is available or the save fails.
     */
    public static String savePhotoCapture(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 2657, new Class[]{Bitmap.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 2657, new Class[]{Bitmap.class}, String.class);
        } else {
            String picPath = null;
            File file = StorageHelper.getOutputFile(0, InFolder.FOLDER_IN_ROOT, ".inCameraHide");
            if (file != null) {
                picPath = file.getAbsolutePath();
                if (saveBitmap(bitmap, picPath, Bitmap.CompressFormat.JPEG, 95)) {
                    LogUtil.e(logTag, " picPath=  " + picPath);
                    return picPath;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Saves to the photo download path and returns that path, or null when the save fails.
     */
    public static String downloadPhotoCapture(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 2658, new Class[]{Bitmap.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 2658, new Class[]{Bitmap.class}, String.class);
        } else {
            String downLoadPath = InFolder.getPhotoDownloadPath();
            if (!saveBitmap(bitmap, downLoadPath, Bitmap.CompressFormat.JPEG, 95)) {
                return null;
            } else {
                // The returned Uri is only logged; a null Uri does not change the result.
                Uri uri = SystemDBUtil.insertMediaDB(BaseApplication.getInstance(), downLoadPath);
                LogUtil.e(logTag, " downloadPhotoCapture downLoadPath=  " + downLoadPath);
                LogUtil.e(logTag, " downloadPhotoCapture uri=  " + uri);
                return downLoadPath;
            }
        }
    }

    /**
     * @param view AR 水印view
     * @param type AR
     */

    public static String buildPrinterByARType(View view, String type) {
        // An empty or "0" type returns at once and leaves the view untouched. Any other type makes
        // the view visible, fills the "by name" and number texts, then chooses images by type.
        // Views a branch does not set keep the visibility they already had, for example from an
        // earlier call on the same view. The input type is returned unchanged in every case.
        if (PatchProxy.isSupport(new Object[]{view, type}, null, changeQuickRedirect, true, 2659, new Class[]{View.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{view, type}, null, changeQuickRedirect, true, 2659, new Class[]{View.class, String.class}, String.class);
        } else {
            Context context = view.getContext().getApplicationContext();
            // For type "0" the method simply returns "0" without touching the view.
            if (!TextUtils.isEmpty(type) && !"0".equals(type)) {
                view.setVisibility(View.VISIBLE);
                ImageView ivPrinter = (ImageView) view.findViewById(R.id.iv_publish_printer);
                ImageView ivPrinterSpecial = (ImageView) view.findViewById(R.id.iv_publish_printer_special);
                TextView tvUserName = (TextView) view.findViewById(R.id.tv_publish_printer_name);
                TextView tvPrinterNum = (TextView) view.findViewById(R.id.tv_publish_printer_in_number);

                String userName = LoginPrefs.getInstance(context).getLoginData().name;
                String number = LoginPrefs.getInstance(context).getLoginData().number;

                // The printer drawing is looked up by the type string itself; a missing entry or a
                // resId of 0 falls to the else branch, which hides only the texts.
                BeanPrinter beanPrinter = PrinterMap.getInstance().getMap().get(type);
                if (beanPrinter != null && beanPrinter.resId != 0) {
                    if (!TextUtils.isEmpty(userName)) {
                        // Texts are filled before the layout is chosen, so they are set even for
                        // types that hide them below.
                        tvUserName.setText("by " + userName.trim());
                    }
                    if (!TextUtils.isEmpty(number)) {
                        tvPrinterNum.setText(number.trim());
                    }
                    // "1" shows only the special image. "2" shows the standard image with its
                    // texts. "3" shows the standard image with the name but no number.
                    if ("1".equals(type)) {
                        ivPrinter.setVisibility(View.GONE);
                        ivPrinterSpecial.setVisibility(View.VISIBLE);
                        tvUserName.setVisibility(View.GONE);
                        tvPrinterNum.setVisibility(View.GONE);
                        ivPrinterSpecial.setImageResource(beanPrinter.resId);
                    } else if ("2".equals(type)) {
                        ivPrinter.setVisibility(View.VISIBLE);
                        ivPrinterSpecial.setVisibility(View.GONE);
                        ivPrinter.setImageResource(beanPrinter.resId);
                    } else if ("3".equals(type)) {
                        ivPrinter.setVisibility(View.VISIBLE);
                        ivPrinterSpecial.setVisibility(View.GONE);
                        tvPrinterNum.setVisibility(View.GONE);
                        ivPrinter.setImageResource(beanPrinter.resId);
                    } else {
                        ivPrinter.setVisibility(View.GONE);
                        ivPrinterSpecial.setVisibility(View.VISIBLE);
                        tvUserName.setVisibility(View.GONE);
                        tvPrinterNum.setVisibility(View.GONE);
                        ivPrinterSpecial.setImageResource(beanPrinter.resId);
                    }
                } else {
                    // Both images keep their current visibility here; only the texts are hidden.
                    tvUserName.setVisibility(View.GONE);
                    tvPrinterNum.setVisibility(View.GONE);
                }
            }
            return type;
        }

    }

    /**
     * Renders the view, loads the photo at path at full size and draws the view into it. It then
     * saves the result to the download path. Returns that path on success, or null if loading,
     * composing or saving fails. For example, an unreadable path gives CODE_ERROR_LOAD_FAILED and
     * so null.
     */
    public static String addPrinterToBitmap(String path, View view) {
        if (PatchProxy.isSupport(new Object[]{path, view}, null, changeQuickRedirect, true, 2660, new Class[]{String.class, View.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path, view}, null, changeQuickRedirect, true, 2660, new Class[]{String.class, View.class}, String.class);
        } else {
            int code = CODE_SUCCESS;
            String mPrinterPath = null;
            Bitmap viewBitmap = BitmapUtil.convertViewToBitmap(view, Bitmap.Config.ARGB_8888);
            BitmapFactory.Options outOptions = new BitmapFactory.Options();
            // loadBitmapFull also fills outOptions; its outHeight later fixes the bottom edge of
            // the watermark.
            Bitmap bitmap = BitmapUtil.loadBitmapFull(path, outOptions);
            if (BitmapUtil.checkBitmapValid(bitmap)) {
                Bitmap resultBitmap = null;
                // generateFinalBitmap draws into bitmap and returns that same object, so
                // resultBitmap and bitmap are one image.
                resultBitmap = generateFinalBitmap(outOptions.outWidth, outOptions.outHeight, bitmap, viewBitmap);
                mPrinterPath = InFolder.getPhotoDownloadPath();
                if (BitmapUtil.checkBitmapValid(resultBitmap)) {
                    boolean isSuccess = saveBitmap(resultBitmap, mPrinterPath, Bitmap.CompressFormat.JPEG, 95);
                    if (!isSuccess) {
                        code = CODE_ERROR_SAVE_FAILED;
                    }
                } else {
                    code = CODE_ERROR_GENERATE_FAILED;
                }
                // Recycling happens only after the save, since resultBitmap shares this bitmap's
                // pixels.
                BitmapUtil.recycleBitmap(bitmap);
                LogUtil.e(logTag, " addPrinterToBitmap path=  " + mPrinterPath);
            } else {
                code = CODE_ERROR_LOAD_FAILED;
            }
            // Any code other than success collapses to null, so callers cannot tell the failures
            // apart.
            return code == CODE_SUCCESS ? mPrinterPath : null;
        }

    }


    /**
     * 生成最终图片=原图+printer
     */
    public static Bitmap generateFinalBitmap(int width, int height, Bitmap bitmap, Bitmap printBitmap) {
        // Draws printBitmap unscaled with its bottom-left corner at (0, height) of bitmap, and
        // returns bitmap itself. For height 1920 and a 600x200 print, the target is left 0, top
        // 1720, right 600, bottom 1920. An invalid printBitmap leaves the photo without a
        // watermark. Android's Canvas needs a mutable bitmap, so an immutable bitmap here throws
        // IllegalStateException.
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), bitmap, printBitmap}, null, changeQuickRedirect, true, 2662, new Class[]{Integer.TYPE, Integer.TYPE, Bitmap.class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), bitmap, printBitmap}, null, changeQuickRedirect, true, 2662, new Class[]{Integer.TYPE, Integer.TYPE, Bitmap.class, Bitmap.class}, Bitmap.class);
        } else {
            // Adds anti-aliasing and bitmap filtering to every draw on this canvas and clears no
            // flags.
            PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            Canvas canvas = new Canvas(bitmap);
            canvas.setDrawFilter(paintFlagsDrawFilter);
            canvas.drawBitmap(bitmap, 0, 0, null);
            if (BitmapUtil.checkBitmapValid(printBitmap)) {
                // Source and target rectangles are the same size, so the watermark keeps its pixel
                // size whatever the photo's size.
                Rect rect1 = new Rect(0, 0, printBitmap.getWidth(), printBitmap.getHeight());
                Rect rect2 = new Rect();
                rect2.left = 0;
                rect2.right = rect2.left + printBitmap.getWidth();
                rect2.bottom = height - 0;
                rect2.top = rect2.bottom - printBitmap.getHeight();
                canvas.drawBitmap(printBitmap, rect1, rect2, null);
            }
            return bitmap;
        }

    }

    /**
     * Decodes the whole image at full resolution as a mutable ARGB_8888 bitmap, which can back a
     * Canvas. Returns null when decoding fails or any Exception is thrown; errors such as
     * OutOfMemoryError are not caught here.
     */
    public Bitmap decodeBitmapDirectly(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, changeQuickRedirect, false, 2663, new Class[]{Context.class, Uri.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, uri}, this, changeQuickRedirect, false, 2663, new Class[]{Context.class, Uri.class}, Bitmap.class);
        } else {
            Bitmap bitmap = null;
            InputStream inputStream = null;
            try {
                inputStream = LocalImageLoader.getInputStream(context, uri);
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = 1;
                o2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // Without inMutable the decoded bitmap could not be wrapped by a Canvas as
                // generateFinalBitmap does.
                o2.inMutable = true;
                bitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            } catch (Exception e) {
                e.printStackTrace();
                if (e.getStackTrace() != null) {
                    // The exception's stack text is written to the log recorder with a time stamp
                    // before null is returned.
                    String def = ExceptionUtil.getErrorString(new Throwable(e));
                    LogRecorder.instance().recordWidthTime("decodeBitmapDirectly: " + def);
                }
            } finally {
                // The stream is closed on success and on failure; a failed close is only printed
                // and does not change the returned bitmap.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }

    }

    /**
     * Delegates to FileStore.store and passes on its boolean; path, format and quality are all
     * chosen by the callers.
     */
    private static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int compressQ) {
        return PatchProxy.isSupport(new Object[]{bitmap, path, format, new Integer(compressQ)}, null, changeQuickRedirect, true, 2664, new Class[]{Bitmap.class, String.class, Bitmap.CompressFormat.class, Integer.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{bitmap, path, format, new Integer(compressQ)}, null, changeQuickRedirect, true, 2664, new Class[]{Bitmap.class, String.class, Bitmap.CompressFormat.class, Integer.TYPE}, Boolean.TYPE)).booleanValue() : FileStore.instance().store(path, bitmap, format, compressQ);
    }

}
