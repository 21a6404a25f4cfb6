/*
 * Drop target contract: hover points in its own coordinates, acceptance of the drop, and the
 * landing rectangle.
 */
package com.bellaza.infashion.publish.component.publish.view;

import android.graphics.Rect;
import android.view.View;

public interface IPhotoTarget {
    boolean onMoveOver(IPhotoSource source, Object info, float x, float y);
    boolean onMoveDone(IPhotoSource source, Object info);
    boolean getPositonInTarget(View view, Rect into);
}
