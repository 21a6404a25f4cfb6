/*
 * Exposes native image-brushing routines from the InImgProcessing library, which the static block
 * loads when the class is initialized. InitInImgBrushingLib takes an original image and a brush
 * image, each with its own area. The other drawing calls each take a target bitmap plus an area
 * given as x, y, width and height. Touch-driven calls, brushing and erasing, also take a touch
 * point and a BrushTouchNotifyType. The enums are passed to native code as enum objects.
 */
package com.bellaza.infashion.jni;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;

public class InImgBrushing {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The boolean result comes from native code; the last argument is the same setting that
     * SetUndoRedoSupport changes later.
     */
    public native boolean InitInImgBrushingLib(Bitmap orgImg, int orgAreaX, int orgAreaY, int orgAreaWidth, int orgAreaHeight, 
    		Bitmap brushImg, int brushAreaX, int brushAreaY, int brushAreaWidth, int BrushAreaHeight, 
    		boolean bSupportUndoRedo);
    public native void UpdateOriSourceImage(Bitmap img, int areaX, int areaY, int areaWidth, int areaHeight);
    public native void UpdateBrushImage(Bitmap brushImg, int areaX, int areaY, int areaWidth, int areaHeight);
    public native void ProcessBrushingNotify(Bitmap img, int areaX, int areaY, int areaWidth, int areaHeight, 
    		int ptTouchX, int ptTouchY, BrushTouchNotifyType notifyType);
    public native void ReleaseInImgBrushingLib();
    public native void SetUndoRedoSupport(boolean bSuuportUndoRedo);
    public native void SetNumOfStepsToUndo(int nStep);
    public native void UndoBrushingCommand(Bitmap img, int areaX, int areaY, int areaWidth, int areaHeight);
    public native void RedoBrushingCommand(Bitmap img, int areaX, int areaY, int areaWidth, int areaHeight);
    
    /**
     * Takes the same arguments as ProcessBrushingNotify plus an eraser radius placed before the
     * notify type.
     */
    public native void DoEraserCommand(Bitmap img, int areaX, int areaY, int areaWidth, int areaHeight, 
    		int ptTouchX, int ptTouchY, int nEraserRadius, BrushTouchNotifyType notifyType);

    //set brush type;
    public native void SetBrushDirSelectType(BrushDirType brushDirType);
    public native void SetBrushColorSelectType(BrushColorType brushColorType);

    //brush parameters
    public native void SetFixColorForBrush(int red, int green, int blue);
    public native void SetFixBrushDirection(float dirAngle);
    public native void SetColorSelectRandomRadius(int nSetColorSelectRandomRadius);
 
    static {
        // A missing library throws UnsatisfiedLinkError here, so the class fails to initialize and
        // none of its native methods can be called.
        System.loadLibrary("InImgProcessing");	
    }


    public  enum BrushDirType {
        BrushDirFollowPointTo,
        BrushDirPointToWithRandom,
        BrushDirFix
    };

    public  enum BrushColorType {
        BrushColorFollowPoint,
        BrushColorFollowPointWithRandom,
        BrushColorFollowMaxBucket,
        BrushColorFix 
    };
    
    public enum  BrushTouchNotifyType {
    	NotifyTouchBegin,
    	NotifyTouchPoint,
        NotifyTouchMove,
        NotifyTouchEnd
    }
}
