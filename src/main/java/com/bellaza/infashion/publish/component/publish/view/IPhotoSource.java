/*
 * Callback to the drag's origin, told after the drop whether the target accepted it.
 */
package com.bellaza.infashion.publish.component.publish.view;

import android.view.View;

public interface IPhotoSource {
   void onMoveCompleted(View view, boolean isSuccess);
}
