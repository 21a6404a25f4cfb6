/*
 * A single callback telling the host which toolbar component, given by integer code, was changed.
 */
package com.bellaza.infashion.publish.interfaces;

public interface ICallbacksToolbar {

	/************************ 工具栏修改回调 ***************************/

	void onComponentChanged(int componentCode);

}
