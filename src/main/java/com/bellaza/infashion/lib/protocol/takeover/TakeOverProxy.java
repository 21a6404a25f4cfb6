/*
 * Wraps another takeover action and forwards takeover to it unchanged. A null wrapped action fails
 * only when takeover is called.
 */
package com.bellaza.infashion.lib.protocol.takeover;

public class TakeOverProxy implements ITakeOverAction
{
	private ITakeOverAction mITakeOverAction;

	public TakeOverProxy(ITakeOverAction iTakeOverAction)
	{
		mITakeOverAction = iTakeOverAction;
	}

	@Override
	public void takeover()
	{
		mITakeOverAction.takeover();
	}

}
