/*
 * Defines the calls a drag source makes on the drag layer, and the MoveInfo record that describes
 * a single drag.
 */
package com.bellaza.infashion.publish.component.publish.view.drag;

import android.graphics.Bitmap;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *
 * @Description: drag 过程中的控制
 */
public interface IPhotoController {

    /**
     * Values for startMove's action: MOVE takes the original view out of its parent, COPY leaves
     * it in place and shows only a bitmap.
     */
    public final static int ACTION_MOVE = 0;
    public final static int ACTION_COPY = 1;
    /**
     * Filled in by the source before startMove; x, y, w and h are screen pixels, which the layer
     * turns into its own margins.
     */
    public static class MoveInfo {
        public boolean needOverAnim = true;
        /**
         * Snapshot shown while dragging; the layer recycles it when the drop is handled.
         */
        public Bitmap bitmap;
        public View view; // 目标 view
        // 目标 view 在屏幕上的位置
        public int x;
        public int y;
        public int w;
        public int h;
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17583, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17583, new Class[0], String.class);
            } else {
                StringBuffer sb = new StringBuffer();
                sb.append("x = " + x).append(", y = " + y)
                        .append(", w = " + w).append(", h = " + h).append("\n");
                return sb.toString();
            }
        }
    }

    /**
     * Unless data is a MoveInfo, the layer ignores the call.
     */
    public void startMove(View view, IPhotoSource source, Object data, int action);// data = MoveInfo

    public void endMove(View view, int fromPos, int toPos);
}
