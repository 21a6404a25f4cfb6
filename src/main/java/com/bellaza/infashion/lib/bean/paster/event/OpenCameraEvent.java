/*
 * Event whose only payload is a list of BeanPaster objects.
 */
package com.bellaza.infashion.lib.bean.paster.event;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;

import java.util.List;

public class OpenCameraEvent {
	public List<BeanPaster> pasters;
}
