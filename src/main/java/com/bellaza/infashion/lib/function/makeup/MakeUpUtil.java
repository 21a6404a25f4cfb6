/*
 * Static helpers for the makeup pipeline in MakeUpImpl. getTransform merges EXIF orientation with
 * a per-device correction table (RotationHelper.Phones, matched on Build.MODEL and camera facing)
 * into a Transform of flips and a rotation. tooBigBitmap and checkAndResizeBitmap keep bitmaps
 * within the GL texture size limit and in ARGB_8888. calcDistortDataForFacesBitmap turns detected
 * face landmarks into coordinates normalised to the bitmap size for the render pass. Each method
 * declared directly in MakeUpUtil first offers the call to PatchProxy.
 */
package com.bellaza.infashion.lib.function.makeup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera.CameraInfo;
import android.opengl.GLES20;
import android.os.Build;

import com.bellaza.imagecapture.exif.ExifInterface;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MakeUpUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * checkAndResizeBitmap scales the longer side to this length when a bitmap is over the texture
     * limit.
     */
    public static final int gDefaultExceedSize = 2048;
    /**
     * The passed rotation and flips are the starting point; EXIF and device corrections are
     * applied on top of them.
     */
    public static Transform getTransform(ExifInterface exifInfo, int cameraId, int rotate, boolean flipH, boolean flipV) {
        if (PatchProxy.isSupport(new Object[]{exifInfo, new Integer(cameraId), new Integer(rotate), new Byte(flipH ? (byte) 1 : (byte) 0), new Byte(flipV ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10334, new Class[]{ExifInterface.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Transform.class)) {
            return (Transform) PatchProxy.accessDispatch(new Object[]{exifInfo, new Integer(cameraId), new Integer(rotate), new Byte(flipH ? (byte) 1 : (byte) 0), new Byte(flipV ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10334, new Class[]{ExifInterface.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Transform.class);
        }
        Transform trans = new Transform();
        Integer i = exifInfo.getTagIntValue(ExifInterface.TAG_ORIENTATION);
        // Orientation 1 or a missing tag leaves the inputs unchanged; e.g. orientation 6 with
        // rotate 90 gives 180.
        if (i != null) {
            switch (i) {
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
                    rotate += 180;
                    break;

                case 6:
                    rotate += 90;
                    break;

                case 7:
                    rotate += 270;
                    flipH = !flipH;
                    break;

                case 8:
                    rotate += 270;
                    break;
            }
        }
        // cameraId is compared with the CameraInfo facing constants stored in the table, so only
        // an entry for this model and facing applies.
        RotationHelper.Phones p = RotationHelper.Phones.findEnum(cameraId);
        if (p != null) {
                        	// For this model the correction applies only when
                        	// Accelerometer.getDirection() returns 2; every other listed model
                        	// gets it unconditionally.
                        	if(android.os.Build.MODEL.equals("MP1602")){
                        		if(Accelerometer.getDirection()==2){
                        			flipV = p.flipVerIfNeeded(cameraId, flipV);
                        			flipH = p.flipHorIfNeeded(cameraId, flipH);
                        			rotate = p.rotateIfNeeded(cameraId, rotate);
                        		}
                        	}else{
            					flipV = p.flipVerIfNeeded(cameraId, flipV);
            					flipH = p.flipHorIfNeeded(cameraId, flipH);
            					rotate = p.rotateIfNeeded(cameraId, rotate);
                        	}
        }
        trans.mFlipH = flipH;
        trans.mFlipV = flipV;
        // Wraps the sum, e.g. 270 + 270 = 540 becomes 180.
        trans.mRotation = rotate%360;
        return trans;
    }

    public static boolean tooBigBitmap(Bitmap dataPreview){
    	if (PatchProxy.isSupport(new Object[]{dataPreview}, null, changeQuickRedirect, true, 10335, new Class[]{Bitmap.class}, Boolean.TYPE)) {
    		return ((Boolean) PatchProxy.accessDispatch(new Object[]{dataPreview}, null, changeQuickRedirect, true, 10335, new Class[]{Bitmap.class}, Boolean.TYPE)).booleanValue();
    	}
    	// GL is queried on each call; true when either side is above the limit, and equal passes.
    	int exceedSize = getMaxTextureSize();
		if(dataPreview.getWidth() > exceedSize || dataPreview.getHeight() > exceedSize){
    		return true;
    	}
    	return false;
    }

	public static int getMaxTextureSize() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10336, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10336, new Class[0], Integer.TYPE)).intValue();
		}
		int[] maxSize = new int[1];
		GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
		return maxSize[0];
	}

    /**
     * Returns the input itself when it is ARGB_8888 and within the texture limit; otherwise draws
     * it scaled into a new ARGB_8888 bitmap. The original is never recycled here, and null is
     * returned when allocation runs out of memory.
     */
    public static Bitmap checkAndResizeBitmap(Bitmap originBitmap){
    	if (PatchProxy.isSupport(new Object[]{originBitmap}, null, changeQuickRedirect, true, 10337, new Class[]{Bitmap.class}, Bitmap.class)) {
    		return (Bitmap) PatchProxy.accessDispatch(new Object[]{originBitmap}, null, changeQuickRedirect, true, 10337, new Class[]{Bitmap.class}, Bitmap.class);
    	}
    	boolean needResize = false;
    	int wid = originBitmap.getWidth();
    	int hig = originBitmap.getHeight();
    	if(originBitmap.getConfig() != Bitmap.Config.ARGB_8888){
    		needResize = true;
    	}
    	if(tooBigBitmap(originBitmap)){
    		needResize = true;
    		// Longer side becomes 2048 with the ratio kept: 4096x3072 gives 2048x1536 and
    		// 3000x4000 gives 1536x2048; a square takes the else branch and becomes 2048x2048.
    		float rate = (1f * wid)/hig;
    		if(rate > 1){
    			wid = gDefaultExceedSize;
    			hig = (int) (wid / rate);
    		}else{
    			hig = gDefaultExceedSize;
    			wid = (int) (rate * hig);
    		}
    	}
    	if(needResize){
    		Bitmap scaledBitmap = null;
    		try {
    			scaledBitmap = Bitmap.createBitmap(wid, hig, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return null;
			}
            // Drawing the full source rect into the full target rect scales it; a same-size input
            // that is not ARGB_8888 is only converted.
            Rect dst = new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
            Rect src = new Rect(0, 0, originBitmap.getWidth(), originBitmap.getHeight());
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.drawBitmap(originBitmap, src, dst, null);
            originBitmap = scaledBitmap;
    	}
    	return originBitmap;
    }

    //求处理人脸位置的数据，供runForBitmap服务
    public static float[] calcDistortDataForFacesBitmap(FaceInfo faces, int wid, int hig){
    	if (PatchProxy.isSupport(new Object[]{faces, new Integer(wid), new Integer(hig)}, null, changeQuickRedirect, true, 10338, new Class[]{FaceInfo.class, Integer.TYPE, Integer.TYPE}, float[].class)) {
    		return (float[]) PatchProxy.accessDispatch(new Object[]{faces, new Integer(wid), new Integer(hig)}, null, changeQuickRedirect, true, 10338, new Class[]{FaceInfo.class, Integer.TYPE, Integer.TYPE}, float[].class);
    	}
    	float[] distortData = null;
		if (faces != null && faces.getCount() != 0) {
			faces.setPreviewSize(wid,hig,0, 0);
			Point[][] Ppt = faces.getGeneralPoint(101);
			if(Ppt != null && Ppt.length > 0){
				// The array length comes from the first face's point count, and face j starts at
				// index j*50.
				distortData = new float[Ppt[0].length*4];
				int len = Math.min(2, Ppt.length);
				for(int j = 0; j<len; ++j){
					for(int i = 0; i<Ppt[0].length; ++i){
						float xCor = 1.0f * Ppt[j][i].x / wid;
	                    float yCor = 1.0f * Ppt[j][i].y / hig;
	                    distortData[j*50+i*2+0] = xCor;
	                    distortData[j*50+i*2+1] = yCor;
                	}
				}
			}
		}
    	return distortData;
    }

    /**
     * Per-device camera corrections keyed by model name and camera facing.
     */
    public static class RotationHelper{
    	static int FRONT = CameraInfo.CAMERA_FACING_FRONT;
    	static int BACK = CameraInfo.CAMERA_FACING_BACK;
    	/**
    	 * Entry arguments are name, facing, vertical flip, horizontal flip and extra rotation, in
    	 * that order.
    	 */
    	enum Phones {
    	    P1("DOOV L7", FRONT, true, false, 0),
    	    P2("Lenovo S870e", FRONT, true, false, 0),
    	    P3("Lenovo A6800", FRONT, false, false, 270),
    	    P4("Lenovo A3900", FRONT, false, false, 270),
    	    P5("Lenovo A788t", FRONT, false, false, 270),
    	    P6("MP1602", FRONT, false, false, 180),
    	    P7("MP1602", BACK, false, false, 180);

    		private String name;
    		private boolean flv;
    	    private boolean flh;
    	    private int cid;
    	    private int rotate;

    	    private Phones(String name, int cid, boolean flv, boolean flh, int rotate){
    	    	this.cid = cid;
    			this.name = name;
    	        this.flh = flh;  //flipHorizontal
    	        this.flv = flv;	//flipVertical
    	        this.rotate = rotate;
    	    }

    	    /**
    	     * Returns the first entry for the current model whatever the facing, or null.
    	     */
    	    static Phones findEnum(){
    	    	String name = android.os.Build.MODEL;
    			for(Phones p:Phones.values()){
    				if(p.name.equals(name)){
    					return p;
    				}
    			}
    			return null;
    	    }

    	    /**
    	     * Returns the entry for the current model and the given facing, or null; a model
    	     * listed twice is told apart by facing.
    	     */
    	    static Phones findEnum(int cid){
    	    	String name = android.os.Build.MODEL;
    			for(Phones p:Phones.values()){
    				if(p.name.equals(name) && p.cid == cid){
    					return p;
    				}
    			}
    			return null;
    	    }

    	    /**
    	     * Toggles only when the facing matches and the entry's flag is set.
    	     */
    	    boolean flipVerIfNeeded(int cid, boolean v){
    	    	return (this.cid==cid && this.flv) ? !v : v;
    	    }

    	    boolean flipHorIfNeeded(int cid, boolean h){
    	    	return (this.cid==cid && this.flh) ? !h : h;
    	    }

    	    /**
    	     * Adds the entry's rotation to r taken modulo 360; e.g. 180 plus 180 gives 360, which
    	     * getTransform's final %360 brings to 0.
    	     */
    	    int rotateIfNeeded(int cid, int r){
    	    	return (this.cid==cid && (this.rotate != 0)) ? (r%360 + rotate) : r;
    	    }
    	}
    }


    /**
     * getTransform's result; a fresh instance means no flips and 0 degrees, and the
     * package-private fields are read by MakeUpImpl in the same package.
     */
    public static class Transform {
        boolean mFlipH = false;
        boolean mFlipV = false;//flip false/true mean no/needs flip
        int mRotation = 0;//rotation in degrees

    }

}
