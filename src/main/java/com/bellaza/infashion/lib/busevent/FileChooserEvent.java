/*
 * Event carrying a single callback string, set by the constructor.
 */
package com.bellaza.infashion.lib.busevent;

public class FileChooserEvent {
	
	public String callback;
	public FileChooserEvent(String callback){
		this.callback = callback;
	}

}
