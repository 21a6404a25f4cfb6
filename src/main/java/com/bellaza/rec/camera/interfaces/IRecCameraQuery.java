/*
 * Queries a camera screen answers: current rotation, root view and preview geometry, plus
 * getAKeyUse and hasAkeyUse.
 */
package com.bellaza.rec.camera.interfaces;

import android.view.View;

public interface IRecCameraQuery {
  int getCurrRotation();

  int[] getRootViewSize();

  int[] getPreviewTopBottom();

  View getAKeyUse();

  boolean hasAkeyUse();
}
