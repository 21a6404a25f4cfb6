/*
 * Java side of a native object-tracking engine. Loading the class loads the library and runs
 * class-level native setup. init creates an engine and configures it for a frame size and format,
 * setTrackingRegion seeds a rectangle from one frame, tracking returns a rectangle for a later
 * frame, and uninit tears the engine down. Every native call receives the engine handle stored in
 * nativeObjectRef, so init must run before the other instance calls. The basic result codes run
 * from 1 (UNKNOWN) to 7 (EXPIRED), since the base is 1 and the offsets are 0 to 6.
 */
package com.arcsoft.ot;

import android.content.Context;
import android.graphics.Rect;

public class ArcObjectTrackingProcessor {
	public static final int ASVL_PAF_RGB32_B8G8R8A8 = 0x302; /* BGRA 8:8:8:8 */
	public static final int ASVL_PAF_RGB32_R8G8B8A8 = 0x305;

	public static final int ASVL_PAF_NV21 = 0x802;
	public static final int ASVL_PAF_NV12 = 0x801;

	private static final int MERR_BASIC_BASE = 0x0001;

	public static final int ASL_MERR_UNKNOWN = (MERR_BASIC_BASE + 0);
	public static final int ASL_MERR_INVALID_PARAM = (MERR_BASIC_BASE + 1);
	public static final int ASL_MERR_UNSUPPORTED = (MERR_BASIC_BASE + 2);
	public static final int ASL_MERR_NO_MEMORY = (MERR_BASIC_BASE + 3);
	public static final int ASL_MERR_BAD_STATE = (MERR_BASIC_BASE + 4);
	public static final int ASL_MERR_USER_CANCEL = (MERR_BASIC_BASE + 5);
	public static final int ASL_MERR_EXPIRED = (MERR_BASIC_BASE + 6);
	public static final int ASL_MERR_BOUNDID_ERROR = 0x00008000;

	static {
		// The library must load first, because nativeInitClassParameters is resolved from it.
		System.loadLibrary("ArcSoftObjectTracking");
		nativeInitClassParameters();
	}

	private long nativeObjectRef;
	private Context mContext;

	/**
	 * Uninitialises before destroying, both with the same handle, then zeroes the field so later
	 * calls pass 0 rather than the released handle.
	 */
	public void uninit() {
		nativeUninitial(nativeObjectRef);
		nativeDestroyEngine(nativeObjectRef);
		nativeObjectRef = 0;
	}

	public ArcObjectTrackingProcessor(Context context) {
		mContext = context;
	}

	private final String getPackageName() {
		return mContext.getPackageName();
	}

	/**
	 * Each call creates a new engine and overwrites the stored handle, then returns the native
	 * initialisation status.
	 */
	public int init(int surfaceWidth, int surfaceHeight, int surfaceFormat) {
		nativeObjectRef = nativeCreateEngine();
		return nativeInitial(surfaceWidth, surfaceHeight, surfaceFormat,
				nativeObjectRef);
	}

	private native void nativeUninitial(long objectRef);

	private native void nativeDestroyEngine(long objectRef);

	private native int nativeInitial(int surfaceWidth, int surfaceHeight,
			int surfaceFormat, long objectRef);

	private native long nativeCreateEngine();

	private static native void nativeInitClassParameters();

	native void setDebugHelper(int debugHelper);

	public int setTrackingRegion(byte[] nv21, int surfaceFormat,
			Rect trackingRect) {
		return nativeSetTrackingRegion(nv21, surfaceFormat, trackingRect,
				nativeObjectRef);
	}

	public Rect tracking(byte[] nv12, int surfaceFormat) {
		return nativeTracking(nv12, surfaceFormat, nativeObjectRef);
	}

	private native int nativeSetTrackingRegion(byte[] nv21, int surfaceFormat,
			Object trackingRect, long objectRef);

	private native Rect nativeTracking(byte[] nv12, int surfaceFormat,
			long objectRef);

	public ArcObjectTrackingVersion getVersion() {
		// A non-null native result that is not an ArcObjectTrackingVersion makes this cast throw
		// ClassCastException.
		final ArcObjectTrackingVersion version = (ArcObjectTrackingVersion) nativeGetVersion(nativeObjectRef);
		return version;
	}

	private native Object nativeGetVersion(long objectRef);
}
