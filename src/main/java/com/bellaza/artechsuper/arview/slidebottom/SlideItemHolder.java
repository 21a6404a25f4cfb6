/*
 * Pairs an item view with the config it shows, for listener callbacks.
 */
package com.bellaza.artechsuper.arview.slidebottom;

public class SlideItemHolder {

	public SlideItemView view;
	public SlideItemConfig config;

}
