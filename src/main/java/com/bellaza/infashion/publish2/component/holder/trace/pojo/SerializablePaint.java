package com.bellaza.infashion.publish2.component.holder.trace.pojo;

import android.graphics.Paint;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A trace paint that can be saved with its shapes. Stroke width and text size are kept at the
 * base size; the scale multiplies them when the paint is used (setStrokeWidth() applies it,
 * getActualTextSize() gives the scaled text size).
 */
public class SerializablePaint extends Paint implements Serializable {

    private static final long serialVersionUID = 1L;

    private float mScale = 1f;
    private float mStrokeWidth;
    private float mTextSize;

    public SerializablePaint() {
        super();
    }

    public SerializablePaint(int flags) {
        super(flags);
    }

    public SerializablePaint(SerializablePaint src) {
        super(src);
        mScale = src.mScale;
        mStrokeWidth = src.mStrokeWidth;
        mTextSize = src.mTextSize;
    }

    public void setScale(float scale) {
        mScale = scale;
        setStrokeWidth();
    }

    public float getScale() {
        return mScale;
    }

    @Override
    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
        super.setStrokeWidth(width * mScale);
    }

    /**
     * Applies the scale to the base stroke width and returns this paint, ready to draw with.
     */
    public SerializablePaint setStrokeWidth() {
        super.setStrokeWidth(mStrokeWidth * mScale);
        return this;
    }

    @Override
    public void setTextSize(float textSize) {
        mTextSize = textSize;
        super.setTextSize(textSize);
    }

    /**
     * The base text size times the scale.
     */
    public float getActualTextSize() {
        return mTextSize * mScale;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeFloat(mScale);
        out.writeFloat(mStrokeWidth);
        out.writeFloat(mTextSize);
        out.writeInt(getColor());
        out.writeInt(getStyle().ordinal());
        out.writeInt(getStrokeCap().ordinal());
        out.writeInt(getStrokeJoin().ordinal());
        out.writeBoolean(isAntiAlias());
        out.writeBoolean(isDither());
    }

    private void readObject(ObjectInputStream in) throws IOException {
        mScale = in.readFloat();
        mStrokeWidth = in.readFloat();
        mTextSize = in.readFloat();
        setColor(in.readInt());
        setStyle(Style.values()[in.readInt()]);
        setStrokeCap(Cap.values()[in.readInt()]);
        setStrokeJoin(Join.values()[in.readInt()]);
        setAntiAlias(in.readBoolean());
        setDither(in.readBoolean());
        super.setTextSize(mTextSize);
        setStrokeWidth();
    }
}
