/*
 * Exposes the native InImgProcess library, loaded at class initialization, through static calls
 * that initialize with a bitmap and mask, process into an output bitmap, and uninitialize.
 */
package IxdeNix;

import android.graphics.Bitmap;
import android.util.Log;

public class InImageEdit {
     static {
    	 System.loadLibrary("InImgProcess");
    	 Log.d("loadlibrary", "load InImgProcess done!");
    }
	
	public native static int native_In_ImgEditInitialize(Bitmap bitmap, Bitmap maskBitmap);
	
	public native static int native_In_ImgEditProcess(Bitmap outputBitmap, int[] param);
	
	public native static void native_In_ImgEditUnInitialize();
}
