/*
 * Groups drawn paths with lists of matrices and draw shapes, each list stored under an integer
 * key. The path list exists from construction, while both sparse arrays start null.
 */
package com.bellaza.infashion.publish2.component.holder.trace.bean;

import android.graphics.Matrix;
import android.util.SparseArray;

import com.bellaza.infashion.publish2.component.holder.trace.pojo.DrawShape;
import com.bellaza.infashion.publish2.component.holder.trace.pojo.SerializablePath;

import java.util.ArrayList;
import java.util.List;

public class TraceDrawGroup {
	// to save drawpaths
	private List<SerializablePath> mDrawPathList = new ArrayList<>();
	private SparseArray<List<Matrix>> mSaPathMatrix;
	private SparseArray<List<DrawShape>> mSaPathDrawShape;
}
