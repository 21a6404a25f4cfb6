/*
 * Holds face-analysis output in arrays sized once by the constructor, so one instance can be
 * reused across frames. ArcSoftJni.process calls resetResult to zero the holder in place before
 * the native engine fills it. setArcSpotlightResult copies flat int arrays into the existing Point
 * and Rect objects instead of allocating new ones.
 */
package com.bellaza.infashion.arc.engine;

import android.graphics.Point;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ArcSpotlightResult {
	/**
	 * At construction this is the face capacity used to size the arrays; resetResult and
	 * setArcSpotlightResult overwrite it with the current count.
	 */
	public int faceCount;

	/**
	 * Three floats per face slot, so 2 faces give 6 entries.
	 */
	public float[] faceOrientations;
	
	public Point[] faceOutlinePoints;
	
	public Rect[] faceRects;
	
	// 以下是关键输出结果
	public byte[] resultImageBytes;
	
	public static ChangeQuickRedirect changeQuickRedirect;
		
	/**
	 * The loops run over the holder's own array lengths rather than the faceCount argument, so the
	 * input arrays must hold at least twice as many ints as there are points and four times as
	 * many as rectangles.
	 */
	public void setArcSpotlightResult(int faceCount, int[] faceOutlinePoints, int[] faceRestRect){
		if (PatchProxy.isSupport(new Object[]{faceCount, faceOutlinePoints, faceRestRect}, this, changeQuickRedirect, false, 6909, new Class[]{Integer.TYPE, int[].class, int[].class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{faceCount, faceOutlinePoints, faceRestRect}, this, changeQuickRedirect, false, 6909, new Class[]{Integer.TYPE, int[].class, int[].class}, Void.TYPE);
		} else {
		this.faceCount = faceCount;
		
		for (int i = 0; i < this.faceOutlinePoints.length; i++){
			// Point i reads x and y from positions 2i and 2i+1; point 3 takes elements 6 and 7.
			this.faceOutlinePoints[i].set(faceOutlinePoints[i*2], faceOutlinePoints[i*2 + 1]);
		}
		
		for (int i = 0; i < this.faceRects.length; i++){
			// Rect i reads left, top, right and bottom from positions 4i to 4i+3; rect 1 takes
			// elements 4 to 7.
			this.faceRects[i].set(faceRestRect[i*4 + 0], faceRestRect[i*4 + 1], faceRestRect[i*4 + 2], faceRestRect[i*4 + 3]);
		}
	}
	}
	
	/**
	 * Zeroes every array element in place and keeps the Point and Rect objects.
	 */
	static void resetResult(ArcSpotlightResult data){
		if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 6910, new Class[]{ArcSpotlightResult.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 6910, new Class[]{ArcSpotlightResult.class}, Void.TYPE);
		} else {
		data.faceCount = 0;
		
		for (int i = 0; i < data.faceOrientations.length; i++){
			data.faceOrientations[i] = 0;
		}
		
		for (int i = 0; i < data.faceOutlinePoints.length; i++){
			data.faceOutlinePoints[i].x = 0;
			data.faceOutlinePoints[i].y = 0;
		}
		
		for (int i = 0; i < data.faceRects.length; i++){
			data.faceRects[i].set(0, 0, 0, 0);
		}
	}
	}
	
	/**
	 * With faceCount 2 and 4 outline points per face, this builds 6 orientations, 8 Points and 2
	 * Rects; a faceCount of 0 or less leaves all arrays null.
	 */
	public ArcSpotlightResult(int faceCount, int faceOutlinePointCount){
		this.faceCount = faceCount;
		if (this.faceCount > 0){
			this.faceOrientations = new float[faceCount * 3];
			this.faceOutlinePoints = new Point[faceCount * faceOutlinePointCount];
			for (int i = 0; i < this.faceOutlinePoints.length; i++){
				this.faceOutlinePoints[i] = new Point();
			}
			this.faceRects = new Rect[faceCount];
			for (int i = 0; i < this.faceRects.length; i++){
				this.faceRects[i] = new Rect();
			}
		}
	}
}
