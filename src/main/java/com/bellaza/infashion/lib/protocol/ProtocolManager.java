/*
 * Entry point for running protocol strings. The static execProtocol overloads lazily create a
 * single ProtocolManager, whose constructor registers InPreProcessor and DefaultProcessor with
 * Protocol, and then pass the string to Protocol.gotoProtocol. The three-argument form first tags
 * the protocol with a from query parameter. Each method checks PatchProxy first, so an installed
 * Robust patch can replace its body.
 */
package com.bellaza.infashion.lib.protocol;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bellaza.protocol.Protocol;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 具体解析过程由Protocol封装，该类做一些次类的个性化处理
 */
public class ProtocolManager
{
	public static ChangeQuickRedirect changeQuickRedirect;
	private static ProtocolManager instance = null;

	/**
	 * Registration happens here, so Protocol has these processors only after the first
	 * execProtocol call creates the instance.
	 */
	private ProtocolManager()
	{
		Protocol.setPreProcessor(new InPreProcessor());
		Protocol.setDefaultProcessor(new DefaultProcessor());
	}

	private static ProtocolManager getInstance()
	{
		if (PatchProxy.isSupport(new Object[0], null, ProtocolManager.changeQuickRedirect, true, 10815, new Class[0], ProtocolManager.class))
		{
			return (ProtocolManager)PatchProxy.accessDispatch(new Object[0], null, ProtocolManager.changeQuickRedirect, true, 10815, new Class[0], ProtocolManager.class);
		}
		else
		{
			// The instance is created on first use and reused afterwards, so the constructor's
			// registration runs only once.
			if (null == instance)
			{
				instance = new ProtocolManager();
			}

			return instance;
		}
	}

	/**
	 * 执行协议
	 * @param context
	 * @param protocol
	 * @param from 来源
	 */
	public static void execProtocol(Context context, String protocol, String from)
	{
		if (PatchProxy.isSupport(new Object[]{context, protocol, from}, (Object)null, ProtocolManager.changeQuickRedirect, true, 10813, new Class[]{Context.class, String.class, String.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{context, protocol, from}, (Object)null, ProtocolManager.changeQuickRedirect, true, 10813, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
		}
		else
		{
			getInstance().exec(context, protocol, from);
		}

	}

	public static void execProtocol(Context context, String protocol)
	{
		if (PatchProxy.isSupport(new Object[]{context, protocol}, (Object)null, ProtocolManager.changeQuickRedirect, true, 10814, new Class[]{Context.class, String.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{context, protocol}, (Object)null, ProtocolManager.changeQuickRedirect, true, 10814, new Class[]{Context.class, String.class}, Void.TYPE);
		}
		else
		{
			getInstance().exec(context, protocol);
		}

	}

	private void exec(Context context, String protocol, String from)
	{
		if (PatchProxy.isSupport(new Object[]{context, protocol, from}, this, ProtocolManager.changeQuickRedirect, false, 10816, new Class[]{Context.class, String.class, String.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{context, protocol, from}, this, ProtocolManager.changeQuickRedirect, false, 10816, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
		}
		else if (TextUtils.isEmpty(from))
		{
			// A null or empty from leaves the protocol string unchanged.
			Protocol.gotoProtocol(context, protocol);
		}
		else
		{
			try
			{
				Uri uri = Uri.parse(protocol);
				Uri.Builder builder = uri.buildUpon();
				builder.appendQueryParameter("from", from);
				uri = builder.build();
				Protocol.gotoProtocol(context, uri.toString());
			}
			catch (Exception e)
			{
				// An exception thrown while building the URI or inside gotoProtocol is printed and
				// not rethrown.
				e.printStackTrace();
			}
		}
	}

	private void exec(Context context, String protocol)
	{
		if (PatchProxy.isSupport(new Object[]{context, protocol}, this, ProtocolManager.changeQuickRedirect, false, 10817, new Class[]{Context.class, String.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{context, protocol}, this, ProtocolManager.changeQuickRedirect, false, 10817, new Class[]{Context.class, String.class}, Void.TYPE);
		}
		else
		{
			Protocol.gotoProtocol(context, protocol);
		}

	}
}
