/*
 * Contract a bottom control bar implements: a number, next-button visibility, and mode queries.
 */
package com.bellaza.rec.camera.interfaces;

public interface IBottomViewAction {
    public void setNumber(int number);
    public void showNext();
    public void hideNext();
    public boolean isSmallMode();
    public int getCurrUIMode();
}
