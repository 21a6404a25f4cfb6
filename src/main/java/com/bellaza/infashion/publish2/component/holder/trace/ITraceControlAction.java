/*
 * Declares the commands a trace-drawing view accepts: the pictures or text to stamp, text color
 * and typeface, brush type and scale, a temporary id, and undo, redo and clear-all.
 */
package com.bellaza.infashion.publish2.component.holder.trace;

import android.graphics.Typeface;

import com.bellaza.infashion.publish2.component.holder.trace.bean.TracePaintBean;

import java.util.List;

public interface ITraceControlAction {

	void setTracePics(List<TracePaintBean> list);

	void setTextColor(int mTextColor);

	void setTextTypeface(Typeface mCurrentTypeface);

	void setTraceText(String s);

	void setTraceType(PAINT_TYPE type);

	void setPaintScale(float scale, int width);

	void undo();

	void redo();

	void clearAll();

	void setTempId(String id);

	enum PAINT_TYPE {
		PICS, TEXT   //画笔类型  图片  或  文字
	}

}
