/*
 * Touch event holder: an event type, message text and float data.
 */
package com.bellaza.infashion.inpet.bean;

public class BeanTouchEvent {

    public int eventType;
    public String message;
    public float[] data;
}
