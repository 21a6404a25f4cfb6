/*
 * Non-view participant in the DataFlowCenter exchange. Registering stores the center, and sendData
 * forwards through it only while registered. Unregister drops the center, and incoming data is
 * ignored unless a subclass overrides handleData.
 */
package com.bellaza.infashion.inpet.base;

import com.bellaza.infashion.inpet.center.DataFlowCenter;
import com.bellaza.infashion.inpet.center.IDataFlow;

/**
 * @Description: base class of data exchange in action
 */

public abstract class BaseActionComponent implements IDataFlow {

	protected DataFlowCenter mCenter;


	@Override
	public void register(DataFlowCenter center) {
		center.register(this);
		mCenter = center;
	}


	@Override
	public void unregister() {
		if (mCenter != null) {
			mCenter.unregister(this);
			mCenter = null;
		}
	}


	@Override
	public void sendData(int actionType, Object data) {
		if (mCenter != null) {
			mCenter.sendData(actionType, data);
		}
	}


	@Override
	public void handleData(int actionType, Object data) {

	}
}
