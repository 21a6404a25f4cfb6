/*
 * Pairs an AR scene id with its publish protocol string.
 */
package com.bellaza.artechsuper;

public class BeanARPublishProtocol {
	public String scene;
	public String publishProtocol;
}
