/*
 * Adapts camera preview frames to the raw-data path: onHandle receives each frame's byte array,
 * width, height and format through CameraInterface.ImageCallBack, packs them into a fresh RawData
 * and hands it to this object's own onFetched from IRawDataFetch.
 */
package com.bellaza.imagecapture.adrian.handler;

import com.bellaza.imagecapture.adrian.IRawDataFetch;
import com.bellaza.imagecapture.adrian.RawData;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraHandler extends BaseHandler implements IRawDataFetch, CameraInterface.ImageCallBack
{
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public int onFetched(RawData data)
	{
		return 0;
	}

	@Override
	public void onHandle(byte[] raw, int width, int height, int format)
	{
		// When PatchProxy reports that changeQuickRedirect takes this method, the arguments are
		// dispatched there and no RawData is built here.
		if (PatchProxy.isSupport(new Object[]{raw, new Integer(width), new Integer(height), new Integer(format)}, this, changeQuickRedirect, false, 5435, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{raw, new Integer(width), new Integer(height), new Integer(format)}, this, changeQuickRedirect, false, 5435, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}

		// A new RawData is made for every frame, and it holds a reference to the caller's byte
		// array rather than a copy.
		RawData rawData = new RawData();
		rawData.raw = raw;
		rawData.w = width;
		rawData.h = height;
		rawData.format = format;

		// The int that onFetched returns is discarded.
		onFetched(rawData);
	}

	@Override
	public void onError(String msg)
	{
	}
}
