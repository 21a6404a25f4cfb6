/*
 * Contract for the drag coordinator: a source calls startMove with the view, itself, a MoveInfo
 * and either ACTION_MOVE to carry the view or ACTION_COPY to leave it in place. MoveInfo holds the
 * view, its screen position and size, an optional snapshot bitmap, and whether the drop slides
 * into place.
 */
package com.bellaza.infashion.publish.component.publish.view;

import android.graphics.Bitmap;
import android.view.View;

public interface IPhotoController {
    int ACTION_MOVE = 0;
    int ACTION_COPY = 1;
    void startMove(View v, IPhotoSource source, Object info,int action);
    class MoveInfo{
        public View view;
        public int x;
        public int y;
        public int w;
        public int h;
        public Bitmap bitmap;
        public boolean needOverAnim = true;

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("x = "+x);
            sb.append(", y = "+y);
            sb.append(", w = "+w);
            sb.append(", h = "+h);
            sb.append("\n");

            return sb.toString();
        }
    }
    interface  IMoveListener{
        void onMoveStart(View v, IPhotoSource source, Object info,int action);
        void onMoveEnd();
    }

}
