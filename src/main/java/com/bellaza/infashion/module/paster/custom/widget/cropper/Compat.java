package com.bellaza.infashion.module.paster.custom.widget.cropper;

import android.view.View;

/**
 * Posts work for the next animation frame; the shared cropper package's Compat under this package's name.
 */
public class Compat {

	public static void postOnAnimation(View view, Runnable runnable) {
		com.bellaza.infashion.lib.component.cropper.Compat.postOnAnimation(view, runnable);
	}
}
