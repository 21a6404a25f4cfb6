/*
 * Records one placed sticker's id, image name, center, mirroring flag, scale, rotation and matrix
 * string, and keeps it Java-serializable through custom write and read hooks.
 */
package com.bellaza.infashion.module.tag.bean;

import android.graphics.Point;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Bean_Info_Sticker implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String stickerId;
	public String imageName;
	/**
	 * Point is not Serializable, so the center point is written as its x and y.
	 */
	public transient Point cpoint;
	public boolean isSymmetry;
	public float scale;
	public float degree;
	public String mMatrixShortString;

	/**
	 * Writes the default fields, then the center as an int array, or null; a center of (120, 45)
	 * becomes {120, 45}.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(cpoint == null ? null : new int[]{cpoint.x, cpoint.y});
	}

	/**
	 * Reads in writeObject's order and rebuilds cpoint from the array, or leaves it null.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		int[] xy = (int[]) in.readObject();
		cpoint = xy == null ? null : new Point(xy[0], xy[1]);
	}
}
