package com.bellaza.infashion.publish.component.publish.view.drag;

import android.view.View;

/**
 *
 * @Description: Drag 过程的 A （view 所在窗口） 拿的动画
 */
public interface IPhotoSource {

    /**
     * Called once on release, after the target's onMoveDone, with its result.
     */
    public void onMoveCompleted(View view, boolean needOverAnim);

}
