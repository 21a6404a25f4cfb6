/*
 * Operations a square fragment exposes: its top floating button, a bubble built from a redirect
 * URL and text, scroll consumption and layout expansion.
 */
package com.bellaza.lib.in.delegate.square.interfaces;

import com.bellaza.lib.in.delegate.square.button.view.FloatingButton;

public interface ISquareFragment {

	FloatingButton getFloatingButtonTop();
	void setHotPlayBubble(String redirectUrl, String content);
	void hideHotPlayBubble();

	boolean consumeScroll(int scrollY);

	void expandLayout();

}
