/*
 * Wraps another InputStream and forwards close, mark, reset, skip, markSupported and all three
 * read forms to it. available() instead answers with a content length fixed at construction and
 * never asks the wrapped stream. Each forwarding method first asks PatchProxy.isSupport, with the
 * static changeQuickRedirect, whether a replacement is installed. If one is,
 * PatchProxy.accessDispatch runs it and its result is returned; otherwise the wrapped stream is
 * called. Reads are not counted, so the reported length stays the same however much has been
 * consumed.
 */
package com.bellaza.infashion.lib.function;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用于获取文件流的长度的辅助类.
 */
public class ContentLengthInputStream extends InputStream {

	/**
	 * Hook consulted by every PatchProxy check in this class; it is static, so all instances share
	 * it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private final InputStream stream;
	/**
	 * The reported length, returned unchanged by available(); it is never compared with the bytes
	 * actually read, so a caller sizing a buffer from it relies on the value passed here.
	 */
	private final int length;

	/**
	 * @param contentLength
	 *            the reported content length
	 */
	public ContentLengthInputStream(InputStream in, int contentLength) {

		this.stream = in;
		this.length = contentLength;
	}

	@Override
	public void close() throws IOException {
	    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10117, new Class[0], Void.TYPE)) {
	        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10117, new Class[0], Void.TYPE);
        } else {
            stream.close();
        }
	}

	/**
	 * Marking and resetting depend entirely on the wrapped stream; markSupported also just reports
	 * the wrapped stream's answer, so check it before relying on reset.
	 */
	@Override
	public void mark(int readlimit) {

	    if (PatchProxy.isSupport(new Object[]{new Integer(readlimit)}, this, changeQuickRedirect, false, 10118, new Class[]{Integer.TYPE}, Void.TYPE)) {
	        PatchProxy.accessDispatch(new Object[]{new Integer(readlimit)}, this, changeQuickRedirect, false, 10118, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            stream.mark(readlimit);
        }
	}

	@Override
	public int read() throws IOException {
	    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10119, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10119, new Class[0], Integer.TYPE)).intValue() : stream.read();
	}

	@Override
	public int read(byte[] buffer) throws IOException {
	    return PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, false, 10120, new Class[]{byte[].class}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, false, 10120, new Class[]{byte[].class}, Integer.TYPE)).intValue() : stream.read(buffer);
	}

	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
	    return PatchProxy.isSupport(new Object[]{buffer, new Integer(byteOffset), new Integer(byteCount)}, this, changeQuickRedirect, false, 10121, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{buffer, new Integer(byteOffset), new Integer(byteCount)}, this, changeQuickRedirect, false, 10121, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue() : stream.read(buffer, byteOffset, byteCount);
	}

	@Override
	public void reset() throws IOException {
	    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10122, new Class[0], Void.TYPE)) {
	        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10122, new Class[0], Void.TYPE);
        } else {
            stream.reset();
        }
	}

	@Override
	public long skip(long byteCount) throws IOException {
	    return PatchProxy.isSupport(new Object[]{new Long(byteCount)}, this, changeQuickRedirect, false, 10123, new Class[]{Long.TYPE}, Long.TYPE) ? ((Long) PatchProxy.accessDispatch(new Object[]{new Long(byteCount)}, this, changeQuickRedirect, false, 10123, new Class[]{Long.TYPE}, Long.TYPE)).longValue() : stream.skip(byteCount);
	}

	@Override
	public boolean markSupported() {
	    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10124, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10124, new Class[0], Boolean.TYPE)).booleanValue() : stream.markSupported();
	}

	@Override
	public int available() {
		// Returns the constructor's value even after reads or skips; e.g. built with 1000, after
		// reading 400 bytes this still reports 1000, not 600.
		return length;
	}

}
