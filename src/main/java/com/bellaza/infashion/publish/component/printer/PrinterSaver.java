/*
 * Stamps the printer view onto every share image of the current publish session and saves each
 * result as a new JPEG. addPrinter reads the photo list from PublishHelper and decodes each
 * photo's no-printer share file. It then renders mVPrinter into a bitmap, scales it by the ratio
 * of image width to screen width, and draws it at the bottom-left corner. Each successful save
 * deletes the old share file and points mPathShare at the new one. savePublishPhoto is called once
 * at the end. Output paths depend on the save-to-local setting, which is read once in the
 * constructor.
 */
package com.bellaza.infashion.publish.component.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.lib.component.photopicker.util.Utils;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.bellaza.infashion.publish.util.PublishUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PrinterSaver {
    /**
     * Result codes returned by addPrinter.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR_LOAD_FAILED = 1;
    public static final int CODE_ERROR_GENERATE_FAILED = 2;
    public static final int CODE_ERROR_SAVE_FAILED = 3;
    public static final int CODE_ERROR_UNKNOWN = 4;
    /**
     * Passed to every PatchProxy check in this class. When isSupport returns true, the result of
     * accessDispatch is returned and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    /**
     * Read once from the login preferences in the constructor, so this instance does not see a
     * later settings change. It chooses between the two path schemes in generatePath.
     */
    private boolean mShouldSaveInLocal;
    private LocalImageLoader mLocalImageLoader;
    private View mVPrinter;

    public PrinterSaver(Context context,View printer) {
        mContext = context;
        mLocalImageLoader = new LocalImageLoader(context);
        mVPrinter = printer;
        mShouldSaveInLocal = LoginPrefs.getInstance(context.getApplicationContext()).getSettingData().saveToLocal;
    }

    /**
     * 将Printer内容导入分享图
     */
    public int addPrinter(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18417, new Class[0], Integer.TYPE)){
            return (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18417, new Class[0], Integer.TYPE);
        }else{
            // Stays CODE_ERROR_UNKNOWN when the list is null or empty, since no loop iteration
            // assigns it.
            int code_result = CODE_ERROR_UNKNOWN;
            // 分别为每一个分享图添加印花
            List<BeanPublishPhoto> data = PublishHelper.getInstance().getBeanPublishPhotos();
            if(data == null) return code_result;
            int data_size = data.size();
            // Each iteration overwrites code_result, so the returned code reflects only the last
            // photo. For example, if the first of two photos fails to load and the second saves,
            // CODE_SUCCESS is returned.
            for(int i = 0; i < data_size; i++){
                // 加载分享图
                String uri_string = "file://" + data.get(i).mPathPublishShareNoPrinter.filePath;
                LocalImageLoader.BitmapInfo info = mLocalImageLoader.decodeBitmapDirectly(Uri.parse(uri_string));
                // Any status code other than 5 is treated as a load failure for this photo.
                if(5 == info.statusCode){
                    // 构建最终路径和内容Bitmap
                    String path = generatePath();
                    int width = info.bitmap.getWidth();
                    int height = info.bitmap.getHeight();
                    // The printer view is rendered afresh for each photo. If
                    // BitmapUtil.checkBitmapValid rejects that bitmap, generateFinalBitmap skips
                    // the stamp and the share image is saved as is.
                    Bitmap printer = generatePrinter();
                    Bitmap bitmap = generateFinalBitmap(width,height,info.bitmap,printer);
                    if(BitmapUtil.checkBitmapValid(bitmap)){
                        // Saves as JPEG at quality 95. The old share file is deleted only after
                        // the new file is stored, so a failed save leaves mPathShare pointing at
                        // the existing file.
                        if(saveBitmapSync(bitmap,path, Bitmap.CompressFormat.JPEG, 95)){
                            Utils.deleteFile(data.get(i).mPathShare.filePath);
                            data.get(i).mPathShare.filePath = path;
                            code_result = CODE_SUCCESS;
                        }else{
                            code_result = CODE_ERROR_SAVE_FAILED;
                        }
                    }else{
                        code_result = CODE_ERROR_GENERATE_FAILED;
                    }
                }else{
                    code_result = CODE_ERROR_LOAD_FAILED;
                }
            }
            // Called once after all photos, whether or not any of them succeeded.
            PublishHelper.getInstance().savePublishPhoto();
            return code_result;
        }
    }

    private Bitmap generateFinalBitmap(int width,int height,Bitmap share,Bitmap printer){
        if(PatchProxy.isSupport(new Object[]{new Integer(width),new Integer(height),share,printer}, this, changeQuickRedirect, false, 18418, new Class[]{Integer.TYPE,Integer.TYPE,Bitmap.class,Bitmap.class}, Bitmap.class)){
            return (Bitmap)PatchProxy.accessDispatch(new Object[]{new Integer(width),new Integer(height),share,printer}, this, changeQuickRedirect, false, 18418, new Class[]{Integer.TYPE,Integer.TYPE,Bitmap.class,Bitmap.class}, Bitmap.class);
        }else {
            // Clears no flags and adds bitmap filtering and anti-aliasing for the scaled printer
            // draw.
            PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0,Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The canvas wraps the decoded share bitmap itself, so that bitmap is modified in
            // place and must be mutable. The returned bitmap is the same object as share.
            Canvas canvas = new Canvas(share);
            canvas.setDrawFilter(paintFlagsDrawFilter);
            canvas.drawBitmap(share, 0, 0, null);
            if(BitmapUtil.checkBitmapValid(printer)){
                // The scale maps printer view pixels onto image pixels: a 1080-wide image on a
                // 720-wide screen gives 1.5.
                float scale = width * 1.0f / DisplayUtil.getScreenWidth(mContext);//获取当前图片与屏幕宽度的比率

                Rect src = new Rect(0,0,printer.getWidth(),printer.getHeight());
                Rect dst = new Rect();
                // Anchors the stamp at the bottom-left corner. With scale 1.5, a 720x200 printer
                // and a 1440-high image, dst becomes left 0, right 1080, top 1140, bottom 1440.
                dst.left = 0;
                dst.right = (int)(dst.left + printer.getWidth() * scale);
                dst.bottom = height + 0;
                dst.top = dst.bottom - (int)(printer.getHeight() * scale);
                canvas.drawBitmap(printer, src, dst,null);
            }
            return share;
        }
    }

    private Bitmap generatePrinter(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18419, new Class[0], Bitmap.class)){
            return (Bitmap)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18419, new Class[0], Bitmap.class);
        }else{
            Bitmap result = null;
            try {
                // Any exception while rendering the view yields null instead of propagating. The
                // caller then relies on BitmapUtil.checkBitmapValid to skip drawing it.
                result = BitmapUtil.convertViewToBitmap(mVPrinter, Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                //ignore
            }
            return  result;
        }
    }

    private String generatePath(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18420, new Class[0], String.class)){
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18420, new Class[0], String.class);
        }else {
            String result = null;
            String path = InFolder.FOLDER_IN;
            // The timestamped name is used only in the save-to-local branch.
            String name = System.currentTimeMillis() + "_reborn";
            Log.e("PrinterSaver","generatePath mShouldSaveInLocal: " + mShouldSaveInLocal);
            if(mShouldSaveInLocal){
                result = PublishUtil.generatePathShare(path,name + ".jpg");
            }else {
                result = PublishUtil.generatePath(".", "_share", true);
            }
            return result;
        }
    }

    private static boolean saveBitmapSync(Bitmap bmp, String filePath, Bitmap.CompressFormat format, int quality){
        // The method is static, so the dispatcher receives null as the receiver.
        if(PatchProxy.isSupport(new Object[]{bmp,filePath,format,new Integer(quality)}, null, changeQuickRedirect, true, 18421, new Class[]{Bitmap.class,String.class,Bitmap.CompressFormat.class,Integer.TYPE}, Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{bmp,filePath,format,new Integer(quality)}, null, changeQuickRedirect, true, 18421, new Class[]{Bitmap.class,String.class,Bitmap.CompressFormat.class,Integer.TYPE}, Boolean.TYPE);
        }else{
            // Returns FileStore's success flag directly. addPrinter uses it to decide whether to
            // swap the share path.
            return FileStore.instance().store(filePath, bmp, format, quality);
        }
    }
}
