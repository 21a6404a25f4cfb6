/*
 * Fallback processor for a protocol that no registered processor handles: it only shows a toast
 * naming the unsupported protocol string.
 */
package com.bellaza.infashion.lib.protocol;

import android.content.Context;

import com.bellaza.infashion.lib.function.GlobalToast;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 默认的协议处理
 */
public class DefaultProcessor extends AbsProtocolProcessor
{
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void process(Context context)
	{
		// If a Robust hot patch is installed for this method, the call goes to the patch and the
		// toast is skipped.
		if (PatchProxy.isSupport(new Object[]{context}, this, DefaultProcessor.changeQuickRedirect, false, 10811, new Class[]{Context.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{context}, this, DefaultProcessor.changeQuickRedirect, false, 10811, new Class[]{Context.class}, Void.TYPE);
		}
		else
		{
			GlobalToast.toast("不支持协议: " + protocol, 0);
		}
	}

	@Override
	public void parseParameters()
	{

	}

}
