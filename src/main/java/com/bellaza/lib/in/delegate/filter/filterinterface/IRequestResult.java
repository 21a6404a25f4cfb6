/*
 * Generic callback that reports either a typed result or an integer error code.
 */
package com.bellaza.lib.in.delegate.filter.filterinterface;

public interface IRequestResult<T> {
	public void onSuccess(T dataT);

	public void onFailed(int errorCode);
}
