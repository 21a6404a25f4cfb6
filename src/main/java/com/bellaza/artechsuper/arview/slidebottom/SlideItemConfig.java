/*
 * Plain settings for one slide item; type starts at -1 and size at 100 by 100.
 */
package com.bellaza.artechsuper.arview.slidebottom;

public class SlideItemConfig {
	public int type = -1;
	public String uri;
	public boolean showDownload;
	public boolean showTip;

	public int width = 100;
	public int height = 100;
}
