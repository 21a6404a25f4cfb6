/*
 * Contract for a top bar that a controller drives: dialog, grid, flash mode, delay, ratio and
 * beauty status, plus its measured width and height.
 */
package com.bellaza.rec.camera.interfaces;

/**
 * @Description:过度到HeadView的各种动作
 */

public interface IHeadViewAction {
  public void showDialog();

  public void refreshGrid(boolean isOpen);

  public void setFlashMode(int mode);

  public boolean getFlashIsOpen();

  public void setDelay(boolean delay);

  public void setRadio(int rate);

  public int getViewWidth();

  public int getViewHeight();

  public void setBeautyStatus(int beautyStatus);
}
