/*
 * Wraps a native face-processing engine whose handle, made by the constructor, is kept in
 * nativeObjectRef and passed along with the arguments to the matching native call by each public
 * method. init and uninit bracket native initialisation, and the setters push the process model,
 * input format and effect levels into the engine. process takes either a camera frame as a byte
 * array or a Bitmap, and writes into a caller-owned ArcSpotlightResult. Each public method except
 * setDebugHelper first asks PatchProxy whether a patch is registered in changeQuickRedirect, and
 * if so returns the patch's result instead of running its own body. finalize is the only place
 * that destroys the native engine.
 */
package com.bellaza.infashion.arc.engine;

import android.content.Context;
import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ArcSoftJni {

	/**
	 * Used only by getPackageName.
	 */
	private Context mContext;
	/**
	 * Engine handle returned by nativeCreateEngine in the constructor and passed as an argument to
	 * every native call after that; it is 0 only until the constructor assigns it.
	 */
	public long nativeObjectRef = 0;
	private native long nativeCreateEngine();
	private native void nativeDestroyEngine(long nativeObjectRef0);
	private native int nativeInitial(String packageName, int faceOutlinePointsCount, long nativeObjectRef0);
	private native void nativeUninitial(long nativeObjectRef0);
	private native void nativeSetInputDataFormat(int pixelFormat, int width, int height, long nativeObjectRef0);
	/**
	 * The result holder is typed Object here, but the Java wrapper passes an ArcSpotlightResult
	 * that has just been zeroed by resetResult.
	 */
	private native int nativeProcess2(byte[] pData, int width, int height, Object data, long nativeObjectRef0, boolean mirrored, int pixelFormat, int rotation, int processModelFlag, int faceSkinSoftenLevel);
	private native void nativeSetProcessModel(int processModelFlag, long nativeObjectRef0);
	private native void nativeSetFaceSkinSoftenLevel(int level, long nativeObjectRef0);
	private native void nativeSetFaceBrightLevel(int level, long nativeObjectRef0);
	private native void nativeSetSlenderFaceLevel(int level, long nativeObjectRef0);
	private native void nativeSetEyeEnlargementLevel(int level, long nativeObjectRef0);
	@Deprecated
	private native int nativeGetOutlinePointCount(long nativeObjectRef0);
	private native int nativeProcessBitmap(Bitmap bitmap, int processModelFlag, Object data, long nativeObjectRef0, int faceSkinSoftenLevel);
	
	@Deprecated
	private native Object nativeGetVersion(long nativeObjectRef0);
	@Deprecated
	private static native void nativeInitClassParameters();
	
	private native void nativeSetDebugHelper(long debugHelper, long nativeObjectRef0);
	@Deprecated
	private native int nativeProcess(byte[] pData, int width, int height, Object data, long nativeObjectRef0, boolean mirrored, int pixelFormat);
	
	/**
	 * Shared by all instances; every PatchProxy check below reads it to decide whether to dispatch
	 * to a patch in place of the method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The native engine is created here, before init is called, so setters and process can already
	 * receive a non-zero handle.
	 */
	public ArcSoftJni(Context context){
		mContext = context;
		nativeObjectRef = nativeCreateEngine();
	}
	
	/**
	 * Answers from the Context given to the constructor rather than from the native engine.
	 */
	public final String getPackageName(){
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6896, new Class[]{}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6896, new Class[]{}, String.class);
		} else {
		return mContext.getPackageName();
		}
	}

	@Deprecated
	void setDebugHelper(long debugHelper){
		nativeSetDebugHelper(debugHelper, nativeObjectRef);
	}
	
	/**
	 * Returns the native status code unchanged; faceOutlinePointsCount is handed to the engine as
	 * it stands, with no check against the size of any result holder.
	 */
	public int init(String packageName, int faceOutlinePointsCount){
		Class[] classes = new Class[]{String.class, Integer.TYPE};
		if (PatchProxy.isSupport(new Object[]{packageName, faceOutlinePointsCount}, this, changeQuickRedirect, false, 6897, classes, Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[]{packageName, faceOutlinePointsCount}, this, changeQuickRedirect, false, 6897, classes, Integer.TYPE);
		}
		return this.nativeInitial(packageName, faceOutlinePointsCount, nativeObjectRef);
	}
	
	/**
	 * Releases only what init set up; the engine behind nativeObjectRef stays alive until finalize
	 * destroys it.
	 */
	public void uninit(){
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6898, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6898, new Class[]{}, Void.TYPE);
		} else {
			this.nativeUninitial(nativeObjectRef);
		}
	}
	
	/**
	 * On the unpatched path the native engine is destroyed before super.finalize runs; on the
	 * patched path neither call is made here.
	 */
	@Override
	public void finalize() throws Throwable{
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6899, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6899, new Class[]{}, Void.TYPE);
		} else {
			nativeDestroyEngine(nativeObjectRef);
			super.finalize();
		}
	}
	
	public void setInputDataFormat(int pixelFormat, int width, int height){
		if (PatchProxy.isSupport(new Object[]{pixelFormat, width, height}, this, changeQuickRedirect, false, 6900, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{pixelFormat, width, height}, this, changeQuickRedirect, false, 6900, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			nativeSetInputDataFormat(pixelFormat, width, height, nativeObjectRef);
		}
	}
	
	/**
	 * Frame path: the holder is zeroed in place and then handed to nativeProcess2 with all frame
	 * parameters, so the caller reads faces from the same object it passed in.
	 */
	public int process(byte[] pData, int width, int height, ArcSpotlightResult data, boolean mirrored, int pixelFormat, int rotation, int processModelFlag, int faceSkinSoftenLevel){
		if (PatchProxy.isSupport(new Object[]{pData, width, height, data, new Byte(mirrored ? (byte) 1 : (byte) 0), pixelFormat, rotation, processModelFlag, faceSkinSoftenLevel}, this, changeQuickRedirect, false, 6907, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, ArcSpotlightResult.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[]{pData, width, height, data, new Byte(mirrored ? (byte) 1 : (byte) 0), pixelFormat, rotation, processModelFlag, faceSkinSoftenLevel}, this, changeQuickRedirect, false, 6907, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, ArcSpotlightResult.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
		}
	
		// no result holder to fill
		if (data == null){
			// A null holder returns 2 before reaching native code or resetResult.
			return 2;
		}

		// Zeroing first keeps faces, points and rectangles from an earlier frame out of this
		// result when fewer faces are found; it needs a holder built with faceCount above 0,
		// because otherwise its arrays are null and the reset loops throw.
		ArcSpotlightResult.resetResult(data);
		return this.nativeProcess2(pData, width, height, data, this.nativeObjectRef, mirrored, pixelFormat, rotation, processModelFlag, faceSkinSoftenLevel);
	}
	
	public void setProcessModel(int processModelFlag){
		if (PatchProxy.isSupport(new Object[]{processModelFlag}, this, changeQuickRedirect, false, 6901, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{processModelFlag}, this, changeQuickRedirect, false, 6901, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
		this.nativeSetProcessModel(processModelFlag, this.nativeObjectRef);
		}
	}
	
	public void setFaceSkinSoftenLevel(int level){
		if (PatchProxy.isSupport(new Object[]{level}, this, changeQuickRedirect, false, 6902, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{level}, this, changeQuickRedirect, false, 6902, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
		this.nativeSetFaceSkinSoftenLevel(level, this.nativeObjectRef);
		}
	}
	
	public void setFaceBrightLevel(int level){
		if (PatchProxy.isSupport(new Object[]{level}, this, changeQuickRedirect, false, 6903, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{level}, this, changeQuickRedirect, false, 6903, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
		this.nativeSetFaceBrightLevel(level, this.nativeObjectRef);
		}
	}
	
	public void setSlenderFaceLevel(int level){
		if (PatchProxy.isSupport(new Object[]{level}, this, changeQuickRedirect, false, 6904, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{level}, this, changeQuickRedirect, false, 6904, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
		this.nativeSetSlenderFaceLevel(level, this.nativeObjectRef);
		}
	}
	
	public void setEyeEnlargementLevel(int level){
		if (PatchProxy.isSupport(new Object[]{level}, this, changeQuickRedirect, false, 6905, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{level}, this, changeQuickRedirect, false, 6905, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
		this.nativeSetEyeEnlargementLevel(level, this.nativeObjectRef);
		}
	}
	
	public int getOutlinePointCount(){
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6906, new Class[]{}, Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6906, new Class[]{}, Integer.TYPE);
		} else {
		return this.nativeGetOutlinePointCount(this.nativeObjectRef);
		}
	}
	
	/**
	 * Unlike the byte-array overload, this path has no null check and no reset, so the holder
	 * still contains whatever values were left from its previous use when the native call runs.
	 */
	public int process(Bitmap bitmap, int processModelFlag, ArcSpotlightResult data, int faceSkinSoftenLevel){
		if (PatchProxy.isSupport(new Object[]{bitmap, processModelFlag, data, faceSkinSoftenLevel}, this, changeQuickRedirect, false, 6908, new Class[]{Bitmap.class, Integer.TYPE, ArcSpotlightResult.class, Integer.TYPE}, Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[]{bitmap, processModelFlag, data, faceSkinSoftenLevel}, this, changeQuickRedirect, false, 6908, new Class[]{Bitmap.class, Integer.TYPE, ArcSpotlightResult.class, Integer.TYPE}, Integer.TYPE);
		} else {
		return this.nativeProcessBitmap(bitmap, processModelFlag, data, this.nativeObjectRef, faceSkinSoftenLevel);
		}
	}
	
	static {
		// Runs once when the class is first initialised, so both native libraries are loaded
		// before any native method is called.
		System.loadLibrary("ArcSoftSpotlight");
		System.loadLibrary("InArcEngine");
	}
	/**
	 * The model flags take distinct bit values: 0, 1 and 2.
	 */
	public static final int ASL_PROCESS_MODEL_NONE = 0x0000;// 不处理
	public static final int ASL_PROCESS_MODEL_FACEOUTLINE = 0x0001;// 除脸型外的点换妆

	public static final int ASL_PROCESS_MODEL_FACEBEAUTY = 0x0002;// 脸型和美颜效果一起处理

	/**
	 * Error codes 0x8000 and 0x8001.
	 */
	public static final int ASL_MERR_BOUNDID_ERROR = 32768;

	public static final int ASL_MERR_PROCESSMODEL_UNSUPPORT = 32769;

	public static final int ASL_FOP_0_ONLY = 0;// 不旋转

	public static final int ASL_FOP_90_ONLY = 90;// 逆时针旋转90度

	public static final int ASL_FOP_180_ONLY = 180;// 顺时针旋转180度

	public static final int ASL_FOP_270_ONLY = 270;// 逆时针旋转270度

	public static final int ASL_FOP_0_HIGHER_EXT = -1;

	/**
	 * Codes for the pixelFormat arguments of setInputDataFormat and process.
	 */
	public static final int ASVL_PAF_NV21 = 0x802;// android推荐的预览数据格式，　等效于YVU420SP
	public static final int ASVL_PAF_NV12 = 0x801;

	public static final int ASVL_PAF_YUYV = 0x501;
	public static final int ASVL_PAF_RGB32_B8G8R8A8 = 0x302;
	
	public static final int ASVL_PAF_RGB32_R8G8B8A8 = 0x305;
}
