/*
 * Gives every subclass a log tag equal to its runtime class's canonical name.
 */
package com.bellaza.imageprocessor.record.hardencoder2;

/**
 * 调试
 */
public class DebugAble {
    protected String TAG = this.getClass().getCanonicalName();
}
