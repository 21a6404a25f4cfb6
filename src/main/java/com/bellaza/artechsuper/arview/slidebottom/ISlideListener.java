/*
 * Callbacks for taps and long presses on slide items and on the focused item, each given the
 * position and holder.
 */
package com.bellaza.artechsuper.arview.slidebottom;

public interface ISlideListener {

	boolean onSlideItemClick(int pos, SlideItemHolder holder);

	boolean onSlideItemLongLick(int pos, SlideItemHolder holder);

	boolean onFoucsItemChanged(int pos, SlideItemHolder holder);

	boolean onFoucsItemClick(int pos, SlideItemHolder holder);

	boolean onFoucsItemLongClick(int pos, SlideItemHolder holder);
}
