/*
 * Handles buffer input as a BaseHandler through IBufferFetch; onFetched returns 0 for every
 * ByteBuffer without reading it.
 */
package com.bellaza.imagecapture.adrian.handler;

import com.bellaza.imagecapture.adrian.IBufferFetch;
import com.meituan.robust.ChangeQuickRedirect;

import java.nio.ByteBuffer;

public class FileHandler extends BaseHandler implements IBufferFetch
{
	public static ChangeQuickRedirect changeQuickRedirect;
	@Override
	public int onFetched(ByteBuffer buffer)
	{
		return 0;
	}
}
