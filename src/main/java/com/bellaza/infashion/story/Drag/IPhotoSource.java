/*
 * Callback for the view a drag starts from, given that view and a boolean flag.
 */
package com.bellaza.infashion.story.Drag;

import android.view.View;

public interface IPhotoSource {

	void onMoveComplete(View view, boolean isMoved);

}
