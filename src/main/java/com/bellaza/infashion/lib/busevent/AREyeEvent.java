/*
 * Event carrying a cover image URL, a video URL, an H5 link and that link's title, all set by the
 * constructor.
 */
package com.bellaza.infashion.lib.busevent;

public class AREyeEvent {
	public String coverImageUrl;
	public String videoURL;
	public String h5LinkURL;
	public String h5LinkTitle;
	
	public AREyeEvent(String coverImageUrl,String videoURL,String h5LinkURL,String h5LinkTitle){
		this.coverImageUrl = coverImageUrl;
		this.videoURL = videoURL;
		this.h5LinkURL = h5LinkURL;
		this.h5LinkTitle = h5LinkTitle;
	}
}
