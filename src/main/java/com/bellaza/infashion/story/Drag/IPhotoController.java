/*
 * Contract for starting a move, plus MoveInfo, a plain holder for the dragged view's bounds and
 * bitmap.
 */
package com.bellaza.infashion.story.Drag;

import android.graphics.Bitmap;
import android.view.View;

public interface IPhotoController {

	int ACTION_MOVE = 0;
	int ACTION_COPY = 1;

	void startMove(View view, IPhotoSource source, Object info, int usemode);

	public class MoveInfo {
		public View view;
		public int x;
		public int y;
		public int w;
		public int h;
		public Bitmap bitmap;
	}

}
