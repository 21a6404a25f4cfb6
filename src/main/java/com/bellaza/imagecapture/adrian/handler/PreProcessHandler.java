/*
 * Handles RawData as a BaseHandler through IRawDataFetch; onFetched returns 0 for every input and
 * leaves the data untouched.
 */
package com.bellaza.imagecapture.adrian.handler;

import com.bellaza.imagecapture.adrian.IRawDataFetch;
import com.bellaza.imagecapture.adrian.RawData;
import com.meituan.robust.ChangeQuickRedirect;

public class PreProcessHandler extends BaseHandler implements IRawDataFetch
{
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public int onFetched(RawData data)
	{
		return 0;
	}
}
