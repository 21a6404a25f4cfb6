/*
 * Marker class with no fields; an instance conveys meaning only by its type.
 */
package com.bellaza.infashion.lib.busevent.publish;

/**
 * 分享结束
 */
public class FinishShareEvent {
    public FinishShareEvent() {
    }
}
