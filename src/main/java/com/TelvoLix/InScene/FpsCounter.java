/*
 * Counts calls to add and, every 1001 frames, logs the average frames per second over that span,
 * then restarts the count.
 */
package com.TelvoLix.InScene;

import android.util.Log;

public class FpsCounter {
	private int frameCount = 0;
	private long lastTimeMillis = System.currentTimeMillis();
	public void add() {
		frameCount++;
		if(frameCount > 1000){
			long currentTimeMillis = System.currentTimeMillis();
			Log.d("TAG", "3D FPS:" + frameCount * 1000f / (currentTimeMillis - lastTimeMillis));
			frameCount = 0;
			lastTimeMillis = System.currentTimeMillis();
		}
	}
}
