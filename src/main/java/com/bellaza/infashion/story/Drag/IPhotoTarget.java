/*
 * Drop-target contract: DragLayer calls onMoveOver while the pointer moves and onMoveDone on
 * release.
 */
package com.bellaza.infashion.story.Drag;

import android.graphics.Rect;
import android.view.View;

public interface IPhotoTarget {

	boolean onMoveOver(IPhotoSource source, Object obj, float currX, float currY);

	boolean onMoveDone(IPhotoSource source, Object obj, int currX, int currY);

	boolean getPositionInTarget(View sourceView, Rect outrect);
}
