/*
 * Abstract base with only an empty no-argument constructor and no other members.
 */
package com.bellaza.infashion.lib.widget.paster.location;

public abstract class BaseLocUtil {
	
	public BaseLocUtil(){
		
	}
	
}
